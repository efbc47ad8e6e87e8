/*
 * Runs the main window controller of a manager GUI. It keeps one GUI state, either a permanent one
 * (disconnected, connected, offline, snapshot) or a transient one, and drives a model root through
 * connect, disconnect, save, refresh and offline-file operations. The constructor loads resources
 * and settings, builds the error handler, asks the subclass for the action factory and model root,
 * runs init() and requests STATE_DISCONNECTED. setState only delegates to myStateControl;
 * myGuiState changes only in setStateForGui, which also feeds the window title and the "state"
 * listeners. Asynchronous operations report through progress listeners that tear down the shared
 * progress dialog and send failures to handleError.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.elm.gui.elmmain.startup.StartupViewControl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.gui.error.PErrorDialog;
import com.nokia.em.poseidon.gui.error.PErrorHandler;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.main.StateControl;
import com.nokia.em.poseidon.trs.gui.modeldebugger.ModelDebuggerControl;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.DisconnectOperation;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelStateEvent;
import com.nokia.em.poseidon.trs.model.ModelStateListener;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.nokia.em.poseidon.trs.model.SaveChangesOperation;
import com.nokia.em.poseidon.trs.util.AbstractActionFactory;
import com.nokia.em.poseidon.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.about.AboutBoxController;
import com.nokia.widgets.about.AboutBoxModel;
import com.nokia.widgets.about.AboutBoxView;
import com.nokia.em.poseidon.widgets.progress.ProgressDialogController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarDialog;
import com.nokia.em.poseidon.widgets.uicl.PMenuBar;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Abstract base for the manager's main controller. Subclasses supply the views, the action
 * factory, the model root, the file load and save hooks, the connect hooks and the close checks,
 * while this class sequences those hooks around the GUI state machine.
 */
public abstract class EmMainControlImpl extends ControllerBase
	implements
		EmMainControl,
		PHelpRequestListener,
		ModelStateListener
{
	/**
	 * Base width and height of the progress dialog in pixels. startProgress adds 23 pixels to the
	 * height for unpredictable animated operations, so the height becomes 95 + 23 = 118.
	 */
	protected static final int DEFAULT_PROGRESS_WIDTH = 460;
	protected static final int DEFAULT_PROGRESS_HEIGHT = 95;

	// are we in the active state
	private boolean myIsActiveApp = false;

	/**
	 * Holds the file the offline configuration was last saved to. Null means no save-as has
	 * succeeded yet, and isFileSavedOnce reports exactly that. stateChanged clears it on both the
	 * disconnected and the connected model state, and updateTitle shows its name.
	 */
	protected File myOfflineFile;

	// Connection info
	protected ElmModelConnectionInfo myConnectionInfo;

	// Operation Progress adapter
	protected ProgressDialogController myCurrentProgress;
	/**
	 * Created together with myCurrentProgress in createProgressController and cleared together
	 * with it by the operation listeners. Callers check both fields before starting progress,
	 * because either one may already be null.
	 */
	protected ProgressAdapter myProgAdapter;

	// are we in the read only state
	protected boolean myIsReadOnly = false;

	/**
	 * When true, disconnect uses the local progress text and updateTitle shows the
	 * local-connection text instead of the host. In that case myConnectionInfo is not consulted.
	 */
	protected boolean myIsLocalConnect;

	protected PMenuBar myMenuBar;

	protected MyStatusBar myStatusBar;

	/**
	 * Maps each state number to one shared Integer, which fireStateChanged passes as the old and
	 * new event values. The table has statesCount + 1 entries, so a state number larger than
	 * statesCount would fall outside it.
	 */
	private Integer[] myStateObjsLut;

	// Debugger server and protocol panel
	private ModelDebuggerControl myModelBrowser;

	// development mode indication
	private boolean myDevelopmentMode;

	/**
	 * Host framework object. It is cast to ManagedPoseidon for parameters, settings and the close
	 * listener, and getApplication uses it when it also implements Application.
	 */
	private Poseidon myPoseidon;

	/**
	 * Created lazily by getSettings from myPrivateName, so loadSettingsFile and saveSettingsFile
	 * work on the same instance.
	 */
	private PSettings mySettings;

	private PAppDescription myDescription;

	private PCmdLineParams myCommandLineParams;

	private AbstractActionFactory myActionFactory;

	/**
	 * Listeners for the "state" property. fireStateChanged iterates over a copy of this list, so a
	 * listener may add or remove listeners while it is being notified.
	 */
	private final List<PropertyChangeListener> myChangeListeners = new LinkedList<PropertyChangeListener>();

	/**
	 * Starts out with a dialog that has no parent, built before the main view is used. The
	 * constructor later gives it myErrorDialog, which is hosted under the main view.
	 */
	private PErrorHandler myErrorHandler;
	private PErrorDialog myErrorDialog;
	/**
	 * The subview shown in the center card panel. Null means the startup view is shown.
	 */
	private SubviewControlBase myActiveSubviewControl;
	protected ElmModelRoot myModelRoot;
	/**
	 * Starts as STATE_INITIALIZING. updateSubviews does nothing until the first state change moves
	 * it away from that value.
	 */
	private int myGuiState = STATE_INITIALIZING;
	/**
	 * Holds only permanent states, written by storeLastPermanentState. It is the fallback for
	 * getPermanentState and returnToLastPermanentState while the GUI is in a transient state.
	 */
	private int myPrevPermanentGuiState = STATE_DISCONNECTED;
	protected final Logger myLogger;
	protected ResourceBundle myResourceBundle;
	private String myAppSettingsPath;
	private String myProductName;
	private List myProductNameParam;
	private String myEmName;
	private List myEmNameParam;
	private String myDisconnectedTitle;
	private String myConnectedTitle;
	private String myOfflineUnknownFileTitle;
	private String myOfflineTitle;
	private String mySnapshotTitle;
	private String myCurrentTitle = "";
	private String myUnsavedFileChangesTitlePostfix;
	private String myPrivateName;
	/**
	 * Set while handleProgrammingError runs. handleError reads it so that an error raised while
	 * reporting a programming error is only logged and does not start another round of reporting.
	 */
	private boolean myIsHandlingProgrammingError = false;
	/**
	 * Marks offline-model changes not yet written to a configuration file. hasUnsavedFileChanges
	 * reports it only in offline mode, and updateTitle appends a postfix to the offline title
	 * while it is set.
	 */
	private boolean myHasUnsavedFileChanges = false;
	protected StartupViewControl myStartupControl;
	protected JPanel myCenterPanel;
	protected StateControl myStateControl;
	private SplashScreen mySplashScreen;
	
	/**
	 * Prefers the host when it implements Application and otherwise falls back to the base
	 * controller's application.
	 */
	public Application getApplication()
	{
        if (myPoseidon instanceof Application)
        {
            return (Application)myPoseidon;
        }
        else
        {
            return super.getApplication();
        }
	}

	/**
	 * Hides the splash screen only if one was found at startup and is still visible.
	 * SplashScreen.close throws IllegalStateException when the splash has already been closed, so
	 * that case is ignored.
	 */
	private void closeSplashScreen() {
		// Hide the splash screen if it is still shown.
		if (mySplashScreen != null)
		{ 
		    if (mySplashScreen.isVisible())
		    { 
		        try
		        {
		            mySplashScreen.close();
		        }
		        catch (IllegalStateException ise)
		        {
		            //SplashScreen Error catched.
		        }
		    }   
	   }
	}

	@SuppressWarnings("restriction")
	private void showSplashScreen() {
		mySplashScreen = SplashScreen.getSplashScreen();
		if (mySplashScreen == null) {
			myLogger.info("Splash screen is null.");
			return;
		} else {
			Graphics2D g = mySplashScreen.createGraphics();
			if (g == null) {
				myLogger.info("Can't draw to splash screen.");
				return;
			}
		}
	}
	
    protected PErrorHandler getErrorHandler()
    {
        return myErrorHandler;
    }
	
	public SubviewControlBase getActiveSubviewControl()
	{
		return myActiveSubviewControl;
	}

	/**
	 * Deactivates the old subview before replacing it and activates the new one afterwards, so at
	 * most one subview is active at a time. A null argument makes updateSubviews show the startup
	 * view. The last step needs myActionFactory, which the constructor creates before init().
	 */
	public void setActiveSubviewControl(SubviewControlBase subviewControl)
	{
		if (myActiveSubviewControl != null)
		{
			myActiveSubviewControl.deactivateNotify();
		}

		myActiveSubviewControl = subviewControl;

		if (myActiveSubviewControl != null)
		{
			myActiveSubviewControl.activateNotify();
		}

		updateSubviews();
		myActionFactory.updateActionStates();
	}

	/**
	 * Becomes true only after a successful save-as. Both the disconnected and the connected model
	 * state reset it to false.
	 */
	public boolean isFileSavedOnce()
	{
		return myOfflineFile != null;
	}

	public boolean isActiveApp() {
		return myIsActiveApp;
	}

	public boolean isDevelopmentMode()
	{
		return myDevelopmentMode;
	}

	/**
	 * Uses the permanent state, so the GUI still counts as connected during transient states such
	 * as saving changes or being blocked over a connection.
	 */
	public boolean isConnected()
	{
		return getPermanentState() == STATE_CONNECTED;
	}

	/**
	 * Returns false before a model root exists; otherwise the model root reports whether
	 * operations are still running.
	 */
	public boolean isSending()
    {
        boolean ret = false;
        if (myModelRoot != null)
        {
            ret = myModelRoot.hasOngoingOperations();
        }
        return ret;
    }
    
	public boolean isOfflineMode()
	{
		return getPermanentState() == STATE_OFFLINE;
	}

	public boolean isSnapshotMode()
	{
		return getPermanentState() == STATE_SNAPSHOT;
	}

	/**
	 * Outside offline mode this returns false even if the flag is still set.
	 */
	public boolean hasUnsavedFileChanges()
	{
		return isOfflineMode() && myHasUnsavedFileChanges;
	}

	/**
	 * Builds the file name from the settings folder, the internal name and ".properties". In
	 * development mode the folder is empty, so an internal name "x" gives "x.properties" in the
	 * working directory. A missing file is only created empty and nothing is loaded. An
	 * IOException goes to handleLoadSettingsFailed.
	 */
	private void loadSettingsFile()
	{
		String filename = myAppSettingsPath + myPrivateName + ".properties";

		Logger.getLogger(getClass()).debug("Loading application settings from file " + "\"" + filename + "\"");

		try
		{
			File f = new File(filename);

			if (!f.exists())
				f.createNewFile();
			else
			{
				InputStream is = new BufferedInputStream(new FileInputStream(filename));
				getSettings().load(is);
				is.close();
			}
		}
		catch (IOException t)
		{
			handleLoadSettingsFailed(filename,t);
		}
	}

	/**
	 * Shows the load failure through handleError, then deletes the settings file if it is
	 * writable. The next start then finds no file and creates a fresh empty one instead of failing
	 * again.
	 */
	private void handleLoadSettingsFailed(String filename, IOException cause)
	{
		List shortDescriptionParams = new ArrayList();
		shortDescriptionParams.add(myEmName);
		shortDescriptionParams.add(filename);

		List recoveryParams = new ArrayList();
		recoveryParams.add(myEmName);
		recoveryParams.add(myProductName);
		recoveryParams.add(filename);

		handleError(new PErrorDescription("LoadSettingsFileOperationUserOp_Text",
		                                  shortDescriptionParams,
		                                  "LoadSettingsFileOperationShort_Text",
		                                  myEmNameParam,
		                                  "LoadSettingsFileFailedDescription_Text",
		                                  myEmNameParam,
		                                  null,
		                                  null,
		                                  "LoadSettingsFileFailedRecovery_Text",
		                                  recoveryParams,
		                                  null,
		                                  null,
		                                  0,
		                                  null,
		                                  null,
		                                  cause));

		File f = new File(filename);

		if(f.exists() && f.canWrite())
			f.delete();
	}

	/**
	 * Uses the same file name as loadSettingsFile. The file is created if missing and then
	 * overwritten with the current settings. An IOException goes to handleSaveSettingsFailed,
	 * which also deletes the file.
	 */
	public void saveSettingsFile()
	{
		String filename = myAppSettingsPath + myPrivateName + ".properties";

		Logger.getLogger(getClass()).debug("Saving application settings to file " + "\"" + filename + "\"");

		try
		{
			// create the settings file if it is missing
			File f = new File(filename);
			if (!f.exists())
				f.createNewFile();
			OutputStream os = new BufferedOutputStream(new FileOutputStream(filename));
			getSettings().save(os);
			os.flush();
			os.close();
		}
		catch (IOException t)
		{
			handleSaveSettingsFailed(filename, t);
		}
	}

	public String getEmShortName()
	{
		return myEmName;
	}

	public List getEmShortNameParam()
	{
		return myEmNameParam;
	}

	public String getProductShortName()
	{
		return myProductName;
	}

	public List getProductShortNameParam()
	{
		return myProductNameParam;
	}

	/**
	 * The result is simply STATE_TO_NAME_LUT[state], so state must be a valid index into that
	 * table.
	 */
	public String stateToDebugString(int state)
	{
		String retVal = "UNKNOWN";
		
		retVal = STATE_TO_NAME_LUT[state];

		return retVal;
	}
	
	/**
	 * Only the states disconnected, connected, offline and snapshot are permanent.
	 * All other states are transient, such as saving, blocked or
	 * progress states.
	 */
	public boolean isPermanentState(int state)
	{
		// The permanent states are the only ones that storeLastPermanentState records and that
		// getPermanentState returns directly.
		boolean retVal = false;
		switch(state)
		{
			// Permanent states.
			case STATE_DISCONNECTED:
			case STATE_CONNECTED:
			case STATE_OFFLINE:
			case STATE_SNAPSHOT:
				retVal = true;
				break;

			// Non-permanent states (mostly progress bars).
			default:
				retVal = false;
				break;
		}
		return retVal;
	}

	public AbstractActionFactory getActionFactory()
	{
		return myActionFactory;
	}

	/**
	 * Starts a new offline file, leaving connected or offline mode first.
	 */
	public void newFileRequest()
	{
		Logger.getLogger(getClass()).info("New file request");

		// disconnecting if it is in connected state
		if (isConnected())
		{
			Logger.getLogger(getClass()).debug("Disconnecting before entering offline mode.");
			// disconnect starts an asynchronous operation. This request is repeated only when the
			// disconnect completes without error, and by then isConnected is false, so the retry
			// goes on to the offline branches. A null operation means the disconnect failed at
			// once, and the request simply ends.
			ModelOperation op = disconnect();

			if (op != null)
			{
				op.addProgressListener(new PProgressListener()
				{
				    public void operationUpdated(PProgressEvent event)
					{
					}

					public void operationCompleted(PProgressEvent event)
					{
						if (((ModelProgressEvent)event).getError() == null)
						{
							newFileRequest();
						}
						// else remain connected
					}
				});
			}

			// This call ends here in both cases; any further work happens only in the retry
			// started by the listener.
			return;
		}

		if (isOfflineMode())
		{
			try
			{
				// The GUI stays in the transient STATE_EXITING_OFFLINE while the pending save
				// runs, so getPermanentState still reports offline.
				setState(STATE_EXITING_OFFLINE);
				// Pending model changes are saved first, and the request is repeated afterwards
				// only when the save succeeded.
				if (myModelRoot.hasChanges())
				{
					ModelOperation op = saveModelChangesRequest(true);
					if (op != null)
					{
						op.addProgressListener(new PProgressListener()
						{
						    public void operationUpdated(PProgressEvent event)
							{
							}

							public void operationCompleted(PProgressEvent event)
							{
								if (((ModelProgressEvent)event).getError() == null)
								{
									newFileRequest();
								}
							}
						});
					}
					return;
				}
				else if (myHasUnsavedFileChanges) {
				}

				// The changes were just found to be empty, so closeFileRequest normally destroys
				// the offline model and returns true. A false result means a save was started and
				// this request stops.
				if (!closeFileRequest())
				{
					return;
				}
			}
			catch (Throwable t)
			{
				// A programming error is reported, but the method still continues and creates the
				// new offline model.
				handleProgrammingError(t);
			}
		}

		// The GUI is transient until the model reports its offline state; stateChanged then sets
		// STATE_OFFLINE and shows the default subview group.
		setState(STATE_GOING_OFFLINE);
		myModelRoot.createOfflineModel();
	}

	public void openFileRequest()
	{
		Logger.getLogger(getClass()).info("Open file request");

		// disconnecting if it is in connected state
		if (isConnected())
		{
			Logger.getLogger(getClass()).debug("Disconnecting before entering offline mode.");
			// Same retry pattern as newFileRequest: openFileRequest runs again only after the
			// disconnect completes without error.
			ModelOperation op = disconnect();

			if (op != null)
			{
				op.addProgressListener(new PProgressListener()
				{
				    public void operationUpdated(PProgressEvent event)
					{
					}

					public void operationCompleted(PProgressEvent event)
					{
						if (((ModelProgressEvent)event).getError() == null)
						{
							openFileRequest();
						}
						// else remain connected
					}
				});
			}

			return;
		}

		if (isOfflineMode())
		{
			Logger.getLogger(getClass()).debug("Closing offline mode before entering new one.");

			// When closeFileRequest returns false, a save has started and its listener retries
			// only the close. The open itself is not repeated and must be requested again.
			if (!closeFileRequest())
			{
				return;
			}
		}

		// The subclass loads the file once the GUI is neither connected nor offline.
		doLoadFile();
	}

	/**
	 * Returns false when unsaved model changes exist; the save is then started, and the listener
	 * calls this method again once it succeeds. Callers should stop and rely on that retry.
	 */
	public boolean closeFileRequest()
	{
		Logger.getLogger(getClass()).info("Close file request");

		// STATE_EXITING_OFFLINE is entered before the check, so the GUI stays in a transient state while any
		// save is pending.
		setState(STATE_EXITING_OFFLINE);

		if (myModelRoot.hasChanges())
		{
			// The save is started with a progress dialog. The listener calls closeFileRequest
			// again only on success, so after a failed save the offline model stays and the GUI
			// stays in STATE_EXITING_OFFLINE.
			ModelOperation op = saveModelChangesRequest(true);
			if (op != null)
			{
				op.addProgressListener(new PProgressListener()
				{
					public void operationUpdated(PProgressEvent event)
					{
					}

					public void operationCompleted(PProgressEvent event)
					{
						if (((ModelProgressEvent)event).getError() == null)
						{
							closeFileRequest();
						}
					}
				});
			}

			return false;
		}
      else if (myHasUnsavedFileChanges) {
		}

		// Reached only when the model has no unsaved changes.
		myModelRoot.destroyOfflineModel();
		return true;
	}

	public void saveConfigFileRequest()
	{

		// Without a previous save there is no target file, so the request becomes a save-as that
		// asks the subclass for one.
		if (myOfflineFile == null)
		{
			// user has not saved the changes once
			saveAsConfigFileRequest();
		}
		else
		{
			// Saving to file is transient; the finally block always restores the permanent state even if
			// the save throws.
			try
			{
				setState(STATE_SAVING_TO_FILE);
				// save data to an already defined file
				if (doSaveConfigFile(myOfflineFile))
				{
					// The title postfix is cleared only when the subclass reports that the write
					// succeeded; a failed write leaves the file marked as unsaved.
					setHasUnsavedFileChanges(false);
				}
			}
			finally
			{
				returnToLastPermanentState();
			}
		}
	}

	public void saveAsConfigFileRequest()
	{
		try
		{
			// A null file skips the save entirely. The finally block still runs, but
			// returnToLastPermanentState does nothing if the state is already permanent.
			File f = getSaveAsConfigFile();
			if (f != null)
			{
				setState(STATE_SAVING_TO_FILE);
				if (doSaveConfigFile(f))
				{
					// The file is remembered only after a successful write, so later plain saves
					// go to it and the offline title shows its name.
					myOfflineFile = f;
					updateTitle();
					setHasUnsavedFileChanges(false);
				}
			}

		}
		finally
		{
			returnToLastPermanentState();
		}
	}

	/**
	 * Returns early when the value is unchanged, so the title is recomputed only on a real change.
	 */
	public void setHasUnsavedFileChanges(boolean b)
	{
		if(myHasUnsavedFileChanges == b) return;
		myHasUnsavedFileChanges = b;
		updateTitle();
	}

	/**
	 * Delegates closing to the host, which is expected to consult isClosePossible and closeNotify;
	 * a null host makes this a no-op.
	 */
	public void exitApplicationRequest()
	{
		Logger.getLogger(getClass()).info("Exit application request");

		if (myPoseidon != null)
		{
			myPoseidon.closeRequest();
		}
	}

	public void showAboutBoxRequest()
	{
		AboutBoxController ctrl = new AboutBoxController(myPoseidon.getMainView());
		AboutBoxModel model = new AboutBoxModel();
		model.setProperty("AboutBox_ApplicationName", myDescription.getPublicName());
		model.setProperty("AboutBox_ApplicationIcon", myDescription.getAboutIcon());
		model.setProperty("AboutBox_Version", myDescription.getVersion());
		model.setProperty("AboutBox_BuildNumber", myDescription.getBuild());
		model.setProperty("AboutBox_CopyrightCompany", myDescription.getCopyrightCompany());
		model.setProperty("AboutBox_CopyrightText", myDescription.getCopyrightRights());
		model.setProperty("AboutBox_CopyrightYear", myDescription.getCopyrightYear());

		ctrl.setModel(model);
		ctrl.setView(new AboutBoxView(myPoseidon.getMainView(), ctrl));

		ctrl.showRequest();
	}

	public void showModelBrowserRequest()
	{

		Logger.getLogger(getClass()).info("Creating model browser dialog");
		// Only one model browser exists at a time. controllerDestroyedNotify clears the field when
		// the browser is destroyed, so the next request builds a new one.
		if (null == myModelBrowser)
		{
			myModelBrowser = new ModelDebuggerControl(this, this, myPoseidon.getMainView(), myModelRoot);
		}
		myModelBrowser.toTopRequest();
	}

	/**
	 * Drops the reference to a destroyed model browser or progress controller so no stale object
	 * is reused, then lets the base class finish its handling.
	 */
	public void controllerDestroyedNotify(ControllerEvent event)
	{
		Object source = event.getSource();
		if (source instanceof ModelDebuggerControl)
		{
			myModelBrowser = null;
		}
		else if (source instanceof PProgressController)
		{
			myCurrentProgress = null;
		}
		super.controllerDestroyedNotify(event);
	}

	/**
	 * The list accepts duplicates, so a listener added twice is notified twice. remove takes out
	 * one occurrence per call.
	 */
	public void addStatusListener(PropertyChangeListener listener)
	{
		myChangeListeners.add(listener);
	}

	public void removeStatusListener(PropertyChangeListener listener)
	{
		myChangeListeners.remove(listener);
	}

	/**
	 * params is final because the disconnect listener passes the same object to the retried
	 * connectRequest.
	 */
	public void connectRequest(final Object params)
	{

		Logger.getLogger(getClass()).info("Connect request");

		if (isConnected())
		{
			Logger.getLogger(getClass()).info("Disconnecting, Closing previous connection.");
			// disconnecting first
			ModelOperation op = disconnect();

			if (op != null)
			{
				op.addProgressListener(new PProgressListener()
				{
					public void operationUpdated(PProgressEvent      event){}

					public void operationCompleted(PProgressEvent event)
					{
						if (((ModelProgressEvent)event).getError() == null)
						{
							connectRequest(params);
						}
					}
				});
			}

			return;
		}

		if (isOfflineMode())
		{
			Logger.getLogger(getClass()).debug("Closing offline mode.");

			// Leaving offline mode may first start a save. In that case the connect is not retried
			// automatically, as closeFileRequest's listener only repeats the close.
			if (!closeFileRequest())
			{
				return;
			}
		}

		// The subclass performs the actual connection once the GUI is neither connected nor
		// offline.
		doConnectNoUI(params);
	}

	public void reconnectRequest()
	{
		Logger.getLogger(getClass()).info("reconnectRequest");
		
		// Reconnecting only makes sense from a connected GUI. Otherwise the method only logs and
		// returns.
		if (isConnected())
		{
			Logger.getLogger(getClass()).info("Disconnecting, Closing previous connection.");
			setState(STATE_DISCONNECTING);
			
			// disconnecting first
			ModelOperation op = disconnect();

			if (op != null)
			{
				op.addProgressListener(new PProgressListener()
				{
					public void operationUpdated(PProgressEvent      event){}

					public void operationCompleted(PProgressEvent event)
					{
						// reconnect regardless of the disconnect result
						((ModelProgressEvent)event).getError();
						// Connects again with the login info the model root kept from the previous
						// connection, after the disconnect completes, whatever its outcome.
						connectRequest(myModelRoot.getPreviousLoginInfo());
					}
				});
			}

			return;
		}

		Logger.getLogger(getClass()).info("reconnectRequest, should not come here..");
	}

	public void disconnectRequest()
	{
		Logger.getLogger(getClass()).info("Disconnect request");

		Logger.getLogger(getClass()).debug("Disconnecting from NE");
		// The state changes before the question is asked, so the GUI is already in the transient
		// STATE_DISCONNECTING while the message is shown.
		setState(STATE_DISCONNECTING);

		// With pending changes the user is asked first; Discard clears the changes and disconnects
		// on a later event dispatch, while Cancel leaves the GUI in STATE_DISCONNECTING.
		if ( myModelRoot.hasChanges() )
		{

			class DiscardChangesOnExit extends AbstractAction
			{
				DiscardChangesOnExit()
				{
					super("Discard Changes");
				}

				public void actionPerformed(ActionEvent a_e)
				{
					// The changes are cleared at once, and the disconnect is queued on the Swing
					// event thread instead of running inside the action handler.
					getModelRoot().clearChanges();
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							disconnect();
						}
					});
				}
			}

			PAppMessage msg = new PAppMessage();
			msg.setMessageLevel(PAppMessage.MessageLevel.QUESTION);
			msg.setHeadline(I18n.getI18n().getBaseBundle().getString("SaveChangesOnExitConfirmHeader_Text"));
			msg.setMessage(I18n.getI18n().getBaseBundle().getString("SaveChangesOnExitConfirmDescription_Text"));
			msg.setTitle(I18n.getI18n().getBaseBundle().getString("SaveChangesOnExitConfirm_Title"));

			// Discard is the first action and Cancel the second. Cancel runs no code, so the model
			// keeps its changes and the GUI stays in STATE_DISCONNECTING.
			Action[] actions = {
				new DiscardChangesOnExit(),
				new AbstractAction("Cancel")
				{
					public void actionPerformed(ActionEvent a_e)
					{
					}
				}
			};

			msg.setActions(actions);
			// The question is delivered asynchronously through the host's notification service,
			// and this method returns without waiting for an answer.
			NotificationService msgHandler = getPoseidon().getService(NotificationService.class);
			msgHandler.sendMessage(msg);

		}
		else
		{
			disconnect();
		}
	}

    /**
     * refreshAll shows its own progress dialog and does not change the GUI state.
     */
    public void refreshAllRequest()
	{
		Logger.getLogger(getClass()).info("Refresh all request");
		refreshAll();
	}

	public ModelOperation saveModelChangesRequest(boolean withProgress)
	{
		try
		{
			// An existing block, held by anyone, is released first, so this controller can always
			// take the block for the save.
			if (isBlocked())
			{
				setBlocked(null);
			}
			// The result of setBlocked is not checked; the save starts either way.
			setBlocked(this);

			// model state STATE_OFFLINE is the offline model
			return myModelRoot.getModelState() == ElmModelRoot.STATE_OFFLINE
				? saveModelChangesOffline()
				: saveModelChangesOnline(withProgress);
		}
		catch (Throwable t)
		{
			// On any failure the error is reported and null is returned, so callers that add
			// listeners must check for null.
			handleProgrammingError(t);
		}

		return null;
	}

	/**
	 * Points the error handler at the main-window dialog on every call, which undoes any redirect
	 * made by the parent-dialog variant. The handler returns the description it processed, and
	 * that is what this method returns. A failure while handling goes to handleProgrammingError,
	 * unless a programming error is already being handled; then it is only logged.
	 */
	public PErrorDescription handleError(PErrorDescription error)
	{
		try
		{
			Logger.getLogger(getClass()).debug("Handling error " + error.getUserOperation());

			myErrorHandler.setErrorView(myErrorDialog);
			myErrorHandler.setView(myErrorDialog);
			error = myErrorHandler.handleError(error);

			// Logging and the fatal-severity exit depend on the description returned by the
			// handler, not on the one passed in.
			handleErrorDescription(error);
		}
		catch (Throwable t)
		{
			if (!myIsHandlingProgrammingError)
			{
				handleProgrammingError(t);
			}
			else
			{
				// Already handling a programming error, log the exception stack trace
				Logger.getLogger(getClass()).error("Error occured while handling programming error", t);
			}
		}

		return error;
	}

	/**
	 * Error Handler with parent dialog (instead of the default main window).
	 */
	public PErrorDescription handleError(PErrorDescription error, JDialog parentDialog)
	{
		try
		{
			Logger.getLogger(getClass()).debug("Handling error " + error.getUserOperation());

			// Instantiate error dialog hosted under the parent dialog.
			Logger.getLogger(getClass()).debug("Creating error dialog hosted under Poseidon main window");

			// A new dialog is created for every call. The handler keeps pointing at it until the
			// next call of the one-argument handleError restores myErrorDialog.
			PErrorDialog errorDialog = new PErrorDialog(parentDialog);
			myErrorHandler.setErrorView(errorDialog);
			myErrorHandler.setView(errorDialog);

			error = myErrorHandler.handleError(error);

			handleErrorDescription(error);
		}

		catch (Throwable t)
		{
			if (!myIsHandlingProgrammingError)
			{
				handleProgrammingError(t);
			}
			else
			{
				// Already handling a programming error, log the exception stack trace
				Logger.getLogger(getClass()).error("Error occured while handling programming error", t);
			}
		}

		return error;
	}

	private void handleErrorDescription(PErrorDescription error)
	{
		Logger.getLogger(getClass()).error("Error \"" + error.getDescription() +
								 "\" occured in " + error.getSourceComponent() +
								 ". Details:");

		// When the description carries an exception chain, only the last element is logged with
		// its stack trace; otherwise the details text is logged.
		List causeChain = error.getExceptionChain();
		if (causeChain != null && causeChain.size() > 0)
		{
			Logger.getLogger(getClass()).error("Last exception chain item: ",
									 (Throwable)causeChain.get(causeChain.size() - 1));
		}
		else
		{
			Logger.getLogger(getClass()).error(error.getDetails());
		}

		// Check severity
		switch (error.getSeverity())
		{
			// Severity 3 is fatal: STATE_EXITING_ON_ERROR is set and then the single exit path is used.
			case 3:
				Logger.getLogger(getClass()).debug("Error has FATAL severity. Manager application will close.");
				setState(STATE_EXITING_ON_ERROR);
				exitApplicationRequest();	// single point of exit..			
				break;

			default:
				// Do nothing by default.
				break;
		}
	}

	/**
	 * Wraps the throwable in a description with severity 0, so it is shown but never closes the
	 * application.
	 */
	public void handleProgrammingError(Throwable t)
	{
		try
		{
			// The flag makes handleError only log any failure that happens inside this report,
			// which prevents an endless loop between the two methods.
			myIsHandlingProgrammingError = true;

			handleError(
				new PErrorDescription(
					"ProgramErrorUserOp_Text",
					null,
					"ProgramErrorShort_Text",
					myEmNameParam,
					"ProgramErrorDescription_Text",
					myEmNameParam,
					null,
					null,
					"ProgramErrorRecovery_Text",
					myEmNameParam,
					null,
					null,
					0,
					null,
					null,
					t));
		}
		catch (Throwable t2)
		{
			// Reached only if handleError itself throws. The original error is still logged from
			// the finally block even if logging the second failure fails.
			try
			{
				if(myLogger != null)
					myLogger.error("handleProgrammingError(): Failed to handle the error " + t + " with error handler because of another error",t2);
			}
			finally
			{
				Logger.getLogger(getClass()).error("Unhandled programming error that couldn't be handled with error handler",t);
			}
		}

		// Reset outside the try, so the next programming error is reported normally again.
		myIsHandlingProgrammingError = false;
	}

	public JFrame getParentFrame()
	{
		return getPoseidon().getMainView();
	}

	public Poseidon getPoseidon()
	{
		return myPoseidon;
	}

	public ElmModelRoot getModelRoot()
	{
		return myModelRoot;
	}

	/**
	 * Subviews are registered in the CardLayout under their class names; STATE_INITIALIZING means the UI has
	 * not been built yet, so nothing is shown.
	 */
	public void updateSubviews()
	{
		if (myGuiState == STATE_INITIALIZING)
		{
			return; // UI is not built yet
		}

		// The center panel must use a CardLayout whose cards are named by the class names of the
		// subview controls and of the startup control.
		CardLayout cl = (CardLayout)(myCenterPanel.getLayout());
		if (myActiveSubviewControl != null)
		{
			cl.show(myCenterPanel, myActiveSubviewControl.getClass().getName());
			// The subview refreshes every time it is shown again, and the startup view is
			// deactivated so only one of the two is active.
			myActiveSubviewControl.refresh();
			myStartupControl.deactivateNotify();
		}
		else
		{
			cl.show(myCenterPanel, myStartupControl.getClass().getName());
			myStartupControl.activateNotify();
		}
	}

	/**
	 * Raw current state, including transient ones, unlike getPermanentState.
	 */
	public int getStateOld()
	{
		return myGuiState;
	}

	/*
	* Returns the same state as getStateOld() unless the current state is not a permanent state,
	* in which case it return the permanent state before the current state.
	*/
	public int getPermanentState()
	{
		// Example: offline, then STATE_SAVING_TO_FILE; myPrevPermanentGuiState still holds
		// STATE_OFFLINE, so STATE_OFFLINE is returned.
		if(isPermanentState(myGuiState))
		{
			return myGuiState;
		}
		else
		{
			return myPrevPermanentGuiState;
		}
	}

	/**
	 * Sets the current Gui mode as blocked by the blocker if possible.
	 *
	 * @param blocker the blocker who blocks the GUI
	 * @return true if the blocker had success on the blocking
	 */
	public boolean setBlocked(Object blocker)
	{
		try
		{
			// Whether blocking is possible is decided by myStateControl; a PException from it is
			// reported as a programming error and false is returned.
			return myStateControl.setBlocked(blocker);
		}
		catch(PException e)
		{
			handleProgrammingError(e);
			return false;
		}
	}
	
	/**
	 * A non-null blocker moves the GUI to STATE_BLOCKED. A null blocker returns it to the
	 * permanent state recorded before the block, for example STATE_CONNECTED.
	 */
	public void setBlockingForGui(Object blocker)
	{
		if (blocker != null)
		{
			Logger.getLogger(getClass()).debug("GUI Blocking Successfull - GUI is now blocked by " + blocker);
			setState(STATE_BLOCKED);
		}
		else
		{
			Logger.getLogger(getClass()).debug("GUI Unblocking Successfull - GUI is now unblocked. Returning to previous permanent state");
			returnToLastPermanentState();
		}
	}

    
    /**
     * Returns the object the blocks the plugin by its state.
     *
     * @return the blocking object or null if the plugin is not blocked.
     */

    public Object getBlocker()
    {
        // Asks myStateControl, whereas isBlocked looks only at the GUI state; the two answers can
        // differ.
        return myStateControl.getBlocker();
    }

	/**
	 * @return true if the gui is blocked
	 */
	public boolean isBlocked() {
		// Checks the current GUI state, not the blocker held by myStateControl.
		return myGuiState == STATE_BLOCKED;
	}

	/**
	 * @return true if state is read only
	 */
	public boolean isReadOnly() {
		return myIsReadOnly;
	}

	public boolean isSavingChanges() {
		return myGuiState == STATE_SAVING_CHANGES;
	}

	/** Returns this as an implementation for PHelpRequestListener interface.
	 * @return instance that inmplements PHelpRequestListener
	 */
	public PHelpRequestListener getHelpRequestListener()
	{
		return this;
	}

	public void activateNotify() {
		// The title is reapplied on activation, because updateTitle may have produced a title
		// while another application was active.
		myIsActiveApp = true;
		Logger.getLogger(getClass()).debug("activateNotify() received");

		// Update window title to reflect the manager state.
		myPoseidon.setTitle(myCurrentTitle);
  }

	public void deactivateNotify() {
		myIsActiveApp = false;
		Logger.getLogger(getClass()).debug("deactivateNotify() received");
	}

	public PAppDescription getDescription() {
		return myDescription;
	}

	public PSettings getSettings() {
		// Created on first use from the internal name, which the constructor sets before
		// loadSettingsFile calls this.
		if (mySettings == null) {
			mySettings = PSettings.getInstance(myPrivateName);
		}

		return mySettings;
	}

	public PCmdLineParams getParameters() {
		return myCommandLineParams;
	}

	public JMenuBar getMenuBar() {
		return myMenuBar;
	}

	public JPanel getCenterPanel() {
		return myCenterPanel;
	}

	public JPanel getStatusBar() {
		return myStatusBar;
	}

	/**
	 * Closing from the final, snapshot or disconnected state, or before a model
	 * root exists, is always allowed; connected and offline modes ask the subclass.
	 */
	public boolean isClosePossible()
	{

		// The first three conditions test the raw GUI state, but the branches below test the
		// permanent state. A transient state over a connected or offline GUI therefore still asks
		// the subclass, and any other permanent state allows the close.
		if(myModelRoot != null &&
		   myGuiState != STATE_EXITING_ON_ERROR &&
		   myGuiState != STATE_SNAPSHOT &&
		   myGuiState != STATE_DISCONNECTED)
		{
			if(getPermanentState() == STATE_OFFLINE)
			{
				return handleCloseFromOfflineMode();
			}
			else if(getPermanentState() == STATE_CONNECTED)
			{
				return handleCloseFromConnectedMode();
			}
		}

		return true;
	}

	public void closeNotify() {
		Logger.getLogger(getClass()).debug("closeNotify() received");
		// The exiting state is set before connections are closed, and the model root is destroyed
		// before the settings are written.
		setState(STATE_EXITING);

		// properly close all connections/etc.
		closeRequest();

		if (myModelRoot != null)
		{
			myModelRoot.destroy();
		}
		else
		{
			Logger.getLogger(getClass()).debug("Model root was null!");
		}

		// save settings
		saveSettingsFile();
	}

	public void handleParameters(PCmdLineParams params) {
		myCommandLineParams = params;
	}

	public void setPoseidon(Poseidon poseidon) {
		// A null host is ignored and the current one is kept.
		if (poseidon != null)
		{
			myPoseidon = poseidon;
		}
	}

	/**
	 * Hooks called from stateChanged: onConnected only when the connected model state arrives
	 * while the GUI is connecting, onDisconnected on every disconnected model state.
	 */
	protected abstract void onConnected();
	protected abstract void onDisconnected();

	/**
	 * Part of PHelpRequestListener interface. Sends help request to the help
	 * browser which is then shown. If browser is already shown it responds to
	 * the request as expected and shows the requested help.
	 *
	 * @param request
	 */
	public void helpRequested(PHelpRequest request)
	{
		doShowHelpOn(request);
	}

	/**
	 * Each model state (disconnected, connected, offline model) is
	 * mapped to the matching GUI permanent state.
	 */
	public void stateChanged(ModelStateEvent newState)
	{
		switch(newState.getCurrentState())
		{
			case ElmModelRoot.STATE_DISCONNECTED:
                // Clearing the subview first brings back the startup view before the state and the
                // title change.
                setActiveSubviewControl(null);
				setState(STATE_DISCONNECTED);
				setHasUnsavedFileChanges(false);
				// Leaving to the disconnected state forgets the offline file, so a later offline
				// session starts without a save target.
				myOfflineFile = null;
				onDisconnected();
				break;
			case ElmModelRoot.STATE_CONNECTED:
				// onConnected runs only when the GUI is already connecting; coming from disconnected,
				// the GUI first passes through connecting and then goes to connected.
				if(getStateOld() == STATE_CONNECTING)
				{
					onConnected();
				}
				if(getStateOld() == STATE_DISCONNECTED)
				{
					setState(STATE_CONNECTING);
				}
				// A second connected model state while already connected simply sets
				// STATE_CONNECTED again and resets the file fields.
				setState(STATE_CONNECTED);
				changeToDefaultSubviewGroup();
				setHasUnsavedFileChanges(false);
				myOfflineFile = null;
				break;
			case ElmModelRoot.STATE_OFFLINE:
				// An offline model reported right after the connected model state is discarded instead of
				// entering offline mode.
				if(newState.getPreviousState() == ElmModelRoot.STATE_CONNECTED)
				{
					// The GUI state is left unchanged here and no subview switch happens.
					myModelRoot.destroyOfflineModel();
				}
				else
				{
					setState(STATE_OFFLINE);
					changeToDefaultSubviewGroup();
				}
			// The offline case falls through into the empty default on purpose; nothing more happens there.
			default:
				break;
		}
	}
	
	/**
	 * These mode and plugin members are no-ops: setMode and setPluginDetails store nothing and
	 * getMode always returns null.
	 */
	public void setMode(Mode mode)
	{
		// do nothing
	}

    public Mode getMode()
    {
        return null;
    }

    public void setPluginDetails(Plugin details)
    {
        // do nothing
    }
    
	public PState getState()
	{
		// The plugin state comes from myStateControl, which is separate from the integer GUI
		// state.
		return myStateControl.getPluginState();
	}

    public PAppDescription getAppDescription()
    {
        return getDescription();
    }

    public PStateInfo getStateInfo(PState state)
    {
        // Each state class adds its own step names, and the checks are independent, so a state
        // that matched several classes would collect several lists. Any other state gives an empty
        // list, a wait time of -1 and no progress display.
        List stateNames = new ArrayList();
        long max_wait_time=-1;
        boolean show_progress=false;

        if (state instanceof ConnectState)
        {
            stateNames.add(new String("Authenticating"));
            stateNames.add(new String("Connecting NE"));
            stateNames.add(new String("Getting Data"));
            stateNames.add(new String("BuildingUI"));
            show_progress=true;
            // Every recognised state uses the same maximum wait value of 100000.
            max_wait_time=100000;
        }

        if (state instanceof DisconnectState)
        {
            stateNames.add(new String("SavingChanges"));
            stateNames.add(new String("cleaning Data"));
            show_progress=true;
			max_wait_time=100000;
        }

        if (state instanceof ExitState)
        {
            stateNames.add(new String("SavingChanges"));
            stateNames.add(new String("Disconnecting"));
            stateNames.add(new String("cleaning Data"));
            show_progress=true;
			max_wait_time=100000;
        }

        if (state instanceof FileModeState)
        {
            stateNames.add(new String("SavingChanges"));
            stateNames.add(new String("cleaning Data"));
            show_progress=true;
			max_wait_time=100000;
        }

        if (state instanceof SnapshotState)
        {
            stateNames.add(new String("Disconnecting"));
            stateNames.add(new String("cleaning Data"));
            show_progress=true;
			max_wait_time=100000;
        }

        return new PStateInfo(max_wait_time, stateNames, show_progress);
    }
    
    /**
     * Every state change is allowed, and the state-change callbacks below do nothing.
     */
    public boolean canChangeState(PState newState) {
        return true;
    }

    public void changeState(PStateEvent event) throws PStateException {

    }

    public void stateChanged(PStateEvent event)
    {
    }

    public void cancelStateChange(PStateEvent event)
    {
    }

    public void block(PBlockEvent event) throws PStateException
    {
    }

	/**
	 * Abstract hooks. openFileRequest uses doLoadFile, the two save requests use doSaveConfigFile
	 * and getSaveAsConfigFile, connectRequest uses doConnectNoUI, and isClosePossible uses the two
	 * close handlers.
	 */
	public abstract JPanel getDefaultEquipmentView();
	
	public abstract JPanel getDefaultAlarmsView();
	
	protected abstract AbstractActionFactory createActionFactory();
	
	protected abstract ElmModelRoot createModelRoot() throws PException;

	protected abstract void init() throws Throwable;
	
	protected abstract void doShowHelpOn(PHelpRequest request);
	
	protected abstract void changeToDefaultSubviewGroup();

	protected abstract void doLoadFile();
	
	/**
	 * Return true only when the file was written; only then is the unsaved-file flag cleared and,
	 * for save-as, the file remembered.
	 */
	protected abstract boolean doSaveConfigFile(File file);
	
	/**
	 * Return null to skip saving; saveAsConfigFileRequest then only returns to the permanent
	 * state.
	 */
	protected abstract File getSaveAsConfigFile();
	
	protected abstract void doConnect(Object params);

	protected abstract void doConnectNoUI(Object params);
	
	/**
	 * The result becomes the answer of isClosePossible for offline mode, and the next hook gives
	 * it for connected mode.
	 */
	protected abstract boolean handleCloseFromOfflineMode();

	protected abstract boolean handleCloseFromConnectedMode();

	protected void fireStateChanged(String propertyName, Object oldValue, Object newValue)
	{
		Throwable t = null;
		PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);

		// A copy is iterated so that listeners may change myChangeListeners while being notified
		// without disturbing the loop.
		Iterator it = new ArrayList<PropertyChangeListener>(myChangeListeners).iterator();

		while (it.hasNext())
		{
			try
			{
				((PropertyChangeListener)it.next()).propertyChange(event);
			}
			catch (Throwable x)
			{
				// Every listener is called even if an earlier one throws. Only the first throwable
				// is kept and reported after the loop.
				if (t == null)
				{
					t = x;
				}
			}
		}

		if(t != null)
			handleProgrammingError(t);
	}

	protected void setState(int newState)
	{
	   try
		{
	       // The GUI fields are not changed here. Any throwable from myStateControl is reported as
	       // a programming error, so callers never see an exception.
	       myStateControl.setState(newState);		    
		}
		catch (Throwable e)
		{
            handleProgrammingError(e);
		}
	}

    protected void setStateForGui(int newState)
    {
        // The outgoing state is saved as the fallback before it is overwritten. For example,
        // CONNECTED to SAVING_CHANGES stores CONNECTED, and a later SAVING_CHANGES to BLOCKED
        // keeps it, because transient states are never stored.
        storeLastPermanentState();

        int oldState = myGuiState;
        myGuiState = newState;
        // The title is computed after myGuiState changes, so it reflects the new permanent state.
        updateTitle();

        Logger.getLogger(getClass()).debug ("State changed from " + stateToDebugString(oldState) + " to " + stateToDebugString(newState)
                        + ".\nNotifying " + myChangeListeners.size() + " registered listeners.");
        // The event values come from myStateObjsLut, so both state numbers must fit into that
        // table.
        fireStateChanged("state", myStateObjsLut[oldState], myStateObjsLut[newState]);	    
    }
    
	protected void updateTitle()
	{
		// Switches on the permanent state, so the title does not change during transient states
		// such as saving or blocking.
		switch (getPermanentState())
		{
		case STATE_DISCONNECTED:
			myCurrentTitle = myDisconnectedTitle;
			break;

		case STATE_CONNECTED:
			myCurrentTitle = myConnectedTitle;
			// The connected pattern gets the element name and either the local-connection text or
			// the host. The host is used only when the connection is not local and the connection
			// info says it is remote.
			myCurrentTitle = MessageFormat.format(myCurrentTitle, new Object[]{getNeName(), myIsLocalConnect || !myConnectionInfo.isRemoteConnection() ?
				I18n.getI18n().getBaseBundle().getString("LocalConnection_Text")
				:
				myConnectionInfo.getHost()});

			break;

		case STATE_OFFLINE:
			if (myOfflineFile == null)
			{
				myCurrentTitle = myOfflineUnknownFileTitle;
			}
			else
			{
				myCurrentTitle = myOfflineTitle;
				// File.getName drops the directory, so for a file at C:\cfg\site.xml the pattern
				// receives "site.xml".
				myCurrentTitle = MessageFormat.format(myCurrentTitle, new Object[]{myOfflineFile.getName()});
			}
			if (myHasUnsavedFileChanges)
			{
				// In offline mode the unsaved postfix is added after the file part, whichever of
				// the two offline titles was chosen.
				myCurrentTitle += myUnsavedFileChangesTitlePostfix;
			}

			break;

		case STATE_SNAPSHOT:
			myCurrentTitle = mySnapshotTitle;
			// The snapshot title needs myOfflineFile to be set while the state is STATE_SNAPSHOT.
			myCurrentTitle = MessageFormat.format(myCurrentTitle, new Object[]{myOfflineFile.getName()});
			
		// The snapshot case falls through into the empty default.
		default:
			break;
		}

		// The title is always remembered in myCurrentTitle, so activateNotify can apply it later
		// even when no host is set.
		if (myPoseidon != null)
		{
			myPoseidon.setTitle(myCurrentTitle);
		}
	}

	protected abstract String getNeName();

	protected void storeLastPermanentState() {
		// Only permanent states are stored, so a chain of transient states keeps the last
		// permanent one.
		if (isPermanentState(myGuiState)) {
			myPrevPermanentGuiState = myGuiState;
		}
	}

	protected void returnToLastPermanentState()
	{
		// Does nothing when the GUI is already in a permanent state, so it is safe in finally
		// blocks after an operation that may never have left the permanent state.
		if(myPrevPermanentGuiState != myGuiState &&
		   !isPermanentState(myGuiState))
		{
		    setState(myPrevPermanentGuiState);			
		}
	}

	/**
	 * Remote connections report the host in the standard description, local ones use the local
	 * description; both use the same help key and severity 0.
	 */
	protected void handleConnectFailed(ElmModelConnectionInfo info, Throwable e)
	{
		List shortDescParams = new ArrayList(2);
		shortDescParams.add(myEmName);
		shortDescParams.add(info.getHost());

		if(info.isRemoteConnection())
		{
			handleError(new PErrorDescription("ConnectActionFailedUserOp_Text",
			                                  myProductNameParam,
			                                  "ConnectActionFailedShort_Text",
			                                  myProductNameParam,
			                                  "ConnectActionFailedDescription_Text",
			                                  shortDescParams,
			                                  null,
			                                  null,
			                                  "ConnectActionFailedRecover_Text",
			                                  myProductNameParam,
			                                  null,
			                                  null,
			                                  0,
	                                          "Help.ConnectFailed",
			                                  null,
			                                  e));
		}
		else
		{
			handleError(new PErrorDescription("ConnectActionFailedUserOp_Text",
			                                  myProductNameParam,
			                                  "ConnectActionFailedShort_Text",
			                                  myProductNameParam,
			                                  "ConnectActionFailedLocalDescription_Text",
			                                  shortDescParams,
			                                  null,
			                                  null,
			                                  "ConnectActionFailedRecover_Text",
			                                  myProductNameParam,
			                                  null,
			                                  null,
			                                  0,
	                                          "Help.ConnectFailed",
			                                  null,
			                                  e));
		}

		// The GUI goes back to its last permanent state first. If that state is connected, the
		// connection is then closed.
		returnToLastPermanentState();

		if(isConnected())
		{
			disconnect();
		}
	}

	/**
	 * Shared completion logic for disconnects: updates go to the progress adapter. Completion
	 * stops and destroys the dialog, clears the connection info, returns silently on cancellation
	 * and logs any other error through handleDisconnectFailed.
	 */
	class DisconnectOperationListener implements PProgressListener
	{
		public void operationUpdated(PProgressEvent event)
		{
			if (myProgAdapter != null)
			{
				myProgAdapter.updateProgress(event);
			}
		}

		public void operationCompleted(PProgressEvent event)
		{
			if (myCurrentProgress != null)
			{
				myCurrentProgress.getProgressController().stop();
				myCurrentProgress.destroy();
				myCurrentProgress = null;
			}

			if (null != myProgAdapter)
			{
				myProgAdapter.updateProgress(event);
				myProgAdapter.destroy();
				myProgAdapter = null;
			}

			// The connection info is cleared even when the disconnect fails.
			myConnectionInfo = null;

			Throwable t = ((ModelProgressEvent)event).getError();
			if (t != null)
			{
				if (t instanceof PCancelledException)
				{
					return;
				}

				handleDisconnectFailed(t);
			}
		}
	}

	protected ModelOperation disconnect()
	{
		try
		{
			if (myIsLocalConnect)
			{
				createProgressController("DisconnectLocalOperation_Text",
										 null,
										 ProgressAdapter.OperDirection.Send);
			}
			else
			{
				// Copies the product-name list so the shared myProductNameParam is not extended.
				// The host is appended, for example ["Prod", "host1"], filling {0} and {1} in the
				// remote text.
				List params = new ArrayList(myProductNameParam);
				ElmModelConnectionInfo info = (ElmModelConnectionInfo) myModelRoot.getConnectionInfo();
				params.add(info.getHost());
				createProgressController("DisconnectRemoteOperation_Text", params, ProgressAdapter.OperDirection.Send);
			}

			// The listener is given to the model before the progress dialog is shown, so
			// completion also cleans up a dialog that was never started.
			DisconnectOperation op = myModelRoot.disconnect(new DisconnectOperationListener());

			if (myCurrentProgress != null && myProgAdapter != null)
			{
				((ProgressBarModel)myCurrentProgress.getProgressControllerModel()).setUseIndeterminatedAnimationFile(true);
				myProgAdapter.SetDirection(ProgressAdapter.OperDirection.Send);
				startProgress(op);
			}

			return op;
		}
		catch (PException e)
		{
			handleDisconnectFailed(e);
		}

		return null;
	}

	/**
	 * Only logs the failure with its stack trace; no dialog is shown.
	 */
	protected void handleDisconnectFailed(Throwable t)
	{
		PrintWriter writer = new PrintWriter(new ByteArrayOutputStream());
		Logger.getLogger(getClass()).error("Disconnecting failed!",t);
	}

	protected ModelOperation saveModelChangesOnline(boolean withProgress)
	{
		try
		{
			// Without progress, an existing dialog is destroyed so no stale dialog stays open
			// during the save.
			if (withProgress)
			{
				createProgressController("SaveChangesToNeOperation_Text",
										 myProductNameParam, ProgressAdapter.OperDirection.Send);
			}
			else if (myCurrentProgress != null)
			{
				myCurrentProgress.destroy();
				myCurrentProgress = null;

			}

			// The save is transient; the listener below sets STATE_CONNECTED again when it
			// completes.
			setState(STATE_SAVING_CHANGES);

			SaveChangesOperation op = myModelRoot.saveChanges(new PProgressListener()
			{
				public void operationUpdated(PProgressEvent event)
				{

					if (myProgAdapter != null)
					{
						myProgAdapter.updateProgress(event);
					}
				}

				public void operationCompleted(PProgressEvent event)
				{
					if (myCurrentProgress != null)
					{
						myCurrentProgress.getProgressController().stop();
						myCurrentProgress.destroy();
						myCurrentProgress = null;
					}

					if (null != myProgAdapter)
					{
						myProgAdapter.updateProgress(event);
						myProgAdapter.destroy();
						myProgAdapter = null;
					}

					Throwable t = ((ModelProgressEvent)event).getError();

					// The GUI returns to the connected state whether the save succeeded, failed or
					// was cancelled.
					setState(STATE_CONNECTED);

					if (t != null)
					{
						if (t instanceof PCancelledException)
						{
							return;
						}

						handleSaveChangesOnlineFailed(t);
					}
				}
			});

			// animation
			if (myCurrentProgress != null && myProgAdapter != null)
			{
				((ProgressBarModel)myCurrentProgress.getProgressControllerModel()).setUseIndeterminatedAnimationFile(false);
				// Direction AnimationPrevented also keeps startProgress at the base dialog height.
				myProgAdapter.SetDirection(ProgressAdapter.OperDirection.AnimationPrevented);//PC -> NE operation
				startProgress(op);
			}

			// May return an operation that is already finished; the listener performs the cleanup
			// either way.
			return op;
		}
		catch (PException e)
		{
			handleSaveChangesOnlineFailed(e);
		}

		return null;
	}

	protected void handleSaveChangesOnlineFailed(Throwable t)
	{
		List params = new ArrayList();
		params.add(myEmName);
		params.add(myProductName);

		handleError(new PErrorDescription("SaveChangesToNeFailedUserOp_Text",
		                                   myProductNameParam,
		                                   "SaveChangesToNeFailedShort_Text",
		                                   myProductNameParam,
		                                   "SaveChangesToNeFailedDescr_Text",
		                                   params,
		                                   null,
		                                   null,
		                                   "SaveChangesToNeFailedRecover_Text",
		                                   myProductNameParam,
		                                   null,
		                                   null,
		                                   0,
		                                   "Help.SaveChangesOnlineFailed",
		                                   null,
		                                   t));
	}

	protected ModelOperation saveModelChangesOffline()
	{
		try
		{
			setState(STATE_SAVING_CHANGES);
			// The file flag is set as soon as the model save starts; only a successful
			// configuration file save clears it again.
			setHasUnsavedFileChanges(true);
			// No progress dialog is used for offline saves, and the listener returns the GUI to
			// STATE_OFFLINE.
			return myModelRoot.saveChanges(new PProgressListener()
			{
				public void operationUpdated(PProgressEvent event)
				{
				}

				public void operationCompleted(PProgressEvent event)
				{
					Throwable t = ((ModelProgressEvent)event).getError();

					// The GUI returns to the offline state in every case; a cancellation is silent.
					setState(STATE_OFFLINE);

					if (t != null)
					{
						if (t instanceof PCancelledException)
						{
							return;
						}
						else
						{
							handleSaveChangesOfflineFailed(t);
						}
					}
				}
			});
		}
		catch (PException e)
		{
			handleSaveChangesOfflineFailed(e);
		}


		return null;
	}

	protected void handleSaveChangesOfflineFailed(Throwable t)
	{
		List shortDescParams = new ArrayList();
		// The file name is added only when a file is known, so the short text gets an empty
		// parameter list for a never-saved model.
		if(myOfflineFile != null)
		{
			shortDescParams.add(myOfflineFile.getName());
		}

		List params = new ArrayList();
		params.add(myEmName);
		params.add(myOfflineFile);

		handleError(new PErrorDescription("SaveChangesOfflineFailedUserOp_Text",
		                                  shortDescParams,
		                                  "SaveChangesOfflineFailedShort_Text",
		                                  null,
		                                  "SaveChangesToNeFailedDescr_Text",
		                                  params,
		                                  null,
		                                  null,
		                                  "SaveChangesOfflineFailedRecover_Text",
		                                  params,
		                                  null,
		                                  null,
		                                  0,
		                                  "Help.SaveChangesOfflineFailed",
		                                  null,
		                                  t));
	}

	protected ModelOperation refreshAll()
	{
		try
		{
			// Read direction puts the Bts icon on the left and the Pc icon on the right, the
			// mirror of Send.
			createProgressController("RefreshAllOperation_Text", myProductNameParam, ProgressAdapter.OperDirection.Read);

			RefreshOperation op = myModelRoot.refresh(new PProgressListener()
			{
				public void operationUpdated(PProgressEvent event)
				{
					if (myProgAdapter != null)
					{
						myProgAdapter.updateProgress(event);
					}
				}

				public void operationCompleted(PProgressEvent event)
				{
					if (myCurrentProgress != null)
					{
						myCurrentProgress.getProgressController().stop();
						myCurrentProgress.destroy();
						myCurrentProgress = null;
					}

					if (null != myProgAdapter)
					{
						myProgAdapter.updateProgress(event);
						myProgAdapter.destroy();
						myProgAdapter = null;
					}

					Throwable t = ((ModelProgressEvent)event).getError();
					if (t != null)
					{
						if (t instanceof PCancelledException)
						{
							return;
						}

						handleRefreshAllFailed(t);
					}
				}
			});

			// Progress is shown only if the dialog and adapter still exist; a listener that
			// already completed would have cleared them.
			if (myCurrentProgress != null && myProgAdapter != null)
			{
				startProgress(op);
			}

			return op;
		}
		catch (PException e)
		{
			handleRefreshAllFailed(e);
		}

		return null;
	}

	protected void handleRefreshAllFailed(Throwable t)
	{
		List params = new ArrayList();
		params.add(myEmName);
		params.add(myProductName);

		handleError(new PErrorDescription("RefreshAllFailedUserOp_Text",
		                                   myProductNameParam,
		                                   "RefreshAllFailedShort_Text",
		                                   myProductNameParam,
		                                   "RefreshAllFailedDescr_Text",
		                                   params,
		                                   null,
		                                   null,
		                                   "RefreshAllFailedRecover_Text",
		                                   myProductNameParam,
		                                   null,
		                                   null,
		                                   0,
		                                   "Help.RefreshAllFailed",
		                                   null,
		                                   t));
	}

	/**
	* Centers the given dialog over the main view.
	*/
	protected void centerToMainView(JDialog what)
	{
		Dimension dim = what.getSize();
		Rectangle bounds = myPoseidon.getMainView().getBounds();
		// Example: main view at x=100, y=50, size 800x600, dialog 460x118; the dialog is placed at
		// x = (800-460)/2 + 100 = 270 and y = (600-118)/2 + 50 = 291.
		what.setBounds(new Rectangle(((bounds.width - dim.width) / 2) + bounds.x,
		                             ((bounds.height - dim.height) / 2) + bounds.y,
		                             dim.width,
		                             dim.height));
	}

	/**
	 * Creates ProgressController including also ProgressView.
	 * 
	 * @param key - key (to resource bundle) from where the text message is fetched
	 * @param params - arguments for a message fetched by above key, or null
	 * @param operationType - operation type
	 */
	protected void createProgressController(String key, List<?> params, ProgressAdapter.OperDirection operationType)
	{
		ProgressDialogModel pModel;
		ImageIcon iconSrc, iconDst;

		// destroy old progress first
		if (myCurrentProgress != null)
		{
			// The old dialog is destroyed but the field is overwritten just below, so only one
			// progress dialog is tracked.
			myCurrentProgress.destroy();
		}

		// get proper banner text
		String text = myResourceBundle.getString(key);
		if (params != null && params.size() > 0)
		{
			// MessageFormat fills {0}, {1}, and so on from params in order; an empty list leaves
			// the text unformatted.
			text = MessageFormat.format(text, params.toArray());
		}

		pModel = new ProgressDialogModel();
		pModel.setTitle(text);
		pModel.setActionButtonVisible(false);
		pModel.setBlocking(false);
		// With auto-close enabled the dialog closes shortly after the progress ends.
		pModel.setAutoCloseDelay(1);

		myCurrentProgress = ProgressFactory.createProgressBarDialog(getParentFrame(), pModel);

		// icons for progress bar with animation
		ProgressBarModel model = (ProgressBarModel)myCurrentProgress.getProgressControllerModel();

		// AnimationPrevented shows no direction icons. Send puts the Pc icon left and the Bts icon
		// right, and any other direction swaps them.
		if (operationType != ProgressAdapter.OperDirection.AnimationPrevented)
		{
			iconSrc = myResourceBundle.getImageIcon
			(operationType == ProgressAdapter.OperDirection.Send ? "Progress_Pc_Normal_Icon" : "Progress_Bts_Normal_Icon");
			iconDst = myResourceBundle.getImageIcon
			(operationType == ProgressAdapter.OperDirection.Send ? "Progress_Bts_Normal_Icon" : "Progress_Pc_Normal_Icon");

			model.setLeftIcon(iconSrc.getImage());
			model.setRightIcon(iconDst.getImage());
		}
		model.setActionButtonVisible(false);
		model.setEstimatedDurationVisible(false);
		model.setProgressTextVisibile(true);

		// The adapter links the dialog model and the bar model and is registered as the close
		// listener of the dialog.
		myProgAdapter = new ProgressAdapter(myCurrentProgress.getModel(), model, operationType);
		myCurrentProgress.setCloseListener(myProgAdapter);
	}

	/**
	 * Must follow createProgressController, because it uses myProgAdapter and myCurrentProgress,
	 * and the source must be a ModelOperation.
	 */
	protected void startProgress(PProgressSource source)
	{
		myProgAdapter.addSource(source);
		myCurrentProgress.getProgressController().addSource(myProgAdapter);
		ProgressBarDialog view = (ProgressBarDialog)myCurrentProgress.getView();
		// An unpredictable, animated operation gets 23 more pixels, so the height is 118 instead
		// of 95.
		if (!((ModelOperation)source).getProgress().isPredictable()
			&&
			(myProgAdapter.getDirection() != ProgressAdapter.OperDirection.AnimationPrevented))
		{
			view.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, (DEFAULT_PROGRESS_HEIGHT + 23)));
		}
		else
		{
			view.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));
		}
		centerToMainView(view);
		myCurrentProgress.show();
	}

	/**
	 * Same reporting and deletion as handleLoadSettingsFailed, so a file that could not be written
	 * is removed.
	 */
	private void handleSaveSettingsFailed(String filename, IOException cause)
	{
		List shortDescriptionParams = new ArrayList();
		shortDescriptionParams.add(myEmName);
		shortDescriptionParams.add(filename);

		List recoveryParams = new ArrayList();
		recoveryParams.add(myEmName);
		recoveryParams.add(myProductName);
		recoveryParams.add(filename);

		handleError(new PErrorDescription("SaveSettingsFileOperationUserOp_Text",
		                                  shortDescriptionParams,
		                                  "SaveSettingsFileOperationShort_Text",
		                                  myEmNameParam,
		                                  "SaveSettingsFileFailedDescription_Text",
		                                  myEmNameParam,
		                                  null,
		                                  null,
		                                  "SaveSettingsFileFailedRecovery_Text",
		                                  recoveryParams,
		                                  null,
		                                  null,
		                                  0,
		                                  null,
		                                  null,
		                                  cause));

		File f = new File(filename);

		if(f.exists() && f.canWrite())
			f.delete();
	}

	private void createAppDescription()
	{
		// Gathers the texts and icons from the base bundle into the argument map PAppDescription
		// is built from; the about box and getDescription read them back.
		Map args = new HashMap();
		args.put("internalName",myPrivateName);
		args.put("publicName",I18n.getI18n().getBaseBundle().getString("AppName_Text"));
		args.put("navibarTitle",I18n.getI18n().getBaseBundle().getString("ApplicationNaviTitle_Text"));
		args.put("productCode",I18n.getI18n().getBaseBundle().getString("AppProdCode_Text"));
		args.put("versionInformation",I18n.getI18n().getBaseBundle().getString("AppVersion_Text"));
		args.put("buildInformation",I18n.getI18n().getBaseBundle().getString("AppBuild_Text"));
		args.put("copyrightYear",I18n.getI18n().getBaseBundle().getString("AppCopyrightYear_Text"));
		args.put("copyrightCompany",I18n.getI18n().getBaseBundle().getString("AppCopyrightCompany_Text"));
		args.put("copyrightRights",I18n.getI18n().getBaseBundle().getString("AppCopyrightRights_Text"));
		args.put("applicationIcon",I18n.getI18n().getBaseBundle().getImageIcon("Application_Icon"));
		args.put("aboutIcon",I18n.getI18n().getBaseBundle().getImageIcon("ApplicationAbout_Icon"));
		args.put("splashIcon",I18n.getI18n().getBaseBundle().getImageIcon("ApplicationSplash_Icon"));
		args.put("helpSetName",I18n.getI18n().getBaseBundle().getString("HelpSetName_Text"));
        args.put("elementName",I18n.getI18n().getBaseBundle().getString("ManagedUnitName_Text"));
		myDescription = new PAppDescription(args);
	}

	private void createInitialErrorHandler()
	{
		// Set up error handler
		PErrorDialog errorDialog = new PErrorDialog((JFrame)null);
		myLogger.debug("Creating error handler");
		myErrorHandler = new PErrorHandler(this, "FHM", myEmName, myResourceBundle,
		                                   errorDialog);
		myLogger.debug("Error handler created");
	}

	private void initInternationalization()
	{
		try
		{
			// A failed configuration load is only logged, and the bundles below are still
			// requested.
			I18nConfigurator.getI18nConfigurator().loadConfiguration("/elmEm_i18n.xml");
		}
		catch (Throwable t)
		{
			Logger.getLogger(getClass()).error("Cannot initialize ElmEm i18n: " + t.getMessage(), t);
		}

		// The bundle is looked up by the concrete subclass, so each subclass can bring its own
		// texts.
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		myProductName = myResourceBundle.getString("ProductShortName_Text");
		// One-element lists are kept for error descriptions whose texts take only the product or
		// manager name as {0}.
		myProductNameParam = new ArrayList(1);
		myProductNameParam.add(myProductName);

		myEmName = myResourceBundle.getString("ManagerShortName_Text");
		myEmNameParam = new ArrayList(1);
		myEmNameParam.add(myEmName);

		myDisconnectedTitle = myResourceBundle.getString("AppTitleDisconnected_Text");
		myConnectedTitle = myResourceBundle.getString("AppTitleConnected_Text");
		myOfflineUnknownFileTitle = myResourceBundle.getString("AppTitleOfflineUnknownFile_Text");
		myOfflineTitle = myResourceBundle.getString("AppTitleOffline_Text");
		mySnapshotTitle = myResourceBundle.getString("AppTitleSnapshot_Text");
		myUnsavedFileChangesTitlePostfix = myResourceBundle.getString("UnsavedFileChangesTitlePostfix_Text");
		// The first title is the disconnected one, matching the state the constructor later sets.
		myCurrentTitle = myDisconnectedTitle;
	}

	public EmMainControlImpl(String internalName, String emName, String productName, ControllerListener listener, String[] args, Poseidon poseidon) throws Throwable
	{
		// Uses 14 states, so myStateObjsLut gets 15 entries for the states 0 to 14.
		this(internalName, emName, productName, listener, args, 14, poseidon);
	}

	public EmMainControlImpl(String internalName, String emName, String productName, ControllerListener listener, String[] args, int statesCount, Poseidon poseidon) throws Throwable
	{
		// The logger and host are set before the try so the failure handler can log and the later
		// steps can reach services.
		myLogger = Logger.getLogger(getClass());
		myPoseidon = poseidon;

	   try
		{

			myPrivateName = internalName;

			// initialize lut table
		myStateObjsLut = new Integer[statesCount+1];
				// Each index i holds an Integer with value i, and fireStateChanged passes these as
				// event values.
				for(int i = 0; i < myStateObjsLut.length; i++)
			myStateObjsLut[i] = new Integer(i);

	//      Initialize internalization global instance and load resources

			initInternationalization();

            createAppDescription();

			showSplashScreen();

			// Application State Control...
            myStateControl = new StateControlImpl(this, myPoseidon.getService(PStateManager.class));
            
			// See if we are running in development mode
			myDevelopmentMode = ((ManagedPoseidon) myPoseidon).getParameters().isDefined("devmode");

			// The "devmode" command-line parameter decides where settings are stored.
			if (myDevelopmentMode)
			{
				// An empty folder puts settings files in the working directory.
				myAppSettingsPath = "";
			}
			else
			{
				String path = System.getenv("APPDATA");
				// Builds APPDATA\company\manager-name version from the bundle texts, with
				// backslash separators.
				path = path + "\\" + myResourceBundle.getString("AppCopyrightCompany_Text") + "\\" + getEmShortName() + " " + myResourceBundle.getString("AppVersion_Text");
				File f = new File(path);

				// If the folder can neither be found nor created, the path is emptied.
				if (!f.exists() && !f.mkdirs())
				{
					// problem creating settings folder
					path = "";
				}

				if (path != "")
				{
					myAppSettingsPath = path + "\\";

					// The host's settings use the base name "Poseidon" in the same folder. A
					// missing file is only logged, and the stream is closed in the finally block.
					String settingsFile = myAppSettingsPath + "Poseidon";
					PSettings settings = PSettings.getInstance(settingsFile);
					((ManagedPoseidon) myPoseidon).setSettings(settings);
					InputStream fis = null;
					try
					{
						fis = new BufferedInputStream(new FileInputStream(settingsFile + ".properties"));
						((ManagedPoseidon) myPoseidon).getSettings().load(fis);
					}
					catch (Throwable t)
					{
						myLogger.info("Can not find settings file " + settingsFile + ".properties" + " so a new file will be created.");
					}
					finally
					{
						if (fis != null)
						{
							try
							{
								fis.close();
							}
							catch (IOException e)
							{
								myLogger.warn("Error closing input stream",e);
							}
						}
					}
				}
			}
			((ManagedPoseidon)myPoseidon).addCloseListener(this);

		}
		catch (Throwable t)
		{
			Logger.getLogger(getClass()).error(myPrivateName + ": Main Application component startup failed", t);
			throw t;
		}

		// Failures before this point and failures building the error handler are rethrown. Later
		// failures are shown through the handler instead.
		try
		{
			createInitialErrorHandler();
		}
		catch (Throwable t)
		{
			Logger.getLogger(getClass()).error(myPrivateName + ": Main Application error handler startup failed", t);
			throw t;
		}

		try
		{
			myErrorHandler.addHelpListener(this);
			// Must run after the error handler exists, because a load failure is reported through
			// handleError.
			loadSettingsFile();

			Logger.getLogger(getClass()).debug("Creating action factory");
			// creating action factory
			myActionFactory = createActionFactory();

			Logger.getLogger(getClass()).debug("About to create model root");
			// The model root is registered so that its state changes reach stateChanged, and it
			// exists before init() runs.
			myModelRoot = createModelRoot();
			myModelRoot.addModelStateListener(this);
			Logger.getLogger(getClass()).debug("Model root created.");
			init();
			// The disconnected permanent state is the first state the GUI enters
			// after init().
			setState(STATE_DISCONNECTED); // let's move to proper state
			Logger.getLogger(getClass()).debug("Creating error dialog hosted under Poseidon main window");
			// Replaces the dialog without a parent with one hosted under the main view, which
			// handleError then uses on every call.
			myErrorDialog = new PErrorDialog(myPoseidon.getMainView());
			myErrorHandler.setView(myErrorDialog);


			fireControllerCreated();
			
			// Close splash screen if one is created during startup
			closeSplashScreen();
			
		}
		catch (Throwable t)
		{
			// Startup failures get severity 3, which handleErrorDescription treats as fatal and
			// follows with an exit request; the constructor itself returns normally.
			handleError(new PErrorDescription("StartingManagerUserOp_Text",
                                           myEmNameParam,
                                           "StartingManagerShort_Text",
                                           myEmNameParam,
                                           "StartManagerFailedDescription_Text",
                                           myEmNameParam,
                                           null,
                                           null,
                                           "StartManagerFailedRecovery_Text",
                                           myEmNameParam,
                                           null,
                                           null,
                                           3,
                                           null,
                                           null,
                                           t));
			Logger.getLogger(getClass()).error(myPrivateName + ": Main Application component startup failed", t);
		}
  }
}
