/*
 * Renders radio buttons on top of the Metal radio-button UI, with one instance shared by every
 * button. Installation reads defaults from UIManager under getPropertyPrefix() and stores a change
 * marker in a client property on the button. Listener installation adds the standard button
 * listener plus a global update listener. Painting runs update, which paints the background as a
 * gradient, a background painter or a plain fill, and then paint. paint lays out icon and text
 * with SwingUtilities.layoutCompoundLabel and passes the rectangles to paintIcon and paintText.
 * Many branches check the shared abortFlag: when it is zero they return early, otherwise later
 * drawing steps run as well.
 */
package com.nokia.laf;

import com.nokia.laf.util.LafUpdateListener;

import com.nokia.laf.util.GradientUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

public class ThemedRadioButtonUI extends MetalRadioButtonUI
{
   /**
    * One instance serves every button, so no per-button state may live in fields; per-button data
    * goes into client properties instead.
    */
   private static final ThemedRadioButtonUI sharedInstance = new ThemedRadioButtonUI();


   public static ComponentUI createUI(JComponent component)
   {
      return sharedInstance;
   }


   public ThemedRadioButtonUI()
   {
   }


   public void installDefaults(AbstractButton button)
   {
      // The super call comes first so the Metal defaults exist; enabling rollover here is what
      // lets the rollover branches in paintIcon fire at all.
      super.installDefaults(button);
      button.setRolloverEnabled(true);
      com.nokia.laf.util.GraphicsUtil.installButtonDefaults(button);
      // The gap is read from UIManager under the current prefix; UIManager.getInt yields 0 when
      // the key holds no Integer, which puts icon and text flush together.
      button.setIconTextGap(UIManager.getInt(getPropertyPrefix() + lookupKeys[1]));
      com.nokia.laf.util.GraphicsUtil.installButtonDefaults(button, getPropertyPrefix());

      // The marker is created per button and kept on the button itself, because the shared UI
      // cannot hold it.
      button.putClientProperty(lookupKeys[2], com.nokia.widgets.text.status.ComponentChangeMarker.createForButton(button));
   }


   protected void uninstallDefaults(AbstractButton button)
   {
      super.uninstallDefaults(button);

      // The marker is read back from a client property and detached only when present, so
      // uninstalling a button that never got one does nothing here.
      com.nokia.widgets.text.status.ComponentChangeMarker monitor = (com.nokia.widgets.text.status.ComponentChangeMarker)button.getClientProperty(lookupKeys[7]);
      if (monitor != null)
         monitor.detach(button);
      button.putClientProperty(lookupKeys[6], null);
   }


   /**
    * Returns the preferred size; without text or child components it is derived from the icon.
    */
   public Dimension getPreferredSize(JComponent component)
   {
      AbstractButton button = (AbstractButton)component;
      String text = button.getText();

      // If the button label contains a string, use metal look'n feel
      if (component.getComponentCount() > 0 || (text != null && text.length() > 0))
      {
         return super.getPreferredSize(component);
      }

      // Icon-only buttons are sized to the icon plus insets; when no custom icon is set, the
      // default for small or normal buttons is looked up instead.
      Icon buttonIcon = button.getIcon();

      if (buttonIcon == null)
      {
        buttonIcon =
          UIManager.getIcon
            (getPropertyPrefix() +
              (com.nokia.widgets.util.ComponentUtils.isSmall(button)
                ?
                lookupKeys[9]
                :
                lookupKeys[8]
              )
            )
        ;
      }

      // If neither a custom nor a default icon exists, Metal's sizing is used rather than
      // dereferencing null.
      if (buttonIcon == null)
      {
         return super.getPreferredSize(component);
      }

      int w = buttonIcon.getIconWidth();
      int h = buttonIcon.getIconHeight();

      Insets i = button.getInsets();
      // Example: a 16x16 icon with insets of 2 on every side gives a preferred size of 20x20.
      w += i.left + i.right;
      h += i.top + i.bottom;

      return new Dimension(w, h);
   }


   public void update(Graphics g, JComponent c)
   {
      // Non-opaque buttons skip all background work and go straight to paint.
      boolean opaque = c.isOpaque();
      if (opaque)
      {
         if (c.getParent() instanceof CellRendererPane)
         {
            // Inside a cell renderer the superclass takes care of the background.
            super.update(g, c);
            return;
         }

         // Backgrounds installed by the look-and-feel get the gradient; with abortFlag zero that
         // is the whole background, otherwise the checks below paint over it.
         if (c.getBackground() instanceof UIResource)
         {
            GradientUtil.paintBackground(c, g);
            if (NokiaLookAndFeel.abortFlag == 0)
            {
               paint(g, c);
               return;
            }
         }

         // A background that is itself a BackgroundPainter is prepared and then painted over the
         // full size; with a nonzero abortFlag a flat fill of the same colour is laid on top.
         if (c.getBackground() instanceof com.nokia.laf.painters.BackgroundPainter)
         {
            com.nokia.laf.painters.BackgroundPainter bgPainter = (com.nokia.laf.painters.BackgroundPainter)c.getBackground();
            bgPainter.prepare(g, c);
            bgPainter.paint(g, c, c.getWidth(), c.getHeight());
            if (NokiaLookAndFeel.abortFlag != 0)
            {
               g.setColor(c.getBackground());
               g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
         }
         else
         {
            g.setColor( c.getBackground() );
            g.fillRect(0, 0, c.getWidth(), c.getHeight() );
         }
      }
      paint(g, c);
   }


   /**
    * Registers the button events.
    */
   protected void installListeners(AbstractButton button)
   {
      // Overrides the superclass without calling it, so exactly these registrations are made.
      // Read-only buttons get no mouse, motion or focus listener, yet they still receive property
      // and model changes for repainting.
      BasicButtonListener listener = createButtonListener(button);
      if (listener != null)
      {
         if (!com.nokia.widgets.util.ComponentUtils.isReadOnly(button))
         {
            button.addMouseListener(listener);
            button.addMouseMotionListener(listener);
            button.addFocusListener(listener);
         }
         button.addPropertyChangeListener(listener);
         button.addChangeListener(listener);
      }
      // Registered even when createButtonListener returns null; uninstallListeners removes it
      // again.
      LafUpdateListener.getInstance().install(button);
   }


   /**
    * Unregisters the button events.
    */
   protected void uninstallListeners(AbstractButton button)
   {
      super.uninstallListeners(button);
      LafUpdateListener.getInstance().uninstall(button);
   }


   /**
    * Paints the button.
    */
   public synchronized void paint(Graphics g, JComponent component)
   {
      // The synchronized modifier locks the single shared instance, so painting is serialized
      // across all buttons that use this UI.
      NokiaLookAndFeel.applyRenderingHints(g);
      AbstractButton button = (AbstractButton)component;
      // Clears the button's focus-painted flag on every paint; paintText reads this flag when
      // deciding whether to draw a focus rectangle.
      button.setFocusPainted(false);
      Dimension size = component.getSize();

      g.setFont(component.getFont());
      FontMetrics fm = g.getFontMetrics();
      Rectangle viewRect = new Rectangle(size);
      Rectangle iconRect = new Rectangle();
      Rectangle textRect = new Rectangle();

      Insets i = component.getInsets();
      // The view rectangle shrinks by the insets; since x already holds the left inset,
      // subtracting x plus right removes both sides. Example: size 100x20 with insets top 2, left
      // 3, bottom 2, right 3 gives x 3, y 2, width 94, height 16.
      viewRect.x += i.left;
      viewRect.y += i.top;
      viewRect.width -= (i.right + viewRect.x);
      viewRect.height -= (i.bottom + viewRect.y);

      Icon buttonIcon = button.getIcon();

      // The default icon only reserves layout space when the button has no icon of its own; the
      // small variant is chosen only for small buttons while abortFlag is zero.
      Icon defaultIcon =
        UIManager.getIcon
        ((
        getPropertyPrefix()
        +
        (com.nokia.widgets.util.ComponentUtils.isSmall(button) && NokiaLookAndFeel.abortFlag == 0
          ?
          lookupKeys[4]
          :
          lookupKeys[3]
        )
        ))
      ;

      // layoutCompoundLabel fills iconRect and textRect and returns the text, possibly clipped,
      // that paintText then draws.
      String text = SwingUtilities.layoutCompoundLabel(component, fm, button.getText(), (buttonIcon != null ? buttonIcon : defaultIcon), button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(), button.getHorizontalTextPosition(), viewRect, iconRect, textRect, button.getIconTextGap());

      paintIcon(g, button, iconRect);
      paintText(g, button, text, textRect, fm, iconRect);
   }


   /**
    * Draws the icon representing the state of the button.
    */
   protected void paintIcon(Graphics g, AbstractButton button, Rectangle iconRectangle)
   {
      // Read once so that every branch below sees the same value.
      int abort = NokiaLookAndFeel.abortFlag;
      ButtonModel model = button.getModel();
      Icon buttonIcon = button.getIcon();

      if (buttonIcon != null)
      {
         Icon localIcon = null;

         // Chooses the state icon in priority order: disabled (disabled-selected first when
         // selected), then pressed and armed, then selected (rollover-selected first during
         // rollover), then rollover. With abortFlag zero, each branch reached ends the search even
         // if its icon is null; with a nonzero flag, later branches may overwrite the choice. A
         // non-null pressed or rollover-selected icon always ends it.
         selection:
         {
            if (!model.isEnabled())
            {
               if (model.isSelected())
               {
                  localIcon = button.getDisabledSelectedIcon();
                  if (abort == 0) break selection;
               }
               localIcon = button.getDisabledIcon();
               if (abort == 0) break selection;
            }
            if (model.isPressed() && model.isArmed())
            {
               localIcon = button.getPressedIcon();
               if (localIcon != null) break selection;
               localIcon = button.getSelectedIcon();
               if (abort == 0) break selection;
            }
            if (model.isSelected())
            {
               if (button.isRolloverEnabled() && model.isRollover())
               {
                  localIcon = button.getRolloverSelectedIcon();
                  if (localIcon != null) break selection;
                  localIcon = button.getSelectedIcon();
                  if (abort == 0) break selection;
               }
               localIcon = button.getSelectedIcon();
               if (abort == 0) break selection;
            }
            if (button.isRolloverEnabled() && model.isRollover())
            {
               localIcon = button.getRolloverIcon();
            }
         }

         // A state without its own icon falls back to the plain custom icon, which is non-null in
         // this branch.
         if (localIcon == null)
         {
            localIcon = button.getIcon();
         }

         localIcon.paintIcon(button, g, iconRectangle.x, iconRectangle.y);
         if (abort == 0) return;
      }

      // Without a custom icon, small buttons draw the icon stored under the prefix plus
      // lookupKeys[0], and others draw Metal's default radio icon; with a nonzero abortFlag the
      // default is drawn afterwards as well.
      if (com.nokia.widgets.util.ComponentUtils.isSmall(button))
      {
        Icon icon =
          UIManager.getIcon
            (getPropertyPrefix() +
              lookupKeys[0]
            );

        icon.paintIcon(button, g, iconRectangle.x, iconRectangle.y);
        if (abort == 0) return;
      }

      getDefaultIcon().paintIcon(button, g, iconRectangle.x, iconRectangle.y);
   }


   protected void paintText(Graphics g, AbstractButton button, String text, Rectangle textRectangle, FontMetrics fm, Rectangle iconRectangle)
   {
      int abort = NokiaLookAndFeel.abortFlag;
      if (text != null)
      {
         // A View stored on the button renders the text in place of a plain string; with abortFlag
         // zero it replaces the plain drawing entirely.
         View view = (View)button.getClientProperty(lookupKeys[5]);
         if (view != null)
         {
            view.paint(g, textRectangle);
            if (abort == 0) return;
         }

         // Index -1 draws no mnemonic underline, so disabled buttons never show one.
         int mnemonicIndex = button.isEnabled() ? button.getDisplayedMnemonicIndex() : -1;
         if (button.getModel().isEnabled())
         {
            g.setColor(button.getForeground());
            // The baseline is the text top plus the font ascent; for example, textRect.y 4 and
            // ascent 12 draw at y 16.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRectangle.x, textRectangle.y + fm.getAscent());
            // With a nonzero abortFlag the same text is drawn again in the disabled colour, over
            // the enabled one.
            if (abort != 0)
            {
               g.setColor(getDisabledTextColor());
               BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRectangle.x, textRectangle.y + fm.getAscent());
            }
         }
         else
         {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRectangle.x, textRectangle.y + fm.getAscent());
         }

         if (button.hasFocus() && button.isFocusPainted())
         {
            paintFocusRect(g, button, textRectangle, iconRectangle);
         }
      }
   }


   private void paintFocusRect(Graphics g, AbstractButton button, Rectangle textRectangle, Rectangle iconRectangle)
   {
      if (textRectangle.width > 0 && textRectangle.height > 0)
      {
         // Grows the text box 3 pixels left, 2 right and 1 down, then clips it to the button's own
         // coordinates by moving its bounds to the origin. Example: text (20,4,50,14) becomes
         // (17,4,55,15).
         Rectangle r = new Rectangle(textRectangle.x - 3, textRectangle.y, textRectangle.width + 5, textRectangle.height + 1);
         Rectangle buttonRectangle = button.getBounds();
         buttonRectangle.y = 0;
         buttonRectangle.x = 0;
         r = r.intersection(buttonRectangle);

         com.nokia.laf.util.GraphicsUtil.drawFocusRect(g, r.x, r.y, r.width, r.height);
         // With a nonzero abortFlag the icon outline below is drawn as well.
         if (NokiaLookAndFeel.abortFlag == 0) return;
      }
      // Without a usable text area the focus is drawn around the icon.
      com.nokia.laf.util.GraphicsUtil.drawFocusRect(g, iconRectangle.x - 1, iconRectangle.y - 1, iconRectangle.width + 2, iconRectangle.height + 2);
   }


   /**
    * Ten key suffixes for UIManager and client-property lookups, addressed by index throughout the
    * class and filled once by the static block below.
    */
   private static final String[] lookupKeys;


   static
   {
     String[] s = new String[]
     {
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode("")
     };

     lookupKeys = s;
   }


   /**
    * Reverses the character-wise XOR encoding of the constant strings.
    */
   private static String decode(String encoded)
   {
      // Each character is XORed with one of five keys chosen by its position modulo 5; for
      // example, index 7 uses the key for 2. XOR with the same key undoes itself, so encoding and
      // decoding are the same operation, and interning lets results match equal literals by
      // identity.
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 6;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 97;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 103;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }
}
