/*
 * Filters a caller-supplied list of strings by prefix as the user types and shows the matches in a
 * popup list under the field. A document listener calls onTextChanged on each edit, which records
 * the typed text as userText and rebuilds the list from the history entries that start with it.
 * The popup is hidden when nothing matches. Key handling goes to a PopupHandler subclass that
 * reads and writes userText and writes text through setTextSilently, whose settingText flag keeps
 * that write from filtering the list again.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.laf.util.PopupHandler;

/**
 * A text field that shows a drop down list of the history entries starting with
 * the entered text. Relies on the user to provide the history list.
 */
public class HistoryTextField extends PTextField {

    private HistoryKeyHandler historyHandler;

    protected transient DocumentListener documentListener;

    /**
     * Upper bound on the rows shown; with 3 matches and a count of 8, the list shows 3 rows.
     */
    protected int visibleRowCount = 8;

    /**
     * Each entry is cast to String when the popup is rebuilt, and it is sorted by natural order
     * while historySorted is true.
     */
    protected final List history = new ArrayList();

    protected final JPopupMenu popupMenu = new JPopupMenu() {
        @Override
        public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            // The popup always takes the field's width, whatever the length of the entries.
            preferredSize.width = HistoryTextField.this.getWidth();
            return preferredSize;
        }
    };

    protected final JList list = new JList(new DefaultListModel());

    protected String userText;

    /**
     * True only during setTextSilently, so onTextChanged ignores the document events that setText
     * fires.
     */
    protected boolean settingText;

    protected boolean historySorted = true;

    public HistoryTextField(List initialHistory) {
        this();
        setHistory(initialHistory);
    }

    public HistoryTextField() {
        super();

        JScrollPane scrollPane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);

        list.setFocusable(false);
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);
        popupMenu.setBorder(BorderFactory.createEmptyBorder());

        documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                onTextChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                onTextChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                onTextChanged();
            }
        };
        getDocument().addDocumentListener(documentListener);

        historyHandler = new HistoryKeyHandler(this, list, popupMenu);
        historyHandler.install();
    }

    protected void setTextSilently(String text) {
        settingText = true;
        try {
            setText(text);
        } finally {
            settingText = false;
        }
    }

    /**
     * The listener moves from the old document to the new one, so edits keep refreshing the popup.
     */
    public void setDocument(Document doc) {
        if (getDocument() != null)
            getDocument().removeDocumentListener(documentListener);
        super.setDocument(doc);
        doc.addDocumentListener(documentListener);
    }

    protected void onTextChanged() {
        if (!settingText) {
            userText = getText();
            refreshHistoryPopup();
        }
    }

    /**
     * With history ["abc", "abd", "b"] and userText "ab", the model gets 2 entries and shows 2
     * rows; with "x" it is empty and the popup hides. An empty userText matches every entry.
     */
    protected void refreshHistoryPopup() {
        list.getSelectionModel().clearSelection();
        DefaultListModel model = (DefaultListModel) list.getModel();
        model.clear();

        for (int i = 0; i < history.size(); i++) {
            String text = (String) history.get(i);
            if (text.startsWith(userText))
                model.addElement(text);
        }

        int size = model.size();
        if (size == 0) {
            popupMenu.setVisible(false);
            return;
        }

        list.setVisibleRowCount((size < visibleRowCount) ? size : visibleRowCount);
        // Pack resizes the popup for the new row count, and show is called only when the popup is
        // hidden, so an open popup is not moved.
        popupMenu.pack();

        if (!popupMenu.isShowing()) {
            popupMenu.show(this, 0, getHeight());
        }
    }

    public String getHistoryUserText() {
        return userText;
    }

    public void setHistoryUserText(String userText) {
        this.userText = userText;
    }

    public void setVisibleRowCount(int newCount) {
        this.visibleRowCount = newCount;
    }

    public void setHistorySorted(boolean sorted) {
        this.historySorted = sorted;
    }

    public boolean isHistorySorted() {
        return historySorted;
    }

    /**
     * Changes must go through setHistory or addHistory so that sorting is applied.
     */
    public List getHistory() {
        return Collections.unmodifiableList(history);
    }

    /**
     * The given list is copied, so later changes to it do not reach the field.
     */
    public void setHistory(List history) {
        this.history.clear();
        this.history.addAll(history);
        if (historySorted)
            Collections.sort(this.history);
    }

    /**
     * Duplicates are kept, and the whole list is sorted again on each add.
     */
    public void addHistory(String item) {
        this.history.add(item);
        if (historySorted)
            Collections.sort(this.history);
    }

    private class HistoryKeyHandler extends PopupHandler {

        private HistoryTextField textField;

        public HistoryKeyHandler(PTextField editor, JList comboBoxList, JPopupMenu popup) {
            super(editor, comboBoxList, popup);
            this.textField = (HistoryTextField) editor;
        }

        protected KeyAdapter createKeyListener() {
            keyListener = new HistoryEntryHandler();
            return keyListener;
        }

        protected void setEditorText(String value) {
            textField.setTextSilently(value);
        }

        /**
         * Points the shared key handling at this field's userText and refreshHistoryPopup.
         */
        protected class HistoryEntryHandler extends PopupHandler.KeyHandler {

            protected String getUserText() {
                return textField.getHistoryUserText();
            }

            protected void setUserText(String userText) {
                textField.setHistoryUserText(userText);
            }

            protected void updatePopup() {
                textField.refreshHistoryPopup();
            }

        }

    }
}
