package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.jalsalor.widgets.WidgetProperties;

/**
 * Binding to couple the data and presentation elements of a UI Component.
 * This defines a strategy for computing a data value, based on the component state,
 * and marks the component through a client property whenever that value differs
 * from the original one.
 */
public abstract class ComponentBinding implements PropertyChangeListener {

    private static Comparator<Object> defaultComparator = new ValueComparator();
    protected JComponent component;
    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded on class load.
    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        strings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Factory method for wrapping a text component with a binding.
     * @param component the component to wrap in a binding.
     * @return the binding wrapper instance.
     */
    public static ComponentBinding create(JTextComponent component) {
        return new TextComponentBinding(component);
    }

    /**
     * Factory method for wrapping a spinner with a binding.
     * @param component the component to wrap in a binding.
     * @return the binding wrapper instance.
     */
    public static ComponentBinding create(JSpinner component) {
        return new SpinnerBinding(component);
    }

    /**
     * Factory method for wrapping a comboBox with a binding.
     * @param component the component to wrap in a binding.
     * @return the binding wrapper instance.
     */
    public static ComponentBinding create(JComboBox component) {
        return new ComboBoxTextBinding(component);
    }

    /**
     * Factory method for wrapping a button with a binding.
     * @param component the component to wrap in a binding.
     * @return the binding wrapper instance.
     */
    public static ComponentBinding create(AbstractButton component) {
        return new ButtonBinding(component);
    }

    /**
     * Initialize this component.
     * @param component the component to wrap in a binding.
     */
    public ComponentBinding(JComponent component) {
        this.component = component;
    }

    /**
     * Apply the classes event strategy.
     */
    protected void install() {
        component.addPropertyChangeListener(this);
    }

    /**
     * Remove the classes event strategy.
     */
    protected void uninstall() {
        component.removePropertyChangeListener(this);
    }

    /**
     * Uninstall this binding.
     * @param component the wrapped component.
     */
    public void detach(JComponent component) {
        uninstall();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if(strings[0].equals(e.getPropertyName())) {
            updateClientProperty();
        }
    }

    /**
     * Update the client property that marks whether the value has changed.
     */
    protected void updateClientProperty() {
        if(component.getClientProperty(strings[3]) == null) {
            component.putClientProperty(strings[1], null);
            component.repaint();
            return;
        }
        Object newValue = computeValue();
        component.putClientProperty(strings[2], isValueChanged(component,newValue)); 
        component.repaint();
    }

    /**
     * Compute the newly entered value from the component state.
     * @return the newly computed value. This should be a copy of the state held by the component
     *   rather than a reference.
     */
    public abstract Object computeValue();

    private boolean isValueChanged(JComponent component, Object value) {
        Object oldValue = component.getClientProperty(strings[4]);
        if (oldValue == null) return false;

        // Get the comparator set on the component, if any.
        Comparator cmp = (Comparator)component.getClientProperty( WidgetProperties.VALUE_COMPARATOR);
        if (cmp == null)
            cmp = defaultComparator;
      
        // Use the specified comparator to compare the values, and return true if different.
        return (0 != cmp.compare(oldValue, value));
    }

    // Simple default comparator: numeric if both values parse as numbers, otherwise by string
    private static class ValueComparator implements Comparator<Object>
    {
        @Override
        public int compare(Object v1, Object v2) 
        {
            if(v1==null && v2==null)
            {
                return 0;
            }
            else if(v1==null && v2!=null)
            {
                return v2.toString().length() == 0 ? 0 : -1;
            }
            else if(v1!=null && v2==null)
            {
                return v1.toString().length() == 0 ? 0 : 1;
            }
            else {
                try {
                    BigDecimal bd1 = new BigDecimal( v1.toString() );
                    BigDecimal bd2 = new BigDecimal( v2.toString() );
              
                    return bd1.compareTo(bd2);
                } catch( Exception e ) {
                    return v1.toString().compareTo(v2.toString());
                }
            }
        }
    }
}
