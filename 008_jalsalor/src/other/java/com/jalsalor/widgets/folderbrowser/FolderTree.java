/*
 * Shows the file system's folders as a lazily loaded, editable Swing tree with single selection.
 * FileNode lists a folder's subdirectories the first time its children are asked for.
 * ExpandListener vetoes a first expansion, queues that load on the event thread and expands again
 * afterwards, while a timer detaches the selection model. createFolder and editNode set the
 * creating or renaming flag and editedFile before starting the cell editor. finishEditing, called
 * from the model listener on commit or from the cancel listener, then makes or renames the folder
 * on disk, shows an alert on failure and reopens the editor.
 */
package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.tree.TreeNodeRenderer;
import com.jalsalor.widgets.util.Messages;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderTree extends JTree {
	/**
	 * Handles a cancelled edit. A rename that leaves the node on its own file needs no work;
	 * otherwise the pending create or rename is finished from the node's current file, and a node
	 * whose folder does not exist is dropped.
	 */
	private class EditorCancelListener implements CellEditorListener {
		public void editingCanceled(ChangeEvent arg0) {
			final FileNode node = (FileNode) getLastSelectedPathComponent();
			if (node==null)
				return;
			// Nothing to do when not creating and either no file was recorded or the node still
			// holds editedFile, as when an existing folder's rename is abandoned.
			if (!creating && (editedFile==null || editedFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile()))) {
				/* Don't do anything */
			} else {
				finishEditing(node);
				if (!node.getFile().exists()) {
					final TreePath selectionPath = getSelectionPath();
					// Remove the node whose folder does not exist on disk
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((DefaultTreeModel) treeModel).removeNodeFromParent(node);
							((DefaultTreeModel) treeModel).reload();
							expandPath(selectionPath.getParentPath());
							setSelectionPath(selectionPath.getParentPath());
						}
					});
				}
			}
			// Cleared for each cancel that has a selected node, so the next create or rename
			// starts fresh and the tree is read-only again.
			creating = false;
			renaming = false;
			setEditable(false);
		}
		public void editingStopped(ChangeEvent arg0) {
			// do nothing
		}
	}

	/**
	 * Picks icons from UIManager keys in its own strings table: the root icon for file system
	 * roots, the drive icon for drives, and fileIcon for nodes outside the real file system; other
	 * nodes keep the base renderer's icon.
	 */
	private static class FolderCellRenderer extends TreeNodeRenderer {
		private Icon rootIcon = null;
		private Icon fileIcon = null;
		private Icon driveIcon = null;
		private static final String[] strings;

		static {
			strings = new String[] {
				decode(""),
				decode(""),
				decode("")
			};
		}

		/* Decodes the XOR-masked string constants */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask repeats every five characters, so a character at index 7 takes mask 21
				// (7 mod 5 = 2).
				switch (i % 5) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 120;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interned so equal decoded keys share one String instance.
			return new String(chars).intern();
		}

		public FolderCellRenderer() {
			rootIcon = UIManager.getIcon(strings[0]); 
			fileIcon = UIManager.getIcon(strings[2]); 
			driveIcon = UIManager.getIcon(strings[1]); 
		}
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			boolean controlFlag = FolderBrowserFlags.controlFlag;
			super.getTreeCellRendererComponent(tree, value, selected,
					expanded, leaf, row, hasFocus);
			if (value instanceof FileNode) {
				File file = ((FileNode) value).getFile();
				// Roots are tested first and, with the flag clear, return at once, so a root that
				// is also a drive keeps the root icon.
				if (fileSystemView.isRoot(file)) {
					setIcon(rootIcon);
					if (!controlFlag)
						return this;
				}
				if (fileSystemView.isDrive(file)) {
					setIcon(driveIcon);
					if (!controlFlag)
						return this;
				}
				if (!fileSystemView.isFileSystem(file)) {
					setIcon(fileIcon);
				}
			}
			return this;
		}
	}
	
	/**
	 * Loads a folder's children before it may expand: an unloaded node's expansion is vetoed and
	 * its load queued, and the queued task calls expandPath again, which passes the second time
	 * because the node is then loaded.
	 */
	private class ExpandListener implements TreeWillExpandListener {
		@Override
		public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException  {
			
			// Any expansion is vetoed while a load is pending, so a second click cannot start
			// another load.
			if (expanding) {
				throw new ExpandVetoException(event);
			}
			
			FolderTree tree = FolderTree.this;
			
			tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			final TreePath path = event.getPath();
			final FileNode node = (FileNode) path.getLastPathComponent();
			if (!node.isLoaded()) {
				expanding = true;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// This will load the children (which can take a long time)
						@SuppressWarnings("unused")
						int count = node.getChildCount();
						
						// Cleared before expandPath, otherwise the re-entered treeWillExpand would
						// veto again.
						expanding = false;
						expandPath(path);
					}
				});
				tree.startExpandTimer();
				throw new ExpandVetoException(event);
			}
			
			// Reached on the second pass or for already loaded nodes: gives back a selection model
			// the timer detached and resets the cursor.
			tree.restoreSelectionModel();
			tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		@Override
		public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
			// Collapsing is blocked for the same reason while a load is pending.
			if (expanding) {
				throw new ExpandVetoException(event);
			}
		}
	}
	
	/**
	 * Node whose user object is a File, or the typed String right after the cell editor commits,
	 * in which case getFile returns null. Children are listed on first access.
	 */
	static class FileNode extends DefaultMutableTreeNode {
		private boolean loaded = false;
		
		FileNode(String desc) {
			super(desc);
		}
		FileNode(File file) {
			super(file);
		}
		
		public File getFile() {
			if (userObject instanceof File)
				return (File) userObject;
			return null;
		}
		
		public boolean isLoaded() {
			return loaded;
		}
		
		/**
		 * getChildCount and children both load on first call, so whichever the tree asks first
		 * fills the node; loaded stays true until removeAllChildren.
		 */
		@Override
		public int getChildCount() {
			if (!loaded) {
				loadChildren();
				loaded = true;
			}
			return super.getChildCount();
		}

		@Override
		public Enumeration children() {
			if (!loaded) {
				loadChildren();
				loaded = true;
			}
			return super.children();
		}

		@Override
		public boolean isLeaf() {
			// Always false so every folder shows an expand handle before its children are known;
			// an empty folder just expands to nothing.
			return false;
		}
		
		@Override
		public void removeAllChildren() {
			super.removeAllChildren();
			loaded = false;
		}

		private void loadChildren() {
			boolean controlFlag = FolderBrowserFlags.controlFlag;
			// Skips listing when the node already has children.
			if (children==null || children.size()==0) {
				// Lists with file hiding on, sorts by File's natural path order, and keeps only
				// directories in that order; inserting at 0 on an empty list and at size otherwise
				// both append.
				File[] files = fileSystemView.getFiles(getFile(), true);
				Arrays.sort(files);
				for (File file : files) {
					if (file.isDirectory()) {
						FileNode node = new FileNode(file);
						if (children==null)
							insert(node, 0);
						else
							insert(node, children.size());
					}
					if (controlFlag)
						break;
				}
			}
		}
		
		@Override
		public String toString() {
			return fileSystemView.getSystemDisplayName(getFile());
		}
		@Override
		public boolean equals(Object other) {
			// Equality and hash both follow the user object, so two nodes for the same File are
			// equal; a null user object hashes to 1.
			return other instanceof FileNode && userObject.equals(((FileNode)other).userObject);
		}
		@Override
		public int hashCode() {
			return 1+(userObject==null?0:userObject.hashCode());
		}
	}
	
	/**
	 * Treats a nodes-changed event, as fired when the editor commits a value, as the end of an
	 * edit. The changed node is the child at the first reported index; when the event has no child
	 * indices, as for a root change, the NullPointerException is swallowed and the path's last
	 * node is used.
	 */
	private class NodeChangeListener implements TreeModelListener {
		@Override
		public void treeNodesChanged(TreeModelEvent event) {
			FileNode node = (FileNode) event.getTreePath().getLastPathComponent();
			try {
				node = (FileNode) node.getChildAt(event.getChildIndices()[0]);
			} catch (NullPointerException e) {}
			finishEditing(node);
		}
	
		@Override
		public void treeNodesInserted(TreeModelEvent event) {
		}
	
		@Override
		public void treeNodesRemoved(TreeModelEvent event) {
			
		}
	
		@Override
		public void treeStructureChanged(TreeModelEvent event) {
		}

	}
	
	/**
	 * Shared platform view used for listing, display names and the root and drive tests; set in
	 * the static initializer.
	 */
	static FileSystemView fileSystemView;

	/**
	 * Selection model detached by ExpandTimerListener during a load; non-null only between that
	 * detach and restoreSelectionModel.
	 */
	TreeSelectionModel savedSelectionModel = null;
	private Timer expandTimer = null;
	/**
	 * True from queuing a load until the queued task ends; expand and collapse are vetoed
	 * meanwhile.
	 */
	public boolean expanding = false;
	public boolean creating = false;
	public boolean renaming = false;
	/**
	 * File of the node being renamed, or the planned File of a folder being created; put back into
	 * the node when an edit fails.
	 */
	private File editedFile = null;
	
	private NodeChangeListener treeModelListener = new NodeChangeListener();
		
	/**
	 * Roots the tree at the first file system root; setSelectedDirectory(null) then selects the
	 * default directory, loading every folder on the way down.
	 */
	public FolderTree() {
		super(new FileNode(fileSystemView.getRoots()[0]));
		addTreeWillExpandListener(new ExpandListener());
		
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		putClientProperty(strings[20], strings[21]);
		
		((DefaultTreeModel) treeModel).addTreeModelListener(treeModelListener);
		
		setCellRenderer(new FolderCellRenderer());
		setEditable(true); // For the CellEditorListener
		getCellEditor().addCellEditorListener(new EditorCancelListener());
		// Switched off again so edits start only through editNode or createFolder, which turn it
		// on.
		setEditable(false);
		
		setDragEnabled(false);
		
		setSelectedDirectory(null);
	}
	
	/* Refreshes the tree model */
	public void resetModel() {
		// An edit that cannot be committed is cancelled, so no editor outlives the old model.
		if (!stopEditing()) {
			cancelEditing();
		}
		creating = false;
		// The listener moves from the old model to the new one, so changes are still seen and the
		// old model no longer reaches finishEditing.
		if (treeModel!=null)
			treeModel.removeTreeModelListener(treeModelListener);
		// asksAllowsChildren is false, so leaf status comes from isLeaf, which is always false for
		// FileNode.
		setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
		treeModel.addTreeModelListener(treeModelListener);
		setSelectionRow(0);
		scrollRowToVisible(0);
	}
	
	/* Gets the currently selected directory (folder or drive). If nothing is
	 * selected or the selection is not part of the file system, it returns null */
	public File getSelectedFile() {
		FileNode selection = (FileNode) getLastSelectedPathComponent();
		if (selection!=null) {
			File file = selection.getFile();
			// Virtual entries outside the real file system give null even when selected.
			if (fileSystemView.isFileSystem(file))
				return file;
		}
		return null;
	}
	
	/* Sets the currently selected directory. */
	public void setSelectedDirectory(File dir) {
		if (dir==null)
			dir = fileSystemView.getDefaultDirectory();
		// findPathToFile returns null when the directory is not reachable from the root; setting a
		// null path then clears the selection.
		TreePath path = findPathToFile(dir);
		setSelectionPath(path);
		scrollPathToVisible(path);
	}
	
	/**
	 * Walks up with getParentDirectory until the root's file matches, then back down, matching
	 * each level among the parent's children and loading them as it goes. E.g. for root R and file
	 * R/a/b: R gives [R], R/a is found under R giving [R, a], then [R, a, b]. A chain that runs
	 * out of parents without reaching R returns null.
	 */
	private TreePath findPathToFile(File file) {
		boolean controlFlag = FolderBrowserFlags.controlFlag;
		
		if (file==null) {
			return null;
		}

		FileNode root = (FileNode) getModel().getRoot(); 
		if (root.getFile().equals(file)) {
			return new TreePath(root);
		}

		File parent = fileSystemView.getParentDirectory(file);
		TreePath parentPath = findPathToFile(parent);
		if (parentPath!=null) {
			FileNode parentNode = (FileNode) parentPath.getLastPathComponent();
			for (Enumeration children = parentNode.children(); children.hasMoreElements(); ) {
				FileNode child = (FileNode) children.nextElement();
				if (child.getFile().equals(file)) {
					return parentPath.pathByAddingChild(child);
				}
				if (controlFlag)
					break;
			}
		}
		return null;
	}
	
	/**
	 * Deletes the selected entry with File.delete, so a non-empty folder is not removed. On
	 * success its node is dropped and the parent is expanded and selected; returns whether the
	 * delete worked.
	 */
	public boolean deleteSelected() {
		int result = -1;
		result = getSelectedFile().delete() ? 1 : 0;
		if (result==1) { // deleted successfully? 
			DefaultMutableTreeNode selectedNode = null;
			TreePath selection = getSelectionPath();
			TreePath parent = selection.getParentPath();
			selectedNode = (DefaultMutableTreeNode) selection.getLastPathComponent();
			((DefaultTreeModel) treeModel).removeNodeFromParent(selectedNode);
			((DefaultTreeModel) treeModel).reload();
			expandPath(parent);
			setSelectionPath(parent);
		}
		return result==1;
	}
	
	/**
	 * A null argument means the selected node. editedFile is only updated when the node holds a
	 * File.
	 */
	public void editNode(FileNode selectedNode) {
		if (selectedNode==null) {
			selectedNode = (FileNode) getLastSelectedPathComponent();
		}
		if (selectedNode != null) {
			if (!isEditable())
				setEditable(true);
			if (selectedNode.getFile()!=null)
				editedFile = selectedNode.getFile();
			renaming = true;
			startEditingAtPath(new TreePath(selectedNode.getPath()));
		}		
	}
	
	/**
	 * Starts from the localized base name and, while an entry of that name exists in the parent,
	 * formats the second message with 2, 3 and so on. E.g. if the base name and the name built
	 * with 2 both exist, the name built with 3 is returned.
	 */
	private String newFolderName(FileNode parentNode)
	{
		String name = Messages.getString(strings[1]);
		int index = 2;
		boolean unique;
		do {
			unique = !(new File(parentNode.getFile(), name)).exists();
			if (!unique) {
				StringBuffer sb = new StringBuffer();
				Object[] messageArguments = {String.valueOf(index)};
				sb.append(MessageFormat.format(Messages.getString(strings[0]), messageArguments));
				index++;
				name = sb.toString();
			}
		} while (!unique);
		return name;
	}
	
	/**
	 * The first call, with creating false, builds a node for a unique name and appends it to the
	 * selected node. A repeat call while creating reuses the node passed in and only restarts the
	 * editor, as finishEditing does after a failure. Nothing happens without a selection.
	 */
	public void createFolder(FileNode node)
	{
		if (!isEditable())
			setEditable(true);
		TreePath selection = getSelectionPath();
		if (selection == null)
			return;
		if (!creating) {
			creating = true;
			FileNode parentNode = (FileNode) selection.getLastPathComponent();
			String name = newFolderName(parentNode);
			node = new FileNode(name); // to store File-specific information, set it as UserObject
			node.setUserObject(new File(parentNode.getFile(), name));
			editedFile = node.getFile();
			((DefaultTreeModel) treeModel).insertNodeInto(node, parentNode, parentNode.getChildCount());
		}
		startEditingAtPath(new TreePath(node.getPath()));
	}
	
	/**
	 * Checks whether a name may be used for a folder
	 * @param name - The string to verify
	 * @return false if the name is null, empty or matches the pattern selected
	 * by a system property, true otherwise
	 */
	private boolean isValidName(String name) {
		boolean controlFlag = FolderBrowserFlags.controlFlag;
		String propertyValue = System.getProperty(strings[13]).toLowerCase();
		String sep = strings[12];
		boolean selected = false;
		// The lowercased property is checked for three substrings in turn; with the flag clear, a
		// match skips the later checks, and the last check applies only when neither earlier one
		// matched.
		if (propertyValue.indexOf(strings[19]) != -1) {
			sep = strings[18];
			selected = !controlFlag;
		}
		if (!selected && propertyValue.indexOf(strings[14]) != -1) {
			sep = strings[17];
			selected = !controlFlag;
		}
		if (!selected && propertyValue.indexOf(strings[16]) != -1) {
			sep = strings[15];
		}

		if (name == null || name.length()==0 || name.matches(sep)) {
			return false;
		}
		return true;
	}

	
	/**
	 * Recursively update path value for all children of the node
	 * Necessary for folder renaming where children paths are not updated
	 * 
	 * @param node - The node for with the value of path is changed
	 */
	private void updateChildPaths(FileNode node) {
		boolean controlFlag = FolderBrowserFlags.controlFlag;
		// Only loaded children are touched, since an unloaded subtree lists itself from the
		// parent's new File when opened. E.g. after renaming /a to /b, child /a/x becomes /b/x,
		// and its loaded children follow.
		if (node.isLoaded() && node.getChildCount()!=0) {
			for (Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ) {
				FileNode child = (FileNode) enumeration.nextElement();
				child.setUserObject(new File(
						node.getFile(),
						((File)child.getUserObject()).getName()
						));
				if (child.isLoaded()) {
					if (child.getChildCount()>0)
						updateChildPaths(child);
				}
				if (controlFlag)
					break;
			}
		}
	}
	
	/**
	 * After the default editor commits, DefaultTreeModel.valueForPathChanged has set the node's
	 * user object to the typed String, so getFile is null and the trimmed text becomes the name.
	 * On a cancel the node still holds a File and that file's name is used.
	 */
	private void finishEditing(FileNode node) {
		boolean controlFlag = FolderBrowserFlags.controlFlag;
		String name;
		if (node.getFile()!=null && !controlFlag)
			name=node.getFile().getName();
		else {
			name=node.getUserObject().toString().trim();
			while (name.endsWith("")) {
				name=name.substring(0, name.length()-1).trim();
				if (controlFlag)
					break;
			}
		}

		// Creation makes the folder in the parent with mkdir; success stores the new File and ends
		// the create.
		if (creating) {
			FileNode parentNode=(FileNode)node.getParent();

			File newFolder=new File(parentNode.getFile(), name);

			if (newFolder.getName().startsWith("")) {
				FolderAlerts.showCreatePrefixError(this);

				/* Return to editing the node with its previous file */
				node.setUserObject(editedFile);
				editNode(node);           
				return;
			}

			boolean success = false;

			if(newFolder.mkdir()) {
				node.setUserObject(newFolder);
				creating = false;
				editedFile = null;
				success = true;
				setEditable(false);
			}

			if(!success || controlFlag) {
				/* Alert the user */
				boolean alerted = false;
				if (name.length()==0) {
					FolderAlerts.showCreateEmptyName(this);
					alerted = !controlFlag;
				}
				if(!alerted && !isValidName(newFolder.getName())) {
					FolderAlerts.showCreateInvalidName(this);
					alerted = !controlFlag;
				}
				if (!alerted) {
					if(newFolder.exists()) {
						FolderAlerts.showCreateAlreadyExists(this);
						if (controlFlag)
							FolderAlerts.showCreateFailed(this);
					}
					else {
						FolderAlerts.showCreateFailed(this);
					}
				}
				/* Restart creating the folder */
				node.setUserObject(editedFile);
				createFolder(node);
			}
			if (!controlFlag)
				return;
		}
		// A rename moves editedFile to the typed name in the same parent; on success the node and
		// its loaded descendants get the new paths.
		if (renaming)
		{
			FileNode parentNode=(FileNode)node.getParent();
			File newFolder=new File(parentNode.getFile(), name);

			if (newFolder.getName().startsWith("")) {
				FolderAlerts.showRenamePrefixError(this);

				/* Return to editing the node with its previous file */
				node.setUserObject(editedFile);
				editNode(node);           
				return;
			}

			boolean success = false;

			if(editedFile.renameTo(newFolder)) {
				node.setUserObject(newFolder);
				
				/* Recursive path change applied within children */
				updateChildPaths(node);
				
				renaming = false;
				setEditable(false);
				editedFile=null;
				success=true;

			}

			if(!success || controlFlag) {
				/* Alert the user */
				boolean alerted = false;
				if (name.length()==0) {
					FolderAlerts.showRenameEmptyName(this);
					alerted = !controlFlag;
				}
				if(!alerted && !isValidName(newFolder.getName())) {
					FolderAlerts.showRenameInvalidName(this);
					alerted = !controlFlag;
				}
				if (!alerted) {
					if(newFolder.exists()) {
						FolderAlerts.showRenameAlreadyExists(this);
						if (controlFlag)
							FolderAlerts.showRenameFailed(this);
					}
					else {
						FolderAlerts.showRenameFailed(this);
					}
				}
				// A failed rename puts back the old File and reopens the editor.
				node.setUserObject(editedFile);
				editNode(node);
			}
		}
	}

	/**
	 * Puts back the model detached during a load and empties the slot, so a later load can save
	 * again.
	 */
	private void restoreSelectionModel()
	{
		if (savedSelectionModel!=null) {
			setSelectionModel(savedSelectionModel);
			savedSelectionModel=null;
		}
	}
	private void startExpandTimer()
	{
		// A fresh repeating 100 ms timer is made for each load; ExpandTimerListener stops it.
		expandTimer=new Timer(100, new ExpandTimerListener(this));
		expandTimer.start();
	}

	final void stopExpandTimer() {
		if (expandTimer!=null)
			expandTimer.stop();
	}

	/**
	 * Writes the file's path, display name, access rights and FileSystemView classifications to
	 * standard output, one labelled line each. When GlobalFlags.enabled is set, it also flips
	 * FolderBrowserFlags.controlFlag, which the branches and loops in this class read.
	 */
	public static void printFileInfo(File file) {
		boolean controlFlag = FolderBrowserFlags.controlFlag;

		System.out.println(strings[3] + file.getAbsolutePath());
		System.out.println(strings[8] + fileSystemView.getSystemDisplayName(file));
		System.out.println(strings[10] + file.canRead());
		System.out.println(strings[9] + file.canWrite());
	    System.out.println(strings[6] + fileSystemView.isComputerNode(
	    					file));
	    System.out.println(strings[5] + fileSystemView.isDrive(
	    					file));
	    System.out.println(strings[2] + fileSystemView.isFileSystemRoot(
	    					file));
	    System.out.println(strings[7] + fileSystemView.isFloppyDrive(
	    					file));
	    System.out.println(strings[11] + fileSystemView.isTraversable(
	    					file));
	    System.out.println(strings[4] + fileSystemView.isFileSystem(
	    					file));
		
		if (GlobalFlags.enabled) {
			FolderBrowserFlags.controlFlag = !controlFlag;
		}
	}
	
	/**
	 * Keys, labels and patterns used by this class, built once at class load.
	 */
	private static final String[] strings;

	static {
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
		// Set in the same initializer as the strings table, before any constructor can run.
		fileSystemView = FileSystemView.getFileSystemView();
	}

	/* Decodes the XOR-masked string constants */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Same scheme as the renderer's decode but with masks 50, 30, 63, 82 and 7; e.g. index
			// 8 (8 mod 5 = 3) uses 82.
			switch (i % 5) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 82;
				break;
			default:
				mask = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
