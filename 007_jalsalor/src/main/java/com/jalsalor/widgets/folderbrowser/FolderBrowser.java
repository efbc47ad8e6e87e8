package com.jalsalor.widgets.folderbrowser;

import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Folder browser. Provides a dialog for folder selecting with
 * file manipulation functionality like creation and deletion of
 * sub folders.
 */
public class FolderBrowser extends JDialog
{
	/** Whether a folder that can't be written to may be chosen. */
	private boolean canOpenReadOnlyFolder = true;

	private FolderBrowserTree myTree = null;

	//Toolbar buttons
	private PToolButton myNewDirButton = null;
	private PToolButton myDeleteButton = null;
	private PToolButton myRenameButton = null;
	private Action      myNewDirAction = new NewDirectoryAction();
	private Action      myDeleteAction = new DeleteAction();
	private Action      myRenameAction = new RenameAction();
	private Action      myOkAction     = new OKAction();

	private JButton myOkButton = null;
	private JButton myCancelButton = null;
	private PHelpButton myHelpButton = null;
	private boolean     isOkClicked  = false;
	
	private MyPopupMenu myPopupMenu = null;

	/**
	 * Constructs a dialog to select a folder.
	 * The default title is used for the dialog title.
	 * @param parent the <code>Component</code> that will be used to find
	 * the frame that should act as parent
	 */
	public FolderBrowser(final Component parent)
	{
		this(parent, WidgetResources.getString("FolderBrowser.Title"));
	}

	/**
	 * Constructs a dialog to select a folder.
	 * @param component the <code>Component</code> to find parent frame.
	 * @param title Dialog's title.
	 */
	public FolderBrowser( final Component component, String title )
	{
		// The dialog is always modal, and its owner is the frame containing the component, or the
		// shared root frame when none is found.
		super(JOptionPane.getFrameForComponent(component), title, true);
		buildUI();

		setLocationRelativeTo(JOptionPane.getFrameForComponent(component));
	}

	/**
	 * Instantiate FolderBrowser dialog
	 * by default extended action are not available and must be
	 * enable by manually input call method setVisibleExtendedActions(true).  
	 */
	private void buildUI()
	{
		JPanel         mainPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc   = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets( 12, 12, 12, 12 );
		gbc.fill = GridBagConstraints.BOTH;
		FlowLayout mainFlowLayout = new FlowLayout( FlowLayout.LEFT, 0, 0 );

		JPanel toolPanel = new JPanel(mainFlowLayout);

		//add the new dir button
		myNewDirButton = new PToolButton();
		myNewDirButton.setAction(myNewDirAction);
		// The extended action buttons start hidden and stay hidden until
		// setVisibleExtendedActions(true) is called.
		myNewDirButton.setVisible(false);
        toolPanel.add(myNewDirButton);

        //add the delete button
		myDeleteButton = new PToolButton();
		myDeleteButton.setAction(myDeleteAction);
		myDeleteButton.setVisible(false);
		toolPanel.add(myDeleteButton);

		//add the rename button
		myRenameButton = new PToolButton();
		myRenameButton.setAction(myRenameAction);
		myRenameButton.setVisible(false);
		toolPanel.add(myRenameButton);
		
   	    //set icons
		ImageIcon normalIcon = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Normal");
		ImageIcon disabledIcon = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Disabled");
		ImageIcon pressedIcon = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Pressed");
		ImageIcon rollOverIcon = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Rollover");
		
		myNewDirButton.setIcon( normalIcon );
    	myNewDirButton.setPressedIcon( pressedIcon );
		myNewDirButton.setDisabledIcon(disabledIcon);
		myNewDirButton.setRolloverIcon(rollOverIcon);
		
		String toolTipText = WidgetResources.getString("FolderBrowser.Create.Tooltip");
        myNewDirButton.setToolTipText(toolTipText);

        //set delete icons
        normalIcon = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Normal");
        disabledIcon = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Disabled");
        pressedIcon = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Pressed");
        rollOverIcon = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Rollover");

        myDeleteButton.setIcon( normalIcon );
        myDeleteButton.setPressedIcon( pressedIcon );
        myDeleteButton.setDisabledIcon(disabledIcon);
        myDeleteButton.setRolloverIcon(rollOverIcon);

        toolTipText = WidgetResources.getString("FolderBrowser.Delete.Tooltip");
        myDeleteButton.setToolTipText(toolTipText);

        //set rename icons
        normalIcon = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Normal");
        disabledIcon = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Disabled");
        pressedIcon = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Pressed");
        rollOverIcon = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Rollover");

        myRenameButton.setIcon( normalIcon );
        myRenameButton.setPressedIcon( pressedIcon );
        myRenameButton.setDisabledIcon(disabledIcon);
        myRenameButton.setRolloverIcon(rollOverIcon);

        toolTipText = WidgetResources.getString("FolderBrowser.Rename.Tooltip");
        myRenameButton.setToolTipText(toolTipText);
		
		//add toolpanel with tree	
		JPanel treePanel = new JPanel( new BorderLayout() );
		treePanel.add(toolPanel, BorderLayout.NORTH);
		myTree = new FolderBrowserTree();
		// These listeners keep the enabled state of the four actions in line with selection,
		// expansion and in-tree editing.
		myTree.getCellEditor().addCellEditorListener(new MyCellEditorListener());
		myTree.addTreeSelectionListener(new MyTreeSelectionListener());
		myTree.addTreeWillExpandListener(new MyTreeWillExpandListener());
		myTree.addTreeExpansionListener(new MyTreeExpansionListener());
		JScrollPane treeScroll = new JScrollPane(myTree);

		// Escape hides the dialog and clears isOkClicked, so callers see a cancel.
		myTree.registerKeyboardAction(new CancelAction(),
	                                  KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	                                  JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		treePanel.add(treeScroll, BorderLayout.CENTER);
		//add the tree to top panel
	    mainPanel.add( treePanel, gbc );
		
	    //add ok button
	    myOkButton = new JButton();
	    // Only the component name is set here; the button's visible text comes from OKAction's
	    // NAME.
	    myOkButton.setName(WidgetResources.getString("OkAction_Text"));

	    myOkButton.setAction(myOkAction);
		// Enter triggers OK, so disabling myOkAction also blocks accepting with the Enter key.
		getRootPane().setDefaultButton( myOkButton );

       	//add cancel button
       	myCancelButton = new JButton();
       	myCancelButton.setText(WidgetResources.getString("CancelAction_Text"));
       	myCancelButton.setMnemonic(WidgetResources.getMnemonic("CancelAction_Mnemonic"));
       	// setAction replaces the text set above with the action's NAME; the mnemonic is kept
       	// because CancelAction defines none.
       	myCancelButton.setAction(new CancelAction());

       	myHelpButton =  new PHelpButton();
       	
       	JPanel buttonPanel = new JPanel( new PButtonRowLayout() );
       	buttonPanel.add(myOkButton);
     	buttonPanel.add(myCancelButton);
  		buttonPanel.add( this.myHelpButton, BorderLayout.EAST );
  		buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());

		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		//second row
		gbc.gridy = 1;
		gbc.insets = new Insets(0,0,0,0);
		mainPanel.add( buttonPanel, gbc );
		getContentPane().add( mainPanel );
     	// setModal repeats the modality already set in the constructor.
     	setSize( new Dimension(400, 400 ) );
        setModal(true);
	}

	public PHelpButton getHelpButton()
	{
		return myHelpButton;
	}

	public FolderBrowserTree getFolderBrowserTree()
	{
		return myTree;
	}

	/**
	 * Set the selected directory.
	 * This method should be used to display the current selection when
	 * folder browser is opened.
	 * @param directory current directory.
	 */
	public void setSelectedDirectory(File directory)
	{
		myTree.setSelectedDirectory(directory);   
	}      

	/** Toggles the visibility of the folder browser's extended
	 *  actions.
	 *  The extended actions
	 *  are adding a new subfolder to a folder,
	 *  deleting a folder and its content
	 *  and renaming a folder.
	 * @param visible <code>true</code> makes the extended actions 
	 * visible, <code>false</code> makes them invisible.
	 * 
	 */
	public void setVisibleExtendedActions(boolean visible)
	{
		myNewDirButton.setVisible(visible);
		myDeleteButton.setVisible(visible);
		myRenameButton.setVisible(visible);

        // The bindings use WHEN_IN_FOCUSED_WINDOW, so F3, Delete and Ctrl+N work wherever focus is
        // in the dialog, not only in the tree.
        InputMap iMap = myTree.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap aMap = myTree.getActionMap();
        
        if (visible)
		{
        	iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
            		  "rename");
            aMap.put("rename", myRenameAction);
	        
	        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
	                 "delete");
	        aMap.put("delete", myDeleteAction);
	        	
	        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_DOWN_MASK),
	                 "newfolder");
	        aMap.put("newfolder", myNewDirAction);
	        
	        // The guard stops a second call with true from adding the popup listener twice.
	        if (myPopupMenu == null)
			{
	          myPopupMenu = new MyPopupMenu();
	          myTree.addMouseListener(myPopupMenu);        
			}  	               
	            
        }else
        {
        	iMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        	iMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        	iMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_DOWN_MASK));
        	  	        	
        	aMap.remove("rename");
        	aMap.remove("delete");
        	aMap.remove("newfolder");
        	
        	// When visible is false the popup listener is removed and the menu is dropped; a later
        	// call with true builds a new one.
        	myTree.removeMouseListener(myPopupMenu);
        	myPopupMenu = null;
        }	        	
	}

	/**
	 * Returns the directory selected in the tree.
     * @return File
	 */
	public File getSelectedDirectory()
	{
		return myTree.getSelectedFile();   
	}

	/** Tells if the OK button was clicked or not.
     * @return <code>true</code> if the OK button was clicked,
     * <code>false</code> otherwise
	 */
	public boolean isOKClicked()
	{
		return isOkClicked;    	
	}                
	
	/**
     * Toggle the enabling of the GUI after editing the tree
	 * @param enb the new state of the GUI
     */
	
	private void setUIEnabled( boolean enb )
	{
	  myNewDirAction.setEnabled( enb );
	  myDeleteAction.setEnabled( enb );
	  myRenameAction.setEnabled( enb );
	  myOkAction.setEnabled( enb );
	  
	}          

	/**
	 * to enable-disable the buttons
	 * with respect to current file
	 * @param file
	 */
	private void setUIEnabled( File file )
	{
	  // The order of checks matters: the root test has to come before isFileSystem, because a root
	  // may not be a file-system object and would otherwise fall into the all-disabled branch.
	  if (file == null)
	  {
	  	setUIEnabled(false);
	  }
	  else if (FolderBrowserTree.fileSystemView.isRoot(file) ) // at root
	  {
	  	myNewDirAction.setEnabled( true );
	    myDeleteAction.setEnabled( false );
        myRenameAction.setEnabled( false );
        myOkAction.setEnabled( true );
	  }
	  else if (!FolderBrowserTree.fileSystemView.isFileSystem( file ))
	  {
	    setUIEnabled( false );
	  }
	  else if (FolderBrowserTree.fileSystemView.isDrive( file ) )
	  {
	    myNewDirAction.setEnabled( true );
	    myDeleteAction.setEnabled( false );
	    myRenameAction.setEnabled( false );
	    myOkAction.setEnabled( true );
	  }
	  else // not at root
	  {
	  	setUIEnabled( true );
	  }
	  // A folder that can't be written to can't be chosen when read-only folders are not allowed.
	  if (!canOpenReadOnlyFolder && file != null && !file.canWrite())
	  {
	    myOkAction.setEnabled( false );
	  }
	
	}      

	/**
	 * Sets whether a folder that can't be written to may be chosen (by default it may).
	 * @param canOpen <code>false</code> to keep OK disabled on read-only folders
	 */
	public void setCanOpenReadOnlyFolder(boolean canOpen)
	{
	  canOpenReadOnlyFolder = canOpen;
	  if (getSelectedDirectory() != null)
	  {
	    setUIEnabled( getSelectedDirectory() );
	  }
	}
	
	/**
	 * Class to handle the delete action and its confirmation dialog.
	 */
	private class DeleteAction extends AbstractAction
	{
	  // the delete action has been triggered
	
	  public void actionPerformed(ActionEvent e)
	  {
	    // The key binding can call an action directly, so each action checks isEnabled itself.
	    if (isEnabled() == false)
	      return;
	
	    CancelButtonAction cancelAction = new CancelButtonAction();
	
	    DeleteButtonAction deleteAction = new DeleteButtonAction();
	
	    Object confirmText [] = {WidgetResources.getString("FolderBrowser.Delete.Confirmation_title"),
							  WidgetResources.getString("FolderBrowser.Delete.Confirmation_text")};
				
	    // create the base delete dialog; the option pane UIs of the look and feel (LafOptionPaneUI)
	    // make each Action option a button that runs the action, so Delete runs DeleteButtonAction
	    JOptionPane.showOptionDialog(myTree,
	                                 confirmText,
	                                 WidgetResources.getString("FolderBrowser.Delete.Action"),
	                                 JOptionPane.OK_CANCEL_OPTION,
	                                 JOptionPane.WARNING_MESSAGE,
	                                 null,
	                                 new Object[]{deleteAction, cancelAction},
	                                 cancelAction);
	  }
	  

	  /**
	   * Class to handle cancel event after user preses
	   * "Cancel" button on delete dialog.
	   */
	  private class CancelButtonAction extends AbstractAction
	  {
	    private CancelButtonAction()
	    {
	      putValue(NAME, WidgetResources.getString("CancelAction_Text"));
	    }
	
	
	    /**
	     * Cancel button has been clicked
	     */
	    public void actionPerformed(ActionEvent e)
	    {
	        // no action is needed here
	    }
	  }
	
	
	 /**
	 * Class to handle delete event after user preses
	 * "Delete" button on delete dialog.
	 */
	  private class DeleteButtonAction extends AbstractAction
	  {
	    private DeleteButtonAction()
	    {
	      putValue(NAME, WidgetResources.getString("FolderBrowser.Delete.Action"));
	      int mnemonic = WidgetResources.getMnemonic("FolderBrowser.Delete.Mnemonic");
	      putValue(MNEMONIC_KEY, new Integer(mnemonic));
	    }
	
	
	    /**
	     * Delete button has been clicked
	     */
	    public void actionPerformed(ActionEvent e)
	    {
	        // Any failure, including no selection, produces the same general error dialog.
	        if(!myTree.deleteSelected())
	        {
	           // delete failed
	           FolderBrowserMessages.showDeleteErrorGeneralFault(myTree);
	        }        
	    }
	  }
	
	}

  /**
	 * Class to handle events (new folder button) for creating new
	 * folder.
	 */
	private class NewDirectoryAction extends AbstractAction
	{
	  /**
	   * The new dir button has been clicked
	   */
	  public void actionPerformed(ActionEvent e)
	  {
	    if (isEnabled() == false)
	      return;
	
	    // run a new runnable invoking later because
	    // we want any old runnables finished first
	    SwingUtilities.invokeLater(new Runnable() {
	          public void run()
	          {
	            setUIEnabled(false); // while we edit
	          }
	        });
	
	    // Create new directory
	    myTree.createNode(null);
	  }
	}
  
	/**
	 * Enables the actions again when editing
	 * in the tree has ended.
	 */
	
	private class MyCellEditorListener implements CellEditorListener
	{
	  // cancelled rename ie. items name
	  public void editingCanceled(ChangeEvent e)
	  {
	    // Both cancelling and finishing an edit enable all four actions, whatever kind of node is
	    // selected.
	    setUIEnabled(true);
	  }
	
	  // renamed items name
	  public void editingStopped(ChangeEvent e)
	  {
	    setUIEnabled(true);
	  }
	}
	
	/**
	 * Shows the context menu with the extended actions
	 * on top of the tree.
	 */
	private class MyPopupMenu extends MouseAdapter
	{
	  private JPopupMenu popupMenu = null;
	
	  public MyPopupMenu()
	  {
	    popupMenu = new JPopupMenu();
	
	    JMenuItem item = null;
	
	    item = new JMenuItem(myNewDirAction);
	    
	    // get the icons
    	ImageIcon normalIcon = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Normal");
    	ImageIcon disabledIcon = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Disabled");
	
	    item.setIcon(normalIcon);
	    item.setDisabledIcon(disabledIcon);
	    item.setText(WidgetResources.getString("FolderBrowser.Create.Action"));
	    
	    String toolTipText = WidgetResources.getString("FolderBrowser.Create.Tooltip");
	    item.setToolTipText(toolTipText);
	
	    popupMenu.add(item);
	
	    item = new JMenuItem(myDeleteAction);
	
	    // get the icons
	    normalIcon = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Normal");
    	disabledIcon = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Disabled");
    	
	    item.setIcon(normalIcon);
	    item.setDisabledIcon(disabledIcon);
	    item.setText(WidgetResources.getString("FolderBrowser.Delete.Action"));
	    	    
	    toolTipText = WidgetResources.getString("FolderBrowser.Delete.Tooltip");
	    item.setToolTipText(toolTipText);
	
	    popupMenu.add(item);
	
	    item = new JMenuItem(myRenameAction);
	
	    // get the icons
	    normalIcon = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Normal");
    	disabledIcon = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Disabled");
    	
	    item.setIcon(normalIcon);
	    item.setDisabledIcon(disabledIcon);
	    item.setText(WidgetResources.getString("FolderBrowser.Rename.Action"));
	    	    
	    toolTipText = WidgetResources.getString("FolderBrowser.Rename.Tooltip");
	    item.setToolTipText(toolTipText);
	
	    popupMenu.add(item);
	
	  }
	
	  public void mouseReleased(MouseEvent event)
	  {
	    Point point = event.getPoint();
	
	    // This null check only ensures the point lies within the tree bounds.
	    Component component = myTree.getComponentAt(point);
	
	    if (component != null)
	    {
	      if (event.isPopupTrigger())
	      {
	        // select the path under mouse
	        TreePath path = myTree.getPathForLocation(point.x, point.y);
	        if (path != null)
	        {
	          // keep the selection while the tree is busy
	          if (myTree.creatingNode ||
	              myTree.loading ||
	              myTree.renamingNode)
	            ; // do nothing
	          else
	            myTree.setSelectionPath(path);
	
	          // The menu appears only when the click is on a node; a popup trigger on empty space
	          // does nothing.
	          popupMenu.show(event.getComponent(), event.getX(), event.getY());
	        }
	      }
	    }
	  }
	
	  // the popup trigger may come with the press as well
	  public void mousePressed(MouseEvent event)
	  {
	    // Platforms differ on whether the popup trigger comes with the press or the release, so
	    // both events are handled.
	    mouseReleased(event);
	  }
	}
	
	/**
	 * Disables and enables actions when trees selection has been changed.
	 */
	private class MyTreeSelectionListener implements TreeSelectionListener
	{
	  public void valueChanged(TreeSelectionEvent e)
	  {
	    TreePath path = e.getNewLeadSelectionPath();
	    // Selections that are cleared or point to non-DirNode nodes leave the action state
	    // unchanged.
	    if (path != null &&
	        path.getLastPathComponent() instanceof FolderBrowserTree.FileNode)
	    {
	      FolderBrowserTree.FileNode dirNode = (FolderBrowserTree.FileNode)path.getLastPathComponent();
	
	      File node = dirNode.getFile();
	      setUIEnabled( node );
	    }
	
	  }
	}
	
	/**
	 * to disable the buttons when expanding a node
	 */
	private class MyTreeWillExpandListener implements TreeWillExpandListener
	{
	  public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	  {
	    // Expansion can be slow, so all actions are disabled until treeExpanded restores them from
	    // the current selection.
	    myNewDirAction.setEnabled( false );
	    myDeleteAction.setEnabled( false );
	    myRenameAction.setEnabled( false );
	    myOkAction.setEnabled( false );
	  }
	
	  public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	  {
		  // nop
	  }
	}
	
	// updates the buttons after a node has been expanded
	private class MyTreeExpansionListener implements TreeExpansionListener
	{
	  public void treeCollapsed(TreeExpansionEvent event)
	  {
	  }
	
	  public void treeExpanded(TreeExpansionEvent event)
	  {
	    // If the selection is not a DirNode, the actions disabled in treeWillExpand remain
	    // disabled.
	    if (myTree.getLastSelectedPathComponent() instanceof FolderBrowserTree.FileNode)
	    {
	      FolderBrowserTree.FileNode n = (FolderBrowserTree.FileNode)myTree.getLastSelectedPathComponent();
	      File dir = n.getFile();
	      setUIEnabled( dir );
	    }
	  }
	}
	
	/**
	 * Class for rename action
	 */
	private class RenameAction extends AbstractAction
	{
	  /**
	   * The rename button has been clicked
	   */
	  public void actionPerformed(ActionEvent e)
	  {
	    if (isEnabled() == false)
	      return;
	
	    // Passing null disables all four actions until the cell editor listener enables them
	    // again.
	    setUIEnabled(null); // while we edit
	    myTree.startEditing(null);
	  }
	}
	
	/**
	 *  Class for performing OK -event.
	 */
	private class OKAction extends AbstractAction
	{
	
	  private OKAction()
	  {
	      super();
	      putValue(Action.NAME, WidgetResources.getString("FolderBrowser.Select.Action"));
	  }
	  
	   public void actionPerformed(ActionEvent e)
	   {
	   	 // The flag is set before hiding, so isOKClicked is already true when the modal
	   	 // setVisible(true) call returns to the caller.
	   	 isOkClicked = true;
	     setVisible(false);
	   }
	}
	/**
	 *  Class for performing Cancel event
	 */
	private class CancelAction extends AbstractAction
	{
	    private CancelAction()
	    {
	      putValue(Action.NAME, WidgetResources.getString("CancelAction_Text"));
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	      isOkClicked = false;
	      setVisible( false );   
	    }
	}
  
    
}
