/*
 * Value object for one chart series: its plotted points, an optional marker point, axis bounds, a
 * width and height, a title and two scalars named value and weight. The constructor sets every
 * field and the getters only read them, with no setters. toString renders the title, bounds and
 * size using labels from the TEXTS table, which the static initializer fills when the class loads.
 * Writing an instance out with Java serialization succeeds only if the point list and its
 * DataPoint objects are serializable too.
 */
package com.nokia.em.bts.common.rfview.rfdata;

import com.nokia.widgets.chart.data.DataPoint;

import java.io.Serializable;
import java.util.List;

public class ChartSeriesData implements Serializable {

    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private double width;
    private double height;
    private List<DataPoint> points;
    private DataPoint marker;
    private double value;
    private String title;
    private double weight;

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show through getPoints.
     */
    public ChartSeriesData(String title, double minX, double minY, 
            double maxX, double maxY,double width, double height, 
            List<DataPoint> points, DataPoint marker, double value, double weight) {
        this.title = title;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.width = width;
        this.height = height;
        this.points = points;
        this.marker = marker;
        this.value = value;
        this.weight = weight;
    }

    public double getValue() {
        return value;
    }

    public double getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public DataPoint getMarker() {
        return marker;
    }

    public List<DataPoint> getPoints() {
        return points;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }
    
    @Override
    public String toString() {
        // Labels are taken from TEXTS in the order 5, 4, 3, 1, 6, 2, 0 and interleaved with title,
        // the four bounds, width and height; points, marker, value and weight are not included.
        return TEXTS[5] + title + TEXTS[4] + minX 
                + TEXTS[3] + minY + TEXTS[1] + maxX 
                +TEXTS[6] + maxY + TEXTS[2] + width + TEXTS[0] + height + "";
    }
    
    // Labels for toString, stored XOR-encoded
    private static final int[] TEXT_KEY = { 23, 11, 54, 26, 24 };
    private static final String[] TEXTS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Each character is XORed with the key entry at pos modulo the key length, so the
                // five key values repeat every five characters; interning lets equal results share
                // one instance.
                chars[pos] = (char) (chars[pos] ^ TEXT_KEY[pos % TEXT_KEY.length]);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }
}
