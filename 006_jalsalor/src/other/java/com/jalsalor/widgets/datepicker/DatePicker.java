package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.WidgetConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * <p>
 * Combo box allowing <em>combination</em> of date text field and
 * {@link com.jalsalor.widgets.datepicker.DatePickerPopup} for specifying dates.
 * </p>
 */
@SuppressWarnings("serial")
public class DatePicker extends GlobalFlags {

    private final static String UI_CLASS_ID;
    private final static String UI_KEY;

    static{
        UI_CLASS_ID = decode("");
        UI_KEY = decode("");
        UIManager.put(decode(""), DatePickerUI.class.getName());
    }

	private DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.LONG );
	private Calendar calendar = null;
	private Date date;
	private boolean selectable = true;
	private boolean editableDate = true;

    /**
     * @see DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean)
     */
    public DatePicker() {
        this( null, null );
    }

    /**
     * @see com.jalsalor.widgets.datepicker.DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean)
     */
    public DatePicker(boolean selectable) {
        this( null, null, selectable, false);
    }

    /**
     * @see DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean, boolean)
     */
    public DatePicker(boolean selectable, boolean editableDate) {
        this( null, null, selectable, editableDate);
    }

    /**
     * @see DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean, boolean)
     */
    public DatePicker(DateFormat format) {
        this( format, null );
    }

    /**
     * @see com.jalsalor.widgets.datepicker.DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean)
     */
    public DatePicker( DateFormat format, boolean selectable ) {
        this( format, null, selectable, false );
    }

    /**
     * @see DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean, boolean)
     */
    public DatePicker( DateFormat format, boolean selectable, boolean editableDate ) {
        this( format, null, selectable, editableDate );
    }

    /**
     * @see com.jalsalor.widgets.datepicker.DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar)
     */
    public DatePicker(Calendar calendar) {
        this( null, calendar );
    }

    /**
     * @see com.jalsalor.widgets.datepicker.DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean)
     */
    public DatePicker(Calendar calendar, boolean selectable) {
        this( null, calendar, selectable, false);
    }

    /**
     * @see com.jalsalor.widgets.datepicker.DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean, boolean)
     */
    public DatePicker(Calendar calendar, boolean selectable, boolean editableDate) {
        this( null, calendar, selectable, editableDate);
    }

    /**
     * @see DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean, boolean)
     */
    public DatePicker(DateFormat format, Calendar calendar, boolean selectable) {
        this( format, calendar, selectable, false);
    }

    /**
     * @see DatePicker#DatePicker(java.text.DateFormat, java.util.Calendar, boolean, boolean)
     */
    public DatePicker( DateFormat format, Calendar calendar ) {
        this( format, calendar, false, false );
    }

	/**
	 * Creates DatePicker with given parameters.
	 * Null arguments are overridden by default values. For DateFormat - long date format is used.
	 * For Calendar - current date is used.
	 *
	 * @param format date format
	 * @param calendar calendar instance to use for UI
	 * @param selectable specifies whether date can be selected, i.e. is choosable
	 * @param editableDate specifies whether date text field is editable 
	 */
    public DatePicker( DateFormat format, Calendar calendar, boolean selectable, boolean editableDate ) {
        int sentinel = DatePickerPopup.sentinel;
        // copy calendar or create a new one
        if( calendar != null ) {
            this.calendar = (Calendar)calendar.clone();
            if(sentinel != 0){
                WidgetConfig.counter++;
                this.calendar = Calendar.getInstance();
                this.calendar.setLenient( false );
            }
        } else {
            this.calendar = Calendar.getInstance();
            this.calendar.setLenient( false );
        }

        // set date parser to not be lenient
        dateFormat.setLenient( false );

        // if a date format was specified overwrite the default format
        if( format != null )
            this.dateFormat = format;

        // set whether the date is selectable from calendar
        this.selectable = selectable;

        // set whether the date text field is editable
        this.editableDate = editableDate;
        
		// set the model
		setModel(new DateListModel());
		DatePickerPopup popup = ((DatePickerUI)getUI()).getPopup();
		popup.setCalendar(this.calendar);
		popup.setDateFormat(this.dateFormat);
		
		// set editable
		setEditable(true);        
    }

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI() {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    public Calendar getCalendar() {
        return calendar;
    }

	public Date getDate(){
		String selectedItem = getSelectedItem().toString();
		try {
			return dateFormat.parse(selectedItem);
		} catch (ParseException e) {
			return null;
		}
	}

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isEditableDate() {
        return editableDate;
    }

    /* *************** NON-PUBLIC SUPPORT METHODS *********** */

	protected void setDateFromText( String dateString ) throws ParseException {
        dataModel.setSelectedItem(dateString);
		date = dateFormat.parse(dateString);
		((DatePickerUI)getUI()).getPopup().setDate(date);
	}

	protected void setDateFromCalendar(Calendar calendar){
		date = calendar.getTime();
		String dateString = dateFormat.format(date);
        dataModel.setSelectedItem(dateString);
        setSelectedItem(dateString);
	}

    /* *************** INNER CLASSES *********** */

    /**
     * Provides data model for the DatePicker
     */
	private class DateListModel extends AbstractListModel implements ComboBoxModel {

        private String text = dateFormat.format(calendar.getTime());

        @Override
        public void setSelectedItem(Object selectedItem) {
            this.text = selectedItem.toString();
	        fireContentsChanged(this, 0, 1);
        }

        @Override
        public Object getSelectedItem() {
            return this.text;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Object getElementAt(int index) {
            return this.text;
        }
    }

}
