/*
 * Tracks whether a Swing component's current value differs from a baseline stored in its
 * "BlueTouch.unmodifiedValue" client property, and publishes the result as the
 * "BlueTouch.isModified" client property. The static create methods choose a subclass by component
 * type, and each subclass supplies getValue. Once installListeners registers the handler on its
 * component, every change of the baseline property runs updateModifiedStatus. That method compares
 * baseline and value with the comparator stored under ClientProperties.VALUE_COMPARATOR, or with
 * the default comparator, and then repaints.
 */
package com.nokia.widgets.text.status;

import com.nokia.widgets.ClientProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

public abstract class ModifiedStatusHandler implements PropertyChangeListener {
    
    private static Comparator<Object> DEFAULT_COMPARATOR = new DefaultComparator();
    protected JComponent myComponent;
    
    public static ModifiedStatusHandler create(JTextComponent spinner) {
        return new TextFieldModifiedStatusHandler(spinner);
    }
    
    public static ModifiedStatusHandler create(JSpinner spinner) {
        return new SpinnerModifiedStatusHandler(spinner);
    }
    
    public static ModifiedStatusHandler create(JComboBox comp) {
        return new ComboBoxModifiedStatusHandler(comp);
    }
    
    public static ModifiedStatusHandler create(AbstractButton comp) {

        return new ToggleButtonModifiedStatusHandler(comp);
    }
    
    /**
     * Only stores the component; no events arrive until installListeners is called.
     */
    public ModifiedStatusHandler(JComponent comp) {
        this.myComponent = comp;
    }
    
    protected void installListeners() {
        this.myComponent.addPropertyChangeListener(this);
    }
    
    protected void uninstallListeners() {
        this.myComponent.removePropertyChangeListener(this);
    }
    
    /**
     * The argument is ignored; removal always targets the component given to the constructor.
     */
    public void uninstallFrom(JComponent comp) {
        this.uninstallListeners();
    }
    
    /**
     * Only a change of the baseline triggers a recount; every other property name is ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("BlueTouch.unmodifiedValue".equals(evt.getPropertyName())) {
            this.updateModifiedStatus();
        } 
    }
    
    protected void updateModifiedStatus() {
        Object unmodifiedValue = this.myComponent.getClientProperty("BlueTouch.unmodifiedValue");
        // With no baseline, putting null removes the isModified property, so the component shows
        // neither state.
        if (unmodifiedValue == null) {
            this.myComponent.putClientProperty("BlueTouch.isModified", null);
            this.myComponent.repaint();
            return;
        }
        Object value = this.getValue();

        this.myComponent.putClientProperty("BlueTouch.isModified", isValueModified(myComponent, value));
        this.myComponent.repaint();
    }

    public abstract Object getValue();
    
    private boolean isValueModified(JComponent comp, Object value) {
        Object unmodifiedValue = comp.getClientProperty("BlueTouch.unmodifiedValue");
        if (unmodifiedValue == null) return false;
        // Unchecked cast: a comparator stored under this key must accept both the baseline type
        // and the getValue type.
        Comparator<Object> valueComparator = (Comparator<Object>) comp.getClientProperty(ClientProperties.VALUE_COMPARATOR);
        if (valueComparator == null) valueComparator = DEFAULT_COMPARATOR;
        return valueComparator.compare(unmodifiedValue, value) != 0;
    }
    
    
    private static class DefaultComparator implements Comparator<Object> {

        /**
         * Null and the empty string count as equal, so null vs "" gives 0 and null vs "a" gives
         * -1. Otherwise both strings are parsed as BigDecimal, whose compareTo ignores scale, so
         * "1.0" equals "1". If either fails to parse, as "abc" does, plain string order decides.
         */
        public int compare(Object o1, Object o2) {
            if (o1 == null && o2 == null) return 0;
            if (o1 == null && o2 != null) {
                String stringValue = o2.toString();
                return (stringValue.length() == 0)? 0 : -1;
            }
            if (o1 != null && o2 == null) {
                String stringValue = o1.toString();
                return (stringValue.length() == 0)? 0 : 1;
            }
            
            try {
                BigDecimal decimal1 = new BigDecimal(o1.toString());
                BigDecimal decimal2 = new BigDecimal(o2.toString());
                return decimal1.compareTo(decimal2);
            } catch (Exception ex) {
                return o1.toString().compareTo(o2.toString());
            }
        }
        
    }
}
