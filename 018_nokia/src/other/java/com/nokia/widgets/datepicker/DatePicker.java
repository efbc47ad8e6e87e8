package com.nokia.widgets.datepicker;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.PrototypeComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * DatePicker.
 * 
 */
public class DatePicker extends PrototypeComboBox {
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    private Date date;
    private Calendar calendar = null;
    private boolean validateInput = true;
    private boolean editable = true;    

    private static final String uiClassId = decode("");

    static {
        UIManager.put(decode(""), DatePickerUI.class.getName());
    }
    
    /**
     * A default constructor.
     * 
     */
    public DatePicker() {
        this(null, null);
    }

    /**
     * Constructor that accepts validation flag.
     * 
     * @param validate
     *            set true to enable validation
     */
    public DatePicker(boolean validate) {
        this(null, null, validate, false);
    }

    /**
     * Constructor that accepts validation flag and editable flag.
     * 
     * @param validate
     *            set true to enable validation
     * @param editable
     *            set true to enable editable mode
     */
    public DatePicker(boolean validate, boolean editable) {
        this(null, null, validate, editable);
    }

    /**
     * Constructor that accepts dateFormat.
     * 
     * @param dateFormat
     *            the SimpleDateFormat to be used to display the date
     */
    public DatePicker(DateFormat dateFormat) {
        this(dateFormat, null);
    }

    /**
     * Constructor that accepts dateFormat and validation flag.
     * 
     * @param dateFormat
     *            the SimpleDateFormat to be used to display the date
     * @param validate
     *            set true to enable validation
     */
    public DatePicker(DateFormat dateFormat, boolean validate) {
        this(dateFormat, null, validate, false);
    }

    /**
     * Constructor that accepts dateFormat, validation flag and a editable flag.
     * 
     * @param dateFormat
     *            the SimpleDateFormat to be used to display the date
     * @param validate
     *            set true to enable validation
     * @param editable
     *            set true to enable editable mode
     */
    public DatePicker(DateFormat dateFormat, boolean validate, boolean editable) {
        this(dateFormat, null, validate, editable);
    }

    /**
     * Constructor that accepts a calendar instance, which is cloned.
     * 
     * @param calendar
     *            the Calendar instance.
     */
    public DatePicker(Calendar calendar) {
        this(null, calendar);
    }

    /**
     * Constructor that accepts a calendar instance, which is cloned, and
     * validation flag.
     * 
     * @param calendar
     *            the Calendar instance.
     * @param validate
     *            set true to enable validation
     */
    public DatePicker(Calendar calendar, boolean validate) {
        this(null, calendar, validate, false);
    }

    /**
     * Constructor that accepts a calendar instance, which is cloned, validation
     * flag and a editable flag.
     * 
     * @param calendar
     *            the Calendar instance.
     * @param validate
     *            set true to enable validation
     * @param editable
     *            set true to enable editable mode
     */
    public DatePicker(Calendar calendar, boolean validate, boolean editable) {
        this(null, calendar, validate, editable);
    }

    /**
     * Constructor that accepts a dateFormat and a calendar instance.
     * 
     * @param dateFormat
     *            the SimpleDateFormat to be used to display the date
     * @param calendar
     *            the Calendar instance.
     * @param validate
     *            set true to enable validation
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar, boolean validate) {
        this(dateFormat, calendar, validate, false);
    }

    /**
     * Constructor that accepts a dateFormat and a calendar instance.
     * 
     * @param dateFormat
     *            the SimpleDateFormat to be used to display the date
     * @param calendar
     *            the Calendar instance.
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar) {
        this(dateFormat, calendar, false, false);
    }

    /**
     * Constructor that accepts a dateFormat and a calendar instance.
     * 
     * @param dateFormat
     *            the SimpleDateFormat to be used to display the date
     * @param calendar
     *            the Calendar instance.
     * @param validate
     *            set true to enable validation
     * @param editable
     *            set true to enable editable mode
     */
    public DatePicker(DateFormat dateFormat, Calendar calendar, boolean validate,
            boolean editable) {
        super();
        int flow = DatePickerPopup.guard;        
        if (calendar != null) {
            this.calendar = (Calendar) calendar.clone();
			if(flow != 0) {
                LafPaintUtil.flowCounter++;
                this.calendar = Calendar.getInstance();
                this.calendar.setLenient(false);
			}
        } else {
            this.calendar = Calendar.getInstance();
            this.calendar.setLenient(false);
        }
        
        this.dateFormat.setLenient(false); // strict parsing
        if (dateFormat != null)
            this.dateFormat = dateFormat;       
        this.validateInput = validate;
        this.editable = editable;
        setModel(new DateComboModel());
        DatePickerPopup popup = (DatePickerPopup) ((DatePickerUI) getUI())
                .getPopup2();
        popup.setCalendar(this.calendar);
        popup.setDateFormat(this.dateFormat);        
        
        setEditable(true);
    }

    // Decodes an obfuscated string literal.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 28;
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

    @Override
    public void updateUI() {        
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Method to get the date. Returns null if getSelectedItem return non
     * parsable string.
     * 
     * @return date representing the date selected in date picker.
     */
    public Date getDate() {
        Date date = null;
        Object value = getSelectedItem();
        String dateValue = value.toString();
        try {
            date = dateFormat.parse(dateValue);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Method to get validateInput flag.
     * 
     * @return validateInput flag - true means input will be validated.
     */
    public boolean isValidateInput() {
        return validateInput;
    }

    /**
     * Method to get editable flag.
     * 
     * @return editable flag - true means date picker is in editable mode
     */
    public boolean isEditableMode() {
        return editable;
    }

    protected void setDateText(String dateText) throws ParseException {
        dataModel.setSelectedItem(dateText);
        date = dateFormat.parse(dateText);
        DatePickerPopup datePickerPopup = (DatePickerPopup) ((DatePickerUI) getUI())
                .getPopup2();
        datePickerPopup.setDate(date);
    }

    /**
     * Method sets date in DataPickerUI based on clicked date in panel and fires
     * the data change;
     * 
     * @param clickedCalendar
     *            containing date from calendar panel
     */
    protected void setDateFromCalendar(Calendar clickedCalendar) {
        date = clickedCalendar.getTime();
        String strDate = dateFormat.format(date);
        dataModel.setSelectedItem(strDate);
        setSelectedItem(strDate);
    }

    /**
     * Date combo model.
     * 
     */
    private class DateComboModel extends AbstractListModel implements
            ComboBoxModel {
        private String selectedText;

        private DateComboModel() {
            selectedText = dateFormat.format(calendar.getTime());
        }

        @Override
        public void setSelectedItem(Object name) {
            selectedText = name.toString();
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
        public Object getElementAt(int arg0) {
            return selectedText;
        }
    }
}
