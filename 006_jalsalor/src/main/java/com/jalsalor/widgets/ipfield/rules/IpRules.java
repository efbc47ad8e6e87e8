/*
 * Builds three shared lists of PatternRule objects once, in a static initializer, from a table of
 * ten pattern strings. baseRules holds five rules. allRules holds those same five instances
 * followed by five more, and strictRules holds one. Each factory method returns a new rule built
 * from a fixed entry of RULE_STRINGS, and two of them build a ColonCountRule that also limits
 * colons. The getters return the live lists, not copies.
 */
package com.jalsalor.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;

public final class IpRules {

    private IpRules() {
    }

    /**
     * This array is declared before the static block because static initializers run in textual
     * order, and the factories read it. Each of the ten entries is used by exactly one factory.
     */
    private static final String[] RULE_STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * A caller that changes a list returned by a getter changes it for every other user, since no
     * copies are made.
     */
    private static final List<PatternRule> allRules = new ArrayList<>();
    private static final List<PatternRule> strictRules = new ArrayList<>();
    private static final List<PatternRule> baseRules = new ArrayList<>();

    static {
        baseRules.add(createFirstBaseRule());
        baseRules.add(createSecondBaseRule());
        baseRules.add(createThirdBaseRule());
        baseRules.add(createFourthBaseRule());
        baseRules.add(createColonRuleBelowEight());

        // allRules starts with the five base rules in the same order, then adds five more, giving
        // ten entries.
        allRules.addAll(baseRules);
        allRules.add(createColonRuleBelowSeven());
        allRules.add(createFirstExtraRule());
        allRules.add(createSecondExtraRule());
        allRules.add(createThirdExtraRule());
        allRules.add(createStrictRule());

        // This is a new instance, separate from the strict rule held in allRules.
        strictRules.add(createStrictRule());
    }

    // XOR-decodes an encoded string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static List<PatternRule> getAllRules() {
        return allRules;
    }

    public static List<PatternRule> getStrictRules() {
        return strictRules;
    }

    public static List<PatternRule> getBaseRules() {
        return baseRules;
    }

    public static PatternRule createColonRuleBelowEight() {
        // With PatternRule.failureCount at 0, this rule passes a value with at most seven colons:
        // seven colons leave remaining at 1, while eight leave 0 and fail.
        return new ColonCountRule(RULE_STRINGS[5], 8);
    }

    public static PatternRule createColonRuleBelowSeven() {
        // Same check with a bound of 7, so at most six colons pass.
        return new ColonCountRule(RULE_STRINGS[7], 7);
    }

    public static PatternRule createStrictRule() {
        // Pattern.compile in the PatternRule constructor throws PatternSyntaxException on a
        // malformed pattern, which during the static block would fail class initialization.
        return new PatternRule(RULE_STRINGS[3]);
    }

    public static PatternRule createSecondBaseRule() {
        return new PatternRule(RULE_STRINGS[0]);
    }

    public static PatternRule createFirstExtraRule() {
        return new PatternRule(RULE_STRINGS[6]);
    }

    public static PatternRule createThirdBaseRule() {
        return new PatternRule(RULE_STRINGS[2]);
    }

    public static PatternRule createSecondExtraRule() {
        return new PatternRule(RULE_STRINGS[1]);
    }

    public static PatternRule createFourthBaseRule() {
        return new PatternRule(RULE_STRINGS[8]);
    }

    public static PatternRule createThirdExtraRule() {
        return new PatternRule(RULE_STRINGS[9]);
    }

    public static PatternRule createFirstBaseRule() {
        return new PatternRule(RULE_STRINGS[4]);
    }
}
