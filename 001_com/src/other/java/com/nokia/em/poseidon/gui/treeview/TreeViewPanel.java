/*
 * Swing panel that shows the controller's model nodes as a tree under a toolbar holding a hidden
 * title, collapse-all and expand-all buttons, a search field, and save and print buttons. The
 * constructor builds a DefaultTreeModel from the controller's nodes, wraps it in a DataTree, lays
 * out the toolbar and a scroll pane, binds a localizer, then applies the default expansion. The
 * save and print buttons route the root node back to the controller, and the collapse and expand
 * buttons go through listeners that reach collapseAll and expandAll. When no level limit has been
 * set and the tree holds more nodes than a static threshold, applyDefaultExpansion limits the tree
 * to two levels and swaps in the matching tooltips. dispose releases the model and tree, so the
 * panel is not usable afterwards.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizationTarget;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControlledPanel;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.tree.TreeSearchField;
import com.nokia.widgets.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;

/**
 * This class represents panel of TreeView
 *
 */
public class TreeViewPanel extends ControlledPanel implements TreeView {
    /**
     * Node count above which applyDefaultExpansion limits the tree to two levels. It is static, so
     * every panel shares it, and the static initializer sets it to 5000.
     */
    private static int autoCollapseThreshold;
    /**
     * Decoded string table, indexed by fixed positions. The entries are used as component names,
     * resource keys, Action keys and layout constraints, so reordering it changes all of those at
     * once.
     */
    private static final String[] texts;

    static {
        // The table has 28 entries, and every index used below, up to 27, must stay inside it.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Same length as the source, so each index keeps its meaning after decoding.
        texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        autoCollapseThreshold = 5000;
    }

    /**
     * Resource node looked up for the runtime class, so a subclass reads its own node. Tooltip
     * keys from the texts table are resolved through it.
     */
    private ResourceNode resourceBundle;
    /**
     * Created in the constructor and set to null by releaseResources, after which getTree returns
     * null.
     */
    protected DataTree tree;
    /**
     * The same controller that is passed to the superclass. It supplies the model nodes and
     * receives the save and print requests.
     */
    protected TreeViewController controller4;
    protected IconButton collapseAllButton;
    protected IconButton expandAllButton;
    protected IconButton saveButton;
    protected IconButton printButton;
    /**
     * Outer panel with a BorderLayout. Its first child (index 0) is the button strip from
     * createToolbar, and addActionButton, addButton and insertButton rely on that index.
     */
    protected BasePanel toolbar;
    protected FormLabel titleLabel;
    protected String treeName;
    /**
     * The root node's user object is the TreeItem built in createTreeModel, which addNodes and
     * removeNodes read.
     */
    protected DefaultTreeModel treeModel;
    protected TreeSearchField searchField;
    private Localizer localizer;

    /**
     * Constructor.
     *
     * @param controller - Controller
     * @param name       - view name
     */
    public TreeViewPanel(TreeViewController controller, String name) {
        super(controller);
        // The buttons must exist before layoutComponents, because createToolbar only configures
        // and adds them.
        this.collapseAllButton = new IconButton();
        this.expandAllButton = new IconButton();
        this.saveButton = new IconButton();
        this.printButton = new IconButton();
        this.tree = null;
        this.controller4 = null;
        this.toolbar = null;
        this.titleLabel = null;
        // Must be set before applyDefaultExpansion, which may call setCollapseExpandTreeLevels,
        // and that reads tooltip strings from this node.
        this.resourceBundle = TranslatorFactory.getInstance().getResourceNode(this.getClass());
        this.controller4 = controller;
        this.treeName = name;
        // The model is built before the DataTree because the tree is constructed on it.
        this.treeModel = this.createTreeModel(this.controller4.getModel().getNodes());
        this.tree = new DataTree(controller, this.treeModel, name);
        // Overrides createSearchable so the field searches through a SearchableTree. Inside the
        // anonymous class, getTree is the search field's own method, not the panel's.
        this.searchField = new TreeSearchField(this.tree) {
            public void createSearchable() {
                searchable = new SearchableTree(this.getTree());
                searchable.attach(this);
            }
        };
        this.searchField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.searchField.setName(texts[6]);
        // Needs tree and searchField already set, because the scroll pane and toolbar embed them.
        this.layoutComponents();
        this.localizer = LocalizerFactory.getLocalizer(texts[5]);
        this.localizer.setResourceBundle(this.resourceBundle);
        // The panel itself is registered as the Swing target of the localizer.
        this.localizer.addTarget(new SwingLocalizationTarget(this));
        // Runs last, because it needs the tree, the buttons and the resource node.
        this.applyDefaultExpansion();
    }

    // Reverses the XOR masking applied to the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character position modulo 5. For example, i = 7 gives 7 % 5
            // = 2, so the key is 51.
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded entries share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void dispose() {
        // Must run before the fields below are cleared, since it still uses controller4 and tree.
        this.releaseResources();
        this.collapseAllButton = null;
        this.expandAllButton = null;
        this.printButton = null;
        this.searchField = null;
        this.titleLabel = null;
        this.treeName = null;
        // Child components are detached before the superclass dispose runs.
        this.removeAll();
        super.dispose();
    }

    /**
     * Release all resources.
     */
    public void releaseResources() {
        // Callable once only. Afterwards controller4 and tree are null, so a second call throws a
        // NullPointerException at the first dereference.
        try {
            if (this.controller4.getModel() != null) {
                this.controller4.getModel().release();
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }

        // The tree releases its own resources before the reference is dropped.
        this.tree.release();
        this.tree = null;
        this.toolbar = null;
        this.resourceBundle = null;
        this.controller4 = null;
        this.treeModel = null;
        this.localizer = null;
    }

    @Override
    public void setSaveVisible(boolean visible) {
        // A hidden button is also disabled, and making it visible enables it again.
        this.saveButton.setVisible(visible);
        this.saveButton.setEnabled(visible);
    }

    @Override
    public void setPrintVisible(boolean visible) {
        this.printButton.setVisible(visible);
        this.printButton.setEnabled(visible);
    }

    @Override
    public void setSearchFieldVisible(boolean visible) {
        this.searchField.setVisible(visible);
    }

    @Override
    public void setSearchFieldEnable(boolean enable) {
        // Disabling a Swing container does not disable its children, so the inner text field is
        // disabled separately.
        this.searchField.setEnabled(enable);
        this.searchField.getTextField().setEnabled(enable);
    }

    @Override
    public void setHelpVisible(boolean visible) {
    }

    @Override
    public void setSaveEnable(boolean enable) {
        this.saveButton.setEnabled(enable);
    }

    @Override
    public void setPrintEnable(boolean enable) {
        this.printButton.setEnabled(enable);
    }

    @Override
    public void setHelpEnable(boolean enable) {
    }

    @Override
    public void setTitle(String title) {
        // The label starts hidden and disabled in createToolbar, so the first call to setTitle
        // reveals it.
        this.titleLabel.setEnabled(true);
        this.titleLabel.setVisible(true);
        this.titleLabel.setText(title);
    }

    @Override
    public void setExpandAllEnabled(boolean enable) {
        this.expandAllButton.setEnabled(enable);
    }

    @Override
    public void setCollapseAllEnabled(boolean enable) {
        this.collapseAllButton.setEnabled(enable);
    }

    @Override
    public void setCollapseExpandTreeLevels(int levels) {
        try {
            // The tree is updated before the tooltips. The value -1 is also what
            // applyDefaultExpansion treats as "no limit chosen yet".
            this.tree.setCollapseExpandTreeLevels(levels);
            if (levels == -1) {
                this.collapseAllButton.setToolTipText(this.resourceBundle.getString(texts[23]));
                this.expandAllButton.setToolTipText(this.resourceBundle.getString(texts[25]));
                return;
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }

        try {
            if (levels == 2) {
                this.collapseAllButton.setToolTipText(this.resourceBundle.getString(texts[22]));
                this.expandAllButton.setToolTipText(this.resourceBundle.getString(texts[26]));
            } else {
                String collapseToolTip = this.resourceBundle.getString(texts[27]);
                String expandToolTip = this.resourceBundle.getString(texts[24]);
                // For levels = 3, MessageFormat fills the {0} placeholder of both patterns with
                // "3".
                Object[] values = new Object[]{Integer.valueOf(levels)};
                this.collapseAllButton.setToolTipText(MessageFormat.format(collapseToolTip, values));
                this.expandAllButton.setToolTipText(MessageFormat.format(expandToolTip, values));
            }

        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    @Override
    public void setTreeViewTreeEnabled(boolean enable) {
        this.tree.setEnabled(enable);
    }

    @Override
    public void addActionButton(Action action) {
        IconButton button = new IconButton();
        // The name joins two table entries around the action's value. If the action has no value
        // for that key, string concatenation inserts "null".
        button.setName(texts[1] + action.getValue(texts[0]) + texts[4]);
        // The cast throws a ClassCastException if the stored value is not an Icon.
        button.setIcon((Icon) action.getValue(texts[2]));
        button.setToolTipText((String) action.getValue(texts[3]));
        // setAction also configures the button from the action's properties and registers the
        // action as its listener.
        button.setAction(action);
        ((BasePanel) this.toolbar.getComponent(0)).add(button);
        // revalidate makes the container lay out the new button.
        this.revalidate();
    }

    @Override
    public void addButton(IconButton button) {
        ((BasePanel) this.toolbar.getComponent(0)).add(button);
        this.revalidate();
    }

    public void insertButton(IconButton button, int position) {
        BasePanel panel = (BasePanel) this.toolbar.getComponent(0);
        // The index is clamped so that a position past the end appends. For example, with 7
        // components and position 10, the button goes in at 7. A position of -1 stays -1, which
        // Container.add also treats as append.
        position = Math.min(position, panel.getComponentCount());
        panel.add(button, position);
        this.revalidate();
    }

    @Override
    public void setContextSpecificTooltipData(String tooltip) {
        // The same argument fills {0} in both the print pattern and the save pattern.
        Object[] values = new Object[]{tooltip};
        String printText = MessageFormat.format(this.resourceBundle.getString(texts[17]), values);
        String saveText = MessageFormat.format(this.resourceBundle.getString(texts[16]), values);
        this.printButton.setToolTipText(printText);
        this.saveButton.setToolTipText(saveText);
    }

    @Override
    public void addNodes(TreeNode2[] nodes) {
        // Nodes are added to the root TreeItem only. No DefaultMutableTreeNode is created here and
        // no model event is fired.
        TreeItem rootItem = (TreeItem) ((DefaultMutableTreeNode) this.treeModel.getRoot()).getUserObject();

        for (int i = 0; i < nodes.length; ++i) {
            try {
                // A node that throws is skipped and the loop goes on with the rest. A null array
                // throws a NullPointerException at nodes.length.
                rootItem.addChild(nodes[i]);
            } catch (UnsupportedOperationException e) {
                // node cannot be added; skip it
            }
        }

    }

    @Override
    public void removeNodes(TreeNode2[] nodes) {
        TreeItem rootItem = (TreeItem) ((DefaultMutableTreeNode) this.treeModel.getRoot()).getUserObject();

        for (int i = 0; i < nodes.length; ++i) {
            try {
                rootItem.removeChild(nodes[i]);
            } catch (UnsupportedOperationException e) {
                // node cannot be removed; skip it
            }
        }

    }

    public void handleEvent(View sender, Object event) {
    }

    public DataTree getTree() {
        return this.tree;
    }

    public void clearSearch() {
        // setText(null) on a Swing text component leaves it empty.
        this.searchField.getTextField().setText(null);
    }

    protected void layoutComponents() {
        // Clears earlier children, so a repeat call does not stack a second toolbar.
        this.removeAll();
        this.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER and fill 1 is BOTH, so the toolbar fills the
        // whole row and grows in both directions.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = (double) 1;
        gridBagConstraints.weighty = (double) 1;
        gridBagConstraints.fill = 1;
        this.toolbar = new BasePanel();
        this.toolbar.setPanelType(WidgetConstants.TOOLBAR_PANEL);
        this.toolbar.setVisibleLowerEdge(true);
        this.toolbar.setLayout(new BorderLayout());
        this.add(this.toolbar, gridBagConstraints);
        gridBagConstraints.weightx = (double) 1;
        gridBagConstraints.weighty = (double) 0;
        gridBagConstraints.gridy = -1;
        gridBagConstraints.fill = 2;
        JScrollPane scrollPane = new JScrollPane(this.tree);
        scrollPane.getViewport().add(this.tree, null);
        // 20 is ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED.
        scrollPane.setVerticalScrollBarPolicy(20);
        scrollPane.putClientProperty(texts[20], true);
        // Each arrow click or wheel step scrolls 50 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);
        this.toolbar.setBorder(new EmptyBorder(13, 0, 5, 0));
        // The strip is added before the scroll pane, which makes it component 0 of the toolbar.
        // The placement strings come from the texts table.
        this.toolbar.add(this.createToolbar(), texts[19]);
        this.toolbar.add(scrollPane, texts[21]);
    }

    protected void expandAll() {
        // Applying the default first lets a large tree with no chosen level get the two-level
        // limit before expanding.
        this.applyDefaultExpansion();
        this.tree.expandNodes();
    }

    protected void collapseAll() {
        this.applyDefaultExpansion();
        this.tree.collapseNodes();
    }

    protected void save() {
        // Reads the root from the tree's own model. The cast needs the root's user object to be a
        // TreeNode2, which the TreeItem from createTreeModel is.
        TreeNode2 rootNode = (TreeNode2) ((DefaultMutableTreeNode) this.tree.getModel().getRoot()).getUserObject();
        // Hands the controller both this panel and the root node.
        this.controller4.printComponent(this, rootNode);
    }

    protected void print() {
        TreeNode2 rootNode = (TreeNode2) ((DefaultMutableTreeNode) this.tree.getModel().getRoot()).getUserObject();
        this.controller4.printNode(rootNode);
    }

    protected void removeActionListeners(JButton button) {
        // The array is a separate copy of the listener list, so removing entries inside the loop
        // does not skip any.
        ActionListener[] listeners = button.getActionListeners();
        if (listeners != null) {
            for (ActionListener listener : listeners) {
                button.removeActionListener(listener);
            }
        }

    }

    private DefaultTreeModel createTreeModel(TreeNode2[] nodes) {
        // Two parallel structures are built here: the root TreeItem gets each node as a child, and
        // the Swing tree gets a mirrored node subtree. For example, input [A, B] where A has child
        // A1 yields root→A→A1 and root→B.
        TreeNode2 rootItem = new TreeItem(texts[18], false, 0, (ViewMode) null);
        DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(rootItem);

        for (int i = 0; i < nodes.length; ++i) {
            try {
                ((TreeItem) rootItem).addChild(nodes[i]);
            } catch (UnsupportedOperationException e) {
                // If the data-side add fails, the node is still added to the Swing tree below.
                e.printStackTrace();
            }

            this.addNode(topNode, nodes[i]);
        }

        return new DefaultTreeModel(topNode);
    }

    private void addNode(DefaultMutableTreeNode node, TreeNode2 item) {
        DefaultMutableTreeNode smn = new DefaultMutableTreeNode(item);
        node.add(smn);
        // Only TreeItem instances are descended into, so any other TreeNode2 becomes a leaf. If
        // getChildren fails, the node also stays a leaf.
        if (item instanceof TreeItem) {
            TreeNode2[] children = null;

            try {
                children = item.getChildren();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            if (children != null) {
                for (int i = 0; i < children.length; ++i) {
                    this.addNode(smn, children[i]);
                }
            }

        }
    }

    public void applyDefaultExpansion() {
        try {
            // Returns early once any level other than -1 is in effect, so an explicit choice is
            // never overridden.
            if (this.tree.getCollapseExpandTreeLevels() != -1) {
                return;
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }

        try {
            int levels = TreeUtils.countNodes(this.tree);
            // For example, a count of 5001 gives 5000, which is not above 5000, so nothing
            // changes. A count of 5002 gives 5001, which switches the tree to two levels.
            if (levels - 1 > autoCollapseThreshold) {
                this.setCollapseExpandTreeLevels(2);
            }

        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    protected BasePanel createToolbar() {
        // Built once per layoutComponents call. Each call adds a new listener to the same four
        // buttons.
        BasePanel toolbar = new BasePanel();
        this.titleLabel = new FormLabel();
        this.titleLabel.setLabelType(WidgetConstants.TITLE_LABEL);
        this.titleLabel.setEnabled(false);
        this.titleLabel.setVisible(false);
        this.collapseAllButton.setName(texts[8]);
        this.collapseAllButton.setIcon(WidgetIcons.getCollapseAllIcon());
        this.collapseAllButton.setBackground(toolbar.getBackground());
        this.collapseAllButton.setFocusable(true);
        this.collapseAllButton.addActionListener(new CollapseListener(this));
        this.expandAllButton.setName(texts[15]);
        this.expandAllButton.setIcon(WidgetIcons.getExpandAllIcon());
        this.expandAllButton.setFocusable(true);
        this.expandAllButton.addActionListener(new ExpandListener(this));
        this.saveButton.setName(texts[7]);
        this.saveButton.setIcon(WidgetIcons.getSaveIcon());
        this.saveButton.setFocusable(true);
        this.saveButton.addActionListener(new SaveListener(this));
        this.printButton.setName(texts[12]);
        this.printButton.setIcon(WidgetIcons.getPrintIcon());
        this.printButton.setFocusable(true);
        this.printButton.addActionListener(new PrintListener(this));
        // MigLayout takes the layout, column and row constraints in that order.
        MigLayout layout = new MigLayout(texts[14], texts[9], texts[13]);

        try {
            toolbar.setLayout(layout);
            // Components are added left to right: title, collapse, expand, search field, blank
            // label, save, print.
            toolbar.add(this.titleLabel, texts[11]);
            toolbar.add(this.collapseAllButton);
            toolbar.add(this.expandAllButton);
            toolbar.add(this.searchField);
            // A blank FormLabel with its own constraint sits between the search field and the save
            // button.
            toolbar.add(new FormLabel(), texts[10]);
            toolbar.add(this.saveButton);
            toolbar.add(this.printButton);
            return toolbar;
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }
}
