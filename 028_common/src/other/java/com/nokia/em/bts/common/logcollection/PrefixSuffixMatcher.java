/*
 * Tests whether a string both starts with one of the given prefixes and ends with one of the given
 * suffixes. Empty prefix or suffix arrays always give false.
 */
package com.nokia.em.bts.common.logcollection;

import java.util.Arrays;
import java.util.List;

public class PrefixSuffixMatcher {

    private String[] prefixes;

    private String[] suffixes;

    public PrefixSuffixMatcher( String[] availablePrefixes, String[] availableSuffixes ) {
        this.prefixes = availablePrefixes;
        this.suffixes = availableSuffixes;
    }

    /**
     * Checks if provided attribute contains valid prefix and valid suffix
     */
    public boolean matchesAffixes( String attribute ) {
        boolean result = false;
        List<String> pPossiblePrefixes = Arrays.asList( prefixes );
        List<String> pPossibleSuffixes = Arrays.asList( suffixes );
        boolean pHasProperPrefix = pPossiblePrefixes.stream()
                .anyMatch( prefix -> attribute.startsWith( prefix ) );
        if (pHasProperPrefix) {
            // Suffixes are checked only after a prefix matched. The two tests are independent and
            // may overlap: with prefix "ab" and suffix "bc", "abc" matches.
            result = pPossibleSuffixes.stream().anyMatch( suffix -> attribute.endsWith( suffix ) );
        }
        return result;
    }

}
