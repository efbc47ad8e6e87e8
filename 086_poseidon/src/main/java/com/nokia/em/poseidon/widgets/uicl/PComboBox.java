package com.nokia.em.poseidon.widgets.uicl;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The framework's combo box: a <code>JComboBox</code> that can be given the
 * prototype value that sizes it, and whose subclasses set themselves up in
 * {@link #init()} (for example with their own editor).
 */
public class PComboBox extends JComboBox {

    public PComboBox() {
        super();
        // init runs from the PComboBox constructor, before the field initializers and the
        // constructor body of a subclass, so a subclass must not rely on its own fields there.
        init();
    }

    public PComboBox(final ComboBoxModel model) {
        super(model);
        init();
    }

    public PComboBox(final Object[] items) {
        super(items);
        init();
    }

    public PComboBox(final Vector<?> items) {
        super(items);
        init();
    }

    public PComboBox(final ComboBoxModel model, final Object prototypeDisplayValue) {
        // Delegating through this(...) keeps init to one call; the prototype is set after init and
        // so replaces any that init set.
        this(model);
        setPrototypeDisplayValue(prototypeDisplayValue);
    }

    public PComboBox(final Object[] items, final Object prototypeDisplayValue) {
        this(items);
        setPrototypeDisplayValue(prototypeDisplayValue);
    }

    public PComboBox(final Vector<?> items, final Object prototypeDisplayValue) {
        this(items);
        setPrototypeDisplayValue(prototypeDisplayValue);
    }

    public PComboBox(final Object prototypeDisplayValue) {
        this();
        setPrototypeDisplayValue(prototypeDisplayValue);
    }

    /**
     * Called once by every constructor; subclasses set up their parts here
     * and call <code>super.init()</code>.
     */
    protected void init() {
    }

    /** Marks the box as a mandatory entry (client property ClientProperties.MANDATORY). */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty(com.nokia.widgets.ClientProperties.MANDATORY, Boolean.valueOf(mandatory));
    }

    public boolean isMandatoryEntry() {
        // False when the property was never set.
        return Boolean.TRUE.equals(getClientProperty(com.nokia.widgets.ClientProperties.MANDATORY));
    }
}
