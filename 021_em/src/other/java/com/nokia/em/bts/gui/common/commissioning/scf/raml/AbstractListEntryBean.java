package com.nokia.em.bts.gui.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps both item and parameter based list entry bean classes so the generic
 * list handling can be done before it is known which type of list the object is.
 */
public abstract class AbstractListEntryBean extends AbstractBean {

    private String myName;
    private RAMLNode myParent;

    /**
     * Constructor.
     *
     * @param aName entry name
     * @param aParent parent node
     */
    public AbstractListEntryBean(String aName, RAMLNode aParent) {
        myName = aName;
        myParent = aParent;
    }

    /**
     * @inheritDoc
     */
    public String getId() {
        return getName();
    }

    /**
     * @inheritDoc
     */
    public boolean isList() {
        return false;
    }

    /**
     * @inheritDoc
     */
    public RAMLNode createChild(String aName) {
        return null;
    }

    /**
     * List entries have no children.
     *
     * @inheritDoc
     */
    public List<RAMLNode> getChilds() {
        return new ArrayList<RAMLNode>();
    }

    /**
     * @inheritDoc
     */
    public RAMLNode createChild(String aName, boolean aBoolean) {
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

    /**
     * @inheritDoc
     */
    public String getDescription() {
        return null;
    }

    /**
     * @inheritDoc
     */
    public List<RAMLCreatable> getMetaChilds() {
        return new ArrayList<RAMLCreatable>();
    }

    /**
     * @inheritDoc
     */
    public abstract List<RAMLMetaParameter> getMetaParameters();

    /**
     * @inheritDoc
     */
    public String getName() {
        return myName;
    }

    /**
     * @inheritDoc
     */
    public void setName(String aName) {
        myName = aName;
    }

    /**
     * @inheritDoc
     */
    @SuppressWarnings("unchecked")
    public <T> T getParent() {
        // The unchecked cast lets callers take the parent as any node type; a wrong target type
        // fails only at the assignment site with a ClassCastException.
        return (T) myParent;
    }

    /**
     * @inheritDoc
     */
    public boolean isValid() {
        // Only mandatory, simple, visible, non-deleted parameters are checked, so an entry whose
        // meta parameters are all optional or hidden is always valid. A fresh validation context
        // is made per parameter so results of one check do not carry into the next.
        for (RAMLMetaParameter metaParam : getMetaParameters()) {
            RAMLValidationContext ctx = new RAMLValidationContext("");
            if (metaParam.isMandatory()
                    && metaParam.isSimpleType()
                    && !metaParam.isHidden()
                    && !metaParam.isDeleted()
                    && !metaParam.validate(ctx, getParameter(metaParam.getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @inheritDoc
     */
    public boolean isParentMetaDataNeeded(RAMLMetaParameter aMDEntryKey) {
        // Metadata questions are delegated upward, so a list entry must always be created with a
        // non-null parent.
        return myParent.isParentMetaDataNeeded(aMDEntryKey);
    }

    /**
     * List entries have no children to remove.
     *
     * @inheritDoc
     */
    public void removeChild(RAMLNode aChild) {
        // do nothing
    }

    /**
     * Copies list entry parameter values from the given source entry.
     *
     * @param aSourceEntry source bean
     */
    public abstract void copyRelatedParams(AbstractListEntryBean aSourceEntry);

    /**
     * Returns the wrapped list entry object.
     *
     * @return Returned object type depends on the type of the list. Returns either RAMLItem or RAMLParameter.
     */
    public abstract Object getObject();

    /**
     * @inheritDoc
     */
    public RAMLMetaParameter getMetaParameter(String aParameterName, String aListName) {
        return myParent.getMetaParameter(aParameterName, aListName);
    }

    /**
     * @inheritDoc
     */
    public RAMLManagedObject getManagedObject() {
        // The parent of an entry is expected to be a list whose own parent is a ManagedObjectBean;
        // any other arrangement fails here with a ClassCastException.
        return ((ManagedObjectBean) myParent.getParent()).getManagedObject();
    }

    /**
     * @inheritDoc
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Returns true if enum value changes should be saved as text.
     *
     * @return true if enum value changes should be saved as text
     */
    protected boolean isEnumsSavedAsText() {
        // The text-saving flags are read from the managed object two levels up, so entries of one
        // list always share the same setting.
        ManagedObjectBean moBean = (ManagedObjectBean) myParent.getParent();
        return moBean.isEnumsSavedAsText();
    }

    /**
     * Returns true if boolean value changes should be saved as text.
     *
     * @return true if boolean value changes should be saved as text
     */
    protected boolean isBooleansSavedAsText() {
        ManagedObjectBean moBean = (ManagedObjectBean) myParent.getParent();
        return moBean.isBooleansSavedAsText();
    }

    /**
     * Check whether the list entry can be copied or it has already the maximum number of copies.
     *
     * @return true if the maximum number of copies have not yet made
     */
    public boolean isCopyable() {
        // The parent must be a ListBean, since getParent casts to whatever the caller assigns.
        ListBean lParent = getParent();
        int numberOfItems = lParent.getMetaData().getMaxOccurs();
        // A max occurs of -1 means unbounded. For example, with max occurs 3 and 2 entries, a copy
        // is still allowed; with 3 entries it is not.
        return (numberOfItems == -1 || lParent.getEntries().size() < numberOfItems);
    }
}
