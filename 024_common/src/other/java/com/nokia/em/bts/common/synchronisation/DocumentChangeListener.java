package com.nokia.em.bts.common.synchronisation;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener implementation for tracking changes of the name field.
 * Document listener calls updateFields() method whenever the document is
 * modified.
 */
class DocumentChangeListener
        implements DocumentListener {
    final SynchronisationView owner;
    /*
     * Document listener constructor.
     */
    DocumentChangeListener(SynchronisationView newOwner) {
        owner = newOwner;
    }
    /*
     * Called upon inserting a sequence of characters. Calls updateFields().
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(DocumentEvent event) {
        updateFields();
    }
    /*
     * Called upon removing a sequence of characters. Calls updateFields().
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void removeUpdate(DocumentEvent event) {
        updateFields();
    }
    /*
     * Called upon changing a sequence of characters. Calls updateFields().
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void changedUpdate(DocumentEvent event) {
        updateFields();
    }
    /*
     * This method is called whenever the document is modified. First calls
     * resetFields(). If the entered text is empty or the same as the current
     * name then validState will be applied to the view, else invalidState
     * will be applied.
     */
    private void updateFields() {
        owner.resetFields();
        String newDac = owner.nameField.getText();
        String oldDac = owner.siteInfo.getName();
        if (newDac.isEmpty() || newDac.equals(oldDac)) {
            owner.applyState(owner.validState);
        } else {
            owner.applyState(owner.invalidState);
        }
    }
}
