/*
 * Shows a modal dialog that drives a run controller's test: a results table whose model comes from
 * the controller, a status label, a progress view, and start and stop buttons. The constructor
 * registers the dialog with the controller, builds and lays out the components, and wires both
 * buttons to actionPerformed, which starts the progress display and calls start or stop on the
 * controller. The controller reports back through the DialogController methods. dismissWith passes
 * a RunController.State that updateState turns into status text, button states and child-window
 * visibility, while dismiss resets an idle dialog. At most one balloon at a time points at the
 * table row of a pending unit, and closing while a test runs first asks for confirmation. Resource
 * keys, component names and layout constraints are read from the static strings table.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.ProgressView;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.util.UiScale;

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
 * Progress reporting dialog used to monitor and start/stop the connectivity test
 * 
 */
public class ProgressDialog extends HelpAwareDialog implements ActionListener, DialogController {
    private static final long serialVersionUID = 1L;

    /**
     * Language resources
     */
    private final MessageBundle messages;

    /**
     * The controller owns this model, so results it writes appear in the table directly. The
     * STARTED_FAILED and STOPPED states clear that same instance.
     */
    private CellTableModel model;
    private EditableTable table;
    private TableColumn[] columns;
    private JScrollPane tableScroll;
    
    private ProgressController progressController;
    private ProgressView progressView;
    private ProgressModel progressModel;
    private TextLabel statusLabel;
    private JButton stopButton;
    private JButton startButton;
    
    /**
     * Connectivity test controller
     */
    private RunController controller;
    
    /* Item the balloon was last requested for */
    private HwUnit pendingItem;
    
    /**
     * Null when no balloon has been created. hideBalloon resets it only when the balloon is still
     * showing.
     */
    private BalloonMessage balloon = null;
    /**
     * Holds the last state received through dismissWith.
     */
    private RunController.State state;

    /**
     * Creates new connectivity test run progress dialog
     * 
     * @param hwChangeController HW Change controller
     * @param controller connectivity test run controller
     */
    public ProgressDialog(HwChangeController hwChangeController, RunController controller) {
        // The static strings table is already filled at class initialization, so it can be read
        // here even though it is declared at the end of the class and messages is not yet
        // assigned.
        super(hwChangeController, strings[8]);

        this.messages = MessageBundleFactory.getInstance().getBundle(getClass());
        this.controller = controller;
        // Registration happens before any component exists. initComponents then reads the table
        // model from this same controller.
        controller.setDialog(this);

        initComponents();
        layoutComponents();
        // This call must come after initComponents and layoutComponents because it touches the
        // buttons and the inherited closeButton. With false, start is enabled only when
        // controller.canStart() is true.
        updateButtonStates(false);
        registerListeners();

        setTitle(messages.getString(strings[9]));
        setResizable(true);
        setModal(true);
        // The same scaled 300x340 size is used as both preferred and minimum size, so the user can
        // enlarge the dialog but never shrink it below its initial size.
        Dimension size = new Dimension(UiScale.scale(300), UiScale.scale(340));
        setPreferredSize(size);
        setMinimumSize(size);
        setLocation(BuildFlags.getCenteredLocation(this));
    }

    private void initComponents() {
        model = controller.getTableModel();
        
        table = new EditableTable(model);
        table.setName(strings[10]);
        tableScroll = new JScrollPane(table);

        // This call needs table to be assigned already, because createColumns hands it to the
        // header renderer.
        configureTable();

        stopButton = new JButton();
        stopButton.setName(strings[11]);

        startButton = new JButton();
        startButton.setName(strings[12]);
                
        statusLabel = new TextLabel(" ");
        statusLabel.setLabelType(WidgetConstants.STATUS_LABEL);

        initProgress();
    }

    private void configureTable() {
        // With reordering and resizing off, the view columns stay bound to model indices 0, 1 and
        // 2 in the order createColumns sets.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        columns = createColumns();
        table.setTableColumnArray(columns);
        table.applyColumns();
    }
    
    private TableColumn[] createColumns() {
        // Preferred widths are 80, 130 and 180 for model columns 0, 1 and 2. Only the first column
        // gets the custom header renderer.
        TableColumn first = new TableColumn(0);
        first.setHeaderValue(messages.getString(strings[7]));
        first.setPreferredWidth(80);

        first.setHeaderRenderer(new ColumnHeaderRenderer(table));

        TableColumn second = new TableColumn(1);
        second.setHeaderValue(messages.getString(strings[6]));
        second.setPreferredWidth(130);
        
        TableColumn third = new TableColumn(2);
        third.setHeaderValue(messages.getString(strings[5]));
        third.setPreferredWidth(180);

        return new TableColumn[] { first, second, third };
    }

    private void initProgress() {
        progressModel = new ProgressModel();
        // Sets up a determinate bar that shows time and text but no cancel control. reset and
        // dismiss restore mode 2 later.
        progressModel.setIndeterminate(false);
        progressModel.setTimeVisible(true);
        progressModel.setTextVisible(true);
        progressModel.setCancelVisible(false);
        progressModel.setMode(2);
        progressController = ProgressViewBuilder.create(progressModel);
        // The cast assumes the builder always returns a ProgressView as the view.
        progressView = (ProgressView) progressController.getView();
    }

    private void layoutComponents() {
        JPanel content = getContentPanel();
        
        // Status label, progress view and stop button share this inner panel, which is placed
        // below the table scroll pane.
        WidgetPanel panel = new WidgetPanel(new MigLayout(strings[2]));
        panel.add(statusLabel, strings[3]);
        panel.add(progressView);
        panel.add(stopButton, strings[0]);

        content.setLayout(new MigLayout(strings[1]));
        content.add(tableScroll, strings[4]);
        content.add(panel);

        // Only the start button goes to the dialog's button row. The stop button stays in the
        // inner panel, and closeButton is inherited from the superclass.
        JButton[] closeButtons = new JButton[] { startButton };
        setButtons(closeButtons);

        setControlsEnabled(this);
    }

    private void registerListeners() {
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
    }

    /**
     * Translates a controller state into UI changes. STARTING and STOPPING disable every button
     * while the change is in progress. MONITORING and STOP_FAILED leave only stop enabled. STOPPED
     * clears results and re-enables start and close.
     */
    private void updateState(RunController.State state) {
        switch (state) {
        case STARTING:
            statusLabel.setText(messages.getString(strings[20]));
            disableButtons();
            break;
        case START_FAILED:
            // If start failed while the controller still reports running, the results and progress
            // are kept. Only the child window is shown.
            if (!controller.isRunning()) {
                model.clearResults();
                progressController.stopProgress();
                statusLabel.setText(messages.getString(strings[19]));
                updateButtonStates(false);
            }
            showChildWindow();
            break;
        case MONITORING:
            statusLabel.setText(messages.getString(strings[17]));
            updateButtonStates(true);
            break;
        case STOPPING:
            statusLabel.setText(messages.getString(strings[21]));
            disableButtons();
            break;
        case STOP_FAILED:
            statusLabel.setText(messages.getString(strings[18]));
            updateButtonStates(true);
            showChildWindow();
            break;
        case STOPPED:
            model.clearResults();
            statusLabel.setText(messages.getString(strings[22]));
            progressController.stopProgress();
            updateButtonStates(false);
            break;
        default:
            break;
        }
        // This runs after every state, including unknown ones. The dialog is activated whenever no
        // test is running.
        if (!controller.isRunning()) {
            guiService.activate(this);
        }
    }

    private void hideBalloon() {
        if ((balloon != null) && (balloon.isShowing())) {
            balloon.close();
            balloon = null;
        }
    }
    
    private void closeChildWindow() {
        // The child window is hidden and disposed, so showChildWindow can no longer make it
        // visible.
        if (controller.getChildWindow() != null) {
            controller.getChildWindow().setVisible(false);
            controller.getChildWindow().dispose();
        } 
    }
    
    private void showChildWindow() {
        // Nothing is shown while this dialog itself is not on screen.
        if (isShowing()) {
            if (controller.getChildWindow() != null) {
                controller.getChildWindow().setVisible(true);
            }
        }
    }
    
    /**
     * Start takes precedence as the default button. If neither button is enabled, the previous
     * default button is kept.
     */
    private void updateDefaultButton() {
        if (startButton.isEnabled()) {
            getRootPane().setDefaultButton(startButton);
            return;
        }
        if (stopButton.isEnabled()) {
            getRootPane().setDefaultButton(stopButton);
        }

    }
    
    /**
     * true means a test is running: stop is enabled, and start and close are disabled. false
     * enables close, disables stop, and enables start only when controller.canStart() is true.
     */
    public void updateButtonStates(boolean disableStart) {
        startButton.setEnabled((!disableStart) && (controller.canStart()));
        stopButton.setEnabled(disableStart);
        closeButton.setEnabled(!disableStart);
        updateDefaultButton(); 
    }
    
    public void disableButtons() {
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        closeButton.setEnabled(false);
    }
    
    /**
     * Used to clear the display without touching the table or the buttons.
     */
    public void reset() {
        progressController.stopProgress();
        statusLabel.setText(" ");
        progressModel.setMode(2);
    }

    /**
     * A balloon that is still showing blocks any new one. A row of -1 means the unit has no table
     * row, so no new balloon is built.
     */
    public void showItemBalloon(HwUnit item) {
        if ((balloon != null) && (balloon.isShowing())) {
            return;
        }
        
        int row = controller.getRow(item);
        pendingItem = item;
        // The balloon always anchors to column 1 of the unit's row.
        int column = 1;
        
        if (row > -1)
        {
            String content = "";
            String name = item.getName();
            Object[] values = new Object[] {name};
            String format = messages.getString(strings[14]);
            content = MessageFormat.format(format, values);
            
            // The cell is scrolled into view first, so the balloon created next is anchored to a
            // visible cell.
            table.scrollRectToVisible(table.getCellRect(row, column, true));
            balloon = new BalloonMessage(table, row, column, this, messages.getString(strings[13]), content, 0, 0);
        }
        
        if (balloon != null) {
            balloon.display();
        }
    }

    public void onItemRemoved(HwUnit item) {
        // The check is an identity comparison. For example, removing a different unit, or removing
        // this unit after its balloon has closed, does nothing.
        if (item == pendingItem && balloon != null && balloon.isShowing()) {
            hideBalloon();
            // The controller supplies the next unit, and showItemBalloon chains to it. The chain
            // stops when the controller returns null.
            HwUnit nextItem = controller.nextPendingItem();
            if (nextItem != null) {
                showItemBalloon(nextItem);
            } 
        }
    }
    
    public int getElapsedTime() {
        return progressModel.getElapsedTime();
    }
    
    public void setElapsedTime(int elapsedTime) {
        progressModel.setElapsedTime(elapsedTime);
    }
    
    public void refreshTable() {
        table.repaint();
    }
    
    /**
     * If the user declines the confirmation, the dialog stays open and the test keeps running. The
     * balloon is hidden on every path.
     */
    @Override
    protected final void finishClose() {
        // Ask for closing if the test is in progress
        if (controller.isRunning()) {
            String question = messages.getString(strings[15]);
            String title = messages.getString(strings[16]);
            if (this.guiService.confirm(this, question, title)) {
                controller.stop();
                setVisible(false);
            }
        } else {
            // Hide dialog if the test is not running
            setVisible(false);
        }
        // Hide the balloon
        hideBalloon();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The progress display is started for the duration of the stop request. The stop button is
        // disabled right away so a second click cannot reach the controller.
        if (e.getSource() == stopButton) {
            progressController.startProgress();
            stopButton.setEnabled(false);
            controller.stop();
        }

        if (e.getSource() == startButton) {
            // In offline mode only a message dialog is shown, and the button states are left
            // unchanged.
            if (!SessionManager.getInstance().isOffline()) {
                startButton.setEnabled(false);
                progressController.startProgress();
                controller.start();
            } else {
                String title = messages.getString(strings[23]);
                // Inform the user instead of starting the test
                Dialogs.createMessageDialog(this, title, messages.getString(strings[24]),
                    messages.getString(strings[25]), null).setVisible(true);
            }            
        }
    }

    /*
     * DialogController implementation
     */
    @Override
    public void dismiss() {
        // Status, mode and elapsed time are reset only when no test is running. The table is
        // repainted in both cases.
        if (!controller.isRunning()) {
            statusLabel.setText(" ");
            progressModel.setMode(2);
            progressModel.setElapsedTime(0);
            // Re-enable buttons
            updateButtonStates(false);
        }
        // Refresh table
        refreshTable();
    }

    @Override
    public void dismissWith(Object returnValue) {
        // Null and any value that is not a State are ignored, so neither the stored state nor the
        // table changes.
        if (!(returnValue instanceof RunController.State)) {
            return;
        }
        state = (RunController.State)returnValue;
        updateState(state);
        // Refresh table
        refreshTable();
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent e) throws Exception {
        // The child window is closed before the superclass handles the interruption, and the
        // superclass result is returned unchanged.
        closeChildWindow();      
        return super.connectionInterrupted(e);
    }
    
	/**
	 * Built once during class initialization and shared by every dialog instance.
	 */
	private static final String[] strings = i18n();

	private static String[] i18n() {
		// The table size matches slot indices 0 through 25.
		final int I18N_CONST = 26;

		String[] strings_ = new String[I18N_CONST];
		String string_ = "";
		// Starting at -1 makes the first pass take the default branch, which fills slot 0.
		int stringOffset = -1;
		int i;

		for (;;) {
			char[] chars_ = string_.toCharArray();
			// XOR every character with a repeating five-value key
			i = 0;
			do {
				switch (i % 5) {
				case 0:
					chars_[i] ^= 'L';
					break;
				case 1:
					chars_[i] ^= 0x19;
					break;
				case 2:
					chars_[i] ^= 'm';
					break;
				case 3:
					chars_[i] ^= '@';
					break;
				default:
					chars_[i] ^= '1';
					break;
				}
				i++;
			} while (i < chars_.length);

			// Interning makes each decoded entry the canonical String instance for its content.
			string_ = new String(chars_).intern();

			// stringOffset acts as a step counter. A pass with value n stores the string in slot
			// n+1 and moves to n+1. For example, -1 stores slot 0, 0 stores slot 1, and 24 stores
			// slot 25.
			switch (stringOffset) {
			default:
				strings_[0] = string_;
				string_ = "";
				stringOffset = 0;
				break;
			case 0:
				strings_[1] = string_;
				string_ = "";
				stringOffset = 1;
				break;
			case 1:
				strings_[2] = string_;
				string_ = "";
				stringOffset = 2;
				break;
			case 2:
				strings_[3] = string_;
				string_ = "";
				stringOffset = 3;
				break;
			case 3:
				strings_[4] = string_;
				string_ = "";
				stringOffset = 4;
				break;
			case 4:
				strings_[5] = string_;
				string_ = "";
				stringOffset = 5;
				break;
			case 5:
				strings_[6] = string_;
				string_ = "";
				stringOffset = 6;
				break;
			case 6:
				strings_[7] = string_;
				string_ = "";
				stringOffset = 7;
				break;
			case 7:
				strings_[8] = string_;
				string_ = "";
				stringOffset = 8;
				break;
			case 8:
				strings_[9] = string_;
				string_ = "";
				stringOffset = 9;
				break;
			case 9:
				strings_[10] = string_;
				string_ = "";
				stringOffset = 10;
				break;
			case 10:
				strings_[11] = string_;
				string_ = "";
				stringOffset = 11;
				break;
			case 11:
				strings_[12] = string_;
				string_ = "";
				stringOffset = 12;
				break;
			case 12:
				strings_[13] = string_;
				string_ = "";
				stringOffset = 13;
				break;
			case 13:
				strings_[14] = string_;
				string_ = "";
				stringOffset = 14;
				break;
			case 14:
				strings_[15] = string_;
				string_ = "";
				stringOffset = 15;
				break;
			case 15:
				strings_[16] = string_;
				string_ = "";
				stringOffset = 16;
				break;
			case 16:
				strings_[17] = string_;
				string_ = "";
				stringOffset = 17;
				break;
			case 17:
				strings_[18] = string_;
				string_ = "";
				stringOffset = 18;
				break;
			case 18:
				strings_[19] = string_;
				string_ = "";
				stringOffset = 19;
				break;
			case 19:
				strings_[20] = string_;
				string_ = "";
				stringOffset = 20;
				break;
			case 20:
				strings_[21] = string_;
				string_ = "";
				stringOffset = 21;
				break;
			case 21:
				strings_[22] = string_;
				string_ = "";
				stringOffset = 22;
				break;
			case 22:
				strings_[23] = string_;
				string_ = "";
				stringOffset = 23;
				break;
			case 23:
				strings_[24] = string_;
				string_ = "";
				stringOffset = 24;
				break;
			case 24:
				// Filling slot 25 is the only way out of the loop.
				strings_[25] = string_;
				return strings_;
			}
		}
	}
}
