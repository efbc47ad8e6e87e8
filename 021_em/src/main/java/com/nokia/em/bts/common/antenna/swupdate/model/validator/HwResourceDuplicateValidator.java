/*
 * Checks a list of HW resources pairwise and rejects it as soon as any pair reports a duplicate.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;

import java.util.List;

/**
 * Validates that no two HW Resources in the list are duplicates of each other.
 */
public class HwResourceDuplicateValidator implements TargetBdExdValidator {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid(List<HwResource> hwResources) {
        HwResource hw1;
        HwResource hw2;
        for (int i = 0; i < hwResources.size(); i++) {
            // Starting j at i + 1 tests each pair once and never an element against itself; three
            // items give pairs (0,1), (0,2), (1,2).
            for (int j = i + 1; j < hwResources.size(); j++) {
                hw1 = hwResources.get(i);
                hw2 = hwResources.get(j);
                if (hw1.isDuplicated(hw2)) {
                    return false;
                }
            }
        }
        // Empty or single-element lists reach here and pass.
        return true;
    }

}
