/*
 * Wraps a RAML managed object in a bean that handles only its vendor-specific parameters and
 * lists: it builds list and child beans, checks them and writes them back out as a new RAML entry.
 * Both constructors do the same setup. They load the resource bundle, apply root defaults and then
 * switch on automatic list creation and default-value setting. List beans are attached to the
 * shared managed object myObject and are recorded in myListBeans, which later feed validation and
 * saving. Validation adds its results to a context, and the number of results decides the entry
 * state. Saving copies the old root's hidden vendor-specific parameters and attributes into a
 * fresh managed object, then appends hidden lists and child objects.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Bean class that encapsulates all the parameters/objects for vendor specific hidden data. 
 */
public class VendorBean extends SCFBean
{
    /**
     * Used only by validate, to log each error it builds for repeated list parameters.
     */
    private Logger myVendorLogger = Logger.getLogger(VendorBean.class);
    /**
     * Holds the messages for the list checks in validate; the child-object checks there read myRB
     * instead.
     */
    private ResourceBundle myVendorResourceBundle;

    public VendorBean(String distName,String version,RAMLMetaDataFile metaData, String rootName)
    {
        super(distName,version,metaData,rootName);
        
		// The bundle is looked up with the runtime class of the instance, not a fixed class
		// literal.
		myVendorResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // Defaults are applied before automatic list creation and default-value setting are
        // switched on.
        setRootDefaults();
        setAutoListCreationSupport(true);
        setAutoDefaultValueSettingSupport(true);

    }

	public VendorBean(RAMLEntry mainObject,RAMLMetaDataFile metaData) 
    {
        super(mainObject,metaData);
		myVendorResourceBundle = I18n.getI18n().getBundle(this.getClass());
        setRootDefaults();
        setAutoListCreationSupport(true);
        setAutoDefaultValueSettingSupport(true);
    }
    
    /**
     * The request's full result list decides the state, so any result makes the entry
     * CONTENT_INCORRECT, including one present before validate ran; an empty list gives VALID.
     */
    @Override
    protected void doMetaDataValidation(CheckResult resultEntry)
    {
        validate(resultEntry.getRequest());
        resultEntry.setState(resultEntry.getRequest().getResults().size() == 0 ? EntryState.VALID : EntryState.CONTENT_INCORRECT);        
    }

    /** 
     * The default implementation can be overriden to suit for calculations, etc.
	 */
	public void setRootDefaults()
    {
		// Mandatory lists are created first so that the loop below also applies defaults to the
		// list beans just created.
		createDefaultMandatoryLists();
        setDefaultValues();
        
        // apply defaults to all list beans
        for (ListBean list : getListBeans())
		{
	        list.setDefaults();
		}		
        
        // Convert all previous values to correct format.
        convertParameterValues();
        
		// Copy related parameter values from owner.
		copyRelatedParamValuesFromOwner();
    }

    /**
     * Returns one entry, with the localized version label as key and getVersion() as value;
     * LinkedHashMap keeps insertion order for display.
     */
    @Override
    public Map parseFileInfo() throws Exception
    {
            Map<String,String> info = new LinkedHashMap<String,String>();
            info.put(myRB.getString("IntroFileVersion"),getVersion());
            return info;
    }

    // Only vendor specific lists get beans
    @Override
    protected void createListBeans() 
    {
        // A list is skipped if it has no metadata, is deleted, is not vendor-specific or is
        // optional and empty; only the remaining lists get beans, filled with entries before they
        // are registered.
        List lists = myObject.getLists();
        for(int i = 0;i < lists.size();i++)
        {
            RAMLList list = (RAMLList)lists.get(i);
            RAMLMetaParameter mp = list.getMetaData();
            if(mp == null || mp.isDeleted() || ! mp.isVendorSpecific() || isListOptionalAndEmpty(list,mp))
            {
                continue;
            }
            ListBean bean = createListBean(list,list.getMetaData());
            if(bean != null)
            {
                bean.createListEntries();
                myListBeans.add(bean);
            }
        }
    }

    @Override
    public ListBean createListBean(RAMLList list)
    {
		// The metadata is resolved from the list name, and the new bean is filled with entries and
		// registered in myListBeans before it is returned.
		ListBean listBean = createListBean(list,getMetaDataForParameter(list.getName()));
		listBean.createListEntries();
		myListBeans.add(listBean);
		return listBean;
	}	

    // Creates a vendor list bean and attaches its list to the managed object
    @Override
    protected ListBean createListBean(RAMLList list,RAMLMetaParameter metaData)
    {
        // Three cases: with a null list, a new VendorListBean is built from metaData; with a list
        // that has metadata, that list is wrapped and metaData is ignored; with a list that has no
        // metadata, the result is null.
        ListBean bean = null;
		if (list != null)
		{
        	// The given list is pointed at this object before the cases are chosen, so this holds
        	// even when no bean is returned.
        	list.setRAMLManagedObject(myObject);
		}
        if (list == null)
        {
            bean = new VendorListBean(metaData,this);
			bean.getListObject().setRAMLManagedObject(myObject);
        }
        else if (list.getMetaData() != null)
        {
            bean = new VendorListBean(list,this);
        }
        // The list object is added only when myObject has no list of that name, which keeps one
        // list per name on the managed object.
        if (bean != null && myObject.getList(bean.getListObject().getName()) == null)
        {
        	myObject.addList(bean.getListObject());
        }
        return bean;
    }
    
    @Override
    public void createDefaultMandatoryLists()
    {
        // Creates a bean for a mandatory, visible, non-deleted, vendor-specific parameter that is
        // list-shaped (maxOccurs above 1 or not a simple type) and has no list bean yet. For
        // example, a mandatory simple parameter with maxOccurs 3 gets a list holding one child
        // entry named after the parameter.
        Iterator itParam = getMetaData().getMetaParameters().iterator();
        while (itParam.hasNext())
        {
            RAMLMetaParameter metaP = (RAMLMetaParameter) itParam.next();
            if (((metaP.getMaxOccurs() > 1) || !metaP.isSimpleType())
                && !metaP.isHidden()
                && !metaP.isDeleted()
                && metaP.isMandatory()
                && metaP.isVendorSpecific()
                && getListBean(metaP.getName()) == null)
            {
                ListBean bean = createListBean(null,metaP);
                bean.createChild(metaP.getName());
                myListBeans.add(bean);
            }
        }
    }

    /** 
     * Instantiates a VendorChildBean for the given RAMLManagedObject
     */
    @Override
    public ManagedObjectBean createManagedObjectBean(RAMLManagedObject mo)
    {
        // The bean id is derived from the object's distName and MO class.
        return new VendorChildBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
    }
    
    /**
     * @return true if it is creatable, by checking meta data
     */
    @Override
    protected boolean isCreatable(RAMLMetaParameter metaP)
    {
        // The vendor-specific test comes first, so the superclass rule is consulted only for
        // vendor-specific parameters.
        return metaP.isVendorSpecific() && super.isCreatable(metaP);
    }
    
    /**
     * @see SCFBean#createMandatoryMOs()
     */
    @Override
    public void createMandatoryMOs()
    {
        // For each child class in the metadata, adds child beans while the counter is below
        // minOccurs minus the current size of childMOsInSCF; this size is read again on every pass
        // of the inner loop.
        List<RAMLChildManagedObject> childMOList = this.getMetaData().getChildManagedObjects();
        for (RAMLChildManagedObject childMO : childMOList)
        {
            RAMLMetaManagedObject metaData = this.getMetaData(childMO.getClassName());

            List<ManagedObjectBean> childMOsInSCF = (List) this.getChilds(metaData.getClassName());

            String className = metaData.getClassName();
            // These classes are never created here, even when their minOccurs is above zero; the
            // first class name comes from the resource bundle.
            if (className.equals(myRB.getString("BTSSC_Name")) || className.equals("FTM") || className.equals(SCFConstants.GLOBAL_CELL_MO_CLASS) || className.equals("MHA") || className.equals("RET") || className.equals("ANTL") || className.equals("RMOD") || className.equals("SMOD")) // these classes are not created here as mandatory children
            {
                continue;
            }

            int minOccurs = metaData.getMinOccurs();
            if (minOccurs > 0)
            {
                if (minOccurs > childMOsInSCF.size())
                {
                    for (int i = 0; i < (minOccurs - childMOsInSCF.size()); i++)
                    {
                        // The cast relies on createManagedObjectBean returning a VendorChildBean;
                        // each new child then gets its own mandatory lists.
                        VendorChildBean vcb = (VendorChildBean) this.createChildManagedObjectBean(metaData.getClassName(),"");
                        vcb.createDefaultMandatoryLists();
                    }
                }
            }
        }       
    }
    
    /** 
     * Checks the current state of the parameter value parsed from sce for these meta parameters 
     * that are marks as mandatory.
     *   @param validationContext where all the error presented by bean will be placed
     */
    @Override
    public void validate(RAMLValidationContext validationContext) 
    {
        // There are two branches. A mandatory single simple parameter is validated directly, while
        // a mandatory list-shaped parameter is checked through its list; both skip deleted,
        // instance and non-vendor parameters.
        Iterator iter = getMetaParameters().iterator(); 
        while(iter.hasNext())
        {
            RAMLMetaParameter mp = (RAMLMetaParameter) iter.next();
            if  (mp.isMandatory() && mp.isSimpleType() && mp.getMaxOccurs() <= 1 && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific() )
            {
                mp.validate(validationContext,getParameter(mp.getName()));
            }
            else if(mp.isMandatory() && (!mp.isSimpleType() || mp.getMaxOccurs() > 1) && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific())
            {
                RAMLList list = getList(mp.getName());
                // Simple-typed lists are checked here element by element; all other lists go to
                // mp.validate.
                if(mp.isSimpleType() && list instanceof RAMLParameterList)
                {
                    RAMLParameterList pList = (RAMLParameterList) list;				
					List pListParameters =  pList.getParameters();
					// A count check: with maxOccurs 4 and five parameters, one error reports the
					// list name, 5 and 4, and all five elements are still validated below.
					if(pListParameters.size() > mp.getMaxOccurs())
					{
                		RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                		result.setParameterName(pList.getName());
                		result.setDistName(getManagedObject().getDistName());
	                	result.setVersion(getVersion());
                		result.setText(myVendorResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
                		Object[] values = new Object[] { pList.getName(), pListParameters.size(), mp.getMaxOccurs()};
                		result.setDetails(MessageFormat.format(myVendorResourceBundle.getString("RAMLValidation.Too.Many.Parameters"),values));
                        validationContext.addResult(result);
                		myVendorLogger.error("[RAML Validation] " + result.getDetails());
					}

                    // This cast depends on the value type of a simple-type meta parameter being a
                    // RAMLSimpleType.
                    RAMLSimpleType simpleType = (RAMLSimpleType) mp.getValueType();
					for(int i=0 ; i < pListParameters.size() ; i++)
					{
                    	RAMLParameter tmp = (RAMLParameter) pListParameters.get(i);

            	        // Gives each element a name with a 1-based index for messages, so the
            	        // element at i=0 is reported with index "1".
            	        String listParamName = MessageFormat.format(myVendorResourceBundle.getString("RAMLValidation.List.Parameter.Name.Index"), pList.getName(), Integer.toString(i+1));
        	            simpleType.putProperty("listName",listParamName);
						try
						{
                	    	// Any exception becomes a Cannot.Validate error for this parameter,
                	    	// and the loop moves on to the next element.
                	    	simpleType.validate(validationContext,mp,tmp);
						}
						catch(Exception e)
						{
                			RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                			result.setParameterName(mp.getName());
                			result.setDistName(getManagedObject().getDistName());
	                		result.setVersion(getVersion());
                			result.setText(myVendorResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
                			Object[] values = new Object[] { mp.getName(), mp.getFullName(), };
                			result.setDetails(MessageFormat.format(myVendorResourceBundle.getString("RAMLValidation.Cannot.Validate"),values));
                        	validationContext.addResult(result);
                			myVendorLogger.error("[RAML Validation] " + result.getDetails() + " " + e.toString());
						}
					}
				}
				else
				{
                	mp.validate(validationContext,list);
				}
            }
        }
        // A child with a null or empty id gets a missing-mandatory-parameter error on its instance
        // parameter, and it is still validated after that.
        iter = getChildManagedObjects().iterator();
        while(iter.hasNext())
        {
            ManagedObjectBean mo = (ManagedObjectBean) iter.next();
            RAMLMetaParameter metaP = mo.getMetaData().getInstanceParameter();
            if(mo.getId() == null || mo.getId().isEmpty())
            {
                RAMLManagedObject tmp = mo.getManagedObject();
                RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                result.setParameterName(metaP.getName());
                result.setDistName(tmp.getDistName());
	        	result.setVersion(tmp.getVersion());
                result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
                Object[] values = new Object[] { metaP.getName(), metaP.getFullName()};
                result.setDetails(MessageFormat.format(myRB.getString("RAMLValidation.Missing.Mandatory.Parameter"),values));
                validationContext.addResult(result);
            }
            mo.validate(validationContext);
        }		
    }
	
	@Override
	public boolean isValid()
	{
        // The check stops with false at the first invalid child, before any parameter is examined.
        for (RAMLNode child : getChilds()) 
        {
			if (!child.isValid())
        	{
            	return false;
			}
		}
		
        Iterator iter = this.getMetaParameters().iterator();
        while (iter.hasNext())
        {
            RAMLMetaParameter mp = (RAMLMetaParameter) iter.next();
            // Results here are only used for the boolean answer and are never reported.
            RAMLValidationContext context = new RAMLValidationContext("");  // throwaway context, its results are not reported
            if (mp.isInstanceParameter())
            {
                // For the instance parameter, only a non-empty id of this bean counts.
                if (this.getId() == null || this.getId().isEmpty())
                {
                    return false;
                }
            }   
            else if (mp.isMandatory() && mp.isSimpleType() && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific())
            {
                // Simple mandatory parameters are checked here whatever their maxOccurs. A failed
                // check is forgiven if a list bean with that name exists and is valid.
                RAMLParameter p = getParameter(mp.getName());
				
                if (!mp.validate(context,p))
                {
                    if (this.getListBean(mp.getName()) != null)
                    {
                        if (!this.getListBean(mp.getName()).isValid())
                        {
                            return false;
                        }
                    }
                    else 
                    {
                        return false;
                    }
                }
            }
            else if(mp.isMandatory() && !mp.isSimpleType() && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific())
            {
                // For complex mandatory parameters only the existence of a list bean is checked,
                // not its content.
                ListBean list = getListBean(mp.getName());
                if (list == null)
                {
                    return false;
                }
            }
        }
        
		return true;
	}
    
    /**
     * Saves the object structure into RAML.
	 * @param shouldSkipUnchangeableParams true if unchangeable parameters should be skipped when saving
     */
    @Override
    public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams) 
    {
		// old structure
        RAMLManagedObject oldRoot = getRootBean().getManagedObject();
        
        // new structure
        String distName = generateDistName();
        // The saved object is new, with a freshly generated distName and its own CMData; the
        // bean's existing root stays as it is.
        RAMLManagedObject root = new RAMLManagedObject(distName,getClassName(), new RAMLCMData());

        RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();
        RAMLHeader header = root.getCMData().getHeader();
        
        // If original header info exists, its app info and content are reused and the log is
        // marked "modified"; otherwise this bean's app info and empty content are used and it is
        // marked "created".
        String appInfo = myOriginalHeaderInfo != null ? myOriginalHeaderInfo.getAppInfo() : this.getAppInfo();
        String logContent = myOriginalHeaderInfo != null ? myOriginalHeaderInfo.getContent() : "";
        RAMLUtils.addRAMLHeaderLog(header, appInfo, myRoot.getVersion(), myOriginalHeaderInfo != null ? "modified" : "created", logContent);

        RAMLCMData cmData = root.getCMData();
        cmData.setAttribute("scope","all");
        cmData.setAttribute("type","actual");

        // save parameters
        List params = oldRoot.getParameters();
        // Only parameters that pass the skip rules and are single-valued, vendor-specific, hidden
        // and not deleted are copied; empty optional parameters that fail validation are logged
        // and left out.
        for(int i=0;i < params.size();i++)
        {
            RAMLParameter p = (RAMLParameter) params.get(i);
            
            RAMLMetaParameter metaP = getMetaDataForParameter(p.getName());
            
            if(isParamToBeSkippedForSaving(shouldSkipUnchangeableParams, instanceP,p,metaP))
            {
            	continue;
            }

	        // empty, not valid optional parameters are not saved
			if (isEmptyNotValidOptionalParameter(p,metaP))
			{                       
                myLogger.debug("Optional not valid parameter " + metaP.getFullName() + " (" + metaP.getName() + ") is not saved into SCF");
			}
            else if ((metaP.getMaxOccurs() == 1) && metaP.isVendorSpecific() && metaP.isHidden() && !metaP.isDeleted())
            {
				// decimal values are stored as integer strings
                if (p.getValue() != null && p.getValue().length() != 0)
                if (metaP.getValueType() instanceof RAMLDecimal)
                {
                    // Conversion happens only for a non-empty value, because the second if is
                    // nested under the first.
                    p.setValue(p.getIntegerValueAsString());
                }

                root.setParameter(p);
            }
        }
        
        root.setOperation(this.getOperationType());
        
        // Every attribute is copied except distName, which keeps the newly generated value.
        List attributeKeys = oldRoot.getAttributeKeys();
        for (int i=0;i<attributeKeys.size();i++)
        {
            String attribute = (String) attributeKeys.get(i); 
			
            if (attribute.equals("distName"))
            {
                continue;
            }
            
            root.setAttribute(attribute, oldRoot.getAttribute(attribute));
        }
        
        // save children lists
        saveChildrenLists(shouldSkipUnchangeableParams, root);

        // save children MOs (containement)
        saveChildrenMos(shouldSkipUnchangeableParams, root);

        RAMLEntry entry = new RAMLEntry(root);
	
        return entry;
    }

    private void saveChildrenMos(boolean shouldSkipUnchangeableParams, RAMLManagedObject root)
    {
        for (ManagedObjectBean bean : getChildManagedObjects()) 
        {
            ManagedObjectBean tmp = bean;
            // When skipping is requested, a child whose instance id parameter is unchangeable is
            // left out; a null answer counts as changeable.
            if (shouldSkipUnchangeableParams && Optional.ofNullable(bean.getInstanceIdParameter().isUnChangeable()).orElse(false))
            {
            	continue;
            }
            tmp.saveToRAML(root, shouldSkipUnchangeableParams);
        }
    }

    private void saveChildrenLists(boolean shouldSkipUnchangeableParams, RAMLManagedObject root)
    {
        for (ListBean list : getListBeans())
        {
            RAMLMetaParameter metaP = list.getMetaData();
            // Only hidden, vendor-specific, non-deleted lists are saved, and a null result from
            // saveList is not added.
            if (!metaP.isVendorSpecific() || !metaP.isHidden() || metaP.isDeleted())
            {
                continue;
            }
            RAMLList newList = list.saveList(shouldSkipUnchangeableParams);
            if (newList != null)
            	root.addList(newList); 
        }
    }
}
