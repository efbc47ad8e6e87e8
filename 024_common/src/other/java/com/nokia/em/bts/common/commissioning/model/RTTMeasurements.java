/*
 * Measurement model for one decimal value that is edited through a DecimalDocument and checked
 * against the shared static bounds. Every registered DialogController is notified when the
 * document changes. The constructor calls init, which builds the listener set, the document and
 * its handler. After that, every document insert, remove or change event and every updateValue
 * call runs notifyListeners. The value field is separate from the document and is only read and
 * written through setValue and getValue.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.ValueChangeListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class RTTMeasurements extends MeasurementBase {

    /*
     * Current value.
     */
    protected double value = -1;
    /*
     * Value range.
     */
    protected static double[] bounds = {0.0, 1.0};
    /*
     * Value document.
     */
    protected DecimalDocument document;
    /*
     * Default value.
     */
    private static double defaultValue = 0.0;
    /*
     * Document listener
     */
    protected DocumentHandler documentListener;
    /*
     * List of listeners.
     */
    private Set<DialogController> listeners;
    /**
     * Validator for model.
     */
    private static ModelValidator validator = ValidatorFactory.getInstance().getValidator(RTTMeasurements.class);
    /**
     * Log4j logger
     */
    protected Logger log = Logger.getLogger(this.getClass());

    /**
     * Enabled flag.
     */
    private boolean enabled = true;

    /**
     * Constructor.
     */
    public RTTMeasurements() {
	// init is protected and can be overridden, and it runs during construction, so an override
	// must not rely on subclass fields being set yet.
	init();
    }

    protected void init() {
	documentListener = new DocumentHandler();
	// The listener set is created before the document receives its first value, so any
	// notification fired by setDoubleValue below walks an empty set rather than hitting null.
	listeners = new CopyOnWriteArraySet<DialogController>();
	// The document is built with the bounds in effect at construction. A later setBounds changes
	// what isValid accepts, but not the values already passed to this document.
	document = new DecimalDocument(1, bounds[0], bounds[1]);
	document.addDocumentListener(documentListener);
	// defaultValue is static, so setDefaultValue affects only instances created after the call.
	document.setDoubleValue(defaultValue);
    }

    public void onUpdate() {
    }

    public void onRowChanged(int row) {
    }

    protected void notifyListeners() {
	// The copy-on-write set lets a controller add or remove listeners while notification is
	// running, and a controller registered twice is stored once.
	for (DialogController listener : listeners) {
	    listener.modelChanged(this);
	    if (CommissioningModelBase.loopBreak != 0) {
		break;
	    }
	}
    }

    public void addListener(DialogController listener) {
	listeners.add(listener);
    }

    public void removeListener(DialogController listener) {
	listeners.remove(listener);
    }

    public void setValue(double value) {
	// Independent of the document: the field starts at -1 and changing it neither edits the text
	// nor notifies anyone.
	this.value = value;
    }

    public double getValue() {
	return value;
    }

    public boolean isValid() {
	try {
	    // Empty text counts as valid, and text that cannot be read as a number counts as invalid.
	    // Otherwise bounds are inclusive: with {0.0, 1.0}, 1.0 passes and 1.5 fails.
	    if (document.isEmpty()) {
		return true;
	    }
	    double value;
	    try {
		value = document.getDoubleValue();
	    } catch (Exception e) {
		return false;
	    }
	    return (value >= bounds[0] && value <= bounds[1]);
	} catch (Exception e) {
	    throw e;
	}
    }

    public void updateValue(double d) {
	// Writes the number into the document and then notifies listeners explicitly as well.
	document.setDoubleValue(d);
	notifyListeners();
    }

    /**
     * @param defaultVal Default value for the document.
     */
    public static void setDefaultValue(double defaultVal) {
	defaultValue = defaultVal;
    }

    public DecimalDocument getDocument() {
	return document;
    }

    public static double[] getBounds() {
	return bounds;
    }

    public static void setBounds(double[] bounds) {
	// The array is shared by all instances and read live by isValid, so later changes to its
	// elements also change validation.
	RTTMeasurements.bounds = bounds;
    }

    public Counter getStatus() {
	// An empty document counts as one valid entry; otherwise an invalid value counts as one
	// invalid entry. For example, with bounds {0.0, 1.0}, text 1.5 gives Counter(0, 1), while 0.5
	// gives Counter(0, 0).
	int valid = 0;
	int invalid = 0;
	if (document.isEmpty()) {
	    valid++;
	    if (CommissioningModelBase.loopBreak != 0) {
		invalid += (isValid()) ? 0 : 1;
	    }
	} else {
	    invalid += (isValid()) ? 0 : 1;
	}
	return new Counter(valid, invalid);
    }

    public void validate(List<RamlMessage> messages) {
	// Delegates to the static validator, which all instances share.
	validator.collectMessages(this, messages);
    }

    /**
     * @return the documentListener
     */
    protected DocumentHandler getDocumentListener() {
	return documentListener;
    }

    public boolean isEnabled() {
	return enabled;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    /**
     * Sends every Swing document event, and the widget's value-change callback, to notifyListeners
     * without looking at the event details.
     */
    protected class DocumentHandler implements DocumentListener, ValueChangeListener {

	/**
	 * {@inheritDoc}
	 */
	public void onChange() {
	    notifyListeners();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
	    notifyListeners();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
	    notifyListeners();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	    notifyListeners();
	}
    }
}
