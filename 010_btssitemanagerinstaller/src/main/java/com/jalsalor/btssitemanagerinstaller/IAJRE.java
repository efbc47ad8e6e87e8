package com.jalsalor.btssitemanagerinstaller;

/**
 * This is the list of jre folders that may exist in jre directory,
 * ordered from the newest to the oldest.
 */
public enum IAJRE {

    /**
     * The order matters: LatestJREChecker takes the first folder that exists, so newer versions
     * must come first.
     */
    JAVA9("1_9_0"),
    JAVA8("1_8_0"),
    JAVA7("1_7_0"),
    JAVA6("1_6_0");

    private final String jreString;

    private IAJRE(String jre) {
        jreString = jre;
    }

    @Override
    public String toString() {
        return jreString;
    }
}
