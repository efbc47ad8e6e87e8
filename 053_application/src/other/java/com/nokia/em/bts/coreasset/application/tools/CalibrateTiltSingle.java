/*
 * Calibrates antenna tilt on the radio units of one base station and reports the outcome in a
 * FeedbackResult. execute parses an optional unit id list, uses the given connection or opens one,
 * reads the configuration if needed, then calls calibrateUnit for each radio unit in turn.
 * calibrateUnit runs each calibration on its own thread in two phases. First it waits on
 * TiltListener until the scenario reports completion or error, then it waits on the RadioUnit
 * object until TiltStateListener sees a matching state notification or a timeout passes. The flags
 * pending and succeeded are shared by the caller, the calibration thread and both listeners, and
 * are reset for each unit, which works because units are processed strictly one after another.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.RadioUnit;
import com.nokia.em.bts.coreasset.message.ParameterMessage;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Calibrates Tilt
 */
public class CalibrateTiltSingle extends ToolBase {

    /**
     * Station name from the operation parameters, included in every log line.
     */
    String sourceName;
    /**
     * Ids of the units to calibrate; null means every unit of the supported module type.
     */
    private List<Integer> unitIds = null;
    /**
     * Scenario for the current connection, created once per execute and used by each calibration
     * thread.
     */
    AntennaTiltScenario scenario;
    /**
     * pending stays true while a phase awaits its signal; succeeded is cleared by any error or
     * timeout.
     */
    boolean pending;
    boolean succeeded;

    /**
     * Message and name tables decoded at class load, each with its own five keys.
     */
    private static final String[] strings = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", ""
    }, 95, 15, 100, 38, 105);

    private static final String[] tiltListenerStrings = decode(new String[] {
            "", "", "", ""
    }, 89, 18, 6, 47, 66);

    private static final String[] stateListenerStrings = decode(new String[] {
            "", "", ""
    }, 84, 9, 114, 7, 92);

    private static final String[] calibrationThreadStrings = decode(new String[] {
            "", "", "", "", "", "", "", ""
    }, 40, 54, 35, 73, 74);

    // XOR-decodes each string with a repeating five value key
    private static String[] decode(String[] encoded, int k0, int k1, int k2, int k3, int k4) {
        // Each string is XORed character by character with the five keys in turn; for example,
        // index 6 of an entry in strings uses k1, which is 15.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int k;
                switch (j % 5) {
                    case 0:
                        k = k0;
                        break;
                    case 1:
                        k = k1;
                        break;
                    case 2:
                        k = k2;
                        break;
                    case 3:
                        k = k3;
                        break;
                    default:
                        k = k4;
                        break;
                }
                chars[j] = (char) (chars[j] ^ k);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    @Override
    protected String getName () {
        return strings [0];
    }

    @Override
    public OperationResult execute(ConnectionInformation connectionInfo, OperationParams opParams, ArgumentMap args) {
        OperationParams opParams2 = opParams;
        initArguments(args);
        sourceName = opParams2.getSource();
        String ipAddress = opParams2.getIpAddress();
        String port = opParams2.getPort();
        Map ruList = getConnectionProperties(args);
        FeedbackResult result = new FeedbackResult (sourceName);
        
        Boolean equalizationResult = null;
        //Check arguments:
        try {
            // The unit id list comes from option strings[10]; a non-numeric id ends the operation
            // with error code 3 before any connection is opened.
            String ids = args.getValue(strings [10]);
            unitIds = parseUnitIds(ids);
        } catch (NumberFormatException nfe) {
            AppLog.error(strings [4]);
            result.setSuccess(false);
            result.setMessage(strings [3]);
            result.setErrorCode(3);
            return result;
        }
        
        boolean configurationReadSeparatelyFlag = false;

        // Create connection to source or to IP address.
        if (connectionInfo == null) {
            // The flag records that this call opened the connection itself, and it is handed to
            // releaseConnection at the end.
            connectionInfo = openConnection(sourceName, ipAddress, port, ruList);
            configurationReadSeparatelyFlag = true;
        }
        
        if (connectionInfo.isConnected()) {
            BtsConnection myConnection = connectionInfo.getConnection();
            BtsConfiguration myConfiguration = connectionInfo.getConfiguration();

            // Read myConfiguration data from BTS.
            if (myConfiguration == null) {
                myConfiguration =  readConfiguration(myConnection);
            }

            result.setBtsInfo(getBtsInfo(myConfiguration));
            // If the configuration could neither be taken from the connection nor read from it,
            // the result fails with code 96 and no unit is touched.
            if (myConfiguration == null) {
                AppLog.error(strings [7] + sourceName);
                result.setSuccess(false);
                result.setMessage(strings [9]);
                result.setErrorCode(96);
            } else {
                scenario = new AntennaTiltScenario(myConnection);

                // Calibrate each matching radio unit
                Iterator iter = myConfiguration.getEquipment().getRadioUnits().iterator();
                // attempts counts only units actually calibrated; calibrateUnit returns null for
                // skipped units, so they count as neither attempt nor success.
                int attempts = 0;
                int successes = 0;
                while (iter.hasNext()) {
                    RadioUnit ru = (RadioUnit) iter.next();
                    equalizationResult = calibrateUnit(ru, myConnection);
                    if (equalizationResult != null) {
                        if (equalizationResult == true) {
                            successes++;
                        }
                        attempts++;
                    }
                }
                // Checked in this order: any failed unit gives code 94, otherwise no calibrated
                // unit gives 95, otherwise success. Example: 3 matching units with 2 successes
                // give 94, while an id list matching no unit gives 95.
                if (attempts != successes) {
                    result.setSuccess(false);
                    result.setMessage(successes + "" + attempts + strings [5]);
                    result.setErrorCode(94);
                } else if (attempts == 0) {
                    AppLog.error(strings [6]);
                    result.setSuccess(false);
                    result.setMessage(strings [2]);
                    result.setErrorCode(95);
                } else {
                    result.setMessage(successes + "" + attempts + strings [8]);
                }
            }
            // Runs whether or not the calibrations succeeded, as long as the connection was
            // established.
            releaseConnection(connectionInfo, configurationReadSeparatelyFlag);
        } else {
            reportConnectionFailure(result, connectionInfo);
        }
        return result;
    }

    /**
     * Returns null for a unit that is not of module type strings[1] or not in unitIds; otherwise
     * returns whether both calibration phases succeeded.
     */
    private Boolean calibrateUnit(final RadioUnit ru, BtsConnection myConnection) {
        // Check if ru is supported module type
        String ruType = ru.getModuleType();
        if (ruType.equalsIgnoreCase(strings [1])) {
            // Check if it's in the list (if present)
            if (unitIds != null && !unitIds.contains(ru.getId())) {
                return null;
            }
        } else {
            return null;
        }

        // Resetting the shared flags lets the same instance handle the next unit; the state
        // listener is subscribed before calibration starts, so an early state notification still
        // reaches it.
        pending = true;
        succeeded = true;
        TiltStateListener stateListener = new TiltStateListener(ru);
        myConnection.subscribeNotification(stateListener);
        
        // Call TiltScenario
        final TiltListener tiltListener = new TiltListener(ru);

        Thread calibrationThread = new Thread () {
            public void run () {
                // The thread holds the tilt listener's monitor from starting the calibration until
                // wait releases it, so a callback from another thread can only notify once this
                // thread is waiting.
                synchronized (tiltListener) {
                    try {
                        scenario.createCalibration(tiltListener, ru.getId(), 0).execute();
                        // Wait until we're done. complete either comes or or some error happens
                        tiltListener.wait();
                    } catch (Exception ex) {
                        AppLog.error(calibrationThreadStrings [1] + ru.getId() + calibrationThreadStrings [6] + sourceName, ex);
                        succeeded = false;
                    }
                }
                // Phase two runs only if phase one reported no error; pending is set again because
                // onComplete cleared it.
                if (succeeded) {
                    pending = true;
                    // Completion is reported via a notification; wait for it with a timeout.
                    synchronized (ru) {
                        try {
                            // With an extraWaitTime of 0 the wait lasts 240000 ms, four minutes;
                            // pending still true afterwards means no matching notification
                            // arrived.
                            long timeout = 240000 + extraWaitTime;
                            ru.wait(timeout);
                            if (pending) {
                                AppLog.error(calibrationThreadStrings [7] + ru.getId() + calibrationThreadStrings [0] + sourceName);
                                succeeded = false;
                            } else {
                                AppLog.info(calibrationThreadStrings [5] + ru.getId() + calibrationThreadStrings [3] + sourceName);
                            }
                        } catch (InterruptedException e) {
                            AppLog.error(calibrationThreadStrings [2] + ru.getId() + calibrationThreadStrings [4] + sourceName, e);
                            succeeded = false;                            
                        }
                    }   
                }
                // Here this is the thread object itself; the caller relies on join rather than
                // this notify.
                synchronized (this) {
                    this.notify();
                }
            }
        };
        calibrationThread.start();
        
        // join blocks until the thread ends, so succeeded is final when read below.
        synchronized (calibrationThread) {
            try {
                calibrationThread.join();
            } catch (InterruptedException e) {
            }
        }
        
        // Unsubscribing after each unit keeps one unit's state listener from reacting during the
        // next unit's calibration.
        myConnection.unsubscribeNotification(stateListener);
        
        return succeeded;
        
    }

    /**
     * A null id string yields null, meaning no filter; each token is parsed as a decimal Integer,
     * and a NumberFormatException goes to execute, which reports error 3.
     */
    private List<Integer> parseUnitIds( String ids) throws NumberFormatException {
        String string = ids;
        if (string == null) {
            return null;
        }
        List<Integer> idList = new ArrayList<Integer>();
        StringTokenizer tokenizer = new StringTokenizer(ids,"");
        while (tokenizer.hasMoreTokens()) {
            idList.add(Integer.valueOf(tokenizer.nextToken(),10));
        }
        return idList;
    }

    /**
     * Phase one signal: onComplete only clears pending, while onError also clears succeeded; both
     * notify the thread waiting on this listener.
     */
    private final class TiltListener extends AntennaTiltListener {

        private final RadioUnit unit;
        
        private TiltListener(RadioUnit ru) {
            this.unit = ru;
        }

        @Override
        public void onComplete() {
            AppLog.info(tiltListenerStrings [3] + unit.getId() + tiltListenerStrings [2] + sourceName);
            synchronized (this) {
                pending = false;
                this.notify();
            }
        }

        @Override
        public void onError(int arg0) {
            AppLog.error(tiltListenerStrings [1] + unit.getId() + tiltListenerStrings [0] + sourceName );
            synchronized (this) {
                succeeded = false;
                pending = false;
                this.notify();
            }
        }

    }

    /**
     * Phase two signal, fed by connection notifications while subscribed.
     */
    private final class TiltStateListener implements BtsNotificationListener {

        private final RadioUnit unit;
          
        private TiltStateListener(RadioUnit ru) {
            this.unit = ru;
        }

        @Override
        public void btsNotificationReceived(BtsMessage message) {
            if (message instanceof ParameterMessage) {
                ParameterMessage pm = (ParameterMessage) message;
                // Only parameter messages of type 10 are examined; other notifications are
                // ignored.
                if (pm.getMessageType() == 10) {
                    checkCalibrationStatus(pm);
                }
            }
        }

        /**
         * A message is accepted only if it has a parameter named stateListenerStrings[0] holding
         * this unit's id and a parameter named stateListenerStrings[1] with value
         * stateListenerStrings[2], compared case-insensitively; parameter nodes without children
         * are skipped.
         */
        private void checkCalibrationStatus(ParameterMessage pm) {
            ParameterMessage pm2 = pm;
            NodeList nl = pm2.getParameters();
            boolean unitOk = false;
            boolean tiltOk = false;
            int i = 0;
            while (i < nl.getLength()) {
                Node parNode = nl.item(i);
                if (parNode.hasChildNodes()) {
                    String name = parNode.getNodeName();
                    String value = parNode.getFirstChild().getNodeValue();
                    if (stateListenerStrings [0].equalsIgnoreCase(name)
                            && value.equalsIgnoreCase(String.valueOf(unit.getId()))) {
                        unitOk = true;
                    } else if (stateListenerStrings [1].equalsIgnoreCase(name)) {
                        if (stateListenerStrings [2].equalsIgnoreCase(value)) {
                            tiltOk = true;
                        }
                    }
                }
                i++;
            }
            if (unitOk && tiltOk) {
                // Clearing pending under the unit's monitor and notifying ends the calibration
                // thread's timed wait early.
                synchronized (unit) {
                    pending = false;
                    unit.notify();
                }
            }
        }
    }

}
