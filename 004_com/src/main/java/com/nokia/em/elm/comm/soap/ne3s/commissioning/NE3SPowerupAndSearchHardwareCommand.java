/*
 * Powers on the interfaces behind a list of unit SDNs and then waits for those units to show up as
 * present in the equipment. The constructor turns each SDN into at most one RAML update document,
 * with one set request for each document, and prepares a configuration get request for
 * FHXC-1/XEQS-1. sendCommand wires every request to the current connection info, target and
 * myComm, sends the power-on requests in list order one second apart, then polls up to 12 times,
 * six seconds apart. Each poll response is parsed by getRamlFile and searched by checkUnits and
 * checkSDNs for a hardwareUnit list in which every SDN pattern matches a present unit.
 */
package com.nokia.em.elm.comm.soap.ne3s.commissioning;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetRequest;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * SOAP operation which does the following<br>
 * <li>Sends commands to power up and init hardware units</li>
 * <li>Checks for desired hardware states</li>
 * <li>Returns operation status</li>
 */
public class NE3SPowerupAndSearchHardwareCommand extends SoapCommand {
    List<String> sdnList;
    /**
     * One set request per generated attachment, in sdnList order. It can be shorter than sdnList
     * or empty, and when it is empty only polling happens.
     */
    ArrayList<NE3SSetRequest> fbOnRequestList = new ArrayList<NE3SSetRequest>();
    NE3SGetRequest pollEqsRequest = null;

    public NE3SPowerupAndSearchHardwareCommand(List<String> sdnList) {
        super();
        myRequestTimeout = 120;
        this.sdnList = sdnList;
        List<String> theAttachments = getFlexbusOnAttachment();
        for (String theAttachment : theAttachments) {
            NE3SSetRequest tempOnRequest = new NE3SSetRequest();
            tempOnRequest.setMessageAttachment(theAttachment);
            fbOnRequestList.add(tempOnRequest);
        }

        pollEqsRequest = new NE3SGetRequest();
        pollEqsRequest.setObjectSDN("FHXC-1/XEQS-1");
        pollEqsRequest.setUploadType(UploadType.configuration);
    }

    @Override
    protected XCCommandResponse sendCommand() throws PException {
        for (NE3SSetRequest theFbOnRequest : fbOnRequestList) {
            theFbOnRequest.setConnectionInfo(getConnectionInfo());
            theFbOnRequest.setTarget(getTarget());
            theFbOnRequest.setSoapStack(myComm);
        }
        pollEqsRequest.setConnectionInfo(getConnectionInfo());
        pollEqsRequest.setTarget(getTarget());
        pollEqsRequest.setSoapStack(myComm);
        // Requests are sent one at a time. A PException recorded on any request aborts the whole
        // command before later requests and before polling, while other recorded errors are passed
        // over.
        for (NE3SSetRequest theRequest : fbOnRequestList) {
            XCCommandResponse theResponse;
            Logger.getLogger(this.getClass()).error("Sending power on command");
            theResponse = (XCCommandResponse) theRequest.send();
            if (theRequest.getError() != null) {
                Throwable theError = theRequest.getError();
                if (theError instanceof PException) {
                    throw (PException) theError;
                }
            }
            try {
                // One-second gap after each power-on request; any exception from the sleep is
                // ignored.
                Thread.sleep(1000);
            }
            catch (Exception ex) {
            }
        }
        // With 12 attempts and a six-second wait before each, polling sleeps at most 72 seconds in
        // total on top of request time. The last response is returned even if no attempt
        // succeeded.
        boolean done = false;
        int theCounter = 0;
        XCCommandResponse theResponse = null;
        // Poll the equipment until all units are present or the attempts run out
        while (!done && theCounter < 12) {
            theCounter++;
            try {
                Thread.sleep(6000);
            }
            catch (InterruptedException ex) {
            }
            theResponse = (NE3SXCCommandResponse) pollEqsRequest.send();
            done = checkUnits(theResponse);
        }
        return theResponse;
    }

    @Override
    protected void sendCancelCommand() {
    }

    /**
     * Returns true at the first managed object, in any CM data block, whose hardwareUnit list
     * satisfies checkSDNs. A blank response, a response with no such list, or lists that each miss
     * some SDN all give false. Lists are not combined, so every SDN must be matched within one
     * list.
     */
    private boolean checkUnits(XCCommandResponse response) {
        RAMLFile theErList = getRamlFile(response);
        if (theErList == null) {
            return false;
        }
        boolean matchFound = false;
        boolean result = false;
        List allCmds = theErList.getCMData();

        for (Iterator iter = allCmds.iterator(); iter.hasNext(); ) {
            RAMLCMData cmData = (RAMLCMData) iter.next();
            List mos = cmData.getMOs();
            for (Iterator it2 = mos.iterator(); it2.hasNext(); ) {
                RAMLManagedObject mo = (RAMLManagedObject) it2.next();
                // Managed objects without a hardwareUnit list are skipped.
                RAMLItemList itemList = (RAMLItemList) mo.getList("hardwareUnit");
                if (itemList == null) {
                    continue;
                }
                Vector items = itemList.getItems();
                result = checkSDNs(items);
                if (result) {
                    matchFound = true;
                    break;
                }
            }
            if (matchFound) {
                break;
            }
        }
        return matchFound;
    }
    /**
     * Checks whether every SDN pattern matches a present hardware unit in the given items.
     */
    private boolean checkSDNs(Vector theItems) {
        String theSDN;
        String emuRegExp;
        int matchCount = 0;
        for (Iterator emus = sdnList.iterator(); emus.hasNext(); ) {
            theSDN = (String) emus.next();
            for (Iterator i = theItems.iterator(); i.hasNext(); ) {
                RAMLItem theItem = (RAMLItem) i.next();
                String theUnit = theItem.getParameter("physicalUnit").getValue();
                String theUnitState = theItem.getParameter("unitPresence").getValue();
                // Each SDN is used as a regular expression anchored at both ends, so it must match
                // the whole physicalUnit value: "FHXC-1/XCIU-1" matches that unit but not
                // "FHXC-1/XCIU-10", and regex metacharacters in an SDN act as pattern syntax.
                emuRegExp = "^" + theSDN + "$";
                Pattern p = Pattern.compile(emuRegExp);
                Matcher m = p.matcher(theUnit);
                // An item whose unit matches but is not "Present" (compared ignoring case) is
                // passed over, and the search for that SDN continues with later items.
                if (m.find()) {
                    if (theUnitState.equalsIgnoreCase("Present")) {
                        Logger.getLogger(getClass()).debug("Found one: " + theUnit);
                        // Counts each SDN once, at its first matching item.
                        matchCount++;
                        // Example: with two SDNs, the first matching a present item gives a count
                        // of 1 and the second gives 2, which equals the size and returns at once.
                        // Duplicate SDNs each count separately, since the count is per list entry,
                        // not per unit.
                        if (matchCount == sdnList.size()) { //All the units are found
                            return true;
                        }
                        break;
                    }
                }
            }
        }
        // Reached when some SDN found no present match, or when sdnList is empty; an empty list
        // gives 0 == 0 and so true.
        if (matchCount == sdnList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Parses the response into a RAML file, or returns null if the response is blank.
     */
    private RAMLFile getRamlFile(XCCommandResponse response) {
        RAMLFile file = null;
        // A blank response yields null, which checkUnits treats as not done. If parsing throws,
        // the error is logged and the partly filled RAMLFile is still returned.
        if (!StringUtils.isBlank(response.getResponse())) {
            // getBytes encodes with the platform default charset.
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

    /**
     * Builds one RAML 2.0 update document per SDN it recognises and skips the rest. The result may
     * hold fewer entries than sdnList, and it holds repeats when two SDNs map to the same object
     * and number.
     */
    private List<String> getFlexbusOnAttachment() {
        List<String> retList = new ArrayList<String>();
        for (String theUnit : sdnList) {
            String theName = "";
            // The three XCOU SDNs, compared ignoring case, map to their parent XCIU, which gets
            // cableInterfacePower set to On.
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
                // If writing fails, the error is logged and whatever reached the stream, possibly
                // nothing, is still added as an attachment. toString decodes with the default
                // charset.
                retList.add(os.toString());
            } else {
                // Any other SDN is handled only when the parent reported by SDNParser.getParent
                // contains "XFBU"; the update then targets that parent.
                String theFbUnit = SDNParser.getParent(theUnit);
                if (theFbUnit.contains("XFBU")) {
                    theName = theFbUnit;
                }
                if (theName.length() > 0) {
                    RAMLFile ramlFile = new RAMLFile();
                    ramlFile.setVersion(2.0);
                    RAMLCMData cmData = ramlFile.createCMData();
                    RAMLManagedObject fbMo = new RAMLManagedObject(theName, "XFBU", null);
                    // The unit's own MO number picks which cable interface on the parent is
                    // switched; for example, a number of 3 sets cableInterfacePowerFB3 and
                    // cableInterfaceInUseFB3 to On.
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
