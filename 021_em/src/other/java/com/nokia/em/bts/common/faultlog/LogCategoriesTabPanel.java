/*
 * A Swing tab showing the log category table model in an editable table, with a Send button and a
 * progress view underneath. Table model events re-evaluate whether Send is enabled once any row is
 * edited. updateUI maps each model state, together with the previous state, to progress text,
 * table and button enablement, and error or info messages. Pressing Send hands the request to the
 * controller. A balloon message raised while the panel is not visible is queued and only shown
 * once a tab change selects this panel.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

public class LogCategoriesTabPanel extends BTSLogSettingsTabPanel implements ActionListener, TableModelListener,
        ModelObserver, ChangeListener {

    private PEditTable myCategoriesTable;
    private PButton mySendButton;
    private LogCategoriesTableModel myModel;
    private Balloon myBalloon;
    private JScrollPane myScrollPanel;
    /**
     * Holds balloon-showing tasks raised while the panel was not visible; they run in arrival
     * order when the tab becomes selected.
     */
    private Queue<Runnable> myMessageQueue;

    /**
     * LogCategoriesTabPanel - Constructor for Log Categories tab panel
     *
     * @param parentView - referance to main dialog view
     * @param controller - referance to dialog controller.
     * @param model      - referance to dialog model.
     */
    public LogCategoriesTabPanel(final BTSFaultDiagnosisLogView parentView,
                                 final BTSFaultDiagnosisLogController controller,
                                 LogCategoriesTableModel model) {

        super(controller, parentView, model, new MigLayout("fill"));
        myModel = model;
        init();
        myLogger.debug("BTS Log Categories Tab successfully initialized");
    }

    /** display error message  */
    protected void displayErrorMessage() {
        // The message depends on what the failed operation was: a send or a read. A failure after
        // any other previous state shows nothing.
        if (myModel.getPreviousState() == BTSLogSettingsModel.State.SENDING) {
            getParentView().showErrorMessage(getParentView().getTitle(),
                    getString("BTSLogCategories.Constant.Text.Error_1_Head_Text"),
                    getString("BTSLogCategories.Constant.Text.Error_1_Failed_Text"));
        } else if (myModel.getPreviousState() == BTSLogSettingsModel.State.READING) {
            getParentView().showErrorMessage(getString("BTSLogCategories.Constant.Text.Error_Title_Text"),
                    getString("BTSLogCategories.Constant.Text.Error_2_Head_Text"), getString(""));
        }
    }

    /** display no active logs message  */
    protected void displayEmptyCategories() {
        // Closes any earlier balloon so only one is open, and myBalloon always refers to the
        // newest one.
        if (myBalloon != null) {
            myBalloon.close();
        }
        String infoHeader = getString("BTSLogCategories.Constant.Text.Error_3_Head_Text");
        String infoText = getString("BTSLogCategories.Constant.Text.Error_3_Failed_Text");
        myBalloon = new Balloon(myScrollPanel, this, infoText, infoHeader, 2);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                myBalloon.showBalloon();
            }

        };

        // An invisible panel cannot show the balloon yet, so the task waits in the queue until
        // stateChanged flushes it.
        if (!isVisible()) {
            myMessageQueue.offer(runnable);
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    private void init() {
        // Sizes scale with the font increment. With an increment of 2, scaler is 20, and the
        // viewport height becomes 190 + 3 * (20 / 2 + 1) = 223.
        int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();
        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // The table must exist before the scroll pane below wraps it.
        initCategoriesTable(scaler);
        initiliazeProgressBar();

        // Created here so displayEmptyCategories, which runs from updateUI, always has a queue to
        // add to.
        myMessageQueue = new LinkedList<>();

        // Listens on the model itself, so every addRow and setValueAt triggers tableChanged.
        myModel.addTableModelListener(this);

        myScrollPanel = new JScrollPane(myCategoriesTable);

        mySendButton = new PButton(getString("BTSLogCategories.Send_Text"));
        mySendButton.setMnemonic(getMnemonic("BTSLogCategories.Send_Mnemonic"));
        // Send stays disabled until an edit is detected in tableChanged or updateUI.
        mySendButton.setEnabled(false);
        mySendButton.addActionListener(this);

        add(myScrollPanel, "grow, wrap, gapbottom 5");
        add(mySendButton, "align right, wrap");
        add(getProgressController().getView(), "align left");

    }

    private void initCategoriesTable(int scaler) {

        // The table shows the model through a PTableModelSorter rather than reading the model
        // directly.
        myCategoriesTable = new PEditTable(new PTableModelSorter(myModel));
        myCategoriesTable.setRowSelectionAllowed(false);
        myCategoriesTable.setColumnSelectionAllowed(false);
        myCategoriesTable.getTableHeader().setReorderingAllowed(false);
        myCategoriesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Replaces the checkbox that the Boolean column class would give column 0 with an
        // icon-only renderer.
        myCategoriesTable.getColumnModel().getColumn(LogCategoriesTableModel.I_IS_EDITED_COLUMN)
                .setCellRenderer(new PenRenderer());
        // The table has not been laid out yet, so its width is typically 0 here and only 3 *
        // scaler remains.
        myCategoriesTable.setPreferredScrollableViewportSize(new Dimension(myCategoriesTable.getSize().width + (3
                * scaler), 190 + (3 * ((scaler / 2) + 1))));
        myCategoriesTable.getColumnModel().getColumn(LogCategoriesTableModel.I_IS_EDITED_COLUMN)
                .setPreferredWidth(10 + scaler);
        myCategoriesTable.getColumnModel().getColumn(LogCategoriesTableModel.I_ACTIVE_COLUMN)
                .setHeaderRenderer(new CheckBoxHeaderRenderer(myCategoriesTable));
        // These fixed widths override the preferred width set above: column 0 is pinned to 20
        // whatever 10 + scaler gives, and column 2 is pinned to 75.
        myCategoriesTable.getColumnModel().getColumn(0).setMinWidth(20);
        myCategoriesTable.getColumnModel().getColumn(0).setMaxWidth(20);
        myCategoriesTable.getColumnModel().getColumn(2).setMinWidth(75);
        myCategoriesTable.getColumnModel().getColumn(2).setMaxWidth(75);
    }

    /**
     * updateUI - updates LogCategoriesTabPanel UI components based on current and previous states.
     *
     * @param state         - current state.
     * @param previousState - previous state.
     */
    @Override
    protected void updateUI(BTSLogSettingsModel.State state, BTSLogSettingsModel.State previousState) {
        super.updateUI(state, previousState);

        // The parent's button panel is toggled on every state, before the state-specific handling.
        getParentView().toggleButtonPanel();
        switch (state) {

            case SENDING:
                startProgress(getString("BTS_LC.View.Component.Progress.SendActive_Text"), 0);
                updateUIComponents(false, false);
                break;
            case READING:
                startProgress(getString("BTS_LC.View.Component.Progress.ReadActive_Text"), 1);
                updateUIComponents(false, false);
                break;
            case RESTORING_DEFAULTS:
                updateUIComponents(false, false);
                break;
            case COMPLETED:
                // The completion text is chosen by the operation that just ended, and Send is
                // re-enabled only if edited rows remain.
                stopLogCategoriesProgress(previousState, getString("BTS_LC.View.Component.Progress.SendCompleted_Text"),
                        getString("BTS_LC.View.Component.Progress.ReadCompleted_Text"));
                updateUIComponents(true, myModel.isAnyCategoryChanged());
                break;
            case TIMEOUT:
                stopProgress(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
                updateUIComponents(true, myModel.isAnyCategoryChanged());
                displayTimeOutMessage();
                break;

            case FAILED:
                stopLogCategoriesProgress(previousState, getString("BTS_LC.View.Component.Progress.SendFailed_Text"),
                        getString("BTS_LC.View.Component.Progress.ReadFailed_Text"));
                updateUIComponents(true, myModel.isAnyCategoryChanged());
                displayErrorMessage();
                break;
            case NO_DATA:
                // A null previous state means this is the first state ever set, for example an
                // empty list arriving before any read; no event, progress stop or balloon is shown
                // then.
                if (previousState != null) {
                    getController().addEvent(getString("BTS_LC.Constant.Text.NoLogCategories_Text"));
                    stopProgress(getString("BTS_LC.View.Component.Progress.NoLogCategories_Text"));
                    displayEmptyCategories();
                    // The table is disabled only here; it is re-enabled when a later state calls
                    // updateUIComponents with true.
                    myCategoriesTable.setEnabled(false);
                }
                break;
            case NO_SNAPSHOT:
                stopProgress(null);
                resetProgress();
                updateUIComponents(true, myModel.isAnyCategoryChanged());
                break;
            default:
                break;
        }
    }

    private void stopLogCategoriesProgress(BTSLogSettingsModel.State previousState, String sendStateText,
                                           String readStateText) {
        // Any previous state other than SENDING or READING leaves the progress view untouched.
        if (previousState == BTSLogSettingsModel.State.SENDING) {
            stopProgress(sendStateText);
        } else if (previousState == BTSLogSettingsModel.State.READING) {
            stopProgress(readStateText);
        }
    }

    private void showQueuedMessages() {
        while (!myMessageQueue.isEmpty()) {
            // Each queued task is posted to the event thread in order, and the queue is emptied.
            SwingUtilities.invokeLater(myMessageQueue.poll());
        }
    }

    private void resetProgressComponents(boolean anyCategoryChanged) {
        // The progress view is reset only when there are edits and the progress state is not 2.
        if ((anyCategoryChanged) && (getProgressModel().getProgressState() != 2)) {
            resetProgress();
        }
    }

    private void updateUIComponents(boolean isCategoriesTableEnabled, boolean isSendButtonEnabled) {
        myCategoriesTable.setEnabled(isCategoriesTableEnabled);
        // Sets the lead selection index back to 0 on every enable or disable pass.
        myCategoriesTable.getSelectionModel().setLeadSelectionIndex(0);
        mySendButton.setEnabled(isSendButtonEnabled);
    }

    /** tableChanged - table event handler. */
    @Override
    public void tableChanged(TableModelEvent tme) {

        // Deferred to the event thread; it reads the edit state when it runs, so a burst of row
        // inserts queues one task per row and each sees the state current at that time.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mySendButton.setEnabled(myModel.isAnyCategoryChanged());

                resetProgressComponents(myModel.isAnyCategoryChanged());
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /** actionPerformed action event Handler.. */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Any click delegates straight to the controller; whether Send can be clicked at all
        // depends only on the button's enabled state.
        getController().sendCategoriesToBTS();
    }

    /** private class used for Categories modifications status. */
    private class PenRenderer extends PDefaultTableCellRenderer {
        public PenRenderer() {
            super(SwingConstants.LEFT);
            // Clears the text once; getTableCellRendererComponent never sets a value, so cells
            // show only the icon.
            setValue(null);
        }

        @Override
        public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            if (column == LogCategoriesTableModel.I_IS_EDITED_COLUMN) {
                // Shows the "Edited" icon when the row's edited flag is true and no icon
                // otherwise. The row and column are passed to the table's own getValueAt.
                if ((Boolean) tbl.getValueAt(row, column)) {
                    setIcon(getImageIcon("Edited"));
                } else {
                    setIcon(null);
                }
            } else {
                setIcon(null);
            }
            return this;

        }
    }

    /**
     * stateChanged - state change action event Handler.
     *
     * @param changeEvent - instance of {@link ChangeEvent}.
     */
    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // Only tab-pane events are handled. Selecting this panel releases queued balloons, and
        // selecting any other tab closes a balloon that is still visible.
        if (changeEvent.getSource() instanceof PTabbedPane) {
            PTabbedPane source = (PTabbedPane) changeEvent.getSource();
            if (this.equals(source.getSelectedComponent())) {
                showQueuedMessages();
            } else if ((null != myBalloon) && (myBalloon.isVisible())){
                myBalloon.close();
            }
        }
    }
}
