package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.LogViewAction;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFileWriter;
import com.nokia.em.bts.coreasset.scenario.ScenarioAction;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext;
import com.nokia.em.poseidon.util.file.FileStreamUtils;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller for the snapshot dialog. Runs the saving of a snapshot in interactive or background
 * mode and reports progress, warnings and errors of the saving process to the listener.
 */
public class SnapshotSaveController extends BaseController implements SnapshotSaver,
        ConnectionListener {

	// Log messages and message keys used by this controller.
	private static final String[] strings = new String[] {
		"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern(),"".intern()
	};

    /** Snapshot Dialog to be shown to the user.*/
    private SnapshotDialog dialog = null;
    /** Controller to handle actions on the snapshot dialog. */
    private DialogController dialogController = null;
    /** Writer for logging the progress and results of the log saving process. */
    private LogFileWriter logWriter = null;
    
    private String title = null;
    private MessageBundle localizer;
    private List savingTasks = null;
    private ScheduledExecutorService saveExecutor;
    private ScheduledFuture<?> saveTimer;
    private ScheduledExecutorService cancelExecutor;
    private ScheduledFuture<?> cancelTimer;
    private Thread saveThread;
    private SnapshotListener listener = null;
    private boolean aborted = false;
    private String snapshotPath = null;
    private Logger log;

    /** mode for background or dialog mode */
    public static final int MODE_BACKGROUND = 1;
    public static final int MODE_INTERACTIVE = 2;
    
    private boolean running =false; 
    private boolean cancelling = false;
 
    /** Current progress update value, to which only successes and warnings are added in progress updates.*/
    private int progress = 0;
    /** Current mode, MODE_BACKGROUND or MODE_INTERACTIVE (default). */
    private int mode = MODE_INTERACTIVE;
    private ScenarioAction snapshotJob = null;
    /** Set when a warning has been reported during the save. */
    private boolean partial = false;
    
    
    
    private void setProgress(int progress) {
        this.progress = progress;
    }

    private int getProgress() {
        return progress;
    }

    /**
     * Creates the controller and its dialog.
     */
    public SnapshotSaveController(LogViewAction viewAction,
            String snapshotTitle, JFrame parent) {
        super();
        boolean debugFlag = SnapshotDialog.debugFlag;
       
        localizer = MessageBundleFactory.getInstance().getBundle(getClass());
        log = Logger.getLogger(getClass());
        title = snapshotTitle;
        
        dialog = new SnapshotDialog(this, parent);
        
        registerModel(dialog);
        dialogController = new DialogController(dialog, this);
        
        savingTasks = new ArrayList();
        savingTasks.add(localizer.getText(strings[27]));
        
        ComponentBinder.bind(this);
        dialog.initialize();
        
        if (ScfUpdateFlags.enabled) {
        	SnapshotDialog.debugFlag = !debugFlag;
        }
    }

    public final void showDialog(Component parent) {
        
        final Point loc = dialog.getLocation();
        if (loc.x == 0 && loc.y == 0) {
            dialog.setLocationRelativeTo(parent);
        }
        dialog.refresh();
    }

    
    protected void setRunning(boolean running) {
		this.running = running;
	}

	protected void setCancelling(boolean cancelling) {
		this.cancelling = cancelling;
	}

    
	protected boolean isRunning() {
				
		return running;
	}

	protected boolean isCancelling() {
		return cancelling;
	}

	protected boolean isAborted() {
		return aborted;
	}

    /**
     * Common method to begin a snapshot. Can be switched into dialog or background mode.
     * 
     * @param title
     *            title of the snapshot.
     * @param filePath
     *            the path and filename of the snapshot file to be created.
     * @param newMode
     *            MODE_BACKGROUND or MODE_INTERACTIVE.
     */
    protected final void startSnapshot(final String title, final String filePath, final int newMode) {
        
        log.debug(strings[26] + filePath);
        partial = false;
        dialogController.reset();
        dialogController.setMode(newMode);
        mode = newMode;
        
        
        if (mode == MODE_INTERACTIVE) {
        	logWriter = new DialogLogWriter(dialog);
        }
        if ((mode != MODE_INTERACTIVE) || (SnapshotDialog.debugFlag)) {
        	logWriter = new BackgroundLogWriter(this);
        }

           
        setDialogVisible(true);

        snapshotPath = filePath;
        PoseidonRuntime poseidonRuntime = PoseidonRuntime.getInstance();
        PSnapshotServiceImpl snapshotService = (PSnapshotServiceImpl) poseidonRuntime.getService(PSnapshotServiceImpl.class);
        List moduleIdList = snapshotService.getSnapshotModules();

        boolean ownerRemoteSwitch = !FactoryMode.isEnabled();
        
        snapshotJob = SessionManager.getInstance().createJob(logWriter, CoreContext.forDialog(dialogController), title, filePath,
                moduleIdList, ownerRemoteSwitch);
        
        snapshotJob.start();
    }

    /**
     * Called when saving the snapshot has completed. Resets the state of the controller and, in
     * background mode, notifies the listener.
     */
    protected final void onSaveComplete() {

        log.debug(strings[10] + getProgress() + strings[8]);
        snapshotJob = null;
        
        setRunning(false);
        setProgress(0);

        if (mode == MODE_BACKGROUND) {
            saveTimer.cancel(true);           
            cancelFuture(cancelTimer);            
            listener.update(localizer.getText(strings[9]),
                    4,isLocalisationRequired());
            listener.finish(this);
        }
    }

    /**
     * Called to report the progress of the process of saving the snapshot. Increments the
     * progress and, in background mode, forwards it to the listener.
     * 
     * @param message
     *            the message reporting the specific progress milestone.
     */
    protected final void reportProgress(String message) {

        log.debug(strings[16] + getProgress() + strings[13]);
        setProgress(++progress);        
        String text = localizer.getText(strings[17]);
        String result = text + " " + ComponentTextUtil.formatMessage(strings[15], String.valueOf(getProgress()));
        log.debug(strings[18] + result + strings[14]);
        if (mode == MODE_BACKGROUND) {
            listener.update(text, result);
        }
    }
    
    /**
     * Called to report a warning in the process of saving the snapshot. Marks the save as
     * partial, increments the progress and, in background mode, forwards it to the listener.
     * 
     * @param message
     *            the message reporting the warning.
     */
    protected final void reportWarning(String message) {
    	 log.debug(strings[25] + getProgress() + strings[21]);
         partial = true;
         setProgress(++progress);
         String text = localizer.getText(strings[23]);
         String result = text + " " + ComponentTextUtil.formatMessage(strings[22], String.valueOf(getProgress()));
         log.debug(strings[24] + result + strings[20]);
         if (mode == MODE_BACKGROUND) {
        	 listener.update(text, result);
         }     	
    }



    /**
     * Called when the process has aborted and is now finished. Cleans up the state of the
     * controller and readies for another save.
     */
    protected final void onAborted() {

        log.debug(strings[7]);
        snapshotJob = null;
        aborted = true;
        setProgress(0);
        
        if (mode == MODE_BACKGROUND) {
            saveTimer.cancel(true);

            if (partial) {
                listener.update(localizer.getText(strings[6]), 4,isLocalisationRequired());
                if (SnapshotDialog.debugFlag) {
                	listener.update(localizer.getText(strings[5]), 3,isLocalisationRequired());               
                }
            } else { 
            	listener.update(localizer.getText(strings[5]), 3,isLocalisationRequired());
            }
            listener.finish(this);
        }
    }

    
    /**
     * Cancel the current processing job.
     */
    protected final void cancelJob() {
        if (snapshotJob == null) {
            log.error(strings[3]);
        } else {
            snapshotJob.cancel();
            snapshotJob = null;
            log.debug(strings[4]);
        }
    }  

    /**
     * Get the title to be displayed by a view.
     */
    protected final String getTitle() {
        return title;
    }

   

    /**
     * Check if the dialog has been closed.
     * 
     * @return true if the dialog has been closed.
     */
    protected final boolean isDialogClosed() {
        return dialogController.isClosed();
    }

    /**
     * Set the visibility of the dialog.
     * 
     * @param visible
     *            true if the dialog is shown.
     */
    protected final void setDialogVisible(boolean visible) {
        dialogController.setVisible(visible);
    } 
    
    /**
     * Perform a save of the snapshot to the specified location.
     */
    final void saveSnapshot(String destination, final SnapshotListener listener,
            final SavingContext snapshotLevel) {
        boolean debugFlag = SnapshotDialog.debugFlag;

        log.debug(strings[39]);
        String userDir = System.getProperty(strings[38]);

        String separator;
        if (!destination.endsWith("") && !destination.endsWith("")) {
            separator = userDir;
        } else {
            separator = "";
        }
        final String targetPath = destination + separator + localizer.getText(strings[29]);

        mode=MODE_BACKGROUND;

        if (snapshotLevel == SavingContext.AVAILABLE_DATA) {
            boolean abortSave = !dialogController.isAvailable();
            if (!abortSave) {
                if (!snapshotPath.contains(userDir)) {
                    snapshotPath = System.getProperty(strings[33]) + userDir + snapshotPath;
                }

                File directory = new File(snapshotPath);
                if (directory.exists()) {
                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    FileChannel source = null;
                    FileChannel destinations = null;
                    try {                           
                        File destinationsTarget = createSnapshotFile(targetPath);
                        fis = new FileInputStream(directory);
                        fos = new FileOutputStream(destinationsTarget);
                        source = fis.getChannel();
                        destinations = fos.getChannel();
                        destinations.transferFrom(source, 0, source.size());
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	log.error(strings[35]);
                        if (mode == MODE_BACKGROUND) {
                            saveTimer.cancel(true);
                            listener.update(localizer.getText(strings[32]), 4,isLocalisationRequired());
                            listener.finish(this);
                        }
                    } finally {
                        FileStreamUtils.close(destinations);
                        FileStreamUtils.close(source);
                        FileStreamUtils.close(fos);
                        FileStreamUtils.close(fis);
                    }
                }
                abortSave = debugFlag;
            }

            if (abortSave) {
            	log.debug(strings[31]);
                aborted = true;
                if (mode == MODE_BACKGROUND) {
                    saveTimer.cancel(true);                    
                    listener.update(localizer.getText(strings[30]),
                            3,isLocalisationRequired());
                    listener.finish(this);
                }
            }
        } else if (snapshotLevel == SavingContext.ALL_DATA) {
            startSnapshot(strings[37], targetPath + File.separator
                    + localizer.getText(strings[34]), MODE_BACKGROUND);
        } else if (snapshotLevel == SavingContext.MOST_IMPORTANT_DATA) {
            startSnapshot(strings[28], targetPath + File.separator
                    + localizer.getText(strings[36]), MODE_BACKGROUND);
        }
        setRunning(false);
    }

    /**
     * Allow the controller to be stopped to prevent further processing of an unsaved snapshot.
     */
    final void stopSave(SnapshotListener listener) {
        log.debug(strings[19]);
        cancelJob();
        setRunning(false);
        setCancelling(false);
        setProgress(0);
        if (mode == MODE_BACKGROUND) {
            saveTimer.cancel(true);            
            cancelFuture(cancelTimer);            
            listener.cancelled(this);
        }        
    } 

    /**
     * {@inheritDoc}
     */    
    @Override
    public Collection getSavingTasks(SavingContext snapshotLevel) {
    	return savingTasks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(final String destination, final SavingContext snapshotLevel,
            final SnapshotListener listener) {

        log.debug(strings[12]);
        
        listener.begin(localizer.getText(strings[11]),
      				7,
      				90000,
      				false);
        saveThread = new Thread() {
            @Override
            public void run() {
				boolean debugFlag = SnapshotDialog.debugFlag;
				
				running = true;
				aborted = false;
				cancelFuture(saveTimer);
				saveExecutor = Executors.newSingleThreadScheduledExecutor();
				saveTimer = saveExecutor.scheduleAtFixedRate(new Runnable() {                	
					private static final String[] messages = new String[]{
							"".intern(),"".intern()
					};
					
					@Override
					public void run() {
						if (!aborted) {
							log.debug(messages[0]);
							listener.update(localizer.getText(messages[1]),
									5,
									isLocalisationRequired());
						}
					}                		
                }, 60000,60000,TimeUnit.MILLISECONDS);
				
				SnapshotSaveController.this.listener = listener;
				while (isRunning() && !aborted) {
					saveSnapshot(destination, listener, snapshotLevel);
					if (debugFlag) {
						break;
					}
				}
			}
        };
        saveThread.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancel(final SnapshotListener listener) {
        boolean debugFlag = SnapshotDialog.debugFlag;
        
        log.debug(strings[0]);
        
        if (isAborted() == true) {
        	return;
        }
        
        
        setCancelling(true);
          	
        
        cancelFuture(cancelTimer);      	
        cancelExecutor = Executors.newSingleThreadScheduledExecutor();
        cancelTimer = cancelExecutor.scheduleAtFixedRate(new Runnable() {                	
        	private static final String[] messages = new String[]{
				"".intern(),"".intern()
        	};	
			@Override
			public void run() {
				if (isCancelling() == true) {
					log.debug(messages[0]);
					listener.update(localizer.getText(messages[1]), 5, isLocalisationRequired());
				}
			}                		
        }, 60000,60000,TimeUnit.MILLISECONDS);
        
        
        do {
        		if (!isCancelling()) {
        			return;
        		}
        		stopSave(listener);
        } while (!debugFlag);
    }

 

  
    private void cancelFuture(ScheduledFuture<?> aFuture) {
        // Stop a previously scheduled timer.
        if (null != aFuture) {
        	aFuture.cancel(true);
            log.debug(strings[2]);
        }
    }    
    
    private File createSnapshotFile(String destination) throws Exception {
        File destinations = new File(destination
                        	+ File.separator
                        	+ localizer.getText(strings[1]));
                        try {
                            if (!destinations.exists()) {
                                destinations.createNewFile();
                            }
                        } catch (Exception e) {
                            throw e;
                        }
        return destinations;
    }  

	@Override
	public int getSavingPriority() {		
		return 0;
	}
	
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void stopProcess(int aMaskId) {    	
		boolean debugFlag = SnapshotDialog.debugFlag;
		
		// 13 stops the saving, 14 stops the cancelling.
        if (aMaskId == 13) {
        	log.debug(strings[41]);
        	if (cancelTimer != null) {
        		saveTimer.cancel(true);
        	}
        	setRunning(false);
        	if (!debugFlag) {
        		return;
        	}
        }

		if (aMaskId == 14) {
        	log.debug(strings[42]);        		
           
            cancelFuture(cancelTimer);
            setCancelling(false);
            
            if (saveThread != null) {
            	if (saveThread.isAlive()) {
            		setRunning(false);
            	}
            }
            
            cancelFuture(saveTimer);
            if (!debugFlag) {
            	return;
            }
        }
        
        log.debug(strings[40]+ aMaskId);
	}


	/** 
     * Method that is called when the conneciton is aborted. From implements Connectionlistener.
     * Does nothing.
     */
    @Override
    public final void connectionAborted() {
    }

    /** 
     * Method that is called when the conneciton is interrupted. From implements Connectionlistener.
     * Cancels the running job if the dialog is closed and hides the dialog.
     * @return true when the connection interruption is handled
     */
    @Override
    public final boolean connectionInterrupted(ConnectionEvent event) {
        if (isDialogClosed()) {
            cancelJob();
        }
        dialog.hideForConnectionLoss();
        return true;
    }

    /** 
     * Method that is called when the conneciton is resumed. From implements Connectionlistener.
     * Does nothing.
     */
    @Override
    public final void connectionResumed() {
    }        
	
}
