package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.util.ResourceUtil;

/**
 * <code>SearchTextField</code> is an abstract base class for a search field,
 * which is a common field to be used for searching information to get matches
 * for a keyword entered in it.
 * <p>
 * <code>SearchTextField</code> behaves like a text field and runs the search
 * action when the user hits Enter or, after a specifiable delay, when the
 * content of the field changes.
 * <p>
 * Please note, that a specific implementation of the search functionality must
 * be implemented and provided for the search operation outside of this text
 * field itself.
 * <p>
 * <code>SearchTextField</code> is clearable and extends from the
 * <code>ListPopupTextField</code>, providing the functionality
 * of showing a completion list. This feature is
 * disabled by default but can be set on with help of the
 * <code>setList()</code> method.
 */
public abstract class SearchTextField extends ListPopupTextField {
    private Set<SearchListener> searchListeners = new HashSet<SearchListener>();

    private SearchEvent searchContext;

    private Timer delayTimer = null;

    /**
     * Stores the maximum number of matches to search for.
     */
    protected int maxSearchCount = 200;

    private int delay = 400;

    /**
     * Encoded resource keys, decoded once when the class is loaded.
     */
    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Creates a new search field.
     */
    public SearchTextField(Component component) {
        super(10);
        searchContext = new SearchEvent(component);
        // Set search-specific component properties.
        setSearchField(true);
        setClearable(true);
        // search after 400ms after last keyboard activity
        setAutoDelay(400);
        setPrompt(ResourceUtil.getString(STRINGS[0]));

        // Connect search listener to the Enter key.
        addActionListener(createSearchAction());
        // Connect document listener to fire search after a delay
        addDocumentListener(new SearchDocumentListener());
    }

    /**
     * Adds a listener for be notified automatically by key strokes.
     *
     * @param l the search listener, can be <code>null</code>.
     */
    public void addSearchListener(SearchListener l) {
        if (l != null) {
            searchListeners.add(l);
        }
    }

    /**
     * Removes search listener from following search operations.
     *
     * @param l the search listener, which is removed.
     */
    public void removeSearchListener(SearchListener l) {
        searchListeners.remove(l);
    }

    /**
     * Get the maximum number of matches when to stop searching.
     *
     * @return the maximum number of hits to search for
     */
    protected int getMaxSearchCount() {
        return maxSearchCount;
    }

    /**
     * Set the time to wait (ms) before starting to search.
     * The default is 400 ms.
     *
     * @param delay the number of milliseconds until the search starts
     */
    public void setAutoDelay(int delay) {
        this.delay = delay;
        if (delay < 0) {
            if (delayTimer != null) {
                delayTimer.stop();
            }
            delayTimer = null;
        } else {
            if (delayTimer == null) {
                delayTimer = new Timer(delay, createSearchAction());
                delayTimer.setRepeats(false);
            }
            delayTimer.setDelay(delay);
        }
    }


    /**
     * Notifies the registered search listeners that a search has started.
     */
    protected void notifySearchStarted() {
        for (SearchListener l : searchListeners) {
            l.searchStarted(searchContext);
        }
    }


    /**
     * Notifies the registered search listeners that a search has stopped.
     */
    protected void notifySearchStopped() {
        for (SearchListener l : searchListeners) {
            l.searchStopped(searchContext);
        }
    }

    /**
     * @param event the event containing the tooltip data.
     * @return String the text for the tool tip
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (isOnClearIcon(event.getPoint())) {
            return ResourceUtil.getString(STRINGS[1]);
        }
        return super.getToolTipText(event);
    }


    /**
     * Sets the maximum number of matches.
     *
     * @param maxMatchCount the maximum number of matches
     */
    public void setMaxSearchCount(int maxMatchCount) {
        maxSearchCount = maxMatchCount;
    }

    /**
     * <code>SearchDocumentListener</code> is an internal document listener
     * connected to the document backing the search field.
     * <p>
     * On any change, the search action runs immediately when the field is
     * empty or the delay is zero; otherwise the delay timer is restarted.
     */
    private final class SearchDocumentListener implements DocumentListener {

        public void removeUpdate(DocumentEvent e) {
            if (getText() == null || getText().length() == 0 || delay == 0) {
                createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
            } else if (delayTimer != null) {
                delayTimer.restart();
            }
        }

        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }

    /**
     * Creates the search action.
     */
    protected abstract ActionListener createSearchAction();


}
