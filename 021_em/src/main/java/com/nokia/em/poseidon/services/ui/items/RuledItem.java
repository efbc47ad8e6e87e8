package com.nokia.em.poseidon.services.ui.items;

import java.util.List;

/**
 * Item whose action is governed by the rules named in it.
 */
public interface RuledItem {

    /**
     * @param aRuleNames rule names separated by ";"
     */
    public void setRules(String aRuleNames);

    /**
     * The names given to setRules, split at each ';'.
     */
    public List<String> getRuleNames();
}
