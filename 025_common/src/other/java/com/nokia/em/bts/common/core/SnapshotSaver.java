package com.nokia.em.bts.common.core;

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

import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.em.poseidon.util.file.FileOutput;
import com.nokia.em.poseidon.util.file.FileUtils;

/** This class is responsible for saving the BTS snapshot
 * 
 * Both saving and cancel operations run as separate threads, each watched by a timer.
 * The timers are stopped in <code>stopProcess()</code> when the server sends
 * the operation code 13 or 14.
 * 
 * This class is a singleton.
 *
 */
public final class SnapshotSaver implements com.nokia.em.bts.rp.master.snapshot.SnapshotSaver
{

    /**
     * SnapshotStore object in which Snapshot operation data is stored
     */
    private SettingsRegistry snapshotStore;
    
    /**
     * list of current saving tasks
     */
    private List savingTasks = null;
    /**
     * Timer to monitor the save task
     */
    private Timer saveTimer = null;
    /**
     * Timer to monitor the cancel operation
     */
    private Timer cancelTimer = null;
    private Translator messages;
    private static SnapshotSaver instance = new SnapshotSaver();
    private static final int TIMEOUT = 20000;

    private Thread saveThread;
    private Thread cancelThread;
    private boolean fileWritten = false;
    private boolean saveFailed = false;
    private boolean running = false;
    private boolean cancelRunning = false;
    private Logger logger;
    /**
     * Method returns the instance of SnapshotSaver object
     * @return SnapshotSaver instance
     */        
    static SnapshotSaver getInstance()
    {
        return instance;
    }

    /**
     * Constructor registers itself as a snapshot saver.
     */
    private SnapshotSaver()
    {
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        logger = Logger.getLogger(this.getClass());
        savingTasks = new ArrayList();
        savingTasks.add(getTaskName());
        CoreContext.getInstance().addSnapshotSaver(this);
    }
        
    private String getTaskName() 
    {
        return messages.translate("");
    }

    /**
     * Method for updating snapshotStore. Also sets the file name of the new snapshotStore.
     * @param snapshotStore new snapshotstore
     */
    void setSnapshotStore(SettingsRegistry snapshotStore)
    {
        this.snapshotStore = snapshotStore;
        this.snapshotStore.setFileName(messages.translate(""));
    }
    
    /**
     * Method checks if Snapshot file has already been written.
     * @return <code>true</code> with writing of file is finished, <code>false</code> when not
     */    
    protected boolean isFileWritten()
    {
    	return fileWritten;
    }
    
    /**
     * Method sets if save operation process is running
     * @param state state of the save operation process, <code>true</code> for running, <code>false</code> for not
     */
    protected void setRunning(boolean state)
    {
    	running = state;
    }
    
    /**
     * Method sets if cancel operation process is running
     * @param state state of the cancel operation process, <code>true</code> for running, <code>false</code> for not
     */
    protected void setCancelRunning(boolean state)
    {
    	cancelRunning = state;
    }

    /**
     * Method for checking if save operation is running
     * @return <code>true</code> for running, <code>false</code> for not
     */    
    protected boolean isRunning()
    {
    	return running;
    }
    /**
     * Method for checking if cancel operation is running
     * @return <code>true</code> for running, <code>false</code> for not
     */        
    protected boolean isCancelRunning()
    {
    	return cancelRunning;
    }
    /**
     * Method for preparing ouput settings. First check if snapshotStore exists and set it for the
     * factory of current BTS. 
     * In the last line SnapshotSaver sets the ouput file of the snapshotStore. 
     */    
    void initOutput()
    {
        AbstractBTSFactory factory = FeatureFlags.getInstance().getCurrentFactory();
        if(factory != null)
        {
            factory.setSnapshotStore(snapshotStore);
        }
        getSnapshotStore().setOutputFile(new File(messages.translate("")));
    }
    
    /**
     * Method for writing snapshot. Creates the snapshot folder under the given path and, while
     * saving is running, the snapshot file in it, and sets it as the output of the snapshotStore.
     * Progression is reported via <code>SnapshotCallback</code>. When saving is
     * complete the save timer is stopped and <code>SnapshotCallback</code> is notified via saveCompleted.
     * 
     * @param path path under which the snapshot is written
     * @param callBack SnapshotCallback that handles feedback to user
     */
     void writeSnapshot(final String path, final SnapshotCallback callBack)
    {
        AbstractBTSFactory factory = FeatureFlags.getInstance().getCurrentFactory();
        if(factory != null)
        {
            factory.setSnapshotStore(snapshotStore);
        }
        final SettingsRegistry store = getSnapshotStore();
        OutputStream stream  = null;
        FileOutput output = null;
        File directory = null;
        try
        {
        	String pathSeparator = "";
        	if(!path.endsWith("") && !path.endsWith("")) pathSeparator = File.separator;
        	String newPath = path + pathSeparator + messages.translate("");
        	directory = new File(newPath);
        	boolean dirCreated = directory.mkdir();
        	if(!dirCreated)
        	{
        		logger.error("" + newPath);
        	}
        	if(isRunning())
        	{
        		String name = messages.translate("");
        		File file = new File(newPath + File.separator + name);
        		if(!file.exists())
        		{
        			boolean created = file.createNewFile();
        			if (!created) logger.error("" + file.getPath());
        		}
                output = new FileOutput(file);
                stream = new BufferedOutputStream(output);
                store.setOutputStream(stream);
                fileWritten = true;
                callBack.taskUpdated2(getTaskName(), 8, isLocalisationRequired());
                logger.debug("");
        	}
        }
        catch(IOException e)
        {
        	saveFailed = true;
        	logger.error("", e);
        	callBack.taskUpdated2(getTaskName(), 4, isLocalisationRequired());
        }
        finally
        {
        	FileUtils.close(output);
        	if (stream != null) {
        		try {
					stream.close();
				} catch (IOException e) {
					logger.debug("");
				}
        	}
        }
        saveTimer.stop();
        setRunning(false);
        callBack.saveCompleted2(this);           
    }
    
    /**
     * Method for accessing SnapshotStore
     * 
     * @return snapshotStore that was recently used in the saving process
     */
    public SettingsRegistry getSnapshotStore()
    {
        return snapshotStore;
    }            
	public void cancelSave(SnapshotCallback callBack)
	{
		setRunning(false);
		setCancelRunning(false);
        saveTimer.stop();
        cancelTimer.stop();
		callBack.saveCancelled2(this);
	}
    
    public Collection getSavingTasks(SnapshotContext context) 
    {
        return savingTasks;
    }

    public void save(final String path, SnapshotContext context, final SnapshotCallback listener)
    {
	    	listener.taskStarted2(getTaskName(), 7, 15000, false);
	    	saveThread = new Thread(){
	    		public void run(){
	    			boolean testing = CoreContext.loopOnce;
	    			setRunning(true);
	    			saveTimer = new Timer(TIMEOUT,new ActionListener()
	    			{
	    				public void actionPerformed(java.awt.event.ActionEvent evt)
	    				{
	    					if (saveFailed)
	    					{
	    						setRunning(false);
	    						if (!CoreContext.loopOnce) return;
	    					}
	    					listener.taskUpdated2(getTaskName(), 5, isLocalisationRequired());
	    				}
	    			});
	    			saveTimer.start();
	    			while ((isRunning())){
	    				writeSnapshot(path, listener);
	    				if (testing) break;
	    			}
	    		}
	    	};
	    	saveThread.start(); 
    	}

    public void cancel(final SnapshotCallback callBack) 
    {
    	if (!isFileWritten())
    	{
    		cancelThread = new Thread(){
    			public void run(){
    				boolean testing = CoreContext.loopOnce;
    				
    				setCancelRunning(true);
    				cancelTimer = new Timer(TIMEOUT,new ActionListener()
    				{
    					public void actionPerformed(java.awt.event.ActionEvent evt) {
    						callBack.taskUpdated2(getTaskName(), 5, isLocalisationRequired());
    					}
    				});
    				cancelTimer.start();
    				while (isCancelRunning())
    				{
    					cancelSave(callBack);
    					if (testing) break;
    				}
    			}
    		};
    		cancelThread.start();
    	}
    }

    public int getSavingPriority() 
    {
    	return 2;
    }
    public boolean isLocalisationRequired(){
    	return false;
    }
        
    /**
     * Method for stopping the timers. Method receives operation code from the server
     * and stops timers corresponding. For saving functionality the timer is stopped when the 
     * server sends response code 13. When the response code is 14 the cancel timer and,
     * if still running, the save timer are stopped.
     * 
     * @param opcode code from the server
     */
    public void stopProcess(int opcode)
    {
    	boolean testing = CoreContext.loopOnce;

        if(opcode == 13)
        {      
            	saveTimer.stop();
            	setRunning(false);
        		if (!testing) return;
        }
        if(opcode == 14)
        {
                cancelTimer.stop();
                setCancelRunning(false);
                if (saveThread != null && saveThread.isAlive()) setRunning(false);
                if (saveTimer == null || !saveTimer.isRunning()) return;
                saveTimer.stop();
                if (!testing) return;
        }
        logger.debug("" + opcode);
    }
}
