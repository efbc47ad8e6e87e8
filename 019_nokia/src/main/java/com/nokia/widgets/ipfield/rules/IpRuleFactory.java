package com.nokia.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule lists of {@link IpRules} as the address checks ask for them: the IPv4 rule (the one
 * fall-back rule), the IPv6 rules (the base rules, which count the colons) and the hybrid rules
 * (all rules, for IPv4, IPv6 and host names).
 */
public final class IpRuleFactory {

    /**
     * Only static lookups, so there is nothing to instantiate.
     */
    private IpRuleFactory() {
    }

    public static IpRule createIpv4Address() {
        // The single port rule, not a list.
        return IpRules.createPortRule();
    }

    public static List<IpRule> getIpv4Rules() {
        // A fresh copy on each call, so callers can add or remove rules without changing the lists
        // kept in IpRules.
        return new ArrayList<IpRule>(IpRules.getFallbackRules());
    }

    public static List<IpRule> getIpv6Rules() {
        // A fresh copy on each call, like the other lists.
        return new ArrayList<IpRule>(IpRules.getBaseRules());
    }

    public static List<IpRule> getHybridRules() {
        return new ArrayList<IpRule>(IpRules.getFullRules());
    }
}
