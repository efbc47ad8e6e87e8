/*
 * Paints the arrow button of a combo box for a custom Swing look and feel, building on the Metal
 * combo button so that, when it is not icon-only, it also draws the selected item through the
 * combo's list cell renderer. paintComponent sends every paint through paintButtonContent, which
 * layers the UI background, the arrow icon, a top highlight, a vertical separator, status
 * decorations and finally the renderer. propertyChange calls updateIconOnly for three property
 * names, which sets icon-only mode from the editable, enabled and read-only state. It also copies
 * a fourth property into a combo client property unless updatingToolTip is set, which
 * paintButtonContent does while it writes the renderer's tool tip onto the combo box.
 */
package com.nokia.laf.combobox;




import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NumberUtil;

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

public class NokiaComboArrowButton extends MetalComboBoxButton implements PropertyChangeListener {
   /**
    * Shared by all instances and loaded once in the static initializer; only paintDecorations
    * paints it, in the invalid-state branch.
    */
   private static Icon arrowIcon;
   /**
    * True only while paintButtonContent calls setToolTipText on the combo box, so that
    * propertyChange can tell that change apart from others.
    */
   private boolean updatingToolTip;

   public NokiaComboArrowButton(JComboBox comboBox, Icon icon, boolean iconOnly, CellRendererPane pane, JList list, boolean unusedFlag) {
      super(comboBox, icon, iconOnly, pane, list);
      this.updatingToolTip = false;
      // Entering or leaving the button repaints the whole combo box, so the rollover colours that
      // paintSeparator and paintBorder read from this button's model also redraw the editor side.
      this.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseEntered(MouseEvent event) {
            comboBox.repaint();
         }

         @Override
         public void mouseExited(MouseEvent event) {
            comboBox.repaint();
         }
      });
      // Runs last, after the super constructor has stored comboBox, so the starting icon-only mode
      // matches the combo's current state.
      this.updateIconOnly();
   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      if(enabled) {
         // Only re-enabling resets the background from UIManager; disabling leaves the current
         // background as it is.
         this.setBackground(UIManager.getColor(STRINGS[16]));
      }

   }

   public void paintButtonContent(Graphics graphics) {
      int guard = ComboBoxBase.guard;
      // holds the left-to-right state, as leftToRight in NetComboBoxButton (the flag's name reads the other way)
      boolean rightToLeft = ComponentUtils.isLeftToRight(this.comboBox);
      if(this.ui != null) {
         // The UI delegate paints on a copy, so any state it sets on the Graphics does not reach
         // the later painting; the copy is disposed in finally even if update throws.
         Graphics uiGraphics = graphics == null?null:graphics.create();

         try {
            this.ui.update(uiGraphics, this);
         } finally {
            if(uiGraphics != null) {
               uiGraphics.dispose();
            }

         }
      }

      // Content area inside the insets; for a 100x22 button with insets of 2 on each side, width
      // is 96, height 18, right 97 and bottom 19.
      Insets insets = this.getInsets();
      int width = this.getWidth() - (insets.left + insets.right);
      int height = this.getHeight() - (insets.top + insets.bottom);
      if(height > 0 && width > 0) {
         int left = insets.left;
         int top = insets.top;
         int right = left + (width - 1);
         int bottom = top + (height - 1);
         int iconWidth = 0;
         int leadingX = rightToLeft?right:left;
         boolean iconInset = ComponentUtils.isSmall(this.comboBox);
         if(this.comboIcon != null) {
            iconWidth = this.comboIcon.getIconWidth();
            int iconHeight = this.comboIcon.getIconHeight();
            int iconY;
            int iconX;
            // Icon-only with guard zero centres the icon on the whole button: a 20-wide button
            // with an 8-wide icon gives x = 10 - 4 - 2 = 4.
            if(this.iconOnly && guard == 0) {
               iconX = this.getWidth() / 2 - iconWidth / 2 - 2;
               iconY = this.getHeight() / 2 - iconHeight / 2 + 1;
            } else {
               // Otherwise the icon is centred vertically in the content area; when the flag is
               // true it moves near the right edge: left 2, width 96, height 22 gives 2 + 96 - 1 -
               // 5 + 1 = 93.
               iconY = top + (bottom - top) / 2 - iconHeight / 2;
               iconX = left;
               if(rightToLeft) {
                  iconX += width - 1 - this.getHeight() / 4 + 1;
                  // Small combos move the icon 2 pixels further and clamp x to at least 2.
                  if(iconInset) {
                     iconX += 2;
                     iconX = Math.max(2, iconX);
                     if(guard != 0) {
                        iconX = left;
                     }
                  }
               }
            }

            this.comboIcon.paintIcon(this, graphics, iconX, iconY);
         }

         // The white top highlight is skipped for inverted, disabled or read-only combos and while
         // the popup is open.
         if(!GraphicsUtil.isInverted(this.comboBox) && this.comboBox.isEnabled() && !ComponentUtils.isReadOnly(this.comboBox) && !this.comboBox.isPopupVisible()) {
            this.paintTopHighlight(graphics);
         }

         this.paintSeparator(graphics, height);
         // Decorations are drawn only on non-editable combos, where the button spans the whole
         // field.
         if(!this.comboBox.isEditable()) {
            this.paintDecorations((Graphics2D)graphics, this, this.comboBox.getSelectedItem());
         }

         if(!this.iconOnly && this.comboBox != null) {
            ListCellRenderer renderer = this.comboBox.getRenderer();
            // Index -1 asks the renderer for the current value outside any list row; the pressed
            // or inverted state is passed as selected.
            boolean selected = this.getModel().isPressed() || GraphicsUtil.isInverted(this.comboBox);
            Component rendererComponent = renderer.getListCellRendererComponent(this.listBox, this.comboBox.getSelectedItem(), -1, selected, false);
            if(rendererComponent instanceof JComponent) {
               ((JComponent)rendererComponent).setOpaque(false);
            }

            rendererComponent.setFont(this.rendererPane.getFont());
            // With guard zero, an armed and pressed opaque button takes the pressed background and
            // stops here; a non-opaque pressed button leaves the renderer colours unchanged.
            // Otherwise a disabled combo gets UIManager colours and an enabled one the combo's
            // background.
            rendererColors: {
               if(this.model.isArmed() && this.model.isPressed()) {
                  if(!this.isOpaque()) {
                     break rendererColors;
                  }

                  rendererComponent.setBackground(UIManager.getColor(STRINGS[7]));
                  if(guard == 0) {
                     break rendererColors;
                  }
               }

               if(!this.comboBox.isEnabled()) {
                  if(this.isOpaque()) {
                     rendererComponent.setBackground(UIManager.getColor(STRINGS[15]));
                  }

                  rendererComponent.setForeground(UIManager.getColor(STRINGS[6]));
                  if(guard != 0) {
                     rendererComponent.setBackground(this.comboBox.getBackground());
                  }
               } else {
                  rendererComponent.setBackground(this.comboBox.getBackground());
               }
            }

            // Rollover sets the foreground first and selected sets it after, so selected wins when
            // both hold.
            if(this.getModel().isRollover()) {
               rendererComponent.setForeground(GraphicsUtil.isInverted(this.comboBox)?NokiaLookAndFeel.getWhite():LafDefaults.getRolloverForeground());
            }

            if(selected) {
               rendererComponent.setForeground(NokiaLookAndFeel.getWhite());
            }

            // The text gets the content width minus the icon; when the flag is true it starts at
            // left and leaves the icon its space on the right, otherwise it starts after the icon.
            int textWidth = width - iconWidth;
            boolean validate = false;
            boolean wasEnabled = rendererComponent.isEnabled();
            // Panel renderers are validated by the pane because they lay out their own children.
            if(rendererComponent instanceof JPanel) {
               validate = true;
            }

            if(rendererComponent instanceof JLabel) {
               JLabel label = (JLabel)rendererComponent;
               label.putClientProperty(STRINGS[13], Boolean.valueOf(GraphicsUtil.isInverted(this.comboBox)));
               rendererComponent.setEnabled(this.comboBox.isEnabled());
               if(this.comboBox.isEnabled()) {
                  label.putClientProperty(STRINGS[12], GraphicsUtil.isInverted(this.comboBox)?Color.BLACK:LafDefaults.getForegroundColor());
               }
            }

            if(rightToLeft) {
               this.rendererPane.paintComponent(graphics, rendererComponent, this, left, top, textWidth, height, validate);
               if(guard != 0) {
                  this.rendererPane.paintComponent(graphics, rendererComponent, this, left + iconWidth, top, textWidth, height, validate);
               }
            } else {
               this.rendererPane.paintComponent(graphics, rendererComponent, this, left + iconWidth, top, textWidth, height, validate);
            }

            // The renderer may be reused for other cells, so the enabled state, opacity and client
            // properties changed for this paint are undone here.
            rendererComponent.setEnabled(wasEnabled);
            if(rendererComponent instanceof JComponent) {
               JComponent component = (JComponent)rendererComponent;
               component.setOpaque(true);
               component.putClientProperty(STRINGS[9], Boolean.valueOf(false));
               ((JComponent)rendererComponent).putClientProperty(STRINGS[14], null);
               // The renderer's tool tip is copied to the combo only when that client property is
               // absent; the flag around the call makes propertyChange skip the change it causes.
               if(this.comboBox.getClientProperty(STRINGS[11]) == null) {
                  this.updatingToolTip = true;
                  this.comboBox.setToolTipText(component.getToolTipText());
                  this.updatingToolTip = false;
               }

               component.putClientProperty(STRINGS[10], null);
               component.putClientProperty(STRINGS[8], null);
            }
         }

      } else {
         // With a negative width the icon is drawn at x 0, centred vertically; a zero width or a
         // height of zero or less draws nothing.
         if(width < 0) {
            this.comboIcon.paintIcon(this, graphics, 0, this.getHeight() / 2 - this.comboIcon.getIconHeight() / 2);
         }

      }
   }

   /**
    * Draws a white line at y 1, inset by half the arc: arc 8 and width 30 give 5 to 25; editable
    * combos start at 0 and end at 23, and with guard zero stop there.
    */
   private void paintTopHighlight(Graphics graphics) {
      int arc = LafDefaults.getArcSize(this.comboBox);
      graphics.setColor(NokiaLookAndFeel.getWhite());
      if(this.comboBox.isEditable()) {
         graphics.drawLine(0, 1, this.getWidth() - arc / 2 - 3, 1);
         if(ComboBoxBase.guard == 0) {
            return;
         }
      }

      graphics.drawLine(arc / 2 + 1, 1, this.getWidth() - arc / 2 - 1, 1);
   }

   @Override
   protected void paintBorder(Graphics graphics) {
      super.paintBorder(graphics);
      if(this.comboBox.isEditable() && this.comboBox.isEnabled() && (this.getModel().isRollover() || this.isEditorHovered()) && !this.comboBox.getUI().isPopupVisible(this.comboBox)) {
         Color oldColor = graphics.getColor();
         graphics.setColor(LafDefaults.getRolloverColor());
         graphics.drawLine(0, 0, 0, 0);
         graphics.drawLine(0, this.getHeight() - 1, 0, this.getHeight() - 1);
         graphics.setColor(oldColor);
      }

   }

   /**
    * With guard zero at most one mark is drawn, in priority order: the required-but-missing arrow
    * (skipped inside a JTable), the invalid background with arrowIcon, then the edit icon. For
    * height 22, buttonSize is 22 and offset is -15.
    */
   public void paintDecorations(Graphics2D graphics, JComponent component, Object value) {
      int guard = ComboBoxBase.guard;
      boolean showBackground = ClientProperties.getBoolean(component, STRINGS[19], true);
      int buttonSize = Math.min(23, this.getHeight());
      int offset = -(buttonSize - 7);
      if(ComponentUtils.isRequiredButMissing(this.comboBox)) {
         if(this.comboBox.getParent() instanceof JTable) {
            return;
         }

         GraphicsUtil.paintArrow(graphics, component, offset, 1);
         if(guard == 0) {
            return;
         }
      }

      if(ComponentUtils.isInvalid(this.comboBox) && showBackground) {
         RectangularShape shape = GraphicsUtil.createRoundedShape(component, 1, 0);
         Shape oldClip = graphics.getClip();
         // The clip limits the invalid-state fill to the rightmost 52 pixels; the old clip is put
         // back before the icon is drawn.
         graphics.clipRect(component.getWidth() - 52, 0, 152, component.getHeight());
         if(component.isEnabled()) {
            GradientUtil.paintBackground(component, graphics, STRINGS[20], shape);
            if(guard != 0) {
               graphics.setColor(UIManager.getColor(STRINGS[21]));
               graphics.fill(shape);
            }
         } else {
            graphics.setColor(UIManager.getColor(STRINGS[21]));
            graphics.fill(shape);
         }

         graphics.setClip(oldClip);
         paintIconAt(graphics, component, arrowIcon, offset, 0);
         if(guard == 0) {
            return;
         }
      }

      if(Boolean.TRUE.equals(this.comboBox.getClientProperty(STRINGS[22])) && !this.comboBox.isEditable()) {
         ImageIcon icon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
         if(this.comboBox.isFocusOwner()) {
            // A focused combo shows the edit icon recoloured to one solid colour.
            icon = ImageUtils.createSolidColorIcon(component, icon, Color.decode(STRINGS[18]));
         }

         paintIconAt(graphics, component, icon, offset, 0);
      }

   }

   /**
    * The icon's x is measured back from the right edge: width 100 with offset -15 gives 100 - 21 -
    * 15 + 2 = 66, and it is centred vertically.
    */
   private static void paintIconAt(Graphics2D graphics, JComponent component, Icon icon, int xOffset, int yOffset) {
      icon.paintIcon(component, graphics, component.getWidth() - 21 + xOffset + 2, component.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
   }

   /**
    * Draws a vertical line at getSeparatorX, then, on enabled and editable combos, a second line
    * one pixel to its left.
    */
   private void paintSeparator(Graphics graphics, int height) {
      int guard = ComboBoxBase.guard;
      Color color = UIManager.getColor(STRINGS[24]);
      // With guard zero the first match sets the colour: disabled or read-only, then rollover (not
      // compact, or inside a table header), then focus, else the UIManager default.
      separatorColor: {
         if(!this.comboBox.isEnabled() || ComponentUtils.isReadOnly(this.comboBox)) {
            color = LafDefaults.getDisabledBorderColor();
            if(guard == 0) {
               break separatorColor;
            }
         }

         if((this.getModel().isRollover() || this.isEditorHovered()) && !this.comboBox.getUI().isPopupVisible(this.comboBox)
               && (!GraphicsUtil.isCompact(this.comboBox) || this.comboBox.getParent() instanceof JTableHeader)) {
            color = LafDefaults.getRolloverColor();
            if(guard == 0) {
               break separatorColor;
            }
         }

         if(this.comboBox.isFocusOwner()) {
            color = UIManager.getColor(STRINGS[23]);
         }
      }

      graphics.setColor(color);
      int separatorX = this.getSeparatorX();
      graphics.drawLine(separatorX, 0, separatorX, height);
      // The second line uses the focus colour when focused, otherwise white; it is drawn only when
      // enabled and not read-only.
      highlightColor: {
         if(this.comboBox.isFocusOwner()) {
            graphics.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            if(guard == 0) {
               break highlightColor;
            }
         }

         if(this.comboBox.isEnabled()) {
            graphics.setColor(NokiaLookAndFeel.getWhite());
         }
      }

      if(this.comboBox.isEnabled() && !ComponentUtils.isReadOnly(this.comboBox)) {
         graphics.drawLine(separatorX - 1, 0, separatorX - 1, height);
      }

   }

   private int getSeparatorX() {
      // Compact non-editable combos put it 14 pixels from the right; editable, enabled, writable
      // ones put it at 0, where the editor meets the button; otherwise width minus min(height, 23)
      // plus 1, so 100x22 gives 79.
      return GraphicsUtil.isCompact(this.comboBox) && !this.comboBox.isEditable()?this.getWidth() - 14:(this.comboBox.isEditable() && this.comboBox.isEnabled() && !ComponentUtils.isReadOnly(this.comboBox)?0:this.getWidth() - Math.min(this.getHeight(), 23) + 1);
   }

   private boolean isEditorHovered() {
      Component editorComponent = this.comboBox.getEditor().getEditorComponent();
      // Hover counts only for an editable combo whose editor component is a JComponent in rollover
      // and does not have that client property set true.
      return this.comboBox.isEditable() && editorComponent instanceof JComponent && ComponentUtils.isRollovered((JComponent)editorComponent) && !ClientProperties.isTrue((JComponent)editorComponent, STRINGS[5]);
   }

   @Override
   public void paintComponent(Graphics graphics) {
      // Replaces the Metal content painting completely with this class's own.
      this.paintButtonContent(graphics);
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      // With guard zero these three names only recompute icon-only mode and return.
      if(STRINGS[4].equals(event.getPropertyName()) || STRINGS[3].equals(event.getPropertyName()) || STRINGS[1].equals(event.getPropertyName())) {
         this.updateIconOnly();
         if(ComboBoxBase.guard == 0) {
            return;
         }
      }

      // Changes that this button makes itself are not copied, so its own tool tip update does not
      // overwrite the client property.
      if(event.getPropertyName().equals(STRINGS[0]) && !this.updatingToolTip) {
         this.comboBox.putClientProperty(STRINGS[2], event.getNewValue());
      }

   }

   @Override
   public String getUIClassID() {
      // Swing uses this ID to look up this button's UI delegate in UIManager.
      return STRINGS[17];
   }

   private void updateIconOnly() {
      // An editable combo that is disabled or read-only is not icon-only; an editable writable one
      // is; a non-editable combo keeps its current mode. Each path revalidates so layout picks up
      // the change.
      if((!this.comboBox.isEnabled() || ComponentUtils.isReadOnly(this.comboBox)) && this.comboBox.isEditable()) {
         this.setIconOnly(false);
         if(ComboBoxBase.guard == 0) {
            this.comboBox.revalidate();
            return;
         }
      }

      if(this.comboBox.isEditable()) {
         this.setIconOnly(!ComponentUtils.isReadOnly(this.comboBox));
      }

      this.comboBox.revalidate();
   }

   // Reverses the XOR encoding used for the string constants.
   private static String decode(String encoded) {
      // Each char is XORed with one of five keys chosen by index mod 5, so applying it twice gives
      // back the input; interning lets equal results share one instance.
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 72;
            break;
         case 1:
            key = 52;
            break;
         case 2:
            key = 83;
            break;
         case 3:
            key = 90;
            break;
         default:
            key = 12;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   private static final String[] STRINGS;
   static {
      // All lookups use fixed indices into this array, so reordering entries changes which
      // constant every call site reads.
      STRINGS = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode("")
      };
      // Loaded after STRINGS is set, in the same initializer, before any instance can paint.
      arrowIcon = GraphicsUtil.loadIcon(decode(""));
   }
}
