/*
 * Builds a browse view in which a list of items drives a shared tree. Selecting a list entry makes
 * that item's tree root the root of the tree model, and subclasses react to tree selection by
 * filling the detail area. The list and tree come from the model holder in the constructor.
 * layoutComponents must run afterwards to nest them, with the labels, search field and command
 * bar, inside a scrolled content panel. State kept between calls is lastIndex, which
 * setCurrentSelections uses to reselect the list, and currentNode, which subclasses assign;
 * onTreeSelection does nothing here.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PMTreeCellRenderer;
import com.nokia.em.bts.common.pm.modelholder.AbstractModelHolder;
import com.nokia.em.bts.common.pm.modelholder.ItemListModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.labels.TextAreaLabel;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.tree.TreeSearch;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel for PM Counters. From constructor it is possible to pass component for
 * detail content.
 * 
 * Element with userObject ListItem.getTreeRoot() is shown in list, detail data Panel
 * with ListItem as parameter
 */
public class PMBrowsePanel extends AbstractSelectionPanel {

    /**
     * Holds filterPanel, detailPanel and descriptionLabel once layoutComponents has run; it is
     * then placed in contentPanel.
     */
    protected BasePanel headerPanel = new BasePanel(new BorderLayout(0, 2));
    protected BasePanel filterPanel = new BasePanel(new BorderLayout(0, 6));
    protected TextLabel selectionLabel = new TextLabel();
    protected BasePanel detailPanel = new BasePanel(new BorderLayout());

    /**
     * itemList and itemTree are taken from the model holder, not created here, and this class
     * dereferences them without null checks.
     */
    protected JList itemList = null; // ListItem = UserObject
    protected JTree itemTree = null; // TreeNode = DefaultMutableTreeNode with
                                     // ListItem (Element $item)

    protected TextAreaLabel descriptionLabel = new TextAreaLabel("");

    protected JScrollPane listScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();
    protected TextLabel countLabel = new TextLabel();
    private TextLabel titleLabel = new TextLabel();

    /**
     * Set in onListSelection whenever a final list selection exists; setCurrentSelections
     * reselects it, and it stays 0 until the first such selection.
     */
    protected int lastIndex;

    protected BasePanel listPanel = new BasePanel(new BorderLayout(0, 9));
    private BasePanel treePanel = new BasePanel(new BorderLayout(0, 0));
    private BasePanel treeSectionPanel = new BasePanel(new BorderLayout(0, 9));
    protected BasePanel sectionsPanel = new BasePanel(new BorderLayout(0, 12));
    protected BasePanel contentPanel = new BasePanel(new BorderLayout(12, 12));
    protected JScrollPane contentScroll = new JScrollPane();

    /**
     * Shared by all instances; layoutComponents reads the title and count heading texts from it.
     */
    protected static final MessageBundle messages = MessageBundleFactory.getInstance().getMessageBundle(
            PMBrowsePanel.class);

    protected AbstractModelHolder modelHolder;

    protected JPanel parentPanel;
    protected CommandBar commandBar = new CommandBar();
    /**
     * Created only in layoutComponents, yet onListSelection and setCounterTreeSearchText
     * dereference it, so they need the layout to be built first.
     */
    protected TreeSearch treeSearch;

    /**
     * Starts as an empty placeholder node, so getCurrentNode returns a node even before a subclass
     * stores a real selection.
     */
    protected DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode();

    /**
     * Null when the two-argument constructor is used.
     */
    protected PMMainController controller;

    // Constructors
    // -------------------------------------------------------------------------
    public PMBrowsePanel(PMMainController controller, AbstractModelHolder modelHolder, JPanel parentPanel) {
        this.controller = controller;

        // init attributes
        this.parentPanel = parentPanel;
        this.modelHolder = modelHolder;
        // The holder's list and tree are shared with this panel, so a model change made through
        // the holder shows up here.
        itemList = this.modelHolder.getList();
        itemTree = this.modelHolder.getTree();

    }

    public PMBrowsePanel(AbstractModelHolder modelHolder, JPanel panel) {
        // Delegates with a null controller.
        this(null, modelHolder, panel);
    }

    // Methods
    // ---------------------------------------------------------------------------
    /**
     * Selects counter specified by itemIndex, synchronizes all component to the
     * counter
     * 
     * @param itemIndex
     *            index of counter
     */
    protected void selectItem(int itemIndex) {
        // select item in listSelectionEvent
        listScroll.getViewport().setView(itemList);
        // JViewport.add replaces the viewport's current view, so this re-attaches the tree in the
        // same way setView does for the list.
        treeScroll.getViewport().add(itemTree);

        // The detail is then refreshed by calling onTreeSelection directly with a null event; the
        // subclass overrides shown never read the event.
        itemList.setSelectedIndex(itemIndex);
        onTreeSelection(null);
    }

    protected int getSelectedIndex() {
        // Returns -1 when the list has no selection.
        return itemList.getSelectedIndex();
    }

    protected TreePath getSelectedPath() {
        // Null when the tree has no selection.
        return itemTree.getSelectionPath();
    }

    protected void setSelectedPath(TreePath path) {
        // A null path is ignored, so the current tree selection is kept instead of being cleared.
        if (null != path) {
            itemTree.setSelectionPath(path);
        }
    }

    /**
     * @return this panel
     */
    protected JPanel getPanel() {
        return this;
    }

    // reload node tree for list selection
    @Override
    public void onListSelection(ListSelectionEvent e) {

        // Skips intermediate events fired while a selection is still being changed, so the tree is
        // re-rooted once per final choice.
        if (!e.getValueIsAdjusting()) {

            // skip when the list has no selection
            if (itemList.getSelectedValue() != null) {

                // hold last selected from list, to restore on setCurrentSelections()
                lastIndex = itemList.getSelectedIndex();

                // hold last selected node in tree
                DefaultMutableTreeNode lastSelNode =
                        (DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent();

                // select new root in tree
                ListItem listItem = (ListItem) itemList.getSelectedValue();
                ((DefaultTreeModel) itemTree.getModel()).setRoot((DefaultMutableTreeNode) listItem.getTreeRoot());

                // find lastSelectedNode in new tree
                DefaultMutableTreeNode dup = findNode(lastSelNode, itemTree);
                // If findNode returns a node for the old selection, the tree selects that node's
                // path so the same place stays chosen after the root changes.
                if (dup != null) {
                    TreePath path = new TreePath(dup.getPath());
                    itemTree.setSelectionPath(path);
                } else if ((itemTree.getSelectionCount() == 0) || (itemTree.getSelectionRows() == null)) {
                    // Otherwise, with nothing selected, the default from layoutComponents applies:
                    // expanding row 0 and then row 1 makes row 2 the first child of the root's
                    // first child.
                    itemTree.expandRow(0);
                    itemTree.expandRow(1);
                    itemTree.setSelectionRow(2);
                }
                // Filter field
                if (treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty()) {
                    // The current non-empty filter text is written back unchanged; setText on a
                    // text component fires its document events again.
                    treeSearch.getSearchField().setText(getTreeSearchText());
                }
            }
            // Runs for every final event, including those where the list ended up with no
            // selection.
            repaint();
            revalidate();

        }

    }

    @Override
    public void onTreeSelection(TreeSelectionEvent e) {
    }

    /**
     * Creation of the Components and setting of the Layout (nothing selected,
     * no data loaded, no actions disabled, only build)
     */
    protected void layoutComponents() {

        // A 12-pixel horizontal gap separates the regions of this panel.
        this.setLayout(new BorderLayout(12, 0));

        ((DefaultCaret) descriptionLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);

        contentScroll.putClientProperty(keys[17], false);

        listScroll.getViewport().setView(itemList);
        // The list and tree scroll panes prefer 250 by 110 and 250 by 120 pixels.
        listScroll.setPreferredSize(new Dimension(250, 110));
        listScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        treeScroll.setPreferredSize(new Dimension(250, 120));
        treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        itemTree.setCellRenderer(new PMTreeCellRenderer());
        treeScroll.getViewport().add(itemTree);

        // tree search textfield
        treeSearch = new TreeSearch(itemTree);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

        // populate titleLabel
        titleLabel.setText(messages.getString(keys[7]));
        titleLabel.setLabelType(WidgetConstants.HEADING);

        // populate countLabel
        countLabel.setText(messages.getString(keys[9]));
        countLabel.setLabelType(WidgetConstants.HEADING);

        // Each add below uses an entry of keys as its layout constraint.
        listPanel.add(countLabel, keys[16]);
        listPanel.add(listScroll, keys[0]);

        // add treeScroll to treePanel
        treePanel.add(treeScroll, keys[15]);
        // add treeSearch to treePanel
        treePanel.add(treeSearch, keys[3]);

        // add titleLabel to treeSectionPanel
        treeSectionPanel.add(titleLabel, keys[18]);
        // add treePanel to treeSectionPanel
        treeSectionPanel.add(treePanel, keys[1]);

        sectionsPanel.add(listPanel, keys[6]);
        sectionsPanel.add(treeSectionPanel, keys[4]);

        commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        filterPanel.add(selectionLabel, keys[8]);
        filterPanel.add(commandBar, keys[5]);

        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 12, 0));
        selectionLabel.setLabelType(WidgetConstants.HEADING);

        headerPanel.add(filterPanel, keys[11]);
        headerPanel.add(detailPanel, keys[14]);
        headerPanel.add(descriptionLabel, keys[13]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        headerPanel.setPreferredSize(new Dimension(0, 0));

        contentPanel.add(headerPanel, keys[2]);
        contentPanel.add(sectionsPanel, keys[10]);

        contentScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        // Nesting: the list and tree sections and the header go into contentPanel, which is shown
        // through contentScroll.
        contentScroll.getViewport().add(contentPanel);

        // add content to the main container
        add(contentScroll, keys[12]);

        // init list and tree
        itemList.setSelectedIndex(0);

        itemTree.expandRow(0);
        itemTree.expandRow(1);
        // Same default tree selection as the fallback in onListSelection.
        itemTree.setSelectionRow(2);

    }

    /**
     * @return the currently selected item in the list
     */
    protected ListItem getSelectedItem() {
        // Null when the list has no selection.
        return (ListItem) itemList.getSelectedValue();
    }

    /**
     * @return the currently selected tree node
     */
    protected DefaultMutableTreeNode getCurrentNode() {
        return currentNode;
    }

    /**
     * reset Browse counter, remove all childs, no detail component
     */
    public void clear() {
        // clear items in list
        ((ItemListModel) itemList.getModel()).removeAllItems();

        // clear node children
        ((DefaultMutableTreeNode) itemTree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) itemTree.getModel()).reload();

        // Clearing also drops whatever detail component a subclass placed in detailPanel.
        detailPanel.removeAll();
        selectionLabel.setText("");

    }

    public void setCounterTreeSearchText(String text) {
        // Ignores null text, empty text and text equal to the current field text, so no redundant
        // search events fire.
        if (text != null && !text.isEmpty() && !text.equals(treeSearch.getSearchField().getText())) {
            treeSearch.getSearchField().setText(text);
        }
    }

    public String getTreeSearchText() {
        // Never returns null: an unbuilt search field or null or empty text all yield "".
        if (treeSearch != null && treeSearch.getSearchField() != null) {
            return (treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty()) ? treeSearch.getSearchField()
                    .getText() : "";
        }
        return "";

    }

    @Override
    public void setCurrentSelections() {
        // restores last selected value in the list
        if (itemList.getModel().getSize() > 0) {
            // Runs only for a non-empty list; if the list was reloaded shorter, for example
            // lastIndex 5 with 3 items, JList leaves the selection unchanged.
            itemList.setSelectedIndex(lastIndex);
        }
    }

    // XOR-decodes the masked string constants
    private static String[] unmask(String... masked) {
        // Each output string has the same length as its input; every character is XORed with a key
        // picked by its position.
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // Position j mod 5 picks one of five fixed key values, so positions 0, 5 and 10
                // share a key.
                switch (j % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 118;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interned so equal results share one String instance.
            result[i] = new String(chars).intern();
        }
        return result;
    }

    // Masked strings
    private static final String[] keys = unmask("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "");

}
