/*
 * Carries the outcome of a software update: a result code, a reset coverage code and an optional
 * error text. The node constructor scans the direct children and handles _updateResult,
 * _resetCoverage and _updateError by name. It maps the first two to int codes and keeps the third
 * as trimmed text. The simple constructor sets only the result.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWUpToDate extends BTSMessage
{
    /**
     * 36 for successful and 37 for failed. A parsed message gives -1 when the element is absent or
     * its value is not recognised.
     */
    private int myUpdateResult;
    /**
     * 1 for site, 2 for bs, 3 for unit and 4 for none. A parsed message gives -1 when the element
     * is absent or its value is not recognised, while the int-only constructor leaves the field
     * default of 0.
     */
    private int myResetCoverage;
    /**
     * Null unless an _updateError element with content was present.
     */
    private String updateError;
    
    private final static String RESET_COVERAGE_NODENAME = "_resetCoverage";
    private final static String RESET_COVERAGE_SITE_NODEVALUE = "site";
    private final static String RESET_COVERAGE_BS_NODEVALUE = "bs";
    private final static String RESET_COVERAGE_UNIT_NODEVALUE = "unit";
    private final static String RESET_COVERAGE_NONE_NODEVALUE = "none";
    
    private final static String UPDATE_RESULT_NODENAME = "_updateResult";
    private final static String UPDATE_RESULT_SUCCESSFUL_NODEVALUE = "successful";
    private final static String UPDATE_RESULT_FAILED_NODEVALUE = "failed";
    
    private final static String UPDATE_ERROR_NODENAME = "_updateError";
    
    /**
     * Reset coverage and update error are not set here, so getResetCoverage returns 0 and
     * getUpdateError returns null.
     */
    public SWUpToDate(int p_llibSap, int p_updateResult)
    {
        super(p_llibSap);
        myUpdateResult = p_updateResult;
    }
    
    public SWUpToDate(int p_llibSap, Node p_SWUpToDate) throws Exception
    {
        super(p_llibSap);
        myUpdateResult = -1;
        myResetCoverage = -1;
        
        NodeList nl = p_SWUpToDate.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i)
        {
            // The name and values of _updateResult are compared case-sensitively. The
            // _resetCoverage checks below ignore case for both name and value, and _updateError
            // ignores case for its name. So "BS" maps to 2, but "Successful" leaves the result at
            // -1.
            if (nl.item(i).getNodeName().compareTo
                    (UPDATE_RESULT_NODENAME) == 0)
            {
                if (nl.item(i).getFirstChild() != null)
                {
                    String updateResult = nl.item(i).getFirstChild().
                            getNodeValue().trim();
                    
                    // result codes: 36 successful, 37 failed
                    if (updateResult.compareTo
                            (UPDATE_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                    {
                        myUpdateResult = 36;
                    }
                    else if (updateResult.compareTo
                            (UPDATE_RESULT_FAILED_NODEVALUE) == 0)
                    {
                        myUpdateResult = 37;
                    }
                }
            }
            // These are separate if statements rather than else-if, but a child has only one name,
            // so at most one branch matches it.
            if (nl.item(i).getNodeName().equalsIgnoreCase
                    (RESET_COVERAGE_NODENAME) == true)
            {
                if (nl.item(i).getFirstChild() != null)
                {
                    String resetCoverage = nl.item(i).getFirstChild().
                        getNodeValue().trim();

                    // coverage codes: 1 site, 2 bts, 3 unit, 4 none
                    if (resetCoverage.equalsIgnoreCase
                            (RESET_COVERAGE_BS_NODEVALUE) == true)
                    {
                        myResetCoverage = 2;
                    }
                    else if (resetCoverage.equalsIgnoreCase
                            (RESET_COVERAGE_SITE_NODEVALUE) == true)
                    {
                        myResetCoverage = 1;
                    }
                    else if (resetCoverage.equalsIgnoreCase
                            (RESET_COVERAGE_UNIT_NODEVALUE) == true)
                    {
                        myResetCoverage = 3;
                    }
                    else if (resetCoverage.equalsIgnoreCase
                            (RESET_COVERAGE_NONE_NODEVALUE) == true)
                    {
                        myResetCoverage = 4;
                    }
                }
            }
            if (nl.item(i).getNodeName().equalsIgnoreCase
                    (UPDATE_ERROR_NODENAME) == true)
            {
                if (nl.item(i).getFirstChild() != null)
                {
                    // If the element is repeated, the last _updateError text wins.
                    updateError = nl.item(i).getFirstChild().
                    getNodeValue().trim();
                }
            }
        }
    }
    
    public final int getUpdateResult()
    {
        return myUpdateResult;
    }
    
    public final int getResetCoverage()
    {
        return myResetCoverage;
    }
    
    public final String getUpdateError()
    {
        return updateError;
    }
}
