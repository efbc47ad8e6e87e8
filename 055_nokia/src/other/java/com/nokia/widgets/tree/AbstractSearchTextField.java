package com.nokia.widgets.tree;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.WidgetResources;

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
 * A text edit field supporting the search pattern search.
 */
public abstract class AbstractSearchTextField extends PTextField {

    /** List of the tree search listeners. */
    protected Set<SearchListener> myTreeSearchListeners = new HashSet<SearchListener>();

    /** Search event fired to the tree search listeners. */
    protected SearchEvent mySearchEvent;

    /** Timer which controls when the search should be performed. */
    protected Timer myTimer = null;

    /** Maximum number of items to be searched. */
    protected int myMaxSearchCount = 200;

    /** The delay before the automatic search is performed. */
    protected int myAutoDelay = 400;

    /**
     * Default constructor for the <code>AbstractSearchTextField</code>.
     */
    public AbstractSearchTextField() {
        // 10 is the column count passed to the text field constructor.
        super(10);
        this.setSearchField(true);
        this.setClearable(true);
        // Creates the debounce timer through the same path used by later delay changes.
        this.setAutoDelay(400);
        this.setSizeVariant("small");
        this.setPrompt(WidgetResources.getString("Search_Text"));
        // Each call to createSearchAction may return a new listener, so the Enter action and the
        // timer action can be separate instances.
        this.addActionListener(createSearchAction());
        this.addDocumentListener(new DocumentHandler());
    }

    /**
     * Adds the tree search listener.
     * 
     * The listener provided will be notified each time the search is launched
     * 
     * @param listener
     *            listener to be added
     */
    public void addSearchListener(SearchListener listener) {
        if (listener != null) {
            myTreeSearchListeners.add(listener);
        }
    }

    /**
     * Removes the tree search listener.
     */
    public void removeSearchListener(SearchListener listener) {
        // Removing a listener that was never added has no effect.
        myTreeSearchListeners.remove(listener);
    }

    /**
     * Sets the delay in milliseconds before the automatic search is performed.
     * <p>
     * By default the delay is 400ms. In case delay value is set to negative,
     * the timer is stopped and discarded. If delay is equal or bigger than 0,
     * the timer uses the specified value.
     * 
     * @param delay
     *            milliseconds
     */
    public void setAutoDelay(int delay) {
        this.myAutoDelay = delay;
        // A negative delay removes the timer, so typing no longer triggers a search; an empty
        // field or a zero delay still searches at once.
        if (delay < 0) {
            // nullify timer and disable client-side search
            if (myTimer != null) {
                myTimer.stop();
            }
            myTimer = null;
        } else if (myTimer == null) {
            myTimer = new Timer(delay, createSearchAction());
            // Fires once per pause in typing; restart() in the document handler pushes the search
            // back on each edit.
            myTimer.setRepeats(false);
        } else {
            myTimer.setDelay(delay);
        }
    }

    /**
     * Fires an event that a search has started.
     */
    protected void fireSearchStarted() {
        // Listener order is not defined, because the set is a HashSet.
        for (SearchListener listener : myTreeSearchListeners) {
            listener.searchStarted(mySearchEvent);
        }
    }

    /**
     * Fires an event that a search has finished.
     */
    protected void fireSearchFinished() {
        for (SearchListener listener : myTreeSearchListeners) {
            listener.searchFinished(mySearchEvent);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (isOnClearIcon(event.getPoint())) {
            return WidgetResources.getString("ClearSearchButton_TooltipText");
        }
        return super.getToolTipText(event);
    }

    // ////////////////////////////////////////////////
    // Inner class definitions
    // ////////////////////////////////////////////////
    /**
     * Listeners attached to text field.
     * 
     */
    private final class DocumentHandler implements DocumentListener {
        @Override
        public void removeUpdate(DocumentEvent e) {
            // Clearing the field or a zero delay searches immediately instead of waiting for the
            // timer.
            if (getText() == null || getText().length() == 0 || myAutoDelay == 0) {
                createSearchAction().actionPerformed(
                        new ActionEvent(this, 1, ""));
            } else {
                if (myTimer != null) {
                    myTimer.restart();
                }
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            // Every kind of edit goes through the same debounce logic.
            removeUpdate(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }

    /**
     * Default resolver walks javax.swing.tree.TreeNode parents; other node types need a custom
     * resolver.
     */
    private ParentNodeResolver myParentNodeResolver = new TreeNodeParentResolver();

    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
        Object oldValue = myParentNodeResolver;
        myParentNodeResolver = parentNodeResolver;
        firePropertyChange("parentNodeResolver", oldValue, myParentNodeResolver);
    }

    protected Object getParentNode(Object node) {
        return myParentNodeResolver.getParentNode(node);
    }

    protected TreePath getPathToRoot(Object node) {
        return new TreePath(getPathToRoot(node, 0));
    }

    /**
     * Recurses up to the root, then allocates the array at the top; each frame fills index length
     * - depth, so the root lands at 0. A null node at depth 0 yields null, which becomes an
     * empty-path TreePath.
     */
    private Object[] getPathToRoot(Object node, int depth) {
        int tempDepth = depth;
        Object[] result;
        if (node == null) {
            if (tempDepth == 0) {
                return null;
            }
            result = new Object[tempDepth];
        } else {
            tempDepth++;
            result = getPathToRoot(getParentNode(node), tempDepth);
            result[result.length - tempDepth] = node;
        }
        return result;
    }

    protected int getMaxSearchCount() {
        return myMaxSearchCount;
    }

    public void setMaxSearchCount(int maxSearchCount) {
        this.myMaxSearchCount = maxSearchCount;
    }

    /**
     * Creates the action that performs the actual search.
     * 
     * @return The action instance providing the actual action.
     */
    protected abstract ActionListener createSearchAction();

    protected class TreeNodeParentResolver implements ParentNodeResolver {
        @Override
        public TreeNode getParentNode(Object node) {
            // Non-TreeNode objects are treated as roots.
            return node instanceof TreeNode ? ((TreeNode) node).getParent() : null;
        }
    };
}
