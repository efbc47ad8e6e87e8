package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that presents a frequency band range. It contains band
 * reference, frequency range information and used antennas that drives
 * carrier spaing and filtering, plus cell that is used to "measure" antennas i.e. to get info of MIMO usage.
 *
 * Min and Max carrier spacings are generated based on set of Antennas.
 *
 */
public class  BandFrequencyRange
{
   // The lowest frequency value
   private double myMinFrequency;

   // The highest frequency value
   private double myMaxFrequency;
   private int myMaxSpacing;
   private int myMaxFilterSpacing;
   private boolean myIsFilterSpacingUsed;
   /**
    * Antenna used for band based frequencies and antenna containment checks.
    * Null when not given in the constructor.
    */
   protected AntennaModel myAntennaModel;
   protected String mySpacingText;
   protected int myMinSpacing;

   // List of units that drive the spacing, must implement AntennaModel
   protected List<AntennaModel> mySpacingUnits;

   // Cell model for measuring antenna configuration
   protected AbstractCellModel myCell;

   private Map<String, MaxSpacing> maxSpacingMap;

   /**
    * Constructor.
    *
    * @param isFilterNeeded - tells if filtering is driving the min spacing
    *  used in frequencies
    * @param min - min frequency
    * @param max - max frequency
    * @param cell -  used in measuring antenna properties. If it is not available then set as null.
    * @param spacingUnits - list of units driving the spacing.
    */
   public BandFrequencyRange(boolean isFilterNeeded,
      double min,
      double max,
      AbstractCellModel cell,
      List<? extends AntennaModel> spacingUnits)

   {
      myMinFrequency = min;
      myMaxFrequency = max;
      myCell = cell;
      // Copied so later changes to the caller's list do not affect spacings already computed; a
      // null list throws here.
      mySpacingUnits = new ArrayList<AntennaModel>(5);

      mySpacingUnits.addAll(spacingUnits);
      myIsFilterSpacingUsed = isFilterNeeded;

      // Order matters: the three spacings must be set before generateSpacingInformation, which
      // reads them through the getters.
      myMaxSpacing = generateDominateMaxCarrierSpacing();
      myMinSpacing = generateDominateMinCarrierSpacing();
      myMaxFilterSpacing = generateMaxFilterSpacing();

      // Overridable methods run here during construction, so subclass fields are not yet
      // initialised when they are called.
      mySpacingText = generateSpacingInformation();
   }

   /**
    * Constructor.
    *
    * @param isFilterNeeded - tells if filtering is driving the min spacing
    *  used in frequencies
    * @param min - min frequency
    * @param max - max frequency
    * @param cell -  used in measuring antenna properties. If it is not available then set as null.
    * @param spacingUnits - list of units driving the spacing.
    * @param antenna - antenna of this range
    */
   public BandFrequencyRange(boolean isFilterNeeded,
      double min,
      double max,
      AbstractCellModel cell,
      List<? extends AntennaModel> spacingUnits,
      AntennaModel antenna)
   {
      myMinFrequency = min;
      myMaxFrequency = max;
      myCell = cell;
      myAntennaModel = antenna;
      mySpacingUnits = new ArrayList<AntennaModel>(5);

      mySpacingUnits.addAll(spacingUnits);
      myIsFilterSpacingUsed = isFilterNeeded;

      myMaxSpacing = generateDominateMaxCarrierSpacing();
      myMinSpacing = generateDominateMinCarrierSpacing();
      myMaxFilterSpacing = generateMaxFilterSpacing();

      mySpacingText = generateSpacingInformation();
   }

   /**
    * Gets the lowest frequency value.
    * @return min frequency
    */
   public double getMinFrequency()
   {
      return myMinFrequency;
   }

   /**
    * Gets the highest frequency value.
    * @return max frequency
    */
   public double getMaxFrequency()
   {
      return myMaxFrequency;
   }

   /**
    * Gets the band based lowest value.
    * Returns default value if band specific one not found
    * @return min frequency for band
    */
   public double getBandBasedMinFrequency(String band)
   {
      if (myAntennaModel == null)
      {
         return getMinFrequency();
      }

      Map<String, Double> frequencies = myAntennaModel.getMinTxMultiBandFrequencies();
      // Falls back to the range's own min when the antenna has no entry for this band; a null map
      // from the antenna throws.
      return frequencies.get(band) == null ? getMinFrequency() : frequencies.get(band);
   }

   /**
    * Gets the band based highest value.
    * Returns default value if band specific one not found
    * @return max frequency for band
    */
   public double getBandBasedMaxFrequency(String band)
   {
      if (myAntennaModel == null)
      {
         return getMaxFrequency();
      }

      Map<String, Double> frequencies = myAntennaModel.getMaxTxMultiBandFrequencies();
      // Same fallback as the min lookup: no entry for the band gives the range's own max.
      return frequencies.get(band) == null ? getMaxFrequency() : frequencies.get(band);
   }

   /**
    * Gets the antenna of this range.
    * @return Antenna object or null if none was given.
    */
   public AntennaModel getAntenna()
   {
      return myAntennaModel;
   }

   /**
    * Gets the smallest max filter spacing of the used filters.
    * @return max filter spacing, -1 if there are no filters
    */
   private int generateMaxFilterSpacing()
   {
      Set<FilterModel> filters = getUniqueFilters();
      int retVal = -1;
      for (FilterModel filter : filters)
      {
         int tmp = filter.getMaxFilterSpacing();

         // -1 marks "nothing seen yet", so a filter reporting -1 itself is indistinguishable from
         // no filter.
         if (retVal == -1)
         {
            retVal = tmp;
         }
         else
         {
            if (tmp < retVal)
               retVal = tmp;
         }
      }

      return retVal;
   }

   /**
    * Gets the minimum spacing value.
    * @return min spacing
    */
   public int getMinSpacing()
   {
      return myMinSpacing;
   }

   /**
    * Gets the minimum filter spacing value.
    * @return min filter spacing
    */
   public int getMinFilterSpacing()
   {
      // Always 0; the lower bound of the filter spacing text is fixed.
      return 0;
   }

   /**
    * Gets the maximum spacing value.
    * @return max spacing
    */
   public int getMaxSpacing()
   {
      return myMaxSpacing;
   }

   /**
    * Gets the maximum filter spacing value.
    * @return max filter spacing
    */
   public int getMaxFilterSpacing()
   {
      return myMaxFilterSpacing;
   }

   /**
    * Returns true if Filtering defines Spacing
    * @return true if Filtering defines Spacing
    */
   public boolean isFiltersNeeded()
   {
      return myIsFilterSpacingUsed;
   }

   /**
    * Gets the textual presentation of spacing.
    * @return Spacing information
    */
   public String getSpacingInformation()
   {
      return mySpacingText;
   }

   /**
    * Determine is the given collections contains any of the
    * cached antennas.
    * @return true if any of the used antennas is contained
    */
   public boolean containsAntenna(Set<? extends AntennaModel> comparedSet)
   {
      Set<? extends AntennaModel> set = getUsedAntennaModels();
      Iterator<? extends AntennaModel> iter = set.iterator();
      while (iter.hasNext())
      {
         AntennaModel antenna = iter.next();
         Iterator<? extends AntennaModel> iter1 = comparedSet.iterator();
         while (iter1.hasNext())
         {
            AntennaModel comparedAntenna = iter1.next();
            if (antenna.equals(comparedAntenna))
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Determine is the given AntennaModel the antenna of this range
    * @return true if contained
    */
   public boolean containsAntenna(AntennaModel compared)
   {
      if (myAntennaModel == null)
      {
         return false;
      }

      return myAntennaModel.equals(compared);
   }

   /**
    * Generates the spacing text.
    *
    * @return String
    */
   protected String generateSpacingInformation()
   {
      StringBuffer spacingBuf = new StringBuffer(mySpacingUnits.size() * 12);
      // Without a cell nothing is measured, so the text is empty.
      if (myCell != null)
      {
         spacingBuf.append(getSpacingText());

         // The bracket is shown only for a non-empty range, e.g. min 200, max 600 gives "
         // [200...600]"; min 800, max 600 shows the antenna text alone.
         if (getMinSpacing() <= getMaxSpacing())
         {
            spacingBuf.append(" [");
            spacingBuf.append(getMinSpacing());
            spacingBuf.append("...");
            spacingBuf.append(getMaxSpacing());
            spacingBuf.append("]");
         }

         // If Filter Spacings exists then add it...
         if (isFiltersNeeded())
         {
            AntennaModel antenna = getUsedAntenna(myCell);

            if (antenna != null)
            {
               // Assumes the used antenna always has an owner; a null owner throws here.
               RFModel rf = antenna.getOwner();
               spacingBuf.append(", ");
               spacingBuf.append(rf.getInstanceName());
               spacingBuf.append(" [");
               spacingBuf.append(getMinFilterSpacing());
               spacingBuf.append("...");
               spacingBuf.append(getMaxFilterSpacing());
               spacingBuf.append("]");
            }
         } // this is only valid if cell is available -case
      }

      return spacingBuf.toString();
   }

   protected String getSpacingText()
   {
      StringBuilder tmp = new StringBuilder();
      if (myCell.isMimoInUse())
      {
         // Sorts the cell's own list in place, so the cell's antenna order changes as a side
         // effect; requires AntennaModel to be Comparable.
         List<AntennaModel> antennas = (List<AntennaModel>)myCell.getAntennas();
         Collections.sort(antennas);
         for (AntennaModel antenna : antennas)
         {
            tmp.append(antenna);

            tmp.append(" + ");
         }
         // Strips the trailing " + " left by the loop, e.g. "A-1 + B-2 + " becomes "A 1 + B 2".
         return tmp.toString().replaceFirst("\\s\\+\\s$", "").replace("-", " ");
      }
      else
      {
         AntennaModel antenna = getUsedAntenna(myCell);
         if (antenna != null)
         {
            return antenna.toString().replace("-", " "); // minus separators are shown as spaces
         }
      }
      return "";
   }

   /**
    * Generate max carrier spacing.
    * @return max carrier spacing
    */
   private int generateDominateMaxCarrierSpacing()
   {
      Set<? extends AntennaModel> set = getUsedAntennaModels();
      int maxCarrierSpacing = -1;

      Iterator<? extends AntennaModel> iter = set.iterator();
      while (iter.hasNext())
      {
         AntennaModel antenna = iter.next();

         RFGroupModel txGroup = getGroup(antenna);

         // Always false here, so the antenna's own max spacing is used unless a subclass overrides
         // this.
         if (hasAlternativePowerLevel(txGroup))
         {
            int unitMaxSpacing = txGroup.getAlternativeMaxSpacing();

            if (maxCarrierSpacing == -1 &&
               unitMaxSpacing > 0)
            {
               maxCarrierSpacing = unitMaxSpacing;
            }
            else if (unitMaxSpacing > 0)
            {
               maxCarrierSpacing =
                  Math.min(maxCarrierSpacing, unitMaxSpacing);
            }
         }
         else
         {
            int unitMaxSpacing = antenna.getMaxCarrierSpacing();

            if (maxCarrierSpacing == -1 &&
               unitMaxSpacing > 0)
            {
               maxCarrierSpacing = unitMaxSpacing;
            }
            else if (unitMaxSpacing > 0)
            {
               maxCarrierSpacing =
                  Math.min(maxCarrierSpacing, unitMaxSpacing);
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
    * Has alternative power level
    */ 
   protected boolean hasAlternativePowerLevel(RFGroupModel group)
   {
      return false;
   }

    
   /**
    * Generates dominate min carrier spacing.
    * @return dominate min carrier spacing
    */
   protected int generateDominateMinCarrierSpacing()
   {
      Set<? extends AntennaModel> set = getUsedAntennaModels();
      int minCarrierSpacing = -1;
      Iterator<? extends AntennaModel> iter = set.iterator();
      while (iter.hasNext())
      {
         AntennaModel antenna = iter.next();

         int unitCarrierSpacing = antenna.getMinCarrierSpacing();

         if (minCarrierSpacing == -1 &&
            unitCarrierSpacing > 0)
         {
            minCarrierSpacing = unitCarrierSpacing;
         }
         else if (unitCarrierSpacing > 0)
         {
            minCarrierSpacing = Math.max(
               minCarrierSpacing,
               unitCarrierSpacing);
         }
      }

      if (minCarrierSpacing == -1)
      {
         minCarrierSpacing = 0;
      }
      return minCarrierSpacing;
   }

   /**
    * Gets the RF group model using in Tx for given unit.
    *
    * @param antenna
    * @return RF group model
    */
   protected RFGroupModel getGroup(AntennaModel antenna)
   {
      return antenna.getTxGroup();
   }

   /**
    * Gets the Antenna using in Tx for given cell.
    *
    * @param cell
    * @return Antenna model
    */
   protected AntennaModel getUsedAntenna(AbstractCellModel cell)
   {
      return cell.getMainTxAntenna();
   }

   /**
    * Gets all used antenna models that support Tx.
    * @return Antenna models
    */
   public Set<? extends AntennaModel> getUsedAntennaModels()
   {
      Set<AntennaModel> set =
         new HashSet<AntennaModel>(mySpacingUnits.size());
      for (int i = 0; i < mySpacingUnits.size(); i++)
      {
         // Only Tx-capable antennas count; a HashSet drops units that are equal, so duplicates in
         // the list count once.
         Object o = mySpacingUnits.get(i);
         if (o instanceof AntennaModel)
         {
            AntennaModel ant = (AntennaModel)o;
            if (ant.isTxSupported())
            {
               set.add(ant);
            }
         }
      }
      return set;
   }

   /**
    * Get unique set of filters related to this range
    * @return Filter models
    */
   public Set<FilterModel> getUniqueFilters()
   {
      Set<? extends AntennaModel> models = getUsedAntennaModels();
      Set<FilterModel> filters =
         new HashSet<FilterModel>(models.size());

      // Always true; getUsedAntennaModels never returns null.
      if (models != null)
      {
         Iterator<? extends AntennaModel> iter = models.iterator();
         while (iter.hasNext())
         {
            AntennaModel antenna = iter.next();

            if (antenna.hasFilter())
            {
               filters.add(antenna.getFilter());
            }
         }
      }
      return filters;
   }

   /**
    * Sets the min spacing and regenerates the spacing text.
    */
   public void setMinSpacing(int minSpacing)
   {
      // Only the text is rebuilt; max spacing and filter spacing stay as computed at construction.
      myMinSpacing = minSpacing;
      mySpacingText = generateSpacingInformation();
   }

   /**
    * Sets the max spacings map and regenerates the spacing text.
    */
   public void setMaxSpacingsMap(Map<String, MaxSpacing> usedAntMaxSpacingMap)
   {
      // The map is kept as given, not copied, and is not read by the spacing text.
      maxSpacingMap = usedAntMaxSpacingMap;
      mySpacingText = generateSpacingInformation();
   }

   /**
    * Gets the max spacings map.
    */
   public Map<String, MaxSpacing> getMaxSpacingsMap()
   {
      return maxSpacingMap;
   }

   /**
    * Max spacing shown in the UI and the useful max spacing.
    */
   public static class MaxSpacing
   {
      private int myUiMaxSpacing;

      private int myUsefulMaxSpacing;

      public MaxSpacing(int maxSpacing)
      {
         myUiMaxSpacing = maxSpacing;
         myUsefulMaxSpacing = maxSpacing;
      }

      public MaxSpacing(int uiMaxSpacing, int usefulMaxSpacing)
      {
         myUiMaxSpacing = uiMaxSpacing;
         myUsefulMaxSpacing = usefulMaxSpacing;
      }

      public int getUiMaxSpacing()
      {
         return myUiMaxSpacing;
      }

      public void setUiMaxSpacing(int uiMaxSpacing)
      {
         myUiMaxSpacing = uiMaxSpacing;
      }

      public int getUsefulMaxSpacing()
      {
         return myUsefulMaxSpacing;
      }

      public void setUsefulMaxSpacing(int usefulMaxSpacing)
      {
         myUsefulMaxSpacing = usefulMaxSpacing;
      }

   }

}
