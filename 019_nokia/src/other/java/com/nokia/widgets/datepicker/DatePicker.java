package com.nokia.widgets.datepicker;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BaseComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * A date picker built on an editable combo box.
 * <p>Relies on DatePickerUI for the look &amp; feel.</p>
 * Set calendar with a constructor to start browsing from given date
 * instead of starting from current date.
 */
public class DatePicker extends BaseComboBox
{

    private static final String reservedKey;
    private static final String uiClassId;

    static
    {
        uiClassId = decode("");
        reservedKey = decode("");
        UIManager.put(decode(""), DatePickerUI.class.getName());
    }

    private Calendar calendar = null;
    private Date selectedDate;
    private boolean allowEmpty = true;
    private boolean rejectInvalid = true;

    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

    /**
     * <code>DatePicker</code> with default date formatting.
     */
    public DatePicker()
    {
        this(null, null);
    }

    /**
     * @param allowEmpty Empty value is allowed or not.
     */
    public DatePicker(boolean allowEmpty)
    {
        this(null, null, allowEmpty, false);
    }

    /**
     * @param allowEmpty Empty value is allowed or not.
     * @param rejectInvalidFieldValues Reject manually put illegal date or not after user has put the focus to left or other component.
     */
    public DatePicker(boolean allowEmpty, boolean rejectInvalidFieldValues)
    {
        this(null, null, allowEmpty, rejectInvalidFieldValues);
    }

    /**
     * @param dateFormat Uses the given date formatting
     */
    public DatePicker(DateFormat dateFormat)
    {
        this(dateFormat, null);
    }

    /**
     * @param dateFormat Uses the given date formatting
     * @param allowEmpty Empty value is allowed or not.
     */
    public DatePicker(DateFormat dateFormat, boolean allowEmpty)
    {
        this(dateFormat, null, allowEmpty, false);
    }

    /**
     * @param dateFormat Uses the given date formatting
     * @param allowEmpty Empty value is allowed or not.
     * @param rejectInvalidFieldValues Reject manually put illegal date or not after user has put the focus to left or other component.
     */
    public DatePicker(DateFormat dateFormat, boolean allowEmpty, boolean rejectInvalidFieldValues)
    {
        this(dateFormat, null, allowEmpty, rejectInvalidFieldValues);
    }

    /**
     * @param calendar Set selected date as calendar.
     */
    public DatePicker(Calendar calendar)
    {
        this(null, calendar);
    }

    /**
     * @param calendar Set selected date as calendar.
     * @param allowEmpty Empty value is allowed or not.
     */
    public DatePicker(Calendar calendar, boolean allowEmpty)
    {
        this(null, calendar, allowEmpty, false);
    }

    /**
     * @param calendar Set selected date as calendar.
     * @param allowEmpty Empty value is allowed or not.
     * @param rejectInvalidFieldValues Reject manually put illegal date or not after user has put the focus to left or other component.
     */
    public DatePicker(Calendar calendar, boolean allowEmpty, boolean rejectInvalidFieldValues)
    {
        this(null, calendar, allowEmpty, rejectInvalidFieldValues);
    }

    /**
     * @param dateFormat Uses the given date formatting
     * @param allowEmpty Empty value is allowed or not.
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar, boolean allowEmpty)
    {
        this(dateFormat, calendar, allowEmpty, false);
    }

    /**
     * @param dateFormat Uses the given date formatting
     * @param calendar Set calendar.
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar)
    {
        this(dateFormat, calendar, false, false);
    }

    /**
     * @param dateFormat Uses the given date formatting
     * @param calendar Set calendar.
     * @param rejectInvalidFieldValues Reject manually put illegal date or not after user has put the focus to left or other component.
     * @param allowEmpty Empty value is allowed or not.
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar, boolean allowEmpty, boolean rejectInvalidFieldValues)
    {
        super();

        boolean useLast = DatePopup.renderCount != 0;

        if (calendar != null)
        {
            this.calendar = (Calendar) calendar.clone();
            if (useLast)
            {
                GraphicsUtil.stateFlag = !GraphicsUtil.stateFlag;
                this.calendar = Calendar.getInstance();
                this.calendar.setLenient(false);
            }
        }
        else
        {
            this.calendar = Calendar.getInstance();
            this.calendar.setLenient(false);
        }

        this.dateFormat.setLenient(false);
        if (dateFormat != null)
        {
            this.dateFormat = dateFormat;
        }

        this.allowEmpty = allowEmpty;
        this.rejectInvalid = rejectInvalidFieldValues;

        setModel(new DateListModel());
        DatePopup datePopup = ((DatePickerUI) getUI()).getPopup();
        datePopup.setCalendar(this.calendar);
        datePopup.setDateFormat(this.dateFormat);

        setEditable(true);
    }

    @Override
    public String getUIClassID()
    {
        return uiClassId;
    }

    @Override
    public void updateUI()
    {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    /**
     * Get current date as <code>Calendar</code>.
     *
     * @return Date as calendar.
     */
    public Calendar getCalendar()
    {
        return calendar;
    }

    /**
     * Get current date as <code>Date</code>.
     *
     * @return Date
     */
    public Date getDate()
    {
        String dateString = getSelectedItem().toString();
        Date d = null;
        try
        {
            d = dateFormat.parse(dateString);
        }
        catch (ParseException e)
        {
            d = null;
        }
        return d;
    }

    /**
     * Get currently used date format.
     *
     * @return date format;
     */
    public DateFormat getDateFormat()
    {
        return dateFormat;
    }

    /**
     * @return Whether empty value is allowed or not.
     */
    public boolean isAllowEmpty()
    {
        return allowEmpty;
    }

    /**
     * Reject manually put illegal date or not. This happens after focus has
     * changed.
     *
     * @return Whether reject or try to correct illegal input.
     */
    public boolean isRejectInvalid()
    {
        return rejectInvalid;
    }

    /**
     * Set value as date.
     *
     * @param dateExpression date like expression
     * @exception ParseException on fallure on parsing
     */
    protected void setDateFromText(String dateExpression) throws ParseException
    {
        dataModel.setSelectedItem(dateExpression);
        selectedDate = dateFormat.parse(dateExpression);
        DatePopup popup = ((DatePickerUI) getUI()).getPopup();
        popup.setDate(selectedDate);
    }

    /**
     *
     * @param calendar Sets date from calendar.
     */
    protected void applyCalendar(Calendar calendar)
    {
        selectedDate = calendar.getTime();
        String newDateExpression = dateFormat.format(selectedDate);
        dataModel.setSelectedItem(newDateExpression);
        setSelectedItem(newDateExpression);
    }

    /**
     * Data model for combo.
     */
    private class DateListModel extends AbstractListModel implements ComboBoxModel
    {

        private String displayText = dateFormat.format(calendar.getTime());

        @Override
        public void setSelectedItem(Object anItem)
        {
            displayText = anItem.toString();
            fireContentsChanged(this, 0, 1);
        }

        @Override
        public Object getSelectedItem()
        {
            return displayText;
        }

        @Override
        public int getSize()
        {
            return 1;
        }

        @Override
        public Object getElementAt(int index)
        {
            return displayText;
        }
    }

    // strings are stored XOR-encoded with a five value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int xor;
            switch (index % 5)
            {
                case 0:
                    xor = 87;
                    break;

                case 1:
                    xor = 37;
                    break;

                case 2:
                    xor = 101;
                    break;

                case 3:
                    xor = 2;
                    break;

                default:
                    xor = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ xor);
        }
        return new String(chars).intern();
    }
}
