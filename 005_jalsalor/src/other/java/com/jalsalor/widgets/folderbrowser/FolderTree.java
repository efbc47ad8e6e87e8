package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.tree.CustomTreeCellRenderer;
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

/**
 * FolderTree is a subclass of JTree which renders the folders of the file
 * system in a tree view with single selection. Folders can be created,
 * renamed and deleted.
 * <P>
 * In order to provide the best performance possible using the File class, this
 * tree works by lazy-loading. Each TreeNode is capable of keeping track of its
 * child disk subdirectories and loads them only when they are requested, for
 * example for expansion.
 */
@SuppressWarnings("serial")
public class FolderTree extends JTree {

	public static int flag = 0;
	static FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	/**
	 * The <code>FolderCellRenderer</code> class' only function is to render nodes by 
	 * setting a new icon depending on whether that node is a file system root,
	 * a drive, or outside the file system. All other file system objects keep their default icons.
	 *  
	 * @see javax.swing.JTree
	 */
	private static class FolderCellRenderer extends CustomTreeCellRenderer
	{
		/** The icon that represents a file system root. */
		private Icon rootIcon = null; 
		/** The icon that represents a node outside the file system. */ 
		private Icon fileIcon = null; 
		/** The icon that represents a drive on a local machine. */	
		private Icon driveIcon = null;
		private static final String[] strings;
		static {
			String[] decoded = new String[3];
			String[] target = decoded;
			int index = 0;
			String encoded = "";
			int next = -1;
loop:		while (true) {
				int current = next;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				// strings of at most one character are decoded once before the length check
				boolean decodeFirst = length <= 1;
				while (decodeFirst || pos < length) {
					chars[pos] ^= pos % 5 == 0? 86: pos % 5 == 1? 71: pos % 5 == 2? 125: pos % 5 == 3? 41: 55;
					pos++;
					decodeFirst = false;
				}
				String value = new String(chars).intern();
				switch (current) {
				case 0:
					target[index] = value;
					target = decoded;
					index = 2;
					encoded = "";
					next = 1;
					break;
				case 1:
					target[index] = value;
					strings = decoded;
					break loop;
				default:
					target[index] = value;
					target = decoded;
					index = 1;
					encoded = "";
					next = 0;
				} // switch
			} // loop
		}

		public FolderCellRenderer()
		{
			rootIcon = UIManager.getIcon(strings[2]);
			fileIcon = UIManager.getIcon(strings[0]);
			driveIcon = UIManager.getIcon(strings[1]);
		}

		/** Overridden so we can provide a new icon for each root directory. */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean isLeaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					isLeaf, row, hasFocus);
			if (value instanceof FileNode) {
				File file = ((FileNode) value).getFile();
				if (fileSystemView.isRoot(file)) {
					setIcon(rootIcon);
					return this;
				}
				if (fileSystemView.isDrive(file))
				{
					setIcon(driveIcon);
					return this;
				}
				if (!fileSystemView.isFileSystem(file)) {
					setIcon(fileIcon);
					return this;
				}
			}
			return this;
		}
	}

	/**
	 * <code>ExpansionListener</code> is an implementation of the <code>TreeWillExpandListener 
	 * </code> event listener interface. This class is used internally by FolderTree and not
	 * intended for use in client code.
	 * 
	 */
	private class ExpansionListener implements TreeWillExpandListener
	{
		/**
		 * This is the overridden interface method called for when a node will "expand". All of
		 * the beans required to load child nodes on demand are started in this procedure.
		 */
		public void treeWillExpand(TreeExpansionEvent e)
				throws ExpandVetoException
				{
			if (expansionBlocked) {
				throw new ExpandVetoException(e);
			}
			final FolderTree tree = FolderTree.this;
			Cursor spinner = new Cursor(Cursor.WAIT_CURSOR);
			tree.setCursor(spinner);
			final TreePath path = e.getPath();
			final FileNode node = (FileNode) path.getLastPathComponent();
			// avoid the Node being physically loaded twice
			if (!node.isLoaded()) {
				expansionBlocked = true;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// this may take a while to execute
						node.getChildCount();
						expansionBlocked = false;
						expandPath(path);
					}
				});
				// suspend selection while the node is loading
				tree.startTimer();
				throw new ExpandVetoException(e);
			}
			tree.restoreSelectionModel();
			tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

		/** This is the overridden interface method called for when a node will "collapse" */
		public void treeWillCollapse(TreeExpansionEvent e)
		throws ExpandVetoException
		{
			if (expansionBlocked) {
				throw new ExpandVetoException(e);
			}
		}
	}

	/**
	 * <code>TreeModelHandler</code> is an implementation of the <code>TreeModelListener</code>
	 * event listener interface. This class is used internally by FolderTree and not intended for
	 * use in client code.
	 */
	private class TreeModelHandler implements TreeModelListener
	{

		/** This is the overridden interface method called for when a node changes (such as when a rename takes place). */
		public void treeNodesChanged(TreeModelEvent e)
		{
			FileNode node = (FileNode) e.getTreePath()
					.getLastPathComponent();
			try
			{
				node = (FileNode) node.getChildAt(e.getChildIndices()[0]);
			}
			catch (NullPointerException npe)
			{
				// no need to handle
			}
			commitEdit(node);
		}

		/** This is the overridden interface method called for when a node is inserted. */
		public void treeNodesInserted(TreeModelEvent e)
		{
		}

		/** This is the overridden interface method called for when a node is removed. */
		public void treeNodesRemoved(TreeModelEvent e)
		{
		}

		/** This is the overridden interface method called for when a node's structure has changed. */
		public void treeStructureChanged(TreeModelEvent e)
		{
		}
	}

	/**
	 * <code>EditorListener</code> is an implementation of the <code>CellEditorListener</code>
	 * event listener interface. This class is used internally by FolderTree and not intended for use
	 * in client code.
	 */
	private class EditorListener implements CellEditorListener
	{
		/** This is the overridden interface method that is called when a cellEditor has canceled its operation;
		 * for example, when a user hits escape.
		 */
		public void editingCanceled(ChangeEvent e)
		{
			final FileNode node = (FileNode) getLastSelectedPathComponent();
			if (node == null)
				return;
			if (creatingNode || editedFile != null && !editedFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile()))
			{
				commitEdit(node);
				if (!node.getFile().exists())
				{
					final TreePath selectionPath = FolderTree.this.getSelectionPath();
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							((DefaultTreeModel) treeModel)
									.removeNodeFromParent(node);
							((DefaultTreeModel) treeModel).reload();
							expandPath(selectionPath.getParentPath());
							setSelectionPath(selectionPath.getParentPath());
						}
					});
				}
			}
			creatingNode = false;
			renamingNode = false;
			setEditable(false);
		}

		/** This is the overridden interface method called for when editing has stopped */
		public void editingStopped(ChangeEvent e)
		{
		}
	}

	/** Tree node for a folder; its subfolders are loaded lazily. */
	static class FileNode extends DefaultMutableTreeNode
	{
		private boolean loaded = false;
		FileNode(String userObject)
		{
			super(userObject);
		}

		FileNode(File file)
		{
			super(file);
		}

		public File getFile()
		{
			if (userObject instanceof File)
				return (File) userObject;
			else
				return null;
		}

		public boolean isLoaded()
		{
			return loaded;
		}

		public int getChildCount()
		{
			if (!loaded)
			{
				loadChildren();
				loaded = true;
			}
			return super.getChildCount();
		}

		public Enumeration children()
		{
			if (!loaded)
			{
				loadChildren();
				loaded = true;
			}
			return super.children();
		}

		public boolean isLeaf()
		{
			return false;
		}

		public void removeAllChildren()
		{
			super.removeAllChildren();
			loaded = false;
		}

		@SuppressWarnings("unchecked")
		private void loadChildren() {
			if (children == null || children.size() == 0) {
				File[] subdirs = fileSystemView.getFiles(getFile(), true);
				Arrays.sort(subdirs);
				for (int i = 0; i < subdirs.length; i++) {
					if (subdirs[i].isDirectory()) {
						insert(new FileNode(subdirs[i]),
								children == null ? 0 : children.size());
					}
				}
			}
		}

		public String toString() {
			String tmp = fileSystemView.getSystemDisplayName(getFile());
			return tmp;
		}

		public boolean equals(Object o) {
			if (o instanceof FileNode && userObject.equals(((FileNode) o).userObject)) {
				return true;
			}
			return false;
		}

		public int hashCode() {
			return (1 + (userObject == null ? 0 : userObject.hashCode()));
		}
	}

	TreeSelectionModel savedSelectionModel = null;
	private Timer timer = null;
	public boolean expansionBlocked = false;
	public boolean creatingNode = false;
	public boolean renamingNode = false;
	private File editedFile; 
	private static final String[] strings;
	static {
		String[] decoded = new String[21];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
loop:	while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// strings of at most one character are decoded once before the length check
			boolean decodeFirst = length <= 1;
			while (decodeFirst || pos < length) {
				chars[pos] ^= pos % 5 == 0? 76: pos % 5 == 1? 126: pos % 5 == 2? 81: pos % 5 == 3? 3: 34;
				pos++;
				decodeFirst = false;
			}
			String value = new String(chars).intern();
			switch (current) {
			case 0:
				target[index] = value;
				target = decoded;
				index = 2;
				encoded = "";
				next = 1;
				break;
			case 1:
				target[index] = value;
				target = decoded;
				index = 3;
				encoded = "";
				next = 2;
				break;
			case 2:
				target[index] = value;
				target = decoded;
				index = 4;
				encoded = "";
				next = 3;
				break;
			case 3:
				target[index] = value;
				target = decoded;
				index = 5;
				encoded = "";
				next = 4;
				break;
			case 4:
				target[index] = value;
				target = decoded;
				index = 6;
				encoded = "";
				next = 5;
				break;
			case 5:
				target[index] = value;
				target = decoded;
				index = 7;
				encoded = "";
				next = 6;
				break;
			case 6:
				target[index] = value;
				target = decoded;
				index = 8;
				encoded = "";
				next = 7;
				break;
			case 7:
				target[index] = value;
				target = decoded;
				index = 9;
				encoded = "";
				next = 8;
				break;
			case 8:
				target[index] = value;
				target = decoded;
				index = 10;
				encoded = "";
				next = 9;
				break;
			case 9:
				target[index] = value;
				target = decoded;
				index = 11;
				encoded = "";
				next = 10;
				break;
			case 10:
				target[index] = value;
				target = decoded;
				index = 12;
				encoded = "";
				next = 11;
				break;
			case 11:
				target[index] = value;
				target = decoded;
				index = 13;
				encoded = "";
				next = 12;
				break;
			case 12:
				target[index] = value;
				target = decoded;
				index = 14;
				encoded = "";
				next = 13;
				break;
			case 13:
				target[index] = value;
				target = decoded;
				index = 15;
				encoded = "";
				next = 14;
				break;
			case 14:
				target[index] = value;
				target = decoded;
				index = 16;
				encoded = "";
				next = 15;
				break;
			case 15:
				target[index] = value;
				target = decoded;
				index = 17;
				encoded = "";
				next = 16;
				break;
			case 16:
				target[index] = value;
				target = decoded;
				index = 18;
				encoded = "";
				next = 17;
				break;
			case 17:
				target[index] = value;
				target = decoded;
				index = 19;
				encoded = "";
				next = 18;
				break;
			case 18:
				target[index] = value;
				target = decoded;
				index = 20;
				encoded = "";
				next = 19;
				break;
			case 19:
				target[index] = value;
				strings = decoded;
				break loop;
			default:
				target[index] = value;
				target = decoded;
				index = 1;
				encoded = "";
				next = 0;
			} // switch
		} // loop
	}
	/**
	 * Constructor for FolderTree.
	 */
	public FolderTree()
	{
		super(new FileNode(fileSystemView.getRoots()[0]));
		addTreeWillExpandListener(new ExpansionListener());
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		putClientProperty(strings[7], strings[8]);
		((DefaultTreeModel) treeModel).addTreeModelListener(new TreeModelHandler());
		setCellRenderer(new FolderCellRenderer());
		setEditable(true);
		getCellEditor().addCellEditorListener(new EditorListener());
		setEditable(false);
		setDragEnabled(false);
		setSelectedDirectory(null);
	}

	/**
	 * Gets the currently selected File.
	 * 
	 * @return the selected file
	 */
	public File getSelectedFile()
	{
		FileNode node = (FileNode) getLastSelectedPathComponent();
		if (node != null)
		{
			File file = node.getFile();
			if (fileSystemView.isFileSystem(file))
				return file;
		}
		return null;
	}

	/**
	 * Selects the directory passed in and scrolls it into view.
	 * @param directory java.io.File the new selected directory, or null for the default directory
	 */
	public void setSelectedDirectory(File directory)
	{
		if (directory == null)
			directory = fileSystemView.getDefaultDirectory();
		TreePath path = findPath(directory);
		this.setSelectionPath(path);
		this.scrollPathToVisible(path);
	}

	/** Finds the tree path of the file passed in, loading parent nodes as needed. */
	private TreePath findPath(File file)
	{
		if (file == null)
			return null;
		FileNode root = (FileNode) this.getModel().getRoot();
		if (root.getFile().equals(file))
		{
			return new TreePath(root);
		}
		else
		{
			TreePath parent = findPath(fileSystemView
					.getParentDirectory(file));
			if (parent != null) {
				@SuppressWarnings("unchecked")
				Enumeration elements = ((FileNode) parent
						.getLastPathComponent()).children();
				while (elements.hasMoreElements())
				{
					FileNode node = (FileNode) elements
							.nextElement();
					if (node.getFile().equals(file))
					{
						return parent.pathByAddingChild(node);
					}
				}
			}
			else
				return null;
		}
		return null;
	}

	/**
	 * Does a physical file delete from the Java VM. If successful, removes
	 * the file from the tree and selects its parent.
	 * 
	 * @return boolean whether or not the file was successfully deleted from disk
	 */
	public boolean deleteSelected()
	{
		File file = getSelectedFile();
		boolean deleted = file.delete();
		if (deleted)
		{
			Object obj = null;
			TreePath parent = getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent
					.getLastPathComponent();
			((DefaultTreeModel) treeModel).removeNodeFromParent(node);
			((DefaultTreeModel) treeModel).reload();
			// need to explicitly do this to signal some node is selected
			this.expandPath(parent.getParentPath());
			this.setSelectionPath(parent.getParentPath());
		}
		return deleted;
	}

	// editor section /////////////////////////////////////////////////////////
	/**
	 * Tells FolderTree to begin editing the user object at the row specified by
	 * the tree path.
	 * 
	 * @param node the node to edit, or null if current node is to be edited
	 */
	public void beginEditing(FileNode node)
	{
		if (node == null)
			node = (FileNode) getLastSelectedPathComponent();
		if (node != null)
		{
			if (isEditable() == false) // turn editing on if necessary
				setEditable(true);
			if (node.getFile() != null)
				editedFile = node.getFile();
			renamingNode = true;
			startEditingAtPath(new TreePath(node.getPath()));
		}
	}

	/** Returns a folder name that does not yet exist below the given node. */
	private String newFolderName(FileNode node) {
		String base = Messages.getString(strings[19]);
		String fullName = base;
		int ii = 2;
		boolean exists = false;
		do {
			exists = new File(node.getFile(), fullName).exists();
			if (exists)
			{
				StringBuffer sb = new StringBuffer();
				String[] args = {String.valueOf(ii++)};
				sb.append(MessageFormat.format(Messages.getString(strings[20]),args));
				fullName = sb.toString();
			}
		} while (exists);
		return fullName;
	}

	/**
	 * Appends a new child (folder) to whatever is the currently selected
	 * folder.
	 * 
	 * @param node the node to edit again if a folder is already being
	 * 			  created
	 */
	@SuppressWarnings("unchecked")
	public void createFolder(FileNode node)
	{
		if (isEditable() == false) // turn editing on as necessary
			setEditable(true);
		Object obj = null;
		TreePath parent = getSelectionPath();
		if (parent == null) // no file system objects are selected
			return;
		if (!creatingNode)
		{
			creatingNode = true;
			FileNode parentNode = (FileNode) parent.getLastPathComponent();
			String fullName = newFolderName(parentNode);
			node = new FileNode(fullName);
			node.setUserObject(new File(parentNode.getFile(), fullName));
			editedFile = node.getFile();
			((DefaultTreeModel) treeModel).insertNodeInto(node,
					parentNode, parentNode.getChildCount());
		}
		startEditingAtPath(new TreePath(node.getPath()));
	}


	/**
	 * Check if the newly edited name is acceptable as a filename.
	 * 
	 * @param child The string we are evaluating for a filename.
	 * @return 	boolean value indicating whether or not the name passed in qualifies as a filename
	 */
	private boolean isValidName(String child)
	{
		String OS = System.getProperty(strings[5]).toLowerCase();
		String s = strings[4];
		if (OS.indexOf(strings[2]) != -1)
			s = strings[4];
		else if (OS.indexOf(strings[1]) != -1)
			s = strings[6];
		else if (OS.indexOf(strings[0]) != -1)
			s = strings[3];
		return !(child == null || child.length() == 0 || child.matches(s));
	}

	/**
	 * Recursively updates all sub-folders and files beneath the currently
	 * selected one. Required by a rename operation, in order to rebind all of
	 * the children to the latest disk values.
	 * 
	 * @param node The node which is to be updated along with its children
	 */
	@SuppressWarnings("unchecked")
	private void updateFilePaths(FileNode node)
	{
		if (node.isLoaded() && node.getChildCount() != 0)
		{
			Enumeration elements = node.children();
			while (elements.hasMoreElements())
			{
				FileNode tempNode = (FileNode) elements.nextElement();
				tempNode.setUserObject(new File(node.getFile(), ((File) tempNode
						.getUserObject()).getName()));
				if (tempNode.isLoaded() && tempNode.getChildCount() > 0)
					updateFilePaths(tempNode);
			}
		}
	}

	/**
	 * Commits a create and rename operation according to the whether the node
	 * is being edited or created.
	 * 
	 * @param node The node to commit
	 */
	@SuppressWarnings("unchecked")
	private void commitEdit(FileNode node)
	{
		String child;
		if (node.getFile() != null)
		{
			child = node.getFile().getName();
		}
		else
		{
			child = node.getUserObject().toString().trim();
			while (child.endsWith(""))
				child = child.substring(0, child.length() - 1).trim();
		}
		// user created the directory - so directory has to be created too
		if (creatingNode)
		{
			FileNode parent = (FileNode) node.getParent();
			File file = new File(parent.getFile(), child);

			if (file.getName().startsWith(""))
			{
				FolderEditErrors.showForbiddenPrefixOnCreate(this);

				node.setUserObject(editedFile);
				beginEditing(node);
				return;
			}

			if (file.mkdir())
			{
				node.setUserObject(file);
				creatingNode = false;
				editedFile = null;
				setEditable(false);
				return;
			}
			if (child.length() == 0)
				FolderEditErrors.showEmptyNameOnCreate(this);
			else if (!isValidName(file.getName()))
				FolderEditErrors.showInvalidNameOnCreate(this);
			else if (!file.exists())
			{
				FolderEditErrors
				.showCreateFailed(this);
				/*
				 * some other error occurred. Just put it back in edit mode again
				 */
			}
			else
				FolderEditErrors.showExistsOnCreate(this);
			node.setUserObject(editedFile);
			createFolder(node);
			return;
		}

		// user renamed directory so directory has to be physically renamed
		if (renamingNode)
		{
			FileNode parent = (FileNode) node.getParent();
			File file = new File(parent.getFile(), child);

			if (file.getName().startsWith(""))
			{
				FolderEditErrors.showForbiddenPrefixOnRename(this);

				node.setUserObject(editedFile);
				beginEditing(node);
				return;
			}

			if (editedFile.renameTo(file))
			{
				node.setUserObject(file);
				updateFilePaths(node);
				renamingNode = false;
				setEditable(false);
				editedFile = null;
				return;
			}

			if (child.length() == 0)
				FolderEditErrors.showEmptyNameOnRename(this);
			else if (!isValidName(file.getName()))
				FolderEditErrors.showInvalidNameOnRename(this);
			else if (!file.exists())
			{
				FolderEditErrors
				.showRenameFailed(this);
				/*
				 * some other error occurred. Just put it back in edit mode again
				 */
			}
			else
				FolderEditErrors.showExistsOnRename(this);
			node.setUserObject(editedFile);

			beginEditing(node);
		}

	}

	/** Restores the selection model that was removed while a node was expanding. */
	private void restoreSelectionModel()
	{
		if (savedSelectionModel != null)
		{
			setSelectionModel(savedSelectionModel);
			savedSelectionModel = null;
		}
	}

	private void startTimer()
	{
		timer = new Timer(100, new ExpansionTimerAction(this));
		timer.start();
	}

	
	/**
	 * Stops any timers that have been started for this object.
	 */
	final void stopTimer()
	{
		if (timer != null)
		{
			timer.stop();
		}
	}

	/**
	 * Just a quick debug platform: a short set of procedures which dump a chunk of
	 * properties of the File passed in so conditions are clear in case any weird
	 * situations occur with directories.
	 * 
	 * @param file The File to display info about.
	 */
	public static void printFileInfo(File file)
	{
		System.out.println(new StringBuilder(strings[16]).append(file.getAbsolutePath()).toString());
		System.out.println(new StringBuilder(strings[17]).append(fileSystemView.getSystemDisplayName(file)).toString());
		System.out.println(new StringBuilder(strings[18]).append(file.canRead()).toString());
		System.out.println(new StringBuilder(strings[13]).append(file.canWrite()).toString());
		System.out.println(new StringBuilder(strings[9]).append(fileSystemView.isComputerNode(file)).toString());
		System.out.println(new StringBuilder(strings[11]).append(fileSystemView.isDrive(file)).toString());
		System.out.println(new StringBuilder(strings[14]).append(fileSystemView.isFileSystemRoot(file)).toString());
		System.out.println(new StringBuilder(strings[15]).append(fileSystemView.isFloppyDrive(file)).toString());
		System.out.println(new StringBuilder(strings[12]).append(fileSystemView.isTraversable(file)).toString());
		System.out.println(new StringBuilder(strings[10]).append(fileSystemView.isFileSystem(file)).toString());
		if(flag!=0) WidgetFlags.debugEnabled=!WidgetFlags.debugEnabled;
	}
	
}
