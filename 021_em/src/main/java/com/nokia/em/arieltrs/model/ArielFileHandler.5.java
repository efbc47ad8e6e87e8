package com.nokia.em.arieltrs.model;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.VersionNumber;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler
{
    // Data members
    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    /**
     * The conversion maps are static, so they are shared by every handler instance.
     */
    private static HashMap<String, Integer> myUnitTypeScfToModelMap = new HashMap(8);
    private static HashMap<String, Integer> myStmLevelScfToModelMap = new HashMap(4);
    
    // MO classes not allowed for the given unit types
    private static HashMap<String,String> myMoClassNotAllowedForPdhUnits = new HashMap<String,String>(20);
    private static HashMap<String,String> myMoClassNotAllowedForFtoaUnit = new HashMap<String,String>(20);
    private static HashMap<String,String> myMoClassNotAllowedForFtfbUnit = new HashMap<String,String>(20);
    
    // MO classes not allowed for the given unit types in WN6.0 or older files
    private static HashMap<String,String> myMoClassNotAllowedForPdhUnits_WN60 = new HashMap<String,String>(20);
    private static HashMap<String,String> myMoClassNotAllowedForFtoaUnit_WN60 = new HashMap<String,String>(20);
    private static HashMap<String,String> myMoClassNotAllowedForFtfbUnit_WN60 = new HashMap<String,String>(20);
    
    // FTM version of the read file
    private VersionNumber myFtmVersion = new VersionNumber("6.0");
    
    // Summarize content correctness
    private boolean myContentIncorrectFlag = false;

    // Logger
    private Logger myLogger;
    
    // Flag which determines that the file version needs some data conversion
    private boolean myOldVersionAndNeedsConversionFlag = false;

    private ValidationContext myContext;
    
    /**
     * Validates mainly that none of unsupported MO classes exist for current unit type
     *
     * @param aObjectToHandle the ManagedObject which is being handled
     * @return boolean if refused mo class for current unit type is found
     */
    private boolean validateAgainstUnitType(RAMLManagedObject aObjectToHandle)
    {
        aObjectToHandle.getDistName();

        // Only the unit in rack 1, slot 1 is checked. If no unit has been read yet, every MO class
        // passes and the method returns false.
        Unit foundUnit = myHwModelGroup.findUnit(1, 1);
        if(foundUnit!=null)
        {
            int unitTypeCreate = foundUnit.getActualType();
            final int UNIT_FTOA = 11;
            final int UNIT_FTIA = 13;
            final int UNIT_FTIB = 14;
            final int UNIT_FTHA = 16;
            final int UNIT_FTPB = 18;
            final int UNIT_FTFA = 19;
            final int UNIT_FTLB = 15;
            final int UNIT_FTEB = 20;
            final int UNIT_FTJA = 21;
            final int UNIT_FTFB = 22;
            
            // Unit types with no case here accept every MO class. FTFA and FTFB share the FTFB
            // table, and types 8, 10, 12 and FTLB share the PDH table.
            switch(unitTypeCreate)
            {
            case 8:
            case 10:
            case 12:
            case UNIT_FTLB:
                if(myMoClassNotAllowedForPdhUnits.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                // IPRT-2 is matched as a substring anywhere in the distinguished name, not by MO
                // class. So it is rejected for these units even when the class itself is allowed.
                if(aObjectToHandle.getDistName().contains("IPRT-2"))
                {
                    myContext.addRaw("ManagedObject IPRT-2 (BTS routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject IPRT-2 (BTS Routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTOA:
                if(myMoClassNotAllowedForFtoaUnit.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                if(aObjectToHandle.getDistName().contains("IPRT-2"))
                {
                    myContext.addRaw("ManagedObject IPRT-2 (BTS routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject IPRT-2 (BTS Routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTFB:
            case UNIT_FTFA:
                if(myMoClassNotAllowedForFtfbUnit.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTIB:
            case UNIT_FTIA:
                // FTIA and FTIB use a fixed list of classes instead of a table. Adding a class
                // here does not affect the WN6.0 variant.
                if(aObjectToHandle.getMOClass().equals("SDHIF") || aObjectToHandle.getMOClass().equals("TOPIK")|| aObjectToHandle.getMOClass().equals("CESIF")|| aObjectToHandle.getMOClass().equals("CESPW")|| aObjectToHandle.getMOClass().equals("CESPWT"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTHA:
            case UNIT_FTPB:
            case UNIT_FTEB:
            case UNIT_FTJA:
                if(aObjectToHandle.getMOClass().equals("SDHIF"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Validates mainly that none of unsupported MO classes exist for current unit type in case of a WN6.0 or older file
     *
     * @param aObjectToHandle the ManagedObject which is being handled
     * @return boolean if refused mo class for current unit type is found
     */
    private boolean validateAgainstUnitTypeWN60orOlder(RAMLManagedObject aObjectToHandle)
    {
        aObjectToHandle.getDistName();

        // This is the same single-unit check as the current-version validation. With no unit at
        // rack 1, slot 1, nothing is rejected.
        Unit foundUnit = myHwModelGroup.findUnit(1, 1);
        if(foundUnit!=null)
        {
            int unitTypeCreate = foundUnit.getActualType();
            final int UNIT_FTOA = 11;
            final int UNIT_FTIA = 13;
            final int UNIT_FTIB = 14;
            final int UNIT_FTHA = 16;
            final int UNIT_FTPB = 18;
            final int UNIT_FTFA = 19;
            final int UNIT_FTLB = 15;
            final int UNIT_FTEB = 20;
            final int UNIT_FTJA = 21;
            
            // This variant has no FTFB case, so FTFB accepts every class in WN6.0 or older files.
            // FTFA uses the FTFB WN6.0 table. There is no IPRT-2 check.
            switch(unitTypeCreate)
            {
            case UNIT_FTOA:
                if(myMoClassNotAllowedForFtoaUnit_WN60.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTFA:
                if(myMoClassNotAllowedForFtfbUnit_WN60.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTIB:
            case UNIT_FTIA:
                // In old files FTIA and FTIB reject only SDHIF and TOPIK. The current-version
                // check also rejects the CES classes.
                if(aObjectToHandle.getMOClass().equals("SDHIF") || aObjectToHandle.getMOClass().equals("TOPIK"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTHA:
            case UNIT_FTPB:
            case UNIT_FTEB:
            case UNIT_FTJA:
                if(aObjectToHandle.getMOClass().equals("SDHIF"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case 8:
            case 10:
            case 12:
            case UNIT_FTLB:
                if(myMoClassNotAllowedForPdhUnits_WN60.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            }
        }
        return false;
    }
    
    /**
     * Reads NE data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readNE(RAMLManagedObject aObjectToRead) throws ScfParsingException
    {
        // Only an FTM object whose operation attribute passes the check builds the network element
        // and default rack. Other classes are ignored.
        if(aObjectToRead.getMOClass().equals("FTM") && isOperationAttributeCorrect(aObjectToRead))
        {
            // find out version number
            String ftmRaml = aObjectToRead.getAttribute("version");
            // The version attribute must name a key in the supported-versions map. If it is
            // missing or unknown, the older adaptationVersionMajor attribute is tried instead.
            RAMLMetaDataFile mf = (RAMLMetaDataFile) myRoot.getTrsApplication().getSupportedVersions().get(ftmRaml);
            
            //if the version attribute is missing or not supported
            //  try to get the old attribute representing FTM version
            if(mf == null)
            {
                // Falling back to the old attribute always marks the file for conversion, even
                // when that attribute resolves to a supported version.
                myOldVersionAndNeedsConversionFlag = true;
            
                ftmRaml = aObjectToRead.getCMData().getAttribute("adaptationVersionMajor");
                
                mf = (RAMLMetaDataFile) myRoot.getTrsApplication().getSupportedVersions().get(ftmRaml);
                
                if(mf == null)
                {
                    // Neither attribute matched a supported version. Parsing stops here and no
                    // network element is created.
                    throw new ScfParsingException("Configuration file is not supported version. Supported version is WN6.0.", 0, null, "MODEL", ScfParsingProblem.INVALID);
                }
            }
            
            //strip the "WN" prefix before parsing the version number
            String ftmRaml_dummy = ftmRaml.replaceAll("WN","");
            VersionNumber ftmVer_temp = new VersionNumber(ftmRaml_dummy);
            
            //set "ArielFileHandler.myFtmVersion"
            this.myFtmVersion = ftmVer_temp;
            
            // Files older than 6.0 need conversion even when the version attribute itself was
            // recognised.
            if ( ftmVer_temp.isOlderThan("6.0") )
            {
                myOldVersionAndNeedsConversionFlag = true;
            }
           

            // RAML metadata validation runs only for files at 5.0 or newer. Older files skip it.
            if (ftmVer_temp.isEqualOrNewerThan("5.0"))
            {
                // Validate the file against its RAML metadata
                validateRaml(aObjectToRead, mf);
            }
            // Create the network element
            NetworkElementImpl neElement = new NetworkElementImpl(null, myHwModelGroup);
            // The network element gets its object id from the FTM distinguished name, while the
            // rack gets its id from the data mapper.
            neElement.clearCopyFlag();
            neElement.setNeTypeImpl(1);
            neElement.setObjectId(convertRelativeDNtoLMOID(aObjectToRead.getDistName()));   
            // Add NE to ariel root
            myRoot.addObject(neElement);
            // Add NE to the model group
            myHwModelGroup.setNetworkElement(neElement);

            // Create the default rack
            RackImpl defaultRack = new RackImpl(null, myHwModelGroup);
            defaultRack.clearCopyFlag();
            defaultRack.setTypeImpl(1);
            // The rack starts with one slot. createUnit widens it to two slots when a unit sits
            // beyond slot 1.
            defaultRack.setNumSlotsImpl(1);
            defaultRack.setPositionImpl(1);
            defaultRack.setObjectId(myHwModelGroup.getDataMapper().createObjectId(defaultRack));
            // Add rack to NE
            defaultRack.setNetworkElementImpl(neElement);
            neElement.addRackImpl(defaultRack);
            // Add rack to ariel root
            myRoot.addObject(defaultRack);
            // Add rack to the model group
            myHwModelGroup.addRack(defaultRack);

            if(aObjectToRead.getParameter("systemTitle") != null)
            {
                String str = aObjectToRead.getParameter("systemTitle").getValue();
                // An overlong systemTitle is skipped without any validation entry. Only bad
                // characters within the limit of 80 are reported.
                if(str.length() <= 80)
                {
                    if(validateIdParameter("systemTitle", str, 80))
                    {
                        neElement.setNameImpl(str);
                    }
                    else
                    {
                        myContext.add("systemTitle", "Incorrect characters used in the System title parameter.", "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if(aObjectToRead.getParameter("userLabel") != null)
            {
                String str = aObjectToRead.getParameter("userLabel").getValue();
                // An overlong userLabel is skipped without any validation entry. The limit is 128
                // characters.
                if(str.length() <= 128)
                {
                    if(validateIdParameter("userLabel", str, 128))
                    {
                        neElement.setDescriptionImpl(aObjectToRead.getParameter("userLabel").getValue());
                    }
                    else
                    {
                        myContext.add("userLabel", "Incorrect characters used in the User label parameter.", "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if(aObjectToRead.getParameter("locationName") != null)
            {
                String str = aObjectToRead.getParameter("locationName").getValue();
                // An overlong locationName is skipped without any validation entry. The limit is
                // 50 characters.
                if(str.length() <= 50)
                {
                    if(validateIdParameter("locationName", str, 50))
                    {
                        neElement.setLocationImpl(aObjectToRead.getParameter("locationName").getValue());
                    }
                    else
                    {
                        myContext.add("locationName", "Incorrect characters used in the Location name parameter.", "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if(aObjectToRead.getParameter("softwareReleaseVersion") != null)
            {
                neElement.setSwVersionImpl(aObjectToRead.getParameter("softwareReleaseVersion").getValue());
            }
        }
    }

    /**
     * Reads UNIT data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readUNIT(RAMLManagedObject aObjectToRead)
    {
        RAMLParameter actualParam = aObjectToRead.getParameter("unitTypeActual");
        RAMLParameter expectedParam = aObjectToRead.getParameter("unitTypeExpected");
        // unitTypeActual takes precedence over unitTypeExpected. The unit is always created at the
        // fixed UNIT-1 distinguished name, whatever the object's own name is.
        if(aObjectToRead.getMOClass().equals("UNIT") && (actualParam != null || expectedParam != null))
        {
            if(actualParam != null)
            {
                // Passing true means a bad value is reported against unitTypeActual. A bad
                // expected value is only logged.
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", actualParam.getValue(), true);
            }
            else
            {
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", expectedParam.getValue(), false);
            }
        }
    }
    

    /**
     * Creates a Unit from the read managed object and adds it to the necessary lists.
     *
     * @param aDistName distinguished name of the managed object
     * @param aUnitTypeScf unit type of unit to create specified in the schema
     * @param isActualParameter whether the unit type was read from the actual unit type parameter
     */
    private void createUnit(String aDistName, String aUnitTypeScf, boolean isActualParameter)
    {
        String parsedUnitID = aDistName;
        String parsedUnitPlugInID = RamlUtilities.getParentLocalMoid(parsedUnitID);
        String parsedTransportSubModuleID = RamlUtilities.getParentLocalMoid(parsedUnitPlugInID);
        // Two parent levels above the unit id must resolve to the rack held in the root. readNE
        // has to run before readUNIT, or the cast result is null when the unit is added to it.
        RackImpl rackOfParentFtmModule = (RackImpl)myRoot.getObject(parsedTransportSubModuleID);
        
        int expectedType = 0;
        // Unit type strings not present in the map are not created. They are logged, and the file
        // is flagged as incorrect.
        if(myUnitTypeScfToModelMap.get(aUnitTypeScf) != null)
        {
            expectedType = myUnitTypeScfToModelMap.get(aUnitTypeScf);
            UnitImpl node = null;
            // Mapped type 11 (UNIT_FTOA) keeps all channels in one interface. Every other type
            // uses the single-interface-type unit.
            if(expectedType == 11)
            {
                // Unit type has all channels in one interface
                node = new UnitImpl(parsedUnitID, myHwModelGroup);
            }
            else
            {
                // Unit type has channels in separate interfaces
                node = new SingleIfTypeUnitImpl(parsedUnitID, myHwModelGroup);
            }
            node.clearCopyFlag();
            
            // The slot comes from the numeric id of the unit's local MO id, for example 1 for
            // UNIT-1. A non-numeric id throws NumberFormatException.
            int slotValue = Integer.parseInt(RamlUtilities.getIdFromLocalMOID(parsedUnitID));
            node.setSlotImpl(slotValue);
            if(node instanceof SingleIfTypeUnitImpl)
            {
                ((SingleIfTypeUnitImpl)node).setIfTypeImpl(1);
            }
            node.setRackImpl(rackOfParentFtmModule);
            // Add unit to rack; a unit beyond slot 1 needs a two-slot rack
            rackOfParentFtmModule.addUnitImpl(node);
            // This check runs after the unit has been added to the rack. A unit in slot 2 or
            // higher switches the rack to type 2 with two slots.
            if(node.getSlot() > 1)
            {
                rackOfParentFtmModule.setTypeImpl(2);
                rackOfParentFtmModule.setNumSlotsImpl(2);
            }
            
            // Configured and actual types are both set to the mapped value, whether it was read
            // from the actual or the expected parameter.
            node.setConfiguredTypeImpl(expectedType);
            node.setActualTypeImpl(expectedType);
            // Add to ariel root
            myRoot.addObject(node);
            //  Add unit to the model group
            myHwModelGroup.addUnit(node);
        }
        else
        {
            myLogger.error("Unsupported unit type in the file: " + aUnitTypeScf);
            myContentIncorrectFlag = true;
            // Add the error only for unit parameter description
            if(isActualParameter)
            {
                myContext.add("unitTypeActual", "Actual unit type parameter has incorrect value. Supported values are FTPB: 470137A FTEB: 470156A FTFA: 470134A FTHA: 471522A FTIA: 471025A FTIB: 471720A FTJA: 471248A FTOA: 470133A FTLB: 471984A FTFB: 472036A FIIB: 472271A.", "FTM-1/UNIT-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * Reads PPTT data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readPPTT(RAMLManagedObject aObjectToRead)
    {
        if(aObjectToRead.getMOClass().equals("PPTT") && isOperationAttributeCorrect(aObjectToRead))
        {
            String interfaceDN = convertRelativeDNtoLMOID(aObjectToRead.getDistName());
            String parsedUnitID =  RamlUtilities.getUnitNumberFromIflocalMoid(interfaceDN);
            
            // The unit number parsed from the interface id selects the unit in rack 1. The cast
            // requires that unit to be a single-interface-type unit, so PPTT under an FTOA unit
            // throws ClassCastException.
            SingleIfTypeUnitImpl theUnit = 
                (SingleIfTypeUnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(parsedUnitID));
            
            PdhInterfaceImpl interfaceNode = new PdhInterfaceImpl(interfaceDN, myHwModelGroup);
            
            // Defaults are applied first, so the parameter readers below only override values that
            // are present in the file.
            myHwModelGroup.getDataMapper().setDefaultValues(interfaceNode);
            interfaceNode.clearCopyFlag();
            // The interface position is the last numeric id in its local MO id.
            interfaceNode.setPositionImpl(getLastIdFromLocalMOID(interfaceDN));

            interfaceNode.setUnitImpl(theUnit);
            
            // A missing unit still leaves the interface registered in the root and the model
            // group, with a null unit.
            if(null != theUnit)
            {
                theUnit.addInterfaceImpl(interfaceNode);
            }
            
            // Add to ariel root
            myRoot.addObject(interfaceNode);

            //  Add interface to the model group
            myHwModelGroup.addInterface(interfaceNode);
            
            // Read interface parameters
            readPdhInterfacePdhLineType(aObjectToRead, interfaceNode, theUnit);
            // The line type is read before LBO and BER mode, and it is the only reader that
            // receives the unit.
            readPdhInterfaceLbo(aObjectToRead, interfaceNode);
            readInterfaceBerMode(aObjectToRead, interfaceNode);
            readInterfaceAdministrativeState(aObjectToRead, interfaceNode);
        }
    }

    /**
     * Reads SDHIF data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readSDHIF(RAMLManagedObject aObjectToRead)
    {
        if(aObjectToRead.getMOClass().equals("SDHIF") && isOperationAttributeCorrect(aObjectToRead))
        {
            SdhInterfaceImpl interfaceNode = null;
            //keep the MO local ID value in the DN name converted format -
            //  remove the MO class name from the beginning of the given interface normal/relative DN 
    
            String interfaceId = convertRelativeDNtoLMOID(aObjectToRead.getDistName());
            // SDHIF interfaces are attached to whatever unit type is found in rack 1, using the
            // general unit class, so no single-interface cast is needed here.
            String parsedUnitID =  RamlUtilities.getUnitNumberFromIflocalMoid(interfaceId);
            UnitImpl theUnit = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(parsedUnitID));
            interfaceNode = new SdhInterfaceImpl();
            myHwModelGroup.getDataMapper().setDefaultValues(interfaceNode);
            interfaceNode.clearCopyFlag();
            interfaceNode.setPositionImpl(getLastIdFromLocalMOID(interfaceId));
            interfaceNode.setUnitImpl(theUnit);
            if(null != theUnit)
            {
                theUnit.addInterfaceImpl(interfaceNode);
            }
            // Generate object guid
            interfaceNode.setObjectId(myHwModelGroup.getDataMapper().createObjectId(interfaceNode));
            // Add model group
            interfaceNode.setModelGroup(myHwModelGroup);
            // Add to ariel root
            myRoot.addObject(interfaceNode);
            //  Add interface to the model group
            myHwModelGroup.addInterface(interfaceNode);

            // Read HW interface specific parameters
           interfaceNode.setTypeImpl(myStmLevelScfToModelMap.get("STM_SIGNAL_LEVEL_2"));
           readSdhInterfaceLaserMode(aObjectToRead, interfaceNode);
           readInterfaceAdministrativeState(aObjectToRead, interfaceNode);
           // Trace parameters that are absent leave the values set by setDefaultValues unchanged.
           if(aObjectToRead.getParameter("xmtTraceId_RS") != null)
           {
               interfaceNode.setRSTransmittedTraceImpl(aObjectToRead.getParameter("xmtTraceId_RS").getValue());
           }
           if(aObjectToRead.getParameter("xmtTraceId_HP") != null)
           {
               interfaceNode.setVCTransmittedTraceImpl(aObjectToRead.getParameter("xmtTraceId_HP").getValue());
           }
           readSdhInterfaceRdiEBER(aObjectToRead, interfaceNode);
        }
    }
    
    
    /**
     * Reads SDH Interface LASER MODE from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     * 
     * @param aInterfaceImpl the SdhInterfaceImpl which is being set
     */
    private void readSdhInterfaceLaserMode(RAMLManagedObject aObjectToRead, SdhInterfaceImpl aInterfaceImpl)
    {
        RAMLParameter laserMode = aObjectToRead.getParameter("laserMode");
        if(laserMode != null)
        {
            String laserModeStrValue = laserMode.getValue();
            // Only the exact value LASER_MODE_ON turns the laser on. Any other present value turns
            // it off. An absent parameter leaves the default.
            if(laserModeStrValue.equals("LASER_MODE_ON"))
            {
                aInterfaceImpl.setLaserOnImpl(true);
            }
            else
            {
                aInterfaceImpl.setLaserOnImpl(false);
            }
        }
    }
    

    /**
     * Reads STPG data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readSTPG(RAMLManagedObject aObjectToRead)
    {
        if(aObjectToRead.getMOClass().equals("STPG") && isOperationAttributeCorrect(aObjectToRead))
        {
            // Synchronisation sources 1 and 2 are read before the source list.
            readSynchroSource(aObjectToRead, 1);
            readSynchroSource(aObjectToRead, 2);
            readSynchroSourceList(aObjectToRead);
        }
    }

}
