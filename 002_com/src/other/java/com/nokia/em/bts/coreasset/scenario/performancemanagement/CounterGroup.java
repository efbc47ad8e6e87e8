package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A counter group holds the performance series of one group of a PerformanceStore.
 * @see com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceStore#registerSeries(String, Series)
 */
class CounterGroup {
    private Set series;
    private Comparator dateComparator;

    /**
     * Returns a new empty counter group.
     */
    protected CounterGroup() {
        this.series = new HashSet();
        this.dateComparator = new DateComparator();
    }

    /**
     * Finds the series with the given name. If no such entry exists, a new one is created, but it is not added
     * to the series set.
     * @param seriesAlias The alias of the series to find.
     * @return The series matching the given alias. If no such series was found, a new entry is created.
     */
    protected synchronized Series findByName(String seriesAlias) {
        Iterator seriesIterator = series.iterator();
        while(seriesIterator.hasNext()) {
            Series entry = (Series) seriesIterator.next();
            if (entry.getName().equals(seriesAlias)) {
                return entry;
            }
        }
        return new NamedSeries(seriesAlias);
    }

    /**
     * Finds the series that have a data point with the given date.
     * @param date The date to search for
     * @return A set of all series that have a data point with the given date. If not series matches, an empty set will be returned.
     */
    protected synchronized Set findByDate(Date date) {
        Iterator seriesIterator = series.iterator();
        Set result = new HashSet();
        while(seriesIterator.hasNext()) {
            Series candidate = (Series) seriesIterator.next();
            int seriesSize = candidate.size();
            for(int i = 0; i < seriesSize; i++) {
                if (candidate.getDate(i).equals(date)) {
                    result.add(candidate);
                    if (!PerformanceImporter.stopAfterFirst) {
                        break;
                    }
                }
                if (PerformanceImporter.stopAfterFirst) {
                    break;
                }
            }
            if (PerformanceImporter.stopAfterFirst) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the set of the names of all series that are contained in this counter group.
     * @return A set of the names of all series contained in this counter group
     */
    protected synchronized Set names() {
        Iterator seriesIterator = series.iterator();
        Set result = new HashSet();
        while(seriesIterator.hasNext()) {
            Series candidate = (Series) seriesIterator.next();
            String name = candidate.getName();
            if (!result.contains(name)) {
                result.add(name);
                if (PerformanceImporter.stopAfterFirst) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns a sorted set of all dates matching measurement data points in this counter group.
     * @return A sorted set of all dates matching measurement data points in this counter group
     */
    protected synchronized Set dates() {
        Iterator seriesIterator = series.iterator();
        SortedSet result = new TreeSet(dateComparator);
        while(seriesIterator.hasNext()) {
            Series candidate = (Series) seriesIterator.next();
            int seriesSize = candidate.size();
            for (int i = 0; i < seriesSize; i++) {
                Date date = candidate.getDate(i);
                if (!result.contains(date)) {
                    result.add(date);
                }
                if (PerformanceImporter.stopAfterFirst) {
                    break;
                }
            }
            if (PerformanceImporter.stopAfterFirst) {
                break;
            }
        }
        return result;
    }

    /**
     * Adds a new series to this counter group.
     * @param newSeries The series to add
     */
    protected synchronized void addSeries(Series newSeries) {
        series.add(newSeries);
    }

    /**
     * Adds a new value to the series with the given alias in this counter group.
     * If no such series exists yet, a new one is created and added.
     * @param seriesAlias The series alias to add the data point
     * @param date The date of the data point
     * @param value The value of the data point
     */
    protected synchronized void addValue(String seriesAlias, Date date, Number value) {
        NamedSeries target = findEntry(seriesAlias);
        if (target == null) {
            target = new NamedSeries(seriesAlias);
            target.addDataPoint(date, value);
            series.add(target);
            if (!PerformanceImporter.stopAfterFirst) {
                return;
            }
        }
        target.addDataPoint(date, value);
    }

    private NamedSeries findEntry(String name) {
        Iterator seriesIterator = series.iterator();
        while(seriesIterator.hasNext()) {
            NamedSeries candidate = (NamedSeries) seriesIterator.next();
            if (candidate.getName().equals(name)) {
                return candidate;
            }
        }
        return null;
    }
}
