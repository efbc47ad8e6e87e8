package com.nokia.em.bts.common.faultlog;

import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * <p>
 * Log Categories tab panel implementation for BTS Log View. MVC View
 * implementation for Log Categories settings functionality.
 * </p>
 */
public class LogCategoriesTabPanel extends BTSLogSettingsTabPanel
        implements ActionListener, TableModelListener, ModelObserver, ChangeListener {

    /** Table of log categories. */
    private PEditTable myCategoriesTable;

    /** Send Button. */
    private PButton mySendButton;

    /** Model that keeps categories data. */
    private LogCategoriesTableModel myModel;

    /** Balloon implementation for error message */
    private Balloon myBalloon;

    /** LogCategory Scrollpanel. */
    private JScrollPane myScrollPanel;

    /** Message queue. */
    private Queue<Runnable> myMessageQueue;

    /**
     * Constructor for LogCategoriesTabPanel.
     *
     * @param parentView
     *            parent View
     * @param controller
     *            main controller
     * @param model
     *            model
     */
    public LogCategoriesTabPanel(final BTSFaultDiagnosisLogView parentView, final BTSFaultDiagnosisLogController controller,
            final LogCategoriesTableModel model) {
        super(controller, parentView, model, new MigLayout("fill"));

        myModel = model;
        init();
        myLogger.debug("BTS Log Categories Tab successfully initialized");
    }

    /**
     * Displays error message i.e., failed state
     */
    protected void displayErrorMessage() {
        // The dialog wording follows the operation that failed, taken from the previous state;
        // other previous states show no dialog.
        if (myModel.getPreviousState() == BTSLogSettingsModel.State.SENDING) {
            getParentView().showErrorMessage(getParentView().getTitle(),
                    getString("BTSLogCategories.Constant.Text.Error_1_Head_Text"), //$NON-NLS-1$
                    getString("BTSLogCategories.Constant.Text.Error_1_Failed_Text")); //$NON-NLS-1$
        } else if (myModel.getPreviousState() == BTSLogSettingsModel.State.READING) {
            getParentView().showErrorMessage(getString("BTSLogCategories.Constant.Text.Error_Title_Text"), //$NON-NLS-1$
                    getString("BTSLogCategories.Constant.Text.Error_2_Head_Text"), //$NON-NLS-1$
                    getString("")); //$NON-NLS-1$
        }
    }

    /**
     * Displays empty categories message i.e., failed state
     */
    protected void displayEmptyCategories() {
        // Only one balloon is kept; an earlier one is closed before the field is replaced so it
        // does not stay on screen without a reference.
        if (myBalloon != null) {
            myBalloon.close();
        }

        String infoHeader = getString("BTSLogCategories.Constant.Text.Error_3_Head_Text"); //$NON-NLS-1$
        String infoText = getString("BTSLogCategories.Constant.Text.Error_3_Failed_Text"); //$NON-NLS-1$
        myBalloon = new Balloon(myScrollPanel, this, infoText, infoHeader, 2);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                myBalloon.showBalloon();
            }
        };

        // A balloon built while the tab is hidden is queued and only shown when this tab becomes
        // the selected one in stateChanged, so it never pops up over another tab.
        if (!(isVisible())) {
            myMessageQueue.offer(runnable);
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Initializes Log Categories data table.
     */
    private void init() {
        int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();
        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        initCategoriesTable(scaler);
        initiliazeProgressBar();
        // The queue must exist before any model notification can reach displayEmptyCategories,
        // which offers to it.
        myMessageQueue = new LinkedList<Runnable>();
        myModel.addTableModelListener(this);
        // The scroll pane is the balloon's anchor in displayEmptyCategories, so it is created
        // before any balloon can be built.
        myScrollPanel = new JScrollPane(myCategoriesTable);

        mySendButton = new PButton(getString("BTSLogCategories.Send_Text")); //$NON-NLS-1$
        mySendButton.setMnemonic(getMnemonic("BTSLogCategories.Send_Mnemonic")); //$NON-NLS-1$
        mySendButton.setEnabled(false);
        mySendButton.addActionListener(this);

        add(myScrollPanel, "grow, wrap, gapbottom 5"); //$NON-NLS-1$
        add(mySendButton, "align right, wrap"); //$NON-NLS-1$
        add(getProgressController().getView(), "align left"); //$NON-NLS-1$
    }

    /**
     * Initializes the category table.
     *
     * @param scaler
     *            factor used for scaling the column width and height
     */
    private void initCategoriesTable(int scaler) {

        // The table reads the model through a sorter, so view row indexes may differ from model
        // row indexes.
        myCategoriesTable = new PEditTable(new PTableModelSorter(myModel));
        myCategoriesTable.setRowSelectionAllowed(false);
        myCategoriesTable.setColumnSelectionAllowed(false);
        myCategoriesTable.getTableHeader().setReorderingAllowed(false);
        myCategoriesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myCategoriesTable.getColumnModel().getColumn(0).setCellRenderer(new PenRenderer());

        // Viewport size grows with the font increment; with an increment of 1 the scaler is 10,
        // giving an extra width of 30 and a height of 190 + 3 * 6 = 208.
        myCategoriesTable.setPreferredScrollableViewportSize(new Dimension(myCategoriesTable.getSize().width + 3 * scaler,
                190 + 3 * ((scaler / 2) + 1)));

        // Column 0 is fixed at 20 pixels by the min and max widths set below, which bound this
        // preferred width.
        myCategoriesTable.getColumnModel().getColumn(0).setPreferredWidth(10 + scaler);

        // Column 2 gets a checkbox header and a fixed 75-pixel width.
        myCategoriesTable.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxHeaderRenderer(myCategoriesTable));
        myCategoriesTable.getColumnModel().getColumn(0).setMinWidth(20);
        myCategoriesTable.getColumnModel().getColumn(0).setMaxWidth(20);
        myCategoriesTable.getColumnModel().getColumn(2).setMinWidth(75);
        myCategoriesTable.getColumnModel().getColumn(2).setMaxWidth(75);
    }

    /**
     * Update categories tab UI components based on state in model.
     *
     * @param state
     *            Current state
     * @param previousState
     *            Previous state
     */
    @Override
    protected void updateUI(final BTSLogSettingsModel.State state, final BTSLogSettingsModel.State previousState) {
        super.updateUI(state, previousState);

        getParentView().toggleButtonPanel();

        switch (state) {

        case SENDING:
            startProgress(getString("BTS_LC.View.Component.Progress.SendActive_Text"), 0); //$NON-NLS-1$

            updateUIComponents(false, false);
            break;

        case READING:
            startProgress(getString("BTS_LC.View.Component.Progress.ReadActive_Text"), 1); //$NON-NLS-1$
            updateUIComponents(false, false);
            break;

        case RESTORING_DEFAULTS:
            // TODO: Add Loading defaults
            updateUIComponents(false, false);
            break;

        case COMPLETED:
            // The completion text depends on whether the finished operation was a send or a read;
            // any other previous state leaves the progress bar untouched.
            stopLogCategoriesProgressCompleteState(previousState,
                    getString("BTS_LC.View.Component.Progress.SendCompleted_Text"), //$NON-NLS-1$
                    getString("BTS_LC.View.Component.Progress.ReadCompleted_Text")); //$NON-NLS-1$

            // After completion the send button is enabled only if the user still has unsent
            // category edits.
            updateUIComponents(true, myModel.isAnyCategoryChanged());
            break;

        case TIMEOUT:
            stopProgressFailedState(getString("BTS_LC.View.Component.Progress.NoRespond_Text")); //$NON-NLS-1$
            updateUIComponents(true, myModel.isAnyCategoryChanged());
            displayTimeOutMessage();
            break;

        case FAILED:
            // Same selection as for completion: send and read failures get their own text, other
            // previous states show none.
            stopLogCategoriesProgressFailedState(previousState,
                    getString("BTS_LC.View.Component.Progress.SendFailed_Text"), //$NON-NLS-1$
                    getString("BTS_LC.View.Component.Progress.ReadFailed_Text")); //$NON-NLS-1$
            updateUIComponents(true, myModel.isAnyCategoryChanged());
            displayErrorMessage();
            break;

        case NO_DATA:
            // A null previous state is skipped, so the empty-categories event, progress text and
            // balloon are not produced for that case.
            if (previousState != null) {

                getController().addEvent(
                        getString("BTS_LC.Constant.Text.NoLogCategories_Text")); //$NON-NLS-1$
                stopProgressFailedState(
                        getString("BTS_LC.View.Component.Progress.NoLogCategories_Text")); //$NON-NLS-1$
                displayEmptyCategories();
                // The table is disabled directly here, while the send button is left as it was.
                myCategoriesTable.setEnabled(false);
            }
            break;

        case NO_SNAPSHOT:
            // The progress bar is stopped without text and then reset.
            stopProgressFailedState(null);
            resetProgress();

            updateUIComponents(true, myModel.isAnyCategoryChanged());
            break;

        default:
            break;
        }
    }

    /**
     * Stop categories progress bar to failed state
     *
     * @param previousState
     *            , previous state of the model
     * @param sendStateText
     *            , error text to be displayed, when it is sending.
     * @param readStateText
     *            , error text to be displayed, when it is reading.
     */
    private void stopLogCategoriesProgressFailedState(final BTSLogSettingsModel.State previousState, String sendStateText,
            String readStateText) {

        if (previousState == BTSLogSettingsModel.State.SENDING) {
            stopProgressFailedState(sendStateText);
        } else if (previousState == BTSLogSettingsModel.State.READING) {
            stopProgressFailedState(readStateText);
        }
    }

    /**
     * Stop categories progress bar to complete state
     *
     * @param previousState
     *            , previous state of the model
     * @param sendStateText
     *            , completion text to be displayed, when it is sending.
     * @param readStateText
     *            , completion text to be displayed, when it is reading.
     */
    private void stopLogCategoriesProgressCompleteState(final BTSLogSettingsModel.State previousState, String sendStateText,
            String readStateText) {

        if (previousState == BTSLogSettingsModel.State.SENDING) {
            stopProgressCompleteState(sendStateText);
        } else if (previousState == BTSLogSettingsModel.State.READING) {
            stopProgressCompleteState(readStateText);
        }
    }

    /**
     * Show the queued messages.
     */
    private void showQueuedMessages() {
        // Each queued message is drained once and handed to the event thread in insertion order,
        // so reselecting the tab later does not show it again.
        while (!(myMessageQueue.isEmpty())) {
            SwingUtilities.invokeLater(myMessageQueue.poll());
        }
    }

    /**
     * Reset the progress components if required.
     *
     * @param anyCategoryChanged
     *            true if modify the table, false otherwise
     */
    private void resetProgressComponents(boolean anyCategoryChanged) {

        // progress state 2 is left untouched
        if (anyCategoryChanged && (getProgressModel().getProgressState() != 2)) {
            resetProgress();
        }
    }

    /**
     * Updates UI components i.e., enables disables based on state
     *
     * @param isCategoriesTableEnabled
     *            Categories table enabled or disabled
     * @param isSendButtonEnabled
     *            Send Button enabled or disabled button
     */
    private void updateUIComponents(boolean isCategoriesTableEnabled, boolean isSendButtonEnabled) {
        myCategoriesTable.setEnabled(isCategoriesTableEnabled);
        // The lead index is set to row 0 on every state change that reaches here.
        myCategoriesTable.getSelectionModel().setLeadSelectionIndex(0);
        mySendButton.setEnabled(isSendButtonEnabled);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.TableModelListener#tableChanged(javax.swing.event. TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent tableModelEvent) {

        // Model events may arrive off the event thread, so the button and progress updates are
        // posted to it; the changed flag is read when the runnable runs, not when the event fired.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                mySendButton.setEnabled(myModel.isAnyCategoryChanged());
                resetProgressComponents(myModel.isAnyCategoryChanged());
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {

        getController().sendCategoriesToBTS();
    }

    /**
     * Interface ChangeListener.
     *
     * @param changeEvent
     *            ChangeEvent
     */
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        PTabbedPane source;

        if (changeEvent.getSource() instanceof PTabbedPane) {
            source = (PTabbedPane) changeEvent.getSource();

            if (this.equals(source.getSelectedComponent())) {
                showQueuedMessages();
            } else if ((null != myBalloon) && (myBalloon.isVisible())) {
                myBalloon.close();
            }
        }
    }

    /**
     * The log categories table renderer for pen symbol drawn to the left of rows that are having changed data.
     *
     * PenRenderer is a derived class of default table cell renderer.
     *
     */
    private class PenRenderer extends PDefaultTableCellRenderer {

        /**
         * Default constructor for PenRenderer.
         */
        public PenRenderer() {
            // The pen icon replaces any text, so the value is cleared once here and the renderer
            // returns itself for every cell.
            super(2);
            setValue(null);
        }

        /*
         * Add icon to according to parameter data change.
         *
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax .swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable tbl, final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column) {

            if (column == 0) {
                // Column 0 values are cast straight to Boolean; a null or non-Boolean value there
                // throws during painting.
                if ((Boolean) tbl.getValueAt(row, column)) {
                    setIcon(getImageIcon("Edited16")); //$NON-NLS-1$
                } else {
                    setIcon(null);
                }
            } else {
                setIcon(null);
            }

            return this;
        }
    }
}
