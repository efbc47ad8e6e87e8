/*
 * Wraps a single RAMLParameter as one list entry, described by one simple-type meta parameter.
 * Because the entry holds only one value, every name-based lookup returns that same parameter and
 * that same meta data, whatever name is asked for. Defaults are filled at construction from the
 * meta data's default value, formatted by type. Copies take their name from the parent ListBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RAMLListParam specific bean implementation.
 */
public class ListParamBean extends AbstractListEntryBean
{
    /**
     * The only value. insertParameter replaces it whole rather than adding another.
     */
    private RAMLParameter myParameter;
    private RAMLMetaParameter myMetaData;

    public ListParamBean(String aName, RAMLParameter aParameter, RAMLMetaParameter aMetaData, RAMLNode aParent)
    {
        // Set the name
        super(aName, aParent);

        // Set the parameter object
        myParameter = aParameter == null ? new RAMLParameter(aMetaData.getName(), null) : aParameter;

        // Set the meta data
        myMetaData = aMetaData;

        // Generate default values
        if(this.isAutoDefaultValueSettingSupported())
        {
            setDefaultValues();
        }
    }

    @Override
    protected void setDefaultValues()
    {
        // getMetaParameters yields only myMetaData, so this loop runs once.
        for(RAMLMetaParameter myParam : getMetaParameters())
        {
            RAMLParameter myContainedParam = getParameter(myParam.getName());

            // A default is written only when the value is missing or empty and the field is
            // mandatory, not deleted, not hidden and of simple type.
            if((myContainedParam == null || myContainedParam.getValue() == null || myContainedParam.getValue().equals("")) &&
                    myParam.isMandatory() && !myParam.isDeleted() && !myParam.isHidden() && myParam.isSimpleType())
            {
                RAMLSimpleType myValueType = (RAMLSimpleType) myParam.getValueType();
                RAMLDefaultValue myDefValue = (RAMLDefaultValue) myValueType.getDefaultValue();

                // A declared default whose value is null leaves the entry empty.
                if(myDefValue != null && myDefValue.getValue() != null)
                {
                    String myDefValueAsString = null;

                    if(myValueType instanceof RAMLDecimal)
                    {
                        // Take the default value
                        RAMLDecimal myDecimal = (RAMLDecimal) myValueType;

                        // Without decimal digits the default value is written as an integer
                        if(myDecimal.getDigits() == 0)
                        {
                            // With zero digits the stored Double is cut to an int, so 5.0 is
                            // written as "5" rather than "5.0"; otherwise the Double's own text is
                            // used.
                            myDefValueAsString = "" + ((Double) myDecimal.getDefaultValue().getValue()).intValue();
                        }
                        else
                        {
                            myDefValueAsString = myDecimal.getDefaultValue().getValue() + "";
                        }

                    }
                    else if(myValueType instanceof RAMLEnum)
                    {
                        // The enum default value is an index; convert it to text when enums are saved as text
                        if(isEnumsSavedAsText())
                        {
                            RAMLEnum myRAMLEnum = (RAMLEnum) myValueType;

                            // When enums are saved as text, the stored default is taken as an
                            // Integer index and turned into its enum text; otherwise the index
                            // itself is written as a string.
                            myDefValueAsString = myRAMLEnum.getText((Integer) myRAMLEnum.getDefaultValue().getValue());
                        }
                        else
                        {
                            myDefValueAsString = myDefValue.getValue().toString();
                        }
                    }
                    else
                    {
                        // Other simple types write the default value's toString.
                        myDefValueAsString = myDefValue.getValue().toString();
                    }

                    // Set the default value to that parameter
                    this.setValue(myParam, myDefValueAsString);
                }
            }
        }
    }

    public ListParamBean(ListParamBean aBean, RAMLNode aParent)
    {
        // aParent must be a ListBean, which supplies the name. The new parameter is named after
        // the shared meta data and then receives the source's value; no defaults are filled here.
        super(((ListBean) aParent).generateEntryName(), aParent);

        // Init the parameter
        myParameter = new RAMLParameter(aBean.getMetaData().getName());

        // Set the meta data
        myMetaData = aBean.getMetaData();

        for(RAMLMetaParameter myParam : aBean.getMetaParameters())
        {
            RAMLParameter myContainedParam = aBean.getParameter(myParam.getName());

            if(myContainedParam != null)
            {
                this.setParameterValue(myContainedParam.getName(), myContainedParam.getValue());
            }
        }
    }

    public RAMLMetaParameter getMetaData()
    {
        return myMetaData;
    }

    @Override
    public List<RAMLMetaParameter> getMetaParameters()
    {
        // A new one-element list is built on each call, so changing it does not change this bean.
        List<RAMLMetaParameter> myCList = new ArrayList<RAMLMetaParameter>();
        myCList.add(myMetaData);

        return myCList;
    }

    @Override
    public RAMLParameter getParameter(String aParamName)
    {
        // The name is ignored; the single parameter is returned for any name.
        return getObject();
    }

    @Override
    public RAMLParameter getObject()
    {
        return myParameter;
    }

    @Override
    public void copyRelatedParams(AbstractListEntryBean aSource)
    {
        try
        {
            // aSource's meta data is looked up by this entry's meta name, and the final cast
            // requires aSource to be a ListParamBean.
            RAMLMetaParameter myRelatedMetaParam = aSource.getMetaDataForParameter(myMetaData.getName());

            // Get the related source parameter value type
            RAMLSimpleType myRelatedType = (RAMLSimpleType) myRelatedMetaParam.getValueType();

            // Get the copy target type
            RAMLSimpleType myCopyTargetType = (RAMLSimpleType) myMetaData.getValueType();

            // Copy only when both value types share the same base type
            if(myRelatedType.getBaseType().equals(myCopyTargetType.getBaseType()))
            {
                // Copies only when both simple types share a base type; otherwise the value stays
                // as it was.
                this.setValue(myMetaData, ((ListParamBean) aSource).getObject().getValue());
            }
        }
        catch (Exception ex)
        {
            // Cast errors, or a source without matching meta data, are logged and leave the value
            // unchanged.
            Logger.getLogger(ListParamBean.class).error("[RAML] failed to copy related list param", ex);
        }
    }

    @Override
    public RAMLMetaParameter getMetaDataForParameter(String aName)
    {
        // Ignores aName, as getParameter does.
        return myMetaData;
    }

    @Override
    protected void insertParameter(RAMLParameter aParameter)
    {
        myParameter = aParameter;
    }

    @Override
    public RAMLNode copyInto(RAMLNode aParent)
    {
        // Unlike ListItemBean.copyInto, the copy is made modifiable and is not flagged as copied.
        ListParamBean myCopy = new ListParamBean(this, aParent);

        // Add to parent
        aParent.addChildNode(myCopy);

        // Allow modification.
        myCopy.setModifiable(true);
        return myCopy;
    }

    /**
     * A parameter entry has no children, so added nodes are dropped.
     */
    @Override
    public void addChildNode(RAMLNode aChildNode)
    {
        // Do nothing
    }
}
