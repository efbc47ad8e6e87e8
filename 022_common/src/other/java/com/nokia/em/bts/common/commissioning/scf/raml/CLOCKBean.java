/*
 * Wraps a managed object of RAML class CLOCK as a bean over its output configurations, holdover
 * flag, SHM delay, a reference to an SMOD object and the syncInputList of priority and type
 * entries. Child objects of five classes are wrapped in their own bean types with this bean as
 * parent. A static map, filled once when the class loads, ties localized labels read from
 * myResourceBundle to the stored sync input type values. getSyncInputList converts stored values
 * to labels and setSyncInputList converts labels back. The SMOD reference is resolved against the
 * root managed object, and the text of the DN is returned when no resolved reference exists.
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

	// RAML class name and parameter name
	public static final String CLOCK_CLASS_NAME = "CLOCK";
	public static final String HOLD_OVER_MODE_USED = "holdOverModeUsed";
	public static final String TOTAL_DELAY_FROM_SHM = "totalDelayFromSHM";
	public static final String SMOD_DN = "sModDN";
	public static final String OUTPUT_CONF_2M048 = "outputConfiguration2M048";
	public static final String OUTPUT_CONF_1PPS = "outputConfiguration1Pps";
	public static final String CLOCK_ID = "clockId";
	public static final String SYNC_INPUT_LIST = "syncInputList";
	public static final String OUTPUT_CONF_FCLK = "outputConfigurationFCLK";
	public static final String OUTPUT_CONF_PDH = "outputConfigurationPdh";
	public static final String SYNCINPUTPRIO = "syncInputPrio";
	public static final String SYNCINPUTTYPE = "syncInputType";
	public static final String VALUE_1PPSTOD_FROM_BACKPLANE = "1pps/ToD from backplane";
	public static final String VALUE_1PPSTOD_FROM_SYNC_HUB_MASTER = "1pps/ToD from Sync Hub Master";
	
	
	/**
	 * Keyed by localized label, with the stored type string as value. If two labels were
	 * identical, the later put would overwrite the earlier entry.
	 */
	private static Map<String,String> mySyncInputTypeMap=new HashMap<String,String>();
	
	static{
		initSyncInputTypeMap();
	}
	
	public CLOCKBean(RAMLManagedObject object, String id) {
		super(object, id);
	}
	
	/**
	 * Callers receive the shared static map itself, so any change they make is seen by every
	 * CLOCKBean.
	 */
	public static Map<String,String> getSyncInputTypeMap(){
		return mySyncInputTypeMap;
	}

	
	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
		// The class name selects the bean type, and each branch sets this bean as parent before
		// returning.
		if ("GNSSE".equals(mo.getMOClass())) {
			GNSSEBean gnsseBean = new GNSSEBean(mo, createId(mo.getDistName(),
							mo.getMOClass())); 
			gnsseBean.setParent(this);
			return gnsseBean;
		} else if ("GNSSI".equals(mo.getMOClass())) {
			GNSSIBean gnssiBean = new GNSSIBean(mo, createId(mo.getDistName(),
			mo.getMOClass())); 
			gnssiBean.setParent(this);
			return gnssiBean;
		} else if ("CLOCK_TDD".equals(mo.getMOClass())) {
			CLOCKTDDBean clockTddBean = new CLOCKTDDBean(mo, createId(mo.getDistName(),
			mo.getMOClass()));
			clockTddBean.setParent(this);
			return clockTddBean;
		} else if ("CLOCK_FDD".equals(mo.getMOClass())) {
				CLOCKFDDBean clockFddBean = new CLOCKFDDBean(mo, createId(mo.getDistName(),
				mo.getMOClass()));
				clockFddBean.setParent(this);
				return clockFddBean;
		} else if ("RIBS".equals(mo.getMOClass())) {
			RIBSBean ribsBean = new RIBSBean(mo, createId(mo.getDistName(),
			mo.getMOClass()));
			ribsBean.setParent(this);
			return ribsBean;
		} else {		
		return super.createChildManagedObject(mo);
		}
	}
	
	@Override
	protected boolean isCreatable(RAMLChildManagedObject cmo) {
		// Returns false for every child class.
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
	
	public List<GNSSEBean> getGNSSEBeans()
	{
		return (List<GNSSEBean>)getChilds("GNSSE");
	}
	
	public List<GNSSIBean> getGNSSIBeans()
	{
		return (List<GNSSIBean>)getChilds("GNSSI");
	}
	
	public CLOCKTDDBean getCLOCKTDDBean() {
		return (CLOCKTDDBean) getFirstChild("CLOCK_TDD");
	}
	
	public CLOCKTDDBean createCLOCKTDDBean() {
		CLOCKTDDBean clockTddBean = (CLOCKTDDBean)
			createChildManagedObjectBean("CLOCK_TDD", "1");
		return clockTddBean;
	}
	
	public CLOCKFDDBean getCLOCKFDDBean() {
		CLOCKFDDBean clockFddBean = (CLOCKFDDBean) getFirstChild("CLOCK_FDD");
		// The locally created bean is used only for the null test. The returned value comes from a
		// second getFirstChild lookup.
		if(clockFddBean == null){
			clockFddBean = (CLOCKFDDBean) createChildManagedObjectBean("CLOCK_FDD", "1");
		}
		return (CLOCKFDDBean) getFirstChild("CLOCK_FDD");
	}
	
	public RIBSBean getRIBSBean() {
		return (RIBSBean) getFirstChild("RIBS");
	}
	
	public RIBSBean createRIBSBean() {
		RIBSBean ribsBean = (RIBSBean) createChildManagedObjectBean("RIBS", "1");
		return ribsBean;
	}
	
	public String getOutputConf2M048(){
		return getParameterValue(OUTPUT_CONF_2M048);
	}
	
	public void setOutputConf2M048(String outputConf2M048){
		setStringParameter(OUTPUT_CONF_2M048, outputConf2M048);
	}
	
	public String getOutputConf1pps(){
		return getParameterValue(OUTPUT_CONF_1PPS);
	}
	
	public void setOutputConf1pps(String outputConf1pps){
		setStringParameter(OUTPUT_CONF_1PPS, outputConf1pps);
	}
	
	/**
	 * Gets the SMOD DN. If the reference is null or broken, the current value of the parameter will be looked up in the root MO and if the MO exists then the reference will be set.
	 * @return
	 */
	public String getSModDN(){
		// A resolved reference gives its distName directly. Otherwise the stored text is looked up
		// again through updateToRefValue.
		RAMLManagedObject distNameRef = getParameterRefObject(SMOD_DN);
		String distName;
		if (distNameRef != null){
			 distName = distNameRef.getDistName();
		}
		else{
			distName = updateToRefValue(SMOD_DN);
		}
		return distName;
	}

	/**
	 * Sets the reference to the managed object with a distName that has the same value as the one in the given field,
	 * if such a managed object exists.
	 * @param field
	 * @return The current DN value of the field.
	 */
	private String updateToRefValue(String field) {
		String distName = getParameterValue(field);
		// On a match the stored text is replaced with a real object reference, so later calls take
		// the fast path. Either way the raw text is returned, even when it names no existing
		// object.
		ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
		if (moRef != null){
			setParameterValue(field, moRef.getManagedObject());
		}
		return distName;
	}
	
	/**
	 * Sets SModDN.  If there is no matching SMOD in the root MO then nothing is set!
	 * @param sModDN
	 */
	public void setSModDN(String sModDN){
		// When no matching object is found, nothing is written and the previous value stays.
		ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(sModDN);
		if (moRef != null){
			setParameterValue(SMOD_DN, moRef.getManagedObject());
		}
	}
	
	public Integer getTotalDelayFromSHM(){
		return getIntParameterValue(TOTAL_DELAY_FROM_SHM);
	}
	
	public void setTotalDelayFromSHM(Integer totalDelayFromSHM){
		// A null delay removes the parameter instead of writing a value.
		if (totalDelayFromSHM == null) {
			myObject.removeParameter(TOTAL_DELAY_FROM_SHM);
		} else {
			setIntParameter(TOTAL_DELAY_FROM_SHM, totalDelayFromSHM);
		}
	}
	
	public boolean getHoldoverModeInUse(){
		return getBooleanParameterValue(HOLD_OVER_MODE_USED);
	}
	
	public void setHoldoverModeInUse(boolean inUse){
		setBooleanParameter(HOLD_OVER_MODE_USED, inUse);
	}
	
	/**
	 * Returns the sync input list for core module
	 * @return
	 */
	public List<LTESyncInputSettingsData> getSyncInputList(){
		List<LTESyncInputSettingsData> coreModuleSyncInputList = new ArrayList<LTESyncInputSettingsData>();
		ListBean listbean = getListBean(SYNC_INPUT_LIST);
		if(listbean!=null){
			for (RAMLNode node : listbean.getChilds()) {
				ListItemBean item = (ListItemBean)node;
				LTESyncInputSettingsData syncInputSettingsData = new LTESyncInputSettingsData();
				Integer syncInputPrio = item.getIntParameterValue(SYNCINPUTPRIO);
				String  syncInputType = item.getEnumParameterValue(SYNCINPUTTYPE);
				// Each item needs a priority and a type known to the map. One bad item clears the
				// whole list and stops, so the result is all or nothing. For example, items (1,
				// backplane) and (2, an unknown type) return an empty list.
				if(syncInputPrio!=null && !convertSyncInputTypeToUI(syncInputType).isEmpty()){
					syncInputSettingsData.setPriority(syncInputPrio);
					syncInputSettingsData.setType(convertSyncInputTypeToUI(syncInputType));
					coreModuleSyncInputList.add(syncInputSettingsData);
				}else {
					coreModuleSyncInputList.clear();
					break;
				}
			}
		}

		// Ordering comes from the natural ordering of LTESyncInputSettingsData.
		Collections.sort(coreModuleSyncInputList);
		return coreModuleSyncInputList;
	}
	
	public void setSyncInputList(List<LTESyncInputSettingsData> syncInputSettingsList) {
		// A new list named syncInputList is built on each call. Items are added in the order of
		// the input, with entry names from generateEntryName.
		RAMLItemList list = new RAMLItemList();
		list.setName(SYNC_INPUT_LIST);
		ListBean listBean = createListBean((RAMLList) list);
		for (LTESyncInputSettingsData syncInputSettings:syncInputSettingsList) {
			ListItemBean listItemBean = listBean.addListItemBean(listBean.generateEntryName());							
			listItemBean.setIntParameter(SYNCINPUTPRIO,syncInputSettings.getPriority());
			// A label missing from the map gives null here, which is then written as the enum
			// value.
			listItemBean.setEnumParameterValue(SYNCINPUTTYPE,mySyncInputTypeMap.get(syncInputSettings.getType()));
		}
	}
	
	private String convertSyncInputTypeToUI(String valueFromPDDB) {
		// The reverse lookup scans every entry. It returns "" when no value matches, including for
		// null input, and that empty result is what getSyncInputList rejects.
		String valueFromUI = "";
		for (Map.Entry<String, String> entry : mySyncInputTypeMap.entrySet()) {
			if (entry.getValue().equals(valueFromPDDB)) {
				valueFromUI  = entry.getKey();
				break;
			}
        }
		return valueFromUI;
	}
	
	private static void initSyncInputTypeMap(){
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.SyncHubMaster_Text"),VALUE_1PPSTOD_FROM_SYNC_HUB_MASTER);
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.ExternalGNSSReceiver_Text"), "1pps/ToD from external GNSS receiver");
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.IntegratedGNSSReceiver_Text"), "internal GNSS receiver");
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.2048MHzInput_Text"), "2.048MHz input");
		// Unlike the other entries, the stored value for the transport reference source also comes
		// from the resource bundle.
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.TransportReferenceSource_Text"), myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.TransportReferenceSourceInPDDB_Text"));
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.RadioInterfaceBasedSync_Text"), "radio interface based sync");
		mySyncInputTypeMap.put(myResourceBundle.getString("LTE.SynchronizationSettings.SyncInputType.Backplane_Text"),VALUE_1PPSTOD_FROM_BACKPLANE );
	}
	
	public boolean isSmodDNMatch(String smodDN)
	{
		// getSModDN is called twice, and each call may repeat the lookup in the root object.
		if(this.getSModDN()!=null&&smodDN!=null)
		{
			return isSmodIdMatch(this.getSModDN(),smodDN);
		}else
		{
			return false;
		}
		
	}
	
	private boolean isSmodIdMatch(final  String clockSmodDN,final  String smodDN)
	{
		// Both DNs must contain '/', otherwise they never match.
		if(clockSmodDN.indexOf('/')==-1||smodDN.indexOf('/')==-1)
		{
			return false;
		}
		
		// Only the text from the last '/' onward is compared. For example, "A-1/SMOD-2" and
		// "B-9/SMOD-2" both give "/SMOD-2" and match.
		if(clockSmodDN.substring(clockSmodDN.lastIndexOf('/')).equals(smodDN.substring(smodDN.lastIndexOf('/')))){
			return true;
		}else{
			return false;
		}
	}
	
	public void updateSmodDNAndId(final SMODBean smodBean)
	{
		// setSModDN does nothing if the generated DN is not found under the root. setId still
		// runs, so the id can change while the DN stays as it was.
		this.setSModDN(smodBean.generateDistName());
		this.setId(smodBean.getId());
	}
	
}
