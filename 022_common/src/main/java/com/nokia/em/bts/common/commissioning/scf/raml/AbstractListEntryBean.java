/*
 * Provides the shared behaviour of a leaf entry inside a list node of an editable managed-object
 * tree. Each entry holds its name, its parent node and a modifiable flag, and it reports itself as
 * a list item with no children. Metadata lookups go to the parent node. The managed object and the
 * enum and boolean text-saving settings come from the parent's parent, cast to ManagedObjectBean.
 * The deletion and copy rules cast the parent to ListBean and use its entry count, system-managed
 * flag and metadata.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListEntryBean extends AbstractBean {

	protected String myName;
	/**
	 * Expected to be a ListBean whose own parent is a ManagedObjectBean; the casts below throw
	 * ClassCastException for any other shape.
	 */
	protected RAMLNode myParent;

	protected boolean myModifiable;

	public AbstractListEntryBean(String name, RAMLNode parent) {
		myName = name;
		myParent = parent;
		// Entries start non-modifiable until setModifiable or the two-argument createChild changes
		// the flag.
		myModifiable = false;
	}

	@Override
	public String getId() {
		// The id is the name, so setName changes the id too.
		return getName();
	}

    @Override
	public boolean isList() {
		return false;
	}

	@Override
	public boolean isListItem() {
		return true;
	}

	public RAMLNode createChild(String className) {
		// Returns null here, so the two-argument createChild below also returns null unless a
		// subclass overrides this method.
		return null;
	}

    /**
     * List entries never have children.
     *
     * @return  new empty list
     */
    @Override
    public List<RAMLNode> getChilds() {
        return new ArrayList<RAMLNode>();
    }

	@Override
	public String getDescription() {
		return null;
	}

    /**
	 * List entries never have children.
     *
	 * @return  new empty list
     */
    public List<RAMLCreatable> getMetaChilds() {
        return new ArrayList<RAMLCreatable>();
    }

	@Override
	public abstract List<RAMLMetaParameter> getMetaParameters();

	@Override
	public String getName() {
		return myName;
	}

	public void setName(String name) {
		myName = name;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getParent() {
		return (T) myParent;
	}

	@Override
	public boolean isValid() {
		// Checks only mandatory, simple-type parameters that are neither hidden nor deleted, and
		// stops at the first one that fails; an empty metadata list gives true.
		for (RAMLMetaParameter mp : getMetaParameters()) {
			RAMLValidationContext context = new RAMLValidationContext("");
			if (mp.isMandatory() && mp.isSimpleType() && !mp.isHidden() && !mp.isDeleted()) {
				RAMLParameter p = null;
				p = getParameter(mp.getName());
				if (!mp.validate(context, p)) {
					return false;
				}

			}
		}
		return true;
	}

	@Override
	public boolean isDeletable() {
		ListBean list = (ListBean) getParent();
		// An entry can be deleted only while the list holds more than one entry, so deletion never
		// empties the list. Example: with two entries in a system-managed list, an entry not
		// sourced from a copy gives false, and the same entry in a list that is not system-managed
		// gives true.
		return ((list.getEntries().size() > 1) && (isMySourceFromCopy() || !list.isManagedByTheSystem()));
	}

	@Override
    public boolean isParentMetaDataNeeded(RAMLMetaParameter currentMetadata) {
		return myParent.isParentMetaDataNeeded(currentMetadata);
	}

	@Override
	public void removeChild(RAMLNode child) {
		// never will have children they never call this
	}

	public abstract void copyRelatedParams(AbstractListEntryBean source);

	public abstract Object getObject();

	@Override
	public RAMLMetaParameter getMetaParameter(String moClass, String name) {
		return myParent.getMetaParameter(moClass, name);
	}

	@Override
	public RAMLManagedObject getManagedObject() {
		ManagedObjectBean owner = (ManagedObjectBean) myParent.getParent();
		return owner.getManagedObject();
	}

	@Override
	public String toString() {
		return getName();
	}

    @Override
	protected boolean isEnumsSavedAsText() {
		ManagedObjectBean mo = (ManagedObjectBean)myParent.getParent();
		return mo.isEnumsSavedAsText();

	}

    @Override
	protected boolean isBooleansSavedAsText() {
		ManagedObjectBean mo = (ManagedObjectBean)myParent.getParent();
		return mo.isBooleansSavedAsText();
    }

    public boolean isCopyable() {
		ListBean parent = (ListBean)getParent();
		int maxOccurs = parent.getMetaData().getMaxOccurs();
		// A maxOccurs of -1 means there is no upper bound. Example: with maxOccurs 3, a list of 3
		// entries gives false and a list of 2 gives true, as long as the list is not
		// system-managed and its metadata is changeable.
		return !parent.isManagedByTheSystem() && (maxOccurs==-1 || parent.getEntries().size() < maxOccurs) && !parent.getMetaData().isUnChangeable();
    }

    /**
	 * Creates child node of given class name and sets its modifiable to the given
	 * value.
	 * @param className
	 * @param modifiable
     * @return  the created node, or null
     */
    @Override
	public RAMLNode createChild(String className, boolean modifiable) {
		RAMLNode node = createChild(className);
		if (null != node) {
			node.setModifiable(modifiable);
		}
		return node;
	}

    /**
     * @return the modifiable
     */
    @Override
    public boolean isModifiable() {
    	return myModifiable;
    }

    /**
     * @param modifiable the modifiable to set
     */
    @Override
    public void setModifiable(boolean modifiable) {
    	myModifiable = modifiable;
    }


}
