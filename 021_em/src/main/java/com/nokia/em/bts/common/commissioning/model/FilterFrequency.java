package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.NumberRangeValidator;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class provides value model for one frequency band in site
 * as a double value and validator
 */
public class FilterFrequency {

    private String myBand = "";
    /**
     * -1 means no range given; the constructor always overwrites both bounds.
     */
    private double myMinFrequencyValue = -1;
    private double myMaxFrequencyValue = -1;

    private DecimalDocument myTunedFrequencyDocument;
    private NumberRangeValidator myTunedFrequencyDocumentValidator;
    private Set<ModelListener> myListeners;
    private DocumentListener myDocListener;

    /**
     * Construct a new filter frequency.
     * 
     * @param frequencyLowerRange lower bound for frequency value that can be set.
     * @param frequencyUpperRange upper bound for frequency value that can be set.
     */
    public FilterFrequency(double frequencyLowerRange, double frequencyUpperRange) {
        myTunedFrequencyDocument =
                new DecimalDocument(1, frequencyLowerRange, frequencyUpperRange);
        myDocListener = new FilterFrequencyDocumentListener();
        // Registered before any value is set, so every setValue or clearValue notifies the model
        // listeners.
        myTunedFrequencyDocument.addDocumentListener(myDocListener);

        myMaxFrequencyValue = frequencyUpperRange;
        myMinFrequencyValue = frequencyLowerRange;

        // Range validator for the document contents
        myTunedFrequencyDocumentValidator =
                new NumberRangeValidator(frequencyLowerRange, frequencyUpperRange);

        // A copy-on-write set lets a listener add or remove listeners while fireDataChanged is
        // iterating, without a concurrent modification error.
        myListeners = new CopyOnWriteArraySet<ModelListener>();
    }

    /**
     * returns the frequency document
     */
    public DecimalDocument getFilterFrequencyDocument() {
        return myTunedFrequencyDocument;
    }

    /**
     * returns the frequency document validator
     */
    public NumberRangeValidator getFilterFrequencyDocumentValidator() {
        return myTunedFrequencyDocumentValidator;
    }

    /**
     * Returns tuned frequency.
     * 
     * @return tuned frequency, -1 if not set.
     */
    public double getTunedFrequency() {

        // -1 doubles as the "not set" marker, so a real value of -1 cannot be told apart from an
        // empty document.
        double frequency = -1;
        if (!myTunedFrequencyDocument.isEmpty()) {
            frequency = myTunedFrequencyDocument.getValue();
        }
        return frequency;
    }

    /**
     * Sets the tuned frequency
     * 
     * @param freq If -1 then nulls the frequency and component shows empty value.
     */
    public void setTunedFrequency(double freq) {

        // Exact comparison with -1 is intended: -1 is only used as a marker value, never computed.
        if (freq != -1) {
            // set the value
            myTunedFrequencyDocument.setValue(freq);
        } else {
            // null the value of model
            myTunedFrequencyDocument.clearValue();
        }
    }

    /**
     * Returns the boolean telling if the set frequency value is valid or not.
     * 
     * @return true if frequency value is valid or not set
     */
    public boolean isValid() {

        if (myTunedFrequencyDocument.isEmpty()) {
            // An empty value counts as valid so that bands with no tuned value do not block
            // validation.
            return true;
        }
        double frequency = myTunedFrequencyDocument.getValue();
        // Both bounds are inclusive, so a value equal to the min or max is accepted.
        return frequency >= myMinFrequencyValue && frequency <= myMaxFrequencyValue;
    }

    public String getBand() {
        return myBand;
    }

    public void setBand(String band) {
        myBand = band;
    }

    /**
     * Returns the combined title for this filter frequency
     */
    public String getTitle() {
        return TextUtils.format("FilterFrequencyBandTitle_Text", myBand);
    }

    /**
     * @return frequency range text for ui component
     */
    public String getFrequencyRangeText() {
        // One decimal digit, e.g. a minimum of 1920 is shown as "1920.0".
        DecimalFormat df = new DecimalFormat("0.0");
        return TextUtils.format("FilterFrequencyRange_Text",
                                df.format(myMinFrequencyValue),
                                df.format(myMaxFrequencyValue));
    }

    public void addListener(ModelListener l) {
        myListeners.add(l);
    }

    public void removeListener(ModelListener l) {
        myListeners.remove(l);
    }

    protected void fireDataChanged() {
        for (ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }

    private class FilterFrequencyDocumentListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent event) {
            fireDataChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent event) {
            fireDataChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent event) {
            fireDataChanged();
        }
    }
}
