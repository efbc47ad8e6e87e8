/*
 * Keeps PM files keyed by timestamp strings in a map ordered newest first, and after each add
 * drops every file older than the newest one minus one day plus 15 minutes. Each added file is
 * protected through the runtime's TempFileProtectService when that service is present, and each
 * file dropped by trimming or by clear() is released through the same service.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TempFileProtectService;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Default implementation of PM files accumulator.
 * 
 */
public class PMFilesDefaultAccumulator implements PMFilesAccumulator {
    
    /**
     * The pattern is fixed width, so reverse string order of the keys matches reverse time order;
     * a key not matching it makes LocalDateTime.parse throw while trimming.
     */
    private static final String PATTERN_DATE_TIME = "uuuuMMddHHmmss";

    private Map<String, File> myFiles;
    private DateTimeFormatter myFormatter;

    /**
     * Default constructor.
     */
    public PMFilesDefaultAccumulator() {
        // The reversed comparator puts the newest key first, which getOldestAllowedDate and the
        // cut-off loop in reduceFiles both rely on.
        myFiles = new ConcurrentSkipListMap<>(new PMFilesComparator());
        myFormatter = DateTimeFormatter.ofPattern(PATTERN_DATE_TIME);
    }

    @Override
    public void add(String date, File file) {
        TempFileProtectService protectService = PoseidonRuntime.getRuntime()
                .getService(TempFileProtectService.class);
        if (protectService != null) {
            protectService.protect(file);
        }
        // Putting an existing date key replaces its file in the map.
        myFiles.put(date, file);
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
        myFiles.values().forEach(this::release);
        myFiles.clear();
    }

    
    private void reduceFiles() {
        LocalDateTime oldestDate = getOldestAllowedDate();
        List<String> removedKeys = new ArrayList<>();
        boolean isSucceedingFilesExpired = false;
        for (String date : myFiles.keySet()) {
            if (isSucceedingFilesExpired) {
                removedKeys.add(date);
            } else {
                // Keys run newest first, so the first expired key marks all later ones expired;
                // with the newest at 12:00, the cut-off is 12:15 the previous day, so 12:20 then
                // is kept and 12:10 is dropped.
                if (oldestDate.isAfter(LocalDateTime.parse(date, myFormatter))) {
                    isSucceedingFilesExpired = true;
                    removedKeys.add(date);
                }
            }
        }
        removedKeys.stream().forEach(key -> release(myFiles.remove(key)));
    }

    /**
     * Removes protection of the temp file if it is not needed anymore
     */
    private void release(File file) {
        TempFileProtectService protectService = PoseidonRuntime.getRuntime()
                .getService(TempFileProtectService.class);
        if (protectService != null) {
            protectService.release(file);
        }
    }
    
    private LocalDateTime getOldestAllowedDate() {
        // findFirst yields the newest key because of the comparator; get() needs a non-empty map,
        // which holds because reduceFiles runs only after a put.
        LocalDateTime latestDate = myFiles.keySet().stream().findFirst()
                .map(d -> LocalDateTime.parse(d, myFormatter)).get();
        LocalDateTime oldestDate = latestDate.minusDays(1);
        oldestDate = oldestDate.plusMinutes(15);
        return oldestDate;
    }

    /**
     * Orders date keys newest first.
     */
    private class PMFilesComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
            
        }
        
    }
    
}
