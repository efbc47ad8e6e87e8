/*
 * Builds a Swing panel that shows a tree of PAbstractNode objects with a toolbar above it. The
 * constructor puts the controller model's main-level nodes under a "DUMMY_ROOT" PTitleNode and
 * mirrors them into a DefaultTreeModel. It wraps that model in a PTreeViewTree with a search bar,
 * lays out the title label, collapse, expand, search, save and print controls over a scroll pane,
 * then localizes the component hierarchy. Collapse and expand clicks go to the tree, while save
 * and print clicks pass the root's user object to the controller. The setters switch visibility,
 * enablement and tooltips of those controls. clear and dispose set the panel's references to null,
 * so the other methods expect to run before them.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.util.progressoperation.ProgressOperation;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.tree.TreeSearchBar;
import com.nokia.widgets.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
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
 * PTreeViewPanelView is a custom PPanel based class that has a PTreeViewTree
 * instance as well as other necessary Swing components to show the tree.<br>
 * <br>
 *
 * @see com.nokia.em.poseidon.gui.treeview.PTreeViewTree
 * @see com.nokia.em.poseidon.gui.treeview.PTreeViewUI
 *
 */

public class PTreeViewPanelView extends JPanelViewBase implements PTreeViewUI {
    // ************************************************************************
    // Private fields
    // ************************************************************************
    // A PTreeViewTree tree instance that the panel uses.
    protected PTreeViewTree myTreeViewTree = null;

    /**
     * The controller of this view.
     */
    protected PTreeViewController myTreeViewController = null;

    /**
     * Its listener runs collapseAllClicked through a ProgressOperation wrapper, and its tooltip
     * text is chosen by setCollapseExpandTreeLevels.
     */
    protected PToolButton myCollapseAllButton = new PToolButton();

    protected PToolButton myExpandAllButton = new PToolButton();

    // This PToolButton is visible if save button was set to active by calling
    // setSaveVisible().
    protected PToolButton mySaveButton = new PToolButton();

    // This PToolButton is visible if print button was set to active by calling
    // setPrintVisible().
    protected PToolButton myPrintButton = new PToolButton();

    // This is a upper panel containing the title label and search field.
    protected PPanel myUpperPanel = null;

    // This is the main title label
    protected PLabel myMainLabel = null;

    // The resource bundle for this component.
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    // A string which defines the site.
    protected String mySiteName;

    /**
     * The root DefaultMutableTreeNode wraps the DUMMY_ROOT PTitleNode. addMainLevelNodes and
     * removeMainLevelNodes change only that PTitleNode's children, not the DefaultMutableTreeNode
     * structure built in createTreeModel.
     */
    protected DefaultTreeModel myTreeModel;

    /**
     * Looked up under the "swing" key in the constructor and set to null by clear.
     */
    private Localizer myLocalizer;

    /**
     * Created in the constructor before initialise, because createIconPanel places this bar in the
     * toolbar row.
     */
    protected TreeSearchBar myTreeSearchBar;

    // ************************************************************************
    // Constructor and destructor
    // ************************************************************************

    /**
     * Creates a new PTreeViewPanelView instance. PTreeViewPanelView contains a
     * PTreeViewTree tree instance, a PTreeViewController instance and some
     * ui-elements.<br>
     * <br>
     *
     * @param controller
     *            The controller used for tasks like save and print.
     * @param siteName
     *            Name of the site.
     */

    public PTreeViewPanelView(PTreeViewController controller, String siteName)
    {
        super(controller);
        myTreeViewController = controller;
        mySiteName = siteName;
        // The model must exist before the PTreeViewTree is built, since the tree's constructor
        // takes it.
        myTreeModel = createTreeModel(myTreeViewController.getModel().getMainLevelNodes());

        myTreeViewTree = new PTreeViewTree(controller, myTreeModel, mySiteName);
        // Anonymous subclass that swaps in a PTreeViewTreeSearchField over the tree. It registers
        // the bar itself as the field's search listener, so search events reach the bar.
        myTreeSearchBar  = new TreeSearchBar(myTreeViewTree) {
            @Override
            public void instantiateSearchTextField() {
                mySearchTextField = new PTreeViewTreeSearchField(getTree());
                mySearchTextField.addSearchListener(this);
            };
        };
        myTreeSearchBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        myTreeSearchBar.setName("SearchTextField");
        // Runs only after the tree and the search bar exist, because it puts the tree in the
        // scroll pane and adds the search bar to the toolbar.
        initialise();

        // Localize the panel
        myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myResourceBundle);
        // Walks every component under this panel with the resource bundle, after initialise has
        // created the buttons and labels, so they are all reached.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // Runs last so the node count is taken from the tree built above. A large tree drops to
        // two levels before the user can click anything.
        adjustCollapseExpandTreeLevels();
    }

    /**
     * {@inheritDoc}
     */
    public void dispose() {
        // clear runs first, while the controller and tree references are still set, because it
        // dereferences both.
        clear();

        myCollapseAllButton = null;

        myExpandAllButton = null;

        myPrintButton = null;

        myTreeSearchBar = null;

        myMainLabel = null;

        mySiteName = null;

        // remove all components to make garbage collection more efficient
        removeAll();

        // The base class dispose runs after this panel's own fields are released and its children
        // removed.
        super.dispose();
    }

    // ************************************************************************
    // Public methods
    // ************************************************************************
        /**
     * Clear up the references to enable better object recycling.
     */
    public void clear() {
        // The model may be null, so it is cleared only when present. The controller itself must
        // still be set, which means clear is meant to run once.
        if (myTreeViewController.getModel() != null) {
            myTreeViewController.getModel().clearModel();
        }
        // The tree is cleared before its reference is dropped, so it can release its own data.
        myTreeViewTree.clear();
        myTreeViewTree = null;

        myUpperPanel = null;
        myResourceBundle = null;

        myTreeViewController = null;
        myTreeModel = null;
        myLocalizer = null;
    }

    /**
     * {@inheritDoc}
     */
    public void setSaveVisible(boolean value) {
        // Visibility and enablement follow the same value, so a hidden save button cannot be
        // fired.
        mySaveButton.setVisible(value);
        mySaveButton.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setPrintVisible(boolean value) {
        myPrintButton.setVisible(value);
        myPrintButton.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setSearchFieldVisible(boolean value) {
        myTreeSearchBar.setVisible(value);
    }

    /**
     * The inner search field is toggled too, because disabling the bar alone leaves the field it
     * contains untouched.
     */
    public void setSearchFieldEnable(boolean value) {
        myTreeSearchBar.setEnabled(value);
        myTreeSearchBar.getSearchField().setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setHelpVisible(boolean value) {
        // There is no need for help button in the tree view
    }

    /**
     * {@inheritDoc}
     */
    public void setSaveEnable(boolean value) {
        // Only enablement changes here. Visibility stays as setSaveVisible left it.
        mySaveButton.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setPrintEnable(boolean value) {
       myPrintButton.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setHelpEnable(boolean value) {
        // There is no need for help button in the tree view
    }

    /**
     * {@inheritDoc}
     */
    public void setTitle(String title) {
        // createIconPanel starts the label hidden and disabled, so the first setTitle call is what
        // reveals it.
        myMainLabel.setEnabled(true);
        myMainLabel.setVisible(true);
        myMainLabel.setText(title);
    }

    /**
     * {@inheritDoc}
     */
    public void setExpandAllEnabled(boolean value) {
        myExpandAllButton.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setCollapseAllEnabled(boolean value) {
        myCollapseAllButton.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setCollapseExpandTreeLevels(int levels) {
        // The tree receives the limit first, and the tooltips are chosen afterwards to match it.
        myTreeViewTree.setCollapseExpandTreeLevels(levels);

        // -1 means all levels and 2 means the subtitle level. Any other count gets the "levels"
        // texts with the number filled in.
        if(levels == -1) {
            // All levels
            myCollapseAllButton.setToolTipText(myResourceBundle.getString("TreeViewCollapseAllButton_ToolTipText"));
            myExpandAllButton.setToolTipText(myResourceBundle.getString("TreeViewExpandAllButton_ToolTipText"));
        } else if (levels == 2) {
            // Subtitles level
            myCollapseAllButton.setToolTipText(myResourceBundle.getString("TreeViewCollapseMainButton_ToolTipText"));
            myExpandAllButton.setToolTipText(myResourceBundle.getString("TreeViewExpandMainButton_ToolTipText"));
        } else {
            // Number of levels
            String collapseTooltipString = myResourceBundle.getString("TreeViewCollapseAllLevelsButton_ToolTipText");
            String expandTooltipString = myResourceBundle.getString("TreeViewExpandAllLevelsButton_ToolTipText");
            // For example, levels 3 puts 3 into the {0} slot of both texts.
            Object[] arg = { levels };
            myCollapseAllButton.setToolTipText(MessageFormat.format(collapseTooltipString, arg));
            myExpandAllButton.setToolTipText(MessageFormat.format(expandTooltipString, arg));
        }

    }

    /**
     * {@inheritDoc}
     */
    public void setTreeViewTreeEnabled(boolean value) {
        myTreeViewTree.setEnabled(value);
    }

    /**
     * {@inheritDoc}
     */
    public void addCustomAction(Action customAction) {
        // Create a button for the action
        PToolButton toolButton = new PToolButton();
        // The keys "Name", "SmallIcon" and "LongDescription" are the string values of the
        // Action.NAME, SMALL_ICON and LONG_DESCRIPTION constants. An action named "Refresh" gives
        // the name "PTreeViewPanelView.RefreshButton".
        toolButton.setName("PTreeViewPanelView." + customAction.getValue("Name") + "Button");
        toolButton.setIcon((Icon) customAction.getValue("SmallIcon"));
        toolButton.setToolTipText((String) customAction.getValue("LongDescription"));
        // setAction also configures the button from the action's own properties and makes the
        // action its click handler.
        toolButton.setAction(customAction);

        // Component 0 is the icon panel, because initialise adds it to myUpperPanel before the
        // scroll pane.
        PPanel iconPanel = (PPanel) myUpperPanel.getComponent(0);
        // IconPanel will contain the custom action button
        iconPanel.add(toolButton);
        // Revalidate to update the placements of the buttons
        revalidate();

    }

    /**
     * {@inheritDoc}
     */
    public void addCustomToolButton(PToolButton customButton) {
        // IconPanel will contain the custom button
        PPanel iconPanel = (PPanel) myUpperPanel.getComponent(0);
        iconPanel.add(customButton);
        // Revalidate to update the placements of the buttons
        revalidate();
    }

    public void addCustomToolButton(PToolButton customButton, int index) {
        PPanel iconPanel = (PPanel) myUpperPanel.getComponent(0);
        // The index is capped at the current child count, so an oversized index appends. For
        // example, 10 becomes 7 when 7 children exist. The count includes the title label, which
        // is the icon panel's first child.
        iconPanel.add(customButton, Math.min(index,iconPanel.getComponentCount()));
        // Revalidate to update the placements of the buttons
        revalidate();
    }

    /**
     * {@inheritDoc}
     */
    public void setContextSpecificTooltipData(String toolTip) {
        // One shared argument fills the {0} slot of both the print and the save tooltip.
        Object[] args = { toolTip };
        String printToolTipText = MessageFormat.format(myResourceBundle.getString("TreeViewPrint_ToolTipText"), args);
        String saveToolTipText = MessageFormat.format(myResourceBundle.getString("TreeViewSave_ToolTipText"), args);
        myPrintButton.setToolTipText(printToolTipText);
        mySaveButton.setToolTipText(saveToolTipText);
    }

    /**
     * {@inheritDoc}
     */
    public void addMainLevelNodes(PAbstractNode[] mainLevelNodes) {
        // The root's user object is the DUMMY_ROOT PTitleNode created in createTreeModel.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) myTreeModel.getRoot();
        PTitleNode userObject = (PTitleNode) rootNode.getUserObject();

        for (int i = 0; i < mainLevelNodes.length; i++) {
            try {
                // A node whose addChild throws UnsupportedOperationException is skipped, and the
                // loop continues with the remaining nodes.
                userObject.addChild(mainLevelNodes[i]);
            } catch (UnsupportedOperationException e) {
                // Ignore nodes that cannot be added
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeMainLevelNodes(PAbstractNode[] mainLevelNodes) {
        // Mirrors addMainLevelNodes, working on the same DUMMY_ROOT user object.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) myTreeModel.getRoot();
        PTitleNode userObject = (PTitleNode) rootNode.getUserObject();

        for (int i = 0; i < mainLevelNodes.length; i++) {
            try {
                // A node whose removeChild throws UnsupportedOperationException is skipped, and
                // the rest are still removed.
                userObject.removeChild(mainLevelNodes[i]);
            } catch (UnsupportedOperationException e) {
                // Ignore nodes that cannot be removed
            }
        }

    }

    /**
     * Overrides the base view behaviour so that child views are never placed in this panel.
     */
    public void add(View view,  Object constraint) {
        // Views are not added to this panel
    }

    /**
     * {@inheritDoc}
     */
    public PTreeViewTree getTreeViewTree() {
        return myTreeViewTree;
    }


    /**
     * {@inheritDoc}
     */
    public void clearSearchResults() {
        // Setting null text empties the search field, which is how the search is cleared.
        myTreeSearchBar.getSearchField().setText(null);
    }

    // ************************************************************************
    // Protected methods
    // ************************************************************************
    /**
     * A helper method for actual building of the UI components of the panel.
     */
    protected void initialise() {
        Container contentPane = this;
        // Starting from an empty panel lets initialise build the layout without leftover
        // components.
        contentPane.removeAll();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints contentPaneConstraints = new GridBagConstraints();
        contentPaneConstraints.gridx = 0;
        contentPaneConstraints.gridy = 0;
        contentPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
        contentPaneConstraints.gridheight = 1;
        contentPaneConstraints.weightx = 1;
        contentPaneConstraints.weighty = 1;
        // The single cell takes all extra space in both directions, so myUpperPanel, which holds
        // the tree too, fills the panel.
        contentPaneConstraints.fill = GridBagConstraints.BOTH;

        // Create our own upperPanel containing the title label, buttons
        // and search field.
        myUpperPanel = new PPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myUpperPanel.setVisibleLowerEdge(true);

        myUpperPanel.setLayout(new BorderLayout());

        // ToolBarPanel has horizontal title and buttons
        contentPane.add(myUpperPanel, contentPaneConstraints);

        contentPaneConstraints.weightx = 1;
        contentPaneConstraints.weighty = 0;
        contentPaneConstraints.gridy = GridBagConstraints.RELATIVE;
        contentPaneConstraints.fill = GridBagConstraints.HORIZONTAL;

        // We need a scroll pane for the tree view tree as well
        JScrollPane scrollPane = new JScrollPane(myTreeViewTree);
        scrollPane.getViewport().add(myTreeViewTree, null);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.putClientProperty("OrangeTouch.curvedSheet", true);
        // One unit of scrolling moves the view 50 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);

        // Leaves a 13 pixel gap above the toolbar and a 5 pixel gap below the tree.
        myUpperPanel.setBorder(new EmptyBorder(13,0,5,0));
        // The icon panel must be the first child added, because the addCustom methods fetch it
        // with getComponent(0).
        myUpperPanel.add(createIconPanel(), BorderLayout.NORTH);
        // The scroll pane sits in the centre region, so it takes the space the toolbar does not
        // use.
        myUpperPanel.add(scrollPane, BorderLayout.CENTER);

    }

    /**
     * Slot for the expand all button.
     */
    protected void expandAllClicked() {
        // The limit is rechecked first, so a tree that has grown past the threshold expands only
        // two levels.
        adjustCollapseExpandTreeLevels();
        myTreeViewTree.expandAll();
    }

    /**
     * Slot for the collapse all button.
     */
    protected void collapseAllClicked() {
        adjustCollapseExpandTreeLevels();
        myTreeViewTree.collapseAll();
    }

    /**
     * Slot for the save button.
     */
    protected void saveClicked() {
        // The root's user object is the DUMMY_ROOT PTitleNode. The file writer in this package
        // skips a title equal to "DUMMY_ROOT", so the output starts with the main-level nodes.
        PAbstractNode userObject = (PAbstractNode)((DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot()).getUserObject();
        myTreeViewController.save(this, userObject);
    }

    /**
     * Slot for the print button.
     */
    protected void printClicked() {
        PAbstractNode userObject = (PAbstractNode)((DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot()).getUserObject();
        myTreeViewController.print(userObject);
    }

    /**
     * Remove all the action listeners of a button.
     *
     * @param aButton
     *            The button, the action listeners are removed from.
     */
    protected void removeButtonActionListeners(JButton aButton) {
        // The listeners are taken as an array first, so each removal works from a fixed list.
        ActionListener[] nonTreeViewActionListeners = aButton.getActionListeners();
        if (nonTreeViewActionListeners != null) {
            int length = nonTreeViewActionListeners.length;
            for (int i = 0; i < length; i++) {
                aButton.removeActionListener(nonTreeViewActionListeners[i]);
            }
        }
    }

    private DefaultTreeModel createTreeModel(PAbstractNode[] mainLevelNodes) {
        // The synthetic root groups every main-level node under one PTitleNode.
        PTitleNode rootNode = new PTitleNode("DUMMY_ROOT", false,
                0, null);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNode);
            for(int i = 0; i < mainLevelNodes.length; i++) {
                try {
                    // If addChild throws, only a stack trace is printed. The node is still
                    // mirrored below, so the Swing tree can hold nodes the PTitleNode does not.
                    rootNode.addChild(mainLevelNodes[i]);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
                // Each main-level node is copied with its whole subtree into the Swing tree.
                addChildrenRecursively(root, mainLevelNodes[i]);
            }

        DefaultTreeModel model = new DefaultTreeModel(root);
        return model;
    }

    private void addChildrenRecursively(DefaultMutableTreeNode node, PAbstractNode child) {
        // Every node, leaf or title, gets its own DefaultMutableTreeNode wrapper.
        DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(child);
        node.add(childTreeNode);
        // Only title nodes are descended into. If getChildren throws, children stays null and the
        // wrapper stays a leaf.
        if(child instanceof PTitleNode) {
            PAbstractNode[] children = null;
            try {
                children = child.getChildren();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
            if(children != null) {
                for (int i = 0; i < children.length; i++) {
                    addChildrenRecursively(childTreeNode, children[i]);
                }
                return;
            }
        }
    }

    /**
     * The limit applies only while all levels are allowed (-1). The node count minus one leaves
     * out the root, so 5002 counted nodes give 5001, which is over 5000, and the limit becomes 2.
     * Once lowered, this method never raises it again.
     */
    public void adjustCollapseExpandTreeLevels() {
        // Large trees are limited to the main levels
        if(myTreeViewTree.getCollapseExpandTreeLevels() == -1) {
            if((TreeUtils.getTreeNodeCount(myTreeViewTree) - 1) > MAX_EXPAND_NUMBER) {
                setCollapseExpandTreeLevels(2);
            }
        }
    }

    /**
     * The largest number of non-root nodes that may be expanded across all levels.
     */
    private static int MAX_EXPAND_NUMBER = 5000;

    /**
     * Builds the toolbar. The add order at the end fixes the visual order and the indices that
     * addCustomToolButton works with.
     */
    protected PPanel createIconPanel() {
        PPanel iconPanel = new PPanel();

        myMainLabel = new PLabel();

        myMainLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myMainLabel.setEnabled(false);
        myMainLabel.setVisible(false);

        myCollapseAllButton.setName("TreeViewCollapseAllButton");
        myCollapseAllButton.setIcon(CommonIcons.getCollapseAllIcon());
        myCollapseAllButton.setBackground(iconPanel.getBackground());
        myCollapseAllButton.setFocusable(true);

        myCollapseAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The Runnable is wrapped by ProgressOperation.createOperation, and the returned
                // object is cast back to Runnable and run at once inside the click handler.
                Object operation = ProgressOperation.createOperation(new Runnable() {
                    public void run() {
                        collapseAllClicked();
                    }
                }, Runnable.class);
                ((Runnable) operation).run();

            }
        });

        myExpandAllButton.setName("TreeViewExpandAllButton");
        myExpandAllButton.setIcon(CommonIcons.getExpandAllIcon());
        myExpandAllButton.setFocusable(true);

        myExpandAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object operation = ProgressOperation.createOperation(new Runnable() {
                    public void run() {
                    expandAllClicked();
                    }
                }, Runnable.class);
                ((Runnable) operation).run();

            }
        });

        mySaveButton.setName("TreeViewSaveAsButton");
        mySaveButton.setIcon(CommonIcons.getSaveAsIcon());
        mySaveButton.setFocusable(true);

        // Save and print call their slots directly, without the ProgressOperation wrapper used by
        // collapse and expand.
        mySaveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveClicked();
            }
        });

        myPrintButton.setName("TreeViewPrintButton");
        myPrintButton.setIcon(CommonIcons.getPrintIcon());
        myPrintButton.setFocusable(true);

        myPrintButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printClicked();
            }
        });

        // Insets are top, left, bottom, right, so only a 3 pixel bottom inset. Columns and rows
        // are separated by 3 pixel gaps.
        MigLayout migLayout = new MigLayout("insets 0 0 3 0", "[]3[]", "[]3[]");
        iconPanel.setLayout(migLayout);
        // The title label spans the row and wraps, so all buttons and the search bar sit on the
        // second row.
        iconPanel.add(myMainLabel, "span, wrap");
        iconPanel.add(myCollapseAllButton);
        iconPanel.add(myExpandAllButton);
        iconPanel.add(myTreeSearchBar);
        // This empty label takes the spare width, pushing the save and print buttons to the right
        // edge.
        iconPanel.add(new PLabel(),"pushx 100" );
        iconPanel.add(mySaveButton);
        iconPanel.add(myPrintButton);
        return iconPanel;
    }

}
