package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BandFrequencyRange;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base for figure used to store restricitons in ucell. 
 */
public abstract class CarrierBase implements Comparable<CarrierBase>
{
    protected CellModel myCell;
    
    protected int myCarrier;
    
    protected String myBand = "";
    
    protected List<String> myAllowedCarriers;
    
    protected int myLCRId;
    
    protected List<String> myConflictingLCRs;
    
    protected BandFrequencyRange myRange;
    
    protected Logger myLogger;
    
    /**
     * Marks a carrier that could not be parsed or was never set; isDefined() compares against it,
     * so a real carrier of -1 counts as undefined.
     */
    private final int VALUE_NOT_DEFINED = -1;

    /**
     * Creates carrier object from lcr id and carrier value. If the carrier
     * value cannot be parsed, the carrier is left undefined.
     * 
     * @param lcrId lcr id
     * @param carrier carrier value
     */
    public CarrierBase(final int lcrId, final String carrier)
    {
        myLogger = Logger.getLogger(getClass());        
        try
        {
            // Non-numeric or null carrier text leaves the carrier undefined and logs a warning
            // instead of failing construction.
            myCarrier = Integer.valueOf(carrier);
        }
        catch (final NumberFormatException nfe)
        {
            myCarrier = VALUE_NOT_DEFINED;
            myLogger.warn("Cannot parse carrier value " + carrier + " to integer. Check carrier value from SCF.");        
        }
        myLCRId = lcrId;
        myConflictingLCRs = new ArrayList(6);
        myAllowedCarriers = new ArrayList(4);
        // A placeholder range is always created so range-based checks have an object; the band is
        // still "" at this point.
        myRange = new BandFrequencyRange(false, 0.0 , 0.0, null, myBand, new ArrayList());
    }
    
    /**
     * Creates carrier object and sets band and range if available.
     * 
     * @param cellModel cell model
     * @param band band
     * @param range band frequency range
     */
    public CarrierBase(final CellModel cellModel, final String band, final BandFrequencyRange range)
    {
        myLogger = Logger.getLogger(getClass());        
        myRange = range;
        myBand = band;
        myLCRId = cellModel.getCellId();
        myCell = cellModel;
        myConflictingLCRs = new ArrayList(6);
        myAllowedCarriers = new ArrayList(4);
        myCarrier = VALUE_NOT_DEFINED;
        // The range may be null here, so range methods below guard against null except
        // hasSameOwner's antenna lookup.
        if(myRange != null)
        {
            myRange.setBand(myBand);
        }
    }
    
    /**
     * Checks if carrier has conflicts.
     * 
     * @return true if conflicts exist
     */
    public boolean hasConflicts()
    {
        return myConflictingLCRs.size() > 0;
    }
    
    /**
     * Removes all conflicts.
     */
    public void removeConflicts()
    {
        this.myConflictingLCRs.clear();
    }
    
    /**
     * Removes conflict with target lcr.
     * 
     * @param lcrId target lcr idf
     */
    public void removeConflict(final int lcrId)
    {
        // Conflicts are stored as decimal strings, so an int lcr id is converted before removing
        // or comparing.
        this.myConflictingLCRs.remove(String.valueOf(lcrId));
    }
    
    /**
     * Checks if carrier has conflict with target lcr.
     * 
     * @param lcrId target lcr idf
     * @return true if carrier has already conflict with target lcr
     */
    public boolean hasConflictWithLcr(final int lcrId)
    {
        return this.myConflictingLCRs.contains(String.valueOf(lcrId));
    }
    
    /**
     * Adds conflict to target lcr. If carrier has already conflict with
     * target lcr, the conflict is not added again.
     * 
     * @param lcrId target lcr idf
     */
    public void addConflict(final int lcrId)
    {
        // Keeps the conflict list free of duplicates, so getConflictCount counts distinct lcrs.
        if (!this.myConflictingLCRs.contains(String.valueOf(lcrId))) 
        {
            this.myConflictingLCRs.add(String.valueOf(lcrId));
        }
    }
    
    /**
     * Gets the number of conflicts.
     * 
     * @return the number of conflicts
     */
    public int getConflictCount()
    {
        return this.myConflictingLCRs.size();
    }

    
    /**
     * Gets the ucell model to which this carrier belongs.
     * 
     * @return the cell model or null if not set
     */
    public CellModel getCell()
    {
        return myCell;
    }

    
    /**
     * Sets the ucell model to which this carrier belongs.
     * 
     * @param cell the cell model to set
     */
    public void setCell(final CellModel cell)
    {
        myCell = cell;
    }
    
    /**
     * Gets carrier value.
     * 
     * @return carrier value
     */
    public int getCarrier()
    {
        return myCarrier;
    }
    
    /**
     * Sets carrier value.
     * 
     * @param carrier carrier value
     */
    public void setCarrier(final int carrier)
    {
        myCarrier = carrier;
    }

    /**
     * Gets band.
     * 
     * @return band
     */
    public String getBand()
    {
        return myBand;
    }
    
    /**
     * Sets band.
     * 
     * @param band
     */
    public void setBand(final String band)
    {
        this.myBand = band;
    }
    
    /**
     * Adds allowed carrier to carrier list if it is not already there.
     * Size of the allowed carrier list is limited to four.
     * 
     * @param carrier allowed carrier
     */
    public void addAllowedCarrier(final String carrier)
    {
        // Silently ignores the fifth and later distinct carriers and any duplicate.
        if(myAllowedCarriers.size() < 4 && !myAllowedCarriers.contains(carrier)) 
        {
            myAllowedCarriers.add(carrier);
        }
    }
    
    /**
     * Removes allowed carrier from carrier list. 
     * 
     * @param carrier carrier value to be removed
     */
    public void removeAllowedCarrier(final String carrier)
    {
        myAllowedCarriers.remove(carrier);
    }
    
    /**
     * Removes all allowed carriers from carrier list. 
     */
    public void clearAllowedCarries()
    {
        myAllowedCarriers.clear();
    }
    
    /**
     * Returns all allowed carriers.
     * 
     * @return list of caries
     */
    public List<String> getAllowedCarries()
    {
        // Returns the live list; changes made through it bypass the four-entry limit.
        return myAllowedCarriers;
    }
    
    /**
     * Gets LCR id.
     * 
     * @return LCR id
     */
    public int getLcrId()
    {
        return myLCRId;
    }
    
    /**
     * Sets LCR id.
     * 
     * @param id LCR id
     */
    public void setLcrId(final int id)
    {
        myLCRId = id;
    }
    
    /**
     * Checks if band variable has same antenna connector 
     * than given antenna set.
     * 
     * @param antennas antenna connector set
     * @return if band frequency range has similar antenna connector
     * than antenna set. Check is done using hardware data.
     */
    public boolean hasSameAntennaConnector(final Set<AntennaModel> antennas)
    {
        if(myRange != null && antennas != null) 
        {
           return myRange.containsAntenna(antennas);
        } 
        return false;
    }
    
    /**
     * Checks if band variable has same antenna connector 
     * than given antenna.
     * 
     * @param antenna antenna connector
     * @return if band frequency range has similar antenna connector
     * than the antenna. Check is done using hardware data.
     */
    public boolean hasSameAntennaConnector(final AntennaModel antenna)
    {
        if(myRange != null && antenna != null) 
        {
           return myRange.containsAntenna(antenna);
        } 
        return false;
    }
    
    /**
     * Returns antenna connectors.
     * 
     * @return set of antenna connectors or null
     */
    public Set<AntennaModel> getAntennaConnectors()
    {
        if (myRange != null) 
        {
            return myRange.getUsedAntennaModels();
        } 
        else 
        {
            return null;
        }
    }
    
    /**
     * Sets band range.
     * 
     * @param range range of frequencies defined by band
     */
    public void setRange(final BandFrequencyRange range)
    {
        myRange = range;
    }

    /**
     * Gets band range.
     * 
     * @return range or null
     */
    public BandFrequencyRange getRange()
    {
        return myRange;
    }
    
    /**
     * Gets the maximum filter spacing for the source.
     * 
     * @return The maximum filter spacing for the source as integer. 
     */
    public int getMaxFilterSpacing()
    {
        // A null range gives 0, like the spacing getters.
        if(myRange != null)
        {
            return myRange.getMaxFilterSpacing();
        }
        return 0;
    }
    
    /**
     * Returns the maximum carrier spacing for this UCell.
     * 
     * @return Max spacing or zero if not available
     */
    public int getMaxCarrierSpacing()
    {
        if(myRange != null)
        {
            return myRange.getMaxSpacing();
        }
        return 0;
    }
    
    /**
     * Returns the minimum carrier spacing for this UCell.
     * 
     * @return Min spacing or zero if not available
     */
    public int getMinCarrierSpacing()
    {
        if(myRange != null)
        {
            return myRange.getMinSpacing();
        }
        return 0;
    }
    
    /**
     * Compare if two lcr ids are same.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object other)
    {
        if(other != null) { 
            if(this == other)
            {
                return true;
            } 
            if(other instanceof CarrierBase)
            {
                CarrierBase ucm = (CarrierBase) other;
                // Equality is by lcr id only; carrier, band and range are ignored, matching
                // hashCode.
                if (myLCRId == ucm.getLcrId())
                {
                    return true;
                }
            }
        } 
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Depends only on the lcr id so equal objects hash equally, e.g. lcr 5 gives 34.
        return 29 + (int) myLCRId;
    }
    
    /**
     * Checks if current carrier is valid.
     * 
     * @return true if cell model has valid carrier, false otherwise
     */
    public boolean isValid() {
        return isValid(getCarrier());
    }
    
    /**
     * Checks if new carrier is valid.
     * This method is simply more generic than {@link #isValid()}
     * 
     * @param newCarrier
     * @return true if cell model has valid carrier, false otherwise
     */
    public abstract boolean isValid(int newCarrier);
    
    /**
     * Checks that this UCell is valid. Adds validation results to the
     * given list.
     * 
     * @param results Result list
     */
    public abstract void validate(List<RAMLValidationResult> results);
    
    @Override
    public int compareTo(CarrierBase other)
    {
        // Same lcr id gives 0, consistent with equals; otherwise orders by ascending lcr id.
        if (other.equals(this))
        {
            return 0;
        }
        return Integer.valueOf(getLcrId()).compareTo(Integer.valueOf(other.getLcrId()));
    }
    
    /**
     * Gets the freqency calculated with carrier value.
     * 
     * @return The freqency calculated with carrier value.
     */
    public double getFrequency()
    {
        // An undefined carrier passes -1 to the subclass calculation.
        return createFrequency(myCarrier);
    }
    
    /**
     * Creates frequency value from a carrier value. Implemented in subclasses.
     * 
     * @param carrier The carrier
     * 
     * @return The calculated frequency of carrier.    
     */
    public abstract double createFrequency(final int carrier);
    
    /**
     * Checks if the antenna of the band range is owned by the given RF module.
     * 
     * @param rfModel RF module
     * @return True if the RF module owns the antenna of the range, false otherwise
     */
    public boolean hasSameOwner(final RFModel rfModel)
    {
        if (myRange != null && rfModel != null)
        {
            // Checks the range, not its antenna, for null, so a range with no antenna throws here.
            return rfModel.equals(myRange.getAntenna().getOwner());
        } 
        else 
        {
            return false;
        }
    }
    
    /**
     * 
     * @return True if the frequency is defined, false otherwise.
     */
    public boolean isDefined()
    {
        return (myCarrier != VALUE_NOT_DEFINED) ? true : false;
    }
    
    /**
     * 
     * @return True if the carrier is dual banded, false otherwise.
     */
    public abstract boolean isDualBanded();
}
