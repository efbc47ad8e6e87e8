package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Static holder for the rack kinds used by the equipment view and their shared font settings; it
 * is never instantiated.
 */
public final class EqRack
{
  private EqRack()
  {
  }

  private static final ResourceBundle theRB = I18n.getI18n().getBundle(EqRack.class);

  private static final String FONT_NAME = "Nokia Sans Wide";
  private static final int FONT_SIZE = 12;
  public static final int FONT_STYLE = Font.PLAIN;
  public static final Color FONT_COLOR = new Color(0, 0, 128);
  public static final Color FONT_COLOR_E = new Color(121, 121, 151);

  /**
   * Order matters: getCol and getPreferredWidthUnit walk this array, so a unit's column index is
   * its position among the visible entries here.
   */
  static public final String UNIT_RACKS[] = { EqFactory.EQ_MHA, EqFactory.EQ_TILT, EqFactory.EQ_RAS };
  public static final int INVALID_COL = -1;

  /**
   * Enum constants are singletons, so setName, setVisible and setHiddenWhenEmpty change state
   * shared by every user of that rack kind.
   */
  public enum Rack
  {
    /** A Module Rack */
    MODULE(theRB.getString("EqView.MODULE_Text"), false, true),

    /** A Unit Rack */
    UNIT("Unit", false, true),

    /** A Rack containing Cells */
    CELL(theRB.getString("EqView.LocalCells_Text"),
        false, true),

    /** A Rack containing CellGroups */
    CELLGROUP(theRB.getString("EqView.LocalCellGroups_Text"),
        true, false),

    /** A Rack containing Other BTS-es */
    OBTS(theRB.getString("EqView.OtherBTS_Text"),
        true, true),

    /** A RACK for OBTS Unit - right side of OBTS component **/
    OBTS_UNIT("", false, true)

    ;

    // The constructor
    Rack(String aName, boolean isHidden, boolean isVertical)
    {
      myName = aName;
      myHide = isHidden;
      myVertical = isVertical;
    }

    /**
     * Get the Font color of the rack, based on the filled status.
     * 
     * @param theCabinet the ModuleCabinet the rack belongs to
     * @param theUnit the class of the Unit the rack belongs to 
     * 
     * @return a font color, enabled or disabled color
     */
    public Color getFontColor(ModuleCabinet theCabinet, Class theUnit)
    {
      // Check if rack is Emtpy or BTS is disconnected
      if (isEmpty(theCabinet, theUnit) || EqObject.isDisconnected())
      {
        // The dimmed colour is used both for an empty rack and whenever the BTS is disconnected,
        // even if the rack is filled.
        return EqRack.FONT_COLOR_E;
      }
      else
      {
        return EqRack.FONT_COLOR;
      }
    }

    /**
     * Get the Font color of the Unit rack, based on the filled status.
     * 
     * @param theCabinet
     *            the ModuleCabinet the rack belongs to
     * @param theUnitRack
     *            the class of the UnitRack the rack belongs to
     * 
     * @return a font color, enabled or disabled color
     */
    public Color getUnitRackFontColor(ModuleCabinet theCabinet, Class theUnitRack)
    {
      // Check if rack is Emtpy or BTS is disconnected
      if (isUnitRackEmpty(theCabinet, theUnitRack) || EqObject.isDisconnected())
      {
        return EqRack.FONT_COLOR_E;
      }
      else
      {
        return EqRack.FONT_COLOR;
      }
    }

    /**
     * Get the Font used to draw the rack
     * 
     * @return a font, considering current scaling
     */
    public Font getFont()
    {
      return NetLookAndFeel.getUserTextFont().deriveFont((float)ScaleUtils.scale(FONT_SIZE));
    }

    /**
     * @param theCabinet
     * @param theBoName
     * 
     * @return localised name of the rack
     */
    public String getName(final com.nokia.em.bts.common.component.module.ModuleCabinet theCabinet, final String theBoName)
    {
      if (theCabinet != null && theBoName != null)
      {
        // Only unit racks take their label from the cabinet XML; every other rack, or a null
        // cabinet or name, falls back to myName.
        if (this == EqRack.Rack.UNIT || this == EqRack.Rack.OBTS_UNIT)
        {
          // a unit rack
          XMLCabinet aXMLC = theCabinet.getXML();
          if (aXMLC == null)
          {
            // A unit rack whose cabinet has no XML gets an empty label, not myName; if the XML
            // exists but has no entry for theBoName, myName is used.
            return "";
          }
          XMLObject aUnit = XMLUtils.getXMLByType(aXMLC, theBoName);
          if (aUnit != null)
          {
            return aUnit.getGuiName();
          }
        }
      }
      return myName;
    }

    /**
     * Set rack name.
     * 
     * 
     * @param theName
     */
    public void setName(final String theName)
    {
      myName = theName;
    }

    /**
     * @return orientation of the Rack
     */
    public boolean isVertical()
    {
      return myVertical;
    }

    /**
     * @param theCabinet
     * @param theUnitRack
     * @return true if the rack is visible
     */
    public boolean isVisible(ModuleCabinet theCabinet, Class theUnitRack)
    {
      // Hidden when the rack is flagged hide-when-empty and is empty, or when unsupported; only
      // otherwise does the setVisible flag decide.
      if ((isHiddenWhenEmpty(theCabinet, theUnitRack) && isEmpty(theCabinet, theUnitRack)) 
          || !isSupported(theCabinet, theUnitRack))
      {
        return false;
      }
      else
      {
        return myVisible;
      }
    }

    /**
     * Make the rack visible or non-visible
     * 
     * 
     * @param isVisible
     */
    public void setVisible(final boolean isVisible)
    {
      myVisible = isVisible;
    }

    /**
     * @return true if the rack should appear only when not empty
     */
    public boolean isHiddenWhenEmpty(ModuleCabinet theCabinet, Class theUnit)
    {
      // The cabinet and unit arguments are ignored; the result is only the per-kind flag.
      return myHide;
    }

    /**
     * Set the flag for the rack
     * 
     * 
     * @param isHide
     */
    public void setHiddenWhenEmpty(final boolean isHide)
    {
      myHide = isHide;
    }

    /**
     * Works out if a Rack is empty
     * 
     * @param theCabinet the ModuleCabinet
     * @param theUnitRack the Unit class
     * 
     * @return true if rack is empty, false otherwise
     */
    public boolean isEmpty(ModuleCabinet theCabinet, Class theUnitRack)
    {
      // Empty Logic:
      // - a) a Cell is never empty
      // - b) the Unit rack is filled if any of the classes matches
      // ModuleMHA, ModuleTilt, ModuleRas
      //
      // - c) otherwise a rack is empty if there are no components of a required class
      if (theUnitRack != null)
      {
        // Cell content always counts as filled, in any rack kind.
        if (theUnitRack.equals(ModuleCell.class))
        {
          return false;
        }
        // In the UNIT rack the MHA, Tilt and RAS classes always count as filled, so they never
        // report empty here; isUnitRackEmpty performs the real per-area check for them.
        if (this == UNIT)
        {
          if (theUnitRack.equals(ModuleMHA.class)) 
          { 
            return false; 
          }
          if (theUnitRack.equals(ModuleTiltImpl.class)) 
          { 
            return false; 
          }
          if (theUnitRack.equals(ModuleRasImpl.class)) 
          { 
            return false; 
          }
        }
      }
      
      // Otherwise empty means no non-area components of the class, or of any class when
      // theUnitRack is null.
      return (getSize(theCabinet, theUnitRack)) == 0;
    }
    
    /**
     * Works out if a Unit Rack is empty
     * 
     * @param theCabinet the ModuleCabinet
     * @param theUnitRack the Unit Rack (MHA or TMPA or TMSA)
     * 
     * @return true if the Unit Rack is empty, false otherwise
     */
    public boolean isUnitRackEmpty(ModuleCabinet theCabinet, Class theUnitRack)
    {
      // Only the Unit rack with a given class can be empty; it is empty
      // if none of its non-ALD, non-OBTS areas holds a component of that class
      
      if (this == UNIT && theUnitRack != null)
      {
        // a Unit Rack
        return isUnitSubRackEmpty(theCabinet, theUnitRack);
      }
      else
      {
        // Any rack other than UNIT, or a null class, is never reported empty here.
        return false;
      }

    }

    /**
     * Only components placed directly in an area count, and only an exact class match, so
     * subclasses do not fill the rack.
     */
    private boolean isUnitSubRackEmpty(ModuleCabinet theCabinet, Class theUnitRack)
    {
      // Loop through all EqAreas of the Unit Rack
      for (Object o : getComponents(theCabinet, EqArea.class))
      {
        if (o instanceof EqArea)
        {
          EqArea s = ((EqArea) o);
          // ALD and OBTS areas are skipped, so units inside them never mark the unit rack as
          // filled.
          if (!s.isALDArea() && !s.isObts())
          {
            Component[] aComponents = s.getComponents();
            for (Component aComp : aComponents)
            {
              if (theUnitRack.equals(aComp.getClass()))
              {
                return false;
              }
            }
          }
        }
      }
      // Also true when the rack has no areas at all.
      return true;
    }

    /**
     * Check if the HW model supports and XML supports the rack/unit
     * 
     * @param theCabinet the ModuleCabinet
     * @param theUnit the class of the Unit we want to check
     * 
     * @return true if the rack/unit is supported
     */
    public boolean isSupported(ModuleCabinet theCabinet, Class theUnit)
    {
      if (theCabinet == null)
      {
        // With no cabinet nothing is supported, which also makes isVisible false.
        return false;
      }

      switch (this)
      {
        case MODULE:
        {
          return true;
        }
        case OBTS:
        case UNIT:
        {
          // OBTS and UNIT first need the hardware model to support at least one of the MHA, Tilt
          // or RAS types.
          boolean aIsSupportedByHwModel = false;
          String[] aUnitRacks = UNIT_RACKS;

          for (String rack : aUnitRacks)
          {
            if (theCabinet.getFactory().isSupportedType(rack))
            {
              aIsSupportedByHwModel = true;
              break;
            }
          }
          if (!aIsSupportedByHwModel)
          {
            return false;
          }

          // if unit class is "null", class is supported
          if (theUnit == null)
          {
            return true;
          }

          // check if this unit is supported 
          XMLObject aXML = XMLUtils.getXMLByType(theCabinet.getXML(), theCabinet.getFactory().getKey(theUnit));

          // A unit type with no XML entry is treated as unsupported.
          return aXML == null ? false : aXML.isSupported();
        }
        case OBTS_UNIT:
        {
          // The OBTS unit rack takes only MHA units, or the null "any unit" query.
          if (theUnit != null && theUnit != ModuleMHA.class)
          {
            return false;
          }
          return true;
        }
        case CELL:
        {
          XMLObject aXML = XMLUtils.getXMLByType(theCabinet.getXML(), EqFactory.EQ_CELL);
          return aXML == null ? false : aXML.isSupported();
        }
        case CELLGROUP:
        {
          XMLObject aXML = XMLUtils.getXMLByType(theCabinet.getXML(), EqFactory.EQ_CELLGROUP);
          return aXML == null ? false : aXML.isSupported();
        }
      }
      return true;
    }

    /**
     * @param theCabinet
     * @param theUnit
     * 
     * @return the number of non-area components of this rack for the specified Cabinet.
     */
    public int getSize(ModuleCabinet theCabinet, Class theUnit)
    {
      int aSize = 0;
      Object[] aComponents = getComponents(theCabinet, theUnit);
      for (Object anObject : aComponents)
      {
        // Area containers are structure, not content, so they are left out of the count.
        if (!(anObject instanceof EqArea))
        {
          ++aSize;
        }
      }
      return aSize;
    }

    // get rack width in the case of the Unit
    protected int getPreferredWidthUnit(final ModuleCabinet theCabinet)
    {
      int w = 0;

      try
      {
        int num_v = 0;
        for (int i = 0; i < UNIT_RACKS.length; i++)
        {
          // Width depends on how many unit columns are visible at the moment, so it changes when
          // racks are shown or hidden.
          if (isVisible(theCabinet, theCabinet.getFactory().getClass(UNIT_RACKS[i])))
          {
            num_v++;
          }
        }

        if (num_v > 0)
        {
          // Columns plus the gaps between them: with 2 visible columns this is
          // 2*(W_B_UNIT+GAP_X)-GAP_X, then the right-hand margin is added.
          w += num_v * (Tools.W_B_UNIT + EqAreaLayout.GAP_X);
          w -= EqAreaLayout.GAP_X;
          w += Tools.GAP_6PX + Tools.G_R_UNIT_R;
        }
      }
      catch (Exception ex)
      { 
      }

      return w;
    }

    /**
     * Get the preferred width of the rack
     * 
     * @param theCabinet the ModuleCabinet
     * 
     * @return the width of the rack, in pixels.
     */
    public int getPreferredWidth(ModuleCabinet theCabinet)
    {
      switch (this)
      {
        case MODULE:
        {
          return Tools.W_R_MODULE;
        }
        case UNIT:
        {
          return getPreferredWidthUnit(theCabinet);
        }
        case OBTS:
        {
          return Tools.W_R_OBTS;
        }
        case OBTS_UNIT:
        {
          // The OBTS unit rack uses the same width as the OBTS rack.
          return Tools.W_R_OBTS;
        }
        case CELL:
        {
          return Tools.W_R_CELL;
        }
        case CELLGROUP:
        {
          return Tools.W_R_CELLGRP;
        }
        default:
        {
          return 0;
        }
      }
    }

    /**
     * Get a list of components by filtering them on type.
     * 
     * @param theCabinet the ModuleCabinet
     * @param theUnit the class the components must have, or null for all
     * 
     * @return the matching components array
     */
    public Object[] getComponents(ModuleCabinet theCabinet, Class theUnit)
    {
      // build a list of components
      final List<Object> aResult = new ArrayList<Object>();

      // iterate over all belonging components
      for (Object aComp : theCabinet.get(theCabinet, Rackable.class))
      {
        // get the rack code
        Rack aRack = ((Rackable) aComp).getRack();

        // if the component doesn't belong rack family, skip it
        if (aRack == null || (aRack != this && !isChild(aRack)))
        {
          continue;
        }

        // if we don't have a unit, put the matched component here
        if (theUnit == null)
        {
          aResult.add(aComp);
        }
        else
        {
          // we do have a unit - so add the component only if it matches the unit type
          if (theUnit.equals(aComp.getClass()))
          {
            aResult.add(aComp);
          }
        }
      }
      // return the list as an array
      return aResult.toArray();
    }

    /**
     * Get the column in which the Unit should be added into.
     * 
     * @param theCabinet the ModuleCabinet
     * @param theUnitRack the type of the Unit rack
     * 
     * @return the column where the component should be added; -1 on failure
     */
    public int getCol(ModuleCabinet theCabinet, String theUnitRack)
    {
      if (theCabinet == null)
      {
        return EqRack.INVALID_COL;
      }

      if (this == UNIT || this == OBTS_UNIT)
      {
        EqFactory aF = theCabinet.getFactory();
        if (!aF.isSupportedType(theUnitRack))
        {
          return EqRack.INVALID_COL;
        }
        
        // calculate the rack column out of it's type
        int aCol = 0;
        // Only visible unit racks take a column, so a column index moves when an earlier rack is
        // hidden.
        for (String aUnitRack : UNIT_RACKS)
        {
          if (isVisible(theCabinet, aF.getClass(aUnitRack)))
          {
            if (aUnitRack.equalsIgnoreCase(theUnitRack))
            {
              return aCol;
            }
            ++aCol;
          }
        }
      }
      else
      {
        // only one column
        return 0;
      }

      // Reached when the type is supported but its rack is not visible or not listed in
      // UNIT_RACKS.
      return EqRack.INVALID_COL;
    }

    /**
     * Check if the specified rack is a suitable child of this Rack.
     * 
     * a parent rack is a rack higher in the hierarchy.
     * 
     * 
     * @param theChild the specified rack
     * 
     * @return true if this rack is a parent of specified one
     */
    public boolean isChild(final Rack theChild)
    {
      // The only parent-child pair is OBTS with OBTS_UNIT; isChild is called on the parent.
      return this == OBTS && theChild == OBTS_UNIT;
    }

    // Private Members
    private String myName;
    private boolean myVisible = true;
    private boolean myHide;
    private boolean myVertical;
  }
}
