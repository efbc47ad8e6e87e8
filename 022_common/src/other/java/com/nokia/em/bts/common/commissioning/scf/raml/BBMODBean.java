package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.BTSLinkMode;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * BBMOD management object bean.
 */
public class BBMODBean extends ManagedObjectBean {

    public static final String BBMOD_CLASS_NAME= "BBMOD";
    public static final String PRODUCT_CODE= "prodCode";
    public static final String PRODUCT_CODE_PLANNED= "prodCodePlanned";
    public static final String SYSTEM_MODULE_ID= "sModId";
    public static final String SYSTEM_MODULE_PORT= "sModPort";
    public static final String SERIAL_NUMBER = "serNum";
    public static final String LINK_LIST = "linkList";
    public static final String LINK_ID = "linkId";
    public static final String RADIOMASTER = "radioMaster";
    public final static String LINKSPEED = "linkSpeed";
    public final static String CPRIIQCOMPRESSION = "cpriIQCompression";
    public static final String RADIO_PROT_SEARCH_ORDER = "radioProtSearchOrder";
    public static final String USE_FULL_CAPACITY = "useFullCapacity";
    
    private UnitModel myUnitModel;
	
	/**
	 * private logger instance
	 */
	private static final Logger myLogger = Logger.getLogger(BBMODBean.class);
    

    /**
     * Constructor
     *
     * @param mo
     *            RAMLManagedObject
     * @param id
     *            id
     */
    public BBMODBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    /**
     * Creates Deep copy from source.
     * Also visualRAML here uses copy.
     *
     * @param   source  Source from where data is gathered for deep copy.
     * @param   owner   ManagedObjectBean having pointer to this copy
     */
    public BBMODBean(BBMODBean source, ManagedObjectBean owner) {
        super(source, owner);
    }
    public String getProductCode() {
        return getParameterValue(PRODUCT_CODE);
    }
    
    public void setProductCode(String productCode){
    	setParameterValue(PRODUCT_CODE, productCode);
    }

    /**
     * Id of the SYSM
     * @return id of the SYSM, or 0 if not set
     */
    public int getSystemModuleId() {
        // The getter is called twice; a missing value maps to 0.
        return getIntParameterValue(SYSTEM_MODULE_ID) != null ? getIntParameterValue(SYSTEM_MODULE_ID) : 0;
    }
    
    /**
     * set id of the SYSM
     * @param id	new value for SYSM id.
     */
    public void setSystemModuleId(int id){
    	setIntParameter(SYSTEM_MODULE_ID, id);
    }

    /**
     * 
     * @return sysm port number used by BBMOD, or -1 if not set
     */
    public int getSystemModulePort() {
        // A missing port maps to -1, so 0 stays a valid port number.
        return getIntParameterValue(SYSTEM_MODULE_PORT) != null ? getIntParameterValue(SYSTEM_MODULE_PORT) : -1;
    }
    
    /**
     * 
     * @param port port number
     */
    public void setSystemModulePort(int port){
    	setIntParameter(SYSTEM_MODULE_PORT, port);
    }
    
    /**
     * @return String  
     *         BBMOD product code planned.
     */
    public String getProductCodePlanned() {
    		return getParameterValue(PRODUCT_CODE_PLANNED);
    }
    
    /**
     * @param productCode
     *            BBMOD product code planned.
     */
    public void setProductCodePlanned(String productCode){
    	setParameterValue(PRODUCT_CODE_PLANNED, productCode);
    }
    
    /**
     * Sets the link(cpri) list.
     *
     * @param linkList
     *        cpri link list
     */
    public void setLinkList(final List<BTSLink> linkList) {
    	final RAMLItemList list = new RAMLItemList();
        list.setName(LINK_LIST);
        // The old link list is removed first, so the new one replaces it instead of adding to it.
        ListBean listbean=getListBean(LINK_LIST);
        if(listbean != null){
        	removeChild(listbean);
        }
        ListBean listBean = createListBean((RAMLList) list);
        for (BTSLink btsLink : linkList) {
            ListItemBean listItemBean = listBean.addListItemBean();
            // Defaults are applied before the explicit values so those values overwrite them.
            listItemBean.setDefaultValues();
            listItemBean.setParameterValue(LINK_ID, btsLink.getLinkID());
            listItemBean.setBooleanParameter(RADIOMASTER, btsLink.getRadioMaster());
            // Null speed or compression keeps the default from setDefaultValues.
            if(btsLink.getLinkSpeed()!=null){
            	listItemBean.setParameterValue(LINKSPEED, btsLink.getLinkSpeed());
            }
            if(btsLink.getCpriIQCompression()!=null){
            	listItemBean.setParameterValue(CPRIIQCOMPRESSION, btsLink.getCpriIQCompression());
            }
        }
    }
        
    /**
     * @param  unitModel
     *            new UnitModel
     */
    public void setUnitModel(final UnitModel unitModel) {
	    myUnitModel = unitModel;
    }

    /**
     * @return UnitModel
     *         EM model object for this unit
     */
    public UnitModel getUnitModel() {
        return myUnitModel;
	}

	/**
	 * @return The generic product code for BBMOD planned product code
	 */
	public String getGenericProductCodePlanned() {
			 
		String prodCode = getParameterValue(PRODUCT_CODE_PLANNED);
		// Everything from the first dot on is dropped, so "ABC.2" becomes "ABC"; a code without a
		// dot comes back unchanged.
		if(prodCode != null && prodCode.indexOf(".") != -1){
			prodCode = prodCode.substring(0, prodCode.indexOf("."));
		}
		return prodCode;
	}
		
    /**
     * Sets the list for the srio used connection in between DUCs in band.
     * @param linkList
     *        SrioConnection parameters to set.
     */    
    public void setSrioConnectionList(final List<BTSLinkMode> linkList) {
    	ListBean listBean = getListBean("srioConnectionList");
    	final RAMLItemList list = new RAMLItemList();
        list.setName("srioConnectionList");
        // The existing list is reused and not cleared, so new items are appended after the
        // existing ones.
        if (listBean == null) {
            listBean = createListBean((RAMLList) list);
        }
        // The list bean is always bound to the newly built list object, whether it was just
        // created or already existed.
        listBean.updateListObject((RAMLList) list);
        myLogger.debug("");
        for (BTSLinkMode btsLink : linkList) {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setDefaultValues();
            listItemBean.setParameterValue(LINK_ID, btsLink.getLinkID());
            listItemBean.setParameterValue("mode", btsLink.getLinkMode());
    	}
    }

    public void setRadioProtSearchOrder(String order) {
        setParameterValue(RADIO_PROT_SEARCH_ORDER, order );    	
    }
    
    public String getRadioProtSearchOrder() {
        return getParameterValue(RADIO_PROT_SEARCH_ORDER);
    }

    public String getFullCapacityValue(){
    	return getParameterValue(USE_FULL_CAPACITY);
    }
    
    /**
     * Passes a Boolean to setBooleanParameter; with a primitive parameter there, null would throw
     * NullPointerException on unboxing.
     */
    public void setFullCapacityInUse(Boolean isUse){
    	setBooleanParameter(USE_FULL_CAPACITY, isUse);
    }
}
