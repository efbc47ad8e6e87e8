/*
 * A modal Swing dialog that shows hardware units from a TestController in a three-column table and
 * lets the user start and stop monitoring them. The constructor registers the dialog as an
 * observer of the controller, then builds, lays out and wires the table, status label, progress
 * view and start/stop buttons. Button presses start the progress view and call controller.start or
 * controller.stop. The controller reports each new state through updateFromState, which sets the
 * status text, the button enablement and the progress. Balloons point at a unit's row, and
 * dismissing the shown unit moves on to the controller's next alarm.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Monitoring dialog.
 */
public class MonitoringDialog extends com.nokia.em.bts.common.util.ui.BaseDialog implements ActionListener,
        com.nokia.em.bts.common.dialog.ModelObserver {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once in the constructor for this class; every visible header, status text and
     * message is looked up through it with keys from strings9.
     */
    private final com.nokia.em.poseidon.frameworks.i18n.Translator messages;

    private com.nokia.em.poseidon.gui.common.edittable.EditTable table;
    private ItemTableModel model;
    private com.nokia.widgets.progress.ProgressController progressController;
    private com.nokia.widgets.progress.views.ProgressView progressView;
    private com.nokia.widgets.progress.models.ProgressBarModel progressModel;
    private com.nokia.widgets.labels.FormLabel statusLabel;
    private JButton stopButton;
    private JButton startButton;
    private JScrollPane scrollPane;
    private TableColumn[] columns;
    private TestController controller;
    /**
     * Unit whose balloon was last requested; onAlarmDismissed compares against it by identity, not
     * equals.
     */
    private HardwareUnit currentAlarm;
    private com.nokia.widgets.balloon.Balloon balloon = null;
    private static final String stringConstant;
    private TestController.State pendingState;

    /**
     * Preferred pixel widths for table columns 0, 1 and 2, applied in createColumns.
     */
    private static final int column2Width = 180;
    private static final int column1Width = 130;
    private static final int column0Width = 80;

    /**
     * Unscaled size; the constructor passes both values through UiMetrics.scale before use.
     */
    private static final int dialogWidth = 300;
    private static final int dialogHeight = 340;

    /**
     * Filled with 27 entries in the static block; used as translation keys, component names and
     * MigLayout constraints.
     */
    private static final String[] strings9;

    static {
        stringConstant = decode("");
        String[] decoded = new String[27];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        decoded[23] = decode("");
        decoded[24] = decode("");
        decoded[25] = decode("");
        decoded[26] = decode("");
        strings9 = decoded;
    }

    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument string is not changed by the loop.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five positions, so character i and character i+5 use the same
            // key; XOR with the same key twice restores the value, so one routine serves both
            // directions.
            switch (i % 5) {
            case 0:
                key = 41;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 31;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs and initializes the monitoring dialog.
     * @param owner Dialog owner for modality
     * @param controller Controller class for monitoring dialog, which can respond to user actions, interrupt, etc.
     */
    public MonitoringDialog(saveTimer owner, TestController controller) {
        // The base title comes straight from the string table because messages is not yet
        // assigned; it is replaced by the translated title further down.
        super(owner, strings9[13]);
        messages = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(getClass());

        this.controller = controller;
        // After registration the controller calls updateFromState and resetState on this dialog.
        this.controller.addObserver(this);

        // Order matters: initComponents creates the fields that layoutComponents, setBusy and
        // addListeners read.
        initComponents();
        layoutComponents();
        // Initial enablement: stop off, start on only if controller.canStart() allows it.
        setBusy(false);
        addListeners();

        setTitle(messages.getString(strings9[12]));
        setResizable(true);
        setModal(true);

        // The same scaled size is used as preferred and minimum size, so the resizable dialog can
        // grow but not shrink below it.
        Dimension dimension = new Dimension(com.nokia.widgets.util.UiMetrics.scale(dialogWidth), com.nokia.widgets.util.UiMetrics
                .scale(dialogHeight));
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        // Centering runs after the size is set, so the computed location uses that size.
        setLocation(com.nokia.em.bts.common.util.FontUtil.getCenteredLocation(this));
    }

    /** Initialize all swing components */
    private void initComponents() {
        // create the table from the controller's model
        model = controller.getTableModel();
        // The table shows the controller's own model, so rows change with controller data and this
        // dialog only repaints.
        table = new com.nokia.em.poseidon.gui.common.edittable.EditTable(model);
        // Component names come from the string table and are separate from the visible, translated
        // text.
        table.setName(strings9[15]);
        scrollPane = new JScrollPane(table);

        configureTable();

        stopButton = new JButton();
        stopButton.setName(strings9[16]);
        startButton = new JButton();
        startButton.setName(strings9[14]);
        statusLabel = new com.nokia.widgets.labels.FormLabel(" ");
        statusLabel.setLabelType(com.nokia.widgets.LabelTypes.STATUS);

        initProgress();
    }

    /** Configure table properties */
    private void configureTable() {
        // Fixed column order and widths keep columns 0 to 2 aligned with the model indexes given
        // in createColumns.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        // Must run after the table exists, because the first column's header renderer takes the
        // table.
        columns = createColumns();
        table.setTableColumnArray(columns);
        table.updateColumns();
    }

    private TableColumn[] createColumns() {
        // Only this first column gets the custom header renderer; the other two use the table
        // default.
        TableColumn alIndexColumn = new TableColumn(0);
        alIndexColumn.setHeaderValue(messages.getString(strings9[24]));
        alIndexColumn.setPreferredWidth(column0Width);
        alIndexColumn.setHeaderRenderer(new com.nokia.widgets.table.TableHeaderRenderer(table));

        TableColumn modelColumn = new TableColumn(1);
        modelColumn.setHeaderValue(messages.getString(strings9[22]));
        modelColumn.setPreferredWidth(column1Width);

        TableColumn serialColumn = new TableColumn(2);
        serialColumn.setHeaderValue(messages.getString(strings9[23]));
        serialColumn.setPreferredWidth(column2Width);

        return new TableColumn[] {alIndexColumn, modelColumn, serialColumn};
    }

    /**
     * initialize progressBar
     */
    private void initProgress() {
        progressModel = new com.nokia.widgets.progress.models.ProgressBarModel();
        // A determinate, non-cancelable bar that shows elapsed time but no percentage;
        // getElapsedTime and setElapsedTime read and write this model.
        progressModel.setCancelable(false);
        progressModel.setShowPercentage(false);
        progressModel.setIndeterminate(false);
        progressModel.setShowElapsedTime(true);
        progressModel.setText(strings9[0], true);
        // State 2 is the same value that resetProgress and resetState restore.
        progressModel.setState(2);
        progressController = com.nokia.widgets.progress.ProgressDialogFactory.createProgress(progressModel);
        progressView = (com.nokia.widgets.progress.views.ProgressView)progressController.getView();
    }

    /** Layout all component using miglayout. */
    private void layoutComponents() {
        // The top panel from the base dialog holds the table above a row with the status label,
        // progress view and stop button.
        JPanel panel1 = getTopPanel();
        com.nokia.widgets.FormPanel listenPanel = new com.nokia.widgets.FormPanel(new MigLayout(strings9[18]));
        listenPanel.add(statusLabel, strings9[19]);
        listenPanel.add(progressView);
        listenPanel.add(stopButton, strings9[20]);

        panel1.setLayout(new MigLayout(strings9[21]));
        panel1.add(scrollPane, strings9[17]);
        panel1.add(listenPanel);

        // Only the start button goes to the base dialog's button bar; the stop button sits in
        // listenPanel beside the progress view.
        setButtons(new JButton[]{startButton});
        // Localizes the whole dialog once every component has been added.
        localize(this);
    }

    /** Add listeners */
    private void addListeners() {
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
    }

    /**
     * Sets the monitoring dialog status text appropriate to given the state value.
     * @param state Current controller state associated to dialog.
     */
    private void updateState(TestController.State state) {
        // Each state sets a translated status text and the button enablement; the final check
        // below runs for every state.
        switch (state) {
        // While starting or stopping, all three buttons are off until the next state arrives.
        case STARTING:
            statusLabel.setText(messages.getString(strings9[5]));
            disableButtons();
            break;

        case MONITORING:
            statusLabel.setText(messages.getString(strings9[9]));
            // setBusy(true) leaves only the stop button enabled.
            setBusy(true);
            break;

        case START_FAILED:
            // The table is cleared and progress stopped only when the controller reports it is not
            // running; the test dialog is shown in either case.
            if (!controller.isRunning()) {
                model.clear();
                progressController.stop();
                statusLabel.setText(messages.getString(strings9[6]));
                setBusy(false);
            }
            showWindow();
            break;

        case STOPPING:
            statusLabel.setText(messages.getString(strings9[7]));
            disableButtons();
            break;

        case STOP_FAILED:
            // Buttons stay in busy mode, so stop remains enabled; the label ends on the second
            // text.
            statusLabel.setText(messages.getString(strings9[8]));
            setBusy(true);
            showWindow();
            statusLabel.setText(messages.getString(strings9[11]));
            break;

        case STOPPED:
            // Clears rows and stops progress; setBusy(false) re-enables start only if canStart
            // allows it.
            model.clear();
            statusLabel.setText(messages.getString(strings9[10]));
            progressController.stop();
            setBusy(false);
            break;

        default:
            break;
        }

        // Whenever the controller is idle after a state change, this dialog is raised to the
        // front.
        if (!controller.isRunning()) {
            guiService.toFront(this);
        }
    }

    /** Closes the message balloon when it is opened. */
    private void closeBalloon() {
        if (balloon != null && balloon.isShowing()) {
            balloon.close();
            // Clearing the field lets showBalloonFor build a new balloon next time.
            balloon = null;
        }
    }

    /** Hides and disposes the controller's test dialog */
    private void hideWindow() {
        // The controller's test dialog is fetched on each call, then hidden and disposed;
        // connectionInterrupted uses this path.
        if (controller.getTestDialog() != null) {
            controller.getTestDialog().setVisible(false);
            controller.getTestDialog().dispose();
        }
    }

    /** Shows the controller's test dialog while this dialog is showing */
    private void showWindow() {
        // Shows the test dialog only while this dialog is itself on screen.
        if (isShowing() && controller.getTestDialog() != null) {
            controller.getTestDialog().setVisible(true);
        }
    }

    /** Updates default button in the frame */
    private void updateDefaultButton() {
        // Start takes priority over stop; if neither is enabled, the previous default button is
        // left in place.
        if (startButton.isEnabled()) {
            getRootPane().setDefaultButton(startButton);
        } else if (stopButton.isEnabled()) {
            getRootPane().setDefaultButton(stopButton);
        }
    }

    /**
     * Enables or disables the buttons on the monitoring dialog.
     * @param state If <code>true</code> only the stop button is enabled, otherwise the stop button is disabled
     *        and the other buttons are enabled.
     */
    public void setBusy(boolean state) {
        // Example: setBusy(false) with canStart() false leaves start off, stop off and the primary
        // button on.
        startButton.setEnabled(!state && controller.canStart());
        stopButton.setEnabled(state);
        primaryButton.setEnabled(!state);
        updateDefaultButton();
    }

    /** Disable the buttons on the monitoring dialog. */
    public void disableButtons() {
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        primaryButton.setEnabled(false);
    }

    /**
     * Resets progress state of the progress bar.
     */
    public void resetProgress() {
        progressController.stop();
        statusLabel.setText(" ");
        progressModel.setState(2);
    }

    /**
     * Shows the balloon message for the given unit.
     * @param alarm hardware unit whose information is shown in the balloon
     */
    public void showBalloonFor(HardwareUnit alarm) {
        // Only one balloon at a time: while one is visible the request is ignored and currentAlarm
        // keeps its old unit.
        if (balloon != null && balloon.isShowing()) {
            return;
        }
        // A new balloon is built only for a row of 0 or more; for -1 the existing balloon field is
        // displayed as it stands.
        int visibleRow = controller.getRowOf(alarm);
        currentAlarm = alarm;
        if (visibleRow > -1) {
            Object[] replacement = {alarm.getDisplayName()};
            // The unit's display name fills placeholder {0} of the translated message.
            String message = MessageFormat.format(messages.getString(strings9[26]), replacement);
            // Scrolls the unit's column-1 cell into view before the balloon is anchored to that
            // cell.
            table.scrollRectToVisible(table.getCellRect(visibleRow, 1, true));
            balloon = new com.nokia.widgets.balloon.Balloon(table, visibleRow, 1, this, messages.getString(strings9[25]), message, 0, 0);
        }
        balloon.display();
    }

    public void onAlarmDismissed(HardwareUnit alarm) {
        // Acts only when the dismissed unit is the one shown and its balloon is still visible; it
        // then closes that balloon and shows the controller's next alarm, if any.
        if (alarm == currentAlarm && balloon.isShowing()) {
            closeBalloon();
            alarm = controller.getNextAlarm();
            if (alarm != null) {
                showBalloonFor(alarm);
            }
        }
    }

    /**
     * Returns the elapsed monitoring time.
     * @return int time that are monitored
     */
    public int getElapsedTime() {
        // Reads the time kept by the progress model, which counts while the progress controller
        // runs.
        return progressModel.getElapsedTime();
    }

    /**
     * Sets the elapsed monitoring time.
     * @param time Elapsed time.
     */
    public void setElapsedTime(int time) {
        progressModel.setElapsedTime(time);
    }

    /**
     * Repaints the items in the table.
     */
    public void refreshTable() {
        table.repaint();
    }

    @Override
    protected final void closeWindow() {
        // While monitoring runs, closing needs confirmation; if declined, the dialog stays open
        // and monitoring continues.
        if (controller.isRunning()) {
            boolean confirmed = guiService.confirm(this, messages.getString(strings9[4]), messages
                    .getString(strings9[3]));
            if (confirmed) {
                // The controller is stopped before the dialog is hidden.
                controller.stop();

                setVisible(false);
            }
        } else {
            setVisible(false);
        }

        // close balloon if it is shown
        closeBalloon();
    }

    /** Handles events from start/stop buttons on the monitoring dialog. */
    @Override
    public void actionPerformed(ActionEvent event) {
        // When the registry reports a secured state, a message is shown and neither button acts.
        if (com.nokia.em.bts.common.core.CoreAssetRegistry.isSecured()) {
            com.nokia.em.bts.common.dialog.DialogUtil.showMessage(messages.getString(strings9[1]));
            return;
        }

        if (event.getSource() == stopButton) {
            // Stop is disabled right away; the controller's next state sets the buttons again.
            progressController.start();
            stopButton.setEnabled(false);
            controller.stop();
        }

        if (event.getSource() == startButton) {
            // Start proceeds only if executeOperationFor returns true; otherwise nothing changes.
            if (!com.nokia.em.bts.common.core.CoreAssetRegistry.executeOperationFor(this, messages.getString(strings9[2]))) {
                return;
            }
            startButton.setEnabled(false);
            progressController.start();
            controller.start();
        }
    }

    @Override
    public void resetState() {
        // Resets label, progress state and elapsed time to 0 only when idle; the table is
        // repainted in either case.
        if (!controller.isRunning()) {
            statusLabel.setText(" ");
            progressModel.setState(2);
            progressModel.setElapsedTime(0);
            setBusy(false);
        }
        refreshTable();
    }

    @Override
    public void updateFromState(Object o) {
       // Objects other than TestController.State are ignored.
       if (o instanceof TestController.State) {
        pendingState = (TestController.State) o;
        updateState(((TestController.State) o));
        refreshTable();
      }
    }

    @Override
    public boolean connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent event) throws Exception {
        // The test dialog is hidden and disposed before the base class handles the interruption,
        // and its result is returned unchanged.
        hideWindow();
        return super.connectionInterrupted(event);
    }
}
