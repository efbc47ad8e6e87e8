/*
 * Drives an autoconnection screen: initialize wires an AutoconnectProcess helper, a ProgressModel
 * and an AutoconnectScreen, registers for core connection events and with the snapshot service,
 * and replays a saved XML step report when a snapshot is being restored. As a SnapshotSaver, save
 * and cancel each start a worker thread plus a 20-second Swing timer that posts a message when it
 * fires. save writes the step report from the view's StepModel, and stopProcess, abortSave or
 * handleSaveTimeout end those threads' loops by clearing the saving and cancelling flags.
 * Connection callbacks hand view updates to the Swing event thread through small Runnable tasks.
 * initialize must run before the other methods, since they use the helper, view, model and
 * keyByName it creates.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionLocator;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.core.ResultCallback;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareInfo;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.jalsalor.widgets.progress.models.ProgressItem;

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

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AutoconnectController extends ControllerBase implements ActionTask, SnapshotSaver,
        AutoconnectCallback, ConnectionListener {
    /**
     * Save timeout value in millis.
     */
    private static final int timeoutMillis = 20000;

    private MessageBundle localizer;

    /**
     * Built once in initialize with a single localized entry and returned unchanged by
     * getSavingTasks.
     */
    private List savingTasks;
    /**
     * Timers and threads are created anew on each save or cancel call; stopProcess and abortSave
     * stop the timers, so each expects the matching save or cancel to have created them first.
     */
    private Timer cancelTimer = null;
    private Timer saveTimer = null;
    private Thread saveThread = null;
    private Thread cancelThread = null;
    /**
     * Set once handleSaveTimeout has written the report; cancel does nothing while it is true, and
     * the next save resets it.
     */
    private boolean saveAborted = false;
    /**
     * saving and cancelling are the loop conditions of the save and cancel threads; clearing
     * either one from stopProcess, abortSave or handleSaveTimeout ends that loop.
     */
    private boolean saving = false;
    private boolean cancelling = false;

    private Logger logger;
    /**
     * Package-private so the Runnable tasks in this package can reach the screen; they run on the
     * Swing event thread via invokeLater.
     */
    AutoconnectScreen view;
    private ProgressModel progressModel;
    /**
     * STRINGS is static, so it is filled at class load before these instance initializers run;
     * defaultLabel names the XML element whose children loadConfig reads as step entries.
     */
    private String defaultLabel = STRINGS[9];
    private String firstStepTag = STRINGS[5];
    private String secondStepTag = STRINGS[4];
    private String thirdStepTag = STRINGS[7];
    private String fourthStepTag = STRINGS[6];
    private String finalStepTag = STRINGS[8];
    /**
     * Maps each StepModel step constant to its XML tag; formatEntry reads it forwards when writing
     * and findKeyByValue reads it backwards when loading, so both sides use the same tag names.
     */
    private Map keyByName;
    /**
     * Null until initialize; checkConnection, onConnectionError and onParametersChanged all call
     * it.
     */
    private AutoconnectProcess helper = null;

    /**
     * Encoded string constants, decoded when the class is loaded.
     */
    private static final String[] STRINGS = {
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114),
            decode("", 104, 106, 79, 86, 114), decode("", 104, 106, 79, 86, 114)
    };

    /**
     * XORs each character with the key value chosen by its position modulo 5.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Example: the character at index 7 gets key2, because 7 % 5 = 2, and index 5 starts over
        // at key0. The result is interned, so equal decoded strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = key0;
                    break;
                case 1:
                    mask = key1;
                    break;
                case 2:
                    mask = key2;
                    break;
                case 3:
                    mask = key3;
                    break;
                default:
                    mask = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the controller with its logger and message bundle.
     */
    public AutoconnectController() {
        // Logger and bundle are keyed by the runtime class, so a subclass gets its own.
        this.logger = Logger.getLogger(getClass());
        this.localizer = I18nProvider.getInstance().getBundle(getClass());
    }

    /**
     * Initialize the controller, its model and its view.
     */
    public void initialize() {
        // The registration service and parameters action are looked up once and handed to the
        // helper; onParametersChanged fetches the parameters action again to update its hardware.
        AutoconnectionRegistrationAction registration = ActionLocator
                .getService(AutoconnectionRegistrationAction.class);
        Constants parameter = (Constants) ActionLocator
                .getAction(AutoconnectionParametersAction.class);
        // initialize helper
        helper = new AutoconnectProcess(this, registration, parameter);
        keyByName = buildLabelMap();
        progressModel = new ProgressModel();
        setModel(progressModel);
        // The UI to be displayed.
        view = new AutoconnectScreen(this);
        setView(view);

        // register for core connection
        ConnectionNotifier.addTempListener(this);
        ((ProgressModel) getModel()).init();

        savingTasks = new ArrayList();
        savingTasks.add(localizer.getString(STRINGS[19]));
        // savingTasks is filled before this saver is registered with the snapshot service.
        CoreRegistry.getSnapshot().register(this);
        // Order matters: keyByName and the view must already exist, because applyNode looks up
        // keys in keyByName and loadConfig reads the view's StepModel.
        if (CoreRegistry.getSnapshot().isRestoring()) {
            loadConfig();
        }
    }

    /**
     * Renders the view that initialize set.
     */
    @Override
    public void execute() {
        // Render and show the view.
        show(true);
    }

    @Override
    public void dispose() {
        // The model is cleared before it is dropped, so later isViewActive and refreshView calls
        // find no view and do nothing.
        super.dispose();
        setView(null);
        ((ProgressModel) getModel()).clear();
        setModel(null);
    }

    /**
     * False when no view is set, for example after dispose.
     */
    public boolean isViewActive() {
        AutoconnectScreen view = (AutoconnectScreen) this.getView();
        return view != null && view.isActive();
    }

    public void refreshView() {
        AutoconnectScreen view = (AutoconnectScreen) this.getView();
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
        // The level is ignored; the same single-entry list is returned for every level.
        return savingTasks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(final String dirPath, SnapshotService.SnapshotLevel level, final SnapshotListener listener) {
        // Reports progress to the listener, then does the work on a new thread. The loop ends
        // after its first pass because handleSaveTimeout always clears saving; the timer only
        // posts its message if it fires before something stops it.
        listener.showProgress(localizer.getString(STRINGS[15]), 7, 15000, false);

        saveThread = new Thread() {
            @Override
            public void run() {
                saving = true;
                saveAborted = false;

                // The listener runs on the Swing event thread after timeoutMillis; its message key
                // is decoded once when the listener is created.
                saveTimer = new Timer(timeoutMillis, new ActionListener() {
                    private final String message = decode("", 58, 9, 8, 54, 1);

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        listener.showMessage(localizer.getString(message), 5, isLocalisationRequired());
                    }

                });
                saveTimer.start();

                while (saving) {
                    handleSaveTimeout(dirPath, listener);
                }
            }
        };
        saveThread.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancel(final SnapshotListener sp) {
        // Skipped once handleSaveTimeout has set saveAborted. Otherwise a thread calls abortSave,
        // which clears cancelling, so its loop also makes one pass.
        if (!saveAborted) {
            cancelThread = new Thread() {
                @Override
                public void run() {
                    cancelling = true;

                    cancelTimer = new Timer(timeoutMillis, new ActionListener() {
                        private final String message = decode("", 74, 91, 108, 68, 10);

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            sp.showMessage(localizer.getString(message), 5, isLocalisationRequired());
                        }

                    });
                    cancelTimer.start();

                    while (cancelling) {
                        abortSave(sp);
                    }
                }
            };
            cancelThread.start();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSavingPriority() {
        // Fixed priority reported to the snapshot service.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopProcess(int event_id) {
        // Event 13 ends a save and 14 ends a cancel; 13 uses saveTimer and 14 uses cancelTimer
        // directly, so each needs the matching save or cancel to have run first. Any other id is
        // only logged.
        if (event_id == 13) {
            saveTimer.stop();
            saving = false;
        }

        if (event_id == 14) {
            cancelTimer.stop();
            cancelling = false;

            // A cancel also ends a save still in progress and stops its timer if it is still
            // counting.
            if (saveThread != null && saveThread.isAlive()) {
                saving = false;
            }

            if (saveTimer != null && saveTimer.isRunning()) {
                saveTimer.stop();
            }
        }

        if (event_id != 13 && event_id != 14) {
            logger.debug(STRINGS[17] + event_id);

        }
    }

    @Override
    public boolean isLocalisationRequired() {
        // Passed as the third argument to every listener showMessage call in this class.
        return false;
    }

    /**
     * Clears both loop flags and stops both timers before reporting completion; both timers must
     * exist, so a save must have started before a cancel reaches here.
     */
    private void abortSave(SnapshotListener listener) {
        saving = false;
        cancelling = false;

        saveTimer.stop();
        cancelTimer.stop();

        listener.cancellingCompleted(this);
    }

    /**
     * Writes the report, marks the save finished so later cancel calls are skipped, then reports
     * completion; saving is cleared on every call so the save thread's loop stops.
     */
    private void handleSaveTimeout(String dirPath, SnapshotListener listener) {
        if (saving) {
            writeReport(dirPath);
            saveAborted = true;
            saveTimer.stop();

            listener.showMessage(localizer.getString(STRINGS[38]), 3, isLocalisationRequired());
            logger.debug(STRINGS[39]);

            listener.savingCompleted(this);
        }
        saving = false;
    }

    /**
     * Writes one report of the current step states into a localized folder and file name under the
     * given path.
     */
    private void writeReport(String path) {
        OutputStreamWriter fileWriter = null;
        String separator = "";

        if (!(path.endsWith("") || path.endsWith(""))) {
            separator = File.separator;
        }

        String dirPathForXml = path + separator
                + localizer.getString(STRINGS[30]);
        File dirFile = new File(dirPathForXml);
        // mkdir returns false when the folder already exists or its parent is missing; this is
        // only logged and writing is still attempted, with any resulting exception caught below.
        if (!dirFile.mkdir()) {
            logger.error(STRINGS[28] + dirPathForXml);
        }
        File xmlFile = new File(dirPathForXml + File.separator
                + localizer.getString(STRINGS[31]));

        try {
            fileWriter = new OutputStreamWriter(new FileOutputStream(xmlFile));

            // The whole report is assembled in memory and written with a single call.
            StringBuilder reportBuilder = new StringBuilder();
            reportBuilder.append(STRINGS[32]);
            reportBuilder.append(STRINGS[23]);
            reportBuilder.append(STRINGS[33]);

            //Iterate through model objects
            Collection savedList = view.getStepModel().getItems();
            // Items come from the view's StepModel, so the view must be set.
            Iterator it = savedList.iterator();
            while (it.hasNext()) {
                ProgressItem m = (ProgressItem) it.next();
                int status = m.getStatus();
                String key = m.getKey();
                String label = m.getLabel();
                String statusStr = describeStatus(status);

                /** check state for saved fields */
                if (localizer.getString(STRINGS[24]).equals(label)
                        || localizer.getString(STRINGS[25]).equals(label)
                        || localizer.getString(STRINGS[26]).equals(label)
                        || (localizer.getString(STRINGS[34]).equals(label) && status != 0)) {
                    // Items with one of three fixed labels, or a fourth label with a nonzero
                    // status, are written with their label as the value.
                    reportBuilder.append(formatEntry(key, label));
                }

                else if (statusStr != null && !"".equals(statusStr)) {
                    // Otherwise an item needs a nonempty status description, and statuses 0, 1 and
                    // 5 give none. Example: status 6 with a description is written for any step,
                    // while status 4 on SECOND_STEP is dropped because only FIRST_STEP and
                    // THIRD_STEP keep other statuses.
                    if (status == 6) {
                        reportBuilder.append(formatEntry(key, statusStr));
                    }
                    else if (key.equals(StepModel.FIRST_STEP)
                            || key.equals(StepModel.THIRD_STEP)) {
                        reportBuilder.append(formatEntry(key, statusStr));
                    }
                }
            }

            reportBuilder.append(STRINGS[27]);

            reportBuilder.append(STRINGS[29]);
            fileWriter.write(reportBuilder.toString());
            fileWriter.flush();
        }
        catch (Exception e) {
            // Any failure, including opening the file, is only logged at debug level; the caller
            // still reports the save complete.
            logger.debug(STRINGS[22] + e.getMessage());
        }
        finally {
            // Closed in finally so a failed write does not leave the stream open.
            if (null != fileWriter) {
                FileUtil.close(fileWriter);
            }
        }
    }

    /**
     * Statuses 2 and 3 share one description, 4 and 6 each have their own, and 0, 1, 5 or any
     * other value give the empty string, which writeReport treats as nothing to write.
     */
    private String describeStatus(int status) {
        String state;
        switch (status) {
            case 0:
            case 1:
            case 5:
                state = "";
                break;
            case 2:
            case 3:
                state = localizer.getString(STRINGS[0]);
                break;
            case 4:
                state = localizer.getString(STRINGS[1]);
                break;
            case 6:
                state = localizer.getString(STRINGS[2]);
                break;
            default:
                state = "";
        }
        return state;
    }

    /**
     * Reverse lookup by linear scan that returns "" when no tag matches. If two steps shared a
     * tag, HashMap iteration order would decide which key comes back.
     */
    private String findKeyByValue(String value) {
        String key = "";
        Set entries;
        entries = keyByName.entrySet();
        if (entries != null) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) iterator.next();
                Object entryKey = pairs.getKey();
                String name = pairs.getValue().toString();
                if (value.equals(name)) {
                    key = entryKey.toString();
                    break;
                }
            }
        }
        return key;
    }

    private String formatEntry(String key, String statusStr) {
        // key must be one of the five step constants in keyByName; any other key gives null here
        // and a NullPointerException on toString.
        String xmlElementName = keyByName.get(key).toString();
        // The tag is placed both before and after the value, joined by STRINGS[20] and
        // STRINGS[21].
        String result = "" + xmlElementName + "" + statusStr + STRINGS[20] + xmlElementName + STRINGS[21];
        return result;
    }

    private void loadConfig() {
        // The path separator is read from a system property rather than File.separator.
        String PS = System.getProperty(STRINGS[35]);

        Element tree = XmlTool.loadRootElement(CoreRegistry.getSnapshot()
                .getSnapshotDirectory().getPath()
                + PS
                + localizer.getString(STRINGS[37]) + PS + localizer.getString(STRINGS[36]));

        // A null root leaves every step untouched.
        if (tree == null) {
            return;
        }
        else {
            // parse tree
            for (int n = 0; n < tree.getChildNodes().getLength(); n++) {
                Node node = tree.getChildNodes().item(n);

                // Only children named defaultLabel are read; each of their children is one step
                // entry.
                if (defaultLabel.equals(node.getNodeName())) {
                    for (int j = 0; j < node.getChildNodes().getLength(); j++) {
                        Node chNode = node.getChildNodes().item(j);
                        StepModel sm = view.getStepModel();//get step model
                        applyNode(sm, chNode);
                    }
                }
            }
        }
    }

    /**
     * The node name is mapped back to a step key, and the text is tested against five localized
     * values in turn; the first match wins and unmatched text changes nothing. Example: the
     * STRINGS[12] value on the final-step tag marks that step failed and puts the whole
     * ProgressModel in FAILED.
     */
    private void applyNode(StepModel sm, Node chNode) {
        String text = chNode.getTextContent();
        String key = findKeyByValue(chNode.getNodeName());

        if (localizer.getString(STRINGS[14]).equals(text)) {
            setStatus(sm, key, true, ProgressModel.State.COMPLETED);
            return;
        }

        if (localizer.getString(STRINGS[12]).equals(text)) {
            setStatus(sm, key, false, ProgressModel.State.FAILED);
            return;
        }

        if (localizer.getString(STRINGS[13]).equals(text)) {
            // This case changes only the overall state, never a step.
            progressModel.setState(ProgressModel.State.STOPPING);
            return;
        }

        if (localizer.getString(STRINGS[10]).equals(text)) {
            setStatus(sm, key, true, ProgressModel.State.STOPPED);
            return;
        }

        if (localizer.getString(STRINGS[11]).equals(text)) {
            sm.resetStep(key);
        }
    }

    /**
     * Only the final step drives the overall ProgressModel state; other steps change only their
     * own result.
     */
    private boolean isGlobalKey(String key) {
        return StepModel.FINAL_STEP.equals(key);
    }

    /**
     * optional goes straight to StepModel.setResult: true for completed and stopped, false for
     * failed.
     */
    private void setStatus(StepModel sm, String key, boolean optional, ProgressModel.State status) {
        sm.setResult(key, optional);
        if (isGlobalKey(key)) {
            progressModel.setState(status);
        }
    }

    /**
     * Each call returns a new map with the same five step-to-tag pairs.
     */
    public Map buildLabelMap() {
        Map map = new HashMap();
        map.put(StepModel.FIRST_STEP, firstStepTag);
        map.put(StepModel.SECOND_STEP, secondStepTag);
        map.put(StepModel.THIRD_STEP, thirdStepTag);
        map.put(StepModel.FOURTH_STEP, fourthStepTag);
        map.put(StepModel.FINAL_STEP, finalStepTag);
        return map;
    }

    public void checkConnection() {
        // Requires initialize to have created the helper.
        helper.verifyConnection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionAborted() throws Exception {
        // nop
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean connectionInterrupted(ResultCallback callback) throws Exception {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed() throws Exception {
        // Only a resume updates the model's connected flag; the abort and interrupt callbacks
        // leave it alone.
        progressModel.setConnected(true);
    }

    @Override
    public void onConnectionFailed(int reason) {
        // Reported whether or not the helper is running, unlike onConnectionError; the view update
        // is deferred to the Swing event thread.
        SessionInfo.report(STRINGS[16], null, false);
        SwingUtilities.invokeLater(new ErrorReasonTask(this, reason));
    }

    @Override
    public void onReady() {
        // invokeLater defers the view update to the Swing event thread.
        SwingUtilities.invokeLater(new ViewRefreshTask(this));
    }

    @Override
    public void onConnectionError(int reason) {
        // Errors are ignored unless the helper reports a running process.
        if (helper.isRunning()) {
            SessionInfo.report(STRINGS[18], null, false);
            SwingUtilities.invokeLater(new FailureReasonTask(this, reason));
        }
    }

    @Override
    public void onParametersChanged(HardwareInfo value) {
        // The notice is shown only while the helper is running, but the new hardware info is
        // pushed to the parameters action in every case.
        if (helper.isRunning()) {
            SessionInfo.report(STRINGS[3], null, false);
            SwingUtilities.invokeLater(new NoticeTask(this));
        }
        ((Constants) ActionLocator.getAction(AutoconnectionParametersAction.class))
                .updateHardware(value);
    }
}
