package com.nokia.widgets.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.renderers.CascadedAreaGraphRenderer;
import com.nokia.widgets.chart.renderers.CascadedColumnGraphRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class ChartFactoryTest {

    /** The tool tip colour the look and feel defines (read by the renderers' tool tip formatter). */
    @BeforeClass
    public static void lookAndFeelDefaults() {
        // Set before any chart is built, since the renderers read this key.
        UIManager.put("Label.tipLabelForeground", Color.GRAY);
    }

    private static XYDataSet dataSet(XYSeries... series) {
        return new XYDataSet(series);
    }

    private static boolean hasColor(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only RGB is compared; alpha is masked off, so the image's alpha channel does not
                // matter.
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void lineChartDrawsTheSeriesInItsColour() {
        Color red = new Color(200, 0, 0);
        XYSeries series = XYSeries.create("load", red, new double[][] {{1, 2, 3}, {10, 30, 20}});
        Chart chart = ChartFactory.createXYLineChart("Load", "time", "value", dataSet(series), true, false);
        BufferedImage image = (BufferedImage) chart.getImage();
        assertTrue(hasColor(image, red));
        assertEquals(Boolean.TRUE, chart.getProperty("showlegend"));
    }

    @Test
    public void cascadedAreaRaisesTheValueAxisToTheHighestTotal() {
        XYSeries a = XYSeries.create("a", new double[][] {{1, 2}, {10, 40}});
        XYSeries b = XYSeries.create("b", new double[][] {{1, 2}, {5, 70}});
        Chart chart = ChartFactory.createChart("Totals", "x", "y", dataSet(a, b),
                new CascadedAreaGraphRenderer(), false, false);
        // Cascaded areas stack: at x = 2 the total is 40 + 70 = 110, above 10 + 5 = 15 at x = 1,
        // so the axis maximum is 110.
        assertEquals(110.0, ((Number) chart.getAxis(0).getMaxValue()).doubleValue(), 0.001);
    }

    @Test
    public void savedDataHasOneLinePerValue() throws Exception {
        XYSeries series = XYSeries.create("s", new double[][] {{1, 3}, {2, 4}});
        // A null title is accepted.
        Chart chart = ChartFactory.createXYColumnChart(null, "x", "y", dataSet(series), false, false);
        File file = File.createTempFile("chart", ".csv");
        file.deleteOnExit();
        chart.saveDataToFile(file.getPath());
        List<String> lines = Files.readAllLines(file.toPath());
        // Fields are separated by semicolons; the series line starts with the series name and ends
        // with the last value, 4, written as a double.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("s;3"));
        assertTrue(lines.get(1).endsWith(";4.0"));
    }

    @Test
    public void cascadedColumnTotalsSeriesOfDifferentLengths() {
        // Series of lengths 2, 1 and 3: the totals must handle x values missing from the shorter
        // series. At x = 3 only the value 50 is present, so the maximum is at least 50.
        XYSeries two = XYSeries.create("two", new double[][] {{1, 2}, {1.5, 2.5}});
        XYSeries one = XYSeries.create("one", new double[][] {{1}, {10}});
        XYSeries three = XYSeries.create("three", new double[][] {{1, 2, 3}, {1, 1, 50}});
        Chart chart = ChartFactory.createChart("Totals", "x", "y", dataSet(two, one, three),
                new CascadedColumnGraphRenderer(), false, false);
        assertTrue(((Number) chart.getAxis(0).getMaxValue()).doubleValue() >= 50);
    }
}
