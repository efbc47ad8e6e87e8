package com.nokia.widgets.text;

import com.nokia.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Password field that stores its display and validation state as client properties and runs
 * validation through a TextComponentValidationHandler whenever the document changes.
 */
public class PPasswordField extends JPasswordField implements PropertyChangeListener, PTextComponent {

    protected transient DocumentListener    myHandler   = new UpdateHandler();
    private TextComponentValidationHandler myValidationHandler;
    private PFlasher                        myFlasher;

    public PPasswordField() {
        this(null, null, 0);
    }

    public PPasswordField(int columns) {
        this(null, null, columns);
    }

    public PPasswordField(String text) {
        this(null, text, 0);
    }

    public PPasswordField(String text, int columns) {
        this(null, text, columns);
    }

    public PPasswordField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        init();
    }

    /**
     * <p>
     * Use this method to make component bigger or smaller than in default. <br/>
     * For example to use a bigger field use:
     * <p>
     * <code>setSizeVariant("large")</code>
     * <p>
     * <b>Warning: Make sure that you use "large", "regular" or "small" strings
     * only</b>
     * 
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * When text component is set to read only, it cannot be modified by user
     * but will look like it can.
     * 
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Tests whether the field is read only
     * 
     * @return true if field is read only
     * @see #setReadOnly(boolean)
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * When set to true, validateOnFocusLost enables input validation when
     * the component loses focus.
     */
    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    /**
     * Sets the validateOnFocusLost property and associated buttons that are
     * disabled if validation fails.
     * 
     * @param validate
     *            Enables validation on focus lost event if true
     * @param buttons
     *            An array of Components that should be disabled on validation
     *            errors
     * @see #setValidateOnFocusLost(boolean)
     */
    public void setValidateOnFocusLost(boolean validate,
            AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        putClientProperty("TextField.associatedButtons", Arrays.asList(buttons));
    }

    /**
     * Tests whether the component has validateOnFocusLost property enabled.
     * 
     * @return tru if validateOnFocusLost property of the component is set to
     *         enabled.
     */
    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    public void flashField() {
        myFlasher.flash();
    }

    /**
     * Set the mandatory entry state of the widget.
     * 
     * @param mandatory
     *            true if this widget shall require user input
     * @see #isMandatoryEntry()
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    /**
     * Test whether the field requires user input.
     * 
     * @return true if a user input is to be provided
     * @see #setMandatoryEntry(boolean)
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

    /**
     * Test whether field currently has invalid input
     * 
     * @return true if text entered on the field is invalid
     */
    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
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
     * Sets the label of the field.
     */
    public void setLabel(Object label) {
        putClientProperty("OrangeTouch.label", label);
    }

    /**
     * This marks the unmodified value that is used when checking the modified
     * state of the component.
     * 
     * @param unmodifiedValue
     *            the unmodified value
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    /**
     * This property defines whether to use valid value check icon after
     * altering text field content.
     * 
     */
    public void setDisplayValidValue(boolean displayValid) {
        putClientProperty("OrangeTouch.displayValidValue", displayValid);
        fireValidation();
    }

    /**
     * Sets whether to use error icon to indicate invalid entry
     * 
     */
    public void setDisplayErrorIcon(boolean displayErrorIcon) {
        putClientProperty("OrangeTouch.displayErrorIcon", displayErrorIcon);
    }

    /**
     * Adds a specialised document listener to the widget.
     */
    public void addDocumentListener(DocumentListener documentListener) {
        // Removing and re-adding myHandler keeps it as the last listener added, so the new
        // listener is always registered before validation runs. If myHandler was not registered,
        // the remove is a no-op and the handler is still added.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        // Only the given listener is removed, so myHandler stays registered even if it is passed
        // in here.
        getDocument().removeDocumentListener(documentListener);
    }

    @Override
    public void addValidationListener(PValidationListener listener) {
        // Validation runs right after registration, so the new listener sees the current state
        // immediately.
        listenerList.add(PValidationListener.class, listener);
        fireValidation();
    }

    @Override
    public void removeValidationListener(PValidationListener listener) {
        // Validation runs again after removal, so the remaining state is refreshed without this
        // listener.
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();
            // Moving myHandler to the new document keeps validation tied to the text shown. Unlike
            // the other text components, no validation runs here, so the state of the new text is
            // picked up only on its next edit. A null old or new document would throw here.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // requiredButMissing is true only when mandatory is switched on and the document is
            // empty. Switching mandatory off always clears it.
            putClientProperty("requiredButMissing", (Boolean.TRUE.equals(newValue) && isMissing()) ? true : false);
        }
    }

    protected void init() {
        // This is created first because the document listener added below calls into it on the
        // first edit.
        myValidationHandler = new TextComponentValidationHandler(this);

        getDocument().addDocumentListener(myHandler);
        // Publishing the handler as a client property makes it reachable by code that looks it up
        // through this key.
        putClientProperty("OrangeTouch.handler", myHandler);
        // Only document swaps and mandatoryEntry changes reach propertyChange; other properties
        // are not observed.
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        // flashField relies on this being set. Calling it before construction finishes would
        // throw.
        myFlasher = new PFlasher(this);
    }

    protected void fireValidation() {
        myValidationHandler.validate();
    }

    public boolean isMissing() {
        // A field holding only spaces has a nonzero length, so it does not count as missing.
        return getDocument().getLength() == 0;
    }

    /**
     * Every kind of document edit triggers a full revalidation.
     */
    private class UpdateHandler implements DocumentListener {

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
    }
}
