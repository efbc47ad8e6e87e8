/*
 * Lays out the base counter view: a list of counters and a tree of their chart series side by
 * side, under a header holding a title, command bar, detail area and info text, all inside one
 * scroll pane. The list and tree come from the PmModelHolder and are shared, so this panel
 * re-hosts them when it is selected. updateSelection swaps the tree root to the chosen counter's
 * tree and restores or defaults the tree selection. refreshDetails is empty here; subclasses fill
 * detailHolder and infoLabel in it. Subclasses must call buildLayout from their constructors,
 * after the base constructor has set the list and tree.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmCounterItem;
import com.nokia.em.bts.common.pm.PmTreeCellRenderer;
import com.nokia.em.bts.common.pm.modelholder.PmModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.tree.TreeSearchBar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PmCounterPanel extends PmBasePanel
{
    /**
     * Layout constraints and message keys for buildLayout, filled once in the static block.
     */
    private static final String[] keys;

    protected Panel headerPanel = new Panel(new BorderLayout(0, 2));
    protected Panel toolbarPanel = new Panel(new BorderLayout(0, 6));
    protected FormLabel titleLabel = new FormLabel();
    /**
     * Emptied and refilled by subclass refreshDetails with the detail view; clearContent empties
     * it too.
     */
    protected Panel detailHolder = new Panel(new BorderLayout());

    protected JList counterList = null;
    protected JTree counterTree = null;

    protected TextLabel infoLabel = new TextLabel("");

    protected JScrollPane listScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();

    protected FormLabel listLabel = new FormLabel();
    private FormLabel treeLabel = new FormLabel();

    /**
     * List index saved by updateSelection and restored by setCurrentSelections.
     */
    protected int selectedIndex;

    protected Panel leftPanel = new Panel(new BorderLayout(0, 9));
    private Panel treePanel = new Panel(new BorderLayout(0, 0));
    private Panel rightPanel = new Panel(new BorderLayout(0, 9));

    protected Panel middlePanel = new Panel(new BorderLayout(0, 12));
    protected Panel contentPanel = new Panel(new BorderLayout(12, 12));
    protected JScrollPane contentScroll = new JScrollPane();

    /**
     * Localised texts for this class; the list and tree label texts are looked up in it.
     */
    protected static final MessageBundle strings;

    protected PmModelHolder modelHolder;
    protected JPanel parentPanel;

    protected CommandBar commandBar = new CommandBar();
    /**
     * Created in buildLayout, so it is null until then; getSearchText guards for that, while
     * updateSelection and setCounterTreeSearchText do not.
     */
    protected TreeSearchBar treeSearch;

    /**
     * Starts as an empty node and is replaced by the node a subclass refresh last handled;
     * getRootNode returns it.
     */
    protected DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode();

    /**
     * Null when the two-argument constructor is used.
     */
    protected PMMainController controller;

    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] arrayOfString = new String[19];
        for (int idx = 0; idx < encoded.length; idx++) {
            arrayOfString[idx] = decode(encoded[idx]);
        }
        keys = arrayOfString;
        // The bundle lookup runs in the same class initialisation, after keys is filled.
        strings = TranslatorFactory.getInstance().getBundle(PmCounterPanel.class);
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String value)
    {
        // The mask follows position mod 5: position 6 gives 6 % 5 = 1, so mask 37.
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int mask;
            switch (pos % 5)
            {
            case 0:
                mask = 10;
                break;
            case 1:
                mask = 37;
                break;
            case 2:
                mask = 20;
                break;
            case 3:
                mask = 33;
                break;
            default:
                mask = 39;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    public PmCounterPanel(PMMainController paramPMMainController, PmModelHolder paramPmModelHolder, JPanel paramJPanel)
    {
        this.controller = paramPMMainController;
        this.parentPanel = paramJPanel;
        this.modelHolder = paramPmModelHolder;
        // The list and tree are taken from the holder, not created, so every panel built on the
        // same holder shares them.
        this.counterList = paramPmModelHolder.getCounterList();
        this.counterTree = paramPmModelHolder.getCounterTree();
    }

    public PmCounterPanel(PmModelHolder paramPmModelHolder, JPanel paramJPanel)
    {
        this(null, paramPmModelHolder, paramJPanel);
    }

    protected void selectListIndex(int paramInt)
    {
        // A Swing component has only one parent, so putting the shared list and tree into this
        // panel's viewports takes them out of any other panel before the selection is set.
        this.listScroll.getViewport().setView(this.counterList);
        this.treeScroll.getViewport().add(this.counterTree);
        this.counterList.setSelectedIndex(paramInt);
        // Refreshing after the index change lets the subclass rebuild its detail for the new
        // counter.
        refreshDetails();
    }

    protected int getListIndex()
    {
        // Returns -1 when nothing is selected.
        return this.counterList.getSelectedIndex();
    }

    protected TreePath getSelectionPath()
    {
        return this.counterTree.getSelectionPath();
    }

    protected void setSelectionPath(TreePath paramTreePath)
    {
        // A null path is ignored, keeping the current tree selection.
        if (null != paramTreePath) {
            this.counterTree.setSelectionPath(paramTreePath);
        }
    }

    protected JPanel getPanel()
    {
        return this;
    }

    @Override
    public void updateSelection()
    {
        // With no list selection there is nothing to rebuild; only repaint and revalidate run.
        if (this.counterList.getSelectedValue() != null)
        {
            this.selectedIndex = this.counterList.getSelectedIndex();
            // Read before the root is replaced, so the old selection can be looked up again in the
            // new tree.
            DefaultMutableTreeNode localDefaultMutableTreeNode = (DefaultMutableTreeNode)this.counterTree.getLastSelectedPathComponent();
            PmCounterItem localPmCounterItem = (PmCounterItem)this.counterList.getSelectedValue();
            ((DefaultTreeModel)this.counterTree.getModel()).setRoot((DefaultMutableTreeNode)localPmCounterItem.getTreeRoot());
            // findMatchingNode, inherited, searches the new tree for a node matching the old
            // selection and gives null when none is found.
            localDefaultMutableTreeNode = findMatchingNode(localDefaultMutableTreeNode, this.counterTree);
            if (localDefaultMutableTreeNode != null)
            {
                TreePath localTreePath = new TreePath(localDefaultMutableTreeNode.getPath());
                this.counterTree.setSelectionPath(localTreePath);
            }
            // When no match was found and the tree has no selection, the same default as
            // buildLayout applies: rows 0 and 1 are expanded and row 2 is selected, which is the
            // first child of row 1 when row 1 has children.
            if ((localDefaultMutableTreeNode == null) || (flag != 0))
            {
                if ((this.counterTree.getSelectionCount() == 0) || (this.counterTree.getSelectionRows() == null))
                {
                    this.counterTree.expandRow(0);
                    this.counterTree.expandRow(1);
                    this.counterTree.setSelectionRow(2);
                }
            }
            // When the search field holds text, that same text is set on it again once the tree
            // root has changed.
            if ((this.treeSearch.getSearchField().getText() != null) && (!this.treeSearch.getSearchField().getText().isEmpty())) {
                this.treeSearch.getSearchField().setText(getSearchText());
            }
        }
        repaint();
        revalidate();
    }

    /**
     * The base panel shows no detail; PmComponentDetailPanel and PmSummaryDetailPanel override
     * this.
     */
    @Override
    public void refreshDetails() {}

    /**
     * Needs counterList and counterTree non-null, as it calls their setters; it ends by selecting
     * the first counter and the default tree row.
     */
    protected void buildLayout()
    {
        // Policy 1 on the info label's caret is DefaultCaret.NEVER_UPDATE, so new info text does
        // not move the caret or scroll to it.
        setLayout(new BorderLayout(12, 0));
        ((DefaultCaret)this.infoLabel.getCaret()).setUpdatePolicy(1);
        this.contentScroll.putClientProperty(keys[4], Boolean.valueOf(false));
        this.listScroll.getViewport().setView(this.counterList);
        this.listScroll.setPreferredSize(new Dimension(250, 110));
        // Policies 30 and 20 are the as-needed horizontal and vertical scroll bar settings of
        // ScrollPaneConstants; the tree scroll pane below gets the horizontal one.
        this.listScroll.setHorizontalScrollBarPolicy(30);
        this.listScroll.setVerticalScrollBarPolicy(20);
        this.treeScroll.setPreferredSize(new Dimension(250, 120));
        this.treeScroll.setHorizontalScrollBarPolicy(30);
        this.counterTree.setCellRenderer(new PmTreeCellRenderer());
        this.treeScroll.getViewport().add(this.counterTree);
        // treeSearch is first created here, so updateSelection and setCounterTreeSearchText depend
        // on buildLayout having run.
        this.treeSearch = new TreeSearchBar(this.counterTree);
        this.treeSearch.setMatchCountVisible(false);
        this.treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        this.treeLabel.setText(strings.getString(keys[7]));
        this.treeLabel.setLabelType(LabelType.WIDGET);
        this.listLabel.setText(strings.getString(keys[1]));
        this.listLabel.setLabelType(LabelType.WIDGET);
        this.leftPanel.add(this.listLabel, keys[6]);
        this.leftPanel.add(this.listScroll, keys[2]);
        this.treePanel.add(this.treeScroll, keys[8]);
        this.treePanel.add(this.treeSearch, keys[17]);
        this.rightPanel.add(this.treeLabel, keys[10]);
        this.rightPanel.add(this.treePanel, keys[11]);
        this.middlePanel.add(this.leftPanel, keys[15]);
        this.middlePanel.add(this.rightPanel, keys[9]);
        this.commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        this.toolbarPanel.add(this.titleLabel, keys[16]);
        this.toolbarPanel.add(this.commandBar, keys[14]);
        this.infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 12, 0));
        this.titleLabel.setLabelType(LabelType.WIDGET);
        this.headerPanel.add(this.toolbarPanel, keys[18]);
        this.headerPanel.add(this.detailHolder, keys[0]);
        this.headerPanel.add(this.infoLabel, keys[3]);
        this.headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        // A zero preferred size means the header adds no preferred size of its own to the content
        // layout.
        this.headerPanel.setPreferredSize(new Dimension(0, 0));
        this.contentPanel.add(this.headerPanel, keys[12]);
        this.contentPanel.add(this.middlePanel, keys[5]);
        this.contentScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        this.contentScroll.getViewport().add(this.contentPanel);
        add(this.contentScroll, keys[13]);
        // Initial selection: the first counter, then rows 0 and 1 expanded and row 2 selected, the
        // same default that updateSelection falls back to.
        this.counterList.setSelectedIndex(0);
        this.counterTree.expandRow(0);
        this.counterTree.expandRow(1);
        this.counterTree.setSelectionRow(2);
    }

    protected PmCounterItem getSelectedCounter()
    {
        return (PmCounterItem)this.counterList.getSelectedValue();
    }

    /**
     * Returns currentNode, the node last handled by a refresh, not the tree model's root.
     */
    protected DefaultMutableTreeNode getRootNode()
    {
        return this.currentNode;
    }

    /**
     * Assumes the list model is a VectorListModel and the tree model a DefaultTreeModel, or the
     * casts throw; reload is needed after removing the root's children so the tree view drops
     * them.
     */
    @Override
    public void clearContent()
    {
        ((VectorListModel)this.counterList.getModel()).clearAll();
        ((DefaultMutableTreeNode)this.counterTree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel)this.counterTree.getModel()).reload();
        this.detailHolder.removeAll();
        this.titleLabel.setText("");
    }

    public void setCounterTreeSearchText(String paramString)
    {
        // Only non-empty text that differs from the field is set, so repeated calls with the same
        // text leave the field untouched.
        if ((paramString != null) && (!paramString.isEmpty()) && (!paramString.equals(this.treeSearch.getSearchField().getText()))) {
            this.treeSearch.getSearchField().setText(paramString);
        }
    }

    public String getSearchText()
    {
        if ((this.treeSearch != null) && (this.treeSearch.getSearchField() != null)) {
            // Gives the empty string for a missing search bar or field and for null field text.
            return (this.treeSearch.getSearchField().getText() != null) && (!this.treeSearch.getSearchField().getText().isEmpty()) ? this.treeSearch.getSearchField().getText() : "";
        }
        return "";
    }

    @Override
    public void setCurrentSelections()
    {
        // An empty list has no valid index, so the saved index is restored only when the list has
        // entries.
        if (this.counterList.getModel().getSize() > 0) {
            this.counterList.setSelectedIndex(this.selectedIndex);
        }
    }
}
