/*
 * Shows a month grid of days under a date-picker combo box, with arrow buttons that move between
 * months, a today button and, when the picker allows input, hour, minute and optional AM/PM
 * spinners plus an OK button. setCalendar clones the picker's calendar into today, selectedDate
 * and viewDate, then builds the model, table, renderer and layout. updateView then refreshes the
 * title and grid from viewDate and reselects selectedDate. A picked day goes through
 * applySelection, which turns the cell's month offset and day number into a Calendar and hands it
 * to the picker through setDate2. The closable flag and a spinner-focus check decide whether hide
 * really closes the popup.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.buttons.BaseButton;
import com.nokia.widgets.buttons.RoundedBorder;
import com.nokia.widgets.buttons.TextButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.GroupFlowLayout;
import com.nokia.widgets.layout.PaddedColumnLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.spinner.SpinnerField;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ScaleUtil;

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

public class CalendarPopup extends BasicComboPopup implements PopupMenuListener {
	/**
	 * An instance field, so the static strings table is already filled when it runs; updateView
	 * uses it to format viewDate as the title.
	 */
	private final SimpleDateFormat headerFormat = new SimpleDateFormat(strings[16]);
	/**
	 * These three colors are read from UIManager once, in the static block, when the class
	 * initializes.
	 */
	private static final Color blankBackground;
	private static final Color headerForeground;
	private static final Color cellBackground;

	private Calendar today; // initial date; the 'today' button moves the view
	// back to it
	private static final int columnCount = 7; // days per week
	/**
	 * Six weeks of seven days give 42 cells, enough for a 31-day month whose 1st falls on the last
	 * day of the week.
	 */
	private static int rowCount = 6; // weeks shown
	private TextLabel titleLabel;
	private CalendarModel model; // day cells of the viewed month
	private DayCellRenderer cellRenderer; // renderer for cells in table
	private DayTable table; // table for layout of days.
	/** this is the actual calendar's month displayed in the popup */
	Calendar viewDate;
	/** this is the selected date */
	private Calendar selectedDate;
	/**
	 * The picker's own calendar; it supplies the first day of the week for the column names and
	 * the starting time of every spinner.
	 */
	private Calendar calendar;
	private TextButton todayButton;
	private TextButton okButton;
	/**
	 * hide only closes when this is true; hidePopup, popupMenuCanceled and
	 * popupMenuWillBecomeVisible all reset it to true.
	 */
	private boolean closable = true;
	private SpinnerField amPmSpinner;
	private SpinnerField hourSpinner;
	private SpinnerField minuteSpinner;
	private DatePicker picker;

	/**
	 * One grid cell: monthIndex is -1, 0 or 1 relative to the viewed month, and selected marks the
	 * cell equal to the today field, not the user's choice.
	 */
	private static final class DayCell {
		private int dayOfMonth;
		private int monthIndex;
		private boolean selected = false;

		DayCell(int day, int month, int yearShift) {
			dayOfMonth = day;
			monthIndex = month;
		}

		/**
		 * Only cells of the viewed month show a number, take selection and can be committed.
		 */
		private boolean isCurrentMonth() {
			return getMonthIndex() == 0;
		}

		void setSelected(boolean selected) {
			this.selected = selected;
		}

		int getDayOfMonth() {
			return dayOfMonth;
		}

		int getMonthIndex() {
			return monthIndex;
		}

		boolean isSelected() {
			return selected;
		}

		@Override
		public String toString() {
			return Integer.toString(dayOfMonth);
		}
	}

	/**
	 * The picker's calendar must be non-null, because setCalendar builds the table, model and
	 * layout only for a non-null calendar and later calls depend on them.
	 */
	public CalendarPopup(DatePicker picker) {
		super(picker);
		putClientProperty(strings[15], true);
		setBorder(new RoundedBorder(4));
		putClientProperty(strings[14], false);
		putClientProperty(strings[13], true);
		comboBox = picker;
		this.picker = picker;
		setFocusable(true);
		setCalendar(picker.getCalendar());
		// Key code 27 is Escape; hidePopup forces closable back to true, so Escape closes even a
		// popup held open.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case 27: // Escape
					hidePopup(true);
				}
			}

		});
	}

	/**
	 * Clones keep month navigation and selection from changing the picker's calendar. The order
	 * matters: the model must exist before the table, the table before buildLayout (the header and
	 * table panel read it), and buildLayout before updateView (it creates titleLabel).
	 */
	public void setCalendar(Calendar calendar) {
		if (calendar != null) {
			this.calendar = calendar;
			today = (Calendar) calendar.clone();
			selectedDate = (Calendar) calendar.clone();
			viewDate = (Calendar) calendar.clone();

			model = new CalendarModel();
			table = new DayTable(model);

			cellRenderer = new DayCellRenderer();
			buildLayout();
			updateView();
		}
	}

	@Override
	protected void configurePopup() {
		setLayout(new BorderLayout(8, 8));
	}

	@Override
	public void show() {
		// The anchor is the combo's bottom-right corner. For a 120x24 combo and a 200-wide popup,
		// x = 120 - 200 + 2 = -78 and y = 21, so the right edges line up and the popup overlaps
		// the combo by 3 pixels.
		Point point = new Point(comboBox.getWidth(), comboBox.getHeight());
		// if currently selected month is different than the view month, move
		// the view month to match the selected month.
		if (selectedDate.get(Calendar.MONTH) != viewDate.get(Calendar.MONTH)) {
			viewDate = (Calendar) selectedDate.clone();
			updateView();
		}
		// Packing first makes getPreferredSize reflect any content updateView just rebuilt.
		pack();
		show(comboBox, point.x - getPreferredSize().width + 2, point.y - 3);
	}

	/**
	 * Changes selectedDate in place and moves the view to its month.
	 */
	public void setDate(Date date) {
		selectedDate.setTime(date);
		viewDate = (Calendar) selectedDate.clone();
		updateView();
	}

	@Override
	public void hide() {
		// If a spinner holds the permanent focus, the call returns without closing, so clicking
		// into a time spinner does not dismiss the popup.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focusOwner != null && isSpinnerComponent(focusOwner)) {
			return;
		}

		if (isClosable()) {
			super.hide();
		}
	}

	private boolean isSpinnerComponent(Component focusOwner) {
		// Compares against the spinner components themselves, by identity.
		return focusOwner == amPmSpinner || focusOwner == hourSpinner || focusOwner == minuteSpinner;
	}

	/**
	 * Setting closable first lets hide close a popup that had been set unclosable; spinner focus
	 * can still keep it open.
	 */
	public void hidePopup(boolean closePopup) {
		setClosable(true);
		hide();
	}

	/**
	 * Order: title, new cells for viewDate, reselect selectedDate in the new grid, size the table,
	 * then repack the popup for the new content.
	 */
	void updateView() {
		titleLabel.setText(headerFormat.format(viewDate.getTime()));
		model.rebuild();
		table.setSelection();
		table.packTable();
		pack();
		repaint();
	}

	/**
	 * Select the current date and commit it to the parent ComboBox.<br>
	 * With time input the spinners take the current time and the popup stays
	 * open; otherwise the popup is closed.
	 */
	final void selectToday() {
		// Takes the current clock time, not the stored today field. When the month differs, the
		// view moves to the today field's month.
		selectedDate = Calendar.getInstance();
		// if currently selected month is different than the view month, move
		// the view month to match the selected month.
		if (selectedDate.get(Calendar.MONTH) != viewDate.get(Calendar.MONTH)) {
			viewDate = (Calendar) today.clone();
			updateView();
		}
		table.setSelection();

		((DatePicker) comboBox).setDate2(selectedDate);
		if (!picker.isAllowInput()) {
			close();
			return;
		}

		// The AM/PM spinner exists only when clearing is not allowed, which is the same condition
		// addSpinners uses to create it.
		Date now = selectedDate.getTime();
		if (!picker.isAllowClear()) {
			amPmSpinner.setValue(now);
		}
		hourSpinner.setValue(now);
		minuteSpinner.setValue(now);
	}

	final void close() {
		hidePopup(true);
	}

	/**
	 * user selected a day within the view.<br>
	 * The day, and with time input the spinners' time, is committed to the
	 * parent ComboBox.
	 */
	void applySelection(DayCell selected) {
		// The month is added before the day is set. For a view of Jan 31 and a next-month cell
		// with day 5, adding a month gives the last day of February, and setting the day gives Feb
		// 5. A previous-month cell with day 28 in a March view gives Feb 28.
		selectedDate = (Calendar) viewDate.clone();
		selectedDate.add(Calendar.MONTH, selected.getMonthIndex());
		selectedDate.set(Calendar.DAY_OF_MONTH, selected.getDayOfMonth());

		// With input, the time comes from the spinners: a 24-hour HOUR_OF_DAY when clearing is
		// allowed, otherwise a 12-hour HOUR plus AM_PM. Seconds and milliseconds stay as in
		// viewDate.
		if (picker.isAllowInput()) {
			Date hourDateValue = (Date) hourSpinner.getModel().getValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(hourDateValue);
			if (picker.isAllowClear()) {
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				selectedDate.set(Calendar.HOUR_OF_DAY, hour);
			} else {
				int hour = calendar.get(Calendar.HOUR);
				selectedDate.set(Calendar.HOUR, hour);

				Date amPmDateValue = (Date) amPmSpinner.getModel().getValue();
				Calendar amPmCal = Calendar.getInstance();
				amPmCal.setTime(amPmDateValue);
				int isPm = amPmCal.get(Calendar.AM_PM);
				selectedDate.set(Calendar.AM_PM, isPm);
			}

			Date minuteDateValue = (Date) minuteSpinner.getModel().getValue();
			Calendar minuteCal = Calendar.getInstance();
			minuteCal.setTime(minuteDateValue);
			int minutes = minuteCal.get(Calendar.MINUTE);
			selectedDate.set(Calendar.MINUTE, minutes);
		}

		((DatePicker) comboBox).setDate2(selectedDate); // set
		// date
		// instantly
	}

	private void buildLayout() {
		// The popup listens to its own show and hide events to reset closable and return focus.
		addPopupMenuListener(this);
		add(createContent());
		pack();
	}

	/**
	 * The table panel fills the center; the spinners sit at the center of the button panel, with
	 * the footer and the button panel placed under constraint keys from the strings table.
	 */
	private InstanceCounter createContent() {
		InstanceCounter content = new InstanceCounter(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		addTablePanel(content);
		InstanceCounter buttonPanel = new InstanceCounter(new BorderLayout());
		addSpinners(buttonPanel);
		addButtons(buttonPanel);
		content.add(buttonPanel, strings[17]);
		return content;
	}

	/**
	 * The column-name header is added by hand because the table is not inside a scroll pane that
	 * would show it.
	 */
	private void addTablePanel(InstanceCounter encloser) {
		InstanceCounter header = createHeader();
		InstanceCounter tablePanel = new InstanceCounter(new PaddedColumnLayout(3, 3, 0, 0));
		tablePanel.add(header);
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setBorder(BorderFactory.createEmptyBorder());
		tablePanel.add(tableHeader);
		tablePanel.add(table);
		encloser.add(tablePanel);
	}

	/**
	 * The today button is always shown; the OK button appears only when the picker accepts time
	 * input.
	 */
	private void addButtons(InstanceCounter panel) {
		GroupFlowLayout groupFlowLayout = new GroupFlowLayout(5, 0, 6);
		groupFlowLayout.setEqualSize(false);
		InstanceCounter footer = new InstanceCounter(groupFlowLayout);
		createTodayButton();
		footer.add(todayButton);
		if (picker.isAllowInput()) {
			createOkButton();
			footer.add(okButton);
		}
		panel.add(footer, strings[6]);
	}

	/**
	 * The hour, the minute and the optional AM/PM spinner are separated by an empty label as a
	 * spacer. With clearing allowed, hours use a 24-hour field and no AM/PM spinner is added.
	 */
	private void addSpinners(InstanceCounter panel) {
		if (picker.isAllowInput()) {
			InstanceCounter spinnerToog = new InstanceCounter();
			spinnerToog.setLayout(new SpacingLayout(2, 6, 0, 0));
			spinnerToog.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
			SpinnerField hour = createHourSpinner();
			spinnerToog.add(hour);
			spinnerToog.add(new JLabel(""));
			spinnerToog.add(createMinuteSpinner());
			if (!picker.isAllowClear()) {
				spinnerToog.add(createAmPmSpinner());
			}
			JPanel spinnerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			spinnerPanel.add(spinnerToog);
			panel.add(spinnerPanel);
		}
	}

	private void createOkButton() {
		okButton = new TextButton(Messages.get(strings[4]));
		OkAction okAction = new OkAction(this, Messages.get(strings[5]));
		okButton.setAction(okAction);
		if (picker.isAllowInput()) {
			okButton.setDefaultButton(true);
		}
	}

	/**
	 * Its label depends on whether time input is allowed; a TodayMouseListener is attached as well
	 * as the action.
	 */
	private void createTodayButton() {
		todayButton = new TextButton();
		TodayAction todayAction = new TodayAction(this, picker.isAllowInput() ? Messages.get(strings[1]) : Messages.get(strings[0]));
		todayButton.setAction(todayAction);
		todayButton.addMouseListener(new TodayMouseListener(this));
	}

	/**
	 * Only changes closable when the picker sits directly inside a JTable.
	 */
	private void dismissInTable(boolean disposeInTable) {
		if (picker.getParent() instanceof JTable) {
			setClosable(disposeInTable);
		}
	}

	/**
	 * The table has not been laid out yet, so its width is zero here; the layout decides the real
	 * width. The arrow buttons shift the view by -1 and +1 months.
	 */
	private InstanceCounter createHeader() {
		InstanceCounter header = new InstanceCounter();
		header.setPreferredSize(new Dimension(table.getWidth(), ScaleUtil.scale(25)));
		header.setLayout(new BorderLayout());
		header.add(createArrowButton(true, -1), strings[7]);
		titleLabel = new TextLabel("", SwingConstants.CENTER);
		titleLabel.setFont(UIManager.getFont(strings[9]));
		titleLabel.setForeground(headerForeground);
		header.add(titleLabel);
		header.add(createArrowButton(false, 1), strings[8]);
		return header;
	}

	/**
	 * Both indices must be set and the cell must belong to the viewed month before anything is
	 * committed.
	 */
	protected void commitSelection() {
		if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
			DayCell selected = selectedCell();
			if (selected.isCurrentMonth()) {
				applySelection(selected);
			}
		}
	}

	private DayCell selectedCell() {
		return (DayCell) model.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
	}

	/**
	 * Starts at the calendar's time and steps the AM_PM field; the editor is two columns wide.
	 */
	private SpinnerField createAmPmSpinner() {
		amPmSpinner = new SpinnerField();
		Date now = calendar.getTime();
		SpinnerDateModel amPmModel = new SpinnerDateModel(now, null, null, Calendar.AM_PM);
		amPmModel.setValue(now);
		amPmModel.setCalendarField(Calendar.AM_PM);
		amPmSpinner.setModel(amPmModel);
		JSpinner.DateEditor amPmEditor = new JSpinner.DateEditor(amPmSpinner, "");
		amPmEditor.getTextField().setColumns(2);
		amPmSpinner.setEditor(amPmEditor);
		return amPmSpinner;
	}

	private SpinnerField createMinuteSpinner() {
		minuteSpinner = new SpinnerField();
		Date now = calendar.getTime();
		SpinnerDateModel minuteModel = new SpinnerDateModel(now, null, null, Calendar.MINUTE);
		minuteModel.setCalendarField(Calendar.MINUTE);
		String mask = strings[18];
		minuteSpinner.setModel(minuteModel);
		JSpinner.DateEditor minuteEditor = new JSpinner.DateEditor(minuteSpinner, mask);
		minuteSpinner.setEditor(minuteEditor);
		return minuteSpinner;
	}

	/**
	 * The hour field and the editor mask both depend on isAllowClear, and they match the hour read
	 * back in applySelection.
	 */
	private SpinnerField createHourSpinner() {
		hourSpinner = new SpinnerField();
		Date now = calendar.getTime();
		SpinnerDateModel hourModel;
		String mask = strings[12];
		if (picker.isAllowClear()) {
			hourModel = new SpinnerDateModel(now, null, null, Calendar.HOUR_OF_DAY);
			mask = strings[11];
		} else {
			hourModel = new SpinnerDateModel(now, null, null, Calendar.HOUR);
		}
		hourSpinner.setModel(hourModel);

		JSpinner.DateEditor hourEditor = new JSpinner.DateEditor(hourSpinner, mask);
		hourSpinner.setEditor(hourEditor);
		return hourSpinner;
	}

	/**
	 * The tooltip shows the stored today date; this requires the today button to be built already.
	 */
	public void setDateFormat(DateFormat format) {
		todayButton.setToolTipText(format.format(today.getTime()));
	}

	/**
	 * Tooltips and the arrow direction differ for each side; schiftAmount is passed on to
	 * ArrowListener.
	 */
	private BaseButton createArrowButton(boolean backwards, int schiftAmount) {
		BaseButton button = new BaseButton();
		if (backwards) {
			button.setToolTipText(Messages.get(strings[3]));
			button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
		} else {
			button.setToolTipText(Messages.get(strings[2]));
			button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
		}
		button.setPreferredSize(new Dimension(24, 18));
		button.addActionListener(new ArrowListener(this, schiftAmount));
		return button;
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		// A canceled popup is made closable again.
		setClosable(true);

	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// If focus was inside the popup as it closes, it goes back to the combo so keyboard focus
		// is not left on a hidden component.
		if (isFocusWithin()) {
			comboBox.requestFocusInWindow();
		}
	}

	/**
	 * Checks the popup itself and its direct children only, not deeper descendants.
	 */
	private boolean isFocusWithin() {
		if (isFocusOwner()) {
			return true;
		}
		for (Component component : getComponents()) {
			if (component.isFocusOwner()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		setClosable(true);
		// The point (-1, -1) matches no row or column.
		table.putClientProperty(strings[10], new Point(-1, -1));
	}

	private boolean isClosable() {
		return closable;
	}

	private void setClosable(boolean disposeInTable) {
		closable = disposeInTable;
	}

	private final class CalendarModel extends AbstractTableModel {
		private static final String pattern = decode("", 40, 101, 87, 123, 68);

		final String[] columnNames = new String[columnCount];
		Object[][] cells; // day cells by row and column

		/**
		 * Column names start at the calendar's first day of the week, so a Sunday-first locale
		 * gives SUN to SAT. Each name is cut to at most three characters and uppercased.
		 */
		public CalendarModel() {
			DateFormat shortDayFormat = new SimpleDateFormat(pattern);
			Calendar day = (Calendar) calendar.clone();
			day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
			for (int j = 0; j < columnCount; j++) {
				String columnName = shortDayFormat.format(day.getTime());
				if (columnName.length() >= 3) {
					columnName = columnName.substring(0, 3);
				} else {
					columnName = columnName.substring(0, columnName.length());
				}
				columnNames[j] = columnName.toUpperCase();
				day.add(Calendar.DATE, 1);
			}
		}

		/**
		 * fills the grid, 7 columns wide, starting at the first day of the
		 * week that holds the 1st of the viewed month. Every cell contains a
		 * DayCell whose monthIndex is -1 for days of the previous month, 0 for
		 * the viewed month and 1 for the next month.
		 */
		CalendarModel rebuild() {
			// Example: when the 1st of the viewed month is a Wednesday, the week starts on Sunday
			// and the previous month has 30 days, the first row is 28, 29, 30 (index -1) then 1 to
			// 4 (index 0). Each later day numbered 1 raises the index, so the next month's days
			// get 1.
			Calendar znuDay = (Calendar) viewDate.clone();
			znuDay.set(Calendar.DAY_OF_MONTH, 1);
			// Without forcing recomputation, Calendar's lazy field resolution could combine the
			// new DAY_OF_WEEK with stale week fields and land in the wrong week.
			znuDay.get(Calendar.DAY_OF_MONTH); // recompute fields before the week day is set
			znuDay.set(Calendar.DAY_OF_WEEK, znuDay.getFirstDayOfWeek());
			cells = new Object[rowCount][columnCount];
			int monthIndex = -1;
			int yearShift = znuDay.get(Calendar.MONTH) == 11 ? -1 : 0;
			for (int row = 0; row < rowCount; row++) {
				for (int column = 0; column < columnCount; column++) {
					int dayOfMonth = znuDay.get(Calendar.DAY_OF_MONTH);
					if (dayOfMonth == 1) {
						++monthIndex;
						if (yearShift == -1) {
							yearShift = 0;
						} else if (znuDay.get(Calendar.MONTH) == Calendar.JANUARY && monthIndex == 1) {
							yearShift = 1;
						}
					}
					DayCell cellValue = new DayCell(dayOfMonth, monthIndex, yearShift);
					// The today mark needs day, month and year all equal, so the same day number
					// in another month is not marked.
					boolean sameDay = today.get(Calendar.DAY_OF_MONTH) == znuDay.get(Calendar.DAY_OF_MONTH);
					sameDay = sameDay && today.get(Calendar.MONTH) == znuDay.get(Calendar.MONTH);
					sameDay = sameDay && today.get(Calendar.YEAR) == znuDay.get(Calendar.YEAR);
					cellValue.setSelected(sameDay);
					cells[row][column] = cellValue;
					znuDay.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			return this;
		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		@Override
		public int getRowCount() {
			return rowCount;
		}

		@Override
		public Object getValueAt(int row, int column) {
			return cells[row][column];
		}

		@Override
		public String getColumnName(int column) {
			return columnNames[column];
		}
	}

	/**
	 * One shared instance paints every cell. The drawFocus, firstRow and firstColumn fields are
	 * set while a cell is configured and read when it paints right after, so they hold only for
	 * the current cell.
	 */
	private final class DayCellRenderer extends DefaultTableCellRenderer {
		private static final String[] uiKeys = { decode("", 64, 46, 114, 72, 108), decode("", 64, 46, 114, 72, 108) };

		private Border cellBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
				BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		/**
		 * It uses one extra pixel of left inset compared with cellBorder.
		 */
		private Border firstColumnBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1),
				BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		private boolean drawFocus = false;
		private boolean firstRow = false;
		private boolean firstColumn = false;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
			setHorizontalAlignment(SwingConstants.CENTER); // day labels
			// are
			// centered
			setFont(UIManager.getFont(uiKeys[1]));
			DayCell day = (DayCell) value;
			// The focus ring is drawn only on the focused cell of the viewed month, and not on the
			// today cell, which already has a line border.
			drawFocus = ComponentUtil.isFocusCell(table, row, column) && day.isCurrentMonth() && !day.isSelected();
			firstRow = row == 0;
			firstColumn = column == 0;
			// day belongs to this month
			if (day.isCurrentMonth()) {
				if (day.isSelected()) {
					setBorder(firstColumn ? firstColumnBorder : cellBorder);
				}
				// Unselected cells get the cell color; selected cells keep the selection
				// background from the superclass and only change their foreground.
				if (!isSelected) {
					setBackground(cellBackground);
				} else {
					setForeground(UIManager.getColor(uiKeys[0]));
				}
			} else { // this is previous or next month day, so clear its
				// number, and paint the background.
				setText("");
				setBackground(blankBackground);
			}

			return this;
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (drawFocus) {
				g.setColor(LafDefaults.getFocusRingColor());
				Object oldHints = LafUtils.saveState(g);
				int y = firstRow ? 1 : 0;
				int x = firstColumn ? 1 : 0;
				// The ring is inset 2 pixels, plus one on the first row or column, so it stays
				// clear of the outer rectangle that DayTable paints.
				LafUtils.drawFocusRect(g, this, 2 + x, 2 + y, getWidth() - 5 - x, getHeight() - 4 - y, (Rectangle) null);
				LafUtils.restoreState(g, oldHints);
			}
		}

	}

	/**
	 * Reordering and resizing are turned off, so column i always matches columnNames[i] and the
	 * day grid below it.
	 */
	private final class DayHeader extends JTableHeader {

		public DayHeader(TableColumnModel model) {
			super(model);
			TableHeaderRenderer headerRenderer = new TableHeaderRenderer() {
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					setHorizontalAlignment(JLabel.CENTER);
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

	private final class DayTable extends FilterTable {
		public DayTable(TableModel model) {
			super(model);
			DayHeader hDr = new DayHeader(getColumnModel());
			setTableHeader(hDr);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setCellSelectionEnabled(true);
			setAlternate(false);
			setFocusable(false); // selection will be drawn by DayCellRenderer
			setBorder(BorderFactory.createEmptyBorder());
			setGridColor(LafDefaults.getBorderColor());
			setShowGrid(true);
			addMouseListener(new ClickHandler());
		}

		// Don't allow selection in the previous and next month spaces
		@Override
		public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
			// Negative indices pass straight through; valid ones are accepted only for cells of
			// the viewed month.
			if (rowIndex >= 0 && columnIndex >= 0) {
				DayCell dayCell = (DayCell) getValueAt(rowIndex, columnIndex);
				if (dayCell.isCurrentMonth()) {
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
				}
			} else {
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}

		}

		@Override
		protected void paintComponent(Graphics g) {
			// With an empty border and no scroll pane, this rectangle is the table's only outline.
			super.paintComponent(g);
			g.setColor(LafDefaults.getBorderColor());
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return cellRenderer;
		}

		/**
		 * Toggling the current cell clears it first. monthDelta counts months between selectedDate
		 * and viewDate: Jan 2024 against Dec 2023 gives (0 + 24288) - (11 + 24276) = 1. The first
		 * cell with that index and day is passed to changeSelection; any delta beyond ±1 leaves
		 * nothing selected.
		 */
		public void setSelection() {
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
			int monthDelta = selectedDate.get(Calendar.MONTH) + 12 * selectedDate.get(Calendar.YEAR);
			monthDelta -= viewDate.get(Calendar.MONTH) + 12 * viewDate.get(Calendar.YEAR);
			int dayOfMonth = selectedDate.get(Calendar.DAY_OF_MONTH);
			if (monthDelta >= -1 && monthDelta <= 1) {
				for (int row = 0; row < rowCount; row++) {
					for (int column = 0; column < columnCount; column++) {
						DayCell cell = (DayCell) getValueAt(row, column);
						if (cell.getMonthIndex() == monthDelta && cell.getDayOfMonth() == dayOfMonth) {
							changeSelection(row, column, false, false);
							return;
						}
					}
				}
			}
		}

		private final class ClickHandler extends MouseAdapter {
			@Override
			public void mouseReleased(MouseEvent e) {
				Point point = e.getPoint(); // relative to the table
				// Only without time input does a release commit and close; with input a click just
				// moves the selection.
				if (!picker.isAllowInput()) {
					if (isInside(point)) {
						int row = rowAtPoint(point);
						int column = columnAtPoint(point);
						DayCell selected = (DayCell) getValueAt(row, column);
						if (selected.isCurrentMonth()) {
							// Commits the table's current selection, which the press on this
							// viewed-month cell has already set.
							selected = (DayCell) getValueAt(getSelectedRow(), getSelectedColumn());
							applySelection(selected);
							hidePopup(true);
						}
					}
				}
			}

			private boolean isInside(Point point) {
				return getParent().getBounds().contains(point);
			}
		}
	}

	private static final String[] strings;

	static {
		// Runs once at class load, before any constructor, so the instance field headerFormat and
		// later calls can index strings; it also loads the three static colors.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index], 118, 121, 84, 123, 3);
		}
		blankBackground = UIManager.getColor(decode("", 118, 121, 84, 123, 3));
		headerForeground = UIManager.getColor(decode("", 118, 121, 84, 123, 3));
		cellBackground = UIManager.getColor(decode("", 118, 121, 84, 123, 3));
	}

	/** Decodes a string XOR-ed with a repeating five-value key. */
	private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
		// The key follows index % 5, so indexes 0, 5 and 10 use key0 and index 6 uses key1.
		// Because XOR undoes itself, applying the same keys twice gives back the input. The result
		// is interned, so equal results share one instance.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
