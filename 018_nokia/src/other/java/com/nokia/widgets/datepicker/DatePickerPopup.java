/*
 * Shows a combo-box popup with a six-week month grid and month arrows. When the picker validates
 * input, it also shows hour, minute and AM/PM spinners and an OK button. setCalendar must run
 * first: it clones the picker's calendar into today, selected and displayedMonth, builds the table
 * model, table and renderer, lays out the content and calls refresh. The arrow buttons move
 * displayedMonth and call refresh, which rebuilds the cells and selects the chosen day again.
 * Picking a day or today goes through selectDay or selectToday, which push the result into the
 * DatePicker, while hiding is gated by hideAllowed and by which component holds focus.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.buttons.DefaultActionButton;
import com.nokia.widgets.buttons.PopupBorder;
import com.nokia.widgets.buttons.ToolButtonBase;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.AlignedRowLayout;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.layout.RowLayout;
import com.nokia.widgets.spinner.EnhancedSpinner;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ScaleUtils;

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

public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[5]);
	private static final Color plainBackground;

	private static final Color headerForeground;

	private static final Color selectedBackground;
	/**
	 * Set once from the calendar given to setCalendar; it marks the today cell and is the month
	 * selectToday jumps the grid to.
	 */
	private Calendar today;
	/**
	 * Weeks in the grid: a 31-day month whose 1st falls in the last weekday column takes 6 + 31 =
	 * 37 cells, which needs six rows of seven.
	 */
	private static int rowCount;
	private LabelFactory headerLabel;
	private DayTableModel tableModel;
	private DayCellRenderer cellRenderer;
	private CalendarTable table;
	/**
	 * Only its year and month matter, because buildCells moves a clone to the 1st; it is
	 * package-visible so MonthStepListener can step it in place.
	 */
	Calendar displayedMonth;
	/**
	 * The chosen date and time; after arrow clicks it can lie in a different month from
	 * displayedMonth.
	 */
	private Calendar selected;
	/**
	 * Held by reference, not cloned; it supplies the spinners' starting time and the date the
	 * weekday names are built from.
	 */
	private Calendar baseCalendar;
	private DefaultActionButton todayButton;
	private DefaultActionButton okButton;
	/**
	 * Cleared by the today button's mouse listener and by TodayAction, so hide() ignores
	 * focus-driven closes; hidePopup sets it back.
	 */
	private boolean hideAllowed;
	private EnhancedSpinner ampmSpinner;
	private EnhancedSpinner hourSpinner;
	private EnhancedSpinner minuteSpinner;
	private DatePicker dateBox;
	private static final String strings[];

	public DatePickerPopup(DatePicker comboBox) {
		super(comboBox);
		hideAllowed = true;
		putClientProperty(strings[7], true);
		setBorder(new PopupBorder(4));
		putClientProperty(strings[6], true);
		putClientProperty(strings[8], true);
		this.comboBox = comboBox;
		dateBox = comboBox;
		setFocusable(true);
		setCalendar(comboBox.getCalendar());
		// Escape goes through hidePopup, so a hide block set by the today button cannot keep the
		// popup open.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					hidePopup(true);
				}
			}
		});
	}

	/**
	 * The order matters: the table must exist before buildPopup, which sizes the navigation bar
	 * from it and adds its header, and buildPopup creates headerLabel, which refresh writes to.
	 * Each call adds another content panel to the popup.
	 */
	public void setCalendar(Calendar calendar) {
		if(calendar != null) {
			baseCalendar = calendar;
			today = (Calendar) calendar.clone();
			selected = (Calendar) calendar.clone();
			displayedMonth = (Calendar) calendar.clone();
			tableModel = new DayTableModel();
			table = new CalendarTable(tableModel);
			cellRenderer = new DayCellRenderer();
			buildPopup();
			refresh();
		}
	}

	@Override
	protected void configurePopup() {
		setLayout(new BorderLayout(8, 8));
	}

	@Override
	public void show() {
		// Places the popup's right edge at the combo's right edge plus 2 px, overlapping its
		// bottom by 3 px: a 120-wide combo and a 200-wide popup give x = 120 - 200 + 2 = -78.
		Point point1 = new Point(comboBox.getWidth(), comboBox.getHeight());
		// Field 2 is Calendar.MONTH; only the month is compared, and when it differs the grid
		// jumps back to the selection.
		if(selected.get(2) != displayedMonth.get(2)) {
			displayedMonth = (Calendar) selected.clone();
			refresh();
		}
		// pack runs first so that getPreferredSize reflects the current grid.
		pack();
		int i = point1.x - getPreferredSize().width + 2;
		int k = point1.y - 3;
		show(comboBox, i, k);
	}

	public void setDate(Date date) {
		// Keeps the same selected object and changes only its time, then shows that month.
		selected.setTime(date);
		displayedMonth = (Calendar) selected.clone();
		refresh();
	}

	@Override
	public void hide() {
		Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		// Closes only when some component holds permanent focus, that component is none of the
		// three spinners, and hiding is allowed, so moving focus into a spinner keeps the popup
		// open.
		if(component != null && component != ampmSpinner && component != hourSpinner && component != minuteSpinner && isHideAllowed()) {
			super.hide();
		}
	}

	public void hidePopup(boolean sendEvent) {
		// Clears any hide block first, so explicit closes work after the today button set one;
		// focus must still be outside the spinners.
		setHideAllowed(true);
		hide();
	}

	void refresh() {
		// The header comes first, then new cells, then the selection, which setSelection reads
		// from those cells; pack follows the row fitting so the popup takes the new height.
		headerLabel.setText(dateFormat.format(displayedMonth.getTime()));
		tableModel.buildCells();
		table.setSelection();
		table.fitRowsToContentDefault();
		pack();
		repaint();
	}

	final void selectToday() {
		// selected becomes the current moment, but when its month differs from the grid, the grid
		// jumps to the month of today, the calendar captured in setCalendar.
		selected = Calendar.getInstance();
		if(selected.get(2) != displayedMonth.get(2)) {
			displayedMonth = (Calendar) today.clone();
			refresh();
		}
		table.setSelection();
		((DatePicker) comboBox).setDateFromCalendar(selected);
		// With validation on, the spinners take the new time and, while guard is zero, the method
		// returns, leaving the popup open for OK; otherwise the popup closes.
		if(dateBox.isValidateInput()) {
			Date date = selected.getTime();
			if(!dateBox.isTwentyFourHour())
				ampmSpinner.setValue(date);
			hourSpinner.setValue(date);
			minuteSpinner.setValue(date);
			if(guard == 0)
				return;
		}
		applySelection();
	}

	final void applySelection() {
		// Only closes the popup; ApplyAction commits the selected cell after this.
		hidePopup(true);
	}

	void selectDay(DayCell daycell) {
		// The date is the shown month shifted by the cell's month offset, with the cell's day:
		// with March shown, offset -1 and day 28 give 28 February. Seconds stay as displayedMonth
		// had them.
		selected = (Calendar) displayedMonth.clone();
		selected.add(2, daycell.getMonthOffset());
		selected.set(5, daycell.getDay());
		if(dateBox.isValidateInput()) {
			Date date = (Date) hourSpinner.getModel().getValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			hours: {
				// Field 11 is HOUR_OF_DAY, taken from the hour spinner in 24-hour mode, and while
				// guard is zero the 12-hour branch is skipped; otherwise HOUR (10) and AM_PM (9)
				// come from two spinners.
				if(dateBox.isTwentyFourHour()) {
					int i = calendar.get(11);
					selected.set(11, i);
					if(guard == 0)
						break hours;
				}
				int j = calendar.get(10);
				selected.set(10, j);
				Date date1 = (Date) ampmSpinner.getModel().getValue();
				calendar = Calendar.getInstance();
				calendar.setTime(date1);
				int k = calendar.get(9);
				selected.set(9, k);
			}
			// Minutes (field 12) always come from the minute spinner when validation is on.
			Date date2 = (Date) minuteSpinner.getModel().getValue();
			calendar = Calendar.getInstance();
			calendar.setTime(date2);
			int l = calendar.get(12);
			selected.set(12, l);
		}
		((DatePicker) comboBox).setDateFromCalendar(selected);
	}

	private void buildPopup() {
		addPopupMenuListener(this);
		add(createContent());
		pack();
	}

	private WidgetPanel createContent() {
		// The grid sits in the centre with 8 px side margins; the lower panel holds the spinner
		// row in its centre and the button row beside it.
		WidgetPanel panel = new WidgetPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		addTablePanel(panel);
		WidgetPanel panel1 = new WidgetPanel(new BorderLayout());
		addTimeSpinners(panel1);
		addButtons(panel1);
		panel.add(panel1, strings[13]);
		return panel;
	}

	/**
	 * Navigation bar, column header and table are stacked in one MarginLayout panel; the header is
	 * added by hand because the table is not placed in a scroll pane.
	 */
	private void addTablePanel(WidgetPanel panel) {
		WidgetPanel panel1 = createNavigation();
		WidgetPanel panel2 = new WidgetPanel(new MarginLayout(3, 3, 0, 0));
		panel2.add(panel1);
		table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
		panel2.add(table.getTableHeader());
		panel2.add(table);
		panel.add(panel2);
	}

	private void addButtons(WidgetPanel panel) {
		AlignedRowLayout alignedrowlayout = new AlignedRowLayout(5, 0, 6);
		alignedrowlayout.setUniformSize(false);
		WidgetPanel panel1 = new WidgetPanel(alignedrowlayout);
		createTodayButton();
		panel1.add(todayButton);
		// OK exists only when the picker validates input; without validation, releasing the mouse
		// on a day commits it and closes the popup.
		if(dateBox.isValidateInput()) {
			createOkButton();
			panel1.add(okButton);
		}
		panel.add(panel1, strings[9]);
	}

	private void addTimeSpinners(WidgetPanel panel) {
		// Spinners exist only in validation mode, which is the only mode in which selectDay and
		// selectToday read them. An empty label separates hour and minute; FlowLayout alignment 2
		// is RIGHT, so the row hugs the right edge.
		if(dateBox.isValidateInput()) {
			WidgetPanel panel1 = new WidgetPanel();
			panel1.setLayout(new RowLayout(2, 6, 0, 0));
			panel1.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
			panel1.add(createHourSpinner());
			panel1.add(new JLabel(""));
			panel1.add(createMinuteSpinner());
			if(!dateBox.isTwentyFourHour())
				panel1.add(createAmPmSpinner());
			JPanel panel2 = new JPanel(new FlowLayout(2, 0, 0));
			panel2.add(panel1);
			panel.add(panel2);
		}
	}

	private void createOkButton() {
		okButton = new DefaultActionButton(Messages.get(strings[4]));
		ApplyAction applyaction = new ApplyAction(this, Messages.get(strings[3]));
		okButton.setAction(applyaction);
		if(dateBox.isValidateInput())
			okButton.setDefaultButton(true);
	}

	private void createTodayButton() {
		todayButton = new DefaultActionButton();
		// The label depends on the validation mode; PopupMouseListener blocks hiding while the
		// pointer is over the button, so the focus shift from a click does not close the popup
		// before the action runs.
		TodayAction todayaction = new TodayAction(this, dateBox.isValidateInput() ? Messages.get(strings[11]) : Messages.get(strings[12]));
		todayButton.setAction(todayaction);
		todayButton.addMouseListener(new PopupMouseListener(this));
	}

	private WidgetPanel createNavigation() {
		WidgetPanel panel = new WidgetPanel();
		panel.setPreferredSize(new Dimension(table.getWidth(), ScaleUtils.scale(25)));
		panel.setLayout(new BorderLayout());
		// The left arrow steps back one month and the right arrow forward one; the bar is 25 units
		// tall after ScaleUtils scaling.
		panel.add(createArrowButton(true, -1), strings[16]);
		headerLabel = new LabelFactory("", 0);
		headerLabel.setFont(UIManager.getFont(strings[15]));
		headerLabel.setForeground(headerForeground);
		panel.add(headerLabel);
		panel.add(createArrowButton(false, 1), strings[14]);
		return panel;
	}

	protected void commitSelectedCell() {
		// Does nothing when no cell is selected or when the cell belongs to a neighbouring month,
		// and changeSelection already refuses such cells.
		if(table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
			DayCell daycell = getSelectedDay();
			if(daycell.isCurrentMonth())
				selectDay(daycell);
		}
	}

	private DayCell getSelectedDay() {
		return (DayCell) tableModel.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent) {
		// Hands focus back to the picker as the popup closes.
		comboBox.requestFocusInWindow();
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
		// Each time the popup opens, stores a point that lies outside every cell under a table
		// client property.
		table.putClientProperty(strings[10], new Point(-1, -1));
	}

	private EnhancedSpinner createAmPmSpinner() {
		ampmSpinner = new EnhancedSpinner();
		Date date = baseCalendar.getTime();
		// Steps AM_PM (field 9) with no lower or upper bound, starting from baseCalendar's time;
		// the editor is two columns wide.
		SpinnerDateModel spinnerdatemodel = new SpinnerDateModel(date, null, null, 9);
		spinnerdatemodel.setValue(date);
		spinnerdatemodel.setCalendarField(9);
		ampmSpinner.setModel(spinnerdatemodel);
		JSpinner.DateEditor dateeditor = new JSpinner.DateEditor(ampmSpinner, "");
		dateeditor.getTextField().setColumns(2);
		ampmSpinner.setEditor(dateeditor);
		return ampmSpinner;
	}

	private EnhancedSpinner createMinuteSpinner() {
		minuteSpinner = new EnhancedSpinner();
		Date date = baseCalendar.getTime();
		// Steps MINUTE (field 12) with no bounds, starting from baseCalendar's time.
		SpinnerDateModel spinnerdatemodel = new SpinnerDateModel(date, null, null, 12);
		spinnerdatemodel.setCalendarField(12);
		String s = strings[0];
		minuteSpinner.setModel(spinnerdatemodel);
		minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, s));
		return minuteSpinner;
	}

	private EnhancedSpinner createHourSpinner() {
		hourSpinner = new EnhancedSpinner();
		Date date = baseCalendar.getTime();
		String s = strings[2];
		SpinnerDateModel spinnerdatemodel;
		hourModel: {
			// 24-hour mode steps HOUR_OF_DAY (11) with its own pattern; otherwise HOUR (10) with
			// the default pattern. While guard is zero the block exits before the 12-hour model
			// replaces the 24-hour one.
			if(dateBox.isTwentyFourHour()) {
				spinnerdatemodel = new SpinnerDateModel(date, null, null, 11);
				s = strings[1];
				if(guard == 0)
					break hourModel;
			}
			spinnerdatemodel = new SpinnerDateModel(date, null, null, 10);
		}
		hourSpinner.setModel(spinnerdatemodel);
		hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, s));
		return hourSpinner;
	}

	public void setDateFormat(DateFormat dateformat) {
		// Only sets the today button's tooltip to the captured today date, formatted; setCalendar
		// must already have built the button.
		todayButton.setToolTipText(dateformat.format(today.getTime()));
	}

	private ToolButtonBase createArrowButton(boolean flag, int i) {
		ToolButtonBase toolbuttonbase = new ToolButtonBase();
		arrow: {
			// flag picks the previous-month icon and tooltip, and i is the month step handed to
			// MonthStepListener; createNavigation passes (true, -1) and (false, 1).
			if(flag) {
				toolbuttonbase.setToolTipText(Messages.get(strings[17]));
				toolbuttonbase.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
				if(guard == 0)
					break arrow;
			}
			toolbuttonbase.setToolTipText(Messages.get(strings[18]));
			toolbuttonbase.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
		}
		toolbuttonbase.setPreferredSize(new Dimension(24, 18));
		toolbuttonbase.addActionListener(new MonthStepListener(this, i));
		return toolbuttonbase;
	}

	private boolean isHideAllowed() {
		return hideAllowed;
	}

	/**
	 * Package-visible so that TodayAction and PopupMouseListener can set it.
	 */
	void setHideAllowed(boolean flag) {
		hideAllowed = flag;
	}

	// String constants are stored XOR-encoded with a five-value key and decoded once at class load.
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		// Character i is XORed with the key at position i mod 5, so characters 0, 5 and 10 share
		// key0; interning makes equal results one shared instance.
		char ac[] = encoded.toCharArray();
		for(int i = 0; i < ac.length; i++) {
			int key;
			switch(i % 5) {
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
			ac[i] = (char) (ac[i] ^ key);
		}
		return (new String(ac)).intern();
	}

	static {
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Every entry uses the same five keys; the three colours are looked up in UIManager once,
		// at class load.
		String as[] = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++)
			as[i] = decode(encoded[i], 62, 106, 13, 26, 18);
		strings = as;
		plainBackground = UIManager.getColor(decode("", 62, 106, 13, 26, 18));
		headerForeground = UIManager.getColor(decode("", 62, 106, 13, 26, 18));
		selectedBackground = UIManager.getColor(decode("", 62, 106, 13, 26, 18));
		rowCount = 6;
	}

	// Stays zero unless LafPaintUtil.guard is set while cells are rendered.
	public static int guard = 0;

	/**
	 * One grid slot: day of month, month offset (-1 previous, 0 shown, 1 next) and a today mark;
	 * toString gives the text the default renderer displays.
	 */
	private static final class DayCell {

		private int day;
		private int monthOffset;
		private boolean today;

		DayCell(int day, int monthOffs, int flags) {
			today = false;
			this.day = day;
			monthOffset = monthOffs;
		}

		private boolean isCurrentMonth() {
			return getMonthOffset() == 0;
		}

		void setToday(boolean newValue) {
			today = newValue;
		}

		int getDay() {
			return day;
		}

		int getMonthOffset() {
			return monthOffset;
		}

		boolean isToday() {
			return today;
		}

		@Override
		public String toString() {
			return Integer.toString(day);
		}
	}

	private final class CalendarTable extends FilterableTable {
		/**
		 * Single-cell selection (mode 0 is SINGLE_SELECTION), no keyboard focus and a full grid;
		 * every cell uses the one shared DayCellRenderer.
		 */
		public CalendarTable(TableModel tablemodel) {
			super(tablemodel);
			setTableHeader(new HeaderTable(getColumnModel()));
			setSelectionMode(0);
			setCellSelectionEnabled(true);
			setAlternate(false);
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			setGridColor(Palette.getGridColor());
			setShowGrid(true);
			addMouseListener(new CellReleaseListener());
		}

		@Override
		public void changeSelection(int i, int j, boolean flag, boolean flag1)
		{
			// Requests for neighbouring-month cells are ignored, so only days of the shown month
			// can be selected; negative indices go straight to the superclass.
			if(i >= 0 && j >= 0) {
				DayCell daycell = (DayCell) getValueAt(i, j);
				if(!daycell.isCurrentMonth())
					return;
				super.changeSelection(i, j, flag, flag1);
				if(guard == 0)
					return;
			}
			super.changeSelection(i, j, flag, flag1);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(Palette.getGridColor());
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		@Override
		public TableCellRenderer getCellRenderer(int i, int j) {
			return cellRenderer;
		}

		public void setSelection() {
			int flag = guard;
			// Passing the current cell with toggle set first clears the old selection. The month
			// gap counts across years: selected January 2025 and shown December 2024 give
			// (12*2025+0) - (12*2024+11) = 1, and a gap beyond one month leaves nothing selected.
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
			int i = 12 * selected.get(1) + selected.get(2) - (12 * displayedMonth.get(1) + displayedMonth.get(2));
			int j = selected.get(5);
			if(i < -1 || i > 1)
				return;
			// Neighbouring-month cells can match, but changeSelection refuses them; while the
			// captured guard is zero the scan stops at the first match.
			for(int k = 0; k < rowCount; k++) {
				for(int l = 0; l < 7; l++) {
					DayCell daycell = (DayCell) getValueAt(k, l);
					if(daycell.getMonthOffset() == i && daycell.getDay() == j) {
						changeSelection(k, l, false, false);
						if(flag == 0)
							return;
					}
				}
			}
		}

		private final class CellReleaseListener extends MouseAdapter {

			@Override
			public void mouseReleased(MouseEvent MouseEvent) {
				// Only without validation: a release on a shown-month day commits the cell that
				// the press just selected and closes the popup; with validation the OK button
				// commits instead.
				if(!dateBox.isValidateInput()) {
					int i = rowAtPoint(MouseEvent.getPoint());
					int j = columnAtPoint(MouseEvent.getPoint());
					DayCell daycell1 = (DayCell) getValueAt(i, j);
					if(daycell1.isCurrentMonth()) {
						DayCell daycell = (DayCell) getValueAt(getSelectedRow(), getSelectedColumn());
						selectDay(daycell);
						hidePopup(true);
					}
				}
			}
		}

	}

	/**
	 * Inside this class, strings names its own two-entry table, which shadows the popup's table.
	 */
	private final class DayCellRenderer extends DefaultTableCellRenderer {

		private Border normalBorder;
		private Border focusBorder;
		private boolean highlighted;
		private boolean firstRow;
		private boolean firstColumn;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
			int flag = guard;
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Reset on every call, because this single renderer instance paints all 42 cells.
			setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
			setHorizontalAlignment(0);
			setFont(UIManager.getFont(strings[1]));
			DayCell daycell = (DayCell) value;
			// The rollover highlight is only for shown-month days other than today, which already
			// carry a line border.
			highlighted = ComponentUtils.isRolloverCell(table, row, column) && daycell.isCurrentMonth() && !daycell.isToday();
			firstRow = row == 0;
			firstColumn = column == 0;
			cell: {
				if(daycell.isCurrentMonth()) {
					if(daycell.isToday()) {
						// A today cell in the first column gets a 2 px left inset instead of 1.
						setBorder(firstColumn ? focusBorder : normalBorder);
					}
					if(!isSelected) {
						setBackground(selectedBackground);
						if(flag == 0)
							break cell;
					}
					setForeground(UIManager.getColor(strings[0]));
					if(flag != 0) {
						setText("");
						setBackground(plainBackground);
					}
				} else {
					// Neighbouring-month days are painted blank on the plain background, though
					// their cells still hold day numbers.
					setText("");
					setBackground(plainBackground);
				}
			}
			if(LafPaintUtil.guard != 0) {
				flag++;
				guard = flag;
			}
			return this;
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// The highlight is inset 2 px, with one more pixel on the first row and column: a
			// 30x20 cell in column 0, row 3 gets x=3, y=2, width 24, height 16.
			if(highlighted) {
				g.setColor(Palette.getRolloverColor());
				Object obj = LafPaintUtil.saveState(g);
				int i = firstRow ? 1 : 0;
				int j = firstColumn ? 1 : 0;
				LafPaintUtil.paintHighlight(g, this, 2 + j, 2 + i, (getWidth() - 5) - j, (getHeight() - 4) - i, (Rectangle) null);
				LafPaintUtil.restoreState(g, obj);
			}
		}

		private DayCellRenderer() {
			normalBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
			focusBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
			highlighted = false;
			firstRow = false;
			firstColumn = false;
		}

		private static final String strings[];

		static {
			String encoded[] = { "", "" };
			String as[] = new String[encoded.length];
			for(int i = 0; i < encoded.length; i++)
				as[i] = decode(encoded[i], 110, 19, 9, 45, 109);
			strings = as;
		}

	}

	/**
	 * Weekday header with centred names in the header colour; column dragging and resizing are
	 * off, so the seven columns stay in order.
	 */
	private final class HeaderTable extends JTableHeader {

		public HeaderTable(TableColumnModel tablecolumnmodel) {
			super(tablecolumnmodel);
			HeaderCellRenderer headercellrenderer = new HeaderCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable jtable1, Object obj, boolean
				flag, boolean flag1, int i, int j) {
					super.getTableCellRendererComponent(jtable1, obj, flag, flag1, i, j);
					setHorizontalAlignment(0);
					setForeground(headerForeground);
					setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
					return this;
				}

			};
			headercellrenderer.setContentAreaFilled(false);
			setDefaultRenderer(headercellrenderer);
			setReorderingAllowed(false);
			setResizingAllowed(false);
		}
	}

	private final class DayTableModel extends AbstractTableModel {
		/**
		 * Built once per model from baseCalendar, in the calendar's first-day-of-week order.
		 */
		final String weekdayNames[] = new String[7];
		Object cells[][];
		private static final String datePattern;

		static {
			datePattern = decode("", 96, 27, 19, 9, 36);
		}

		public DayTableModel()
		{
			super();
			SimpleDateFormat simpledateformat = new SimpleDateFormat(datePattern);
			Calendar calendar = (Calendar) baseCalendar.clone();
			// Starts at the first day of the week and walks seven days; each formatted name is cut
			// to at most three characters and upper-cased, so a two-character name stays whole.
			calendar.set(7, calendar.getFirstDayOfWeek());
			for(int l = 0; l < 7; l++) {
				String s1 = simpledateformat.format(calendar.getTime());
				int k = s1.length() >= 3 ? 3 : s1.length();
				weekdayNames[l] = s1.substring(0, k).toUpperCase();
				calendar.add(5, 1);
			}
		}

		DayTableModel buildCells()
		{
			int flag = guard;
			// Works on a clone so that displayedMonth is never moved; the first cell is the first
			// day of the week that contains the 1st.
			Calendar calendar = (Calendar) displayedMonth.clone();
			calendar.set(5, 1);
			// Reading a field makes Calendar recompute after the day is set, so the DAY_OF_WEEK
			// set below moves within the week of the 1st.
			calendar.get(5);
			calendar.set(7, calendar.getFirstDayOfWeek());
			cells = new Object[rowCount][7];
			// Rises at each 1st: days before the first 1st get -1, the shown month 0, the next
			// month 1; when the month starts on the first weekday, the first cell already brings
			// it to 0.
			int monthOffset = -1;
			int flags = calendar.get(2) != 11 ? 0 : -1;
			for(int k = 0; k < rowCount; k++) {
				for(int l = 0; l < 7; l++) {
					int day = calendar.get(5);
					firstDay:
					if(day == 1) {
						monthOffset++;
						if(flags == -1) {
							flags = 0;
							if(flag == 0)
								break firstDay;
						}
						if(calendar.get(2) == 0 && monthOffset == 1)
							flags = 1;
					}
					DayCell daycell = new DayCell(day, monthOffset, flags);
					// Compares day, month and year with the captured today calendar, not the
					// clock.
					daycell.setToday(today.get(5) == calendar.get(5) && today.get(2) == calendar.get(2) && today.get(1) == calendar.get(1));
					cells[k][l] = daycell;
					calendar.add(5, 1);
				}
			}
			return this;
		}

		@Override
		public int getColumnCount() {
			return 7;
		}

		@Override
		public int getRowCount() {
			return rowCount;
		}

		@Override
		public Object getValueAt(int i, int j) {
			return cells[i][j];
		}

		@Override
		public String getColumnName(int i) {
			return weekdayNames[i];
		}

	}

}
