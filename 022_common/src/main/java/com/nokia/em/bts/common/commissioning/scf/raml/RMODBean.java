/*
 * Wraps a radio module managed object as a bean. Scalar getters and setters map to parameter names
 * held in the constants and go through the inherited ManagedObjectBean accessors. Three item lists
 * (connectionList, extAlList and extCtrlList) are converted to and from typed beans. The list
 * getters build a new bean list from the child items of the named ListBean on each call, and
 * return an empty list when that ListBean is absent. The add and set methods create the ListBean
 * on first use before writing items. A few getters derive a value, such as a default radio site id
 * or a product code cut at its first dot.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RMODBean extends ManagedObjectBean {

    /**
     * size of Item for Shared rmod in connection list 
     */
    public static final int SHARED_RMOD_ITEM_SIZE = 2;
    public static final String RMOD_CLASS_NAME = "RMOD";
    public static final String MODULE_LOCATION = "moduleLocation";
    public static final String PRODUCT_CODE = "prodCode";
    public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";
    public static final String RADIO_MODULE_ID = "rModId";
    public static final String SYSTEM_MODULE_ID = "sModId";
    public static final String SERIAL_NUMBER = "serNum";
    public static final String RADIO_SITE_ID = "radioSiteId";
	public static final String CLIMATE_CONTROL="climateControlProfiling";
	public static final String LINKSPEED="linkSpeed";
	public static final String MECHNICAL_ANGLE="tiltAngleMechanical";
    public static final String DEDICATED_PIPE_INUSE = "dedicatedPipeInUse";
    public static final String RESETREQUEST = "resetRequest";

    @Override
    public boolean isRNWManagedObject() {
        return false;
    }

    public RMODBean(RAMLManagedObject aMo, String aId) {
        super(aMo, aId);
    }

    /**
     * Copies aMO under the given parent, with its parameters; copyInto uses this form.
     */
    public RMODBean(RMODBean aMO, ManagedObjectBean parent) {
        super(aMO, parent);
    }

    /**
     * Copy constructor; with copyBeanOnlyWithoutParams only the bean is copied, not its
     * parameters.
     */
    public RMODBean(RMODBean aMO, ManagedObjectBean parent, boolean copyBeanOnlyWithoutParams) {
        super(aMO, parent, copyBeanOnlyWithoutParams);
    }

    public RAMLNode copyInto(RAMLNode parent) {
        // Returns null without copying when instance parameters cannot change, so callers must
        // handle a null result.
        if (isInstanceParamUnchangeable()) return null;
        // The parent is cast to ManagedObjectBean, so a RAMLNode of any other type throws
        // ClassCastException here.
        RMODBean newItem = new RMODBean(this, (ManagedObjectBean) parent);
        // The copy is made modifiable before it is attached, so it can be edited even if the
        // source could not.
        newItem.setModifiable(true);
        parent.addChildNode(newItem);
        return newItem;
    }

    public List<ConnectionListBean> getConnectionList() {

        // A new list is built on every call, so changing it does not touch the stored
        // connectionList; call setConnectionList to write changes back.
        List<ConnectionListBean> beanlist = new ArrayList<ConnectionListBean>();

        ListBean listbean = getListBean("connectionList");

        ConnectionListBean bean = null;
        if (listbean != null) {
            for (RAMLNode node : listbean.getChilds()) {
                // Each child is cast to ListItemBean and tagged with this module's id.
                bean = new ConnectionListBean(getId(), (ListItemBean) node);
                beanlist.add(bean);
            }
        }
        // Collections.sort uses the natural ordering of ConnectionListBean, so the result comes
        // back sorted regardless of the stored item order.
        Collections.sort(beanlist);
        return beanlist;        
    }
    
    /**
     * Set the connection list.
     * @param aBeanList
     */
    public void setConnectionList(List<ConnectionListBean> aBeanList) {

        ListBean listBean = getListBean("connectionList");
        // The empty RAMLItemList does two jobs: it seeds a new ListBean when none exists, and it
        // is the replacement list that clears the items below.
        RAMLItemList sharedAlItemrList = new RAMLItemList();
        sharedAlItemrList.setName("connectionList");
        if (null == listBean) {
            listBean = createListBean((RAMLList) sharedAlItemrList);
        }

        //clear all items
        listBean.updateListObject((RAMLList) sharedAlItemrList);
    
        // Each bean adds one item holding integer linkId, positionInChain and sModId. An empty
        // aBeanList leaves the list with no items, and a null aBeanList throws
        // NullPointerException after the list has already been cleared.
        for (ConnectionListBean ES : aBeanList) {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("linkId", ES.getLinkID());
            listItemBean.setIntParameter("positionInChain", ES.getPositionInChain());
            listItemBean.setIntParameter("sModId", ES.getSModId());
        }
    }

    public List<ExternalAlarmBean> getExternalAlarmList() {
        List<ExternalAlarmBean> beanList = new ArrayList<ExternalAlarmBean>();

        ListBean listBean = getListBean("extAlList");
        if (null != listBean) {
            for (Object object : listBean.getChilds()) {
                ListItemBean listItemBean = (ListItemBean) object;
                // Items with no id are skipped entirely, so they never show up in the returned
                // beans.
                if (listItemBean.getIntParameterValue("id") == null) {
                    continue;
                }
                // Unboxing is safe here only because the null case was skipped above.
                int id = listItemBean.getIntParameterValue("id");
                boolean inUseGeran = listItemBean.getBooleanParameterValue("usedInGeran");
                // The UTRAN flag's parameter name comes from the resource bundle, so it matches
                // whatever addExternalAlarm wrote only while both use getUsedIn3GString.
                boolean inUseUtran = listItemBean.getBooleanParameterValue(getUsedIn3GString());
                // Polarity and severity fall back to an empty string when the enum value is
                // missing, so the bean never receives null for them.
                String polarity = "";
                if (listItemBean.getEnumParameterValue("polarity") != null){
                    polarity = listItemBean.getEnumParameterValue("polarity");
                }
                String severity = "";
                if (listItemBean.getEnumParameterValue("severity") != null) {
                    severity = listItemBean.getEnumParameterValue("severity");    
                }
                // startDelay and cancelDelay read back as 0 when not set.
                Integer startDelayValue = listItemBean.getIntParameterValue("startDelay");
                int startDelay = (startDelayValue != null) ? startDelayValue : 0;
                Integer cancelDelayValue = listItemBean.getIntParameterValue("cancelDelay");
                int cancelDelay = (cancelDelayValue != null) ? cancelDelayValue : 0;
                // The description is passed on as read and may be null.
                String description = listItemBean.getParameterValue("descr");
                ExternalAlarmBean externalAlarmBean = new ExternalAlarmBean(id, inUseUtran, inUseGeran, description, null, polarity, severity, startDelay, cancelDelay);
                beanList.add(externalAlarmBean);
            }
        }

        return beanList;
    }

    public void addExternalAlarm(ExternalAlarmBean aExternalAlarm) {
        // An alarm whose id already exists is appended as another item; nothing here checks for
        // existing ids.
        ListBean listBean = getListBean("extAlList");

        if (listBean == null) {
            RAMLItemList sharedAlItemrList = new RAMLItemList();
            sharedAlItemrList.setName("extAlList");
            listBean = createListBean((RAMLList) sharedAlItemrList);
        }

        ListItemBean listItemBean = listBean.addListItemBean();
        // The id is written as text, while getExternalAlarmList reads it back with
        // getIntParameterValue; a non-numeric id read that way would depend on that parser.
        listItemBean.setParameterValue("id", Integer.toString(aExternalAlarm.getId()));
        listItemBean.setParameterValue("descr", aExternalAlarm.getDescription());
        listItemBean.setBooleanParameter(getUsedIn3GString(), aExternalAlarm.getUsedInUtran());
        listItemBean.setParameterValue("polarity", aExternalAlarm.getPolarity());
        listItemBean.setParameterValue("severity", aExternalAlarm.getSeverity());
        listItemBean.setIntParameter("startDelay", aExternalAlarm.getStartDelay());
        listItemBean.setIntParameter("cancelDelay", aExternalAlarm.getCancelDelay());
    }

    public List<ExternalControlBean> getExternalControlList() {
        List<ExternalControlBean> beanList = new ArrayList<ExternalControlBean>();
        ListBean listBean = getListBean("extCtrlList");
        
        if (null != listBean) {
            for (Object object : listBean.getChilds()) {
                ListItemBean listItemBean = (ListItemBean) object;
                // As with alarms, control items without an id are dropped from the result, and a
                // missing initState becomes an empty string.
                if (listItemBean.getIntParameterValue("id") == null) {
                    continue;
                }
                int id = listItemBean.getIntParameterValue("id");
                boolean inUse = listItemBean.getBooleanParameterValue("inUse");
                String initState = "";
                if (listItemBean.getEnumParameterValue("initState") != null){
                    initState = listItemBean.getEnumParameterValue("initState");
                }
                String description = listItemBean.getParameterValue("descr");
                // The fourth argument is always passed as null.
                ExternalControlBean externalControlBean = new ExternalControlBean(id, inUse, initState, null, description);
                beanList.add(externalControlBean);
            }            
        }
        return beanList;
    }

    public void addExternalControlList(ExternalControlBean aExternalControlBean) {
        ListBean listBean = getListBean("extCtrlList");
        
        if (listBean == null) {
            RAMLItemList list = new RAMLItemList();
            list.setName("extCtrlList");
            listBean = createListBean((RAMLList) list);
        }

        ListItemBean listItemBean = listBean.addListItemBean();
        // Unlike addExternalAlarm, the id is written with setIntParameter; an existing item with
        // the same id is not replaced.
        listItemBean.setIntParameter("id", aExternalControlBean.getId());
        listItemBean.setParameterValue("initState", aExternalControlBean.getInitState());
        listItemBean.setBooleanParameter("inUse", aExternalControlBean.getInUse());
        listItemBean.setParameterValue("descr", aExternalControlBean.getDescription());
    }

    public String getModuleLocation() {
        return getParameterValue(MODULE_LOCATION);
    }

    public void setModuleLocation(String m) {
        setParameterValue(MODULE_LOCATION, m);
    }

    public void setProductCode(String aValue) {
        setParameterValue(PRODUCT_CODE, aValue);
    }

    public void setRadioModuleId(int aValue) {
        setIntParameter(RADIO_MODULE_ID, aValue);
    }

    public void setSystemModuleId(int aValue) {
        setIntParameter(SYSTEM_MODULE_ID, aValue);
    }
    
    public String getSerialNumber() {
        return getParameterValue(SERIAL_NUMBER);
        }

    public void setSerialNumber(String s) {
        setParameterValue(SERIAL_NUMBER, s);
        }


    public String getRadioSiteID() {
        String radioSiteID;
        // For example, a null or empty radioSiteId returns "0" and "7" returns "7". The default is
        // only returned and is never written back to the parameter.
        if (getParameterValue(RADIO_SITE_ID) != null && getParameterValue(RADIO_SITE_ID).isEmpty() == false) {
            radioSiteID = getParameterValue(RADIO_SITE_ID);
        } else { // If radiositeID not set by user then set it to 0
            radioSiteID = "0";
            }
        return radioSiteID;
            }



    public void setRadioSiteID(String rs) {
        setParameterValue(RADIO_SITE_ID, rs);
            }
    
    public String getUsedIn3GString() {
        // The key is looked up in the inherited myResourceBundle. The text it returns is used as a
        // parameter name in extAlList items, so editing that bundle entry changes which parameter
        // is read and written.
        return myResourceBundle.getString("EACSettings.usedIn3G");
        }

    public void setClimateControlProfile(String profile) {
        setParameterValue(CLIMATE_CONTROL,profile);
        }

	public String getClimateControlProfile() {
		return getParameterValue(CLIMATE_CONTROL);
	}

	public void setAASMechnicalAngle(double tiltAngle) {
		// The angle is stored as a double parameter under tiltAngleMechanical.
		setDoubleParameter(MECHNICAL_ANGLE, tiltAngle);
	}

	public double getAASMechnicalAngle() {
		return getDoubleParameterValue(MECHNICAL_ANGLE);
	}

	public void setLinkSpeed(String linkSpeed) {
		setParameterValue(LINKSPEED, linkSpeed);
	}

	public String getLinkSpeed() {
		return getParameterValue(LINKSPEED);
	}

    /**
     * this function is used to set link information
     * 
     * @param pipeInUse, true or false
     */

    public void setDedicatedPipeInUse(boolean pipeInUse) {

        setBooleanParameter(DEDICATED_PIPE_INUSE, pipeInUse);

    }

    /**
     * this function is used to get link information
     * 
     * @return true or false
     */

    public boolean getDedicatedPipeInUse() {

        // Reads the flag written by setDedicatedPipeInUse under the same constant.
        return getBooleanParameterValue(DEDICATED_PIPE_INUSE);

    }

    public void setResetRequset(boolean reset) {
        setBooleanParameter(RESETREQUEST, reset);

    }

    public String getResetRequset() {
        // Returns the raw text of the parameter that setResetRequset writes as a boolean, so
        // callers compare strings rather than booleans.
        return getParameterValue(RESETREQUEST);
        }

    public String getGenericProductCode(){
        // The generic code is the planned or actual prodCode cut at its first dot. For example,
        // "A.B.C" gives "A", "ABC" is returned unchanged, and null stays null.
        String prodCode = getParameterValue(PRODUCT_CODE);
        if(prodCode != null &&  prodCode.indexOf(".") != -1){
            prodCode = prodCode.substring(0, prodCode.indexOf("."));
        }
        return prodCode;
    }

}
