package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A managed object of the configuration model: the configuration items read from a template for a
 * class and version, tied to the hardware unit they belong to.
 */
public class CMModelObjectImpl extends ModelObjectImpl implements CMModelObject {

    /** The configuration items, in template order. */
    protected List<CfgItem> myCfgItems = new ArrayList<CfgItem>();

    private String unitTypeIdentifier;

    private String className;

    private String classVersion;

    private String parentUnitSdn;

    private String category;

    private String title;

    private String owner;

    /**
     * Priority is 1 until it is set.
     */
    private int priority = 1;

    private boolean refreshed;

    private long refreshTimestamp;

    /**
     * Constructor for copies and decoding.
     */
    public CMModelObjectImpl() {
    }

    /**
     * @param objectId the managed object's id
     * @param parentUnitSdn SDN of the unit the object belongs to
     * @param modelGroup the owning model group
     * @param unitTypeIdentifier type of the unit with its software version
     * @param className managed object class
     * @param classVersion managed object class version
     * @param cfgItems the configuration items
     */
    public CMModelObjectImpl(String objectId, String parentUnitSdn, ModelGroupImpl modelGroup,
            String unitTypeIdentifier, String className, String classVersion, List<CfgItem> cfgItems) {
        super(objectId, modelGroup);
        this.parentUnitSdn = parentUnitSdn;
        this.unitTypeIdentifier = unitTypeIdentifier;
        this.className = className;
        this.classVersion = classVersion;
        // Items go through addCfgItem so each gets this object as parent; cfgItems must not be
        // null.
        for (CfgItem item : cfgItems) {
            addCfgItem(item);
        }
    }

    /**
     * Adds an item at the end and makes this object its parent.
     */
    public void addCfgItem(CfgItem item) {
        // The parent is set first; an item added to a second object takes that one as parent.
        item.setParent(this);
        myCfgItems.add(item);
    }

    public List<CfgItem> getCfgItems() {
        // The live list is returned: items added through it do not get this object as parent.
        return myCfgItems;
    }

    @Override
    public Collection<CfgItem> getChildren() {
        return getCfgItems();
    }

    public CfgItem getCfgItem(String itemId) {
        for (CfgItem item : getCfgItems()) {
            // itemId must not be null. The search is linear and the first item with the id wins.
            if (itemId.equals(item.getItemId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * @return the RAML of the items that give one, one per line
     */
    public String createRAMLString() {
        StringBuffer raml = new StringBuffer();
        for (CfgItem item : getCfgItems()) {
            String itemRaml = item.getAsRAML();
            // Items giving null RAML are left out. Every line, the last too, ends with a newline;
            // no items give an empty string.
            if (itemRaml != null) {
                raml.append(itemRaml).append('\n');
            }
        }
        return raml.toString();
    }

    public String getUnitTypeIdentifier() {
        return unitTypeIdentifier;
    }

    public void setUnitTypeIdentifier(String unitTypeIdentifier) {
        this.unitTypeIdentifier = unitTypeIdentifier;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassVersion() {
        return classVersion;
    }

    public void setClassVersion(String classVersion) {
        this.classVersion = classVersion;
    }

    public String getParentUnitSdn() {
        return parentUnitSdn;
    }

    public void setParentUnitSdn(String parentUnitSdn) {
        this.parentUnitSdn = parentUnitSdn;
    }

    /**
     * Name of the parent unit setter that the persistence delegate writes.
     */
    public void setParentSDN(String parentUnitSdn) {
        // Same as setParentUnitSdn.
        setParentUnitSdn(parentUnitSdn);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public void setRefreshTimestamp(long timestamp) {
        this.refreshTimestamp = timestamp;
    }

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    /**
     * Copies the user-editable state of the items that have the same id in the other object.
     */
    public void copyUserEditableStateFrom(CMModelObject moWhichHasCurrentState) {
        // Items with no counterpart of the same id keep their state; items only in the other
        // object are ignored.
        for (CfgItem item : getCfgItems()) {
            CfgItem other = moWhichHasCurrentState.getCfgItem(item.getItemId());
            if (other != null) {
                item.copyUserEditableStateFrom(other);
            }
        }
    }

    /**
     * The copy gets copies of the items, with the copy as their parent.
     */
    @Override
    public ModelObject getCopy() {
        // The parent copy must be a CMModelObjectImpl, else the cast throws. Items are copied and
        // added again, so the copies have the copy as parent and the originals are untouched.
        CMModelObjectImpl copy = (CMModelObjectImpl) super.getCopy();
        copyFieldsTo(copy);
        for (CfgItem item : getCfgItems()) {
            copy.addCfgItem((CfgItem) item.getCopy());
        }
        return copy;
    }

    private void copyFieldsTo(CMModelObjectImpl copy) {
        copy.unitTypeIdentifier = unitTypeIdentifier;
        copy.className = className;
        copy.classVersion = classVersion;
        copy.parentUnitSdn = parentUnitSdn;
        copy.category = category;
        copy.title = title;
        copy.owner = owner;
        copy.priority = priority;
        copy.refreshed = refreshed;
        copy.refreshTimestamp = refreshTimestamp;
    }

    @Override
    public void setValuesFrom(ModelObjectImpl source) {
        CMModelObjectImpl mo = (CMModelObjectImpl) source;
        // Fields go from source into this object. The item list is not replaced; only matching ids
        // get the source's user-editable state.
        mo.copyFieldsTo(this);
        copyUserEditableStateFrom(mo);
    }

    /**
     * Objects compare equal when they have the same id and their items compare equal.
     */
    public boolean compare(ModelObject object) {
        if (!(object instanceof CMModelObjectImpl)) {
            return false;
        }
        CMModelObjectImpl other = (CMModelObjectImpl) object;
        // Two null ids count as equal.
        if (getObjectId() == null ? other.getObjectId() != null : !getObjectId().equals(other.getObjectId())) {
            return false;
        }
        // Equal size and every item found by id in the other: with unique ids this means the same
        // set of ids.
        if (getCfgItems().size() != other.getCfgItems().size()) {
            return false;
        }
        for (CfgItem item : getCfgItems()) {
            CfgItem otherItem = other.getCfgItem(item.getItemId());
            if (otherItem == null || !item.compare(otherItem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param previous the same object before the changes
     * @return this object's items whose value differs from the item of the same id in previous
     */
    public List<CfgItem> getModified(CMModelObjectImpl previous) {
        List<CfgItem> modified = new ArrayList<CfgItem>();
        for (CfgItem item : getCfgItems()) {
            CfgItem previousItem = previous.getCfgItem(item.getItemId());
            // An item missing from previous counts as modified; items only in previous are not
            // reported.
            if (previousItem == null || item.isModified(previousItem)) {
                modified.add(item);
            }
        }
        return modified;
    }

    /**
     * @return true when an item of the other object differs from this object's item of the same id
     */
    public boolean isModified(ModelObject object) {
        // Any other kind of object counts as modified. Only this object's items are checked, so
        // extra items in the other are not seen.
        if (!(object instanceof CMModelObjectImpl)) {
            return true;
        }
        CMModelObjectImpl other = (CMModelObjectImpl) object;
        for (CfgItem item : getCfgItems()) {
            CfgItem otherItem = other.getCfgItem(item.getItemId());
            if (otherItem == null || item.isModified(otherItem)) {
                return true;
            }
        }
        return false;
    }
}
