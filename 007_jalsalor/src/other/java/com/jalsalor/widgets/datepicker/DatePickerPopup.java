/*
 * Drop-down month grid for DatePicker: a 6×7 JTable whose model fills 42 DateValue cells around
 * the shown month, with arrow buttons to page months and a Today button. Three calendars are kept:
 * myMainMonth is the month on screen, mySelectedDate is the picked day, and TODAY is a copy of the
 * calendar given to setCalendar. After either of the first two changes, redrawCalendar refills the
 * model and reselects the cell. Day clicks and the Today button pass the chosen day to
 * DatePicker.dateChanged, while myAcceptHide holds off plain hide() calls until hide(true) closes
 * the popup.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.NetBorderFactory;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {

    /**
     * The pattern MMMMM gives the full month name, so the label shows the month name followed by a
     * four-digit year.
     */
    private final SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat("MMMMM yyyy");

    /**
     * Row height is scaled from the font; the table rows and the header both use it.
     */
    private int ROW_HEIGHT;
    private Dimension TABLE_SIZE;

    private static final Color THIS_MONTH_FG = Color.BLACK;
    private static final Color OTHER_MONTH_FG = Color.GRAY;
    private static final Color HEADER_FG = UIManager.getColor("Label.titleFont");
    private static final Color WORK_DAY_BG = Color.WHITE;
    private static final Color WEEK_END_BG = new Color(242, 242, 242);

    /**
     * Copy of the calendar passed to setCalendar, not read from the clock again; it marks the
     * today cell and feeds the Today button and its tooltip.
     */
    private Calendar TODAY = null;
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Six rows cover any month even with the extra leading week: a 31-day month starting on the
     * first weekday needs 7 + 31 = 38 of the 42 cells.
     */
    private static final int WEEKS_IN_MONTH = 6;

    private PLabel myCurrentMonthLabel = null;
    private MonthTableModel myTableModel = null;
    private MonthTableCellRenderer myTableRenderer = null;
    private MonthTable myTable = null;
    private Calendar myMainMonth = null;
    private Calendar mySelectedDate = null;
    private Calendar myCalendar = null;
    private JButton myTodayButton;
    /**
     * False while a popup button is pressed or under the mouse, which makes plain hide() do
     * nothing; hide(boolean) sets it back to true.
     */
    private boolean myAcceptHide = true;

    /**
     * Constructs default Date Picker popup panel..<p>
     * @param combo An object of the class com.jalsalor.widgets.datepicker.DatePicker
     */
    public DatePickerPopup(DatePicker combo) {
        super(combo);

        Font font = getFont();
        // Sizes scale against a 12-point base. Size 12 gives ROW_HEIGHT 16 and width 156. Size 10
        // gives a scale of 0.833 and ROW_HEIGHT 13; because the scale is below 0.9, widthScale
        // becomes 1.167 and the width rounds from 151.7 to 152.
        float fontScale = (float) font.getSize() / 12;
        ROW_HEIGHT = Math.round(16f * fontScale);

        float widthScale = (fontScale < 0.9) ? 2f - fontScale : 1f;
        int width = Math.round(fontScale * 156 * widthScale);
        // The height fits exactly six rows.
        int height = WEEKS_IN_MONTH * ROW_HEIGHT;
        TABLE_SIZE = new Dimension(width, height);

        comboBox = combo;
        // Builds the table and panels from the combo's calendar; this must come after TABLE_SIZE
        // and ROW_HEIGHT are set, since MonthTable reads them.
        setCalendar(combo.getCalendar());

        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape closes the popup even while a button is holding myAcceptHide at
                    // false.
                    hide(true);
                }
            }
        });
    }

    /**
     * Sets the calendar and rebuilds this panel from it.
     */
    public void setCalendar(Calendar c) {

        // A null calendar leaves the popup as it was.
        if (c != null) {
            myCalendar = c;
            // Each working calendar is its own clone, so paging myMainMonth or picking a day never
            // moves the others or myCalendar, which is the picker's own instance.
            TODAY = (Calendar) c.clone();
            mySelectedDate = (Calendar) c.clone();
            myMainMonth = (Calendar) c.clone();
            myTableModel = new MonthTableModel();
            myTableRenderer = new MonthTableCellRenderer();
            myTable = new MonthTable(myTableModel);
            buildUI();
        }
    }

    /**
     * Makes panel visible.
     */
    public void show() {
        Dimension popupSize = comboBox.getSize();
        // x is the combo width minus the table width minus 6, which places the popup near the
        // combo's right edge; y is the combo height, which puts it just below the combo.
        Point popupPoint = computePopupBounds(comboBox.getWidth() - TABLE_SIZE.width - 6, comboBox.getBounds().height, popupSize.width, popupSize.height).getLocation();

        // If the user paged to another month and closed the popup, the grid returns to the
        // selected date's month before it is shown.
        if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH)) {
            myMainMonth = (Calendar) mySelectedDate.clone();
            redrawCalendar();
        }

        show(comboBox, popupPoint.x, popupPoint.y);
    }

    /**
     * Sets new date and displays it..<p>
     * @param date A new date.
     */
    public void setDate(Date date) {
        // DatePicker.setDateToPopup calls this when typed text parses; the grid then shows that
        // date's month.
        mySelectedDate.setTime(date);
        myMainMonth = (Calendar) mySelectedDate.clone();
        redrawCalendar();
    }

    /**
     * Hides this panel.
     */
    public void hide() {

        // Ignored while myAcceptHide is false, so clicks on the Today button or the grid don't
        // close the popup before their handlers run.
        if (myAcceptHide) {
            super.hide();
        }
    }

    /**
     * Hides this panel unconditionally.
     * @param acceptHide Not used; the panel is always hidden.
     */
    public void hide(boolean acceptHide) {
        // Lifts the block first so that the following hide() goes through.
        myAcceptHide = true;
        hide();
    }

    void redrawCalendar() {
        // The label is set first, then the 42 cells are refilled, then the cell is reselected;
        // setSelection reads the refilled model, so the order matters.
        myCurrentMonthLabel.setText(MONTH_YEAR_FORMAT.format(myMainMonth.getTime()));
        myTableModel.setCalendar();
        myTable.setSelection();
        pack();
        repaint();
    }

    private void todayButtonPressed() {
        // TODAY holds the calendar's time from when setCalendar ran, not a fresh reading of the
        // clock.
        mySelectedDate = (Calendar) TODAY.clone();

        // The model only needs refilling when the month changes; otherwise reselecting the cell is
        // enough.
        if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH)) {
            myMainMonth = (Calendar) TODAY.clone();
            redrawCalendar();
        } else {
            myTable.setSelection();
        }

        ((DatePicker) comboBox).dateChanged(mySelectedDate);
        // Closes the popup only after the combo has received the date.
        hide(true);
    }

    void changeDate(DateValue dl) {
        // The month offset is added before the day is set. If myMainMonth is on day 31 and the
        // cell belongs to a shorter previous month, add clamps the day, and the set then puts in
        // the clicked day.
        mySelectedDate = (Calendar) myMainMonth.clone();
        mySelectedDate.add(Calendar.MONTH, dl.getMonth());
        mySelectedDate.set(Calendar.DAY_OF_MONTH, dl.getDate());
        ((DatePicker) comboBox).dateChanged(mySelectedDate);
    }

    private void buildUI() {
        setLayout(new BorderLayout());
        ((BorderLayout) getLayout()).setVgap(0);
        ((BorderLayout) getLayout()).setHgap(0);
        setOpaque(true);

        addPopupMenuListener(this);
        PPanel cp = new PPanel();
        cp.setLayout(new BoxLayout(cp, BoxLayout.X_AXIS));
        cp.setOpaque(true);
        // The -1 and +1 arguments become each arrow's month step.
        cp.add(createArrowButton(true, -1));
        myCurrentMonthLabel = new PLabel("", SwingConstants.CENTER);
        cp.add(Box.createHorizontalGlue());
        cp.add(myCurrentMonthLabel);
        cp.add(Box.createHorizontalGlue());
        cp.add(createArrowButton(false, 1));
        add(BorderLayout.NORTH, cp);
        JPanel dayPanel = new JPanel(new BorderLayout());
        JTableHeader dayHeader = myTable.getTableHeader();
        // The header sits in a plain panel rather than a scroll pane, so its height comes from
        // ROW_HEIGHT set here.
        dayHeader.setPreferredSize(new Dimension(TABLE_SIZE.width, ROW_HEIGHT));
        dayPanel.add(BorderLayout.NORTH, dayHeader);
        dayPanel.add(BorderLayout.SOUTH, myTable);
        add(dayPanel);
        dayPanel.setBorder(NetBorderFactory.getBasicNetBorder());

        myTodayButton = new JButton();
        AbstractAction action = new AbstractAction(WidgetResources.getString("DatePicker.Today_Text")) {
            public void actionPerformed(ActionEvent e) {
                // Set again before the handler runs, so only the hide(true) at the end of
                // todayButtonPressed closes the popup.
                myAcceptHide = false;
                todayButtonPressed();
            }
        };

        myTodayButton.setAction(action);

        // Prevents popup from closing when using the today button
        myTodayButton.addMouseListener(new MouseAdapter() {
            // Pressing, releasing and hovering over the Today button block plain hide(); leaving
            // the button lifts the block.
            public void mouseReleased(MouseEvent event) {
                myAcceptHide = false;
            }

            public void mousePressed(MouseEvent event) {
                myAcceptHide = false;
            }

            public void mouseEntered(MouseEvent event) {
                myAcceptHide = false;
            }

            public void mouseExited(MouseEvent event) {
                myAcceptHide = true;
            }
        });

        PPanel footer = new PPanel();
        footer.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        footer.setVisibleUpperEdge(true);
        ((FlowLayout) footer.getLayout()).setVgap(5);
        footer.add(myTodayButton);
        add(BorderLayout.SOUTH, footer);

        // A one-pixel strut on each side gives the grid a thin margin.
        PPanel leftPanel = new PPanel(null);
        leftPanel.add(Box.createHorizontalStrut(1));
        PPanel rightPanel = new PPanel(null);
        rightPanel.add(Box.createHorizontalStrut(1));
        add(BorderLayout.WEST, leftPanel);
        add(BorderLayout.EAST, rightPanel);

        // First fill of the grid and label; myCurrentMonthLabel and myTable must already exist at
        // this point.
        redrawCalendar();
    }

    public void setDateFormat(DateFormat df) {
        // Sets the Today tooltip to TODAY in the picker's format; this needs buildUI to have
        // created the button.
        myTodayButton.setToolTipText(df.format(TODAY.getTime()));
    }

    private PToolButton createArrowButton(boolean prev, final int inc) {
        final PToolButton filler = new PToolButton();

        if (prev) {
            filler.setToolTipText(WidgetResources.getString("DatePicker.Previous_Text"));
            filler.setPressedIcon(WidgetResources.getImageIcon("DatePicker.LeftArrowPressedIcon"));
            filler.setIcon(WidgetResources.getImageIcon("DatePicker.LeftArrowEnabledIcon"));
        } else {
            filler.setToolTipText(WidgetResources.getString("DatePicker.Next_Text"));
            filler.setPressedIcon(WidgetResources.getImageIcon("DatePicker.RightArrowPressedIcon"));
            filler.setIcon(WidgetResources.getImageIcon("DatePicker.RightArrowEnabledIcon"));
        }

        filler.setPreferredSize(new Dimension(20, 20));
        filler.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Moves only the shown month. The selected date stays highlighted while it lies
                // within one month of the shown month.
                myMainMonth.add(Calendar.MONTH, inc);
                redrawCalendar();
            }
        });

        return filler;
    }

    private Color getBackgroundColor(int column) {
        Color bg = null;

        // Shades the Saturday and Sunday columns, whose positions depend on the first day of the
        // week. Starting on Monday puts them in columns 5 and 6, starting on Saturday in 0 and 1,
        // and starting on Sunday in 6 and 0.
        switch (myCalendar.getFirstDayOfWeek()) {
            case Calendar.MONDAY:

                bg = column > 4 ? WEEK_END_BG : WORK_DAY_BG;
                break;

            case Calendar.TUESDAY:
                bg = column == 4 || column == 5 ? WEEK_END_BG : WORK_DAY_BG;
                break;

            case Calendar.WEDNESDAY:
                bg = column == 3 || column == 4 ? WEEK_END_BG : WORK_DAY_BG;
                break;

            case Calendar.THURSDAY:
                bg = column == 2 || column == 3 ? WEEK_END_BG : WORK_DAY_BG;
                break;

            case Calendar.FRIDAY:
                bg = column == 1 || column == 2 ? WEEK_END_BG : WORK_DAY_BG;
                break;

            case Calendar.SATURDAY:
                bg = column > 1 ? WORK_DAY_BG : WEEK_END_BG;
                break;

            case Calendar.SUNDAY:
                bg = column == 0 || column == 6 ? WEEK_END_BG : WORK_DAY_BG;
                break;
        }

        return bg;
    }

    public void popupMenuCanceled(PopupMenuEvent pme) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
        // Gives focus back to the combo when the popup closes.
        comboBox.requestFocus();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
        // Sets the rollover point to (-1, -1), which is off the grid, so no cell is drawn as
        // hovered when the popup opens.
        myTable.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));
    }

    /**
     * One grid cell: the day of the month, the month and year offsets relative to myMainMonth (-1,
     * 0 or 1), and a flag for TODAY. toString returns only the day number, which is the text the
     * renderer draws.
     */
    private final class DateValue {
        private int myDate, myMonth, myYear;
        private boolean myIsToday = false;

        DateValue(int date, int month, int year) {
            myDate = date;
            myMonth = month;
            myYear = year;
        }

        void setToday(boolean isToday) {
            myIsToday = isToday;
        }

        int getDate() {
            return myDate;
        }

        int getMonth() {
            return myMonth;
        }

        int getYear() {
            return myYear;
        }

        boolean isToday() {
            return myIsToday;
        }

        public String toString() {
            return Integer.toString(myDate);
        }
    }

    private static final class RolloverBorder extends LineBorder {
        public RolloverBorder() {
            super(Color.red, 2, false);
        }

        /**
         * Draws two nested one-pixel rectangles in the look and feel's two rollover colours, then
         * restores the graphics colour.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color oldColor = g.getColor();
            Color rolloverColor = UIManager.getColor("Button.rolloverColor");
            Color rolloverColor2 = UIManager.getColor("Button.rolloverColor2");
            g.setColor(rolloverColor);
            g.drawRect(0, 0, width - 1, height - 1);
            g.setColor(rolloverColor2);
            g.drawRect(1, 1, width - 3, height - 3);
            g.setColor(oldColor);
        }
    }

    private final class MonthTableCellRenderer extends DefaultTableCellRenderer {
        private Border todayBorder = BorderFactory.createLineBorder(new Color(0xbb, 0xd6, 0xfc));
        private Border rolloverBorder = new RolloverBorder();

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The super call sets a fresh border on each call, so the today and rollover borders
            // set below don't carry over to other cells.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setHorizontalAlignment(SwingConstants.CENTER);

            DateValue dv = (DateValue) value;

            // A hovered cell shows the rollover border in place of the today border.
            if (ComponentUtils.isRolloveredCell(table, row, column)) {
                setBorder(rolloverBorder);
            } else {

                if (dv.isToday()) {
                    setBorder(todayBorder);
                }
            }

            // Selected cells keep the table's selection colours; other cells get the weekend
            // shade, and days outside the shown month (offset not 0) get grey text.
            if (!isSelected) {
                setBackground(getBackgroundColor(column));
                setForeground((dv.getMonth() == 0) ? THIS_MONTH_FG : OTHER_MONTH_FG);
            }

            return this;
        }
    }

    private final class MonthTableHeader extends JTableHeader {
        public MonthTableHeader(TableColumnModel tcm) {
            super(tcm);

            setDefaultRenderer(new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    setHorizontalAlignment(SwingConstants.CENTER);
                    setForeground(HEADER_FG);
                    setBackground(getBackgroundColor(column));

                    return comp;
                }
            });

            // Fixed columns keep the header and cells matched to the column indexes used by
            // getBackgroundColor.
            setReorderingAllowed(false);
            setResizingAllowed(false);
        }
    }

    private final class MonthTableModel extends AbstractTableModel {
        final String[] WEEK_DAYS = new String[DAYS_IN_WEEK];
        Object[][] data = new Object[WEEKS_IN_MONTH][DAYS_IN_WEEK];

        public MonthTableModel() {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE");
            Calendar cal = (Calendar) myCalendar.clone();
            // The header starts at the calendar's first day of the week and takes the first letter
            // of each short day name, in that order.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

            for (int i = 0; i < WEEK_DAYS.length; i++) {
                WEEK_DAYS[i] = formatter.format(cal.getTime()).substring(0, 1);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        MonthTableModel setCalendar() {
            // Finds the first cell of the grid: it goes to the 1st, then back to the first weekday
            // of that week. If that day is the 1st itself, it steps back a whole week, so row 0
            // always starts in the previous month. For example, with weeks starting on Sunday and
            // the 1st on a Wednesday, row 0 starts three days earlier.
            Calendar calendar = (Calendar) myMainMonth.clone();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The get makes the calendar compute its fields after the set above, so the
            // DAY_OF_WEEK set below works from the 1st.
            calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                calendar.add(Calendar.WEEK_OF_MONTH, -1);
            }

            // month is the offset from myMainMonth. It starts at -1 because the first cell lies in
            // the previous month, and each day 1 raises it by one. year starts at -1 when that
            // previous month is December and becomes 0 at the 1st. It becomes 1 at a January 1st
            // reached while month turns 1, which happens when the shown month is December.
            int month = -1, year = (calendar.get(Calendar.MONTH) == 11) ? -1 : 0;

            for (int row = 0; row < WEEKS_IN_MONTH; row++) {
                for (int column = 0; column < DAYS_IN_WEEK; column++) {
                    int date = calendar.get(Calendar.DAY_OF_MONTH);

                    if (date == 1) {
                        month++;

                        if (year == -1) {
                            year = 0;
                        } else if ((calendar.get(Calendar.MONTH) == 0) && (month == 1)) {
                            year = 1;
                        }
                    }

                    DateValue dv = new DateValue(date, month, year);
                    // A cell counts as today only when its day, month and year all equal TODAY's.
                    dv.setToday(TODAY.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && TODAY.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && TODAY.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
                    data[row][column] = dv;
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }

            return this;
        }

        public int getColumnCount() {
            return DAYS_IN_WEEK;
        }

        public int getRowCount() {
            return WEEKS_IN_MONTH;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public String getColumnName(int col) {
            return WEEK_DAYS[col];
        }
    }

    private final class MonthTable extends JTable {
        public MonthTable(TableModel tm) {
            super(tm);
            setTableHeader(new MonthTableHeader(getColumnModel()));
            // The table is fixed to TABLE_SIZE in every sizing property, so pack() in
            // redrawCalendar works around a grid of constant size.
            setPreferredSize(TABLE_SIZE);
            setSize(TABLE_SIZE);
            setMinimumSize(TABLE_SIZE);
            setMaximumSize(TABLE_SIZE);
            setPreferredScrollableViewportSize(TABLE_SIZE);
            setIntercellSpacing(new Dimension(0, 0));
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            // Not focusable, so clicking a day doesn't take focus away from the combo's editor.
            setFocusable(false);
            setRowHeight(ROW_HEIGHT);
            setShowGrid(false);
            setBorder(BorderFactory.createEmptyBorder());
            addMouseListener(new MonthTableMouseAdapter());
        }

        /**
         * One shared renderer serves every cell, whatever the column.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            return myTableRenderer;
        }

        public void setSelection() {
            // With toggle set to true on the current cell, the old selection is cleared; the loop
            // below then selects the cell that matches the selected date, if there is one.
            changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
            // Months are counted as 12 × year + month so the difference works across year ends: a
            // selected date in December with January of the next year shown gives diffMonth -1.
            int selMonth = 12 * mySelectedDate.get(Calendar.YEAR) + mySelectedDate.get(Calendar.MONTH);
            int mainMonth = 12 * myMainMonth.get(Calendar.YEAR) + myMainMonth.get(Calendar.MONTH);
            int diffMonth = selMonth - mainMonth;
            int selDay = mySelectedDate.get(Calendar.DAY_OF_MONTH);

            // Only the previous, shown and next months have cells in the grid; a date further away
            // leaves nothing selected.
            if ((diffMonth >= -1) && (diffMonth <= 1)) {
                for (int row = 0; row < WEEKS_IN_MONTH; row++) {
                    for (int column = 0; column < DAYS_IN_WEEK; column++) {
                        DateValue dv = (DateValue) getValueAt(row, column);

                        // Takes the first cell whose month offset and day both match, then stops.
                        if ((dv.getMonth() == diffMonth) && (dv.getDate() == selDay)) {
                            changeSelection(row, column, false, false);

                            return;
                        }
                    }
                }
            }
        }

        private final class MonthTableMouseAdapter extends MouseAdapter {
            public void mouseReleased(MouseEvent me) {
                // Reads the clicked day from the table's current selection.
                changeDate((DateValue) getValueAt(getSelectedRow(), getSelectedColumn()));
                // hide(true) is used so the popup closes even though mousePressed blocked plain
                // hide().
                DatePickerPopup.this.hide(true);
            }

            public void mousePressed(MouseEvent event) {
                myAcceptHide = false;
            }
        }
    }
}
