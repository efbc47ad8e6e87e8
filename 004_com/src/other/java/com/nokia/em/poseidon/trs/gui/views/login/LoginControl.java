/*
 * Controls a login window: it builds a progress bar and a LoginView around one LoginInfo, passes
 * connect requests to a ConnectRequestListener, and relays the resulting operation's progress to
 * the bar through a ProgressAdapter. The control itself is the progress listener handed to the
 * connect listener, so operationUpdated and operationCompleted drive both the bar and the window.
 * connectRequest and cancelRequest set the connecting and cancelling flags, and operationCompleted
 * clears both. Username, remote-connect flag and recent addresses come from PSettings at start and
 * are written back after a successful connect.
 */
package com.nokia.em.poseidon.trs.gui.views.login;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.em.poseidon.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;

import javax.swing.JFrame;

public class LoginControl extends ControllerBase implements PProgressListener
{
  /**
   * Preferred pixel size of the progress bar embedded in the login view.
   */
  protected static final int DEFAULT_PROGRESS_WIDTH  = 210;
  protected static final int DEFAULT_PROGRESS_HEIGHT =  25;
  
  private final static String CONNECT_HELP_ID = "Help.LoginView";
  
  /**
   * Keys under which the login details are read from and written to PSettings.
   */
  private final static String CONNECT_USERNAME = "Connect.UserName";
  private final static String CONNECT_REMOTE_CONNECT = "Connect.RemoteConnect";
  private final static String CONNECT_ADDRESS = "Connect.Address";

  /**
   * Upper bound on the address history kept in the list when it is saved.
   */
  private final static int COUNT_OF_ADDRESSES_TO_STORE = 5;
  
  /** Reference to ConnectRequestListener, which is called when user makes connect request */
  private ConnectRequestListener myConnectListener;
  
  /** View related to this control */
  private LoginView myView;
  
  /** Used LoginInfo content. */
  private LoginInfo myLoginInfo;
  
  /** Reference to the read properties container. */
  private PSettings mySettings;
  
  /** Indicates that connecting is in progress at the moment */
  private boolean myIsConnecting;
  
  /** Indicates that cancelling is in progress at the moment */
  private boolean myIsCancelling;
  
  private ProgressController myProgressController;
  protected ProgressAdapter myProgAdapter;
  
  /** Help request listener */
  private PHelpRequestListener myHelpListener;
  
  public LoginControl(Controller parent,
      PSettings settings,
      ConnectRequestListener connectListener,
      ResourceBundle resBundle,
      JFrame progressParentFrame,
      PHelpRequestListener helpListener,
      String title)
  {
      this(parent, settings, connectListener, resBundle, progressParentFrame, helpListener, title, null);
  }
      
  /**
   * Constructs control.
   * 
   * @param parent {@link Controller} parent controller
   * @param settings {@link PSettings} for storing data
   * @param connectListener {@link ConnectRequestListener}
   * @param resBundle {@link ResourceBundle}
   * @param progressParentFrame {@link JFrame} represents progress parent frame
   * @param helpListener {@link PHelpRequestListener}
   * @param title String
   * @param loginInfo {@link LoginInfo}
   */
  public LoginControl(Controller parent,
                      PSettings settings,
                      ConnectRequestListener connectListener,
                      ResourceBundle resBundle,
                      JFrame progressParentFrame,
                      PHelpRequestListener helpListener,
                      String title,
                      LoginInfo loginInfo)
  {
    // Without a given LoginInfo, a new one is filled from settings. A given one is used as is, not
    // copied, and readLoginInfo is not called.
    super(parent);
    mySettings = settings;
    myConnectListener = connectListener;
    myHelpListener = helpListener;
    if (loginInfo == null)
    {
        myLoginInfo = new LoginInfo();
        readLoginInfo();
    }
    else
    {
        myLoginInfo = loginInfo;
    }
    
    // The icon keys must exist in the resource bundle, since the returned icons are dereferenced
    // directly.
    myProgressController = ProgressFactory.createProgressBarControl();
    ProgressBarModel m = (ProgressBarModel) myProgressController.getModel();
    m.setLeftIcon(resBundle.getImageIcon("Progress_Bts_Normal_Icon").getImage());
    m.setRightIcon(resBundle.getImageIcon("Progress_Pc_Normal_Icon").getImage());
    m.setActionButtonVisible(false);
    m.setEstimatedDurationVisible(false);
    m.setProgressTextVisibile(true);
    myProgAdapter = new ProgressAdapter(null, m, ProgressAdapter.OperDirection.Send);

    ProgressBarUI pbar = (ProgressBarUI) (myProgressController.getView());
    //tune size to best one
    pbar.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));
    
    
    // The view receives the same LoginInfo object the control holds, plus the bar component sized
    // above.
    myView = new LoginView(this, progressParentFrame, settings, 
    		resBundle, title, myLoginInfo, pbar);

    setView(myView);
    
    // Fired only after setView, so the view is already attached when creation is announced.
    fireControllerCreated();
  }
  
  /**
   * Sets used LoginInfo.
   * 
   * @param loginInfo {@link LoginInfo} 
   */
  public void setUsedModel(LoginInfo loginInfo)
  {
    // A null argument leaves everything unchanged. Name, password and flag are overwritten, while
    // addresses are merged in front of the existing ones.
    if (loginInfo != null)
    {
        myLoginInfo.myUserName = loginInfo.myUserName;
        myLoginInfo.myPassword = loginInfo.myPassword;
        myLoginInfo.myRemoteConnect = loginInfo.myRemoteConnect;
        if (!loginInfo.myAddressList.isEmpty())
        {
            // Walks the incoming list backwards, inserting each at index 0, which keeps its order.
            // Example: existing [c], incoming [a, b]: b gives [b, c], then a gives [a, b, c].
            // Duplicates are not removed.
            for (int i = loginInfo.myAddressList.size() -1, j = 0; j < loginInfo.myAddressList.size(); j++, i--)
            {
                myLoginInfo.myAddressList.add(0, loginInfo.myAddressList.get(i));
            }
        }
        myView.setUsedModel(myLoginInfo); 
    }
  }
  
  /**
   * Sets the connect listener. Listener will receive connect requests.
   * 
   * @param connectListener {@link ConnectRequestListener}.
   */
  public void setConnectRequestListener(ConnectRequestListener connectListener)
  {
    myConnectListener = connectListener;
  }
  
  /**
   * Passes a copy of the login info to the connect listener and starts
   * showing progress if the listener returned a progress source.
   */
  public void connectRequest()
  {
      // myConnectListener must be set. A null source means no operation started, so the flags and
      // progress stay untouched.
      PProgressSource source = myConnectListener.connectRequest(myLoginInfo.getCopy(), this);
      if(source != null)
      {
          myIsConnecting = true;

          // The adapter is registered and the controller started before the operation source is
          // attached to the adapter.
          myProgressController.addSource(myProgAdapter);
          myProgressController.start();          

          myProgAdapter.addSource(source);
          
          myView.updateGuiState();
      }
  }
  
  public void cancelRequest()
  {
      // Cancelling stays true until operationCompleted clears it; the CANCEL event goes to the
      // progress controller, not to the connect listener directly.
      myIsCancelling = true;
      myProgressController.guiUpdated(new ProgressGuiEvent(AbstractProgressModel.ProgressAction.CANCEL.getID()));
      myView.updateGuiState();
  }
  
  public View getLoginView()
  {
    return myView;
  }
  
  public void showWindow()
  {
    myView.showRequest();
  }
  
  public void hideWindow()
  {
    myView.hideRequest();
  }
    
  public void doDestroy()
  {
    myConnectListener = null;
    myView = null;
    myLoginInfo = null;
    mySettings = null;
    
    myProgressController = null;
    myProgAdapter = null;
    
    myHelpListener  = null;
    super.doDestroy();
  }
  
  
  public void operationUpdated(PProgressEvent e)
  {
      myProgAdapter.updateProgress(e);
  }
  
  /**
   * Resets the view and progress. On success, or on an error of severity 1,
   * the login info is stored and the view is hidden.
   */
  public void operationCompleted(PProgressEvent e)
  {
      // Both flags are cleared before the view is reset, so the GUI state no longer reports an
      // ongoing connect or cancel.
      myIsConnecting = false;
      myIsCancelling = false;
      
      boolean connectOperOK = false;
      
      myProgAdapter.updateProgress(e);

      // Every completion event must be a ModelProgressEvent, or this cast fails.
      ModelProgressEvent pme = (ModelProgressEvent) e;
      
      Throwable err = pme.getError();
      // Outcomes: no error means success. A PException of severity 1 also counts as success. Any
      // other severity, or any other Throwable, leaves connectOperOK false, so the window stays
      // open and nothing is saved.
      if ( err != null )
      {
          if ( err instanceof PException )
          {
              int seve = ((PException) err).getSeverity();
              if ( seve == 1 )
              {
                  connectOperOK = true;
              }
          }
      }
      else
      {      
     	connectOperOK = true;
      }
      
      myView.reset();
      
      
      if ( connectOperOK == true )
      {
    	  saveLoginInfo();
          myView.hideRequest();
      }
      
      // Teardown runs on every outcome: stop the controller, clear the bar, then detach the
      // finished operation from the adapter.
      myProgressController.stop();
      myProgAdapter.resetProgressBar();

      myProgAdapter.removeSource(pme.getModelOperation());   
  }
  
  public boolean isConnecting()
  {
      return myIsConnecting;
  }
  
  public boolean isCancelling()
  {
      return myIsCancelling;
  }
  
  public boolean isCancellable()
  {
      // Always true; cancellation is offered for every connect.
      return true;
  }
  
  public void controllerDestroyedNotify(ControllerEvent e)
  {
      
  }
  
  public void controllerCreatedNotify(ControllerEvent e)
  {
      
  }
  
  
  
  /**
   * Runs from the constructor only. The default sequence {""} and any empty entries are skipped,
   * so absent settings leave an empty address list.
   */
  private void readLoginInfo()
  {
      if ( mySettings != null )
      {
          myLoginInfo.myUserName = mySettings.get(CONNECT_USERNAME, "");
          myLoginInfo.myRemoteConnect = mySettings.get(CONNECT_REMOTE_CONNECT, false);
          String[] addresses = mySettings.getSequence(CONNECT_ADDRESS, new String[]{""});
          for (int i = 0; i < addresses.length; i++)
          {
              if (addresses[i].length() > 0)
              {
                  myLoginInfo.myAddressList.add(addresses[i]);
              }
          }
      }
  }
    
  /**
   * If settings container defined then username, remote connect
   * and five last ip addresses will be stored to container.
   * Stores only 5 last ip addresses. 
   */
  private void saveLoginInfo()
  {
      
      if ( mySettings != null )
      {
          String[] ipAdds = null;
          mySettings.set(CONNECT_USERNAME, myLoginInfo.myUserName);
          mySettings.set(CONNECT_REMOTE_CONNECT, myLoginInfo.myRemoteConnect);
          // With fewer than five addresses, previously saved ones not already present are appended
          // until five are reached, keeping the current ones first. Example: list [a, b] and saved
          // [b, c, d, e, f] give [a, b, c, d, e]. The password is never written.
          if (myLoginInfo.myAddressList.size() < COUNT_OF_ADDRESSES_TO_STORE)
          {
              String[] savedAddreses = (String[])
              mySettings.getSequence(CONNECT_ADDRESS, 
                      new String[] {""});
              for (int i = 0;
                  i < savedAddreses.length
                  && myLoginInfo.myAddressList.size() < COUNT_OF_ADDRESSES_TO_STORE;
                  i++)
              {
                  String address = savedAddreses[i];
                  if (!myLoginInfo.myAddressList.contains(address))
                  {
                      myLoginInfo.myAddressList.add(address);
                  }
              }
              
          }
          else if (myLoginInfo.myAddressList.size() > COUNT_OF_ADDRESSES_TO_STORE)
          {
              // Trimming drops the oldest entries at the end; this also shortens the list held by
              // myLoginInfo itself.
              myLoginInfo.myAddressList.setSize(COUNT_OF_ADDRESSES_TO_STORE);
          }
          ipAdds = (String[])myLoginInfo.myAddressList.toArray(new String[myLoginInfo.myAddressList.size()]);
          mySettings.setSequence(CONNECT_ADDRESS, ipAdds);
          
      }
      
  }
  
  /**
   * 
   * Sends help request. Is invoked from view.
   */
  protected void helpRequest()
  {
      // Without a help listener, the request is silently dropped.
      if (myHelpListener != null)
      {
          myHelpListener.helpRequested(new PHelpRequest(CONNECT_HELP_ID));    
      }
  }
}
