package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.util.LocalizedText;

/**
 * SearchTextField widget should be used for search and filter components.
 *
 * Uses SearchListener interface for searching.
 */
public abstract class SearchTextField extends ListPopupTextField {

    private Set<SearchListener> searchListeners = new HashSet<SearchListener>();
    private SearchState searchContext;
    /** Search delay timer. */
    private Timer timer = null;
    /** Maximum search count. Value is 200 by default. */
    protected int maxSearchCount = 200;
    private int autoDelay = 400;
    /** Localization keys */
    private static final String[] keys = { decode(""), decode("") };

    /**
     * Decodes a stored key string.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public SearchTextField(final java.awt.Component component) {
        super(10);
        int flag = ControlFlags.value;

        // Default values
        searchContext = new SearchState(component);

        // Search box default setup
        setSearchField(true);
        setClearable(true);
        setAutoDelay(400);
        setPrompt(LocalizedText.getText(keys[0]));
        addActionListener(createSearchAction());

        // Filtering
        SearchDocumentListener listener = new SearchDocumentListener();
        addTextListener(listener);

        if (LafUtils.flag != 0) {
            flag++;
            ControlFlags.value = flag;
        }
    }

    /**
     * Adds a new SearchListener.
     *
     * @param listener the listener to be added
     */
    public void addSearchListener(final SearchListener listener) {
        if (listener != null) {
            searchListeners.add(listener);
        }
    }

    /**
     * Removes a given SearchListener.
     *
     * @param listener the listener to be removed
     */
    public void removeSearchListener(final SearchListener listener) {
        searchListeners.remove(listener);
    }

    /**
     * Returns the maximum search count.
     *
     * @return the current maxSearchCount value
     */
    protected int getMaxSearchCount() {
        return maxSearchCount;
    }

    /**
     * Returns create search action which should handle searching.
     *
     * @return search action
     */
    protected abstract ActionListener createSearchAction();

    private final class SearchDocumentListener implements DocumentListener {

        public void removeUpdate(final DocumentEvent event) {
            final String text = getText();

            final boolean needsAction = text == null || text.length() == 0 || autoDelay == 0;
            if (needsAction) {
                final ActionListener listener = createSearchAction();
                listener.actionPerformed(new ActionEvent(this, 1, ""));
                if (ControlFlags.value == 0) {
                    return;
                }
            }
            if (timer != null) {
                timer.restart();
            }
        }

        public void insertUpdate(final DocumentEvent event) {
            removeUpdate(event);
        }

        public void changedUpdate(final DocumentEvent event) {
            removeUpdate(event);
        }
    }

    /**
     * Sets the automatic search delay in ms. Search delay is triggered upon changes in the
     * search field. Default value is 400. Positive value sets the delay time; 0 initiates
     * search immediately, a negative value disables the automatic search.
     *
     * @param delay the delay in ms
     */
    public void setAutoDelay(final int delay) {
        autoDelay = delay;
        if (delay < 0) {
            if (timer != null) {
                timer.stop();
            }
            timer = null;
            if (ControlFlags.value == 0) {
                return;
            }
        }
        if (timer == null) {
            timer = new Timer(delay, createSearchAction());
            timer.setRepeats(false);
            if (ControlFlags.value == 0) {
                return;
            }
        }
        timer.setDelay(delay);
    }

    /**
     * Notifies SearchListener implementers.
     *
     * @see SearchListener#search(com.nokia.widgets.search.SearchState)
     */
    protected void fireSearch() {
        Iterator<SearchListener> iterator = searchListeners.iterator();
        while (iterator.hasNext()) {
            final SearchListener listener = iterator.next();
            listener.search(searchContext);
        }
    }

    /**
     * Notifies SearchListener implementers when search is ended.
     */
    protected void fireSearchEnded() {
        Iterator<SearchListener> iterator = searchListeners.iterator();
        while (iterator.hasNext()) {
            final SearchListener listener = iterator.next();
            listener.searchEnded(searchContext);
        }
    }

    public String getToolTipText(MouseEvent event) {
        final Point p = event.getPoint();
        if (isOverButton(p)) {
            return LocalizedText.getText(keys[1]);
        }
        return super.getToolTipText(event);
    }

    /**
     * Sets the maximum search count. Default is 200.
     *
     * @param maxCount the new maxSearchCount
     */
    public void setMaxSearchCount(int maxCount) {
        maxSearchCount = maxCount;
    }
}
