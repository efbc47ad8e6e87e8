/*
 * Combo box that edits one date as text. A one-item model holds the formatted date string, and the
 * popup from DatePickerUI shows a month grid built on the shared calendar. The two stay in step
 * both ways: a pick in the popup calls dateChanged, which formats the date into the model, and
 * typed text reaches setDateToPopup, which parses it and moves the popup.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.PComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

public class DatePicker extends PComboBox {
    private static final String uiClassID = "DatePickerUI";
    private DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);
    private Date myDate;
    private Calendar myCalendar = null;

    static {
        // Registers the UI class under uiClassID so that UIManager.getUI in updateUI builds a
        // DatePickerUI.
        UIManager.put(uiClassID, DatePickerUI.class.getName());
    }

    public DatePicker() {
        this((DateFormat) null);
    }

    public DatePicker(DateFormat dateFormat) {
        this(dateFormat, null);
    }

    public DatePicker(Calendar calendar) {
        this(null, calendar);
    }

    public DatePicker(DateFormat dateFormat, Calendar calendar) {
        super();
        if (calendar != null) {
            // The given calendar is cloned, so later changes to the caller's instance don't reach
            // the picker.
            myCalendar = (Calendar) calendar.clone();
        } else {
            myCalendar = Calendar.getInstance();
            myCalendar.setLenient(false);
        }

        // This is set before the replacement below, so a format passed in by the caller keeps its
        // own leniency.
        DATE_FORMAT.setLenient(false);

        if (dateFormat != null) {
            DATE_FORMAT = dateFormat;
        }
        // MyModel's initializer formats myCalendar with DATE_FORMAT, so both must be set before
        // this line.
        setModel(new MyModel());
        ((DatePickerUI) getUI()).getPopup().setCalendar(myCalendar);
        ((DatePickerUI) getUI()).getPopup().setDateFormat(DATE_FORMAT);
        setEditable(true);
    }

    public String getUIClassID() {
        return uiClassID;
    }

    public void updateUI() {
        setUI((DatePickerUI) UIManager.getUI(this));
    }

    public Calendar getCalendar() {
        return myCalendar;
    }

    public Date getSelectedDate() {
        String sdate = getSelectedItem().toString();

        try {
            // Text that doesn't fit DATE_FORMAT yields null instead of an exception.
            return DATE_FORMAT.parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    public DateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    protected void setDateToPopup(String sdate) throws ParseException {
        // The text is stored before parsing, so the model keeps it even when the parse throws and
        // the popup stays on its old date.
        dataModel.setSelectedItem(sdate);
        myDate = DATE_FORMAT.parse(sdate);
        ((DatePickerUI) getUI()).getPopup().setDate(myDate);
    }

    protected void dateChanged(Calendar cal) {
        myDate = cal.getTime();
        String sdate = DATE_FORMAT.format(myDate);
        dataModel.setSelectedItem(sdate);
        setSelectedItem(sdate);
    }

    private class MyModel extends AbstractListModel implements ComboBoxModel {
        private String item = DATE_FORMAT.format(myCalendar.getTime());

        public void setSelectedItem(Object o) {
            item = o.toString();
            fireContentsChanged(this, 0, 1);
        }

        public Object getSelectedItem() {
            return item;
        }

        public int getSize() {
            return 1;
        }

        public Object getElementAt(int index) {
            return item;
        }
    }
}
