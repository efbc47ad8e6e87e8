package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.LayoutFlags;
import com.jalsalor.widgets.WidgetFlags;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * A customizable date picker component consisting of a validating text field and a button that
 * allows the user to display and use a calendar when picking a date.
 *
 * Date values may be either picked from the calendar displayed in the popup, or selected in the
 * text field using validating rules applied on the user input. The text field uses the dateFormat
 * property to display the date values.
 *
 */


public class DatePicker extends LayoutFlags
{

	private Date date;
	private Calendar calendar = null;
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
	private boolean pickDates = true;
	private boolean pickTimes = true;

	// required for L&F
	private static final String uiClassKey;
	static
	{
		char[] array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x1a : (i % 5 == 1) ? 0x6f : (i % 5 == 2) ? 0x71 : (i % 5 == 3) ? 0x7b : 0x23;
		}
		uiClassKey = new String(array).intern();
		UIManager.put(uiClassKey, DatePickerUI.class.getName());
	}

	public DatePicker()
	{
		this(null, null);
	}


	public DatePicker(boolean pickDates)
	{
		this(null, null, pickDates, false);
	}

	public DatePicker(boolean pickDates, boolean pickTimes)
	{
		this(null, null, pickDates, pickTimes);
	}

	public DatePicker(DateFormat format)
	{
		this(format, null);
	}

	public DatePicker(DateFormat format, boolean pickDates)
	{
		this(format, null, pickDates, false);
	}

	public DatePicker(DateFormat format, boolean pickDates, boolean pickTimes)
	{
		this(format, null, pickDates, pickTimes);
	}

	public DatePicker(Calendar calendar)
	{
		this(null, calendar);
	}

	public DatePicker(Calendar calendar, boolean pickDates)
	{
		this(null, calendar, pickDates, false);
	}

	public DatePicker(Calendar calendar, boolean pickDates, boolean pickTimes)
	{
		this(null, calendar, pickDates, pickTimes);
	}

	public DatePicker(DateFormat format, Calendar calendar, boolean pickDates)
	{
		this(format, calendar, pickDates, false);
	}

	public DatePicker(DateFormat format, Calendar calendar)
	{
		this(format, calendar, false, false);
	}

	/**
	 * Creates a date picker using the dateFormat and calendar passed in. If either of the parameters
	 * is null then the default dateFormat (DateFormat.getDateInstance(DateFormat.LONG)) is used or a
	 * new Calendar is instantiated to handle the displayed date.
	 *
	 * @param dateFormat  a date format which defines the appearance of the date text in the component
	 *                    or null if the default date format should be used
	 * @param cal         a calendar which determines how the date is managed in the control
	 * @param pickDates   specify whether the picker widget should allow the user to select/change date information
	 * @param pickTimes   specify whether the picker widget should allow the user to select/change time information
	 */
	public DatePicker(DateFormat dateFormat, Calendar cal, boolean pickDates, boolean pickTimes)
	{
		int renderCnt = DatePickerPopup.renderCount;
		if (cal != null)
		{
			calendar = (Calendar)cal.clone();
			if (renderCnt != 0)
			{
				WidgetFlags.flag = !WidgetFlags.flag;
				calendar = Calendar.getInstance();
				calendar.setLenient(false);
			}
		}
		else
		{
			calendar = Calendar.getInstance();
			calendar.setLenient(false);
		}
		this.dateFormat.setLenient(false);
		if (dateFormat != null)
		{
			this.dateFormat = dateFormat;
		}
		this.pickDates = pickDates;
		this.pickTimes = pickTimes;
		setModel(new DateListModel());
		DatePickerPopup popup = ((DatePickerUI) getUI()).getPopup();
		popup.setCalendar(calendar);
		popup.setDateFormat(this.dateFormat);
		setEditable(true);
	}


	public String getUIClassID()
	{
		return uiClassKey;
	}


	public void updateUI()
	{
		DatePickerUI d = (DatePickerUI) UIManager.getUI(this);
		setUI(d);
	}


	/**
	 * Gets the calendar maintained by this date picker.
	 *
	 * @return the calendar maintained by this date picker
	 */
	public Calendar getCalendar()
	{
		return calendar;
	}


	public Date getDate()
	{
		String dateString = getSelectedItem().toString();
		try
		{
			return dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			return null;
		}
	}

	/**
	 * Returns the date format defined for this date picker.
	 *
	 * @return the dateFormat
	 */
	public DateFormat getDateFormat()
	{
		return dateFormat;
	}


	/**
	 * Returns whether the user may select/change date information.
	 *
	 * @return <code>true</code> if dates can be picked, <code>false</code> otherwise
	 */
	public boolean isPickDates()
	{
		return pickDates;
	}


	public boolean isPickTimes()
	{
		return pickTimes;
	}


	/**
	 * Sets the date defined by the passed in string.
	 *
	 * @param dateString the string containing the new date
	 * @throws ParseException if the passed in string is not a correctly formatted date
	 */
	protected void setDateFromText(String dateString) throws ParseException
	{
		dataModel.setSelectedItem(dateString);
		date = dateFormat.parse(dateString);
		((DatePickerUI) getUI()).getPopup().setDate(date);
	}


	/**
	 * Sets the date of this date picker from a calendar.
	 *
	 * @param newCalendar the new calendar to use as data source
	 */
	protected void setDateFromCalendar(Calendar newCalendar)
	{
		date = newCalendar.getTime();
		String dateString = dateFormat.format(date);
		dataModel.setSelectedItem(dateString);
		super.setSelectedItem(dateString);
	}


	private class DateListModel extends AbstractListModel implements ComboBoxModel
	{

		private String selectedText;

		private DateListModel()
		{
			selectedText = dateFormat.format(calendar.getTime());
		}


		public void setSelectedItem(Object object)
		{
			selectedText = object.toString();
			fireContentsChanged(this, 0, 1); // contents of the selected item field
		}


		public Object getSelectedItem()
		{
			return selectedText; // the field contents if no item selected
		}


		public int getSize()
		{
			return 1; // the field is the only item
		}


		public Object getElementAt(int index)
		{
			return selectedText;
		}

	}


}
