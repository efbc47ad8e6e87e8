package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * Class models the RM Rule Set MO
 */
public interface RmRuleSet extends ModelObject
{
    /**
     * Name for TRS rule set
     */
    public static final String RMRULESET_NAME_TRS = "TrsRuleSet";
    
    /**
     * Name for BTS rule set
     */
    public static final String RMRULESET_NAME_BTS = "BtsRuleSet";

    /**
     * Name for LMP rule set
     */
    public static final String RMRULESET_NAME_LMP = "LmpRuleSet";
    
    /**
     * Creates a new/empty rule to this rule set.
     * @return newly created rule
     */
    RmRule createRule();
    
    /**
     * Retrieves the rules attached to this ruleset.
     * @return list of rules
     */
    List<RmRule> getRules();
    
    /**
     * Retrieves the user lalel of the rule set
     * @return name of the RuleSet
     */
    String getName();
}
