package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterTreeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.commissioning.view.CommissioningTreePanel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AttributeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CompositeValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNodeListener;
import com.nokia.em.poseidon.gui.raml.edit.EditTreeModel;
import com.jalsalor.widgets.tree.TreeSearchModel;
import com.jalsalor.widgets.tree.TreeSearchResult;
import com.jalsalor.widgets.tree.TreeUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Provides a RAML search result builder
 * 
 */
class SearchResultFinder extends TreeSearchModel implements
		EditNodeListener {
	private static final long serialVersionUID = 1043688612265490723L;

	private TreeSearchController owner; // The search controller that owns this
										// model.

	private int hitCount;

	private List<String> labels = new LinkedList<String>();

	/**
	 * Set to {@code true} after the owner was refreshed because of an edit
	 * model change.
	 */
	private boolean refreshed = false;

	private Set<String> seenKeys = new HashSet<String>();

	private static final String[] lookupKeys;
	static {
		// Decodes the string constants with a five-part XOR key.
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 109;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		lookupKeys = decoded;
	}

	public SearchResultFinder(JTree tree, TreeSearchController owner) {
		super(tree);
		boolean toggled = TreeSearchController.toggled;

		setAutoDelay(750);
		this.owner = owner;
		((EditTreeModel) this.owner.getTree()
				.getModel()).addEditNodeListener(this);

		if (toggled)
			ScfUpdateFlags.controlFlag = !ScfUpdateFlags.controlFlag;
	}

	/**
	 * Adds a hit for the given {@code path}.
	 * 
	 * @param pattern
	 *            the hit text.
	 * @param flags
	 *            the path flags.
	 * @param path
	 *            the tree path.
	 * @param row
	 *            the position stored with the hit.
	 * @param propertyLabel
	 *            the matching property name, or {@code null}.
	 */
	private void addHit(String pattern, PathFlags flags, TreePath path,
			int row, String propertyLabel) {

		boolean toggled = TreeSearchController.toggled;
		String text = pattern;

		propertyHit: {
			if (propertyLabel != null) {
				text = text.replace("", " ");
				text = text.trim();

				String[] bits = text.split(" ");

				// Rebuild the text from all parts but the last one
				StringBuffer placeholder = new StringBuffer();

				for (int i = 0; i < (bits.length - 1); i++) {
					if (placeholder.length() > 0) {
						placeholder.append(" ");
					}
					placeholder.append(bits[i]);

					if (toggled)
						break;
				}

				if (bits.length != 1) {
					// Use the rebuilt text
					text = placeholder.toString();
				}

				Object o = path.getLastPathComponent();

				String label = labelOf(o);

				// This prevents duplicates by checking to see whether we have
				// already got a hit for a path and attribute.
				String key = label + " " + text + " " + propertyLabel;
				if (seenKeys.contains(key)) {
					return;
				}

				seenKeys.add(key);

				getHits().add(new TreeSearchResult(path, text, row));

				if (!toggled)
					break propertyHit;
			}

			if (text.contains(lookupKeys[2])) {
				text = text.replace("", "");
			}
			getHits().add(new TreeSearchResult(path, text, row));
		}

		// Label the result
		firstHit: {
			if (hitCount == 0) {
				tree.putClientProperty(lookupKeys[1], text);
				if (!toggled)
					break firstHit;
			}
			String previousSuccessfulSearchTerm = (String) tree
					.getClientProperty(lookupKeys[4]);
			tree.putClientProperty(lookupKeys[0], previousSuccessfulSearchTerm
					+ lookupKeys[3] + text);
		}

		hitCount++;

		// Store the label for this path
		labels.add(propertyLabel);

		if (flags.shouldScroll()) {
			TreeUtils.prepareScroll(tree);
			tree.scrollPathToVisible(path);
			flags.setScroll(false);
		}

		if (flags.shouldExpand()) {
			tree.expandPath(path.getParentPath());
			flags.setExpand(false);
		}
	}

	/**
	 * Returns the label associated with the given object.
	 * 
	 * @param o
	 *            the tree node.
	 * @return the label, or an empty string for other objects.
	 */
	private String labelOf(Object o) {
		if (o instanceof RamlTreeNode) {
			RamlTreeNode node = (RamlTreeNode) o;
			return node.getEntry().getName();
		}

		if (o instanceof ParameterTreeNode) {
			ParameterTreeNode node = (ParameterTreeNode) o;
			return node.getEntry().getName();
		}

		if (o instanceof CommissioningNode) {
			CommissioningNode node = (CommissioningNode) o;
			return node.getModel().getEntry().getName();
		}

		return "";
	}

	protected synchronized void search(Iterator<?> iterator, Pattern pattern) {
		boolean toggled = TreeSearchController.toggled;
		refreshed = false;
		hitCount = 0;
		seenKeys.clear();
		labels.clear();
		PathFlags flags = new PathFlags();
		while (iterator.hasNext()
				&& (maxHits == -1 || hitCount <= maxHits || toggled)) {
			Object object = iterator.next();
			// Skip parentless nodes while the root is hidden
			if (!tree.isRootVisible() && null == getParent(object)
					&& !toggled) {
				continue;
			}
			TreePath path = getPath(object);
			int row = tree.getRowForPath(path);
			String label = tree.convertValueToText(object,
					tree.isRowSelected(row), tree.isExpanded(row), true,
					row, false);

			TreePath oldPath = tree.getSelectionPath();
			flags.setExpand(true);

			// First search for the pattern in the entity's label
			// and if found flag it
			Matcher matcher = pattern.matcher(label.toUpperCase());
			boolean foundEntityLabel = false;
			if (matcher.find()) {
				addHit(pattern.pattern(), flags, path,
						matcher.start(), null);
				foundEntityLabel = true;
			}

			nodeType: {
				// Next check whether the pattern matches any and all
				// properties, provided the object is a raml node
				if (object instanceof RamlTreeNode) {
					RamlTreeNode raml = (RamlTreeNode) object;
					RamlEntry entry = raml.getEntry();

					if (entry != null) {
						RamlAttribute attribute = entry.getRamlAttribute();

						if (attribute != null) {
							List<RamlAttributeType> list = attribute
									.getAttributeTypes();

							matchProperties(
									list,
									label,
									pattern,
									path,
									flags,
									raml,
									(EditNode) raml
											.getParentNode());
						}
					}

					if (!toggled)
						break nodeType;
				}

				if (object instanceof ParameterTreeNode) {
					ParameterTreeNode cn = (ParameterTreeNode) object;
					List<RamlParameter> parameters = cn.getParameterSet()
							.getParameters();

					// Start with parameters
					matchParameters(parameters, label, pattern, path,
							flags);

					// Next attributes (properties)
					List<RamlAttributeType> properties = cn.getAttributeTypes();
					matchProperties(
							properties,
							label,
							pattern,
							path,
							flags,
							cn,
							(EditNode) cn
									.getParentNode());

					if (!toggled)
						break nodeType;
				}

				if (!foundEntityLabel
						&& object instanceof CommissioningNode) {
					CommissioningNode node = (CommissioningNode) object;
					matcher = pattern.matcher(node.getDescriptor().getText()
							.toUpperCase());

					if (matcher.find()) {
						addHit(label, flags, path, 0, null);
					}
				}
			}

			if (oldPath != null) {
				tree.setSelectionPath(oldPath);
			}

			if (toggled)
				break;
		}
	}

	List<String> getLabels() {
		return Collections.unmodifiableList(labels);
	}

	/**
	 * Matches the names and display names of the given properties.
	 */
	private void matchProperties(List<RamlAttributeType> properties,
			String label, Pattern pattern, TreePath path, PathFlags flags,
			EditNode edit,
			EditNode model) {
		boolean toggled = TreeSearchController.toggled;

		Collections.sort(properties, new LabelComparator(this));

		for (RamlAttributeType attribute : properties) {
			AttributeValue value = (AttributeValue) attribute
					.getValue();

			CommissioningTreePanel view = owner.getView();

			// We are not interested in these.
			if (!attribute.isAlwaysVisible()
					&& ((Object) value instanceof CompositeValue
							|| attribute.getMaxOccurs() > 1
							|| !view.isAttributeVisible(edit, model, attribute)
							&& !toggled)) {
				continue;
			}

			String attributeObjectName = attribute.getName();
			String attributeDisplayName = attribute.getDisplayName();

			// The property could have a matching name or display name.
			Matcher matcher = pattern.matcher(attributeObjectName.toUpperCase());
			if ((matcher.find()) || pattern.matcher(
					attributeDisplayName.toUpperCase()).find()) {
				addHit(label, flags, path, 0, attributeObjectName);
			}

			if (toggled)
				break;
		}
	}

	/**
	 * Matches parameters by name or by the display name of their definition.
	 */
	private void matchParameters(List<RamlParameter> parameters, String label,
			Pattern pattern, TreePath path, PathFlags flags) {
		boolean toggled = TreeSearchController.toggled;

		for (RamlParameter parameter : parameters) {
			final String name = parameter.getName();
			final RamlAttributeType definition = parameter.getDefinition();

			if (pattern.matcher(name.toUpperCase()).find()
					|| ((definition != null) && pattern.matcher(
							definition.getDisplayName().toUpperCase()).find())) {

				addHit(label, flags, path, 0, name);
			}

			if (toggled)
				break;
		}
	}

	/**
	 * Refreshes the owner's tree and marks this model as refreshed.
	 */
	private void refreshOwner() {
		owner.refreshTree();
		refreshed = true;
	}

	/**
	 * Indicates whether the owner was refreshed since the last search.
	 */
	boolean isRefreshed() {
		return refreshed;
	}

	/**
	 * Runs the search action right away.
	 */
	void runDelayedSearch() {
		new TreeSearchModel.SearchAction(this).actionPerformed(null);
	}

	@Override
	public void nodesInserted(
			EditNode object) {
		refreshOwner();
	}

	@Override
	public void nodesRemoved(
			EditNode object) {
		refreshOwner();
	}

	@Override
	public void nodeChanged(
			EditNode object) {
		// Do nothing
	}

	class PathFlags {
		private boolean expand = true;
		private boolean scroll = true;

		private PathFlags() {
		}

		public boolean shouldExpand() {
			return expand;
		}

		public boolean shouldScroll() {
			return scroll;
		}

		public void setExpand(boolean expand) {
			this.expand = expand;
		}

		public void setScroll(boolean scroll) {
			this.scroll = scroll;
		}
	}
}
