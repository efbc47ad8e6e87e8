/*
 * Computes validation and filter marking as a BackgroundWorker task, then hands the results to
 * NodeMatcher. computeResult asks the matcher for an ErrorCollector and the set of filtered node
 * ids. It then walks the tree model from its root to build a map from node to Boolean. applyResult
 * reads both values back from the returned array, stores the map as the matcher's nodeFilterState
 * and repaints the tree. It then stops the progress display and validation timer, notifies any
 * validation listener, and fires an action event with id 2 whose command depends on whether errors
 * were found.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class BuildTreeWorker extends BackgroundWorker {
	final NodeMatcher nodeMatcher;

	BuildTreeWorker(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	/**
	 * The order of the returned array, collector first and map second, is what applyResult relies
	 * on when it casts results[0] and results[1].
	 */
	protected Object computeResult() throws Exception {
		ErrorCollector validationResult = this.nodeMatcher.collectValidationResult();
		Map elements = new HashMap();
		Set filteredNodes = this.nodeMatcher.getFilteredNodeIds(validationResult);
		markNodes((EditNode) this.nodeMatcher.treeModel.getRoot(), elements,
				filteredNodes);
		return new Object[] { validationResult, elements };
	}

	private void markNodes(EditNode aNode, Map<EditNode, Boolean> validNodes,
			Set<String> filteredNodes) {
		// A node failing matchesFilter gets itself and every descendant marked true through
		// markSubtree. With controlFlag at 0 the walk stops there, so descendants of a failing
		// node are never tested on their own.
		int flag = NodeMatcher.controlFlag;
		if (!this.nodeMatcher.matchesFilter(aNode, filteredNodes)) {
			markSubtree(validNodes, aNode, true);
			if (flag == 0)
				return;
		}
		// A node that passes is marked false and its children are visited in turn. For example, if
		// the root passes and its child A fails with grandchild B, the map becomes root=false,
		// A=true, B=true.
		validNodes.put(aNode, Boolean.valueOf(false));
		for (EditNode child : aNode.getChildren()) {
			markNodes(child, validNodes, filteredNodes);
			if (flag != 0)
				break;
		}
	}

	private void markSubtree(Map<EditNode, Boolean> validNodes, EditNode aNode,
			boolean value) {
		// Writes the same value for aNode first, then recurses into its children so the whole
		// subtree ends up with that value.
		int flag = NodeMatcher.controlFlag;
		validNodes.put(aNode, Boolean.valueOf(value));
		for (EditNode child : aNode.getChildren()) {
			markSubtree(validNodes, child, value);
			if (flag != 0)
				break;
		}
	}

	protected void applyResult() {
		ErrorCollector result = null;
		Object[] results = null;
		// If get() throws, the failure is logged at debug level and the method returns before the
		// timer, status bar or listener are touched, so the progress display stays on.
		try {
			results = (Object[]) get();
			result = (ErrorCollector) results[0];
			this.nodeMatcher.nodeFilterState = (Map) results[1];
			this.nodeMatcher.tree.repaint();
		} catch (Exception e) {
			this.nodeMatcher.log.debug(strings[1], e);
			return;
		}
		// statusBar and validationListener may be null, which is why each is checked before use.
		if (this.nodeMatcher.statusBar != null)
			this.nodeMatcher.statusBar.setShowValidationProgress(false);
		this.nodeMatcher.validationTimer.stop();
		if (this.nodeMatcher.validationListener != null)
			this.nodeMatcher.validationListener.validationFinished(result);
		this.nodeMatcher.updateButtons();
		// The command string depends on hasErrors applied to the collector's errors, which lets
		// receivers tell a failed validation from a clean one.
		this.nodeMatcher.fireActionEvent(new ActionEvent(this, 2,
				(this.nodeMatcher.hasErrors(result.getErrors())) ? strings[0]
						: strings[2]));
	}

	private static final String[] strings;
	// the strings are stored XOR-encoded and decoded once here
	static {
		String[] encoded = { "", "", "" };
		String[] temp = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] cs = encoded[index].toCharArray();
			int i = 0;
			do {
				int offset;
				switch (i % 5) {
				case 0:
					offset = 21;
					break;
				case 1:
					offset = 11;
					break;
				case 2:
					offset = 31;
					break;
				case 3:
					offset = 72;
					break;
				default:
					offset = 38;
				}
				cs[i] = (char) (cs[i] ^ offset);
				i++;
			} while (i < cs.length);
			temp[index] = new String(cs).intern();
		}
		strings = temp;
	}
}
