package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.em.poseidon.widgets.uicl.PComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

public class PIpAddressComboBox extends PComboBox {

    /**
     * Construct.
     *
     * @param aModel  the ComboBoxModel to use for this combo box.
     */
    public PIpAddressComboBox(final ComboBoxModel aModel) {
        super(aModel);
    }

    /**
     * Construct.
     *
     * @param items  the array of Objects to insert into the ComboBoxModel
     *         to use for this combo box.
     */
    public PIpAddressComboBox(final Object[] items) {
        super(items);
    }

    /**
     * Construct.
     *
     * @param items  the Vector of Objects to insert into the ComboBoxModel
     *         to use for this combo box.
     */
    public PIpAddressComboBox(final Vector<?> items) {
        super(items);
    }

    /**
     * Construct.
     */
    public PIpAddressComboBox() {
    }

    /**
     * Construct.
     *
     * @param model  the ComboBoxModel to use for this combo box.
     * @param prototypeDisplayValue the standard size of an item to use.
     */
    public PIpAddressComboBox(final ComboBoxModel model, final Object prototypeDisplayValue) {
        super(model, prototypeDisplayValue);
    }

    /**
     * Construct.
     *
     * @param items the Object array to insert into the ComboBoxModel
     *         to use for the combo box.
     * @param prototypeDisplayValue the standard size of an item to use.
     */
    public PIpAddressComboBox(final Object[] items, final Object prototypeDisplayValue) {
        super(items, prototypeDisplayValue);
    }

    /**
     * Construct.
     *
     * @param items the items Vector to use for this combo box.
     * @param prototypeDisplayValue the standard size of an item to use.
     */
    public PIpAddressComboBox(final Vector<?> items, final Object prototypeDisplayValue) {
        super(items, prototypeDisplayValue);
    }

    /**
     * Construct.
     *
     * @param prototypeDisplayValue the standard size of an item to use.
     */
    public PIpAddressComboBox(final Object prototypeDisplayValue) {
        super(prototypeDisplayValue);
    }

    /**
     * Creates the custom {@link PIpAddressComboBoxEditor}.
     */
    @Override
    protected void init() {
        super.init();
        setEditor(new PIpAddressComboBoxEditor());
    }
}
