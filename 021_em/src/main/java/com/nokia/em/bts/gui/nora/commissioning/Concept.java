/*
 * Derives the hardware figures of a commissioning concept from its name and a WOC flag: whether
 * ROC is used, the TRX count, the number of power unit lines and whether summing is allowed. The
 * constructor stores the name, widens a prefix to the full MIMO name and then calls initConcept
 * once. Every getter just returns a field that this call set or left at its default.
 */
package com.nokia.em.bts.gui.nora.commissioning;

public class Concept {

    private String strMyConcept = "";
    private boolean isROCUsed = false;
    /**
     * This and the TRX count of 2 stay as they are for any name that no branch of initConcept
     * matches.
     */
    private int intPowerCount = 1;
    private boolean isWOCUsed = false;
    private int intTRXCount = 2;
    private boolean isSummingAllowed = false;

    public static final String S_ROC_2 = "ROC-2";
    public static final String S_ROC_3 = "ROC-3";
    public static final String S_CEC = "CEC";
    public static final String S_CEC_WITH_WOC = "CEC with WOC";
    public static final String S_MIMO = "MIMO and CEC";

    public Concept(String aConcept, boolean a_WOC)
    {
        strMyConcept = aConcept;
        // a non-empty prefix of the MIMO concept name stands for the full name
        if ( aConcept != null && !aConcept.isEmpty()) {
            if (S_MIMO.startsWith(strMyConcept)) {
                strMyConcept = S_MIMO; 
            }
        }
        isWOCUsed = a_WOC;
        initConcept();
    }

    public final boolean isROCUsed()
    {
        return isROCUsed;
    }

    public final int getPowerUnitLineCount()
    {
        return intPowerCount;
    }

    public final int getTRXCount()
    {
        return intTRXCount;
    }

    public final String getName()
    {
        return strMyConcept;
    }

    public final boolean isSummingAllowed()
    {
        return this.isSummingAllowed;
    }

    public final boolean isWOCUsed()
    {
        return this.isWOCUsed;
    }

    private final void initConcept()
    {
        if (strMyConcept.equalsIgnoreCase(Concept.S_ROC_2) ||
            strMyConcept.equalsIgnoreCase(Concept.S_ROC_3))
        {
            isROCUsed = true;
            // Only ROC-3 contains a 3, so ROC-2 keeps the default of two TRX.
            if (strMyConcept.indexOf("3") > -1)
            {
                intTRXCount = 3;
            }
        }
        else if (strMyConcept.startsWith(S_CEC))
        {
            // Reached for names starting with CEC, compared case-sensitively; the power line count
            // follows the WOC argument, not the name, so CEC with WOC and a false flag keeps one
            // line.
            intTRXCount = 1;
            isSummingAllowed = true;
            if (isWOCUsed)
            {
                intPowerCount = 2;
            }
        } else if (S_MIMO.startsWith(strMyConcept)) {
            // The MIMO concept keeps two TRX and sets no ROC or summing flag.
            intPowerCount = 2;
        }
    }
}
