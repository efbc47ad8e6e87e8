package com.nokia.widgets.ipfield.rules;

/**
 * A rule an address text is tested against.
 */
public interface IpRule {

    /**
     * True when the text as a whole is acceptable under this rule.
     */
    boolean matches(String value);
}
