/*
 * Runs the send step of the antenna wizard: the Send button starts the controller's commissioning
 * run, and the controller reports back through showStateInfo, showErrorInfo, showOkInfo and
 * updateProgress, which append lines to a status text area and drive a progress bar. dialogState
 * tracks the run, going from 1 to 4 as steps succeed and back to 0 when the run ends, and it
 * decides whether link notices from ascuConnectionNotice may change the Send button. Each
 * activation clears the status area and resets the bar, and the wizard's navigation buttons are
 * locked while a send runs and restored when it ends.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Const;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * AntennaWizardSendView represents the send commissioning data panel
 * of the commissioning wizard.
 */
public final class AntennaWizardSendView extends AntennaWizardPanelView {

    // model for progress bar
    private final ProgressBarModel progressBar = new ProgressBarModel();


    /**
     * Built in init; each call to addStatusLine adds one line here, and it is cleared on every
     * activation and at the start of every send.
     */
    private JTextArea statusArea;

    // status texts under the status window
    private final PLabel durationMinsLabel = new PLabel();

    // send button at top
    private final JButton sendButton = new JButton();

    // controller of this view
    private AntennaWizardSendController controller;

    /**
     * Used only to enable and disable the wizard's Previous, Next and Cancel buttons around a
     * send.
     */
    private AntennaWizardView parentView;

    /**
     * Send step in progress, where 0 means no send is running. It is set to 1 when a send starts,
     * to 2, 3 and 4 as steps succeed and back to 0 on completion or on a data or reset failure.
     * ascuConnectionNotice only toggles the Send button while it is 0.
     */
    private int dialogState = 0;
    /**
     * Last link status reported; the final reset step uses it to decide whether Send becomes
     * enabled again.
     */
    private boolean blnAscuConnected = true;

    private static Logger theLogger = Logger.getLogger(AntennaWizardSendView.class);

    /**
     * Initializing constructor
     * @param controller The AntennaWizardSendController that controls this view
     * @param parentView The parent view of this view (to access visual controls)
     */
    public AntennaWizardSendView(AntennaWizardSendController controller,
                                 AntennaWizardView parentView)
    {
        // A failure in init is caught and logged, so the view still gets built but may be only
        // partly laid out.
        super(controller, parentView);
        this.controller = controller;
        this.parentView = parentView;
        try {
            init();

        }
        catch (Exception ex) {
            theLogger.error("AntennaWizardSendView initialization failed: ", ex);
        }
    }

    /**
     * Runs after the panel is activated.
     */
    public final void panelActivated() {
        try {
            // Runs on every activation, not only the first, so the status from an earlier send is
            // always cleared.
            initData();
        }
        catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e);
        }
    }

    // link status 1 = disconnected, 2 = connected
    protected final void ascuConnectionNotice(int in_ascuLinkStatus){
        // While a send runs the button stays disabled whatever the link does, but the status is
        // still recorded below so the end of the run can use it.
        if(dialogState == 0){
            // Values other than 1 or 2 leave the button unchanged, though the line below then
            // records them as disconnected.
            if(in_ascuLinkStatus == 1)
                sendButton.setEnabled(false);
            else if(in_ascuLinkStatus == 2)
                sendButton.setEnabled(true);
        }
        blnAscuConnected = in_ascuLinkStatus == 2;
    }

    /**
     * Turns a finished step number into two lines: the step's result and the next step's start.
     * For example, state 1 adds the data-success and calibration-begin texts and sets dialogState
     * to 2. States 7 and 6 mark calibration or angles as skipped and jump to the angles (3) or
     * reset (4) step. An unlisted state such as 5 leaves both strings empty, so two blank lines
     * are added.
     */
    protected final void showStateInfo(int state) {
        String statusLine1 = "";
        String statusLine2 = "";
        switch(state) {

            case 1:
                statusLine1 = getString("AntennaWizardSendDataSuccess_Text");
                statusLine2 = getString("AntennaWizardSendCalibrationBegin_Text");
                dialogState = 2;
                break;
            case 2:
                statusLine1 = getString("AntennaWizardSendCalibrationSuccess_Text");
                statusLine2 = getString("AntennaWizardSendAnglesBegin_Text");
                dialogState = 3;
                break;
            case 3:
                statusLine1 = getString("AntennaWizardSendAnglesSuccess_Text");
                statusLine2 = getString("AntennaWizardSendResetBegin_Text");
                dialogState = 4;
                break;
            // The last step ends the run: dialogState goes back to 0, Next and Cancel are
            // restored, and Send is enabled only if the link was last reported as connected.
            case 4:
                statusLine1 = getString("AntennaWizardSendResetSuccess_Text");
                if(controller.isCommissioningOk()) {
                    statusLine2 = getString("AntennaWizardSendCommissioningOkText");
                } else {
                    statusLine2 = getString("AntennaWizardSendCommOkWithErrorsText");
                }
                dialogState = 0;
                parentView.setNextButtonEnabled(true);
                parentView.setCancelButtonEnabled(true);
                sendButton.setEnabled(blnAscuConnected);
                stopProgressbar();
                break;


            case 6:
                statusLine1 = getString("AntennaWizardSendAnglesSkipped_Text");
                statusLine2 = getString("AntennaWizardSendResetBegin_Text");
                dialogState = 4;
                break;



            case 7:
                statusLine1 = getString("AntennaWizardSendCalibrationSkipped_Text");
                statusLine2 = getString("AntennaWizardSendAnglesBegin_Text");
                dialogState = 3;
                break;
            default:
               break;

        } // end switch
        addStatusLine(statusLine1);
        addStatusLine(statusLine2);
    } //end showStateInfo method

    /**
     * Shows error info to statusArea.
     * @param error ASCU error
     * @param errorStr error String
     */
    protected final void showErrorInfo(int error, String errorStr) {
        // Error 4 is a reset failure, error 1 a data failure, and error 6 a skipped step; any
        // other code is shown as a failed step. Whatever the code, the progress bar is stopped at
        // the end.
        switch(error) {



            // A reset failure still ends the run. The overall commissioning result is reported,
            // Next and Cancel are restored, and a modal information dialog shows errorStr.
            case 4:
                addStatusLine(getString("AntennaWizardSendResetFailure_Text"));
                if(controller.isCommissioningOk()) {
                    addStatusLine(getString("AntennaWizardSendCommissioningOkText"));
                } else {
                    addStatusLine(getString("AntennaWizardSendCommOkWithErrorsText"));
                }
                dialogState = 0;
                parentView.setNextButtonEnabled(true);
                parentView.setCancelButtonEnabled(true);
                StringBuffer buf = new StringBuffer();
                // The message is Text1, a space, errorStr and a full stop, followed by Text2 on a
                // new line.
                buf.append(getString("AntennaWizardSendIpChange_Text1")).append(" ").append(errorStr).append(".\n");
                buf.append(getString("AntennaWizardSendIpChange_Text2"));

                StaticDialogs.getInformationDialog(getString("AntennaWizardSendIpChangeDialog_Title"),
                                                   getString("AntennaWizardSendIpChange_Title"),
                                                   buf.toString(),
                                                   null).setVisible(true);
                break;

            // A data failure ends the run at its first step. Send is enabled again without
            // checking blnAscuConnected.
            case 1:
                addStatusLine(getString("AntennaWizardSendDataFailure_Text"));
                dialogState = 0;
                sendButton.setEnabled(true);
                parentView.setNextButtonEnabled(true);
                parentView.setCancelButtonEnabled(true);
                break;

            case 6:
                // errorStr is put between the arrow and suffix texts, so an errorStr of "X" gives
                // arrow + "X" + the skipped text.
                addStatusLine(getString("AntennaWizardSendArrow_Text") + errorStr + getString("AntennaWizardSendSkipped_Text"));
                break;

            default:
                addStatusLine(getString("AntennaWizardSendArrow_Text") + errorStr + getString("AntennaWizardSendFailed_Text"));

        }
        stopProgressbar();
    }

    /**
     * Shows the OK info to statusArea.
     * @param progressType progress step
     */
    protected final void showOkInfo(String progressType) {
        // Uses the same arrow, name and suffix pattern as the error lines, with the OK suffix.
        addStatusLine(getString("AntennaWizardSendArrow_Text") + progressType + getString("AntennaWizardSendOk_Text"));
    }


    /**
     * The value goes to the model as given; any value of 100 or more also stops the elapsed timer.
     */
    protected final void updateProgress(int percent) {


        progressBar.setCurrentValue(percent);
        if (percent >= 100) {
            stopProgressbar();
        }
    }

    /**
     * Initializes this view.
     * @throws Exception Exception
     */
    private final void init() throws Exception {

        // infoLabel and panelArea come from AntennaWizardPanelView; the built panel is added to
        // panelArea at the end.
        infoLabel.setText(getString("AntennaWizardSendInfo_Text"));

        PPanel panel = new PPanel(new PVerticalLayout(0, 12, 0, 12));

        // configure "send" button
        sendButton.setName("AntennaWizardSendButton");
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // While a snapshot is opening, nothing is sent: an error is shown, Next is enabled
                // again and dialogState stays 0.
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(myRB.getString("AntennaWizardSendView"));
                    parentView.setNextButtonEnabled(true);
                    return;
                }


                // Clears the lines of any earlier run before the new one starts.
                statusArea.setText("");
                // reset progress bar by resetting its model
                progressBar.setCurrentValue(progressBar.getMinimumValue());

                // The elapsed timer starts here and is stopped in stopProgressbar, either at
                // completion, on any error or at 100 percent.
                progressBar.setProgressState(0);
                progressBar.startElapsedTimeTimer();

                addStatusLine(getString("AntennaWizardSendDataBegin_Text"));
                // dialogState is set before commissionRet is called, so any link notice that
                // arrives during the send no longer changes the Send button.
                dialogState = 1;
                sendButton.setEnabled(false);
                // The value returned by commissionRet is shown as the duration in minutes.
                updateDuration(controller.commissionRet());

                // disable navigation buttons when sending comm data
                parentView.setPreviousButtonEnabled(false);
                parentView.setNextButtonEnabled(false);
                parentView.setCancelButtonEnabled(false);
            }
        });


        // configure status window
        statusArea = new JTextArea(10, 25);
        // The area is display-only: the user can neither type in it nor focus it.
        statusArea.setFocusable(false);
        statusArea.setEditable(false);
        statusArea.setMargin(new Insets(0, 12, 0, 0));



        // Preferred, minimum and maximum sizes are set to the same 505x260, so the layout can
        // neither stretch nor shrink the status pane.
        Dimension scrollPaneSize = new Dimension(505, 260);
        JScrollPane statusPane = new JScrollPane(statusArea);

        PLabel statusBorderLabel = new PLabel(getString("AntennaWizardSendStatusBorder_Text"));
        statusBorderLabel.setLabelType(ClientProperties.LABEL_TITLE);


        //set size
        statusPane.setPreferredSize(scrollPaneSize);
        statusPane.setMinimumSize(scrollPaneSize);
        statusPane.setMaximumSize(scrollPaneSize);

        // configure duration labels
        PLabel durationDescLabel = new PLabel(getString("AntennaWizardSendDuration_Text"));
        PLabel minutesLabel = new PLabel(getString("AntennaWizardSendMinutes_Text"));
        // The duration labels copy the status area's font and colour so they read as part of the
        // status window.
        durationDescLabel.setFont(statusArea.getFont());
        minutesLabel.setFont(statusArea.getFont());
        durationMinsLabel.setFont(statusArea.getFont());
        durationDescLabel.setForeground(statusArea.getForeground());
        minutesLabel.setForeground(statusArea.getForeground());
        durationMinsLabel.setForeground(statusArea.getForeground());

        PPanel durationPanel = new PPanel();
        durationPanel.setLayout(new BoxLayout(durationPanel, BoxLayout.X_AXIS));
        durationPanel.add(durationDescLabel);
        durationPanel.add(durationMinsLabel);
        durationPanel.add(minutesLabel);
        durationPanel.add(Box.createHorizontalGlue());

        // initial value
        updateDuration(0);

        // configure progress bar, and its container
        progressBar.setDefaultIcons();
        progressBar.swapIcons();
        progressBar.setActionButtonVisible(false);
        progressBar.setEstimatedDurationVisible(false);
        progressBar.setTimeFieldVisible(true);
        progressBar.setProgressState(2);

        // The bar gets the status pane's preferred width and keeps its own height, so the two line
        // up.
        AbstractProgressUI pbar = ProgressFactory.createProgressBarControl(progressBar).getView();
        pbar.setPreferredSize(new Dimension(statusPane.getPreferredSize().width,
                pbar.getPreferredSize().height));

        PPanel pbarPanel = new PPanel();
        pbarPanel.setLayout(new BoxLayout(pbarPanel, BoxLayout.X_AXIS));
        pbarPanel.add(pbar);
        pbarPanel.add(Box.createHorizontalGlue());

        // finally, add controls
        panel.add(sendButton);
        panel.add(statusBorderLabel);
        panel.add(statusPane);
        panel.add(durationPanel);
        panel.add(pbarPanel);

        // localise objects
        localise(panel);

        // All three panels take the user background, and the status area, scroll pane and bar then
        // copy that panel's colour.
        panel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        durationPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        pbarPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        statusArea.setBackground(panel.getBackground());
        statusPane.setBackground(panel.getBackground());
        pbar.setBackground(panel.getBackground());

        panelArea.add(panel);
        setTitle(getString("AntennaWizardSend_Title"));
    }

    /**
     * Initializes the send data panel each time it activated.
     * @throws Exception Exception
     */
    private final void initData() throws Exception {

        // Next stays disabled until a send finishes, and Send is enabled whatever link status was
        // last reported.
        statusArea.setText("");

        // activate navigation buttons
        parentView.setNextButtonEnabled(false);
        sendButton.setEnabled(true);
        parentView.setCancelButtonEnabled(true);
        progressBar.setCurrentValue(progressBar.getMinimumValue());
    }

    /**
     * Adds a line to status window and schedules a repaint.
     * @param newLine new String
     */
    private final void addStatusLine(String newLine) {

        // The caret is moved to the end of the text so the scroll pane follows the newest line.
        statusArea.append(newLine + Const.LF);
        statusArea.setCaretPosition(statusArea.getText().length());

        // The repaint is queued on the Swing event thread rather than run where this method is
        // called.
        SwingUtilities.invokeLater(new Repainter());
    }

    private final class Repainter implements Runnable {
        public void run() {statusArea.repaint();}
    }

    /**
     * Updates duration time
     * @param minutesDuration duration value
     */
    private final void updateDuration(int minutesDuration) {
        // spaces for beautiful indents

        durationMinsLabel.setText("  " + String.valueOf(minutesDuration) + "  ");

    }

    /**
     * Can run more than once per send, for example at 100 percent and again at the final step, so
     * each time it just stops the timer and sets state 1.
     */
    private void stopProgressbar() {
        progressBar.stopElapsedTimeTimer();
        progressBar.setProgressState(1);
    }
} // End class
