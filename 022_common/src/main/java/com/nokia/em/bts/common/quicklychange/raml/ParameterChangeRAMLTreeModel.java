/*
 * Extends the RAML tree model with change tracking for the parameter quick-change editor. Each
 * node gets at most one EditingParameter, found by a linear scan over myEditingSet using equals,
 * and created on demand when original values are recorded or an icon is attached. Callers must
 * record originals through addEditingParameterNodeOriginalValue before asking about edits, because
 * a node with no EditingParameter always reports unchanged. Two further sets hold nodes added to
 * or deleted from the tree; an add cancels a matching earlier delete and the reverse, and
 * isModifiedTreePath reports whether either set is non-empty.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

public class ParameterChangeRAMLTreeModel extends RAMLTreeModel {
	private Set<EditingParameter> myEditingSet = new HashSet<EditingParameter>();
	/**
	 * The added and deleted sets may hold null, since addModifiedNode and removeModifiedNode store
	 * whatever findEditingParameter returns; the loops that read them skip null entries.
	 */
	private Set<EditingParameter> myAddedNodes = new HashSet<EditingParameter>();
	private Set<EditingParameter> myDeletedNodes = new HashSet<EditingParameter>();

	/**
	 * List nodes get a snapshot of their list. Other nodes get the original value of each
	 * parameter not set by the system, where an instance parameter's original is the node id. A
	 * node whose parameters are all set by the system gets no EditingParameter here.
	 */
	public void addEditingParameterNodeOriginalValue(final RAMLNode selectedNode) {
		if (selectedNode instanceof ListBean) {
			EditingParameter editingParameter = findEditingParameter(selectedNode);
			if (editingParameter != null) {
				editingParameter.createCopyRAMLList();
			} else {
				editingParameter = new EditingParameter(selectedNode);
				editingParameter.createCopyRAMLList();
				myEditingSet.add(editingParameter);
			}
		} else {
			List<RAMLMetaParameter> metaParameters = selectedNode.getMetaParameters();
			for (RAMLMetaParameter metaParameter : metaParameters) {
				if (metaParameter.isSetByTheSystem()) {
					continue;
				}
				EditingParameter editingParameter = findEditingParameter(selectedNode);
				if (editingParameter == null) {
					editingParameter = new EditingParameter(selectedNode);
					myEditingSet.add(editingParameter);
				}
				String value = null;
				if (metaParameter.isInstanceParameter()) {
					value = selectedNode.getId();
				} else {
					RAMLParameter parameter = selectedNode.getParameter(metaParameter.getName());
					value = parameter == null ? null : parameter.getValue();
				}
				editingParameter.setOriginalValue(metaParameter, value);
			}
		}
	}

	public void addParameterEditingIcon(final RAMLNode selectedNode, final RAMLMetaParameter metaData,
			final JLabel iconLabel) {
		EditingParameter editingParameter = findEditingParameter(selectedNode);
		if (editingParameter == null) {
			editingParameter = new EditingParameter(selectedNode);
			myEditingSet.add(editingParameter);
		}
		editingParameter.setMyEditingIcon(metaData, iconLabel);
	}

	private EditingParameter findEditingParameter(final RAMLNode node) {
		EditingParameter editingParameter = null;
		for (EditingParameter editing : myEditingSet) {
			if (editing.getMyRAMLNode().equals(node)) {
				editingParameter = editing;
				break;
			}
		}
		return editingParameter;
	}

	/**
	 * List item and list parameter nodes always report false here, whatever their values.
	 */
	public boolean isNodeEditing(final RAMLNode node) {
		if (isListItem(node)) {
			return false;
		}
		EditingParameter editing = findEditingParameter(node);
		return editing == null ? false : editing.isNodeEditing();

	}

	public boolean isParameterEditing(final RAMLNode selectedNode, final RAMLMetaParameter metaData,
			final String currentValue) {
		return isParameterEditing(selectedNode, metaData, currentValue, false);
	}

	/**
	 * Returns false for list entries, for system-set parameters, and for mandatory parameters
	 * cleared to an empty string, without consulting any recorded baseline.
	 */
	public boolean isParameterEditing(final RAMLNode selectedNode, final RAMLMetaParameter metaData,
			final String currentValue, final boolean isValueFromUI) {
		if (isListItem(selectedNode) || metaData.isSetByTheSystem() ||
				(metaData.isMandatory() && ("".equals(currentValue)))) {
			return false;
		} else {
			EditingParameter editing = findEditingParameter(selectedNode);
			return editing == null ? false : editing.isParameterEditing(metaData, currentValue, isValueFromUI);
		}
	}

	public boolean isListItem(final RAMLNode selectedNode) {
		return (selectedNode instanceof ListItemBean)
				|| (selectedNode instanceof ListParamBean);
	}

	public void clearEditingSet() {
		myEditingSet.clear();
		myAddedNodes.clear();
		myDeletedNodes.clear();
	}

	/**
	 * The node must already have an EditingParameter. The icon switches between the panel's
	 * editing icon and its placeholder, and the value is passed as coming from the UI, so it is
	 * not normalised again.
	 */
	public void updateEditIconState(RAMLNode node, RAMLMetaParameter metaData,
			String currentValue) {
		EditingParameter editing = findEditingParameter(node);
		if (editing.getMyEditingIcon(metaData) != null) {
			if (isListItem(node)) {
				// For list entries, first drops pending add and delete records under the same
				// parent once the parent list matches its snapshot again.
				updateListBeanEditState(node);
			}

			editing.getMyEditingIcon(metaData).setIcon(
					isParameterEditing(node, metaData, currentValue, true) ? ParameterQuicklyChangeRAMLEditPanel.EDITING_ICON
							: ParameterQuicklyChangeRAMLEditPanel.EDITING_PLACEHOLDER_ICON);
		}
	}

	/**
	 * Synchronized with removeModifiedNode so that both sets change together; adding a node that
	 * was recorded as deleted only cancels that record.
	 */
	public synchronized void addModifiedNode(RAMLNode addedNode) {
		if (!removeNode(addedNode, this.myDeletedNodes)) {
			EditingParameter parameter = findEditingParameter(addedNode);
			myAddedNodes.add(parameter);
		}
	}

	/**
	 * Deleting a node recorded as added cancels that record; otherwise the deletion is recorded,
	 * and then sibling records are cleared if the parent list is back to its snapshot.
	 */
	public synchronized void removeModifiedNode(RAMLNode removeNode) {
		if (!removeNode(removeNode, this.myAddedNodes)) {
			myDeletedNodes.add(findEditingParameter(removeNode));
		}
		updateListBeanEditState(removeNode);
	}

	private void updateListBeanEditState(RAMLNode editingNode) {
		// Records are matched by the identity of the parent node, so only siblings of the edited
		// node are cleared.
		if (isListItem(editingNode) && !isNodeEditing((RAMLNode) editingNode.getParent())) {
			Iterator<EditingParameter> addedParameterIterater = myAddedNodes.iterator();
			while (addedParameterIterater.hasNext()) {
				EditingParameter parameter = addedParameterIterater.next();
				if (parameter != null && parameter.getMyRAMLNode().getParent() == editingNode.getParent()) {
					addedParameterIterater.remove();
				}
			}
			Iterator<EditingParameter> deletedParameterIterater = myDeletedNodes.iterator();
			while (deletedParameterIterater.hasNext()) {
				EditingParameter parameter = deletedParameterIterater.next();
				if (parameter != null && parameter.getMyRAMLNode().getParent() == editingNode.getParent()) {
					deletedParameterIterater.remove();
				}
			}
		}
	}

	/**
	 * Managed objects are matched by their distName attribute rather than by object identity, and
	 * ListBean and ListParamBean nodes through their EditingParameter; any other node type returns
	 * false.
	 */
	private boolean removeNode(final RAMLNode removeNode, final Set<EditingParameter> parameters) {
		boolean isRemoved = false;
		if (removeNode instanceof ManagedObjectBean) {
			String disName = ((ManagedObjectBean) removeNode).getManagedObject()
					.getAttribute("distName");
			for (EditingParameter parameter : parameters) {
				if (parameter == null) {
					continue;
				}
				RAMLNode node = parameter.getMyRAMLNode();
				if (node instanceof ManagedObjectBean) {
					String nodeDisName = ((ManagedObjectBean) node)
							.getManagedObject().getAttribute("distName");
					if (disName.equals(nodeDisName)) {
						parameters.remove(parameter);
						isRemoved = true;
						// Stop iterating right after modifying the set
						return isRemoved;
					}
				}
			}
		} else if (removeNode instanceof ListBean
				|| removeNode instanceof ListParamBean) {
			EditingParameter parameter = findEditingParameter(removeNode);
			if (parameter != null && parameters.contains(parameter)) {
				parameters.remove(parameter);
				isRemoved = true;
			}
		}
		return isRemoved;
	}

	public boolean isModifiedTreePath() {
		return myAddedNodes.size() > 0 || myDeletedNodes.size() > 0;
	}

}
