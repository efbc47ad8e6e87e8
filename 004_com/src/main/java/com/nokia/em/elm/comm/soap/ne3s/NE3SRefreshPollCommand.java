package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Java class providing polling for new SDNs.
 *
 */
public class NE3SRefreshPollCommand extends SoapCommand {

    /** List of the SDNs to be polled. */
    List<String> sdnList = null;

    /** True if this is a topology upload, otherwise false.*/
    boolean isTopology = false;
    
    /** Delay between two consecutive tries. */
    int retryWait = 1;

    /** How many tries should be done at maximum to locate all SDNs. */
    int tryCount = 1;

    NE3SGetRequest pollRequest = null;
    
    /**
     * Constructor.
     *
     * @param sdns List of the SDNs to be polled.
     * @param topologyFlag True if this is a topology upload
     * @param maxTries    How many times all SDNs should be checked
     * @param retryDelay How long should be waited between reties
     */
    public NE3SRefreshPollCommand(List<String> sdns, boolean topologyFlag, int maxTries, int retryDelay) {
        super();
        sdnList = sdns;
        tryCount = maxTries;
        retryWait = retryDelay;
        // Maximum run time of this command: all tries plus a margin
        myRequestTimeout = (maxTries * retryDelay) + 20;

        pollRequest = new NE3SGetRequest();
        // The SDNs are requested together as one ';'-joined string.
        pollRequest.setObjectSDN(getSdnString(sdnList));
        if (topologyFlag) {
            pollRequest.setUploadType(UploadType.topology);
        } else {
            pollRequest.setUploadType(UploadType.configuration);
        }
    }

    @Override
    protected XCCommandResponse sendCommand() throws PException {
        NE3SXCCommandResponse response = null;
        for (String sdn: sdnList) {
            Logger.getLogger(this.getClass()).error(sdn);
        }
        int tries = 0;
        pollRequest.setConnectionInfo(getConnectionInfo());
        pollRequest.setTarget(getTarget());
        pollRequest.setSoapStack(myComm);
        boolean found = false;
        // Each try first sleeps retryWait seconds, so even the first poll is delayed.
        while (!found && tries < tryCount) {
            tries++;
            try {
                Thread.sleep(retryWait * 1000);
            } catch (InterruptedException e) {
            }
            response = (NE3SXCCommandResponse) pollRequest.send();
            // A null response aborts at once instead of using up the remaining tries.
            if (response == null) {
                throw new PException("Soap error, null from NE", 2);
            }
            found = checkUnits(response);
        }
        if (!found) {
            throw new PException("Could not locate all the objects", 2);
        }
        return (response);
    }
    
        /**
         * Joins the SDNs with ';' and no trailing separator, e.g. [A, B] -> "A;B". An empty list
         * gives "".
         */
        protected String getSdnString(List<String> sdnList) {
        if (sdnList.size() == 0) {
            return "";
        }
        StringBuilder scdnString = new StringBuilder();
        for (String sdn : sdnList) {
            scdnString.append(sdn + ";");
        }
        scdnString.deleteCharAt(scdnString.lastIndexOf(";"));
        return (scdnString.toString());
    }
    
    /**
     * Success needs all SDNs to be found inside a single CM data block. getRamlFile returns null
     * for a blank response, which counts as not found.
     */
    private boolean checkUnits(XCCommandResponse response) {
        boolean found = false;
        RAMLFile commandResult =  getRamlFile(response);
        if (commandResult == null) {
            return false;
        }
        for (RAMLCMData data: commandResult.getCMData()) {
            if (checkSDNs(data.getMOs())) {
                found = true;
                return true;
            }
        }
        return (found);
    }

    /**
     * Counts every matching MO, so a duplicate distName or a duplicate SDN can reach the total
     * without all SDNs being present. The match ignores case.
     */
    private boolean checkSDNs(List configuration) {

        int found = 0;
        Logger.getLogger(this.getClass()).error("CHECK SDNS: " + configuration.size() + ", " + sdnList.size());
        for (String sdn : sdnList) {
            for (RAMLManagedObject mo: (List<RAMLManagedObject>)configuration) {
                if (sdn.equalsIgnoreCase(mo.getDistName())) {
                    found++;
                }
                // The check sits inside the inner loop, so the method returns as soon as the count
                // reaches the list size. An empty sdnList never returns true here, because found
                // starts at 0 and the check only runs for a list entry.
                if (found == sdnList.size()) {
                    return true;
                }
            }
        }
        return false;
    }

        private RAMLFile getRamlFile(XCCommandResponse response) {
        RAMLFile commandResult = null;
        // A blank response yields null. A parse error yields a RAMLFile that may be only partly
        // filled.
        if (!StringUtils.isBlank(response.getResponse())) {
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getResponse().getBytes());
            commandResult = new RAMLFile();
            try {
                commandResult.readFrom(bis);
            } catch (SAXException saxe) {
                Logger.getLogger(this.getClass()).error("SAX Exception", saxe);
            } catch (IOException ioe) {
                Logger.getLogger(this.getClass()).error("IO Exception", ioe);
            } catch (Exception e) {
                Logger.getLogger(this.getClass()).error("Exception", e);
            }
        }
        return commandResult;
    }
    
    @Override
    protected void sendCancelCommand() {
    }
    
    /** 
     * Stop polling immediately.
     */
    public void stopPolling() {
         // Polling is not interrupted. The current try finishes, and the loop then stops once
         // tries is at least 1.
         tryCount = 1;
    }
    
    private String getModeChangeAttachment() {
        return "";
    }


    @Override
    protected void remapManagedObjects() {
        // Not needed in this command
    }
}
