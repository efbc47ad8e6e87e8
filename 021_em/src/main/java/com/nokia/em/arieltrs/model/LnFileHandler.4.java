package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Maps parsed RAML configuration MOs into the model groups. Problems are either thrown, recorded
 * in the validation context, or only logged with myContentIncorrectFlag set.
 */
public class LnFileHandler implements FileHandler
{
    /**
     * RAML mo version of the file.
     */
    private String myRamlMoVersion = "";

   
    /**
     * ArielModel root.
     */
    private ArielModelRootImpl myRoot;
    
    /**
     * Pointer to the HW modelgroup.
     */
    private HwModelGroupImpl myHwModelGroup;
    
    /**
     * Pointer to the Sync modelgroup.
     */
    private SyncModelGroupImpl mySyncModelGroup;
    
    /**
     * Pointer to the Dcn modelgroup.
     */
    private DcnModelGroupImpl myDcnModelGroup;

    /**
     * Pointer to the SystemTime modelgroup.
     */
    private SystemTimeModelGroupImpl mySystemTimeModelGroup;

    /**
     * Pointer to the Pmconf modelgroup.
     */
    private PmconfModelGroupImpl myPmconfModelGroup;

    
    /**
     * Hashmap used to convert SCF UnitType string values to int values.
     */
    private final static HashMap<String, Integer> myUnitTypeScfToModelMap = new HashMap<String, Integer>(8);

    /**
     * Hashmap to contain maximum instances values for each MO class.
     */
    private final static HashMap<String, Integer> myMoClassMaxInstances = new HashMap<String, Integer>(40);

    /**
     * Set when the file content is found to be incorrect.
     */
    private boolean myContentIncorrectFlag = false;

    /**
     * Logger for parser.
     */
    private Logger myLogger;

    /**
     * Whether the operation attribute of the MOs is validated.
     */
    boolean myOperationAttributeValidationEnabled = false;

    
    /**
     * Validation context used to store validation problems and the context to be displayed.
     */
    private ValidationContext myContext;

    

    

    /**
     * Parse managed RAMLManagedObjects from RAMLmoInstances from parser using specific methods. Order of these method calls is significant.
     * @param cmData All the parsed configuration file MOs.
     */
    private void parseManagedObjectsToModel(RAMLCMData cmData)
    throws PException
    {
        // Network Element
        readManagedObjects(getMosByClassAndOperation(cmData, "FTM", "update"));
        // Hardware content
        readManagedObjects(getMosByClassAndOperation(cmData, "UNIT", null)); // special case, Operation not needed always.
        // FTM must be read before UNIT and PPTT. readNE creates the NE and rack 1, createUnit
        // looks that rack up from the root, and readPPTT finds its unit through getRack(1).
        readManagedObjects(getMosByClassAndOperation(cmData, "PPTT", "update"));
        // Ethernet Links
        readManagedObjects(getMosByClassAndOperation(cmData, "ETHLK", "update"));

        createMissingPhysicalInterfacesModelObjects();

        // Dcn offline model
        myDcnModelGroup.getDataMapper().createOfflineModel(); 

        // Dcn Configuration
        readManagedObjects(getMosByClassAndOperation(cmData, "IPNO", "update"));
        readManagedObjects(getMosByClassAndOperation(cmData, "IPRM", "update"));
        // Account Manager
        createAccountManager(); // creates AccountManager.
        readManagedObjects(getMosByClassAndOperation(cmData, "AMGR", "update"));
        // More Dcn configuration
        readManagedObjects(getMosByClassAndOperation(cmData, "IPRT", "update"));
        readManagedObjects(getMosByClassAndOperation(cmData, "IHCP", "update"));

        // Interfaces
        readManagedObjects(getMosByClassAndOperation(cmData, "INTP", "update"));
        readManagedObjects(getMosByClassAndOperation(cmData, "IEIF", "update"));
        // Unlike the other classes, IVIF is selected by the "create" operation. With validation
        // enabled, IVIF MOs marked "update" are not read.
        readManagedObjects(getMosByClassAndOperation(cmData, "IVIF", "create"));
        

        readManagedObjects(getMosByClassAndOperation(cmData, "TOPIK", "update"));
        
        // Synchronization
        createSynchronization();
        // createSynchronization must run first, because readSynchroSourceList casts the group's
        // Synchronization and adds every timing source to it. The sources also depend on the UNIT
        // and interface objects created above.
        readManagedObjects(getMosByClassAndOperation(cmData, "STPG", "update"));

        // Certificate Holder
        readManagedObjects(getMosByClassAndOperation(cmData, "CERTH", "update"));
        if (FlagManager.isIpSecSupported())
        {
            // IPSECC MOs are ignored without any error when IPsec is not supported.
            readManagedObjects(getMosByClassAndOperation(cmData, "IPSECC", "update"));
        }
 
        QualityOfServiceImpl qos = (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService();
        if (null != qos) // Apply default values for qos
        {
            // Defaults are set before the QOS MOs are read, so values from the file override them
            // and absent attributes keep their defaults.
            myDcnModelGroup.getDataMapper().setDefaultValues(qos);			
        }

        // QoS configuration
        readManagedObjects(getMosByClassAndOperation(cmData, "QOS", "update"));

        // PM configuration
        if (FlagManager.isPmConfigurationSupported())
        {
            // Create PMTNL. If it is not found in file it must be created
            Collection<RAMLManagedObject> pmtnlmos = getMosByClassAndOperation(cmData, "PMTNL", "update");
            // PMTNL is always present afterwards. It comes from the file if given, and otherwise
            // from the offline model.
            if (pmtnlmos != null && pmtnlmos.size() > 0)
            {
                readManagedObjects(pmtnlmos);
            }
            else
            {
                myPmconfModelGroup.createOfflineModel();
            }
        }
    }

    
    
    /**
     * Returns a new list that is never null and may be empty, capped at the configured maximum for
     * the class.
     */
    private Collection<RAMLManagedObject> getMosByClassAndOperation(RAMLCMData cmData, String moClass, String operation)
    {
        ArrayList<RAMLManagedObject> mosVector = new ArrayList<RAMLManagedObject>();
        // The operation filter applies only when operation validation is enabled and an operation
        // is given. Otherwise every MO of the class is returned, whatever its operation. UNIT
        // passes null, so it is never filtered by operation.
        if (operation != null && myOperationAttributeValidationEnabled)
        {
            mosVector.addAll(cmData.getMOsByClassAndOperation(moClass, operation));
        }
        else
        {
            mosVector.addAll(cmData.getMOsByClass(moClass));
        }
        if (mosVector.size() > 0)
        {
            // The limit is looked up by the class reported by the first returned MO. A missing
            // entry or a maximum of 0 means no limit.
            String accurateMoClass = mosVector.iterator().next().getMOClass();
            if (myMoClassMaxInstances.get(accurateMoClass) != null)
            {
                int maxInstances = myMoClassMaxInstances.get(accurateMoClass).intValue();
                if (maxInstances > 0 && mosVector.size() > maxInstances)
                {
                    myLogger.error("Too many objects defined for class: "+accurateMoClass+
                            " Max " + Integer.toString(maxInstances)+" instances are supported.");
                    myContentIncorrectFlag = true;
                    // Drops the surplus from the end, so the first maxInstances MOs in parser
                    // order are kept. For example, with 5 MOs and a maximum of 3, indices 4 and 3
                    // are removed and 0 to 2 remain. The file is still marked incorrect.
                    for (int i = (mosVector.size()-1); i > maxInstances-1; i--)
                    {
                        mosVector.remove(i);
                    }
                }
            }
        }
        return mosVector;
    }
    
    
    /**
     * Reads the MOs in collection order. UNIT goes to readUNIT, and every other class goes to
     * readRAMLManagedObject.
     */
    private void readManagedObjects(Collection<RAMLManagedObject> managedObjectCollection)
    throws PException
    {
        for (RAMLManagedObject mo : managedObjectCollection)
        {   
            // UNIT is exempt from the operation check. Any other MO without an operation aborts
            // the whole parse while validation is enabled, instead of only marking the content
            // incorrect.
            if (!myOperationAttributeValidationEnabled || mo.getMOClass().equals("UNIT") || mo.getOperation() != null)
            {
                if (mo.getMOClass().equals("UNIT"))
                {
                    readUNIT(mo);
                }
                else
                {
                    readRAMLManagedObject(mo);
                }
            }
            else
            {
                myLogger.error("Mandatory operation attribute missing for " + mo.getMOClass() + 
                               "; Distname: " + mo.getDistName());
                throw new PException("File parsing failed because it's not compatible with the EM." +
                          "\nOperation attibute value missing from managedObject " +
                          "CLASS: " + mo.getMOClass() + "DN: " + mo.getDistName(), 0);
            }
        }
    }

    private void readRAMLManagedObject(RAMLManagedObject mo)
    throws ScfParsingException
    {
        int unitType = 0;
        // check that all mandatory fields are there: distName, operation if operation validation enabled.
        if (myOperationAttributeValidationEnabled)
        {
            // Missing data here skips only this MO and marks the content incorrect. Nothing is
            // thrown.
            if (mo.getDistName() == null || mo.getDistName().length() == 0 || mo.getOperation() == null)
            {
                myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
                myContentIncorrectFlag = true;
                return;
            }
        }
        else if (mo.getDistName() == null || mo.getDistName().length() == 0)
        {
            myLogger.error("Missing distname for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
            return;
        }

        // validateAgainstUnitType returns true on failure, and the MO is then skipped. IPNO, FTM
        // and UNIT are not checked, because they must be read regardless of the unit.
        if (!mo.getMOClass().equals("IPNO") && !mo.getMOClass().equals("FTM") && !mo.getMOClass().equals("UNIT"))
        {
            if (validateAgainstUnitType(mo))
            {
                // validation failed.
                return;
            }
        }
        // Each reader checks the MO class itself, so only the one that matches does anything.
        readNE(mo); // Read NE component contents.
        readPPTT(mo); // physical interface type configuration
        readETHLK(mo); // Ethernet Links
        readSTPG(mo); // Synchronization sources
        readIPNO(mo); // IPNO contains DCN data
        readIPRM(mo); // Contains EM routes.
        readIPRT(mo); // Contains more routes.
        readIHCP(mo); // Contains more IP-configuration data
        readINTP(mo); // NTP server IP addresses
        readIEIF(mo); // Ethernet interfaces
        readTOP(mo);
        readQoS(mo); // QoS
        readIvif(mo);
        readAMGR(mo); // Account Manager.
        readCERTH(mo); // Certificate Holder.
        readIPSECC(mo); // IPSec
        
        // PM OM
        readPMTNL(mo);

    }

    
    /**
     * Read and create Network Element model
     * @param mo The FTM parsed MO.
     * @throws ScfParsingException
     */
    private void readNE(RAMLManagedObject mo)
    throws ScfParsingException
    {
        if (mo.getMOClass().equals("FTM") && isOperationAttributeCorrect(mo))
        {
            // The version is looked up first by the FTM "version" attribute, then by the file's
            // adaptationVersionMajor. Only if both are unsupported does parsing fail.
            RAMLMetaDataFile moFile = (RAMLMetaDataFile) myRoot.getTrsApplication().getSupportedVersions().get(mo.getAttribute("version"));
            if (moFile == null)
            {
                String majorVersion = mo.getCMData().getAttribute("adaptationVersionMajor");
                moFile = (RAMLMetaDataFile) myRoot.getTrsApplication().getSupportedVersions().get(majorVersion);
                if (moFile == null)
                {
                    throw new ScfParsingException("Configuration file is not supported version. Supported version is " + myRamlMoVersion + ".", 0, null, "MODEL", ScfParsingProblem.INVALID);
                }
            }

            // Validate file against meta data.
            validateRaml(mo, moFile);

            NetworkElementImpl ne = new NetworkElementImpl(null, myHwModelGroup);
            // Copy flags are cleared so that objects built from the file do not appear as
            // modified.
            ne.clearCopyFlag();
            ne.setNeTypeImpl(1);
            ne.setObjectId(convertRelativeDNtoLMOID(mo.getDistName()));
            myRoot.addObject(ne);
            myHwModelGroup.setNetworkElement(ne);

            // Add Rack 1 to the NE.
            RackImpl rack = new RackImpl(null, myHwModelGroup);
            // Rack 1 gets a single slot at position 1. PPTT reading always looks units up in rack
            // 1.
            rack.clearCopyFlag();
            rack.setTypeImpl(1);
            rack.setNumSlotsImpl(1);
            rack.setPositionImpl(1);
            rack.setObjectId(myHwModelGroup.getDataMapper().createObjectId(rack));
            rack.setNetworkElementImpl(ne);
            ne.addRackImpl(rack);
            myRoot.addObject(rack);
            myHwModelGroup.addRack(rack);
            // set attributes.
            if (mo.getParameter("systemTitle") != null)
            {
                String systemTitle = mo.getParameter("systemTitle").getValue();
                // Values longer than 80 characters are left out without a validation entry. Only
                // wrong characters are reported to the context.
                if (systemTitle.length() <= 80)
                {
                    if (validateIdParameter("systemTitle", systemTitle, 80))
                    {
                        ne.setNameImpl(systemTitle);
                    }
                    else
                    {
                        myContext.add("systemTitle", "Incorrect characters used in the System title parameter.",
                                                           "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if (mo.getParameter("userLabel") != null)
            {
                String userLabel = mo.getParameter("userLabel").getValue();
                if (userLabel.length() <= 128)
                {
                    if (validateIdParameter("userLabel", userLabel, 128))
                    {
                        ne.setDescriptionImpl(mo.getParameter("userLabel").getValue());
                    }
                    else
                    {
                        myContext.add("userLabel", "Incorrect characters used in the User label parameter.",
                                                           "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if (mo.getParameter("locationName") != null)
            {
                String locationName = mo.getParameter("locationName").getValue();
                if (locationName.length() <= 50)
                {
                    if (validateIdParameter("locationName", locationName, 50))
                    {
                        ne.setLocationImpl(mo.getParameter("locationName").getValue());
                    }
                    else
                    {
                        myContext.add("locationName", "Incorrect characters used in the Location name parameter.",
                                                           "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if (mo.getParameter("softwareReleaseVersion") != null)
            {
                ne.setSwVersionImpl(mo.getParameter("softwareReleaseVersion").getValue());
            }
        }
    }
    
    
    /**
     * Read the UNIT MO.
     * @param mo The UNIT parsed MO.
     */
    private void readUNIT(RAMLManagedObject mo)
    {
        RAMLParameter unitTypeActualParam = mo.getParameter("unitTypeActual");
        RAMLParameter unitTypeExpectedParam = mo.getParameter("unitTypeExpected");
        if (mo.getMOClass().equals("UNIT") && (unitTypeActualParam != null || unitTypeExpectedParam != null))
        {
            if (unitTypeActualParam != null)
            {
                // The unit is always created at this fixed DN, whatever the MO's own distName is.
                // unitTypeActual takes precedence over unitTypeExpected.
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", unitTypeActualParam.getValue(), true);
            }
            else
            {
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", unitTypeExpectedParam.getValue(), false);
            }
        }
    }

    
    private void createUnit(String distName, String unitType, boolean isActualParam)
    {
        String ftmLmoid = distName;
        String parentRoot = RamlUtilities.getParentLocalMoid(ftmLmoid);
        String rackLmoid = RamlUtilities.getParentLocalMoid(parentRoot);
        RackImpl rack = (RackImpl) myRoot.getObject(rackLmoid);
        if (myUnitTypeScfToModelMap.get(unitType) != null)
        {
            int modelUnitType = myUnitTypeScfToModelMap.get(unitType).intValue();
            // UnitImpl for unit type 11, SingleIfTypeUnitImpl for the others.
            UnitImpl unit = null;
            // Type 11 gets a plain UnitImpl. Every other mapped type gets a SingleIfTypeUnitImpl
            // with interface type 1.
            if (modelUnitType == 11)
            {
                unit = new UnitImpl(ftmLmoid, myHwModelGroup);
            }
            else
            {
                unit = new SingleIfTypeUnitImpl(ftmLmoid, myHwModelGroup);
            }
            unit.clearCopyFlag();
            // The slot is taken from the id of the unit's DN.
            unit.setSlotImpl(Integer.parseInt(RamlUtilities.getIdFromLocalMOID(ftmLmoid)));
            if (unit instanceof SingleIfTypeUnitImpl)
            {
                ((SingleIfTypeUnitImpl) unit).setIfTypeImpl(1);
            }
            unit.setRackImpl(rack);
            rack.addUnitImpl(unit);
            // Configured and actual type are both set to the same mapped value, whichever file
            // parameter supplied it.
            unit.setConfiguredTypeImpl(modelUnitType);
            unit.setActualTypeImpl(modelUnitType);
            myRoot.addObject(unit);
            myHwModelGroup.addUnit(unit);
        }
        else
        {
            myLogger.error("Unsupported unit type in the file: " + unitType);
            myContentIncorrectFlag = true;
            // Only an unsupported actual type is added to the validation context. An unsupported
            // expected type is only logged and flagged.
            if (isActualParam)
            {
                myContext.add("unitTypeActual",
                                        "Actual unit type parameter has incorrect value. Supported values are FTIB: 471720A FTLB: 471984A.",
                                        "FTM-1/UNIT-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
        }
    }
    

    private void readPPTT(RAMLManagedObject mo)
    {
        if (mo.getMOClass().equals("PPTT") && isOperationAttributeCorrect(mo))
        {
            String distName = mo.getDistName();

            String neLmoId = convertRelativeDNtoLMOID(distName);
            // Find out unit number and get Unit from Rack.
            String unitNumber = RamlUtilities.getUnitNumberFromIflocalMoid(neLmoId);
            // The unit number is taken from the interface's id. The unit may be null if the file
            // refers to a unit that does not exist.
            SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(unitNumber));

            PdhInterfaceImpl interfaceImpl = new PdhInterfaceImpl(neLmoId, myHwModelGroup);
            // Set Attributes to their default values.
            myHwModelGroup.getDataMapper().setDefaultValues(interfaceImpl);

            interfaceImpl.clearCopyFlag(); // so that our parsing does not have effect of modified status.
            int pos = getLastIdFromLocalMOID(neLmoId);
            interfaceImpl.setPositionImpl(pos);
            interfaceImpl.setUnitImpl(unit);
            if (null != unit) // in case there is mo reference to not existing Unit
            {
                unit.addInterfaceImpl(interfaceImpl);
            }
            myRoot.addObject(interfaceImpl);
            myHwModelGroup.addInterface(interfaceImpl);
            // The line type is read with the unit, which may be null.
            readPdhInterfacePdhLineType(mo, interfaceImpl, unit);
            readPdhInterfaceLbo(mo, interfaceImpl);
            
            // PDH port General attributes
            readInterfaceBerMode(mo, interfaceImpl);
            readInterfaceAdministrativeState(mo, interfaceImpl);
        }
    }
    
    
    private void readSTPG(RAMLManagedObject mo)
    {
        if (mo.getMOClass().equals("STPG"))
        {
            if (isOperationAttributeCorrect(mo))
            {
                readSynchroSourceList(mo);
            }
        }
    }
    
    
    private void readSynchroSourceList(RAMLManagedObject mo)
    {
        // Synchronization sources
        RAMLList recoverClockInfoList = mo.getList("synchroSourceList");
        // Only item lists are handled. Any other list form yields no sources.
        if (recoverClockInfoList != null && recoverClockInfoList instanceof RAMLItemList)
        {
            for (RAMLItem item : (Vector<RAMLItem>)(Vector)((RAMLItemList)recoverClockInfoList).getItems())
            {
                // The slot is fixed to 1, and the port comes from interfaceNumber.
                String slotNumber = "1";
                String portNumber = "";
                RAMLParameter parameter = item.getParameter("interfaceNumber");
                if (parameter != null)
                {
                    portNumber = parameter.getValue();
                }
                if (portNumber != null)
                {
                    ModelObjectImpl applicationObjectImplPojo = null;
                    String clockSourceType = item.getParameter("clockProtocol").getValue();
                    // The first unit's configured type decides how every clock source is mapped,
                    // so at least one unit must already exist when STPG is read.
                    int configuredUnitType = ((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType(); 
                    int slot = Integer.parseInt(slotNumber);
                    if (clockSourceType.equals("clkToP"))
                    {
                        if ((configuredUnitType == 16) ||
                            (configuredUnitType == 18) ||
                            (configuredUnitType == 19))
                        {
                            if (slot > 0 && slot < 5)
                            {
                                applicationObjectImplPojo = (ModelObjectImpl) myDcnModelGroup.getTimingOverPacket();
                            }
                        }
                    }
                    else if (clockSourceType.equals("clkSyncE"))
                    {
                        if (configuredUnitType == 16 ||
                            configuredUnitType == 18)
                        {
                            // SyncE interface numbers are offset to interface positions by unit
                            // type. Types 16 and 18 add 4, and type 19 adds 16. For example,
                            // interfaceNumber 1 on a type 19 unit is looked up at position 17, and
                            // the same number on type 16 at position 5.
                            applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber)+4);
                        }
                        else if (configuredUnitType == 19)
                        {
                            applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber)+16);
                        }
                    }
                    else if (clockSourceType.equals("clkPDH"))
                    {
                        applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber));
                    }
                    else if (clockSourceType.equals("clkSDH"))
                    {
                        applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber));
                    }
                    // A source with an unknown protocol, an unsupported unit type or no matching
                    // interface is dropped without logging or flagging.
                    if (null != applicationObjectImplPojo)
                    {
                        RecoveredClockImpl clock = new RecoveredClockImpl(null, mySyncModelGroup);
                        clock.clearCopyFlag();
                        // priority is required here. Its value is parsed as an integer.
                        clock.setPriorityImpl(Integer.parseInt(item.getParameter("priority").getValue()));
                        clock.setAssociatedModelObjectImpl(applicationObjectImplPojo.getPrimaryObjectId());
                        clock.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(clock));
                        // A malformed ssmEnabled value leaves the clock's current value unchanged.
                        try
                        {
                            parameter = item.getParameter("ssmEnabled");
                            if (parameter != null)
                            {
                                clock.setSsmEnabledImpl(readBooleanParameter(item.getParameter("ssmEnabled").getValue()));
                            }
                        }
                        catch (Exception e)
                        {
                            // if there is a parsing error, don't change this parameter in modelimpl.
                        }
                        parameter = item.getParameter("ssmTimeout");
                        if (parameter != null)
                        {
                            clock.setSsmTimeoutImpl(Integer.parseInt(item.getParameter("ssmTimeout").getValue()));
                        }
                        ((SynchronizationImpl) mySyncModelGroup.getSynchronization()).addTimingSourceImpl(clock);
                        myRoot.addObject(clock);
                    }
                }
            }
        }
    }

    
    /**
     * Idempotent: it creates and registers the Synchronization only once and returns the existing
     * one on later calls.
     */
    private SynchronizationImpl createSynchronization()
    {
        SynchronizationImpl synchronization = (SynchronizationImpl) mySyncModelGroup.getSynchronization();
        if (synchronization == null)
        {
            synchronization = new SynchronizationImpl();
            synchronization.clearCopyFlag();
            synchronization.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(synchronization));
            synchronization.setModelGroup(mySyncModelGroup);
            mySyncModelGroup.setSynchronization(synchronization);
            myRoot.addObject(synchronization);
        }
        return synchronization;
    }

    /**
     * The system time is found at a fixed id. The offline model is created only when that id is
     * not yet registered, and null is returned if it is still missing afterwards.
     */
    private SystemTimeImpl createSystemTime()
    {
        // Create the system time offline model if it doesn't exist yet.
        SystemTimeImpl systemTime = (SystemTimeImpl) (Object) myRoot.getObject("DN:IPNO-1/INTP-1");
        if (systemTime == null)
        {
            mySystemTimeModelGroup.getDataMapper().createOfflineModel();
            systemTime = (SystemTimeImpl) (Object) myRoot.getObject("DN:IPNO-1/INTP-1");
        }
        return systemTime;
    }
    
    private void readINTP(RAMLManagedObject mo)
    {
        if (mo.getMOClass().equals("INTP"))
        {
            // Let's create systemTime here, if not already created.
            SystemTimeImpl systemTime = createSystemTime();

            RAMLList list = mo.getList("ntpServers");
            if (list != null && list instanceof RAMLParameterList)
            {
                for (RAMLParameter parameter : (Vector<RAMLParameter>)(Vector)((RAMLParameterList)list).getParameters())
                {
                    try
                    {
                        // Each entry is handled on its own. A bad address marks the content
                        // incorrect and skips only that entry.
                        NtpServerImpl ntpServer = new NtpServerImpl(null, mySystemTimeModelGroup);
                        ntpServer.clearCopyFlag();
                        String value = parameter.getValue();
                        validateIpAddress(value, "ntpServers", mo.getDistName());
                        ntpServer.setIpAddressImpl(new IpAddress(value));
                        ntpServer.setObjectId(mySystemTimeModelGroup.getDataMapper().createObjectId(ntpServer));
                        // An entry whose generated object id is already registered is not added
                        // again.
                        if (myRoot.getObject(ntpServer.getObjectId()) == null)
                        {
                            systemTime.addNtpServer(ntpServer);
                            myRoot.addObject(ntpServer);
                        }
                        
                    }
                    catch (Exception e)
                    {
                        myContentIncorrectFlag = true;
                        myLogger.error("Address parsing failed for NTP IP Address.", e);
                    }
                }
            }
        }
    }

    

}
