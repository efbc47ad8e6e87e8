/*
 * Shows a calendar drop-down for a DatePicker combo. It has a six-week month grid, a header with
 * month-stepping arrows and a today button. When the picker allows empty values, it also has hour,
 * minute and optional AM/PM spinners and an OK button. setCalendar must run before the popup is
 * used: it copies the calendar into the initial, today, selected and displayed instances and
 * builds the model, table, renderer and content. After displayed changes, refresh rebuilds the
 * grid and reselects the chosen day; a table click or the today button writes selectedCalendar
 * back to the combo through applyCalendar. Hiding is gated by the hideAllowed flag and by spinner
 * focus, and the popup listens to its own show and hide events.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.buttons.ButtonBorder;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.spinner.SpinnerWidget;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DpiScale;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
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

public class DatePopup extends BasicComboPopup implements PopupMenuListener {
    private static final Color disabledColor;
    private static final Color textColor;
    private static final Color selectedColor;
    /**
     * Holds the date passed to setCalendar rather than the clock's date; buildMonth marks its cell
     * as selected and setDateFormat shows it in the today button's tooltip.
     */
    private Calendar today;
    private final SimpleDateFormat headerFormat = new SimpleDateFormat(strings[9]);
    private static final int DAYS_PER_WEEK = 7;
    /**
     * Set to 6 in the static block: 6 weeks of 7 days give 42 cells, which covers a 31-day month
     * even with 6 leading days from the previous month.
     */
    private static int rowCount;
    /**
     * The month shown in the grid; the day and time fields are ignored by buildMonth, which moves
     * to the first of the month itself.
     */
    Calendar displayed;
    private HighlightLabel titleLabel;
    private DayTableModel dayModel;
    private DayCellRenderer renderer;
    private DayTable table;
    private PushButton okButton;
    private PushButton dateButton;
    /**
     * When false, hide() does nothing; hidePopup, popupMenuWillBecomeVisible and popupMenuCanceled
     * set it back to true.
     */
    private boolean hideAllowed = true;
    /**
     * Keeps the caller's own Calendar instance, while the other three calendars are clones; the
     * weekday names and the spinners' starting values are read from it.
     */
    private Calendar initial;
    private Calendar selectedCalendar;
    private SpinnerWidget ampmSpinner;
    private SpinnerWidget hourSpinner;
    private SpinnerWidget minuteSpinner;
    private DatePicker combo;

    /**
     * Stores the picker twice, once in the inherited comboBox field and once in the typed combo
     * field, then builds all content through setCalendar. That means a null calendar from the
     * picker leaves the popup without a table or buttons.
     */
    public DatePopup(DatePicker comboBox) {
        super(comboBox);
        putClientProperty(strings[11], true);
        setBorder(new ButtonBorder(4));
        putClientProperty(strings[8], false);
        putClientProperty(strings[10], true);

        this.comboBox = comboBox;
        combo = comboBox;
        setFocusable(true);

        setCalendar(comboBox.getCalendar());

        // Close the popup when Esc key is pressed
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    hidePopup(true);
                }
            }
        });
    }

    /**
     * A null argument is ignored. Otherwise this call builds a fresh model, table and renderer,
     * adds new content through initPopup, and calls refresh so that the title and grid match the
     * new date.
     */
    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            initial = calendar;
            today = (Calendar)calendar.clone();
            selectedCalendar = (Calendar)calendar.clone();
            displayed = (Calendar)calendar.clone();
            // The model, table and renderer must exist before initPopup, because addTable,
            // createHeader and the renderer lookups all read these fields.
            dayModel = new DayTableModel();
            table = new DayTable(dayModel);
            renderer = new DayCellRenderer();
            initPopup();
            refresh();
        }
    }

    @Override
    protected void configurePopup() {
        setLayout(new BorderLayout(8, 8));
    }

    @Override
    public void show() {
        // Anchors the popup at the combo's bottom-right corner. For example, a 120x24 combo with a
        // 200-pixel-wide popup gives x = 120 - 200 + 2 = -78 and y = 24 - 3 = 21, so the right
        // edges line up and the popup overlaps the combo by 3 pixels.
        Point location = new Point(comboBox.getWidth(), comboBox.getHeight());

        // Jumps back to the selected month if the user browsed away before the popup was closed.
        // Only the MONTH field is compared here.
        if (selectedCalendar.get(Calendar.MONTH) != displayed.get(Calendar.MONTH)) {
            displayed = (Calendar)selectedCalendar.clone();
            refresh();
        }

        // pack must run before getPreferredSize is read, so that the x offset uses the popup's
        // current width.
        pack();

        int x = location.x - getPreferredSize().width + 2;
        int y = location.y - 3;

        show(comboBox, x, y);
    }

    /**
     * Moves both the selection and the shown month to the given date and rebuilds the grid.
     * setCalendar must have run first, or selectedCalendar is null.
     */
    public void setDate(Date date) {
        selectedCalendar.setTime(date);
        displayed = (Calendar)selectedCalendar.clone();
        refresh();
    }

    @Override
    public void hide() {
        // Keep the popup open while one of the time spinners holds the focus.
        Component c = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        // A spinner can take the focus while the popup is open, and returning early keeps the
        // popup from closing in that case.
        if (c != null && isFocusInPopup(c)) {
            return;
        }

        if (isHideAllowed()) {
            super.hide();
        }
    }

    /**
     * Checks if the given component is one of the time spinners of the popup.
     *
     * @param component the component to look for
     * @return true if the given component is one of the spinners, and false if
     * not
     */
    private boolean isFocusInPopup(Component component) {
        return component == ampmSpinner || component == hourSpinner ||
                component == minuteSpinner;
    }

    /**
     * Forces hideAllowed to true before hiding, so this path closes the popup unless a spinner
     * holds the focus; the argument is not read.
     */
    public void hidePopup(boolean blurEvent) {
        setHideAllowed(true);
        hide();
    }

    /**
     * Order matters: buildMonth must fill the cells before setSelection searches them, and packAll
     * and pack then size the table and popup to the new content.
     */
    void refresh() {
        titleLabel.setText(headerFormat.format(displayed.getTime()));
        dayModel.buildMonth();
        table.setSelection();
        table.packAll();

        pack();
        repaint();
    }

    final void selectToday() {
        // Takes the current system date and time, not the today field.
        selectedCalendar = Calendar.getInstance();

        if (selectedCalendar.get(Calendar.MONTH) !=
            displayed.get(Calendar.MONTH)) {
            // Only rebuilds the grid when the month changes; in the same month, setSelection alone
            // moves the highlight.
            displayed = (Calendar)today.clone();
            refresh();
        }

        table.setSelection();
        ((DatePicker)comboBox).applyCalendar(selectedCalendar);
        // With empty values allowed, the popup stays open so that the time can be adjusted and
        // confirmed with OK. Otherwise picking today closes it at once.
        if (combo.isAllowEmpty()) {
            // Keep the spinners in sync with the selected date
            Date selectedDate = selectedCalendar.getTime();
            // The AM/PM spinner only exists in 12-hour mode, which addSpinners creates when
            // rejectInvalid is false.
            if (!combo.isRejectInvalid()) {
                ampmSpinner.setValue(selectedDate);
            }
            hourSpinner.setValue(selectedDate);
            minuteSpinner.setValue(selectedDate);
        } else {
            dismiss();
        }
    }

    final void dismiss() {
        hidePopup(true);
    }

    /**
     * The cell's week value is a month offset of -1, 0 or 1 from displayed. It is added as months
     * before the day is set, so a cell from the next month lands in that month. For example,
     * displayed in March and a cell (day 2, offset 1) yield April 2.
     */
    void selectDay(DayCell selectedDay) {
        selectedCalendar = (Calendar)displayed.clone();
        selectedCalendar.add(Calendar.MONTH, selectedDay.getWeek());
        selectedCalendar.set(Calendar.DAY_OF_MONTH, selectedDay.getDay());

        // If we have empty date allowed, set the old time.
        if (combo.isAllowEmpty()) {
            // The date from the table keeps the time the spinners show. In 24-hour mode, 14:30
            // sets HOUR_OF_DAY to 14. In 12-hour mode, HOUR is set to 2 and AM_PM is taken from
            // the AM/PM spinner.
            Date value = (Date) hourSpinner.getModel().getValue();
            Calendar c = Calendar.getInstance();
            c.setTime(value);
            if (combo.isRejectInvalid()) {
                int hour = c.get(Calendar.HOUR_OF_DAY);
                selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
            } else {
                int hour = c.get(Calendar.HOUR);
                selectedCalendar.set(Calendar.HOUR, hour);

                value = (Date) ampmSpinner.getModel().getValue();
                c.setTime(value);
                int amOrPm = c.get(Calendar.AM_PM);
                selectedCalendar.set(Calendar.AM_PM, amOrPm);
            }

            value = (Date) minuteSpinner.getModel().getValue();
            c.setTime(value);
            int minute = c.get(Calendar.MINUTE);
            selectedCalendar.set(Calendar.MINUTE, minute);

        }

        ((DatePicker)comboBox).applyCalendar(selectedCalendar);
    }

    private void initPopup() {
        // The popup is its own PopupMenuListener, so the visibility callbacks below run for each
        // showing.
        this.addPopupMenuListener(this);
        BaseWidget panel = buildContent();

        add(panel);
        pack();
    }

    /**
     * Builds the popup content: the calendar table fills the centre, and a lower panel holds the
     * spinners (when present) above the button bar.
     */
    private BaseWidget buildContent() {
        BaseWidget content = new BaseWidget(new BorderLayout());

        content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

        addTable(content);

        BaseWidget buttonPanel = new BaseWidget(new BorderLayout());

        addSpinners(buttonPanel);
        addButtons(buttonPanel);

        content.add(buttonPanel, strings[5]);

        return content;
    }

    private void addTable(BaseWidget content) {
        BaseWidget headerPanel = createHeader();
        BaseWidget tablePanel = new BaseWidget(new MarginLayout(3, 3, 0, 0));

        tablePanel.add(headerPanel);

        table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        // The table is not in a scroll pane, so its weekday header is added to the panel by hand,
        // between the month title row and the grid.
        tablePanel.add(table.getTableHeader());
        tablePanel.add(table);

        content.add(tablePanel);
    }

    private void addButtons(BaseWidget buttonPanel) {
        ButtonBarLayout layout = new ButtonBarLayout(5, 0, 6);
        layout.setStretchButtons(false);

        BaseWidget panel = new BaseWidget(layout);

        createTodayButton();
        panel.add(dateButton);

        // The OK button only exists when empty values are allowed; in the other mode, a table
        // click or the today button commits and closes.
        if (combo.isAllowEmpty()) {
            createOkButton();
            panel.add(okButton);
        }

        buttonPanel.add(panel, strings[14]);
    }

    private void addSpinners(BaseWidget buttonPanel) {
        // The spinners are only built when empty values are allowed, so any code that touches
        // hourSpinner, minuteSpinner or ampmSpinner must check the same flag.
        if (combo.isAllowEmpty()) {
            BaseWidget panel = new BaseWidget();
            panel.setLayout(new SpacedLayout(2, 6, 0, 0));
            panel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

            panel.add(createHourSpinner());
            // An empty label fills the slot between the hour and minute spinners in the spaced
            // layout.
            panel.add(new JLabel(""));
            panel.add(createMinuteSpinner());
            if (!combo.isRejectInvalid()) {
                // AM/PM spinner
                panel.add(createAmPmSpinner());
            }

            JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            headerPanel.add(panel);
            buttonPanel.add(headerPanel);
        }
    }

    private void createOkButton() {
        okButton = new PushButton(ResourceUtil.getString(strings[13]));
        DismissAction okAction = new DismissAction(this, ResourceUtil.getString(strings[12]));
        okButton.setAction(okAction);
        if (combo.isAllowEmpty()) {
            okButton.setDefaultButton(true);
        }
    }

    private void createTodayButton() {
        dateButton = new PushButton();
        // The action gets a different label depending on whether empty values are allowed, since
        // in that mode the button picks today without closing the popup.
        SelectTodayAction todayAction = new SelectTodayAction(this,
                combo.isAllowEmpty() ? ResourceUtil.getString(strings[3]) : ResourceUtil.getString(strings[4]));
        dateButton.setAction(todayAction);
        dateButton.addMouseListener(new DateButtonMouseListener(this));
    }

    /**
     * Changes the hide-allowed state only when the combo is placed in a table.
     *
     * @param hideAllowed new hideAllowed state
     */
    private void closeIfInTable(boolean hideAllowed) {
        if (combo.getParent() instanceof JTable) {
            // We have combo in the table
            setHideAllowed(hideAllowed);
        }
    }

    private BaseWidget createHeader() {
        BaseWidget panel = new BaseWidget();
        // The height is scaled for screen DPI. The width comes from the table's current size,
        // which may still be zero before layout.
        panel.setPreferredSize(new Dimension(table.getWidth(), DpiScale.scale(25)));
        panel.setLayout(new BorderLayout());
        // The left arrow steps by -1 and the right by +1; ArrowActionListener receives this
        // direction together with the popup.
        panel.add(createArrow(true, -1), strings[2]);

        titleLabel = new HighlightLabel("", JLabel.CENTER);
        titleLabel.setFont(UIManager.getFont(strings[1]));
        titleLabel.setForeground(textColor);
        panel.add(titleLabel);
        panel.add(createArrow(false, +1), strings[0]);

        return panel;
    }

    /**
     * Commits the table's current selection, but only when both a row and a column are selected
     * and the cell belongs to the displayed month.
     */
    protected void applySelection() {
        if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
            DayCell selected = getSelectedDay();

            if (selected.isCurrentMonth()) {
                selectDay(selected);
            }
        }
    }

    private DayCell getSelectedDay() {
        return (DayCell)dayModel.getValueAt(table.getSelectedRow(),
                table.getSelectedColumn());
    }

    private SpinnerWidget createAmPmSpinner() {
        ampmSpinner = new SpinnerWidget();
        Date initialDate = initial.getTime();
        // The model has no start or end bound and steps by AM_PM, so each spinner click flips
        // between morning and afternoon of the same date.
        SpinnerDateModel model = new SpinnerDateModel(initialDate, null, null,
                Calendar.AM_PM);
        model.setValue(initialDate);
        model.setCalendarField(Calendar.AM_PM);

        ampmSpinner.setModel(model);
        // The editor field is narrowed to 2 columns.
        final JSpinner.DateEditor editor = new JSpinner.DateEditor(ampmSpinner, "");
        editor.getTextField().setColumns(2);
        ampmSpinner.setEditor(editor);
        return ampmSpinner;
    }

    private SpinnerWidget createMinuteSpinner() {
        minuteSpinner = new SpinnerWidget();

        Date initialDate = initial.getTime();
        // The model has no bounds and steps one minute per click; the editor's pattern sets which
        // part of the date is shown.
        SpinnerDateModel model =
                new SpinnerDateModel(initialDate, null, null, Calendar.MINUTE);
        model.setCalendarField(Calendar.MINUTE);
        String formatString = strings[15];
        minuteSpinner.setModel(model);
        minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, formatString));

        return minuteSpinner;
    }

    private SpinnerWidget createHourSpinner() {
        hourSpinner = new SpinnerWidget();
        Date initialDate = initial.getTime();
        SpinnerDateModel model;
        String formatString = strings[6];
        // In rejectInvalid mode, the hour steps over HOUR_OF_DAY, giving a 24-hour clock with no
        // AM/PM spinner. Otherwise it steps over HOUR and pairs with the AM/PM spinner.
        if (combo.isRejectInvalid()) {
            model = new SpinnerDateModel(initialDate, null, null, Calendar.HOUR_OF_DAY);
            formatString = strings[7];
        } else {
            model = new SpinnerDateModel(initialDate, null, null, Calendar.HOUR);
        }

        hourSpinner.setModel(model);
        hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, formatString));

        return hourSpinner;
    }

    /**
     * Sets the today button's tooltip to the today field formatted with the given format.
     * dateButton is only created through a non-null setCalendar, so that must come first.
     */
    public void setDateFormat(DateFormat format) {
        String dateText = format.format(today.getTime());
        dateButton.setToolTipText(dateText);
    }

    private IconButton createArrow(boolean left, final int direction) {
        IconButton b = new IconButton();

        if (left) {
            b.setToolTipText(ResourceUtil.getString(strings[17]));
            b.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
        } else {
            b.setToolTipText(ResourceUtil.getString(strings[16]));
            b.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
        }

        b.setPreferredSize(new Dimension(24, 18));
        // The listener gets this popup and the step direction, which lets it change the displayed
        // month.
        b.addActionListener(new ArrowActionListener(this, direction));

        return b;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        setHideAllowed(true);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Give the focus back to the combo box if the popup or the
        // combo's editor held it.
        if (hasFocusWithin() || combo.getEditorField().hasFocus()) {
            comboBox.requestFocusInWindow();
        }
    }

    /**
     * Checks if the popup itself or one of its direct children owns the focus.
     *
     * @return true if the popup or one of its children has focus, and false if
     * not
     */
    private boolean hasFocusWithin() {
        // Only the popup and its direct children are checked, not deeper descendants such as
        // buttons inside nested panels.
        if (isFocusOwner()) {
            return true;
        }

        for (Component c : this.getComponents()) {
            if (c.isFocusOwner()) {
                return true;
            }
        }

        return false;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Before each showing, this re-enables hiding and stores the point (-1, -1), which lies
        // outside every cell, as a table client property.
        setHideAllowed(true);
        table.putClientProperty(strings[18], new Point(-1, -1));
    }

    /**
     * @return Returns the hideAllowed.
     */
    private boolean isHideAllowed() {
        return hideAllowed;
    }

    /**
     * @param hideAllowed The hideAllowed to set.
     */
    private void setHideAllowed(boolean hideAllowed) {
        this.hideAllowed = hideAllowed;
    }

    /**
     * One grid cell: a day number plus a month offset, stored in week, that is -1 for the previous
     * month, 0 for the displayed month and 1 for the next. The constructor does not keep its third
     * argument.
     */
    private static final class DayCell {
        private boolean selected = false;
        private int day;
        private int week;

        DayCell(int day, int week, int direction) {
            this.day = day;
            this.week = week;
        }

        private boolean isCurrentMonth() {
            // Cells with an offset of 0 are the only ones that can be selected, highlighted or
            // committed.
            return (getWeek() == 0);
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        int getDay() {
            return day;
        }

        /**
         * @return Returns the week.
         */
        int getWeek() {
            return week;
        }

        boolean isSelected() {
            return selected;
        }

        @Override
        public String toString() {
            return Integer.toString(day);
        }
    }

    /**
     * One renderer instance stamps every cell. That is why each call resets the border, alignment
     * and font, and why highlight, firstRow and firstColumn describe the cell painted last.
     */
    private final class DayCellRenderer extends DefaultTableCellRenderer {
        private Border normalBorder;
        private Border selectedBorder;
        private boolean highlight;
        private boolean firstRow = false;
        private boolean firstColumn = false;
        private static final String[] strings;

        static {
            strings = new String[] {
                    decode("", 79, 111, 127, 56, 17),
                    decode("", 79, 111, 127, 56, 17)
            };
        }

        private DayCellRenderer() {
            // The normal border insets the focus-coloured line by 1 pixel on each side. The
            // selected-border variant uses a 2-pixel left inset and is chosen for cells in column
            // 0.
            this.normalBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(1, 1, 1, 1),
                    BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
            this.selectedBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(1, 2, 1, 1),
                    BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
            highlight = false;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object text, boolean isSelected,
                                                       boolean col, int row, int hasFocus) {
            super.getTableCellRendererComponent(table, text, isSelected, col, row, hasFocus);

            setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
            setHorizontalAlignment(CENTER);
            setFont(UIManager.getFont(strings[0]));

            DayCell cell = (DayCell)text;

            // The rollover highlight is drawn only over a current-month cell that is not the one
            // marked by buildMonth.
            highlight = ComponentUtil.isRolloverCell(table, row, hasFocus) &&
                    cell.isCurrentMonth() && !cell.isSelected();

            firstRow = (row == 0);
            // The row and the final int parameter locate the cell, and cells in row 0 or column 0
            // get an extra pixel of inset in paintComponent.
            firstColumn = (hasFocus == 0);

            // Other months' cells are shown blank on the disabled background; only current-month
            // cells keep their text and can get a border.
            if (cell.isCurrentMonth()) {
                if (cell.isSelected()) {
                    setBorder(firstColumn ? selectedBorder : normalBorder);
                }

                if (!isSelected) {
                    setBackground(selectedColor);
                } else {
                    setForeground(UIManager.getColor(strings[1]));
                }
            } else {
                setText("");
                setBackground(disabledColor);
            }

            return this;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (highlight) {
                g.setColor(ColorPalette.getHighlightColor());

                // Draw the highlight
                Object hint = GraphicsUtil.applyHints(g);
                // Insets the highlight inside the grid lines. For a 30x20 cell that is not in the
                // first row or column, the highlight is painted at (2, 2) with size 25x16; in
                // column 0 it moves to x = 3 with width 24.
                int topInsets = this.firstRow ? 1 : 0;
                int leftInsets = this.firstColumn ? 1 : 0;
                GraphicsUtil.paintHighlight(g, this, leftInsets + 2, topInsets + 2,
                        getWidth() - 5 - leftInsets, getHeight() - 4 - topInsets, (Rectangle) null);
                GraphicsUtil.restoreHints(g, hint);
            }
        }
    }

    /**
     * Grid model: a rowCount by 7 array of DayCell, filled by buildMonth, with column names taken
     * from the first day of the week onward.
     */
    private final class DayTableModel extends AbstractTableModel {
        Object[][] cells;
        final String[] weekdayNames = new String[7];

        /**
         * The default constructor.
         */
        public DayTableModel() {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);

            Calendar cal = (Calendar)initial.clone();
            // Moves to the locale's first day of the week, so the 7 names start in the same column
            // as buildMonth's grid.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

            int i = 0;

            while (i < DAYS_PER_WEEK) {
                String weekdayAbbr = formatter.format(cal.getTime());

                // Keeps at most 3 characters. A 5-character name gives its first 3, while a
                // 2-character name is kept whole, and the result is upper-cased.
                int len = (weekdayAbbr.length() >= 3) ? 3 : weekdayAbbr.length();
                weekdayNames[i] = weekdayAbbr.substring(0, len).toUpperCase();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                ++i;
            }
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return DAYS_PER_WEEK;
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            // Returns the static rowCount, which is always 6.
            return rowCount;
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int row, int col) {
            return cells[row][col];
        }

        /**
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int columnIndex) {
            return weekdayNames[columnIndex];
        }

        DayTableModel buildMonth() {
            final Calendar oCurCalendar = (Calendar)displayed.clone();

            // day=1 (first day in the month)
            oCurCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // makes the calendar recompute its fields before the next set
            oCurCalendar.get(Calendar.DAY_OF_MONTH);
            // Moves back to the start of the week that holds the 1st. For example, if the 1st is a
            // Wednesday and weeks start on Sunday, the grid begins on the previous month's last
            // Sunday.
            oCurCalendar.set(Calendar.DAY_OF_WEEK,
                    oCurCalendar.getFirstDayOfWeek());

            int iDay = 0;

            cells = new Object[rowCount][DAYS_PER_WEEK];

            // The offset starts at -1 and rises each time a day numbered 1 is reached, so leading
            // days get -1, the displayed month gets 0 and trailing days get 1. When the 1st falls
            // on the first weekday, no cell gets -1.
            int iWeekIdx = -1;
            int direction = (oCurCalendar.get(Calendar.MONTH) == Calendar.DECEMBER) ? -1 : 0;
            for (int iWeek = 0; iWeek < rowCount; iWeek++) {
                for (int iPos = 0; iPos < DAYS_PER_WEEK; iPos++) {
                    iDay = oCurCalendar.get(Calendar.DAY_OF_MONTH);
                    if (iDay == 1) {
                        ++iWeekIdx;// first day of the next month
                        if (direction == -1) {
                            direction = 0;
                        } else if (oCurCalendar.get(Calendar.MONTH) == Calendar.JANUARY && iWeekIdx == 1) {
                            direction = 1;
                        }
                    }
                    DayCell cell = new DayCell(iDay, iWeekIdx, direction);
                    // compare year too, so the same day of another year is not selected
                    boolean selected = (today.get(Calendar.DAY_OF_MONTH) == oCurCalendar.get(Calendar.DAY_OF_MONTH)) &&
                            (today.get(Calendar.MONTH) == oCurCalendar.get(Calendar.MONTH)) &&
                            (today.get(Calendar.YEAR) == oCurCalendar.get(Calendar.YEAR));
                    cell.setSelected(selected);
                    cells[iWeek][iPos] = cell;

                    // Moving the date forward with add, rather than setting the day, carries
                    // across month and year ends, so the grid runs on into the next month.
                    oCurCalendar.add(Calendar.DATE, 1);
                } // each day
            } // each week

            return this;
        }

        private static final String pattern;

        static {
            pattern = decode("", 95, 107, 13, 102, 102);
        }
    }

    private final class DayTable extends FilteringTable {
        /**
         * Sets single-cell selection with the table kept out of focus traversal, so keyboard focus
         * stays with the popup or its spinners.
         */
        public DayTable(TableModel dayModel) {
            super(dayModel);
            setTableHeader(new CalendarHeader(getColumnModel()));
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            setAlternate(false);
            setFocusable(false);
            setBorder(BorderFactory.createEmptyBorder());
            setGridColor(ColorPalette.getBorderColor());
            setShowGrid(true);

            addMouseListener(new TableClickListener());
        }

        @Override
        public void changeSelection(int rowIndex, int columnIndex,
                                    boolean toggle, boolean extend) {
            // A click or a call on a cell from another month is dropped, so only current-month
            // days can ever be selected. Negative indexes go straight to the superclass.
            if (rowIndex >= 0 && columnIndex >= 0) {
                DayCell cell =
                        (DayCell)this.getValueAt(rowIndex, columnIndex);

                if (!cell.isCurrentMonth()) {
                    return;
                }

                super.changeSelection(rowIndex, columnIndex, toggle, extend);
                return;
            }

            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            g.setColor(ColorPalette.getBorderColor());
            // Draws a 1-pixel outline around the table in the grid colour.
            g.drawRect(0,0, this.getWidth()-1, this.getHeight()-1);
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int col) {
            // Every cell uses the popup's shared renderer, which is read at paint time, so the
            // renderer field must be set before the table is painted.
            return renderer;
        }

        public void setSelection() {
            // Calling with toggle set to true on the current cell clears the previous selection
            // before the search below.
            changeSelection(getSelectedRow(), getSelectedColumn(), true,
                    false);
            // Months are counted as month + 12 * year, so neighbouring months differ by 1 across
            // year ends. For example, with January 2025 shown and December 2024 selected, the
            // values are 24300 and 24299.
            int curMonth = selectedCalendar.get(Calendar.MONTH) +
                    12 * selectedCalendar.get(Calendar.YEAR);
            int yearDisplayed =
                    displayed.get(Calendar.MONTH) + 12 * displayed.get(Calendar.YEAR);

            // Only select a day if the selected month is the displayed month
            // or the month before or after it.
            if (!((yearDisplayed - 1 == curMonth) ||
                    (yearDisplayed == curMonth) ||
                    (yearDisplayed + 1 == curMonth))) {
                return;
            }

            int dayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            rowloop:
            for (int rowIdx = 0; rowIdx < rowCount; ++rowIdx) {
                for (int colIdx = 0; colIdx < DAYS_PER_WEEK; ++colIdx) {
                    DayCell cell = (DayCell)getValueAt(rowIdx, colIdx);
                    // Looks for the cell whose month offset equals the gap between the selected
                    // and displayed months. changeSelection still refuses cells outside the
                    // current month, so in practice only a day of the displayed month gets
                    // selected.
                    if (cell.getWeek() == curMonth - yearDisplayed &&
                            cell.getDay() == dayOfMonth) {
                        changeSelection(rowIdx, colIdx, false, false);
                        break rowloop;
                    }
                }
            }
        }

        private final class TableClickListener extends MouseAdapter {
            @Override
            public void mouseReleased(MouseEvent e) {
                Point p = e.getPoint();

                // Clicks only commit in the mode without empty values. The press has already moved
                // the table selection, so the selected cell is read once the released cell is
                // known to be in the current month.
                if (!combo.isAllowEmpty() && isInsideTable(p)) {
                    DayCell c = (DayCell)getValueAt(rowAtPoint(p), columnAtPoint(p));

                    if (c.isCurrentMonth()) {
                        DayCell selected = (DayCell)getValueAt(getSelectedRow(),
                                getSelectedColumn());

                        selectDay(selected);
                        hidePopup(true);
                    }
                }
            }

            /**
             * Checks if given point is inside the table
             *
             * @param p the point to check
             * @return true if the point is inside the table, and false if not
             */
            private boolean isInsideTable(Point p) {
                // Tests the point against the bounds of the table's parent.
                return getParent().getBounds().contains(p);
            }
        }
    }

    private final class CalendarHeader extends JTableHeader {
        /**
         * Header renderer that centres the weekday names in the text colour. Reordering and
         * resizing are disabled so the 7 columns stay in weekday order.
         */
        public CalendarHeader(TableColumnModel model) {
            super(model);
            HeaderCellRenderer renderer = new HeaderCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                                                               boolean isSelected, boolean hasFocus,
                                                               int row, int column) {
                    super.getTableCellRendererComponent(table, value, isSelected,
                            hasFocus, row, column);
                    setHorizontalAlignment(CENTER);
                    setForeground(textColor);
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
    private static final String[] strings;

    static {
        // Each entry is passed through decode with the same five keys, and the three colours are
        // then looked up from UIManager the same way.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i], 20, 76, 1, 99, 109);
        }
        strings = decoded;
        disabledColor = UIManager.getColor(decode("", 20, 76, 1, 99, 109));
        textColor = UIManager.getColor(decode("", 20, 76, 1, 99, 109));
        selectedColor = UIManager.getColor(decode("", 20, 76, 1, 99, 109));
        // Assigned here rather than in the declaration; buildMonth, getRowCount and setSelection
        // all read it.
        rowCount = 6;
    }

    /**
     * Decodes a stored string by XOR-ing each character with the given
     * five-value cycle.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5; for example, index 6 gives 6 % 5 = 1 and
            // uses k1. Applying the same XOR twice gives back the input.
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
        // The result is interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

}
