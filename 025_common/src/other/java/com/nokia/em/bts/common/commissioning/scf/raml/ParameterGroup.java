/*
 * Holds a named group of RAML parameter values, kept in a RamlItem of attributes and described by
 * one metadata entry whose values list the child parameter metadata. Values arrive through the
 * constructor, through the copy constructor used by copyForEditor, by inheritance from a linked
 * node through loadParameters, or by copyFrom from a parent node. Typed access converts between
 * stored strings and numeric value indexes. Failures while pulling linked values are caught and
 * logged rather than thrown.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataLink;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericValues;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueList;
import com.nokia.em.poseidon.gui.raml.edit.EditorItem;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ParameterGroup extends AbstractEditableNode {

	public ParameterGroup(String groupName, RamlItem params, RamlMetadata metadata, EditorItem editorItem) {
		super(groupName, editorItem);

		// A missing item becomes an empty one, so later lookups and additions never work on null.
		paramValues = params != null ? params : new RamlItem();
		metadataRef = metadata;

		// Parameter initialisation is skipped when the group has no parameters or when validation
		// is switched off globally.
		if (hasParameters() && !RamlValidator.isDisabled())
			initializeParameters();
	}

	public String getTitle() {
		return getName().substring(getName().lastIndexOf("") + 1);
	}

	public RamlMetadata getMetadata() {
		return metadataRef;
	}

	/**
	 * Names the new group after the target container's node and copies only the single-count
	 * parameters present in the source. Copy-only parameters get a fixed constant instead of the
	 * source value. The metadata reference is shared with the source.
	 */
	public ParameterGroup(ParameterGroup group, EditorItem editorItem) {
		super(((InstanceContainer) editorItem).getNodeName(), editorItem);
		paramValues = new RamlItem();
		metadataRef = group.getMetadata();

		for (RamlMetadata metadata : group.getChildMetadata()) {
			if (metadata.isParameter() && metadata.getCount() == 1) {
				RamlAttribute oldParam = group.getParameter(metadata.getKey());
				if (oldParam != null) {
					if (!metadata.isCopyOnly()) {
						putParam(oldParam.getName(), oldParam.getValue());
					} else {
						putParam(oldParam.getName(), ParameterGroup.codeStrings[1]);
					}
				}
			}
		}
	}

	/**
	 * Only linked parameters that are writable and mandatory are pulled from their link target;
	 * all others keep their current values.
	 */
	public void loadParameters() {
		for (RamlMetadata metadata : getChildMetadata()) {
			if (metadata.hasReference() && !metadata.isReadOnly() && !metadata.isOptional()) {
				applyInheritedValue(metadata);
			}
		}

	}

	/**
	 * Finds the link's target node from the root using this group's node title, picks the item
	 * with the same unit index, takes its child group with this group's title and stores the
	 * target key's value under this metadata's key. A missing node, item or group leaves the value
	 * unchanged. Any exception, including a missing target attribute, is logged with the key.
	 */
	private void applyInheritedValue(RamlMetadata metadata) {
		try {
			MetadataLink link = metadata.getLink();
			InstanceContainer ramlItem = getEditor();
			RamlNode node = (RamlNode) ramlItem.getEditor();
			RamlNode parentNode = node.getRoot().findDescendant(link.getTargetNode(), 
					node.getTitle());

			if (parentNode != null) {
				InstanceContainer parent = parentNode.findItem(ramlItem.getUnitKey().getIndex());

				if (parent != null) {
					ParameterGroup parentGroup = (ParameterGroup) parent.getChild(getTitle());
					if (parentGroup != null) {
						RamlAttribute attr = parentGroup.getParameter(link.getTargetKey());
						putParam(metadata.getKey(), attr.getValue());
					}
				}
			}
		} catch (Exception exc) {
			Logger.getLogger(ParameterGroup.class).error(ParameterGroup.codeStrings[2] + metadata.getKey(), exc);
		}
	}

	protected void setValues(RamlItem params) {
		paramValues = params;
	}

	@SuppressWarnings("unchecked")
	public List<RamlMetadata> getChildMetadata() {
		List<RamlMetadata> metadataList;
		
		if (metadataRef.getValues() instanceof ValueList) {
			metadataList = ((ValueList) metadataRef.getValues())
				.getMetadataList();
		} else {
			metadataList = new ArrayList<RamlMetadata>();
			metadataList.add(getMetadata());
		}

		return metadataList;
	}

	public RamlAttribute getParameter(String key) {
		return paramValues.getAttribute(key);
	}

	/**
	 * Returns the position of the stored string within the numeric value list, or -1 when the key
	 * has no metadata, which makes it the inverse of getStringValue.
	 */
	public int getIntValue(String key) {
		RamlMetadata metadata = findParamMetadata(key);
		if (metadata != null) {
			NumericValues values = (NumericValues) metadata.getValues();
			return values.indexOf(getParamValue(key));
		} else {
			return -1;
		}
	}

	/**
	 * For each linked parameter, the parent's value under the link's target key is applied only
	 * when the choice values of source and target metadata are equal. The first exception, such as
	 * a non-choice value type, is logged and ends the loop, skipping the remaining parameters.
	 */
	public void copyFrom(AbstractEditableNode parentNode) {
		try {
			for (RamlMetadata metadata : getChildMetadata()) {
				if (metadata.hasReference()) {
					MetadataLink link = metadata.getLink();
					String value = parentNode.getParamValue(link.getTargetKey());
					if (value != null) {
						// apply only if the choice values of both parameters match
						ValueList metadataList = (ValueList) metadataRef.getValues();
						ChoiceValue choices = (ChoiceValue) parentNode.findParamMetadata(link.getTargetKey()).getValues();
						ChoiceValue choices2 = (ChoiceValue) metadataList.findMetadata(metadata.getKey()).getValues();
						if (choices.getValue().equals(choices2.getValue()))
							applyValue(metadata, value);
					}
				}
			}

		} catch (Exception e) {
			Logger.getLogger(ParameterGroup.class).error(ParameterGroup.codeStrings[0], e);
		}
	}

	public String getStringValue(String key, int value) {
		RamlMetadata metadata = findParamMetadata(key);
		if (metadata != null) {
			NumericValues values = (NumericValues) metadata.getValues();
			return values.valueAt(value);
		} else {
			return null;
		}
	}

	/**
	 * Converts the index to its string through getStringValue, then updates the existing attribute
	 * or adds a new one; index 0 stores the first value in the list.
	 */
	public void setValue(String key, int value) {
		RamlAttribute attr = getParameter(key);
		if (attr == null) {
			attr = new RamlAttribute(key, getStringValue(key, value));
			addParameter(attr);
		} else
			attr.setValue(getStringValue(key, value));
	}

	public RamlItem getParamMap() {
		return paramValues;
	}

	/**
	 * Assumes the group's values are a ValueList; with any other value type the cast throws.
	 */
	public RamlMetadata findParamMetadata(String key) {
		return ((ValueList) metadataRef.getValues()).findMetadata(key);
	}

	protected void addParameter(RamlAttribute attr) {
		paramValues.addAttribute(attr);
	}

	/**
	 * The copy starts expanded unless the runtime flag is set, and it takes this group's selection
	 * before being attached to the target item.
	 */
	public EditorItem copyForEditor(EditorItem editorItem) {
		ParameterGroup copy = new ParameterGroup(this, editorItem);
		if (!isRuntimeFlagEnabled()) {
			copy.setExpanded(true);
		}
		copy.setSelected(selected);
		editorItem.attachEditorNode(copy);

		return copy;
	}

	/**
	 * An absent property counts as false, and a present one must be a Boolean.
	 */
	private boolean isRuntimeFlagEnabled() {
		Object flag = PoseidonRuntime.getInstance().getProperty(codeStrings[3]);
		if (flag != null) {
			return (Boolean) flag;
		} else {
			return false;
		}
	}

	public void attachEditorNode(EditorItem editorItem) {
	}

	public void onEditorRefresh(EditorItem editorItem) {
	}

	public Object getValue() {
		return getParamMap();
	}

	private RamlItem paramValues;
	private RamlMetadata metadataRef;
	private static final String[] codeStrings;

	static {
		// decodes the string constants
		String[] decoded = new String[4];
		// The loop acts as a four-pass state machine. The step starts at -1, and each pass XORs
		// every character of the current string with a key chosen by position modulo 5 and stores
		// the result in the current slot. It then advances slot and step, so slots 0 to 3 are
		// filled in order and step 2 ends the loop.
		int slot = 0;
		String s = "";
		int step = -1;
		while (true)
		{
			int current = step;
			char[] c = s.toCharArray();
			for (int i = 0, ie = c.length;i < ie; ++i) {
		         switch (i % 5) {
		              case 0  : c[i] = (char) (c[i] ^ 0x1E); break;
		              case 1  : c[i] = (char) (c[i] ^ 0x15); break;
		              case 2  : c[i] = (char) (c[i] ^ 0x6A); break;
		              default : c[i] = (char) (c[i] ^ 0x5E); break;
		              case 3  : c[i] = (char) (c[i] ^ 0x58);
		         }
			}

			s = new String(c).intern();
			switch (current) {
			case 0:	decoded[slot] = s; 
				slot = 2; 
				s = ""; 
				step = 1;
				continue;
			case 1: decoded[slot] = s;
					slot = 3; 
					s = ""; 
					step = 2;
					continue;
			case 2: decoded[slot] = s;
					break;
			default: decoded[slot] = s; 
					slot = 1; 
					s = ""; 
					step = 0;
					continue;
			}
			break;
		}
		codeStrings = decoded;
	}
}
