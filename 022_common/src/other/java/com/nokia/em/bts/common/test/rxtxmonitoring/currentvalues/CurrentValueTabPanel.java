/*
 * Builds and drives the tab that shows current receive/transmit monitoring values for one optical
 * interface at a time. It holds the start and stop buttons, a progress bar, an interface combo
 * box, a link cable delay label and two tables (static parameters and measurements). Pressing the
 * monitor button hands the controller an updater bound to this panel. Each monitoringDataReceived
 * call first rebuilds the interface list, keeping the old selection where it can, and then reloads
 * both tables and the delay label for the selected interface. The constructor stores its
 * collaborators before calling initialise, which creates components before laying them out.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.EmptyOpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringController;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringView;
import com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues.AbstractRxTxMonitoringTable;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * The tab panel for current values measurements tab.
 * Handles the layouting of the UI components.
 *
 */
public class CurrentValueTabPanel extends RxTxMonitoringTabPanel implements ActionListener
{
    private static final long serialVersionUID = 5225015004846778193L;
    /**
     * Margin in pixels, added to the sample-text width for the combo box; ten times its value
     * (250) is taken off the width when resizing the static parameter pane.
     */
    private static final int MARGIN_OFFSET = 25;
    /**
     * Height of the measurements pane when it is created, and the smallest height a resize may
     * give it.
     */
    private final int MEASUREMENT_TABLE_HEIGHT = 140;
    /**
     * Height of the static parameters pane when it is created, and the smallest height a resize
     * may give it.
     */
    private final int PARAMETER_TABLE_HEIGHT = 120;
    private PLabel myLinkCableDelayLabel;
    private PLabel myLinkCableDelayValueLabel;
    private PLabel myStaticParametersTableLabel;
    private PLabel myMeasurementTableLabel;
    private PEditTable myStaticParameterTable;
    private StaticParametersTableModel myStaticParameterTableModel;
    private MeasurementsTable myMeasurementsTable;
    private MeasurementsTableModel myMeasurementsTableModel;
    private PButton myMonitorButton;
    private PButton myStopButton;
    private CurrentValueTabPanelUpdater myCurrentValueTabPanelUpdater;
    /**
     * Placeholder entry put in the combo box when the controller reports no interfaces; its
     * presence at index 0 marks the list as holding no real selection.
     */
    private OpticalInterfaceIdentifier emptyComboBoxValue;
    /**
     * Measurement column indices that get the current/min/max header renderer and right-aligned
     * cells; filled once by getColumnListWithRenderer.
     */
    private List<Integer> measurementTableColumnList = new ArrayList<Integer>();
    /**
     * Every error dialog shown by showErrorMessage, kept so closeErrorDialogs can hide them
     * together.
     */
    private List<JDialog> myErrorDialogs;
    /**
     * Set to true when monitoring is started from the monitor button; afterwards it changes only
     * through setRxTxMonitoring.
     */
    private Boolean isMonitoring = false;
    private ProgressController myProgressController;
    private AbstractProgressUI myProgressView;
    private ProgressBarModel myProgressModel;
    private JScrollPane myMeasurementScrollPane;
    private JScrollPane myStaticParameterScrollPane;
    protected RxTxMonitoringController myController;
    protected RxTxMonitoringView myParentView;
    private RxTxMonitoringMeasurementFormatter myFormatter;

    public CurrentValueTabPanel(RxTxMonitoringView rxtxView, RxTxMonitoringController rxtxController)
    {
        // The updater gets a reference to this panel and is what startMonitoring later receives.
        // The dialog list, formatter and controller are assigned before initialise() because the
        // steps it runs use them.
        myCurrentValueTabPanelUpdater = new CurrentValueTabPanelUpdater(this);
        myErrorDialogs = new ArrayList<JDialog>();
        myFormatter = new RxTxMonitoringMeasurementFormatter();
        myController = rxtxController;
        myParentView = rxtxView;
        initialise();
    }

    /**
     * Treats height as a change added to the current pane height, not as a new height. Example:
     * current 150 and height -30 give 120, which is raised to 140. A width of 800 makes the pane
     * 760 wide. Call it only after layoutUI, which creates the scroll pane.
     */
    public void resizeMeasurementScrollPaneSize(int width, int height)
    {
        int tableHeight = myMeasurementScrollPane.getHeight();
        int newHeight = tableHeight+ height;
        if(newHeight < MEASUREMENT_TABLE_HEIGHT)
        {
          newHeight = MEASUREMENT_TABLE_HEIGHT;
        }
        myMeasurementScrollPane.setSize(width - 40, newHeight);
        myMeasurementScrollPane.setMaximumSize(new Dimension(width - 40, newHeight));
        // repaint(long) asks Swing to repaint within the given number of milliseconds, here 1.
        myMeasurementScrollPane.repaint(1l);
    }

    /**
     * Works like resizeMeasurementScrollPaneSize but with a floor of 120 and a width reduction of
     * 250. For example, width 900 and a change of +20 on a 120-high pane give 650 by 140.
     */
    public void resizeStaticParameterScrollPaneSize(int width, int height)
    {
        int tableHeight = myStaticParameterScrollPane.getHeight();
        int newHeight = tableHeight+ height;
        if(newHeight < PARAMETER_TABLE_HEIGHT)
        {
          newHeight = PARAMETER_TABLE_HEIGHT;
        }
        myStaticParameterScrollPane.setSize(width - (10*MARGIN_OFFSET), newHeight);
        myStaticParameterScrollPane.setMaximumSize(new Dimension(width - (10*MARGIN_OFFSET), newHeight));
        myStaticParameterScrollPane.repaint(1l);
    }

    /**
     * Enables or disables the monitor button; setStopButton does the same for the stop button.
     */
    protected void setStartButton(Boolean enabled)
    {
        myMonitorButton.setEnabled(enabled);
    }

    protected void setStopButton(Boolean enabled)
    {
        myStopButton.setEnabled(enabled);
    }

    /**
     * Forwards the text to StaticInfo.addEvent with a null second argument and false.
     */
    protected void addEvent(String text)
    {
        StaticInfo.addEvent(text, null, false);
    }

    /**
     * Builds and shows the dialog later on the Swing event thread, so this can be called from any
     * thread. instance captures the panel because inside the Runnable, this refers to the
     * anonymous class.
     */
    protected void showErrorMessage(final String title, final String header, final String msg)
    {
        final CurrentValueTabPanel instance = this;

        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                JDialog dlg = StaticDialogs.getErrorDialogBox(instance, title, header, msg, new String[]
                        {
                                "ManagerDialogView.CloseButton" }, 0, null);
                // Recording the dialog before showing it lets closeErrorDialogs reach it later.
                myErrorDialogs.add(dlg);
                dlg.setVisible(true);
            }
        });
    }

    /**
     * Hides each recorded dialog that is still visible, skipping null entries. It then empties the
     * list so hidden dialogs are not held or visited again.
     */
    protected void closeErrorDialogs()
    {
        for (JDialog dlg : myErrorDialogs)
        {
            if (dlg != null && dlg.isVisible())
            {
                dlg.setVisible(false);
            }
        }

        myErrorDialogs.clear();
    }

    @Override
    protected void initialise()
    {
        // Runs first, before the steps below that use the inherited interface combo box and
        // labels.
        super.initialise();
        int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();
        initialiseLabels();
        initializeEmptyComboBoxValue();
        initialiseComboBox();
        // Progress bar, buttons, delay labels and both tables must exist before layoutUI places
        // them. The table panels also read column widths from the already-packed tables.
        initializeProgressBar();
        initialiseButtons();
        initialiseLinkCableDelay();
        initaliseStaticParameterTable(scaler);
        initialiseMeasurementsTable(scaler);
        layoutUI();
    }

    /**Creates labels used in the panel.*/
    private void initialiseLabels()
    {
        myMeasurementTableLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValueMeasurements_Text"), ClientProperties.LABEL_TITLE);
        myStaticParametersTableLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValueStaticParametersTableLabel_Text"), ClientProperties.LABEL_TITLE);
    }

    private void initializeEmptyComboBoxValue()
    {
        // Fetches the shared placeholder through getInstance, so equals checks compare against
        // that one value.
        emptyComboBoxValue = EmptyOpticalInterfaceIdentifier.getInstance();
    }

    private void initialiseComboBox()
    {
        // Combo selections reach actionPerformed, which reloads the displayed data for the chosen
        // interface.
        myOpticalInterfaceComboBox.addActionListener(this);
    }

    private void initialiseButtons()
    {
        myMonitorButton = new PButton(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.Button.Monitor_Text"));
        myMonitorButton.setMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.CurrentValue.Button.Monitor_Mnemonic"));
        myMonitorButton.addActionListener(this);
        myStopButton = new PButton(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.Button.Stop_Text"));
        myStopButton.setMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.CurrentValue.Button.Stop_Mnemonic"));
        myStopButton.addActionListener(this);
        // Stop starts disabled; only monitoring is offered at first.
        setStopButton(false);
        // Set both button size to be the same.
        setButtonSize();
    }

    /**
     * Copies the monitor button's preferred size into preferred, maximum and current size of both
     * buttons. This must run after both buttons exist.
     */
    private void setButtonSize()
    {
        Dimension buttonDimension = new Dimension(myMonitorButton.getPreferredSize());
        myMonitorButton.setMaximumSize(buttonDimension);
        myMonitorButton.setPreferredSize(buttonDimension);
        myMonitorButton.setSize(buttonDimension);
        myStopButton.setMaximumSize(buttonDimension);
        myStopButton.setPreferredSize(buttonDimension);
        myStopButton.setSize(buttonDimension);
    }

    /**
     * Sets the bar to an animated, indeterminate display with elapsed time and text visible. The
     * state, blank-space text and zero time it starts with are the same values
     * resetProgressBarTimer restores.
     */
    private void initializeProgressBar()
    {
        myProgressController = new ProgressController();
        myProgressView = new ProgressBarUI(myProgressController);
        myProgressModel = new ProgressBarModel();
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

    private void initialiseLinkCableDelay()
    {
       myLinkCableDelayLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.StaticParameters.LinkCableDelay_Text"), ClientProperties.LABEL_SYSTEM_TEXT);
       // Starts blank; refreshDisplayedData fills it with the formatted delay and unit.
       myLinkCableDelayValueLabel = createLabel("",ClientProperties.LABEL_SYSTEM_TEXT);
    }

    private void initaliseStaticParameterTable(int scaler)
    {
        myStaticParameterTableModel = new StaticParametersTableModel();
        myStaticParameterTable = new PEditTable(myStaticParameterTableModel);
        myStaticParameterTable.setEmptyText(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.StaticParameters.TableEmpty_Text"));
        myStaticParameterTable.setRowSelectionAllowed(true);
        myStaticParameterTable.setColumnSelectionAllowed(false);
        myStaticParameterTable.getTableHeader().setReorderingAllowed(false);
        myStaticParameterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sizes the header once here, so the preferred column widths are set when
        // createStaticParameterTablePanel sums them.
        myStaticParameterTable.packHeader();
    }

    private void initialiseMeasurementsTable(int scaler)
    {

        myMeasurementsTableModel = new MeasurementsTableModel();
        myMeasurementsTable = new MeasurementsTable(myMeasurementsTableModel);
        myMeasurementsTable.setEmptyText(RxTxMonitoringUtility.getString("RxTxMonitoring.CurrentValue.Measurements.TableEmpty_Text"));
        // Groups the upper header: column 0 has an empty caption, and groups start at columns 1
        // and 5 with names from the model. updateTableHeaders re-adds the last two after each data
        // refresh.
        myMeasurementsTable.addHeaderGroup(0 , "");
        myMeasurementsTable.addHeaderGroup(1 , myMeasurementsTableModel.getUpperHeaderName(1));
        myMeasurementsTable.addHeaderGroup(5 , myMeasurementsTableModel.getUpperHeaderName(5));
        myMeasurementsTable.setRowSelectionAllowed(true);
        myMeasurementsTable.setColumnSelectionAllowed(false);
        myMeasurementsTable.getTableHeader().setReorderingAllowed(false);
        myMeasurementsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myMeasurementsTable.packHeader();
        // Must come before the loop, which reads the list it fills.
        getColumnListWithRenderer();
        for(int tableColumn : measurementTableColumnList)
        {
            // Columns 0, 2 and 6 keep their default renderers; 2 and 6 are the time columns that
            // MeasurementsTable re-labels.
            myMeasurementsTable.getColumnModel().getColumn(tableColumn).setHeaderRenderer(new CurrentMinMaxHeaderRenderer());
            myMeasurementsTable.getColumnModel().getColumn(tableColumn).setCellRenderer(new PDefaultTableCellRenderer(SwingConstants.RIGHT));
        }
    }

    /**
     * Appends fixed indices without clearing first, so a second call would repeat them; it is
     * called once, from initialiseMeasurementsTable.
     */
    private void getColumnListWithRenderer()
    {
        measurementTableColumnList.add(1);
        measurementTableColumnList.add(3);
        measurementTableColumnList.add(4);
        measurementTableColumnList.add(5);
        measurementTableColumnList.add(7);
        measurementTableColumnList.add(8);
    }

    private void layoutUI()
    {
        // One column after a 16px left gap, growing with the panel. Row constraints give the
        // static and measurement table rows the extra height. Each sub-panel below wraps onto its
        // own row in that order.
        setLayout(new MigLayout("", "16px[grow]", "[]-2[]14[]2[grow]9[]2[grow]"));
        PPanel monitorPanel = createMonitorPanel();
        PPanel comboBoxesPanel = createComboBoxesPanel();
        PPanel staticParametersLabelPanel = createStaticParameterLabelPanel();
        PPanel staticParametersTablePanel = createStaticParameterTablePanel();
        PPanel measurementsLabelPanel = createMeasurementsLabelPanel();
        PPanel measurementsTablePanel = createMeasurementsTablePanel();
        add(monitorPanel, "spanx, grow, wrap");
        add(comboBoxesPanel, "spanx, grow, wrap");
        add(staticParametersLabelPanel, "grow, span, wrap");
        add(staticParametersTablePanel, "grow, span, wrap");
        add(measurementsLabelPanel, "grow, span, wrap");
        add(measurementsTablePanel, "grow, span, wrap");
    }

    private PPanel createMonitorPanel()
    {
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[172px][]", "[]"));
        panel.add(myMonitorButton, "wrap");
        return panel;
    }

    private PPanel createComboBoxesPanel()
    {
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[172px][]", "[][][]"));
        // First row pairs the progress bar with the stop button; the monitor button sits in its
        // own panel above.
        panel.add(myProgressView, "gapleft 2px");
        panel.add(myStopButton, "wrap");
        // split 3 keeps label, combo box and lost-interface label in one cell spanning both
        // columns.
        panel.add(myOpticalInterfaceLabel, "gapleft 1px, spanx 2, split 3");
        panel.add(myOpticalInterfaceComboBox);
        panel.add(myLostInterfaceLabel, "wrap");
        panel.add(myLinkCableDelayLabel, "gapleft 1px, spanx 2, split 2");
        panel.add(myLinkCableDelayValueLabel, "wrap");
        return panel;
    }

    private PPanel createStaticParameterLabelPanel()
    {
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow][300]", "[][]"));
        panel.add(myStaticParametersTableLabel,"gapleft 1px, wrap");
        return panel;
    }

    /**
     * The pane width comes from the summed preferred widths of columns 0 to 2. Example:
     * 150+100+100 = 350 gives minimum 330, maximum 360 and size 350, all 120 high. The scroll pane
     * is created here, so the resize method depends on this having run.
     */
    private PPanel createStaticParameterTablePanel()
    {
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow][300]", "[grow][]"));
        myStaticParameterScrollPane = new JScrollPane(myStaticParameterTable);
        int paramCol = myStaticParameterTable.getColumnModel().getColumn(0).getPreferredWidth();
        int col1 = myStaticParameterTable.getColumnModel().getColumn(1).getPreferredWidth();
        int col2 = myStaticParameterTable.getColumnModel().getColumn(2).getPreferredWidth();
        int colSum = paramCol + col1 + col2;
        myStaticParameterScrollPane.setMinimumSize(new Dimension(colSum-20, PARAMETER_TABLE_HEIGHT));
        myStaticParameterScrollPane.setMaximumSize(new Dimension(colSum+10, PARAMETER_TABLE_HEIGHT));
        myStaticParameterScrollPane.setSize(colSum, PARAMETER_TABLE_HEIGHT);
        panel.add(myStaticParameterScrollPane,"spanx, grow");
        return panel;
    }

    private PPanel createMeasurementsLabelPanel()
    {
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]", "[][]"));
        panel.add(myMeasurementTableLabel, "gapleft 1px, grow, wrap");
        return panel;
    }

    /**
     * The width is column 0 plus twice the sum of columns 1 to 4. The doubling stands for the
     * second group of four columns, which starts at column 5. Example: 80 + 2*(60+60+60+90) = 620
     * gives minimum 600 and maximum 630, 140 high.
     */
    private PPanel createMeasurementsTablePanel()
    {
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0", "[grow]", "[grow][]"));
        myMeasurementScrollPane = new JScrollPane(myMeasurementsTable);
        int col1 = myMeasurementsTable.getColumnModel().getColumn(0).getPreferredWidth();
        int col2 = myMeasurementsTable.getColumnModel().getColumn(1).getPreferredWidth();
        int col3 = myMeasurementsTable.getColumnModel().getColumn(4).getPreferredWidth();
        int col4 = myMeasurementsTable.getColumnModel().getColumn(3).getPreferredWidth();
        int col5 = myMeasurementsTable.getColumnModel().getColumn(2).getPreferredWidth();
        int colSum = col1 + ( ( col2 + col3 + col4 + col5) *2 );
        myMeasurementScrollPane.setMinimumSize(new Dimension(colSum-20, MEASUREMENT_TABLE_HEIGHT));
        myMeasurementScrollPane.setMaximumSize(new Dimension(colSum+10, MEASUREMENT_TABLE_HEIGHT));
        myMeasurementScrollPane.setSize(colSum, MEASUREMENT_TABLE_HEIGHT);
        panel.add(myMeasurementScrollPane,"spanx, grow");
        return panel;
    }

    private RxTxMonitoringController getMyController()
    {
        return myController;
    }

    /**
     * Fixes the combo box width to the font width of a sample label plus the 25px margin, keeping
     * its preferred height.
     */
    private void setPreferredWidth(PComboBox comboBox)
    {
        int width = getFontMetrics(getFont()).stringWidth("FSXX XX OPT IF XX - FRXX XX OPT IF XX")+ MARGIN_OFFSET;
        int height = comboBox.getPreferredSize().height;
        comboBox.setMaximumSize(new Dimension(width, height));
        comboBox.setPreferredSize(new Dimension(width, height));
        comboBox.setSize(new Dimension(width,height));
    }

    /**
     * Rebuilds the combo contents from the controller's current identifier list. Save/print starts
     * enabled and is turned off only when the list comes back empty. Whether to show the balloon
     * is decided from the new list before the model is touched.
     */
    private void updateOpticalInterfaceComboBox()
    {
        boolean hasSelected = false;
        OpticalInterfaceIdentifier selected = null;
        myParentView.setSavePrintButton(true);

        List<OpticalInterfaceIdentifier> identifiers = myController.getOpticalInterfaceIndentifiers();
        boolean isOpticalInterfaceListChanged = checkIfOpticalInterfaceListChanged(identifiers);

        // A placeholder at index 0 means the previous list was empty, so no earlier selection is
        // carried over.
        if (!emptyComboBoxValue.equals(myOpticalInterfaceComboBoxModel.getElementAt(0)))
        {
            selected = (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.getSelectedItem();
        }

        myOpticalInterfaceComboBoxModel.removeAllElements();

        for (final OpticalInterfaceIdentifier identifier : identifiers)
        {
            myOpticalInterfaceComboBoxModel.addElement(identifier);

            // Old and new entries are matched by link distinguished name, not by object, because
            // the model is refilled with the controller's identifiers.
            if (selected != null && identifier.getLinkDistName().equals(selected.getLinkDistName()))
            {
                myOpticalInterfaceComboBoxModel.setSelectedItem(identifier);
                hasSelected = true;
            }
        }

        // If the old interface is gone or nothing was selected, the first interface becomes the
        // selection.
        if (!hasSelected && myOpticalInterfaceComboBoxModel.getSize() > 0)
        {
            Object firstElement = myOpticalInterfaceComboBoxModel.getElementAt(0);
            myOpticalInterfaceComboBoxModel.setSelectedItem(firstElement);
        }

        if (myOpticalInterfaceComboBoxModel.getSize() > 0)
        {
            myOpticalInterfaceComboBox.setEnabled(true);
        }
        else
        {
            myOpticalInterfaceComboBox.setEnabled(false);
            myParentView.setSavePrintButton(false);
            // The placeholder keeps the disabled combo from being blank and signals the next call
            // not to reuse a selection.
            myOpticalInterfaceComboBoxModel.addElement(emptyComboBoxValue);
        }
        
        if(isOpticalInterfaceListChanged)
        {
        	displayUpdatedInterfaceListBalloonMessage();
        }
    }

    /**
     * Clears the delay label first, so it stays blank when no item is selected. Otherwise it
     * fetches the selected interface's hardware data, loads both models and refreshes the headers.
     * It then sets the delay text and shows the lost-interface label when the identifier is marked
     * deleted.
     */
    private void refreshDisplayedData()
    {
        OpticalInterfaceIdentifier opticalInterfaceIdentifier = (OpticalInterfaceIdentifier) myOpticalInterfaceComboBox.getSelectedItem();
        myLinkCableDelayValueLabel.setText("");
        if(opticalInterfaceIdentifier!=null)
        {
            String linkDistName = opticalInterfaceIdentifier.getLinkDistName();
            List<HardwareModuleInfo> data = myController.getDataFor(linkDistName);
            // Only the first two entries are used, as port 1 and port 2. A missing entry is passed
            // as null: one entry gives (first, null) and none gives (null, null).
            HardwareModuleInfo hwPort1 = data.size() > 0 ? data.get(0) : null;
            HardwareModuleInfo hwPort2 = data.size() > 1 ? data.get(1) : null;
            myStaticParameterTableModel.updateTableData(hwPort1, hwPort2);
            myMeasurementsTableModel.updateTableData(hwPort1, hwPort2);
            // Header names come from the models, so they are refreshed after the data changes.
            updateTableHeaders();
            OpticalInterface myOpticalInterface = myController.getOpticalInteface(linkDistName);
            String linkCableDelayValue = myOpticalInterface.getLinkCableDelay();
            String linkCableDelayUnit = myOpticalInterface.getLinkCableDelayUnit();
            myLinkCableDelayValueLabel.setText(myFormatter.appendUnitToValidValue(linkCableDelayValue,linkCableDelayUnit));
            myLostInterfaceLabel.setVisible(opticalInterfaceIdentifier.isDeleted());
            repaint();
        }

    }

    /**
     * Re-applies the measurement header groups at columns 1 and 5. It copies the static table's
     * names for columns 1 and 2 into their TableColumn header values, which do not follow model
     * changes by themselves.
     */
    private void updateTableHeaders()
    {
        myMeasurementsTable.addHeaderGroup(1 , myMeasurementsTableModel.getUpperHeaderName(1));
        myMeasurementsTable.addHeaderGroup(5 , myMeasurementsTableModel.getUpperHeaderName(5));
        myStaticParameterTable.getColumnModel().getColumn(1).setHeaderValue(myStaticParameterTableModel.getHeaderName(1));
        myStaticParameterTable.getColumnModel().getColumn(2).setHeaderValue(myStaticParameterTableModel.getHeaderName(2));
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Routes by event source: the two buttons and the interface combo box all register this
        // panel as their listener.
        Object obj = ae.getSource();
        if (obj.equals(myMonitorButton))
        {
                // While a snapshot is opening, monitoring is refused with an error dialog and the
                // flag stays unchanged.
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
                {
                    StaticDialogs.showSnapshotModeError(RxTxMonitoringUtility.getString("RxTxMonitoring.Dialog_Title"));
                }
                else
                {
                    getMyController().startMonitoring(myCurrentValueTabPanelUpdater);
                    addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStarting"));
                    // Set only after startMonitoring returns, so if that call throws, the flag
                    // stays false.
                    isMonitoring = true;
                }
        }
        else if (obj.equals(myStopButton))
        {
            // Stopping logs an event but leaves isMonitoring as it is.
            getMyController().stopMonitoring();
            addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStopping"));
        }
        else if (obj.equals(myOpticalInterfaceComboBox))
        {
            refreshDisplayedData();
        }
    }

    /**
     * This method is responsible for the process of informing the panel to update any previous data with the contained data.
     */
    @Override
    public void monitoringDataReceived()
    {
        // The combo box is rebuilt first so the refresh reads the selection from the current
        // interface list.
        updateOpticalInterfaceComboBox();
        refreshDisplayedData();
    }

    public Boolean isRxTxMonitoring()
    {
        return isMonitoring;
    }
    
    public void setRxTxMonitoring(Boolean monitoring)
    {
       this.isMonitoring = monitoring;
    }

    /**
     * Switches the model to the running state and starts counting elapsed time.
     */
    public void startProgressBarTimer()
    {
        myProgressModel.setProgressState(0);
        myProgressModel.startElapsedTimeTimer();
    }

    public void setProgressBarText(String string)
    {
        myProgressModel.setProgressText(string);
    }

    /**
     * Returns the bar to the state, blank-space text and zero elapsed time set at initialisation,
     * without touching the timer.
     */
    public void resetProgressBarTimer()
    {
        myProgressModel.setProgressState(2);
        myProgressModel.setProgressText(" ");
        myProgressModel.setElapsedTime(0);
    }

    /**
     * Sets the stopped state and halts the elapsed-time count.
     */
    public void stopProgressBarTimer()
    {
        myProgressModel.setProgressState(1);
        myProgressModel.stopElapsedTimeTimer();
    }

    /**
     * Changes only the progress state; the elapsed-time timer is left as it is.
     */
    public void failProgress()
    {
        myProgressModel.setProgressState(3);
    }
    
    private class MeasurementsTable extends AbstractRxTxMonitoringTable
    {
    	public MeasurementsTable(AbstractRxTxMonitoringTableModel model)
        {
            super(model);
        }

    	/**
    	 * Copies the current names of time columns 2 and 6 into their header values, because
    	 * headers set when the columns were built do not update on their own.
    	 */
    	@Override
    	protected void updateColumnsWithTimeZone()
    	{
    		 TableColumn firstTimeColumn = getColumnModel().getColumn(2);
    	     TableColumn secondTimeColumn = getColumnModel().getColumn(6);
    	     firstTimeColumn.setHeaderValue(getColumnName(2));
    	     secondTimeColumn.setHeaderValue(getColumnName(6));
    	}
    }
}
