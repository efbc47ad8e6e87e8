/*
 * Derives and holds the carrier-spacing limits and a display text for one frequency band over a
 * set of antennas. Each constructor copies the antennas and then computes, in a fixed order, the
 * max carrier spacing, the min carrier spacing, the max filter spacing and the spacing text. Last,
 * it pushes the band to each antenna's owner radio. Only Tx-supported antennas count, because the
 * spacing limits, the filters and the band propagation all read getUsedAntennaModels.
 * setMinSpacing and setMaxSpacingsMap rebuild the cached text; setBand does not.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model for Frequency Range for an individual
 * Frequency Band within a set of AntennaModels.
 */

public class BandFrequencyRange
{

  /**
   * Helper class for storing uiMaxSpacing and usefulMaxSpacing values to the map.
   */
    public static class MaxSpacing
    {
        /**
         * Paired values kept per antenna key in maxSpacingMap; they can differ only when the
         * two-argument constructor or a setter is used.
         */
        private int myUiMaxSpacing;
        private int myUsefulMaxSpacing;

        /**
         * Both values get the same spacing, for example new MaxSpacing(5) gives a UI and a useful
         * spacing of 5.
         */
        public MaxSpacing(int maxSpacing )
        {
            myUiMaxSpacing = maxSpacing;
            myUsefulMaxSpacing = maxSpacing;
        }

        public MaxSpacing(int uiMaxSpacing, int usefulMaxSpacing )
        {
            myUiMaxSpacing = uiMaxSpacing;
            myUsefulMaxSpacing = usefulMaxSpacing;
        }

        public int getUiMaxSpacing() {
            return myUiMaxSpacing;
        }

        public void setUiMaxSpacing(int uiMaxSpacing) {
            myUiMaxSpacing = uiMaxSpacing;
        }

        public int getUsefulMaxSpacing() {
            return myUsefulMaxSpacing;
        }

        public void setUsefulMaxSpacing(int usefulMaxSpacing) {
            myUsefulMaxSpacing = usefulMaxSpacing;
        }
    }


  /**
   * Fixed range given at construction; the band-based getters fall back to it.
   */
  private double myMinFrequency;
  private double myMaxFrequency;
  private String myFrequencyBand;
  /**
   * Smallest positive max spacing across the Tx antennas, or 0 when none is positive.
   */
  private int myMaxSpacing;
  /**
   * Smallest max filter spacing across the distinct filters, or -1 when there are no filters.
   */
  private int myMaxFilterSpacing;
  /**
   * When true, the spacing text also shows the filter range for the radio of the cell's main Tx
   * antenna.
   */
  private boolean myIsFilterSpacingUsed;
  /**
   * Set only by the seven-argument constructor. When null, the band-based getters return the fixed
   * range and containsAntenna(AntennaModel) returns false.
   */
  protected AntennaModel myAntennaModel;
  protected String mySpacingText;
  protected int myMinSpacing;
  /**
   * A new list filled from the caller's list, so later adds or removes on the caller's list do not
   * change it.
   */
  protected List<AntennaModel> mySpacingUnits;
  /**
   * When null, generateSpacingInformation returns an empty string.
   */
  protected AbstractCellModel myCell;

  //store <AntennaModel unit key> = > MaxSpacing item bindings
    private Map<String, MaxSpacing> maxSpacingMap;

  public BandFrequencyRange(final boolean isFilterNeeded,
                            final double min, final double max,
                            final AbstractCellModel cell,
                            final String band,
                            List<? extends AntennaModel> spacingUnits)
  {
    myMinFrequency = min;
    myMaxFrequency = max;
    myFrequencyBand = band;
    myCell = cell;
    mySpacingUnits = new ArrayList<AntennaModel>(5);
    mySpacingUnits.addAll(spacingUnits);
    myIsFilterSpacingUsed = isFilterNeeded;
    // Order matters: generateSpacingInformation reads myMaxSpacing, myMinSpacing and
    // myMaxFilterSpacing, so those must be computed before it.
    myMaxSpacing = generateDominateMaxCarrierSpacing();
    myMinSpacing = generateDominateMinCarrierSpacing();
    myMaxFilterSpacing = generateMaxFilterSpacing();
    mySpacingText = generateSpacingInformation();
      updateFrequencyBandToAntennas();
  }

  /**
   * Same as the six-argument constructor, but it also keeps the antenna whose per-band Tx
   * frequency maps back the band-based getters.
   */
  public BandFrequencyRange(final boolean isFilterNeeded,
                            final double min, final double max,
                            final AbstractCellModel cell,
                            final String band,
                            List<? extends AntennaModel> spacingUnits, AntennaModel antenna)
  {
    myMinFrequency = min;
    myMaxFrequency = max;
    myFrequencyBand = band;
    myCell = cell;
    myAntennaModel = antenna;
    mySpacingUnits = new ArrayList<AntennaModel>(5);
    mySpacingUnits.addAll(spacingUnits);
    myIsFilterSpacingUsed = isFilterNeeded;
    myMaxSpacing = generateDominateMaxCarrierSpacing();
    myMinSpacing = generateDominateMinCarrierSpacing();
    myMaxFilterSpacing = generateMaxFilterSpacing();
    mySpacingText = generateSpacingInformation();
      updateFrequencyBandToAntennas();
  }



  public double getMinFrequency()
  {
    return myMinFrequency;
  }

  public double getMaxFrequency()
  {
    return myMaxFrequency;
  }

  /**
   * Looks the band up in the antenna's per-band min Tx frequency map. If there is no antenna, or
   * the band has no entry, it returns the min frequency given at construction.
   */
  public double getBandBasedMinFrequency(String band)
  {
    if (myAntennaModel == null)
      return getMinFrequency();
    Map<String, Double> frequencies = myAntennaModel.getMinTxMultiBandFrequencies();
    return frequencies.get(band) == null ? getMinFrequency() : frequencies.get(band);
  }

    /**
     * Mirrors getBandBasedMinFrequency, using the antenna's max Tx frequency map and falling back
     * to getMaxFrequency.
     */
    public double getBandBasedMaxFrequency(String band)
  {
    if (myAntennaModel == null)
      return getMaxFrequency();
    Map<String, Double> frequencies = myAntennaModel.getMaxTxMultiBandFrequencies();
    return frequencies.get(band) == null ? getMaxFrequency() : frequencies.get(band);
  }

  public String getBand()
  {
    return myFrequencyBand;
  }

    public AntennaModel getAntenna()
    {
        return myAntennaModel;
    }

  /**
   * The spacing text does not contain the band, so only the owner radios are updated here.
   */
  public void setBand(String band)
  {
    myFrequencyBand = band;
      updateFrequencyBandToAntennas();
  }

    /**
     * Each distinct Tx-supported antenna's owner radio gets the current band; an antenna that is
     * not Tx-supported is skipped.
     */
    private void updateFrequencyBandToAntennas()
     {
         // propagate band into antenna's owner model
         for ( AntennaModel con : getUsedAntennaModels()  ) {
             con.getOwner().setUsedFrequencyBand(getBand());
         }
     }

  /**
   * Takes the minimum over the filters and uses -1 to mean that no value has been seen yet. For
   * example, filters with 10 and 6 give 6, and no filters gives -1.
   */
  private int generateMaxFilterSpacing()
  {
    Set<FilterModel> filters = getUniqueFilters();
    int retVal = -1;
    for (FilterModel filter : filters)
    {
      int tmp = filter.getMaxFilterSpacing();
      if (retVal == -1)
      {
        retVal = tmp;
      }
      else if (tmp < retVal)
      {
        retVal = tmp;
      }
    }
    return retVal;
  }

  public int getMinSpacing()
  {
    return myMinSpacing;
  }

  public int getMinFilterSpacing()
  {
    // Fixed lower bound printed in the filter range of the spacing text.
    return 0;
  }

  public int getMaxSpacing()
  {
    return myMaxSpacing;
  }

  public int getMaxFilterSpacing()
  {
    return myMaxFilterSpacing;
  }

  public boolean isFiltersNeeded()
  {
    return myIsFilterSpacingUsed;
  }

  public String getSpacingInformation()
  {
    return mySpacingText;
  }

  /**
   * Returns true as soon as any Tx-supported antenna here equals any antenna in comparedSet. An
   * empty set, or matches only among non-Tx antennas, gives false.
   */
  public boolean containsAntenna(Set<? extends AntennaModel> comparedSet)
  {
    Set<? extends AntennaModel> set  = getUsedAntennaModels();
    Iterator<? extends AntennaModel> iter = set.iterator();
    AntennaModel antenna;
    AntennaModel comparedAntenna;
    while (iter.hasNext())
    {
      antenna = iter.next();
      Iterator<? extends AntennaModel>iter1 = comparedSet.iterator();
      while (iter1.hasNext())
      {
        comparedAntenna = iter1.next();
        if (antenna.equals(comparedAntenna))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Compares only the single antenna from the seven-argument constructor, not the spacing units.
   */
  public boolean containsAntenna(AntennaModel compared)
  {
    if (myAntennaModel == null)
      return false;
    return myAntennaModel.equals(compared);
  }



  /**
   * Builds text such as "<antenna text> [min...max]" and, when filters are needed and the cell has
   * a main Tx antenna, appends ", <radio name> [0...maxFilter]". The buffer is sized at 12
   * characters per spacing unit.
   */
  protected String generateSpacingInformation()
  {
    StringBuffer spacingBuf = new StringBuffer(mySpacingUnits.size() * 12);
    if (myCell != null)
    {

      spacingBuf.append(getSpacingText());
      // The range is left out when min exceeds max, for example min 6 and max 4. When no antenna
      // has positive spacings, both are 0 and " [0...0]" is shown.
      if (getMinSpacing() <= getMaxSpacing())
      {
      spacingBuf.append(" [");
      spacingBuf.append(getMinSpacing());
      spacingBuf.append("...");
      spacingBuf.append(getMaxSpacing());
      spacingBuf.append("]");
      }

      if (isFiltersNeeded())
      {
        AntennaModel antenna = getUsedAntenna(myCell);
        if( antenna != null ) // no used antenna
        {
            RFModel rf = antenna.getOwner();
            spacingBuf.append(", ");
            spacingBuf.append(rf.getInstanceName());
            spacingBuf.append(" [");
            spacingBuf.append(getMinFilterSpacing());
            spacingBuf.append("...");
            spacingBuf.append(getMaxFilterSpacing());
            spacingBuf.append("]");
        }
      }
    }
    return spacingBuf.toString();
  }

  protected String getSpacingText()
  {
      StringBuilder tmp = new StringBuilder();
      // With MIMO, all of the cell's antennas are sorted and joined with " + ". Otherwise only the
      // main Tx antenna is used, and an empty string is returned if there is none.
      if (myCell.isMimoInUse())
      {
          List<AntennaModel> antennas = (List<AntennaModel>) myCell.getAntennas();
          Collections.sort(antennas);

          for (AntennaModel antenna : antennas)
          {
              tmp.append(antenna);
              tmp.append(" + ");
          }
          // The regex removes only the trailing " + ", and every hyphen becomes a space. For
          // example, antennas printing as "A-1" and "B-1" give "A 1 + B 1".
          return tmp.toString().replaceFirst("\\s\\+\\s$","").replace("-", " ");
      }
      else
      {
          AntennaModel antenna = getUsedAntenna(myCell);
          if( antenna != null )  // no main antenna
          {
          return antenna.toString().replace("-", " ");
      }
      }
      return "";
  }

  /**
   * For each Tx antenna, this uses the group's alternative max spacing when
   * hasAlternativePowerLevel holds, and the antenna's own max spacing otherwise. It keeps the
   * smallest positive value. For example, 8, 0 and 5 give 5, and no positive value gives 0.
   */
  private int generateDominateMaxCarrierSpacing()
  {
    Set<? extends AntennaModel> set  = getUsedAntennaModels();
    int unitMaxSpacing, maxCarrierSpacing;
    maxCarrierSpacing = -1;
    Iterator<? extends AntennaModel> iter = set.iterator();
    AntennaModel antenna;
    RFGroupModel txGroup;
    while (iter.hasNext())
    {
      antenna = iter.next();
      txGroup = getGroup(antenna);
      if (hasAlternativePowerLevel (txGroup))
      {
        unitMaxSpacing = txGroup.getAlternativeMaxSpacing();
        if (maxCarrierSpacing == -1 && unitMaxSpacing > 0)
        {
          maxCarrierSpacing = unitMaxSpacing;
        }
        else if (unitMaxSpacing > 0)
        {
          maxCarrierSpacing = Math.min(maxCarrierSpacing,unitMaxSpacing);
        }
      }
      else
      {
        unitMaxSpacing = antenna.getMaxCarrierSpacing();
        if (maxCarrierSpacing == -1 && unitMaxSpacing > 0)
        {
          maxCarrierSpacing = unitMaxSpacing;
        }
        else if (unitMaxSpacing > 0)
        {
          maxCarrierSpacing = Math.min(maxCarrierSpacing,unitMaxSpacing);
        }
      }
    }
    if (maxCarrierSpacing == -1)
    {
      maxCarrierSpacing = 0;
    }
    return maxCarrierSpacing;
  }

    /**
     * Returns -1 unless the antenna is Tx-supported and its group's alternative power level is not
     * -1. It then takes the alternative max spacing or the group's max carrier spacing; a value
     * that is not positive leaves -1. The group is fetched before the Tx check.
     */
    public int getTXMaxSpacingFromBPF(AntennaModel txAntenna) {
        // We need to check the maxSpacing only if the specified Antenna is Tx supported!
        int maxCarrierSpacing, unitMaxSpacing;
        maxCarrierSpacing = -1;
        RFGroupModel txGroup = getGroup(txAntenna);
        if (txAntenna.isTxSupported() && txGroup.getAlternativePowerLevel()!= -1)
        {
            if (hasAlternativePowerLevel (txGroup))
            {
                unitMaxSpacing = txGroup.getAlternativeMaxSpacing();
                if ( unitMaxSpacing > 0)
                {
                    maxCarrierSpacing = unitMaxSpacing;
                }
            }
            else
            {
                unitMaxSpacing = txGroup.getMaxCarrierSpacing();
                if (unitMaxSpacing > 0)
                {
                    maxCarrierSpacing = unitMaxSpacing;
                }
            }
        }
        return maxCarrierSpacing;
    }

    /**
     * True when the alternative level is above -1 and its watt value, parsed from
     * Power.convertDbmToWattsName, is at least the watts the group's antenna uses. For example, a
     * level that converts to 20 W gives true at 15 W usage and false at 25 W.
     */
    protected boolean hasAlternativePowerLevel (RFGroupModel group)
    {
        double alternativePowerLevel = group.getAlternativePowerLevel();
        double usedWatts = group.getAntennaModel().getPowerManager().getWattsUsage();

        double alternativePower = Double.valueOf(Power.convertDbmToWattsName(alternativePowerLevel));

        return alternativePowerLevel > -1 && !(alternativePower < usedWatts);
    }

  /**
   * Keeps the largest positive min spacing among the Tx antennas, so the most restrictive one
   * wins. For example, 2, 0 and 3 give 3, and no positive value gives 0.
   */
  protected int generateDominateMinCarrierSpacing()
  {
    Set<? extends AntennaModel> set  = getUsedAntennaModels();
    int unitCarrierSpacing;
    int minCarrierSpacing = -1;
    Iterator<? extends AntennaModel> iter = set.iterator();
    AntennaModel antenna;
    while (iter.hasNext())
    {
      antenna = iter.next();
      unitCarrierSpacing = antenna.getMinCarrierSpacing();
      if (minCarrierSpacing == -1 && unitCarrierSpacing > 0)
      {
        minCarrierSpacing = unitCarrierSpacing;
      }
      else if (unitCarrierSpacing > 0)
      {
        minCarrierSpacing = Math.max(minCarrierSpacing,unitCarrierSpacing);
      }
    }
    if (minCarrierSpacing == -1)
    {
      minCarrierSpacing = 0;
    }
    return minCarrierSpacing;
  }

  /**
   * Hook used by the spacing calculations; subclasses can override it to pick a different group.
   */
  protected RFGroupModel getGroup(AntennaModel antenna)
  {
    return antenna.getTxGroup();
  }

  /**
   * Hook used by the spacing text for both the antenna name and the filter radio.
   */
  protected AntennaModel getUsedAntenna(AbstractCellModel cell)
  {
    return cell.getMainTxAntenna();
  }

  /**
   * Builds a new set on each call, so duplicate entries collapse and there is no fixed iteration
   * order. The min and max results do not depend on that order.
   */
  public Set<? extends AntennaModel> getUsedAntennaModels()
  {
    Set<AntennaModel> set = new HashSet<AntennaModel>(mySpacingUnits.size());
    for( int i = 0; i < mySpacingUnits.size(); i ++)
    {
      Object o = mySpacingUnits.get(i);
      if (o instanceof AntennaModel)
      {
        AntennaModel ant = (AntennaModel)o;
        if( ant.isTxSupported() )
        {
          set.add(ant);
        }
      }
    }
    return set;
  }

  /**
   * Returns the distinct filters of Tx-supported antennas that report hasFilter.
   */
  public Set<FilterModel> getUniqueFilters()
  {
    Set<? extends AntennaModel> models = getUsedAntennaModels();
    Set<FilterModel> filters = new HashSet<FilterModel> (models.size());
    if (models != null)
    {
      Iterator<? extends AntennaModel> iter = models.iterator();
      AntennaModel antenna;
      while (iter.hasNext())
      {
        antenna = iter.next();

        if (antenna.hasFilter())
        {
          filters.add(antenna.getFilter());
        }
      }
    }
    return filters;
  }


    /**
     * Replaces the derived min spacing and rebuilds the text; the max spacing keeps its derived
     * value.
     */
    public void setMinSpacing(int minSpacing) {
        myMinSpacing = minSpacing;
        mySpacingText = generateSpacingInformation();
    }

    /**
     * Keeps the caller's map object itself, then rebuilds the spacing text.
     */
    public void setMaxSpacingsMap(Map<String, MaxSpacing> usedAntMaxSpacingMap) {
        this.maxSpacingMap = usedAntMaxSpacingMap;
        mySpacingText = generateSpacingInformation();
    }

    public Map<String, MaxSpacing> getMaxSpacingsMap() {
        return maxSpacingMap;
    }
}
