/*
 * Provides the drop-down panel of a date picker combo box: a month header with step arrows, a
 * six-row calendar grid, optional hour, minute and AM/PM spinners, and a footer with a today
 * button and, in spinner mode, an OK button. Three Calendar copies are kept in step. today marks
 * the current day, selectedDate holds the chosen value, and displayedMonth decides which month the
 * grid shows. updateView rebuilds the grid from displayedMonth and re-marks selectedDate. A click
 * or commitSelection goes through selectDay, which merges the spinner time fields and hands the
 * date to the DatePicker through setCalendarDate; hiding is gated by hideAllowed and by spinner
 * focus.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.ButtonBorder;
import com.nokia.widgets.buttons.ImageButton;
import com.nokia.widgets.buttons.TextButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.layout.GridGapLayout;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.layout.ZoneLayout;
import com.nokia.widgets.spinner.ExtendedSpinner;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.Flags;
import com.nokia.widgets.util.IconLoader;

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
 * Acts as its own PopupMenuListener, registered in buildPopup, to reset hideAllowed on open and
 * cancel and to return focus to the combo box on close.
 */
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener
{
  /**
   * Keys, patterns and resource names looked up by index; filled once in the static initializer,
   * which has exactly 19 slots, so every index used below must stay under 19.
   */
  private static final String[] strings;
  /**
   * Two UIManager keys read by DayCellRenderer: index 0 gives the day font, index 1 the foreground
   * of selected cells.
   */
  private static final String[] rendererStrings;
  /**
   * Pattern fed to SimpleDateFormat when the model builds the weekday column names.
   */
  private static final String weekdayPattern;
    /**
     * An instance field initialized from strings[0]; static initializers run before any instance
     * exists, so the array is already filled here. It formats displayedMonth for the header label.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[0]);
  /**
   * The three colors are read from UIManager once, at class load: blankBackground paints cells
   * outside the displayed month, cellBackground paints unselected month cells, and
   * headerForeground colors the month label and weekday names.
   */
  private static final Color blankBackground;
  private static final Color headerForeground;
  private static final Color cellBackground;
  /**
   * A clone of the calendar passed to setCalendar, not the system clock; it drives the today
   * marker in buildDays and the today button tooltip.
   */
  private Calendar today;
  private static final int DAYS_PER_WEEK = 7;
  /**
   * Row count of the grid, used both as the model's row count and as the bound of every grid loop.
   */
  private static int weeksInView;
  private Labels headerLabel;
  private CalendarTableModel tableModel;
  private DayCellRenderer cellRenderer;
  private CalendarTable calendarTable;
  /**
   * Only its year and month matter when the grid is built. It is package-private, so other classes
   * in this package can read or replace it before calling updateView.
   */
  Calendar displayedMonth;
  /**
   * The picked date, including hour, minute and AM/PM when spinners exist; show and selectToday
   * compare its month with displayedMonth to decide whether the view must move.
   */
  private Calendar selectedDate;
  /**
   * The calendar taken from the DatePicker; read for the initial spinner values and as the seed
   * for the weekday names.
   */
  private Calendar calendar;
  private TextButton dateButton;
  private TextButton okButton;
  /**
   * While false, hide() does nothing. It is set back to true when the popup is about to show, when
   * it is cancelled and whenever hidePopup runs.
   */
  private boolean hideAllowed = true;
  /**
   * The spinners exist only when picker.isShowYear() is true, and amPmSpinner only when
   * isShowTime() is false as well; every use below checks the same conditions.
   */
  private ExtendedSpinner amPmSpinner;
  private ExtendedSpinner hourSpinner;
  private ExtendedSpinner minuteSpinner;
  /**
   * The same object as comboBox, kept with its DatePicker type so calls need no cast.
   */
  private DatePicker picker;
  /**
   * Public static switch read by many branches below. When false, the loops here run to completion
   * and each "A || sharedFlag" branch depends on A alone. DayCellRenderer inverts it on every
   * render while GlobalFlags.globalFlag is set.
   */
  public static boolean sharedFlag;

  /**
   * Client properties and the ButtonBorder are set first. The comboBox and picker fields must be
   * assigned before setCalendar, because buildPopup and the spinner builders read picker.
   */
  public DatePickerPopup(DatePicker comboBox)
  {
    super(comboBox);
    putClientProperty(strings[3], Boolean.TRUE);
    setBorder(new ButtonBorder(4));
    putClientProperty(strings[2], Boolean.FALSE);
    putClientProperty(strings[1], Boolean.TRUE);
    this.comboBox = comboBox;
    picker = comboBox;

    setFocusable(true);
    // When the combo box has no calendar, setCalendar returns early, leaving the model, table and
    // header unbuilt, and later calls that use them then have nothing to work on.
    setCalendar(comboBox.getCalendar());

    // Escape closes through hidePopup, which sets hideAllowed first so that flag cannot veto the
    // close; a focused spinner still keeps the popup open.
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent keyEvent)
      {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          hidePopup(true);
        }
      }
    });
  }

  /**
   * Keeps three separate clones, so browsing months or changing the selection leaves the caller's
   * calendar and the other copies unchanged. The model, table and renderer must exist before
   * buildPopup lays them out and before updateView fills the header and grid.
   */
  public void setCalendar(Calendar calendar)
  {
    if (calendar == null)
    {
      return;
    }

    this.calendar = calendar;
    today = (Calendar)calendar.clone();
    selectedDate = (Calendar)calendar.clone();
    displayedMonth = (Calendar)calendar.clone();

    // The CalendarTableModel constructor reads this.calendar for the weekday names, so the
    // assignment above must come first.
    tableModel = new CalendarTableModel();
    calendarTable = new CalendarTable(tableModel);
    cellRenderer = new DayCellRenderer();
    buildPopup();
    updateView();
  }

  /**
   * BasicComboPopup's constructor calls this. Replacing the base version keeps the default list
   * scroller out of the popup and installs a BorderLayout with 8-pixel gaps before buildPopup adds
   * the content.
   */
  protected void configurePopup()
  {
    setLayout(new BorderLayout(8, 8));
  }

  /**
   * Moves the grid back to the selected month if the user browsed away, then packs the popup and
   * anchors its right edge near the combo box's right edge, just below it. Example: a 120x24 combo
   * box and a popup 200 wide give x = 120 - 200 + 2 = -78 and y = 24 - 3 = 21, so the popup
   * overlaps the combo's bottom edge by three pixels.
   */
  public void show()
  {
    Point point = new Point(comboBox.getWidth(), comboBox.getHeight());
    if (selectedDate.get(Calendar.MONTH) != displayedMonth.get(Calendar.MONTH))
    {
      displayedMonth = (Calendar)selectedDate.clone();
      updateView();
    }

    pack();
    int x = (point.x - getPreferredSize().width) + 2;
    int y = point.y - 3;
    show(comboBox, x, y);
  }

  /**
   * Changes selectedDate in place, which is safe because it is already a private clone, and always
   * moves the grid to the new date's month. A null date makes Calendar.setTime throw.
   */
  public void setDate(Date date)
  {
    selectedDate.setTime(date);
    displayedMonth = (Calendar)selectedDate.clone();
    updateView();
  }

  /**
   * Stays open while a time spinner is the permanent focus owner, so using a spinner does not
   * dismiss the popup; otherwise it hides only when hideAllowed is true.
   */
  @Override
  public void hide()
  {
    Component permanentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    if ((permanentFocusOwner != null) && isSpinnerFocused(permanentFocusOwner))
    {
      return;
    }

    if (isHideAllowed())
    {
      super.hide();
    }
  }

  /**
   * Returns true, if the spinner editor has focus.
   *
   * @param component The component that owns the focus
   * @return true - If one of the editor component is focus. false - when else.
   */
  private boolean isSpinnerFocused(Component component)
  {
    return component == amPmSpinner || component == hourSpinner || component == minuteSpinner;
  }

  /**
   * Re-enables hiding before hide(), so an earlier setHideAllowed(false) cannot keep the popup
   * open; spinner focus still can.
   */
  public void hidePopup(boolean animated)
  {
    setHideAllowed(true);
    hide();
  }

  /**
   * The order matters. buildDays replaces the cell array that setSelection searches, and columns
   * and rows are then sized for the new content before pack recomputes the popup size.
   */
  void updateView()
  {
    headerLabel.setText(dateFormat.format(displayedMonth.getTime()));
    tableModel.buildDays();
    calendarTable.setSelection();
    calendarTable.packColumnsAndRows();
    pack();
    repaint();
  }

  /**
   * selectedDate takes the current system time, but when its month differs from the view the grid
   * moves to the stored today copy. With spinners, their values are loaded and the popup stays
   * open unless sharedFlag is set; without spinners it closes.
   */
  final void selectToday()
  {
    selectedDate = Calendar.getInstance();
    if (selectedDate.get(Calendar.MONTH) != displayedMonth.get(Calendar.MONTH))
    {
      displayedMonth = (Calendar)today.clone();
      updateView();
    }

    // Called in both branches so the highlight follows selectedDate even when the month did not
    // change and updateView was skipped.
    calendarTable.setSelection();
    ((DatePicker)comboBox).setCalendarDate(selectedDate);

    if (picker.isShowYear())
    {
      // This local shadows the today field. Each spinner takes the whole Date and shows only the
      // field its model steps.
      Date today = selectedDate.getTime();

      // The AM/PM spinner exists only when isShowTime() is false, which matches how
      // buildTimeSpinners created it.
      if (!picker.isShowTime())
      {
        amPmSpinner.setValue(today);
      }

      hourSpinner.setValue(today);
      minuteSpinner.setValue(today);

      if (!sharedFlag)
      {
        return;
      }
    }

    closePopup();
  }

  final void closePopup()
  {
    hidePopup(true);
  }

  /**
   * The cell's month offset (-1, 0 or 1) is added to displayedMonth before the day is set, so a
   * cell from a neighboring month yields a date in that month. For example, a cell with offset -1
   * and day 28 gives day 28 of the month before the displayed one.
   */
  void selectDay(DayCell cell)
  {
    // Update the selectedDate variable with the new information
    selectedDate = (Calendar)displayedMonth.clone();
    // add comes before set. Calendar.add clamps the day, so day 31 moved into a 28-day month
    // becomes day 28, and the following set then replaces the day with the cell's own.
    selectedDate.add(Calendar.MONTH, cell.getWeekIndex());
    selectedDate.set(Calendar.DAY_OF_MONTH, cell.getDayOfMonth());

    if (picker.isShowYear())
    {
      // Spinner values are full Dates, and only the hour, minute or AM/PM field is read from each,
      // through a fresh Calendar.
      Date hours = (Date)hourSpinner.getModel().getValue();

      Calendar hourCal = Calendar.getInstance();
      hourCal.setTime(hours);

      int hour;

      // In 24-hour mode HOUR_OF_DAY alone fixes the hour. In 12-hour mode HOUR and AM_PM are set
      // separately, and together they give the hour of day: HOUR 3 with AM_PM set to PM means
      // 15:00.
      if (picker.isShowTime())
      {
        hour = hourCal.get(Calendar.HOUR_OF_DAY);
        selectedDate.set(Calendar.HOUR_OF_DAY, hour);
      }

      if (!picker.isShowTime() || sharedFlag)
      {
        hour = hourCal.get(Calendar.HOUR);
        selectedDate.set(Calendar.HOUR, hour);
      }


      // Minutes
      Date minutes = (Date)minuteSpinner.getModel().getValue();
      Calendar minuteCal = Calendar.getInstance();
      minuteCal.setTime(minutes);
      int minute = minuteCal.get(Calendar.MINUTE);
      // Seconds and milliseconds keep the values carried by the displayedMonth clone.
      selectedDate.set(Calendar.MINUTE, minute);

      if (!picker.isShowTime() || sharedFlag)
      {
        Date amPm = (Date)amPmSpinner.getModel().getValue();
        Calendar amPmCal = Calendar.getInstance();
        amPmCal.setTime(amPm);
        int am = amPmCal.get(Calendar.AM_PM);
        selectedDate.set(Calendar.AM_PM, am);
      }

    }

    ((DatePicker)comboBox).setCalendarDate(selectedDate);
  }


  /**
   * Registers the popup as its own PopupMenuListener, then adds the single content panel. It needs
   * calendarTable and picker to be set already.
   */
  private void buildPopup()
  {
    addPopupMenuListener(this);
    add(buildContent());
    pack();
  }

  /**
   * The calendar area goes in the center of the content panel. The footer holds the spinner row in
   * its center and the button row under strings[16], and the footer itself goes under the
   * strings[13] constraint.
   */
  private GlobalFlags buildContent()
  {
    GlobalFlags content = new GlobalFlags(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    buildCalendarArea(content);

    GlobalFlags footer = new GlobalFlags(new BorderLayout());
    buildTimeSpinners(footer);
    buildButtons(footer);

    content.add(footer, strings[13]);

    return content;
  }

  /**
   * Stacks the month header, the column header and the table in one panel. The table header is
   * added by hand because JTable shows its header automatically only inside a JScrollPane.
   */
  private void buildCalendarArea(GlobalFlags panel)
  {
    GlobalFlags header = buildHeader();
    GlobalFlags table = new GlobalFlags(new LayoutFlags(3, 3, 0, 0));
    table.add(header);
    calendarTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
    table.add(calendarTable.getTableHeader());
    table.add(calendarTable);
    panel.add(table);
  }

  /**
   * The today button is always present. The OK button is added only in spinner mode, where a table
   * click does not close the popup (CalendarMouseListener returns early), so some other way to
   * confirm is needed.
   */
  private void buildButtons(GlobalFlags panel)
  {
    ZoneLayout zoneLayout = new ZoneLayout(5, 0, 6);
    zoneLayout.setUniformSize(false);

    GlobalFlags buttons = new GlobalFlags(zoneLayout);
    buildTodayButton();
    buttons.add(dateButton);

    if (picker.isShowYear())
    {
      buildOkButton();
      buttons.add(okButton);
    }

    panel.add(buttons, strings[16]);
  }
  /**
   * Builds nothing unless isShowYear() is true, leaving the spinner fields null. The row holds
   * hour, an empty label as a spacer, minute, and AM/PM only in 12-hour mode; it is right-aligned
   * with an 8-pixel top gap.
   */
  private void buildTimeSpinners(GlobalFlags parent)
  {
    if (picker.isShowYear())
    {
      GlobalFlags spinners = new GlobalFlags();
      spinners.setLayout(new GridGapLayout(2, 6, 0, 0));
      spinners.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
      spinners.add(createHourSpinner());
      spinners.add(new JLabel(""));
      spinners.add(createMinuteSpinner());
      if (!picker.isShowTime())
      {
        spinners.add(createDateSpinner());
      }
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      panel.add(spinners);
      parent.add(panel);
    }
  }

  /**
   * The button text comes from strings[5], and OkAction receives this popup and the strings[4]
   * text. The button becomes the default button in spinner mode.
   */
  private void buildOkButton()
  {
    okButton = new TextButton(IconLoader.getString(strings[5]));
    OkAction action = new OkAction(this, IconLoader.getString(strings[4]));
    okButton.setAction(action);

    if (picker.isShowYear())
    {
      okButton.setDefaultButton(true);
    }
  }

  /**
   * The label key depends on the mode: strings[9] with spinners, strings[8] without. TodayAction
   * and TodayMouseListener both receive this popup.
   */
  private void buildTodayButton()
  {
    dateButton = new TextButton();

    TodayAction action = new TodayAction(this, picker.isShowYear() ? IconLoader.getString(strings[9]) : IconLoader.getString(strings[8]));
    dateButton.setAction(action);
    dateButton.addMouseListener(new TodayMouseListener(this));
  }

  private void closeIfInTable(boolean closeIfInTable)
  {
    if (picker.getParent() instanceof JTable)
    {
      setHideAllowed(closeIfInTable);
    }
  }

  /**
   * The left arrow, with step -1, goes under strings[12], and the right arrow, with step +1, under
   * strings[11], with the centered label between them. headerLabel is created here, so updateView
   * cannot run before buildPopup.
   */
  private GlobalFlags buildHeader()
  {
    GlobalFlags header = new GlobalFlags();
    // Height comes from Flags.scale(25); width is read from calendarTable when this runs.
    header.setPreferredSize(new Dimension(calendarTable.getWidth(), Flags.scale(25)));
    header.setLayout(new BorderLayout());
    header.add(createArrowButton(true, -1), strings[12]);
    headerLabel = new Labels("", SwingConstants.CENTER);
    headerLabel.setFont(UIManager.getFont(strings[10]));
    headerLabel.setForeground(headerForeground);
    header.add(headerLabel);
    header.add(createArrowButton(false, 1), strings[11]);
    return header;
  }

  /**
   * Returns when no row or column is selected (-1), which also keeps getSelectedCell from indexing
   * the cell array with -1.
   */
  protected void commitSelection()
  {
    if ((calendarTable.getSelectedRow() == -1) || (calendarTable.getSelectedColumn() == -1))
    {
      return;
    }

    DayCell cell = getSelectedCell();

    // Only days of the displayed month can be selected
    if (cell.isFirstWeek())
    {
      selectDay(cell);
    }
  }

  /**
   * Indexes the model directly with view indexes. This holds because DayHeader forbids column
   * reordering and the model has no sorting.
   */
  private DayCell getSelectedCell()
  {
    return (DayCell)tableModel.getValueAt(calendarTable.getSelectedRow(), calendarTable.getSelectedColumn());
  }


  /**
   * Builds the AM/PM spinner. The SpinnerDateModel steps by Calendar.AM_PM, and its null bounds
   * mean it never stops at a limit. The editor's text field is sized to two columns.
   */
  private ExtendedSpinner createDateSpinner()
  {
    amPmSpinner = new ExtendedSpinner();
    Date date = calendar.getTime();
    SpinnerDateModel dateModel = new SpinnerDateModel(date, null, null, Calendar.AM_PM);
    dateModel.setValue(date);
    dateModel.setCalendarField(Calendar.AM_PM);
    amPmSpinner.setModel(dateModel);
    JSpinner.DateEditor editor = new JSpinner.DateEditor(amPmSpinner, "");
    editor.getTextField().setColumns(2);
    amPmSpinner.setEditor(editor);
    return amPmSpinner;
  }

  /**
   * Builds the minute spinner; the model steps by MINUTE, has no bounds, and the editor uses the
   * pattern in strings[6].
   */
  private ExtendedSpinner createMinuteSpinner()
  {
    minuteSpinner = new ExtendedSpinner();
    Date date = calendar.getTime();
    SpinnerDateModel dateModel = new SpinnerDateModel(date, null, null, Calendar.MINUTE);
    dateModel.setCalendarField(Calendar.MINUTE);
    String pattern = strings[6];
    minuteSpinner.setModel(dateModel);
    minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, pattern));
    return minuteSpinner;
  }

  /**
   * Chooses the model by mode: HOUR_OF_DAY steps with pattern strings[17] when isShowTime() is
   * true, otherwise HOUR steps with the default pattern strings[18]. If sharedFlag is true in
   * 24-hour mode, the second branch replaces the model and keeps the 24-hour pattern.
   */
  private ExtendedSpinner createHourSpinner()
  {
    hourSpinner = new ExtendedSpinner();
    Date date = calendar.getTime();
    SpinnerDateModel dateModel = null;
    String pattern = strings[18];

    if (picker.isShowTime())
    {
      dateModel = new SpinnerDateModel(date, null, null, Calendar.HOUR_OF_DAY);
      pattern = strings[17];
    }

    if (!picker.isShowTime() || sharedFlag)
    {
      dateModel = new SpinnerDateModel(date, null, null, Calendar.HOUR);
    }


    hourSpinner.setModel(dateModel);
    hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, pattern));
    return hourSpinner;
  }

  /**
   * Only sets the today button's tooltip to today's date in the given format; the header keeps
   * using the dateFormat field, which this parameter shadows. dateButton must already exist from
   * buildPopup.
   */
  public void setDateFormat(DateFormat dateFormat)
  {
   dateButton.setToolTipText(dateFormat.format(today.getTime()));
  }

  /**
   * The tooltip and icon depend on direction: the last ArrowIcon argument is 7 for left and 3 for
   * right. step goes unchanged to MonthStepListener together with this popup. The preferred size
   * is fixed at 24x18.
   */
  private ImageButton createArrowButton(boolean left, final int step)
  {
    ImageButton imageButton = new ImageButton();

    if (left)
    {
      imageButton.setToolTipText(IconLoader.getString(strings[15]));
      imageButton.setIcon(new ArrowIcon(7, 4,
                                                               NokiaLookAndFeel.getFocusColor(), 7));
    }

    if (!left || sharedFlag)
    {
      imageButton.setToolTipText(IconLoader.getString(strings[14]));
      imageButton.setIcon(new ArrowIcon(7, 4,
                                                               NokiaLookAndFeel.getFocusColor(), 3));
    }

    imageButton.setPreferredSize(new Dimension(24, 18));
    imageButton.addActionListener(new MonthStepListener(this, step));
    return imageButton;
  }

  /**
   * A cancel re-enables hiding so that a later close request is not vetoed.
   */
  public void popupMenuCanceled(PopupMenuEvent popupMenuEvent)
  {
    setHideAllowed(true);
  }

  /**
   * Returns keyboard focus to the combo box only if focus was inside the popup, so closing does
   * not move focus away from an unrelated component.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent)
  {
    if (hasFocusWithin())
    {
      comboBox.requestFocusInWindow();
    }
  }

  /**
   * Checks the popup and its direct children only; components nested deeper inside the content
   * panel, such as spinners and buttons, are not visited.
   */
  private boolean hasFocusWithin()
  {
    boolean flag = sharedFlag;
    if (isFocusOwner())
    {
      return true;
    }

    for (Component component : getComponents())
    {
      if (component.isFocusOwner())
      {
        return true;
      }
      if (flag)
      {
        break;
      }
    }
    return false;
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent)
  {
    // Each opening starts with hiding allowed.
    setHideAllowed(true);
    // Stores a (-1, -1) Point on the table under the client property key strings[7].
    calendarTable.putClientProperty(strings[7], new Point(-1, -1));

  }

  private boolean isHideAllowed()
  {
    return hideAllowed;
  }

  private void setHideAllowed(boolean hideAllowed)
  {
    this.hideAllowed = hideAllowed;
  }

  private final class CalendarTable extends FilterTable
  {

    /**
     * Instantiates a new calendar table.
     *
     * @param model the model
     */
    public CalendarTable(TableModel model)
    {
      // Configured for single-cell selection with no focus, no alternate row shading and a full
      // grid; getCellRenderer below routes every cell to the popup's DayCellRenderer.
      super(model);
      setTableHeader(new DayHeader(getColumnModel()));
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setCellSelectionEnabled(true);
      setAlternate(false);
      setFocusable(false);
      setBorder(BorderFactory.createEmptyBorder());

      setGridColor(ColorScheme.getGridColor());
      setShowGrid(true);

      addMouseListener(new CalendarMouseListener());
    }

    /**
     * Rejects attempts to select a cell outside the displayed month (offset not 0), so neither
     * mouse nor keyboard can land on a blank cell. Negative indexes, such as -1 for "no
     * selection", go straight to JTable. When sharedFlag is true, every call also reaches JTable.
     */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
    {
      boolean flag = sharedFlag;
      if (rowIndex >= 0 && columnIndex >= 0)
      {
        // only days of the displayed month are allowed to be selected
        if (((DayCell)getValueAt(rowIndex, columnIndex)).isFirstWeek())
        {
          super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
        if (!flag)
        {
          return;
        }
      }
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g)
    {
      // The width and height are reduced by one because drawRect covers width + 1 pixels. A table
      // 210 wide gets an outline from x = 0 to x = 209.
      super.paintComponent(g);
      g.setColor(ColorScheme.getGridColor());
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
      // Ignores row and column and returns the one shared renderer, so per-column renderers set
      // elsewhere have no effect.
      return cellRenderer;
    }

    /**
     * Sets the selection.
     */
    public void setSelection()
    {
      boolean flag = sharedFlag;
      // Clears the old highlight first: with toggle=true and extend=false, JTable flips the
      // current cell's selection state. The loop then looks for the cell whose month offset and
      // day match selectedDate.
      changeSelection(getSelectedRow(), getSelectedColumn(), true, false);

      // Counts months on a single scale of year*12 + month. Example: selected January of year Y+1
      // (month 0) and displayed December of Y (month 11) gives (Y+1)*12 + 0 - (Y*12 + 11) = 1, so
      // the match is sought among next-month cells. A difference outside -1..1 leaves nothing
      // selected.
      int weekOfMonth =
          selectedDate.get(Calendar.YEAR) * 12 + selectedDate.get(Calendar.MONTH) -
          ((displayedMonth.get(Calendar.YEAR) * 12) + displayedMonth.get(Calendar.MONTH));
      int dayOfMonth = selectedDate.get(Calendar.DAY_OF_MONTH);

      if (weekOfMonth >= -1 && weekOfMonth <= 1)
      {
        for (int row = 0; row < weeksInView; row++)
        {
          for (int c = 0; c < DAYS_PER_WEEK; c++)
          {
            DayCell cell = (DayCell)getValueAt(row, c);

            if (cell.getWeekIndex() == weekOfMonth && cell.getDayOfMonth() == dayOfMonth)
            {
              changeSelection(row, c, false, false);
              if (!flag)
              {
                return;
              }
            }
            if (flag)
            {
              break;
            }
          }
          if (flag)
          {
            return;
          }
        }
      }
    }

    private final class CalendarMouseListener extends MouseAdapter
    {
      /**
       * Reacts on release only, and does nothing in spinner mode, where the OK button confirms the
       * choice.
       */
      public void mouseReleased(MouseEvent mouseEvent)
      {
        Point point = mouseEvent.getPoint();

        if (picker.isShowYear()) return;

        if (isInsideTable(point))
        {
          int targetRow = CalendarTable.this.rowAtPoint(point);
          int targetCol = CalendarTable.this.columnAtPoint(point);
          DayCell cell = (DayCell)CalendarTable.this.getValueAt(targetRow, targetCol);

          // Ignore releases on days outside the displayed month
          if (cell.isFirstWeek())
          {
            // Takes the cell the table currently has selected, which the mouse press already set
            // through changeSelection, rather than the cell under the release point.
            cell = (DayCell)CalendarTable.this.getValueAt(CalendarTable.this.getSelectedRow(), CalendarTable.this.getSelectedColumn());
            selectDay(cell);
            hidePopup(true);
          }
        }
      }

      private boolean isInsideTable(Point point)
      {
        // Compares the event point with the bounds of the table's parent panel.
        return CalendarTable.this.getParent().getBounds().contains(point);
      }
    }
  }

  /**
   * The Class CalendarTableModel.
   */
  private final class CalendarTableModel extends AbstractTableModel
  {

    /** The weekday names. */
    final String[] weekdayNames = new String[DAYS_PER_WEEK];

    /** The cells. */
    Object[][] cells;

    /**
     * Instantiates a new calendar table model.
     */
    public CalendarTableModel()
    {
      // Names start at the locale's first day of the week, so column 0 matches the first column
      // buildDays fills. Each name is cut to at most 3 characters and upper-cased: "Wednesday"
      // becomes "WED", while a two-letter name stays two letters.
      boolean flag = sharedFlag;
      SimpleDateFormat formatForShortNames = new SimpleDateFormat(weekdayPattern);

      // date object used to generate weekday names
      Calendar dateForShortDay = (Calendar)calendar.clone();
      // Setting DAY_OF_WEEK moves within the current week, to the first day of that week.
      dateForShortDay.set(Calendar.DAY_OF_WEEK, dateForShortDay.getFirstDayOfWeek());

      int c = 0;
      do
      {
        String shortDay = formatForShortNames.format(dateForShortDay.getTime());
        int length = shortDay.length() >= 3 ? 3 : shortDay.length();
        weekdayNames[c] = shortDay.substring(0, length).toUpperCase();
        dateForShortDay.add(Calendar.DAY_OF_MONTH, 1);
        c++;
        if (flag)
        {
          break;
        }
      }
      while (c < DAYS_PER_WEEK);

    }

    /**
     * Builds the days.
     *
     * @return the calendar table model
     */
    CalendarTableModel buildDays()
    {
      // Fills weeksInView x 7 cells, starting at the first day of the week on or before the 1st.
      // weekIndexMonth counts the 1sts passed so far: -1 for leading days of the previous month, 0
      // for the displayed month, 1 for trailing days. Example: with Sunday-first weeks and a month
      // that starts on Wednesday, cells (0,0) to (0,2) get -1 and cell (0,3), day 1, gets 0.
      boolean flag = sharedFlag;

      // create calendar with copy of the displayed month
      Calendar tmpCal = (Calendar)displayedMonth.clone();
      tmpCal.set(Calendar.DAY_OF_MONTH, 1);
      // forces the calendar fields to be recomputed before the weekday is changed
      tmpCal.get(Calendar.DAY_OF_MONTH);
      tmpCal.set(Calendar.DAY_OF_WEEK, tmpCal.getFirstDayOfWeek());

      // 42 cells always reach past the month's end: at most 6 leading cells + 31 days = 37. The
      // following month's 1st cannot fall before cell 28 + 28 = 56, so offsets stay within -1..1.
      cells = new Object[weeksInView][DAYS_PER_WEEK];

      int weekIndexMonth = -1;
      int weekIndexCalendarApp = tmpCal.get(Calendar.MONTH) == Calendar.DECEMBER ? -1 : 0;

      for (int row = 0; row < weeksInView; row++)
      {
        for (int column = 0; column < DAYS_PER_WEEK; column++)
        {
          int dayInMonth = tmpCal.get(Calendar.DAY_OF_MONTH);

          if (dayInMonth == 1)
          {
            weekIndexMonth++;

            if (weekIndexCalendarApp == -1)
              weekIndexCalendarApp = 0;
            else
              if (tmpCal.get(Calendar.MONTH) == Calendar.JANUARY)
              {
                if(weekIndexMonth == 1)
                {
                  weekIndexCalendarApp = 1;
                }
              }
          }

          DayCell cell = new DayCell(dayInMonth, weekIndexMonth, weekIndexCalendarApp);

          // A cell counts as today only when day, month and year all equal the stored today copy.
          cell.setToday(today.get(Calendar.DAY_OF_MONTH) == tmpCal.get(Calendar.DAY_OF_MONTH)
          && today.get(Calendar.MONTH) == tmpCal.get(Calendar.MONTH)
          && today.get(Calendar.YEAR) == tmpCal.get(Calendar.YEAR));

          cells[row][column] = cell;
          tmpCal.add(Calendar.DAY_OF_MONTH, 1);
          if (flag)
          {
            break;
          }
        }
        if (flag)
        {
          break;
        }
      }

      // Returns the model so calls can be chained; updateView ignores the result.
      return this;
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
      return DAYS_PER_WEEK;
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
      return weeksInView;
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int index)
    {
      // Feeds DayHeader with the weekday names built in the constructor.
      return weekdayNames[index];
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return cells[rowIndex][columnIndex];
    }
  }



  /**
   * The Class DayHeader.
   */
  private final class DayHeader extends JTableHeader
  {
    /**
     * Centers the weekday names in headerForeground with 1-pixel side padding. It forbids
     * reordering and resizing, which keeps view columns equal to model columns, as getSelectedCell
     * requires.
     */
    public DayHeader(TableColumnModel tableColumnModel)
    {
      super(tableColumnModel);

      TableHeaderRenderer renderer = new TableHeaderRenderer()
      {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column)
        {
          super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          setHorizontalAlignment(CENTER);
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
   * The Class DayCellRenderer.
   */
  private final class DayCellRenderer extends DefaultTableCellRenderer
  {

    /** The border. */
    private Border border =
        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                                           BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));

    /** The indented border. */
    private Border indentedBorder =
        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1),
                                           BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));

    /** The show focus. */
    private boolean showFocus = false;

    /** The top row. */
    private boolean topRow = false;

    /** The first column. */
    private boolean firstColumn = false;

    /*
     * (Non-javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      // The superclass sets the text from DayCell.toString, the day number. The 3/6 padding border
      // is then replaced by a line border for today's cell in the displayed month, and cells
      // outside the month are blanked.
      boolean flag = sharedFlag;
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));

      setHorizontalAlignment(SwingConstants.CENTER);
      setFont(UIManager.getFont(rendererStrings[0]));
      DayCell cell = (DayCell)value;
      // The focus rectangle is drawn only for a focused cell of the displayed month that is not
      // today, because today already has a line border. showFocus, topRow and firstColumn hold
      // state for the paintComponent call that follows, valid only for the cell just configured.
      showFocus = ComponentUtil.isCellFocused(table, row, column) && cell.isFirstWeek() && !cell.isToday();
      topRow = row == 0;
      firstColumn = column == 0;

      if (cell.isFirstWeek())
      {
        if (cell.isToday())
        {
          // The first column gets one extra pixel of left inset through indentedBorder.
          setBorder(firstColumn ? indentedBorder : border);
        }

        // Selected cells keep the selection background the superclass applied.
        if (!isSelected)
        {
          setBackground(cellBackground);
        }

        if (isSelected || flag)
        {
          setForeground(UIManager.getColor(rendererStrings[1]));

          if (flag)
          {
            setText("");
            setBackground(blankBackground);
          }
        }
      }
      else
      {
        setText("");
        setBackground(blankBackground);
      }

      // While GlobalFlags.globalFlag is set, each render inverts sharedFlag.
      if (GlobalFlags.globalFlag)
      {
        sharedFlag = !flag;
      }

      return this;
    }

    /*
     * (Non-javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g)
    {
      // The focus rectangle is inset from the cell edges, with one extra pixel for the top row and
      // the first column. Example: a 30x20 cell in both gets a rectangle at (3, 3) of size 24x15.
      super.paintComponent(g);

      if (showFocus)
      {
        g.setColor(ColorScheme.getFocusRectColor());
        Object savedAntialias = LookAndFeelUtil.enableAntialiasing(g);
        int dy = topRow ? 1 : 0;
        int dx = firstColumn ? 1 : 0;
        LookAndFeelUtil.drawFocusRect(g, this, 2 + dx, 2 + dy, getWidth() - 5 - dx,
                                            getHeight() - 4 - dy, (Rectangle)null);
        LookAndFeelUtil.restoreAntialiasing(g, savedAntialias);
      }
    }
  }

  /**
   * The Class DayCell.
   */
  private final static class DayCell
  {

    /** The month offset of the day relative to the displayed month. */
    private int weekIndex;

    /** The day of month. */
    private int dayOfMonth;

    /** The today. */
    private boolean today = false;

    /**
     * Instantiates a new day cell.
     */
    DayCell(int dayOfCell, int weekOfMonth, int weekOfYear)
    {
      // Stores the day number and the month offset; the offset decides both selectability and
      // which month selectDay targets.
      dayOfMonth = dayOfCell;
      weekIndex = weekOfMonth;
    }

    /**
     * Checks if the day belongs to the displayed month.
     *
     * @return true, if the day belongs to the displayed month
     */
    private boolean isFirstWeek()
    {
      return getWeekIndex() == 0;
    }

    /**
     * Sets the today.
     */
    void setToday(boolean today)
    {
      this.today = today;
    }

    /**
     * Gets the day of month.
     *
     * @return the day of month
     */
    int getDayOfMonth()
    {
      return dayOfMonth;
    }

    /**
     * Gets the week index.
     *
     * @return the week index
     */
    int getWeekIndex()
    {
      return weekIndex;
    }

    /**
     * Checks if is today.
     *
     * @return true, if is today
     */
    boolean isToday()
    {
      return today;
    }

    /*
     * (Non-javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      // DefaultTableCellRenderer displays this string as the cell text.
      return Integer.toString(dayOfMonth);
    }

  }

    /**
     * Runs once at class load, before any instance. For each table entry, every character is XORed
     * with one of five fixed values chosen by its position modulo 5, and the result is interned
     * and stored. state starts at -1, so the default case fills slot 0 and each later case moves
     * on to the next slot.
     */
    static
    {
        String[] temp = new String[19];
        int index = 0;
        String s = "";
        int state = -1;
        S:
        while (true)
        {
            char[] ch = s.toCharArray();
            int i = 0, len = ch.length;
            while (i<len)
            {
                switch (i%5)
                {
                    case 0:
                        ch[i]= (char) (ch[i]^0x2c);
                        break;
                    case 1:
                        ch[i]= (char) (ch[i]^0x2b);
                        break;
                    case 2:
                        ch[i]= (char) (ch[i]^0x3f);
                        break;
                    case 3:
                        ch[i]= (char) (ch[i]^0x46);
                        break;
                    default:
                        ch[i]= (char) (ch[i]^0x4a);
                        break;
                }
                i ++;
            }
            // Interning makes equal decoded strings share one instance.
            String str = new String(ch).intern();
            switch (state)
            {
                case 0:
                    temp[index]=str;
                    index = 2;
                    s = "";
                    state = 1;
                    continue;
                case 1:
                    temp[index]=str;
                    index = 3;
                    s = "";
                    state = 2;
                    continue;
                case 2:
                    temp[index]=str;
                    index = 4;
                    s = "";
                    state = 3;
                    continue;
                case 3:
                    temp[index]=str;
                    index = 5;
                    s = "";
                    state = 4;
                    continue;
                case 4:
                    temp[index]=str;
                    index = 6;
                    s = "";
                    state = 5;
                    continue;
                case 5:
                    temp[index]=str;
                    index = 7;
                    s = "";
                    state = 6;
                    continue;
                case 6:
                    temp[index]=str;
                    index = 8;
                    s = "";
                    state = 7;
                    continue;
                case 7:
                    temp[index]=str;
                    index = 9;
                    s = "";
                    state = 8;
                    continue;
                case 8:
                    temp[index]=str;
                    index = 10;
                    s = "";
                    state = 9;
                    continue;
                case 9:
                    temp[index]=str;
                    index = 11;
                    s = "";
                    state = 10;
                    continue;
                case 10:
                    temp[index]=str;
                    index = 12;
                    s = "";
                    state = 11;
                    continue;
                case 11:
                    temp[index]=str;
                    index = 13;
                    s = "";
                    state = 12;
                    continue;
                case 12:
                    temp[index]=str;
                    index = 14;
                    s = "";
                    state = 13;
                    continue;
                case 13:
                    temp[index]=str;
                    index = 15;
                    s = "";
                    state = 14;
                    continue;
                case 14:
                    temp[index]=str;
                    index = 16;
                    s = "";
                    state = 15;
                    continue;
                case 15:
                    temp[index]=str;
                    index = 17;
                    s = "";
                    state = 16;
                    continue;
                case 16:
                    temp[index]=str;
                    index = 18;
                    s = "";
                    state = 17;
                    continue;
                case 17:
                    temp[index]=str;
                    // Leaves the loop once slot 18 is written, so all 19 slots are set before
                    // strings is assigned.
                    break S;
                default:
                    temp[index]=str;
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
        }
        strings =temp;

        // UIManager keys of the popup colors
        temp = new String[3];
        index = 0;
        s = "";
        state = -1;
        // Same scheme for three slots; case 1 writes slot 2 and ends the loop.
        C:
        while (true)
        {
            char[] ch = s.toCharArray();
            int i = 0, len = ch.length;
            while (i<len)
            {
                switch (i%5)
                {
                    case 0:
                        ch[i]= (char) (ch[i]^0x2c);
                        break;
                    case 1:
                        ch[i]= (char) (ch[i]^0x2b);
                        break;
                    case 2:
                        ch[i]= (char) (ch[i]^0x3f);
                        break;
                    case 3:
                        ch[i]= (char) (ch[i]^0x46);
                        break;
                    default:
                        ch[i]= (char) (ch[i]^0x4a);
                        break;
                }
                i ++;
            }
            String str = new String(ch).intern();
            switch (state)
            {
                case 0:
                    temp[index]=str;
                    index = 2;
                    s = "";
                    state = 1;
                    continue;
                case 1:
                    temp[index]=str;
                    break C;
                default:
                    temp[index]=str;
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
        }
      // UIManager.getColor returns null for a key the current look and feel does not define.
      blankBackground = UIManager.getColor(temp[0]);
      headerForeground = UIManager.getColor(temp[1]);
      cellBackground = UIManager.getColor(temp[2]);
      // a month view has six week rows
      weeksInView = 6;

        // UIManager keys used by the day cell renderer
        temp = new String[2];
        index = 0;
        s = "";
        state = -1;
        // Two renderer keys, decoded with a different set of five XOR values.
        R:
        while (true)
        {
            char[] ch = s.toCharArray();
            int i = 0, len = ch.length;
            while (i<len)
            {
                switch (i%5)
                {
                    case 0:
                        ch[i]= (char) (ch[i]^0x53);
                        break;
                    case 1:
                        ch[i]= (char) (ch[i]^0x62);
                        break;
                    case 2:
                        ch[i]= (char) (ch[i]^0x1d);
                        break;
                    case 3:
                        ch[i]= (char) (ch[i]^0x7d);
                        break;
                    default:
                        ch[i]= (char) (ch[i]^0x10);
                        break;
                }
                i ++;
            }
            String str = new String(ch).intern();
            switch (state)
            {
                case 0:
                    temp[index]=str;
                    break R;
                default:
                    temp[index]=str;
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
        }
        rendererStrings =temp;

        // pattern used for the weekday names
        char[] patternChars = "".toCharArray();
        // The weekday pattern is a single string, so it is decoded with its own five-value mask
        // and no slot loop.
        int i = 0, len = patternChars.length;
        while (i<len)
        {
            switch (i%5)
            {
                case 0:
                    patternChars[i]= (char) (patternChars[i]^0x47);
                    break;
                case 1:
                    patternChars[i]= (char) (patternChars[i]^0x5f);
                    break;
                case 2:
                    patternChars[i]= (char) (patternChars[i]^0x7b);
                    break;
                case 3:
                    patternChars[i]= (char) (patternChars[i]^0x3c);
                    break;
                default:
                    patternChars[i]= (char) (patternChars[i]^0x52);
                    break;
            }
            i ++;
        }
        weekdayPattern = new String(patternChars).intern();
    }

}
