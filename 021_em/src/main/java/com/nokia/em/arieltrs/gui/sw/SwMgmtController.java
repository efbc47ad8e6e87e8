/*
 * Runs the software-management window. It builds a progress bar and the view, loads the transfer
 * settings into a SwTransferInfo, and starts model operations (refresh, new-package download,
 * activation) when the view requests them. Each started operation is held in myCurrentOperation,
 * fed to the progress adapter and controller, and reports back through operationUpdated and
 * operationCompleted. operationCompleted dispatches on the operation's class to a handler that
 * reports errors, stops the progress bar and clears myCurrentOperation. When the remote-server
 * setting is off, a local FTP server is started before a download and stopped when the download
 * finishes. Model changes and "state" property changes repopulate the view, and doDestroy releases
 * the listener and the progress objects.
 */
package com.nokia.em.arieltrs.gui.sw;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.model.ArielModelRoot;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.DownloadCompletedModelEvent;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwTransferInfo;
import com.nokia.em.bts.trs.model.sw.xoh.ActivateAndReconnectXohOperation;
import com.nokia.em.bts.trs.model.sw.xoh.DownloadXohOperation;
import com.nokia.em.bts.trs.model.sw.xoh.RefreshXohSwModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.bts.trs.util.TransferInfo;
import com.nokia.em.bts.trs.util.TransferProtocol;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.comm.ftp.FtpServerFactory;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.security.SecureRandom;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Registered as change listener on the model and passed as the progress listener to every model
 * operation it starts; the view calls back through the query and request methods below.
 */
public class SwMgmtController extends ControllerBase implements ModelChangeListener,
                                                                  PProgressListener, 
                                                                  PropertyChangeListener
{
 
  /**
   * Preferred pixel size of the progress bar view, applied in the constructor before the view is
   * built around it.
   */
  protected static final int DEFAULT_PROGRESS_WIDTH = 210;
  protected static final int DEFAULT_PROGRESS_HEIGHT = 40;

  private SwMgmtView myView;
  private ResourceBundle myResourceBundle;
  private SwModelGroup myModel;
  private JFrame myParentView;

  /**
   * Settings for the next download: filled from settings by getTransferInfo, replaced by
   * updateTransferInfoRequest, and partly overwritten by startFtpServer when the local server is
   * used.
   */
  private SwTransferInfo mySwTransferInfo;

  private EmMainControlImpl myMainCtrl;
  /**
   * Server of the latest local download; stopFtpServer stops it only while
   * mySwTransferInfo.ftpServerForDownload still holds a server.
   */
  private FtpServer myFtpServer;
  private ProgressController myProgressController;
  
  /**
   * Sits between the running model operation and the progress controller; its cancel override
   * forwards the bar's cancel to myCurrentOperation only when that operation says it is
   * cancellable.
   */
  protected ProgressAdapter myProgAdapter;
  private PSettings myPSettings;
  
  /**
   * Null means idle; isModifyingAllowed, isOperationOngoing and closeViewRequest all key off this,
   * so every completion handler must set it back to null.
   */
  protected ModelOperation myCurrentOperation;
  /**
   * True from the start of a download until its download-completed event or its completion;
   * closeViewRequest asks for confirmation only while it is set.
   */
  private boolean myDownloadActionOngoing = false;
  
  /**
   * Prefix of the per-download FTP user; startFtpServer appends the current time in milliseconds,
   * so a timestamp of 12345 yields the prefix followed by 12345.
   */
  private static final String FTP_USERNAME = "arieltrs";
  private static final String FTP_PASSWORD = "arieltrs";
  /**
   * Used as both ends of the PortRange, so the local server has exactly one port to bind to.
   */
  private static final int FTP_PORT = 21;

  /**
   * The order matters: the progress controller must exist before updateProgressDirection reads its
   * model, the view needs the progress view, and the transfer info is loaded before the view is
   * populated and the info text is built.
   */
  public  SwMgmtController(EmMainControlImpl aMainControl, SwModelGroup aModel, JFrame aParentView) 
    throws PException
  {
    myParentView = aParentView;
    
    myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    myMainCtrl = aMainControl;
    myPSettings = myMainCtrl.getSettings();
    
    mySwTransferInfo = new SwTransferInfo();
    
    myModel = aModel;
    
    myProgressController = ProgressFactory.createProgressBarControl();
    ProgressBarModel progModel = (ProgressBarModel)myProgressController.getModel();
    // Send puts the PC icon on the left and the target icon on the right of the bar.
    updateProgressDirection(ProgressAdapter.OperDirection.Send);
    progModel.setActionButtonVisible(false);
    progModel.setEstimatedDurationVisible(false);
    progModel.setProgressTextVisibile(true);
    
    // Created without a source; each operation is added as a source when it starts and removed
    // when it completes.
    myProgAdapter = new ProgressAdapter(null, progModel, ProgressAdapter.OperDirection.AnimationPrevented)
    {
      public void cancel() 
      {
        if(null != myCurrentOperation && myCurrentOperation.isCancellable())
        {
          myCurrentOperation.cancel();
        }
      }
    };
    
    ProgressBarUI progView = (ProgressBarUI)myProgressController.getView();
    progView.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));

    myView = new SwMgmtView(this, myParentView, myPSettings, progView);
    setView(myView);

    // Must precede showDownloadInfoTexts, which reads transferInfo.host when the remote server is
    // configured.
    getTransferInfo();
    myModel.addChangeListener(this);
    myView.setFromModel(myModel);
    myView.updateGuiState();
    
    showDownloadInfoTexts(false);
    
    // A refresh starts at once only when connected and the model is available but not complete; it
    // reports back to this controller and ends in modelRefreshOperation.
    if(myMainCtrl.isConnected() && myModel.isAvailable() && !myModel.isComplete())
    {
      myCurrentOperation = myModel.refresh(this);
      myProgAdapter.addSource(myCurrentOperation);
      myProgressController.addSource(myProgAdapter);
      myProgressController.start();
    }
    

  }

  /**
   * Unregisters from the model and destroys the progress controller and adapter; all other
   * references are only dropped.
   */
  public void doDestroy()
  {
    myParentView = null;
    myResourceBundle = null;
    
    myMainCtrl = null;
    
    myPSettings = null;
    mySwTransferInfo = null;
    
    if(null != myModel)
    {
      // Unregistered before myView is nulled, so later model changes cannot reach modelChanged,
      // which dereferences myView.
      myModel.removeChangeListener(this);
    }
    
    myModel = null;
    myView = null;
    
    if(null != myProgressController)
    {
      myProgressController.destroy();
      myProgressController = null;
    }
    
    if(null != myProgAdapter)
    {
      myProgAdapter.destroy();
      myProgAdapter = null;
    }
    
    myCurrentOperation = null;
    myFtpServer = null;
  }

  // Query methods for view
  public boolean isModifyingAllowed()
  {
    // Editing is allowed only while idle and connected.
    return myCurrentOperation == null && myMainCtrl.isConnected();
  }

  public boolean isOperationOngoing()
  {
    return myCurrentOperation != null;
  }

  /**
   * Reports true when idle, so only a running non-cancellable operation yields false.
   */
  public boolean isCurrentOperationCancelable()
  {
    if(null != myCurrentOperation)
    {
      return myCurrentOperation.isCancellable();
    }
    
    return true;
  }

  // Request methods for view
  public void browseFilesRequest()
  {
    // Shows a 500x350 file chooser restricted to files of the software filter, starting in the
    // view's software directory; only an approved choice changes the selected file, but the view
    // is repopulated either way.
    JFileChooser fileChooser = new JFileChooser();

    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setFileFilter(new PFileFilter(myResourceBundle.getString("SwGui.SwFileFilterType_Text"), myResourceBundle.getString("SwGui.SwFileFilterExpl_Text")));

    Dimension size = new Dimension(500, 350);
    fileChooser.setPreferredSize(size);
    fileChooser.setSize(size);

    fileChooser.setCurrentDirectory(new File(myView.getSwFileDirectory()));
    fileChooser.setDialogTitle(myResourceBundle.getString("SwGui.OpenSwPackageFile_Text"));
    int returnValue = fileChooser.showOpenDialog(myView);

    if(returnValue == JFileChooser.APPROVE_OPTION)
    {
      myView.setSwFile(fileChooser.getSelectedFile().toString());
    }

    myView.setFromModel(myModel);
  }

  /**
   * Local mode starts the FTP server, which also fills the transfer info; remote mode joins the
   * view's directory and file name, so "/pkgs" and "sw.xml" give "/pkgs/sw.xml", while host and
   * credentials come from settings or the options dialog.
   */
  public void startDownloadRequest()
  {
    Logger.getLogger(getClass()).info("Download Started; SwMgmtController.startDownloadRequest");
    
    // Cleared first so that an early return or a failure below leaves the controller idle.
    myCurrentOperation = null;

    // Initiate connection to FTP Server.
    if(!myPSettings.get("SwMgmtGui.UseRemoteServer", false))
    {
      // start local FTP Server.
      if(!startFtpServer())
      {
        // can not give any more information.
        return;
      }
    }
    else
    {
      mySwTransferInfo.buildDescriptorFileName = myView.getSwFileDirectory() + "/" + myView.getSwFileName();
    }
    
    try
    {
      // Set before the model call; the catch block resets it if starting the download throws.
      myDownloadActionOngoing = true;
      myCurrentOperation = myModel.downloadNewSwPackage(mySwTransferInfo, this);
      myProgAdapter.addSource(myCurrentOperation);
      myProgressController.addSource(myProgAdapter);
      myProgressController.start();
    }
    catch(Throwable e)
    {
      // The failure path undoes the flag, stops any server started above, and reports the error;
      // if reporting itself throws, it goes to handleProgrammingError instead.
      myDownloadActionOngoing = false;
      stopFtpServer();
      try
      {
        myMainCtrl.handleError(new PErrorDescription("SwMgmtController.downloadFailedUserOp_Text", null,
            "SwMgmtController.downloadFailedShort_Text", null,
            "SwMgmtController.downloadFailedDescription_Text", null, null, null,
            "SwMgmtController.downloadFailedRecovery_Text", null, null, null, 0, null, null, e), myView);
    
      }
      catch(Throwable e1)
      {
        myMainCtrl.handleProgrammingError(e1);
      }
      myView.updateGuiState();
    }
    myView.updateGuiState();
  }
  
  /**
   * Shows a warning dialog whose Activate action sets myDoActivateUserResponse; the flag is read
   * as soon as showMessage returns, so the answer must be recorded by then.
   */
  public void doActivateRequest()
  {
    Logger.getLogger(getClass()).info("Activation executed; SwMgmtController.doActivateRequest");
    myCurrentOperation = null;
    
    // Stays null and is passed as the target time of the activation.
    Date targetTime = null;
    
    CustomAction actionNo = new CustomAction("NoAction", myResourceBundle);
    CustomAction actionYes = new CustomAction(myResourceBundle.getString("SwGui.Activate_Text"), KeyEvent.VK_A,
        new ActionListener()
        {
          public void actionPerformed(ActionEvent aEvent)
          {
            myDoActivateUserResponse = true;
          }
        });

    // Reset before the dialog so that an earlier Yes cannot carry over; any choice other than
    // Activate leaves it false.
    myDoActivateUserResponse = false;

    GuiHelper.showMessage(myMainCtrl, new PAppMessage(
        myResourceBundle.getString("SwGui.ActivateDialog_Title"),
        myResourceBundle.getString("SwGui.ActivateDialogHeader_Text"),
        myResourceBundle.getString("SwGui.ActivateDialogDescription_Text"),
        PAppMessage.MessageLevel.WARNING,
        new Action[] { actionYes, actionNo }));

    if(myDoActivateUserResponse)
    {
      try
      {
        // The activation reports back through operationCompleted, which routes it to
        // activationOperation.
        myCurrentOperation = myModel.activateInactiveSwPackage(targetTime, this);
        myProgAdapter.addSource(myCurrentOperation);
        myProgressController.addSource(myProgAdapter);
        myProgressController.start();
      }
      catch(Throwable e)
      {
        myMainCtrl.handleError(new PErrorDescription("SwMgmtController.activateFailedUserOp_Text", null,
            "SwMgmtController.activateFailedShort_Text", null,
            "SwMgmtController.activateFailedDescription_Text", null, null, null,
            "SwMgmtController.activateFailedRecovery_Text", null, null, null, 0, null, null, e), myView);
      }
      myView.updateGuiState();
    }
  }
  
  /**
   * The options controller gets the current transfer info and settings; new transfer info comes
   * back through updateTransferInfoRequest, and closing it triggers childDestroyed.
   */
  public void openOptionsRequest()
  {
    new SwMgmtOptionsController(this, myParentView, mySwTransferInfo, myPSettings);
    showDownloadInfoTexts(false);
  }
  
  /**
   * Creates FTP Server with a unique user for this download.
   * 
   * @return <code>true</code> if the FTP Server is ready for download,
   *         <code>false</code> if it could not be started
   */
  private boolean startFtpServer()
  {
    // The same timestamp names the server-side user in createFtpServer and the user given to the
    // target, so the two always match.
    long currentTimeMilis = System.currentTimeMillis();
    // Random part keeps the password of this download's user unpredictable.
    String password = SwMgmtController.FTP_PASSWORD + Long.toHexString(new SecureRandom().nextLong());

    if(!createFtpServer(currentTimeMilis, password))
    {
      // can not give any more information.
      return false;
    }

    // The target is told to connect back to this PC's local IP address, at the port the server was
    // configured with.
    String localIpAddress = ((ArielModelRoot)myMainCtrl.getModelRoot()).getLocalIpAddress();

    // Local downloads take the activation choice from settings and pass the file name without its
    // directory; the FTP user is rooted at the software directory.
    mySwTransferInfo.activateAfterDownload = myPSettings.get("SwMgmtGui.ActivateAutomatically", false);
    mySwTransferInfo.buildDescriptorFileName = myView.getSwFileName();
    mySwTransferInfo.transferInfo = new TransferInfo(
        TransferProtocol.FTP,
        localIpAddress,
        myFtpServer.getServerConfiguration().getServerPort(),
        (SwMgmtController.FTP_USERNAME + currentTimeMilis),
        password.toCharArray());

    // Marks a running local server, which stopFtpServer checks before stopping it.
    mySwTransferInfo.ftpServerForDownload = myFtpServer;

    return true;
  }

  /**
   * Guarded by ftpServerForDownload and clearing it afterwards, so repeated calls from
   * operationUpdated, downloadOperation and the failure path stop the server at most once.
   */
  private void stopFtpServer()
  {
    if(null != mySwTransferInfo.ftpServerForDownload)
    {
      myFtpServer.stop();
      mySwTransferInfo.ftpServerForDownload = null;
    }
  }

  /**
   * Creates and starts the FTP Server on port 21 with a user that has read access
   * to the software file directory.
   * 
   * @return <code>true</code> if the server was started, <code>false</code> otherwise
   */
  private boolean createFtpServer(long timeStamp, String password)
  {
    // Creates a user named from the timestamp whose home is the software directory, grants it the
    // access right on that directory, then starts the server.
    try
    {
      myFtpServer = FtpServerFactory.createFtpServer(new PortRange(SwMgmtController.FTP_PORT, SwMgmtController.FTP_PORT));
      myFtpServer
          .getServerConfiguration()
          .createUser(SwMgmtController.FTP_USERNAME + timeStamp, password, myView.getSwFileDirectory())
          .createAccessRight(myView.getSwFileDirectory(), true, false);
      myFtpServer.start();

      return true;
    }
    catch(Throwable e)
    {
      // Any failure is reported with a generic localized detail instead of the caught exception,
      // and false tells startDownloadRequest to abort.
      Exception detailedError = new Exception(myResourceBundle
          .getString("SwMgmtController.startFtpServerFailedDetails_Text"));

      myMainCtrl.handleError(new PErrorDescription("SwMgmtController.startFtpServerFailedUserOp_Text", null,
          "SwMgmtController.startFtpServerFailedShort_Text", null,
          "SwMgmtController.startFtpServerFailedDescription_Text", null, null, null,
          "SwMgmtController.startFtpServerFailedRecovery_Text", null, null, null, 0, null, null, detailedError), myView);

      return false;
    }

  }

  /**
   * With clearInfo true it blanks the info area; otherwise it builds two blank lines, a source
   * line (remote with host in parentheses, or local), then the activation text or an empty line,
   * so host "ftphost" gives "\n\n<remote text> (ftphost)\n\n".
   */
  private void showDownloadInfoTexts(boolean clearInfo)
  {
    StringBuffer infoTexts = new StringBuffer();
    
    if(clearInfo)
    {
      myView.setDownloadMultilineInfo("");
      return;
    }
    
    infoTexts.append("\n\n");
    
    boolean remoteUsed = myPSettings.get("SwMgmtGui.UseRemoteServer", false);
    if(remoteUsed)
    {
      infoTexts.append(myResourceBundle.getString("SwGui.RemoteSource_Text"));
      infoTexts.append(" (");
      infoTexts.append(mySwTransferInfo.transferInfo.host);
      infoTexts.append(")");
      infoTexts.append("\n");
    }
    else
    {
      infoTexts.append(myResourceBundle.getString("SwGui.LocalSource_Text"));
      infoTexts.append("\n");
    }
    
    if(mySwTransferInfo.activateAfterDownload)
    {
      infoTexts.append(myResourceBundle.getString("SwGui.DoActivate_Text"));
      infoTexts.append("\n");
    }
    else
    {
      infoTexts.append("\n");

    }
    
    myView.setDownloadMultilineInfo(infoTexts.toString());
    myView.updateGuiState();
  }
  
  /**
   * Called by operationCompleted for a download. A null error passes neither instanceof test, so
   * only a PException that is not a cancellation is shown to the user.
   */
  private void downloadOperation(final PProgressEvent aProgEvent)
  {
    ModelProgressEvent modelProgressEvent = (ModelProgressEvent)aProgEvent;
    
    // If there was an error other than an user cancellation, let the user know about it using appropriate error dialog.
    if(!(modelProgressEvent.getError() instanceof PCancelledException) && (modelProgressEvent.getError() instanceof PException))
    {
      String recovery = "SwMgmtController.downloadSwFailedRecovery_Text";
      String description = "SwMgmtController.downloadSwFailedDescription_Text";
      Exception detailException = (Exception)modelProgressEvent.getError();
      // The exception message is compared with resource keys; on a match the detail is replaced by
      // the bundle's text for that key, and the first key also switches the recovery text.
      if(detailException.getMessage().equals("Nwi3Comm.Service_42000_ErrorCode_2_Text"))
      {
        detailException = new Exception(myResourceBundle.getString("Nwi3Comm.Service_42000_ErrorCode_2_Text"));
        recovery = "SwMgmtController.downloadSwFailedRecoveryAnotherOperRunning_Text";
      }
      else if(detailException.getMessage().equals("Nwi3Comm.Service_42000_ErrorCode_0_Text"))
      {
        detailException = new Exception(myResourceBundle.getString("Nwi3Comm.Service_42000_ErrorCode_0_Text"));
      }
      
      myMainCtrl.handleError(new PErrorDescription("SwMgmtController.downloadSwFailedUserOp_Text", null,
          "SwMgmtController.downloadSwFailedShort_Text", null, description, null, null, null, recovery, null, null, null, 0,
          null, null, detailException), myView);
    }
    
    // The final progress is pushed before the progress controller is stopped, so the bar shows the
    // end state.
    myProgAdapter.updateProgress(aProgEvent);

    Logger.getLogger(getClass()).info("Download completed; SwMgmtController.operationCompleted");

    // Download completed.
    if(!myPSettings.get("SwMgmtGui.UseRemoteServer", false))
    {
      stopFtpServer();
    }
    
    myProgressController.stop();
    // Removed while myCurrentOperation still holds the reference; clearing it afterwards returns
    // the controller to idle.
    myProgAdapter.removeSource(myCurrentOperation);
    myCurrentOperation = null;
    myView.updateGuiState();
  }

  /**
   * Same completion sequence as a download but without FTP handling; the error goes to the dialog
   * unchanged.
   */
  private void activationOperation(final PProgressEvent aProgEvent)
  {
    ModelProgressEvent modelProgressEvent = (ModelProgressEvent)aProgEvent;
    
    // If there was an error other than an user cancellation, let the user know about it using appropriate error dialog.
    if(!(modelProgressEvent.getError() instanceof PCancelledException) && (modelProgressEvent.getError() instanceof PException))
    {
      myMainCtrl.handleError(new PErrorDescription("SwMgmtController.activateSwFailedUserOp_Text", null,
          "SwMgmtController.activateSwFailedShort_Text", null,
          "SwMgmtController.activateSwFailedDescription_Text", null, null, null,
          "SwMgmtController.activateSwFailedRecovery_Text", null, null, null, 0, null, null,
          modelProgressEvent.getError()), myView);
    }
    
    myProgAdapter.updateProgress(aProgEvent);

    Logger.getLogger(getClass()).info("Activation completed; SwMgmtController.operationCompleted");
    myProgressController.stop();
    myProgAdapter.removeSource(myCurrentOperation);
    myCurrentOperation = null;
    myView.updateGuiState();
  }
  
  /**
   * Like downloadOperation, but only the first resource key is mapped, and the view is repopulated
   * from the refreshed model before the progress controller stops.
   */
  private void modelRefreshOperation(final PProgressEvent aProgEvent)
  {
    ModelProgressEvent modelProgressEvent = (ModelProgressEvent)aProgEvent;
    
    // If there was an error other than an user cancellation, let the user know about it using appropriate error dialog.
    if(!(modelProgressEvent.getError() instanceof PCancelledException) && (modelProgressEvent.getError() instanceof PException))
    {
      String recovery = "SwMgmtController.modelRefreshFailedRecovery_Text";
      String description = "SwMgmtController.modelRefreshFailedDescription_Text";
      Exception detailException = (Exception)modelProgressEvent.getError();
      if(detailException.getMessage().equals("Nwi3Comm.Service_42000_ErrorCode_2_Text"))
      {
        detailException = new Exception(myResourceBundle.getString("Nwi3Comm.Service_42000_ErrorCode_2_Text"));
        recovery = "SwMgmtController.modelRefreshFailedRecoveryAnotherOperRunning_Text";
      }
      
      myMainCtrl.handleError(new PErrorDescription("SwMgmtController.modelRefreshFailedUserOp_Text", null,
          "SwMgmtController.modelRefreshFailedShort_Text", null, description, null, null, null, recovery, null, null, null, 0,
          null, null, detailException), myView);
    }
    
    myProgAdapter.updateProgress(aProgEvent);

    Logger.getLogger(getClass()).info("Model refresh completed; SwMgmtController.operationCompleted");

    myView.setFromModel(myModel);
    myProgressController.stop();
    myProgAdapter.removeSource(myCurrentOperation);
    myCurrentOperation = null;
    myView.updateGuiState();
  }

  /**
   * Written by the Yes action's listener and read by confirmDownloadCancelOperation once the
   * dialog returns.
   */
  protected boolean myConfirmDownloadCancelOperationUserResponse;

  /**
   * Returns true only if Yes was chosen; the flag is reset first so that closing the dialog any
   * other way means No.
   */
  private boolean confirmDownloadCancelOperation()
  {
    CustomAction actionNo = new CustomAction("NoAction", myResourceBundle);
    CustomAction actionYes = new CustomAction("YesAction", myResourceBundle,
        new ActionListener()
        {
          public void actionPerformed(ActionEvent aEvent)
          {
            myConfirmDownloadCancelOperationUserResponse = true;
          }
        });

    myConfirmDownloadCancelOperationUserResponse = false;
    GuiHelper.showMessage(myMainCtrl, new PAppMessage(
        myResourceBundle.getString("SwGuiCancel_Title"),
        myResourceBundle.getString("SwGuiCancelHeader_Text"),
        myResourceBundle.getString("SwGuiCancelDescription_Text"),
        PAppMessage.MessageLevel.QUESTION,
        new Action[] { actionYes, actionNo }));

    return myConfirmDownloadCancelOperationUserResponse;
  }

  /**
   * Written by the Activate action's listener in doActivateRequest.
   */
  protected boolean myDoActivateUserResponse;
  /**
   * Replaces the whole object; in local mode startFtpServer still overwrites its file name,
   * activation flag and transfer info at the next download.
   */
  public void updateTransferInfoRequest(SwTransferInfo aTransferInfo)
  {
    mySwTransferInfo = aTransferInfo;
  }

  /**
   * Defaults are an empty host, user, password and package path, and no activation, when a setting
   * is absent.
   */
  private void getTransferInfo()
  {
    mySwTransferInfo.transferInfo = new TransferInfo(TransferProtocol.FTP);
    mySwTransferInfo.transferInfo.host = myPSettings.get("SwMgmtGui.FtpHost", "");
    mySwTransferInfo.transferInfo.username = myPSettings.get("SwMgmtGui.User", "");
    mySwTransferInfo.transferInfo.password = myPSettings.get("SwMgmtGui.Password", "").toCharArray();
    mySwTransferInfo.buildDescriptorFileName = myPSettings.get("SwMgmtGui.PackagePath", "");
    mySwTransferInfo.activateAfterDownload = myPSettings.get("SwMgmtGui.ActivateAutomatically", false);
  }
  
  /**
   * Every model change repopulates the view and refreshes enabled states.
   */
  public void modelChanged(ModelChangeEvent aEvent)
  {
    myView.setFromModel(myModel);
    myView.updateGuiState();
    Logger.getLogger(getClass()).debug("Model Changed; SwMgmtController.modelChanged");
  }

  /**
   * The download flag is cleared and the local server stopped on the download-completed event,
   * without waiting for operationCompleted.
   */
  public void operationUpdated(PProgressEvent aProgEvent)
  {
    // Stop the local FTP server once the download has completed.
    myProgAdapter.updateProgress(aProgEvent);
    if(aProgEvent instanceof DownloadCompletedModelEvent)
    {
      myDownloadActionOngoing = false;
      stopFtpServer();
    }
  }
  /**
   * The event must be a ModelProgressEvent carrying a ModelOperationImpl, or the casts throw.
   * Other operation classes get only the error reset below.
   */
  public void operationCompleted(final PProgressEvent aProgEvent)
  {
    ModelProgressEvent modelEvent = (ModelProgressEvent)aProgEvent;
    ModelOperationImpl aOperation = (ModelOperationImpl)modelEvent.getModelOperation();
    // Captured before dispatch; after the handler has pushed the final progress, an error resets
    // the bar.
    boolean error = modelEvent.getError() != null;
    
    if(aOperation instanceof DownloadXohOperation)
    {
      myDownloadActionOngoing = false;
      downloadOperation(aProgEvent);
    }
    else if(aOperation instanceof ActivateAndReconnectXohOperation)
    {
      activationOperation(aProgEvent);
    }
    else if(aOperation instanceof RefreshXohSwModelOperation)
    {
      modelRefreshOperation(aProgEvent);
    }
    
    if(error)
    {
      myProgAdapter.resetProgressBar();
    }
  }

  /**
   * Events that arrive after doDestroy are dropped because myView is null by then.
   */
  public void propertyChange(PropertyChangeEvent aEvent)
  {

    if(null == myView)
    {
      // There can be situations when we got propertyChange for closed view, ignore them
      return;
    }
    
    // For "state", values 1 and 7 clear the view, 4, 9, 10 and 13 leave its content, 14 returns
    // without any GUI update, and 3, 6, 8 and all unlisted values repopulate it from the model; 7
    // thus clears the view and then refreshes GUI state.
    if(aEvent.getPropertyName() == "state")
    {
      switch(((Integer)aEvent.getNewValue()).intValue())
      {
      case 1:
      case 7:
        myView.setFromModel(null);
        break;
      case 3:
      case 6:
      case 8:
        myView.setFromModel(myModel);
        break;
      case 4:
      case 9:
      case 10:
      case 13:
        break;
      case 14:
        return;
      default:
        myView.setFromModel(myModel);
      }
    }
    
    myView.updateGuiState();
  }

  /**
   * Only closing the options controller triggers a refresh; other children are ignored.
   */
  public void childDestroyed(Controller aChild)
  {
    // Options were closed, refresh the view from the model.
    if(aChild instanceof SwMgmtOptionsController)
    {
      myView.setFromModel(myModel);
      myView.updateGuiState();
    }
  }

  /**
   * Hides the window only when idle. With a cancellable operation it asks for confirmation during
   * a download, then requests cancellation and keeps the window open; with a non-cancellable
   * operation it does nothing.
   */
  public void closeViewRequest()
  {
    if(null != myCurrentOperation)
    {
      if(isCurrentOperationCancelable())
      {
        if(myDownloadActionOngoing)
        {
          if(!confirmDownloadCancelOperation())
          {
            return;
          }
        }
        
        // Checked again after the dialog, since a completion handler may have cleared
        // myCurrentOperation meanwhile.
        if((null != myCurrentOperation) && isCurrentOperationCancelable())
        {
          // Cancellation is requested through the progress controller with a "cancelaction" GUI
          // event rather than by calling the operation directly.
          myProgressController.guiUpdated(new ProgressGuiEvent("cancelaction"));
        }
        
        myView.updateGuiState();
      }
    }
    else
    {
      hideWindow();
    }
  }

  public void openHelpRequest()
  {
    // Passes a fixed help topic identifier to the main controller.
    myMainCtrl.helpRequested("TRS_SWDownloadtoTransport");
  }

  /**
   * Resets the bar and, under the constructor's conditions, starts a refresh; a model exception
   * leaves myCurrentOperation unchanged, so an operation already running is re-attached below.
   */
  public void showWindow()
  {
    if(null != myProgressController)
    {
      myProgAdapter.resetProgressBar();
      
      try
      {
        if(myMainCtrl.isConnected() && myModel.isAvailable() && !myModel.isComplete())
        {
          myCurrentOperation = myModel.refresh(this);
        }
      }
      catch(Exception e)
      {
        // Exception in model, do not set any operation;
      }
      
      if(null != myCurrentOperation)
      {
        myProgressController.addSource(myProgAdapter);
        myProgAdapter.addSource(myCurrentOperation);
        // The operation's current progress is pushed immediately, so the bar resumes from its
        // present value instead of empty.
        myProgAdapter.updateProgress(myCurrentOperation.getProgress());
        myProgressController.start();
        myView.updateGuiState();
      }
    }
    
    if(myView != null)
    {
      // The progress panel is hidden in offline mode, and the info text is rebuilt on every show
      // because the settings may have changed.
      myView.getProgressPanelView().setVisible(!myMainCtrl.isOfflineMode());
      
      showDownloadInfoTexts(false);
      
      myView.showRequest();
    }
  }
  
  public void hideWindow()
  {
    if(myView != null)
    {
      // The selected file path is saved to settings each time the window is hidden.
      myPSettings.set("SwMgmtGui.SwPackagePath", myView.getSwFile());
      myView.hideRequest();
    }
  }
  
  public EmMainControlImpl getParentController()
  {
    return myMainCtrl;
  }
  
  public boolean isInternalFtpServerUsed()
  {
    // The internal server is used unless the remote-server setting is true, which defaults to
    // false.
    return !myPSettings.get("SwMgmtGui.UseRemoteServer", false);
  }

  /**
   * Send puts the PC icon on the left and the target icon on the right; any other direction swaps
   * them.
   */
  private void updateProgressDirection(ProgressAdapter.OperDirection aDirection)
  {
    ResourceBundle resBundle = I18n.getI18n().getBundle(getClass());
    ProgressBarModel progModel = (ProgressBarModel)myProgressController.getModel();
    progModel.setProperty("lefticon", resBundle.getImageIcon(aDirection == ProgressAdapter.OperDirection.Send ? "Progress_Pc_Normal_Icon" : "Progress_Bts_Normal_Icon").getImage());
    progModel.setProperty("righticon", resBundle.getImageIcon(aDirection == ProgressAdapter.OperDirection.Send ? "Progress_Bts_Normal_Icon" : "Progress_Pc_Normal_Icon").getImage());
  }
  
}
