/*
 * Runs the software update flow as one shared controller. collectSwFiles checks a target
 * build-description XML against a schema and turns its build elements into SWUpdateData rows.
 * startUpdate then launches an update scenario, and the scenario's file-transfer callbacks and the
 * connection-status callbacks move myScenarioState between the I_ constants and pass progress to
 * SWUpdateView. Registered SWUpdateListener objects hear of each stage as those callbacks arrive.
 * showView must run first, because it registers for connection events and reads the autodiscon
 * setting that later callbacks switch off and back on; close undoes that registration.
 */
package com.nokia.em.bts.gui.common.software;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.gui.common.util.ParseHandler;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWUpdateController extends ControllerBase implements FileTransferListener,
    ConnectionStatusListener, ResetCoverageListener
{

    /**
     * Used by extractFileName to cut off the directory part of a transferred file's path.
     */
    private static final String S_FILE_SEP = System.getProperty("file.separator");

    /**
     * targetBD and buildElement are element names searched in the parsed document; the other
     * values are attribute names read from those elements by parseBTSTargetBD.
     */
    private static final String S_TAG_TARGET_BD = "targetBD";
    private static final String S_TAG_BUILD_ELEM = "buildElement";
    private static final String S_TAG_NAME = "name";
    private static final String S_TAG_VERSION = "version";
    private static final String S_TAG_HW_UNIT = "hwUnit";
    private static final String S_TAG_NUM_BLOCKS = "nrOfBlocks";
    private static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";

    /**
     * Marks the part index in a multipart transfer file name; extractFileName removes it together
     * with the digits that follow it.
     */
    private static final String S_MULTIPART_INDICATOR = "#";

    /**
     * Passed to showReport whenever no report file could be fetched, both on transfer failure and
     * when the report scenario throws.
     */
    protected static final String S_NO_REPORT = "";

    /**
     * Values kept in myScenarioState. Only I_LOADING lets file-transfer callbacks reach the view,
     * and isNormalResume accepts I_WAIT_RESUME, I_INTERRUPTED and I_COMPLETED.
     */
    protected static final int I_IDLE = 1;
    protected static final int I_LOADING = 2;
    protected static final int I_INTERRUPTED = 3;
    protected static final int I_WAIT_RESUME = 4;
    protected static final int I_FAILED = 5;
    protected static final int I_COMPLETED = 6;
    protected static final int I_ONGOING = 7;

    private SWUpdateView myView;
    private Scenario myScenario;
    /**
     * Starts at I_IDLE. startUpdate, stopUpdate, the transfer result callbacks and the connection
     * callbacks all write it.
     */
    private int myScenarioState = I_IDLE;
    /**
     * Set by getSWVersion only while version data is not yet available, and kept so that close can
     * unregister the same object.
     */
    private FileTransferListener swVersionTransferListener;

    private Logger myLogger;

    private static SWUpdateController theInstance;
    /**
     * Holds the last mode reported through resetting. startUpdate puts it back to 4 after each
     * launch, so a mode reported during an earlier update does not carry over.
     */
    private int resetCoverage = 4;
    private ResourceBundle myRB;
    /**
     * Copy of the autodiscon setting taken in showView. fileSetTransferStarted switches the
     * setting off only when this is true, and resetting and connectionResumed switch it back on
     * only when this is true.
     */
    private boolean autoDisconnectEnabled = false;

    /**
     * Listeners are called in the order they were added; the ArrayList allows one listener to be
     * added twice and then called twice.
     */
    private Collection<SWUpdateListener> mySWUpdateLiseners  = new ArrayList<SWUpdateListener>();

    /**
     * Private so that getInstance is the only way to get a controller. The view receives this
     * controller before it is handed to setView.
     */
    private SWUpdateController()
    {
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(getClass());
        myView = new SWUpdateView(this);
        setView(myView);
    }
    
    /**
     * Adds without checking for duplicates.
     */
    public void addSWUpdateListerner(SWUpdateListener listener){
    	mySWUpdateLiseners.add(listener) ;
    }
    
     /**
      * Removes one occurrence and reports whether the listener was found.
      */
     public boolean removeSWUpdateListerner(SWUpdateListener listener){
    	return mySWUpdateLiseners.remove(listener) ;
    }

    /**
     * Singleton -pattern.
     *
     * @return SWUpdateController - single instance of class.
     */
    public static SWUpdateController getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if (theInstance == null)
        {
            theInstance = new SWUpdateController();
        }

        return theInstance;
    }

    public final void showRequest()
    {
    }

    /**
     * Aborts the running scenario. If no scenario is held, it asks the scenario manager for an
     * update scenario with no file and aborts that instead. Cancellation results are handled by
     * fileSetTransferCancelled and fileSetTransferCancellingFailed.
     */
    public final synchronized void stopUpdate(boolean askConfirmation)
    {
        // Moving from idle to I_ONGOING keeps isLoading false, so file-transfer callbacks that
        // arrive during the stop are ignored.
        if (myScenarioState == I_IDLE)
        {
            myScenarioState = I_ONGOING;
        }

        // In snapshot mode an error dialog is shown, and the method returns before any listener or
        // scenario is touched.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(
                myRB.getString("SWUpdate.StopConfirmHeader_Text"));
            myLogger.debug("SW Update stopping not supported in snapshot mode");

            return;
        }

        myLogger.debug("Trying to stop sw update...");

        // A refused confirmation returns before listeners are told about the cancel.
        if (askConfirmation && (myView.askStopConfirmation() == false))
        {
            return;
        }
        
        for (SWUpdateListener listener : mySWUpdateLiseners) {
			listener.canceling();
		}

        if (myScenario != null)
        {
            myScenario.abort();
        }
        else
        {
            // Stop operation must be possible without previous swversion scenario
            ManagerBundle.getScenarioManager().getSWUpdateScenario(
                CoreUtils.spinOver(this), null, false).abort();
        }

    }

    public final boolean isLoading()
    {
        return myScenarioState == I_LOADING;
    }

    /**
     * True after an update that waits for reset, is interrupted or has completed; false for idle,
     * loading, failed and ongoing.
     */
    public final boolean isNormalResume()
    {
        return ((myScenarioState == I_WAIT_RESUME) ||
                (myScenarioState == I_INTERRUPTED) ||
                (myScenarioState == I_COMPLETED));
    }

    public final void showView()
    {
        // start lisetening connection status events
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        // Reads false when the setting is absent.
        autoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);

        // set current sw version
        getSWVersion();

        // set view to default state
        myView.initToDefault();

        // set view visible
        myView.setVisible(true);
    }

    public void getSWVersion()
    {
        // When no SWFileReceiver service is registered, the view's current version is left
        // unchanged.
        final SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);

        if (swReceiver != null)
        {
            if (!swReceiver.isSWVersionsAvailable())
            {
                // The version file has not been read yet, so the view is updated once its transfer
                // succeeds. invokeLater makes the view change run on the Swing event thread. The
                // listener stays registered until close.
                swVersionTransferListener = new FileTransferAdapter()
                {
                    @Override
                    public void fileTransferSucceeded(String fileName)
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                myView.setCurrentReleaseVersion(
                                    swReceiver.getSWVersions().getSWPackageVersion());
                            }
                        });
                    }
                };

                // set view version when sw version file is read
                swReceiver.addExternalFileTransferListener(swVersionTransferListener);
            }
            else
            {
                myView.setCurrentReleaseVersion(swReceiver.getSWVersions().getSWPackageVersion());
            }
        }
    }

    /**
     * Clears the version listener field, so that a later getSWVersion registers a fresh listener.
     */
    protected final void close()
    {
        // stop listening connection status events
        StatusListenerHandler.removePermanentConnectionStatusListener(this);

        SWFileReceiver swFileReceiver = PoseidonRuntime.getRuntime().getService(
            SWFileReceiver.class);
        swFileReceiver.removeExternalFileTransferListener(swVersionTransferListener);

        swVersionTransferListener = null;
    }

    protected final int getScenarioState()
    {
        return myScenarioState;
    }

    protected final void getSWReport()
    {
        try
        {
            // The outcome is shown by SWReportListener, which displays the report file or an empty
            // report.
            ManagerBundle.getScenarioManager().getSWUpdateReportScenario(
                new SWReportListener()).execute();
        }
        catch (Exception e)
        {
            myLogger.error("Getting report file failed: ", e);
            myView.showReport(S_NO_REPORT);
        }
    }

    /**
     * Parses the file at filePath and fills list with the build elements that can be updated.
     * Returns the target release version only when at least one element was added, and returns
     * null otherwise. Errors while opening or parsing the file reach the caller as exceptions.
     */
    public final String collectSwFiles(String filePath, List<SWUpdateData> list)
        throws Exception
    {
        String path = filePath;
        String schemaUrl = null;
        File file = new File(path);
        // The schema TargetBD.xsd is looked up through this class's class loader.
        schemaUrl = this.getClass().getClassLoader().getResource("TargetBD.xsd").toString();
        ParseHandler handler = new ParseHandler();
        Document document = XmlTools.parseDoc(new FileInputStream(file), schemaUrl, handler);
        // The document is accepted only if it is non-null and the handler status equals 3; any
        // other result returns null without touching list.
        if (document != null && handler.getStatus() == 3)
        {
            document.getDocumentElement().normalize();
            String targetBdVersion = parseBTSTargetBD(document, list);
            // Returns null even when a release version was read but no build element matched a
            // supported unit type.
            if (list.size() > 0)
            {
                return targetBdVersion;
            }
        }

        return null;
    }

    /**
     * Listeners are told starting and the start event is logged before any transfer begins.
     */
    protected final void startUpdate(String filePath, boolean resume)
    {
    	//Notify the listeners for the Software Update 
        for (SWUpdateListener listener : mySWUpdateLiseners) {
            listener.starting();
        }
        
        // add the event
        StaticInfo.addEvent("SWUpdate.Started_Event", null, false);

        myLogger.debug("SW updating started.");

        // Set before the scenario is created and executed, so that transfer callbacks fired during
        // execute pass the isLoading check.
        myScenarioState = I_LOADING;

        myScenario = ManagerBundle.getScenarioManager().getSWUpdateScenario(
            CoreUtils.spinOver(this), CoreUtils.spinOver(this), new File(filePath), resume);

        myScenario.execute();
        resetCoverage = 4;
    }

    /**
     * Adds a SWUpdateData row for each suitable build element and returns the
     * softwareReleaseVersion attribute of the first targetBD element. Each row starts with
     * transfer status -1.
     */
    private final String parseBTSTargetBD(Document document, List<SWUpdateData> list)
    {
        //find BTS specific SW units that can be updated using this tool

        String[] supportedUnitTypesForSWUpdate = StaticInfo.getBTSApplication().
            getCurrentFactory().getSupportedUnitTypesForSWUpdate();

        try
        {
            // The buildElement nodes
            NodeList nodesList = document.getElementsByTagName(S_TAG_BUILD_ELEM);
            int len = nodesList.getLength();

            // fetch all the build elements
            for (int i = 0; i < len; i++)
            {
                NamedNodeMap atts = nodesList.item(i).getAttributes();
                String name = atts.getNamedItem(S_TAG_NAME).getNodeValue();
                String version = atts.getNamedItem(S_TAG_VERSION).getNodeValue();
                int transferStatus = -1; // Nothing transferred yet for this file
                // Check the applicable HW unit type for this software file
                boolean suitableForUpdate = false;
                String hwUnit = atts.getNamedItem(S_TAG_HW_UNIT).getNodeValue();
                // Suitable if the HW unit contains any of the supported unit types
                for (int j = 0; j < supportedUnitTypesForSWUpdate.length; j++)
                {
                    // This is a substring test: a supported type AB matches hwUnit values XAB and
                    // AB-2 alike.
                    if (hwUnit.indexOf(supportedUnitTypesForSWUpdate[j]) > -1)
                    {
                        suitableForUpdate = true;
                        break;
                    }
                }

                if (suitableForUpdate)
                {
                    String blockCount = atts.getNamedItem(S_TAG_NUM_BLOCKS).getNodeValue();
                    int blocks = 1; // Default when the nr. of blocks is empty

                    // An empty nrOfBlocks gives 1 block; a value of 12 gives 12.
                    if (!blockCount.equals(""))
                    {
                        blocks = Integer.parseInt(blockCount);
                    }

                    SWUpdateData setData = new SWUpdateData(name, version, transferStatus, blocks);
                    list.add(setData);
                }
            }

            NodeList nodesList2 = document.getElementsByTagName(S_TAG_TARGET_BD);
            Node node = nodesList2.item(0);
            NamedNodeMap atts2 = node.getAttributes();

            return atts2.getNamedItem(S_TAG_RELEASE_VER).getNodeValue();
        }
        catch (Exception e)
        {
            myLogger.error("SW versions file parsing failed", e);
            list.clear();
            return null;
        }
    }

    /**
     * Compare BTS SW versions. Returns -1 in case current version is newer than new, 0 in case they
     * are same, 1 in case current version is older than new.
     */
    private final int compareSWVersions(String newVersion)
    {
        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(
            SWFileReceiver.class);

        // Without version data, the new version is treated as newer.
        if (!swReceiver.isSWVersionsAvailable())
        {
            return 1; // Fallback if versions are not available
        }

        // Spaces become underscores so that they split tokens just like the other separators; for
        // example, 2.1 3 yields the tokens 2, 1 and 3.
        String currVersion = swReceiver.getSWVersions().getSWPackageVersion().replaceAll(" ", "_");
        newVersion = newVersion.replaceAll(" ", "_");
        myLogger.debug("Comparing sw versions: current=" + currVersion + " new=" + newVersion);
        StringTokenizer st1 = new StringTokenizer(currVersion, "_-.");
        StringTokenizer st2 = new StringTokenizer(newVersion, "_-.");
        int st1Count = st1.countTokens();
        int st2Count = st2.countTokens();
        // Only the first num tokens of each side are compared segment by segment; extra tokens
        // matter only through the token-count rule.
        int num = Math.min(st1Count, st2Count);

        if (num == 0)
        {
            return 0; // Invalid versions
        }

        // Compare all but the last common segment numerically
        for (int i = 1; i < num; i++)
        {
            // Letters are dropped before the numeric comparison, so 5a counts as 5. For example,
            // current 1.3.0 against new 1.2.9 stops at the second token with 3 > 2 and returns -1.
            int st1Val = Integer.parseInt(stripLetters(st1.nextToken()));
            int st2Val = Integer.parseInt(stripLetters(st2.nextToken()));

            if (st1Val != st2Val)
            {
                return ((st1Val > st2Val) ? - 1 : 1);
            }
        }

        // Handle the last common segment separately
        String st1Next = st1.nextToken();
        String st2Next = st2.nextToken();
        // Only the first character decides whether a segment counts as a letter segment. For
        // example, current 2.0.A1 against new 2.0.5 returns -1.
        boolean st1HasLetter = Character.isLetter(st1Next.charAt(0));
        boolean st2HasLetter = Character.isLetter(st2Next.charAt(0));

        // A segment starting with a letter overrules a numeric one
        if (st1HasLetter != st2HasLetter)
        {
            // One which has it wins
            return (st1HasLetter ? - 1 : 1);
        }
        else if (!st1HasLetter || !st2HasLetter)
        {
            // Both segments are numeric, compare them
            int st1Val;
            int st2Val;

            try
            {
                // For example, current 1.2.3 against new 1.2.4 reaches this point with 3 and 4 and
                // returns 1.
                st1Val = Integer.parseInt(st1Next);
                st2Val = Integer.parseInt(st2Next);

                if (st1Val != st2Val)
                {
                    return ((st1Val < st2Val) ? 1 : - 1);
                }

                // When the common segments are equal, the side with more tokens is ranked newer;
                // for example, 1.2 against 1.2.1 returns 1.
                if (st1Count == st2Count)
                {
                    // These versions are identical
                    return 0;
                }
                else
                {
                    // Whichever that has more tokens wins
                    return (st1Count > st2Count ? - 1 : 1);
                }
            }
            catch (NumberFormatException nfe)
            {
                // The parse failure is only logged; the code then falls through to return 0.
                myLogger.error("Unsupported version format in <" + currVersion + "> and/or <" +
                    newVersion + ">");
            }

            // Unsupported version numeric part
            return 0;
        }

        // Both segments start with a letter, compare first characters
        char st1Char = st1Next.toUpperCase().charAt(0);
        // Letters are compared without regard to case: current b1 against new C1 gives B < C, so
        // the result is 1.
        char st2Char = st2Next.toUpperCase().charAt(0);
        if (st1Char != st2Char)
        {
            return (st1Char < st2Char ? 1 : - 1);
        }

        // The first characters were equal, check the rest of the segment
        int st1Len = st1Next.length();
        // When the first letters are equal, a bare letter is ranked older than a letter with more
        // characters, so B against B2 returns 1. When both are longer, their digits decide: B2
        // against B10 compares 2 with 10 and returns 1.
        int st2Len = st2Next.length();

        // Check number if any
        if (st1Len > 1 && st2Len == 1)
        {
            return - 1;
        }
        else if (st1Len == 1 && st2Len > 1)
        {
            return 1;
        }
        else if (st1Len > 1 && st2Len > 1)
        {
            int st1Val = Integer.parseInt(stripLetters(st1Next));
            int st2Val = Integer.parseInt(stripLetters(st2Next));

            if (st1Val != st2Val)
            {
                return ((st1Val > st2Val) ? - 1 : 1);
            }
        }

        // These versions are identical
        return 0;
    }

    /**
     * Keeps only the digits, in order: r12b3 gives 123, and a segment without digits gives an
     * empty string.
     */
    private final String stripLetters(String version)
    {
        String retVal = "";

        for (int j = 0; j < version.length(); j++)
        {
            if (Character.isDigit(version.charAt(j)))
            {
                retVal += version.charAt(j);
            }
        }

        return retVal;
    }

    /**
     * Strips the directory part and any multipart index. For example, file#12.bin has the hash at
     * position 4. The prefixes 1 and 12 parse as numbers, 12. fails, and the method returns file
     * plus .bin, which is file.bin.
     */
    private final String extractFileName(String fileName)
    {
        String fileNameExtracted = fileName;

        // The path is cut only when the last separator is after the first character.
        if (fileNameExtracted.lastIndexOf(S_FILE_SEP) > 0)
        {
            fileNameExtracted = fileNameExtracted.substring(fileNameExtracted.lastIndexOf(S_FILE_SEP) + 1);
        }

        // Check if this is a multipart filename
        int partPos = fileNameExtracted.indexOf(S_MULTIPART_INDICATOR);

        // A hash at position 0, or no hash at all, leaves the name unchanged.
        if (partPos > 0)
        {
            String partSegment = fileNameExtracted.substring(partPos + 1);
            int partLen = partSegment.length();

            // The loop tries ever longer prefixes of the text after the hash. It stops before the
            // full remainder, so a suffix made only of digits is returned unchanged.
            for (int i = 2; i < partLen; i++)
            {
                try
                {
                    Integer.parseInt(fileNameExtracted.substring(partPos + 1, partPos + i));
                }
                catch (NumberFormatException n)
                {
                    // If fail, cut the hash and number from file name (multipart transfer index)
                    return (fileNameExtracted.substring(0, partPos) +
                        fileNameExtracted.substring(partPos + i - 1));
                }
            }

            // If all of the characters were numbers, don't cut anything out
            return fileNameExtracted;
        }

        // non-multipart file, return the file name
        return fileNameExtracted;
    }

    private final String getUpdateInitiatorText()
    {
        // The default text is used unless the site model reports one of the two source values
        // checked below, each of which selects its own resource text.
        int swUpdateSource = StaticInfo.getBTSApplication().getCurrentFactory().
            getSiteModel().getSwUpdateSource();
        String updateInitiator = myRB.getString("SWUpdate.BtsMgr_Text");

        if (swUpdateSource == 75)
        {
            updateInitiator = myRB.getString("SWUpdate.NetAct_Text");
        }
        else if (swUpdateSource == 73)
        {
            updateInitiator = myRB.getString("SWUpdate.Internal_Text");
        }

        return updateInitiator;
    }

    /**
     * Called with the reset coverage mode. The mode is stored for getResetCoverage, and the
     * autodiscon setting is restored only when showView found it enabled.
     */
    public void resetting(int mode)
    {
        // re-enable auto disconnect unless the reset coverage is 1 or 2
        if (autoDisconnectEnabled)
        {
            if (!(mode == 1 || mode == 2))
            {
                PSettings.getInstance().set("autodiscon", true);
            }
        }

        // update the reset coverage
        this.resetCoverage = mode;
        myLogger.debug("Reset coverage in SWUpToDate is " + mode);
    }

    // FileTransferListener implementation

    public final void fileTransferStarted(String fileName, long bytecount)
    {
        // File-transfer callbacks reach the view only while loading. Names are cleaned by
        // extractFileName, except in fileTransferUpdated, which passes the name as received.
        if (isLoading())
        {
            myView.fileTransferStarted(extractFileName(fileName), bytecount);
        }
    }

    public final void fileTransferUpdated(String fileName, float progress)
    {
        if (isLoading())
        {
            myView.fileTransferUpdated(fileName, progress);
        }
    }

    public final void fileTransferFailed(String fileName)
    {
        if (isLoading())
        {
            myView.fileTransferFailed(extractFileName(fileName));
            myLogger.debug("Transfer of file " + fileName + " failed.");
        }
    }

    public final void fileTransferSucceeded(String fileName)
    {
        if (isLoading())
        {
            myView.fileTransferSucceeded(extractFileName(fileName));
        }
    }

    /**
     * Not gated by isLoading. Listeners hear started, and auto-disconnect is switched off before
     * the view shows the start.
     */
    public final void fileSetTransferStarted()
    {
    	for (SWUpdateListener listener : mySWUpdateLiseners) {
			listener.started();
		}
    	
        // disable auto disconnect while the update is running
        if (autoDisconnectEnabled)
        {
            PSettings.getInstance().set("autodiscon", false);
        }

        myLogger.debug("File transfer started.");
        myView.showUpdateStart();
    }

    /**
     * Synchronized, so it shares the controller's lock with stopUpdate. The view gets the result
     * of comparing the current version with the version it reports as new, and returns the next
     * state. If it returns I_WAIT_RESUME, connectionResumed later completes the update.
     */
    public final synchronized void fileSetTransferCompleted(String receivedFile)
    {
        if (isLoading())
        {
            // Let the view show the result; it returns the new scenario state
            myScenarioState = myView.showUpdateSuccess(compareSWVersions(myView.getNewVersion()));

            if (myScenarioState == I_COMPLETED)
            {
                // add the event
                StaticInfo.addEvent("SWUpdate.Completed_Event", null, false);
                myLogger.debug("SW update from BTS Site Manager completed.");
                
            	for (SWUpdateListener listener : mySWUpdateLiseners) {
					listener.completed();
				}
            }
            else
            {
                myLogger.debug("Downloading completed, waiting for reset...");
            }
        }

        // The scenario is cleared even when not loading, so a later stopUpdate takes the path that
        // requests a new scenario to abort.
        myScenario = null;
    }

    public final void fileSetTransferFailed(int failureCode)
    {
        if (isLoading())
        {
            // Listeners get the raw failureCode, while the view gets the failure type mapped by
            // ListenerFailureInterpreter.
            myScenarioState = I_FAILED;

            // add event for failure
            StaticInfo.addEvent("SWUpdate.Failed_Event", null, false);
            
            for (SWUpdateListener listener : mySWUpdateLiseners) {
                listener.failed(failureCode);
            }
            
            int failureType = ListenerFailureInterpreter.getFailureType(FileTransferListener.class,
                failureCode);

            myView.showUpdateFailure(failureType);
            myLogger.debug("SW updating failed: "
                + ListenerFailureInterpreter.getFailureText(failureType));
        }

        myScenario = null;
    }

    /**
     * The status text is not shown; the failure is handled by its code.
     */
    public final void fileSetTransferFailed(int failureCode, String status)
    {
        fileSetTransferFailed(failureCode);
    }

    /**
     * A transfer the BTS rejects is handled as a failed one, with the NACK reason as the
     * failure code.
     */
    public final void fileSetTransferRejected(int nackReason)
    {
        fileSetTransferFailed(nackReason);
    }

    /**
     * Not gated by isLoading and leaves myScenarioState as it is. The event records the failure
     * text and who started the update.
     */
    public final void fileSetTransferCancellingFailed(int failureCode)
    {
        // Add the event to Event List
        EventExtraInfo info = new EventExtraInfo(myRB.getString(
            "SWUpdate.StopFailureReason_EventInfo"), ListenerFailureInterpreter.getFailureText(
            FileTransferListener.class, failureCode));
        info.addInfoRow(myRB.getString("SWUpdate.StopFailureInitiator_EventInfo"),
            getUpdateInitiatorText());
        StaticInfo.addEvent("SWUpdate.StopFailed_Event", info, false);

        myView.showStopFailure();
        for (SWUpdateListener listener : mySWUpdateLiseners) {
            listener.cancelingFailed(failureCode);
        }
             
        myLogger.debug("SW update cancelling failed.");
    }

    public final void fileSetTransferCancelled()
    {
        // The SW file transfer is started again after cancelling
        SWFileReceiver swFileReceiver = PoseidonRuntime.getRuntime().getService(
            SWFileReceiver.class);
        // Returning to I_IDLE makes later transfer callbacks ignored until startUpdate runs again.
        myScenario = null;
        myScenarioState = I_IDLE;

        // add the event
        StaticInfo.addEvent(TextUtils.format("SWUpdate.StoppedFrom_Event",
            getUpdateInitiatorText()), null, true);
        swFileReceiver.startSWFileTransfer();
        for (SWUpdateListener listener : mySWUpdateLiseners) {
			listener.canceled();
		}
        myLogger.debug("File transfer cancelled.");

        // Inform the viewer if it is visible
        if (myView.isVisible())
        {
            myView.showStopSuccess();
        }
    }

    public final void fileTransferPhaseCompleted(String fileName, int transferredBytes,
        int totalBytes)
    {
    }

    // ConnectionStatusListener implementation

    public boolean connectionInterrupted(ConnectionProgressNotifier connectionProgress)
    {
        // The view's answer is returned to the caller in both branches. The scenario is aborted
        // only while loading.
        myLogger.debug("Connection interrupted...");

        if (isLoading())
        {
            // I_INTERRUPTED stops further transfer callbacks from reaching the view and makes
            // isNormalResume true.
            myScenarioState = I_INTERRUPTED;
            myLogger.debug("Trying to stop FTP server.");

            if (myScenario != null)
            {
                myScenario.abort();
            }

            return myView.connectionInterrupted(true);
        }
        else
        {
            return myView.connectionInterrupted(false);
        }
    }

    public void connectionResumed()
    {
        myLogger.debug("Connection to BTS resumed.");

        if (autoDisconnectEnabled)
        {
            PSettings.getInstance().set("autodiscon", true);
        }

        // An update left waiting for reset counts as completed once the connection returns. This
        // path logs the completion event without calling listeners.
        if (myScenarioState == I_WAIT_RESUME)
        {
            myScenarioState = I_COMPLETED;

            // add event for the completion
            StaticInfo.addEvent("SWUpdate.Completed_Event", null, false);
            myLogger.debug("SW update from BTS Site Manager completed.");
        }

        myView.connectionResumed();
    }

    public void connectionAborted()
    {
    	
    }

    public int getResetCoverage()
    {
        // Stays 4 until resetting reports another mode.
        return resetCoverage;
    }

    /**
     * Only notifies listeners: true maps to started and false to completed. myScenarioState is
     * left unchanged.
     */
    public void notifySWUpdateState(boolean update)
    {
        for (SWUpdateListener listener : mySWUpdateLiseners)
        {
            if (update)
            {
                listener.started();
            }
            else
            {
                listener.completed();
            }
        }
    }
        
    public void fileSetTransferUpdated(float progress) {
    
    }
  
    /**
     * Receives the report file transfer started by getSWReport. A failure shows the empty report,
     * and a success passes the received file to the view.
     */
    private class SWReportListener extends FileTransferAdapter
    {

        @Override
        public final void fileTransferFailed(String sourcePath)
        {
            myLogger.debug("SW Update Report transfer failed.");
            myView.showReport(S_NO_REPORT);
        }

        @Override
        public final void fileTransferSucceeded(String reportFile)
        {
            myLogger.debug("SW Update Report transfer succeeded, showing the report.");
            myView.showReport(reportFile);
        }

    } // End of SWReportListener

}
