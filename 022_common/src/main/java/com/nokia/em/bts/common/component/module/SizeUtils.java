/*
 * Holds the unscaled pixel size and font size for each module class and hands them out scaled by
 * ScaleUtils, together with the font style, font name and border insets for module components.
 * Sizes and font sizes live in two static tables keyed by exact class. getNormalSize and
 * getNormalFontSize fall back to a parent type's entry when a class has none of its own.
 * getPreferredSize and getPreferredFontSize only add scaling on top of them.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * this class contains the size representation of the module-classes
 *
 */
public final class SizeUtils
{
  /**
   * Keyed by exact class; subclasses reach an entry only through the isAssignableFrom fallbacks in
   * getNormalSize.
   */
  private static final Map<Class, Dimension> theSizes;
  /**
   * Unscaled font point sizes; ModuleCabinet has an entry here but none in theSizes.
   */
  private static final Map<Class, Integer> theFontSizes;
  
  static
  {
    theSizes = new Hashtable<Class, Dimension>();
    theSizes.put(ModuleMHA.class, new Dimension(35, 17));
    theSizes.put(ModuleTiltImpl.class, new Dimension(35, 17));
    theSizes.put(ModuleRaeImpl.class, new Dimension(35, 17));
    theSizes.put(ModuleRadio.class, new Dimension(63, 97));
    theSizes.put(ModuleFHA.class, new Dimension(138, 22));
    theSizes.put(ModuleGPS.class, new Dimension(138, 22));
    theSizes.put(ModuleSystem.class, new Dimension(138, 70));
    theSizes.put(ModuleFSP.class, new Dimension(132, 23));
    theSizes.put(ModuleSystemSubTRS.class, new Dimension(93, 32));
    theSizes.put(ModuleCellGroup.class, new Dimension(30, 22));
    theSizes.put(ModuleCell.class, new Dimension(100, 17));
    theSizes.put(UnitGroupButton.class, new Dimension(35, 17));
    theSizes.put(SingleBoxModuleSystem.class, new Dimension(138, 37));
    theSizes.put(SingleBoxModuleRadio.class, new Dimension(82, 33));
    theSizes.put(Rel4ModuleSystemIndoor.class, new Dimension(83, 92));
    theSizes.put(ModuleIndoorSubrack.class, new Dimension(138, 92));
    theSizes.put(ModuleSFNANT.class, new Dimension(35, 17)); 
    
    theFontSizes = new Hashtable<Class, Integer>();
    theFontSizes.put(ModuleMHA.class, 10);
    theFontSizes.put(ModuleTiltImpl.class, 10);
    theFontSizes.put(ModuleRaeImpl.class, 10);
    theFontSizes.put(ModuleRadio.class, 12);
    theFontSizes.put(ModuleSystem.class, 12);
    theFontSizes.put(ModuleFSP.class, 12);
    theFontSizes.put(ModuleFHA.class, 12);
    theFontSizes.put(ModuleGPS.class, 12);
    theFontSizes.put(ModuleSystemSubTRS.class, 12);
    theFontSizes.put(ModuleCellGroup.class, 11);
    theFontSizes.put(ModuleCell.class, 11);
    theFontSizes.put(ModuleCabinet.class, 14);
    theFontSizes.put(UnitGroupButton.class, 10);
    theFontSizes.put(Rel4ModuleSystemIndoor.class, 12);
    theFontSizes.put(ModuleIndoorSubrack.class, 12); 
    
    theFontSizes.put(ModuleSFNANT.class, 10); 
 }
  
  /**
   * private constructor for this static class
   */
  private SizeUtils()
  {
    super();
  }
  
  /**
   * 
   * Returns the normal size scaled by {@link ScaleUtils#newScaled}.
   * 
   * @param theClass
   * @return preferredSize
   */
  public static Dimension getPreferredSize(Class theClass)
  {
    return ScaleUtils.newScaled(getNormalSize(theClass));
  }
  
  /**
   * 
   * @param theClass
   * @return preferred font size
   */
  public static int getPreferredFontSize(Class theClass)
  {
    return ScaleUtils.scale(getNormalFontSize(theClass));
  }
  
  /**
   * get the font style, either bold or plain (default)
   * @param theClass module
   * @return font style
   */
  public static String getFontStyle(Class theClass)
  {
    // Cabinets and their subclasses are bold, matching their larger font size of 14; every other
    // class is plain.
    if (ModuleCabinet.class.isAssignableFrom(theClass))
    {
      return "BOLD";
    }
    else
    {
      return "PLAIN";
    }
  }
  
  /**
   * 
   * @return name of font to be used
   */
  public static String getFontName()
  {
    return NetLookAndFeel.getUserTextFont().getName();
  }
  
  /**
   *
   * @param theClass
   * @return size
   */
  public static Dimension getNormalSize(Class theClass)
  {
    // Returns the Dimension stored in the table itself, so callers must not modify it, or later
    // lookups for that class change too.
    Dimension theResult = theSizes.get(theClass);
    if (theResult != null)
    {
      return theResult;
    }
    if (ModuleCell.class.isAssignableFrom(theClass))
    {
      return theSizes.get(ModuleCell.class);
    }
    // SingleBoxModuleSystem is a ModuleSystem (SingleBoxModuleSystemUI.drawName uses it as one),
    // so this test must come before the ModuleSystem one; in the other order its subclasses would
    // get 138x70 instead of 138x37.
    if (SingleBoxModuleSystem.class.isAssignableFrom(theClass))
    {
      return theSizes.get(SingleBoxModuleSystem.class);
    }
    if (ModuleSystem.class.isAssignableFrom(theClass)) {
      return theSizes.get(ModuleSystem.class);
    }
    if (ModuleRadio.class.isAssignableFrom(theClass)) {
      return theSizes.get(ModuleRadio.class);
    }
    if (ModuleGPS.class.isAssignableFrom(ModuleGPS.class)) {
      return theSizes.get(ModuleGPS.class);
    }
    return null;
  }
  
  /**
   * 
   * @return borders
   */
  public static Insets getBorderInsets(EqObject o)
  {
    // Modules shown in HW selection get no border; a null object gets the normal insets.
    if( o != null && o.isHWSelection())
    {
      return new Insets(0, 0, 0, 0);
    }
    else
    {
      return getBorderInsets();
    }
  }
  
  /**
   * 
   *
   * @return borders
   */
  public static Insets getBorderInsets()
  {
    // Top 1, left 2, bottom 3, right 2; a new instance is built on each call, so callers may
    // change it.
    return new Insets(1, 2, 3, 2);
  }
  
  public static int getNormalFontSize(Class theClass)
  {
    // These checks run before the table lookup so subclasses inherit their parent's size; a
    // SingleBoxModuleSystem, being a ModuleSystem, gets 12.
    if (ModuleCell.class.isAssignableFrom(theClass))
    {
      return 11;
    }
    if (ModuleCabinet.class.isAssignableFrom(theClass))
    {
      return 14;
    }
    if (ModuleSystem.class.isAssignableFrom(theClass)) {
      return theFontSizes.get(ModuleSystem.class).intValue();
    }
    if (ModuleRadio.class.isAssignableFrom(theClass)) {
      return theFontSizes.get(ModuleRadio.class).intValue();
    }
    if (ModuleGPS.class.isAssignableFrom(theClass)) {
      return theFontSizes.get(ModuleGPS.class).intValue();
    }
    // Any other class needs its own entry: a missing key gives null, and intValue then throws a
    // NullPointerException.
    return theFontSizes.get(theClass).intValue();
  }

}
