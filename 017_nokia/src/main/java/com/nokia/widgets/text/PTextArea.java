package com.nokia.widgets.text;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.search.SearchHelper;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A wrapper class for JTextArea that adds mandatory entry validation,
 * flashing and search support.
 */
public class PTextArea extends JTextArea implements PropertyChangeListener {

    /**
     * This listener keeps requiredButMissing in sync with the document and flashes the area when
     * an update error is reported.
     */
    protected DocumentListener myHandler = new UpdateHandler();
    private SearchHelper       myHelper;
    private PFlasher           myFlasher;

    /**
     * Constructs a new TextArea. A default model is created, the initial string
     * is null, and rows/columns are set to 0.
     */
    public PTextArea() {
        super();
        init();
    }

    /**
     * Constructs a new TextArea with the specified text displayed. A default
     * model is created and rows/columns are set to 0.
     * 
     * @param text
     *            the text to be displayed, or null
     */
    public PTextArea(String text) {
        super(text);
        init();
    }

    /**
     * Constructs a new empty TextArea with the specified number of rows and
     * columns. A default model is created, and the initial string is set to
     * null.
     * 
     * @param rows
     *            the number of rows &gt;= 0
     * @param columns
     *            the number of columns &gt;= 0
     * @exception IllegalArgumentException
     *                if the rows or columns arguments are negative.
     */
    public PTextArea(int rows, int columns) {
        super(rows, columns);
        init();
    }

    /**
     * Constructs a new TextArea with the specified text and number of rows and
     * columns. A default model is created.
     * 
     * @param text
     *            the text to be displayed, or null
     * @param rows
     *            the number of rows &gt;= 0
     * @param columns
     *            the number of columns &gt;= 0
     * @exception IllegalArgumentException
     *                if the rows or columns arguments are negative.
     */
    public PTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        init();
    }

    /**
     * Constructs a new JTextArea with the given document model, and defaults
     * for all of the other arguments (null, 0, 0).
     * 
     * @param doc
     *            the document model
     */
    public PTextArea(Document doc) {
        super(doc);
        init();
    }

    /**
     * Constructs a new JTextArea with the specified number of rows and columns,
     * and the given model.
     * 
     * @param doc
     *            the model, or create a default if null
     * @param text
     *            the text to be displayed, null if none
     * @param rows
     *            the number of rows >= 0
     * @param columns
     *            the number of columns >= 0
     * @exception IllegalArgumentException
     *                if the rows or columns arguments are negative.
     */
    public PTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        init();
    }

    /**
     * Setup shared by all constructors, run after the superclass has created or adopted the
     * document. Unlike the text fields, this class has no validation handler; fireValidation only
     * recomputes requiredButMissing.
     */
    protected void init() {
        myFlasher = new PFlasher(this);
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
    }

    public void addDocumentListener(DocumentListener documentListener) {
        // Removing and re-adding myHandler keeps it the last added listener, after the caller's
        // listener.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    protected boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();
            // Moving myHandler from the old document to the new one means edits to a stale
            // document no longer affect this area. A null old or new document would throw.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            // Revalidating at once reflects the new document, since a swap can go from empty to
            // filled text without any edit event.
            fireValidation();
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // The new value from the event is used because the property may still be settling.
            // Mandatory plus an empty document gives true; any other combination gives false.
            putClientProperty("requiredButMissing", (Boolean.TRUE.equals(newValue) && isMissing()) ? true : false);
        }
    }

    public void setSearchEnabled(boolean canSearch) {
        // The SearchHelper is created lazily on first use and reused afterwards. Calling with
        // false before any enable still creates it.
        if(myHelper == null){
            myHelper = new SearchHelper(this);
        }
        myHelper.enableSearch(canSearch);
    }

    /**
     * Replaces the prompt (embedded hint) displayed when there is no text in
     * the component.
     * 
     * @param inputHint
     *            the prompt to display
     */
    public void setPrompt(Object inputHint) {
        putClientProperty("OrangeTouch.prompt", inputHint);
    }

    /**
     * Set the mandatory entry state of the widget.
     * 
     * @param mandatory
     *            true if this widget shall require user input
     * @see #isMandatoryEntry
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    /**
     * Test whether the field requires user input.
     * 
     * @return true if a user input is to be provided
     * @see #setMandatoryEntry
     */
    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Test whether the field has text input
     * 
     * @return true if no text has ben entered to this field
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    public void fireValidation() {
        // This is the only validation done here: mandatory and an empty document. The result is
        // stored for readers of requiredButMissing.
        putClientProperty("requiredButMissing", (isMandatoryEntry() && isMissing()) ? true : false);
    }

    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * <p>
     * This marks the unmodified value that is used when checking the modified
     * state of the component. The comparison can be replaced using a custom
     * {@link Comparator} with {@link #setValueComparator(Comparator)}.
     * </p>
     * <p>
     * For example:<br/>
     * <code>
     * setUnmodifiedValue(getText()); <br/>
     * ...<br/>
     * if(isModified()){<br/>
     * ...<br/>
     * </code></p>
     * 
     * @param unmodifiedValue
     *            the unmodified value
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    public Object getUnmodifiedValue() {
        return getClientProperty("BlueTouch.unmodifiedValue");
    }

    /**
     * Tells whether value differs from unmodifiedValue. You can set
     * unmodifiedValue property to mark unmodified state.
     * 
     * @return true if value differs from unmodifiedValue, false otherwise
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }

    /**
     * Sets the value comparator to use when comparing values.
     * 
     * @see {@link ClientProperties.VALUE_COMPARATOR}
     * @param comparator
     *            Value comparator to be set. If the value of this parameter is
     *            null then the client property is removed.
     * 
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
    }

    /**
     * Checks if flashing is enabled for this component
     * 
     */
    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }

    /**
     * Does the flashing of this component if its flash usage is enabled.
     * @see #isFlashUsed()
     */
    public void flashField() {
        // Nothing in this class sets useflash, so flashing happens only if other code puts that
        // property.
        if (isFlashUsed()) {
            myFlasher.flash();
        }
    }

    private class UpdateHandler implements ErrorReportingDocumentListener {

        @Override
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        @Override
        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        @Override
        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        @Override
        public void notifyUpdateError() {
            flashField();
        }
    }

}
