/*
 * Builds and runs the drop-down of a DatePicker: a month grid with a title bar and arrow buttons,
 * optional hour, minute and AM/PM spinners, and Today and OK buttons. Three calendars drive it:
 * displayed is the month page on screen, selected is the chosen date, and today is the copy of the
 * reference calendar whose cell gets a border. refresh rebuilds the grid from displayed through
 * DayTableModel.populate and then reselects selected's cell; arrows, Today, day clicks and OK end
 * in refresh or in selectDay, which pushes the date to the DatePicker. Closing is gated by the
 * allowHide flag and by which component holds focus.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.buttons.DefaultButton;
import com.jalsalor.widgets.buttons.IconButton;
import com.jalsalor.widgets.buttons.RoundedBorder;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.layout.GroupedFlowLayout;
import com.jalsalor.widgets.layout.InsetLayout;
import com.jalsalor.widgets.layout.TabLayout;
import com.jalsalor.widgets.spinner.TextSpinner;
import com.jalsalor.widgets.table.EnhancedTable;
import com.jalsalor.widgets.table.TableHeaderRenderer;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.MessageUtil;
import com.jalsalor.widgets.util.ScaleUtils;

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
 * Popup panel with calendar, time spinners and some buttons.
 * 
 * Assigned to {@link DatePicker}.
 * 
 */
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener
{

	/**
	 * Colours read once from UIManager in the static block when the class is initialised, so later
	 * look-and-feel changes do not reach them.
	 */
	private static final Color emptyBackground;
	private final static Color headerForeground;
	private final static Color selectedBackground;

	/**
	 * Grid size is seven columns by weekRowCount rows; 42 cells always reach past the last day of
	 * any month, so every cell falls in the previous, shown or next month.
	 */
	private static final int DAYS_IN_WEEK = 7;
	private static int weekRowCount = 6;

	private HighlightLabel titleLabel;
	private DayTableModel model;
	private DayCellRenderer cellRenderer;
	private CalendarTable table;
	/**
	 * Package-visible so MonthStepListener can step it directly before calling refresh.
	 */
	Calendar displayed;
	private Calendar selected;
	/**
	 * Kept as passed in, not copied; the spinners and the weekday names are initialised from it.
	 */
	private Calendar base;

	private DefaultButton todayButton;
	private DefaultButton okButton;
	/**
	 * When false, hide() leaves the popup open; the hover listener and TodayAction clear it and
	 * hidePopup sets it again.
	 */
	private boolean allowHide =true;
	private TextSpinner amPmSpinner;
	private TextSpinner hourSpinner;
	private TextSpinner minuteSpinner;

	private DatePicker dateComboBox;
	/**
	 * Only setCalendar assigns it; populate marks its cell and setDateFormat shows it in the Today
	 * tooltip.
	 */
	private Calendar today;
	private final SimpleDateFormat titleFormat = new SimpleDateFormat(strings[2]);

	/**
	 * The grid, buttons and spinners are built by setCalendar, so they exist only when the picker
	 * supplies a non-null calendar.
	 */
	public DatePickerPopup(DatePicker dateComboBox)
	{
		super(dateComboBox);
		this.putClientProperty(strings[4], true);
		this.setBorder(new RoundedBorder(4));
		this.putClientProperty(strings[1], true);
		this.putClientProperty(strings[3], true);
		
		// comboBox is the field inherited from BasicComboPopup; the typed copy dateComboBox gives
		// access to the picker's own mode methods.
		this.comboBox = dateComboBox;
		this.dateComboBox = dateComboBox;
		setFocusable(true);
		setCalendar(dateComboBox.getCalendar());

		// Escape closes through hidePopup so that a cleared allowHide flag cannot keep the popup
		// open.
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					hidePopup(true);
				}
			}
		});

	}

	/**
	 * Set the reference calendar to use.
	 * 
	 * @param calendar
	 *            the reference calendar; ignored when null
	 */
	public void setCalendar(Calendar calendar)
	{
		if (calendar != null)
		{
			base = calendar;

			// Separate clones, so moving displayed or selected never alters the other or the
			// caller's calendar.
			today = (Calendar) calendar.clone();

			selected = (Calendar) calendar.clone();
			displayed = (Calendar) calendar.clone();

			// The model must come after base is set, since its constructor reads base for the
			// weekday names; the table and renderer must exist before initLayout places them.
			model = new DayTableModel();
			table = new CalendarTable(model);
			cellRenderer = new DayCellRenderer();

			// initLayout runs before refresh because refresh writes to titleLabel, which
			// createTitleBar creates.
			initLayout();
			refresh();
		}
	}

	/*
	 * @see javax.swing.plaf.basic.BasicComboPopup#configurePopup()
	 */
	@Override
	protected void configurePopup()
	{
		// BasicComboPopup calls this while constructing; overriding it keeps the default list
		// scroller out of the popup, and initLayout adds the real content later.
		setLayout(new BorderLayout(8, 8));
	}

	/*
	 * @see javax.swing.plaf.basic.BasicComboPopup#show()
	 */
	@Override
	public void show()
	{
		// pos is the picker's bottom-right corner in the picker's own coordinates.
		Point pos = new Point(comboBox.getWidth(), comboBox.getHeight());

		// Only the month field is compared; when it differs, the page jumps back to the selected
		// month before showing.
		if (selected.get(Calendar.MONTH) != displayed.get(Calendar.MONTH))
		{
			displayed = (Calendar) selected.clone();
			refresh();
		}
		this.pack();

		// Right-aligns the popup with the picker: with a picker 120 by 24 and a popup 200 wide, x
		// = 120 - 200 + 2 = -78 and y = 21, so the popup overlaps the picker's bottom by 3 pixels
		// and extends to the left.
		int x = pos.x - (this.getPreferredSize().width) + 2;
		int y = pos.y - 3;

		show(comboBox, x, y);
	}

	public void setDate(Date date)
	{
		// Unlike selectDay, this only updates the popup; nothing is sent back to the DatePicker.
		selected.setTime(date);
		displayed = (Calendar) selected.clone();

		refresh();
	}

	/*
	 * @see javax.swing.plaf.basic.BasicComboPopup#hide()
	 */
	@Override
	public void hide()
	{
		// Swing calls hide for each close request; the popup stays open when no component holds
		// permanent focus or focus is in a time spinner, so editing a spinner does not close it.
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

		if (focus != null && focus != amPmSpinner && focus != hourSpinner && focus != minuteSpinner)
		{
			// Even with focus elsewhere, a cleared allowHide flag keeps the popup visible.
			if (isAllowHide())
			{
				super.hide();
			}
			return;
		}
	}

	/**
	 * Shared close path for Escape, closePopup and the day click in non-selectable mode.
	 */
	public void hidePopup(boolean selectionCancelled)
	{
		// allow hiding again
		setAllowHide(true);
		hide();
	}

	/**
	 * populate must run before setSelection, which searches the new cells for selected's day; pack
	 * afterwards so the popup fits the repacked table.
	 */
	void refresh()
	{

		titleLabel.setText(titleFormat.format(displayed.getTime()));

		model.populate();

		table.setSelection();
		table.packRowsAndColumns();
		pack();

		repaint();

	}

	/**
	 * Selects the current date.
	 */
	final void selectToday()
	{
		// selected becomes the current system time, while a page change goes to the month of
		// today, the copy taken in setCalendar.
		selected = Calendar.getInstance();
		if (selected.get(Calendar.MONTH) != displayed.get(Calendar.MONTH))
		{
			displayed = (Calendar) today.clone();
			refresh();
		}
		table.setSelection();

		((DatePicker) comboBox).setDateFromCalendar(selected);

		// In selectable mode the spinners move to the new time and the popup stays open; otherwise
		// it closes at once. The AM/PM spinner exists only when isEditableDate is false.
		if (dateComboBox.isSelectable())
		{
			Date date = selected.getTime();

			if (!dateComboBox.isEditableDate())
			{
				amPmSpinner.setValue(date);
			}
			hourSpinner.setValue(date);

			minuteSpinner.setValue(date);
		}
		else
		{
			closePopup();
		}

	}

	final void closePopup()
	{
		hidePopup(true);
	}

	/**
	 * Example: on a page for month M, a cell with monthOffset 1 and day 3 gives day 3 of month
	 * M+1. The month is added before the day is set, so a day such as 31 that Calendar clamps
	 * during add is then replaced by the cell's day.
	 */
	void selectDay(DayCell dayCell)
	{
		selected = (Calendar) displayed.clone();
		selected.add(Calendar.MONTH, dayCell.getMonthOffset());

		selected.set(Calendar.DAY_OF_MONTH, dayCell.getDay());

		// The spinners' hour and minute replace the time fields: hour of day when isEditableDate
		// is true, otherwise the 12-hour value plus AM/PM; each value goes through its own
		// Calendar so only that one field is taken.
		if (dateComboBox.isSelectable())
		{
			Date date = (Date) hourSpinner.getModel().getValue();
			Calendar hourCal = Calendar.getInstance();
			hourCal.setTime(date);
			if (dateComboBox.isEditableDate())
			{
				selected.set(Calendar.HOUR_OF_DAY, hourCal.get(Calendar.HOUR_OF_DAY));
			}
			else
			{
				selected.set(Calendar.HOUR, hourCal.get(Calendar.HOUR));
				Date amPmDate = (Date) amPmSpinner.getModel().getValue();

				Calendar ampmCal = Calendar.getInstance();
				ampmCal.setTime(amPmDate);
				selected.set(Calendar.AM_PM, ampmCal.get(Calendar.AM_PM));

			}

			Date minute = (Date) minuteSpinner.getModel().getValue();
			Calendar minCal = Calendar.getInstance();
			minCal.setTime(minute);
			selected.set(Calendar.MINUTE, minCal.get(Calendar.MINUTE));

		}
		((DatePicker) comboBox).setDateFromCalendar(selected);
	}

	private void initLayout()
	{
		// The popup listens to its own show and hide events through the PopupMenuListener methods
		// below.
		addPopupMenuListener(this);
		
		add(createContentPanel());

		pack();
	}

	private WidgetConfig createContentPanel()
	{
		// The calendar panel is added with no constraint, which BorderLayout treats as the centre;
		// the bottom panel holds the spinners and the buttons.
		WidgetConfig p = new WidgetConfig(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

		addCalendarPanel(p);

		WidgetConfig bottom = new WidgetConfig(new BorderLayout());
		addSpinners(bottom);

		addButtons(bottom);
		p.add(bottom, strings[8]);

		return p;
	}

	private void addCalendarPanel(WidgetConfig p)
	{

		WidgetConfig tp = createTitleBar();

		WidgetConfig calendarPanel = new WidgetConfig(new InsetLayout(3, 3, 0, 0));
		calendarPanel.add(tp);

		// The table is not in a scroll pane, so its header is added as a separate row; JTable
		// shows its header by itself only inside a JScrollPane.
		table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
		calendarPanel.add(table.getTableHeader());
		calendarPanel.add(table);
		p.add(calendarPanel);
	}

	private void addButtons(WidgetConfig bottom)
	{

		GroupedFlowLayout gfl = new GroupedFlowLayout(5, 0, 6);
		gfl.setEqualSizes(false);
		WidgetConfig buttonPanel = new WidgetConfig(gfl);

		createTodayButton();
		buttonPanel.add(todayButton);

		// OK exists only in selectable mode, where a day click alone does not close the popup.
		if (dateComboBox.isSelectable())
		{
			createOkButton();
			buttonPanel.add(okButton);
		}

		bottom.add(buttonPanel, strings[7]);
	}

	private void addSpinners(WidgetConfig bottom)
	{

		// Spinners exist only in selectable mode and stay null otherwise; selectToday and
		// selectDay check isSelectable before reading them.
		if (dateComboBox.isSelectable())
		{
			WidgetConfig panel = new WidgetConfig();
			panel.setLayout(new TabLayout(2, 6, 0, 0));
			panel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

			panel.add(createHourSpinner());
			// Empty label as a spacer cell between the hour and minute spinners.
			panel.add(new JLabel(""));
			panel.add(createMinuteSpinner());
			// AM/PM is needed only for the 12-hour form used when isEditableDate is false.
			if (!dateComboBox.isEditableDate())
			{
				panel.add(createAmPmSpinner());
			}
			JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

			p.add(panel);
			bottom.add(p);
		}
	}

	private void createOkButton()
	{

		okButton = new DefaultButton(MessageUtil.getMessage(strings[13]));
		OkAction action = new OkAction(this, MessageUtil
				.getMessage(strings[12]));
		okButton.setAction(action);
		if (dateComboBox.isSelectable())
		{
			okButton.setDefaultButton(true);
		}
	}

	private void createTodayButton()
	{

		todayButton = new DefaultButton();
		TodayAction action = new TodayAction(this,
				dateComboBox.isSelectable() ? MessageUtil
						.getMessage(strings[15]) : MessageUtil
						.getMessage(strings[14]));
		todayButton.setAction(action);
		// Keeps the popup open while the pointer is over the button, so pressing it does not
		// trigger hide.
		todayButton.addMouseListener(new ButtonHoverListener(this));

	}

	private WidgetConfig createTitleBar()
	{
		WidgetConfig tp = new WidgetConfig();
		// Width follows the table's current width; height is 25 scaled by ScaleUtils.
		tp.setPreferredSize(new Dimension(table.getWidth(), ScaleUtils.scale(25)));
		tp.setLayout(new BorderLayout());
		tp.add(createArrowButton(true, -1), strings[17]);

		titleLabel = new HighlightLabel("", SwingConstants.CENTER); //$NON-NLS-1$
		titleLabel.setFont(UIManager.getFont(strings[16])); // $NON-NLS-1$

		titleLabel.setForeground(headerForeground);

		tp.add(titleLabel);
		tp.add(createArrowButton(false, 1), strings[18]);
		return tp;
	}

	/**
	 * Called by OkAction; does nothing when no cell is selected or the selected cell lies outside
	 * the shown month.
	 */
	protected void applySelection()
	{
		if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1)
		{
			DayCell dc = getSelectedCell();
			if (dc.isInCurrentMonth())
			{
				selectDay(dc);
			}
		}
	}

	private DayCell getSelectedCell()
	{
		return (DayCell) model.getValueAt(table.getSelectedRow(),
				table.getSelectedColumn());
	}

	private TextSpinner createAmPmSpinner()
	{
		amPmSpinner = new TextSpinner();
		Date initVal = base.getTime();
		// Null bounds make the date model open-ended; the calendar field sets what one spinner
		// step changes.
		SpinnerDateModel model = new SpinnerDateModel(initVal, null, null,
				Calendar.AM_PM);
		model.setValue(initVal);
		model.setCalendarField(Calendar.AM_PM);

		amPmSpinner.setModel(model);
		JSpinner.DateEditor de = new JSpinner.DateEditor(amPmSpinner, ""); //$NON-NLS-1$
		de.getTextField().setColumns(2);
		amPmSpinner.setEditor(de);
		return amPmSpinner;
	}

	private TextSpinner createMinuteSpinner()
	{
		minuteSpinner = new TextSpinner();

		Date initVal = base.getTime();

		SpinnerDateModel model = new SpinnerDateModel(initVal, null, null,
				Calendar.MINUTE);
		model.setCalendarField(Calendar.MINUTE);
		String pattern = strings[0]; //$NON-NLS-1$
		minuteSpinner.setModel(model);
		minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, pattern));
		return minuteSpinner;
	}

	private TextSpinner createHourSpinner()
	{
		hourSpinner = new TextSpinner();
		Date initVal = base.getTime();

		String pattern = strings[6]; //$NON-NLS-1$
		SpinnerDateModel model;
		// Hour of day with strings[5] when isEditableDate is true, otherwise the 12-hour HOUR
		// field with strings[6]; selectDay reads back the same field choice.
		if (dateComboBox.isEditableDate())
		{
			model = new SpinnerDateModel(initVal, null, null,
					Calendar.HOUR_OF_DAY);
			pattern = strings[5]; //$NON-NLS-1$
		}
		else
		{
			model = new SpinnerDateModel(initVal, null, null, Calendar.HOUR);
		}

		hourSpinner.setModel(model);
		hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, pattern));
		return hourSpinner;
	}

	/**
	 * Set the format for the date tooltip on the today button.
	 * 
	 * @param dateFormat
	 *            used to format the date.
	 */
	public void setDateFormat(DateFormat dateFormat)
	{
		// Needs todayButton, so it works only after setCalendar has built the layout.
		todayButton.setToolTipText(dateFormat.format(today.getTime()));
	}

	/**
	 * 
	 * @param left
	 *            true for the left button, false for the right one
	 * @param step
	 *            -1 for left button , 1 for right
	 */
	private IconButton createArrowButton(boolean left, int step)
	{
		IconButton result = new IconButton();
		if (left)
		{
			result.setToolTipText(MessageUtil.getMessage(strings[9]));
			result.setIcon(new ArrowIcon(7, 4, AppLookAndFeel
					.getFocusColor(), SwingConstants.WEST));
		}
		else
		{
			result.setToolTipText(MessageUtil.getMessage(strings[10]));
			result.setIcon(new ArrowIcon(7, 4, AppLookAndFeel
					.getFocusColor(), SwingConstants.EAST));

		}
		result.setPreferredSize(new Dimension(24, 18));
		// step is the month delta per click: -1 for the left arrow, 1 for the right.
		result.addActionListener(new MonthStepListener(this, step));

		return result;
	}

	/**
	 * One grid cell; monthOffset is -1, 0 or 1 for the previous, shown or next month, and selected
	 * marks the cell matching today, not the table selection.
	 */
	private static final class DayCell
	{
		private int day;
		private int monthOffset;
		private int week;
		private boolean selected = false;

		DayCell(int day, int monthOffset, int week)
		{

			this.day = day;
			this.monthOffset = monthOffset;
			this.week = week;
		}

		private boolean isInCurrentMonth()
		{
			return getMonthOffset() == 0;
		}

		void setSelected(boolean b)
		{
			selected = b;
		}

		/**
		 * @return Returns the day.
		 */
		int getDay()
		{
			return day;
		}

		/**
		 * @return Returns the monthOffset.
		 */
		int getMonthOffset()
		{
			return monthOffset;
		}

		/**
		 * @return Returns the week.
		 */
		int getWeek()
		{
			return week;
		}

		/**
		 * @return Returns the selected.
		 */
		boolean isSelected()
		{
			return selected;
		}

		/**
		 * DefaultTableCellRenderer shows toString, so the cell text is the day number.
		 */
		public String toString()
		{
			return Integer.toString(day);
		}
	}

	/**
	 * One shared renderer for all cells, so each call resets the border, colours and the flags
	 * read later by paintComponent.
	 */
	private final class DayCellRenderer extends DefaultTableCellRenderer
	{

		private Border border;
		private Border selectedBorder;
		private boolean highlighted = false;
		private boolean firstRow = false;
		private boolean firstColumn = false;

		private static final String[] rendererStrings = {
				decode("", 5, 27, 34, 86, 24),
				decode("", 5, 27, 34, 86, 24) };

		public DayCellRenderer()
		{
			border = BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory
							.createLineBorder(AppLookAndFeel.getFocusColor()));
			selectedBorder = BorderFactory.createCompoundBorder(BorderFactory
					.createEmptyBorder(1, 2, 1, 1), BorderFactory
					.createLineBorder(AppLookAndFeel.getFocusColor()));
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col)
		{

			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, col);

			// Reset for every cell because the component is reused; later branches may replace it.
			setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
			setHorizontalAlignment(SwingConstants.CENTER);
			setFont(UIManager.getFont(rendererStrings[1])); // $NON-NLS-1$

			DayCell box = (DayCell) value;

			// Read back in paintComponent to draw the outline; the today cell is left out since it
			// already has a border.
			highlighted = ComponentUtil.isHighlightedCell(table, row, col)
					&& box.isInCurrentMonth() && !box.isSelected();
			firstRow = row == 0;
			firstColumn = col == 0;

			if (box.isInCurrentMonth())
			{

				if (box.isSelected())
				{
					// Left-column cells get one extra pixel of left inset.
					setBorder(firstColumn ? selectedBorder : border);
				}

				// isSelected is the table selection: unselected in-month cells take
				// selectedBackground, while the selected one keeps the table's selection
				// background with a different text colour.
				if (!isSelected)
				{
					setBackground(selectedBackground);
				}
				else
				{
					setForeground(UIManager.getColor(rendererStrings[0]));
				}
			}
			else
			{
				// Neighbouring-month days are drawn blank, not removed, so the grid keeps its
				// shape.
				setText(""); //$NON-NLS-1$
				setBackground(emptyBackground);
			}
			// Counts renderer calls while WidgetConfig.debugMode is non-zero.
			if (WidgetConfig.debugMode != 0){
				sentinel++;
			}

			return this;
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if (highlighted)
			{
				g.setColor(LafColors.getHighlightColor());
				Object restore = ColorUtil.saveGraphicsState(g);
				// Insets grow by one pixel on the first row and column. Example: a 30 by 20 cell
				// in the first row but not the first column gets the outline at x 2, y 3, width
				// 25, height 15.
				int f = firstRow ? 1 : 0;
				int h = firstColumn ? 1 : 0;
				ColorUtil.paintFocusOutline(g, (Component) this, 1 + h + 1, 1
						+ f + 1, getWidth() - 4 - h - 1, getHeight() - 3 - f
						- 1, (Rectangle) null);
				ColorUtil.restoreGraphicsState(g, restore);
			}
		}
	}

	/**
	 * Simple table header.
	 * 
	 * @see DatePickerPopup.DayTableModel
	 */
	private final class CalendarHeader extends JTableHeader
	{
		public CalendarHeader(TableColumnModel cm)
		{
			super(cm);

			// Header cells are centred, drawn in headerForeground, with no fill.
			TableHeaderRenderer renderer = new TableHeaderRenderer()
			{
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column)
				{
					super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
					setHorizontalAlignment(SwingConstants.CENTER);
					setForeground(headerForeground);
					setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
					return this;
				}
			};
			renderer.setContentAreaFilled(false);
			setDefaultRenderer(renderer);
			// Column order and widths are fixed because each column is bound to a weekday.
			setReorderingAllowed(false);
			setResizingAllowed(false);
		}
	}

	private final class DayTableModel extends AbstractTableModel
	{
		/**
		 * Header labels in the calendar's week order, starting at its first day of week.
		 */
		final String[] dayNames = new String[DAYS_IN_WEEK];

		Object[][] cells;

		private static final String pattern = decode("", 89, 61, 45, 13, 90); //$NON-NLS-1$

		public DayTableModel()
		{
			int length;

			SimpleDateFormat dayFormat = new SimpleDateFormat(pattern);
			Calendar c = (Calendar) base.clone();
			// Moves to the first day of the week containing base, so index 0 matches the grid's
			// first column in populate.
			c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
			for (int i = 0; i < DAYS_IN_WEEK; i++)
			{
				String dayName = dayFormat.format(c.getTime());
				// Names are cut to at most three characters: a six-character name keeps three, a
				// two-character name keeps both.
				length = (dayName.length() >= 3) ? 3 : dayName.length();

				dayNames[i] = dayName.substring(0, length).toUpperCase();
				c.add(Calendar.DATE, 1);
			}
		}

		/**
		 * Fills the grid for displayed's month. Setting DAY_OF_WEEK after the 1st moves back to
		 * the start of that week, so with Monday first and the 1st on a Wednesday the first row
		 * starts with two days at offset -1.
		 */
		DayTableModel populate()
		{
			// Rises at each 1st met, giving -1, 0 and 1; when the grid starts on the 1st itself it
			// becomes 0 at the first cell.
			int monthOffset = -1;

			Calendar cal = (Calendar) displayed.clone();
			cal.set(Calendar.DAY_OF_MONTH, 1);

			// forces the calendar to recompute its fields
			cal.get(Calendar.DAY_OF_MONTH);
			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

			cells = new Object[weekRowCount][DAYS_IN_WEEK];

			int day, w = 0;
			// w is -1 for leading cells when the grid starts in December, 0 from the first 1st
			// met, and 1 from a January 1st reached as the next month.
			if (cal.get(Calendar.MONTH) == Calendar.DECEMBER)
			{
				w = -1;
			}

			DayCell box;
			for (day = 0; day < weekRowCount; day++)
			{
				for (int i = 0; i < DAYS_IN_WEEK; i++)
				{
					int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

					if (dayOfMonth == 1)
					{
						monthOffset++;
						if (w == -1)
						{
							w = 0;
						}
						else if (cal.get(Calendar.MONTH) == Calendar.JANUARY
								&& monthOffset == 1)
						{
							w = 1;
						}
					}

					// find out if the current day is selected
					box = new DayCell(dayOfMonth, monthOffset, w);

					// Compares day, month and year with today; the renderer gives the matching
					// cell a border.
					box.setSelected(today.get(Calendar.DAY_OF_MONTH) == cal
							.get(Calendar.DAY_OF_MONTH)
							&& today.get(Calendar.MONTH) == cal
									.get(Calendar.MONTH)
							&& today.get(Calendar.YEAR) == cal
									.get(Calendar.YEAR));

					cells[day][i] = box;
					// Calendar.add carries across month and year ends, so the walk runs straight
					// into the next month.
					cal.add(Calendar.DATE, 1);
				}
			}

			return this;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return DAYS_IN_WEEK;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return weekRowCount;
		}

		/**
		 * Indexes the array built by populate, so populate must have run first.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return cells[rowIndex][columnIndex];
		}

		/**
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 * 
		 */
		public String getColumnName(int column)
		{
			return dayNames[column];
		}

	}

	/**
	 * Single-cell selection, no focus and one shared renderer; only cells of the shown month can
	 * be selected.
	 */
	private final class CalendarTable extends EnhancedTable
	{

		public CalendarTable(TableModel model)
		{
			super(model);
			setTableHeader(new CalendarHeader(getColumnModel()));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setCellSelectionEnabled(true);
			setAlternate(false);
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			setGridColor(LafColors.getGridColor());
			setShowGrid(true);

			addMouseListener(new CalendarMouseListener());
		}

		/**
		 * @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
		 */
		public void changeSelection(int rowIndex, int columnIndex,
				boolean toggle, boolean extend)
		{
			// Negative indices, used to clear or toggle with no cell, go straight to JTable;
			// out-of-month cells are ignored, so they never become the selection.
			if (rowIndex >= 0 && columnIndex >= 0)
			{
				DayCell day = (DayCell) getValueAt(rowIndex, columnIndex);
				if (day.isInCurrentMonth())
				{
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
				}
			}
			else
			{
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			g.setColor(LafColors.getGridColor());
			// Outer frame in the grid colour, drawn after the cells.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		/**
		 * 
		 * @see javax.swing.JTable#getCellRenderer(int, int)
		 * 
		 */
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			return cellRenderer;
		}

		/**
		 * Selects the cell of the selected date.
		 */
		public void setSelection()
		{
			int r = 0;
			int c = 0;

			// Toggles the current cell off first, so no stale cell stays selected when selected's
			// day is not on this page.
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
			// Month distance between the pages: selected in January of year Y+1 against a December
			// page of year Y gives 12(Y+1)+0-(12Y+11)=1, the offset that next-month cells carry.
			int monthOffset = 12 * selected.get(Calendar.YEAR)
					+ selected.get(Calendar.MONTH)
					- (12 * displayed.get(Calendar.YEAR) + displayed
							.get(Calendar.MONTH));

			int day = selected.get(Calendar.DAY_OF_MONTH);

			// The grid holds only offsets -1 to 1; a date further away leaves nothing selected.
			if (monthOffset >= -1 && monthOffset <= 1)
			{
				for (r = 0; r < weekRowCount; r++)
				{
					for (c = 0; c < DAYS_IN_WEEK; c++)
					{
						DayCell dc = (DayCell) getValueAt(r, c);
						if (dc.getMonthOffset() == monthOffset
								&& dc.getDay() == day)
						{
							// An offset and day pair is unique in the grid, so the first match is
							// the only one.
							changeSelection(r, c, false, false);
							return;
						}
					}
				}
			} // else day out of bounds!
		}

		/**
		 * In non-selectable mode, a release on a day of the shown month takes the table's selected
		 * cell, which JTable already set on press through changeSelection, and closes the popup.
		 */
		private final class CalendarMouseListener extends MouseAdapter
		{

			public void mouseReleased(MouseEvent e)
			{
				if (!dateComboBox.isSelectable())
				{
					int row = rowAtPoint(e.getPoint());
					int col = columnAtPoint(e.getPoint());

					DayCell dayCell = (DayCell) getValueAt(row, col);

					if (dayCell.isInCurrentMonth())
					{
						dayCell = (DayCell) getValueAt(getSelectedRow(),
								getSelectedColumn());
						selectDay(dayCell);
						hidePopup(true);
					}
				}
			}
		}
	}

	
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}

	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// Hands focus back to the picker as the popup closes.
		comboBox.requestFocusInWindow();
	}

	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		table.putClientProperty(strings[11], new Point(-1,-1));
	}

	/**
	 * @return Returns the allowHide.
	 */
	private boolean isAllowHide()
	{
		return allowHide;
	}

	/**
	 * @param allowHide The allowHide to set.
	 */
	void setAllowHide(boolean allowHide)
	{
		this.allowHide = allowHide;
	}

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(String text, int k0, int k1, int k2, int k3, int k4)
	{
		// Character i is XORed with the key chosen by i mod 5, so index 7 uses k2; the result is
		// interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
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

	static {
		// Runs at class initialisation, before any instance exists, so the instance field
		// titleFormat can read strings[2] during construction.
		strings = new String[] {
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18),
			decode("", 24, 54, 108, 39, 18)
		};

		emptyBackground = UIManager.getColor(decode("", 24, 54, 108, 39, 18)); // $NON-NLS-1$
		headerForeground = UIManager.getColor(decode("", 24, 54, 108, 39, 18)); // $NON-NLS-1$
		selectedBackground = UIManager.getColor(decode("", 24, 54, 108, 39, 18)); // $NON-NLS-1$
	}
	private static final String strings[];
	public static int sentinel;

}
