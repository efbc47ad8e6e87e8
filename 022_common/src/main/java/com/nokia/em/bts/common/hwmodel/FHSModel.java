package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.commissioning.scf.raml.CABLINKBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Class to represent fronthaul switch unit object model. It is actually
 * RRHC unit but named FHS.
 */
public class FHSModel extends EACUnitModel
{

    /** 
     * Public constructor.
     * 
     * @param unit
     *            FHS unit.
     */
    public FHSModel(Unit unit)
    {
        super(unit);
        enableEvents();
    }

    /**
     * Public constructor.
     * 
     * @param unit
     *            FHS unit.
     */
    public FHSModel(Unit unit, long timeStamp)
    {
        super(unit, timeStamp);
        enableEvents();
    }
    
    /**
     * Gets {@link SignalProcessorModel} to which this FHS is connected to.
     * @return connected FSP, or null if not found
     */
    public SignalProcessorModel getConnectedFSP()
    {
        AbstractCabinetModel cabinetModel = getCabinetModel();
        if (cabinetModel == null)
            return null;
        Unit unit = getCoreModel();
        int fsmNumber = HWSelectionTools.getFSMNumber(unit);

        // Matches the FSM by number, then returns any of its signal processors whose number equals
        // this unit's FSP number.
        return cabinetModel.getAllBBModels().stream()
                           .filter(bbModel -> bbModel.getNumber() == fsmNumber)
                           .flatMap(bbModel -> bbModel.getSignalProcessors().stream())
                           .filter(this::isConnectedTo)
                           .findAny()
                           .orElse(null);
    }
    
    /**
     * Gets Map of RRHC String to BB port mapping information. Key is the
     * "RRHC number" and value is the "BB port number".
     * 
     * @return Map of RRHC String to BB port mapping information.
     */
    public Map<Integer, Integer> getFHSInterfaceMapping()
    {
        return getFHSInterfaceMapping(true);
    }
    
    public List<CABLINKBean> getFhsDetectCablinkBeans(List<CABLINKBean> cablinkBeans)
    {
        Map<Integer, Integer> fhsMapping = getFHSInterfaceMapping();
        List<CABLINKBean> DetectedCablinks = new ArrayList<>();
        List<Integer> BBIds = new ArrayList<>(fhsMapping.values());
        for(Integer BBId: BBIds)
        {
            for(CABLINKBean cablink: cablinkBeans)
            {
                // Throws NumberFormatException when a CABLINK port ID is not an integer. A cablink
                // is added once for each mapping entry with that port, so duplicates are possible.
                int portId = Integer.parseInt(cablink.getFirstEndpointPortId());
                if (BBId.equals(portId))
                {
                    DetectedCablinks.add(cablink);
                }

            }
        }
        return DetectedCablinks;
    }

    /**
     * Gets Map of RRHC String to BB port mapping information. Key is the
     * "RRHC number" and value is the "BB port number".
     * 
     * @param readDetected true to read the detected mapping, false to read the planned one
     * @return Map of RRHC String to BB port mapping information.
     */
    public Map<Integer, Integer> getFHSInterfaceMapping(boolean readDetected)
    {
        Map<Integer, Integer> myFHSandBBMap = new HashMap<>();
        // The attribute format is "rrhc,bbPort;rrhc,bbPort". Example: "1,3;2,4" gives {1=3, 2=4}.
        // Malformed pairs are skipped, and a repeated RRHC key keeps the last value.
        String interfaceMapping = getCoreModel().getCustomAttributeValue(readDetected ? "detectedBbModPort" : "bbModPort");

        if (TextUtils.isNullOrEmpty(interfaceMapping))
        {
            return myFHSandBBMap;
        }
        String[] splits = interfaceMapping.split(";");

        for (String split : splits)
        {
            if (!TextUtils.isNullOrEmpty(split))
            {
                String[] numbers = split.split(",");
                if (numbers.length == 2 && TextUtils.isInteger(numbers[0]) && TextUtils.isInteger(numbers[1]))
                {
                    myFHSandBBMap.put(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
                }
            }
        }
        return myFHSandBBMap;
    }

    /**
     * @return the list of used RF interfaces connected to this FHS. Returns empty list if no RF connected.
     */
    public List<String> getUsedRFInterfaces()
    {
        return getConnectedRadios()
                .stream()
                .map(RFModel::getLinkIdInterface)
                .map(id -> id.toString().trim())
                .collect(Collectors.toList());
    }
    
    public boolean isRadioConnected(RFModel rf)
    {
        if (rf == null)
            return false;
        
        int fsmNumber = HWSelectionTools.getFSMNumber(getCoreModel());
        int fspNumber = HWSelectionTools.getFSPNumber(getCoreModel());
        
        // Same FSM, FSP and FHS numbers as getConnectedRadios uses.
        return rf.getLinkMasterNumber() == fsmNumber && rf.getFspNumber() == fspNumber
                        && rf.getFHSNumber() == getNumber();
    }
    public boolean isResetOngoing()
    {
        // 58: working state reported while resetting
        return getResetState() == ObjectModel.ResetState.ONGOING || 
               getWorkingState() == 58;
    }
    /**
     * @return list of all numbers connected with FHS, bb port numbers.
     */
    public List<Integer> getNumberList()
    {
        return new ArrayList<>(getFHSInterfaceMapping().values());
    }
    
    /**
     * @param fspModel FSP model to use for matching
     * 
     * @return <code>true</code>if matching, <code>false</code> otherwise
     */
    public boolean isConnectedTo(SignalProcessorModel fspModel)
    {
        int fspNumber = HWSelectionTools.getFSPNumber(getCoreModel());
        int fsmNumber = HWSelectionTools.getFSMNumber(getCoreModel());
        
        return fspModel.getNumber() == fspNumber && fspModel.getBBModel().getNumber() == fsmNumber;
    }
    
    /**
     * for comparing numbers, FSM * 100 + FSP * 10 + FHS
     * @return multipled number
     */
    public int getComparableNumber()
    {
        int fspNumber = HWSelectionTools.getFSPNumber(getCoreModel());
        int fsmNumber = HWSelectionTools.getFSMNumber(getCoreModel());
        // Example: FSM 1, FSP 2, FHS 3 gives 123. This assumes the FSP and FHS numbers stay below
        // 10, otherwise orderings overlap.
        return (fsmNumber * 100 + fspNumber * 10 + getNumber());
    }
    
    @Override
    public int compareTo(Object o)
    {
        if (o instanceof FHSModel)
        {
            FHSModel fhsToCompare = (FHSModel) o;
            // Subtraction is safe because comparable numbers stay small.
            return getComparableNumber() - fhsToCompare.getComparableNumber();
        }
        else
        {
            return super.compareTo(o);
        }
    }
    
    /**
     * Gets number
     * return smallest attached number
     */
    @Override
    public int getNumber()
    {
        List<Integer> detectedBBPortNums = new ArrayList<>(getFHSInterfaceMapping(true).values());
        if (isCommissioned())
        {
            // Port numbers both planned and detected have priority,
            // planned ones are used only when nothing is detected
            List<Integer> bbPortNums = new ArrayList<>(getFHSInterfaceMapping(false).values());
            // Keeps only planned ports that were also detected.
            bbPortNums.retainAll(detectedBBPortNums);
            if (!bbPortNums.isEmpty())
            {
                // planned and detected port numbers are same
                return bbPortNums.stream().min(Comparator.comparingInt(num -> num)).orElse(0);
            }
            else if(detectedBBPortNums.isEmpty())
            {
                // Use planned port number only when port number is not detected, we use planned port number.
                return getFHSInterfaceMapping(false).values().stream().min(Comparator.comparingInt(num -> num)).orElse(0);
            }
        }
        // FHS has a detected port number
        return detectedBBPortNums.stream().min(Comparator.comparingInt(num -> num)).orElse(0);
    }

    /**
     * @return FHS identifier, FSM.FSP.FHS
     */
    public String getIdentifier() 
    {
        int fsmNumber = HWSelectionTools.getFSMNumber(getCoreModel());
        int fspNumber = HWSelectionTools.getFSPNumber(getCoreModel());
        int number = getNumber();
        return fsmNumber + "." + fspNumber  + "." + number;
    }
    
    public int getLinkeMasterNumber()
    {
        return HWSelectionTools.getFSMNumber(getCoreModel());
    }

    /**
     * @return false if there is no matching CABLINK connected to this FHS and RRHC.
     */
    public boolean validateCablinksWithIdentifier()
    {
        List<CABLINKBean> cablinKs = getCABLINKs();
        boolean match = cablinKs
                        .stream()
                        .anyMatch(cablink -> cablink.getSecondEndpointDN().equals(getDistNameFromDB())
                                        && cablink.getFirstEndpointPortId().equals(String.valueOf(getNumber())));
        return match;
    }

    /**
     * Gets the cable links of the site configuration that the model's commissioning data holds.
     *
     * @return the CABLINK beans, empty when there are none
     */
    public List<CABLINKBean> getCABLINKs()
    {
        List<CABLINKBean> cablinks = new ArrayList<>();
        Map<String, MoCommissionData> cablinkData = getMoMapListComissionData("CABLINK");
        if (cablinkData != null)
        {
            for (MoCommissionData data : cablinkData.values())
            {
                if (data.getMoBean() instanceof CABLINKBean)
                {
                    cablinks.add((CABLINKBean) data.getMoBean());
                }
            }
        }
        return cablinks;
    }

    @Override
    protected ManagedObjectBean createMoBean(RAMLManagedObject ramlMo)
    {
        if ("CABLINK".equals(ramlMo.getMOClass()))
        {
            return new CABLINKBean(ramlMo, ramlMo.getId());
        }
        return super.createMoBean(ramlMo);
    }

    /**
     * Gets connected radioModels connected to this FHS.
     * 
     * @return empty list if no connected radios. Otherwise radios.
     */
    public List<RFModel> getConnectedRadios()
    {
        if (getSiteModel() == null || getSiteModel().getCabinet() == null)
            return Collections.emptyList();

        int fsmNumber = HWSelectionTools.getFSMNumber(getCoreModel());
        int fspNumber = HWSelectionTools.getFSPNumber(getCoreModel());
        
        return getSiteModel().getCabinet()
                             .getRFModels()
                             .stream()
                             .filter(rf -> fsmNumber == rf.getLinkMasterNumber() && rf.getFspNumber() == fspNumber
                                 && rf.getFHSNumber() == getNumber())
                             .collect(Collectors.toList());
    }

    /**
     * Reads the RP3 FR interface numbers of this FHS.
     * 
     * @return list of RP3 port numbers in fhs. Returns empty array if the value cannot be read.
     */
    public int[] getRP3Interfaces()
    {
        try
        {
            // A missing attribute or a non-integer element ends in the catch block and returns an
            // empty array, never a partial result.
            return Arrays.stream(myUnit.getCustomAttributeValue("RP3.FR.Interfaces").split(","))
                         .mapToInt(num -> Integer.parseInt(num.trim()))
                         .toArray();
            
        }
        catch(Exception e)
        {
            myLogger.debug("Failed to read RP3.Interfaces", e);
        }
        return new int[0];
    }

    /**
     * Function that retrieves the RP3 BB ports interfaces used for fh cabling
     * 
     * @return list of RP3 BB port numbers. Returns empty list if the value cannot be read.
     */
    public List<String> getRP3BBInterfaces()
    {
        try
        {
            return Arrays.stream(myUnit.getCustomAttributeValue("RP3.BB.Interfaces").split(","))
                         .map(num -> num.trim())
                         .collect(Collectors.toList());
        }
        catch(Exception e)
        {
            myLogger.debug("Failed to read RP3.BB.Interfaces", e);
        }
        return Collections.emptyList();
    }

    /**
     * @return the climate control profile set for the FHS in the site configuration, or null
     */
    public String getClimateControlProfiling()
    {
        return getRamlParameterValue("FHS", "climateControlProfiling");
    }

    /**
     * @return the IP address the FHS reports in its equipment information, or null
     */
    public String getIpAddress()
    {
        return myUnit.getCustomAttributeValue("ipAddress");
    }

    public boolean isClimateControlProfilingSupported()
    {
        String climateControlSupportedValue = myUnit.getCustomAttributeValue("Fan.Control.Profiles.Supported");
        return "TRUE".equalsIgnoreCase(climateControlSupportedValue);
    }

    /**
     * Get the position of the module in the chain.
     * Always the first position for FHS.
     * @return position in chain
     */
    public int getPositionInChain()
    {
        return 1;
    }

    @Override
    public String getLocalisedModuleType()
    {
        return myRB.getString("Module_FHS_Text");
    }

    @Override
    public String getInstanceName()
    {
        return getUnitName() + " " + getIdentifier();
    }
    
    public String getFHSinterfaceName(Map<String, String> fhsMap, String id)
    {
        // Defaults to interface "2" when no map entry has this id as its value; otherwise the key
        // of the first matching entry is used.
        String fhsInterface = "2";
        for(Map.Entry<String, String> entry : fhsMap.entrySet())
        {
            if(id.equals(entry.getValue()))
            {
                fhsInterface = entry.getKey();
                break;
            }
        }
        return getUnitName() + " " + getIdentifier() +" " + "IF" + " " + fhsInterface;
    }
    /**
     * Gets name that is used in report and faultviewer where supervision instance of the mo is needed.
     * @return name
     */
    @Override
    public String getNameForModel()
    {
        return getInstanceName();
    }
    
    public String getEpimcOperationalStatus()
    {    	
    	return myUnit.getCustomAttributeValue("EPIMC.Operational.Status");
    }

    public String getPimPerformanceMajorThreshold()
    {
    	return myUnit.getCustomAttributeValue("PIM.Performance.Major.Threshold");
    }

    public String getPimPerformanceMinorThreshold()
    {
    	return myUnit.getCustomAttributeValue("PIM.Performance.Minor.Threshold");
    }
    
    public boolean isSupportsExternalPimCancellation()
    {
    	return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("Supports.External.Pim.Cancellation"));
    }
}
