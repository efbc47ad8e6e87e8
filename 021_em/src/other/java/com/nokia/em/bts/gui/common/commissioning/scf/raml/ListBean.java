package com.nokia.em.bts.gui.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps both item and parameter based bean classes so the generic list handling
 * can be done before it is known which type of list the object is.
 */
public class ListBean implements RAMLNode {

    private RAMLList myList;
    private List<AbstractListEntryBean> myItems;
    private RAMLNode myParent;
    private RAMLMetaParameter myMetaData;

    /**
     * Constructor.
     *
     * @param aList list object
     * @param aParent parent node
     */
    public ListBean(RAMLList aList, RAMLNode aParent) {
        myList = aList;
        myItems = new ArrayList<AbstractListEntryBean>();
        myParent = aParent;
        // The metadata comes from the list itself, and the list is renamed to the metadata name so
        // the two names always agree.
        myMetaData = myList.getMetaData();
        myList.setName(myMetaData.getName());
    }

    /**
     * Constructor. Creates the given list extension. An empty list bean data
     * structure is created (both metadata and list content).
     *
     * @param aMetaParam metadata
     * @param aParent parent node
     */
    public ListBean(RAMLMetaParameter aMetaParam, RAMLNode aParent) {
        myItems = new ArrayList<AbstractListEntryBean>();
        myParent = aParent;
        myMetaData = aMetaParam;
        // Simple-type metadata gives a parameter list and anything else gives an item list; every
        // later instanceof check on myList relies on this choice.
        myList = myMetaData.isSimpleType() ? new RAMLParameterList() : new RAMLItemList();
        myList.setName(aMetaParam.getName());
    }

    /**
     * Constructor. Copies list data from the given list bean.
     *
     * @param aSource source list bean
     * @param aParent parent node
     */
    public ListBean(ListBean aSource, RAMLNode aParent) {
        myItems = new ArrayList<AbstractListEntryBean>();
        myParent = aParent;
        myMetaData = aSource.getMetaData();

        myList = myMetaData.isSimpleType() ? new RAMLParameterList() : new RAMLItemList();
        myList.setName(aSource.getMetaData().getName());

        // Each source entry copies itself into this bean, which fills myItems through
        // addChildNode; this works only after myList and myMetaData are set above.
        for (AbstractListEntryBean listBean : aSource.getEntries()) {
            listBean.copyInto(this);
        }
    }

    /**
     * @inheritDoc
     */
    public String getId() {
        return getName();
    }

    /**
     * Returns list object.
     *
     * @return list object
     */
    public RAMLList getListObject() {
        return myList;
    }

    /**
     * @inheritDoc
     */
    public boolean isList() {
        return true;
    }

    /**
     * Creates list entry objects based on current list object.
     */
    public void createListEntries() {
        if (myList instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList) myList;
            List<RAMLItem> objects = itemList.getItems();
            for (int i = 0; i < objects.size(); i++) {
                // Entry names are one-based, so the first entry of a list named "FooList" is
                // "Foo-1".
                String entryName = (getEntryPrefix() + "-" + (i + 1));
                ListItemBean listItem = (ListItemBean) getEntry(entryName);
                if (listItem == null) {
                    listItem = createListItemBean(entryName, objects.get(i));
                    myItems.add(listItem);
                } else {
                    RAMLItem obj = objects.get(i);
                    // An existing bean with this name is rebound to the new item. The old item is
                    // removed and the new one is appended, so the order of the underlying item
                    // list can change while the beans are refreshed.
                    itemList.remove(listItem.getObject());
                    listItem.setItem(obj);
                    itemList.add(obj);
                }
            }
        } else {
            List<RAMLParameter> objects = ((RAMLParameterList) myList).getParameters();
            for (int i = 0; i < objects.size(); i++) {
                String entryName = (getEntryPrefix() + "-" + (i + 1));
                ListParamBean listItem = (ListParamBean) getEntry(entryName);
                if (listItem == null) {
                    listItem = createListParamBean(entryName, objects.get(i));
                    myItems.add(listItem);
                } else {
                    RAMLParameter raml = objects.get(i);
                    // For parameter lists the existing bean keeps its object and only the value is
                    // copied, keyed by the list's own metadata name.
                    listItem.setParameterValue(getMetaData().getName(), raml.getValue());
                }
            }
        }
    }

    /**
     * Returns certain entry.
     *
     * @param aEntryName ID of the entry
     * @return entry object
     */
    public AbstractListEntryBean getEntry(String aEntryName) {
        for (AbstractListEntryBean entry : myItems) {
            if (entry.getName().equals(aEntryName)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns certain entry by ID.
     *
     * @param aEntryId ID of the entry
     * @return entry object
     */
    public AbstractListEntryBean getEntryById(String aEntryId) {
        for (AbstractListEntryBean entry : myItems) {
            if (entry.getId().equals(aEntryId)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Copies list entry parameter values from the given source list.
     *
     * @param aSourceList source bean
     */
    public void copyRelatedParams(ListBean aSourceList) {
        if (aSourceList == null) {
            return;
        }

        for (AbstractListEntryBean entry : myItems) {
            if (entry instanceof ListItemBean) {
                // Source entries are matched by name, so an entry with no counterpart in the
                // source list is passed null.
                ListItemBean itemEntry = (ListItemBean) aSourceList.getEntry(entry.getName());
                ((ListItemBean) entry).copyRelatedParams(itemEntry);
            } else {
                ListParamBean paramEntry = (ListParamBean) aSourceList.getEntry(entry.getName());
                ((ListParamBean) entry).copyRelatedParams(paramEntry);
            }
        }
    }

    /**
     * Removes the last element of the list - if it exists.
     */
    protected void removeLastEntry() {
        int lastItemIndex = myItems.size() - 1;
        // An empty list gives an index of -1, and the method then does nothing. Only the bean is
        // removed; the underlying RAML list is left unchanged.
        if (lastItemIndex > -1) {
            myItems.remove(lastItemIndex);
        }
    }

    /**
     * Returns no. of items in the list.
     *
     * @return no. of items in the list
     */
    public int size() {
        return myItems.size();
    }

    /**
     * Sets a parameter value for a given list entry.
     *
     * @param aListItem list entry
     * @param aParamName parameter name
     * @param aValue value
     */
    public void setParamValue(AbstractListEntryBean aListItem, String aParamName, String aValue) {
        for (AbstractListEntryBean listItem : myItems) {
            // Matching is by name, so every entry sharing that name receives the value.
            if (listItem.getName().equals(aListItem.getName())) {
                if (listItem instanceof ListItemBean) {
                    ((ListItemBean) listItem).setValue(((ListItemBean) listItem).getMetaDataForParameter(aParamName), aValue);
                } else {
                    // Parameter list entries hold a single value described by the list's own
                    // metadata, so the given parameter name is not used.
                    listItem.setValue(getMetaData(), aValue);
                }
            }
        }
    }

    /**
     * Sets the default values for the list. This is used when creating a new managed object.
     */
    public void setDefaults() {
        for (AbstractListEntryBean item : myItems) {
            item.setDefaultValues();
        }
    }

    /**
     * Converts parameter values of ENUM type. Actually copies every list entry
     * property value to list's internal entries (RAML data).
     */
    public void convertParameters() {
        if (myList instanceof RAMLItemList) {
            // This new item list is filled nowhere; only the values of the existing entry objects
            // are converted in place.
            RAMLItemList objects = new RAMLItemList();
            objects.setName(myList.getName());
            if (getMetaData() != null) {
                // Entries beyond max occurs are skipped. With max occurs -1 the loop condition is
                // false at once and nothing is converted.
                int maxCount = getMetaData().getMaxOccurs();
                for (int i = 0; i < myItems.size() && i < maxCount; i++) {
                    ListItemBean item = (ListItemBean) myItems.get(i);
                    item.copyRelatedParameters();
                    List<RAMLParameter> paramList = item.getObject().getParameters();
                    for (int j = 0; j < paramList.size(); j++) {
                        RAMLParameter listparam = paramList.get(j);
                        RAMLMetaParameter metaParam = item.getMetaDataForParameter(listparam.getName());
                        if (metaParam != null && !metaParam.isDeleted() && !metaParam.isHidden()) {
                            // Optional parameters that are empty or invalid are left unconverted,
                            // matching the filter saveList applies when it writes them.
                            if (!isEmptyNotValidOptionalParameter(listparam, metaParam)) {
                                AbstractBean.changeEnumValue(listparam, metaParam, isEnumsSavedAsText());
                                AbstractBean.changeBooleanValue(listparam, metaParam, isBooleansSavedAsText());
                            }
                        }
                    }
                }
            }
        } else {
            if (getMetaData() != null) {
                int maxCount = getMetaData().getMaxOccurs();
                for (int i = 0; i < myItems.size() && i < maxCount; i++) {
                    ListParamBean item = (ListParamBean) myItems.get(i);
                    RAMLParameter param = item.getObject();
                    AbstractBean.changeEnumValue(param, getMetaData(), isEnumsSavedAsText());
                    AbstractBean.changeBooleanValue(param, getMetaData(), isBooleansSavedAsText());
                }
            }
        }
    }

    /**
     * Returns true if enum value changes should be saved as text.
     *
     * @return true if enum value changes should be saved as text
     */
    protected boolean isEnumsSavedAsText() {
        // Here the parent is expected to be a ManagedObjectBean, and the flags are read from its
        // root managed object.
        ManagedObjectBean moBean = (ManagedObjectBean) myParent;
        return moBean.getRootManagedObject().isEnumsSavedAsText();
    }

    /**
     * Returns true if boolean value changes should be saved as text.
     *
     * @return true if boolean value changes should be saved as text
     */
    protected boolean isBooleansSavedAsText() {
        ManagedObjectBean moBean = (ManagedObjectBean) myParent;
        return moBean.getRootManagedObject().isBooleansSavedAsText();
    }

    /**
     * Saves the list to a list object. Actually list-level serialization is
     * done here. All subnode serialization is done by this first.
     *
     * @return a new list containing all entries of the list bean. Either simple
     *         list or item list depending on list bean type.
     */
    public RAMLList saveList() {
        // Convert the current values before saving
        convertParameters();

        if (myList instanceof RAMLItemList) {
            RAMLItemList objects = new RAMLItemList();
            objects.setName(myList.getName());
            if (getMetaData() != null) {
                int maxCount = getMetaData().getMaxOccurs();
                // Entries past max occurs are dropped from the saved list.
                for (int i = 0; i < myItems.size() && i < maxCount; i++) {
                    ListItemBean item = (ListItemBean) myItems.get(i);
                    item.copyRelatedParameters();
                    List<RAMLParameter> paramList = item.getObject().getParameters();
                    RAMLItem listElem = new RAMLItem();
                    for (int j = 0; j < paramList.size(); j++) {
                        RAMLParameter listparam = paramList.get(j);
                        RAMLMetaParameter metaParam = item.getMetaDataForParameter(listparam.getName());
                        if (metaParam != null && !metaParam.isDeleted() && !metaParam.isHidden()) {
                            // Optional parameters that are empty or fail validation are left out
                            // of the saved item, while mandatory ones are always written.
                            if (!isEmptyNotValidOptionalParameter(listparam, metaParam)) {
                                listElem.addParameter(listparam);
                            }
                        }
                    }
                    objects.add(listElem);
                }
                return objects;
            }
        } else {
            RAMLParameterList objects = new RAMLParameterList();
            objects.setName(myList.getName());
            if (getMetaData() != null) {
                int maxCount = getMetaData().getMaxOccurs();
                for (int i = 0; i < myItems.size() && i < maxCount; i++) {
                    ListParamBean item = (ListParamBean) myItems.get(i);
                    objects.add(item.getObject());
                }
                return objects;
            }
        }
        // This is reached only when the list has no metadata.
        return null;
    }

    /**
     * Checks whether the parameter is optional and either empty or not valid.
     *
     * <code>Null</code> and empty string, both are treated as empty values.
     *
     * @param aParam parameter to be verified
     * @param aMetaParam parameter's metadata
     * @return <code>true</code> if the parameter is optional and its value is
     * empty or not valid, <code>false</code> otherwise
     */
    private boolean isEmptyNotValidOptionalParameter(RAMLParameter aParam, RAMLMetaParameter aMetaParam) {
        String value = aParam.getValue();
        // An empty value is dropped whenever the parameter is optional. A non-empty value is
        // dropped only if it is optional and also fails validation.
        return value == null || "".equals(value)
                ? !aMetaParam.isMandatory()
                : !aMetaParam.isMandatory()
                        && !aMetaParam.validate(new RAMLValidationContext(""), aParam);
    }

    /**
     * Adds new empty item to the list. Used mainly here to add pre-created existing list items.
     *
     * @param aName Name of the entry
     * @return Returns the created item list bean.
     */
    public ListItemBean addListItemBean(String aName) {
        RAMLItem newObject = new RAMLItem();
        ListItemBean newBean = createListItemBean(aName, newObject);
        // The bean is added before the type check, so on a parameter list it stays in myItems even
        // though the exception is thrown.
        myItems.add(newBean);
        if (myList instanceof RAMLItemList) {
            ((RAMLItemList) myList).add(newObject);
        } else {
            throw new UnsupportedOperationException("Can't add non-ListItemBean type to type " + myList.getClass().getSimpleName());
        }
        return newBean;
    }

    /**
     * Adds new empty item to the list. Used mainly here to add pre-created existing list items.
     *
     * @return Returns the created item list bean.
     */
    public ListItemBean addListItemBean() {
        // The entry is created with a null name, so name-based lookups cannot find it until
        // updateEntryNames assigns one.
        return addListItemBean(null);
    }

    /**
     * Adds a simple parameter to the list. Used mainly here to add pre-created existing list parameters.
     *
     * @param name Name of the entry
     * @param aParam RAML parameter
     * @return Returns the created parameter list bean.
     */
    public ListParamBean addListParamBean(String name, RAMLParameter aParam) {
        ListParamBean newBean = createListParamBean(name, aParam);
        // As with item beans, the bean is added to myItems before the list type is checked.
        myItems.add(newBean);
        if (myList instanceof RAMLParameterList) {
            ((RAMLParameterList) myList).add(newBean.getObject());
        } else {
            throw new UnsupportedOperationException("Can't add non-ListParamBean type to type " + myList.getClass().getSimpleName());
        }
        return newBean;
    }

    /**
     * Adds a simple parameter to the list. Used mainly here to add pre-created existing list parameters.
     *
     * @param aParam RAML parameter
     * @return Returns the created parameter list bean.
     */
    public ListParamBean addListParamBean(RAMLParameter aParam) {
        return addListParamBean(null, aParam);
    }

    /**
     * Creates list item bean.
     *
     * @param aName ID of the entry
     * @param aItem item data
     * @return Returns the new list item bean.
     */
    protected ListItemBean createListItemBean(String aName, RAMLItem aItem) {
        ListItemBean newBean = new ListItemBean(aName, aItem, getMetaData(), this);
        ManagedObjectBean parent = (ManagedObjectBean) myParent;
        // A null item means the bean built its own object, which is added to the RAML list here; a
        // supplied item is expected to be added by the caller.
        if (aItem == null) {
            ((RAMLItemList) myList).add(newBean.getObject());
        }
        newBean.setAutoDefaultValueSettingSupport(parent.isAutoDefaultValueSettingSupported());
        return newBean;
    }

    /**
     * Creates list parameter bean.
     *
     * @param aName ID of the entry
     * @param aParam parameter
     * @return Returns the new list parameter bean.
     */
    protected ListParamBean createListParamBean(String aName, RAMLParameter aParam) {
        ListParamBean newBean = new ListParamBean(aName, aParam, getMetaData(), this);
        ManagedObjectBean parent = (ManagedObjectBean) myParent;
        // A null parameter means the bean created its own, which must be added to the underlying
        // list here.
        if (aParam == null) {
            ((RAMLParameterList) myList).add(newBean.getObject());
        }
        newBean.setAutoDefaultValueSettingSupport(parent.isAutoDefaultValueSettingSupported());
        return newBean;
    }

    /**
     * Creates the given list extension.
     *
     * @inheritDoc
     */
    public RAMLNode createChild(String aName) {
        AbstractListEntryBean newItem;
        if (myList instanceof RAMLItemList) {
            // The create method already adds the new object to the RAML list because null is
            // passed, so only the bean list is updated below.
            newItem = createListItemBean(generateEntryName(), null);
        } else {
            newItem = createListParamBean(generateEntryName(), null);
        }
        myItems.add(newItem);
        return newItem;
    }

    /**
     * Returns true if the list is an item list.
     *
     * @return True if the list is an item list.
     */
    public boolean isItemList() {
        return myList instanceof RAMLItemList;
    }

    /**
     * Generates new ID for the list entry if needed. ID can be changed any time
     * during the application.
     *
     * @return the ID of the entry
     */
    public String generateEntryName() {
        // The name is the current size plus one, so it is unique only while names stay contiguous,
        // which updateEntryNames keeps true after each removal.
        return getEntryPrefix() + "-" + (myItems.size() + 1);
    }

    /**
     * Get entry bean prefix based on list name.
     *
     * @return Bean prefix
     */
    private String getEntryPrefix() {
        // Only the first occurrence of "List" is removed, so "CellListA" becomes "CellA".
        return getName().replaceFirst("List", "").trim();
    }

    /**
     * @inheritDoc
     */
    public List<RAMLNode> getChilds() {
        // A copy is returned so callers cannot change the entries through it, unlike getEntries.
        return new ArrayList<RAMLNode>(myItems);
    }

    /**
     * Returns list of all entries.
     *
     * @return list of all entries
     */
    public List<AbstractListEntryBean> getEntries() {
        // The live internal list is returned, so callers that change it bypass the RAML list sync.
        return myItems;
    }

    /**
     * @inheritDoc
     */
    public String getDescription() {
        RAMLDescription description = myMetaData.getShortDescription();
        return description == null ? null : description.getDescription();
    }

    /**
     * @inheritDoc
     */
    public List<RAMLCreatable> getMetaChilds() {
        List<RAMLCreatable> result = new ArrayList<RAMLCreatable>();
        // The comparison has no -1 case, so an unbounded list never offers a new child here.
        if (getChilds().size() < myMetaData.getMaxOccurs()) {
            result.add(new RAMLCreatable(generateEntryName(), getDescription(), myMetaData.getName()));
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public List<RAMLMetaParameter> getMetaParameters() {
        return new ArrayList<RAMLMetaParameter>();
    }

    /**
     * @inheritDoc
     */
    public RAMLMetaParameter getMetaData() {
        return myMetaData;
    }

    /**
     * @inheritDoc
     */
    public String getName() {
        return myMetaData.getFullName();
    }

    /**
     * @inheritDoc
     */
    @SuppressWarnings("unchecked")
    public <T> T getParent() {
        return (T) myParent;
    }

    /**
     * @inheritDoc
     */
    public boolean isValid() {
        for (AbstractListEntryBean entry : myItems) {
            if (!entry.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @inheritDoc
     */
    public boolean isDeletable() {
        return true;
    }

    /**
     * @inheritDoc
     */
    public boolean isParentMetaDataNeeded(RAMLMetaParameter aMDEntryKey) {
        return myParent.isParentMetaDataNeeded(aMDEntryKey);
    }

    /**
     * @inheritDoc
     */
    public void removeChild(RAMLNode aChild) {
        // The bean and its RAML object are removed together, and the remaining entries are then
        // renumbered to close the gap. For example, removing "X-2" of three entries turns "X-3"
        // into "X-2".
        myItems.remove(aChild);

        if (isItemList()) {
            ListItemBean itemBean = (ListItemBean) aChild;
            ((RAMLItemList) myList).remove(itemBean.getObject());
        } else {
            ListParamBean paramBean = (ListParamBean) aChild;
            ((RAMLParameterList) myList).remove(paramBean.getObject());
        }
        updateEntryNames();
    }

    /**
     * Updates list entry names.
     */
    private void updateEntryNames() {
        for (int i = 0; i < myItems.size(); i++) {
            myItems.get(i).setName(getEntryPrefix() + "-" + (i + 1));
        }
    }

    /**
     * Empty. List itself can't have simple values.
     *
     * @return Returns always an error result.
     *
     * @inheritDoc
     */
    public RAMLValidationResult isValueAllowed(RAMLMetaParameter aMetaData, String aValue) {
        return RAMLValidationResult.createErrorResult();
    }

    /**
     * Empty. List itself can't have simple values.
     *
     * @inheritDoc
     */
    public void setValue(RAMLMetaParameter aMetaParam, String aValue) {
        // Do nothing
    }

    /**
     * Empty. List itself can't have simple values.
     *
     * @inheritDoc
     */
    public RAMLParameter getParameter(String aParamName) {
        return null;
    }

    /**
     * @inheritDoc
     */
    public int getEnumParameterIndex(String aListName, String aEnum) {
        // The parent must be a ManagedObjectBean and the named parameter must be an enum, or a
        // cast fails.
        RAMLMetaParameter enumMeta = ((ManagedObjectBean) getParent()).getMetaData().getMetaParameterFromList(
                myList.getName(), aListName);
        return ((RAMLEnum) enumMeta.getValueType()).getIndex(aEnum);
    }

    /**
     * @inheritDoc
     */
    public String getEnumParameterText(String aListName, int aEnum) {
        ManagedObjectBean parent = (ManagedObjectBean) getParent();
        RAMLMetaParameter enumMeta = parent.getMetaData().getMetaParameterFromList(myList.getName(), aListName);
        return ((RAMLEnum) enumMeta.getValueType()).getText(aEnum);
    }

    /**
     * @inheritDoc
     */
    public RAMLMetaParameter getMetaParameter(String aParameterName, String aListName) {
        return myParent.getMetaParameter(aParameterName, aListName);
    }

    /**
     * @inheritDoc
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * @inheritDoc
     */
    public RAMLNode copyInto(RAMLNode aTargetParent) {
        ListBean newList = new ListBean(this, aTargetParent);
        // The constructor already copies the entries; the parent only needs to register the new
        // list as a child.
        aTargetParent.addChildNode(newList);
        return newList;
    }

    /**
     * Lists themselves can't be copied.
     *
     * @return always false
     *
     * @inheritDoc
     */
    public boolean isCopyable() {
        return false;
    }

    /**
     * @inheritDoc
     */
    public void addChildNode(RAMLNode aChild) {
        // Children of other types are ignored without any error. The RAML list is not updated
        // here; entry copies add their objects themselves.
        if (aChild instanceof AbstractListEntryBean) {
            myItems.add((AbstractListEntryBean) aChild);
        }
    }

    /**
     * @inheritDoc
     */
    public RAMLNode createChild(String aName, boolean aIsImportMode) {
        // Do nothing
        return null;
    }

    /**
     * @inheritDoc
     */
    public boolean isModifiable() {
        return false;
    }

    /**
     * @inheritDoc
     */
    public void setModifiable(boolean isModifiable) {
        // Do nothing
    }
}
