/*
 * Builds a Swing editor for a tree of RAMLNode objects: a JTree on the left with create, delete
 * and copy controls under it, and a scrollable grid of parameter editors on the right, optionally
 * above a validation details panel in a vertical split. The panel registers itself as a
 * RAMLTreeListener on the model, and each selection change is queued onto the event thread, where
 * myCurrentNode is refreshed and the create control, buttons and parameter grid are rebuilt from
 * that node's metadata. Creating, copying or removing nodes goes through the tree model, then
 * fires ID_REVALIDATE and runs validation, whose outcome reaches registered ActionListeners as
 * ID_SHOW_VALIDATE. Validation results can be shown as balloons over a tree row or an editor, or
 * by highlighting a parameter's label, both found through the PROPERTY_NAME client property that
 * editor components carry.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsPanel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main RAML Editing Panel
 */
public class RAMLEditPanel extends JPanel implements RAMLTreeListener
{
	
    /**
     * Fixed pixel width shared by the tree scroll pane and the create, delete and copy controls,
     * so the left column lines up.
     */
    public final static int TREE_WIDTH = 393;
    /**
     * Pixel height used as minimum, preferred and maximum height of each create, delete and copy
     * control.
     */
    public final static int BUTTON_HIGHT = 25;
    /**
     * Tree scroll pane height; minimum, preferred and maximum are all set to it in layoutUI, so
     * the tree does not stretch vertically.
     */
    public final static int TREE_HIGHT = 470;
    
    /**
     * Client property key under which editor components hold their RAMLMetaParameter; showBalloon
     * and highlightParameterInEditPanel look components up by it, and clearParametersUI clears it
     * on buttons.
     */
    public static final String PROPERTY_NAME = "RAML.Meta.Data";
    public static final String PROPERTY_BIT_NAME = "RAML.Bit.Name";
    public static final String PROPERTY_TXT_FIELD = "RAML.Txt.Field";
    
    /**
     * Ids of the ActionEvents sent to registered listeners: ID_REVALIDATE after selection or tree
     * changes, ID_SHOW_VALIDATE from validateAndNotify.
     */
    public static final int ID_REVALIDATE = 1;
    public static final int ID_SHOW_VALIDATE = 2;
    public static final int ID_HIDE_VALIDATE = 3;
    
    /**
     * Command strings paired with the ids: COMMAND_REVALIDATE goes with ID_REVALIDATE, and the two
     * visible commands go with ID_SHOW_VALIDATE, the WITH_ERRORS one when the validation context
     * holds at least one result.
     */
    public static final String COMMAND_REVALIDATE = "valueChanged";
    public static final String COMMAND_VALIDATION_VISIBLE =  "validationVisible";
    public static final String COMMAND_VALIDATION_VISIBLE_WITH_ERRORS =  "validationVisibleWithErrors";
    public static final String COMMAND_VALIDATION_HIDE =  "validationNonVisible";
    
   
    
    private RAMLTreeModel myTreeModel;  
    private JTree myTree;
    /**
     * Whichever of myCreateButton or myCreateCombo currently sits in the left panel's create slot;
     * rebuildCreateComponent swaps it and reuses its GridBag constraints for the replacement.
     */
    private JComponent myCreateComponent;
    private RAMLButton myCreateButton;
    private RAMLComboBox myCreateCombo;
    private RAMLButton myDeleteButton;
    private RAMLButton myCopyButton;
    private PPanel myParameterPanel; 
    private PLabel myParamHeader;
    private PPanel myLeftPanel;
    /**
     * Held in a field so rebuildCreateComponent can detach it while refilling the combo;
     * removeAllItems and addItem change the selection and would otherwise fire it and create a
     * child.
     */
    private ActionListener myComboListener;
    private RAMLEditEventHandler myEventHandler;
    private ResourceBundle myBundle;
    /**
     * Listeners for this panel's ActionEvents; duplicates are kept, so a listener added twice is
     * called twice per event.
     */
    private List<ActionListener> myActionListeners;
    /**
     * Node whose controls and parameters are shown; set in the constructor, in showPopup and in
     * the queued part of selectionChanged, so it can briefly lag the tree's selection.
     */
    private RAMLNode myCurrentNode;
    /**
     * Map handed to RAMLEditComponentFactory on every parameter rebuild; the same instance lives
     * across rebuilds.
     */
    private Map<String, RAMLUIGroup> myUIGroups;
    private JComboBox mySortComboBox;
    /**
     * Order of the parameter grid; starts alphabetical and changes only through mySortComboBox.
     */
    private SORTING mySorting = SORTING.ALPHABETICAL;
    /**
     * At most one balloon is kept open; each showBalloon closes the previous one before opening
     * another.
     */
    private Balloon myOpenBalloon;
    private Comparator myRelatedFunctionComparator;
    private ValidationDetailsPanel myValidationPanel;
    private ValidationDetailsController myValidationController;
    private JSplitPane mySplitPane;
    private RAMLEditValidator myValidator;
    /**
     * When true, isParameterShowable switches to showing only hidden, non-deleted vendor-specific
     * parameters; it takes effect at the next rebuildParametersUI.
     */
    private boolean myShowVendorSpecificParams;
    /**
     * Label currently painted with the selection background; highlightParameterInEditPanel resets
     * it before marking another.
     */
    private JComponent myHighlightedComponent = null;

    
    /**
     * Creates a new instance of RAMLEditPanel
     */
    public RAMLEditPanel(final RAMLTreeModel treeModel)
    {
    	// No validation panel and no validator, so doValidation falls back to a new context named
    	// "RAML".
    	this(treeModel, false, null);
    }
    
    /**
     * Creates a new RAMLEditPanel, optionally with a validation panel
     * 
     * @param treeModel the model of the RAML tree
     * @param showValidation whether the validation panel is shown
     * @param validator the validator to use, may be null
     */
    public RAMLEditPanel(final RAMLTreeModel treeModel, boolean showValidation, final RAMLEditValidator validator)
    {
    	myValidator = validator;
    	
    	// The bundle is looked up by the runtime class, so a subclass gets the bundle for its own
    	// class.
    	myBundle = I18n.getI18n().getBundle(this.getClass());
        myTreeModel = treeModel;
        myActionListeners = new ArrayList<ActionListener>();
        myUIGroups = new HashMap<String, RAMLUIGroup>();
        myRelatedFunctionComparator = new RelatedFunctionComparator();
        // buildUI must run before layoutUI, which places the tree, buttons, create slot and
        // validation panel that buildUI creates, and both must get the same flag.
        buildUI(showValidation);
        layoutUI(showValidation);
        // Localization walks the finished component hierarchy with the same bundle, so it has to
        // follow layout.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // Selecting the root passes the selection to the model, which buildUI registered as the
        // tree's selection listener; myCurrentNode is read right away because the rebuild from
        // selectionChanged runs later on the event queue.
        myTree.setSelectionPath(new TreePath(myTreeModel.getRoot()));
        myCurrentNode = myTreeModel.getSelectedRAMLNode();
    }

    /**
     * Builds the UI
     * 
     * @param showValidation
     */
    public void buildUI(boolean showValidation)
        {
        // One handler serves every editor component the factory creates; clearParametersUI
        // detaches it from buttons before they are discarded.
        myEventHandler = new RAMLEditEventHandler(this);
        //Workaround to render node names
        myTree = new JTree(myTreeModel)
        {   public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
          {  
             // Rows show the node name rather than toString; any non-null value is cast to
             // RAMLNode.
             if (value != null)
             {
                RAMLNode node = (RAMLNode) value;
                return node.getName();
             }
             return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
          }
       }; 
       
        myTree.putClientProperty("OrangeTouch.refreshTreeLayoutOnPaint", true);
        myTree.setExpandsSelectedPaths(true);
                  
        // From here on the model calls selectionChanged, childAdded and childRemoved on this
        // panel.
        myTreeModel.addRAMLTreeListener(this);
        
        myLeftPanel = new PPanel(new GridBagLayout());
        
        myParameterPanel = new PPanel(new GridBagLayout());
        myParamHeader = PLabel.createTitle();
        
        // The controller, validation panel and split pane exist only when showValidation is true;
        // validateAndNotify checks the controller for null and layoutUI uses the same flag.
        if (showValidation)
        {
        	myValidationController = new ValidationDetailsController(this);
    		myValidationPanel = new ValidationDetailsPanel(myValidationController, true);
    		myValidationController.setView(myValidationPanel);	
    		mySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);    		
        }
        
        
        // Created with an empty class name; rebuildCreateComponent sets its text, class identifier
        // and tooltip once a node is selected.
        myCreateButton = new RAMLButton(myBundle.getString("RAMLEdit.New"),"");
        myCreateButton.setMnemonic(myBundle.getMnemonic("RAMLEdit.New_Mnemonic"));
        myCreateButton.setMinimumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCreateButton.setPreferredSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCreateButton.setMaximumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCreateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
                {
                // Creates a child of the class identifier the button holds for the current node.
                createChildObject(myCreateButton.getClassName());
                }
        });
        
        myCreateCombo= new RAMLComboBox();
        myCreateCombo.setMinimumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCreateCombo.setPreferredSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCreateCombo.setMaximumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myComboListener = new ActionListener()
        {
            @SuppressWarnings("unchecked")
			public void actionPerformed(final ActionEvent evt)
                {
            	//don't do anything for the empty element
                if (!myCreateCombo.getEmptyItem().equals(myCreateCombo.getSelectedItem()))
                {
                    Object o = myCreateCombo.getSelectedItem();
                    // The chosen entry's class identifier is stored on the combo and then used to
                    // create the child; a null selection stores an empty string.
                    myCreateCombo.setClassName(o == null ? "" : ((RAMLCreatable) o).getClassIdentifier());
                    createChildObject(myCreateCombo.getClassName());
                }
                }
        };
        myCreateCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        myCreateCombo.putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
        
        myDeleteButton = new RAMLButton(myBundle.getString("RAMLEdit.Delete"),"" );
        myDeleteButton.setMnemonic(myBundle.getMnemonic("RAMLEdit.Delete_Mnemonic"));
        myDeleteButton.setMinimumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myDeleteButton.setPreferredSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myDeleteButton.setMaximumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        // Delete and copy start hidden; rebuildDeleteButton and rebuildCopyButton show them only
        // for a non-root node that allows the action.
        myDeleteButton.setVisible(false);
        myDeleteButton.addActionListener(new ActionListener()
                                            {
            public void actionPerformed(ActionEvent evt)
            {
                removesChildObject();
            }
        });
        
        myCopyButton = new RAMLButton(myBundle.getString("RAMLEdit.Copy.Button"),"");
        myCopyButton.setMnemonic(myBundle.getMnemonic("RAMLEdit.Copy.Button_Mnemonic"));
        myCopyButton.setMinimumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCopyButton.setPreferredSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCopyButton.setMaximumSize(new Dimension(TREE_WIDTH, BUTTON_HIGHT));
        myCopyButton.setVisible(false);
        myCopyButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                copyObject();
            }});
        
        // Entries are localized strings, and the listener maps them back by comparing against the
        // same bundle keys; any other text leaves mySorting unchanged but still rebuilds the grid.
        mySortComboBox = new JComboBox(new String[] {myBundle.getString("RAMLEdit.Alphabetical"), myBundle.getString("RAMLEdit.Related") });        
        mySortComboBox.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                String item = (String)mySortComboBox.getSelectedItem();
                if(item.equals(myBundle.getString("RAMLEdit.Alphabetical")))
                {
                    mySorting = SORTING.ALPHABETICAL;
                }
                else if(item.equals(myBundle.getString("RAMLEdit.Related")))
                {
                    mySorting = SORTING.RELATED;
                }
                
                rebuildParametersUI();
            }});
        
        // The button fills the create slot at first; layoutUI adds myCreateComponent, so this
        // assignment must come before layoutUI.
        myCreateComponent = myCreateButton;

        // Single selection keeps the model's selected node and myCurrentNode to one node.
        myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The model, not this panel, listens to tree selection; the panel hears about it through
        // selectionChanged.
        myTree.addTreeSelectionListener(myTreeModel);
        // Each row gets an icon chosen by the node's isValid and the node description as tooltip;
        // values are cast to RAMLNode.
        myTree.setCellRenderer(new DefaultTreeCellRenderer(){
        	
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
        	        boolean focused)
        	    {
				// passes the renderer's own focus state
				JLabel component = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus); 
        		
        	 RAMLNode node = (RAMLNode)value;
        	 
        	 if(node.isValid())
			 {
        	 	component.setIcon(myBundle.getImageIcon("EditedPlaceholder_Icon"));
			 }
        	 else
			 {
        	 	component.setIcon(myBundle.getImageIcon("Warning_Icon"));
			 }
        	 
        	 component.setToolTipText(node.getDescription());
    	     return component;
    	    }
        });
        
        // Both press and release go to showPopup because platforms differ on which of them is the
        // popup trigger; showPopup checks isPopupTrigger itself.
        myTree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }
            @Override
            public void mouseReleased(MouseEvent e)
            {
               showPopup(e);
            }
        });
    }
    
	/**
	 * Does validation (to be able to provide feedback early)
	 */
	public void validateAndNotify()
	{
		// The controller exists only when the constructor was called with showValidation true;
		// otherwise it is null and only the event is fired. The event reports whether there are
		// any results, so listeners can tell if errors exist.
		RAMLValidationContext ctx = doValidation();
		if (myValidationController != null)
		{
			myValidationController.setValidationContext(ctx);
		}
				
		fireActionPerfomed(new ActionEvent(this, ID_SHOW_VALIDATE,
				(ctx.getResults().size() > 0 ? COMMAND_VALIDATION_VISIBLE_WITH_ERRORS : COMMAND_VALIDATION_VISIBLE)));
		
	}
	
	/**
	 * Validate - Use a custom validator if one is set.
	 * 
	 * Fallback: an empty validation context
	 * 
	 * @return RAMLValidationContext with results
	 */
	public RAMLValidationContext doValidation()
	{			
		return (myValidator == null ? new RAMLValidationContext("RAML") : myValidator.validate());	
	}
    
	/**
	 * @return the currently selected node in the tree
	 */
   public RAMLNode getSelectedNode()
   {
     // Cached node, not read from the tree, so after a selection change it updates only when the
     // queued rebuild runs.
     return myCurrentNode;
   }
   
   /**
    * Returns the live map, the same instance the factory receives, not a copy.
    */
   public Map<String, RAMLUIGroup> getUIGroups()
   {
        return this.myUIGroups;
   }
   
   /**
    * Adds an ActionListener
    * 
    * @param l
    */
   public void addActionListener(ActionListener l)
   {
       myActionListeners.add(l);
   }
   
   /**
    * Removes an ActionListener
    * 
    * @param l
    */
   public void removeActionListener(ActionListener l)
   {
       // ArrayList.remove drops only the first occurrence of a listener added more than once.
       myActionListeners.remove(l);
   }
   
   /**
    * Fires an ActionEvent to all registered Listeners
    * 
    * @param evt
    */
   protected void fireActionPerfomed(ActionEvent evt)
   {
        // Dispatch runs over a snapshot, so a listener that adds or removes listeners during the
        // event does not disturb the loop.
        Iterator<ActionListener> i = new ArrayList<ActionListener>(myActionListeners).iterator();
        while (i.hasNext())
        {
                i.next().actionPerformed(evt);
        }
   }
   
   /**
	* Repaints the RAML tree
	*/
	protected void repaintRAMLTree()
	{ 
	        // Invalidating and repainting lets the renderer pick validity icons again after nodes
	        // change state.
	        myTree.invalidate();
	        myTree.repaint();
	}
	   
   /**
    * Called for both press and release; builds a context menu of create, copy and delete actions
    * for the row under the mouse.
    */
   public void showPopup(MouseEvent e)
   {
       TreePath path = myTree.getPathForLocation(e.getX(), e.getY());
       // Clicks outside any row, or while nothing is selected, show no menu.
       if(path == null || myTree.getSelectionPath() == null)
       {
           return;
       }
       
       if(e.isPopupTrigger()) 
       {  
           // A popup on another row first selects it and reads myCurrentNode directly, because
           // selectionChanged would update it only later; the menu items then act on that node.
           if(!path.equals(myTree.getSelectionPath()))
           {
               myTree.setSelectionPath(path);
               myCurrentNode = myTreeModel.getSelectedRAMLNode();
           }
           
           
           JPopupMenu popup = new JPopupMenu(); 
           
           boolean childAdded = false;
           // One "New <name>" item per creatable child class of the current node.
           for(final RAMLCreatable child : myCurrentNode.getMetaChilds())
           {
               JMenuItem createItem = new JMenuItem(myBundle.getString("RAMLEdit.New") + " " + child.getName());
               createItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt)
                    {
                        createChildObject(child.getClassIdentifier());
                    }
                });
               createItem.setToolTipText(child.getDescription());
               popup.add(createItem);
               childAdded = true;
           }
           
           boolean isDeletable = myCurrentNode.isDeletable();
           
           // The root has no parent, so it only ever gets create items; copy and delete need a
           // parent.
           if(myCurrentNode.getParent() != null)
           {
               // Separators go only between groups that are both present: a copyable, deletable
               // node with two child classes gives New, New, separator, Copy, separator, Delete.
               if(childAdded && (isDeletable || myCurrentNode.isCopyable()))
               {
                   popup.addSeparator();
               }
               
               if(myCurrentNode.isCopyable())
               {
                   JMenuItem copyItem = new JMenuItem(myBundle.getString("RAMLEdit.Copy") + " " + myCurrentNode.getName());
                   copyItem.addActionListener(new ActionListener() {
                       public void actionPerformed(ActionEvent evt)
                       {
                           copyObject();
                       }
                   });
                   
                   copyItem.setToolTipText(myCurrentNode.getDescription());
                   popup.add(copyItem);
                   if(isDeletable)
                   {
                       popup.addSeparator();
                   }
               }
               
               if(isDeletable)
               {
                   JMenuItem deleteItem = new JMenuItem(myBundle.getString("RAMLEdit.Delete") + " " + myCurrentNode.getName());
                   deleteItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt)
                        {
                            removesChildObject();
                        }
                   });
                   deleteItem.setToolTipText(myCurrentNode.getDescription());
                   popup.add(deleteItem);
               }
           }
           popup.show((Component)e.getSource(), e.getX(), e.getY());
       }
   }
   
   /**
    * Shows a balloon with the result on top of the given node in the RAML Tree
    * 
    * @param node
    * @param result
    */
   public void showBalloon(final RAMLNode node, RAMLValidationResult result)
   {
       final JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
       
       
       // Selecting the node through model and tree makes its row the selection path, whose bounds
       // are then measured for the balloon position.
       myTreeModel.setSelectedNode(node);
       myTree.setSelectionPath(myTreeModel.getTreePathToRoot());
              
       // The balloon is hosted on the renderer component and placed by offsetting to the selected
       // row's bounds, then relocated relative to the tree.
       JComponent renderer = (JComponent) myTree.getCellRenderer();
       
       if(myOpenBalloon != null)
       {
           myOpenBalloon.close();
       }
       
       myOpenBalloon = new Balloon(renderer, frame, result.getDetails(), result.getText(), 1, 2);
       Rectangle bounds = myTree.getPathBounds(myTree.getSelectionPath());   
       myOpenBalloon.setLocationOffset(new Point(bounds.x, bounds.y));
       myOpenBalloon.relocateBalloon(myTree);
       
       myOpenBalloon.showBalloon();
   }
   /**
    * Shows a balloon with the result on top of the given parametereditor control
    * 
    * @param paramName
    * @param result
    */
   public void showBalloon(String paramName, RAMLValidationResult result)
   {
       final JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
       // Scans the grid's direct children for the first component whose metadata matches by short
       // or full name; only that one gets a balloon, and with no match nothing opens and any open
       // balloon stays.
       for (int i=0; i<myParameterPanel.getComponentCount(); i++)
       {
           Component c = myParameterPanel.getComponent(i);
           if(c instanceof JComponent)
           {
               JComponent comp = (JComponent) c;   
               RAMLMetaParameter param = (RAMLMetaParameter) comp.getClientProperty(RAMLEditPanel.PROPERTY_NAME);
               if((param !=null && paramName.equals(param.getName())) ||
                   param !=null && paramName.equals(param.getFullName()))
               {
                   if(myOpenBalloon != null)
                   {
                       myOpenBalloon.close();
                   }
                   
                   myOpenBalloon = new Balloon(comp, frame, result.getDetails(), result.getText(), 1, 2);
                   myOpenBalloon.showBalloon();
                   break;
               }
           }
       }  
   }

    /**
     * Lays out the left column (tree, create slot, delete, copy, 12-pixel strut, glue) and the
     * parameter scroll pane side by side, then either puts them above the validation panel in the
     * split pane or adds them directly.
     */
    public void layoutUI(boolean showValidation)
    {
    	setLayout(new BorderLayout());
		
	    // c positions rows within the left panel; c_parm positions the two sides within
	    // splitPanel.
	    ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
	    ExtendedGridBagConstraints c_parm = new ExtendedGridBagConstraints();
			
		c.setLeftInset(6);
		c.setTopInset(0);
		c.setAnchor(GridBagConstraints.NORTHWEST); 
		c_parm.setAnchor(GridBagConstraints.FIRST_LINE_START);
			
		myTree.setScrollsOnExpand(false);
	    myTree.setExpandsSelectedPaths(true);
	    c.fillVertical();
	    c.setColumnWidth(1);
		
		JScrollPane treePane= new JScrollPane(myTree);
        
		treePane.setMinimumSize(new Dimension(TREE_WIDTH, TREE_HIGHT));
        treePane.setPreferredSize(new Dimension(TREE_WIDTH, TREE_HIGHT));
        treePane.setMaximumSize(new Dimension(TREE_WIDTH, TREE_HIGHT));
		myLeftPanel.add(treePane, c);

		c.nextRow();
		c.fillVertical();
		c.weightx = 1;
		
		// Whichever create control is current is added here; rebuildCreateComponent later reads
		// its constraints to put a replacement into the same cell.
		myLeftPanel.add(myCreateComponent, c);
		c.nextRow();
		myLeftPanel.add(myDeleteButton, c);
		c.nextRow();
		myLeftPanel.add(myCopyButton, c);
		c.nextRow();
		myLeftPanel.add(Box.createVerticalStrut(12), c);
		c.nextRow();
		
		// The glue takes all spare vertical space with weight 1, so the controls stay packed at
		// the top.
		c.setColumnWidth(2);
		c.setColumnHorizontalWeigth(1);
		c.setColumnVerticalWeigth(1);
		c.fillBoth();
		myLeftPanel.add(Box.createGlue(), c);
		
		PPanel splitPanel = new PPanel(new GridBagLayout()); 
	     
	     // constraints for the panel separating the two sides
		 c_parm.setColumnVerticalWeigth(1);
		 c_parm.insets = new java.awt.Insets(6, 0, 0, 6);
		
		 splitPanel.add(myLeftPanel, c_parm);
	    
	     // A horizontal weight of 0.95 gives the parameter pane almost all extra width while the
	     // left side keeps its fixed size.
	     c_parm.setColumnHorizontalWeigth(0.95);
	     c_parm.useSpecificInsets(new java.awt.Insets(0, 0, 0, 0));
	     c_parm.fillBoth();
	     c_parm.nextColumn();
	     // Keep align on the top
		 c_parm.setAnchor(GridBagConstraints.NORTHWEST);  
 	    
	     JScrollPane paramPane = new JScrollPane(myParameterPanel);
	     // One scroll-bar unit step moves the parameter pane by 27 pixels.
	     paramPane.getVerticalScrollBar().setUnitIncrement(27);    
	     
    	 paramPane.setViewportBorder(BorderFactory.createEmptyBorder());
    	 splitPanel.add(paramPane, c_parm);
    	     	     
    	     	
			// Must match the flag given to buildUI, since myValidationPanel and mySplitPane exist
			// only when it was true.
			if (showValidation) 
			{								
				// Small minimum heights let the divider move in both directions; the validation
				// panel starts at a preferred height of 154.
				splitPanel.setMinimumSize(new Dimension(100, 60));
				myValidationPanel.setMinimumSize(new Dimension(100,60));
				myValidationPanel.setPreferredSize(new Dimension(100,154));
				mySplitPane.setLeftComponent(splitPanel);
				mySplitPane.setRightComponent(myValidationPanel);
				add(mySplitPane, "Center");
			} 
			else 
			{
				add(splitPanel, "Center");
			}
    }
    
    public void showValidationPanel()
    {
    }
    
    public void showEditingPanel()
    {
    }
    
    /**
     * The model is updated first and the tree path is then taken from it, so the tree's selection
     * event flows back through the model to selectionChanged.
     */
    public void setSelectedNode(RAMLNode node)
    {
        myTreeModel.setSelectedNode(node);
        myTree.setSelectionPath(myTreeModel.getTreePathToRoot());
    }
    
    protected void rebuildDeleteButton()
    {
        String name = myCurrentNode.getName();
        myDeleteButton.setText(myBundle.getString("RAMLEdit.Delete") + " " + name);
        // The class name is set to the node name here, unlike the create button, which gets a
        // class identifier.
        myDeleteButton.setClassName(name);
        myDeleteButton.setToolTipText(myCurrentNode.getDescription());
        // Same rule as the popup menu: visible only for a node with a parent that is deletable.
        myDeleteButton.setVisible(myCurrentNode.getParent() != null && myCurrentNode.isDeletable());
    }
    
    protected void rebuildCopyButton()
    {
        String name = myCurrentNode.getName();
        myCopyButton.setText(myBundle.getString("RAMLEdit.Copy.Button") + " " + name);
        myCopyButton.setClassName(name);
        myCopyButton.setToolTipText(myCurrentNode.getDescription());
        // Visible only for a node with a parent that is copyable, matching the popup menu.
        myCopyButton.setVisible(myCurrentNode.getParent() != null && myCurrentNode.isCopyable());
    }
    
    /**
     * Picks the create control by the number of creatable child classes: zero hides the button,
     * one shows "New <name>" on the button, more show the combo; a swap reuses the old GridBag
     * constraints so the control stays in the same row.
     */
    protected void rebuildCreateComponent()
    {
        // The cast relies on layoutUI having placed the create control in a PPanel with a
        // GridBagLayout.
        PPanel panel = (PPanel) myCreateComponent.getParent();
        GridBagConstraints oldConstraints = ((GridBagLayout) panel.getLayout()).getConstraints(myCreateComponent);
        int count = myCurrentNode.getMetaChilds().size();
        if (count == 0)
        {
            // When the slot holds a PComboBox, the button takes its place in the same cell before
            // being relabelled or hidden.
            if (myCreateComponent instanceof PComboBox)
            {
                panel.remove(myCreateComponent);
                myCreateComponent = myCreateButton;
                panel.add(myCreateComponent, oldConstraints);
                panel.revalidate();
            }
            // With no creatable children the button is cleared and hidden, so it cannot create
            // anything.
            myCreateButton.setText("");
            myCreateButton.setClassName("");
            myCreateComponent.setVisible(false);
        }
        else if (count == 1)
        {
            if (myCreateComponent instanceof PComboBox)
            {
                panel.remove(myCreateComponent);
                myCreateComponent = myCreateButton;
                panel.add(myCreateComponent, oldConstraints);
                panel.revalidate();
            }
            RAMLCreatable child = (RAMLCreatable) myCurrentNode.getMetaChilds().get(0);
            String name = child.getName();
            myCreateButton.setText(myBundle.getString("RAMLEdit.New") + " " + name);
            myCreateButton.setClassName(child.getClassIdentifier());
            myCreateButton.setToolTipText(child.getDescription());
            myCreateComponent.setVisible(true);
        }
        else
        {
        	//Combo-Box, more than one childrens
            if (myCreateComponent instanceof JButton)
            {
                panel.remove(myCreateComponent);
                myCreateComponent = myCreateCombo;
                panel.add(myCreateComponent, oldConstraints);
                panel.revalidate();
            }
            myCreateCombo.removeActionListener(myComboListener);
            myCreateCombo.removeAllItems();
            // An empty first entry means no child class is preselected; picking it later does
            // nothing.
            myCreateCombo.addItem(myCreateCombo.getEmptyItem()); //Empty line
            for (RAMLCreatable child :  myCurrentNode.getMetaChilds())
            {
                myCreateCombo.addItem(child);
            }
            myCreateCombo.addActionListener(myComboListener);
            myCreateComponent.setVisible(true);
        }
    }
    
    /**
     * Closes the open balloon unless its getHost is the tree; runs on every parameter rebuild, so
     * editor balloons do not outlive the components they point at.
     */
    public void closeOpenBalloon()
    {
        if (myOpenBalloon != null && myOpenBalloon.getHost() != myTree)
        {
            myOpenBalloon.close();
        }
    }
    
    
    public void updateParameterTitle()
    {
    	String postFix = " " +  myBundle.getString("RAMLEdit.Properties");
		// Header text is the node name followed by the localized properties suffix.
		myParamHeader.setText(myCurrentNode.getName() + postFix);
    }
    
    public void setShowVendorSpecificParams(boolean value)
    {
        myShowVendorSpecificParams = value;
    }
    
    /**
     * Rebuilds the grid in row order: sort selector, header, instance parameter components from
     * the factory, one row per showable parameter with group titles under related sorting, then
     * glue that takes the spare space; a node without meta parameters leaves the grid empty.
     */
    protected void rebuildParametersUI()
    {
        clearParametersUI();
        closeOpenBalloon();
        RAMLNode node = myCurrentNode;
        if (node.getMetaParameters().size() == 0)
        {
            return;
        }
        
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
        c.setColumnWidth(1);
        
        PPanel sortPanel = new PPanel(new GridBagLayout());
        c.useNormalInsets();
        sortPanel.add(PLabel.createSystemText(myBundle.getString("RAMLEdit.Sort.Title")), c);
        c.nextColumn();
        // The same combo is reused on every rebuild; adding it to the new sortPanel takes it out
        // of the discarded one.
        sortPanel.add(mySortComboBox, c);
        
        ExtendedGridBagConstraints c_parm = new ExtendedGridBagConstraints();
        c_parm.useHeaderInsets();
        c_parm.setAnchor(GridBagConstraints.LINE_START);
        myParameterPanel.add(sortPanel, c_parm);
        c_parm.nextRow();
        
        c_parm.setAnchor(GridBagConstraints.FIRST_LINE_START);
        
        updateParameterTitle();
        
        c_parm.useSpecificInsets(new Insets(6, 12, 6, 12));
        c_parm.setColumnWidth(2);
		myParameterPanel.add(myParamHeader, c_parm);
		c_parm.setColumnWidth(1);
		
		c_parm.setAnchor(GridBagConstraints.LINE_START);
		// The factory adds its components straight into myParameterPanel, advancing c_parm as it
		// goes.
		RAMLEditComponentFactory.createInstanceParameterComponent(c_parm, node, myParameterPanel, myEventHandler, this.getUIGroups());

		// Zero weights keep parameter rows at their natural size; only the closing glue gets
		// weight.
		c_parm.setColumnHorizontalWeigth(0.0D);
		c_parm.setColumnVerticalWeigth(0.0D);
		
		addParameters(node, c_parm);
		
		c_parm.nextRow();
		c_parm.jumpToColumn(5);
		c_parm.setColumnHorizontalWeigth(1.0D);
		c_parm.setColumnVerticalWeigth(1.0D);
		c_parm.fillBoth();
		myParameterPanel.add(Box.createGlue(), c_parm);
		// Equal minimum widths keep text fields from shrinking to different widths when the pane
		// narrows.
		setTextFieldMinimumSizes(myParameterPanel);
		myParameterPanel.revalidate();
		myParameterPanel.repaint();   
    }
    
    /**
     * Only buttons among the direct children are detached from the event handler and have their
     * metadata cleared; everything is then removed.
     */
    private void clearParametersUI()
    {
        for(int i=0; i<myParameterPanel.getComponentCount(); i++)
        {
            Component c = myParameterPanel.getComponent(i);
            if(c instanceof AbstractButton)
            {
                AbstractButton button = (AbstractButton) c;
                button.removeFocusListener(myEventHandler);
                button.removeActionListener(myEventHandler);
                button.putClientProperty(PROPERTY_NAME, null);
            }
        }
        
        myParameterPanel.removeAll();
    }
    
    private void addParameters(RAMLNode node, ExtendedGridBagConstraints c)
    {
    	// Null for the root; isParameterShowable and isListEntry accept a null parent.
    	final RAMLNode parent = (RAMLNode) node.getParent();
        List<RAMLMetaParameter> params = node.getMetaParameters();
        // Sorts in place the list getMetaParameters returned, following mySorting.
        sort(params);
        // Starts as null so the first parameter under related sorting always emits a title, since
        // no function name or empty string equals null.
        String lastGroupTitle = null;
        // Branches below are tried in order and the first match wins, so moving one changes which
        // row type a parameter gets.
        for (RAMLMetaParameter param : params)
        {
        	if(isParameterShowable(node, parent, param))
            {
        		lastGroupTitle = checkForTitle(c, lastGroupTitle, param);
        		c.useHeaderInsets();
                RAMLParameter rp = node.getParameter(param.getName());
                // The label is the full name with its first "List" removed and trimmed, for
                // example "Cell List" becomes "Cell " and then "Cell".
                String name = param.getFullName().replaceFirst("List", "");
                name = name.trim();
                String value = (rp == null ? null : rp.getValue());
                RAMLValidationContext ctx = new RAMLValidationContext("");
                // Validated against a fresh context; the result is used only by the read-only
                // branch for parameters not set by the system.
                boolean validate = param.validate(ctx, rp);
                // Vendor-specific, simple, single-valued parameters always get an editable row.
                if (param.isVendorSpecific() && param.isSimpleType() && param.getMaxOccurs() == 1)
                {
                    addParameterRow(value, name, param, node, c);
                }
                else if (node.isModifiable() && !param.isDeleted() && !param.isHidden() && !param.isInstanceParameter() && 
                			param.isSimpleType() && param.getMaxOccurs() == 1
                			&& !param.isLocked() && param.isUnModifiable() && param.isMandatory())
                {
                	addParameterRow(value, name, param, node, c);
                	
                }
            	else if(param.isSetByTheSystem() && param.isCopyTargetParameter() && node.isParentMetaDataNeeded(param))
            	{
            		RAMLRelatedParameter relParam = param.getCopySourceParameter();
            		RAMLMetaParameter metaParameter = node.getMetaParameter(relParam.getClassName(), relParam.getParamName());
            		addParameterRow(value, name, metaParameter, node, c);
            	}
                else if (!param.isSetByTheSystem() && param.isUnModifiable() && validate)
                {
                    addUnmodifiableRow(value, name, node, param, c, myParameterPanel);
                }
          
                else if (param.isSetByTheSystem() && param.isUnModifiable())
                {
                	if(param.isSetByTheSystem()) 
                	{
                		// With no stored value, the read-only row shows the parameter's creation
                		// type.
                		addUnmodifiableRow((value==null ? param.getCreationType() : value), name, node, param, 
                								c, myParameterPanel);
					}
                }
                else
                {
                	addParameterRow(value, name, param, node, c);
                }
            }
        }
    }

    /**
     * Alphabetical uses the parameters' natural ordering; related uses RelatedFunctionComparator,
     * and since Collections.sort is stable, parameters in one group keep their prior relative
     * order.
     */
    private void sort(final List<RAMLMetaParameter> params)
    {
        if(SORTING.ALPHABETICAL.equals(mySorting))
        {
            Collections.sort(params);
        }
        else if(SORTING.RELATED.equals(mySorting))
        {
            Collections.sort(params, myRelatedFunctionComparator);
        }
    }

    /**
     * Emits a title row whenever a parameter's first related function differs from the previous
     * one, which gives one title per group because the list is sorted by the same key; for first
     * functions A, A, B and none, titles "A", "B" and the no-group title appear.
     */
    private String checkForTitle(final ExtendedGridBagConstraints c, String lastGroupTitle, final RAMLMetaParameter param)
    {
        String groupTitle = lastGroupTitle;
        
        if(SORTING.RELATED.equals(mySorting))
        {
            // are we crossing a group boundary?
            final List functions = param.getRelatedFunctions().getFunctions();
            
            String theTopFunction = functions.isEmpty() ? "" : (String) functions.get(0);
            
            if(!theTopFunction.equals(groupTitle))
            {
                groupTitle = theTopFunction;
                addTitle(c, groupTitle);
            }
        }
        return groupTitle;
    }

    /**
     * The empty key used for parameters without functions maps to the localized no-group title.
     */
    private void addTitle(final ExtendedGridBagConstraints c, final String theTopFunction)
    {
        if(theTopFunction.length() == 0)
        {
            addTitleRow(myBundle.getString("RAMLEdit.No.Group.Title"), c);
        }
        else
        {
            addTitleRow(theTopFunction, c);
        }
    }

    /**
     * In vendor mode only hidden, non-deleted vendor-specific parameters show; otherwise a
     * parameter must be simple, not deleted, hidden or an instance parameter, and single-valued
     * unless the node is a list entry.
     */
    private boolean isParameterShowable(final RAMLNode node, final RAMLNode parent, final RAMLMetaParameter param)
    {
        if (myShowVendorSpecificParams)
        {
            return param.isVendorSpecific() && param.isHidden() && !param.isDeleted();
        }
        
        boolean isShowable = param.isSimpleType() && (param.getMaxOccurs() == 1 || isListEntry(node, parent));
        
        return !param.isDeleted() && !param.isInstanceParameter() && !param.isHidden() && isShowable;
    }

	/**
	 * A list entry is a node whose parent is a list and which has no creatable child classes; a
	 * null parent never qualifies.
	 */
	private boolean isListEntry(final RAMLNode node, final RAMLNode parent)
	{
		return parent != null && parent.isList() && node.getMetaChilds().size() == 0;
	}
    
    /**
     * Check RAML, check if it is valid 
     * @return whether the root node is valid
     */
    public boolean isValidRAML()
    {
    	// Delegates to the root node's isValid; the root is cast to RAMLNode.
    	return ((RAMLNode)myTreeModel.getRoot()).isValid();
    }

  
    /**
     * Title rows start a new row with a 12-pixel top inset and stretch horizontally; the automatic
     * tooltip is turned off.
     */
    public void addTitleRow(final String title, final ExtendedGridBagConstraints c)
    {
    	c.nextRow();
    	c.useSpecificInsets(new Insets(12, 12, 6, 12));
		c.fillHorizontal();
		PLabel label = PLabel.createTitle(title);
		label.setAutoTooltipEnabled(false);
		myParameterPanel.add(label, c);
    }
    
    /**
     * Adds a label and an editor component for a parameter.
     * 
     * @param value
     * @param name
     * @param param
     * @param node
     * @param c
     */
    public void addParameterRow(final String value, final String name, final RAMLMetaParameter param, final RAMLNode node, 
    							final ExtendedGridBagConstraints c)
    {
    	// Puts the "<name>:" label in the current column with a factory-built tooltip, then lets
    	// the factory add the editor in the next column.
    	c.nextRow();
		c.useNormalInsets();
		PLabel label = PLabel.createSystemText(name + ":"); 
		label.setAutoTooltipEnabled(false);
		
	    label.setToolTipText(RAMLEditComponentFactory.createTooltTip(node, param));
	    myParameterPanel.add(label, c);
	    
		c.nextColumn();
		c.fillHorizontal();
		c.useNormalInsets();
		RAMLEditComponentFactory.createSimpleTypeComponent(value, param, node, c, myParameterPanel, myEventHandler, this.getUIGroups());
    }
    
    public void addUnmodifiableRow(final String value, final String name, final RAMLNode node, final RAMLMetaParameter param, 
    		 final ExtendedGridBagConstraints c, final  PPanel parent)
	{
	    c.nextRow();
	    c.useNormalInsets();
	    PLabel label = PLabel.createSystemText(name + ":"); 
	    label.setAutoTooltipEnabled(false);
	    
	    label.setToolTipText(RAMLEditComponentFactory.createTooltTip(myCurrentNode, param));
	    parent.add(label, c);
	    c.useNormalInsets();
	    c.nextColumn();
	    c.fillHorizontal();
	    RAMLEditComponentFactory.createUnmodifiableComponent(value, param, c, parent, myCurrentNode);
	    
	    // After the read-only value, the factory may add a related-parameter component for the
	    // same parameter.
	    RAMLEditComponentFactory.createRelatedParamComponent(c, node, param, parent);
	}
    
    protected void createChildObject(String name)
    {
        // The model adds a child of the given class to its selected node.
        myTreeModel.addChildToSelectedNode(name);
        fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
        // Validation is queued behind events already waiting on the event queue, such as a rebuild
        // queued by selectionChanged.
        SwingUtilities.invokeLater(new Runnable()
    	{
			public void run() 
			{
				validateAndNotify();
			}   		
    	});
    }
    
    /**
     * Copies the current node into its own parent as a sibling, announces it to the model, selects
     * it and validates at once; copy is offered only for nodes with a parent, so the parent is
     * non-null here.
     */
    private void copyObject()
    {
        RAMLNode parent = (RAMLNode)myCurrentNode.getParent();
        RAMLNode node = myCurrentNode.copyInto(parent);
        myTreeModel.informChildNodeAddition(node);
        setSelectedNode(node);
        validateAndNotify();
    }
    
    /**
     * Two passes over direct children: find the widest preferred width among PTextFields, then
     * give each that minimum width with its own preferred height; widths 120 and 200 both get a
     * minimum of 200, and with no text fields nothing changes.
     */
    private void setTextFieldMinimumSizes(PPanel panel)
    {
        Component[] components = panel.getComponents();
        int maxWidth = -1;
        for(int i=0; i<components.length; i++)
        {
            Component comp = components[i];
            if(comp instanceof PTextField)
            {
                if(comp.getPreferredSize().width > maxWidth)
                    maxWidth = comp.getPreferredSize().width;
            }
        }
        
        if(maxWidth > 0)
        {
            for(int i=0; i<components.length; i++)
            {
                Component comp = components[i];
                if(comp instanceof PTextField)
                {
                    comp.setMinimumSize(new Dimension(maxWidth, comp.getPreferredSize().height));
                }
            }
        }
    }
    
    protected void removesChildObject()
    {
        myTreeModel.removeSelectedNode();
        
        fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
   		// Unlike createChildObject, validation runs right away rather than on the event queue.
   		validateAndNotify();
    }
    
    
    /**
     * Implements RAMLTreeListener.
     */
    public void selectionChanged(RAMLNode node)
    {
       // Everything runs later on the event thread and reads the selection from the model at that
       // time, not the node argument, so each queued run rebuilds for the latest selection.
       SwingUtilities.invokeLater(new Runnable(){

            public void run()
            {
                myTree.scrollPathToVisible(myTreeModel.getTreePathToRoot());
                myCurrentNode = myTreeModel.getSelectedRAMLNode();
                
                rebuildCreateComponent();
                rebuildDeleteButton();
                rebuildCopyButton();
                rebuildParametersUI();
                myLeftPanel.invalidate();  
                myLeftPanel.repaint();
                myParameterPanel.repaint();
                // Inside the Runnable, this is the Runnable itself, so listeners get it as the
                // event source here.
                fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
            }});
    }
    
    public void childAdded(RAMLNode node)
    {
        RAMLTreeModel currentModel = (RAMLTreeModel) myTree.getModel();
        // Reselects the model's current path in the tree after a child is added, which routes back
        // through the model to selectionChanged.
        myTree.setSelectionPath(currentModel.getTreePathToRoot());
    }
    
    public void childRemoved(RAMLNode node)
    {
        RAMLTreeModel currentModel = (RAMLTreeModel) myTree.getModel();
        // Same as childAdded: the tree takes its selection from the model's current path after a
        // removal.
        myTree.setSelectionPath(currentModel.getTreePathToRoot());
    }       	
    
    /**
     * Selects the result's node in the tree first, then highlights its parameter in a later event,
     * queued after the rebuild that the selection change queues.
     */
    public void highlightResult(RAMLValidationResult result)
    {
        selectHighlightedParameterNodeFromTree(result);
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                highlightParameterInEditPanel(result.getParameterName());
            }
        });
    }
    
    private TreePath findPathToResult(RAMLValidationResult result)
    {
        // Null when there is no model or when no node matches.
        TreePath path = null;
        if (myTreeModel != null)
        {
            path = findPathToResultRecursively(myTreeModel.getRoot(), result);
        }
        return path;
    }
 
    
 
	protected boolean isParentNode(final RAMLNode treeNode, final RAMLValidationResult result) 
	{
		// The base version returns false, so in this class findPathToResultRecursively finds no
		// match and returns null.
		return false;
	}
    
    /**
     * Depth-first preorder over the model; the first node for which isParentNode holds wins, and
     * if the result's source is a RAMLParameterList with a usable index the path goes to that
     * child, for example index 2 with three children gives the third child.
     */
    protected TreePath findPathToResultRecursively(Object parent, RAMLValidationResult result)
    {
        Object source = result.getSource();
        int sourceIndex = result.getSourceIndex();
        for(int i=0; i< myTreeModel.getChildCount(parent); i++)
        {
            Object child = myTreeModel.getChild(parent, i);
            if(child instanceof RAMLNode)
            {
                RAMLNode treeNode = (RAMLNode) child;
                if (source !=null && isParentNode(treeNode, result))
                {
                    if(source instanceof RAMLParameterList
                            && sourceIndex >= 0 && treeNode.getChilds().size() > sourceIndex)
                    {
                        treeNode = (RAMLNode) treeNode.getChilds().get(sourceIndex);
                    }
                    return myTreeModel.getTreePathToRoot(treeNode);
                }
            }
            if(!myTreeModel.isLeaf(child))
            {
                TreePath path = findPathToResultRecursively(child, result);
                if(path != null)
                {
                    return path;
                }
            }
        }
        return null;
    }
    
    private void selectHighlightedParameterNodeFromTree(RAMLValidationResult result)
    {
        // Without a path the tree selection and scroll position stay as they were.
        TreePath path = findPathToResult(result);
        if(path != null)
        {
            myTree.setSelectionPath(path);
            myTree.scrollPathToVisible(path);
        }
    }
    
    private void highlightParameterInEditPanel(String paramName)
    {
       // Clears the previous highlight before searching, so at most one label is marked.
       if(myHighlightedComponent != null)
       {
           myHighlightedComponent.setOpaque(false);
           myHighlightedComponent.setBackground(null);
           myHighlightedComponent = null;
       }
       
       
       JComponent comp = null;
       
       // Walks the grid's direct children in order, keeping the previous JComponent in comp; a
       // match by name, ignoring case, highlights that previous component if it is a JLabel,
       // otherwise the search goes on.
       Component[] components = myParameterPanel.getComponents();
       for(int i=0; i< components.length; i++)
       {
           Component c = components[i];
           if(!(c instanceof JComponent))
           {
               continue;
           }
           
           JComponent current = (JComponent) c;
           RAMLMetaParameter param = (RAMLMetaParameter) current.getClientProperty(RAMLEditPanel.PROPERTY_NAME);
           if(paramName != null && param != null
                	&& paramName.equalsIgnoreCase(param.getName()))
           {
               // the label is the component placed before the parameter's editor
               myHighlightedComponent = comp;
               if(myHighlightedComponent instanceof JLabel)
               {
                   Color headlineColor = UIManager.getColor("TextField.selectionBackground");
                   myHighlightedComponent.setOpaque(true);
                   myHighlightedComponent.setBackground(headlineColor);
                   // The rectangle is grown by half the viewport height above and the full height
                   // overall, so the label lands near the middle: viewport 400, label at y 0 and
                   // height 20 give y -200 and height 420.
                   Rectangle bounds = SwingUtilities.getLocalBounds(myHighlightedComponent);
                   JViewport viewport =  (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, myHighlightedComponent);
                   if(viewport != null)
                   {
                	   bounds.y = bounds.y - viewport.getExtentSize().height/2;
                	   bounds.height = bounds.height + viewport.getExtentSize().height;
                   }
                   myHighlightedComponent.scrollRectToVisible(bounds);
                   myHighlightedComponent.scrollRectToVisible(bounds);
                   return;
               }
           }
           comp = current;
       } 
    }
    
    
    /**
     * Orders parameters by the first entry of their related functions list, comparing the strings.
     * Parameters without functions sort after the others, and two ungrouped parameters compare as
     * equal.
     */
    private class RelatedFunctionComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            RAMLMetaParameter r1 = (RAMLMetaParameter) o1;
            RAMLMetaParameter r2 = (RAMLMetaParameter) o2;
            
            List f1 = r1.getRelatedFunctions().getFunctions();
            List f2 = r2.getRelatedFunctions().getFunctions();
            if(f2.isEmpty())
            {
                return f1.isEmpty() ? 0 : -1;
            }
            if(f1.isEmpty())
            {
                return 1;
            }
            // Case-sensitive lexicographic comparison of the two first function names.
            return ((String) f1.get(0)).compareTo((String) f2.get(0));
        }
    }
    
    /**
     * The two grid orders the sort combo can select.
     */
    private enum SORTING 
    {
        ALPHABETICAL, RELATED
    }
}
