/*
 * Paints the indoor subrack: a filled rounded background over the whole component, then three
 * horizontal separator lines spaced one FSP height apart. A new instance is made for each
 * component.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.laf.util.NetUtils;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * This is the UI of the indoor subrack.
 */

public class ModuleIndoorSubrackUI extends EqObjectUI
{
  private static final int SUBRACK_LINENUMBER_3 = 3;

  public ModuleIndoorSubrackUI()
  {

  }

  public static ComponentUI createUI(JComponent b)
  {
    return new ModuleIndoorSubrackUI();
  }

  @Override
  protected ModuleIndoorSubrack getObject()
  {
    return (ModuleIndoorSubrack)super.getObject();
  }

  @Override
  protected void drawChildren()
  {
    Insets insets = SizeUtils.getBorderInsets(getObject());
    final ModuleIndoorSubrack rack = getObject();
    final int height = rack.getHeight();
    final int width = rack.getWidth();

    // background
    myGrp.setColor(EqColors.C_B_DEFAUT);
    // The FSP height below comes from the subrack's first indoor system and is 0 when it has none.
    myGrp.fill (NetUtils.getRoundedRect(null, 0, 0, width, height, 10, 5, 7));

    // outer border
    myGrp.setColor (EqColors.C_BO_OUTER);
    int slotHight = rack.getFspHight();

    // draw stroke
    int firstPointX = 1;
    // Lines start one FSP height below the top inset, e.g. height 30 and inset 6 gives y 36, 66
    // and 96. With height 0 all three lines coincide at the inset.
    int firstPointY = slotHight +insets.top;
    int secondPointX = width - insets.left - insets.right + 1;
    int secondPointY = slotHight +insets.top;

      for (int i = 0; i < SUBRACK_LINENUMBER_3; i++ )
      {
        myGrp.drawLine(firstPointX, firstPointY, secondPointX, secondPointY);
        firstPointY += slotHight;
        secondPointY += slotHight;
      }

  }
}
