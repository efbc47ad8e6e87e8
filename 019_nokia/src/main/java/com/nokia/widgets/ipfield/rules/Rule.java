package com.nokia.widgets.ipfield.rules;

import java.util.regex.Pattern;

/**
 * A rule an address text must follow: it matches the rule's pattern and passes the rule's own
 * check.
 */
public class Rule implements IpRule {

    /**
     * Compiled once here. An invalid pattern string fails in the constructor with
     * PatternSyntaxException.
     */
    private final Pattern pattern;

    public Rule(String patternString) {
        this.pattern = Pattern.compile(patternString);
    }

    public final boolean matches(String value) {
        // The whole text must match, not just a part of it. validate runs only after the pattern
        // has matched.
        return pattern.matcher(value).matches() && validate(value);
    }

    /** The check beyond the pattern; every matching text passes unless a subclass says otherwise. */
    protected boolean validate(String value) {
        return true;
    }
}
