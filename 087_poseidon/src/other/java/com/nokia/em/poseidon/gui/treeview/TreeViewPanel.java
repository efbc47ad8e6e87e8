/*
 * A Swing panel that shows a tree of TreeNode2 items under one generated FolderItem root, with a
 * toolbar above it holding a title, collapse-all and expand-all buttons, a search field, and save
 * and print buttons. The constructor builds the tree model from the controller's tree data, wraps
 * it in a TreeView, lays out the panel, attaches a localizer, and may then limit expansion depth
 * through autoExpand. Toolbar buttons call either the tree (collapse, expand) or the controller
 * (save, print), and both get the root item from the model. Methods that add buttons rely on
 * initLayout having placed the toolbar as the first child of toolbarPanel. After cleanup or
 * dispose, most references are null, so the panel must not be used again.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.widgets.StyledPanel;
import com.nokia.widgets.WidgetStyle;
import com.nokia.widgets.buttons.ToolbarButton;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.tree.TreeSearchField;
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

public class TreeViewPanel extends SwingView implements TreeViewView
{
    /**
     * Node count above which autoExpand caps expansion at two levels. It is static and not final,
     * so every panel in the process shares it.
     */
    private static int autoExpandThreshold = 5000;
    /**
     * Lookup table of names, resource keys and layout constraints. Each entry is passed through
     * decode once, when the class loads, and is then used by index.
     */
    private static final String[] TEXTS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    protected TreeView tree = null;
    protected TreeViewController controller = null;
    protected ToolbarButton collapseAllButton = new ToolbarButton();
    protected ToolbarButton expandAllButton = new ToolbarButton();
    protected ToolbarButton saveButton = new ToolbarButton();
    protected ToolbarButton printButton = new ToolbarButton();

    protected StyledPanel toolbarPanel = null;
    protected TextLabel titleLabel = null;
    /**
     * Resources are looked up by the runtime class, so a subclass gets its own bundle rather than
     * this class's.
     */
    protected LocalizedNode resources = I18nManager.getInstance().getResources(this.getClass());
    protected String name;
    protected DefaultTreeModel treeModel;
    private Localizer localizer;
    protected TreeSearchField searchField;

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five fixed keys, picked by its position modulo 5;
        // index 7, for example, uses the key at 7 % 5 = 2. Applying the same pass twice gives back
        // the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TreeViewPanel(TreeViewController controller, String name)
    {
        super(controller);
        this.controller = controller;
        this.name = name;
        
        // The model must exist before the TreeView, the search field and initLayout, because each
        // of them uses tree or treeModel.
        treeModel = createTreeModel(controller.getTreeData().getItems());
        tree = new TreeView(controller,treeModel, name);
        searchField = new TreeSearchField(tree)
        {

            @Override
            public void performSearch()
            {
                // A new TreeFilter is built from the current text on every search, so no filter
                // state carries over between searches.
                filter = new TreeFilter(getSearchText());
                filter.apply(this);                
            }
            
        };
        searchField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        searchField.setName(TEXTS[22]);
        initLayout();
        // The localizer is set up after initLayout so that the SwingLocalizer registered on this
        // panel can reach the toolbar components already added.
        this.localizer = LocalizerFactory.createLocalizer(TEXTS[23]);
        this.localizer.setResourceBundle(this.resources);
        this.localizer.register(new SwingLocalizer(this));
        // Runs last because it reads the node count of the fully built tree.
        autoExpand();
    }
    
    @Override
    public void dispose()
    {
        // cleanup still needs controller and tree, so it runs before the rest of the references
        // are cleared and before super.dispose.
        cleanup();
        collapseAllButton = null;
        expandAllButton = null;
        printButton = null;
        searchField = null;
        titleLabel = null;
        name = null;
        removeAll();
        super.dispose();
    }

    /**
     * Releases the tree data and the tree, and clears the panel's references.
     */
    public void cleanup()
    {
        try
        {
            // Tree data is released only when the controller still holds some.
            if(controller.getTreeData() !=  null)
                controller.getTreeData().release();
        }
        catch (UnsupportedOperationException ex)
        {
            throw ex;
        }
        // After this point tree, controller, resources and the model are null, so any later call
        // that uses them throws NullPointerException.
        tree.release();
        tree = null;
        toolbarPanel = null;
        resources = null;
        controller = null;
        treeModel = null;
        localizer = null;
    }
    
    public void setSaveVisible(boolean isVisible)
    {
        // Visibility and the enabled state are set together, so a hidden button also cannot be
        // triggered through its action.
        saveButton.setVisible(isVisible);
        saveButton.setEnabled(isVisible);
    }
    
    public void setPrintVisible(boolean isVisible)
    {
        printButton.setVisible(isVisible);
        printButton.setEnabled(isVisible);
    }
    
    public void setSearchFieldVisible(boolean isVisible)
    {
        searchField.setVisible(isVisible);
    }
    
    public void setSearchFieldEnable(boolean isEnable)
    {
        searchField.setEnabled(isEnable);
        // In Swing, disabling a container does not disable its children, so the inner text field
        // is disabled on its own as well.
        searchField.getTextField().setEnabled(isEnable);
    }
    
    public void setHelpVisible(boolean isVisible)
    {
        // This view has no help button.
    }
    
    public void setSaveEnable(boolean isEnable)
    {
        saveButton.setEnabled(isEnable);
    }
    
    public void setPrintEnable(boolean isEnable)
    {
        printButton.setEnabled(isEnable);
    }
    
    public void setHelpEnable(boolean isEnable)
    {
        // This view has no help button.
    }
    
    public void setTitle(String title)
    {
        // The title label starts hidden and disabled in createToolbar, and this call is what
        // reveals it.
        titleLabel.setEnabled(true);
        titleLabel.setVisible(true);
        titleLabel.setText(title);
    }
     
    public void setExpandAllEnabled(boolean enabled)
    {
        expandAllButton.setEnabled(enabled);
    }
    
    public void setCollapseAllEnabled(boolean enabled)
    {
        collapseAllButton.setEnabled(enabled);
    }
    
    public void setCollapseExpandTreeLevels(int maxLevels)
    {
        tree.setCollapseExpandTreeLevels(maxLevels);

        // -1 is the level value that autoExpand treats as not yet limited, and it gets
        // unparameterised tooltips. 2 has its own fixed texts. Any other value is put into the
        // message pattern, so maxLevels 3 fills {0} with 3.
        if (maxLevels == -1)
        {
            collapseAllButton.setToolTipText(resources.getString(TEXTS[18]));
            expandAllButton.setToolTipText(resources.getString(TEXTS[19]));
        }	
        else if (maxLevels == 2)
        {
            collapseAllButton.setToolTipText(resources.getString(TEXTS[21]));
            expandAllButton.setToolTipText(resources.getString(TEXTS[17]));
        }
        else
        {
            collapseAllButton.setToolTipText(MessageFormat.format(resources.getString(TEXTS[20]),maxLevels));
            expandAllButton.setToolTipText(MessageFormat.format(resources.getString(TEXTS[16]),maxLevels));
        }
    }
    
    public void setTreeViewTreeEnabled(boolean enabled) 
    {
        tree.setEnabled(enabled);
    }
    

    public void addAction(Action action)
    {
        ToolbarButton button = new ToolbarButton();
        // The button name is a fixed prefix, the action's value under one key, and a fixed suffix.
        // Icon and tooltip are read from two other action keys.
        button.setName(TEXTS[11] +
                action.getValue(TEXTS[14]) + TEXTS[12]);
        button.setIcon((Icon) action.getValue(TEXTS[15]));
        button.setToolTipText((String) action.getValue(TEXTS[13]));
        button.setAction(action);
        ((StyledPanel) toolbarPanel.getComponent(0)).add(button);
        revalidate();
    }

    public void addButton(ToolbarButton button)
    {
        ((StyledPanel) toolbarPanel.getComponent(0)).add(button);
        revalidate();
    }

    public void insertButton(ToolbarButton button,int index)
    {
        StyledPanel toolBar = ((StyledPanel) toolbarPanel.getComponent(0)); 
        // The index is clamped to the current count. With 7 buttons, index 10 becomes 7 and the
        // button is appended.
        toolBar.add(button, Math.min(index, toolBar.getComponentCount()));
        revalidate();
    }

    public void setContextSpecificTooltipData(String context)
    {
        // The context string fills {0} in the print and save tooltip patterns.
        printButton.setToolTipText(MessageFormat.format(resources.getString(TEXTS[1]), new Object[] {context}));
        saveButton.setToolTipText(MessageFormat.format(resources.getString(TEXTS[0]), new Object[] {context}));
    } 
        
    public void addItems(TreeNode2[] items)
    {
        // Find the root node.
        FolderItem rootUserObj = (FolderItem)((DefaultMutableTreeNode)treeModel.getRoot()).getUserObject();

        for (int i = 0; i < items.length; i++)
        try
        {
            rootUserObj.addItem(items[i]);
        }
            // An item the root node cannot contain is dropped.
        catch (UnsupportedOperationException ex)
        {
        }
    }    
        
    public void removeItems(TreeNode2[] items)
    {
        // Find the root node.
        FolderItem rootUserObj = (FolderItem)((DefaultMutableTreeNode)(treeModel.getRoot())).getUserObject();

        for (int i = 0; i < items.length; i++)
        try
        {
            rootUserObj.removeItem(items[i]);
        }
            // An item the root node cannot remove is ignored.
        catch (UnsupportedOperationException ex)
        {
        }
    }    
    
    public void onModelChanged(ModelChange change, Object value)
    {
        // do nothing.
    }

    public TreeView getTree()
    {
        return tree;
    }

    public void clearSearch()
    {
        // Setting null clears the text of the search text field.
        searchField.getTextField().setText(null);
    }
    
    protected void initLayout()
    {
        Container panel = this;

        panel.removeAll();
        // The panel holds one GridBagLayout cell that fills in both directions and contains
        // toolbarPanel. Toolbar and tree are then arranged inside toolbarPanel with a
        // BorderLayout.
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        toolbarPanel = new StyledPanel();
        toolbarPanel.setPanelType(WidgetStyle.VIEW_PANEL);
        toolbarPanel.setVisibleLowerEdge(true);
        toolbarPanel.setLayout(new BorderLayout());
        panel.add(toolbarPanel, gridBagConstraints);

        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        JScrollPane treeScrollPane = new JScrollPane(tree);
        treeScrollPane.getViewport().add(tree, null);
        treeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        treeScrollPane.putClientProperty(TEXTS[27], true);
        // One scroll-wheel or arrow step moves the tree view 50 pixels.
        treeScrollPane.getVerticalScrollBar().setUnitIncrement(50);

        toolbarPanel.setBorder(new EmptyBorder(13, 0, 5, 0));
        toolbarPanel.add(createToolbar(), TEXTS[25]);
        toolbarPanel.add(treeScrollPane, TEXTS[26]);
    }
        
    protected void expandAllNodes()
    {
        // autoExpand runs first so that a tree past the threshold is capped at two levels before
        // expandAll uses the level setting.
        autoExpand();
        tree.expandAll();
    }
	
    protected void collapseAllNodes()
    {
    	// Runs the same threshold check before collapsing, so the level cap and its tooltips stay
    	// in step with the node count.
    	autoExpand();
    	tree.collapseAll();
    }    
        
    protected void save()
    {
        // Find the root node.
        TreeNode2 root =
                (TreeNode2)((DefaultMutableTreeNode)tree.getModel().getRoot()).getUserObject();

        // The panel itself is passed along with the root, unlike print, which passes only the
        // root.
        controller.saveTree(this,root);
    }

    protected void print()
    {
    // Find the root node.
        TreeNode2 root =
                (TreeNode2)((DefaultMutableTreeNode)tree.getModel().getRoot()).getUserObject();

        controller.printTree(root);
    }

    protected void removeAllActionListeners(JButton button)
    {
        // Listeners are removed from a copied array, so removing them does not disturb the loop.
        ActionListener listeners[] = button.getActionListeners();

        if (listeners != null)
        for (int count = listeners.length, i=0; i<count; i++)
            button.removeActionListener(listeners[i]);
    }

    private DefaultTreeModel createTreeModel(TreeNode2[] items)
    {
        // The FolderItem root keeps the item list, and rootNode mirrors the same items as Swing
        // nodes for the model.
        FolderItem rootItem = new FolderItem(TEXTS[24], false, 0, null);

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootItem);
        for (int i = 0; i < items.length; i++)
        {
            try
            {
                // If the root refuses an item, the stack trace is printed, but the item is still
                // added to the Swing tree below.
                rootItem.addItem(items[i]);
            }
            catch (UnsupportedOperationException ex)
            {
                ex.printStackTrace();
            }
            addNode(rootNode, items[i]);
        }
        return new DefaultTreeModel(rootNode);
    }

    private void addNode(DefaultMutableTreeNode parent, TreeNode2 node)
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
        parent.add(treeNode);

        // Only FolderItem nodes are descended into; every other node becomes a leaf.
        if (node instanceof FolderItem)
        {
            TreeNode2 childNodes[] = null;
            try
            {
                // If getChildren throws, childNodes stays null and the folder is shown with no
                // children.
                childNodes = node.getChildren();
            } 
            catch (UnsupportedOperationException ex)
            {
                ex.printStackTrace();
            }
            if (childNodes != null)
            for (int i = 0; i < childNodes.length; i++)
                addNode(treeNode, childNodes[i]);
        }
    }

    public void autoExpand()
    {
		try 
		{
			// Does nothing once any level limit other than -1 has been set, so an explicit limit
			// is never overridden.
			if(tree.getCollapseExpandTreeLevels() != -1)
				return;
			
			// One is subtracted from the count of TreeUtils.getNodeCount before the check. A
			// result of 5001 sets the two-level limit, while 5000 leaves the tree unlimited.
			if(TreeUtils.getNodeCount(tree) -1 > autoExpandThreshold)
            {
				setCollapseExpandTreeLevels(2);
            }
        }
		catch (UnsupportedOperationException ex)
		{
			throw ex;
		}
    }
    
    protected StyledPanel createToolbar()
    {
        StyledPanel toolbar = new StyledPanel();
        // titleLabel is created here rather than at field declaration, so it stays null until
        // initLayout has called this method.
        titleLabel = new TextLabel();
        titleLabel.setLabelType(WidgetStyle.TITLE_LABEL);
        titleLabel.setEnabled(false);
        titleLabel.setVisible(false);
        collapseAllButton.setName(TEXTS[8]);
        collapseAllButton.setIcon(IconLibrary.getCollapseAllIcon());
        // Only the collapse button takes the toolbar background; the other buttons keep their own.
        collapseAllButton.setBackground(toolbar.getBackground());
        collapseAllButton.setFocusable(true);
        collapseAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                collapseAllNodes();
            }
        });
       
        expandAllButton.setName(TEXTS[10]);
        expandAllButton.setIcon(IconLibrary.getExpandAllIcon());
        expandAllButton.setFocusable(true);
        expandAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                expandAllNodes();
            }
        });
     
		saveButton.setName(TEXTS[2]);
        saveButton.setIcon(IconLibrary.getSaveIcon());
        saveButton.setFocusable(true);
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        });

        printButton.setName(TEXTS[4]);
        printButton.setIcon(IconLibrary.getPrintIcon());
        printButton.setFocusable(true);
        printButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                print();
            }
        });

        // Layout, column and row constraints come from the string table, as does the constraint
        // for the title cell below.
        MigLayout toolBarLayout = new MigLayout(TEXTS[9],
                TEXTS[5], TEXTS[7]);
        toolbar.setLayout(toolBarLayout);
        
        toolbar.add(titleLabel, TEXTS[6]);
        toolbar.add(collapseAllButton);
        toolbar.add(expandAllButton);
        toolbar.add(searchField);
        // An empty label sits between the search field and the save and print buttons, taking the
        // cell constraint from the table.
        toolbar.add(new TextLabel(), TEXTS[3]);
		toolbar.add(saveButton);
        toolbar.add(printButton);
        return toolbar;
    }
}
