/*
 * Wraps a BBMOD managed object as a bean, with typed access to its module, product-code,
 * radio-protocol and capacity parameters, its CONNECTOR children and its srioConnectionList list
 * parameter. When the framework builds child beans, createChildManagedObject turns each CONNECTOR
 * object into a ConnectorBean. createConnectorBean looks up an existing connector by id before
 * creating one. The isCreatable overrides report CONNECTOR children and the srioConnectionList
 * parameter as not creatable through the generic path, and copy and delete are both disabled.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BTSLinkMode;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.List;

public class BBMODBean extends ManagedObjectBean
{
    /**
     * Class name that CABINETBean compares against to recognise BBMOD children and to list them.
     */
    public static final String BBMOD_CLASS_NAME = "BBMOD";

    /**
     * RAML parameter names on the BBMOD object; the getters and setters below pass them to the
     * inherited parameter accessors.
     */
    public static final String SYSTEM_MODULE_ID                 = "sModId";
    public static final String SYSTEM_MODULE_PORT               = "sModPort";
    public static final String SERIAL_NUMBER                    = "serNum";
    public static final String RADIO_PROT_SEARCH_ORDER          = "radioProtSearchOrder";
    public static final String USE_FULL_CAPACITY                = "useFullCapacity";
    public static final String BASEBAND_MODULE_ID               = "bbModId";
    public static final String PRODUCT_CODE                     = "prodCode";
    public static final String PRODUCT_CODE_PLANNED             = "prodCodePlanned";
    public static final String BB_CARD_USAGE                    = "bbCardUsage";
    
    
    public BBMODBean(RAMLManagedObject object, String id)
    {
        super(object, id);
        
    }

    /**
     * Full copy: delegates with copyBeanOnlyWithoutParams set to false.
     */
    public BBMODBean(BBMODBean source, ManagedObjectBean owner)
    {
        this(source, owner, false);
    }

    /**
     * The flag is passed unchanged to the ManagedObjectBean copy constructor.
     */
    public BBMODBean(BBMODBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }
    
    /**
     * Create connector bean, if we already have connector bean create is not done instead 
     * returned existing connector bean.
     * 
     * @param connectorId ID for connector
     * @return Returns the connector bean
     */
    public ConnectorBean createConnectorBean(String connectorId)
    {
        // Looking the id up first means repeated calls with the same id return the same bean
        // instead of adding a second CONNECTOR child.
        ConnectorBean connectorBean = getConnectorBean(connectorId);

        if (connectorBean == null)
        {
            // The cast expects a ConnectorBean, which is the type createChildManagedObject below
            // builds for the CONNECTOR class.
            connectorBean = (ConnectorBean) createChildManagedObjectBean("CONNECTOR", connectorId);
        }

        return connectorBean;
    }
    
    /**
     * Returns the connector bean
     * 
     * @param connectorId Connector Id
     * @return Returns connector bean
     */
    public ConnectorBean getConnectorBean(String connectorId)
    {
        return (ConnectorBean) getChildManagedObject("CONNECTOR", connectorId);
    }
    
    /**
     * 
     * @return the list of child connector beans
     */
    @SuppressWarnings("unchecked")
    public List<ConnectorBean> getConnectorBeans()
    {
        // Raw cast; the elements are ConnectorBean instances when they were built through the
        // override below.
        return (List) getChilds("CONNECTOR");
    }
    
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
    {
        // The class match is exact and case-sensitive; every other class falls through to the
        // superclass.
        if("CONNECTOR".equals(mo.getMOClass()))
        {
            // The child's id comes from createId, using the object's distinguished name and class.
            ConnectorBean connectorBean = new ConnectorBean(mo, createId(mo.getDistName(),mo.getMOClass()));
            // Links the new bean back to this BBMOD so it can reach its parent.
            connectorBean.setParent(this);
            return connectorBean;
        }
        else
        {
            return super.createChildManagedObject(mo);
        }
    } 

    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo)
    {
        if("CONNECTOR".equals(cmo.getClassName()))
        {
            // CONNECTOR is excluded from generic creation; connectors are added through
            // createConnectorBean.
            return false;
        }
        else
        {
            return super.isCreatable(cmo);
        }
    } 

    public String getProductCode()
    {
        return getParameterValue(PRODUCT_CODE);
    }
    
    public void setProductCode(String productCode)
    {
        setParameterValue(PRODUCT_CODE, productCode);
    }
    
    public int getSystemModuleId()
    {
        // A missing sModId reads as 0. The parameter is read twice: once for the null check and
        // once for the value.
        return getIntParameterValue(SYSTEM_MODULE_ID) != null ? getIntParameterValue(SYSTEM_MODULE_ID) : 0;
    }
    
    public void setSystemModuleId(int id)
    {
        setIntParameter(SYSTEM_MODULE_ID, id);
    }

    public int getSystemModulePort()
    {
        // A missing port reads as -1, which keeps "unset" apart from a real port 0.
        return getIntParameterValue(SYSTEM_MODULE_PORT) != null ? getIntParameterValue(SYSTEM_MODULE_PORT) : -1;
    }
    
    public void setSystemModulePort(int port)
    {
        setIntParameter(SYSTEM_MODULE_PORT, port);
    }
    
    public String getProductCodePlanned()
    {
        return getParameterValue(PRODUCT_CODE_PLANNED);
    }
    
    public void setProductCodePlanned(String productCode)
    {
        setParameterValue(PRODUCT_CODE_PLANNED, productCode);
    }
    
   
    
    public String getGenericProductCodePlanned()
    {
    	// Strips everything from the first dot onward; for example "ABCD.101" becomes "ABCD". A
    	// value with no dot, or null, is returned unchanged.
    	String prodCode = getParameterValue(PRODUCT_CODE_PLANNED);
    	if(prodCode != null && prodCode.indexOf(".") != -1)
    	{
    		prodCode = prodCode.substring(0, prodCode.indexOf("."));
    	}
    	
        return prodCode;
    }
   
    /**
     * A null linkList throws NullPointerException at linkList.size(). Items are written in list
     * order.
     */
    public void setSrioConnectionList(List<BTSLinkMode> linkList)
    {
    	// Reuses the existing srioConnectionList bean when there is one; otherwise one is created
    	// from the empty list built next.
    	ListBean listBean = getListBean("srioConnectionList");
    	RAMLItemList list = new RAMLItemList();
    	list.setName("srioConnectionList");
		if (listBean == null) 
		{
	        listBean=createListBean((RAMLList) list);
		}
    	// Gives the list bean, whether it already existed or was just created, the freshly built
    	// empty RAML list before any items are added.
    	listBean.updateListObject((RAMLList) list);
    	for(int i=0 ;i<linkList.size();i++)
    	{
    		BTSLinkMode btsLink=linkList.get(i);
    		// Item names are the list name plus a 1-based index, e.g. "srioConnectionList-1",
    		// "srioConnectionList-2".
    		ListItemBean listItemBean=listBean.addListItemBean(listBean.getName()+"-"+String.valueOf(i+1));
    		// Defaults are applied first so that parameters other than linkId and mode still get
    		// values; the two explicit sets then overwrite theirs.
    		listItemBean.setDefaultValues();

			listItemBean.setParameterValue("linkId",btsLink.getLinkID());
			
        	listItemBean.setParameterValue("mode",btsLink.getLinkMode());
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
    
    /**
     * Returns the raw stored text of useFullCapacity, not a parsed boolean, so it can be null when
     * the parameter is absent.
     */
    public String getFullCapacityValue()
    {
        return getParameterValue(USE_FULL_CAPACITY);
    }
    
    public void setFullCapacityInUse(Boolean isUse)
    {
        setBooleanParameter(USE_FULL_CAPACITY, isUse);
    }

    /**
     * Check is copying bean is allowed.
     *
     * @return {@code false}
     */
    @Override
	public boolean isCopyable()
    {
        return false;
    }

    @Override
    public boolean isDeletable()
    {
        return false;
    }

    @Override
    protected boolean isCreatable(RAMLMetaParameter metaP)
    {
        // srioConnectionList is hidden from generic creation; setSrioConnectionList is the method
        // here that fills it.
        if("srioConnectionList".equals(metaP.getName()))
        {
            return false;
        }
        else
        {
            return super.isCreatable(metaP);
        }
    }
}
