/*
 * Shows a dialog with a read-only, sortable table of antenna software files, listing file name,
 * version and hardware unit for one device. showSWFiles replaces the table rows from a Vector of
 * AntennaSWFile and shows the dialog. The print and save buttons each create an inner controller
 * that does all its work in its constructor. The print controller passes the table rows and the
 * site name to RETPrintDialog. The save controller asks for a file and, if one is chosen, starts a
 * SaveTable over the model.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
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

import org.apache.log4j.Logger;

/**
 * This class show the list of antenna software.
 * User is able print list.
 * User is able save list to a file. 
 *
 ******************************************************************************/
                                                       
public class AntennaSWView extends ManagerDialogView
{
    private JButton printButton = new JButton();
    private JButton saveButton = new JButton();
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private AntennaSWController thisController;
    private MyTableModel myModel; 
    private PLabel myHeaderLabel;
    private JScrollPane myScrollPane;
    /**
     * Index of the hardware unit column, the third column added in MyTableModel's constructor.
     * initColumnSizes uses it to cap that column's width.
     */
    private static final int COL_UNIT = 2;

    private JFrame mainView;

    /** 
     * Creates the antenna software view.
     * @param   ctrl The parent controller, an AntennaSWController.
     * @param   newMainView The main window.
     ***************************************************************************/
    public AntennaSWView(Controller ctrl, JFrame newMainView)
    {
        super(ctrl, "BTS_RealTilt_SWVersions"); 
        // The controller must be an AntennaSWController; any other type throws ClassCastException
        // here, before initialisation starts.
        thisController = (AntennaSWController) ctrl;
        mainView = newMainView;
        // If initialisation throws, the error is only logged and construction still completes, so
        // the dialog may be partly built.
        try
        {
            initThis();
        }
        catch (Exception ex)
        {
            Logger.getLogger(AntennaSWView.class).error("Initialization failed: ", ex);
        }        
    }
    /**
     * Reads myModel directly rather than the sorter, so row is the order rows were added in
     * updateData, not the sorted display order. A null cell would throw on toString.
     */
    public String getValue(int row, int column)
    {
        return myModel.getValueAt(row,column).toString();
    }    
    public int getColumns()
    {
        return myModel.getColumnCount();
    }    
    public int getRows()
    {
        return myModel.getRowCount();
    }  
    public String getColumnDesc(int column)
    {
        return myModel.getColumnName(column);
    }  
    public MyTableModel getSwModel()
    {
        return myModel;
    }    
    /**
     * Appends the device name to the localized title, refills the table, then shows the dialog.
     */
    protected void showSWFiles(Vector ifFiles, String devicename)
    {
        setTitle(myRB.getString("AntennaSWVersionsTitle_Text") + " " + devicename);
        myModel.updateData(ifFiles);
        showRequest();
    }

    private void initThis()throws Exception{
        PPanel upperPanel = getUpperPanel();
        
        upperPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        upperPanel.setLayout(new PVerticalLayout(0,12,12,12));

        myHeaderLabel = new PLabel(myRB.getString("SWVersionAction_Text"));
        myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
        upperPanel.add(myHeaderLabel);

        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButton_actionPerformed();
            }});

        saveButton.setName("saveButton");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButton_actionPerformed();
            }});

        this.addFunctionButtonsToButtonPane(new JButton[] {
            saveButton,
            printButton
        });

        initTable();
        upperPanel.add(myScrollPane);
        
        // Localization walks the whole component tree after all components are added, so the
        // buttons and table are covered too.
        Localizer localizer;
        localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // this is just for overriding default setTitle done in localizer
        setTitle(myRB.getString("AntennaSWVersionsTitle_Text"));
        
        // Centering is computed after pack so that it uses the packed size.
        pack();
        setLocation(Tools.getCenterLocation(this));
    }

    private void initTable()
    {
        myModel = new MyTableModel();
        JTable table = new JTable();
        // Columns are added by hand below. Leaving automatic creation on would make setModel build
        // its own columns, and the loop would then add duplicates.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(new PTableModelSorter(myModel));
        table.getTableHeader().setReorderingAllowed(false);     
        table.getTableHeader().setUpdateTableInRealTime(true); 
        
        // Each TableColumn takes model index k, so view columns match the model's three columns in
        // order.
        for (int k = 0; k < myModel.getColumnCount(); k++)
        {
            TableColumn column = new TableColumn(k);
            table.addColumn(column);
        }
        table.setPreferredScrollableViewportSize(new Dimension(500, 200));
        
        myScrollPane = new JScrollPane(table);
        // The viewport takes the panel's background, so the empty area below the rows matches the
        // panel.
        myScrollPane.getViewport().setBackground(getUpperPanel().getBackground());
        
        initColumnSizes(table);   
    }

    private void printButton_actionPerformed()
    {
        // The controller is not kept, because printing happens entirely inside its constructor.
        new PrintSWVersionController(thisController);
    }

        /*********************************************************************************************
     * Print the antenna software table together with the site name.
     ********************************************************************************************/

    public class PrintSWVersionController extends ControllerBase
    {
        public PrintSWVersionController(Controller ctrl)
        {
            super(ctrl);
            // The model's data vector holds the rows in insertion order, so the printout does not
            // follow any sorting the user applied in the table.
            Vector label = getSwModel().getDataVector();
            BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            SiteModel siteModel = service.getSiteModel(SiteModel.class);       
            String siteName = siteModel.getName();
            new RETPrintDialog(ctrl, label, siteName, false, myRB.getString("RealTiltPrintSWVersions_text")).printData();    
        }
    }  


    private void saveButton_actionPerformed()
    {
        new SaveSWVersionController(thisController);
    }

        /*********************************************************************************************
     * Show a file save dialog and save the antenna software table to the selected file.
     ********************************************************************************************/

    public class SaveSWVersionController extends ControllerBase
    {
        public SaveSWVersionController(Controller ctrl)
        {
            super(ctrl);
            String pt = myRB.getString("RealTiltSaveSWVersions_text");
            String settingsKey = "btsgui.antennaSWSaveKey";
            SaveChooserController fc = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
            SaveChooserModel model = fc.getModel();
            // The default file name is built from the localized base name and extension. The
            // chooser starts in the user's home directory and shows only files matching the
            // filter.
            model.setDefaultFileName(CoreUtils.addDateToFileName(myRB.getString("AntennaSWVersionsFileName"),myRB.getString("FileFilterExtension")));
            model.setDialogTitle(pt);
            model.setSettingsKey(settingsKey);     
            PFileFilter filter = new PFileFilter(myRB.getString("FileExtension"), myRB.getString("FileFilterDescription"));       
            model.setSettings(StaticInfo.getSettings());
            model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
            model.setFileFilter(filter);
            fc.showRequest();
            File selectedFile = fc.selectFile();
            // A null selection skips saving, and nothing else happens.
            if(selectedFile != null)
            {
                // SaveTable receives the whole model and the localized title as well as the chosen
                // path. start() begins the save.
                SaveTable saveAction = new SaveTable(ctrl, mainView, getSwModel(), myRB.getString("AntennaSWVersionsTitle_Text"), selectedFile.getAbsolutePath());
                saveAction.start();            
            }
        }

    }  


    /**
     * The column order set here fixes the indices used by COL_UNIT and by data[0] to data[2] in
     * updateData.
     */
    private class MyTableModel extends DefaultTableModel
    {
        protected MyTableModel()
        {
            addColumn(myRB.getString("FileNameColumn_Text"));
            addColumn(myRB.getString("VersionColumn_Text"));                    
            addColumn(myRB.getString("HWUnitColumn_Text"));                    
        }
        private void updateData(Vector ifFiles)
        {
            // Removes all old rows one at a time from index 0 before adding new ones. An empty
            // Vector therefore leaves an empty table.
            while (getRowCount() > 0)
            {
                removeRow(0);
            }
            // One array is reused for every row. This works because addRow copies the values into
            // a new row vector. Every element of ifFiles must be an AntennaSWFile, or the cast
            // throws.
            Object data[] = new Object[4];
            int size = ifFiles.size();
            AntennaSWFile file;
            for (int i = 0; i < size; i++)
            {
                file = (AntennaSWFile)ifFiles.get(i);
                data[0] = file.getName();
                data[1] = file.getVersion();
                data[2] = file.getHwUnit();    
                addRow(data);
            }
        }
        /**
         * Reports every column as String, so JTable renders each cell as text.
         */
        public Class getColumnClass(int columnIndex){
            return String.class;
        }
        /**
         * No cell can be edited, which keeps the table read-only.
         */
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    }
 
    /**
     * Only the hardware unit column is capped, at 150 pixels. The other columns share the rest of
     * the 500-pixel preferred viewport width.
     */
    private void initColumnSizes(JTable table)
    {
        table.getColumnModel().getColumn(COL_UNIT).setMaxWidth(150);
    }
    
}
