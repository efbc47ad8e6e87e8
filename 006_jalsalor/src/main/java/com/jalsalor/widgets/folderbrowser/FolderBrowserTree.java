/*
 * Shows the directory hierarchy under the first root reported by FileSystemView as a JTree whose
 * FileNode entries list their subdirectories only when first asked for children. Expanding an
 * unloaded node is vetoed, the load runs on a later event-queue turn, and the same path is then
 * expanded again; a timer hides the selection model if that load runs long. New and renamed
 * folders are edited in place: createNode or startEditing opens the editor, the model's change
 * event reaches commitEdit through TreeModelHandler, and commitEdit creates or renames the
 * directory or reports the failure and reopens the editor. The loading, creatingNode, renamingNode
 * and editingFile fields carry that state between the handlers.
 */
package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.tree.HighlightTreeCellRenderer;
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

public class FolderBrowserTree extends JTree
{
    /**
     * Shared by the tree, every FileNode and the renderer for roots, listings, display names and
     * drive tests.
     */
    static   FileSystemView      fileSystemView   = FileSystemView.getFileSystemView();
    /**
     * Holds the model that SelectionPauseListener removed while a load was pending; null means
     * nothing is hidden, and restoreSelectionModel puts it back on the next expansion.
     */
    TreeSelectionModel      savedSelectionModel = null;

    private Timer                timer            = null;
    /**
     * True between the deferred load being queued in treeWillExpand and that load finishing; while
     * set, every expand and collapse is vetoed.
     */
    public boolean            loading          = false;
    /**
     * Chooses which branch commitEdit runs: creatingNode for a placeholder awaiting mkdir,
     * renamingNode for an existing folder awaiting renameTo.
     */
    public boolean            creatingNode     = false;
    public boolean            renamingNode     = false;
    /**
     * The node's File before editing began; it is the source for renameTo and is put back into the
     * node whenever a create or rename fails.
     */
    private File               editingFile;
    private TreeModelHandler   treeModelHandler = new TreeModelHandler();

    /**
     * Filled once by the static block and read only by index below, as a property key, substrings,
     * patterns, message keys and debug labels.
     */
    private final static String[] strings =  new String[ 22 ];
    static
    {
        strings[ 0 ] = decode( "" );
        strings[ 1 ] = decode( "" );
        strings[ 2 ] = decode( "" );
        strings[ 3 ] = decode( "" );
        strings[ 4 ] = decode( "" );
        strings[ 5 ] = decode( "" );
        strings[ 6 ] = decode( "" );
        strings[ 7 ] = decode( "" );
        strings[ 8 ] = decode( "" );
        strings[ 9 ] = decode( "" );
        strings[ 10 ] = decode( "" );
        strings[ 11 ] = decode( "" );
        strings[ 12 ] = decode( "" );
        strings[ 13 ] = decode( "" );
        strings[ 14 ] = decode( "" );
        strings[ 15 ] = decode( "" );
        strings[ 16 ] = decode( "" );
        strings[ 17 ] = decode( "" );
        strings[ 18 ] = decode( "" );
        strings[ 19 ] = decode( "" );
        strings[ 20 ] = decode( "" );
        strings[ 21 ] = decode( "" );
    }

    // strings are stored XOR-encoded with a rotating five-value key
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int index = 0; index < chars.length; index++ )
        {
            int key;
            // The key depends only on the position modulo 5; for example index 7 gives 7 % 5 = 2
            // and key 59. XOR with the same key twice restores the input, so the same routine
            // encodes and decodes.
            switch ( index % 5 )
            {
                case 0:  key = 1;  break;
                case 1:  key = 61; break;
                case 2:  key = 59; break;
                case 3:  key = 3;  break;
                default: key = 58; break;
            }
            chars[ index ] = (char) ( chars[ index ] ^ key );
        }
        // Interning makes equal decoded texts share one String instance.
        return new String( chars ).intern();
    }

    public FolderBrowserTree()
    {
    	// The JTree(TreeNode) constructor wraps this root in a DefaultTreeModel, which the next
    	// lines cast to.
    	super( new FileNode( fileSystemView.getRoots()[ 0 ] ) );
        this.addTreeWillExpandListener( new TreeExpandHandler() );

        getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

        this.putClientProperty( strings[ 18 ], strings[ 19 ] );

        ((DefaultTreeModel) this.treeModel).addTreeModelListener( treeModelHandler );

        this.setCellRenderer( new FileTreeCellRenderer() );

        // Editing is switched on only so that the UI installs its default cell editor for the
        // listener to attach to; it is switched off again until startEditing or createNode needs
        // it.
        setEditable( true );
        this.getCellEditor().addCellEditorListener( new CellEditorHandler() );
        setEditable( false );

        this.setDragEnabled( false );
        // A null argument selects FileSystemView's default directory.
        setSelectedDirectory( null );
    }


    public void reset()
    {
        // stopEditing returns false when nothing is being edited or the edit cannot be stopped;
        // cancelling then discards any pending edit.
        if (!stopEditing())
        {
            cancelEditing();
        }

        creatingNode = false;
        // The handler is moved from the old model to the new one so that each change event reaches
        // commitEdit once.
        if (treeModel != null)
            treeModel.removeTreeModelListener( treeModelHandler );
        // The second argument false makes the model decide leaf status by isLeaf, which FileNode
        // answers with false.
        setModel( new DefaultTreeModel(new FileNode( fileSystemView.getRoots()[ 0 ] ), false) );
        treeModel.addTreeModelListener( treeModelHandler );

        // The fresh tree has only its root visible, so row 0 is the root.
        setSelectionRow( 0 );
        scrollRowToVisible( 0 );
    }

    public File getSelectedFile()
    {
        FileNode  node = (FileNode) getLastSelectedPathComponent();
        if (node != null)
        {
            File file = node.getFile();
            // Virtual nodes such as the desktop or computer view are not file-system files, so
            // they return null just as an empty selection does.
            if ( fileSystemView.isFileSystem( file ) ) return file;
        }
        return null;
    }

    public void setSelectedDirectory(File file)
    {
        if (file == null) // Set to default location
        {
            file = fileSystemView.getDefaultDirectory();
        }
        // When findPath returns null the file is not reachable from the root, the selection
        // becomes empty and nothing is scrolled.
        TreePath path  = findPath( file );
        setSelectionPath( path );
        scrollPathToVisible( path );
    }

    private TreePath findPath( File file)
    {
        final int flag = BrowserFlags.flag;
        if (file == null) return null;
        // The recursion climbs through getParentDirectory until it meets the root's file, then
        // descends one level per frame. For root R and file R/a/b: findPath(b) calls findPath(a),
        // which calls findPath(R) and gets [R]; a is found among R's children giving [R, a], then
        // b gives [R, a, b]. If the parent chain ends in null without meeting R, null comes back
        // through every level.
        FileNode currentNode = (FileNode) getModel().getRoot();

        File root_file = currentNode.getFile();
         if (root_file.equals(file))
        {
            return new TreePath( currentNode );
        }

        // Recurse through directory path.
        TreePath path = findPath( fileSystemView.getParentDirectory( file ) );

        if (path != null)
        {
            FileNode parentNode = (FileNode) path.getLastPathComponent();
            // Enumerating children loads each directory level on demand, so finding a deep path
            // loads every folder along it.
            Enumeration                 enumeration = parentNode.children();
            do
            {
                if (!enumeration.hasMoreElements()) return null;
                currentNode = (FileNode) enumeration.nextElement();
                if (currentNode.getFile().equals( file )) return path.pathByAddingChild( currentNode );
            }
            while ((0==flag));
        }

        return null;
    }

    public boolean deleteSelected()
    {
        // File.delete removes a directory only when it is empty; on failure the tree is left
        // unchanged.
        final boolean success=getSelectedFile().delete();
        if(success)
        {
            DefaultMutableTreeNode selectedNode = null;
            TreePath selectedPath = getSelectionPath();
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
            ((DefaultTreeModel) treeModel).removeNodeFromParent( node );
            ((DefaultTreeModel) treeModel).reload();
            // reload resets the tree's expansion state, so the parent of the deleted node is
            // expanded again and then selected.
            expandPath( selectedPath.getParentPath() );
            setSelectionPath( selectedPath.getParentPath() );
        }
        return success;
    }

    public void startEditing( FileNode node )
    {
        // A null argument means the currently selected node.
        if(node == null)node = (FileNode) getLastSelectedPathComponent();
        if ( node != null )
        {
            if ( !isEditable() )
                setEditable( true );
            if ( node.getFile() != null )
                editingFile = node.getFile();
            // This flag sends the next commitEdit through the rename branch; editingFile already
            // holds the name to rename from.
            renamingNode = true;
            startEditingAtPath( new TreePath( node.getPath() ) );
        }
    }

    private String uniqueName( FileNode parent )
    {
        // The base name is tried first. Each time the candidate exists, the whole name is replaced
        // by the suffix pattern formatted with the next counter, starting at 2: if the base name
        // and the name for 2 both exist, the name for 3 is returned.
        String  name     = Messages.getMessage( strings[ 21 ] );
        int        suffix   = 2;
        boolean    moveOn;
        do
        {
            File file = new File(parent.getFile(), name);
            if ( moveOn = file.exists() ) 
            {
                StringBuffer buf = new StringBuffer();
                Object[]     objs = { String.valueOf( suffix++ ) };
                buf.append(MessageFormat.format(
                    Messages.getMessage( strings[ 20 ] ), objs
                ));
                name = buf.toString();
            }
        } while ( moveOn );
        return name;
    }

    public void createNode( FileNode node )
    {
        if ( !isEditable() )
            setEditable( true );
        FileNode               parent         = null;
        TreePath               parentPath     = getSelectionPath();
        // A selected parent is required; without one nothing is created or edited.
        if(parentPath == null)return;

        // create a new node if one isn't already being created
        if ( !creatingNode )
        {
            // On a retry after a failed commit, creatingNode is still set, so this block is
            // skipped and the existing placeholder passed in is edited again.
            creatingNode           = true;
            parent                 = (FileNode) parentPath.getLastPathComponent();
            String name = uniqueName( parent );
            node                   = new FileNode(name);
            // The placeholder holds a File for a directory that does not exist yet; commitEdit
            // creates it with mkdir.
            node.setUserObject( new File(parent.getFile(), name) );
            editingFile = node.getFile();

            ((DefaultTreeModel) treeModel).insertNodeInto( node, parent, parent.getChildCount() );
        }
        // Editing the new child also makes it visible, since JTree expands the path to the edited
        // node.
        startEditingAtPath( new TreePath( node.getPath() ) );
    }

    private boolean isValidName( String fileName )
    {
        final int flag = BrowserFlags.flag;
        
        // The lowercased system property is searched for marker substrings from the table to
        // choose a platform pattern, with strings[4] as the pattern used when no marker matches.
        String osName       = System.getProperty( strings[ 0 ] ).toLowerCase();
        String regex        = strings[ 4 ];
        
        if ( osName.indexOf( strings[ 3 ] ) != -1 )
        {
            regex = strings[ 7 ];
            if((0==flag)) return (
             (fileName != null) && (fileName.length() != 0) &&
             (!fileName.matches( regex ))
                );
        }

        if ( osName.indexOf( strings[ 2 ] ) != -1 )
        {
            regex = strings[ 1 ];
            if((0==flag)) return (
                (fileName != null) && (fileName.length() != 0) &&
                (!fileName.matches( regex ))
            );
        }

        if ( osName.indexOf( strings[ 6 ] ) != -1 )
        {
            regex = strings[ 5 ];
        }

        // String.matches needs the whole name to match, so a name is rejected when it is null,
        // empty, or matched in full by the chosen pattern.
        return (
                (fileName != null) && (fileName.length() != 0) &&
                (!fileName.matches( regex ))
            );
    }

    private void updateChildFiles(FileNode node)
    {
        final int flag = BrowserFlags.flag;
        // isLoaded is tested first because getChildCount would otherwise trigger a directory
        // listing of the old, no longer existing path.
        if(node.isLoaded() && node.getChildCount() != 0)
        {
            final Enumeration children = node.children();
            FileNode child;
            for(;;)
            {
                if(!children.hasMoreElements())
                    break;
                child = (FileNode) children.nextElement();
                // Each child keeps only its name and is re-parented under the node's new File;
                // loaded grandchildren are fixed by recursion, while unloaded ones will list from
                // their corrected path later.
                child.setUserObject(new File(node.getFile(),
                    ((File)child.getUserObject()).getName()
                ));
                if(child.isLoaded() && child.getChildCount() > 0)
                    updateChildFiles(child);
                if((0!=flag))
                    break;
            }
        }
    }

    private void commitEdit(FileNode node)
    {
        final int flag = BrowserFlags.flag;
        String name;
        // After a failed commit the user object is the restored File; after an edit,
        // DefaultTreeModel.valueForPathChanged has stored the editor's text as a String, so the
        // name comes from that text with surrounding spaces trimmed.
        if ( node.getFile() != null )
        {
            name = node.getFile().getName();
        }
        else
        {
            name = node.getUserObject().toString().trim();
            while ( name.endsWith( "" ) )
            {
                name = name.substring( 0, name.length() - 1 ).trim();
                if((0!=flag))break;
            }
        }
        int  i = 0;
        // Reached from treeNodesChanged once the editor's value has been written into the node.
        if(creatingNode)
        {
            FileNode parent = (FileNode) node.getParent();
            final File file=new File(parent.getFile(), name);
            if ( file.getName().startsWith("") )
            {
                FolderBrowserMessages.showInvalidNameError(this);
                node.setUserObject(editingFile);
                startEditing(node);
                return;
            }
            // When mkdir fails, the likely reason is checked in order: empty name, characters
            // rejected by isValidName, an existing entry, and otherwise a generic create failure.
            if (!file.mkdir())
            {
                do{
                if ( name.length() == 0 )
                {
                    FolderBrowserMessages.showEmptyNameError(this);
                    if((0==flag))break;
                }
                if ( !isValidName( file.getName() ) )
                {
                    FolderBrowserMessages.showInvalidCharsError(this);
                    if((0==flag))break;
                }
                if ( file.exists() )
                {
                    FolderBrowserMessages.showAlreadyExistsError(this);
                    if((0!=flag))
                    FolderBrowserMessages.showCreateFailedError(this);
                }
                else
                    FolderBrowserMessages.showCreateFailedError(this);
                }while(false);
                // The original File goes back into the node, and createNode, seeing creatingNode
                // still set, only reopens the editor on this same placeholder.
                node.setUserObject(editingFile);
                createNode(node);
                return;
            }
            // Success: the node now holds the created directory, and creation state and editing
            // are turned off.
            node.setUserObject(file);
            creatingNode = false;
            editingFile  = null;
            setEditable(false);
            if((0==flag))return;
        }

        if(renamingNode)
        {
            FileNode parent = (FileNode) node.getParent();
            final File  file = new File(parent.getFile(), name);
            if (file.getName().startsWith(""))
            {
                FolderBrowserMessages.showRenameInvalidNameError(this);
                node.setUserObject(editingFile);
                startEditing(node);
                return;
            }
            // renameTo moves the original file to the new name in the same parent; on success the
            // node and its loaded descendants are given paths under the new name.
            if(editingFile.renameTo(file))
            {
                node.setUserObject( file );
                updateChildFiles( node );
                renamingNode = false;
                setEditable( false );
                editingFile  = null;
                if((0==flag))return;
            }
            do{
                if ( name.length() == 0 )
                {
                    FolderBrowserMessages.showRenameEmptyNameError(this);
                    if((0==flag))break;
                }
                if ( !isValidName( file.getName() ) )
                {
                    FolderBrowserMessages.showRenameInvalidCharsError(this);
                    if((0==flag))break;
                }
                if(file.exists())
                {
                    FolderBrowserMessages.showRenameAlreadyExistsError(this);
                    if((0!=flag))
                    FolderBrowserMessages.showRenameFailedError(this);
                } else FolderBrowserMessages.showRenameFailedError(this);
            }while(false);

            // On failure the node shows its original name again and startEditing sets renamingNode
            // and reopens the editor for another try.
            node.setUserObject(editingFile);
            startEditing(node);
        }
    }

    private void restoreSelectionModel()
    {
        if(savedSelectionModel != null)
        {
            // After the swap the field is cleared so a later timer tick can save the model again.
            setSelectionModel( savedSelectionModel );
            savedSelectionModel = null;
        }
    }

    private void startTimer()
    {
        // Swing timers repeat by default; SelectionPauseListener hides the selection on a tick
        // during loading and stops the timer once loading is over.
        timer = new Timer(100, new SelectionPauseListener(this) );
        timer.start();
    }

    final void stopTimer()
    {
        if(timer != null) timer.stop();
    }

    // Inner classes  - ------------------------

    /** Tree node for a directory that loads its subdirectories lazily. **/

    static class FileNode extends DefaultMutableTreeNode
    {

        /**
         * Set after the first listing and reset by removeAllChildren; listing again happens only
         * while it is false.
         */
        private      boolean loaded = false;

        FileNode(String name)
        {
            super( name );
        }

        FileNode(File file)
        {
            super( file );
        }

        public File getFile()
        {
            return ((userObject instanceof File) ? (File) userObject : null);
        }

        public boolean isLoaded()
        {
            return loaded;
        }

        /**
         * Asking for the count or the children is what triggers the listing, so JTree's own
         * queries load each folder the first time it is shown or walked. An empty directory is
         * still marked loaded.
         */
        public int getChildCount()
        {
            if ( !loaded )
            {
                loadChildren();
                loaded = true;
            }

            return super.getChildCount();
        }

        public Enumeration children()
        {
            if ( !loaded )
            {
                loadChildren();
                loaded = true;
            }
            return super.children();
        }

        /**
         * Every node reports itself as a non-leaf, so each folder shows an expand handle even
         * before, or without, any subdirectory.
         */
        public boolean isLeaf()
        {
            return false;
        }

        public void removeAllChildren()
        {
            super.removeAllChildren();
            loaded = false;
        }

        private void loadChildren()
        {
            final int flag = BrowserFlags.flag;
            // A node that already has children, such as a placeholder inserted by createNode, is
            // not listed again.
            if((null != children) && 0!=children.size())return;
            // The second argument asks FileSystemView to leave out hidden files.
            File[] files = fileSystemView.getFiles( getFile(), true );
            // Sorting uses File's natural ordering, which compares pathnames with
            // platform-dependent case rules.
            Arrays.sort( files );

            for ( int file = 0; file < files.length; ++file )
            {
               // Only directories are added, each appended at the end; the children vector is null
               // until the first insert, hence the zero index.
               if ( files[ file ].isDirectory() )
                   insert(
                    new FileNode( files[ file ] ),
                    (children == null) ? 0 : children.size()
                   );
               if((0!=flag))
                   break;
            }
        }

        /**
         * The display name is also the label the renderer draws for this node.
         */
        public String toString()
        {
            return fileSystemView.getSystemDisplayName( getFile() );
        }

        /**
         * Two nodes are equal when their user objects are equal, which lets findPath match nodes
         * by File.
         */
        public boolean equals(Object o)
        {
            return (o instanceof FileNode) && (this.userObject.equals( ((FileNode) o).userObject ));
        }

        public int hashCode()
        {
            return 1 + ((this.userObject == null) ? 0 : this.userObject.hashCode());
        }
    }


    /**
     * Prints each labelled property of the file to standard output, one line per property.
     */
    public static void printDebugInfo( File file )
    {
        final int flag = BrowserFlags.flag;
        System.out.println( strings[ 14 ] + file.getAbsolutePath() );

        System.out.println( strings[ 13 ] + fileSystemView.getSystemDisplayName( file ) );

        System.out.println( strings[ 17 ] + file.canRead() );
        System.out.println( strings[ 10 ] + file.canWrite() );

        System.out.println( strings[ 12 ] + fileSystemView.isComputerNode( file ) );
        System.out.println( strings[ 16 ] + fileSystemView.isDrive( file ) );
        System.out.println( strings[ 11 ] + fileSystemView.isFileSystemRoot( file ) );
        System.out.println( strings[ 8 ] + fileSystemView.isFloppyDrive( file ) );
        System.out.println( strings[ 15 ] + fileSystemView.isTraversable( file ) );
        System.out.println( strings[ 9 ] + fileSystemView.isFileSystem( file ) );

        if((0!=WidgetConfig.debug))BrowserFlags.flag = flag + 1;
    }

    private static class FileTreeCellRenderer extends HighlightTreeCellRenderer
    {
        private Icon                  rootIcon = null;
        private Icon                  fileIcon = null;
        private Icon                  driveIcon = null;
        
        /**
         * A separate table of UIManager icon keys, decoded with this class's own key sequence.
         */
        private static final String[] strings =  new String[ 3 ];
        static
        {
            strings[ 0 ] = decode( "" );
            strings[ 1 ] = decode( "" );
            strings[ 2 ] = decode( "" );
        }

        // strings are stored XOR-encoded with a rotating five-value key
        private static String decode( String encoded )
        {
            char[] chars = encoded.toCharArray();
            for ( int index = 0; index < chars.length; index++ )
            {
                int key;
                switch ( index % 5 )
                {
                    case 0:  key = 66;  break;
                    case 1:  key = 111; break;
                    case 2:  key = 94;  break;
                    case 3:  key = 40;  break;
                    default: key = 111; break;
                }
                chars[ index ] = (char) ( chars[ index ] ^ key );
            }
            return new String( chars ).intern();
        }
                                              
        /**
         * Icons are read once when the renderer is built, so a later look-and-feel change does not
         * update them.
         */
        public FileTreeCellRenderer()
        {
            rootIcon         = UIManager.getIcon( strings[ 0 ] );
            fileIcon         = UIManager.getIcon( strings[ 1 ] );
            driveIcon         = UIManager.getIcon( strings[ 2 ] );
        }
        
        public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus
        ){
            final int flag = BrowserFlags.flag;
            super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
            if(value instanceof FileNode)
            {
                File file = ((FileNode) value).getFile();
                // Root is checked before drive, so a node that is both gets the root icon; plain
                // file-system folders keep whatever icon the superclass chose.
                if(fileSystemView.isRoot( file ))
                {
                    setIcon( rootIcon );
                    if((0==flag))return this;
                }
                
                if(fileSystemView.isDrive( file ) )
                {
                    setIcon( driveIcon );
                    if((0==flag))return this;
                }

                // Virtual, non-file-system nodes get the stored file icon.
                if(!fileSystemView.isFileSystem( file ) )
                	setIcon( fileIcon );
            }
            return this; 
        }
    }

    // Commits node edits when the tree model reports changed nodes.
    private class TreeModelHandler implements TreeModelListener
    {
        public void treeNodesChanged( TreeModelEvent tme )
        {
            FileNode node = null;
            // The event path names the parent of the changed nodes; the first child index picks
            // the edited node.
            TreePath changedPath = tme.getTreePath();
            node = (FileNode) changedPath.getLastPathComponent();
            try
            {
                // When the root itself changed, the child indices are null, the resulting
                // NullPointerException is swallowed, and the root is committed.
                int[] childIndices = tme.getChildIndices();
                node = (FileNode) node.getChildAt( childIndices[0] );
            } 
            catch (NullPointerException npe){}
            
            // Edits reach this call through DefaultTreeModel.valueForPathChanged, which stores the
            // edited value and then reports the node changed.
            commitEdit(node);
        }

        public void treeNodesInserted( TreeModelEvent tme ) {}
        public void treeNodesRemoved( TreeModelEvent tme ) { }
        public void treeStructureChanged( TreeModelEvent tme ) {}
    }
    
    private class CellEditorHandler implements CellEditorListener
    {
        public void editingCanceled(ChangeEvent event)
        {
            final FileNode node = (FileNode) getLastSelectedPathComponent();
            if(node == null) return;
            // A pending edit is committed when a folder is being created, or when the node's File
            // no longer matches the file the edit started from.
            if(creatingNode || ((editingFile != null) && !editingFile.getAbsoluteFile().equals( node.getFile().getAbsoluteFile() )))
            {
                commitEdit(node);
                if(!node.getFile().exists())
                {
                    final TreePath selectedPath = getSelectionPath();
                    // Removal is queued so that it runs after the editor has been torn down; the
                    // parent path is captured now, before selection changes.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            ((DefaultTreeModel) treeModel).removeNodeFromParent( node );
                            ((DefaultTreeModel) treeModel).reload();
                            expandPath( selectedPath.getParentPath() );
                            setSelectionPath( selectedPath.getParentPath() );
                        }
                    });
                }
            }

            // All edit state is cleared whatever the outcome, and editing stays off until the next
            // startEditing or createNode.
            creatingNode = false;
            renamingNode = false;
            setEditable(false);
        }

        public void editingStopped(ChangeEvent changeevent) {}
    }

    private class TreeExpandHandler implements TreeWillExpandListener
    {
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
        {
            // A veto while loading keeps the user from expanding a second folder until the pending
            // load finishes.
            if(loading) throw new ExpandVetoException( event );

            setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

            final TreePath path = event.getPath();
            final FileNode      node = (FileNode) path.getLastPathComponent();

            // An already loaded node expands at once; an unloaded one is loaded later and this
            // expansion is vetoed.
            if(!node.isLoaded())
            {
                loading = true;
                // Queuing the load lets the wait cursor appear before the directory listing blocks
                // the event thread.
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {

                        // Called only for its side effect of loading the children.
                        node.getChildCount();
                        loading = false;
                            // Expanding again re-enters treeWillExpand with a loaded node, which
                            // restores any hidden selection model and resets the cursor.
                            expandPath( path );
                    }
                } );
                // hide the selection if loading outlasts the timer delay
                startTimer();
                throw new ExpandVetoException( event );
            }

            // restore the selection model hidden while loading
            restoreSelectionModel();

            setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        }

        /**
         * Collapsing is also blocked while a load is pending, so the path being loaded is not
         * collapsed before expandPath runs.
         */
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
        {
            if(loading) throw new ExpandVetoException( event );
        }
    }
}
