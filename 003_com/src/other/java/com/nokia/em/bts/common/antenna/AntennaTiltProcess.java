/*
 * Drives a multi-page wizard that loads antenna sector data from the controller, lets the user
 * edit it, then runs background tasks that connect, prepare each sector, set its tilt, wait for a
 * final status and release. Each task puts a running value in the shared status, clears
 * callbackReceived, starts an action on the controller, restarts the one-shot Swing timer and
 * polls until the TiltCallbackListener records a result or the timer fires. The task classes read
 * and write tableRows, firstStatuses, secondStatuses, status and the timer directly, so this
 * object is the state they all share. Outside the site manager state, the process also subscribes
 * to configuration file deliveries and configuration changes, and rebuilds its commissioning item
 * from them.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfFileNames;
import com.nokia.em.bts.common.scf.ScfReceiverListener;
import com.nokia.em.bts.coreasset.ascu.AscuEntry;
import com.nokia.em.bts.coreasset.ascu.AscuListener;
import com.nokia.em.bts.coreasset.ascu.AscuSettings;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlFactory;
import com.nokia.em.sitemgr.services.state.SiteManagerState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Main process class for the antenna tilt functionality.
 */
public final class AntennaTiltProcess extends PageNavigator implements ScfFileListener, ScfReceiverListener {
    
    /**
     * The STEP_ values serve both as step numbers and as array indices into tableRows columns,
     * settings and the STRINGS table.
     */
    protected static final int STEP_0 = 0;
    
    protected static final int STEP_1 = 1;
    
    protected static final int STEP_2 = 2;
    
    protected static final int STEP_3 = 3;
    
    protected static final int STEP_4 = 4;
    
    protected static final int STEP_5 = 5;
    
    protected static final int STEP_6 = 6;
    
    /**
     * COLUMN_0 indexes the sector name in tableRows and the sample name in sampleRows.
     */
    protected static final int COLUMN_0 = 0;
    
    protected static final int COLUMN_1 = 1;
    
    protected static final int COLUMN_2 = 2;
    
    /**
     * STATE_1 is written into status while an action is in progress, so a timeout leaves 1 behind.
     * STATE_0 is written after release, which makes hasStatus return false. STATE_3 has the same
     * value as STATUS_WAIT.
     */
    protected static final int STATE_0 = 0;
    
    protected static final int STATE_1 = 1;
    
    protected static final int STATE_2 = 2;
    
    protected static final int STATE_3 = 3;
    
    protected static final int STATE_4 = 4;
    
    /**
     * STATUS_WAIT is set by setSectorReady and STATUS_WARN by setTiltReady. STATUS_FINISHED is
     * stored in secondStatuses for rows that skip the tilt step.
     */
    protected static final int STATUS_WAIT = 3;
    
    protected static final int STATUS_WARN = 5;
    
    protected static final int STATUS_FINISHED = 10;
    
    protected static final int STATUS_LAST = 11;
    
    /**
     * Rebuilt whenever a configuration file arrives or the configuration changes; until then it
     * stays null.
     */
    private RamlCommissioningItem commissioningItem = null;
    
    private CopiedRamlEntry copiedRaml;
    private MessageBundle messages;
    
    private AntennaView view;
    
    AntennaConnectController controller;
    
    private SettingsPage settingsPage;
    
    private AntennaPage antennaPage;
    
    private SidePage sidePage;
    
    ProgressPage progressPage;
    
    SavePage savePage;
    
    /**
     * Written back by saveSettings as STRINGS[7] when true and STRINGS[8] when false.
     */
    private boolean autoTilt;
    
    int rowCount;
    
    /**
     * One row per antenna sample: name, then first and second value each divided by 10.
     */
    private String[][] sampleRows;
    
    /**
     * Fixed at 12 rows of 7 columns, and loadData writes one row per entry, so at most 12 entries
     * fit. Column 0 is the sector name, columns 1 to 5 are entry fields, and column 6 is the
     * target tilt that lookupValue returns and TiltFailedRowsTask parses as a float.
     */
    String[][] tableRows = new String[12][7];
    
    String[] settings;
    
    private String[] names;
    
    /**
     * A single listener instance, registered with the ASCU service by saveSettings before the
     * connect task starts.
     */
    final TiltCallbackListener callback = new TiltCallbackListener();
    
    /**
     * Written both by the tasks (running and reset values) and by the callback listener (results).
     * Zero means no status.
     */
    int status = 0;
    
    /**
     * Polled by waitForCallback. A callback or the timer firing sets it to true, which releases
     * the waiting task.
     */
    boolean callbackReceived;
    
    /**
     * A one-shot timer whose initial delay each task adjusts before restarting it. Its expiry
     * counts as a callback with no result.
     */
    Timer timer;
    
    /**
     * Result of the prepare step for each row. TiltFailedRowsTask tilts only the rows whose value
     * here is 3.
     */
    final int[] firstStatuses = new int[12];
    
    /**
     * Result of the tilt step for each row, or STATUS_FINISHED for rows that were not prepared.
     */
    final int[] secondStatuses = new int[12];
    
    boolean okEnabled = true;
    
    boolean ready = true;
    
    Logger logger = Logger.getLogger( getClass() );

    /**
     * Class initializer.
     * 
     * @param controller main controller.
     */
    public AntennaTiltProcess(final AntennaConnectController controller) {
        // loadData runs before the pages are built and before next() is called, so names, settings
        // and the tables are filled by then.
        messages = TranslatorFactory.getInstance().getBundle(AntennaTiltProcess.class);
        view = new AntennaView( this,
                                ( (UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class) ).getFrame() );
        
        this.controller = controller;
        
        loadData();
        
        // The field initializer leaves commissioningItem null, so this read under the object's
        // lock yields null unless a delivery has already set it.
        commissioningItem = getItemSync();
        
        settingsPage = new SettingsPage(this, view);
        antennaPage = new AntennaPage(this, view);
        sidePage = new SidePage(this, view);
        progressPage = new ProgressPage(this, view);
        savePage = new SavePage(this, view);

        // The pages are added in the order the wizard walks through them.
        addPage(settingsPage);
        addPage(antennaPage);
        addPage(sidePage);
        addPage(progressPage);
        addPage(savePage);

        // pageParent and buttons are set before attachView and next(), so navigation has its
        // container and buttons when the first page is shown.
        pageParent = view;
        buttons = view;
        attachView(view);

        /*
         * When the timer fires, stop waiting for the callback.
         */
        timer = new Timer(ONE_MINUTE,
                          new ActionListener() {
                              @Override
                              public void actionPerformed(final ActionEvent actionEvent) {
                                  callbackReceived = true;
                              }
                          });
        // With repeats off, each restart() gives exactly one expiry after the current initial
        // delay. The delay is ONE_MINUTE until a task changes it.
        timer.setRepeats( false );
        
        // Moves the navigator to its first page once every page and the view are attached.
        next();
        
        // The delivery listener is registered before startSCFTransfer, so a delivery that the
        // transfer triggers reaches scfDelivered.
        if ( !( ( (StateService)PoseidonRuntime.getInstance().getService(StateService.class) ).getCurrentState() instanceof
            SiteManagerState ) ) {

            final SCFReceiver scfr = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            scfr.addSCFDeliveryListener(this);
            scfr.startSCFTransfer();
            
            ( (ConfigurationChangeReceiver)PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class) ).addConfigurationChangeListener(this);
        }
    }

    /**
     * Reloads the data, resets the pages and shows the view again.
     */
    protected void restart() {
        // Resets first, then reloads the data, then reloads the pages, so that each page picks up
        // the freshly loaded rows and settings.
        reset();
        loadData();
        settingsPage.reload();
        antennaPage.reload();
        progressPage.reset();
        sidePage.reload();
        settingsPage.reset();
        view.setNavigationEnabled(true);
        next();
        view.refresh();
        view.setVisible(true);
    }

    /**
     * Returns the controller's description.
     * 
     * @return controller's description.
     */
    protected String getDescription() {
        return controller.getDescription();
    }
    
    /**
     * Returns the first statuses array.
     * 
     * @return first statuses array.
     */
    protected int[] getFirstStatuses() {
        return firstStatuses;
    }
    
    /**
     * Returns the second statuses array.
     * 
     * @return second statuses array.
     */
    protected int[] getSecondStatuses() {
        return secondStatuses;
    }
    
    /**
     * Returns the flag indicating whether the OK button is enabled. 
     * 
     * @return the flag indicating whether the OK button is enabled.
     */
    protected boolean isOkEnabled() {
        return okEnabled;
    }
    
    /**
     * Returns the flag indicating whether is the system ready?
     * 
     * @return the flag indicating whether is the system ready.
     */
    protected boolean isReady() {
        return ready;
    }
    
    /**
     * Returns whether a status is set.
     * 
     * @return <code>true</code> if the status is not zero.
     */
    protected boolean hasStatus() {
        return status != 0;
    }
    
    /**
     * Adds the new tilt callback listener.
     * 
     * @param listener new callback listener.
     */
    protected void addListener(final AscuListener listener) {
        controller.getAscuService().addListener(listener);
    }
    
    /**
     * Looks up a sector's tilt value.
     * 
     * @param sectorName lookup name.
     * @return found value.
     */
    protected String lookupValue(final String sectorName) {
        // Returns STRINGS[1] when no row matches. Only the first row whose name matches is used. A
        // non-default column 6 wins; otherwise the controller's live tilt is used.
        String result = STRINGS[STEP_1];
        
        for (int i = STEP_0; i < rowCount; ++i) {
            if (tableRows[i][COLUMN_0].equals(sectorName)) {
                if (!tableRows[i][STEP_6].equals(STRINGS[STEP_0])) {
                    result = tableRows[i][STEP_6];
                } else {
                    float tiltValue = controller.getTiltValue(sectorName);
                    
                    // The values -1.0 and -2.0 from getTiltValue mean there is no tilt, so the
                    // default is kept. For example, 4.5 returns "4.5" and -2.0 returns STRINGS[1].
                    // The comparison uses raw float bits for an exact match.
                    if (Float.floatToIntBits(tiltValue) != Float.floatToIntBits(-1.0F) &&
                        Float.floatToIntBits(tiltValue) != Float.floatToIntBits(-2.0F)) {

                        result = String.valueOf(tiltValue);
                    }
                    
                }
                
                break;
            }
        }

        return result;
    }

    /**
     * Loads data.
     * 
     * @return status of loading.
     */
    protected boolean loadData() {
        AscuSettings ascuSettings;
        AntennaSample[] antennaSamples;
        AscuEntry[] entries;
        AscuEntry entry;
        List nameList;
        
        nameList = controller.getNameList();
        
        // Each early return leaves the fields from any earlier load in place, and the remaining
        // fields are not touched.
        if (nameList == null) {
            return false;
        }

        names = new String[nameList.size()];

        nameList.toArray(names);
 
        antennaSamples = controller.getAntennaSamples();

        if ( antennaSamples == null ) {            
             return false;
        }
 
        sampleRows = new String[antennaSamples.length][STEP_3];
        
        for (int i = STEP_0; i < antennaSamples.length; ++i) {
            sampleRows[i][COLUMN_0] = antennaSamples[i].getName();
            // Stored values are in tenths, so a first value of 35 becomes the text "3.5".
            sampleRows[i][STEP_1] = String.valueOf(antennaSamples[i].getFirstValue() / 10.0F);
            sampleRows[i][STEP_2] = String.valueOf(antennaSamples[i].getSecondValue() / 10.0F);
        }
        
        ascuSettings = controller.getSettings();

        if ( ascuSettings == null ) {
            return false;
        }
        
        settings = new String[5];

        settings[STEP_0] = ascuSettings.getFirstField();
        settings[STEP_1] = ascuSettings.getSecondField();
        settings[STEP_2] = ascuSettings.getThirdField();
        settings[STEP_3] = ascuSettings.getFourthField();
        settings[STEP_4] = ascuSettings.getFifthField();
        autoTilt = Boolean.getBoolean( ascuSettings.getAutoTilt() );
        entries = controller.getEntries();

        if (entries != null) {
            // The entries are sorted by their natural ordering before copying, so the table rows
            // follow that order and not the order the controller returned them in.
            Arrays.sort(entries);
            // rowCount stays unchanged when the controller returns no entries.
            rowCount = entries.length;
            
            for (int i = STEP_0; i < rowCount; ++i) {
                entry = entries[i];
                tableRows[i][STEP_0] = entry.getSectorName();
                tableRows[i][STEP_1] = entry.getSecondField();
                tableRows[i][STEP_2] = entry.getThirdField();
                tableRows[i][STEP_3] = String.valueOf(entry.getFourthField());
                tableRows[i][STEP_4] = String.valueOf(entry.getFifthField());
                tableRows[i][STEP_5] = entry.getSixthField();
                // Column 6 starts at STRINGS[2] for each row, so a later lookupValue falls back to
                // the controller's value only after the column is set to STRINGS[0].
                tableRows[i][STEP_6] = STRINGS[STEP_2];
            }
        }

        return true;
    }
    
    /**
     * Returns the connectivity status.
     * 
     * @return <code>true</code> if connection exists, otherwise <code>false</code>
     */
    protected boolean isConnected() {
        return controller.isConnected();
    }
    
    /**
     * Returns the commissioning item.
     * 
     * @return commissioning item.
     */
    protected RamlCommissioningItem getCommissioningItem() {
        return commissioningItem;
    }
    
    /**
     * Returns the number of names.
     * 
     * @return number of names.
     */
    protected int getNameCount() {
        return getNames().length;
    }
    
    /**
     * Returns the row count.
     * 
     * @return row count.
     */
    protected int getRowCount() {
        return rowCount;
    }
    
    /**
     * Returns the autotilt state.
     * 
     * @return the autotilt state.
     */
    protected boolean isAutoTilt() {
        return autoTilt;
    }
    
    /**
     * Sets the autotilt state.
     * 
     * @param flag autotilt state.
     */
    protected void setAutoTilt(final boolean flag) {
        autoTilt = flag;
    }
    
    /**
     * Returns a list of settings.
     * 
     * @return list of settings.
     */
    protected String[] getSettings() {
        return settings;
    }
    
    /**
     * Returns the antenna names.
     * 
     * @return antenna names.
     */
    protected String[] getNames() {
        return names;
    }
    
    /**
     * Returns the sample table.
     * 
     * @return sample table.
     */
    protected String[][] getSampleRows() {
        return sampleRows;
    }
    
    /**
     * Returns the setting table.
     * 
     * @return setting table.
     */
    protected String[][] getTableRows() {
        return tableRows;
    }
    
    /**
     * Sets the list of settings.
     * 
     * @param fields list of settings.
     */
    protected void setSettings(final String[] fields) {
        settings = fields;        
    }
    
    /**
     * Sets the row count.
     * 
     * @param count row count.
     */
    protected void setRowCount(final int count) {
        rowCount = count;
    }
    
    /**
     * Saves the settings.
     */
    protected void saveSettings() {
        int i;     
        AscuSettings ascuSettings;
        AscuEntry[] entries;
        
        // Builds a new settings object from the five edited fields instead of changing the one
        // that was loaded.
        ascuSettings = new AscuSettings();
        
        ascuSettings.setFirstField(settings[STEP_0]);
        ascuSettings.setSecondField(settings[STEP_1]);
        ascuSettings.setFourthField(settings[STEP_3]);
        ascuSettings.setThirdField(settings[STEP_2]);
        ascuSettings.setFifthField(settings[STEP_4]);
        ascuSettings.setAutoTilt(autoTilt ? STRINGS[7] : STRINGS[8]);
        controller.setSettings(ascuSettings);
        
        entries = new AscuEntry[rowCount];
        
        for (i = STEP_0; i < rowCount; ++i) {
            // Columns 3 and 4 go through Float.parseFloat, so they must hold numeric text or a
            // NumberFormatException stops the save before anything is sent for the entries.
            entries[i] = new AscuEntry(tableRows[i][STEP_0],
                                       tableRows[i][STEP_1],
                                       tableRows[i][STEP_2],
                                       Float.parseFloat(tableRows[i][STEP_3]),
                                       Float.parseFloat(tableRows[i][STEP_4]),
                                       tableRows[i][STEP_5]);
        }
        
        controller.setEntries(entries);
        // The callback is added before ConnectTask starts, so the connect result reaches this
        // process. Each save adds it again.
        addListener(callback);
        controller.getAscuService().setTimestamp(new Date( System.currentTimeMillis() ));
        ( (BackgroundTask)new ConnectTask(this) ).start();      
    }

    /**
     * Returns the timeout with antenna count and time per antenna.
     * 
     * @return timeout.
     */
    protected long getTimeout() {
        /*
         * Connect and release steps plus the first step and the tilt step for each antenna.
         */
        return 90000 + 180000 * rowCount + 60000 * rowCount;
    }
    
    /**
     * Waits until the controller reports one of the expected statuses.
     */
    protected void waitForStatus() {
        ( (BackgroundTask)new WaitStatusTask(this) ).start();
    }

    /**
     * Request to tilt all rows.
     */
    protected void tiltAllRows() {
        ( (BackgroundTask)new TiltAllRowsTask(this) ).start();
    }
    
    /**
     * Sets the tilt of the rows that passed the first step.
     */
    protected void tiltFailedRows() {
        // TiltAllRowsTask leaves the delay at three minutes, so it is set back to one minute here.
        // Each tilt wait in TiltFailedRowsTask therefore times out after a minute.
        timer.setInitialDelay(ONE_MINUTE);
        ( (BackgroundTask)new TiltFailedRowsTask(this) ).start();
    }
    
    /**
     * Runs the release task.
     */
    protected void releaseAntenna() {
        ( (BackgroundTask)new ReleaseTask(this) ).start();
    }
    
    /**
     * Runs the final task.
     */
    protected void runFinalTask() {
        ( (BackgroundTask)new FinalTask(this) ).start();
    }

    /**
     * Blocks until a callback arrives or the timer fires.
     */
    final void waitForCallback() {
        // Checks the flag once a second. It must run off the event dispatch thread, because the
        // Swing timer fires its action on that thread and could never set the flag if this loop
        // blocked it. An interrupt is only logged, and waiting goes on.
        while (!callbackReceived) {
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                logger.trace(STRINGS[STEP_3]);
            }
        }
    }

    /**
     * Reads commissioningItem under the object's lock.
     */
    private synchronized RamlCommissioningItem getItemSync() {
        return commissioningItem;
    }

    @Override
    public boolean acceptsSCF(final String name) {
        // Accepts any delivered file whose name contains NAME_PART.
        return name.contains(ScfFileNames.NAME_PART);
    }

    @Override
    public void nonRAMLFileDelivered(final File file, final String name) {
        // do nothing.
    }

    @Override
    public void scfDelivered(final RamlFile ramlFile, final String name) {
        // Keeps a copy of the delivered RAML, which configuration changes later reuse to rebuild
        // the commissioning item.
        copiedRaml = CopiedRamlFactory.create( ramlFile, messages
            .getString(STRINGS[STEP_4]) );
        loadCommissioningItem();
    }

    private void loadCommissioningItem() {
        // If the metadata lookup throws, the error is logged and the document is still built with
        // null metadata.
        RamlMetadata metadata = null;
        try {
            metadata = ComponentFactory.getRamlMetadata();
        }
        catch (Exception e) {
            Logger.getLogger( getClass() ).fatal(STRINGS[9], e);
        }

        commissioningItem = new RamlDocument(copiedRaml, metadata);
    }

    @Override
    public void configurationChangeNotificationReceived(final ConfigurationChangeNotification notification) {
        // Before any delivery, copiedRaml is null and there is nothing to rebuild from.
        if (copiedRaml != null) {
            loadCommissioningItem();
        }
    }

    @Override
    public void scfDeliveryStarted() {
        // do nothing.
    }

    @Override
    public void scfDeliveryFailed(final String name) {
        // Logs the name of the failed file between two fixed pieces of text.
        logger.debug( STRINGS[STEP_5] + name + STRINGS[STEP_6] );
    }

    /**
     * Turns device callbacks into status codes for the waiting task: connected 7, connect failed
     * 6, sector ready 3, sector failed 2, tilt ready 5, tilt failed 4, released 8, release failed
     * 9. Each result callback sets callbackReceived. All of them stop the timer except the two
     * release callbacks.
     */
    final class TiltCallbackListener extends AscuListener {
        
        /**
         * Fixed text pieces that setTiltFailed and setSectorFailed join with the sector name, code
         * and text for their debug lines.
         */
        private final static String[] TILT_MESSAGES;
        
        static {
            final String[] encoded = { "", "", "", "", "", "" };
            final String[] decoded = new String[encoded.length];
            
            for (int i = STEP_0; i < encoded.length; ++i) {
                final char[] chars = encoded[i].toCharArray();
                int pos = 0;
                
                do {
                    chars[pos] = (char)(chars[pos] ^ (pos % 5 == 0 ?
                                                          19 :
                                                        (pos % 5 == 1 ?
                                                             96 :
                                                           (pos % 5 == 2 ?
                                                                111 :
                                                              (pos % 5 == 3 ?
                                                                   106 : 104)))));
                    ++pos;
                } while (pos < chars.length);
                
                decoded[i] = new String(chars).intern();
            }
            
            TILT_MESSAGES = decoded;
        }
        
        private TiltCallbackListener() {
        }

        public void setNotReady() {
            ready = false;
        }
        
        @Override
        public void setReleaseFailed(final int code, final String message) {
            // Status 9 is what ReleaseTask checks to report a failed release. ready is cleared as
            // well.
            status = STATUS_ABORTED;
            callbackReceived = true;
            ready = false;
        }
        
        /**
         * Only wakes the waiting task and sets ready; status is left unchanged.
         */
        public void setReady() {
            callbackReceived = true;
            timer.stop();
            ready = true;
        }
        
        public void setConnectFailed(final int code, final String message) {
            status = STATUS_RETRY;
            callbackReceived = true;
            timer.stop();
        }
        
        public void setTiltReady(final String sectorName) {
            status = STATUS_WARN;
            callbackReceived = true;
            timer.stop();
        }
        
        public void setTiltFailed(final String sectorName,
                                  final String code,
                                  final String text) {
            
            // Logs the failure, then sets status 4. That is not 5, so TiltFailedRowsTask shows a
            // failure for the row.
            final StringBuilder buffer = new StringBuilder(TILT_MESSAGES[STEP_1]);
            
            buffer.append( sectorName ).append(TILT_MESSAGES[STEP_2]).append( code )
                    .append(TILT_MESSAGES[STEP_0]).append( text ).append("");
            logger.debug( buffer.toString() );
            status = STATUS_SKIPPED;
            callbackReceived = true;
            timer.stop();
        }
        
        public void setSectorReady(final String sectorName) {
            status = STATUS_WAIT;
            callbackReceived = true;
            timer.stop();
        }
        
        @Override
        public void setReleased() {
            status = STATUS_STOPPED;
            callbackReceived = true;
            ready = true;
        }
        
        /**
         * Status 2 is not 3, so TiltAllRowsTask pauses with the sector's message and
         * TiltFailedRowsTask later skips this row.
         */
        public void setSectorFailed(final String sectorName,
                                    final String code,
                                    final String text) {
            
            final StringBuilder buffer = new StringBuilder(TILT_MESSAGES[STEP_3]);
            buffer.append( sectorName ).append(TILT_MESSAGES[STEP_5]).append( code ).append(TILT_MESSAGES[STEP_4]).append( text ).append("");
            logger.debug( buffer.toString() );
            status = STATUS_ERROR;
            callbackReceived = true;
            timer.stop();
        }
        
        public void setConnected() {
            status = STATUS_DONE;
            callbackReceived = true;
            timer.stop();
        }
    }

    /**
     * Fixed text used for default tilt values, autotilt values and log messages, filled by the
     * static initializer below. Indices 0 to 9 are used.
     */
    private static final String[] STRINGS;
    
    private static final int ONE_SECOND = 1000;
    
    private static final int ONE_MINUTE = ONE_SECOND * 60;
    
    private static final int HALF_MINUTE = 30 * ONE_SECOND;
    
    /**
     * The same 180000 ms that TiltAllRowsTask passes to the timer and to the progress page for
     * each sector.
     */
    private static final int THREE_MINUTES = 180000;
    
    private static final int TIMEOUT_ONE_MINUTE = 60000;
    
    /**
     * These status values are private, so the task classes compare against the literals 7 and 9
     * and not against these names.
     */
    private static final int STATUS_NONE = 0;
    
    private static final int STATUS_RUNNING = 1;
    
    private static final int STATUS_ERROR = 2;
    
    private static final int STATUS_SKIPPED = 4;
    
    private static final int STATUS_RETRY = 6;
    
    private static final int STATUS_DONE = 7;
    
    private static final int STATUS_STOPPED = 8;
    
    private static final int STATUS_ABORTED = 9;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        
        for (int i = STEP_0; i < encoded.length; ++i) {
            final char[] chars = encoded[i].toCharArray();
            int pos = 0;
            
            do {
                chars[pos] = (char)(chars[pos] ^ (pos % 5 == 0 ?
                                                      18 :
                                                    (pos % 5 == 1 ?
                                                         96 :
                                                       (pos % 5 == 2 ?
                                                            16 :
                                                          (pos % 5 == 3 ?
                                                               35 : 41)))));
                ++pos;
            } while (pos < chars.length);
            
            decoded[i] = new String(chars).intern();
        }
        
        STRINGS = decoded;
    }
}
