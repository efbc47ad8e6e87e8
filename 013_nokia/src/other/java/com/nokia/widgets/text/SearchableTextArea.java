package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.search.SearchSupport;
import com.nokia.widgets.util.ComponentProperties;

/**
 *
 * A text area with search support, mandatory status and validation properties.
 */
public class SearchableTextArea extends JTextArea implements PropertyChangeListener{
    
    protected DocumentListener documentListener = new ValidationListener();
    private SearchSupport searchHelper;
    private TextSearchRefresher helper;
    
    /**
     * Client property keys.
     */
    private static final String[] keys = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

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
                    mask = 115;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a searchable text area.
     */
    public SearchableTextArea() {
        installListeners();
    }

    /**
     * Creates a searchable text area.
     * @param text
     */
    public SearchableTextArea(String text) {
        super(text);
        installListeners();
    }

    /**
     * Creates a searchable text area.
     * @param rows
     * @param columns
     */
    public SearchableTextArea(int rows, int columns) {
        super(rows, columns);
        installListeners();
    }

    /**
     * Creates a searchable text area.
     * @param text
     * @param rows
     * @param columns
     */
    public SearchableTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        installListeners();
    }

    /**
     * Creates a searchable text area.
     * @param document
     */
    public SearchableTextArea(Document document) {
        super(document);
        installListeners();
    }

    /**
     * Creates a searchable text area.
     * @param document
     * @param text
     * @param rows
     * @param columns
     */
    public SearchableTextArea(Document document, String text, int rows, int columns) {
        super(document, text, rows, columns);
        installListeners();
    }
    
    protected void installListeners() {
        helper=new TextSearchRefresher(this);
        getDocument().addDocumentListener(documentListener);
        putClientProperty(keys[10], documentListener);
        addPropertyChangeListener(keys[9], this);
        addPropertyChangeListener(keys[8], this);
    }
    
    /**
     * Adds a {@link DocumentListener} to the editor document.
     * 
     * @param l documentListener to add
     */
    public void addTextListener(DocumentListener l) {
        getDocument().removeDocumentListener(documentListener);
        getDocument().addDocumentListener(l);
        getDocument().addDocumentListener(documentListener);
    }

    /**
     * Removes the specified {@link DocumentListener} from the editor document.
     * 
     * @param l documentListener to remove
     */
    public void removeTextListener(DocumentListener l) {
        getDocument().removeDocumentListener(l);
    }

    protected boolean isEmpty() {
        final int length = getDocument().getLength();
        return length == 0;
    }

    public void propertyChange(final PropertyChangeEvent event) {
        final String property = event.getPropertyName();

        if (keys[4].equals(property)) {
            final Document newDoc = (Document) event.getNewValue();
            final Document oldDoc = (Document) event.getOldValue();
            oldDoc.removeDocumentListener(documentListener);
            newDoc.addDocumentListener(documentListener);
            updateMandatoryIndicator();
            if (ControlFlags.value == 0) {
                return;
            }
        }
        if (keys[3].equals(property)) {
            final Object value = event.getNewValue();
            final boolean state = Boolean.TRUE.equals(value) && isEmpty();
            putClientProperty(keys[5], state);
        }

    }

    public void setSearchEnabled(boolean en) {
        if (searchHelper == null) {
            searchHelper = new SearchSupport(this);
        }
        searchHelper.setEnabled(en);
    }

    /**
     * Sets the prompt text (to edit field background) when there is no typed text.
     * 
     * @param prompt
     */
    public void setPrompt(Object prompt) {
        putClientProperty(keys[14], prompt);
    }

    /**
     * Sets a mandatory status for a text component.
     * 
     * @param mandatory if true, sets a mandatory indicator for a component
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty(keys[1], mandatory);
    }

    /**
     * Checks if a component is declared mandatory.
     * 
     * @return true, if a component is mandatory
     */
    public boolean isMandatory() {
        return Boolean.TRUE.equals(getClientProperty(keys[13]));
    }

    /**
     * Checks if a component validation is enabled.
     * 
     * @return true, if the component validation is enabled
     */
    public boolean isValidated() {
        return Boolean.TRUE.equals(getClientProperty(keys[16]));
    }

    public void updateMandatoryIndicator() {
            putClientProperty(keys[11], isMandatory() && isEmpty());
    }

    public boolean hasFlag() {
        return ComponentProperties.isPropertySet(this, keys[6]);
    }
    
    /**
     * Sets the read only status of the component.
     *
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(keys[7], readOnly);
    }

    /**
     * Set the unmodified value of this text field. Set again the value if the text property is changed. Used for checking
     * the validation state of the component.
     *
     * @param value New unmodified value
     */
    public void setUnmodifiedValue(Object value) {
        putClientProperty(keys[2], value);
    }

    /**
     * Returns the original text. Used to store the old value of edited text.
     *
     * @return the old value
     */
    public Object getOriginalValue() {
        return getClientProperty(keys[12]);
    }
    
    /**
     * Returns true if search is enabled.
     *
     * @return true
     */
    public boolean isSearchEnabled() {
        return Boolean.TRUE.equals(getClientProperty(keys[0]));
    }
    
    /**
     * Sets the value comparator
     *
     * @param comparator
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(LabelConstants.VALUE_COMPARATOR, comparator);
    }

    /**
     * Returns true if the component is searchable.
     *
     * @return true
     */
    public boolean isSearchable() {
        return Boolean.TRUE.equals(getClientProperty(keys[15]));
    }
    
    /**
     * Forces the search context to update when the component is searchable.
     */
    public void refreshSearch() {
        if(isSearchable()) {
            helper.refresh();
        }
    }
    
    private class ValidationListener implements SearchAwareDocumentListener {

        public void changedUpdate(DocumentEvent event) {
            updateMandatoryIndicator();
        }

        public void insertUpdate(DocumentEvent event) {
            changedUpdate(event);
        }

        public void removeUpdate(DocumentEvent event) {
            changedUpdate(event);
        }

        public void searchChanged() {
            refreshSearch();
        }
    }
}
