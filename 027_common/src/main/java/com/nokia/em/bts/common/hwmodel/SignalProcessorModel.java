/*
 * Models a baseband signal-processor module. It reads capacity limits and flags from the unit's
 * custom attributes, resolves which baseband module it belongs to, and collects the radios, FHS
 * units and radio chains wired to it. The radio lookups match two keys: getSmodId against the
 * radio's link master number, and getNumber against the radio's FSP number. getNumber switches to
 * the SMOD port attribute for plug-in units when the LTE1701 flag is on. Several methods delegate
 * to the related BB model, which must first be set through setRelatedBBModel, and objectChanged
 * fires add or remove events when the plug-in attribute flips.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Signal Processor MOD (MOD-2) or System Module MOD
 *
 */
@SuppressWarnings("unchecked")
public class SignalProcessorModel extends SMModel
{
	/**
	 * Property names fired by objectChanged when the Plug.In.Unit attribute turns true or turns
	 * false.
	 */
	public static final String PROPERTY_PLUG_IN_UNIT_ADD = "plug.in.unit.add";
	public static final String PROPERTY_PLUG_IN_UNIT_REMOVE ="plug.in.unit.remove";
    /**
     * Last seen plug-in flag; objectChanged compares the incoming attribute against it to detect
     * transitions.
     */
    private boolean myPlugInUnit = false;
    
    private int myMaxNumberOfCells;
    /**
     * Per-slot cell limits parsed from Max.Number.Of.LCR, with slot n at index n-1; used when no
     * radio chain sits at that slot.
     */
    private int[] myMaxInterfaceSlotCellCounts;
    /**
     * Same layout from Max.Number.Of.LCR.In.Chain, used instead when more than one radio is
     * chained at the slot.
     */
    private int[] myMaxInterfaceSlotCellCountsInChain;
    
    /**
     * Set from outside; getRadioMasterName, isMaster, isFullCapacitySupported and
     * isRel4SystemModule dereference it without a null check.
     */
    private BBModel myRelatedBBModel;
    /**
     * Raw useFullCapacity value taken from the BBMOD commissioning data; null when that parameter
     * is absent.
     */
    private String myUseFullCapacityText;
    
    /*
     * Constructor
     */
    public SignalProcessorModel(Unit caUnit)
    {
        super(caUnit);
        // Caches the flag so that the first objectChanged call can detect a change.
        myPlugInUnit = isPlugInUnit();
        
        // Only this constructor enables events; the time-stamped one does not.
        enableEvents();
    }
    
    public SignalProcessorModel(Unit caUnit, long timeStamp)
    {
        super(caUnit, timeStamp);
        myPlugInUnit = isPlugInUnit();
    }
    
    /**
     * @return the myRelatedBBModel
     */
    public BBModel getRelatedBBModel()
    {
        return myRelatedBBModel;
    }

    /**
     * @param aRelatedBBModel the myRelatedBBModel to set
     */
    public void setRelatedBBModel(BBModel aRelatedBBModel)
    {
        myRelatedBBModel = aRelatedBBModel;
    }

    /**
     * @return cell count that this product supports
     */
    public int getMaxCellCount()
    {
        return myMaxNumberOfCells;
    }
    
    @Override
    public void readCustomAttributes() throws CustomAttributeException
    {
        super.readCustomAttributes();
        // The cell total is fixed at 16 whatever the attributes say; the two slot arrays are read
        // from comma-separated lists.
        this.myMaxNumberOfCells = 16;
        myMaxInterfaceSlotCellCounts = readCustomAttributeIntegerArray(
                "Max.Number.Of.LCR", ",");
        myMaxInterfaceSlotCellCountsInChain = readCustomAttributeIntegerArray(
                "Max.Number.Of.LCR.In.Chain", ",");
    }
    
    
    public int getMaxInterfaceCellCount(int linkmaster, int fspnumber, boolean isConnectFHS, int slot)
    {
        if (isConnectFHS)
        {
            //Considering trunk unit's maximum cells per interface here.
            return Integer.MAX_VALUE;
        }
        
        try
        {   
            // Attributes are re-read on every call; a failure is only logged at debug level, and
            // the lookup continues with the arrays as they then stand.
            readCustomAttributes();
        }
        catch(Exception e)
        {
            myLogger.debug(e.getMessage());
        }
        
        // Without a site model or cabinet the limit is 0.
        if(getSiteModel() == null || getSiteModel().getCabinet() == null)
            return 0;
        // The chained limits apply only when IS0_SUPPORTED is on and the cabinet reports more than
        // one radio in the chain for this slot.
        boolean chainedRFAtSlot = SiteConf.IS0_SUPPORTED ? getSiteModel().getCabinet()
                .getRadiosInChain(linkmaster, slot , fspnumber, slot).size() > 1 ? true : false
                : false;
        int[] maxInterfaceSlotCellCounts = chainedRFAtSlot ? myMaxInterfaceSlotCellCountsInChain
                : myMaxInterfaceSlotCellCounts;
        
        // Slots are 1-based; e.g. with Max.Number.Of.LCR set to "6,6,3", slot 3 gives 3, while
        // slot 0, slot 4 or a missing array gives 0.
        if (slot <= 0 || maxInterfaceSlotCellCounts == null || slot > maxInterfaceSlotCellCounts.length)
        {
            return 0;
        }
        return maxInterfaceSlotCellCounts[slot-1];
    }
    
    @Override
    protected void init(BTSConfigObject caUnit)
    {
        super.init(caUnit);
        handleCustomAttributes();
    }

    public boolean isPlugInUnit()
    {
        try
        {
            // Compared ignoring case; a missing or unreadable attribute gives false.
            return "TRUE".equalsIgnoreCase(readCustomAttribute("Plug.In.Unit"));
        }
        catch(CustomAttributeException tpe)
        {
            return false;
        }
    }

    public int getNumberOfDSPs()
    {
       try
       {
           // Returns 0 when the attribute cannot be read as an integer.
           return readCustomAttributeInteger("Number.Of.DSP");
       }
       catch(CustomAttributeException ex)
       {
           return 0;
       }
    }

    public int getNumberOfMaxPICPool()
    {
       try
       {
           return readCustomAttributeInteger("Max.Number.Of.PIC.Pool");
       }
       catch(CustomAttributeException ex)
       {
           return 0;
       }
    }

    public boolean getLRMOfBBPlugin()
    {
       String lrmValue = myUnit.getCustomAttributeValue("TelecomLRMExist");

       return "TRUE".equalsIgnoreCase(lrmValue);
    }


    /* Read "CCD" parameter which indicates whether the BB is CCD (Common Channel Distributor) */
    public boolean isCommonChannelDevice()
    {
       String ccdValue = myUnit.getCustomAttributeValue("CCD");
       return "TRUE".equalsIgnoreCase(ccdValue);
    }

    /*
     * Value of Total.Amount.Of.Ce from custom attribute
     */
    public int getTotalAmountOfCE()
    {
        String tmp = myUnit.getCustomAttributeValue("Total.Amount.Of.Ce");
        // A missing attribute gives 0, but a non-numeric value throws NumberFormatException.
        return (tmp == null) ? 0 : Integer.parseInt(tmp);
    }
    
    /**
     * Returns true if automatic commissioning is supported
     */
    @Override
    public boolean isAutoCommissioned()
    {
        // Automatic commissioning is reported only while the LTE1701 flag is off.
        if (FlagManager.isLTE1701Supported())
            return false;
        else
            return true;
    }
    
    /**
     * Getting the number regarding to the product type.
     * 
     * @return the FSP or MOD slot number
     */
    @Override
    public int getNumber()
    {
        // For plug-in units under the flag, the number is the SMOD port: sModPort once
        // commissioned, otherwise the detected port, or 1 when absent. For example, an
        // uncommissioned unit with DetectedSmodPort "3" returns 3.
        if (FlagManager.isLTE1701Supported() && isPlugInUnit())
        {
            String smodPort =  isCommissioned() ?
            		myUnit.getCustomAttributeValue("sModPort")	:
            		myUnit.getCustomAttributeValue("DetectedSmodPort");
            return (smodPort != null) ? Integer.parseInt(smodPort) : 1;
        }
        return super.getNumber();
    }

    /**
     * Return sModPort value which has been detected for Plug-In Unit
     * @return detected sModPort number, if -1 hasn't been detected
     */  
    public int getDetectedSmodPort()
    {
        String detectedPortID = myUnit.getCustomAttributeValue("DetectedSmodPort");
        // An absent value gives -1; a non-numeric value throws NumberFormatException.
        return (null!=detectedPortID)?Integer.parseInt(detectedPortID):-1;
    }
    
    @Override
    public void objectChanged(BTSConfigObject obj)
    {
        if(obj instanceof Unit)
        {   
            // Only Unit notifications are checked for the plug-in flag; every notification is
            // still passed on to the superclass.
            boolean newValue = "TRUE".equalsIgnoreCase(
                (obj.getCustomAttributeValue("Plug.In.Unit")));

            // Events fire only on a transition, and the cached flag is updated after firing, so an
            // unchanged value fires nothing.
            if(!myPlugInUnit && newValue)
            {    
                firePropertyChange(PROPERTY_PLUG_IN_UNIT_ADD, null, this);                
            }
            else if(myPlugInUnit && !newValue)
            {
                firePropertyChange(PROPERTY_PLUG_IN_UNIT_REMOVE, null, this);
            }

            myPlugInUnit = newValue;            
        }

        super.objectChanged(obj);
    }

    public boolean isSWStateConfigured()
    {
        return 39 == getSWState();
    }
    
    public int getSmodId()
    {
        // Always the detected id, unlike getSystemId; defaults to 1 when absent.
        String smodId = myUnit.getCustomAttributeValue("DetectedSmodId");
        return (smodId != null) ? Integer.parseInt(smodId) : 1;
    }
    
    public int getSystemId()
    {
        // Commissioned units use the configured sModId, others the detected id;
        // TextUtils.isInteger guards the parse, so a missing or non-integer value gives 1.
        String smodId = isCommissioned()
                ? myUnit.getCustomAttributeValue("sModId")
                : myUnit.getCustomAttributeValue("DetectedSmodId");
        return TextUtils.isInteger(smodId)
                ? Integer.parseInt(smodId)
                : 1;
    }

    /**
     * Method returns MOD corresponding bbModule name and SMOD port numbers to user.
     * @return String containing BBModule name and SMOD port number.
     */
    public String getCommissionedToText()
    {
        String smodPort = myUnit.getCustomAttributeValue("sModPort");
        BBModel bbModel = getCommissionedBBModel();
        
        // Returns an empty string unless a BB model is found and the port is valid.
        if (bbModel != null && Tools.isValid(smodPort))
        {
            return com.nokia.em.bts.common.component.TextUtils.format("Unit_BBEXT_Text", bbModel.getInstanceName(),
                    smodPort);
        }
        return "";
    }

    /**
     * Method gets BBModel based on the SMOD_ID custom attribute.
     * @return BBModule model connected to this baseband mod.
     */
    public BBModel getCommissionedBBModel()
    {
        String smodId = myUnit.getCustomAttributeValue("sModId");
        return getBBModelBySMODId(smodId);
    }

    /**
     * Looks up by SMOD id for the configured id; getBBModelBySModId below looks up by unit number
     * instead and serves the detected id and getBBModel.
     */
    private BBModel getBBModelBySMODId(String smodId)
    {
        AbstractCabinetModel cabinet = getCabinetModel(); 
        if(cabinet != null && Tools.isValid(smodId)) 
        {
            // parseInt runs only after Tools.isValid has accepted the string.
            return cabinet.getBBModelBySMODId(Integer.parseInt(smodId));
        }
        
        return null;
    }
    
    private BBModel getBBModelBySModId(String smodId)
    {
        AbstractCabinetModel cabinet = getCabinetModel();
        if (cabinet != null && Tools.isValid(smodId))
        {
            return cabinet.getBBModelByUnitNumber(Integer.parseInt(smodId));
        }

        return null;
    }
    
    /**
     * Method returns detected bbModule name and detected SMOD port number to user.
     * @return String containing BBModule name and SMOD port number.
     */
    public String getDetectedFromText()
    {
        String detectedSmodPort = myUnit.getCustomAttributeValue("DetectedSmodPort");
        BBModel bbModel = getDetectedBBModel();
        if (bbModel != null && Tools.isValid(detectedSmodPort))
        {
            return com.nokia.em.bts.common.component.TextUtils.format("Unit_BBEXT_Text", bbModel.getInstanceName(),
                    detectedSmodPort);
        }
        
        return "";
    }

    /**
     * Method gets BBModel based on the DetectedSmodId custom attribute.
     * @return BBModule model detected to this baseband mod.
     */
    public BBModel getDetectedBBModel()
    {
        String detectedSmodId = myUnit.getCustomAttributeValue("DetectedSmodId");
        return getBBModelBySModId(detectedSmodId);
    }
    
    public BBModel getBBModel()
    {
        // getSmodId falls back to 1, so with no detected id this looks up unit number 1.
        return getBBModelBySModId(String.valueOf(getSmodId()));
    }
    
    public List<RFModel> getConnectedRadios()
    {
        List<RFModel> list = new ArrayList();
        if(getSiteModel() == null || getSiteModel().getCabinet() == null)
            return list;
        
        for(RFModel rf :  getSiteModel().getCabinet().getRFModels())
        {
            // Radios behind FHS units are included as well; getNoFhsConnectedRadios excludes them.
            if(getSmodId() == rf.getLinkMasterNumber() &&
                    rf.getFspNumber() == getNumber())
            {    
                    list.add(rf);
            }
        }

        return list;
    }    
    
    /**
     * Gets radioModels connected TRUs directly on TRU's radio interfaces (Not cascade TRUs).
     * @return a list containing st of radioModels connected TRUs directly on TRU'sradio interfaces.
     */
    public List<RFModel> getNoFhsConnectedRadios()
    {
        if(getSiteModel() != null && getSiteModel().getCabinet() != null)
        {
            //Get radio models which are connected to this BB and not to an FHS.
            return getSiteModel().getCabinet().getRFModels().stream().filter((rf) -> 
            { 
                // An FHS number of 0 selects radios attached directly to this module.
                return getSmodId() == rf.getLinkMasterNumber()
                    && rf.getFspNumber() == getNumber()
                    && rf.getFHSNumber() == 0;
            }).collect(Collectors.toList());
        }
        // With no cabinet, the result is an empty list that cannot be modified.
        return Collections.emptyList();
    }


    /**
     * Gets list of FHS models that are connected to this Signal Processor
     *
     * @return list of FHSModels
     */
    public List<FHSModel> getConnectedFHSModel()
    {
        List<FHSModel> list = new ArrayList();
        if(getCabinetModel() == null)
            return list;
        
            List<FHSModel> fhsModels = getCabinetModel().getFHSModels();
            for (FHSModel fhs : fhsModels)
            {
                // Null entries are skipped; the result is then sorted by the FHS models' natural
                // order.
                if (fhs != null && fhs.isConnectedTo(this))
                {
                    list.add(fhs);
                }
            }
            
        // sort list
        Collections.sort(list);
        return list;
    }

    protected AbstractCabinetModel getCabinet()
    {
        // Prefers the cabinet of the editable commissioning site model when one exists, so that
        // during commissioning the edited topology is read; otherwise the service's cabinet model
        // is used.
        AbstractSiteModel editableSiteModel = myHwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        AbstractCabinetModel cabinet;
        if (editableSiteModel == null)
        {
            cabinet = myHwService.getCabinetModel(AbstractCabinetModel.class);
        }
        else
        {
            cabinet = editableSiteModel.getCabinet();
        }
        return cabinet;
    }

    public RadioChain getRadioChain(int linkmaster, int fspnumber, boolean isConnectFHS,
            int slot)
    {
        // Returns null when chaining is unsupported or no cabinet or radio list is available; the
        // slot capacity is computed before the cabinet check.
        if(!isChainingSupported()) return null;        
        
        RadioChain radioChain = new RadioChain(slot, getMaxInterfaceCellCount(linkmaster,
                fspnumber,isConnectFHS, slot));
        if(getCabinet() == null || getCabinet().getRFModels() == null) return null;
        // Collects the radios on this module whose RP3 interface equals the requested slot.
        for(RFModel rf :  getCabinet().getRFModels())
        {   if(getSmodId() == rf.getLinkMasterNumber() &&
            	   getNumber() == rf.getFspNumber() &&               
                   slot == rf.getLinkMasterRP3Interface())
            {
                radioChain.add(rf);
            }
        }
        return radioChain;
    }
    
    /**
     * method to get radio chain interface map of topology cabinet
     * 
     * @return radio chain interface map; if no chains exist on this baseband then the map contains no entries.
     */
    public Map<Integer, List<RFModel>> getRFChainInterfaceMap()
    {
    	AbstractCabinetModel cabinet = getCabinet();
        final int[] interfaces = getRP3Interfaces();

        Map<Integer, List<RFModel>> map =  new TreeMap<Integer, List<RFModel>>();
        if (cabinet == null)
        {
            return map;
        }
        
        List<RFModel> rfs;
        for (int i: interfaces)
        {
            rfs = cabinet.getFSPRadiosInChain(getSmodId(), getNumber(), i);
            // Only interfaces with more than one radio count as chains; e.g. interfaces 1, 2 and 3
            // with 1, 3 and 0 radios give a map with the single key 2, and TreeMap keeps keys
            // ascending.
            if (rfs.size() > 1)
            {
                map.put(i, rfs);
            }
        }
        
        return map;
    }

    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isScfReceiving)
    {
        super.ccnUpdateModel(scfEntry, isScfReceiving);
        // Runs after the superclass update so that the capacity text follows the latest
        // commissioning data.
        updateFullCapacityInUse();
    }
    
    private void updateFullCapacityInUse()
    {
        MoCommissionData moData = getMoCommissionData("BBMOD");
        // Without BBMOD data the previous text is kept; a BBMOD entry without the parameter sets
        // it to null.
        if(moData != null)
        {
            // "useFullCapacity" is an optional parameter.
            RAMLParameter useFullCapacityParam = moData.getParameter("useFullCapacity");
            setFullCapacityText(useFullCapacityParam != null ? useFullCapacityParam.getValue() : null);
        }
    }

    @Override
    public boolean isRP3InterfacesLinkSpeedSupported()
    {
        // Link speed is reported as supported only for plug-in units.
        if(isPlugInUnit())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isAnotherTechnology()
    {
        return false;
    }
    
    @Override
    public String getRadioMasterName(RFModel rfModel)
    {
        if (rfModel == null)
        {
            return "";
        }

        // Formats Unit_Linkedto_Value from "<BB name> <this name>" and the radio's interface
        // number; a null radio gives an empty string.
        int myInterfaceNumber = rfModel.getlinkIdInterfaceForRadioMaster();
        return com.nokia.em.bts.common.component.TextUtils.format("Unit_Linkedto_Value", getRelatedBBModel().getInstanceName() + " " + getInstanceName(),
                Integer.valueOf(myInterfaceNumber));
    }
    
    @Override
    public boolean isMaster()
    {
        return getRelatedBBModel().isMaster();
    }

    public boolean isFullCapacityInUse()
    {
        // Full capacity counts as in use unless the text is "false" in any letter case: null,
        // empty, "TRUE" or any other value give true, while "False" gives false.
        return com.nokia.em.bts.common.component.TextUtils.isNullOrEmpty(myUseFullCapacityText) || !Boolean.FALSE.toString().equalsIgnoreCase(myUseFullCapacityText);
    }

    public void setFullCapacityText(String useFullCapacity)
    {
        this.myUseFullCapacityText = useFullCapacity;
    }

    public String getFullCapacityText()
    {
        return myUseFullCapacityText;
    }

    public boolean isFullCapacitySupported()
    {
        return myRelatedBBModel.isRelease4OrBigger();
    }

    public String getInstanceNameWithConnectedBBModel()
    {
        // The BB module name is prefixed only when a BB model is found and the cabinet has a
        // release 4 indoor BB model.
        if (getBBModel() != null && getCabinet().hasRel4IndoorBBModel())
        {
            return getBBModel().getInstanceName() + " "
                    + getInstanceName();
        }
        return getInstanceName();
    }   
    
    @Override
    protected void fireWorkingStateEvent()
    {
        if (!isEventSendingNeeded())
        {
            return;
        }
        // The event carries the combined BB and module name, not just this module's own name.
        Object[] args = {getInstanceNameWithConnectedBBModel(), getWorkingStateText()};
        StaticInfo.addEvent("UnitWorkingStateChanged_Event", args);
    }
    
    @Override
    public int compareTo(Object o)
    {
        //Comparing bbmodels and number value(only on case that bbmod is null)
        BBModel bbmod1 = getRelatedBBModel();
        BBModel bbmod2 = ((SignalProcessorModel) o).getRelatedBBModel();
        // Orders by related BB numbers when both sides have one, otherwise by each model's own
        // number; e.g. BB 2 against BB 1 gives 1. A non-SignalProcessorModel argument throws
        // ClassCastException.
        if(bbmod1!=null && bbmod2!=null)
        {
            return bbmod1.getNumber() - bbmod2.getNumber();
        }
        else
        {
            return this.getNumber() - ((SignalProcessorModel)o).getNumber();
        }
    }

    public boolean isResetSupported()
    {
        // LTE only
        return ProductInfo.isLTEMacro();
    }
    
    /**
     * method to check if this object is a part of release 4 system module
     * 
     * @return , true or false based on the system module type.
     */
    public boolean isRel4SystemModule()
    {
        return getRelatedBBModel().isRel4SystemModule();
    }
    
    /*
     * Returns whether the unit is in reset operation ongoing state.
     */
    public boolean isResetOngoing()
    {
        // Either condition alone marks the reset as ongoing.
        return (ResetState.ONGOING == getResetState()) || (58 == getWorkingState());
    }
}
