package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.search.SearchHandler;
import com.nokia.widgets.util.ClientProperties;

/**
 * <code>PromptTextArea</code> is a textarea can provide some useful functions.
 * <p>
 * These functions help you to notify a user about the following useful information:
 * mandatory state
 * dirty state
 * read only state
 */
public class PromptTextArea extends JTextArea implements PropertyChangeListener {

    protected DocumentListener documentListener = new DocumentChangeHandler();
    private SearchHandler searchHandler;

    /**
     * Encoded property names, decoded once when the class is loaded.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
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
                    key = 37;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PromptTextArea() {
        super();
        initialize();
    }

    public PromptTextArea(String text) {
        super( text );
        initialize();
    }

    /**
     * Constructs an empty <code>PromptTextArea</code> with the specified
     * number of rows and columns.
     *
     * @param rows    the number of rows
     * @param columns the number of columns
     */
    public PromptTextArea(int rows, int columns) {
        super(rows, columns);
        initialize();
    }

    /**
     * Constructs a new <code>PromptTextArea</code> with the specified text
     * displayed.
     *
     * @param text    the text to be displayed, or <code>null</code>
     * @param rows    the number of rows &ge <code>0</code>
     * @param columns the number of columns &ge <code>0</code>
     */
    public PromptTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        initialize();
    }

    /**
     * Constructs a new <code>PromptTextArea</code> with the specified document
     * model.
     *
     * @param doc the document model to use
     */
    public PromptTextArea(Document doc) {
        super(doc);
        initialize();
    }

    /**
     * Constructs a new <code>PromptTextArea</code> with the given
     * document model, and defined number of rows
     * and columns.
     *
     * @param doc     the model to use
     * @param text    the initial string to display
     * @param rows    the number of rows >= 0
     * @param columns the number of columns >= 0
     */
    public PromptTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        initialize();
    }

    protected void initialize() {
        completer = new AutoCompleter(this);
        getDocument().addDocumentListener(documentListener);
        putClientProperty(STRINGS[4], documentListener);
        addPropertyChangeListener(STRINGS[3], this);
        addPropertyChangeListener(STRINGS[2], this);
    }

    public void addExtraDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(this.documentListener);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(this.documentListener);
    }

    public void removeExtraDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    protected boolean isEmpty() {
        return ((getDocument().getLength() == 0) ? true : false);
    }

    /**
     * @param e the property change event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (STRINGS[7].equals(name)) {
            Document newDoc = (Document) e.getNewValue();
            Document oldDoc = (Document) e.getOldValue();
            oldDoc.removeDocumentListener(documentListener);
            newDoc.addDocumentListener(documentListener);
            updateEmptyState();
        }
        if (STRINGS[6].equals(name)) {
            Object newDoc = e.getNewValue();
            putClientProperty(STRINGS[5], Boolean.TRUE.equals(newDoc) && isEmpty());
        }
    }

    /**
     * Enables and disables search functionality.
     *
     * @param searchEnabled <code>true</code> to enable search, <code>false</code>
     *                      to disable search.
     */
    public void setSearchEnabled(boolean searchEnabled) {
        if (null == searchHandler) {
            searchHandler = new SearchHandler(this);
        }
        searchHandler.setEnabled(searchEnabled);
    }

    /**
     * Set the prompt text to display to the user.
     *
     * @param prompt the text to display to the user
     */
    public void setPrompt(Object prompt) {
        putClientProperty(STRINGS[10], prompt);
    }

    /**
     * Set mandatory entry client property.
     *
     * @param mandatoryFlag if the text component should be flagged as a mandatory entry
     */
    public void setMandatoryEntry(boolean mandatoryFlag) {
        putClientProperty(STRINGS[13], mandatoryFlag);
    }

    /**
     * Returns if the text component is flagged as a mandatory entry using
     * a client property.
     *
     * @return true if the mandatory flag is set
     */
    public boolean isMandatory() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[14]));
    }

    /**
     * Returns if the text component is flagged using a client property.
     *
     * @return true if the flag is set
     */
    public boolean isFlagged() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[1]));
    }

    /**
     * Updates the empty state client property
     */
    public void updateEmptyState() {
        putClientProperty(STRINGS[8], isMandatory() && isEmpty() ? true : false);
    }

    /**
     * Returns whether the text component has a client flag.
     *
     * @return true if the text component has a client flag, else false.
     */
    public boolean hasClientFlag() {
        return ClientProperties.isSet(this, STRINGS[0]);
    }

    /**
     * Set the readonly flag as a client property.
     *
     * @param readOnly the readonly flag
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(STRINGS[12], readOnly);
    }

    /**
     * Set the unmodified field value as a client property.
     *
     * @param unmodifiedValue the unmodified value for the field
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty(STRINGS[9], unmodifiedValue);
    }

    /**
     * Returns the stored client property value.
     *
     * @return the stored value
     */
    public Object getUnmodifiedValue() {
        return getClientProperty(STRINGS[11]);
    }


    /**
     * Returns whether popup support is disabled.
     *
     * @return if <code>true</code> disable popup support; otherwise if
     *         <code>false</code> enable popup support.
     */
    public boolean isPopupDisabled() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[15]));
    }

    public void setValueComparator(Comparator<?> valueComparator) {
        putClientProperty(PropertyKeys.VALUE_COMPARATOR, valueComparator);
    }

    /**
     * Returns whether auto complete is enabled.
     *
     * @return if <code>true</code> auto complete is enabed; otherwise if
     *         <code>false</code> auto complete is disabled.
     */
    public boolean isAutoCompleteEnabled() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[16]));
    }

    private AutoCompleter completer;

    public void refreshCompletion() {
        if (isAutoCompleteEnabled()) {
            completer.update();
        }
    }


    /**
     * <code>DocumentChangeHandler</code> handles update requests caused by
     * document change notification.
     */
    private class DocumentChangeHandler implements DocumentChangeListener {

        /**
         * Update properties based on content.
         *
         * @param documentEvent the document event containing the content information.
         */
        public void changedUpdate(DocumentEvent documentEvent) {
            updateEmptyState();
        }

        /**
         * Update properties based on content.
         *
         * @param documentEvent the document event containing the content information.
         */
        public void insertUpdate(DocumentEvent documentEvent) {
            changedUpdate(documentEvent);
        }

        /**
         * Update properties based on content.
         *
         * @param documentEvent the document event containing the content information.
         */
        public void removeUpdate(DocumentEvent documentEvent) {
            changedUpdate(documentEvent);
        }

        @Override
        public void refreshRequested() {
            refreshCompletion();
        }
    }
}
