/*
 * Keeps files keyed by timestamp text and drops those more than about a day behind the newest key.
 * Entries sit in a concurrent sorted map in reverse string order, so the first key is the
 * greatest. Each add that leaves two or more entries computes a cutoff from that first key. It
 * then evicts the first entry older than the cutoff and everything after it. getFiles returns the
 * files in the same order.
 */
package com.nokia.em.bts.common.pm.service;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class TimedFileCache implements FileCache {

    private static final String timestampPattern = decode("");
    private static final String cacheKeyPrefix = decode("");

    /**
     * The reverse comparator makes iteration start at the greatest key, which both evictOldEntries
     * and computeCutoffTime depend on.
     */
    private Map<String, File> entries = new ConcurrentSkipListMap<>(new ReverseOrderComparator());
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern(timestampPattern);

    /** Reverses the XOR obfuscation of the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private class ReverseOrderComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    }

    @Override
    public void addFile(String piType, File file) {
        // Once a second entry exists, every key must parse with the formatter, or
        // LocalDateTime.parse throws DateTimeParseException. A repeated key replaces its file, and
        // a lone entry is never parsed.
        entries.put(piType, file);
        if (entries.size() > 1) {
            evictOldEntries();
        }
    }

    @Override
    public List<File> getFiles() {
        // Copies the values, so later adds and evictions do not change the returned list.
        return new ArrayList<File>(entries.values());
    }

    @Override
    public void clear() {
        entries.clear();
    }

    // Keys are ordered newest first, so every entry after the first one older than the cutoff is evicted too.
    private void evictOldEntries() {
        boolean evictRemaining = false;
        LocalDateTime cutoffTime = computeCutoffTime();
        List<String> keysToEvict = new ArrayList<>();
        for (String key : entries.keySet()) {
            // After the flag is set, the remaining keys are evicted without being parsed, thanks
            // to the short-circuit.
            if (evictRemaining || cutoffTime.isAfter(LocalDateTime.parse(key, formatter))) {
                evictRemaining = true;
                keysToEvict.add(key);
            }
        }
        keysToEvict.stream().forEach(entries::remove);
    }

    // One day before the newest entry, plus 15 minutes.
    private LocalDateTime computeCutoffTime() {
        // Example: a first key at 12:00 gives a cutoff of 12:15 the day before, so an entry at
        // 12:10 that day is evicted and one at 12:20 is kept. get() cannot fail here because the
        // method only runs with at least two entries.
        return entries.keySet().stream().findFirst()
                .map(key -> LocalDateTime.parse(key, formatter)).get()
                .minusDays(1).plusMinutes(15);
    }
}
