/*
 * Keeps software version data read from an XML file and copies that file into a snapshot folder
 * when the snapshot framework asks, reporting progress and status to a listener. parseSwVersionXml
 * stores the source file and fills the item list and version string. save starts a thread that
 * arms a Swing timer and runs copySnapshot while the save flag is set. cancel and stopProcess
 * clear the flags and stop the timers from other threads. The request flags, the failed flag, the
 * source file and both timers are plain fields shared by these threads, and stopSaving and
 * stopProcess expect the timers that save or cancel create to exist already.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;

/**
 * Registers itself with the snapshot registry on construction and answers the SnapshotSaver
 * callbacks with a fixed priority and no localisation.
 */
public class SwVersionSnapshot implements SnapshotSaver
{
    /**
     * Assigned once in the static initializer after the string table is built, before any
     * constructor can read it.
     */
    private static com.nokia.em.poseidon.frameworks.i18n.MessageBundle localizer;
    /**
     * Only added to by parseSwVersionXml and emptied by reset, so repeated parses add to one list.
     */
    private final java.util.List<com.nokia.em.bts.common.swversion.SwVersionItem> items;
    private java.lang.String version;
    /**
     * Holds the single localized task name added in the constructor, whatever the snapshot level.
     */
    private java.util.List savingTasks;
    /**
     * Replaced by a new repeating 20 second timer on each save, and stopped by copySnapshot when
     * it finishes.
     */
    private javax.swing.Timer saveTimer;
    private javax.swing.Timer cancelTimer;
    /**
     * 20 seconds, the same value written directly as the delay of both timers.
     */
    private static final int timeoutMs = 20000;
    /**
     * 5000 ms, the same value as the pause copySnapshot takes when no source file is set.
     */
    private static final int retryDelayMs = 5000;
    private java.lang.Thread saveThread;
    private java.lang.Thread cancelThread;
    private boolean saving;
    /**
     * Set on copy failure and read by the save timer callback to report a timeout.
     */
    private boolean failed;
    /**
     * Set before parsing starts, so a file that fails to parse is still the one copySnapshot uses.
     */
    private java.io.File sourceFile;
    /**
     * Guards the save loop: save sets it, and copySnapshot, stopSaving and stopProcess clear it to
     * end the loop.
     */
    private boolean saveRequested;
    private boolean cancelRequested;
    private final org.apache.log4j.Logger logger;
    // When set, the save, cancel and parse loops stop after their first pass.
    public static boolean singlePass;

    /**
     * Every field is assigned before the registry receives this instance, so callbacks arriving
     * during registration see a complete object.
     */
    public SwVersionSnapshot(){
        final boolean singlePass = SwVersionSnapshot.singlePass;
        this.items = new java.util.ArrayList<com.nokia.em.bts.common.swversion.SwVersionItem>();
        this.version = localizer.getString(strings[18]);
        this.savingTasks = null;
        this.saveTimer = null;
        this.cancelTimer = null;
        this.saving = false;
        this.failed = false;
        this.sourceFile = null;
        this.saveRequested = false;
        this.cancelRequested = false;
        this.logger = org.apache.log4j.Logger.getLogger(getClass());
        this.savingTasks = new java.util.ArrayList();
        this.savingTasks.add(SwVersionSnapshot.localizer.getString(strings[19]));
        CoreRegistry.getSnapshot().bindConnection(this);
        if (singlePass){
            DialogView.counter++;
        }
    }

    /**
     * Returns the live list, so callers see later parses and resets.
     */
    public java.util.List<com.nokia.em.bts.common.swversion.SwVersionItem> getItems(){
        return this.items;
    }

    public boolean isSaving(){
        return this.saving;
    }

    protected void setSaveRequested(final boolean saveRequested){
        this.saveRequested = saveRequested;
    }

    protected void setCancelRequested(final boolean cancelRequested){
        this.cancelRequested = cancelRequested;
    }

    protected boolean isSaveRequested(){
        return this.saveRequested;
    }

    protected boolean isCancelRequested(){
        return this.cancelRequested;
    }

    public java.lang.String getVersion(){
        return this.version;
    }

    private void setVersion(final java.lang.String version){
        this.version = version;
    }

    /**
     * Builds the path as destFolder plus separator plus a localized name, e.g. "/snap" gives
     * "/snap/<name>", and creates the file if it is absent. The file is returned even when
     * creation fails, so the later stream open is where a real failure surfaces.
     */
    private java.io.File createTargetFile(final java.lang.String destFolder) throws java.lang.Exception{
        final java.io.File file = new java.io.File(destFolder + java.io.File.separator +
                SwVersionSnapshot.localizer.getString(strings[23]));
        if (!file.exists()){
            if (file.createNewFile()){
                return file;
            }
            this.logger.error(strings[24] + file.getPath());
        }
        return file;
    }

    /**
     * Each path through this method clears the save flag, so the loop in save normally runs it
     * once.
     */
    private void copySnapshot(final java.lang.String destFolder, final com.nokia.em.bts.rp.master.snapshot.SnapshotListener
            listener, final com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel level){
        // For AVAILABLE_DATA with no parsed source file, only an empty folder is made and success
        // is reported, with nothing copied.
        if (level == com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel.AVAILABLE_DATA){
            if (this.sourceFile == null){
                try{
                    final java.io.File destDir = new java.io.File(destFolder + (destFolder.endsWith("") || destFolder.
                            endsWith("") ? "" : java.io.File.separator) + SwVersionSnapshot.localizer.getString(strings[39]));
                    // mkdir also returns false when the folder already exists, so this only logs.
                    if (!destDir.mkdir()){
                        this.logger.error(strings[33]);
                    }
                } catch (final java.lang.Exception e){
                    this.logger.debug(strings[31]);
                }
                this.saveTimer.stop();
                this.logger.debug(strings[28]);
                this.setSaveRequested(false);
                listener.reportStatus(SwVersionSnapshot.localizer.getString(strings[42]), 3, this.isLocalisationRequired());
                listener.saveFinished(this);
                return;
            }
        } else if (this.sourceFile == null){
            try{
                Thread.sleep(5000L);
            } catch (final java.lang.InterruptedException ex){
                this.logger.error(strings[46]);
                this.failed = true;
                this.saveTimer.stop();
                listener.reportStatus(SwVersionSnapshot.localizer.getString(strings[48]), 4,
                        this.isLocalisationRequired());
                listener.saveFinished(this);
            }
        }
        try{
            final java.lang.String saveFolder = destFolder + java.io.File.separator + SwVersionSnapshot.localizer.getString
                    (strings[36]);
            final java.io.File destDir = new java.io.File(saveFolder);
            // As above, an existing folder only causes a log line, and the copy still goes ahead.
            if (!destDir.mkdir()){
                this.logger.error(strings[49]);
            }
            // The flag is checked again here, so a stop that arrives during the wait skips the
            // copy but still reports finished.
            if (this.sourceFile != null && this.isSaveRequested()){
                java.nio.channels.FileChannel inChannel = null;
                java.nio.channels.FileChannel outChannel = null;
                java.io.FileInputStream inStream = null;
                java.io.FileOutputStream outStream = null;
                final java.io.File targetFile = this.createTargetFile(saveFolder);
                // indexes of the messages logged when closing fails, depending on how the copy ended
                int[] closeMessages = {50, 30, 47, 45};
                // Each of the three index sets holds four entries, for the input channel, input
                // stream, output channel and output stream in that order; the one in use shows
                // whether the copy finished, failed with an IOException, or stopped with another
                // exception.
                try{
                    inStream = new java.io.FileInputStream(this.sourceFile);
                    outStream = new java.io.FileOutputStream(targetFile);
                    inChannel = inStream.getChannel();
                    outChannel =
                            outStream.getChannel();
                    // The copy starts at position 0 and asks for the source's full size in bytes.
                    outChannel.transferFrom(inChannel, 0L, inChannel.size());
                    // Closing a channel a second time has no effect, so the finally block may
                    // close it again.
                    outChannel.close();
                    closeMessages = new int[]{38, 35, 37, 43};
                } catch (final java.io.IOException e3){
                    this.logger.error(strings[41]);
                    closeMessages = new int[]{44, 34, 32, 26};
                } finally{
                    // Each resource is closed in its own try, so a failure closing one still lets
                    // the others be closed; such failures are only logged at debug level.
                    if (inChannel != null){
                        try{
                            inChannel.close();
                        } catch (final java.io.IOException ex2){
                            this.logger.debug(strings[closeMessages[0]]);
                        }
                    }
                    if (inStream != null){
                        try{
                            inStream.close();
                        } catch (final java.io.IOException ex3){
                            this.logger.debug(strings[closeMessages[1]]);
                        }
                    }
                    if (outChannel != null){
                        try{
                            outChannel.close();
                        } catch (final java.io.IOException ex4){
                            this.logger.debug(strings[closeMessages[2]]);
                        }
                    }
                    if (outStream != null){
                        try{
                            outStream.close();
                        } catch (final java.io.IOException ex5){
                            this.logger.debug(strings[closeMessages[3]]);
                        }
                    }
                }
            }
            // Success path: the save timer is stopped so it cannot report a timeout later.
            this.saveTimer.stop();
            listener.reportStatus(SwVersionSnapshot.localizer.getString(strings[27]), 3, this.isLocalisationRequired());
            this.logger.debug(strings[40]);
            listener.saveFinished(this);
        } catch (final java.lang.Exception e4){
            this.logger.error(strings[25]);
            this.failed = true;
            this.saveTimer.stop();
            listener.reportStatus(SwVersionSnapshot.localizer.getString(strings[29]), 4, this.isLocalisationRequired());
            listener.saveFinished(this);
        }
        // Ends the save loop even when the copy was skipped or failed.
        this.setSaveRequested(false);
    }

    private void setSourceFile(final java.io.File sourceFile){
        this.sourceFile = sourceFile;
    }

    /**
     * Returns at once after starting a new thread; the listener hears the result later through
     * reportStatus and saveFinished.
     */
    @Override
    public void save(final java.lang.String destFolder, final com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel
            level, final com.nokia.em.bts.rp.master.snapshot.SnapshotListener listener){
        listener.reportProgress(SwVersionSnapshot.localizer.getString(strings[21]), 7, 15000, false);
        this.saveThread = new java.lang.Thread(){
            @Override
            public void run(){
                final boolean singlePass = SwVersionSnapshot.singlePass;
                // Arms the save flag before the loop tests it, and replaces any timer left running
                // by an earlier save.
                SwVersionSnapshot.this.saving = false;
                SwVersionSnapshot.this.saveRequested = true;
                SwVersionSnapshot.this.stopTimer(SwVersionSnapshot.this.saveTimer);
                // A Swing timer fires on the event dispatch thread every 20 seconds until stopped;
                // this callback acts only when the failed flag is set.
                SwVersionSnapshot.this.saveTimer = new javax.swing.Timer(20000, new java.awt.event.ActionListener(){
                    @Override
                    public void actionPerformed(final java.awt.event.ActionEvent e){
                        if (SwVersionSnapshot.this.failed){
                            SwVersionSnapshot.this.logger.debug(saveTimerStrings[0]);
                            SwVersionSnapshot.this.setSaveRequested(false);
                            listener.reportStatus(SwVersionSnapshot.localizer.getString(saveTimerStrings[1]), 5, SwVersionSnapshot
                                    .this.isLocalisationRequired());
                        }
                    }
                });
                SwVersionSnapshot.this.saveTimer.start();
                // With singlePass set the loop ends after one call even if the flag is still set.
                while (SwVersionSnapshot.this.isSaveRequested()){
                    SwVersionSnapshot.this.copySnapshot(destFolder, listener, level);
                    if (singlePass){
                        break;
                    }
                }
            }
        };
        this.saveThread.start();
    }

    /**
     * Accepts null or a timer that is not running, which lets save and cancel replace timers that
     * may not exist yet.
     */
    private void stopTimer(final javax.swing.Timer timer){
        if (timer != null && timer.isRunning()){
            timer.stop();
        }
    }

    /**
     * Returns the same list built in the constructor for any level.
     */
    @Override
    public java.util.Collection getSavingTasks(final com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel level){
        return this.savingTasks;
    }

    /**
     * Needs both timers to exist, so save must have run before; clearing the save flag makes the
     * save loop end after its current pass.
     */
    public void stopSaving(final com.nokia.em.bts.rp.master.snapshot.SnapshotListener listener){
        this.setSaveRequested(false);
        this.setCancelRequested(false);
        this.saveTimer.stop();
        this.cancelTimer.stop();
        listener.cancelFinished(this);
    }

    /**
     * Returns without doing anything while isSaving reports true.
     */
    @Override
    public void cancel(final com.nokia.em.bts.rp.master.snapshot.SnapshotListener listener){
        if (this.isSaving()){
            return;
        }
        this.cancelThread = new java.lang.Thread(){
            @Override
            public void run(){
                final boolean singlePass = SwVersionSnapshot.singlePass;
                // The flag is set before the loop tests it, and stopSaving clears it, so the loop
                // normally runs once.
                SwVersionSnapshot.this.cancelRequested = true;
                SwVersionSnapshot.this.stopTimer(SwVersionSnapshot.this.cancelTimer);
                // Reports a timeout status every 20 seconds for as long as the cancel flag stays
                // set.
                SwVersionSnapshot.this.cancelTimer = new javax.swing.Timer(20000, new java.awt.event.ActionListener(){
                    @Override
                    public void actionPerformed(final java.awt.event.ActionEvent e){
                        if (SwVersionSnapshot.
                                this.isCancelRequested()){
                            listener.reportStatus(SwVersionSnapshot.localizer.getString(cancelTimerString), 5, SwVersionSnapshot.
                                    this.isLocalisationRequired());
                        }
                    }
                });
                SwVersionSnapshot.this.cancelTimer.start();
                while (SwVersionSnapshot.this.isCancelRequested()){
                    SwVersionSnapshot.this.stopSaving(listener);
                    if (singlePass){
                        break;
                    }
                }
            }
        };
        this.cancelThread.start();
    }

    /**
     * Constant priority handed to the snapshot framework.
     */
    @Override
    public int getSavingPriority(){
        return 2;
    }

    /**
     * Passed as the last argument of every reportStatus call in this class.
     */
    @Override
    public boolean isLocalisationRequired(){
        return false;
    }

    /**
     * Job id 13 stops the save; job id 14 stops the cancel and any save still running. Other ids
     * are only logged, e.g. 7 logs the message followed by "7". With singlePass set, the handled
     * ids fall through to that log line too.
     */
    @Override
    public void stopProcess(final int jobId){
        final boolean singlePass = SwVersionSnapshot.singlePass;
        if (jobId == 13){
            this.saveTimer.stop();
            this.setSaveRequested(false);
            if (!singlePass){
                return;
            }
        }
        // Needs the cancel timer to exist; the save flag is cleared only while the save thread is
        // alive.
        if (jobId == 14){
            this.cancelTimer.stop();
            this.setCancelRequested(false);
            if (this.saveThread != null && this.saveThread.isAlive()){
                this.setSaveRequested(false);
            }
            // Returns here when no save timer exists or it is idle, so the null check keeps the
            // later stop call from running on a missing timer.
            if (this.saveTimer == null || !this.saveTimer.isRunning()){
                return;
            }
            this.saveTimer.stop();
            if (!singlePass){
                return;
            }
        }
        this.logger.debug(strings[20] + jobId);
    }

    /**
     * The stored source file stays, so a later save still copies it.
     */
    public void reset(){
        this.version = localizer.getString(strings[22]);
        this.items.clear();
    }

    /**
     * Returns true when the item list is non-empty, which counts items from earlier calls; parse
     * errors are logged, and the result reflects whatever was added before the error.
     */
    public boolean parseSwVersionXml(final java.io.File file){
        final boolean singlePass = SwVersionSnapshot.singlePass;
        try{
            this.setSourceFile(file);
            final javax.xml.parsers.DocumentBuilderFactory dbFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // external entities and DTDs are not loaded while parsing
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            final javax.xml.parsers.DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            final org.w3c.dom.Document doc = dBuilder.parse(file);
            // Merges adjacent text nodes so later reads see a single node for each text run.
            doc.getDocumentElement().normalize();
            this.setVersion(doc.getDocumentElement().getAttribute(strings[1]));
            // Each matching element yields one item made of its parent's attributes followed by
            // its own.
            final org.w3c.dom.NodeList swMetaDataNodes = doc.getElementsByTagName(strings[10]);
            for (int i = 0; i < swMetaDataNodes.getLength(); ++i){
                final com.nokia.em.bts.common.swversion.SwVersionItem item = new com.nokia.em.bts.common.swversion.SwVersionItem();
                final org.w3c.dom.Node parentNode = swMetaDataNodes.item(i).getParentNode();
                item.addAttributes(parentNode.getAttributes());
                final org.w3c.dom.Node node = swMetaDataNodes.item(i);
                item.addChildAttributes(node.getAttributes());
                this.items.add(item);
                if (singlePass){
                    break;
                }
            }
            // A label element becomes an item only when both required attributes are present;
            // other elements are skipped.
            final org.w3c.dom.NodeList labelNodes = doc.getElementsByTagName(strings[11]);
            for (int i = 0; i < labelNodes.getLength(); ++i){
                final org.w3c.dom.Node node = labelNodes.item(i);
                final org.w3c.dom.NamedNodeMap labelNames = node.getAttributes();
                if (labelNames.getNamedItem(strings[13]) != null && labelNames.getNamedItem(strings[3]) !=
                        null){
                    final com.nokia.em.bts.common.swversion.SwVersionItem item = new com.nokia.em.bts.common.swversion.SwVersionItem();
                    item.setProperty(strings[4], labelNames.getNamedItem(strings[7]).getNodeValue());
                    if (labelNames.getNamedItem(strings[5]) != null){
                        item.setProperty(strings[16], labelNames.getNamedItem(strings[17]).getNodeValue());
                    }
                    // When this attribute is present all attributes are copied only in singlePass
                    // mode; when it is absent they are always copied.
                    if (labelNames.getNamedItem(strings[8]) != null){
                        item.setProperty(strings[2], labelNames.getNamedItem(strings[14]).getNodeValue());
                        if (singlePass){
                            item.addAttributes(labelNames);
                        }
                    } else{
                        item.addAttributes(labelNames);
                    }
                    item.setProperty(strings[9], labelNames.getNamedItem(strings[15]).getNodeValue());
                    this.items.add(item);
                }
                if (singlePass){
                    break;
                }
            }
            // Deletion is requested only after a successful parse, and takes effect when the JVM
            // exits, so the file stays available for copySnapshot until then.
            file.deleteOnExit();
        } catch (final org.xml.sax.SAXException e){
            this.logger.error(strings[0] + e.getMessage());
        } catch (final java.io.IOException e2){
            this.logger.error(strings[6] + e2.getMessage());
        } catch (final javax.xml.parsers.ParserConfigurationException e3){
            this.logger.error(strings[12] + e3.getMessage());
        }
        return this.items.size() > 0;
    }

    /**
     * Message and tag names used throughout, built once by the static initializer.
     */
    private static final String[] strings;
    private static final String[] saveTimerStrings;
    private static final String cancelTimerString;

    static{
        // Each of the 51 entries is passed through decode with the same five-value key.
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        final String[] strings1 = new String[51];
        for (int n = 0; n < strings1.length; ++n){
            strings1[n] = decode(encoded[n], 41, 102, 107, 14, 39);
        }
        strings = strings1;
        // Loaded after the string table, so the constructor can rely on both.
        localizer = I18nProvider.getInstance().getBundle();
        saveTimerStrings = new String[]{
                decode("", 82, 45, 4, 126, 126),
                decode("", 82, 45, 4, 126, 126)
        };
        // Uses its own key, separate from the one used for the main table.
        cancelTimerString = decode("", 47, 45, 48, 114, 46);
    }

    // Each character is XOR-ed with the key value at its position modulo five.
    private static String decode(final String encoded, final int key0, final int key1, final int key2, final int key3,
            final int key4){
        // Position n uses key n % 5, e.g. position 7 uses key2 and position 10 uses key0.
        final char[] values = encoded.toCharArray();
        int n = 0;
        do{
            final int key;
            switch (n % 5){
                case 0:{
                    key = key0;
                    break;
                }
                case 1:{
                    key = key1;
                    break;
                }
                case 2:{
                    key = key2;
                    break;
                }
                case 3:{
                    key = key3;
                    break;
                }
                default:{
                    key = key4;
                    break;
                }
            }
            values[n] = (char)(values[n] ^ key);
            ++n;
        } while (n < values.length);
        // Interning makes equal results share one String instance.
        return new String(values).intern();
    }
}
