/*
 * Swing table look-and-feel delegate built on BasicTableUI. It installs renderers, editors,
 * borders, row height and listeners on the table, then paints the table itself: grid lines first,
 * then each visible cell through a renderer whose colors and client properties it sets per cell,
 * then decorations such as edit markers and icons. update() calls updateModelRefs before paint(),
 * so customModel and secondaryModel match the current table model while painting. The inner
 * listeners keep a hover Point in a client property, recompute row height, spacing and borders
 * when properties change, and adjust editor components as they are added. The colors and icons are
 * static and are loaded once, from UIManager and IconFactory, when the class initializes.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;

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
 * createUI hands out a new instance on each call. That matters because leadColumn,
 * highlightEnabled, the model references and the cached reflection method all describe the single
 * table this delegate is installed on.
 */
public class CustomTableUI
  extends BasicTableUI
{
  /**
   * Shared by every instance and assigned once in the static initializer below. Each of these is
   * null when UIManager has no entry for its key at class-load time.
   */
  private static Color evenRowBackground = null;
  private static Color defaultBackground = null;
  private static Color evenRowGridColor = null;
  private static Color oddRowGridColor = null;
  private static Color verticalLineColor = null;
  private static Color defaultForeground = null;
  private static Color leadColumnBackground = null;
  private static Color activeForeground = null;
  private static Color disabledBackground = null;
  private static Icon editableIcon = null;
  private static Icon dirtyIcon = null;
  /**
   * Each listener is created per instance, so installListeners and uninstallListeners add and
   * remove the same objects.
   */
  private PropertyChangeListener propertyListener = new TablePropertyListener();
  private MouseInputAdapter mouseHandler = new RowHoverHandler();
  private ContainerListener containerListener = new EditorContainerListener();
  private FocusListener focusListener = new FocusRepaintListener();
  /**
   * Reusable buffer that paintCells hands to table.getInsets(Insets), so it does not allocate a
   * new Insets on every paint.
   */
  private Insets cellInsets = new Insets(0, 0, 0, 0);
  /**
   * Recomputed at the start of each paint from ComponentUtil.isUniformBackground. When true,
   * unselected cells in non-simple mode get defaultBackground instead of white or the hover color,
   * and selected cells never get leadColumnBackground.
   */
  private boolean highlightEnabled = false;
  /**
   * Acts as an on/off switch for convertRowIndex. installDefaults sets it to a reflected Method,
   * and TablePropertyListener replaces it with a property's new value. Only its nullness is
   * tested.
   */
  private Object rowConverter;
  /**
   * Lazily cached by convertRowIndex and reset to null whenever rowConverter changes, so the
   * lookup runs again on the next conversion.
   */
  private Method rowConvertMethod;
  /**
   * Reset to -1 at each paint. The first painted cell whose x is under 4 then claims it, and
   * prepareCellRenderer uses it to mark the left edge of a selection run.
   */
  private int leadColumn = -1;
  private com.jalsalor.widgets.table.CellStateModel customModel;
  private com.jalsalor.widgets.table.ReadOnlyModel secondaryModel;
  /**
   * Key passed to unscramble for the class-level string tables. Each inner class unscrambles its
   * own table with its own key.
   */
  private static final int[] STRING_KEY = { 126, 54, 47, 79, 46 };
  /**
   * Code throughout looks entries up by position, so the order of this table must be kept when
   * entries change.
   */
  private static final String[] strings = unscramble(new String[] {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", ""
  }, STRING_KEY);
  /**
   * Runs once, when the class loads. The look-and-feel defaults must already be in UIManager by
   * then, or the color fields stay null for the life of the class. The position of each key in
   * colorKeys decides which field it fills.
   */
  static
  {
    String[] colorKeys = unscramble(new String[] { "", "", "", "", "", "", "", "", "" }, STRING_KEY);
    evenRowBackground = UIManager.getColor(colorKeys[0]);
    defaultBackground = UIManager.getColor(colorKeys[1]);
    evenRowGridColor = UIManager.getColor(colorKeys[2]);
    oddRowGridColor = UIManager.getColor(colorKeys[3]);
    verticalLineColor = UIManager.getColor(colorKeys[4]);
    defaultForeground = UIManager.getColor(colorKeys[5]);
    activeForeground = UIManager.getColor(colorKeys[6]);
    leadColumnBackground = UIManager.getColor(colorKeys[7]);
    disabledBackground = UIManager.getColor(colorKeys[8]);
    editableIcon = com.jalsalor.widgets.icons.IconFactory.getEditableIcon();
    dirtyIcon = com.jalsalor.widgets.icons.IconFactory.getDirtyIcon();
  }
  
  // Stored strings are XOR-scrambled with a five-value key that repeats over the characters.
  static String[] unscramble(String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    // The result is a new array of the same length; the input array is not modified. XOR is its
    // own inverse, so applying the same key twice restores the input.
    String[] arrayOfString = new String[paramArrayOfString.length];
    for (int i = 0; i < paramArrayOfString.length; i++)
    {
      char[] arrayOfChar = paramArrayOfString[i].toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++) {
        // The key index cycles with j % 5, so every key passed in needs at least five entries.
        // Each key in this class has exactly five.
        arrayOfChar[j] = (char)(arrayOfChar[j] ^ paramArrayOfInt[j % 5]);
      }
      // Interning makes equal results share one String instance.
      arrayOfString[i] = new String(arrayOfChar).intern();
    }
    return arrayOfString;
  }
  
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTableUI();
  }
  
  /**
   * super.installDefaults runs first so the base colors and fonts exist before this method
   * overrides behaviour. BasicTableUI.installUI calls this before installListeners, which is why
   * the hover Point below is already present when RowHoverHandler first reads it.
   */
  protected void installDefaults()
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    super.installDefaults();
    this.table.putClientProperty(strings[6], Boolean.TRUE);
    
    this.table.setSurrendersFocusOnKeystroke(true);
    
    Object localObject1 = UIManager.get(strings[7]);
    // A missing UIManager value counts as enabled. Only an explicit non-TRUE value leaves the
    // strings[10] property unset.
    if ((localObject1 == null) || (Boolean.TRUE.equals(localObject1))) {
      this.table.putClientProperty(strings[10], Boolean.TRUE);
    }
    installDefaultRenderers();
    installDefaultEditors();
    
    // Row height depends on the font-size offset and on compactness, so it is recomputed here and
    // again whenever spacing or the relevant property changes.
    updateRowHeight();
    
    // RowHoverHandler casts and moves this Point without a null check, so it has to exist before
    // any mouse event. The value (-1,-1) means that no cell is hovered.
    this.table.putClientProperty(strings[11], new Point(-1, -1));
    
    updateIntercellSpacing();
    // Inside a JScrollPane viewport, the borders come off the table and its header, and with
    // controlFlag zero nothing else happens. A table outside a scroll pane, or any table when
    // controlFlag is nonzero, gets the borders keyed by strings[8] and strings[9]. A null header
    // skips all header work.
    borders:
    {
      if (((this.table.getParent() instanceof JViewport)) && ((this.table.getParent().getParent() instanceof JScrollPane)))
      {
        LookAndFeel.uninstallBorder(this.table);
        if (this.table.getTableHeader() == null) {
          break borders;
        }
        LookAndFeel.uninstallBorder(this.table.getTableHeader());
        if (i == 0) {
          break borders;
        }
      }
      LookAndFeel.installBorder(this.table, strings[8]);
      if (this.table.getTableHeader() != null) {
        LookAndFeel.installBorder(this.table.getTableHeader(), strings[9]);
      }
    }
    // Failures are swallowed and leave rowConverter null, so convertRowIndex then returns view
    // rows unchanged.
    if (com.jalsalor.widgets.util.DoubleUtil.isAfterJava16()) {
      try
      {
        rowConverter = this.table.getClass().getMethod(strings[5], new Class[0]);
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * With non-simple rendering and horizontal lines shown, rows get a 1-pixel vertical gap for the
   * grid. Otherwise the spacing is 1x0. Both paths end in updateRowHeight. DimensionUIResource
   * marks the value as set by the look and feel.
   */
  private void updateIntercellSpacing()
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    if ((!isSimpleRendering()) && (this.table.getShowHorizontalLines()))
    {
      this.table.setIntercellSpacing(new DimensionUIResource(1, 1));
      if (i == 0)
      {
        updateRowHeight();
        return;
      }
    }
    this.table.setIntercellSpacing(new DimensionUIResource(1, 0));
    updateRowHeight();
  }
  
  /**
   * The base height is 20 for compact tables and 26 otherwise, and each unit of font offset adds
   * base/14 pixels. The cast truncates toward zero. For example, base 26 with offset 2 gives 26 +
   * 1.857*2 = 29.71, so 29. Compact with offset 2 gives 22.86, so 22. Base 26 with offset -1 gives
   * 24.14, so 24. Offset 0 keeps the base.
   */
  private void updateRowHeight()
  {
    int i = CustomMetalLookAndFeel.getFontSizeOffset();
    int j = com.jalsalor.widgets.util.ComponentUtil.isCompact((Component)this.table) ? 20 : 26;
    this.table.setRowHeight((int)(j + j / 14.0F * i));
  }
  
  /**
   * JTable looks editors up by column class and walks superclasses, so Integer and Double columns
   * reach the Number editor, and unlisted classes fall back to the Object editor.
   */
  private void installDefaultEditors()
  {
    this.table.setDefaultEditor(Boolean.class, new CheckBoxCellEditor());
    this.table.setDefaultEditor(Object.class, new TypedCellEditor());
    this.table.setDefaultEditor(Number.class, new NumberCellEditor());
  }
  
  /**
   * Integer is registered directly as well as through Number. Double and Float get locale
   * formatting, and other Number subclasses use the plain right-aligned renderer.
   */
  private void installDefaultRenderers()
  {
    this.table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
    this.table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
    this.table.setDefaultRenderer(Double.class, new FormattedNumberRenderer());
    this.table.setDefaultRenderer(Float.class, new FormattedNumberRenderer());
    this.table.setDefaultRenderer(Object.class, new com.jalsalor.widgets.table.GenericCellRenderer());
    this.table.setDefaultRenderer(Icon.class, new IconRenderer());
    this.table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
    this.table.setDefaultRenderer(Date.class, new DateRenderer());
    this.table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());
    com.jalsalor.widgets.table.SizedRenderer localRenderer = new com.jalsalor.widgets.table.SizedRenderer();
    localRenderer.setSizeVariant(strings[41]);
    this.table.setDefaultRenderer(com.jalsalor.widgets.table.SizedCellType.class, localRenderer);
  }
  
  /**
   * Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT. The action key that the base class bound to
   * the strings[14] keystroke keeps its binding but is pointed at EnterKeyAction.
   */
  protected void installKeyboardActions()
  {
    super.installKeyboardActions();
    InputMap inputMap = this.table.getInputMap(1);
    KeyStroke localKeyStroke = KeyStroke.getKeyStroke(strings[14]);
    this.table.getActionMap().put(inputMap.get(localKeyStroke), new EnterKeyAction());
  }
  
  /**
   * Removes the action under the key bound to strings[18] before the base class tears down its own
   * maps.
   */
  protected void uninstallKeyboardActions()
  {
    InputMap inputMap = this.table.getInputMap(1);
    KeyStroke localKeyStroke = KeyStroke.getKeyStroke(strings[18]);
    this.table.getActionMap().remove(inputMap.get(localKeyStroke));
    super.uninstallKeyboardActions();
  }
  
  protected void installListeners()
  {
    super.installListeners();
    this.table.addPropertyChangeListener(this.propertyListener);
    this.table.addMouseMotionListener(this.mouseHandler);
    this.table.addMouseListener(this.mouseHandler);
    this.table.addContainerListener(this.containerListener);
    this.table.addFocusListener(this.focusListener);
    // Registration with ButtonRegistry is paired with unregister in uninstallListeners, so the
    // registry does not keep a table whose UI has been removed.
    com.jalsalor.laf.util.ButtonRegistry.getInstance().register(this.table);
  }
  
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    this.table.removePropertyChangeListener(this.propertyListener);
    this.table.removeMouseMotionListener(this.mouseHandler);
    this.table.removeMouseListener(this.mouseHandler);
    this.table.removeContainerListener(this.containerListener);
    this.table.removeFocusListener(this.focusListener);
    com.jalsalor.laf.util.ButtonRegistry.getInstance().unregister(this.table);
  }
  
  /**
   * Refreshes the model references first, because every per-cell helper called from paint reads
   * them. For opaque tables, the background is painted with mode 1 inside a viewport and 0
   * otherwise. When the rows end above the viewport's bottom, the clip is narrowed to the strip
   * below the last row, the viewport background is painted there, and the old clip is restored.
   * For example, 5 rows of 26 px in a 300 px viewport paint the strip from y=130 down. A
   * background colour set by the application (not a UIResource) is then filled over everything.
   */
  public void update(Graphics g, JComponent c)
  {
    updateModelRefs();
    if (c.isOpaque())
    {
      Color color = g.getColor();
      com.jalsalor.laf.util.BackgroundPainter.paintBackground(c, g, (c.getParent() instanceof JViewport) ? 1 : 0);
      int j = table.getRowCount() * table.getRowHeight();
      if ((c.getParent() instanceof JViewport)) {
        if (j < c.getParent().getHeight())
        {
          Shape shape = g.getClip();
          g.clipRect(0, j, table.getWidth(), table.getHeight());
          com.jalsalor.laf.util.PaintUtil.paintViewportBackground(g, table, SwingUtilities.getLocalBounds(c));
          g.setClip(shape);
        }
      }
      if (!(c.getBackground() instanceof UIResource))
      {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, table.getWidth(), table.getHeight());
      }
      // Restores the caller's colour before delegating, so paint starts with the Graphics in the
      // state it was handed in.
      g.setColor(color);
      paint(g, c);
    }
    else
    {
      // ComponentUI.update calls paint for non-opaque components too, so the table is still drawn
      // by this class's paint.
      super.update(g, c);
    }
  }
  
  /**
   * Casts once per update so the painting helpers can test for null instead of repeating
   * instanceof checks per cell. A model that implements neither interface leaves both fields null,
   * which turns off edit markers, placeholder styling and read-only colouring.
   */
  protected void updateModelRefs()
  {
    TableModel tableModel = table.getModel();
    customModel = ((tableModel instanceof com.jalsalor.widgets.table.CellStateModel) ? (com.jalsalor.widgets.table.CellStateModel)tableModel : null);
    secondaryModel = ((tableModel instanceof com.jalsalor.widgets.table.ReadOnlyModel) ? (com.jalsalor.widgets.table.ReadOnlyModel)tableModel : null);
  }
  
  /**
   * A table with no rows or no columns shows only the empty text. Otherwise the visible row and
   * column range comes from the clip's top-left and bottom-right corners. A corner outside the
   * rows maps to the first or last row, so the range is never -1. For example, a clip from y=0 to
   * 99 with 26 px rows covers rows 0 to 3.
   */
  public void paint(Graphics g, JComponent c)
  {
    CustomMetalLookAndFeel.applyRenderingHints(g);
    if ((this.table.getRowCount() <= 0) || (this.table.getColumnCount() <= 0))
    {
      paintEmptyText(g);
      return;
    }
    this.leadColumn = -1;
    this.highlightEnabled = com.jalsalor.widgets.util.ComponentUtil.isUniformBackground(this.table);
    
    Rectangle rect = g.getClipBounds();
    Point localPoint1 = rect.getLocation();
    Point localPoint2 = new Point(rect.x + rect.width - 1, rect.y + rect.height - 1);
    int i = this.table.rowAtPoint(localPoint1);
    int j = this.table.rowAtPoint(localPoint2);
    if (i == -1) {
      i = 0;
    }
    if (j == -1) {
      j = this.table.getRowCount() - 1;
    }
    // In right-to-left tables, column 0 sits at the right, so the corners are swapped to keep k as
    // the lower column index.
    boolean bool = this.table.getComponentOrientation().isLeftToRight();
    int k = this.table.columnAtPoint(bool ? localPoint1 : localPoint2);
    int m = this.table.columnAtPoint(bool ? localPoint2 : localPoint1);
    if (k == -1) {
      k = 0;
    }
    if (m == -1) {
      m = this.table.getColumnCount() - 1;
    }
    // Grid lines are drawn first, and cells are painted over them. Renderers fill the cell width
    // minus the column margin, so the lines remain visible in the gaps.
    paintGridLines(g, i, j, k, m);
    paintCells(g, i, j, k, m);
  }
  
  /**
   * Draws nothing when no empty text is configured. The white fill applies only to an enabled
   * table with a TableBorder. When the table has focus, the focus border is drawn around the first
   * text line, and the text is drawn at x=10 with its baseline at maxAscent+1.
   */
  protected void paintEmptyText(Graphics g)
  {
    String str = getEmptyText();
    if (str == null) {
      return;
    }
    FontMetrics metrics = g.getFontMetrics();
    Insets insets = this.table.getInsets();
    if (((this.table.getBorder() instanceof com.jalsalor.laf.borders.TableBorder)) && (this.table.isEnabled()))
    {
      g.setColor(CustomMetalLookAndFeel.getWhite());
      g.fillRect(insets.left, 0, this.table.getWidth() - 1 - (insets.left + insets.right), this.table.getHeight() - 1 - insets.bottom);
    }
    if (this.table.isFocusOwner()) {
      UIManager.getBorder(strings[2]).paintBorder(this.table, g, insets.left, insets.top, this.table.getWidth() - (insets.left + insets.right), metrics.getHeight() + 1);
    }
    g.setColor(this.table.isEnabled() ? UIManager.getColor(strings[0]) : UIManager.getColor(strings[1]));
    g.drawString(str, 10, metrics.getMaxAscent() + 1);
  }
  
  /**
   * Reserves one text line plus a pixel for the empty text when there are no rows. A table in a
   * viewport gets one extra pixel of height, which paintTableBottomLine's line below the last row
   * needs. Insets always add to the height, but add to the width only when the strings[4] flag is
   * not set.
   */
  public Dimension getPreferredSize(JComponent c)
  {
    Dimension size = super.getPreferredSize(c);
    if (this.table.getRowCount() <= 0) {
      if (getEmptyText() != null)
      {
        FontMetrics metrics = this.table.getFontMetrics(this.table.getFont());
        size.height += metrics.getHeight() + 1;
      }
    }
    Insets insets = this.table.getInsets();
    if ((this.table.getParent() instanceof JViewport)) {
      size.height += 1;
    }
    size.height += insets.top + insets.bottom;
    if (!com.jalsalor.widgets.util.PropertyUtil.isFlagSet(this.table, strings[4])) {
      size.width += insets.left + insets.right;
    }
    return size;
  }
  
  /**
   * Same adjustments as getPreferredSize, except that the empty-text line is not reserved and
   * insets always add to the width.
   */
  public Dimension getMinimumSize(JComponent c)
  {
    Dimension size = super.getMinimumSize(c);
    Insets insets = this.table.getInsets();
    if ((this.table.getParent() instanceof JViewport)) {
      size.height += 1;
    }
    size.height += insets.top + insets.bottom;
    size.width += insets.left + insets.right;
    return size;
  }
  
  /**
   * A client property on the table overrides the UIManager default. Any object is accepted and
   * converted with toString. Null from both sources means no empty text.
   */
  protected String getEmptyText()
  {
    Object localObject = this.table.getClientProperty(strings[15]);
    if (localObject == null) {
      localObject = UIManager.get(strings[16]);
    }
    return localObject == null ? null : localObject.toString();
  }
  
  /**
   * The cell rectangles of the two corner cells, spacing included, are joined into one rectangle
   * covering the visible range. A grid colour set by the application (not a UIResource) marks a
   * custom colour.
   */
  private void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    Rectangle localRectangle1 = this.table.getCellRect(rMin, cMin, true).union(this.table.getCellRect(rMax, cMax, true));
    boolean bool1 = !(this.table.getGridColor() instanceof UIResource);
    boolean bool2 = isSimpleRendering();
    // Horizontal lines are drawn only when rendering is not simple. Each line sits on the last
    // pixel of its row: k adds up row heights, so with rows of 26 starting at y=0 the lines fall
    // at 25, 51 and 77.
    if ((this.table.getShowHorizontalLines()) && (!bool2))
    {
      int j = localRectangle1.x + localRectangle1.width;
      int k = localRectangle1.y;
      for (int m = rMin; m <= rMax; m++)
      {
        Color lineColor;
        // With controlFlag zero, a custom grid colour wins. Otherwise, in an enabled table, even
        // rows and rows whose column 1 is editable use evenRowGridColor, and the rest use
        // oddRowGridColor.
        if ((bool1) && (i == 0))
        {
          lineColor = this.table.getGridColor();
        }
        else if (((m % 2 == 0) || ((this.table.getColumnCount() > 1) && (this.table.isCellEditable(m, 1)))) && (this.table.isEnabled()))
        {
          lineColor = evenRowGridColor;
          if (i != 0) {
            lineColor = oddRowGridColor;
          }
        }
        else
        {
          lineColor = oddRowGridColor;
        }
        k += this.table.getRowHeight(m);
        g.setColor(lineColor);
        g.drawLine(localRectangle1.x, k - 1, j - 1, k - 1);
        if (i != 0) {
          break;
        }
      }
    }
    // For left-to-right tables, with controlFlag zero, each visible column except the table's last
    // gets a line on its own rightmost pixel, and the method returns. The code after the if block
    // serves right-to-left tables.
    if (this.table.getShowVerticalLines())
    {
      if (bool1)
      {
        g.setColor(this.table.getGridColor());
        if (i != 0) {
          g.setColor(this.table.isEnabled() ? verticalLineColor : UIManager.getColor(strings[37]));
        }
      }
      else
      {
        g.setColor(this.table.isEnabled() ? verticalLineColor : UIManager.getColor(strings[37]));
      }
      TableColumnModel columnModel = this.table.getColumnModel();
      int n = localRectangle1.y + localRectangle1.height;
      if (this.table.getComponentOrientation().isLeftToRight())
      {
        int i1 = localRectangle1.x;
        for (int i2 = cMin; i2 <= cMax; i2++)
        {
          if ((i2 != this.table.getColumnCount() - 1) || (i != 0))
          {
            i1 += columnModel.getColumn(i2).getWidth();
            g.drawLine(i1 - 1, 0, i1 - 1, i2 < this.table.getColumnCount() - 1 ? n - 1 : n - 4);
          }
          if (i != 0) {
            break;
          }
        }
        if (i == 0) {
          return;
        }
      }
      // Right-to-left path: it starts at the right edge and walks left through cMin to cMax-1,
      // drawing one pixel left of each column boundary. It then draws the leftmost boundary of
      // cMax with no pixel offset.
      int i1 = localRectangle1.x + localRectangle1.width;
      for (int i2 = cMin; i2 < cMax; i2++)
      {
        i1 -= columnModel.getColumn(i2).getWidth();
        g.drawLine(i1 - 1, 0, i1 - 1, n - 1);
        if (i != 0) {
          break;
        }
      }
      i1 -= columnModel.getColumn(cMax).getWidth();
      g.drawLine(i1, 0, i1, n - 1);
    }
  }
  
  /**
   * Cells of the column being dragged in the header are skipped here and painted afterwards by
   * paintColumnBackground at their dragged offset, so the moving column sits above its neighbours.
   * Each cell rectangle is the column width minus the column margin.
   */
  private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    JTableHeader header = this.table.getTableHeader();
    TableColumn column = header == null ? null : header.getDraggedColumn();
    
    TableColumnModel columnModel = this.table.getColumnModel();
    
    int j = columnModel.getColumnMargin();
    
    Rectangle cellRect = null;
    int k = 0;
    // For tables that are not ExtendedTable, the first column is narrowed by the table's left
    // inset so renderers do not paint under a border.
    if (!(this.table instanceof com.jalsalor.widgets.table.ExtendedTable))
    {
      this.table.getInsets(this.cellInsets);
      k = this.cellInsets.left;
    }
    // Highlight text from a client property, handed to every paintCell. Null means no
    // highlighting.
    String str = (String)this.table.getClientProperty(strings[13]);
    if (this.table.getComponentOrientation().isLeftToRight()) {
      for (int m = rMin; m <= rMax; m++)
      {
        cellRect = this.table.getCellRect(m, cMin, false);
        for (int n = cMin; n <= cMax; n++)
        {
          TableColumn localTableColumn2 = columnModel.getColumn(n);
          int i1 = localTableColumn2.getWidth();
          cellRect.width = (i1 - j);
          // The last column of an ExtendedTable inside a viewport is widened by one pixel.
          if ((n == this.table.getColumnCount() - 1) && ((this.table instanceof com.jalsalor.widgets.table.ExtendedTable)) && ((this.table.getParent() instanceof JViewport))) {
            cellRect.width += 1;
          }
          // For example, with a left inset of 2, a column 100 wide and a margin of 1, column 0 is
          // painted at x+2 with width 97. It is then restored to width 99, and x advances by the
          // full 100, so later columns are unaffected.
          int i2 = n == 0 ? 1 : 0;
          if (i2 != 0)
          {
            cellRect.x += k;
            cellRect.width -= k;
          }
          if (localTableColumn2 != column) {
            paintCell(g, cellRect, str, m, n);
          }
          if (i2 != 0)
          {
            cellRect.x -= k;
            cellRect.width += k;
          }
          cellRect.x += i1;
          if (i != 0) {
            break;
          }
        }
        if (i != 0) {
          break;
        }
      }
    } else {
      // Right-to-left path: cMin is the rightmost visible column, so x moves left by each next
      // column's width. The inset adjustment is not applied on this path.
      for (int m = rMin; m <= rMax; m++)
      {
        cellRect = this.table.getCellRect(m, cMin, false);
        
        TableColumn localTableColumn1 = columnModel.getColumn(cMin);
        if (localTableColumn1 != column)
        {
          cellRect.width = (localTableColumn1.getWidth() - j);
          paintCell(g, cellRect, str, m, cMin);
        }
        for (int n = cMin + 1; n <= cMax; n++)
        {
          TableColumn localTableColumn2 = columnModel.getColumn(n);
          int i1 = localTableColumn2.getWidth();
          
          cellRect.width = (i1 - j);
          cellRect.x -= i1;
          if (localTableColumn2 != column) {
            paintCell(g, cellRect, str, m, n);
          }
          if (i != 0) {
            break;
          }
        }
        if (i != 0) {
          break;
        }
      }
    }
    // cellRect is left over from the last painted row, which paintTableBottomLine uses to place
    // its line.
    if (this.table.getShowHorizontalLines()) {
      paintTableBottomLine(g, rMax, cellRect);
    }
    // A table with no outer border, in a scroll pane whose vertical scroll bar is hidden, gets
    // side lines at x=0 and x=width-1. They stop two pixels short of the bottom.
    if ((!com.jalsalor.widgets.util.ComponentUtil.hasOuterBorder(this.table)) && ((this.table.getParent() instanceof JViewport)) && ((this.table.getParent().getParent() instanceof JScrollPane)) && (!((JScrollPane)this.table.getParent().getParent()).getVerticalScrollBar().isVisible()) && (this.table.getShowHorizontalLines()))
    {
      g.setColor(UIManager.getColor(strings[12]));
      g.drawLine(0, 0, 0, this.table.getHeight() - 2);
      
      g.drawLine(this.table.getWidth() - 1, 0, this.table.getWidth() - 1, this.table.getHeight() - 2);
    }
    if (column != null) {
      paintColumnBackground(g, rMin, rMax, column, header.getDraggedDistance());
    }
    // CellRendererPane.paintComponent adds each renderer as a child, so clearing the pane
    // afterwards keeps painted renderers out of the component tree.
    this.rendererPane.removeAll();
  }
  
  /**
   * Draws only when the last painted row is the table's last row. The line goes on the first pixel
   * below that row, in the space that getPreferredSize adds for viewport tables.
   */
  private void paintTableBottomLine(Graphics g, int row, Rectangle cellRect)
  {
    if (this.table.getRowCount() == 0) {
      return;
    }
    if ((cellRect != null) && (row == this.table.getRowCount() - 1))
    {
      Insets insets = this.table.getInsets();
      g.setColor(UIManager.getColor(strings[44]));
      g.drawLine(insets.left, cellRect.y + cellRect.height, this.table.getWidth() - 1 - insets.right, cellRect.y + cellRect.height);
    }
  }
  
  /**
   * The first cell painted with x under 4 (the leftmost painted column) becomes leadColumn. A cell
   * shows focus when it is on both the lead row and the lead column while the table owns focus. A
   * focused table with no lead shows focus on cell (0,0), which FocusRepaintListener repaints to
   * match.
   */
  private void paintCell(Graphics g, Rectangle cellRect, String highlightText, int row, int column)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    if ((this.leadColumn < 0) && (cellRect.x < 4)) {
      this.leadColumn = column;
    }
    ListSelectionModel localListSelectionModel = this.table.getSelectionModel();
    TableColumnModel columnModel = this.table.getColumnModel();
    
    boolean bool1 = localListSelectionModel.getLeadSelectionIndex() == row;
    boolean bool2 = columnModel.getSelectionModel().getLeadSelectionIndex() == column;
    boolean bool3 = (bool1) && (bool2) && (this.table.isFocusOwner());
    if ((this.table.isFocusOwner()) && ((localListSelectionModel.getLeadSelectionIndex() < 0) || (columnModel.getSelectionModel().getLeadSelectionIndex() < 0))) {
      bool3 = (row == 0) && (column == 0);
    }
    // The cell being edited is not rendered. Its editor component is moved to the cell bounds and
    // validated, and with controlFlag zero the method stops there.
    if ((this.table.isEditing()) && (this.table.getEditingRow() == row) && (this.table.getEditingColumn() == column))
    {
      Component component = this.table.getEditorComponent();
      component.setBounds(cellRect);
      component.validate();
      if (i == 0) {
        return;
      }
    }
    Component rendererComponent = prepareCellRenderer(this.table.getCellRenderer(row, column), row, column, bool3);
    
    boolean bool4 = ((this.table != null) && (!this.table.isEnabled())) || ((rendererComponent != null) && (!rendererComponent.isEnabled()));
    // Runs after prepareCellRenderer and before painting, so the placeholder colour and font it
    // sets can override the colours just prepared.
    applyEditableStyle(g, cellRect, row, column, rendererComponent);
    
    JLabel label = null;
    if ((highlightText != null) && ((rendererComponent instanceof JLabel)))
    {
      label = (JLabel)rendererComponent;
      com.jalsalor.laf.util.PaintUtil.applyHighlightText(label, highlightText);
      
      applyLabelHighlight(label, row, column);
    }
    this.rendererPane.paintComponent(g, rendererComponent, this.table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    // When the table is enabled, a disabled renderer on an odd row other than row 0 that is
    // neither focused nor selected gets separator lines on its top and bottom pixel rows. The
    // bottom line is skipped on the table's last row. For example, row 3 of 10 gets both lines and
    // row 9 of 10 gets only the top one.
    if ((this.table.isEnabled()) && (bool4) && (row > 0) && (!bool3) && (!this.table.isCellSelected(row, column)) && (row % 2 == 1))
    {
      g.setColor(UIManager.getColor(strings[22]));
      g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
      if (row < this.table.getRowCount() - 1) {
        g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);
      }
    }
    // Edit markers and icons are drawn after the renderer so they sit on top of it. The label
    // highlight is reset only after painting, because the renderer is shared by every cell.
    if (rendererComponent != null)
    {
      paintEditIndicator(g, cellRect, row, column, rendererComponent, bool3);
      
      paintCellIcons(g, cellRect, row, column, rendererComponent, bool3);
      if (label != null) {
        com.jalsalor.laf.util.PaintUtil.resetHighlight(label);
      }
    }
  }
  
  /**
   * The hint stores a model row and column. The row is converted to a view row only when the model
   * is a SortableTableModel. Only the single matching cell is highlighted.
   */
  protected void applyLabelHighlight(JLabel label, int row, int column)
  {
    com.jalsalor.widgets.table.CellHint hint = (com.jalsalor.widgets.table.CellHint)this.table.getClientProperty(strings[21]);
    
    if (hint == null) {
      return;
    }
    int i = hint.getRow();
    if ((this.table.getModel() instanceof com.jalsalor.widgets.table.SortableTableModel)) {
      i = ((com.jalsalor.widgets.table.SortableTableModel)this.table.getModel()).toViewRow(i);
    }
    if ((row == i) && (column == this.table.convertColumnIndexToView(hint.getColumn()))) {
      applyCellHighlight(label, hint);
    }
  }
  
  /**
   * Icons appear only in an enabled table whose model is an IconStateModel, and the model is
   * queried with model indices. The x position is the cell's right edge minus the editableIcon
   * width minus 5, plus the renderer's strings[39] offset when strings[38] is present. For
   * example, a cell at x=100 and 80 wide with a 10 px icon puts the dropdown icon at 165 and the
   * sorted icon at 168.
   */
  protected void paintCellIcons(Graphics g, Rectangle cellRect, int row, int column, Component c, boolean paramBoolean)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    com.jalsalor.widgets.table.IconStateModel iconModel = null;
    if ((this.table.isEnabled()) && ((this.table.getModel() instanceof com.jalsalor.widgets.table.IconStateModel))) {
      iconModel = (com.jalsalor.widgets.table.IconStateModel)this.table.getModel();
    }
    int j = this.table.convertColumnIndexToModel(column);
    int k = convertRowIndex(row);
    boolean bool1 = (iconModel != null) && (iconModel.isSorted(k, j));
    boolean bool2 = (iconModel != null) && (iconModel.hasDropdown(k, j));
    int m = cellRect.x + cellRect.width - editableIcon.getIconWidth() - 5;
    
    int n = 0;
    if (((c instanceof JComponent)) && (com.jalsalor.widgets.util.PropertyUtil.hasProperty((JComponent)c, (Object)strings[38]))) {
      n = com.jalsalor.widgets.util.PropertyUtil.getIntProperty((JComponent)c, strings[39]);
    }
    // Both icons are clipped to the cell and centred vertically. With controlFlag zero, a dropdown
    // cell shows only dirtyIcon and the sorted icon is skipped.
    if (bool2)
    {
      Shape shape = g.getClip();
      g.setClip(cellRect);
      dirtyIcon.paintIcon(this.table, g, m + n, cellRect.y + cellRect.height / 2 - dirtyIcon.getIconHeight() / 2);
      
      g.setClip(shape);
      if (i == 0) {
        return;
      }
    }
    if (bool1)
    {
      Shape shape = g.getClip();
      g.setClip(cellRect);
      editableIcon.paintIcon(this.table, g, m + n + 3, cellRect.y + cellRect.height / 2 - editableIcon.getIconHeight() / 2);
      
      g.setClip(shape);
    }
  }
  
  /**
   * A marker needs an enabled table, a CellStateModel, an editable cell, and a marker that exists
   * and is visible for the model cell. It is drawn past the cell's right edge: a cell at x=100 and
   * 80 wide, with no offset, puts it at x=185. The renderer's strings[43] offset moves it, and 8
   * is passed as the marker size.
   */
  protected void paintEditIndicator(Graphics g, Rectangle cellRect, int row, int column, Component c, boolean paramBoolean)
  {
    if ((!this.table.isEnabled()) || (this.customModel == null) || (!this.table.isCellEditable(row, column))) {
      return;
    }
    int j = this.table.convertColumnIndexToModel(column);
    int k = convertRowIndex(row);
    
    if ((!this.customModel.hasEditMarker(k, j)) || (!this.customModel.isEditMarkerVisible(k, j))) {
      return;
    }
    int m = 0;
    if (((c instanceof JComponent)) && (com.jalsalor.widgets.util.PropertyUtil.hasProperty((JComponent)c, (Object)strings[42]))) {
      m = com.jalsalor.widgets.util.PropertyUtil.getIntProperty((JComponent)c, strings[43]);
    }
    com.jalsalor.laf.util.PaintUtil.paintMarker(g, (JComponent)c, cellRect.x + cellRect.width + 5 + m, cellRect.y + cellRect.height / 2 + 1, 8);
  }
  
  /**
   * An editable cell with no value in the CellStateModel gets the placeholder foreground and font.
   * This applies only while the table is enabled and the foreground is still null or a UIResource,
   * so colours chosen by the application are kept.
   */
  protected void applyEditableStyle(Graphics g, Rectangle cellRect, int row, int column, Component c)
  {
    if ((this.customModel == null) || (!this.table.isCellEditable(row, column))) {
      return;
    }
    int i = this.table.convertColumnIndexToModel(column);
    int j = convertRowIndex(row);
    
    if ((!this.customModel.hasValue(j, i)) && (this.table.isEnabled()))
    {
      Color color = c.getForeground();
      if ((color == null) || ((color instanceof UIResource)))
      {
        c.setForeground(UIManager.getColor(strings[20]));
        c.setFont(UIManager.getFont(strings[19]));
      }
    }
  }
  
  /**
   * Returns the view row unchanged unless the DoubleUtil check passes and rowConverter is set. The
   * one-int method named by strings[17] is looked up on the table's class once and cached. Any
   * reflection or invocation failure falls back to the unconverted row.
   */
  protected int convertRowIndex(int row)
  {
    if ((!com.jalsalor.widgets.util.DoubleUtil.isAfterJava16()) || (this.rowConverter == null)) {
      return row;
    }
    try
    {
      if (this.rowConvertMethod == null) {
        this.rowConvertMethod = this.table.getClass().getMethod(strings[17], new Class[] { Integer.TYPE });
      }
      Integer localInteger = (Integer)this.rowConvertMethod.invoke(this.table, new Object[] { Integer.valueOf(row) });
      return localInteger.intValue();
    }
    catch (Exception e) {}
    return row;
  }
  
  /**
   * Works out three states: editable (through isCellEditableAt, in an enabled table),
   * disabled-looking (table disabled, or read-only in secondaryModel at view indices), and an
   * editable flag gated by the strings[36] property, which defaults to true. These are published
   * as client properties on JComponent renderers for their UI to read.
   */
  protected Component prepareCellRenderer(TableCellRenderer renderer, int row, int column, boolean paramBoolean)
  {
    Component component = this.table.prepareRenderer(renderer, row, column);
    if (component == null) {
      return null;
    }
    boolean bool1 = (isCellEditableAt(this.table, row, column)) && (this.table.isEnabled());
    boolean bool2 = (!this.table.isEnabled()) || ((this.secondaryModel != null) && (this.secondaryModel.isReadOnly(row, column)));
    boolean bool3 = (this.table.isCellEditable(row, column)) && (this.table.isEnabled()) && (com.jalsalor.widgets.util.PropertyUtil.getFlag(this.table, strings[36], true));
    boolean bool4 = false;
    if ((component instanceof JComponent))
    {
      JComponent localJComponent = (JComponent)component;
      localJComponent.putClientProperty(strings[29], Boolean.valueOf(this.table.isCellSelected(row, column)));
      localJComponent.putClientProperty(strings[28], Boolean.valueOf(bool3));
      // Marks the edges of a run of selected cells in a row. If columns 2 to 4 are selected,
      // column 2 gets the left-edge flag because column 1 is not selected, column 4 gets the
      // right-edge flag, and column 3 gets neither. The last table column always counts as a right
      // edge.
      localJComponent.putClientProperty(strings[33], Boolean.valueOf((this.leadColumn == column) || (!this.table.isCellSelected(row, column - 1))));
      
      localJComponent.putClientProperty(strings[27], Boolean.valueOf((column >= this.table.getColumnCount() - 1) || (!this.table.isCellSelected(row, column + 1))));
      
      localJComponent.putClientProperty(strings[26], Boolean.valueOf(row % 2 == 0));
      
      localJComponent.putClientProperty(strings[30], Boolean.valueOf(com.jalsalor.widgets.util.ComponentUtil.isRolloveredCell(this.table, row, column)));
      
      localJComponent.putClientProperty(strings[34], Boolean.valueOf(paramBoolean));
      localJComponent.putClientProperty(strings[35], Boolean.valueOf(this.table.isEnabled()));
      localJComponent.putClientProperty(strings[32], this.table.getClientProperty(strings[31]));
      
      bool4 = (!this.table.isEnabled()) && (com.jalsalor.laf.util.PaintUtil.hasDisabledBackground(this.table));
    }
    updateBackground(row, column, paramBoolean, component, bool1, bool2);
    
    updateForeground(row, column, component, bool1, bool2, bool3);
    
    // Disabled-looking cells disable their renderer. When the table is disabled and has a disabled
    // background, a renderer whose background is still a UIResource gets disabledBackground.
    component.setEnabled(!bool2);
    if ((bool4) && ((component.getBackground() instanceof UIResource))) {
      component.setBackground(disabledBackground);
    }
    return component;
  }
  
  /**
   * Only a null or UIResource foreground is replaced. Unselected cells get the control-info colour
   * when editable, activeForeground when read-only and defaultForeground otherwise. Selected cells
   * get defaultForeground when both editable flags hold, and the table's selection foreground
   * otherwise. With controlFlag nonzero, every cell takes the selection foreground.
   */
  protected void updateForeground(int row, int column, Component c, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    Color color = c.getForeground();
    if ((color == null) || ((color instanceof UIResource)))
    {
      if ((!this.table.isCellSelected(row, column)) && (i == 0))
      {
        if (paramBoolean1) {
          color = CustomMetalLookAndFeel.getControlInfo();
        } else if (paramBoolean2) {
          color = activeForeground;
        } else {
          color = defaultForeground;
        }
      }
      else if ((paramBoolean1) && (paramBoolean3) && (i == 0)) {
        color = defaultForeground;
      }
      else {
        color = this.table.getSelectionForeground();
      }
      c.setForeground(color);
    }
  }
  
  /**
   * Only a null or UIResource background is replaced. A cell counts as hovered when the rollover
   * cell is this cell, or, under row-only selection, when the rollover row is this row. Simple
   * mode stripes rows: for example, unhovered row 4 gets evenRowBackground and row 5 gets
   * defaultBackground, each with its own hover colour. Read-only cells use defaultBackground.
   */
  protected void updateBackground(int row, int column, boolean paramBoolean1, Component c, boolean paramBoolean2, boolean paramBoolean3)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    Color color = c.getBackground();
    if ((color == null) || ((color instanceof UIResource)))
    {
      boolean bool1 = isSimpleRendering();
      boolean bool2 = (com.jalsalor.widgets.util.ComponentUtil.isRolloveredCell(this.table, row, column)) || ((this.table.getRowSelectionAllowed()) && (!this.table.getCellSelectionEnabled()) && (com.jalsalor.widgets.util.ComponentUtil.isRolloveredRow(this.table, row)));
      if ((!this.table.isCellSelected(row, column)) && (i == 0))
      {
        if (!bool1)
        {
          if (this.highlightEnabled) {
            color = defaultBackground;
          } else {
            color = bool2 ? UIManager.getColor(strings[25]) : CustomMetalLookAndFeel.getWhite();
          }
        }
        else if (paramBoolean3) {
          color = defaultBackground;
        }
        else if (row % 2 == 0) {
          color = bool2 ? UIManager.getColor(strings[24]) : evenRowBackground;
        }
        else {
          color = bool2 ? UIManager.getColor(strings[23]) : defaultBackground;
        }
      }
      else if ((paramBoolean1) && (paramBoolean2) && (this.table.getColumnCount() > 1) && (!this.highlightEnabled) && (i == 0)) {
        color = leadColumnBackground;
      }
      else {
        color = this.table.getSelectionBackground();
      }
      c.setBackground(color);
    }
  }
  
  /**
   * A missing property counts as simple rendering. Only an explicit non-TRUE value switches to
   * non-simple mode, which adds horizontal spacing and grid lines.
   */
  protected boolean isSimpleRendering()
  {
    Object localObject = this.table.getClientProperty(strings[40]);
    return (localObject == null) || (Boolean.TRUE.equals(localObject));
  }
  
  /**
   * Overridable hook used only for the editable flag passed to updateBackground and
   * updateForeground. Other checks call table.isCellEditable directly, so overriding this changes
   * colours alone.
   */
  protected boolean isCellEditableAt(JTable table, int row, int column)
  {
    return table.isCellEditable(row, column);
  }
  
  /**
   * The column's original slot is filled with the parent's background, then the same rectangle
   * shifted by the drag distance is filled with the table background. For example, a column at
   * x=200 and 80 wide dragged by 30 clears 200 to 279 and paints 230 to 309. Each cell is then
   * painted at the offset, with its own grid lines.
   */
  private void paintColumnBackground(Graphics g, int rMin, int rMax, TableColumn column, int paramInt3)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    int j = getViewColumnIndex(column);
    String str = (String)this.table.getClientProperty(strings[3]);
    Rectangle localRectangle1 = this.table.getCellRect(rMin, j, true).union(this.table.getCellRect(rMax, j, true));
    
    g.setColor(this.table.getParent().getBackground());
    g.fillRect(localRectangle1.x, localRectangle1.y, localRectangle1.width, localRectangle1.height);
    localRectangle1.x += paramInt3;
    g.setColor(this.table.getBackground());
    g.fillRect(localRectangle1.x, localRectangle1.y, localRectangle1.width, localRectangle1.height);
    if (this.table.getShowVerticalLines())
    {
      g.setColor(this.table.getGridColor());
      int m = localRectangle1.x;
      int n = localRectangle1.y;
      int i1 = m + localRectangle1.width - 1;
      int i2 = n + localRectangle1.height - 1;
      g.drawLine(m - 1, n, m - 1, i2);
      g.drawLine(i1, n, i1, i2);
    }
    for (int k = rMin; k <= rMax; k++)
    {
      Rectangle localRectangle2 = this.table.getCellRect(k, j, false);
      localRectangle2.x += paramInt3;
      paintCell(g, localRectangle2, str, k, j);
      if (this.table.getShowHorizontalLines())
      {
        g.setColor(this.table.getGridColor());
        Rectangle localRectangle3 = this.table.getCellRect(k, j, true);
        localRectangle3.x += paramInt3;
        int i3 = localRectangle3.x;
        int i4 = localRectangle3.y;
        int i5 = i3 + localRectangle3.width - 1;
        int i6 = i4 + localRectangle3.height - 1;
        g.drawLine(i3, i6, i5, i6);
      }
      if (i != 0) {
        break;
      }
    }
  }
  
  /**
   * Searches the column model by identity and returns -1 when the column is not in it.
   */
  private int getViewColumnIndex(TableColumn column)
  {
    int i = CustomMetalLookAndFeel.controlFlag;
    TableColumnModel columnModel = this.table.getColumnModel();
    for (int j = 0; j < columnModel.getColumnCount(); j++) {
      if (columnModel.getColumn(j) == column) {
        return j;
      }
      if (i != 0) {
        break;
      }
    }
    return -1;
  }
  
  /**
   * Highlights from the hint's offset to offset plus its text length. An offset of 3 with a
   * 3-character text covers positions 3 to 6.
   */
  private void applyCellHighlight(JLabel label, com.jalsalor.widgets.table.CellHint paraml)
  {
    com.jalsalor.laf.util.GraphicsUtil.addHighlight(label, paraml.getOffset(), paraml.getOffset() + paraml.getText().length(), com.jalsalor.widgets.util.WidgetColors.getHighlightColor());
  }
  
  /**
   * When focus arrives or leaves while there is no lead cell, only cell (0,0) is repainted,
   * because paintCell draws focus there in that case. An empty table is repainted whole, because
   * paintEmptyText draws a focus border around its text.
   */
  public class FocusRepaintListener
    implements FocusListener
  {
    public FocusRepaintListener() {}
    
    public void focusGained(FocusEvent e)
    {
      int i = table.getSelectionModel().getLeadSelectionIndex();
      
      int j = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
      Rectangle localRectangle1;
      if ((i < 0) || (j < 0))
      {
        localRectangle1 = table.getCellRect(0, 0, true);
        if (localRectangle1 != null) {
          table.repaint(localRectangle1);
        }
      }
      if (table.getRowCount() <= 0) {
        table.repaint();
      }
    }
    
    public void focusLost(FocusEvent e)
    {
      focusGained(e);
    }
  }
  
  /**
   * Hover state is a shared Point client property that is changed in place with move, so other
   * readers of that property see the new position without a property-change event. Rows are
   * repainted across the full table width because row rollover colours the whole row.
   */
  public class RowHoverHandler
    extends MouseInputAdapter
  {
    private static final String[] strings = CustomTableUI.unscramble(new String[] { "", "", "" }, new int[] { 54, 104, 42, 127, 21 });
    
    public RowHoverHandler() {}
    
    public void mouseEntered(MouseEvent e)
    {
      mouseMoved(e);
    }
    
    /**
     * Clones the old position before resetting the stored Point to (-1,-1), so the row that was
     * hovered can still be located and repainted.
     */
    public void mouseExited(MouseEvent e)
    {
      Point localPoint1 = (Point)table.getClientProperty(strings[0]);
      Point localPoint2 = (Point)localPoint1.clone();
      localPoint1.move(-1, -1);
      int i = table.rowAtPoint(localPoint2);
      int j = table.columnAtPoint(localPoint2);
      
      Rectangle rect = table.getCellRect(i, j, true);
      rect.setFrame(0.0D, rect.getY(), table.getWidth(), rect.getHeight());
      
      table.repaint(rect);
    }
    
    /**
     * Over an editable cell the edit cursor is shown unless the strings[1] property is explicitly
     * FALSE, and over other cells the cursor is reset. Positions outside any cell leave the cursor
     * alone. Both the previous row and the new row are repainted, so moving from row 2 to row 5
     * refreshes both rows in full.
     */
    public void mouseMoved(MouseEvent e)
    {
      Point localPoint1 = (Point)table.getClientProperty(strings[2]);
      int i = table.rowAtPoint(localPoint1);
      int j = table.columnAtPoint(localPoint1);
      
      Point localPoint2 = e.getPoint();
      int k = table.rowAtPoint(localPoint2);
      int m = table.columnAtPoint(localPoint2);
      if ((k >= 0) && (m >= 0)) {
        if ((table.isCellEditable(k, m)) && (!Boolean.FALSE.equals(table.getClientProperty(strings[1]))))
        {
          com.jalsalor.laf.util.PaintUtil.showEditCursor((Component)table);
          if (CustomMetalLookAndFeel.controlFlag != 0) {
            com.jalsalor.laf.util.PaintUtil.resetCursor((Component)table);
          }
        }
        else
        {
          com.jalsalor.laf.util.PaintUtil.resetCursor((Component)table);
        }
      }
      localPoint1.move((int)localPoint2.getX(), (int)localPoint2.getY());
      
      Rectangle localRectangle1 = table.getCellRect(i, j, true);
      localRectangle1.setFrame(0.0D, localRectangle1.getY(), table.getWidth(), localRectangle1.getHeight());
      
      table.repaint(localRectangle1);
      
      Rectangle localRectangle2 = table.getCellRect(k, m, true);
      localRectangle2.setFrame(0.0D, localRectangle2.getY(), table.getWidth(), localRectangle2.getHeight());
      
      table.repaint(localRectangle2);
    }
  }
  
  /**
   * Runs when the table adds a child, which is how JTable installs an editor component. Text
   * fields that use numeric documents are right-aligned (4 is SwingConstants.RIGHT).
   */
  public class EditorContainerListener
    extends ContainerAdapter
  {
    private static final String[] strings = CustomTableUI.unscramble(new String[] { "", "" }, new int[] { 93, 39, 49, 68, 69 });
    
    public EditorContainerListener() {}
    
    public void componentAdded(ContainerEvent e)
    {
      if (table == null) {
        return;
      }
      Component component = table.getEditorComponent();
      Insets insets = table.getInsets();
      if ((component instanceof JComponent)) {
        ((JComponent)component).putClientProperty(strings[1], strings[0]);
      }
      if ((component instanceof JTextField))
      {
        JTextField localJTextField = (JTextField)component;
        Document localDocument = localJTextField.getDocument();
        if (((localDocument instanceof IntegerDocument)) || ((localDocument instanceof com.jalsalor.widgets.text.RangedLongDocument)) || ((localDocument instanceof DecimalDocument))) {
          localJTextField.setHorizontalAlignment(4);
        }
      }
      // The editor is shifted out of the left inset, to match the inset adjustment paintCells
      // applies to column 0. With an inset of 3, an editor at x=0 and 100 wide becomes x=3 and 97
      // wide.
      if ((component != null) && (component == e.getChild()) && (insets != null) && (insets.left > 0))
      {
        Rectangle rect = component.getBounds();
        if (rect.x < insets.left)
        {
          rect.x += insets.left;
          rect.width -= insets.left;
          component.setBounds(rect);
        }
      }
    }
  }
  
  /**
   * Dispatches on property name against its own string table. With controlFlag zero, each branch
   * that returns ends handling once it has run; a nonzero flag lets later comparisons run too.
   */
  public class TablePropertyListener
    implements PropertyChangeListener
  {
    private static final String[] strings = CustomTableUI.unscramble(new String[] { "", "", "", "", "", "", "", "", "", "", "" }, new int[] { 78, 41, 121, 53, 31 });
    
    public TablePropertyListener() {}
    
    public void propertyChange(PropertyChangeEvent evt)
    {
      int i = CustomMetalLookAndFeel.controlFlag;
      if (table == null) {
        return;
      }
      // Repeats installDefaults' border rule for the new parent. A null new value also resets the
      // hover Point, so no stale hover survives.
      if (strings[1].equals(evt.getPropertyName()))
      {
        Component component = (Component)evt.getNewValue();
        borders:
        {
          if (((component instanceof JViewport)) && ((component.getParent() instanceof JScrollPane)))
          {
            LookAndFeel.uninstallBorder(table);
            if (table.getTableHeader() == null) {
              break borders;
            }
            LookAndFeel.uninstallBorder(table.getTableHeader());
            if (i == 0) {
              break borders;
            }
          }
          LookAndFeel.installBorder(table, strings[10]);
          if (table.getTableHeader() != null) {
            LookAndFeel.installBorder(table.getTableHeader(), strings[2]);
          }
        }
        if ((evt.getNewValue() == null) && (table != null))
        {
          Point point = (Point)table.getClientProperty(strings[8]);
          if (point != null) {
            point.move(-1, -1);
          }
        }
      }
      // A null value returns before changing anything, so once set, rowConverter can only be
      // replaced and not cleared here. Clearing rowConvertMethod makes convertRowIndex look the
      // method up again.
      if (strings[3].equals(evt.getPropertyName()))
      {
        if (evt.getNewValue() == null) {
          return;
        }
        table.putClientProperty(strings[6], Boolean.valueOf(evt.getNewValue() != null));
        
        rowConverter = evt.getNewValue();
        rowConvertMethod = null;
        if (i == 0) {
          return;
        }
      }
      if (strings[7].equals(evt.getPropertyName()))
      {
        table.revalidate();
        table.repaint();
        if (i == 0) {
          return;
        }
      }
      // Row height has to be recomputed before revalidating, because the preferred size depends on
      // it.
      if (strings[4].equals(evt.getPropertyName()))
      {
        CustomTableUI.this.updateRowHeight();
        table.revalidate();
        table.repaint();
        if (i == 0) {
          return;
        }
      }
      // Either property can change whether grid spacing applies, so spacing is recomputed, and row
      // height with it.
      if ((strings[9].equals(evt.getPropertyName())) || (strings[5].equals(evt.getPropertyName())))
      {
        CustomTableUI.this.updateIntercellSpacing();
        table.revalidate();
        table.repaint();
        if (i == 0) {
          return;
        }
      }
      if ((strings[0].equals(evt.getPropertyName())) && (table.getParent() != null) && ((table.getParent().getParent() instanceof JScrollPane))) {
        table.getParent().getParent().repaint();
      }
    }
  }
  
  /**
   * Centred checkbox editor (0 is SwingConstants.CENTER) with focus painting turned off.
   */
  static class CheckBoxCellEditor
    extends DefaultCellEditor
  {
    private static final String[] strings = CustomTableUI.unscramble(new String[] { "", "" }, new int[] { 71, 102, 127, 116, 65 });
    
    public CheckBoxCellEditor()
    {
      super(new JCheckBox());
      JCheckBox localJCheckBox = (JCheckBox)getComponent();
      localJCheckBox.setHorizontalAlignment(0);
      localJCheckBox.putClientProperty(strings[1], strings[0]);
      
      localJCheckBox.setFocusPainted(false);
    }
  }
  
  /**
   * Enabled only for editable cells in an enabled table, so the checkbox looks disabled elsewhere.
   * The column must hold Boolean values, since the value is cast directly; null shows as
   * unchecked.
   */
  static class CheckBoxRenderer
    extends JCheckBox
    implements TableCellRenderer, UIResource
  {
    private static final String[] strings = CustomTableUI.unscramble(new String[] { "", "", "" }, new int[] { 70, 87, 29, 114, 120 });
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    
    public CheckBoxRenderer()
    {
      setHorizontalAlignment(0);
      putClientProperty(strings[2], strings[1]);
      
      setBorderPainted(true);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      int i = CustomMetalLookAndFeel.controlFlag;
      boolean bool = (table.isCellEditable(row, column)) && (table.isEnabled());
      setEnabled(bool);
      // With controlFlag nonzero, the selection colours are immediately replaced by the table's
      // plain colours.
      if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
        if (i != 0)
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
      setSelected((value != null) && (((Boolean)value).booleanValue()));
      
      getModel().setRollover(com.jalsalor.widgets.util.ComponentUtil.isRolloveredCell(table, row, column));
      
      getModel().setEnabled(bool);
      // A focused cell gets the UIManager focus border. Every other cell gets a fixed 1-pixel
      // empty border.
      if (hasFocus)
      {
        setBorder(UIManager.getBorder(strings[0]));
        if (i == 0) {
          return this;
        }
      }
      setBorder(emptyBorder);
      return this;
    }
  }
  
  static class IconRenderer
    extends com.jalsalor.widgets.table.GenericCellRenderer.BaseCellRenderer
  {
    IconRenderer() {}
    
    /**
     * Values that are not Icons clear the icon.
     */
    public void setValue(Object value)
    {
      setIcon((value instanceof Icon) ? (Icon)value : null);
    }
  }
  
  static class DateRenderer
    extends com.jalsalor.widgets.table.GenericCellRenderer.BaseCellRenderer
  {
    DateFormat dateFormatter;
    
    public DateRenderer() {}
    
    /**
     * The formatter is created on first use with the default locale and style, then kept for the
     * life of the renderer. Null renders as empty text.
     */
    public void setValue(Object value)
    {
      if (dateFormatter == null) {
        dateFormatter = DateFormat.getDateInstance();
      }
      setText(value == null ? "" : dateFormatter.format(value));
    }
  }
  
  static class FormattedNumberRenderer
    extends CustomTableUI.RightAlignedRenderer
  {
    NumberFormat formatter;
    
    public FormattedNumberRenderer() {}
    
    /**
     * Uses the default locale's general number format, created on first use. In a US locale,
     * 1234.5 becomes "1,234.5" and 3.14159 becomes "3.142". Null renders as empty text.
     */
    public void setValue(Object value)
    {
      if (formatter == null) {
        formatter = NumberFormat.getInstance();
      }
      setText(value == null ? "" : formatter.format(value));
    }
  }
  
  static class RightAlignedRenderer
    extends com.jalsalor.widgets.table.GenericCellRenderer.BaseCellRenderer
  {
    public RightAlignedRenderer()
    {
      super(4);
    }
  }
  
  private class EnterKeyAction
    extends AbstractAction
  {
    private EnterKeyAction() {}
    
    /**
     * While a cell is being edited, Enter commits the edit and stops, even when the commit is
     * refused. Otherwise it forwards to the root pane's WHEN_IN_FOCUSED_WINDOW binding for plain
     * Enter (key code 10), with the root pane as event source. A missing root pane, map, binding
     * or action makes it a no-op.
     */
    public void actionPerformed(ActionEvent e)
    {
      int i = CustomMetalLookAndFeel.controlFlag;
      if (table == null) {
        return;
      }
      if (table.isEditing())
      {
        table.getCellEditor().stopCellEditing();
        if (i == 0) {
          return;
        }
      }
      JRootPane localJRootPane = table.getRootPane();
      if (localJRootPane == null) {
        return;
      }
      InputMap inputMap = localJRootPane.getInputMap(2);
      ActionMap actionMap = localJRootPane.getActionMap();
      if ((inputMap == null) || (actionMap == null)) {
        return;
      }
      Object localObject = inputMap.get(KeyStroke.getKeyStroke(10, 0));
      if (localObject == null) {
        return;
      }
      Action localAction = actionMap.get(localObject);
      if (localAction == null) {
        return;
      }
      localAction.actionPerformed(new ActionEvent(localJRootPane, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
    }
  }
  
  /**
   * Same conversion as TypedCellEditor, with the text field right-aligned.
   */
  static class NumberCellEditor
    extends CustomTableUI.TypedCellEditor
  {
    public NumberCellEditor()
    {
      ((JTextField)getComponent()).setHorizontalAlignment(4);
    }
  }
  
  /**
   * Converts the typed text by calling the column class's single-String constructor. An Integer
   * column turns "42" into new Integer("42").
   */
  static class TypedCellEditor
    extends com.jalsalor.widgets.table.BaseCellEditor
  {
    /**
     * Parameter list for the (String) constructor looked up for each edit.
     */
    private Class<?>[] constructorArgTypes = { String.class };
    private Constructor<?> constructor;
    Object editedValue;
    private static final String[] strings = CustomTableUI.unscramble(new String[] { "", "", "" }, new int[] { 65, 109, 91, 119, 15 });
    
    public TypedCellEditor()
    {
      super(new JTextField());
      getComponent().setName(strings[1]);
    }
    
    /**
     * Empty text leaves the value null, except in String columns, where it becomes "". Text the
     * constructor rejects, such as "4x2" in an Integer column, turns the field to the error colour
     * and returns false, so editing continues.
     */
    public boolean stopCellEditing()
    {
      String str = (String)super.getCellEditorValue();
      if ("".equals(str))
      {
        if (constructor.getDeclaringClass() == String.class) {
          editedValue = str;
        }
        return super.stopCellEditing();
      }
      try
      {
        editedValue = constructor.newInstance(new Object[] { str });
      }
      catch (Exception e)
      {
        ((JComponent)getComponent()).setForeground(UIManager.getColor(strings[0]));
        return false;
      }
      return super.stopCellEditing();
    }
    
    /**
     * Resets the value and colours for each new edit. Object columns are edited as Strings. A
     * column class without a public (String) constructor returns null, so no editor component is
     * given for that cell.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      editedValue = null;
      ((JComponent)getComponent()).setForeground(UIManager.getColor(strings[2]));
      ((JComponent)getComponent()).setBorder(editorBorder);
      try
      {
        Class localClass = table.getColumnClass(column);
        if (localClass == Object.class) {
          localClass = String.class;
        }
        constructor = localClass.getConstructor(constructorArgTypes);
      }
      catch (Exception e)
      {
        return null;
      }
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
    
    /**
     * Returns the converted object rather than the raw text, and null until stopCellEditing
     * succeeds.
     */
    public Object getCellEditorValue()
    {
      return editedValue;
    }
  }
}
