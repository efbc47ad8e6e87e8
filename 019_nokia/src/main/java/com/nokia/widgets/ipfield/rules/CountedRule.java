package com.nokia.widgets.ipfield.rules;

/**
 * A {@link Rule} that also limits how many colons the text holds (fewer than the maximum).
 */
public class CountedRule extends Rule {

    private final int maxColons;

    public CountedRule(String patternString, int maxColons) {
        super(patternString);
        this.maxColons = maxColons;
    }

    /**
     * Counts every ':' in the text. The text passes only with fewer than maxColons of them, so a
     * maxColons of 8 allows at most 7 colons.
     */
    protected boolean validate(String value) {
        int colons = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == ':') {
                colons++;
            }
        }
        // The comparison is strict, so a maxColons of 0 or less refuses every text.
        return colons < maxColons;
    }
}
