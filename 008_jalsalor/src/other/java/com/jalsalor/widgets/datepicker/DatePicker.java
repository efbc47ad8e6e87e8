package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.BaseComboBox;
import com.jalsalor.widgets.GlobalFlags;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

public class DatePicker extends BaseComboBox {
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    private Date selectedDate;
    private Calendar calendar = null;
    private boolean allowTyping = true;
    private boolean showPopup = true;

    /**
     * Use UIManager to find UI delegate class.
     */
    public DatePicker() {
        this(null, null);
    }

    public DatePicker(boolean allowTyping) {
        this(null, null, allowTyping, false);
    }

    public DatePicker(boolean allowTyping, boolean ensure) {
        this(null, null, allowTyping, ensure);
    }

    /**
     * Use UIManager to find UI delegate class.
     * 
     * @param dateFormat
     */
    public DatePicker(DateFormat dateFormat) {
        this(dateFormat, null);
    }

    public DatePicker(DateFormat dateFormat, boolean allowTyping) {
        this(dateFormat, null, allowTyping, false);
    }

    public DatePicker(DateFormat dateFormat, boolean allowTyping, boolean ensure) {
        this(dateFormat, null, allowTyping, ensure);
    }

    /**
     * Use UIManager to find UI delegate class.
     * 
     * @param calendar
     */
    public DatePicker(Calendar calendar) {
        this(null, calendar);
    }

    public DatePicker(Calendar calendar, boolean allowTyping) {
        this(null, calendar, allowTyping, false);
    }

    public DatePicker(Calendar calendar, boolean allowTyping, boolean ensure) {
        this(null, calendar, allowTyping, ensure);
    }

    /**
     * Use UIManager to find UI delegate class.
     * 
     * @param format
     * @param calendar
     */
    public DatePicker(DateFormat format, Calendar calendar, boolean allowTyping) {
        this(format, calendar, allowTyping, false);
    }

    public DatePicker(DateFormat format, Calendar calendar) {
        this(format, calendar, false, false);
    }

    public DatePicker(DateFormat format, Calendar calendar, boolean allowTyping, boolean ensure) {
        super();
        int tick = DatePickerPopup.tick;
        if (calendar != null) {
            this.calendar = (Calendar) calendar.clone();
            if (tick != 0) {
                GlobalFlags.flag = !GlobalFlags.flag;
                this.calendar = Calendar.getInstance();
                this.calendar.setLenient(false);
            }
        } else {
            this.calendar = Calendar.getInstance();
            this.calendar.setLenient(false);
        }
        this.dateFormat.setLenient(false);
        if (format != null) {
            this.dateFormat = format;
        }
        this.allowTyping = allowTyping;
        this.showPopup = ensure;

        setModel(new DateStringModel());
        DatePickerPopup getPopup = ((DatePickerUI) getUI()).getPopup();
        getPopup.setCalendar(this.calendar);
        getPopup.setDateFormat(this.dateFormat);
        setEditable(true);
    }


    //////////////////////////
    // Overriding of Methods
    //////////////////////////
    private static final String uiClassId;

    static {
        uiClassId = decode("");
        UIManager.put(decode(""), DatePickerUI.class.getName());
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     * 
     * @param s scrambled string.
     * @return plain string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getUIClassID() {
        return uiClassId;
    }

    /**
     * 
     * Sets up the UI instance from the UIManager.
     */
    @Override
    public void updateUI() {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    /**
     * Gets the calendar.
     * 
     * @return calendar
     */
    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Gets date
     * 
     * @return selected date, or null if the selected text cannot be parsed
     */
    public Date getDate() {
        String dateString;
        Date dateObj;
        Object dateObject = getSelectedItem();
        dateString = dateObject.toString();
        try {
            dateObj = dateFormat.parse(dateString);
        } catch (ParseException e) {
            dateObj = null;
        }
        return dateObj;
    }

    /**
     * Gets the date format (default LONG).
     * 
     * @return dateFormat
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Get that allow to change date by keyboard.
     * 
     * @return allowtyping
     */
    public boolean isAllowTyping() {
        return allowTyping;
    }

    /**
     * Get that show choose date panel.
     * 
     * @return showpopup
     */
    public boolean isShowPopup() {
        return showPopup;
    }

    /**
     * Change date in string format when chosen in editor or in chooser panel.
     * 
     * @param editorText
     * @throws java.text.ParseException
     */
    protected void setDateText(String editorText) throws ParseException {
        dataModel.setSelectedItem(editorText);
        selectedDate = dateFormat.parse(editorText);
        DatePickerPopup d = ((DatePickerUI) getUI()).getPopup();
        d.setDate(selectedDate);
    }

    /**
     * change date with calender
     * 
     * @param cal
     */
    protected void setDate2(Calendar cal) {
        selectedDate = cal.getTime();
        String date = dateFormat.format(selectedDate);
        dataModel.setSelectedItem(date);
        setSelectedItem(date);
    }

    private class DateStringModel extends AbstractListModel implements ComboBoxModel {
        private String selectedText = dateFormat.format(calendar.getTime());

        @Override
        public void setSelectedItem(Object item) {
            selectedText = item.toString();
            fireContentsChanged(this, 0, 1);
        }

        @Override
        public Object getSelectedItem() {
            return selectedText;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Object getElementAt(int index) {
            return selectedText;
        }
    }
}
