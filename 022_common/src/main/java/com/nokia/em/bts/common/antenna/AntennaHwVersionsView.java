package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.ascu.AscuHwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitHwInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Dialog for ASCU HW versions
 */
public class AntennaHwVersionsView extends AntennaView {

	// Needed resource bundle
	private ResourceBundle myRB = I18n.getI18n().getBundle( this.getClass() );

	/** controller**/
	private AntennaHwVersionsController thisController;

	/** Table model */
	private MyTableModel myModel;
	private javax.swing.JFrame myMainView;

	// Scroll pane for table
	private JScrollPane myScrollPane;


	/**
	 * @return the HW versions model.
	 */
	public MyTableModel getHwModel() {
		return myModel;
	}

	/**
	 * Default constructor.
	 * @param aRealTilt Reference to controller
	 */
	public AntennaHwVersionsView(Controller aRealTilt, javax.swing.JFrame aMainView) {
		super(aRealTilt, "BTS_RealTilt_HWVersions");
		// The cast requires an AntennaHwVersionsController; any other controller type throws
		// ClassCastException here, before the view is built.
		thisController = (AntennaHwVersionsController) aRealTilt;
		myMainView = aMainView;
		// An initialization failure is only logged, so the dialog can still be constructed
		// half-built and later calls may find a null model or scroll pane.
		try {
			initThis();
		} catch (Exception e) {
			Logger.getLogger( AntennaHwVersionsView.class ).error( "Initialization failed: ", e );
		}
	}


	/**
	 * Method showing the HW Info dialog.
	 */
	protected final void showHWInfo() {
		// The data is refreshed before the dialog becomes visible so it never opens showing stale
		// rows.
		myModel.updateData();
		this.setVisible(true);
	}


	/**
	 * Initializes this class
	 */
	private void initThis() throws Exception {
		// Add the header text
		final String headerLabelTxt = myRB.getString( "AntennaHWVersions_Text" );

		/* Buttons for saving and printing the table */
		final String saveName = getString( "AntennaHWVersions_SaveAs_Text" );
		final int saveAsMnemonic = myRB.getMnemonic( "AntennaHWVersions_SaveAs_Text_Mnemonic" );
		final String printName = getString( "AntennaHWVersions_Print_Text" );
		final int printMnemonic = myRB.getMnemonic( "AntennaHWVersions_Print_Text_Mnemonic" );

		final PPanel mainPanel = drawUpperPanel(headerLabelTxt, saveName, saveAsMnemonic, printName, printMnemonic);
		// Initialize table
		initializeUnitTable();

		setTitle(myRB.getString("AntennaHWVersionViewTitle"));
		// Localization runs after every component has been created so the whole Swing hierarchy,
		// including the table, receives its texts.
		final Localizer localizer = LocalizerRegistry.lookup( "swing" );
		localizer.setResourceBundle( myRB );
		localizer.localizeObjectHierarchy( new SwingHierarchyIterator(this) );

		mainPanel.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
		mainPanel.add(myScrollPane);
		pack();
		this.setLocation(Tools.getCenterLocation(this));
		// This makes Enter trigger the close button.
		getRootPane().setDefaultButton(closeButton);

	}

     /**
     * Method for initializing table
     */
	private void initializeUnitTable() {
		//Create model for table
		myModel = new MyTableModel();
		//Create table and initialize it with myModel.
		PTable table = new PTable(new PTableModelSorter(myModel));
		// Columns stay fixed as built from the model at construction and cannot be dragged into a
		// new order, so column 0 is always the unit name.
		table.setAutoCreateColumnsFromModel(false);
		table.getTableHeader().setReorderingAllowed(false);

		table.setPreferredScrollableViewportSize(new Dimension(500, 200));
		myScrollPane = new JScrollPane(table);
		// The viewport takes the upper panel colour so any empty area below the rows matches the
		// dialog background.
		myScrollPane.getViewport().setBackground(this.getUpperPanel().getBackground());

	}

	protected void printButton_actionPerformed(){
		new PrintAntennaHWVersionController(thisController);
	}
	protected void saveButton_actionPerformed(){
		new SaveAntennaHWVersionController(thisController);
	}


    /**
     * Model for the HW versions table. This the model containing the needed data
     */
    private class MyTableModel extends DefaultTableModel {
		/** The constructor where creating the model */
		protected MyTableModel() {
			addColumn(myRB.getString("AntennaUnitColumn"));
			addColumn(myRB.getString("AntennaSerialNumber"));
			addColumn(myRB.getString("AntennaHWVersion"));
		}


		/** Performs initial updates to data */
		public final void updateData() {
			//remove all rows in table
			while (getRowCount() > 0) {
				this.removeRow(0);
			}

			// The controller is read on every show, so the table reflects the latest ASCU data
			// rather than data held from construction.
			AscuHwInfo myHwInfo = thisController.getUnits();
			//Update data
			final int numUnits = myHwInfo.getUnitAmount();
			//Save in tmp array for quicker and cleaner usage
            String[] arrRow = new String[3];
            //Add header data
            arrRow[0] = myHwInfo.getHwUnit();
            arrRow[1] = myHwInfo.getHwSerialNumber();
            arrRow[2] = myHwInfo.getHwVersion();
            // The same array is reused for every row; this relies on DefaultTableModel copying the
            // values into a new row vector on each addRow call.
            addRow(arrRow);

			//Add unit specific data
			for (int i=0; i<numUnits; i++) {
				AscuUnitHwInfo myInfo = myHwInfo.getAscuHwUnitInfo(i);
				arrRow[0] = myInfo.getUnitName();
				arrRow[1] = myInfo.getUnitSerialNumber();
				arrRow[2] = myInfo.getUnitVersion();
				addRow(arrRow);
			}
		}  //end of updateData

		/**
		 * Every cell is read-only so the dialog only displays the versions, and the save and print
		 * actions export exactly what was read from the controller.
		 */
		@Override public boolean isCellEditable(int row, int col) {
			return false;
		}
     }  //end of my model

	   /**
     * Class that is creating the print job for printing the Antenna HW versions table.
     */
    private class PrintAntennaHWVersionController extends ControllerBase {
		/**
		 * Default constructor.
		 */
		public PrintAntennaHWVersionController(Controller aController) {
			// The table data is taken from the controller's view rather than this instance, so the
			// controller passed in must own an AntennaHwVersionsView.
			AntennaHwVersionsView ahwVersionView = (AntennaHwVersionsView) aController.getView();
			MyTableModel tableModel = ahwVersionView.getHwModel();
			List tv = tableModel.getDataVector();
			// True selects the HW version print layout; the SW view passes false.
			final boolean ver = true;
			RETPrintDialog rd = new RETPrintDialog(tv, ver, myRB.getString("RealTiltPrintHWVersions_text"));
			rd.printData();
		}
	}

    /**
     * Class that is creating the file for SAVE Antenna HW versions table.
     */
    private class SaveAntennaHWVersionController extends ControllerBase {
		   private ResourceBundle myControllerRB = I18n.getI18n().getBundle( this.getClass() );
		   private AntennaHwVersionsView ahwVersionView;

			/*
			 * Default constructor.
			 */
			public SaveAntennaHWVersionController(Controller aController) {
				ahwVersionView = (AntennaHwVersionsView) aController.getView();

				final String titleText = myControllerRB.getString( "RealTiltSaveHWVersions_text");
				final String fileKey = "btsgui.antennaHWSaveKey";
				final String fileName = CoreUtils.addDateToFileName(
																	   myControllerRB.getString("DefaultAntennaHWVersionsFileName"),
																	   myControllerRB.getString("FileFilterExtension"));
				final PFileFilter filter = new PFileFilter(myControllerRB.getString("FileExtension"),
															myControllerRB.getString("FileFilterDescription"));

				final java.io.File myChoosedFile = AntennaHelper.createSavingFile(titleText, fileKey, fileName, filter);
				// A null file means the user cancelled the save dialog, and nothing is written.
				if (myChoosedFile != null) {
					// SaveTable is started as a separate job with the model itself, so it sees
					// whatever rows the model holds while it runs.
					new com.nokia.em.bts.common.save.SaveTable(thisController, myMainView, ahwVersionView.getHwModel(), myControllerRB.getString("AntennaHWVersionViewTitle"), myChoosedFile.getAbsolutePath()).start();
				}
			}
	}


}  //end of class AntennaHWVersionsView
