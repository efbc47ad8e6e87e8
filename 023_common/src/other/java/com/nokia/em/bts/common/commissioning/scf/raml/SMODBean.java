/*
 * Wraps an SMOD managed object as a bean, with typed access to its parameters and handling for
 * CONNECTOR child objects and for the item lists extAlList, extCtrlList and srioConnectionList.
 * External alarms and controls are turned from list items into ExternalAlarmBean and
 * ExternalControlBean values and back again. Read methods skip any item that has no id. copyInto
 * makes a modifiable copy under the given parent unless the instance parameters are unchangeable.
 * isDeletable always returns false.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BTSLinkMode;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class SMODBean extends ManagedObjectBean {

    /**
     * Class and parameter names used for lookups in the managed object.
     */
    public static final String SMOD_CLASS_NAME = "SMOD";

    public static final String MODULE_LOCATION = "moduleLocation";
    public static final String PRODUCT_CODE = "prodCode";
    public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";
    public static final String SYSTEM_MODULE_ID = "sModId";
    public static final String SERIAL_NUMBER = "serNum";
    public static final String SYNCHRONIZATION_MASTER = "syncMaster";
    public static final String TECHNOLOGY = "technology";
    public static final String TECHNOLOGY_GERAN = "GERAN";
    public static final String TECHNOLOGY_UTRAN = "UTRAN";
    public static final String TECHNOLOGY_EUTRA = "EUTRA";
    public static final String CLIMATE_CONTROL = "climateControlProfiling";
    public static final String POSITION_IN_SUBRACK = "positionInSubrack";
    public static final String LINK_LIST = "linkList";
    public static final String RADIOMASTER = "radioMaster";
    public static final String LINKSPEED = "linkSpeed";
    public static final int ESM_INSTANCE_ID = 2;

    public static final String EXT_DUAL_MODE_SYNC_MASTER_IN_USE = "extDualModeSyncMaster";

    public static final String RADIO_PROT_SEARCH_ORDER = "radioProtSearchOrder";

    public static final String AMOUNT_OF_FSP_TO_BE_POWERED_OFF = "amountOfFspToBePoweredOff";

    public static final String ACTIVE_ROLE = "activeRole";

    public static final String LED_CONTRL = "ledControl";

    public static final int MASTER_FSM_NUMBER = 1;

    public SMODBean(RAMLManagedObject managedObject, String id) {
    	
        super(managedObject, id);
    }

    public SMODBean(SMODBean smod, ManagedObjectBean parentBean) {
    	
        // Delegates with copyBeanOnlyWithoutParams set to false.
        this(smod, parentBean, false);
    }

    public SMODBean(SMODBean smod, ManagedObjectBean parentBean,
            boolean copyBeanOnlyWithoutParams) {
        
        // Builds a copy of smod under parentBean and passes the flag on to the base constructor.
        super(smod, parentBean, copyBeanOnlyWithoutParams);
    }

    /**
     * Create new connector and add it as child node to this SMOD node.
     *
     * @param id Connector object DN
     * @return Return newly created connector
     */
    public ConnectorBean createConnectorBean(String id) {
    	
        // The lookup comes first, so a repeated call with the same id returns the existing
        // connector instead of creating a second one.
        ConnectorBean connectorBean = getConnectorBean(id);
        if (connectorBean == null) {
            // The cast relies on the base class creating a ConnectorBean for the CONNECTOR class.
            connectorBean = (ConnectorBean) createChildManagedObjectBean("CONNECTOR", id);
        }
        return connectorBean;
    }

    /**
     * Get connector RAML bean with id.
     *
     * @param id Conncetor object DN
     * @return Return Connector bean, otherwise null.
     */
    public ConnectorBean getConnectorBean(String id) {
    	
        return (ConnectorBean) getChildManagedObject("CONNECTOR", id);
    }

    /**
     * Get all connectors as list.
     *
     * @return Return connector list.
     */
    public List<ConnectorBean> getConnectorBeans() {
    
    	// The raw cast does not check the elements, so a child that is not a ConnectorBean fails
    	// only when it is read as one.
    	return (List)getChilds("CONNECTOR");
    }

    @Override
    public RAMLNode copyInto(RAMLNode parent) {
    	
        // Returns null when instance parameters cannot change, and in that case nothing is added
        // to parent; callers must handle the null.
        if (isInstanceParamUnchangeable()) {
            return null;
        }
        // The copy is made with parent as its parent, marked modifiable and then added as a child
        // of parent, in that order.
        SMODBean newSMODBean = new SMODBean(this, (ManagedObjectBean) parent);
        newSMODBean.setModifiable(true);
        parent.addChildNode(newSMODBean);
        return newSMODBean;
    }

    /**
     * get list of external alarms
     *
     * @return the external alarms of this SMOD
     */
    public List<ExternalAlarmBean> getExternalAlarmList() {
    	
        List<ExternalAlarmBean> list = new ArrayList<ExternalAlarmBean>();
        // If the list is absent, an empty result list is returned rather than null.
        ListBean externalAlarmListBean = getListBean("extAlList");

        if (null != externalAlarmListBean) {
            for (Object obj : externalAlarmListBean.getChilds()) {
                ListItemBean externalAlarmBean = (ListItemBean) obj;

                // Items without an id are left out of the result.
                if (externalAlarmBean.getIntParameterValue("id") == null) {
                    continue;
                }

                // Items that do have an id are expected to carry startDelay and cancelDelay too,
                // because those values are unboxed to int below.
                int bId = externalAlarmBean.getIntParameterValue("id");
                boolean bUse = externalAlarmBean.getBooleanParameterValue("inUse");
                String bPolar = "";
                // A missing polarity or severity becomes "" rather than null.
                if (externalAlarmBean.getEnumParameterValue("polarity") != null) {
                    bPolar = externalAlarmBean.getEnumParameterValue("polarity");
                }
                String bSev = "";
                if (externalAlarmBean.getEnumParameterValue("severity") != null) {
                    bSev = externalAlarmBean.getEnumParameterValue("severity");
                }
                int bSD = externalAlarmBean.getIntParameterValue("startDelay");
                int bCD = externalAlarmBean.getIntParameterValue("cancelDelay");
                String bDesc = externalAlarmBean.getParameterValue("descr");

                ExternalAlarmBean externalAlarm = new ExternalAlarmBean(bId, bUse,
                        bDesc, null, bPolar, bSev, bSD, bCD);
                list.add(externalAlarm);
            }
        }
        return list;
    }

    /**
     * add new external alarm to list
     *
     * @param externalAlarm the new external alarm bean to add
     */
    public void addExternalAlarm(ExternalAlarmBean externalAlarm) {
    	
        ListBean externalAlarmListBean = getListBean("extAlList");
        // The list is created only when absent and is named extAlList, so getExternalAlarmList
        // finds it on later reads.
        if (externalAlarmListBean == null) {  // create a new list
            RAMLList listObj = new RAMLItemList();
            listObj.setName("extAlList");
            externalAlarmListBean = (ListBean) createListBean(listObj);
        }

        // Each call appends one item, and ids are not checked, so adding the same id twice gives
        // two items.
        ListItemBean listItem = externalAlarmListBean.addListItemBean();
        // The alarm id is written as a string, while addExternalControlList writes its id with
        // setIntParameter.
        listItem.setParameterValue("id", Integer.toString(externalAlarm.getId()));
        listItem.setParameterValue("descr", externalAlarm.getDescription());
        listItem.setBooleanParameter("inUse", externalAlarm.getInUse());
        listItem.setParameterValue("polarity", externalAlarm.getPolarity());
        listItem.setParameterValue("severity", externalAlarm.getSeverity());
        listItem.setIntParameter("startDelay", externalAlarm.getStartDelay());
        listItem.setIntParameter("cancelDelay", externalAlarm.getCancelDelay());
    }

    /**
     * get list of external controls
     *
     * @return the external controls of this SMOD
     */
    public List<ExternalControlBean> getExternalControlList() {
    	
        List<ExternalControlBean> list = new ArrayList<ExternalControlBean>();

        ListBean controlListBean = getListBean("extCtrlList");

        if (null != controlListBean) {
            for (Object obj : controlListBean.getChilds()) {
                ListItemBean controlListBeans = (ListItemBean) obj;

                // Items without an id are skipped, as in the alarm list.
                if (controlListBeans.getIntParameterValue("id") == null) {
                    continue;
                }

                int bId = controlListBeans.getIntParameterValue("id");
                boolean bUse = controlListBeans.getBooleanParameterValue("inUse");
                String bState = "";
                if (controlListBeans.getEnumParameterValue("state") != null) {
                    bState = controlListBeans.getEnumParameterValue("state");
                }
                String bDesc = controlListBeans.getParameterValue("descr");

                // The description is the last constructor argument here, while ExternalAlarmBean
                // takes it third.
                ExternalControlBean externalControlList = new ExternalControlBean(bId, bUse,
                        bState, null, bDesc);
                list.add(externalControlList);
            }
        }
        return list;
    }

    /**
     * add new external control to list
     *
     * @param externalControlList the new external control bean to add
     */
    public void addExternalControlList(ExternalControlBean externalControlList) {
    	
        // Creates extCtrlList only when it is missing, so controls are added to the existing list
        // when there is one.
        ListBean controListBean = getListBean("extCtrlList");
        if (controListBean == null) {  // create a new list
            RAMLList listObj = new RAMLItemList();
            listObj.setName("extCtrlList");
            controListBean = (ListBean) createListBean(listObj);
        }

        ListItemBean listItem = controListBean.addListItemBean();
        // The control id is written with setIntParameter, unlike the string form used for alarm
        // ids.
        listItem.setIntParameter("id", externalControlList.getId());
        listItem.setParameterValue("state", externalControlList.getInitState());
        listItem.setBooleanParameter("inUse", externalControlList.getInUse());
        listItem.setParameterValue("descr", externalControlList.getDescription());
    }

    /**
     * Set the SRIOConnectionList to the Smod bean.
     *
     * @param linkList the links to add to the list
     */
    public void setSrioConnectionList(List<BTSLinkMode> linkList) {
    	
        ListBean srioListBean = getListBean("srioConnectionList");
        // A new RAMLItemList is created on every call and handed to the list bean through
        // updateListObject, whether the bean is new or existing, before any items are appended.
        RAMLList listObj = new RAMLItemList();
        listObj.setName("srioConnectionList");
        if (srioListBean == null) {
            srioListBean = (ListBean) createListBean(listObj);
        }

        srioListBean.updateListObject(listObj);
        // An empty linkList leaves srioConnectionList present but with no items added.
        for (BTSLinkMode btsLink : linkList) {
            ListItemBean listItem = srioListBean.addListItemBean();

            // Defaults are set first, and then linkId and mode overwrite the values they cover.
            listItem.setDefaultValues();
            listItem.setParameterValue("linkId", btsLink.getLinkID());
            listItem.setParameterValue("mode", btsLink.getLinkMode());
        }
    }

    public String getModuleLocation() {
    	
        return getParameterValue(MODULE_LOCATION);
    }

    public void setModuleLocation(String moduleLocation) {
    	
        setParameterValue(MODULE_LOCATION, moduleLocation);
    }

    public void setPosistionInSubRack(String positionInSubRack) {
    	
        setParameterValue(POSITION_IN_SUBRACK, positionInSubRack);
    }

    public String getPosistionInSubRack() {
    	
        return getParameterValue(POSITION_IN_SUBRACK);
    }

    public int getSystemModuleId() {
    	
        // Returns -1 when the id is absent; the parameter is read twice, once for the test and
        // once for the value.
        return getIntParameterValue(SYSTEM_MODULE_ID) != null ? getIntParameterValue(SYSTEM_MODULE_ID) : -1;
    }

    public void setSystemModuleId(int sysModuleId) {
    	
        setIntParameter(SYSTEM_MODULE_ID, sysModuleId);
    }

    public String getSerialNumber() {
    	
        return getParameterValue(SERIAL_NUMBER);
    }

    public void setSerialNumber(String ser) {
    	
        setParameterValue(SERIAL_NUMBER, ser);
    }
    
    public String getAmountOfFspToBePoweredOff() {
    	
    	return getParameterValue(AMOUNT_OF_FSP_TO_BE_POWERED_OFF);
    }
    
    public void setAmountOfFspToBePoweredOff(String amountOfFspToBePoweredOff) {
    	
    	setParameterValue(AMOUNT_OF_FSP_TO_BE_POWERED_OFF, amountOfFspToBePoweredOff);
    }

    public boolean getSyncMaster() {
    	
        // Returns the value as a boolean, whereas getSynMasterStringValue returns the same
        // parameter as raw text.
        return getBooleanParameterValue(SYNCHRONIZATION_MASTER);
    }

    public void setSyncMaster(boolean sycMaster) {
    	
        setBooleanParameter(SYNCHRONIZATION_MASTER, sycMaster);
    }

    public String getSynMasterStringValue() {
    	
        return getParameterValue(SYNCHRONIZATION_MASTER);
    }

    public String getTechnology() {
    	
        // Reads the technology as enum text, but setTechnology writes it as a plain parameter
        // value.
        return getEnumParameterValue(TECHNOLOGY);
    }

    public void setTechnology(String technology) {
    	
        setParameterValue(TECHNOLOGY, technology);
    }

    public void setClimateControlProfile(String profile) {
    	
        setParameterValue(CLIMATE_CONTROL, profile);
    }

    public String getClimateControlProfile() {
    	
        return getParameterValue(CLIMATE_CONTROL);
    }
    
    @Override
    public boolean isDeletable() {
    	
    	return false;
    }
	
	public int getLEDControl() {

        // The Integer from getIntParameterValue is unboxed to int, so an absent value throws
        // NullPointerException instead of giving -1 as getSystemModuleId does.
        return getIntParameterValue(LED_CONTRL);
    }

    public void setLEDControl(int ledcontrol) {

        setIntParameter(LED_CONTRL, ledcontrol);
    }

}
