/*
 * A JTextArea whose prompt, mandatory flag, read-only flag, unmodified value, comparator and
 * auto-complete switch are stored as client properties, under keys taken from a table of strings
 * decoded at class load. Every constructor runs initialize, which creates an AutoCompleter,
 * registers an inner document listener and stores it as a client property, and subscribes to two
 * property changes. Each document edit recomputes an empty-state flag from the mandatory flag and
 * the document length. When the document is swapped, the listener moves to the new one.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.search.SearchController;
import com.nokia.widgets.util.ClientProperties;

/**
 * Text area that keeps its prompt, mandatory entry and related state in client properties.
 */
public class PromptTextArea extends JTextArea implements PropertyChangeListener {

    protected DocumentListener documentListener = new DocumentChangeHandler();
    private SearchController searchHandler;
    private AutoCompleter completer;

    // strings are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * XORs each character with one of five fixed keys picked by its index mod 5, so index 7 (7 % 5
     * = 2) is XORed with 127. The result is interned, so equal keys share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public PromptTextArea() {
        initialize();
    }

    public PromptTextArea(String s) {
        super(s);
        initialize();
    }

    public PromptTextArea(int i, int i1) {
        super(i, i1);
        initialize();
    }

    public PromptTextArea(String s, int i, int i1) {
        super(s, i, i1);
        initialize();
    }

    public PromptTextArea(Document document) {
        super(document);
        initialize();
    }

    public PromptTextArea(Document document, String s, int i, int i1) {
        super(document, s, i, i1);
        initialize();
    }

    /**
     * Runs after the superclass constructor, so getDocument already returns the document passed in
     * or the default one.
     */
    protected void initialize() {
        completer = new AutoCompleter(this);
        getDocument().addDocumentListener(documentListener);
        putClientProperty(STRINGS[13], documentListener);
        addPropertyChangeListener(STRINGS[14], this);
        addPropertyChangeListener(STRINGS[12], this);
    }

    public void addListener(DocumentListener listener) {
        // Removing and re-adding keeps the internal listener registered after the caller's
        // listener.
        getDocument().removeDocumentListener(documentListener);
        getDocument().addDocumentListener(listener);
        getDocument().addDocumentListener(documentListener);
    }

    public void removeListener(DocumentListener listener) {
        getDocument().removeDocumentListener(listener);
    }

    protected boolean isEmpty() {
        return getDocument().getLength() == 0;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        if (STRINGS[1].equals(propertyName)) {
            Document newDocument = (Document) event.getNewValue();
            Document oldDocument = (Document) event.getOldValue();

            // Both values are cast and used without null checks, so a null old or new document
            // throws a NullPointerException.
            oldDocument.removeDocumentListener(documentListener);
            newDocument.addDocumentListener(documentListener);

            // The new document may have a different length, so the empty-state flag is recomputed
            // at once.
            updateEmptyState();
            return;
        }

        if (STRINGS[3].equals(propertyName)) {
            Object newValue = event.getNewValue();
            // True only when the new value is Boolean.TRUE and the document has length 0; TRUE
            // while the area holds "abc" gives false.
            boolean active = Boolean.TRUE.equals(newValue) && isEmpty();
            putClientProperty(STRINGS[2], active);
        }
    }

    /**
     * Enables or disables searching in this text area.
     *
     * @param enable Defines whether the search is enabled or not.
     */
    public void setSearchEnabled(boolean enable) {
        // The controller is created on the first call, even when that call disables search, and is
        // reused afterwards.
        if (null == searchHandler) searchHandler = new SearchController(this);
        searchHandler.setEnabled(enable);
    }

    public void setPrompt(Object prompt) {
        putClientProperty(STRINGS[7], prompt);
    }

    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty(STRINGS[0], mandatory);
    }

    public boolean isMandatory() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[4]));
    }

    public boolean isSearchEnabled() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[11]));
    }

    public void updateEmptyState() {
        // True only when mandatory and the document has length 0; any edit updates it again
        // through DocumentChangeHandler.
        putClientProperty(STRINGS[15], isMandatory() && isEmpty());
    }

    public boolean isFlagSet() {
        return ClientProperties.isTrue(this, STRINGS[10]);
    }

    public void setReadOnly(boolean allow) {
        putClientProperty(STRINGS[5], allow);
    }

    public void setUnmodifiedValue(Object value) {
        putClientProperty(STRINGS[8], value);
    }

    public Object getUnmodifiedValue() {
        return getClientProperty(STRINGS[16]);
    }

    public boolean isInvalid() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[9]));
    }

    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(PropertyKeys.VALUE_COMPARATOR, comparator);
    }

    public boolean isAutoComplete() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[6]));
    }

    public void applyAutoComplete() {
        // A missing or non-Boolean property counts as false, so complete is skipped.
        if (isAutoComplete()) {
            completer.complete();
        }
    }

    // document listener that also triggers auto completion
    private class DocumentChangeHandler implements TextFieldListener {

        /**
         * Insert and remove events route here, so every kind of edit recomputes the empty state.
         */
        public void changedUpdate(DocumentEvent e) {
            updateEmptyState();
        }

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        /**
         * Lets the TextFieldListener hook trigger completion, which still honours the
         * auto-complete property.
         */
        public void onAutoComplete() {
            applyAutoComplete();
        }
    }
}
