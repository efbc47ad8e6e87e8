/*
 * A folder tree rooted at the first root reported by the platform's FileSystemView, whose FileNode
 * entries read their sub-folders from disk only when first asked for children. Expanding an
 * unloaded node is vetoed by ExpandListener, which defers the disk read to the event queue and
 * expands again afterwards; a 100 ms timer meanwhile lets ExpandTimerListener disable selection.
 * Creating and renaming share the creatingNode, renaming and editingFile state: createFolder or
 * startEditing sets it and opens the cell editor, and a committed edit reaches finishEditing
 * through NodeChangeListener. That call makes or renames the folder on disk, or shows an error and
 * reopens the editor. A cancelled edit goes through EditingListener, which may also finish the
 * edit and drop a node whose folder was never created.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.tree.SearchHighlightRenderer;
import com.nokia.widgets.util.Messages;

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

  private static final String[] strings;
  static {
    // Decodes the string table.
    String[] table = new String[22];
    for (int slot = 0; slot < table.length; slot++) {
      char[] chars = "".toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 5) {
          case 0:
            key = 106;
            break;
          case 1:
            key = 28;
            break;
          case 2:
            key = 116;
            break;
          case 3:
            key = 59;
            break;
          default:
            key = 97;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      table[slot] = new String(chars).intern();
    }
    strings = table;
    fileSystemView = FileSystemView.getFileSystemView();
  }

  /**
   * The selection model set aside by ExpandTimerListener while a load runs. Non-null means
   * selection is currently disabled, and restoreSelectionModel puts this model back.
   */
  TreeSelectionModel savedSelectionModel = null;

  /**
   * Replaced on each startExpandTimer call, so stopExpandTimer stops only the most recently
   * started timer.
   */
  private Timer expandTimer = null;

  /**
   * True from vetoing an unloaded node's expansion until its deferred load has run. While it is
   * set, both expand and collapse requests are vetoed.
   */
  public boolean expanding = false;

  /**
   * Tells finishEditing and editingCanceled that the edited node is a new folder not yet made on
   * disk. It also stops createFolder from inserting a second node on a retry.
   */
  public boolean creatingNode = false;

  /**
   * Tells finishEditing that a committed edit is a rename of editingFile.
   */
  public boolean renaming = false;

  /**
   * The node's File before editing began, or the planned path of a new folder. It is the source of
   * renameTo and is put back into the node whenever a create or rename fails.
   */
  private File editingFile;

  private NodeChangeListener nodeListener = new NodeChangeListener();

  public FolderTree()
  {
    super(new FileNode(fileSystemView.getRoots()[0]));
    addTreeWillExpandListener(new ExpandListener());
    // 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one folder is selected at a time.
    getSelectionModel().setSelectionMode(1);
    putClientProperty(strings[11], strings[10]);
    ((DefaultTreeModel)treeModel).addTreeModelListener(nodeListener);
    setCellRenderer(new FileCellRenderer());
    // Editing is switched on only long enough for the UI to install its default cell editor, so
    // getCellEditor has an editor to attach the listener to. Editing then stays off until
    // createFolder or startEditing turns it on.
    setEditable(true);
    getCellEditor().addCellEditorListener(new EditingListener());
    setEditable(false);
    setDragEnabled(false);
    // Passing null selects the FileSystemView default directory.
    setSelectedDirectory(null);
  }


  public void reset()
  {
    // Any open edit is committed or cancelled before the model is replaced, so finishEditing never
    // runs against nodes of the discarded model.
    if (!stopEditing()) {
      cancelEditing();
    }
    creatingNode = false;
    if (treeModel != null)
      treeModel.removeTreeModelListener(nodeListener);
    setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
    treeModel.addTreeModelListener(nodeListener);
    setSelectionRow(0);
    scrollRowToVisible(0);
  }

  /**
   * Returns null when nothing is selected, or when the selected node is a virtual FileSystemView
   * entry rather than a real file-system folder.
   */
  public File getSelectedFile()
  {
    FileNode selected = (FileNode)getLastSelectedPathComponent();
    File file;
    if (selected != null) { file = selected.getFile();

      if (fileSystemView.isFileSystem(file)) return file; }
    return null;
  }


  public void setSelectedDirectory(File file) {
    File file1 = file;
    if (file1 == null) file1 = fileSystemView.getDefaultDirectory();
    TreePath treepath = findPath(file1);
    setSelectionPath(treepath);
    scrollPathToVisible(treepath);
  }


  /**
   * Recursively walks up through getParentDirectory until it reaches the root node's file, then
   * walks back down, matching each level among the parent's children. Enumerating the children
   * loads them from disk. Example: with root "/", finding /home/u resolves "/" to [root], then
   * /home among the root's children, then /home/u among /home's children. Returns null when the
   * chain never reaches the root.
   */
  private TreePath findPath(File file)
  {
    int flag = FolderBrowserState.counter;
    if (file == null) return null;
    FileNode root = (FileNode)getModel().getRoot();
    if (root.getFile().equals(file)) return new TreePath(root);
    TreePath parent = findPath(fileSystemView.getParentDirectory(file));
    if (parent != null) {
      FileNode parentNode = (FileNode)parent.getLastPathComponent();
      Enumeration children = parentNode.children();
      for (;;)
      {
        if (!(children.hasMoreElements())) break; FileNode child = (FileNode)children.nextElement();
        if (child.getFile().equals(file)) return parent.pathByAddingChild(child);
        if (flag != 0) break;
      }
    }
    return null;
  }

  /**
   * Requires a selected file-system folder. File.delete removes only empty directories, and on
   * failure the tree is left unchanged.
   */
  public boolean deleteSelected() {
    File selectedFile = getSelectedFile();
    boolean deleted = selectedFile.delete();
    if (deleted) {
      TreePath selectionPath = getSelectionPath();
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
      ((DefaultTreeModel)treeModel).removeNodeFromParent(selectedNode);
      ((DefaultTreeModel)treeModel).reload();
      expandPath(selectionPath.getParentPath());
      setSelectionPath(selectionPath.getParentPath());
    }
    return deleted;
  }

  /**
   * A null node means the current selection. The node's File is recorded so that finishEditing can
   * rename from it or restore it.
   */
  public void startEditing(FileNode node)
  {
    FileNode target = node;
    if (target == null) {
      target = (FileNode)getLastSelectedPathComponent();
    }
    if (target != null) {
      if (!isEditable()) setEditable(true);
      if (target.getFile() != null) editingFile = target.getFile();
      renaming = true;
      startEditingAtPath(new TreePath(target.getPath()));
    }
  }

  /**
   * Tries the base name first, then the formatted pattern with suffixes 2, 3 and so on, until the
   * name is unused in the parent folder. Example: if the base name and the suffix-2 form both
   * exist, the suffix-3 form is returned.
   */
  private String uniqueNewName(FileNode parent)
  {
    int suffix = 2;
    boolean exists = false;
    String name = Messages.getString(strings[20]);
    File candidate;
    do {
      candidate = new File(parent.getFile(), name);
      exists = candidate.exists();
      if (exists) {
        Object[] args = { String.valueOf(suffix++) };
        String formatted = new StringBuffer().append(MessageFormat.format(Messages.getString(strings[21]), args)).toString();
        name = formatted; }
    }while (exists);
    return name;
  }



  /**
   * Needs a selection, which becomes the parent. When a creation is already pending, as on the
   * retry from finishEditing, the passed node is re-edited instead of a new one being inserted.
   */
  public void createFolder(FileNode node)
  {
    FileNode target = node;
    if (!isEditable()) { setEditable(true);
    }

    TreePath selectionPath = getSelectionPath();

    if (selectionPath == null) { return;
    }
    if (!creatingNode) {
      creatingNode = true;
      FileNode parentNode = (FileNode)selectionPath.getLastPathComponent();

      String newName = uniqueNewName(parentNode);
      target = new FileNode(newName);
      // The new node gets its planned File at once, appended as the last child. The folder itself
      // is only made by mkdir in finishEditing once the edited name is committed.
      target.setUserObject(new File(parentNode.getFile(), newName));
      editingFile = target.getFile();
      ((DefaultTreeModel)treeModel).insertNodeInto(target, parentNode, parentNode.getChildCount());
    }
    startEditingAtPath(new TreePath(target.getPath()));
  }


  /**
   * Chooses the pattern of forbidden names by testing the lowercased system property for known
   * substrings, with the first match deciding. A name is valid only when it is non-null, non-empty
   * and does not match the chosen pattern.
   */
  private boolean isValidName(String name)
  {
    int flag = FolderBrowserState.counter;
    String propertyValue = System.getProperty(strings[17]).toLowerCase();
    String invalidPattern = strings[16];
    if (propertyValue.indexOf(strings[19]) != -1) {
      invalidPattern = strings[15];
      if (flag == 0) return (name != null) && (name.length() != 0) && (!name.matches(invalidPattern));
    }
    if (propertyValue.indexOf(strings[13]) != -1) {
      invalidPattern = strings[12];
      if (flag == 0) return (name != null) && (name.length() != 0) && (!name.matches(invalidPattern));
    }
    if (propertyValue.indexOf(strings[18]) != -1)
      invalidPattern = strings[14];
    return (name != null) && (name.length() != 0) && (!name.matches(invalidPattern));
  }

  // Points the files of all loaded descendants at the node's new location.
  private void syncChildFiles(FileNode node) {
    int flag = FolderBrowserState.counter;
    // Only loaded nodes are updated. Unloaded ones have no children yet and will read them from
    // the renamed folder when first opened. Each child's File is rebuilt as the parent's new File
    // plus the child's old name.
    if (node.isLoaded() && node.getChildCount() != 0) {
      Enumeration children = node.children();
      while (children.hasMoreElements()) {
        FileNode child = (FileNode)children.nextElement();
        child.setUserObject(new File(node.getFile(), ((File)child.getUserObject()).getName()));
        if (child.isLoaded() && child.getChildCount() > 0)
          syncChildFiles(child);
        if (flag != 0)
          break;
      }
    }
  }

  /**
   * Runs after the editor commits a value, via NodeChangeListener. setUserObject on a node does
   * not notify the model, so the changes made here never re-enter this method.
   */
  private void finishEditing(FileNode node)
  {
    int flag = FolderBrowserState.counter;
    String name;
    resolveName: {
      // A node that still holds a File keeps that file's name. Otherwise the editor has replaced
      // the user object with the typed text, which is trimmed.
      if (node.getFile() != null) {
        name = node.getFile().getName();
        if (flag == 0) break resolveName;
      }
      name = node.getUserObject().toString().trim();

      while (name.endsWith("")) {
        name = name.substring(0, name.length() - 1).trim();
        if (flag != 0) break;
      }
    }
    // On mkdir success the node takes the real folder, the create state is cleared and editing is
    // switched off. On failure one dialog is shown: an empty name first, then an invalid name,
    // then an existing file, otherwise a generic failure. The node then gets editingFile back and
    // createFolder reopens the editor on the same node.
    if (creatingNode) {
      FileNode parentNode = (FileNode)node.getParent();
      File folder = new File(parentNode.getFile(), name);
      if (folder.getName().startsWith("")) { FolderDialogs.showCreatePrefixError(this);
        node.setUserObject(editingFile);
        startEditing(node);
        return;
      }

      created: {
        if (folder.mkdir()) {
          node.setUserObject(folder);
          creatingNode = false;
          editingFile = null;
          setEditable(false);
          if (flag == 0) break created;
        }
        reported: {
          if (name.length() == 0) {
            FolderDialogs.showCreateEmptyNameError(this);
            if (flag == 0) break reported;
          }
          if (!isValidName(folder.getName())) {
            FolderDialogs.showCreateInvalidNameError(this);
            if (flag == 0) break reported;
          }
          if (folder.exists()) {
            FolderDialogs.showCreateExistsError(this); if (flag != 0)
              FolderDialogs.showCreateFailedError(this);
          } else {
            FolderDialogs.showCreateFailedError(this);
          }
        }
        node.setUserObject(editingFile);
        createFolder(node);
      }
      if (flag == 0) return;
    }
    // Renames editingFile to the typed name in the same parent. On success the node and its loaded
    // descendants point to the new path. On failure the same checks as for creation choose the
    // dialog, and the old File is restored before editing restarts.
    if (renaming) {
      FileNode parentNode = (FileNode)node.getParent();
      File target = new File(parentNode.getFile(), name);
      if (target.getName().startsWith("")) { FolderDialogs.showRenamePrefixError(this);
        node.setUserObject(editingFile);
        startEditing(node);
        return;
      }

      if (editingFile.renameTo(target)) {
        node.setUserObject(target);
        syncChildFiles(node);
        renaming = false;
        setEditable(false);
        editingFile = null;
        if (flag == 0) return;
      }
      reported: {
        if (name.length() == 0) {
          FolderDialogs.showRenameEmptyNameError(this);
          if (flag == 0) break reported;
        }
        if (!isValidName(target.getName())) {
          FolderDialogs.showRenameInvalidNameError(this);
          if (flag == 0) break reported;
        }
        if (target.exists()) {
          FolderDialogs.showRenameExistsError(this); if (flag != 0)
            FolderDialogs.showRenameFailedError(this);
        } else {
          FolderDialogs.showRenameFailedError(this);
        }
      }
      node.setUserObject(editingFile);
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
   * A Swing Timer repeats by default, so ExpandTimerListener receives a tick every 100 ms until
   * stopExpandTimer runs.
   */
  private void startExpandTimer() {
    expandTimer = new Timer(100, new ExpandTimerListener(this));
    expandTimer.start();
  }

  final void stopExpandTimer() {
    if (expandTimer != null) {
      expandTimer.stop();
    }
  }


  /**
   * Prints the absolute path and then each FileSystemView property of the file, one labelled line
   * per property, to standard output.
   */
  public static void printFileInfo(File file)
  {
    int i = FolderBrowserState.counter;
    String str2 = strings[9];
    System.out.println(str2 + file.getAbsolutePath());

    str2 = strings[7];
    System.out.println(str2 + fileSystemView.getSystemDisplayName(file));
    str2 = strings[5];
    System.out.println(str2 + file.canRead());
    str2 = strings[6];
    System.out.println(str2 + file.canWrite());

    str2 = strings[0];
    System.out.println(str2 + fileSystemView.isComputerNode(file));
    str2 = strings[3];
    System.out.println(str2 + fileSystemView.isDrive(file));

    str2 = strings[4];
    System.out.println(str2 + fileSystemView.isFileSystemRoot(file));
    str2 = strings[1];
    System.out.println(str2 + fileSystemView.isFloppyDrive(file));

    str2 = strings[2];
    System.out.println(str2 + fileSystemView.isTraversable(file));
    str2 = strings[8];
    System.out.println(str2 + fileSystemView.isFileSystem(file));

    if (InstanceCounter.active != 0) { i++; FolderBrowserState.counter = i; }
  }

  static FileSystemView fileSystemView;

  private class ExpandListener implements TreeWillExpandListener {

    @Override
    public void treeWillExpand(TreeExpansionEvent event)
      throws ExpandVetoException
    {
      // While a deferred load is pending, further expand requests are refused, so only one load is
      // queued.
      if (expanding) {
        throw new ExpandVetoException(event);
      }
      FolderTree tree = FolderTree.this;
      // Cursor type 3 is the wait cursor and 0 the default cursor. The wait cursor stays until an
      // expansion passes through with the node already loaded.
      tree.setCursor(new Cursor(3));
      final TreePath path = event.getPath();
      final FileNode node = (FileNode)path.getLastPathComponent();
      // For an unloaded node the expansion is vetoed now, the children are read later on the event
      // thread, and expandPath is called again. That second call finds the node loaded, so it
      // restores selection and the cursor.
      if (!node.isLoaded()) {
        expanding = true;
        // Loads the children later and expands again once they are read.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            // Called only to trigger loadChildren.
            node.getChildCount();
            expanding = false;
            expandPath(path);
          }
        });
        tree.startExpandTimer();
        throw new ExpandVetoException(event);
      }
      tree.restoreSelectionModel();
      tree.setCursor(new Cursor(0));
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
      if (expanding) throw new ExpandVetoException(event);
    }
  }

  private class NodeChangeListener implements TreeModelListener {
    @Override
    public void treeNodesChanged(TreeModelEvent event) { FileNode changed = (FileNode)event.getTreePath().getLastPathComponent();
      try {
        FileNode node = (FileNode)changed.getChildAt(event.getChildIndices()[0]);
        changed = node;
      }
      catch (NullPointerException exception) {
      }
      finishEditing(changed);
    }

    @Override
    public void treeNodesInserted(TreeModelEvent event)
    {
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent event)
    {
    }

    @Override
    public void treeStructureChanged(TreeModelEvent event)
    {
    }
  }

  private class EditingListener implements CellEditorListener {

    @Override
    public void editingCanceled(ChangeEvent event) { final FileNode node = (FileNode)getLastSelectedPathComponent();
      if (node == null) return;
      // The edit is finished anyway when a new folder is pending, or when editingFile differs from
      // the node's current file.
      if ((creatingNode) || ((editingFile != null) && (!editingFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile())))) {
        finishEditing(node);

        // A folder that still does not exist on disk after the create attempt has its node
        // removed. This is deferred to the event queue so that it runs after the current editor
        // event completes.
        if (!node.getFile().exists()) {
          final TreePath path = getSelectionPath();
          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public void run() {
              ((DefaultTreeModel)treeModel).removeNodeFromParent(node);
              ((DefaultTreeModel)treeModel).reload();
              expandPath(path.getParentPath());
              setSelectionPath(path.getParentPath());
            }
          });
        }
      }
      // The edit state is cleared on every cancel, so the next edit starts fresh.
      creatingNode = false;
      renaming = false;
      setEditable(false);
    }

    @Override
    public void editingStopped(ChangeEvent event)
    {
    }
  }

  /**
   * Picks the icon per node: roots get rootIcon and drives get driveIcon. Other non-file-system
   * entries get fileIcon, and ordinary folders keep the icon set by the superclass.
   */
  private static class FileCellRenderer extends SearchHighlightRenderer { private Icon rootIcon = null;
    private Icon fileIcon = null;
    private Icon driveIcon = null;
    private static final String[] strings;
    static {
      // Decodes the string table.
      String[] table = new String[3];
      for (int slot = 0; slot < table.length; slot++) {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
          int key;
          switch (pos % 5) {
            case 0:
              key = 78;
              break;
            case 1:
              key = 94;
              break;
            case 2:
              key = 111;
              break;
            case 3:
              key = 126;
              break;
            default:
              key = 12;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ key);
          pos++;
        } while (pos < chars.length);
        table[slot] = new String(chars).intern();
      }
      strings = table;
    }

    public FileCellRenderer()
    {
      rootIcon = UIManager.getIcon(strings[0]);
      fileIcon = UIManager.getIcon(strings[2]);
      driveIcon = UIManager.getIcon(strings[1]);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      int i = FolderBrowserState.counter;
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if ((value instanceof FileNode)) { File node = ((FileNode)value).getFile();
        if (FolderTree.fileSystemView.isRoot(node)) {
          setIcon(rootIcon);
          if (i == 0) {
            return this;
          }
        }
        if (FolderTree.fileSystemView.isDrive(node)) {
          setIcon(driveIcon);
          if (i == 0) {
            return this;
          }
        }
        if (!FolderTree.fileSystemView.isFileSystem(node)) setIcon(fileIcon);
      }
      return this;
    }
  }


  // A folder node whose sub-folders are read from disk on first access.
  static class FileNode extends DefaultMutableTreeNode { private boolean loaded = false;

    FileNode(String name)
    {
      super(name);
    }

    FileNode(File file) {
      super(file);
    }

    /**
     * Returns null while the user object is not a File, as when the cell editor has replaced it
     * with the typed text.
     */
    public File getFile()
    {
      if ((userObject instanceof File)) {
        return (File)userObject;
      }
      return null;
    }

    public boolean isLoaded() {
      return loaded;
    }

    @Override
    public int getChildCount()
    {
      // The load runs before the flag is set, and this method and children() both check the flag.
      // Whichever is called first reads the folder, once.
      if (!loaded) {
        loadChildren();
        loaded = true;
      }
      return super.getChildCount();
    }

    @Override
    public Enumeration children()
    {
      if (!loaded) {
        loadChildren();
        loaded = true;
      }
      return super.children();
    }

    @Override
    public boolean isLeaf()
    {
      // Always false, so every folder shows an expand handle before its contents are known, even
      // one that turns out to be empty.
      return false;
    }

    @Override
    public void removeAllChildren()
    {
      super.removeAllChildren();
      // Clearing the flag makes the next child access read the folder from disk again.
      loaded = false;
    }

    private void loadChildren()
    {
      int i = FolderBrowserState.counter;
      // Reads only when there are no children yet. It lists non-hidden entries, because
      // useFileHiding is true, sorts them by File's natural path order and appends each directory
      // as a new node.
      if ((children == null) || (children.size() == 0)) { File[] files = FolderTree.fileSystemView.getFiles(getFile(), true);

        Arrays.sort(files);
        int j = 0;
        do
        {
          if (j >= files.length) return;
          File file = files[j];
          if (file.isDirectory()) {
            insert(new FileNode(file), children == null ? 0 : children.size());
          }
          j++;
        }
        while (i == 0);
      }
    }

    @Override
    public String toString() {
      // Shows the platform display name rather than the raw file name.
      return FolderTree.fileSystemView.getSystemDisplayName(getFile());
    }

    @Override
    public boolean equals(Object other)
    {
      // Nodes are equal when they hold equal user objects, so two nodes for the same File are
      // equal. hashCode is derived from the same user object to match.
      return (other instanceof FileNode) && (userObject.equals(((FileNode)other).userObject));
    }

    @Override
    public int hashCode()
    {
      return 1 + (userObject == null ? 0 : userObject.hashCode());
    }
  }
}
