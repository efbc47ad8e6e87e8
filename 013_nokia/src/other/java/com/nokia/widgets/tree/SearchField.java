/*
 * Turns typed text into search runs: a subclass supplies the ActionListener that does the search,
 * and the field calls it on Enter, right away when the text is emptied or autoDelay is 0, or when
 * a one-shot Swing timer fires after edits. Registered SearchListeners are told of start and stop
 * with the shared searchState. A replaceable ParentResolver lets getTreePath climb from any node
 * object to its root and build a TreePath.
 */
package com.nokia.widgets.tree;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.LocalizedText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A TextField that little bit better tailored for search
 * purposes.. Contains functionality for clearing the
 * search text.
 */
public abstract class SearchField extends PTextField {

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and the order in which
     * listeners are notified is not defined.
     */
    protected Set<SearchListener> listeners = new HashSet<>();
    /**
     * Passed as-is to every searchStarted and searchStopped call; nothing in this class assigns
     * it.
     */
    protected SearchState searchState;
    
    /**
     * A non-repeating timer that is restarted on each document change; it is null while autoDelay
     * is negative, which turns off delayed searching.
     */
    protected Timer delayTimer = null;
    
    // Maximum number of matches that can be found.
    protected int maxResults = 200;
    
    // Delay of the autosearch. After entering one character
    // in the search field, the search starts when this amount of time
    // has passed. A negative value means the search is not automatic.
    protected int autoDelay = 400;

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decodeString(encoded[index]);
        }
    }

    // XORs each character with a five-step key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    public SearchField() {
        // Asks for 10 columns. createActionListener is called from this constructor, so subclass
        // implementations must not rely on their own fields being initialised yet.
        super(10);
        boolean y = TreeSearchBase.flowFlag;
        setSearchField(true);
        setClearable(true);
        // Builds the delay timer, because delayTimer is still null at this point.
        setAutoDelay(400);
        setSizeVariant(strings[1]);
        setPrompt(LocalizedText.get(strings[2]));
        addActionListener(createActionListener());
        addDocumentListener(new DocumentChangeListener());
        if (y) LafUtils.flowCounter++;
    }
    
    public void addSearchListener(SearchListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }
    
    public void removeSearchListener(SearchListener listener) {
        this.listeners.remove(listener);
    }
    
    /**
     * When TreeSearchBase.flowFlag is false, there are three cases. A negative delay stops and
     * discards the timer. If no timer exists, one is created with the new delay and set to fire
     * once. Otherwise the existing timer only gets the new delay.
     */
    public void setAutoDelay(int delay) {
        boolean y = TreeSearchBase.flowFlag;
        autoDelay = delay;
        if (delay < 0) {
            if (delayTimer != null) {
                delayTimer.stop();
            }
            delayTimer = null;
            if (!y) return;
        }
        if (delayTimer == null) {
            delayTimer = new Timer(delay, createActionListener());
            delayTimer.setRepeats(false);
            if (!y) return;
        }
        delayTimer.setDelay(delay);
    }
    
    protected void notifySearchStarted() {
        boolean y = TreeSearchBase.flowFlag ? true : false;
        // The flag is checked before each step, so no listener is called while
        // TreeSearchBase.flowFlag is true.
        for (Iterator iterator = listeners.iterator(); !y && iterator.hasNext();) {
            SearchListener listener = (SearchListener)iterator.next();
            listener.searchStarted(searchState);
        }
    }
    
    protected void notifySearchStopped() {
        boolean y = TreeSearchBase.flowFlag ? true : false;
        for (Iterator iterator = listeners.iterator(); !y && iterator.hasNext();) {
            SearchListener listener = (SearchListener)iterator.next();
            listener.searchStopped(searchState);
        }
    }
    
    @Override
    public String getToolTipText(MouseEvent event) {
        // Over the field's icon the tooltip is a localized text; elsewhere it is the default
        // tooltip.
        if (isOverIcon(event.getPoint())) {
            return LocalizedText.get(strings[0]);
        }
        return super.getToolTipText(event);
    }

    /**
     * All three document events go through removeUpdate. With a 400 ms delay, typing "ab" restarts
     * the timer on each key, so only one search runs, 400 ms after the last key.
     */
    private final class DocumentChangeListener implements DocumentListener {
        @Override
        public void removeUpdate(DocumentEvent e) {
            boolean y = TreeSearchBase.flowFlag;
            // Empty text, or a delay of 0, runs a fresh action listener at once, so clearing the
            // field resets the search even when the timer is null.
            if (getText() == null || getText().length() == 0 || 
                    autoDelay == 0) {
                createActionListener().actionPerformed(new ActionEvent(this, 
                                              1, 
                                              ""));
                if (!y) return;
            }
            if (delayTimer != null) {
                delayTimer.restart();
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }
    
    /**
     * TreeNodeParentResolver is the default. The setter fires a property change carrying the old
     * and new resolvers.
     */
    private ParentResolver parentResolver = new TreeNodeParentResolver();
    public void setParentNodeResolver(ParentResolver parentResolver_) {
        Object oldResolver = parentResolver;
        parentResolver = parentResolver_;
        firePropertyChange(strings[3], oldResolver, parentResolver);
    }
    
    protected Object getParentNode(Object node) {
        return parentResolver.resolveParent(node);
    }
    
    protected TreePath getTreePath(Object treeNode) {
        return new TreePath(buildPathArray(treeNode, 0));
    }
    
    /**
     * Each call moves one level up through getParentNode and counts the depth in i. Past the root
     * it allocates an array of that length, and each frame fills its slot from the end. Example: C
     * under B under root A gives (C,0)→(B,1)→(A,2)→(null,3), a length of 3, then A goes to slot 0,
     * B to 1 and C to 2.
     */
    private Object[] buildPathArray(Object node, int i) {
        Object[] oa;
        if (node == null) {
            if (i == 0) {
                return null;
            }
            oa = new Object[i];
        } else {
            oa = buildPathArray(getParentNode(node), i + 1);
            oa[oa.length - i - 1] = node;
        }
        return oa;
    }
    
    protected int getMaxSearchCount() {
        return maxResults;
    }
    
    public void setMaxSearchCount(int maxResults) {
        this.maxResults = maxResults;
    }

    
    /**
     * Default impl that attempts to resolve the parent node by TreeNode.getParent method.
     */
    protected class TreeNodeParentResolver implements ParentResolver {
        @Override
        public TreeNode resolveParent(Object o) {
            // Returning null for objects that are not TreeNodes makes such an object the first
            // element of its path.
            return o instanceof TreeNode ? ((TreeNode)o).getParent() : null;
        }
    }
    
    /**
     * Called again for each immediate search and when a timer is created, so every call may yield
     * a separate listener instance.
     */
    protected abstract ActionListener createActionListener();
    
}
