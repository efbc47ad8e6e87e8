/*
 * Shows the file system's folders as a Swing tree and lets the user select, create, rename and
 * delete folders in place. Each node holds a File (or, while its label is being edited, the typed
 * text), and its subfolders are read from disk only when the node is first expanded or asked for
 * its children. Creating and renaming both go through the tree's cell editor: the edited label
 * reaches the model, the model listener passes the node to doFileSystem, and that method makes or
 * renames the folder on disk. The public flags createNewDirInProcess and renameDirInProcess,
 * together with oldFolder, carry the edit's state between these steps; a failed edit restores the
 * old value and opens the editor again. While a lazy load is pending, expansions and collapses are
 * vetoed and the selection model is taken off the tree.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.widgets.tree.PDefaultTreeCellRenderer;
import com.nokia.widgets.util.WidgetResources;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderBrowserTree extends javax.swing.JTree {



	/**
	 * Shared by all instances and by the static node and renderer classes for roots, display
	 * names, listings and icons.
	 */
	static FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	private TreeSelectionModel treeSelectionModel = null;

	/**
	 * Created on each lazy expansion; it removes the selection model while nodeExpansionInProcess
	 * is true and stops itself once it is false.
	 */
	private javax.swing.Timer disableTreeSelectionTimer = null;

	public boolean nodeExpansionInProcess = false;

	public boolean createNewDirInProcess = false;

	public boolean renameDirInProcess = false;

	/**
	 * The node's File before a rename starts, or the planned File of a folder being created;
	 * restored into the node when the edit fails.
	 */
	private File oldFolder;

	/**
	 * Kept in a field so refresh can take it off the old model and add it to the new one.
	 */
	private MyTreeModelListener myTreeModelListener = new MyTreeModelListener();

	public FolderBrowserTree() {
		super(new DirNode(fileSystemView.getRoots()[0]));
		addTreeWillExpandListener(new MyTreeWillExpandListener());
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		putClientProperty("JTree.lineStyle", "Vertical");
		((javax.swing.tree.DefaultTreeModel) treeModel).addTreeModelListener(myTreeModelListener);
		setCellRenderer(new MyDefaultTreeCellRenderer());
		// The tree must be editable for the cell editor to exist
		setEditable(true);
		getCellEditor().addCellEditorListener(new MyCellEditorListener());

		// The editor now exists, so editing is turned off again; renameDirectory and
		// createNewDirectory turn it back on only for their own edits.
		setEditable(false);
		setDragEnabled(false);
		// Null makes setSelectedDirectory select the platform's default directory.
		setSelectedDirectory((File) null);

	}

	public void refresh() {
		// stopEditing returns false when the edit can't be committed, and only then is it
		// cancelled.
		if (!stopEditing())
			cancelEditing();
		createNewDirInProcess = false;
		if (treeModel != null)
			treeModel.removeTreeModelListener(myTreeModelListener);
		// A fresh root node discards every loaded subtree, so folders are read from disk again
		// when expanded.
		setModel(new javax.swing.tree.DefaultTreeModel(new DirNode(fileSystemView.getRoots()[0]), false));
		treeModel.addTreeModelListener(myTreeModelListener);
		setSelectionRow(0);
		scrollRowToVisible(0);
	}

	public File getSelectedDirectory() {
		DirNode node = (DirNode) getLastSelectedPathComponent();
		if (node != null) {
			File dir = node.getDir();
			// Virtual nodes outside the file system give null here, even when they are selected.
			if (fileSystemView.isFileSystem(dir))
				return dir;
		}
		return null;
	}

	public void setSelectedDirectory(File dir) {

		if (dir == null)
			dir = fileSystemView.getDefaultDirectory();
		TreePath path = mkPath(dir);
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/**
	 * Builds the path from the root down by recursing on parent directories; each step lists the
	 * parent's children, which loads them from disk if needed. Returns null when dir isn't found
	 * below the root, which leaves the selection empty.
	 */
	private TreePath mkPath(File dir) {
		if (dir == null)
			return null;
		DirNode root = (DirNode) getModel().getRoot();
		if (root.getDir().equals(dir))
			return new TreePath(root);
		TreePath parentPath = mkPath(fileSystemView.getParentDirectory(dir));
		if (parentPath != null) {
			DirNode parentNode = (DirNode) parentPath.getLastPathComponent();
			for (Enumeration enumeration = parentNode.children(); enumeration.hasMoreElements();) {
				DirNode child = (DirNode) enumeration.nextElement();
				if (child.getDir().equals(dir))
					return parentPath.pathByAddingChild(child);
			}
		}
		return null;
	}

	public boolean deleteSelectedDirectory() {
		File file = getSelectedDirectory();
		boolean b = file.delete();
		if (b) {
			DefaultMutableTreeNode selectedNode = null;
			TreePath selectionPath = null;

			selectionPath = getSelectionPath();
			selectedNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();

			((javax.swing.tree.DefaultTreeModel) treeModel).removeNodeFromParent(selectedNode);
			((javax.swing.tree.DefaultTreeModel) treeModel).reload();
			// The parent path is read from the old selection path, so the view lands on the
			// deleted folder's parent.
			expandPath(selectionPath.getParentPath());
			setSelectionPath(selectionPath.getParentPath());
		}
		return b;
	}

	public void renameDirectory(DirNode node) {
		if (node == null)
			node = (DirNode) getLastSelectedPathComponent();
		if (node != null) {
			if (!isEditable())
				setEditable(true);

			// A node holding typed text has no File, so oldFolder keeps its value from the start
			// of the edit.
			if (node.getDir() != null)
				oldFolder = node.getDir();
			renameDirInProcess = true;
			startEditingAtPath(new TreePath(node.getPath()));
		}
	}

	private String findFirstUniqueDirName(DirNode parentNode) {
		String defaultFolderName = WidgetResources.getString("FolderBrowser.DefaultFolderName");
		String newFolderName = defaultFolderName;
		boolean newFolderExists = false;
		// The first name tried is the plain default; after that the counter fills the other
		// pattern, giving 2, then 3, and so on until a name not yet on disk is found.
		int counter = 2;
		do {
			File newDir = new File(parentNode.getDir(), newFolderName);

			newFolderExists = newDir.exists();

			if (newFolderExists) {
				StringBuffer buffer = new StringBuffer();
				Object[] n = { String.valueOf(counter++) };
				buffer.append(MessageFormat.format(WidgetResources.getString("FolderBrowser.DefaultFolderNameIfExists"),
						n));
				newFolderName = buffer.toString();
			}
		} while (newFolderExists);
		return newFolderName;
	}

	public void createNewDirectory(DirNode childNode) {
		if (!isEditable())
			setEditable(true);
		DirNode parentNode = null;
		TreePath parentPath = getSelectionPath();
		if (parentPath == null)
			return;
		// When this is called again after a failed create, the flag is still set, so no second
		// node is inserted and editing simply restarts on the node passed in.
		if (createNewDirInProcess == false) {
			createNewDirInProcess = true;
			parentNode = (DirNode) parentPath.getLastPathComponent();
			String newName = findFirstUniqueDirName(parentNode);
			childNode = new DirNode(newName);
			File newFile = new File(parentNode.getDir(), newName);
			childNode.setUserObject(newFile);
			oldFolder = childNode.getDir();
			((javax.swing.tree.DefaultTreeModel) treeModel).insertNodeInto(childNode, parentNode,
					parentNode.getChildCount());

		}
		startEditingAtPath(new TreePath(childNode.getPath()));
	}

	private boolean isValidDirectoryName(String name) {
		String os = System.getProperty("os.name").toLowerCase();
		// The fallback rejects forward slash, colon, asterisk, question mark, pipe, angle brackets
		// and double quote; on Linux only a slash is rejected, on macOS a colon or slash, so "a:b"
		// passes on Linux.
		String pattern = ".*[\\/:*?|<>\"].*";

		if (os.indexOf("windows") != -1)
			pattern = ".*[\\/:*?|<>\"].*";
		else if (os.indexOf("linux") != -1)
			pattern = ".*[/].*";
		else if (os.indexOf("mac") != -1)
			pattern = ".*[:/].*";

		if ((name == null) || name.length() == 0 || name.matches(pattern)) {
			return false;
		}
		else {
			return true;
		}
	}

	private void updateFilePathToAllChildren(DirNode parentNode) {
		// Checking the loaded flag first keeps getChildCount from reading a folder from disk just
		// to rename its paths.
		if (!parentNode.areChildrenLoaded() || parentNode.getChildCount() == 0)
			return;

		DirNode childNode;
		Enumeration enumeration = parentNode.children();

		while (enumeration.hasMoreElements()) {
			childNode = (DirNode) enumeration.nextElement();
			// Each child keeps its own name but takes the parent's new path; for example, after
			// renaming /a/old to /a/new, /a/old/x becomes /a/new/x, and its loaded children follow
			// through the recursion.
			File newDir = new File(parentNode.getDir(), ((File) childNode.getUserObject()).getName());
			childNode.setUserObject(newDir);

			if (childNode.areChildrenLoaded() && childNode.getChildCount() > 0) {
				updateFilePathToAllChildren(childNode);
			}
		}

	}

	/**
	 * Called once the editor has written its value into the node; while it is being edited, the
	 * node's user object is the typed String rather than a File.
	 */
	private void doFileSystem(DirNode node) {
		String newDirName = null;

		if (node.getDir() == null) {
			// Edited name: strip surrounding whitespace and trailing dots
			newDirName = node.getUserObject().toString();
			newDirName = newDirName.trim();
			// For example "  docs. . " becomes "docs. ." after trim, then "docs." and finally
			// "docs".
			while (newDirName.endsWith("."))
			{
				newDirName = newDirName.substring(0, newDirName.length() - 1);
				newDirName = newDirName.trim();
			}
		} else {
			newDirName = node.getDir().getName();
		}

		if (createNewDirInProcess) {
			DirNode parentNode = (DirNode) node.getParent();
			File newDir = new File(parentNode.getDir(), newDirName); 
			boolean b = false;
			if (newDir.getName().startsWith(".")) {

				ErrorFactory.showCreateErrorDotFirstChar(this);
				node.setUserObject(oldFolder);
				renameDirectory(node);
				return;
			}
			b = newDir.mkdir();
			if (b) {
				node.setUserObject(newDir);
				createNewDirInProcess = false;
				oldFolder = null;
				setEditable(false);
			} else {
				// The cause is found only after mkdir fails, by testing for an empty name, then
				// illegal characters, then a folder that already exists; any other failure gets
				// the general message.
				if (newDirName.length() == 0) {
					ErrorFactory.showCreateErrorNoName(this);	
				} else if (isValidDirectoryName(newDir.getName()) == false) {
					ErrorFactory.showCreateErrorInvalidName(this);		
				} else if (newDir.exists()) {
					ErrorFactory.showCreateErrorNameExists(this);		
				} else {
					ErrorFactory.showCreateErrorGeneralFault(this);		
					
				}
				
				node.setUserObject(oldFolder);

				
				// createNewDirInProcess is still true here, so this reopens the editor on the same
				// node instead of inserting a new one.
				createNewDirectory(node);
			}
		} else if (renameDirInProcess) {
			DirNode parentNode = (DirNode) node.getParent();
			File newDir = new File(parentNode.getDir(), newDirName);
			boolean b = false;
			if (newDir.getName().startsWith(".")) {

				ErrorFactory.showRenameErrorDotFirstChar(this);
				node.setUserObject(oldFolder);
				renameDirectory(node);
				return;
			}
			// A typed name with a separator resolves to a different last part; for example "x/y"
			// gives a File named "y", so the rename is refused.
			if (newDirName.length() > 0 && !newDirName.equals(newDir.getName())) {
				ErrorFactory.showRenameErrorInvalidName(this);
				node.setUserObject(oldFolder);
				renameDirectory(node);
				return;
			}
			b = oldFolder.renameTo(newDir);
			if (b) {
				node.setUserObject(newDir);
				// Loaded descendants still hold paths under the old name, so they are rewritten
				// before the flag is cleared.
				updateFilePathToAllChildren(node);
				renameDirInProcess = false;
				setEditable(false);
				oldFolder = null;
			} else {
				if (newDirName.length() == 0) {
					ErrorFactory.showRenameErrorNoName(this);
				} else if (isValidDirectoryName(newDir.getName()) == false) {
					ErrorFactory.showRenameErrorInvalidName(this);
				} else if (newDir.exists()) {
					ErrorFactory.showRenameErrorNameExists(this);
				} else {
					ErrorFactory.showRenameErrorGeneralFault(this);
				}
				node.setUserObject(oldFolder);
				renameDirectory(node);
			}
		}
	}

	private void enableTreeSelection() {
		if (treeSelectionModel != null) {
			// Puts back the model stored by the timer and clears the field, so a later expansion
			// can store it again.
			setSelectionModel(treeSelectionModel);
			treeSelectionModel = null;
		}
	}

	// Removes the selection model while a node is being expanded; it is restored by enableTreeSelection()
	private void disableTreeSelection() {
		disableTreeSelectionTimer = new javax.swing.Timer(100, new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The model is stored only once per expansion; when the load ends, the next tick
				// stops the timer and leaves any stored model for enableTreeSelection.
				if (nodeExpansionInProcess && treeSelectionModel == null) {
					treeSelectionModel = getSelectionModel();
					setSelectionModel(null);
				} else
					stopTimer();
			}
		});
		disableTreeSelectionTimer.start();
	}

	private void stopTimer() {
		if (disableTreeSelectionTimer != null) {
			disableTreeSelectionTimer.stop();
		}
	}

	/**
	 * Prints a folder's FileSystemView and access properties to standard output.
	 */
	public static void _printFileProperties(File file) {
		System.out.println("Absulute path: " + file.getAbsolutePath());
		System.out.println("display name: " + fileSystemView.getSystemDisplayName(file));
		System.out.println("can read: " + file.canRead());
		System.out.println("can write: " + file.canWrite());
		System.out.println("is coputer node: " + fileSystemView.isComputerNode(file));
		System.out.println("is drive: " + fileSystemView.isDrive(file));
		System.out.println("is root: " + fileSystemView.isFileSystemRoot(file));
		System.out.println("is floppy: " + fileSystemView.isFloppyDrive(file));
		System.out.println("is traversable: " + fileSystemView.isTraversable(file));
		System.out.println("is file system: " + fileSystemView.isFileSystem(file));
	}

	/**
	 * Loads its subfolders only the first time its children or child count are asked for; until
	 * then it holds none.
	 */
	static class DirNode extends DefaultMutableTreeNode {
		private boolean childrenLoaded = false;

		DirNode(String fileName) {
			super(fileName);
		}

		DirNode(File dir) {
			super(dir);
		}

		public File getDir() {
			if (userObject instanceof File) {
				return (File) userObject;
			} else {
				return null;
			}
		}

		public boolean areChildrenLoaded() {
			return childrenLoaded;
		}

		/**
		 * Overridden with children() because JTree and the model ask for counts as well as
		 * enumerations, and either one must trigger the load.
		 */
		public int getChildCount() {
			if (!childrenLoaded) {
				populateChildren();
				childrenLoaded = true;
			}
			return super.getChildCount();
		}

		public java.util.Enumeration children() {
			if (!childrenLoaded) {
				populateChildren();
				childrenLoaded = true;
			}
			return super.children();
		}

		/**
		 * Always false, so every folder shows an expand handle before its contents are known,
		 * empty folders included.
		 */
		public boolean isLeaf() {
			return false;
		}

		public void removeAllChildren() {
			super.removeAllChildren();
			childrenLoaded = false;
		}

		private void populateChildren() {
			// Skips the disk read when nodes are already present, such as a new folder inserted
			// before this node was ever expanded.
			if ((children != null) && (children.size() > 0))
				return;
			// Hidden files are left out, the names sorted, and only directories become child
			// nodes, appended in sorted order.
			File[] files = fileSystemView.getFiles(getDir(), true);
			java.util.Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					insert(new DirNode(f), (children == null ? 0 : children.size()));
				}
			}

		}

		public String toString() {
			return fileSystemView.getSystemDisplayName(getDir());
		}


		/**
		 * Two nodes are equal when their user objects are equal, which lets separate nodes for the
		 * same folder match.
		 */
		public boolean equals(Object o) {
			if ((o instanceof DirNode) && this.userObject.equals(((DirNode) o).userObject)) {
				return true;
			} else {
				return false;
			}
		}

		public int hashCode() {
			int result = 1;
			result = 1 + ((userObject == null) ? 0 : userObject.hashCode());
			return result;
		}
	}


	private class MyTreeWillExpandListener implements javax.swing.event.TreeWillExpandListener {

		public void treeWillExpand(javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
			// A second expansion or collapse while children are still loading is refused.
			if (nodeExpansionInProcess)
				throw new javax.swing.tree.ExpandVetoException(evt);
			FolderBrowserTree tree = FolderBrowserTree.this;
			tree.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			final TreePath path = evt.getPath();
			final DirNode node = (DirNode) path.getLastPathComponent();
			// Loading is deferred to a later event so the wait cursor can appear; the veto stops
			// the expansion now, and the Runnable expands the path again once the children are in,
			// when this check passes.
			if (!node.areChildrenLoaded()) {
				// Load the children later and veto this expansion; the path is expanded again once loaded
				nodeExpansionInProcess = true;
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
							public void run() { 
								node.getChildCount();
								nodeExpansionInProcess = false;
								expandPath(path);
							}
						});
				tree.disableTreeSelection();
				throw new javax.swing.tree.ExpandVetoException(evt);
			}
			// Reached on the repeated expansion after loading, which restores the selection and
			// the normal cursor.
			tree.enableTreeSelection();
			tree.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

		}

		public void treeWillCollapse(javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
			if (nodeExpansionInProcess)
				throw new javax.swing.tree.ExpandVetoException(evt);
		}

	}

	private class MyTreeModelListener implements javax.swing.event.TreeModelListener {

		public void treeNodesChanged(javax.swing.event.TreeModelEvent e) {
			DirNode pathNode = (DirNode) e.getTreePath().getLastPathComponent();
			DirNode node = pathNode;
			try {
				// A change to the root has no child indices, so the array is null and the
				// NullPointerException is caught, leaving node as the path node itself.
				int index = e.getChildIndices()[0];
				node = (DirNode) pathNode.getChildAt(index);
			} catch (NullPointerException ne) { }
			doFileSystem(node);
		}

		public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
		}

		public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) {
		}

		public void treeStructureChanged(javax.swing.event.TreeModelEvent e) {
		}

	}

	private class MyCellEditorListener implements javax.swing.event.CellEditorListener {

		public void editingCanceled(javax.swing.event.ChangeEvent e) {
			final DirNode node = (DirNode) getLastSelectedPathComponent();
			if (node == null)
				return;


			// Runs the file system step when a new folder is pending or the node's File differs
			// from the one saved at the start of the edit.
			if (createNewDirInProcess || ((oldFolder != null) && (!oldFolder.getAbsoluteFile().equals(node.getDir().getAbsoluteFile())))) {
				doFileSystem(node);
				// A node whose folder didn't end up on disk is removed later, after the current
				// editor event has finished.
				if (!node.getDir().exists()) {
					final TreePath selectionPath = getSelectionPath();
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((DefaultTreeModel) treeModel).removeNodeFromParent(node);
							((DefaultTreeModel) treeModel).reload();
							expandPath(selectionPath.getParentPath());
							setSelectionPath(selectionPath.getParentPath());
						}
					});
				}

			}
			createNewDirInProcess = false;
			renameDirInProcess = false;
			setEditable(false);
		}

		public void editingStopped(javax.swing.event.ChangeEvent e) {
		}

	}

	private static class MyDefaultTreeCellRenderer extends PDefaultTreeCellRenderer {
		private javax.swing.Icon desktopIcon = null;
		private javax.swing.Icon specialIcon = null;
		private javax.swing.Icon driveIcon = null;

		public MyDefaultTreeCellRenderer() {
			desktopIcon = javax.swing.UIManager.getIcon("FileChooser.homeFolderIcon");
			specialIcon = javax.swing.UIManager.getIcon("FileView.computerIcon");
			driveIcon = javax.swing.UIManager.getIcon("FileView.hardDriveIcon");
		}

		public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean isFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, isFocus);

			if (value instanceof DirNode) {
				File node = ((DirNode) value).getDir();

				// The root gets the home folder icon, drives the hard drive icon and other
				// non-file-system nodes the computer icon; ordinary folders keep the inherited
				// icon.
				if (fileSystemView.isRoot(node)) {
					setIcon(desktopIcon);
				} else if (fileSystemView.isDrive(node)) {
					setIcon(driveIcon);
				} else if (!fileSystemView.isFileSystem(node)) {
					setIcon(specialIcon);
				}

			}
			return this;
		}

	}

}
