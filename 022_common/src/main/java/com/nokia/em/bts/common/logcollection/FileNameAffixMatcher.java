/*
 * Checks whether a file name starts with any configured prefix and also ends with any configured
 * suffix; the prefix and suffix arrays are kept as passed in.
 */
package com.nokia.em.bts.common.logcollection;

import java.util.Arrays;
import java.util.List;

public class FileNameAffixMatcher {
    private String[] myPrefixes;
    private String[] mySuffixes;

    public FileNameAffixMatcher(String[] prefixes, String[] suffixes) {
        this.myPrefixes = prefixes;
        this.mySuffixes = suffixes;
    }

    public boolean affixMatches(String checkedString) {
        boolean hasMatch = false;
        List<String> prefixes = Arrays.asList(this.myPrefixes);
        List<String> suffixes = Arrays.asList(this.mySuffixes);

        // Suffixes are checked only after a prefix matches: prefixes {"log"} and suffixes {".txt"}
        // accept "log_1.txt" but reject "app.txt". An empty prefix or suffix array never matches.
        boolean hasSuffix = prefixes.stream().anyMatch(prefix -> checkedString.startsWith(prefix));
        if (hasSuffix) {
            hasMatch = suffixes.stream().anyMatch(suffix -> checkedString.endsWith(suffix));
        }
        return hasMatch;
    }
}
