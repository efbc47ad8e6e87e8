/*
 * Tracks whether a combo box's value differs from a stored original, recomputing on selection
 * changes and on edits in a text-based editor. The constructor binds listeners to the box and to
 * its current editor's document. When the box reports a new editor through a property change, the
 * document listener moves from the old editor to the new one, so edits keep triggering updates.
 * Every selection, edit and watched property change funnels into the inherited refresh, which
 * reads currentValue.
 */
package com.nokia.widgets.text.status;

import com.nokia.widgets.GlobalFlags;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class	ComboBoxStatus extends ComponentStatus implements ItemListener,DocumentListener
{
	public ComboBoxStatus(JComboBox c)
	{
		super(c);
		comboBox = c;
		bind();
	}
	@Override
	public Object currentValue()
	{
		// When the box is editable and its editor is a text component, the typed text is the
		// value, since it may not yet be committed as the selected item; otherwise the selected
		// item is returned.
		JTextComponent	ec = editorComponent();
		if ((comboBox.isEditable()) && (ec != null))
			return ec.getText();
		return comboBox.getSelectedItem();
	}
	@Override
	protected void bind()
	{
		super.bind();
		comboBox.addItemListener(this);
		// Only text-based editors have a document to listen to; any other editor component gives
		// no edit notifications, just selection events.
		JTextComponent ec = editorComponent();
		if (ec !=null)
		{
			ec.getDocument().addDocumentListener(this);
		}
		
	}
	@Override
	protected void unbind()
	{
		super.unbind();
		comboBox.removeItemListener(this);
		JTextComponent ec = editorComponent();
		if (ec != null)
		{
			ec.getDocument().removeDocumentListener(this);
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean	eq = ComponentStatus.mod;
		super.propertyChange(evt);
		if (names[2].equals(evt.getPropertyName()))
		{
			// The old and new values are cast to ComboBoxEditor, so the property named by names[2]
			// must carry editors; either may be null, which editorTextComponent turns into no
			// listener change.
			ComboBoxEditor o = (ComboBoxEditor)evt.getOldValue(); 
			ComboBoxEditor n = (ComboBoxEditor)evt.getNewValue();
			JTextComponent oc = editorTextComponent(o);
			if (oc != null)
				oc.getDocument().removeDocumentListener(this);
			JTextComponent nTc = editorTextComponent(n);
			if (nTc != null)
				nTc.getDocument().addDocumentListener(this);
		}
		if (names[1].equals(evt.getPropertyName())
				|| names[0].equals(evt.getPropertyName()))
		{
			refresh();
		}
		if (eq)
			GlobalFlags.state = !GlobalFlags.state;
	}
	@Override
	public void itemStateChanged(ItemEvent ev)
	{
		refresh();
	}
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		refresh();
	}
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		// Insertions and removals are handled like attribute changes: any document change triggers
		// a refresh.
		changedUpdate(e);
	}
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}
	private JTextComponent editorTextComponent(ComboBoxEditor e)
	{
		// Yields null both for a null editor and for a non-text editor component, so callers skip
		// listener work in either case.
		return ((e != null) && (e.getEditorComponent() instanceof JTextComponent)) ? (JTextComponent)e.getEditorComponent() : null;
	}
	private JTextComponent editorComponent()
	{
		return editorTextComponent(comboBox.getEditor());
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
					mask = 40;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 52;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	private JComboBox comboBox;
	private static final String[] names = {decode(""), decode(""), decode("")};
}
