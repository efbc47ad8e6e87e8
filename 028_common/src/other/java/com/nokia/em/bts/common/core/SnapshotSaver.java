package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.rp.master.snapshot.MasterSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotLevel;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.em.poseidon.util.file.FileStreams;
import com.nokia.em.poseidon.util.file.SafeFileOutputStream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Snapshot saver writing the current BTS archive into the snapshot directory.
 */
public final class SnapshotSaver implements SnapshotSavable
{
	private ArchiveWriter snapshotArchive;
	
	/**
     * The list of the saving tasks
     */
	private List savingTasks = null;
	/** The snapshot save timer. */
	private Timer saveTimer = null;
	/** The snapshot cancel timer. */
	private Timer cancelTimer = null;
	/** This component's translations */
	private Translator messages;
	/** This component's single instance */
	private static SnapshotSaver instance;

	/** The timeout for threads. */
	private static final int TIMEOUT_MILLIS = 20 * 1000;
	/** Thread to save snapshot */
	private Thread saveThread;
	/** Thread to cancel snapshot */
	private Thread cancelThread;
	/** Boolean to store if the snapshot was already saved */
	private boolean saved = false;
	/** Boolean to store if the snapshot save failed */
	private boolean saveFailed = false;
	/** Boolean to store if the snapshot saving is in progress */
	private boolean saveInProgress = false;	
	/** Boolean to store if the snapshot cancelling is in progress */
	private boolean cancelInProgress = false;
	/** The logger */
	private Logger logger;
    
	static SnapshotSaver getInstance(){
		return instance;
	}
	
	/**
	 * Instantiate the snapshot manager and initialise the data
	 */
  	private SnapshotSaver() {
  		/*Initialise the logger and the translator*/
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
    	logger=Logger.getLogger(getClass());
  		// Initialise the tasks container
  		savingTasks = new ArrayList();
    	// Add the task list
  		savingTasks.add(getTaskLabel());
  		// Add the snapshot saver linked to this manager
  		MasterSnapshot snapManager=CoreContext.getSnapshotManager();
  		snapManager.addSnapshotSaver(this);
  	}

    /**
     * Gets the task label.
     * 
     * @return the task label
     */
    private String getTaskLabel() {
        return messages.translate(MESSAGES[0]);
    }
    
	/**
     * @param archive the snapshot archive to set
     */
    void setSnapshotArchive(ArchiveWriter archive) {
    	this.snapshotArchive = archive;
    	snapshotArchive.setArchiveName(messages.translate(MESSAGES[12]));
    }

    /**
     * Check whether the snapshot has been saved
     * @return true if the snapshot has been saved
     */
    protected boolean isSaved() {
    	return saved;
    }
	/**
     * Sets the saving flag
     * 
     * @param flag
     *            the flag
     */
    protected void setSaveInProgress(boolean flag) {
        this.saveInProgress = flag;
    }
	/**
     * Sets the cancelling flag
     * 
     * @param flag
     *            the flag
     */
    protected void setCancelInProgress(boolean flag) {
        this.cancelInProgress = flag;
    }
    /**
     * Is save in progress
     * 
     * @return true while the snapshot saving is in progress
     */
    protected boolean isSaveInProgress() {
        return saveInProgress;
    }

    /**
     * Is cancel in progress
     * 
     * @return true while the snapshot cancelling is in progress
     */
    protected boolean isCancelInProgress() {
        return cancelInProgress;
    }
	
	/**
	 * Initialise the BTS factory with the snapshot archive
	 * and set the archive file.
	 */
	void initArchive() {
		/*Attach the snapshot archive to the current factory*/
		BTSFactory brf = FactoryFlags.getInstance().getCurrentFactory();
		if(null != brf){
			brf.setViewListener(snapshotArchive);
		}
		getSnapshotArchive().setFile(new File(messages.translate(MESSAGES[1])));
		
	}

	/**
	 * Write the current snapshot into the snapshot directory.
	 * If an I/O error occurs, a failed state is sent through the listener.
	 * <p>
	 * Once the snapshot is generated successfully, the success state is sent through 
	 * the listener.
	 * <p>
	 */
	void writeSnapshot(String dir, SnapshotListener listener) {
		//Attach the snapshot archive to the current factory
		BTSFactory brf = FactoryFlags.getInstance().getCurrentFactory();
		if(null != brf){
			brf.setViewListener(snapshotArchive);
		}
		/*Open the output stream into the snapshot file and write into it the snapshot archive*/
		OutputStream output = null;
		SafeFileOutputStream safeStream = null;
		ArchiveWriter archive=getSnapshotArchive();
		// each way out of the try block reports a failed close with its own message
		String closeErrorMessage = MESSAGES[3];
		try {
			String separator;
			if(dir.endsWith("")||dir.endsWith("")){
				separator="";
			}
			else{
				separator=File.separator;
			}
			String dirPath = dir + separator + messages.translate(MESSAGES[5]);
			File dirFile = new File(dirPath); 
			if(!dirFile.mkdir()){
				logger.error(MESSAGES[6] + dirPath);
			}
			if(isSaveInProgress()){
				/*Create the file and open a safe output stream*/
				File file = new File(dirPath +File.separator+ messages.translate(MESSAGES[4]));
				if(!file.exists()){
					if(!file.createNewFile()){
						logger.error(MESSAGES[8] + file.getPath());
					}
				}
				safeStream = new SafeFileOutputStream(file);
				output =new BufferedOutputStream(safeStream);
				/*Write the archive into the specified destination*/
				archive.write(output);
				saved =true;
				listener.notifyStatus(getTaskLabel(), 8,isLocalisationRequired());
				logger.debug(MESSAGES[11]);
			}
			closeErrorMessage = MESSAGES[10];
		} catch (IOException e) {
			saveFailed=true;
			logger.error(MESSAGES[9], e);
			listener.notifyStatus(getTaskLabel(), 4,isLocalisationRequired());
			closeErrorMessage = MESSAGES[7];
		} finally {
			FileStreams.closeQuietly(safeStream);
			if (null != output) {
				try {
					output.close();
				} catch (IOException e) {
					logger.debug(closeErrorMessage);
				}
			}
		}
		saveTimer.stop();
		setSaveInProgress(false);
  		/*Send the snapshot manager that the snapshot saving is done*/
		listener.writingFinished(this);

	}
	public ArchiveWriter getSnapshotArchive() {
		return snapshotArchive;
	}

	/**
	 * Aborts the snapshot save
	 */
	public void abortSave(SnapshotListener listener) 
	{
		setSaveInProgress(false);
		setCancelInProgress(false);
		saveTimer.stop();
		cancelTimer.stop();
		listener.cancellingFinished(this);
	}
	/*—————————————————————————————————————————————————————————————————————————*/
	/*—————————————————————————————————————————————————————————————————————————*/
	/* Implements the SnapshotSavable interface
	/*—————————————————————————————————————————————————————————————————————————*/
	/*—————————————————————————————————————————————————————————————————————————*/
	/**
     * To find out tasks of the writer
     * 
     * @return a {@link java.util.Collection Collection} of {@link java.lang.String String}
     *       listing the writer's collecting tasks
     */
	public Collection getSavingTasks(SnapshotLevel arg0) 
	{
		return savingTasks;
	}
	/**
     * This method is called to start the writing process. It returns immediately;
     * the writing runs in its own thread until the saving is no longer in progress.
     * 
     * @param dir
     *            the full path of the snapshot destination directory.
     * @param arg2
     *            the listener notified of this writer's partial or final writing results.
     */
	public void save(final String dir, SnapshotLevel arg1, final SnapshotListener arg2) 
	{
		//Inform the snapshot manager about the saving task
		final SnapshotListener listener = arg2;
		listener.notifyTimedStatus(getTaskLabel(), 7,15000,false);
		saveThread = new Thread() {
                  public void run() {
                	  setSaveInProgress(true);
                	  saveTimer = new Timer(TIMEOUT_MILLIS, new ActionListener() {
                		  
						public void actionPerformed(ActionEvent e) {
							if(saveFailed)
							{
								setSaveInProgress(false);
								return;
							}
							listener.notifyStatus(getTaskLabel(), 5,isLocalisationRequired());
						}
					});
              		
                	  saveTimer.start();
                	  while (isSaveInProgress()) {
                		  writeSnapshot(dir, listener);                
                	  }
                  }
			};
			saveThread.start();		
	}

	/**
     * Cancels the snapshot saving unless the snapshot has already been saved.
     * The cancellation runs in its own thread until it is no longer in progress.
     * 
     * @param sp
     *            the listener listening to the writer's cancellation.
     */
	public void cancel(final SnapshotListener sp) 
	{
		if(!isSaved())
		{
			cancelThread = new Thread() {
                public void run() {
              	  setCancelInProgress(true);
              	  cancelTimer = new Timer(TIMEOUT_MILLIS, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							sp.notifyStatus(getTaskLabel(), 5,isLocalisationRequired());
						}
					});
            		
              	  cancelTimer.start();
              	  while (isCancelInProgress()) {
            		  abortSave(sp);   
              	  }
                }
			};
			cancelThread.start();
		}
	}

	/**
	 * The saving priority.
	 * 
	 * @return the priority: 2
	 */
	public int getSavingPriority() {
		return 2;
	}
	
	public boolean isLocalisationRequired() {
		return false;
	}
	
	public void stopProcess(int arg0)
	{
		/*13 stops the saving*/
		if (arg0 == 13){ 
			saveTimer.stop();
			setSaveInProgress(false);
			return;
		}

		if (arg0 == 14) {
			/*14 stops the cancelling and any saving still running*/
			cancelTimer.stop();
			setCancelInProgress(false);
			if(null != saveThread && saveThread.isAlive()){
				setSaveInProgress(false);
			}
			if(saveTimer != null && saveTimer.isRunning()){
				saveTimer.stop();
			}
			return;
		}
		logger.debug(MESSAGES[2] + arg0);
	}
	/**
	 * The snapshot messages
	 */
	private final static String[] MESSAGES=new String[] { 
	/*0*/	decode(""), 
	/*1*/	decode(""), 
	/*2*/	decode(""),
	/*3*/	decode(""),
	/*4*/	decode(""), 
	/*5*/	decode(""), 
	/*6*/	decode(""),
	/*7*/	decode(""),
	/*8*/	decode(""),
	/*9*/	decode(""), 
	/*10*/	decode(""),
	/*11*/	decode("") ,
	/*12*/	decode("")	
	};

	/* The single instance is created once the messages are available */
	static {
		instance = new SnapshotSaver();
	}

	/**
	 * Unmasks a stored message by XORing each character with a five-value key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 94;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	
}
