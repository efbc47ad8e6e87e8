/*
 * Connects the autoconfiguration model and view, and saves or restores the autoconfiguration step
 * progress as a small XML file inside a snapshot. The snapshot manager calls save, cancel and
 * stopProcess; save and cancel each start a background thread that loops on a shared flag.
 * stopProcess and cancelSnapshotSaving clear those flags to end the loops. On construction, if a
 * snapshot is being opened, the file is parsed and each stored tag is mapped back through
 * myTaskIdMap onto the view's step model and the model's overall status.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.widgets.progress.models.StepProgressTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A controller class for the autoconfiguration view. Also saves and restores the autoconfiguration progress
 * in snapshots.
 */

public class AutoconfigurationController extends ControllerBase implements BTSExecutable,
        SnapshotSaver {
    /**
     * Delay in milliseconds (20 s) between repeated taskUpdated calls sent while saving or
     * cancelling takes long. A javax.swing.Timer repeats by default, so it keeps firing until it
     * is stopped.
     */
    private static final int TIMEOUT_PERIOD = 20000;
    private ResourceBundle myRB;
    /**
     * Holds one localized task name, handed unchanged to the snapshot manager through
     * getSavingTasks.
     */
    private List myTasks;
    private Timer myCancelTimer = null;
    private Timer mySaverTimer = null;
    private Thread myThreadSave = null;
    private Thread myThreadCancel = null;
    /**
     * Set only after the file has been written. cancel checks it so that a finished save is not
     * cancelled.
     */
    private boolean myEventsSaved = false;
    /**
     * Loop condition of the save thread. It is cleared by handleAutoconfiguritionStateSaving,
     * stopProcess and cancelSnapshotSaving.
     */
    private boolean myThreadSaveAlive = false;
    private boolean myThreadCancelAlive = false;
    private Logger myLogger;
    private AutoconfigurationView myAutoConfigurationView;
    private AutoconfigurationModel myAutoConfigurationModel;
    private String mySnapshotNodeName = "Snapshot";
    private String mySWUpdateProgressNodeName = "SWUpdateProgress";
    private String mySWActivationProgressNodeName = "SWActivationProgress";
    private String myConfUpdateProgressNodeName = "ConfUpdateProgress";
    private String myConfActivationProgressNodeName = "ConfActivationProgress";
    private String myCompletedProgressNodeName = "CompletedProgress";	
    /**
     * Maps a step id to its XML tag name. addNode reads it forward and convertNodeNameToId reads
     * it in reverse, so both directions depend on the five entries below.
     */
    private Map myTaskIdMap;
    
    /**
     * Returns a new map with one entry per known step id. addNode expects every id it writes to be
     * one of these keys.
     */
    public Map initTaskIdMap() {
        Map<String, String> taskIdMap = new HashMap<String, String>();
        taskIdMap.put(AutoconfigurationStepProgressModel.TASK_SW_DOWNLOAD, mySWUpdateProgressNodeName);
        taskIdMap.put(AutoconfigurationStepProgressModel.TASK_SW_ACTIVATION, mySWActivationProgressNodeName);
        taskIdMap.put(AutoconfigurationStepProgressModel.TASK_CONF_DOWNLOAD, myConfUpdateProgressNodeName);
        taskIdMap.put(AutoconfigurationStepProgressModel.TASK_CONF_ACTIVATION, myConfActivationProgressNodeName);
        taskIdMap.put(AutoconfigurationStepProgressModel.TASK_COMPLETED, myCompletedProgressNodeName);
        return taskIdMap;
    }
    
    public AutoconfigurationController() {

        myLogger = Logger.getLogger(getClass());

        myRB = I18n.getI18n().getBundle(getClass());

        myTaskIdMap = initTaskIdMap();
        
        // The model is set before the view is created and before checkConfigurationStatus runs, so
        // the view and the status check see a model in place.
        myAutoConfigurationModel = new AutoconfigurationModel();

        setModel(myAutoConfigurationModel);

        myAutoConfigurationView = new AutoconfigurationView(this);
        setView(myAutoConfigurationView);

        ((AutoconfigurationModel) getModel()).checkConfigurationStatus();
        myTasks = new ArrayList();

        myTasks.add(myRB.getString("Snapshot_AutoConfigurationTask"));
        // From here on the snapshot manager may call getSavingTasks, save, cancel and stopProcess
        // on this object.
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);

        // Restoring runs last because it needs both the view's step model and the model to exist.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            readSnapshotAutoConfigurationState();
        }

    }

    public void execute() {
        setVisible(true);
    }

    public void destroy() {
        // The view is cleared before the model's destroy unregisters its hardware-model listeners.
        super.destroy();
        setView(null);
        ((AutoconfigurationModel) getModel()).destroy();
        setModel(null);
    }

    /**
     * Returns false once destroy has removed the view.
     */
    public boolean isClosedByUser() {
        AutoconfigurationView view = (AutoconfigurationView) getView();
        if (view != null) {
            return view.isClosedByUser();
        }
        return false;
    }

    // implementation for the SnapshotSaver interface

    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return myTasks;
    }

    /**
     * Returns at once; the file is written on a new thread. Because
     * handleAutoconfiguritionStateSaving always clears the loop flag, the loop runs at most one
     * pass. If stopProcess clears the flag before the first check, it runs no pass and
     * saveCompleted is never reported.
     */
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener listener) {
        listener.taskStarted(myRB.getString("Snapshot_AutoConfigurationTask"), 7, 15000, false);
        myThreadSave = new Thread() {
            public void run() {
                myThreadSaveAlive = true;
                myEventsSaved = false;
                // Started before the write so a slow write still sends progress value 5 every 20
                // s. It is stopped right after the file is done.
                mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        listener.taskUpdated(myRB.getString("Snapshot_AutoConfigurationTask"),
                                5, isLocalisationRequired());
                    }
                });
                mySaverTimer.start();
                while (myThreadSaveAlive) {
                    handleAutoconfiguritionStateSaving(url, listener);
                }
            }
        };
        myThreadSave.start();
    }

    /**
     * Does nothing when the save already finished; the listener then gets no saveCancelled.
     * Otherwise the thread runs cancelSnapshotSaving once, which clears the loop flag.
     */
    public void cancel(final SaverProgressListener sp) {
        if (myEventsSaved == false) {
            myThreadCancel = new Thread() {
                public void run() {
                    myThreadCancelAlive = true;
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            sp.taskUpdated(myRB.getString("Snapshot_AutoConfigurationTask"), 5,
                                    isLocalisationRequired());
                        }
                    });
                    myCancelTimer.start();
                    while (myThreadCancelAlive) {
                        cancelSnapshotSaving(sp);
                    }
                }
            };
            myThreadCancel.start();
        }
    }

    public void resetClosedByUserFlag() {
        AutoconfigurationView view = (AutoconfigurationView) getView();
        if (view != null) {
            view.resetClosedByUserFlag();
        }
    }

    public int getSavingPriority() {
        return 2;
    }

    /**
     * For a cancel (14), the save loop and its timer are stopped as well, so neither thread keeps
     * running. Any other value is only logged.
     */
    public void stopProcess(int currentProcess) {
        // 13 = save operation, 14 = cancel operation
        if (currentProcess == 13) {
            mySaverTimer.stop();
            myThreadSaveAlive = false;
        } else if (currentProcess == 14) {
            myCancelTimer.stop();
            myThreadCancelAlive = false;

            if (myThreadSave != null && myThreadSave.isAlive()) {
                myThreadSaveAlive = false;
            }
            if (mySaverTimer != null && mySaverTimer.isRunning()) {
                mySaverTimer.stop();
            }
        } else {
            myLogger.debug("StopProcess Invalid value of process type " + currentProcess);
        }

    }

    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Clears both loop flags so that the save and cancel threads both leave their loops. It then
     * stops both timers before reporting the cancellation.
     */
    private void cancelSnapshotSaving(SaverProgressListener sp) {
        myThreadSaveAlive = false;
        myThreadCancelAlive = false;
        mySaverTimer.stop();
        myCancelTimer.stop();
        sp.saveCancelled(this);
    }

    private void handleAutoconfiguritionStateSaving(String url, SaverProgressListener listener) {
        // Re-checked because stopProcess may clear the flag between the loop test and this call.
        // In that case nothing is written.
        if (myThreadSaveAlive) {
            saveAutoConfigurationState(url);
            // Set before saveCompleted, so a cancel arriving after completion finds the save done
            // and does nothing.
            myEventsSaved = true;
            mySaverTimer.stop();
            listener.taskUpdated(myRB.getString("Snapshot_AutoConfigurationTask"), 3,
                    isLocalisationRequired());
            myLogger.debug("BTS AutoConfiguration Snapshot Save is Completed");
            listener.saveCompleted(this);
        }
        // Cleared in every case so the save thread's loop ends after this single call.
        myThreadSaveAlive = false;
    }

    private void saveAutoConfigurationState(String url) {

        // A separator is added only when the URL lacks a trailing one. For example, "C:\snap"
        // becomes "C:\snap\" plus the directory, while "/snap/" is used as is.
        String separator = "";
        if (!(url.endsWith("\\") || url.endsWith("/"))) {
            separator = File.separator;
        }
        String absoulteDir = url + separator + myRB.getString("Snapshot_AutoConfigurationDirectory");

        File dir = new File(absoulteDir);
        // A failed mkdir, for example because the directory already exists, is only logged, and
        // writing still goes ahead.
        if (!dir.mkdir()) {
            myLogger.error("Failed to create new directory " + absoulteDir);
        }

        File file = new File(absoulteDir + File.separator
                + myRB.getString("Snapshot_AutoConfigurationFileName"));

        OutputStreamWriter out = null;
        try {
            int status = 0;
            String id = "";
            String desc = "";

            // Opening the stream creates or truncates the file. If a later step throws, the file
            // is left empty; the exception is logged at debug level and the stream is closed in
            // finally.
            out = new OutputStreamWriter(new FileOutputStream(file));

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<AutoConfiguration>\n");
            stringBuilder.append("<Snapshot>\n");
            stringBuilder
                    .append("<!-- Autoconfiguration progress during snapshot saving. If this part is empty all progress information is already available in SiteConf. -->\n");

            AutoconfigurationStepProgressModel stepModel = myAutoConfigurationView
                    .getAutoconfigurationStepProgressModel();

            List<StepProgressTask> steps = stepModel.getSteps();
            Iterator stepIterator = steps.iterator();
            while (stepIterator.hasNext()) {
                StepProgressTask step = (StepProgressTask) stepIterator.next();
                // The ordinal of the step's status enum, which convertStatus turns into display
                // text.
                status = step.getStatus().ordinal();
                id = step.getID();
                desc = step.getDescription();
                String state = convertStatus(status);
                
                // Selects what to write for each step. If the description is the stopping, stopped
                // or failed text, or the completed text with ordinal not 0, the description is
                // written. If not, an empty converted state means the step is skipped. Ordinal 6
                // is written for any id, and other states only for the five known ids. Example: a
                // known step with ordinal 4 and some other description is written as its tag
                // holding the Failed text.
                if (myRB.getString("Autoconfiguration.Configuration.Progress.Stopping_Text").equals(desc) ||
                    myRB.getString("Autoconfiguration.Configuration.Progress.Stopped_Text").equals(desc) ||
                    myRB.getString("Autoconfiguration.Configuration.Progress.Failed_Text").equals(desc) ||
                   (myRB.getString("Autoconfiguration.Configuration.Progress.Completed_Text").equals(desc) && status != 0)) {
                    stringBuilder.append(addNode(id, desc));
                    
                } else if (state == null || "".equals(state)) {
                    // If state is empty -> do not write anything
                } else if (status == 6) {
                    stringBuilder.append(addNode(id, state));
                } else if (isStepIdBelongToAutoConfig(id)) {
                    stringBuilder.append(addNode(id, state));
                }
            }
            
            stringBuilder.append("</Snapshot>\n");

            stringBuilder.append("</AutoConfiguration>\n");

            // The whole document is built in memory and written in one call.
            out.write(stringBuilder.toString());

            out.flush();
        } catch (Exception e2) {
            myLogger.debug("Error in autoconfiguration file:" + e2.getMessage());
        } finally {
            if (null != out) {
                IOUtils.closeQuietly(out);
            }
        }    
    }
    
    /**
     * True exactly for the five ids that are keys of myTaskIdMap.
     */
    private boolean isStepIdBelongToAutoConfig(String id) {
        return id.equals(AutoconfigurationStepProgressModel.TASK_SW_DOWNLOAD) ||
                id.equals(AutoconfigurationStepProgressModel.TASK_CONF_DOWNLOAD) ||
                id.equals(AutoconfigurationStepProgressModel.TASK_SW_ACTIVATION) ||
                id.equals(AutoconfigurationStepProgressModel.TASK_CONF_ACTIVATION) ||
                id.equals(AutoconfigurationStepProgressModel.TASK_COMPLETED);
    }
    
    /**
     * The argument is the status ordinal. Ordinals 2 and 3 both give the Completed text, 4 gives
     * Failed and 6 gives Skipped. Any other ordinal gives "", which makes the caller skip the
     * step.
     */
    private String convertStatus(int state) {
        switch (state) {
        case 2:
            return myRB.getString("Autoconfiguration.Configuration.Progress.Completed_Text");
        case 3:
            return myRB.getString("Autoconfiguration.Configuration.Progress.Completed_Text");
        case 4:
            return myRB.getString("Autoconfiguration.Configuration.Progress.Failed_Text");
        case 6:
            return myRB.getString("Autoconfiguration.Configuration.Progress.Skipped_Text");
        default:
            return "";
        }
        
    }

    
    /**
     * A linear reverse lookup over the map values. An unknown name yields "". Whitespace text
     * nodes between elements, for example, have the name "#text" and so get "".
     */
    private String convertNodeNameToId(String nodeName) {
        String id = "";
        Set entries = myTaskIdMap.entrySet();
        if (entries != null) {
          Iterator iterator = entries.iterator();
          while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (nodeName.equals(val.toString())) {
                id = key.toString(); 
                break;
            }
          }
        }
        return id;
      }
    
    
    /**
     * Produces one line such as "<ConfActivationProgress>text</ConfActivationProgress>", with the
     * state text inserted as given.
     */
    private String addNode(String id, String state) {
        String tag = myTaskIdMap.get(id).toString();
        String node = "<" + tag + ">" + state + "</" + tag + ">\n";
        return node;
    }

    private void readSnapshotAutoConfigurationState() {

        String separator = System.getProperty("file.separator");

        // Builds the same directory and file name that saveAutoConfigurationState writes, under
        // the location of the snapshot being opened.
        String file = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()
                + separator + myRB.getString("Snapshot_AutoConfigurationDirectory") + separator
                + myRB.getString("Snapshot_AutoConfigurationFileName");
        Element root = Tools.parseElement(file);

        // When parsing gives no root element, nothing is restored and the view keeps its initial
        // progress.
        if (root == null) {
            return;
        }

        for (int i = 0; i < root.getChildNodes().getLength(); i++) {

            Node node = root.getChildNodes().item(i);
            // Only children of the Snapshot element are applied. Each child, including text nodes,
            // goes to setProgressState.
            if (mySnapshotNodeName.equals(node.getNodeName())) {

                for (int j = 0; j < node.getChildNodes().getLength(); j++) {
                    Node progressNode = node.getChildNodes().item(j);      
                    AutoconfigurationStepProgressModel stepModel = myAutoConfigurationView
                            .getAutoconfigurationStepProgressModel();
                    setProgressState(stepModel, progressNode);
                }
            }
        }
    }

    private void setProgressState(AutoconfigurationStepProgressModel stepModel, Node progressNode) {

        // The text is compared with strings from the current resource bundle, the same source used
        // when saving. A node whose text matches none of them, such as a whitespace text node,
        // changes nothing.
        String progressText = progressNode.getTextContent();
        String stepId = convertNodeNameToId(progressNode.getNodeName());
        if (myRB.getString("Autoconfiguration.Configuration.Progress.Completed_Text").equals(
                progressText)) {
            setSpecificStep(stepModel, stepId, true,
                    AutoconfigurationModel.ConfigurationStatus.COMPLETED);
        } else if (myRB.getString("Autoconfiguration.Configuration.Progress.Failed_Text").equals(
                progressText)) {
            setSpecificStep(stepModel, stepId, false,
                    AutoconfigurationModel.ConfigurationStatus.FAILED);
        } else if (myRB.getString("Autoconfiguration.Configuration.Progress.Stopping_Text").equals(
                progressText)) {
            // Stopping changes only the overall model status; no step is stopped.
            myAutoConfigurationModel
                    .setConfigurationStatus(AutoconfigurationModel.ConfigurationStatus.STOPPING);
        } else if (myRB.getString("Autoconfiguration.Configuration.Progress.Stopped_Text").equals(
                progressText)) {
            setSpecificStep(stepModel, stepId, true,
                    AutoconfigurationModel.ConfigurationStatus.STOPPED);
        } else if (myRB.getString("Autoconfiguration.Configuration.Progress.Skipped_Text").equals(
                progressText)){
            // Skipped steps are cancelled rather than stopped, and the overall status is left
            // unchanged.
            stepModel.cancelStep(stepId);
        }
    }

    
    private boolean isCompletedStep(String stepId) {
        return AutoconfigurationStepProgressModel.TASK_COMPLETED.equals(stepId);
    }

    /**
     * Always updates the step display. The overall configuration status changes only when the step
     * is the completed task, so a failed download step, for example, leaves the model's status
     * unchanged.
     */
    private void setSpecificStep(AutoconfigurationStepProgressModel stepModel, String stepId,
            boolean state, AutoconfigurationModel.ConfigurationStatus status) {
        stepModel.stopStep(stepId, state);
        if (isCompletedStep(stepId)){
            myAutoConfigurationModel.setConfigurationStatus(status);
        }  
    }
    
}
