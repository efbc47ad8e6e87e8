/*
 * Date-selection combo box whose single model item is the text of a date, formatted and parsed
 * with one DateFormat. The constructors copy or create a calendar, pick the format, install the
 * one-item model and pass both the calendar and the format to the popup of the installed
 * DatePickerUI. A date chosen in the popup arrives through dateChanged and becomes the formatted
 * text. Typed text goes the other way through setDateToPopup, and getSelectedDate parses the
 * current text back into a Date.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.PComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * Date Picker component which allows user to pick day, month, year and 
 * optionally time from a calendar panel.
 *
 */
public class DatePicker extends PComboBox {

    static {
        // Maps the UI class ID to DatePickerUI in UIManager, so updateUI, which casts the
        // looked-up delegate to DatePickerUI, finds that class.
        UIManager.put(DatePicker.uiClassID, DatePickerUI.class.getName());
    }
    private static final String uiClassID = "DatePickerUI";
    private DateFormat DATE_FORMAT = DateFormat.getDateInstance(java.text.DateFormat.LONG);
    private Date myDate;
    private Calendar myCalendar = null;
    private boolean myWithTime = true;
    private boolean mytwentyFourHourFormat = true;

    public DatePicker() {
        this(null, null);
    }

    public DatePicker(boolean withTime) {
        this(null, null, withTime, false);
    }

    public DatePicker(boolean withTime, boolean twentyFourHourFormat) {
        this(null, null, withTime, twentyFourHourFormat);
    }

    public DatePicker(DateFormat dateFormat) {
        this(dateFormat, null);
    }

    public DatePicker(DateFormat dateFormat, boolean withTime) {
        this(dateFormat, null, withTime, false);
    }

    public DatePicker(DateFormat dateFormat, boolean withTime, boolean twentyFourHourFormat) {
        this(dateFormat, null, withTime, twentyFourHourFormat);
    }

    public DatePicker(Calendar calendar) {
        this(null, calendar);
    }

    public DatePicker(Calendar calendar, boolean withTime) {
        this(null, calendar, withTime, false);
    }

    public DatePicker(Calendar calendar, boolean withTime, boolean twentyFourHourFormat) {
        this(null, calendar, withTime, twentyFourHourFormat);
    }

    public DatePicker(DateFormat dateFormat, Calendar calendar, boolean withTime) {
        this(dateFormat, calendar, withTime, false);
    }

    public DatePicker(DateFormat dateFormat, Calendar calendar) {
        this(dateFormat, calendar, false, false);
    }

    /**
     * A supplied calendar is cloned, so later changes by the caller do not reach the picker.
     * Without one, a non-lenient default calendar is created. Leniency is turned off only on the
     * default LONG format, so a supplied DateFormat keeps its own setting.
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar, boolean withTime, boolean twentyFourHourFormat) {
        if (calendar != null) {
            myCalendar = (Calendar) calendar.clone();
        } else {
            myCalendar = Calendar.getInstance();
            myCalendar.setLenient(false);
        }
        DATE_FORMAT.setLenient(false);

        if (dateFormat != null) {
            DATE_FORMAT = dateFormat;
        }
        myWithTime = withTime;
        mytwentyFourHourFormat = twentyFourHourFormat;
        // Must come after the calendar and format are assigned, because MyModel formats
        // myCalendar's time with DATE_FORMAT when it is created.
        setModel(new MyModel());
        DatePickerPopup popup = ((DatePickerUI) getUI()).getPopup();
        popup.setCalendar(myCalendar);
        popup.setDateFormat(DATE_FORMAT);
        setEditable(true);
    }

    /**
     * Returns a string that specifies the name of the UIClassID property
     * in the UI Defaults of the UI class used to render the component (@see UIManager).
     *
     * @return the UI class ID
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Read-only (don't use this method). Resets the component to use the current UI. 
     * We provide specific implementation of this method.
     *
     */
    @Override
    public void updateUI() {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    /**
     * Returns the calendar holding the currently represented date.
     * 
     * @return the current calendar instance
     */
    public Calendar getCalendar() {
        return myCalendar;
    }

    /**
     * Parses the current item text with the picker's format and returns null instead of throwing
     * when the text does not match.
     */
    public Date getSelectedDate() {
        String s = getSelectedItem().toString();
        try {
            return DATE_FORMAT.parse(s);
        } catch (ParseException ex) {
            return null;
        }
    }

    public DateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    public boolean isWithTime() {
        return myWithTime;
    }

    public boolean isTwentyFourHourFormat() {
        return mytwentyFourHourFormat;
    }

    /**
     * The model is updated before parsing. Text that fails to parse therefore still becomes the
     * selected item, while myDate and the popup keep their previous date and the ParseException
     * reaches the caller.
     */
    protected void setDateToPopup(String dateStr) throws ParseException {
        dataModel.setSelectedItem(dateStr);
        myDate = DATE_FORMAT.parse(dateStr);
        ((DatePickerUI) getUI()).getPopup().setDate(myDate);
    }

    /**
     * Formats the calendar's time and makes that text the selected item of both the model and the
     * combo box.
     */
    protected void dateChanged(Calendar cal) {
        myDate = cal.getTime();
        String s = DATE_FORMAT.format(myDate);
        dataModel.setSelectedItem(s);
        setSelectedItem(s);
    }

    /**
     * One-element model: getSize is always 1 and getElementAt returns the same text for every
     * index, so the list holds only the current date string.
     */
    private class MyModel extends AbstractListModel implements ComboBoxModel {

        /**
         * Starts as the calendar's time formatted with the picker's format.
         */
        private String item = DATE_FORMAT.format(myCalendar.getTime());

        @Override
        public void setSelectedItem(Object anItem) {
            item = anItem.toString();
            fireContentsChanged(this, 0, 1);
        }
        
        @Override
        public Object getSelectedItem() {
            return item;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Object getElementAt(int index) {
            return item;
        }
    }
}
