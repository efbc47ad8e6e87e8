/*
 * Wraps an RMOD radio-module managed object and gives typed getters and setters for its RAML
 * parameters. It also converts its connectionList, extAlList and extCtrlList item lists to and
 * from bean lists. Readers walk a ListBean's children as ListItemBeans, skip alarm and control
 * items that have no id, and fill defaults for absent fields. Writers create a list the first time
 * it is needed and append items to it. Copying under another parent goes through copyInto, which
 * marks the copy modifiable. Generic delete and copy checks always refuse an RMOD, and RMODSPARE
 * is the only child class it can create.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RMODBean extends ManagedObjectBean {  
	/**
	 * The item size of SharedRMOD parameter list.
	 */
	public static final int SHARED_RMOD_ITEM_SIZE = 2;
    
    public static final String RMOD_CLASS_NAME = "RMOD";
    
    /**
     * isCreatable passes only this child class on to the parent's rules.
     */
    public static final String RMOD_CHILD_RMODSPARE_CALSS_NAME = "RMODSPARE";

    public static final String MODULE_LOCATION = "moduleLocation";

    public static final String PRODUCT_CODE = "prodCode";
    
    public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";

    public static final String RADIO_MODULE_ID = "rModId";

    public static final String SYSTEM_MODULE_ID = "sModId";
    
    public static final String SERIAL_NUMBER = "serNum";
    
    public static final String RADIO_SITE_ID = "radioSiteId";
    
    public static final String CLIMATE_CONTROL = "climateControlProfiling";
    
    public static final String OPTIONAL_FANS_INSTALLED = "optionalFansInstalled";
    
    public static final String LINKSPEED = "linkSpeed";
    
    public static final String MECHNICAL_ANGLE = "tiltAngleMechanical";
    
    public static final String DEDICATED_PIPE_INUSE = "dedicatedPipeInUse";
    
    public static final String RESETREQUEST = "resetRequest";
    
    public RMODBean(RAMLManagedObject bean, String id) { 
        super(bean,id);
    }
    
    public RMODBean(RMODBean rmodBean, ManagedObjectBean mmoBean) {
        // Delegates with copyWithoutParamIfFactor set to false.
        this(rmodBean, mmoBean, false);
    }

    public RMODBean(RMODBean rmodBean, ManagedObjectBean mmoBean, boolean copyWithoutParamIfFactor) {
        super(rmodBean, mmoBean,copyWithoutParamIfFactor);
    }
    
    @Override
    public RAMLNode copyInto(RAMLNode mmoBeanNode) {
        // Returns null and attaches nothing when instance parameters are unchangeable, so callers
        // must handle a null node.
        if (isInstanceParamUnchangeable())  return null;
        // The target node must be a ManagedObjectBean; any other RAMLNode throws
        // ClassCastException here.
        RMODBean rmodBean = new RMODBean(this, (ManagedObjectBean)mmoBeanNode);
        // The copy is flagged modifiable whatever the source's flag, and only then attached to the
        // new parent.
        rmodBean.setModifiable(true);
        mmoBeanNode.addChildNode(rmodBean);
        return rmodBean; 
    }
   
    /**
     * Builds one ConnectionListBean per connectionList item, each tagged with this module's id.
     * The result is sorted by ConnectionListBean's natural order, and a missing list gives an
     * empty result.
     */
    public List<ConnectionListBean> getConnectionList() { 
        List<ConnectionListBean> connectionList = new ArrayList<ConnectionListBean>();
        ListBean listbean = getListBean("connectionList");
        if ( listbean != null ) {
	        for ( Object node : listbean.getChilds() ) {
	        	// Every child is cast to ListItemBean; a child of any other type throws
	        	// ClassCastException.
	        	ListItemBean listitembean = (ListItemBean) node;
	        	ConnectionListBean connection = new ConnectionListBean(getId(), listitembean);
	        	connectionList.add(connection);
	        }
        }
        // Sorting makes the returned order independent of the order in which items are stored.
        Collections.sort(connectionList);
        return connectionList;
    }
    
    /**
     * Creates connectionList if it is absent and passes it a new RAMLItemList named connectionList
     * through updateListObject. It then appends one item per given bean.
     */
    public void setConnectionList(List<ConnectionListBean> connectionList) {
        ListBean listBean = getListBean("connectionList");
        RAMLItemList raml = new RAMLItemList();
        raml.setName("connectionList");
        if (listBean == null) {
            // For a new list, the same raml object is used both to create it and in the
            // updateListObject call below.
            listBean = createListBean((RAMLList) raml);
        }
        listBean.updateListObject((RAMLList) raml);
        // Items are appended in the given list's iteration order; a null list throws
        // NullPointerException.
        for ( ConnectionListBean connectionListBean : connectionList ) {
            ListItemBean listItemBean = listBean.addListItemBean();
            // Each item gets three int fields: linkId, positionInChain and sModId.
            listItemBean.setIntParameter("linkId",connectionListBean.getLinkID());
            listItemBean.setIntParameter("positionInChain",connectionListBean.getPositionInChain());
            listItemBean.setIntParameter("sModId", connectionListBean.getSModId());
        }
    }
    
	/**
	 * Reads extAlList into ExternalAlarmBeans in list order. A missing polarity or severity
	 * becomes an empty string, and descr is copied as stored. The UTRAN flag is read under the
	 * resource-bundle parameter name, while the GERAN flag uses the fixed name usedInGeran.
	 */
	public List <ExternalAlarmBean> getExternalAlarmList() {
		List <ExternalAlarmBean> externalAlarmList = new ArrayList <ExternalAlarmBean>();
		ListBean list = getListBean("extAlList");
		
		if( null != list ) {
			for (Object node : list.getChilds()) {
				ListItemBean item = (ListItemBean) node;
				// The null check must come before the unboxing on the next line, which would
				// otherwise throw NullPointerException.
				if(item.getIntParameterValue("id") == null) continue;
				
				int id = item.getIntParameterValue("id");
				boolean inUseGeran = item.getBooleanParameterValue("usedInGeran");
				boolean inUseUtran = item.getBooleanParameterValue(getUsedIn3GString());
				String polarity = "";
				if(item.getEnumParameterValue("polarity") != null) {
					polarity = item.getEnumParameterValue("polarity");					
				}
				String severity = "";
				if(item.getEnumParameterValue("severity") != null) {
					severity = item.getEnumParameterValue("severity");					
				}
				
				// startDelay and cancelDelay read back as 0 when not set.
				Integer startDelayValue = item.getIntParameterValue("startDelay");
				int startDelay = (startDelayValue != null) ? startDelayValue : 0;
				Integer cancelDelayValue = item.getIntParameterValue("cancelDelay");
				int cancelDelay = (cancelDelayValue != null) ? cancelDelayValue : 0;
				
				String description = item.getParameterValue("descr");
				
				// The UTRAN flag is passed before the GERAN flag, and the fifth argument is always
				// null.
				ExternalAlarmBean externalAlarm = new ExternalAlarmBean(id,inUseUtran,inUseGeran,description,null,polarity,severity,startDelay,cancelDelay);
				externalAlarmList.add(externalAlarm);
			}
		}
		return externalAlarmList;
	}
	
	/**
	 * Appends one item to extAlList, creating the list if it is absent. Existing ids are not
	 * checked, so adding the same alarm twice gives two items.
	 */
	public void addExternalAlarm(ExternalAlarmBean externalAlarm) {
		ListBean listBean = null;
		listBean = getListBean("extAlList");
		if(listBean == null){
			RAMLItemList raml = new RAMLItemList();
        	raml.setName("extAlList");
        	listBean = createListBean((RAMLList) raml);
		}	

		ListItemBean listItemBean = listBean.addListItemBean();
		// Here the id is written as a string value, whereas addExternalControlList writes it with
		// setIntParameter.
		listItemBean.setParameterValue("id",Integer.toString(externalAlarm.getId()));
		listItemBean.setParameterValue("descr",externalAlarm.getDescription());
		listItemBean.setBooleanParameter(getUsedIn3GString(),externalAlarm.getUsedInUtran());
		listItemBean.setParameterValue("polarity",externalAlarm.getPolarity());
		listItemBean.setParameterValue("severity",externalAlarm.getSeverity());
		// Delays are written as ints; getExternalAlarmList reads an unset delay back as 0.
		listItemBean.setIntParameter("startDelay",externalAlarm.getStartDelay());
		listItemBean.setIntParameter("cancelDelay",externalAlarm.getCancelDelay());
	}
	
	/**
	 * Reads extCtrlList into ExternalControlBeans in list order, skipping items without an id. A
	 * missing state becomes an empty string, and descr is copied as stored.
	 */
	public List <ExternalControlBean> getExternalControlList() {
		List <ExternalControlBean> externalControlList = new ArrayList <ExternalControlBean>();
		ListBean list = getListBean("extCtrlList");
		
		if( null != list ) {
			for (Object node : list.getChilds()) {
				ListItemBean item = (ListItemBean) node;
				// Same guard as for alarms: it keeps the unboxing below from throwing on an item
				// with no id.
				if(item.getIntParameterValue("id") == null) continue;
				
				int id = item.getIntParameterValue("id");
				boolean inUse = item.getBooleanParameterValue("inUse");
				String initState = "";
				if(item.getEnumParameterValue("state") != null) {
					initState = item.getEnumParameterValue("state");					
				}
				
				String description = item.getParameterValue("descr");
				
				ExternalControlBean externalControl = new ExternalControlBean(id,inUse,initState,null,description);
				externalControlList.add(externalControl);
			}
		}
		return externalControlList;
	}
	
	/**
	 * Appends one control item to extCtrlList, creating the list if it is absent; duplicate ids
	 * are not checked.
	 */
	public void addExternalControlList(ExternalControlBean externalControl) {
		ListBean listBean = null;
		listBean = getListBean("extCtrlList");
		if(listBean == null){
			RAMLItemList raml = new RAMLItemList();
        	raml.setName("extCtrlList");
        	listBean = createListBean((RAMLList) raml);
		}	

		ListItemBean listItemBean = listBean.addListItemBean();
		listItemBean.setIntParameter("id",externalControl.getId());
		listItemBean.setParameterValue("state",externalControl.getInitState());
		listItemBean.setBooleanParameter("inUse",externalControl.getInUse());
		listItemBean.setParameterValue("descr",externalControl.getDescription());
			
	}
    
    public String getModuleLocation() {
        return getParameterValue(MODULE_LOCATION);
    }

    public void setModuleLocation(String moduleLocation) {
    	setParameterValue(MODULE_LOCATION, moduleLocation);
    }

    public void setProductCode(String prodCode) {
        setParameterValue(PRODUCT_CODE, prodCode);
    }
    
    public void setRadioModuleId(int rModId) {
       setIntParameter(RADIO_MODULE_ID, rModId);
    }

    public void setSystemModuleId(int sModId) {
        setIntParameter(SYSTEM_MODULE_ID, sModId);
    }
    
    public String getSerialNumber(){
    	return getParameterValue(SERIAL_NUMBER);
    }
    
    public void setSerialNumber(String serialNumber){
    	setParameterValue(SERIAL_NUMBER,serialNumber);
    }
    
    public String getRadioSiteID(){	    	
    	// Reads the parameter up to three times. A null or empty radioSiteId is reported as "0",
    	// so this never returns null or an empty string.
    	String rsid=(getParameterValue(RADIO_SITE_ID) != null && ! getParameterValue(RADIO_SITE_ID).isEmpty())?getParameterValue(RADIO_SITE_ID):"0";
    	return rsid; 
    }
    
    public void setRadioSiteID(String radioSiteID){
    	setParameterValue(RADIO_SITE_ID, radioSiteID);
    }
    
    /**
     * The UTRAN in-use parameter name is taken from the resource bundle key rather than a
     * constant. Both reading and writing extAlList use it.
     */
    public String getUsedIn3GString(){
    	return myResourceBundle.getString("EACSettings.usedIn3G");
    }
    
    /**
     * Sets the RMOD climateControlProfiling parameter.
     * @param value climate control profile
     */
    public void setClimateControlProfile(String value){
    	setParameterValue(CLIMATE_CONTROL, value);
    }
    /**
     * Gets the RMOD climateControlProfiling parameter.
     * @return value from RAML
     */
    public String getClimateControlProfile(){
    	return getParameterValue(CLIMATE_CONTROL);
    }

    public void setOptionalFansInstalled(boolean isInstalled){
    	setBooleanParameter(OPTIONAL_FANS_INSTALLED, isInstalled);
    }
    
    /**
     * Returns the stored text rather than a boolean, although the setter takes a boolean.
     */
    public String getOptionalFansInstalled(){
    	return getParameterValue(OPTIONAL_FANS_INSTALLED);
    }
    
    /**
     * Sets the RMOD tiltAngleMechanical parameter.
     * @param tiltAngle mechanical tilt angle
     */
    public void setAASMechnicalAngle(double tiltAngle){
    	setDoubleParameter(MECHNICAL_ANGLE, tiltAngle);
    }
    
    /**
     * Gets the RMOD tiltAngleMechanical parameter.
     * @return value from RAML
     */
    public double getAASMechnicalAngle(){
    	return getDoubleParameterValue(MECHNICAL_ANGLE);
    }

	/**
	 * Set Link Speed to RMOD
	 * @param linkSpeed link speed
	 */
	public void setLinkSpeed(String linkSpeed) {
	 	setParameterValue(LINKSPEED, linkSpeed);
	}

	/**
	 * Get Link Speed
	 * @return String
	 */
	public String getLinkSpeed() {
	 	return getParameterValue(LINKSPEED);
	}
	
	/**
	 * Set dedicated PIPE status
	 * @param dedicatedPipeInUse value for dedicatedPipeInUse
	 */
	public void setDedicatedPipeInUse(boolean dedicatedPipeInUse) {
		setBooleanParameter(DEDICATED_PIPE_INUSE, dedicatedPipeInUse);
	}

	/**
	 * Get dedicated PIPE status
	 * @return boolean
	 */
	public boolean getDedicatedPipeInUse() {
		return getBooleanParameterValue(DEDICATED_PIPE_INUSE);
	}
	
	/**
	 * Set RmodReset
	*/
	public void setResetRequset(boolean resetRequest) {
		setBooleanParameter(RESETREQUEST,resetRequest);
	}
	
	/**
	 * Get RmodReset
	*/
	public String getResetRequset() {
		// Returns the stored text rather than a boolean, although the setter takes a boolean.
		return getParameterValue(RESETREQUEST);
	}

    /**
     * This method gets the generic product code of this RMOD
     *
     * @return the generic product code without incompatibility column; i.e. TWC4_V2R505 instead of TWC4_V2R505.04
     */
	public String getGenericProductCode() {
			String prodCode = getParameterValue(PRODUCT_CODE);
	
			// Cuts at the first dot only, so "X1.2.3" gives "X1". A null value, or one with no
			// dot, is returned unchanged.
			if (prodCode != null && prodCode.indexOf(".") != -1) {
				prodCode = prodCode.substring(0, prodCode.indexOf("."));
			}
			return prodCode;
    }
    
	@Override
	public boolean isDeletable() {
		// Always false, so an RMOD is never offered for deletion.
		return false;
	}
	
	@Override
	public boolean isCopyable() {   
		// Always false, so generic copy is refused; copyInto is the only copy path shown here.
		return false;
	}
	
	@Override
    protected boolean isCreatable(RAMLChildManagedObject child) {
        // The comparison is exact and case-sensitive; a null class name, or any class other than
        // RMODSPARE, is refused.
        if (RMOD_CHILD_RMODSPARE_CALSS_NAME.equals(child.getClassName()))   
            return super.isCreatable(child);
        else
            return false;
    }
}
