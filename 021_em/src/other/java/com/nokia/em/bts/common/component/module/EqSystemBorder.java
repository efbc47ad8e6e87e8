/*
 * Draws the border of a system module whose top-right corner can be cut out to leave room for a
 * sub-module. onPrePaint sizes that cut-out (mySubSize) and shrinks the drawable height. The
 * inner-edge painters and the alarm, focus and rollover shapes then trace an outline around the
 * notch. The notch path is used only when the component reports a sub-module or its model is not
 * down; otherwise the base border's drawing is used. Every other method reads mySubSize, which is
 * set only in onPrePaint, so that method must run before any of them.
 */
package com.nokia.em.bts.common.component.module;

import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class EqSystemBorder extends EqBorder
{
  private static final long serialVersionUID = 1L;

  /**
   * Width and height of the notch cut out of the top-right corner, in pixels.
   */
  private Dimension mySubSize;

  @Override
  protected void onPostPaint()
  {
    super.onPostPaint();

    // When the module is alarmed, no outer rectangle is drawn. The rectangle is one pixel inside
    // the button's size so that its right and bottom edges stay visible.
    if (!isAlarmed())
    {
      myGraphics.setColor(EqColors.C_BO_OUTER);
      myGraphics.draw(new Rectangle(0, 0, myButton.getWidth() - 1, myButton.getHeight() - 1));
    }
  }

  @Override
  protected boolean isValid(final Component theComp)
  {
    return theComp instanceof ModuleSystem;
  }

  @Override
  protected ModuleSystem getComponent()
  {
    return (ModuleSystem) super.getComponent();
  }

  @Override
  protected void onPrePaint()
  {
    // SIMO hardware uses a flatter notch: its height is the normal FSP height plus one, and its
    // width is narrowed by a scaled 9 pixels.
    mySubSize = SizeUtils.getPreferredSize(ModuleSystemSubTRS.class);

    if (getComponent() != null)
    {
      if (getComponent().getHwModel() != null && getComponent().getHwModel().isSIMO())
      {
        Dimension aFSPSize = SizeUtils.getNormalSize(ModuleFSP.class);
        mySubSize.height = aFSPSize.height + 1;
        mySubSize.width -= ScaleUtils.scale(9);
      }
    }

    // Reserves the SIMO slot at the bottom, so every later path ends above it.
    myHeight -= getComponent().getSIMOSlotHeight();
  }

  @Override
  protected void paintInnerTop(final Graphics2D theGraphics, final Color theColor)
  {
    if (Tools.isDown(getComponent().getModel()))
    {
      super.paintInnerTop(theGraphics, theColor);
      return;
    }

    // Draws the lit top and left edges, with the top edge stopping where the notch starts, plus
    // the ledge under the notch.
    myGraphics.setColor(theColor);
    // t
    myGraphics.drawLine(1, 1, myWidth - mySubSize.width - 1, 1);
    // l
    myGraphics.drawLine(1, 1, 1, myHeight - 2);
    // r
    myGraphics.drawLine(myWidth - mySubSize.width, mySubSize.height, myWidth - 2, mySubSize.height);
  }

  @Override
  protected void paintInnerBottom(final Graphics2D theGraphics, final Color theColor)
  {
    if (Tools.isDown(getComponent().getModel()))
    {
      super.paintInnerBottom(theGraphics, theColor);
      return;
    }

    // Draws the shaded notch side, the right edge below the notch and the bottom edge.
    myGraphics.setColor(theColor);
    // l
    myGraphics.drawLine(myWidth - mySubSize.width - 1, 2, myWidth - mySubSize.width - 1, mySubSize.height);
    // r
    myGraphics.drawLine(myWidth - 2, mySubSize.height + 1, myWidth - 2, myHeight - 2);
    // b
    myGraphics.drawLine(myWidth - 2, myHeight - 2, 2, myHeight - 2);
  }

  @Override
  protected Shape getAlarmShape()
  {
    // The path follows the outer edge, inset by aM. For example, with myWidth 100, myHeight 60 and
    // a 40x20 notch, it runs (0,0) to (60,0), (60,19), (99,19), (99,59), (0,59), then closes.
    if (getComponent().hasSubModule())
    {
      // a move
      final int aM = 0;

      final GeneralPath aGP = new GeneralPath();

      // top side
      aGP.moveTo(aM, aM);
      aGP.lineTo(myWidth - mySubSize.width, aM);

      // right side
      aGP.lineTo(myWidth - mySubSize.width, mySubSize.height - 1);
      aGP.lineTo(myWidth - 1, mySubSize.height - 1);

      // bottom side
      aGP.lineTo(myWidth - 1, myHeight - 1);
      aGP.lineTo(aM, myHeight - 1);

      // left side
      aGP.closePath();
      return aGP;
    }
    else
    {
      return super.getAlarmShape();
    }
  }

  @Override
  protected Shape getFocusShape()
  {
    if (getComponent().hasSubModule())
    {
      // a move
      final int aM = isDown() ? 3 : 2;

      final GeneralPath aGP = new GeneralPath();

      // top side
      aGP.moveTo(aM, aM);
      aGP.lineTo(myWidth - mySubSize.width - 2, aM);

      // right side
      aGP.lineTo(myWidth - mySubSize.width - 2, mySubSize.height + 1);
      aGP.lineTo(myWidth - (aM + 1), mySubSize.height + 1);
      aGP.lineTo(myWidth - (aM + 1), myHeight - (aM + 1));

      // bottom side
      aGP.lineTo(aM, myHeight - (aM + 1));

      // left side
      aGP.closePath();
      return aGP;
    }
    else
    {
      return super.getFocusShape();
    }
  }

  @Override
  protected Shape getRolloverShape()
  {
    if (getComponent().hasSubModule())
    {
      // a move
      final int aM = isDown() ? 2 : 1;

      final GeneralPath aGP = new GeneralPath();

      // top side
      aGP.moveTo(aM, aM);
      aGP.lineTo(myWidth - mySubSize.width - 1, aM);

      // right side
      aGP.lineTo(myWidth - mySubSize.width - 1, mySubSize.height);
      aGP.lineTo(myWidth - (aM + 1), mySubSize.height);
      aGP.lineTo(myWidth - (aM + 1), myHeight - (aM + 1));

      // bottom side
      aGP.lineTo(aM, myHeight - (aM + 1));

      // left side
      aGP.closePath();
      return aGP;
    }
    else
    {
      return super.getRolloverShape();
    }
  }
}
