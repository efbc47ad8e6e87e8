/*
 * Represents one entry of a list of plain values. The entry owns a single RAMLParameter and one
 * metadata element, so each name-based lookup returns that same parameter or metadata, whatever
 * name is passed. Both constructors attach the parameter to the managed object, name it after the
 * metadata and set the owning list's object as its parent. Filling defaults, copying related
 * values and copyInto all work against that one metadata element.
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

	/**
	 * The entry's only value: getParameter and getObject return it, and insertParameter replaces
	 * it.
	 */
	private RAMLParameter myParameter;
	private RAMLMetaParameter myMetaData;
	
	public ListParamBean(String name,RAMLParameter param,RAMLMetaParameter metaData,ListBean parent) {
		super(name,parent);	
		// With no parameter given, an empty one is made; it takes its name from the metadata just
		// below.
		myParameter = param == null ? new RAMLParameter(null,null) : param; 
		
		myParameter.setRAMLManagedObject(getManagedObject());
		myParameter.setName(metaData.getName());
		// The parameter's parent is the list object held by the owning ListBean, not the bean
		// itself.
		myParameter.setParent(parent.getListObject());
		myMetaData = metaData;
	}

    @Override
    protected void setDefaultValues() {
        // getMetaParameters holds only this entry's metadata, so the loop runs once.
        for (RAMLMetaParameter metaP : getMetaParameters()) {
            boolean preCondition = !metaP.isDeleted() && !metaP.isHidden() && metaP.isSimpleType();
            boolean isDefaultValueNeeded = false;
            // When this runtime property is set, optional fields also receive defaults.
            Object property = PoseidonRuntime.getRuntime().getRuntimeProperty("defaultValueNeededInParameterCreation");
            if (null != property) {
                isDefaultValueNeeded = (Boolean) property;
            }
            RAMLParameter p = getParameter(metaP.getName());
            // Defaulting is skipped when the field is optional and the property is off, already
            // holds a valid value, or is deleted, hidden or not simple; e.g. a mandatory visible
            // field with no value falls through and gets its default.
            if ((!metaP.isMandatory() && !isDefaultValueNeeded) || (p != null && metaP.validate(p)) || !preCondition) {
                // In the skipped case, an optional, visible, simple field whose non-empty value
                // fails validation is cleared to an empty string.
                if (metaP.isOptional() && p != null && !p.getValue().isEmpty() && !metaP.validate(p) && preCondition) {
                    setValue(metaP, "");
                }
                continue;
            }
            setDefaultValuesForList(metaP);
        }
    }

    private void setDefaultValuesForList(RAMLMetaParameter metaP) {
        RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
        RAMLDefaultValue<Object> defaultValue = (RAMLDefaultValue<Object>) simple.getDefaultValue();
        // Without a default in the metadata the field is left as it is.
        if (defaultValue == null || defaultValue.getValue() == null) {
            return;
        }
        String defVal;
        if (simple instanceof RAMLDecimal) {
            RAMLDecimal decimal = (RAMLDecimal) simple;
            // With zero digits the default is written as a whole number, so 5.0 is stored as 5.
            if (decimal.getDigits() == 0) {
                defVal = String.valueOf(decimal.getDefaultValue().getValue().intValue());
            } else {
                defVal = String.valueOf((Object) decimal.getDefaultValue().getValue());
            }
        } else if (simple instanceof RAMLEnum) {
            // Enums saved as text store the default's display text; otherwise the default value's
            // own string form is stored.
            if (isEnumsSavedAsText()) {
                RAMLEnum enumVal = (RAMLEnum) simple;
                defVal = enumVal.getText(enumVal.getDefaultValue().getValue());
            } else {
                defVal = defaultValue.getValue().toString();
            }
        } else {
            defVal = (defaultValue.getValue()).toString();
        }
        setValue(metaP, defVal);
    }

    public ListParamBean(ListParamBean source,RAMLNode parent) {
		// The parent must be a ListBean; it supplies the entry name and the list object the new
		// parameter hangs under.
		super(((ListBean)parent).generateEntryName(),parent);	
		myParameter = new RAMLParameter(source.getMetaData().getName());
		
		myParameter.setRAMLManagedObject(getManagedObject());
		
		myMetaData = source.getMetaData();
		myParameter.setName(myMetaData.getName());
		
		myParameter.setParent(((ListBean)parent).getListObject());
		
		// Because lookups ignore the name, this copies the source's single value.
		for (RAMLMetaParameter mp : source.getMetaParameters()) {
			RAMLParameter sourceP = source.getParameter(mp.getName());
			if (sourceP!=null) {
				setParameterValue(sourceP.getName(),sourceP.getValue());				
			}
		}
	}
	
	/**
	 * Returns the MetaData.
	 * @return Returns the MetaData.
	 */
	public RAMLMetaParameter getMetaData() {
		return myMetaData;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RAMLMetaParameter> getMetaParameters() {
		List<RAMLMetaParameter> tmp = new ArrayList<RAMLMetaParameter>();
		tmp.add(myMetaData);
		return tmp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RAMLParameter getParameter(String pName) {
		return getObject();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public RAMLParameter getObject() {
		return myParameter;
	}

	@Override
	public void copyRelatedParams(AbstractListEntryBean source) {
		try{
			
		// The source metadata is looked up by this entry's name; the source must be a
		// ListParamBean for its value to be read below, otherwise the cast fails and is logged.
		RAMLSimpleType sourceMeta = (RAMLSimpleType)source.getMetaDataForParameter(myMetaData.getName()).getValueType();
		RAMLSimpleType targetMeta = (RAMLSimpleType)myMetaData.getValueType();
		// values of differing base types are skipped
		if (sourceMeta.getBaseType().equals(targetMeta.getBaseType())) {
			setValue(myMetaData,((ListParamBean)source).getObject().getValue());					
		}
		
		} catch (Exception e) {
			Logger.getLogger(ListParamBean.class).error("[RAML] failed to copy related list param",e);
		}

	}

	@Override
	public RAMLMetaParameter getMetaDataForParameter(String name) {
		// The name is ignored because an entry has only one field.
		return myMetaData;
	}
	
	@Override
	protected void insertParameter(RAMLParameter parameter) {
		myParameter = parameter;
	}	

	@Override
	public RAMLNode copyInto(RAMLNode parent) {
	    if (getMetaData()!=null && getMetaData().isUnChangeable()) {
	        // Unchangeable data should never permit editing
	        return null;
	    }
		// The copy is attached to the parent first and, unlike a ListItemBean copy, is always made
		// modifiable.
		ListParamBean copy = new ListParamBean(this,parent);
		parent.addChildNode(copy);
		copy.setModifiable(true);

		return copy;
	}

	public void copyPara(RAMLNode node) {
	}

	@Override
	public void addChildNode(RAMLNode child) {
	}
}
