/*
 * Shows a month-grid popup below a date picker combo box and writes the chosen day back to the
 * picker, along with the hour, minute and AM/PM from spinners when time is enabled. Three
 * calendars drive it: shownCalendar picks the month the grid displays, selectedCalendar holds the
 * chosen date, and todayCalendar marks the reference day. The arrow buttons, setDate and
 * selectToday change these and then call refresh, which rebuilds the 6x7 day cells, reselects the
 * matching cell and repacks. When time is off, releasing the mouse on a current-month cell applies
 * it through applyDay and dismisses the popup. Hiding is gated by the hideAllowed flag and by
 * whether a time spinner holds focus, and the shared static toggled flag alters several branches
 * in every instance.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.ButtonBorder;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.ScrollArrowIcon;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.GapLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.layout.ZonedLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.LocalizedText;
import com.nokia.widgets.util.SizeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Popup content panel, contains the default content with a calendar view.
 */
public class CalendarPopup extends BasicComboPopup implements PopupMenuListener {

    /**
     * Formats shownCalendar for the month label in refresh; this instance initializer runs after
     * the static block, so strings is already filled.
     */
    private final SimpleDateFormat format = new SimpleDateFormat(strings[17]);

    /**
     * Resolved once from UIManager when the class loads, so a later look-and-feel change does not
     * update these colors.
     */
    private static final Color emptyBackground;
    private static final Color headerForeground;
    private static final Color selectedBackground;

    /**
     * Static and public, so one value is shared by every popup; DayCellRenderer flips it on each
     * render call while LafUtils.toggleFlag is nonzero, and many branches below read it.
     */
    public static boolean toggled;

    /**
     * A clone of the picker's calendar taken in setCalendar, not the system clock; buildDays marks
     * the cell matching it, and setDateFormat shows it in the today tooltip.
     */
    private Calendar todayCalendar;
    private static final int DAYS_PER_WEEK = 7;
    /**
     * Six rows of seven cells give 42 slots, enough for 31 days plus up to 6 leading days from the
     * previous month (37 at most).
     */
    private static int weekRowCount = 6;

    private HighlightLabel monthLabel;
    private DayTableModel tableModel;
    private DayCellRenderer cellRenderer;
    private DayTable dayTable;

    /**
     * Package-private because MonthOffsetListener mutates it directly; it decides which month the
     * grid shows, independently of the selected date.
     */
    Calendar shownCalendar;
    private Calendar selectedCalendar;
    /**
     * The picker's own calendar object, kept without cloning; the DayTableModel constructor and
     * the spinner factories read it.
     */
    private Calendar baseCalendar; // model

    private DefaultButton todayButton;
    private DefaultButton doneButton;
    /**
     * hide only closes the popup while this is true; it is reset to true when the popup opens,
     * when it is cancelled, and in dismiss.
     */
    private boolean hideAllowed = true;
    private NumberSpinner ampmSpinner;
    private NumberSpinner hourSpinner;
    private NumberSpinner minuteSpinner;
    private DatePickerComboBox pickerBox;

    public CalendarPopup(DatePickerComboBox picker) {
        super(picker);
        putClientProperty(strings[15], true);
        setBorder(new ButtonBorder(4));
        putClientProperty(strings[18], false);
        putClientProperty(strings[16], true);
        comboBox = picker;
        pickerBox = picker;
        setFocusable(true);
        // Must come after pickerBox is assigned, because setCalendar builds the content, and the
        // button and spinner rows query pickerBox for time settings.
        setCalendar(picker.getCalendar());
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape closes the popup through dismiss, so hideAllowed is forced on first.
                    dismiss(true);
                }
            }
        });
    }

    /**
     * A null calendar is ignored. The order matters: baseCalendar must be set before DayTableModel
     * reads it, dayTable needs the model, and setupPopup creates monthLabel, which refresh writes
     * to.
     */
    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            baseCalendar = calendar;
            todayCalendar = (Calendar) calendar.clone();
            selectedCalendar = (Calendar) calendar.clone();
            shownCalendar = (Calendar) calendar.clone();

            tableModel = new DayTableModel();
            dayTable = new DayTable(tableModel);
            cellRenderer = new DayCellRenderer();

            setupPopup();
            refresh();
        }
    }

    /**
     * Configuring the popup layout
     */
    @Override
    protected void configurePopup() {
        // Replaces the superclass's popup setup with a bordered layout using 8-pixel gaps; the
        // content is added later in setupPopup.
        setLayout(new BorderLayout(8, 8));
    }

    @Override
    public void show() {
        // Anchors at the combo box's bottom-right corner; the popup is then shifted left by its
        // own width.
        Point location = new Point(comboBox.getWidth(), comboBox.getHeight());

        // Only the month field is compared, so a selection in March of another year counts as the
        // same month and the shown grid is kept.
        if (selectedCalendar.get(Calendar.MONTH) != shownCalendar.get(Calendar.MONTH)) {
            shownCalendar = (Calendar) selectedCalendar.clone();
            refresh();
        }

        // pack must run before the x offset is computed, since that uses the preferred width.
        // Example: a 120x24 combo box and a popup 200 wide give x = 120 - 200 + 2 = -78 and y =
        // 21, overlapping the combo box by 3 pixels.
        pack();
        int x = location.x - getPreferredSize().width + 2;
        int y = location.y - 3;
        show(comboBox, x, y);
    }

    /**
     * Moves both the selection and the view to the given date, so the grid jumps to that date's
     * month.
     */
    public void setDate(Date date) {
        selectedCalendar.setTime(date);
        shownCalendar = (Calendar) selectedCalendar.clone();
        refresh();
    }

    @Override
    public void hide() {
        // The permanent focus owner is used because transient focus changes while the popup window
        // is shown should not count.
        Component focusedComp = KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getPermanentFocusOwner();

        // keep the popup open while one of its spinners has the focus
        if (focusedComp != null && isPickerSpinner(focusedComp)) {
            // return without hiding popup
            return;
        }
        // When hideAllowed is false the call is silently ignored and the popup stays visible.
        if (isHideAllowed()) {
            super.hide();
        }
    }

    private boolean isPickerSpinner(Component focusedComp) {
        return focusedComp == ampmSpinner
            || focusedComp == hourSpinner
            || focusedComp == minuteSpinner;
    }

    /**
     * Forces hideAllowed on before hiding, so an earlier closeIfInTable(false) cannot block the
     * close; a focused time spinner can still keep the popup open.
     */
    public void dismiss(boolean commitSelection) {
        setHideAllowed(true);
        hide();
    }

    /**
     * buildDays must run before setSelection, because setSelection searches the freshly built
     * cells for the selected day.
     */
    void refresh() {
        monthLabel.setText(format.format(shownCalendar.getTime()));
        tableModel.buildDays();
        dayTable.setSelection();
        dayTable.sizeToContent();
        pack();
        repaint();
    }

    /**
     * The selection takes the current system time, but when the month differs, the view jumps to
     * the todayCalendar snapshot instead.
     */
    final void selectToday() {
        selectedCalendar = Calendar.getInstance();
        if (selectedCalendar.get(Calendar.MONTH) != shownCalendar.get(Calendar.MONTH)) {
            shownCalendar = (Calendar) todayCalendar.clone();
            refresh();
        }
        dayTable.setSelection();
        ((DatePickerComboBox) comboBox).setSelectedCalendar(selectedCalendar);

        // With time enabled, the spinners are synced to the new time; when toggled is false, the
        // popup then stays open so the time can still be adjusted.
        if (pickerBox.isTimeEnabled()) {
            Date date = selectedCalendar.getTime();
            if (!pickerBox.is24HourFormat()) {
                ampmSpinner.setValue(date);
            }
            hourSpinner.setValue(date);
            minuteSpinner.setValue(date);
            if (!toggled) {
                return;
            }
        }
        // Reached when time is disabled, or when time is enabled and toggled is true.
        closePopup();
    }

    final void closePopup() {
        dismiss(true);
    }

    /**
     * Builds the date from the shown month plus the cell's offset. Example: shown March, cell
     * offset -1 with day 28 gives February 28; seconds and other fields are carried over from
     * shownCalendar.
     */
    void applyDay(CalendarDay day) {
        selectedCalendar = (Calendar) shownCalendar.clone();
        selectedCalendar.add(Calendar.MONTH, day.getMonthOffset());
        selectedCalendar.set(Calendar.DATE, day.getDay());

        // Spinner values are full Dates, so only the relevant field is read from each one and
        // copied into the selection.
        if (pickerBox.isTimeEnabled()) {
            Date spinVal = (Date) hourSpinner.getModel().getValue();
            Calendar cal = Calendar.getInstance();
            cal.setTime(spinVal);
            boolean twentyFourHour = pickerBox.is24HourFormat();
            if (twentyFourHour) {
                int newDatHour = cal.get(Calendar.HOUR_OF_DAY);
                selectedCalendar.set(Calendar.HOUR_OF_DAY, newDatHour);
            }
            // In 12-hour mode, the hour and the AM/PM half come from separate spinners. Example:
            // hour spinner 3 and AM/PM spinner PM give 15:00.
            if (!twentyFourHour || toggled) {
                int newDatHour = cal.get(Calendar.HOUR);
                selectedCalendar.set(Calendar.HOUR, newDatHour);
                spinVal = (Date) ampmSpinner.getModel().getValue();
                cal.setTime(spinVal);
                int newdAmPm = cal.get(Calendar.AM_PM);
                selectedCalendar.set(Calendar.AM_PM, newdAmPm);
            }
            spinVal = (Date) minuteSpinner.getModel().getValue();
            cal.setTime(spinVal);
            int newDatMinutes = cal.get(Calendar.MINUTE);
            selectedCalendar.set(Calendar.MINUTE, newDatMinutes);
        }
        ((DatePickerComboBox) comboBox).setSelectedCalendar(selectedCalendar);
    }

    /**
     * Registers this popup as its own listener so the visibility callbacks below can manage
     * hideAllowed and focus.
     */
    private void setupPopup() {
        addPopupMenuListener(this);
        add(buildContent());
        pack();
    }

    /**
     * Stacks the grid above a south panel that holds the optional time spinners and the button
     * row.
     */
    private BasePanel buildContent() {

        BasePanel content = new BasePanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        addTablePanel(content);

        BasePanel south = new BasePanel(new BorderLayout());
        addSpinnerRow(south);
        addButtonRow(south);

        content.add(south, strings[12]);
        return content;
    }

    /**
     * The table is not inside a JScrollPane, so its header is not placed automatically; it is
     * added here as a separate row between the month header and the grid.
     */
    private void addTablePanel(BasePanel content) {
        BasePanel header = buildMonthHeader();
        BasePanel tableCnt = new BasePanel(new SpacingLayout(3, 3, 0, 0));
        tableCnt.add(header);
        dayTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        tableCnt.add(dayTable.getTableHeader());
        tableCnt.add(dayTable);

        content.add(tableCnt);
    }

    /**
     * The Done button only appears with time enabled, because without time a day click already
     * commits and closes.
     */
    private void addButtonRow(BasePanel content) {
        ZonedLayout buttonLayout = new ZonedLayout(5, 0, 6);
        buttonLayout.setUniformSize(false);

        BasePanel buttonRow = new BasePanel(buttonLayout);
        createTodayButton();
        buttonRow.add(todayButton);

        if (pickerBox.isTimeEnabled()) {
            createDoneButton();
            buttonRow.add(doneButton);
        }
        content.add(buttonRow, strings[7]);
    }

    /**
     * The spinner fields are created only here and only with time enabled, so they stay null
     * otherwise; the methods that touch them first check isTimeEnabled.
     */
    private void addSpinnerRow(BasePanel content) {
        if (pickerBox.isTimeEnabled()) {
            BasePanel spinnerRow = new BasePanel();
            spinnerRow.setLayout(new GapLayout(2, 6, 0, 0));
            spinnerRow.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

            spinnerRow.add(createHourSpinner());
            // An empty label separates the hour spinner from the minute spinner in the gap layout.
            spinnerRow.add(new JLabel(""));
            spinnerRow.add(createMinuteSpinner());

            // The AM/PM spinner exists only in 12-hour mode.
            if (!pickerBox.is24HourFormat()) {
                spinnerRow.add(createAmPmSpinner());
            }

            JPanel spinPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            spinPanel.add(spinnerRow);
            content.add(spinPanel);
        }
    }

    private void createDoneButton() {
        doneButton = new DefaultButton(LocalizedText.get(strings[3]));
        DoneAction doneAction = new DoneAction(this, LocalizedText.get(strings[4]));
        doneButton.setAction(doneAction);
        // This method is only called with time enabled, so the button is always made the default
        // here.
        if (pickerBox.isTimeEnabled()) {
            doneButton.setDefaultButton(true);
        }
    }

    private void createTodayButton() {
        todayButton = new DefaultButton();
        // The caption text depends on whether time is enabled.
        TodayAction todayAction =
            new TodayAction(this, pickerBox.isTimeEnabled() ?
                LocalizedText.get(strings[5]) :
                LocalizedText.get(strings[6]));
        todayButton.setAction(todayAction);
        todayButton.addMouseListener(new TodayButtonMouseListener(this));
    }

    /**
     * Acts only when the picker is embedded directly in a JTable; in that case it sets whether
     * hide may close the popup.
     */
    private void closeIfInTable(boolean hideAllowed) {
        if (pickerBox.getParent() instanceof JTable) {
            setHideAllowed(hideAllowed);
        }
    }

    private BasePanel buildMonthHeader() {
        BasePanel header = new BasePanel();
        // The header height is scaled through SizeUtil; the width comes from the day table's
        // current width.
        header.setPreferredSize(new Dimension(dayTable.getWidth(), SizeUtil.scale(25)));
        header.setLayout(new BorderLayout());

        // The left arrow steps one month back and the right arrow one month forward, through
        // MonthOffsetListener.
        header.add(createArrowButton(true, -1), strings[8]);

        monthLabel = new HighlightLabel("", SwingConstants.CENTER);
        monthLabel.setFont(UIManager.getFont(strings[10]));
        monthLabel.setForeground(headerForeground);
        header.add(monthLabel);

        header.add(createArrowButton(false, 1), strings[9]);

        return header;
    }

    /**
     * Applies only when a cell is selected and it lies in the shown month; padding days from
     * neighbouring months are ignored.
     */
    protected void applySelection() {
        if ((dayTable.getSelectedRow() != -1) && (dayTable.getSelectedColumn() != -1)) {
            CalendarDay selectedDay = selectedDay();
            if (selectedDay.isInCurrentMonth()) {
                applyDay(selectedDay);
            }
        }
    }

    private CalendarDay selectedDay() {
        return (CalendarDay) tableModel.getValueAt(dayTable.getSelectedRow(),
            dayTable.getSelectedColumn());
    }

    /**
     * A fixed header: columns can be neither reordered nor resized, and the names are centered in
     * the header color.
     */
    private final class DayHeader extends JTableHeader {

        public DayHeader(TableColumnModel cm) {
            super(cm);

            HeaderCellRenderer renderer = new HeaderCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                            column);
                    setHorizontalAlignment(SwingConstants.CENTER);
                    setForeground(headerForeground);
                    setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
                    return this;
                }
            };
            renderer.setContentAreaFilled(false);
            setDefaultRenderer(renderer);
            setReorderingAllowed(false);
            setResizingAllowed(false);
        }
    }

    /**
     * A single-cell-selection grid that cannot take focus, with an outer frame painted over the
     * cell grid.
     */
    private final class DayTable extends FilterTable {

        public DayTable(TableModel tableModel) {
            super(tableModel);

            setTableHeader(new DayHeader(getColumnModel()));
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            setAlternate(false);
            setFocusable(false);
            setBorder(BorderFactory.createEmptyBorder());
            setGridColor(LafPalette.getGridColor());
            setShowGrid(true);

            addMouseListener(new DayClickHandler());
        }

        @Override
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            // Cells outside the shown month are rejected, so the selection can never land on a
            // padding day.
            if (rowIndex >= 0 && columnIndex >= 0) {
                CalendarDay dayVal = (CalendarDay) getValueAt(rowIndex, columnIndex);
                if (!dayVal.isInCurrentMonth()) {
                    return;
                }
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
                if (!toggled) {
                    return;
                }
            }
            // Reached for negative indices, such as the clearing call in setSelection when nothing
            // is selected, and again for valid cells when toggled is true.
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(LafPalette.getGridColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            // Every cell uses the shared DayCellRenderer, whatever its column class.
            return cellRenderer;
        }

        /**
         * Sets the table selection to the current selected date
         */
        public void setSelection() {

            // Remove old selection
            changeSelection(getSelectedRow(), getSelectedColumn(), true, false);

            // Calculate absolute month in terms of months from year 0
            int calMonth =
                (selectedCalendar.get(Calendar.YEAR) * 12) + selectedCalendar.get(Calendar.MONTH);
            // Example: a selection in February 2024 gives 2024*12+1 = 24289, a shown March 2024
            // gives 24290, so monthOffset is -1 and the grid is searched for a previous-month
            // cell.
            int shownMonth = (shownCalendar.get(Calendar.YEAR) * 12) + shownCalendar.get(
                    Calendar.MONTH);
            int monthOffset = calMonth - shownMonth;
            int selDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            // Is the day in current or next or previous month
            if (monthOffset >= -1 && monthOffset <= 1) {

                // The first cell whose offset and day both match is selected; the search only
                // continues past it when toggled is true.
                for (int i = 0; i < weekRowCount; ++i) {
                    for (int j = 0; j < DAYS_PER_WEEK; ++j) {
                        CalendarDay c = (CalendarDay) getValueAt(i, j);
                        if (c.getMonthOffset() == monthOffset && c.getDay() == selDay) {
                            changeSelection(i, j, false, false);
                            if (!toggled) {
                                return;
                            }
                        }
                    }
                }
            }

        }

        private final class DayClickHandler extends MouseAdapter {

            @Override
            public void mouseReleased(MouseEvent e) {
                Point p = e.getPoint();

                // Only with time disabled does a release commit and close; with time enabled, the
                // choice waits for the spinners and the Done button.
                if (!pickerBox.isTimeEnabled() && isInsideParent(p)) {
                    int row = rowAtPoint(p);
                    int col = columnAtPoint(p);
                    if (((CalendarDay) getValueAt(row, col)).isInCurrentMonth()) {
                        CalendarDay selectedDay =
                            (CalendarDay) getValueAt(getSelectedRow(), getSelectedColumn());
                        applyDay(selectedDay);
                        dismiss(true);
                    }
                }
            }

            private boolean isInsideParent(Point p) {
                return getParent().getBounds().contains(p);
            }
        }
    }

    private final class DayTableModel extends AbstractTableModel {

        final String[] columnNames = new String[DAYS_PER_WEEK];
        Object[][] cells;

        public DayTableModel() {
            // Column names come from one week starting on the calendar's first day of the week.
            // Each is cut to at most 3 characters and upper-cased, so "Monday" gives "MON" and a
            // two-letter name stays as it is.
            SimpleDateFormat dayFormat = new SimpleDateFormat(dayNamePattern);

            Calendar calendarCopy = (Calendar) baseCalendar.clone();
            calendarCopy.set(Calendar.DAY_OF_WEEK, calendarCopy.getFirstDayOfWeek());

            for (int i = 0; i < DAYS_PER_WEEK; ++i) {
                String str = dayFormat.format(calendarCopy.getTime());

                int shrtLen = str.length() >= 3 ? 3 : str.length();
                columnNames[i] = str.substring(0, shrtLen).toUpperCase();
                calendarCopy.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        /** Builds table model with calendar values. */
        DayTableModel buildDays() {
            // Works on a clone, so walking forward through the grid never moves the shown month
            // itself.
            Calendar tableiterator = (Calendar) shownCalendar.clone();
            tableiterator.set(Calendar.DAY_OF_MONTH, 1);

            // forces the calendar to recompute its fields before the week day is set
            tableiterator.get(Calendar.DAY_OF_MONTH);
            // Moves back to the start of the week that contains day 1. Example: with Sunday first
            // and March 1, 2024 a Friday, the grid starts at February 25.
            tableiterator.set(Calendar.DAY_OF_WEEK, tableiterator.getFirstDayOfWeek());

            cells = new Object[weekRowCount][DAYS_PER_WEEK];

            // Starts at -1 for the leading previous-month days; each time day 1 appears it rises,
            // to 0 for the shown month and then to 1 for the trailing days.
            int monthOffset = -1;
            // Starts at -1 when the first cell falls in December, meaning the leading days belong
            // to the previous year.
            int yearOffset = tableiterator.get(Calendar.MONTH) == Calendar.DECEMBER ? -1 : 0;

            for (int row = 0; row < weekRowCount; ++row) {
                for (int col = 0; col < DAYS_PER_WEEK; ++col) {

                    int dayOfMonth = tableiterator.get(Calendar.DAY_OF_MONTH);
                    if (dayOfMonth == 1) {
                        ++monthOffset;

                        boolean leftPreviousYear = yearOffset == -1;
                        if (leftPreviousYear) {
                            yearOffset = 0;
                        }
                        // Set to 1 when the following month, seen at offset 1, is January, meaning
                        // the trailing days belong to the next year.
                        if ((!leftPreviousYear || toggled)
                                && tableiterator.get(Calendar.MONTH) == Calendar.JANUARY
                                && monthOffset == 1) {
                            yearOffset = 1;
                        }
                    }

                    CalendarDay calendarDay = new CalendarDay(dayOfMonth, monthOffset, yearOffset);
                    boolean isToday;

                    // Compares day, month and year against the todayCalendar snapshot; the cell's
                    // selected flag records this match, not the user's selection.
                    isToday = todayCalendar.get(Calendar.DATE) == tableiterator.get(
                            Calendar.DATE)
                            && todayCalendar.get(Calendar.MONTH) == tableiterator.get(
                                    Calendar.MONTH) && todayCalendar.get(Calendar.YEAR) == tableiterator
                                            .get(Calendar.YEAR);
                    calendarDay.setSelected(isToday);

                    cells[row][col] = calendarDay;
                    tableiterator.add(Calendar.DATE, 1);
                }
            }
            return this;
        }

        public int getColumnCount() {
            return DAYS_PER_WEEK;
        }

        public int getRowCount() {
            return weekRowCount;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return cells[rowIndex][columnIndex];
        }

        /** Returns column name by index */
        public String getColumnName(int column) {
            return columnNames[column];
        }
    }

    /**
     * Holds the day number and the month offset relative to the shown month; toString gives the
     * digits the renderer displays.
     */
    private static final class CalendarDay {

        private int day;
        private int monthOffset;
        private boolean selected = false;

        CalendarDay(int dayOfMonth, int monthOff, int yearOff) {
            day = dayOfMonth;
            monthOffset = monthOff;
        }

        /**
         * True only for offset 0, which is the month the grid is showing.
         */
        private boolean isInCurrentMonth() {
            return getMonthOffset() == 0 ? true : false;
        }

        void setSelected(boolean isSelected) {
            selected = isSelected;
        }

        int getDay() {
            return day;
        }

        /**
         * Returns 0 for current month, -1 for previous etc.
         */
        int getMonthOffset() {
            return monthOffset;
        }

        boolean isSelected() {
            return selected;
        }

        @Override
        public String toString() {
            return Integer.toString(day);
        }
    }

    private final class DayCellRenderer extends DefaultTableCellRenderer {

        /**
         * A line border in the focus color inside a 1-pixel gap; it is drawn around the cell whose
         * selected flag marks the today match.
         */
        private Border normalBorder = BorderFactory.createCompoundBorder(BorderFactory
            .createEmptyBorder(1, 1, 1, 1), BorderFactory
            .createLineBorder(NokiaLookAndFeel.getFocusColor()));
        /**
         * Like normalBorder but with a 2-pixel left gap for cells in the first column.
         */
        private Border firstColumnBorder = BorderFactory.createCompoundBorder(BorderFactory
            .createEmptyBorder(1, 2, 1, 1), BorderFactory
            .createLineBorder(NokiaLookAndFeel.getFocusColor()));
        private boolean highlighted = false;
        private boolean firstRow = false;
        private boolean firstColumn = false;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(UIManager.getFont(rendererStrings[0]));

            CalendarDay cellDay = (CalendarDay) value;
            // Highlighting is limited to current-month cells that are not already framed as the
            // today match.
            highlighted = ComponentUtil.isHighlightedCell(table, row, column) && cellDay
                .isInCurrentMonth() && !cellDay.isSelected();
            firstRow = row == 0;
            firstColumn = column == 0;

            if (cellDay.isInCurrentMonth()) {
                if (cellDay.isSelected()) {
                    setBorder(firstColumn ? firstColumnBorder : normalBorder);
                }
                // Selected cells get the selection foreground; unselected current-month cells get
                // selectedBackground.
                if (isSelected || toggled) {
                    setForeground(UIManager.getColor(rendererStrings[1]));
                    if (toggled) {
                        setText("");
                        setBackground(emptyBackground);
                    }
                } else {
                    setBackground(selectedBackground);
                }
            } else {
                // Padding days from the neighbouring months render blank on emptyBackground.
                setText("");
                setBackground(emptyBackground);
            }
            // Flips the shared toggled flag on every render call while LafUtils.toggleFlag is
            // nonzero, so its value depends on how many cells have been painted.
            if (LafUtils.toggleFlag != 0) {
                toggled = toggled ? false : true;
            }
            return this;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (highlighted) {
                g.setColor(LafPalette.getHighlightColor());
                Object xorMode = LafUtils.prepareGraphics(g);
                // The extra 1-pixel inset on the first row and column matches firstColumnBorder's
                // wider gap. Example: a 30-wide cell is highlighted from x=2 with width 25, or
                // from x=3 with width 24 in column 0.
                final int topPadding = firstRow ? 1 : 0;
                final int leftPadding = firstColumn ? 1 : 0;
                LafUtils.drawHighlight(g, this, 2 + leftPadding, 2 + topPadding,
                    getWidth() - 5 - leftPadding, getHeight() - 4 - topPadding, null);
                LafUtils.restoreGraphics(g, xorMode);
            }
        }
    }

    private NumberSpinner createAmPmSpinner() {
        ampmSpinner = new NumberSpinner();

        Date startDate = baseCalendar.getTime();

        // An unbounded date model stepping the AM/PM field; it starts at baseCalendar's time, as
        // the hour and minute spinners do.
        SpinnerDateModel model = new SpinnerDateModel(startDate, null, null, Calendar.AM_PM);
        model.setValue(startDate);
        model.setCalendarField(Calendar.AM_PM);
        ampmSpinner.setModel(model);

        JSpinner.DateEditor editor = new JSpinner.DateEditor(ampmSpinner, "");
        // Two text columns are enough for the AM/PM text.
        editor.getTextField().setColumns(2);
        ampmSpinner.setEditor(editor);
        return ampmSpinner;
    }

    private NumberSpinner createMinuteSpinner() {
        minuteSpinner = new NumberSpinner();

        Date startDate = baseCalendar.getTime();

        // Steps by minutes with no bounds, so spinning past 59 rolls the hour forward inside the
        // stored Date.
        SpinnerDateModel model = new SpinnerDateModel(startDate, null, null, Calendar.MINUTE);
        model.setCalendarField(Calendar.MINUTE);

        String minuteFormat = strings[2];

        minuteSpinner.setModel(model);
        minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, minuteFormat));
        return minuteSpinner;
    }

    private NumberSpinner createHourSpinner() {
        hourSpinner = new NumberSpinner();

        Date startDate = baseCalendar.getTime();
        SpinnerDateModel model;
        String hourFormat = strings[1];

        // 24-hour mode steps HOUR_OF_DAY with its own pattern; 12-hour mode steps HOUR and leaves
        // the half-day to the AM/PM spinner.
        if (pickerBox.is24HourFormat()) {
            model = new SpinnerDateModel(startDate, null, null, Calendar.HOUR_OF_DAY);
            hourFormat = strings[0];
            if (toggled) {
                model = new SpinnerDateModel(startDate, null, null, Calendar.HOUR);
            }
        } else {
            model = new SpinnerDateModel(startDate, null, null, Calendar.HOUR);
        }
        hourSpinner.setModel(model);
        hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, hourFormat));
        return hourSpinner;
    }

    /**
     * Needs todayButton, which exists only after setCalendar has run with a non-null calendar.
     */
    public void setDateFormat(DateFormat dateFormat) {
        todayButton.setToolTipText(dateFormat.format(todayCalendar.getTime()));
    }

    /**
     * The direction is the month step handed to MonthOffsetListener; reverse chooses the tooltip
     * and the icon orientation.
     */
    private IconButton createArrowButton(boolean reverse, int direction) {
        IconButton arrowButton = new IconButton();
        if (reverse) {
            arrowButton.setToolTipText(LocalizedText.get(strings[13]));
            arrowButton.setIcon(new ScrollArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
        }
        if (!reverse || toggled) {
            arrowButton.setToolTipText(LocalizedText.get(strings[14]));
            arrowButton.setIcon(new ScrollArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
        }
        arrowButton.setPreferredSize(new Dimension(24, 18));
        arrowButton.addActionListener(new MonthOffsetListener(this, direction));
        return arrowButton;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // A cancelled popup must not stay blocked from hiding the next time it opens.
        setHideAllowed(true);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Hands focus back to the combo box when the popup or the editor held it, so keyboard
        // focus is not left behind in the closed popup window.
        if (hasFocusWithin() || pickerBox.getEditorComponent().hasFocus()) {
            comboBox.requestFocusInWindow();
        }
    }

    private boolean hasFocusWithin() {
        if (isFocusOwner()) {
            return true;
        }

        // Only direct children are checked, not components nested deeper inside them.
        for (Component c : getComponents()) {
            if (c.isFocusOwner()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        setHideAllowed(true);
        // Each opening resets this point-valued table property to (-1,-1), so a value left from
        // the previous showing does not carry over.
        dayTable.putClientProperty(strings[11], new Point(-1, -1));
    }

    private boolean isHideAllowed() {
        return hideAllowed;
    }

    private void setHideAllowed(boolean b) {
        hideAllowed = b;
    }

    /** Reverses the XOR encoding of the embedded string literals. */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        // XOR is its own inverse, so applying the same five keys again restores the input; the key
        // cycles by index modulo 5, e.g. index 7 uses k2. Interning makes equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    private static final String[] rendererStrings;
    private static final String dayNamePattern;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Entries are read by position throughout the class, so their order here must stay fixed.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], 87, 85, 23, 52, 57);
        }

        // Colors are looked up once, here, and reused by every popup and renderer.
        emptyBackground = UIManager.getColor(decode("", 87, 85, 23, 52, 57));
        headerForeground = UIManager.getColor(decode("", 87, 85, 23, 52, 57));
        selectedBackground = UIManager.getColor(decode("", 87, 85, 23, 52, 57));

        String[] rendererEncoded = { "", "" };
        rendererStrings = new String[rendererEncoded.length];
        for (int i = 0; i < rendererEncoded.length; i++) {
            // The renderer's lookup strings use their own set of five keys.
            rendererStrings[i] = decode(rendererEncoded[i], 113, 90, 80, 19, 104);
        }

        dayNamePattern = decode("", 110, 60, 41, 58, 96);
    }
}
