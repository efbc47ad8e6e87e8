/*
 * Wraps a CLOCK managed object. It types the GNSSE, GNSSI, CLOCK_TDD, CLOCK_FDD and RIBS children
 * and exposes the clock output, holdover and SHM delay parameters, the SMOD reference in sModDN
 * and the syncInputList list. A static map, built once when the class loads, pairs localised
 * labels from myResourceBundle with stored sync-input type values. getSyncInputList turns stored
 * values into labels, and setSyncInputList turns labels back into stored values. No child class is
 * creatable generically, and delete and copy are disabled.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps lower level {@link RAMLManagedObject} objects related to clock
 * 
 */
public class CLOCKBean extends ManagedObjectBean
{
    public static final String CLOCK_CLASS_NAME         = "CLOCK";

    public static final String CLOCK_ID                 = "clockId";
	
    public static final String HOLD_OVER_MODE_USED      = "holdOverModeUsed";
    public static final String OUTPUT_CONF_2M048        = "outputConfiguration2M048";
    public static final String OUTPUT_CONF_1PPS         = "outputConfiguration1Pps";
    public static final String OUTPUT_CONF_FCLK         = "outputConfigurationFCLK";
    public static final String OUTPUT_CONF_PDH          = "outputConfigurationPdh";
    public static final String SMOD_DN                  = "sModDN";
    public static final String SYNC_INPUT_LIST          = "syncInputList";
	public static final String SYNCINPUTPRIO            = "syncInputPrio";
	public static final String SYNCINPUTTYPE            = "syncInputType";

    
    
    /**
     * Stored sync-input type values; they also serve as values in mySyncInputTypeMap.
     */
    public static final String VALUE_1PPSTOD_FROM_SYNC_HUB_MASTER = "1pps/ToD from Sync Hub Master";
    public static final String VALUE_1PPSTOD_FROM_BACKPLANE = "1pps/ToD from backplane";
    public static final String TOTAL_DELAY_FROM_SHM = "totalDelayFromSHM";
	/**
	 * Keys are localised labels and values are the stored type strings; all instances share this
	 * one static map.
	 */
	private static Map<String,String> mySyncInputTypeMap = new HashMap<>();
   
	public CLOCKBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }
	
	/**
	 * Runs once when the class loads and fills the map from myResourceBundle, so the bundle must
	 * be readable at that point.
	 */
	static
	{
		initSyncInputTypeMap();
	}

    public static Map<String,String> getSyncInputTypeMap()
	{
		// Returns the shared static map itself, not a copy.
		return mySyncInputTypeMap;
	}
	
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
    {

        ManagedObjectBean created;

        // Exact class-name dispatch: each matched class gets its typed bean, an id from createId
        // and this CLOCK as its parent; unmatched classes go to the superclass.
        if ("GNSSE".equals(mo.getMOClass()))
        {

            GNSSEBean gnsseBean = new GNSSEBean(mo, createId(mo.getDistName(), mo.getMOClass()));

            gnsseBean.setParent(this);

            created = gnsseBean;

        }
        else if ("GNSSI".equals(mo.getMOClass()))
        {

            GNSSIBean gnssiBean = new GNSSIBean(mo, createId(mo.getDistName(), mo.getMOClass()));

            gnssiBean.setParent(this);

            created = gnssiBean;

        }
        else if ("CLOCK_TDD".equals(mo.getMOClass()))
        {

            CLOCKTDDBean clockTddBean = new CLOCKTDDBean(mo, createId(mo.getDistName(), mo.getMOClass()));

            clockTddBean.setParent(this);

            created = clockTddBean;

        }
        else if (CLOCKFDDBean.CLOCK_FDD_CLASS_NAME.equals(mo.getMOClass()))
        {

            CLOCKFDDBean clockFddBean = new CLOCKFDDBean(mo, createId(mo.getDistName(), mo.getMOClass()));

            clockFddBean.setParent(this);

            created = clockFddBean;

        }
        else if ("RIBS".equals(mo.getMOClass()))
        {

            RIBSBean ribsBean = new RIBSBean(mo, createId(mo.getDistName(), mo.getMOClass()));

            ribsBean.setParent(this);

            created = ribsBean;

        } else
        {
            created = super.createChildManagedObject(mo);
        }

        return created;
    }

    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo)
    {
        // Returns false for every child class, whatever its name.
        return false;
    } 

    @Override
    public boolean isDeletable()
    {
        return false;
    }

    @Override
    public boolean isCopyable()
    {
        return false;
    }

    @SuppressWarnings("unchecked")
    public List<GNSSEBean> getGNSSEBeans() 
    {
    	return (List) getChilds("GNSSE");
    }

    @SuppressWarnings("unchecked")
    public List<GNSSIBean> getGNSSIBeans() 
    {
    	return (List) getChilds("GNSSI");
    }
    
	public CLOCKTDDBean getCLOCKTDDBean()
	{
		return (CLOCKTDDBean)getFirstChild("CLOCK_TDD");
	}
	
	public CLOCKTDDBean createCLOCKTDDBean()
	{
		// The CLOCK_TDD child is always created with the fixed id "1".
		return (CLOCKTDDBean) createChildManagedObjectBean("CLOCK_TDD", "1");
	}
	
	public CLOCKFDDBean getCLOCKFDDBean()
	{
		// This getter can change the model: if no CLOCK_FDD child exists, it creates one with id
		// "1" and then looks the child up again before returning it.
		CLOCKFDDBean clockFddBean = (CLOCKFDDBean)getFirstChild(CLOCKFDDBean.CLOCK_FDD_CLASS_NAME);
        if (clockFddBean == null)
        {
            clockFddBean = (CLOCKFDDBean) createChildManagedObjectBean(CLOCKFDDBean.CLOCK_FDD_CLASS_NAME, "1");
        }
		return (CLOCKFDDBean)getFirstChild(CLOCKFDDBean.CLOCK_FDD_CLASS_NAME);
	}
	    
    public RIBSBean getRIBSBean()
    {
        return (RIBSBean)getFirstChild("RIBS");
    }
    
    public RIBSBean createRIBSBean()
    {
        return (RIBSBean) createChildManagedObjectBean("RIBS", "1");
    }
    
    public String getOutputConf2M048()
    {
        return getParameterValue(OUTPUT_CONF_2M048);
    }

    public void setOutputConf2M048(String outputConf2M048)
    {
        setStringParameter(OUTPUT_CONF_2M048, outputConf2M048);
    }
    
    public String getOutputConf1pps()
    {
        return getParameterValue(OUTPUT_CONF_1PPS);
    }

    public void setOutputConf1pps(String outputConf1pps)
    {
        setStringParameter(OUTPUT_CONF_1PPS, outputConf1pps);
    }

    /**
     * @return Distinguished name of SMOD object linked by this CLOCKBean
     */
    public String getSModDN()
    {
        // A resolved object reference gives the distinguished name directly. Otherwise the stored
        // text is used, and updateToRefValue tries to resolve it.
        RAMLManagedObject distNameRef = getParameterRefObject(SMOD_DN);
        String distName;
        if (distNameRef != null)
        {
            distName = distNameRef.getDistName();
        }
        else
        {
            distName = updateToRefValue(SMOD_DN);
        }

        return distName;
    }
    
    /**
     * Reads the stored text and looks it up in the root bean tree. If a bean is found, its managed
     * object replaces the text, so later getSModDN calls take the reference branch. The original
     * text is returned either way.
     */
    private String updateToRefValue(String parameter)
    {
        String distName = getParameterValue(parameter);

        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        if (moRef != null)
        {

            setParameterValue(parameter, moRef.getManagedObject());

        }

        return distName;

    }
	
    public void setSModDN(String sModDN)
    {
        // sModDN must name an object in the root tree; otherwise moRef is null and
        // getManagedObject throws NullPointerException.
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(sModDN);
        setParameterValue(SMOD_DN, moRef.getManagedObject());
    }
    
	public Integer getTotalDelayFromSHM()
    {
        return  getIntParameterValue(TOTAL_DELAY_FROM_SHM);
    }

    public void setTotalDelayFromSHM(Integer totalDelayFromSHM)
    {
    	// A null argument removes the parameter from the wrapped object instead of storing an
    	// empty value.
    	if (totalDelayFromSHM == null) 
    	{
    	    myObject.removeParameter(TOTAL_DELAY_FROM_SHM);
    	}
    	else
    	{
    	    setIntParameter(TOTAL_DELAY_FROM_SHM, totalDelayFromSHM);
    	}
	}

    public boolean getHoldoverModeInUse()
    {
        return getBooleanParameterValue(HOLD_OVER_MODE_USED);
    }

    public void setHoldoverModeInUse(boolean inUse)
    {
        setBooleanParameter(HOLD_OVER_MODE_USED, inUse);
    }
	

    /**
     * All or nothing: if any item lacks a priority or has an unknown type, the whole result is
     * emptied. For example, items (prio 2, backplane) and (prio 1, unknown type) give an empty
     * list. A missing list also gives an empty list.
     */
    public List<LTESyncInputSettingsData> getSyncInputList()
    {
        List<LTESyncInputSettingsData> coreModuleSyncInputList = new ArrayList<LTESyncInputSettingsData>();

        ListBean listbean = getListBean(SYNC_INPUT_LIST);
        if (listbean != null)
        {
            for (RAMLNode node : listbean.getChilds())
            {
                ListItemBean item = (ListItemBean) node;
                LTESyncInputSettingsData syncInputSettingsData = new LTESyncInputSettingsData();

                Integer syncInputPrio = item.getIntParameterValue(SYNCINPUTPRIO);
                String syncInputType = item.getEnumParameterValue(SYNCINPUTTYPE);

                // convertSyncInputTypeToUI returns "" for a null or unmapped stored value, so
                // isEmpty() catches both cases.
                if (syncInputPrio == null || convertSyncInputTypeToUI(syncInputType).isEmpty())
                {
                    coreModuleSyncInputList.clear();
                    break;
                }

                syncInputSettingsData.setPriority(syncInputPrio);
                syncInputSettingsData.setType(convertSyncInputTypeToUI(syncInputType));
                coreModuleSyncInputList.add(syncInputSettingsData);
            }
        }

        // Sorts by the natural ordering of LTESyncInputSettingsData, whatever order the stored
        // items had.
        Collections.sort(coreModuleSyncInputList);
        return coreModuleSyncInputList;
    }
    
    /**
     * Builds a new list bean on each call and names its items with generateEntryName. A type label
     * missing from the map is looked up as null and passed as null to setEnumParameterValue.
     */
    public void setSyncInputList(List<LTESyncInputSettingsData> syncInputSettingsList)
    {
        RAMLItemList list = new RAMLItemList();
        list.setName(SYNC_INPUT_LIST);
        ListBean listBean = this.createListBean((RAMLList) list);
        ListItemBean listItemBean;
        for (LTESyncInputSettingsData syncInputSettings : syncInputSettingsList)
		{
            listItemBean = listBean.addListItemBean(listBean.generateEntryName());
			listItemBean.setIntParameter(SYNCINPUTPRIO, syncInputSettings.getPriority());
			listItemBean.setEnumParameterValue(SYNCINPUTTYPE, mySyncInputTypeMap.get(syncInputSettings.getType()));
		}
    }
    
    /**
     * Reverse lookup by a linear scan of the map; if two labels share a stored value, whichever
     * entry the HashMap iterates first wins.
     */
    private String convertSyncInputTypeToUI(String valueFromPDDB)
	{
		String valueFromUI = "";

		for (Map.Entry<String, String> entry : mySyncInputTypeMap.entrySet())
		{
			if (entry.getValue().equals(valueFromPDDB))
			{
				valueFromUI = entry.getKey();
				break;
			}
		}

		return valueFromUI;
	}
	
	/**
	 * Seven entries. If two resource keys yield the same label, the later put overwrites the
	 * earlier one. The transport reference source is the only stored value here read from the
	 * bundle instead of written as a literal.
	 */
	private static void initSyncInputTypeMap()
	{
		mySyncInputTypeMap.put(
				myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.SyncHubMaster_Text"),
				VALUE_1PPSTOD_FROM_SYNC_HUB_MASTER);
		mySyncInputTypeMap
		.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.ExternalGNSSReceiver_Text"), "1pps/ToD from external GNSS receiver");
		mySyncInputTypeMap
				.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.IntegratedGNSSReceiver_Text"), "internal GNSS receiver");
		mySyncInputTypeMap
				.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.2048MHzInput_Text"), "2.048MHz input");
		mySyncInputTypeMap
				.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.TransportReferenceSource_Text"),
						myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.TransportReferenceSourceInPDDB_Text"));
		mySyncInputTypeMap
				.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.RadioInterfaceBasedSync_Text"), "radio interface based sync");
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.Backplane_Text"), VALUE_1PPSTOD_FROM_BACKPLANE);
	}
	/**
	 * getSModDN is called twice here and may, as a side effect, replace the stored text with a
	 * resolved reference.
	 */
	public boolean isSmodDNMatch(String smodDN)
	{
		if (getSModDN() != null && smodDN != null)
		{
			return isSmodIdMatch(getSModDN(), smodDN);
		}
		return false;
	}

	private boolean isSmodIdMatch(String clockSmodDN, String smodDN)
	{

		// A name without '/' never matches. Otherwise only the final segments, including the '/',
		// are compared: "A-1/SMOD-1" and "B-2/SMOD-1" both give "/SMOD-1" and match.
		if (clockSmodDN.indexOf('/') == -1 || smodDN.indexOf('/') == -1)
		{
			return false;
		}
		return clockSmodDN.substring(clockSmodDN.lastIndexOf('/'))
				.equals(smodDN.substring(smodDN.lastIndexOf('/')));
	}
}
