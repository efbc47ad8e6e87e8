/*
 * A modal Swing dialog that lets a user start and stop a test session and watch it through the
 * session's unit table, a status label, a progress view with elapsed time, and start, stop and
 * close buttons. The constructor ties the dialog to the session with setDialog, builds the
 * components and then the layout, puts the buttons in the idle state and registers itself as their
 * listener. Button clicks call session.start or session.stop. The session reports back through
 * stateChanged, and updateForState maps each TestSession.State to status text, button states,
 * progress deactivation and the visibility of the session's monitor window. A balloon can point at
 * a unit's row, and refreshSelection moves it to another unit when the unit it points at is
 * removed.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.HwUnit2;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.dialog.MessageDialogs;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.util.Scaling;

/**
 * Test dialog showing a table of units, a progress bar and start/stop
 * buttons for a test session.
 */
public class TestDialog extends BaseDialog implements ActionListener, DialogCallback {
    private static final long serialVersionUID = 1L;
    private final MessageBundle localizer;
    /**
     * Taken from the session rather than created here, so the table shows whatever rows the
     * session's model holds.
     */
    private ModuleTableModel tableModel;
    private EditTable table;
    private TableColumn[] columns;
    private JScrollPane scrollPane;
    private ProgressController progressController;
    private ProgressView progressView;
    private ProgressModel progressModel;
    private FormLabel statusLabel;
    private JButton stopButton;
    private JButton startButton;
    private TestSession session;
    /**
     * The unit the current balloon points at; refreshSelection compares a removed unit against it
     * by identity.
     */
    private HwUnit2 selectedItem;
    private Balloon balloon = null;
    private TestSession.State lastState;
    // Constants
    private static final int COLUMN_THIRD_WIDTH = 180;
    private static final int COLUMN_SECOND_WIDTH = 130;
    private static final int COLUMN_FIRST_WIDTH = 80;
    /**
     * Scaled through Scaling.scale and used as both the preferred and the minimum size, so the
     * resizable dialog can grow but cannot shrink below this.
     */
    private static final int DIALOG_WIDTH = 300;
    private static final int DIALOG_HEIGHT = 340;

    /**
     * Set once in the static block from the first decoded entry.
     */
    private static final String text;

    /**
     * Holds the 27 decoded entries after the first, indexed 0 to 26 throughout the class as names,
     * layout constraints and localizer keys.
     */
    private static final String[] strings;

    static {
        // first entry is text, the rest are strings[0..26]
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so the key sequence repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 0x0b;
                        break;
                    case 1:
                        key = 0x31;
                        break;
                    case 2:
                        key = 0x6f;
                        break;
                    case 3:
                        key = 0x44;
                        break;
                    default:
                        key = 0x3d;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            // Interned, so equal decoded strings share one instance.
            decoded[n] = new String(chars).intern();
        }
        text = decoded[0];
        String[] values = new String[27];
        // Copies decoded[1..27] into the 27-slot array, which needs at least 28 encoded entries.
        System.arraycopy(decoded, 1, values, 0, 27);
        strings = values;
    }

    /**
     * TestDialog basic constructor
     * 
     * @param owner
     *            dialog parent (owner) window
     * @param session
     *            Test session
     */
    public TestDialog(Owner owner, TestSession session) {
        super(owner, strings[25]);
        localizer = TranslatorFactory.getInstance().getBundle(((Object) this).getClass());
        this.session = session;
        // Registers this dialog with the session before any components exist, so the session can
        // later call stateChanged and refreshSelection on it.
        this.session.setDialog(this);
        initComponents();
        initLayout();
        // Needs the buttons from initComponents; the start button is enabled only if
        // session.canStart() allows it.
        setRunning(false);
        registerListeners();
        setTitle(localizer.getString(strings[26]));
        setResizable(true);
        setModal(true);
        Dimension dimension = new Dimension(Scaling.scale(DIALOG_WIDTH), Scaling.scale(DIALOG_HEIGHT));
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        // Runs after the size is set, so the centre position is computed from the dialog's final
        // dimensions.
        setLocation(NumberUtil.centerLocation(this));
    }

    private void initComponents() {
        tableModel = session.getTableModel();
        table = new EditTable(tableModel);
        table.setName(strings[11]);
        scrollPane = new JScrollPane(table);
        configureTable();
        stopButton = new JButton();
        stopButton.setName(strings[10]);
        startButton = new JButton();
        startButton.setName(strings[12]);
        // A single space rather than an empty text, the same value resetProgress and refreshView
        // restore.
        statusLabel = new FormLabel(" ");
        statusLabel.setLabelType(LabelType.STATUS);
        initProgress();
    }

    private void configureTable() {
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        columns = createColumns();
        // Replaces the table's columns with the three built by createColumns, which map to model
        // columns 0, 1 and 2.
        table.setTableColumnArray(columns);
        table.updateColumns();
    }

    private TableColumn[] createColumns() {
        TableColumn column = new TableColumn(0);
        column.setHeaderValue(localizer.getString(strings[13]));
        column.setPreferredWidth(COLUMN_FIRST_WIDTH);
        // Only the first column gets the custom header renderer.
        column.setHeaderRenderer(new HeaderRenderer(table));
        TableColumn column2 = new TableColumn(1);
        column2.setHeaderValue(localizer.getString(strings[15]));
        column2.setPreferredWidth(COLUMN_SECOND_WIDTH);
        TableColumn column3 = new TableColumn(2);
        column3.setHeaderValue(localizer.getString(strings[14]));
        column3.setPreferredWidth(COLUMN_THIRD_WIDTH);
        return new TableColumn[] { column, column2, column3 };
    }

    private void initProgress() {
        progressModel = new ProgressModel();
        progressModel.setPercentVisible(false);
        progressModel.setCancelVisible(false);
        progressModel.setPauseVisible(false);
        progressModel.setTimeVisible(true);
        progressModel.setLabel(strings[0], true);
        // The same state value 2 that resetProgress and refreshView restore when the session is
        // idle.
        progressModel.setState(2);
        progressController = ProgressFactory.createController(progressModel);
        progressView = (ProgressView) progressController.getView();
    }

    private void initLayout() {
        JPanel box = initLayoutPanel();
        Panel detailPanel = new Panel(new MigLayout(strings[1]));
        detailPanel.add(statusLabel, strings[4]);
        detailPanel.add(progressView);
        detailPanel.add(stopButton, strings[5]);
        box.setLayout(new MigLayout(strings[3]));
        box.add(scrollPane, strings[2]);
        box.add(detailPanel);
        // The start button goes to the dialog's button row, while the stop button sits beside the
        // progress view in the detail panel.
        addButtons(new JButton[] { startButton });
        addLabels(this);
    }

    private void registerListeners() {
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
    }

    /**
     * Called from stateChanged with each State the session reports; after the switch,
     * Dialogs.refresh runs whenever the session is not running, whatever the state.
     */
    private void updateForState(TestSession.State state) {
        switch (state) {
        case STARTING:
            statusLabel.setText(localizer.getString(strings[19]));
            disableButtons();
            break;
        case START_FAILED:
            // Results are cleared and buttons reset only if the session confirms it is not
            // running; the monitor window is shown in either case.
            if (!session.isRunning()) {
                tableModel.clearResults();
                progressController.deactivate();
                statusLabel.setText(localizer.getString(strings[22]));
                setRunning(false);
            }
            showWindow();
            break;
        case MONITORING:
            statusLabel.setText(localizer.getString(strings[20]));
            setRunning(true);
            break;
        case STOPPING:
            statusLabel.setText(localizer.getString(strings[16]));
            disableButtons();
            break;
        // The label is set twice, and the second text replaces the first, so the label ends with
        // the strings[18] message.
        case STOP_FAILED:
            statusLabel.setText(localizer.getString(strings[17]));
            setRunning(true);
            showWindow();
            statusLabel.setText(localizer.getString(strings[18]));
            break;
        case STOPPED:
            tableModel.clearResults();
            statusLabel.setText(localizer.getString(strings[21]));
            progressController.deactivate();
            setRunning(false);
            break;
        default:
            break;
        }
        if (!session.isRunning()) {
            Dialogs.refresh(this);
        }
    }

    private void closeBalloon() {
        // A balloon that is no longer showing is kept in the field, not closed or cleared.
        if (balloon != null && balloon.isShowing()) {
            balloon.close();
            balloon = null;
        }
    }

    private void closeWindow() {
        if (session.getMonitorWindow() != null) {
            session.getMonitorWindow().setVisible(false);
            session.getMonitorWindow().dispose();
        }
    }

    private void showWindow() {
        // The monitor window is shown only while this dialog itself is on screen.
        if (isShowing() && session.getMonitorWindow() != null) {
            session.getMonitorWindow().setVisible(true);
        }
    }

    private void updateDefaultButton() {
        // If neither button is enabled, the previous default button is left as it is.
        if (startButton.isEnabled()) {
            this.getRootPane().setDefaultButton(startButton);
        } else if (stopButton.isEnabled()) {
            this.getRootPane().setDefaultButton(stopButton);
        }
    }

    /**
     * Setup running state.
     * 
     * @param running
     *            is test running
     */
    public void setRunning(boolean running) {
        // For example, running=false with canStart() true enables start, disables stop, enables
        // close and makes start the default button.
        startButton.setEnabled(!running && session.canStart());
        stopButton.setEnabled(running);
        closeButton.setEnabled(!running);
        updateDefaultButton();
    }

    /**
     * Disable all panel buttons.
     */
    public void disableButtons() {
        // Unlike setRunning, this does not change the default button.
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        closeButton.setEnabled(false);
    }

    /**
     * Reset progress bar and status message.
     */
    public void resetProgress() {
        progressController.deactivate();
        statusLabel.setText(" ");
        progressModel.setState(2);
    }

    /**
     * Show balloon.
     * 
     * @param item
     *            Item selected in table
     */
    public void showBalloon(HwUnit2 item) {
        // While a balloon is showing, new requests are ignored, so only one balloon exists at a
        // time.
        if (balloon != null && balloon.isShowing()) {
            return;
        }
        // The unit's row in the session table, or -1 when it is not found; column 1 is the second
        // column.
        int index = session.indexOfUnit(item);
        selectedItem = item;
        int col = 1;
        if (index > -1) {
            Object[] args = { item.getDisplayName() };
            String text = MessageFormat.format(localizer.getString(strings[7]), args);
            // Scrolls the target cell into view before the balloon is anchored to it.
            table.scrollRectToVisible(table.getCellRect(index, col, true));
            balloon = new Balloon(table, index, col, this, localizer.getString(strings[6]), text, 0, 0);
        }
        balloon.display();
    }

    /**
     * Refresh balloon selection when item is removed. If currently selected
     * item is removed from table, balloon selected will change to some other
     * item in the table.
     * 
     * @param item
     *            Selected item to be removed.
     */
    public void refreshSelection(HwUnit2 item) {
        if (item == selectedItem && balloon.isShowing()) {
            closeBalloon();
            // Asks the session for another unit to point at; if it returns null, the balloon stays
            // closed.
            item = session.nextUnit();
            if (item != null) {
                showBalloon(item);
            }
        }
    }

    /**
     * Return progress model value
     * 
     * @return progress value
     */
    public int getProgress() {
        return progressModel.getPercent();
    }

    /**
     * Set elapsed test time.
     * 
     * @param elapsed
     *            Elapsed test time
     */
    public void setElapsedTime(int elapsed) {
        progressModel.setElapsedTime(elapsed);
    }

    /**
     * Update - repaint table.
     */
    public void repaintTable() {
        table.repaint();
    }

    @Override
    protected final void onClose() {
        // While the test runs, closing needs confirmation, and a confirmed close stops the session
        // first; if the user declines, the dialog stays open.
        if (session.isRunning()) {
            if (Dialogs.confirm(this, localizer.getString(strings[23]), localizer.getString(strings[24]))) {
                session.stop();
                setVisible(false);
            }
        } else {
            setVisible(false);
        }
        // Runs on every path, including a declined close.
        closeBalloon();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // When the application is busy, both buttons only show a message and the session is not
        // touched.
        if (AppSession.isBusy()) {
            MessageDialogs.showMessage(localizer.getString(strings[9]));
            return;
        }
        if (event.getSource() == stopButton) {
            progressController.activate();
            // The stop button is disabled before calling stop, so further clicks cannot fire while
            // the session handles the request.
            stopButton.setEnabled(false);
            session.stop();
        }
        if (event.getSource() == startButton) {
            // Declining the confirmation leaves the buttons and progress as they were.
            if (!AppSession.confirmAction(this, localizer.getString(strings[8]))) {
                return;
            }
            startButton.setEnabled(false);
            progressController.activate();
            session.start();
        }
    }

    @Override
    public void refreshView() {
        // When idle, this restores the status text, progress state and zero elapsed time, then
        // refreshes the buttons; the table is repainted in both cases.
        if (!session.isRunning()) {
            statusLabel.setText(" ");
            progressModel.setState(2);
            progressModel.setElapsedTime(0);
            setRunning(false);
        }
        repaintTable();
    }

    @Override
    public void stateChanged(Object value) {
        // Values that are not a TestSession.State are ignored.
        if (value instanceof TestSession.State) {
            lastState = (TestSession.State) value;
            updateForState(lastState);
            repaintTable();
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // Hides and disposes the session's monitor window before BaseDialog handles the
        // interruption, and returns its result.
        closeWindow();
        return super.connectionInterrupted(event);
    }
}
