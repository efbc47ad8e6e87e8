/*
 * Base for objects that mark a Swing component as changed when its current value differs from an
 * original stored as a client property. The create overloads pick the subclass for text
 * components, spinners, combo boxes and buttons. Subclass constructors call bind, which registers
 * for property changes, and subclasses add their own value listeners. Each notification calls
 * refresh, which reads currentValue and compares it with the original using a comparator client
 * property or a default numeric-or-string comparison. It stores the result as a client property
 * and repaints; detach undoes bind.
 */
package com.nokia.widgets.text.status;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.WidgetKeys;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

public abstract class	ComponentStatus implements PropertyChangeListener
{
	public static boolean mod;
	public ComponentStatus(JComponent c)
	{
		super();
		component = c;
	}
	public static ComponentStatus create(JTextComponent c)
	{
		return new TextComponentStatus(c);
	}
	public static ComponentStatus create(JSpinner c)
	{
		return new SpinnerStatus(c);
	}
	public static ComponentStatus create(JComboBox c)
	{
		return new ComboBoxStatus(c);
	}
	public static ComponentStatus create(AbstractButton c)
	{
		return new ButtonStatus(c);
	}
	
	/**
	 * Called by subclass constructors rather than this one, so subclass fields are set before
	 * listeners start firing.
	 */
	protected void bind()
	{
		component.addPropertyChangeListener(this);
	}
	protected	void	unbind()
	{
		component.removePropertyChangeListener(this);
	}
	/**
	 * The argument is ignored; listeners are removed from the component given at construction.
	 */
	public	void	detach(JComponent c) 
	{
		this.unbind();
	}
	@Override
	public	void	propertyChange(PropertyChangeEvent evt)
	{
		// Only a property change named names[4] triggers a refresh here; subclasses extend this
		// for their own properties.
		if (names[4].equals(evt.getPropertyName())) refresh();
	}
	protected void	refresh()
	{
		boolean	eq = mod;
		// When no client property is stored under names[1], the value under names[2] is cleared
		// and no comparison is made.
		Object	tmp = component.getClientProperty(names[1]);
		if ((tmp) == null)
		{
			component.putClientProperty(names[2], null);
			component.repaint();
            return;
		}
		Object value = currentValue();
		// The comparison result is stored as a Boolean under names[0], and repaint lets the
		// painted look follow it.
		component.putClientProperty(names[0], isChanged(component,value));
		component.repaint();
		if (GlobalFlags.state)
			mod = !eq;
	}
	 
	public abstract	Object	currentValue();
	
	private	boolean	isChanged(JComponent c, Object currentValue)
	{
		// With no original stored under names[3] there is nothing to compare against, so the value
		// counts as unchanged.
		Object	orig = c.getClientProperty(names[3]);
		if (orig == null) return false;
		// A comparator in the WidgetKeys.COMPARATOR client property overrides the default; it is
		// called with the original first.
		Comparator	cmp = (Comparator)c.getClientProperty(WidgetKeys.COMPARATOR);
		if (cmp == null)
			cmp = defaultComparator;
		return (cmp.compare(orig, currentValue) != 0);
	}
	
	private static	Comparator<Object>	defaultComparator = new ValueComparator();
	
	// Compares values numerically when both parse as numbers, otherwise as strings
	private static class ValueComparator implements Comparator<Object>
	{
		/**
		 * A null counts as equal to a value whose string form has length zero; null against "5"
		 * gives -1, and "5" against null gives 1.
		 */
		@Override
		public	int	compare(Object o1, Object o2)
		{
			if (o1 == null && o2 == null) return 0;
			if (o1 == null && o2 != null)
			{
				String	s = o2.toString();
				return ((s.length() == 0)) ? 0 : -1;
			}
			if (o1 != null && o2 == null)
			{
				String	s = o1.toString();
				return ((s.length() == 0)) ? 0 : 1;
			}
			try
			{
				// Numeric comparison makes "1.0" equal to "1.00" and "10" greater than "9"; if
				// either fails to parse, the catch falls back to string order, where "10" sorts
				// before "9".
				BigDecimal b1 = new BigDecimal(o1.toString());
				BigDecimal b2 = new BigDecimal(o2.toString());
				return b1.compareTo(b2);
			}
			catch (Exception x)
			{
				return o1.toString().compareTo(o2.toString());
			}
		}
	}
	
	// Decodes an entry of the obfuscated string table
	private static String decode(String s)
	{
		char[]	chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int	mask;
			switch (k % 5)
			{
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 3;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The watched component; bind and refresh both act on it, and subclasses keep a typed
	 * reference to the same object.
	 */
	protected	JComponent	component;
	private static final String[] names = {decode(""), decode(""), decode(""), decode(""), decode("")};
}
