package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Frequency limits and carrier spacing limits for one band, derived from its TX-capable antennas
 * and their filters; all derived values are computed once in the constructor.
 */
public class BandFrequencyRange
{
    private double myMinFrequency;
    private double myMaxFrequency;
    private String myFrequencyBand;

    private int myMaxSpacing;
    private int myMaxFilterSpacing;
    private boolean myIsFilterSpacingUsed;

    protected AntennaModel myAntennaModel;

    protected String mySpacingText;

    protected int myMinSpacing;

    protected List<AntennaModel> mySpacingUnits;

    protected AbstractCellModel myCell;

    private Map<String, MaxSpacing> maxSpacingMap;

    /**
     * Constructor
     *
     * @param aIsFilterNeeded -
     *            indicates is filters needed
     * @param aMinFrequency -
     *            Minimum frequency
     * @param aMaxFrequency -
     *            Maximum frequency
     * @param aCell -
     *            Related cell model
     * @param aBand -
     *            Related band
     * @param aSpacingUnits -
     *            List of antenna models used for calculation
     */
    public BandFrequencyRange(boolean aIsFilterNeeded,
                              double aMinFrequency,
                              double aMaxFrequency,
                              AbstractCellModel aCell,
                              String aBand,
                              List<? extends AntennaModel> aSpacingUnits)
    {
        myMinFrequency = aMinFrequency;
        myMaxFrequency = aMaxFrequency;
        myFrequencyBand = aBand;
        myCell = aCell;
        // The list is copied, so later changes to the caller's list do not affect this range.
        mySpacingUnits = new ArrayList<AntennaModel>(5);
        mySpacingUnits.addAll(aSpacingUnits);
        myIsFilterSpacingUsed = aIsFilterNeeded;
        // The order matters: the spacing text reads the max and min spacing, so both must be set
        // before it is generated.
        myMaxSpacing = generateDominateMaxCarrierSpacing();
        myMinSpacing = generateDominateMinCarrierSpacing();
        myMaxFilterSpacing = generateMaxFilterSpacing();
        // Filter spacing must be ready before this line, because the spacing text shows it when
        // filters are needed.
        mySpacingText = generateSpacingInformation();
        updateFrequencyBandToAntennas();
    }

    /**
     * Constructor
     *
     * @param aIsFilterNeeded -
     *            indicates is filters needed
     * @param aMinFrequency -
     *            Minimum frequency
     * @param aMaxFrequency -
     *            Maximum frequency
     * @param aCell -
     *            Related cell model
     * @param aBand -
     *            Related band
     * @param aSpacingUnits -
     *            List of antenna models used for calculation
     * @param aAntenna -
     *            Related antenna
     */
    public BandFrequencyRange(boolean aIsFilterNeeded,
                              double aMinFrequency,
                              double aMaxFrequency,
                              AbstractCellModel aCell,
                              String aBand,
                              List<? extends AntennaModel> aSpacingUnits,
                              AntennaModel aAntenna)
    {
        myMinFrequency = aMinFrequency;
        myMaxFrequency = aMaxFrequency;
        myFrequencyBand = aBand;
        myCell = aCell;
        // Set before the derived values are computed, so that any override that reads the antenna
        // sees it.
        myAntennaModel = aAntenna;
        mySpacingUnits = new ArrayList<AntennaModel>(5);
        mySpacingUnits.addAll(aSpacingUnits);
        myIsFilterSpacingUsed = aIsFilterNeeded;
        myMaxSpacing = generateDominateMaxCarrierSpacing();
        myMinSpacing = generateDominateMinCarrierSpacing();
        myMaxFilterSpacing = generateMaxFilterSpacing();
        mySpacingText = generateSpacingInformation();
        updateFrequencyBandToAntennas();

    }

    /**
     * @return -
     *         minimum frequency of this frequency band
     */
    public double getMinFrequency()
    {
        return myMinFrequency;
    }

    /**
     * @return -
     *         maximum frequency of this frequency band
     */
    public double getMaxFrequency()
    {
        return myMaxFrequency;
    }

    /**
     * Returns the minimum frequency value based on the requested band
     *
     * @param aBand Band
     * @return minimum frequency
     */
    public double getBandBasedMinFrequency(String aBand)
    {
        if (myAntennaModel == null)
        {
            return getMinFrequency();
        }
        Map<String,Double> frequencies = myAntennaModel.getMinTxMultiBandFrequencies();
        // Uses the antenna's own per-band value when it has one; a band missing from the map falls
        // back to the range's minimum frequency.
        return frequencies.get(aBand) == null ? getMinFrequency() : frequencies.get(aBand);
    }

    /**
     * Returns the maximum frequency value based on the requested band
     *
     * @param aBand Band
     * @return maximum frequency
     */
    public double getBandBasedMaxFrequency(String aBand)
    {
        if (myAntennaModel == null)
        {
            return getMaxFrequency();
        }
        Map<String,Double> frequencies = myAntennaModel.getMaxTxMultiBandFrequencies();
        // Same fallback as for the minimum: a missing band or no antenna gives the range's maximum
        // frequency.
        return frequencies.get(aBand) == null ? getMaxFrequency() : frequencies.get(aBand);
    }

    /**
     * @return - name of the frequency band
     */
    public String getBand()
    {
        return myFrequencyBand;
    }

    /**
     * @return - the antenna
     */
    public AntennaModel getAntenna()
    {
        return myAntennaModel;
    }

    /**
     * Sets a new band
     *
     * @param aBand -
     *            new band
     */
    public void setBand(String aBand)
    {
        myFrequencyBand = aBand;
        // Keeps the owning RF units in step with the renamed band.
        updateFrequencyBandToAntennas();
    }

    /**
     * Updates defined band to related RF units
     */
    private void updateFrequencyBandToAntennas()
    {
        Iterator<? extends AntennaModel> iter = getUsedAntennaModels().iterator();
        while (iter.hasNext())
        {
            AntennaModel con = iter.next();
            // Each antenna's owning RF unit is told the band; an antenna without an owner throws
            // NullPointerException here.
            con.getOwner().setUsedFrequencyBand(getBand());
        }
    }

    /**
     * Generates max filter spacing value.
     *
     * @return max filter spacing
     */
    private int generateMaxFilterSpacing()
    {
        // The smallest max spacing among the distinct filters applies; it stays -1 when no used
        // antenna has a filter.
        Set<FilterModel> filters = getUniqueFilters();
        int retVal = -1;

        Iterator<FilterModel> iter = filters.iterator();
        while (iter.hasNext())
        {
            FilterModel filter = iter.next();
            int tmp = filter.getMaxFilterSpacing();
            // -1 marks "no value yet"; e.g. filters with 600 and 400 give 400.
            if (retVal == -1)
            {
                retVal = tmp;
            } else if (tmp < retVal)
            {
                retVal = tmp;
            }
        }
        return retVal;
    }

    /**
     * @return The minimum cell spacing for current band range
     */
    public int getMinSpacing()
    {
        return myMinSpacing;
    }

    /**
     * @return The minimum filter spacing for current band range
     */
    public int getMinFilterSpacing()
    {
        //TODO: Generate value
        return 0;
    }

    /**
     * @return The max cell spacing for current band range
     */
    public int getMaxSpacing()
    {
        return myMaxSpacing;
    }

    /**
     * @return The max FILTER spacing for current band range
     */
    public int getMaxFilterSpacing()
    {
        return myMaxFilterSpacing;
    }

    /**
     * @return true -
     *         filters needed for this frequency band
     */
    public boolean isFiltersNeeded()
    {
        return myIsFilterSpacingUsed;
    }

    /**
     * @return text containing spacing information
     */
    public String getSpacingInformation()
    {
        return mySpacingText;
    }

    /**
     * Checks if the Spacing Units of this band contains one of the given antenna models
     *
     * @param aComparedUnits -
     *            antennas to check
     * @return true -
     *         set contains at least one of the given units
     */
    public boolean containsAntenna(Set<? extends AntennaModel> aComparedUnits)
    {
        // Only TX-capable spacing units take part in this match; units in the given set are
        // matched by equals().
        Set<? extends AntennaModel> set = getUsedAntennaModels();

        Iterator<? extends AntennaModel> iter = set.iterator();
        while (iter.hasNext())
        {
            AntennaModel antenna = iter.next();

            Iterator<? extends AntennaModel> iter1 = aComparedUnits.iterator();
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
     * Checks if the given antenna is the antenna of this band range.
     *
     * @param aAntenna Antenna to check
     * @return true: same antenna, false: otherwise
     */
    public boolean containsAntenna(AntennaModel aAntenna)
    {
        if (myAntennaModel == null)
        {
            return false;
        }
        return myAntennaModel.equals(aAntenna);
    }

    /**
     * Returns spacing information to be shown in the UI
     *
     * @return spacing information
     */
    protected String generateSpacingInformation()
    {
        StringBuffer spacingBuf = new StringBuffer(mySpacingUnits.size() * 12);

        if (myCell != null)
        {
            spacingBuf.append(getSpacingText());

            // The range is shown only when it is consistent; e.g. min 400 and max 600 appends "
            // [400...600]".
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
                // Filter limits are labelled with the RF unit that owns the main TX antenna.
                AntennaModel antenna = getUsedAntenna(myCell);
                if (antenna != null)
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

    /**
     * @return Returns the antenna names joined with " + " when MIMO is in use,
     *         otherwise the main antenna name
     */
    protected String getSpacingText()
    {
        StringBuilder tmp = new StringBuilder();
        if (myCell.isMimoInUse())
        {
            // The cell's antenna list is sorted in place, so the cell's own ordering changes as a
            // side effect.
            List<AntennaModel> antennas = myCell.getAntennas();
            Collections.sort(antennas);
            for (AntennaModel antenna : antennas)
            {
                tmp.append(antenna);
                tmp.append(" + ");
            }

            // Drops the trailing " + " separator, then turns hyphens into spaces for display, e.g.
            // "A-1 + B-2 + " becomes "A 1 + B 2".
            return tmp.toString().replaceFirst("\\s\\+\\s$", "").
                replace("-", " ");
        }

        AntennaModel antenna = getUsedAntenna(myCell);
        if (antenna != null)
        {
            return antenna.toString().replace("-", " ");
        } else
        {
            return "";
        }
    }

    /**
     * Generates the maximum dominating carrier spacing
     *
     * @return max carrier spacing
     */
    private int generateDominateMaxCarrierSpacing()
    {
        Set<? extends AntennaModel> set = getUsedAntennaModels();

        // The tightest positive max among the antennas applies; e.g. 800, 0 and 600 give 600,
        // since non-positive values are ignored. With no positive value the result is 0.
        int maxCarrierSpacing = -1;

        Iterator<? extends AntennaModel> iter = set.iterator();
        while (iter.hasNext())
        {
            AntennaModel antenna = iter.next();

            RFGroupModel txGroup = getGroup(antenna);
            // A group with an alternative power level takes its limit from the group; the base
            // class never does this, so only subclasses can switch the source.
            if (hasAlternativePowerLevel(txGroup))
            {
                int unitMaxSpacing = txGroup.getAlternativeMaxSpacing();
                if (maxCarrierSpacing == -1 && unitMaxSpacing > 0)
                {
                    maxCarrierSpacing = unitMaxSpacing;
                } else if (unitMaxSpacing > 0)
                {
                    maxCarrierSpacing = Math.min(maxCarrierSpacing, unitMaxSpacing);
                }
            } else
            {
                int unitMaxSpacing = antenna.getMaxCarrierSpacing();
                if (maxCarrierSpacing == -1 && unitMaxSpacing > 0)
                {
                    maxCarrierSpacing = unitMaxSpacing;
                } else if (unitMaxSpacing > 0)
                {
                    maxCarrierSpacing = Math.min(maxCarrierSpacing, unitMaxSpacing);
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
     * Checks if the RFGroupModel has alternative power level defined
     * @param aModel RFGroupModel
     * @return true: alternative power level defined, false: otherwise
     */
    protected boolean hasAlternativePowerLevel(RFGroupModel aModel)
    {
        // returns false by default, subclasses may override
        return false;
    }

    /**
     * Generates the minimum dominating carrier spacing
     *
     * @return min carrier spacing
     */
    protected int generateDominateMinCarrierSpacing()
    {
        Set<? extends AntennaModel> set = getUsedAntennaModels();

        // The largest positive min among the antennas applies; e.g. 200 and 300 give 300. With no
        // positive value the result is 0.
        int minCarrierSpacing = -1;
        Iterator<? extends AntennaModel> iter = set.iterator();
        while (iter.hasNext())
        {
            AntennaModel antenna = iter.next();
            int unitCarrierSpacing = antenna.getMinCarrierSpacing();
            if (minCarrierSpacing == -1 && unitCarrierSpacing > 0)
            {
                minCarrierSpacing = unitCarrierSpacing;
            } else if (unitCarrierSpacing > 0)
            {
                minCarrierSpacing = Math.max(minCarrierSpacing, unitCarrierSpacing);
            }
        }
        if (minCarrierSpacing == -1)
        {
            minCarrierSpacing = 0;
        }

        return minCarrierSpacing;
    }

    /**
     * @param aAntennaModel
     * @return Returns tx group of the antenna model
     */
    protected RFGroupModel getGroup(AntennaModel aAntennaModel)
    {
        return aAntennaModel.getTxGroup();
    }

    /**
     * @param aCell Cell
     * @return Returns main antenna
     */
    protected AntennaModel getUsedAntenna(AbstractCellModel aCell)
    {
        return aCell.getMainTxAntenna();
    }

    /**
     * Gets all used antenna models.
     *
     * @return Set of all used antennas supporting TX
     */
    public Set <? extends AntennaModel> getUsedAntennaModels()
    {
        // A set removes duplicate antennas, so each one counts only once in the spacing and filter
        // calculations.
        Set <AntennaModel> set = new HashSet <AntennaModel> (mySpacingUnits.size());

        for (int i = 0; i < mySpacingUnits.size(); i++)
        {
            Object o = mySpacingUnits.get(i);

            if ( o instanceof AntennaModel )
            {
                AntennaModel ant = (AntennaModel) o;
                if ( ant.isTxSupported() )
                {
                    set.add(ant);
                }
            }
        }

        return set;
    }

    /**
     * Returns an unique list of filters (if any) used with this cell
     *
     * @return list of unique filter models
     */
    public Set<FilterModel> getUniqueFilters()
    {
        Set <? extends AntennaModel> models =  getUsedAntennaModels();
        Set<FilterModel> filters = new HashSet<FilterModel>(models.size());

        // This check is always true, since getUsedAntennaModels never returns null.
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
     * Sets a new minimum spacing value for current band range and updates the
     * spacing text.
     *
     * @param aMinSpacing minimum spacing
     */
    public void setMinSpacing(int aMinSpacing)
    {
        myMinSpacing = aMinSpacing;
        // The spacing text is generated again so the UI range shows the new minimum.
        mySpacingText = generateSpacingInformation();
    }

    /**
     * Sets a new map for max spacings and filter max spacings per antenna and updates
     * the spacing information text.
     *
     * @param aUsedAntMaxSpacingMap new map containing max spacings
     */
    public void setMaxSpacingsMap(Map<String, MaxSpacing> aUsedAntMaxSpacingMap)
    {
        // The map is held by reference, not copied, so later changes made by the caller show
        // through.
        maxSpacingMap = aUsedAntMaxSpacingMap;
        mySpacingText = generateSpacingInformation();
    }


    /**
     * Return map containing max spacings per antenna
     *
     * @return map max spacings
     */
    public Map<String, MaxSpacing> getMaxSpacingsMap()
    {
        return maxSpacingMap;
    }

    /**
     * Class for housekeeping max spacings and filter max spacings
     *
     */
    public static class MaxSpacing
    {
        /**
         * The UI value may be edited by the user independently of the value actually used to
         * allocate carriers.
         */
        private int myUiMaxSpacing;
        private int myUsefulMaxSpacing;

        /**
         * Constructor, sets the initial max spacing value for both UI max spacing
         * and useful max spacing
         *
         * @param aMaxSpacing initial value to be set as UI max spacing and useful
         *          max spacing
         */
        public MaxSpacing(int aMaxSpacing)
        {
            myUiMaxSpacing = aMaxSpacing;
            myUsefulMaxSpacing = aMaxSpacing;
        }

        /**
         * Constructor, sets the initial UI max spacing and the initial useful max spacing
         * separately
         *
         * @param aUiMaxSpacing initial value to be set as UI max spacing
         * @param aUsefulMaxSpacing initial value to be set as useful max spacing
         */
        public MaxSpacing(int aUiMaxSpacing, int aUsefulMaxSpacing)
        {
            myUiMaxSpacing = aUiMaxSpacing;
            myUsefulMaxSpacing = aUsefulMaxSpacing;
        }

        /**
         * Gets the max spacing that will be shown to user/ can be edited by the user
         *
         * @return the max spacing shown in UI
         */
        public int getUiMaxSpacing()
        {
            return myUiMaxSpacing;
        }

        /**
         * Sets the max spacing shown in UI
         *
         * @param aUiMaxSpacing value to be shown in UI
         */
        public void setUiMaxSpacing(int aUiMaxSpacing)
        {
            myUiMaxSpacing = aUiMaxSpacing;
        }

        /**
         * Gets the max spacing that will be used when trying to allocate carriers to
         * an antenna
         *
         * @return the actual max spacing that will be used
         */
        public int getUsefulMaxSpacing()
        {
            return myUsefulMaxSpacing;
        }

        /**
         * Sets the max spacing that will be used when trying to allocate carriers to
         * an antenna
         *
         * @param aUsefulMaxSpacing max spacing to be used in reality
         */
        public void setUsefulMaxSpacing(int aUsefulMaxSpacing)
        {
            myUsefulMaxSpacing = aUsefulMaxSpacing;
        }
    }
}
