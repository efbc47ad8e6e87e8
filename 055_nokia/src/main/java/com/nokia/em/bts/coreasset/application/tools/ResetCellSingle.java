package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ExitCode;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateAdapter;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Blocks or unblocks the cells of a site given with -cellid (one id or a comma list of ids), one
 * cell after the other, and waits for each state change.
 */
public class ResetCellSingle extends ToolBase {

    /**
     * What the tool does to the cells.
     */
    public enum Operation {
        BLOCK, UNBLOCK
    }

    private static final String ARG_CELL_ID = "cellid";
    private static final String ARG_PRIORITY = "priority";

    /**
     * Blocking states of a cell.
     */
    private static final int STATE_BLOCKED = 55;
    private static final int STATE_UNBLOCKED = 57;

    /**
     * Extended cause of the block and unblock requests: normal, or high or low with -priority.
     */
    private static final int PRIORITY_NORMAL = 50;
    private static final int PRIORITY_HIGH = 63;
    private static final int PRIORITY_LOW = 49;

    private final Operation myOperation;
    private String myAddress;
    private int myPriority = PRIORITY_NORMAL;
    private boolean myStateChangeOk;

    public ResetCellSingle(Operation operation) {
        myOperation = operation;
    }

    @Override
    public OperationResult run(ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams params) {
        ConnectionInformation connectionInfo = c;

        parseCommonParamsFrom(params);

        myAddress = btsInformation.getBTSAddress();
        FeedbackResult result = new FeedbackResult(myAddress);

        List<Integer> cellIds = new ArrayList<Integer>();
        try {
            // Any exception while splitting or parsing, such as a non-numeric id, gives the
            // invalid parameter result.
            StringTokenizer st = new StringTokenizer(params.getFirstValue(ARG_CELL_ID), ",");
            while (st.hasMoreTokens()) {
                cellIds.add(Integer.valueOf(st.nextToken().trim()));
            }
        } catch (Exception e) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing cell id");
        }
        // Text made only of commas yields no tokens and no exception, so an empty list is checked
        // separately.
        if (cellIds.isEmpty()) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing cell id");
        }
        String priority = params.getFirstValue(ARG_PRIORITY);
        // Any other value, or none, keeps PRIORITY_NORMAL.
        if ("high".equalsIgnoreCase(priority)) {
            myPriority = PRIORITY_HIGH;
        } else if ("low".equalsIgnoreCase(priority)) {
            myPriority = PRIORITY_LOW;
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
            // A passed-in connection may already hold the site model. Otherwise it is built here
            // and can still be null.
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
                List<Cell> cells = new ArrayList<Cell>();
                // Ids that match no cell are skipped without a message. A repeated id selects its
                // cell only once, since the loop runs over the site's cells.
                for (Object o : site.getCells()) {
                    Cell cell = (Cell) o;
                    if (cellIds.contains(Integer.valueOf(cell.getGlobalCellId()))) {
                        cells.add(cell);
                    }
                }
                if (cells.isEmpty()) {
                    Console.error("No cells found in " + myAddress);
                    result.setOK(false);
                    result.setFeedback("No cells found");
                    result.setExitCode(ExitCode.COMMON_INVALID_PARAMETERS);
                } else {
                    int failed = 0;
                    // Cells change one at a time; a failed cell is counted and the rest are still
                    // tried.
                    for (Cell cell : cells) {
                        if (changeState(cell)) {
                            Console.info("Successfully " + (myOperation == Operation.BLOCK ? "blocked" : "unblocked")
                                    + " cell " + cell.getGlobalCellId() + " in " + myAddress);
                        } else {
                            Console.error("Failed to " + (myOperation == Operation.BLOCK ? "block" : "unblock")
                                    + " cell " + cell.getGlobalCellId() + " in " + myAddress);
                            failed++;
                        }
                    }
                    result.setOK(failed == 0);
                    result.setFeedback(failed == 0 ? "Successful" : failed + " of " + cells.size() + " cells failed");
                    if (failed > 0) {
                        result.setExitCode(69);
                    }
                }
            }
            // Reached on every connected path, failures included. The flag limits closing to a
            // connection opened in this run.
            disconnect(connectionInfo, disconnect);
        } else {
            createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }

    /**
     * Sends the block or unblock request for one cell and waits at most myTimeout for its outcome.
     * A cell that already is in the requested state counts as a success.
     */
    private boolean changeState(final Cell cell) {
        final Object lock = new Object();
        // myTimeouted starts true and only a callback clears it, so a wait that ends without a
        // callback reads as a timeout.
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

            // A failure or denial wakes the waiter with myStateChangeOk still false.
            public void stateChangeFailed(int reason) {
                Console.error("Cell " + cell.getGlobalCellId() + " state change failed in " + myAddress + ": "
                        + getFailReasonText(reason));
                synchronized (lock) {
                    myTimeouted = false;
                    lock.notify();
                }
            }

            public void stateChangeRequestDenied(int reason) {
                Console.error("Cell " + cell.getGlobalCellId() + " state change denied in " + myAddress + ": "
                        + getFailReasonText(reason));
                synchronized (lock) {
                    myTimeouted = false;
                    lock.notify();
                }
            }
        };
        // The request goes out while lock is held. A callback on another thread therefore cannot
        // notify before wait releases the lock, and the wake-up is not lost.
        synchronized (lock) {
            if (myOperation == Operation.BLOCK) {
                // No request is sent for a cell that is not unblocked. Already blocked counts as
                // success and any other state as failure, neither as a timeout.
                if (cell.getBlockingState() != STATE_UNBLOCKED) {
                    myTimeouted = false;
                    return cell.getBlockingState() == STATE_BLOCKED;
                }
                cell.block(listener, myPriority);
            } else {
                // Same as the block case: already unblocked is success, any other state is
                // failure.
                if (cell.getBlockingState() != STATE_BLOCKED) {
                    myTimeouted = false;
                    return cell.getBlockingState() == STATE_UNBLOCKED;
                }
                cell.unblock(listener, myPriority);
            }
            try {
                // The lock is reentrant, so a callback that ran inside block or unblock on this
                // thread has already cleared the flag, and the wait is skipped.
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
