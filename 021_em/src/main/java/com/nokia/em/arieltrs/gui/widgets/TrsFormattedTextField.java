package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * <b>Purpose:</b><br/>Can be used instead of JFormattedTextField if more {@link #setMandatoryEntry(boolean) mandatory checking}
 * and {@link #addValidationListener(PValidationListener) validation} checking is wanted. <br/><br/>
 * When the field is mandatory and detected to be missing, it is flagged as {@link #isRequiredButMissing() required but missing}.<br/>
 * {@link PValidationListener Validation listeners} can be added, if they detect an error
 * (i.e. their <code>validate(PValidationEvent)</code> method throws a {@link PValidationException}),  the field is
 * flagged as {@link #isInvalidEntry() invalid}.<br/>
 * Beware that {@link PValidationListener validation listeners} must not have side effects that influence their response by
 * how <i>many</i> times or <i>when</i> ({@link PValidationEvent#getSource()}) they are called.<br/>
 */
public class TrsFormattedTextField extends JFormattedTextField implements PropertyChangeListener {

	/**
	 * Shared by all documents this field uses; the same instance must be removed from the old
	 * document.
	 */
	protected DocumentListener myHandler = new UpdateHandler();
	
	public TrsFormattedTextField() {
		super();
		init();
	}

	public TrsFormattedTextField(Object value) {
		super(value);
		init();
	}

	public TrsFormattedTextField(Format format) {
		super(format);
		init();
	}

	public TrsFormattedTextField(AbstractFormatter formatter) {
		super(formatter);
		init();
	}

	public TrsFormattedTextField(AbstractFormatterFactory factory) {
		super(factory);
		init();
	}

	public TrsFormattedTextField(AbstractFormatterFactory factory, Object currentValue) {
		super(factory, currentValue);
		init();
	}

	/**
	 * Called by constructors
	 */
	protected void init() {
		// The listener is attached to the document present at construction; later document swaps
		// are handled in propertyChange.
		getDocument().addDocumentListener(myHandler);
		// Listens to itself, so a document swap or a mandatory change is seen without extra
		// wiring.
		this.addPropertyChangeListener("document", this);
		this.addPropertyChangeListener("mandatoryEntry", this);
	}
	
	/**
	 * Pre-validation check; if true, the field is flagged as required but missing
	 * whenever {@link #isMissing()} returns true.
	 * @param 	requiredEntry	If true then field is marked as <i>mandatory</i>, else not.
	 * @see #isRequiredButMissing()
	 * @see #addValidationListener(PValidationListener)
	 */
	public void setMandatoryEntry(boolean requiredEntry) {
		// Stored as a client property, so the change fires the "mandatoryEntry" property event
		// that updates the required-but-missing flag.
		putClientProperty("mandatoryEntry", requiredEntry);
	}

	/**
	 * @return	Returns true ONLY if {@link #setMandatoryEntry(boolean)} was called with <code>true</code>.
	 */
	public boolean isMandatoryEntry() {
		// Returns false when the property was never set or holds anything other than Boolean.TRUE.
		return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
	}

	/**
	 * @return 	Returns true if {@link #setMandatoryEntry(boolean)} was called with <code>true</code>, 
	 * 			and no entry has been done, 
	 * 			else false (i.e. normally {@link #setMandatoryEntry(boolean)} 
	 * 			was called with <code>false</code>).
	 * @see	#setMandatoryEntry(boolean)
	 */
	public boolean isRequiredButMissing() {
		return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
	}
	
	/**
	 * Add a <em>validation</em> listener
	 * @param listener	The listener that will be notified of validation changes
	 * @see PValidationListener
	 */
 	public void addValidationListener (PValidationListener listener) {
		listenerList.add(PValidationListener.class, listener);
		// Revalidates at once, so the invalid flag reflects the new listener set without waiting
		// for an edit.
		fireValidation();
  	}
  	
	/**
	 * Remove a <em>validation</em> listener
	 * @param listener	The listener that will be notified of validation changes
	 * @see PValidationListener
	 */
 	public void removeValidationListener (PValidationListener listener) {
		listenerList.remove(PValidationListener.class, listener);
		fireValidation();
  	}

	/**
	 * @return true if the last run of {@link #fireValidation()} was rejected by a validation listener.
	 * @see #addValidationListener(PValidationListener)
	 */
	public boolean isInvalidEntry() {
		return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
	}

	/**
	 * Method from the PropertyChangeListener interface. Processes PropertyChangeEvents sent by this textfield,
	 * moves the document listener to a new document and updates the required-but-missing flag.
	 * 
	 * @param evt	The event containing the changed values.
	 */	
	public void propertyChange(PropertyChangeEvent evt) {
		String type = evt.getPropertyName();
		if ("document".equals(type)) {
			Document doc = (Document)evt.getNewValue();
			Document xdoc = (Document)evt.getOldValue();			
			/** Remove old and set new listener */
			xdoc.removeDocumentListener(myHandler);
			// Without moving the handler, edits to a replaced document would never trigger
			// validation.
			doc.addDocumentListener(myHandler);
		}
		else if ("mandatoryEntry".equals(type)) {
			Object value = evt.getNewValue();			
			// The new value is read from the event, because the flag must reflect the setting
			// being applied.
			putClientProperty("requiredButMissing", Boolean.TRUE.equals(value) && isMissing());
		} 	
	}

	/**
	 * @return returns true if the text without blanks is empty, false
	 *         otherwise. Subclasses might override.
	 */
	protected boolean isMissing() {
		// Spaces are stripped before counting, so an empty or blank-only text counts as
		// missing.
		return getText().replaceAll(" ", "").length() == 0;		
	}
	
	/**
	 * Should be called each time one of the PValidationListener listeners is added,
	 * removed, or a document change is detected.
	 */
	protected void fireValidation() {
		// Recomputed on every run, so the required-but-missing flag always follows the latest text
		// and mandatory setting.
		putClientProperty("requiredButMissing",isMandatoryEntry() && isMissing());
		// fire to registered listeners
		Object[] listeners = listenerList.getListenerList();
		try {
			PValidationEvent e = new PValidationEvent(this, getDocument());
			// This weird loop is the bullet proof way of notifying all 
			// listeners.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				// The listener list stores class and listener in pairs, so the listener always
				// sits at i + 1; the loop walks backwards from the last pair.
				if (listeners[i] == PValidationListener.class) {
					((PValidationListener)listeners[i + 1]).validate(e);
				}
			}
			// if no validation errors were detected,
			// reset the invalid flag
			putClientProperty("invalidEntry", Boolean.FALSE);
		} catch (PValidationException ve) {
			// The first listener that throws stops the loop, so listeners earlier in the list are
			// not called on that run.
			putClientProperty("invalidEntry", Boolean.TRUE);
		}
	}
	
	// inner classes
	
	/**
	 * Class to handle updates.
	 */
	protected class UpdateHandler implements DocumentListener {
	
		/**
		 * How to handle any changes.
		 * @param e The document event.
		 */	
		public void changedUpdate(DocumentEvent e)  {
			// Insert, remove and attribute changes all lead to the same full revalidation.
			fireValidation();
		}
		
		/**
		 * How to handle insert updates.
		 * @param e The document event.
		 */	
		public void insertUpdate(DocumentEvent e)  {
			changedUpdate(e);
		}	
	
		/**
		 * How to handle removals.
		 * @param e The document event.
		 */	
		public void removeUpdate(DocumentEvent e)  {
			changedUpdate(e);
		}
		
		
	} // class
	
}
