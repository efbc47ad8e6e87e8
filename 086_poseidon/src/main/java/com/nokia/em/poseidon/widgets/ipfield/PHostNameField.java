package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextComponentValidationHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Document;

/**
 * A text field for a host name or an IP address: it takes only host name characters
 * (letters, digits, "-" and ".") and tells its {@link PValidationStateListener}s when
 * its content turns valid or invalid.
 */
public class PHostNameField extends PTextField implements PHostNameComponent {

    public PHostNameField() {
        super();
    }

    public PHostNameField(final String text, final int columns) {
        super(text, columns);
    }

    @Override
    protected void init() {
        super.init();
        // This listener decides when the entry is flagged as invalid.
        addValidationListener(new PHostNameValidationListener());
        addPropertyChangeListener(TextComponentValidationHandler.INVALID_ENTRY,
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent event) {
                        // Fires only when validity flips. A null old or new value counts as valid,
                        // so null to false fires nothing.
                        if (Boolean.TRUE.equals(event.getOldValue()) != Boolean.TRUE.equals(event.getNewValue())) {
                            fireValidationStateChanged(PValidationStateEvent.getEventForValue(isValidAddress()));
                        }
                    }
                });
    }

    @Override
    protected Document createDefaultModel() {
        // The document limits which characters can be typed.
        return new PHostNameDocument();
    }

    public void addValidationStateListener(final PValidationStateListener listener) {
        // Kept in the component's own listener list, so getListeners finds them in
        // fireValidationStateChanged.
        listenerList.add(PValidationStateListener.class, listener);
    }

    public void removeValidationStateListener(final PValidationStateListener listener) {
        listenerList.remove(PValidationStateListener.class, listener);
    }

    protected void fireValidationStateChanged(final PValidationStateEvent event) {
        PValidationStateListener[] listeners = getListeners(PValidationStateListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].validationStateChanged(event);
        }
    }

    public boolean isValidAddress() {
        // Valid means only that the entry is not flagged as invalid.
        return !isInvalidEntry();
    }

    public String getAddress() {
        return getText();
    }
}
