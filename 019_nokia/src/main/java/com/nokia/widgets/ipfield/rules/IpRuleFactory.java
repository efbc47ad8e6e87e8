package com.nokia.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule lists of {@link IpRules} as the address checks ask for them: the IPv4 rules (the base
 * rules) and the hybrid rules (all rules, for IPv4, IPv6 and host names).
 */
public final class IpRuleFactory {

    private IpRuleFactory() {
    }

    public static List<IpRule> getIpv4Rules() {
        return new ArrayList<IpRule>(IpRules.getBaseRules());
    }

    public static List<IpRule> getHybridRules() {
        return new ArrayList<IpRule>(IpRules.getFullRules());
    }
}
