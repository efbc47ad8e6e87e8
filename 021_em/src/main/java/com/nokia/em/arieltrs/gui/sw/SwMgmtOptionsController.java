/*
 * Controller for a software-transfer options dialog. The constructor builds the view, fills it
 * from stored PSettings values and shows it. Saving writes the edited values back to PSettings,
 * copies them into the shared SwTransferInfo and passes that to the parent controller. Restoring
 * defaults changes only the view until a save follows.
 */
package com.nokia.em.arieltrs.gui.sw;

import com.nokia.em.bts.trs.model.sw.SwTransferInfo;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class SwMgmtOptionsController extends ControllerBase {

  private SwMgmtController myParentController;
  private SwMgmtOptionsView myView;
  private JFrame myParentView;
  private SwTransferInfo mySwInfo;
  private PSettings myPSettings; 
  
  
  /**
   * The view must exist before setGuiData runs, because setGuiData writes every stored value into
   * it.
   */
  public SwMgmtOptionsController( SwMgmtController aParentController, JFrame aParentView, SwTransferInfo aSwInfo, PSettings aPSettings ) {
    super();
    myParentController = aParentController;
    myParentView = aParentView;
    mySwInfo = aSwInfo;
    myPSettings = aPSettings;
    myView = new SwMgmtOptionsView( this, myParentView, myPSettings );
    this.setView( myView );
    
    setGuiData();
    showWindow();
  }

  @Override
  public void doDestroy() {
    // The parent is notified once and then dropped, so a second destroy call does not notify it
    // again.
    if (myParentController != null)
    {
      myParentController.childDestroyed( this );
      myParentController = null;
    }
    myParentView = null;
    mySwInfo = null;
    myPSettings = null;
    // Nulling the view is why hideWindow checks for null and showWindow does not.
    myView = null;
  }

  public void browseFilesRequest() {
  }

  /**
   * Both fields use the current clock, so the scheduled time defaults to now, for example "09:05".
   * Nothing is persisted here.
   */
  public void restoreDialogDefaultSettings() {
    SimpleDateFormat aSimpleTimeFormat   = new SimpleDateFormat("HH:mm");
    SimpleDateFormat aSimpleDateFormat   = new SimpleDateFormat("dd/MM/yyyy");

    String currentTime = aSimpleTimeFormat.format(new Date(System.currentTimeMillis()));
    String currentDate = aSimpleDateFormat.format(new Date(System.currentTimeMillis()));

    myView.setUseExternal(false);
    myView.setFtpHost("");
    myView.setFtpPassword("");
    myView.setFtpUsername("");
    myView.setActivateAutomatically(false);
    myView.setScheduledActivation(false);
    myView.setScheduledActivationDate(currentDate);
    myView.setScheduledActivationTime(currentTime);
    myView.updateGuiState();
  }
  
  /**
   * Values are persisted before being copied into mySwInfo, and the parent is notified before the
   * dialog hides.
   */
  public void saveChangesRequest() {
    myPSettings.set( "SwMgmtGui.UseRemoteServer", myView.getUseExternal() );
    myPSettings.set( "SwMgmtGui.FtpHost", myView.getFtpHost() );
    myPSettings.set( "SwMgmtGui.User", myView.getFtpUsername() );
    myPSettings.set( "SwMgmtGui.Password", new String( myView.getFtpPassword() ) );
    myPSettings.set( "SwMgmtGui.ActivateAutomatically", myView.getActivateAutomatically());
    myPSettings.set( "SwMgmtGui.ScheduledActivation", myView.getScheduledActivation());
    myPSettings.set( "SwMgmtGui.ScheduledDate", myView.getScheduledActivationDateString());
    myPSettings.set( "SwMgmtGui.ScheduledTime", myView.getScheduledActivationTime());

    // Host and credentials are copied whatever the use-external flag says.
    mySwInfo.transferInfo.host = myView.getFtpHost();
    mySwInfo.transferInfo.username = myView.getFtpUsername();
    mySwInfo.transferInfo.password = myView.getFtpPassword();
    mySwInfo.activateAfterDownload = myView.getActivateAutomatically();
    // When scheduling is off, the parent receives a null activation time.
    if (myView.getScheduledActivation())
      mySwInfo.scheduledActivation = getScheduledDate();
    else
      mySwInfo.scheduledActivation = null;

    myParentController.updateTransferInfoRequest( mySwInfo );

    hideWindow();
  }
  
  public void cancelChangesRequest() {
    hideWindow();
  }

  public void openHelpRequest() {
    myParentController.getParentController().helpRequested("TRS_SWDownloadtoTransport");  
  }
  
  public void showWindow() {
    myView.showRequest();
  }
  
  public void hideWindow() {
    // Guards against a call after doDestroy has cleared the view.
    if ( myView != null ) {
      myView.hideRequest();
    }
  }
  
  private void setGuiData() {
    myView.setUseExternal( myPSettings.get( "SwMgmtGui.UseRemoteServer", false ) );
    myView.setFtpHost( myPSettings.get( "SwMgmtGui.FtpHost", "" ) );
    myView.setFtpUsername( myPSettings.get( "SwMgmtGui.User", "" ) );
    myView.setFtpPassword( myPSettings.get( "SwMgmtGui.Password", "" ) );
    myView.setActivateAutomatically( myPSettings.get( "SwMgmtGui.ActivateAutomatically", false ) );
    myView.setScheduledActivation( myPSettings.get( "SwMgmtGui.ScheduledActivation", false ) );
    myView.setScheduledActivationDate( myPSettings.get( "SwMgmtGui.ScheduledDate", "01/01/2001" ) );
    myView.setScheduledActivationTime( myPSettings.get( "SwMgmtGui.ScheduledTime", "01:00") );
    
    myView.updateGuiState();
  }
  
  /**
   * Builds the activation moment from the view's date plus the hour and minute of the view's
   * "HH:mm" text.
   */
  private Date getScheduledDate() {
    SimpleDateFormat aSimpleTimeFormat = new SimpleDateFormat("HH:mm");
    // If parsing fails, this value stays at the current time, so the current hour and minute are
    // used instead.
    Date activationTime = new Date();
    try {
      activationTime = aSimpleTimeFormat.parse(myView.getScheduledActivationTime());
    } catch (Exception ex) {
      Logger.getLogger( getClass() ).debug("Time parsing failed",ex);
    }
    
    Date aDate = myView.getScheduledActivationDate();
    // Combine the chosen day with the chosen hour and minute
    Calendar timeOfDay = Calendar.getInstance();
    timeOfDay.setTime(activationTime);
    Calendar combined = Calendar.getInstance();
    combined.setTime(aDate);
    // Parsing "14:30" gives a Date on the epoch day. Calendar reads 14 and 30 from it in the
    // default time zone, which matches the zone the parser used. Seconds and milliseconds come
    // from the chosen day's Date.
    combined.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
    combined.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
    // The Date object returned by the view is modified in place and then returned.
    aDate.setTime(combined.getTimeInMillis());
    return aDate;
  }
  
}
