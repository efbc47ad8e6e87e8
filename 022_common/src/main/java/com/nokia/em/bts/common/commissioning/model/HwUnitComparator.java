/*
 * Orders hardware units for display: radios first, then FSM, then TRS, then signal processors and
 * unmatched types, with units of equal rank in ascending number order. Callers share one instance
 * from getInstance; compare accepts only pairs of Unit and throws ClassCastException for anything
 * else.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Comparator;

public final class HwUnitComparator implements Comparator {
    private HwUnitComparator() {
    }

    /**
     * get instance.
     * 
     * @return the shared comparator instance
     */
    public static synchronized HwUnitComparator getInstance() {
        // The synchronized method makes concurrent first calls create just one instance.
        if (theInstance == null) {
            theInstance = new HwUnitComparator();
        }
        return theInstance;
    }

    @Override
    public int compare(final Object op1, final Object op2) {
        if (op1 instanceof Unit && op2 instanceof Unit) {
            final Unit unit1 = (Unit) op1;
            final Unit unit2 = (Unit) op2;

            final int num1 = unit1.getNumber();
            final int num2 = unit2.getNumber();

            final String type1 = unit1.getUnitType();
            final String type2 = unit2.getUnitType();

            int typeN1 = 0;
            int typeN2 = 0;

            // Ranks are 3, 2, 1, 0; a type matching none keeps rank 0 and ties with signal
            // processors. The "FSM" and TRS tests are substring checks.
            if (HWConstants.RADIO.equals(type1)) {
                typeN1 = 3;
            } else if ("FSM".contains(type1)) {
                typeN1 = 2;
            } else if (HWConstants.TRS.contains(type1)) {
                typeN1 = 1;
            } else if (HWConstants.SIGNAL_PROCESSOR.contains(type1)) {
                typeN1 = 0;
            }
           
            if (HWConstants.RADIO.equals(type2)) {
                typeN2 = 3;
            } else if ("FSM".contains(type2)) {
                typeN2 = 2;
            } else if (HWConstants.TRS.contains(type2)) {
                typeN2 = 1;
            } else if (HWConstants.SIGNAL_PROCESSOR.contains(type2)) {
                typeN2 = 0;
            }

            if (typeN1 == typeN2) {
                if (num1 != num2) {
                    // Numbers 5 and 2 give 3, so unit 2 sorts first.
                    return num1 - num2;
                }
                return 0;
            }
            // The reversed difference puts the higher rank first: radio (3) against TRS (1) gives
            // 1 - 3 = -2.
            return typeN2 - typeN1;
        } else {
            throw new ClassCastException(
                    "Object(s) not comparable in UnitComparator");
        }
    }

    private static HwUnitComparator theInstance = null;
}
