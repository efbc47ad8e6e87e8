/*
 * Wraps a RAML managed object as an editable tree node. It can attach a modifiable clone of itself
 * to a new parent. It can also collect, from its parameter metadata, the related-parameter links
 * whose class name matches a requested one.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class AdjacentCellBean extends ManagedObjectBean {
	
	public AdjacentCellBean(RAMLManagedObject managedObject, String configFileName) {
		super(managedObject, configFileName);
	}

	public AdjacentCellBean(RAMLManagedObject managedObject, ManagedObjectBean parent, String configFileName) {
		super(managedObject, parent, configFileName);
	}

	public AdjacentCellBean(AdjacentCellBean original, ManagedObjectBean parent) {
		super(original, parent);
	}

	/**
	 * The parent must be a ManagedObjectBean, or the cast throws ClassCastException. The clone is
	 * added to the parent first and then marked modifiable, and it is returned so the caller can
	 * keep editing it.
	 */
	@Override
	public RAMLNode copyInto(RAMLNode parent) {
		AdjacentCellBean clone = new AdjacentCellBean(this, (ManagedObjectBean) parent);
		parent.addChildNode(clone);
		clone.setModifiable(true);
		return clone;
	}
	
	/**
	 * Walks every meta parameter and each of its related-parameter entries, keeping those whose
	 * class name equals className exactly. Returns a new list, empty when nothing matches. A null
	 * className throws NullPointerException at the first entry compared.
	 */
	public List<RAMLRelatedParameter> getRelatedParameters(String className) {
		List<RAMLRelatedParameter> relatedParameters = new ArrayList<RAMLRelatedParameter>();
		for (Object metaObject : this.getMetaParameters()) {
			RAMLMetaParameter metaParam = (RAMLMetaParameter) metaObject;
			for (RAMLRelatedParameter relParam : (List<RAMLRelatedParameter>) (List) metaParam.getRelatedParameters().getRelatedParams()) {
				System.out.println("Related class "+relParam.getClassName()+" param: "+relParam.getParamName());
				if (className.equals(relParam.getClassName())) {
					relatedParameters.add(relParam);
				}
			}
		}
		return relatedParameters;
	}
}
