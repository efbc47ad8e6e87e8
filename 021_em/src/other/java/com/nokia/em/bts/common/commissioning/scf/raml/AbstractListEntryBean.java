/*
 * Base for one entry of a list: a leaf node whose parent is used as a ListBean and whose
 * grandparent is used as a ManagedObjectBean. It has no children and creates none. It asks its
 * parent for metadata, and its grandparent for the managed object and the enum and boolean storage
 * settings. Validity, deletion and copying rules come from the parameter metadata and from the
 * parent list's size and maximum occurrence.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListEntryBean extends AbstractBean
{
    private String myName;
    private RAMLNode myParent;
    /**
     * Own modifiable flag, starting false, used by the overridden accessors instead of the base
     * class field.
     */
    private boolean myModifiable;

    public AbstractListEntryBean( String aname, RAMLNode parent ) {
        myName = aname;
        myParent = parent;
        myModifiable = false;
    }

    public String getId() {
        return getName();
    }

    public boolean isList() {
        return false;
    }

    public RAMLNode createChild( String aChildName ) {
        return null;
    }

    @Override
    public List<RAMLNode> getChilds() {
        return new ArrayList<RAMLNode>();
    }

    public String getDescription() {
        return null;
    }

    public List<RAMLCreatable> getMetaChilds() {
        return new ArrayList<>();
    }

    public abstract List<RAMLMetaParameter> getMetaParameters();

    @Override
    public String getName() {
        return myName;
    }

    public void setName( String name ) {
        myName = name;
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; a mismatch fails at the
     * caller.
     */
    @Override
    public <T> T getParent() {
        return (T) myParent;
    }

    /**
     * Valid when every mandatory, visible, non-deleted simple parameter passes validation; the
     * first failure ends the check.
     */
    @Override
    public boolean isValid() {
        for ( RAMLMetaParameter mp : getMetaParameters() ) {
            RAMLValidationContext context = new RAMLValidationContext( "" );
            if ( mp.isMandatory() && mp.isSimpleType() && !mp.isHidden() && !mp.isDeleted() ) {
                if ( !mp.validate( context, getParameter( mp.getName() ) ) ) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A copied entry can always be deleted. Otherwise the list must keep at least one entry and
     * must not be managed by the system, so a single-entry list gives false.
     */
    public boolean isDeletable() {
        ListBean parent = (ListBean) getParent();
        return isMySourceFromCopy() || ( parent.getEntries().size() > 1 && !parent.isManagedByTheSystem() );
    }

    @Override
    public boolean isParentMetaDataNeeded( RAMLMetaParameter aMetaParameter ) {
        return myParent.isParentMetaDataNeeded( aMetaParameter );
    }

    public void removeChild( RAMLNode aChild ) {
    }

    public abstract void copyRelatedParams( AbstractListEntryBean aSample );

    public abstract Object getObject();

    @Override
    public RAMLMetaParameter getMetaParameter( String aName, String aNameSpace ) {
        return myParent.getMetaParameter( aName, aNameSpace );
    }

    @Override
    public RAMLManagedObject getManagedObject() {
        return ( (ManagedObjectBean) myParent.getParent() ).getManagedObject();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    protected boolean isEnumsSavedAsText() {
        return ( (ManagedObjectBean) myParent.getParent() ).isEnumsSavedAsText();
    }

    @Override
    protected boolean isBooleansSavedAsText() {
        return ( (ManagedObjectBean) myParent.getParent() ).isBooleansSavedAsText();
    }

    /**
     * A maxOccurs of -1 means no limit; with maxOccurs 3 and three entries, copying is refused.
     */
    public boolean isCopyable() {
        ListBean parent = (ListBean) getParent();
        int maxOccurs = parent.getMetaData().getMaxOccurs();
        return maxOccurs == -1 || parent.getEntries().size() < maxOccurs;
    }

    /**
     * createChild(String) returns null here, so this returns null unless a subclass overrides it.
     * The flag is passed to setModifiable as given.
     */
    public RAMLNode createChild( String aChildName, boolean aReadOnly ) {
        RAMLNode result = createChild( aChildName );
        if ( result != null ) {
            result.setModifiable( aReadOnly );
        }
        return result;
    }

    @Override
    public boolean isModifiable() {
        return myModifiable;
    }

    @Override
    public void setModifiable( boolean aModifiable ) {
        myModifiable = aModifiable;
    }

}
