package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DocumentChangeListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Represents the measurement variables for RTT algorithm.
 */
public class RTTMeasurements extends BaseSettings {

	protected static double[] RANGE = new double[] { 0.0, 1.0};

	private Set<DialogCallback> listeners; // listeners for changes in the value
	protected DecimalDocument document;
	private static double defaultValue;
	private boolean enabled = true;
	protected double value = -1;


	private static Validator validator = ValidatorRegistry.getInstance().getValidator(RTTMeasurements.class);

	protected Logger log = Logger.getLogger(getClass());

	protected DocumentUpdateListener listener;

	public RTTMeasurements() {
		super();
		init();
	}

	protected void init() {
		listener = new DocumentUpdateListener();
		listeners = new CopyOnWriteArraySet<DialogCallback>();
		document = new DecimalDocument(1, RANGE[0], RANGE[1]); // 1 decimal
		document.addDocumentListener(listener);
		document.setValue(defaultValue);
	}

	public void reset() {
	}	

	protected void notifyListeners() { // notify any listeners
		boolean returnOnFirst = BaseModel.singleIteration && true;
		for (DialogCallback listener : listeners) {
			listener.onValueChanged(this);
			if (returnOnFirst) return;
		}
	}

	public void addListener(DialogCallback listener) {
		listeners.add(listener);
	}
	public void removeListener(DialogCallback listener) {
		listeners.remove(listener);
	}

	/**
	 * Change double value.
	 * 
	 * @param doubleValue
	 */
	public void setValue(double doubleValue) {
		value = doubleValue;
	}


	/**
	 * Get last double value.
	 * 
	 * @return value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Checks whether the document value lies within the allowed range.
	 */
	public boolean isValid() {
		if (document.isDisabled()) // disabled
			return true;
		double d = 4.5;
		try {
			d = document.getValue();
		} catch (Exception ex) {
			return false;
		}
		if(d >= RANGE[0] && d <= RANGE[1]) {
			return true;
		}
		return false;
	}

	/**
	 * Update value with encapsulated document checks
	 * 
	 * @param newValue
	 */
	public void updateValue(double newValue) {
		document.setValue(newValue);
		notifyListeners(); // notify
	}

	/**
	 * Set global default value for the RTT setting.
	 * 
	 * @param value
	 */
	public static void setDefaultValue(double value) {
		defaultValue  = value;
	}

	/**
	 * Getter for the document.
	 * 
	 * @return
	 */
	public DecimalDocument getDocument() {
		return document;
	}

	/**
	 * Get the allowed range.
	 * 
	 * @return allowed range
	 */
	public static double[] getRange() {
		return RANGE;
	}

	/**
	 * Get the minimal value allowed.
	 * 
	 * @return
	 */
	public static double getMinRange() {
		return RANGE[0];
	}

	/**
	 * Set the range for measurements.
	 * 
	 * @param range
	 */
	public static void setRange(double[] range) {
		RANGE = range;
	}

	public Tally getValidationResult() {
		boolean returnOnProblem = BaseModel.singleIteration && true;
		int total = 0;
		int errors = 0 ;
		if( document.isDisabled()) {
			total++;
			if(!returnOnProblem) return new Tally(total, errors);
			int count = isValid() ? 0 : 1;
			errors += count;
		} else {
			int count = isValid() ? 0 : 1;
			errors += count;
		}
		
		return new Tally(total, errors);
	}

	public void collectErrors(List<ValidationMessage> messages) {
		validator.validate(this, messages);
	}

	/**
	 * Get the document listener.
	 * 
     * @return
	 */
	protected DocumentUpdateListener getListener() {
		return listener;
	}


	/**
	 * Whether this setting is enabled.
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable/disable this setting.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void onSelect(int theLanguage){
		/*
		 * do nothing as default
		 */
	}

	/**
	 * Listener for updates to the value.
	 */
	protected class DocumentUpdateListener implements DocumentListener, DocumentChangeListener {

		public void onDocumentChanged() {
			notifyListeners();
		}


		@Override
		public void insertUpdate(DocumentEvent e) {
			notifyListeners();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			notifyListeners();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			notifyListeners();
		}
        
    }
}
