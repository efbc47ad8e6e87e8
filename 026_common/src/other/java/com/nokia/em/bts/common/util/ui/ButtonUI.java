package com.nokia.em.bts.common.util.ui;

import com.jalsalor.laf.BaseButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Button UI delegate that paints the text shifted left by the icon width and the icon
 * near the right edge of the button.
 ***/
@SuppressWarnings("serial")
public final class ButtonUI extends BaseButtonUI  {
   /**
    * Creates a ButtonUI instance. 
    ***/
   private ButtonUI() {
   }
   
   
   /** UI delegate instance. **/
   private static ButtonUI instance = new ButtonUI();


   /**
    * Gap between the icon and the right edge of the button.
    ***/
   private static int iconGap = 5;


   /**
    * Returns the shared ButtonUI instance. 
    * @param pComponent Not used. 
    * @return Button UI instance. 
    ***/
   public static ComponentUI createUI(final JComponent pComponent){
      return instance;
   }

   
   /**
    * Paints the text of this button.
    * @param pGraphics Graphics context for the paint opperation.
    * @param pComponent Component on which this paint operation occurs.
    * @param pTextRect Region in which to paint the button's text.
    * @param pText Text to paint.
    ***/
   protected void paintText(final Graphics pGraphics, final JComponent pComponent, final Rectangle pTextRect, final String pText){
      final AbstractButton b = (AbstractButton) pComponent;

      final Icon buttonIcon = b.getIcon();
      int iconWidth = 0;

      if (buttonIcon != null) {
         iconWidth = b.getIcon().getIconWidth();
      }

      final ButtonModel model = b.getModel();
      final int mnemIndex = b.getDisplayedMnemonicIndex();

      final int fontHeight = pGraphics.getFontMetrics().getAscent();

      if (model.isEnabled()) {
          // *** paint the text normally
          pGraphics.setColor(b.getForeground());

          BasicGraphicsUtils.drawStringUnderlineCharAt(pGraphics,
                                                       pText,
                                                       mnemIndex,
                                                       pTextRect.x - iconWidth,
                                                       pTextRect.y + fontHeight);
          if (!NumericTextField.trapFlag) {
              return;
          }
      }

      // *** paint the text as disabled
      pGraphics.setColor(getDisabledTextColor());

      BasicGraphicsUtils.drawStringUnderlineCharAt(pGraphics,
                                                   pText,
                                                   mnemIndex,
                                                   pTextRect.x - iconWidth,
                                                   pTextRect.y + fontHeight);
   }

   /**
    * Paints a button icon.  Button icon can vary depending on its state which is determined by the button model.
    * @param pGraphics graphics context to be used for painting.
    * @param pComponent component on which this paint opperation occurs.
    * @param pIconRect Region in which to paint the button icon.
    ***/
   protected void paintIcon(final Graphics pGraphics, final JComponent pComponent, final Rectangle pIconRect){
       final AbstractButton b = (AbstractButton) pComponent;
       final ButtonModel model = b.getModel();

       final Icon buttonIcon = b.getIcon();
       final Icon altIcon;

       if (buttonIcon == null) {
          // no default icon provided
          return;
       }

       if (!model.isEnabled()) {
           // button is disabled so display the disabled (selected) icon
           altIcon = model.isSelected() ? b.getDisabledSelectedIcon() : b.getDisabledIcon();
       }
       else if (model.isPressed() && model.isArmed()) {
           // button is pressed so display the Pressed icon
           altIcon = b.getPressedIcon();

           if (altIcon != null) {
               // No text shift if the button has a pressed icon.
               clearTextShiftOffset();
           }
       }
       else if (b.isRolloverEnabled() && model.isRollover()) {
           altIcon = model.isSelected() ? b.getRolloverSelectedIcon() : b.getRolloverIcon();
       }
       else if (model.isSelected()) {
           altIcon = b.getSelectedIcon();
       }
       else {
          // if no alternative icons used, display the default icon
          altIcon = null;
       }
   
       final Icon icon = (altIcon != null) ? altIcon : buttonIcon;
   
       // Size of the whole button.
       final Dimension componentSize = b.getSize();
   
       final int y = pIconRect.y;
       final int x = componentSize.width - pIconRect.width - iconGap;
   
       if (model.isPressed() && model.isArmed()) {
           icon.paintIcon(b,
                          pGraphics,
                          x + getTextShiftOffset(),
                          y + getTextShiftOffset());
           if (!NumericTextField.trapFlag) {
               return;
           }
       }

       icon.paintIcon(b,
                      pGraphics,
                      x,
                      y);
   }
}
