/*
 * Powers on cable interfaces for the requested units, then waits until the network element reports
 * every requested unit as present. The constructor builds a RAML update from the SDN list that
 * sets cableInterfacePower to On on the parent XCIU of each recognised XCOU SDN, and it also
 * builds a GET for FHXC-1/XEQS-1. sendCommand copies the connection info, target and stack onto
 * both requests, sends the update once, then polls the GET every five seconds up to twelve times.
 * Each poll response is parsed as RAML and its hardwareUnit lists are matched against the SDN
 * list; if no poll succeeds, a PException is raised.
 */
package com.nokia.em.elm.comm.soap.mwr.commissioning;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.comm.soap.mwr.MWRSetRequest;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class MWRSearchHardwareCommand extends SoapCommand
{
    /**
     * Stays null when the written attachment text is empty, and sendCommand then skips the
     * power-on step entirely.
     */
    MWRSetRequest fbOnRequest = null;
    MWRGetRequest pollEqsRequest = null;

    /**
     * Requested unit SDNs, read both when building the attachment and when checking each poll
     * response.
     */
    List<String> sdnList;
    public MWRSearchHardwareCommand(List<String> sdns)
    {
        super();
        // A larger timeout for this command, which sleeps up to 12 × 5000 ms = 60 s while polling,
        // not counting the round trips.
        myRequestTimeout = 120;

        // Must be assigned before getFlexbusOnAttachment runs below, because that method iterates
        // sdnList.
        this.sdnList = sdns;
        
        //load set-hardware object
        String raml = getFlexbusOnAttachment();
        if(raml.length() > 0) {            
            fbOnRequest = new MWRSetRequest();        
            fbOnRequest.setMessageAttachment(raml);
        }
        
        pollEqsRequest = new MWRGetRequest();
        pollEqsRequest.setObjectSDN("FHXC-1/XEQS-1");        
        pollEqsRequest.setSoapStack(myComm);
    }
    
    @Override
    protected Object sendCommand() throws PException 
    {       
        // Connection info, target and stack are copied onto the sub-requests on every send, so
        // both talk to the element this command is aimed at.
        if (fbOnRequest != null) {
            fbOnRequest.setConnectionInfo(getConnectionInfo());
            fbOnRequest.setTarget(getTarget());
            fbOnRequest.setSoapStack(myComm);
        }

        pollEqsRequest.setConnectionInfo(getConnectionInfo());
        pollEqsRequest.setTarget(getTarget());
        pollEqsRequest.setSoapStack(myComm);
        
        if (fbOnRequest != null) {
            fbOnRequest.send();
            // Only a PException error stops the command; an error of any other type is ignored and
            // polling goes ahead.
            if(fbOnRequest.getError() != null) {
                Throwable error = fbOnRequest.getError();
                if(error instanceof PException) {
                    throw (PException)error;
                }
            }
        }

        //poll until all requested units are reported present
        int attemptCount = 0;
        boolean isPresent = false;            
        // Each poll first waits 5000 ms, so even the first check gives the units time to appear;
        // the loop ends early on the first response that holds all units.
        while(!isPresent && attemptCount < 12) {
            attemptCount++;

            try {
                // An interrupt only cuts this wait short, and the poll then runs at once.
                Thread.sleep(5000);
            } catch (InterruptedException iE) {
            }

            XCCommandResponse response = (XCCommandResponse)pollEqsRequest.send();
            isPresent = checkUnits(response);
        }
        if(!isPresent) {
            throw new PException("Could not locate all the units required for commissioning.\n\n" +
                    "Check that all units are present and that cables are connected.", 2);
        }
        // No result object is returned; success is signalled by returning without an exception.
        return null;
    }
    /**
     * Returns true as soon as any single managed object's hardwareUnit list holds every requested
     * SDN as present. A blank response gives a null RAMLFile here, which counts as not present.
     */
    private boolean checkUnits(XCCommandResponse response) 
    {
        boolean ret = false;

        RAMLFile ramlFile = getRamlFile(response);
        if (ramlFile == null) {
            return ret;
        }

        Iterator items = ramlFile.getCMData().iterator();
        while (items.hasNext()) {
            RAMLCMData cmData = (RAMLCMData)items.next();
            List mos = cmData.getMOs();
            Iterator moIter = mos.iterator();

            while (moIter.hasNext()) {
                RAMLManagedObject mo = (RAMLManagedObject)moIter.next();

                //grab ItemList and check SDNs
                RAMLItemList itemList = (RAMLItemList)mo.getList("hardwareUnit");
                // Managed objects that have no hardwareUnit list are skipped.
                if (itemList == null) {
                    continue;
                }
                // ret is overwritten for each object, so the result from one object is never
                // combined with another's.
                ret = checkSDNs(itemList.getItems());
                //if found, return true
                if(ret) return ret;
            }
        }
        return ret;
    }
    
    /**
     * Counts each SDN of sdnList once, at its first present item. With an empty sdnList the count
     * is 0 == 0, so the result is true.
     */
    private boolean checkSDNs(Vector items) {

        int successCount = 0;
        boolean ret = false;
        String valStr = "";

        Iterator sdnIter = sdnList.iterator();
        while(sdnIter.hasNext()) {
            String sdn = (String)sdnIter.next();
            // The inner loop stops at the first item whose physicalUnit equals sdn ignoring case
            // and whose unitPresence is Present. A matching item that is not Present is passed
            // over, and later items are still checked.
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                RAMLItem item = (RAMLItem)iter.next();
                valStr = item.getParameter("physicalUnit").getValue();
                String presenceStr = item.getParameter("unitPresence").getValue();
                if(valStr.compareToIgnoreCase(sdn) == 0) {
                    //found it
                    if(presenceStr.compareToIgnoreCase("Present") == 0) {
                        successCount++;
                        break;
                    }
                }
            }
        }
        // Example: with two SDNs where only the first has a Present item, successCount is 1, 1 !=
        // 2, and the result is false.
        if(successCount == sdnList.size()) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Returns null for blank response text. On a parse exception the error is logged and the
     * partly read RAMLFile is still returned rather than null.
     */
    private RAMLFile getRamlFile(XCCommandResponse response) {
        RAMLFile ramlFile = null;
        if(!StringUtils.isBlank(response.getResponse())) {
            
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getResponse().getBytes());
            
            ramlFile = new RAMLFile();
            try {
                ramlFile.readFrom(bais);
            } catch (SAXException e) {
                Logger.getLogger(this.getClass()).error("SAX error", e);
            } catch (IOException e) {
                Logger.getLogger(this.getClass()).error("IO error", e);
            } catch (Exception e) {
                Logger.getLogger(this.getClass()).error("Exception", e);
            }
        }
        return ramlFile;
    }
    @Override
    protected void sendCancelCommand() {
    }
    
    /**
     * Builds a RAML 2.0 document with one XCIU update for each SDN that matches one of the two
     * listed XCOU units; SDNs of any other form add nothing. Example: FHXC-1/XCIU-3/XCOU-1 yields
     * an update of FHXC-1/XCIU-3 with cableInterfacePower On.
     */
    private String getFlexbusOnAttachment() {
        RAMLFile ramlFile = new RAMLFile();
        ramlFile.setVersion(2.0);
        RAMLCMData cmData = ramlFile.createCMData();

        Iterator sdnIter = sdnList.iterator();
        while(sdnIter.hasNext()) {
            String sdn = (String)sdnIter.next();
             //interface ON
             String newSdn = "";
             if(sdn.compareToIgnoreCase("FHXC-1/XCIU-1/XCOU-1") == 0) {
                newSdn = "FHXC-1/XCIU-1";
             } else if(sdn.compareToIgnoreCase("FHXC-1/XCIU-3/XCOU-1") == 0) {
                 newSdn = "FHXC-1/XCIU-3";
             }
             // A duplicate SDN in the list adds the same update a second time.
             if(newSdn.length() > 0) {
                 RAMLManagedObject mo = new RAMLManagedObject(newSdn, "XCIU", null);
                 mo.setParameter(new RAMLParameter("cableInterfacePower", "On"));
                 mo.setDistName(newSdn);
                 mo.setOperation("update");
                 mo.setMOClass("XCIU");
                 cmData.addMO(mo);
             }
        }
        
        //write to stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream(100);
        // Write errors are logged, and whatever text was written before the error is still
        // returned.
        try {
            ramlFile.writeTo(baos);
        } catch (IOException e) {
            Logger.getLogger(this.getClass()).error("IO exception", e);
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Exception", e);
        }
        return baos.toString();
    }

    @Override
    protected void remapManagedObjects() {
    }

}
