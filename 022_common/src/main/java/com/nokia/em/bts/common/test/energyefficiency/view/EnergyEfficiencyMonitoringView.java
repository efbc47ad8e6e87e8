package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.energyefficiency.controller.EnergyEfficiencyMonitoringViewListener;
import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Class is responsible for showing Energy Efficiency Monitoring Dialog view.
 * This class has UI components and table model. Energy Efficiency Monitoring
 * data is visualised on the table model.
 * 
 * 
 */

public class EnergyEfficiencyMonitoringView extends ManagerDialogView implements
		ActionListener {

    private static final long serialVersionUID = 1L;

    private static final String EEM_HELP_ID = "BTS_Tests_EnergyEfficiencyMonitoring";

    private static final String ENERGY_EFFICIENCY_MONITORING_SAVE_SETTINGS_KEY = "eem.monitoring.save.file";
    
    protected PButton mySaveAsButton;

    protected PButton myPrintButton;
    
    private JLabel myInfoLabel;
    private JPanel myInfoPanel;

    protected PTable myRMTable;

    private EnergyEfficiencyMonitoringTableModel myRMTableModel;
    
    private List<EnergyEfficiencyMonitoringViewListener> myViewListeners = 
            new ArrayList<EnergyEfficiencyMonitoringViewListener>();

    private PLabel myRadioModuleLabel;

    /**
     * Creates Energy Efficiency Monitoring dialog view.
     * 
     * @param dlgController
     */
    public EnergyEfficiencyMonitoringView(Controller dlgController) {
        // Component creation must come before layoutUI, which adds these fields to panels.
        super(dlgController, EEM_HELP_ID);
        initialise();
        layoutUI();
    }

    /**
     * Create all GUI elements based variants of this class.
     */
    private void initialise() {
        // The model is created before the table, because createTable reads the model's column
        // indices.
        initialiseTableModel();
        initialiseTable();
        initialiseInfoPanel();
        initialiseLabels();
        initialiseButtons();

    }
    
    /**
     * Initialise the table model. This is a template method which can be overridden in 
     * derived classes.
     */
    protected void initialiseTableModel() {
        myRMTableModel = createTableModel();

    }

    /**
     * Create the table model. This is a template method which can be overridden in 
     * derived classes.
     * @return EnergyEfficiencyMonitoringTableModel
     */
    protected EnergyEfficiencyMonitoringTableModel createTableModel() {

        List<String> headerNames = new ArrayList<String>();
        headerNames.add(getString("EnergyEfficiencyMonitoring.Variant_Text"));
        headerNames.add(getString("EnergyEfficiencyMonitoring.Voltage_Text"));
        headerNames.add(getString("EnergyEfficiencyMonitoring.Power_Text"));
        return new EnergyEfficiencyMonitoringTableModel(headerNames);
    }    

    /**
     * Initialise the table. This is a template method which can be overridden in 
     * derived classes.
     */
    protected void initialiseTable() {
        myRMTable = createTable(myRMTableModel);      
    }
    
	private void initialiseInfoPanel() {
		myInfoLabel = new JLabel(CommonIcons.getInfoIcon());
		myInfoPanel = new JPanel();
		// "span" is a MigLayout constraint string, but this panel keeps JPanel's default layout,
		// so it takes effect only if a MigLayout is set here.
		myInfoPanel.add(myInfoLabel, "span");

		myInfoPanel.add(
				createLabel(getString("EnergyEfficiencyMonitoring.ToolTipLabel_Text"),
						ClientProperties.LABEL_DEFAULT));
	}

    protected void initialiseLabels() {
        myRadioModuleLabel = createLabel(getString("EnergyEfficiencyMonitoring.RadioModule_Text"), 
                ClientProperties.LABEL_TITLE);
    }


    
    /**
     * Initialize the Save as and Print buttons
     */
    private void initialiseButtons() {
        mySaveAsButton = createButton("EnergyEfficiencyMonitoring.SaveButton");
        myPrintButton = createButton("EnergyEfficiencyMonitoring.PrintButton");
        mySaveAsButton.addActionListener(this);
        myPrintButton.addActionListener(this);
    }
    
    /**
     * Arrange the UI before it is shown to the user. This is a template method which can be overridden in 
     * derived classes.
     */
    protected void layoutUI() {

        setName("EnergyEfficiency.Dialog");
        // The dialog is modal, so setVisible blocks the caller until it is hidden.
        setModal(true);

        getUpperPanel().setLayout(new MigLayout("", "18[grow]18",
                getHorizontalAlignment()));
        addTable();
        
        getUpperPanel().add(myInfoPanel, "wrap, left, span");

        // add buttons
        getButtonPanel().add(mySaveAsButton, "West");
        getButtonPanel().add(myPrintButton,"West");

        // Set layout details.
        setFocusTraversalPolicy(getFocusTraversal());
        setFocusTraversalPolicyProvider(true);

        setTitle(getString("EnergyEfficiencyMonitoring.Title_Text"));
        localise(this);
        setResizable(true);
        setPreferredSize(getExpectedSize());
        // The minimum size equals the preferred size of 475x290, so the window can grow but not
        // shrink below that.
        setMinimumSize(getPreferredSize());
        getRootPane().setDefaultButton(closeButton);
        setDefaultFocus(closeButton);
        // Closing the window hides it instead of disposing, and setDestroyOnClose(false) keeps the
        // instance. The close button path disposes explicitly.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setDestroyOnClose(false);
        pack();
    }

    /**
     * Set the horizontal alignment for the view
     */
    protected String getHorizontalAlignment() {
        // MigLayout row constraints: three rows with 12, 6 and 6 pixel gaps, and only the middle
        // row grows.
        return "12[]6[grow]6[]";
    }

    /**
     * Define the focus traversal order.
     * 
     * @return PListFocusTraversal for focus traversal policy
     */
    protected PListFocusTraversalPolicy getFocusTraversal() {
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        //right order for focus traversal policy
        policy.add(mySaveAsButton);
        policy.add(myPrintButton);
        policy.add(closeButton);
        policy.add(myRMTable);
        policy.setDefaultComponent(closeButton);
        return policy;
    }

    /**
     * Set default size for view
     * 
     * @return Dimension
     */
    protected Dimension getExpectedSize() {
        return new Dimension(475, 290);
    }

    /**
     * Add the jscroller to the MigLayout
     */
    protected void addTable() {

        JScrollPane scrollPanel = new JScrollPane();
        scrollPanel.getViewport().add(myRMTable);

        getUpperPanel().add(myRadioModuleLabel, "span");
        getUpperPanel().add(scrollPanel, " wrap ,push, grow");

    }

    /**
     * Add data to the table model.
     * 
     * @param rmData
     */
	public void setRMData(List<EnergyEfficiencyMonitoringBean> rmData) {
		myRMTableModel.setTableModelData(rmData);
		// An empty table cannot take focus, so keyboard traversal skips it. A null list would
		// throw here.
		myRMTable.setFocusable(!rmData.isEmpty());
	}

    /**
     * Add listener to the view
     * 
     * @param listener
     *            EnergyEfficiencyMonitoringViewListener
     */
    public void addViewListener(
            EnergyEfficiencyMonitoringViewListener listener) {
        myViewListeners.add(listener);
    }

    /**
     * Handle action according to caught event
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Sources are compared with equals, so only events from these two buttons are handled. Any
        // other source is ignored.
        if (source.equals(myPrintButton)) {
            printButton_ActionPerformed();
        } else if (source.equals(mySaveAsButton)) {
            saveAsButton_ActionPerformed();
        }
    }

    /**
     * Call onPrint for every listener in myViewListeners and set focus to
     * myPrintButton
     */
    private void printButton_ActionPerformed() {
        for (EnergyEfficiencyMonitoringViewListener listener : myViewListeners) {
            listener.onPrint();
        }
        setPrintButtonFocused();
    }

    /**
     * Take care of "Save As"-button action Open filechooser and if filechoser is
     * closed by "OK"-button, call onSave with selected file for every listener
     * in myViewListeners
     */
    private void saveAsButton_ActionPerformed() {
    	
        String siteNameWithoutSpaces = StaticInfo.getSiteNameWithoutSpaces();
    	// A null or empty site name falls back to a localised placeholder, so the default file
    	// name always has a site part.
    	String siteNameInSave = siteNameWithoutSpaces != null && !siteNameWithoutSpaces.isEmpty() ? 
                siteNameWithoutSpaces : 
                getString("EnergyEfficiencyMonitoring.UnknownBTSFileName_Text");
        
        /*
         * datetime is added to the file name.
         */
        DateFormat saveDateFormat = new SimpleDateFormat(
                getString("EnergyEfficiencyMonitoring.DateFormat_Text"));
        String saveDate = saveDateFormat.format(new Date());

        // Argument {0} of the pattern is the site name and {1} is the formatted date.
        String defaultFileName = MessageFormat.format(getString(
                "EnergyEfficiencyMonitoring.DefaultFileName_Text"),
                siteNameInSave, saveDate);

        SaveChooserController saveController = new SaveChooserController();

        final String title = this
                .getString("EnergyEfficiencyMonitoring.SaveDialogTitleText");
        final String description = this
                .getString("EnergyEfficiencyMonitoring.FileDesc_Text");

        String userHome = PoseidonRuntime.getRuntime().getUserHome();

        SaveChooserModel saveementDialogModel = saveController.getModel();
        saveementDialogModel
                .setSettingsKey(ENERGY_EFFICIENCY_MONITORING_SAVE_SETTINGS_KEY);
        saveementDialogModel.setDefaultPath(userHome);
        saveementDialogModel.setDefaultFileName(defaultFileName);
        saveementDialogModel.setOverwriteQuery(true);
        saveementDialogModel.setDialogTitle(title);

        saveementDialogModel.setFileFilter(new PFileFilter(this
                .getString("EnergyEfficiencyMonitoring.FileType_Text"),
                description));
        saveementDialogModel.setFileValidator(new FileNameCharacterValidator(
                saveementDialogModel));

        SaveChooserView saveView = new SaveChooserView(saveController, this);
        saveController.setView(saveView);
        saveController.setModel(saveementDialogModel);
        
        // The chooser is shown and selectFile then gives the chosen file, or null when cancelled.
        // Listeners are notified only for a real file.
        saveController.setVisible(true);
        mySaveAsButton.requestFocus();
        File selectedFile = saveController.selectFile();
        if (selectedFile != null) {
            for (EnergyEfficiencyMonitoringViewListener listener : myViewListeners) {
                listener.onSave(selectedFile);
            }
        }
    }

    /**
     * Process close action. Handling in close button and window closing.
     */
    @Override
    protected void closeButton_actionPerformed() {
        // Settings are stored before dispose so they are not lost when the dialog closes.
        storeSettings();
        dispose();
    }

    /**
     * Utility method to create buttons
     * 
     * @param name
     *            name of button
     * @return PButton object
     */
    private PButton createButton(String name) {
        PButton button = new PButton();
        button.setName(name);
        return button;
    }

    /**
     * Utility method to create labels
     * 
     * @param text
     *            label text
     * @param labelType
     *            type of label
     * @return PLabel object
     */
    protected PLabel createLabel(String text, Integer labelType) {
        PLabel label = new PLabel(text);
        label.setLabelType(labelType);
        return label;
    }

    /*
     * Utility method for controlling state of save button
     */
    public void setSaveButtonEnabled(boolean isEnabled) {
        mySaveAsButton.setEnabled(isEnabled);
    }

    /*
     * Utility method for controlling state of print button
     */
    public void setPrintButtonEnabled(boolean isEnabled) {
        myPrintButton.setEnabled(isEnabled);
    }
    /*
     * Utility method for setting print button focused.
     * 
     */
    public void setPrintButtonFocused() {
        // Focus is requested later on the event thread, after the listeners' print handling has
        // run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myPrintButton.requestFocus();
            }
        });
    }

    /**
     * Create the table for view. This is a template method which can be overridden in 
     * derived classes.
     * @param model
     *            TableModel
     * @return PTable
     */
    protected PTable createTable(EnergyEfficiencyMonitoringTableModel model) {
        PTable table = new PTable(model);
        // Fixed column sizes and order keep the model's column indices in line with the view
        // columns the renderers are bound to.
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);

        DefaultTableCellRenderer rightCellRenderer = new DefaultTableCellRenderer();
        rightCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // Voltage and power cells and headers are right-aligned, while the variant column keeps
        // the default alignment.
        table.getColumnModel().getColumn(model.getVoltageColumn()).setCellRenderer(rightCellRenderer);
        table.getColumnModel().getColumn(model.getPowerColumn()).setCellRenderer(rightCellRenderer);

        NetTableHeaderRenderer rightHeaderRenderer = new NetTableHeaderRenderer();
        rightHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        table.getColumnModel().getColumn(model.getVoltageColumn()).setHeaderRenderer(rightHeaderRenderer);
        table.getColumnModel().getColumn(model.getPowerColumn()).setHeaderRenderer(rightHeaderRenderer);



        return table;
    }
}
