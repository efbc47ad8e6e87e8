/*
 * Provides a text field that suggests earlier entries: each document edit calls onTextChanged,
 * which stores the typed text as userText and refills a popup list with the history entries that
 * start with it. The popup is a non-focusable JPopupMenu holding a scrolling JList, kept as wide
 * as the field and shown just below it. A HistoryPopupHelper links keyboard navigation and
 * selection back to the field. A chosen entry is written with setTextSilently, whose updating flag
 * stops the document listener from refiltering on that change.
 */
package com.nokia.widgets.text;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.laf.util.AutoCompletePopup;
import com.nokia.laf.util.LafUtils;

/**
 * Text field that remembers a history of previously typed in text
 * and shows the history values starting with the typed text in a popup.
 */
public class HistoryTextField extends PTextField {

    /**
     * Kept in a field so setDocument can move the same listener from the old document to the new
     * one.
     */
    protected transient DocumentListener documentListener;
    private HistoryPopupHelper handler;

    protected int visibleRowCount = 8;
    /**
     * Holds raw Strings, because filterHistory casts each element to String; setHistory and
     * addHistory change its contents in place.
     */
    protected final List history = new ArrayList();
    /**
     * The preferred width is pinned to the field's current width, so after pack the popup lines up
     * with the field however long the entries are.
     */
    protected final JPopupMenu popupMenu = new JPopupMenu() {
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            d.width = HistoryTextField.this.getWidth();
            return d;
        }
    };
    protected final JList list = new JList(new DefaultListModel());
    /**
     * Set on each user edit and used as the prefix in filterHistory; it is separate from the shown
     * text, which changes while an entry is browsed or chosen.
     */
    protected String userText;
    /**
     * True only inside setTextSilently, so onTextChanged ignores the document events that setText
     * fires.
     */
    protected boolean updating;

    protected boolean sorted = true;

    /**
     * Chains to the no-arg constructor first, so the list, popup and listeners exist before the
     * history is copied and sorted.
     */
    public HistoryTextField(List history) {
        this();
        setHistory(history);
    }

    public HistoryTextField() {
        super();
        int flag = ControlFlags.value;
        // No horizontal scrollbar, because the popup width follows the field; a vertical one
        // appears once the matches exceed the visible rows.
        JScrollPane scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        // The list and the popup refuse focus, so typing keeps going to the text field while the
        // popup is open.
        list.setFocusable(false);
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);

        popupMenu.setBorder(BorderFactory.createEmptyBorder());

        documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent paramDocumentEvent) {
                onTextChanged();
            }

            public void removeUpdate(DocumentEvent paramDocumentEvent) {
                onTextChanged();
            }

            public void changedUpdate(DocumentEvent paramDocumentEvent) {
                onTextChanged();
            }
        };
        getDocument().addDocumentListener(documentListener);
        handler = new HistoryPopupHelper(this, list, popupMenu);
        handler.install();
        if (flag != 0) {
            LafUtils.flag++;
        }
    }

    /**
     * setText fires remove and insert events; the finally block resets the flag even if setText
     * throws, so later edits are still filtered.
     */
    protected void setTextSilently(String s) {
        updating = true;
        try {
            setText(s);
        } finally {
            updating = false;
        }

    }

    public void setDocument(Document doc) {
        if (getDocument() != null) {
            getDocument().removeDocumentListener(documentListener);
        }
        super.setDocument(doc);
        doc.addDocumentListener(documentListener);
    }

    protected void onTextChanged() {
        if (!updating) {
            userText = getText();
            filterHistory();
        }
    }

    /**
     * Rebuilds the model from scratch, in history order. For example, history [apple, apricot,
     * banana] with userText "ap" gives apple and apricot, which is two rows; an empty userText
     * matches every entry.
     */
    protected void filterHistory() {
        list.getSelectionModel().clearSelection();
        DefaultListModel model = (DefaultListModel) list.getModel();
        model.clear();
        for (int i = 0; i < history.size(); i++) {
            String item = (String) history.get(i);
            if (item.startsWith(userText)) {
                model.addElement(item);
            }
        }
        int rows = model.size();
        if( rows == 0 ) {
            popupMenu.setVisible(false);
            if (ControlFlags.value == 0) {
                return;
            }
        }

        // Rows are capped at visibleRowCount: 12 matches with the default 8 show 8 rows and a
        // scrollbar, while 3 matches show 3 rows.
        list.setVisibleRowCount(rows < visibleRowCount ? rows : visibleRowCount);
        popupMenu.pack();
        // The popup is only shown when hidden, so typing while it is open just repacks it in
        // place, at y = field height.
        if( !popupMenu.isShowing() ) {
            popupMenu.show(this, 0, getHeight());
        }
    }

    public String getUserText() {
        return userText;
    }

    public void setHistoryUserText(String s) {
        userText = s;
    }

    public void setVisibleRowCount(int count) {
        visibleRowCount = count;
    }

    public void setHistorySorted(boolean value) {
        sorted = value;
    }

    public boolean isHistorySorted() {
        return sorted;
    }

    /**
     * Read-only view; changes go through setHistory or addHistory, so the sorting rule applies.
     */
    public List getHistory() {
        return Collections.unmodifiableList(history);
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the field; sorting
     * uses natural ordering and needs mutually comparable entries.
     */
    public void setHistory(List history) {
        this.history.clear();
        this.history.addAll(history);
        if (sorted) {
            Collections.sort(this.history);
        }
    }

    /**
     * Duplicates are kept, so an item added twice shows twice in the popup.
     */
    public void addHistory(String item) {
        this.history.add(item);
        if (sorted) {
            Collections.sort(this.history);
        }
    }

    private class HistoryPopupHelper extends AutoCompletePopup {

        private HistoryTextField owner;

        public HistoryPopupHelper(PTextField tfield, JList list, JPopupMenu popup) {
            super(tfield, list, popup);
            this.owner = (HistoryTextField) tfield;
        }

        protected KeyAdapter createKeyListener() {
            keyListener = new HistoryKeyHandler();
            return keyListener;
        }

        /**
         * Written silently, so choosing an entry does not refilter the list by that entry's full
         * text.
         */
        protected void onValueSelected(String value) {
            owner.setTextSilently(value);
        }

        /**
         * Supplies KeyNavigator's hooks: the current value is userText, a selection overwrites
         * userText, and hiding re-runs filterHistory.
         */
        protected class HistoryKeyHandler extends KeyNavigator {

            @Override
            protected String getSelectedValue() {
                return owner.getUserText();
            }

            @Override
            protected void onSelect(String value) {
                owner.setHistoryUserText(value);
            }

            @Override
            protected void onHide() {
                owner.filterHistory();
            }            
        }
    }
}
