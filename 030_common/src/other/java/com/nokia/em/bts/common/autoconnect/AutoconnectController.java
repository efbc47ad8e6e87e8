/*
 * Shows a file fetched through the file transfer manager in a dialog and supplies that file's
 * content to snapshot saving. execute either loads the file from the folder of a snapshot being
 * opened, or starts a transfer through startAutoconnect and requestSave. The transfer callbacks
 * load the result into the FileContentModel and update the view. For a snapshot save, save runs a
 * background task: saveAndWait requests a transfer if none is outstanding and waits on lock until
 * modelUpdated or cancel notifies it or the timeout passes, then saveToFile writes the model
 * content. The transfer callbacks, RetryTask and the background thread all share snapshotSaving,
 * retryPending and retryCount.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotErrorHandler;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserConfig;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.diskspace.InsufficientDiskSpaceException;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

public class AutoconnectController extends MvcView implements ActionTask, ConnectionListener, FileTransferListener, SnapshotSavable, ModelListener, SnapshotLevelListener
{
    /**
     * Message keys and log texts, used by index throughout the class; each entry is produced by
     * decode when the class loads.
     */
    private static final String[] messages = {
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92),
        decode("", 72, 18, 56, 2, 92)
    };
	private AutoconnectView view;
    private static final MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(AutoconnectController.class);
    /**
     * Task name used in getSavingTasks, in every status report and by ProgressTask. It is looked
     * up when the class loads, which works only because localizer is declared and initialised
     * above it.
     */
    static final String snapshotName = localizer.getString(decode("", 72, 18, 56, 2, 92));
    private SaveChooser saveChooser;
    Logger logger = Logger.getLogger(getClass());
    /**
     * True while a transfer requested by saveAndWait is outstanding. It is cleared on success in
     * fileTransferSucceeded, and when giving up in scheduleRetry or filesetTransferFailed.
     */
    private boolean snapshotSaving;
    /**
     * True while a background save started by save is running. It is cleared when that save ends,
     * on cancel and on connectionResumed; filesetTransferFailed reads it together with retryCount
     * to choose between retrying and clearing the model.
     */
    private boolean retryPending;
    private String snapshotFileName;
    private String snapshotFolder;
    /**
     * Fixed once by initPaths in the constructor, so it reflects only whether a snapshot was being
     * opened at construction time.
     */
    private String snapshotPath;
    
    /**
     * Timeout passed to startTask; saveAndWait waits using its own literal of the same value.
     */
    private static final int SAVE_TIMEOUT_MS = 60000;
    private static final int SAVE_PERIOD_MS = 60000;
    /**
     * With RETRY_DELAY_MS, scheduleRetry allows up to three retries, each started ten seconds
     * after it is scheduled.
     */
    private static final int MAX_RETRIES = 3;
    private static final int RETRY_DELAY_MS = 10000;
    private Timer retryTimer;
    /**
     * Package-visible so that RetryTask can log it; counts the retries scheduled since the last
     * success or give-up.
     */
    int retryCount;
    private Timer progressTimer;
    /**
     * Monitor on which saveAndWait blocks; modelUpdated and cancel call notifyAll on it.
     */
    Object lock = new Object();
    
    public AutoconnectController()
    {
    	// The model must exist before the next line, because getAutoconnectModel casts the
    	// inherited model field.
    	model = new FileContentModel();
        getAutoconnectModel().addModelListener(this);
        ((AbstractSnapshotManager) AppContext.getSnapshotManager()).addSnapshotLevelListeners(this);

        // As a temporary connection listener, this receives connectionInterrupted and
        // connectionResumed.
        ConnectionListeners.addTemporaryListener(this);
        view = new AutoconnectView(this, (FileContentModel)getModel());
        // Runs last and reads the snapshot manager's current state, so snapshotPath is not
        // recomputed later.
        initPaths();
    }

    /**
     * Decodes a string constant stored XOR-encoded with a five-value key.
     */
    static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles every five characters: character i uses key number i mod 5, so index
            // 7 uses key2.
            switch (i % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // XOR is its own inverse, so applying the same five keys to the output gives back the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    private void initPaths() 
    {
    	// Both values must be set before buildSnapshotPath, which concatenates them.
    	snapshotFolder = localizer.getString(messages[5]);
    	snapshotFileName = localizer.getString(messages[4]);
    	snapshotPath = buildSnapshotPath();
	}

	@Override
	public void startAutoconnect()
    {
        // The buttons stay disabled until a transfer callback, or the catch below, enables them
        // again.
        getAutoconnectView().setButtonsEnabled(false);
        
        try
        {
            // requestSave only starts the transfer, so this catch sees only synchronous failures;
            // later failures arrive through filesetTransferFailed.
            requestSave();
        }
        catch (Exception e)
        {
            logger.error(messages[14], e);
            getAutoconnectView().setButtonsEnabled(true);
            getAutoconnectView().showFailure();
        }
    }

    /**
     * Starts the file transfer; its results come back through the file transfer callbacks.
     */
    public void requestSave()
    {
        // The transfer reports to the proxy returned by CoreUtils.createLockedProxy rather than to
        // this object directly.
        AppContext.getFileTransferManager().createTransfer(CoreUtils.createLockedProxy(this), 137).start();
    }

    protected void showSaveDialog(String path)
    {
        // Each call replaces the stored chooser; connectionInterrupted closes only the current
        // one.
        saveChooser = SaveChooserFactory.create(new SaveChooserConfig());
        WindowPositioner.showSaveChooser(this, saveChooser, path,
            localizer,
            localizer.getString(messages[3]),
            localizer.getString(messages[1]), messages[0],
            localizer.getString(messages[2]));
    }    

    /**
     * Builds the path only when a snapshot is opening and has an open location. For a location
     * file "/snap", the result is "/snap", a separator, snapshotFolder, a separator and
     * snapshotFileName.
     */
    private String buildSnapshotPath()
    {
    	String snapshotPath="";
    	Snapshot snapshot = AppContext.getSnapshotManager();
		URL snapshotOpenLocation = snapshot.getSnapshotOpenLocation();
		if(snapshot.isSnapshotOpening() && snapshotOpenLocation != null)
		{
			snapshotPath = snapshotOpenLocation.getFile() + CoreAssetFactory.FILE_SEPARATOR + snapshotFolder +CoreAssetFactory.FILE_SEPARATOR+ snapshotFileName;  
	    }
    	return snapshotPath;
    }

    public AutoconnectView getAutoconnectView()
    {
        return view;
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent e) throws Exception
    {
        try
        {
            // Closes any open save chooser; returns true whenever close does not throw, and
            // rethrows unchanged any exception from close.
            if (saveChooser != null)
                saveChooser.close();
            return true;
        }
        catch (Exception e1)
        {
            throw e1;
        }
    }

    @Override
    public void connectionResumed() throws Exception
    {
        // Clearing retryPending here means a later fileset failure no longer takes the branch in
        // filesetTransferFailed that returns early.
        getAutoconnectView().setVisible(false);
        setRetryPending(false);
    }

    @Override
    public void connectionAborted() throws Exception
    {
        // Do nothing
    }

    /**
     * There are three cases: a snapshot being opened is only loaded and displayed; hardware
     * version 38 or later displays the view and starts a transfer only when
     * AutoConnectManager.verbose is true; anything else starts a transfer directly.
     */
    @Override
    public void execute()
    {
    	Snapshot snapshot = AppContext.getSnapshotManager();
    	if(snapshot.isSnapshotOpening())
    	{
    		// Uses the path fixed at construction, not one rebuilt from the current snapshot
    		// location.
    		getAutoconnectModel().load(snapshotPath);
            getAutoconnectView().display();
            return;
    	}
        else if (((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class).getHwVersion() >= 38)
        {
            getAutoconnectView().display();
            if(!AutoConnectManager.verbose)
            	return;
        }
        startAutoconnect();
    }

    public boolean isSnapshotSaving()
    {
        return snapshotSaving;
    }

    public void setSnapshotSaving(boolean pendingTest)
    {
        this.snapshotSaving = pendingTest;
    }

    public boolean isRetryPending()
    {
        return retryPending;
    }

    public void setRetryPending(boolean retryPending)
    {
        this.retryPending = retryPending;
    }
    
    /**
     * Checks the path computed at construction.
     */
    public boolean snapshotFileExists(){
    	File file = new File(snapshotPath);
    	return file.exists();
    }
    
    public FileContentModel getAutoconnectModel()
    {
    	return (FileContentModel) model;
    }

	/**
	 * When a snapshot save requested this transfer, the method resets the retry count, clears the
	 * flag and loads the content; a model update reported to modelUpdated wakes the waiting save
	 * thread. With verbose false it stops there and leaves the view alone. Otherwise it enables
	 * the buttons, loads the content and displays the view.
	 */
	public void fileTransferSucceeded(String remoteFilename, String localFilename) {
		if(isSnapshotSaving())
	    {
	        logger.debug(messages[7]);
	        retryCount = 0;
	        setSnapshotSaving(false);
	        getAutoconnectModel().load(remoteFilename);
	        if(!AutoConnectManager.verbose)
	        	return;
	    }
	    logger.debug(messages[6]);
	    getAutoconnectView().setButtonsEnabled(true);
	    getAutoconnectModel().load(remoteFilename);
	    getAutoconnectView().display();		
	}

	public void fileTransferFailed(String remoteFilename) {
	}
	
	/**
	 * Trace: retryCount values 0, 1 and 2 each schedule a retry, raising it to 1, 2 and 3; at 3 it
	 * gives up. With verbose true it falls through after resetting the count to 0, so it schedules
	 * a further retry with count 1.
	 */
	protected void scheduleRetry(){
		if(retryCount == MAX_RETRIES)
        {
            logger.debug(messages[13]);
			setSnapshotSaving(false);
			retryCount = 0;
			if(!AutoConnectManager.verbose)
				return;
        }
        if (retryCount < MAX_RETRIES)
        {
            retryCount++;
            retryTimer = new Timer();
            // A new Timer is created for each retry; RetryTask then calls requestSave on that
            // timer's thread.
            retryTimer.schedule(new RetryTask(this), RETRY_DELAY_MS);
        }
	}

	public void fileTransferStarted(String filename) {
	}

	public void fileTransferSucceeded(String filepath, String filename,
			int numberOfFiles) {
		// This overload goes through the same failure and retry handling as a fileset failure.
		filesetTransferFailed(numberOfFiles);
	}

	/**
	 * During a save with retryPending set and no retries yet, it stops saving instead of retrying.
	 * Otherwise a save schedules a retry. With verbose false, both of these branches skip the
	 * button and failure handling in the block.
	 */
	public void filesetTransferFailed(int numberOfFiles) {
        boolean success = AutoConnectManager.verbose;
		logger.debug(messages[10] + numberOfFiles);
        handled:
        {
	        if(isSnapshotSaving())
	        {
	        	if(isRetryPending() && retryCount == 0) 
	        	{
		            logger.debug(messages[11]);
					setSnapshotSaving(false);
					if(!success)
						break handled;
	        	}
	        	scheduleRetry();
				if(!success)
	        		break handled;
	        }

		    getAutoconnectView().setButtonsEnabled(true);
		    // showFailure is skipped only when numberOfFiles equals 87.
		    if(numberOfFiles != 87)
		    	getAutoconnectView().showFailure();
        }
		// While a save is waiting and a retry is scheduled, the model keeps its content.
		if(isRetryPending() && retryCount > 0)
    	{
			logger.debug(messages[9]);
        	return;
    	}
    	// The cast selects the String overload of load; the model is cleared, so save's content
    	// check fails.
    	getAutoconnectModel().load((String) null);
	}

	public void filesetTransferFinished() {
	}
	
	/**
	 * Returns one task name, whatever the level.
	 */
	@Override
	public Collection getSavingTasks(SnapshotService.Level level)
    {
        List l = new ArrayList();
        l.add(snapshotName);
        return l;
    }

    @Override
    public void save(final String url, final SnapshotService.Level snapshotLevel,
        final SnapshotListener sp)
    {
        // Runs on a background thread because saveAndWait blocks for up to a minute. The content
        // is written only if no transfer is still outstanding and the model has content. Otherwise
        // the failure status is reported and the save is finished. Both paths clear retryPending,
        // and saveToFile calls savingFinished.
        new BackgroundTask()
            {
                // Decoded with its own key; logged only on the failure path below.
                private final String text = decode("", 74, 119, 73, 112, 95);

                public Object doWork()
                {
                    setRetryPending(true);
                    sp.startTask(snapshotName, 7, SAVE_TIMEOUT_MS, isLocalisationRequired());
                    saveAndWait(snapshotLevel, sp);
                    if (!snapshotSaving && getAutoconnectModel().getContent() != null)
                    {
                        saveToFile(url, sp);
                        setRetryPending(false);
                    }
                    else
                    {
                        sp.updateTaskStatus(snapshotName, 9, isLocalisationRequired());
                        logger.error(text);
                        sp.savingFinished(AutoconnectController.this);
                        setRetryPending(false);
                    }

                    return null;
                }
            }.start();
    }

    /**
     * At AVAILABLE_DATA this returns at once, so save uses whatever content is already loaded.
     * Otherwise it requests a transfer unless one is outstanding, then waits up to 60000 ms. The
     * wait checks no condition, so any notifyAll on lock ends it, as does an interrupt, which only
     * prints the stack trace.
     */
    private void saveAndWait(SnapshotService.Level level, SnapshotListener listener)
    {
        int timeout = 60000;
        if (level == SnapshotService.Level.AVAILABLE_DATA)
        {
            return;
        }
        logger.debug(messages[12] + isSnapshotSaving());
        if (!isSnapshotSaving())
        {
            requestSave();
            setSnapshotSaving(true);
        }
        startProgressTimer(listener);
        synchronized (lock)
        {
            try
            {
                lock.wait(timeout);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        // Cancelled on every path out of the wait, so progress reports stop once waiting ends.
        progressTimer.cancel();
    }

    /**
     * Start timer for reporting saving progress. The timer is cancelled when waiting for the file ends or when the
     * saving is cancelled.
     */
    private void startProgressTimer(final SnapshotListener listener)
    {
        progressTimer = new Timer();
        // The first report comes 60 s after start, then one every 60 s on the timer's own thread.
        progressTimer.scheduleAtFixedRate(new ProgressTask(this, listener)
            ,SAVE_PERIOD_MS, SAVE_PERIOD_MS);
    }

    /**
     * Writes the string form of the model content as snapshotFolder/snapshotFileName under
     * tempRoot. savingFinished is called afterwards, whatever the outcome; the caller ensures the
     * content is not null.
     */
    private void saveToFile(String tempRoot, SnapshotListener listener)
    {		
        new SavingTask(new SaveErrorListener(snapshotName, isLocalisationRequired()))
        		.save(tempRoot, listener, new SavingLogger(logger, messages[8])
                ,new SavingReport(snapshotFolder,snapshotFileName,getAutoconnectModel().getContent().toString()));
        listener.savingFinished(this);
    }

    private class SaveErrorListener extends SnapshotErrorHandler
    {
        public SaveErrorListener(String name, boolean localisationRequired)
        {
            super(name, localisationRequired);
        }

        @Override
        public void handleFailure(SnapshotListener listener, SavingLogger result, String message)
        {
            // Sets state 9 on the real listener, then passes null instead of the listener to the
            // base handler.
            super.setState(listener, 9);
            super.handleFailure(null, result, message);
        }
        
        @Override
        public void handleException(SnapshotListener listener, SavingLogger result,
        		Exception e) {
        	// Insufficient disk space goes to the base handler with the real listener. With
        	// verbose true, it also falls through to the generic path below.
        	if(e instanceof InsufficientDiskSpaceException)
        	{
        		super.handleException(listener, result, e);
        		if(!AutoConnectManager.verbose)
        			return;
        	}
        	super.setState(listener, 9);
        	super.handleException(null, result, e);
        }
    }

    @Override
    public void cancel(SnapshotListener listener)
    {
        // The null check covers a cancel arriving before any save has started a progress timer.
        if (progressTimer != null)
            progressTimer.cancel();
        synchronized (lock)
        {
            // Wakes saveAndWait early. If the transfer is still outstanding, snapshotSaving stays
            // true and the woken save thread takes its failure branch.
            lock.notifyAll();
        }
        listener.savingCancelled(this);
        setRetryPending(false);
    }

    @Override
    public int getSavingPriority()
    {
        return 0;
    }

    @Override
    public boolean isLocalisationRequired()
    {
        // This false value is passed to every status report and to SaveErrorListener.
        return false;
    }

    @Override
    public void stopProcess(int snapshotActionMethod)
    {
    	
    }

    @Override
    public void modelUpdated(ModelEvent modelEvent)
    {
        // Any model event wakes every thread waiting in saveAndWait.
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    @Override
    public void snapshotLevelChanged(SnapshotService.Level s)
    {
        // Changes the saver registration only when online and not in demo mode. When removal is
        // chosen and verbose is true, the saver is added back straight away.
        if(!ConnInfoChecker.isOffline() && !ConnInfoChecker.isDemoMode())
        {
            // Without content at the available data level there is nothing to save
            if (((s == SnapshotService.Level.AVAILABLE_DATA) && getAutoconnectModel().getContent() == null)
                || AbstractSiteModel.isSavingBlocked())
            {
                AppContext.getSnapshotManager().removeSnapshotSaver(this);
                if (!AutoConnectManager.verbose)
                    return;
            }
            AppContext.getSnapshotManager().addSnapshotSaver(this);
        }
    }

	@Override
	public Object getModel() {
		return getAutoconnectModel();
	}

	@Override
	public ControllerResult getView() {
		return getAutoconnectView();
	}
}
