package com.nokia.widgets.text;

import javax.swing.text.JTextComponent;

/**
 * Runs the {@link PValidationListener}s of a text component over its document and marks the
 * component: the client property "invalidEntry" is TRUE when a listener refused the content (the
 * refusal's message is kept under "invalidEntryMessage"), and "requiredButMissing" is TRUE when a
 * mandatory component is empty.
 */
public class TextComponentValidationHandler {

    public static final String INVALID_ENTRY = "invalidEntry";
    public static final String INVALID_ENTRY_MESSAGE = "invalidEntryMessage";
    public static final String REQUIRED_BUT_MISSING = "requiredButMissing";
    /**
     * The component is mandatory only when this property is Boolean.TRUE. Any other value, or
     * none, means it is not.
     */
    public static final String MANDATORY_ENTRY = "mandatoryEntry";

    private final JTextComponent component;

    public TextComponentValidationHandler(JTextComponent component) {
        this.component = component;
    }

    /** Checks the content; the first listener that refuses it decides the message. */
    public boolean validate() {
        String message = null;
        boolean invalid = false;
        // Finds only the PValidationListeners registered in the component's own listener list.
        PValidationListener[] listeners = component.getListeners(PValidationListener.class);
        // The loop stops at the first refusal, so later listeners do not run and cannot replace
        // the message.
        for (int i = 0; i < listeners.length && !invalid; i++) {
            try {
                listeners[i].validate(new PValidationEvent(component, component.getDocument()));
            } catch (PValidationException e) {
                invalid = true;
                message = e.getMessage();
            }
        }
        // Unlike DocumentBase.isEmpty, only a length of 0 counts as missing here, so a text of
        // spaces is present.
        boolean missing = Boolean.TRUE.equals(component.getClientProperty(MANDATORY_ENTRY))
                && component.getDocument().getLength() == 0;
        // All three properties are written every time, which clears an earlier result. The repaint
        // then shows the new state.
        component.putClientProperty(INVALID_ENTRY, Boolean.valueOf(invalid));
        component.putClientProperty(INVALID_ENTRY_MESSAGE, message);
        component.putClientProperty(REQUIRED_BUT_MISSING, Boolean.valueOf(missing));
        component.repaint();
        // Returns true even when a mandatory field is missing. Callers read requiredButMissing for
        // that case.
        return !invalid;
    }
}
