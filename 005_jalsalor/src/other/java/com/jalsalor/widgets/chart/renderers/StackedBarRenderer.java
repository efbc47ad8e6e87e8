package com.jalsalor.widgets.chart.renderers;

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

import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.chart.AxisModel;
import com.jalsalor.widgets.chart.AxisScales;
import com.jalsalor.widgets.chart.ChartComponent;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartCoordinates;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataSeries;
import com.jalsalor.widgets.chart.impl.Bar;
import com.jalsalor.widgets.chart.impl.ChartAxis;
import com.jalsalor.widgets.util.DoubleUtil;

/**
 * Bar chart renderer that draws vertical stacked bars.
 */
public class StackedBarRenderer extends ChartRenderer {
    
    private List<List<Bar>> barColumns;
    private List<Bar> topBars;
    private List<Bar> bottomBars;
    boolean hasNegativeRange = false;
    
    public StackedBarRenderer () {
        barColumns = new ArrayList<List<Bar>>();
        topBars = new ArrayList<Bar>();
        bottomBars = new ArrayList<Bar>();
    }
    
    @Override
    public Image createIcon(DataSeries ds, Dimension size) {
        BufferedImage icon = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = icon.createGraphics();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, size.width, size.height);
        g2d.setColor(ds.getColor());
        g2d.fillRect(0, (size.height/2)-((size.height/2)/2), size.width, (size.height/2));
        return icon;
    }
    
    @Override
    public void setOwner(ChartComponent owner) {
        super.setOwner(owner);
        
        spacing = 6;
    }
    
    @Override
    public void paintData(List<DataSeries> list,
	        Graphics2D g2d,
	        ChartCoordinates coords) {
        
        clearBars();
        
        if (chart.getAxis(2).getPoints() != null) {
            for (int i=0; i< chart.getAxis(2).getPoints().size(); i++) {
                ChartAxis.AxisPoint p = (ChartAxis.AxisPoint) chart.getAxis(2).getPoints().get(i);
                String tip = ((String)chart.getProperty(keys[2]));
                tip += keys[1] + p.getX() + keys[0] + p.getY();
                coords.addLabel(p.getX(), p.getY(), tip);
            }
        }
        
        computeRange(list);
        double yZero = coords.toPixel(0.0);
        
        layoutBars(list, coords, yZero);
        
        fillBars(g2d, coords, yZero);
    }


    @Override
    public void paintDecorations(List<DataSeries> list,
	        Graphics2D g2d,
	        ChartCoordinates coords) {
        
    }

    private void clearBars() {
        barColumns.clear();
        topBars.clear();
        bottomBars.clear();
    }
    
    private void layoutBars(List<DataSeries> list,
	        ChartCoordinates coords, 
	        double yZero) {
        
        double slotWidth = computeBarWidth(list.get(0).getLabels().toArray(), coords);
        
        for (DataSeries ds : list) {
            int n = ds.size();
            List<?> points = ds.getPoints();
            for (int i = 0; i < n; i++) {
                DataPoint p = (DataPoint) points.get(i);
                Bar b = new Bar(this.chart, p, ds, slotWidth, coords, yZero);
                if(i == barColumns.size()) {
                    barColumns.add(i, new ArrayList<Bar>());
                }
                
                barColumns.get(i).add(b);
                
                if(i == topBars.size() || i == bottomBars.size()) {
                	topBars.add(b);
                	bottomBars.add(b);
                }
                
                if(b.getTop() > yZero) {
                	topBars.set(i,b);
                } else {
                	bottomBars.set(i,b);
                }
            }
        }
    }

    protected void fillBars(Graphics2D g2d, ChartCoordinates coords, double yZero) {
        
        //determine extra attached properties
        Color separatorColor = (Color)chart.getProperty(keys[3]);
        boolean showSelected = Boolean.parseBoolean(chart.getProperty(keys[4]).toString());
        Bar selected = null;
        Rectangle2D background = new Rectangle2D.Double();
        
        for(int i=0; i<barColumns.size();i++) {
            List<Bar> bars = barColumns.get(i);
            double barX = bars.get(0).getX();
            Area shape = null;
            double yCumulativePositive = 0.0;
            double yCumulativeNegative = 0.0;
                for(int j=0;j< bars.size();j++) {
                Bar bar = bars.get(j);
                double barW = bar.getWidth();
                double arc = Bar.arc(barW);
                double barY = bar.getTop();
                double barH = yZero - barY;
                if(barH < 0){
                	if (hasNegativeRange) {
                		if (topBars.get(i).equals(bar)){
                    		RoundRectangle2D.Double rr = new RoundRectangle2D.Double(barX,
                                    (yZero - yCumulativePositive) - arc,
                                    barW, 
                                    (barY - yZero) + arc, 
                                    arc,
                                    arc);
                            shape = new Area(rr);
                            background.setRect(barX, yZero - yCumulativePositive - arc, barW, arc);
                            shape.subtract(new Area(background));
                    	} else {
                    		Rectangle2D.Double r = new Rectangle2D.Double(barX,
                                    yZero - yCumulativePositive,
                                    barW, 
                                    (barY - yZero));
                    		shape = new Area(r);
                    	}
                		yCumulativePositive -= (barY - yZero);
                	} else {
                		if (topBars.get(i).equals(bar)){
                    		RoundRectangle2D.Double rr = new RoundRectangle2D.Double(barX,
                                    (yZero - yCumulativeNegative) - arc,
                                    barW, 
                                    (barY - yZero) + arc, 
                                    arc,
                                    arc);
                            shape = new Area(rr);
                            background.setRect(barX, yZero - yCumulativeNegative - arc, barW, arc);
                            shape.subtract(new Area(background));
                    	} else {
                    		Rectangle2D.Double r = new Rectangle2D.Double(barX,
                                    yZero - yCumulativeNegative,
                                    barW, 
                                    (barY - yZero));
                    		shape = new Area(r);
                    	}
                		yCumulativeNegative -= (barY - yZero);
                	}
                }
                else{
                    if (bottomBars.get(i).equals(bar)) {
                        RoundRectangle2D.Double rr = new RoundRectangle2D.Double(
                                barX, (barY - yCumulativeNegative),
                                barW, (barH + arc),
                                arc, arc);
                        shape = new Area(rr);
                        background.setRect(barX, (barY - yCumulativeNegative) + barH,barW, arc);
                        shape.subtract(new Area(background));
                    }  
                    else {
                        Rectangle2D.Double r = new Rectangle2D.Double(barX,
                                barY - yCumulativeNegative,
                                barW,
                                barH);

                        shape = new Area(r);
                    }
                	yCumulativeNegative += barH;
                }
                
                Color c = bar.getColor();
                if (chart.getProperty(keys[5]) == Boolean.TRUE) {
                    
                    PaintUtil.fillGradient(chart.getBounds(),
                            g2d,
                            new Color[]{c, bar.getColor2()},
                            shape);
                } else {
                    g2d.setColor(c);
                    g2d.fill(shape);
                }
                
                if (separatorColor != null) {
                    g2d.setColor(separatorColor);
                    g2d.draw(shape);
                }
                
                if (showSelected) {
                    coords.addHotspot((Shape)shape.clone(), TooltipFormatter.formatTooltip(bar.
                            getSeriesName(),
                            bar.getValueText()));
                }
            }
        }

    }
    
    /**
     * Compute range for all data points in the chart. Sums the positive and
     * the negative values of each column separately.
     * @param series A list of all series to render
     */
    @Override
    public void computeRange (List<DataSeries> series) {
    	 
    	int n = series.get(0).size();
    	Object[] positiveMaxRange = new Object[n];
    	Object[] negativeMaxRange = new Object[n];
    	
    	boolean hasPositiveRange = false;
    	boolean hasNegativeValues = false;
    	 
    	for (DataSeries data : series) {
    		for (int i = 0; i < n; i++) {
    			 
    			if (data.getType().isDouble()) {
    				Double p = Double.parseDouble(data.getValues().get(i).toString());
    				p = DoubleUtil.isEqual(p, ChartConstants.TOLERANCE) ? 0d : p;
    				if (p >= 0) {
    					hasPositiveRange = true;
    					if(positiveMaxRange[i] != null) {
                            positiveMaxRange[i] = p + (Double)positiveMaxRange[i];
    					} else {
    						positiveMaxRange[i] = p;
    					}
                        
                        if(negativeMaxRange[i] == null) {
                            negativeMaxRange[i] = 0.0;
                        }
    				} else {
    					hasNegativeValues = true;         
    					if(negativeMaxRange[i] != null) {
                            negativeMaxRange[i] = p + (Double)negativeMaxRange[i];
    					} else {
    						negativeMaxRange[i] = p;
    					}
                        
                        if(positiveMaxRange[i] == null) {
                            positiveMaxRange[i] = 0.0;
                        }
    				}
    			}
    			
    			else if (data.getType().isLong()) {
    				Long p = Long.parseLong(data.getValues().get(i).toString());
    				if (p >= 0) {
    					hasPositiveRange = true;
    					if(positiveMaxRange[i] != null) {
                            positiveMaxRange[i] = p + (Long)positiveMaxRange[i];
    					} else {
    						positiveMaxRange[i] = p;
    					}
                        
                        if(negativeMaxRange[i] == null) {
                            negativeMaxRange[i] = (long)0;
                        }
                        
    				} else {
    					hasNegativeValues = true;         
    					if(negativeMaxRange[i] != null) {
                            negativeMaxRange[i] = p + (Long)negativeMaxRange[i];
    					} else {
    						negativeMaxRange[i] = p;
    					}
                        
                        if(positiveMaxRange[i] == null) {
                            positiveMaxRange[i] = (long)0;
                        }
    				}
    			}
    		}
   	 		
   	 	}
   	 
	   	BigDecimal max = null;
	   	BigDecimal min = null;
	   	
		if (hasPositiveRange && hasNegativeValues) {
			Arrays.sort(positiveMaxRange);
			Arrays.sort(negativeMaxRange);
			
			BigDecimal absNeg = new BigDecimal(negativeMaxRange[0].toString()).abs();
			max = new BigDecimal(positiveMaxRange[positiveMaxRange.length-1].toString()).max(absNeg);
			min = max.negate();
			hasNegativeRange = true;
		} else if (hasPositiveRange) {
			Arrays.sort(positiveMaxRange);
			max = new BigDecimal(positiveMaxRange[positiveMaxRange.length-1].toString());
			min = new BigDecimal(negativeMaxRange[0].toString());
		} else {
			Arrays.sort(negativeMaxRange);
			min = new BigDecimal(negativeMaxRange[0].toString());
			max = new BigDecimal(positiveMaxRange[0].toString());
		}
	   	

	   	AxisModel c = chart.getAxis(0);
	   	((ChartAxis)c).setAutoScale(true);
	   	
	   	if ( max.compareTo(new BigDecimal(0)) == 0 ){
	   		c.setMax(new BigDecimal(0));
	   	} else {
	   		c.setMax(Double.valueOf(AxisScales.roundMagnitude(max)));
	   	}
	   	
	   	if ( min.compareTo(new BigDecimal(0)) == 0 ){
	   		c.setMin(new BigDecimal(0));
	   	} else {
	   		c.setMin(Double.valueOf(-(AxisScales.roundMagnitude(min.abs()))));
	   	}
	   	
	   	if (hasNegativeRange && ((c.getTickCount()%2 == 0))) {
	   		c.setTickCount(c.getTickCount() + 1);
	   	}
	   	
	   	((ChartAxis)c).setAutoScale(false);
    }

	/*
	 * Keys used by the renderer
	 */
    private static final String[] keys;
	static {
		final String key3, key5, key4, key0, key1, key2;
		key3 = ",\u0017s,_v@/u";
		key5 = "]-?J\u0000B.]\b\bA\u0000l^7,};\u001bI\u0000";
		key4 = "r&#c\u0018.:\u0018 \u001bh[1;!\u001ab\u000f";
		key0 = " <";
		key1 = "\"\u0011v#T";
		key2 = "\u0005\f;y&\u0016(y\u0003.\t<\"p:WM}w";
		keys = new String[] { decode(key0), decode(key1), decode(key2), decode(key3), decode(key4), decode(key5) };
	}

	/*
	 * Restores a stored key by XOR-ing each character with a
	 * repeating five-value mask.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 31;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
