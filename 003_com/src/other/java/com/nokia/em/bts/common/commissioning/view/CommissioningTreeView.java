/*
 * Tree panel for commissioning configuration that is read-only for direct editing and shows list
 * parameters as tables in the detail panel. Most decisions branch on node type (ConfigNode,
 * EditItem, ParameterNode, ListParameterNode), and that choice drives search matching, finding a
 * tree path for a value reference, tooltip content and action captions. Delete and move are
 * allowed only for type names listed in the class resource bundle. showListTable records the shown
 * node and sets a save flag. onClose then stores that table's column model per node, and showing
 * the same node again restores its column widths. Rename and selection callbacks keep the expanded
 * state of the current node's path.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParameterNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterNode;
import com.nokia.em.bts.common.commissioning.view.listtable.ListTableBuilder;
import com.nokia.em.bts.common.commissioning.view.listtable.ListTableListener;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.TreeSearchBar;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlListValue;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.RamlValueRef;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataSet;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditModel;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditorPanel;
import com.nokia.em.poseidon.gui.raml.edit.RamlParameterHandler;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeNode;
import com.nokia.em.poseidon.gui.raml.edit.TooltipFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.SiteMetadataUtils;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.AlignedHeaderRenderer;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class CommissioningTreeView extends RamlEditorPanel
	implements ListTableListener
{
	private static final long serialVersionUID = -7275665571359388344L;
	/**
	 * Resolved in the static block after STRINGS; it supplies the type lists read by
	 * isDeleteAllowed and isMoveAllowed.
	 */
	protected final static MessageBundle resources;
	/**
	 * Keyed by tree node; x is the column and y the row, as passed to changeSelection in
	 * restoreColumnWidths.
	 */
	private final Map<RamlTreeNode, Point> selectionPoints = new HashMap<RamlTreeNode, Point>();
	/**
	 * Written only by saveColumnModel and read by restoreColumnWidths, so widths come back only
	 * for nodes whose table was shown before a close.
	 */
	private final Map<RamlTreeNode, TableColumnModel> columnModels = new HashMap<RamlTreeNode, TableColumnModel>();
	/**
	 * Node of the most recently shown list table; saveColumnModel uses it as the map key.
	 */
	private RamlTreeNode currentItem;
	/**
	 * Set by showListTable and cleared by onClose after saving, so each shown table is saved at
	 * most once.
	 */
	private boolean needsColumnSave;
	private static final String[] STRINGS;
	static
	{
		// Index use below: 0 and 1 are detail panel constraints, 2 and 7 resource keys, 3 to 6
		// message keys, 8 an action command, 9 and 10 runtime property names.
		STRINGS = new String[] {
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
		resources = TranslatorFactory.getInstance()
				.getBundle(CommissioningTreeView.class);
	}

	/**
	 * Reverses the XOR masking of the embedded text constants.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int mask;
			// The mask repeats with a period of five positions, so positions 0, 5 and 10 use the
			// same mask.
			switch (k % 5)
			{
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 84;
					break;
			}
			// XOR with the same mask twice gives back the input, so applying decode to its own
			// result restores the argument.
			chars[k] = (char) (chars[k] ^ mask);
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	protected CommissioningTreeView(RamlEditModel model, boolean deviceConn, RamlParameterHandler paramHandler)
	{
		// The parent is the main frame of the UserInterface service, so that service must be
		// registered with the runtime before this constructor runs.
		super(model, deviceConn, paramHandler,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)
						).getFrame());
	}

	protected CommissioningTreeView(final RamlEditModel model, boolean deviceConn, RamlParameterHandler paramHandler,
			Container parentComponent)
	{
		super(model, deviceConn, paramHandler, parentComponent);
	}

	protected void collectNames(RamlObject child, RamlValueRef value, Set<String> items)
	{
		// Adds the child's name, then climbs from the value's path to the nearest ConfigNode and
		// adds the names of its managed object; with no path or no ConfigNode ancestor only the
		// child's name is added.
		items.add(child.toString());
		TreePath path = locatePath(value);
		while (path != null && !(path.getLastPathComponent() instanceof ConfigNode))
		{
			path = path.getParentPath();
		}
		if (path != null)
		{
			collectObjectNames(((ConfigNode) path.getLastPathComponent()).getManagedObject(), items);
		}
	}

	public boolean isEditingAllowed()
	{
		return false;
	}

	protected boolean matchesSelection(RamlTreeNode item, Set<String> quickSearchIds)
	{
		// The first matching type wins; a node of none of these types matches whenever it is not
		// hidden.
		if (item instanceof ConfigNode)
		{
			return matchesFieldSelection((ConfigNode) item, quickSearchIds);
		}
		else if (item instanceof ParameterNode)
		{
			return matchesConstraint((ParameterNode) item, quickSearchIds);
		}
		else if (item instanceof EditItem)
		{
			return hasSelectedChild((EditItem) item, quickSearchIds);
		}

		return !item.isHidden();
	}

	@Override
	public void onClose()
	{
		// Saves only if a list table was shown since the last close.
		if (needsColumnSave) {
			saveColumnModel();
			needsColumnSave = false;
		}
		super.onClose();
	}

	private boolean matchesFieldSelection(ConfigNode member, Set<String> value
			)
	{
		// Exact match on the distinguished name of the node's managed object.
		return value.contains(member.getManagedObject().getDistName());
	}

	private boolean matchesConstraint(ParameterNode cand, Set<String> items)
	{
		// Compares the owner's toString form, the same form collectNames adds for the child.
		return items.contains(cand.getOwner().toString());
	}

	private boolean hasSelectedChild(EditItem item, Set<String> value)
	{
		// A null item or a null child list yields false.
		if (item != null)
		{
			List<?> children = item.getChildren();
			if (children != null)
			{
				for (Object element : children)
				{
					RamlTreeNode child = (RamlTreeNode) element;
					boolean match = false;
					// An exact-class test, so only a plain ParameterNode is matched by owner.
					// ParameterNode subclasses and ListParameterNode children match when visible,
					// and children of any other type never match.
					if (ParameterNode.class.equals(child.getClass()))
					{
						match = matchesConstraint((ParameterNode) child, value);
					}
					else if (ParameterNode.class.isInstance(child)
							|| ListParameterNode.class.isInstance(child))
					{
						match = !child.isHidden();
					}
					if (match)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	protected boolean isNodeFor(RamlTreeNode node, RamlValueRef value)
	{
		// All branches below compare by identity (==), not equals.
		final Object myInstance = value.getTarget();
		if (node instanceof ConfigNode )
		{
			return ((ConfigNode) node).getManagedObject() == myInstance;
		}
		else if (node instanceof ParameterNode)
		{
			return ((ParameterNode) node).getOwner() == myInstance;
		}
		else if (node instanceof EditItem)
		{
			final EditItem editItem = (EditItem) node;
			// An EditItem matches only if its value is a RamlListValue and is the very target
			// instance.
			if (editItem.getValue() instanceof RamlListValue)
			{
				return editItem.getValue() == myInstance;
			}
		}
		return false;
	}
	
	protected TreePath findPath(RamlValueRef configValue, Object pathElem)
	{
		if (pathElem instanceof RamlTreeNode)
		{
			RamlTreeNode value = (RamlTreeNode) pathElem;
			Object node = configValue.getTarget();
			int subIndex = configValue.getIndex();
			if (node != null && isNodeFor(value, configValue))
			{
				// For a list target, a valid index moves the path to that child: index 2 with
				// three children selects the third child, while index 3 or -1 keeps the list node
				// itself.
				if (node instanceof RamlListValue && subIndex >= 0 && value.getChildren().size() > subIndex)
				{
					value = (RamlTreeNode) value.getChildren().get(subIndex);
				}
				return treeModel.getPath(value);
			}
			else if (pathElem instanceof EditItem)
			{
				EditItem item = (EditItem) pathElem;
				RamlValue val = item.getValue();
				if (val != null && val.equals(node))
				{
					return treeModel.getPath(item);
				}
			}
		}
		return null;
	}

	protected void installTooltips()
	{
		new TooltipBuilder(tree);
	}

	@Override
	public boolean canDrop(RamlTreeNode source, RamlTreeNode target, RamlMetadataItem flags)
	{
		// Besides the base rules, the drop needs the flags to mark a list or a read-only item.
		return (super.canDrop(source, target, flags))
				&& (SiteMetadataUtils.isList(flags) || flags.isReadOnly());
	}

	protected class TooltipBuilder
		extends TooltipHandler
	{
		public TooltipBuilder(JTree aTree)
		{
			super(CommissioningTreeView.this, aTree);
		}

		protected void buildTip(Object cellValue)
		{
			final JComponent c = tooltip.getTipContent();

			JEditorPane descLabel;
			// Hyperlink listeners are stripped from the reused pane. If no branch below applies,
			// that pane stays as the tip without listeners.
			if (c instanceof JEditorPane)
			{
				descLabel = (JEditorPane) c;
				HyperlinkListener[] listener = descLabel
						.getHyperlinkListeners();
				if (listener != null)
				{
					for (int i = 0; i < listener.length; i++)
					{
						descLabel.removeHyperlinkListener(listener[i]);
					}
				}
			}
			if (cellValue instanceof ConfigNode)
			{
				ConfigNode unit = (ConfigNode) cellValue;
				String desc = unit.getLabel();
				if (desc.contains(""))
				{
					desc = desc.split("")[0];
				}
				// The label serves as both the title and the details text of the pane.
				descLabel = TooltipFactory.createPane(desc,
						unit.getDescription(), desc
						);
				descLabel.addHyperlinkListener(CommissioningTreeView.this.hyperlinkListener);
				tooltip.setTipContent(descLabel);
			}
			else if (cellValue instanceof EditItem)
			{
				EditItem unit = (EditItem) cellValue;
				descLabel = TooltipFactory.createPane(unit.getMetadata().getName(), unit.getDescription(),
						TooltipFactory.getDetails(unit.getMetadata()));
				descLabel.addHyperlinkListener(CommissioningTreeView.this.hyperlinkListener);
				tooltip.setTipContent(descLabel);
			}
			else if (cellValue instanceof ListParameterNode)
			{
				ListParameterNode unit = (ListParameterNode) cellValue;
				RamlMetadataItem meta = unit.getMetadata();
				RamlDescription metaLabel = meta.getDescription();
				// A missing description gives a null body text.
				final String label =
						metaLabel == null ? null : metaLabel.getText();
				descLabel = TooltipFactory.createPane(meta.getName(), label, TooltipFactory.getDetails(meta));
				descLabel.addHyperlinkListener(CommissioningTreeView.this.hyperlinkListener);
				tooltip.setTipContent(descLabel);
			}
			else if (cellValue instanceof ParameterNode)
			{
				ParameterNode unit = (ParameterNode) cellValue;
				RamlMetadataItem meta = unit.getMetadata();
				RamlDescription metaLabel = meta.getDescription();
				final String label = metaLabel == null ? null : metaLabel.getText();
				descLabel = TooltipFactory.createPane(meta.getName(), label, TooltipFactory.getDetails(meta));
				descLabel.addHyperlinkListener(CommissioningTreeView.this.hyperlinkListener);
				tooltip.setTipContent(descLabel);
			}
		}
	}

	protected String getActionLabel(RamlTreeNode elem,
			ActionType action)
	{
		String nodeCaption = null;
		String caption;
		// Only three actions have captions; any other action returns null at once.
		switch (action)
		{
			case NEW_BUTTON:
				caption = messages.getString(STRINGS[5]);
				break;
			case NEW_DROPDOWN:
				caption = messages.getString(STRINGS[3]);
				break;
			case COPY:
				caption = messages.getString(STRINGS[4]);
				break;
			default:
				caption = null;
		}

		if (caption == null)
		{
			return nodeCaption;

		}
		else if (elem instanceof ConfigNode)
		{
			nodeCaption = formatMessage(elem, caption);
		}
		else if (elem instanceof EditItem)
		{
			// An EditItem's caption is built from its parent, which formatMessage casts to
			// ConfigNode.
			nodeCaption = formatMessage(
					(RamlTreeNode) elem.getParent(), caption);
		}
		else if (elem instanceof ParameterNode
				|| elem instanceof ListParameterNode)
		{
			// Parameters sit two levels below their ConfigNode, so the grandparent supplies the
			// caption values.
			nodeCaption = formatMessage(
					(RamlTreeNode) ((RamlTreeNode) elem.getParent()).getParent(),
					caption);
		}

		return nodeCaption;
	}

	protected String formatMessage(RamlTreeNode elem, String caption)
	{
		// The cast throws ClassCastException unless elem is a ConfigNode.
		ConfigNode unit = (ConfigNode) elem;
		RamlMetadataSet meta = unit.getMetadata();
		// Placeholders {0}, {1} and {2} receive the item name, its abbreviation and the set name;
		// a caption "Copy {1}" uses only the abbreviation.
		return MessageFormat.format(caption, meta.getItem().getName(),
				meta.getItem().getAbbreviation(), meta.getName());
	}

	protected boolean isDeleteAllowed()
	{
		return containsCurrent(resources.getString(STRINGS[7]).split(""));
	}

	protected boolean isMoveAllowed()
	{
		return containsCurrent(resources.getString(STRINGS[2]).split(""));
	}

	private boolean containsCurrent(String[] selectionValue)
	{
		// Exact equality; a null selection never matches because equals(null) is false.
		String selection = getSelectedTypeName();
		for (String value : selectionValue)
		{
			if (value.equals(selection))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Disable the <code>Copy</code> action for locked fields.
	 * 
	 * @return <code>true</code> if the menu contains any entries.
	 */
	protected boolean populateMenu(JPopupMenu menu)
	{
		JMenuItem copy = super.createCopyMenuItem();
		// For a read-only ConfigNode the item is still shown, disabled and with a tooltip
		// explaining why. Otherwise it appears only when copying is enabled.
		if (selectedNode instanceof ConfigNode
				&& isReadOnlyField((ConfigNode) selectedNode))
		{
			copy.setEnabled(false);
			copy.setToolTipText(formatTooltip(messages.getString(STRINGS[6])));
			menu.add(copy);
			return true;
		}
		else if (isCopyEnabled())
		{
			menu.add(copy);
			return true;
		}
		return false;
	}

	private boolean isReadOnlyField(ConfigNode unit)
	{
		RamlMetadataItem elem = unit.getMetadata().getItem();
		// A metadata set without an item counts as not read-only.
		return elem != null && elem.isReadOnly();
	}
	
	private void selectPath(TreePath path)
	{
		tree.setSelectionPath(path);
		tree.expandPath(path);
	}

	private void restoreColumnWidths(RamlTreeNode newItem) {
		Point selectionPoint = selectionPoints.get(newItem);
		if (selectionPoint != null) {
			// changeSelection takes row first, hence y before x.
			table.changeSelection(selectionPoint.y, selectionPoint.x, false, false);
		}
		TableColumnModel currentModel = table.getColumnModel();
		TableColumnModel newModel = columnModels.get(newItem);
		if (newModel != null) {
			// Widths are copied by column position, counting columns in the current model.
			for (int i = 0, cnt = currentModel.getColumnCount(); i < cnt; i ++) {
				TableColumn currentCol = currentModel.getColumn(i);
				TableColumn newCol = newModel.getColumn(i);
				currentCol.setPreferredWidth(newCol.getPreferredWidth());
			}
		}
	}

	private void saveColumnModel() {
		// Nothing is saved if no list table exists or no node was shown.
		if (table != null && currentItem != null) {
			columnModels.put(currentItem, table.getColumnModel());
		}
	}

	public void refreshSearch()
	{
		((TreeSearchBar) searchView).clearSearchList();		
	}

	protected void createSearchView()
	{
		this.searchView = new TreeSearchBar(this.tree, this);

	}
	
	public void showListTable(RamlTreeNode newItem, boolean isEditable) {
		// Flag and node are set first so the next onClose saves this table's columns under this
		// node.
		needsColumnSave = true;
		currentItem = newItem;
		Panel panel = new Panel(new MigLayout());
		panel.add(FormLabel.create(newItem.getLabel()));
		detailPanel.add(panel, 
				STRINGS[1]);
		// Replaces the panel's table field; the old table is no longer referenced here.
		table = new ListTableBuilder(newItem, this, isEditable).build();
		JTableHeader tl = table.getTableHeader();
		tl.setResizingAllowed(true);
		final AlignedHeaderRenderer defaultRenderer =
				(AlignedHeaderRenderer) tl.getDefaultRenderer();
		defaultRenderer.setVerticalAlignment(SwingConstants.TOP);	
		// Runs after the header renderer is set up and before the header and table are added to
		// the detail panel.
		restoreColumnWidths(newItem);
		detailPanel.add(tl,
				STRINGS[0]);
		detailPanel.add(table);
		detailPanel.add(Box.createGlue());
	}
	
	/**
	 * Invoked after editing the name of a model element.
	 * 
	 * @param newName - the entered name.
	 */
	protected void applyName(String newName)
	{
		// One runtime property is set true before the rename and another set false after it. An
		// action event then reports the change.
		PoseidonRuntime.getInstance().setProperty(
				STRINGS[10],
				Boolean.valueOf(true));
		TreePath treePath = getTreeModel().getPath(selectedNode);
		// Expansion is read before renaming, because the node's path is used again after the
		// rename to re-expand a composite node.
		boolean nodeSelected = tree.isExpanded(treePath);
		treeModel.rename(selectedNode, newName, true, !selectedNode.isComposite());
		selectNode(treeModel.getCurrentNode());
		PoseidonRuntime.getInstance().setProperty(
				STRINGS[9],
				Boolean.valueOf(false));
		fireAction(new ActionEvent(
				this, 1,
				STRINGS[8]));
		if (selectedNode.isComposite())
		{
			if (nodeSelected)
			{
				tree.expandPath(treePath);
			}
		}
		// Deferred until pending events on the Swing event thread have been processed.
		SwingUtilities.invokeLater(new ApplyNameTask(this));
	}

	@Override
	public void onModelChanged() {
		reload();		
	}

	@Override
	public void onItemSelected(RamlTreeNode selected) {
		// The old current node's expansion is read before switching; if it was expanded, its path
		// is selected and expanded again.
		TreePath path = getTreeModel().getPath(
				getTreeModel().getCurrentNode()
				);
		boolean isExp = tree.isExpanded(path);
		getTreeModel().setCurrentNode(selected);
		if (isExp)
		{
			selectPath(path);
		}
	}

	@Override
	public void onNameEntered(String name) {
		final TreePath path = getTreeModel().getPath(
				getTreeModel().getCurrentNode());
		// Read before applyName renames and reselects, so the previous path can be restored
		// afterwards.
		final boolean expanded = tree.isExpanded(path);
		applyName(name);
		if (expanded) {
			selectPath(path);
		} 
	}
	
}
