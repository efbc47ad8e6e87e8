/*
 * Collects RF simulation input and shows its result in a tab. The inputs are an antenna, paired
 * downlink (TX) and uplink (RX) carrier tables, and intermodulation orders 3, 5, 7 and 9. The
 * Simulate action builds an RFSimulationRequestObject from the current table rows, puts a progress
 * icon in the graph panel, disables the inputs and passes the request to the
 * RFSimulationViewListener. When updateGraphPanelCompleted receives the graphs, it lays them out
 * and enables the controls again. While the listener reports a run in progress, antenna list
 * updates are kept in a queue; setQueuedAntennas replays them later. Components are created and
 * wired in the constructor, but they are placed on the panel only when buildUI runs.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;
import com.nokia.em.bts.common.rf.view.simulation.listener.RFSimulationViewListener;
import com.nokia.em.bts.common.rf.view.simulation.listenerimpl.RFSimulationEARFCNFieldValidator;
import com.nokia.em.bts.common.rf.view.simulation.listenerimpl.RFSimulationTableListSelectionUpdater;
import com.nokia.em.bts.common.rf.view.simulation.listenerimpl.RFSimulationTableModelListenerImpl;
import com.nokia.em.bts.common.rf.view.simulation.listenerimpl.RFSimulationTableUpdater;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationRXTableBandwidthEditor;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationRXTableModel;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTXTableBandwidthEditor;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTXTableModel;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTableARFCNEditor;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTableCellIdEditor;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTableFreqBandEditor;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.RFTabView;
import com.nokia.em.bts.common.rf.view.test.RFViewProviderChangeHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class RFSimulationTabView implements RFTabView {

    /**
     * MigLayout constraint strings for the layout methods below: "span" and "split" merge or share
     * cells, "wrap" ends a row, and "push"/"grow" hand extra space to a component.
     */
    private static final String PROGRESS_LABEL_CONSTRAINT = "push, align center";
    private static final String RF_SIMULATION_TITLE_CONSTRAINT = "span, wrap unrelated";
    private static final String SIMULATE_BUTTON_CONSTRAINT = "span, wrap 0";
    private static final String GRAPH_PANEL_CONSTRAINT = "push, grow, span";
    private static final String ANTENNA_COMBOBOX_LABEL_CONSTRAINT = "split 2";
    private static final String TX_TABLE_LABEL_CONSTRAINT = "pushx 0, growx 0";
    private static final String RX_TABLE_LABEL_CONSTRAINT = "wrap, pushx, growx";
    private static final String RX_TABLE_HEADER_CONSTRAINT = "wrap 0";
    private static final String WRAP = "wrap";
    private static final String INTERMODULATION_LABEL_CONSTRAINT = "split 5";
    private static final String WRAP_UNRELATED = "wrap unrelated";
    private static final String GRAPH_HEARDER_CONSTRAINT = "al center, pushx, growx, span, wrap 6";
    private static final String GRAPHS_CONSTAINT = "wrap 0, push, grow, span";
    private static final String SAVE_BITTON_CONSTRAINT = "al right";
    private static final String PRINT_BUTTON_CONSTRAINT = "gapright 47";
    private static final String INS_0 = "ins 0";

    private static final String TAB_PANEL_NAME = "RFSimulationTabPanel";
    private static final String TAB_NAME_BUNDLE_KEY = "RFSimulationTabPanel_Name";
    /**
     * Position reported to the tab host through getTabIndex.
     */
    private static final int TAB_INDEX = 2;

    /**
     * The tab panel is wrapped in this scroll pane; the scroll pane is what getHeadTabComponent
     * returns and what carries the focus listener.
     */
    private final PPanel myTabPanel = new PPanel(new MigLayout());
    private final PScrollPane myScrollPane = new PScrollPane(myTabPanel);

    /**
     * enabledParameterComponents switches every direct child of this panel on or off together,
     * including the bare table headers and tables.
     */
    private final PPanel myInputPanel = new PPanel(new MigLayout("insets 0 0 0 0"));
    private final PComboBox myAntennaComboBox =  new PComboBox();
    private final PTable myTXTable = new PTable();
    private final PTable myRXTable = new PTable();
    private final RFSimulationTXTableModel myTXTableModel = new RFSimulationTXTableModel();
    /**
     * The field starts with the limits 0..Integer.MAX_VALUE. updateEARFCNRange narrows them per TX
     * row, and the field doubles as the cell editor of TX column 3.
     */
    private final PTextField myEARFCNField = TextFieldFactory.createIntegerTextField(0, Integer.MAX_VALUE);
    /**
     * The RX model is built from the TX model, so the TX model field has to be declared first.
     */
    private final RFSimulationRXTableModel myRXTableModel = new RFSimulationRXTableModel(myTXTableModel);
    private final PLabel myEARFCNRangeLabel = PLabel.createLabel();
    /**
     * All four orders start selected; the check box text ("3" to "9") is the exact value placed in
     * the request.
     */
    private final PCheckBox myIntermodulationCheckBox3 = new PCheckBox("3", true);
    private final PCheckBox myIntermodulationCheckBox5 = new PCheckBox("5", true);
    private final PCheckBox myIntermodulationCheckBox7 = new PCheckBox("7", true);
    private final PCheckBox myIntermodulationCheckBox9 = new PCheckBox("9", true);
    /**
     * Assigned in the constructor because its action needs method references to this instance.
     */
    private final JButton mySimulateButton;
    private final JLabel myProgressLabel = new JLabel(CommonIcons.getProgressOngoingIcon40());
    /**
     * With hidemode 2, hidden children collapse to zero size instead of leaving gaps.
     */
    private final JPanel myGraphPanel = new JPanel(new MigLayout(INS_0 + ", hidemode 2"));

    private final PToolButton mySaveButton = new PToolButton(CommonIcons.getSaveAsIcon());
    private final PToolButton myPrintButton = new PToolButton(CommonIcons.getPrintIcon());

    /**
     * Supplies the antennas, the in-progress flag, simulate and stopSimulation; every enable
     * decision in this class consults it.
     */
    private RFSimulationViewListener myViewListener;
    /**
     * Attached as a focus listener to the EARFCN field and to the band and bandwidth editors. Its
     * error balloon is also closed and reopened by the popup methods.
     */
    private final RFSimulationEARFCNFieldValidator myEARFCNFieldValidator = new RFSimulationEARFCNFieldValidator(myTXTable);
    private final RFSimulationTableModelListenerImpl myTableModelListener = new RFSimulationTableModelListenerImpl(this);

    /**
     * isTablesValuesValid checks both validators before the Simulate button can be enabled.
     */
    private final RFTableModelValidator myTXTableModelValidator = new RFTableModelValidator(myTXTableModel);
    private final RFTableModelValidator myRXTableModelValidator = new RFTableModelValidator(myRXTableModel);

    /**
     * Listens for item changes on the antenna combo box; setAntennas detaches it while
     * repopulating.
     */
    private final RFSimulationTableUpdater myTableUpdater = new RFSimulationTableUpdater(myTXTableModel, myRXTableModel,
            this);

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * One entry per antenna list that arrived during a simulation, kept in arrival order until
     * setQueuedAntennas replays them.
     */
    private final List<List<RFAntenna>> myAntennaListQueue = new ArrayList<>();

    public RFSimulationTabView(RFSimulationViewListener listener) {
        // Must be set before initUI, which reads the antenna list from the listener.
        myViewListener = listener;
        // The action gets createSimulationRequestObject as the source of the request and
        // simulateData as the handler that receives it.
        mySimulateButton = new PButton(new RFDefaultSimulateAction(this::simulateData,
                this::createSimulationRequestObject, "RFSimulationTabPanel_SimulateButton"));
        initUI();
    }

    // On Simulate btn press
    private void simulateData(RFSimulationRequestObject requestObject) {
        // The progress placeholder is posted with invokeLater, so the graph panel changes on the
        // event thread after this handler returns.
        updateGraphPanelStarted();
        // With false passed in, the inputs are always disabled here, whatever the listener
        // reports.
        enabledParameterComponents(false);
        // The button is always disabled here; the tooltip says a simulation is ongoing.
        enabledSimulateButton(false, myRB.getString("RFSimulationTabPanel_SimulateButton_SimulationOngoing_DisabledToolTip"));

        myViewListener.simulate(requestObject);
    }

    private void updateGraphPanelStarted() {
        // removeAll drops the earlier header and graphs, so only the progress label remains until
        // completion.
        SwingUtilities.invokeLater(() -> {
            myGraphPanel.removeAll();
            myGraphPanel.add(myProgressLabel, PROGRESS_LABEL_CONSTRAINT);
            myGraphPanel.revalidate();
            myGraphPanel.repaint();
        });
    }

    private void enabledParameterComponents(boolean isEnabled) {
        // Both conditions must hold: passing true during a run still disables everything, because
        // isSimulationOngoing wins.
        boolean isToBeEnabled = !myViewListener.isSimulationOngoing() && isEnabled;
        // Only direct children are touched; editors inside the tables are not visited separately.
        Arrays.asList(myInputPanel.getComponents()).forEach(components -> components.setEnabled(isToBeEnabled));
    }

    private RFSimulationRequestObject createSimulationRequestObject() {
        // When the selection is not an RFAntenna, or nothing is selected, the request carries a
        // null antenna.
        RFAntenna antenna = myAntennaComboBox.getSelectedItem() instanceof RFAntenna ? (RFAntenna) myAntennaComboBox.getSelectedItem() : null;
        return new RFSimulationRequestObject.Builder(antenna, getSelectedCellData()).intermodulation(getSelectedIntermodulation()).build();
    }

    /**
     * Builds one entry per TX row whose cell id is neither null nor empty, with RX values read
     * from the same row index. For example, ids "A", "" and null in rows 0 to 2 yield a single
     * entry for row 0.
     */
    private List<RFSimulationCellRequestData> getSelectedCellData() {
        List<RFSimulationCellRequestData> cells = new ArrayList<>();

        for (int row = 0; row < myTXTableModel.getRowCount(); row++) {
            String selectedCellId = myTXTableModel.getSelectedCellId(row);
            if (Optional.ofNullable(selectedCellId).isPresent() && !selectedCellId.isEmpty()) {
                cells.add(new RFSimulationCellRequestData.Builder(selectedCellId)
                        .frequencyBand(myTXTableModel.getSelectedFreqBand(row))
                        .txBandwidth(myTXTableModel.getSelectedBandwith(row))
                        .txArfcn(myTXTableModel.getSelectedTxArfcn(row))
                        .txCenterFrequency(myTXTableModel.getSelectedCenterFreq(row))
                        .rxBandwidth(myRXTableModel.getSelectedBandwith(row))
                        .rxArfcn(myRXTableModel.getSelectedRxArfcn(row))
                        .rxCenterFrequency(myRXTableModel.getSelectedCenterFreq(row))
                        .build());
            }
        }
        return cells;
    }

    /**
     * Unchecked orders are stored as null and filtered out, which keeps the order 3, 5, 7, 9. With
     * 3 and 7 checked the result is ["3", "7"]; with none checked it is an empty list.
     */
    private List<String> getSelectedIntermodulation() {
        List<String> intermodulation = new ArrayList<>();
        intermodulation.add(myIntermodulationCheckBox3.isSelected() ? myIntermodulationCheckBox3.getText() : null);
        intermodulation.add(myIntermodulationCheckBox5.isSelected() ? myIntermodulationCheckBox5.getText() : null);
        intermodulation.add(myIntermodulationCheckBox7.isSelected() ? myIntermodulationCheckBox7.getText() : null);
        intermodulation.add(myIntermodulationCheckBox9.isSelected() ? myIntermodulationCheckBox9.getText() : null);

        return intermodulation.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    private void initUI() {
        // The antenna combo box is initialized before the tables, so the TX model already holds
        // the chosen antenna when the tables attach their renderers and editors.
        initializeHelpMenu();
        myScrollPane.addFocusListener(new RFSimulationTabViewFocusListener());
        myTabPanel.setName(TAB_PANEL_NAME);
        initializeAntennaComboBox();
        initializeTXTable();
        initializeRXTable();
        initializeGraphPanelButtons();
    }

    private void initializeHelpMenu() {
        // Registers a context-sensitive help action on the tab panel that opens the simulation
        // help topic.
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        AbstractAction helpAction = new AbstractAction(myRB.getString("RF_HelpMenu_Text")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                help.showHelp("BTS_RFMonitoringSimulation");
            }
        };

        help.addContextSensitiveHelpAction(myTabPanel, helpAction);
    }

    private void initializeAntennaComboBox() {
        myAntennaComboBox.setMandatoryEntry(true);
        // Unlike setAntennas, the updater is attached before the first fill, so selection changes
        // made while the combo box is populated reach it.
        myAntennaComboBox.addItemListener(myTableUpdater);
        setNewAntennas(myViewListener.getAntennas());
    }

    private void setNewAntennas(List<RFAntenna> antennas) {
        // The previous selection is read before removeAllItems so it can be restored by matching
        // afterwards.
        RFAntenna selectedAntenna = myAntennaComboBox.getSelectedItem() instanceof RFAntenna ? (RFAntenna) myAntennaComboBox.getSelectedItem() : null;
        myAntennaComboBox.removeAllItems();
        // The NEW_ANTENNA placeholder always comes first, ahead of the real antennas.
        myAntennaComboBox.addItem(RFSimulationTXTableModel.NEW_ANTENNA);

        antennas.forEach(myAntennaComboBox::addItem);
        setSelectedAntenna(antennas, selectedAntenna);
    }

    /**
     * When a matching antenna exists, it is selected and pushed into the TX model, and RX values
     * are refreshed. Otherwise the placeholder is selected.
     */
    private void setSelectedAntenna(List<RFAntenna> antennas, RFAntenna selectedAntenna) {
        Optional<RFAntenna> correspondingAntenna = findCorrespondingAntenna(antennas, selectedAntenna);
        if (correspondingAntenna.isPresent()) {
            myAntennaComboBox.setSelectedItem(correspondingAntenna.get());
            myTXTableModel.setSelectedAntenna(correspondingAntenna.get());
            myRXTableModel.updateTableValues();
        } else {
            myAntennaComboBox.setSelectedItem(RFSimulationTXTableModel.NEW_ANTENNA);
            // The models are cleared only when a real antenna had been selected before; an update
            // while the placeholder is active leaves the tables untouched.
            if (Optional.ofNullable(selectedAntenna).isPresent()) {
                myTXTableModel.setSelectedAntenna(null);
                myRXTableModel.updateTableValues();
            }
        }
    }

    /**
     * Returns the first antenna in the new list that matches the previous selection, or empty when
     * the previous selection is null.
     */
    private Optional<RFAntenna> findCorrespondingAntenna(List<RFAntenna> antennaModels, RFAntenna selectedAntenna) {
        return antennaModels.stream()
                .filter(antenna -> isAntennaEqual(selectedAntenna, antenna))
                .findFirst();
    }

    private boolean isAntennaEqual(RFAntenna selectedAntenna, RFAntenna antenna) {
        // Matching compares toString values, not equals, so a new object describing the same
        // antenna is recognised.
        return  Optional.ofNullable(selectedAntenna).isPresent() && selectedAntenna.toString().equals(antenna.toString());
    }

    private void initializeTXTable() {
        myTXTable.setModel(myTXTableModel);
        myTXTable.getTableHeader().setReorderingAllowed(false);
        myTXTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selection listeners are cross-wired: the TX handler is given the RX table here, and
        // initializeRXTable gives the RX handler the TX table.
        myTXTable.getSelectionModel().addListSelectionListener(new RFSimulationTableListSelectionUpdater(myRXTable, this));
        myTXTableModel.addRFTableModelListener(myTableModelListener);
        // The same listener object receives both the RF-specific events and standard table model
        // events.
        myTXTableModel.addTableModelListener(myTableModelListener);

        myEARFCNField.setMandatoryEntry(true);
        myEARFCNField.addFocusListener(myEARFCNFieldValidator);

        TableColumnModel columnModel = myTXTable.getColumnModel();

        // The column indexes assume the TX model's order: cell id, frequency band, bandwidth, then
        // the ARFCN column edited by myEARFCNField.
        columnModel.getColumn(0).setCellRenderer(new PComboBoxRenderer(JLabel.LEFT));
        columnModel.getColumn(1).setCellRenderer(new PComboBoxRenderer(JLabel.LEFT));
        columnModel.getColumn(2).setCellRenderer(new PComboBoxRenderer(JLabel.RIGHT));

        PComboBox freqBandComboBox = new PComboBox(JLabel.LEFT);
        // The band and bandwidth editor combo boxes also send focus events to the EARFCN
        // validator, so it sees focus leaving those editors too.
        freqBandComboBox.addFocusListener(myEARFCNFieldValidator);

        PComboBox bandwidthComboBox = new PComboBox(JLabel.RIGHT);
        bandwidthComboBox.addFocusListener(myEARFCNFieldValidator);

        columnModel.getColumn(0).setCellEditor(new RFSimulationTableCellIdEditor(new PComboBox(JLabel.LEFT)));
        columnModel.getColumn(1).setCellEditor(new RFSimulationTableFreqBandEditor(freqBandComboBox));
        columnModel.getColumn(2).setCellEditor(new RFSimulationTXTableBandwidthEditor(bandwidthComboBox));
        columnModel.getColumn(3).setCellEditor(new RFSimulationTableARFCNEditor(myEARFCNField));

        // Minimum widths go through ScaleUtils so they follow the display scaling.
        columnModel.getColumn(0).setMinWidth(ScaleUtils.scale(75));
        columnModel.getColumn(1).setMinWidth(ScaleUtils.scale(150));

        myTXTable.packCells(12);
    }

    private void initializeRXTable() {
        myRXTable.setModel(myRXTableModel);
        myRXTable.getTableHeader().setReorderingAllowed(false);
        myRXTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myRXTableModel.addRFTableModelListener(myTableModelListener);
        myRXTableModel.addTableModelListener(myTableModelListener);

        TableColumnModel columnModel = myRXTable.getColumnModel();
        // RX columns 1 to 3 show right-aligned plain text unless the bandwidth override below
        // applies.
        columnModel.getColumn(0).setMinWidth(ScaleUtils.scale(75));
        columnModel.getColumn(1).setCellRenderer(new PTableCellRenderer(JLabel.RIGHT));
        columnModel.getColumn(2).setCellRenderer(new PTableCellRenderer(JLabel.RIGHT));
        columnModel.getColumn(3).setCellRenderer(new PTableCellRenderer(JLabel.RIGHT));

        RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        // The uplink bandwidth column becomes an editable combo box only when the provider's
        // allowed uplink bandwidths do not contain the "notModifiableParameter" marker; otherwise
        // it stays read-only text.
        if (!carrierProvider.getAllowedUplinkBandwidths().contains("notModifiableParameter")) {
            columnModel.getColumn(1).setCellRenderer(new PComboBoxRenderer(JLabel.RIGHT));
            columnModel.getColumn(1).setCellEditor(new RFSimulationRXTableBandwidthEditor(new PComboBox(JLabel.RIGHT)));
        }

        myRXTable.getSelectionModel().addListSelectionListener(new RFSimulationTableListSelectionUpdater(myTXTable, this));

        myRXTable.packCells(12);
    }

    private void initializeGraphPanelButtons() {
        mySaveButton.setToolTipText(myRB.getString("RFSimulationTabPanel_SaveButton_TooltipText"));
        mySaveButton.setFocusable(true);
        // The save and print actions receive this view rather than a fixed component.
        mySaveButton.addActionListener(new RFSimulationViewSaveAction(this));

        myPrintButton.setToolTipText(myRB.getString("RFSimulationTabPanel_PrintButton_TooltipText"));
        myPrintButton.setFocusable(true);
        myPrintButton.addActionListener(new RFSimulationViewPrintAction(this));
    }

    @Override
    public void buildUI() {
        // The input panel is filled before it is added, so the tab panel receives it complete.
        layoutInputPanel();

        myTabPanel.add(PLabel.createHeader(myRB.getString("RFSimulationTabPanel_Title")), RF_SIMULATION_TITLE_CONSTRAINT);
        myTabPanel.add(myInputPanel, WRAP);
        myTabPanel.add(mySimulateButton, SIMULATE_BUTTON_CONSTRAINT);
        // Added last with push/grow, so the graph panel takes all space left below the inputs.
        myTabPanel.add(myGraphPanel, GRAPH_PANEL_CONSTRAINT);
    }

    private void layoutInputPanel() {
        // "split 2" lets the label and the antenna combo box share one cell.
        myInputPanel.add(getAntennaComboBoxLabel(), ANTENNA_COMBOBOX_LABEL_CONSTRAINT);
        myInputPanel.add(myAntennaComboBox, WRAP_UNRELATED);

        myInputPanel.add(PLabel.createLabel(myRB.getString("RFSimulationTabPanel_DownlinkCarriersTable_Text")), TX_TABLE_LABEL_CONSTRAINT);
        myInputPanel.add(PLabel.createLabel(myRB.getString("RFSimulationTabPanel_UplinkCarriersTable_Text")), RX_TABLE_LABEL_CONSTRAINT);

        // The tables are not inside scroll panes, so Swing would not show their headers on its
        // own; they are added as separate components in the row above the tables.
        myInputPanel.add(myTXTable.getTableHeader());
        myInputPanel.add(myRXTable.getTableHeader(), RX_TABLE_HEADER_CONSTRAINT);
        myInputPanel.add(myTXTable);
        myInputPanel.add(myRXTable, WRAP_UNRELATED);

        myInputPanel.add(PLabel.createTitle(myRB.getString("RFSimulationTabPanel_AllowedARFCN")), WRAP);
        myInputPanel.add(myEARFCNRangeLabel, WRAP_UNRELATED);

        // "split 5" places the label and the four check boxes in one cell on a single row.
        myInputPanel.add(getIntermodulationLabel(), INTERMODULATION_LABEL_CONSTRAINT);
        myInputPanel.add(myIntermodulationCheckBox3);
        myInputPanel.add(myIntermodulationCheckBox5);
        myInputPanel.add(myIntermodulationCheckBox7);
        myInputPanel.add(myIntermodulationCheckBox9, WRAP_UNRELATED);
    }

    private PLabel getAntennaComboBoxLabel() {
        PLabel antennaLabel = PLabel.createSystemText();
        antennaLabel.setName("RFSimulationTabPanel_SimulatedAntenna");
        // Links the label to the combo box, so a mnemonic or assistive technology targets the
        // combo box.
        antennaLabel.setLabelFor(myAntennaComboBox);
        return antennaLabel;
    }

    private Component getIntermodulationLabel() {
        PLabel intermodulationLabel = PLabel.createSystemText();
        intermodulationLabel.setName("RFSimulationTabPanel_IntermodulationCheckBox");
        intermodulationLabel.setLabelFor(myIntermodulationCheckBox3);
        return intermodulationLabel;
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public JComponent getHeadTabComponent() {
        return myScrollPane;
    }

    @Override
    public String getTabNameBundleKey() {
        return TAB_NAME_BUNDLE_KEY;
    }

    @Override
    public int getTabIndex() {
        return TAB_INDEX;
    }

    public void updateAntennaComboxBox(List<RFAntenna> antennas) {
        if (myViewListener.isSimulationOngoing()) {
            // During a run each incoming list is queued rather than dropped, so a list that
            // arrives later is replayed after an earlier one.
            myAntennaListQueue.add(antennas);
        } else {
            setAntennas(antennas);
        }
    }

    private void setAntennas(List<RFAntenna> antennas) {
        // The updater is detached while the items are cleared and refilled, so those selection
        // changes are not forwarded; setSelectedAntenna updates the models directly instead.
        myAntennaComboBox.removeItemListener(myTableUpdater);
        setNewAntennas(antennas);
        myAntennaComboBox.addItemListener(myTableUpdater);
    }

    @Override
    public void closePopupComponents() {
        // Hiding the tab's popups means hiding the EARFCN validator's error balloon.
        closeErrorBalloon();
    }

    public void closeErrorBalloon() {
        myEARFCNFieldValidator.closeErrorBalloon();
    }

    @Override
    public void openPopupComponents() {
        myEARFCNFieldValidator.reopenErrorBalloon();
    }

    /**
     * Sets the ARFCN range label and the field limits for the given TX row.
     */
    public void updateEARFCNRange(int row) {
        RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);

        String selectedFreqBand = myTXTableModel.getSelectedFreqBand(row);
        Double selectedBandwith = myTXTableModel.getSelectedBandwith(row);
        // The cast holds because createIntegerTextField supplies an IntegerDocument.
        IntegerDocument doc = (IntegerDocument)myEARFCNField.getDocument();

        // A range is applied only when a band is set and either a bandwidth is set or uplink
        // bandwidths are modifiable.
        if (Optional.ofNullable(selectedFreqBand).isPresent() &&
                (Optional.ofNullable(selectedBandwith).isPresent() || !carrierProvider.getAllowedUplinkBandwidths().contains("notModifiableParameter"))) {
            int utraFreqBand = RFCellDataUtils.getUtraFreqBandAsInt(selectedFreqBand);
            // The label shows the band's range for a bandwidth of 0.0.
            myEARFCNRangeLabel.setText(selectedFreqBand + ": "+ carrierProvider.getDownlinkARFCNRange(utraFreqBand, 0.0));
            // The field limits come from the selected bandwidth instead; a returned array {a, b}
            // limits typed values to a..b.
            int[] arfcnRange = carrierProvider.getFullDownlinkARFCNRange(selectedBandwith, utraFreqBand);
            doc.setMinValue(arfcnRange[0]);
            doc.setMaxValue(arfcnRange[1]);
        } else {
            // Without a usable band, the limits revert to 0..Integer.MAX_VALUE; the label keeps
            // its text until clearEARFCNRange.
            doc.setMinValue(0);
            doc.setMaxValue(Integer.MAX_VALUE);
        }
    }

    public void enabledSimulateButton(boolean isEnabled, String disabledTooltip) {
        // The button is enabled only when no run is in progress, both tables pass validation, and
        // the caller allows it. When enabled, the tooltip is cleared to null; otherwise the
        // caller's text is shown.
        boolean isToEnabled = !myViewListener.isSimulationOngoing() && isTablesValuesValid() && isEnabled;
        String toolTip = isToEnabled ? null : (disabledTooltip);
        mySimulateButton.setEnabled(isToEnabled);
        mySimulateButton.setToolTipText(toolTip);
    }

    public boolean isTablesValuesValid() {
        // Valid means neither table has an invalid value or a missing mandatory value.
        return !myTXTableModelValidator.hasInvalidValue() && !myRXTableModelValidator.hasInvalidValue()
                && !myTXTableModelValidator.hasMissingMandatoryValue() && !myRXTableModelValidator.hasMissingMandatoryValue();
    }

    /**
     * Each queued list goes back through updateAntennaComboxBox, so it is queued again if a
     * simulation is still ongoing. The queue is emptied before replaying, so each list is
     * applied at most once.
     */
    public void setQueuedAntennas() {
        // A copy is iterated because updateAntennaComboxBox can add to myAntennaListQueue while
        // the replay is running.
        List<List<RFAntenna>> queuedAntennas = new ArrayList<>(myAntennaListQueue);
        myAntennaListQueue.clear();
        queuedAntennas.forEach(this::updateAntennaComboxBox);
    }

    /**
     * Runs on the caller's thread, not through invokeLater.
     */
    public void updateGraphPanelCompleted(RFVisualizeComponent component) {
        myGraphPanel.remove(myProgressLabel);
        // The header goes in at index 0 and the graphs after it, which is the order getGraphHeader
        // and getGraphs rely on.
        myGraphPanel.add(createGraphPanelHeader(), GRAPH_HEARDER_CONSTRAINT, 0);
        myGraphPanel.add(getGraphs(component), GRAPHS_CONSTAINT);
        // The inputs come back only if the listener no longer reports a run in progress.
        enabledParameterComponents(true);
        enabledSimulateButton(isTablesValuesValid(), myRB.getString("RFSimulationTabPanel_SimulateButton_IncompeletParameters_DisabledToolTip"));
        myGraphPanel.revalidate();
        myGraphPanel.repaint();
    }

    private JPanel createGraphPanelHeader() {
        JPanel titlePanel = new JPanel(new MigLayout(INS_0));
        titlePanel.add(PLabel.createHeader(myRB.getString("RFSimulationTabPanel_ChartHeader_Text")), "pushx, al center");
        // The same save and print buttons are reused; adding them to a new header takes them out
        // of any earlier header.
        titlePanel.add(mySaveButton, SAVE_BITTON_CONSTRAINT);
        titlePanel.add(myPrintButton, PRINT_BUTTON_CONSTRAINT);
        return titlePanel;
    }

    private JPanel getGraphs(RFVisualizeComponent component) {
        JPanel graphsPane = new JPanel(new MigLayout(INS_0));

        // When the graph and layout lists are the same size, each graph gets the constraint at its
        // own index; otherwise every graph is added with default constraints.
        if(component.isGraphToLayoutSizeEqual()) {
            for (int i = 0; i < component.getGraphs().size(); i++) {
                graphsPane.add(component.getGraphs().get(i), component.getLayout().get(i));
            }
        } else {
            component.getGraphs().forEach(graphsPane::add);
        }

        return graphsPane;
    }

    public Component getGraphHeader() {
        // Index 0 holds the header only after completion. While the progress label is shown, that
        // label is returned, and on an empty panel getComponent throws
        // ArrayIndexOutOfBoundsException.
        return myGraphPanel.getComponent(0);
    }

    public Component getGraphs() {
        // Index 1 exists only after updateGraphPanelCompleted; before that, getComponent throws
        // ArrayIndexOutOfBoundsException.
        return myGraphPanel.getComponent(1);
    }

    @Override
    public void notifyConnectionInterrupted() {
        // A lost connection stops any running simulation through the listener.
        myViewListener.stopSimulation();
    }

    @Override
    public void notifyConnectionResumed() {
        // Both calls still apply the in-progress check and, for the button, table validation.
        enabledParameterComponents(true);
        enabledSimulateButton(true, myRB.getString("RFSimulationTabPanel_SimulateButton_IncompeletParameters_DisabledToolTip"));
    }

    public void resetTabView() {
        // Queued on the event thread: graphs and the progress label are removed, and the
        // placeholder is selected. The antenna item listener stays attached, so a selection change
        // here reaches the table updater.
        SwingUtilities.invokeLater(() -> {
            myGraphPanel.removeAll();
            myGraphPanel.revalidate();
            myGraphPanel.repaint();
            myAntennaComboBox.setSelectedItem(RFSimulationTXTableModel.NEW_ANTENNA);
        });
    }

    @Override
    public void setViewProviderChangeHandler(RFViewProviderChangeHandler viewProviderChangeHandler) {
        // Not needed for view
    }

    public void clearEARFCNRange() {
        // Only the label is cleared; the EARFCN field keeps its current limits.
        myEARFCNRangeLabel.setText("");
    }

    /**
     * Fires when the scroll pane gains focus.
     */
    private class RFSimulationTabViewFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
            // Clears the root pane's default button, so Enter presses no default button in this
            // tab, then moves focus to the antenna combo box.
            myTabPanel.getRootPane().setDefaultButton(null);
            myAntennaComboBox.requestFocus();
        }

        @Override
        public void focusLost(FocusEvent e) {
            // NOOP
        }
    }
}
