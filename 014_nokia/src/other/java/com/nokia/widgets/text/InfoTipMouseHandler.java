package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PropertyUtil;

class InfoTipMouseHandler extends MouseAdapter implements MouseMotionListener
{
   private final JTextComponent component;
   private InfoTip tip;
   
   
   private static final String[] strings;

   static {
      strings = new String[] { decode(""), decode("") };
   }


   public InfoTipMouseHandler(JTextComponent component, String startTip)
   {
      this.component = component;
      setTip(startTip);
   }

   
   public void setTip(String tipText)
   {
      if (tip != null)
         tip.setVisible(false);
      this.tip = new InfoTip(component, tipText.toString());
      tip.setDisplayStrategy(3);
   }


   @Override
   public void mouseEntered(MouseEvent e)
   {
      mouseMoved(e);
   }

   @Override
   public void mouseReleased(MouseEvent e)
   {
   }


   @Override
   public void mousePressed(MouseEvent e)
   {
      if (tip != null)
         tip.setVisible(false);
   }


   @Override
   public void mouseExited(MouseEvent e)
   {
      if (tip != null)
         tip.setVisible(false);
   }


   @Override
   public void mouseDragged(MouseEvent e)
   {
   }


   @Override
   public void mouseMoved(MouseEvent e)
   {
      if (!PropertyUtil.getBoolean(component, strings[1], true))
         return;

      // no tip or component is disabled, don't show tips => return
      if (tip == null || !component.isEnabled())
         return;

      // tip is visible and the mouse is still over the arrow part => nothing to do
      if (tip.isVisible() && isInArrowArea(e.getPoint()))
         return;

      if (showForJava6(e) && !BaseFilterDocument.debugFlag)
         return;

      // hide the tip
      removeForJava6(e);

   }


   /**
    * Shows the tip below the arrow part if the mouse pointer is over it.
    * 
    * @return true, if the tip was shown
    */
   private boolean showForJava6(MouseEvent e)
   {
      if (tip == null || !isInArrowArea(e.getPoint()) || !PropertyUtil.hasProperty(component, strings[0])
            || !ComponentUtil.isLeftToRight(component) || LafUtil.isTipSuppressed((Component) component))
         return false;

      component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Insets insets = tip.getInsets();
      tip.setPreferredLocation(new Point(-tip.getPreferredSize().width + component.getWidth() +
         insets.left + insets.right + 4, component.getHeight() + 1));
      tip.setArrowXLocation(component.getWidth() - 10);
      tip.show();
      return true;
   }


   private void removeForJava6(MouseEvent e)
   {
      if (tip != null) {
         tip.setVisible(false);
         component.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      }
   }
   
   
   
   /**
    * Checks if the mouse pointer is over the arrow part.
    * 
    * @param location
    *           the location of the mouse pointer
    * @return true, if inside
    */
   protected boolean isInArrowArea(Point location)
   {
      // no arrow part => return
      if (!ComponentUtil.isLeftToRight(component))
         return false;

      return (location.x > component.getWidth() - component.getHeight() + 2);
   }


   /**
    * Decodes an obfuscated string constant.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 72;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 115;
               break;
            default:
               key = 121;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
