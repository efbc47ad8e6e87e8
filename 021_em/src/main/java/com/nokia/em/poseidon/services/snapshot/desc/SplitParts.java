package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a SplitParts leaf from the Description xml
 * 
 */
public class SplitParts {
    /**
     * This is the original split parts count of snapshot
     */
    private String mySplitParts;

    /**
     * No-argument constructor leaves the count null.
     */
    public SplitParts() {

    }

    /**
     * Constructor to set splitPart property of this element
     * 
     * @param splitPartsArg
     *            , count of split part
     */
    public SplitParts(String splitPartsArg) {
        // The count is kept as a string and is never parsed here, so a value that is not a number
        // is stored as is.
        mySplitParts = splitPartsArg;
    }

    /**
     * Returns split parts count
     * 
     * @return split parts count
     */
    public String getSplitParts() {
        return mySplitParts;
    }
}
