/*
 * Marks whether a Swing component's current value differs from a stored reference value by writing
 * a Boolean client property on the component and repainting it. Static factories choose a subclass
 * by component type. Each subclass supplies readValue and calls refresh from its own listeners,
 * while this class listens for property changes and refreshes on one property name. Comparison
 * uses a Comparator stored under LabelConstants.VALUE_COMPARATOR if the component has one, and
 * otherwise the shared NullSafeComparator.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;

public abstract class StatusBinder implements PropertyChangeListener {
	
	protected JComponent component;
	
	/**
	 * One stateless instance shared by every binder that has no comparator of its own.
	 */
	private static Comparator<Object> valueComparator = new NullSafeComparator();
	
	public static int updateCount = 0;
	
	private static final String[] PROPERTY_NAMES = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Each subclass constructor calls install, so the returned binder is already listening.
	 */
	public static StatusBinder bindTextComponent(final JTextComponent component) {
		return new TextComponentStatusBinder(component);
	}
	
	public static StatusBinder bindSpinner(final JSpinner component) {
		return new SpinnerStatusBinder(component);
	}
	
	public static StatusBinder bindComboBox(final JComboBox component) {
		return new ComboBoxStatusBinder(component);
	}
	
	public static StatusBinder bindButton(final AbstractButton component) {
		return new ButtonStatusBinder(component);
	}
	
	/**
	 * Does not install listeners; subclasses call install after setting their own fields.
	 */
	public StatusBinder(final JComponent component) {
		this.component = component;
	}
	
	protected void install() {
		this.component.addPropertyChangeListener(this);
	}
	
	protected void uninstall() {
		this.component.removePropertyChangeListener(this);
	}

	/**
	 * Removes the listeners installed on the component.
	 */
	public void release(final JComponent component) {
		// The argument is ignored; listeners are removed from the component given at construction.
		uninstall();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (PROPERTY_NAMES[0].equals(evt.getPropertyName())) {
			refresh();
		}
	}
	
	protected void refresh() {
		int count = updateCount;
		// When this client property is absent, the status property is cleared and no value is read
		// or compared.
		if (component.getClientProperty(PROPERTY_NAMES[2]) == null) {
			component.putClientProperty(PROPERTY_NAMES[1], null);
			component.repaint();
			return;
		}
		Object value = readValue();
		// Stores true only when a reference value exists and the chosen comparator reports a
		// difference.
		component.putClientProperty(
				PROPERTY_NAMES[3], isValueChanged(component, value));
		component.repaint();
		if (com.nokia.laf.borders.BaseBorder.countingEnabled) {
			count++;
			updateCount = count;
		}
	}

	/**
	 * Implementation is component specific.
	 * 
	 * @return the current value of the component
	 */
	public abstract Object readValue();
	
	private boolean isValueChanged(final JComponent component, final Object value) {
		Object oldValue = component.getClientProperty(PROPERTY_NAMES[4]);
		// With no stored reference value the component is never flagged as changed.
		if (oldValue == null) {
			return false;
		}
		// Whatever is stored under this key must be a Comparator, or the cast throws
		// ClassCastException.
		final Comparator<Object> comparator = (Comparator<Object>) component.getClientProperty(LabelConstants.VALUE_COMPARATOR);
		if (comparator == null) {
			return valueComparator.compare(oldValue, value) != 0;
		}
		return comparator.compare(oldValue, value) != 0;
	}

	/**
	 * Treats null like an empty value, compares numbers numerically and
	 * everything else by its string form.
	 */
	private static class NullSafeComparator implements Comparator<Object> {
	
		@Override
		public int compare(Object o1, Object o2) {
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null && o2 != null) {
				// A null side equals any value whose string form is empty: null against "" gives
				// 0, and null against "5" gives -1.
				return o2.toString().length() == 0 ? 0 : -1;
			} else if (o1 != null && o2 == null) {
				return o1.toString().length() == 0 ? 0 : 1;
			} else {
				try {
					// Both sides are parsed as numbers, so "1.0" and "1.00" are equal and "10" is
					// greater than "9".
					return (new BigDecimal(o1.toString())).compareTo(
							new BigDecimal(o2.toString()));
				} catch (final Exception e) {
					// If either side fails to parse, the string forms are compared by character
					// code, so "abc" sorts before "abd".
					return o1.toString().compareTo(o2.toString());
				}
			}
		}
	}
}
