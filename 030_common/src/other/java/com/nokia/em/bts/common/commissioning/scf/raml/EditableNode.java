/*
 * Abstract base for tree nodes that let the user edit configuration model data, holding a display
 * name, the owning tree item and an expand/collapse flag. Frozen, hidden and model-root queries go
 * through the tree item's own editor, cast to RamlNode. Metadata lookup and acceptance go to the
 * tree item itself. Removal and adding rules expect that item to be a ChildNode. Subclasses supply
 * the metadata, the underlying model object and applyFrom; the base gives no children, no value
 * and empty entry lists.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.RamlModel;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.gui.raml.edit.EditItem;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;

/**
 * Adapter class that allows to edit <b>SCF configuration model</b> data structures figured out by
 * RAML data.
 * 
 * <p>
 * It is a base class for other editing nodes classes.
 */
public abstract class EditableNode extends NodeBase {

	// Actual name to display in tree nodes
	protected String name;

	// Tree item that UI-wise represents this node.
	protected EditableItem editor;

	// Expand/collapse state, kept with the model node
	protected boolean expanded;

	/**
	 * The tree item is kept as given, and every node starts collapsed.
	 */
	public EditableNode(String name, EditableItem editor) {
		super();
		this.name = name;
		this.editor = editor;
		this.expanded = false;
	}

	@Override
	public String getDisplayName() {
		return getName();
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * At least two instances must exist, so the last instance can never be removed; beyond that, a
	 * special node may be removed even under a singleton parent. Example: 2 instances, not
	 * special, singleton gives false.
	 */
	@Override
	public boolean canRemove() {
		ChildNode editor = (ChildNode)getEditor();

		return ((editor.getInstances().size() > 1) && (isSpecial() || !editor.isSingleton()));
	}

	/**
	 * A slot of -1 means no upper limit; otherwise the instance count must stay below the slot.
	 * Example: slot 2 with 2 instances gives false, while slot -1 with 5 instances gives true
	 * unless the parent is a singleton.
	 */
	public boolean canAddItem() {
		ChildNode editor = (ChildNode)getEditor();
		int slot = editor.getHardwareUnit().getSlot();

		return (!editor.isSingleton() &&
						((slot == -1) || (editor.getInstances().size() < slot)));
	}

	public EditableItem findChild(String name) {
		return null;
	}

	@Override
	public List<EditableItem> getEditors() {
		return new ArrayList<EditableItem>();
	}

	/**
	 * Uses findChild, which returns null in this base class, so the result stays null unless a
	 * subclass overrides it; the found item is only expanded or collapsed according to
	 * recursively.
	 */
	public EditableItem findChildAndSelect(String name, boolean recursively) {
		EditableItem editor = findChild(name);

		if (editor != null) {
			editor.setExpanded(recursively);
		}
		return editor;
	}

	@Override
	public abstract List<RamlMetadata2> getMetadata();

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
	 * assigns the result.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getEditor() {
		return (T)editor;
	}

	@Override
	public String getValue() {
		return null;
	}

	public List<EditItem> getEntries() {
		return new ArrayList<EditItem>();
	}

	/**
	 * Requires the tree item's editor to be a RamlNode, as do isHidden and getModelRoot.
	 */
	@Override
	protected boolean isFrozen() {
		return ((RamlNode)editor.getEditor()).isFrozen();
	}

	@Override
	protected boolean isHidden() {
		return ((RamlNode)editor.getEditor()).isHidden();
	}

	@Override
	public boolean accepts(RamlMetadata2 metadata) {
		return editor.accepts(metadata);
	}

	@Override
	public void onAttached(EditableItem item) {
	}

	@Override
	public RamlMetadata2 findMetadata(String name, String key) {
		return editor.findMetadata(name, key);
	}

	@Override
	public RamlModel getModelRoot() {
		return ((RamlNode)editor.getEditor()).getModelRoot();
	}

	@Override
	public String toString() {
		return getName();
	}

	public abstract Object getModel();

	public abstract void applyFrom(EditableNode model);
	
	@Override
	public boolean isExpanded() {
		return expanded;
	}
	
	@Override
	public void setExpanded(boolean ex) {
		expanded = ex;
	}
	
	/**
	 * Only attributes that are mandatory, visible, not constant and not derived are validated,
	 * each with a fresh context, and the first failing one makes the node invalid.
	 */
	@Override
	public boolean isValid() {
		int flag = NodeBase.loopFlag;
		
		for (RamlMetadata2 cur : getMetadata()) {
			ValidationContext ctx = new ValidationContext("");
			if (cur.isMandatory() && cur.isVisible() && !cur.isConstant() && !cur.isDerived()) {
				if (!cur.validate(ctx, getValueItem(cur.getName()))) 
					return false; 
			}
			if (flag != 0) break;
		}
	
		return true;
	}
}
