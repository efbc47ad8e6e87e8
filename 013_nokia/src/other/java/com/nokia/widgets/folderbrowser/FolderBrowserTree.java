/*
 * Shows the file system as a lazily loaded Swing tree of folders and lets the user select, delete,
 * rename and create directories in place. Each node reads its subdirectories through
 * FileSystemView the first time its children are asked for. Expanding an unloaded node is vetoed,
 * the load is queued on the event thread, and the path is expanded again afterwards. Renames and
 * new folders use the tree's cell editor: editNode or createNewFolder set a mode flag and record
 * editedFile, and the model listener then calls commitEdit, which changes the disk or shows an
 * error and reopens editing.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.tree.HitTreeCellRenderer;
import com.nokia.widgets.util.LocalizedText;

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

public class FolderBrowserTree extends JTree
{
    /**
     * Shared by the tree, every FileNode and the renderer for roots, directory listings, display
     * names and icon decisions.
     */
    static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    /**
     * Put back and cleared by restoreSelectionModel once an expansion goes ahead; nothing here
     * assigns it.
     */
    TreeSelectionModel savedSelectionModel = null;
    private Timer scrollTimer = null;
    /**
     * True while a queued child load is outstanding; every expand and collapse attempt is vetoed
     * until the queued task clears it.
     */
    public boolean loadPending = false;
    /**
     * These two flags pick the branch commitEdit takes; each is cleared after a successful commit
     * or a cancel.
     */
    public boolean creatingFolder = false;
    public boolean renaming = false;
    /**
     * The file the edited node held when editing began; failed commits restore it, and
     * editingCanceled compares against it to see whether the node changed.
     */
    private File editedFile;
    /**
     * Kept as one instance so reset can detach it from the old model before attaching it to the
     * new one.
     */
    private NodeChangeListener modelListener = new NodeChangeListener();
    /**
     * Filled once at class load and read by index, so entry order matters.
     */
    private static final String[] TEXT;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        TEXT = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            TEXT[index] = decode(encoded[index]);
        }
    }

    // Strings are stored masked with a repeating five-character XOR key.
    private static String decode(String encoded)
    {
        // XOR is its own inverse, so one pass with the same key turns masked text back into plain
        // text. The key repeats by position: position 7 gives 7 % 5 = 2, so mask 122.
        char[] chars = encoded.toCharArray();
        for(int position = 0; position < chars.length; position++)
        {
            int mask;
            switch(position % 5)
            {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public FolderBrowserTree()
    {
        // The first root reported by the file system view becomes the tree root; JTree wraps it in
        // a DefaultTreeModel.
        super(new FileNode(fileSystemView.getRoots()[0]));
        addTreeWillExpandListener(new ExpansionListener());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        putClientProperty(TEXT[20], TEXT[21]);
        ((DefaultTreeModel) treeModel).addTreeModelListener(modelListener);
        setCellRenderer(new FileTreeCellRenderer());
        // Editing is switched on only so that getCellEditor returns an editor to attach the
        // listener to, then switched off until editNode or createNewFolder needs it.
        setEditable(true);
        getCellEditor().addCellEditorListener(new EditingListener());
        setEditable(false);
        setDragEnabled(false);
        // A null argument makes setSelectedDirectory fall back to the default directory.
        setSelectedDirectory(null);
    }

    /**
     * Ends any edit first, committing it if the editor accepts and cancelling it otherwise, then
     * swaps in a fresh model so every loaded child is discarded and reloaded on demand.
     */
    public void reset()
    {
        if(!stopEditing())
        {
            cancelEditing();
        }
        creatingFolder = false;
        if(treeModel != null)
        {
            treeModel.removeTreeModelListener(modelListener);
        }
        // The listener moves with the model; without this, edits on the new model would never
        // reach commitEdit.
        setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
        treeModel.addTreeModelListener(modelListener);
        setSelectionRow(0);
        scrollRowToVisible(0);
    }

    /**
     * Returns null when nothing is selected or when the selected node is not a real file system
     * location according to FileSystemView.
     */
    public File getSelectedFile()
    {
        FileNode selected = (FileNode) getLastSelectedPathComponent();

        if(selected != null)
        {
            File file = selected.getFile();
            if(fileSystemView.isFileSystem(file))
            {
                return file;
            }
        }
        return null;
    }

    public void setSelectedDirectory(File file)
    {
        if(file == null)
        {
            file = fileSystemView.getDefaultDirectory();
        }
        // findPath returns null for an unreachable file, and setSelectionPath(null) then leaves
        // the tree with no selection.
        TreePath path = findPath(file);
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    /**
     * Recurses up through getParentDirectory to the root, then back down matching children by
     * equals. For root R and R/a/b it builds [R], then [R,a], then [R,a,b]. Calling children()
     * loads each ancestor on the way, and any unmatched step or null parent gives null.
     */
    private TreePath findPath(File file)
    {
        if(file == null)
        {
            return null;
        }

        FileNode root = (FileNode) getModel().getRoot();
        if(root.getFile().equals(file))
        {
            return new TreePath(root);
        }
        TreePath path = findPath(fileSystemView.getParentDirectory(file));

        if(path != null)
        {
            Enumeration enumeration = ((FileNode) path.getLastPathComponent()).children();
            while(enumeration.hasMoreElements())
            {
                FileNode child = (FileNode) enumeration.nextElement();
                if(child.getFile().equals(file))
                {
                    return path.pathByAddingChild(child);
                }
            }
        }
        return null;
    }

    /**
     * Expects a file system folder to be selected, because the result of getSelectedFile is used
     * directly. File.delete returns false, leaving the tree untouched, when the folder cannot be
     * removed (for example when it is not empty).
     */
    public boolean deleteSelected()
    {
        boolean result = getSelectedFile().delete();
        if(result)
        {
            DefaultMutableTreeNode selectedNode = null;
            TreePath selection = getSelectionPath();
            // The deleted node is the last component of the selection.
            selectedNode = (DefaultMutableTreeNode) selection.getLastPathComponent();
                       
            // Remove the node from the model.
            ((DefaultTreeModel) treeModel).removeNodeFromParent(selectedNode);
            ((DefaultTreeModel) treeModel).reload();
            // Expanding and selecting the parent after reload keeps the view near the deleted
            // folder instead of collapsing it.
            expandPath(selection.getParentPath());
            setSelectionPath(selection.getParentPath());
        }
        return result;
    }

    /**
     * A null argument edits the current selection. editedFile is updated only when the node
     * already holds a File, so a retry keeps the earlier value.
     */
    public void editNode(FileNode editedNode)
    {
        FileNode selectedNode = editedNode;

        if(editedNode == null)
        {
            selectedNode = (FileNode) getLastSelectedPathComponent();
        }

        if(selectedNode != null)
        {
            if(!isEditable())
            {
                setEditable(true);
            }
            if(selectedNode.getFile() != null)
            {
                editedFile = selectedNode.getFile();
            }
            renaming = true;
            // The path is rebuilt from the node's ancestors, so this works even when the node is
            // not selected.
            TreePath edited = new TreePath(selectedNode.getPath());
            startEditingAtPath(edited);
        }
    }

    /**
     * Tries the base name first, then the formatted name with a counter starting at 2, until no
     * entry of that name exists in the parent. If the base and the "2" name both exist, the result
     * uses 3.
     */
    private String generateUniqueName(FileNode selectedNode)
    {
        String baseName = LocalizedText.getText(TEXT[1]);
        String newName = baseName;
        int n = 2;
        boolean nameExists = false;
        do
        {
            nameExists = new File(selectedNode.getFile(), newName).exists();
            if(nameExists)
            {
                newName = MessageFormat.format(LocalizedText.getText(TEXT[0]),
                                new Object[] {String.valueOf(n++)});
            }
        }
        while(nameExists);

        return newName;
    }

    /**
     * With creatingFolder false it inserts a placeholder node at the end of the selected folder
     * and starts editing it. With the flag already set, which is a retry after a failed commit, it
     * only reopens editing on the given node. It does nothing when nothing is selected.
     */
    public void createNewFolder(FileNode selectedNode)
    {
        FileNode editedNode = selectedNode;

        if(!isEditable())
        {
            setEditable(true);
        }

        FileNode parentNode = null;
        TreePath selectedPath = getSelectionPath();

        if(selectedPath == null)
        {
            return;
        }

        if(!creatingFolder)
        {
            creatingFolder = true;
            parentNode = (FileNode) selectedPath.getLastPathComponent();
            String newName = generateUniqueName(parentNode);
            // The node is built from text, then given a File so getFile works. The directory is
            // only created on disk later, by mkdir in commitEdit.
            editedNode = new FileNode(newName);
            editedNode.setUserObject(new File(parentNode.getFile(), newName));
            editedFile = editedNode.getFile();
            ((DefaultTreeModel) treeModel).insertNodeInto(editedNode, parentNode,
                    parentNode.getChildCount());
        }

        TreePath edited = new TreePath(editedNode.getPath());
        startEditingAtPath(edited);
    }

    /**
     * Picks a regex by operating system from a system property and rejects null, empty or matching
     * names. String.matches needs the whole name to match, not just a part.
     */
    private boolean isValidName(String name)
    {
        boolean result = true;
        String pattern = TEXT[5];
        String pbVal = System.getProperty(TEXT[8]);
        String os = pbVal.toLowerCase();

        if(os.indexOf(TEXT[7]) != -1)
        {
            pattern = TEXT[3];
        }
        else if(os.indexOf(TEXT[4]) != -1)
        {
            pattern = TEXT[2];
        }
        else if(os.indexOf(TEXT[6]) != -1)
        {
            pattern = TEXT[9];
        }

        if((name == null) || (name.length() == 0) || name.matches(pattern))
        {
            result = false;
        }
        return result;
    }

    /**
     * After a rename, loaded descendants still hold Files under the old path. Each one is rebuilt
     * under its parent's new path by name, recursing depth first. isLoaded is tested first so that
     * getChildCount does not trigger a disk load.
     */
    private void updateChildFiles(FileNode parentNode)
    {
        if(parentNode.isLoaded() && parentNode.getChildCount() != 0)
        {
            Enumeration enumeration = parentNode.children();
            while(enumeration.hasMoreElements())
            {
                FileNode child = (FileNode) enumeration.nextElement();
                File parent = parentNode.getFile();
                File childFile = (File) child.getUserObject();
                child.setUserObject(new File(parent, childFile.getName()));
                if(child.isLoaded() && (child.getChildCount() > 0))
                {
                    updateChildFiles(child);
                }
            }
        }
    }

    /**
     * Takes the new name from the node's File if the user object is still one, otherwise from the
     * trimmed edited text. On success it stores the new File, clears the mode flag and editedFile,
     * and turns editing off. On failure it shows one message, puts the old File back and reopens
     * editing.
     */
    private void commitEdit(FileNode modifiedNode)
    {
        String text;

        if(modifiedNode.getFile() != null)
        {
            text = modifiedNode.getFile().getName();
        }
        else
        {
            text = modifiedNode.getUserObject().toString().trim();
            while(text.endsWith(""))
            {
                text = text.substring(0, text.length() - 1).trim();
            }
        }

        if(creatingFolder)
        {
            FileNode parent = (FileNode) modifiedNode.getParent();
            File oldFile = editedFile;
            // The new name is resolved inside the folder of the node's parent, so the user can
            // only enter a name, not move the folder.
            File newFile = new File(parent.getFile(), text);

            boolean success = false;
            if(newFile.getName().startsWith(""))
            {
                // Show error message.
                FolderBrowserMessages.showCreatePrefixError(this);
                modifiedNode.setUserObject(oldFile);
                editNode(modifiedNode);
                return;
            }
            if(!success)
            {
                // mkdir returns false if the entry already exists or the parent is not writable;
                // those cases fall through to the error checks below.
                success = newFile.mkdir();
                if(success)
                {
                    modifiedNode.setUserObject(newFile);
                    creatingFolder = false;
                    editedFile = null;
                    setEditable(false);
                    return;
                }
            }

            // The checks run in order: empty, then invalid, then already existing, then a general
            // failure. So an empty name always gets the empty-name message.
            if(text.length() == 0)
            {
                FolderBrowserMessages.showCreateEmptyNameError(this);
            }
            else if(!isValidName(newFile.getName()))
            {
                FolderBrowserMessages.showCreateInvalidNameError(this);
            }
            else if(!success && newFile.exists())
            {
                FolderBrowserMessages.showCreateExistsError(this);
            }
            else
            {
                FolderBrowserMessages.showCreateFailedError(this);
            }
            modifiedNode.setUserObject(oldFile);
            // creatingFolder is still true here, so createNewFolder reopens editing on the same
            // node instead of inserting a second placeholder.
            createNewFolder(modifiedNode);
            return;
        }

        if(renaming)
        {
            FileNode parent = (FileNode) modifiedNode.getParent();
            File oldFile = editedFile;
            File newFile = new File(parent.getFile(), text);

            boolean success = false;
            if(newFile.getName().startsWith(""))
            {
                // Show error message.
                FolderBrowserMessages.showRenamePrefixError(this);
                modifiedNode.setUserObject(oldFile);
                editNode(modifiedNode);
                return;
            }
            if(!success)
            {
                // On success, updateChildFiles re-bases loaded descendants so their Files point
                // under the renamed folder.
                success = oldFile.renameTo(newFile);
                if(success)
                {
                    modifiedNode.setUserObject(newFile);
                    updateChildFiles(modifiedNode);
                    renaming = false;
                    setEditable(false);
                    editedFile = null;
                    return;
                }
            }
            if(text.length() == 0)
            {
                FolderBrowserMessages.showRenameEmptyNameError(this);
            }
            else if(!isValidName(newFile.getName()))
            {
                FolderBrowserMessages.showRenameInvalidNameError(this);
            }
            else if(!success && newFile.exists())
            {
                FolderBrowserMessages.showRenameExistsError(this);
            }
            else
            {
                FolderBrowserMessages.showRenameFailedError(this);
            }
            modifiedNode.setUserObject(oldFile);
            editNode(modifiedNode);
        }
    }

    private void restoreSelectionModel()
    {
        if(savedSelectionModel != null)
        {
            setSelectionModel(savedSelectionModel);
            savedSelectionModel = null;
        }
    }

    /**
     * Starts a repeating 100 ms Swing timer driven by ScrollTimerListener. Each call makes a new
     * timer and replaces the stored reference.
     */
    private void startScrollTimer()
    {
        scrollTimer = new Timer(100, new ScrollTimerListener(this));
        scrollTimer.start();
    }

    /**
     * Only the most recently started timer can be stopped through this field.
     */
    final void stopScrollTimer()
    {
        if(scrollTimer != null)
        {
            scrollTimer.stop();
        }
    }

    /**
     * Keeps the base renderer's look but swaps the icon for roots, drives and nodes outside the
     * real file system. Ordinary folders keep the inherited icon.
     */
    private static class FileTreeCellRenderer extends HitTreeCellRenderer
    {
        private Icon rootIcon = null;
        private Icon fileIcon = null;
        private Icon driveIcon = null;
        private static final String[] TEXT;

        static
        {
            String[] encoded = {"", "", ""};
            TEXT = new String[encoded.length];
            for(int index = 0; index < encoded.length; index++)
            {
                TEXT[index] = decode(encoded[index]);
            }
        }

        // Strings are stored masked with a repeating five-character XOR key.
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for(int position = 0; position < chars.length; position++)
            {
                int mask;
                switch(position % 5)
                {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            return new String(chars).intern();
        }

        public FileTreeCellRenderer()
        {
            // Icons come from the look and feel's defaults; UIManager returns null for a missing
            // key, which then clears the icon.
            rootIcon = UIManager.getIcon(TEXT[1]);
            fileIcon = UIManager.getIcon(TEXT[0]);
            driveIcon = UIManager.getIcon(TEXT[2]);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {

            //First let the super class set all
            //the default things we don't want to change
            super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row, hasFocus);

            if(value instanceof FileNode)
            {
                //then if it's a file node override the default
                //icon with the one we want
                File file = ((FileNode) value).getFile();
                // Root is tested before drive, so a node that is both gets the root icon.
                if(fileSystemView.isRoot(file))
                {
                    setIcon(rootIcon);
                }
                else if(fileSystemView.isDrive(file))
                {
                    setIcon(driveIcon);
                }
                else if(!fileSystemView.isFileSystem(file))
                {
                    setIcon(fileIcon);
                }
            }
            return this;
        }
    }

    private class EditingListener implements CellEditorListener
    {
        @Override
        public void editingStopped(ChangeEvent e)
        {
            //Just ignore if editingStopped.We commit data from treeNodesChanged event.
        }

        @Override
        public void editingCanceled(ChangeEvent e)
        {
            // Works on the selected node, which is the one editNode and createNewFolder edit.
            FileNode selectedNode = (FileNode) getLastSelectedPathComponent();
            if(selectedNode == null)
            {
                return;
            }

            // Commits when a folder is being created, or when the node's File differs from the one
            // recorded at the start (absolute paths compared), meaning the editor changed the
            // node.
            if(creatingFolder || ((editedFile != null) &&
                    !editedFile.getAbsoluteFile().equals(selectedNode.getFile().getAbsoluteFile())))
            {
                final FileNode node = selectedNode;
                commitEdit(node);
                if(!node.getFile().exists())
                {
                    final TreePath selectionPath = getSelectionPath();

                    // A placeholder with no folder on disk is removed later on the event thread,
                    // after the editor has finished cancelling. Its parent is then expanded and
                    // selected.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((DefaultTreeModel) treeModel).removeNodeFromParent(node);
                            ((DefaultTreeModel) treeModel).reload();
                            expandPath(selectionPath.getParentPath());
                            setSelectionPath(selectionPath.getParentPath());
                        }
                    });
                }
            }

            // Modes are cleared even when no commit happened, so the next edit starts clean.
            creatingFolder = false;
            renaming = false;
            setEditable(false);
        }
    }

    /**
     * Makes expansion a two-pass step: the first request is vetoed while children load, and the
     * queued task expands again once loading is done.
     */
    private class ExpansionListener implements TreeWillExpandListener
    {
        @Override
        public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
        {
            if(loadPending)
            {
                throw new ExpandVetoException(e);    // Veto recursive expands
            }
            // The wait cursor stays until a pass finds the node loaded and lets the expansion
            // through.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            final TreePath path = e.getPath();
            final FileNode node = (FileNode) path.getLastPathComponent();

            if(!node.isLoaded())
            {
                loadPending = true;
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // getChildCount triggers loadChildren; loadPending must be cleared before
                        // expandPath, or the second pass would be vetoed too.
                        node.getChildCount();
                        loadPending = false;
                        expandPath(path);
                    }
                });
                startScrollTimer();
                throw new ExpandVetoException(e);
            }
            restoreSelectionModel();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        @Override
        public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
        {
            if(loadPending)
            {
                throw new ExpandVetoException(e);    // Veto collapses while loading
            }
        }
    }

    /**
     * Holds either a File or, briefly while a folder is being created, a String. The loaded flag
     * makes the first child query read the directory from disk.
     */
    static class FileNode extends DefaultMutableTreeNode
    {
        private boolean loaded = false;

        FileNode(File file)
        {
            super(file);
        }

        FileNode(String text)
        {
            super(text);
        }

        public File getFile()
        {
            if(userObject instanceof File)
            {
                return (File) userObject;
            }
            return null;
        }

        public boolean isLoaded()
        {
            return loaded;
        }

        @Override
        public int getChildCount()
        {
            // The first count or enumeration loads children; later calls use the cached nodes
            // until removeAllChildren resets the flag.
            if(!loaded)
            {
                loadChildren();
                loaded = true;
            }

            return super.getChildCount();
        }

        @Override
        public Enumeration children()
        {
            if(!loaded)
            {
                loadChildren();
                loaded = true;
            }
            return super.children();
        }

        @Override
        public boolean isLeaf()
        {
            // Always false, so every folder shows an expand handle until it is expanded, even when
            // it has no subfolders.
            return false;
        }

        @Override
        public void removeAllChildren()
        {
            super.removeAllChildren();
            loaded = false;
        }

        private void loadChildren()
        {
            // Skips loading when children already exist, so nodes inserted earlier are not
            // duplicated.
            if(children == null || children.size() == 0)
            {
                // Hidden files are left out by passing true. Entries are sorted by File's natural
                // path order and only directories become nodes, appended at the end so the sort
                // order is kept.
                File[] files = fileSystemView.getFiles(getFile(), true);
                Arrays.sort(files);
                for(File file : files)
                {
                    if(file.isDirectory())
                    {
                        FileNode child = new FileNode(file);
                        insert(child, children == null ? 0 : children.size());
                    }
                }
            }
        }

        @Override
        public String toString()
        {
            // The label the renderer shows and the starting text the cell editor offers.
            return fileSystemView.getSystemDisplayName(getFile());
        }

       @Override
        public boolean equals(Object obj)
        {
            // Two nodes are equal when their user objects are equal, so findPath matching and
            // model lookups work by file. hashCode below adds 1 to the same user object's hash to
            // stay consistent with this.
            if((obj instanceof FileNode) && userObject.equals(((FileNode) obj).userObject))
            {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            return 1 + ((userObject == null) ? 0 : userObject.hashCode());
        }
    }

    /**
     * The cell editor's accepted value reaches the model as a node-change event, and this is where
     * renames and new folders are committed.
     */
    private class NodeChangeListener implements TreeModelListener
    {
        @Override
        public void treeNodesChanged(TreeModelEvent e)
        {
            // The event path points at the parent and the child index picks the edited node. For a
            // change with no indices, the caught exception leaves the parent itself as the node to
            // commit.
            FileNode parent = (FileNode) e.getTreePath().getLastPathComponent();
            FileNode modifiedNode = parent;
            try
            {
                modifiedNode = (FileNode) parent.getChildAt(e.getChildIndices()[0]);
            }
            catch(NullPointerException npe)
            {
            }
            commitEdit(modifiedNode);
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e)
        {
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e)
        {
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e)
        {
        }
    }

    public static int traceCount = 0;

    /**
     * Prints one labelled line per File and FileSystemView property to standard output; traceCount
     * rises only when LafUtils.debugLevel is nonzero.
     */
    public static void printFileInfo(File file)
    {
        System.out.println(TEXT[19] + file.getAbsolutePath());
        System.out.println(TEXT[15] + fileSystemView.getSystemDisplayName(file));
        System.out.println(TEXT[17] + file.canRead());
        System.out.println(TEXT[18] + file.canWrite());
        System.out.println(TEXT[12] + fileSystemView.isComputerNode(file));
        System.out.println(TEXT[16] + fileSystemView.isDrive(file));
        System.out.println(TEXT[10] + fileSystemView.isFileSystemRoot(file));
        System.out.println(TEXT[11] + fileSystemView.isFloppyDrive(file));
        System.out.println(TEXT[13] + fileSystemView.isTraversable(file));
        System.out.println(TEXT[14] + fileSystemView.isFileSystem(file));
        if(LafUtils.debugLevel != 0)
        {
            traceCount++;
        }
    }
}
