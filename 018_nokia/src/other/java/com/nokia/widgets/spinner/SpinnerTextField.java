package com.nokia.widgets.spinner;

import com.nokia.widgets.text.Flags;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

/**
 * A text-field that keeps in sync with a spinner: spinner changes update the
 * text, and document edits update the spinner value.
 */

public abstract class SpinnerTextField extends Flags implements ChangeListener,
		DocumentListener
{

	private static final Action noOpAction = new InertAction();

	private static class InertAction implements Action
	{
		public Object getValue(String propName) { return null; }

		public void putValue(String s, Object o) { }

		public void setEnabled(boolean state)	{ }

		public boolean isEnabled() { return false; }

		public void addPropertyChangeListener(PropertyChangeListener l) { }

		public void removePropertyChangeListener(PropertyChangeListener l) { }

		public void actionPerformed(ActionEvent evt) { }

	}

	static
	{
		/* Decode the obfuscated keys */
		String[] s =
		{
		"",
				"",
		};

		for (int i = 0; i < 2; ++i)
		{
			int m[] =
			{ 42, 80, 66, 103, 63 };
			String s1 = s[i];
			char ac[] = s1.toCharArray();
			for (int j1 = 0, k1 = ac.length; j1 < k1; j1++)
			{
				ac[j1] ^= m[j1 % 5];
			}
			s[i] = new String(ac).intern();
		}
		strings = s;
	}// End of class initializer

	private static final String[] strings;

	/**
	 * Registers this field as change listener of the spinner, copies its
	 * tooltip and sizes the field from the model's bounds.
	 * 
	 * @param source
	 *            source for value, tooltip and bounds
	 */
	public SpinnerTextField(JSpinner source)
	{
		super();

		this.setValidateOnFocusLost(true);

		// inherit the tooltip
		String savedTip = source.getToolTipText();
		if (savedTip != null) this.setToolTipText(savedTip);

		// replace two inherited actions with the no-op action
		ActionMap actions = this.getActionMap();
		if (actions != null)
		{
			actions.put(SpinnerTextField.strings[0],
					noOpAction);
			actions.put(SpinnerTextField.strings[1],
					noOpAction);
		}

		source.addChangeListener(this);

		// size the field to the wider of the formatted minimum and maximum
		SpinnerNumberModel inner = (SpinnerNumberModel) source.getModel();
		this.setText(inner.getValue().toString());

		final NumberFormatter formatter = new NumberFormatter(NumberFormat
				.getNumberInstance(source.getLocale()));

		try
		{
			final String smallest = formatter.valueToString(inner.getMinimum());
			final String biggest = formatter.valueToString(inner.getMaximum());
			int nchars = Math.max(smallest.length(), biggest.length());
			this.setColumns(nchars);

		} catch (ParseException pox)
		{
			// keep the default column count
		}

	}

	/**
	 * Disconnects this field from the spinner and from its document.
	 * 
	 * @param source
	 *            the parent spinner
	 */
	public void detach(JSpinner source)
	{ // disconnect event listeners
		source.removeChangeListener(this);
		if (this.getDocument() != null) this.getDocument().removeDocumentListener(
				this);

	}

	// *********************************************
	// ******** ChangeListener Implementation ******
	// *********************************************

	/**
	 * Changes the text of the field in reaction to change in the container
	 * value
	 */
	public void stateChanged(ChangeEvent changeEvent)
	{
		JSpinner source = (JSpinner) changeEvent.getSource();
		Object value = source.getValue();

		String display = value != null ? value.toString() : "";
		this.setText(display);
	}

	// *********************************************
	// **** Document Listener Implementation ******
	// *********************************************

	public void insertUpdate(DocumentEvent event)
	{

		JSpinner spin = (JSpinner) this.getParent(); // I work for a spinner
		Document doc = event.getDocument();

		String snum = "";
		try
		{
			snum = doc.getText(0, doc.getLength());
		} catch (BadLocationException e)
		{
			snum = "";
		}

		if (snum.length() == 0)
		{
			spin.removeChangeListener(this); // don't want to trigger
			// ourselves...
			spin.setValue(null);
			spin.addChangeListener(this);
			if (EnhancedSpinner.reentryDepth == 0) return;
		}

		spin.removeChangeListener(this); // don't want to trigger ourselves...
		try
		{
			setSpinnerValue(spin, snum);
		} catch (NumberFormatException nex)
		{
			// unparsable text leaves the spinner value unchanged
		}
		spin.addChangeListener(this);

	}

	abstract protected void setSpinnerValue(JSpinner spin, String snum);

	public void removeUpdate(DocumentEvent event)
	{
		insertUpdate(event);
	}

	public void changedUpdate(DocumentEvent event)
	{
		insertUpdate(event);
	}

}// end of abstract composite spinner class
