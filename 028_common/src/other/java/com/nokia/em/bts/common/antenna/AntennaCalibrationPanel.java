package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.coreasset.ascu.FileContentWriter;
import com.nokia.em.bts.coreasset.ascu.ItemAccessor;
import com.nokia.em.bts.coreasset.ascu.SectorEntry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataContext;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.state.NoScfState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public final class AntennaCalibrationPanel
    extends AntennaPanelBase
    implements ScfListener, ConfigurationChangeListener
{
    private Translator        messages;
    private ScfEntry          ramlFile;

    private RamlCommissioningUnit commissioning = null;

    private AntennaWindow window;
    AntennaConnectController controller;

    private TiltCompleteStep initStep;
    private TiltStartStep tiltStep;
    private TiltCheckStep checkStep;
    TiltPollStep pollStep;
    ResetStep resetStep;

    private boolean tiltEnabled;
    int sectorCount;

    /** Array to cache antenna models (model name, lower limit, upper limit). */
    private String[][] antennaTable;
    /** Array to cache sector values, one row per sector. */
    String[][] sectorTable = new String[12][7];
    /** Array to cache AISG settings (serial number, path loss correction factor, unit name, max-TMA, MHA-grounding offset). */
    String[] settings;
    /** Array to cache list of sector names. */
    private String[] antennaNames;

    /** Tilt listener to watch for changes in tilt status. */
    final TiltListener tiltListener = new TiltListener();
    /** Current state code set by the tilt callbacks (0 = idle). */
    int state = 0;
    /** Flag set when waiting for a callback has completed. */
    boolean done;
    /** Timer used to cause wait for callback to timeout if no callback detected. */
    Timer timeoutTimer;

    /** Results from first pass of calibration (querying each sector). */
    final int[] firstResults = new int[12];
    /** Results from second pass of calibration (sending the tilt value to ready sectors). */
    final int[] secondResults = new int[12];

    /** Flag indicating if a retry is allowed. */
    boolean retryAllowed = true;
    /** Flag indicating whether or not tilt is allowed. */
    boolean tiltAllowed = true;

    /** Log4j logger. */
    Logger log = Logger.getLogger(getClass());

    protected static final int STATE_0 = 0;
    protected static final int STATE_1 = 1;
    protected static final int STATE_2 = 2;
    protected static final int STATE_3 = 3;
    protected static final int STATE_4 = 4;
    protected static final int STATE_5 = 5;
    protected static final int STATE_6 = 6;

    protected static final int COLUMN_0 = 0;
    protected static final int COLUMN_1 = 1;
    protected static final int COLUMN_2 = 2;

    protected static final int INDEX_0 = 0;
    protected static final int INDEX_1 = 1;
    protected static final int INDEX_2 = 2;
    protected static final int INDEX_3 = 3;
    protected static final int INDEX_4 = 4;

    /**
     * Default amount of time in milliseconds to wait for a commanded action to complete.
     */
    private static final int DEFAULT_TIMEOUT_MS = 60000;
    /**
     * Amount of time in milliseconds to wait for retry and abort commands.
     */
    private static final int SHORT_TIMEOUT_MS = 30000;
    /**
     * Amount of time in milliseconds to wait for each sector query.
     */
    private static final int LONG_TIMEOUT_MS = 180000;
    /**
     * Amount of time in milliseconds allowed per sector in the timeout estimate.
     */
    private static final int MEDIUM_TIMEOUT_MS = 60000;

    private static final int CODE_1 = 1;

    private static final int CODE_2 = 2;

    private static final int CODE_4 = 4;

    private static final int CODE_6 = 6;

    private static final int CODE_7 = 7;

    private static final int CODE_8 = 8;

    private static final int CODE_9 = 9;

    private static final int CODE_0 = 0;

    protected static final int CODE_3 = 3;

    protected static final int CODE_5 = 5;

    protected static final int CODE_10 = 10;

    protected static final int CODE_11 = 11;

    /**
     * Amount of time in milliseconds to sleep between checks while waiting for a callback.
     */
    private static final int POLL_INTERVAL_MS = 1000;

    /** Texts decoded at class load. */
    private static final String[] lookupStrings;

    static
    {
        String[] encodedValues = { "", "", "", "", "", "", "", "", "", "" };
        String[] decodedValues = new String[encodedValues.length];
        for (int index = 0; index < encodedValues.length; index++)
        {
            char[] valueChars = encodedValues[index].toCharArray();
            for (int charPos = 0; charPos < valueChars.length; charPos++)
            {
                int keyChar;
                switch (charPos % 5)
                {
                    case 0:
                        keyChar = 124;
                        break;

                    case 1:
                        keyChar = 5;
                        break;

                    case 2:
                        keyChar = 34;
                        break;

                    case 3:
                        keyChar = 17;
                        break;

                    default:
                        keyChar = 99;
                        break;
                }
                valueChars[charPos] = (char) (valueChars[charPos] ^ keyChar);
            }
            decodedValues[index] = new String(valueChars).intern();
        }
        lookupStrings = decodedValues;
    }

    /**
     * Instantiate and launch the calibration panel.
     * @param controller The antenna connect controller object for this session.
     */
    public AntennaCalibrationPanel(final AntennaConnectController controller)
    {
        super();

        boolean flag = AntennaConnectController.FLAG;

        messages = TranslatorFactory.getDefault().getTranslator(AntennaCalibrationPanel.class);
        window = new AntennaWindow(this, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());

        // Class variable initialization.
        this.controller = controller;

        // Load tables from the controller.
        loadConfig();

        commissioning = getCommissioningSafe();

        // Instantiate step components
        initStep = new TiltCompleteStep(this, window);
        tiltStep = new TiltStartStep(this, window);
        checkStep = new TiltCheckStep(this, window);
        pollStep = new TiltPollStep(this, window);
        resetStep = new ResetStep(this, window);

        // Listen for status
        registerTiltListener(initStep);
        registerTiltListener(tiltStep);
        registerTiltListener(checkStep);
        registerTiltListener(pollStep);
        registerTiltListener(resetStep);
        display = window;
        view = window;
        registerTiltListener(window);

        // Set-up the timer to cause timeout if no tilt response.
        timeoutTimer = new Timer(DEFAULT_TIMEOUT_MS, new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                done = true;
            }
        });
        timeoutTimer.setRepeats(false);

        updatePanel();

        if (!(((StateMachine)PoseidonRuntime.getInstance().getService(StateMachine.class)).getCurrentState() instanceof NoScfState)) {
            // Start listening for SCF.
            final SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            receiver.addSCFDeliveryListener(this);
            receiver.startSCFTransfer();
            ((ConfigurationChangeReceiver)PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
        }

        if (flag)
        {
            ScfUpdateFlags.flag  = !ScfUpdateFlags.flag;
        }
    }

    /**
     * Reset the panel - clear all results and restore the original state.
     */
    protected void reinitialize()
    {
        resetPanel();

        // Reload tables from the controller.
        loadConfig();

        // Reset the step components.
        initStep.clearEntries();
        tiltStep.clearTilt();
        pollStep.clearResults();
        checkStep.clearChecks();
        initStep.refresh();

        window.enableControls(true);

        updatePanel();
        window.resetView();
        window.setVisible(true);
    }

    /**
     * Return site ID name for site being automated.
     * @return The site ID name reported by the controller.
     */
    protected String getSiteId()
    {
        return controller.getSiteIdentifier();
    }

    /**
     * Return array of return values for first pass.
     * @return Array of return values for first pass.
     */
    protected int[] getFirstResults()
    {
        return firstResults;
    }

    /**
     * Return array of return values for second pass.
     * @return Array of return values for second pass.
     */
    protected int[] getSecondResults()
    {
        return secondResults;
    }

    /**
     * Return a flag indicating if a retry is allowed.
     * @return A flag indicating if a retry is allowed.
     */
    protected boolean isRetryAllowed()
    {
        return retryAllowed;
    }

    /**
     * Return true if tilt is allowed.
     * @return True if tilt is allowed.
     */
    protected boolean isTiltAllowed()
    {
        return tiltAllowed;
    }

    /**
     * Return a flag indicating if we are currently busy or not.
     * @return A flag indicating if we are busy or not.
     */
    protected boolean isBusy()
    {
        return state != STATE_0;
    }

    /**
     * Register panel as a listener for the tilt process.
     * @param listener The listener object to register.
     */
    protected void registerTiltListener(final FileContentWriter listener)
    {
        controller.getAscu().addListener(listener);
    }

    /**
     * Return the value for the specified sector. The cached table value is used if set, otherwise the value
     * reported by the controller.
     * @param item The sector name to look up.
     * @return The value of the item as a String.
     */
    protected String getValueFor(final String item)
    {
        boolean flag = AntennaConnectController.FLAG;

        String        value;
        float         temp;

        value = lookupStrings[6];

        // Find the sector in the table.
        for (int i = 0; i < sectorCount; i++)
        {
            if (sectorTable[i][0].equals(item))
            {
                // If the cached table value is set, then return that.
                if (!sectorTable[i][6].equals(lookupStrings[5]))
                {
                    value = sectorTable[i][6];

                    if (!flag)
                    {
                        break;
                    }
                }

                // Otherwise use the value reported by the controller, unless it is an error value.
                temp = controller.readValue(item);
                if ((Float.floatToIntBits(temp)!= Float.floatToIntBits(-1.0F)) && (Float.floatToIntBits(temp)!= Float.floatToIntBits(-2.0F)))
                {
                    value = String.valueOf(temp);
                }

                if (!flag)
                {
                    break;
                }
            }
            if (flag)
            {
                break;
            }
        }

        return value;
    }

    /**
     * Load the data from the controller into tables.
     * @return True if we successfully loaded the data into our tables, false otherwise.
     */
    protected boolean loadConfig()
    {
        boolean flag = AntennaConnectController.FLAG;

        List      list;
        ModelLocator[]   models;
        ItemAccessor   aisu;
        SectorEntry[]    sectors;

        // Get the list of sectors.
        list = controller.getSectorNames();
        if (list == null)
        {
            return false;
        }

        // Convert the sector name list to a String array.
        antennaNames = new String[list.size()];
        list.toArray(antennaNames);

        // Get array of antenna models.
        models = controller.getAntennaModels();
        if (models == null)
        {
            return false;
        }

        // Load the antenna model table.
        antennaTable = new String[models.length][3];
        for (int i = 0; i < models.length; i++)
        {
            antennaTable[i][0] = models[i].getModelName();
            antennaTable[i][1] = String.valueOf(models[i].getLowerLimit() / 10.0F);
            antennaTable[i][2] = String.valueOf(models[i].getUpperLimit() / 10.0F);

            if (flag)
            {
                break;
            }
        }

        // Load in values to the AISG settings array.
        aisu = controller.getAisgSettings();
        if (aisu == null)
        {
            return false;
        }
        settings = new String[5];
        settings[INDEX_0] = aisu.getSerialNumber();
        settings[INDEX_1] = aisu.getPathLossCorrection();
        settings[INDEX_2] = aisu.getUnitName();
        settings[INDEX_3] = aisu.getMaxTma();
        settings[INDEX_4] = aisu.getMhaGroundingOffset();
        tiltEnabled = Boolean.parseBoolean(aisu.getTiltSetting());

        // Get the array of sectors.
        sectors = controller.getSectors();
        if (sectors == null)
        {
            return true;
        }
        // Sort the sectors by their natural ordering.
        Arrays.sort(sectors);

        // Load the sector table.
        sectorCount = sectors.length;
        SectorEntry sector;
        for (int i = 0; i < sectorCount; i++)
        {
            sector = sectors[i];
            sectorTable[i][0] = sector.getSectorName();
            sectorTable[i][1] = sector.getAntennaModel();
            sectorTable[i][2] = sector.getPartNumber();
            sectorTable[i][3] = String.valueOf(sector.getTiltStart());
            sectorTable[i][4] = String.valueOf(sector.getTiltStop());
            sectorTable[i][5] = sector.getLabel();
            sectorTable[i][6] = lookupStrings[9];

            if (flag)
            {
                break;
            }
        }
        return true;
    }

    /**
     * Return the connected state of this window.
     * @return The connected state of this window.
     */
    protected boolean isConnected()
    {
        return controller.hasConnection();
    }

    /**
     * Return the commissioning model built from the received SCF.
     * @return The commissioning model, or null if none has been built.
     */
    protected RamlCommissioningUnit getCommissioning()
    {
        return commissioning;
    }

    /**
     * Return the total number of sectors.
     * @return The total number of sectors.
     */
    protected int getSectorTotal()
    {
       return getAntennaNames().length;
    }

    /**
     * Return the number of sectors being commissioned for this session.
     * @return The number of sectors being commissioned for this session.
     */
    protected int getSectorCount()
    {
        return sectorCount;
    }

    /**
     * Return the value of the tiltEnabled flag.
     * @return The value of the tiltEnabled flag.
     */
    protected boolean isTiltEnabled()
    {
        return tiltEnabled;
    }

    /**
     * Setting the value of the tiltEnabled flag.
     * @param value The value to set the tiltEnabled flag to.
     */
    protected void setTiltEnabled(final boolean value)
    {
        tiltEnabled = value;
    }

    /**
     * Return settings of the AISG variables as text.
     * @return Settings of the AISG variables as text.
     */
    protected String[] getSettings()
    {
        return settings;
    }

    /**
     * Return a list of the names of all sectors.
     * @return A list of the names of all sectors.
     */
    protected String[] getAntennaNames()
    {
        return antennaNames;
    }

    /**
     * Return the table of antenna models.
     * @return The table of antenna models.
     */
    protected String[][] getAntennaTable()
    {
        return antennaTable;
    }

    /**
     * Return the table of sectors.
     * @return The table of sectors.
     */
    protected String[][] getSectorTable()
    {
        return sectorTable;
    }

    /**
     * Set the value of the sectorCount variable.
     * @param value The new value of the sectorCount variable.
     */
    protected void setSectorCount(final int value)
    {
        sectorCount = value;
    }

    /**
     * Set the value of the variable settings.
     * @param value The new value of the variable settings.
     */
    protected void setSettings(final String[] value)
    {
        settings = value;
    }

    /**
     * Save the AISG settings and the sector table, then connect.
     */
    protected void saveConfig()
    {
        boolean flag = AntennaConnectController.FLAG;

        // Save the AISG settings.
        ItemAccessor aisu;
        aisu = new ItemAccessor();
        aisu.setSerialNumber(settings[INDEX_0]);
        aisu.setPathLossCorrection(settings[INDEX_1]);
        aisu.setMaxTma(settings[INDEX_3]);
        aisu.setUnitName(settings[INDEX_2]);
        aisu.setMhaGroundingOffset(settings[INDEX_4]);
        aisu.setTiltSetting(tiltEnabled ? lookupStrings[3] : lookupStrings[4]);
        controller.setAisgSettings(aisu);

        // Hand the sector data to the controller.
        SectorEntry[] sectors = new SectorEntry[sectorCount];
        for (int i = 0; i < sectorCount; i++)
        {
            sectors[i] = new SectorEntry(sectorTable[i][0], sectorTable[i][1], sectorTable[i][2], Float.parseFloat(sectorTable[i][3]), Float.parseFloat(sectorTable[i][4]), sectorTable[i][5]);

            if (flag)
            {
                break;
            }
        }
        controller.setSectors(sectors);

        // Register the tilt listener.
        registerTiltListener(tiltListener);

        // Store the current time stamp.
        controller.getAscu().setTimestamp(new Date(System.currentTimeMillis()));

        // Let's make a connection.
        new ConnectWorker(this).execute();
    }

    /**
     * Compute a single worst case timeout value.
     * @return A single worst case timeout value in milliseconds.
     */
    protected long computeTimeout()
    {
        long retval;

        retval = 90000 + LONG_TIMEOUT_MS * sectorCount + MEDIUM_TIMEOUT_MS * sectorCount;

        return retval;
    }

    /**
     * Poll the controller status until it reports one of the expected values.
     */
    protected void startReadyPoll()
    {
        new ReadyPollWorker(this).execute();
    }

    /**
     * Query each sector in turn.
     */
    protected void startFirstPass()
    {
        new FirstPassWorker(this).execute();
    }

    /**
     * Send the tilt value for each ready sector.
     */
    protected void startSecondPass()
    {
        timeoutTimer.setInitialDelay(DEFAULT_TIMEOUT_MS);
        new SecondPassWorker(this).execute();
    }

    /**
     * Send retry command to retry tilt.
     */
    protected void startRetry()
    {
        new RetryWorker(this).execute();
    }

    /**
     * Send abort command to terminate an in-progress tilt.
     */
    protected void startAbort()
    {
        new AbortWorker(this).execute();
    }

    /**
     * Wait until all expected callbacks have been received, or a timeout occurs.
     */
    final void waitForCallback()
    {
        boolean flag = AntennaConnectController.FLAG;
        // Wait a single second (1000ms).
        while (!done)
        {
            try
            {
                Thread.sleep(POLL_INTERVAL_MS);
                continue;
            }
            catch (InterruptedException exception)
            {
                log.trace(lookupStrings[1]);
            }
            if (flag)
            {
                break;
            }
        }
    }

    private synchronized RamlCommissioningUnit getCommissioningSafe()
    {
        return commissioning;
    }

    @Override
    public boolean acceptsSCF(final String name)
    {
        return name.contains(ScfConstants.SCF_NAME_MARKER);
    }


    @Override
    public void scfDeliveryStarted()
    {
    }

    @Override
    public void scfDelivered(final RamlDocument xmldoc, final String path)
    {
        ramlFile = CommissionValidator.validate(xmldoc, messages.getText(lookupStrings[0]));

        initCommissioning();
    }

    private void initCommissioning()
    {
        MetadataContext mc = null;
        try
        {
            mc = FactoryFlags.loadMetadata();
        }
        catch (final Exception exception)
        {
            Logger.getLogger(getClass()).fatal(lookupStrings[2], exception);
        }
        commissioning = new ModuleModel(ramlFile, mc);
    }

    @Override
    public void configurationChangeNotificationReceived(final ConfigurationChangeNotification notification)
    {
        // Rebuild the commissioning model only once an SCF has been received.
        if (ramlFile != null)
        {
            initCommissioning();
        }
    }

    @Override
    public void scfDeliveryFailed(final String reason)
    {
        log.debug(lookupStrings[8] + reason + lookupStrings[7]);
    }

    @Override
    public void nonRAMLFileDelivered(final File file, final String path)
    {
    }

    final class TiltListener extends FileContentWriter
    {
        private TiltListener()
        {
        }

        /**
         * Records that the tilt is ready and ends the wait.
         */
        public void setTiltReady(final String deviceIds)
        {
            state = STATE_5;
            done = true;
            timeoutTimer.stop();
        }

        /**
         * Logs the failure details, records the failed state and ends the wait.
         */
        public void setTiltFailed(final String deviceIds, final String errorCode, final String errorDescription)
        {
            StringBuilder strBuilder = new StringBuilder(TiltListener.logTexts[0]);
            strBuilder.append(deviceIds).append(TiltListener.logTexts[1]).append(errorCode).append(TiltListener.logTexts[2]).append(errorDescription).append("");
            log.debug(strBuilder.toString());
            state = STATE_4;
            done = true;
            timeoutTimer.stop();
        }

        /**
         * Records the not-ready state and ends the wait.
         */
        public void onNotReady(final String trailNbr)
        {
            state = STATE_3;
            done = true;
            timeoutTimer.stop();
        }

        /**
         * Logs the result details, records the result state and ends the wait.
         */
        public void onTiltResult(final String deviceIds, final String errorCode, final String errorDescription)
        {
            StringBuilder strBuilder = new StringBuilder(TiltListener.logTexts[5]);
            strBuilder.append(deviceIds).append(TiltListener.logTexts[4]).append(errorCode).append(TiltListener.logTexts[3]).append(errorDescription).append("");
            log.debug(strBuilder.toString());
            state = STATE_2;
            done = true;
            timeoutTimer.stop();
        }

        /**
         * Records the timeout state and ends the wait.
         */
        public void onTimeoutExpired()
        {
            state = CODE_7;
            done = true;
            timeoutTimer.stop();
        }

        /**
         * Records that a retry is needed and ends the wait.
         */
        public void onRetryNeeded(final int delay, final String trailNbr)
        {
            state = STATE_6;
            done = true;
            timeoutTimer.stop();
        }

        /**
         * Ends the wait and allows tilt again.
         */
        public void onReleased()
        {
            done = true;
            timeoutTimer.stop();
            tiltAllowed = true;
        }

        /**
         * Disallows tilt.
         */
        public void onLocked()
        {
            tiltAllowed = false;
        }

        /**
         * Records the reset state, ends the wait and allows tilt.
         */
        @Override
        public void onReset()
        {
            state = CODE_8;
            done = true;
            tiltAllowed = true;
        }

        /**
         * Records the progress state, ends the wait and disallows tilt.
         * @param arg0 The (new) tilt state value.
         * @param arg1 The text reported with the tilt state value.
         */
        @Override
        public void onProgress(final int arg0, final String arg1)
        {
            state = CODE_9;
            done = true;
            tiltAllowed = false;
        }
    private static final String[] logTexts;
    
    static
    {
        String[] encodedValues = { "", "", "", "", "", "" };
        String[] decodedValues = new String[encodedValues.length];
        for (int index = 0; index < encodedValues.length; index++)
        {
            char[] valueChars = encodedValues[index].toCharArray();
            for (int charPos = 0; charPos < valueChars.length; charPos++)
            {
                int keyChar;
                switch (charPos % 5)
                {
                    case 0:
                        keyChar = 84;
                        break;
                    
                    case 1:
                        keyChar = 68;
                        break;
                    
                    case 2:
                        keyChar = 43;
                        break;
                    
                    case 3:
                        keyChar = 1;
                        break;
                    
                    default:
                        keyChar = 42;
                        break;
                }
                valueChars[charPos] = ((char)(valueChars[charPos] ^ keyChar));
            }
            decodedValues[index] = new String(valueChars).intern();
        }
        logTexts = decodedValues;
    }
    }
}
