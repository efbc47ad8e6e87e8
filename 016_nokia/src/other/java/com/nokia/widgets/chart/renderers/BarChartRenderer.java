/*
 * Draws stacked bar charts. paintSeries drives each pass: it clears the bar lists, adds the
 * category labels from axis 2, sets axis 0's range from per-category totals in computeAxisRange,
 * converts zero to a pixel baseline, builds one BarSegment per data point in buildBars and paints
 * them in drawBars. The three bar lists and mixedSigns are shared instance state that these
 * methods fill and read in that order, so a pass must run computeAxisRange and buildBars before
 * drawBars.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartComponent;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartPainter;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.AxisImpl;
import com.nokia.widgets.chart.impl.BarSegment;
import com.nokia.widgets.util.DoubleUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarChartRenderer extends ChartRenderer {
	/**
	 * For each data point index, the bars of every series at that index in series order, so that
	 * drawBars can stack them in one column.
	 */
	private List<List<BarSegment>>	barsByIndex;
	/**
	 * Per index, the last bar whose y lies past the baseline in increasing pixel y, or the index's
	 * first bar if none does; drawBars rounds that bar's outer end.
	 */
	private List<BarSegment>		positiveBars;
	/**
	 * Per index, the last bar whose y is at or above the baseline in pixel terms, or the index's
	 * first bar if none is; drawBars rounds its outer end.
	 */
	private List<BarSegment>		negativeBars;
	/**
	 * Set by computeAxisRange when both signs occur; drawBars then stacks the two directions with
	 * separate offsets.
	 */
	boolean							mixedSigns	= false;
	/**
	 * Lookup strings decoded once in the static block below and used as property keys and label
	 * parts.
	 */
	private static final String[]	STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			STRINGS[n] = decode(encoded[n]);
		}
	}

	// strings are stored XOR-encoded with a repeating five value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 13;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Image createLegendImage(DataSeries series, Dimension size) {
		// Legend swatch: a white image with a horizontal band of the series colour, half the image
		// height and centred. With integer division a 20 pixel height gives y = 10 - 5 = 5 and
		// height 10, covering rows 5 to 14.
		BufferedImage bi = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) bi.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(series.getColor());
		g.fillRect(0, size.height / 2 - size.height / 2 / 2, size.width, size.height / 2);
		return bi;
	}

	public BarChartRenderer() {
		barsByIndex = new ArrayList<List<BarSegment>>();
		positiveBars = new ArrayList<BarSegment>();
		negativeBars = new ArrayList<BarSegment>();
	}

	@Override
	public void attachTo(ChartComponent chart) {
		super.attachTo(chart);
		// Assigned after super.attachTo returns, so 6 is the spacing in effect once the renderer
		// is attached.
		spacing = 6;
	}

	@Override
	public void paintSeries(List<DataSeries> series, Graphics2D g, ChartPainter painter) {
		int flag = RendererFlags.flag;
		// Drops bars from the previous pass; buildBars appends by index and would otherwise mix
		// old and new segments.
		clearBars();
		// add the labels of axis 2
		if (properties.getAxis(2).getLabels() != null) {
			for (int i = 0; i < properties.getAxis(2).getLabels().size(); i++) {
				AxisImpl.LabelEntry le = (AxisImpl.LabelEntry) properties.getAxis(2).getLabels().get(i);
				String name = (String) properties.getProperty(STRINGS[2]) + STRINGS[1] + le.getStart() + STRINGS[0] + le.getEnd();
				painter.addLabel(le.getStart(), le.getEnd(), name);
				if (flag != 0){
					break;
                }
			}
		}

		// build all bars
		computeAxisRange(series);
		// Zero is converted to pixels only after computeAxisRange has set axis 0's range, and
		// every bar is then measured against this baseline.
		double baseLine = painter.toPixel(Double.valueOf(0.0));
		buildBars(series, painter, baseLine);
		drawBars(g, painter, baseLine);
	}

	@Override
	public void paintOverlay(List<DataSeries> series, Graphics2D g, ChartPainter painter) {
	}

	private void clearBars() {
		barsByIndex.clear();
		positiveBars.clear();
		negativeBars.clear();
	}

	private void buildBars(List<DataSeries> series, ChartPainter painter, double baseLine) {
		int flag = RendererFlags.flag;
		// build bars into position indexed lists
		double dist = getCategoryDistance(series.get(0).getCategories().toArray(), painter);
		for (DataSeries ds : series) {
			int dc = ds.getSize();
			List<DataPoint> dataPoints = ds.getDataPoints();
			for (int i = 0; i < dc; i++) {
				DataPoint dp = dataPoints.get(i);
				BarSegment bs = new BarSegment(properties, dp, ds, dist, painter, baseLine);
				// get indexed list of bars
				if (i == barsByIndex.size()) {
					// Index lists are created the first time any series reaches that index, so a
					// longer later series still gets its own list.
					barsByIndex.add(i, new ArrayList<BarSegment>());
				}
				barsByIndex.get(i).add(bs);
				// store working lists of first occurrences
				if ((i == positiveBars.size()) || (i == negativeBars.size())) {
					positiveBars.add(bs);
					negativeBars.add(bs);
				}
				// store all negative and positive bars
				if (bs.getY() > baseLine) {
					positiveBars.set(i, bs);
					if (flag != 0){
						negativeBars.set(i, bs);
                    }
				}else{
                	negativeBars.set(i, bs);
                }
				if (flag != 0){
					break;
                }
			}
            if (flag != 0){
				break;
            }
		}
	}

	protected void drawBars(Graphics2D g, ChartPainter painter, double baseLine) {
		int flag = RendererFlags.flag;
		Color outline = (Color) properties.getProperty(STRINGS[3]);
		boolean useImageMap = Boolean.parseBoolean(properties.getProperty(STRINGS[4]).toString());
		RoundRectangle2D.Double roundRect = null;
		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		// for each list of bars
		for (int i = 0; i < barsByIndex.size(); ++i) {
			List<BarSegment> bars = barsByIndex.get(i);
			// Every bar at this index starts at the first bar's x, which stacks the series in one
			// column instead of placing them side by side.
			double left = bars.get(0).getX();
			// Running pixel offsets from the baseline; each drawn bar moves the next bar of the
			// same direction past its own height.
			double negShift = 0;
			double posShift = 0;
			// for all bars in each list
			for (int b = 0; b < bars.size(); ++b) {
				BarSegment bar = bars.get(b);
				double width = bar.getWidth();
				double arc = BarSegment.getArc(width);
				double yPos = bar.getY();
				Area area;
				// if below zero
				if ((baseLine - yPos) < 0) {
					// With both signs on the axis the downward stack keeps its own offset in
					// posShift, because upward bars add to negShift and would otherwise push
					// downward bars away from the baseline.
					if (mixedSigns) {
						if (positiveBars.get(i).equals(bar)) {
							// The outermost bar is drawn as a rounded rectangle that reaches arc
							// pixels back over the baseline side; subtracting that arc strip
							// leaves the baseline end square and only the far end rounded.
							roundRect = new RoundRectangle2D.Double(left, baseLine - posShift - arc, width,
									(yPos - baseLine + arc), arc, arc);
							rectangle.setRect(left, baseLine - posShift - arc, width, arc);
							area = new Area(roundRect);
							area.subtract(new Area(rectangle));
						} else {
							Rectangle2D.Double rect = new Rectangle2D.Double(left, baseLine - posShift, width, yPos
									- baseLine);
							area = new Area(rect);
						}
						posShift -= (yPos - baseLine);
					} else {
						if (positiveBars.get(i).equals(bar)) {
							roundRect = new RoundRectangle2D.Double(left, baseLine - negShift - arc, width,
									(yPos - baseLine + arc), arc, arc);
							rectangle.setRect(left, baseLine - negShift - arc, width, arc);
							area = new Area(roundRect);
							area.subtract(new Area(rectangle));
                        } else {
							Rectangle2D.Double rect = new Rectangle2D.Double(left, baseLine - negShift, width, yPos
									- baseLine);
							area = new Area(rect);
                        }
						negShift -= yPos - baseLine;
					}
				}
				// if above zero
				else {
					if (negativeBars.get(i).equals(bar)) {
						// Same rounding for upward bars: the rounded rectangle overshoots arc
						// pixels below, and the strip starting at baseLine - negShift is removed.
						roundRect = new RoundRectangle2D.Double(left, yPos - negShift, width, (baseLine - yPos) + arc,
								arc, arc);
						rectangle.setRect(left, (yPos - negShift) + (baseLine - yPos), width, arc);
						area = new Area(roundRect);
						area.subtract(new Area(rectangle));
                    } else {
						// Example: baseline 200 with upward bars at y 150 and 170. The first fills
						// 150 to 200 and sets negShift to 50; the second starts at 170 - 50 = 120
						// with height 30, ending on top of the first at 150.
						Rectangle2D.Double rect = new Rectangle2D.Double(left, yPos - negShift, width, (baseLine - yPos));
						area = new Area(rect);
                    }
					negShift += (baseLine - yPos);
				}
				Color barColor = bar.getColor();
				// A gradient fill is used only when this property is the Boolean.TRUE instance;
				// any other value falls back to a flat fill.
				if(properties.getProperty(STRINGS[6])==Boolean.TRUE){
					BackgroundPainter.paintGradient(properties.getComponent(), g, new Color[] { barColor,
							bar.getGradientColor() }, area);
					if (flag != 0){
						g.setColor(barColor);
						g.fill(area);
					}
				} else {
					// fill
					g.setColor(barColor);
					g.fill(area);
				}
				// add outlines
				if (outline != null) {
					g.setColor(outline);
					g.draw(area);
				}
				if (useImageMap) {
					String tip = null;
					if (properties.getProperty(STRINGS[5]) == Boolean.TRUE) {
						tip = bar.getDataPoint().getToolTip();
					}
					// A cloned copy of the area is registered with the painter as the hot spot,
					// with the tooltip attached only when its property is Boolean.TRUE.
					painter.addHotSpot((Shape) area.clone(), ShapeFactory.createHotSpot(bar.getSeriesKey(), bar.getItemKey(), tip));
				}
				if (flag != 0){
					break;
                }
			}
            if (flag != 0){
				break;
            }
		}
	}

	@Override
	public void computeAxisRange(List<DataSeries> series) {
		int flag = RendererFlags.flag;
		// Category count comes from the first series; every series is read at the same indices.
		int count = series.get(0).getSize();
		// Per category index, the sum of negative values and the sum of non-negative values across
		// all series, each stored as Double or Long to match the series value type.
		Object[] negativeValues = new Object[count];
		Object[] positiveValues = new Object[count];
		boolean positives = false;
		boolean negatives = false;
		for (DataSeries s : series) {
			for (int i = 0; i < count; i++) {

				if (s.getValueType().isDouble()) {
					Double iValue = Double.parseDouble(s.getValues().get(i).toString());
					// A value that DoubleUtil.isEqual matches to ChartConstants.ZERO_TOLERANCE is
					// counted as 0.0, so it goes to the non-negative sum.
					if (DoubleUtil.isEqual(iValue, ChartConstants.ZERO_TOLERANCE.doubleValue())) {
						iValue = 0.0;
                    }
					// Written as a negated test, so NaN also lands in the negative sum.
					if (!(iValue >= 0.0)) {
						if (negativeValues[i] == null) {
							negativeValues[i] = iValue;
						} else {
							negativeValues[i] = iValue + (Double) negativeValues[i];
							if (flag != 0) {
								negativeValues[i] = iValue;
							}
						}
						// The opposite side is filled with zero so both arrays hold a number at
						// each index that was read, which the sorts and reads below rely on.
						if (positiveValues[i] == null) {
							positiveValues[i] = 0.0;
                        }
						negatives = true;
					} else {
						if (positiveValues[i] == null) {
							positiveValues[i] = iValue;
                        } else {
							positiveValues[i] = iValue + (Double) positiveValues[i];
							if (flag != 0){
								positiveValues[i] = iValue;
                            }
						}
						if (negativeValues[i] == null) {
							negativeValues[i] = 0.0;
                        }
						positives = true;
					}
				} else if (s.getValueType().isLong()) {
					Long iValue = Long.parseLong(s.getValues().get(i).toString());
					if (iValue < 0) {
						if (negativeValues[i] == null) {
							negativeValues[i] = iValue;
						} else {
							negativeValues[i] = iValue + (Long) negativeValues[i];
							if (flag != 0) {
								negativeValues[i] = iValue;
							}
						}
						if (positiveValues[i] == null) {
							positiveValues[i] = 0L;
                        }
						negatives = true;
					} else {
						if (positiveValues[i] == null) {
							positiveValues[i] = iValue;
                        } else {
							positiveValues[i] = iValue + (Long) positiveValues[i];
							if (flag != 0){
								positiveValues[i] = iValue;
                            }
						}
						if (negativeValues[i] == null) {
							negativeValues[i] = 0L;
                        }
						positives = true;
					}
				}
				if (flag != 0){
					break;
                }
			}
            if (flag != 0){
				break;
            }
		}
		BigDecimal minVal;
		BigDecimal maxVal;
		boolean mixed = negatives && positives;
		// Example: positive totals 30 and 50, negative totals -80 and -10. After sorting, dataMin
		// is 80, maxVal is max(50, 80) = 80 and minVal is -80, so the axis is symmetric about
		// zero.
		if (mixed) {
			// both positive and negative
			Arrays.sort(positiveValues);
			Arrays.sort(negativeValues);
			BigDecimal dataMin = new BigDecimal(negativeValues[0].toString()).abs();
			// take the larger of the positive and negative as the axis range
			maxVal = new BigDecimal(positiveValues[positiveValues.length - 1].toString()).max(dataMin);
			minVal = maxVal.negate();
			mixedSigns = true;
		} else if (positives) {
			// only positive values
			Arrays.sort(positiveValues);
			maxVal = new BigDecimal(positiveValues[positiveValues.length - 1].toString());
			// With only non-negative values every negative slot holds zero, so the minimum is zero
			// without sorting; the negative-only branch reads a zero maximum the same way.
			minVal = new BigDecimal(negativeValues[0].toString());
		} else {
			// only negative values
			Arrays.sort(negativeValues);
			minVal = new BigDecimal(negativeValues[0].toString());
			maxVal = new BigDecimal(positiveValues[0].toString());
		}
		Axis axis = properties.getAxis(0);

		// set the range
		((AxisImpl) axis).setUpdating(true);
		// A zero bound is set as exactly 0 so the bars start on the axis edge; any other bound is
		// passed to AxisFactory.computeBound with the absolute value.
		if (maxVal.compareTo(new BigDecimal(0)) == 0) {
			axis.setMaximum(new BigDecimal(0));
			if(flag != 0){
				axis.setMaximum(AxisFactory.computeBound(axis, !mixed, maxVal));
			}
		} else {
			axis.setMaximum(AxisFactory.computeBound(axis, !mixed, maxVal));
		}
		if (minVal.compareTo(new BigDecimal(0)) == 0) {
			axis.setMinimum(new BigDecimal(0));
			if (flag != 0){
				axis.setMinimum(Double.valueOf(-AxisFactory.computeBound(axis, !mixed, minVal.abs()).doubleValue()));
			}
		} else {
			axis.setMinimum(Double.valueOf(-AxisFactory.computeBound(axis, !mixed, minVal.abs()).doubleValue()));
		}
		// On a symmetric range an odd tick count puts the middle tick on zero; with 4 ticks it
		// becomes 5, giving ticks at -M, -M/2, 0, M/2 and M.
		if (mixedSigns && (axis.getTickCount() % 2) == 0) {
			axis.setTickCount(axis.getTickCount() + 1);
		}
		((AxisImpl) axis).setUpdating(false);
		if (WidgetConfig.flag != 0) {
			flag++;
			RendererFlags.flag = flag;
		}
	}
}
