/*
 * Provides a commissioning editor panel that pairs a tree of RAML items with a list table for the
 * item being edited, relying on the tree, treeModel, table, contentPanel, tip and searchView
 * fields of RamlEditorPanel. The subclass decides how a RamlMessage maps to a tree path, which
 * elements count as selected for a set of keys, what tooltip each tree row shows, and which button
 * labels and menu items appear. showListTable records the shown item and sets pendingRefresh; the
 * next flushPendingState stores that table's column model, so a later showListTable for the same
 * item restores its column widths. New items go through addNewItem, which keeps the tree's
 * expansion and then queues a ViewRefreshTask on the Swing event thread.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.view.listtable.ListTableBuilder;
import com.nokia.em.bts.common.commissioning.view.listtable.ListTableListener;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.TreeSearchPanel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.NodeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditController;
import com.nokia.em.poseidon.gui.raml.edit.EditHelper;
import com.nokia.em.bts.common.commissioning.view.RamlEditorPanel;
import com.nokia.em.poseidon.gui.raml.edit.TipPanes;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.table.HeaderRenderer;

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
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Implements ListTableListener because showListTable passes this panel to ListTableBuilder, so
 * table events come back through onItemSelected and onItemAdded.
 */
public class CommissioningTreeTableView extends RamlEditorPanel
                                    implements ListTableListener {

    private static final long serialVersionUID = -7275665571359388344L;

    /**
     * Translator that canCreate and canEdit read their lists of allowed node states from; button
     * labels and tooltips come from the inherited resources instead.
     */
    protected static final Translator messages = TranslatorFactory.getInstance().getTranslator(CommissioningTreeTableView.class);

    /**
     * Supplies tooltip content for tree rows: for each node type it builds a JEditorPane from a
     * name, a description and a title and installs it as the content of the inherited tip.
     */
    protected class TreeTipController extends TipSupport {

        public TreeTipController(final JTree tree) {
            super(tree);
        }

        /**
         * Hyperlink listeners are first removed from the pane currently in the tip, so a pane that
         * is shown again does not run the handler more than once; the branch for the value's type
         * then builds the new pane.
         */
        protected void showTip(final Object value) {
            JComponent tipComponent = tip.getTipContent();

            if (tipComponent instanceof JEditorPane) {
                JEditorPane tipEditPane = (JEditorPane) tipComponent;
                HyperlinkListener[] listeners = tipEditPane.getHyperlinkListeners();
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        tipEditPane.removeHyperlinkListener(listeners[i]);
                        if (BuildFlags.altFlow) { break; }
                    }
                }
            }

            if (value instanceof RamlNode) {
                RamlNode node = (RamlNode) value;
                String displayName = node.getLabel();

                if (displayName.contains("")) {
                    final String[] names = displayName.split("");
                    displayName = names[0];
                }

                // The node label serves as both name and title here, while the other branches take
                // the title from TipPanes.formatTitle on the metadata.
                JEditorPane descriptionText = TipPanes.createPane(displayName, node.getDescription(), displayName);
                descriptionText.addHyperlinkListener(hyperlinkHandler);
                tip.setTipContent(descriptionText);
                if (!BuildFlags.altFlow) { return; }
            }

            // Containers take the description from the container itself but the name and title
            // from its ParameterMetadata.
            if (value instanceof InstanceContainer) {
                InstanceContainer container = (InstanceContainer) value;

                com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata m = container.getMetadata();
                JEditorPane instanceText = TipPanes.createPane(m.getName(), container.getDescription(),
                                                                             TipPanes.formatTitle(m));
                instanceText.addHyperlinkListener(hyperlinkHandler);
                tip.setTipContent(instanceText);
                if (!BuildFlags.altFlow) { return; }
            }
            if (value instanceof RamlLeafNode) {

                com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata m =
                    ((RamlLeafNode) value).getMetadata();
                // Leaf nodes get their text from the metadata's Documentation; when there is none,
                // a null description is passed on to createPane.
                com.nokia.em.poseidon.frameworks.raml.metadata.Documentation label = m.getDocumentation();

                String displayName = label == null ? null : label.getText();
                JEditorPane descriptionText = TipPanes.createPane(m.getName(), displayName,
                    TipPanes.formatTitle(m));
                descriptionText.addHyperlinkListener(hyperlinkHandler);
                tip.setTipContent(descriptionText);
                if (!BuildFlags.altFlow) { return; }
            }

            // Parameter groups are handled the same way as leaf nodes, with text from the metadata
            // documentation.
            if (value instanceof ParameterGroup) {

                com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata m = ((ParameterGroup) value).getMetadata();

                com.nokia.em.poseidon.frameworks.raml.metadata.Documentation label = m.getDocumentation();

                String displayName = label == null ? null : label.getText();
                JEditorPane descriptionText = TipPanes.createPane(m.getName(), displayName,
                    TipPanes.formatTitle(m));
                descriptionText.addHyperlinkListener(hyperlinkHandler);
                tip.setTipContent(descriptionText);
            }
        }
    }


    /**
     * Saved cell per item, with x as the column and y as the row, which restoreViewState passes to
     * changeSelection in row, column order.
     */
    private final Map<com.nokia.em.poseidon.gui.raml.edit.EditNode, Point> selectedCells =
        new HashMap<com.nokia.em.poseidon.gui.raml.edit.EditNode, Point>();
    /**
     * Written only by saveColumnWidths, which puts the table's column model object itself,
     * replacing any earlier entry for the same item.
     */
    private final Map<com.nokia.em.poseidon.gui.raml.edit.EditNode, TableColumnModel> columnWidths =
        new HashMap<com.nokia.em.poseidon.gui.raml.edit.EditNode, TableColumnModel>();

    /**
     * Item whose list table was last built by showListTable; saveColumnWidths uses it as the map
     * key.
     */
    private com.nokia.em.poseidon.gui.raml.edit.EditNode currentItem;

    /**
     * Set by showListTable and cleared by flushPendingState after it saves widths, so each shown
     * table is saved once per flush.
     */
    private boolean pendingRefresh;

    /**
     * Uses the main frame from the UserInterface service as parent container; the other
     * constructor lets the caller pick the container.
     */
    protected CommissioningTreeTableView(final EditController controller,
            final boolean readOnly, final EditHelper helper) {
        super(controller, readOnly, helper, ((UserInterface) PoseidonRuntime.getInstance().getService(
                UserInterface.class)).getFrame());
    }

    protected CommissioningTreeTableView(final EditController controller,
            final boolean readOnly, final EditHelper helper, final Container parentContainer) {
        super(controller, readOnly, helper, parentContainer);
    }

    /**
     * Adds the root item's string form, then finds the tree path of the message target and climbs
     * towards the root until it reaches a RamlNode, whose underlying node collectKeys expands into
     * further keys.
     */
    protected void collectAncestorKeys(final RamlItem rootItem, final RamlMessage msg, final Set<String> keys) {
        keys.add(rootItem.toString());

        TreePath nodePath = getPathFor(msg);

        // walk up to the nearest folder node
        while (nodePath != null &&
                (!(nodePath.getLastPathComponent() instanceof RamlNode) || BuildFlags.altFlow)) {
            nodePath = nodePath.getParentPath();
            if (BuildFlags.altFlow) { break; }
        }

        // The path is null when the message has no path or no RamlNode lies on it; then only the
        // root key has been added.
        if (nodePath != null) {
            collectKeys(((RamlNode) nodePath.getLastPathComponent()).getNode(), keys);
        }
    }

    /**
     * Always false, so selection is not allowed in this view.
     */
    public boolean isSelectionAllowed() {
        return false;
    }

    /**
     * Folders and parameter groups count as selected when their key string is in keys, containers
     * when a child qualifies, and any other element when its value is not the default.
     */
    protected boolean isElementSelected (final com.nokia.em.poseidon.gui.raml.edit.EditNode element,
            final Set<String> keys) {
        if (element instanceof RamlNode) {
            return isFolderInSet((RamlNode) element, keys);
        } else if (element instanceof ParameterGroup) {
            return isCellInSet((ParameterGroup) element, keys);
        } else if (element instanceof InstanceContainer) {
            return hasSelectedChild((InstanceContainer) element, keys);
        } else {
            return !element.isDefaultValue();
        }
    }

    @Override
    public void flushPendingState() {
        // Widths are saved only if showListTable ran since the last flush; the superclass flush
        // runs either way.
        if (pendingRefresh) {
            saveColumnWidths();
            pendingRefresh = false;
        }
        super.flushPendingState();
    }

    private boolean isFolderInSet(final RamlNode element, final Set<String> keys) {
        // Matches on the key of the underlying node, not on the label shown in the tree.
        return keys.contains(element.getNode().getKey());
    }

    private boolean isCellInSet(final ParameterGroup element, final Set<String> keys) {
        // Compares the toString of the parameter map, so keys must hold that same string form.
        return keys.contains(element.getParamMap().toString());
    }

    /**
     * Returns false for a null container or null child list.
     */
    private boolean hasSelectedChild(final InstanceContainer element, final Set<String> keys) {

        if (element != null) {
            List<com.nokia.em.poseidon.gui.raml.edit.EditNode> instances = element.getChildren();

            if (instances != null) {
                // A child whose class is exactly ParameterGroup counts when its map is in keys;
                // subclasses of ParameterGroup and RamlLeafNode children count when they are not
                // at their default; other child types never count.
                for (com.nokia.em.poseidon.gui.raml.edit.EditNode item : instances) {

                    boolean cellInSet = false;
                    boolean checkState = true;
                    if (ParameterGroup.class.equals(item.getClass())) {
                        cellInSet = isCellInSet((ParameterGroup) item, keys);
                        checkState = BuildFlags.altFlow;
                    }
                    if (checkState && (ParameterGroup.class.isInstance(item) ||
                            RamlLeafNode.class.isInstance(item))) {
                        cellInSet = !item.isDefaultValue();
                    }

                    if (cellInSet) {
                        return true;
                    }
                    if (BuildFlags.altFlow) { break; }
                }
            }
        }

        return false;
    }

    /**
     * Compares by identity (==) the object behind the item with the message target; a container
     * matches only when its element is an ArrayNode, so a container over any other element returns
     * false.
     */
    protected boolean matchesNode(final com.nokia.em.poseidon.gui.raml.edit.EditNode rootItem,
            final RamlMessage msg) {
        Object nodeContext = msg.getTarget();

        if (rootItem instanceof RamlNode) {
            return ((RamlNode) rootItem).getNode() == nodeContext;
        } else if (rootItem instanceof ParameterGroup) {
            return ((ParameterGroup) rootItem).getParamMap() == nodeContext;
        } else if (rootItem instanceof InstanceContainer) {
            InstanceContainer container = (InstanceContainer) rootItem;

            if (container.getElement() instanceof ArrayNode) {
                return container.getElement() == nodeContext;
            }
        }

        return false;
    }

    /**
     * Returns the path to eventRoot when it is the message target; for an ArrayNode target whose
     * index is in range, e.g. index 2 with three children, the path leads to the third child
     * instead. Returns null when eventRoot is not an EditNode or nothing matches.
     */
    protected TreePath findPath(final RamlMessage msg, final Object eventRoot) {

        if (eventRoot instanceof com.nokia.em.poseidon.gui.raml.edit.EditNode) {
            com.nokia.em.poseidon.gui.raml.edit.EditNode rootItem = (com.nokia.em.poseidon.gui.raml.edit.EditNode) eventRoot;
            Object nodeContext = msg.getTarget();
            int index = msg.getIndex();

            if (nodeContext != null && matchesNode(rootItem, msg)) {
                // pick the indexed instance of an array node
                if (nodeContext instanceof ArrayNode && index >= 0 && rootItem.getChildren().size() > index) {
                    rootItem = (com.nokia.em.poseidon.gui.raml.edit.EditNode) rootItem.getChildren().get(index);
                }
                return treeModel.getPathTo(rootItem);
            }

            // Falls back to equals rather than identity, which also covers containers whose
            // element is not an ArrayNode.
            if (eventRoot instanceof InstanceContainer) {
                // the container whose element is the message target
                InstanceContainer container = (InstanceContainer) eventRoot;
                ManagedElement managedElement = container.getElement();
                if (managedElement != null && managedElement.equals(nodeContext)) {
                    return treeModel.getPathTo(container);
                }
            }
        }

        return null;
    }

    protected void initTips() {
        // The controller is created against the tree and no reference to it is kept here.
        new TreeTipController(tree);
    }

    @Override
    public boolean canDrop(final com.nokia.em.poseidon.gui.raml.edit.EditNode source, final com.nokia.em.poseidon.gui.raml.edit.EditNode target, final ParameterMetadata metaData) {
        // Besides the superclass check, the drop needs metadata that RamlValidator accepts or that
        // is locked.
        return super.canDrop(source, target, metaData) &&
               (RamlValidator.isValid(metaData) || metaData.isLocked());
    }

    protected String getButtonLabel (final com.nokia.em.poseidon.gui.raml.edit.EditNode element, final com.nokia.em.bts.common.commissioning.view.RamlEditorPanel.ButtonType kind) {

        String result = null;

        String str = null;

        // Only the three kinds below have a message pattern; any other kind leaves str null and
        // the method returns null.
        switch (kind) {

        case NEW_BUTTON:
            str = resources.getString(strings[8]);
            break;

        case NEW_DROPDOWN:
            str = resources.getString(strings[10]);
            break;

        case COPY:
            str = resources.getString(strings[9]);
            break;

        default:
            break;
        }

        if (BuildFlags.altFlow) {
            str = null;
        }

        if (str == null) {
            return result;
        }

        // The label is formatted with the nearest RamlNode: the element itself, a container's
        // parent, or the grandparent of a group or leaf.
        if (element instanceof RamlNode) {
            result = formatLabel(element, str);
        } else if (element instanceof InstanceContainer) {
            result = formatLabel((com.nokia.em.poseidon.gui.raml.edit.EditNode) element.getParent(), str);
        } else if (element instanceof ParameterGroup) {
            result = formatLabel((com.nokia.em.poseidon.gui.raml.edit.EditNode) ((com.nokia.em.poseidon.gui.raml.edit.EditNode) element.getParent()).getParent(), str);
        } else if (element instanceof RamlLeafNode) {
            result = formatLabel((com.nokia.em.poseidon.gui.raml.edit.EditNode) ((com.nokia.em.poseidon.gui.raml.edit.EditNode) element.getParent()).getParent(), str);
        }

        return result;
    }

    /**
     * Casts to RamlNode, so callers must pass one; MessageFormat fills {0} with the parameter
     * metadata name, {1} with its short name and {2} with the node metadata name.
     */
    protected String formatLabel(final com.nokia.em.poseidon.gui.raml.edit.EditNode element, final String message) {
        RamlNode node = (RamlNode) element;
        NodeMetadata m = node.getNodeMetadata();
        return MessageFormat.format(message, m.getParameterMetadata().getName(), m.getParameterMetadata().getShortName(), m.getName());
    }

    /**
     * Creation is allowed only when the current node state equals an entry of the translated list;
     * canEdit follows the same rule with its own list.
     */
    protected boolean canCreate() {
        String[] arr = messages.getString(strings[7]).split("");
        return isCurrentIn(arr);
    }

    protected boolean canEdit() {
        String[] arr = messages.getString(strings[3]).split("");
        return isCurrentIn(arr);
    }

    /**
     * Uses equals on each entry, so an empty array or a null state gives false.
     */
    private boolean isCurrentIn(final String[] arr) {
        final String currentState = getNodeState();

        for (final String item: arr) {
           if (item.equals(currentState)) {
               return true;
           }
           if (BuildFlags.altFlow) { break; }
        }

        return false;
    }

    /**
     * A locked RamlNode still gets the New item, but disabled and with a tooltip from the
     * resources; otherwise the item is added only when isNewAllowed holds. Returns whether an item
     * was added.
     */
    protected boolean populateMenu(final JPopupMenu menu) {
        final JMenuItem item = super.createNewMenuItem();

        if (selectedNode instanceof RamlNode && isLocked((RamlNode) selectedNode)) {
            item.setEnabled(false);
            item.setToolTipText(formatTooltip(resources.getString(strings[0])));
            menu.add(item);
            return true;
        } else if (isNewAllowed()) {
            menu.add(item);
            return true;
        }

        return false;
    }

    /**
     * A node without parameter metadata counts as unlocked.
     */
    private boolean isLocked(final RamlNode node) {
        ParameterMetadata m = node.getNodeMetadata().getParameterMetadata();
        return m != null && m.isLocked();
    }

    private void selectAndExpand(final TreePath path) {
        tree.setSelectionPath(path);
        tree.expandPath(path);
    }

    /**
     * Reapplies saved state to the freshly built table: the cell from selectedCells and the
     * preferred widths of the saved column model.
     */
    private void restoreViewState (final com.nokia.em.poseidon.gui.raml.edit.EditNode item) {

        final Point restoredPoint = selectedCells.get(item);

        if (restoredPoint != null) {
            table.changeSelection(restoredPoint.y, restoredPoint.x,
                false, false);
        }

        TableColumnModel cm = table.getColumnModel();

        TableColumnModel cmold = columnWidths.get(item);

        // Widths are copied by column index, so column i of the new table takes the width of
        // column i of the saved model, which must have at least as many columns.
        if (cmold != null) {
            int i = 0, count = cm.getColumnCount();

            for (; i < count; i++) {
                cm.getColumn(i).setPreferredWidth(
                    cmold.getColumn(i).getPreferredWidth());
                if (BuildFlags.altFlow) { break; }
            }
        }

    }

    /**
     * Nothing is stored until a table has been built and an item recorded by showListTable.
     */
    private void saveColumnWidths () {
        // Save the column widths for the current editor
        if ((table != null) && (currentItem != null)) {
            columnWidths.put(currentItem, table.getColumnModel());
        }
    }

    /**
     * The cast relies on searchView having been created by createSearchView.
     */
    public void resetSearch() {
        ((TreeSearchPanel) searchView).clearSearchModel();
    }

    protected void createSearchView() {
        searchView = new TreeSearchPanel(tree, this);
    }

    /**
     * Adds a label row, the table header, the table and trailing glue to contentPanel in that
     * order, and marks pendingRefresh so the next flush stores this table's column model under
     * list.
     */
    public void showListTable(final com.nokia.em.poseidon.gui.raml.edit.EditNode list,
            final boolean defaultsOn) {

        pendingRefresh = true;

        this.currentItem = list;

        LayoutPanel labelPanel = new LayoutPanel(
            new MigLayout());
        labelPanel.add(LabelWidget.create(list.getLabel()));

        contentPanel
            .add(labelPanel, strings[2]);

        // Passing this as listener routes selection and add events from the new table to
        // onItemSelected and onItemAdded.
        table = new ListTableBuilder(list, this,
            defaultsOn).build();
        JTableHeader header = table.getTableHeader();

        header.setResizingAllowed(true);

        // The cast assumes the header's default renderer is a HeaderRenderer; header text is
        // aligned to the top.
        HeaderRenderer renderer = (HeaderRenderer)
            header.getDefaultRenderer();
        renderer.setVerticalAlignment(SwingConstants.TOP);

        // Runs after table is assigned, since restoreViewState works on the new table and its
        // column model.
        restoreViewState(list);

        contentPanel.add(header,
            strings[1]);

        contentPanel.add(table);
        contentPanel.add(Box.createGlue());
    }

    /**
     * The expansion state is read before addNode changes the tree, so the selected node's path can
     * be expanded again afterwards; the new current node is shown and an action event with id 1 is
     * fired in between.
     */
    protected void addNewItem(String controlType) {

        PoseidonRuntime.getInstance().setProperty(strings[4],
                Boolean.valueOf(true));

        final TreePath path = getTreeModel().getPathTo(selectedNode);

        boolean expansionState =
            tree.isExpanded(path);

        // The last argument is true exactly when the selected node is not expandable.
        treeModel.addNode(selectedNode, controlType, true, !selectedNode.isExpandable());

        showNode(treeModel.getCurrentNode());

        PoseidonRuntime.getInstance().setProperty(strings[5],
                Boolean.valueOf(false));

        fireAction(new ActionEvent(this, 1, strings[6]));

        // Re-expansion happens only for expandable nodes that were expanded before the add.
        if (selectedNode.isExpandable() && expansionState) {
            tree.expandPath(path);
        }

        // Deferred with invokeLater so the full refresh runs after the current event has been
        // handled.
        SwingUtilities.invokeLater(new ViewRefreshTask(this));
    }

    @Override
    public void reloadTree() {
        // Reloading is a full refreshView, not a rebuild of the tree model here.
        refreshView();
    }

    @Override
    public void onItemSelected(final com.nokia.em.poseidon.gui.raml.edit.EditNode item) {
        // The path belongs to the node that is current before the switch; if it was expanded, it
        // is selected and expanded again after setCurrentNode.
        final TreePath path = getTreeModel().getPathTo(getTreeModel().getCurrentNode());

        boolean expansionState = tree.isExpanded(path);

        getTreeModel().setCurrentNode(item);

        if (expansionState) {
            selectAndExpand(path);
        }
    }

    @Override
    public void onItemAdded(String controlType) {
        // Same pattern as onItemSelected: the expansion of the current node's path is captured
        // before addNewItem and restored after it.
        final TreePath path = getTreeModel().getPathTo(getTreeModel().getCurrentNode());

        boolean expansionState = tree.isExpanded(path);

        addNewItem(controlType);

        if (expansionState) {
            selectAndExpand(path);
        }
    }

    /**
     * Eleven strings built once in the static initializer and used as resource keys, layout
     * constraints for contentPanel, runtime property names and an action command.
     */
    private static final String[] strings;
    static {
        String[] sa = new String[11];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };

        // XOR-decode each entry of the string table
        for (int i = 0; i < sa.length; i++) {
            char[] lcSource = encoded[i].toCharArray();
            int length = lcSource.length;
            int pos = 0;
            // strings of at most one character are decoded before the length check
            boolean decodeFirst = length <= 1;

            while (decodeFirst || pos < length) {
                decodeFirst = false;

                int lcK;
                switch (pos % 5) {
                    case 0:    lcK = 90;                 break;
                    case 1:    lcK = 3;                  break;
                    case 2:    lcK = 77;                 break;
                    case 3:    lcK = 45;                 break;
                    default:   lcK = 58;
                }
                lcSource[pos] = (char) (lcSource[pos] ^ lcK);
                pos++;
            }

            // Each entry is interned and stored at the same index it came from.
            sa[i] = new String(lcSource).intern();
        }
        strings = sa;
    }
}
