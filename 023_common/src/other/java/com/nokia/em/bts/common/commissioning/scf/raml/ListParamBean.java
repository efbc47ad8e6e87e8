/*
 * Represents one entry of a RAML managed-object list whose entries are single simple values,
 * wrapping exactly one RAMLParameter together with its meta parameter. Because there is only one
 * value, getMetaParameters yields a one-element list, and getParameter and getMetaDataForParameter
 * ignore the name they are given. setDefaultValues fills a missing or invalid value from the
 * metadata default. The copy constructors and copyInto clone the entry under a parent ListBean
 * with a freshly generated entry name. The copy helpers take another entry's value only when both
 * base types match. Entries are leaves, so child-node operations do nothing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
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

public class ListParamBean extends AbstractListEntryBean {
	private RAMLParameter myParameter;
	private RAMLMetaParameter myMetaData;
	
	public ListParamBean(String name, RAMLParameter param, RAMLMetaParameter metaData, ListBean parent) {
		super(name, parent);
		// A null parameter is replaced by an empty one. Its name is then always overwritten with
		// the meta parameter's name, and it is bound to the parent list's RAML object.
		myParameter = param == null ? new RAMLParameter(null,(String)null) : param;
		myParameter.setRAMLManagedObject(getManagedObject());
		myParameter.setName(metaData.getName());
		myParameter.setParent(parent.getListObject());
		myMetaData = metaData;
	}
	
	@Override
	protected void setDefaultValues() {
		for(RAMLMetaParameter metaP : getMetaParameters()) {
			boolean preCondition = !metaP.isDeleted() && !metaP.isHidden() && metaP.isSimpleType();
			boolean isDefaultValueNeeded = false;
			// When this runtime property is set to true, defaults are applied to non-mandatory
			// parameters too; when it is absent, the flag stays false.
			Object property = PoseidonRuntime.getRuntime().getRuntimeProperty("defaultValueNeededInParameterCreation");
			if (null != property) {
				isDefaultValueNeeded = (Boolean)property;
			}
			
			RAMLParameter p = getParameter(metaP.getName());
			// A mandatory or forced parameter gets the default when it is missing or fails
			// validation. An optional parameter with a non-empty invalid value is cleared to an
			// empty string instead of being defaulted. Deleted, hidden or non-simple parameters
			// are left alone in both cases.
			if (metaP.isMandatory() || isDefaultValueNeeded) {
				// Missing or invalid value -> set the default value, if the meta data provides one
				if ((p == null || !metaP.validate(p)) && preCondition) {
					setDefaultValuesForList(metaP);
				}
			// Idea is to clear an invalid value if optional = true.
			}else if(metaP.isOptional() && p != null && !p.getValue().isEmpty()){
				if(!metaP.validate(p) && preCondition){
					setValue(metaP, "");	
				}
			}
		}
	}

	private void setDefaultValuesForList(RAMLMetaParameter metaP) {
		RAMLSimpleType simple = (RAMLSimpleType)metaP.getValueType();
		RAMLDefaultValue<Object> defaultValue = (RAMLDefaultValue<Object>)simple.getDefaultValue();
		// Must have a default value to be able to use it
		if (defaultValue != null && defaultValue.getValue() != null)
		{
			String defVal = null;
			
			// Take the value as string for decimal types so we avoid rounding errors.
			if (simple instanceof RAMLDecimal)
			{
				RAMLDecimal decimal = (RAMLDecimal) simple;
				
				// With zero digits, the Double default is truncated to an int, so a default of 5.0
				// is written as "5" rather than "5.0". Otherwise the Double's own string form is
				// used.
				if (decimal.getDigits() == 0)
				{
					defVal = String.valueOf(((Double) decimal.getDefaultValue().getValue()).intValue());
				}
				else
				{
					defVal = String.valueOf(decimal.getDefaultValue().getValue());
				}
			}
			else if (simple instanceof RAMLEnum)
			{
				// For enum param, "saveEnumsAsTexts" should be checked
				//        If it is checked then set string value to ramlparam, 
				//	      otherwise set default value of index to ramlparam
				if(isEnumsSavedAsText())
				{
					// Take correct enum text as default value
					// Enum default value is using integer as internal presentation for its true default value
					RAMLEnum enumVal = (RAMLEnum) simple;
					// The enum default is held as an index. For example, index 1 becomes the enum
					// text at index 1 when enums are saved as text, and is written as "1"
					// otherwise.
					defVal = enumVal.getText((Integer)enumVal.getDefaultValue().getValue());
				}
				else
				{
					defVal = defaultValue.getValue().toString();
				}
			}
			else
			{
				defVal = defaultValue.getValue().toString();
			}
			setValue(metaP, defVal);
		}
	}
	
	/**
	 * Special copy constructor for copying a list param bean.
	 */
	public ListParamBean(ListParamBean source, RAMLNode parent)
	{
		this(source, parent, false);
	}

	/**
	 * Creates a copy of the given bean under the given parent list.
	 * @param source bean to copy
	 * @param parent parent list bean
	 * @param copyBeanOnlyWithoutParams true to skip copying the parameters
	 */
	public ListParamBean(ListParamBean source, RAMLNode parent, boolean copyBeanOnlyWithoutParams) {
		super(((ListBean)parent).generateEntryName(), parent);
		// The copy takes the source's current value but gets a new name from generateEntryName, so
		// the clone never reuses the source entry's name.
		myParameter = new RAMLParameter(source.getParameterValue(source.getMetaData().getName()));
		myParameter.setRAMLManagedObject(getManagedObject());
		myMetaData = source.getMetaData();
		myParameter.setName(myMetaData.getName());
		myParameter.setParent(((ListBean)parent).getListObject());
		if (!copyBeanOnlyWithoutParams)
		{
			// Since getParameter ignores the name, this loop handles only the single meta
			// parameter and writes the source value once more through setParameterValue.
			copyAllParamsFrom(source);
		}
	}
	
	private void copyAllParamsFrom(ListParamBean source) {
		for (RAMLMetaParameter mp : source.getMetaParameters()) {
			RAMLParameter sourceP = source.getParameter(mp.getName());
			if (sourceP != null) {
				setParameterValue(sourceP.getName(), sourceP.getValue());
			}
		}
	}
	
	public RAMLMetaParameter getMetaData() {
		return myMetaData;
	}


	public List<RAMLMetaParameter> getMetaParameters() {
		List<RAMLMetaParameter> tmp = new ArrayList<RAMLMetaParameter>();
		tmp.add(myMetaData);
		return tmp;
	}

	
	public RAMLParameter getParameter(String pName) {
		return getObject();
	}

	public RAMLParameter getObject() {
		return myParameter;
	}

	public void copyRelatedParams(AbstractListEntryBean source)
	{
		try
		{
			RAMLSimpleType sourceMeta = (RAMLSimpleType)source.getMetaDataForParameter(myMetaData.getName()).getValueType();
			RAMLSimpleType targetMeta = (RAMLSimpleType)myMetaData.getValueType();
			
			// Both are of same type -> good
			if (sourceMeta.getBaseType().equals(targetMeta.getBaseType()))
			{
				// The source is cast to ListParamBean. Any other entry type throws, and the
				// exception is caught and logged, leaving this value unchanged.
				setValue(myMetaData, ((ListParamBean)source).getObject().getValue());
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(ListParamBean.class).error("[RAML] failed to copy related list param", e);
		}
	}
	
	public void copyCopiableParamsFrom(AbstractListEntryBean source)
    {
        try
        {
            RAMLParameter p = source.getParameter(myMetaData.getName());

            // When the source has no value for an unmodifiable, non-mandatory, visible simple
            // parameter, the parameter is given its own value rather than left empty.
            if (isEmptyUnmodiableParam(p))
            {
                setValueForUnmodifiableParam(myMetaData);
            }
            else if (isCopiableParam(p) && !isOptionalUnmodifiableParam(myMetaData))
            {
                RAMLSimpleType sourceMeta = (RAMLSimpleType) source.getMetaDataForParameter(myMetaData.getName()).getValueType();
                RAMLSimpleType targetMeta = (RAMLSimpleType) myMetaData.getValueType();

                // Both are of same type -> good
                if (sourceMeta.getBaseType().equals(targetMeta.getBaseType()))
                {
                    setValue(myMetaData, ((ListParamBean) source).getObject().getValue());
                }
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(ListParamBean.class).error("[RAML] failed to copy related list param", e);
        }
    }

    private boolean isOptionalUnmodifiableParam(RAMLMetaParameter mp) {
		return mp.isOptional() && mp.isUnModifiable();
	}

    private boolean isCopiableParam(RAMLParameter p)
    {
        // Copying requires a source value. The parameter must also not be optional, system-set,
        // deleted, hidden, locked, unchangeable or an instance parameter.
        return !myMetaData.isOptional() && !myMetaData.isSetByTheSystem() && p != null && !myMetaData.isDeleted() && !myMetaData.isHidden()
                && !myMetaData.isLocked() && !myMetaData.isUnChangeable() && !myMetaData.isInstanceParameter();
    }

    private boolean isEmptyUnmodiableParam(RAMLParameter p)
    {
        return p == null && myMetaData.isUnModifiable() && !myMetaData.isMandatory() && !myMetaData.isSetByTheSystem() && !myMetaData.isUnChangeable()
                && !myMetaData.isInstanceParameter() && !myMetaData.isDeleted() && !myMetaData.isHidden()&& myMetaData.isSimpleType();
    }

	public RAMLMetaParameter getMetaDataForParameter(String name) {
		return myMetaData;
	}

	protected void insertParameter(RAMLParameter parameter) {
		myParameter = parameter;
	}

	public RAMLNode copyInto(RAMLNode parent)
	{
		return copyInto(parent, false);
	}
	
	public RAMLNode copyInto(RAMLNode parent, boolean copyBeanOnlyWithoutParams)
	{
		// Unchangeable entries are not copied, and the caller gets null. Otherwise the clone is
		// attached to the parent first and then always marked modifiable.
		if (getMetaData() != null && getMetaData().isUnChangeable())
		{
			return null;
		}
		ListParamBean copy = new ListParamBean(this, parent, copyBeanOnlyWithoutParams);
		parent.addChildNode(copy);
		copy.setModifiable(true);
		return copy;
	}

	/**
	 * List parameter entries hold no child nodes, so any child passed in is discarded.
	 */
	@Override
	public void addChildNode(RAMLNode child) {
	}
	
	public void copyPara(RAMLNode node) {
	}
}
