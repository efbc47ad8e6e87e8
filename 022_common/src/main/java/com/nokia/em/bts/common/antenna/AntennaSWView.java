package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This is AntennaSWView. It is dialog for AntennaSWController.
 */
public class AntennaSWView extends AntennaView {

	/** ResourceBundle */
	private ResourceBundle myRB = I18n.getI18n().getBundle( this.getClass() );

    /** controller**/
	private AntennaSWController thisController;

	/** The table and the model used in the table */
	private MyTableModel myModel;
	private JScrollPane myScrollPane;
	private javax.swing.JFrame myMainView;


	/** Getter for the model */
	public MyTableModel getSwModel(){
			return myModel;
	}


    /**
     * Default constructor.
     * @param aRealTilt Reference to controller
     */
    public AntennaSWView(Controller aRealTilt, javax.swing.JFrame aMainView) {
        super( aRealTilt, "BTS_RealTilt_SWVersions" );
        // The cast requires an AntennaSWController; any other controller type throws
        // ClassCastException here.
        thisController = (AntennaSWController) aRealTilt;
		myMainView = aMainView;
          try {
			  initThis();
           } catch( Exception e ) {
			  Logger.getLogger( AntennaSWView.class ).error( "Initialization failed: ", e );
			}
    }


    /**
	 *  Show the SW file list dialog
	 */
	protected void showSWFiles(final List swFiles, final String strPgkVersion) {
	    // Add version number to dialog title
	    setTitle(myRB.getString("AntennaSWVersionsTitle_Text") + " " + strPgkVersion);
	    myModel.updateData(swFiles);
	    setVisible(true);
	}


	/**
	 * Initializes this class
	 */

	 private void initThis() throws Exception {

		// Add the header text
		final String headerLabelTxt = myRB.getString("SWVersionAction_Text");
		/* Buttons for saving and printing the table */
		final String saveName = getString( "AntennaSWVersions_SaveAs_Text" );
		final int saveAsMnemonic = myRB.getMnemonic( "AntennaSWVersions_SaveAs_Text_Mnemonic" );
		final String printName = getString( "AntennaSWVersions_Print_Text" );
		final int printMnemonic = myRB.getMnemonic( "AntennaSWVersions_Print_Text_Mnemonic" );

		final PPanel mainPanel = drawUpperPanel(headerLabelTxt, saveName, saveAsMnemonic, printName, printMnemonic);

		// Table containing the data
		initTable();
		mainPanel.add( myScrollPane );

		final Localizer localizer = LocalizerRegistry.lookup( "swing" );
		localizer.setResourceBundle( myRB );
        localizer.localizeObjectHierarchy( new SwingHierarchyIterator(this) );

		setTitle(myRB.getString("AntennaSWVersionsTitle_Text"));
		pack();
        setLocation( Tools.getCenterLocation(this) );

	}


	/**
	 * Initializes the table and its scroll pane.
	 */
	private void initTable() {
		// model for table
		myModel = new MyTableModel();

		PTable table = new PTable();
        // Auto-creation is turned off, so the loop below must add one TableColumn per model
        // column; without it the table shows no columns.
        table.setAutoCreateColumnsFromModel(false);
        PTableModelSorter sorter = new PTableModelSorter( myModel );
        table.setModel( sorter );
        table.getTableHeader().setReorderingAllowed(false);

        JTableHeader header = table.getTableHeader();
        header.setUpdateTableInRealTime( true );
		for ( int ii = 0; ii < myModel.getColumnCount(); ii++  ) {
			// Each column is bound to the model index ii, so view columns 0 to 2 map directly to
			// name, version and HW unit.
			final TableColumn aColumn = new TableColumn( ii );
			table.addColumn( aColumn );
		}

		// Lastly add myTable into myScrollPane
		table.setPreferredScrollableViewportSize(new Dimension(500, 200));
		myScrollPane = new JScrollPane(table);
		myScrollPane.getViewport().setBackground(this.getUpperPanel().getBackground());

		// The widths are set only after the columns exist, because index 2 must be present in the
		// column model.
		initColumnSizes(table);
	}



	protected void printButton_actionPerformed(){
		new PrintSWVersionController();
	}

	protected void saveButton_actionPerformed(){
		new SaveSWVersionController(thisController);
	}

	/**
 	 * This is the table model class.
     * Editing is not allowed, so <code>isCellEditable</code> is overridden.
     */
	private class MyTableModel  extends DefaultTableModel {

		/**
 		 * Constructor.
 		 */
		protected MyTableModel() {
			addColumn(myRB.getString("FileNameColumn_Text"));
			addColumn(myRB.getString("VersionColumn_Text"));
			addColumn(myRB.getString("HWUnitColumn_Text"));
		}


		/**
 		 * Updates the data.
 		 * Used only when show is called.
 		 */
		private void updateData(final List swFiles) {
		  //remove all rows in table
			while (getRowCount() > 0) {
                removeRow(0);
            }

            //Save in tmp array for quicker and cleaner usage
            final Object[] arrRow = new Object[4];
            //Update data
            final int numFiles = swFiles.size();

			for (int intRow=0; intRow<numFiles; intRow++) {
				// Each list element must be an AntennaSWFile or the cast throws
				// ClassCastException.
				final AntennaSWFile swFile = (AntennaSWFile) swFiles.get(intRow);
				arrRow[0]=(Object) swFile.getName();
				arrRow[1]=(Object) swFile.getVersion();
				arrRow[2]=(Object) swFile.getHwUnit();
				this.addRow(arrRow);
			}
		}

	/**
        * Override default method to return data of the correct class.
     	*/
	public Class getColumnClass(final int c) {
       	    // Every column reports String, so sorting and rendering treat the version as text
       	    // rather than as a number.
       	    return String.class;
     	}


	/**
	 * Override default not to allow editing
	 */
	public boolean isCellEditable(final int row, final int col) {
           	return false;
	}

   }  //end of my model



    /**
     * Class that is creating the save job for saving Antenna SW versions table.
     */
	 /**
     * This is controller class.
     * Creates file chooser to select file name.
     *
     * @see ControllerBase
     */
    public class SaveSWVersionController extends ControllerBase {
	 /*
	 * Default constructor.
	 */
	public SaveSWVersionController(Controller aController) {
		final String titleText = myRB.getString( "RealTiltSaveSWVersions_text");
		final String fileKey = "btsgui.antennaSWSaveKey";
		final String fileName = CoreUtils.addDateToFileName(
																	   myRB.getString("AntennaSWVersionsFileName"),
																	   myRB.getString("FileFilterExtension"));
		final PFileFilter filter = new PFileFilter(myRB.getString("FileExtension"),
															   myRB.getString("FileFilterDescription"));

		final java.io.File myChoosedFile = AntennaHelper.createSavingFile(titleText, fileKey, fileName, filter);
            // A null file means the user cancelled, so no save job starts.
            if (myChoosedFile != null) {
				new com.nokia.em.bts.common.save.SaveTable(
											aController,
											myMainView,
											getSwModel(),
											myRB.getString("AntennaSWVersionsTitle_Text"),
											myChoosedFile.getAbsolutePath()).start();
			};
	}
}

	 /**
     * Class that is creating the printing job for printing Antenna SW versions table
     */
    public class PrintSWVersionController extends ControllerBase {
		/**
		 * Default constructor.
		 */
		public PrintSWVersionController() {
			MyTableModel tableModel = getSwModel();
			List tv = tableModel.getDataVector();
			// False selects the SW print layout, unlike the HW view, which passes true.
			final boolean ver = false;
			RETPrintDialog rd = new RETPrintDialog( tv, ver, myRB.getString("RealTiltPrintSWVersions_text"));
			rd.printData();
		}
	}



/**
* Column specific information.
*/
    //Final variables
	private static final int COL_UNIT  = 2;


     /**
     * Method that is called once to set the column widths.
     * Limits the max width of the HW unit column.
     */
	private void initColumnSizes(JTable aTable) {
		TableColumnModel model = aTable.getColumnModel();
		// A cap of 150 pixels keeps the HW unit column narrow and leaves the remaining width to
		// the file name and version.
		final int maxWidth = 150;
		model.getColumn(COL_UNIT).setMaxWidth(maxWidth);;
	}


}
