package com.nokia.em.elm.gui.views.login;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.util.PSettings;

import javax.swing.JFrame;

/**
 * Control of the ELM login dialog. Hands the login data to the {@link ConnectRequestListener},
 * shows the connect progress in the dialog's progress panel, and stores the user name, the
 * connection mode and the last addresses into the settings after a successful connect.
 */
public class LoginControl extends ControllerBase implements PProgressListener
{
  private final static String CONNECT_HELP_ID = "Help.LoginView";

  private final static String CONNECT_USERNAME = "Connect.UserName";
  private final static String CONNECT_REMOTE_CONNECT = "Connect.RemoteConnect";
  private final static String CONNECT_ADDRESS = "Connect.Address";

  private final static int COUNT_OF_ADDRESSES_TO_STORE = 5;

  /** Called when the user makes a connect request. */
  private ConnectRequestListener myConnectListener;

  /** View related to this control. */
  private LoginView myView;

  /** Used LoginInfo content. */
  private LoginInfo myLoginInfo;

  /** Settings where the login data is stored. */
  private PSettings mySettings;

  /** Indicates that connecting is in progress at the moment. */
  private boolean myIsConnecting;

  /** Indicates that cancelling is in progress at the moment. */
  private boolean myIsCancelling;

  /** Drives the progress panel of the view. */
  private PProgressController myProgressController;

  /** Help request listener. */
  private PHelpRequestListener myHelpListener;

  public LoginControl(Controller parent,
      PSettings settings,
      ConnectRequestListener connectListener,
      JFrame parentFrame,
      PHelpRequestListener helpListener,
      String title)
  {
      this(parent, settings, connectListener, parentFrame, helpListener, title, null);
  }

  /**
   * @param parent parent controller
   * @param settings settings for storing the login data
   * @param connectListener receives the connect requests
   * @param parentFrame parent frame of the dialog
   * @param helpListener receives the help requests
   * @param title dialog title
   * @param loginInfo login data to show; null reads it from the settings
   */
  public LoginControl(Controller parent,
                      PSettings settings,
                      ConnectRequestListener connectListener,
                      JFrame parentFrame,
                      PHelpRequestListener helpListener,
                      String title,
                      LoginInfo loginInfo)
  {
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

    myView = new LoginView(this, parentFrame, settings, title, myLoginInfo);
    setView(myView);

    myProgressController = new PProgressController(this, "");
    myProgressController.setProgressView(myView.getProgressPanelView());

    fireControllerCreated();
  }

  /**
   * Sets used LoginInfo: its addresses are put first, in their own order.
   */
  public void setUsedModel(LoginInfo loginInfo)
  {
    if (loginInfo != null)
    {
        myLoginInfo.myUserName = loginInfo.myUserName;
        myLoginInfo.myPassword = loginInfo.myPassword;
        myLoginInfo.myRemoteConnect = loginInfo.myRemoteConnect;
        myLoginInfo.connectionType = loginInfo.connectionType;
        myLoginInfo.nodeType = loginInfo.nodeType;
        myLoginInfo.myAuthorizationMissing = loginInfo.myAuthorizationMissing;
        for (int i = loginInfo.myAddressList.size() - 1; i >= 0; i--)
        {
            myLoginInfo.myAddressList.add(0, loginInfo.myAddressList.get(i));
        }
        myView.setUsedModel(myLoginInfo);
    }
  }

  public void setConnectRequestListener(ConnectRequestListener connectListener)
  {
    myConnectListener = connectListener;
  }

  /**
   * Passes a copy of the login info to the connect listener and shows the progress
   * if the listener returned a progress source.
   */
  public void connectRequest()
  {
      PProgressSource source = myConnectListener.connectRequest(myLoginInfo.getCopy(), this);
      if (source != null)
      {
          myIsConnecting = true;
          myProgressController.setProgressSource(source);
          myProgressController.start(false);
          myView.updateGuiState();
      }
  }

  public void cancelRequest()
  {
      myIsCancelling = true;
      myProgressController.cancel();
      myView.updateGuiState();
  }

  /**
   * The dialog was closed without connecting.
   */
  public void closeWithoutConnect()
  {
      if (myConnectListener != null)
      {
          myConnectListener.connectRequestCanceled();
      }
  }

  /**
   * Clears the password and the progress of the view.
   */
  public void reset()
  {
      myView.reset();
  }

  public void showWindow()
  {
    myView.showRequest();
  }

  public void hideWindow()
  {
    myView.hideRequest();
  }

  protected void doDestroy()
  {
    myConnectListener = null;
    myView = null;
    myLoginInfo = null;
    mySettings = null;
    myProgressController = null;
    myHelpListener = null;
    super.doDestroy();
  }

  public void operationUpdated(PProgressEvent e)
  {
      myProgressController.operationUpdated(e);
  }

  /**
   * Resets the view. On success, or on an error of severity 1, the login info is stored
   * and the view is hidden.
   */
  public void operationCompleted(PProgressEvent e)
  {
      myIsConnecting = false;
      myIsCancelling = false;

      myProgressController.operationCompleted(e);

      boolean connectOperOK = true;
      Throwable err = null;
      if (e instanceof ModelProgressEvent)
      {
          err = ((ModelProgressEvent) e).getError();
      }
      else if (e instanceof PProgressErrorEvent)
      {
          connectOperOK = false;
      }
      if (err != null)
      {
          connectOperOK = (err instanceof PException) && ((PException) err).getSeverity() == 1;
      }

      myView.reset();

      if (connectOperOK)
      {
          saveLoginInfo();
          myView.hideRequest();
      }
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
      return true;
  }

  public void controllerDestroyedNotify(ControllerEvent e)
  {
  }

  public void controllerCreatedNotify(ControllerEvent e)
  {
  }

  /**
   * Sends the help request of the dialog.
   */
  protected void helpRequest()
  {
      if (myHelpListener != null)
      {
          myHelpListener.helpRequested(new PHelpRequest(CONNECT_HELP_ID));
      }
  }

  private void readLoginInfo()
  {
      if (mySettings != null)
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
   * Stores the user name, the connection mode and the last five addresses.
   */
  private void saveLoginInfo()
  {
      if (mySettings != null)
      {
          mySettings.set(CONNECT_USERNAME, myLoginInfo.myUserName);
          mySettings.set(CONNECT_REMOTE_CONNECT, myLoginInfo.myRemoteConnect);
          if (myLoginInfo.myAddressList.size() < COUNT_OF_ADDRESSES_TO_STORE)
          {
              String[] savedAddresses = mySettings.getSequence(CONNECT_ADDRESS, new String[] {""});
              for (int i = 0;
                  i < savedAddresses.length
                  && myLoginInfo.myAddressList.size() < COUNT_OF_ADDRESSES_TO_STORE;
                  i++)
              {
                  if (savedAddresses[i].length() > 0 && !myLoginInfo.myAddressList.contains(savedAddresses[i]))
                  {
                      myLoginInfo.myAddressList.add(savedAddresses[i]);
                  }
              }
          }
          else if (myLoginInfo.myAddressList.size() > COUNT_OF_ADDRESSES_TO_STORE)
          {
              myLoginInfo.myAddressList.setSize(COUNT_OF_ADDRESSES_TO_STORE);
          }
          mySettings.setSequence(CONNECT_ADDRESS,
                  myLoginInfo.myAddressList.toArray(new String[myLoginInfo.myAddressList.size()]));
      }
  }
}
