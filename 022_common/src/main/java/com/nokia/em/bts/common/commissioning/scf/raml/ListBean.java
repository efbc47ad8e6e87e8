/*
 * Keeps a RAML list (either structured items or single-value parameters) in step with a set of
 * entry beans that a GUI tree shows and edits. Entry beans sit in myItems and are named by
 * position, as the trimmed full list name plus "-" plus a 1-based index, and lookups, renumbering
 * and rebuilds depend on that pattern. Beans are built from the wrapped list by createListEntries,
 * added through the add/create/addChildNode methods, and written back by saveList. saveList first
 * normalises boolean values and then builds a fresh RAML list limited by the metadata's maxOccurs.
 * Most work that needs tree-wide settings casts the parent to ManagedObjectBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean for RAML lists. List can contain either ListItemBeans or ListParamBeans
 * This can be determined with isItemList() function.
 */
public class ListBean implements RAMLNode, Comparable<ListBean>
{
    /**
     * Its concrete type, RAMLItemList or RAMLParameterList, decides which entry bean type
     * (ListItemBean or ListParamBean) every branch below casts to.
     */
    protected RAMLList myList;
    /**
     * Display-ordered entry beans; several methods rebuild or renumber them so that names stay
     * "<prefix>-1".."<prefix>-n".
     */
    protected List<AbstractListEntryBean> myItems;
    /**
     * Creating entries, saving and enum lookups cast this to ManagedObjectBean, so in those paths
     * it must be one or a ClassCastException follows.
     */
    protected RAMLNode myParent;
    private RAMLMetaParameter myMetaData;
    /**
     * Passed to entry beans that createListEntries builds; copies made by the copying constructor
     * start true, the others false.
     */
    private boolean myModifiable;


    /**
     * @param list the external list object from which this bean takes
     * its name (full name) and associated metadata from
     * @param parent the parent node of this list
     */
    public ListBean(RAMLList list, RAMLNode parent) {
        super();
        myList = list;
        myModifiable = false;
        myItems = new ArrayList<AbstractListEntryBean>();
        myParent = parent;
        myMetaData = list.getMetaData();

        // The passed list's own name is overwritten with the metadata short name, while bean and
        // entry names use the metadata full name.
        myList.setName(myMetaData.getName());
    }

    /**
     * Constructor that uses metadata object as the source of all relevant information.
     * List Name will be based on data from metadata object.
     * @param metaData
     * @param parent the parent node of this list
     */
    public ListBean(RAMLMetaParameter metaData, RAMLNode parent) {
        super();
        myItems = new ArrayList<AbstractListEntryBean>();
        myModifiable = false;
        myParent = parent;
        myMetaData = metaData;

        // Simple-typed metadata means each entry is a single value, so a parameter list is made;
        // otherwise each entry is a structured item.
        myList = myMetaData.isSimpleType() ?
                 (RAMLList)new RAMLParameterList() :
                 (RAMLList)new RAMLItemList();
        
        myList.setName(myMetaData.getName());
    }

    /**
     * Creates a modifiable copy of the given list bean, copying all of its entries.
     * @param source the list bean to copy
     * @param parent the parent node of this list
     */
    public ListBean(ListBean source, RAMLNode parent)
    {
        super();
        myItems = new ArrayList<AbstractListEntryBean>();
        // Unlike the other constructors, a copy starts modifiable.
        myModifiable = true;
        myParent = parent;
        myMetaData = source.getMetaData();

        myList = myMetaData.isSimpleType() ?
                 (RAMLList)new RAMLParameterList() :
                 (RAMLList)new RAMLItemList();
        
        myList.setName(myMetaData.getName());

        for(AbstractListEntryBean sourceEntry : source.getEntries())
        {
            // Each source entry is handed this bean as the target of its own copy, so the new list
            // is filled only through the entries themselves.
            sourceEntry.copyInto(this);
        }
    }

    public void setModifiable(boolean modifiable) {
        myModifiable = modifiable;
    }

    /**
     * Override function that returns node id
     * @return String
     */
    public String getId() {
        // The id equals the metadata full name, so two lists built on the same metadata share an
        // id.
        return getName();
    }

    public RAMLList getListObject() {
        return myList;
    }

    public boolean isList() {
        return true;
    }

    public boolean isListItem() {
        return false;
    }

    /**
     * Appends one bean per element of the wrapped list and never clears myItems, so callers that
     * rebuild (removeChild, updateListObject) clear it first. For a list whose full name is "LST"
     * with three elements the beans are "LST-1", "LST-2" and "LST-3".
     */
    public void createListEntries() {
        if (myList instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList)myList;
            List items = itemList.getItems();
            for (int i = 0; i < items.size(); i++) {
                String name = getEntryPrefix() + "-" + (i + 1);
                ListItemBean bean = (ListItemBean)getEntry(name);
                // No bean holds this position's name yet, so a new one is built with the list's
                // current modifiable flag.
                if (bean == null) {
                    bean = createListItemBean(name, (RAMLItem) items.get(i), myModifiable);
                } else {
                    RAMLItem newItem = (RAMLItem)items.get(i);
                    // The reused bean's old item is taken out of the wrapped list and the new item
                    // appended, so the list holds the item the bean now wraps.
                    itemList.remove(bean.getObject());
                    bean.setItem(newItem);
                    itemList.add(newItem);
                }
                myItems.add(bean);
            }
        } else {
            List items = ((RAMLParameterList)myList).getParameters();
            for (int i = 0; i < items.size(); i++) {
                String name = getEntryPrefix() + "-" + (i + 1);
                ListParamBean bean = (ListParamBean)getEntry(name);
                if (bean == null) {
                    bean = createListParamBean(name, (RAMLParameter) items.get(i), myModifiable);
                } else {
                    // A reused parameter bean gets the i-th value under the list's metadata name
                    // and the list's current modifiable flag.
                    bean.setParameterValue(getMetaData().getName(), ((RAMLParameter)items.get(i)).getValue());
                    bean.setModifiable(myModifiable);
                }
                myItems.add(bean);
            }
        }
    }

    /**
     * Linear search returning the first bean with this exact name, or null; used to map a
     * position-derived name back to its bean.
     */
    public AbstractListEntryBean getEntry(String name) {
        for (AbstractListEntryBean bean : myItems) {
            if (bean.getName().equals(name)) return bean;
        }

        return null;
    }
    
    /**
     * Same search as getEntry but by id; null when nothing matches.
     */
    public AbstractListEntryBean getEntryById(String id) {
        for (AbstractListEntryBean bean : myItems) {
            if (bean.getId().equals(id)) {
                return bean;
            }
        }
        
        return null;
    }

    /**
     * Pairs each entry with the same-named entry of source; when source has no such entry, null is
     * handed to the entry's copyRelatedParams.
     */
    public void copyRelatedParams(ListBean source) {
        if (source == null) {
            return;
        }
        for (AbstractListEntryBean bean : myItems) {
            if (bean instanceof ListItemBean) {
                ListItemBean tmp = (ListItemBean)source.getEntry(bean.getName());
                ((ListItemBean)bean).copyRelatedParams(tmp);
            }else {
                ListParamBean tmp = (ListParamBean)source.getEntry(bean.getName());
                ((ListParamBean)bean).copyRelatedParams(tmp);
            }
        }
    }

    /**
     * Drops only the last bean from myItems and leaves the wrapped RAML list unchanged; does
     * nothing when there are no entries.
     */
    protected void removeLastEntry() {
        int index = myItems.size() - 1;
        if (index > -1) {
            myItems.remove(index);
        }
    }

    public int size() {
        return myItems.size();
    }

    /**
     * Entries are matched by name with source; item entries look up metadata for pName, while
     * parameter entries use the list's own metadata since they hold a single value.
     */
    public void setParamValue(AbstractListEntryBean source, String pName, String value) {
        for (AbstractListEntryBean item : myItems) {
            if (item.getName().equals(source.getName())) {
                if (item instanceof ListItemBean) {
                    item.setValue(((ListItemBean)item).getMetaDataForParameter(pName), value);
                } else {
                    item.setValue(getMetaData(), value);
                }
            }
        }
    }
    
    /**
     * Each entry applies its own defaults; an empty list does nothing.
     */
    public void setDefaults(){
        for (AbstractListEntryBean bean : myItems) {
            bean.setDefaultValues();
        }
    }

    /**
     * Normalises boolean values before saving: for at most maxOccurs entries, each qualifying
     * parameter is rewritten by AbstractBean.changeBooleanValue in the form the root managed
     * object asks for. With null metadata nothing is converted.
     */
    public void convertParameters() {
        if (myList instanceof RAMLItemList) {
        	
        	RAMLItemList items = new RAMLItemList();
            items.setName(myList.getName());
        	
            if (getMetaData() != null) {
        		
                int max = getMetaData().getMaxOccurs();
        		
                // The loop stops at the smaller bound; with maxOccurs 2 and four entries only the
                // first two are converted, matching what the save methods write.
                for (int i = 0; i < myItems.size() && i < max; i++) {
                    ListItemBean item = (ListItemBean)myItems.get(i);
        			
                    // Related parameters are copied into the item first so they are converted
                    // along with the item's own.
                    item.copyRelatedParameters();
                    List params = item.getObject().getParameters();
        			
                    for (int j = 0; j < params.size(); j++) {
                        RAMLParameter itemP = (RAMLParameter)params.get(j);
                        RAMLMetaParameter metaP = item.getMetaDataForParameter(itemP.getName());
        				
                        // Parameters with no metadata, deleted or hidden ones, and optional ones
                        // that are empty or fail validation are left unconverted.
                        if (metaP != null && !metaP.isDeleted() && !metaP.isHidden() && 
                        	!isEmptyNotValidOptionalParameter(itemP, metaP)) {
                            
                            AbstractBean.changeBooleanValue(itemP, metaP, isBooleansSavedAsText());
                        }
                    }
                }
            }
            
        } else {
        	
            if (getMetaData() != null) {
        		
                int max = getMetaData().getMaxOccurs();
        		
                for (int i = 0; i < myItems.size() && i < max; i++) {
        			
                	AbstractListEntryBean item = myItems.get(i);
                    // Every parameter entry shares the list metadata, so it drives the conversion.
                    RAMLParameter itemP = ((ListParamBean)item).getObject();
                    AbstractBean.changeBooleanValue(itemP, getMetaData(), isBooleansSavedAsText());
                }
            }        	
        }
    }

    protected boolean isEnumsSavedAsText(){
        // The setting is read from the root managed object, so every list under the same root uses
        // one format.
        ManagedObjectBean mo = (ManagedObjectBean)myParent;
        ManagedObjectBean root = mo.getRootManagedObject();
        return root.isEnumsSavedAsText();
    }

    /**
     * Same lookup as isEnumsSavedAsText; the parent must be a ManagedObjectBean.
     */
    protected boolean isBooleansSavedAsText() {
        ManagedObjectBean mo = (ManagedObjectBean)myParent;
        ManagedObjectBean root = mo.getRootManagedObject();
        return root.isBooleansSavedAsText();
    }
    
    /**
     * Creates a RAMLList from the list bean.
     * @param shouldSkipUnchangeableParams - when true, parameters marked as unchangeable are left out of
     * the output list. Otherwise they are saved as well.
     * @return
     */
    public RAMLList saveList(boolean shouldSkipUnchangeableParams) {
        // Conversion runs before the branch so both save paths see converted boolean values.
        convertParameters();
    	
        if (myList instanceof RAMLItemList) {
            return saveRAMLItemList(shouldSkipUnchangeableParams);
        } else {
            return saveRAMLParameterList(shouldSkipUnchangeableParams);
        }
    }
    
	protected RAMLList saveRAMLItemList(boolean shouldSkipUnchangeableParams) {
		RAMLItemList items = new RAMLItemList();
        items.setName(myList.getName());

        // Null rather than an empty list is returned when metadata is missing or when the list is
        // unchangeable and unchangeable parameters are to be skipped.
        if (getMetaData() != null && (!shouldSkipUnchangeableParams || !getMetaData().isUnChangeable())) {
            int max = getMetaData().getMaxOccurs();
            
            // Entries beyond maxOccurs are never written; with maxOccurs 3 and five entries only
            // three are considered.
            for (int i = 0; i < myItems.size() && i < max; i++) {
                saveRAMLItemListSingleItem(
						shouldSkipUnchangeableParams, items, i);
            }
        }else {
            return null;
        }
		return items;
	}

	protected void saveRAMLItemListSingleItem(
			boolean shouldSkipUnchangeableParams, RAMLItemList items, int i) {
		ListItemBean item = (ListItemBean)myItems.get(i);
		
		// Related parameters are pulled into the item before its parameter list is read, so they
		// are saved too.
		item.copyRelatedParameters();
		List params = item.getObject().getParameters();
		RAMLItem newItem = new RAMLItem();
		boolean hasAddedParam = false;

		for (int j = 0; j < params.size(); j++) {
		    RAMLParameter itemP = (RAMLParameter)params.get(j);
		    RAMLMetaParameter metaP = item.getMetaDataForParameter(itemP.getName());
		    
		    // A parameter is written when it has metadata, is neither deleted nor hidden, and, if
		    // skipping was asked for, is changeable; empty values still pass this check.
		    if (metaP != null && !metaP.isDeleted() && !metaP.isHidden() && (!shouldSkipUnchangeableParams || !metaP.isUnChangeable())) {
		    	
		    	if (itemP.getValue() != null && itemP.getValue().length() != 0) {
		            // Decimal values are rewritten on the parameter itself via
		            // getIntegerValueAsString before it is added.
		            if (metaP.getValueType() instanceof RAMLDecimal) {
		                itemP.setValue(itemP.getIntegerValueAsString());
		            }
		    	}
		        
		        newItem.addParameter(itemP);
		        hasAddedParam = true;
		    }
		}
		
		// An item in which no parameter passed the filter is left out, so the output may hold
		// fewer items than there are entries.
		if (hasAddedParam) {
		    items.add(newItem);
		}
	}

	protected RAMLList saveRAMLParameterList(boolean shouldSkipUnchangeableParams) {
		RAMLParameterList params = new RAMLParameterList();
		params.setName(myList.getName());

		if (getMetaData() != null && (!shouldSkipUnchangeableParams || !getMetaData().isUnChangeable())) {
		    int max = getMetaData().getMaxOccurs();
		    
		    for (int i = 0; i < myItems.size() && i < max; i++) {
		        AbstractListEntryBean item = myItems.get(i);
		        RAMLParameter p = ((ListParamBean)item).getObject();
		        // Metadata comes from the parameter, not the list, and may be null.
		        RAMLMetaParameter metaP = p.getMetaData();
		        
		        if (!isParamFromListShouldBeSkippedForSaving(shouldSkipUnchangeableParams,
						p, metaP)) {
		        	
		        	// The decimal rewrite needs metadata, a non-empty value and a RAMLDecimal
		        	// value type.
		        	if (p.getValue() != null &&
			        	p.getValue().length() != 0 &&
			        	metaP != null && metaP.getValueType() instanceof RAMLDecimal) {
				          p.setValue(p.getIntegerValueAsString());
				          
			        }		        	
		            
		            params.add(p);
		        }
		    }
		}else {
		    return null;
		}
		
		// An empty result is reported as null, just like the skipped case.
		return  params.size()==0 ? null:params;
	}
	
	/**
	 * True when unchangeable parameters are skipped and this one is unchangeable, or when its
	 * value is null or empty; so unlike item lists, empty parameter values never reach the output.
	 */
	protected boolean isParamFromListShouldBeSkippedForSaving(
			boolean shouldSkipUnchangeableParams, RAMLParameter p,
			RAMLMetaParameter metaP) {
		return (shouldSkipUnchangeableParams && metaP != null && metaP.isUnChangeable()) ||
		    	p.getValue() == null ||
		    	p.getValue().isEmpty();
	}
	
	/**
	 * Mandatory parameters always give false. An optional one gives true when its value is null or
	 * empty, or when it is non-empty and fails metaP.validate. metaP must be non-null; the caller
	 * checks that first.
	 */
	protected boolean isEmptyNotValidOptionalParameter(RAMLParameter p, RAMLMetaParameter metaP) {
	
		String value = p.getValue();
		
		if (value != null && value.length() != 0) {
			return !metaP.isMandatory() && !metaP.validate(new RAMLValidationContext(""), p);
		} else {
			return !metaP.isMandatory();
		}
		
	}

    /**
     * A fresh item backs the new bean; both are appended, and the bean is not modifiable whatever
     * myModifiable says. Only item lists are supported, otherwise UnsupportedOperationException is
     * thrown.
     */
    public ListItemBean addListItemBean(String name) {
        RAMLItem item = new RAMLItem();
        ListItemBean listItemBean = createListItemBean(name, item, false);
        
        myItems.add(listItemBean);
        
        if (myList instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList)myList;
            itemList.add(item);
        }
        else {
            throw new UnsupportedOperationException("Can't add non-ListItemBean type to type " + myList.getClass().getSimpleName());
        }

        return listItemBean;
    }
    
    public ListItemBean addListItemBean() {
        // The null name is passed on to the new entry bean unchanged.
        return addListItemBean(null);
    }

    /**
     * The given parameter itself is added to the wrapped list; only parameter lists are supported,
     * otherwise UnsupportedOperationException is thrown.
     */
    public ListParamBean addListParamBean(String listParamBeanName, RAMLParameter parameter) {
        ListParamBean listParamBean = createListParamBean(listParamBeanName, parameter, false);
        
        myItems.add(listParamBean);
        
        if (myList instanceof RAMLParameterList) {
            RAMLParameterList paramList = (RAMLParameterList)myList;
            paramList.add(listParamBean.getObject());
        }
        else {
            throw new UnsupportedOperationException("Can't add non-ListParamBean type to type " + myList.getClass().getSimpleName());
        }
        
        return listParamBean;
    }
    
    /**
     * Adds the given parameter to the list without an explicit entry name
     * 
     * @param parameter RAMLParameter instance.
     * @return ListParamBean
     */
    public ListParamBean addListParamBean(RAMLParameter parameter) {
        return addListParamBean(null, parameter);
    }

    /**
     * Creates new list item bean with the given name
     * @param item the item to wrap; if null, the bean's own item is added to the list
     * @return ListItemBean
     */
    protected ListItemBean createListItemBean(String name, RAMLItem item, boolean modifiable) {
        // The item bean gets the list metadata; per-parameter metadata is looked up through it
        // later (getMetaDataForParameter).
        ListItemBean itemBean = new ListItemBean(name, item, getMetaData(), this);
        itemBean.setModifiable(modifiable);
        
        // Requires the parent to be a ManagedObjectBean, even when only the auto-default flag is
        // read.
        ManagedObjectBean mo = (ManagedObjectBean)myParent;
        // Add the bean's own item to the list if none was given
        if (item == null) {
            ((RAMLItemList)myList).add(itemBean.getObject());
        }
        
        // Whether defaults are filled in automatically follows the parent managed object.
        itemBean.setAutoDefaultValueSettingSupport(mo.isAutoDefaultValueSettingSupported());
        
        return itemBean;
    }
    
    protected ListParamBean createListParamBean(String name, RAMLParameter param, boolean modifiable) {
        // Same steps as createListItemBean for single-value entries; with a null param, the bean's
        // own parameter is added to the wrapped list.
        ListParamBean paramBean = new ListParamBean(name, param, getMetaData(), this);
        paramBean.setModifiable(modifiable);
        
        ManagedObjectBean mo = (ManagedObjectBean)myParent;
        // Add the bean's own parameter to the list if none was given
        if (param == null) {
            ((RAMLParameterList)myList).add(paramBean.getObject());
        }
        
        paramBean.setAutoDefaultValueSettingSupport(mo.isAutoDefaultValueSettingSupported());        
        
        return paramBean;
    }

    /**
     * className is ignored: the entry kind follows the list kind, and passing null makes the
     * create method add the bean's own object to the wrapped list. With two entries in "LST" the
     * child is named "LST-3".
     */
    public RAMLNode createChild(String className) {
        AbstractListEntryBean bean;

        if (myList instanceof RAMLItemList) {
            bean = createListItemBean(generateEntryName(), null, false);
        } else {
            bean = createListParamBean(generateEntryName(), null, false);
        }

        myItems.add(bean);

        return bean;
    }

    public RAMLNode createChild(String className, boolean modifiable) {
        RAMLNode node = createChild(className);
        // Modifiability is applied after creation, overriding the false that createChild uses.
        if (node != null) {
            node.setModifiable(modifiable);
        }
        return node;
    }

    public boolean isModifiable() {
        return myModifiable;
    }

    public boolean isShowable() {
        // A list without metadata is never shown.
        return myMetaData != null && myMetaData.isVisibleInGUI();
    }

    public boolean isItemList() {
        return myList instanceof RAMLItemList;
    }

    public String generateEntryName(){
        // Next position name; with two entries the result is "<prefix>-3", which fits the naming
        // only while entries are numbered consecutively.
        return getEntryPrefix() + "-" + (myItems.size() + 1);
    }

    private String getEntryPrefix() {
        // Entry names use the trimmed full name, so leading or trailing spaces in the metadata do
        // not reach entry names.
        String tmp = getName();
        tmp = tmp.trim();
        return tmp;
    }


    public List<RAMLNode> getChilds() {
        // Returns a copy, so changing it does not affect the list; getEntries below returns the
        // live list.
        List<RAMLNode> childs = new ArrayList<RAMLNode>(myItems);
        return childs;
    }
    
    public List<AbstractListEntryBean> getEntries() {
    	return myItems;
    }

    public String getDescription() {
        RAMLDescription desc = myMetaData.getShortDescription();
        return desc == null ? null : desc.getDescription();
    }

    public List<RAMLCreatable> getMetaChilds() {
        List<RAMLCreatable> tmp = new ArrayList<RAMLCreatable>();
        // At most one creatable is offered, and only while the entry count is below maxOccurs and
        // the list is neither managed by the system nor unchangeable.
        if (getChilds().size() < myMetaData.getMaxOccurs() &&
            !isManagedByTheSystem() &&
            // don't return creatables if list itself is unchangeable
            !getMetaData().isUnChangeable()) {
            tmp.add(new RAMLCreatable(generateEntryName(), getDescription(),
                                      myMetaData.getName(), myMetaData.getFullName()));
        }
        return tmp;
    }
    
    public List<RAMLMetaParameter> getMetaParameters(){
        return new ArrayList<RAMLMetaParameter>();
    }
    
    public RAMLMetaParameter getMetaData() {
        return myMetaData;
    }

    public String getName() {
        return myMetaData.getFullName();
    }

    @SuppressWarnings("unchecked")
    public <T> T getParent() {
        return (T)myParent;
    }

    public boolean isValid() {
        // True when every entry is valid; an empty list is valid.
        for (AbstractListEntryBean tmp : myItems) {
            if (!tmp.isValid())
                return false;
        }
        return true;
    }

    public boolean isParentMetaDataNeeded(RAMLMetaParameter currentMetadata)
    {
        return myParent.isParentMetaDataNeeded(currentMetadata);
    }

    public boolean isDeletable() {
        // Deletable only when optional, not managed by the system, and changeable.
        return !myMetaData.isMandatory() && !isManagedByTheSystem() &&
               !myMetaData.isUnChangeable();
    }
    
    public boolean isManagedByTheSystem() {
        // && binds tighter than ||, so a locked list is always system-managed, while a system-set
        // one also has to be unmodifiable.
        return myMetaData.isSetByTheSystem() && myMetaData.isUnModifiable() ||
               myMetaData.isLocked();
    }

    public void removeChild(RAMLNode child) {
        // The child must match the list kind or the cast fails. After its RAML object is removed,
        // all beans are rebuilt, so remaining entries are renumbered: removing "LST-2" of three
        // leaves "LST-1" and "LST-2". The rebuilt beans are new objects, so references to the old
        // ones no longer belong to this list.
        if (isItemList()) {
            ListItemBean item = (ListItemBean)child;
            ((RAMLItemList)myList).remove(item.getObject());
        } else {
            ListParamBean item = (ListParamBean)child;
            ((RAMLParameterList)myList).remove(item.getObject());
        }
        
        // Rebuild all entries from the list so that names stay consecutive
        myItems.clear();
        createListEntries();
    }

    private void updateEntryNames(){
        // Renames entries 1..n in their current order.
        for (int i = 0; i < myItems.size(); i++) {
            AbstractListEntryBean tmp = myItems.get(i);
            tmp.setName(getEntryPrefix() + "-" + (i + 1));
        }
    }
    
    public RAMLValidationResult isValueAllowed(RAMLMetaParameter metaP, String value)
    {
      // A list holds no value of its own, so every value is rejected.
      return RAMLValidationResult.createErrorResult();
    }
    
    public void setValue(RAMLMetaParameter metaP, String value)
    {    // Intentionally empty: a list has no value of its own
    }
    
    public RAMLParameter getParameter(String name)
    {
        // A list holds no parameters of its own, so lookups always give null.
        return null;
    }
    
    public int getEnumParameterIndex(String parameterName, String text){
    	// The metadata is found through the parent managed object by list name and parameter name;
    	// the value type must be RAMLEnum or a ClassCastException follows.
    	RAMLMetaManagedObject m = ((ManagedObjectBean)getParent()).getMetaData();
    	RAMLMetaParameter m2 = m.getMetaParameterFromList(myList.getName(), parameterName);
    	RAMLEnum e = (RAMLEnum)m2.getValueType();
    	return e.getIndex(text);
    }
    
    public String getEnumParameterText(String parameterName, int index){
    	// Reverse of getEnumParameterIndex, with the same lookup and cast requirements.
    	RAMLMetaManagedObject m = ((ManagedObjectBean)getParent()).getMetaData();
    	
    	RAMLMetaParameter m2 = m.getMetaParameterFromList(myList.getName(), parameterName);
    	
    	RAMLEnum e = (RAMLEnum)m2.getValueType();
    	return e.getText(index);
    }
    
    @Override
    public RAMLMetaParameter getMetaParameter(String moClass, String name) {
        // Metadata lookups are passed up to the parent.
        return myParent.getMetaParameter(moClass, name);
    }
    
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public RAMLNode copyInto(RAMLNode parent)
    {
        // Do not copy unchangeable lists
        if (getMetaData() != null && getMetaData().isUnChangeable())
        {
        	return null;
        }
        ListBean copy = new ListBean(this, parent);
        
        parent.addChildNode(copy);
        
        return copy;
    }
    
    public RAMLNode copyIntoAsModifiable(RAMLNode parent)
    {
        // Unlike copyInto, there is no unchangeable check here, and every copied entry is forced
        // modifiable.
        ListBean copy = new ListBean(this, parent);
        
        for (AbstractListEntryBean item : copy.myItems)
        {
          item.setModifiable(true);
        }            
        
        parent.addChildNode(copy);
        
        return copy;
    }
  
    public boolean isCopyable() {
		return false;
	}

    
    @Override
    public void addChildNode(RAMLNode child)
    {
        // The child is appended together with its RAML object, then all entries are renumbered so
        // the newcomer takes the last position name.
        myItems.add((AbstractListEntryBean)child);
        
        if (isItemList())
        {
            ListItemBean item = (ListItemBean)child;
            ((RAMLItemList)myList).add(item.getObject());
        } else
        {
            ListParamBean item = (ListParamBean)child;
            ((RAMLParameterList)myList).add(item.getObject());
        }
        
        updateEntryNames();
    }
    
    public void copyPara(RAMLNode node)
    {
    }

	@Override
	public int compareTo(ListBean compared)
	{
		// Ordered by full name, while equals and hashCode stay identity-based, so two distinct
		// lists with the same name compare as 0 but are not equal.
		return getName().compareTo(compared.getName());
	}
	
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return super.equals(obj);
	}
	
	public void updateListObject(RAMLList list){
		// Existing beans first take over the new list's elements by position; then the wrapped
		// list is replaced and the beans are rebuilt from it.
		updateListEntries(list);

		myList = list;
		myItems.clear();
		
		createListEntries();
	}
	
	private void updateListEntries(RAMLList list){
		// For item lists, each bean whose positional name matches index i gets the i-th item of
		// the new list; positions with no existing bean are skipped here and built by
		// createListEntries.
		if (list instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList)list;
            List<RAMLItem> items = itemList.getItems();
            for (int i = 0; i < items.size(); i++) {
                String name = getEntryPrefix() + "-" + (i + 1);
                ListItemBean bean = (ListItemBean)getEntry(name);
                if (bean != null) {
                    RAMLItem item = items.get(i);
                    bean.setItem(item);
                }
            }
        } else {
            List<RAMLParameter> parameterList = ((RAMLParameterList)myList).getParameters();
            for (int i = 0; i < parameterList.size(); i++) {
                String name = getEntryPrefix() + "-" + (i + 1);
                ListParamBean bean = (ListParamBean)getEntry(name);
                if (bean != null) {
                	RAMLParameter parameter = parameterList.get(i);
                    bean.setParameterValue(parameter.getName(),parameter.getValue());
                }
            }
        }
	}
}
