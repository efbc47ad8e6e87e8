/*
 * Supplies the combo-box look for a DatePicker: the editor is tied to the picker, and one
 * DatePickerPopup is built lazily and reused until uninstallUI drops it along with the picker
 * reference.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.NetComboBoxUI;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class DatePickerUI extends NetComboBoxUI
{
	private DatePicker myParent;
	private DatePickerPopup myPopup;

	public DatePickerUI( DatePicker dp )
	{
		super();
		myParent = dp;
	}

	/**
	 * The cast requires c to be a DatePicker; any other component throws ClassCastException.
	 */
	public static ComponentUI createUI( JComponent c )
	{
		return new DatePickerUI( (DatePicker)c );
	}

	public ComboBoxEditor createEditor()
	{
		DatePickerEditor datePickerEditor = new DatePickerEditor();
		datePickerEditor.setParent( myParent );
		return datePickerEditor;
	}

	/**
	 * Return the popup that this UI has created.
	 * @return the popup that this UI has created.
	 */		
	public DatePickerPopup getPopup()
	{
		return myPopup;	
	}  	

	protected ComboPopup createPopup()
	{
		// Reusing the popup keeps getPopup returning the instance the combo shows; getPopup
		// returns null until this runs.
		if (myPopup == null)
	  	{
		       myPopup = new DatePickerPopup( myParent );
		}
		
		return myPopup;
	}

	public void uninstallUI(JComponent c)
	{
	  myPopup = null;
	  myParent = null;

	  super.uninstallUI(c);
	}
	      
}
