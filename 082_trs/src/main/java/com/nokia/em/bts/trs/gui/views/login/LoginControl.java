package com.nokia.em.bts.trs.gui.views.login;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Contains server connect dialog content and controls.
 * 
 */
public class LoginControl extends ControllerBase implements PProgressListener
{
    /** The constant for default progress panel width. */
    protected static final int DEFAULT_PROGRESS_WIDTH = 210;

    /** The constant for default progress panel height. */
    protected static final int DEFAULT_PROGRESS_HEIGHT = 25;

    /** Help resource ID for connect view. */
    private static final String CONNECT_HELP_ID = "Help.LoginView";

    /** Settings ID for username. */
    private static final String CONNECT_USERNAME = "Connect.UserName";
    
    /** Settings ID for remote connect flag. */
    private static final String CONNECT_REMOTE_CONNECT = "Connect.RemoteConnect";

    /** Settings ID for remote address. */
    private static final String CONNECT_ADDRESS = "Connect.Address";

    /** The constant declaring how many server addresses to store. */
    private static final int COUNT_OF_ADDRESSES_TO_STORE = 5;

    /** Connect listener reference. */
    private ConnectRequestListener myConnectListener;

    /** View reference. */
    private LoginView myView;

    /** Login information model. */
    private LoginInfo myLoginInfo;

    /** Reference to GUI settings. */
    private PSettings mySettings;

    /**
     * Flag for checking whether connecting is in progress or not.
     * The value is made true when connecting is started, and false
     * after it has completed and it is getting stopped.
     */
    private boolean myIsConnecting;

    /**
     * Flag for checking whether cancel process is in progress .
     * The value is made true when cancelling is started, and false
     * after it has completed and it is getting stopped.
     */
    private boolean myIsCancelling;

    /**
     * Drives the connect progress bar shown in the dialog. It is started in connectRequest and
     * stopped in operationCompleted.
     */
    private ProgressController myProgressController;   

    /** The progress adapter feeding the connect progress bar. */
    protected ProgressAdapter myProgAdapter;

    /**
     * Constructor.
     * Reads the login info from settings.
     * 
     * @param coreListener connect listener
     * @param resources resource bundle
     * @param owner parent frame
     * @param title dialog title 
     */
    public LoginControl(PSettings settings, final ConnectRequestListener coreListener, ResourceBundle resources,
        JFrame owner, String title)
    {
        // Passing null as the model makes the other constructor build a fresh LoginInfo and fill
        // it from the settings.
        this(settings, coreListener, resources, owner, title, null);
    }


    /**
     * Constructor.
     * 
     * @param settings saved information of application
     * @param coreListener connect listener
     * @param resources resource bundle
     * @param owner parent frame
     * @param title dialog title 
     */
    public LoginControl(PSettings settings, final ConnectRequestListener coreListener, ResourceBundle resources,
        JFrame owner, String title, LoginInfo usedModel)
    {
        mySettings = settings;
        myConnectListener = coreListener;
        // If starting with predefined model, it is used. If not, it will read the model from settings.
        if(usedModel == null)
        {
            myLoginInfo = new LoginInfo();
            // readLoginInfo depends on mySettings, so the settings must be assigned before this
            // call.
            readLoginInfo();
        }
        else
        {
            myLoginInfo = usedModel;
        }
        
        myProgressController = ProgressFactory.createProgressBarControl();
        // Casting through Object lets the cast compile whatever type getModel declares. If the
        // factory returns a different model type, this fails with a ClassCastException at runtime.
        ProgressBarModel progBarModel = (ProgressBarModel)(Object)myProgressController.getModel();
        progBarModel.setLeftIcon(resources.getImageIcon("Progress_Bts_Normal_Icon").getImage());
        progBarModel.setRightIcon(resources.getImageIcon("Progress_Pc_Normal_Icon").getImage());

        progBarModel.setActionButtonVisible(false);
        progBarModel.setEstimatedDurationVisible(false);
        progBarModel.setProgressTextVisibile(true);

        // The adapter starts with no source. Each connect attempt attaches its own source in
        // connectRequest and detaches it in operationCompleted.
        myProgAdapter = new ProgressAdapter(null,
                                            progBarModel,
                                            ProgressAdapter.OperDirection.Send);

        // The preferred size becomes the panel's size in the dialog layout: 210 x 25 pixels.
        ProgressBarUI progressNodePanel = (ProgressBarUI)myProgressController.getView();
        progressNodePanel.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));

        // Create the actual dialog.
        myView = new LoginView(this, owner, resources, title, myLoginInfo, progressNodePanel);
        // The view must be built last, because its constructor reads both the model and the
        // progress panel created above.
        setView(myView);
    }

    /**
     * Copies the given login info into the dialog model and updates the view.
     * 
     * @param usedModel login info to use
     */
    public void setUsedModel(LoginInfo usedModel)
    {
        // A null model is ignored, and the dialog keeps its current contents.
        if(usedModel != null)
        {
            // set usermodel data to my dialog
            myLoginInfo.myUserName = usedModel.myUserName;
            myLoginInfo.myPassword = usedModel.myPassword;
            myLoginInfo.myRemoteConnect = usedModel.myRemoteConnect;

            if (!usedModel.myAddressList.isEmpty())
            {
                // Walking the given list from last to first and inserting each entry at index 0
                // places the given addresses ahead of the existing ones, in their original order.
                // Example: given [a, b] with existing [c], this inserts b and then a, giving [a,
                // b, c].
                int usedModelCounter = usedModel.myAddressList.size() - 1;
                for (int i = 0; i < usedModel.myAddressList.size(); i++)
                {
                    myLoginInfo.myAddressList.add(0, usedModel.myAddressList.get(usedModelCounter));
                    usedModelCounter--;
                }
            }

            // The view is refreshed from this dialog's own model, not from the argument.
            myView.setUsedModel(myLoginInfo);
        }
    }

    /**
     * Sets the connect listener.
     * 
     * @param listener connect listener
     */
    public void setConnectRequestListener(final ConnectRequestListener listener)
    {
        myConnectListener = listener;
    }

    /**
     * Receives the progress source from the connect listener. 
     * If successful, adds it to the progress adapter.
     */
    public void connectRequest()
    {
        // The listener receives a copy, so edits made later in the dialog do not change what it
        // connects with. This controller registers as the progress listener for the attempt.
        PProgressSource progressSource = myConnectListener.connectRequest(myLoginInfo.getCopy(), this);
        // A null source means connecting was not started. The flags, the progress bar and the GUI
        // all stay unchanged.
        if (progressSource != null)
        {
            // The flag must be set before updateGuiState so that the inputs are disabled and the
            // stop button is enabled.
            myIsConnecting = true;
            // The adapter is registered with the controller and the controller is started before
            // the connect source is attached.
            myProgressController.addSource(myProgAdapter);
            myProgressController.start();
            myProgAdapter.addSource(progressSource);

            myView.updateGuiState();
        }        
    }

    /**
     * Request that connecting is cancelled.
     */
    public void cancelRequest()
    {
        // This only marks the cancel and forwards it to the progress controller. myIsConnecting
        // stays true until operationCompleted arrives.
        myIsCancelling = true;
        myProgressController.guiUpdated(new ProgressGuiEvent("cancelaction"));
        myView.updateGuiState();
    }

    /**
     * Returns reference to Login view object.
     *
     * @return Login view reference
     */
    public View getLoginView()
    {
        return myView;
    }

    /**
     * Request to show the login view.
     */
    public void showWindow()
    {
        myView.showRequest();
    }

    /**
     * Request to hide the login view.
     */
    public void hideWindow()
    {
        myView.hideRequest();
    }


    /**
     * Destroys references.
     */
    public void doDestroy()
    {
        // After this call, any later progress callback would find these fields null.
        myConnectListener = null;
        myView = null;
        myLoginInfo = null;
        mySettings = null;
        myProgressController = null;
        myProgressController = null;
        myProgAdapter = null;
        
        super.doDestroy();
    }


    /**
     * Called when operation state is updated.
     *
     * @param evt progress event
     */
    public void operationUpdated(PProgressEvent evt)
    {
        myProgAdapter.updateProgress(evt);
    }

    /**
     * Called when operation is completed.
     *
     * @param evt progress event
     */
    public void operationCompleted(PProgressEvent evt)
    {
        // The flags are cleared first, so that the updateGuiState reached through myView.reset
        // re-enables the dialog controls.
        myIsConnecting = false;
        myIsCancelling = false;
        myProgAdapter.updateProgress(evt);
        // Every completion event is assumed to be a ModelProgressEvent. Any other event type
        // throws a ClassCastException here.
        ModelProgressEvent modelEvt = (ModelProgressEvent)evt;
        Throwable exception = modelEvt.getError();
        boolean hide = false;
        if (exception != null)
        {
            // A PException of severity 1 takes the success path: settings are saved, the dialog is
            // hidden, and certificate validation is kept.
            if (exception instanceof PException &&
                ((PException)exception).getSeverity() == 1)
            {
                // Error of severity 1 is handled like a successful connect.
                hide = true;
            }
            else
            {
                // Connection error: reset certificate validation.
                myConnectListener.resetCertificateValidation();
            }
        }
        else
        {
            // Connection successful: hide the dialog.
            hide = true;
        }
        
        // This runs on both success and failure. It clears the password and reloads the address
        // list before any save.
        myView.reset();

        if (hide)
        {
            // Settings are written only on the success path.
            saveLoginInfo();
            myView.hideRequest();
        }
        
        // The bar is cleared and the finished operation detached, so that the next attempt starts
        // from an empty adapter.
        myProgressController.stop();
        myProgAdapter.resetProgressBar();
        myProgAdapter.removeSource(modelEvt.getModelOperation());
    }

    /**
     * Checks, whether connecting is in progress.
     *
     * @return true if connecting is in progress, and false if not
     */
    public boolean isConnecting()
    {
        return myIsConnecting;
    }

    /**
     * Checks, whether cancelling is in progress.
     *
     * @return true if cancelling is in progress, and false if not
     */
    public boolean isCancelling()
    {
        return myIsCancelling;
    }

    /**
     * Checks, whether cancelling is allowed. Connecting can
     * always be cancelled, either to local system or remote system.
     *
     * @return true always
     */
    public boolean isCancellable()
    {
        // The stop button's enabled state depends on this value together with the connecting and
        // cancelling flags.
        return true;
    }

    /**
     * Reads the login info information from settings.
     */
    private void readLoginInfo()
    {
        if (mySettings != null)
        {
            // Read username.
            myLoginInfo.myUserName = mySettings.get(LoginControl.CONNECT_USERNAME, "");
            
            // Read remote connect flag.
            myLoginInfo.myRemoteConnect = mySettings.get(LoginControl.CONNECT_REMOTE_CONNECT, false);
            // Empty strings are skipped below, so a missing setting, whose default is {""}, yields
            // an empty address list.
            String[] previousAddresses = mySettings.getSequence(LoginControl.CONNECT_ADDRESS, new String[] {""});

            // Add available addresses.
            for (int i = 0; i < previousAddresses.length; i++)
            {
                if (previousAddresses[i].length() > 0)
                {
                    myLoginInfo.myAddressList.add(previousAddresses[i]);
                }
            }
        }
    }
    
    /**
     * Saves the login info information into settings.
     */
    private void saveLoginInfo()
    {
        if (mySettings != null)
        {
            String[] addressesToSave = null;

            // Save username.
            mySettings.set(LoginControl.CONNECT_USERNAME, myLoginInfo.myUserName);
            
        	// Save remote connect setting.
        	mySettings.set(LoginControl.CONNECT_REMOTE_CONNECT, myLoginInfo.myRemoteConnect);

        	// Fewer than 5 addresses are topped up with stored ones not already present, in stored
        	// order, until there are 5. More than 5 are cut to 5, and exactly 5 are kept as they
        	// are. Example: current [x, y] with stored [y, z] gives [x, y, z].
        	if (myLoginInfo.myAddressList.size() < COUNT_OF_ADDRESSES_TO_STORE)
        	{
        		// Get previously used addresses and add them all to list
        		// of addressed used this time except addresses which are same already
        		String[] previousAddresses = mySettings.getSequence(LoginControl.CONNECT_ADDRESS, new String[] {""});

        		for (int i = 0; (i < previousAddresses.length) && (myLoginInfo.myAddressList.size() < COUNT_OF_ADDRESSES_TO_STORE); i++)
        		{
        			String previousAddress = previousAddresses[i];
        			if (!myLoginInfo.myAddressList.contains(previousAddress))
        				myLoginInfo.myAddressList.add(previousAddress);
        		}
        	}
        	else if (myLoginInfo.myAddressList.size() > COUNT_OF_ADDRESSES_TO_STORE)
        	{
            	// Number of connected servers this time was more than maximum stored number.
            	// Set list size to maximum allowed.
        		myLoginInfo.myAddressList.setSize(COUNT_OF_ADDRESSES_TO_STORE);
        	}
        	
        	// Collect available addresses.
        	addressesToSave = new String[myLoginInfo.myAddressList.size()];
        	// The array passed in is already the list's size, so toArray fills it in place.
        	addressesToSave = myLoginInfo.myAddressList.toArray(addressesToSave);
        	
        	mySettings.setSequence(LoginControl.CONNECT_ADDRESS, addressesToSave);
        }
    }

    /**
     * Request to show help about the login view.
     */
    protected void helpRequest()
    {
        // A PHelp service is expected to be registered with the runtime.
        final PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helpService.showHelp(LoginControl.CONNECT_HELP_ID);
    }
}
