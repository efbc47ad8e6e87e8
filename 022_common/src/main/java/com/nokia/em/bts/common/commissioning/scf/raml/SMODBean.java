/*
 * Wraps the SMOD managed object, giving typed getters and setters for its simple parameters and
 * reading and writing its embedded lists (external alarms, external controls, links and srio
 * connections) as ListItemBean entries. Each list method looks the list up by name with
 * getListBean and, where it writes, creates it from a freshly named RAMLItemList through
 * createListBean when it is absent, then appends items with addListItemBean. getLinkListItem and
 * createDefaultItemIfNotExist use the link list without a null check, so createLinkListIfNotExist
 * has to run first, as updateRadioMaster does. Child ANTMOD objects are wrapped as ANTMODBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.BTSLinkMode;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class responsible for handling SMOD MO
 * 
 *
 */
public class SMODBean extends ManagedObjectBean {

	// SCF constants
	public static final String SMOD_CLASS_NAME = "SMOD";
	
	/**
	 * Parameter and list names as they appear in the SCF object; the accessors below read and
	 * write under these keys.
	 */
	public static final String MODULE_LOCATION = "moduleLocation";
	public static final String PRODUCT_CODE = "prodCode";
	public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";
	public static final String SYSTEM_MODULE_ID = "sModId";
	public static final String SERIAL_NUMBER = "serNum";
	public static final String SYNCHRONIZATION_MASTER = "syncMaster";
	public static final String TECHNOLOGY = "technology";
	/**
	 * Values of the technology parameter read by getTechnology.
	 */
	public static final String TECHNOLOGY_GERAN = "GERAN";
	public static final String TECHNOLOGY_UTRAN = "UTRAN";
	public static final String TECHNOLOGY_EUTRA = "EUTRA";
	public static final String CLIMATE_CONTROL = "climateControlProfiling";
	public static final String LINK_LIST = "linkList";
	public static final String LINK_ID = "linkId";
	public static final String RADIOMASTER = "radioMaster";
	public static final String LINKSPEED = "linkSpeed";
	public static final String CPRIIQCOMPRESSION = "cpriIQCompression";
	public static final int ESM_INSTANCE_ID = 2;
	public static final String EXT_DUAL_MODE_SYNC_MASTER_IN_USE = "extDualModeSyncMaster";
	public static final String RADIO_PROT_SEARCH_ORDER = "radioProtSearchOrder";
	public static final String AMOUNT_OF_FSP_TO_BE_POWERED_OFF = "amountOfFspToBePoweredOff";
	public static final int MASTER_FSM_NUMBER = 1;
	
	public SMODBean(RAMLManagedObject object, String id) {
		super(object, id);
	}
	
	/**
	 * Copies the given SMOD bean under the given owner; copyInto uses this to attach the copy to a
	 * new parent.
	 */
	public SMODBean(SMODBean source, ManagedObjectBean owner) {
		super(source, owner);
	}	

	public SMODBean(SMODBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams) {
		super(source, owner, copyBeanOnlyWithoutParams);
	}

    @Override
    public RAMLNode copyInto(RAMLNode parent){
        // When the instance parameters cannot be changed, no copy is made, null is returned and
        // the parent stays untouched.
        if(isInstanceParamUnchangeable()){
            return null;
        }
        // The cast needs parent to be a ManagedObjectBean; the copy is made modifiable before it
        // is attached.
        SMODBean copy = new SMODBean(this, (ManagedObjectBean)parent);
        copy.setModifiable(true);                     
        parent.addChildNode(copy);
        return copy;
    }

	
	/**
	 * Returns the external alarm list
	 * 
	 * @return List of {@link ExternalAlarmBean}s
	 */
	public List<ExternalAlarmBean> getExternalAlarmList() {

		// A new list is built on each call, so it is empty when extAlList does not exist and edits
		// to it do not reach the object.
		List<ExternalAlarmBean> externalAlarmList = new ArrayList<ExternalAlarmBean>();
        ListBean list = getListBean("extAlList");

		if (null != list) {
			for (Object node : list.getChilds()) {
				ListItemBean item = (ListItemBean) node;

				// Items without an id are skipped.
				if (item.getIntParameterValue("id") == null) {
					continue;
				}
				int id = item.getIntParameterValue("id");
				boolean inUse = item.getBooleanParameterValue("inUse");
				String polarity = "";
				// A missing polarity or severity becomes "" instead of null.
				if (item.getEnumParameterValue("polarity") != null) {
					polarity = item.getEnumParameterValue("polarity");
				}
				String severity = "";
				if (item.getEnumParameterValue("severity") != null) {
					severity = item.getEnumParameterValue("severity");
				}
				// Both delays are auto-unboxed from Integer, so an item that has an id but lacks
				// either delay throws NullPointerException.
				int startDelay = item.getIntParameterValue("startDelay");
				int cancelDelay = item.getIntParameterValue("cancelDelay");
				String description = item.getParameterValue("descr");

				ExternalAlarmBean externalAlarm = new ExternalAlarmBean(id, inUse, description,
						null, polarity, severity, startDelay, cancelDelay);

				externalAlarmList.add(externalAlarm);
			}		
		}						
		return externalAlarmList;
	}

	public void addExternalAlarm(ExternalAlarmBean externalAlarm) {
		// The list is created on first use; items are appended without checking for an existing
		// id, so the same id can be stored twice.
		ListBean listBean = getListBean("extAlList");
		if (listBean == null) {
			RAMLItemList list = new RAMLItemList();
			list.setName("extAlList");
			listBean = createListBean((RAMLList)list);
		}
		ListItemBean listItemBean = listBean.addListItemBean();
		// The id is written as its decimal string here, while addExternalControlList writes it
		// with setIntParameter.
		listItemBean.setParameterValue("id", Integer.toString(externalAlarm.getId()));
		listItemBean.setParameterValue("descr", externalAlarm.getDescription());
		listItemBean.setBooleanParameter("inUse", externalAlarm.getInUse());
		listItemBean.setParameterValue("polarity", externalAlarm.getPolarity());
		listItemBean.setParameterValue("severity", externalAlarm.getSeverity());
		listItemBean.setIntParameter("startDelay", externalAlarm.getStartDelay());
		listItemBean.setIntParameter("cancelDelay", externalAlarm.getCancelDelay());
	}

	/**
	 * Gets the list of External Controls contained in this object.
	 * 
	 * @return List of {@link ExternalControlBean}s
	 */
	public List<ExternalControlBean> getExternalControlList() {

		// Built the same way as getExternalAlarmList: empty when extCtrlList is absent, and items
		// without an id are skipped.
		List<ExternalControlBean> externalControlList = new ArrayList<ExternalControlBean>();
        ListBean list = getListBean("extCtrlList");

		if (null != list) {		    
			for (Object node : list.getChilds()) {
				ListItemBean item = (ListItemBean) node;

				if (item.getIntParameterValue("id") == null) {
					continue;
				}
				int id = item.getIntParameterValue("id");
				boolean inUse = item.getBooleanParameterValue("inUse");				
				// A missing initState becomes "" instead of null.
				String initState = "";
                if (item.getEnumParameterValue("initState") != null) {
                    initState = item.getEnumParameterValue("initState");
                }				
				String description = item.getParameterValue("descr");
				ExternalControlBean externalControl = new ExternalControlBean(id, inUse, initState,
						null, description);

				externalControlList.add(externalControl);
			    
			}			
		}		
		return externalControlList;
	}

	public void addExternalControlList(ExternalControlBean externalControl) {
		// The list is created on first use and each call appends one item, with no check for an
		// existing id.
		ListBean listBean = getListBean("extCtrlList");
		if (listBean == null) {
			RAMLItemList list = new RAMLItemList();
			list.setName("extCtrlList");
			listBean = createListBean((RAMLList)list);
		}
		ListItemBean listItemBean = listBean.addListItemBean();
		listItemBean.setIntParameter("id", externalControl.getId());
		listItemBean.setParameterValue("initState", externalControl.getInitState());
		listItemBean.setBooleanParameter("inUse", externalControl.getInUse());
		listItemBean.setParameterValue("descr", externalControl.getDescription());
	}

	public void createLinkListIfNotExist() {
		// Calling this more than once does nothing after the first call, because an existing
		// linkList is kept.
		ListBean listbean = getListBean(LINK_LIST);
		if (listbean == null) {
			RAMLItemList list = new RAMLItemList();
			list.setName(LINK_LIST);

			createListBean((RAMLList)list);
		}
	}

	/**
	 * Only radioMaster is written, so other values of existing items stay. Example: items "1" and
	 * "2" exist; input "2" true and "3" false updates item 2, creates item 3 with defaults and
	 * radioMaster false, and leaves item 1 alone.
	 */
	public void updateRadioMaster(List<BTSLink> linkList) {

		createLinkListIfNotExist();
		for (BTSLink btsLink : linkList) {
			ListItemBean listItemBean = createDefaultItemIfNotExist(btsLink.getLinkID());
			listItemBean.setBooleanParameter(RADIOMASTER, btsLink.getRadioMaster());
		}
	}

	/**
	 * Needs linkList to exist already; otherwise getLinkListItem fails on the missing list.
	 */
	public ListItemBean createDefaultItemIfNotExist(String linkID) {
		
		ListBean listBean = getListBean(LINK_LIST);
		ListItemBean result = getLinkListItem(linkID);
		if (result == null) {
			result = createLinkListItem(linkID, listBean);
		}
		return result;
	}

	public ListItemBean getLinkListItem(String linkID) {
		ListBean listBean = getListBean(LINK_LIST);
		ListItemBean result = null;
		// The loop does not stop at the first match, so if one ID occurs twice the last item is
		// returned; null means no match, and linkID must not be null because equals is called on
		// it.
		for (RAMLNode node : listBean.getChilds()) {
			ListItemBean item = (ListItemBean) node;
			if (linkID.equals(item.getParameterValue(LINK_ID))) {
				result = item;
			}
		}
		return result;
	}

	private ListItemBean createLinkListItem(String linkID, ListBean listBean) {
		ListItemBean result = listBean.addListItemBean();
		result.setParameterValue(LINK_ID, linkID);
		result.setDefaultValues();
		return result;
	}

	/**
	 * Replaces the whole link list: an existing list is removed and a new one built, so items not
	 * in linkList are dropped.
	 */
	public void setLinkList(List<BTSLink> linkList) {

		RAMLItemList list = new RAMLItemList();
		list.setName(LINK_LIST);
		ListBean listbean = getListBean(LINK_LIST);
		if (listbean != null) {
			removeChild(listbean);
		}
		ListBean listBean = createListBean((RAMLList)list);				
		// Also changes the caller's list in place, since duplicates are removed from linkList
		// itself.
		removeDuplicatedItems(linkList);
		
		for (BTSLink btsLink : linkList) {
			ListItemBean listItemBean = listBean.addListItemBean();
			// Defaults are applied first so the values written next override them.
			listItemBean.setDefaultValues();
			listItemBean.setParameterValue(LINK_ID, btsLink.getLinkID());
			listItemBean.setBooleanParameter(RADIOMASTER, btsLink.getRadioMaster());
			// A null speed or compression leaves that parameter at its default.
			if (btsLink.getLinkSpeed() != null) {
				listItemBean.setParameterValue(LINKSPEED, btsLink.getLinkSpeed());
			}

			if (btsLink.getCpriIQCompression() != null) {
				listItemBean.setParameterValue(CPRIIQCOMPRESSION, btsLink.getCpriIQCompression());
			}
		}
	}
	
	/*
	 * Sets the link mode of each given link in the srio connection list.
	 */
	public void setSrioConnectionList(List<BTSLinkMode> linkList) {
	    // Unlike setLinkList, an existing list bean is kept, and items are appended after
	    // updateListObject is given the freshly named, empty RAMLItemList.
	    ListBean listBean = getListBean("srioConnectionList");
		RAMLItemList list = new RAMLItemList();
		list.setName("srioConnectionList");
		if(listBean == null) {
			listBean = createListBean((RAMLList)list);
		}
		listBean.updateListObject((RAMLList)list);
		
		for (BTSLinkMode btsLink : linkList) {
			ListItemBean listItemBean = listBean.addListItemBean();
			listItemBean.setDefaultValues();
			listItemBean.setParameterValue(LINK_ID, btsLink.getLinkID());
			listItemBean.setParameterValue("mode", btsLink.getLinkMode());
		}
	}

	/**
	 * 
	 * Removes the duplicated BTSLink objects from the linkList.
	 * 
	 * @param linkList - List that needs to be checked for duplicates
	 */
	protected void removeDuplicatedItems(List<BTSLink> linkList) {
		// Keeps the first link for each link ID and keeps their order. Example: [A id 1, B id 2, C
		// id 1] becomes [A, B].
		List<BTSLink> finalLinks = new ArrayList<BTSLink>();
		Map<String, BTSLink> filterLink = new HashMap<String, BTSLink>();
		
		Iterator<BTSLink> originalIter = linkList.iterator();
		BTSLink iterBtsLink;
		while (originalIter.hasNext()) {
			iterBtsLink = originalIter.next();
			if (filterLink.get(iterBtsLink.getLinkID()) == null) {
				filterLink.put(iterBtsLink.getLinkID(), iterBtsLink);
				finalLinks.add(iterBtsLink);
			}
		}
		
		// The list is cleared and refilled in place so the caller's reference sees the result;
		// linkList must be modifiable.
		linkList.clear();
		linkList.addAll(finalLinks);
	}

	/**
     * Returns (3GPP) Module Location
     */
    public String getModuleLocation() {
        return getParameterValue(MODULE_LOCATION);
    }

    /**
     * Sets (3GPP) Module location
     * 
     * @param moduleLocation
     */
    public void setModuleLocation(String moduleLocation) {
        setParameterValue(MODULE_LOCATION, moduleLocation);
    }

    /**
     * Returns (internal) product code string
     */
    public String getProductCode() {
        return getParameterValue(PRODUCT_CODE);
    }

    /**
     * Setts (internal) product code string
     * 
     * @param productCode
     */
    public void setProductCode(String productCode) {
        setParameterValue(PRODUCT_CODE, productCode);
    }

    /**
     * Sets the positionInSubrack.
     *
     * @param positionInSubRack the new positionInSubRack.
     */
    public void setPosistionInSubRack(String positionInSubRack) {
        setParameterValue("positionInSubrack", positionInSubRack);
    }

    /**
     * Gets the positionInSubrack.
     *
     * @return the positionInSubRack.
     */
    public String getPosistionInSubRack() {
        return getParameterValue("positionInSubrack");
    }

    /**
     * Returns SMOD ID (internal), -1 is returned when no value
     */
    public int getSystemModuleId() {
        // Returns -1 when sModId has no value.
        if (getIntParameterValue(SYSTEM_MODULE_ID) != null) {
            return getIntParameterValue(SYSTEM_MODULE_ID).intValue();
        }
        return -1;
    }
    
    /**
     * Set SMOD ID (internal)
     * 
     * @param id
     */
    public void setSystemModuleId(int id){
    	setIntParameter(SYSTEM_MODULE_ID, id);
    }

    /**
     * Returns Serial Number string
     */
    public String getSerialNumber() {
        return getParameterValue(SERIAL_NUMBER);
    }

    /**
     * Sets Serial Number string
     * 
     * @param serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        setParameterValue(SERIAL_NUMBER, serialNumber);
    }
    
    /**
     * Returns the amount of FSP's to be powered off
     */
    public String getAmountOfFspToBePoweredOff() {    	
    	return getParameterValue(AMOUNT_OF_FSP_TO_BE_POWERED_OFF);
    }
    
    /**
     * Sets the amount of FSP's to be powered off
     * 
     */
    public void setAmountOfFspToBePoweredOff(String amountOfFspToBePoweredOff) {    	
    	setParameterValue(AMOUNT_OF_FSP_TO_BE_POWERED_OFF, amountOfFspToBePoweredOff);
    }

    /**
     * Returns true if this module is ment to be synchronization master
     * @return true if this module is ment to be synchronization master, otherwise false
     */
    public boolean getSyncMaster() {
    	// Boolean view of syncMaster; getSynMasterStringValue returns the same parameter as its
    	// raw string.
    	return getBooleanParameterValue(SYNCHRONIZATION_MASTER);
    }
    
    /**
     * Sets this module to be synchronization master
     * @param syncMaster 
     *          true if this module will be synchronization master, otherwise false
     */
    public void setSyncMaster(boolean syncMaster) {
    	setBooleanParameter(SYNCHRONIZATION_MASTER, syncMaster);
    }

    /**
     * Gets the raw value of synchronization master as defined in SCF
     */
    public String getSynMasterStringValue() {
      return getParameterValue(SYNCHRONIZATION_MASTER);
    }
    
    /**
     * Gets the technology string used in SCF
     */
    public String getTechnology() {
      // Read through the enum accessor, while setTechnology writes a plain string.
      return getEnumParameterValue(TECHNOLOGY);
    }
    
    /**
     * Sets the technology string used in SCF
     * 
     * @param technology
     */
    public void setTechnology(String technology) {
      setParameterValue(TECHNOLOGY,technology);
    }
    
    /**
     * Sets the climate control profile string used in SCF
     * 
     * @param profile
     */
    public void setClimateControlProfile(String profile) {
    	setParameterValue(CLIMATE_CONTROL,profile);
  }
    
    /**
     * Gets the climate control profile string used in SCF
     * 
     * @return String value of climateControlProfile
     */
    public String getClimateControlProfile() {
    	return  getParameterValue(CLIMATE_CONTROL);    	
    }
    

    @Override
    public boolean isDeletable() {    
   	 // SMOD beans always report that they cannot be deleted.
   	 return false;
    }

    @Override
    protected ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // ANTMOD children get an ANTMODBean whose id comes from their distName and class and whose
        // parent is this bean; all other classes go to the superclass.
        if ("ANTMOD".equals(mo.getMOClass())) {
            ANTMODBean antModBean = new ANTMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            antModBean.setParent(this);
            return antModBean;
        }
        return super.createChildManagedObject(mo);
    }    
}
