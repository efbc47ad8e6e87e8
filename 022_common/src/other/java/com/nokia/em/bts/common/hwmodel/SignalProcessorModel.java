/*
 * Models a signal processor system module that may be a plug-in unit under a baseband module. It
 * builds on the attribute reading in SMModel and loads per-slot cell limits in
 * readCustomAttributes; getMaxInterfaceCellCount refreshes them on every call. The plug-in flag is
 * cached when the model is built and compared in objectChanged, which fires add or remove property
 * changes on a transition. Under the LTE1701 flag, numbering and the commissioned or detected
 * baseband module come from the sModId/sModPort or DetectedSmodId/DetectedSmodPort attributes.
 * Radio lookups filter the cabinet's RF models by this unit's number, and the full-capacity text
 * is refreshed from the BBMOD commissioning data after each CCN update.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signal processor unit model.
 * 
 * @see UnitModel
 */
public class SignalProcessorModel extends SMModel
{

    /** The plug in unit property for add. */
    public final static String PROPERTY_PLUG_IN_UNIT_ADD = "plug.in.unit.add";

    /** The plug in unit property for remove. */
    public final static String PROPERTY_PLUG_IN_UNIT_REMOVE = "plug.in.unit.remove";

    /** The plug in unit flag. */
    private boolean myPlugInUnit = false;

    /** The max interface cell count. */
    private int[] myMaxInterfaceSlotCellCounts;
    /** The max interface cell count when chained. */
    private int[] myMaxInterfaceSlotCellCountsInChain;
    	
    /** The related BBEB*/
    private BBModel myRelatedBBModel;
    
    /** CCN parameter useFullCapacity */
    private String myUseFullCapacityText;
	
    /**
     * Create the {@code SignalProcessorModel} from {@code Unit}.
     * 
     * @param caUnit
     *        Unit from SCF file.
     */
    public SignalProcessorModel(final Unit caUnit)
    {
        super(caUnit);
        // The plug-in flag is cached here so that objectChanged can detect a transition. Only this
        // constructor enables events; the timestamped one below does not.
        myPlugInUnit = isPlugInUnit();
        enableEvents();
    }

    /**
     * Create the {@code SignalProcessorModel} from {@code Unit}.
     * 
     * @param caUnit
     *        Unit from SCF file.
     */
    public SignalProcessorModel(final Unit caUnit, final long timestamp)
    {
        super(caUnit, timestamp);
        myPlugInUnit = isPlugInUnit();
    }
    
    public BBModel getRelatedBBModel()
    {
        return myRelatedBBModel;
    }

    public void setRelatedBBModel(BBModel relatedBBModel)
    {
        this.myRelatedBBModel = relatedBBModel;
    }
    
    @Override
    public void readCustomAttributes() throws CustomAttributeException
    {
        super.readCustomAttributes();

        // If the first read throws, the second is never attempted, and both arrays keep their
        // previous values.
        myMaxInterfaceSlotCellCounts =
            readCustomAttributeIntegerArray(MAX_NUMBER_OF_LCR, ",");
        
        myMaxInterfaceSlotCellCountsInChain =
            readCustomAttributeIntegerArray(MAX_NUMBER_OF_LCR_IN_CHAIN, ",");
       
        
    }

    /**
     * @param fsmnumber
     *        FSM number.
     * @param fspnumber
     *        FSP number.
     * @param slotNumber
     *        Interface slot number.
     * @return The max number of cells possible for given interface.
     */
    public int getMaxInterfaceCellCount(int fsmnumber, int fspnumber, int slotNumber)
    {
    	 try {
             // Limits are re-read on each call so they follow the current unit attributes. A
             // failure is only logged, and the previously loaded arrays are used.
             readCustomAttributes();
         } catch (Exception e) {
             myLogger.debug(e.getMessage());
         }
    	 
    	 if (getSiteModel()== null || getSiteModel().getCabinet() == null)
    	 {
    		 return 0;
    	 }
    	 
        // A slot counts as chained only when that feature is supported and more than one radio
        // sits in the chain there; then the in-chain limits apply instead of the plain ones.
        boolean chainedRFAtSlot =  SiteConf.IS0_SUPPORTED
                && getSiteModel().getCabinet()
                        .getRadiosInChain(fsmnumber, slotNumber, fspnumber, slotNumber).size() > 1;

        int[] maxInterfaceSlotCellCounts = chainedRFAtSlot ? myMaxInterfaceSlotCellCountsInChain : myMaxInterfaceSlotCellCounts;
 
        // slot numbering starts from 1
        if (slotNumber > 0 && maxInterfaceSlotCellCounts != null && slotNumber <= maxInterfaceSlotCellCounts.length)
        {
            // With "2,4,6", slot 2 gives 4, while slot 0 or slot 4 falls through to 0.
            return maxInterfaceSlotCellCounts[slotNumber - 1];
        }
        return 0;
    }
  
    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(BTSConfigObject caUnit)
    {
        super.init(caUnit);
        // Custom attributes are handled only after the superclass has initialised the unit.
        handleCustomAttributes();
    }    
    
    /**
     * @return true if the CA Plug.In.Unit is TRUE.
     */
    public boolean isPlugInUnit()
    {
        try
        {

            // A missing attribute or a read failure is treated as not a plug-in unit.
            return "TRUE".equalsIgnoreCase(readCustomAttribute("Plug.In.Unit"));
        }
        catch (CustomAttributeException e)
        {
        }
        return false;
    }

    /**
     * 
     * @return the number of DSPs, or 0 if not available.
     */
    public int getNumberOfDSPs()
    {
        try
        {
            return readCustomAttributeInteger("Number.Of.DSP");
        }
        catch (CustomAttributeException e)
        {
        }
        return 0;
    }


    /**
     * @return the max number of PIC pools, or 0 if not available.
     */
    public int getNumberOfMaxPICPool()
    {
        try
        {
            return readCustomAttributeInteger("Max.Number.Of.PIC.Pool");
        }
        catch (CustomAttributeException e)
        {
        }
        return 0;
    }

    /**
     * @return true if the CA TelecomLRMExist exists and is TRUE.
     */
    public boolean getLRMOfBBPlugin()
    {
        String value = myUnit.getCustomAttributeValue("TelecomLRMExist");
        return "TRUE".equalsIgnoreCase(value);
    }

    /**
     * @return true if CCD exists and is TRUE.
     */
    public boolean isCommonChannelDevice()
    {
        String value = myUnit.getCustomAttributeValue("CCD");
        return "TRUE".equalsIgnoreCase(value);
    }
    
    /**
     * @return Total.Amount.Of.Ce value, or 0 if not available
     */
    public int getTotalAmountOfCE()
    {
        String tmp = myUnit.getCustomAttributeValue("Total.Amount.Of.Ce");
        // A present but non-numeric value makes parseInt throw NumberFormatException.
        return tmp == null ? 0 : Integer.parseInt(tmp);
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.UnitModel#isAutoCommissioned()
     */
    @Override
    public boolean isAutoCommissioned() {
        // The unit reports itself auto-commissioned only while the LTE1701 flag is off.
        if (FlagManager.isLTE1701Supported()) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * @see com.nokia.em.bts.common.hwmodel.UnitModel#getNumber()
     */
    @Override
    public int getNumber() {
        // A plug-in unit takes its number from sModPort once commissioned and from
        // DetectedSmodPort before that, falling back to 1 when the port is absent. For example,
        // sModPort "2" gives 2. Any other unit uses the superclass number.
        if (FlagManager.isLTE1701Supported() && isPlugInUnit()) {
            String smodPort = null;
            if (isCommissioned()) {
                smodPort = myUnit.getCustomAttributeValue("sModPort");
            } else {
                smodPort = myUnit.getCustomAttributeValue("DetectedSmodPort");
            }
            return smodPort != null ? Integer.parseInt(smodPort) : 1;
        } else {
            return super.getNumber();
        }
    }
    
    public int getDetectedSmodPort() {
        String detectedPortID = myUnit.getCustomAttributeValue("DetectedSmodPort");
        // Returns -1 when nothing was detected, unlike getNumber, which falls back to 1.
        return (null != detectedPortID ? Integer.parseInt(detectedPortID) : -1);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void objectChanged(final BTSConfigObject obj) {
        if (obj instanceof Unit) {
            // The new flag is compared with the cached one before the cache is updated. A
            // false-to-true change fires add, a true-to-false change fires remove, and an
            // unchanged value fires nothing; the event's new value is this model.
            boolean newValue = "TRUE".equalsIgnoreCase(obj.getCustomAttributeValue("Plug.In.Unit"));
            if (!myPlugInUnit && newValue) {
                firePropertyChange(PROPERTY_PLUG_IN_UNIT_ADD, null, this);
            } else if (myPlugInUnit && !newValue) {
                firePropertyChange(PROPERTY_PLUG_IN_UNIT_REMOVE, null, this);
            }
            myPlugInUnit = newValue;
        }
        super.objectChanged(obj);
    }

    public boolean isSWStateConfigured()
    {
        return  39 == getSWState();
    }
    
    /**
     * @return SmodId value, or 1 if it is not available. 
     */
    public int getSmodId() 
    {
        String smodId = null;
        // Uses the same commissioned-or-detected choice as getNumber, with 1 as the default id.
        if (isCommissioned()) 
        {
            smodId = myUnit.getCustomAttributeValue("sModId");
        } 
        else 
        {
            smodId = myUnit.getCustomAttributeValue("DetectedSmodId");
        }
        return smodId != null ? Integer.parseInt(smodId) : 1;
    }
    
    public String getCommissionedToText() 
    {
        String smodPort = myUnit.getCustomAttributeValue("sModPort");
        BBModel bbModel = getCommissionedBBModel();
        
        // The text stays empty unless a baseband module is found and the port value passes
        // Tools.isValid.
        if(bbModel != null && Tools.isValid(smodPort))
        {
            return TextUtils.format("Unit_BBEXT_Text", bbModel.getInstanceName(), smodPort);
        }
        else
        {
            return "";
        }    
    }
    
    public BBModel getCommissionedBBModel()
    {
        String smodId = myUnit.getCustomAttributeValue("sModId");
        // The commissioned sModId is resolved by distinguished name. The detected id in
        // getDetectedBBModel is resolved by unit number instead.
        return getBBModelByDistName(smodId);
    }
    
    private BBModel getBBModelByDistName(String smodId)
    {
        AbstractCabinetModel cabinet = getCabinetModel();
        if(cabinet != null && Tools.isValid(smodId))
        {
            return cabinet.getBBModelByDistName(Integer.parseInt(smodId));
        }
        else
        {
            return null;
        }
    }
    private BBModel getBBModelBySModId(String smodId)
    {
        AbstractCabinetModel cabinet = getCabinetModel();
        if(cabinet != null && Tools.isValid(smodId))
        {
            return cabinet.getBBModelByUnitNumber(Integer.parseInt(smodId));
        }
        else
        {
            return null;
        }
    }
    
    public String getDetectedFromText() 
    {
        String detectedSmodPort = myUnit.getCustomAttributeValue("DetectedSmodPort");
        BBModel bbModel = getDetectedBBModel();
        
        if(bbModel != null && Tools.isValid(detectedSmodPort))
        {
            return TextUtils.format("Unit_BBEXT_Text", bbModel.getInstanceName(), detectedSmodPort);
        }
        else
        {
            return "";
        }        
    }
    
    public BBModel getDetectedBBModel()
    {
        String detectedSmodId = myUnit.getCustomAttributeValue("DetectedSmodId");
        return getBBModelBySModId(detectedSmodId);
    }
    
    public List<RFModel> getConnectedRadios() 
    {
        List<RFModel> list = new ArrayList<RFModel>();
        if(getSiteModel() == null || getSiteModel().getCabinet() == null)
        {
            return list;
        }   
        
        for (RFModel rf: getSiteModel().getCabinet().getRFModels()) 
        {
            // A radio belongs to this unit when its link master number equals this smod id and its
            // FSP number equals this unit's number.
            if (getSmodId() == rf.getLinkMasterNumber() 
                    && rf.getFspNumber() == getNumber()) 
            {
                list.add(rf);
            }
        }
        return list;
    }
    
    protected AbstractCabinetModel getCabinet()
    {
    	// The editable site model stored under the commissioning key is preferred, so uncommitted
    	// commissioning edits are seen. Otherwise the service's cabinet is used.
    	AbstractSiteModel editableSiteModel = myHwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
   		AbstractCabinetModel cabinet  = null;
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
    
    public RadioChain getRadioChain(int linkmaster, int fspnumber, int slot)
    {   
    	// Returns null when chaining is unsupported or when there is no cabinet or RF model list.
    	if (!isChainingSupported())
        {
            return null;
        }
    	
        // The chain capacity is the slot's cell limit, with linkmaster passed in the FSM number
        // position.
        RadioChain radioChain = new RadioChain(slot, getMaxInterfaceCellCount(linkmaster, fspnumber, slot));
       
        if (getCabinet() == null || getCabinet().getRFModels() == null)
        {
        	 return null;
		}
       
        for (RFModel rf : getCabinet().getRFModels()) 
        {
            // Radios are collected when they are on this FSP and their link master RP3 interface
            // equals the slot.
            if (getNumber() == rf.getFspNumber() 
                    && slot == rf.getLinkMasterRP3Interface()) 
            {       
                radioChain.add(rf);
            }
        }           
        return radioChain;
    }

    /**
     * @return Map key is FSM CPRI port (interface). value is List of RF in chain line
     */
    public Map<Integer, List<RFModel>> getRFChainInterfaceMap()
    {
        AbstractCabinetModel cabinet = getCabinet();
        int[] interfaces = getRP3Interfaces();
        // The TreeMap keeps interfaces in ascending order, and only interfaces holding more than
        // one radio, that is real chains, are added. For example, with interfaces [1, 2, 3] and
        // two radios on interface 2, the result is {2=[those two radios]}.
        Map<Integer, List<RFModel>> map = new TreeMap<Integer, List<RFModel>>();
        
        if (cabinet != null) 
        {
            for (int i : interfaces) 
            {
                List<RFModel> rfs = cabinet.getFSPRadiosInChain(getNumber(), i);
                if (rfs.size() > 1) 
                {
                    map.put(i, rfs);
                }
            }
        }
        return map;
    }

    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isScfReceiving)
    {
        super.ccnUpdateModel(scfEntry, isScfReceiving);
        // The full-capacity text is refreshed after the superclass has applied the SCF entry.
        updateFullCapacityInUse();
    }

    private void updateFullCapacityInUse()
    {
        MoCommissionData moData = getMoCommissionData("BBMOD");
        // Without BBMOD data the previous text is kept. A missing useFullCapacity parameter sets
        // it to null.
        if (moData != null)
        {
            RAMLParameter useFullCapacityParam = moData.getParameter("useFullCapacity");
            setFullCapacityText(useFullCapacityParam != null ? useFullCapacityParam.getValue() : null);            
        }
    }
    
    @Override
    public boolean isRP3InterfacesLinkSpeedSupported() 
    {
        // Link speed support follows the plug-in attribute, which is read fresh on each call.
        if(isPlugInUnit()){
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isAnotherTechnology()
    {
        return false;
    }
    
    /**
     * @param rfModel the radio model
     * @return the "Unit_Linkedto_Value" text for the radio master interface, or empty if rfModel is null
    */
    @Override
    public String getRadioMasterName(RFModel rfModel)
    {
        if (rfModel == null)
        {
            return "";
        }
        
        int myInterfaceNumber = rfModel.getlinkIdInterfaceForRadioMaster();
        // The name joins the related baseband module's instance name and this unit's instance name
        // with a space, and the radio's interface number fills the second format argument.
        return TextUtils.format("Unit_Linkedto_Value",
                getRelatedBBModel().getInstanceName() + " " + getInstanceName(), myInterfaceNumber);
    }
    
    @Override
    public boolean isMaster()
    {
        // This relies on a related baseband model having been set through setRelatedBBModel.
        return getRelatedBBModel().isMaster();
    }

	public boolean isFullCapacityInUse()
    {
        // A null or empty text counts as in use; only "false" in any case turns it off. So "FALSE"
        // gives false, while "true" or any other text gives true.
        return TextUtils.isNullOrEmpty(myUseFullCapacityText) || !Boolean.FALSE.toString().equalsIgnoreCase(myUseFullCapacityText);
    }

    public void setFullCapacityText(String useFullCapacity)
    {
        myUseFullCapacityText = useFullCapacity;
    }
    
    public String getFullCapacityText()
    {
        return myUseFullCapacityText;
    }

	public boolean isFullCapacitySupported()
    {
        // Support depends only on the related baseband model's release check, so a related model
        // must have been set.
        return myRelatedBBModel.isRelease4OrBigger();        
    }
}
