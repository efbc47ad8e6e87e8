/*
 * Paints a combo box arrow button on top of the Metal button: the arrow icon, a top highlight
 * line, a vertical separator, an optional status icon and the selected value drawn through the
 * combo's list cell renderer. paintComponent hands everything to paintCombo, which first runs the
 * UI update on a scratch graphics copy and then paints icon, highlight, separator, status icon and
 * renderer in that order, so later steps draw over earlier ones. As a property listener it
 * switches icon-only mode when some properties change and copies tooltip changes into a combo
 * client property. The updatingToolTip flag makes it ignore tooltip changes it causes itself.
 */
package com.nokia.laf.combobox;





import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

/**
 This class is overridden to paint listCellRenderer component when editor of the combobox is disabled.
*/
public class ThemedComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

  /**
   * Distance back from the right edge where the invalid-state clip starts; the clip is 152 wide,
   * so it always runs past the right edge.
   */
  private static final int CLIP_WIDTH_OFFSET = 52;
  /**
   * Shared by all instances; loaded once in the static initializer and painted only for invalid
   * combos.
   */
  private static Icon arrowIcon;


  /**
   * True only while paintCombo copies the renderer tooltip onto the combo, so propertyChange does
   * not store that copy.
   */
  private boolean updatingToolTip = false;


  /**
   * Repaints the whole combo on mouse enter and exit, because the separator and border colors
   * depend on this button's rollover state; then sets icon-only mode from the combo's current
   * state.
   */
  public ThemedComboBoxButton(final JComboBox comboBox, Icon comboIcon, boolean iconOnly, CellRendererPane cellRendererPane,
      JList listBox, boolean hasFocus) {
    super(comboBox, comboIcon, iconOnly, cellRendererPane, listBox);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(final MouseEvent event) {
        comboBox.repaint();
      }


      @Override
      public void mouseExited(final MouseEvent event) {
        comboBox.repaint();
      }
    });
    updateIconOnly();
  }


  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // Only enabling resets the background from the UI defaults; disabling keeps whatever
    // background is set.
    if (b) {
      setBackground(UIManager.getColor(strings[22]));
    }
  }


  @Override
  public void paintComponent(Graphics g) {
    // The superclass painting is skipped entirely, so paintCombo must draw everything.
    paintCombo(g);
  }


  public void paintCombo(Graphics g) {
    boolean leftToRight = ComponentUtils.isLeftToRight(comboBox);

    if (ui != null) {
      // Paint the UI on a copy so the state of g is left untouched
      Graphics scratchGraphics = (g == null) ? null : g.create();
      try {
        ui.update(scratchGraphics, this);
      } finally {
        if (scratchGraphics != null) {
          scratchGraphics.dispose();
        }
      }
    }

    Insets insets = getInsets();

    int width = getWidth() - (insets.left + insets.right);
    int height = getHeight() - (insets.top + insets.bottom);

    // With no room left inside the insets nothing is drawn, except that a negative width still
    // paints the icon at x 0, vertically centered.
    if (height <= 0 || width <= 0) {
      if (width < 0) {
        comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
        return;
      }
      return;
    }
    int left = insets.left;
    int top = insets.top;
    int right = left + (width - 1);
    int bottom = top + (height - 1);
    int iconWidth = 0;
    int iconX = (leftToRight) ? right : left;

    boolean rendAssigned = ComponentUtils.isReadOnly(comboBox);


    int iconLeft;
    // Paint the icon
    if (comboIcon != null) {
      iconWidth = comboIcon.getIconWidth();
      int iconHeight = comboIcon.getIconHeight();

      int iconTop;
      if (iconOnly == true) {
        // Centers the icon in icon-only mode, e.g. width 20 and icon width 8 give 10 - 4 - 2 = 4,
        // and height 24 with icon height 8 gives 12 - 4 + 1 = 9.
        iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
        iconTop = getHeight() / 2 - iconHeight / 2 + 1;
      } else {
        iconTop = top + (bottom - top) / 2 - iconHeight / 2;
        // In left-to-right the icon starts a quarter of the height left of the right content edge,
        // e.g. right 99 and height 24 give 99 - 6 + 1 = 94; read-only combos move it two pixels
        // further right, never below x 2.
        iconLeft = leftToRight ? 0 + right - getHeight() / 4 + 1 : left;
        if (leftToRight) {
          if (rendAssigned) {
            iconLeft += 2;
            iconLeft = Math.max(2, iconLeft);
          }

        }
      }

      comboIcon.paintIcon(this, g, iconLeft, iconTop);
    }
    // Paint the top highlight
    if (!GraphicsUtil.isInverted(comboBox) && comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
      if (!comboBox.isPopupVisible()) {
        paintTopHighlight(g);
      }
    }

    // Paint the divider
    paintSeparator(g, height);

    // Paint selected item
    if (!comboBox.isEditable()) {
      paintSelectedItem((Graphics2D) g, this, comboBox.getSelectedItem());
    }

    if (!iconOnly && comboBox != null) {

      ListCellRenderer renderer = comboBox.getRenderer();
      // Inverted combos render as if selected, so the renderer uses its selected colors, and the
      // text is forced white further down.
      boolean renderPressed = getModel().isPressed() || GraphicsUtil.isInverted(comboBox);
      // Index -1 asks the renderer for the combo's displayed value rather than a list row.
      Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, renderPressed, false);
      if (c instanceof JComponent) {
        JComponent jc = ((JComponent) c);
        // Made transparent so the button background painted by the UI shows through; set opaque
        // again after painting, since a renderer may return the same component for list cells.
        jc.setOpaque(false);
      }
      c.setFont(rendererPane.getFont());

      // Background order: armed and pressed, then disabled, then the combo's own background; the
      // first two apply only when this button is opaque. The foreground is then overridden by
      // rollover and finally by the pressed or inverted state.
      if (model.isArmed() && model.isPressed()) {
        if (isOpaque()) {
          c.setBackground(UIManager.getColor(strings[4]));
        }
      } else if (!comboBox.isEnabled()) {
        if (isOpaque()) {
          c.setBackground(UIManager.getColor(strings[3]));

        }
        c.setForeground(UIManager.getColor(strings[7]));

      } else {
        c.setBackground(comboBox.getBackground());

      }

      if (getModel().isRollover()) {
        c.setForeground(GraphicsUtil.isInverted(comboBox) ? NokiaLookAndFeel.getWhite() : LafDefaults.getForegroundColor());
      }


      if (renderPressed) {
        c.setForeground(NokiaLookAndFeel.getWhite());
      }

      // Renderer width leaves out the icon; in right-to-left the renderer starts after the icon
      // instead of at the left inset.
      int cWidth = width - iconWidth;

      boolean dopaint = false;
      boolean enableVal = c.isEnabled();
      if (c instanceof JPanel) {
        // Panel renderers are painted with validation so their children are laid out before
        // drawing.
        dopaint = true;
      } else if (c instanceof JLabel) {
        ((JLabel) c).putClientProperty(strings[2], GraphicsUtil.isInverted(comboBox));
        // The renderer borrows the combo's enabled state only for this paint; the old value is
        // restored after drawing.
        c.setEnabled(comboBox.isEnabled());
        if (comboBox.isEnabled()) {
          Color comboForeground = GraphicsUtil.isInverted(comboBox) ? Color.BLACK : LafDefaults.getForegroundColor();
          ((JLabel) c).putClientProperty(strings[9], comboForeground);
        }
      }
      if (leftToRight) {
        rendererPane.paintComponent(g, c, this, left, top, cWidth, height, dopaint);
      } else {
        rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height, dopaint);
      }

      // Restores the renderer's enabled state and clears the client properties set for this paint,
      // so later uses of the renderer component do not inherit them.
      c.setEnabled(enableVal);
      if (c instanceof JComponent) {
        JComponent cc = (JComponent) c;
        cc.setOpaque(true);
        cc.putClientProperty(strings[8], false);
        ((JComponent) c).putClientProperty(strings[1], null);
        // Unless that combo property is set, the renderer tooltip is copied to the combo, with the
        // flag raised so propertyChange ignores the resulting event.
        if (comboBox.getClientProperty(strings[6]) == null) {
          updatingToolTip = true;
          comboBox.setToolTipText(cc.getToolTipText());
          updatingToolTip = false;
        }
        cc.putClientProperty(strings[5], null);
        cc.putClientProperty(strings[0], null);
      }
    }
  }


  /**
   * The line is inset by half the arc size to stay inside rounded corners, e.g. arc 8 and width 30
   * draw from 5 to 25, or from 0 to 23 when editable.
   */
  private void paintTopHighlight(Graphics g) {
    int arcwidth = LafDefaults.getArcSize(comboBox);
    g.setColor(NokiaLookAndFeel.getWhite());
    if (comboBox.isEditable()) {
      g.drawLine(0, 1, getWidth() - arcwidth / 2 - 3, 1);
    } else {
      g.drawLine(arcwidth / 2 + 1, 1, getWidth() - arcwidth / 2 - 1, 1);
    }

  }


  @Override
  protected void paintBorder(Graphics g) {
    super.paintBorder(g);
    if (comboBox.isEditable() && comboBox.isEnabled()) {
      if ((getModel().isRollover() || isEditorActive()) && !comboBox.getUI().isPopupVisible(comboBox)) {

        Color oldColor = g.getColor();

        g.setColor(LafDefaults.getSeparatorColor());
        g.drawLine(0, 0, 0, 0);
        g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);

        g.setColor(oldColor);
      }
    }
  }


  /**
   * Paints at most one status icon, checked in order: the arrow for a required but missing value
   * (skipped inside a table), the invalid fill plus arrow icon, or the edit icon; each case
   * returns at once.
   */
  public void paintSelectedItem(final Graphics2D g2d, final JComponent component, final Object object) {
    boolean isWhole = ClientPropertyUtil.booleanValue(component, strings[18], true);

    // Shifts icons left by the clamped height minus 7, e.g. height 30 gives -16 and height 15
    // gives -8.
    int move = -(Math.min(23, getHeight()) - 7);

    if (ComponentUtils.isRequiredButMissing(comboBox)) {
      if (comboBox.getParent() instanceof JTable) {
        return;
      }
      GraphicsUtil.paintArrow(g2d, component, move, 1);
      return;
    }

    if (ComponentUtils.isInvalid(comboBox) && isWhole) {
      RectangularShape shape = GraphicsUtil.createBorderShape(component, 1, 0);
      final Shape currentClip = g2d.getClip();
      // The fill is clipped to the right end and the clip is restored before the icon, so the icon
      // is not cut off.
      g2d.clipRect(component.getWidth() - CLIP_WIDTH_OFFSET, 0, 152, component.getHeight());

        if (component.isEnabled()) {
          GradientUtil.paintGradient(component, g2d, strings[20], shape);
      } else {

        g2d.setColor(UIManager.getColor(strings[17]));
        g2d.fill(shape);
      }
      g2d.setClip(currentClip);
      paintIconAt(g2d, component, arrowIcon,move, 0);
      return;
    }


    if (Boolean.TRUE.equals(comboBox.getClientProperty(strings[19])) && !comboBox.isEditable()) {
      ImageIcon icon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
      // With focus and not on Mac, the edit icon is recolored to one solid color.
      if (comboBox.isFocusOwner() && !PlatformUtil.isMac()) {
        icon = ImageUtils.createSolidColorIcon(component, icon, Color.decode(strings[16]));
      }
      paintIconAt(g2d, component, icon, move, 0);
      return;
        }
  }


  private static void paintIconAt(Graphics2D g2d, JComponent component, Icon icon, int move, int v) {
     // X is width - 21 + move + 2, e.g. width 100 and move -16 give 65; y centers the icon and
     // adds v.
     icon.paintIcon(component, g2d, component.getWidth() - 21 + move + 2, component.getHeight() / 2 - icon.getIconHeight() / 2 + v);
    }


  /**
   * Color order: disabled or read-only, then rollover or active editor with the popup closed when
   * not compact or inside a table header, then focus, else the default color. A second line one
   * pixel left of the separator is drawn only for enabled, writable combos.
   */
  private void paintSeparator(Graphics g, int height) {
    Color leftSeparatorColor = UIManager.getColor(strings[24]);

    // Override color to disabled color
    if (!comboBox.isEnabled() || ComponentUtils.isReadOnly(comboBox)) {
      leftSeparatorColor = LafDefaults.getSeparatorColor();


    // Override color to active color when the button is rolled over or the editor is active
    } else if ((getModel().isRollover() || isEditorActive()) && !comboBox.getUI().isPopupVisible(comboBox) && ((!GraphicsUtil.isCompact(
                comboBox) || comboBox.getParent() instanceof JTableHeader))) {
        leftSeparatorColor = LafDefaults.getSeparatorColor();

        // Override color to focus color when combo box button has focus
      } else if (comboBox.isFocusOwner()) {
        leftSeparatorColor = UIManager.getColor(strings[23]);

    }

    g.setColor(leftSeparatorColor);

    int x = getSeparatorX();
    g.drawLine(x, 0, x, height);

    // Paint the line left of the separator
    // Paint white highlighting when component is enabled
    if (comboBox.isFocusOwner()) {
      g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());

    } else if (comboBox.isEnabled()) {
      g.setColor(NokiaLookAndFeel.getWhite());
    }
    if (comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
      g.drawLine(x - 1, 0, x - 1, height);
    }
  }


  /**
   * Compact non-editable combos put the separator 14 from the right, editable writable ones at x
   * 0, and the rest at width - min(height, 23) + 1, e.g. width 120 and height 30 give 98.
   */
  private int getSeparatorX() {
    if (GraphicsUtil.isCompact(comboBox) && !comboBox.isEditable()) {
      return getWidth() - 14;
    }
    if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
      return 0;
    }
    return getWidth() - Math.min(getHeight(), 23) + 1;
  }


  private boolean isEditorActive() {
    Object ob = comboBox.getEditor().getEditorComponent();
    // Active means the combo is editable and its editor component is rolled over while its boolean
    // client property is not set.
    return (comboBox.isEditable() && ob instanceof JComponent && ComponentUtils.isRollovered((JComponent) ob) && !ClientPropertyUtil.booleanValue(
              (JComponent) ob, strings[21]));
  }


  @Override
  public void propertyChange(PropertyChangeEvent evt) {

    // Any of these three property changes can flip icon-only mode.
    if (strings[11].equals(evt.getPropertyName()) || strings[12].equals(evt.getPropertyName()) || strings[13].equals(evt
              .getPropertyName())) {
      updateIconOnly();
      return;
    }

    if (evt.getPropertyName().equals(strings[10])) {
      if (!updatingToolTip) {
        // Tooltip changes made by paintCombo are skipped; all others are stored on the combo.
        comboBox.putClientProperty(strings[14], evt.getNewValue());
      }
    }
  }


  @Override
  public String getUIClassID() {
    // UIManager uses this key to pick the UI delegate for the button.
    return strings[15];
  }


  /**
   * Sets the combo button to show only icon, when comboBox is disabled keeps editable style.
   */
  private void updateIconOnly() {

    // Editable, enabled, writable combos become icon-only; non-editable combos keep their current
    // mode; editable combos that are disabled or read-only drop icon-only. Each case revalidates
    // because the mode changes the layout.
    if (comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox) || !comboBox.isEditable()) {
    if (comboBox.isEditable()) {
        setIconOnly(!ComponentUtils.isReadOnly(comboBox));
      }
      comboBox.revalidate();
      return;
      }
    setIconOnly(false);
    comboBox.revalidate();
    }



  /**
   * Lookup keys used throughout the class, filled once when the class loads.
   */
  private static final String[] strings;

  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        ""};
    // Each entry is run through decode once, so painting never decodes again.
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
    arrowIcon = GraphicsUtil.loadIcon(decode(""));
  }


  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decode(String encoded) {
    // The key cycles by position modulo 5, so the character at index 7 uses the same key as index
    // 2; XOR with the same key twice gives back the input.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned, so equal results share one String instance.
    return new String(chars).intern();
  }
}
