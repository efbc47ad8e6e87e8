package com.jalsalor.widgets.ipfield.rules;

import com.jalsalor.widgets.WidgetConfig;

import java.util.regex.Pattern;

public class PatternRule {
    private final Pattern pattern;
    
    /**
     * Creates a new pattern rule with the given regex
     * @param patternString The regex pattern
     */
    public PatternRule(String patternString) {
        this.pattern = Pattern.compile(patternString);
    }

    public static int failureCount = 0;

    /**
     * First pass validation using regex.
     */
    public final boolean matches(String value) {
        if (pattern.matcher(value).matches()) {
            return validate(value);
        } else {
            if (WidgetConfig.checkCount != 0) {
                failureCount++;
            }
            return false;
        }
    }

    /**
     * Additional validation hook.
     */
    protected boolean validate(String value) {
        return true;
    }
}
