package com.nokia.widgets.datepicker;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.GlobalState;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/** DatePicker class.  This widget is a specialized, single line date editor
 *  object.  Its popup is a DatePickerPopup bound to the picker's calendar
 *  and date format.
 */
public class DatePicker extends GlobalState {
    /** Decoded key text; not read elsewhere in this class. */
    private static final String uiKey;
    /** Holds the format/string display for the data.  All formatting is applied
     *  through this DateFormat object.
     */
    private DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
    /** Date data for the current entry. */
    private java.util.Date date;
    /** The calendar handed to the picker's popup. */
    private Calendar calendar = null;
    /** Flag for showing years. (selector)  */
    private boolean showYear = true;
    /** Flag for showing times. (selector)  */
    private boolean showTime = true;
    /**  The look and feel UI class ID. */
    private static final String uiClassId;
    
    static {
        uiClassId = decode("");
        uiKey = decode("");
        javax.swing.UIManager.put(decode(""), DatePickerUI.class.getName());
    }

    /** Reverses the XOR masking applied to the stored text constants. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /** Default. Sets up a DatePicker with no custom formatting. */
    public DatePicker() {
        this(null, null);
    }

    /** Convenience constructor - sets up a DatePicker with the year flag. */
    public DatePicker(boolean showYears) {
        this(null, null, showYears, false);
    }
    
    /** Extended convenience constructor - sets up a DatePicker with the year and time flags. */
    public DatePicker(boolean showYears, boolean showTime) {
        this(null, null, showYears, showTime);
    }
    
    /** Convenience constructor - Sets up a DatePicker with the specified formatter. */
    public DatePicker(DateFormat format) {
        this(format, null);
    }
    
    /** Convenience constructor - same as the one above, but lets us specify a year flag. */
    public DatePicker(DateFormat format, boolean showYears) {
        this(format, null, showYears, false);
    }
    
    /** Convenience constructor - same as the one above, but lets us specify y/d. */
    public DatePicker(DateFormat format, boolean showYears, boolean showDay) {
        this(format, null, showYears, showDay);
    }
    
    /** Convenience constructor - Sets up a DatePicker with a calendar reference. */
    public DatePicker(Calendar calendarArg) {
        this(null, calendarArg);
    }
    
    /** Convenience constructor - Sets up a DatePicker with a calendar reference and year flag. */
    public DatePicker(Calendar calendarArg, boolean showYears) {
        this(null, calendarArg, showYears, false);
    }
    
    /** Convenience constructor - Sets up a DatePicker with a calendar reference and y/d. */
    public DatePicker(Calendar calendarArg, boolean showYears, boolean showDay) {
        this(null, calendarArg, showYears, showDay);
    }
    
    /** Convenience constructor - Sets up a DatePicker with a format, a calendar reference and the year flag. */
    public DatePicker(DateFormat format, Calendar calendarArg, boolean showYears) {
        this(format, calendarArg, showYears, false);
    }
    
    /** Convenience constructor - Sets up a DatePicker with a format and a calendar reference. */
    public DatePicker(DateFormat format, Calendar calendarArg) {
        this(format, calendarArg, false, false);
    }
    
    
    /** Creates a date picker with a specified date format and calendar. */
    public DatePicker(DateFormat format, Calendar calendarArg, boolean showYears, boolean showDay) {
        super();
        if (calendarArg != null) {
            calendar = (Calendar)calendarArg.clone();
            if (DatePickerPopup.sharedFlag) {
                GlobalFlags.sharedToggle = !GlobalFlags.sharedToggle;
                calendar = Calendar.getInstance();
                calendar.setLenient(false);
            }
        } else {
            calendar = Calendar.getInstance();
            calendar.setLenient(false);
        }

        dateFormat.setLenient(false);
        if (format != null) {
            dateFormat = format;
        }
        showYear = showYears;
        showTime = showDay;
        setModel(new DateListModel());
        DatePickerPopup popup = ((DatePickerUI) getUI()).getPopup();
        popup.setCalendar(calendar);
        popup.setDateFormat(dateFormat);
        setEditable(true);
    }

    /** Gets the UI class ID. */
    public String getUIClassID() {
        return uiClassId;
    }
    
    /** Update the DatePicker Look and Feel.  */
    public void updateUI() {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    /** Gets the calendar associated with this picker.
     *  @return Calendar.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    /** Gets the date associated with this element.
      * @return java.util.Date, or null if the selected text does not parse.
      */
    public java.util.Date getDate() {
        String dateText = getSelectedItem().toString();
        try {
            return dateFormat.parse(dateText);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Retrieves the current date format.
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /** Query on whether or not to show a year selector.
      * @return boolean.
      */
    public boolean isShowYear() {
        return showYear;
    }

    /** Query on whether or not to show a time selector.
      * @return boolean.
      */
    public boolean isShowTime() {
        return showTime;
    }
    
    /** Set a new date to the datePicker.
      * @throws ParseException.
      */
    protected void setTextDate(String newDateText) throws ParseException {
        dataModel.setSelectedItem(newDateText);
        date = dateFormat.parse(newDateText);
        ((DatePickerUI) getUI()).getPopup().setDate(date);
    }

    /** Set a new calendar date to the datePicker.
      */
    protected void setCalendarDate(java.util.Calendar calDate) {
        date = calDate.getTime();
        String dateText = dateFormat.format(date);
        dataModel.setSelectedItem(dateText);
        setSelectedItem(dateText);
    }
    
    /** DateListModel class.  A single-entry list model holding the date text.
     */
    private class DateListModel extends AbstractListModel implements ComboBoxModel {

        /** Text date internal reference. */
        private String text = dateFormat.format(calendar.getTime());
        
        /** Set a new date to the datePicker.
          * @param newTime - Object
          */
        public void setSelectedItem(Object newTime) {
            text = newTime.toString();
            fireContentsChanged(this, 0, 1);
        }

        /** Gets selected item.
         * @return Object.
         */
        public Object getSelectedItem() {
            return text;
        }
        
        /** Gets size of the list.
         * @return int.
         */
        public int getSize() {
            return 1;
        }

        /** Gets element at a specified index.
         * @param index - int.
         * @return Object.
         */
        public Object getElementAt(int index) {
            return text;
        }
    }
}
