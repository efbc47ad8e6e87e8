package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.Factory;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.frameworks.i18n.I18nContext;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.services.snapshot.data.SnapshotData;
import com.nokia.em.poseidon.util.DataNode;
import com.nokia.em.poseidon.util.file.CheckedFileOutputStream;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

/**
 * This class saves and restores the data node of Poseidon's session snapshot
 * and takes part in saving and cancelling of a snapshot.
 */
public final class SnapshotSaver implements SnapshotSavable { //NOPMD
    
    /** Data node which contains saver's snapshot content. */
    private DataNode data;
    
    /** Holds the savable task list.*/
    private List savingTasks = null;
    
    /** Timer to ensure, if saving operation took longer than timeoutMillis, 
     * the task gets declared as failed.*/
    private Timer saveTimer = null; 
    
    /** Timer to ensure, if cancelling operation took longer than timeoutMillis, 
     * the progressbar for cancelling gets finished nevertheless.*/
    private Timer cancelTimer = null;
    
    /** Field representing the properties/messages interface. */
    private Messages messages = I18nContext.getContext().getMessages(getClass());
    
    /** Encoded message keys and log texts, decoded when the class is loaded. */
    private static final String[] TEXTS = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    });
    
    /** An instance of class SnapshotSaver. */
    private static SnapshotSaver instance = new SnapshotSaver();
    
    /** Default timeout in milliseconds. */
    private static final int timeoutMillis = 20000;
    
    /** Holds the thread for the task of saving. */
    private Thread saveThread;
    /** Holds the thread for the task of cancelling. */
    private Thread cancelThread;
    
    /** Indicates whether snapshotsaver was saved or not.*/
    private boolean saved = false;
    /** Indicates whether snapshotsaver has failed or not.*/
    private boolean failed = false;
    /** Indicates that snapshot was requested.*/
    private boolean saveRequested = false;
    /** Indicates that cancelling was requested.*/
    private boolean cancelRequested = false;
    
    /** Field holding the logger instance. */
    private Logger logger = Logger.getLogger(getClass());
    
    /**
     * Decodes the given texts, each character being XORed with a key
     * cycling over five values.
     * @param encoded the encoded texts
     * @return the decoded texts
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
    
    /** Instance of SnapshotSaver is obtained.
     * @return instance. */
    static SnapshotSaver getInstance() {
        return instance;
    }

    /**
     * Constructs this saver and registers it at the snapshot manager.
     */
    private SnapshotSaver() {
        savingTasks = new ArrayList();
        savingTasks.add(getLabel());
        SnapshotManager.getInstance().addSnapshotSaver(this);
    }
    
    /**
     * Returns label for "SnapshotSaver".
     * @return label
     */
    private String getLabel() {
        return messages.getString(TEXTS[22]);
    }

    /**
     * Sets the data node and loads its content from the saving file,
     * which is created if missing. The data node is reset if reading fails.
     * @param newData
     *            the data to load
     *
     */
    void load(DataNode newData) {
        this.data = newData;

        InputStream fis = null;
        try {
            File settingsFile;
            settingsFile = new File(messages.getString(TEXTS[21]));
            
            if (!settingsFile.exists() && !settingsFile.createNewFile()) {
                    logger.error(TEXTS[20] + settingsFile.getPath());
            }

            fis = new BufferedInputStream(new FileInputStream(settingsFile));
            this.data.read(fis);
        } catch (IOException ex) {
            logger.error(
                TEXTS[19],
                ex);
            this.data.reset();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    logger.debug(TEXTS[18],
                            ex);
                }
            }
        }
    }

    
    /**
     * Returns value indicating whether snapshotsaver was saved or not.
     * @return true if saved; otherwise false
     */
    protected boolean isSaved() {
        return saved;
    }
    
    /**
     * Sets saving thread variable.
     * @param isSaveRequested to set
     */
    protected void setSaveRequested(boolean isSaveRequested) {
        this.saveRequested = isSaveRequested;
    }
    
    /**
     * Sets variable whether cancelling was requested or not.
     * @param isCancelRequested to set
     */
    protected void setCancelRequested(boolean isCancelRequested) {
        this.cancelRequested = isCancelRequested;
    }
    
    /**
     * Returns if saving was requested.
     * @return true if saving requested; otherwise false
     */
    protected boolean isSaveRequested() {
        return saveRequested;
    }
    
    /**
     * Returns if cancelling was requested.
     * @return true if cancelling requested; otherwise false
     */
    protected boolean isCancelRequested() {
        return cancelRequested;
    }
    
    /**
     * Writes the data to the saving file.
     */
    void writeSnapshotFile() {
        Factory factory = FactoryManager.getInstance().getCurrentFactory();
        if (factory != null) {
            factory.forwardEvent(data);
        }
        
        DataNode newData = getData();
        
        OutputStream fos = null;
        try {
            File settingsFile;
            settingsFile = new File(messages.getString(TEXTS[4]));
            
            if (!settingsFile.exists() && !settingsFile.createNewFile()) {
                    logger.error(TEXTS[2] + settingsFile.getPath());
            }
            
            fos = new BufferedOutputStream(
                    new FileOutputStream(settingsFile));
            newData.write(fos);
        } catch (IOException ex) {
            logger.error(TEXTS[5],
                    ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    logger.error(TEXTS[0],
                            ex);
                }
            }
        }
    }
    
    /** 
     * Saves the snapshot to external file.
     * @param url url
     * @param listener listener
     */
    void saveSnapshot(String url, final SnapshotProgressListener listener) {
        Factory factory = FactoryManager.getInstance().getCurrentFactory();
        if (factory != null) {
            factory.forwardEvent(data);
        }
        
        DataNode newData = getData();
        OutputStream fos = null;
        CheckedFileOutputStream fileOut = null;
        try {
            String fileName = url
                    + (url.endsWith("") 
                            || url.endsWith("") ? "" : File.separator)
                    + messages.getString(TEXTS[10]);
            File snapshotsFolder2 = new File(fileName);
            if (!snapshotsFolder2.mkdir()) {
            	logger.error(TEXTS[14] + fileName);
            }
            if (isSaveRequested()) {
                File settingsFile = new File(fileName + File.separator
                        + messages.getString(TEXTS[15]));
                
                if (!settingsFile.exists() && !settingsFile.createNewFile()) {
                        logger.error(TEXTS[12] + settingsFile.getPath());
                }
                
                fileOut = new CheckedFileOutputStream(settingsFile);
                fos = new BufferedOutputStream(fileOut);
                newData.write(fos);
                
                saved = true;
                listener.taskUpdated(getLabel(), 8, isLocalisationRequired());
                logger.debug(TEXTS[11]);
            }
        } catch (IOException e) {
            failed = true;
            logger.error(TEXTS[8], e); //NOPMD
            int status = e instanceof DiskSpaceException
                ? 16
                : 4;
            listener.taskUpdated(getLabel(), status, isLocalisationRequired());
        } finally {
            FileUtil.release(fileOut);

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logger.debug(TEXTS[13]);
                }
            }
        }
        saveTimer.stop();
        setSaveRequested(false);
        listener.saveCompleted(this);
    }
    
    /**
     * Returns data which has to be saved.
     * 
     * @return data
     */
    public DataNode getData() {
        return data;
    }

    /**
     * Finishes cancel and stops timers.
     * @param listener listener
     */
    public void finishCancel(SnapshotProgressListener listener) {
        setSaveRequested(false);
        setCancelRequested(false);
        saveTimer.stop();
        cancelTimer.stop();
        listener.saveCancelled(this);
    }

    /** {@inheritDoc} */
    @Override
    public Collection getSavingTasks(SnapshotData snapshotData) {
        return savingTasks;
    }

    /** {@inheritDoc} */
    @Override
    public void save(final String url, SnapshotData snapshotData, //NOPMD
            final SnapshotProgressListener listener) {
        listener.taskStarted(getLabel(), 7, 15000, false);
        saveThread = new Thread() {
            
            @Override
            public void run() {
                boolean skipContinuation = CoreUtils.debug; 
                setSaveRequested(true);
                saveTimer = new Timer(timeoutMillis, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        if (failed) {
                            setSaveRequested(false);
                            if (!CoreUtils.debug) {
                                return;
                            }
                        }
                        listener
                            .taskUpdated(getLabel(), 5, isLocalisationRequired());
                    }
                });
                saveTimer.start();
                while (isSaveRequested()) {
                    saveSnapshot(url, listener);
                    if (skipContinuation) {
                        return;
                    }
                }
            }
        };
        saveThread.start();
        
    }

    /** {@inheritDoc} */
    @Override
    public void cancel(final SnapshotProgressListener listener) {
        if (!isSaved()) {
                cancelThread = new Thread() {
                    
                    @Override
                    public void run() {
                        boolean skipContinuation = CoreUtils.debug; 
                        setCancelRequested(true);
                        cancelTimer = new Timer(timeoutMillis, new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                listener.taskUpdated(getLabel(), 5,
                                        isLocalisationRequired());
                            }
                        });
                        cancelTimer.start();
                        while (isCancelRequested()) {
                            finishCancel(listener);
                            if (skipContinuation) {
                                return;
                            }
                        }
                        
                    }   
                };
                cancelThread.start();
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getSavingPriority() {
        return 2;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void stopProcess(int actionId) {
        boolean skipContinuation = CoreUtils.debug; 
        // Action 13 ends saving; action 14 ends cancelling and any saving still running.
        if (actionId == 13) {
            saveTimer.stop();
            setSaveRequested(false);
            if (!skipContinuation) {
                return;
            }
        }
        if (actionId == 14) {
            cancelTimer.stop();
            setCancelRequested(false);
            if (saveThread != null && saveThread.isAlive()) {
                setSaveRequested(false);
            }
            if (saveTimer == null || !saveTimer.isRunning()) {
                return;
            }
            saveTimer.stop();
            if (!skipContinuation) {
                return;
            }
        }
        logger.debug(TEXTS[6] + actionId);
    }
    
    
}
