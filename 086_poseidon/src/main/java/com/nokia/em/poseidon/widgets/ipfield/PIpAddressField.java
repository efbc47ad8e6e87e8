package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationListener;

import java.awt.Dimension;

import javax.swing.text.Document;

public class PIpAddressField extends PTextField {

    private static final String sampleText = decode("");

    /**
     * Construct.
     */
    public PIpAddressField() {
        super();
    }

    /**
     * Construct.
     *
     */
    public PIpAddressField(final String text) {
        super(text);
    }

    /**
     * Restores a string kept XOR-encoded in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Returns preferred size of this component.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        preferredSize.width = getFontMetrics(getFont()).stringWidth(sampleText);
        preferredSize.width = preferredSize.width + 9;
        return preferredSize;
    }

    /**
     * Returns preferred size of this component.
     */
    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    /**
     * Returns preferred size of this component.
     */
    @Override
    public Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    /**
     * Sets the address to the component.
     *
     * @param address the address
     */
    public void setAddress(final String address) {
        this.setText(address);
    }
    
    /**
     * Returns the current text of the field.
     * @return the current text of the field.
     */
    public String getAddress() {
        return this.getText();
    }

    /**
     * This creates the default {@link PValidationListener} for this
     * component. Components that extends this class can override this method in order
     * to create their own validation listener.
     *
     * @return the {@link PValidationListener} that should validate this field by default.
     */
    protected PValidationListener createDefaultValidationListener() {
        return new PIpAddressValidationListener();
    }

    /**
     * Initialization for field.
     */
    @Override
    protected void init() {
        super.init();
        setValidateOnFocusLost(true);
        PValidationListener validationListener = this.createDefaultValidationListener();
        if (validationListener != null) {
            addValidationListener(validationListener);
        }
    }
    
    @Override
    protected Document createDefaultModel() {
        return new PIpAddressDocument(this);
    }
}
