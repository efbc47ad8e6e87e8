/*
 * Shows a drop-down calendar for a DatePicker combo box: a month grid with arrow buttons to change
 * month, optional hour, minute and AM/PM spinners, and select and OK buttons. setCalendar must run
 * first, because it copies the given calendar into selectedDate, currentDate and viewDate and then
 * builds the model, table, renderer and layout that refresh and show depend on. refresh rebuilds
 * the day grid from viewDate and then selects the cell matching currentDate. A click on a day, or
 * fitRowHeights, goes through applySelection, which builds currentDate from viewDate, the cell and
 * the spinner values and passes it to the picker with setDate2. The shared static counter changes
 * the path of several loops and branches whenever it is non-zero.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.buttons.BaseButton;
import com.jalsalor.widgets.buttons.Button;
import com.jalsalor.widgets.buttons.ButtonBorder;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.layout.LayoutState;
import com.jalsalor.widgets.layout.SpacingLayout;
import com.jalsalor.widgets.layout.ThreePartLayout;
import com.jalsalor.widgets.spinner.TextSpinner;
import com.jalsalor.widgets.table.ExtendedTable;
import com.jalsalor.widgets.table.HeaderCellRenderer;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.Messages;
import com.jalsalor.widgets.util.ScaleUtil;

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
 * A popup menu containing a simple calendar.
 *
 */
public class DatePickerPopup extends BasicComboPopup 
        implements PopupMenuListener {

    /** Date formatter for the header label of the popup. */
    private final SimpleDateFormat format;

    /**
     * Background for cells that lie outside the viewed month; read from UIManager once in the
     * static initializer and shared by all popups.
     */
    private final static Color emptyBackground;

    private final static Color headerForeground;

    private final static Color dayBackground;

    /**
     * Copy of the calendar given to setCalendar; buildGrid marks the cell with the same day, month
     * and year as selected, and setDateFormat formats it for the tooltip.
     */
    private Calendar selectedDate;

    /** Number of rows in the calendar grid. */
    private static int rowCount;

    /** Label that shows the viewed month. */
    private FillerLabel monthLabel;

    /** Model of the calendar table. */
    private CalendarModel model;

    /** Cell renderer. */
    private CellRenderer renderer;

    /** Calendar table. */
    private CalendarTable table;

    /** Currently-viewed month and year. */
    Calendar viewDate;

    /** Date currently chosen in the popup; the table selection is derived from it. */
    private Calendar currentDate;

    /**
     * The calendar passed to setCalendar, kept as the same instance rather than a clone; its time
     * seeds the three spinners and the weekday header names.
     */
    private Calendar baseDate;

    private Button selectButton;

    private Button okButton;

    /**
     * Gate read by hide(); it starts true and dismiss sets it to true again before hiding.
     */
    private boolean hideEnabled;

    /**
     * The three spinners are only created when the picker allows typing, and the AM/PM one only
     * when isShowPopup is false; code that touches them checks the same flags first.
     */
    private TextSpinner ampmSpinner;

    private TextSpinner hourSpinner;

    private TextSpinner minuteSpinner;

    /**
     * Same object as the inherited comboBox field, kept with the DatePicker type so its flags can
     * be read without a cast.
     */
    private DatePicker picker;
    
    /**
     * Counter incremented by the cell renderer while {@link GlobalFlags#active} is set;
     * several methods take a different path when it is non-zero.
     */
    public static int counter = 0;

    /** Decoded string constants. */
    private static final String[] STRINGS;

    static {
        // Each entry goes through decode with the same five keys into the same index of STRINGS;
        // other code fetches client property keys, layout constraints, date patterns, font and
        // message keys from it by index.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], 30, 94, 33, 72, 93);
        }

        emptyBackground = UIManager.getColor(decode("", 30, 94, 33, 72, 93));
        headerForeground = UIManager.getColor(decode("", 30, 94, 33, 72, 93));
        dayBackground = UIManager.getColor(decode("", 30, 94, 33, 72, 93));
        // Six rows of seven days fit any month: a 31-day month whose 1st lands in the last column
        // fills 1 cell of row one, then needs 30 more cells, which is four full rows plus two
        // cells, so six rows in all.
        rowCount = 6;
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with one of five keys picked by its position modulo 5; for
        // example index 7 gives 7 % 5 = 2 and uses key2. XOR undoes itself, so masking and
        // unmasking use the same keys. Empty input returns an empty string, and intern returns the
        // pooled instance of the result.
        char[] data = encoded.toCharArray();
        for (int index = 0; index < data.length; index++) {
            int xorValue;
            switch (index % 5) {
                case 0:
                    xorValue = key0;
                    break;
                case 1:
                    xorValue = key1;
                    break;
                case 2:
                    xorValue = key2;
                    break;
                case 3:
                    xorValue = key3;
                    break;
                default:
                    xorValue = key4;
            }
            data[index] = (char) (data[index] ^ xorValue);
        }
        return new String(data).intern();
    }

    /**
     * Constructor.
     *
     * @param comboBox the combo box this popup belongs to.
     */
    public DatePickerPopup(DatePicker comboBox) {
        // The BasicComboPopup constructor calls the configurePopup override below, so the
        // BorderLayout is in place before any content is added.
        super(comboBox);
        format = new SimpleDateFormat(STRINGS[2]);
        hideEnabled = true;

        putClientProperty(STRINGS[3], Boolean.TRUE);
        setBorder(new ButtonBorder(4));
        putClientProperty(STRINGS[0], Boolean.TRUE);
        putClientProperty(STRINGS[1], Boolean.TRUE);

        // picker must be set before setCalendar, because buildLayout reads its typing and
        // time-format flags.
        this.comboBox = comboBox;
        this.picker = comboBox;
        setFocusable(true);
        // With a null calendar nothing is built, so monthLabel, model and table stay null for any
        // later refresh or show.
        setCalendar(comboBox.getCalendar());
        // Escape closes the popup through dismiss, which enables hiding first; hide still does
        // nothing while a spinner holds focus.
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dismiss(true);
                }
            }
        });
    }

    /**
     * Sets the internal calendar that will be shown in the popup. Doing this also
     * means the calendar is correctly initialized.
     *
     * @param baseCalendar the calendar to be shown by the popup.
     */
    public void setCalendar(Calendar baseCalendar) {
        // A null argument is ignored, and the previous state is kept.
        if (baseCalendar != null) {
            // Only baseDate keeps the caller's instance; the other three are clones, so browsing
            // and picking days never change the caller's calendar.
            baseDate = baseCalendar;
            selectedDate = (Calendar) baseCalendar.clone();
            currentDate = (Calendar) baseCalendar.clone();
            viewDate = (Calendar) baseCalendar.clone();

            // The order matters: the table needs the model, buildLayout adds the table and creates
            // monthLabel, and refresh needs monthLabel and the grid.
            model = new CalendarModel();
            table = new CalendarTable(model);
            renderer = new CellRenderer();
            buildLayout();
            refresh();
        }
    }

    /** {@inheritDoc} */
    protected void configurePopup() {
        // Content is laid out with 8-pixel gaps between regions.
        setLayout(new BorderLayout(8, 8));
    }

    /** {@inheritDoc} */
    public void show() {
        // Bottom-right corner of the combo box, in the combo's own coordinates.
        Point pt = new Point(comboBox.getWidth(), comboBox.getHeight());
        // Only the month field is compared, so a view left on the same month of another year is
        // not reset. Otherwise, reopening after browsing returns to the month of the chosen date.
        if (currentDate.get(Calendar.MONTH) != viewDate.get(Calendar.MONTH)) {
            viewDate = (Calendar) currentDate.clone();
            refresh();
        }
        pack();
        // Right-aligns the popup with the combo: for a combo 120 wide and a popup 200 wide, x =
        // 120 - 200 + 2 = -78, so the popup extends to the left. y overlaps the combo's bottom
        // edge by 3 pixels.
        int x = pt.x - getPreferredSize().width + 2;
        int y = pt.y - 3;
        show(comboBox, x, y);
    }

    /**
     * currentDate is changed in place, and viewDate becomes a fresh clone so the grid jumps to
     * that date's month before refresh reselects it.
     */
    public void setDate(final Date date) {
        currentDate.setTime(date);
        viewDate = (Calendar) currentDate.clone();
        refresh();
    }

    public void hide() {
        // When no component holds permanent focus, or one of the spinners does, the popup stays
        // open, so editing the time does not close it.
        Component fo = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if(fo == null || fo == ampmSpinner || fo == hourSpinner || fo == minuteSpinner){
            return;
        }
        if (isHideEnabled())
            super.hide();
    }

    /**
     * The candidate argument is not used; hiding is always enabled before hide is called.
     */
    public void dismiss(boolean candidate) {
        setHideEnabled(true);
        hide();
    }

    /**
     * Refreshes the calendar table.
     */
    void refresh() {
        // The grid must be rebuilt before setSelection, which searches the new cells. pack follows
        // because the label text and column widths can change size.
        monthLabel.setText(format.format(viewDate.getTime()));
        model.buildGrid();
        table.setSelection();
        table.fitColumnsAndRows();
        pack();
        repaint();
    }

    /**
     * Resets currentDate to the present moment. If that month differs from the viewed month, the
     * view moves to a clone of selectedDate rather than to the present, and then the table
     * reselects.
     */
    final void isFilteringAllowed(){
        currentDate = Calendar.getInstance();
        if (currentDate.get(Calendar.MONTH) != viewDate.get(Calendar.MONTH)) {
            viewDate = (Calendar) selectedDate.clone();
            refresh();
        }
        table.setSelection();

        // Passes the currentDate instance itself to the picker.
        DatePicker comboDatePicker = (DatePicker) comboBox;
        comboDatePicker.setDate2(currentDate);

        // With typing allowed, the spinners are set to the new time and, while counter is zero,
        // the method returns with the popup still open; in every other case it falls through and
        // dismisses.
        if(picker.isAllowTyping()){
            Date dateTime = currentDate.getTime();
            if(!picker.isShowPopup()){
                // The AM/PM spinner exists only in 12-hour mode, which is the same condition
                // buildTimeSpinners uses.
                ampmSpinner.setValue(dateTime);
            }
            hourSpinner.setValue(dateTime);
            minuteSpinner.setValue(dateTime);
            if (counter == 0) {
                return;
            }
        }

        isFilteringActive();
    }

    /**
     * Only dismisses the popup.
     */
    final void isFilteringActive(){
        dismiss(true);
    }

    /**
     * Applies the current selection.
     */
    void applySelection(CalendarCell sel) {
        // Date = viewed month shifted by the cell's month offset, with the cell's day. For
        // example, viewing May, a cell with offset -1 and day 29 gives April 29; both shown
        // callers only pass cells with offset 0.
        currentDate = (Calendar) viewDate.clone();
        currentDate.add(Calendar.MONTH, sel.getMonthOffset());
        currentDate.set(Calendar.DAY_OF_MONTH, sel.getDay());

        // Time fields are copied from the spinners. Seconds and milliseconds keep whatever
        // viewDate held.
        if(picker.isAllowTyping()){

            Date date2 = (Date) hourSpinner.getModel().getValue();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date2);

            boolean showPopup = picker.isShowPopup();
            // In 24-hour mode the hour spinner steps HOUR_OF_DAY, so its hour is copied directly,
            // for example 14.
            if(showPopup){
                int hourPart = cal.get(Calendar.HOUR_OF_DAY);
                currentDate.set(Calendar.HOUR_OF_DAY, hourPart);
            }
            // In 12-hour mode the hour (0 to 11) and the AM/PM marker come from separate spinners;
            // hour 3 with PM gives 15:00.
            if(!showPopup || counter != 0){
                int hourPart = cal.get(Calendar.HOUR);
                currentDate.set(Calendar.HOUR, hourPart);
                date2 = (Date) ampmSpinner.getModel().getValue();
                cal = Calendar.getInstance();
                cal.setTime(date2);
                int ampmPart = cal.get(Calendar.AM_PM);
                currentDate.set(Calendar.AM_PM, ampmPart);
            }

            // Minutes are always taken from the minute spinner when typing is allowed.
            date2 = (Date) minuteSpinner.getModel().getValue();
            cal = Calendar.getInstance();
            cal.setTime(date2);

            int minPart = cal.get(Calendar.MINUTE);
            currentDate.set(Calendar.MINUTE, minPart);
        }

        // The combined date goes to the picker but the popup stays open; callers decide whether to
        // dismiss.
        DatePicker comboDatePicker = (DatePicker) comboBox;
        comboDatePicker.setDate2(currentDate);
    }

    /**
     * Builds the entire layout of the popup window.
     */
    private void buildLayout() {
        // Registering itself routes popup visibility events to the PopupMenuListener methods
        // below.
        addPopupMenuListener(this);
        add(buildContent());
        pack();
    }

    /**
     * Builds the layout of the content area (calendar grid).
     *
     * @return a panel with the layout of the content area.
     */
    private GlobalFlags buildContent() {
        GlobalFlags panel = new GlobalFlags(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        buildCalendarArea(panel);

        GlobalFlags footer = new GlobalFlags(new BorderLayout());
        buildTimeSpinners(footer);
        buildFooter(footer);
        // The footer holds the spinners in its default region and the button row under STRINGS[7];
        // it sits in the content panel under STRINGS[18].
        panel.add(footer, STRINGS[18]);

        return panel;
    }

    /** Builds the calendar area. */
    private void buildCalendarArea(GlobalFlags container) {
        // buildHeader creates monthLabel, which refresh writes to.
        GlobalFlags header = buildHeader();

        // The table's own header is added by hand, because a JTable only places its header itself
        // when it sits inside a scroll pane.
        GlobalFlags calendarArea = new GlobalFlags(new LayoutState(3, 3, 0, 0));
        calendarArea.add(header);
        table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        calendarArea.add(table.getTableHeader());
        calendarArea.add(table);

        container.add(calendarArea);
    }

    /** Builds the footer panels. */
    private void buildFooter(GlobalFlags container) {
        // Uniform sizing is off, so each button keeps its own preferred width.
        ThreePartLayout layout = new ThreePartLayout(5, 0, 6);
        layout.setUniformSize(false);
        GlobalFlags footer = new GlobalFlags(layout);

        buildSelectButton();
        footer.add(selectButton);

        // The OK button exists only when typing is allowed.
        if(picker.isAllowTyping()){
            buildOkButton();
            footer.add(okButton);
        }

        container.add(footer, STRINGS[7]);
    }

    /**
     * Adds the time spinners to the given panel when typing is allowed.
     *
     * @param container panel that the spinners panel is added to
     */
    private void buildTimeSpinners(GlobalFlags container){
        // Without typing the spinner fields stay null; every method that reads them checks
        // isAllowTyping first.
        if(!picker.isAllowTyping()){
            return;
        }
        GlobalFlags panel = new GlobalFlags();
        panel.setLayout(new SpacingLayout(2,6,0,0));
        panel.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
        panel.add(getHourSpinner());
        // Empty label placed between the hour and minute spinners.
        panel.add(new JLabel(""));
        panel.add(getMinuteSpinner());
        // The AM/PM spinner is only added in 12-hour mode.
        if(!picker.isShowPopup()){
            panel.add(widenColumns());
        }
        // A right-aligned flow panel pushes the spinner group to the right edge of the footer.
        JPanel panel2 = new JPanel (new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel2.add(panel);

        container.add(panel2);
    }

    private void buildOkButton(){
        // buildOkButton is only called when typing is allowed, so the button is always made the
        // default button.
        okButton = new Button(Messages.getString(STRINGS[11]));
        OkAction action =
                new OkAction(this, Messages.getString(STRINGS[12]));
        okButton.setAction(action);
        if(picker.isAllowTyping()){
            okButton.setDefaultButton(true);
        }
    }

    /** Builds the select button of the popup. */
    private void buildSelectButton() {
        // The button text depends on the typing mode; a separate mouse listener object receives
        // this popup.
        selectButton = new Button();
        SelectAction action =
                new SelectAction(this, picker.isAllowTyping() ? Messages.getString(
                STRINGS[16]) : Messages.getString(STRINGS[17]));

        selectButton.setAction(action);
        selectButton.addMouseListener(new SelectButtonMouseListener(this));
    }

    /**
     * Builds the layout of the header of the popup.
     *
     * @return the header component.
     */
    private GlobalFlags buildHeader() {
        GlobalFlags header = new GlobalFlags();

        // The header height is scaled by ScaleUtil from a base of 25.
        header.setPreferredSize(new Dimension(table.getWidth(), ScaleUtil.scale(25)));
        header.setLayout(new BorderLayout());

        // The left arrow moves back one month and the right arrow moves forward one month.
        header.add(buildArrowButton(true, -1), STRINGS[15]);

        monthLabel = new FillerLabel("", SwingConstants.CENTER);
        monthLabel.setFont(UIManager.getFont(STRINGS[13]));
        monthLabel.setForeground(headerForeground);

        header.add(monthLabel);
        header.add(buildArrowButton(false, 1), STRINGS[14]);

        return header;
    }

    /**
     * Finishes the selection of the calendar table.
     */
    protected void fitRowHeights() {
        // Applies the table's selection only if a cell is selected and it belongs to the viewed
        // month; cells of adjacent months are ignored.
        if((table.getSelectedRow() != -1) &&
                (table.getSelectedColumn() != -1)) {
            CalendarCell tmpSelection = getSelectedCell();
            if (tmpSelection.isInCurrentMonth()) {
                applySelection(tmpSelection);
            }
        }
    }

    /**
     * Returns the cell at the selected row and column of the table.
     * @return the selected cell
     */
    private CalendarCell getSelectedCell() {
        // Callers must check that a row and column are selected; -1 indexes would reach the cells
        // array.
        return (CalendarCell) model.getValueAt(table.getSelectedRow(),
                                               table.getSelectedColumn());
    }

    /**
     * Builds the AM/PM spinner.
     * @return the AM/PM spinner.
     */
    private TextSpinner widenColumns() {
        // The model has no bounds and steps the AM_PM field, so each arrow click toggles the
        // marker. The initial value comes from baseDate, and the text field is two columns wide.
        ampmSpinner = new TextSpinner();
        Date d = baseDate.getTime();
        SpinnerDateModel model = new SpinnerDateModel(d, null, null, Calendar.AM_PM);
        model.setValue(d);
        model.setCalendarField(Calendar.AM_PM);
        ampmSpinner.setModel(model);
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(ampmSpinner, "");
        timeEditor.getTextField().setColumns(2);
        ampmSpinner.setEditor(timeEditor);
        return ampmSpinner;
    }

    /**
     * Builds a minute spinner.
     * @return minute spinner.
     */
    private TextSpinner getMinuteSpinner(){
        // Steps the MINUTE field with no bounds, starting from baseDate's time.
        minuteSpinner = new TextSpinner();
        Date d = baseDate.getTime();
        SpinnerDateModel model = new SpinnerDateModel(d, null, null, Calendar.MINUTE);
        model.setCalendarField(Calendar.MINUTE);
        String pattern = STRINGS[8];
        minuteSpinner.setModel(model);
        minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, pattern));
        return minuteSpinner;
    }

    /**
     * Builds an hour spinner.
     * @return hour spinner.
     */
    private TextSpinner getHourSpinner(){
        // In 24-hour mode the spinner steps HOUR_OF_DAY with pattern STRINGS[6]; otherwise it
        // steps HOUR with STRINGS[5]. When counter is non-zero in 24-hour mode, the model switches
        // to HOUR but the 24-hour pattern stays.
        hourSpinner = new TextSpinner();
        Date d = baseDate.getTime();
        SpinnerDateModel model;
        String pattern = STRINGS[5];
        if (picker.isShowPopup()) {
            model = new SpinnerDateModel(d, null, null, Calendar.HOUR_OF_DAY);
            pattern = STRINGS[6];
            if (counter != 0) {
                model = new SpinnerDateModel(d, null, null, Calendar.HOUR);
            }
        } else {
            model = new SpinnerDateModel(d, null, null, Calendar.HOUR);
        }
        hourSpinner.setModel(model);
        hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, pattern));
        return hourSpinner;
    }

    /**
     * Sets the date format to be used for select button tooltip.
     * @param format the date format.
     */
    public void setDateFormat(DateFormat format) {
        // The format only sets the select button's tooltip to selectedDate; the button must
        // already exist, so setCalendar has to have run.
        selectButton.setToolTipText(format.format(selectedDate.getTime()));
    }



    /**
     * Builds a shift arrow.
     *
     * @param left true is the arrow is the left one, false otherwise.
     * @param amount the number of months to shift.
     *
     * @return a shift arrow.
     */
    private BaseButton buildArrowButton(boolean left, int amount) {
        // The left button gets the STRINGS[10] tooltip and icon direction 7, and the right button
        // gets STRINGS[9] and direction 3. While counter is non-zero, the left button is also
        // given the right button's tooltip and icon. The listener gets this popup and the month
        // amount.
        BaseButton arrow = new BaseButton();
        if (left) {
            arrow.setToolTipText(Messages.getString(STRINGS[10]));
            arrow.setIcon(new ArrowIcon(7, 4,
                                        CustomMetalLookAndFeel.getFocusColor(), 7));
        }
        if (!left || counter != 0) {
            arrow.setToolTipText(Messages.getString(STRINGS[9]));
            arrow.setIcon(new ArrowIcon(7, 4,
                                        CustomMetalLookAndFeel.getFocusColor(), 3));
        }
        arrow.setPreferredSize(new Dimension(24, 18));
        arrow.addActionListener(new MonthShiftListener(this, amount));
        return arrow;
    }

//--------------------------------------------------------------------------
// PopupMenuListener
//--------------------------------------------------------------------------

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * Returns focus to the combo box when the popup closes.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        comboBox.requestFocusInWindow();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // On each opening the table client property under STRINGS[4] is set to (-1, -1), a point
        // outside every row and column index.
        table.putClientProperty(STRINGS[4],
                                new Point(-1, -1));
    }

    private boolean isHideEnabled() {
        return hideEnabled;
    }

    private void setHideEnabled(boolean hideEnabled) {
        this.hideEnabled = hideEnabled;
    }

//-----------------------------------------------------------------------------
// Inner classes
//-----------------------------------------------------------------------------

    /** Class for renderer cells in the calendar table. */
    private final class CellRenderer
            extends DefaultTableCellRenderer {

        /**
         * Line border in the focus colour with a 1-pixel gap, drawn around the day equal to
         * selectedDate. firstColumnBorder adds one more pixel on the left for column 0.
         */
        private Border cellBorder = BorderFactory.createCompoundBorder(
                         BorderFactory.createEmptyBorder(1, 1, 1, 1) ,
                         BorderFactory.createLineBorder(
                                 CustomMetalLookAndFeel.getFocusColor()));

        private Border firstColumnBorder = BorderFactory.createCompoundBorder(
                         BorderFactory.createEmptyBorder(1, 2, 1, 1) ,
                         BorderFactory.createLineBorder(
                                 CustomMetalLookAndFeel.getFocusColor()));

        /**
         * One renderer paints every cell, so these flags hold the state of the cell being painted;
         * they are set in getTableCellRendererComponent and read in paintComponent right after.
         */
        private boolean highlighted = false;

        private boolean firstRow = false;

        private boolean firstColumn = false;

        /** Decoded string constants of the renderer. */
        private static final String[] RENDERER_STRINGS = {
            decode("", 113, 82, 51, 84, 36),
            decode("", 113, 82, 51, 84, 36)
        };


        /**
         * Constructor.
         */
        CellRenderer() {
        }

        /** {@inheritDoc} */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {

            // Border, alignment and font are reset on each call because the shared instance still
            // carries settings from the previous cell.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(UIManager.getFont(RENDERER_STRINGS[1]));

            CalendarCell cell = (CalendarCell) value;
            // Hover highlight applies only to the cell under the mouse, if it is in the viewed
            // month and is not the selectedDate cell.
            highlighted = ComponentUtils.isRolloverCell(table,
                row, column) && cell.isInCurrentMonth() && !cell.isSelected();

            firstRow = (row == 0);
            firstColumn = (column == 0);

            // cell.isSelected marks selectedDate with a border; isSelected is the table selection,
            // which setSelection derives from currentDate.
            if (cell.isInCurrentMonth()) {
                if (cell.isSelected()) {
                    setBorder( (firstColumn) ? firstColumnBorder : cellBorder);
                }


                // Table-selected cells keep the selection background set by the superclass; other
                // days get dayBackground.
                if (!isSelected) {
                    setBackground(dayBackground);
                }
                if (isSelected || counter != 0) {
                    setForeground(UIManager.getColor(RENDERER_STRINGS[0]));

                    if(counter != 0){
                        setText("");
                        setBackground(emptyBackground);
                    }
                }

            } else {
                // Days of adjacent months are still in the model but are painted blank with
                // emptyBackground.
                setText("");
                setBackground(emptyBackground);
            }

            // counter grows by one for each rendered cell while GlobalFlags.active is set.
            if (GlobalFlags.active) {
                counter++;
            }
            return this;
        }

        /**
         * Paints the component.
         *
         * @param g the graphics engine.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (highlighted) {
                g.setColor(Palette.getHoverColor());
                Object oldRendringHints = GraphicsUtil.setupRenderingHints(g);
                // Offsets the highlight one pixel for the first row and column. A 40 x 20 cell at
                // row 0, column 0 gives x 3, y 3, width 40 - 5 - 1 = 34, height 20 - 4 - 1 = 15.
                int fix = (firstRow) ? 1 : 0;
                int fixf = (firstColumn) ? 1 : 0;
                GraphicsUtil.paintHighlight(g, (Component) CellRenderer.this,
                    2 + fixf,
                    2 + fix,
                    getWidth() - 5 - fixf,
                    getHeight() - 4 -
                    fix,
                    (Rectangle) null);
                // Restores the hints so later painting on the same Graphics is unaffected.
                GraphicsUtil.restoreRenderingHints(g, oldRendringHints);
            }
        }


    }

    /** Class for the header of the calendar table. */
    private final class CalendarHeader
            extends JTableHeader {

        /**
         * Constructor.
         *
         * @param cm the column model for the table.
         */
        public CalendarHeader(TableColumnModel cm) {
            // Header cells are centred, drawn in headerForeground and not filled. Reordering and
            // resizing are off, so columns stay in weekday order.
            super(cm);
            HeaderCellRenderer headerRenderer = new HeaderCellRenderer() {

                /** {@inheritDoc} */
                public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                    setHorizontalAlignment(SwingConstants.CENTER);
                    setForeground(headerForeground);
                    setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
                    return this;
                }
            };
            headerRenderer.setContentAreaFilled(false);
            setDefaultRenderer(headerRenderer);
            setReorderingAllowed(false);
            setResizingAllowed(false);
        }
    }

    /** Class for a cell in the calendar table. */
    private static final class CalendarCell {

        /** Day of the month associated to the cell. */
        private int day;

        /** Month and year offset with respect to the base date. */
        private int monthOffset;

        /** It represents the difference in year between this cell and the previous
         * one that holds the first day of the month.*/
        private int yearOffset;

        /** If the cell needs to show a rectangle around the date. */
        private boolean selected;

        /** Constructor.
         *
         * @param day the day of the cell.
         * @param monthOffset the month offset of the cell with respect to the base date.
         * @param yearOffset the year offset of the cell with respect to the previous one
         * that has the first day of the month.
         */
        CalendarCell(int day, int monthOffset, int yearOffset) {
            // A new cell is unmarked until buildGrid compares it with selectedDate.
            selected = false;
            this.day = day;
            this.monthOffset = monthOffset;
            this.yearOffset = yearOffset;
        }

        /** If the base date's month is this cell's month. */
        private boolean isInCurrentMonth() {
            // An offset of -1 means the previous month, 0 the viewed month and 1 the next month.
            return (getMonthOffset() == 0);
        }

        /** Sets the selection state. */
        void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** Returns the day of the month. */
        int getDay() {
            return day;
        }

        /** Returns the month offset with respect to the base date. */
        int getMonthOffset() {
            return monthOffset;
        }

        /** If the cell is selected. */
        boolean isSelected() {
            return selected;
        }

        /** {@inheritDoc} */
        public String toString() {
            // DefaultTableCellRenderer shows a value through toString, so each cell displays its
            // day number.
            return Integer.toString(day);
        }
    }

    /** Class for the table model that contains the grid of days. */
    private final class CalendarModel
            extends AbstractTableModel {

        /** Column names, one per day of the week. */
        final String[] columnNames = new String[7];

        /** Cells. */
        Object[][] cells;

        private final static String weekdayPattern = decode("", 1, 126, 101, 50, 21);

        /**
         * Constructor.
         */
        public CalendarModel() {
            super();

            // Starting from the locale's first day of the week, it formats seven consecutive days
            // and keeps at most three characters in upper case; "Tuesday" becomes "TUE". While
            // counter is non-zero it stops after the first column.
            SimpleDateFormat sdf = new SimpleDateFormat(weekdayPattern);
            Calendar dummy = (Calendar) baseDate.clone();

            // Setting DAY_OF_WEEK moves within the same week, so the week may start before
            // baseDate.
            dummy.set(Calendar.DAY_OF_WEEK, dummy.getFirstDayOfWeek());

            int i = 0;
            while (i < 7) {
                String name = sdf.format(dummy.getTime());
                int maxLength = (name.length() >= 3) ? 3 : name.length();
                columnNames[i++] = name.substring(0, maxLength).toUpperCase();
                dummy.add(Calendar.DATE, 1);
                if (counter != 0) {
                    break;
                }
            }
        }

        /**  Builds the day grid. */
        CalendarModel buildGrid() {
            // Starts at the 1st of the viewed month, then moves back to the start of that week.
            // For example, in a Sunday-first locale, a month beginning on Wednesday starts the
            // grid three days earlier, in the previous month.
            Calendar dummy = (Calendar) viewDate.clone();
            dummy.set(Calendar.DAY_OF_MONTH, 1);

            // Forces the calendar fields to be recomputed before the day of the week is changed
            dummy.get(Calendar.DAY_OF_MONTH);

            // Start the grid at the first day of the week that holds the first of the month
            int firstDayOfWeek = dummy.getFirstDayOfWeek();
            dummy.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);

            // A new array is made on every rebuild, replacing the old cells.
            cells = new Object[rowCount][7];

            // The offset rises by one at each 1st of a month met: previous-month cells get -1, the
            // viewed month 0 and the next month 1. If the 1st falls in column 0, the first cell
            // already gets 0.
            int monthOffset = -1;
            // A grid that starts in December (month 11) starts yearOffset at -1; it becomes 0 at
            // the first 1st met. Starting from 0, it becomes 1 when January is reached as the
            // following month.
            int yearOffset = (dummy.get(Calendar.MONTH) == 11) ? -1 : 0;
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < columnNames.length; c++) {
                    int day = dummy.get(Calendar.DAY_OF_MONTH);
                    if (day == 1) {
                        monthOffset++;
                        if (yearOffset == -1) {
                            yearOffset = 0;
                            if (counter != 0 && (dummy.get(Calendar.MONTH) == 0) && (monthOffset == 1)) {
                                yearOffset = 1;
                            }
                        } else if ( (dummy.get(Calendar.MONTH) == 0) && (monthOffset == 1)) {
                            yearOffset = 1;
                        }
                    }
                    CalendarCell cell = new CalendarCell(day, monthOffset, yearOffset);
                    // The flag is set only for the cell whose day, month and year all equal
                    // selectedDate.
                    cell.setSelected(selectedDate.get(Calendar.DAY_OF_MONTH) ==
                                     dummy.get(Calendar.DAY_OF_MONTH) &&
                                     selectedDate.get(Calendar.MONTH) ==
                                     dummy.get(Calendar.MONTH) &&
                                     selectedDate.get(Calendar.YEAR) ==
                                     dummy.get(Calendar.YEAR));
                    cells[r][c] = cell;

                    // Calendar rolls over month and year ends, so the grid continues into the next
                    // month.
                    dummy.add(Calendar.DAY_OF_MONTH, 1);
                    // While counter is non-zero only cells[0][0] is filled, and the method returns
                    // after the first row.
                    if (counter != 0) {
                        break;
                    }
                }
                if (counter != 0) {
                    return this;
                }
            }
            return this;
        }

        /** {@inheritDoc} */
        public int getColumnCount() {
            // Always one column per weekday.
            return 7;
        }

        /** {@inheritDoc} */
        public int getRowCount() {
            // Uses the shared static row count, set to 6 when the class loads.
            return DatePickerPopup.rowCount;
        }

        /** {@inheritDoc} */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return cells[rowIndex][columnIndex];
        }

        /** {@inheritDoc} */
        public String getColumnName(int column) {
            return columnNames[column];
        }
    }

    /** Class for the calendar table. */
    private final class CalendarTable
            extends ExtendedTable {

        /**
         * Single-cell selection, with a non-focusable table so keyboard focus stays elsewhere and
         * the custom header shows weekday names.
         */
        public CalendarTable(TableModel model) {
            super(model);
            setTableHeader(new CalendarHeader(getColumnModel()));
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            setAlternate(false);
            setFocusable(false);
            setBorder(BorderFactory.createEmptyBorder());
            setGridColor(Palette.getGridColor());
            setShowGrid(true);
            addMouseListener(new TableMouseHandler());
        }

        /** {@inheritDoc} */
        public void changeSelection(int rowIndex, int columnIndex,
            boolean toggle, boolean extend) {
            // Cells from adjacent months cannot be selected, so clicking them leaves the selection
            // unchanged (except while counter is non-zero). Negative indexes, such as -1 from an
            // empty selection, go straight to the superclass.
            if (rowIndex >= 0 && columnIndex >= 0) {
                CalendarCell newSelection = (CalendarCell)
                    getValueAt(rowIndex, columnIndex);
                if (newSelection.isInCurrentMonth()) {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                }
                if (counter != 0) {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                }
                return;
            }

            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            // Draws the outer frame in the grid colour.
            g.setColor(Palette.getGridColor());
            g.drawRect(0, 0,  getWidth() - 1, getHeight() - 1);
        }

        /** {@inheritDoc} */
        public TableCellRenderer getCellRenderer(int row, int column) {
            // Every cell uses the single renderer created in setCalendar.
            return renderer;
        }

        /** Sets the selection of the table. */
        public void setSelection() {
            // With toggle true and extend false, JTable flips the cell's state, so this clears the
            // old selection before the search below.
            changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
            // Month difference between currentDate and viewDate: January 2025 against December
            // 2024 gives 12*2025+0 - (12*2024+11) = 1. Only -1, 0 and 1 can appear in the grid.
            int monthDiff = 12 * currentDate.get(Calendar.YEAR) +
                            currentDate.get(Calendar.MONTH) - (12 *
                    viewDate.get(Calendar.YEAR) + viewDate.get(Calendar.MONTH));
            int dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);

            if ((monthDiff >= -1 && monthDiff <= 1)) {
                for (int r = 0; r < rowCount; r++) {
                    for (int c = 0; c < 7; c++) {
                        CalendarCell cell = (CalendarCell) getValueAt(r, c);
                        // A day number appears at most once per month offset, so the first match
                        // is the only one.
                        if ((cell.getMonthOffset() == monthDiff) &&
                            (cell.getDay() == dayOfMonth)) {
                            changeSelection(r, c, false, false);
                            return;
                        }
                        if (counter != 0) {
                            return;
                        }
                    }
                    if (counter != 0) {
                        return;
                    }
                }
            }
        }

        /** Class that handles mouse events for the table. */
        private final class TableMouseHandler
                extends MouseAdapter {

            /** {@inheritDoc} */
            public void mouseReleased(MouseEvent e) {
                // Only without typing does a click choose and close. With typing allowed, a
                // release does nothing here.
                if(!picker.isAllowTyping()){
                    int rowIndex = rowAtPoint(e.getPoint());
                    int columnIndex = columnAtPoint(e.getPoint());
                    // The clicked cell must be in the viewed month. By release time, the table UI
                    // has already moved the selection to the pressed cell through changeSelection,
                    // so the selected cell is the one applied.
                    if (((CalendarCell) getValueAt(rowIndex, columnIndex)).
                        isInCurrentMonth()) {
                        CalendarCell sel = (CalendarCell) getValueAt(getSelectedRow(),
                            getSelectedColumn());
                        applySelection(sel);
                        dismiss(true);
                    }
                }
            }
        }
    }
}
