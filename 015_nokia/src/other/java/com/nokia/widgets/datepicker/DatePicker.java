package com.nokia.widgets.datepicker;

import com.nokia.widgets.BaseComboBox;
import com.nokia.widgets.InstanceCounter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * Date picker.
 */
public class DatePicker extends BaseComboBox
{
    /**
     * UI class id.
     */
    private static final String uiClassID = decode("");

    /**
     * Additional encoded constant.
     */
    private static final String auxiliaryKey = decode("");

    /**
     * Date format.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

    /**
     * Selected date.
     */
    private Date selectedDate;

    /**
     * Calendar.
     */
    private Calendar calendar = null;

    /**
     * Allow input flag.
     */
    private boolean allowInput = true;

    /**
     * Allow clear flag.
     */
    private boolean allowClear = true;

    static {
        // Register the UI delegate
        UIManager.put(decode(""), DatePickerUI.class.getName());
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded the encoded text.
     * @return the decoded text.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Default constructor.
     */
    public DatePicker()
    {
        this((DateFormat) null, (Calendar) null);
    }

    /**
     * Constructor with flag parameters.
     *
     * @param allowInput allow input.
     */
    public DatePicker( boolean allowInput)
    {
        this((DateFormat) null, (Calendar) null, allowInput, false);
    }

    /**
     * Constructor with flag parameters.
     *
     * @param allowInput allow input.
     * @param allowClear allow clear.
     */
    public DatePicker( boolean allowInput, boolean allowClear)
    {
        this((DateFormat) null, (Calendar) null, allowInput, allowClear);
    }

    /**
     * Constructor with date format parameters.
     *
     * @param format the date format.
     */
    public DatePicker(DateFormat format)
    {
        this(format, (Calendar) null);
    }

    /**
     * Constructor with date format parameters.
     *
     * @param format the date format.
     * @param allowInput allow input.
     */
    public DatePicker(DateFormat format, boolean allowInput)
    {
        this(format, (Calendar) null, allowInput, false);
    }

    /**
     * Constructor with date format parameters.
     *
     * @param format the date format.
     * @param allowInput allow input.
     * @param allowClear allow clear.
     */
    public DatePicker(DateFormat format, boolean allowInput, boolean allowClear)
    {
        this(format, (Calendar) null, allowInput, allowClear);
    }

    /**
     * Constructor with calendar parameters.
     *
     * @param calendar the calendar.
     */
    public DatePicker(Calendar calendar)
    {
        this((DateFormat) null, calendar);
    }

    /**
     * Constructor with calendar parameters.
     *
     * @param calendar the calendar.
     * @param allowInput allow input.
     */
    public DatePicker(Calendar calendar, boolean allowInput)
    {
        this((DateFormat) null, calendar, allowInput, false);
    }

    /**
     * Constructor with calendar parameters.
     *
     * @param calendar the calendar.
     * @param allowInput allow input.
     * @param allowClear allow clear.
     */
    public DatePicker(Calendar calendar, boolean allowInput, boolean allowClear)
    {
        this((DateFormat) null, calendar, allowInput, allowClear);
    }

    /**
     * Constructor with date format and calendar parameters.
     *
     * @param format the date format.
     * @param calendar the calendar.
     * @param allowInput allow input.
     */
    public DatePicker( DateFormat format, Calendar calendar, boolean allowInput)
    {
        this(format, calendar, allowInput, false);
    }

    /**
     * Constructor.
     *
     * @param format the date format.
     * @param calendar the calendar.
     */
    public DatePicker( DateFormat format, Calendar calendar)
    {
        this(format, calendar, false, false);
    }

    /**
     * Constructor with all parameters.
     *
     * @param format the date format.
     * @param calendar the calendar.
     * @param allowInput allow input.
     * @param allowClear allow clear.
     */
    public DatePicker( DateFormat format, Calendar calendar,
                       boolean allowInput, boolean allowClear)
    {
        if (calendar != null)
        {
            this.calendar = (Calendar)calendar.clone();
            if (CalendarPopup.flag != 0)
            {
                InstanceCounter.count++;
                this.calendar = Calendar.getInstance();
                this.calendar.setLenient(false);
            }
        }
        else
        {
            this.calendar = Calendar.getInstance();
            this.calendar.setLenient( false);
        }

        this.dateFormat.setLenient(false);
        if (format != null)
        {
            this.dateFormat = format;
        }

        this.allowInput = allowInput;
        this.allowClear = allowClear;

        setModel(new DateModel());

        CalendarPopup c = ((DatePickerUI)getUI()).getPopup2();
        
        c.setCalendar(this.calendar);
        c.setDateFormat(this.dateFormat);

        setEditable(true);
    }

    public String getUIClassID()
    {
        return uiClassID;
    }

    /**
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI()
    {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    public Calendar getCalendar()
    {
        return this.calendar;
    }

    public Date getDate()
    {
        String dateStr = getSelectedItem().toString();

        try
        {
            return this.dateFormat.parse(dateStr);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public DateFormat getDateFormat()
    {
        return this.dateFormat;
    }

    public boolean isAllowInput()
    {
        return this.allowInput;
    }

    public boolean isAllowClear()
    {
        return this.allowClear;
    }

    protected void setSelectedDateText(String text) throws ParseException
    {
        // Set model selected item to text
        dataModel.setSelectedItem(text);

        // Change selected date
        this.selectedDate = this.dateFormat.parse(text);

        // Change calendar popup's date
        ((DatePickerUI) getUI()).getPopup2().setDate(this.selectedDate);
    }

    protected void setDate2(Calendar calendar)
    {
        this.selectedDate = calendar.getTime();

        String dateStr = this.dateFormat.format(this.selectedDate);

        dataModel.setSelectedItem(dateStr);
        setSelectedItem(dateStr);
    }

    /**
     * Date model.
     */
    private class DateModel extends AbstractListModel implements ComboBoxModel {

        /**
         * Current text.
         */
        private String currentText;

        /**
         * Constructor
         */
        public DateModel()
        {
            // Set current text
            this.currentText = dateFormat.format(calendar.getTime());
        }

        /**
         * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
         */
        public void setSelectedItem(Object item)
        {
            this.currentText = item.toString();
            this.fireContentsChanged(this, 0, 1);
        }

        /**
         * @see javax.swing.ComboBoxModel#getSelectedItem()
         */
        public Object getSelectedItem()
        {
            return this.currentText;
        }

        /**
         * @see javax.swing.ListModel#getSize()
         */
        public int getSize()
        {
            return 1;
        }

        /**
         * @see javax.swing.ListModel#getElementAt(int)
         */
        public Object getElementAt(int index)
        {
            return this.currentText;
        }
    }

}
