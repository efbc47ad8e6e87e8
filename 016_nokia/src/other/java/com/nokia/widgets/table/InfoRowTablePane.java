/*
 * Wraps a scroll pane that shows a table and puts a toggle button beside the table header, sized
 * and placed by the inner InfoRowLayout. All shared state lives in client properties on the table:
 * a marker set at construction, the info row array, and the toggle's selected state, which
 * itemStateChanged writes on every toggle change. Layout measures the header height once it
 * exceeds one pixel and then reuses it. In left-to-right orientation the toggle sits at the left
 * and the scroll pane fills the rest; otherwise the toggle sits at the right edge.
 */
package com.nokia.widgets.table;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.buttons.ToggleButtonBase;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.LayeredIcon;
import com.nokia.widgets.util.IconUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

/**
 * Table pane with a toggle button placed beside the table header
 */
public class InfoRowTablePane extends WidgetConfig implements ItemListener {

  /**
   * Taken from the scroll pane's viewport; it serves as the store for every client property this
   * pane reads or writes.
   */
  private JTable table;
  private JScrollPane scrollPane;
  private JToggleButton toggle;
  
  /**
   * Cached header height; -1 means not yet measured, and any value of 1 or less is re-read on the
   * next layout because the header may not have been sized yet.
   */
  private int headerHeight = -1;
  
  /**
   * Built once at class load; by use, [2] marks the table, [1] names the toggle, [3] stores the
   * info row, [4] is read back as the info row and [0] holds the toggle state.
   */
  private static final String[] lookupKeys = {decode(""), decode(""), decode(""), decode(""), decode("")};

  /**
   * Reverses the XOR masking of the stored lookup keys.
   */
  private static String decode(String masked) {
    // Each character is XORed with a mask picked by its index modulo 5 from a fixed cycle of five
    // values; XOR with the same mask twice restores a character, so one routine both masks and
    // unmasks, and interning makes equal keys share one instance.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 105;
          break;
        case 1:
          mask = 56;
          break;
        case 2:
          mask = 86;
          break;
        case 3:
          mask = 36;
          break;
        default:
          mask = 2;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Reverses the XOR masking of the toggle button's segment position key.
   */
  private static String decodeToggleKey(String masked) {
    // Same XOR scheme as decode but with its own cycle of masks, used only for the toggle's
    // segment position key.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 24;
          break;
        case 1:
          mask = 75;
          break;
        case 2:
          mask = 86;
          break;
        case 3:
          mask = 8;
          break;
        default:
          mask = 57;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Construct info row table pane
   *
   * @param scrollp scroll pane whose view is the table
   * @param row     information row
   */
  public InfoRowTablePane(JScrollPane scrollp, Object[] row) {    
    // The layout is installed before the children are added, so both are placed by InfoRowLayout
    // from the first layout pass.
    setLayout(new InfoRowLayout());
    // The viewport's view must be a JTable or this cast throws ClassCastException.
    table = ((JTable) scrollp.getViewport().getView());
    table.putClientProperty(lookupKeys[2], Boolean.TRUE);// note that we have a info row    
    // Runs after table is assigned because setInfoRow writes into the table's client properties.
    setInfoRow(row);
    scrollPane = (JScrollPane) add(scrollp);
    toggle = (JToggleButton) add(new ColumnToggle());
    toggle.setName(lookupKeys[1]);
  }

  /**
   * Toggle whose icon is the info-row icon scaled to 14x14 and layered with an arrow; its selected
   * and unselected icons differ only in the last ArrowIcon argument, 5 versus 3.
   */
  private class ColumnToggle extends ToggleButtonBase {

    private static final String segmentPositionKey = decodeToggleKey("");
    
    public ColumnToggle() {
      BufferedImage img = IconUtils.toImage(this, IconFactory.getInfoRowIcon());
      ImageIcon img2 = new ImageIcon(IconUtils.scale(img, 14, 14));
      LayeredIcon selIcon = new LayeredIcon(img2, new ArrowIcon(6, 3, NokiaLookAndFeel.getControlInfo(), 5));
      selIcon.setHorizontalAlignment(4);
      selIcon.setVerticalAlignment(3);
      Insets defaultIconInsets = new Insets(1, 2, 1, 4);
      selIcon.setInsets(defaultIconInsets);

      LayeredIcon defaultIcon = new LayeredIcon(img2, new ArrowIcon(6, 3, NokiaLookAndFeel.getControlInfo(), 3));
      defaultIcon.setInsets(defaultIconInsets);
      defaultIcon.setHorizontalAlignment(4);
      defaultIcon.setVerticalAlignment(3);

      setIcon(defaultIcon);
      setRolloverIcon(defaultIcon);
      setSelectedIcon(selIcon);
      setRolloverSelectedIcon(selIcon);

      // The outer pane listens, so every selection change of this button reaches itemStateChanged.
      addItemListener(InfoRowTablePane.this);
      setSegmentPosition(segmentPositionKey);
      setFocusable(false);
      if (TableFlags.alternate) {
        WidgetConfig.counter++;
      }
    }


    @Override
    protected void paintBorder(Graphics g) {
      super.paintBorder(g);
      // The separator is drawn only when the button is not rolled over, as a vertical line at
      // getX() + getWidth() - 1 running from getY() to five pixels above the bottom.
      if (!getModel().isRollover()) {
        g.setColor(LafDefaults.getSeparatorColor());
        int x = getX() + getWidth() - 1;
        int y = getY();
        g.drawLine(x, y, x, y + getHeight() - 5);

      }
    }
  }

  /**
   * @return the currently active info row (array of objects)
   */
  public Object[] getInfoRow() {
    // Returns the table's client property as an array, or null if none is set under that key.
    return (Object[]) table.getClientProperty(lookupKeys[4]);
  }

  /**
   * Set a new information row to table pane
   *
   * @param row new info row
   */
  public void setInfoRow(Object[] row) {
    table.putClientProperty(lookupKeys[3], row);
  }

  private class InfoRowLayout implements LayoutManager {
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
      // Width adds the toggle's width to the scroll pane's; height is the scroll pane's alone
      // because the toggle sits beside the header instead of stacking.
      return new Dimension(InfoRowTablePane.this.scrollPane.getPreferredSize().width + InfoRowTablePane.this.toggle.getPreferredSize().width, InfoRowTablePane.this.scrollPane.getPreferredSize().height);
    }
    @Override
    public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
      Insets insets = parent.getInsets();
      Dimension size = parent.getSize();

      // Header height is read only while the cached value is 1 or less; for example -1 or 0
      // triggers a read, and 22 is kept for later passes.
      if (headerHeight <= 1) { // do it first time
        headerHeight = table.getTableHeader().getHeight();
      }

      // Left-to-right: the toggle goes at the left inset, one pixel below the header top, with
      // height header plus 4 (a 20 px header gives 24); the scroll pane starts at the toggle's
      // right edge and takes the full height.
      if (getComponentOrientation().isLeftToRight()) {
      int headerY = table.getTableHeader().getY()+1;
        
        InfoRowTablePane.this.toggle.setLocation(insets.left, headerY);
        InfoRowTablePane.this.toggle.setSize(InfoRowTablePane.this.toggle.getPreferredSize().width, headerHeight + 4);
        InfoRowTablePane.this.scrollPane.setLocation(InfoRowTablePane.this.toggle.getX() + InfoRowTablePane.this.toggle.getWidth(), insets.top);
        InfoRowTablePane.this.scrollPane.setSize(size.width - InfoRowTablePane.this.toggle.getWidth(), size.height);
        // Without the alternate flag the left-to-right placement is final; with it, the placement
        // below also runs and replaces it.
        if (!TableFlags.alternate) {
          return;
        }
      }
      // Toggle at the right edge with exactly the header's height; with width 300, right inset 0
      // and toggle width 30, it lands at x 270 and the scroll pane at the left inset gets width
      // 270.
      int headerY = table.getTableHeader().getY();
      InfoRowTablePane.this.toggle.setLocation(size.width - insets.right - InfoRowTablePane.this.toggle.getPreferredSize().width, headerY);
      InfoRowTablePane.this.toggle.setSize(InfoRowTablePane.this.toggle.getPreferredSize().width, headerHeight);
      InfoRowTablePane.this.scrollPane.setLocation(insets.left, insets.top);
      InfoRowTablePane.this.scrollPane.setSize(size.width - InfoRowTablePane.this.toggle.getWidth(), size.height);
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Stores Boolean true when the toggle becomes selected and false when it is deselected.
    table.putClientProperty(lookupKeys[0], e.getStateChange() == ItemEvent.SELECTED);
  }

}
