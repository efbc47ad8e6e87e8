package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An RF group bundles frequency provider units under one antenna connector and tracks which cells
 * use it; spacing and bandwidth limits are derived so every unit in the group can meet them.
 */
public class RFGroupModel {

    /**Owner of the RF group */
    private AntennaModel myOwner;

    /**Identifier for this RF group */
    private String myName;

    /**Running number of this group. Because there is no way to otherwise identify two
     * groups in same antenna connector with same names. */
    private int myNumber;

    /**Listing of the units that are part of this RF group. */
    private List<FrequencyProviderModel> myUnits;

    /**
     * Largest min spacing of all units, scaled by HWConstants.CARRIER_SPACING_DIVISOR;
     * NO_CARRIER_SPACING until units are added.
     */
    private int myMinCarrierSpacing;

    /**
     * Smallest nonzero-start max spacing of all units, scaled the same way; NO_CARRIER_SPACING
     * until units are added.
     */
    private int myMaxCarrierSpacing;

    /**
     * Largest alternative power max spacing of all units; zero when no unit gives one.
     */
    private int myAlternativeMaxCarrierSpacing;

    /**Listing of the AbstractCellModel objects that this RF group is attached to. */
    private List<AbstractCellModel> myLinkedCells;

    /** Shortest list of supported bandwidths among the units of this group. */
    private List<String> mySupportedBandwidhts;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Marks spacing fields that have not been derived yet, as set by the constructor and reset().
     */
    public static final int NO_CARRIER_SPACING = -1;

    public static final int NO_FREQUENCY = -1;

    public static final double MAX_FREQUENCY = 9999999999.0;


    /**
     * Creates a new RF group
     * @param owner Antenna connector owner of this group. Can be null.
     * @param name Name of this
     * @param number Running number for this group among it's siblings.
     */
    public RFGroupModel(AntennaModel owner, String name, int number) {
        myOwner = owner;
        myName = name;
        myNumber = number;
        myUnits = new ArrayList<FrequencyProviderModel>(2);
        myLinkedCells = new ArrayList<AbstractCellModel>(2);
        mySupportedBandwidhts = new ArrayList<String>();
        myMinCarrierSpacing = NO_CARRIER_SPACING;
        myMaxCarrierSpacing = NO_CARRIER_SPACING;
        myAlternativeMaxCarrierSpacing = NO_CARRIER_SPACING;
    }

    /** Signal that this group is in use by the given cell.
     * @param cell Cell that needs this group. */
    public void use(AbstractCellModel cell) {
        // Null and duplicate cells are ignored, so no change event is fired for them.
        if (cell != null && !myLinkedCells.contains(cell)) {
            myLinkedCells.add(cell);
            if (myOwner != null) {
                myOwner.firePropertyChange("txRxUsageChanged");
            }
        }
    }

    /** Signal that one of the cells using this group, no longer uses it.
     * @param cell Cell that no longer uses this group. */
    public void remove(AbstractCellModel cell) {
        // The change event fires even when the cell was not linked.
        myLinkedCells.remove(cell);
        if (myOwner != null) {
            myOwner.firePropertyChange("txRxUsageChanged");
        }
    }

    /** Checks if the given cell is using this RF-group.
     * @param cell Cell to check in for usage.
     * @return True if given cell is using this RF-group, false otherwise. */
    public boolean isUsedInCell(AbstractCellModel cell) {
        return myLinkedCells.contains(cell);
    }

    /** Updates the current cell that is using this with a new cell without
     * changing the usage count.
     * @param oldCell Cell which is currently using this RF-group.
     * @param newCell Cell which should use this RF-group instead. */
    public void changeUsage(AbstractCellModel oldCell, AbstractCellModel newCell) {
        // The finally block fires the change event even when newCell is rejected, and oldCell
        // stays removed in that case.
        try {
            myLinkedCells.remove(oldCell);
            if (myLinkedCells.contains(newCell)) {
                throw new IllegalArgumentException("Given cell " + newCell
                        + " is already linked to RF group " + myName);
            }
            myLinkedCells.add(newCell);
        } finally {
            if (myOwner != null) {
                myOwner.firePropertyChange("txRxUsageChanged");
            }
        }
    }

    /** Add new frequencyProvider unit.
     * The carrier spacings and supported bandwidths are recalculated after this,
     * to make sure their values are correct.
     * @param unit FrequencyProviderModel unit to add. */
    public void addUnit(FrequencyProviderModel unit) {
        myUnits.add(unit);
        myLogger.trace(myOwner + " " + getName() + " " + unit + " added  ");
        // Spacings are recomputed from scratch; bandwidths only shrink, because updateBandwidth
        // never resets the current list.
        updateCarrierSpacings();
        updateBandwidth();
    }

    /**Remove the given FrequencyProviderModel unit from this group.
     * @param unit Unit to remove. */
    public void removeUnit(FrequencyProviderModel unit) {
        // Only spacings are recomputed here, so the bandwidth list may still reflect the removed
        // unit.
        myUnits.remove(unit);
        updateCarrierSpacings();
    }

    /**
     * Unlike destroy(), linked cells and the owner are kept and no event is fired.
     */
    public void reset() {
        myUnits.clear();
        myMinCarrierSpacing = NO_CARRIER_SPACING;
        myMaxCarrierSpacing = NO_CARRIER_SPACING;
        mySupportedBandwidhts = new ArrayList<String>();
        myAlternativeMaxCarrierSpacing = NO_CARRIER_SPACING;
    }

    /** Checks if given unit belongs to this group.
     * @param unit Unit to check in.
     * @return True if given unit belongs to this group, false otherwise. */
    public boolean hasUnit(FrequencyProviderModel unit) {
        return myUnits.contains(unit);
    }

    /** Get list of the frequency providers in this group.
     * @return List of FrequencyProviderModel objects in this group. */
    public List<FrequencyProviderModel> getFrequencyProviders() {
        // The wrapper shares myUnits, so changes through it alter this group.
        return Collections.synchronizedList(myUnits);
    }

    /** Tells if this group can not be used anymore by RF-assignment process.
     * @return True if all cells are using this and there is no room for new sectors in this
     * group. */
    public boolean isFullyUsed() {
        // An empty cell list is never fully used, even with no units; otherwise one cell per unit
        // fills the group.
        return (myLinkedCells.size() > 0 ? myLinkedCells.size() == myUnits.size() : false);
    }

    /**Tells is this group is used by some cell, yet still has some free capacity. This group
     * could be used for more cells still. */
    public boolean isPartiallyUsed() {
        return myLinkedCells.size() > 0 && !isFullyUsed();
    }

    /** Get the list of units that belong to this group.
     * @return units which belong to this group. */
    public List<FrequencyProviderModel> getUnits() {
        return myUnits;
    }

    /** Get the name of this group, created by the group name and running number.
     * @return name of this group. */
    public String getName() {
        // Example: name "RX" and number 2 give "RX2", which keeps same-named groups apart.
        return myName + myNumber;
    }

    /** This group belongs to given connector.
     * @return connector owner of this group. Can return null. */
    public AntennaModel getAntennaModel() {
        return myOwner;
    }

    /**
     * @return the maxCarrierSpacing defined for this RF-group. */
    public int getMaxCarrierSpacing() {
        return myMaxCarrierSpacing;
    }

    /**
     * @return the alternative max carrier spacing defined for this RF-group. */
    public int getAlternativeMaxSpacing() {
        return myAlternativeMaxCarrierSpacing;
    }

    /**
     * As this is calculated from the units once they are all added, this method
     * should not be called unless needed for testing.
     * @param maxCarrierSpacing the maxCarrierSpacing to set */
    public void setMaxCarrierSpacing(int maxCarrierSpacing) {
        myMaxCarrierSpacing = maxCarrierSpacing;
        logSpacings();
    }

    /**
     * @return the minCarrierSpacing defined for this RF-group. */
    public int getMinCarrierSpacing() {
        return myMinCarrierSpacing;
    }

    /**
     * @return min carrier spacing based on BPF info
     */
    public int getMinCarrierSpacingFromBpf() {
        // The first unit with a known min spacing wins; no comparison across units is made.
        // Example: "0.2" with a divisor of 1000 gives 200.
        for (FrequencyProviderModel unit : myUnits) {
            String minSpacing = unit.getMinSpacing();
            if(minSpacing != null && !minSpacing.equals("Coreasset_Unknown")) {
                return (int) (HWConstants.CARRIER_SPACING_DIVISOR
                        * new BigDecimal(minSpacing).doubleValue());
            }
        }
        // Falls back to the value derived by updateCarrierSpacings when no unit has a usable
        // string.
        return myMinCarrierSpacing;
    }
    /**
     * As this is calculated from the units once they are all added, this method
     * should not be called unless needed for testing.
     * @param minCarrierSpacing the minCarrierSpacing to set */
    public void setMinCarrierSpacing(int minCarrierSpacing) {
        myMinCarrierSpacing = minCarrierSpacing;
        logSpacings();
    }

    /**
     * @return number of cells this RF-group is linked to. */
    public int getCellCount() {
        return myLinkedCells.size();
    }

    /**
     * @return cells the cell group is linked to. */
    public List<AbstractCellModel> getCells() {
        return myLinkedCells;
    }

    /**
     * @return the linked cells that are real LTE cells (no NB-IoT cells), in link order. */
    public List<AbstractCellModel> getLTERealCells() {
        List<AbstractCellModel> cells = new ArrayList<AbstractCellModel>();
        for (AbstractCellModel cell : myLinkedCells) {
            if (cell.isLTERealCell()) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * @return number of real LTE cells this RF-group is linked to. */
    public int getLTERealCellCount() {
        return getLTERealCells().size();
    }

    /** Get the cell that has also the smallest ID in the list of linked cells.
     * @return Cell with smallest ID. Can return null if there are no linked cells. */
    public AbstractCellModel getSmallestIDCell() {
        AbstractCellModel smallestCell = null;
        if (myLinkedCells.size() > 0) {
            smallestCell = myLinkedCells.get(0);
            for (AbstractCellModel cellModel: myLinkedCells) {
                // Strictly greater, so on equal IDs the earlier cell in the list is kept.
                if (smallestCell.getCellId() > cellModel.getCellId()) {
                    smallestCell = cellModel;
                }
            }
        }
        return smallestCell;
    }

    /** Common getter for the max and min frequencies as some implementations
     * use rx frequencies and some tx.
     * @return frequency, 0.0 in this base implementation. */
    public double getMinFrequency() {
        return 0.0;
    }

    public double getMaxFrequency() {
        return 0.0;
    }

    public double getAlternativePowerLevel() {
        // Stays -1 when no unit reports a positive level; otherwise the highest positive level.
        double alternativePowerLevel = -1;
        for (FrequencyProviderModel unit : myUnits) {
            double tmp = unit.getAlternativePowerLevel();
            if (tmp > 0 && tmp > alternativePowerLevel) {
                alternativePowerLevel = tmp;
            }
        }
        return alternativePowerLevel;
    }

    public List<String> getSupportedBandWidth() {
        return mySupportedBandwidhts;
    }

    /**
     * Getter for supported bandwidths
     * @return supported bandwidths parsed as numbers
     */
    public List<Double> getSupportedBandwidthForDouble() {
        List<Double> bandwidths = new ArrayList<Double>();
        // Any entry that is not a number makes Double.parseDouble throw NumberFormatException to
        // the caller.
        if (mySupportedBandwidhts != null && mySupportedBandwidhts.size() > 0) {
            for (int i = 0; i < mySupportedBandwidhts.size(); i++) {
                bandwidths.add(Double.parseDouble(mySupportedBandwidhts.get(i)));
            }
        }
        return bandwidths;
    }


    protected void updateCarrierSpacings() {
        // Starts from 0, not NO_CARRIER_SPACING, so an empty group ends with all spacings at 0.
        myMinCarrierSpacing = 0;
        myMaxCarrierSpacing = 0;
        myAlternativeMaxCarrierSpacing = 0;

        for (FrequencyProviderModel unit : myUnits) {
            // A unit whose spacing fails to parse is logged and skipped; any handlers it already
            // ran keep their result.
            try {
                handleMinCarrierSpacing(unit);
                handleMaxCarrierSpacing(unit);
                handleAlternativeMaxCarrierSpacing(unit);
            } catch (Exception e) {
                myLogger.debug(getName() + " failed to handle spacings for unit " + unit, e);
            }

        }
        logSpacings();

    }

    protected void updateBandwidth() {
        for (FrequencyProviderModel unit : myUnits) {
            List<String> tmp = unit.getSupportedBandwidths();
            // Keeps the shortest list from any unit, the first one on ties; the unit's list
            // instance is stored as is.
            if (mySupportedBandwidhts.isEmpty() || tmp.size() < mySupportedBandwidhts.size()) {
                mySupportedBandwidhts = tmp;
            }
        }
    }

    protected void destroy() {
        myLinkedCells.clear();
        if (myOwner != null) {
            myOwner.firePropertyChange("txRxUsageChanged");
        }
        // Units are destroyed; their core units are also deleted from the cabinet only when the
        // owning model is a copy.
        for (FrequencyProviderModel fr : myUnits) {
            fr.destroy();
            if (myOwner != null && myOwner.getOwner() != null && myOwner.getOwner().getCoreEditableModel() != null && myOwner.getOwner().isCopy() && myOwner.getOwner().getCoreEditableModel().
                    getCabinet() != null) {
                myOwner.getOwner().getCoreEditableModel().getCabinet().deleteUnit(fr.getCoreEditableModel());
            }
        }
        myUnits.clear();
        // Cleared last because the loop above reads the owner.
        myOwner = null;
    }

    private void logSpacings() {
        if (myOwner != null) {
            StringBuilder builder = new StringBuilder();
            // Assumes the owner has its own owner whenever myOwner is set.
            builder.append(myOwner.getOwner().getCreationInfo());
            builder.append(myName);
            builder.append(myNumber);
            builder.append(" max spacing: ");
            builder.append(myMaxCarrierSpacing);
            builder.append(" min spacing: ");
            builder.append(myMinCarrierSpacing);
            builder.append(" alternative max spacing: ");
            builder.append(myAlternativeMaxCarrierSpacing);
            myLogger.trace(builder.toString());
        }

    }

    private void handleMaxCarrierSpacing(FrequencyProviderModel unit) {
        String maxSpacing = unit.getMaxSpacing();
        float tmp;
        if(maxSpacing == null || maxSpacing.equals("Coreasset_Unknown")) {
            tmp = 0;
        }
        else {
            tmp = Float.parseFloat(maxSpacing);
        }
        int spacing = (int)(tmp * HWConstants.CARRIER_SPACING_DIVISOR);
        // Zero means "nothing taken yet", so the first unit sets the value and later units can
        // only lower it. A unit with an unknown spacing leaves the value as it is.
        if (spacing != 0) {
            myMaxCarrierSpacing = (myMaxCarrierSpacing == 0 ? spacing : Math.min(myMaxCarrierSpacing, spacing));
        }

    }

    private void handleMinCarrierSpacing(FrequencyProviderModel unit) {
        String minSpacing = unit.getMinSpacing();
        float tmp;
        if(minSpacing == null || minSpacing.equals("Coreasset_Unknown")) {
            tmp = 0;
        }
        else {
            tmp = Float.parseFloat(minSpacing);
        }
        // Unknown spacing counts as 0 and so never lowers the result; the cast truncates toward
        // zero.
        myMinCarrierSpacing = Math.max(myMinCarrierSpacing, (int)(tmp * HWConstants.CARRIER_SPACING_DIVISOR));
    }

    private void handleAlternativeMaxCarrierSpacing(FrequencyProviderModel unit) {
        String alternativeMaxSpacing = unit.getAlternativePowerMaxSpacing();
        float tmp;
        if(alternativeMaxSpacing == null || alternativeMaxSpacing.isEmpty() || alternativeMaxSpacing.equals("Coreasset_Unknown")) {
            tmp = 0;
        }
        else {
            tmp = Float.parseFloat(alternativeMaxSpacing);
        }
        myAlternativeMaxCarrierSpacing = Math.max(myAlternativeMaxCarrierSpacing, (int)(tmp * HWConstants.CARRIER_SPACING_DIVISOR));
    }
}
