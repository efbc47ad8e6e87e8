package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.balloon.BalloonListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BTSFaultDiagnosisLogController is main controller class for Fault Diagnosis Log View.
 */
public final class BTSFaultDiagnosisLogController
    extends ControllerBase
    implements ConnectionStatusListener, ActionListener, FocusListener, WindowListener,
    PropertyChangeListener, SnapshotSaver
{

  /* ############################################################### CONSTANTS ########################*/

  /**
   * Available Log trigger variable initial value constant
   */
  protected static final int LOG_TRIG_NULL = -1;

  /**
   * Message: trigger read running.
   */
  private static final int MSG_OPE_TRG_GET_RUN = 1;

  /**
   * Message: trigger read failed.
   */
  private static final int MSG_OPE_TRG_GET_NOK = 3;

  /**
   * Message: trigger read succeeded.
   */
  private static final int MSG_OPE_TRG_GET_OK = 4;

  /**
   * Message: trigger send running.
   */
  private static final int MSG_OPE_TRG_SET_RUN = 5;

  /**
   * Message: trigger send failed.
   */
  private static final int MSG_OPE_TRG_SET_NOK = 7;

  /**
   * Message: trigger send succeeded.
   */
  private static final int MSG_OPE_TRG_SET_OK = 8;

  /**
   * Message: log availability changed.
   */
  private static final int MSG_LOG_AVAILABLE = 9;

  /**
   * Message: trigger editing started.
   */
  private static final int MSG_TRG_EDIT_START = 10;

  /**
   * Message: trigger editing ended.
   */
  private static final int MSG_TRG_EDIT_END = 11;

  /**
   * Message: triggers cleared.
   */
  private static final int MSG_TRG_CLEAR = 12;

  /**
   * Message: duplicate trigger entered.
   */
  protected static final int MSG_TRG_EDIT_DUPLICATE = 13;

  /**
   * Valid Trigger indices.
   */
  private static final int[] MY_VALID_TRIGGER_INDEXIES = new int[] { 368, 369, 370, 371, 372 };

  /* ########################################################## INSTANCE VARIABLES ###################*/

  /**
   * Triggersroup table model.
   */
  protected TriggerTableModel myTableModel = null;

  /**
   * ResourceBundle of this Controller.
   */
  private final ResourceBundle myResourceBundle;

  /**
   * Trigger read active text of progress field.
   */
  private final String myTrigReadActive;

  /**
   * Trigger read ok text of progress field.
   */
  private final String myTrigReadOK;

  /**
   * Trigger read failed text of progress field.
   */
  private final String myTrigReadFailed;

  /**
   * Trigger send active text of progress field.
   */
  private final String myTrigSendActive;

  /**
   * Trigger send ok text of progress field.
   */
  private final String myTrigSendOK;

  /**
   * Trigger send failed text of progress field.
   */
  private final String myTrigSendFailed;

  /**
   * Trigger read active text of Event info dialog.
   */
  private final String myTrigReadActiveEvent;

  /**
   * Trigger read ok text of Event info dialog.
   */
  private final String myTrigReadOKEvent;

  /**
   * Trigger read failed text of Event info dialog.
   */
  private final String myTrigReadFailedEvent;

  /**
   * Trigger send active text of Event info dialog.
   */
  private final String myTrigSendActiveEvent;

  /**
   * Trigger send ok text of Event info dialog.
   */
  private final String myTrigSendOKEvent;

  /**
   * Trigger send failed text of Event info dialog.
   */
  private final String myTrigSendFailedEvent;

  /**
   * Logger.
   */
  private final Logger myLogger = Logger.getLogger(BTSFaultDiagnosisLogController.class);

  /**
   * Reference for the fault trigger scenario.
   */
  private Scenario myFaultTriggerScenario;

  /**
   * Reference for the log data level scenario.
   */
  private Scenario myLogDataLevelScenario;

  /**
   * Available log trigger number.
   */
  private int myLogTrigger;

  /**
   * Log available.
   */
  private boolean myLog;

  /**
   * Is connection active.
   */
  private boolean myConnected;

  /**
   * Has balloon been seen already.
   */
  private boolean myBalloon;

  /**
   * Is trigger edit on.
   */
  private boolean myEdit;

  /**
   * myRadParams String
   */

  private static String myRadParams = "";

  private Thread myThreadSave;

  private Thread myThreadCancel;

  private boolean myThreadSaveAlive = false;

  private boolean myThreadCancelAlive = false;

  /**
   * Snapshot timeout constant
   */
  private static final int SNAPSHOT_TIMEOUT = 180000;

  /**
   * Snapshot timeout period constant
   */
  private static final int TIMEOUT_PERIOD = 20000;

  /**
   * Snapshot task name.
   */
  private static final String SNAPSHOT_TASK = "RaDParams";

  /**
   * Snapshot task key.
   */
  private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_RaDParams";

  /**
   * Timer reference to save the Radparams.
   */
  private Timer mySaverTimer = null;

  /**
   * Timer reference to cancel Radparams saving during timeout period.
   */
  private Timer myCancelTimer = null;

  /**
   * Radparams flag which defines that the collection is saved or not.
   */
  private boolean bRadParamsSaved = false;

  /**
   * Flag for window opened.
   */
  private boolean bWindowOpened = false;

  /**
   * Log level model.
   */
  private final LogDataLevelModel myLogLevelModel;

  /**
   * Synch Object for all Radparams read/save.
   */
  private Object synchObject = new Object();

  /* ################################################################## CONSTRUCTOR ################# */

  /**
   * BTSFaultDiagnosisLogController constructor.
   */
  public BTSFaultDiagnosisLogController()
  {
    myLogTrigger = LOG_TRIG_NULL;
    myLog = false;
    myConnected = true;
    myBalloon = false;
    myEdit = false;
    // Create resource bundle reference
    myResourceBundle = I18n.getI18n().getBundle(BTSFaultDiagnosisLogController.class);

    // Collect resources at startup
    myTrigReadActive = getResourceString("BTS_FDL.View.Component.Progress.ReadTrigActive_Text");
    myTrigReadOK = getResourceString("BTS_FDL.View.Component.Progress.ReadTrigFinished_Text");
    myTrigReadFailed = getResourceString("BTS_FDL.View.Component.Progress.ReadTrigFailed_Text");
    myTrigSendActive = getResourceString("BTS_FDL.View.Component.Progress.SendTrigActive_Text");
    myTrigSendOK = getResourceString("BTS_FDL.View.Component.Progress.SendTrigFinished_Text");
    myTrigSendFailed = getResourceString("BTS_FDL.View.Component.Progress.SendTrigFailed_Text");

    myTrigReadActiveEvent = getResourceString("BTS_FDL.Constant.Text.ReadTriggersActive_Text");
    myTrigReadOKEvent = getResourceString("BTS_FDL.Constant.Text.ReadTriggersOK_Text");
    myTrigReadFailedEvent = getResourceString("BTS_FDL.Constant.Text.ReadTriggersFailed_Text");
    myTrigSendActiveEvent = getResourceString("BTS_FDL.Constant.Text.SendTriggersActive_Text");
    myTrigSendOKEvent = getResourceString("BTS_FDL.Constant.Text.SendTriggersOK_Text");
    myTrigSendFailedEvent = getResourceString("BTS_FDL.Constant.Text.SendTriggersFailed_Text");

    // Collect information of required Freeze Trigger
    getLogInfo();
    // Table model.
    final String myRange = MessageFormat.format(getResourceString("BTS_FDL.View.Component.TrigInfo_Text"), new Object[] {
        String.valueOf(0), String.valueOf(9999) });
    // The range text shown to the user is built from the fixed bounds 0 and 9999, e.g. the
    // resource pattern receives "0" and "9999" as its two arguments.
    myTableModel = new TriggerTableModel(myRange);
    // View
    setProgressLabelInitialState();
    myLogLevelModel = new LogDataLevelModel();
    setView(new BTSFaultDiagnosisLogView(BTSFaultDiagnosisLogController.this,
        ((UserInterface)PoseidonRuntime
            .getRuntime().getService(UserInterface.class)).getFrame(), "BTS_BTSFaultDiagnosisLog", myTableModel, myLogLevelModel));
    // Listeners added here are removed in shutdown, which destroy calls.
    StatusListenerHandler.addPermanentConnectionStatusListener(this);
    ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
        .getSiteModel(SiteModel.class).addPropertyChangeListener(this);

  }

  /**
   * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
   */
  public final void destroy()
  {
    final BTSFaultDiagnosisLogView view = this.getMyView();
    // The view may be absent when destroy runs before setView or after the view has been released.
    if (null != view)
    {
      // close all open error dialogs in close button click
      this.getMyView().closeErrorDialogs();
    }
    shutdown();
    super.destroy();
  }

  /**
   * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#showRequest()
   */
  public final void showRequest()
  {
    if (!isVisible())
    {
      super.setVisible(true);
    }
  }

  /**
   * Set progress label In the Beginning.
   */
  private void setProgressLabelInitialState()
  {
    /**
     * Table Model Listener for progressLabel.
     */
    myTableModel.addTableModelListener(new TableModelListener() {

      /**
       * {@inheritDoc}
       */
      public void tableChanged(final TableModelEvent modelEvent)
      {
        // Any table change clears the progress text, because the last read or send result no
        // longer describes the current values.
        getMyView().myProgressLabel.setText("");
      }

    });
  }

  /**
   * {@inheritDoc}
   */
  public void actionPerformed(final ActionEvent actionEvent)
  {
    // get the action source component
    final Object source = actionEvent.getSource();

    // check the status of the view
    if (getMyView() == null)
    {
      return;
    }

    // check source object correctness
    if (!(source instanceof Component))
    {
      return;

    }
    // Get required Frame Passed Tigger Info
    if (source == getMyView().myTrigSend)
    {

      saveTriggersToBTS();

    }
    else if (source == getMyView().myTrigClear)
    {
      myTableModel.clear();
      updateUI(BTSFaultDiagnosisLogController.MSG_TRG_CLEAR, null);
    }
    else if (source == getMyView().myTrigSave)
    {
      // first close this dialog before saving.
      getMyView().closeButton_actionPerformed();
      // check is this dialog is not already shown and the dialog
      // is not already
      // destroyed, then only open snapshot view.
      final BTSFaultDiagnosisLogView dialog = this.getMyView();
      if (dialog == null || !dialog.isShown())
      {
        // destroy removes listeners and scenario references before the snapshot dialog opens.
        this.destroy();
        openSaveSnapshotView();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public synchronized boolean connectionInterrupted(final ConnectionProgressNotifier notifier)
      throws Exception
  {
    myConnected = false;
    // Lost unsent triggers are reported as an event unless a snapshot is being opened, where edits
    // are not sent to the site.
    if (myTableModel.isModified() && !ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      StaticInfo.addEvent(getResourceString("BTS_FDL.Constant.Text.LostTriggers_Text"));
    }
    destroy();
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void connectionResumed() throws Exception
  {
    myConnected = true;
  }

  /**
   * {@inheritDoc}
   */
  public void focusGained(final FocusEvent e)
  {
    if (e.getSource() == getMyView().myTrigField)
    {
      // The edit start message is sent once per edit session and reset in focusLost.
      if (myEdit == false)
      {
        myEdit = true;
        updateUI(MSG_TRG_EDIT_START, null);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void focusLost(final FocusEvent e)
  {
    final BTSFaultDiagnosisLogView view = getMyView();
    if (view == null)
    {
      return;
    }
    if (e.getSource() == view.myTrigField)
    {
      // Focus must have gone to something else. Needed for data binding.
      final Component comp = e.getOppositeComponent();
      // Editing is ended only when focus moves to another component, so the cell editor commits
      // its value to the table.
      if (comp != null)
      {
        view.myTrigInfo.getDefaultEditor(Integer.class).stopCellEditing();
        myEdit = false;
        updateUI(MSG_TRG_EDIT_END, comp);
      }
    }
  }

  /**
   * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
   */
  public void windowActivated(final WindowEvent event)
  {
    // Not Implemented
  }

  /**
   * @see java.awt.event.WindowListener#windowClosed(WindowEvent)
   */
  public void windowClosed(final WindowEvent event)
  {
    // Not Implemented
  }

  /**
   * @see java.awt.event.WindowListener#windowClosing(WindowEvent)
   */
  public void windowClosing(final WindowEvent event)
  {
    // Not Implemented
  }

  /**
   * @see java.awt.event.WindowListener#windowDeactivated(WindowEvent)
   */
  public void windowDeactivated(final WindowEvent event)
  {
    // Not Implemented
  }

  /**
   * @see java.awt.event.WindowListener#windowDeiconified(WindowEvent)
   */
  public void windowDeiconified(final WindowEvent event)
  {
    // Not Implemented
  }

  /**
   * @see java.awt.event.WindowListener#windowIconified(WindowEvent)
   */
  public void windowIconified(final WindowEvent event)
  {
    // Not Implemented
  }

  /**
   * {@inheritDoc}
   */
  public void connectionAborted() throws Exception
  {
    // Not Implemented
  }

  /**
   * {@inheritDoc}
   */
  public void windowOpened(final WindowEvent event)
  {
    if (event.getSource() != getMyView())
    {
      return;
    }
    // Opening a snapshot replays saved data instead of reading from the site, and bWindowOpened
    // stays false in that case.
    if (CoreAsset.isSnapshotOpening())
    {
      openSnapshot();
    }
    else
    {
      // read trigger values from BTS in event thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          readTriggersFromBTS();
        }
      });
      bWindowOpened = true;
    }
  }

  /**
   * This returns snapshot window status.
   * 
   * @return snapshotWindowOpened flag status.
   */
  public boolean isWindowOpened()
  {
    return bWindowOpened;
  }

  /**
   * {@inheritDoc}
   */
  public void propertyChange(final PropertyChangeEvent e)
  {
    boolean isDataChanged = false;
    if (isDestroyed())
    {
      return;
    }
    try
    {
      isDataChanged = getLogInfo();
    }
    catch (Exception ex)
    {
      myLogger.error("Exception catched in 'objectChanged' method.");
    }
    // UI refresh is done only when no scenario is running, since completion of a running read or
    // send refreshes the log state itself.
    if ((isDataChanged) && (null == myLogDataLevelScenario) && (null == myFaultTriggerScenario))
    {
      updateUILater(MSG_LOG_AVAILABLE, null);
    }
  }

  /**
   * Close button push handling method.
   * 
   * @param closeActionFromButton
   * @return <code>true</code> if closing the window can be continued, otherwise <code>false</code>.
   */
  protected boolean closeActionPerformed(final boolean closeActionFromButton)
  {
    // Confirmation is asked only for unsent edits closed by the button outside snapshot opening;
    // declining keeps the window open.
    if (myTableModel.isModified() && closeActionFromButton
        && !ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      if (!askCloseConfirmation())
      {
        return false;
      }
    }
    destroy();
    return true;
  }

  /**
   * Update UI state machine in UI thread.
   * 
   * @param messageType is message type (msge flow id# in parenthesis).
   * @param attachment
   */
  protected void updateUILater(final int messageType, final Object attachment)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        updateUI(messageType, attachment);
      }
    });

  }

  /**
   * Get stop process status
   * 
   * @return
   */
  protected boolean getThreadSaveStatus()
  {
    return myThreadSaveAlive;
  }

  /**
   * Set stop process status
   * 
   * @param myStopPro
   */
  protected void setThreadSave(final boolean myStopPro)
  {
    myThreadSaveAlive = myStopPro;
  }

  /**
   * Get Stop process
   * 
   * @return
   */
  protected boolean getThreadCancelStatus()
  {
    return myThreadCancelAlive;
  }

  /**
   * Set cancel Process
   * 
   * @param iscancel
   */
  protected void setThreadcancel(final boolean iscancel)
  {
    myThreadCancelAlive = iscancel;
  }

  /**
   * Update the myRadParams string data.
   * 
   * @param faultTrigger
   */
  protected static void updateSnapshotData(final Map<Integer, Integer> faultTrigger)
  {
    if (faultTrigger != null)
    {
      final StringBuilder data = new StringBuilder();
      // beginning of the Collection
      if (myRadParams != null && !myRadParams.contains("<RadParamsWrapper>"))
      {
        data.append("<RadParamsWrapper>");
      }
      data.append("<RadParamsGetResponse>");
      for (final Integer indexNumber : faultTrigger.keySet())
      {
        data.append("<RadParam><_paramIndexNumber>" + indexNumber 
                    + "</_paramIndexNumber><_paramValue>" + faultTrigger.get(indexNumber) 
                    + "</_paramValue></RadParam>");
      }
      data.append("</RadParamsGetResponse>");
      // end of the Collection
      data.append("</RadParamsWrapper>");
      // When a wrapper already exists, its closing tag is replaced by the new block, which ends
      // with its own closing tag, so the responses accumulate in call order inside a single
      // wrapper.
      if (myRadParams != null && myRadParams.contains("</RadParamsWrapper>"))
      {
        myRadParams = myRadParams.replace("</RadParamsWrapper>", data.toString());
      }
      else
      {
        myRadParams = data.toString();
      }
    }
  }

  // ########################################################## PRIVATE METHODS ###################

  /**
   * Gets the required Log information.
   * 
   * @return boolean as result whether update can be done or not.
   */
  private boolean getLogInfo()
  {
    boolean isLogAvaible = false;
    int logTrigger = LOG_TRIG_NULL;
    // Collect information of Log available and assigned Triggers
    final String triggeredAlarmNum = 
        ((BTSHwModelService) PoseidonRuntime.getRuntime().getService( BTSHwModelService.class )).
          getSiteModel(SiteModel.class).getTriggeredAlarmNumber();
    // object can be null at at reboot/scenario failure.
    if (null != triggeredAlarmNum)
    {
      try
      {
        // Unique triggers
        logTrigger = Integer.parseInt(triggeredAlarmNum);
        if (LOG_TRIG_NULL != logTrigger)
        {
          isLogAvaible = true;
        }
      }
      catch (final NumberFormatException e)
      {
        myLogger.error("Available fault diagnosis log trigger number is invalid.");
        return false;
      }
    }
    // Returns true only when the availability or the trigger number differs from the stored
    // values, so repeated identical notifications cause no UI update.
    if ((myLog == isLogAvaible) && (myLogTrigger == logTrigger))
    {
      return false;
    }
    myLog = isLogAvaible;
    myLogTrigger = logTrigger;
    return true;
  }

  /**
   * Handles shutdown actions.
   */
  private synchronized void shutdown()
  {
    // abort scenario if needed
    abortScenarios();
    // Remove current ConnectionStatusListener
    StatusListenerHandler.removePermanentConnectionStatusListener(this);
    // Remove current PropertyChangeListener
    final SiteModel model =
        ((BTSHwModelService) PoseidonRuntime
            .getRuntime().getService(BTSHwModelService.class))
            .getSiteModel(SiteModel.class);
    if (null != model)
    {
      model.removePropertyChangeListener(this);
    }
    // Unsent edits are reported as lost only when the connection is down at shutdown.
    if (myConnected == false)
    {
      if (myTableModel.isModified())
      {
        addEvent("BTS_FDL.Constant.Text.LostTriggers_Text");
      }
    }
  }

  /**
   * Gets the trigger values from a map of data received from RadDAC
   * 
   * @param data is a map of values received from RadDAC
   * @return a map sized according to range used whose indexes have the trigger values
   */
  private Map<Integer, Integer> getTriggers(final Map<Integer, Integer> data)
  {
    final Map<Integer, Integer> myTriggers = new TreeMap<Integer, Integer>();
    Integer myInteger = null;

    // A null map yields the same all -1 placeholder set as createTriggers, so callers never
    // receive null.
    if (null == data)
    {
      return createTriggers();
    }
    for (int index = 0; index < MY_VALID_TRIGGER_INDEXIES.length; index++)
    {
      myInteger = MY_VALID_TRIGGER_INDEXIES[index];
      // add the corresponding trigger values to the list,
      // otherwise input a invalid value that won't allow the
      // user to send
      if (data.containsKey(myInteger))
      {
        myTriggers.put(myInteger, data.get(myInteger));
      }
      else
      {
        // A missing index is stored as -1 so the table model reports the row invalid and the send
        // button stays disabled.
        myTriggers.put(myInteger, Integer.valueOf(-1));
      }
    }

    return myTriggers;
  }

  /**
   * Gets the trigger values from a map of data received from RadDAC
   * 
   * @return a map of valid values set to invalid
   */
  private Map<Integer, Integer> createTriggers()
  {
    final Map<Integer, Integer> myTriggers = new TreeMap<Integer, Integer>();
    Integer myInteger = null;

    for (int index = 0; index < MY_VALID_TRIGGER_INDEXIES.length; index++)
    {
      myInteger = MY_VALID_TRIGGER_INDEXIES[index];
      myTriggers.put(myInteger, Integer.valueOf(-1));
    }

    return myTriggers;
  }

  /**
   * Abort scenarios.
   */
  private synchronized void abortScenarios()
  {
    // scenarios are only dropped when at most one of them is set
    if ((null == myLogDataLevelScenario) || (null == myFaultTriggerScenario))
    {
      myLogDataLevelScenario = null;
      myFaultTriggerScenario = null;
    }
  }

  /**
   * Get help resource string.
   * 
   * @param key
   * @return String
   */
  private String getResourceString(final String key)
  {
    return myResourceBundle.getString(key);
  }

  /**
   * Add event.
   * 
   * @param eventKey
   */
  private void addEvent(final String eventKey)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        StaticInfo.addEvent(eventKey, null, false);
      }
    });
  }

  /**
   * Get the specific view.
   * 
   * @return BTSFaultDiagnosisLogView view
   */
  private BTSFaultDiagnosisLogView getMyView()
  {
    return (BTSFaultDiagnosisLogView)myView;
  }

  /**
   * Ask user confirmation on close.
   * 
   * @return true if closing confirmed
   */
  private boolean askCloseConfirmation()
  {
    final String buttonText =
        StaticDialogs.getConfirmationDialog(
            getResourceString("BTS_FDL.View.Caption_Title"),
            getResourceString("BTS_FDL.Constant.Text.Question_1_Title_Text"),
            getResourceString("BTS_FDL.Constant.Text.Question_1_Text_Text"), new String[] {
                "closeButton", "cancelButton" }, 0, null);
    return "closeButton".equals(buttonText);
  }

  /**
   * Reads triggers from BTS.
   * 
   * @return <code>true</code> if reading was started.
   */
  private boolean readTriggersFromBTS()
  {
    // create scenario as soon as scenario not created
    if ((null == myLogDataLevelScenario) && (null == myFaultTriggerScenario))
    {
      // Previous snapshot text is discarded at the start of each read sequence, so only responses
      // from this sequence are saved.
      myRadParams = "";
      // start new execution initiate scenario
      if (myLogLevelModel.getRadParams().size() > 0
          && myLogLevelModel.getRadParams().get(0).getBtsSWSC().equals("hwApi"))
      {
        myFaultTriggerScenario =
            ManagerBundle.getScenarioManager().getRadParamsGetScenario(
                new FaultDiagnosisListener(BTSFaultDiagnosisLogController.this, true, true), 
                myLogLevelModel.getRadParams().get(0).getBtsSWSC());
        myLogDataLevelScenario = myFaultTriggerScenario;
        updateUI(MSG_OPE_TRG_GET_RUN, null);
        myLogDataLevelScenario.execute();
        return true;
      }
      else if (myLogLevelModel.getRadParams().size() > 0)
      {
        myFaultTriggerScenario =
            ManagerBundle.getScenarioManager().getRadParamsGetScenario(
                new FaultDiagnosisListener(BTSFaultDiagnosisLogController.this, false, true), 
                "hwApi");
        updateUI(MSG_OPE_TRG_GET_RUN, null);
        myFaultTriggerScenario.execute();
        return true;
      }
    }
    return false;
  }

  /**
   * Saves triggers to BTS.
   * 
   * @return <code>true</code> if saving was started.
   */
  private boolean saveTriggersToBTS()
  {
    if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      // disable mysend button
      StaticDialogs.showSnapshotModeError(getResourceString("BTS_FDL.View.Caption_Title"));
      return true;
    }
    // Sending is refused while any read or send scenario is still running.
    if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario))
    {
      // Permission 2 requests a temporary save and 3 a permanent one, chosen by the permanent
      // checkbox.
      int permission = 2;
      if (getMyView().myTrigPerm.isSelected())
      {
        // Permanent save
        permission = 3;
      }
      // Start new execution intiate scenario
      myFaultTriggerScenario =
          ManagerBundle.getScenarioManager().getRadParamsSetScenario(
              new FaultDiagnosisListener(), "hwApi", permission, myTableModel.getModel());
      updateUI(MSG_OPE_TRG_SET_RUN, null);
      myFaultTriggerScenario.execute();
      // The field is set after execute; a listener callback that clears both fields before this
      // line would leave myLogDataLevelScenario pointing at a finished scenario.
      myLogDataLevelScenario = myFaultTriggerScenario;
      return true;
    }
    return false;
  }

  /**
   * Open Save Snapshot View.
   */
  private void openSaveSnapshotView()
  {
    // Genarate the list of the parameters controller that can provide
    // content to the snapshot
    final List list = new ArrayList();

    // Generate the IO controller with received screens as a parameter
    list.add(PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA);
    new PSaveSnapshotController(list);
  }

  /**
   * Saves RaDParams data to a file
   * 
   * @param fileLocation is snapshot file container
   * @param level is snapshot level
   * @param spListner is the saver progress listener
   */
  private void saveRadParamsData(final String fileLocation, 
                                 final PSnapshotConst.SNAPSHOT_LEVEL level, 
                                 final SaverProgressListener spListner)
  {
    // Creating new fileLocation based on tasks
    try
    {
      // A separator is added only when the location does not already end in one, e.g. "C:\snap"
      // becomes "C:\snap" + separator + "RaDParams".
      final String separator = 
          ((!fileLocation.endsWith("\\") && !fileLocation.endsWith("/")) 
            ? CoreAsset.FILE_SEPARATOR : "");
      final File fileLoc =
          new File(fileLocation + separator
              + BTSFaultDiagnosisLogController.SNAPSHOT_TASK);
      // Create a new directory
      if (fileLoc.mkdir())
      {
        // Create a file to store it
        File radDbFile =
            new File(fileLocation + separator 
                + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR
                + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + ".xml");
        OutputStreamWriter output = null; // text output to Dump collection file
        try
        {
          output = new OutputStreamWriter(new FileOutputStream(radDbFile, false));
          // Start a thread wait process with 3 min
          synchronized (synchObject)
          {
            try
            {
              // The save thread blocks here for at most SNAPSHOT_TIMEOUT (180000 ms, three
              // minutes) until paramsGetSuccessful or paramsGetFailed calls notify on synchObject;
              // if neither arrives, bRadParamsSaved stays false and the task is reported as
              // failed.
              synchObject.wait(BTSFaultDiagnosisLogController.SNAPSHOT_TIMEOUT);
            }
            catch (final InterruptedException e)
            {
              spListner.taskUpdated(
                                    BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                                    4,
                                    isLocalisationRequired());
                 // If you encounter a
              // disturbugece report this back...
              myLogger.debug("Failed to save RaDParams snapshot information: " + e.getMessage());
            }
          }
          // write snapshot openring input string
          if (bRadParamsSaved)
          {
            output.write(myRadParams);
            try
            {
              output.close();
              // Status Label in Savesnapshot view should show saved
              spListner.taskUpdated(
                                    BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                                    3,
                                    isLocalisationRequired());
              myLogger.debug("RaDParams snapshot file successfully created");
            }
            catch (final Exception e)
            {
              spListner.taskUpdated(
                                    BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                                    4,
                                    isLocalisationRequired());
                 // If you encounter a
              // disturbugece report this back...
              myLogger.error("Failed to close RaDParams snapshot file");
            }
          }
          else
          {
            // if failed in snapshot action the icon displayed in
            // snapshot is timeout icon
            spListner.taskUpdated(
                                  BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                                  4,
                                  isLocalisationRequired());
          }
        }
        catch (final Exception e)
        {
          spListner.taskUpdated(
                                BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                                4,
                                isLocalisationRequired());
             // If you encounter a
          // disturbugece report this back...
          myLogger.error("Failed to save RaDParams snapshot information");
        }
      }
      // if directory creation fails then... TIME_OUT icon will be
      // displayed
      else
      {
        spListner.taskUpdated(
                              BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                              4,
                              isLocalisationRequired());
      }
    }
    // for the exceptions getting snapshot TimeOut message will be
    // updated in saveSnapshot status view with sriptname
    // RaDParams
    catch (final Exception e)
    {
      spListner.taskUpdated(
                            BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                            4,
                            isLocalisationRequired());
      // mySaverTimer is stopped here and stopped again below; stopping an already stopped Swing
      // Timer has no effect.
      mySaverTimer.stop();
      myLogger.error("Failed to save RaDParams snapshot information");
    }
    // saveCompleted is reported on every path, including failures, so the snapshot saver always
    // learns that this task ended.
    spListner.saveCompleted(this);
    // Stop timer for thread completed
    mySaverTimer.stop();
    setThreadSave(false);
  }

  /**
   * Stop the thread if it is success state or Cancel the snapshot capture.
   * 
   * @param spListner
   */
  private void cancelRadParamsSaving(final SaverProgressListener spListner)
  {
    setThreadSave(false);
    setThreadcancel(false);
    mySaverTimer.stop();
    myCancelTimer.stop();
    spListner.saveCancelled(this);
  }

  /**
   * Opens a snapshot.
   */
  private void openSnapshot()
  {
    final Element elm =
        Tools.parseElement(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
            + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR
            + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + ".xml");
    // While Snapshot Open if there is no such script existing in the
    // snapshot file.
    if (elm == null)
    {
      myLogger.error("Cannot parse RaDParams snapshot or null file");
      // Fail code 85 makes the read failure handler show the snapshot data missing dialog.
      new FaultDiagnosisListener(this, true, true).paramsGetFailed(85);
      return;
    }
    try
    {
      // snapshot opening phase.
      myFaultTriggerScenario =
          ManagerBundle.getScenarioManager().getRadParamsGetScenario(
              new FaultDiagnosisListener(this, true, false),myLogLevelModel.getRadParams().get(0).getBtsSWSC());
      myLogDataLevelScenario = myFaultTriggerScenario;
      // get the response from xml node
      for (int i = 0; i < elm.getChildNodes().getLength(); i++)
      {
        final Node response = elm.getChildNodes().item(i);
        final RadParamsGetResponse radParamsResponse = new RadParamsGetResponse(0, response);
        final Map<Integer, Integer> myTriggerValues = radParamsResponse.getRadParams();
        // A single child node holds both the log level and trigger values; with two nodes the
        // first is treated as trigger data and the second as log level data, matching the order in
        // which updateSnapshotData appends responses.
        if (elm.getChildNodes().getLength() == 1)
        {
          new FaultDiagnosisListener(this, true, true).paramsGetSuccessful(myTriggerValues);
        }
        else if (i == 0)
        {
          new FaultDiagnosisListener(this, false, true).paramsGetSuccessful(myTriggerValues);
        }
        else if (i == 1)
        {
          new FaultDiagnosisListener(this, true, false).paramsGetSuccessful(myTriggerValues);
        }
        synchronized (this)
        {
          // Waits one second between responses on this controller's monitor, pacing the replay of
          // each response.
          wait(1000);
        }
      }
    }
    catch (final Exception e)
    {
      myLogger.error("Cannot create RaDParams data.", e);
    }
  }

  /**
   * Handle state changes to UI.
   * 
   * @param newState is message type (msge flow id# in parenthesis)
   * @param dataLoad is optional data associated to state change message.
   */
  protected void updateUI(final int newState, final Object dataLoad)
  {
    // Calls after destroy are ignored, since view components may no longer exist.
    if (isDestroyed())
    {
      return;
    }
    // Send and the save option controls are enabled only when the table is both valid and changed
    // from its committed values.
    final boolean isRangeValidAndModified =
        (myTableModel.isValid() && myTableModel.isModified()) ? true : false;
    final boolean isOpeningSnapshot = ManagerBundle.getSnapshotManager().isSnapshotOpening();
    switch (newState)
    {
      case MSG_OPE_TRG_GET_RUN:
      {
        addEvent(myTrigReadActiveEvent);
        // Disable GUI components, set correct texts for them.
        // Start the read process and when it is ready GUI
        // will
        // be updated.
        getMyView().myLogLabel.setEnabled(myLog);
        getMyView().myLogInfo.setEnabled(myLog);
        getMyView().updateLogInfo(myLog, myLogTrigger);
        getMyView().myTrigLabel.setEnabled(true);
        getMyView().myTrigInfo.setEnabled(false);
        getMyView().myTrigValidity.setEnabled(true);
        getMyView().myTrigTemp.setEnabled(false);
        getMyView().myTrigPerm.setEnabled(false);
        getMyView().myTrigSend.setEnabled(false);
        getMyView().myTrigClear.setEnabled(false);
        getMyView().myProgressLabel.setText(myTrigReadActive);
        getMyView().myTrigSave.setEnabled(false);
        getMyView().myCloseButton.setEnabled(true);
        getMyView().myHelpButton.setEnabled(true);
        break;
      }
      case MSG_OPE_TRG_GET_NOK:
      {
        final int failReason = ((Integer)dataLoad).intValue();
        addEvent(myTrigReadFailedEvent);
        // Collected trigger information can't be changed.
        // Cleared
        // and sent triggers can still be active.
        // Trigger information refreshing problem is shown to
        // the
        // user with
        // an explicit error message.
        getMyView().myTrigLabel.setEnabled(true);
        getMyView().myTrigInfo.setEnabled(true);
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        getMyView().myTrigSend.setEnabled(isRangeValidAndModified);
        getMyView().myTrigClear.setEnabled(!myTableModel.isClean());
        getMyView().createDarkProgress();
        getMyView().myTrigSave.setEnabled((!isOpeningSnapshot) && myLog);
        getMyView().myCloseButton.setEnabled(true);
        getMyView().myHelpButton.setEnabled(true);
        switch (failReason)
        {
          case 28:
            getMyView().showErrorMsg(getResourceString("BTS_FDL.View.Caption_Title"),
                getResourceString("BTS_FDL.Constant.Text.Error_1_Head_Text"),
                getResourceString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
            break;
          
          case 85:
            // If the data is not existing in snapshot
            StaticDialogs.showSnapshotDataMissing(getResourceString("BTS_FDL.View.Caption_Title"));
            break;
          
          default:
            getMyView().showErrorMsg(getResourceString("BTS_FDL.View.Caption_Title"),
                getResourceString("BTS_FDL.Constant.Text.Error_1_Head_Text"),
                getResourceString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
        }
        getMyView().myProgressLabel.setText(myTrigReadFailed);
        // Each result state ends by refreshing the log availability controls, which also shows or
        // hides the save balloon.
        updateUI(MSG_LOG_AVAILABLE, null);
        if (!myBalloon && !myLog)
        {
          getMyView().mySendLogLevelButton.requestFocusInWindow();
        }
        break;
      }
      case MSG_OPE_TRG_GET_OK:
      {
        addEvent(myTrigReadOKEvent);
        // Ready... Trigger information refreshing done and
        // can now
        // be
        // modifed as well.
        getMyView().myTrigLabel.setEnabled(true);
        getMyView().myTrigInfo.setEnabled(true);
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        getMyView().myTrigSend.setEnabled(isRangeValidAndModified);
        getMyView().myTrigClear.setEnabled(!myTableModel.isClean());
        getMyView().myProgressLabel.setText(myTrigReadOK);
        getMyView().myTrigSave.setEnabled((!isOpeningSnapshot) && myLog);
        getMyView().myCloseButton.setEnabled(true);
        getMyView().getRootPane().setDefaultButton(getMyView().mySendLogLevelButton);
        getMyView().myHelpButton.setEnabled(true);
        updateUI(MSG_LOG_AVAILABLE, null);
        break;
      }
      case MSG_OPE_TRG_SET_RUN:
      {
        addEvent(myTrigSendActiveEvent);
        // Disable GUI components, set correct texts for them.
        // Start the send process and when it is ready GUI
        // will
        // be updated.
        getMyView().myLogLabel.setEnabled(myLog);
        getMyView().myLogInfo.setEnabled(myLog);
        getMyView().myTrigLabel.setEnabled(true);
        getMyView().myTrigInfo.setEnabled(false);
        getMyView().myTrigValidity.setEnabled(true);
        getMyView().myTrigTemp.setEnabled(false);
        getMyView().myTrigPerm.setEnabled(false);
        getMyView().myTrigSend.setEnabled(false);
        getMyView().myTrigClear.setEnabled(false);
        getMyView().myProgressLabel.setText(myTrigSendActive);
        getMyView().createSendingTriggersProgress();
        getMyView().myTrigSave.setEnabled(false);
        getMyView().myCloseButton.setEnabled(true);
        getMyView().myCloseButton.requestFocusInWindow();
        getMyView().myHelpButton.setEnabled(true);
        break;
      }
      case MSG_OPE_TRG_SET_NOK:
      {
        final int failReason = ((Integer)dataLoad).intValue();
        addEvent(myTrigSendFailedEvent);
        // Before sending the trigger collection information
        // can't
        // be changed. Cleared and sent triggers can still be
        // active.
        // Trigger
        // information saving problem is shown to the user
        // with an
        // explicit error
        // message.
        getMyView().myTrigLabel.setEnabled(true);
        getMyView().myTrigInfo.setEnabled(true);
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        getMyView().myTrigSend.setEnabled(isRangeValidAndModified);
        getMyView().myTrigClear.setEnabled(!myTableModel.isClean());
        getMyView().myTrigSave.setEnabled((!isOpeningSnapshot) && myLog);
        getMyView().myCloseButton.setEnabled(true);
        getMyView().myHelpButton.setEnabled(true);
        getMyView().myProgressLabel.setText(myTrigSendFailed);
        getMyView().createDarkProgress();
        switch (failReason)
        {
          case 28:
          case 68:
          case 86:
            getMyView().showErrorMsg(getResourceString("BTS_FDL.View.Caption_Title"),
                getResourceString("BTS_FDL.Constant.Text.Error_2_Head_Text"),
                getResourceString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
            break;
          case 85:
            StaticDialogs.getInformationDialog(getResourceString("BTS_FDL.View.Caption_Title"),
                getResourceString("Snapshot_OpenError_Header"),
                getResourceString("Snapshot_OpenError_Text"), null).setVisible(true);
            break;
          default:
            getMyView().showErrorMsg(getResourceString("BTS_FDL.View.Caption_Title"),
                getResourceString("BTS_FDL.Constant.Text.Error_2_Head_Text"),
                getResourceString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
        }
        updateUI(MSG_LOG_AVAILABLE, null);
        if (!myLog)
        {
          getMyView().myTrigSend.requestFocusInWindow();
        }
        break;
      }
      case MSG_OPE_TRG_SET_OK:
      {
        addEvent(myTrigSendOKEvent);
        // Ready... Trigger information sending done and can
        // now be
        // modifed as well.
        getMyView().myTrigLabel.setEnabled(true);
        getMyView().myTrigInfo.setEnabled(true);
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        getMyView().myTrigSend.setEnabled(isRangeValidAndModified);
        getMyView().myTrigClear.setEnabled(!myTableModel.isClean());
        getMyView().myProgressLabel.setText(myTrigSendOK);
        getMyView().myTrigSave.setEnabled((!isOpeningSnapshot) && myLog);
        getMyView().myCloseButton.setEnabled(true);
        getMyView().myCloseButton.requestFocusInWindow();
        getMyView().myHelpButton.setEnabled(true);
        updateUI(MSG_LOG_AVAILABLE, null);
        break;
      }
      case MSG_LOG_AVAILABLE:
      {
        getMyView().myLogLabel.setEnabled(myLog);
        getMyView().myLogInfo.setEnabled(myLog);
        // Show save button enabled only in snapshot closed and
        // RadParams present
        getMyView().myTrigSave.setEnabled((!isOpeningSnapshot) && myLog);
        getMyView().updateLogInfo(myLog, myLogTrigger);
        getMyView().createDarkProgress();

        // Show balloon when a log is available and no snapshot is being opened.
        final boolean isBalloonEligible = (myLog) && (!isOpeningSnapshot);
        // The balloon is offered only when a log exists and no snapshot is opening; otherwise any
        // balloon already shown is hidden.
        if (isBalloonEligible && !myBalloon)
        {
          final BalloonListener rpciBalloonListener = new BalloonListener() {
            public void userClosedBalloon()
            {
              // Set keyboard focus after balloon dismissed
              SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                  getMyView().myTrigSave.requestFocusInWindow();
                }
              });
            }
          };
          getMyView().showBalloonMessage(
                                  2,
                                  getMyView().myTrigSave,
                                  getResourceString("BTS_FDL_Constant.Text.Message_3_Head_Text"),
                                  getResourceString("BTS_FDL.Constant.Text.Message_3_Text_Text"),
                                  0, 0,
                                  rpciBalloonListener
          );
        }
        else
        {
          getMyView().hideBalloonMessage(2);
        }
        break;
      }
      case MSG_TRG_EDIT_START:
      {
        getMyView().myTrigSend.setEnabled(false);
        getMyView().myTrigClear.setEnabled(false);
        getMyView().hideBalloonMessage(1);
        break;
      }
      case MSG_TRG_EDIT_END:
      {
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        getMyView().myTrigSend.setEnabled(isRangeValidAndModified);
        getMyView().getRootPane().setDefaultButton(getMyView().myTrigSend);
        getMyView().myTrigClear.setEnabled(!myTableModel.isClean());
        // force getRootPane().getDefaultButton().repaint()
        getMyView().repaint();
        break;
      }
      case MSG_TRG_CLEAR:
      {
        getMyView().myTrigClear.setEnabled(!myTableModel.isClean());
        // This
        // is
        // where you get all active if user presses
        // clear then you should be able to save not send
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        getMyView().myTrigSend.setEnabled(isRangeValidAndModified);
        getMyView().hideBalloonMessage(1);
        break;
      }
      case MSG_TRG_EDIT_DUPLICATE:
      {
        getMyView().myTrigClear.setEnabled(false);
        getMyView().myTrigValidity.setEnabled(isRangeValidAndModified);
        getMyView().myTrigTemp.setEnabled(isRangeValidAndModified);
        getMyView().myTrigPerm.setEnabled(isRangeValidAndModified);
        // Disabling save button in case of duplicate entry
        getMyView().myTrigSend.setEnabled(false);
        final int row = ((Integer)dataLoad).intValue();
        final BalloonListener rpciBalloonListener = new BalloonListener() {
          private int myRow = row;

          public void userClosedBalloon()
          {
            // Set keyboard focus after balloon dismissed
            SwingUtilities.invokeLater(new Runnable() {
              public void run()
              {
                // LOG_TRIG_NULL (-1) as the row means no row to select after the balloon closes.
                if (myRow != LOG_TRIG_NULL)
                {
                  getMyView().myTrigInfo.requestFocusInWindow();
                  getMyView().myTrigInfo.getSelectionModel().setSelectionInterval(0, myRow);
                }
              }
            });
          }
        };
        getMyView().showBalloonMessage(1,
            getMyView().myTrigInfo, ((Integer)dataLoad).intValue(), 0,
            getResourceString("BTS_FDL.Constant.Text.Error_5_Head_Text"),
            getResourceString("BTS_FDL.Constant.Text.Error_5_Text_Text"), 0, 0,
            rpciBalloonListener);
        break;
      }
      default:
        break;
    }
  }

  /**
   * {@inheritDoc}
   */
  public void cancel(final SaverProgressListener listener)
  {
    // Cancelling is done only while the RadParams read has not yet completed; otherwise the save
    // finishes on its own.
    if (bRadParamsSaved == false)
    {
      // cancel radparams while snapshot in progress
      myThreadCancel = new Thread() {
        @SuppressWarnings("synthetic-access")
        public void run()
        {
          setThreadcancel(true);
          myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
            public void actionPerformed(final ActionEvent event)
            {
              listener.taskUpdated(
                                   BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 
                                   5, 
                                   isLocalisationRequired());
            }
          });
          myCancelTimer.start();
          // Loop to confirm that cancel process is finished
          while (getThreadCancelStatus())
          {
            cancelRadParamsSaving(listener);
          }
        }
      };
      myThreadCancel.start();
    }
  }

  /**
   * {@inheritDoc}
   */
  public int getSavingPriority()
  {
    // Fixed priority reported to the snapshot saver for ordering this saver among others.
    return 2;
  }

  /**
   * {@inheritDoc}
   */
  public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL saveLevel)
  {
    final List list = new ArrayList();
    list.add(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME);
    return list;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isLocalisationRequired()
  {
    // all text value is the relatively string and need to translate
    // before
    // show on the gui.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void save(final String fileLocation, final PSnapshotConst.SNAPSHOT_LEVEL level,
                   final SaverProgressListener spListner)
  {
    setThreadSave(true);
    // The flag is cleared before the read starts so a result left over from an earlier save cannot
    // be written to this snapshot.
    bRadParamsSaved = false;
    // send task status to be updated with started
    readTriggersFromBTS();
    // The task is announced with SNAPSHOT_TIMEOUT so the progress view can show the same
    // three-minute limit the save thread waits for.
    spListner.taskStarted(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME,
        7, BTSFaultDiagnosisLogController.SNAPSHOT_TIMEOUT,
        isLocalisationRequired());
    myThreadSave = new Thread() {
      @SuppressWarnings("synthetic-access")
      public void run()
      {
        // start a timer for every timeout period time out
        // exception is handled even if thread goes into deep
        // sleep
        mySaverTimer =
            new Timer(BTSFaultDiagnosisLogController.TIMEOUT_PERIOD, new ActionListener() {
              public void actionPerformed(final ActionEvent event)
              {
                spListner.taskUpdated(
                                      BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME,
                                      5,
                                      isLocalisationRequired());
              }
            });
        // start the timer
        mySaverTimer.start();
        saveRadParamsData(fileLocation, level, spListner);
      }
    };
    myThreadSave.start();
  }

  /**
   * {@inheritDoc}
   */
  public void stopProcess(final int processType)
  {
    // Flag value is set false if thread is finished
    if (processType == 13)
    {
      mySaverTimer.stop();
      setThreadSave(false);
    }
    // radparams thread is executed in cancel process
    else if (processType == 14)
    {
      // stop the cancel timer if theadSave is finished
      myCancelTimer.stop();
      setThreadcancel(false);
      if (myThreadSave != null && myThreadSave.isAlive())
      {
        setThreadSave(false);
      }
      if (mySaverTimer != null && mySaverTimer.isRunning())
      {
        mySaverTimer.stop();
      }
    }
    else
    {
      myLogger.debug("RadParams : StopProcess Invalid value of process type " + processType);
    }
  }

  /**
   * Listener for Fault diagnosis scenario.
   */
  private class FaultDiagnosisListener
      implements RadParamsListener
  {

    /**
     * Log Data Level Listener.
     */
    private boolean myIsLogDataLevelListener = false;

    /**
     * Fault Trigger Listener.
     */
    private boolean myIsFaultTriggerListener = false;

    /**
     * Reference to the controller class
     */
    private BTSFaultDiagnosisLogController myBTSFaultDiagnosisLogController;

    public FaultDiagnosisListener()
    {
      // Do Nothing.
    }

    public FaultDiagnosisListener(
                                  final BTSFaultDiagnosisLogController myBTSFaultDiagnosisLogController,
                                  final boolean myIsLogDataLevelListener,
                                  final boolean myIsFaultTriggerListener)
    {
      this.myIsFaultTriggerListener = myIsFaultTriggerListener;
      this.myIsLogDataLevelListener = myIsLogDataLevelListener;
      this.myBTSFaultDiagnosisLogController = myBTSFaultDiagnosisLogController;
    }

    /**
     * {@inheritDoc}
     */
    public void paramsGetFailed(final int failCode)
    {
      // synchObject is notified before the destroyed check so a waiting snapshot save is released
      // in every case.
      synchronized (synchObject)
      {
        bRadParamsSaved = false;
        // Notify read call from snapshot is finished
        synchObject.notify();
      }
      if (isDestroyed())
      {
        // Scenario fields are cleared even after destroy so that a later read or send is not
        // blocked.
        myFaultTriggerScenario = null;
        myLogDataLevelScenario = null;
        return;
      }
      // Reset the trigger model
      myFaultTriggerScenario = null;
      myTableModel.setModel(createTriggers());
      myLogDataLevelScenario = null;
      myLogLevelModel.setStatus(LogDataLevelModel.Status.FAILED);
      updateUILater(BTSFaultDiagnosisLogController.MSG_OPE_TRG_GET_NOK, new Integer(failCode));
    }

    /**
     * {@inheritDoc}
     */
    public void paramsGetSuccessful(final Map<Integer, Integer> data)
    {
      synchronized (synchObject)
      {
        // Call method to update
        // myRadParams
        BTSFaultDiagnosisLogController.updateSnapshotData(data);
        bRadParamsSaved = true;
        // Notify read call from snapshot is finished
        synchObject.notify();
      }
      if (isDestroyed())
      {
        myFaultTriggerScenario = null;
        myLogDataLevelScenario = null;
        return;
      }
      if (myIsLogDataLevelListener)
      {
        myLogDataLevelScenario = null;
        Integer paramIndexNumber = myLogLevelModel.getRadParams().get(0).getParamIndexNumber();
        Integer paramValue = data.get(paramIndexNumber);
        if (paramValue != null && paramIndexNumber != null)
        {
          boolean isFound = false;
          // Each level is applied to the model in turn until one contains a parameter whose index
          // and value match the value read; the model keeps the matching level, or NORMAL when
          // none matches.
          out: for (final LogDataLevelModel.Loglevel level : LogDataLevelModel.Loglevel.values())
          {
            myLogLevelModel.setLevel(level);
            for (final RadParam param : myLogLevelModel.getRadParams())
            {
              if (param.getParamIndexNumber() == paramIndexNumber.intValue()
                  && param.getParamValue() == paramValue.intValue())
              {
                isFound = true;
                break out;
              }
            }
          }
          if (!isFound)
          {
            myLogLevelModel.setLevel(LogDataLevelModel.Loglevel.NORMAL);
          }
          myLogLevelModel.setStatus(LogDataLevelModel.Status.READY);
          addEvent("BTS_FDL.View.LogLevel.Event.ReadSuccessfully");
        }
        else
        {
          myLogLevelModel.setStatus(LogDataLevelModel.Status.FAILED);
          addEvent("BTS_FDL.View.LogLevel.Event.ReadFailed");
        }
      }
      if (myIsFaultTriggerListener)
      {
        myFaultTriggerScenario = null;
        // getTriggers always returns exactly one entry per index in MY_VALID_TRIGGER_INDEXIES,
        // filling absent indices with -1, so this size check fails only if that array and the
        // returned map disagree.
        Map<Integer, Integer> triggerValues = getTriggers(data);
        if (triggerValues.size() != MY_VALID_TRIGGER_INDEXIES.length)
        {
          myLogger.error("Insufficient amount of triggers received from BTS site. "
              + "5 triggers expected.");
          triggerValues = createTriggers();
        }
        myTableModel.setModel(triggerValues);
        // An invalid table keeps the read from continuing, and the log level status is set to
        // READY without reading the level.
        if (!myTableModel.isValid())
        {
          myLogger.error("Invalid trigger value(s) received from BTS site.");
          myLogLevelModel.setStatus(LogDataLevelModel.Status.READY);
        }
        else if (!myIsLogDataLevelListener && !CoreAsset.isSnapshotOpening())
        {
          try
          {
            Thread.sleep(1000);
          }
          catch (final InterruptedException e)
          {
            myLogger.error("Going to sleep failed", e);
          }
          // read the log data level next
          myLogDataLevelScenario =
              ManagerBundle.getScenarioManager().getRadParamsGetScenario(
                  new FaultDiagnosisListener(myBTSFaultDiagnosisLogController, true, false),
                  myLogLevelModel.getRadParams().get(0).getBtsSWSC());
          myLogDataLevelScenario.execute();
        }
      }
      // MSG_OPE_TRG_GET_OK is posted only after both steps finish, which is when neither scenario
      // field is set.
      if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario))
      {
        updateUILater(BTSFaultDiagnosisLogController.MSG_OPE_TRG_GET_OK, null);
      }
    }

    /**
     * {@inheritDoc}
     */
    public void paramsSet(final int faultCode)
    {
      myFaultTriggerScenario = null;
      myLogDataLevelScenario = null;
      if (isDestroyed())
      {
        return;
      }
      int updateState = BTSFaultDiagnosisLogController.MSG_OPE_TRG_SET_NOK;
      // Only fault code 36 counts as a successful send; any other code leaves the table
      // uncommitted and reports failure with that code.
      if (faultCode == 36)
      {
        // Committing makes the sent values the new baseline, so isModified becomes false.
        myTableModel.commit();
        updateState = BTSFaultDiagnosisLogController.MSG_OPE_TRG_SET_OK;
      }
      updateUILater(updateState, new Integer(faultCode));
    }
  }
}
