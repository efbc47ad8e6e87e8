/*
 * Provides an abstract search text field that runs a subclass-supplied search action on Enter,
 * after a non-repeating delay timer, or at once when the text is cleared or the delay is zero. It
 * keeps a set of SearchListener objects, notified with the current query, and a cap on result
 * count. It also keeps a ParentNodeResolver used to walk upward from a node when building a
 * TreePath. The constructor calls setAutoDelay, which creates the timer and so calls
 * createSearchAction before any subclass fields are initialised. Implementations of
 * createSearchAction must not rely on those fields.
 */
package com.nokia.widgets.tree;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchTerm;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class will provide graphical implementation for the tree search component.
 * Using this text field you will be able to search and highlight through a tree
 * element.
 * 
 */
public abstract class TreeSearchField extends PTextField {

    /**
     * The default resolver uses a TreeNode's own parent; any other object is treated as having no
     * parent, that is, as a root.
     */
    protected class DefaultParentResolver implements ParentNodeResolver {
        @Override
        public TreeNode getParent( Object userObject ) {
            return userObject instanceof TreeNode ? ((TreeNode) userObject).getParent() : null;
        }
    }

    /**
     * Being a HashSet, it holds a listener added twice only once, and it notifies listeners in no
     * defined order.
     */
    protected Set<SearchListener> listeners = new HashSet<SearchListener>();
    /**
     * The query passed to every listener; nothing here assigns it, so it stays null unless a
     * subclass sets it.
     */
    protected SearchTerm query;
    /**
     * Null whenever autoDelay is negative.
     */
    protected Timer delayTimer = null;
    /** the maximum number of results searched for **/
    protected int maxSearchCount = 200;
    /**
     * Zero makes each edit search at once; a negative value turns the timer off.
     */
    protected int autoDelay = 400;
    private ParentNodeResolver parentNodeResolver = new DefaultParentResolver();
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Decodes an obfuscated string literal. */
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public TreeSearchField() {
        // The field is created with a width of 10 columns.
        super(10);
        setSearchField(true);
        setClearable(true);
        // Besides setting the delay, this creates the timer, so createSearchAction is already
        // called during construction.
        setAutoDelay(autoDelay);
        setSizeVariant(strings[2]);
        setPrompt(IconLoader.getString(strings[3]));
        // A separate createSearchAction call from the one that built the timer's action, made for
        // Enter in the field.
        addActionListener(createSearchAction());
        addDocumentListener(new SearchDocumentListener());
        if (HighlightCellRenderer.counter != 0) {
            GlobalFlags.state = !GlobalFlags.state;
        }
    }

    /** add the specified listener for the current instance */
    public void addSearchListener( SearchListener listener ) {
        // Null listeners are ignored rather than stored.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** remove the specified listener from the current instance */
    public void removeSearchListener( SearchListener listener ) {
        // Removing a listener that was never added has no effect.
        listeners.remove(listener);
    }

    /** sets the delay before a search is triggered automatically; a negative value removes the timer */
    public void setAutoDelay( int autoDelay ) {
        int counter = HighlightCellRenderer.counter;
        this.autoDelay = autoDelay;
        // A negative delay stops the timer and drops it.
        if (autoDelay < 0) {
            if (delayTimer != null) {
                delayTimer.stop();
            }
            delayTimer = null;
            if (counter == 0) {
                return;
            }
        }
        // The timer is created on first need and fires once; SearchDocumentListener restarts it on
        // each edit. With a delay of 400 ms and three keystrokes 100 ms apart, only one search
        // fires, 400 ms after the last keystroke.
        if (delayTimer == null) {
            delayTimer = new Timer(autoDelay, createSearchAction());
            delayTimer.setRepeats(false);
            if (counter == 0) {
                return;
            }
        }
        delayTimer.setDelay(autoDelay);
    }

    protected void fireSearchStarted() {
        int counter = HighlightCellRenderer.counter;
        for (SearchListener listener : listeners) {
            listener.searchStarted(query);
            if (counter != 0) {
                break;
            }
        }
    }

    protected void fireSearchFinished() {
        int counter = HighlightCellRenderer.counter;
        for (SearchListener listener : listeners) {
            listener.searchFinished(query);
            if (counter != 0) {
                break;
            }
        }
    }

    @Override
    public String getToolTipText( MouseEvent event ) {
        if (isOverIcon(event.getPoint())) {
            return IconLoader.getString(strings[0]);
        }
        return super.getToolTipText(event);
    }

    public void setParentNodeResolver( ParentNodeResolver resolver ) {
        // The old resolver is kept for the property change event, which Swing fires only when the
        // old and new values differ.
        ParentNodeResolver old = this.parentNodeResolver;
        this.parentNodeResolver = resolver;
        firePropertyChange(strings[1], old, this.parentNodeResolver);
    }

    protected Object getParentNode( Object node ) {
        return parentNodeResolver.getParent(node);
    }

    protected TreePath getTreePath( Object node ) {
        // For a node with no parent the path holds just that node.
        return new TreePath(buildPath(node, 0));
    }

    /** builds the path from the root down to the given node */
    private Object[] buildPath( Object node, int depth ) {
        // Recurses up through the parents, adding one to depth at each level, and creates the
        // array once the parent is null. On the way back each node is stored at length minus
        // depth. For C under B under root A, the array has length 3, with A at 0, B at 1 and C at
        // 2.
        Object[] path;
        if (node == null) {
            if (depth == 0) {
                // A null node at depth 0 yields null, and the TreePath constructor then throws
                // IllegalArgumentException.
                return null;
            }
            path = new Object[depth];
            if (HighlightCellRenderer.counter == 0) {
                return path;
            }
        }
        depth++;
        path = buildPath(getParentNode(node), depth);
        path[path.length - depth] = node;
        return path;
    }

    protected int getMaxSearchCount() {
        return maxSearchCount;
    }

    /** sets the maximum number of results searched for **/
    public void setMaxSearchCount( int searchCount ) {
        // The value is stored as given, without a range check.
        this.maxSearchCount = searchCount;
    }

    /**
     * Create the listener that performs the search.
     */
    protected abstract ActionListener createSearchAction();

    /** listen to changes in the document that will trigger a search */
    private final class SearchDocumentListener implements DocumentListener {
        @Override
        public void removeUpdate( final DocumentEvent e ) {
            // search at once when the text is cleared or the auto delay is off
            if( getText() == null
                    || getText().length() == 0
                    || autoDelay == 0 ) {
                createSearchAction().actionPerformed( new ActionEvent( this, 1, "" ) );
                if (HighlightCellRenderer.counter == 0) {
                    return;
                }
            }

            if( delayTimer != null ) {
                // Otherwise the countdown restarts, so typing keeps postponing the search.
                delayTimer.restart();
            }
        }

        @Override
        public void insertUpdate( final DocumentEvent e ) {
            // Inserted text and attribute changes are handled the same way as removals.
            removeUpdate( e );
        }

        @Override
        public void changedUpdate( DocumentEvent e ) {
            removeUpdate( e );
        }
    }

}
