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

import com.jalsalor.widgets.WidgetKeys;

/**
 * Highlight value changes in user interface components. If the new value differs
 * from the one registered with the component, a client property is set and the
 * component is repainted. The factory methods create instances of 
 * TextComponentBinding, SpinnerBinding, ComboBoxBinding and ButtonBinding.
 * 
 * 
 */
public abstract class ValueHighlighter implements PropertyChangeListener {
    protected JComponent component;
    private static Comparator<Object> defaultComparator;
	private static final String[] strings;
	static {
		final String[] buffer = 
				new String[5];
		final int multiplier = 
				5;
		// Decodes the XOR-encoded strings.
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = ')';
					break;
				case 1:
					c10 = 'N';
					break;
				case 2:
					c10 = '~';
					break;
				case 3:
					c10 = 'V';
					break;
				default:
					c10 = '0';
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[0] = string0;
		}
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = ')';
					break;
				case 1:
					c10 = 'N';
					break;
				case 2:
					c10 = '~';
					break;
				case 3:
					c10 = 'V';
					break;
				default:
					c10 = '0';
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[1] = string0;
		}
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = ')';
					break;
				case 1:
					c10 = 'N';
					break;
				case 2:
					c10 = '~';
					break;
				case 3:
					c10 = 'V';
					break;
				default:
					c10 = '0';
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[2] = string0;
		}
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = ')';
					break;
				case 1:
					c10 = 'N';
					break;
				case 2:
					c10 = '~';
					break;
				case 3:
					c10 = 'V';
					break;
				default:
					c10 = '0';
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[3] = string0;
		}
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = ')';
					break;
				case 1:
					c10 = 'N';
					break;
				case 2:
					c10 = '~';
					break;
				case 3:
					c10 = 'V';
					break;
				default:
					c10 = '0';
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[4] = string0;
		}
		strings
				= buffer;
		defaultComparator = new NullSafeComparator();
	}
    
    /**
     * Create a ValueHighlighter instance which binds itself to a JTextComponent.
     * 
     * @param component the component to install this ValueHighlighter on. 
     */
    public static ValueHighlighter create(JTextComponent component) {
        return new TextComponentBinding(component);
    }

    /**
     * Create a ValueHighlighter instance which binds itself to a JSpinner.
     * 
     * @param component the component to install this ValueHighlighter on. 
     */
    public static ValueHighlighter create(JSpinner component) {
        return new SpinnerBinding(component);
    }

    /**
     * Create a ValueHighlighter instance which binds itself to a JComboBox.
     * 
     * @param component the component to install this ValueHighlighter on. 
     */
    public static ValueHighlighter create(JComboBox component) {
        return new ComboBoxBinding(component);
    }

    /**
     * Create a ValueHighlighter instance which binds itself to an AbstractButton.
     * 
     * @param component the component to install this ValueHighlighter on. 
     */
    public static ValueHighlighter create(AbstractButton component) {
        return new ButtonBinding(component);
    }
    
    /**
     * Bind a component.
     * 
     * @param component the component that the ValueHighlighter will be 
     * responsible for
     */
    public ValueHighlighter(JComponent component) {
        this.component = component;
    }
   
    protected void install() {
        component.addPropertyChangeListener(this);
    }

    protected void uninstall() {
        component.removePropertyChangeListener(this);
    }

    /**
     * Remove the highlighter from its component.
     */
    public void componentRemoved(JComponent component) {
        uninstall();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (strings[3].equals(e
        		.getPropertyName())) {
            refresh();
        }
    }
    
    /**
     * A bound property has changed, refresh view.
     */
    protected void refresh() {
    	Object value = 
    			null;

    	if (component.getClientProperty(
    			strings[1]) == null) {
            component.putClientProperty(
            		strings[2], 
            		null);
            component.repaint();
            return;
        }
    	value = computeValue();
    	component.putClientProperty(strings[0], Boolean
    			.valueOf(isDifferent(component, value)));
    	component.repaint();
    }
    
    public abstract Object computeValue();

    private boolean isDifferent(JComponent component, Object newValue) {
        Comparator comparator = 
        		defaultComparator;
        boolean retval = 
        		false;
        Object initialValue = component.getClientProperty(
        		strings[4]);
        if (initialValue == null) {
            retval = false;
        } else {
	        comparator = (Comparator) component
	                .getClientProperty(WidgetKeys.VALUE_COMPARATOR);
	        if (comparator == null) {
	            comparator = defaultComparator;
	        }
	        retval = comparator.compare(initialValue, newValue) != 0;
		}
        return retval;
    }
    
	private static class NullSafeComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
        	boolean z2 = 
        			false;
        	{
	    	    boolean z4 = (o1 == null) && (o2 == null);
	    	    z2 = z4;
        	}

        	{
	    	    boolean z5 = (o1 == null) && (o2 != null);
	    	    if (z5) {
	    	        // o2 > null     
	    	        return o2.toString().length() == 0 ? 0 : -1;
	    	    }
        	}

        	{
	    	    boolean z6 = (o1 != null) && (o2 == null);
	    	    if (z6) {
	    	        // o1 > null
	    	        return o1.toString().length() == 0 ? 0 : 1;
	    	    }
        	}
        	{
	    	    boolean z3 = 
	    	    		z2;
	    	    if (z3) {
	    	        // o1 == o2 == null
	    	        return 0;
	    	    }
        	}

        	// Compare as numbers if possible, otherwise as strings
        	try {
            BigDecimal bd1 = new BigDecimal(o1.toString());
            return bd1.compareTo(new BigDecimal(o2.toString()));
        } catch (Exception e) {
            return o1.toString().compareTo(o2.toString());
        }
    }
	}

}
