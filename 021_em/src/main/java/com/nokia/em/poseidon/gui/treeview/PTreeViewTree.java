/*
 * Keeps a Swing tree of DefaultMutableTreeNode wrappers in step with a model of PAbstractNode
 * objects. The constructor registers this tree as property listener on every PTitleNode, expands
 * selected or level-0 nodes, and attaches image observers so that icons still loading or animating
 * repaint their row. Each change event finds its wrapper by a depth-first search from the root. It
 * then refreshes that wrapper, inserts wrappers for added children or detaches wrappers for
 * removed ones, and notifies the model. A single PTreeViewTreeRenderer serves as both renderer and
 * editor, and insertions and removals keep its per-node maps and listeners in step with the
 * wrappers.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * JTree that mirrors a tree of PAbstractNode objects and follows their property changes. Change
 * events may come from any thread; those from other threads are handed to the Swing thread with
 * invokeLater, and those on the Swing thread are applied at once.
 */
public class PTreeViewTree extends JTree implements PropertyChangeListener {

	/**
	 * Both fields point at the same myRendererAndEditor object, and initialise installs them. The
	 * JTree constructor runs updateUI, and with it initialise, before these fields are set, so the
	 * constructor calls initialise again.
	 */
	private TreeCellEditor myEditor = null;
	private TreeCellRenderer myRenderer = null;
	PTreeViewTreeRenderer myRendererAndEditor;
	
	public PTreeViewTree(Controller controller, TreeModel  treeModel, String siteName) {
		super(treeModel);		
		// The renderer registers itself on every node already in the model and as focus listener
		// on this tree.
		myRendererAndEditor = new PTreeViewTreeRenderer(controller, this, treeModel, siteName);
		myEditor = myRendererAndEditor;
		myRenderer = myRendererAndEditor;
		initialise();
		// The cast requires the model root to be a DefaultMutableTreeNode.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
		addPropertyChangeListeners(root);
		expandSelectedPaths(root);
		setImageObservers(root);
	}

	/**
	 * Detaches this tree from every PTitleNode still in the model and drops the installed editor
	 * and renderer references; myRendererAndEditor itself stays set.
	 */
	public void clear() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
		removePropertyChangeListeners(root);
		myEditor =null;
		myRenderer = null;
	}

	/**
	 * Number of tree levels that expand all and collapse all act on; -1 means all levels, 2 the
	 * main and subtitle levels.
	 */
	private int myCollapseExpandTreeLevels = -1;

	/**
	 * Compared with DefaultMutableTreeNode.getLevel(); for example 2 expands or collapses the
	 * root, level 1 and level 2, and leaves level 3 and deeper untouched.
	 */
	public void setCollapseExpandTreeLevels(int levels) {
		myCollapseExpandTreeLevels = levels;
	}

	public int getCollapseExpandTreeLevels() {
		return myCollapseExpandTreeLevels;
	}

	public void expandAll() {
		expandRecursively((DefaultMutableTreeNode)getModel().getRoot());
	}
	
	public void collapseAll() {
		collapseRecursively((DefaultMutableTreeNode)getModel().getRoot());
	}

	/**
	 * When the event arrives on another thread, the Runnable calls this same method later on the
	 * Swing thread, where the check passes and the body runs.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (!SwingUtilities.isEventDispatchThread()) {
			final PropertyChangeEvent event = e;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					propertyChange(event);
				}
			});
			return;
		}
		Object source = e.getSource();
		String property = e.getPropertyName();

		// find node
		DefaultMutableTreeNode node = searchNode(((DefaultMutableTreeNode)this.getModel().getRoot()), (PAbstractNode) source);
		
		// Events from nodes that have no wrapper in this tree are ignored.
		if ( node == null  ) {
			return;
		}
		// CHILDREN_ADDED index and children is fetched in the Swing Thread
		if ( property.equals("DATA_STATE_CHANGED")) {
			// Cancels any edit in progress on the node before the model repaints it.
			TreeCellEditor cellEditor = myRendererAndEditor.getCellEditor(node);
			if ( ( cellEditor instanceof PTreeViewCellHandler ) ){
				cellEditor.cancelCellEditing();
			}
			((DefaultTreeModel)getModel()).nodeChanged(node);
			// The node's icons may have changed with its data state; only ImageIcons without an
			// observer get one.
			setImageObserver(node);
			
		} else if ( property.equals("CHILDREN_ADDED")) {
			// cancel editing on the existing children before new ones arrive
			Enumeration children = node.children();
			while ( children.hasMoreElements() ){
				DefaultMutableTreeNode localNode = (DefaultMutableTreeNode)children.nextElement();
				TreeCellEditor cellEditor = myRendererAndEditor.getCellEditor(localNode);
				if ( ( cellEditor instanceof PTreeViewCellHandler ) ){
					cellEditor.cancelCellEditing();
				}
			}
			// The event's new value carries the added children, and each is inserted together with
			// its whole subtree.
			PAbstractNode[] newChildren = (PAbstractNode[]) e.getNewValue();
			
			if (newChildren!=null) {
				for(int i=0; i<newChildren.length; i++)
					insertChildren(node, newChildren[i]);
			}
			
			((DefaultTreeModel)getModel()).reload(node);
			if ( ((PTitleNode)node.getUserObject())!=null && ((PTitleNode)node.getUserObject()).isSelected() )
				expandSelectedPaths(node);
			setImageObservers(node);
		} else if ( property.equals("CHILDREN_REMOVED")) {
			// Skips events once the renderer is gone, since the removal below relies on it.
			if(myRendererAndEditor == null)
				return;
			// Each removed child is searched for only below this node, and children without a
			// wrapper are skipped.
			PAbstractNode[] children = (PAbstractNode[]) e.getNewValue();
			
			if (children!=null) {
				for(int i=0; i<children.length; i++) {
					DefaultMutableTreeNode childNode = searchNode(node, children[i]);
					if ( childNode != null ) {
						TreeCellEditor cellEditor = myRendererAndEditor.getCellEditor(childNode);
						if ( ( cellEditor instanceof PTreeViewCellHandler ) ){
							cellEditor.cancelCellEditing();
						}
						// The listeners are removed while the editor is still in the renderer's
						// map. Only after the wrapper is detached are its map entries and node
						// listeners dropped for the whole subtree.
						myRendererAndEditor.removeCellEditorListeners(childNode);
						node.remove(childNode);
						myRendererAndEditor.removeNodeModifiers(childNode);
					}
				}
			}
			removeImageObservers(node);
			((DefaultTreeModel)getModel()).reload(node);
		}
	}
	
	/**
	 * Walks the subtree depth-first, visiting the node before its children.
	 */
	private void setImageObservers(DefaultMutableTreeNode node) {
		setImageObserver(node);
		int childNodeCount = node.getChildCount();
		for (int index = 0; index < childNodeCount; index++) {
			DefaultMutableTreeNode childNode;
			if (node.getChildAt(index) instanceof DefaultMutableTreeNode) {
				childNode = (DefaultMutableTreeNode) node.getChildAt(index);
				setImageObservers(childNode);
			}
		}
	}
	
	private void setImageObserver(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof PTitleNode) {
			PTitleNode pTitleNode = (PTitleNode) node.getUserObject();
			Icon dataStateIcon = pTitleNode.getDataStateIcon();
			setImageObserver(node, dataStateIcon);
			Icon titlenodeIcon = pTitleNode.getIcon();
			setImageObserver(node, titlenodeIcon);
		}
	}
	
	/**
	 * An observer is attached only when none is set, so repeated calls keep the first one. An icon
	 * shared by several nodes therefore repaints only the node it was first attached to.
	 */
	private void setImageObserver(DefaultMutableTreeNode node, Icon icon) {
		if (icon != null
				&& icon instanceof ImageIcon) {
			ImageIcon imageIcon = (ImageIcon) icon;
			if (imageIcon.getImageObserver() == null)
				imageIcon.setImageObserver(new NodeImageObserver(this, node));
		}
	}
	
	private void removeImageObservers(DefaultMutableTreeNode node) {
		removeImageObserver(node);
		int childNodeCount = node.getChildCount();
		for (int index = 0; index < childNodeCount; index++) {
			DefaultMutableTreeNode childNode;
			if (node.getChildAt(index) instanceof DefaultMutableTreeNode) {
				childNode = (DefaultMutableTreeNode) node.getChildAt(index);
				setImageObservers(childNode);
			}
		}
	}
	
	private void removeImageObserver(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof PTitleNode) {
			PTitleNode pTitleNode = (PTitleNode) node.getUserObject();
			Icon dataStateIcon = pTitleNode.getDataStateIcon();
			if ( dataStateIcon != null
					&& dataStateIcon instanceof ImageIcon) {
				((ImageIcon)dataStateIcon).setImageObserver(null);
			}
			Icon titlenodeIcon = pTitleNode.getIcon();
			if ( titlenodeIcon != null
					&& titlenodeIcon instanceof ImageIcon) {
				((ImageIcon)titlenodeIcon).setImageObserver(null);
			}
		}
	}
	
	/**
	 * Preorder depth-first search that returns the first wrapper whose user object equals node, or
	 * null. Every wrapper visited must have a non-null user object.
	 */
	public DefaultMutableTreeNode searchNode(DefaultMutableTreeNode localNode, PAbstractNode node) {
		if (localNode.getUserObject().equals(node))
			return localNode;
		DefaultMutableTreeNode aNode = null;
		DefaultMutableTreeNode bNode = null;
		Enumeration children = localNode.children();
		while (children.hasMoreElements()) {
			aNode = (DefaultMutableTreeNode) children.nextElement();
			bNode = searchNode(aNode, node);
			if (bNode != null)
				return bNode;
		}
		return null;
	}
	
	/**
	 * The position comes from the parent's getChildIndex; -1 or an UnsupportedOperationException
	 * gives 0, so the new wrapper goes first. The parent's user object must be a PTitleNode.
	 */
	private void insertChildren(DefaultMutableTreeNode parentNode, PAbstractNode node) {
		if (node instanceof PTitleNode) {
			((PTitleNode)node).addPropertyChangeListener(this);
		}
	
		int index = 0;
		
		try {
			index = ((PTitleNode)parentNode.getUserObject()).getChildIndex(node);
			if (index==-1) index = 0;
		} catch (UnsupportedOperationException e) {}
		
		DefaultMutableTreeNode localNode = new DefaultMutableTreeNode(node);
		parentNode.insert(localNode, index);
		// storeNodeModifiers and addCellEditorListeners see only this still childless wrapper
		// here; the recursive calls below handle each child.
		myRendererAndEditor.storeNodeModifiers(localNode);
		myRendererAndEditor.addCellEditorListeners(localNode);
		PAbstractNode[] children = node.getChildren();
		if (children!=null) {
			for(int i=0; i<children.length; i++)
				insertChildren(localNode, children[i]);
		}
	}
	
	/**
	 * Removes the expand and collapse icons and uses a 5-pixel child indent. A row height of 0
	 * makes the renderer size each row. setInvokesStopCellEditing makes an interrupted edit stop
	 * and commit rather than cancel.
	 */
	private void initialise() {
		TreeUI ui = getUI();
		if (ui instanceof BasicTreeUI) {
			BasicTreeUI basictreeui = (BasicTreeUI) ui;
			basictreeui.setCollapsedIcon(null);
			basictreeui.setExpandedIcon(null);
			basictreeui.setLeftChildIndent( 5 );
		}
		
		putClientProperty("JTree.lineStyle", "None");
		setRowHeight(0);
		setExpandsSelectedPaths(true);
		setScrollsOnExpand(true);
		setEditable(true);
		setRootVisible(false);
		setShowsRootHandles(false);
		setInvokesStopCellEditing(true);
		setCellRenderer(myRenderer);
		setCellEditor(myEditor);
		
	}
	
	private void addPropertyChangeListeners(DefaultMutableTreeNode node) {
		Object O = node.getUserObject();
		if (O!=null && O instanceof PTitleNode) ((PTitleNode)O).addPropertyChangeListener(this);
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			addPropertyChangeListeners(e);
		}
	}
	
	private void removePropertyChangeListeners(DefaultMutableTreeNode node) {
		Object O = node.getUserObject();
		if (O!=null && O instanceof PTitleNode) ((PTitleNode)O).removePropertyChangeListener(this);
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			removePropertyChangeListeners(e);
		}
	}

	/**
	 * Expands a node when its PAbstractNode is selected or reports level 0, which is that object's
	 * own level rather than the tree depth. The user object must be a PAbstractNode.
	 */
	private void expandSelectedPaths(DefaultMutableTreeNode node) {
		PAbstractNode p = ((PAbstractNode)node.getUserObject());
		if (p.isSelected() || p.getLevel()==0) {
			expandPath( new TreePath(node.getPath()) );
		}
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			expandSelectedPaths(e);
		}
	}

	private void expandRecursively(DefaultMutableTreeNode node) {
		// The hidden root is level 0, so the main level nodes are level 1.
		if (myCollapseExpandTreeLevels != -1 && node.getLevel() > myCollapseExpandTreeLevels) {
			return;
		}
		expandPath( new TreePath(node.getPath()) );
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			expandRecursively((DefaultMutableTreeNode)children.nextElement());
		}
	}

	/**
	 * Children are collapsed before their parent. The root is skipped so that its children stay
	 * visible while the root itself is hidden.
	 */
	private void collapseRecursively(DefaultMutableTreeNode node) {
		if (myCollapseExpandTreeLevels != -1 && node.getLevel() > myCollapseExpandTreeLevels) {
			return;
		}
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			collapseRecursively((DefaultMutableTreeNode)children.nextElement());
		}
		if ( !node.isRoot() )
			collapsePath( new TreePath(node.getPath()) );
	}

	/**
	 * Swing calls this when the look and feel changes, and a new UI loses the icon, indent and
	 * renderer settings, so initialise applies them again.
	 */
	public void updateUI() {
		setUI((TreeUI) UIManager.getUI(this));
		initialise();
		invalidate();
	}
	
	/**
	 * Repaints one node's row as frames or the full image arrive. It returns false once ALLBITS or
	 * ABORT is seen, so the image stops notifying; an animated image sends FRAMEBITS and keeps
	 * returning true.
	 */
	private class NodeImageObserver implements ImageObserver {
		private JTree myTree;
		private DefaultTreeModel myModel;
		private TreeNode myNode;
		
		public NodeImageObserver(JTree tree, TreeNode node) {
			myTree = tree;
			myModel = (DefaultTreeModel) tree.getModel();
			myNode = node;
		}
		
		public boolean imageUpdate(Image img, int infoflags, int x, int y,
				int width, int height) {
			if((infoflags & (FRAMEBITS|ALLBITS)) != 0) {
				// The path is rebuilt on each update from the node's current parents.
				// getPathBounds returns null while the row is not shown, and then nothing is
				// repainted.
				TreePath path = new TreePath(myModel.getPathToRoot(myNode));
				Rectangle bounds = myTree.getPathBounds(path);
				if (bounds != null)
					myTree.repaint(bounds);
			}
			
			return (infoflags & (ALLBITS|ABORT)) == 0;
		}
		
	}
}
