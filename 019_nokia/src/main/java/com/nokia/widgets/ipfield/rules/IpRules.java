/*
 * Builds three rule lists once, when the class is first loaded, from a table of ten texts, and
 * hands callers copies of them. The base list holds five rules, the full list holds those same
 * five objects followed by five more, and the fallback list holds a single port rule. Each create
 * method builds a new Rule or CountedRule from one table entry.
 */
package com.nokia.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;

public final class IpRules{
    private static final List<Rule> fullRules;
    private static final List<Rule> fallbackRules;
    private static final List<Rule> baseRules;
    private static final String[] ruleTexts;
    
    static {
    	// The table must be filled before any create call below, because each factory reads its
    	// text from an entry by index; moving this after those calls would give the rules null
    	// texts.
    	ruleTexts = new String[] {
    		decode(""), decode(""), decode(""), decode(""), decode(""),
    		decode(""), decode(""), decode(""), decode(""), decode("")
    	};

    	baseRules = new ArrayList<Rule>();
        baseRules.add(createTokenRule());
        baseRules.add(createHostRule());
        baseRules.add(createAddressRule());
        baseRules.add(createSubnetRule());
        baseRules.add(createDigitRule());

        // Create "full" rule list
        fullRules = new ArrayList<Rule>();
        // The full list reuses the base rule objects rather than creating new ones, so both lists
        // share these five instances.
        fullRules.addAll(baseRules);
        fullRules.add(createSeparatorRule());
        fullRules.add(createDomainRule());
        fullRules.add(createNumericRule());
        fullRules.add(createLocalRule());
        fullRules.add(createPortRule());
        
        // Create "fall-back" rule list
        fallbackRules = new ArrayList<Rule>();
        // This is a new port rule, separate from the one at the end of the full list.
        fallbackRules.add(createPortRule());
    }
    
    private IpRules(){
    }

    // XOR-decodes an obfuscated string; strings of at most one character skip the bounds check
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length <= 1) {
            chars[index] = (char) (chars[index] ^ xorKey(index));
            index++;
        }
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ xorKey(index));
            index++;
        }
        // The intern call lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * The key cycles with period five over 9, 8, 67, 107, 77; for example, position 7 gives 7 % 5
     * = 2 and key 67.
     */
    private static int xorKey(int index) {
        switch (index % 5) {
            case 0:
                return 9;
            case 1:
                return 8;
            case 2:
                return 67;
            case 3:
                return 107;
            default:
                return 77;
        }
    }
    
    /**
     * Return all rules.
     * @return Rule list.
     */
    public static List<Rule> getFullRules(){
        // A new list is returned on each call, so callers may add or remove entries without
        // touching the static list, though the Rule objects inside stay shared.
        return new ArrayList<Rule>(fullRules);
    }
    
    /**
     * Return the fall-back rules.
     * @return Rule list.
     */
    public static List<Rule> getFallbackRules(){
        return new ArrayList<Rule>(fallbackRules);
    }

    /**
     * Return the base rules.
     * @return Rule list.
     */
    public static List<Rule> getBaseRules(){
    	return new ArrayList<Rule>(baseRules);
    }
    
    public static Rule createDigitRule() {
        return new CountedRule(ruleTexts[4], 8);
    }

    public static Rule createSeparatorRule() {
        return new CountedRule(ruleTexts[7], 7);
    }
    
    public static Rule createPortRule() {
        return new Rule(ruleTexts[1]);
    }
    
    public static Rule createHostRule() {
        return new Rule(ruleTexts[3]);
    }

    public static Rule createDomainRule() {
        return new Rule(ruleTexts[8]);
    }

    public static Rule createAddressRule() {
        return new Rule(ruleTexts[0]);
    }

    public static Rule createNumericRule() {
        return new Rule(ruleTexts[5]);
    }

    public static Rule createSubnetRule() {
        return new Rule(ruleTexts[9]);
    }

    public static Rule createLocalRule() {
        return new Rule(ruleTexts[2]);
    }

    public static Rule createTokenRule() {
        return new Rule(ruleTexts[6]);
    }
    
}
