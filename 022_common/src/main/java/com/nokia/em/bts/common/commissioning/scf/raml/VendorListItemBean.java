/*
 * Gives a vendor list entry its copy and default rules: entries whose metadata is unchangeable are
 * not copied, and missing or invalid vendor values are filled from the metadata defaults. Default
 * filling runs only when the auto default setting is enabled, which VendorListBean sets before
 * calling it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class VendorListItemBean extends ListItemBean {
	public VendorListItemBean(String name, RAMLItem item, RAMLMetaParameter metaData, RAMLNode parent) {
		super(name, item, metaData, parent);
	}

	public VendorListItemBean(ListItemBean source, RAMLNode parent) {
		super(source, parent);
	}
	/**
	 * Returns null and attaches nothing when the metadata is unchangeable; otherwise the copy is
	 * added to the parent and returned.
	 */
	public RAMLNode copyInto(RAMLNode parent) {
		if (getMetaData() != null && getMetaData().isUnChangeable()) {
			return null;
		}

		ListItemBean copy = new VendorListItemBean(this, parent);
		parent.addChildNode(copy);
		return copy;
	}
	
	protected void setDefaultValues() {		
		if (!isAutoDefaultValueSettingSupported()) {
			return;
		}
		RAMLParameter p;
		for (RAMLMetaParameter metaP : getMetaParameters()) {
			p = getParameter(metaP.getName());
			// Instance parameters are never filled; optional ones only when already present.
			if(!metaP.isInstanceParameter() && (metaP.isMandatory() || !isParameterMissing(p))){
				if(!metaP.validate(new RAMLValidationContext(""), p) && !metaP.isDeleted()) {
					// Only invalid, non-deleted, vendor-specific, single-valued, changeable simple
					// parameters get a default.
					if(metaP.isVendorSpecific() && metaP.isSimpleType() && metaP.getMaxOccurs() ==1 && !metaP.isUnChangeable()) {
						setDefaultValuesForList(metaP);
					}
				}
			}		
		}
	}

	/**
	 * Writes the type's default as text, or an empty string when there is no default value.
	 */
	private void setDefaultValuesForList(RAMLMetaParameter metaP) {
		RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
		RAMLDefaultValue<Object> defaultValue = (RAMLDefaultValue) simple.getDefaultValue();
		if(defaultValue!=null && defaultValue.getValue()!= null) {
			String defVal;

			if (simple instanceof RAMLDecimal) {
				RAMLDecimal decimal = (RAMLDecimal) simple;
				// With zero digits the default is cut to an integer, so a default of 7.0 becomes
				// "7"; other decimals keep their plain text.
				if(decimal.getDigits()== 0) {
					defVal = String.valueOf(decimal.getDefaultValue().getValue().intValue());
				}else
					defVal = String.valueOf((Object) decimal.getDefaultValue().getValue());
			}
				else
					defVal = defaultValue.getValue().toString();

			setValue(metaP, defVal);
		}else {
			setValue(metaP, "");
		}
	}
}
