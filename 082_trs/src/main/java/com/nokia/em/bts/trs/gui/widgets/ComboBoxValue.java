/*
 * Pairs a display label with any object, so a list or combo box shows the label while equality and
 * hashing follow only the wrapped object.
 */
package com.nokia.em.bts.trs.gui.widgets;

/*
 * Simple class for putting any kind of object into combo box.
 */

public class ComboBoxValue {
    
    private String myText;
    
    private Object myObject;
    

    public ComboBoxValue(String text, Object object) {
        myText = text;
        myObject = object;
    }

    public Object getObject() {
        return myObject;
    }
    
    public void setObject(Object object) {
        myObject = object;
    }
    
    @Override
    public String toString() {
        return myText;
    }
    
    @Override
    public boolean equals(Object another) {
        if (another instanceof ComboBoxValue) {
            // The label is ignored here, so two values with different text but equal objects count
            // as equal.
            return myObject.equals(((ComboBoxValue)another).getObject());
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Hashes the wrapped object alone, which keeps this consistent with equals.
        return myObject.hashCode();
    }
}
