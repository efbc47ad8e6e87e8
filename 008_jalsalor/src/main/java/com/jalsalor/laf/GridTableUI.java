/*
 * Acts as the Swing look-and-feel delegate for JTable, extending BasicTableUI. It installs its own
 * renderers, editors, borders, row height, intercell spacing, keyboard action and listeners, and
 * it paints the table itself: grid lines, striped and rollover cell backgrounds, edit markers,
 * sort and dropdown icons, and a placeholder text when there are no rows or columns. Painting runs
 * from update, which refreshes the cached model references, through paint to paintGridLines and
 * paintCells. paintCells calls paintCell for each visible cell, and paintCell calls
 * prepareRendererComponent, which sets the renderer's client properties and colours before the
 * icons are drawn on top. The inner listeners share the table's client properties and a stored
 * mouse Point with the painting code, and they repaint rows or recompute layout when those change.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.borders.TableBorder;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.table.BaseCellEditor;
import com.jalsalor.widgets.table.CellHint;
import com.jalsalor.widgets.table.CellStateModel;
import com.jalsalor.widgets.table.ExtendedTable;
import com.jalsalor.widgets.table.GenericCellRenderer;
import com.jalsalor.widgets.table.IconStateModel;
import com.jalsalor.widgets.table.ReadOnlyModel;
import com.jalsalor.widgets.table.SizedCellType;
import com.jalsalor.widgets.table.SizedRenderer;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.RangedLongDocument;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.util.WidgetColors;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

/**
 * A new instance is made for each table, so the instance fields hold state for one table. The
 * static colours and icons are shared by every instance and are loaded once, when the class is
 * initialised.
 */
public class GridTableUI extends BasicTableUI
{
   /**
    * Each listener object is created once per delegate, so installListeners and uninstallListeners
    * add and remove the very same instance.
    */
   private PropertyChangeListener propertyListener = new TablePropertyListener();

   private MouseInputAdapter mouseHandler = new HoverMouseHandler();
   private ContainerListener containerListener = new EditorContainerListener();
   private FocusListener focusListener = new FocusRepaintListener();

   /**
    * These colours are assigned only in the static initializer, so UIManager changes made after
    * this class has loaded do not reach them.
    */
   private static Color evenRowColor;
   private static Color plainBackground;
   private static Color stripeGridColor;
   private static Color gridLineColor;
   private static Color verticalLineColor;
   private static Color selectedTextColor;
   private static Color multiSelectBackground;
   private static Color leadForeground;
   private static Color disabledBackground;

   /**
    * This Insets object is reused by paintCells through table.getInsets(Insets), so painting does
    * not allocate a new Insets for every repaint.
    */
   private Insets cellInsets = new Insets(0, 0, 0, 0);
   private static Icon sortIcon;
   private static Icon dropdownIcon;
   /**
    * Recomputed at the start of every non-empty paint. When true, setCellBackground uses
    * plainBackground for unselected cells and never picks multiSelectBackground for selected ones.
    */
   private boolean tableFits = false;
   /**
    * When non-null on Java versions after 1.6, convertRowIndex switches to reflective row
    * conversion. It is set either to the Method looked up in installDefaults or to the new value
    * of a property change.
    */
   private Object rowMapProbe;
   /**
    * Holds the looked-up conversion method. The property listener sets it back to null so that the
    * next call to convertRowIndex looks it up again.
    */
   private Method rowMapMethod;
   /**
    * Reset to -1 at the start of each paint. paintCell sets it to the first painted column whose
    * rectangle starts within 4 pixels of the left edge, and prepareRendererComponent reads it to
    * mark that column as a selection edge.
    */
   private int firstVisibleColumn = -1;
   /**
    * Each of these two fields is the table model cast to its interface, or null when the model
    * does not implement that interface. updateModelRefs refreshes both before every paint.
    */
   private CellStateModel editableModel;
   private ReadOnlyModel readOnlyModel;

   /**
    * Decoded once, at class initialisation, by decode with these five masks. The client-property
    * names, UIManager keys, method names and keystroke text used by the outer class are all
    * indexes into this array.
    */
   private static final String[] KEYS = decode(new String[] {
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "",
         "", "", "", "", "" }, 99, 78, 37, 49, 103);

   /**
    * Uses its own nine-entry key array. The index order does not follow the field declarations:
    * entry 6 goes to leadForeground and entry 7 to multiSelectBackground, so keep the indexes and
    * assignments matched when editing.
    */
   static
   {
      String[] colorKeys = decode(new String[] {
            "", "", "", "", "", "", "", "", "" }, 99, 78, 37, 49, 103);
      evenRowColor = UIManager.getColor(colorKeys[0]);
      plainBackground = UIManager.getColor(colorKeys[1]);
      stripeGridColor = UIManager.getColor(colorKeys[2]);
      gridLineColor = UIManager.getColor(colorKeys[3]);
      verticalLineColor = UIManager.getColor(colorKeys[4]);
      selectedTextColor = UIManager.getColor(colorKeys[5]);
      leadForeground = UIManager.getColor(colorKeys[6]);
      multiSelectBackground = UIManager.getColor(colorKeys[7]);
      disabledBackground = UIManager.getColor(colorKeys[8]);
      sortIcon = IconFactory.getSortIcon();
      dropdownIcon = IconFactory.getDropdownIcon();
   }

   public GridTableUI()
   {
      super();
   }

   /**
    * Reverses the character masking of the stored key strings; each character
    * is XORed with one of five mask values, chosen by its position.
    */
   static String[] decode(String[] encoded, int mask0, int mask1, int mask2,
         int mask3, int mask4)
   {
      // The output array has the same length as the input, and each string is processed on its
      // own; an empty input array gives an empty result.
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++)
      {
         char[] chars = encoded[index].toCharArray();
         // The mask cycles every five characters. For example, position 7 gives 7 % 5 = 2 and uses
         // mask2, while positions 0, 5 and 10 all use mask0.
         for (int pos = 0; pos < chars.length; pos++)
         {
            int mask;
            switch (pos % 5)
            {
               case 0:
                  mask = mask0;
                  break;
               case 1:
                  mask = mask1;
                  break;
               case 2:
                  mask = mask2;
                  break;
               case 3:
                  mask = mask3;
                  break;
               default:
                  mask = mask4;
                  break;
            }
            // XOR with the same value is its own inverse, so running decode again with the same
            // masks gives back the input strings.
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         // intern returns the pooled instance, so equal decoded strings are the same object; the
         // comparisons in this file still use equals.
         decoded[index] = new String(chars).intern();
      }
      return decoded;
   }

   /**
    * This is the factory Swing calls through UIManager. It returns a fresh delegate for each
    * component because the delegate keeps per-table state in its fields.
    */
   public static ComponentUI createUI(JComponent c)
   {
      return new GridTableUI();
   }

   protected void installDefaults()
   {
      super.installDefaults();

      // setSurrendersFocusOnKeystroke(true) makes a keystroke that starts editing move focus into
      // the editor component, so the typed text goes to the editor rather than staying with the
      // table.
      table.putClientProperty(KEYS[13], Boolean.TRUE);
      table.setSurrendersFocusOnKeystroke(true);

      try
      {
         Object val = UIManager.get(KEYS[14]);

         // When the UIManager value is missing, or is Boolean.TRUE, the client property is
         // switched on. Any other value, such as Boolean.FALSE, leaves it unset.
         if (val == null || Boolean.TRUE.equals(val))
            table.putClientProperty(KEYS[11], Boolean.TRUE);

         // Renderers and editors are registered before the row height is computed.
         // updateGridSpacing, called below, computes the row height again.
         installRenderers();
         installEditors();
         updateRowHeight();

         // The Point (-1, -1) lies outside every cell, so rowAtPoint and columnAtPoint return -1
         // for it. The hover handler and the property listener change a stored Point in place with
         // move instead of replacing the client property.
         table.putClientProperty(KEYS[12], new Point(-1, -1));
         updateGridSpacing();

         // Inside a JScrollPane viewport, the table and header borders are removed and the scroll
         // pane frames them. A table outside a scroll pane gets its borders from UIManager.
         // TablePropertyListener repeats this choice whenever the parent changes.
         if (table.getParent() instanceof JViewport
               && table.getParent().getParent() instanceof JScrollPane)
         {
            LookAndFeel.uninstallBorder(table);
            if (table.getTableHeader() != null)
            {
               LookAndFeel.uninstallBorder(table.getTableHeader());
               if (CustomMetalLookAndFeel.flowFlag)
               {
                  LookAndFeel.installBorder(table, KEYS[9]);
                  LookAndFeel.installBorder(table.getTableHeader(), KEYS[8]);
               }
            }
         }
         else
         {
            LookAndFeel.installBorder(table, KEYS[9]);
            if (table.getTableHeader() != null)
               LookAndFeel.installBorder(table.getTableHeader(), KEYS[8]);
         }

         // Looks up a public no-argument method by name. If the lookup throws, rowMapProbe stays
         // null and convertRowIndex returns view indexes unchanged.
         if (DoubleUtil.isAfterJava16())
         {
            try
            {
               rowMapProbe = table.getClass().getMethod(KEYS[10]);
            }
            catch (Exception unused)
            {
            }
         }
      }
      catch (Exception e)
      {
         throw e;
      }
   }

   private void updateGridSpacing()
   {
      // With the client grid switched off and horizontal lines shown, a 1-pixel vertical gap
      // separates rows; otherwise the spacing is (1, 0). DimensionUIResource marks the value as
      // set by the look-and-feel rather than by the application.
      if (!isClientGridEnabled() && table.getShowHorizontalLines())
      {
         table.setIntercellSpacing(new DimensionUIResource(1, 1));
         if (!CustomMetalLookAndFeel.flowFlag)
         {
            updateRowHeight();
            return;
         }
      }
      table.setIntercellSpacing(new DimensionUIResource(1, 0));
      updateRowHeight();
   }

   private void updateRowHeight()
   {
      // The row height is base + (base / 14) * zoom, cut to an int. For base 26 and zoom 2: 26 +
      // 1.857 * 2 = 29.71, giving 29. For base 20 and zoom -1: 20 - 1.43 = 18.57, giving 18.
      int zoom = CustomMetalLookAndFeel.getFontSizeOffset();

      int baseRowHeight = ComponentUtil.isCompact((Component) table) ? 20 : 26;

      table.setRowHeight((int) (baseRowHeight
            + (baseRowHeight / 14.0f) * zoom));

   }

   private void installEditors()
   {
      // JTable finds an editor by column class and then by superclasses, so the Number entry
      // covers Integer, Double and other Number subclasses, and the Object entry catches every
      // remaining class.
      table.setDefaultEditor(Boolean.class,
            new GridTableUI.CheckBoxEditor());
      table.setDefaultEditor(Object.class, new GridTableUI.TextCellEditor());
      table.setDefaultEditor(Number.class,
            new GridTableUI.RightTextCellEditor());
   }

   private void installRenderers()
   {
      // JTable searches superclasses but not interfaces for a renderer, so ImageIcon needs its own
      // entry. The Icon entry is used only for columns whose class is exactly Icon.
      table.setDefaultRenderer(Number.class, new GridTableUI.NumberRenderer());
      table.setDefaultRenderer(Integer.class, new GridTableUI.NumberRenderer());
      table.setDefaultRenderer(Double.class, new GridTableUI.DecimalRenderer());
      table.setDefaultRenderer(Float.class, new GridTableUI.DecimalRenderer());
      table.setDefaultRenderer(Object.class, new GenericCellRenderer());
      table.setDefaultRenderer(Icon.class, new GridTableUI.IconRenderer());
      table.setDefaultRenderer(ImageIcon.class, new GridTableUI.IconRenderer());
      table.setDefaultRenderer(Date.class,
            new GridTableUI.DateRenderer());
      table.setDefaultRenderer(Boolean.class,
            new GridTableUI.CheckBoxRenderer());

      // table cells with definable sizes
      SizedRenderer dr = new SizedRenderer();
      // Columns of class SizedCellType get a SizedRenderer set to the size variant named by this
      // key.
      dr.setSizeVariant(KEYS[17]);
      table.setDefaultRenderer(SizedCellType.class, dr);
   }

   protected void installKeyboardActions()
   {
      super.installKeyboardActions();
      // Finds the action name that the ancestor-of-focused-component input map binds to this
      // keystroke, and puts DefaultButtonAction under that name in the table's action map in place
      // of the basic action.
      InputMap inputMap = table
            .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      KeyStroke keyStroke = KeyStroke.getKeyStroke(KEYS[37]);
      table.getActionMap().put(inputMap.get(keyStroke),
            new DefaultButtonAction());

   }

   protected void uninstallKeyboardActions()
   {
      // Removes the action stored under the name bound to this keystroke before the superclass
      // takes down its own bindings.
      InputMap inputMap = table
            .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      KeyStroke keyStroke = KeyStroke.getKeyStroke(KEYS[29]);
      table.getActionMap().remove(inputMap.get(keyStroke));
      super.uninstallKeyboardActions();
   }

   protected void installListeners()
   {
      // Every listener and the ButtonRegistry registration added here is removed in
      // uninstallListeners, using the same objects.
      super.installListeners();
      table.addPropertyChangeListener(propertyListener);
      table.addMouseMotionListener(mouseHandler);
      table.addMouseListener(mouseHandler);
      table.addContainerListener(containerListener);
      table.addFocusListener(focusListener);
      ButtonRegistry.getInstance().register(table);
   }

   protected void uninstallListeners()
   {
      super.uninstallListeners();
      table.removePropertyChangeListener(propertyListener);
      table.removeMouseMotionListener(mouseHandler);
      table.removeMouseListener(mouseHandler);
      table.removeContainerListener(containerListener);
      table.removeFocusListener(focusListener);
      ButtonRegistry.getInstance().unregister(table);
   }

   public void update(Graphics g, JComponent c)
   {
      // Refreshing the model references first means that paint and its helpers see the current
      // model, even if the model was replaced since the last paint.
      updateModelRefs(); // called before painting
      // The opaque path fills the background itself and then calls paint directly, in place of
      // BasicTableUI's own fill in super.update.
      if (c.isOpaque())
      {
         Color oldColor = g.getColor();
         BackgroundPainter.paint(c, g,
               c.getParent() instanceof JViewport);

         // Paint the bottom portion of the viewport
         // if there isn't enough data to fill it
         int rowHeight = table.getRowCount() * table.getRowHeight();
         // The rows are assumed to have one height. For example, 5 rows of 26 pixels fill 130
         // pixels; in a 300-pixel viewport, the clip starts at y = 130, and only the empty strip
         // below the last row gets the viewport background.
         if (c.getParent() instanceof JViewport
               && rowHeight < c.getParent().getHeight())
         {
            Shape clip = g.getClip();
            g.clipRect(0, rowHeight, table.getWidth(),
                  table.getHeight());
            GraphicsUtil.paintBackground(g, table,
                  SwingUtilities.getLocalBounds(c));
            g.setClip(clip);
         }

         // Fill the standard background area
         if (!(c.getBackground() instanceof UIResource))
         {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, table.getWidth(), table.getHeight());
         }

         g.setColor(oldColor);
         paint(g, c);
      }
      else
      {
         super.update(g, c);
      }
   }

   protected void updateModelRefs()
   {
      TableModel m = table.getModel();
      // A model that implements both interfaces is held in both fields; a model that implements
      // neither leaves both null, and the helpers that need them return early.
      editableModel = m instanceof CellStateModel ? (CellStateModel) m
            : null;
      readOnlyModel = m instanceof ReadOnlyModel ? (ReadOnlyModel) m : null;
   }

   public void paint(Graphics g, JComponent c)
   {
      CustomMetalLookAndFeel.applyRenderingHints(g);

      if (table.getRowCount() <= 0 || table.getColumnCount() <= 0)
      {
         // An empty table only paints its placeholder text.
         paintEmptyText(g);
         return;
      }

      // Reset here so that paintCell records the leftmost painted column again on this pass.
      firstVisibleColumn = -1;
      tableFits = ComponentUtil
            .isPlainTable(table);

      // Obtain how many rows and columns are overlaid
      // by the passed in graphics object and paint them.
      Rectangle clip = g.getClipBounds();
      Point upperLeft = clip.getLocation();
      // lowerRight is the last pixel inside the clip, which is why 1 is subtracted. rowAtPoint
      // returns -1 past the last row. For example, with a clip 300 pixels high and 5 rows of 26
      // pixels, rMax is -1 and is clamped to 4.
      Point lowerRight = new Point(clip.x + clip.width - 1, clip.y
            + clip.height - 1);
      int rMin = table.rowAtPoint(upperLeft);
      int rMax = table.rowAtPoint(lowerRight);
      if (rMin == -1)
         rMin = 0;
      // If the table does not have enough rows to fill the view
      if (rMax == -1)
         rMax = table.getRowCount() - 1;

      // In right-to-left orientation, column 0 is at the right, so the two corners swap roles;
      // this keeps cMin no greater than cMax.
      boolean ltr = table.getComponentOrientation().isLeftToRight();

      int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
      int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
      if (cMin == -1)
         cMin = 0;
      // If the table does not have enough columns to fill the view
      if (cMax == -1)
         cMax = table.getColumnCount() - 1;

      // Draw row grid, column grid, and cells
      paintGridLines(g, rMin, rMax, cMin, cMax);
      paintCells(g, rMin, rMax, cMin, cMax);
   }

   protected void paintEmptyText(Graphics g)
   {
      // A null text means nothing is drawn, so an empty table shows only the background painted by
      // update.
      String text = getEmptyText();
      if (text == null)
         return;

      FontMetrics fm = g.getFontMetrics();
      Insets insets = table.getInsets();

      // The white fill is drawn only when the table is enabled and has a TableBorder; it stops one
      // pixel short of the right and bottom and stays inside the left, right and bottom insets.
      if (table.getBorder() instanceof TableBorder
            && table.isEnabled())
      {
         g.setColor(CustomMetalLookAndFeel.getWhite());
         g.fillRect(insets.left, 0, table.getWidth() - 1
               - (insets.left + insets.right), table.getHeight()
               - 1 - insets.bottom);
      }

      // The focus border is drawn only while the table owns focus. FocusRepaintListener repaints
      // empty tables on focus changes so that this border appears and disappears.
      if (table.isFocusOwner())
      {
         UIManager.getBorder(KEYS[4]).paintBorder(table, g,
               insets.left, insets.top, table.getWidth()
                     - (insets.left + insets.right), fm.getHeight()
                     + 1);
      }

      g.setColor(table.isEnabled() ? UIManager.getColor(KEYS[5])
            : UIManager.getColor(KEYS[6]));

      // The text starts 10 pixels from the left, with its baseline at maxAscent + 1, so the first
      // line sits at the top of the table.
      g.drawString(text, 10, fm.getMaxAscent() + 1);
   }

   public Dimension getPreferredSize(JComponent c)
   {
      Dimension dim = super.getPreferredSize(c);
      // An empty table that shows placeholder text grows by one line height plus 1, so the text is
      // not clipped.
      if (table.getRowCount() <= 0 && getEmptyText() != null)
      {
         FontMetrics fm = table.getFontMetrics(table.getFont());
         dim.height += fm.getHeight() + 1;
      }
      Insets insets = table.getInsets();
      if (table.getParent() instanceof JViewport)
         dim.height++;

      dim.height += insets.top + insets.bottom;
      // The vertical insets are always added. The horizontal insets are added only when the
      // table's property under KEYS[7] is not set, as PropertyUtil reports it.
      if (!PropertyUtil.isPropertySet(table, KEYS[7]))
         dim.width += insets.left + insets.right;

      return dim;
   }

   public Dimension getMinimumSize(JComponent c)
   {
      Dimension dim = super.getMinimumSize(c);

      Insets insets = table.getInsets();
      // Matches getPreferredSize: one extra pixel in a viewport, plus the insets. Here, however,
      // the width always includes the horizontal insets.
      if (table.getParent() instanceof JViewport)
         dim.height++;

      dim.height += insets.top + insets.bottom;
      dim.width += insets.left + insets.right;

      return dim;
   }

   protected String getEmptyText()
   {
      // The table's client property takes precedence over the UIManager default. A value that is
      // not a String is shown through toString.
      Object o = table.getClientProperty(KEYS[31]);
      if (o == null)
      {
         o = UIManager.get(KEYS[30]);
      }
      return o == null ? null : o.toString();

   }

   /**
    * Paints the row grid and column grid.
    * 
    * @param g
    *          the <code>Graphics</code>.
    * @param rMin
    *          the minimum row.
    * @param rMax
    *          the maximum row.
    * @param cMin
    *          the minimum column.
    * @param cMax
    *          the maximum column.
    */
   private void paintGridLines(Graphics g, int rMin, int rMax,
         int cMin, int cMax)
   {
      // range is the union of the first and last painted cells, including spacing, so it covers
      // every cell between rMin/cMin and rMax/cMax. customGrid is true when the application has
      // set its own grid colour.
      boolean flowFlag = CustomMetalLookAndFeel.flowFlag;
      Rectangle range = table.getCellRect(rMin, cMin, true),
            endRange = table.getCellRect(rMax, cMax, true);
      range = range.union(endRange);
      boolean customGrid = !(table.getGridColor() instanceof UIResource);
      boolean noStripes = isClientGridEnabled();
      // Horizontal lines are drawn only while isClientGridEnabled returns false; when it returns
      // true, the striped cell backgrounds separate the rows instead.
      if (table.getShowHorizontalLines() && !noStripes)
      {
         final int xMax = range.x + range.width;
         int y = range.y;
         int row = rMin;
         do
         {
            if (row > rMax)
               break;
            Color color;
            // The colour is the application's grid colour when one is set. Otherwise, on an
            // enabled table, even rows and rows whose column 1 is editable get stripeGridColor,
            // and all other rows get gridLineColor.
            if (customGrid && !flowFlag)
               color = table.getGridColor();
            else if ((row % 2 == 0 || (table.getColumnCount() > 1
                  && table.isCellEditable(row, 1)))
                  && table.isEnabled())
               color = flowFlag ? gridLineColor : stripeGridColor;
            else
               color = gridLineColor;
            // Each line sits on the last pixel row of its row. For example, with range.y = 0 and a
            // height of 26, row 0's line is at y = 25 and row 1's is at y = 51.
            y += table.getRowHeight(row);
            g.setColor(color);
            g.drawLine(range.x, y - 1, xMax - 1, y - 1);
            row++;
         } while (!flowFlag);

      }

      if (table.getShowVerticalLines())
      {
         if (customGrid)
         {
            g.setColor(table.getGridColor());
            if (flowFlag)
               g.setColor(table.isEnabled() ? verticalLineColor : UIManager
                     .getColor(KEYS[44]));
         }
         else
         {
            g.setColor(table.isEnabled() ? verticalLineColor : UIManager
                  .getColor(KEYS[44]));
         }

         TableColumnModel cm = table.getColumnModel();
         int yMax = range.y + range.height;
         if (table.getComponentOrientation().isLeftToRight())
         {
            int x = range.x;

            for (int col = cMin; col <= cMax; col++)
            {
               // In left-to-right order, each line is drawn on the last pixel column of its
               // column. The last column of the table gets no line of its own, because it touches
               // the table's edge.
               if (col != table.getColumnCount() - 1 || flowFlag)
               {
                  x += cm.getColumn(col).getWidth();

                  g.drawLine(x - 1, 0, x - 1, col < table.getColumnCount() - 1
                        ? yMax - 1
                        : yMax - 4);
               }
               if (flowFlag)
                  break;
            }
            if (!flowFlag)
               return;
         }

         // In right-to-left order, x starts at the right edge of the range and moves left by each
         // column's width. For example, with widths 100 and 80 and range.x = 0: after column 0, x
         // is 80 and the line is at 79; then x is 0 and the final line is at 0.
         int x = range.x + range.width;
         for (int col = cMin; col < cMax; col++)
         {
            x -= cm.getColumn(col).getWidth();
            g.drawLine(x - 1, 0, x - 1, yMax - 1);
            if (flowFlag)
               break;
         }
         x -= cm.getColumn(cMax).getWidth();
         g.drawLine(x, 0, x, yMax - 1);
      }
   }

   private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
   {
      boolean flowFlag = CustomMetalLookAndFeel.flowFlag;
      JTableHeader header = table.getTableHeader();

      // the dragged column is painted separately below
      TableColumn draggedColumn = (header == null ? null
            : header.getDraggedColumn());

      TableColumnModel cm = table.getColumnModel();
      int columnMargin = cm.getColumnMargin();
      Rectangle cellRect = null;
      int xLeadInset = 0;
      // For tables other than ExtendedTable, the first column is pushed right by the table's left
      // inset so that cell content clears the border.
      if (!(table instanceof ExtendedTable))
      {
         table.getInsets(cellInsets);
         xLeadInset = cellInsets.left;
      }
      String pn = (String) table.getClientProperty(KEYS[40]);
      if (table.getComponentOrientation().isLeftToRight())
      {
         for (int row = rMin; row <= rMax; row++)
         {
            cellRect = table.getCellRect(row, cMin, false);
            for (int col = cMin; col <= cMax; col++)
            {
               TableColumn aColumn = cm.getColumn(col);
               int columnWidth = aColumn.getWidth();
               // The painted width leaves out the column margin. The last column of an
               // ExtendedTable in a viewport gets one pixel more so that it reaches the right
               // edge.
               cellRect.width = columnWidth - columnMargin;
               if (col == table.getColumnCount() - 1
                     && table instanceof ExtendedTable
                     && table.getParent() instanceof JViewport)
                  cellRect.width++;
               boolean isFirst = (col == 0);
               if (isFirst)
               {
                  // The inset shift is undone right after painting, so the cellRect.x +=
                  // columnWidth step below still follows the real column edges. For example, with
                  // a left inset of 2, a width of 100 and a margin of 1: x goes from 0 to 2 and
                  // the width from 99 to 97, then both are restored and x moves to 100.
                  cellRect.x += xLeadInset;
                  cellRect.width -= xLeadInset;
               }
               if (aColumn != draggedColumn)
               {
                  paintCell(g, cellRect, pn, row, col);
               }
               if (isFirst)
               {
                  cellRect.x -= xLeadInset;
                  cellRect.width += xLeadInset;
               }
               cellRect.x += columnWidth;
               if (flowFlag)
                  break;
            }

            if (flowFlag)
               break;

         }

      }
      else
      {
         for (int row = rMin; row <= rMax; row++)
         {
            // In right-to-left order, the cMin rectangle is the rightmost painted cell, and each
            // following column sits columnWidth further left. The lead inset is not applied in
            // this direction.
            cellRect = table.getCellRect(row, cMin, false);
            TableColumn aColumn = cm.getColumn(cMin);
            if (aColumn != draggedColumn)
            {
               int columnWidth = aColumn.getWidth();
               cellRect.width = columnWidth - columnMargin;
               paintCell(g, cellRect, pn, row, cMin);
            }
            for (int col = cMin + 1; col <= cMax; col++)
            {
               aColumn = cm.getColumn(col);
               int columnWidth = aColumn.getWidth();
               cellRect.width = columnWidth - columnMargin;
               cellRect.x -= columnWidth;

               if (aColumn != draggedColumn)
               {
                  paintCell(g, cellRect, pn, row, col);
               }
               if (flowFlag)
                  break;
            }

            if (flowFlag)
               break;
         }

      }
      // cellRect is the last rectangle painted, which belongs to rMax. paintLastRowLine draws only
      // if that row is the table's last row.
      if (table.getShowHorizontalLines())
      {
         paintLastRowLine(g, rMax, cellRect);
      }

      // In a scroll pane with no custom border and no visible vertical scrollbar, lines are drawn
      // down both sides of the table to close off the grid.
      if (!ComponentUtil.hasCustomBorder(table)
            && table.getParent() instanceof JViewport
            && table.getParent().getParent() instanceof JScrollPane
            && !((JScrollPane) table.getParent().getParent())
                  .getVerticalScrollBar().isVisible()
            && table.getShowHorizontalLines())
      {
         g.setColor(UIManager.getColor(KEYS[39]));
         g.drawLine(0, 0, 0, table.getHeight() - 2);
         g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table
               .getHeight() - 2);
      }

      if (draggedColumn != null)
      {
         paintDraggedColumn(g, rMin, rMax, draggedColumn, header
               .getDraggedDistance());
      }

      // Remove any renderers that may be left in
      // the rendererPane.
      rendererPane.removeAll();
   }

   private void paintLastRowLine(Graphics g, int rowMax, Rectangle cellRect)
   {
      if (table.getRowCount() == 0)
         return;

      // The line is drawn one pixel below the last row's rectangle and runs between the left and
      // right insets.
      if (cellRect != null && rowMax == table.getRowCount() - 1)
      {
         Insets insets = table.getInsets();
         g.setColor(UIManager.getColor(KEYS[41]));
         g.drawLine(insets.left, cellRect.y + cellRect.height,
               table.getWidth() - 1 - insets.right,
               cellRect.y + cellRect.height);
      }
   }

   private void paintCell(Graphics g, Rectangle cellRect, String pn,
         int row, int column)
   {

      // Record the first column painted at the left edge
      if (firstVisibleColumn < 0 && cellRect.x < 4)
         firstVisibleColumn = column;

      ListSelectionModel sel = table.getSelectionModel();
      TableColumnModel cmod = table.getColumnModel();
      boolean rLead = (sel.getLeadSelectionIndex() == row);
      boolean cLead = (cmod.getSelectionModel().getLeadSelectionIndex() == column);
      // A cell counts as "selected" here only when its row and column are both the lead indexes of
      // their selection models and the table owns focus.
      boolean cSelected = rLead && cLead && table.isFocusOwner();

      // The cell being edited hosts the live editor component, which is moved to the cell's bounds
      // and validated. Returning here keeps the renderer from being painted under the editor.
      if (this.table.isEditing()
            && this.table.getEditingRow() == row
            && this.table.getEditingColumn() == column)
      {
         Component component = this.table.getEditorComponent();
         component.setBounds(cellRect);
         component.validate();
         if (!CustomMetalLookAndFeel.flowFlag)
         {
            return;
         }
      }

      Component component = prepareRendererComponent(table
            .getCellRenderer(row, column), row, column, cSelected);

      boolean fade = (table != null && !table.isEnabled())
            || (component != null && !component.isEnabled());

      // applyEditableStyle changes the renderer's foreground and font, so it must run after
      // prepareRendererComponent and before the component is painted.
      applyEditableStyle(g, cellRect, row, column, component);

      JLabel label = null;
      // The label is prepared only when the client property string is present, and it is restored
      // after the icons are painted. Because renderers are shared between cells, skipping the
      // restore would carry this cell's changes into the next cell.
      if (pn != null && component instanceof JLabel)
      {
         label = (JLabel) component;
         GraphicsUtil.prepareLabel(label, pn);
         applyCellHint(label, row, column);
      }
      rendererPane.paintComponent(g, component, table, cellRect.x,
            cellRect.y, cellRect.width, cellRect.height, true);

      // On an enabled table, a faded (disabled) renderer in an odd row that is neither the lead
      // nor selected gets a line at its top edge, and also at its bottom edge unless the row is
      // the last one.
      if (table.isEnabled() && fade && row > 0)
      {
         if (!cSelected && !table.isCellSelected(row, column))
         {
            if (row % 2 == 1)
            {
               Color c = UIManager.getColor(KEYS[15]);
               g.setColor(c);
               g.drawLine(cellRect.x, cellRect.y, cellRect.x
                     + cellRect.width - 1, cellRect.y);
               if (row < table.getRowCount() - 1)
               {
                  g.drawLine(cellRect.x, cellRect.y
                        + cellRect.height - 1, cellRect.x
                        + cellRect.width - 1, cellRect.y
                        + cellRect.height - 1);
               }
            }
         }
      }

      if (component != null)
      {
         paintEditIcon(g, cellRect, row, column, component,
               cSelected);
         paintCellIcons(g, cellRect, row, column, component,
               cSelected);
         if (label != null)
            GraphicsUtil.restoreLabel(label);
      }
   }

   protected void applyCellHint(JLabel cellLabel, int row, int column)
   {
      // The hint stores its row and column in model coordinates. The row goes through
      // SortableTableModel.toViewRow and the column through convertColumnIndexToView before being
      // compared with the painted cell.
      CellHint hint = (CellHint) table.getClientProperty(KEYS[3]);
      if (hint == null)
         return;

      int hintRow = hint.getRow();
      if (table
            .getModel() instanceof SortableTableModel)
      {
         hintRow = ((SortableTableModel) table
               .getModel()).toViewRow(hintRow);
      }

      if (row == hintRow && column == table.convertColumnIndexToView(hint
            .getColumn()))
      {
         applyHintStyle(cellLabel, hint);
      }
   }

   protected void paintCellIcons(Graphics g, Rectangle cellRect, int row,
         int column, Component rendComp, boolean selected)
   {
      // A disabled table, or a model that is not an IconStateModel, gives a null model, and then
      // no dropdown or sort icon is drawn.
      IconStateModel model = !table.isEnabled() ? null
            : table.getModel() instanceof IconStateModel
                  ? (IconStateModel) table
                        .getModel()
                  : null;
      // The model is asked in model coordinates, so both the column and the row are converted from
      // view indexes.
      int col = table.convertColumnIndexToModel(column);
      int rowIndex = convertRowIndex(row);

      boolean sorted = model != null && model.isSorted(rowIndex, col);
      boolean dropdown = model != null && model.hasDropdown(rowIndex, col);

      // The icon's x position is measured from the cell's right edge. For example, with cellRect.x
      // = 100, a width of 80 and an icon 8 pixels wide: 100 + 80 - 8 - 5 = 167. A renderer
      // property can move it further by xShift.
      int x = cellRect.x + cellRect.width - sortIcon.getIconWidth() - 5;
      int xShift = 0;
      if (rendComp instanceof JComponent
            && PropertyUtil.hasProperty((JComponent) rendComp,
                  KEYS[36]))
      {
         xShift = PropertyUtil.getIntProperty((JComponent) rendComp,
               KEYS[35]);
      }

      if (dropdown)
      {
         Shape c = g.getClip();
         // The clip is narrowed to the cell so an icon cannot spill into the next cell, and the
         // previous clip is put back afterwards.
         g.setClip(cellRect);
         dropdownIcon.paintIcon(table, g, x
               + xShift, cellRect.y + cellRect.height / 2
               - dropdownIcon.getIconHeight() / 2);
         g.setClip(c);
         // On the usual path, a cell with a dropdown icon returns here, so the sort icon is not
         // drawn on top of it.
         if (!CustomMetalLookAndFeel.flowFlag)
            return;
      }

      if (sorted)
      {
         Shape c = g.getClip();
         g.setClip(cellRect);
         sortIcon.paintIcon(table, g, x + xShift + 3, cellRect.y
               + cellRect.height / 2 - sortIcon.getIconHeight() / 2);
         g.setClip(c);
      }
   }

   protected void paintEditIcon(Graphics g, Rectangle cellRect, int row,
         int column, Component rendComp, boolean selected)
   {
      // Edit markers need an enabled table, a CellStateModel and an editable cell. The model must
      // also report a marker that is visible at the converted indexes.
      if (!table.isEnabled() || editableModel == null
            || !table.isCellEditable(row, column))
         return;

      int col = table.convertColumnIndexToModel(column);
      int rowIndex = convertRowIndex(row);

      if (!editableModel.hasEditMarker(rowIndex, col)
            || !editableModel.isEditMarkerVisible(rowIndex, col))
         return;

      int xShift = 0;
      if (rendComp instanceof JComponent
            && PropertyUtil.hasProperty((JComponent) rendComp,
                  KEYS[43]))
      {
         xShift = PropertyUtil.getIntProperty((JComponent) rendComp,
               KEYS[42]);
      }

      // The marker's x is 5 pixels past the cell's right edge plus the renderer's shift, and its y
      // is 1 pixel below the cell's vertical centre. The last argument, 8, is the marker size.
      GraphicsUtil.paintEditMarker(
            g,
            (JComponent) rendComp,
            cellRect.x + cellRect.width + 5 + xShift,
            cellRect.y + cellRect.height / 2 + 1,
            8);

   }

   protected void applyEditableStyle(Graphics g, Rectangle cellRect, int row,
         int column, Component rendComp)
   {

      if (editableModel == null)
         return;
      if (!table.isCellEditable(row, column))
         return;

      int col = table.convertColumnIndexToModel(column);
      int rowIndex = convertRowIndex(row);
      // An editable cell with no value gets the placeholder colour and font, but only when the
      // renderer's foreground is null or a UIResource, so a colour set by the application wins.
      if (!editableModel.hasValue(rowIndex, col)
            && table.isEnabled())
      {
         Color fg = rendComp.getForeground();
         if (fg == null || fg instanceof UIResource)
         {
            rendComp.setForeground(UIManager
                  .getColor(KEYS[33]));
            rendComp.setFont(UIManager.getFont(KEYS[34]));
         }
      }
   }

   protected int convertRowIndex(int viewRowIndex)
   {
      try
      {
         // Without the probe, or on Java 1.6 and earlier, view rows are returned unchanged, and
         // callers then treat them as model rows.
         if (!DoubleUtil.isAfterJava16() || rowMapProbe == null)
         {
            return viewRowIndex;
         }

         try
         {
            // The one-int-argument method is looked up once and cached. Any failure in the lookup
            // or the invoke falls back to the view index instead of failing the paint.
            if (rowMapMethod == null)
               rowMapMethod = table.getClass().getMethod(KEYS[32],
                     new Class[] { int.class });
            return (Integer) rowMapMethod.invoke(table, viewRowIndex);
         }
         catch (Exception ex)
         {
            return viewRowIndex;
         }
      }
      catch (Exception e)
      {
         throw e;
      }

   }

   protected Component prepareRendererComponent(TableCellRenderer renderer,
         int row, int column, boolean isSelected)
   {
      // table.prepareRenderer asks the renderer for its component and returns it; a null component
      // skips all styling and leads paintCell to skip the icons.
      Component c = table.prepareRenderer(renderer, row, column);
      if (c == null)
         return null;

      boolean isEditable = isCellEditableAt(table, row, column)
            && table.isEnabled();
      // Read-only means a disabled table, or a ReadOnlyModel that reports the cell as read-only.
      // Note that this call passes view indexes to the model.
      boolean isReadOnly = (!table.isEnabled() || (readOnlyModel != null && readOnlyModel
            .isReadOnly(row, column)));

      boolean editablePaintable = table.isCellEditable(row, column)
            && table.isEnabled()
            && PropertyUtil.getBooleanProperty(table,
                  KEYS[23], true);

      boolean disabledCell = false;
      if (c instanceof JComponent)
      {
         JComponent jc = (JComponent) c;
         jc.putClientProperty(KEYS[18], table
               .isCellSelected(row, column));

         jc.putClientProperty(KEYS[26], editablePaintable);

         // The left-edge flag is true for the first visible column or when the cell to the left is
         // unselected; the right-edge flag does the same for the cell to the right. For example,
         // if columns 2 to 4 of a row are selected, column 2 gets only the left flag, column 4
         // only the right flag, and column 3 neither.
         jc.putClientProperty(KEYS[25], firstVisibleColumn == column
               || !table.isCellSelected(row, column - 1));

         // Checking the last column first keeps isCellSelected from being asked about column + 1,
         // which is past the last column.
         jc.putClientProperty(KEYS[20], column >= table
               .getColumnCount()
               - 1
               || !table.isCellSelected(row, column + 1));

         jc.putClientProperty(KEYS[27], row % 2 == 0);

         jc.putClientProperty(KEYS[24], ComponentUtil
               .isRolloverCell(table, row, column));

         jc.putClientProperty(KEYS[28], isSelected);

         jc.putClientProperty(KEYS[21], table.isEnabled());

         jc.putClientProperty(KEYS[22], table
               .getClientProperty(KEYS[19]));

         disabledCell = !table.isEnabled()
               && GraphicsUtil.paintsDisabledBackground(table);
      }

      // The colours are set before setEnabled, and the disabled background then replaces the
      // background only if the colour chosen above is still a UIResource.
      setCellBackground(row, column, isSelected, c, isEditable,
            isReadOnly);

      setCellForeground(row, column, c, isEditable, isReadOnly,
            editablePaintable);

      c.setEnabled(!isReadOnly);
      if (disabledCell && c.getBackground() instanceof UIResource)
      {
         c.setBackground(disabledBackground);
      }

      return c;
   }

   protected void setCellForeground(int row, int column, Component c,
         boolean isEditable, boolean isReadOnly, boolean editablePaintable)
   {
      Color fg = c.getForeground();
      // A foreground set explicitly by the renderer or the application (non-null and not a
      // UIResource) is kept as it is.
      if (fg != null && !(fg instanceof UIResource))
         return;

      // For unselected cells: editable cells get the control-info colour, read-only cells get
      // leadForeground, and all others get selectedTextColor. For selected cells: cells that are
      // editable and paintable get selectedTextColor, and all others get the table's selection
      // foreground.
      fg = CustomMetalLookAndFeel.flowFlag
            ? table.getSelectionForeground()
            : !table.isCellSelected(row, column)
                  ? isEditable
                        ? CustomMetalLookAndFeel
                              .getControlInfo()
                        : isReadOnly
                              ? leadForeground
                              : selectedTextColor
                  : (isEditable && editablePaintable)
                        ? selectedTextColor
                        : table.getSelectionForeground();

      c.setForeground(fg);
   }

   protected void setCellBackground(int row, int column, boolean isSelected,
         Component c, boolean isEditable, boolean isReadOnly)
   {
      Color bg = c.getBackground();
      // As with the foreground, an explicit background is kept. Only null or UIResource
      // backgrounds are replaced.
      if (bg != null && !(bg instanceof UIResource))
         return;

      Color background;
      boolean defaultGrid = isClientGridEnabled();

      // The rollover highlight covers the hovered cell, or the whole hovered row when row
      // selection is allowed and cell selection is off.
      boolean rolloverHighlight = ComponentUtil.isRolloveredCell(table, row,
            column)
            || (table.getRowSelectionAllowed()
                  && !table.getCellSelectionEnabled()
                  && ComponentUtil.isRolloveredRow(table, row));

      // With the client grid enabled, unselected rows alternate colours. For example, row 3, not
      // hovered and not read-only, is odd and gets plainBackground, while row 2 gets evenRowColor.
      // Selected cells get multiSelectBackground only when the cell is the focused lead, is
      // editable, the table has more than one column and tableFits is false; otherwise they get
      // the selection background.
      background = CustomMetalLookAndFeel.flowFlag
            ? table.getSelectionBackground()
            : !table.isCellSelected(row, column) ? !defaultGrid
                  ? tableFits
                        ? plainBackground
                        : rolloverHighlight
                              ? UIManager.getColor(KEYS[2])
                              : CustomMetalLookAndFeel
                                    .getWhite()
                  : isReadOnly
                        ? plainBackground
                        : row % 2 == 0
                              ? rolloverHighlight
                                    ? UIManager.getColor(KEYS[1])
                                    : evenRowColor
                              : rolloverHighlight
                                    ? UIManager.getColor(KEYS[0])
                                    : plainBackground
                  : (isSelected && isEditable && table.getColumnCount() > 1 && !tableFits)
                        ? multiSelectBackground
                        : table.getSelectionBackground();

      c.setBackground(background);
   }

   protected boolean isClientGridEnabled()
   {
      Object client = table.getClientProperty(KEYS[16]);
      // An absent property or Boolean.TRUE returns true; any other value, including Boolean.FALSE
      // or a String, returns false.
      return !(client != null && !(Boolean.TRUE.equals(client)));
   }

   protected boolean isCellEditableAt(JTable t, int row, int column)
   {
      // A hook that subclasses can override. Only the editable flag in prepareRendererComponent
      // goes through it; the other code calls table.isCellEditable directly.
      return t.isCellEditable(row, column);
   }

   private void paintDraggedColumn(Graphics g, int rMin, int rMax, TableColumn
         draggedColumn, int distance)
   {
      // The column's original place is first filled with the parent's background, and then its
      // rows are painted again, shifted by the drag distance over the table background.
      int column = getColumnViewIndex(draggedColumn);
      String pn = (String) table.getClientProperty(KEYS[38]);
      Rectangle dragged = table.getCellRect(rMin, column, true),
            s = table.getCellRect(rMax, column, true);
      dragged = dragged.union(s);

      g.setColor(table.getParent().getBackground());
      g.fillRect(dragged.x, dragged.y, dragged.width, dragged.height);

      dragged.x += distance;
      g.setColor(table.getBackground());
      g.fillRect(dragged.x, dragged.y, dragged.width, dragged.height);

      // Grid
      if (table.getShowVerticalLines())
      {
         g.setColor(table.getGridColor());

         int x1 = dragged.x;
         int y1 = dragged.y;
         int x2 = x1 + dragged.width - 1;
         int y2 = y1 + dragged.height - 1;
         // Vertical lines frame both sides of the moved column: one just left of its new x
         // position and one on its last pixel column.
         g.drawLine(x1 - 1, y1, x1 - 1, y2);
         g.drawLine(x2, y1, x2, y2);

      }
      for (int row = rMin; row <= rMax; row++)
      {
         // Each cell is painted through paintCell at its shifted position, with a bottom line when
         // horizontal lines are shown.
         Rectangle r = table.getCellRect(row, column, false);
         r.x += distance;
         paintCell(g, r, pn, row, column);

         if (table.getShowHorizontalLines())
         {
            g.setColor(table.getGridColor());
            Rectangle rcr = table.getCellRect(row, column,
                  true);
            rcr.x += distance;
            int x1 = rcr.x;
            int y1 = rcr.y;
            int x2 = x1 + rcr.width - 1;
            int y2 = y1 + rcr.height - 1;
            g.drawLine(x1, y2, x2, y2);

         }
         if (CustomMetalLookAndFeel.flowFlag)
            break;
      }
   }

   private int getColumnViewIndex(TableColumn column)
   {
      TableColumnModel cm = table.getColumnModel();
      // The columns are matched by identity, not by equals. A column that is not found gives -1.
      for (int col = 0; col < cm.getColumnCount(); col++)
      {
         if (cm.getColumn(col) == column)
         {
            return col;
         }
         if (CustomMetalLookAndFeel.flowFlag)
            break;
      }
      return -1;
   }

   private void applyHintStyle(JLabel cellLabel, CellHint hint)
   {
      // The highlight runs from the hint's offset to the offset plus the text length. For example,
      // offset 3 with the text "abc" covers characters 3 to 6.
      GraphicsUtil.addHighlight(cellLabel, hint.getOffset(), hint
            .getOffset() + hint.getText().length(),
            WidgetColors.getHighlightColor());
   }

   public class HoverMouseHandler extends MouseInputAdapter
   {
      /**
       * These property names come from this handler's own key array and masks, not from the outer
       * class's KEYS.
       */
      private static final String[] KEYS = decode(new String[] {
            "", "", "" }, 40, 9, 100, 18, 73);

      public void mouseEntered(MouseEvent e)
      {
         // Entering the table is handled as a move, so the hover state and the row highlight
         // update right away.
         mouseMoved(e);
      }

      public void mouseExited(MouseEvent e)
      {
         // Make sure highlight is erased
         Point p2 = (Point) table.getClientProperty(KEYS[2]);
         // The clone keeps the old location so that its row can still be repainted after the
         // stored Point is set back to (-1, -1). Changing the Point in place does not fire a
         // property change event.
         Point p = (Point) p2.clone();
         p2.move(-1, -1);

         int row = table.rowAtPoint(p), col = table.columnAtPoint(p);
         Rectangle r = table.getCellRect(row, col, true);
         // The repaint strip spans the table's full width because the rollover highlight can cover
         // a whole row.
         r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
         table.repaint(r);

      }

      /**
       * col receives the row index and row receives the column index, and they are passed to
       * getCellRect in that same order, so the previous cell's row is the one repainted. The
       * stored Point is then moved to the mouse location for the next event.
       */
      @Override
      public void mouseMoved(MouseEvent e)
      {
         // Save off previous cell's value
         Point p = (Point) table.getClientProperty(KEYS[1]);

         int col = table.rowAtPoint(p), row = table
               .columnAtPoint(p);

         Point c = e.getPoint();

         int newRow = table.rowAtPoint(c), newCol = table
               .columnAtPoint(c);

         // Outside any cell, the edit-hover state is left as it was. Inside a cell, it is shown
         // only when the cell is editable and the client property is not Boolean.FALSE.
         if (newRow >= 0 && newCol >= 0)
         {
            if (!table.isCellEditable(newRow, newCol)
                  || Boolean.FALSE.equals(table
                        .getClientProperty(KEYS[0])))
            {
               GraphicsUtil
                     .hideEditHover((Component) table);
            }
            else
            {
               GraphicsUtil
                     .showEditHover((Component) table);
               if (CustomMetalLookAndFeel.flowFlag)
                  GraphicsUtil
                        .hideEditHover((Component) table);
            }
         }

         // Repaint the previous row and the row under the mouse
         p.move((int) c.getX(), (int) c.getY());
         Rectangle r = table.getCellRect(col, row, true);
         r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
         table.repaint(r);
         r = table.getCellRect(newRow, newCol, true);
         r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
         table.repaint(r);

      }
   }

   public class TablePropertyListener implements PropertyChangeListener
   {
      /**
       * These property names come from this listener's own key array and masks.
       */
      private static final String[] KEYS = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", "" }, 38, 101, 92, 47, 20);

      public void propertyChange(PropertyChangeEvent evt)
      {
         boolean flowFlag = CustomMetalLookAndFeel.flowFlag;
         if (table == null)
            return;

         // When the table's parent changes, the border rule from installDefaults is applied again.
         // A null new parent also sets the stored Point back to (-1, -1) so that no stale hover
         // highlight remains.
         if (KEYS[3].equals(evt.getPropertyName()))
         {
            Component comp = (Component) evt.getNewValue();
            if (comp instanceof JViewport
                  && comp.getParent() instanceof JScrollPane)
            {
               // This is in a ScrollPane, so uninstall the borders
               LookAndFeel.uninstallBorder(table);
               if (table.getTableHeader() != null)
               {
                  LookAndFeel.uninstallBorder(table.getTableHeader());
                  if (flowFlag)
                  {
                     LookAndFeel.installBorder(table, KEYS[7]);
                     LookAndFeel.installBorder(table.getTableHeader(), KEYS[9]);
                  }
               }
            }
            else
            {
               LookAndFeel.installBorder(table, KEYS[7]);
               if (table.getTableHeader() != null)
                  LookAndFeel.installBorder(table.getTableHeader(), KEYS[9]);

            }
            // Without a new parent, reset the stored point
            if (evt.getNewValue() == null && table != null)
            {
               Point selPoint = (Point) table
                     .getClientProperty(KEYS[6]);
               if (selPoint != null)
                  selPoint.move(-1, -1);
            }
         }

         if (KEYS[1].equals(evt.getPropertyName()))
         {
            // A null new value returns early and leaves the current probe in place. Otherwise, the
            // value becomes the probe, and the cached method is cleared so that convertRowIndex
            // looks it up again.
            if (evt.getNewValue() == null)
               return;

            table.putClientProperty(KEYS[4],
                  evt.getNewValue() != null);

            // Update reference item
            rowMapProbe = evt.getNewValue();
            rowMapMethod = null;
            if (!flowFlag)
               return;

         }

         if (KEYS[5].equals(evt.getPropertyName()))
         {
            table.revalidate();
            table.repaint();
            if (!flowFlag)
               return;

         }

         if (KEYS[8].equals(evt.getPropertyName()))
         {
            // The row height is recomputed before revalidate so that the new height is used in
            // layout.
            updateRowHeight();
            table.revalidate();
            table.repaint();
            if (!flowFlag)
               return;

         }

         if (KEYS[10].equals(evt.getPropertyName())
               || KEYS[2].equals(evt.getPropertyName()))
         {
            // updateGridSpacing also resets the row height, because the intercell spacing depends
            // on the grid property and on the horizontal-lines setting.
            updateGridSpacing();
            table.revalidate();
            table.repaint();
            if (!flowFlag)
               return;

         }

         if (KEYS[0].equals(evt.getPropertyName())
               && table.getParent() != null
               && table.getParent().getParent() instanceof JScrollPane)
         {
            // The enclosing scroll pane is repainted as well, since the change affects more than
            // the table's own area.
            table.getParent().getParent().repaint();
         }

      }
   }

   public class FocusRepaintListener implements FocusListener
   {
      public void focusGained(FocusEvent e)
      {
         // Only empty tables repaint, because paintEmptyText draws its focus border from
         // isFocusOwner. Rows need no repaint, since a cell's selected look does not change with
         // focus here.
         if (table.getRowCount() <= 0)
            table.repaint();
      }

      public void focusLost(FocusEvent e)
      {
         // Losing focus needs the same repaint as gaining it.
         focusGained(e);
      }
   }

   public class EditorContainerListener extends ContainerAdapter
   {
      private static final String[] KEYS = decode(new String[] {
            "", "" }, 6, 15, 15, 92, 116);

      /**
       * JTable adds its editor component as a child when editing starts, so this listener runs
       * once per editing session, among other child additions.
       */
      public void componentAdded(ContainerEvent e)
      {
         if (table == null)
            return;

         Component comp = table.getEditorComponent();
         Insets insets = table.getInsets();

         if (comp instanceof JComponent)
            ((JComponent) comp).putClientProperty(KEYS[1],
                  KEYS[0]);

         if (comp instanceof JTextField)
         {
            JTextField tf = (JTextField) comp;
            Document doc = tf.getDocument();
            // Text editors that use the integer, ranged-long or decimal documents are
            // right-aligned, matching the number renderers.
            if (doc instanceof IntegerDocument
                  || doc instanceof RangedLongDocument
                  || doc instanceof DecimalDocument)
            {
               tf.setHorizontalAlignment(SwingConstants.RIGHT);
            }
         }

         // When the added child is the editor and its bounds begin inside the table's left inset,
         // it is shifted right. For example, with an inset of 3, bounds at x = 0 with width 100
         // become x = 3 with width 97.
         if (comp != null
               && comp == e.getChild()
               && insets != null && insets.left > 0)
         {
            Rectangle rec = comp.getBounds();
            if (rec.x < insets.left)
            {
               rec.x += insets.left;
               rec.width -= insets.left;
               comp.setBounds(rec);
            }

         }

      }
   }

   static class RightTextCellEditor extends TextCellEditor
   {
      /**
       * This editor is registered for Number columns. It is a text editor with right alignment.
       */
      public RightTextCellEditor()
      {
         super();
         final JTextField tf = (JTextField) getComponent();
         tf.setHorizontalAlignment(SwingConstants.RIGHT);
      }
   }

   static class TextCellEditor extends BaseCellEditor
   {
      private static final String[] KEYS = decode(new String[] {
            "", "", "" }, 122, 80, 2, 110, 43);

      Object editedValue;

      /**
       * The constructor signature that is looked up is (String), so a cell's text can be converted
       * into the column's class.
       */
      private Class<?>[] constructorArgs = new Class[] { String.class };

      private Constructor<?> valueConstructor;

      public TextCellEditor()
      {
         super(new JTextField());
         getComponent().setName(KEYS[0]);
      }

      /**
       * The text is converted by calling the column class's String constructor. If that throws,
       * for example new Integer("abc"), the text turns the error colour and false keeps the editor
       * open.
       */
      public boolean stopCellEditing()
      {
         String s = (String) super.getCellEditorValue();

         if ("".equals(s))
         {
            if (valueConstructor.getDeclaringClass() == String.class)
               editedValue = s;
            super.stopCellEditing();
         }

         try
         {
            editedValue = valueConstructor.newInstance(s);
         }
         catch (Exception e)
         {
            ((JComponent) getComponent()).setForeground(UIManager
                  .getColor(KEYS[2]));
            return false;
         }

         return super.stopCellEditing();
      }

      public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int row, int column)
      {
         // editedValue is cleared at the start of each edit, so a value from an earlier edit is
         // never returned.
         editedValue = null;

         // Set proper temporary cell color
         ((JComponent) getComponent()).setForeground(UIManager
               .getColor(KEYS[1]));
         ((JComponent) getComponent()).setBorder(editorBorder);

         // Get the class of the cell's column
         try
         {
            // Object columns are edited as String. A column class with no public String
            // constructor returns null, and then JTable gets no editor component.
            Class<?> colClass = table.getColumnClass(column);
            if (colClass == Object.class)
               colClass = String.class;
            valueConstructor = colClass.getConstructor(constructorArgs);
         }
         catch (Exception e)
         {
            return null;
         }
         return super.getTableCellEditorComponent(table, value, isSelected,
               row, column);
      }

      public Object getCellEditorValue()
      {
         // Returns the converted object, not the raw text, so the model receives a value of the
         // column's class.
         return editedValue;
      }
   }

   static class DecimalRenderer extends NumberRenderer
   {
      NumberFormat numberFormat;

      public DecimalRenderer()
      {
         super();
      }

      public void setValue(Object value)
      {
         // The format comes from the default locale and is created once per renderer. For example,
         // 1234.5 shows as "1,234.5" in US English, and by default at most three fraction digits
         // are shown.
         if (numberFormat == null)
         {
            numberFormat = NumberFormat.getInstance();
         }

         setText((value == null) ? "" : numberFormat.format(value));
      }
   }

   static class NumberRenderer extends GenericCellRenderer.BaseCellRenderer
   {
      public NumberRenderer()
      {
         // Passes right alignment to the base renderer; the decimal renderer inherits this
         // alignment.
         super(SwingConstants.RIGHT);
      }
   }

   static class DateRenderer extends GenericCellRenderer.BaseCellRenderer
   {
      DateFormat dateFormat;

      public DateRenderer()
      {
         super();
      }

      public void setValue(Object value)
      {
         // A date-only format in the default locale and style, created on first use. A null value
         // shows empty text.
         if (dateFormat == null)
            dateFormat = DateFormat.getDateInstance();

         setText((value == null) ? "" : dateFormat.format(value));
      }
   }

   static class IconRenderer extends GenericCellRenderer.BaseCellRenderer
   {
      public IconRenderer()
      {
         super();
      }

      public void setValue(Object value)
      {
         // Renderers are reused between cells, so values that are not icons clear the icon;
         // otherwise the previous cell's icon would be shown.
         if (value instanceof Icon)
            setIcon((Icon) value);
         else
            setIcon(null);
      }
   }

   /**
    * Implementing UIResource marks this renderer as installed by the look-and-feel rather than by
    * the application.
    */
   static class CheckBoxRenderer extends JCheckBox implements
         TableCellRenderer, UIResource
   {
      private static final String[] KEYS = decode(new String[] {
            "", "", "" }, 100, 73, 18, 112, 89);

      // border used when the cell has no focus
      private static final Border cellBorder = new EmptyBorder(1, 1, 1, 1);

      public CheckBoxRenderer()
      {
         setHorizontalAlignment(SwingConstants.CENTER);
         putClientProperty(KEYS[2],
               KEYS[1]);
         // A JCheckBox does not paint its border by default, so this is needed for the focus and
         // empty borders set below to be drawn.
         setBorderPainted(true);
      }

      public Component getTableCellRendererComponent(JTable table, Object
            value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         boolean flowFlag = CustomMetalLookAndFeel.flowFlag;
         // The checkbox looks enabled only when the cell is editable and the table is enabled, and
         // its button model follows the same value.
         boolean enabled = table.isCellEditable(row, column)
               && table.isEnabled();
         setEnabled(enabled);

         if (isSelected)
         {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
            if (flowFlag)
            {
               setForeground(table.getForeground());
               setBackground(table.getBackground());
            }
         }
         else
         {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }
         // A null value shows as unchecked. Any other value is cast to Boolean.
         setSelected((value != null && ((Boolean) value).booleanValue()));
         getModel().setRollover(ComponentUtil
               .isRolloverCell(table, row, column));
         getModel().setEnabled(enabled);

         // A focused cell gets the focus border from UIManager. Other cells get the 1-pixel empty
         // border, so the content keeps the same size either way.
         if (hasFocus)
         {
            setBorder(UIManager.getBorder(KEYS[0]));
            if (!flowFlag)
               return this;

         }
         setBorder(cellBorder);
         return this;
      }
   }

   static class CheckBoxEditor extends DefaultCellEditor
   {
      private static final String[] KEYS = decode(new String[] {
            "", "" }, 93, 43, 54, 61, 34);

      public CheckBoxEditor()
      {
         // A DefaultCellEditor built on a JCheckBox ends editing when the box fires its action, so
         // a click commits the new value.
         super(new JCheckBox());

         JCheckBox box = (JCheckBox) getComponent();
         box.setHorizontalAlignment(SwingConstants.CENTER);
         box.putClientProperty(KEYS[0],
               KEYS[1]);
         box.setFocusPainted(false);
      }

   }

   private class DefaultButtonAction extends AbstractAction
   {
      /**
       * Replaces the table's own action for this keystroke: if a cell is being edited, the first
       * press commits the edit and, on the usual path, does nothing more.
       */
      public void actionPerformed(ActionEvent e)
      {
         if (table == null)
            return;

         if (table.isEditing())
         {
            table.getCellEditor().stopCellEditing();
            if (!CustomMetalLookAndFeel.flowFlag)
               return;

         }

         JRootPane rootPane = table.getRootPane();
         if (rootPane != null)
         {
            InputMap imap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap amap = rootPane.getActionMap();
            if (imap != null
                  && amap != null)
            {
               // Otherwise, the action that the root pane binds to Enter while the window is
               // focused is run. It receives a new event with the root pane as its source, copying
               // the original's id, command, time and modifiers.
               Object obj = imap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                     0));
               if (obj != null)
               {
                  Action action = amap.get(obj);
                  if (action != null)
                  {
                     action.actionPerformed(new ActionEvent(rootPane, e
                           .getID(),
                           e.getActionCommand(), e.getWhen(), e
                                 .getModifiers()));

                  }
               }
            }
         }
      }
   }
}
