package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.ascu.AscuHwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitHwInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Dialog listing the antenna HW units in a read-only table, with save and print buttons that act
 * on the same table model.
 */
public class AntennaHwVersionsView extends ManagerDialogView{

    /* RESOURCE BUNDLE */
    private ResourceBundle myRB;

    /*CONTROLLER*/
    private AntennaHwVersionsController thisController;

    private JButton printButton = new JButton();
    private JButton saveButton = new JButton();

    /** Antenna unit table model */
    private MyTableModel myModel;

    /** Unit table JScrollPane */
    private JScrollPane myScrollPane;

    private PLabel myHeaderLabel;

    private JFrame mainView;

    /*The constructor*/
    public AntennaHwVersionsView(Controller c,JFrame mainview) {

		/* Call to super with button id. */
		super(c,"BTS_RealTilt_HWVersions");

		// Resource bundle
		myRB = I18n.getI18n().getBundle(this.getClass()); 

		/*Set the controller */
		this.thisController = (AntennaHwVersionsController)c;

		this.mainView = mainview;

        /*Initialize the dialog*/
		try {
			// A failure here is only logged, so the dialog can exist with a partly built layout
			// and a null table model.
			initThis();
		} catch (Exception e) {
			Logger.getLogger(AntennaHwVersionsView.class).error(
					"Initialization failed: ", e);
		}		
	}	
	
	/**
	 * Throws if the cell is null, since toString is called without a check.
	 */
	public String getValue(int row, int col) {
		return myModel.getValueAt(row, col).toString(); 
	}
	
	public int getColumns() {
		return myModel.getColumnCount();
	}
	
	public int getRows() {
		return myModel.getRowCount();
	}

	public String getColumnDesc(int col) {
		return myModel.getColumnName(col);
	}
	
	// Getters
	public MyTableModel getHwModel() {
		return myModel;
	}
	
	/**
     * Populate HW data to table and display data
     */
	protected final void showHWInfo(){
		// The rows must be rebuilt before the dialog is shown, so it never appears with stale
		// data.
		myModel.updateData();
		showRequest();
	}
	
    /** Initializes the dialog components.
     */
    private void initThis() throws Exception {		  
		PPanel myPanel = getUpperPanel();
		myPanel.putClientProperty("panelType", 
				ClientProperties.PANEL_USER_BACKGROUND);	  

		// Set layout and add components
		myPanel.setLayout( new PVerticalLayout(0, 12, 12, 12) );		
		myHeaderLabel = 
			new PLabel(myRB.getString("AntennaHWVersions_Text"));
		myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myPanel.add(myHeaderLabel);

		printButton.setName("printButton");
		printButton.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printButton_actionPerformed();
			}
		});
		saveButton.setName("saveButton");
		saveButton.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				saveButton_actionPerformed();
			}
		});

		addFunctionButtonsToButtonPane( new JButton[] {saveButton, printButton} );
		
		// Initialize unit table
		initializeUnitTable();
		
		// Set title
		setTitle(myRB.getString("AntennaHWVersionViewTitle"));
	 
		// Create swing localizer
		Localizer swingLocalizer = LocalizerRegistry.lookup("swing");
		// Localizing must come after every component is created, so the buttons named above get
		// their texts from the bundle.
		swingLocalizer.setResourceBundle(myRB);
		
		// Localize this class (and it's subcomponents) 
		// strings using resource bundle
		swingLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		
		// Add content to main dialog JPanel
	    myPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
	    // The scroll pane is added after the header, so the title sits above the table in the
	    // vertical layout.
	    myPanel.add(myScrollPane);
		
		// Size window to contain preferred size for components
		pack();

		// Place dialog to the center of mainwindow
		setLocation(Tools.getCenterLocation(this));
		
		// Set the close button as default 		
		getRootPane().setDefaultButton(super.closeButton);
	}

    /**
	 * Initializes the unit table.
	 */
    private final void initializeUnitTable() {

		myModel = new MyTableModel();
		// The table sees the model only through the sorter, so view row order may differ from
		// model order; getValue reads the model order.
		JTable unitTable = new JTable( new PTableModelSorter(myModel));
		
		// Disable autoCreateColumns from model feature
		unitTable.setAutoCreateColumnsFromModel(false);

		// Disable column reordering
		unitTable.getTableHeader().setReorderingAllowed(false);

		unitTable.setPreferredScrollableViewportSize(new Dimension(500,200));

		myScrollPane = new JScrollPane(unitTable);

		myScrollPane.getViewport().setBackground( 
				getUpperPanel().getBackground() );
    }

    private void printButton_actionPerformed(){
    	new PrintAntennaHWVersionController(thisController);
    }

    private void saveButton_actionPerformed(){
    	new SaveAntennaHWVersionController(thisController);
    }

    //Model for Antenna HW data
    private class MyTableModel extends DefaultTableModel{
    	
    	    /** Constructor */
    		protected MyTableModel() {
    			// Set column names to table model
    			addColumn(myRB.getString("AntennaUnitColumn"));
    			addColumn(myRB.getString("AntennaSerialNumber"));
    			addColumn(myRB.getString("AntennaHWVersion"));
    		}

    		/**
    		 * Updates the table model with new data, so that we don't 
    		 * need to create whole new model to data change effect.
    		 */
    		public final void updateData() {

    			// Remove all rows from model, we need to create new rows to it
    			while (getRowCount() > 0) {
    				// Always removes index 0, so the loop ends however many rows there were.
    				removeRow(0);
    			}
    			// Get HW info from the controller
    			AscuHwInfo tmpUnit = thisController.getUnits();

    			// Get amount of units which have HW info and create tabel
    			int unitAmount = tmpUnit.getUnitAmount();
    			
    			// One array is reused for every row; addRow copies the values into a new row, so
    			// overwriting it afterwards leaves earlier rows unchanged.
    			String[] oneRow = new String[3];
    			// The first row describes the HW info as a whole and is always added, so a result
    			// with three units gives four rows.
    			oneRow[0]=tmpUnit.getHwUnit();
    			oneRow[1]=tmpUnit.getHwSerialNumber();
    			oneRow[2]=tmpUnit.getHwVersion();
    			addRow(oneRow);
    			// Populate data
    			for (int i = 0; i < unitAmount; i++) {
    				AscuUnitHwInfo unitHWInfo = tmpUnit.getAscuHwUnitInfo(i);

    				oneRow[0]=unitHWInfo.getUnitName();
    				oneRow[1]=unitHWInfo.getUnitSerialNumber();
    				oneRow[2]=unitHWInfo.getUnitVersion();

    				// Add row to model
    				addRow(oneRow);	
    			}			
    		}

        /**
         * Every cell is read-only; the table only displays data.
         */
        public boolean isCellEditable(int row, int column){
        	return false;
        }
    }//Model
    
    /**
	 * Controller for printing the antenna HW versions
	 */
	private class PrintAntennaHWVersionController
		extends ControllerBase {

		/**
		 * Constructor
		 * @param parent Parent Controller
		 */
		public PrintAntennaHWVersionController(Controller parent) {
			super(parent);

				// Takes the raw data vector of the model, which is in model order and not in the
				// sorted view order.
				Vector antennaHwData = 
					((AntennaHwVersionsView)parent.getView()).getHwModel().getDataVector();
				BTSHwModelService model =
					(BTSHwModelService) PoseidonRuntime.getRuntime().
					getService(BTSHwModelService.class);
                String siteName = model.getSiteModel(SiteModel.class).getName();
				// Creates and prints data, modal dialog
				new RETPrintDialog(this, antennaHwData, 
					siteName, true, myRB.getString("RealTiltPrintHWVersions_text")).printData();
		}
	}

    /**
	 * Controller for saving the antenna HW versions
	 */
	private class SaveAntennaHWVersionController extends ControllerBase{

		/**
		 * Looks up the bundle for this inner class, hiding the outer bundle; its keys must exist
		 * in this class's bundle.
		 */
		private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

		private AntennaHwVersionsView ahwVersionView;
		/**
		 * Constructor
		 * @param parent Parent Controller
		 */
		public SaveAntennaHWVersionController(Controller parent) {
			super(parent);

			ahwVersionView = (AntennaHwVersionsView)parent.getView();

			String saveDialogTitle = myRB.
				getString("RealTiltSaveHWVersions_text");
			// Key under which the save chooser remembers its settings, such as the last directory,
			// between uses.
			String settingsKey = "btsgui.antennaHWSaveKey";

			// Use SaveChooserFactory to create controller
			SaveChooserController saveController =
				SaveChooserFactory.createFileChooserController(
						new SaveChooserModel());

			SaveChooserModel model = saveController.getModel();

			// The default name gets a date added, so saves on different days do not propose the
			// same file.
			model.setDefaultFileName(
					CoreUtils.addDateToFileName(
							(String) myRB.getString(
									"DefaultAntennaHWVersionsFileName"),
									(String) myRB.getString("FileFilterExtension")));

			model.setSettings(StaticInfo.getSettings());

			model.setDefaultPath(
					PoseidonRuntime.getRuntime().getUserHome());

			model.setDialogTitle(saveDialogTitle);
			model.setSettingsKey(settingsKey);
			model.setFileFilter(
					new PFileFilter(
							(String) myRB.getString("FileExtension"), 
							(String) myRB.getString("FileFilterDescription") ));

			// Show save dialog
			saveController.showRequest();
			File tmpFile = saveController.selectFile();

			// Save if user selected to save and the tmpFile != null
			// (user didn't cancel the save dialog)
			if( tmpFile != null ) {                

				// Runs only when a file was chosen; a cancelled dialog returns null and nothing is
				// written.
				new SaveTable(thisController, mainView, ahwVersionView.getHwModel(), 
						myRB.getString("AntennaHWVersionViewTitle"),
					tmpFile.getAbsolutePath()).start();
			}
		}
	}
}
