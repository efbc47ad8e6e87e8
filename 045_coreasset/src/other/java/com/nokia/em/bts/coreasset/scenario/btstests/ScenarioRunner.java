/*
 * Runs a BTS test scenario in two phases and saves its report as a snapshot. loop() first
 * initializes: it starts a test level, fetches a tech log id and sends the test kind; it then
 * resets: it waits for SETUP and sends a reset retry. Each step opens a new scenario id on the
 * connection, sends one request and waits for the reply. Progress and results go to the shared
 * ScenarioHolder2 instance and the host, and buildReport later reads them back from that holder.
 * In offline mode loop() skips the BTS entirely and restores results from an XML file instead.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.RetryResetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.LevelRequest;
import com.nokia.em.bts.coreasset.message.SetupRequest;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.FileListRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSuite.BtsTestSuiteKind;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSuite.State;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.NodeTools;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ScenarioRunner runs the BTS test scenario and saves the report of the test
 * into snapshots.
 * Procedure:
 * 1. Start the test level
 * 2. Get Techlog ID
 * 3. Send the test kind
 * 4. Wait for SETUP
 * 5. Release reset, send RetryResetRequest
 *
 */

public class ScenarioRunner extends ScenarioBase 
    implements Scenario,
        SnapshotSaver {

    /**
     * Stays -1 until fetchTechLogId succeeds; it also stays -1 in offline mode, and when
     * initializing fails before the id arrives.
     */
    private long techLogId = -1L;
    /**
     * loop() writes each phase state here, startLevel writes the level name, and buildReport reads
     * the name, state, status code and messages back, so the report shows whatever this instance
     * holds when it is written.
     */
    private ScenarioHolder2 holder =
        ScenarioHolder2.getInstance();
    //kind of the test that is executed
    private BtsTestSuiteKind kind;
    /**
     * Defaults to BTS unless the five-argument constructor or setOrigin replaces it. It is only
     * read when fetchTechLogId builds its ScenarioCreateMessage.
     */
    private BtsMessage.MessageOrigin origin = BtsMessage.MessageOrigin.BTS;
    /**
     * Passed to progress.begin in writeSnapshot as the size of the saving task.
     */
    private static final int LIMIT = 10000;
    /**
     * Seventy-entry table filled once by the static initializer. Every log text, XML tag name,
     * file name and report fragment in this class is read from it by index.
     */
    private static final String[] lookupStrings;

    /**
     * Assigned by the second pass of the static initializer.
     */
    private static String secondaryText;

    /**
     * Assigned by the first pass of the static initializer.
     */
    private static String primaryText;

    // decodes the string table
    static {
        // Holds the seventy entries that become lookupStrings. target always points back at this
        // array, and slot says which entry the next pass fills.
        String[] decoded = new String[70];
        String[] target = decoded;
        int slot = 0;
        String source = "";
        // The phase sets where the current pass stores its result. Starting at 69 gives the order
        // primaryText, then secondaryText (phase 70), then the default case (phase -1) for slot 0,
        // then cases 0 to 68 for slots 1 to 69.
        int phase = 69;
        l1:
        while (true) {
            int currentPhase = phase;
            // Each pass works on the char array of the current source string and rewrites it in
            // place before it is turned back into a String.
            char[] chars = source.toCharArray();
            int len = chars.length;
            int index = 0;
            int limit = len;
            char[] buffer = chars;
            int needsDecode;
            // The flag only picks whether the first step decodes a character or first checks
            // whether the end of the buffer is reached. After that the two steps alternate one
            // character at a time.
            if (len <= 1) {
                needsDecode = 0;
            } else {
                needsDecode = 1;
            }
            while (true) {
                if (needsDecode == 0) {
                    char[] buffer2 = buffer;
                    int index2 = index;
                    while (true) {
                        char ch = buffer2[index2];
                        int key;
                        // The XOR key repeats every five characters and is chosen by the running
                        // position index. Decoding the same character twice would undo it, so each
                        // position is changed exactly once.
                        switch (index % 5) {
                            case 0:
                                key = 92;
                                break;
                            case 1:
                                key = 16;
                                break;
                            case 2:
                                key = 37;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        buffer2[index2] = (char) (ch ^ key);
                        index++;
                        // The assignment leaves limit unchanged. For a non-empty buffer the test
                        // is true, so the loop exits after one character and control goes back to
                        // the end check.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        buffer2 = buffer;
                        index2 = limit;
                    }
                    needsDecode = 1;
                    continue;
                }
                // Once index reaches the buffer length, every character has been decoded. The
                // buffer is then interned and handed to the phase switch.
                if ((limit = limit) <= index) {
                    String value = new String(buffer).intern();
                    int index2 = limit;
                    // Each case stores the value, moves slot one place forward, loads the next
                    // source and sets the next phase. continue l1 then starts a fresh pass with
                    // new chars, len and index.
                    switch (currentPhase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            source = "";
                            phase = 1;
                            continue l1;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            source = "";
                            phase = 2;
                            continue l1;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            source = "";
                            phase = 3;
                            continue l1;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            source = "";
                            phase = 4;
                            continue l1;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            source = "";
                            phase = 5;
                            continue l1;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            source = "";
                            phase = 6;
                            continue l1;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            source = "";
                            phase = 7;
                            continue l1;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            source = "";
                            phase = 8;
                            continue l1;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            source = "";
                            phase = 9;
                            continue l1;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            source = "";
                            phase = 10;
                            continue l1;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            source = "";
                            phase = 11;
                            continue l1;
                        case 11:
                            target[slot] = value;
                            target = decoded;
                            slot = 13;
                            source = "";
                            phase = 12;
                            continue l1;
                        case 12:
                            target[slot] = value;
                            target = decoded;
                            slot = 14;
                            source = "";
                            phase = 13;
                            continue l1;
                        case 13:
                            target[slot] = value;
                            target = decoded;
                            slot = 15;
                            source = "";
                            phase = 14;
                            continue l1;
                        case 14:
                            target[slot] = value;
                            target = decoded;
                            slot = 16;
                            source = "";
                            phase = 15;
                            continue l1;
                        case 15:
                            target[slot] = value;
                            target = decoded;
                            slot = 17;
                            source = "";
                            phase = 16;
                            continue l1;
                        case 16:
                            target[slot] = value;
                            target = decoded;
                            slot = 18;
                            source = "";
                            phase = 17;
                            continue l1;
                        case 17:
                            target[slot] = value;
                            target = decoded;
                            slot = 19;
                            source = "";
                            phase = 18;
                            continue l1;
                        case 18:
                            target[slot] = value;
                            target = decoded;
                            slot = 20;
                            source = "";
                            phase = 19;
                            continue l1;
                        case 19:
                            target[slot] = value;
                            target = decoded;
                            slot = 21;
                            source = "";
                            phase = 20;
                            continue l1;
                        case 20:
                            target[slot] = value;
                            target = decoded;
                            slot = 22;
                            source = "";
                            phase = 21;
                            continue l1;
                        case 21:
                            target[slot] = value;
                            target = decoded;
                            slot = 23;
                            source = "";
                            phase = 22;
                            continue l1;
                        case 22:
                            target[slot] = value;
                            target = decoded;
                            slot = 24;
                            source = "";
                            phase = 23;
                            continue l1;
                        case 23:
                            target[slot] = value;
                            target = decoded;
                            slot = 25;
                            source = "";
                            phase = 24;
                            continue l1;
                        case 24:
                            target[slot] = value;
                            target = decoded;
                            slot = 26;
                            source = "";
                            phase = 25;
                            continue l1;
                        case 25:
                            target[slot] = value;
                            target = decoded;
                            slot = 27;
                            source = "";
                            phase = 26;
                            continue l1;
                        case 26:
                            target[slot] = value;
                            target = decoded;
                            slot = 28;
                            source = "";
                            phase = 27;
                            continue l1;
                        case 27:
                            target[slot] = value;
                            target = decoded;
                            slot = 29;
                            source = "";
                            phase = 28;
                            continue l1;
                        case 28:
                            target[slot] = value;
                            target = decoded;
                            slot = 30;
                            source = "";
                            phase = 29;
                            continue l1;
                        case 29:
                            target[slot] = value;
                            target = decoded;
                            slot = 31;
                            source = "";
                            phase = 30;
                            continue l1;
                        case 30:
                            target[slot] = value;
                            target = decoded;
                            slot = 32;
                            source = "";
                            phase = 31;
                            continue l1;
                        case 31:
                            target[slot] = value;
                            target = decoded;
                            slot = 33;
                            source = "";
                            phase = 32;
                            continue l1;
                        case 32:
                            target[slot] = value;
                            target = decoded;
                            slot = 34;
                            source = "";
                            phase = 33;
                            continue l1;
                        case 33:
                            target[slot] = value;
                            target = decoded;
                            slot = 35;
                            source = "";
                            phase = 34;
                            continue l1;
                        case 34:
                            target[slot] = value;
                            target = decoded;
                            slot = 36;
                            source = "";
                            phase = 35;
                            continue l1;
                        case 35:
                            target[slot] = value;
                            target = decoded;
                            slot = 37;
                            source = "";
                            phase = 36;
                            continue l1;
                        case 36:
                            target[slot] = value;
                            target = decoded;
                            slot = 38;
                            source = "";
                            phase = 37;
                            continue l1;
                        case 37:
                            target[slot] = value;
                            target = decoded;
                            slot = 39;
                            source = "";
                            phase = 38;
                            continue l1;
                        case 38:
                            target[slot] = value;
                            target = decoded;
                            slot = 40;
                            source = "";
                            phase = 39;
                            continue l1;
                        case 39:
                            target[slot] = value;
                            target = decoded;
                            slot = 41;
                            source = "";
                            phase = 40;
                            continue l1;
                        case 40:
                            target[slot] = value;
                            target = decoded;
                            slot = 42;
                            source = "";
                            phase = 41;
                            continue l1;
                        case 41:
                            target[slot] = value;
                            target = decoded;
                            slot = 43;
                            source = "";
                            phase = 42;
                            continue l1;
                        case 42:
                            target[slot] = value;
                            target = decoded;
                            slot = 44;
                            source = "";
                            phase = 43;
                            continue l1;
                        case 43:
                            target[slot] = value;
                            target = decoded;
                            slot = 45;
                            source = "";
                            phase = 44;
                            continue l1;
                        case 44:
                            target[slot] = value;
                            target = decoded;
                            slot = 46;
                            source = "";
                            phase = 45;
                            continue l1;
                        case 45:
                            target[slot] = value;
                            target = decoded;
                            slot = 47;
                            source = "";
                            phase = 46;
                            continue l1;
                        case 46:
                            target[slot] = value;
                            target = decoded;
                            slot = 48;
                            source = "";
                            phase = 47;
                            continue l1;
                        case 47:
                            target[slot] = value;
                            target = decoded;
                            slot = 49;
                            source = "";
                            phase = 48;
                            continue l1;
                        case 48:
                            target[slot] = value;
                            target = decoded;
                            slot = 50;
                            source = "";
                            phase = 49;
                            continue l1;
                        case 49:
                            target[slot] = value;
                            target = decoded;
                            slot = 51;
                            source = "";
                            phase = 50;
                            continue l1;
                        case 50:
                            target[slot] = value;
                            target = decoded;
                            slot = 52;
                            source = "";
                            phase = 51;
                            continue l1;
                        case 51:
                            target[slot] = value;
                            target = decoded;
                            slot = 53;
                            source = "";
                            phase = 52;
                            continue l1;
                        case 52:
                            target[slot] = value;
                            target = decoded;
                            slot = 54;
                            source = "";
                            phase = 53;
                            continue l1;
                        case 53:
                            target[slot] = value;
                            target = decoded;
                            slot = 55;
                            source = "";
                            phase = 54;
                            continue l1;
                        case 54:
                            target[slot] = value;
                            target = decoded;
                            slot = 56;
                            source = "";
                            phase = 55;
                            continue l1;
                        case 55:
                            target[slot] = value;
                            target = decoded;
                            slot = 57;
                            source = "";
                            phase = 56;
                            continue l1;
                        case 56:
                            target[slot] = value;
                            target = decoded;
                            slot = 58;
                            source = "";
                            phase = 57;
                            continue l1;
                        case 57:
                            target[slot] = value;
                            target = decoded;
                            slot = 59;
                            source = "";
                            phase = 58;
                            continue l1;
                        case 58:
                            target[slot] = value;
                            target = decoded;
                            slot = 60;
                            source = "";
                            phase = 59;
                            continue l1;
                        case 59:
                            target[slot] = value;
                            target = decoded;
                            slot = 61;
                            source = "";
                            phase = 60;
                            continue l1;
                        case 60:
                            target[slot] = value;
                            target = decoded;
                            slot = 62;
                            source = "";
                            phase = 61;
                            continue l1;
                        case 61:
                            target[slot] = value;
                            target = decoded;
                            slot = 63;
                            source = "";
                            phase = 62;
                            continue l1;
                        case 62:
                            target[slot] = value;
                            target = decoded;
                            slot = 64;
                            source = "";
                            phase = 63;
                            continue l1;
                        case 63:
                            target[slot] = value;
                            target = decoded;
                            slot = 65;
                            source = "";
                            phase = 64;
                            continue l1;
                        case 64:
                            target[slot] = value;
                            target = decoded;
                            slot = 66;
                            source = "";
                            phase = 65;
                            continue l1;
                        case 65:
                            target[slot] = value;
                            target = decoded;
                            slot = 67;
                            source = "";
                            phase = 66;
                            continue l1;
                        case 66:
                            target[slot] = value;
                            target = decoded;
                            slot = 68;
                            source = "";
                            phase = 67;
                            continue l1;
                        case 67:
                            target[slot] = value;
                            target = decoded;
                            slot = 69;
                            source = "";
                            phase = 68;
                            continue l1;
                        // The final pass fills slot 69 and only then publishes the finished array
                        // to lookupStrings, then leaves the outer loop for good.
                        case 68:
                            target[slot] = value;
                            lookupStrings = decoded;
                            break l1;
                        // The two single-text phases write to their own static fields and do not
                        // move slot, so slot 0 is still the next entry when phase -1 runs.
                        case 69:
                            primaryText = value;
                            source = "";
                            phase = 70;
                            continue l1;
                        case 70:
                            secondaryText = value;
                            source = "";
                            phase = -1;
                            continue l1;
                        // Reached with phase -1 after secondaryText. It fills slot 0 and hands
                        // over to case 0, which fills slot 1.
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            source = "";
                            phase = 0;
                            continue l1;
                    }
                }
                needsDecode = 0;
            }
        }
    }

    /**
     * Leaves origin at its default BTS. kind is later used both for the level string in startLevel
     * and for the parameter lookup in sendTestKind.
     */
    public ScenarioRunner(BtsConnection cnch,
                        BtsTestSuite suite,
                        BtsTestSuiteKind aKind, String scenariotaskname) 
    {
        super(cnch, suite, scenariotaskname);
        this.kind = aKind;
    }

    /**
     * Same as the four-argument constructor, but also sets the origin that fetchTechLogId puts in
     * its ScenarioCreateMessage.
     */
    public ScenarioRunner(BtsConnection cnch,
                        BtsTestSuite suite,
                        BtsTestSuiteKind aKind, String scenariotaskname,
                        BtsMessage.MessageOrigin messageOrigin) 
    {
        super(cnch, suite, scenariotaskname);
        this.kind = aKind;
        this.origin = messageOrigin;
    }

    /**
     * Returns -1 until fetchTechLogId has stored the id taken from the ScenarioResultMessage
     * parameters.
     */
    public long getTechLogId() {
        return techLogId;
    }

    //lifecycle phases
    final Object loop() {
        // In offline mode the state is restored from a file, and the result is true even if
        // loadConfig finds no URL or no file.
        if (CoreAsset.isOfflineMode()) {
            log.debug(lookupStrings[32]);
            loadConfig();
            return true;
        }
        // From here on, stop requests are checked only between steps. A step that is blocked in
        // receiveFromBTS finishes or times out before a stop takes effect.
        host.initializingStarted();
        holder.setState(State.INITIALIZING_STARTED);
        // No level has been requested yet, so this first stop return does not call
        // requestOffLevel.
        if (isStopRequested()) {
            holder.setState(State.INITIALIZING_STOPPED);
            return false;
        }
        boolean levelStarted = startLevel(kind.getTestLevelString());
        if (!levelStarted)
        {
            holder.setState(State.INITIALIZING_FAILED);
            return levelStarted;
        }
        if (isStopRequested()) {
            holder.setState(State.INITIALIZING_STOPPED);
            // Stops and failures after the level has been started call requestOffLevel, up to the
            // point where the test kind is sent.
            requestOffLevel();
            return false;
        }
        boolean idFetched = fetchTechLogId();
        if (!idFetched)
        {
            holder.setState(State.INITIALIZING_FAILED);
            requestOffLevel();
            return idFetched;
        }
        if (isStopRequested()) {
            holder.setState(State.INITIALIZING_STOPPED);
            requestOffLevel();
            return false;
        }           
        boolean kindSent = sendTestKind(kind);
        if (!kindSent)
        {
            holder.setState(State.INITIALIZING_FAILED);
            requestOffLevel();
            return kindSent;
        }
        // Every initializing step succeeded, so the holder moves from INITIALIZING_COMPLETED
        // straight on to RESETTING_STARTED.
        host.initializingCompleted();
        holder.setState(State.INITIALIZING_COMPLETED);
        host.resettingStarted();
        holder.setState(State.RESETTING_STARTED);
        if (isStopRequested()) {
            holder.setState(State.RESETTING_STOPPED);
            // In the resetting phase, a stop or failure calls runTechLog with the id fetched
            // earlier and false, instead of requestOffLevel.
            runTechLog(techLogId, false);
            return false;
        }
        boolean setupReceived = waitForSetup();
        if (!setupReceived) {
            holder.setState(State.RESETTING_FAILED);
            runTechLog(techLogId, false);
            return setupReceived;
        }
        if (isStopRequested()) {
            holder.setState(State.RESETTING_STOPPED);
            runTechLog(techLogId, false);
            return false;
        }
        // The result of the reset retry is also the final result of loop(). A failure updates the
        // state and runs the tech log before that result is returned.
        boolean resetReleased = sendResetRetry();
        if (!resetReleased) {
            holder.setState(State.RESETTING_FAILED);
            runTechLog(techLogId, false);
        }
        return resetReleased;
    }

    /**
     * Offline counterpart of a real run. It reads an XML file under the offline data URL and feeds
     * scenario results, the final result and a saved status into the host. It does nothing if
     * there is no URL or the XML cannot be read.
     */
    private void loadConfig() {
        URL localurl = CoreAsset.getOfflineDataUrl();
        if(localurl == null)
        {
            log.error(lookupStrings[59]);
            return;
        }
        // The path is built as the URL's file part, a separator, a folder entry, another
        // separator, then a file name made of two table entries.
        String filename = CoreAsset.FILE_SEPARATOR;
        filename += lookupStrings[65] +
            CoreAsset.FILE_SEPARATOR + lookupStrings[68]+lookupStrings[67];
        Node configNode = NodeTools.readXml(localurl.getFile() + filename);
        if (configNode != null)
        {
            NodeList l = configNode.getOwnerDocument().getElementsByTagName(lookupStrings[60]);
            // Each matching element becomes one scenario result. An element that fails to parse is
            // logged and skipped, so the other elements are still added.
            for(int i=0;i<l.getLength();i++)
            {
                Node n = l.item(i);
                try
                {
                    ScenarioMessage sm = new ScenarioMessage(0, n);
                    host.addScenarioResult(sm.getResult(), sm.getResultCode());
                }
                catch (Exception e)
                {
                    log.warn(lookupStrings[66]);
                }
            }
            l = configNode.getOwnerDocument().getElementsByTagName(lookupStrings[64]);
            // Only the first matching element is used as the final result, and a parse failure
            // there only logs a warning.
            if(l.getLength() > 0)
            {
                Node n = l.item(0);
                try
                {
                    AckMessage2 am = new AckMessage2(0, n);
                    host.setFinalResult(am.getResult());
                }
                catch (Exception e)
                {
                    log.warn(lookupStrings[69]);
                }
            }
            // These defaults ("" error text, NOT_STARTED, status 0) are passed to restoreStatus
            // when the matching elements are missing.
            String errorString = "";
            l = configNode.getOwnerDocument().getElementsByTagName(lookupStrings[63]);
            if(l.getLength() > 0)
            {
                errorString = l.item(0).getTextContent();
            }
            State state = State.NOT_STARTED;
            l = configNode.getOwnerDocument().getElementsByTagName(lookupStrings[62]);
            if(l.getLength() > 0)
            {
                String stateString = l.item(0).getTextContent();
                // The state name is matched case-insensitively against every State. The loop does
                // not stop at a match, so the last match wins. For example, "resetting_failed"
                // selects RESETTING_FAILED, and an unknown name keeps NOT_STARTED.
                for(State s: State.values())
                {
                    if(s.toString().equalsIgnoreCase(stateString))
                    {
                        state = s;
                    }
                }
            }
            int statusCode = 0;
            l = configNode.getOwnerDocument().getElementsByTagName(lookupStrings[61]);
            if(l.getLength() > 0)
            {
                Node n = l.item(0);
                // This parse is not inside a try, so non-numeric text throws NumberFormatException
                // out of loadConfig and out of loop().
                statusCode = new Integer(n.getTextContent());
            }
            host.restoreStatus(errorString, state, statusCode);
        }
    }

    /**
     * Sends a LevelRequest under a new scenario id and waits for the reply with a timeout of
     * 60000. A FailureMessage gives error 68, any other non-AckMessage reply (including null)
     * gives 28, and an ack status other than 36 gives 37.
     */
    private boolean startLevel(String modifiedTestLevel) {
        scenarioId = connection.createScenario();
        BtsMessage message =
            new LevelRequest(scenarioId, modifiedTestLevel);
        connection.sendToBTS(message);
        message = connection.receiveFromBTS(scenarioId, 60000L);
        if (message instanceof FailureMessage) {
            log.debug(lookupStrings[34]);
            host.initializingError(68);
            return false;
        }

        if (!(message instanceof AckMessage)) {
            log.error(lookupStrings[36]);
            host.initializingError(28);
            return false;
        }
        // The name is set and this object is registered as a snapshot saver before the ack status
        // is checked. So a level rejected with a status other than 36 is still named and
        // registered.
        holder.setName(modifiedTestLevel);
        CoreAsset.registerSaver(this);

        AckMessage levelmessage = (AckMessage) message;
        if (levelmessage.getStatus() != 36) {
            log.error(lookupStrings[35]);
            host.initializingError(37);
            return false;
        }
        log.debug(lookupStrings[33]);
        return true;
    }

    /**
     * Asks for a new scenario with the configured target and origin, then reads the tech log id
     * from parameter 427 of the reply. The error codes follow startLevel: 68 for a failure reply
     * and 28 for a wrong reply type or a missing parameter.
     */
    private boolean fetchTechLogId() {
        scenarioId = connection.createScenario();
        BtsMessage message =
            new ScenarioCreateMessage(scenarioId, target, origin);
        connection.sendToBTS(message);
        message = connection.receiveFromBTS(scenarioId, 60000L);
        if (message instanceof FailureMessage) {
            log.debug(lookupStrings[3]);
            host.initializingError(68);
            return false;
        }

        if (!(message instanceof ScenarioResultMessage))
        {
            log.error(lookupStrings[4]);
            host.initializingError(28);
            return false;
        }
        ScenarioResultMessage tbsMessage = (ScenarioResultMessage) message;
        if (!tbsMessage.getParameters().containsKey(427L)) {
            log.error(lookupStrings[2]);
            host.initializingError(28);
            return false;
        }
        // The parameter value is cast to Long, so a value of another type would throw
        // ClassCastException here.
        techLogId = (Long) ((ScenarioResultMessage) message).getParameters().get(
            427L);
        log.debug(lookupStrings[1] + techLogId + "");
        return true;
    }

    /**
     * Sends the suite kind to the BTS as a single-file FileListRequest. The file carries parameter
     * 427, the same key as the tech log id, and its value is the kind's parameter value. The reply
     * must be a StatusMessage with status 36. Otherwise the error code is 68, 28 or 37, as in
     * startLevel.
     */
    private boolean sendTestKind(BtsTestSuiteKind kind) {
        boolean flag = true;
        scenarioId = connection.createScenario();
        BtsTestSuiteKind atestsuitekind[] = BtsTestSuiteKind.values();
        int i = 0;
        // This picks the first values() entry whose test level equals kind's. If kind is one of
        // those entries, the loop stops at kind or at an earlier entry that shares its level, and
        // that entry's parameter value is sent.
        while (i < atestsuitekind.length) {
            if (kind.getTestLevel() == atestsuitekind[i].getTestLevel())
                break;
            i++;
        }
        TechLogFile2 techlogfile = new TechLogFile2(427L,
            atestsuitekind[i].getParamValue(), target);
        List files = new ArrayList();
        files.add(techlogfile);
        BtsMessage message = new FileListRequest(scenarioId, target, lookupStrings[45], files);
        connection.sendToBTS(message);
        message = connection.receiveFromBTS(scenarioId,
        60000L);
        if (message instanceof FailureMessage) {
            log.debug(lookupStrings[44]);
            host.initializingError(68);
            flag = false;
            return flag;
        }
        if (!(message instanceof StatusMessage)) {
            log.error(lookupStrings[42]);
            host.initializingError(28);
            flag = false;
            return flag;
        }
        StatusMessage statusMessage = (StatusMessage) message;
        if (statusMessage.getStatus() != 36) {
            log.error(lookupStrings[41]);
            host.initializingError(37);
            flag = false;
            return flag;
        }
        log.debug(lookupStrings[43]);
        return flag;
    }

    /**
     * Sends a SetupRequest and waits up to 480000 for each reply, much longer than the other
     * steps. Errors go to resettingError rather than initializingError.
     */
    private boolean waitForSetup() {
        boolean flag = true;
        scenarioId = connection.createScenario();
        BtsMessage message = new SetupRequest(scenarioId);
        connection.sendToBTS(message);
        message = connection.receiveFromBTS(scenarioId, 480000L);
        if (message instanceof FailureMessage) {
            log.error(lookupStrings[28]);
            host.resettingError(68);
            flag = false;
            return flag;
        }
        // The first reply must be a ResultMessage. Its status is not compared with a success code:
        // any status other than 52 ends the wait at once with true.
        if (!(message instanceof ResultMessage)) {
            log.error(lookupStrings[31]);
            host.resettingError(28);
            flag = false;
            return flag;
        }
        ResultMessage resultMessage = (ResultMessage) message;
        int i = resultMessage.getStatus();
        int j = 0;
        // keep polling while the BTS reports that the operation is proceeding
        while (i == 52) {
            if (j == 0 && i == 52) {
                j++;
            }
            message = connection.receiveFromBTS(scenarioId, 480000L);
            if (message instanceof ResultMessage) {
                resultMessage = (ResultMessage) message;
                i = resultMessage.getStatus();
                continue;
            }
            if (message instanceof FailureMessage) {
                log.debug(lookupStrings[30]);
                host.resettingError(68);
                flag = false;
                return flag;
            }
            log.error(lookupStrings[29]);
            try {
                Thread.sleep(5000L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
        log.debug(lookupStrings[27]);
        return flag;
    }

    /**
     * Sends a RetryResetRequest with true. Success is an ErrorMessage that reports success, or no
     * reply at all within the timeout of 60000.
     */
    private boolean sendResetRetry() {
        scenarioId = connection.createScenario();
        BtsMessage message =
            new RetryResetRequest(scenarioId, Boolean.valueOf(true));
        connection.sendToBTS(message);
        message = connection.receiveFromBTS(scenarioId, 60000L);
        // Any reply that is neither null nor an ErrorMessage is treated as failure: a
        // FailureMessage gives error 68 and anything else gives 28.
        if (!(message instanceof ErrorMessage) && (message != null)) {
            if (message instanceof FailureMessage) {
                log.error(lookupStrings[37]);
                host.resettingError(68);
                return false;
            }
            log.error(lookupStrings[39]);
            host.resettingError(28);
            return false;
        }
        else {
            ErrorMessage resultMessage = (ErrorMessage) message;
            // A null reply counts as success. An unsuccessful ErrorMessage passes its own error
            // code to the host, not one of the fixed codes.
            if (resultMessage == null || resultMessage.isSuccessful()) {
                log.debug(lookupStrings[38]);
                return true;
            }
            host.resettingError(resultMessage.getErrorCode());
            return false;
        }
    }

    /**
     * Joins table fragments and values from the holder in a fixed order: the level name, one block
     * per scenario message (name, result, description), an optional final block, the state name
     * and the status code. Values are appended as they are, with no escaping.
     */
    private String buildReport() {
        StringBuilder buffer = new StringBuilder(lookupStrings[13]);
        String techLogKey = holder.getName();
        buffer.append(lookupStrings[10]).append(techLogKey).append(lookupStrings[26]);
        for (ScenarioMessage scenario : holder.getScenarioMessages()) {
            buffer.append(lookupStrings[7]);
            buffer.append(lookupStrings[23]).append(scenario.getName()).append(lookupStrings[24]);
            buffer.append(lookupStrings[17]).append(scenario.getResult()).append(lookupStrings[5]);
            buffer.append(lookupStrings[18]).append(scenario.getDescription()).append(lookupStrings[22]);
            buffer.append(lookupStrings[15]);
        }

        AckMessage2 finalScenario = holder.getFinalMessage();

        // The final block is left out entirely when the holder has no final message, for example
        // before any run has produced one.
        if (finalScenario != null) {
            buffer.append(lookupStrings[8]);
            buffer.append(lookupStrings[14]).append(finalScenario.getName()).append(lookupStrings[9]);
            buffer.append(lookupStrings[12]).append(finalScenario.getDescription()).append(lookupStrings[11]);
            buffer.append(lookupStrings[21]);
        }
        State status = holder.getState();

        buffer.append(lookupStrings[6]).append(status.toString()).append(lookupStrings[25]);

        int error = holder.getStatusCode();
        buffer.append(lookupStrings[19]).append(error).append(lookupStrings[20]);

        buffer.append(lookupStrings[16]);

        return buffer.toString();
    }

    //scenario interface implementation
    @Override
    public void start() {
        // A runner can be started only once. A second call throws even after the first run has
        // ended, because the started flag is never cleared here.
        if (isStarted()) {
            throw new IllegalStateException(lookupStrings[40]);
        }
        setStarted(true);
        // start() returns right after launching the task, so the steps run on the task and not on
        // the caller's thread.
        ScenarioRunnerTask scenario = new ScenarioRunnerTask(this);
        scenario.start();
    }

    @Override
    public boolean requestStop() {
        // Only sets the flag and always returns true. The running steps see it at their next
        // isStopRequested check in loop().
        setStopRequested(true);
        return true;
    }

    //snapshot interface implementation
    public Collection getSavingTasks(SnapshotOptions options) {
        // Offers a single saving task, named by table entry 0.
        List rows = new ArrayList();
        rows.add(lookupStrings[0]);
        return rows;
    }

    /**
     * host.prepareSnapshot runs on the caller's thread, and the file is then written by a
     * BackgroundTask. save returns before writing is done, and completion is signalled through
     * progress.saverFinished.
     */
    public void save(final String path, SnapshotOptions options, final SnapshotProgress progress) {
        host.prepareSnapshot();
        BackgroundTask task = new BackgroundTask() {
            public Object execute() {
                writeSnapshot(path, progress);
                return null;
            }
        };
        task.start();
    }

    public void cancel(SnapshotProgress progress) {
        // Only reports the cancellation. A background write that has already started is not
        // touched and still calls saverFinished when it ends.
        progress.saverCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    /**
     * Does nothing for any level.
     */
    public void stopProcess(int level) {
    }

    public boolean isLocalisationRequired() {
        // Passed as the localisation flag to every progress call in writeSnapshot.
        return true;
    }

    private void writeSnapshot(String path, SnapshotProgress progress) {
        try {
            // Begins the progress with code 7 and LIMIT as the task size. Messages are reported
            // later with code 4 on errors and 8 after a successful close.
            progress.begin(lookupStrings[52],
                       7,
                       LIMIT,
                       isLocalisationRequired());
            File resultsfolder = new File(path + CoreAsset.FILE_SEPARATOR +
                                          lookupStrings[58]);
            // mkdir also returns false when the folder already exists, so this only warns and the
            // write still goes ahead.
            if (!resultsfolder.mkdir()) {
                log
                    .warn(lookupStrings[47]);
            }
            File reportfile = new File(path + CoreAsset.FILE_SEPARATOR +
                                       lookupStrings[55] +
                                       CoreAsset.FILE_SEPARATOR + lookupStrings[50] +
                                       lookupStrings[54]);
            OutputStreamWriter output = null;
            try {
                // The false argument overwrites any earlier report instead of appending. No
                // charset is given, so the platform default encoding is used.
                output = new OutputStreamWriter(new FileOutputStream(
                    reportfile, false));
                String report = buildReport();
                output.write(report);
            }
            catch (Exception e) {
                // A failure while opening, building or writing is reported with code 4 and logged,
                // and the finally block still runs.
                progress.report(lookupStrings[53],
                           4,
                           isLocalisationRequired());
                log.error(lookupStrings[51], e);
            }
            finally {
                // The close and the code 8 report happen only if the writer was opened. So a
                // failed write after a successful open reports both code 4 and code 8.
                if (output != null) {
                    output.close();
                    progress.report(lookupStrings[56],
                               8,
                               isLocalisationRequired());
                }
            }
        }
        catch (Exception e) {
            // Catches errors that escape the inner block, such as an IOException from close, and
            // reports them with code 4.
            progress.report(lookupStrings[57],
                       4,
                       isLocalisationRequired());
            log.error(lookupStrings[46], e);
        }
        // Reached after any Exception, so the progress is always told this saver finished, even
        // after failures.
        progress.saverFinished(this);
    }

    public BtsMessage.MessageOrigin getOrigin() {
        return origin;
    }

    /**
     * Changes the origin used by the next fetchTechLogId. A run that has already sent its
     * ScenarioCreateMessage is not affected.
     */
    public void setOrigin(BtsMessage.MessageOrigin origin) {
        this.origin = origin;
    }
}
