package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * A data model to hold direction informations
 * </p>
 */
public class RaeDirectionData {

    // Store all of the vertical direction values
    private final Set<BigDecimal> myDownTilts = new TreeSet<BigDecimal>();

    // Store all of the horizontal direction values
    private final Set<BigDecimal> myAzimuths = new TreeSet<BigDecimal>();

    /**
     * Build new instance of {@link RaeDirectionData}
     * 
     * @param downTilts
     *            Indicate a list of vertical direction settings, non-numeric values are skipped
     * @param azimuths
     *            Indicate a list of horizontal direction settings, non-numeric values are skipped
     */
    public RaeDirectionData(final Set<String> downTilts, final Set<String> azimuths) {
        // TreeSet sorts numerically and merges equal values; strings that are not numeric are
        // dropped.
        for (String beam : downTilts) {
            if (TextUtils.isNumeric(beam)) {
                myDownTilts.add(new BigDecimal(beam));
            }
        }
        for (String beam : azimuths) {
            if (TextUtils.isNumeric(beam)) {
                myAzimuths.add(new BigDecimal(beam));
            }
        }
    }

    /**
     * 
     * @return Sorted set of vertical tilt settings
     */
    public Set<BigDecimal> getDownTilts() {
        return myDownTilts;
    }

    /**
     * 
     * @return Sorted set of horizontal direction settings
     */
    public Set<BigDecimal> getAzimuths() {
        return myAzimuths;
    }

}
