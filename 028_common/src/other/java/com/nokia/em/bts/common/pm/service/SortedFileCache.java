/*
 * Keeps fetched files keyed by their date-time text in a map ordered newest first, and drops
 * entries older than a window measured back from the newest key. Every key must parse with
 * keyFormatter, or put throws once the map holds two entries. The concurrent skip-list map lets
 * the service list files while other threads add them.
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

public class SortedFileCache implements FileCache {

    private static final String keyPattern = decode("");

    private Map<String, File> entries;
    private DateTimeFormatter keyFormatter;

    public SortedFileCache() {
        // Reversing string order puts the latest time first, as long as the key text sorts in the
        // same order as the times it holds.
        this.entries = new ConcurrentSkipListMap<>(new ReverseKeyComparator());
        this.keyFormatter = DateTimeFormatter.ofPattern(keyPattern);
    }

    @Override
    public void put(String dateTime, File file) {
        entries.put(dateTime, file);
        // A single entry is itself the newest one and cannot fall before the cutoff, so trimming
        // is skipped.
        if (entries.size() > 1) {
            trimOldEntries();
        }
    }

    @Override
    public List<File> listFiles() {
        return new ArrayList<>(entries.values());
    }

    @Override
    public void clear() {
        entries.clear();
    }

    private void trimOldEntries() {
        LocalDateTime cutoff = cutoffTime();
        boolean collecting = false;

        List<String> keysToRemove = new ArrayList<>();
        for (String key : entries.keySet()) {
            if (collecting) {
                keysToRemove.add(key);
                continue;
            }

            // Keys come newest to oldest, so once one key falls before the cutoff, every later key
            // is older; the rest are collected without being parsed.
            if (cutoff.isAfter(LocalDateTime.parse(key, keyFormatter))) {
                collecting = true;
                keysToRemove.add(key);
            }
        }
        keysToRemove.stream().forEach(entries::remove);
    }

    private LocalDateTime cutoffTime() {
        // The newest key sets the cutoff: for a newest time of 10:00, the cutoff is 10:15 on the
        // day before, so 10:14 that day is removed while 10:15 is kept, because isAfter is strict.
        return entries.keySet().stream()
                .findFirst()
                .map((key) -> LocalDateTime.parse(key, keyFormatter))
                .get()
                .minusDays(1)
                .plusMinutes(15);
    }

    /**
     * Decodes an encoded text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 81;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private class ReverseKeyComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    }
}
