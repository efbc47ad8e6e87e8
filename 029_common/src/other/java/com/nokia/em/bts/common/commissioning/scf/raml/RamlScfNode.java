package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IndexedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMap;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RamlScfNode extends RamlAttribute {

	private PropertyStore store;
	private Metadata metadata;

	private static final String[] strings = { "", "", "", "" };

	static {
		// Decode the string table.
		for (int index = 0; index < strings.length; index++) {
			String string = strings[index];
			char[] characters = string.toCharArray();
			for (int i = 0; i < characters.length; i++)
				characters[i] ^= ((i % 5) == 0 ? '@' : ((i % 5) == 1 ? '%' : ((i % 5) == 2 ? '*' : ((i % 5) == 3 ? '\u001C' : 'T'))));
			strings[index] = new String(characters).intern();
		}
	}

	/**
	 * Instantiates a new raml scf node.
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
	public RamlScfNode(String anId, PropertyStore aStore, Metadata aMetadata, EditNode aContainer) {
		super(anId, aContainer);

		if (aStore == null)
			aStore = new PropertyStore();
		store = aStore;
		metadata = aMetadata;

		if (isEditable() && !RamlSupport.isSuppressingDefaults())
			fillMissingDefaults();
	}

	/**
	 * Copy constructor. Creates a copy of the given Node into the given container, copying its selected properties.
	 * 
	 * @param aNode
	 *            the a node
	 * @param aContainer
	 *            the a container
	 */
	public RamlScfNode(RamlScfNode aNode, EditNode aContainer) {
		this(aNode, aContainer, false);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param aNode
	 *            - RamlScfNode
	 * @param aContainer
	 *            - EditNode
	 * @param aShouldCopyData
	 *            - when true, the attribute properties are not copied.
	 */
	public RamlScfNode(RamlScfNode aNode, EditNode aContainer, boolean aShouldCopyData) {
		super(((RamlItem) aContainer).getAttributeId(), aContainer);

		store = new PropertyStore();
		metadata = aNode.getMetadata();
		if (!aShouldCopyData)
			copyFromSource(aNode);
	}

	/**
	 * Used to implement copy constructors. This method examine the provided SCF node and it's metadata and put any properties that exists in the
	 * source into the store of this node.
	 * 
	 * @param aSCFNode
	 *            SCFNode source object to copy from.
	 */
	private void copyFromSource(RamlScfNode aSCFNode) {
		Property property;
		for (Metadata metadata : aSCFNode.getChildren()) {
			if (metadata.isSelectable() && metadata.getMaxOccurs() == 1) {
				property = aSCFNode.getEntry(metadata.getName());
				if (property != null)
					putValue(property.getName(), property.getValue());
			}
		}
	}

	/**
	 * {@inheritDoc} In case of SCF node, the name is the last part of the id.
	 */
	@Override
	public String getName() {
		return getId().substring(getId().lastIndexOf("") + 1);
	}

	/**
	 * Loads the referenced values from the matching attributes of the parent RAML objects.
	 */
	public void loadDefaults() {
		for (Metadata metadata : getChildren()) {
			if (!metadata.hasReference() || metadata.isHidden() || metadata.isReadOnly())
				continue;
			syncFromParent(metadata);
		}
	}

	/**
	 * Synchronize from RAML parent.
	 * 
	 * @param aMetadata
	 *            the a metadata
	 */
	private void syncFromParent(Metadata aMetadata) {
		RamlScfNode sourceAttribute;
		RamlNode node;
		RamlItem item;
		try {
			MetadataReference reference = aMetadata.getReference();
			item = ((RamlItem) getContainer());
			node = ((RamlNode) item.getParentNode());
			node = node.getModel().findNode(reference.getObjectClass(), node.getDistName());
			if (node == null)
				return;
			item = node.findItemByName(item.getDefinition().getName());
			if (item == null)
				return;
			sourceAttribute = (RamlScfNode) item.findAttribute(getName());
			if (sourceAttribute == null)
				return;
			Property property = sourceAttribute.getEntry(reference.getParameterName());
			putValue(aMetadata.getName(), property.getValue());

		}
		catch (Exception e) {
			Logger.getLogger(RamlScfNode.class).error(strings[0] + aMetadata.getName(), e);
		}
	}

	/**
	 * Sets the store of the node.
	 * 
	 * @param aStore
	 *            the a store
	 */
	protected void setStore(PropertyStore aStore) {
		store = aStore;
	}

	/**
	 * Returns the children metadata if the value type is a map, otherwise a list holding only this attribute's metadata.
	 * 
	 * @return the children
	 */
	@Override
	public List<Metadata> getChildren() {
		if (metadata.getValueType() instanceof ValueMap)
			return ((ValueMap) metadata.getValueType()).getEntries();
		else {
			List<Metadata> iList = new ArrayList<Metadata>();
			iList.add(getMetadata());
			return iList;
		}
	}

	/**
	 * Gets the metadata.
	 * 
	 * @return the metadata
	 */
	public Metadata getMetadata() {
		return metadata;
	}

	/**
	 * Returns a Property from the internal store.
	 * 
	 * @param aName
	 *            the a name
	 * @return the entry
	 */
	@Override
	public Property getEntry(String aName) {
		return store.get(aName);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#getIntValue(java.lang.String)
	 */
	@Override
	public int getIntValue(String aKey) {
		Metadata metadata = findMetadata(aKey);
		if (metadata != null) {
			String value = getPropertyValue(aKey);
			return ((IndexedValue) metadata.getValueType()).indexOf(value);
		}
		return -1;
	}

	/**
	 * {@inheritDoc} Copies the referenced values of the source whose types match the types of this node.
	 */
	@Override
	public void applyFrom(RamlAttribute aAttribute) {
		String stringValue;

		try {
			for (Metadata metadata : getChildren()) {
				if (!metadata.hasReference())
					continue;
				MetadataReference reference = metadata.getReference();
				stringValue = aAttribute.getPropertyValue(reference.getParameterName());

				if (stringValue != null) {
					ValueMap defaultValueMap = (ValueMap) this.metadata.getValueType();
					Metadata sourceMetadata = aAttribute.findMetadata(reference.getParameterName());
					TypedValue sourceTypedValue = ((TypedValue) sourceMetadata.getValueType());
					TypedValue valueEntry = ((TypedValue) defaultValueMap.getMetadata(metadata.getName()).getValueType());
					try {
						if (sourceTypedValue.getType().equals(valueEntry.getType()))
							setMetadataValue(metadata, stringValue);
					}
					catch (Exception exception) {
						throw exception;
					}
				}
			}
		}
		catch (Exception e) {
			Logger.getLogger(RamlScfNode.class).error(strings[3], e);
		}
	}

	/**
	 * Merges the properties of the given attribute into this node.
	 * 
	 * @param aAttribute
	 *            the source attribute
	 */
	public void mergeFrom(RamlAttribute aAttribute) {
		try {
			for (Metadata metadata : getChildren()) {
				Property property = aAttribute.getEntry(metadata.getName());

				try {
					if (isPendingDefault(metadata, property)) {
						addDefault(metadata);
						continue;
					}
				}
				catch (Exception exception) {
					throw exception;
				}

				try {
					if (!isCopyable(metadata, property))
						continue;
				}
				catch (Exception exception) {
					throw exception;
				}

				try {
					if (isActive(metadata))
						continue;
				}
				catch (Exception exception) {
					throw exception;
				}

				ValueMap defaultValueMap = (ValueMap) this.metadata.getValueType();
				Metadata sourceMetadata = aAttribute.findMetadata(metadata.getName());
				TypedValue sourceTypedValue = ((TypedValue) sourceMetadata.getValueType());
				TypedValue valueEntry = ((TypedValue) defaultValueMap.getMetadata(metadata.getName()).getValueType());
				try {
					if (sourceTypedValue.getType().equals(valueEntry.getType()))
						putValue(metadata.getName(), property.getValue());
				}
				catch (Exception exception) {
					throw exception;
				}
			}
		}
		catch (Exception e) {
			Logger.getLogger(RamlScfNode.class).error(strings[1], e);
		}
	}

	/**
	 * Checks if is active.
	 * 
	 * @param aMetadata
	 *            the a metadata
	 * @return true, if is active
	 */
	private boolean isActive(Metadata aMetadata) {
		return aMetadata.isCalculated() && aMetadata.isMandatory();
	}

	/**
	 * Checks if is copyable.
	 * 
	 * @param aMetadata
	 *            the a metadata
	 * @param aProperty
	 *            the a property
	 * @return true, if is copyable
	 */
	private boolean isCopyable(Metadata aMetadata, Property aProperty) {
		return !aMetadata.isInternal() && aProperty != null && !aMetadata.isHidden() && !aMetadata.isReadOnly() && aMetadata.isSelectable()
				&& aMetadata.getMaxOccurs() == 1 && !aMetadata.isDerived() && !aMetadata.isFixed() && !aMetadata.isObsolete();
	}

	/**
	 * Determines if a default value should be added for the given metadata when the source has no property for it.
	 * 
	 * @param aMetadata
	 *            the a metadata
	 * @param aProperty
	 *            the a property
	 * @return true if should be added.
	 */
	private boolean isPendingDefault(Metadata aMetadata, Property aProperty) {
		return (aProperty == null && aMetadata.isMandatory() && !aMetadata.isInteractive() && !aMetadata.isInternal() && !aMetadata.isFixed()
				&& !aMetadata.isObsolete() && !aMetadata.isHidden() && !aMetadata.isReadOnly() && aMetadata.isSelectable()
				&& aMetadata.getMaxOccurs() == 1);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#getStringValue(java.lang.String, int)
	 */
	@Override
	public String getStringValue(String aKey, int aValue) {
		Metadata metadata = findMetadata(aKey);
		if (metadata != null)
			return ((IndexedValue) metadata.getValueType()).valueAt(aValue);
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#setValue(java.lang.String, int)
	 */
	@Override
	public void setValue(String aName, int aValue) {

		Property property = getEntry(aName);
		if (property == null) {
			property = new Property(aName, getStringValue(aName, aValue));
			addEntry(property);
		}
		else
			property.setValue(getStringValue(aName, aValue));
	}

	/**
	 * Gets the store.
	 * 
	 * @return the store
	 */
	public PropertyStore getStore() {
		return store;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#findMetadata(java.lang.String)
	 */
	@Override
	public Metadata findMetadata(String aKey) {
		return ((ValueMap) metadata.getValueType()).getMetadata(aKey);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#addEntry(com.nokia.em.poseidon.frameworks.raml.Property)
	 */
	@Override
	protected void addEntry(Property aEntry) {
		store.add(aEntry);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#duplicate(com.nokia.em.poseidon.gui.raml.edit.EditNode)
	 */
	@Override
	public EditNode duplicate(EditNode aNode) {
		return duplicateWith(aNode, false);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#duplicateWith(com.nokia.em.poseidon.gui.raml.edit.EditNode, boolean)
	 */
	@Override
	public EditNode duplicateWith(EditNode node, boolean aShouldCopy) {
		if (getMetadata() != null && getMetadata().isFixed())
			return null;

		RamlScfNode scfNode = new RamlScfNode(this, node, aShouldCopy);
		if (!isEnabled())
			scfNode.setDisabled(true);
		scfNode.setContext(context);
		node.onAttach(scfNode);
		return scfNode;

	}

	/**
	 * Checks if is enabled.
	 * 
	 * @return true, if is enabled
	 */
	private boolean isEnabled() {
		Object obj = ((Object) PoseidonRuntime.getInstance().getProperty(strings[2]));
		return obj != null ? ((Boolean) obj).booleanValue() : false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#onAttach(com.nokia.em.poseidon.gui.raml.edit.EditNode) method stub
	 */
	@Override
	public void onAttach(EditNode parent) {
	}

	/*
	 * (non-Javadoc).
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#onDetach(com.nokia.em.poseidon.gui.raml.edit.EditNode) method stub
	 */
	public void onDetach(EditNode parent) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute#getValue()
	 */
	@Override
	public Object getValue() {
		return getStore();
	}

}
