package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Utils for getting icons
 */
public final class IconUtils
{

  private IconUtils()
  {
  }
    
  private static ResourceBundle theRB =  I18n.getI18n().getBundle(IconUtils.class);
  // Icon cache
  private static final Hashtable<String, ImageIcon> theIcons = new Hashtable<String, ImageIcon>();

  /**
   * Only these icons count as animated; an icon missing from this list is reported as static by
   * both isAnimated methods.
   */
  static
  {
    // initialization block
    theIcons.put("InitialisingStateAnimated", theRB.getImageIcon("InitialisingStateAnimated"));
    theIcons.put("FlexiLedBlinkingRed", theRB.getImageIcon("FlexiLedBlinkingRed"));
    theIcons.put("FlexiLedBlinkingYellow", theRB.getImageIcon("FlexiLedBlinkingYellow"));
    theIcons.put("FlexiLedBlinkingGreen", theRB.getImageIcon("FlexiLedBlinkingGreen"));
    theIcons.put("DeferredBlock_Icon", theRB.getImageIcon("DeferredBlock_Icon"));
    theIcons.put("DeferredBlockState", theRB.getImageIcon("DeferredBlockState"));
  }

  
  /**
   * Looks up the icon name in the Icon cache and checks if it is an animated one.
   * @param theIconName icon name
   * @return if the icon is animated
   */
  public static boolean isAnimated(final String theIconName)
  {
    boolean aIsAnimated = false;

    if ( theIconName == null || theIconName.isEmpty())
    {
      aIsAnimated = false;
    }
    else if (theIcons.get(theIconName) != null)
    {
      aIsAnimated = true;
    } 
    return aIsAnimated;
  }

  /**
   * It is iterating through Icon cache and checks if the icon is an animated one.
   * @param theIcon icon 
   * @return if the icon is animated
   */
  public static boolean isAnimated(final Icon theIcon)
  {
    boolean aIsAnimated = false;

    if (theIcon == null)
    {
      aIsAnimated = false;
    }
    else if (theIcons.contains(theIcon))
    {
      aIsAnimated = true;
    }

    return aIsAnimated;
  }
}
