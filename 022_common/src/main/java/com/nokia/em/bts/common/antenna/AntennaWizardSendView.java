/*
 * Drives the send step of an antenna wizard in Swing. A send button starts the controller's
 * commissioning and locks the wizard's navigation buttons. Progress is then reported back through
 * showStateInfo, showErrorInfo, showOkInfo and updateProgress, which append lines to a read-only
 * status area and move a shared progress bar model. dialogState records which step has begun, and
 * ascuConnectionNotice only touches the send button while that state is 0. Reset completion (state
 * info 4) or a data or reset failure sets the state back to 0 and re-enables next and cancel.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Const;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This views supplies controller with necessary objects/information and
 * visualises state of the progress.
 */
public final class AntennaWizardSendView extends AntennaWizardPanelView {

   /**
    * Constructor; prepares interface for further processing
    * @param parCtrlr a AntennaWizardSendController object
    * @param parView a AntennaWizardView object (this panel's parent)
    */
   public AntennaWizardSendView(AntennaWizardSendController parCtrlr, AntennaWizardView parView) {
      super(parCtrlr, parView);
      // Kept in this class's own field as the send controller type, so that isCommissioningOk and
      // commissionRet can be called without a cast.
      controller = parCtrlr;
      parentView = parView;
      try {
         // An exception from init is logged rather than rethrown, so construction still completes.
         init();
      } catch (Exception ex) {
         theLogger.error("AntennaWizardSendView initialization failed: ",ex);
      }
   }

   /**
    * Overriden AntennaWizardPanelView's method to initialize panel's data
    * */
   public void panelActivated() {
      try {
         // Each activation clears the status text, disables next until a send finishes, enables
         // send and cancel, and rewinds the progress bar to its minimum.
         initData();
      } catch (Exception e) {
         theLogger.error("PanelActivation failed: ", e);
      }
   }

   /**
    * Ascu connection notice method which overrides super class method,
    * and ensures the state is correctly displayed in view if Ascu
    * connection is lost/established during send procedure
    * @param notice Currently either disconnection (1) or connection (2) notice.
    */
   protected void ascuConnectionNotice(int notice) {
      // A running send (dialogState 1 to 4) keeps the send button disabled whatever connection
      // notice arrives.
      if (dialogState == 0) {
         if (notice == 1) {
            sendButton.setEnabled(false);
         }
         else if (notice == 2) {
            sendButton.setEnabled(true);
         }
      }
      // Recorded even during a send, so that when the send ends (state info 4) the button follows
      // the last notice; a disconnect during the reset step leaves send disabled afterwards.
      blnAscuConnected = (notice == 2);
   }

   /**
    * Shows state info.
    * @param info Info to be shown
    */
   protected void showStateInfo(int info) {
      // Both strings default to empty, so an unhandled code such as 5 appends two blank lines and
      // leaves dialogState unchanged.
      String strSuccess = "";
      String strNext = "";
      // Codes 1, 2 and 3 finish data, calibration and angles and announce the next step; 7 and 6
      // skip calibration and angles; 4 finishes reset and ends the send.
      switch (info) {
         case 1:
            strSuccess = getString("AntennaWizardSendDataSuccess_Text");
            strNext = getString("AntennaWizardSendCalibrationBegin_Text");
            dialogState = 2;
            break;
         case 2:
            strSuccess = getString("AntennaWizardSendCalibrationSuccess_Text");
            strNext = getString("AntennaWizardSendAnglesBegin_Text");
            dialogState = 3;
            break;
         case 3:
            strSuccess = getString("AntennaWizardSendAnglesSuccess_Text");
            strNext = getString("AntennaWizardSendResetBegin_Text");
            dialogState = 4;
            break;
         case 4:
            strSuccess = getString("AntennaWizardSendResetSuccess_Text");
            // The closing line depends on the controller's overall commissioning result, not only
            // on the reset step.
            if (controller.isCommissioningOk()) {
               strNext = getString("AntennaWizardSendCommissioningOkText");
            }
            else {
               strNext = getString("AntennaWizardSendCommOkWithErrorsText");
            }
            dialogState = 0;
            parentView.setNextButtonEnabled(true);
            parentView.setCancelButtonEnabled(true);
            // Uses the last connection notice instead of enabling unconditionally.
            sendButton.setEnabled(blnAscuConnected);
            stopProgressbar();
            break;
         case 6:
            strSuccess = getString("AntennaWizardSendAnglesSkipped_Text");
            strNext = getString("AntennaWizardSendResetBegin_Text");
            dialogState = 4;
            break;
         case 7:
            strSuccess = getString("AntennaWizardSendCalibrationSkipped_Text");
            strNext = getString("AntennaWizardSendAnglesBegin_Text");
            dialogState = 3;
            break;
         default:
            break;
      }
      addStatusLine(strSuccess);
      addStatusLine(strNext);
   }

   /**
    * Shows error info
    * @param error Error info
    * @param text status string
    */
   protected void showErrorInfo(int error, String text) {
      // Only codes 1 (data failure) and 4 (reset failure) end the send and restore the buttons; 6
      // and any other code just log a per-item line built from text, and dialogState is unchanged.
      switch (error) {
         case 1:
            addStatusLine(getString("AntennaWizardSendDataFailure_Text"));
            dialogState = 0;
            sendButton.setEnabled(true);
            parentView.setNextButtonEnabled(true);
            parentView.setCancelButtonEnabled(true);
            break;
         case 4:
            addStatusLine(getString("AntennaWizardSendResetFailure_Text"));
            if (controller.isCommissioningOk()) {
               addStatusLine(getString("AntennaWizardSendCommissioningOkText"));
            }
            else {
               addStatusLine(getString("AntennaWizardSendCommOkWithErrorsText"));
            }
            dialogState = 0;
            parentView.setNextButtonEnabled(true);
            parentView.setCancelButtonEnabled(true);
            // notice that Ip address will change
            StringBuffer sb = new StringBuffer();
            // Message reads Text1, a space, the given text, a period and newline, then Text2; for
            // reset failure the text parameter carries the value inserted into this notice.
            sb.append(getString("AntennaWizardSendIpChange_Text1")).append(" ");
            sb.append(text).append(".\n");
            sb.append(getString("AntennaWizardSendIpChange_Text2"));

            StaticDialogs.getInformationDialog(
               getString("AntennaWizardSendIpChangeDialog_Title"),
               getString("AntennaWizardSendIpChange_Title"),
               sb.toString(),
               null).setVisible(true);
            break;
         case 6:
            addStatusLine(getString("AntennaWizardSendArrow_Text") + text +
                          getString("AntennaWizardSendSkipped_Text"));
            break;
         default:
            addStatusLine(getString("AntennaWizardSendArrow_Text") + text +
                          getString("AntennaWizardSendFailed_Text"));
            break;
      }
      // Reached for every error code, including skipped items, so the elapsed timer stops even
      // when dialogState is still mid-send.
      stopProgressbar();
   }

   /**
    * Shows ok info
    * @param info Antenna id
    */
   protected void showOkInfo(String info) {
      // Per-item success line: arrow text, the antenna id, then the ok suffix.
      addStatusLine(getString("AntennaWizardSendArrow_Text") + info + 
                    getString("AntennaWizardSendOk_Text"));
   }

   /**
    * Updates the progress bar value
    * @param value Current value of the sending procedure
    */
   protected void updateProgress(int value) {
      progressBar.setCurrentValue(value);
      // Example: 99 leaves the timer running, while 100 or more stops it and sets progress state
      // 1.
      if (value >= 100) {
         stopProgressbar();
      }
   }

   /**
    * One model shared by the control built in init and by every progress update; it holds the
    * elapsed-time timer.
    */
   private final ProgressBarModel progressBar = new ProgressBarModel();
   private final PLabel durationMinsLabel = new PLabel();
   private JTextArea statusArea;
   private final JButton sendButton = new JButton();
   private AntennaWizardSendController controller;
   private AntennaWizardView parentView;
   /**
    * dialogState is 0 when no send is running; 1, 2, 3 and 4 track the step that has just begun
    * (data, calibration, angles, reset). Only in state 0 does an ASCU notice change the send
    * button, so a send in progress keeps it disabled.
    */
   private int dialogState = 0;
   /**
    * Starts true, so a send that ends before any connection notice re-enables the send button.
    */
   private boolean blnAscuConnected = true;

   /**
    * Inits the panel.
    * @throws Exception if failed.
    */
   private void init() throws Exception {
      infoLabel.setText(getString("AntennaWizardSendInfo_Text"));
      PPanel mainPanel = new PPanel(new PVerticalLayout(0, 12, 0, 12));

      // Send button
      sendButton.setName("AntennaWizardSendButton");
      sendButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            // Three outcomes: if the check fails, only next is re-enabled; in read-only access an
            // error dialog is shown; otherwise a new send begins.
            if (!ManagerBundle.isExecutable(
                  null, myRB.getString("AntennaWizardSendView"))) {
               parentView.setNextButtonEnabled(true);
            } else if (ManagerBundle.getReadOnlyAccess()) {
               StaticDialogs.showReadOnlyModeError(myRB.getString("AntennaWizardSendView"));
            } else {
               // Clears the previous run's status and restarts the bar and its elapsed timer
               // before the first status line.
               statusArea.setText("");
               progressBar.setCurrentValue(progressBar.getMinimumValue());
               progressBar.setProgressState(0);
               progressBar.startElapsedTimeTimer();
               // disable send button and update duration time
               addStatusLine(getString("AntennaWizardSendDataBegin_Text"));
               // Set before the button is disabled so that connection notices during the send
               // leave the button alone.
               dialogState = 1;
               sendButton.setEnabled(false);
               // The integer returned by commissionRet is shown as the duration in minutes.
               updateDuration(controller.commissionRet());
               // Previous, next and cancel stay disabled until showStateInfo(4) or showErrorInfo
               // with code 1 or 4.
               parentView.setPreviousButtonEnabled(false);
               parentView.setNextButtonEnabled(false);
               parentView.setCancelButtonEnabled(false);
            }
         }
      });

      statusArea = new JTextArea(10, 25);
      statusArea.setFocusable(false);
      statusArea.setEditable(false);
      statusArea.setMargin(new Insets(0, 12, 0, 0));
      // The same size is used for preferred, minimum and maximum, so the layout cannot stretch or
      // shrink the status pane.
      Dimension dimSettings = new Dimension(505, 260);
      JScrollPane statusPane = new JScrollPane(statusArea);
      PLabel sLable = new PLabel(getString("AntennaWizardSendStatusBorder_Text"));
      sLable.setLabelType(ClientProperties.LABEL_TITLE);
      statusPane.setPreferredSize(dimSettings);
      statusPane.setMinimumSize(dimSettings);
      statusPane.setMaximumSize(dimSettings);
      
      
      PLabel durationStartLabel = new PLabel(getString("AntennaWizardSendDuration_Text"));
      durationStartLabel.setFont(statusArea.getFont());
      durationStartLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      durationMinsLabel.setFont(statusArea.getFont());
      durationMinsLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
      PPanel durationPanel = new PPanel();
      durationPanel.setLayout(new BoxLayout(durationPanel, BoxLayout.X_AXIS));
      durationPanel.add(durationStartLabel);
      durationPanel.add(Box.createHorizontalStrut(12));
      durationPanel.add(durationMinsLabel);
      durationPanel.add(Box.createHorizontalGlue());
      
      
      progressBar.setDefaultIcons();
      progressBar.swapIcons();
      progressBar.setActionButtonVisible(false);
      progressBar.setEstimatedDurationVisible(false);
      progressBar.setTimeFieldVisible(true);
      // Initial state before any send; the click handler later sets 0 and stopProgressbar sets 1.
      progressBar.setProgressState(2);
      JComponent progressBarView = 
         ProgressFactory.createProgressBarControl(progressBar).getView();
      // Widens the bar to the status pane's width while keeping its own height, so the two line
      // up.
      progressBarView.setPreferredSize(new Dimension(statusPane.getPreferredSize().width, 
                                       progressBarView.getPreferredSize().height));
      PPanel progressPanel = new PPanel();
      progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
      progressPanel.add(progressBarView);
      progressPanel.add(Box.createHorizontalGlue());

      mainPanel.add(sendButton);
      mainPanel.add(sLable);
      mainPanel.add(statusPane);
      mainPanel.add(durationPanel);
      mainPanel.add(progressPanel);
      localise(mainPanel);
      mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
      durationPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
      progressPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
      // Backgrounds are copied from mainPanel only after localise and the panel type property have
      // been applied.
      statusArea.setBackground(mainPanel.getBackground());
      statusPane.setBackground(mainPanel.getBackground());
      progressBarView.setBackground(mainPanel.getBackground());
      panelArea.add(mainPanel);
      setTitle(getString("AntennaWizardSend_Title"));
   }

   /**
    * Inits data.
    * @throws Exception if failed.
    */
   private void initData() throws Exception {
      statusArea.setText("");
      parentView.setNextButtonEnabled(false);
      sendButton.setEnabled(true);
      parentView.setCancelButtonEnabled(true);
      progressBar.setCurrentValue(progressBar.getMinimumValue());
   }

   /**
    * Adds a status line to status text area
    * @param strLine string to be added.
    */
   private void addStatusLine(String strLine) {
      // Const.LF ends each line, so every call starts a fresh line even for an empty string.
      statusArea.append(strLine + Const.LF);
      // Moving the caret to the end makes the scroll pane follow the newest line.
      statusArea.setCaretPosition(statusArea.getText().length());
      // to force screen refresh
      SwingUtilities.invokeLater(new Repainter());
   }

   /**
    * Updates duration field
    * @param minutesAmount Amount of minutes row
    *        to update field.
    */
   private void updateDuration (int minutesAmount) {
      // The minutes go in as a String, so MessageFormat inserts them unformatted: 1500 shows as
      // 1500 rather than a grouped number.
      String text = MessageFormat.format(
          getString("AntennaWizardSendMinutes_Text"), 
          String.valueOf(minutesAmount));
      durationMinsLabel.setText(text);
   }

   private final class Repainter implements Runnable {
      public void run() {
         statusArea.repaint();
      }
   }
   
   /**
    * Called on reset completion, on every error and at 100 percent, so it can run more than once
    * in one send.
    */
   private void stopProgressbar(){
      progressBar.stopElapsedTimeTimer();
      progressBar.setProgressState(1);
   }

   private static Logger theLogger = Logger.getLogger(AntennaWizardSendView.class);
}//AntennaWizardSendView
