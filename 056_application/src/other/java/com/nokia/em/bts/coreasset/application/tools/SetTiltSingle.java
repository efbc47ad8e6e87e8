/*
 * Sets a single tilt angle on one or more antenna units, taking a list of unit ids and a matching
 * list of degrees from the upload data and returning a FeedbackResult with an error code. execute
 * validates the lists, connects when no connection is given, loads the configuration and calls
 * setTilt for each unit that exists and has the expected working status. setTilt blocks on a
 * worker thread that waits first for the TiltListener callback, then on the unit for a matching
 * TiltStateListener notification or a timeout. tiltPending and tiltSucceeded are shared between
 * these threads and reset for each unit.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltSingle extends ToolBase {

    /**
     * Asset name from execute, appended to every log line that concerns a unit.
     */
    String unitName;
    /**
     * Created once per execute when the configuration is present; the tilt thread builds each
     * operation from it.
     */
    TiltScenario scenarioController;
    /**
     * Cleared by the TiltListener callbacks and by TiltStateListener; still set after the timed
     * wait means the unit never reported the expected state.
     */
    boolean tiltPending;
    /**
     * Set true per unit, set false by any failure path, and returned by setTilt.
     */
    boolean tiltSucceeded;

    /**
     * Each table is built once at class load with its own five masks. strings serves execute and
     * parseTiltRanges, and the other three tables serve TiltListener, TiltStateListener and the
     * tilt thread, as their names show.
     */
    private static final String[] strings = decode(new String[] {
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", ""
    }, 105, 26, 102, 41, 112);

    private static final String[] listenerStrings = decode(new String[] {
        "", "", ""
    }, 21, 13, 20, 92, 83);

    private static final String[] stateListenerStrings = decode(new String[] {
        "", "", ""
    }, 50, 75, 24, 54, 75);

    private static final String[] tiltThreadStrings = decode(new String[] {
        "", "", "", "", ""
    }, 38, 18, 105, 35, 72);

    // Decodes the masked message texts; the XOR mask cycles over five values
    private static String[] decode(String[] encoded, int k0, int k1, int k2, int k3, int k4)
    {
        // The result has the same length as the input, and entry n of the result comes from entry
        // n of the input.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do
            {
                int mask;
                // The mask repeats every five characters: characters 0 and 5 use k0, and character
                // 7 uses k2. XOR with the same mask restores the text, and interning lets equal
                // texts share one instance.
                switch (i % 5)
                {
                    case 0:
                        mask = k0;
                        break;
                    case 1:
                        mask = k1;
                        break;
                    case 2:
                        mask = k2;
                        break;
                    case 3:
                        mask = k3;
                        break;
                    default:
                        mask = k4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public OperationResult execute(
    ConnectionState connectionState, AssetInfo assetInfo, ParameterMap uploadData)
    {
        initialize(uploadData);

        // Parse data for antenna unit info
        this.unitName = assetInfo.getName();
        String assetLocation = assetInfo.getLocation();
        String description = assetInfo.getDescription();

        Map params = getParameters(uploadData);

        // Initialise result
        FeedbackResult feedback = new FeedbackResult(this.unitName);

        // A null result and an exception both end with error code 3. Only the exception is logged
        // here, because parseTiltRanges logs its own null returns.
        List tiltRanges = null;
        try
        {
            tiltRanges = parseTiltRanges(uploadData);
        }
        catch (Exception e)
        {
        	// Set result status to FAIL
        	AppLogger.logError(strings[2], e);
        	feedback.setSuccess(false);
        	feedback.setMessage(strings[2]);
        	feedback.setErrorCode(3);
        	
        	return feedback;         	
        }
        
        if (tiltRanges == null)
        {
        	// Set result status to FAIL
        	feedback.setSuccess(false);
        	feedback.setMessage(strings[2]);
        	feedback.setErrorCode(3);
        	
        	return feedback;         	
        }
        
        // Establish connection
        boolean fetchedConnection = false;
        // A connection opened here is disconnected at the end, and only inside the logged-in
        // branch. A connection passed in is left open for the caller.
        if (connectionState == null)
        {
            connectionState = connect(this.unitName, assetLocation, description, params);
            fetchedConnection = true;
        }
        if (connectionState.isLogged())
        {
            BtsConnection connection = connectionState.getConnection();

            BtsConfiguration configuration = connectionState.getSettings();
            // Settings cached on the connection state are preferred over reading the configuration
            // again.
            if (configuration == null)
                configuration = readConfiguration(connection);
            feedback.setConfigurationInfo(getConfigurationInfo(configuration));
            if (configuration == null)
            {
                AppLogger.logError(strings[9] + this.unitName);
            	feedback.setSuccess(false);
            	feedback.setMessage(strings[1]);
            	feedback.setErrorCode(96);
            }
            else
            {
                this.scenarioController = new TiltScenario(connection);

                // A TiltScenario done counter
                int tiltAttempts = 0;
                // tiltAttempts counts every list entry, including skipped ones; tiltComplete
                // counts only successful setTilt calls.
                int tiltComplete = 0;

                // Get unit; Check unit exists; Check working status if online
                for (
                    Iterator ranges = tiltRanges.iterator();
                    ranges.hasNext();)
                {
                    TiltRange tiltRange = (TiltRange)ranges.next();
                    tiltAttempts++;

                    // A missing unit, or a working status other than the expected one, is logged
                    // and skipped. Because the attempt was already counted, the final counts then
                    // differ.
                    AntennaUnit antUnit = configuration.getAntennaUnit(tiltRange.getUnitId());
                    if (antUnit == null)
                    {
                        // No AU for Id
                        AppLogger.logError(strings[5] + tiltRange.getUnitId() + strings[7] + this.unitName);
                        continue;
                    }

                    if (!antUnit.getWorkingStatus().equalsIgnoreCase(strings[4]))
                    {
                        // Unexpected working status
                        AppLogger.logError(strings[0] + tiltRange.getUnitId() + strings[6] + this.unitName);
                        continue;
                    }

                    // setTilt blocks until the tilt completes, fails or times out, so units are
                    // tilted strictly one at a time.
                    if (setTilt(antUnit, tiltRange.getTilt(), connection))
                        tiltComplete++;
                }

                // Set result message
                if (tiltAttempts != tiltComplete)
                {
                    // Example: four entries with three successful tilts report counts 3 and 4 with
                    // error code 94.
                    feedback.setSuccess(false);
                    feedback.setMessage(tiltComplete + "" + tiltAttempts + strings[3]);
                    feedback.setErrorCode(94);
                }
                // If the code reach here, the input format is correct 
                else if (tiltAttempts == 0)
                {
                	// Reached only when both counts are zero, that is when the upload lists
                	// contained no tokens.
                	AppLogger.logError(strings[8]);
                	feedback.setSuccess(false);
                	feedback.setMessage(strings[8]);
                	feedback.setErrorCode(95);
                }
                else
                {
                	// Every attempt succeeded, so success is not set to false and only the counts
                	// go into the message.
                	feedback.setMessage(tiltComplete + "" +tiltAttempts + strings[3]);
                }
           }

            // Disconnect
            if (fetchedConnection)
                connection.disconnect();
        }
        else
        {
        	// Connection failed
            reportConnectionFailure(feedback, connectionState);
        }

        return feedback;
    }

    private List<TiltRange> parseTiltRanges(
    ParameterMap data)
    {
        // Both lists are required; a missing one is logged and null is returned.
        String unitIds = data.getValue(strings[14]);
        String tilts = data.getValue(strings[12]);
        if (unitIds == null)
        {
            AppLogger.logError(strings[11]);
            return null;
        }
        if (tilts == null)
        {
            AppLogger.logError(strings[13]);
            return null;
        }

        StringTokenizer unitIdTokenizer = new StringTokenizer(unitIds, "");
        StringTokenizer tiltTokenizer = new StringTokenizer(tilts, "");
        // Ids and degrees pair up by position, so the token counts must match; three ids with two
        // degrees are rejected.
        if (unitIdTokenizer.countTokens() != tiltTokenizer.countTokens())
        {
            AppLogger.logError(strings[10]);
            return null;
        }

        List rangeList = new ArrayList();
        while (unitIdTokenizer.hasMoreTokens())
        {
            // A non-numeric token throws NumberFormatException, which execute catches and reports
            // as error code 3.
            int unitId = Integer.valueOf(unitIdTokenizer.nextToken()).intValue();
            float tiltDegree = Float.valueOf(tiltTokenizer.nextToken()).floatValue();
            rangeList.add(new TiltRange(unitId, tiltDegree));
        }

        return rangeList;
    }

    private boolean setTilt(
    final AntennaUnit unit, final float degree, BtsConnection connection)
    {
        // Set variables
        this.tiltPending = true;
        // Both flags start as pending and succeeded for each unit, so an earlier unit's failure
        // does not carry over.
        this.tiltSucceeded = true;

        // Listen for tilt state notifications
        TiltStateListener notifier = new TiltStateListener(unit);
        // Subscribed before the operation starts, so the completion notification can reach it;
        // each call subscribes a new listener for its own unit.
        connection.subscribeNotification(notifier);

        // Initiate tilt
        final TiltListener listener = new TiltListener(unit);
        Thread tiltThread = new Thread() {
            public void run()
            {
                // Holding the listener's monitor across start() and wait() means TiltListener,
                // which notifies under the same monitor, cannot signal before this thread is
                // waiting.
                synchronized (listener)
                {
                    try
                    {
                        SetTiltSingle.this.scenarioController.createTiltOperation(listener, unit.getUnitId(),
                                    0, degree).start();
                        listener.wait();
                    }
                    catch (Exception ex)
                    {
                        // Any exception from starting the operation or from waiting marks the tilt
                        // failed and skips the timed wait.
                        AppLogger.logError(tiltThreadStrings[2] + unit.getUnitId() + tiltThreadStrings[0] + SetTiltSingle.this.unitName, ex);
                        SetTiltSingle.this.tiltSucceeded = false;
                    }
                }

                if (SetTiltSingle.this.tiltSucceeded)
                {
                    // Timeout implementation
                    SetTiltSingle.this.tiltPending = true;
                    synchronized (unit)
                    {
                        try
                        {
	                        // Waits at most timeout plus 60000 ms; with a timeout of 10000 the
	                        // unit gets 70 s. A flag still set afterwards means no matching state
	                        // notification arrived, so the tilt fails.
	                        unit.wait(SetTiltSingle.this.timeout + 60000);
	                        if (SetTiltSingle.this.tiltPending)
	                        {
	                            AppLogger.logError(tiltThreadStrings[2] + unit.getUnitId() + tiltThreadStrings[3] + SetTiltSingle.this.unitName);
	                            SetTiltSingle.this.tiltSucceeded = false;
	                        }
	                        else
	                            AppLogger.logDebug(tiltThreadStrings[2] + unit.getUnitId() + tiltThreadStrings[1] + SetTiltSingle.this.unitName);
                        } catch (InterruptedException e) {
                        	AppLogger.logError(tiltThreadStrings[2] + unit.getUnitId() + tiltThreadStrings[4] + SetTiltSingle.this.unitName, e);
                        	SetTiltSingle.this.tiltSucceeded = false;
                        }
                    }
                }
                // Notifies waiters on the thread's own monitor; setTilt itself relies on join,
                // which returns once run ends.
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        tiltThread.start();
        try
        {
            // setTilt returns only after the worker has finished, so it returns the worker's final
            // flag value; an interrupted join is swallowed.
            synchronized (tiltThread)
            {
                tiltThread.join();
            }
        }
        catch (Exception ex1)
        {
            ;
        }

        return (this.tiltSucceeded);
    }

    /**
     * Callback for one unit's operation. Both callbacks clear tiltPending and notify under the
     * listener's monitor, ending the worker's first wait; onFailure also marks the tilt failed.
     */
    private final class TiltListener extends AntennaManagementListener {

        private final AntennaUnit unit;

        private TiltListener(AntennaUnit unit)
        {
            this.unit = unit;
        }

        @Override
        public void onComplete()
        {
        	AppLogger.logDebug(listenerStrings[0] + unit.getUnitId() + listenerStrings[2] + SetTiltSingle.this.unitName);
            synchronized (this)
            {
            	SetTiltSingle.this.tiltPending = false;
                this.notify();
            }
        }

        @Override
        public void onFailure(int code)
        {
        	AppLogger.logError(listenerStrings[0] + unit.getUnitId() + listenerStrings[1] + SetTiltSingle.this.unitName);
            synchronized (this)
            {
            	SetTiltSingle.this.tiltSucceeded = false;
            	SetTiltSingle.this.tiltPending = false;
                this.notify();
            }
        }
    }

    /**
     * Notification listener that ends the worker's timed wait once a status message reports the
     * expected state for this unit.
     */
    private final class TiltStateListener implements BtsNotificationListener {

        private final AntennaUnit unit;

        private TiltStateListener(AntennaUnit unit)
        {
            this.unit = unit;
        }

        public void btsNotificationReceived(BtsMessage message)
        {
            if (message instanceof StatusMessage)
            {
                StatusMessage notification = (StatusMessage)message;
                
                // Only status messages of type 10 are handled; every other message is ignored.
                if (notification.getMessageType() == 10)
                {
                    handleStatusMessage(notification);
                }
            }
        }

        private void handleStatusMessage(StatusMessage message) {
            NodeList nodes = message.getParameterNodes();
            boolean nodeMatch = false;
            boolean stateMatch = false;
            // One parameter must name this unit's id and another must carry the expected state,
            // both in the same message. A value is the first child's node value, so nodes without
            // children are skipped.
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.hasChildNodes()) {
                    String name = node.getNodeName();
                    String value = node.getFirstChild().getNodeValue();
                    // Name and value comparisons ignore case; the id is compared with its decimal
                    // string.
                    if (stateListenerStrings[1].equalsIgnoreCase(name)
                            && value.equalsIgnoreCase(String.valueOf(this.unit.getUnitId()))) {
                        nodeMatch = true;
                    } else if (stateListenerStrings[0].equalsIgnoreCase(name)
                            && stateListenerStrings[2].equalsIgnoreCase(value)) {
                        stateMatch = true;
                    }
                }
            }
            if (nodeMatch && stateMatch) {
                // Notifying on the unit wakes the worker's timed wait, which then sees tiltPending
                // false and logs success.
                synchronized (this.unit) {
                	SetTiltSingle.this.tiltPending = false;
                    this.unit.notify();
                }
            }
        }
    }

}
