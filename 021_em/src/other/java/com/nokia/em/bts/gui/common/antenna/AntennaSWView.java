package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.save.SaveTable;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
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
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Antenna SW versions dialog view.
 */
public class AntennaSWView extends ManagerDialogView
{
    /**
     * Button to print changes
     */
    private JButton printButton = new JButton();
    /**
     * Button to save changes
     */
    private JButton saveButton = new JButton();
    /**
     * bundle to get texts etc
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    /**
     * reference to controller
     */
    private AntennaSWController thisController;
    /**
     * The table model for the SW versions table.
     */
    private MyTableModel myModel;
    /**
     * The main View
     */
    private JFrame mainView;
    /**
     * main header label
     */
    private PLabel myHeaderLabel;
    /**
     * scroller for table view
     */
    private JScrollPane myScrollPane;
    /**
     * Column index for HW unit.
     */
    private static final int COL_UNIT = 2;
    /**
     * Column index for file name.
     */
    private static final int COL_FILE = 0;
    /**
     * Column index for version.
     */
    private static final int COL_VERSION = 1;
    
    /**
     * Constructor.
     *
     * @param aController Controller for this view.
     * @param aMainView The main view.
     */
    public AntennaSWView(final Controller aController,
                                  final JFrame aMainView)
    {
        // The superclass must be built before any field is used, so the view cannot be set up
        // until this call returns.
        super(aController, "BTS_RealTilt_SWVersions");

        // Throws ClassCastException if the controller passed in is not an AntennaSWController.
        thisController = 
            (AntennaSWController) aController;
            
            mainView = aMainView;

        // A failure while building the dialog is only logged, so the view may still exist with
        // myModel or myScrollPane left null.
        try
        {
            initThis();
        }
        catch (Exception ex)
        {
            Logger.getLogger(AntennaSWView.class).
                error("Initialization failed: ", ex);
        }
    }

    /**
     * @param aRow Row index
     * @param aColumn Column index
     * @return The value
     */
    public String getValue(final int aRow, final int aColumn)
    {
        // Throws NullPointerException when the cell holds null, as when an AntennaSWFile returns a
        // null name, version or HW unit.
        return myModel.getValueAt(aRow, aColumn).toString();
    }

    /**
     * Accessor for a column count.
     *
     * @return Column count.
     */
    public int getColumns()
    {
        return myModel.getColumnCount();
    }

    /**
     * Accessor for a row count.
     *
     * @return Row count.
     */
    public int getRows()
    {
        return myModel.getRowCount();
    }

    /**
     * Accessor for a column description
     *
     * @param aColumnIndex the index of the column
     *
     * @return the column description.
     */
    public String getColumnDesc(int aColumnIndex)
    {
        return myModel.getColumnName(aColumnIndex);
    }
    
    /**
     * Returns model
     * @return model
     */
    public MyTableModel getSwModel()
    {
        return myModel;
    }

    /**
     * Show the SW versions in a table layout and update main title.
     *
     * @param aSWVector The SW versions Vector 
     * @param aDeviceName device name
     */
    protected void showSWFiles(final Vector aSWVector,
                               final String aDeviceName)
    {
        // The title is rebuilt from the bundle text each time, so a repeated call does not stack
        // device names.
        setTitle(myRB.getString("AntennaSWVersionsTitle_Text") + " " + aDeviceName);
        
        // Update the table.
        myModel.updateData(aSWVector);

        // The dialog is shown only after the rows are filled, so it never appears with stale data.
        showRequest();
    }

    /*****************************************************
     * private methods
     ******************************************************

    /**
     * Initialize this view.
     *
     * @throws Exception upon error in initialization.
     */
    private void initThis() throws Exception
    {
        PPanel tUpperPanel = getUpperPanel();
        
        // Client properties are read by the widget library, which paints this panel with the user
        // background.
        tUpperPanel.putClientProperty("panelType",ClientProperties.PANEL_USER_BACKGROUND);
        // The four numbers set the gaps and insets used by PVerticalLayout for the header and
        // table.
        tUpperPanel.setLayout(new PVerticalLayout(0,12,12,12));
        
        // header
        myHeaderLabel = new PLabel(myRB.getString("SWVersionAction_Text"));
        myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

        tUpperPanel.add(myHeaderLabel);
        
        // Initialize buttons.
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                printButton_actionPerformed();
            }
        });

        saveButton.setName("saveButton");
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveButton_actionPerformed();
            }
        });

        addButtonsToButtonPanel(new JButton[]{saveButton, printButton},true);
        
        // Initialize table.
        initTable();
        tUpperPanel.add(myScrollPane);
        
        Localizer localizer = 
        LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        // Localizing runs after every named component exists, which is why the buttons get their
        // names before this point.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // The plain title is set here, and showSWFiles later adds the device name after it.
        setTitle(myRB.getString("AntennaSWVersionsTitle_Text"));
        
        // Adjust dialog size
        pack();
        // Center the dialog.
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Method which will initialize the table.
     */
    private void initTable()
    {
        // Instantiate the table model for the SW versions table.
        myModel = new MyTableModel();

        // table
        JTable table = new javax.swing.JTable();
        // Automatic column creation is off, so the columns exist only because the loop below adds
        // them.
        table.setAutoCreateColumnsFromModel(false);
        // The sorter wraps the model, so view row indices can differ from model row indices once
        // the user sorts.
        table.setModel(new PTableModelSorter(myModel));
        table.getTableHeader().setReorderingAllowed(false);
        // Columns are resized in real time as the user drags a header edge.
        table.getTableHeader().setUpdateTableInRealTime(true);

        // add table columns
        for (int i = 0; i < myModel.getColumnCount(); i++)
        {
            // Each TableColumn is bound to model column i, so its header text comes from the
            // model's column name.
            table.addColumn(new TableColumn(i));
        }

        table.setPreferredScrollableViewportSize(new Dimension(500, 200));

        // table scroller
        myScrollPane = new JScrollPane(table);
        // The viewport takes the panel's background so empty space below the rows matches the
        // dialog.
        myScrollPane.getViewport().setBackground(getUpperPanel().getBackground());

        // Initialize the columns' widths etc.
        initColumnSizes(table);
    }

    /**
     * Custom table model for the SW versions table.
     */
    private class MyTableModel extends DefaultTableModel
    {
        /**
         * Constructor method.
         */
        protected MyTableModel()
        {
            // The order of these addColumn calls must match COL_FILE, COL_VERSION and COL_UNIT.
            addColumn(myRB.getString("FileNameColumn_Text"));
            addColumn(myRB.getString("VersionColumn_Text"));
            addColumn(myRB.getString("HWUnitColumn_Text"));
        }

        /**
         * Updates the table.
         * @param aVector Vector with SW file info
         */
        private void updateData(final Vector aVector)
        {
            // Remove all previous data.
            while (getRowCount() > 0)
            {
                // Rows are always removed from index 0 until none remain, which empties the model
                // before the new data is added.
                removeRow(0);
            }

            // Add row to the current table model.
            final Object[] row = new Object[4];
            // Iterate through the SW files
            int count = aVector.size();
            // An empty vector leaves the table empty, and a null vector throws before this loop.
            // Each element must be an AntennaSWFile or the cast throws.
            for (int index = 0; index < count; index++)
            {
                // Get one SW file .
                AntennaSWFile file = (AntennaSWFile) aVector.get(index);
                // Add the values to a row.
                row[COL_FILE] = file.getName();
                // The row array is reused for every entry, and addRow copies its values, so rows
                // stay independent. Slot 3 is never filled.
                row[COL_VERSION] = file.getVersion();
                row[COL_UNIT] = file.getHwUnit();
                // Add row to table model.
                addRow(row);
            }
        }

        /**
         * Returns default column classes
         *
         * @param columnIndex Index of the column.
         * @return String.class for every column.
         */
        public Class getColumnClass(final int columnIndex)
        {
            // Every column reports String, so cells are rendered and sorted as text.
            return String.class;
        }

        /**
         * Cells cannot be edited from the table itself.
         *
         * @param rowIndex Index of the row.
         * @param columnIndex Index of the column.
         * @return Always false.
         */
        public boolean isCellEditable(final int rowIndex, final int columnIndex)
        {
            // Returning false keeps the table read-only, so saving and printing always see what
            // the data vector supplied.
            return false;
        }
    }
       
   /**
    * Print button was pressed.
    */
   private void printButton_actionPerformed()
   {
       // Construct the printing controller.
       new PrintSWVersionController(thisController);
   }


    /**
     * Save button was pressed.
     */
    private void saveButton_actionPerformed()
    {
        // save operation is controlled by SaveChooserController
        new SaveSWVersionController(thisController,this);        
    }


    /**
     * Initialize column sizes.
     *
     * @param table to be handled.
     */
    private void initColumnSizes(final JTable table)
    {
        // Get the table column model.
        final TableColumnModel columnModel = table.getColumnModel();

        // Column widths.
        final int widthUnit = 150;

        // Set the widths.
        columnModel.getColumn(COL_UNIT).setMaxWidth(widthUnit);
    }

    /*****************************************************
     * public inner classes
     ******************************************************

    /**
     * SWVersionsController for printing.
     */
    public class PrintSWVersionController extends ControllerBase
    {
        /**
         * Constructor method.
         * @param aController parent controller
         */
        public PrintSWVersionController(Controller aController)
        {
            // The print data is the model's live data vector in model order, not the order the
            // user sorted the view into.
            super(aController);
            
            // datas for printing
            Vector  tData = getSwModel().getDataVector();
            
            // Site name
            String aSiteName = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getName();
            
            // Create dialog and open it.
            new RETPrintDialog(aController,
                        tData,
                        aSiteName,
                        false,
                        myRB.getString("RealTiltPrintSWVersions_text")).printData();
        }
    }

/****************************************** 
 * class inner class 
 ******************************************/
 
    /**
     * SaveSWVersionController for saving.
     */
    public class SaveSWVersionController extends ControllerBase
    {
            /**
            * Constructor method.
            * @param aController parent controller
            * @param aParent user interface parent component
            */
            public SaveSWVersionController(Controller aController,Component aParent)
            {
                // The chooser opens inside this constructor, so building the controller is enough
                // to run the whole save flow.
                super(aController);
                
                // variables
                String aFileName = myRB.getString("AntennaSWVersionsFileName");
                // FileFilterExtension is used for the default file name with a date added, and
                // FileExtension is used for the filter. They are separate bundle entries.
                String aFileExtension = myRB.getString("FileFilterExtension");
                String aDescription = myRB.getString("FileFilterDescription");
                String aFileSuffix = myRB.getString("FileExtension");
                String aDialogTitle = myRB.getString("RealTiltSaveSWVersions_text");
                // This key stores the last folder used in PSettings separately from other save
                // dialogs.
                String aSetID = "btsgui.antennaSWSaveKey";
                // The user's home folder is used only when the settings hold no stored path for
                // the key.
                String usingDefaultPath = PoseidonRuntime.getRuntime().getUserHome();

                // create Save Chooser Controller
                SaveChooserController aSaveChooserController = SaveChooserFactory.createFileChooserController(aParent);                

                // create Save Chooser Model
                SaveChooserModel aSCModel  = aSaveChooserController.getModel();

                // add default file name
                String tDefaulFileName = CoreUtils.addDateToFileName(aFileName,aFileExtension);

                // The default name comes from CoreUtils.addDateToFileName, so each save offers a
                // dated file name.
                aSCModel.setDefaultFileName(tDefaulFileName);

                // add title for dialog
                aSCModel.setDialogTitle(aDialogTitle);

                // add unique setting key for settings store
                aSCModel.setSettingsKey(aSetID);

                // add file filter (extension and description)
                PFileFilter aFileFil = new PFileFilter(aFileSuffix,aDescription);

                // add settings for model
                aSCModel.setSettings(PSettings.getInstance());

                // add path which will be used if no exist in settings
                aSCModel.setDefaultPath(usingDefaultPath);

                // add file filter
                aSCModel.setFileFilter(aFileFil);

                // show dialog for save
                aSaveChooserController.showRequest();
                // get file
                File aFile = aSaveChooserController.selectFile();

                // save information if file exists
                if ( aFile != null )
                {
                    // save table
                    SaveTable iRetObj = new SaveTable(aController,
                                      mainView,
                                      getSwModel(),
                                      myRB.getString("AntennaSWVersionsTitle_Text"),
                                      aFile.getAbsolutePath());

                   // SaveTable writes the whole model, sorted or not, to the path the user chose.
                   // Nothing is written when the dialog is cancelled and selectFile returns null.
                   iRetObj.start(); 
                }
            }      
    }
}
