/*
 * Builds and drives the "current values" tab of RX/TX monitoring. The tab has monitor and stop
 * buttons, a progress bar, an optical interface combo box, one label row per link parameter (some
 * with a reset button), a static parameter table and a measurement table. onSubscribe must come
 * first: it stores the parameter lists and measurement types, then calls initialize, which builds
 * every component and lays them out. onDataUpdate replaces the interface map, rebuilds the combo
 * box and calls refreshDisplayedData. That method, also reached when the combo selection changes,
 * looks up the selected link's hardware modules and pushes them into both table models. Button
 * clicks are forwarded to the registered view listeners, and the monitoring lifecycle callbacks
 * (pending, success, failure, timeout, interruption) switch the buttons, the ongoing flag and the
 * progress model between states.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelSubscriptionEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.SpecificDataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.EmptyOpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringViewFactory;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringViewListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues.AbstractRxTxMonitoringTable;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * One actionPerformed serves the monitor button, the stop button and the combo box, telling them
 * apart by event source. Reset buttons also register this listener but match none of its branches;
 * their own anonymous listener does the work.
 */
public class CurrentValueTabPanel extends RxTxMonitoringTabPanel implements ActionListener {

  private static final long serialVersionUID = 5225015004846778193L;

  private int myMeasurementTableHeight;
  private int myParameterTableHeight;

  private PLabel myStaticParametersTableLabel;
  private PLabel myMeasurementTableLabel;
  /**
   * Present only once createLinkParameterLabelPanel has run, which layoutUI does only when there
   * is more than one optical interface parameter. Every use therefore goes through ifPresent.
   */
  private Optional<PLabel> myLinkParametersLabel = Optional.empty();


  private PEditTable myStaticParameterTable;
  private RxTxMonitoringStaticParameterTableModel myStaticParameterTableModel;

  private MeasurementsTable myMeasurementsTable;
  private RxTxMonitoringMeasurementsTableModel myMeasurementsTableModel;

  private PButton myMonitorButton;
  private PButton myStopButton;
  /**
   * Placeholder item that clearComboBox puts in the otherwise empty combo box.
   * updateOpticalInterfaceComboBox compares index 0 against it to tell a real selection from the
   * placeholder.
   */
  private OpticalInterfaceIdentifier emptyComboBoxValue;

  /**
   * Error dialogs currently open from showErrorMessage, kept so that onConnectionInterruption can
   * dispose them all at once.
   */
  private List<JDialog> myErrorDialogs;

  private ProgressController myProgressController;
  private AbstractProgressUI myProgressView;
  private ProgressBarModel myProgressModel;

  private List<RxTxMonitoringViewListener> myListeners = new ArrayList<>();

  private RxTxMonitoringView myParentView;

  private JScrollPane myMeasurementScrollPane;
  private JScrollPane myStaticParameterScrollPane;
  /**
   * True from onMonitoringStartPending until a stop succeeds or a start fails. Together with
   * snapshot opening, it decides whether reset buttons may be enabled.
   */
  private Boolean myIsOperationOngoing = false;

  private RxTxMonitoringMeasurementFormatter myFormatter;

  private List<OpticalInterfaceParameter> myOptParameters;
  private List<StaticParameter> myStaticParameters;
  private List<MeasurementType> myMeasurementTypes;
  private List<OpticalInterfaceIdentifier> myOpticalInterfaceIdentifiers;
  /**
   * Keyed by link name, as onSpecificDataUpdate shows. onDataUpdate replaces it wholesale;
   * onSpecificDataUpdate replaces single entries.
   */
  private Map<String, OpticalInterface> myOpticalInterfaceMap;
  /**
   * Filled by createLinkParametersPanel with one entry per optical interface parameter. It holds
   * the caption label, the value label and, for resettable parameters, the reset button.
   */
  private Map<OpticalInterfaceParameter, OpticalInterfaceAttributeComponent> myOptIfAttributeValueLabelMap;

  /**
   * First and second hardware module of the selected link, or null when the link has fewer than
   * one or two modules. Both table models and the measurement header groups read them.
   */
  private HardwareModuleInfo myHwPort1;
  private HardwareModuleInfo myHwPort2;
  private RxTxMonitoringViewFactory myViewFactory;
  /**
   * Flag taken from the subscription event and passed on whenever identifiers or port names are
   * built.
   */
  private boolean myShouldGetPortNameInSiteConf;

  /**
   * Only stores collaborators. Components are created later in initialize, because the table
   * models need the parameter lists that arrive with onSubscribe.
   */
  public CurrentValueTabPanel(RxTxMonitoringView rxTxMonitoringView, RxTxMonitoringViewFactory viewFactory) {
    myParentView = rxTxMonitoringView;
    myErrorDialogs = new ArrayList<>();
    myFormatter = new RxTxMonitoringMeasurementFormatter();
    myViewFactory = viewFactory;
  }

  @Override
  public void resizeScrollPaneSize(int width, int height) {
    resizeMeasurementScrollPaneSize(width, height);
    resizeStaticParameterScrollPaneSize(width, height);
  }

  private void resizeMeasurementScrollPaneSize(int width, int height) {
    // Example: pane 200 px high, height -50, width 800 gives 150 px tall and 760 px wide, unless
    // 150 is below myMeasurementTableHeight, in which case that stored height is used instead.
    int tableHeight = myMeasurementScrollPane.getHeight();
    int newHeight = tableHeight + height;
    if (newHeight < myMeasurementTableHeight) {
      newHeight = myMeasurementTableHeight;
    }
    myMeasurementScrollPane.setSize(width - 40, newHeight);
    myMeasurementScrollPane.setMaximumSize(new Dimension(width - 40, newHeight));
    // Component.repaint(long) asks for a repaint within the given number of milliseconds, here 1.
    myMeasurementScrollPane.repaint(1);
  }

  private void resizeStaticParameterScrollPaneSize(int width, int height) {
    // Same scheme as the measurement pane, but 250 px narrower than the given width instead of 40.
    // Example: width 800 gives 550 px.
    int tableHeight = myStaticParameterScrollPane.getHeight();
    int newHeight = tableHeight + height;
    if (newHeight < myParameterTableHeight) {
      newHeight = myParameterTableHeight;
    }
    myStaticParameterScrollPane.setSize(width - 250, newHeight);
    myStaticParameterScrollPane.setMaximumSize(new Dimension(width - 250, newHeight));
    myStaticParameterScrollPane.repaint(1);
  }

  /**
   * Leaves only the placeholder in the combo box, so it is never truly empty. It also turns off
   * the parent view's save/print button and the interface components.
   */
  private void clearComboBox() {
    myOpticalInterfaceComboBox.removeAllItems();
    myOpticalInterfaceComboBoxModel.addElement(emptyComboBoxValue);
    myParentView.setSavePrintButton(false);
    disableOpticalInterfaceComponents();
  }

  /**
   * Builds and shows the dialog later on the Swing event thread, so it can be called from any
   * thread. The dialog is in myErrorDialogs only while setVisible(true) runs; when that call
   * returns it is removed and disposed.
   */
  protected void showErrorMessage(final String title, final String header, final String msg) {
    final CurrentValueTabPanel instance = this;
    SwingUtilities.invokeLater(() -> {
      JDialog dlg = StaticDialogs.getErrorDialogBox(instance, title, header, msg,
          new String[] {"ManagerDialogView.CloseButton"}, 0, null);
      myErrorDialogs.add(dlg);
      dlg.setVisible(true);

      myErrorDialogs.remove(dlg);
      dlg.dispose();
    });
  }

  /**
   * Disposes only dialogs that are still visible, then forgets all of them, including ones that
   * were already hidden.
   */
  private void closeErrorDialogs() {
    for (JDialog dlg : myErrorDialogs) {
      if ((dlg != null) && (dlg.isVisible())) {
        dlg.dispose();
      }
    }
    myErrorDialogs.clear();
  }

  @Override
  protected void initialize() {
    super.initialize();
    initializeLabels();
    initializeEmptyComboBoxValue();
    initializeComboBox();
    initializeProgressBar();
    initializeButtons();
    initializeStaticParameterTable();
    initializeMeasurementsTable();

    layoutUI();
  }

  private void initializeLabels() {
    myMeasurementTableLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValueMeasurements_Text"),
                            ClientProperties.LABEL_TITLE);

    myStaticParametersTableLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValueStaticParametersTableLabel_Text"),
                            ClientProperties.LABEL_TITLE);

    // Table titles start disabled. refreshOpticalInterfaceAttributes enables them once an
    // interface is shown, and clearOpticalInterfaceAttributes disables them again.
    myMeasurementTableLabel.setEnabled(false);
    myStaticParametersTableLabel.setEnabled(false);
  }

  private void initializeEmptyComboBoxValue() {
    emptyComboBoxValue = EmptyOpticalInterfaceIdentifier.getInstance();
  }

  private void initializeComboBox() {
    myOpticalInterfaceComboBox.addActionListener(this);
  }

  private void initializeButtons() {
    myMonitorButton = new PButton(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.Button.Monitor_Text"));
    myMonitorButton.setMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.CurrentValue.Button.Monitor_Mnemonic"));
    myMonitorButton.addActionListener(this);

    myStopButton = new PButton(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.Button.Stop_Text"));
    myStopButton.setMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.CurrentValue.Button.Stop_Mnemonic"));
    myStopButton.addActionListener(this);
    // Stop stays disabled until onMonitoringStartSuccess enables it.
    myStopButton.setEnabled(false);

    setButtonSize();
  }

  private void setButtonSize() {
    // Both buttons are pinned to the monitor button's preferred size, so they have identical fixed
    // dimensions.
    Dimension buttonDimension = new Dimension(myMonitorButton.getPreferredSize());
    myMonitorButton.setMaximumSize(buttonDimension);
    myMonitorButton.setPreferredSize(buttonDimension);
    myMonitorButton.setSize(buttonDimension);

    myStopButton.setMaximumSize(buttonDimension);
    myStopButton.setPreferredSize(buttonDimension);
    myStopButton.setSize(buttonDimension);
  }

  private void initializeProgressBar() {
    myProgressController = new ProgressController();
    myProgressView = new ProgressBarUI(myProgressController);
    myProgressModel = new ProgressBarModel();

    // This starting state matches what resetProgressBarTimer restores: state 2, blank text and
    // zero elapsed time.
    myProgressModel.setIndeterminated(true);
    myProgressModel.setProperty("animation", true);
    myProgressModel.setActionButtonVisible(false);
    myProgressModel.setTimeFieldVisible(true);
    myProgressModel.setProgressTextVisibile(true);
    myProgressModel.setProgressState(2);
    myProgressModel.setProgressText(" ");
    myProgressModel.setElapsedTime(0);

    myProgressController.setView(myProgressView);
    myProgressController.setModel(myProgressModel);

  }

  private void initializeStaticParameterTable() {
    myStaticParameterTableModel = myViewFactory.getStaticTableModel(myStaticParameters);
    // The factory's static table model must also be an AbstractTableModel, or this cast throws
    // ClassCastException.
    myStaticParameterTable = new PEditTable((AbstractTableModel) myStaticParameterTableModel);
    myStaticParameterTable.setEmptyText(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.StaticParameters.TableEmpty_Text"));
    myStaticParameterTable.setEnabled(false);
    myStaticParameterTable.setRowSelectionAllowed(true);
    myStaticParameterTable.setColumnSelectionAllowed(false);
    myStaticParameterTable.getTableHeader().setReorderingAllowed(false);
    myStaticParameterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myStaticParameterTable.packHeader();
    myStaticParameterTable.getTableHeader().setResizingAllowed(false);
  }

  private void initializeMeasurementsTable() {
    myMeasurementsTableModel = myViewFactory.getMeasurementTableModel(myMeasurementTypes);
    // Same requirement here: the measurement model must be an AbstractRxTxMonitoringTableModel.
    myMeasurementsTable = new MeasurementsTable((AbstractRxTxMonitoringTableModel) myMeasurementsTableModel);
    myMeasurementsTable.setEmptyText(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.Measurements.TableEmpty_Text"));
    myMeasurementsTable.setEnabled(false);

    // Column 0 gets an untitled header group. updateMeasurementTableHeaderGroup then adds groups
    // at the start and end link current columns, titled with port names, or empty while no ports
    // are known.
    myMeasurementsTable.addHeaderGroup(0, "");
    myMeasurementsTable.getTableHeader().setResizingAllowed(false);
    updateMeasurementTableHeaderGroup();

    myMeasurementsTable.setRowSelectionAllowed(true);
    myMeasurementsTable.setColumnSelectionAllowed(false);
    myMeasurementsTable.getTableHeader().setReorderingAllowed(false);
    myMeasurementsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The header is packed before the loop, so each column's preferred width reflects its header
    // text. That packed width is then kept as the column's minimum.
    myMeasurementsTable.packHeader();
    for (int columnIndex = 0; columnIndex < myMeasurementsTable.getColumnCount(); ++columnIndex) {
      TableColumn tableColumn = myMeasurementsTable.getColumnModel().getColumn(columnIndex);
      int minWidth = tableColumn.getPreferredWidth();
      // Every column except the two link time columns gets a plain renderer. Column 0 is widened
      // by 12 px; the others are sized from the start link current column.
      if ((columnIndex != myMeasurementsTableModel.getStartLinkTimeColumn())
          && (columnIndex != myMeasurementsTableModel.getEndLinkTimeColumn())) {
        if (columnIndex == 0) {

          int preferredWidth = tableColumn.getPreferredWidth();
          preferredWidth = preferredWidth + 12;
          tableColumn.setPreferredWidth(preferredWidth);
          tableColumn.setCellRenderer(new PDefaultTableCellRenderer(2));
        } else {
          // The source column's width is read again on each pass. Once the loop reaches the start
          // link current column and narrows it, later columns derive from that already narrowed
          // value.
          int currentPreferredWidth =
              myMeasurementsTable.getColumnModel().getColumn(myMeasurementsTableModel.getStartLinkCurrentColumn()).getPreferredWidth()
              - 35;
          tableColumn.setPreferredWidth(currentPreferredWidth);
          tableColumn.setHeaderRenderer(new CurrentMinMaxHeaderRenderer());
          tableColumn.setCellRenderer(new PDefaultTableCellRenderer(4));
        }
      } else {
        // Time columns are asked to shrink by 24 px and use TimestampCellRenderer, which is given
        // the table itself.
        int preferredWidth = tableColumn.getPreferredWidth();
        preferredWidth = preferredWidth - 24;
        tableColumn.setPreferredWidth(preferredWidth);
        tableColumn.setCellRenderer(new TimestampCellRenderer(myMeasurementsTable));
      }
      tableColumn.setMinWidth(minWidth);
    }
  }

  private void layoutUI() {
    // A single growing column with a 16 px left gap. Each section is added on its own row, with
    // the wrap gap setting the vertical space below it.
    setLayout(new MigLayout("", "16px[grow]"));

    PPanel monitorPanel = createMonitorPanel();
    PPanel comboBoxesPanel = createComboBoxesPanel();
    PPanel staticParametersLabelPanel = createStaticParameterLabelPanel();
    PPanel staticParametersTablePanel = createStaticParameterTablePanel();
    PPanel measurementsLabelPanel = createMeasurementsLabelPanel();
    PPanel measurementsTablePanel = createMeasurementsTablePanel();

    add(monitorPanel, "spanx, grow, wrap -2");
    add(comboBoxesPanel, "spanx, grow, wrap 2");
    // The "link parameters" title row appears only for more than one parameter. With exactly one,
    // its row appears without a title.
    if (myOptParameters.size() > 1) {
      add(createLinkParameterLabelPanel(), "grow, span, wrap");
    }
    add(createLinkParametersPanel(), "wrap 2");
    add(staticParametersLabelPanel, "grow, span, wrap 2");
    add(staticParametersTablePanel, "grow, span, wrap 9");
    add(measurementsLabelPanel, "grow, span, wrap 2");
    add(measurementsTablePanel, "grow, span, wrap");

  }

  private PButton createResetButton(OpticalInterfaceParameter optIf) {
    // The parameter's toString drives the text key, the mnemonic key and the button name. Example:
    // a parameter printing as X uses "RxTxMonitoring.CurrentValue.Button.Reset.X_Text".
    String additionalButtonKey = optIf.toString();
    PButton button = new PButton(RxTxMonitoringUtility
        .getString("RxTxMonitoring.CurrentValue.Button.Reset." + additionalButtonKey + "_Text"));
    button.setName(additionalButtonKey);
    button
        .setMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.CurrentValue.Button.Reset." + additionalButtonKey + "_Mnemonic"));

    button.addActionListener(this);

    Dimension buttonDimension = new Dimension(button.getPreferredSize());
    button.setMaximumSize(buttonDimension);
    button.setPreferredSize(buttonDimension);
    button.setSize(buttonDimension);

    // The actual reset action. It sends the currently selected link's dist name together with this
    // parameter to every listener.
    button.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        OpticalInterfaceIdentifier optIfId = (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.getSelectedItem();
        fireResetOpticalInterfaceParameterEvent(optIfId.getLinkDistName(), optIf);
      }
    });

    return button;

  }


  private PPanel createMonitorPanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[172px][]", "[]"));


    panel.add(myMonitorButton, "wrap");

    return panel;
  }

  /**
   * Row one holds the progress bar split with the stop button. Row two holds the interface label,
   * then the combo box split with the lost interface label.
   */
  private PPanel createComboBoxesPanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[]10[172px]", "[][][]"));


    panel.add(myProgressView, "gapleft 2px, spanx, split 2");
    panel.add(myStopButton, "wrap");
    panel.add(myOpticalInterfaceLabel, "gapleft 1px");
    panel.add(myOpticalInterfaceComboBox, "split 2");
    panel.add(myLostInterfaceLabel, "wrap");

    return panel;
  }

  private PPanel createLinkParameterLabelPanel() {
    // Creates the title label, stores it in the Optional so enable and disable calls can reach it,
    // and adds it disabled.
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow][300]", "[][]"));
    myLinkParametersLabel = Optional.of(createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.LinkParametersLabel_Text"),
        ClientProperties.LABEL_TITLE));
    myLinkParametersLabel.ifPresent(x -> {
      x.setEnabled(false);
      panel.add(x, "gapleft 1px, wrap");
    });
    return panel;
  }

  private PPanel createLinkParametersPanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));

    // A fresh map on every call, so the map always matches the components currently in the layout.
    myOptIfAttributeValueLabelMap = new HashMap<>();

    final PPanel valueParameterPanel = new PPanel(new MigLayout("insets 0 0 0 0", "[112][70][]"));
    // Rows in the reset panel are fixed at 14 px. MigLayout reuses the last row constraint for
    // every additional row.
    final PPanel resetButtonPanel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]", "[14!]"));

    for (OpticalInterfaceParameter optIfAttribute: myOptParameters) {
      PLabel attributeLabel = createLabel(
          RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.LinkParameters.Text." + optIfAttribute.toString()),
          ClientProperties.LABEL_SYSTEM_TEXT);
      PLabel attributeValueLabel = createLabel("", ClientProperties.LABEL_SYSTEM_TEXT);
      attributeValueLabel.setName(optIfAttribute.toString());
      attributeLabel.setEnabled(false);
      attributeValueLabel.setEnabled(false);

      valueParameterPanel.add(attributeLabel, "gapleft 1px, grow");
      valueParameterPanel.add(attributeValueLabel, "grow,wrap");

      // A wrapper panel is added for every parameter, even without a reset button. Row n of the
      // reset panel thus lines up with row n of the value panel.
      JPanel addtlPanel = new JPanel(new MigLayout("insets 0 0 0 0, align right"));

      OpticalInterfaceAttributeComponent optComponent;
      // Only resettable parameters get a button, which starts disabled. For other parameters the
      // component has no reset button, so callers check hasReset before touching one.
      if (optIfAttribute.hasReset()) {
        JButton additionalButton = createResetButton(optIfAttribute);
        additionalButton.setEnabled(false);
        addtlPanel.add(additionalButton, "align right");
        optComponent = new OpticalInterfaceAttributeComponent(attributeLabel, attributeValueLabel, (PButton) additionalButton);
      } else {
        optComponent = new OpticalInterfaceAttributeComponent(attributeLabel, attributeValueLabel);
      }
      resetButtonPanel.add(addtlPanel, "growx, wrap");
      myOptIfAttributeValueLabelMap.put(optIfAttribute, optComponent);
    }

    panel.add(valueParameterPanel, "grow");
    panel.add(resetButtonPanel, "grow");

    return panel;
  }

  private PPanel createStaticParameterLabelPanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow][300]", "[][]"));

    panel.add(myStaticParametersTableLabel, "gapleft 1px, wrap");

    return panel;
  }

  private PPanel createStaticParameterTablePanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow][300]"));

    myStaticParameterScrollPane = new JScrollPane(myStaticParameterTable);
    panel.add(myStaticParameterScrollPane, "spanx, grow");

    return panel;
  }

  private PPanel createMeasurementsLabelPanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]", "[][]"));

    panel.add(myMeasurementTableLabel, "gapleft 1px, grow, wrap");

    return panel;
  }

  private PPanel createMeasurementsTablePanel() {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]"));

    myMeasurementScrollPane = new JScrollPane(myMeasurementsTable);
    panel.add(myMeasurementScrollPane, "spanx, grow");

    return panel;
  }

  private void updateOpticalInterfaceComboBox() {
    // Rebuilds the combo box from myOpticalInterfaceIdentifiers while keeping the previous
    // selection. Items are matched by link dist name, not by identity, because the identifiers are
    // freshly created on every data update.
    boolean hasSelected = false;
    OpticalInterfaceIdentifier selected = null;

    myParentView.setSavePrintButton(true);

    boolean isOpticalInterfaceListChanged = checkIfOpticalInterfaceListChanged(myOpticalInterfaceIdentifiers);

    // When index 0 is the placeholder, no real interface was selected, so there is nothing to
    // restore.
    if (!emptyComboBoxValue.equals(myOpticalInterfaceComboBoxModel.getElementAt(0))) {
      selected = (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.getSelectedItem();
    }
    int selectedIndex = myOpticalInterfaceComboPopupList.getSelectedIndex();
    myOpticalInterfaceComboBoxModel.removeAllElements();

    for (OpticalInterfaceIdentifier identifier : myOpticalInterfaceIdentifiers) {
      myOpticalInterfaceComboBoxModel.addElement(identifier);
      if (selected != null && identifier.getLinkDistName().equals(selected.getLinkDistName())) {
        myOpticalInterfaceComboBoxModel.setSelectedItem(identifier);
        hasSelected = true;
      }
    }
    // The popup list index is restored only if it still fits. Example: old index 2 with a new list
    // of two items gives 2 > 2 false, so the selection is cleared to -1.
    myOpticalInterfaceComboPopupList
        .setSelectedIndex(myOpticalInterfaceComboBoxModel.getSize() > selectedIndex ? selectedIndex : -1);

    // If the old link has gone, or nothing was selected, the first interface is selected.
    if (!hasSelected && myOpticalInterfaceComboBoxModel.getSize() > 0) {
      Object firstElement = myOpticalInterfaceComboBoxModel.getElementAt(0);
      myOpticalInterfaceComboBoxModel.setSelectedItem(firstElement);
    }

    if (myOpticalInterfaceComboBoxModel.getSize() > 0) {
      enableOpticalInterfaceComponents();
    } else {
      // With no interfaces left, the box is reset to the placeholder and the interface components
      // are disabled.
      clearComboBox();
    }

    if (isOpticalInterfaceListChanged) {
      displayUpdatedInterfaceListBalloonMessage();
    }

  }

  private void refreshDisplayedData() {
    OpticalInterfaceIdentifier opticalInterfaceIdentifier =
        (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.getSelectedItem();

    // Attributes and ports are cleared first. A null or "<No optical link>" selection therefore
    // ends with both table models updated with null modules and all attribute labels blanked.
    clearOpticalInterfaceAttributes();
    myHwPort1 = null;
    myHwPort2 = null;

    if ((opticalInterfaceIdentifier != null)
        && (!"<No optical link>".equalsIgnoreCase(opticalInterfaceIdentifier.getLinkDistName()))) {

      final String linkDistName = opticalInterfaceIdentifier.getLinkDistName();

      List<HardwareModuleInfo> data = RxTxMonitoringUtility
          .getHardwareModuleListByDistName(myOpticalInterfaceMap, linkDistName);
      // Only the first two modules returned for the link are used; any further ones are ignored.
      myHwPort1 = data.size() > 0 ? data.get(0) : null;
      myHwPort2 = data.size() > 1 ? data.get(1) : null;

      final OpticalInterface opticalInterface = RxTxMonitoringUtility.getOpticalInterfaceByLinkDistName(myOpticalInterfaceMap, linkDistName);

      refreshOpticalInterfaceAttributes(opticalInterface);

      // Marks the link as lost when its identifier reports it deleted.
      myLostInterfaceLabel.setVisible(opticalInterfaceIdentifier.isDeleted());
    }


    myStaticParameterTableModel.updateTableData(myHwPort1, myHwPort2);
    myMeasurementsTableModel.updateTableData(myHwPort1, myHwPort2);
    // Headers are refreshed after the models, because the header texts and port names come from
    // the newly set data and ports.
    updateTableHeaders();

    repaint();
  }

  public void refreshOpticalInterfaceAttributes(OpticalInterface optInterface) {
    myLinkParametersLabel.ifPresent(label -> label.setEnabled(true));
    myOptIfAttributeValueLabelMap.forEach((optIf, component) -> {
      // Missing parameter values or units become empty strings before the formatter combines them.
      String value = myFormatter
          .appendUnitToValidValue(optInterface.getOpticalInterfaceParameter(optIf).orElse(""),
              optInterface.getOpticalInterfaceParameterUnit(optIf).orElse(""));

      component.getLabel().setEnabled(true);
      component.getValueLabel().setEnabled(true);
      component.getValueLabel().setText(value);

      // The reset button is touched only for a non-blank value when resetting is allowed;
      // otherwise it keeps the disabled state clearOpticalInterfaceAttributes gave it. When
      // allowed, it is enabled unless the trimmed text is exactly "0".
      if (!value.trim().isEmpty() && shouldResetButtonBeEnabled(optIf)) {
        component.getResetButton().setEnabled(!"0".equals(value.trim()));
      }
    });

    myMeasurementTableLabel.setEnabled(true);
    myMeasurementsTable.setEnabled(true);
    myStaticParametersTableLabel.setEnabled(true);
    myStaticParameterTable.setEnabled(true);

    myMeasurementsTable.getTableHeader().setResizingAllowed(true);
    myStaticParameterTable.getTableHeader().setResizingAllowed(true);

  }

  public boolean shouldResetButtonBeEnabled(OpticalInterfaceParameter optIf) {
    // Allowed only for resettable parameters, while monitoring is ongoing or a snapshot is being
    // opened.
    return (optIf.hasReset()) && (myIsOperationOngoing || isSnapshotOpening());
  }

  /**
   * Undoes refreshOpticalInterfaceAttributes: everything is disabled, value texts are emptied and
   * column resizing is blocked.
   */
  public void clearOpticalInterfaceAttributes() {
    myStaticParametersTableLabel.setEnabled(false);
    myStaticParameterTable.setEnabled(false);

    myMeasurementTableLabel.setEnabled(false);
    myMeasurementsTable.setEnabled(false);

    myMeasurementsTable.getTableHeader().setResizingAllowed(false);
    myStaticParameterTable.getTableHeader().setResizingAllowed(false);

    myLinkParametersLabel.ifPresent(label -> label.setEnabled(false));
    myOptIfAttributeValueLabelMap.forEach((optIf, component) -> {
      component.getLabel().setEnabled(false);
      component.getValueLabel().setEnabled(false);
      component.getValueLabel().setText("");
    });

    disableAllOptIfResetButtons();
  }

  private void disableAllOptIfResetButtons() {
    myOptIfAttributeValueLabelMap.forEach((optIf, component) -> {
      if (optIf.hasReset()) {
        component.getResetButton().setEnabled(false);
      }
    });
  }

  private void updateTableHeaders() {
    updateMeasurementTableHeaderGroup();

    // Header names for static columns 1 and 2 are read again from the model, because
    // updateTableData can change them.
    myStaticParameterTable.getColumnModel().getColumn(1).setHeaderValue(myStaticParameterTableModel.getHeaderName(1));
    myStaticParameterTable.getColumnModel().getColumn(2).setHeaderValue(myStaticParameterTableModel.getHeaderName(2));

    JTableHeader tableHeader = myStaticParameterTable.getTableHeader();
    for (int columnIndex = 0; columnIndex < myStaticParameterTable.getColumnCount(); ++columnIndex) {
      TableColumn tableColumn = myStaticParameterTable.getColumnModel().getColumn(columnIndex);
      String value = (String) myStaticParameterTable.getColumnModel().getColumn(columnIndex).getHeaderValue();
      FontMetrics headerFontMetrics = tableHeader.getFontMetrics(tableHeader.getFont());
      // Each column's minimum width is its header text width plus 10 px. Example: a header 60 px
      // wide gives a 70 px minimum. Header values must be Strings, or the cast above fails.
      tableColumn.setMinWidth(10 + headerFontMetrics.stringWidth(value));
    }

  }

  private void updateMeasurementTableHeaderGroup() {
    // Group titles are recomputed from the current ports, and are empty while a port is null.
    myMeasurementsTable.addHeaderGroup(myMeasurementsTableModel.getStartLinkCurrentColumn(),
        (myHwPort1 == null) ? "" : RxTxMonitoringUtility.getPortName(myHwPort1, myShouldGetPortNameInSiteConf));
    myMeasurementsTable.addHeaderGroup(myMeasurementsTableModel.getEndLinkCurrentColumn(),
        (myHwPort2 == null) ? "" : RxTxMonitoringUtility.getPortName(myHwPort2, myShouldGetPortNameInSiteConf));
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    Object obj = ae.getSource();
    if (obj.equals(myMonitorButton)) {
      fireStartMonitorEvent();
    } else if (obj.equals(myStopButton)) {
      fireStopMonitorEvent();
    } else if (obj.equals(myOpticalInterfaceComboBox)) {
      refreshDisplayedData();
    }
  }

  /**
   * The four progress methods each set one progress state number: start sets 0, stop 1, reset 2
   * and fail 3.
   */
  public void startProgressBarTimer() {
    myProgressModel.setProgressState(0);
    myProgressModel.startElapsedTimeTimer();
  }

  public void setProgressBarText(String string) {
    myProgressModel.setProgressText(string);
  }

  @Override
  public void resetProgressBarTimer() {
    myProgressModel.setProgressState(2);
    myProgressModel.setProgressText(" ");
    myProgressModel.setElapsedTime(0);
  }

  public void stopProgressBarTimer() {
    myProgressModel.setProgressState(1);
    myProgressModel.stopElapsedTimeTimer();
  }

  public void failProgress() {
    myProgressModel.setProgressState(3);
  }

  public void setRxTxOperationOngoing(Boolean isOperationOngoing) {
    myIsOperationOngoing = isOperationOngoing;
  }

  @Override
  public void addTabPanelListener(RxTxMonitoringViewListener viewListener) {
    myListeners.add(viewListener);
  }

  /**
   * Listeners are notified in registration order, on the calling thread.
   */
  private void fireStartMonitorEvent() {
    for (RxTxMonitoringViewListener listener: myListeners) {
      listener.onStartMonitoring();
    }
  }

  private void fireStopMonitorEvent() {
    for (RxTxMonitoringViewListener listener: myListeners) {
      listener.onStopMonitoring();
    }
  }

  private void fireResetOpticalInterfaceParameterEvent(String optIfDistName, OpticalInterfaceParameter optParam) {
    for (RxTxMonitoringViewListener listener: myListeners) {
      listener.onOpticalInterfaceParameterReset(optIfDistName, optParam);
    }
  }

  /**
   * After a failed start the tab returns to idle. The timer is stopped before failProgress, so the
   * final state is 3, not the 1 that stopProgressBarTimer sets.
   */
  private void setComponentsToStartFailedCommonView() {
    myMonitorButton.setEnabled(true);
    myStopButton.setEnabled(false);
    setRxTxOperationOngoing(false);
    setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringFailed"));
    stopProgressBarTimer();
    failProgress();
  }

  /**
   * After a failed stop, monitoring is taken to still be running: the running button state, flag
   * and text come back, and the timer is not touched.
   */
  private void setComponentsToStopFailedCommonView() {
    myMonitorButton.setEnabled(false);
    myStopButton.setEnabled(true);
    setRxTxOperationOngoing(true);
    setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.Monitoring"));
  }

  @Override
  public void onDataUpdate(DataUpdateEvent e) {
    myOpticalInterfaceMap = e.getOpticalInterfaceMap();
    myOpticalInterfaceIdentifiers =
        RxTxMonitoringUtility.createOpticalInterfaceIdentifiers(myOpticalInterfaceMap, myShouldGetPortNameInSiteConf);

    updateOpticalInterfaceComboBox();
    refreshDisplayedData();
  }

  @Override
  public void onSpecificDataUpdate(SpecificDataUpdateEvent e) {
    // Updates for link names not already in the map are ignored, so a specific update never adds
    // an interface to the combo box.
    if (myOpticalInterfaceMap.containsKey(e.getLinkName())) {
      myOpticalInterfaceMap.put(e.getLinkName(), e.getOpticalInterface());
      refreshDisplayedData();
    }
  }

  @Override
  public void onMonitoringStartPending() {
    myMonitorButton.setEnabled(false);
    myStopButton.setEnabled(false);
    resetProgressBarTimer();
    startProgressBarTimer();
    setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringStarting"));
    setRxTxOperationOngoing(true);
    myLostInterfaceLabel.setVisible(false);
    clearComboBox();
  }

  @Override
  public void onMonitoringStartFailure() {
    setComponentsToStartFailedCommonView();
    showErrorMessage("", RxTxMonitoringUtility.getString("RxTxMonitoring.Error.MonitoringCannotStart"),
        RxTxMonitoringUtility.getString("RxTxMonitoring.Error.MonitoringTryAgain"));
  }

  @Override
  public void onMonitoringStartSuccess() {
    myMonitorButton.setEnabled(false);
    myStopButton.setEnabled(true);
    setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.Monitoring"));
  }

  @Override
  public void onMonitoringStopPending() {
    myMonitorButton.setEnabled(false);
    myStopButton.setEnabled(false);
    setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringStopping"));
  }

  @Override
  public void onMonitoringStopSuccess() {
    myMonitorButton.setEnabled(true);
    myStopButton.setEnabled(false);
    setRxTxOperationOngoing(false);
    stopProgressBarTimer();
    setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringStopped"));
    disableAllOptIfResetButtons();
  }

  @Override
  public void onMonitoringStopFailure() {
    setComponentsToStopFailedCommonView();
    showErrorMessage("", RxTxMonitoringUtility.getString("RxTxMonitoring.Error.MonitoringCannotStop"),
        RxTxMonitoringUtility.getString("RxTxMonitoring.Error.MonitoringTryAgain"));
  }

  @Override
  public void onConnectionInterruption() {
    closeErrorDialogs();
    SwingUtilities.invokeLater(() -> {
      myMonitorButton.setEnabled(true);
      myStopButton.setEnabled(false);
      setRxTxOperationOngoing(false);
      stopProgressBarTimer();
      resetProgressBarTimer();
    });
  }

  @Override
  public void onMonitoringStartTimeout() {
    setComponentsToStartFailedCommonView();
    showErrorMessage("", RxTxMonitoringUtility.getString("BTSNotRespondErrorHeadLine"),
        RxTxMonitoringUtility.getString("BTSNotRespondErrorText"));
  }

  @Override
  public void onMonitoringStopTimeout() {
    setComponentsToStopFailedCommonView();
    showErrorMessage("", RxTxMonitoringUtility.getString("BTSNotRespondErrorHeadLine"),
        RxTxMonitoringUtility.getString("BTSNotRespondErrorText"));
  }

  @Override
  public void onSnapshotModeError() {

  }

  @Override
  public void onSubscribe(ModelSubscriptionEvent e) {
    myStaticParameters = e.getStaticParameters();
    myOptParameters = e.getOpticalInterfaces();
    myMeasurementTypes = e.getMeasurementTypes();
    myShouldGetPortNameInSiteConf = e.shouldGetPortNameInSiteConf();

    initialize();
  }

  private boolean isSnapshotOpening() {
    return ManagerBundle.getSnapshotManager().isSnapshotOpening();
  }

  /**
   * An inner class so that it can reach the outer table model for the time column indexes.
   */
  private class MeasurementsTable extends AbstractRxTxMonitoringTable {

    public MeasurementsTable(AbstractRxTxMonitoringTableModel model) {
      super(model);
    }

    @Override
    protected void updateColumnsWithTimeZone() {

      TableColumn firstTimeColumn = getColumnModel().getColumn(myMeasurementsTableModel.getStartLinkTimeColumn());
      TableColumn secondTimeColumn = getColumnModel().getColumn(myMeasurementsTableModel.getEndLinkTimeColumn());

      firstTimeColumn.setHeaderValue(getColumnName(myMeasurementsTableModel.getStartLinkTimeColumn()));
      secondTimeColumn.setHeaderValue(getColumnName(myMeasurementsTableModel.getEndLinkTimeColumn()));
    }
  }

  @Override
  public String getMnemonicStringBundleId() {
    return "RxTxMonitoring.CurrentValueTabTitle_Mnemonic";
  }

  @Override
  public String getTitleStringBundleId() {
    return "RxTxMonitoring.CurrentValueTabTitle_Text";
  }

}
