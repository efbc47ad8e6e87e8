/*
 * Wraps one RAMLItem, a list entry made of named parameters, together with the meta parameter
 * whose complex value type says which fields the entry may hold. Reads and inserts go straight to
 * the wrapped item, while type questions such as enum text, field meta data and the field list are
 * answered from that complex type, so a null meta data breaks most methods. An entry sits under a
 * ListBean that itself sits under a ManagedObjectBean, and the copy constructor and
 * copyRelatedParameter rely on that parent chain through casts. Related values are found by
 * matching the owner's id on another managed object and this entry's id within that object's list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * RAMLListItem specific bean implementation.
 */
public class ListItemBean extends AbstractListEntryBean
{
    /**
     * The wrapped entry. The first constructor replaces a null argument with a fresh empty item,
     * so reads here do not see a null item unless setItem stores one.
     */
    private RAMLItem myItem;
    /**
     * Its value type is cast to RAMLComplexType everywhere, and the children of that type are the
     * entry's fields.
     */
    private RAMLMetaParameter myMetaData;

    public ListItemBean(String aName, RAMLItem aItem, RAMLMetaParameter aMetaData, RAMLNode aParent)
    {
        // Set the name
        super(aName, aParent);

        // Set the list item object
        myItem = aItem == null ? new RAMLItem() : aItem;

        // Set the meta data
        myMetaData = aMetaData;

        // Generate default values
        if(this.isAutoDefaultValueSettingSupported())
        {
            // Runs after both fields are assigned, since getMetaParameters and getParameter in
            // this class read them.
            setDefaultValues();
        }
    }

    /**
     * aParent must be a ListBean, which generates the new entry's name. The copy gets a fresh item
     * and shares the source's meta data object.
     */
    public ListItemBean(ListItemBean aItemBean, RAMLNode aParent)
    {
        super(((ListBean) aParent).generateEntryName(), aParent);
        myItem = new RAMLItem();

        myMetaData = aItemBean.getMetaData();

        // Only single-valued simple fields that the source actually holds are carried over;
        // complex, multi-valued and absent ones stay unset in the copy.
        for(RAMLMetaParameter myMetaParameter : aItemBean.getMetaParameters())
        {
            // Only single-valued simple type parameters are copied
            if(myMetaParameter.isSimpleType() && myMetaParameter.getMaxOccurs() == 1)
            {
                RAMLParameter myItemParameter = aItemBean.getParameter(myMetaParameter.getName());

                if(myItemParameter != null)
                {
                    // An unmodifiable parameter without a default value is copied as empty
                    if(myMetaParameter.isUnModifiable() && !((RAMLSimpleType) myMetaParameter.getValueType()).hasDefaultValue())
                    {
                        // An unmodifiable field whose simple type has no default is written as an
                        // empty string instead of the source value.
                        this.setParameterValue(myItemParameter.getName(), "");
                    }
                    else
                    {
                        // Add the copy
                        this.setParameterValue(myItemParameter.getName(), myItemParameter.getValue());
                    }
                }
            }
        }
    }

    @Override
    public String getId()
    {
        // The id is the text after the last '-', so a name "item-3" gives "3". A name without '-'
        // is returned whole, because lastIndexOf gives -1 and the substring then starts at 0.
        return getName().substring(getName().lastIndexOf("-") + 1);
    }

    /**
     * Copies related parameters to this item.
     */
    public void copyRelatedParameters()
    {
        // Only copy-target fields that are neither deleted nor hidden are filled. Each field's
        // failure is caught and logged inside copyRelatedParameter, so one failure does not stop
        // the loop.
        for(RAMLMetaParameter myMetaParameter : getMetaParameters())
        {
            if(myMetaParameter.isCopyTargetParameter() && !myMetaParameter.isDeleted() && !myMetaParameter.isHidden())
            {
                // Copy the related value
                this.copyRelatedParameter(myMetaParameter);
            }
        }
    }

    /**
     * Follows a fixed path: this entry's ListBean, its owning ManagedObjectBean, the root's
     * managed object of the source class with the owner's id, that object's list of the same name,
     * its entry with this entry's id, and finally the named parameter.
     */
    private void copyRelatedParameter(RAMLMetaParameter aMetaParameter)
    {
        try
        {
            RAMLRelatedParameter myRelatedParameter = aMetaParameter.getCopySourceParameter();
            ListBean myList = (ListBean) this.getParent();
            ManagedObjectBean myOwnedBean = (ManagedObjectBean) myList.getParent();

            // Get related MO with the same as this list's owner id
            ManagedObjectBean myRelatedBean = myOwnedBean.getRootManagedObject().getManagedObjectBean(myRelatedParameter.getClassName(), myOwnedBean.getId());

            // Check for null
            if(myRelatedBean != null)
            {
                // Get the related list
                ListBean myRelatedList = myRelatedBean.getListBean(myList.getMetaData().getName());

                // A missing related object, list or entry leaves this field unchanged rather than
                // cleared.
                if(myRelatedList != null)
                {
                    // Get the related list entry, with the same id as this entry has
                    ListItemBean myRelatedItem = (ListItemBean) myRelatedList.getEntryById(this.getId());

                    if(myRelatedItem != null)
                    {
                        // Get the related parameter
                        RAMLParameter myRelatedValueParam = myRelatedItem.getParameter(myRelatedParameter.getParamName());

                        // Set the related value to this parameter with the same name as the meta data has
                        this.setParameterValue(aMetaParameter.getName(), myRelatedValueParam.getValue());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // A failed cast, or a related entry without the source parameter, ends here; it is
            // logged and the field keeps its old value.
            Logger.getLogger(ListItemBean.class).error("Failed to copy related parameter " + aMetaParameter.getName(), ex);
        }
    }

    /**
     * Replaces the wrapped item without the null substitution the first constructor does.
     */
    protected void setItem(RAMLItem aItem)
    {
        myItem = aItem;
    }

    @Override
    public List<RAMLMetaParameter> getMetaParameters()
    {
        // The field list comes from the meta data, not from the item, so fields that hold no value
        // are included.
        return ((RAMLComplexType) myMetaData.getValueType()).getParameters();
    }

    public RAMLMetaParameter getMetaData()
    {
        return myMetaData;
    }

    @Override
    public RAMLParameter getParameter(String aParamName)
    {
        // Delegates to the wrapped item; callers in this class, such as the copy constructor,
        // check the result for null.
        return myItem.getParameter(aParamName);
    }

    @Override
    public int getEnumParameterIndex(String aName)
    {
        RAMLMetaParameter myMetaParameter = getMetaDataForParameter(aName);

        if(myMetaParameter != null)
        {
            // Looks up the index of the field's current text in its RAMLEnum value type; the cast
            // requires the field to be an enum. A name the complex type does not know gives -1.
            return ((RAMLEnum) myMetaParameter.getValueType()).getIndex(getParameterValue(aName));
        }

        return -1;
    }

    @Override
    public void copyRelatedParams(AbstractListEntryBean aSource)
    {
        // The try encloses the whole loop, so the first exception also skips all remaining fields.
        try
        {
            // Iterate through this list item's parameters
            for(RAMLMetaParameter myParameter : getMetaParameters())
            {
                // For each copy-target field, the value is read from the given sibling entry under
                // the related parameter's name, not fetched from another managed object as in
                // copyRelatedParameter.
                if(myParameter.isCopyTargetParameter())
                {
                    // Get the related source parameter
                    RAMLRelatedParameter myRelatedParameter = myParameter.getCopySourceParameter();

                    // Read the value that the related source parameter has in this source bean
                    String aRelatedValue = aSource.getParameterValue(myRelatedParameter.getParamName());

                    // A null source value skips the field and leaves the target as it was.
                    if(aRelatedValue != null)
                    {
                        // Get this list complex type
                        RAMLComplexType myComplexType = (RAMLComplexType) myMetaData.getValueType();

                        // Get the related parameter value type
                        RAMLSimpleType myRelatedType = (RAMLSimpleType) aSource.getMetaDataForParameter(myRelatedParameter.getParamName()).getValueType();

                        // Get the copy target type
                        RAMLSimpleType myCopyTargetType = (RAMLSimpleType) myComplexType.getParameter(myParameter.getName()).getValueType();

                        // Copy only when both value types share the same base type
                        if(myRelatedType.getBaseType().equals(myCopyTargetType.getBaseType()))
                        {
                            // Copy the value
                            this.setValue(myParameter, aRelatedValue);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Includes a source entry whose meta data lacks the related field, which gives null
            // meta data there.
            Logger.getLogger(ListItemBean.class).error("[RAML] failed to copy related list param", ex);
        }
    }

    @Override
    public String getEnumParameterText(String aName, int aIndex)
    {
        RAMLMetaParameter myMetaParameter = getMetaDataForParameter(aName);

        if(myMetaParameter != null)
        {
            // The index goes to the enum unchecked; null comes back only when the field is
            // unknown.
            return ((RAMLEnum) myMetaParameter.getValueType()).getText(aIndex);
        }

        return null;
    }

    /**
     * Stores the enum text for the index, not the index itself. The parameter is created through
     * insertParameter when the item does not yet hold it.
     */
    @Override
    public void setEnumParameterValue(String aName, int aIndex)
    {
        RAMLParameter myParameter = getParameter(aName);

        if(myParameter == null)
        {
            insertParameter(new RAMLParameter(aName, getEnumParameterText(aName, aIndex)));
        }
        else
        {
            myParameter.setValue(getEnumParameterText(aName, aIndex));
        }
    }

    @Override
    public RAMLItem getObject()
    {
        return myItem;
    }

    @Override
    public RAMLMetaParameter getMetaDataForParameter(String aName)
    {
        // Returns the complex type's child meta parameter of that name, which the enum methods
        // treat as absent when null.
        return ((RAMLComplexType) myMetaData.getValueType()).getParameter(aName);
    }

    @Override
    protected void insertParameter(RAMLParameter aParameter)
    {
        myItem.addParameter(aParameter);
    }

    @Override
    public RAMLNode copyInto(RAMLNode aParent)
    {
        // The copy constructor casts aParent to ListBean, so copies can only go into a list. The
        // copy is flagged as copied before it is attached.
        ListItemBean myCopy = new ListItemBean(this, aParent);
        myCopy.setMySourceFromCopy(true);

        // Add to parent
        aParent.addChildNode(myCopy);

        return myCopy;
    }

    /**
     * An item has no child nodes, so added nodes are dropped.
     */
    @Override
    public void addChildNode(RAMLNode aChildNode)
    {
        // Do nothing
    }
}
