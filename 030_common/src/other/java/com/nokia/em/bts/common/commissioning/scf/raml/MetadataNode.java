/*
 * Leaf editing node that stores attribute values for one metadata definition in a RamlEntry. The
 * metadata is either a reference type whose children are the editable attributes, or a single
 * attribute standing alone. A node is built from an existing entry, with defaults applied unless
 * an import is running, or copied from another node for a new tree item by cloneFor. The copy is
 * then attached to that item. resolveLinks and applyFrom fill link attributes with values read
 * from other nodes. The multi-value methods translate between a stored value and its position in
 * the allowed value list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeLink;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MultiValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValue;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;

/**
 * Adapter class that allows to edit <b>SCF configuration model</b> data structures figured out by
 * RAML meta data. It responsible for reading and storing attribute values.
 * 
 */
public class MetadataNode extends EditableNode {

	/**
	 * Either a reference type whose children list the attributes, or a single attribute
	 * definition.
	 */
	private RamlMetadata2 metadata;

	/**
	 * Never null after the first constructor, which replaces a null entry with an empty one.
	 */
	private RamlEntry valueMap;


	public MetadataNode(String name, RamlEntry map, RamlMetadata2 metadata, EditableItem editor) {
		super(name, editor);
		this.valueMap = (map == null) ? new RamlEntry() : map;
		this.metadata = metadata;

		// Defaults are applied only here at construction, and not while an import is in progress.
		if (isDefaultingEnabled() && !ConfigUtils.isImporting())
			applyDefaults();
	}

	/**
	 * Builds a fresh entry but shares the original's root metadata, and takes its name from the
	 * new tree item, which must be a ChildNode. Only visible attributes with maxOccurs 1 that hold
	 * a value are copied, so multi-occurrence attributes are left out, and no defaults are
	 * applied.
	 */
	public MetadataNode(MetadataNode original, EditableItem editor) {
		super(((ChildNode)editor).getNodeName(), editor);
		int loopFlag = NodeBase.loopFlag;
		this.valueMap = new RamlEntry();
		this.metadata = original.getRootMetadata();

		for (RamlMetadata2 ch : original.getMetadata()) {
			if (ch.isVisible() && (ch.getMaxOccurs() == 1)) {
				RamlAttribute v = original.getValueItem(ch.getName());
				if (v != null) {
					// key attributes get a fixed value instead of the copied one
					if( ch.isKeyAttribute() )
					{
						putValue( v.getName(), "") ;
						if (loopFlag != 0)
						{
							putValue( v.getName(), v.getValue()) ;
						}
					}
					else
					{
						putValue( v.getName(), v.getValue()) ;
					}
					
				}
			}
			if (loopFlag != 0) break;
		}
	}
	
	// returns Name used in presentation.
	@Override
	public String getDisplayName() {
		String displayName = getName().substring(getName().lastIndexOf("") + 1);
		return displayName;
	}

	/**
	 * Only link attributes that are neither derived nor constant are resolved, one by one through
	 * resolveLink.
	 */
	public void resolveLinks() {
		int loopFlag = NodeBase.loopFlag;
		for (RamlMetadata2 cur : getMetadata()) {
			if (cur.isLink() && !cur.isDerived() && !cur.isConstant()) {
				resolveLink(cur);
			}
			if (loopFlag != 0) break;
		}
	}

	/**
	 * Walks from this node's ChildNode to its RamlNode, asks the tree for the node of the link's
	 * target class with the same display name, and takes that node's child at this unit's hardware
	 * index. It then finds the entity there with this node's display name and copies its target
	 * attribute value. A missing node, child or entity stops silently, while any exception, such
	 * as a missing target attribute, is only logged.
	 */
	private void resolveLink(RamlMetadata2 metadata) {
		try
		{
			AttributeLink ref = metadata.getLink();
			ChildNode child = (ChildNode)getEditor();
			RamlNode parent = (RamlNode)child.getEditor();
			RamlNode target = parent.getTree().findNode(ref.getTargetClass(), parent.getDisplayName());

			if (target == null) return;
			ChildNode targetChild = target.getChildByIndex(child.getHardwareUnit().getIndex());
			if (targetChild == null) return;
			MetadataNode targetEntity = (MetadataNode)targetChild.getNodeByName( getDisplayName() );
			if (targetEntity == null) return;
			RamlAttribute attr = targetEntity.getValueItem(ref.getTargetAttribute());
			putValue(metadata.getName(), attr.getValue());

		} 
		catch (Exception ex)  
		{
			Logger logger = Logger.getLogger(MetadataNode.class);
			logger.error("" + metadata.getName(), ex);
		}
	}

	@Override
	public List<RamlMetadata2> getMetadata() {
		// A reference type returns its own child list; otherwise a new one-element list holding
		// the root metadata is built.
		if (metadata.getValueType() instanceof ReferenceValue) return ((ReferenceValue)metadata.getValueType()).getChildren();
		List<RamlMetadata2> result = new ArrayList<RamlMetadata2>(); 
		result.add(getRootMetadata());
		return result;
	}

	public RamlMetadata2 getRootMetadata() {
		return metadata;
	}

	@Override
	public RamlAttribute getValueItem(String key) {
		return valueMap.getAttribute(key);
	}
	
	protected void setValueMap(RamlEntry map) {
		this.valueMap = map;
	}

	@Override
	public void addChild(EditableItem editor) {
	}

	public void onDetached(EditableItem editor) {
	}

	/**
	 * When the auto-fill property is off or absent, the clone is marked dirty. The clone is also
	 * added to the given tree item here, so callers must not add it again.
	 */
	@Override
	public EditableItem cloneFor(EditableItem editor) {
		MetadataNode clone =  new MetadataNode(this, editor);

		if (!isAutoFillEnabled())
		{
			clone.setDirty(true);
		}

		clone.setExpanded(expanded);
		editor.addChild(clone);
		return clone;
	}
	
	/**
	 * For each link attribute, the value of the linked attribute is read from model and assigned
	 * only when both sides' list types share a type id. This expects reference metadata here and
	 * list types on both sides. One try block wraps the whole loop, so the first failure is logged
	 * and the remaining attributes are skipped.
	 */
	@Override
	public void applyFrom(EditableNode model) 
	{
		int loopFlag = NodeBase.loopFlag;
		try
		{
			for (RamlMetadata2 cur : getMetadata()) 
			{
				if (cur.isLink())
				{
					AttributeLink ref = cur.getLink();
					String key = model.getStringValue(ref.getTargetAttribute()); // returns value of attribute referred by link
					if (key != null) 
					{
						// copy the value only when both attributes share the same type id
						ReferenceValue thisReference = (ReferenceValue)metadata.getValueType();
						ListValue dstList = ((ListValue)model.getMetadataByName(ref.getTargetAttribute()).getValueType());
						ListValue srcList = ((ListValue)thisReference.getChild(cur.getName()).getValueType());
						
						try 
						{
							if (dstList.getTypeId().equals(srcList.getTypeId())) 
							{
								assignValue(cur, key);
							}
						}
						catch (Exception ex) 
						{
							throw ex;
						}
					}
				}
				if (loopFlag != 0) break;
			}
		} 
		catch(Exception ex)  
		{

			Logger logger = Logger.getLogger(MetadataNode.class);
			logger.error("",ex);
		}
	}
	
	@Override
	public Object getModel() {
		return getValueMap();
	}

	/**
	 * Returns the position of the current value within the multi-value list rather than a count,
	 * and -1 when no such attribute is defined.
	 */
	@Override
	public int getCount(String name) {
		RamlMetadata2 attDef = getMetadataByName(name);
		if (attDef != null) {
			MultiValue multiValue = (MultiValue)attDef.getValueType();
			return multiValue.indexOf(getStringValue(name));
		}
		return -1;
	}


	@Override
	public String getValueAt(String name, int index) {
		RamlMetadata2 attDef = getMetadataByName(name);
		if (attDef != null) {
			MultiValue multiValue = (MultiValue)attDef.getValueType();
			return multiValue.getValueAt(index);
		}
		return null;
	}


	/**
	 * The value is looked up by position in the attribute's multi-value list; a missing attribute
	 * is created and added with that value.
	 */
	@Override
	public void setValue(String name, int index) {
		RamlAttribute attr = getValueItem(name);

		if (attr == null) {
			attr = new RamlAttribute(name, getValueAt(name, index));
			addValueItem(attr);
			if (NodeBase.loopFlag == 0) return;
		}

		attr.setValue(getValueAt(name, index));
	}


	public RamlEntry getValueMap() {
		return valueMap;
	}


	/**
	 * Assumes reference metadata; a single-attribute node fails here with ClassCastException.
	 */
	@Override
	public RamlMetadata2 getMetadataByName(String name) {
		return ((ReferenceValue)metadata.getValueType()).getChild(name);
	}

	@Override
	protected void addValueItem(RamlAttribute attr) {
		valueMap.addAttribute(attr);
	}

	/**
	 * The runtime property must be a Boolean when present; when it is absent, auto-fill counts as
	 * off.
	 */
	private boolean isAutoFillEnabled() {
		Object data = PoseidonRuntime.getInstance().getProperty("");
		if (data != null) return ((Boolean)data).booleanValue();
		return false;
	}
}
