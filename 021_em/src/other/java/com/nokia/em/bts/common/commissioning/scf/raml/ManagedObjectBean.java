/*
 * Wraps one managed object as a node of an editable tree, keeping child beans for child managed
 * objects and list beans for its list parameters. A tree is built either from loaded data (the
 * object-and-id constructor, then createChildManagedObjects recursively), by the copy constructor,
 * or node by node through createChild and createChildManagedObjectBean, which also apply defaults.
 * Child beans reach the root through the owner chain for distName, version and the enum, boolean,
 * auto-list and auto-default settings, so only the root's own values of those count. saveToRAML
 * first refreshes related parameters and lists from their source objects, then builds a new
 * managed object with filtered parameters, saved lists and attributes, and recurses into the
 * children.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Instances sort by class name and then by id, numerically when both ids are integers, which is
 * the order getChilds(String) returns.
 */
public class ManagedObjectBean extends AbstractBean implements Comparable {
    /**
     * Guard that makes removeUnknownParameters do its work only on the first call for this bean.
     */
    private boolean myUnknownParamsRemoved;
    private final Logger myLogger = Logger.getLogger(ManagedObjectBean.class);
    /**
     * The wrapped managed object: parameters are read and written through it, and the list object
     * of each list bean is added to it.
     */
    protected RAMLManagedObject myObject;
    /**
     * Parent bean; null marks the root, which ends every walk up the tree (distName, version,
     * settings, root lookup).
     */
    private ManagedObjectBean myOwner;
    /**
     * Child beans in insertion order; getChilds(String) returns sorted, filtered copies of it.
     */
    private final List<ManagedObjectBean> myChilds;
    /**
     * List beans of this object, looked up by metadata name in getListBean.
     */
    protected List<ListBean> myListBeans;
    /**
     * Instance id; together with the class name it forms the "Class-id" part of the distName.
     */
    private String myId;
    /**
     * Written as the operation of the object built by saveToRAML; every constructor starts it as
     * "create".
     */
    private String myOperationType;
    /**
     * Source of the localized texts used in validation results and range texts.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    public ManagedObjectBean() {
        myObject = null;
        myId = null;
        myChilds = new ArrayList<ManagedObjectBean>();
        myListBeans = new ArrayList<ListBean>();
        myOperationType = "create";
        myUnknownParamsRemoved=false;
    }
    
    /**
     * Builds list beans for the object's lists right away; child beans are not created here and
     * need a separate createChildManagedObjects call.
     */
    public ManagedObjectBean(RAMLManagedObject aObject, String aId) {
        myObject = aObject;
        myId = aId;
        myChilds = new ArrayList<ManagedObjectBean>();
        myListBeans = new ArrayList<ListBean>();
        myOperationType = "create";
        createListBeans();
        myUnknownParamsRemoved=false;
    }
    
    /**
     * Sets the owner but, unlike the two-argument constructor, builds no list beans.
     */
    public ManagedObjectBean(RAMLManagedObject aObject,
            ManagedObjectBean aOwner, String aId) {
        myObject = aObject;
        myOwner = aOwner;
        myId = aId;
        myChilds = new ArrayList<ManagedObjectBean>();
        myListBeans = new ArrayList<ListBean>();
        myOperationType = "create";
        myUnknownParamsRemoved=false;
    }
    
    /**
     * Copy constructor: builds a new object under aNewOwner with an empty id, copies selected
     * single-valued parameters, then child objects and lists recursively, and last the text-saving
     * and auto-creation flags of the source.
     */
    public ManagedObjectBean(ManagedObjectBean aSourceOfCopy, ManagedObjectBean aNewOwner) {
    	myChilds = new ArrayList<ManagedObjectBean>();
        myListBeans = new ArrayList<ListBean>();
        myOperationType = "create";
        myOwner = aNewOwner;
        myId = ""; // cannot be null because Strings would be "null" otherwise
        // create RAMLManagedObject copy
        String ownersDistName = myOwner == null ? getClassName() : myOwner.generateDistName();
        // The distName ends with an empty id, for example owner "A-1" copying class "B" gives
        // "A-1/B-".
        myObject = new RAMLManagedObject(ownersDistName + "/" + aSourceOfCopy.getClassName() + "-", aSourceOfCopy.getClassName(), 
        		aSourceOfCopy.getManagedObject().getCMData());
        
        // what parameter values should we copy?
        for (RAMLMetaParameter metaPar : aSourceOfCopy.getMetaParameters()) {
        	// Only single-valued simple parameters are copied here; multi-valued and complex ones
        	// come over with the list beans below.
        	if (metaPar.isSimpleType() && metaPar.getMaxOccurs() == 1) {
	        	RAMLParameter sourceParam = aSourceOfCopy.getParameter(metaPar.getName());
	        	// Parameters the source never set stay unset in the copy.
	        	if (sourceParam != null) {
	        		if (metaPar.isInstanceParameter()) {
	        			// An empty id leaves the copy failing validateInstanceParameter until the
	        			// user gives a new one.
	        			setParameterValue(metaPar.getName(), ""); // we want empty id on creation
	    			} else if (metaPar.isMandatory() && 
	        				metaPar.isUnModifiable() && 
	        				metaPar.isSimpleType() && !((RAMLSimpleType) metaPar.getValueType()).hasDefaultValue()) { 
	    				// we don't want to copy mandatory, unmodifiable constant value without default
	    				setParameterValue(sourceParam.getName(), ""); // initialize empty
	    			} else { // these will be copied:
	    				// mandatory or optional, modifiable and read-only with default value, optional constant
	    				setParameterValue(sourceParam.getName(), sourceParam.getValue());
	    			}
	        	}
        	}
        }
        
        // copy child mos
        for (ManagedObjectBean sourceChild : aSourceOfCopy.getChildManagedObjects()) {
        	// copyInto calls this constructor again for each child, so the whole source subtree is
        	// copied depth first.
        	sourceChild.copyInto(this);
        }
        
        // copy lists
        for (ListBean sourceList : aSourceOfCopy.getListBeans()) {
			// copyInto is expected to register the copied list bean on this bean; the next line
			// looks it up by the source list's metadata name and would get null otherwise.
			sourceList.copyInto(this);
			myObject.addList(getListBean(sourceList.getMetaData().getName()).getListObject());
		}
        // The flags are set after the content is copied because saveEnumsAsText and
        // saveBooleansAsText each run convertParameterValues over the copied values.
        saveEnumsAsText(aSourceOfCopy.isEnumsSavedAsText());
        saveBooleansAsText(aSourceOfCopy.isBooleansSavedAsText());
        setAutoListCreationSupport(aSourceOfCopy.isAutoListCreationSupported());
        setAutoDefaultValueSettingSupport(aSourceOfCopy.isAutoDefaultValueSettingSupported());
    }
    
    /**
     * Make a copy of this MO node using the copy constructor and add it to the given parent.
     * 
     * @param aParent node to copy current MO into
     * @return copy of current MO
     */
    public RAMLNode copyInto(RAMLNode aParent) {
    	// aParent has to be a ManagedObjectBean because of the cast in the copy constructor.
    	ManagedObjectBean copy = new ManagedObjectBean(this, (ManagedObjectBean)aParent);
    	aParent.addChildNode(copy);
		// Marking the copy as coming from a copy makes isDeletable return true for it regardless
		// of cardinality.
		copy.setMySourceFromCopy(true);
		copy.setModifiable(true);
    	return copy;
    }
    
    /**
     * Determine if this copy source MO is copyable taking into account maximum cardinality.
     * 
     * @return true if MO can be copied, false if it can't
     */
    public boolean isCopyable() {
    	// The root has no owner whose cardinality could be checked.
    	if (isRootManagedObject()) {
    		return false;
    	}
    	int maxOccurs = getMaxOccurs();
    	List<ManagedObjectBean> siblings = myOwner.getChilds(getClassName());
    	// The siblings include this bean; with maxOccurs 3 and two existing instances the result
    	// is true, with three it is false, and -1 means unlimited.
    	return maxOccurs == -1 || siblings.size() < maxOccurs;
    }

    public void validate(RAMLValidationContext aContext) {
        // Delegates to the wrapped object's own validation of parameters.
        getManagedObject().validate(aContext);
    }
    
    /**
     * Adds an error to aContext when the id is missing or outside the range of the instance
     * parameter's type, then repeats the check for every child, so results of a parent come before
     * those of its subtree.
     */
    public void validateInstanceParameter(RAMLValidationContext aContext) {
        RAMLMetaParameter param = getManagedObject().getMetaData().getInstanceParameter();
        if (param == null) { // this managed object has no instance parameter
            return;
        }
        String id = getId();
        // A null or empty id is reported as a missing mandatory parameter, with name and full name
        // as message arguments.
        if (id == null || id.equals("")) {
            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
            result.setParameterName(param.getName());
            result.setDistName(getManagedObject().getDistName());
            result.setVersion(getManagedObject().getVersion());
            result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
            Object [] args = new Object[2];
            args[0] = param.getName();
            args[1] = param.getFullName();
            result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Missing.Mandatory.Parameter"), args));
            aContext.addResult(result);
        }
        else if (param.isSimpleType() && !param.isSetByTheSystem()) {
        	boolean idOutOfRange = false;
        	RAMLSimpleType valueType = (RAMLSimpleType) param.getValueType();
        	double min = 0;
        	double max = 0;
        	String shownRangeText = "";
        	// Numeric bounds are parsed as doubles, so with min 0 and max 255 an id "300" is out
        	// of range and the range text shows the bounds as 0.0 and 255.0.
        	if (valueType.getBaseType().equals("decimal") || valueType.getBaseType().equals("integer")) {
                RAMLNumber ramlNumber = (RAMLNumber)valueType;
                min = Double.parseDouble(ramlNumber.getMinValue().toString());
                max = Double.parseDouble(ramlNumber.getMaxValue().toString());
                double idDouble = 0;
                try {
                	idDouble = Double.parseDouble(getId());
                } catch (Exception aEx) {
                	aEx.printStackTrace();
                }
                if (idDouble > max || idDouble < min) {
                	idOutOfRange = true;
                	shownRangeText = generateNumberRangeText(min, max);
                }
        	} else if (valueType.getBaseType().equals("string")) {
        		RAMLString ramlString = (RAMLString) valueType;
        		// A fixed length of -1 means none is set; otherwise it becomes both bounds, so a
        		// fixed length 4 rejects an id "12345" of length 5.
        		if (ramlString.getFixedLength() != -1) {
        			min = max = ramlString.getFixedLength();
        		} else {
	        		min = ramlString.getMinLength();
	        		max = ramlString.getMaxLength();
        		}
        		if (getId().length() > max || getId().length() < min) {
        			idOutOfRange = true;
        			shownRangeText = generateStringRangeText(min, max);
        		}
        	}
        	// One error per out-of-range id, with parameter name, full name, id and range text as
        	// message arguments.
        	if (idOutOfRange) { 
	            RAMLManagedObject mo = getManagedObject();
	            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
	            result.setParameterName(param.getName());
	            result.setDistName(mo.getDistName());
	            result.setVersion(mo.getVersion());
	            result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
	            Object [] args = new Object[4];
	            args[0] = param.getName();
	            args[1] = param.getFullName();
	            args[2] = getId();
	            args[3] = shownRangeText;
	            result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"), args));
	            aContext.addResult(result);
            }
        }
        
        // Recursion covers the whole subtree because every child repeats this check on its own
        // children.
        List<ManagedObjectBean> childs = getChildManagedObjects();

        for (ManagedObjectBean child : childs) {
            child.validateInstanceParameter(aContext);
        }
    }

	/**
	 * Generate text showing min and max limit for displaying validation result.
	 * @param aMin minimum
	 * @param aMax maximum
	 * @return range text
	 */
	private String generateNumberRangeText(Object aMin, Object aMax) {
		// A null bound prints the localized unspecified text; bounds passed from
		// validateInstanceParameter are boxed doubles and never null.
		StringBuilder sb = new StringBuilder();
		sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
		sb.append(" ");
		sb.append(aMin == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : aMin);
		sb.append(", ");
		sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
		sb.append(" ");
		sb.append(aMax == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : aMax);
		return sb.toString();
	}
    
	/**
	 * Generate text showing min and max length limit for displaying validation result.
	 * @param aMin minimum
	 * @param aMax maximum
	 * @return range text
	 */
	private String generateStringRangeText(Object aMin, Object aMax) {
		// Builds text such as min length, bound, and, max length, bound, with the words taken from
		// the resource bundle.
		StringBuilder sb = new StringBuilder();
		sb.append(myResourceBundle.getString("RAMLValidation.Min.Length"));
		sb.append(" ");
		sb.append(aMin);
		sb.append(" ");
		sb.append(myResourceBundle.getString("RAMLValidation.And"));
		sb.append(" ");
		sb.append(myResourceBundle.getString("RAMLValidation.Max.Length"));
		sb.append(" ");
		sb.append(aMax);
		return sb.toString();
	}

    /**
     * Drops parameters without metadata, unknown lists and unknown item fields from this object,
     * then does the same in every child bean; child beans themselves are kept.
     */
    public void removeUnknownParameters() {
        if (!myUnknownParamsRemoved) {
            List<RAMLParameter> params = new ArrayList<RAMLParameter>(myObject.getParameters()); // copy to avoid concurrent modification exception
            for (int i=0; i < params.size(); i++) {
                RAMLParameter parameter = params.get(i);
                RAMLMetaParameter metaData = parameter.getMetaData();
                if (metaData == null) { // this parameter is not known in the meta data
                    myObject.removeParameter(parameter.getName());
                }
            } 
            List<RAMLList> lists = new ArrayList<RAMLList>(myObject.getLists()); // copy to avoid concurrent modification exception
            for (int i=0; i < lists.size(); i++) {
                RAMLList list = (RAMLList) lists.get(i);
                removeUnknownListParams(list);
            }
            
            for (ManagedObjectBean child : getChildManagedObjects()) {
            	child.removeUnknownParameters(); // for all nodes recursively, so that unknown child nodes are removed too
            }
            // After this, later calls return at once, even if unknown parameters were added since.
            myUnknownParamsRemoved = true; // now we don't need to do it anymore
        }

    }
    
    private void removeUnknownListParams(RAMLList list) {
        
        // A parameter list without metadata is removed whole; one with metadata is left as it is.
        if (list instanceof RAMLParameterList && list.getMetaData() == null) {
            myObject.removeList(list.getName());
        }
        else if (list instanceof RAMLItemList) {
            // An item list without metadata is removed whole; otherwise each item loses the fields
            // that its complex type does not define.
            RAMLItemList parentList = (RAMLItemList)list;
            List<RAMLItem> items = parentList.getItems();
            RAMLMetaParameter metaData = parentList.getMetaData();
            if (metaData == null) {
                myObject.removeList(parentList.getName());
            }
            else {
                RAMLComplexType complexType = (RAMLComplexType) metaData
                        .getValueType();
                for (int i=0; i < items.size(); i++) {
                    RAMLItem item = (RAMLItem) items.get(i);
                    // Copied because removeParameter would change the list being iterated.
                    List<RAMLParameter> params = new ArrayList<RAMLParameter>(item.getParameters()); // copy to avoid concurrent modification exception
                    for (int j=0; j < params.size(); j++) {
                        RAMLParameter param = (RAMLParameter) params.get(j);
                        if (complexType.getParameter(param.getName()) == null) {
                            item.removeParameter(param.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
	public void saveEnumsAsText(boolean aTextValues) {
		// Each change of the flag converts the stored values of this bean, its lists and its
		// children at once.
		super.saveEnumsAsText(aTextValues);
		convertParameterValues();
	}

	@Override
	public void saveBooleansAsText(boolean aTextValues) {
		super.saveBooleansAsText(aTextValues);
		convertParameterValues();
	}

	@Override
	public RAMLValidationResult isValueAllowed(RAMLMetaParameter aMetaPara,
			String aNewValue) {
		// Only an instance parameter of a non-root bean gets the duplicate check; all other values
		// go straight to the base check.
		ManagedObjectBean parent = (ManagedObjectBean)getParent();
		if (aMetaPara.isInstanceParameter() && parent != null) {
			// Siblings of the same class are compared while excluding this bean, so two "B"
			// children cannot both get id "1", but re-entering a bean's own id is allowed.
			boolean duplicate = parent.hasChild(aMetaPara.getMetaManagedObject().getClassName(), aNewValue, this);
			if (duplicate) {
				RAMLValidationResult result = RAMLValidationResult.createErrorResult();
				result.setText("Id already exist");
				result.setDetails("Managed Object with given Id already exist");
				return result;
			}
		}
		return super.isValueAllowed(aMetaPara, aNewValue);
	}

	protected String getOperationType() {
        return myOperationType;
    }
    
    public void setOperationType(String aOperationType) {
        myOperationType = aOperationType;
    }
    
    /**
     * Check if this managed object has another child of the same managed object class and Id.
     * @param aClassName class name of child
     * @param aId id of probable child
     * @param aBean bean excluded from the check
     * @return true if Id already exists, false otherwise
     */
    public boolean hasChild(String aClassName, String aId, ManagedObjectBean aBean) {
    	// aBean is excluded by equals, so the bean being edited never counts as its own duplicate.
    	for (ManagedObjectBean mo : getChildManagedObjects()) {
    		if (!aBean.equals(mo) && mo.getId().equals(aId) && mo.getClassName().equals(aClassName)) {
            	return true;
            }
        }
    	return false;
    }
    
	@Override
	public void setValue(RAMLMetaParameter aParameter, String aValue) {
        // A changed id goes through setId, which also regenerates the distName, and fires a name
        // change instead of being stored as a parameter; an unchanged id falls through to the base
        // method.
        if (aParameter.isInstanceParameter() && !getId().equals(aValue)) { //id changed externally, e.g. wizards
            setId(aValue);
            fireNameChanged();
        }
        else {
        	super.setValue(aParameter, aValue);
        }
    }
	
    /**
     * For each copy-target parameter, takes the value from the bean of the source class with this
     * bean's id and sets it here when both sides are simple types with the same base type.
     */
    protected void copyRelatedParamValuesFromOwner() {
        if (myOwner == null) {
        	return;
        }
        for (RAMLMetaParameter metaParam : getMetaParameters()) {
            if (metaParam.isCopyTargetParameter()) {
                RAMLRelatedParameter source=metaParam.getCopySourceParameter();
                
                // The lookup starts at the root and uses this bean's id, so a bean with id "2"
                // copies from the first "X-2" that the search reaches.
                ManagedObjectBean managedObjectBean = getRootManagedObject().getManagedObjectBean(source.getClassName(), myId);
            
                if (managedObjectBean != null) {
                    // The source metadata is looked up by source.getParamName().
                    RAMLMetaParameter sourceMetaParam = managedObjectBean.getMetaDataForParameter(source.getParamName());
                    String val=managedObjectBean.getParameterValue(source.getParamName());
                    if (sourceMetaParam.isSimpleType() && val != null) {
                        RAMLSimpleType baseType = (RAMLSimpleType) sourceMetaParam.getValueType();
                        RAMLSimpleType targetBaseType = (RAMLSimpleType) metaParam.getValueType();
						// Values are copied only between matching base types, for example integer
						// to integer; other pairs are left untouched.
						if (baseType.getBaseType().equals(targetBaseType.getBaseType())) {
	                        setValue(metaParam, val);
	                        myLogger.debug("[RAML]" + getName() + " copied " + metaParam.getName() + " paramater from " + managedObjectBean.getName()); 
	                    }
                    }
                }
            } 
        }
    }
    
    public void copyRelatedLists(ListBean aTargetList, ListBean aSourceList) {
	    for (AbstractListEntryBean sourceEntry : aSourceList.getEntries()) {
	    	// Target entries are matched by name; target entries without a source counterpart stay
	    	// as they are.
	    	AbstractListEntryBean entry = (AbstractListEntryBean) aTargetList.getEntry(sourceEntry.getName()); // not all target entries might be copied
	    	if (entry == null) {
	    		// Missing entries are created under a name generated by the target list.
	    		entry = (AbstractListEntryBean) aTargetList.createChild(aTargetList.generateEntryName());
	    	}
	    	// Each entry copies its related parameters from the matching source entry.
	    	entry.copyRelatedParams(sourceEntry);
	    }
    }
    
    public ManagedObjectBean getManagedObjectBean(String aClassName, String aId) {
    	// Depth-first search over children of class aClassName in sorted order; it descends only
    	// into those children, so a match below a child of another class is not found, and this
    	// bean itself is never checked.
    	for (ManagedObjectBean managedObjectBean : this.<List<ManagedObjectBean>>getChilds(aClassName)) {
    		if (managedObjectBean.getId().equals(aId)) {
    			return managedObjectBean;
    		} else {
    			ManagedObjectBean foundManagedObject = managedObjectBean.getManagedObjectBean(aClassName, aId);
    			if (foundManagedObject != null) { 
    				return foundManagedObject;
    			}
    		}
		}
		return null;
	}
    
    protected ListBean getListFromOwner(String name) {
        // Finds an owner's list bean by its own name; null if there is no owner or no match.
        if (myOwner != null) {
            List<ListBean> listBeans = myOwner.getListBeans();
            for (ListBean listBean : listBeans) {
                if (listBean.getName().equals(name)) {
                    return listBean;
                }
            }
        }
        return null;
    }

    protected void createListBeans() {
        // Only lists with metadata that is not marked deleted get a bean; each bean fills its
        // entries before being registered.
        List<RAMLList> lists = myObject.getLists();
        for (int i = 0; i < lists.size(); ++i) {
            RAMLList list = (RAMLList) lists.get(i);
            RAMLMetaParameter metaData = list.getMetaData();
            if (metaData != null) {
            	if (!metaData.isDeleted()) {
	                ListBean listBean = createListBean(list, list.getMetaData());
	                if (listBean != null) {
	                    listBean.createListEntries();
	                    myListBeans.add(listBean);
	                }
            	}
            }
        }        
    }
    
    public ListBean createListBean(RAMLList aList) {
    	// Metadata is looked up by the list's name, and the new bean is filled and registered in
    	// one step.
    	ListBean listBean = createListBean(aList, getMetaDataForParameter(aList.getName()));
        listBean.createListEntries();
        myListBeans.add(listBean);
        return listBean;
    }

    /**
     * With a null list a new empty list is built from aMetaPara; a list with metadata is wrapped;
     * a list without metadata gives null. The caller must add the result to myListBeans.
     */
    protected ListBean createListBean(RAMLList aList, RAMLMetaParameter aMetaPara) {
        ListBean result = null;
        if (aList != null){
            aList.setRAMLManagedObject(myObject);
        }
        if (aList == null) {
            result = new ListBean(aMetaPara, this);
            result.getListObject().setRAMLManagedObject(myObject);
        }
        else if (aList.getMetaData() != null) {
            result = new ListBean(aList, this);
        }
        // The list object is added to the managed object only if no list with that name exists
        // there, so wrapping an existing list adds nothing twice.
        if (result != null && myObject.getList(result.getListObject().getName()) == null) {
            myObject.addList(result.getListObject());
        }
        return result;
    }

    /**
     * Takes the part after the last "Class-", for example "A-1/B-2" with class "B" gives "2" and
     * "B-7" gives "7".
     */
    public static String createId(String distName, String mOClass) {
        int index = distName.indexOf("/");
        String result = null;
        if(index == -1){
            result = distName.replaceFirst(mOClass + "-", "");
        }
        else{
            String distNamePart = distName.substring(distName.lastIndexOf("/"));
            result = distNamePart.replaceFirst("/" + mOClass + "-", "");
        }
        return result;
    }
    
    /**
     * The distName is regenerated from the owner chain so that it stays in step with the new id.
     */
    public void setId(String aValue) {
        myId = aValue;
        // Synchronizing distName
        myObject.setDistName(generateDistName());
    }

    public void setManagedObject(RAMLManagedObject aObject) {
        myObject = aObject;
    }

    public RAMLManagedObject getManagedObject() {
        return myObject;
    }
    
    @Override
	protected void insertParameter(RAMLParameter aParam) {
    	// Parameters set through the base class are stored straight on the wrapped object.
    	getManagedObject().setParameter(aParam);
    }
    
    @Override
    public RAMLParameter getParameter(String aName) {
        return myObject.getParameter(aName);
    }
    
    public RAMLList getList(String aName) {
        return myObject.getList(aName);
    }

    /**
     * Child objects whose class has metadata become beans and build their own subtree recursively;
     * children of unknown classes are skipped. Calling it twice adds the beans again.
     */
    public void createChildManagedObjects() {
        final List<RAMLManagedObject> list = myObject.getChildMOs(1);
        for (int i = 0; i < list.size(); ++i) {
            if (getMetaData(list.get(i).getMOClass()) != null) {
                ManagedObjectBean bean = createChildManagedObject(list.get(i));
                myChilds.add(bean);
                bean.createChildManagedObjects();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
	public <T> T getChild(String aId) {
        for (ManagedObjectBean bean : getChildManagedObjects()) {
            if (bean.getId().equals(aId)) {
                return (T) bean;
            }
        }
        return null;
    }

    /**
     * Values are appended to an existing list of that name rather than replacing its entries; a
     * missing list is created first.
     */
    public void setListOfParameters(String aParameterName, List<String> aValues) {
    	RAMLParameterList list = (RAMLParameterList) getList(aParameterName);
    	if (list == null) {
	    	list = new RAMLParameterList();
	    	list.setName(aParameterName);
    	}
    	for (String value : aValues) {
			list.add(new RAMLParameter(aParameterName, value));
    	}
    	getManagedObject().addList(list);
    }
    
    public String getId() {
        return myId;
    }
    
    public boolean isList() {
        return false;
    }

    public void setDistName(String aName) {
        myObject.setDistName(aName);
    }

    public String getClassName() {
        return myObject.getMOClass();
    }

    @SuppressWarnings("unchecked")
	public <T> T createChildManagedObjectBean(String className, String id) {
        String distName = className + "-" + id;
        ManagedObjectBean bean = createChildManagedObject(new RAMLManagedObject(distName,
                className, myObject.getCMData()));
        bean.setDefaults();
        myChilds.add(bean);
        return (T) bean;
    }

    protected ManagedObjectBean createChildManagedObject(RAMLManagedObject aObject) {
        // The id is derived from the distName, and the parent link is set so that the root's
        // settings apply to the new bean.
        ManagedObjectBean result = new ManagedObjectBean(aObject, createId(
                aObject.getDistName(), aObject.getMOClass()));
        result.setParent(this);
        return result;
    }

    /**
     * Order matters: mandatory lists first, so that default values reach them, then conversion,
     * then values copied from related objects, and last the same steps for every child.
     */
    public void setDefaults() {
    	if (isAutoListCreationSupported()) {
    		createDefaultMandatoryLists();
    	}
        if (isAutoDefaultValueSettingSupported()) {
	        setDefaultValues();
	        
	        for (ListBean listBean : getListBeans()) {
				listBean.setDefaults();
			}
        }
        convertParameterValues();
		copyRelatedParamValuesFromOwner();
    	for (ManagedObjectBean mo : getChildManagedObjects()) {
            mo.setDefaults();
        }
    }
    
    @Override
	public boolean isAutoListCreationSupported() {
		// Only the root's own setting counts; a child asks the root, so changing it on a child has
		// no effect here.
		if (getParent() == null) { // this is not child node
			return super.isAutoListCreationSupported();
		} else { // child nodes use the setting of the root
			return getRootManagedObject().isAutoListCreationSupported();
		}
	}

	@Override
	public boolean isAutoDefaultValueSettingSupported() {
		// Same rule as for list creation: children follow the root's setting.
		if (getParent() == null) { // this is not child node
			return super.isAutoDefaultValueSettingSupported();
		} else { // child nodes use the setting of the root
			return getRootManagedObject().isAutoDefaultValueSettingSupported();
		}
	}

	public RAMLMetaManagedObject getMetaData() {
        return myObject.getMetaData();
    }
    
    /**
     * Looks up metadata for any class name, not only this object's class.
     */
    public RAMLMetaManagedObject getMetaData(String className) {
        return myObject.getMetaData(className);
    }
    
    public RAMLMetaParameter getMetaDataForParameter(String aParamName) {
        return getMetaData().getMetaParameter(aParamName);
    }

    /**
     * Gets the RAMLMetaParameter object
     * 
     * @param aMoClassName Name of class which contains the parameter
     * @param aParametrName Name of the parameter
     * @return RAMLMetaParameter object if found, otherwise null
     */
    public RAMLMetaParameter getMetaParameter(String aMoClassName, String aParametrName) {
        RAMLMetaManagedObject rAMLMetaManagedObject;
        if (getClassName().equals(aMoClassName)) {
            rAMLMetaManagedObject = getMetaData();
        } else {
            rAMLMetaManagedObject = getMetaData(aMoClassName);
        }
        if (rAMLMetaManagedObject != null) {
            RAMLMetaParameter metaParameter = rAMLMetaManagedObject.getMetaParameter(aParametrName);
            if (metaParameter == null) {
                metaParameter = getMetaParameterFromList(aParametrName, rAMLMetaManagedObject);
            }
            return metaParameter;
        }
        return null;
    }

    private RAMLMetaParameter getMetaParameterFromList(String aParametrName, RAMLMetaManagedObject rAMLMetaManagedObject) {
        // Returns the first complex-type field with that name in metadata order, or null.
        List<RAMLMetaParameter> metaParameters = rAMLMetaManagedObject.getMetaParameters();
        for (RAMLMetaParameter ramlMetaParameter : metaParameters) {
            if (!ramlMetaParameter.isSimpleType()) {
                RAMLComplexType ramlComplexType = (RAMLComplexType) ramlMetaParameter.getValueType();
                RAMLMetaParameter param = ramlComplexType.getParameter(aParametrName);
                if(param!=null){
                    return param;
                }
            }
        }
        return null;
    }
    
    public void setParent(ManagedObjectBean aOwner) {
        myOwner = aOwner;
    }
    
    /**
     * The instance parameter is looked up once and passed to every conversion; list beans and
     * children are converted afterwards, recursively.
     */
    public void convertParameterValues() {
        List<RAMLParameter> params = myObject.getParameters();
        RAMLMetaParameter instanceParameter = getMetaData().getInstanceParameter(); // no need for unnecessary calling each time
        for (int i = 0; i < params.size(); i++) {
    		RAMLParameter param = (RAMLParameter) params.get(i);
    		RAMLMetaParameter metaPar = getMetaDataForParameter(param.getName());
    		doValueConversion(instanceParameter, param, metaPar);
        } 
        for (ListBean list : myListBeans) {
        	list.convertParameters();
        }
        for (ManagedObjectBean mo : getChildManagedObjects()) {
        	mo.convertParameterValues();
        }
	}
    
	/**
	 * Convert enums and booleans if necessary
	 * 
	 * @param instanceParameter instance parameter of this managed object
	 * @param param parameter to convert
	 * @param metaPar meta data of the parameter
	 */
    public void doValueConversion(RAMLMetaParameter instanceParameter,
            RAMLParameter param, RAMLMetaParameter metaPar) {
        // The instance parameter and parameters without metadata are never converted.
        if ((instanceParameter == null || !instanceParameter.getName().equals(param.getName()))// do not touch the instance parameter
                && metaPar != null) { // this is real, defined in meta tree, real parameter
            // Optional parameters that are empty or invalid are only logged and keep their value.
            if (isEmptyNotValidOptionalParameter(param, metaPar)) {
            	myLogger.debug("Optional not valid parameter " + metaPar.getFullName() + " ("
            			+ metaPar.getName() + ") is not saved into SCF"); 
            } else {
                ManagedObjectBean rootManagedObject = getRootManagedObject();
				// Enums follow isEnumsSavedAsText, which climbs the parent chain, while booleans
				// read the root directly; both end at the root's setting.
				changeEnumValue(param, metaPar, isEnumsSavedAsText());
				changeBooleanValue(param, metaPar, rootManagedObject.isBooleansSavedAsText());
            }
        }
    }
    
	@Override
	protected boolean isEnumsSavedAsText() {
		// Each level asks its parent until the root returns the base class value.
		ManagedObjectBean parent = (ManagedObjectBean)getParent();
		if (parent == null) { // root mo
			return super.isEnumsSavedAsText();
		} else { // parent mo
			return parent.isEnumsSavedAsText();
		}
	}

	@Override
	protected boolean isBooleansSavedAsText() {
		ManagedObjectBean parent = (ManagedObjectBean)getParent();
		if (parent == null) { // root mo
			return super.isBooleansSavedAsText();
		} else { // parent mo
			return parent.isBooleansSavedAsText();
		}
	}

    /**
     * Refreshes related parameters and lists first so that the saved object holds current values
     * from their sources, then builds a new object with filtered parameters, saved lists,
     * attributes and version, and saves the children under it.
     */
    public List<RAMLManagedObject> saveToRAML(RAMLManagedObject parent) {
        List<RAMLManagedObject> managedObjectList = new ArrayList<RAMLManagedObject>();

        copyRelatedParamValuesFromOwner();
        copyRelatedLists();
        
        final RAMLManagedObject newObject = new RAMLManagedObject(
                generateDistName(), getClassName(), parent.getCMData());
        RAMLMetaParameter instanceParameter = getMetaData().getInstanceParameter();
        List<RAMLParameter> params = myObject.getParameters();
        for (int i = 0; i < params.size(); i++) {
        	RAMLParameter param = (RAMLParameter) params.get(i);
        	RAMLMetaParameter metaPar = getMetaDataForParameter(param.getName());
            // The instance parameter and parameters without metadata are not written; the id is
            // carried in the distName.
            if ((instanceParameter == null || !instanceParameter.getName().equals(param.getName()))// do not touch the instance parameter
                    && metaPar != null) { // this is real, defined in meta tree, real parameter
        		if (isEmptyNotValidOptionalParameter(param, metaPar)) {
                	myLogger.debug("Optional not valid parameter " + metaPar.getFullName() + " ("
                			+ metaPar.getName() + ") is not saved into SCF");
                } else if (!metaPar.isDeleted()
                        && (!metaPar.isHidden() || !metaPar.isVendorSpecific())) { // do not save removed and vendor specific hidden parameters
	                // Multi-valued parameters are not written here; they are expected in list
	                // beans.
	                if (metaPar.getMaxOccurs() == 1) {
	                    newObject.setParameter(param);
	                }
                } else {
                	myLogger.debug("Deleted & vendor spcific hidden parameter " + metaPar.getFullName() + " ("
                			+ metaPar.getName() + ") is not saved into SCF");
                }
            }
        }
        for (ListBean list : myListBeans) {
            // A list bean may give null from saveList, in which case no list is written.
            RAMLList saveList = list.saveList();
            if (saveList != null){
                newObject.addList(saveList);
            }
        }
        newObject.setOperation(getOperationType());
        final List<String> attributeKeys = myObject.getAttributeKeys();
        for (int i = 0; i < attributeKeys.size(); i++) {
            final String key = attributeKeys.get(i);
            // The generated distName is kept instead of the stored attribute.
            if (!key.equals("distName")) {// distName could differ to distName attribute
                newObject.setAttribute(key, myObject.getAttribute(key));
            }
        }
        // Version comes from the root, so every saved object carries the root's version.
        newObject.setVersion(getVersion());
        saveChilds(managedObjectList, newObject);
        return managedObjectList;
    }

	/**
	 * Check if parameter param is optional and its value is empty or not valid
	 * @param param parameter to check
	 * @param metaPar meta data of the parameter
	 * @return true if the parameter is optional and empty or not valid
	 */
    protected boolean isEmptyNotValidOptionalParameter(
			RAMLParameter param, RAMLMetaParameter metaPar) {
		// A mandatory parameter always gives false. An optional one gives true when empty or null,
		// and also when its value fails validation, for example an optional number holding "abc".
		String value = param.getValue();
		if (value != null && !"".equals(value)) { // non-empty value
        	// Validation uses a throwaway context, so no result reaches the caller's context.
        	return !metaPar.isMandatory() && !metaPar.validate(new RAMLValidationContext(""), param);
        } else { // empty null value
        	return !metaPar.isMandatory();
        }
	}

	public List<ManagedObjectBean> getChildManagedObjects() {
        return myChilds;
    }

    protected void saveChilds(List<RAMLManagedObject> managedObjectList, RAMLManagedObject parent) {
        // Children are saved from a copy of the child list.
        List<ManagedObjectBean> childs = new ArrayList<ManagedObjectBean>();
        childs.addAll(getChildManagedObjects());
        
        for (ManagedObjectBean bean : childs) {
			// Each child receives the new object as its parent, so its own children are nested
			// below it in turn.
			managedObjectList.addAll(bean.saveToRAML(parent));
        }
    }

    public String generateDistName() {
        // Built from the owner chain, for example root "A" id "1" with child "B" id "2" gives
        // "A-1/B-2".
        ManagedObjectBean parent = (ManagedObjectBean) getParent();
        if (parent == null) {
            return getClassName() + "-" + getId();
        }
        return parent.generateDistName() + "/" + getClassName() + "-"
                + getId();
    }
    
    @Override
    public String toString() {
        List<ManagedObjectBean> childs = getChildManagedObjects();
        // Prints the name followed by the children's own toString output, so the whole subtree is
        // printed.
        return getName() + " "
                + (childs == null ? "[No childs]" : childs.toString());
    }

    /**
     * @see com.nokia.em.poseidon.gui.raml.edit.RAMLNode#createChild(java.lang.String)
     */
    public RAMLNode createChild(String aClassName) {
        RAMLNode node = null;
        
        RAMLMetaParameter metaPar = getMetaDataForParameter(aClassName);
        // A class name listed as a child class creates a child object with empty id and defaults;
        // any other name is taken as a list parameter, getting a new list bean with one entry.
        if (isChildManagedObject(aClassName)) {
        	ManagedObjectBean moBean = createChildManagedObject(new RAMLManagedObject(generateDistName() + "/" + aClassName + "-",
        			aClassName, myObject.getCMData()));
        	moBean.setDefaults();
        	myChilds.add(moBean);
        	node = moBean;
        } else {
	        ListBean listNode = createListBean(null, metaPar);
	        listNode.createChild(metaPar.getName());
	        myListBeans.add(listNode);
	        node = listNode;
        }
        return node;
    }

	/**
	 * Populate copy target lists of this managed object with the entries of the related source lists.
	 * A missing target list is created if the source managed object exists.
	 */
	protected void copyRelatedLists() {
		/* Deleted lists&parameters are not on the metatree */
        for (RAMLMetaParameter metaPar : getMetaParameters()) { 
        	// Only list-type targets are handled here, meaning complex types or a maxOccurs above
        	// 1; single simple values are copied by copyRelatedParamValuesFromOwner.
        	if (metaPar.isCopyTargetParameter() && (!metaPar.isSimpleType() || metaPar.getMaxOccurs() > 1)) { // copy depends on source
        		ListBean listBean = getListBean(metaPar.getName());
        		RAMLRelatedParameter source = metaPar.getCopySourceParameter();
	            // The source bean is found with this bean's id; no source means the target list is
	            // neither created nor changed.
	            ManagedObjectBean managedObjectBean = getRootManagedObject().getManagedObjectBean(source.getClassName(), this.getId());
	            if (managedObjectBean != null) { // source exists
	            	if (listBean == null) {
		            	listBean = createListBean(null, metaPar);
		            	myListBeans.add(listBean);
	            	}
	            	copyRelatedLists(listBean, managedObjectBean.getListBean(source.getParamName()));
	            }
        	}
        }
	}

	@Override
	public void createDefaultMandatoryLists() {
		// For each mandatory, visible, non-deleted list-type parameter without a list bean,
		// creates a list with one entry built with default values.
		for (RAMLMetaParameter metaPar : (List<RAMLMetaParameter>) (List) getMetaData().getMetaParameters()) {
			if (!(metaPar.getMaxOccurs() > 1 || !metaPar.isSimpleType()) || // simple non list parameter is skipped
					metaPar.isHidden() || metaPar.isDeleted() || !metaPar.isMandatory() ||
					getListBean(metaPar.getName()) != null) { // only mandatory, not deleted or hidden, no list already created
				continue;
			}
			ListBean listBean = createListBean(null, metaPar);
			listBean.createChild(metaPar.getName(), true);
	    	myListBeans.add(listBean);
		}
	}
	
	private boolean isChildManagedObject(String aClassName) {
		// True only when aClassName is among the child classes in this object's metadata.
		for (RAMLChildManagedObject childClass : (List<RAMLChildManagedObject>) (List) getMetaData().getChildManagedObjects()) {
			if (childClass.getClassName().equals(aClassName)) {
				return true;
			}
		}
		return false;
	}
	
    @SuppressWarnings("unchecked")
	public List<RAMLNode> getChilds() {
        // Returns a new list of child objects followed by list beans, so changes to it do not
        // change this bean.
        List<RAMLNode> result = (List)new ArrayList<ManagedObjectBean>(getChildManagedObjects());
    	/* those lists must be appended */
        result.addAll(getListBeans());
        
        return result;
    }



    public List<ListBean> getListBeans() {
        return myListBeans;
    }

    public String getDescription() {
        if (getMetaData().getDescription() != null) {
            return getMetaData().getDescription().getDescription();
        }
        return null;
    }

    public String getName() {
        // The "Class-id" form is also the last step of generateDistName.
        return getClassName() + "-" + getId();
    }

    public void removeChild(RAMLNode aBean) {
        if (aBean instanceof ManagedObjectBean) {
            // Child objects go through deleteChildManagedObject; a list bean is removed both from
            // the managed object, by metadata name, and from myListBeans.
            deleteChildManagedObject((ManagedObjectBean) aBean);
        } else {
            myObject.removeList(((ListBean) aBean).getMetaData().getName());
            myListBeans.remove(aBean);
        }
    }

    public void deleteChildManagedObject(ManagedObjectBean aMoBean) {
        // A bean found by equals is removed from the CM data and from the children; otherwise the
        // first child with the same id, of any class, is removed.
        if (myChilds.contains(aMoBean)) {
            myObject.getCMData().removeMO(aMoBean.getManagedObject());
            myChilds.remove(aMoBean);
        } else {
            for (int i = 0; i < myChilds.size(); i++) {
                ManagedObjectBean bean = myChilds.get(i);
                if (bean.getId().equals(aMoBean.getId())) {
                    myObject.getCMData().removeMO(bean.getManagedObject());
                    myChilds.remove(i);
                    break;
                }
            }
        }
    }
    
    public void addChild(ManagedObjectBean aNode) {
        // Sets the parent before adding so the new child at once resolves root settings and
        // distName through it.
        aNode.setParent(this);
        myChilds.add(aNode);
    }
    
    public List<RAMLMetaParameter> getMetaParameters() {
        List<RAMLMetaParameter> logicalRoot = getMetaData().getMetaParameters();
        // Sorts the list obtained from the metadata in place before returning it.
        Collections.sort(logicalRoot);
        return logicalRoot;
    }

    public <T> T getParent() {
        return (T) myOwner;
    }

    public boolean isDeletable() {
        // Checks in order: root never, copies always, system-set ids never, at or below minOccurs
        // never; with minOccurs 1 and a single instance of the class the result is false.
        if (isRootManagedObject()) { //don't delete logicalRoot
            return false;
        }
        if (isMySourceFromCopy()) {
        	return true;
        }
        RAMLMetaParameter knownParameter = getMetaData().getInstanceParameter();
        if (knownParameter != null && knownParameter.isSetByTheSystem()) { //don't delete mandatory mo's these are only system defined
            return false;
        }
        List<ManagedObjectBean> parentsChildren = myOwner.getChilds(getClassName());
        if (parentsChildren.size() <= getMetaData().getMinOccurs()) { //certain managed objects are mandatory
        	return false;
        }
        // getRootManagedObject never returns null, so reaching this line means the bean is
        // deletable.
        return getRootManagedObject() != null;
    }
    
    private boolean isRootManagedObject() {
        return getParent() == null;
    }
    
    public boolean isValid() {
        List<RAMLNode> childs = this.getChilds();
        RAMLValidationContext context;
         
        // Children and list beans are checked first; any invalid one makes the whole object
        // invalid.
        for (RAMLNode n : childs) {
            if (!n.isValid()) {
                return false;
            }
        }
        
        List<RAMLMetaParameter> parameters = getMetaParameters();
        for (RAMLMetaParameter param : parameters) {
            // A fresh context per parameter, so results never carry over between checks.
            context = new RAMLValidationContext("");
            if(param.isInstanceParameter()){
                // validateInstanceParameter also checks the children's ids, so an invalid id
                // anywhere below fails here too.
                validateInstanceParameter(context);
                if (context.getResults().size() != 0) {
                    return false;
                }
            }
            else if (param.isMandatory() && param.isSimpleType() && !param.isHidden() && 
                    !param.isDeleted() && !param.isInstanceParameter()){
                // A mandatory simple parameter that fails is still accepted if a list bean of that
                // name exists and is valid.
                if (!param.validate(context, getParameter(param.getName()))){
                    if (getListBean(param.getName()) != null){
                        if (!getListBean(param.getName()).isValid()){
                            return false;
                        }
                    }
                    else{
                        return false;
                    }
                }
            }
            else if (param.isMandatory() && !param.isSimpleType() && !param.isHidden() && 
                    !param.isDeleted() && !param.isInstanceParameter()){
                // A mandatory complex parameter only needs its list bean to exist here; its
                // contents are checked with the children.
                if (getListBean(param.getName()) == null){
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isParentMetaDataNeeded(RAMLMetaParameter aMetaPara) {
    	if (!aMetaPara.isCopyTargetParameter()) {
    		return false; // copy mechanism not used
    	}
    	// True for a copy target whose source object with this bean's id does not exist.
    	return getRootManagedObject().getManagedObjectBean(aMetaPara.getCopySourceParameter().getClassName(), this.getId()) == null;
    }
    
    /**
     * Maximum number of instances of this managed object class allowed under its owner.
     * @return maximum occurrences, -1 if not found
     */
	public int getMaxOccurs() {
		// Reads the owner's metadata, so there must be an owner; -1 when the class is not listed,
		// which isCopyable treats the same as unlimited.
		for (RAMLChildManagedObject nodeMeta : (List<RAMLChildManagedObject>) (List) myOwner.getMetaData().getChildManagedObjects()) {
			if (nodeMeta.getClassName().equals(getClassName())) {
				return nodeMeta.getMaxOccurs();
			}
		}
		return -1;
	}
	
	public List<RAMLCreatable> getMetaChilds() {
		List<RAMLCreatable> childs = new ArrayList<RAMLCreatable>();
		
		// MO childs
		for (RAMLChildManagedObject child : (List<RAMLChildManagedObject>) (List) getMetaData().getChildManagedObjects()) {
			RAMLMetaManagedObject metaMo = getMetaData(child.getClassName());
			List<ManagedObjectBean> mbs = this.getChilds(child.getClassName());
			// Classes already at maxOccurs are left out; -1 means no limit.
			if (child.getMaxOccurs() != -1 && mbs.size() >= child.getMaxOccurs()) {
				continue; // cardinality restriction
			}
			String description = null;
			if (metaMo.getDescription() != null) {
				description = metaMo.getDescription().getDescription();
			}
			RAMLMetaParameter instanceParameter = metaMo.getInstanceParameter();
			// A class is offered when its instance parameter is absent or set by the user.
			if (instanceParameter == null || (instanceParameter != null && 
					!instanceParameter.isSetByTheSystem())) { // creatable means instance parameter value is set by the user
				childs.add(new RAMLCreatable(child.getClassName(), description, child.getClassName()));
			} else if (instanceParameter == null) {
				childs.add(new RAMLCreatable(child.getClassName(), description, child.getClassName()));
			}
		}
		
		// list childs
		for (RAMLMetaParameter param : (List<RAMLMetaParameter>) (List) getMetaData().getMetaParameters()) {
			// A parameter is offered only when it is a list type (complex or maxOccurs above 1),
			// visible, not deleted, not both system-set and unmodifiable, and has no list bean
			// yet.
			if ((param.isSetByTheSystem() && param.isUnModifiable()) ||
					param.isDeleted() || param.isHidden() || // not shown nor creatable
					(!(param.getValueType() instanceof RAMLComplexType) && param.getMaxOccurs() <= 1) || // not a list
					getListBean(param.getName()) != null) { // list already existing
				continue;
			}
			String description = null;
			if (param.getShortDescription() != null) {
				description = param.getShortDescription().getDescription();
			}
			// The full name is what is shown, and the plain name is what createChild later
			// receives.
			childs.add(new RAMLCreatable(param.getFullName(), description, param.getName()));
		}
		
		return childs;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getChilds(String aName) {
		List<ManagedObjectBean> childs = new ArrayList<ManagedObjectBean>();
		for (ManagedObjectBean child : getChildManagedObjects()) {
			if (child.getClassName().equals(aName)) {
				childs.add(child);
			}
		}
		// Sorted by compareTo, which orders same-class beans by id.
		Collections.sort(childs);
		return (T) childs;
	}

	public ListBean getListBean(String aListName) {
		for (ListBean list : myListBeans) {
			// Matches on the list's metadata name; null when none matches.
			if (list.getMetaData().getName().equals(aListName)) {
				return list;
			}
		}
		return null;
	}

	public ManagedObjectBean getRootManagedObject() {
		// Walks the owner chain until a bean with no parent is reached.
		if (getParent() != null) {
			return ((ManagedObjectBean)getParent()).getRootManagedObject();
		} else {
			return this;
		}
	}
	
	public String getVersion() {
		if (getParent() == null) {
			// Only the root's stored version is used; children read it from the root.
			return myObject.getVersion();
		} else {
			return getRootManagedObject().getVersion();
		}
	}

	public void addChildNode(RAMLNode aNode) {
		// Nodes that are neither managed objects nor list beans are ignored.
		if (aNode instanceof ManagedObjectBean) {
			addChild((ManagedObjectBean)aNode);
		} else if (aNode instanceof ListBean) {
			myListBeans.add((ListBean) aNode); 
		}
		
	}
    
	public int compareTo(Object aOther) {
        ManagedObjectBean that = (ManagedObjectBean)aOther;

        // Beans that are equal compare as 0 before any field is read.
        if ( that.equals( this ) ) { //idEq
            return 0;
        }

        String thisClass = myObject.getMOClass();
        if (thisClass == null) { //nullEq
            return 1; //null is lower
        }
        if (that.getName() == null) { // this does not return null in this implementation
            return -1; //non null is greater
        }

        // Different classes order by class name; ids are compared only within one class.
        int classEq = thisClass.compareTo(that.myObject.getMOClass()); //classEq
        if (classEq != 0) {
            return classEq;
        }
        
        // An empty id sorts after a non-empty one.
        if (myId == null || myId.trim().length() == 0) {
            return 1; //null is lower
        }
        if (that.myId == null || that.myId.length() == 0) {
            return -1; //non null is greater
        }

        try { //numEq
            // Integer ids order numerically, so "2" comes before "10"; if either id is not an
            // integer, string order is used, so "10" comes before "9a".
            return Integer.parseInt(myId) - Integer.parseInt(that.myId);
        }
        catch (NumberFormatException e) { // one of the ids is not a number
            return myId.compareTo(that.myId);
        }
    }
    
	/**
	 * @see com.nokia.em.poseidon.gui.raml.edit.RAMLNode#createChild(java.lang.String, boolean)
	 */
	public RAMLNode createChild(String aName, boolean aDefaultValue) {
    	// The flag passed in becomes the modifiable state of the created node.
    	RAMLNode result = this.createChild(aName);
        if (result != null) {
        	result.setModifiable(aDefaultValue);
        }
        return result;
	}
}
