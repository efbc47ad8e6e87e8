/*
 * Switches on the cable interfaces behind a list of unit SDNs without waiting to see the units
 * appear. The constructor turns each recognised SDN into a RAML update attachment and one NE3S set
 * request. sendCommand wires every request to the current connection info, target and myComm, then
 * sends them in list order with a one-second pause after each. The response of the last request
 * sent is returned.
 */
package com.nokia.em.elm.comm.soap.ne3s.commissioning;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetRequest;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * SOAP operation which does the following<br>
 * <li>Sends commands to power up hardware units</li>
 * <li>Returns the response of the last command</li>
 */
public class NE3SPowerupRadiosCommand extends SoapCommand {
    List<String> sdnList;
    /**
     * Holds one set request per generated attachment, in sdnList order; unrecognised SDNs add
     * nothing.
     */
    ArrayList<NE3SSetRequest> fbOnRequestList = new ArrayList<NE3SSetRequest>();
    NE3SGetRequest pollEqsRequest = null;

    public NE3SPowerupRadiosCommand(List<String> sdnList) {
        super();
        myRequestTimeout = 120;
        this.sdnList = sdnList;
        List<String> theAttachments = getFlexbusOnAttachment();
        for (String theAttachment : theAttachments) {
            NE3SSetRequest tempOnRequest = new NE3SSetRequest();
            tempOnRequest.setMessageAttachment(theAttachment);
            fbOnRequestList.add(tempOnRequest);
        }
    }

    @Override
    protected XCCommandResponse sendCommand() throws PException {
        for (NE3SSetRequest theFbOnRequest : fbOnRequestList) {
            theFbOnRequest.setConnectionInfo(getConnectionInfo());
            theFbOnRequest.setTarget(getTarget());
            theFbOnRequest.setSoapStack(myComm);
        }
        XCCommandResponse theResponse = null;
        // A PException recorded on any request is rethrown at once, so later requests are not
        // sent. Errors of other types are passed over and the loop continues.
        for (NE3SSetRequest theRequest : fbOnRequestList) {

            Logger.getLogger(this.getClass()).trace("Sending power on command");
            theResponse = (XCCommandResponse) theRequest.send();
            if (theRequest.getError() != null) {
                Throwable theError = theRequest.getError();
                if (theError instanceof PException) {
                    throw (PException) theError;
                }
            }
            try {
                Thread.sleep(1000);
            }
            catch (Exception ex) {
            }
        }
        // Null when no attachments were generated, since the loop then never runs; otherwise the
        // last set response.
        return theResponse;
    }

    @Override
    protected void sendCancelCommand() {
    }

    /**
     * The three XCOU SDNs (compared ignoring case) each become an update of the parent XCIU
     * setting cableInterfacePower to On. Any other SDN becomes an update of its parent only when
     * SDNParser.getParent returns a name containing "XFBU", and is skipped otherwise.
     */
    private List<String> getFlexbusOnAttachment() {
        List<String> retList = new ArrayList<String>();
        for (String theUnit : sdnList) {
            String theName = "";
            if (theUnit.compareToIgnoreCase("FHXC-1/XCIU-1/XCOU-1") == 0) {
                theName = "FHXC-1/XCIU-1";
            } else if (theUnit.compareToIgnoreCase("FHXC-1/XCIU-2/XCOU-1") == 0) {
                theName = "FHXC-1/XCIU-2";
            } else if (theUnit.compareToIgnoreCase("FHXC-1/XCIU-3/XCOU-1") == 0) {
                theName = "FHXC-1/XCIU-3";
            }
            if (theName.length() > 0) {

                RAMLFile ramlFile = new RAMLFile();
                ramlFile.setVersion(2.0);
                RAMLCMData cmData = ramlFile.createCMData();
                RAMLManagedObject onMo = new RAMLManagedObject(theName, "XCIU", null);
                onMo.setParameter(new RAMLParameter("cableInterfacePower", "On"));
                onMo.setDistName(theName);
                onMo.setOperation("update");
                onMo.setMOClass("XCIU");
                cmData.addMO(onMo);
                OutputStream os = new ByteArrayOutputStream(100);
                try {
                    ramlFile.writeTo(os);

                }
                catch (IOException ex) {
                    org.apache.log4j.Logger.getLogger(this.getClass()).error("IO Exception", ex);
                }
                catch (Exception ex) {
                    org.apache.log4j.Logger.getLogger(this.getClass()).error("Exception", ex);
                }
                // If writeTo fails, the error is logged and the stream's current contents,
                // possibly empty, are still added. toString decodes with the default charset.
                retList.add(os.toString());
            } else {
                String theFbUnit = SDNParser.getParent(theUnit);
                if (theFbUnit.contains("XFBU")) {
                    theName = theFbUnit;
                }
                if (theName.length() > 0) {
                    RAMLFile ramlFile = new RAMLFile();
                    ramlFile.setVersion(2.0);
                    RAMLCMData cmData = ramlFile.createCMData();
                    RAMLManagedObject fbMo = new RAMLManagedObject(theName, "XFBU", null);
                    // The unit's own MO number chooses which interface on the XFBU is switched;
                    // for example, number 2 sets cableInterfacePowerFB2 and cableInterfaceInUseFB2
                    // to On.
                    int theEmuNumber = SDNParser.getMoNumber(theUnit);
                    fbMo.setParameter(new RAMLParameter("cableInterfacePowerFB" + theEmuNumber, "On"));
                    fbMo.setParameter(new RAMLParameter("cableInterfaceInUseFB" + theEmuNumber, "On"));
                    fbMo.setDistName(theName);
                    fbMo.setOperation("update");
                    fbMo.setMOClass("XFBU");
                    cmData.addMO(fbMo);
                    OutputStream os = new ByteArrayOutputStream(100);
                    try {
                        ramlFile.writeTo(os);
                    }
                    catch (IOException ex) {
                        org.apache.log4j.Logger.getLogger(this.getClass()).error("IO Exception", ex);
                    }
                    catch (Exception ex) {
                        org.apache.log4j.Logger.getLogger(this.getClass()).error("Exception", ex);
                    }
                    // Two SDNs under the same XFBU give two separate documents, each updating only
                    // its own numbered interface.
                    retList.add(os.toString());
                }
            }
        }
        return retList;
    }

    @Override
    protected void remapManagedObjects() {
    }

}
