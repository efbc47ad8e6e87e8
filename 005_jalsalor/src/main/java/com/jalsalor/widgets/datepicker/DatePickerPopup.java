/*
 * Provides the drop-down for a DatePicker: a month header with step arrows, a six-by-seven day
 * table, optional hour, minute and AM/PM spinners, and Today/OK buttons. Four calendars are
 * shared. baseCalendar is the picker's own, selectedCalendar marks the bordered date,
 * currentCalendar is the date being edited and displayCalendar is the month on screen. setCalendar
 * must run first: it creates the model, table and renderer and builds the widgets. Each month step
 * or date change then goes through refresh, which relabels the header, rebuilds the cells and
 * reselects the edited day. Picking a day or Today sends currentCalendar to the picker through
 * setDateFromCalendar.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.ArcConstants;
import com.jalsalor.laf.ThemeManager;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.buttons.BaseButton;
import com.jalsalor.widgets.buttons.PopupMenuBorder;
import com.jalsalor.widgets.buttons.StyledButton;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.ZoneLayout;
import com.jalsalor.widgets.spinner.TextSpinner;
import com.jalsalor.widgets.table.TableHeaderRenderer;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.Messages;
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
 * Also listens to its own popup events, registered in buildPopup, to return focus to the picker on
 * close and to reset a table property on open.
 */
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener
{
   private final class DayTable extends WidgetTable
   {
      public DayTable( final TableModel tableModel )
      {
         super( tableModel );
         setTableHeader( new CalendarHeader( this.getColumnModel() ) );
         setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
         setCellSelectionEnabled( true );
         setAlternate( false );
         setFocusable( false );
         setBorder( BorderFactory.createEmptyBorder() );
         this.setGridColor( ArcConstants.getBorderColor() );
         this.setShowGrid( true );
         this.addMouseListener( new DayTableMouseListener() );
      }

      /**
       * Negative coordinates, such as a cleared selection, go straight to the base class. For a
       * real cell, a day of a neighbouring month is ignored, so the selection stays where it was.
       * An in-month cell is selected, and while renderCount is nonzero the base call runs a second
       * time.
       */
      @Override
      public void changeSelection( int row, int column, boolean toggle, boolean extend )
      {
         if ( (row >= 0) && (column >= 0) )
         {
            final DayCell dayCell = (DayCell) getValueAt( row, column );
            if ( !(dayCell).isInCurrentMonth() )
            {
               return;
            }

            super.changeSelection( row, column, toggle, extend );
            if ( renderCount == 0 )
            {
               return;
            }
         }

         super.changeSelection( row, column, toggle, extend );
      }

      @Override
      protected void paintComponent( Graphics g )
      {
         super.paintComponent( g );

         // Draws a one-pixel frame over the whole grid after the cells.
         // DayCellRenderer.paintComponent insets its outline on the first row and column to stay
         // inside this frame.
         g.setColor( ArcConstants.getBorderColor() );
         g.drawRect( 0, 0, this.getWidth() - 1, this.getHeight() - 1 );
      }

      @Override
      public TableCellRenderer getCellRenderer( final int row, final int column )
      {
         // Every cell shares the one renderer that setCalendar creates, so it must exist before
         // the table first paints.
         return cellRenderer;
      }

      @SuppressWarnings( "synthetic-access" )
      private final class DayTableMouseListener extends MouseAdapter
      {
         @Override
         public void mouseReleased( MouseEvent e )
         {
            // Only in date-only mode does a release commit. The cell under the pointer must lie in
            // the displayed month. The table's selected cell, which the press has just moved there
            // through changeSelection, is then applied and the popup closed.
            if ( !owner.isPickDates() )
            {
               int selectedRow = rowAtPoint( e.getPoint() );
               int selectedColumn = columnAtPoint( e.getPoint() );
               DayCell valueAt = (DayCell) getValueAt( selectedRow, selectedColumn );
               if ( valueAt.isInCurrentMonth() )
               {
                  final DayCell selectedDay = (DayCell) getValueAt( getSelectedRow(), getSelectedColumn() );
                  applyDay( selectedDay );
                  closePopup( true );
               }
            }
         }
      }


      /**
       * First clears the old cell by toggling it, then selects the cell for currentCalendar if it
       * is visible. selMonth is the month distance from the displayed month. For example, current
       * 2024-03-05 with February 2024 shown gives (12*2024+2)-(12*2024+1) = 1, so only a trailing
       * cell with offset 1 and day 5 matches. Months farther away select nothing.
       */
      public void setSelection()
      {
         changeSelection( this.getSelectedRow(), this.getSelectedColumn(), true, false );
         final int selMonth = 12 * currentCalendar.get( Calendar.YEAR ) + currentCalendar.get( Calendar.MONTH ) - (12 * displayCalendar.get( Calendar.YEAR ) + displayCalendar.get( Calendar.MONTH ));
         final int selDay = currentCalendar.get( Calendar.DAY_OF_MONTH );

         if ( (selMonth >= -1) && (selMonth <= 1) )
         {
            for ( int i = 0; i < weekRows; i++ )
            {
               for ( int j = 0; j < 7; j++ )
               {
                  final DayCell currentDayCell = (DayCell) getValueAt( i, j );
                  if ( (currentDayCell.getMonthOffset() == selMonth) && (currentDayCell.getDay() == selDay) )
                  {
                     changeSelection( i, j, false, false );
                     if ( renderCount == 0 )
                     {
                        return;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Weekday header. Columns cannot be dragged or resized because CalendarModel ties each column
    * index to a fixed weekday.
    */
   private final class CalendarHeader extends JTableHeader
   {
      public CalendarHeader( final TableColumnModel columnModel )
      {
         super( columnModel );
         final TableHeaderRenderer cellRender = new TableHeaderRenderer()
         {
            @Override
            public Component getTableCellRendererComponent( final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column )
            {
               // Keeps the shared header look but forces centred text, the header colour and
               // 1-pixel side padding on every call.
               super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
               setHorizontalAlignment( SwingConstants.CENTER );
               setForeground( headerForeground );
               setBorder( BorderFactory.createEmptyBorder( 0, 1, 0, 1 ) );
               return this;
            }
         };
         cellRender.setContentAreaFilled( false );

         setDefaultRenderer( cellRender );

         setReorderingAllowed( false );
         setResizingAllowed( false );
      }
   }

   /**
    * Holds a weekRows x 7 grid of DayCell objects rebuilt from displayCalendar. Column i is the
    * i-th day counted from the calendar's first day of the week.
    */
   private final class CalendarModel extends AbstractTableModel
   {
      final String[] columnNames = new String[7];
      Object[][] cells;
      final private static String datePattern = decode( "", 16, 76, 74, 82, 109 );

      public CalendarModel()
      {
         super();
         final SimpleDateFormat sdf = new SimpleDateFormat( datePattern );
         // Titles are built once from baseCalendar's week, so they follow its first day of week.
         // Each formatted name is cut to at most 3 characters and upper-cased, so a 6-character
         // name keeps its first 3.
         final Calendar calendar = (Calendar) baseCalendar.clone();
         calendar.set( Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() );
         for ( int i = 0; i < 7; i++ )
         {
            final String dayName = sdf.format( calendar.getTime() );
            final int maxDayNameLength = dayName.length() >= 3 ? 3 : dayName.length();
            columnNames[i] = dayName.substring( 0, maxDayNameLength ).toUpperCase();
            calendar.add( Calendar.DAY_OF_MONTH, 1 );
         }
      }

      /**
       * Fills cells from the first weekday on or before the 1st of the displayed month. monthIndex
       * counts the 1sts met: it is -1 for leading days of the previous month, 0 from the 1st and 1
       * from the next month's 1st. These are the offsets that setSelection and applyDay rely on.
       * If the 1st falls on the week's first day, the first cell already has offset 0.
       */
      CalendarModel rebuild()
      {
         int monthIndex = -1;
         final Calendar tempCalendar = (Calendar) displayCalendar.clone();
         tempCalendar.set( Calendar.DATE, 1 );
         // forces the calendar fields to be recomputed before moving to the week start
         tempCalendar.get( Calendar.DATE );
         // Moves back within the same week to its first day. With Sunday-first weeks, a 1st on a
         // Wednesday starts the grid three days earlier.
         tempCalendar.set( Calendar.DAY_OF_WEEK, tempCalendar.getFirstDayOfWeek() );
         // Six rows always suffice: at most 6 leading days plus 31 days is 37 cells, fewer than
         // 42.
         cells = new Object[weekRows][7];
         // Leading December cells keep -1 and the first 1st resets it to 0. For a grid running
         // from November through December into January, Jan 1 arrives with monthIndex 1 and sets
         // it to 1.
         int yearIndex = tempCalendar.get( Calendar.MONTH ) == Calendar.DECEMBER ? -1 : 0;
         for ( int i = 0; i < weekRows; i++ )
         {
            for ( int j = 0; j < 7; j++ )
            {
               final int day = tempCalendar.get( Calendar.DATE );
               if ( day == 1 )
               {
                  monthIndex++;
                  if ( yearIndex == -1 )
                  {
                     yearIndex = 0;
                     if ( (renderCount != 0) && (tempCalendar.get( Calendar.MONTH ) == Calendar.JANUARY) && (monthIndex == 1) )
                     {
                        yearIndex = 1;
                     }
                  }
                  else if ( (tempCalendar.get( Calendar.MONTH ) == Calendar.JANUARY) && (monthIndex == 1) )
                  {
                     yearIndex = 1;
                  }
               }
               final DayCell dayCell = new DayCell( day, monthIndex, yearIndex );
               // True only for the cell whose day, month and year all equal selectedCalendar's.
               // The renderer draws its focus-coloured border from this flag.
               dayCell.setSelected( false || (selectedCalendar.get( Calendar.DATE ) == tempCalendar.get( Calendar.DATE ))
                     && (selectedCalendar.get( Calendar.MONTH ) == tempCalendar.get( Calendar.MONTH ))
                     && (selectedCalendar.get( Calendar.YEAR ) == tempCalendar.get( Calendar.YEAR )) );
               cells[i][j] = dayCell;
               // Calendar.add rolls over month and year, so the walk crosses month ends.
               tempCalendar.add( Calendar.DATE, 1 );
            }
         }
         // Returns the model for chaining. No table-changed event is fired here, so refresh refits
         // and repaints afterwards.
         return this;
      }

      @Override
      public int getColumnCount()
      {
         return 7;
      }

      @Override
      public int getRowCount()
      {
         return weekRows;
      }

      @Override
      public Object getValueAt( int rowIndex, int columnIndex )
      {
         return cells[rowIndex][columnIndex];
      }

      @Override
      public String getColumnName( int index )
      {
         return columnNames[index];
      }
   }

   /**
    * Swing calls getTableCellRendererComponent just before painting each cell with this one shared
    * component. That method stores in fields the state that paintComponent reads.
    */
   private final class DayCellRenderer extends DefaultTableCellRenderer
   {
      private Border cellBorder = BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ), BorderFactory.createLineBorder( ThemeManager.getFocusColor() ) );
      private Border firstColumnBorder = BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 1, 2, 1, 1 ), BorderFactory.createLineBorder( ThemeManager.getFocusColor() ) );
      private boolean outlined = false;
      private boolean firstRow = false;
      private boolean firstColumn = false;
      /**
       * Shadows the outer strings array, so strings[0] and strings[1] inside this renderer refer
       * to these two entries.
       */
      private static final String[] strings = { decode( "", 61, 20, 78, 99, 64 ), decode( "", 61, 20, 78, 99, 64 ) };

      @Override
      public Component getTableCellRendererComponent( final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column )
      {
         super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
         // Reset on every call because the single instance would otherwise keep the previous
         // cell's border.
         setBorder( BorderFactory.createEmptyBorder( 3, 6, 3, 6 ) );
         setHorizontalAlignment( SwingConstants.CENTER );
         setFont( UIManager.getFont( strings[0] ) );
         final DayCell day = (DayCell) value;

         // Outlines the active cell, as ComponentUtil.isActiveCell reports it, when it lies in the
         // displayed month and is not the already-bordered selected day.
         outlined = ComponentUtil.isActiveCell( table, row, column ) && day.isInCurrentMonth() && !day.isSelected();
         firstRow = (row == 0);
         firstColumn = (column == 0);

         if ( day.isInCurrentMonth() )
         {
            if ( day.isSelected() )
            {
               // First-column cells get 2 pixels of left padding instead of 1, matching the extra
               // offset paintComponent uses for that column.
               this.setBorder( (firstColumn) ? firstColumnBorder : cellBorder );
            }

            // Selected cells keep the selection background set by the base renderer.
            if ( !isSelected )
            {
               setBackground( dayBackground );
            }

            // While renderCount is nonzero, every in-month cell is drawn with no text on the empty
            // background.
            if ( isSelected || (renderCount != 0) )
            {
               setForeground( UIManager.getColor( strings[1] ) );

               if ( renderCount != 0 )
               {
                  setText( "" );
                  setBackground( emptyBackground );
               }
            }
         }
         else
         {
            // Days of neighbouring months stay in the grid for layout but show no text.
            setText( "" );
            setBackground( emptyBackground );
         }

         // Within this class, renderCount is incremented only here and only when
         // WidgetFlags.debugEnabled is set.
         if ( WidgetFlags.debugEnabled )
         {
            renderCount++;
         }
         return this;
      }

      @Override
      protected void paintComponent( Graphics g )
      {
         super.paintComponent( g );

         if ( outlined )
         {
            g.setColor( ArcConstants.getHighlightColor() );
            Object state = GraphicsUtil.saveState( g );
            // The outline is inset 2 pixels, plus 1 more on the first row or column. A 30x20 cell
            // in the first column, not the first row, gets x=3, y=2, width 24 and height 16.
            int topOffset = (firstRow) ? 1 : 0;
            int leftOffset = (firstColumn) ? 1 : 0;
            GraphicsUtil.drawCell( g, this, 2 + leftOffset, 2 + topOffset, getWidth() - 5 - leftOffset, getHeight() - 4 - topOffset, (Rectangle) null );
            GraphicsUtil.restoreState( g, state );
         }

      }


   }

   /**
    * One grid entry: a day number, its offset from the displayed month (-1, 0 or 1) and the year
    * marker from rebuild. toString supplies the text the renderer shows.
    */
   private static final class DayCell
   {
      private int day;
      private int monthOffset;
      private int yearWrap;
      private boolean selected = false;

      DayCell( final int day, final int monthOffset, final int yearWrap )
      {
         this.day = day;
         this.monthOffset = monthOffset;
         this.yearWrap = yearWrap;
      }

      private boolean isInCurrentMonth()
      {
         return getMonthOffset() == 0;
      }

      void setSelected( final boolean selected )
      {
         this.selected = selected;
      }

      int getDay()
      {
         return day;
      }

      int getMonthOffset()
      {
         return monthOffset;
      }

      boolean isSelected()
      {
         return selected;
      }

      @Override
      public String toString()
      {
         return Integer.toString( day );
      }
   }

   /**
    * Formats the header text from displayCalendar in refresh.
    */
   private final SimpleDateFormat dateFormat = new SimpleDateFormat( strings[11] );
   private final static Color emptyBackground = UIManager.getColor( decode( "", 118, 68, 54, 85, 88 ) );
   private final static Color headerForeground = UIManager.getColor( decode( "", 118, 68, 54, 85, 88 ) );
   private final static Color dayBackground = UIManager.getColor( decode( "", 118, 68, 54, 85, 88 ) );
   private Calendar selectedCalendar;
   /**
    * Static, so every popup shares it. CalendarModel and setSelection size their loops by it.
    */
   private static int weekRows = 6;
   private StyledLabel monthLabel;
   private CalendarModel calendarModel;
   private DayCellRenderer cellRenderer;
   private DayTable dayTable;
   /**
    * Package-visible so that MonthStepListener can shift it directly.
    */
   Calendar displayCalendar;
   private Calendar currentCalendar;
   private Calendar baseCalendar;
   private StyledButton todayButton;
   private StyledButton okButton;
   /**
    * Read by hide. ButtonHoverListener and TodayAction clear it, and closePopup sets it again.
    */
   private boolean hideAllowed = true;

   private TextSpinner amPmSpinner;
   private TextSpinner hourSpinner;
   private TextSpinner minuteSpinner;

   private DatePicker owner;
   /**
    * Public and static, so every popup sees the same counter. Several branches below change
    * behaviour once it is nonzero.
    */
   public static int renderCount;

   public DatePickerPopup( final DatePicker comboBox )
   {
      super( comboBox );
      putClientProperty( strings[13], true );
      setBorder( new PopupMenuBorder( 4 ) );

      putClientProperty( strings[10], true );
      putClientProperty( strings[12], true );

      this.comboBox = comboBox;
      // owner must be set before setCalendar, because buildPopup reads owner.isPickDates() to
      // decide on the spinners and the OK button.
      owner = comboBox;
      setFocusable( true );
      setCalendar( comboBox.getCalendar() );

      addKeyListener( new KeyAdapter()
      {
         @Override
         public void keyPressed( KeyEvent e )
         {
            if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
            {
               // Goes through closePopup, which re-allows hiding so that a hover block cannot keep
               // the popup open.
               closePopup( true );
            }
         }
      } );
   }

   /**
    * A null calendar is ignored. baseCalendar keeps the caller's object, while the other three are
    * clones, so paging months leaves it unchanged. The order below matters: the table needs the
    * model, buildPopup needs the table and creates monthLabel, and refresh then writes to
    * monthLabel.
    */
   public void setCalendar( final Calendar calendar )
   {
      if ( calendar != null )
      {
         baseCalendar = calendar;
         selectedCalendar = (Calendar) calendar.clone();
         currentCalendar = (Calendar) calendar.clone();
         displayCalendar = (Calendar) calendar.clone();
         calendarModel = new CalendarModel();
         dayTable = new DayTable( calendarModel );
         cellRenderer = new DayCellRenderer();
         buildPopup();
         refresh();
      }
   }

   @Override
   protected void configurePopup()
   {
      // Only sets a BorderLayout with 8-pixel gaps for the content added in buildPopup; the base
      // class setup does not run.
      setLayout( new BorderLayout( 8, 8 ) );
   }


   @Override
   public void show()
   {
      final Point p = new Point( comboBox.getWidth(), comboBox.getHeight() );
      // When the month fields differ, goes back to the month being edited. The popup is then
      // placed so its right edge lines up with the picker's. For a 120x24 picker and a
      // 200-pixel-wide popup, x = 120-200+2 = -78 and y = 24-3 = 21, relative to the picker.
      if ( currentCalendar.get( Calendar.MONTH ) != displayCalendar.get( Calendar.MONTH ) )
      {
         displayCalendar = (Calendar) currentCalendar.clone();
         refresh();
      }

      pack();
      int x = p.x - this.getPreferredSize().width + 2;
      int y = p.y - 3;
      show( comboBox, x, y );
   }

   public void setDate( final Date date )
   {
      // selectedCalendar is not changed here, so the bordered day stays where it was.
      currentCalendar.setTime( date );
      displayCalendar = (Calendar) currentCalendar.clone();
      refresh();
   }

   @Override
   public void hide()
   {
      Component focusedComponent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

      // Refuses to hide while nothing holds permanent focus or a time spinner does, so editing a
      // spinner leaves the popup open.
      if ( (focusedComponent == null) || ((focusedComponent == amPmSpinner) || (focusedComponent == hourSpinner) || (focusedComponent == minuteSpinner)) )
      {
         return;
      }
      if ( isHideAllowed() )
      {
         super.hide();
      }
   }

   public void closePopup( final boolean callForHide )
   {
      // Forces hiding back on; the focus check in hide can still keep the popup open.
      setHideAllowed( true );
      hide();
   }

   /**
    * Label and cells follow displayCalendar first, setSelection then reads the new cells, and
    * sizes are refitted before repacking and repainting.
    */
   void refresh()
   {
      monthLabel.setText( dateFormat.format( displayCalendar.getTime() ) );
      calendarModel.rebuild();
      dayTable.setSelection();
      dayTable.fitColumnsAndRows();
      pack();
      repaint();
   }

   /**
    * Sets the edited date to now and pushes it to the picker at once. In date-and-time mode the
    * spinners are set to now too, and while renderCount is zero the popup stays open so the time
    * can be adjusted. Date-only mode dismisses the popup.
    */
   final void selectToday()
   {
      currentCalendar = Calendar.getInstance();
      if ( currentCalendar.get( Calendar.MONTH ) != displayCalendar.get( Calendar.MONTH ) )
      {
         displayCalendar = (Calendar) selectedCalendar.clone();
         refresh();
      }
      dayTable.setSelection();
      ((DatePicker) comboBox).setDateFromCalendar( currentCalendar );
      if ( owner.isPickDates() )
      {
         final Date date = currentCalendar.getTime();
         // The AM/PM spinner exists only when isPickTimes is false, as addTimeSpinners builds it.
         if ( !owner.isPickTimes() )
         {
            amPmSpinner.setValue( date );
         }
         hourSpinner.setValue( date );
         minuteSpinner.setValue( date );
         if ( renderCount == 0 )
         {
            return;
         }
      }
      dismiss();
   }

   final void dismiss()
   {
      // Closes through closePopup so that hideAllowed is reset too.
      closePopup( true );
   }

   /**
    * Builds currentCalendar from a grid cell: start from the displayed month, shift by the cell's
    * offset, then set its day. For example, March 2024 with a leading cell (offset -1, day 26)
    * gives February 26, 2024. In date-and-time mode the time is then copied from the spinners
    * before the result goes to the picker.
    */
   void applyDay( final DayCell day )
   {
      currentCalendar = (Calendar) displayCalendar.clone();
      currentCalendar.add( Calendar.MONTH, day.getMonthOffset() );
      currentCalendar.set( Calendar.DAY_OF_MONTH, day.getDay() );
      if ( owner.isPickDates() )
      {
         final Date hTime = (Date) hourSpinner.getModel().getValue();
         Calendar hCalendar = Calendar.getInstance();
         hCalendar.setTime( hTime );
         final boolean pickTimes = owner.isPickTimes();
         // In 24-hour mode the hour spinner supplies HOUR_OF_DAY directly. In 12-hour mode, HOUR
         // comes from the hour spinner and AM_PM from the AM/PM spinner.
         if ( pickTimes )
         {
            final int hours24 = hCalendar.get( Calendar.HOUR_OF_DAY );
            currentCalendar.set( Calendar.HOUR_OF_DAY, hours24 );
         }
         if ( !pickTimes || (renderCount != 0) )
         {
            final int hours = hCalendar.get( Calendar.HOUR );
            currentCalendar.set( Calendar.HOUR, hours );

            final Date amPm = (Date) amPmSpinner.getModel().getValue();
            final Calendar amCalendar = Calendar.getInstance();
            amCalendar.setTime( amPm );
            final int am = amCalendar.get( Calendar.AM_PM );
            currentCalendar.set( Calendar.AM_PM, am );
         }

         // Minutes are copied in both modes. Seconds and milliseconds keep displayCalendar's
         // values.
         final Date minutes = (Date) minuteSpinner.getModel().getValue();
         final Calendar minCalendar = Calendar.getInstance();
         minCalendar.setTime( minutes );
         final int min = minCalendar.get( Calendar.MINUTE );
         currentCalendar.set( Calendar.MINUTE, min );
      }
      ((DatePicker) comboBox).setDateFromCalendar( currentCalendar );
   }

   private void buildPopup()
   {
      // setCalendar runs this each time it receives a calendar.
      addPopupMenuListener( this );
      add( buildContent() );
      pack();
   }

   /**
    * Puts the header and table in the centre, with the time spinners and buttons in a bottom
    * panel.
    */
   private WidgetFlags buildContent()
   {
      final WidgetFlags contentPanel = new WidgetFlags( new BorderLayout() );
      contentPanel.setBorder( BorderFactory.createEmptyBorder( 0, 8, 0, 8 ) );

      addHeaderAndTable( contentPanel );

      final WidgetFlags bottomPanel = new WidgetFlags( new BorderLayout() );
      addTimeSpinners( bottomPanel );
      addButtons( bottomPanel );

      contentPanel.add( bottomPanel, strings[6] );
      return contentPanel;
   }

   private void addHeaderAndTable( final WidgetFlags contentPanel )
   {
      final WidgetFlags headerPanel = createHeader();

      WidgetFlags centerPanel = new WidgetFlags( new PVerticalLayout( 3, 3, 0, 0 ) );
      centerPanel.add( headerPanel );
      // The table is not inside a scroll pane, so its header must be added as a component of its
      // own.
      dayTable.getTableHeader().setBorder( BorderFactory.createEmptyBorder() );
      centerPanel.add( dayTable.getTableHeader() );
      centerPanel.add( dayTable );

      contentPanel.add( centerPanel );
   }

   /**
    * Today is always present. OK appears only in date-and-time mode, where a day click does not
    * commit by itself.
    */
   private void addButtons( final WidgetFlags bottomPanel )
   {
      final ZoneLayout layout = new ZoneLayout( 5, 0, 6 );
      layout.setUniformSize( false );

      final WidgetFlags buttonPanel = new WidgetFlags( layout );

      createTodayButton();
      buttonPanel.add( todayButton );
      if ( owner.isPickDates() )
      {
         createOkButton();
         buttonPanel.add( okButton );
      }
      bottomPanel.add( buttonPanel, strings[6] );
   }

   /**
    * Each create method stores its spinner in a field that applyDay, selectToday and hide read.
    * 24-hour mode leaves out the AM/PM spinner.
    */
   private void addTimeSpinners( final WidgetFlags bottomPanel )
   {
      if ( owner.isPickDates() )
      {
         final WidgetFlags spinnerPanel = new WidgetFlags();
         spinnerPanel.setLayout( new PHorizontalLayout( 2, 6, SwingConstants.CENTER, SwingConstants.CENTER ) );
         spinnerPanel.setBorder( BorderFactory.createEmptyBorder( 8, 0, 0, 0 ) );
         spinnerPanel.add( createHourSpinner() );
         spinnerPanel.add( new JLabel( "" ) );
         spinnerPanel.add( createMinuteSpinner() );
         if ( !owner.isPickTimes() )
         {
            spinnerPanel.add( createAmPmSpinner() );
         }

         final JPanel northPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
         northPanel.add( spinnerPanel );
         bottomPanel.add( northPanel );
      }
   }

   private void createOkButton()
   {
      okButton = new StyledButton( Messages.get( strings[7] ) );
      // setAction replaces the button's text with the action's name, so both show the same
      // message.
      final ApplyAction applyAction = new ApplyAction( this, Messages.get( strings[7] ) );
      okButton.setAction( applyAction );
      if ( owner.isPickDates() )
      {
         okButton.setDefaultButton( true );
      }
   }

   private void createTodayButton()
   {
      todayButton = new StyledButton();
      final TodayAction todayAction = new TodayAction( this, owner.isPickDates() ? Messages.get( strings[9] ) : Messages.get( strings[8] ) );
      todayButton.setAction( todayAction );
      // Keeps the popup from hiding while the pointer is on this button.
      todayButton.addMouseListener( new ButtonHoverListener( this ) );
   }

   /**
    * Previous arrow, centred month label and next arrow. refresh fills in the label.
    */
   private WidgetFlags createHeader()
   {
      WidgetFlags headerPanel = new WidgetFlags();
      headerPanel.setPreferredSize( new Dimension( dayTable.getWidth(), ScaleUtils.scale( 25 ) ) );
      headerPanel.setLayout( new BorderLayout() );
      headerPanel.add( createArrowButton( true, -1 ), strings[5] );

      monthLabel = new StyledLabel( "", SwingConstants.CENTER );
      monthLabel.setFont( UIManager.getFont( strings[4] ) );
      monthLabel.setForeground( headerForeground );
      headerPanel.add( monthLabel );
      headerPanel.add( createArrowButton( false, 1 ), strings[3] );
      return headerPanel;
   }

   /**
    * Does nothing when no cell is selected. A selected day outside the displayed month is not
    * applied.
    */
   protected void applySelection()
   {
      if ( (dayTable.getSelectedRow() == -1) || (dayTable.getSelectedColumn() == -1) )
      {
         return;
      }
      final DayCell day = getSelectedDay();
      if ( day.isInCurrentMonth() )
      {
         applyDay( day );
      }
   }

   private DayCell getSelectedDay()
   {
      return (DayCell) calendarModel.getValueAt( dayTable.getSelectedRow(), dayTable.getSelectedColumn() );
   }

   private TextSpinner createAmPmSpinner()
   {
      amPmSpinner = new TextSpinner();
      Date date = baseCalendar.getTime();
      // Steps on Calendar.AM_PM, so each arrow click moves the time by half a day. It starts from
      // baseCalendar's time.
      SpinnerDateModel dateModel = new SpinnerDateModel( date, null, null, Calendar.AM_PM );
      dateModel.setValue( date );
      dateModel.setCalendarField( Calendar.AM_PM );
      amPmSpinner.setModel( dateModel );

      JSpinner.DateEditor textSpinnerDate = new JSpinner.DateEditor( amPmSpinner, "" );
      textSpinnerDate.getTextField().setColumns( 2 );
      amPmSpinner.setEditor( textSpinnerDate );

      return amPmSpinner;
   }

   private TextSpinner createMinuteSpinner()
   {
      minuteSpinner = new TextSpinner();
      Date date = baseCalendar.getTime();
      // Steps one minute per click, starting from baseCalendar's time.
      final SpinnerDateModel dateModel = new SpinnerDateModel( date, null, null, Calendar.MINUTE );
      dateModel.setCalendarField( Calendar.MINUTE );
      final String pattern = strings[2];

      minuteSpinner.setModel( dateModel );
      minuteSpinner.setEditor( new JSpinner.DateEditor( minuteSpinner, pattern ) );
      return minuteSpinner;
   }

   private TextSpinner createHourSpinner()
   {
      hourSpinner = new TextSpinner();
      Date date = baseCalendar.getTime();
      SpinnerDateModel dateModel;
      String pattern = strings[15];
      // 24-hour mode steps HOUR_OF_DAY with one pattern; otherwise the model steps HOUR. applyDay
      // later reads only the hour of the model's date.
      if ( owner.isPickTimes() )
      {
         dateModel = new SpinnerDateModel( date, null, null, Calendar.HOUR_OF_DAY );
         pattern = strings[14];
         if ( renderCount == 0 )
         {
            hourSpinner.setModel( dateModel );
            hourSpinner.setEditor( new JSpinner.DateEditor( hourSpinner, pattern ) );
            return hourSpinner;
         }
      }
      dateModel = new SpinnerDateModel( date, null, null, Calendar.HOUR );

      hourSpinner.setModel( dateModel );
      hourSpinner.setEditor( new JSpinner.DateEditor( hourSpinner, pattern ) );
      return hourSpinner;
   }

   public void setDateFormat( final DateFormat dateFormat )
   {
      // Shows selectedCalendar in the given format as the Today tooltip. It needs setCalendar to
      // have built the button already.
      todayButton.setToolTipText( dateFormat.format( selectedCalendar.getTime() ) );
   }

   private BaseButton createArrowButton( boolean isLeft, final int monthIncrement )
   {
      // monthIncrement goes to MonthStepListener: createHeader passes -1 for the left button and 1
      // for the right one.
      final BaseButton button = new BaseButton();
      if ( isLeft )
      {
         button.setToolTipText( Messages.get( strings[1] ) );
         button.setIcon( new ArrowIcon( 7, 4, ThemeManager.getFocusColor(), 7 ) );
         if ( renderCount == 0 )
         {
            button.setPreferredSize( new Dimension( 24, 18 ) );
            button.addActionListener( new MonthStepListener( this, monthIncrement ) );
            return button;
         }
      }
      button.setToolTipText( Messages.get( strings[0] ) );
      button.setIcon( new ArrowIcon( 7, 4, ThemeManager.getFocusColor(), 3 ) );
      button.setPreferredSize( new Dimension( 24, 18 ) );
      button.addActionListener( new MonthStepListener( this, monthIncrement ) );
      return button;
   }

   @Override
   public void popupMenuCanceled( PopupMenuEvent e )
   {
   }

   @Override
   public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
   {
      // Returns keyboard focus to the picker whenever the popup closes.
      comboBox.requestFocusInWindow();
   }

   @Override
   public void popupMenuWillBecomeVisible( PopupMenuEvent e )
   {
      // Each time the popup opens, stores (-1,-1), a point outside every cell, under a table
      // client property.
      dayTable.putClientProperty( strings[16], new Point( -1, -1 ) );
   }


   private boolean isHideAllowed()
   {
      return hideAllowed;
   }

   void setHideAllowed( boolean hideAllowed )
   {
      this.hideAllowed = hideAllowed;
   }

   /**
    * Unmasks an embedded string by XOR-ing each character with the five key values in turn.
    */
   private static String decode( final String masked, final int key0, final int key1, final int key2, final int key3, final int key4 )
   {
      final char[] chars = masked.toCharArray();
      for ( int i = 0; i < chars.length; i++ )
      {
         final int key;
         // The key repeats every five characters: index 7 uses key2 because 7 % 5 is 2.
         switch ( i % 5 )
         {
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
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interned, so equal results share one String instance.
      return new String( chars ).intern();
   }

   /**
    * By their use, the entries serve as message keys, UIManager keys, BorderLayout constraints,
    * date patterns and a client-property key. Class initialisation fills all 17 before any
    * instance exists.
    */
   private static final String[] strings = new String[17];
   static
   {
      strings[1] = decode( "", 118, 68, 54, 85, 88 );
      strings[2] = decode( "", 118, 68, 54, 85, 88 );
      strings[0] = decode( "", 118, 68, 54, 85, 88 );
      strings[5] = decode( "", 118, 68, 54, 85, 88 );
      strings[4] = decode( "", 118, 68, 54, 85, 88 );
      strings[3] = decode( "", 118, 68, 54, 85, 88 );
      strings[6] = decode( "", 118, 68, 54, 85, 88 );
      strings[7] = decode( "", 118, 68, 54, 85, 88 );
      strings[8] = decode( "", 118, 68, 54, 85, 88 );
      strings[9] = decode( "", 118, 68, 54, 85, 88 );
      strings[10] = decode( "", 118, 68, 54, 85, 88 );
      strings[11] = decode( "", 118, 68, 54, 85, 88 );
      strings[12] = decode( "", 118, 68, 54, 85, 88 );
      strings[13] = decode( "", 118, 68, 54, 85, 88 );
      strings[14] = decode( "", 118, 68, 54, 85, 88 );
      strings[15] = decode( "", 118, 68, 54, 85, 88 );
      strings[16] = decode( "", 118, 68, 54, 85, 88 );
   }
}
