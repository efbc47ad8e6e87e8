package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Comparator;

/**
 * Comparator for unit objects.
 * Rules for the comparing order:
 * 1.) RADIO units first -> FSM -> TRS -> signal processor units
 * 2.) Under the unit type, order by:
 *      RADIO: number in connection list,
 *             RADIO unit number if the connection list does not exist
 *      TRS: unit number
 *      FSM: unit number
 */
public final class HwUnitComparator implements Comparator {

    /**
     * The instance is created lazily, and getInstance is synchronized so only one instance is ever
     * built.
     */
    private static HwUnitComparator theInstance = null;

    private HwUnitComparator() {
        // singleton
    }

    /**
     * returns the active instance
     * 
     * @return Comparator - the compare object for Unit objects
     */
    public static synchronized HwUnitComparator getInstance() {
        if (theInstance == null) {
            theInstance = new HwUnitComparator();
        }
        return theInstance;
    }

    /**
     * Returns the sorting number for a unit.
     * get number of the unit.
     * 
     * @param unit
     * @return compare number
     */
    private int getCompareNumber(Unit unit) {
        
        if (HWConstants.RADIO.equals(unit.getUnitType())) {
            // A connection list like "1.2.13" becomes 010213 = 10213, so the chain order sorts
            // numerically.
            String connection = unit.getCustomAttributeValue("connectionList");
            if (connection != null && !connection.isEmpty()) {
                try {
                    StringBuilder sb = new StringBuilder();

                    String[] numbers = connection.split("\\.");

                    for (String number : numbers) {

                        // Each part is padded to at least two digits, so a part of 100 or more, or
                        // a long chain, can break the ordering or overflow int; a parse failure
                        // falls back to the unit number.
                        int subNumber = Integer.parseInt(number);
                        sb.append(String.format("%02d", subNumber));
                    }

                    return Integer.parseInt(sb.toString());

                }
                catch (Exception e) {
                    // falls back to the unit number below
                }

            }
            else {
                return unit.getNumber();
            }

        }
        return unit.getNumber();
    }

    @Override
    public int compare(Object o1, Object o2) throws ClassCastException {
        int typeN1, typeN2;
        if ((o1 instanceof Unit) && (o2 instanceof Unit)) {
            Unit unit1 = (Unit) o1;
            Unit unit2 = (Unit) o2;

            int num1 = getCompareNumber(unit1);
            int num2 = getCompareNumber(unit2);

            String type1 = unit1.getUnitType();
            String type2 = unit2.getUnitType();

            typeN1 = typeN2 = 0;

            // A higher type rank sorts first: RADIO is 3, FSM is 2, TRS is 1, and signal processor
            // and unknown types are both 0.
            if (HWConstants.RADIO.equals(type1)) {
                typeN1 = 3;
            }
            else if ("FSM".contains(type1)) {
                typeN1 = 2;
            }
            else if (HWConstants.TRS.contains(type1)) {
                typeN1 = 1;
            }
            else if (HWConstants.SIGNAL_PROCESSOR.contains(type1)) {
                typeN1 = 0;
            }

            if (HWConstants.RADIO.equals(type2)) {
                typeN2 = 3;
            }
            else if ("FSM".contains(type2)) {
                typeN2 = 2;
            }
            else if (HWConstants.TRS.contains(type2)) {
                typeN2 = 1;
            }
            else if (HWConstants.SIGNAL_PROCESSOR.contains(type2)) {
                typeN2 = 0;
            }

            if (typeN1 == typeN2) {
                if (num1 != num2) {
                    // Subtracting can overflow for very large numbers, which is possible with long
                    // connection lists.
                    return num1 - num2;
                }
                else {
                    return 0;
                }
            }
            return typeN2 - typeN1;
        }
        else {
            throw new ClassCastException("Object(s) not comparable in UnitComparator");
        }

    }
}
