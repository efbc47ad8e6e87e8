/*
 * Waits for a list of hardware units to appear in the equipment, with no commands sent first.
 * sendCommand wires the prepared configuration get request for FHXC-1/XEQS-1 to the current
 * connection info, target and myComm, then polls it every five seconds up to tryCount times. Each
 * response goes through getRamlFile, checkUnits and checkSDNs. The check succeeds only when one
 * hardwareUnit list has a present unit matching every SDN pattern, and it can also require that
 * unit to be installed. stopPolling can cut the loop short, and the last poll response is returned
 * either way.
 */
package com.nokia.em.elm.comm.soap.ne3s.commissioning;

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
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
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
 * <li>Polls the equipment for desired hardware states</li>
 * <li>Returns the last poll response</li>
 */
public class NE3SSearchHardwareCommand extends SoapCommand {
    List<String> sdnList;
    /**
     * Upper bound on poll attempts. It is read on every loop test, so stopPolling takes effect
     * during a running poll loop.
     */
    private int tryCount = 20;
    /**
     * When true, a matching present unit whose unitInstall is "notInstalled" does not count.
     */
    boolean installedOnly = false;

    ArrayList<NE3SSetRequest> fbOnRequestList = new ArrayList<NE3SSetRequest>();
    NE3SGetRequest pollEqsRequest = null;

    public NE3SSearchHardwareCommand(List<String> sdnList, boolean installedOnly) {
        super();
        myRequestTimeout = 150;
        this.sdnList = sdnList;
        this.installedOnly = installedOnly;
        pollEqsRequest = new NE3SGetRequest();
        pollEqsRequest.setObjectSDN("FHXC-1/XEQS-1");
        pollEqsRequest.setUploadType(UploadType.configuration);
    }

    @Override
    protected XCCommandResponse sendCommand() throws PException {
        pollEqsRequest.setConnectionInfo(getConnectionInfo());
        pollEqsRequest.setTarget(getTarget());
        pollEqsRequest.setSoapStack(myComm);
        // With the default 20 attempts and a five-second wait before each, polling sleeps at most
        // 100 seconds in total.
        boolean done = false;
        int theCounter = 0;
        XCCommandResponse theResponse = null;
        // Poll the equipment until all units are found or the attempts run out
        while (!done && theCounter < tryCount) {
            theCounter++;
            try {
                Thread.sleep(5000);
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
     * The first hardwareUnit list that satisfies checkSDNs ends the search with true. A blank
     * response, or a response with no satisfying list, gives false.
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
     * Checks whether every SDN pattern matches a present hardware unit in the given items,
     * skipping units that are not installed when only installed units are wanted.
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
                String theInstallState = theItem.getParameter("unitInstall").getValue();
                // The SDN is a regular expression anchored at both ends, so it must match the
                // entire physicalUnit value.
                emuRegExp = "^" + theSDN + "$";
                Pattern p = Pattern.compile(emuRegExp);
                Matcher m = p.matcher(theUnit);
                if (m.find()) {
                    if (theUnitState.equalsIgnoreCase("Present")) {
                        if (installedOnly) {
                            if (theInstallState.equalsIgnoreCase("notInstalled")) {
                                // The continue moves on to later items for the same SDN, so a
                                // second matching unit that is installed can still satisfy it.
                                continue;
                            }
                        }
                        Logger.getLogger(getClass()).debug("Found one: " + theUnit);

                        // Counts each SDN once, at its first matching item.
                        matchCount++;
                        // Example: with SDNs A and B and installedOnly true, A matching a present
                        // installed unit gives a count of 1. B matching a present unit marked
                        // notInstalled is skipped, so the count stays 1 and the method returns
                        // false unless another item satisfies B.
                        if (matchCount == sdnList.size()) { //All the units are found
                            return true;
                        }
                        break;
                    }
                }
            }
        }
        // An empty sdnList reaches here with 0 == 0 and returns true. Duplicate SDNs each need,
        // and count, their own match.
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
        // Blank responses give null, which checkUnits reads as not done; parse errors are logged
        // and the partly filled file is still returned.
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

    public void stopPolling() {
        // The loop ends after the attempt in progress, since its counter is already at least 1. If
        // this is called before sendCommand, exactly one poll runs.
        tryCount = 1;
    }
}
