/*
 * Wraps a RAML baseband module object (class "BBMOD") and exposes its parameters through typed
 * getters and setters that read and write the underlying object by parameter name. Child objects
 * of class CONNECTOR are built as ConnectorBean instances, so the connector lookup and creation
 * helpers here can cast what they get back. The srioConnectionList parameter is rebuilt as a whole
 * from a list of BTSLinkMode values. The three technology support flags are meant to be set
 * together through setTechnology. The bean reports itself as not copyable and not deletable, and
 * it hides CONNECTOR children and srioConnectionList from the base class's creatability checks.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BTSLinkMode;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.List;

public class BBMODBean extends ManagedObjectBean {

    public static final String BBMOD_CLASS_NAME = "BBMOD";
    public static final String BASEBAND_MODULE_ID = "bbModId";
    public static final String PRODUCT_CODE = "prodCode";
    public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";
    public static final String SYSTEM_MODULE_ID = "sModId";
    public static final String SYSTEM_MODULE_PORT = "sModPort";
    public static final String SERIAL_NUMBER = "serNum";
    /**
     * Parameter names read and written by the accessors below; USE_FULL_CAPACITY is read as a raw
     * string but written as a boolean.
     */
    public static final String RADIO_PROT_SEARCH_ORDER = "radioProtSearchOrder";
    public static final String USE_FULL_CAPACITY = "useFullCapacity";

    public static final String BB_CARD_USAGE = "bbCardUsage";
    /**
     * The *_SUPPORT values are parameter names, while the *_TECHNOLOGY values are the only inputs
     * setTechnology acts on.
     */
    public static final String EUTRA_SUPPORT = "eutraSupport";
    public static final String GERAN_SUPPORT = "geranSupport";
    public static final String UTRAN_SUPPORT = "utranSupport";
    public static final String EUTRA_TECHNOLOGY = "EUTRA";
    public static final String GERAN_TECHNOLOGY = "GERAN";
    public static final String UTRAN_TECHNOLOGY = "UTRAN";

    public BBMODBean(RAMLManagedObject object, String id) {
        super(object, id);
    }

    public BBMODBean(BBMODBean source, ManagedObjectBean owner) {
        this(source, owner, false);
    }

    /**
     * The flag is passed straight to the base class copy; the two-argument constructor passes
     * false.
     */
    public BBMODBean(BBMODBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams) {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    /**
     * Get-or-create: an existing connector with this id is returned unchanged, so calling this
     * twice with the same id gives the same bean rather than a duplicate.
     */
    public ConnectorBean createConnectorBean(String connectorId) {
        ConnectorBean connectorBean = getConnectorBean(connectorId);
        if (connectorBean == null) {
            connectorBean = (ConnectorBean) createChildManagedObjectBean("CONNECTOR", connectorId);
        }
        return connectorBean;
    }

    public ConnectorBean getConnectorBean(String connectorId) {
        return (ConnectorBean) getChildManagedObject("CONNECTOR", connectorId);
    }

    public List<ConnectorBean> getConnectorBeans() {
        // Raw cast: it is only sound because createChildManagedObject builds every CONNECTOR child
        // as a ConnectorBean.
        return (List) getChilds("CONNECTOR");
    }


    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        if ("CONNECTOR".equals(mo.getMOClass())) {
            ConnectorBean connectorBean = new ConnectorBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            connectorBean.setParent(this);
            return connectorBean;
        }

        return super.createChildManagedObject(mo);
    }
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo) {
        if ("CONNECTOR".equals(cmo.getClassName())) {
            return false;
        }
        return super.isCreatable(cmo);
    }

    public String getProductCode() {
        return getParameterValue(PRODUCT_CODE);
    }

    public void setProductCode(String productCode) {
        setParameterValue(PRODUCT_CODE, productCode);
    }
    
    public int getSystemModuleId() {
        // An absent parameter (null) reads as 0. For example, if sModId was never set the result
        // is 0, not an exception from unboxing.
        return getIntParameterValue(SYSTEM_MODULE_ID) != null ? getIntParameterValue(SYSTEM_MODULE_ID) : 0;
    }
    
    public void setSystemModuleId(int id){
        setIntParameter(SYSTEM_MODULE_ID, id);
    }

    public int getSystemModulePort() {
        // An absent port reads as -1, unlike the module id, which defaults to 0.
        return getIntParameterValue(SYSTEM_MODULE_PORT) != null ? getIntParameterValue(SYSTEM_MODULE_PORT) : -1;
    }

    public void setSystemModulePort(int port) {
        setIntParameter(SYSTEM_MODULE_PORT, port);
    }

    public String getProductCodePlanned() {
        return getParameterValue(PRODUCT_CODE_PLANNED);
    }

    public void setProductCodePlanned(String productCode) {
        setParameterValue(PRODUCT_CODE_PLANNED, productCode);
    }

    /**
     * Cuts the planned code at its first dot; for example "472181A.101" becomes "472181A". A value
     * without a dot, or null, is returned as it is.
     */
    public String getGenericProductCodePlanned() {
        String prodCode = getParameterValue(PRODUCT_CODE_PLANNED);
        if (prodCode != null && prodCode.indexOf(".") != -1) {
            prodCode = prodCode.substring(0, prodCode.indexOf("."));
        }
        return prodCode;
    }

    public void setSrioConnectionList(List<BTSLinkMode> linkList) {

        // An existing list bean is reused, and one is created only when none is present yet.
        ListBean listBean = getListBean("srioConnectionList");

        
        // A fresh, empty RAML list named srioConnectionList is what the list bean is created from
        // or updated with before the items are added.
        RAMLItemList list = new RAMLItemList();
        list.setName("srioConnectionList");
        
        if (listBean == null) {
            listBean = createListBean((RAMLList) list);
        }
        
        listBean.updateListObject((RAMLList) list);

        for (int i = 0; i < linkList.size(); i++) {
            BTSLinkMode btsLink = linkList.get(i);
            // Item names are the list bean's name, a hyphen and a 1-based index, so three links
            // give suffixes -1, -2 and -3.
            ListItemBean listItemBean = listBean.addListItemBean(listBean.getName() + "-" + String.valueOf(i + 1));
            // Defaults are applied first so that linkId and mode, written next, override them.
            listItemBean.setDefaultValues();

            listItemBean.setParameterValue("linkId", btsLink.getLinkID());
            listItemBean.setParameterValue("mode", btsLink.getLinkMode());

        }

    }

    public void setRadioProtSearchOrder(String order)
    {
    	setParameterValue(RADIO_PROT_SEARCH_ORDER, order);
    }
    
    public String getRadioProtSearchOrder()
    {
    	return getParameterValue(RADIO_PROT_SEARCH_ORDER);
    }
    
    public String getFullCapacityValue(){
        return getParameterValue(USE_FULL_CAPACITY);
    }    
    
	public void setFullCapacityInUse(Boolean isUse)
	{
		setBooleanParameter(USE_FULL_CAPACITY, isUse);
	}
	
	@Override
	public boolean isCopyable(){
	    return false;
	}
	
	@Override
	public boolean isDeletable(){
	    return false;
	}

    @Override
    protected boolean isCreatable(RAMLMetaParameter metaP){
        if("srioConnectionList".equals(metaP.getName())){
            return false;
        }
        return super.isCreatable(metaP);
    }
    
    /**
     * Sets exactly one of the three support flags to "true" and the other two to "false". Any
     * other string leaves all three flags as they were. The argument must not be null, since
     * equals is called on it.
     */
    public void setTechnology(String technology){
    	if(technology.equals(EUTRA_TECHNOLOGY)) {
    		setEutraSupport("true");
    		setGeranSupport("false");
    		setUtranSupport("false");
    	}
    	else if(technology.equals(GERAN_TECHNOLOGY)) {
    		setEutraSupport("false");
    		setGeranSupport("true");
    		setUtranSupport("false");
    	}
    	else if(technology.equals(UTRAN_TECHNOLOGY)) {
    		setEutraSupport("false");
    		setGeranSupport("false");
    		setUtranSupport("true");
    	}    		
    }
    
    /**
     * The getters read the flags as booleans, while the setters take their text form, "true" or
     * "false".
     */
    public boolean getEutraSupport(){
    	return getBooleanParameterValue(EUTRA_SUPPORT);
    }   
    public void setEutraSupport(String eutraSupport){
    	setParameterValue(EUTRA_SUPPORT, eutraSupport);
    }
    public boolean getGeranSupport(){
    	return getBooleanParameterValue(GERAN_SUPPORT);
    } 
    public void setGeranSupport(String geranSupport){
    	setParameterValue(GERAN_SUPPORT, geranSupport);
    }
    public boolean getUtranSupport(){
    	return getBooleanParameterValue(UTRAN_SUPPORT);
    }    
    public void setUtranSupport(String utranSupport){
    	setParameterValue(UTRAN_SUPPORT, utranSupport);
    }

}
