/*
 * Builds and runs a modal dialog for editing BFD sessions: on the left a tree of sessions with New
 * and Delete buttons, on the right a panel showing whichever property view the controller
 * supplies. The controller fills the tree through setUsedModel, then moves the selection with
 * setSelectedTreeNode and swaps the right panel with setPropertyView. User actions go back to the
 * controller: tree selection picks the child control, New asks for a session, Send applies
 * changes. Delete only marks the selected node and enables Send. Several layout, icon and
 * button-name choices depend on whether the controller reports that it is inside the commissioning
 * wizard.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeRenderer;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.buttons.PButton;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Class represents bfd settings dialog
 */
public class BfdSessionDialogView extends DialogViewBase
    implements ActionListener, TreeSelectionListener
{
    private static final long serialVersionUID = 7348765494399680460L;
    protected ResourceBundle myResourceBundle;
    protected JTree myBfdTree;
    private NavigationTreeNode myRootNode;
    private NavigationTreeNode myBfdSessionNode;
    private DefaultTreeModel myTreeModel;
    private BfdSessionDialogControl myControl;
    private JButton myDeleteBfdButton;
    private JButton myNewBfdButton;
    // area for property views
    private JPanel myPropertyViewArea;
    /**
     * Preferred size of the tree's scroll pane, so the tree column has a fixed starting size
     * whatever the number of sessions.
     */
    private Dimension myTreeSize = new Dimension( 200, 250 );
    private ProgressBarUI myProgressPanel;
    private JButton myCloseButton;
    private JButton mySendButton;
    /**
     * Static, so it is shared by every dialog instance and never reset here: session labels keep
     * counting up across reloads and across dialogs.
     */
    private static int bfdIndex = 1;

    public BfdSessionDialogView( BfdSessionDialogControl control, final JFrame parent,
	ProgressBarUI progressPanel )
    {
	super( control, parent );
	setScaledByFontSize( true );
	myControl = control;
	myResourceBundle = I18n.getI18n().getBundle( this.getClass() );
	setModal( true );
	setDestroyOnClose( false );
	setTitle( myResourceBundle.getString( "BfdSessionDialogView.Title_Text" ) ); //$NON-NLS-1$
	myProgressPanel = progressPanel;
	// buildUI must run before initListeners, because the buttons and the tree that get listeners
	// are only created inside buildUI.
	buildUI();
	initListeners();
	// Both bundle values must parse as integers, or Integer.parseInt throws NumberFormatException
	// and the dialog is never built. Width and height both go through getRequiredTextWidth.
	int width = GuiHelper.getRequiredTextWidth( Integer.parseInt( myResourceBundle
	    .getString( "BfdSessionDialogView.minWidth_Text" ) ) ); //$NON-NLS-1$
	int height = GuiHelper.getRequiredTextWidth( Integer.parseInt( myResourceBundle
	    .getString( "BfdSessionDialogView.minHeight_Text" ) ) ); //$NON-NLS-1$
	setSize( width, height );
	ensureMinimumSize( width, height );
	setLocationRelativeTo( parent );
    }

    private void initListeners()
    {
	mySendButton.addActionListener( this );
	myCloseButton.addActionListener( this );
	myNewBfdButton.addActionListener( this );
	myDeleteBfdButton.addActionListener( this );
	myBfdTree.addTreeSelectionListener( this );
    }

    protected void buildUI()
    {
	// add special panel for controls and another for property view
	// first main panel for all the GUI
	myUpperPanel.setLayout( new MigLayout( "ins 0 2 0 0,fill" ) ); //$NON-NLS-1$
	// Twelve pixels of top inset and a twelve-pixel left gap before the tree column; the property
	// column follows with no gap and fills.
	JPanel mainPanel = new JPanel( new MigLayout( "ins 12 0 0 0", "12[]0[fill]" ) ); //$NON-NLS-1$//$NON-NLS-2$
	// add tree to the main panel
	mainPanel.add( buildTreeBtnArea(), "top,left" ); //$NON-NLS-1$

	JPanel viewPanel = new JPanel();
	// add property panel that will change during navigation
	viewPanel.add( buildPropertyPanel(), BorderLayout.CENTER );
	// add progress panel
	viewPanel.add( myProgressPanel, BorderLayout.NORTH );
	mainPanel.add( viewPanel, "pushx,top,left" ); //$NON-NLS-1$
	// In the wizard the panel is added directly; otherwise it is wrapped in a scroll pane with no
	// viewport border, so it can scroll when the dialog is smaller than its content.
	if ( myControl.isInCommissioningWizard() )
	{
	    myUpperPanel.add( mainPanel, "push,growx,top,left" ); //$NON-NLS-1$
	}
	else
	{
	    JScrollPane mainScrollPane = new JScrollPane( mainPanel );
	    mainScrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
	    myUpperPanel.add( mainScrollPane, "push,growx,growy,top,left" ); //$NON-NLS-1$	    
	}
	myCloseButton = new JButton();
	myCloseButton.setName( "CancelAction" ); //$NON-NLS-1$
	myCloseButton.setDefaultCapable( false );
	// Listeners for send and close are added in initListeners.
	mySendButton = new JButton();
	if ( myControl.isInCommissioningWizard() )
	{
	    mySendButton.setName( "OkAction" ); //$NON-NLS-1$
	}
	else
	{
	    mySendButton.setName( "SendAction" ); //$NON-NLS-1$
	}
	// Send stays disabled until setApplyButtonEnabled(true) is called, for example after a delete
	// is marked.
	mySendButton.setEnabled( false );
	addButtons( Arrays.asList( new JButton[] { mySendButton, myCloseButton } ), 0, true );
	// Localization walks the component hierarchy, so it must run after every child is added and
	// named, or later components keep their empty text.
	LocalizerRegistry.lookupAndSetBundle( "swing", myResourceBundle ) //$NON-NLS-1$
	    .localizeObjectHierarchy( new SwingHierarchyIterator( this ) );
    }

    public void setPropertyView( ViewBase propertyView )
    {
	// add view object to property panel
	myPropertyViewArea.removeAll();
	myPropertyViewArea.add( propertyView, "grow" ); //$NON-NLS-1$
	myPropertyViewArea.repaint();
    }

    private JPanel buildTreeBtnArea()
    {
	JPanel treeBtnPanel = new JPanel( new MigLayout( "ins 0 0 0 0, " //$NON-NLS-1$
	    + "fillx" ) ); //$NON-NLS-1$
	// create navigation tree
	myRootNode = new NavigationTreeNode();
	myTreeModel = new DefaultTreeModel( myRootNode );
	myBfdSessionNode = new NavigationTreeNode();
	myBfdSessionNode.setLabel( myResourceBundle.getString( "BfdSessionDialogView.BfdSession_Text" ) ); //$NON-NLS-1$
	// The fixed "BFD session" group node is the root's only child, and every session node goes
	// under it.
	myTreeModel.insertNodeInto( myBfdSessionNode, myRootNode, myRootNode.getChildCount() );
	myBfdTree = new JTree( myTreeModel );
	myBfdTree.setShowsRootHandles( false );
	// A toggle click count of zero means double-clicking does not collapse or expand nodes.
	myBfdTree.setToggleClickCount( 0 );
	myBfdTree.setExpandsSelectedPaths( true );
	// With the root hidden, the session group node is row 0 in the view.
	myBfdTree.setRootVisible( false );
	myBfdTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
	if ( myControl.isInCommissioningWizard() )
	{
	    // In the wizard the renderer is given the same icon for both arguments, so nodes look
	    // alike whether or not they are flagged as modified.
	    myBfdTree.setCellRenderer( new NavigationTreeRenderer( myResourceBundle
			.getImageIcon( "EditedPlaceholder_Icon" ), //$NON-NLS-1$
			myResourceBundle.getImageIcon( "EditedPlaceholder_Icon" ) ) ); //$NON-NLS-1$
	}
	else
	{
	    myBfdTree.setCellRenderer( new NavigationTreeRenderer( myResourceBundle
		.getImageIcon( "ModifiedPen_Icon" ), //$NON-NLS-1$
		myResourceBundle.getImageIcon( "EditedPlaceholder_Icon" ) ) ); //$NON-NLS-1$
	}
	JScrollPane pane = new JScrollPane( myBfdTree );
	pane.setPreferredSize( myTreeSize );
	myNewBfdButton = new PButton();
	myNewBfdButton.setName( "BfdSessionDialogView.NewSession" ); //$NON-NLS-1$
	myDeleteBfdButton = new PButton();
	myDeleteBfdButton.setName( "BfdSessionDialogView.DeleteSession" ); //$NON-NLS-1$
	treeBtnPanel.add( pane, "growx,wrap" ); //$NON-NLS-1$
	treeBtnPanel.add( myNewBfdButton, "growx,wrap" ); //$NON-NLS-1$
	treeBtnPanel.add( myDeleteBfdButton, "growx" ); //$NON-NLS-1$
	return treeBtnPanel;
    }

    private JPanel buildPropertyPanel()
    {
	myPropertyViewArea = new JPanel( new MigLayout( "ins 0 0 0 0,fillx" ) ); //$NON-NLS-1$
	myPropertyViewArea.setName( "BfdPropertyArea" ); //$NON-NLS-1$	
	return myPropertyViewArea;
    }

    public void setUsedModel( DcnModelGroup modelGroup )
    {
	// The raw List cast bypasses the generic type check; an element that is not a BfdImpl fails
	// only when the loop reads it.
	List<BfdImpl> bfdList = (List<BfdImpl>) (List) modelGroup.getIpNe().getBfds();
	// Children are removed one at a time through the tree model, not the node, so the JTree gets
	// removal events. Index 0 is always taken because the remaining children shift down after each
	// removal.
	while ( myBfdSessionNode.getChildCount() > 0 )
	{
	    myTreeModel.removeNodeFromParent( (NavigationTreeNode) myBfdSessionNode.getChildAt( 0 ) );
	}
	for ( BfdImpl bfd : bfdList )
	{
	    addNewBfdSessionNode( bfd );
	}
	// The root has one child, so this expands row 0, the session group, showing the rebuilt
	// session list.
	myBfdTree.expandRow( myRootNode.getChildCount() - 1 );
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
	// Dispatch compares the event source by identity with each button; events from any other
	// source are ignored.
	if ( event.getSource() == mySendButton )
	{
	    applyRequest();
	}
	else
	{
	    if ( event.getSource() == myCloseButton )
	    {
		handleWindowClosing();
	    }
	    else
	    {
		if ( event.getSource() == myNewBfdButton )
		{
		    newBfdSessionRequest();
		}
		else
		{
		    if ( event.getSource() == myDeleteBfdButton )
		    {
			deleteBfdSessionRequest();
		    }
		}
	    }
	}
    }

    protected void addNewBfdSessionNode( ModelObject bfd )
    {
	// A null model object is rejected with a RuntimeException before any node is created.
	if ( null == bfd )
	{
	    throw new RuntimeException( this.getClass() + ".addNewBfdSessionNode Error." ); //$NON-NLS-1$
	}
	NavigationTreeNode sessionNode = createTreeNode( bfd );
	// Outside the wizard, every loaded or newly added session node is flagged as modified.
	if ( !myControl.isInCommissioningWizard() )
	{
	    sessionNode.setModified( true );
	}
	myTreeModel.insertNodeInto( sessionNode, myBfdSessionNode,
	    myBfdSessionNode.getChildCount() );
    }

    /**
     * Matches by reference identity, not equals, against the direct children of the session group
     * only. If no child matches, the group node itself is selected, which still fires
     * valueChanged.
     */
    public void setSelectedTreeNode( ModelObject object )
    {
	Object[] path = null;
	for ( int i = 0; i < myBfdSessionNode.getChildCount(); i++ )
	{
	    NavigationTreeNode tempNode = (NavigationTreeNode) myBfdSessionNode.getChildAt( i );
	    Object nodeObject = tempNode.getObject();
	    if ( nodeObject == object )
	    {
		path = tempNode.getPath();
		break;
	    }
	}
	if ( path != null )
	{
	    TreePath treePath = new TreePath( path );
	    myBfdTree.setSelectionPath( treePath );
	    myBfdTree.scrollPathToVisible( treePath );
	}
	else
	{
	    myBfdTree.setSelectionPath( new TreePath( myBfdSessionNode.getPath() ) );
	}
    }

    private void newBfdSessionRequest()
    {
	myControl.createBfdSessionRequest();
    }

    private void applyRequest()
    {
	myControl.applyChangesRequest();
    }

    private NavigationTreeNode createTreeNode( final ModelObject obj )
    {
	NavigationTreeNode node = new NavigationTreeNode( obj );
	// The label is the bundle text, a space, then the shared counter, which is incremented
	// afterwards: with the counter at 3 the node reads "<text> 3" and the next node gets 4.
	node.setLabel( myResourceBundle.getString( "BfdSessionDialogView.BdfTreeNode_Text" ) //$NON-NLS-1$
	    + " " + bfdIndex++ );  //$NON-NLS-1$
	return node;
    }

    private void deleteBfdSessionRequest()
    {
	Object currentElement = getCurrentTreeNode();
	// With no selection, getCurrentTreeNode returns null and nothing happens. Otherwise the node
	// stays in the tree, is only flagged as deleted, and nodeChanged makes the tree repaint it.
	if ( currentElement instanceof NavigationTreeNode )
	{
	    NavigationTreeNode treeNode = (NavigationTreeNode) currentElement;
	    treeNode.setDeleted( true );
	    myTreeModel.nodeChanged( treeNode );
	    setApplyButtonEnabled( true );
	}
    }

    @Override
    public void valueChanged( TreeSelectionEvent event )
    {
	// get actual element path
	Object actualSelection = event.getPath().getLastPathComponent();
	// When there was no previous lead selection, the new selection stands in for it so the check
	// below still applies.
	Object lastSelection = null;
	TreePath lastSelectionPath = event.getOldLeadSelectionPath();
	if ( lastSelectionPath != null )
	{
	    lastSelection = lastSelectionPath.getLastPathComponent();
	}
	else
	{
	    lastSelection = actualSelection;
	}
	// lastSelection is used only in this type check. Selecting a node with no model object, such
	// as a node whose getObject returns null, leaves the current child control unchanged.
	if ( ( actualSelection instanceof NavigationTreeNode )
		&& ( lastSelection instanceof NavigationTreeNode ) )
	{
	    Object selectedNodeObj = ( (NavigationTreeNode) actualSelection ).getObject();
	    if ( selectedNodeObj == null )
	    {
		return;
	    }
	    // The selected model object is passed to the controller with false as the flag, and the
	    // controller chooses the matching child control.
	    myControl.setProperChildControl( selectedNodeObj, false );
	}
    }

    protected Object getCurrentTreeNode()
    {
	// Returns the last component of the selection path, or null when nothing is selected.
	Object object = null;
	TreePath selectionPath = myBfdTree.getSelectionPath();
	if ( selectionPath != null )
	{
	    object = selectionPath.getLastPathComponent();
	}

	return object;
    }

    public void setApplyButtonEnabled( boolean enable )
    {
	mySendButton.setEnabled( enable );
    }

    protected void helpRequest()
    {
    }
}
