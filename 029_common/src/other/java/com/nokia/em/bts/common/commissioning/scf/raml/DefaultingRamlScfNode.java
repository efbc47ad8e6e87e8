package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.RamlValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

/**
 * This RamlScfNode will fill in the missing default values.
 */
public class DefaultingRamlScfNode extends RamlScfNode {
	/**
	 * Instantiates a new defaulting raml scf node.
	 * 
	 * @param anId
	 *            the an id
	 * @param aStore
	 *            the a store
	 * @param aMetadata
	 *            the a metadata
	 * @param aContainer
	 *            the a container
	 */
	public DefaultingRamlScfNode(String anId, PropertyStore aStore, Metadata aMetadata, EditNode aContainer) {
		super(anId, aStore, aMetadata, aContainer);
	}

	/**
	 * Instantiates a new defaulting raml scf node.
	 * 
	 * @param aNode
	 *            the a node
	 * @param aContainer
	 *            the a container
	 */
	public DefaultingRamlScfNode(RamlScfNode aNode, EditNode aContainer) {
		super(aNode, aContainer);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode#duplicate(com.nokia.em.poseidon.gui.raml.edit.EditNode)
	 */
	@Override
	public EditNode duplicate(EditNode aNode) {
		if (getMetadata() != null && getMetadata().isFixed())
			return null;

		DefaultingRamlScfNode scfNode = new DefaultingRamlScfNode(this, aNode);
		aNode.onAttach(scfNode);
		return scfNode;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode#fillMissingDefaults()
	 */
	@Override
	protected void fillMissingDefaults() {
		if (!isEditable())
			return;
		for (Metadata metadata : getChildren()) {
			Property property = getEntry(metadata.getName());
			if (metadata.isObsolete())
				continue;
			if ((metadata.isInteractive() || !metadata.isInteractive() && !hasValue(property)) && !metadata.isValid(new RamlValidator(""), property)
					&& !metadata.isHidden() && metadata.isDefaultable() && metadata.isSelectable() && metadata.getMaxOccurs() == 1
					&& !metadata.isFixed())
				setDefaultValue(metadata);
		}
	}

	/**
	 * Sets the default value.
	 * 
	 * @param aMetadata
	 *            the a metadata
	 */
	private void setDefaultValue(Metadata aMetadata) {
		TypedValue typedValue;
		DefaultValue defaultValue;
		typedValue = ((TypedValue) aMetadata.getValueType());
		defaultValue = (DefaultValue) typedValue.getDefault();

		String stringValue = null;

		if (defaultValue != null && defaultValue.getValue() != null) {
			if (typedValue instanceof NumberValue) {
				NumberValue numberValue = (NumberValue) typedValue;
				if (numberValue.getPrecision() == 0) {
					Double number = (Double) numberValue.getDefaultEntry().getValue();
					stringValue = String.valueOf(number.intValue());
				}
				else
					stringValue = String.valueOf(numberValue.getDefaultEntry().getValue());
			}
			else
				stringValue = defaultValue.getValue().toString();

			setMetadataValue(aMetadata, stringValue);

			return;
		}

		setMetadataValue(aMetadata, "");
	}
}
