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

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchModel;
import com.nokia.widgets.util.Messages;

/**
 * A general text field for searching. The search action is by default delayed by
 * 400 milliseconds. To change this delay call setAutoDelay.
 */
public abstract class SearchTextField extends SuggestionTextField {

    private Set<SearchListener> searchListeners = new HashSet<SearchListener>();
    private SearchModel searchModel;

    private Timer delayTimer = null;
    protected int maxResults = 200;

    private int autoDelay = 400;

    // strings are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new SearchTextfield instance.
     *
     * @param source the component handed to the search model
     */
    public SearchTextField(Component source) {
        super(10);

        searchModel = new SearchModel(source);
        setSearchField(true);
        setClearable(true);
        setAutoDelay(400);
        setPrompt(Messages.getString(STRINGS[1]));
        addActionListener(createActionListener());
        addDocumentListener(new SearchDocumentListener());
    }

    /**
     * Add a search listener for this text field. A null listener is ignored.
     *
     * @param listener A listener with searchStarted and searchStopped callbacks.
     */
    public void addSearchListener(SearchListener listener) {
        if (null != listener) searchListeners.add(listener);
    }

    /**
     * Remove a search listener from this text field.
     *
     * @param listener A listener with searchStarted and searchStopped callbacks.
     */
    public void removeSearchListener(SearchListener listener) {
        searchListeners.remove(listener);
    }

    protected int getMaxResults() {
        return maxResults;
    }

    /**
     * Auto-search after a certain amount of time, in milliseconds. Setting the auto
     * delay to 0 causes the search to be instant, a negative delay disables the timer.
     *
     * @param millis The delay in milliseconds
     */
    public void setAutoDelay(int millis) {
        autoDelay = millis;
        if (millis < 0) {
            if (delayTimer != null) {
                delayTimer.stop();
            }
            delayTimer = null;
            return;
        }
        if (delayTimer == null) {
            delayTimer = new Timer(millis, createActionListener());
            delayTimer.setRepeats(false);
        }
        delayTimer.setDelay(millis);
    }

    protected void notifySearchStarted() {
        for (SearchListener listener : searchListeners) {
            listener.searchStarted(searchModel);
        }
    }

    protected void notifySearchStopped() {
        for (SearchListener listener : searchListeners) {
            listener.searchStopped(searchModel);
        }
    }

    /**
     * (Overridden)
     * Description inherited from JComponent.
     */
    public String getToolTipText(MouseEvent event) {
        if (isOverIcon(event.getPoint())) {
            return Messages.getString(STRINGS[0]);
        }
        return super.getToolTipText(event);
    }

    protected abstract ActionListener createActionListener();

    /**
     * Set the maximum number of results to be fetched at any search.
     * @param max The maximum number of results to be fetched.
     */
    public void setMaxSearchCount(int max) {
        maxResults = max;
    }

    // searches at once when the field is cleared or the delay is zero, otherwise restarts the delay timer
    private final class SearchDocumentListener implements DocumentListener {

        public void removeUpdate(DocumentEvent e) {
            if (getText() == null || getText().length() == 0 || autoDelay == 0) {
                createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
                return;
            }
            if (delayTimer != null) delayTimer.restart();
        }

        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }
}
