/*
 * Accepts only entries that are visible, valid and simple-valued and that have an order of exactly
 * 1.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

public class EditableFilter {

	public static boolean accepts(RamlMetadataEntry entry){
		return !entry.isHidden() 
				&& entry.isValid() 
				&& entry.isSimpleValue() 
				&& entry.getOrder() == 1;
	}
}
