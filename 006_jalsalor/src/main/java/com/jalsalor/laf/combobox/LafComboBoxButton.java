/*
 * Paints a Metal combo-box button that draws the whole closed combo display: the UI background,
 * the combo icon, a highlight line, a separator, arrow or popup icons, and finally the selected
 * item through the list cell renderer and the cell renderer pane. paintComponent hands everything
 * to paintComboBox, which calls the helpers in that order, so later steps draw over earlier ones.
 * Property changes either recompute icon-only mode or record tooltip values. All instances share a
 * static table of UI keys and property names and a static arrow icon, both filled at class load.
 * The updatingTooltip flag links painting to propertyChange.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ImageUtils;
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

public class LafComboBoxButton extends MetalComboBoxButton
        implements PropertyChangeListener {

  /**
   * Width of the right-hand strip that the arrow-button background is clipped to; for a
   * 200-pixel-wide button the clip starts at x = 148.
   */
  private static final int ICON_AREA_WIDTH = 52;

  /**
   * True only while paintComboBox copies the renderer's tooltip onto the combo box, so
   * propertyChange does not record that change as a client property.
   */
  private boolean updatingTooltip = false;
  /**
   * Loaded once in the static block and painted by paintIconAt; the constructor parameter of the
   * same name shadows it and goes only to the superclass.
   */
  private static Icon arrowIcon;

  public LafComboBoxButton(final JComboBox comboBox, final Icon arrowIcon, final boolean paintLine,
      final CellRendererPane cellRendererPane, final JList list, final boolean isMinimumSizeDication) {
    // The superclass sets comboBox, which the listener and updateIconOnly below depend on.
    super(comboBox, arrowIcon, paintLine, cellRendererPane, list);

    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(final MouseEvent e) {
        // Repaints the whole combo box, not just this button, because rollover changes the
        // separator and text colours drawn across it.
        comboBox.repaint();
      }

      @Override
      public void mouseExited(final MouseEvent e) {
        comboBox.repaint();
      }
    });

    updateIconOnly();
  }

  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);

    // Only re-enabling resets the background from UIManager; disabling keeps the current
    // background.
    if (enabled) {
      setBackground(UIManager.getColor(LOOKUP_STRINGS[10]));
    }
  }

  public void paintComboBox(final Graphics g) {
    final boolean rtl = ComponentUtil.isRightToLeft(comboBox);
    if (ui != null) {
      // The UI delegate paints on a copy, so any colour, clip or transform it sets does not leak
      // into g, which is used for all later drawing.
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

    // With no room inside the insets nothing else is drawn; if the insets are wider than the
    // button, the icon is still drawn at x = 0 and centred vertically.
    if (height <= 0 || width <= 0) {
      if (width < 0) {
        comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
      }
      return;
    }

    int left = insets.left;
    int top = insets.top;
    int right = left + (width - 1);
    int bottom = top + (height - 1);
    int iconWidth = 0;

    int rectX = rtl ? right : left;

    boolean isAquaActive = ComponentUtil.isReadOnly(comboBox);

    // Paint the icon
    if (comboIcon != null) {
      iconWidth = comboIcon.getIconWidth();
      int iconHeight = comboIcon.getIconHeight();
      int iconLeft = 0;
      int iconTop = 0;

      // Icon-only mode centres the icon with a small nudge: a 40x20 button and a 16x16 icon give
      // iconLeft = 20 - 8 - 2 = 10 and iconTop = 10 - 8 + 1 = 3.
      if (iconOnly) {
        iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
        iconTop = getHeight() / 2 - iconHeight / 2 + 1;
      } else {
        iconTop = top + ((bottom - top) / 2 - (iconHeight / 2));

        if (rtl) {
          // In right-to-left layouts the icon sits near the right edge: left 2, width 96 and
          // height 24 give 2 + 95 - 6 + 1 = 92, which becomes 94 when isAquaActive and never drops
          // below 2.
          iconLeft = left + (width - 1) - getHeight() / 4 + 1;
          if (isAquaActive) {
            iconLeft = iconLeft + 2;
            iconLeft = Math.max(2, iconLeft);
          }

        } else {
          iconLeft = left;
        }
      }

      comboIcon.paintIcon(this, g, iconLeft, iconTop);
    }
    // The white highlight line is drawn only for an enabled, writable, unhighlighted combo whose
    // popup is closed.
    if (!ColorUtil.isHighlighted(comboBox) && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)
        && !comboBox.isPopupVisible()) {
      paintEditorHighlight(g);
    }
    paintSeparator(g, isAquaActive, width, height);

    if (!comboBox.isEditable()) {
      Graphics2D g2d = (Graphics2D) g;
      paintButtonIcons(g2d, this, comboBox.getSelectedItem());
    }

    boolean doPaintRenderer = !iconOnly && comboBox != null;
    // Actually paint whatever we find in the combo box text
    if (doPaintRenderer) {
      ListCellRenderer renderer = comboBox.getRenderer();
      // Pressed or highlighted counts as selected, which later forces a white foreground over any
      // rollover colour.
      boolean selected = getModel().isPressed() || ColorUtil.isHighlighted(comboBox);
      Component component =
          renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, selected, false);

      if (component instanceof JComponent) {
        ((JComponent) component).setOpaque(false);
      }

      component.setFont(rendererPane.getFont());

      // Background choice order: armed and pressed first, then disabled, then the combo's own
      // background.
      if (model.isArmed() && model.isPressed()) {
        if (isOpaque()) {
          component.setBackground(UIManager.getColor(LOOKUP_STRINGS[7]));
        }
      } else if (!comboBox.isEnabled()) {
        if (isOpaque()) {
          component.setBackground(UIManager.getColor(LOOKUP_STRINGS[2]));
        }
        component.setForeground(UIManager.getColor(LOOKUP_STRINGS[9]));
      } else {
        component.setBackground(comboBox.getBackground());
      }

      if (getModel().isRollover()) {
        component.setForeground(ColorUtil.isHighlighted(comboBox) ? CustomMetalLookAndFeel.getWhite()
            : LafColors.getRolloverForeground());
      }

      if (selected) {
        component.setForeground(CustomMetalLookAndFeel.getWhite());
      }

      // The text area loses the icon's width; left-to-right text is shifted right by that width,
      // while right-to-left text keeps the left edge because the icon is on the right.
      width -= iconWidth;

      boolean shouldValidate = false;
      boolean componentEnabled = component.isEnabled();

      // Panel renderers are validated during painting so their children are laid out; labels take
      // the combo's enabled state and highlight-dependent properties.
      if (component instanceof JPanel) {
        shouldValidate = true;
      } else if (component instanceof JLabel) {
        ((JLabel) component).putClientProperty(LOOKUP_STRINGS[5], ColorUtil.isHighlighted(comboBox));
        component.setEnabled(comboBox.isEnabled());
        if (comboBox.isEnabled()) {
          ((JLabel) component).putClientProperty(LOOKUP_STRINGS[1],
              ColorUtil.isHighlighted(comboBox) ? Color.BLACK : LafColors.getLabelForeground());
        }
      }

      if (rtl) {
        rendererPane.paintComponent(g, component, this, left, top, width, height, shouldValidate);
      } else {
        rendererPane.paintComponent(g, component, this, left + (iconWidth), top, width, height, shouldValidate);
      }
      // Restores the renderer's own enabled state, since the same renderer component may also be
      // returned for the popup list.
      component.setEnabled(componentEnabled);

      // Opacity and the per-paint client properties are reset after painting so the renderer is
      // not left with this button's state.
      if (component instanceof JComponent) {
        final JComponent jcomponent = (JComponent) component;
        jcomponent.setOpaque(true);
        jcomponent.putClientProperty(LOOKUP_STRINGS[6], false);
        ((JComponent) component).putClientProperty(LOOKUP_STRINGS[8], null);

        // The renderer's tooltip is copied only while that client property on the combo is absent.
        if (comboBox.getClientProperty(LOOKUP_STRINGS[0]) == null) {
          updatingTooltip = true;
          comboBox.setToolTipText(jcomponent.getToolTipText());
          updatingTooltip = false;
        }

        jcomponent.putClientProperty(LOOKUP_STRINGS[4], null);
        jcomponent.putClientProperty(LOOKUP_STRINGS[3], null);
      }
    }
  }

  private void paintEditorHighlight(final Graphics g) {
    // For a 120-pixel-wide button with a 20-pixel arrow width, editable combos get a line from x 0
    // to 107, and others from 11 to 109.
    int separatorX = LafColors.getArrowButtonWidth(comboBox);
    g.setColor(CustomMetalLookAndFeel.getWhite());
    if (comboBox.isEditable()) {
      g.drawLine(0, 1, getWidth() - separatorX / 2 - 3, 1);

    } else {
      g.drawLine(separatorX / 2 + 1, 1, getWidth() - separatorX / 2 - 1, 1);
    }
  }

  @Override
  protected void paintBorder(final Graphics g) {
    super.paintBorder(g);

    // Marks the left column's top and bottom pixels in the rollover colour for an enabled editable
    // combo that is rolled over or has a writable editor, while the popup is closed.
    if (comboBox.isEditable() && comboBox.isEnabled()) {
      if ((getModel().isRollover() || hasEditableTextField()) && !comboBox.getUI().isPopupVisible(comboBox)) {

        final Color old = g.getColor();
        g.setColor(LafColors.getRolloverColor());
        g.drawLine(0, 0, 0, 0);
        g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
        g.setColor(old);
      }
    }
  }

  /**
   * UI default keys and property names, read by index throughout the class; the 25 entries keep
   * the order of the encoded array.
   */
  private static final String[] LOOKUP_STRINGS;

  // The lookup strings and the arrow icon name are stored encoded and decoded at class load
  static {
    final String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", ""
    };
    LOOKUP_STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      LOOKUP_STRINGS[i] = decode(encoded[i]);
    }
    arrowIcon = ColorUtil.loadIcon(decode(""));
  }

  // XOR with a repeating five-value key
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public void paintButtonIcons(final Graphics2D g, final JComponent c, final Object context) {
    // The three branches below are exclusive: decorated combos, writable combos with popup
    // painting on, and non-editable combos with a specific client property set to true.
    final boolean shouldPaintPopup = PropertyUtil.getBoolean(c, LOOKUP_STRINGS[16], true);

    // Shifts icons left by the clamped height minus 7: a height of 20 gives -13, and any height of
    // 23 or more gives -16.
    final int offset = -(Math.min(23, getHeight()) - 7);

    if (ComponentUtil.isDecorated(comboBox)) {

      // no arrow is painted for a combo box used as a table cell
      if (comboBox.getParent() instanceof JTable) {
        // Combo boxes used as table cells get no arrow at all.
        return;
      }

      ColorUtil.paintArrow(g, c, offset, 1);
    } else if (!ComponentUtil.isReadOnly(comboBox) && shouldPaintPopup) {

      RectangularShape arrowButtonShape = ColorUtil.createArrowButtonShape(c, 1, 0);
      Shape oldClipping = g.getClip();

      // Clips the button background to the right strip; clipRect intersects with the existing
      // clip, which is restored before the icon is drawn.
      g.clipRect(c.getWidth() - ICON_AREA_WIDTH, 0, 38 * 4, c.getHeight());

      if (c.isEnabled()) {
        PainterUtil.paintBackground(c, g, LOOKUP_STRINGS[14], arrowButtonShape);
      } else {
        g.setColor(UIManager.getColor(LOOKUP_STRINGS[17]));
        g.fill(arrowButtonShape);
      }

      g.setClip(oldClipping);

      paintIconAt(g, c, arrowIcon, offset, 0);
    } else if (Boolean.TRUE.equals(comboBox.getClientProperty(LOOKUP_STRINGS[15]))
        && !comboBox.isEditable()) {
      final ImageIcon downArrow = IconFactory.createIcon(c, IconFactory.defaultArrow());
      ImageIcon icon = null;
      if (comboBox.isFocusOwner() && !PlatformUtil.isMac()) {
        // A focused combo gets a tinted arrow colour parsed from a lookup string, unless
        // PlatformUtil.isMac() reports true.
        icon = ImageUtils.tintIcon(c, downArrow, Color.decode(LOOKUP_STRINGS[18]));
      } else {
        icon = downArrow;
      }

      paintIconAt(g, c, icon, offset, 0);
    }
  }

  private static void paintIconAt(final Graphics2D g, final JComponent c, final Icon icon, final int x, final int y) {
    // Anchors the icon 19 pixels left of the right edge plus x, centred vertically: width 100 and
    // x -13 place it at x = 68.
    icon.paintIcon(c, g, c.getWidth() - 21 + x + 2, c.getHeight() / 2 - icon.getIconHeight() / 2 + y);
  }

  private void paintSeparator(final Graphics g, final boolean isAquaActive, final int width, final int height) {
    Color color = UIManager.getColor(LOOKUP_STRINGS[13]);
    // Colour precedence: disabled or read-only first, then rollover or writable editor with the
    // popup closed (a narrow arrow only inside a table header), then focus, else the UIManager
    // default.
    if (!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) {
      color = LafColors.getDisabledSeparatorColor();

    } else if ((getModel().isRollover() || hasEditableTextField()) && !comboBox.getUI().isPopupVisible(comboBox)
        && (!ColorUtil.isNarrowArrow(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
      color = LafColors.getRolloverColor();
    } else if (comboBox.isFocusOwner()) {
      color = UIManager.getColor(LOOKUP_STRINGS[12]);
    }

    g.setColor(color);
    final int separatorX = getSeparatorX();
    g.drawLine(separatorX, 0, separatorX, height);
    if (comboBox.isFocusOwner()) {
      g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());
    } else {
      if (comboBox.isEnabled()) {
        g.setColor(CustomMetalLookAndFeel.getWhite());
      }
    }
    // A second line one pixel to the left, in the focus colour or white, is drawn only for
    // enabled, writable combos.
    if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
      g.drawLine(separatorX - 1, 0, separatorX - 1, height);
    }
  }

  private int getSeparatorX() {
    if (ColorUtil.isNarrowArrow(comboBox) && !comboBox.isEditable()) {
      // A narrow non-editable arrow puts the separator 14 pixels from the right edge; an enabled,
      // writable editable combo puts it at x = 0.
      return getWidth() - 14;

    }
    if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
      return 0;
    }
    // Otherwise the separator sits the clamped height from the right: width 120 and height 20 give
    // 101, and height 30 gives 98.
    return getWidth() - Math.min(getHeight(), 23) + 1;
  }

  private boolean hasEditableTextField() {
    final Component editor = comboBox.getEditor().getEditorComponent();

    return comboBox.isEditable() && editor instanceof JComponent && ComponentUtil.isEditable((JComponent) editor)
        && !PropertyUtil.isSet((JComponent) editor, LOOKUP_STRINGS[19]);
  }

  @Override
  public void paintComponent(final Graphics g) {
    // Does not call the superclass, so Metal's own button painting is fully replaced.
    paintComboBox(g);
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    if (event.getPropertyName().equals(LOOKUP_STRINGS[21]) || LOOKUP_STRINGS[23].equals(event.getPropertyName())
        || LOOKUP_STRINGS[20].equals(event.getPropertyName())) {

      // Any of these three property names re-evaluates icon-only mode.
      updateIconOnly();
    } else if (event.getPropertyName()
        .equals(LOOKUP_STRINGS[24])
        && !updatingTooltip) {
      // Tooltip changes made outside painting are stored as a client property on the combo box.
      comboBox.putClientProperty(LOOKUP_STRINGS[22], event.getNewValue());
    }
  }

  @Override
  public String getUIClassID() {
    // The UI class ID comes from the lookup table and decides which delegate UIManager creates.
    return LOOKUP_STRINGS[11];
  }

  private void updateIconOnly() {
    // Editable combos that are disabled or read-only show full content. An editable, enabled,
    // writable combo always becomes icon-only, because the read-only case is already handled
    // above. Non-editable combos keep their current mode.
    if ((!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) && comboBox.isEditable()) {
      this.setIconOnly(false);

    } else if (comboBox.isEditable()) {
      this.setIconOnly(!ComponentUtil.isReadOnly(comboBox));
    }
    // Revalidates every time, since switching icon-only mode changes the layout.
    comboBox.revalidate();
  }
}
