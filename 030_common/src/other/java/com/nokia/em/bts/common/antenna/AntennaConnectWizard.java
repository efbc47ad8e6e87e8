/*
 * Holds the shared state of the antenna connection wizard: it builds the dialog and its panels,
 * loads antenna data from the controller into string tables, writes edits back and starts the
 * background tasks. Those tasks and the inner AntennaTiltListener cooperate through state,
 * resultReady, canRetry and tiltTimer. A task clears resultReady, restarts the timer and blocks in
 * waitForCallback. A device callback then sets state and resultReady, or the timer fires and sets
 * resultReady while leaving state unchanged. Separately, SCF deliveries and configuration changes
 * rebuild a RamlBts commissioner.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.coreasset.ascu.AntennaAsset;
import com.nokia.em.bts.coreasset.ascu.AntennaCallback;
import com.nokia.em.bts.coreasset.ascu.AntennaSettings;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.state.ConfiguringState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public final class AntennaConnectWizard extends AbstractAntennaWizard
implements ScfListener, ConfigurationChangeListener {

    private MessageBundle messages;
    private CommissioningConfig ramlSource;

    /**
     * Package-visible so the background tasks can drive the device directly.
     */
    AntennaConnectController controller;

    private Range stepPanel;
    private MeasurePanel measurePanel;
    private AntennaConfigTask resultPanel;

    AntennaCalibrationTask taskPanel;
    AntennaSetupTask finishTask;

    private boolean tiltEnabled;
    int antennaCount;
    private String[][] antennaTable;
    /**
     * Fixed at 12 rows by 7 columns. Each asset row holds name, group, code, min, max, note and,
     * in column 6, a value label that getParameterValue reads and RetryTiltTask parses as a float.
     */
    String[][] rowTable = new String[12][7];
    String[] settings;
    private String[] antennaNames;

    /**
     * Registered with the controller's holder in saveSettings and unregistered in
     * DisconnectTask.finished(), so callbacks reach the wizard only between those two points.
     */
    final AntennaTiltListener listener =
            new AntennaTiltListener();
    /**
     * Written by a task before each wait and overwritten by the listener's callbacks. Tasks read
     * it after waitForCallback, and a value still 1 there means the timer ended the wait with no
     * callback.
     */
    int state = 0;
    /**
     * The only flag waitForCallback checks. It is set by the timer action or by a listener
     * callback, and cleared by each task before it waits.
     */
    boolean resultReady;
    /**
     * One shared one-shot timer; each task sets its initial delay before restart(), so the delay
     * in force is the last one set.
     */
    Timer tiltTimer;

    /**
     * Per-antenna outcome of TiltAllTask, holding the state left after its wait. RetryTiltTask
     * retries only indexes holding 3 and writes its own outcome to secondResults, or 10 for an
     * antenna it does not retry.
     */
    final int[] firstResults = new int[12];
    final int[] secondResults = new int[12];
    boolean scanning = true;
    boolean canRetry = true;

    Logger logger =
            Logger.getLogger(getClass());

    protected static final int STATE_NONE = 0;
    protected static final int STATE_RUNNING = 1;
    protected static final int STATE_FAILED = 2;
    protected static final int STATE_WAITING = 3;
    protected static final int STATE_TILT_FAILED = 4;
    protected static final int STATE_TILT_READY = 5;
    protected static final int STATE_TIMED_OUT = 6;

    protected static final int PHASE_IDLE = 0;
    protected static final int PHASE_FIRST = 1;
    protected static final int PHASE_SECOND = 2;

    protected static final int TYPE_NONE = 0;
    protected static final int TYPE_LOCAL = 1;
    protected static final int TYPE_REMOTE = 2;
    protected static final int TYPE_MANUAL = 3;
    protected static final int TYPE_AUTO = 4;

    private static final int TILT_TIMEOUT_MS = 60000;
    private static final int SHORT_TIMEOUT_MS = 30000;
    private static final int LONG_TIMEOUT_MS = 180000;
    private static final int MEDIUM_TIMEOUT_MS = 60000;

    private static final int EVENT_PENDING = 1;
    private static final int EVENT_REJECTED = 2;
    private static final int EVENT_FAILED = 4;
    private static final int EVENT_ABORTED = 6;
    private static final int EVENT_CONNECTED = 7;
    private static final int EVENT_RETRY_ALLOWED = 8;
    private static final int EVENT_ERROR = 9;

    private static final int STATE_UNSET = 0;
    protected static final int STATE_CHECK = 3;
    protected static final int STATE_DONE = 5;
    protected static final int STATE_LIMIT = 10;
    protected static final int STATE_LAST = 11;

    private static final int POLL_INTERVAL_MS = 1000;

    /**
     * Restored once at class load; the code picks entries only by index, so their order must stay
     * as it is.
     */
    private static final String[] labels = new String[] {
        
        ce(""),
        ce(""),
        ce(""),
        ce(""),
        ce(""),
        ce(""),
        ce(""),
        ce(""),
        ce(""),
        ce("")
    };

    /**
     * Builds the dialog and the five panels, loads data and creates the timer. Outside the
     * configuring state it also subscribes to SCF deliveries and configuration changes.
     */
    public AntennaConnectWizard(AntennaConnectController controller) {
        boolean skip = AntennaConnectController.SKIP_FLAG;

        messages =
            MessageBundleFactory.getInstance().getBundle(AntennaConnectWizard.class);
        dialog =
            new AntennaData(
                this,
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).
                    getFrame());

        // Must be set before loadAntennaData, which reads everything through the controller.
        this.controller = controller;
        loadAntennaData();
        // The commissioner field still holds its initial null here; buildCommissioner sets it once
        // an SCF arrives.
        commissioner = getCommissionerSync();
        stepPanel = new Range(this, dialog);
        measurePanel = new MeasurePanel(this, dialog);
        resultPanel = new AntennaConfigTask(this, dialog);
        taskPanel = new AntennaCalibrationTask(this, dialog);
        finishTask = new AntennaSetupTask(this, dialog);
        addPanel(stepPanel);
        addPanel(measurePanel);
        addPanel(resultPanel);
        addPanel(taskPanel);
        addPanel(finishTask);
        mainDialog = dialog;
        activeDialog = dialog;
        addPanel(dialog);
        // One-shot timer that releases waitForCallback() when no callback arrives in time.
        tiltTimer =
                new Timer(
                    60000, new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            resultReady = true;
                        }
                    });
        // Fires once per restart(), so a missed callback releases exactly one wait.
        tiltTimer.setRepeats(false);
        resetState();
        // While the block service reports ConfiguringState, no SCF transfer is started and neither
        // listener is registered, so commissioner stays null.
        if (!(((BlockService) PoseidonRuntime.getInstance().getService(BlockService.class))
                .getCurrentState() instanceof ConfiguringState)) {
            SCFReceiver receiver =
                (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            // The listener is added before the transfer starts so that a delivery cannot arrive
            // unheard.
            receiver.addSCFDeliveryListener(this);
            receiver.startSCFTransfer();
            ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
                ConfigurationChangeReceiver.class))
                    .addConfigurationChangeListener(this);
        }
        if (skip) {
            ScfUpdateState.changeCount++;
        }
    }

    /**
     * Reloads data from the controller before refreshing the panels so they show current values,
     * then calls resetState and shows the dialog.
     */
    protected void resetAndShow() {
        clearPanels();
        loadAntennaData();
        stepPanel.reset();
        measurePanel.startMeasure();
        taskPanel.finishUp();
        resultPanel.refreshView();
        stepPanel.refresh();
        dialog.setInteractive(true);
        resetState();
        dialog.open();
        dialog.setVisible(true);
    }

    protected String getAntennaId() {
        return controller.getId();
    }

    protected int[] getFirstResults() {
        return firstResults;
    }

    protected int[] getSecondResults() {
        return secondResults;
    }

    protected boolean isScanning() {
        return scanning;
    }

    protected boolean canRetry() {
        return canRetry;
    }

    /**
     * Among the shown tasks, state returns to 0 only in ReconnectTask.finished() and
     * DisconnectTask.finished().
     */
    protected boolean isBusy() {
        return (state != 0);
    }

    protected void saveRecord(AntennaCallback record) {
        controller.getHolder().register(record);
    }

    /**
     * Looks up the row whose name equals id. A column-6 value other than labels[5] is returned as
     * is; otherwise the controller is read and its value used unless it is -1 or -2. Example: a
     * matching row holding labels[5] and a read of 2.5 returns "2.5", while a read of -1 leaves
     * labels[6], which is also the result when no row matches. With SKIP_FLAG set, only the first
     * row is examined and the controller is read even after a stored value is found.
     */
    protected String getParameterValue(String id) {
        boolean skip = AntennaConnectController.SKIP_FLAG;
        String value = labels[6];

        // Only the first antennaCount rows hold current data.
        for (int i = 0; i < antennaCount; i++) {
            if (rowTable[i][0].equals(id)) {
                if (!rowTable[i][6].equals(labels[5])) {
                    value = rowTable[i][6];
                    if (!skip) {
                        break;
                    }
                }
                float param = controller.readParameter(id);

                // -1 and -2 mark a value that could not be read
                if ((Float.floatToIntBits(param) != Float.floatToIntBits(-1.0F) && Float
                        .floatToIntBits(param) != Float.floatToIntBits(-2.0F))) {
                    value = String.valueOf(param);
                }
                if (!skip) {
                    break;
                }
            }
            if (skip) {
                break;
            }
        }
        return value;
    }

    /**
     * Returns false as soon as names, entries or settings come back null, leaving the fields
     * filled up to that point. Assets may be null, in which case antennaCount and rowTable keep
     * their old contents and true is returned.
     */
    protected boolean loadAntennaData() {
        boolean skip = AntennaConnectController.SKIP_FLAG;

        List list = controller.getNames();

        if (list == null) {
            return false;
        }
        antennaNames = new String[list.size()];
        list.toArray(antennaNames);
        AntennaEntry[] entries = controller.getEntries();

        if (entries == null) {
            return false;
        }
        antennaTable = new String[entries.length][3];
        for (int index = 0; index < entries.length; index++) {
            antennaTable[index][0] = entries[index].getName();
            // Entry limits are stored in tenths, so a min of 125 becomes "12.5".
            antennaTable[index][1] =
                String.valueOf(((float)entries[index].getMin()) / 10F);
            antennaTable[index][2] =
                String.valueOf(((float)entries[index].getMax()) / 10F);
            if (skip) {
                break;
            }
        }
        AntennaSettings s =
            controller.getSettings();

        if (s == null) {
            return false;
        }
        settings = new String[5];
        settings[0] = s.getName();
        settings[1] = s.getSite();
        settings[2] = s.getVendor();
        settings[3] = s.getType();
        settings[4] = s.getVersion();
        // parseBoolean yields true only for "true" in any letter case; null or any other text
        // gives false.
        tiltEnabled = Boolean.parseBoolean(s.getTiltFlag());

        AntennaAsset[] assets = controller.getAssets();

        if (assets != null) {
            // Sorted by AntennaAsset's natural order, so row indexes, and the matching
            // firstResults and secondResults slots, follow that order.
            Arrays.sort(assets);
            antennaCount = assets.length;
            for (int index = 0; index < antennaCount; index++) {
                AntennaAsset antenna = assets[index];

                rowTable[index][0] = antenna.getName();
                rowTable[index][1] = antenna.getGroup();
                rowTable[index][2] = antenna.getCode();
                rowTable[index][3] = String.valueOf(antenna.getMinValue());
                rowTable[index][4] = String.valueOf(antenna.getMaxValue());
                rowTable[index][5] = antenna.getNote();
                // Every reload resets the value column to labels[3].
                rowTable[index][6] = labels[3];
                if (skip) {
                    break;
                }
            }
        }
        return true;
    }

    protected boolean isReady() {
        return controller.isReady();
    }

    protected RamlCommissionable getCommissioner() {
        return commissioner;
    }

    /**
     * Counts antenna names, not assets; getCount returns the asset count.
     */
    protected int getAntennaCount() {
        return getAntennaNames().length;
    }

    protected int getCount() {
        return antennaCount;
    }

    protected boolean isTiltEnabled() {
        return tiltEnabled;
    }

    protected void setTiltEnabled(boolean flag) {
        tiltEnabled = flag;
    }

    protected String[] getSettings() {
        return settings;
    }

    protected String[] getAntennaNames() {
        return antennaNames;
    }

    protected String[][] getAntennaTable() {
        return antennaTable;
    }

    protected String[][] getRowTable() {
        return rowTable;
    }

    protected void setSettings(String[] array) {
        settings = array;
    }

    protected void setAntennaCount(int value) {
        antennaCount = value;
    }

    /**
     * Writes settings and rows back through the controller, registers the listener, records the
     * run time and starts AntennaConnectTask. The listener is registered before the task starts so
     * that its callbacks can end the task's wait.
     */
    protected void saveSettings() {
        boolean skip = AntennaConnectController.SKIP_FLAG;
        AntennaSettings settings =
            new AntennaSettings();

        settings.setName(this.settings[0]);
        settings.setSite(this.settings[1]);
        // Indexes follow loadAntennaData's mapping (2 vendor, 3 type), not the setter order.
        settings.setType(this.settings[3]);
        settings.setVendor(this.settings[2]);
        settings.setVersion(this.settings[4]);
        settings.setTiltFlag(tiltEnabled ? labels[0] : labels[1]);
        controller.storeSettings(settings);
        AntennaAsset[] assets = new AntennaAsset[antennaCount];

        for (int index = 0; index < antennaCount; index++) {
            // A non-numeric min or max makes parseFloat throw here, before any assets are stored.
            assets[index] =
                    new AntennaAsset(
                        rowTable[index][0], rowTable[index][1],
                        rowTable[index][2],
                        Float.parseFloat(rowTable[index][3]),
                        Float.parseFloat(rowTable[index][4]), rowTable[index][5]);
            if (skip) {
                break;
            }
        }
        controller.storeAssets(assets);
        saveRecord(listener);
        controller.getHolder().setLastRun(new Date(System.currentTimeMillis()));
        ((BackgroundWorker) new AntennaConnectTask(this)).start();
    }

    /**
     * Allows 180000 ms per antenna for TiltAllTask, 60000 per antenna for RetryTiltTask, plus a
     * fixed 90000. For 2 antennas that is 360000 + 90000 + 120000 = 570000 ms.
     */
    protected long getTimeoutMs() {
        return ((180000 * antennaCount) + 1500 * 60 + (antennaCount * 60000));
    }

    protected void startWaitTask() {
        ((BackgroundWorker) new WaitForDeviceTask(this)).start();
    }

    protected void startTiltAllTask() {
        ((BackgroundWorker) new TiltAllTask(this)).start();
    }

    protected void startRetryTask() {
        // RetryTiltTask sets no delay itself, so its 60000 ms waits come from here.
        tiltTimer.setInitialDelay(60000);
        ((BackgroundWorker) new RetryTiltTask(this)).start();
    }

    protected void startReconnectTask() {
        ((BackgroundWorker) new ReconnectTask(this)).start();
    }

    protected void startDisconnectTask() {
        ((BackgroundWorker) new DisconnectTask(this)).start();
    }

    // Polls once a second until a callback or the timer marks the result ready.
    final void waitForCallback() {
        boolean skip = AntennaConnectController.SKIP_FLAG;

        for (;;) {
            if (resultReady) {
                break;
            }
            try {
                // Because of the one-second sleep, the wait can end up to a second after
                // resultReady is set.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt is only traced, and the loop keeps waiting unless SKIP_FLAG is set.
                logger.trace(labels[9]);
                if (skip) {
                    break;
                }
            }
        }
    }

    // Restores a string stored XOR-ed with a rotating five-value key.
    private static String ce(String in) {
        char[] c = in.toCharArray();

        for (int i = 0; i < c.length; i++) {
            int ch = 0;
            switch (i % 5) {
            	case 0:
            		ch = 'U';
            		break;
            	case 1:
            		ch = 5;
            		break;
            	case 2:
            		ch = 40;
            		break;
            	case 3:
            		ch = 54;
            		break;
            	default:
            		ch = 41;
            		break;
            }
            c[i] ^= (char)ch;
        }
        return new String(c).intern();
    }

    // Same scheme as ce(), with the key used for the tilt listener's strings.
    private static String decodeTiltLabel(String in) {
        char[] c = in.toCharArray();

        for (int i = 0; i < c.length; i++) {
            int ch = 0;
            switch (i % 5) {
            	case 0:
            		ch = 44;
            		break;
            	case 1:
            		ch = 109;
            		break;
            	case 2:
            		ch = 110;
            		break;
            	case 3:
            		ch = 117;
            		break;
            	default:
            		ch = 14;
            		break;
            }
            c[i] ^= (char)ch;
        }
        return new String(c).intern();
    }

    private RamlCommissionable commissioner = null;
    private AntennaData dialog;

    private synchronized RamlCommissionable getCommissionerSync() {
        return commissioner;
    }

    @Override
    public boolean acceptsSCF(String filename) {
        // A null filename throws NullPointerException from contains.
        return filename.contains(SCFConstants.SCF_MARKER);
    }

    @Override
    public void scfDelivered(RamlFile ramlFile, String path) {
        // The bundle string at key labels[2] is passed to loadConfig with the delivered file; the
        // commissioner is then rebuilt from the result.
        ramlSource =
           ConfigUtils.
            loadConfig(ramlFile, messages.getString(labels[2]));
        buildCommissioner();
    }

    private void buildCommissioner() {
        RamlMetadata metadata = null;

        // If metadata cannot be read, the error is logged as fatal and RamlBts is built with null
        // metadata.
        try {
            metadata = FactoryMode.getRamlMetadata();
        } catch (Exception e) {
            Logger.getLogger(getClass()).
                fatal(labels[4], e);
        }
        commissioner = new RamlBts(ramlSource, metadata);
    }

    @Override
    public void configurationChanged(MoDeliveryHandler handler) {
        // Rebuilds only after at least one SCF has been delivered, since RamlBts is built from
        // ramlSource.
        if (ramlSource != null) {
            buildCommissioner();
        }
    }

    @Override
    public void nonRAMLFileDelivered(File deliveredFile, String requestName) {
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDeliveryFailed(String error) {
        logger.debug(labels[7] + error + labels[8]);
    }

    /**
     * Translates device callbacks into wizard state codes: 5 ready, 4 failed, 3 waiting, 2
     * rejected, 7 complete, 6 aborted, 8 retry allowed, 9 error. Most callbacks set resultReady
     * and stop the timer, so the waiting task resumes at once and the timer cannot fire
     * afterwards.
     */
    final class AntennaTiltListener
    extends AntennaCallback {

        private static final String[] labels = new String[] {
            
            decodeTiltLabel(""),
            decodeTiltLabel(""),
            decodeTiltLabel(""),
            decodeTiltLabel(""),
            decodeTiltLabel(""),
            decodeTiltLabel("")
        };

        private AntennaTiltListener() {
        }

        /**
         * 5 is the value RetryTiltTask counts as success.
         */
        public void setTiltReady(String id) {
            state = 5;
            resultReady = true;
            tiltTimer.stop();
        }

        public void setTiltFailed(String id, String error, String details) {
            // Logs id, error and details between labels before recording the failure.
            StringBuilder sb =
                new StringBuilder(labels[1]);

            sb.append(id).append(labels[0]).append(error).
                append(labels[2]).append(details).append("");
            logger.debug(sb.toString());
            state = 4;
            resultReady = true;
            tiltTimer.stop();
        }

        /**
         * 3 is the value TiltAllTask counts as success and RetryTiltTask looks for in
         * firstResults.
         */
        public void onTiltWaiting(String id) {
            state = 3;
            resultReady = true;
            tiltTimer.stop();
        }

        public void onTiltRejected(String id,String error, String details) {
            StringBuilder sb =
                new StringBuilder(labels[4]);

            sb.append(id).append(labels[5]).append(error).
                append(labels[3]).append(details).append("");
            logger.debug(sb.toString());
            state = 2;
            resultReady = true;
            tiltTimer.stop();
        }

        /**
         * 7 is the state AntennaConnectTask checks for.
         */
        public void onTiltComplete() {
            state = 7;
            resultReady = true;
            tiltTimer.stop();
        }

        public void onTiltAborted(int code, String message) {
            state = 6;
            resultReady = true;
            tiltTimer.stop();
        }

        /**
         * Ends the wait without changing state, so the task reads whatever state it set before
         * waiting.
         */
        public void onTiltDone() {
            resultReady = true;
            tiltTimer.stop();
            canRetry = true;
        }

        /**
         * Does not set resultReady, so a waiting task keeps waiting.
         */
        public void onRetryBlocked() {
            canRetry = false;
        }

        @Override
        public void onRetryAllowed() {
            state = 8;
            resultReady = true;
            canRetry = true;
        }

        @Override
        public void onTiltError(int code, String message) {
            // 9 is what ReconnectTask treats as failure when the controller is running.
            state = 9;
            resultReady = true;
            canRetry = false;
        }
    };
}
