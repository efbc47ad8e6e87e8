/*
 * An editable combo box for host names, whose editor is a PHostNameField held by the combo box and
 * shared with CustomComboEditor. Every constructor ends in initialize, which builds that field,
 * seeds it with the first item, installs the focus repaint adapter and the editor, and creates the
 * PComboBoxAutoSelector. Validation calls go to the text field, while the address methods work on
 * the combo box's items and selection.
 */
package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.em.poseidon.widgets.util.PComboBoxAutoSelector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.Vector;

import javax.swing.JComboBox;

public class PHostNameComboBox extends JComboBox implements PHostNameComponent {
    private static final String componentName = decode("");
    /**
     * Created in initialize and read by CustomComboEditor on each of its calls.
     */
    protected PHostNameField myTextField;
    /**
     * Every constructor overwrites this in initialize with the value it was given.
     */
    private boolean autocompleteUsed = true;
    private PComboBoxAutoSelector autoSelector;

    public PHostNameComboBox(){
     this(true);
    }

    public PHostNameComboBox(final Object[] items){
     super(items);
     // super(items) fills the model first, so that initialize can copy item 0 into the text field.
     initialize(true);
    }

    public PHostNameComboBox(final Vector<?> items){
     super(items);
     initialize(true);
    }

    public PHostNameComboBox(boolean autocomplete){
     // With no items, getItemAt(0) returns null and the field starts out empty.
     initialize(autocomplete);
    }

    public PHostNameComboBox(final Object[] items, boolean autocomplete){
     super(items);
     initialize(autocomplete);
    }

    public PHostNameComboBox(final Vector<?> items, boolean autocomplete){
     super(items);
     initialize(autocomplete);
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
                    key = 45;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

        /**
         * @{@inheritDoc}
         */
    public void addValidationStateListener(
            final PValidationStateListener listener) {
        // A null listener is dropped here instead of being passed on to the field.
        if (listener != null) {
            myTextField.addValidationStateListener(listener);
        }
    }

    /**
     * @{@inheritDoc}
     */
    public void removeValidationStateListener(
            final PValidationStateListener listener) {
        myTextField.removeValidationStateListener(listener);
    }

    /**
     * @{@inheritDoc}
     */
    public boolean isValidAddress() {
        return myTextField.isValidAddress();
    }

    /**
     * @{@inheritDoc}
     */
    public String getAddress() {
        // Reads the combo box's selected item, not the text currently in the field.
        return (String)this.getSelectedItem();
    }

    public void addAddress(final String address) {
        this.addItem(address);
    }

    public void removeAddress(final String address) {
        this.removeItem(address);
    }

    public boolean isAutocompleteUsed() {
        return autocompleteUsed;
    }

    public void setAutocompleteUsed(boolean autocompleteUsed) {
        this.autocompleteUsed = autocompleteUsed;
        // autoSelector is set in initialize, which every constructor runs, so it is present here.
        autoSelector.setAutocompleteused(autocompleteUsed);
    }


    /**
     * Sets up the editable host name field and the auto selector.
     */
    private void initialize(boolean autocompleteUsed) {
        // The field is built first because the focus adapter and the editor installed below both
        // refer to it.
        myTextField = new PHostNameField("", 9);
        myTextField.setName(componentName);
        // Only the first item's text is copied into the field; the model's selection is left as
        // JComboBox set it.
        if(this.getItemAt(0) != null)
        myTextField.setText(this.getItemAt(0).toString());

        PHostNameComboBox$PaintFocusAdapter paintFocusAdapter = new PHostNameComboBox$PaintFocusAdapter(this, myTextField);
        myTextField.addFocusListener(paintFocusAdapter);
        // The combo box must be editable for Swing to show the editor set on the next line.
        setEditable(true);
        setEditor(new PHostNameComboBox$CustomComboEditor(this));

        this.autocompleteUsed = autocompleteUsed;
        autoSelector = new PComboBoxAutoSelector(this, autocompleteUsed);

        // Move the caret to the end of the text after a selection.
        this.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                // The combo box fires action events when a selection is made, so the caret is
                // moved to the end of the new text.
                myTextField.setCaretPosition(myTextField.getText().length());

            }
            });
    }

     public void setAddress(String addr)
     {
         // Because the combo box is editable, a string that is not in the list is still taken as
         // the selected item.
         setSelectedItem(addr);
     }

}
