/*
 * Wraps the CLOCK managed object. It builds typed beans for its GNSSE, GNSSI, CLOCK_TDD, CLOCK_FDD
 * and RIBS children, and reads and writes clock parameters such as output configurations, holdover
 * use, total delay and the sModDN reference. The sync input list is translated between UI entries
 * and stored list items through one static map from localized UI labels to stored enumeration
 * values, filled once when the class loads. sModDN is kept as a reference to a managed object when
 * its distName resolves under the root, and as a plain string otherwise; getSModDN turns such a
 * string into a reference once it resolves. No child class reports itself creatable, and CLOCK
 * itself cannot be deleted or copied.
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

public class CLOCKBean extends ManagedObjectBean {

    public static final String CLOCK_CLASS_NAME  = "CLOCK";
    
    public static final String OUTPUT_CONF_2M048 = "outputConfiguration2M048";
    public static final String OUTPUT_CONF_1PPS = "outputConfiguration1Pps";
    public static final String SMOD_DN = "sModDN";
    public static final String TOTAL_DELAY_FROM_SHM = "totalDelayFromSHM";
    public static final String HOLD_OVER_MODE_USED = "holdOverModeUsed";
    public static final String SYNC_INPUT_LIST = "syncInputList";
    public static final String SYNCINPUTPRIO = "syncInputPrio";
    public static final String SYNCINPUTTYPE = "syncInputType";
    public static final String VALUE_1PPSTOD_FROM_SYNC_HUB_MASTER = "1pps/ToD from Sync Hub Master";
    public static final String VALUE_1PPSTOD_FROM_BACKPLANE = "1pps/ToD from backplane";
    
    /**
     * Keys are localized UI labels from the resource bundle and values are stored enumeration
     * strings; this field must stay above the static block that fills it, or the block would find
     * it still null.
     */
    private static Map<String, String> mySyncInputTypeMap = new HashMap<>();
    static{
        initSyncInputTypeMap();
    }
    
    public CLOCKBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }
    
    public static Map<String, String> getSyncInputTypeMap() {
        return mySyncInputTypeMap;
    }  
    
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        
        // Dispatch on MO class: each known class gets its typed bean with an id derived from
        // distName and class and with this bean as parent; unknown classes go to the superclass.
        if ("GNSSE".equals(mo.getMOClass())) {            
            GNSSEBean gnsseBean = new GNSSEBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            gnsseBean.setParent(this);            
            return gnsseBean;
        } else if ("GNSSI".equals(mo.getMOClass())) {            
            GNSSIBean gnssiBean = new GNSSIBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            gnssiBean.setParent(this);            
            return gnssiBean;
        } 
        else if (CLOCKTDDBean.CLOCK_TDD_CLASS_NAME.equals(mo.getMOClass())) {
            CLOCKTDDBean clockTddBean = new CLOCKTDDBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            clockTddBean.setParent(this);
            return clockTddBean;
        }
        else if (CLOCKFDDBean.CLOCK_FDD_CLASS_NAME.equals(mo.getMOClass())) {
            CLOCKFDDBean clockFddBean = new CLOCKFDDBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            clockFddBean.setParent(this);
            return clockFddBean;
        } 
        else if ("RIBS".equals(mo.getMOClass())) {
            RIBSBean ribsBean = new RIBSBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            ribsBean.setParent(this);
            return ribsBean;
        } 
        
        return super.createChildManagedObject(mo);
    }
    
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo) {
         // Every child class reports not creatable, whatever its class.
         return false;
    }
    
    @Override
	public boolean isDeletable() {
		return false;
	}
    
    @Override
	public boolean isCopyable() {
		return false;
	}  

    public List<GNSSEBean> getGNSSEBeans() {
        return (List) getChilds("GNSSE");
    }
    
    public List<GNSSIBean> getGNSSIBeans() {
        return (List) getChilds("GNSSI");
    }
    
    public CLOCKTDDBean getCLOCKTDDBean() {
		return (CLOCKTDDBean) getFirstChild(CLOCKTDDBean.CLOCK_TDD_CLASS_NAME);
	}
    
    /**
     * Creates the child with the fixed id "1", the same id that getCLOCKFDDBean and createRIBSBean
     * use for their children.
     */
    public CLOCKTDDBean createCLOCKTDDBean() {
        CLOCKTDDBean clockTddBean = (CLOCKTDDBean) createChildManagedObjectBean(CLOCKTDDBean.CLOCK_TDD_CLASS_NAME, "1");                      
        return clockTddBean;
    }  
    
    public CLOCKFDDBean getCLOCKFDDBean() {
		// Creates a CLOCK_FDD child with id "1" when none exists; the result is then read back
		// through getFirstChild rather than taken from the create call.
		CLOCKFDDBean clockFddBean = (CLOCKFDDBean) getFirstChild(CLOCKFDDBean.CLOCK_FDD_CLASS_NAME);
		if(clockFddBean == null) {
			clockFddBean = (CLOCKFDDBean) createChildManagedObjectBean(CLOCKFDDBean.CLOCK_FDD_CLASS_NAME, "1");
		}
        return (CLOCKFDDBean) getFirstChild(CLOCKFDDBean.CLOCK_FDD_CLASS_NAME);
	}
    
    public RIBSBean getRIBSBean() {
		return (RIBSBean) getFirstChild("RIBS");
	}
    
    public RIBSBean createRIBSBean() {
        RIBSBean ribsBean = (RIBSBean) createChildManagedObjectBean("RIBS", "1");   		                    
        return ribsBean;
    }  
    
    public String getOutputConf2M048() {
        return getParameterValue(OUTPUT_CONF_2M048);
    }

    public void setOutputConf2M048(String outputConf2M048) {
        setStringParameter(OUTPUT_CONF_2M048, outputConf2M048);
    }
    
    public String getOutputConf1pps() {
        return getParameterValue(OUTPUT_CONF_1PPS);
    }

    public void setOutputConf1pps(String outputConf1pps) {
        setStringParameter(OUTPUT_CONF_1PPS, outputConf1pps);
    }
    

    public String getSModDN() {
        RAMLManagedObject distNameRef = getParameterRefObject(SMOD_DN);
        // A resolved reference yields its distName; otherwise the stored string is returned
        // through updateToRefValue, which may rewrite the parameter as a reference as a side
        // effect.
        String distName = distNameRef != null ? distNameRef.getDistName() : updateToRefValue(SMOD_DN);
        return distName;
    }

    private String updateToRefValue(String parameter) {
        String distName = getParameterValue(parameter);

        // If the stored distName now names an object under the root, the parameter is replaced by
        // a reference to that object; the string is returned either way.
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        if(moRef != null) {
            setParameterValue(parameter, moRef.getManagedObject());
        }
        
        return distName;
    }

    public void setSModDN(String sModDN) {
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(sModDN);
        // An unknown distName is stored as a plain string value.
        if (moRef != null) {
            setParameterValue(SMOD_DN, moRef.getManagedObject());
        } else {
            setStringParameter(SMOD_DN, sModDN);
        }
    }
    
    public Integer getTotalDelayFromSHM() {
        return getIntParameterValue(TOTAL_DELAY_FROM_SHM);
    }
       
    public void setTotalDelayFromSHM(Integer totalDelayFromSHM) {
        // Null is stored as a null string value instead of being passed to setIntParameter.
        if(totalDelayFromSHM==null){
            setParameterValue(TOTAL_DELAY_FROM_SHM, (String) null);}
        else{
            setIntParameter(TOTAL_DELAY_FROM_SHM, totalDelayFromSHM);}
    }
  
    public boolean getHoldoverModeInUse() {                
        return getBooleanParameterValue(HOLD_OVER_MODE_USED);
    }
    
    public void setHoldoverModeInUse(boolean inUse) {
        setBooleanParameter(HOLD_OVER_MODE_USED, inUse);
    }    
    
	public List<LTESyncInputSettingsData> getSyncInputList(){
        // Builds the UI view of syncInputList; a missing list bean gives an empty result.
        List<LTESyncInputSettingsData> CoreModuleSyncInputList = new ArrayList<>();
        ListBean listbean    = getListBean(SYNC_INPUT_LIST);
        if(listbean!=null){
        for(RAMLNode node : listbean.getChilds()){
            ListItemBean item = (ListItemBean) node;
            LTESyncInputSettingsData SyncInputSettingsData = new LTESyncInputSettingsData();
            Integer syncInputPrio = item.getIntParameterValue(SYNCINPUTPRIO);
            String syncInputType = item.getEnumParameterValue(SYNCINPUTTYPE);
            // One incomplete item, with no priority or with a stored type that maps to no UI
            // label, empties what was collected and stops the loop, so the result holds every item
            // or none.
            if (syncInputPrio==null || convertSyncInputTypeToUI(syncInputType).isEmpty()){
                CoreModuleSyncInputList.clear();
                break;
            }
            SyncInputSettingsData.setPriority(syncInputPrio);
            SyncInputSettingsData.setType(convertSyncInputTypeToUI(syncInputType));
            CoreModuleSyncInputList.add(SyncInputSettingsData);
           }
        }
        // Sorted by the natural order of LTESyncInputSettingsData, so the order of the stored
        // items does not carry over to the result.
        Collections.sort(CoreModuleSyncInputList);
        return CoreModuleSyncInputList;
    }
	
	public void setSyncInputList(List<LTESyncInputSettingsData> syncInputSettingsList) {
	    // A fresh list named syncInputList is created and filled. Each entry gets a generated
	    // name, its priority, and the stored type looked up from its UI label, which is null for a
	    // label absent from the map.
	    RAMLItemList list = new RAMLItemList();
        list.setName(SYNC_INPUT_LIST);
		ListBean listBean = createListBean((RAMLList) list);
		
		for(LTESyncInputSettingsData syncInputSettings : syncInputSettingsList) {
		    ListItemBean listItemBean = listBean.addListItemBean(listBean.generateEntryName());
		    listItemBean.setIntParameter(SYNCINPUTPRIO, syncInputSettings.getPriority());		    
		    listItemBean.setEnumParameterValue(SYNCINPUTTYPE, mySyncInputTypeMap.get(syncInputSettings.getType()));			
		}	
	}
	 private String convertSyncInputTypeToUI(String valueFromPDDB) {
        // Reverse lookup: scans the map for the first entry whose stored value equals the argument
        // and returns its UI label, or "" when none matches, which getSyncInputList treats as
        // invalid.
        String valueFromUI = "";
        for (Map.Entry<String, String> entry : mySyncInputTypeMap.entrySet()) {
            if (entry.getValue().equals(valueFromPDDB)) {
                valueFromUI = entry.getKey();
                break;
            }
        }
        return valueFromUI;
    }
	private static void initSyncInputTypeMap() {
        // Seven UI labels come from the resource bundle. The stored values are literal strings,
        // except for the transport reference source, whose stored value also comes from the
        // bundle. Two labels that resolve to the same text would share one map entry, the later
        // put overwriting the earlier.
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.SyncHubMaster_Text"),                                         
                VALUE_1PPSTOD_FROM_SYNC_HUB_MASTER); 
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.ExternalGNSSReceiver_Text"),                                         
                "1pps/ToD from external GNSS receiver");
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.IntegratedGNSSReceiver_Text"),                                         
        "internal GNSS receiver");
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.2048MHzInput_Text"),                                         
        "2.048MHz input");
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.TransportReferenceSource_Text"), 
                myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.TransportReferenceSourceInPDDB_Text"));        
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.RadioInterfaceBasedSync_Text"),                                         
                "radio interface based sync");
       
        mySyncInputTypeMap.put( myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.Backplane_Text"),                                         
                VALUE_1PPSTOD_FROM_BACKPLANE);
            
    }
	
	/**
     * Checks if given distName is contained in CLOCK as a sModDN.
     * To have a match both distNames must end with the same /<smod.Id> part.
     *
     * @param smodDN
     *            distName to compare
     * @return true if given distName matches
     */
    public boolean isSmodDNMatch(String smodDN) {
        // Both distNames must be non-null; getSModDN may convert the stored string into a
        // reference during this check.
        if (getSModDN() != null && smodDN != null) {
            return isSmodIdMatch(getSModDN(), smodDN);
        }
        return false;
    }

    
    private boolean isSmodIdMatch(String clockSmodDN, String smodDN) {
        // Without a '/' in both distNames there is no id part to compare.
        if(clockSmodDN.indexOf('/')==-1 || smodDN.indexOf('/')==-1){
            return false;
        }
        
        // The suffix taken from the last '/' includes the slash: "A/SMOD-2" and "B/C/SMOD-2" both
        // give "/SMOD-2" and match, while "/SMOD-2" and "/SMOD-20" differ.
        String smodIdStr = clockSmodDN.substring(clockSmodDN.lastIndexOf('/'));
        String distSmodIdStr = smodDN.substring(smodDN.lastIndexOf('/'));
        
        return smodIdStr.equals(distSmodIdStr);
    }
    
        
}
