/*
 * Modal dialog that lets the user start and stop a hardware test run. It shows a three-column
 * table of units, a status label, an elapsed-time progress view and start/stop buttons. Button
 * clicks are forwarded to the shared TestController, which reports back through stateChanged, and
 * updateState then sets status text, button enablement and the monitor window for each TestState.
 * Failures appear one at a time as a balloon anchored to the unit's row, and dismissing the shown
 * one asks the controller for the next failed unit. Visible texts and component names come from
 * decode, which reads a table filled once in the static initializer.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.HeaderRenderer2;
import com.nokia.widgets.util.SizeUtil;
import com.nokia.em.bts.common.util.FontMetricsUtil;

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
 * Acts as ActionListener for its own start and stop buttons and as ChangeObserver of the
 * controller, so user clicks and controller notifications both arrive in this instance.
 */
public class TestRunDialog extends BaseDialog implements ActionListener, ChangeObserver {
    private static final long serialVersionUID = 1L;
    private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
    private HwSelectionTableModel tableModel;
    private EditTable table;
    private TableColumn[] columns;
    private JScrollPane tableScroll;
    private ProgressIndicator progressIndicator;
    private ProgressView progressView;
    private ProgressModel progressModel;
    private StatusLabel statusLabel;
    private JButton stopButton;
    private JButton startButton;
    private TestController controller;
    /**
     * Unit whose failure was last passed to showFailure; clearFailure acts only when it receives
     * this same reference.
     */
    private HwUnit lastItem;
    /**
     * Balloon currently anchored to the table, or null once hideBalloon has closed a showing one.
     */
    private Balloon balloon = null;

    private static final String title;

    /**
     * Last TestState received through stateChanged.
     */
    private TestController.TestState state;
    /**
     * Column widths are passed to the table unscaled, while the dialog size below goes through
     * SizeUtil.scale.
     */
    private static final int                   COLUMN_WIDTH_THIRD   = 180;
    private static final int                   COLUMN_WIDTH_SECOND  = 130;
    private static final int                   COLUMN_WIDTH_FIRST   = 80;
    private static final int                   DIALOG_WIDTH         = 300;
    private static final int                   DIALOG_HEIGHT        = 340;

    /**
     * The controller is assigned before initComponents because that method reads its table model,
     * and setRunning runs after it because it touches the buttons and asks controller.canStart().
     */
    public TestRunDialog(ContainerRef parent, TestController testController) {
        super(parent, decode(15));
        controller = testController;
        controller.addObserver(this);
        initComponents();
        layoutComponents();
        setRunning(false);
        addListeners();

        setTitle(translator.getString(decode(16)));
        setResizable(true);
        setModal(true);

        // Preferred and minimum sizes are equal, so the dialog can grow but not shrink below the
        // scaled 300 by 340.
        final Dimension dimension = new Dimension(SizeUtil.scale(DIALOG_WIDTH), SizeUtil.scale(DIALOG_HEIGHT));
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        setLocation(FontMetricsUtil.getCenteredLocation(this));
    }

    private void initComponents() {
        // The table model is owned by the controller, so rows the controller changes appear here
        // after refreshTable repaints.
        tableModel = controller.getTableModel();
        table = new EditTable(tableModel);
        table.setName(decode(9));
        tableScroll = new JScrollPane(table);
        initTable();

        stopButton = new JButton();
        stopButton.setName(decode(7));
        startButton = new JButton();
        startButton.setName(decode(8));
        statusLabel = new StatusLabel(" ");
        statusLabel.setLabelType(PanelStyles.INFO);
        initProgress();
    }

    private void initTable() {
        // Reordering and resizing are disabled so the three columns keep the model indices 0, 1
        // and 2 and their preferred widths.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        columns = createColumns();
        table.setTableColumnArray(columns);
        table.applyColumns();
    }

    private TableColumn[] createColumns() {
        final TableColumn column1 = new TableColumn(0);
        column1.setHeaderValue(translator.getString(decode(11)));
        column1.setPreferredWidth(COLUMN_WIDTH_FIRST);
        // Only the first column gets the HeaderRenderer2 header.
        column1.setHeaderRenderer(new HeaderRenderer2(table));

        final TableColumn column2 = new TableColumn(1);
        column2.setHeaderValue(translator.getString(decode(10)));
        column2.setPreferredWidth(COLUMN_WIDTH_SECOND);

        final TableColumn column3 = new TableColumn(2);
        column3.setHeaderValue(translator.getString(decode(12)));
        column3.setPreferredWidth(COLUMN_WIDTH_THIRD);

        return new TableColumn[] { column1, column2, column3 };
    }

    private void initProgress() {
        progressModel = new ProgressModel();
        progressModel.setPercentageVisible(false);
        progressModel.setIndeterminate(false);
        progressModel.setCancelable(false);
        progressModel.setElapsedTimeVisible(true);
        progressModel.setLabel(decode(17), true);
        // resetProgress and resetView put the model back to this same state value.
        progressModel.setState(2);
        progressIndicator = ProgressFactory.createProgress(progressModel);
        progressView = (ProgressView) progressIndicator.getView();
    }

    private void layoutComponents() {
        final JPanel panel = getContentPanel();
        LayoutPanel layoutPanel = new LayoutPanel(new MigLayout(decode(26)));
        layoutPanel.add(statusLabel, decode(24));
        layoutPanel.add(progressView);
        layoutPanel.add(stopButton, decode(23));
        panel.setLayout(new MigLayout(decode(22)));
        panel.add(tableScroll, decode(25));
        panel.add(layoutPanel);
        // The start button goes to the dialog's button area, while the stop button sits inside the
        // inner panel next to the progress view.
        addButtons(new JButton[] { startButton });
        registerListener(this);
    }

    private void addListeners() {
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
    }

    /**
     * Each case normally ends at its own break; when BtsFlags.autoAdvance is set, every case falls
     * through into all later ones, so for example STARTING runs the STARTING, START_FAILED,
     * MONITORING, STOPPING, STOP_FAILED and STOPPED steps and finishes with setRunning(false).
     */
    private void updateState(TestController.TestState state) {
        final boolean autoAdvance = BtsFlags.autoAdvance;
        switch (state) {
            case STARTING:
                statusLabel.setText(translator.getString(decode(0)));
                disableButtons();
                if (!autoAdvance) {
                    break;
                }
            // The table and progress are reset only if the controller reports it is not running;
            // the monitor window is shown either way.
            case START_FAILED:
                if (!controller.isRunning()) {
                    tableModel.clear();
                    progressIndicator.stop();
                    statusLabel.setText(translator.getString(decode(1)));
                    setRunning(false);
                }
                showMonitorWindow();
                if (!autoAdvance) {
                    break;
                }
            case MONITORING:
                statusLabel.setText(translator.getString(decode(6)));
                setRunning(true);
                if (!autoAdvance) {
                    break;
                }
            case STOPPING:
                statusLabel.setText(translator.getString(decode(5)));
                disableButtons();
                if (!autoAdvance) {
                    break;
                }
            case STOP_FAILED:
                statusLabel.setText(translator.getString(decode(4)));
                setRunning(true);
                showMonitorWindow();
                // This second setText replaces the text set a few lines above.
                statusLabel.setText(translator.getString(decode(3)));
                if (!autoAdvance) {
                    break;
                }
            case STOPPED:
                tableModel.clear();
                statusLabel.setText(translator.getString(decode(2)));
                progressIndicator.stop();
                setRunning(false);
                break;
        }
        // Runs after any state: once the controller is idle, focus is handed back through the
        // dialogs helper.
        if (!controller.isRunning()) {
            dialogs.restoreFocus(this);
        }
    }

    /**
     * A balloon that exists but is not showing is kept in the field.
     */
    private void hideBalloon() {
        if (balloon != null && balloon.isShowing()) {
            balloon.hide();
            balloon = null;
        }
    }

    private void disposeMonitorWindow() {
        // Does nothing when the controller has no monitor window.
        if (controller.getMonitorWindow() != null) {
            controller.getMonitorWindow().setVisible(false);
            controller.getMonitorWindow().dispose();
        }
    }

    private void showMonitorWindow() {
        // The monitor window is only made visible while this dialog is on screen.
        if (isShowing()) {
            if (controller.getMonitorWindow() != null) {
                controller.getMonitorWindow().setVisible(true);
            }
        }
    }

    /**
     * Start wins as the default button; stop becomes default only when start is disabled, or when
     * autoAdvance lets the method continue past the start check.
     */
    private void updateDefaultButton() {
        if (startButton.isEnabled()) {
            getRootPane().setDefaultButton(startButton);
            if (!BtsFlags.autoAdvance) {
                return;
            }
        }
        if (stopButton.isEnabled()) {
            getRootPane().setDefaultButton(stopButton);
        }
    }

    /**
     * setRunning(true) enables only stop; setRunning(false) enables close and enables start only
     * when controller.canStart() allows it.
     */
    public void setRunning(boolean enabled) {
        startButton.setEnabled(!enabled && controller.canStart());
        stopButton.setEnabled(enabled);
        closeButton.setEnabled(!enabled);
        updateDefaultButton();
    }

    /**
     * Used in the STARTING and STOPPING transitions so that nothing can be clicked until the next
     * state arrives.
     */
    public void disableButtons() {
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        closeButton.setEnabled(false);
    }

    public void resetProgress() {
        progressIndicator.stop();
        statusLabel.setText(" ");
        progressModel.setState(2);
    }

    /**
     * Returns early while a balloon is showing, so a second failure waits until clearFailure moves
     * on.
     */
    public void showFailure(HwUnit unit) {
        if (balloon != null && balloon.isShowing()) {
            return;
        }
        final int row = controller.getRow(unit);
        // Recorded even when the unit has no row, so a later clearFailure for it still matches.
        lastItem = unit;
        // getRow returns -1 for units not in the table; in that case no new balloon is built.
        if (row > -1) {
            final String failure = MessageFormat.format(translator.getString(decode(20)), unit.getName());
            table.scrollRectToVisible(table.getCellRect(row, 1, true));
            balloon = new Balloon(table, row, 1, this, translator.getString(decode(21)), failure, 0, 0);
        }
        if (balloon != null) {
            balloon.show();
        }
    }

    /**
     * Only the unit whose balloon was last requested can dismiss it; the controller then supplies
     * the next failed unit, and showFailure displays it if there is one.
     */
    public void clearFailure(HwUnit unit) {
        if (unit == lastItem) {
            if (balloon != null && balloon.isShowing()) {
                hideBalloon();
                unit = controller.nextFailedUnit();
                if (unit != null) {
                    showFailure(unit);
                }
            }
        }
    }

    public int getElapsedTime() {
        return progressModel.getElapsedTime();
    }

    public void setElapsedTime(int total) {
        progressModel.setElapsedTime(total);
    }

    public void refreshTable() {
        table.repaint();
    }

    /**
     * While a run is active, closing needs confirmation and stops the controller; if the user
     * declines, the dialog stays open.
     */
    @Override
    protected final void onClose() {
        if (controller.isRunning()) {
            if (dialogs.showConfirm(this, translator.getString(decode(14)), translator.getString(decode(13)))) {
                controller.stop();
                setVisible(false);
                if (BtsFlags.autoAdvance) {
                    setVisible(false);
                }
            }
        }
        else {
            setVisible(false);
        }
        // Runs on every close attempt, including a declined confirmation.
        hideBalloon();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // In read-only mode neither button does anything beyond showing a message.
        if (CoreContext.isReadOnly()) {
            DialogFactory.showMessage(translator.getString(decode(18)));
            return;
        }
        // Stop is disabled at once so a second click cannot issue another stop before the state
        // change arrives.
        if (e.getSource() == stopButton) {
            progressIndicator.start();
            stopButton.setEnabled(false);
            controller.stop();
        }
        if (e.getSource() == startButton) {
            // If the user declines, the buttons and progress are left unchanged.
            if (!CoreContext.confirm(this, translator.getString(decode(19)))) {
                return;
            }
            startButton.setEnabled(false);
            progressIndicator.start();
            controller.start();
        }
    }

    /**
     * Status and elapsed time are cleared only when idle; the table is repainted in both cases.
     */
    @Override
    public void resetView() {
        if (!controller.isRunning()) {
            statusLabel.setText(" ");
            progressModel.setState(2);
            progressModel.setElapsedTime(0);
            setRunning(false);
        }
        refreshTable();
    }

    /**
     * Notifications whose source is not a TestState are ignored.
     */
    @Override
    public void stateChanged(Object source) {
        if (source instanceof TestController.TestState) {
            state = (TestController.TestState) source;
            updateState(state);
            refreshTable();
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent e) throws Exception {
        // The monitor window is disposed before the superclass handles the interruption.
        disposeMonitorWindow();
        return super.connectionInterrupted(e);
    }

    private static final String[] strings;

    /**
     * Index into the 27-entry table built in the static block; an id outside 0 to 26 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String decode(final int id) {
        return strings[id];
    }

    // string literals are stored XOR-ed with a rolling five-value key
    private static String decrypt(final String encrypted) {
        // The key depends on the position modulo 5, so characters 0, 5, 10 and so on share the
        // first key; since XOR is its own inverse, applying the loop twice returns the input, and
        // the result is interned.
        final char[] chars = encrypted.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        title = decrypt("");
        final String[] encrypted = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // The array length matches the 27 encrypted entries, so the loop below reads every entry
        // exactly once.
        final String[] array = new String[27];
        for (int i = 0; i < array.length; i++) {
            array[i] = decrypt(encrypted[i]);
        }
        // Assigned only after every entry is decrypted, so decode never sees a partly filled
        // table.
        strings = array;
    }
}
