/*
 * Runs a two-stage SOAP operation against the command's target: an optional NE3S set request
 * carrying a mode-change attachment, then repeated NE3S get requests that upload configuration for
 * the polled objects. The constructor builds both requests from the mode through the two protected
 * hooks. sendCommand wires them to the current connection info, target and myComm before anything
 * is sent. The set request is sent once, then the get request is repeated up to 12 times, six
 * seconds apart, until checkUnits accepts a response, and the last poll response is the result.
 */
package com.nokia.em.elm.comm.soap.ne3s.commissioning;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetRequest;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class NE3SChangeAndPollProtectionCommand extends SoapCommand {
    List<String> sdnList;
    /**
     * Stays null when the mode yields an empty attachment, and sendCommand then skips the change
     * step entirely.
     */
    NE3SSetRequest changeRequest = null;
    NE3SGetRequest pollRequest = null;

    public NE3SChangeAndPollProtectionCommand(List<String> sdnList, CommConstants.Mode mode) {
        super();
        myRequestTimeout = 120;
        this.sdnList = sdnList;
        // The hooks are called from the constructor, so an override runs before any subclass field
        // initializers and must not rely on them.
        String theAttachment = getModeChangeAttachment(mode);
        if (theAttachment.length() > 0) {
            changeRequest = new NE3SSetRequest();
            changeRequest.setMessageAttachment(theAttachment);
        }
        pollRequest = new NE3SGetRequest();
        pollRequest.setObjectSDN(getPolledObjects(mode));
        pollRequest.setUploadType(UploadType.configuration);
    }

    @Override
    protected XCCommandResponse sendCommand() throws PException {
        if (changeRequest != null) {
            changeRequest.setConnectionInfo(getConnectionInfo());
            changeRequest.setTarget(getTarget());
            changeRequest.setSoapStack(myComm);
        }
        pollRequest.setConnectionInfo(getConnectionInfo());
        pollRequest.setTarget(getTarget());
        pollRequest.setSoapStack(myComm);
        if (changeRequest != null) {
            // The set response itself is discarded; only the request's recorded error decides
            // whether to go on. A PException is rethrown so no polling happens, while an error of
            // any other type falls through to the polling loop.
            XCCommandResponse theResponse = (XCCommandResponse) changeRequest.send();
            if (changeRequest.getError() != null) {
                Throwable theError = changeRequest.getError();
                if (theError instanceof PException) {
                    throw (PException) theError;
                }
            }
        }
        // The wait comes before each poll, so the first poll goes out six seconds after the change
        // request. An interrupted sleep is ignored and the attempt still counts.
        boolean done = false;
        int theCounter = 0;
        XCCommandResponse theResponse = null;
        // Poll until the units are reported or the attempts run out
        while (!done && theCounter < 12) {
            theCounter++;
            try {
                Thread.sleep(6000);
            }
            catch (InterruptedException ex) {
            }
            theResponse = (NE3SXCCommandResponse) pollRequest.send();
            done = checkUnits(theResponse);
        }
        // The loop body runs at least once, so this is the latest poll response, returned whether
        // or not the units were accepted.
        return theResponse;
    }

    @Override
    protected void sendCancelCommand() {
    }
    /**
     * Protected hook returning the set-request attachment for a mode; an empty string means no
     * change request is built.
     */
    protected String getModeChangeAttachment(CommConstants.Mode mode) {
        return "";
    }

    /**
     * Protected hook returning the SDN the poll request uploads; the result is passed straight to
     * setObjectSDN.
     */
    protected String getPolledObjects(CommConstants.Mode mode) {
        return "";
    }

    private boolean checkUnits(XCCommandResponse response) {
        return false;
    }

    /**
     * Parses the response into a RAML file, or returns null if the response is blank.
     */
    private RAMLFile getRamlFile(XCCommandResponse response) {
        RAMLFile file = null;
        if (!StringUtils.isBlank(response.getResponse())) {
            InputStream is = new ByteArrayInputStream(response.getResponse().getBytes());
            file = new RAMLFile();
            try {
                file.readFrom(is);
            }
            catch (SAXException ex) {
                org.apache.log4j.Logger.getLogger(this.getClass()).error("SAX Exception", ex);
            }
            catch (IOException ex) {
                org.apache.log4j.Logger.getLogger(this.getClass()).error("IO Exception", ex);
            }
            catch (Exception ex) {
                org.apache.log4j.Logger.getLogger(this.getClass()).error("Exception", ex);
            }
        }
        return file;
    }

    @Override
    protected void remapManagedObjects() {
    }
    private String getModeChangeAttachment() {
        return "";
    }

}
