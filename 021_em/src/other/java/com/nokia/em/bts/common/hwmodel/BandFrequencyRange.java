/*
 * Derives carrier spacing limits, a filter spacing limit and a display text for one frequency band
 * from a list of spacing units and a cell. Each constructor copies the units and computes max
 * spacing, min spacing and max filter spacing from the Tx-capable units that getUsedAntennaModels
 * selects. It then builds the text from those three values and writes the band to the RF owner of
 * each such unit. The computed values are cached in fields and are not recomputed when the unit
 * list or cell changes later. Only setBand pushes a band out again.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BandFrequencyRange is an container class for holding frequency band and carrier spacing information.
 */
public class BandFrequencyRange
{
    private double              myMinFrequency;
    private double              myMaxFrequency;
    private String              myFrequencyBand;
    /**
     * Smallest positive max carrier spacing among the used Tx antennas, or 0 when none is
     * positive.
     */
    private int                 myMaxSpacing;
    /**
     * Smallest max filter spacing among the unique filters, or -1 when no used antenna has a
     * filter.
     */
    private int                 myMaxFilterSpacing;
    private boolean             myIsFilterSpacingUsed;
    
    /**
     * Tx antenna given to the seven-argument constructor; the six-argument constructor leaves it
     * null, and the band-based frequency lookups and containsAntenna(AntennaModel) need it set.
     */
    protected AntennaModel      myAntennaModel;
    protected String            mySpacingText;
    /**
     * Largest positive min carrier spacing among the used Tx antennas, or 0 when none is positive.
     */
    protected int               myMinSpacing;
    /**
     * Private copy of the caller's units; getSpacingUnits hands out this list itself.
     */
    protected List<AntennaModel> mySpacingUnits;
    protected CellModel         myCell;

    
    public BandFrequencyRange(final boolean isFilterSpacingUsed,
                              final double minFrequency,
                              final double maxFrequency,
                              final CellModel cell,
                              final String frequencyBand,
                              final List<? extends AntennaModel> spacingUnits)
    {
        myMinFrequency = minFrequency;
        myMaxFrequency = maxFrequency;
        myFrequencyBand = frequencyBand;
        myCell = cell;
        
        // Copying means later changes to the caller's list do not reach this object; the 5 is only
        // an initial capacity.
        mySpacingUnits = new ArrayList<AntennaModel>(5);
        mySpacingUnits.addAll(spacingUnits);
        myIsFilterSpacingUsed = isFilterSpacingUsed;

        // Order matters: generateSpacingInformation reads all three spacing values, so they must
        // be computed before the text.
        myMaxSpacing = generateDominateMaxCarrierSpacing();
        myMinSpacing = generateDominateMinCarrierSpacing();
        myMaxFilterSpacing = generateMaxFilterSpacing();
        mySpacingText = generateSpacingInformation();
        
        // Runs last, so the band goes to the RF owners of exactly the Tx-capable units.
        updateFrequencyBandToAntennas();
    }
    
    public BandFrequencyRange(final boolean isFilterSpacingUsed,
            final double minFrequency,
            final double maxFrequency,
            final CellModel cell,
            final String frequencyBand,
            final List<? extends AntennaModel> spacingUnits,
            final AntennaModel txAntenna)
    {
        myMinFrequency = minFrequency;
        myMaxFrequency = maxFrequency;
        myFrequencyBand = frequencyBand;
        myCell = cell;
        // Only this constructor sets the antenna used by the band-based lookups.
        myAntennaModel = txAntenna;
        
        mySpacingUnits = new ArrayList<AntennaModel>(5);
        mySpacingUnits.addAll(spacingUnits);
        myIsFilterSpacingUsed = isFilterSpacingUsed;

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
     * Looks the band up in the antenna's per-band Tx minimum frequencies and falls back to the
     * range's own minimum when the band has no entry; e.g. with no entry, the constructor's
     * minFrequency is returned.
     */
    public double getBandBasedMinFrequency(String band)
    {
        Map <String,Double> minFrequencies = myAntennaModel.getMinTxMultiBandFrequencies();
        
        if ((minFrequencies.get(band)) == null)
        {           
            return getMinFrequency();
        }
        else
        {
            return (Double)minFrequencies.get(band);
        }
               
    }
    
    /**
     * Same lookup as getBandBasedMinFrequency, but against the per-band maximum map, falling back
     * to getMaxFrequency.
     */
    public double getBandBasedMaxFrequency(String band)
    {
        Map <String,Double> maxFrequencies = myAntennaModel.getMaxTxMultiBandFrequencies();
        
        if ((maxFrequencies.get(band)) == null)
        {           
            return getMaxFrequency();
        }
        else
        {
            return (Double)maxFrequencies.get(band);
        }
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
     * Besides storing the band, pushes it to the RF owner of every used Tx antenna.
     */
    public void setBand(final String frequencyBand)
    {
        myFrequencyBand = frequencyBand;
        updateFrequencyBandToAntennas();
    }
    
    private void updateFrequencyBandToAntennas()
    {
        // Only spacing units with Tx support are visited, so owners reached only through units
        // without Tx support keep their previous band.
        for (AntennaModel antennaModel : getUsedAntennaModels())
        {
            antennaModel.getOwner().setUsedFrequencyBand(getBand());
        }
    }
    
    /**
     * Takes the smallest max filter spacing over the unique filters; -1 marks no value yet and is
     * returned when there are no filters. Example: filters reporting 20 and 15 give 15.
     */
    private int generateMaxFilterSpacing()
    {
        Set<FilterModel> filters = getUniqueFilters();
        int maxSpacing = -1;
        for (FilterModel filter : filters)
        {
            final int spacing = filter.getMaxFilterSpacing();
            if (maxSpacing == -1)
            {
                maxSpacing = spacing;
            }
            else if (spacing < maxSpacing)
            {
                maxSpacing = spacing;
            }
        }
        return maxSpacing;
    }
    
    public int getMinSpacing()
    {
        return myMinSpacing;
    }
    
    /**
     * Constant lower bound of 0, used as the start of the filter range in the spacing text.
     */
    public int getMinFilterSpacing()
    {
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
     * Returns the internal list as a raw List; edits through it do not update the cached spacings
     * or text.
     */
    public List getSpacingUnits()
    {
        return mySpacingUnits;
    }
    
    /**
     * True when any used Tx antenna equals any antenna in the given set; the break leaves only the
     * inner loop, which does not change the result. An empty set, or no Tx-capable units, gives
     * false.
     */
    public boolean containsAntenna(final Set<? extends AntennaModel> antennas)
    {
        boolean found = false;
        Set<? extends AntennaModel> antennaModels = getUsedAntennaModels();
        for (AntennaModel antenna : antennaModels)
        {
            for (AntennaModel innerAntenna : antennas)
            {
                if (antenna.equals(innerAntenna))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
    
    /**
     * Compares only against the Tx antenna given at construction, not against the spacing units.
     */
    public boolean containsAntenna(final AntennaModel antenna)
    {
        return myAntennaModel.equals(antenna);
    }
    
    /**
     * True when any filter of the used antennas equals an entry of the given list; an empty list
     * gives false.
     */
    public boolean containsFilter(final List<FilterModel> filters)
    {
        boolean found = false;
        Set<FilterModel> antennaModels = getUniqueFilters();
        for (FilterModel antenna : antennaModels)
        {
            for (FilterModel innerAntenna : filters)
            {
                if (antenna.equals(innerAntenna))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }


    
    /**
     * Empty when there is no cell. Otherwise the antenna text comes first, then " (min...max)"
     * only when min does not exceed max: min 10 and max 25 append " (10...25)", and min 30 with
     * max 25 appends nothing. When filters are needed, a comma, the commissioning name of the RF
     * owner of the cell's Tx antenna, and the filter range follow.
     */
    protected String generateSpacingInformation()
    {
        // Twelve characters per unit is only a sizing hint for the buffer.
        StringBuffer indinfo = new StringBuffer(mySpacingUnits.size() * 12);
        if (myCell != null)
        {
            indinfo.append(getSpacingText());
            if (getMinSpacing() <= getMaxSpacing())
            {
                indinfo.append(" (");
                indinfo.append(getMinSpacing());
                indinfo.append("...");
                indinfo.append(getMaxSpacing());
                indinfo.append(")");
            }
            
            if (isFiltersNeeded())
            {
                AntennaModel antennaModel = getUsedAntenna(myCell);
                RFModel rfModel = antennaModel.getOwner();
                indinfo.append(", ");
                indinfo.append(rfModel.getCommissioningName());
                indinfo.append(" (");
                indinfo.append(getMinFilterSpacing());
                indinfo.append("...");
                indinfo.append(getMaxFilterSpacing());
                indinfo.append(")");
            }
        }
        return indinfo.toString();
    }

    /**
     * With MIMO in use the commissioning names of the cell's antennas are joined in sorted order;
     * otherwise only the name of the cell's Tx antenna is used. In both cases dashes then become
     * spaces.
     */
    protected String getSpacingText()
    {
        String spacingText = "";
        
        if(myCell.isMimoInUse())
        {
            List<AntennaModel> antennas = myCell.getAntennas();            
            // Sorts whatever list getAntennas returns, in place, by AntennaModel's natural
            // ordering.
            Collections.sort(antennas);
            
            for(AntennaModel antenna : antennas)
            {
                spacingText += antenna.getCommissioningName();
                
                if(!spacingText.contains(" + "))
                {
                    spacingText += " + ";
                }
            }
            

        }
        else
        {
            final AntennaModel antennaModel = getUsedAntenna(myCell);
            spacingText = antennaModel.getCommissioningName();
        }
        
        // replace each dash by a space
        spacingText = spacingText.replace("-", " ");
        
        return spacingText;
    }
    /**
     * <p>Max carrier spacing of single sector equipment (SSE). Alternative power level spacing overrules regular carrier spacing.</p>
     * <p>Minimum of the carriers defines the max spacing of the cell.</p>
     * @return carrier spacing
     */
    private int generateDominateMaxCarrierSpacing()
    {
        // Per antenna, an alternative power level replaces the antenna's own max carrier spacing
        // with its Tx group's alternative max spacing.
        Set<? extends AntennaModel> txAntennaModels = getUsedAntennaModels();
        int dominantSpacing = -1;
            
        for (final AntennaModel antennaModel : txAntennaModels)
        {
            final RFGroupModel group = getGroup(antennaModel);
            
            if(hasAlternativePowerLevel(group))
            {
                // MAX CS of the alternative power level
                int alternativeSpacing = group.getAlternativeMaxSpacing();
                
                // Only positive spacings count and -1 means none seen yet; e.g. antennas giving 0,
                // 30 and 25 yield 25.
                if (dominantSpacing == -1 && alternativeSpacing > 0)
                {
                    dominantSpacing = alternativeSpacing;
                }
                else if (alternativeSpacing > 0)
                {
                    dominantSpacing = Math.min(dominantSpacing, alternativeSpacing);
                }                
            }
            else 
            {
                // Max carrier spacing of configuration
                final int spacing = antennaModel.getMaxCarrierSpacing();
    
                if (dominantSpacing == -1 && spacing > 0)
                {
                    dominantSpacing = spacing;   
                }
                else if (spacing > 0)
                {
                    dominantSpacing = Math.min(dominantSpacing, spacing);
                }
            }
        }
        
        // No positive spacing was found, so 0 is reported instead of -1.
        if (dominantSpacing == -1)
        {
            dominantSpacing = 0;
        }
        
        return dominantSpacing;
    }
    
    /**
     * True when an alternative level is set (above -1 dBm) and, converted to watts by
     * Power.convertDbmToWatts, it is at least the integer watt usage of the group's antenna.
     */
    protected boolean hasAlternativePowerLevel(RFGroupModel group)
    {
        double alternativePower = group.getAlternativePowerLevel();
        final int power = group.getAntennaModel().getPowerManager().getWattsUsage();
        
        final int  alternativePowerWatts = Power.convertDbmToWatts(alternativePower);
        
        if(alternativePower > -1 && (alternativePowerWatts >= power))
        {
            return true;
        }
        
        return false;
    }

    /**
     * <p>Min carrier spacing of single sector equipment (SSE).</p>
     * <p>Maximum of the carriers defines the min spacing of the cell.</p>
     * @return carrier spacing
     */
    protected int generateDominateMinCarrierSpacing()
    {
        Set<? extends AntennaModel> txAntennaModels = getUsedAntennaModels();
        int dominantSpacing = -1;
        
        for (final AntennaModel antennaModel : txAntennaModels)
        {
            // Same scan as the max case but keeps the largest positive value, with no alternative
            // power level; e.g. 10, 0 and 15 give 15, and all zero gives 0.
            final int spacing = antennaModel.getMinCarrierSpacing();
            
            if (dominantSpacing == -1 && spacing > 0)
            {
                dominantSpacing = spacing;
            }
            else if (spacing > 0)
            {
                dominantSpacing = Math.max(dominantSpacing, spacing);
            }
        }
        
        if (dominantSpacing == -1)
        {
            dominantSpacing = 0;
        }
        
        return dominantSpacing;
    }
    
    /**
     * Protected so subclasses may pick a different group for an antenna; the base version uses the
     * antenna's Tx group.
     */
    protected RFGroupModel getGroup(AntennaModel antenna)
    {
        return antenna.getTxGroup();
    }
    
    /**
     * Overridable; the base version uses the cell's Tx antenna for both the spacing text and the
     * filter owner name.
     */
    protected AntennaModel getUsedAntenna(CellModel cell)
    {
        return cell.getTxAntenna();
    }

    
    /**
     * Rebuilt on every call: keeps the spacing units that are AntennaModel instances with Tx
     * support, deduplicated by equals and hashCode; the instanceof test also skips null entries.
     */
    public Set<? extends AntennaModel> getUsedAntennaModels()
    {
        Set<AntennaModel> models = new HashSet<AntennaModel>(mySpacingUnits.size());
        
        for (int i = 0; i < mySpacingUnits.size(); i++)
        {
            Object obj = mySpacingUnits.get(i);
            
            if (obj instanceof AntennaModel)
            {
                AntennaModel model = (AntennaModel)obj;
                
                if (model.isTxSupported())
                {
                    models.add(model);
                }
            }
        }
        
        return models;
    }
    
    /**
     * Returns the unique filters of the used antennas.
     * @return set of filters
     */
    public Set<FilterModel> getUniqueFilters()
    {
        Set<? extends AntennaModel> antennas = getUsedAntennaModels();
        Set<FilterModel> filters = new HashSet<FilterModel>(antennas.size());
        
        if (antennas != null)
        {
            for (AntennaModel portModel : antennas)
            {
                // Only antennas reporting a filter contribute, and a filter shared by several
                // antennas appears once in the set.
                if (portModel.hasFilter())
                {
                    FilterModel filterModel = portModel.getFilter();
    
                    filters.add(filterModel);
                }
            }
        }
        return filters;
    }
}
