/*
 * Static lookup of the base pixel size and font size for each module component class. The two
 * preferred getters pass these values through ScaleUtils. The normal getters read the tables and
 * fall back on subtype checks for some classes. Font names come from the look-and-feel user text
 * font, and the style depends on whether the class is a cabinet.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionCabinetController;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.util.Hashtable;

public class SizeUtils
{
	/**
	 * The tables are filled once in the static block and are read only after that.
	 */
	private static final Hashtable<Class, Dimension> theSizes = new Hashtable<Class, Dimension>();
	private static final Hashtable<Class, Integer> theFontSizes = new Hashtable<Class,Integer>();
	private static Hashtable<Class, String> theFontNames = new Hashtable<Class,String>();
    private static Hashtable<Class, String> theFontStyles = new Hashtable<Class,String>();
	static
	{
		theSizes.put(ModuleMHA.class, new Dimension(35,17));
		theSizes.put(ModuleTiltImpl.class, new Dimension(35,17));
		theSizes.put(ModuleRasImpl.class, new Dimension(35,17));
		theSizes.put(ModuleRadio.class, new Dimension(57,97));
		theSizes.put(ModuleFHA.class, new Dimension(132,22));
		theSizes.put(ModuleGPS.class, new Dimension(132,22));
		theSizes.put(ModuleSystem.class, new Dimension(132,70));
		theSizes.put(ModuleFSP.class, new Dimension(132,23));
		theSizes.put(ModuleSystemSubTRS.class, new Dimension(93,32));
		theSizes.put(ModuleCellGroup.class, new Dimension(30,22));
		theSizes.put(ModuleCell.class, new Dimension(100,17));
		theSizes.put(UnitGroupButton.class,new Dimension(35,17));
		
		theFontSizes.put(ModuleMHA.class, 10);
		theFontSizes.put(ModuleTiltImpl.class, 10);
		theFontSizes.put(ModuleRasImpl.class, 10);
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
		theFontSizes.put(HWSelectionCabinetController.class, 14);
	}
	
    private SizeUtils()
    {
        // no op
    }

    public static Dimension getPreferredSize(final Class clazz)
    {
        // For example, ModuleMHA gives 35x17 before ScaleUtils scales it.
        return ScaleUtils.newScaled(getNormalSize(clazz)); 
    }

	public static int getPreferredFontSize(final Class clazz)
	{
        return ScaleUtils.scale(getNormalFontSize(clazz)); 
	}
    
	public static Dimension getNormalSize(final Class clazz)
    {
    	// An exact class match wins first, and it returns the table's own Dimension instance, so a
    	// caller that changes it changes every later lookup.
    	final Dimension size = (Dimension)theSizes.get(clazz);
    	if(size != null)
	    {
    		return size;
	    }
    	// Subclasses of ModuleCell that are not listed take the 100x17 cell size.
    	if(ModuleCell.class.isAssignableFrom(clazz))
    	{
    		return (Dimension)theSizes.get(ModuleCell.class);
    	}
    	if(ModuleGPS.class.isAssignableFrom(ModuleGPS.class))
    	{
    		return (Dimension)theSizes.get(ModuleGPS.class);
    	}
		return null;
    }
    
    public static int getNormalFontSize(final Class clazz)
    {
    	// Subtype checks come before the table, so every ModuleCell subtype gets 11 and every
    	// ModuleCabinet subtype gets 14.
    	if(ModuleCell.class.isAssignableFrom(clazz))
    	{
    		return 11;
    	}
    	if(ModuleCabinet.class.isAssignableFrom(clazz))
    	{
    		return 14;
    	}
    	if(ModuleGPS.class.isAssignableFrom(clazz))
    	{
    		return theFontSizes.get(ModuleGPS.class);
    	}
    	// A class listed directly, such as ModuleRadio, returns its table value, here 12.
    	return theFontSizes.get(clazz);
    }
	
    public static String getFontName(final Class clazz)
    {
    	// Every class gets the same name, the user text font of the look-and-feel.
    	return NetLookAndFeel.getUserTextFont().getName();
    }

    public static String getFontStyle(final Class clazz)
    {
    	// Cabinet classes and their subclasses are bold, and all others are plain.
    	return ModuleCabinet.class.isAssignableFrom(clazz) ? "BOLD" : "PLAIN";
    }
}
