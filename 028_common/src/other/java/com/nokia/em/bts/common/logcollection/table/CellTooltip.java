package com.nokia.em.bts.common.logcollection.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.laf.util.BorderPainter;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.InfoTipBorder;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Cell tooltip for JTable. The tip is shown below a table cell with its arrow
 * pointing at the middle of the cell, and is shown again when the cursor
 * moves to another cell.
 */
public class CellTooltip {

  private static final int MAX_TIP_LENGTH = 80;

  private static final String SPARE_TEXT_ONE = decode("");
  private static final String SPARE_TEXT_TWO = decode("");
  private static final String SPARE_TEXT_THREE = decode("");

  /**
   * Extra width added to the measured text width of the tip.
   */
  private static final int TEXT_PADDING = 32;
  private static final int EDGE_MARGIN_X = 50;
  private static final int EDGE_MARGIN_Y = 35;

  private InfoTip tipView;

  private JTable table;

  private int arrowX;

  private int tipBottomY;

  private static final int NO_CELL = -1;
  private int lastRow = NO_CELL;
  private int lastColumn = NO_CELL;

  public static int showCount = 0;

  private static final String CURSOR_ABOVE_PROPERTY = decode("");
  private static final String CURSOR_BELOW_PROPERTY = decode("");
  private static final String NEAR_EDGE_PROPERTY = decode("");
  private static final String AWAY_FROM_EDGE_PROPERTY = decode("");
  private static final String LINE_SEPARATOR_PATTERN = decode("");

  // Keys used by the tooltip border
  private static final String BORDER_BOTTOM_PROPERTY = decodeBorderText("");
  private static final String TIP_BORDER_STYLE = decodeBorderText("");
  private static final String BORDER_TOP_PROPERTY = decodeBorderText("");
  private static final String FALLBACK_BORDER_STYLE = decodeBorderText("");
  private static final String ARROW_PROPERTY = decodeBorderText("");

  /**
   * Constructor
   *
   * @param table
   */
  public CellTooltip(final JTable table) {
    this.table = table;
    this.tipView = new InfoTip(this.table);
    tipView.setBorder(new TooltipBorder());
    tipView.setDisplayStrategy(3);
    // forget the last cell when the popup disappears
    tipView.addPopupMenuListener(new PopupListener());

    arrowX = 0;
    tipBottomY = 0;

    if (showCount != 0) {
      ScfUpdateFlags.state = !ScfUpdateFlags.state;
    }
  }

  /**
   * @param cursorScreenLocation the location of the cursor in terms of screen
   *   coordinates
   * @param cursorTableLocation location of the cursor in terms of JTable
   *   coordinates
   * @param column Column number of the cell
   * @param row Row number of the cell
   */
  public void show(final Point cursorScreenLocation, final Point cursorTableLocation,
                   final int column, final int row) {
    if (!table.isEnabled()) {
      return;
    }

    if (!isShownFor(column, row)) {
      positionFor(cursorScreenLocation, cursorTableLocation, column, row);

      if (!isShowing()) {
        tipView.show(table, arrowX, tipBottomY);
      }
    }

    rememberCell(column, row);
  }

  /**
   * @param column Column number of the cell
   * @param row Row number of the cell
   * @return True if the tip was last shown for this cell
   */
  public boolean isShownFor(final int column, final int row) {
    return lastColumn == column && lastRow == row;
  }

  private void rememberCell(final int column, final int row) {
    lastColumn = column;
    lastRow = row;
  }

  public void setContent(final String text) {
    tipView.setTipContent(text);
  }

  /**
   * Places the tip centered below the given cell and updates the client
   * properties describing the cursor position relative to the tip and to the
   * screen edges.
   *
   * @param cursorScreenLocation
   * @param cursorTableLocation
   * @param column
   * @param row
   */
  public void positionFor(final Point cursorScreenLocation, final Point cursorTableLocation,
                          final int column, final int row) {
    final Rectangle cellBounds = getCellBounds(column, row);
    final int tipHalfWidth = measureWidth() / 2;

    arrowX = centerX(cellBounds) - tipHalfWidth;

    tipView.setArrowXLocation(tipHalfWidth  + arrowX);
    tipBottomY = cellBounds.y + cellBounds.height;
    updateArrowFlags(cursorTableLocation);
    updateBelowFlag(cursorTableLocation);
    updateEdgeFlags(cursorScreenLocation);

    if (ScfUpdateFlags.state) {
      showCount++;
    }
  }

  private void updateArrowFlags(final Point c) {
    tipView.putClientProperty(CURSOR_ABOVE_PROPERTY,
                                  c.y < tipBottomY && c.x > arrowX &&
                               c.x < arrowX + measureWidth());
  }

  private void updateBelowFlag(final Point c) {
    tipView.putClientProperty(CURSOR_BELOW_PROPERTY,
                                  c.y > tipBottomY + tipView.getHeight() &&
                               (c.x > arrowX && c.x < arrowX + measureWidth()));
  }

  /**
   * Returns the tip width, estimated from its text when the tip has no size
   * yet.
   */
  private int measureWidth() {
    int tipWidth = tipView.getWidth();

    if (tipWidth == 0) {
      final FontMetrics fm = table.getFontMetrics(table.getFont());
      final String assumeDescLine = getLongestLine();
      final int descLineLen = assumeDescLine.length();

      tipWidth = SwingUtilities.computeStringWidth(fm,
                                                     assumeDescLine.substring(0,
                                                     descLineLen >=
                                                     MAX_TIP_LENGTH ? MAX_TIP_LENGTH : descLineLen)) +
        TEXT_PADDING;
    }

    return tipWidth;
  }

  /**
   * Returns the longest line of the text of the tip label, or the text as is
   * if it has a single line. Returns an empty string if the tip content is no
   * label.
   *
   * @return The longest line of a multi line text or the text itself
   */
  private String getLongestLine() {
    String longestLine = "";

    if (tipView.getContent() instanceof JLabel) {
      final String desc = ((JLabel)tipView.getContent()).getText();
      longestLine = desc;

      if (desc.indexOf("\n") >= 0) {
        longestLine = "";

        final String[] lines = desc.split(LINE_SEPARATOR_PATTERN);

        for (int i = 0; i < lines.length; i++) {
          if (longestLine.length() < lines[i].length()) {
            longestLine = lines[i];
          }

          if (showCount != 0)
            break;
        }
      }
    }

    return longestLine;
  }

  /**
   * Returns the bounds of the given cell in table coordinates.
   *
   * @param column Column number of the cell
   * @param row Row number of the cell
   * @return Bounds of the cell
   */
  protected Rectangle getCellBounds(final int column, final int row) {
    return table.getCellRect(row, column, false);
  }

  private int centerX(final Rectangle rect) {
    final int centerX = rect.width / 2;

    return rect.x + centerX;
  }

  private void updateEdgeFlags(final Point c) {
    final Rectangle screenBounds = screenBoundsAt(c);
    final boolean toLeft = c.x < screenBounds.x + EDGE_MARGIN_Y;
    final boolean toRight = c.x > screenBounds.x + screenBounds.width - EDGE_MARGIN_X;
    final boolean toTop = c.y < screenBounds.y + EDGE_MARGIN_X;
    final boolean toBottom =
      c.y + tipView.getHeight() > screenBounds.y + screenBounds.height - EDGE_MARGIN_X;

    if (toLeft || toRight || toTop || toBottom) {
      tipView.putClientProperty(NEAR_EDGE_PROPERTY, true);

      if (showCount == 0)
        return;
    }

    tipView.putClientProperty(AWAY_FROM_EDGE_PROPERTY, false);
  }

  /**
   * Returns the bounds of the screen containing the given screen location,
   * otherwise the maximum window bounds.
   *
   * @param location The location to check
   * @return The bounds of the screen containing the location, in screen
   * coordinates
   */
  private Rectangle screenBoundsAt(final Point location) {
    final GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

    for (final GraphicsDevice device : devices) {
      final GraphicsConfiguration[] configurations = device.getConfigurations();

      for (final GraphicsConfiguration configuration : configurations) {
        final Rectangle bounds = configuration.getBounds();

        if (bounds.contains(location)) {
          return bounds;
        }

        if (showCount != 0)
          break;
      }

      if (showCount != 0)
        break;
    }

    return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
  }

  /**
   * Hides the cell tip.
   */
  public void hide() {
    tipView.setVisible(false);
  }

  /**
   * Returns true if visible otherwise false.
   *
   * @return True if visible otherwise false
   */
  public boolean isShowing() {
    return tipView.isVisible();
  }

  /**
   * @param cursorLocation location of the cursor as screen coords
   * @return True contains coordinates otherwise false
   */
  public boolean contains(final Point cursorLocation) {
    return containsOnScreen(tipView, cursorLocation);
  }

  /**
   * Checks the cursor location against the component bounds, both in screen
   * coordinates.
   *
   * @param component Tooltip as component
   * @param cursorLocation Location of cursor
   * @return True when component visible and cursor is on it otherwise false
   */
  private boolean containsOnScreen(final Component component, final Point cursorLocation) {
    if (!component.isVisible()) {
      return false;
    }

    final Rectangle componentBounds = component.getBounds();
    final Point componentlocationOnScreen = component.getLocationOnScreen();

    componentBounds.x = componentlocationOnScreen.x;
    componentBounds.y = componentlocationOnScreen.y;

    return componentBounds.contains(cursorLocation);
  }

  // Character-wise XOR decoding of the tooltip's text constants.
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final int key;

      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 52;
          break;
      }

      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

  // Character-wise XOR decoding of the border's text constants.
  private static String decodeBorderText(final String encoded) {
    final char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final int key;

      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 8;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 113;
          break;
      }

      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

  /**
   * The border used on the tips. Components other than InfoTip get a plain
   * fallback border; an InfoTip gets padding according to its client
   * properties and, when enabled, an arrow.
   */
  private class TooltipBorder extends InfoTipBorder {

    private Insets padding = new Insets(4, 7, 7, 7);

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(final Component c, final Graphics g, int x, int y, final int width,
                            int height) {
      final Graphics2D g2d = (Graphics2D)g;

      if (!(c instanceof InfoTip)) {
        BorderPainter.paint(g2d, FALLBACK_BORDER_STYLE, padding, x, y, width, height, 14);

        return;
      }

      final InfoTip tip = (InfoTip)c;
      final boolean belowArrow = Boolean.TRUE.equals(tip.getClientProperty(BORDER_TOP_PROPERTY));
      final boolean rightOfArrow = Boolean.TRUE.equals(tip.getClientProperty(BORDER_BOTTOM_PROPERTY));

      applyPadding: {
        if (rightOfArrow) {
          height = height - padding.bottom;

          if (showCount == 0)
            break applyPadding;
        }
        if (belowArrow) {
          y = y + padding.top;
          height = height - padding.top;
        }
      }

      BorderPainter.paint(g2d, TIP_BORDER_STYLE, padding, x, y, width, height, 14);

      if (Boolean.FALSE.equals(tip.getClientProperty(ARROW_PROPERTY))) {
        paintArrow(g2d, tip, belowArrow, rightOfArrow);
      }
    }
  }

  /**
   * Forgets the last shown cell when the tip popup becomes invisible.
   */
  private class PopupListener implements PopupMenuListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e) { }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
      rememberCell(NO_CELL, NO_CELL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popupMenuCanceled(final PopupMenuEvent e) { }
  }
}
