package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is view of active tests MVC -structure. It shows the dialog to user and lets the user start the test
 * stopping process.
 *
 */
final class ActiveTestsView extends ManagerDialogView {

    /** The actually "magic" numbers for dialog. */
    private static final int I_DIALOG_HEIGHT = 215;
    private static final int I_DIALOG_WIDHT = 350;

    // Reference to model of active tests MVC -pattern.
    private ActiveTestsModel model;

    /** Reference to controller of active tests MVC -structure. */
    private ActiveTestsController controller;

    /** Stop button. */
    private final JButton stopButton = new JButton();

    private Balloon balloonMessage;
    
    /** Reference to Log4j logger. */
    private Logger myLogger;

    /**
     * Constructor of view.
     * @param thisController A reference to test windows controller.
     * @param thisModel A reference to test windows model.
     */
    ActiveTestsView(final ActiveTestsController thisController, final ActiveTestsModel thisModel) {
        // "BTS_ActiveBTSTests" is passed to the ManagerDialogView superclass as this dialog's
        // identifier.
        super(thisController, "BTS_ActiveBTSTests");
        
        // Get logger instance for this class.
        myLogger = Logger.getLogger(getClass());

        controller = thisController;
        model = thisModel;
        balloonMessage = null;
        
        try {
            jbInit();
        } catch (Exception e) {
            myLogger.error("Initialization failed: " + e.getMessage());
        }
    }

    /**
     * Shows this window. On the first run a balloon tells about existing active tests.
     */
    @Override
    public final void showRequest() {

        // The balloon is built on the event thread after the current events; it appears only on
        // the first run with active tests, and the first-run flag is then cleared.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (model.checkActiveTests() && controller.isFirstRun()) {
                    balloonMessage = new Balloon(stopButton, ActiveTestsView.this,
                             getString("ActiveTestsExist_Text"), getString("ActiveTestsExist_Header"), 0);
                    balloonMessage.addBalloonWidgetListener(new BalloonListener() {
                        public void userClosedBalloon() {
                            stopButton.requestFocusInWindow();
                        }
                    });
                    balloonMessage.showBalloon();
                    
                    controller.setFirstRun(false);
                }
            }
        });
        
        // Stop is enabled only when some row is not yet "stop OK".
        stopButton.setEnabled(model.checkActiveTests());
        closeButton.requestFocus();
        // The dialog is modal (see jbInit), so this call blocks until it closes.
        super.setVisible(true);
    }

    /**
     * This method lets this class know that all tests are now aborted or they have timed out.
     */
    protected final void showAllTestsAborted() {
        // After every abort ends, Stop stays enabled only if a rejected or timed-out test still
        // counts as active.
        stopButton.setEnabled(model.checkActiveTests());
        closeButton.requestFocus();
    }

    /**
     * Component initialization and resources setting
     * @throws Exception If fails.
     */
    private final void jbInit() throws Exception {

        final JTable table = new JTable(model) {
            @Override
            public boolean getScrollableTracksViewportHeight() {
                // Makes the table fill the viewport height so the background below the last row
                // matches the panel.
                return true;
            }
        };

        // Columns cannot be reordered
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(getUpperPanel().getBackground());

        final JScrollPane tablePane = new JScrollPane(table);

        tablePane.getViewport().setMaximumSize(new Dimension(ActiveTestsView.I_DIALOG_WIDHT,
                                                             ActiveTestsView.I_DIALOG_HEIGHT));
        tablePane.getViewport().setPreferredSize(new Dimension(ActiveTestsView.I_DIALOG_WIDHT,
                                                               ActiveTestsView.I_DIALOG_HEIGHT));
        tablePane.setBackground(getUpperPanel().getBackground());

        // Set button listeners
        stopButton.setName("ActiveTestsStopButton");
        stopButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent evt) {
                
                // Stop commands are not sent while a snapshot is opening; the user gets an error
                // dialog and the balloon is closed either way.
                if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    // Disabled before stopTests so a second click cannot send duplicate aborts and
                    // timers.
                    stopButton.setEnabled(false);
                    controller.stopTests();
                    
                    if (balloonMessage != null) {
                        balloonMessage.close();
                    }
                    
                } else { 
                    // Finish test commands are not sent while a snapshot is opening.
                    if (balloonMessage != null) {
                        balloonMessage.close();
                    }
                    
                    StaticDialogs.showSnapshotModeError(getTitle());
                }
            }
        });

        // Add button to panel
        final JButton[] buttons = new JButton[1];
        buttons[0] = stopButton;
        this.addButtonsToButtonPanel(buttons, true);

        final PLabel testsLabel = new PLabel();
        testsLabel.setText(getString("ActiveTestsViewLabel_Text"));
        testsLabel.setLabelType(ClientProperties.LABEL_TITLE);

        getUpperPanel().setLayout(new PVerticalLayout(0, 12, 12, 12));
        getUpperPanel().add(testsLabel);
        getUpperPanel().add(tablePane);
        getButtonPanel().setVisibleUpperEdge(true);

        localise(this);
        setDefaultButton(closeButton);

        this.setTitle(getString("ActiveTestsView_Title"));
        this.setModal(true);
        pack();

        this.setLocation(Tools.getCenterLocation(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void closeButton_actionPerformed() {
        // An open balloon is closed first so it does not outlive the dialog.
        if (balloonMessage != null && balloonMessage.isVisible()) {
            balloonMessage.close();
        }
        super.closeButton_actionPerformed();
    }
    
}
