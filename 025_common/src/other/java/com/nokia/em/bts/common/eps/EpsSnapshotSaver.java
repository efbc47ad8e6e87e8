package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.PathSnapshotSaver;
import com.nokia.em.bts.common.core.SnapshotSaveController;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.action.ActionTarget;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller that shows the EPS dialog and saves its state into snapshots.
 */
public final class EpsSnapshotSaver extends AbstractMvcController
        implements EpsSavingTarget, PathSnapshotSaver, ActionTarget {

    protected EpsSnapshotView view;
    private SummaryPanel summaryPanel;
    private ChangeListener changeListener;
    EpsSiteController monitor;
    private Logger log = Logger.getLogger(this.getClass());
    private Translator localizer = TranslatorFactory.getInstance().getTranslator(getClass());
    /** All tasks which will be done during the saving */
    private List savingTasks;
    /** Manages the save process. */
    private SnapshotSaveController snapshotWriter;

    /** String constants, decoded when the class is loaded. */
    private static final String[] strings = { decode(""),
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
        decode(""),
        decode(""),
        decode(""),
        decode("") };

    /**
     * Decodes an encoded string constant by XOR-ing each character with a repeating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the controller and registers its listeners.
     */
    public EpsSnapshotSaver(BTSHwModelService hwModelService) {
        boolean traceEnabled = EpsSnapshotView.traceEnabled;
        view = new EpsSnapshotView(this, this,
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                strings[5]);
        setView(view);

        summaryPanel = new SummaryPanel(view);
        changeListener = new ChangeListener();
        monitor = new EpsSiteController(hwModelService);
        monitor.addChangeListener(changeListener);
        monitor.addSummaryPanel(summaryPanel);
        hwModelService.addHWModelListener(monitor);
        ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                .addConfigurationChangeListener(monitor);
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
                .addSCFDeliveryListener(monitor);
        ConnectionMonitor.addPendingListener(monitor);
        //create the save controller
        snapshotWriter = new SnapshotSaveController(this);
        //add all the tasks which will be done during the saving
        savingTasks = new ArrayList();
        savingTasks.add(this.getTitle());

        CoreContext.getInstance().addSnapshotSaver(this);

        if (CoreContext.getInstance().isSnapshotOpening()) {
            String summaryText = this.readSavedSummary();
            this.monitor.onSiteChanged(summaryText);
        }
        if (traceEnabled) {
            ScfUpdateState.traceCount++;
        }
    }

    /**
     * This function will display the EPS Info Dialog.
     */
    public void show() {
        if (!this.view.isShowing()) {
            this.monitor.refreshState();
        }

        this.view.repaint();

        this.view.setVisible(true);
    }

    /**
     * Return whether localization is required (needs always to be false in this class).
     * 
     * @return false
     */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Read saved summary value from persistent storage.
     * 
     * @return summary - is the previously saved summary.
     */
    private String readSavedSummary() {
        boolean traceEnabled = EpsSnapshotView.traceEnabled;
        String summary = localizer.translate(strings[10]);
        String separtor = System.getProperty(strings[11]);
        String strFile = CoreContext.getInstance().getSnapshotOpenLocation().getPath() + separtor + localizer.translate(strings[13]) + separtor + localizer.translate(strings[9]);

        BufferedReader buffReader = null;
        //message logged if closing the reader fails, depends on how reading ended
        String closeFailure = strings[14];

        try {
            buffReader = new BufferedReader(new FileReader(new File(strFile)));
            String line = null;

            while ((line = buffReader.readLine()) != null) {
                summary = line;
                if (traceEnabled) {
                    break;
                }
            }
            closeFailure = strings[12];

        } catch (Exception e) {
            this.log.error(strings[16], e);
            closeFailure = strings[15];
        } finally {
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    this.log.debug(closeFailure);
                }
            }
        }

        return summary;
    }

    /**
     * This method saves the EPS to snapshot.
     */
    @Override
    public void saveTo(String path, SnapshotCallback callback) {
        //if the save controller is not created, just return
        if (null == this.snapshotWriter) {
            return;
        }
        //if the save is running
        if (this.snapshotWriter.isSaveRunning()) {
            //write the snapshot
            this.writeSnapshot(path, callback);
            //stop the save
            this.snapshotWriter.setStopRequested(true);
            //and stop the timer
            this.snapshotWriter.getCancelTimer().stop();
            //notify the listener
            callback.onSaveResult(this.getTitle(),
                    8,
                    this.isLocalisationRequired());
            log.debug(strings[0]);
            //notify the listener
            callback.onSaveStarted(this);
        }
        //when all the work finish, set the flag
        this.snapshotWriter.setSaveRunning(false);        
    }

    /**
     * Get the title of this saving.
     */
    private String getTitle() {
        return this.localizer.translate(strings[8]);
    }

    /**
     * Write the snapshot.
     * 
     * @param aPath snapshot path.
     * @param aCallback SnapshotCallback object for reporting result
     *        when saving is finished.
     */
    private void writeSnapshot(String aPath, SnapshotCallback aCallback) {
        PrintWriter printWriter = null;

        try {
            //choose the separator between the path and the directory
            String dirSeperator = File.separator;
            if (aPath.endsWith("")) {
                dirSeperator = "";
            } else if (aPath.endsWith("")) {
                dirSeperator = "";
            }
            //get the whole path
            String strPath = aPath + dirSeperator + this.localizer.translate(strings[4]);
            File epsFile = null;
            try {
                //create a directory
                epsFile = new File(strPath);
                //check whether the directory is created successfully.
                if (!epsFile.mkdir()) {
                    this.log.warn(strings[2]
                            + strPath);
                }
            } catch (Exception e) {
                //just throw the exception.
                throw e;
            }
            //create a file
            epsFile = new File(strPath + File.separator + this.localizer.translate(strings[3]));
            FileOutputStream outputStream = new FileOutputStream(epsFile);
            //create a print writer
            printWriter = new PrintWriter(outputStream);
            //write the content
            printWriter.print(this.getSnapshotContent());

            //notifies when the saving succeeded
            aCallback.onSaveResult(this.getTitle(), 
                    8,
                    this.isLocalisationRequired());
        } catch (Exception ce) {
            //log the error.
            this.log.error(strings[1], ce);
            //notifies when the saving failed
            aCallback.onSaveResult(this.getTitle(),
                    4,
                    this.isLocalisationRequired());
        } finally {
            FileUtil.closeQuietly(printWriter);
        }
    }

    /**
     * Get the snapshot content.
     */
    private String getSnapshotContent() {
        String value = strings[6];
        //get the EPS information
        if (this.monitor.isActive()) {
            value = strings[7];
        }
        //handle the localization, and return
        return this.localizer.translate(value);
    }

    /**
     * Return a list of tasks which will be done during the saving.
     * 
     * @param aCtx the snapshot context.
     * @return list of String objects describing the tasks which will be
     *         performed during the saving.
     */
    @Override
    public Collection getSavingTasks(SnapshotContext aCtx) {
        return (this.savingTasks);
    }

    /**
     * Save the snapshot.
     * 
     * @param aPath is the full filesystem path name to where the snapshot
     *        is being stored.
     * @param aCtx Information about snapshot that is being saved.
     * @param aCallback SnapshotCallback object for reporting result
     *        when saving is finished.
     */
    @Override
    public void save(String aPath, SnapshotContext aCtx,
            SnapshotCallback aCallback) {
        this.snapshotWriter.startSave(this.getTitle(), aPath, aCtx, aCallback,
                this.isLocalisationRequired());
    }

    /**
     * Cancel the saving process.
     * 
     * @param aCallback SnapshotCallback object for reporting result
     *        when saving is finished.
     */
    @Override
    public void cancel(SnapshotCallback aCallback) {
        this.snapshotWriter.startCancel(this.getTitle(), aCallback, this.isLocalisationRequired());
    }

    /**
     * Return a priority for this snapshot saver. This value is used
     * when selecting the order of saving between snapshot savers.
     * 
     * @return 2
     */
    @Override
    public int getSavingPriority() {
        return (2);
    }

    /**
     * Stop the process.
     *
     * @param aCause the cause of why the snapshot save should be stopped.
     */
    @Override
    public void stopProcess(int aCause) {
        //the stop is handled by the save controller.
        this.snapshotWriter.onStopProcess(aCause);
    }

    /**
     * Start the execute the action.
     */
    @Override
    public void execute() {
        this.show();
    }

    /**
     * This method indicates the start of the controller.
     */
    @Override
    public void start() {
        //set the notification flag to true
        this.monitor.setNotifyMode(true);
    }

    /**
     * This method indicates the stop of the controller.
     */
    @Override
    public void stop2() {
        //set the notification flag to false
        this.monitor.setNotifyMode(false);
    }

    /**
     * Check whether this controller can be closed.
     * 
     * @return true if this instance of this controller can be closed.
     */
    @Override
    public boolean canClose() {
        if (false == this.monitor.checkSiteState()) {
            this.monitor.notifyListenersReady();
            return false;
        }
        return true;
    }

    /**
     * Return true if the concrete saver is enabled.
     *
     * @return true if the snapshot vendor participates in the saving process.
     */
    @Override
    public boolean isEnabled() {
        return this.monitor.hasScenario();
    }
}
