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

/**
 * The base class for different carrier objects.
 */
public abstract class CarrierBase implements Comparable<CarrierBase>{

    protected List<String> myAllowedCarriers;
    protected int myLCRId;
    /** Lcr ids of the cells that conflict with this carrier. */
    protected List<String> myConflictingLCRs;
    protected Logger myLogger;
    protected AbstractCellModel myCell;
    protected int myCarrier;
    protected String myFrequencyBand = "";
    protected BandFrequencyRange myRange;

    /**
     * A static value that can be used to check if the carrier has not been defined.
     */
    public static final int VALUE_NOT_DEFINED = -1;

    /**
     * A helper constructor that only takes the lcr id and creates an "empty" carrier.
     *
     * @param lcrId
     *            the id of the lcr this carrier belongs to
     * @param carrier
     *            the carrier id in carrier list or absolute radio frequency channel number in use
     */
    public CarrierBase(final int lcrId, final String carrier) {
        myLogger = Logger.getLogger(this.getClass());
        try {
            // Integer.valueOf also throws NumberFormatException on a null carrier, so a null or
            // non-numeric value ends up as -1, which equals VALUE_NOT_DEFINED and makes
            // isDefined() return false.
            myCarrier = Integer.valueOf(carrier);

        } catch (final NumberFormatException ex) {
            myCarrier = -1;
            myLogger.warn("Cannot parse carrier value " + carrier + " to integer. Check carrier value from SCF.");
        }

        myLCRId = lcrId;
        myConflictingLCRs = new ArrayList<String>(6);
        myAllowedCarriers = new ArrayList<String>();

        // Unlike the cell constructor, this one always leaves a non-null range, so the range-based
        // getters return its values rather than their null defaults. The band is still "" at this
        // point.
        myRange = new BandFrequencyRange(false, 0, 0, null, myFrequencyBand, new ArrayList<AntennaModel>());
    }

    /**
     * Constructs carrier object for a given cell.
     * 
     * @param cell
     *            cell that this carrier is related to
     * @param band
     *            frequency band of the carrier
     * @param range
     *            frequency range of the carrier, may be null
     */
    public CarrierBase(final AbstractCellModel cell, final String band, final BandFrequencyRange range) {
        myLogger = Logger.getLogger(this.getClass());
        myRange = range;
        myFrequencyBand = band;
        myLCRId = cell.getCellId();
        myCell = cell;
        myConflictingLCRs = new ArrayList<String>(6);
        myAllowedCarriers = new ArrayList<String>();
        myCarrier = VALUE_NOT_DEFINED;

        // The range's band is set to this carrier's band only here; a later setFrequencyBand or
        // setRange does not keep the two in step.
        if (myRange != null) {
            myRange.setBand(myFrequencyBand);
        }
    }

    /**
     * Method to check whether current carrier has conflicts.
     *
     * @return true, if carrier concerns conflicts with other carriers
     *         false, if carrier does not concern any conflicts with other carriers.
     */
    public boolean hasConflicts() {
        return myConflictingLCRs.size() > 0;
    }

    /**
     * Removes all conflicts.
     */
    public void removeConflicts() {
        myConflictingLCRs.clear();
    }

    /**
     * Removes a conflict between the two lcrs.
     * 
     * @param lcr
     *            second lcr

     */
    public void removeConflict(final int lcr) {
        // Conflicts are stored as decimal strings, so every lookup must convert the int lcr the
        // same way with String.valueOf.
        myConflictingLCRs.remove(String.valueOf(lcr));
    }


    /**
     * Check if conflict exists with the given lcr id.
     * @param lcr
     *            lcr id of the cell that has conflict with this carrier
     * @return true if there is a conflict with the given lcr, false otherwise
     */
    public boolean hasConflictWithLcr(final int lcr) {
        return myConflictingLCRs.contains(String.valueOf(lcr));
    }

    /**
     * Adds a new conflict for the given lcr.
     * @param lcr
     *            lcr id of the cell that conflicts with this carrier
     */
    public void addConflict(final int lcr) {
        // Duplicates are skipped, so getConflictCount() counts distinct lcrs, and one
        // removeConflict call fully clears that lcr.
        if (!myConflictingLCRs.contains(String.valueOf(lcr))) {
            myConflictingLCRs.add(String.valueOf(lcr));
        }
    }

    /**
     * Gets a number of conflicts with other carriers.
     * 
     * @return number of conflicts
     */
    public int getConflictCount() {
        return myConflictingLCRs.size();
    }

    public AbstractCellModel getCell() {
        return myCell;
    }

    public void setCell(final AbstractCellModel cell) {
        myCell = cell;
    }

    public int getCarrier() {
        return myCarrier;
    }

    public void setCarrier(final int carrier) {
        myCarrier = carrier;
    }

    public String getFrequencyBand() {
        return myFrequencyBand;
    }

    public void setFrequencyBand(final String band) {
        myFrequencyBand = band;
    }

    public void addAllowedCarrier(final String carrier) {
        // Duplicates are ignored; remove(Object) drops only the first match, which is enough
        // because each value is stored at most once.
        if (!myAllowedCarriers.contains(carrier)) {
            myAllowedCarriers.add(carrier);
        }
    }

    public void removeAllowedCarrier(final String carrier) {
        myAllowedCarriers.remove(carrier);
    }

    public void clearAllowedCarries() {
        myAllowedCarriers.clear();
    }

    /**
     * This is the live list, not a copy, so callers that change it change this carrier.
     */
    public List<String> getAllowedCarries() {
        return myAllowedCarriers;
    }

    public int getLcrId() {
        return myLCRId;
    }

    public void setLcrId(final int lcrId) {
        myLCRId = lcrId;
    }

    /**
     * Determines if the carriers antenna connector is same as the given antenna connector.
     * @param antennaConnectors antenna connectors to compare with
     * @return true if the range contains the given antennas, false otherwise
     */
    public boolean hasSameAntennaConnector(final Set<AntennaModel> antennaConnectors) {
        if (myRange != null && antennaConnectors != null) {
            return myRange.containsAntenna(antennaConnectors);
        }
        return false;
    }

    /**
     * Determines if the carriers antenna connector is same as the given antenna connector.
     * @param compared antenna connector to compare with
     * @return true if the range contains the given antenna, false otherwise
     */
    public boolean hasSameAntennaConnector(final AntennaModel compared) {
        if (myRange != null && compared != null) {
            return myRange.containsAntenna(compared);
        }
        return false;
    }

    /**
     * Returns the set of antenna connectors.
     * @return the antenna connectors, or null if no range is set
     */
    public Set<AntennaModel> getAntennaConnectors() {
        if (myRange != null) {
            // The cast is unchecked; it throws ClassCastException if getUsedAntennaModels()
            // returns a collection that is not a Set.
            return (Set<AntennaModel>) myRange.getUsedAntennaModels();
        }
        return null;
    }

    /**
     * Sets the frequency range that this carrier uses.
     * @param range
     */
    public void setRange(final BandFrequencyRange range) {
        myRange = range;
    }

    /**
     * Gets the range.
     * @return the frequency range
     */
    public BandFrequencyRange getRange() {
        return myRange;
    }

    /**
     * Gets the maximum filter spacing supported by the antenna.
     * @return the maximum filter spacing, or 0 if no range is set
     */
    public int getMaxFilterSpacing() {
        if (myRange != null) {
            return myRange.getMaxFilterSpacing();
        }
        return 0;
    }

    /**
     * Gets maximum carrier spacing supported for the band.
     * @return the maximum spacing, or 0 if no range is set
     */
    public int getMaxCarrierSpacing() {
        if (myRange != null) {
            return myRange.getMaxSpacing();
        }
        return 0;
    }

    /**
     * Gets minimum carrier spacing supported.
     * @return the minimum spacing, or 0 if no range is set
     */
    public int getMinCarrierSpacing() {
        if (myRange != null) {
            return myRange.getMinSpacing();
        }
        return 0;
    }


    /**
     * Carriers compare equal when they have the same lcr id, even if their carrier number, band or
     * subclass differ. A set or map keyed by carriers therefore keeps at most one carrier per lcr.
     */
    @Override
    public boolean equals(final Object o) {
        if (o != null) {
            if (this == o) {
                return true;
            }
            if (o instanceof CarrierBase) {
                final CarrierBase tmp = (CarrierBase)o;
                if (myLCRId == tmp.getLcrId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the lcr id, which keeps it consistent with equals. Changing the
        // id with setLcrId while the carrier sits in a hashed collection makes it unreachable
        // there.
        return 29 + myLCRId;
    }

    /**
     * Checks if current carrier value is valid.
     * 
     * @return true if the carrier is valid false otherwise
     * 
     */
    public boolean isValid() {
        return isValid(getCarrier());
    }

    /**
     * Validates the carrier with the given carrier value.
     * 
     * @return true if the given carrier value is valid false otherwise
     * 
     */
    public abstract boolean isValid(int carrier);

    /**
     * Validates the carrier range and creates a RAML error message to the results if invalid.
     * 
     * @param results
     *            list of results
     */
    public abstract void validate(final List<RAMLValidationResult> results);

    /**
     * The order is ascending by lcr id and is consistent with equals. For example, lcr 3 sorts
     * before lcr 7, and two carriers with lcr 5 compare as 0. A null argument throws
     * NullPointerException from getLcrId.
     */
    @Override
    public int compareTo(final CarrierBase comparable) {
        if (equals(comparable)) {
            return 0;
        }
        Integer original = getLcrId();

        int intValue = original.compareTo(comparable.getLcrId());

        return intValue;
    }

    /**
     * Returns the carrier frequency.
     * 
     * @return frequency
     */
    public double getFrequency() {
        // This works even for an undefined carrier: the subclass receives -1 and decides what
        // frequency to return.
        return createFrequency(myCarrier);
    }

    /**
     * Creates the frequency from carrier.
     * 
     * @param carrier
     *            carrier
     * @return frequency
     */
    public abstract double createFrequency(final int carrier);

    /**
     * Checks if the given RF model owns the antenna of this carrier's range.
     * 
     * @param compared
     *            RF model to be compared
     * @return true if the compared model is the owner of this carrier's antenna.
     *         False otherwise.
     */
    public boolean hasSameOwner(final RFModel compared) {
        // Returns false when there is no range, no antenna or no model, rather than treating a
        // missing owner as a match.
        if (myRange != null && compared != null && myRange.getAntenna() != null) {
            return compared.equals(myRange.getAntenna().getOwner());
        }
        return false;
    }

    /**
     * Checks if carrier is defined.
     * 
     * @return true if the carrier is defined
     */
    public boolean isDefined(){
        return myCarrier != VALUE_NOT_DEFINED;
    }

    /**
     * Checks if carrier is dual banded.
     * @return true if the carrier is dual banded
     */
    public abstract boolean isDualBanded();

    /**
     * Checks if the carrier is in different band compared to other UTRA
     * 
     * @param carrier
     * @param thisAntennaIndex
     * @param otherAntennaIndex
     * @return true if the carriers are in different bands
     */
    public abstract boolean isInDifferentUtraBand(final CarrierBase carrier, int thisAntennaIndex, int otherAntennaIndex);

}
