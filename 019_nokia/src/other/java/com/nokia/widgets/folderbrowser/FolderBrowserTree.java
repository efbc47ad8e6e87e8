/*
 * Shows the file system as a lazily loaded folder tree and lets the user select, delete, rename
 * and create folders in place. Each FileNode lists its subfolders the first time its children are
 * asked for. ExpandListener vetoes the first expansion of an unloaded node, loads it on a later
 * event-queue turn, then expands it again. An edit commits when DefaultTreeModel reports the
 * edited node changed: TreeModelHandler passes it to commitEdit, which acts on disk according to
 * the creatingFolder or renaming flag and re-enters editing on failure. CellEditingHandler also
 * runs commitEdit on cancel and drops a placeholder whose folder was never made.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tree.HighlightTreeCellRenderer;
import com.nokia.widgets.util.ResourceUtil;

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

public class FolderBrowserTree extends JTree {
	/**
	 * Shared by every instance and by FileNode; the static block sets it after the table, before
	 * any constructor runs.
	 */
	static FileSystemView fileSystemView;

	/**
	 * restoreSelectionModel puts this back the next time a loaded node expands, then clears it so
	 * it is used once.
	 */
	TreeSelectionModel savedSelectionModel = null;
	private Timer expandTimer = null;
	/**
	 * True between a vetoed expansion of an unloaded node and its queued load; while set,
	 * ExpandListener vetoes every expand and collapse.
	 */
	public boolean expanding = false;
	/**
	 * creatingFolder and renaming pick which branch of commitEdit runs; cancel and a successful
	 * commit clear them.
	 */
	public boolean creatingFolder = false;
	public boolean renaming = false;
	/**
	 * The node's File before the edit: the source for renameTo and the value put back on a failed
	 * or rejected name.
	 */
	private File editedFile;
	/**
	 * Kept in a field so reset can detach it from the old model before installing a new one.
	 */
	private TreeModelHandler modelListener = new TreeModelHandler();
	/**
	 * Read at the start of many methods to choose branches, such as whether the first match in a
	 * chain of checks ends it; printFileInfo can flip it.
	 */
	public static boolean testMode;

	private static final String[] strings;
	// Decodes the XOR-obfuscated string table.
	static {
		String[] as = new String[22];
		String[] as1 = as;
		byte byte0 = 0;
		String s = "";
		int i = -1;
		String[] as2 = as1;
		// Each pass XORs every char of s with one of five keys chosen by index mod 5, interns it
		// and stores it at slot byte0; the switch on i then moves to the next slot, so slots fill
		// 0 to 21 and case 20 stores the last one and publishes the array.
		decode: do {
			char ac[] = s.toCharArray();
			int j = 0;
			char ac1[] = ac;
			int k = ac.length;
			do {
				if (k <= j)
					break;
				char c = ac1[j];
				int key;
				switch (j % 5) {
				case 0:
					key = 74;
					break;

				case 1:
					key = 39;
					break;

				case 2:
					key = 14;
					break;

				case 3:
					key = 43;
					break;

				default:
					key = 56;
					break;
				}
				ac1[j] = (char) (c ^ key);
				j++;
			} while (true);
			s = (new String(ac1)).intern();
			switch (i) {
			default:
				as2[byte0] = s;
				as2 = as;
				byte0 = 1;
				s = "";
				i = 0;
				break;

			case 0:
				as2[byte0] = s;
				as2 = as;
				byte0 = 2;
				s = "";
				i = 1;
				break;

			case 1:
				as2[byte0] = s;
				as2 = as;
				byte0 = 3;
				s = "";
				i = 2;
				break;

			case 2:
				as2[byte0] = s;
				as2 = as;
				byte0 = 4;
				s = "";
				i = 3;
				break;

			case 3:
				as2[byte0] = s;
				as2 = as;
				byte0 = 5;
				s = "";
				i = 4;
				break;

			case 4:
				as2[byte0] = s;
				as2 = as;
				byte0 = 6;
				s = "";
				i = 5;
				break;

			case 5:
				as2[byte0] = s;
				as2 = as;
				byte0 = 7;
				s = "";
				i = 6;
				break;

			case 6:
				as2[byte0] = s;
				as2 = as;
				byte0 = 8;
				s = "";
				i = 7;
				break;

			case 7:
				as2[byte0] = s;
				as2 = as;
				byte0 = 9;
				s = "";
				i = 8;
				break;

			case 8:
				as2[byte0] = s;
				as2 = as;
				byte0 = 10;
				s = "";
				i = 9;
				break;

			case 9:
				as2[byte0] = s;
				as2 = as;
				byte0 = 11;
				s = "";
				i = 10;
				break;

			case 10:
				as2[byte0] = s;
				as2 = as;
				byte0 = 12;
				s = "";
				i = 11;
				break;

			case 11:
				as2[byte0] = s;
				as2 = as;
				byte0 = 13;
				s = "";
				i = 12;
				break;

			case 12:
				as2[byte0] = s;
				as2 = as;
				byte0 = 14;
				s = "";
				i = 13;
				break;

			case 13:
				as2[byte0] = s;
				as2 = as;
				byte0 = 15;
				s = "";
				i = 14;
				break;

			case 14:
				as2[byte0] = s;
				as2 = as;
				byte0 = 16;
				s = "";
				i = 15;
				break;

			case 15:
				as2[byte0] = s;
				as2 = as;
				byte0 = 17;
				s = "";
				i = 16;
				break;

			case 16:
				as2[byte0] = s;
				as2 = as;
				byte0 = 18;
				s = "";
				i = 17;
				break;

			case 17:
				as2[byte0] = s;
				as2 = as;
				byte0 = 19;
				s = "";
				i = 18;
				break;

			case 18:
				as2[byte0] = s;
				as2 = as;
				byte0 = 20;
				s = "";
				i = 19;
				break;

			case 19:
				as2[byte0] = s;
				as2 = as;
				byte0 = 21;
				s = "";
				i = 20;
				break;

			case 20:
				as2[byte0] = s;
				strings = as;
				break decode;
			}
		} while (true);
		// Assigned after the table so the constructor and FileNode can use it.
		fileSystemView = FileSystemView.getFileSystemView();
	}

	public FolderBrowserTree() {
		// The root node wraps only the first of the view's roots; findPath can reach only folders
		// under it.
		super(new FileNode(FolderBrowserTree.fileSystemView.getRoots()[0]));
		addTreeWillExpandListener(new ExpandListener());
		// Mode 1 is SINGLE_TREE_SELECTION, so getLastSelectedPathComponent names the one selected
		// node.
		getSelectionModel().setSelectionMode(1);
		putClientProperty(FolderBrowserTree.strings[3],
				FolderBrowserTree.strings[2]);
		((DefaultTreeModel) treeModel)
				.addTreeModelListener(modelListener);
		setCellRenderer(new FolderCellRenderer());
		// Turning editing on lets the tree UI install its default cell editor so the listener can
		// be attached; editing then stays off until startEditing or createFolder enables it.
		setEditable(true);
		getCellEditor().addCellEditorListener(new CellEditingHandler());
		setEditable(false);
		setDragEnabled(false);
		// Null selects the view's default directory; findPath loads every folder on the way.
		setSelectedDirectory(null);
	}

	public void reset() {
		// stopEditing returns false when no edit is active or it can't commit, and the edit is
		// then cancelled.
		if (!stopEditing())
			cancelEditing();
		creatingFolder = false;
		// Without this the old model would keep feeding changes into commitEdit.
		if (treeModel != null)
			treeModel.removeTreeModelListener(modelListener);
		// The fresh root is unloaded, so every folder is listed again from disk on demand.
		setModel(new DefaultTreeModel(new FileNode(
				FolderBrowserTree.fileSystemView.getRoots()[0]), false));
		treeModel.addTreeModelListener(modelListener);
		setSelectionRow(0);
		scrollRowToVisible(0);
	}

	/**
	 * Returns null when nothing is selected or the selected node isn't a real file-system entry.
	 */
	public File getSelectedFile() {
		FileNode filenode = (FileNode) getLastSelectedPathComponent();
		if (filenode != null) {
			File file = filenode.getFile();
			if (FolderBrowserTree.fileSystemView.isFileSystem(file))
				return file;
		}
		return null;
	}

	public void setSelectedDirectory(File file) {
		if (file == null)
			file = FolderBrowserTree.fileSystemView.getDefaultDirectory();
		TreePath treepath = findPath(file);
		setSelectionPath(treepath);
		scrollPathToVisible(treepath);
	}

	/**
	 * Recurses up through parent directories until one equals the root's File, then walks back
	 * down, matching each level among the loaded children. With root / and /home/u:
	 * findPath(/home) calls findPath(/), which gives [/]; /home is found among its children, then
	 * /home/u among those. Returns null if the chain of parents never meets the root.
	 */
	private TreePath findPath(File file) {
		boolean flag = FolderBrowserTree.testMode;
		if (file == null)
			return null;
		FileNode filenode = (FileNode) getModel().getRoot();
		if (filenode.getFile().equals(file))
			return new TreePath(filenode);
		TreePath treepath = findPath(FolderBrowserTree.fileSystemView
				.getParentDirectory(file));
		if (treepath != null) {
			Enumeration enumeration = ((FileNode) treepath
					.getLastPathComponent()).children();
			// The loop alternates between a hasMoreElements check (i != 0) and examining the next
			// child (i == 0).
			int i = flag ? 0 : 1;
			while (true) {
				if (i != 0) {
					if (!enumeration.hasMoreElements())
						return null;
					i = 0;
				} else {
					FileNode filenode1 = (FileNode) enumeration.nextElement();
					if (filenode1.getFile().equals(file)) {
						TreePath treepath1 = treepath.pathByAddingChild(filenode1);
						return treepath1;
					}
					i = 1;
				}
			}
		}
		return null;
	}

	public boolean deleteSelected() {
		// File.delete removes only an empty folder; on failure the tree is left as it was and
		// false is returned.
		boolean flag = getSelectedFile().delete();
		if (flag) {
			TreePath treepath = getSelectionPath();
			DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) treepath
					.getLastPathComponent();
			((DefaultTreeModel) treeModel)
					.removeNodeFromParent(defaultmutabletreenode);
			((DefaultTreeModel) treeModel).reload();
			expandPath(treepath.getParentPath());
			setSelectionPath(treepath.getParentPath());
		}
		return flag;
	}

	/**
	 * A null argument means the selected node; with no selection nothing happens.
	 */
	public void startEditing(FileNode filenode) {
		if (filenode == null) {
			filenode = (FileNode) getLastSelectedPathComponent();
		}
		if (filenode != null) {
			if (!isEditable())
				setEditable(true);
			if (filenode.getFile() != null) {
				editedFile = filenode.getFile();
			}
			// renaming tells commitEdit to treat the committed text as a new name for editedFile.
			renaming = true;
			startEditingAtPath(new TreePath(filenode.getPath()));
		}
	}

	/**
	 * The first candidate is the resource text from slot 1; while a child of that name exists in
	 * the folder, slot 0's pattern is formatted with 2, then 3, and so on, and the first free name
	 * is returned.
	 */
	private String newFolderName(FileNode filenode) {
		String s = ResourceUtil.getString(FolderBrowserTree.strings[1]);
		int i = 2;
		boolean flag;
		do {
			flag = (new File(filenode.getFile(), s)).exists();
			if (flag) {
				StringBuffer stringbuffer = new StringBuffer();
				Object aobj[] = { String.valueOf(i++) };
				stringbuffer.append(MessageFormat.format(ResourceUtil
						.getString(FolderBrowserTree.strings[0]), aobj));
				s = stringbuffer.toString();
			}
		} while (flag);
		return s;
	}

	/**
	 * Needs a selected folder, which becomes the parent; otherwise it returns with nothing
	 * inserted.
	 */
	public void createFolder(FileNode filenode) {
		if (!isEditable())
			setEditable(true);
		TreePath treepath = getSelectionPath();
		if (treepath == null) {
			return;
		} else {
			// When creation is already under way, the argument is the placeholder handed back by
			// commitEdit, and only editing restarts.
			if (!creatingFolder) {
				creatingFolder = true;
				FileNode filenode1 = (FileNode) treepath.getLastPathComponent();
				String s = newFolderName(filenode1);
				filenode = new FileNode(s);
				// The placeholder holds a File not yet on disk; commitEdit calls mkdir.
				// getChildCount loads the parent first, so the placeholder goes after its existing
				// children.
				filenode.setUserObject(new File(filenode1.getFile(), s));
				editedFile = filenode.getFile();
				((DefaultTreeModel) treeModel).insertNodeInto(filenode,
						filenode1, filenode1.getChildCount());
			}
			startEditingAtPath(new TreePath(filenode.getPath()));
			return;
		}
	}

	/**
	 * Rejects null, empty, and names matching a forbidden-name pattern chosen by substrings of a
	 * lower-cased system property, with slot 18's pattern when none matches. Outside test mode the
	 * first matching substring decides.
	 */
	private boolean isAllowedName(String s) {
		boolean flag = FolderBrowserTree.testMode;
		String s1 = (System
				.getProperty(FolderBrowserTree.strings[21]).toLowerCase());
		String s2 = FolderBrowserTree.strings[18];
		// picks the pattern of forbidden names for the current platform
		selectPattern: {
			if (s1.indexOf(FolderBrowserTree.strings[19]) != -1) {
				s2 = FolderBrowserTree.strings[15];
				if (!flag)
					break selectPattern;
			}
			if (s1.indexOf(FolderBrowserTree.strings[20]) != -1) {
				s2 = FolderBrowserTree.strings[14];
				if (!flag)
					break selectPattern;
			}
			if (s1.indexOf(FolderBrowserTree.strings[17]) != -1)
				s2 = FolderBrowserTree.strings[16];
		}
		if (s == null || s.length() == 0 || s.matches(s2))
			return false;
		return true;
	}

	/**
	 * After a rename, rebuilds each loaded descendant's File under its parent's new path. Renaming
	 * /a/old to /a/new turns child /a/old/x into /a/new/x and its loaded children likewise;
	 * unloaded nodes load later from their updated File.
	 */
	private void updateChildFiles(FileNode filenode) {
		boolean flag = FolderBrowserTree.testMode;
		if (!filenode.isLoaded() || filenode.getChildCount() == 0)
			return;
		Enumeration enumeration = filenode.children();
		int i = flag ? 0 : 1;
		while (true) {
			if (i != 0) {
				if (!enumeration.hasMoreElements())
					return;
				i = 0;
			} else {
				FileNode filenode1 = (FileNode) enumeration.nextElement();
				filenode1.setUserObject(new File(filenode.getFile(), ((File) filenode1
						.getUserObject()).getName()));
				if (filenode1.isLoaded() && filenode1.getChildCount() > 0)
					updateChildFiles(filenode1);
				i = 1;
			}
		}
	}

	private void commitEdit(FileNode filenode) {
		boolean flag = FolderBrowserTree.testMode;
		String s;
		readName: {
			// A committed edit leaves the typed text as the user object, since DefaultTreeModel
			// stores the editor value, so getFile is null and the name comes from that text; when
			// the node still holds a File, as on a cancel, the name is the file's own.
			if (filenode.getFile() != null) {
				s = filenode.getFile().getName();
				if (!flag)
					break readName;
			}
			s = filenode.getUserObject().toString().trim();
			// strips the trailing suffix from the edited text
			int i = flag ? 0 : 1;
			while (true) {
				if (i != 0) {
					if (!s.endsWith(""))
						break;
					i = 0;
				} else {
					s = s.substring(0, s.length() - 1).trim();
					i = 1;
				}
			}
		}
		// Creation: a rejected prefix sends the user back to editing; otherwise mkdir decides
		// between success and one error message.
		if (creatingFolder) {
			FileNode filenode1 = (FileNode) filenode.getParent();
			File file = new File(filenode1.getFile(), s);
			if (file.getName().startsWith("")) {
				FolderBrowserMessages.showCreateBadPrefix(this);
				filenode.setUserObject(editedFile);
				startEditing(filenode);
				return;
			}
			// mkdir makes one level only and fails if the name already exists or the parent is
			// missing.
			if (file.mkdir()) {
				filenode.setUserObject(file);
				creatingFolder = false;
				editedFile = null;
				setEditable(false);
				if (!flag)
					return;
			}
			// Outside test mode exactly one message is shown, checked in this order: empty name,
			// disallowed name, name already taken, then a generic failure.
			reportCreate: {
				if (s.length() == 0) {
					FolderBrowserMessages.showCreateEmptyName(this);
					if (!flag)
						break reportCreate;
				}
				if (!isAllowedName(file.getName())) {
					FolderBrowserMessages.showCreateInvalidName(this);
					if (!flag)
						break reportCreate;
				}
				if (file.exists()) {
					FolderBrowserMessages.showCreateAlreadyExists(this);
					if (flag)
						FolderBrowserMessages.showCreateFailed(this);
				} else {
					FolderBrowserMessages.showCreateFailed(this);
				}
			}
			// Puts back the placeholder File; since creatingFolder is still set, createFolder only
			// restarts editing on this node.
			filenode.setUserObject(editedFile);
			createFolder(filenode);
			if (!flag)
				return;
		}
		// Renaming follows the same steps as creation, with renameTo on the original File and new
		// paths pushed to loaded descendants.
		if (renaming) {
			FileNode filenode2 = (FileNode) filenode.getParent();
			File file1 = new File(filenode2.getFile(), s);
			if (file1.getName().startsWith("")) {
				FolderBrowserMessages.showRenameBadPrefix(this);
				filenode.setUserObject(editedFile);
				startEditing(filenode);
				return;
			}
			// renameTo's result is platform-dependent; on success the node and its loaded subtree
			// take the new path.
			if (editedFile.renameTo(file1)) {
				filenode.setUserObject(file1);
				updateChildFiles(filenode);
				renaming = false;
				setEditable(false);
				editedFile = null;
				if (!flag)
					return;
			}
			reportRename: {
				if (s.length() == 0) {
					FolderBrowserMessages.showRenameEmptyName(this);
					if (!flag)
						break reportRename;
				}
				if (!isAllowedName(file1.getName())) {
					FolderBrowserMessages.showRenameInvalidName(this);
					if (!flag)
						break reportRename;
				}
				if (file1.exists()) {
					FolderBrowserMessages.showRenameAlreadyExists(this);
					if (flag)
						FolderBrowserMessages.showRenameFailed(this);
				} else {
					FolderBrowserMessages.showRenameFailed(this);
				}
			}
			// The node shows the old name again and editing restarts so the user can retry.
			filenode.setUserObject(editedFile);
			startEditing(filenode);
		}
	}

	/**
	 * Runs when a loaded node is about to expand; does nothing if no model is held.
	 */
	private void restoreSelectionModel() {
		if (savedSelectionModel != null) {
			setSelectionModel(savedSelectionModel);
			savedSelectionModel = null;
		}
	}

	private void startExpandTimer() {
		// Each call makes a new 100 ms timer; the previous reference is dropped, so stopTimer
		// stops only the latest.
		expandTimer = new Timer(100, new ExpandTimerListener(this));
		expandTimer.start();
	}

	final void stopTimer() {
		if (expandTimer != null)
			expandTimer.stop();
	}

	/**
	 * Prints the absolute path, display name, read and write access and each FileSystemView
	 * classification of the file, one labelled line each.
	 */
	public static void printFileInfo(File file) {
		boolean flag = FolderBrowserTree.testMode;
		System.out.println((new StringBuilder(FolderBrowserTree.strings[4]))
				.append(file.getAbsolutePath()).toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[11]))
				.append(FolderBrowserTree.fileSystemView
						.getSystemDisplayName(file)).toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[10]))
				.append(file.canRead()).toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[7]))
				.append(file.canWrite()).toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[13]))
				.append(FolderBrowserTree.fileSystemView.isComputerNode(file))
				.toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[8]))
				.append(FolderBrowserTree.fileSystemView.isDrive(file))
				.toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[12]))
				.append(FolderBrowserTree.fileSystemView.isFileSystemRoot(file))
				.toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[6]))
				.append(FolderBrowserTree.fileSystemView.isFloppyDrive(file))
				.toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[9]))
				.append(FolderBrowserTree.fileSystemView.isTraversable(file))
				.toString());
		System.out.println((new StringBuilder(FolderBrowserTree.strings[5]))
				.append(FolderBrowserTree.fileSystemView.isFileSystem(file))
				.toString());
		// When GraphicsUtil.flag is set, testMode becomes the opposite of its value at entry.
		if (GraphicsUtil.flag)
			FolderBrowserTree.testMode = !flag;
	}

	/**
	 * Loads folders outside the expansion callback, so the wait cursor is set before the blocking
	 * directory read.
	 */
	private class ExpandListener implements TreeWillExpandListener {

		public void treeWillExpand(TreeExpansionEvent treeexpansionevent)
				throws ExpandVetoException {
			if (expanding)
				throw new ExpandVetoException(treeexpansionevent);
			// Cursor type 3 is WAIT_CURSOR; type 0 (DEFAULT_CURSOR) is set back once the node
			// expands loaded.
			setCursor(new Cursor(3));
			final TreePath path = treeexpansionevent.getPath();
			final FileNode node = (FileNode) path.getLastPathComponent();
			if (node.isLoaded()) {
				restoreSelectionModel();
				setCursor(new Cursor(0));
				return;
			} else {
				// Vetoes this expansion; the queued task loads the node, clears the flag and calls
				// expandPath, which now takes the loaded branch above.
				expanding = true;
				// children are loaded later, then the path is expanded again
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						node.getChildCount();
						expanding = false;
						expandPath(path);
					}

				});
				startExpandTimer();
				throw new ExpandVetoException(treeexpansionevent);
			}
		}

		/**
		 * Collapsing is also refused while a load is pending, so the path being loaded isn't
		 * changed under it.
		 */
		public void treeWillCollapse(TreeExpansionEvent treeexpansionevent)
				throws ExpandVetoException {
			if (expanding)
				throw new ExpandVetoException(treeexpansionevent);
		}

		ExpandListener() {
		}
	}

	/**
	 * Overrides the icon for roots, drives and nodes outside the real file system; other nodes
	 * keep the superclass icon.
	 */
	private static class FolderCellRenderer extends HighlightTreeCellRenderer {
		private Icon rootIcon = null;
		private Icon fileIcon = null;
		private Icon driveIcon = null;
		private static final String[] strings;
		// Decodes the XOR-obfuscated string table.
		static {
			String[] as = new String[3];
			String[] as1 = as;
			byte byte0 = 0;
			String s = "";
			int i = -1;
			String[] as2 = as1;
			decode: do {
				char ac[] = s.toCharArray();
				int j = 0;
				char ac1[] = ac;
				int k = ac.length;
				do {
					if (k <= j)
						break;
					char c = ac1[j];
					int key;
					switch (j % 5) {
					case 0:
						key = 'c';
						break;

					case 1:
						key = 6;
						break;

					case 2:
						key = '8';
						break;

					case 3:
						key = 'n';
						break;

					default:
						key = '{';
						break;
					}
					ac1[j] = (char) (c ^ key);
					j++;
				} while (true);
				s = (new String(ac1)).intern();
				switch (i) {
				default:
					as2[byte0] = s;
					as2 = as;
					byte0 = 1;
					s = "";
					i = 0;
					break;

				case 0:
					as2[byte0] = s;
					as2 = as;
					byte0 = 2;
					s = "";
					i = 1;
					break;

				case 1:
					as2[byte0] = s;
					strings = as;
					break decode;
				}
			} while (true);
		}
		public Component getTreeCellRendererComponent(JTree jtree,
				Object obj, boolean flag, boolean flag1, boolean flag2, int i,
				boolean flag3) {
			boolean flag4 = FolderBrowserTree.testMode;
			super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2,
					i, flag3);
			// Outside test mode the first matching case wins: root, then drive, then
			// non-file-system.
			if (obj instanceof FileNode) {
				File file = ((FileNode) obj).getFile();
				if (FolderBrowserTree.fileSystemView.isRoot(file)) {
					setIcon(rootIcon);
					if (!flag4)
						return this;
				}
				if (FolderBrowserTree.fileSystemView.isDrive(file)) {
					setIcon(driveIcon);
					if (!flag4)
						return this;
				}
				if (!FolderBrowserTree.fileSystemView.isFileSystem(file)) {
					setIcon(fileIcon);
				}
			}
			return this;
		}

		public FolderCellRenderer() {
			// Icons come from the look and feel under keys from the table; a missing key leaves
			// that icon null.
			rootIcon = UIManager.getIcon(strings[2]);
			fileIcon = UIManager.getIcon(strings[0]);
			driveIcon = UIManager.getIcon(strings[1]);
		}
	}

	private class TreeModelHandler implements TreeModelListener {
		/**
		 * Every nodes-changed event from the model, including each committed edit, goes to
		 * commitEdit.
		 */
		public void treeNodesChanged(TreeModelEvent treemodelevent) {
			FileNode filenode = (FileNode) treemodelevent.getTreePath()
					.getLastPathComponent();
			try {
				// For a non-root node the event carries the parent path plus the child index; for
				// the root the indices are null, the NullPointerException is swallowed and the
				// root itself is used.
				int i = treemodelevent.getChildIndices()[0];
				filenode = (FileNode) filenode.getChildAt(i);

			} catch (NullPointerException nullpointerexception) {
			}
			commitEdit(filenode);
		}

		public void treeNodesInserted(TreeModelEvent treemodelevent) {
		}

		public void treeNodesRemoved(TreeModelEvent treemodelevent) {
		}

		public void treeStructureChanged(TreeModelEvent treemodelevent) {
		}

		private TreeModelHandler() {
		}

	}

	private class CellEditingHandler implements CellEditorListener {

		/**
		 * Cancelling still commits: commitEdit runs when a folder is being created or the selected
		 * node no longer holds editedFile.
		 */
		public void editingCanceled(ChangeEvent changeevent) {
			FileNode filenode = (FileNode) getLastSelectedPathComponent();
			if (filenode == null)
				return;
			final FileNode node;
			final TreePath selectionPath;
			if (creatingFolder
					|| (editedFile != null && !editedFile.getAbsoluteFile()
							.equals(filenode.getFile().getAbsoluteFile()))) {
				commitEdit(filenode);
				// A placeholder whose folder was never made is removed on a later event-queue
				// turn, after which the parent is reloaded, expanded and selected.
				if (!filenode.getFile().exists()) {
					node = filenode;
					selectionPath = getSelectionPath();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((DefaultTreeModel) treeModel)
									.removeNodeFromParent(node);
							((DefaultTreeModel) treeModel).reload();
							expandPath(selectionPath.getParentPath());
							setSelectionPath(selectionPath.getParentPath());
						}
					});
				}
			}
			// Whatever the outcome, cancel ends both modes and turns editing off.
			creatingFolder = false;
			renaming = false;
			setEditable(false);
		}

		/**
		 * Nothing here; commits reach commitEdit through TreeModelHandler.
		 */
		public void editingStopped(ChangeEvent changeevent) {
		}

		private CellEditingHandler() {
		}

	}

	/**
	 * Tree node for one folder, keyed by its File, that lists its subfolders once on first
	 * request.
	 */
	static class FileNode extends DefaultMutableTreeNode {
		private boolean loaded = false;

		FileNode(String s) {
			super(s);
		}

		FileNode(File file) {
			super(file);
		}

		public File getFile() {
			if (userObject instanceof File)
				return (File) userObject;
			else
				return null;
		}

		public boolean isLoaded() {
			return loaded;
		}

		/**
		 * Never a leaf, so every folder shows an expand handle before its contents are known.
		 */
		public boolean isLeaf() {
			return false;
		}

		/**
		 * getChildCount and children trigger the one-time load, so findPath, insertNodeInto and
		 * renderers all see loaded children.
		 */
		public int getChildCount() {
			if (!loaded) {
				loadChildren();
				loaded = true;
			}
			return super.getChildCount();
		}

		public Enumeration children() {
			if (!loaded) {
				loadChildren();
				loaded = true;
			}
			return super.children();
		}

		/**
		 * Clearing children also clears loaded, so the next access reads the folder from disk
		 * again.
		 */
		public void removeAllChildren() {
			super.removeAllChildren();
			loaded = false;
		}

		private void loadChildren() {
			boolean flag = FolderBrowserTree.testMode;
			// Skips loading when children already exist, so nodes inserted earlier are not
			// duplicated.
			if (children == null || children.size() == 0) {
				// Passing true hides hidden files; only directories are kept below.
				File afile[] = FolderBrowserTree.fileSystemView.getFiles(
						getFile(), true);
				// Sorted by File's natural order, which compares abstract pathnames with
				// platform-dependent case rules.
				Arrays.sort(afile);
				int i = 0;
				int step = flag ? 0 : 1;
				while (true) {
					if (step != 0) {
						if (i >= afile.length)
							return;
						step = 0;
					} else {
						File file = afile[i];
						if (file.isDirectory()) {
							int j;
							FileNode filenode;
							if (children == null)
								j = 0;
							else
								j = children.size();
							// Each directory is appended at the end, keeping the sorted order.
							filenode = new FileNode(file);
							insert(filenode, j);
						}
						i++;
						step = 1;
					}
				}
			}
		}

		/**
		 * The display name is what the renderer shows and the editor starts from.
		 */
		public String toString() {
			return FolderBrowserTree.fileSystemView
					.getSystemDisplayName(getFile());
		}

		/**
		 * Two nodes are equal when their user objects are, which for Files means the same abstract
		 * path.
		 */
		public boolean equals(Object obj) {
			if ((obj instanceof FileNode)
					&& userObject.equals(((FileNode) obj).userObject))
				return true;
			return false;
		}

		/**
		 * Matches equals; a null user object hashes to 1.
		 */
		public int hashCode() {
			return 1 + (userObject != null ? userObject.hashCode() : 0);
		}
	}
}
