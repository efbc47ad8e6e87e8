/*
 * A text field that offers a popup of history entries beginning with what the user has typed. A
 * document listener records the typed text in userText and rebuilds the match list on every edit;
 * the popup is hidden when nothing matches, and otherwise shows at most visibleRowCount rows below
 * the field. A nested ListPopupHandler subclass reads and writes userText through the field,
 * refreshes the list through updateSuggestions, and writes a chosen entry with setTextQuietly, so
 * that writing it does not filter the list again.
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

import com.nokia.laf.util.ListPopupHandler;

public class HistoryTextField extends PTextField {
    private HistoryCompleter completer;
    
    protected transient DocumentListener changeListener;
    protected int visibleRowCount = 8;
    protected final List history = new ArrayList();

    /**
     * The preferred width always follows the field's current width, so the popup lines up with the
     * field however long the entries are.
     */
    protected final JPopupMenu popupMenu = new JPopupMenu() {
        public Dimension getPreferredSize() {
            Dimension dimension = super.getPreferredSize();
            dimension.width = HistoryTextField.this.getWidth();
            return dimension;
        }
    };

    protected final JList suggestionList = new JList(new DefaultListModel());

    protected String userText;
    protected boolean settingText;
    protected boolean sorted = true;

    public HistoryTextField(List list) {
        this();
        setHistory(list);
    }

    public HistoryTextField() {
        super();

        JScrollPane scrollPane = new JScrollPane(suggestionList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);

        suggestionList.setFocusable(false);
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);
        popupMenu.setBorder(BorderFactory.createEmptyBorder());

        // All three kinds of document change, attribute changes included, take the same path into
        // onDocumentChanged.
        changeListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                onDocumentChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                onDocumentChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                onDocumentChanged();
            }
        };
        getDocument().addDocumentListener(changeListener);

        // history with case-sensitive autocompletion
        completer = new HistoryCompleter(this, suggestionList, popupMenu);
        completer.install();
    }

    /**
     * While settingText is true the listener ignores the resulting document events; finally clears
     * the flag even if setText throws, since otherwise all later typing would be ignored.
     */
    protected void setTextQuietly(String text) {
        settingText = true;
        try {
            setText(text);
        } finally {
            settingText = false;
        }
    }

    /**
     * The listener is moved from the old document to the new one so that edits in a replaced
     * document still update the suggestions.
     */
    public void setDocument(Document document) {
        if (getDocument() != null) {
            getDocument().removeDocumentListener(changeListener);
        }
        super.setDocument(document);
        document.addDocumentListener(changeListener);
    }

    protected void onDocumentChanged() {
        if (!settingText) {
            userText = getText();
            updateSuggestions();
        }
    }    

    /**
     * Matching is a case-sensitive prefix test over the whole history, so with history [abc, abd,
     * b] and userText "ab" the list holds abc and abd.
     */
    protected void updateSuggestions() {
        suggestionList.getSelectionModel().clearSelection();
        DefaultListModel listModel = (DefaultListModel) suggestionList.getModel();
        listModel.clear();
        for (int i = 0; i < history.size(); i++) {
            String answer = (String) history.get(i);
            if (answer.startsWith(userText)) {
                listModel.addElement(answer);
            }
        }
        int count = listModel.size();
        if (count == 0) {
            popupMenu.setVisible(false);
            return;
        }
        // The popup grows only to the number of matches, capped by visibleRowCount; with 2 matches
        // and a cap of 8 it shows 2 rows, and with 12 matches it shows 8 and scrolls.
        suggestionList.setVisibleRowCount(count < visibleRowCount ? count : visibleRowCount);
        popupMenu.pack();
        // pack has already resized a showing popup, so it is only shown when not yet visible.
        if (!popupMenu.isShowing()) popupMenu.show(this, 0, getHeight());
    }

    public String getUserText() {
        return userText;
    }

    public void setHistoryUserText(String userText) {
        this.userText = userText;
    }

    public void setVisibleRowCount(int visibleRowCount) {
        this.visibleRowCount = visibleRowCount;
    }

    public void setHistorySorted(boolean sorted) {
        this.sorted = sorted;
    }

    public boolean isSorted() {
        return sorted;
    }

    public List getHistory() {
        return Collections.unmodifiableList(history);
    }

    /**
     * sorted is read at the time of the call, so changing it later does not reorder entries
     * already stored; natural ordering needs entries that are mutually comparable, and
     * updateSuggestions casts each entry to String.
     */
    public void setHistory(List historyElements) {
        history.clear();
        history.addAll(historyElements);
        if (sorted) Collections.sort(history);
    }

    /**
     * Duplicates are kept and each one appears in the popup; the whole list is sorted again on
     * every addition.
     */
    public void addHistory(String component) {
        history.add(component);
        if (sorted) Collections.sort(history);
    }

    private class HistoryCompleter extends ListPopupHandler {    
        private HistoryTextField owner;

        public HistoryCompleter(PTextField textField, JList list, JPopupMenu menu) {
            super(textField, list, menu);
            owner = (HistoryTextField)textField;
        }

        @Override
        protected KeyAdapter createKeyHandler() {
            // The adapter is stored in the inherited keyHandler field as well as returned.
            keyHandler = new HistoryKeyAdapter();
            return keyHandler;
        }

        @Override
        protected void setFieldText(String item) {
            owner.setTextQuietly(item);
        }
        
        protected class HistoryKeyAdapter extends ListPopupHandler.KeyHandler {

            @Override
            protected String getUserText() {
                return owner.getUserText();
            }

            @Override
            protected void setUserText(String userText) {
                owner.setHistoryUserText(userText);
            }

            @Override
            protected void updatePopup() {
                owner.updateSuggestions();
            }
        }
    }
}
