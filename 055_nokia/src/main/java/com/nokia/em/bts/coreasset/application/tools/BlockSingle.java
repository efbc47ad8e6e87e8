/*
 * Blocks one site over a BTS connection and reports the outcome as an OperationResult. run reuses
 * the caller's connection or opens its own, builds the hardware model if the connection carries no
 * site, then calls blockSite with the site id. blockSite runs one request/response scenario: it
 * sends the blocking request, waits for an Ack, then waits for a completion message. It deletes
 * the scenario on each return path.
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

public class BlockSingle extends ToolBase {

    
    @Override
    public OperationResult run(ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams params) {

        // This is set before the common parameters are parsed. blockSite uses it as the wait time
        // for the Ack.
        myTimeout = 120000;
        
        ConnectionInformation connectionInfo = c;
        
        parseCommonParamsFrom(params);
        
        String address = btsInformation.getBTSAddress();
        // True only when this call opened the connection itself. The flag is passed to disconnect
        // together with the connection.
        boolean disconnect = false;
        if (connectionInfo == null) {
            connectionInfo = connect(address, btsInformation.getUserName(), btsInformation.getPassword(), getCredentialsFrom(params));
            disconnect = true;
        }

        OperationResult result = new OperationResult();
        if (connectionInfo.isConnected()) {
            BTSConnection connection = connectionInfo.getConnection();

            Site site = connectionInfo.getSite();
            if (site == null) {
                site = buildHWModel(connection);
            }
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(connectionInfo.getAddress());
            // Any exception from reading the site id or from blockSite is reported the same way as
            // a refused block: OK is set to false and the exit code to 69. Success only logs and
            // leaves the result as constructed.
            try {
                int siteId = site.getId();
                if (blockSite(connection, siteId)) {
                    // everything ok
                    Console.info("Successfully blocked " + address);
                } else {
                    Console.error("Failed to block " + address);
                    result.setOK(false);
                    result.setExitCode(69);
                }
            } catch (Exception e) {
                Console.error("Failed to block " + address);
                result.setOK(false);
                result.setExitCode(69);
            }
            disconnect(connectionInfo, disconnect);
        } else {
            // not connected
            createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }


    private boolean blockSite(BTSConnection c, int siteId) {

        // The sequence number ties the request to its replies. Both receive calls and every
        // deleteScenario call pass it.
        int seqNumber = c.createScenario();

        // send blocking request
        ChangeObjectBlockingStateRequest request = new ChangeObjectBlockingStateRequest(seqNumber, siteId, 7, 12);
        c.sendToBTS(request);

        // receive ack
        BTSMessage response = c.receiveFromBTS(seqNumber, myTimeout);
        // A missing reply, a non-Ack reply or a negative Ack ends the attempt with false before
        // any completion message is awaited.
        if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (!ackResponse.getAck()) {
                c.deleteScenario(seqNumber);
                return false;
            }
        } else {
            c.deleteScenario(seqNumber);
            return false;
        }

        // receive BlockOperationsCompleted
        response = c.receiveFromBTS(seqNumber);
        c.deleteScenario(seqNumber);

        boolean blocked = false;
        // A completion message counts as blocked only when its success code equals 36. A null
        // reply counts as blocked. Any other message type leaves blocked false.
        if (response instanceof BlockOperationsCompleted) {
            blocked = (((BlockOperationsCompleted) response).getSuccessCode() == 36);
        } else if (response == null) {
            // no response is treated as success
            blocked = true;
        } else {
            c.deleteScenario(seqNumber);
        }

        return blocked;
    }
    
    
    @Override
    protected String getDefaultConnectionType() {
        return "write";
    }
}
