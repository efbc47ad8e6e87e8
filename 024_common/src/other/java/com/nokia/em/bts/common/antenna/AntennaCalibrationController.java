/*
 * Drives an antenna calibration wizard. The constructor loads antenna data from the parent
 * controller, builds the pages and a one-shot Swing timer, and, outside the site manager state,
 * subscribes to SCF delivery and configuration changes. Each phase (start, poll, first pass,
 * second pass, finish, reset) runs as a background task. The task clears the shared done flag,
 * makes a device call and blocks in waitForCompletion until a TiltListener callback or the timer
 * sets done. Tasks and listener exchange results only through the package-visible state, done,
 * timer and result-array fields, so a task reads state only after the wait returns. A delivered
 * SCF is turned into the commissioning document returned by getCommissioningRaml.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryCallback;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.bts.coreasset.ascu.AntennaRecord;
import com.nokia.em.bts.coreasset.ascu.AscuListener;
import com.nokia.em.bts.coreasset.ascu.InstallationSettings;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.nokia.em.sitemgr.services.state.SiteManagerState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

// CSOFF: ClassFanOutComplexity

/**
 * 
 * Controller class for the Antenna Calibration procedure.
 * 
 */
public final class AntennaCalibrationController extends AntennaControllerBase
        implements ScfDeliveryListener, ScfDeliveryCallback {
    /**
     * Bundle built from the last delivered SCF; it stays null until scfDelivered runs, and
     * configurationChanged relies on that null check.
     */
    private RamlBundle ramlFile;

    /**
     * Commissioning document; it stays null until an SCF has been delivered and
     * buildCommissioningRaml has run.
     */
    private RamlCommissioning commissioningRaml = null;

    /**
     * 
     * Constructor
     * 
     * @param antenna
     *            Parent controller
     */
    public AntennaCalibrationController(final AntennaConnectController antenna) {
        messages = MessageBundleFactory.getInstance().getBundle(AntennaCalibrationController.class);
        frame = new AntennaView(this,
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
        controller = antenna;
        // Fills names, limits, labels and the antenna table from the parent controller; its false
        // result on missing data is ignored here.
        loadData();
        // Nothing has been delivered yet at this point, since the SCF listener is registered
        // further down, so this reads the initial null.
        commissioningRaml = getRaml();
        firstPassPage = new FirstPassPage(this, frame);
        tiltPage = new AntennaEntryTable(this, frame);
        dataPage = new AntennaTableStep(this, frame);
        procedure = new AntennaOperationStep(this, frame);
        summaryPage = new AntennaDataStep(this, frame);

        registerComponent(firstPassPage);
        registerComponent(tiltPage);
        registerComponent(dataPage);
        registerComponent(procedure);
        registerComponent(summaryPage);
        view = frame;
        registerComponent(frame);

        // One-shot timeout: when it fires it sets done, ending whatever waitForCompletion loop is
        // running. Each task replaces the 60 s delay through setInitialDelay and then restarts it,
        // and setRepeats(false) makes it fire at most once per restart.
        timer = new Timer(60000, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                done = true;
            }
        });
        timer.setRepeats(false);
        notifyComponents();

        // The controller listens for SCF deliveries, starts a transfer and follows configuration
        // changes only when the current state is not SiteManagerState. Otherwise commissioningRaml
        // stays null.
        if (!(((StateService) PoseidonRuntime.getInstance().getService(StateService.class))
                .getCurrentState() instanceof SiteManagerState)) {
            final SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            receiver.addSCFDeliveryListener(this);
            receiver.startSCFTransfer();
            ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                    .addConfigurationChangeListener(this);
        }
    }

    /**
     * Re-entry point for a new run: clears state, reloads device data and resets the pages before
     * showing the first page with Start enabled.
     */
    protected void startProcedure() {
        resetState();

        loadData();
        firstPassPage.clear();
        tiltPage.refresh();

        procedure.complete();
        dataPage.reload();

        firstPassPage.activate();

        frame.setStartEnabled(true);
        notifyComponents();
        frame.showFirstPage();
        frame.setVisible(true);
    }

    protected String getLabelText() {
        return controller.getLabelText();
    }

    protected int[] getFirstPassResults() {
        return firstPassResults;
    }

    protected int[] getSecondPassResults() {
        return secondPassResults;
    }

    protected boolean isFirstPassEnabled() {
        return firstPassEnabled;
    }

    protected boolean isSecondPassEnabled() {
        return secondPassEnabled;
    }

    protected boolean isBusy() {
        return state != STATE_IDLE;
    }

    protected int getAntennaCount() {
        return getAntennaNames().length;
    }

    protected void addAscuListener(final AscuListener callback) {
        controller.getAscu().addListener(callback);
    }

    /**
     * Finds the row whose column 0 equals the antenna name. If column 6 differs from strings[2],
     * that stored target is returned. If they are equal, the live tilt is read instead, and the
     * value is used unless it is -1.0 or -2.0, which keep the strings[3] default. An unknown name
     * also returns strings[3].
     */
    protected String lookupValue(final String antenna) {
        String result = strings[3];
        for (int index = 0; index < antennaCount; ++index) {
            if (antennaTable[index][0].equals(antenna)) {
                if (!antennaTable[index][6].equals(strings[2])) {
                    result = antennaTable[index][6];
                } else {
                    final float value = controller.readTilt(antenna);

                    // Comparing int bits matches the float values exactly, so only those two
                    // sentinel values are rejected.
                    if ((Float.floatToIntBits(value) != Float.floatToIntBits((float) -1.0))
                            && (Float.floatToIntBits(value) != Float.floatToIntBits((float) -2.0))) {
                        result = String.valueOf(value);
                    }
                }

                return result;
            }
        }

        return result;
    }

    /**
     * Returns false at the first null among names, entries and settings, and leaves every field
     * after that point as it was on the previous load. A null antenna list still returns true and
     * keeps the old antennaCount and table rows.
     */
    protected boolean loadData() {
        final List list = controller.getAntennaNames();

        if (list == null) {
            return false;
        }

        antennaNames = new String[list.size()];
        list.toArray(antennaNames);

        final AntennaEntry2[] entries = controller.getAntennaEntries();

        if (entries == null) {
            return false;
        }

        valueTable = new String[entries.length][3];

        for (int index = 0; index < entries.length; ++index) {
            valueTable[index][0] = entries[index].getName();
            // Limits arrive in tenths: a lower limit of 25 is stored as "2.5".
            valueTable[index][1] = String.valueOf(entries[index].getLowerLimit() / 10.0f);
            valueTable[index][2] = String.valueOf(entries[index].getUpperLimit() / 10.0f);
        }

        final InstallationSettings settings = controller.getSettings();

        if (settings == null) {
            return false;
        }

        labels = new String[5];
        labels[0] = settings.getMake();
        labels[1] = settings.getModel();
        labels[2] = settings.getRevision();
        labels[3] = settings.getArrangement();
        labels[4] = settings.getDate();

        enabled = Boolean.getBoolean(settings.getEnabled());

        final AntennaRecord[] antennas = controller.getAntennas();

        if (antennas == null) {
            return true;
        }

        // Rows follow AntennaRecord's natural order. antennaTable and both result arrays have 12
        // rows, so the loop relies on at most 12 records. Column 6 is initialised to strings[9]
        // for every row and later parsed as the target tilt by SecondPassTask.
        Arrays.sort(antennas);
        antennaCount = antennas.length;

        for (int index = 0; index < antennaCount; ++index) {
            final AntennaRecord antenna = antennas[index];
            antennaTable[index][0] = antenna.getName();
            antennaTable[index][1] = antenna.getSerial();
            antennaTable[index][2] = antenna.getRevision();
            antennaTable[index][3] = String.valueOf(antenna.getFirstPassValue());
            antennaTable[index][4] = String.valueOf(antenna.getSecondPassValue());
            antennaTable[index][5] = antenna.getTimestamp();
            antennaTable[index][6] = strings[9];
        }

        return true;
    }

    protected boolean isConnected() {
        return controller.isConnected();
    }

    protected RamlCommissioning getCommissioningRaml() {
        return commissioningRaml;
    }

    private synchronized RamlCommissioning getRaml() {
        return commissioningRaml;
    }

    protected int getCount() {
        return antennaCount;
    }

    protected boolean isSelected() {
        return enabled;
    }

    protected void setSelected(final boolean enabled) {
        this.enabled = enabled;
    }

    protected String[] getLabels() {
        return labels;
    }

    protected String[] getAntennaNames() {
        return antennaNames;
    }

    protected String[][] getValueTable() {
        return valueTable;
    }

    protected String[][] getAntennaTable() {
        return antennaTable;
    }

    protected void setLabels(final String[] labels) {
        this.labels = labels;
    }

    protected void setAntennaCount(final int antennaCount) {
        this.antennaCount = antennaCount;
    }

    /**
     * Writes the edited labels and enabled flag back as settings. Label order is make, model,
     * revision, arrangement, date. Records are rebuilt from columns 0 to 5; columns 3 and 4 go
     * through Float.parseFloat, so they must hold numbers. The method then starts the StartTask
     * phase.
     */
    protected void saveConfiguration() {
        InstallationSettings settings = new InstallationSettings();
        settings.setMake(labels[0]);
        settings.setModel(labels[1]);
        settings.setArrangement(labels[3]);
        settings.setRevision(labels[2]);
        settings.setDate(labels[4]);

        settings.setEnabled(enabled ? strings[7] : strings[8]);
        controller.setSettings(settings);

        AntennaRecord[] antennas = new AntennaRecord[antennaCount];

        for (int index = 0; index < antennaCount; ++index) {
            antennas[index] = new AntennaRecord(antennaTable[index][0], antennaTable[index][1],
                    antennaTable[index][2], Float.parseFloat(antennaTable[index][3]), Float
                            .parseFloat(antennaTable[index][4]), antennaTable[index][5]);
        }

        controller.setAntennas(antennas);
        // The listener has to be registered before StartTask issues the start request so the
        // outcome callback reaches it; ResetTask removes it again.
        addAscuListener(listener);

        controller.getAscu().setTimestamp(new Date(System.currentTimeMillis()));
        new StartTask(this).start();
    }

    /**
     * 90 s plus 180 s for the first pass and 60 s for the second pass per antenna, matching the
     * progress steps the tasks add: 3 antennas give 90000 + 540000 + 180000 = 810000 ms.
     */
    protected long getTimeoutMillis() {
        return 90000 + 180000 * antennaCount + 60000 * antennaCount;
    }

    protected void startPolling() {
        new PollTask(this).start();
    }

    protected void startFirstPass() {
        new FirstPassTask(this).start();
    }

    protected void startSecondPass() {
        // Sets the per-antenna wait for the second pass; FirstPassTask sets its own 180 s delay.
        timer.setInitialDelay(60000);
        new SecondPassTask(this).start();
    }

    protected void finish() {
        new FinishTask(this).start();
    }

    protected void reset() {
        new ResetTask(this).start();
    }

    /**
     * 
     * Listener for tilt events.
     * 
     */
    final class TiltListener extends AscuListener {

        private TiltListener() {
        }

        /**
         * Each callback stores an outcome code in state and, except onTiltSkipped, sets done so
         * the running task's wait ends. onCompleted and onFailed leave the timer running. Code 9
         * from onFailed is what FinishTask treats as failure.
         */
        @Override
        public void onCompleted() {
            state = 8;
            done = true;
            secondPassEnabled = true;
        }

        @Override
        public void onFailed(final int code, final String message) {
            state = 9;
            done = true;
            secondPassEnabled = false;
        }

        public void setTiltReady(final String username) {
            state = TILT_READY;
            done = true;
            timer.stop();
        }

        public void setTiltFailed(final String serial, final String type, final String code) {
            StringBuilder sb = new StringBuilder(logLabels[3]);
            sb.append(serial).append(logLabels[4]).append(type).append(logLabels[5]).append(code).append("");
            logger.debug(sb.toString());
            state = TILT_FAILED;
            done = true;
            timer.stop();
        }

        public void onTiltStopped(final String serial) {
            state = TILT_STOPPED;
            done = true;
            timer.stop();
        }

        public void onTiltError(final String serial, final String type, final String code) {
            StringBuilder sb = new StringBuilder(logLabels[2]);
            sb.append(serial).append(logLabels[1]).append(type).append(logLabels[0]).append(code).append("");
            logger.debug(sb.toString());
            state = TILT_ERROR;
            done = true;
            timer.stop();
        }

        /**
         * State 7 is the value StartTask treats as a successful start.
         */
        public void onTiltCancelled() {
            state = 7;
            done = true;
            timer.stop();
        }

        public void onTiltWarning(final int code, final String message) {
            state = TILT_WARNING;
            done = true;
            timer.stop();
        }

        public void onDone() {
            done = true;
            timer.stop();
            secondPassEnabled = true;
        }

        public void onTiltSkipped() {
            secondPassEnabled = false;
        }

        /**
         * Decoded once per listener; the pieces are joined with serial, type and code in the debug
         * messages of the two failure callbacks.
         */
        private final String[] logLabels = decodeStrings(new String[] { "", "", "", "", "", "" }, 7, 12, 37, 89,
                82);
    }

    /**
     * Sleeps in 1 s steps, so a step ends up to a second after done is set; an interrupt is only
     * logged and the loop keeps waiting.
     */
    void waitForCompletion() {
        // Polls until a listener callback or the timer marks the step as done
        while (!done) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                logger.trace(strings[0]);
            }
        }
    }

    /**
     * 
     * Decodes strings stored xor-encoded with a five-value key.
     * 
     */
    static String[] decodeStrings(final String[] encoded, final int first, final int second, final int third,
            final int fourth, final int fifth) {
        // Each character is XORed with one of the five key values chosen by its position modulo 5,
        // so index 7 uses third. Empty strings stay empty, and the results are interned.
        final String[] decoded = new String[encoded.length];
        for (int j = 0; j < encoded.length; j++) {
            final char[] chars = encoded[j].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                final int mask;
                switch (k % 5) {
                case 0:
                    mask = first;
                    break;
                case 1:
                    mask = second;
                    break;
                case 2:
                    mask = third;
                    break;
                case 3:
                    mask = fourth;
                    break;
                default:
                    mask = fifth;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            decoded[j] = (new String(chars)).intern();
        }
        return decoded;
    }

    /**
     * 
     * Accepts an SCF whose name contains the expected name part.
     * 
     * @param name
     *            The SCF name
     * @return True if the SCF is accepted, False otherwise
     */
    @Override
    public boolean acceptsSCF(String name) {
        // Plain substring test on the delivered name.
        return name.contains(SCFConstants.SCF_NAME_PART);
    }

    /**
     * 
     * SCF Delivery method.
     * 
     * @param name
     *            The SCF name
     * @param parser
     *            The {@link RamlParser}
     */
    @Override
    public void scfDelivered(RamlParser parser, String name) {
        // build raml bundle
        ramlFile = RamlBundleUtil.createBundle(parser, "", messages.getString(strings[4]));
        // build raml commissioning
        buildCommissioningRaml();
    }

    /**
     * 
     * Builds the commissioning raml from the delivered raml and the metadata.
     */
    private void buildCommissioningRaml() {
        // A metadata load failure is logged at fatal level and the document is still built, with
        // null metadata.
        RamlMetadata metadata = null;
        try {
            metadata = FactoryMode.loadMetadata();
        } catch (Exception e) {
            Logger.getLogger(getClass()).fatal(strings[1], e);
        }
        commissioningRaml = new RamlDocument(ramlFile, metadata);
    }

    /**
     * 
     * Rebuilds the commissioning raml after a configuration change, if a raml has been delivered.
     * 
     * @param callback
     *            - SCF processor
     */
    @Override
    public void configurationChanged(ScfMoProcessor callback) {
        // Rebuilds only after an SCF has arrived, because there is no bundle to build from before
        // that.
        if (ramlFile != null) {
            buildCommissioningRaml();
        }
    }

    /**
     * 
     * Not used.
     */
    @Override
    public void nonRAMLFileDelivered(File file, String name) {
        // no implementation
    }

    /**
     * 
     * Method invoked by SCFReceiver to notify all listeners that SCF delivery has failed.
     * 
     * @param name
     */
    @Override
    public void scfDeliveryFailed(String name) {
        // Delivery failures are only logged; commissioningRaml keeps its previous value.
        logger.debug(strings[6] + name + strings[5]);
    }

    /**
     * 
     * does nothing.
     */
    @Override
    public void scfDeliveryStarted() {
    }

    /**
     * Loaded from the settings and written back in saveConfiguration as strings[7] or strings[8].
     */
    private boolean enabled;
    int antennaCount;

    private AntennaView frame;
    private AntennaTableStep dataPage;
    String[] labels;

    AntennaConnectController controller;
    private FirstPassPage firstPassPage;
    private AntennaEntryTable tiltPage;

    AntennaDataStep summaryPage;
    AntennaOperationStep procedure;

    private String[] antennaNames;
    private String[][] valueTable;
    /**
     * 12 rows of 7 columns: name, serial, revision, first-pass value, second-pass value, timestamp
     * and target tilt.
     */
    String[][] antennaTable = new String[12][7];
    /**
     * Single listener instance, added in saveConfiguration and removed in ResetTask.
     */
    final TiltListener listener = new TiltListener();

    /**
     * Written by the tasks (STATE_RUNNING before each wait) and by listener callbacks, which also
     * use the unnamed codes 7, 8 and 9. If the timer ends a wait, state keeps the task's value.
     */
    int state = STATE_IDLE;

    /**
     * Cleared by a task before each wait and set by a listener callback or the timer.
     */
    boolean done;
    Timer timer;

    /**
     * Indexed like the antennaTable rows; each entry holds the state left after that antenna's
     * wait.
     */
    final int[] firstPassResults = new int[12];
    final int[] secondPassResults = new int[12];

    boolean firstPassEnabled = true;
    boolean secondPassEnabled = true;

    Logger logger = Logger.getLogger(getClass());
    private MessageBundle messages;

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_RUNNING = 1;
    protected static final int TILT_ERROR = 2;
    protected static final int TILT_STOPPED = 3;
    protected static final int TILT_FAILED = 4;
    protected static final int TILT_READY = 5;
    protected static final int TILT_WARNING = 6;

    protected static final int RESULT_PASSED = 0;
    protected static final int RESULT_SKIPPED = 1;
    protected static final int RESULT_FAILED = 2;

    protected static final int STEP_OK = 0;
    protected static final int STEP_WARNING = 1;
    protected static final int STEP_ERROR = 2;
    protected static final int STEP_CANCELLED = 3;
    protected static final int STEP_DONE = 4;

    protected static final int PASS_COUNT = 3;
    protected static final int PASS_LIMIT = 5;

    protected static final int STATE_SKIPPED = 10;
    protected static final int STATE_FINISHED = 11;

    private final static String[] strings;
    static {
        // Decoded once when the class loads; all instances share it.
        strings = decodeStrings(new String[] { "", "", "", "", "", "", "", "", "", "" }, 107, 32, 50, 7, 3);
    }
}
// CSON: ClassFanOutComplexity
