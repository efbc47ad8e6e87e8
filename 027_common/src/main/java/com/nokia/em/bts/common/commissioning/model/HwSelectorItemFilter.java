/*
 * Decides whether a new radio unit may join the current hardware configuration, depending on
 * whether it is an ASIR radio, which is marked by an Is.ASiHub property of TRUE. A single lazily
 * created instance is first filled by initExistUnits with the cabinet's FSM, signal processor and
 * radio units. isRadioSupportedInCurrentConfiguration then stores the link master, FSP, FHS port
 * and unit number in fields that the private helpers read. The helpers collect the existing radios
 * sharing those four numbers, split by the hub flag. They also look for an FSM that is not Rel4
 * and for an ABIA signal processor that masters the link.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Filtering the remote radio unit as per newly added RRU matched the current configuration
 *
 */
public final class HwSelectorItemFilter
{
    private static HwSelectorItemFilter myInstance;
    private final Logger myLogger;
    private HWConfigurationModel myHWConfigurationModel;
    private Cabinet myHWModel;
    
    /**
     * The instance is created on the first call, and it keeps the units and numbers from the
     * latest init and check calls in its fields.
     */
    public static HwSelectorItemFilter getInstance()
    {
        if (myInstance == null)
        {
            myInstance = new HwSelectorItemFilter();
        }
        return myInstance;
    }

    private HwSelectorItemFilter()
    {
        myLogger = Logger.getLogger(HwSelectorItemFilter.class);
    }


    private List<Unit> myExistSystemModules = new ArrayList<Unit>();
    private List<Unit> myExistFSPModules = new ArrayList<Unit>();
    private List<Unit> myExistRadioModules = new ArrayList<Unit>();

    private int myLinkMasterNumber = 0;
    private int myFspNumber = 0;
    private int myFHSNumber = 0;
    private int myUnitNumber = 0;

    /**
     * Must be called before the check: without it the FSM list is empty and every resource is
     * accepted. It returns this so a check call can be chained onto it.
     */
    public HwSelectorItemFilter initExistUnits(HWConfigurationModel hwConfigurationModel, Cabinet hwModel)
    {
        myHWConfigurationModel = hwConfigurationModel;
        myHWModel = hwModel;
        myExistSystemModules = myHWConfigurationModel.getUnitsOfGivenType(myHWModel, "FSM");
        myExistFSPModules = myHWConfigurationModel.getUnitsOfGivenType(myHWModel, HWConstants.SIGNAL_PROCESSOR);
        myExistRadioModules = myHWConfigurationModel.getUnitsOfGivenType(myHWModel, HWConstants.RADIO);
        return this;
    }

    public boolean isRadioSupportedInCurrentConfiguration(HWResource hwResource,
                              int linkMasterNumber, int fspNumber, int fhsPort, int unitNumber, int positionInChain)
    {
        // These are stored in fields because the private helpers read them instead of taking
        // parameters.
        myLinkMasterNumber = linkMasterNumber;
        myFspNumber = fspNumber;
        myFHSNumber = fhsPort;
        myUnitNumber = unitNumber;

        // A null resource, a unit type other than radio, or a configuration with no FSM unit
        // passes without further checks.
        if (hwResource != null
                && HWConstants.RADIO.equals(hwResource.getUnitType())
                && !myExistSystemModules.isEmpty())
        {
            final boolean isASIRRFModule = isASIRRadio(hwResource);
            final boolean existNotRel4SystemModule = existRel4SystemModule();
            final boolean isConnectedToABIA = isConnectedToABIA();

            List<Unit> existASIRRFInSameRP3Interface = existASIRRFInRP3Interface();
            List<Unit> existNotASIRRFInSameRP3Interface = existNotASIRRFInRP3Interface();

            // An ASIR radio is rejected when no ABIA unit masters its link, when any FSM is not
            // Rel4, or when its FHS port is above 0.
            if (isASIRRFModule && (!isConnectedToABIA || existNotRel4SystemModule || myFHSNumber > 0))
            {
                return false;
            }

            // Past the first position in a chain the radio kinds may not mix: an ASIR radio is
            // refused if a non-ASIR radio already has the same link, FSP, FHS port and unit
            // number, and the other way round.
            if (positionInChain > 1)
            {
                if (isASIRRFModule)
                {
                    if (!existNotASIRRFInSameRP3Interface.isEmpty())
                    {
                        return false;
                    }

                } else {
                    if (!existASIRRFInSameRP3Interface.isEmpty())
                    {
                        return false;
                    }
                }
            }

            // At the first position, more than one matching radio of one kind decides the result.
            // Two matching non-ASIR radios allow only a non-ASIR radio; with at most one of each
            // kind the method falls through to true.
            if (positionInChain == 1)
            {
                if (existNotASIRRFInSameRP3Interface.size() > 1)
                {
                    return !isASIRRFModule;
                } else if (existASIRRFInSameRP3Interface.size() > 1)
                {
                    return isASIRRFModule;
                }
            }
        }

        return true;
    }


    // Checks if the selected Radio is ASIR
    private boolean isASIRRadio(HWResource hwResource)
    {
        return "TRUE".equalsIgnoreCase(hwResource.getPublicProperty("Is.ASiHub"));
    }

    // Check if there is ASIR in the connected to the FHS interfaces in the new configuration
    private List<Unit> existASIRRFInRP3Interface()
    {
        List<Unit> asirInSameRP3Interface = new ArrayList<Unit>();
        for (Unit radio : myExistRadioModules)
        {
            // Collects existing radios that match all four stored numbers and whose hub attribute
            // is TRUE in any letter case.
            final String supportOfASIHUB = radio.getCustomAttributeValue("Is.ASiHub");
            int existLinkMasterNumber = getAttributeValueAsInt(radio, "linkMasterNumber");
            int fhsPort = getAttributeValueAsInt(radio, "FHS.Port");
            int existFspNumber = getAttributeValueAsInt(radio, "sModPort");

            if (existLinkMasterNumber == myLinkMasterNumber
                    && existFspNumber == myFspNumber
                    && fhsPort == myFHSNumber
                    && radio.getNumber() == myUnitNumber
                    && "TRUE".equalsIgnoreCase(supportOfASIHUB))
            {
                asirInSameRP3Interface.add(radio);
            }
        }
        return asirInSameRP3Interface;
    }

    // Check if there is not ASIR in the connected to the FHS interfaces in the new configuration
    private List<Unit> existNotASIRRFInRP3Interface()
    {
        List<Unit> asirInSameRP3Interface = new ArrayList<Unit>();
        for (Unit radio : myExistRadioModules)
        {
            // A counterpart of the list above: the hub attribute is missing or FALSE. Other
            // values, such as "yes", fall into neither list.
            final String supportOfASIHUB = radio.getCustomAttributeValue("Is.ASiHub");
            int existLinkMasterNumber = getAttributeValueAsInt(radio, "linkMasterNumber");
            int fhsPort = getAttributeValueAsInt(radio, "FHS.Port");
            int existFspNumber = getAttributeValueAsInt(radio, "sModPort");

            if (existLinkMasterNumber == myLinkMasterNumber
                    && existFspNumber == myFspNumber
                    && fhsPort == myFHSNumber
                    && radio.getNumber() == myUnitNumber
                    && (null == supportOfASIHUB || "FALSE".equalsIgnoreCase(supportOfASIHUB)))
            {
                asirInSameRP3Interface.add(radio);
            }
        }
        return asirInSameRP3Interface;
    }


    // Check if there is a non-Rel4 System module in the existing hardware configuration
    private boolean existRel4SystemModule()
    {
        // True when at least one FSM unit is not a Rel4 system module.
        return myExistSystemModules.stream().anyMatch(
                existingUnit -> existingUnit.getUnitType().equals("FSM") && !HWSelectionTools.isRel4SystemModule(existingUnit));
    }

    // Checks if the ABIA is the master of the link
    private boolean isConnectedToABIA()
    {
        for (Unit fspUnit : myExistFSPModules)
        {
            final int existFspNumber = getAttributeValueAsInt(fspUnit, "sModPort");
            final int detectedSmodId = getAttributeValueAsInt(fspUnit, "DetectedSmodId");
            // The signal processor's DetectedSmodId must equal the link master number, its
            // sModPort must equal the FSP number, and its unit name must be exactly "ABIA".
            if (detectedSmodId == myLinkMasterNumber && existFspNumber == myFspNumber
                    && "ABIA".equals(fspUnit.getUnitName()))
            {
                return true;
            }
        }
        return false;
    }

    private Integer getAttributeValueAsInt(Unit unit, String attributeName)
    {
        // A missing or non-numeric attribute yields 0, so a radio without a number matches a
        // stored number of 0; parse failures are logged.
        int number = 0;

        try
        {
            final String value = unit.getCustomAttributeValue(attributeName);
            if (value != null)
            {
                number = Integer.parseInt(unit.getCustomAttributeValue(attributeName));
            }
        }
        catch (NumberFormatException e)
        {
            myLogger.error(attributeName + " attributeName is incorrect: ", e);

        }
        return number;

    }

}
