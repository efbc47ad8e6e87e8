/*
 * Builds a Swing view that shows the controller's items as a tree in a scroll pane, under a
 * toolbar with a title, collapse-all, expand-all, a search field, and save and print buttons. The
 * constructor turns the controller's item array into a DefaultTreeModel, wraps it in an ItemTree,
 * builds the layout and then localizes every component from the class's resource node. Toolbar
 * buttons call back into the panel, which forwards expand and collapse to the tree and save and
 * print to the controller. The TreeViewControls setters let the controller show, hide, enable or
 * relabel those controls. dispose clears the tree, controller and model fields that most other
 * methods use, so it must be the last call made on a panel.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.buttons.WidgetButton;
import com.jalsalor.widgets.icons.WidgetIcons;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.tree.TreeSearchField;

import java.awt.BorderLayout;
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

public class TreeViewPanel extends SwingView implements TreeViewControls {

	protected ItemTree tree = null;
	protected TreeViewController controller = null;
	protected WidgetButton collapseAllButton = new WidgetButton();
	protected WidgetButton expandAllButton = new WidgetButton();
	protected WidgetButton saveButton = new WidgetButton();
	protected WidgetButton printButton = new WidgetButton();
	protected WidgetPanel toolbarPanel = null;
	protected LocalizedLabel titleLabel = null;
	/**
	 * Looked up by the runtime class, so a subclass reads its own resource node rather than this
	 * class's.
	 */
	protected ResourceNode messages = I18nManager.getInstance().getResources(this.getClass());
	protected String name;
	/**
	 * Shared by the tree and by expandNodes and collapseNodes; its root's user object is the
	 * NodeInfo built in createModel.
	 */
	protected DefaultTreeModel treeModel;
	private Localizer localizer;
	protected TreeSearchField searchField;
	
	/**
	 * Table of component names, resource keys and layout constraints, read by fixed index
	 * throughout the class; it is filled once in the static block below.
	 */
	private static final String[] strings;

	static {
		// the string table is stored XOR-encoded and decoded once at class load
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Each entry is decoded in place, so strings keeps the same length and indexes as the
			// encoded array.
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so the key
	 * pattern repeats every five characters; an empty input gives an empty string. The result is
	 * interned so equal table entries share one instance.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
     * Constructor
     * 
     * @param controller
     *            the tree view controller
     * @param name
     * 			  the tree view name          
     */
	public TreeViewPanel(TreeViewController controller, String name) {
		super(controller);

		this.controller = controller;
		this.name = name;

		// The model must exist before the ItemTree, which is built on it.
		treeModel = createModel(this.controller.getItemModel().getItems());
		tree = new ItemTree(controller, treeModel, name);

		// Created before initLayout because createToolbar places this field in the toolbar; each
		// search starts a fresh TreeSearchTask over the field's search tree instead of reusing an
		// earlier one.
		searchField = new TreeSearchField(tree) {
			@SuppressWarnings("serial")
			public void startSearch() {
				searchTask = new TreeSearchTask(getSearchTree());
				searchTask.execute(this);
			}
		};
		searchField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		searchField.setName(strings[25]); 

		// Localization runs only after the layout is built, so the ComponentIterator reaches every
		// child component, including the toolbar buttons.
		initLayout();

		localizer = LocalizerRegistry.getLocalizer(strings[26]);
		localizer.setResourceBundle(messages);
		localizer.localize(new ComponentIterator(this));
	}
	
	@Override
	public void dispose() {
		// Runs first because it still needs controller and tree, which it then clears.
		releaseResources();

		collapseAllButton = null;
		expandAllButton = null;
		printButton = null;
		searchField = null;
		titleLabel = null;
		name = null;
		
		// Detaches all child components before the superclass finishes disposal.
		removeAll();
		super.dispose();
	}
	
	public void releaseResources() {
		// The item model is released only when the controller still has one; tree.release() runs
		// regardless.
		if (controller.getItemModel() != null) {
			controller.getItemModel().release();
		}
		tree.release();
		tree = null;
		
		toolbarPanel = null;
		messages = null;
		controller = null;
		treeModel = null;
		localizer = null;
	}
	
	@Override
	public void setSaveVisible(boolean enabled) {
		// Visibility and enablement are tied together, so a hidden save button cannot be
		// triggered.
		saveButton.setVisible(enabled);
		saveButton.setEnabled(enabled);
	}

	@Override
	public void setPrintVisible(boolean enabled) {
		printButton.setVisible(enabled);
		printButton.setEnabled(enabled);
	}

	@Override
	public void setSearchFieldVisible(boolean visible) {
		searchField.setVisible(visible);
	}

	@Override
	public void setSearchFieldEnable(boolean enable) {
		searchField.setEnabled(enable);
		searchField.getTextField().setEnabled(enable);
	}
	
	@Override
	public void setHelpVisible(boolean visible) {
	}

	@Override
	public void setSaveEnable(boolean enabled) {
		saveButton.setEnabled(enabled);
	}

	@Override
	public void setPrintEnable(boolean enabled) {
		printButton.setEnabled(enabled);
	}

	@Override
	public void setHelpEnable(boolean enabled) {
	}

	@Override
	public void setTitle(String title) {
		// The label starts hidden and disabled in createToolbar; the first title set here makes it
		// appear.
		titleLabel.setEnabled(true);
		titleLabel.setVisible(true);
		titleLabel.setText(title);
	}

	@Override
	public void setExpandAllEnabled(boolean enable) {
		expandAllButton.setEnabled(enable);
	}

	@Override
	public void setCollapseAllEnabled(boolean enable) {
		collapseAllButton.setEnabled(enable);
	}

	
	/**
	 * Sets the maximum level of collapse/expand
	 * @param level
	 */
	@Override
	public void setCollapseExpandTreeLevels(int level) {
		// The tree gets the depth limit; only the tooltips depend on which branch is taken.
		tree.setCollapseExpandTreeLevels(level);
		// A level of -1 and a level of 2 each use fixed tooltip texts; any other level is inserted
		// into a format text.
		if(level == -1) {
			collapseAllButton.setToolTipText(messages.getString(strings[18])); 
			expandAllButton.setToolTipText(messages.getString(strings[19])); 
		} else if (level == 2) {			
			collapseAllButton.setToolTipText(messages.getString(strings[17]));
			expandAllButton.setToolTipText(messages.getString(strings[16]));
		} else {			
			String collapseAllTooltipFormat = messages.getString(strings[15]); 
			String expandAllTooltipFormat = messages.getString(strings[20]);
			
			// For level 3, MessageFormat puts 3 into the format's {0} placeholder.
			String collapseAllToolTipText = MessageFormat.format(collapseAllTooltipFormat, new Object[]{level});
			String expandAllToolTipText = MessageFormat.format(expandAllTooltipFormat, new Object[]{level});
			
			collapseAllButton.setToolTipText(collapseAllToolTipText);
			expandAllButton.setToolTipText(expandAllToolTipText);
		}
	}
	
	@Override
	public void setTreeViewTreeEnabled(boolean enable) {
		tree.setEnabled(enable);
	}

	@Override
	public void addAction(Action action) {
		WidgetButton button = new WidgetButton();
		// The button name joins a fixed prefix, one value taken from the action and a fixed
		// suffix; the icon and tooltip also come from the action's values.
		button.setName(strings[3] + action.getValue(strings[4]) + strings[0]);
		button.setIcon((Icon) action.getValue(strings[1]));
		button.setToolTipText((String) action.getValue(strings[2]));
		button.setAction(action);
		((WidgetPanel) toolbarPanel.getComponent(0)).add(button);
		revalidate();
	}

	@Override
	public void addButton(WidgetButton button) {
		((WidgetPanel)toolbarPanel.getComponent(0)).add(button);
		revalidate();
	}
	
	public void insertButton(WidgetButton button, int indexReq) {
		WidgetPanel componentsPanel = (WidgetPanel)toolbarPanel.getComponent(0);
		// An index past the end is clamped so the button is appended instead; with 7 components, a
		// requested index of 10 inserts at 7.
		int index = Math.min(indexReq, componentsPanel.getComponentCount());
		componentsPanel.add(button, index);
		revalidate();
	}
	
	@Override
	public void setContextSpecificTooltipData(String addInfo) {
		// The same argument fills the {0} placeholder of both the print and the save tooltip
		// formats.
		Object[] info = new Object[] { addInfo };

		String printTT = messages.getString(strings[13]); 
		String saveTT = messages.getString(strings[14]); 

		printTT = MessageFormat.format(printTT, info);
		saveTT = MessageFormat.format(saveTT, info);

		printButton.setToolTipText(printTT);
		saveButton.setToolTipText(saveTT);
	}
	
	@Override
	public void expandNodes(BaseTreeItem[] items) {
		// Items are registered with the root NodeInfo only; the DefaultMutableTreeNode structure
		// of the model is not changed here.
		NodeInfo rootNode = (NodeInfo)((DefaultMutableTreeNode)treeModel.getRoot()).getUserObject();
		for(int i = 0; i < items.length; i++){
			// An item the root refuses is skipped, so the remaining items are still added.
			try {
				rootNode.addItem(items[i]);
			} catch (UnsupportedOperationException e) {
				
			}
		}
	}
	
	@Override
	public void collapseNodes(BaseTreeItem[] items) {
		// Mirrors expandNodes: items are removed from the root NodeInfo, and refusals are ignored
		// item by item.
		NodeInfo rootNode = (NodeInfo)((DefaultMutableTreeNode)treeModel.getRoot()).getUserObject();
		for(int i = 0; i < items.length; i++){
			try {
				rootNode.removeItem(items[i]);
			} catch (UnsupportedOperationException e) {
				
			}
		}
	}
	
	public void handleUpdate(View view, Object message) {
    }
	
	
	/**
     * @return the item tree
     */
	public ItemTree getTree() {
		return tree;
	}
	
	/**
     * Layouts panel content
     */
    protected void initLayout() {
        // Clears any earlier content so the layout can be rebuilt from scratch.
        removeAll();
        
        setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1f;
        constraints.weighty = 1f;
        // toolbarPanel takes the single grid cell and fills it in both directions; the toolbar and
        // tree are arranged inside it with a BorderLayout.
        constraints.fill = GridBagConstraints.BOTH;

        toolbarPanel = new WidgetPanel();
        toolbarPanel.setPanelType(WidgetConstants.CONTENT_PANEL); 
        toolbarPanel.setVisibleLowerEdge(true);
        toolbarPanel.setLayout(new BorderLayout());
        add(toolbarPanel, constraints);
        
        constraints.weightx = 1f;
        constraints.weighty = 0f;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.getViewport().add(tree, null);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.putClientProperty(strings[24], true);
        // Each scroll-arrow step moves 50 pixels instead of the default small increment.
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);
        
        toolbarPanel.setBorder(new EmptyBorder(13, 0, 5, 0));
        toolbarPanel.add(createToolbar(), strings[23]);
        toolbarPanel.add(scrollPane, strings[22]);
    }
    
    /**
     * Expands all nodes
     */
    protected void expandAll() {
    	tree.expandAll();
    }

    /**
     * Collapses all nodes
     */
    protected void collapseAll() {
    	tree.collapseAll();
    }
    
    
    /**
     * Save the tree structure the model knows about
     */
    protected void saveTree() {
    	DefaultMutableTreeNode wrappedRoot = (DefaultMutableTreeNode)tree.getModel().getRoot();
    	// The root's user object is the NodeInfo made in createModel, passed to the controller as
    	// the tree's root item.
    	BaseTreeItem root = (BaseTreeItem)wrappedRoot.getUserObject();
    	controller.save(this, root);
    }
    
    /**
     * Print the tree structure as perceived by the model 
     */
    protected void printTree() {
    	DefaultMutableTreeNode wrappedRoot = (DefaultMutableTreeNode)tree.getModel().getRoot();
    	BaseTreeItem root = (BaseTreeItem)wrappedRoot.getUserObject();
    	controller.print(root);
    }
    
    
    /**
     * Removes all ActionListeners from a JButton
     */
    protected void removeActionListeners(JButton button) {
        // Removal walks the array returned by getActionListeners, so removing a listener does not
        // disturb the loop.
        ActionListener[] listeners = button.getActionListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                button.removeActionListener(listeners[i]);
            }
        }
    }
    
    private DefaultTreeModel createModel(BaseTreeItem[] actions) {
        // The root node is a NodeInfo that both holds each top-level item in its own list and has
        // the items as child tree nodes.
        NodeInfo rootInfo = new NodeInfo(strings[21], false, 0, null); 
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootInfo);

        for (int i = 0; i < actions.length; i++) {
        	try {
				// If the root refuses an item, the stack trace is printed and the item is still
				// added to the tree below.
				rootInfo.addItem(actions[i]);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
        	addNode(root, actions[i]);
        }
               
        DefaultTreeModel model = new DefaultTreeModel(root);
        return model;
    }
    
    /**
     * Recursively mirrors the item hierarchy into tree nodes; only NodeInfo items are descended
     * into, so every other item becomes a leaf.
     */
    private void addNode(DefaultMutableTreeNode parent, BaseTreeItem obj) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
        parent.add(node);
        if (obj instanceof NodeInfo) {
        	BaseTreeItem[] items = null;
			try {
				// When getChildren throws, items stays null and the node is left without children.
				items = obj.getChildren();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
        	if (items != null) {
	            for (int i = 0; i < items.length; i++) {
	                addNode(node, items[i]);
	            }
        	}
        }
    }
    
    /**
     * @return a new Toolbar on every call
     */
    protected WidgetPanel createToolbar() {
        WidgetPanel tbp = new WidgetPanel();
        
        // A new title label replaces the previous one on each call, while the four buttons are the
        // shared fields of the panel.
        titleLabel = new LocalizedLabel();
        titleLabel.setLabelType(WidgetConstants.TITLE_LABEL); 
        titleLabel.setEnabled(false);
        titleLabel.setVisible(false);

        collapseAllButton.setName(strings[11]); 
        collapseAllButton.setIcon(WidgetIcons.getCollapseAllIcon());
        collapseAllButton.setBackground(tbp.getBackground());
        collapseAllButton.setFocusable(true);
        // Each button calls a protected panel method, so a subclass can change what it does by
        // overriding that method.
        collapseAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				collapseAll();
			}
		});

        expandAllButton.setName(strings[9]); 
        expandAllButton.setIcon(WidgetIcons.getExpandAllIcon());
        expandAllButton.setFocusable(true);
        expandAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expandAll();				
			}
		});

        saveButton.setName(strings[12]); 
        saveButton.setIcon(WidgetIcons.getSaveIcon());
        saveButton.setFocusable(true);
        saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveTree();	
			}
		});

        printButton.setName(strings[10]); 
        printButton.setIcon(WidgetIcons.getPrintIcon());
        printButton.setFocusable(true);
        printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printTree();
			}
		});
        

        // The toolbar order is title, collapse, expand, search, an empty spacer label, then save
        // and print.
        MigLayout tbLayout = new MigLayout(strings[6], strings[8], strings[8]);
        
        tbp.setLayout(tbLayout);
        tbp.add(titleLabel, strings[7]);
        tbp.add(collapseAllButton);
        tbp.add(expandAllButton);
        tbp.add(searchField);
        tbp.add(new LocalizedLabel(), strings[5]);
        tbp.add(saveButton);
        tbp.add(printButton);
        
        return tbp;
    }
}
