package com.nokia.em.bts.common.core;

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

import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.file.ManagedFileOutputStream;

public final class FileSnapshotSaver implements SnapshotSaver {
    /**
     * The saving timeout in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000 * 2;

    /**
     * The saving thread.
     */
    private Thread saveThread;

    /**
     * The canceling thread.
     */
    private Thread cancelThread;

    /**
     * Whether the snapshot is saved.
     */
    private boolean saved = false;

    /**
     * Whether saving has failed.
     */
    private boolean failed = false;

    /**
     * Whether the snapshot set is saving.
     */
    private boolean saving = false;

    /**
     * Whether the snapshot set is cancelling.
     */
    private boolean cancelling = false;

    /**
     * Handles snapshot saving.
     */
    private ArchiveWriter output;

    /**
     * List of saving tasks. It contains only the task managed by this class
     * itself.
     */
    private List savingTasks = null;

    /**
     * Saving timer.
     */
    private Timer saveTimer = null;

    /**
     * Cancellation timer.
     */
    private Timer cancelTimer = null;

    /**
     * Object for multi language support.
     */
    private MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());

    /**
     * Encoded texts, decoded when the class is loaded.
     */
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Instantiation of File Saver instance.
     */
    private static FileSnapshotSaver instance = new FileSnapshotSaver();

    /**
     * Use this to log error messages.
     */
    private Logger log = Logger.getLogger(this.getClass());

    /**
     * Getting instance.
     * 
     * @return Instance of this class
     */
    static FileSnapshotSaver getInstance() {
        return FileSnapshotSaver.instance;
    }

    /**
     * Constructor.
     * 
     */
    private FileSnapshotSaver() {
        this.savingTasks = new ArrayList();
        this.savingTasks.add(this.getTaskName());

        AppSession.getSnapshotService().addSnapshotSaver(this);
    }

    /**
     * Used for saving tasks.
     * 
     * @return Tasks for saving
     */
    private String getTaskName() {
        return this.messages.getText(TEXTS[1]);
    }

    /**
     * Setting output.
     * 
     * @param outputNew Handled snapshot saving
     */
    void setOutput(ArchiveWriter outputNew) {
        output = outputNew;
        output.setMessage(messages.getText(TEXTS[12]));
    }

    /**
     * Method to check whether the snapshot is saved.
     * 
     * @return true if the snapshot is saved, false otherwise
     */
    protected boolean isSaved() {
        return this.saved;
    }

    /**
     * Setting saving state.
     * 
     * @param state State for saving
     */
    protected void setSaving(boolean state) {
        this.saving = state;
    }

    /**
     * Setting cancelling state.
     * 
     * @param state State for cancelling
     */
    protected void setCancelling(boolean state) {
        this.cancelling = state;
    }

    /**
     * Checking the saving state.
     * 
     * @return true if is saving, false otherwise
     */
    protected boolean isSaving() {
        return this.saving;
    }

    /**
     * Checking the cancelling state.
     * 
     * @return true if is cancelling, false otherwise
     */
    protected boolean isCancelling() {
        return this.cancelling;
    }

    /**
     * Initializing output.
     */
    void initOutput() {
        BtsFactory bf = ComponentFactory.getInstance().getCurrentFactory();
        if (bf != null) {
            bf.prepareArchive(output);
        }

        getOutput().setTargetFile(new java.io.File(messages.getText(TEXTS[0])));
    }

    /**
     * Saving the snapshot.
     */
    void doSave(String fileName, SnapshotListener snapshotListener) {
        BtsFactory bf = ComponentFactory.getInstance().getCurrentFactory();

        if (bf != null) {
            bf.prepareArchive(output);
        }

        ArchiveWriter snapshotOutput = getOutput();
        OutputStream snapShotOutputStream = null;
        ManagedFileOutputStream fileStream = null;

        try {
            String separator = "";
            if (!fileName.endsWith("") && !fileName.endsWith("")) {
                separator = File.separator;
            }
            fileName += separator + this.messages.getText(TEXTS[8]);

            // Creating folder to store snapshots.
            if (!(new File(fileName).mkdir())) {
                log.error(TEXTS[9] + fileName);
            }

            // Only write the snapshot while saving is still active.
            if (isSaving()) {
                File snapshotFile = new File(fileName + File.separator + this.messages.getText(TEXTS[2]));

                // Check/create destination file.
                if (!snapshotFile.exists() && !snapshotFile.createNewFile()) {
                    log.error(TEXTS[7] + snapshotFile.getPath());
                }

                fileStream = new ManagedFileOutputStream(snapshotFile);
                snapShotOutputStream = new BufferedOutputStream(fileStream);

                snapshotOutput.write(snapShotOutputStream);

                saved = true;
                snapshotListener.notifyTaskStatus(getTaskName(), 8, this.isLocalisationRequired());
                log.debug(TEXTS[6]);
            }
        } catch (IOException e) {
            failed = true;
            log.error(TEXTS[3], e);

            snapshotListener.notifyTaskStatus(getTaskName(), 4, this.isLocalisationRequired());
        } finally {
            FileUtil.close(fileStream);

            if (snapShotOutputStream != null) {
                try {
                    snapShotOutputStream.close();
                } catch (IOException ie) {
                    log.debug(TEXTS[10]);
                }
            }
        }

        // Stopping the timer and resetting the saving flag once the attempt
        // is over.
        this.saveTimer.stop();
        this.setSaving(false);

        snapshotListener.saverFinished(this);
    }

    /**
     * Getting the output.
     * 
     * @return The output that handles snapshot saving
     */
    public ArchiveWriter getOutput() {
        return output;
    }

    /**
     * Used when the operation is stopped from TIMEOUT or CANCEL situation.
     * 
     * @param sl The listener to be informed about events
     */
    public void stopCancel(SnapshotListener sl) {
        this.setSaving(false);
        this.setCancelling(false);
        this.saveTimer.stop();
        this.cancelTimer.stop();
        sl.saverCancelled(this);
    }

    /**
     * Retrieves the tasks that will be executed asynchronously. The list
     * contains only the task managed by this class itself.
     * 
     * @param snapshotLevel Current snapshot level
     * @return the saving tasks
     */
    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel snapshotLevel) {
        return this.savingTasks;
    }

    /**
     * Do the saving.
     * 
     * @param fileName Name of the file
     * @param snapshotLevel Current snapshot level
     * @param listener Listener to listen for notififications
     */
    @Override
    public void save(final String fileName, SnapshotService.SnapshotLevel snapshotLevel, final SnapshotListener listener) {
        listener.notifyTaskProgress(this.getTaskName(), 7, 15000, false);
        saveThread = new Thread() {
            
            @Override
            public void run() {
                int flag = AppSession.flag;
                setSaving(true);
                saveTimer = new Timer(TIMEOUT_MS, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (failed) {
                            setSaving(false);
                            if (AppSession.flag == 0) {
                                return;
                            }
                        }
                        
                        listener.notifyTaskStatus(getTaskName(), 5, isLocalisationRequired());
                    }
                });
                saveTimer.start();
                while (isSaving()) {
                    doSave(fileName, listener);
                    if (flag != 0) {
                        break;
                    }
                }
            }
        };
        saveThread.start();
    }

    /**
     * Cancelling the saving.
     * 
     * @param listener Listener to listen for notififications
     */
    @Override
    public void cancel(final SnapshotListener listener) {
        // We can only cancel the saving if the snapshot is not already saved.
        if (!isSaved()) {
            // Starting the cancellation with a timer of TIMEOUT_MS.
            cancelThread = new Thread() {

                @Override
                public void run() {
                    int flag = AppSession.flag;
                    setCancelling(true);
                    cancelTimer = new Timer(TIMEOUT_MS, new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            listener.notifyTaskStatus(getTaskName(), 5, isLocalisationRequired());
                        }
                    });
                    cancelTimer.start();
                    while (isCancelling()) {
                        stopCancel(listener);
                        if (flag != 0) {
                            break;
                        }
                    }
                }
            };
            cancelThread.start();
        }
    }

    /**
     * Getting saving priority.
     * 
     * @return Priority 2 for saving
     */
    @Override
    public int getSavingPriority() {
        return 2;
    }

    /**
     * Checking whether the localization should be used.
     * 
     * @return false (set always false as the localization is not required in
     *         this case).
     */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Stops the saving or the cancelling process.
     * 
     * @param statusFlag Status flag
     */
    @Override
    public void stopProcess(int statusFlag) {
        int flag = AppSession.flag;
        if (statusFlag == 13) {
            this.saveTimer.stop();
            this.setSaving(false);
            if (flag == 0) {
                return;
            }
        }

        if (statusFlag == 14) {
            this.cancelTimer.stop();
            this.setCancelling(false);
            if ((this.saveThread != null) && this.saveThread.isAlive()) {
                this.setSaving(false);
            }

            if ((this.saveTimer == null) || !this.saveTimer.isRunning()) {
                return;
            }
            this.saveTimer.stop();
            if (flag == 0) {
                return;
            }
        }

        // Unhandled status flag
        log.debug(TEXTS[11] + statusFlag);
    }

    /**
     * Decodes a text by XOR-ing each character with a rotating mask.
     * 
     * @param text The encoded text
     * @return The decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
