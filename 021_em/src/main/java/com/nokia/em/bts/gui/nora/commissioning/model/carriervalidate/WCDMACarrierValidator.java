/*
 * Runs the carrier rules in a fixed order through a single shared validator and maps the first
 * rule that fails to an error type. The single-carrier check only reports the error. The
 * whole-list check also marks the failing carrier as incorrect and records it, and that mark makes
 * the rules skip the carrier in later checks.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate;

import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WCDMACarrierValidator
{
    public static enum ErrorType
    {
        SAME_CARRIER_SPACING_PROBLEM,
        SPACING_PROBLEM,
        TOO_MANY_DIFF_CARRIERS,
        TOO_MANY_SAME_CARRIERS,
        OTHER_PROBLEMS
    }

    public static WCDMACarrierValidator getValidator()
    {
        if (myValidator == null)
        {
            myValidator = new WCDMACarrierValidator();
        }
        return myValidator;
    }

    public ErrorType validate(List<WCDMACarrier> list, WCDMACarrier carrier)
    {
        // Rules run in the order initializeRules adds them, so a spacing problem is reported
        // before any count problem.
        for(Rule rule:myRules)
        {
            if (!rule.isValid(list, carrier))
            {
                return myErrorMap.get(rule);
            }
        }

        return null;
    }
    public void markErrorCarriers(WCDMACarrier carrier)
    {
    	carrier.setCorrect(false);
    	// The error list keeps each carrier once and grows across calls, because the validator
    	// instance is shared.
    	if(!myErrorCarriers.contains(carrier))
    		myErrorCarriers.add(carrier);
    }
    public ArrayList<WCDMACarrier> getErrorCarriers()
    {
    	return myErrorCarriers;
    }
    public List validate(List<WCDMACarrier> list)
    {
        // The loop is rule-major: every carrier is checked against one rule before the next rule
        // starts, and the first failure ends the run.
        for(Rule rule:myRules)
        {
        	WCDMACarrier tmpCarrier = null;
        	for(int i = 0;i < list.size();i++)
        	{
        		tmpCarrier = list.get(i);
        		if (!rule.isValid(list, tmpCarrier))
                {
        			markErrorCarriers(tmpCarrier);
        			// The result holds the error type at index 0 and the failing carrier at index
        			// 1; a null result means no rule failed.
        			List errorList = new ArrayList();
                	errorList.add(myErrorMap.get(rule));
                	errorList.add(tmpCarrier);
                	
                    return errorList;
                }
        	}
        }
        return null;
    }

    private WCDMACarrierValidator()
    {
        myRules = new ArrayList<Rule>();
        myErrorMap = new HashMap<Rule, ErrorType>();
        myErrorCarriers = new ArrayList<WCDMACarrier>();
        initializeRules();
    }

    private void initializeRules()
    {
        CarrierSpacingRule carrierSpacingRule = new CarrierSpacingRule();
        myRules.add(carrierSpacingRule);
        myErrorMap.put(carrierSpacingRule, ErrorType.SPACING_PROBLEM);
        NumDiffCarriersRule numDiffCarriersRule = new NumDiffCarriersRule();
        myRules.add(numDiffCarriersRule);
        myErrorMap.put(numDiffCarriersRule, ErrorType.TOO_MANY_DIFF_CARRIERS);
        NumSameCarriersRule numSameCarriersRule = new NumSameCarriersRule();
        myRules.add(numSameCarriersRule);
        myErrorMap.put(numSameCarriersRule, ErrorType.TOO_MANY_SAME_CARRIERS);
    }

    private List<Rule> myRules;
    private Map<Rule, ErrorType> myErrorMap;
    private ArrayList<WCDMACarrier> myErrorCarriers;
    private static WCDMACarrierValidator myValidator;
}
