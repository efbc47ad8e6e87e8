package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link FileHandler} for the Ariel tech. It is
 * responsible for reading/writing from/into Ariel managed objects attributes
 * and operating the data exchange with corresponding model object attributes.
 */
public class ArielFileHandler implements FileHandler {
    private ArielModelRootImpl myRoot;

    private HwModelGroupImpl myHwModelGroup;

    private DcnModelGroupImpl myDcnModelGroup;

    private SecurityModelGroupImpl mySecurityModelGroup;

    private CesModelGroupImpl myCesModelGroup;

    private static HashMap<String, PhbEntry.PerHopBehaviour> myPhbValueScfToModelMap = new HashMap<>(
            5);

    private static HashMap<String, TrafficTypeEntry.TrafficType> myTrafficTypeValueScfToModelMap = new HashMap<>(
            17);

    /**
     * This flag is set to true on every rejected value. No method shown here sets it back to
     * false.
     */
    private boolean myContentIncorrectFlag = false;

    private Logger myLogger;

    /**
     * Instance of the Validation Context attribute
     */
    private ValidationContext myContext;

    private void readCespw(RAMLManagedObject parsedManagedObject) {
        if (parsedManagedObject.getMOClass().equals("CESPW")
                && isOperationAttributeCorrect(parsedManagedObject)) {
            CesPseudowireImpl cesPwModel;
            // Get the relDN from the MO
            String sRelDN = parsedManagedObject.getDistName();
            // Get String lmoid of the MO.
            String sLmoId = convertRelativeDNtoLMOID(sRelDN);
            // Get String lmoid from the parent of the MO.
            String sParentLmoID = convertRelativeDNtoLMOID(sRelDN.substring(0,
                    sRelDN.lastIndexOf("/")));

            // The parent tunnel is looked up in the root by its LMOID. Its CESPWT managed object
            // must therefore be read before any of its CESPW children, or the cast and
            // createCesPseudowire call have no tunnel to work on.
            CesPseudowireTunnelImpl cesPwTunnel = (CesPseudowireTunnelImpl) myRoot
                    .getObject(sParentLmoID);
            cesPwModel = (CesPseudowireImpl) cesPwTunnel.createCesPseudowire();

            // Get the cesPwId from lmoId
            int cesPwId = RamlUtilities.getLastIdFromLocalMOID(parsedManagedObject
                    .getDistName());
            // When the id is rejected, the pseudowire is still created, registered in the root and
            // filled by the child readers below. It simply has no id and no PDH link set.
            if (validateCesPwIdAgainstBoardType(cesPwId, parsedManagedObject)) {
                cesPwModel.setCesPwId(cesPwId);

                // Link the PDH interface with the same id as the pseudowire
                PdhInterface piModel = (PdhInterface) myHwModelGroup.findInterface(
                        1, 1, cesPwId);
                if (piModel != null) {
                    // The pseudowire is linked to the PDH interface through that interface's
                    // object id. If no interface matches the id, no link is set and no error is
                    // reported.
                    cesPwModel.setActivePdhIfImpl(((ModelObjectImpl) piModel).getObjectId());
                }
            }
            cesPwModel.clearCopyFlag();
            cesPwModel.setObjectId(sLmoId);
            myRoot.addObject(cesPwModel);

            // Call readers associated to the CESPW MO child classes.
            readCesPwAdministrativeState(parsedManagedObject, cesPwModel);
            readCesPwDscp(parsedManagedObject, cesPwModel);
            readCesPwFramesNumber(parsedManagedObject, cesPwModel);
            readCesPwJitterBufferSize(parsedManagedObject, cesPwModel);
            readCesPwPayloadTimeslots(parsedManagedObject, cesPwModel);
            readCesPwRemoteUdpPort(parsedManagedObject, cesPwModel);
        }

    }

    private boolean validateCesPwIdAgainstBoardType(int cesPwId,
            RAMLManagedObject parsedManagedObject) {
        // FTIB (16) / FIIB (20)
        if ((((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType() == 16 || ((Unit) myHwModelGroup
                .getUnits().get(0)).getConfiguredType() == 20)
                && cesPwId > 4) {
            // Each rejection records a validation entry, logs the error and sets the
            // content-incorrect flag, so all three report the same failure.
            myContext
                    .addRaw("Pseudowire id exceeds the range in the FTIB/FIIB transport submodule.",
                            parsedManagedObject.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
            this.myLogger
                    .error("Pseudowire id exceeds the range (1..4) in the FTIB/FIIB transport submodule.");
            myContentIncorrectFlag = true;
            return false;
        // FTLB (18) / FILB (21)
        } else if ((((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType() == 18 || ((Unit) myHwModelGroup
                .getUnits().get(0)).getConfiguredType() == 21)
                && cesPwId > 4) {
            myContext
                    .addRaw("Pseudowire id exceeds the range in the FTLB/FILB transport submodule.",
                            parsedManagedObject.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
            this.myLogger
                    .error("Pseudowire id exceeds the range (1..4) in the FTLB/FILB transport submodule.");
            myContentIncorrectFlag = true;
            return false;
        // FTFB (19) / FSIB (22)
        } else if ((((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType() == 19 || ((Unit) myHwModelGroup
                .getUnits().get(0)).getConfiguredType() == 22)
                && cesPwId > 16) {
            myContext
                    .addRaw("Pseudowire id exceeds the range in the FTFB/FSIB transport submodule.",
                            parsedManagedObject.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
            this.myLogger
                    .error("Pseudowire id exceeds the range (1..16) in the FTFB/FSIB transport submodule.");
            myContentIncorrectFlag = true;
            return false;
        }
        return true;
    }

    private void readCesPwRemoteUdpPort(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("remoteUDPPort");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // Only ports 49152..65535 are accepted. A non-numeric value makes parseInt throw,
                // and it is handled in the same catch as an out-of-range value.
                if (intValue >= 49152 && intValue <= 65535) {
                    cesPwModel.setRemoteUdpPortImpl(intValue);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW remoteUDPPort");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error(
                        "Range validation failed for parsing CESPW parameter remoteUDPPort", ex);
            }
        }
    }

    private void readCesPwPayloadTimeslots(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLList param = parsedManagedObject.getList("payloadTimeslots");
        if (null != param && param.size() > 0) {
            RAMLParameterList rParamList = (RAMLParameterList) param;
            try {
                int length = rParamList.getParameters().size();
                // A valid list holds 1 to 31 timeslot entries, so a 32-entry list is rejected. The
                // T1 check below narrows this to 24.
                if (length >= 1 && length <= 31) {
                    // interface type 2 is T1, which has only 24 timeslots
                    if (length > 24 && this.findIfaceType() == 2) {
                        // The validation entry is added before the exception is thrown. The catch
                        // below then also sets the flag, so a T1 overflow is reported both ways.
                        myContext
                                .addRaw("payloadTimeslots",
                                        "Payload timeslots of TDM frame exceeds the range for T1 interface.",
                                        parsedManagedObject.getDistName(),
                                        ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        throw new Exception(
                                "Range validation failed for CESPW payloadTimeslots");
                    }

                    int arrayPos = 0;
                    // The array has exactly one slot per list entry, in list order. No range or
                    // duplicate check is applied to the numbers themselves.
                    int[] tabInts = new int[length];
                    StringBuffer sb = null;
                    Iterator<RAMLParameter> iter = (Iterator<RAMLParameter>) (rParamList
                            .getParameters()).iterator();

                    while (iter.hasNext()) {
                        // drop the two-character prefix before the timeslot number
                        sb = new StringBuffer(iter.next().getValue());
                        // Removes exactly the first two characters, so a value "xx7" becomes "7".
                        // A value shorter than two characters becomes empty, parseInt then throws,
                        // and no timeslots are stored for this pseudowire.
                        sb.replace(0, 2, "");
                        tabInts[arrayPos] = Integer.parseInt(sb.toString());
                        arrayPos++;
                    }
                    cesPwModel.setPayloadTimeslotsImpl(tabInts);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW payloadTimeslots");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error(
                        "Range validation failed for parsing CESPW parameter payloadTimeslots", ex);
            }
        }
    }

    private void readCesPwJitterBufferSize(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("jitterBufferSize");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // The jitter buffer size must be within 125..64000. A value outside that range
                // leaves the model's previous value unchanged.
                if (intValue >= 125 && intValue <= 64000) {
                    cesPwModel.setJitterBufferSizeImpl(intValue);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW jitterBufferSize");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error(
                        "Range validation failed for parsing CESPW parameter jitterBufferSize", ex);
            }
        }
    }

    private void readCesPwFramesNumber(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("framesNumber");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // The number of frames must be within 1..32.
                if (intValue >= 1 && intValue <= 32) {
                    cesPwModel.setFramesNumberImpl(intValue);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW framesNumber");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Range validation failed for parsing CESPW parameter framesNumber",
                        ex);
            }
        }
    }

    private void readCesPwDscp(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("dscp");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // DSCP is a six-bit field, so only values 0..63 are accepted.
                if (intValue >= 0 && intValue <= 63) {
                    cesPwModel.setDscpImpl(intValue);
                } else {
                    throw new Exception("Range validation failed for CESPW dscp");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Range validation failed for parsing CESPW parameter dscp", ex);
            }
        }
    }

    private void readCesPwAdministrativeState(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("administrativeState");
        if (null != param) {
            try {
                // Any value other than "locked" or "unlocked" is ignored without setting the flag,
                // and the model state is left as it was.
                if ("locked".equals(param.getValue())) {
                    cesPwModel.setAdministrativeStateImpl(false);
                } else if ("unlocked".equals(param.getValue())) {
                    cesPwModel.setAdministrativeStateImpl(true);
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Unsupported integer parameter value for administratirveState", ex);
            }
        }
    }

    private void readCespwt(RAMLManagedObject parsedManagedObject) {
        if (parsedManagedObject.getMOClass().equals("CESPWT")
                && isOperationAttributeCorrect(parsedManagedObject)) {
            CesPseudowireTunnelImpl cesPwTunnelModel = (CesPseudowireTunnelImpl) myCesModelGroup
                    .getCesInterface().createPseudowireTunnel();
            cesPwTunnelModel.clearCopyFlag();
            // The tunnel's object id is derived from the managed object's own DN, which is the id
            // the CESPW reader later looks up as the parent.
            cesPwTunnelModel.setObjectId(convertRelativeDNtoLMOID(parsedManagedObject
                    .getDistName()));
            myRoot.addObject(cesPwTunnelModel);

            readCesPwtDestIpAddress(parsedManagedObject, cesPwTunnelModel);
        }
    }

    private void readCesPwtDestIpAddress(RAMLManagedObject parsedManagedObject,
            CesPseudowireTunnelImpl cesPwTunnelModel) {
        RAMLParameter param = parsedManagedObject.getParameter("destIpAddress");
        if (null != param) {
            try {
                validateIpAddress(param.getValue(), "destIpAddress",
                        parsedManagedObject.getDistName());
                cesPwTunnelModel.setDestIpAddressImpl(Helper.getIpAddressFromString(param
                        .getValue()));
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Unsupported string parameter value for destIpAddress", ex);
            }
        }

    }

    /**
     * Writes the certificate manager of the security model group as a CERTH
     * managed object
     *
     * @param data
     *            the RAML data the managed object is created in
     */

    private void writeCERTH(RAMLCMData data) {
        CertificateManagerImpl certHManagerModel = (CertificateManagerImpl) mySecurityModelGroup
                .getCertificateManager();
        if (certHManagerModel != null) {
            RAMLManagedObject mo = new RAMLManagedObject(
                    convertLMOIDtoRelativeDN((String) certHManagerModel.getObjectId()), "CERTH",
                    "update", data);

            // The CMP port is written only together with a non-empty CMP address. A port set
            // without an address is not exported.
            if (!certHManagerModel.getCmpServerAddress().isEmpty()) {
                mo.setParameter(new RAMLParameter("cmpServerIpAddress",
                        certHManagerModel.getCmpServerAddress().getAddress()));
                mo.setParameter(new RAMLParameter("cmpServerPort", String
                        .valueOf(certHManagerModel.getCmpServerPort())));
            }
            // The same pairing applies to the repository server: no address means no port is
            // written either.
            if (!certHManagerModel.getCertRepServerAddress().isEmpty()) {
                mo.setParameter(new RAMLParameter("crServerIpAddress",
                        certHManagerModel.getCertRepServerAddress().getAddress()));
                mo.setParameter(new RAMLParameter("crServerPort", String
                        .valueOf(certHManagerModel.getCertRepServerPort())));
            }
        }
    }

    /**
     * Reads a RAMLManagedObject to reflect its value into PP/Security model
     * group
     *
     * @param parsedManagedObject
     *            reference to the raml CERTH
     */
    private void readCERTH(RAMLManagedObject parsedManagedObject) {
        // Filter the role of the managed object to read
        if (parsedManagedObject.getMOClass().equals("CERTH")
                && isOperationAttributeCorrect(parsedManagedObject)) {
            CertificateManagerImpl certHManagerModel = (CertificateManagerImpl) mySecurityModelGroup
                    .getCertificateManager();

            // When no certificate manager exists yet, one is created with an object id and default
            // values before any parameter is read. Parameters missing from the managed object then
            // keep those defaults.
            if (certHManagerModel == null) {
                certHManagerModel = new CertificateManagerImpl(null, mySecurityModelGroup);
                certHManagerModel.clearCopyFlag();
                mySecurityModelGroup.getDataMapper().createObjectId(certHManagerModel);
                mySecurityModelGroup.setCertificateManager(certHManagerModel);
                // Set default values
                mySecurityModelGroup.getDataMapper().setDefaultValues(certHManagerModel);
            }
            // Each parameter is read in its own try block, so a bad value for one parameter does
            // not stop the others from being read.
            try { // CMP server address Paremeters Handling
                  // Read cmpServerIpAddress attribute (CMP IP address)
                RAMLParameter param = parsedManagedObject.getParameter("cmpServerIpAddress");
                if (null != param) {
                    String valueString = param.getValue();
                    validateIpAddress(valueString, "cmpServerIpAddress",
                            parsedManagedObject.getDistName());
                    // Write value into CMP Server IP Address
                    if (!valueString.equals("") && !valueString.equals("0.0.0.0"))
                        certHManagerModel.setCmpServerAddressImpl(new IpAddress(valueString));
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CMP Address parsing failed for CERTH manager. ", ex);
            }

            try {
                // Read cmpServerPort attribute (CMP port)
                RAMLParameter param = parsedManagedObject.getParameter("cmpServerPort");
                if (null != param) {

                    int port = Integer.parseInt(param.getValue());
                    // A server port must be within 1..65535. Port 0 is rejected.
                    if (port >= 1 && port <= 65535) {
                        // Write value into CMP server port
                        certHManagerModel.setCmpServerPortImpl(port);
                    } else {
                        throw new Exception("cmpServerPort range validation failed");
                    }
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CMP port parsing failed for CERTH manager. ", ex);
            }

            try { // Certificate repository server address Paremeters Handling
                  // Read crServerIpAddress attribute (CR IP address)
                RAMLParameter param = parsedManagedObject.getParameter("crServerIpAddress");
                if (null != param) {
                    String valueString = param.getValue();
                    validateIpAddress(valueString, "crServerIpAddress",
                            parsedManagedObject.getDistName());
                    // Write value into certificate repository IP Address
                    if (!valueString.equals("") && !valueString.equals("0.0.0.0"))
                        certHManagerModel.setCertRepServerAddressImpl(new IpAddress(valueString));
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CR Address parsing failed for CERTH manager. ", ex);
            }

            try {
                // Read crServerPort attribute (CR port)
                RAMLParameter param = parsedManagedObject.getParameter("crServerPort");
                if (null != param) {
                    int port = Integer.parseInt(param.getValue());
                    if (port >= 1 && port <= 65535) {
                        // Write value into certificate repository port
                        certHManagerModel.setCertRepServerPortImpl(port);
                    } else {
                        throw new Exception("crServerPort range validation failed");
                    }
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CR port parsing failed for CERTH manager. ", ex);
            }

        }
    }

    /**
     * Reads a RAMLManagedObject to reflect its value into PP/DCN model group
     *
     * @param managedObject
     *            reference to the raml QOS
     */
    private void readQoS(RAMLManagedObject managedObject) {

        if (managedObject.getMOClass().equals("QOS")
                && isOperationAttributeCorrect(managedObject)) {

            try {
                QualityOfServiceImpl qosModel = (QualityOfServiceImpl) myDcnModelGroup.getIpNe()
                        .getQualityOfService();

                // When the QOS object is first created, it is linked to the IP NE in both
                // directions, given default values and added to the root. An existing QOS object
                // is reused without being added again.
                if (qosModel == null) {
                    qosModel = new QualityOfServiceImpl(null, myDcnModelGroup);
                    qosModel.clearCopyFlag();
                    myDcnModelGroup.getDataMapper().createObjectId(qosModel);
                    // Set the qos model to the ipne object
                    ((IpNeImpl) myDcnModelGroup.getIpNe()).setQualityOfServiceImpl(qosModel);
                    qosModel.setIpNe((IpNeImpl) myDcnModelGroup.getIpNe());
                    // Set default values
                    myDcnModelGroup.getDataMapper().setDefaultValues(qosModel);
                    myRoot.addObject(qosModel);
                }

                // Read all the children of the PhbEntry
                readPhbEntries(managedObject, qosModel);
                // Read all the children of the TrafficTypeEntry
                readTrafficTypeEntries(managedObject, qosModel);
            } catch (Exception ex) {
                // Couldn't read qos object.
                myContentIncorrectFlag = true;
                this.myLogger.error("PHB or TrafficType parsing failed for QOS. ", ex);
            }
        }
    }

    /**
     * Reads all the qos children " perHopBehaviourWeightList" into PP/DCN model
     * group
     *
     * @param managedObject
     *            reference to the raml QOS
     */
    private void readPhbEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qosModel) {

        // Initialize the new PhbEntries List
        Map<PhbEntry.PerHopBehaviour, PhbEntry> oNewPhbEntries = new HashMap<>(
                qosModel.getPhbEntries());
        // Read the list for PhbEntries
        RAMLList param = managedObject.getList("perHopBehaviourWeightList");

        if (param != null && param instanceof RAMLItemList) {

            // Loop on every entry in list
            for (RAMLItem currentItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) param).getItems()) {

                PhbEntry.PerHopBehaviour phbModel;
                int weight = 0;

                // Loop on every parameter in item
                for (RAMLParameter currentParam : (Vector<RAMLParameter>) (Vector) currentItem
                        .getParameters()) {

                    // One item may carry several parameters, and each is checked on its own. The
                    // parameter name selects the PHB and its value gives the weight, which must be
                    // within 1..10000.
                    phbModel = myPhbValueScfToModelMap.get(currentParam.getName());
                    // A non-numeric weight throws here and aborts the whole PHB list, so
                    // setPhbEntriesImpl is not reached.
                    weight = Integer.parseInt(currentParam.getValue());

                    if (null == phbModel || weight < 1 || weight > 10000
                            || oNewPhbEntries.get(phbModel) == null) {

                        myContentIncorrectFlag = true;
                        this.myLogger.error("perHopBehaviourWeightList parsing failed for QOS. ");
                    } else {
                        // add the new phbEntryModel to the list
                        PhbEntry oNewPhbEntry = new PhbEntry(phbModel, 0, weight);
                        oNewPhbEntries.put(oNewPhbEntry.getPhb(), oNewPhbEntry);
                    }
                }
            }
        }
        // Write the new list to PhbEntries
        qosModel.setPhbEntriesImpl(oNewPhbEntries);
    }

    /**
     * Reads all the qos children " trafficTypesMap " into PP/DCN model group
     *
     * @param managedObject
     *            reference to the raml QoS
     */
    private void readTrafficTypeEntries(RAMLManagedObject managedObject,
            QualityOfServiceImpl qosModel) throws Exception {

        // Initialize the new TrafficTypeEntries List
        Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> oNewTrafficTypeEntries = new HashMap<>(
                qosModel.getTrafficTypeEntries());
        // Read the list for trafficTypesList
        RAMLList param = managedObject.getList("trafficTypesMap");

        // When the list is absent or not an item list, the method returns early. The existing
        // traffic-type entries stay untouched and the PHB-to-VLAN-priority check is skipped.
        if (param == null || !(param instanceof RAMLItemList)) {
            return;
        }

        // Loop on every entry in list
        for (RAMLItem currentItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) param).getItems()) {

            TrafficTypeEntry.TrafficType trafficTypeModel;
            PhbEntry.PerHopBehaviour phbModel;
            int mask = 0;

            // A missing dscpList is parsed as an empty string. A null result from parsing counts
            // as invalid input.
            String dscpListasString = "" ;
            // dscpList parameter can be empty
            if (currentItem.getParameter("dscpList") != null) {
                dscpListasString = currentItem.getParameter("dscpList").getValue();
            }
            List<Integer> oDscpList = parseDscpList(dscpListasString);

            // The pHB, trafficType and vlanPrio parameters are required. If any of them is absent,
            // the resulting NullPointerException aborts the whole list.
            String phbString = currentItem.getParameter("pHB").getValue();
            // map the RAML value to the model PHB
            phbModel = myPhbValueScfToModelMap.get(phbString);

            // map the RAML value to the model traffic type
            String trafficTypeAsString = currentItem.getParameter("trafficType").getValue();
            trafficTypeModel = myTrafficTypeValueScfToModelMap.get(trafficTypeAsString);

            int vLANpriority = Integer.parseInt(currentItem.getParameter("vlanPrio").getValue());
            // Range check, vlanprio can be 0
            if (null == oDscpList || null == phbModel || null == trafficTypeModel
                    || vLANpriority < 0 || vLANpriority > 7
                    || oNewTrafficTypeEntries.get(trafficTypeModel) == null) {
                myContentIncorrectFlag = true;
                this.myLogger.error("trafficTypesMap parsing failed for QOS. ");
            } else {
                // The stored entry uses the PHB returned by this call, which is not necessarily
                // the one read from the file.
                PhbEntry.PerHopBehaviour phbModelNew = validateQosTraffictypePHBParameterForSG1_SG6(
                        phbModel, trafficTypeModel);
                // add the new TrafficTypeModel to the list
                TrafficTypeEntry oNewTrafficTypeEntry = new TrafficTypeEntry(trafficTypeModel,phbModelNew, oDscpList,
                        mask, vLANpriority);
                oNewTrafficTypeEntries.put(oNewTrafficTypeEntry.getTrafficType(),
                        oNewTrafficTypeEntry);
                // The SG6 DSCP check runs after the entry is stored. A failing list is reported
                // but still kept in the model.
                validateSG6_DscpList(oDscpList, trafficTypeModel);
            }
        }// End for
        // This check runs once over the complete map, after every item has been merged.
        validatePHBtoVLANPriorityMapping(oNewTrafficTypeEntries);

        // Write the TrafficTypeList to QuOS
        qosModel.setTrafficTypeEntries(oNewTrafficTypeEntries);
    }

    /**
     * @param managedObject
     *            reference to the operation BfdTimer
     * @throws NumberFormatException
     */
    private void readBfdTimerParameters(RAMLManagedObject managedObject, BfdImpl bfdModel)
            throws NumberFormatException {

        // Read the list for bfdTimer parameters
        RAMLList bfdTimerList = managedObject.getList("bfdTimer");
        // Every item in the list is applied in order, so when several items set the same timer,
        // the last valid value wins.
        if (bfdTimerList != null && bfdTimerList instanceof RAMLItemList) {
            // Loop on every entry in list
            for (RAMLItem currentItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) bfdTimerList).getItems()) {

                RAMLParameter desiredMinTxIntvl = currentItem.getParameter("desiredMinTxIntvl");
                if (desiredMinTxIntvl != null) {
                    int value = desiredMinTxIntvl.getValueAsInt();
                    // Range check
                    if (((value >= 500) && (value <= 5000)) && ((value % 500) == 0)) {
                        bfdModel.setDesiredMinTxIntervalImpl(Integer.parseInt(desiredMinTxIntvl
                                .getValue()));
                    } else {
                        myContentIncorrectFlag = true;
                        this.myLogger.error("invalid value for BFD desiredMinTxIntvl!");
                    }
                }

                RAMLParameter requiredMinRxIntvl = currentItem.getParameter("requiredMinRxIntvl");
                if (requiredMinRxIntvl != null) {
                    // Range check
                    int value = requiredMinRxIntvl.getValueAsInt();
                    // The receive interval follows the same rule as the transmit interval: a
                    // multiple of 500 from 500 to 5000.
                    if (((value >= 500) && (value <= 5000)) && ((value % 500) == 0)) {
                        bfdModel.setRequiredMinRxIntervalImpl(Integer.parseInt(requiredMinRxIntvl
                                .getValue()));
                    } else {
                        myContentIncorrectFlag = true;
                        this.myLogger.error("invalid value for BFD requiredMinRxIntvl!");
                    }
                }

                RAMLParameter bfdDetectMultParameter = currentItem.getParameter("bfdDetectMult");
                if (bfdDetectMultParameter != null) {
                    int value = bfdDetectMultParameter.getValueAsInt();
                    // Range check
                    if ((value >= 2) && (value <= 10)) {
                        bfdModel.setDetectionMultiplierImpl(Integer.parseInt(bfdDetectMultParameter
                                .getValue()));
                    } else {
                        myContentIncorrectFlag = true;
                        this.myLogger.error("invalid value for BFD bfdDetectMult!");
                    }

                }
            }
        }
    }

    private void validateSG6_DscpList(List<Integer> oDscpList, TrafficTypeEntry.TrafficType trafficTypeModel) {

        // The zero-DSCP rule applies only to SG6 and is skipped in ATM-over-Ethernet transport
        // mode.
        if (IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode()
                || trafficTypeModel != TrafficTypeEntry.TrafficType.SG6) {
            return;
        }
        // check if SG6_dscplist contains 0
        boolean bContainsZero = false;
        // An empty SG6 DSCP list contains no 0 and is therefore reported.
        for (Integer oDscp : oDscpList) {
            if (0 == oDscp.intValue()) {
                bContainsZero = true;
                break;
            }
        }

        if (!bContainsZero) {
            // The error is recorded against the fixed QOS location string, not against the
            // distinguished name of the parsed managed object.
            myContext.add("dscpList", "The DSCP setting for the SG6 Traffic type must include value 0.",
                    "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
            myContentIncorrectFlag = true;
            this.myLogger.error("Traffic Type SG6/BE does not contain fixed DSCP value 0.");
        }
    }

}
