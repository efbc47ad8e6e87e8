/*
 * Collects fetched performance files in a cache and lets readers wait until every running fetch
 * has ended before listing them. start must come first; every other public method throws
 * IllegalStateException before it and after stop. Fetch start and finish calls keep a count of
 * active fetches and a latch sized to that count, and getFiles blocks on that latch until the
 * count reaches zero.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceManagementListener;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * Centralized performance monitoring data holder, from which the data can be accessed by
 * performance saving tasks.
 */
public class PerformanceMonitoringDefaultService implements PerformanceMonitoringService,
        PerformanceManagementListener {

    private FileCache cache;
    private String piType;
    private int activeFetches;
    private Optional<CountDownLatch> fetchLatch = Optional.empty();
    private boolean started = false;

    public void start() {
        cache = new SortedFileCache();
        activeFetches = 0;
        piType = "";
        started = true;
    }

    public void stop() {
        ensureStarted();
        // Draining the latch before the cache is cleared lets any thread blocked in getFiles
        // return.
        releaseLatch(fetchLatch);
        cache.clear();
        started = false;
    }

    public void fileFetchStarted() {
        ensureStarted();
        activeFetches += 1;
        releaseLatch(fetchLatch);
        // The old latch is released and replaced by one sized to the current count, so with two
        // fetches running the new latch needs two finish calls before it opens.
        fetchLatch = Optional.of(new CountDownLatch(activeFetches));
    }

    public void fileFetchFinished() {
        ensureStarted();
        activeFetches -= 1;
        fetchLatch.ifPresent(CountDownLatch::countDown);
    }

    public void fileFetched(String dateTime, File file) {
        ensureStarted();
        cache.put(dateTime, file);
    }

    @Override
    public List<File> getFiles() {
        ensureStarted();
        awaitAll();
        return cache.listFiles();
    }

    @Override
    public void setPIType(String piType) {
        ensureStarted();
        this.piType = piType;
    }

    @Override
    public String getPIType() {
        ensureStarted();
        return piType;
    }

    /**
     * Waits for all fetch locks to be released and rechecks if any more fetches were missed.
     */
    private void awaitAll() {
        awaitLatch(fetchLatch);
        // A fetch can start while this thread waits and swap in a new latch, so the count is
        // checked again and the wait repeated.
        if (activeFetches > 0) {
            awaitAll();
        }
    }

    private void awaitLatch(Optional<CountDownLatch> latch) {
        latch.ifPresent((e) -> {
            try {
                e.await();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        });
    }

    private void releaseLatch(Optional<CountDownLatch> latch) {
        latch.ifPresent((e) -> {
            while (e.getCount() > 0) {
                e.countDown();
            }
        });
    }

    private void ensureStarted() {
        if (!started) {
            throw new IllegalStateException();
        }
    }
}
