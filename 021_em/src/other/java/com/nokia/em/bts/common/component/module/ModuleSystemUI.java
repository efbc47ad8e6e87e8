package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleSystemUI extends ModuleUI
{

  private static final ModuleSystemUI THE_UI = new ModuleSystemUI();

  private ModuleSystemUI()
  {
    super();
  }

  public static ComponentUI createUI(JComponent c)
  {
    // use shared, static UI instance for all objects
    return THE_UI;
  }

  protected ModuleSystem getObject()
  {
    return (ModuleSystem) super.getObject();
  }

  protected void drawName()
  {
    ModuleSystem bb = getObject();
    Font font = myGrp.getFont(); // original font
    BBModel bbModel = bb.getHwModel();

    // Nothing is drawn without a font or a model; an empty type also stops drawing below.
    if (bb.getFont() == null || bbModel == null)
    {
      return;
    }
    
    boolean simoBB = bbModel.isSIMO();
    int simoOffset = 0;
    if (simoBB)
    {
      simoOffset = 2;
    }
    
    
    final String type = bbModel.getType();
    if (type.equals(""))
    {
      return;
    }
    String variant = bbModel.getVariant();
    // A variant of Unknown is left out of the composed name.
    if (variant.equals("Unknown"))
    {
      variant = "";
    }
    String name;
    final String extraname = bbModel.getUnitExtraName();
    if (!extraname.equalsIgnoreCase("Unknown"))
    {
      name = extraname;
    }
    else
    {
      name = type + variant;
    }

    String modeText = bb.getModeText();
    Icon icon = bb.getIcon(0);
    // A fallback icon is needed because its position and height set the text baseline.
    if(icon == null)
    {
      icon = bb.getResourceIcon("FlexiUnknownLed");
    }
    Point point = getIconPosition(0, icon);

    myGrp.setColor(getFontColor());
    int x = Tools.MODULE_TEXT_INSETS_LEFT;
    int y = point.y + icon.getIconHeight();
    // In SIMO both strings share a baseline, and the name is shifted right past the mode text;
    // otherwise the mode text sits one font height above the name.
    int fontH = simoBB ? 0 : myFm.getHeight();

    myGrp.drawString(modeText, x + myOffset, y + myOffset - fontH - simoOffset);

    if (bbModel.isMaster())
    {
      // The master module name is drawn in bold, and the original font is restored after drawing.
      Font newFont = font.deriveFont(Font.BOLD);
      myGrp.setFont(newFont);
    }

    // Need to set X-position to be after the mode-text
    int xDelta = simoBB ? myFm.stringWidth(modeText) + ScaleUtils.scale(8) : 0;
    myGrp.drawString(name, x + myOffset + xDelta, y + myOffset - simoOffset);

    // reset normal font
    myGrp.setFont(font);

  }

  protected void drawChildren()
  {
    ModuleSystem module = getObject();
    if (!module.hasSubModule())
    {
      Rectangle r = getTRSRect();
      // Together with the 1 pixel x inset of the fill, this keeps the fill inside the outline.
      r.height -= 1; // the border is drawn on the outside of the polygon so
                     // adjust height to correctly draw

      r.setLocation(module.getWidth() - r.width, 0); // need to set correct
                                                     // position in SIMO
      myGrp.setColor(EqColors.C_BO_OUTER);
      myGrp.draw(r);
      if (!EqObject.isDisconnected() && !isHighlighted() && !isDown() && !isLost())
      {
        myGrp.setColor(EqColors.C_B_DEFAUT);
        myGrp.fillRect(r.x + 1, r.y, r.width - 1, r.height);
      }

      // The missing TRS text and the mandatory stripe appear only when hardware selection enabled
      // the TRS and there is no sub module.
      if (isTrsMissing(module))
      {
        myGrp.setColor(getFontColor());
        Tools.drawText(myGrp, r, module.getTrsText(), -10001, -10001, myOffset, myOffset);
        drawMandatoryStripeForSubTRS(r);
      }

    }
    
    if (module.getHwModel() != null && module.getHwModel().isSIMO())
    {
      int noOfUnits = module.getHwModel().getMaxNumberOfPluggableFSPs();
      double fspHeight = SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
      // For example, 2 pluggable slots of FSP height 40 give an area of 80 at the bottom of the
      // module.
      int totalHeight = (int)(fspHeight * noOfUnits);
      Boolean isHwSelection = Boolean.TRUE.equals(((ModuleSystem)getObject()).getCabinet().getClientProperty("hwselection"));
      myGrp.setColor(EqColors.C_B_DEFAUT);
      myGrp.fillRect(0, module.getHeight() - totalHeight, module.getWidth(), totalHeight);
      if (isHwSelection)
      {
        // Draw the FSP text
        myGrp.setColor(Color.BLACK);
        String text = module.getFSPText();
        
        int textStartPosY = ScaleUtils.scale(6);
        int textPosY = getObject().getHeight() - ScaleUtils.scale(6);
        myGrp.drawString(text, textStartPosY, textPosY);
        // Draw the separator line above the FSP text
        myGrp.setColor(NetTheme.COLOR_BLUE_5);
        // The separator sits 17 scaled pixels above the lower FSP text, and the second text is
        // another 6 above it.
        textPosY = textPosY - ScaleUtils.scale(17);
        myGrp.drawLine(0, textPosY, getObject().getWidth(), textPosY);
        // Draw the FSP text above the separator line
        textPosY = textPosY - ScaleUtils.scale(6);
        myGrp.setColor(Color.BLACK);
        myGrp.drawString(text, textStartPosY, textPosY);
        // When a first FSP sub module exists or there is no text, the drawn labels stay visible;
        // otherwise the top slot area is filled over again.
        if (getObject().getFSPSubModule(1) != null || "".equals(text))
        {
          return;
        }
        myGrp.setColor(EqColors.C_B_DEFAUT);
        myGrp.fillRect(0, module.getHeight() - totalHeight, module.getWidth(), (int)fspHeight);
      }
    }
  }

  protected Rectangle getTRSRect()
  {

    Rectangle r = new Rectangle(SizeUtils.getNormalSize(ModuleSystemSubTRS.class));

    ModuleSystem module = getObject();
    if (module.getHwModel() != null && module.getHwModel().isSIMO())
    {
      r.height = (int) SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
      r.width -= ScaleUtils.scale(9);
    }
    return r;
  }

  /**
   * This method checks if the TRS is missing by looking in the module's client property
   *
   * @param module is the module for which to check if the TRS is missing
   *
   */
  protected boolean isTrsMissing(ModuleSystem module)
  {
    Object trsProperty = module.getClientProperty("hwselection.trsenabled");
    // A missing property or a value that is not a Boolean counts as not missing.
    if (trsProperty != null && trsProperty instanceof Boolean)
    {
      return ((Boolean) trsProperty).booleanValue() && !module.hasSubModule();
    }
    else
    {
      return false;
    }
  }

  /**
   * This method draws the stripe on the left side of TRS to indicate that it's marked mandatory
   *
   * @param r is the rectangle where the TRS is to be drawn
   *
   */
  private void drawMandatoryStripeForSubTRS(Rectangle r)
  {
      // The stripe starts 8 pixels to the left of the TRS and is one pixel taller, so it covers
      // the outer border.
      NetUtils.paintMandatoryStripe(myGrp, getObject(), r.x - 8, r.y, 9, r.height + 1, true);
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
     * where the icon is drawn.
     */
    protected Point getIconPosition(int iconID, Icon icon) {

    	if (iconID == 2) {
    		int x = myRect.width / 7 - icon.getIconWidth() / 2;
    		int y = myRect.height / 5 - icon.getIconHeight() / 2;
    		myPoint.setLocation(x, y);
        } else if (iconID == 0) {
    	    int x = myRect.width - icon.getIconWidth() - 4;
    	    int y = myRect.height - icon.getIconHeight() - 5;
    	    myPoint.setLocation(x, y);
        } else if (iconID == 1) {
    	    int x = myRect.width - icon.getIconWidth() - 30;
    	    int y = myRect.height - icon.getIconHeight() - 5;
    	    myPoint.setLocation(x, y);
        } else {
        	super.getIconPosition(iconID, icon);
        }

        int fspOffset = getPluggableFSPOffset();
      	//If possible, move the icon upward to make room at the root level for pluggable FSP slots in SIMO projects 
      	if (myPoint.y > fspOffset) {
      		myPoint.y -= fspOffset;
      	}

      	return myPoint;
    }
    
    private int getPluggableFSPOffset() 
    {
    	// make room at the root level for pluggable FSP slots in SIMO projects
    	int offset = 0; 
    	// This is the number of pluggable slots times the FSP height; with no slots the offset is
    	// 0.
    	int noOfUnits = getObject().getHwModel().getMaxNumberOfPluggableFSPs();
    	if (noOfUnits > 0) 
    	{
    		offset += (int)(SizeUtils.getNormalSize(ModuleFSP.class).getHeight()*noOfUnits);
    	}
    	
    	return offset;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.common.component.EqObjectUI#drawBack()
     */
    @Override
    protected boolean drawBack()
    {
      super.drawBack();
      ModuleSystem object = getObject();
      int noOfUnits = object.getHwModel() != null ? object.getHwModel().getMaxNumberOfPluggableFSPs() : 0;
      if (noOfUnits > 0) 
      {
        Boolean isHwSelection = Boolean.TRUE.equals(object.getCabinet().getClientProperty("hwselection"));
        double fspHeight = SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
        myGrp.setColor(EqColors.C_B_HOLLOW);
        if (!isHwSelection) 
        { // Just draw the area
          // The hollow area is painted only outside hardware selection, where drawChildren draws
          // the FSP labels instead.
          myGrp.fillRect(0, (int)(myWorkRect.height - noOfUnits*fspHeight), myWorkRect.width, myWorkRect.height);
        }
      }
      // Always returns false, whatever the parent drawBack returned.
      return false;
    } 

    
}
