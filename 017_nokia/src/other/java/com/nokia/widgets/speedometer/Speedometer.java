package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 *  This class implements a standard speedometer
 */
public class Speedometer<T extends Number> extends JComponent
{

    //------------------------------------------------------------------------------------------------
    // Private communication property section
    //------------------------------------------------------------------------------------------------

    /** Whether labels are painted on the speedometer */
    private boolean myPaintLabels = true;

    /** Model for the speedometer value and extent */
    private NumberRangeModel<T> myModel = null;

    /** Tick Spacing */
    private T myTickSpacing;

    /** Radius */
    private int myRadius = 160;

    /** Pointer Color */
    private Color myPointerColor = Color.RED;

    /** Paint Major Ticks */
    private boolean myPaintMajorTicks = true;

    /** Major Tick Length */
    private int myMajorTickLength = 20;

    /** Paint Minor Ticks */
    private boolean myPaintMinorTicks = true;

    /** Minor Tick Spacing */
    private T myMinorTickSpacing;

    /** Minor Tick Length */
    private int myMinorTickLength = 10;

    /** The additional text that this speedometer can display */
    private String myText = "";

    /** Value Is Displayed */
    private boolean myDisplayValue = true;

    /** Value Formatter - format the value to string*/
    private InternationalFormatter myValueFormatter = createDoubleFormatter(1,1);

    /** Value Formatter - format the tick labels*/
    private InternationalFormatter myTickLabelFormatter = createDoubleFormatter(1,0);
    
   
    /** Specifies the margin between the internal area of the speedometer and the border of the speedometer, in pixels */
    private int myInnerMargin = 20;
    
    /** Specifies the angle of the first value (measured from the X axis), in radians. Default value is -216 degrees */
    private double myMinAngle = -3.76991118430775165;
    
    /** Specifies the angle of the last value (measured from the X axis), in radians. Default value is 36 degrees */
    private double myMaxAngle = 0.62831853071795862;

    /** 	Should we display a halo from the inner edge of the Speedometer out? **/
    private boolean myShowOuterGlow = true;
	
	private Font myCurrentValueFont = UIManager.getFont(
			"Label.font").deriveFont(Font.BOLD,38);
	
	private Font myTextFont = UIManager.getFont(
			"Label.font").deriveFont(Font.BOLD,17);
	
    //------------------------------------------------------------------------------------------------
    // Construction section
    //------------------------------------------------------------------------------------------------

	/**
	 * Public constructor. The initial value is the minimum.
	 * @param min The minimum value of the speedometer (also used as its initial value).
	 * @param max The maximum value of the speedometer (one of the parameters that is passed to its
	 * internal model).
	 */
	public Speedometer(T min, T max)
	{
		// The minimum is passed as the value too, so the speedometer starts at its lowest reading.
		this(new DefaultSpeedometerModel<T>(min, min, max));
	}
	
	public Speedometer(T value, T min, T max)
	{
		this(new DefaultSpeedometerModel<T>(value, min, max));
	}
	
	/**
	 * Public constructor. This constructor allows the addition of a constructed model with all the required settings.
	 * @param model
	 */
	public Speedometer(NumberRangeModel<T> model)
	{
		super();
		// The UI delegate must be installed before the colours, border and font are set, so those
		// calls reach the installed delegate.
		updateUI();
		setForeground(Color.WHITE);
		setBackground(Color.BLACK);
		setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
		// The derived font is 18 pt bold, based on the look and feel's label font.
		setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD).deriveFont(18.0f));
	    myModel = model;
	    // Integer models show values with no fraction digits. All other number types keep the
	    // default of exactly one fraction digit.
	    if(myModel.getValue() instanceof Integer)
        {
            myValueFormatter = createIntegerFormatter();
        }
	}
	
	/**
	 * Public constructor. Creates a speedometer with the default model values
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Speedometer()
	{
		// This is a raw-typed model of Doubles from 0 to 100, starting at 0.
		this(new DefaultSpeedometerModel(0.0, 0.0, 100.0));
	}
	
	@Override
	public void updateUI() {
		// Every call installs a new SpeedometerUI. Any previous delegate is discarded.
		setUI(new SpeedometerUI<T>());
	}
	
	public SpeedometerUI getUI() {
		// This cast relies on updateUI always installing a SpeedometerUI.
		return (SpeedometerUI)ui;
	}
	
    //------------------------------------------------------------------------------------------------
    // Public property section
    //------------------------------------------------------------------------------------------------
	
	/**
	 * Flag to set whether an outer glow should be shown
	 * @param showOuterGlow
	 */
	public void setShowOuterGlow(boolean showOuterGlow)
	{
		boolean oldValue = myShowOuterGlow ;
		myShowOuterGlow = showOuterGlow;
		firePropertyChange("showOuterGlow",oldValue, myShowOuterGlow );
	}
	
	
	/**
	 * Returns whether the outer glow should be shown
	 * @return the flag indicating whether to show the outer glow
	 */
	public boolean isOuterGlowShown()
	{
		return myShowOuterGlow;
	}

	/**
	 * Set the Radius of the speedometer
	 * @param Radius
	 */
	public void setRadius(int Radius)
	{
		int oldValue = myRadius ;
		myRadius = Radius;
		firePropertyChange("radius",oldValue, myRadius );		
	}
	
	
	/**
	 * Returns the radius of the speedometer
	 * @return the value of the speedometer radius property
	 */
	public int getRadius()
	{
		return myRadius;
	}
	

    /**
     * Returns true if labels will be painted on the speedometer.
     * @return true if labels will be painted on the speedometer.
     * @see #setPaintLabels
     */
	public boolean getPaintLabels()
    {
        return myPaintLabels;
    }
	
    /**
     * Returns the <code>NumberRangeModel</code> that handles the speedometer's 
     * three fundamental properties: value, minimum, and 
     * maximum.
     *
     * @return the model that the speedometer uses
     * @see NumberRangeModel
     * @see #setModel
     */
    public NumberRangeModel<T> getModel() {
        return myModel;
    }

    /**
     * Returns the formatted value for the speedometer. Uses the 
     * value formatter if it is available, otherwise
     * <code>String.valueOf</code> is used.
     *
     * @param value value to format
     * @return the formatted value for the speedometer
     */
    public String getFormattedValue(double value) {
        String strValue;

        // Setting a null formatter makes values fall back to Double's own text, for example
        // "12.0".
        if(myValueFormatter == null)
        {
            strValue = String.valueOf(value);
        }
        else
        {
            try {
            strValue = myValueFormatter.valueToString(new Double(value));
            } catch (ParseException e) {
                strValue = String.valueOf(value);
            }
        }

        return strValue;
    }
    
    
    /**
     * Returns the formatted label for the speedometer's tick labels. Uses the 
     * <code>Format</code> that is specified for the tick labels
     * if it is available, otherwise reverts to 
     * <code>getFormattedValue</code>.
     * If formatting fails,
     * <code>String.valueOf</code> is used.
     *
     * @param value value to format
     * @return the formatted value for the speedometer
     */
    public String getFormattedTickLabel(double value) {
    	String strValue;
    	
    	// With no tick formatter, labels use the value formatter. A failed format falls back to
    	// plain Double text rather than to the value formatter.
    	if(myTickLabelFormatter == null) {
    		strValue = getFormattedValue(value);
    	} else {
            try {
            strValue = myTickLabelFormatter.valueToString(new Double(value));
            } catch (ParseException e) {
                strValue = String.valueOf(value);
            }    		
    	}
    	return strValue;
    }

    /**
     * Specifies the <code>NumberRangeModel</code> that handles the 
     * speedometer's three fundamental properties: value, minimum, and 
     * maximum.  You only need to use this method
     * if you have specialized needs. Default model gives back values 
     * from 0 to 100.
     * <p>
     * Attempting to pass a <code>null</code> model to this method
     * results in undefined behavior and, most likely, exceptions.
     * The <code>model</code> property fires
     * a PropertyChangeEvent when the model is set.
     *
     * @param newModel the new model for the speedometer
     * @see NumberRangeModel
     */
    public void setModel(NumberRangeModel<T> newModel) 
    {
        NumberRangeModel<T> oldModel = myModel;
        myModel = newModel;
        firePropertyChange("model", oldModel, myModel);
    }
    
    /**
     * Returns the current value of the speedometer. 
     * Calls <code>NumberRangeModel.getValue</code>.
     * @return the current value
     * @see #setValue
     */
    public T getValue() {
        return getModel().getValue();
    }
    
    /**
     * Sets the speedometer's current value to <code>n</code>. This method
     * forwards the new value to the model.
     * 
     * @param n  the new value
     * @see #getValue
     * @see DefaultSpeedometerModel
     */
	public void setValue(T n) {
        NumberRangeModel<T> m =  getModel();
        
        Number oldValue = m.getValue();
        // A null n throws a NullPointerException here. An equal value is a no-op and fires no
        // event.
        if(n.equals((Number)oldValue)) {
            return;
        }

        m.setValue(n);

        // The accessibility event reports the model's value after the set, which may differ from
        // n. The "value" property event reports n itself.
        if (accessibleContext != null)
        accessibleContext.firePropertyChange(
                           AccessibleContext.ACCESSIBLE_VALUE_PROPERTY,
                           oldValue,
                           m.getValue());
        firePropertyChange("value", oldValue, n);
    }

    /**
     * Returns the <code>NumberRangeModel</code>'s minimum property.
     *
     * @return the minimum value property of the model
     * @see #setMinimum
     */
    public Number getMinimum() 
    {
        return getModel().getMinimum(); 
    }
    
    /**
     * Sets the speedometer's minimum value to <code>minimum</code>.  This method
     * forwards the new minimum value to the model.
     * <p>
     * The <code>minimum</code> property fires a 
     * <code>PropertyChangeEvent</code> when the minimum is set.
     *
     * @param minimum
     * @see #getMinimum
     */
    public void setMinimum(T minimum) {
        Number oldMin = getModel().getMinimum();
        getModel().setMinimum(minimum);
        // The event carries the requested minimum, not whatever value the model kept after
        // setMinimum.
        firePropertyChange("minimum", oldMin, minimum);
    }

    /**
     * Returns the <code>NumberRangeModel</code>'s maximum property.
     *
     * @return the maximum property of the model
     * @see #setMaximum
     */
    public Number getMaximum() 
    {
        return getModel().getMaximum(); 
    }

    /**
     * Sets the <code>NumberRangeModel</code>'s maximum property
     * to <code>maximum</code>.
     * <p>
     *   
     * @param maximum
     */
    public void setMaximum(T maximum) 
    {
        Number oldMax = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange("maximum", oldMax, maximum);
    }
    
    /**
     * Determines whether labels are painted on the speedometer.
     * If true, labels are painted on the speedometer at 
     * tick intervals; default is true.
     *
     * @param b  true if labels should be painted on the speedometer
     * @see #getPaintLabels
     */
    public void setPaintLabels(boolean b) {
        boolean old = myPaintLabels;
        myPaintLabels = b;
        firePropertyChange("paintLabels", old, myPaintLabels);
    }
    
    
    /**
     * Returns the major ticks' spacing setting.
     *
     * @return the major ticks' spacing setting
     * @see #setTickSpacing
     * @see #setMinorTickSpacing
     */
    public T getTickSpacing() 
    {
        return myTickSpacing;
    }
    
    /**
     * Sets the spacing for tick marks.
     * This is the number between two marks.
     * @param s New value of the Tick spacing
     */
    public void setTickSpacing(T s) 
    {
        T old = myTickSpacing;
        myTickSpacing = s;
        firePropertyChange("tickSpacing", old, myTickSpacing);
    }
    
    /**
     * Sets the formatter used to format the tick labels
     * @param formatter THe new formatter to use 
     * 
     */
    public void setTickLabelFormatter(InternationalFormatter formatter)
    {
        Object old = myTickLabelFormatter;
        myTickLabelFormatter = formatter;
        firePropertyChange("tickLabelFormatter", old, myTickLabelFormatter);   	
    }
    
    /**
     * Set the color for the pointer
     * @param color New color of the pointer
     */
    public void setPointerColor(Color color)
    {
        Color old = myPointerColor;
        myPointerColor = color;
        firePropertyChange("pointerColor", old, myPointerColor);    	
    }
    
    public Color getPointerColor()
    {
    	return myPointerColor;
    }
    
    /**
     * Returns whether major ticks are painted.
     * @return whether major ticks are painted.
     * @see #setPaintMajorTicks
     * @see #getPaintMinorTicks
     */
    public boolean getPaintMajorTicks() 
    {
        return myPaintMajorTicks;
    }
    
    /**
     * Determines whether the speedometer paint the minor ticks
     * @param b  state of the minor ticks painting
     * @see #getPaintMinorTicks
     * @see #setMinorTickSpacing
     * @see #getMinorTickSpacing
     * @see #getPaintLabels
     */    
    public void setPaintMinorTicks(boolean b) 
    {
        boolean old = myPaintMinorTicks;
        myPaintMinorTicks = b;
        firePropertyChange("paintMinorTicks", old, myPaintMinorTicks);
    }
    
    public void setPaintMajorTicks(boolean b) 
    {
        boolean old = myPaintMajorTicks;
        myPaintMajorTicks = b;
        firePropertyChange("paintMajorTicks", old, myPaintMajorTicks);
    }
    
    
    /**
     * Returns whether minor ticks are painted.
     * @return whether minor ticks are painted.
     * @see #getPaintMajorTicks
     * @see #setPaintMajorTicks
     * @see #setPaintMinorTicks
     * @see #setMinorTickSpacing
     */    
    public boolean getPaintMinorTicks() 
    {
        return myPaintMinorTicks;
    }
    
    /**
     * Returns the length of the minor ticks.
     *
     * @return length of the minor ticks
     * @see #getPaintMinorTicks
     * @see #setPaintMinorTicks
     */
    public int getMinorTickLength() 
    {
        return myMinorTickLength;
    }
    
    /**
     * Returns the length of the major ticks.
     *
     * @return length of the major ticks
     * @see #getPaintMajorTicks
     * @see #setPaintMajorTicks
     */
    public int getMajorTickLength() 
    {
        return myMajorTickLength;
    }
    
    /**
     * Returns the Minor ticks' spacing setting.
     *
     * @return the  ticks' spacing setting
     * @see #setTickSpacing
     * @see #setMinorTickSpacing
     */
    public T getMinorTickSpacing() 
    {
        return myMinorTickSpacing;
    }
    
    public void setMinorTickSpacing(T s) 
    {
        T old = myMinorTickSpacing;
        myMinorTickSpacing = s;
        // This fires under the "paintMinorTicks" name, so listeners of that property also receive
        // spacing values.
        firePropertyChange("paintMinorTicks", old, myMinorTickSpacing);
    }
    
    /**
     * Sets the text to be displayed within the speedometer
     * @param text
     */
    public void setText(String text)
    {
        String old = myText;
        myText = text;
        firePropertyChange("text", old, myText);    	
    }

    public String getText()
    {
    	return myText;
    }
    
    /*
     * Returns True if the Value is displayed on the speedometer
     * @return Current display state of the value
     */
    public boolean isValueDisplayed(){
    	return myDisplayValue;
    }
    
    public void setValueIsDisplayed(boolean displayValue) 
    {
        boolean old = myDisplayValue;
        myDisplayValue = displayValue;
        firePropertyChange("valueIsDisplayed", old, myDisplayValue);
    }

    /**
     * Sets the formatter used to format the speedometer value
     * @param formatter THe new formatter to use 
     * 
     */
    public void setValueFormatter(InternationalFormatter formatter)
    {
        Object old = myValueFormatter;
        myValueFormatter = formatter;
        firePropertyChange("valueFormatter", old, myValueFormatter);    	
    }
    
    /**
     * Returns the margin between the internal area of the speedometer and the border of the speedometer, in pixels
     * @return the inner margin of the speedometer
     */
    public int getInnerMargin() {
        return myInnerMargin;
    }
    
    /** 
     * Sets the margin between the internal area of the speedometer and the border of the speedometer, in pixels
     * @param innerMargin
     */
    public void setInnerMargin(int innerMargin)
    {
    	int oldValue = myInnerMargin;
        myInnerMargin = innerMargin;
        firePropertyChange("innerMargin", oldValue, myInnerMargin);    	
    }
    
    //------------------------------------------------------------------------------------------------
    // private/protected property methods
    //------------------------------------------------------------------------------------------------
    
    // Create a formatter
    static private NumberFormatter createDoubleFormatter(int iMaxFractionalDigits, int iMinFractionalDigits)
    {
        // This uses the default locale. Grouping is off, so 1234.5 formats as "1234.5" with no
        // separator.
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(iMinFractionalDigits);
        format.setMaximumFractionDigits(iMaxFractionalDigits);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }
    // Create an Integer formatter.
    static private NumberFormatter createIntegerFormatter()
    {
        // Zero fraction digits round to whole numbers, so 42.6 shows as "43" under the default
        // rounding mode.
        return createDoubleFormatter(0, 0);
    }
    
    public double getMinAngle() {
        return myMinAngle;
    }
    
    public void setMinAngle(double minAngle) 
    {
        double old = myMinAngle;
        myMinAngle = minAngle;
        firePropertyChange("minAngle", old, myMinAngle);
    }
    
    public double getMaxAngle() {
        return myMaxAngle;
    }
    
    public void setMaxAngle(double maxAngle) 
    {
        double old = myMaxAngle;
        myMaxAngle = maxAngle;
        firePropertyChange("maxAngle", old, myMaxAngle);
    }
    
    public Font getCurrentValueFont() {
        return myCurrentValueFont;
    }
    
    public void setCurrentValueFont(Font currentValueFont){
    	Object oldValue = myCurrentValueFont;
    	myCurrentValueFont = currentValueFont;
    	firePropertyChange("currentValueFont", oldValue, myCurrentValueFont);
    }
    
    public Font getTextFont() {
        return myTextFont;
    }
    
    public void setTextFont(Font textFont){
    	Object oldValue = myTextFont;
    	myTextFont = textFont;
    	firePropertyChange("textFont", oldValue, myTextFont);
    }
    
    
}
