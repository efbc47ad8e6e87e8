/*
 * Keeps files keyed by a uuuuMMddHHmmss timestamp string, in a map ordered newest first.
 * Fixed-width digit strings sort the same way as the times they encode, so reversing the string
 * comparison gives reverse time order. Each add that leaves two or more entries prunes every file
 * older than the newest one minus 24 hours plus 15 minutes. The skip-list map lets getFiles copy
 * the values while adds run.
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

public class PMFilesDefaultAccumulator implements PMFilesAccumulator {

    private static final String PATTERN_DATE_TIME = "uuuuMMddHHmmss";

    private Map<String, File> myFiles;
    private DateTimeFormatter myFormatter;

    public PMFilesDefaultAccumulator() {
        myFiles = new ConcurrentSkipListMap<>(new PMFilesComparator());
        myFormatter = DateTimeFormatter.ofPattern(PATTERN_DATE_TIME);
    }

    @Override
    public void add(String date, File file) {
        myFiles.put(date, file);
        // A lone entry is never pruned, and the newest key itself can never fall before the
        // cutoff.
        if (myFiles.size() > 1) {
            reduceFiles();
        }
    }

    @Override
    public List<File> getFiles() {
        return new ArrayList<>(myFiles.values());
    }

    @Override
    public void clear() {
        myFiles.clear();
    }

    private void reduceFiles() {
        LocalDateTime oldestDate = getOldestAllowedDate();

        List<String> removedKeys = new ArrayList<>();

        boolean isSucceedingFilesExpired = false;

        // Keys come newest first, so once one key is before the cutoff, every later key is too,
        // and the flag adds those keys without parsing them.
        for (String date: myFiles.keySet()) {
            if (isSucceedingFilesExpired) {
                removedKeys.add(date);
                continue;
            }
            // A key that does not match the pattern makes parse throw DateTimeParseException out
            // of add, after the put has already stored the entry.
            if (oldestDate.isAfter(LocalDateTime.parse(date, myFormatter))) {
                isSucceedingFilesExpired = true;
                removedKeys.add(date);
            }
        }

        // Keys are collected first and removed after the loop.
        removedKeys.stream().forEach(myFiles::remove);
    }

    private LocalDateTime getOldestAllowedDate() {

        // findFirst yields the newest key because of the reversed comparator, and get relies on
        // add having checked that the map holds entries.
        LocalDateTime latestDate = myFiles
                .keySet()
                .stream()
                .findFirst()
                .map(d -> LocalDateTime.parse(d, myFormatter))
                .get();

        // Example: if the newest file is at 12:00, the cutoff is 12:15 the previous day. A file at
        // 12:00 that day is dropped, while one at exactly 12:15 stays, because isAfter is strict.
        LocalDateTime oldestDate = latestDate.minusDays(1);
        oldestDate = oldestDate.plusMinutes(15);
        return oldestDate;
    }

    private class PMFilesComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            // Comparing the arguments in swapped order reverses the natural string order.
            return o2.compareTo(o1);
        }

    }

}
