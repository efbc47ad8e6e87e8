/*
 * Builds a modal dialog that lists the active tests from a table model and has a stop button that
 * hands stopping to the controller. The constructor runs jbInit once to lay out the title label,
 * the table in a scroll pane and the button. showRequest sets the stop button from the model and
 * shows the dialog, while a queued task may show a balloon over the stop button when the
 * controller still reports a first run. Stop presses are refused while a snapshot is opening, and
 * showAllTestsAborted re-reads the model after tests stop to update the button.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

final class ActiveTestsView extends ManagerDialogView
{
    /** Model contains list of active tests */
    private ActiveTestsModel       model;

    /** Associated controller */
    private ActiveTestsController  controller;

    /** Stop tests button */
    private final JButton          stopButton = new JButton();

    /** Message balloon */
    private Balloon                balloonMessage;

    /** Logger */
    private Logger                 myLogger = Logger.getLogger(this.getClass());

    /** Dialog demensions */
    private static final int I_DIALOG_HEIGHT = 215;
    /**
     * Width and height of the table viewport in pixels, used in jbInit as both its preferred and
     * its maximum size.
     */
    private static final int I_DIALOG_WIDHT  = 300;


    /*******************************************
     *
     *                METHODS
     *
     *******************************************/

    /***************************
     * Constructor
     ***************************/
    ActiveTestsView(final ActiveTestsController controller, final ActiveTestsModel model)
    {
        super(controller, "BTS_ActiveBTSTests");

        this.controller = controller;
        this.model = model;
        this.balloonMessage = null;

        // Initialize components
        try
        {
            jbInit();
        }
        catch (final Exception e)
        {
            // A failure in jbInit is only logged, so the dialog can still be shown with some or
            // all of its components missing.
            myLogger.error("Initialization failed: " + e.getMessage());
        }

    }

    /************************************************************************************************ *
     *
     * Shows the dialog and, on the first run, a balloon telling that active tests exist
     *
     * ************************************************************************************************/
    @Override
    public final void showRequest()
    {
        //check message
        SwingUtilities.invokeLater( new Runnable() {
            // Queued on the Swing event thread; when showRequest itself runs there, this task can
            // only run after showRequest returns or while the modal setVisible call below keeps
            // dispatching queued events.
            public void run()
            {
              // Closes a balloon still open from an earlier showing before a new one may be
              // created and stored in the same field.
              if (balloonMessage != null && balloonMessage.isVisible())
              {
                  balloonMessage.close();
              }
              // The balloon appears only when the model has an active test and the controller
              // still reports a first run; setFirstRun(false) below keeps it from appearing on
              // later calls.
              if (model.activeTestExists() && controller.isFirstRun())
              {
                 balloonMessage = new Balloon(stopButton, ActiveTestsView.this,
                         getString("ActiveTestsExist_Text"),
                         getString("ActiveTestsExist_Header"), 0);
                 Dimension dlgSize = getSize();
                 Dimension balloonSize = balloonMessage.getSize();

                 // Widens the dialog to the balloon width plus 11 pixels when the balloon is
                 // wider, keeping the height; for example a 300-pixel dialog and a 350-pixel
                 // balloon give a 361-pixel width.
                 if (dlgSize.width < balloonSize.width)
                 {
                     setSize(balloonSize.width + 11, dlgSize.height);
                     repaint();
                 }
                 balloonMessage.showBalloon();
                 controller.setFirstRun(false);
              }
            }
        });
        //enable or disable stop button
        stopButton.setEnabled(model.activeTestExists());
        // Calls the superclass setVisible directly; the dialog is made modal in jbInit, so this
        // call may not return until the dialog closes.
        super.setVisible(true);

    }

    /**************************************************************************************************
     *
     * Check if stop button has to be enabled and set focus to close
     *
     **************************************************************************************************/
    protected final void showAllTestsAborted()
    {
        // Called after tests stop; re-reading the model leaves the button disabled once no active
        // test remains, and focus moves to the base dialog's close button.
        stopButton.setEnabled(model.activeTestExists());
        closeButton.requestFocus();
    }


    /*******************************************
     *
     * Initialization of components
     *
     **************************************************************************************************** */
    private final void jbInit() throws Exception
    {
        // The table reads its rows straight from the model; overriding
        // getScrollableTracksViewportHeight makes it stretch to the viewport height even with few
        // rows, so its background fills the visible area.
        JTable tableTest = new JTable(model)
        {
            // table always fills the viewport height
            public boolean getScrollableTracksViewportHeight()
            {
                return true;
            }
        };
        // Turns off row and column selection and header reordering, so the table only displays the
        // model.
        tableTest.setRowSelectionAllowed(false);
        tableTest.setColumnSelectionAllowed(false);
        tableTest.getTableHeader().setReorderingAllowed(false);
        tableTest.setBackground(getUpperPanel().getBackground());

        // If table grows above max size, use scrollpane
        JScrollPane scrollPane = new JScrollPane(tableTest);
        scrollPane.getViewport().setMaximumSize(new Dimension(I_DIALOG_WIDHT, I_DIALOG_HEIGHT));
        // The same size is also the preferred size, so pack() gives the table area 300 by 215
        // pixels whatever the row count.
        scrollPane.getViewport().setPreferredSize(new Dimension(I_DIALOG_WIDHT, I_DIALOG_HEIGHT));
        scrollPane.setBackground(getUpperPanel().getBackground());

        //Add stop button
        stopButton.setName("ActiveTestsStopButton");
        // Outside snapshot opening, the button is disabled before controller.stopTests so it
        // cannot be pressed again while stopping; during snapshot opening no test is stopped and
        // an error dialog is shown instead. In both cases an open balloon is closed.
        stopButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(final ActionEvent e)
            {
            	//If snapshot mode is active, invoke the snapshot message.
                if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
                {
                    stopButton.setEnabled(false);
                    controller.stopTests();
                    if (balloonMessage != null)
                    {
                        balloonMessage.close();
                    }
                }
                else
                {
                    if (balloonMessage != null)
                    {
                        balloonMessage.close();
                    }
                	StaticDialogs.showSnapshotModeError(getTitle());

                }
            }
        });

        // The stop button is the only extra button added to the base dialog's button panel.
        JButton[] arrButtons = { stopButton };
        addButtonsToButtonPanel(arrButtons);

        PLabel lblTest = new PLabel();
        lblTest.setText(getString("ActiveTestsViewLabel_Text"));
        lblTest.setLabelType(ClientProperties.LABEL_TITLE);

        // Layout
        getUpperPanel().setLayout(new PVerticalLayout(3, 12, 12, 12));
        // The label goes first and the scroll pane below it in the vertical layout of the upper
        // panel.
        getUpperPanel().add(lblTest);
        getUpperPanel().add(scrollPane);
        getButtonPanel().setVisibleUpperEdge(true);

        //Translate dialog
        localise(this);
        setTitle(getString("ActiveTestsView_Title"));

        this.setModal(true);
        // Packing happens before the location is set, so the dialog already has its size from the
        // preferred sizes above when it is positioned.
        pack();
        //Set Dialog location according to parent
        setLocation(Tools.getCenterLocation(this));

    }


} // End of class ActiveTestsView
