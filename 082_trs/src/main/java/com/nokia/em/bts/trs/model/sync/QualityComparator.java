package com.nokia.em.bts.trs.model.sync;

import java.util.Comparator;

/**
 * Comparator class for sorting of timing sources based on their qualities
 */
public class QualityComparator implements Comparator<TimingSource> {

    @Override
    public int compare(TimingSource first, TimingSource second) {
        int qualityFirst = first.getSsmValue();
        int qualitySecond = second.getSsmValue();
        return compareQualities(qualityFirst, qualitySecond);
    }

    // An SSM value of 0 always sorts last; otherwise smaller values sort first
    private int compareQualities(int qualityFirst, int qualitySecond) {
        // For example, qualities 0 and 3 give 1, so 3 sorts first; qualities 2 and 4 give -2.
        if (qualityFirst == qualitySecond) {
            return 0; // means equal
        } else if (qualityFirst == 0) {
            return 1;
        } else if (qualitySecond == 0) {
            return -1;
        } else {
            // Subtraction is safe from overflow only while SSM values stay small; a negative value
            // would sort ahead of all positive ones.
            return qualityFirst - qualitySecond;
        }
    }

}
