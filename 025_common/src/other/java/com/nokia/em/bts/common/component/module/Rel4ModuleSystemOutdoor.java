/*
 * Lays out the FSP modules of an outdoor module system: layoutFspBounds asks getFspTop and
 * getFspLeft for each module's corner, then gives it half the content width plus one pixel and the
 * height from getFspHeight. Both position methods return -1000 when the system model is missing or
 * has no FSP, so the modules land off-screen.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;

import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.hwmodel.FspModel;
import com.nokia.laf.LafColors;
import com.nokia.widgets.util.UiScale;

public class Rel4ModuleSystemOutdoor extends ModuleSystem
{
    @Override
    public void updateUI()
    {
        setUI(Rel4ModuleSystemOutdoorUI.createUI(this));
    }
    

    @Override
    public void layoutFspBounds() {
    int i;
    
    int n = BuildFlags.controlFlag;
    
    if(auxiliaryComponent != null) {
      auxiliaryComponent.setLocation(-1000, -1000);
    }

    for(final ModuleFSP fsp: fspModules) {
      final FspModel fspModel = fsp.getFspModel();
      
      if(fspModel == null && n == 0) 
      {
        continue;
      }
      
      final int top = getFspTop(fspModel.getPosition());
      i = getFspLeft(fspModel.getPosition());
      final Insets insets = ModuleBounds.insetsOf(this);
      int width = (getWidth() - insets.left - insets.right);
      final int height = this.getFspHeight(fsp);
      
      // For example, a content width of 400 gives 201; when both cabinet properties are TRUE and
      // scaling leaves 14 unchanged, the width becomes 201 - 13 = 188.
      width = width / 2 + 1;
      final boolean secondKeySet = Boolean.TRUE.equals(
          getCabinet().getClientProperty(
              cabinetPropertyKeys[1]));
      final boolean firstKeySet = Boolean.TRUE.equals(
          getCabinet().getClientProperty(
              cabinetPropertyKeys[0]));
      final int reduction = 14;
      if (secondKeySet && firstKeySet)
      {
        width -= UiScale.scale(reduction) - 1;
      }
      
      fsp.scale();
      fsp.setBounds(i, top, width, height);
      if( n != 0)
      {
        break;
      }
    }

  }
  
  @Override
  public int getFspTop(final int i) {
    if (this.getSystemModel() != null && this.getSystemModel().hasFsp()) {      
      double h = ModuleBounds.boundsOf(ModuleFSP.class).getHeight();
      h = UiScale.scale(h);
      final Insets insets2 = this.getContentInsets();
      
      // Position 3 takes the top content inset and the others are bottom-aligned: for example,
      // height 300, bottom inset 5 and row height 40 give 255, or 256 when the border offset is
      // positive.
      return i == 3? insets2.top   
          : (int)(getHeight() - insets2.bottom - h) 
            + (LafColors.getBorderOffset() > 0 ? 1 : 0);
    }
    
    return -1000;
  }
  
  @Override
  public int getFspLeft(final int n) {
    if (this.getSystemModel() != null && this.getSystemModel().hasFsp()) {
      final Insets insets = this.getInsets();
      int n2 = n;
      // The first column is 1 in the alternative layout and 2 otherwise, and position 3 is placed
      // as column 2.
      final int n3 = 1
          + (CoreSettings.isAlternativeLayout() ? 0 : 1);
      
      final int availableWidth = (getWidth() - insets.left - insets.right) / 2;
      if (n == 3)
      {
        n2 = 2;
      }
      // Each column step is half the inner width minus one pixel. With width 410 and insets of 5
      // the half is 200, so without the alternative layout positions 2 and 3 give 5, and with it
      // position 2 gives 200 - 1 + 5 = 204.
      return availableWidth * (n2 - n3) - (n2 - n3) + insets.left;
    }
    else {
      return -1000;
    }
  }
  

    @Override
    public int getFspRowHeight()
    {
        // The row height is the scaled FSP bounds height, truncated to an int.
        final double h = ModuleBounds.boundsOf(ModuleFSP.class).getHeight();
        return (int)UiScale.scale(h);
    }

    private static final String[] cabinetPropertyKeys;

    // decodes the stored property keys
    static
    {
        String[] encodedKeys = { "", "" };
        String[] keys = new String[encodedKeys.length];
        for (int k = 0; k < encodedKeys.length; k++)
        {
            // Each character is XORed with one of five masks chosen by its index mod 5, and the
            // key is then interned for the client-property lookups.
            char[] chars = encodedKeys[k].toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 5)
                {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 84;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            while (index < chars.length);
            keys[k] = new String(chars).intern();
        }
        cabinetPropertyKeys = keys;
    }
}
