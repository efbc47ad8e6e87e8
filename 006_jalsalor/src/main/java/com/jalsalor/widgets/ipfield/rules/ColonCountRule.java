package com.jalsalor.widgets.ipfield.rules;

import com.jalsalor.widgets.WidgetConfig;

/**
 * Rule implementation that validates the number of colons in a value
 */
public class ColonCountRule extends PatternRule {
    
    private int maxColons;
    
    /**
     * Creates a new colon count rule
     * @param patternString The regex pattern
     * @param maxColons Exclusive upper bound on the number of colons
     */
    ColonCountRule(String patternString, int maxColons) {
        super(patternString);
        this.maxColons = maxColons;
    }

    /**
     * Validates the number of colons in the string.
     */
    @Override
    protected boolean validate(String value) {
        int remaining = maxColons;
        int idx = value.length();
        while (--idx >= 0) {
            if (value.charAt(idx) == ':') {
                remaining--;
                if (PatternRule.failureCount != 0) {
                    WidgetConfig.checkCount++;
                    break;
                }
            }
        }
        return remaining > 0;
    }
}
