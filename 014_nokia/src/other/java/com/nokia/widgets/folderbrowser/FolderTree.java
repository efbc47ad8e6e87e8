/*
 * Shows the file system as a lazily loaded Swing tree of folders and lets the user select, create,
 * rename and delete them. A FileNode reads its subdirectories the first time its children are
 * counted or enumerated. Expanding an unloaded node is vetoed once, the load is queued on the
 * event thread, and the path is expanded again afterwards. Create and rename go through the tree's
 * cell editor: newFolder or startEditing records the original File in pendingFile and sets
 * creatingFolder or renaming. When the editor commits, the model listener calls finishEditing,
 * which makes or renames the directory, or reports the problem and reopens the editor.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.tree.HighlightCellRenderer;
import com.nokia.widgets.util.IconLoader;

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

@SuppressWarnings("serial")
public class FolderTree extends JTree {

  /**
   * Shared by the tree, every FileNode and the renderer for roots, listings, display names and
   * type checks.
   */
  static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
  /**
   * Put back and cleared by restoreSelectionModel when an expansion goes ahead.
   */
  TreeSelectionModel savedSelectionModel = null;
  private Timer timer = null;
  /**
   * While true, ExpandListener vetoes every expand and collapse; it is set when an unloaded node's
   * load is queued and cleared when that load runs.
   */
  public boolean expandPending = false;
  /**
   * True from newFolder until the directory is made or editing is cancelled; finishEditing uses it
   * to take the create branch.
   */
  public boolean creatingFolder = false;
  /**
   * Set by startEditing and cleared after a successful rename or a cancel; selects the rename
   * branch of finishEditing.
   */
  public boolean renaming = false;
  /**
   * Holds the File the edited node had before editing: the existing folder for a rename, or the
   * proposed new File for a create. It is the rename source and is restored onto the node after a
   * failure.
   */
  private File pendingFile;
  private TreeModelHandler treeModelHandler = new TreeModelHandler();

  public FolderTree() {
    // The root is the first root reported by the file system view; its children load on demand.
    super(new FileNode(fileSystemView.getRoots()[0]));
    addTreeWillExpandListener(new ExpandListener());
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    putClientProperty(
        strings[20],
        strings[21]);

    ((DefaultTreeModel) treeModel).addTreeModelListener(treeModelHandler);

    setCellRenderer(new FileCellRenderer());

    // Editing is switched on only long enough for the tree to create its default cell editor, so
    // the listener can be attached; startEditing and newFolder turn it on again later.
    setEditable(true);
    getCellEditor().addCellEditorListener(new CellEditorHandler());
    setEditable(false);

    setDragEnabled(false);

    // A null argument selects the file system view's default directory.
    setSelectedDirectory(null);
  }

  /**
   * Commits an edit if possible, otherwise cancels it, then installs a fresh model so every loaded
   * child is dropped. The false argument makes leaf status come from isLeaf, which FileNode always
   * answers false.
   */
  public void reset() {
    if (!stopEditing()) {
      cancelEditing();
    }
    creatingFolder = false;

    // clear current model and replace with default model
    if (treeModel != null) {
      // The handler moves from the old model to the new one so finishEditing still sees node
      // changes.
      treeModel.removeTreeModelListener(treeModelHandler);
    }

    setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]) ,
        false));

    treeModel.addTreeModelListener(treeModelHandler);

    setSelectionRow(0);
    scrollRowToVisible(0);
  }

  /**
   * Returns null when nothing is selected or the node is not a real file system item, such as a
   * virtual root.
   */
  public File getSelectedFile() {
    FileNode node = (FileNode) this.getLastSelectedPathComponent();
    File file = null;
    if (node != null) {
      file = node.getFile();
      if (!fileSystemView.isFileSystem(file)) {
        file = null;
      }
    }
    return file;
  }
  
  // Programmatically set selected folder
  public void setSelectedDirectory(File file) {
    File targetFile = (file == null) ? fileSystemView.getDefaultDirectory()
        : file;
    // When findPath returns null the selection is cleared and the scroll does nothing.
    TreePath treePath = findPath(targetFile);
    this.setSelectionPath(treePath);
    this.scrollPathToVisible(treePath);
  }

  /**
   * Recurses up through getParentDirectory until it meets the root node's file, then matches one
   * child per level on the way back down, loading each level's children as it goes. Example: with
   * root file R and target R/x/y, it resolves R, then x among R's children, then y among x's,
   * giving the path [R, x, y]. It returns null if the parent chain ends without meeting the root
   * or if a level has no match.
   */
  private TreePath findPath(File targetDirectory) {
    boolean inverted = FolderBrowserFlags.inverted;
    if (targetDirectory == null) {
      return null;
    }
    FileNode rootNode = (FileNode) getModel().getRoot();

    // check if root node is equal to lookup item
    if (rootNode.getFile().equals(targetDirectory)) {
      return new TreePath(rootNode);
    }

    // go to parent node
    TreePath treePath = findPath(fileSystemView
        .getParentDirectory(targetDirectory));

    // return null if search reaches null result
    if (treePath == null) {
      return null;
    }

    // check all children
    @SuppressWarnings("unchecked")
    Enumeration<FileNode> children = ((FileNode) treePath
        .getLastPathComponent()).children();
    while (children.hasMoreElements()) {
      FileNode child = children.nextElement();
      // return if parent's child is equal to lookup item
      if (child.getFile().equals(targetDirectory)) {
        return treePath.pathByAddingChild(child);
      }
      // With the inverted flag set, only the first child is compared.
      if (inverted) {
        break;
      }
    }
    return null;
  }

  /**
   * Expects a selected node that maps to a real file. The folder is deleted on disk first, and the
   * model changes only if File.delete succeeds, which for a directory requires it to be empty.
   */
  public boolean deleteSelected() {
    File file = getSelectedFile();
    boolean removed = file.delete();
    if (removed) {
      Object txt = null;
      TreePath treePath = getSelectionPath();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath
          .getLastPathComponent();
      ((DefaultTreeModel) treeModel).removeNodeFromParent(node);
      ((DefaultTreeModel) treeModel).reload();
      // reload collapses the tree, so the parent is expanded again and then selected.
      expandPath(treePath.getParentPath());
      setSelectionPath(treePath.getParentPath());
    }
    return removed;
  }

  /**
   * With null, edits the selected node. The node's current file goes into pendingFile so
   * finishEditing knows the rename source.
   */
  public void startEditing(FileNode node) {
    if (node == null) {
      node = (FileNode) getLastSelectedPathComponent();
    }

    if (node != null) {

      if (!isEditable()) {
        setEditable(true);
      }

      if (node.getFile() != null) {
        pendingFile = node.getFile();
      }

      renaming = true;

      startEditingAtPath(new TreePath(node.getPath()));
    }
  }

  /**
   * Tries the base name from the resource table, then formats the numbered pattern with 2, 3 and
   * so on until no entry of that name exists in the parent folder. Example: if the base name and
   * the name formatted with 2 both exist, the result is the name formatted with 3.
   */
  private String uniqueName(FileNode parentNode) {
    String newName = IconLoader.getString(strings[1]);
    int suffix = 2;
    boolean done = false;
    do {
      boolean exists = (new File(parentNode.getFile(), newName)).exists();
      if (exists) {
        StringBuffer sb = new StringBuffer();
        Object[] msgArgs = { String.valueOf(suffix++) };
        sb.append(MessageFormat.format(IconLoader.getString(strings[0]), msgArgs));
        newName = sb.toString();
      } else {
        done = true;
      }
    } while (!done);
    return newName;
  }

  /**
   * Inserts a placeholder node under the selected folder and opens the editor on it; the directory
   * is made later in finishEditing. The argument is used only when a create is already in
   * progress, where it is the node being reopened after a failed attempt. Does nothing when no
   * path is selected.
   */
  public void newFolder(FileNode parent) {
    FileNode parentNode = parent;

    if (!isEditable()) {
      setEditable(true);
    }

    Object txt = null;
    TreePath parentPath = getSelectionPath();
    if (parentPath == null) {
      return;
    }

    FileNode childNode;

    if (!creatingFolder) {

      creatingFolder = true;

      parentNode = (FileNode) parentPath.getLastPathComponent();
      String newName = uniqueName(parentNode);
      childNode = new FileNode(newName);

      // create new file
      File newFile = new File(parentNode.getFile(), newName);
      // The File becomes the user object so getFile and toString work, and pendingFile keeps it
      // for restoring after a bad name.
      childNode.setUserObject(newFile);
      pendingFile = childNode.getFile();
      ((DefaultTreeModel) treeModel).insertNodeInto(childNode,
          parentNode, parentNode.getChildCount());
    } else {
      childNode = parent;
    }
    startEditingAtPath(new TreePath(childNode.getPath()));
  }

  /**
   * Reads a system property, lowercases it, and picks the rejecting regex according to which
   * marker the value contains. A null, empty or matching name is invalid, and without the inverted
   * flag the first matching marker decides.
   */
  private boolean isValidName(String name) {
    boolean inverted = FolderBrowserFlags.inverted;
    // pick the pattern by the value of a system property; names matching it are rejected
    String propertyValue = System.getProperty(strings[9]);
    propertyValue = propertyValue.toLowerCase();
    String regex = strings[8];
    if (propertyValue.indexOf(strings[7])!=-1) {
      regex=strings[6];
      if (!inverted) return name != null && name.length() != 0 && !name.matches(regex);
	}
    if (propertyValue.indexOf(strings[5])!=-1) {
      regex=strings[3];
      if (!inverted) return name != null && name.length() != 0 && !name.matches(regex);
	}
    if (propertyValue.indexOf(strings[2])!=-1) {
      regex=strings[4];
    }
	return name != null && name.length() != 0 && !name.matches(regex);
  }

  /**
   * After a rename, rebuilds each loaded descendant's File from its new parent plus its old name,
   * recursing only into loaded nodes, since unloaded ones are read fresh later. Example: renaming
   * /d/old to /d/new turns child /d/old/x into /d/new/x.
   */
  private void updateChildPaths(FileNode parent) {
    boolean inverted = FolderBrowserFlags.inverted;
    if (!parent.isLoaded() || parent.getChildCount() == 0) {
      return;
    }

    @SuppressWarnings("unchecked")
    Enumeration<FileNode> children = parent.children();
    while (children.hasMoreElements()) {
      FileNode child = children.nextElement();
      child.setUserObject(new File(parent.getFile(),
          ((File) child.getUserObject()).getName()));
      if (child.isLoaded() && child.getChildCount() > 0) {
        updateChildPaths(child);
      }
      if (inverted) {
        return;
      }
    }
  }

  /**
   * Runs after the editor commits a value (through treeNodesChanged) and on cancel. On failure it
   * shows one message, picked in the order empty, invalid, exists, generic, then puts pendingFile
   * back and reopens the editor.
   */
  private void finishEditing(FileNode node) {
    boolean inverted = FolderBrowserFlags.inverted;
    String newName = null;
    // A user object that is still a File supplies its own name; otherwise the edited text is used.
    if (node.getFile() != null && !inverted) {
      newName = node.getFile().getName();
    } else {
      newName = node.getUserObject().toString().trim();
      while (newName.endsWith("")) {
        newName = newName.substring(0, newName.length() - 1).trim();
        if (inverted) {
          break;
        }
      }
    }

    if (creatingFolder) {
      FileNode parentNode = (FileNode) node.getParent();

      File newFile = new File(parentNode.getFile(), newName);

      if (newFile.getName().startsWith("")) {
        FolderMessages.showCreateInvalidPrefix(this);
        node.setUserObject(pendingFile);
        startEditing(node);
        return;
      }

      // mkdir fails when the name is taken, the parent is missing or the system rejects the name,
      // and control then falls through to the messages.
      if (newFile.mkdir()) {
        node.setUserObject(newFile);
        creatingFolder = false;
        pendingFile = null;
        setEditable(false);
        if (!inverted) {
          return;
        }
      }

      // The do/while(false) lets each break stop after the first message that applies.
      do {
        // name is empty
        if (newName.length() == 0) {
          FolderMessages.showCreateEmptyName(this);
          if (!inverted) {
            break;
          }
        }

        // name is not valid
        if (!isValidName(newFile.getName())) {
          FolderMessages.showCreateInvalidName(this);
          if (!inverted) {
            break;
          }
        }

        if (newFile.exists()) {
          // name is taken
          FolderMessages.showCreateExists(this);
          if (!inverted) {
            break;
          }
        }

        FolderMessages.showCreateFailed(this);
      } while (false);

      // newFolder is reentered with creatingFolder still true, so it reopens this node rather than
      // inserting another.
      node.setUserObject(pendingFile);
      newFolder(node);

      if (!inverted) {
        return;
      }
    }

    if (renaming) {

      FileNode parentNode = (FileNode) node.getParent();

      File newFile = new File(parentNode.getFile(), newName);

      if (newFile.getName().startsWith("")) {
        FolderMessages.showRenameInvalidPrefix(this);
        node.setUserObject(pendingFile);
        startEditing(node);
        return;
      }

      // The rename source is the file recorded when editing began.
      if (pendingFile.renameTo(newFile)) {
        node.setUserObject(newFile);
        // Descendants still hold File objects under the old path.
        updateChildPaths(node);
        renaming = false;
        setEditable(false);
        pendingFile = null;
        if (!inverted) {
          return;
        }
      }

      do {

        // name is empty
        if (newName.length() == 0) {
          FolderMessages.showRenameEmptyName(this);
          if (!inverted) {
            break;
          }
        }

        // name is not valid
        if (!isValidName(newFile.getName())) {
          FolderMessages.showRenameInvalidName(this);
          if (!inverted) {
            break;
          }
        }

        if (newFile.exists()) {
          // name is taken
          FolderMessages.showRenameExists(this);
          if (!inverted) {
            break;
          }
        }
        FolderMessages.showRenameFailed(this);
      } while (false);

      node.setUserObject(pendingFile);
      startEditing(node);
    }
  }

  private void restoreSelectionModel() {
    if (savedSelectionModel != null) {
      setSelectionModel(savedSelectionModel);
      savedSelectionModel = null;
    }
  }

  /**
   * Each call creates a new 100 ms timer and the field keeps only the latest one, which is the one
   * stopTimer stops.
   */
  private void startTimer() {
    timer = new Timer(100, new TimerHandler(this));
    timer.start();
  }

  final void stopTimer() {
    if (timer != null) {
      timer.stop();
    }
  }

  /**
   * Vetoes all expansion changes while a load is pending. On the first expand of an unloaded node
   * it vetoes, queues the load, and expands again once the load has run; that second pass finds
   * the node loaded and restores the selection model and cursor.
   */
  private class ExpandListener implements TreeWillExpandListener {
    @Override
    public void treeWillCollapse(TreeExpansionEvent tee)
        throws ExpandVetoException {
      if (expandPending) {
        throw new ExpandVetoException(tee);
      }
    }

    @Override
    public void treeWillExpand(final TreeExpansionEvent tee)
        throws ExpandVetoException {
      if (expandPending) {
        throw new ExpandVetoException(tee);
      }

      // show loading cursor
      final FolderTree tree = FolderTree.this;
      tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      final TreePath path = tee.getPath();
      final FileNode node = (FileNode) (path.getLastPathComponent());

      if (!node.isLoaded()) {

        expandPending = true;

        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            // will trigger lazy loading
            node.getChildCount();
            expandPending = false;
            // By now the node is loaded, so this expand reaches the restore branch below.
            expandPath(path);
          }
        });

        tree.startTimer();
        throw new ExpandVetoException(tee);
      }

      // restore selection model & default cursor
      tree.restoreSelectionModel();
      tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * The user object is a File for real folders or a String while a new folder is being named.
   * Children are read on the first getChildCount or children() call, and the loaded flag stops a
   * second read; removeAllChildren clears it so the next access reads the disk again.
   */
  static class FileNode extends DefaultMutableTreeNode {
    private boolean loaded = false;

    FileNode(String item) {
      super(item);
    }

    FileNode(File file) {
      super(file);
    }

    public File getFile() {
      if (getUserObject() instanceof File) {
        return (File) getUserObject();
      }
      return null;
    }

    public boolean isLoaded() {
      return loaded;
    }

    @Override
    public int getChildCount() {
      if (!loaded) {
        loadChildren();
        loaded = true;
      }
      return super.getChildCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Enumeration children() {
      if (!loaded) {
        loadChildren();
        loaded = true;
      }
      return super.children();
    }

    @Override
    public boolean isLeaf() {
      // Always false, so every folder, even an empty or unread one, shows an expand handle.
      return false;
    }

    @Override
    public void removeAllChildren() {
      super.removeAllChildren();
      loaded = false;
    }

    private void loadChildren() {
      boolean inverted = FolderBrowserFlags.inverted;
      // Skips loading when child nodes are already present, leaving them as they are.
      if (children != null && children.size() != 0) {
        return;
      }
      // Passing true hides hidden files; the sort uses File's natural order.
      File[] files = fileSystemView.getFiles(getFile(), true);
      Arrays.sort(files);

      for (int i = 0; i < files.length; i++) {

        File file = files[i];

        if (file.isDirectory()) {
          // Only directories become nodes, appended in sorted order.
          insert(new FileNode(file), children == null ? 0 : children.size());
        }
        if (inverted) {
          return;
        }
      }
    }

    @Override
    public String toString() {
      return fileSystemView.getSystemDisplayName(getFile());
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof FileNode) {
        // Equality and hashCode both rest on the user object.
        return (this.userObject.equals(((FileNode) o).userObject));
      }
      return false;
    }

    @Override
    public int hashCode() {
      return 1 + (userObject == null ? 0 : userObject.hashCode());
    }
    
  }

  /**
   * Private Cell Renderer class
   */
  private static class FileCellRenderer extends HighlightCellRenderer {
    private Icon rootIcon = null;
    private Icon fileIcon = null;
    private Icon driveIcon = null;

    private static final String[] iconKeys = new String[3];

    static {
      // entries are stored XOR-encoded and decoded once at class load
      String[] encoded = { "", "", "" };
      for (int i = 0; i < encoded.length; i++) {
        iconKeys[i] = decode(encoded[i]);
      }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 and interns the result.
     */
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 55;
            break;
          case 1:
            key = 25;
            break;
          case 2:
            key = 3;
            break;
          case 3:
            key = 122;
            break;
          default:
            key = 77;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    public FileCellRenderer() {
      rootIcon = UIManager.getIcon(iconKeys[1]);
      fileIcon = UIManager.getIcon(iconKeys[2]);
      driveIcon = UIManager.getIcon(iconKeys[0]);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

      boolean inverted = FolderBrowserFlags.inverted;
      super.getTreeCellRendererComponent(tree, value, selected, expanded,
          leaf, row, hasFocus);

      if (value instanceof FileNode) {
        File file = ((FileNode) value).getFile();
        if (fileSystemView.isRoot(file)) {
          setIcon(rootIcon);
          if (!inverted) return this;
        }

        if (fileSystemView.isDrive(file)) {
          setIcon(driveIcon);
          if (!inverted) return this;
        }

        if (!fileSystemView.isFileSystem(file)) {
          setIcon(fileIcon);
        }
      }
      return this;
    }
  }

  /**
   * Only cancellation does work here; a committed value reaches finishEditing through
   * treeNodesChanged.
   */
  private class CellEditorHandler implements CellEditorListener {
    @Override
    public void editingCanceled(ChangeEvent e) {
      final FileNode node = (FileNode) getLastSelectedPathComponent();
      if (node == null) {
        return;
      }

      // && binds tighter than ||, so this runs when a create is in progress, or when pendingFile
      // is set and differs from the node's file.
      if (creatingFolder
          || pendingFile != null
          && !pendingFile.getAbsoluteFile().equals(
              node.getFile().getAbsoluteFile())) {

        finishEditing(node);

        // If no directory exists on disk, the node is removed on a later event turn, after the
        // editor finishes cancelling, and selection moves to its parent.
        if (!node.getFile().exists()) {

          final TreePath selectionPath = getSelectionPath();

          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              ((DefaultTreeModel) treeModel).removeNodeFromParent(node);
              ((DefaultTreeModel) treeModel).reload();
              expandPath(selectionPath.getParentPath());
              setSelectionPath(selectionPath.getParentPath());
            }
          });

        }
      }

      // Both modes are cleared and editing is turned off whatever happened above.
      creatingFolder = false;
      renaming = false;
      setEditable(false);
    }

    @Override
    public void editingStopped(ChangeEvent e) {
    }
  }

  /**
   * An editor commit fires treeNodesChanged with the parent as the path and the child's index. An
   * event without indices leaves node as the path's own node.
   */
  private class TreeModelHandler implements TreeModelListener {
    @Override
    public void treeNodesChanged(TreeModelEvent e) {

      FileNode node = (FileNode) (e.getTreePath().getLastPathComponent());

      try {
        node = (FileNode) node.getChildAt((e.getChildIndices())[0]);
      } catch (NullPointerException npe) {
        // no child indices in the event: keep the node of the path
      }

      finishEditing(node);
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
    }
  }

  /**
   * Prints labelled properties of the file to standard output, with the labels taken from the
   * string table.
   */
  public static void printFileInfo(File file) {
    boolean inverted = FolderBrowserFlags.inverted;
    System.out.println(strings[10] + file.getAbsolutePath());
    System.out.println(strings[14] + fileSystemView.getSystemDisplayName(file));
    System.out.println(strings[16] + file.canRead());
    System.out.println(strings[17] + file.canWrite());
    System.out.println(strings[18] + fileSystemView.isComputerNode(file));
    System.out.println(strings[15] + fileSystemView.isDrive(file));
    System.out.println(strings[13] + fileSystemView.isFileSystemRoot(file));
    System.out.println(strings[12] + fileSystemView.isFloppyDrive(file));
    System.out.println(strings[19] + fileSystemView.isTraversable(file));
    System.out.println(strings[11] + fileSystemView.isFileSystem(file));

    // With GlobalFlags.flipEnabled set, each call toggles FolderBrowserFlags.inverted, which
    // changes how findPath, loadChildren, finishEditing and the renderer branch.
    if (GlobalFlags.flipEnabled) { FolderBrowserFlags.inverted=!inverted; }
  }

  /**
   * The static block below fills these 22 entries at class load, and the rest of the class reads
   * them by index.
   */
  private static final String strings[] = new String[22];

  static {
    // entries are stored XOR-encoded and decoded once at class load
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "" };
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
  }

  /**
   * Works like the renderer's decode but with a different key for each position modulo 5.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 14;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 121;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
