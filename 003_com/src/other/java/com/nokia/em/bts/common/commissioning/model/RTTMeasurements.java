/*
 * Holds one decimal input, bounded by a range shared by all instances, and relays every edit of
 * its DecimalDocument to registered DialogCallback listeners. init creates the listener set, the
 * handler and the document, then seeds the document with the shared default, so setDefaultValue
 * affects only instances built afterwards. isValid and countIssues read the document text, while
 * value is a separate field changed only by setValue. Validation messages come from one validator
 * shared by all instances.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DocumentChangeCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class RTTMeasurements extends RadioBorder {

	protected Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Shared and re-read on each isValid call, so setBounds changes validation for existing
	 * objects too.
	 */
	protected static double[] bounds = {0.0, 1.0};
	/**
	 * Copy-on-write set: adding or removing a listener during notification does not disturb the
	 * loop in progress, and a callback added twice is called once.
	 */
	private Set<DialogCallback> listeners;
	protected DecimalDocument document;
	/**
	 * Zero until setDefaultValue is called.
	 */
	private static double defaultValue;
	protected double value;
	private static ModelValidator validator = ValidatorLocator.getInstance()
			.validatorFor(RTTMeasurements.class);
	protected DocumentChangeHandler documentListener;
	private boolean enabled;

	public RTTMeasurements() {
		// Starts at -1 and does not follow the document content.
		this.value = -1;
		this.enabled = true;
		init();
	}
	  
	protected void init() {
		this.documentListener = new DocumentChangeHandler();
		// The listener set exists before the document is seeded, so any notification fired while
		// seeding finds an empty set rather than null.
		this.listeners = new CopyOnWriteArraySet<DialogCallback>();
		this.document = new DecimalDocument(1, bounds[0], bounds[1]);
		this.document.addDocumentListener(this.documentListener);
		this.document.setDoubleValue(defaultValue);
	}
	
	public void refresh() {
	}
	
	protected void notifyListeners() {
		boolean singlePass = BaseSettingsModel.singlePass;
		for (DialogCallback callback : this.listeners) {
			callback.valueChanged(this);

			if(singlePass) {
				break;
			}
		}
	}

	public void addListener(DialogCallback callback) {
		this.listeners.add(callback);
	}

	public void removeListener(DialogCallback callback) {
		this.listeners.remove(callback);
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return this.value;
	}

	/**
	 * Empty text counts as valid; otherwise the parsed value must lie within the bounds inclusive,
	 * so 0.5 passes and 1.2 fails with the default range, and unparsable text is invalid.
	 */
	public boolean isValid() {
		if (document.isEmpty()) {
			return true;
		} else {
			double value;
			try {
				value = document.getDoubleValue();
			} catch(Exception e) {
				return false;
			}

			if (value >= bounds[0] && 
					value <= bounds[1]) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Notifies listeners explicitly after writing the document; the value field is left unchanged.
	 */
	public void updateValue(double value2) {
		document.setDoubleValue(value2);
		notifyListeners();
	}


	public static void setDefaultValue(double defaultValue2) {
		defaultValue = defaultValue2;
	}

	public DecimalDocument getDocument() {
		return document;
	}

	public static double[] getBounds() {
		return bounds;
	}

	public static void setBounds(double[] bounds) {
		RTTMeasurements.bounds = bounds;
	}

	/**
	 * An empty document counts one unsafe issue and no error; a filled one counts one error when
	 * out of range or unparsable, so 2.0 with bounds 0 to 1 gives 0 unsafe and 1 error.
	 */
	public ValidationResult countIssues() {
		int errors = 0;
		int unsafe = 0;

		if (document.isEmpty()) {
			unsafe += 1;

			if(BaseSettingsModel.singlePass) {
				errors += isValid() ? 0 : 1;
			}
		} else {
			errors += isValid() ? 0 : 1;
		}

		return new ValidationResult(
				unsafe, 
				errors);
	}

	public void validate(List<ValidationMessage> list) {
		validator.validate(this, list);
	}

	protected DocumentChangeHandler getDocumentListener() {
		return documentListener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void onIndex (int presentation) { }

	/**
	 * Every kind of text change, and the widget's own change callback, ends in the same
	 * notifyListeners call.
	 */
	protected class DocumentChangeHandler implements DocumentListener, DocumentChangeCallback {

		public void onDocumentChanged() {
			notifyListeners();
		}

		@Override
		public void insertUpdate(DocumentEvent documentEvent) {
			notifyListeners();
		}

		@Override
		public void removeUpdate(DocumentEvent documentEvent) {
			notifyListeners();
		}

		@Override
		public void changedUpdate(DocumentEvent documentEvent) {
			notifyListeners();
		}
	}

}
