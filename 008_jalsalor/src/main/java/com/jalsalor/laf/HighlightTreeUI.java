/*
 * Paints a Swing tree with full-width row effects on top of the Metal tree look: optional zebra
 * stripes, selection fills, a hovered-row rollover, focus lines, dotted dividers after the last
 * child of a group, and in-label highlighting of search terms. update fills the stripes and
 * selection backgrounds across the whole width first, then paint and paintRow draw each renderer
 * component over them and add rollover, focus and divider marks. MouseHandler keeps the hovered
 * row in the x of a Point client property and repaints the rows it leaves and enters. paintRow
 * reads that Point during painting. The pressed flag is set only while the base press handling
 * runs, and it widens getPathBounds during that call.
 */
package com.jalsalor.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.labels.highlight.Highlighter;
import com.jalsalor.widgets.tree.SearchHit;
import com.jalsalor.widgets.tree.TreeNodeRenderer;
import com.jalsalor.widgets.util.WidgetColors;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Look-and-feel delegate for JTree; listener fields are built once per delegate so the same
 * objects can be added in installListeners and removed in uninstallListeners.
 */
public class HighlightTreeUI
  extends MetalTreeUI
{
  /**
   * Registered as both mouse and mouse-motion listener to track which row the pointer is over.
   */
  protected MouseInputAdapter mouseHandler = new MouseHandler();
  
  /**
   * Repaints the lead row when focus changes, since focus marks are painted only while the tree
   * owns focus.
   */
  protected FocusListener focusHandler = new FocusHandler();
  /**
   * Reacts to tree property changes by recomputing row height or resetting the rollover point.
   */
  protected PropertyChangeListener propertyHandler = new PropertyHandler();
  /**
   * One-pixel stroke with butt caps and round joins, dashed 1 on and 2 off, which gives the dotted
   * row divider.
   */
  private Stroke dashStroke = new BasicStroke(1.0F, 0, 1, 0.0F, new float[] { 1.0F, 2.0F }, 1.0F);
  /**
   * True only for the duration of the wrapped base mousePressed call; getPathBounds reads it to
   * widen hit areas.
   */
  private boolean pressed = false;
  /**
   * Lookup keys used by index throughout the class for client properties and UIManager defaults,
   * plus the split pattern and regex rewrite used in search highlighting.
   */
  private static final String[] STRINGS;
  
  // Decodes the obfuscated string table.
  static
  {
    String[] table = new String[28];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int nextCase = -1;
    decode: while (true) {
      int currentCase = nextCase;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            switch (pos % 5) {
            case 0:
              key = 65; break;
            case 1:
              key = 6; break;
            case 2:
              key = 64; break;
            case 3:
              key = 91; break;
            default:
              key = 100; break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        if (limit <= pos) {
          String decoded = new String(buffer).intern();
          switch (currentCase) {
          case 0:
            target[index] = decoded; target = table; index = 2; encoded = ""; nextCase = 1; continue decode;
          case 1:
            target[index] = decoded; target = table; index = 3; encoded = ""; nextCase = 2; continue decode;
          case 2:
            target[index] = decoded; target = table; index = 4; encoded = ""; nextCase = 3; continue decode;
          case 3:
            target[index] = decoded; target = table; index = 5; encoded = ""; nextCase = 4; continue decode;
          case 4:
            target[index] = decoded; target = table; index = 6; encoded = ""; nextCase = 5; continue decode;
          case 5:
            target[index] = decoded; target = table; index = 7; encoded = ""; nextCase = 6; continue decode;
          case 6:
            target[index] = decoded; target = table; index = 8; encoded = ""; nextCase = 7; continue decode;
          case 7:
            target[index] = decoded; target = table; index = 9; encoded = ""; nextCase = 8; continue decode;
          case 8:
            target[index] = decoded; target = table; index = 10; encoded = ""; nextCase = 9; continue decode;
          case 9:
            target[index] = decoded; target = table; index = 11; encoded = ""; nextCase = 10; continue decode;
          case 10:
            target[index] = decoded; target = table; index = 12; encoded = ""; nextCase = 11; continue decode;
          case 11:
            target[index] = decoded; target = table; index = 13; encoded = ""; nextCase = 12; continue decode;
          case 12:
            target[index] = decoded; target = table; index = 14; encoded = ""; nextCase = 13; continue decode;
          case 13:
            target[index] = decoded; target = table; index = 15; encoded = ""; nextCase = 14; continue decode;
          case 14:
            target[index] = decoded; target = table; index = 16; encoded = ""; nextCase = 15; continue decode;
          case 15:
            target[index] = decoded; target = table; index = 17; encoded = ""; nextCase = 16; continue decode;
          case 16:
            target[index] = decoded; target = table; index = 18; encoded = ""; nextCase = 17; continue decode;
          case 17:
            target[index] = decoded; target = table; index = 19; encoded = ""; nextCase = 18; continue decode;
          case 18:
            target[index] = decoded; target = table; index = 20; encoded = ""; nextCase = 19; continue decode;
          case 19:
            target[index] = decoded; target = table; index = 21; encoded = ""; nextCase = 20; continue decode;
          case 20:
            target[index] = decoded; target = table; index = 22; encoded = ""; nextCase = 21; continue decode;
          case 21:
            target[index] = decoded; target = table; index = 23; encoded = ""; nextCase = 22; continue decode;
          case 22:
            target[index] = decoded; target = table; index = 24; encoded = ""; nextCase = 23; continue decode;
          case 23:
            target[index] = decoded; target = table; index = 25; encoded = ""; nextCase = 24; continue decode;
          case 24:
            target[index] = decoded; target = table; index = 26; encoded = ""; nextCase = 25; continue decode;
          case 25:
            target[index] = decoded; target = table; index = 27; encoded = ""; nextCase = 26; continue decode;
          case 26:
            target[index] = decoded; STRINGS = table; break decode;
          default:
            target[index] = decoded; target = table; index = 1; encoded = ""; nextCase = 0; continue decode;
          }
        }
        state = 0;
      }
    }
  }
  
  /**
   * Swing factory hook; each tree gets its own delegate because the delegate holds per-tree state
   * such as the pressed flag.
   */
  public static ComponentUI createUI(JComponent c) {
    return new HighlightTreeUI();
  }
  
  /**
   * Supplies TreeNodeRenderer for trees that have no renderer of their own.
   */
  @Override
  protected TreeCellRenderer createDefaultCellRenderer() {
    return new TreeNodeRenderer();
  }

  /**
   * Wraps the base mouse listener so the pressed flag brackets every press it handles.
   */
  @Override
  protected MouseListener createMouseListener() {
    return new MouseListenerWrapper(super.createMouseListener());
  }
  
  @Override
  protected void installDefaults() {
    super.installDefaults();
    
    // Registration is required for the tree to show tooltips from its renderers.
    ToolTipManager.sharedInstance().registerComponent(tree);
    
    LookAndFeel.installBorder(tree, STRINGS[27]);
    
    // Compact trees take a different UIManager row height; the chosen value is then scaled by
    // ScaleUtil.
    int rowHeight = ComponentUtil.isCompact(tree) ? UIManager.getInt(STRINGS[25]) : 
      UIManager.getInt(STRINGS[26]);
    
    tree.setRowHeight(ScaleUtil.scale(rowHeight));
    
    // Rollover point starts at (-1, -1); its x is treated as a row index, so -1 means no row is
    // hovered.
    tree.putClientProperty(STRINGS[24], new Point(-1, -1));
    // Root handles and auto-expansion of selected paths are forced on, whatever the tree had set.
    tree.setShowsRootHandles(true);
    tree.setExpandsSelectedPaths(true);
  }
  
  @Override
  protected void installListeners() {
    super.installListeners();
    
    tree.addMouseListener(mouseHandler);
    tree.addMouseMotionListener(mouseHandler);
    tree.addFocusListener(focusHandler);
    tree.addPropertyChangeListener(propertyHandler);
  }
  
  /**
   * Removes exactly the instances added in installListeners, so the fields must not be replaced in
   * between.
   */
  @Override
  protected void uninstallListeners() {
    super.uninstallListeners();
    
    tree.removeMouseListener(mouseHandler);
    tree.removeMouseMotionListener(mouseHandler);
    tree.removeFocusListener(focusHandler);
    tree.removePropertyChangeListener(propertyHandler);
  }
  
  /**
   * Order matters: background, then stripes, then selection fills, then the normal paint, so each
   * layer is drawn over the one before and renderers end up on top.
   */
  @Override
  public void update(Graphics g, JComponent c) {
    if (c.isOpaque()) {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
    paintRowStripes(g);
    
    // A client property set to TRUE turns off the full-width selection fill; any other value, or
    // none, keeps it.
    if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[12]))) {
      paintSelectionBackgrounds(g);
    }
    paint(g, c);
  }
  
  /**
   * While a press is being handled and the fill property is not false, the row bounds reach the
   * tree's right edge, so a click in the empty area right of a node still hits that node.
   */
  @Override
  public Rectangle getPathBounds(JTree tree, TreePath path) {
    Rectangle r = super.getPathBounds(tree, path);
    boolean fillBg = PropertyUtil.getBoolean(tree, STRINGS[16], true);
    if ((this.pressed) && (fillBg)) {
      if (r != null) {
        // Leaf rows also start at x = 0. Example: tree width 300 and bounds x=40, width 80 give a
        // leaf x=0, width 300 but a non-leaf x=40, width 260.
        if (treeModel.isLeaf(path.getLastPathComponent())) {
          r.x = 0;
        }
        r.width = (tree.getWidth() - r.x);
      }
      // A null result from the base call passes through unchanged.
      return r;
    }
    return r;
  }

  /**
   * Fills alternating full-width bands behind the rows that touch the clip, but only when the
   * stripes property is on.
   */
  private void paintRowStripes(Graphics g)
  {
    boolean isAbort = CustomMetalLookAndFeel.abortRequested;
    boolean useStripes = PropertyUtil.getBoolean(tree, STRINGS[3]);
    if (useStripes) {
      // Only rows between the top and bottom of the clip are filled. Example: clip y=40, height 60
      // with 20-pixel rows gives the paths closest to y=40 and y=99, rows 2 through 4.
      Rectangle clip = g.getClipBounds();
      int minRow = getRowForPath(tree, getClosestPathForLocation(tree, 0, 
        clip.y));
      int maxRow = getRowForPath(tree, 
        getClosestPathForLocation(tree, 0, clip.y + clip.height - 1));
      // If either end has no row, as in an empty tree, nothing is filled.
      if ((minRow > -1) && (maxRow > -1)) {
        for (int row = minRow; row <= maxRow; row++) {
          TreePath path = getPathForRow(tree, row);
          if (path != null) {
            Rectangle rect = tree.getRowBounds(row);
            if (rect != null) {
              // Even rows take one UIManager color and odd rows the other, so the pattern stays
              // tied to row numbers as the view scrolls.
              g.setColor(row % 2 == 0 ? UIManager.getColor(STRINGS[2]) : 
                UIManager.getColor(STRINGS[4]));
              g.fillRect(0, rect.y, tree.getWidth(), rect.height);
            }
          }
          if (isAbort) {
            break;
          }
        }
      }
    }
  }

  /**
   * Adds cache invalidation and empty-tree text around the base paint.
   */
  @Override
  public void paint(Graphics g, JComponent c)
  {
    // When the client property is TRUE, cached node sizes are dropped on every paint so that
    // renderer size changes are picked up, at the cost of recomputing layout each time.
    if ((treeState != null) && 
      (Boolean.TRUE.equals(c.getClientProperty(STRINGS[1])))) {
      treeState.invalidateSizes();
    }

    // An empty tree shows the text from getHighlightText, drawn before the base paint.
    if ((tree != null) && (tree.getRowCount() <= 0)) {
      GraphicsUtil.paintEmptyText(g, tree, getHighlightText());
    }
    
    super.paint(g, c);
  }

  /**
   * Returns the tree's client property if set, otherwise the UIManager default, as a string; null
   * when neither exists.
   */
  protected String getHighlightText()
  {
    Object highlightText = tree.getClientProperty(STRINGS[14]);
    
    if (highlightText == null) {
      highlightText = UIManager.get(STRINGS[15]);
    }

    return highlightText == null ? null : highlightText.toString();
  }

  /**
   * For each selected row, asks the renderer for its selected component and fills the whole row
   * width with that component's background, so the highlight spans past the node's own bounds.
   */
  protected void paintSelectionBackgrounds(Graphics g)
  {
    boolean isAbort = CustomMetalLookAndFeel.abortRequested;

    int[] selRows = tree.getSelectionRows();
    int focusedRow = getFocusedRow();
    Rectangle rect; if (selRows != null) {
      for (int row : selRows) {
        rect = tree.getRowBounds(row);
        if ((rect != null) || (isAbort)) {
          // The renderer is called with expanded and leaf both false; only its background is used
          // here, not its layout.
          Component rendererComp = currentCellRenderer
            .getTreeCellRendererComponent(tree, tree.getPathForRow(row)
            .getLastPathComponent(), tree.isRowSelected(row), 
            false, false, row, focusedRow == row);
          
          Color bg = rendererComp.getBackground();
          
          // A renderer with no background falls back to the palette's default selection color.
          if (bg == null) {
            g.setColor(Palette.defaultSelectionBackground());
            if (isAbort) {
              g.setColor(bg);
            }
          } else {
            g.setColor(bg);
          }
          
          g.fillRect(0, rect.y, tree.getWidth(), rect.height);
        }
        if (isAbort) {
          break;
        }
      }
    }
    
    // A one-pixel outline in the theme focus color around the focused row; width and height are
    // reduced by 1 so that drawRect stays inside the row.
    if ((focusedRow >= 0) && (tree.isFocusOwner())) {
      rect = tree.getRowBounds(focusedRow);
      if (rect != null) {
        g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());
        g.drawRect(0, rect.y, tree.getWidth() - 1, rect.height - 1);
      }
    }
  }
  
  /**
   * Paints one row: the renderer component, stripes on it, highlights, rollover, focus lines and
   * divider, then removes the highlights it added.
   */
  @Override
  protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
  {
    // The row being edited is skipped because the editor component is shown in its place.
    if ((editingComponent != null) && (editingRow == row)) {
      return;
    }
    
    int leadIndex = getFocusedRow();
    
    // Search text for in-label highlighting; null or empty means no highlighting.
    String textToHighlight = (String)tree.getClientProperty(STRINGS[18]);
    JLabel dummyLabel = null;

    boolean isSelected = tree.isRowSelected(row);
    Component component = currentCellRenderer.getTreeCellRendererComponent(tree, path
      .getLastPathComponent(), isSelected, isExpanded, isLeaf, row, leadIndex == row);
    
    // Stripe color must be set on the component before it is painted, or the renderer would cover
    // the band painted in update.
    setRowBackground(component, row, isSelected);
    int leftRightPadding = 0;
    if ((component instanceof JComponent)) {
      JComponent c = (JComponent)component;
      // Tells the renderer component whether its row is selected, through a client property.
      c.putClientProperty(STRINGS[23], Boolean.valueOf(isSelected));
      // Horizontal padding of the renderer, 4 when the property is absent; used below to inset the
      // rollover content area.
      leftRightPadding = PropertyUtil.getInt(c, STRINGS[21], Integer.valueOf(4));
    }
    // Returns the label that received highlights, kept so they can be cleared after painting.
    dummyLabel = highlightLabels(path, dummyLabel, textToHighlight, component);
    
    boolean highlightMouseHover = false;
    // The x of the rollover Point holds the hovered row; a disabled tree shows no rollover.
    Point cp = (Point)tree.getClientProperty(STRINGS[20]);
    if (cp != null) {
      highlightMouseHover = (row == (int)cp.getX()) && (tree.isEnabled());
    }
    rendererPane.paintComponent(g, component, tree, bounds.x, bounds.y, 
      bounds.width, bounds.height, true);

    // Rollover is drawn only on unselected rows and can be turned off with a tree property that
    // defaults to true.
    if ((highlightMouseHover) && (!isSelected) && 
      (PropertyUtil.getBoolean(tree, STRINGS[19], true))) {
      // Content area of the node inside the row. Example: bounds x=20, y=40, height 20 with
      // preferred width 100 and padding 4 give (24, 40, 95, 18).
      Rectangle compBounds = new Rectangle(bounds.x + leftRightPadding, 
        bounds.y, 
        component.getPreferredSize().width - leftRightPadding - 1, 
        bounds.height - 2);

      // The rollover spans nearly the full row, from x=1 to width-3 and height-1, with the content
      // area passed on for separate treatment.
      GraphicsUtil.paintRollover(g, component, 1, bounds.y, 
        tree.getWidth() - 3, bounds.height - 1, compBounds);
    }
    // Focus lines go only on the lead row, only while the tree has focus, and not when the
    // suppressing client property is TRUE.
    if (leadIndex == row) {
      if ((tree.isFocusOwner()) && 
        (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[22])))) {
        paintFocusIndicator(g, bounds);
      }
    }
    // Dotted dividers are drawn unless a client property set to TRUE turns them off.
    if (!Boolean.TRUE.equals(tree
      .getClientProperty(STRINGS[17]))) {
      paintRowDivider((Graphics2D)g, bounds, path, row);
    }
    
    // Removing the marks after painting keeps them from staying on the label the renderer hands
    // back for later rows.
    if (dummyLabel != null) {
      clearHighlight(dummyLabel);
    }
  }

  /**
   * Gives unselected rows the stripe color when the stripes property is on; selected rows keep the
   * renderer's selection background.
   */
  protected void setRowBackground(Component component, int row, boolean isSelected)
  {
    if ((!PropertyUtil.getBoolean(tree, STRINGS[7])) || 
      (isSelected)) { return;
    }
    
    // The even/odd choice matches the parity rule used in paintRowStripes.
    component.setBackground(row % 2 == 0 ? UIManager.getColor(STRINGS[9]) : 
      UIManager.getColor(STRINGS[8]));
  }

  /**
   * Highlights every search term in a label renderer; for other components it walks the children
   * through highlightChildren.
   */
  protected JLabel highlightLabels(
    TreePath path, 
    JLabel highlightLabel, 
    String textToHighlight, Component component)
  {
    boolean isAbort = CustomMetalLookAndFeel.abortRequested;
    if ((textToHighlight != null) && (!textToHighlight.isEmpty())) {
      // A label gets each term marked, and the current search hit is marked in a different color
      // when it belongs to this row's path.
      if ((component instanceof JLabel)) {
        highlightLabel = (JLabel)component;
        String labelText = highlightLabel.getText();
        if (labelText != null) {
          // The search text is split with a regex into separate terms, each highlighted on its
          // own.
          String[] texts = textToHighlight.split(STRINGS[6]);
          for (String text : texts) {
            highlightText(highlightLabel, text, false);
            // The hit is marked only if its path equals this row's path and the label contains the
            // term, ignoring case.
            SearchHit hit = (SearchHit)tree
              .getClientProperty(STRINGS[5]);
            if ((hit != null) && (path.equals(hit.getPath())) && 
              (labelText.toLowerCase().contains(text.toLowerCase()))) {
              highlightHit(highlightLabel, hit);
            }
            if (isAbort) break;
          }
        }
        if (!isAbort) {
          return highlightLabel;
        }
      }
      // Reached when the component is not a label, so labels nested inside panels are handled as
      // well.
      highlightChildren(path, highlightLabel, textToHighlight, 
        component);
    }
    
    return highlightLabel;
  }

  /**
   * Recurses through container children, highlighting each label found; returns the label it was
   * given unchanged.
   */
  protected JLabel highlightChildren(
    TreePath path, 
    JLabel highlightLabel, 
    String textToHighlight, Component container)
  {
    boolean isAbort = CustomMetalLookAndFeel.abortRequested;
    if ((container instanceof Container)) {
      for (Component component : ((Container)container).getComponents()) {
        // Labels are passed to highlightLabels and then skipped, so they are not searched again as
        // containers.
        if ((component instanceof JLabel)) {
          highlightLabels(path, highlightLabel, textToHighlight,
            component);
          if (!isAbort) {
            continue;
          }
        }
        
        if ((component instanceof Container)) {
          highlightChildren(path, highlightLabel, textToHighlight,
            component);
        }
        if (isAbort) {
          break;
        }
      }
    }
    
    return highlightLabel;
  }

  /**
   * Draws focus as two horizontal lines, one on the top edge of the row bounds and one on the
   * bottom edge, with no sides.
   */
  private void paintFocusIndicator(Graphics g, Rectangle bounds)
  {
    g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());
    g.drawLine(bounds.x, 
      bounds.y, 
      bounds.x + bounds.width, 
      bounds.y);
    
    g.drawLine(bounds.x, 
      bounds.y + bounds.height - 1, 
      bounds.x + bounds.width, 
      bounds.y + bounds.height - 1);
  }

  /**
   * Row of the lead selection path while the tree owns focus, otherwise -1, so no focus marks are
   * painted without focus.
   */
  protected int getFocusedRow()
  {
    if (tree.isFocusOwner()) {
      return getRowForPath(tree, tree.getLeadSelectionPath());
    }
    return -1;
  }
  
  /**
   * Tracks the hovered row in a Point client property whose x is a row index, and repaints the
   * affected rows.
   */
  private class MouseHandler
    extends MouseInputAdapter
  {
    private static final String[] STRINGS;
    
    // Decodes the obfuscated string table.
    static
    {
      String[] table = new String[2];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int nextCase = -1;
      decode: while (true) {
        int currentCase = nextCase;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state == 0) {
            char[] work = buffer;
            int at = pos;
            while (true) {
              char ch = work[at];
              int key;
              switch (pos % 5) {
              case 0:
                key = 40; break;
              case 1:
                key = 82; break;
              case 2:
                key = 117; break;
              case 3:
                key = 109; break;
              default:
                key = 20; break;
              }
              work[at] = (char) (ch ^ key);
              pos++;
              if (limit != 0) {
                break;
              }
              work = buffer;
              at = limit;
            }
            state = 1;
            continue;
          }
          if (limit <= pos) {
            String decoded = new String(buffer).intern();
            switch (currentCase) {
            case 0:
              target[index] = decoded; STRINGS = table; break decode;
            default:
              target[index] = decoded; target = table; index = 1; encoded = ""; nextCase = 0; continue decode;
            }
          }
          state = 0;
        }
      }
    }
    
    /**
     * Entering is handled like a move so the hovered row is set at once.
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
      mouseMoved(e);
    }

    /**
     * Clears the hovered row and repaints the row that was hovered.
     */
    @Override
    public void mouseExited(MouseEvent e)
    {
      Point origPos = (Point)tree.getClientProperty(STRINGS[0]);
      // The copy keeps the old row because the stored Point is changed in place on the next line.
      Point lastPos = (Point)origPos.clone();
      origPos.move(-1, -1);
      
      int lastRow = (int)lastPos.getX();
      Rectangle r = tree.getRowBounds(lastRow);
      if (r != null) {
        r.x = 0;
        r.width = tree.getWidth();
        tree.repaint(r);
      }
    }
    
    /**
     * Sets the hovered row to the row under the pointer, or -1, and repaints both the old and the
     * new row across the full width.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
      Point origPos = (Point)tree.getClientProperty(STRINGS[1]);
      int lastRow = (int)origPos.getX();
      // The closest row may lie above or below the pointer, so the pointer is checked against that
      // row's bounds next.
      int row = tree.getClosestRowForLocation(e.getX(), e.getY());
      Rectangle r = tree.getRowBounds(row);
      
      // With no bounds, for example in an empty tree, a zero-size rectangle at the origin is used;
      // it contains no point, so the row becomes -1.
      if (r == null) {
        r = new Rectangle(0, 0);
        if (CustomMetalLookAndFeel.abortRequested) {
          r.x = 0;
          r.width = tree.getWidth();
        }
      } else {
        r.x = 0;
        r.width = tree.getWidth();
      }
      
      // Example: a pointer below the last row gets that row as closest, but the full-width bounds
      // do not contain it, so the row becomes -1.
      if (!r.contains(e.getPoint())) {
        row = -1;
      }
      
      // Updates the stored Point in place, keeping its y, so no property change is fired; the
      // repaints below make the change visible.
      origPos.move(row, (int)origPos.getY());
      // The old row is repainted first so its rollover is erased before the new row is drawn.
      Rectangle lastRowRect = tree.getRowBounds(lastRow);
      if (lastRowRect != null) {
        lastRowRect.x = 0;
        lastRowRect.width = tree.getWidth();
        tree.repaint(lastRowRect);
      }

      if (r != null) {
        r.x = 0;
        r.width = tree.getWidth();
        tree.repaint(r);
      }
    }
  }
  
  /**
   * Repaints the lead row's full width whenever focus is gained or lost, so focus lines and
   * outline appear or vanish.
   */
  private class FocusHandler extends FocusAdapter
  {
    @Override
    public void focusGained(FocusEvent e) {
      focusLost(e);
    }
    
    /**
     * Nothing happens with no lead row; if the lead row has no bounds, the whole tree is
     * repainted.
     */
    @Override
    public void focusLost(FocusEvent e) {
      if (tree == null) {
        return;
      }
      int row = tree.getLeadSelectionRow();
      if (row < 0) return;
      Rectangle r = tree.getRowBounds(row);
      if (r == null) {
        tree.repaint();
        return;
      }
      // A copy is widened so that the bounds object obtained from the tree is not changed.
      Rectangle repaintRect = new Rectangle(r);
      repaintRect.x = 0;
      repaintRect.width = tree.getWidth();
      tree.repaint(repaintRect);
    }
  }
  
  /**
   * Responds to two tree properties: one causes a row-height recompute, the other resets the
   * rollover on a null value.
   */
  private class PropertyHandler implements PropertyChangeListener
  {
    private static final String[] STRINGS;
    
    // Decodes the obfuscated string table.
    static
    {
      String[] table = new String[5];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int nextCase = -1;
      decode: while (true) {
        int currentCase = nextCase;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state == 0) {
            char[] work = buffer;
            int at = pos;
            while (true) {
              char ch = work[at];
              int key;
              switch (pos % 5) {
              case 0:
                key = 105; break;
              case 1:
                key = 125; break;
              case 2:
                key = 21; break;
              case 3:
                key = 28; break;
              default:
                key = 62; break;
              }
              work[at] = (char) (ch ^ key);
              pos++;
              if (limit != 0) {
                break;
              }
              work = buffer;
              at = limit;
            }
            state = 1;
            continue;
          }
          if (limit <= pos) {
            String decoded = new String(buffer).intern();
            switch (currentCase) {
            case 0:
              target[index] = decoded; target = table; index = 2; encoded = ""; nextCase = 1; continue decode;
            case 1:
              target[index] = decoded; target = table; index = 3; encoded = ""; nextCase = 2; continue decode;
            case 2:
              target[index] = decoded; target = table; index = 4; encoded = ""; nextCase = 3; continue decode;
            case 3:
              target[index] = decoded; STRINGS = table; break decode;
            default:
              target[index] = decoded; target = table; index = 1; encoded = ""; nextCase = 0; continue decode;
            }
          }
          state = 0;
        }
      }
    }
    
    /**
     * The first matching property returns right after its relayout unless an abort is requested.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) { String prop = event.getPropertyName();
      
      if (STRINGS[0].equals(prop))
      {
        // Same compact/normal row-height choice as installDefaults, scaled, then revalidated and
        // repainted so the layout follows.
        int rowHeight = ComponentUtil.isCompact(tree) ? UIManager.getInt(STRINGS[2]) : 
          UIManager.getInt(STRINGS[1]);
        
        tree.setRowHeight(ScaleUtil.scale(rowHeight));
        tree.revalidate();
        tree.repaint();
        if (!CustomMetalLookAndFeel.abortRequested) { return;
        }
      }
      
      // A null new value for this property resets the stored rollover point, so no row stays
      // marked as hovered.
      if ((STRINGS[4].equals(
        event.getPropertyName())) && (
        event.getNewValue() == null) && (tree != null))
      {
        Point rolloverPoint = (Point)tree
          .getClientProperty(STRINGS[3]);
        
        if (rolloverPoint != null) {
          // Changed in place; the Point object kept as the client property is reused.
          rolloverPoint.move(-1, -1);
        }
      }
    }
  }

  /**
   * Draws a dotted line along the bottom of a row that closes a group of siblings, so each group
   * is set off from the rows after it.
   */
  private void paintRowDivider(Graphics2D g, Rectangle bounds, TreePath path, int row)
  {
    TreePath parentPath = path.getParentPath();
    
    if (parentPath != null) {
      // Row at the bottom edge of the tree; no divider is drawn under it.
      int lastVisibleRow = getRowForPath(tree, 
        getClosestPathForLocation(tree, 0, tree.getHeight()));
      TreePath lastChild = getLastChildPath(parentPath);
      
      // Needs a parent (so root rows never get one), the row must be collapsed, and it must be its
      // parent's last child. Example: a collapsed last child in row 5 with row 12 last visible
      // gets a line.
      if ((row != lastVisibleRow) && 
        (!tree.isExpanded(row)) && (lastChild != null) && (lastChild.equals(path))) {
        // The color and stroke are saved and restored because the same Graphics is used to paint
        // the rows that follow.
        Color oldC = g.getColor();
        Stroke s = g.getStroke();
        
        g.setColor(UIManager
          .getColor(STRINGS[0]));
        
        g.setStroke(dashStroke);
        
        // The line sits on the row's last pixel line and spans the whole tree width.
        g.drawLine(0, bounds.y + bounds.height - 1, 
          tree.getWidth() - 1, 
          bounds.y + bounds.height - 1);
        
        g.setColor(oldC);
        g.setStroke(s);
      }
    }
  }
  
  /**
   * Marks the current hit from its index to index plus text length in the current-match color.
   * Example: index 5 with text "abc" marks 5 to 8.
   */
  protected void highlightHit(JLabel label, SearchHit hit)
  {
    highlightRange(label, hit.getIndex(), hit.getIndex() + 
      hit.getText().length(), 
      WidgetColors.getCurrentMatchColor());
  }

  /**
   * Public form: if the term is null or not found, any existing highlights are cleared.
   */
  public void highlightText(JLabel label, String text)
  {
    highlightText(label, text, true);
  }

  /**
   * Finds every case-insensitive regex match of the term in the label text and marks each one;
   * isClear decides whether a miss clears earlier marks.
   */
  private void highlightText(JLabel label, String text, boolean isClear)
  {
    boolean isAbort = CustomMetalLookAndFeel.abortRequested;
    String labelText = label.getText().toLowerCase();
    // Plain substring check first; paintRow's path passes isClear false so one missing term does
    // not wipe marks left by earlier terms.
    if ((text == null) || (labelText.indexOf(text.toLowerCase()) < 0)) {
      if (isClear) {
        clearHighlight(label);
      }
    } else {
      // The lowercased term is rewritten with a regex replacement before compiling, so the pattern
      // matched is not always the literal term.
      Pattern pattern = Pattern.compile(text.toLowerCase()
        .replaceAll(STRINGS[11], STRINGS[10]));
      
      // Match positions index the lowercased label text and are used directly as highlight
      // offsets.
      Matcher matcher = pattern.matcher(labelText);
      while (matcher.find()) {
        highlightRange(label, matcher.start(), matcher.end(), 
          WidgetColors.getMatchColor());
        if (isAbort) { break;
        }
      }
    }
  }

  public void highlightRange(JLabel label, int start, int end, Color color)
  {
    GraphicsUtil.highlight(label, start, end, color);
  }

  public void clearHighlight(JLabel label)
  {
    Highlighter renderer = (Highlighter)label.getClientProperty(STRINGS[13]);
    if (renderer != null) {
      renderer.clear();
    }
  }
  
  /**
   * Forwards every mouse event to the base listener, adding only the pressed bracket on presses.
   */
  private class MouseListenerWrapper implements MouseListener
  {
    MouseListener delegate;
    
    public MouseListenerWrapper(MouseListener delegate)
    {
      this.delegate = delegate;
    }
    
    @Override
    public void mouseClicked(MouseEvent event)
    {
      delegate.mouseClicked(event);
    }
    
    /**
     * The flag must be true while the base handler runs, since it calls getPathBounds to decide
     * which row was hit.
     */
    @Override
    public void mousePressed(MouseEvent event)
    {
      // Reset right after the call so that later getPathBounds calls, such as from painting,
      // return normal bounds.
      pressed = true;
      delegate.mousePressed(event);
      pressed = false;
    }
    
    @Override
    public void mouseReleased(MouseEvent event)
    {
      delegate.mouseReleased(event);
    }
    
    @Override
    public void mouseEntered(MouseEvent event)
    {
      delegate.mouseEntered(event);
    }
    
    @Override
    public void mouseExited(MouseEvent event)
    {
      delegate.mouseExited(event);
    }
  }
}
