package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceNodeSelector;
import com.nokia.em.bts.common.pm.PmCellRenderer;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PmListModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.labels.TextAreaLabel;
import com.nokia.widgets.tree.TreeSearchField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Base PM panel which collects common features of the PM views such as the
 * table and detail views.
 * 
 *
 */
public class PmBasePanel extends PmRootPanel {
    /** Main panel top part including info and description. */
    protected LayoutPanel headerPanel = new LayoutPanel(new BorderLayout(0, 2));
    /** Panel for info and buttons in header. */
    protected LayoutPanel labelPanel = new LayoutPanel(new BorderLayout(0, 6));
    /** Info about selected counter. */
    protected LabelWidget infoLabel = new LabelWidget();
    /** Detail panel for counter details. */
    protected LayoutPanel detailPanel = new LayoutPanel(new BorderLayout());
    /** List containing selectable performance items. */
    // ModelHolder delivers the instance, so default value is not used
    protected JList list = null;
    /** Counter tree containing selectable counters. */
    // ModelHolder delivers the instance, so default value is not used
    protected JTree tree = null;
    /** Description about selected counter and its axis values. */
    protected TextAreaLabel descriptionLabel =
        new TextAreaLabel("");
    /** Scroll pane for selection list. */
    protected JScrollPane listScrollPane = new JScrollPane();
    /** Scroll pane for selection tree. */
    protected JScrollPane treeScrollPane = new JScrollPane();
    /** Selection list header label. */
    protected LabelWidget valueLabel = new LabelWidget();
    /** Counter tree header label. */
    private LabelWidget titleLabel = new LabelWidget();
    /** List index for the selected item. */
    protected int savedIndex;
    /** Panel for the Performance list and its header. */
    protected LayoutPanel listPanel = new LayoutPanel(new BorderLayout(0, 9));
    /** Panel for the counter tree and its header. */
    private LayoutPanel treePanel = new LayoutPanel(new BorderLayout(0, 0));
    /** Panel for the counter summary panel. */
    private LayoutPanel summaryPanel = new LayoutPanel(new BorderLayout(0, 9));
    /** Panel for the performance listPanel and the summaryPanel. */
    protected LayoutPanel contentPanel = new LayoutPanel(new BorderLayout(0, 12));
    /** Main layout panel holding the header and content panels. */
    protected LayoutPanel layoutPanel = new LayoutPanel(new BorderLayout(12, 12));
    /** Main scroll container. */
    protected JScrollPane scrollPane = new JScrollPane();
    /** Translator. */
    protected static final Translator resources =
            TranslatorFactory.getInstance().get(PmBasePanel.class);
    
    /** The counter model structure. */
    protected ModelHolder modelHolder;
    
    /** The view container panel. */
    protected JPanel parentPanel;

    /** Command bar for table buttons. */
    protected CommandBar commandBar = new CommandBar();

    /** Tree search field. */
    protected TreeSearchField treeSearch;

    /** Currently selected tree node. */
    protected DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode();

    /** Performance management module main controller. */
    protected PMMainController controller;

    /** Layout constraints, property keys and resource keys, stored encoded. */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores an encoded text.
     * 
     * @param aEncoded encoded text
     * @return the restored text
     */
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates panel for PM table.
     * 
     * @param aController Controller object for PM plugin
     * @param aModelHolder Contains performance management model components
     * @param aParent View component holding this component.
     */
    public PmBasePanel(PMMainController aController, ModelHolder aModelHolder, JPanel aParent) {
        super();
        controller = aController;
        parentPanel = aParent;
        modelHolder = aModelHolder;
        list = modelHolder.getList();
        tree = modelHolder.getTree();
    }

    /**
     * Creates panel for PM table.
     * 
     * @param aModelHolder Contains performance management model components
     * @param aParent View component holding this component.
     */
    public PmBasePanel(ModelHolder aModelHolder, JPanel aParent) {
       this(null, aModelHolder, aParent);
    }

    /**
     * Selects an entry in the PM list. Call this method after calling buildLayout().
     * 
     * @param aIndex Index to select.
     */
    protected void selectIndex(int aIndex) {
        listScrollPane.getViewport().setView(list);
        treeScrollPane.getViewport().add(tree);
        list.setSelectedIndex(aIndex);
        // Update the details for the new selection
        enableView();
    }

    /**
     * Returns the index of the selected PM list item.
     * 
     * @return Selected PM list index.
     */
    protected int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /**
     * Returns the selected PM tree path.
     * 
     * @return Selected PM tree path.
     */
    protected TreePath getSelectedTreePath() {
        return tree.getSelectionPath();
    }

    /**
     * Selects the defined PM tree path.
     * 
     * @param aPath PM line selection path.
     */
    protected void setSelectedTreePath(TreePath aPath) {
        if (null != aPath) {
            tree.setSelectionPath(aPath);
        }
    }

    /**
     * Returns the main panel.
     * @return The main panel.
     */
    protected JPanel getPanel() {
        return this;
    }

    /**
     * Refreshes the counter tree according to the selected performance
     * list item.
     */
    @Override
    public void refreshView() {
        // Update tree widget
        
        // no need to update tree in case user has not selected any
        // line    
        if (null != list.getSelectedValue()) {
            savedIndex = list.getSelectedIndex();
            DefaultMutableTreeNode oldSelected =
                    (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            PerformanceNodeSelector performanceLine =
                    (PerformanceNodeSelector) list.getSelectedValue();
            ((DefaultTreeModel) tree.getModel()).setRoot((DefaultMutableTreeNode)performanceLine.getRootNode());
            DefaultMutableTreeNode selectedNode = findNode(oldSelected, tree);
            if (selectedNode != null) {
                TreePath path = new TreePath(selectedNode.getPath());
                tree.setSelectionPath(path);
            }
            if (selectedNode == null || testMode) {
                if (tree.getSelectionCount() == 0 || tree.getSelectionRows() == null) {
                    tree.expandRow(0);
                    tree.expandRow(1);
                    tree.setSelectionRow(2);
                }
            }
            // Reapply the search text to the tree search field
            if (treeSearch.getTextField().getText() != null && !treeSearch.getTextField().getText().isEmpty()) {
                treeSearch.getTextField().setText(getSearchText());
            }
        }
        repaint();
        revalidate();
    }

    /**
     * Enables the view and updates Details panel. This method should be overridden by
     * classes inheriting this class.
     */
    @Override
    public void enableView() {
        // nothing to do here
        
    }
    
    /**
     * Builds a panel for performance list and fills it with selectable
     * performance elements.
     */
    protected void buildLayout() {
        setLayout(new BorderLayout(12, 0));
        DefaultCaret c = (DefaultCaret) descriptionLabel.getCaret();
        c.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        scrollPane.putClientProperty(TEXTS[18], false);
        // Configure the list and tree scroll panes
        listScrollPane.getViewport().setView(list);
        listScrollPane.setPreferredSize(new Dimension(250, 110));
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        treeScrollPane.setPreferredSize(new Dimension(250, 120));
        treeScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tree.setCellRenderer(new PmCellRenderer());
        treeScrollPane.getViewport().add(tree);
    
        treeSearch = new TreeSearchField(tree);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

        titleLabel.setText(resources.getString(TEXTS[11]));
        titleLabel.setLabelType(LabelType.HEADING);
        valueLabel.setText(resources.getString(TEXTS[12]));
        valueLabel.setLabelType(LabelType.HEADING);
        listPanel.add(valueLabel, TEXTS[3]);
        listPanel.add(listScrollPane, TEXTS[14]);
        treePanel.add(treeScrollPane, TEXTS[16]);
        treePanel.add(treeSearch, TEXTS[1]);
        summaryPanel.add(titleLabel, TEXTS[4]);
        summaryPanel.add(treePanel, TEXTS[15]);
        contentPanel.add(listPanel, TEXTS[10]);
        contentPanel.add(summaryPanel, TEXTS[9]);

        commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        labelPanel.add(infoLabel, TEXTS[2]);
        labelPanel.add(commandBar, TEXTS[5]);
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 12, 0));
        infoLabel.setLabelType(LabelType.HEADING);
        headerPanel.add(labelPanel, TEXTS[13]);
        headerPanel.add(detailPanel, TEXTS[17]);
        headerPanel.add(descriptionLabel, TEXTS[8]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        headerPanel.setPreferredSize(new Dimension(0, 0));
        layoutPanel.add(headerPanel, TEXTS[0]);
        layoutPanel.add(contentPanel, TEXTS[6]);

        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(layoutPanel);
        add(scrollPane, TEXTS[7]);
        // Select the first element in the list by default
        list.setSelectedIndex(0);
        tree.expandRow(0);
        tree.expandRow(1);
        tree.setSelectionRow(2);
    }

    /**
     * Returns the PerformanceNodeSelector item which is currently selected
     * in this panel or null if no item is selected.
     * 
     * @return PerformanceNodeSelector item which is selected in this panel.
     */
    protected PerformanceNodeSelector getSelectedItem() {
        return (PerformanceNodeSelector) list.getSelectedValue();
    }

    /**
     * Returns the counter node item which is currently selected.
     * 
     * @return the counter node item which is currently selected.
     */
    protected DefaultMutableTreeNode getCurrentNode() {
        return currentNode;
    }

    /**
     * Disables the view.
     */
    @Override
    public void disableView() {
        // clear internal data models
        PmListModel model = (PmListModel) list.getModel();
        model.clearModel();
        ((DefaultMutableTreeNode)tree.getModel().getRoot()).removeAllChildren();
        DefaultTreeModel treeM = (DefaultTreeModel) tree.getModel();
        treeM.reload();
        // clear the components
        detailPanel.removeAll();
        infoLabel.setText("");
    }
    
    /**
     * Sets tree search field text.
     * @param aText search field text
     */
    public void setCounterTreeSearchText(String aText) {
        if (aText != null && !aText.isEmpty() && !aText.equals(treeSearch.getTextField().getText())) {
            treeSearch.getTextField().setText(aText);
        }
    }
    
    /**
     * Gets tree search field text.
     * @return tree search field text
     */
    public String getSearchText() {
        return treeSearch != null && treeSearch.getTextField() != null  && 
                treeSearch.getTextField().getText() != null && 
                !treeSearch.getTextField().getText().isEmpty() ? 
                        treeSearch.getTextField().getText() : "";
    }

    /**
     * Set current selections to Performance list and tree.
     */
    @Override
    public void setCurrentSelections() {
        if (list.getModel().getSize() > 0) {
            list.setSelectedIndex(savedIndex);
        }
    }
}
