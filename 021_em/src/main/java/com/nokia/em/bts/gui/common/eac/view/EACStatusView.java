package com.nokia.em.bts.gui.common.eac.view;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.eac.controller.EACStatusController;
import com.nokia.em.bts.gui.common.eac.model.EACCommonModel;
import com.nokia.em.bts.gui.common.eac.model.EACStatusInputSwingModel;
import com.nokia.em.bts.gui.common.eac.model.EACStatusOutputSwingModel;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.nora.facility.NlafTableCellRenderer;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * UI class for EACStatus(EACStates) dialog
 */
public class EACStatusView extends CommonEACView implements ChangeListener {

    /** Indicator for selected line type */
    private int idxLineType = I_INDEX_TYPE_INPUT;

    /** Send button for input lines */
    private JButton inputSendButton;

    /** Send button for output (control) lines */
    private JButton outputSendButton;

    /** Check Mark Renderer class */
    private OutputTableCellRenderer oRenderer;

    /** Table listener */
    private EACTableListener tableListener;

    /** Input model */
    private EACStatusInputSwingModel iModel;

    /** Output model */
    private EACStatusOutputSwingModel oModel;

    /** Index of input type */
    private static final int I_INDEX_TYPE_INPUT = 0;

    /**
     * Main EACStatus constructor
     */
    public EACStatusView(final EACStatusController controller, final EACCommonModel eacCommonModel) {
        // The bundle name passed to the superclass. myRB itself is looked up by class in the
        // superclass constructor.
        super(controller, eacCommonModel, "BTS_EACStates");

    }

    /**
     *{@link com.nokia.em.bts.gui.common.eac.view.CommonEACView}
     */
    @Override
    public void initData() {

        // The superclass registers the connection listener. Both models must exist before buildUI,
        // which the superclass constructor calls right after this.
        super.initData();
        iModel = new EACStatusInputSwingModel(myCommonModel);
        oModel = new EACStatusOutputSwingModel(myCommonModel);
        // Registers this view for controlWorked and controlFailed callbacks, which clear
        // messageSent or show errors.
        iModel.addResultListener(this);
        oModel.addResultListener(this);

    }

    /**
     *{@link com.nokia.em.bts.gui.common.eac.view.CommonEACView}
     */
    public void buildUI() throws Exception {

        // Create state texts and table listener
        stateTexts = new String[NUM_STATES];
        // Filled by index so that each state value maps to its text. The combo items are added in
        // array order, so OFF comes first.
        stateTexts[I_ON] = myRB.getString("StateActive");
        stateTexts[I_OFF] = myRB.getString("StateInactive");
        tableListener = new EACTableListener();

        // Init input button
        inputSendButton = new JButton();
        // Both send buttons share one component name, so the localizer gives them the same text.
        inputSendButton.setName("EACStates.SendButton");
        inputSendButton.setEnabled(false);
        inputSendButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                // Sending is blocked while a snapshot is opening. The button stays enabled so the
                // user can retry.
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(getTitle());
                    return;
                } else {
                    iModel.controlInputEACs();
                    // messageSent is raised only after the send, so a controlFailed arriving later
                    // shows an error dialog. The button stays disabled until the table changes
                    // again.
                    messageSent = true;
                    inputSendButton.setEnabled(false);
                }
            }
        });

        // Init output button
        outputSendButton = new JButton();
        outputSendButton.setName("EACStates.SendButton");
        outputSendButton.setEnabled(false);
        outputSendButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(getTitle());
                    return;
                } else {
                    // Only the rows flagged as changed are sent.
                    oModel.sendControlOutputEACs(oModel.collectChangeFlags());
                    messageSent = true;
                    outputSendButton.setEnabled(false);
                }
            }
        });

        // Set focus to close button on start
        setFocusCycleRoot(true);
        // Makes the close button take initial focus, not the first table.
        LayoutFocusTraversalPolicy policy = new LayoutFocusTraversalPolicy() {
            @Override
            public Component getDefaultComponent(Container c) {
                return closeButton;
            }
        };
        setFocusTraversalPolicy(policy);

        // Input table
        iModel.addTableModelListener(tableListener);
        iTable = new PTable(iModel);
        // The empty-table text is resolved through toString each time it is shown.
        final Object inputEmptyObj = new Object () {
            public String toString() {
                return myRB.getString("EACInputEmptyTable_Text");
            }
        };
        iTable.setEmptyText(inputEmptyObj);
        iScrollPane = new JScrollPane(iTable);
        JPanel iPanel = createTabbedPanel(inputSendButton, iScrollPane);
        iTable.getTableHeader().setReorderingAllowed(false);

        // Output table
        oModel.addTableModelListener(tableListener);
        oTable = new PTable(oModel);

        // Output table empty dummy object
        final Object outputEmptyObj = new Object () {
            public String toString() {
                return myRB.getString("EACOutputEmptyTable_Text");
            }
        };
        oTable.setEmptyText(outputEmptyObj);
        oScrollPane = new JScrollPane(oTable);
        JPanel oPanel = createTabbedPanel(outputSendButton, oScrollPane);

        // Cell renderer for boolean data
        oRenderer = new OutputTableCellRenderer(0);
        // Column 1 of the output table shows Boolean values as a checkmark.
        oTable.getColumnModel().getColumn(1).setCellRenderer(oRenderer);
        oTable.getTableHeader().setReorderingAllowed(false);

        // Combo Box editor
        TableColumn columnStateObj = oTable.getColumnModel().getColumn(3);
        PComboBox stateActiveInactivePCB = new PComboBox();
        for (int i = 0, sd = stateTexts.length; i < sd; i++) {
            stateActiveInactivePCB.addItem(stateTexts[i]);
        }
        columnStateObj.setCellEditor(new DefaultCellEditor(stateActiveInactivePCB));
        columnStateObj.setCellRenderer(new PComboBoxRenderer());
        // Must run after stateTexts is filled and the models are attached to their tables.
        setInputColumnWidths(iTable, stateActiveInactivePCB, iModel);
        setOutputColumnWidths(oTable, stateActiveInactivePCB, oModel);

        // Main tabbed panel
        mainPanel = new JTabbedPane();
        mainPanel.putClientProperty("contentBorderPainted", Boolean.TRUE);
        mainPanel.add(myRB.getString("eacStatesInPanel_Text"), iPanel);
        mainPanel.add(myRB.getString("eacStatesOutPanel_Text"), oPanel);
        mainPanel.setMnemonicAt(0, Character.toUpperCase(myRB.getMnemonic("eacStatesInPanel_Mnemonic")));
        mainPanel.setMnemonicAt(1, Character.toUpperCase(myRB.getMnemonic("eacStatesOutPanel_Mnemonic")));
        getUpperPanel().setLayout(new MigLayout("insets 12 0 0 0, fillx"));
        getUpperPanel().add(mainPanel,"grow");

        // Localizes named components, such as the send buttons, from myRB after the whole
        // hierarchy is built.
        Localizer l = LocalizerRegistry.lookup("swing");
        l.setResourceBundle(myRB);
        l.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Added after the tabs are populated, so adding them does not fire stateChanged early.
        mainPanel.addChangeListener(this);

        // 50 px is added to the tab content's preferred width. The height is fixed at 400.
        setSize(mainPanel.getPreferredSize().width + 50, 400);
        setMinimumSize(new Dimension(mainPanel.getPreferredSize().width + 50, 400));
        setResizable(true);
        setLocation(Tools.getCenterLocation(this));
        setTitle(myRB.getString("eacStatesMain_Title"));
        setModal(true);
        // Pressing Enter will send settings (first time set default for input tab).
        setDefaultButton(inputSendButton);

    } // End buildUI()

    /**
     * Empty component's arrays used in order to clear possible previously
     * selected values (from input and output tables)
     */
    public void clearPending() {
        iModel.clearPending();
        oModel.clearPending();
    }

    /**
     * Shows a dialog indicating that there are no
     * EACs (input or output ones) fetched from the BTS.
     */
    public void showEmptyEacsInfo() {
        final String title = myRB.getString("eacStatesMain_Title");
        final String text = myRB.getString("eacStatesNoEacsInfo_Header");
        final String heading = myRB.getString("eacStatesNoEacsInfo_Title");
        StaticDialogs.getErrorDialog(title, text, heading, null);
    }

    /**
     * Creates the panel
     * 
     * @param sendButton JButton The send button
     * @param scrollPane JScrollPane the scroll pane
     * @return sendPanel JPanel the complete panel
     */
    private JPanel createTabbedPanel(JButton sendButton, JScrollPane scrollPane) {

        JPanel sendPanel = new JPanel();
        sendPanel.setLayout(new MigLayout("insets 12 12 12 12", "grow"));
        sendPanel.add(scrollPane, "span,grow");
        sendPanel.add(sendButton, "span,gaptop 6");
        return sendPanel;

    }

    /**
     * Handles selection of a different tab or input line type
     */
    public final void stateChanged(ChangeEvent ce) {
        JTabbedPane pane = (JTabbedPane) ce.getSource();
        int selectedIndex = pane.getSelectedIndex();
        // Tab index 0 is input and anything else is output. This relies on the tab order used in
        // buildUI.
        idxLineType = selectedIndex;
        if (idxLineType == I_INDEX_TYPE_INPUT) {
            // On a tab switch, the button's state is recomputed from the model and it becomes the
            // Enter default.
            inputSendButton.setEnabled(iModel.isChanged());
            setDefaultButton(inputSendButton);
        } else {
            outputSendButton.setEnabled(oModel.isAnyChangeFlagRaised());
            setDefaultButton(outputSendButton);
        }
    }

    /**
     * Initializes the models by calling recoverUI() of each model
     * and resets the send buttons
     */
    public void initModel() {
        iModel.recoverUI();
        oModel.recoverUI();
        inputSendButton.setEnabled(iModel.isChanged());
        // The output send button always starts disabled after recovery. The input button follows
        // iModel.isChanged.
        outputSendButton.setEnabled(false);

    }

    /**
     * {@link com.nokia.em.bts.gui.common.eac.view.CommonEACView} 
     */
    public void controlFailed(Object src, int index) {
        // Errors are shown only for a send started from this dialog, and only once, because the
        // flag is cleared afterwards. index selects the EAC whose name appears in the message.
        if (messageSent) {
            if (src instanceof EACStatusOutputSwingModel) {
                StaticDialogs.getErrorDialog(getTitle(),
                                         myRB.getString("eacStatesOutControlErrorHeader_Text"), 
                                         TextUtils.format("eacStatesOutControlError_Text",
                                         StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getOutputEAC(index).getName(),
                                         String.valueOf(index)), 
                                         null);
            } else {
                StaticDialogs.getErrorDialog(getTitle(),
                                             myRB.getString("eacStatesInControlErrorHeader_Text"), 
                                             TextUtils.format("eacStatesInControlError_Text",
                                             StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getInputEAC(index).getName(),
                                             String.valueOf(index)), 
                                             null);
            }
            messageSent = false;
        }
    }

    /**
     * Table listener class for switching on send button
     * after any change in table. This way send button
     * is always disabled for table data that was not changed
     */
    class EACTableListener implements TableModelListener {
       
        public void tableChanged(TableModelEvent tableModelEvent) {
            if (tableModelEvent.getSource() == iModel) {
                handleInputTable();
            } else {
                handleOutputTable();
            }
        }

        /**
         * Table listener for input table
         */
        private void handleInputTable() {
            inputSendButton.setEnabled(iModel.isChanged());
        }

        /**
         * Table listener for output table
         */
        private void handleOutputTable() {
            // All rows are checked, so a change in any row keeps the button enabled.
            outputSendButton.setEnabled(oModel.isAnyChangeFlagRaised());
        }

    }

    /**
     * Class for handling display of selected values in JTable.
     * Boolean values are displayed as a Check Mark.
     */
    class OutputTableCellRenderer extends NlafTableCellRenderer {

        /**
         * Constructor
         *
         * @param style
         */
        OutputTableCellRenderer(int style) {
            super(style);
        }

        /**
         * Returns a JLabel with a Check Mark for Boolean values,
         * otherwise the default renderer component
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean isFocused,
                                                       int row,
                                                       int col) {
            JLabel label = null;
            // value must not be null, or getClass throws. Only a true Boolean shows the
            // checkmark icon.
            if (value.getClass().equals(Boolean.class)) {
                label = new JLabel(Boolean.TRUE.equals(value) ? myRB.getImageIcon("EACStates.Checkmark_Icon") : null, SwingConstants.CENTER);
                // Opaque so the label paints its background over the cell.
                label.setOpaque(true);
                return label;
            } else {
                return super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, col);
            }
        }

    }

}
