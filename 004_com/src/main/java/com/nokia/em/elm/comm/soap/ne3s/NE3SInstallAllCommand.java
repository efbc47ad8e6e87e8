/*
 * Brings the install state of every hardware unit under the XEQS object in line with whether the
 * unit is physically present. sendCommand first sends a configuration get request for the fixed
 * XEQS distinguished name and passes the returned RAML to parseInstalls. It then records the
 * generated RAML in the communication log and sends it as the attachment of a set request.
 * parseInstalls adds an update item for each unit whose state has to change, and it checks the
 * blocked list given to the constructor. An error from either request stops the command before
 * anything more is sent.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of InstallAll command for NE3S. This command issues a getRequest to read the current state of all the DUs,
 * creates a modification RAML message to install all the boards and sends them via a setRequest.
 *
 *
 */
public class NE3SInstallAllCommand extends SoapCommandWithAttachment {

    /** List of the SDNs that should not be targeted. */
    private List<String> blockedUnits = null;

    /** XEQS message constants. */
    public static String XEQS_NAME = "XEQS";
    /**
     * Distinguished name that the get request reads and that the update reuses as its managed
     * object name, so both refer to the same XEQS instance.
     */
    public static String XEQS_NAME_SDN = "FHXC-1/XEQS-1";
    public static String XEQS_NAME_PHYSICAL_UNIT = "physicalUnit";
    public static String XEQS_NAME_UNIT_PRESENCE = "unitPresence";
    public static String XEQS_NAME_UNIT_INSTALL = "unitInstall";
    public static String XEQS_NAME_HW_LIST = "hardwareUnit";
    /**
     * Presence and install values from the network element are compared with these constants
     * ignoring case, so "present" and "PRESENT" both match.
     */
    public static String XEQS_VALUE_INSTALLED = "installed";
    public static String XEQS_VALUE_NOT_INSTALLED = "notInstalled";
    public static String XEQS_VALUE_PRESENT = "Present";


    /**
     * Constructor from the interface of the the InstallALL commmand is expected to get.
     *
     * @param blockedIdentifiers    This list contains SDNs which are not targeted, but should be left alone.
     */
    public NE3SInstallAllCommand(List<String> blockedIdentifiers) {
        super();
        // The list is only consulted when a unit would be uninstalled. It must not be null if the
        // hardware list has items, because contains is called on it for every item.
        blockedUnits = blockedIdentifiers;
    }

    @Override
    protected Object sendCommand() throws PException {
        NE3SXCCommandResponse response = null;
        Throwable error = null;
        String installMessage = null;

        NE3SGetRequest noconfRequest = new NE3SGetRequest();
        noconfRequest.setUploadType(UploadType.configuration);
        noconfRequest.setObjectSDN(NE3SInstallAllCommand.XEQS_NAME_SDN);
        noconfRequest.setConnectionInfo(myInfo);
        noconfRequest.setTarget(this.getTarget());
        noconfRequest.setSoapStack(this.myComm);
        response = (NE3SXCCommandResponse) noconfRequest.send();
        error = noconfRequest.getError();
        // Any error stops the command. A PException is rethrown as is; any other error is logged
        // and reported as a PException.
        if (error != null) {
            Logger.getLogger(this.getClass()).error(error.getMessage());
            if (error instanceof PException) {
                throw (PException) error;
            }
            throw new PException("Could not get all required information from network element", 2);
        }
        // The update is built only after a successful read, so it reflects the state just fetched.
        installMessage = parseInstalls(response.getResponse());
        this.insertResponseIntoCommLog(installMessage);

        NE3SSetRequest sendSetRequest = new NE3SSetRequest();
        sendSetRequest.setContentType(getContentType());
        sendSetRequest.setMessageAttachment(installMessage);
        sendSetRequest.setConnectionInfo(myInfo);
        sendSetRequest.setTarget(this.getTarget());
        sendSetRequest.setSoapStack(this.myComm);
        response = (NE3SXCCommandResponse) sendSetRequest.send();
        error = sendSetRequest.getError();
        if (error != null) {
            Logger.getLogger(this.getClass()).error(error.getMessage());
            if (error instanceof PException) {
                throw (PException) error;
            }
            throw new PException("Could not set unit install states on network element", 2);
        }
        // No response object is returned even on success, so callers learn of failure only through
        // the thrown PException.
        return null;
    }

    @Override
    protected void sendCancelCommand() {
        // Not possible, do nothing
    }

    @Override
    protected void buildMessageAttachment() {
        // Not used
    }
    
    protected String parseInstalls(String configuration) throws PException {                        
        RAMLFile file = null;
        RAMLItem item = null;
        RAMLItemList list = null;
        RAMLItemList newlist = null;
        RAMLManagedObject inputMo = null;
        RAMLManagedObject outputMo = null;
        RAMLCMData outputData = null;
        String sdn = null;
        boolean present = false;
        boolean installed = false;
        boolean blocked = false;
        
        // A null result means the configuration string could not be parsed into RAML. This is
        // reported with the same message as a failed get request.
        file = RamlUtils.getRamlFile(configuration);
        if (file == null) {
            Logger.getLogger(this.getClass()).error("Could not parse XEQS response");
            throw new PException("Could not get all required information from network element", 2);
        }

        // The output file is built apart from the input, so only units that get an item below
        // appear in the set request.
        RAMLFile modFile = new RAMLFile();
        modFile.setVersion(2.0);
        outputData = modFile.createCMData();

        inputMo = RamlUtils.getFirstManagedObjectByClass(file, XEQS_NAME);

        // Without an XEQS managed object no output object is created, and the written file carries
        // only an empty CM data block.
        if (inputMo != null) {
            list = (RAMLItemList) inputMo.getList(XEQS_NAME_HW_LIST);
            // An XEQS object that lacks the hardware list is treated as an unreadable response.
            if (list == null) {
                Logger.getLogger(this.getClass()).error("Could not parse XEQS response");
                throw new PException("Could not get all required information from network element", 2);
            }
            outputMo = new RAMLManagedObject(XEQS_NAME_SDN, XEQS_NAME, outputData);
            outputMo.setAttribute("version", "1.0");
            outputMo.setAttribute("operation", "update");

            newlist = new RAMLItemList();
            newlist.setName(XEQS_NAME_HW_LIST);

            for (RAMLItem i : list.getItems()) {
                sdn = (i.getParameter(XEQS_NAME_PHYSICAL_UNIT)).getValue();
                present = i.getParameter(XEQS_NAME_UNIT_PRESENCE).getValue().equalsIgnoreCase(XEQS_VALUE_PRESENT);
                installed = i.getParameter(XEQS_NAME_UNIT_INSTALL).getValue().equalsIgnoreCase(XEQS_VALUE_INSTALLED);
                // The blocked flag is computed for every unit but only the uninstall branch reads
                // it. A blocked unit that is present and not installed is therefore still
                // installed.
                blocked = blockedUnits.contains(sdn);

                // Example: presence "Present" with install "notInstalled" gives an item setting
                // "installed". An unblocked unit that is not present but "installed" gives an item
                // setting "notInstalled". A unit whose two values already agree produces no item.
                if (present && !installed) { // Board present but not installed: install it
                    item = new RAMLItem();
                    item.addParameter(new RAMLParameter(XEQS_NAME_PHYSICAL_UNIT, sdn));
                    item.addParameter(new RAMLParameter(XEQS_NAME_UNIT_INSTALL, XEQS_VALUE_INSTALLED));
                    newlist.add(item);
                }  else  if (installed && !present && !blocked) { // Installed but board not present: uninstall it
                    item = new RAMLItem();
                    item.addParameter(new RAMLParameter(XEQS_NAME_PHYSICAL_UNIT, sdn));
                    item.addParameter(new RAMLParameter(XEQS_NAME_UNIT_INSTALL, XEQS_VALUE_NOT_INSTALLED));
                    newlist.add(item);
                }
            }
            // The list is added even when it is empty, so the output object always exists once
            // XEQS was found.
            outputMo.addList(newlist);
        }

        ByteArrayOutputStream str = new ByteArrayOutputStream();
        try {
            // Write failures are only logged. The method then returns whatever bytes were written,
            // which may be empty or partial, and sendCommand still sends that text.
            modFile.writeTo(str);
        } catch (IOException ioe) {
            Logger.getLogger(this.getClass()).error("IOException", ioe);
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Exception", e);
        }

        // toString decodes the bytes with the platform default charset.
        return str.toString();
    }       

    @Override
    protected void remapManagedObjects() {
    }
}
