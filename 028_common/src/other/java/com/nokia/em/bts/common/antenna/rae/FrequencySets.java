package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.util.EqualityUtil;

import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * FrequencySets value object to store all valid frequencies parameters
 * </p>
 * 
 */
public class FrequencySets {

    /**
     * list of valid primary frequencies
     */
    private final Set<BigDecimal> frequencies;
    
    /**
     * list of valid secondary frequencies
     */
    private final Set<BigDecimal> secondaryFrequencies;

    /**
     * construct FrequencySets using required parameters
     * 
     * @param frequencies valid primary frequencies
     * @param secondaryFrequencies valid secondary frequencies
     */
    public FrequencySets(final Set<String> frequencies, final Set<String> secondaryFrequencies) {

        // init
        this.frequencies = new TreeSet<BigDecimal>();
        this.secondaryFrequencies = new TreeSet<BigDecimal>();

        // store primary frequencies
        for (String frequency : frequencies) {
            if (EqualityUtil.isNumeric(frequency)) {
                this.frequencies.add(new BigDecimal(frequency));
            }
        }

        // store secondary frequencies
        for (String frequency : secondaryFrequencies) {
            if (EqualityUtil.isNumeric(frequency)) {
                this.secondaryFrequencies.add(new BigDecimal(frequency));
            }
        }

    }

    /**
     * getter valid primary frequencies
     * 
     * @return valid primary frequencies
     */
    public Set<BigDecimal> getFrequencies() {
        return frequencies;
    }

    /**
     * getter valid secondary frequencies
     * 
     * @return valid secondary frequencies
     */
    public Set<BigDecimal> getSecondaryFrequencies() {
        return secondaryFrequencies;
    }

}
