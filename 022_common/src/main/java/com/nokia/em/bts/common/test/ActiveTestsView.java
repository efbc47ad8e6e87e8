package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.table.PTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

// - handles baloon messages
// - buttons are pressed

// SubView that displays active tests
final class ActiveTestsView extends ManagerDialogView {

    /** the resource bundle of this view */
    protected ResourceBundle myRB;

    /** the model is where the actual data is handled */
    private ActiveTestsModel model;
    /** reference to the controller */
    private ActiveTestsController controller;

    /**
     * This is the constructor of the class. Sets up the view by
     * calling jbInit-method.
     * @param dialogController Controller than handles communication
     *              between the model and the view
     * @param dataModel Model which contains the actual data
     */
    ActiveTestsView(ActiveTestsController dialogController, ActiveTestsModel dataModel) {
        // The second argument is handed to ManagerDialogView.
        super(dialogController, "BTS_ActiveBTSTests");

        myLogger = Logger.getLogger(this.getClass());

        controller = dialogController;
        // store table model
        model = dataModel;

        // Must be null before the first showRequest, because closeVisibleBalloon only closes a
        // non-null balloon.
        balloonMessage = null; // needed to initialize balloon

        // load the resource bundle
        myRB = I18n.getI18n().getBundle(this.getClass());

        // initialize the view
        try {
            jbInit();
        } catch (Exception e) {
            // Errors in jbInit are only logged, so the view can still be built with a partly set
            // up layout.
            myLogger.error("Initialization failed: " + e.getMessage());
        }

    } // constructor

    /**
     * This is needed to initialize the screen when the
     * view is displayed.
     */
    public void showRequest() {
        // The balloon is deferred to the event thread because it is attached to stopButton and
        // measured against the dialog. The dialog is modal, so the setVisible call below blocks
        // until it closes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeVisibleBalloon();
                // The balloon appears only once per controller run; setFirstRun(false) below stops
                // it on later openings.
                if (model.activeTestExists()
                    && controller.isFirstRun()) {
                    balloonMessage = new Balloon(stopButton, ActiveTestsView.this,
                            getString("ActiveTestsExist_Text"), getString("ActiveTestsExist_Header"),
                            0);
                    // set the size of the dialog again
                    Dimension viewSize = getSize();
                    Dimension balloonSize = balloonMessage.getSize();
                    if (viewSize.width < balloonSize.width  ){
                        // The dialog is widened to the balloon width plus 11 pixels when the
                        // balloon is wider than the dialog.
                        int extraWidth = 11;
                        setSize(balloonSize.width + (extraWidth), viewSize.height);
                        repaint();
                    }
                    balloonMessage.showBalloon();
                    controller.setFirstRun(false);
                }
            }
        });

        // Stop stays disabled while an earlier stop request has had no response and whenever no
        // test is active.
        stopButton.setEnabled(stopResponseReceived && model.activeTestExists());
        closeButton.requestFocus();

        // Calls the superclass directly so that this class's setVisible override, which prunes
        // rows on hide, is not run when showing.
        super.setVisible(true);
    } // public void showRequest()
    

    /*
     * Shows or hides the view; terminated tests are removed when it is hidden
     * @param visible -
     */
    @Override
    public void setVisible(boolean visible) {
	super.setVisible(visible);
	if (!visible) {
	    // Stopped rows are pruned only after the dialog is hidden, so the user still sees the
	    // 'stopped ok' result while it is open.
	    model.removeTerminatedTests();
	}
    }
    
    /**
     * This method is called when the view is told that
     * all tests have been aborted.
     */
    protected void showAllTestsAborted() {

        // test has been aborted, needs to be able to abort again
        stopResponseReceived = true;

        // enable the stop button if there are active tests
        stopButton.setEnabled(model.activeTestExists());
        // Focus goes back to Close because the stop button may have just been disabled.
        closeButton.requestFocus();

    } // protected void showAllTestsAborted()

    /**
     * This method is used to close possible visible baloon
     * messages.
     */
    private void closeVisibleBalloon() {
        // remove the visible balloon if found
        if (balloonMessage != null && balloonMessage.isVisible()) {
            // order to remove the balloon at the next moment
            balloonMessage.close();
        }
    } // private void closeVisibleBalloon()

    /** stop button, responsible for stopping active tests */
    private final JButton stopButton = new JButton();
    /** baloon message used to tell about existing active tests */
    private Balloon balloonMessage;
    /** logger */
    private Logger myLogger;
    /** height of the dialog */
    private static final int I_DIALOG_HEIGHT = 215;
    /** width of the dialog */
    private static final int I_DIALOG_WIDHT = 300;

    /**
     * This is used to initialize the listeners of the components
     * and to set the components on the screen.
     * @exception Exception Exception thrown to indicate error
     */
    private void jbInit() throws Exception {

        // Tracking the viewport height lets the table fill the pane, so the empty text can show
        // when there are no rows.
        PTable table = new PTable(model) {
            /**
             * Overrides the method to show corresponding appearance after 
             * filtering the table.
             * @see javax.swing.JTable#getScrollableTracksViewportHeight()
             */
        	public boolean getScrollableTracksViewportHeight() {
                return true;
            }
        };
        table.setEmptyText(myRB.getString("noActiveTests"));
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(getUpperPanel().getBackground());
        JScrollPane tablePane = new JScrollPane(table);
        // The maximum and preferred sizes fix the table area at 300 by 215 pixels before pack().
        tablePane.getViewport().setMaximumSize(new Dimension(I_DIALOG_WIDHT, I_DIALOG_HEIGHT));
        tablePane.getViewport().setPreferredSize(new Dimension(I_DIALOG_WIDHT, I_DIALOG_HEIGHT));
        tablePane.setBackground(getUpperPanel().getBackground());

        // set ActionListener
        stopButton.setName("ActiveTestsStopButton");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closeVisibleBalloon();

                // tell the user that tests cannot be aborted in read only mode
                if (ManagerBundle.getReadOnlyAccess()) {
                    // In read-only or snapshot mode an error dialog is shown and no stop request
                    // is sent.
                    StaticDialogs.showReadOnlyModeError(
                            (Component) myController.getView(), getTitle());

                } else if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(
                            (Component) myController.getView(), getTitle());

                } else {

	                // test abort needs to be reported
	                stopResponseReceived = false;
	                // Disabled until showAllTestsAborted reports the response, so a second stop
	                // cannot be sent.
	                stopButton.setEnabled(false);
	
	                controller.stopTests();
                }

            }
        });

        // handles the buttons
        getButtonPanel().add(stopButton, "West");

        // sets the layout of the panels
        getUpperPanel().setLayout(new PVerticalLayout(3, 12, 18, 12));

        // draws the table to view
        getUpperPanel().add(tablePane);

        // sets the upper edge of buttons visible
        getButtonPanel().setVisibleUpperEdge(true);

        // set localized text values
        localise(this);
        // Runs after localise(this), so this title is the one that stays.
        setTitle(getString("ActiveTestsView_Title"));

        // set the dialog in modal state
        setModal(true);

        // set th dialog effectively to the screen
        pack();

        // centers the view
        setLocation(Tools.getCenterLocation(this));

        // sets focus to Close button
        setDefaultFocus(closeButton);

    } // private void jbInit() throws Exception

    // this is used to check sequence of actions
    /** this is used to mark that results can be abandoned */
    private boolean stopResponseReceived = true;

} // final class ActiveTestsView extends ManagerDialogView
