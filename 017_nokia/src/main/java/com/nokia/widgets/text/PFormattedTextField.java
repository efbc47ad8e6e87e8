package com.nokia.widgets.text;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * <p>
 * A subclass of the <code>JFormattedTextField</code>.
 * </p>
 */
public class PFormattedTextField extends JFormattedTextField implements PropertyChangeListener, PTextComponent {

    /** The document listener.*/
    protected transient DocumentListener myHandler = new UpdateHandler();

    private TextComponentValidationHandler myValidationHandler;
    
    private PFlasher                       myFlasher;


    public PFormattedTextField() {
        super();
        init();
    }

    public PFormattedTextField(Object value) {
        super(value);
        init();
    }

    public PFormattedTextField(Format format) {
        super(format);
        init();
    }

    public PFormattedTextField(AbstractFormatter formatter) {
        super(formatter);
        init();
    }

    public PFormattedTextField(AbstractFormatterFactory factory) {
        super(factory);
        init();
    }

    public PFormattedTextField(AbstractFormatterFactory factory, Object currentValue) {
        super(factory, currentValue);
        init();
    }

    public void setReadOnly(boolean readOnly) {
        // Stored as a client property; isReadOnly reads the same key back.
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    public void setPrompt(Object inputHint) {
        putClientProperty("OrangeTouch.prompt", inputHint);
    }

    public void setLabel(Object label) {
        putClientProperty("OrangeTouch.label", label);
    }

    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Sets whether the field is mandatory to be filled in with a value,
     * otherwise its state is not valid.
     * 
     * @param mandatory true for setting field as mandatory entry<br>
     *                  false for setting field as optional entry
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }
    
    /**
     * Returns whether the field is mandatory to be filled of not
     * 
     * @return <code>true</code> if field is mandatory or <code>false</code> otherwise.
     * 
     */
    public boolean isMandatoryEntry() {
        // Only Boolean.TRUE counts, so an unset property means not mandatory.
        return Boolean.valueOf(Boolean.TRUE.equals(getClientProperty("mandatoryEntry")));
    }    
    
	public boolean isRequiredButMissing() {
        return Boolean.valueOf(Boolean.TRUE.equals(getClientProperty("requiredButMissing")));
	}

    /**
     * Sets whether the field flashes once to indicate input error or not
     * 
     * @param usage <code>true</code> if you want to have flash used and <code>false</code> otherwise
     */
    public void setFlashUsage(boolean usage) {
        putClientProperty("useflash", usage);
    }
	
    /**
     * Sets the original unmodified value of the field before any editing etc. action.
     * It can be later used for example in validation methods to determine original value.
     * 
     * @param unmodifiedValue unmodified original value of the field
     * 
     */
	public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue",unmodifiedValue);
    }
    
    /**
     * Returns the set original unmodified value of the field.
     *  
     * @return original unmodified value
     */
	public Object getUnmodifiedValue() {
	    return getClientProperty("BlueTouch.unmodifiedValue");
	}
    
	/**
	 * Returns <code>true</code> if value is modified since UnmodifiedValue is set,
	 * otherwise returns <code>false</code>.
	 */
	public boolean isModified() {
	    return (Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified")));
	}

    /**
     * Sets a custom value comparator. The comparator is used to compare the current
     * value of the component with the last set unmodified value.
     * 
     * @param comparator the comparator to used.
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
    }


    /**
     * Is flashing of field to indicate e.g. input error used or not.
     * 
     *  @return <code>true</code> if flash is used and <code>false</code> otherwise
     */
    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }


    /**
     * Adds a document listener to the document. The internal update handler
     * is kept as the last added listener.
     * 
     * @param documentListener a document listener
     */
    public void addDocumentListener(DocumentListener documentListener) {
        // Removing and re-adding keeps myHandler the most recently added listener. An
        // AbstractDocument notifies listeners from the most recently added backwards, so
        // validation runs before the other listeners see the change.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    /**
     * Removes document listener from the document.
     * 
     * @param documentListener a document listener
     */
    public void removeDocumentListener(DocumentListener documentListener) {
        // Passing myHandler here would stop validation on edits.
        getDocument().removeDocumentListener(documentListener);
    }
    
    /**
     * Adds specified listener.
     * 
     * @param listener specified validation listener.
     */
    public void addValidationListener(PValidationListener listener) {
        listenerList.add(PValidationListener.class, listener);
        // Revalidates at once so the new rule applies to the current text.
        fireValidation();
    }
    
    /**
     * Removes validation listener.
     * 
     * @param listener specified validation listener.
     */
    public void removeValidationListener(PValidationListener listener) { 
        listenerList.remove(PValidationListener.class, listener);
        // Revalidates at once so the removed rule no longer counts against the current text.
        fireValidation();
    }

    /**
     * Returns <code>true</code> if the field contains illegal data, 
     * that is the value can not be parsed. Returns false otherwise.
     * 
     * @return <code>true</code> if the field contains illegal data.
     *         <code>false</code> otherwise
     */
    public boolean isInvalidEntry() {
        return Boolean.valueOf(Boolean.TRUE.equals(getClientProperty("invalidEntry")));
    }
    

    
    /**
     * Handles changes of the document and mandatory entry properties.
     * 
     * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            // The document has replaced the old one.
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();
            // The handler moves with the document; otherwise edits to the new document would not
            // be validated.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // putClientProperty fires a property change named after its key, and only when the
            // value changes; that is how setMandatoryEntry reaches this branch. requiredButMissing
            // is computed from the text at that moment.
            putClientProperty("requiredButMissing", Boolean.valueOf(Boolean.TRUE.equals(newValue) && isMissing())); 
        }
    }
    
    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    public void setValidateOnFocusLost(boolean validate, AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // Arrays.asList gives a fixed-size view backed by the array, so later changes to the array
        // show through.
        putClientProperty("TextField.associatedButtons", Arrays.asList(buttons));
    }

    public boolean isValidateOnFocusLost() {
        return Boolean.valueOf(Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost")));
    }

    /**
     * Flashes the field once.
     */
    public void flashField() {
        // myFlasher exists only after init, which every constructor calls.
        myFlasher.flash();
    }

    
    /**
     * The internal API.
     */
    protected void init() {
        // The validation handler must exist before the document listener is added, because any
        // document event calls fireValidation.
        myValidationHandler = new TextComponentValidationHandler(this);      
        // Stored so that the handler can be looked up through this client property.
        putClientProperty("OrangeTouch.handler", myHandler);
        getDocument().addDocumentListener(myHandler);
        // The "document" event comes from setDocument; "mandatoryEntry" comes from
        // putClientProperty.
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        myFlasher = new PFlasher(this);
    	// Flashing on input errors is on by default.
    	setFlashUsage(true);
    }
    
    /**
     * Returns whether the text entry is missing.
     * 
     * @return <code>true</code> if the document is empty
     */
    public boolean isMissing() {
        // Counts every character, so text made only of whitespace is not missing.
        return (getDocument().getLength() == 0);
    }
    
    /**
     * The internal API.
     */
    protected void fireValidation() {
        myValidationHandler.validate();
    }


    
    /**
     * Document handler class for noticing the document updates.
     */
    private class UpdateHandler implements ErrorReportingDocumentListener {
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }
        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }
        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }        
        public void notifyUpdateError() {
            // Reported update errors flash the field only while flash usage is on.
            if (isFlashUsed()) {
                flashField();
            }
        }
    }
}
