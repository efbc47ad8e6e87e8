/*
 * Keeps a text component's colors in step with its validation client properties invalidEntry,
 * requiredButMissing, mandatoryEntry and TextField.validateOnFocusLost. The constructor registers
 * the handler as focus, property and document listener on one component, which changedUpdate then
 * reads through myComponent. Property changes set invalid or normal colors at once, while with
 * validateOnFocusLost set the invalid colors wait for a permanent focus loss and are cleared again
 * by edits made while focused. Color keys are myPropertyPrefix followed by .background,
 * .foreground, .invalidBackground or .invalidForeground.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class NetTextComponentHandler implements FocusListener, DocumentListener, PropertyChangeListener {

    /**
     * Prefix of every UIManager color key this handler installs.
     */
    private String myPropertyPrefix;
    private JTextComponent myComponent;

    public NetTextComponentHandler(String propertyPrefix, JTextComponent component) {
        myPropertyPrefix = propertyPrefix;
        myComponent = component;
        installTo(component);
    }

    /**
     * Installs listener
     * @param component
     */
    public void installTo(JTextComponent component) {
        if (component != null) {
            component.addFocusListener(this);
            component.addPropertyChangeListener(this);
            if (component.getDocument()!=null) {
                // A handler stored under OrangeTouch.handler is removed and re-added after this
                // one, so its registration always follows this listener whatever order they were
                // first added in.
                DocumentListener storedHandler = (DocumentListener)component.getClientProperty("OrangeTouch.handler");
                if (storedHandler!=null) {
                    component.getDocument().removeDocumentListener(storedHandler);
                }
                component.getDocument().addDocumentListener(this);
                if (storedHandler!=null) {
                    component.getDocument().addDocumentListener(storedHandler);
                }
            }
        }
    }

    /**
     * Uninstalls listener
     * @param component
     */
    public void uninstallFrom(JTextComponent component) {
        // Only the given component is detached; myComponent still refers to the constructor's
        // component.
        if (component != null) {
            component.removeFocusListener(this);
            component.removePropertyChangeListener(this);
            if (component.getDocument()!=null) {
                component.getDocument().removeDocumentListener(this);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void focusGained(FocusEvent event) {
        // keep empty
    }

    /**
     * {@inheritDoc}
     */
    public void focusLost(FocusEvent focusEvent) {
        JTextComponent component = (JTextComponent)focusEvent.getSource();
        if (component!=null) {
            // Repainted on every focus loss, temporary or not.
            component.repaint();
        }
        if (!focusEvent.isTemporary() && component!=null && component.isEnabled() && component.isEditable()) {
            // container's associated button pressed check
            if (focusEvent.getOppositeComponent() instanceof AbstractButton) {
                List associatedButtons = (List)component.getClientProperty("TextField.associatedButtons");
                AbstractButton rightButton = (AbstractButton)focusEvent.getOppositeComponent();
                if (rightButton.getModel().isPressed() && associatedButtons != null && associatedButtons.contains(rightButton)) {
                    return;
                }
            }

            if (!Boolean.TRUE.equals(component.getClientProperty("TextField.validateOnFocusLost"))) {
                // invalid entry processed only when component.putClientProperty("TextField.validateOnFocusLost", true)
                return;
            }
            // LookAndFeel.installColors only replaces colors that are null or UIResource values,
            // so colors set directly by the application stay.
            if (Boolean.TRUE.equals(component.getClientProperty("invalidEntry")) &&
                    !Boolean.TRUE.equals(component.getClientProperty("requiredButMissing"))) {
                // invalid entry and mandatory value not missing
                LookAndFeel.installColors(component, myPropertyPrefix + ".invalidBackground", myPropertyPrefix + ".invalidForeground");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void insertUpdate(DocumentEvent e) {
        // Inserts and removals share the changedUpdate handling.
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}
     */
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}
     */
    public void changedUpdate(DocumentEvent e) {
        // restores background after the content was modified
        if (!myComponent.hasFocus()) {
            // Edits while unfocused, such as text set by code, keep the current colors.
            return;
        }
        if (Boolean.TRUE.equals(myComponent.getClientProperty("invalidEntry")) && Boolean.TRUE.equals(myComponent.getClientProperty("TextField.validateOnFocusLost"))) {
            // Typing in a field flagged invalid under validateOnFocusLost restores normal colors
            // until the next focus loss recolors it.
            LookAndFeel.installColors(myComponent, myPropertyPrefix + ".background", myPropertyPrefix + ".foreground");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        JComponent component = (JComponent)evt.getSource();
        String property = evt.getPropertyName();
        // Both flags come from the component's current client properties, not from the event
        // values.
        boolean isReqButMissing = Boolean.TRUE.equals(component.getClientProperty("requiredButMissing"));
        boolean isValidateOnFocusLost = Boolean.TRUE.equals(component.getClientProperty("TextField.validateOnFocusLost"));
        if ("mandatoryEntry".equals(property) || "requiredButMissing".equals(property)) {
            // A missing mandatory value wins: normal colors are installed even if invalidEntry is
            // also set.
            if (isReqButMissing) {
                // restore background if mandatory is missing
                LookAndFeel.installColors(component, myPropertyPrefix + ".background", myPropertyPrefix + ".foreground");
            }
            else if (Boolean.TRUE.equals(component.getClientProperty("invalidEntry"))) {
                // restore invalid colors if invalidEntry is true and either isValidateOnFocusLost is off or component hasn't focus
                if (!isValidateOnFocusLost || !component.hasFocus()) {
                    LookAndFeel.installColors(component, myPropertyPrefix + ".invalidBackground", myPropertyPrefix + ".invalidForeground");
                }
            }
            component.repaint();
            NetUtils.refreshStripe(component);
        }
        else if ("invalidEntry".equals(property)) {
            if (isValidateOnFocusLost && !component.hasFocus() && component.getParent() instanceof JComboBox) {
                // an unfocused JComboBox editor validating on focus loss is ignored
                return;
            }
            // requiredButMissing counts as focus here, so a missing mandatory value always ends up
            // with normal colors.
            boolean hasFocus = component.hasFocus() || isReqButMissing;
            String postfix;
            String foreg;
            // Example: new value TRUE, focused, validateOnFocusLost unset and not missing gives
            // hasFocus true but the second clause true, so invalid colors; the same with
            // validateOnFocusLost set gives normal colors until focusLost. A FALSE new value
            // always restores normal colors.
            if (Boolean.TRUE.equals(evt.getNewValue()) && (!hasFocus || (!isValidateOnFocusLost && !isReqButMissing))) {
                // invalid entry, mandatory not missing, and (component hasn't focus or isValidateOnFocusLost is not set)
                postfix = ".invalidBackground";
                foreg = ".invalidForeground";
            }
            else {
                postfix = ".background";
                foreg = ".foreground";
            }
            LookAndFeel.installColors(component, myPropertyPrefix + postfix, myPropertyPrefix + foreg);
        }
        else if ("document".equals(property)) {
            // Moves this document listener from the old document to the new one so changedUpdate
            // keeps firing after the document is replaced.
            Document oldDocument = (Document)evt.getOldValue();
            Document newDocument = (Document)evt.getNewValue();
            if (oldDocument != null) {
                oldDocument.removeDocumentListener(this);
            }
            if (newDocument != null) {
                newDocument.addDocumentListener(this);
            }
        }
        else if ("enabled".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName())) {
            // Only a change to TRUE reinstalls invalid colors; becoming disabled or read-only
            // leaves the colors as they are.
            if (Boolean.TRUE.equals(evt.getNewValue()) && Boolean.TRUE.equals(component.getClientProperty("invalidEntry")) && !isReqButMissing) {
                // component became enabled and invalidEntryFlag is set
                LookAndFeel.installColors(component, myPropertyPrefix + ".invalidBackground", myPropertyPrefix + ".invalidForeground");
            }
            if (isReqButMissing) {
                // if it's not enabled or entry is not editable then mandatory background should be shown
                NetUtils.refreshStripe(component);
            }
        }
    }
}
