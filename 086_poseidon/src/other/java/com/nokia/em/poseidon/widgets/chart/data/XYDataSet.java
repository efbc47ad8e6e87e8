/*
 * Holds a list of uniquely named XYSeries, keeps running bounds of their numeric X and Y values,
 * and notifies registered DataSetListeners after changes. Series enter through add, which
 * validates the name and widens the bounds. Removal, clearing and the threshold setters also fire
 * dataSetUpdated. As an Observer, update passes a change in one series on as seriesUpdated and
 * then dataSetUpdated. The bounds start at 0 for the highest values and Double.MAX_VALUE for the
 * smallest, and are reset only when the list becomes empty. sort reorders the list with the
 * configured comparator, which is DefaultSeriesComparator unless replaced.
 */
package com.nokia.em.poseidon.widgets.chart.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XYDataSet implements Observer {

    /**
     * Kept in insertion order until sort is called; add refuses a name that is already present.
     */
    protected List<XYSeries> mySeries = new ArrayList<XYSeries>();

    /**
     * Bounds only widen while series are present: a series whose highest X is -3 leaves myHighestX
     * at 0.
     */
    protected double myHighestX, myHighestY;
    protected double mySmallestX, mySmallestY;

    /**
     * Copy-on-write set: duplicate registrations are ignored, and firing iterates a snapshot, so
     * listeners may unregister while being notified.
     */
    protected Set<DataSetListener> myListeners = new CopyOnWriteArraySet<DataSetListener>();

    protected Comparator<? super XYSeries> mySeriesComparator;

    private static final String INVALID_SERIES_MESSAGE = decode("");

    // Decodes an obfuscated message literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its index modulo 5, so
            // running the routine twice gives back the input.
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected void initDefaultValues() {
        myHighestX = 0;
        myHighestY = 0;
        // Starting the smallest values at Double.MAX_VALUE lets the first numeric series set them;
        // with no numeric series, the getters return Double.MAX_VALUE.
        mySmallestX = Double.MAX_VALUE;
        mySmallestY = Double.MAX_VALUE;
    }

    public XYDataSet() {
        setSeriesComparator(new DefaultSeriesComparator());
        initDefaultValues();
    }

    public XYDataSet(XYSeries... series) {
        this();

        for (XYSeries xySeries : series) {
            add(xySeries);
        }

        // add already fires once per series; this call fires once more, even when no series were
        // passed.
        fireDataSetUpdated();
    }

    public void add(XYSeries series) {
        // An empty series is dropped quietly, with no exception and no event.
        if (series.getXYPairsCount() == 0) { // series has no values - discard
            return;
        }

        // Series has no or empty name - rejected
        String seriesName = series.getName();
        if (seriesName == null || seriesName.length() == 0) {
            throw new IllegalArgumentException(INVALID_SERIES_MESSAGE);
        }

        // Series with same name does exist - rejected
        XYSeries existingSeries = getSeries(series.getName());
        if (existingSeries != null) {
            throw new IllegalArgumentException(INVALID_SERIES_MESSAGE);
        }

        mySeries.add(series);

        // Collect some basic information to speed up future lookups
        // for things like
        // highestX/Y
        // smallestX/Y
        XYPair pair = series.getXYPairs().get(0);
        if (pair.getX() instanceof Number) {
            double seriesHighestX = series.getHighestX();
            double seriesSmallestX = series.getSmallestX();

            if (seriesHighestX > myHighestX) {
                myHighestX = seriesHighestX;
            }
            if (seriesSmallestX < mySmallestX) {
                mySmallestX = seriesSmallestX;
            }

            if (pair.getY() instanceof Number) {
                double seriesHighestY = series.getHighestY();
                double seriesSmallestY = series.getSmallestY();

                if (seriesHighestY > myHighestY) {
                    myHighestY = seriesHighestY;
                }
                if (seriesSmallestY < mySmallestY) {
                    mySmallestY = seriesSmallestY;
                }
            }
        } else if (pair.getY() instanceof Number) {
            double seriesHighestY = series.getHighestY();
            double seriesSmallestY = series.getSmallestY();

            if (seriesHighestY > myHighestY) {
                myHighestY = seriesHighestY;
            }
            if (seriesSmallestY < mySmallestY) {
                mySmallestY = seriesSmallestY;
            }
        }

        fireDataSetUpdated();
    }

    public void remove(String seriesName) {
        XYSeries xySeries = null;
        // Removes only the first series with that name; no event fires when no name matches.
        for (XYSeries series : mySeries) {
            if (series.getName().equals(seriesName)) {
                xySeries = series;
                break; // quit the loop
            }
        }

        if (xySeries != null) {
            mySeries.remove(xySeries);
            // The bounds are recomputed only when the list empties; otherwise the removed series'
            // extremes stay in them.
            if (mySeries.isEmpty()) {
                initDefaultValues();
            }
            fireDataSetUpdated();
        }
    }

    public List<XYSeries> getAllSeries() {
        return mySeries;
    }

    public int getSeriesCount() {
        return mySeries.size();
    }

    public XYSeries getSeries(String name) {
        for (XYSeries series : mySeries) {
            if (series.getName().equals(name)) {
                return series;
            }
        }

        return null;
    }

    public double getHighestX() {
        return myHighestX;
    }

    public double getHighestY() {
        return myHighestY;
    }

    public double getSmallestX() {
        return mySmallestX;
    }

    public double getSmallestY() {
        return mySmallestY;
    }

    public List<Object> getXValues() {
        // LinkedHashSet drops duplicates across series while keeping first-seen order, so X values
        // [1,2] and [2,3] give [1,2,3].
        Set<Object> xValues = new LinkedHashSet<Object>();
        for (XYSeries series : mySeries) {
            xValues.addAll(series.getXValues());
        }

        return new ArrayList<Object>(xValues);
    }

    public List<Object> getYValues() {
        Set<Object> yValues = new LinkedHashSet<Object>();
        for (XYSeries series : mySeries) {
            yValues.addAll(series.getYValues());
        }

        return new ArrayList<Object>(yValues);
    }

    public List<Object> getDefaultXAxisValues() {
        List<Object> values = new ArrayList<Object>();

        int max = 0;
        // Picks the X values of the series that has the most of them. Ties keep the earlier series
        // because the comparison is strict, and an empty set yields an empty list.
        for (XYSeries series : mySeries) {
            int size = series.getXValues().size();
            if (size > max) {
                max = series.getXValues().size();
                values = series.getXValues();
            }
        }

        return values;
    }

    public List<Object> getDefaultYAxisValues() {
        List<Object> values = new ArrayList<Object>();

        int max = 0;
        // Makes the same choice as getDefaultXAxisValues, measured by the count of Y values.
        for (XYSeries series : mySeries) {
            int size = series.getYValues().size();
            if (size > max) {
                max = series.getYValues().size();
                values = series.getYValues();
            }
        }

        return values;
    }

    public void removeAll() {
        // Resets the bounds and fires an event even when the set was already empty.
        mySeries.clear();
        initDefaultValues();

        fireDataSetUpdated();
    }

    public void addDataSetListener(DataSetListener listener) {
        myListeners.add(listener);
    }

    public void removeDataSetListener(DataSetListener listener) {
        myListeners.remove(listener);
    }

    public void setThresholdColor(Color color) {
        // Applies to each current series but not to series added later; one event fires after the
        // loop.
        for (XYSeries series : mySeries) {
            series.setThresholdColor(color);
        }

        fireDataSetUpdated();
    }

    public void setThresholdValue(double value) {
        for (XYSeries series : mySeries) {
            series.setThresholdValue(value);
        }

        fireDataSetUpdated();
    }

    protected void fireDataSetUpdated() {
        for (DataSetListener listener : myListeners) {
            listener.dataSetUpdated(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The Observable must be an XYSeries, or the cast throws ClassCastException; every
        // listener gets seriesUpdated before any of them gets dataSetUpdated.
        for (DataSetListener listener : myListeners) {
            listener.seriesUpdated((XYSeries) o);
        }
        fireDataSetUpdated();
    }

    public void sort() {
        // Reorders the list in place and fires no dataSetUpdated event.
        Collections.sort(mySeries, mySeriesComparator);
    }

    public void setSeriesComparator(Comparator<XYSeries> comparator) {
        mySeriesComparator = comparator;
    }
}
