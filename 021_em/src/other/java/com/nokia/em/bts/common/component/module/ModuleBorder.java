package com.nokia.em.bts.common.component.module;

import com.nokia.em.sitemgr.gui.SiteMgrPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Unit's Border.
 */
public final class ModuleBorder extends AbstractBorder
{

   /**
    * Serial version UID
    */
   private static final long serialVersionUID = 1L;

   /* #####################################################################
    * Inherited methods
    * #####################################################################
    */

   /** {@inheritDoc} */
   public void paintBorder(Component c, Graphics g, int x, int y,
                           int width, int height)
   {
      final Module module = (Module) c;
      final ButtonModel model = module.getModel();

      if (!isValidType(c))
      {
         return;
      }

      // Without a button model the pressed or up state cannot be decided, so nothing is painted.
      if (model == null)
      {
         return;
      }

      // draws flat border for the object that is does not exist (i.e.
      // inserted and waiting for start)
      if (module.isDead())
      {
         doPaintNotExist(g, x, y, width, height);
         return;
      }

      // if the module or the rack is disconnected or lost, draw normal up
      // border

      if (module.isLost() || EqObject.isDisconnected())
      {
         doPaintNormalUp(g, x, y, width, height);
      }
      else if (module.isAlarmSelected())
      {
      	 // A system module with a submodule gets a red outline that steps down at one third of the
      	 // width to the submodule height, tracing around the submodule area.
      	 if(module instanceof ModuleSystem && ((ModuleSystem) module).hasSubModule())
      	 {
      		//draws flat border for selected alarm with single submodule
      	    g.setColor(SiteMgrPalette.RED);
      	    g.drawLine(0, 1, 0, height - 2);
      		g.drawLine(1, height - 1, width - 2, height - 1);
      	    g.drawLine(1, 0, width/3, 0);
      	    
      	    g.drawLine(width - 1 , Tools.H_B_SYSSUB, width -1, height- 2);
      	    g.drawLine(width/3 - 1 , 0, width/3 -1, Tools.H_B_SYSSUB);
      	    g.drawLine(width/3, Tools.H_B_SYSSUB, width -2, Tools.H_B_SYSSUB);
      	    
        }
      	 else
      	 {
      	   //draws flat border for selected alarm
      	   doPaintFlat(g, x, y, width, height, SiteMgrPalette.RED);
      	 }
      }
      // draws flat border for locked object
      else if (module.isLocked() && Tools.isUp(model))
      {
         doPaintFlat(g, x, y, width, height, Tools.COLOR_BORDER_LOCKED);
      }
      else
      {
         // invoke depending on button state
         if (Tools.isDown(model))
         {
            doPaintNormalDown(g, x, y, width, height);
         }
         else
         {
            doPaintNormalUp(g, x, y, width, height);
         }
      }
   }


   /** {@inheritDoc} */
   public Insets getBorderInsets(Component c)
   {
      // A fixed 2-pixel inset on every side matches the two-pixel outer and inner lines drawn by
      // the painters.
      return new Insets(2, 2, 2, 2);
   }

   /* #####################################################################
    * Protected internal methods
    * #####################################################################
    */

   /**
    * Draws the "flat area" border.
    * @param g        Graphics context
    * @param x        X
    * @param y        Y
    * @param width    Width
    * @param height   Height
    * @param color    Color
    */
   protected void doPaintFlat(Graphics g, int x, int y, int width,
                              int height, Color color)
   {
      g.setColor(color);
      // The corner pixels are left out, so the outline appears rounded. The painters draw relative
      // to 0,0 and ignore x and y.
      g.drawLine(1, 0, width - 2, 0); // top
      g.drawLine(1, height - 1, width - 2, height - 1); // bottom
      g.drawLine(0, 1, 0, height - 2); // left
      g.drawLine(width - 1, 1, width - 1, height - 2); // right
   }

   /**
    * Draws the "raised area" border, i.e. when the button is up.
    * @param g        Graphics context
    * @param x        X
    * @param y        Y
    * @param width    Width
    * @param height   Height
    */
   protected void doPaintNormalUp(Graphics g, int x, int y, int width,
                                  int height)
   {
      g.setColor(Tools.COMP_BORDER_COLOR);
      g.drawLine(1, 0, width - 2, 0); // top
      g.drawLine(0, 1, 0, height - 2); // left
      g.drawLine(width - 2, height - 1, 1, height - 1);  // bottom
      g.drawLine(width - 1, height - 2, width - 1, 1);   // right

      // The white top and left inner lines over the darker bottom and right lines give the raised
      // look. The down painter reverses this.
      g.setColor(SiteMgrPalette.WHITE);
      g.drawLine(1, 1, width - 2, 1); // top, inner
      g.drawLine(1, 1, 1, height - 2); // left, inner

      g.setColor(Tools.SUBMODULE_SEPARATOR_COLOR);
      g.drawLine(width - 2, height - 2, 2, height - 2);  // bottom, inner
      g.drawLine(width - 2, height - 2, width - 2, 2);   // right, inner
   }

   /**
    * Draws the border when the button is down.
    * @param g        Graphics context
    * @param x        X
    * @param y        Y
    * @param width    Width
    * @param height   Height
    */
   protected void doPaintNormalDown(Graphics g, int x, int y, int width,
                                    int height)
   {
      g.setColor(Tools.COMP_BORDER_COLOR);
      g.drawLine(1, 0, width - 2, 0); // top
      g.drawLine(0, 1, 0, height - 2); // left
      g.setColor(Color.black);
      g.drawLine(1, 1, width - 2, 1); // top, inner
      g.drawLine(1, 1, 1, height - 2); // left, inner

      g.setColor(Tools.COMP_BORDER_COLOR);
      g.drawLine(width - 2, height - 1, 1, height - 1); // bottom
      g.drawLine(width - 1, height - 2, width - 1, 1); // right

      g.setColor(SiteMgrPalette.WHITE);
      g.drawLine(width - 2, height - 2, 2, height - 2); // bottom, inner
      g.drawLine(width - 2, height - 2, width - 2, 2); // right, inner
   }

   /**
    * Draws border for "non exists" state.
    * @param g Graphics context.
    * @param x Border X.
    * @param y Border Y.
    * @param width Border width.
    * @param height Border height.
    */
   protected void doPaintNotExist(Graphics g, int x, int y, int width,
                                  int height)
   {
      g.setColor(SiteMgrPalette.GRAY10);
      g.drawLine(1, 0, width - 1, 0); // top
      g.drawLine(0, 1, 0, height - 1); // left
      g.drawLine(1, 0, width - 2, 1); // top, inner
      g.drawLine(1, 1, 1, height - 2); // left, inner

      g.drawLine(width - 2, height - 2, 1, height - 2); // bottom, inner
      g.drawLine(width - 2, height - 2, width - 2, 1); // right, inner

      g.setColor(SiteMgrPalette.GRAY4);
      g.drawLine(width - 1, height - 1, 0, height - 1); // bottom, right
      g.drawLine(width - 1, height - 1, width - 1, 0); // right, top
   }
   
   /**
    * Checks if passed component is valid for this border type.
    * Override to use in descendants.
    * @param c Component to check.
    * @return true if component is valid.
    */
   protected boolean isValidType(Component c)
   {
      // Subclasses can narrow the accepted components. Returning false paints nothing.
      return (c instanceof Module);
   }
}
