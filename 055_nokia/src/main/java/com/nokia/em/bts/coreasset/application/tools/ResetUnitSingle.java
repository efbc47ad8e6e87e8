package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ExitCode;
import com.nokia.em.bts.coreasset.configuration.ChangeStateAdapter;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * Blocks or unblocks one unit of a site, chosen by its type and variant (-type) and its number
 * (-number), and waits for the state change.
 */
public class ResetUnitSingle extends ToolBase {

    /**
     * What the tool does to the unit.
     */
    public enum Operation {
        BLOCK, UNBLOCK
    }

    private static final String ARG_TYPE = "type";
    private static final String ARG_NUMBER = "number";

    /**
     * Blocking states of a unit.
     */
    private static final int STATE_BLOCKED = 55;
    private static final int STATE_UNBLOCKED = 57;

    private final Operation myOperation;
    private String myAddress;
    private boolean myStateChangeOk;

    public ResetUnitSingle(Operation operation) {
        myOperation = operation;
    }

    @Override
    public OperationResult run(ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams params) {
        ConnectionInformation connectionInfo = c;

        parseCommonParamsFrom(params);

        myAddress = btsInformation.getBTSAddress();
        FeedbackResult result = new FeedbackResult(myAddress);

        String type = params.getFirstValue(ARG_TYPE);
        int number;
        try {
            // parseInt throws on null or non-numeric text; both give the invalid parameter result.
            number = Integer.parseInt(params.getFirstValue(ARG_NUMBER));
        } catch (Exception e) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing unit number");
        }
        // The number is checked first, so when both are wrong only the number error is reported.
        if (type == null || type.length() == 0) {
            return getInvalidParameterFeedbackResult(result, "Missing unit type");
        }

        boolean disconnect = false;
        // Only a connection opened here is closed afterwards.
        if (connectionInfo == null) {
            connectionInfo = connect(myAddress, btsInformation.getUserName(), btsInformation.getPassword(), getCredentialsFrom(params));
            disconnect = true;
        }

        if (connectionInfo.isConnected()) {
            BTSConnection connection = connectionInfo.getConnection();
            Site site = connectionInfo.getSite();
            if (site == null) {
                site = buildHWModel(connection);
            }
            result.setOperationalState(getOperationalStateText(site));
            if (site == null) {
                Console.error("Failed to get HW data from " + myAddress);
                result.setOK(false);
                result.setFeedback("Failed to get HW data");
                result.setExitCode(101);
            } else {
                Unit unit = findUnit(site, type, number);
                if (unit == null) {
                    Console.error("Unable to find " + type + number + " in " + myAddress);
                    result.setOK(false);
                    result.setFeedback("Unit not found");
                    result.setExitCode(ExitCode.COMMON_INVALID_PARAMETERS);
                } else if (changeState(unit)) {
                    Console.info("Successfully " + (myOperation == Operation.BLOCK ? "blocked " : "unblocked ")
                            + type + number + " in " + myAddress);
                    result.setOK(true);
                    result.setFeedback("Successful");
                } else {
                    Console.error("Failed to " + (myOperation == Operation.BLOCK ? "block " : "unblock ")
                            + type + number + " in " + myAddress);
                    result.setOK(false);
                    // myTimeouted stays true only when no callback came in time. This tells a
                    // timeout apart from a failure, a denial or a unit found in another state.
                    result.setFeedback(myTimeouted ? "Timeout" : "Failed");
                    result.setExitCode(69);
                }
            }
            // Closes only a connection opened in this run, on success and failure alike.
            disconnect(connectionInfo, disconnect);
        } else {
            createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }

    /**
     * Finds the unit whose type and variant are named in the given type text and whose number matches.
     */
    private Unit findUnit(Site site, String type, int number) {
        Unit unit = null;
        for (Object o : site.getCabinet().getUnits()) {
            Unit u = (Unit) o;
            // Matches when the type text contains unit type plus variant, case ignored. For
            // example, "ABCD1" holds type "AB" with variant "CD".
            if (type.toUpperCase().indexOf(u.getUnitType().toUpperCase() + u.getVariant().toUpperCase()) >= 0
                    && number == u.getNumber()) {
                // There is no break, so when several units match, the last one in the list is
                // returned.
                unit = u;
            }
        }
        return unit;
    }

    /**
     * Sends the block or unblock request and waits at most myTimeout for its outcome. A unit that
     * already is in the requested state counts as a success.
     */
    private boolean changeState(Unit unit) {
        final Object lock = new Object();
        // myTimeouted starts true and only a callback clears it, so a wait without one reads as a
        // timeout.
        myStateChangeOk = false;
        myTimeouted = true;
        ChangeStateAdapter listener = new ChangeStateAdapter() {
            public void stateChangeCompleted() {
                synchronized (lock) {
                    myStateChangeOk = true;
                    myTimeouted = false;
                    lock.notify();
                }
            }

            public void stateChangeFailed(int reason) {
                Console.error("State change failed in " + myAddress + ": " + getFailReasonText(reason));
                synchronized (lock) {
                    myTimeouted = false;
                    lock.notify();
                }
            }

            public void stateChangeRequestDenied(int reason) {
                Console.error("State change denied in " + myAddress + ": " + getFailReasonText(reason));
                synchronized (lock) {
                    myTimeouted = false;
                    lock.notify();
                }
            }
        };
        // The request is sent under the lock, so a callback from another thread cannot notify
        // before wait releases it.
        synchronized (lock) {
            if (myOperation == Operation.BLOCK) {
                // A unit that is not unblocked gets no request. Already blocked is success and any
                // other state is failure.
                if (unit.getBlockingState() != STATE_UNBLOCKED) {
                    myTimeouted = false;
                    return unit.getBlockingState() == STATE_BLOCKED;
                }
                // Units take no priority argument, unlike cells.
                unit.block(listener);
            } else {
                if (unit.getBlockingState() != STATE_BLOCKED) {
                    myTimeouted = false;
                    return unit.getBlockingState() == STATE_UNBLOCKED;
                }
                unit.unblock(listener);
            }
            try {
                // Skipped when a callback already ran on this thread during the request.
                if (myTimeouted) {
                    // A myTimeout of 0 waits until a callback arrives.
                    lock.wait(myTimeout);
                }
            } catch (InterruptedException e) {
            }
        }
        return myStateChangeOk;
    }

    @Override
    protected String getDefaultConnectionType() {
        return "write";
    }
}
