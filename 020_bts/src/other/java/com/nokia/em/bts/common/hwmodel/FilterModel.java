/*
 * Base model for filter units. It reads the unit's maximum TX carrier spacing and the antenna
 * interfaces it filters from custom attributes. init fills both values, while readCustomAttributes
 * refreshes only the spacing. When no antenna interface attribute exists, getAntennaNumbers fills
 * the antenna list lazily from the unit number.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * FilterModel is a base class for filter modules.
 *
 */
public abstract class FilterModel extends EACUnitModel {
    /** Filter's owner. */
    private UnitModel myFilterOwner = null;
    /** Maximum tx carrier spacing. */
    private int myMaxCarrierSpacing;
    /** Filtered antenna numbers. */
    private List<Integer> myFilteredAntennas;


    /**
     * Constructor.
     *
     * @param unit
     */
    public FilterModel(Unit unit) {
        super(unit);
    }

    /**
     * Constructor.
     *
     * @param unit
     * @param timeStamp
     */
    public FilterModel(final Unit unit, long timeStamp) {
        super(unit, timeStamp);
    }

    @Override
    protected void init(final BTSConfigObject caUnit) {
        super.init(caUnit);
        // Must exist before readAntennaUsage appends to it. It is sized for the four antenna
        // interfaces a radio can have.
        myFilteredAntennas = new ArrayList<Integer>(4);
        readCarrierSpacings();
        readAntennaUsage();
    }

    /**
     *
     * @return max filter spacing attribute value, or 0 if not defined.
     */
    public int getMaxFilterSpacing() {
        return myMaxCarrierSpacing;
    }


    /** {@inheritDoc} */
    public void setOwner(UnitModel owner) {
        myFilterOwner = owner;
    }

    /** {@inheritDoc} */
    public UnitModel getOwner() {
        return myFilterOwner;
    }
    
    /** {@inheritDoc} */
    public List<Integer> getAntennaNumbers() {
        // With no antenna interface attributes, the two numbers are derived from the unit number,
        // so unit 3 gives 5 and 6. The internal list itself is returned, so changes made by
        // callers affect this model.
        if (myFilteredAntennas.size() == 0) {
            int i = myUnit.getNumber() * 2;
            myFilteredAntennas.add(Integer.valueOf(i - 1));
            myFilteredAntennas.add(Integer.valueOf(i));
        }
        return myFilteredAntennas;
    }

    /**
     * Check custom attributes to see what antenna lines are used
     */
    private void readAntennaUsage() {
        for (int i = 1; i <= HWConstants.MAX_ANT_COUNT_IN_RADIO; i++) {
            // Checks ANTENNA_INTERFACE followed by 1 to 4 and records each index whose attribute
            // is present.
            if (myUnit.getCustomAttributeValue(HWConstants.ANTENNA_INTERFACE + i) != null) {
                myFilteredAntennas.add(Integer.valueOf(i));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readCustomAttributes() throws CustomAttributeException {
        super.readCustomAttributes();
        readCarrierSpacings();
    }

    /**
     * Read the correct carrier spacing
     */
    private void readCarrierSpacings() {
        try {
            String  value = myUnit.getCustomAttributeValue("Filter.Max.Tx.Carrier.Spacing");

            // A missing or empty attribute gives 0, as does any parse failure caught below.
            if (value == null || value.isEmpty()) {
                myMaxCarrierSpacing = 0;
                return;
            }
            // Parse frequency from siteconf
            float tmp1 = Float.parseFloat(value);
            // Scaled by the bundle divisor and truncated toward zero. For example, 2.5 with a
            // divisor of 1000 gives 2500.
            myMaxCarrierSpacing = (int) (tmp1 * HWConstants.CARRIER_SPACING_DIVISOR);
            myLogger.trace(createLogString(getInstanceName(), " max carrier spacing is: ",
                    String.valueOf(myMaxCarrierSpacing)));
        } catch (Exception ex) {
            myMaxCarrierSpacing = 0;
            myLogger.error(createLogString("Failed to get max carrier spacing for the unit: ",
                    getInstanceName(), " from siteconf."));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this the list is empty, so a later getAntennaNumbers call would fill it with the
        // pair derived from the unit number.
        myFilteredAntennas.clear();
    }
}
