/*
 * Base for editable tree nodes that each wrap one EditorItem and keep a name and a selection flag,
 * passing metadata lookup, acceptance and tree access on to that item. Subclasses supply the child
 * metadata, copying and the value. isValid walks that metadata and checks each parameter's current
 * value, while hasRemovableChildren and hasRoomForChildren read their limits from the item viewed
 * as an InstanceContainer.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlTree;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditorEntry;
import com.nokia.em.poseidon.gui.raml.edit.EditorItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditableNode extends ModelBase {

	public AbstractEditableNode(String name, EditorItem editorItem) {
		this.name = name;
		this.editorItem = editorItem;
		selected = false;
	}
	
	public String getTitle() {
		return getName();
	}

	public abstract List<RamlMetadata> getChildMetadata();

	public String getName() {
		return name;
	}

	public EditorItem findEditorItem(String path) {
		return null;
	}

	public List<EditorItem> getEditorItems() {
		return new ArrayList<EditorItem>();
	}

	/**
	 * Unchecked cast of the wrapped item to whatever type the caller assigns it to, so a
	 * mismatched target type fails with ClassCastException at the caller.
	 */
	@Override
	public <T> T getEditor() {
		return (T) editorItem;
	}

	/**
	 * Only validated, mandatory, writable parameters count, and each is checked with its own fresh
	 * context; the first failure returns false, and an empty metadata list yields true.
	 */
	public boolean isValid() {
		for (RamlMetadata metadata : getChildMetadata()) {
			ValidationContext context = new ValidationContext("");
			if (metadata.isValidated() && metadata.isParameter() &&
					!metadata.isOptional() && !metadata.isReadOnly() &&
					!metadata.validate(context, getParameter(metadata.getKey())))
				return false;
		}

		return true;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return null;
	}

	/**
	 * At least two children are required, so the last child can never be removed; below top level
	 * the container must also not be fixed.
	 */
	public boolean hasRemovableChildren() {
		InstanceContainer editor = getEditor();
		return (editor.getChildren().size() > 1 && (isTopLevel() || !editor.isFixed()));
	}

	/**
	 * The unit key's slot caps the child count and -1 means no cap; for example, with a slot of 4,
	 * three children leave room but four do not.
	 */
	public boolean hasRoomForChildren() {
		InstanceContainer editor = getEditor();
		int size = editor.getUnitKey().getSlot();
		return !editor.isFixed() && (size == -1 || editor.getChildren().size() < size);
	}

	public boolean isExpandable() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean acceptsMetadata(RamlMetadata metadata) {
		return editorItem.accepts(metadata);
	}

	public List<EditorEntry> getEditorEntries() {
		return new ArrayList<EditorEntry>();
	}

	public void onItemChanged(EditorItem item) {
	}

	public abstract void copyFrom(AbstractEditableNode node);

	public abstract Object getValue();
	
	public RamlMetadata findMetadata(String path, String key) {
		return editorItem.findMetadata(path, key);
	}
	
    /**
     * This and the lock and expansion checks below assume the item's editor is a RamlNode.
     */
    public RamlTree getTree() {
        return ((RamlNode) editorItem.getEditor()).getTree();
    }

	public String toString() {
		return getName();
	}
	
	 protected boolean isLocked() {
	     RamlNode node = (RamlNode) editorItem.getEditor();
	     return node.isLocked();
	}

	 protected boolean isExpanded() {
	     RamlNode node = (RamlNode) editorItem.getEditor();
	     return node.isExpanded();
	 }
	 
	 protected boolean selected;
	 protected EditorItem editorItem;
     protected String name;
	/**
	 * Relies on findEditorItem, which returns null here, so the result is null unless a subclass
	 * overrides that lookup.
	 */
	@Override
	public EditorItem findAndSelectEditorItem(String nodeName,
			boolean selected) {
		EditorItem item = findEditorItem(nodeName);
		if (item != null) {
			item.setSelected(selected);
		}
		return item;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
