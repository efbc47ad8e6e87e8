/*
 * Collects files fetched during performance monitoring scenarios and makes readers of the file
 * list wait until every fetch that has started has also finished. start must run first, because
 * every other public method throws IllegalStateException until it does. fileFetchStarted raises a
 * counter, releases the old latch and installs a new one sized to that counter. fileFetchFinished
 * lowers the counter and counts the latch down. getFiles waits on the latch and waits again while
 * the counter stays positive. A PI type string is also kept for other components to read.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMonitoringScenarioListener;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

public class PerformanceMonitoringDefaultService implements PerformanceMonitoringService, PerformanceMonitoringScenarioListener {

    private PMFilesAccumulator myFiles;

    private String myPIType;

    private volatile int myCountdown;

    private volatile Optional<CountDownLatch> myFileFetchLatch = Optional.empty();

    private boolean myStarted = false;

    @Override
    public void start() {
        // Each start replaces the accumulator, so files gathered before an earlier stop are not
        // carried over.
        myFiles = new PMFilesDefaultAccumulator();
        myCountdown = 0;
        myPIType = "";
        myStarted = true;
    }

    @Override
    public void stop() {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        // Waiters are released before the files are cleared, so a blocked getFiles caller does not
        // stay blocked after stop.
        shutDownLatch(myFileFetchLatch);
        myFiles.clear();
        myStarted = false;
    }

    @Override
    public synchronized void fileFetchStarted() {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        myCountdown++;
        // Draining the old latch wakes any getFiles waiter, which then sees a positive counter and
        // waits again on the new latch. Example: the first start gives a latch of 1, and the
        // second start drains it and installs a latch of 2, which two finishes bring to 0.
        shutDownLatch(myFileFetchLatch);
        myFileFetchLatch = Optional.of(new CountDownLatch(myCountdown));
    }

    @Override
    public synchronized void fileFetchFinished() {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        myCountdown--;
        myFileFetchLatch.ifPresent(CountDownLatch::countDown);
    }

    @Override
    public void fileFetched(String pDate, File pFile) {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        myFiles.add(pDate, pFile);
    }

    @Override
    public List<File> getFiles() {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        waitFileFetching();
        return myFiles.getFiles();
    }

    @Override
    public void setPIType(String pType) {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        myPIType = pType;
    }

    @Override
    public String getPIType() {
        if (!myStarted) {
            throw new IllegalStateException();
        }
        return myPIType;
    }

    /**
     * The volatile latch field is read again on each pass, because fileFetchStarted may have
     * swapped it while this thread was waiting.
     */
    private void waitFileFetching() {
        waitCountdownLatch(myFileFetchLatch);
        if (myCountdown > 0) {
            waitFileFetching();
        }
    }

    private void waitCountdownLatch(Optional<CountDownLatch> pLatch) {
        // An interrupt is printed and swallowed, so the wait returns and the caller checks the
        // counter again.
        pLatch.ifPresent(l -> {
            try {
                l.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Counting the latch all the way down releases every thread waiting on it, whatever count it
     * still holds.
     */
    private void shutDownLatch(Optional<CountDownLatch> pLatch) {
        pLatch.ifPresent(l -> {
            while(l.getCount() > 0) {
                l.countDown();
            }
        });
    }

}
