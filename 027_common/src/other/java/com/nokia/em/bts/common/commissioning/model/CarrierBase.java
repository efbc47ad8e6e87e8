/*
 * Abstract base for a cell carrier, holding an LCR id, a carrier number, the frequency band, the
 * band frequency range and the owning cell. It also keeps lists of conflicting LCR ids and allowed
 * carrier values. Subclasses supply validity, frequency calculation, validation and band checks,
 * and isValid() and getFrequency pass the stored carrier number to them. Equality, hash and
 * ordering all rest on the LCR id alone. Spacing and antenna queries delegate to the range and
 * fall back to 0, false or null when no range is set.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BandFrequencyRange;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class CarrierBase implements Comparable<CarrierBase>
{
    /**
     * Stored in myCarrier when the carrier text cannot be parsed or no carrier is given; isDefined
     * tests for it.
     */
    public static final int VALUE_NOT_DEFINED = -1;
    public static final String FREQUENCY_BAND_NOT_AVAILABLE = "NA";

    /**
     * LCR ids are kept as decimal strings, so LCR 12 is stored as "12", and every lookup converts
     * the int argument to a String first.
     */
    protected List<String> myConflictingLCRs;
    protected List<String> myAllowedCarriers; // Used to store allowed carrier

    // values of operator;
    protected int myLCRId;
    protected Logger myLogger;
    protected AbstractCellModel myCell;

    // stores the carrier value, or VALUE_NOT_DEFINED when it is not defined.
    protected int myCarrier;
    protected String myFrequencyBand;
    protected BandFrequencyRange myRange;

    public CarrierBase(int lcrId, String carrier)
    {
        myFrequencyBand = "";

        myLogger = Logger.getLogger(this.getClass());
        
        try
        {
            // A null or non-numeric carrier, such as " 5" with a space, throws
            // NumberFormatException and ends as VALUE_NOT_DEFINED with a warning.
            myCarrier = Integer.valueOf(carrier);
        }
        catch (NumberFormatException ex)
        {
            myCarrier = VALUE_NOT_DEFINED;
            myLogger.warn("Cannot parse carrier value " + carrier + " to integer. Check carrier value from SCF.");
        }
        
        myLCRId = lcrId;
        myConflictingLCRs = new ArrayList<String>(6);
        myAllowedCarriers = new ArrayList<String>();
        // Carriers built from an LCR id get their own range object instead of null, so the
        // range-based queries below do not take their null fallbacks.
        myRange = new BandFrequencyRange(false, 0, 0, null, new ArrayList());
    }

    public CarrierBase(AbstractCellModel cell, String band, BandFrequencyRange range)
    {
        // cell must not be null because its id is read; the carrier number starts undefined until
        // setCarrier is called.
        myFrequencyBand = "";
        myLogger = Logger.getLogger(this.getClass());
        myRange = range;
        myFrequencyBand = band;
        myLCRId = cell.getCellId();
        myCell = cell;
        myConflictingLCRs = new ArrayList<String>(6);
        myAllowedCarriers = new ArrayList<String>();
        myCarrier = VALUE_NOT_DEFINED;
    }

    public boolean hasConflicts()
    {
        return (myConflictingLCRs.size() > 0);
    }

    public void removeConflicts()
    {
        myConflictingLCRs.clear();
    }

    public void removeConflict(int lcr)
    {
        // Removes by value in string form; removing an id that is not present does nothing.
        myConflictingLCRs.remove(String.valueOf(lcr));
    }

    public boolean hasConflictWithLcr(int lcr)
    {
        return (myConflictingLCRs.contains(String.valueOf(lcr)));
    }

    public void addConflict(int lcr)
    {
        // Duplicates are ignored, so getConflictCount counts distinct LCR ids.
        if (!myConflictingLCRs.contains(String.valueOf(lcr)))
        {
            myConflictingLCRs.add(String.valueOf(lcr));
        }
    }

    public int getConflictCount()
    {
        return myConflictingLCRs.size();
    }

    public AbstractCellModel getCell()
    {
        return myCell;
    }

    public void setCell(AbstractCellModel cell)
    {
        myCell = cell;
    }

    public int getCarrier()
    {
        return myCarrier;
    }

    public void setCarrier(int carrier)
    {
        this.myCarrier = carrier;
    }

    public String getFrequencyBand()
    {
        return myFrequencyBand;
    }
    
    public void setFrequencyBand(String band)
    {
        myFrequencyBand = band;
    }

    public void addAllowedCarrier(String carrier)
    {
        if (!myAllowedCarriers.contains(carrier))
        {
            myAllowedCarriers.add(carrier);
        }
    }

    public void removeAllowedCarrier(String carrier)
    {
        myAllowedCarriers.remove(carrier);
    }

    public void clearAllowedCarries()
    {
        myAllowedCarriers.clear();
    }

    public List<String> getAllowedCarries()
    {
        // Returns the internal list itself, so a caller's changes alter this carrier's allowed
        // carriers.
        return myAllowedCarriers;
    }

    public int getLcrId()
    {
        return myLCRId;
    }

    public void setLcrId(int lcrId)
    {
        this.myLCRId = lcrId;
    }

    public boolean hasSameAntennaConnector(Set<AntennaModel> antennaConnectors)
    {
        if (myRange != null && antennaConnectors != null)
        {
            return myRange.containsAntenna(antennaConnectors);
        }

        return false;
    }

    public boolean hasSameAntennaConnector(AntennaModel compared)
    {
        if (myRange != null && compared != null)
        {
            return myRange.containsAntenna(compared);
        }

        return false;
    }

    public Set<AntennaModel> getAntennaConnectors()
    {
        if (myRange != null)
        {
            return (Set<AntennaModel>) myRange.getUsedAntennaModels();
        }

        // Without a range the result is null, not an empty set.
        return null;
    }

    public void setRange(BandFrequencyRange range)
    {
        this.myRange = range;
    }

    public BandFrequencyRange getRange()
    {
        return myRange;
    }

    /**
     * Returns the maximum filter spacing of the carrier's frequency range.
     */
    public int getMaxFilterSpacing()
    {
        // A null range gives 0, like the spacing getters below.
        if (myRange != null)
        {
            return myRange.getMaxFilterSpacing();
        }

        return 0;
    }

    /**
     * Returns the maximum carrier spacing of the carrier's frequency range,
     * or 0 when no range is set.
     */
    public int getMaxCarrierSpacing()
    {
        if (myRange != null)
        {
            return myRange.getMaxSpacing();
        }

        return 0;
    }

    /**
     * Returns the minimum carrier spacing of the carrier's frequency range,
     * or 0 when no range is set.
     */
    public int getMinCarrierSpacing()
    {
        if (myRange != null)
        {
            return myRange.getMinSpacing();
        }

        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o != null)
        {
            if (this == o)
            {
                return true;
            }
            if (o instanceof CarrierBase)
            {
                CarrierBase tmp = (CarrierBase) o;
                // Any two carriers with the same LCR id are equal, whatever their carrier value,
                // band or subclass.
                if (myLCRId == tmp.getLcrId())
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
        // The hash comes from the LCR id alone, consistent with equals; LCR 5 gives 34.
        int hash = 29 + (int) myLCRId;
        return hash;
    }

    public boolean isValid()
    {
        return isValid(getCarrier());
    }

    abstract public boolean isValid(int carrier);

    abstract public double createFrequency(int carrier);
        
    abstract public void validate(List<RAMLValidationResult> results);

    public int compareTo(CarrierBase comparable)
    {
        // Equal LCR ids give 0, and otherwise the order is ascending by LCR id: LCR 2 against LCR
        // 7 is negative. A null argument throws NullPointerException at getLcrId.
        if (this.equals(comparable))
        {
            return 0;
        }

        // Natural order
        Integer original = this.getLcrId();
        int i = original.compareTo(comparable.getLcrId());
        return i;
    }


    public double getFrequency()
    {
        return createFrequency(myCarrier);
    }

    /**
     * Returns true if compared module belongs to the same HwResource as this
     * carrier's antenna module's HwResource
     *
     * @param compared module which HwResource is compared
     * @return true if compared module is in same block as carrier's antenna
     * module
     */
    public boolean hasSameOwner(RFModel compared)
    {
        // Needs a range with an antenna, and compares the given module with that antenna's owner.
        if (myRange != null && compared != null && myRange.getAntenna() != null)
        {
            return (compared.equals(myRange.getAntenna().getOwner()));
        }

        return false;
    }
    
    abstract public boolean isDualBanded();
    
    public boolean isDefined()
    {
        return !(myCarrier == VALUE_NOT_DEFINED);
    }
    
    public boolean isSameCellTechnologyCarrier( final AbstractCellModel cell )
    {
        if ( cell == null )
        {
            return false;
        }
        
        // A carrier of an NB-IoT kind matches only cells of that same kind. The base checks below
        // all return false, so a plain carrier matches only cells that are none of the three
        // NB-IoT kinds.
        if ( isNBIoTInBandCarrier() )
        {
            return cell.isNBIoTInBandCell();
        }
        
        else if ( isNBIoTGuardBandCarrier() )
        {
            return cell.isNBIoTGuardBandCell();
        }
        
        else if ( isNBIoTStandaloneCarrier() )
        {
            return cell.isNBIoTStandaloneCell();
        }
        
        return !cell.isNBIoTInBandCell() && !cell.isNBIoTGuardBandCell() && !cell.isNBIoTStandaloneCell();
    }
    
    abstract public boolean isInDifferentUtraBand(final CarrierBase secondCarrier, final int band_1, final int band_2);
    
    public boolean isNBIoTInBandCarrier()
    {
        return false;
    }
    
    public boolean isNBIoTGuardBandCarrier()
    {
        return false;
    }
    
    public boolean isNBIoTStandaloneCarrier()
    {
        return false;
    }
    
    abstract public boolean isDynamicGapAllowed();
}
