package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleSystemSubTRSUI extends EqObjectUI
{
  private static final ModuleSystemSubTRSUI THE_UI = new ModuleSystemSubTRSUI();
  
  private ModuleSystemSubTRSUI()
  {
    super();
  }

  @Override
  protected ModuleSystemSubTRS getObject()
  {
    return (ModuleSystemSubTRS)super.getObject();
  }
  
  /**
   * One stateless instance serves every component; per paint state lives in the inherited fields.
   */
  public static ComponentUI createUI(JComponent c)
  {
    // use shared, static UI instance for all objects
    return THE_UI;
  }
  
  /**
   * Return the position of the icon <I>inside</I> the object.
   * Positions based on the top left corner of the object, and without
   * taking offsets into account.
   * <BR>The returned <code>Point</code> object is reused and MUST NOT be
   * modified by the caller, or propagated outside the UI.
   * @param iconID the icon used the identify the icon.
   * @param icon the icon to draw.
   * @return the position relative to the top-left position of the object,
   * where the icon is drawn. <CODE>null</CODE> indicates that this icon should
   * not be drawn.
   */
  protected Point getIconPosition(int iconID, Icon icon)
  {
    if (icon == null)
    {
      return null;
    }
    
    if (iconID == 1)
    {
      // Centred in the object, then moved 11 scaled pixels to the right.
      myPoint.setLocation((myRect.width - icon.getIconWidth()) / 2 + Tools.getScaled(11), (myRect.height - icon.getIconHeight()) / 2);
      return myPoint;
    }

    return null;
  }

  /**
   * Draws the object name of the sub TRS, if it is a valid text.
   */
  protected void drawText()
  {
    ModuleSystemSubTRS unit = getObject();
    final String text = unit.getObjectName();
    // Invalid names are not drawn at all.
    if (!isValid(text))
    {
      return;
    }
    myGrp.setColor(getFontColor());
    setAnti(true);
    // Drawn with anti-aliasing, which is switched back off so later drawing is not affected.
    Tools.drawText(myGrp, unit, text, -10002, -10001,  Tools.X_F_SYSSUB + myOffset, myOffset, false);
    setAnti(false);
  }

}
