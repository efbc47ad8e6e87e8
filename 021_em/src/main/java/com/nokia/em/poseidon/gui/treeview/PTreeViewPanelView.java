/*
 * Builds a Swing panel that shows a tree of PAbstractNode items below a tool bar with collapse,
 * expand, save and print buttons. The constructor builds a DefaultTreeModel from the controller's
 * main-level nodes under a hidden PTitleNode root and wraps it in a PTreeViewTree. It then lays
 * out the panel through initialise and createIconPanel, and localizes the whole component
 * hierarchy. Expand and collapse clicks go to the tree, while save and print clicks go back to the
 * controller with the root's user object. The controller drives the panel through the PTreeViewUI
 * setters, and dispose/clear null the references, so the panel is unusable afterwards.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.tree.TreeSearch;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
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

/**
 * Tree view panel with a tool bar for collapsing, expanding, saving and
 * printing the tree. The tree root holds a hidden PTitleNode that has the
 * main level nodes as its children.
 */
public class PTreeViewPanelView extends JPanelViewBase
    implements PTreeViewUI
{

   /**
    * The order of steps matters. The model must exist before the tree is built, and the tree must
    * exist before initialise puts it into the scroll pane. Localization runs last so it reaches
    * every component that initialise created.
    */
   public PTreeViewPanelView(PTreeViewController pTreeViewController, 
         String siteName)
   {
      super(pTreeViewController);
      this.myTreeViewController = pTreeViewController;
      this.mySiteName = siteName;
      // The returned array is iterated in createTreeModel, so the controller's model must hand
      // back a non-null array here.
      this.myTreeModel = createTreeModel(this.myTreeViewController.getModel().getMainLevelNodes());
      this.myTreeViewTree = new PTreeViewTree(pTreeViewController, this.myTreeModel, this.mySiteName);
      
      initialise();

      // Localization
      myLocalizer = LocalizerRegistry.lookup("swing");
      // myResourceBundle is already set here, because field initializers run after the super call
      // and before this constructor body.
      myLocalizer.setResourceBundle(myResourceBundle);
      myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
   }
   
   protected PTreeViewTree myTreeViewTree = null;
   
   protected PTreeViewController myTreeViewController = null;

   protected PToolButton myCollapseAllButton = new PToolButton();

   protected PToolButton myExpandAllButton = new PToolButton();
   
   protected PToolButton mySaveButton = new PToolButton();

   protected PToolButton myPrintButton = new PToolButton();
   
   protected PPanel myUpperPanel = null;

   protected PLabel myMainLabel = null;

   protected TreeSearch myTreeSearchBar;
   
   /**
    * Looked up by the runtime class, so a subclass gets its own bundle. The tool tip methods read
    * it, and clear sets it to null.
    */
   protected ResourceBundle myResourceBundle =
	      I18n.getI18n().getBundle(getClass());

   protected String mySiteName;

   private Localizer myLocalizer;

   protected DefaultTreeModel myTreeModel;

   /**
    * Cleanup tasks for this class and all contained tasks that should be done
    * on dispose.
    */
   @Override
   public void dispose()
   {
      // clear runs first because it still needs the controller to clear its model. It also nulls
      // the controller, tree, model and localizer before the buttons are dropped here.
      clear();
      this.myCollapseAllButton = null;
      this.myExpandAllButton = null;
      this.myPrintButton = null;
      this.myMainLabel = null;
      this.myTreeSearchBar = null;
      this.mySiteName = null;
      this.removeAll(); // clear container
      super.dispose();
   }

   public void clear()
   {
      // The controller's model may be null, so it is only cleared when present. The tree is
      // cleared before its reference is dropped. After this, every method that reaches the
      // controller, tree, model or bundle can no longer be used.
      if( this.myTreeViewController.getModel() != null )
         this.myTreeViewController.getModel().clearModel();
      this.myTreeViewTree.clear();
      this.myTreeViewTree = null;
      this.myUpperPanel = null;
      this.myResourceBundle = null;
      this.myTreeViewController = null;
      this.myTreeModel = null;
      this.myLocalizer = null;
   }

   // -------------------------------------------------------------------------
   // implementation of the PTreeViewUI interface
   // -------------------------------------------------------------------------

   public void setSaveVisible(boolean visible)
   {
      // Visibility and enabled state move together. Hiding also disables, and showing re-enables,
      // which overrides an earlier setSaveEnable(false).
      this.mySaveButton.setVisible(visible);
      this.mySaveButton.setEnabled(visible);
   }

   public void setPrintVisible(boolean visible)
   {
     // Same coupling as setSaveVisible: showing the print button also enables it.
     this.myPrintButton.setVisible(visible);
     this.myPrintButton.setEnabled(visible);
   }

   /**
    * There is no help button on this panel, so this call has no effect.
    */
   public void setHelpVisible(boolean visible)
   {
   }

   public void setSaveEnable(boolean enable)
   {
      this.mySaveButton.setEnabled(enable);
   }

   public void setPrintEnable(boolean enable)
   {
     this.myPrintButton.setEnabled(enable);
   }

   /**
    * There is no help button on this panel, so this call has no effect.
    */
   public void setHelpEnable(boolean enable)
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.poseidon.gui.treeview.PTreeViewUI#setTitle(java.lang.String)
    */
   public void setTitle(String title)
   {
      // The title label starts hidden and disabled in createIconPanel, so the first title shown
      // here makes it appear.
      this.myMainLabel.setEnabled(true);
      this.myMainLabel.setVisible(true);
      this.myMainLabel.setText(title);
   }

   public void setExpandAllEnabled(boolean enab)
   {
      this.myExpandAllButton.setEnabled(enab);
   }

   public void setCollapseAllEnabled(boolean enab)
   {
      this.myCollapseAllButton.setEnabled(enab);
   }

   /**
    * Enables or disables the tree's search field; the field is placed after the expand all button
    * when it is first asked for.
    */
   public void setSearchFieldEnable(boolean enable)
   {
      // The search bar is created on the first call only, and later calls just toggle its enabled
      // state. This needs createIconPanel to have run already, or the expand button has no parent.
      if (this.myTreeSearchBar == null) {
         this.myTreeSearchBar = new TreeSearch(this.myTreeViewTree);
         this.myTreeSearchBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
         this.myTreeSearchBar.setName("SearchTextField");
         Container iconPanel = this.myExpandAllButton.getParent();
         // Within a container the z-order index equals the child index. With label 0, collapse 1
         // and expand 2, the bar goes in at index 3, just before the save button.
         iconPanel.add(this.myTreeSearchBar, iconPanel.getComponentZOrder(this.myExpandAllButton) + 1);
         iconPanel.revalidate();
      }
      this.myTreeSearchBar.setEnabled(enable);
      // Disabling a Swing container does not disable its children, so the inner search field is
      // switched as well.
      this.myTreeSearchBar.getSearchField2().setEnabled(enable);
   }

   public void setTreeViewTreeEnabled(boolean enable)
   {
      this.myTreeViewTree.setEnabled(enable);
   }

   /**
    * Sets how many tree levels collapse all and expand all act on, and tells it in the buttons'
    * tool tips.
    * 
    * @param levels -1 for all levels, 2 for the main and subtitle levels, else the number of levels
    */
   public void setCollapseExpandTreeLevels(int levels)
   {
      // The tree gets the new level count first; the branches below only change the tool tip
      // texts.
      this.myTreeViewTree.setCollapseExpandTreeLevels(levels);

      // Any value other than -1 and 2, including 0 or other negatives, falls through to the
      // numbered-levels tool tips.
      if (levels == -1) {
         // All levels
         this.myCollapseAllButton.setToolTipText(myResourceBundle.getString("TreeViewCollapseAllButton_ToolTipText"));
         this.myExpandAllButton.setToolTipText(myResourceBundle.getString("TreeViewExpandAllButton_ToolTipText"));
      } else if (levels == 2) {
         // Subtitles level
         this.myCollapseAllButton.setToolTipText(myResourceBundle.getString("TreeViewCollapseMainButton_ToolTipText"));
         this.myExpandAllButton.setToolTipText(myResourceBundle.getString("TreeViewExpandMainButton_ToolTipText"));
      } else {
         // Number of levels
         String collapseTooltipString = myResourceBundle.getString("TreeViewCollapseAllLevelsButton_ToolTipText");
         String expandTooltipString = myResourceBundle.getString("TreeViewExpandAllLevelsButton_ToolTipText");
         // For levels = 3 the array is {3}, so MessageFormat puts the Integer 3 into the bundle
         // pattern's first placeholder for both tool tips.
         Object[] arg = { levels };
         this.myCollapseAllButton.setToolTipText(MessageFormat.format(collapseTooltipString, arg));
         this.myExpandAllButton.setToolTipText(MessageFormat.format(expandTooltipString, arg));
      }
   }

   public void addCustomAction(Action action)
   {
      // The keys "Name", "SmallIcon" and "LongDescription" are the values of Action.NAME,
      // SMALL_ICON and LONG_DESCRIPTION. An action named Export gives the name
      // "PTreeViewPanelView.ExportButton". The casts throw ClassCastException if the action stores
      // other types under these keys.
      PToolButton b = new PToolButton();
      b.setName("PTreeViewPanelView." + action.getValue("Name") +
            "Button");
      b.setIcon((Icon) action.getValue("SmallIcon"));
      b.setToolTipText((String) action.getValue("LongDescription"));
      b.setAction(action);

      // see initialise: north is a flowlayout
      ((PPanel) this.myUpperPanel.getComponent(0)).add(b);

      // Revalidation is needed so the flow layout makes room for the new button after the print
      // button.
      this.revalidate();
   }

   /**
    * The button goes to the end of the icon panel, in the same way as addCustomAction.
    */
   public void addCustomToolButton(PToolButton btn)
   {
      ((PPanel) this.myUpperPanel.getComponent(0)).add(btn);
      this.revalidate();
   }

   @Override
   public void setContextSpecificTooltipData(String context_name)
   {   
      // The same context name is formatted into both the print and the save tool tip patterns.
      Object[] messageArguments = { context_name };

      String myTreeViewPrintToolTipText = MessageFormat.format(myResourceBundle.getString("TreeViewPrint_ToolTipText"), messageArguments);
      String myTreeViewSaveToolTipText = MessageFormat.format(myResourceBundle.getString("TreeViewSave_ToolTipText"), messageArguments);
      
      // Set the the context specific tool tip strings.
      myPrintButton.setToolTipText(myTreeViewPrintToolTipText);
      mySaveButton.setToolTipText(myTreeViewSaveToolTipText);
   }

   public void addMainLevelNodes(PAbstractNode[] nodes)
   {
      // The root's user object is the PTitleNode made in createTreeModel. Only its child list
      // changes here: no DefaultMutableTreeNode is added and this method fires no model event.
      PTitleNode rootNode = (PTitleNode) ((DefaultMutableTreeNode)this.myTreeModel.getRoot()).getUserObject();
      for( int i = 0; i < nodes.length; i++ ) {
         // The try sits inside the loop, so a node the title node refuses does not stop the
         // remaining nodes from being added.
         try {
            rootNode.addChild(nodes[i]);
         }
         catch( UnsupportedOperationException e  ) {
            // ignore if operation is not supported
         }
      }
   }
   
   public void removeMainLevelNodes(PAbstractNode[] nodes)
   {
      // This mirrors addMainLevelNodes. Only the PTitleNode's children change, and refused nodes
      // are skipped one by one.
      PTitleNode rootNode = (PTitleNode) ((DefaultMutableTreeNode)this.myTreeModel.getRoot()).getUserObject();
      for( int i = 0; i < nodes.length; i++ ) {
         try {
            rootNode.removeChild(nodes[i]);
         }
         catch( UnsupportedOperationException e  ) {
            // ignore if operation is not supported
         }
      }
   }
   
   // -------------------------------------------------------------------------
   // implementation of the View interface
   // -------------------------------------------------------------------------
   public void add(View widgetView, Object place)
   {
   }

   public PTreeViewTree getTreeViewTree()
   {
      // Returns null once clear has run.
      return myTreeViewTree;
   }

   // -------------------------------------------------------------------------
   // private implementation
   // -------------------------------------------------------------------------

   protected void initialise()
   {
      // this is only for clarity
      Container powerPanel = this;
      
      // first make sure we don't have anything left from previous sessions
      powerPanel.removeAll();

      // The removeAll above drops earlier children, so running initialise again rebuilds the panel
      // instead of duplicating it. The upper panel fills the one grid cell in both directions with
      // weight 1.0, so it takes all the space.
      powerPanel.setLayout(new GridBagLayout ());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH; // stretch!

      this.myUpperPanel = new PPanel();
      this.myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
      this.myUpperPanel.setVisibleLowerEdge(true);
      this.myUpperPanel.setLayout(new BorderLayout()); // no gaps
      powerPanel.add(this.myUpperPanel, gbc);

      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.fill = GridBagConstraints.HORIZONTAL; // stretch!

      // vertical scrollbars for treeview
      JScrollPane nodeScrollPane = new JScrollPane(this.myTreeViewTree);
      nodeScrollPane.getViewport().add(this.myTreeViewTree, null);
      nodeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      // One scroll unit moves 50 pixels, for arrow clicks and mouse wheel steps.
      nodeScrollPane.getVerticalScrollBar().setUnitIncrement(50);

      // margins on the panel
      this.myUpperPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      // The icon panel must be added before the scroll pane so it is child 0. addCustomAction and
      // addCustomToolButton find it through getComponent(0).
      this.myUpperPanel.add(this.createIconPanel(), BorderLayout.NORTH);
      this.myUpperPanel.add(nodeScrollPane, BorderLayout.CENTER);
   }

   protected void expandAllClicked() {
      // Called from the expand all button's listener set up in createIconPanel.
      this.myTreeViewTree.expandAll();
   }
   
   protected void collapseAllClicked() {
      // Called from the collapse all button's listener set up in createIconPanel.
      this.myTreeViewTree.collapseAll();
   }
   
   protected void saveClicked()
   {

		// The root user object is the hidden PTitleNode, so the save covers every main level node.
		// The panel itself is passed to the controller together with it.
		PAbstractNode rootNode = (PAbstractNode) ((DefaultMutableTreeNode) this.myTreeViewTree
				.getModel().getRoot()).getUserObject();
		myTreeViewController.save(this, rootNode);
   }
   
   protected void printClicked()
   {   
      // Printing gets the same hidden PTitleNode root as saving, but no parent component.
      PAbstractNode rootNode = (PAbstractNode) ((DefaultMutableTreeNode) this.myTreeViewTree
			.getModel().getRoot()).getUserObject();
      myTreeViewController.print(rootNode); 
   }
   
   /**
    * Removes <b>all</b> ActionListeners registered on the given button.
    */
   protected void removeButtonActionListeners(JButton btn)
   {
      // getActionListeners returns an array, so removing listeners inside the loop does not
      // disturb the iteration.
      ActionListener[] alist = btn.getActionListeners();
      if( alist != null ) {
         for ( ActionListener act: alist ) {
            btn.removeActionListener(act);
         }
      }
   }
   
   /**
    * Create the tree model. A PTitleNode is created as "virtual" tree root
    * that gets the given nodes as children.
    * 
    * @param nodeArray An array of PAbstractNode
    * @return Ready-to-use model for the tree
    */
   private DefaultTreeModel createTreeModel(PAbstractNode[] nodeArray)
   {
      // The title node holds the main level nodes as its logical children, while the
      // DefaultMutableTreeNode tree is what Swing displays.
      PTitleNode parentNode = new PTitleNode("DUMMY_ROOT", false, 0, null);
      DefaultMutableTreeNode treeRootNode = new DefaultMutableTreeNode(parentNode);

      for( int i = 0; i < nodeArray.length; i++ ) {
         try {
            // If addChild is refused, the stack trace is printed but the node is still put into
            // the displayed tree by the call below.
            parentNode.addChild(nodeArray[i]);
         }
         catch( UnsupportedOperationException e ) {
            // ignore if operation is not supported
            e.printStackTrace();
         }
         addChildrenRecursively(treeRootNode, nodeArray[i]);
      }
      return new DefaultTreeModel(treeRootNode);
   }

   /**
    * Adds a tree node for the given node to the parent tree node and, for
    * title nodes, adds their children recursively.
    * 
    * @param nodeAsChild Also a parent node itself, has the given childProvider 
    * as child.
    * @param childProvider
    */
   private void addChildrenRecursively(DefaultMutableTreeNode nodeAsChild, PAbstractNode childProvider)
   {
      // a DefaultMutableTreeNode contains any object...
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(childProvider);
      // first put it as node - otherwise the tree model does not
      // register that the node exists!
      nodeAsChild.add(newNode);

      // Only title nodes recurse, and any other node type stays a leaf. A title A with children b
      // and c becomes root → A → b, c.
      if (childProvider instanceof PTitleNode)
      {
          PAbstractNode[] childArray = null;
          try {
             childArray = childProvider.getChildren();
          }
          catch( UnsupportedOperationException e ) {
             // If getChildren is refused, childArray stays null and the title node is shown with
             // no children.
             e.printStackTrace();
          }
          if( childArray != null ) {
             for( int i = 0; i < childArray.length; i++ ) {
                addChildrenRecursively(newNode, childArray[i]);
             }
          }
      }
   }

   protected PPanel createIconPanel()
   {
      PPanel panel = new PPanel();
      // Left-aligned flow order is label, collapse, expand, then the search bar when present,
      // save, print, and finally custom buttons.
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));

      this.myMainLabel = new PLabel();
      this.myMainLabel.setLabelType(ClientProperties.LABEL_TITLE);
      // Kept hidden and disabled until setTitle supplies a text.
      this.myMainLabel.setEnabled(false);
      this.myMainLabel.setVisible(false);
      panel.add(myMainLabel);

      this.myCollapseAllButton.setName("TreeViewCollapseAllButton");
      // Each button copies the panel background so it blends with the tool bar.
      this.myCollapseAllButton.setBackground(panel.getBackground());
      this.myCollapseAllButton.setFocusable(true);
      this.myCollapseAllButton.addActionListener(new ActionListener ()
      {
         public void actionPerformed(ActionEvent event)
         {
            collapseAllClicked();
         }
      });
      panel.add(this.myCollapseAllButton);

      this.myExpandAllButton.setName("TreeViewExpandAllButton");
      this.myExpandAllButton.setBackground(panel.getBackground());
      this.myExpandAllButton.setFocusable(true);
      this.myExpandAllButton.addActionListener(new ActionListener ()
      {
         public void actionPerformed(ActionEvent event)
         {
            expandAllClicked();
         }
      });
      panel.add(this.myExpandAllButton);
      
      //save button
      this.mySaveButton.setName("TreeViewSaveAsButton");
      this.mySaveButton.setBackground(panel.getBackground());
      this.mySaveButton.setFocusable(true);
      this.mySaveButton.addActionListener(new ActionListener ()
      {
         public void actionPerformed(ActionEvent event)
         {
            saveClicked();
         }
      });
      panel.add(this.mySaveButton);
      
      
      this.myPrintButton.setName("TreeViewPrintButton");
      this.myPrintButton.setBackground(panel.getBackground());
      this.myPrintButton.setFocusable(true);
      this.myPrintButton.addActionListener(new ActionListener ()
      {
         public void actionPerformed(ActionEvent event)
         {
            printClicked();
         }
      });
      panel.add(this.myPrintButton);

      return panel;
   }


}
