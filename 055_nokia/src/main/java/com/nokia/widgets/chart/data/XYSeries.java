package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.ChartConstants;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Random;

/**
 * A named series of {@link XYPair}s shown by a chart (line, column or area graphs), with its
 * colour, value marker shape, threshold and tool tip. Its observers are told of every added pair.
 */
public class XYSeries extends Observable {

    protected String myName;
    protected Color myColor;
    protected List<XYPair> myPairs;
    protected ChartConstants.ValueMarkerType myValueMarkerType;
    protected Object myUserObject;
    protected Color myThresholdColor;
    protected double myThresholdValue = 0d;
    protected String myToolTip;
    protected Color myGradientColor;
    protected boolean myUseLeftYAxis = true;
    protected String myNote;
    /** Where the note is drawn in the graph, in pixels from its top left corner; null: the renderer's place. */
    protected Point myNotePosition;

    public XYSeries(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException();
        }
        myName = name;
        myPairs = new ArrayList<XYPair>();
        myValueMarkerType = ChartConstants.ValueMarkerType.SQUARE;
    }

    /**
     * A series with the given data points.
     */
    public XYSeries(String name, List<XYPair> pairs) {
        this(name);
        myPairs.addAll(pairs);
    }

    /**
     * Adds the data points to this series; observers are notified once.
     */
    public void addAllXYPairs(List<XYPair> pairs) {
        myPairs.addAll(pairs);
        setChanged();
        notifyObservers();
    }

    /**
     * The highest X of the series as a number (NaN for a series without points); unlike
     * getHighestX, negative values are kept.
     */
    public Number getHighestXAsNumber() {
        double m = Double.NaN;
        for (XYPair pair : myPairs) {
            if (Double.isNaN(m) || pair.getXAsDouble() > m) {
                m = pair.getXAsDouble();
            }
        }
        return Double.valueOf(m);
    }

    /**
     * The smallest X of the series as a number (NaN for a series without points).
     */
    public Number getSmallestXAsNumber() {
        double m = Double.NaN;
        for (XYPair pair : myPairs) {
            if (Double.isNaN(m) || pair.getXAsDouble() < m) {
                m = pair.getXAsDouble();
            }
        }
        return Double.valueOf(m);
    }

    /**
     * The highest Y of the series as a number (NaN for a series without points); unlike
     * getHighestY, negative values are kept.
     */
    public Number getHighestYAsNumber() {
        double m = Double.NaN;
        for (XYPair pair : myPairs) {
            if (Double.isNaN(m) || pair.getYAsDouble() > m) {
                m = pair.getYAsDouble();
            }
        }
        return Double.valueOf(m);
    }

/**
 * Adds new data point to this series. Represents X in category axis, and Y in value axis.
 * If series is rendered to a chart all observers are also notified of this change and the chart is updated
 * and XYPair is then rendered to the chart.
 */
    public void addXYPair(XYPair xyPair) {
        myPairs.add(xyPair);
        setChanged();
        notifyObservers();
    }
    
    /**
     * Get last pair of series. Returns null if the series has no pairs
     */
    public XYPair getLastPair(){
    	if(myPairs.size() > 0){
    		return myPairs.get(myPairs.size() - 1);
    	}else{
    		return null;
    	}
    }
    
    /**
     * Get first pair of series. Returns null if the series has no pairs
     */
    public XYPair getFirstPair(){
    	if(myPairs.size() > 0){
    		return myPairs.get(0);
    	}else{
    		return null;
    	}
    }
    
    /**
     * Set whole new set of data for this XYSeries. Replaces the current data set with new set.
     */
    public void setValues(List<Double> categoryValues,List<Double> valueValues){
    	if(categoryValues.size() != valueValues.size()){
    		throw new IllegalArgumentException();
    	}
    	
    	if(myPairs.size() > 0)
    		myPairs.clear();
    	
    	for(int i=0; i<categoryValues.size(); i++){
    		this.addXYPair(new XYPair(categoryValues.get(i),valueValues.get(i)));
    	}
    }

/**
 * Gets internal list of XYPair objects defining the data for this XY serie
 */
    public List<XYPair> getXYPairs() {
        return myPairs;
    }

/**
 * Gets the amount of data pairs for this serie
 */    
    public int getXYPairsCount() {
        return myPairs.size();
    }
    
    /**
     * Calculate highest value for all X values
     */
public double getHighestX() {
	double m = 0.0d;
	for (XYPair pair : myPairs) {
		if(pair.getXAsDouble() > m){
			m = pair.getXAsDouble();
		}
	}
	return m;
}
    
/**
 * Calculate highest value for all Y values
 */
    public double getHighestY() {
    	double m = 0.0d;
    	for (XYPair pair : myPairs) {
    		if(pair.getYAsDouble() > m){
    			m = pair.getYAsDouble();
			}
		}
        return m;
    }
    
/**
* Calculate smallest value for all Y values
*/    
    public double getSmallestY() {
	    	double m = Double.MAX_VALUE;
	    	for (XYPair pair : myPairs) {
	    		if(pair.getYAsDouble() < m){
	    			m = pair.getYAsDouble();
				}
			}
	        return m;
    }
    
    /**
* Calculate smallest value for all X values
*/
	public double getSmallestX() {
	    	double m = Double.MAX_VALUE;
	    	for (XYPair pair : myPairs) {
	    		if(pair.getXAsDouble() < m){
	    			m = pair.getXAsDouble();
				}
			}
	        return m;
	}
    
/**
 * List of Y values
 */
    public List<Object> getYValues() {
        List<Object> yValues = new ArrayList<Object>(myPairs.size());
        for (int i = 0; i < myPairs.size(); i++) {
            yValues.add(myPairs.get(i).getY());
        }
        return yValues;
    }
    
/**
 * List of X values
 */
    public List<Object> getXValues() {
        List<Object> xValues = new ArrayList<Object>(myPairs.size());
        for (int i = 0; i < myPairs.size(); i++) {
            xValues.add(myPairs.get(i).getX());
        }
        return xValues;
    }
    
/**
 * Whether or not X axis values are dates (as opposed to numbers)
 */
    public boolean isXDateType() {
    	boolean isDateType =false;
    	if (myPairs.size() > 0) {
    		isDateType = myPairs.get(0).isXDate();
        }
        return isDateType;
    }

/**
 * Whether or not Y axis values are dates (as opposed to numbers)
 */
    public boolean isYDateType() {
    	boolean isDateType = false;
    	if (myPairs.size() > 0) {
    		isDateType = myPairs.get(0).isYDate();
        }
        return isDateType;
    }

/**
 * Creates a new instance of XYSeries from given serie name and data as double values. Series can be drawn to chart by calling
 * {@link com.nokia.em.poseidon.widgets.chart.Chart#addSeries(XYSeries)}
 */
    public static XYSeries create(String serieName, double[][] xySet) {
        if (xySet[0].length != xySet[1].length) {
            throw new IllegalArgumentException();
        }
        XYSeries xySerie = new XYSeries(serieName);
        for (int i = 0; i < xySet[0].length; i++) {
            xySerie.addXYPair(new XYPair(Double.valueOf(xySet[0][i]), Double.valueOf(xySet[1][i])));
        }
        return xySerie;
    }

/**
 * Creates a new instance of XYSeries from given serie name, data and default color for this series. Series can be drawn to chart by calling
 * {@link com.nokia.em.poseidon.widgets.chart.Chart#addSeries(XYSeries)}
 */
    public static XYSeries create(String serieName, Color color, double[][] xySet) {
        XYSeries xySerie = create(serieName, xySet);
        xySerie.setColor(color);
        return xySerie;
    }

/**
 * Creates a new instance of XYSeries from given serie name and data as double values. Series can be drawn to chart by calling
 * {@link com.nokia.em.poseidon.widgets.chart.Chart#addSeries(XYSeries)}
 */
    public static XYSeries create(String serieName, double[] xySet) {
        if (xySet.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        XYSeries xySerie = new XYSeries(serieName);
        for (int i = 0; i < xySet.length; i += 2) {
            xySerie.addXYPair(new XYPair(Double.valueOf(xySet[i]), Double.valueOf(xySet[i + 1])));
        }
        return xySerie;
    }

/**
 * Creates a new instance of XYSeries from given serie name and data. Series can be drawn to chart by calling
 * {@link com.nokia.em.poseidon.widgets.chart.Chart#addSeries(XYSeries)}
 */
    public static XYSeries create(String serieName, List<?> xList, List<?> yList) {
        if (xList.size() != yList.size()) {
            throw new IllegalArgumentException();
        }
        XYSeries xySerie = new XYSeries(serieName);
        for (int i = 0; i < xList.size(); i++) {
            xySerie.addXYPair(new XYPair(xList.get(i), yList.get(i)));
        }
        return xySerie;
    }

/**
 * Creates a new instance of XYSeries from given serie name, x values, y values and default color for this series. Series can be drawn
 * to chart by calling {@link com.nokia.em.poseidon.widgets.chart.Chart#addSeries(XYSeries)}
 */
    public static XYSeries create(String serieName, Color color, List<?> xList, List<?> yList) {
        XYSeries xySerie = create(serieName, xList, yList);
        xySerie.setColor(color);
        return xySerie;
    }

    /**
     * Get name of this series. Name will be rendered in chart legend.
     */
    public String getName() {
        return myName;
    }

    /**
     * Renames the series; like the constructor, it takes no empty name.
     */
    public void setName(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException();
        }
        myName = name;
        setChanged();
        notifyObservers();
    }
    
    /**
     * Returns default color of this series. Returns null if default color is not set by user.
     * Other wise returns the user specified color.
     * @return default color. null if not set.
     */
    public Color getColor(){
    	return myColor;
    }
    
    /**
     * Set default color of this series. User can overwrite this color with series renderer.
     * @param color default color for this series.
     */
    public void setColor(Color color){
    	this.myColor = color;
    }
    
    /**
     * Sets type of the marker for this series rendered to the chart.
     * @param type marker type
     */
    public void setValueMarkerType(ChartConstants.ValueMarkerType type){
    	myValueMarkerType = type;
    }
    
    /**
     * Get current value marker type.
     */
    public ChartConstants.ValueMarkerType getValueMarkerType(){
    	return myValueMarkerType;
    }
    /**
     * Set a reserved object to this series
     * @param object user object
     */
    public void setUserObject(Object object) {
    	myUserObject = object;
    }
    
    /**
     * Returns the user object
     */
    public Object getUserObject() {
    	return myUserObject;
    }
    
    /**
     * Returns Threshold color of this series. Returns null if not set by user.
     * @return Threshold color. null if not set.
     */
    public Color getThresholdColor() {
    	return myThresholdColor;
    }
    
    /**
     * Set threshold color of this series.
     * @param tColor threshold color
     */
    public void setThresholdColor(Color tColor) {
    	this.myThresholdColor = tColor;
    }
    
    /**
     * Get threshold value of this series, returns default value 0 if not set, else set value
     */
    public double getThresholdValue() {
    	return myThresholdValue;
    }
    
    /**
     * Set threshold value for XY series
     * @param value threshold value
     */
    public void setThresholdValue(double value) {
    	this.myThresholdValue = value;
    }
    
    /**
     * Sets a new random color for this series
     */
    public void randomizeSeriesColor(){
    	Random random = new Random(System.currentTimeMillis() + myName.hashCode());
        myColor = new Color(random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }
    
    /**
     * Returns series tooltip text set by user. 
     * Default text is null when no tooltip text is set
     */
    public String getToolTipText() {
    	return myToolTip;
    }
    
    /**
     * Sets tooltip text for series
     * @param text new tooltip text
     */
    public void setToolTipText(String text) {
    	this.myToolTip = text;
    }

    /** The colour of the series and the colour its gradient ends with. */
    public void setColor(Color color, Color gradientColor) {
        this.myColor = color;
        this.myGradientColor = gradientColor;
    }

    /** The colour the gradient of the series ends with (its own colour when none was set). */
    public Color getGradientColor() {
        return myGradientColor != null ? myGradientColor : myColor;
    }

    /** Whether the values are drawn against the left (true) or the right y axis. */
    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }

    public void setUseLeftYAxis(boolean useLeftYAxis) {
        this.myUseLeftYAxis = useLeftYAxis;
    }

    /** A note shown in the tool tips of the series' values. */
    public String getNote() {
        return myNote;
    }

    public void setNote(String note) {
        this.myNote = note;
    }

    /** Sets where the note is drawn, in pixels from the top left corner of the graph. */
    public void setNotePosition(Point position) {
        myNotePosition = position;
    }

    /** @return where the note is drawn, or null for the renderer's default place */
    public Point getNotePosition() {
        return myNotePosition;
    }

    /** The highest z value of the pairs that have one, null when none has. */
    public Number getHighestZAsNumber() {
        Number result = null;
        for (XYPair pair : myPairs) {
            if (pair.getZ() != null && (result == null || ((Number) pair.getZ()).doubleValue() > result.doubleValue())) {
                result = (Number) pair.getZ();
            }
        }
        return result;
    }

    /** The smallest z value of the pairs that have one, null when none has. */
    public Number getSmallestZAsNumber() {
        Number result = null;
        for (XYPair pair : myPairs) {
            if (pair.getZ() != null && (result == null || ((Number) pair.getZ()).doubleValue() < result.doubleValue())) {
                result = (Number) pair.getZ();
            }
        }
        return result;
    }
}
