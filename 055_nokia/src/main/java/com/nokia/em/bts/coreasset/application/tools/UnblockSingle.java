/*
 * Unblocks one base station site and reports the outcome in an OperationResult. run reuses the
 * connection it is given or opens its own from the BTSInformation credentials. It then finds the
 * site model and records the address and operational state. Finally it asks unblockSite to run the
 * exchange. unblockSite does the exchange inside a scenario, keyed by a sequence number from the
 * connection: it sends a blocking-state change request, waits for an Ack and then for a completion
 * message, and deletes the scenario before it returns. The field myTimeout, set in run, bounds
 * each wait.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;

public class UnblockSingle extends ToolBase {

    /**
     * @see com.nokia.em.bts.coreasset.application.tools.ToolBase#run(com.nokia.em.bts.coreasset.application.util.ConnectionInformation,
     *      com.nokia.em.bts.coreasset.application.util.BTSInformation,
     *      com.nokia.em.poseidon.util.PCmdLineParams)
     */
    @Override
    public OperationResult run(ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams args) {

        // Two minutes in milliseconds. unblockSite applies it to each of its up to two receives,
        // so one full exchange can wait up to four minutes.
        myTimeout = 2 * 60 * 1000;
        
        ConnectionInformation connectionInfo = c;
        parseCommonParamsFrom(args);
        String address = btsInformation.getBTSAddress();
        
        // Set to true only when this call opened the connection itself. A connection passed in by
        // a caller is handed to disconnect with the flag false.
        boolean disconnect = false;
        if (connectionInfo == null) {
            connectionInfo = connect(address, btsInformation.getUserName(), btsInformation.getPassword(), getCredentialsFrom(args));
            disconnect = true;
        }
        OperationResult result = new OperationResult();
        
        if (connectionInfo.isConnected()) {
            BTSConnection connection = connectionInfo.getConnection();
            Site site = connectionInfo.getSite();
            // A connection without a site model gets one built over the live connection. The model
            // is kept only in this local variable and is not stored back into connectionInfo.
            if (site == null) {
                site = buildHWModel(connection);
            }
            // The state and address are written before the unblock attempt, so they appear in the
            // result whether or not it succeeds.
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(connectionInfo.getAddress());
    
            try {
                int id = site.getId();
                if (unblockSite(connection, id)) {
                    Console.info("Successfully unblocked " + address);
                } else {
                    Console.error("Failed to unblock " + address);
                    result.setOK(false);
                    result.setExitCode(69);
                }
            } catch (Exception e) {
                Console.error("Failed to unblock " + address);
                result.setOK(false);
                result.setExitCode(69);
            }

            // Reached after both success and failure, because the exchange's exceptions are caught
            // above.
            disconnect(connectionInfo, disconnect);
        } else {
            // When there is no connection, no request is sent; the result is filled from the
            // connection's status flags instead.
            createUnconnectedResult(result, connectionInfo);
        }
        
        return result;
    }

    /**
     * Returns true after a positive Ack followed by either a completion with success code 36 or no
     * message within the timeout. A negative Ack, a first reply that is not an Ack, or another
     * completion code gives false. Example: Ack(true) then BlockOperationsCompleted(36) gives
     * true; Ack(true) then code 35 gives false.
     */
    private boolean unblockSite(BTSConnection c, int siteId) {
        
        // Every send and receive below uses this sequence number; receiveFromBTS waits only for
        // replies carrying it.
        int seqNumber = c.createScenario();
        ChangeObjectBlockingStateRequest request;
        
        request = new ChangeObjectBlockingStateRequest(seqNumber, siteId, 7, 13);
        
        c.sendToBTS(request);

        BTSMessage response = c.receiveFromBTS(seqNumber, myTimeout);
        
        if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            // A refused request ends the exchange here, without waiting for a completion message.
            if (!ackResponse.getAck()) {
                 c.deleteScenario(seqNumber);
                 return false;
            }
            response = c.receiveFromBTS(seqNumber, myTimeout);
            c.deleteScenario(seqNumber);

            if (response instanceof BlockOperationsCompleted) {
                BlockOperationsCompleted unblockopcomp = (BlockOperationsCompleted) response;
                if (unblockopcomp.getSuccessCode() == 36) {
                    return true;
                }
                return false;
            } else if (response == null) {
                // No completion message after a positive ack is treated as success.
                return true;
            }
        }
         c.deleteScenario(seqNumber);
        return false;
    }


    @Override
    protected String getDefaultConnectionType() {
        return "write";
    }

}
