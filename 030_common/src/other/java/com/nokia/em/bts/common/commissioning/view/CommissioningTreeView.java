/*
 * Provides a Swing tree editor for commissioning data on top of EditorView. It decides which nodes
 * pass a name filter, finds the tree path that matches a target, builds tooltips for each kind of
 * node, and limits deletion of fixed attributes. It also shows an element's list table in the
 * details panel. Each table's column model is remembered per element: showListTable marks a save
 * as pending, cleanup stores the model under currentElement, and restoreColumnWidths copies those
 * widths back the next time that element is shown. Renaming and editing keep the expansion state
 * of the tree, and a full reload is queued through RefreshTask.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.AttributeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ChildNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ReferenceNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RelationNode;
import com.nokia.em.bts.common.commissioning.view.listtable.TableBuilder;
import com.nokia.em.bts.common.commissioning.view.listtable.TableListener;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.TreeSearch;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlTarget;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeProperties;
import com.nokia.em.poseidon.frameworks.raml.metadata.PropertyInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.PropertyMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditElement;
import com.nokia.em.poseidon.gui.raml.edit.EditListener;
import com.nokia.em.poseidon.gui.raml.edit.EditManager;
import com.nokia.em.poseidon.gui.raml.edit.EditorView;
import com.nokia.em.poseidon.gui.raml.edit.TipFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.MetadataRules;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.labels.MessageLabel;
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
 * Specific view for Commissioning editing
 * 
 */
public class CommissioningTreeView extends EditorView implements TableListener {

    private static final long serialVersionUID = -7275665571359388344L;

    /**
     * Saved cell position for each element, with x as the column and y as the row.
     * restoreColumnWidths looks it up by the element key and reselects that cell.
     */
    private final Map<EditElement, Point> savedCellPoints = new HashMap<EditElement, Point>();

    /**
     * Column model stored for each element by saveColumnModel. restoreColumnWidths copies its
     * preferred widths onto a newly built table for the same element.
     */
    private final Map<EditElement, TableColumnModel> savedColumnModels = new HashMap<EditElement, TableColumnModel>();

    /**
     * Element whose list table was shown last. saveColumnModel uses it as the key, so it must be
     * set before a save.
     */
    private EditElement currentElement;

    /**
     * Set by showListTable and cleared by cleanup, so a column model is stored only when a table
     * has been shown since the last cleanup.
     */
    private boolean savePending;

    /**
     * Bundle loaded for this class in the static block. isRestrictedMode and isReadOnly read their
     * mode lists from it, while other texts come from the inherited messages bundle.
     */
    static protected final MessageBundle viewMessages;

    /**
     * Strings used by position throughout the class as bundle keys, runtime property names, an
     * action command and layout constraints. They are filled once by decode, so entries must keep
     * their order.
     */
    private static final String[] TEXTS;

    static {
        // Encoded text table, decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        // The decoded array has the same length as the encoded one, so each index keeps its
        // meaning.
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
        viewMessages = MessageBundleFactory.getInstance().getBundle(CommissioningTreeView.class);
    }

    /**
     * XORs each character with one of five masks, chosen by its position modulo 5, so the mask
     * pattern repeats every five characters. XOR is its own inverse, so the same routine both
     * encodes and decodes. The result is interned, so equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 122;
                break;
            case 1:
                mask = 13;
                break;
            case 2:
                mask = 117;
                break;
            case 3:
                mask = 102;
                break;
            default:
                mask = 92;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Takes the application frame from the UserInterface service as the parent. The service must
     * be registered in the runtime before construction, because its result is cast and used
     * directly.
     */
    protected CommissioningTreeView(EditManager mgr, boolean notifyOnChange, EditListener listener) {
        super(mgr, notifyOnChange, listener, ((UserInterface) PoseidonRuntime
                .getInstance().getService(UserInterface.class)).getFrame());
    }

    /**
     * Variant for callers that supply their own parent container.
     */
    protected CommissioningTreeView(EditManager mgr, boolean notifyOnChange, EditListener listener,
            Container parent) {
        super(mgr, notifyOnChange, listener, parent);

    }

    /**
     * Ensure cleanup is done.
     */
    @Override
    public void cleanup() {
        // Stores the column model of the last shown table before the base class tears the view
        // down, so that element's column widths can be restored later.
        if (savePending) {
            saveColumnModel();
            savePending = false;
        }
        super.cleanup();
    }

    /**
     * Adds the context node's string form to the set. It then walks up from the target's tree path
     * to the nearest AttributeNode and lets collectSubtreeNames add names below that node's owner.
     * If no ancestor is an AttributeNode, only the context name is added. The set is filled in
     * place, and repeated names collapse.
     */
    protected void addSubtreeNames(RamlNode context, RamlTarget tMgr,
            Set<String> relationNames) {
        relationNames.add(context.toString());

        TreePath tp = getTreePath(tMgr);
        // Find the nearest attribute node above the target
        while (tp != null && !(tp.getLastPathComponent() instanceof AttributeNode)) {
            tp = tp.getParentPath();
        }
        if (tp != null) {
            collectSubtreeNames(((AttributeNode) tp.getLastPathComponent()).getOwner(),
                    relationNames);
        }
    }

    /**
     * Decides by node kind whether a node passes the name filter. Attributes pass by their owner's
     * type name, relations by their relation name, and child nodes if any child passes. Any other
     * node passes simply when it is not hidden. The first instanceof test that matches decides.
     */
    protected boolean matchesNames(EditElement node, Set<String> namesToFilter) {
        if (node instanceof AttributeNode) {
            return isFixed((AttributeNode) node, namesToFilter);
        }
        if (node instanceof RelationNode) {
            return matchesRelation((RelationNode) node, namesToFilter);
        }
        if (node instanceof ChildNode) {
            return hasMatchingChild((ChildNode) node, namesToFilter);
        }

        return !node.isHidden();
    }

    /**
     * Returns true when the owner's type name is in the filter set. Unlike the one-argument
     * isFixed, it never looks at the metadata's fixed flag.
     */
    private boolean isFixed(AttributeNode node, Set<String> namesToFilter) {
        return namesToFilter.contains(node.getOwner()
                .getTypeName());
    }

    private boolean matchesRelation(RelationNode node,
            Set<String> namesToFilter) {
        return namesToFilter.contains(node.getRelation().toString());
    }

    /**
     * Returns true at the first child that should show, and false for a null node or a null child
     * list. A child whose class is exactly RelationNode is matched by relation name. Subclasses of
     * RelationNode and ReferenceNode children count when they are not hidden. Other kinds of child
     * never count.
     */
    private boolean hasMatchingChild(ChildNode node,
            Set<String> namesToFilter) {
        if (node != null) {
            List<EditElement> children = node.getChildren();
            if (children != null) {
                for (EditElement element : children) {
                    boolean show = false;
                    if (RelationNode.class
                            .equals(element.getClass())) {
                        show = matchesRelation(
                                (RelationNode) element,
                                namesToFilter);
                    } else if (RelationNode.class.isInstance(element)
                            || ReferenceNode.class.isInstance(element)) {
                        show = !element.isHidden();
                    }
                    if (show) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares by identity, not equals. An attribute matches when its owner is the target object,
     * and a relation when its relation is. A child node matches only when it wraps a RamlList that
     * is the target itself. Every other kind returns false.
     */
    protected boolean isSameTarget(EditElement tgt, RamlTarget tMgr) {
        Object ref = tMgr.getTarget();
        if (tgt instanceof AttributeNode) {
            return ((AttributeNode) tgt).getOwner() == ref;
        }
        if (tgt instanceof RelationNode) {
            return ((RelationNode) tgt).getRelation() == ref;
        }
        if (tgt instanceof ChildNode) {
            ChildNode cn = (ChildNode) tgt;
            if (cn.getElement() instanceof RamlList) {
                return cn.getElement() == ref;
            }
        }
        return false;
    }

    /**
     * Returns the path for tgt when it stands for tMgr's target, otherwise null. For a list target
     * with a valid index, the child at that index is chosen. For example, index 2 with five
     * children selects the third child, while index 5 or -1 keeps the list node. A ChildNode whose
     * element equals the target, by equals rather than identity, also matches.
     */
    protected TreePath findTreePath(RamlTarget tMgr, Object tgt) {
        if (tgt instanceof EditElement) {
            EditElement t = (EditElement) tgt;
            Object ref = tMgr.getTarget();
            int index = tMgr.getIndex();
            if (ref != null) {
                if (isSameTarget(t, tMgr)) {
                    if (ref instanceof RamlList && index >= 0 && t.getChildren().size() > index) {
                        // In case the target is a list, then select only the
                        // requested child
                        t = (EditElement) t.getChildren().get(index);
                    }
                    return treeModel.getPath(t);
                }
                if (tgt instanceof ChildNode) {
                    ChildNode cn = (ChildNode) tgt;
                    RamlElement node = cn.getElement();
                    if (node != null && node.equals(ref)) {
                        return treeModel.getPath(cn);
                    }

                }

            }
        }
        return null;
    }

    /**
     * The handler is not kept in any field; it is only built with the tree.
     */
    protected void installTooltips() {
        new TooltipHandler(tree);
    }

    /**
     * Builds an HTML tip for the hovered value according to its node kind, and attaches the shared
     * linkListener to every new tip.
     */
    protected class TooltipHandler extends TreeTooltip {

        public TooltipHandler(JTree tree) {
            super(tree);
        }

        /**
         * Link listeners are first removed from the current tip, so the listener is not left
         * registered on an editor pane that is replaced or shown again. A value of any other kind
         * leaves the existing tip content in place.
         */
        protected void updateTip(Object value) {
            // Remove link listener from previous tip
            JComponent tip = tipWindow.getTipContent();
            if (tip instanceof JEditorPane) {
                JEditorPane htmlTip = (JEditorPane) tip;
                HyperlinkListener listeners[] = htmlTip.getHyperlinkListeners();
                if (listeners != null) {
                    for (int index = 0; index < listeners.length; index++) {
                        htmlTip.removeHyperlinkListener(listeners[index]);
                    }
                }
            }

            if (value instanceof AttributeNode) {
                AttributeNode attributeElement = (AttributeNode) value;
                String attributeName = attributeElement.getName();
                if (attributeName.contains("")) {
                    attributeName = attributeName.split("")[0];
                }
                JEditorPane tipComp = TipFactory.createTip(attributeName, attributeElement
                        .getValue(), attributeName);
                tipComp.addHyperlinkListener(linkListener);
                tipWindow.setTipContent(tipComp);
                return;
            }

            // For a child node, the title and description come from its property metadata and the
            // body from the node's own value.
            if (value instanceof ChildNode) {
                ChildNode counterElement = (ChildNode) value;
                PropertyMetadata counter = counterElement.getMetadata();
                JEditorPane tipComp = TipFactory.createTip(counter.getName(), counterElement
                        .getValue(), TipFactory.describe(counter));
                tipComp.addHyperlinkListener(linkListener);
                tipWindow.setTipContent(tipComp);
                return;
            }

            // References and relations carry no value here, so the tip body is the metadata's info
            // text, or null when there is no info.
            if (value instanceof ReferenceNode) {
                ReferenceNode ae = (ReferenceNode) value;
                PropertyMetadata rrp = ae.getMetadata();
                PropertyInfo ril = rrp.getInfo();
                String tipText = ril == null ? null : ril.getText();
                JEditorPane tipComp = TipFactory.createTip(rrp.getName(), tipText,
                        TipFactory.describe(rrp));
                tipComp.addHyperlinkListener(linkListener);
                tipWindow.setTipContent(tipComp);
                return;
            }

            if (value instanceof RelationNode) {
                RelationNode rc = (RelationNode) value;
                PropertyMetadata rp = rc.getMetadata();
                PropertyInfo ril = rp.getInfo();
                String tipText = ril == null ? null : ril.getText();
                JEditorPane tipComp = TipFactory.createTip(rp.getName(), tipText,
                        TipFactory.describe(rp));
                tipComp.addHyperlinkListener(linkListener);
                tipWindow.setTipContent(tipComp);
                return;
            }

        }

    }

    /**
     * Adds a rule to the base check: the property must also be editable under MetadataRules or be
     * marked fixed.
     */
    @Override
    public boolean canAddChild(EditElement curParent, EditElement curChild,
            PropertyMetadata rp) {
        return super.canAddChild(curParent, curChild, rp)
                && (MetadataRules.isEditable(rp) || rp.isFixed());
    }

    /**
     * Picks a pattern for three action types and returns null for any other type or a missing
     * pattern. The pattern is always formatted against an attribute node: the element itself, the
     * parent of a child node, or the grandparent of a relation or reference. Any other kind of
     * element gives null.
     */
    protected String formatMessage(EditElement element,
            ActionType type) {
        String pattern = null;
        switch (type) {
        case NEW_BUTTON:
            pattern = messages.getString(TEXTS[5]);
            break;
        case NEW_DROPDOWN:
            pattern = messages.getString(TEXTS[6]);
            break;
        case COPY:
            pattern = messages.getString(TEXTS[4]);
            break;
        }
        if (pattern == null) {
            return null;
        }
        String msg = null;
        if (element instanceof AttributeNode) {
            msg = formatMessage(element, pattern);
        } else if (element instanceof ChildNode) {
            msg = formatMessage((EditElement) element
                    .getParent(), pattern);
        } else if (element instanceof RelationNode || element instanceof ReferenceNode) {
            msg = formatMessage((EditElement) ((EditElement) element
                    .getParent()).getParent(), pattern);
        }
        return msg;
    }

    /**
     * Casts to AttributeNode without a check, so callers must pass one. The pattern receives the
     * attribute's name as {0}, its type as {1} and its value as {2}.
     */
    protected String formatMessage(EditElement element, String pattern) {
        AttributeNode attribute = (AttributeNode) element;
        AttributeProperties props = attribute.getProperties();
        return MessageFormat.format(pattern, new Object[] {
                props.getMetadata().getName(), props.getMetadata().getType(),
                props.getValue() });
    }

    /**
     * Restricted when the current mode appears among the options listed in viewMessages.
     */
    protected boolean isRestrictedMode() {
        return containsCurrent(viewMessages
                .getString(TEXTS[10])
                .split(""));
    }

    /**
     * Read-only is decided the same way as restricted mode, from a different option list.
     */
    protected boolean isReadOnly() {
        return containsCurrent(viewMessages
                .getString(TEXTS[7])
                .split(""));
    }

    /**
     * Compares getMode exactly and case-sensitively with each option. An empty array gives false.
     */
    private boolean containsCurrent(String[] allOptions) {
        String current = getMode();
        for (String one : allOptions) {
            if (one.equals(current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a delete item was added. For a fixed attribute the item is added disabled,
     * with a tooltip that explains why, whatever isDeleteAllowed says. Otherwise the item appears
     * only when deletion is allowed.
     */
    protected boolean populatePopup(JPopupMenu menu) {
        JMenuItem deleteItem = super.createDeleteItem();
        if (current instanceof AttributeNode) {
            // Do not allow delete for fixed values
            if (isFixed((AttributeNode) current)) {
                deleteItem.setEnabled(false);
                deleteItem.setToolTipText(toTooltipText(messages
                        .getString(TEXTS[3])));
                menu.add(deleteItem);
                return true;
            }
        }
        if (isDeleteAllowed()) {
            menu.add(deleteItem);
            return true;
        }
        return false;
    }

    /**
     * An attribute without metadata counts as not fixed.
     */
    private boolean isFixed(AttributeNode attribute) {
        AttributeProperties attrProp = attribute.getProperties();
        PropertyMetadata metaData = attrProp.getMetadata();
        return metaData != null && metaData.isFixed();
    }

    private void selectAndExpand(TreePath path) {
        tree.setSelectionPath(path);
        tree.expandPath(path);

    }

    /**
     * Reselects any saved cell, then copies preferred widths column by column from the saved model
     * to the current one. The loop runs over the current model's column count, so the saved model
     * must have at least as many columns.
     */
    private void restoreColumnWidths(EditElement current) {
        Point pt = savedCellPoints.get(current);
        if (pt != null) {
            // Select a cell if saved
            table.changeSelection(pt.y, pt.x, false, false);
        }
        TableColumnModel colModel = table.getColumnModel();
        TableColumnModel toRemove = savedColumnModels.get(current);
        if (toRemove != null) {
            // Restore saved column widths
            int colCount = colModel.getColumnCount();
            for (int i = 0; i < colCount; i++) {
                colModel.getColumn(i).setPreferredWidth(
                        toRemove.getColumn(i).getPreferredWidth());
            }
        }
    }

    /**
     * The column model is saved.
     */
    private void saveColumnModel() {
        // Stores the live column model object for currentElement and replaces any earlier entry.
        // Nothing is stored before a table has been shown.
        if (table != null && currentElement != null) {
            savedColumnModels.put(currentElement, table.getColumnModel());

        }
    }

    protected void initSearch() {
        search = new TreeSearch(tree, this);
    }

    /**
     * Fills the details panel for tgt with a name label, the table header, the table and a glue
     * filler, in that order. It marks a save as pending so that cleanup later stores this table's
     * column model under tgt.
     */
    public void showListTable(EditElement tgt, boolean immediate) {
        savePending = true;
        currentElement = tgt;
        FormPanel controls = new FormPanel(new MigLayout());
        MessageLabel messageLabel = MessageLabel.create(tgt.getName());
        controls.add(messageLabel);

        detailsPanel.add(controls, TEXTS[9]);

        TableBuilder tbuilder = new TableBuilder(tgt, this, immediate);
        table = tbuilder.build();

        JTableHeader th = table.getTableHeader();
        th.setResizingAllowed(true);
        // The cast assumes the header's default renderer is a HeaderRenderer.
        HeaderRenderer hr = (HeaderRenderer) th.getDefaultRenderer();
        hr.setVerticalAlignment(SwingConstants.TOP);
        // Widths are restored after the table is built but before it is added, so it first appears
        // with the saved widths.
        restoreColumnWidths(tgt);
        detailsPanel.add(th,
                TEXTS[8]);
        detailsPanel.add(table);
        detailsPanel.add(Box.createGlue());
    }

    /**
     * Writes newValue to the current node and then refreshes. The expanded state is captured
     * before setValue, and the current element is read again from the model afterwards. After
     * handleAction, the old path is expanded again if it was expanded before. A full reload is
     * then queued with invokeLater, so it runs after the current event has finished.
     */
    protected void renameCurrent(String newValue) {

            PoseidonRuntime.getInstance().setProperty(
                    TEXTS[2], Boolean.valueOf(true));
            Object tpKey = getTreeModel().getPath(current);
            final boolean wasExpanded = tree.isExpanded((TreePath) tpKey);
            treeModel.setValue(current, newValue, true, !current.isExpandable());
            setCurrentElement(treeModel.getCurrent());
            /*
             * Refresh tree to reflect changes
             */
            PoseidonRuntime.getInstance().setProperty(
                    TEXTS[1], Boolean.valueOf(false));
            handleAction(new ActionEvent(this, 1, TEXTS[0]));

            if (current.isExpandable() && wasExpanded) {
                tree.expandPath(((TreePath) tpKey));
            }
            SwingUtilities
                    .invokeLater(new RefreshTask(this));

    }

    /**
     * Reloads at once, while RefreshTask performs the same reload later on the event thread.
     */
    @Override
    public void refresh() {
        reload();
    }

    /**
     * Records whether the path of the element that is current before the switch is expanded, and
     * then makes target current. If that old path was expanded, it is selected and expanded again,
     * rather than target's path.
     */
    @Override
    public void bindEditor(EditElement target) {
        Object tpKey = getTreeModel().getPath(getTreeModel().getCurrent());
        boolean wasExpanded = tree.isExpanded((TreePath) tpKey);
        getTreeModel().setCurrent(target);

        if (wasExpanded) {
            selectAndExpand((TreePath) tpKey);
        }
    }

    /**
     * Wraps renameCurrent with the same expansion handling as bindEditor. If the old path was
     * expanded, it is also selected again after the rename.
     */
    @Override
    public void updateValue(String newValue) {
        Object tpKey = getTreeModel().getPath(getTreeModel().getCurrent());
        boolean wasExpanded = tree.isExpanded((TreePath) tpKey);
        renameCurrent(newValue);
        if (wasExpanded) {
            selectAndExpand((TreePath) tpKey);
        }
    }
}
