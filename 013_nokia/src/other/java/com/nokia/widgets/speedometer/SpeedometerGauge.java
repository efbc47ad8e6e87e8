package com.nokia.widgets.speedometer;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * This class represents the API part of the Speedometer Gauge Widget. It is the
 * controller for {@link SpeedometerUI Speedometer UI}. SpeedometerGauge
 * configures the UI delegate according to its own state.
 * 
 * 
 * @param <T>
 *            requires sub class of Number
 */
public class SpeedometerGauge<T extends Number> extends JComponent {

    private int majorTickCount = 10;
    private int minorTickCount = 20;
    private boolean paintMajorTicks = true;
    private T minorTickSpacing;
    private boolean paintMinorTicks = true;
    private int innerMargin = 20;
    private String text = "";
    private boolean valueDisplayed = true;
    private boolean paintLabels = true;
    private NumberRangeModel<T> model = null;
    private InternationalFormatter valueFormatter = createFormatter(1, 1);
    private InternationalFormatter tickLabelFormatter = createFormatter(1, 0);
    private T tickSpacing;
    // about -1.2 * PI
    private double minAngle = -3.7699111843077517;
    // about 0.2 * PI
    private double maxAngle = 0.6283185307179586;
    private int radius = 160;
	private Color pointerColor = Color.RED;
    private Font currentValueFont = UIManager.getFont(
            (strings[1])).deriveFont(Font.BOLD, 38);
    private Font textFont = UIManager.getFont((strings[2]))
            .deriveFont(Font.BOLD, 17);
    private boolean outerGlow = true;
    
    private static final String strings[]=strings();
  
 /**
  * 
  * @param model model data that SpeedometerUI uses
  */
    public SpeedometerGauge(NumberRangeModel<T> model){
    	super();
    	int stateFlag = SpeedometerUI.stateFlag;
    	updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        setFont(UIManager.getFont((strings[3]))
                .deriveFont(Font.BOLD).deriveFont(18f));        
        this.model=model;
        if(this.model.getValue() instanceof Integer){
        	valueFormatter=createIntegerFormatter();
       }
        if (stateFlag != 0) {
            int stateCounter = LafUtils.stateCounter;
            stateCounter++;
            LafUtils.stateCounter = stateCounter;
        }
    }
       
    /**
     * @param min minimum value
     * @param max  maximum value
     * when using this we will initialize value to min and create model for the speedometer
     */
     public SpeedometerGauge(T min, T max){
    	 this(new DefaultNumberRangeModel<T>(min, min, max));
     }
   /**
    * 
    * @param min minimum value
    * @param  value default value
    * @param max maximum value
    *  this will create model for you
    */
    public SpeedometerGauge(T min,T value,T max){
    	this(new DefaultNumberRangeModel<T>(min, value, max));
    }
/**
 * default constructor sets min, value and max to 0, 0, 100
 *  this will create model for you
 */
    public SpeedometerGauge(){
    	this(new DefaultNumberRangeModel(0., 0., 100.0));
    }
     
    @Override
    public void updateUI() {
        setUI(new SpeedometerUI());
    }

    public SpeedometerUI getSpeedometerUI() {
        return (SpeedometerUI) ui;
    }

    /**
     * Returns the inner margin.
     */
    public int getInnerMargin() {
        return innerMargin;
    }
   /**
    * Sets the inner margin. By default it is 20.
    * @param innerMargin the new inner margin
    */
    public void setInnerMargin(int innerMargin) {
        int oldInnerMargin = this.innerMargin;
        this.innerMargin = innerMargin;
        firePropertyChange(strings[24], oldInnerMargin, this.innerMargin);
    }

	private static NumberFormatter createFormatter(int maxFrac, int minFrac) {
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(minFrac);
		format.setMaximumFractionDigits(maxFrac);
		format.setGroupingUsed(false);
		return new NumberFormatter(format);
	}

	private static NumberFormatter createIntegerFormatter() {
		return createFormatter(0, 0);

	}

	/**
	 * Returns the formatted value by using {@link #setValueFormatter(InternationalFormatter)}
	 * or default number format if null. By default valueFormatter is number formatter that
	 * uses one fraction digit. 
	 * @param value value to format
	 * @return the formatted value
	 */
	public String formatValue(double value) {
		if (valueFormatter == null) {
			return String.valueOf(value);
		}
		try {
			return valueFormatter.valueToString(value);
		} catch (ParseException ex) {
			return String.valueOf(value);
		}
	}
	
	/**
	 * Returns the formatted value that is used to display "tick" label
	 * by using {@link #setTickLabelFormatter(InternationalFormatter)} or
     * {@link #formatValue(double)} if null.
	 * @param value value to format
	 * @return the formatted tick label
	 */
	public String formatTickLabel(double value){
		if (tickLabelFormatter == null) {
			return formatValue(value);
		}
		try {
			return tickLabelFormatter.valueToString(value);
		} catch (ParseException ex) {
			return String.valueOf(value);
		}
	}
	

   
	private static final String[] strings() {
		String strings[] = new String[25];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		
		return strings;	
	}

	/**
	 * XORs each character with a five-step repeating key and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 103;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	/**
	 * Sets the model.
	 * @param model the new model
	 */
	public void setModel(NumberRangeModel<T> model) {
		NumberRangeModel<T> oldModel = this.model;
		this.model = model;
		firePropertyChange(strings[23], oldModel, this.model);
	}
/**
 *  returns model value
 * @return model value
 */
	public T getValue() {
		return getModel().getValue();
	}
   /**
    * 
    * @param value the new model value
    */
	public void setValue(T value) {
		NumberRangeModel<T> oldModel = getModel();
		Number oldValue = oldModel.getValue();
		if (value.equals(oldValue)) {
			return;
		}
		oldModel.setValue(value);
		if (this.accessibleContext != null) {
			this.accessibleContext.firePropertyChange(
					strings[22], oldValue, oldModel.getValue());
		}
		firePropertyChange(strings[21], oldValue, value);

	}
    /**
     * 
     * @return the model that is used by the SpeedometerGauge
     */
	public NumberRangeModel<T> getModel() {
		return model;
	}
	
	/**
	 * 
	 * @return the minimum value of the model
	 */
    public Number getMinimum() {
        return getModel().getMinimum();
    }
    /**
     * sets the minimum of the rangemodel
     * @param minimum the minimum value of the range
     */
    public void setMinimum(T minimum) {
    		Number oldValue = getModel().getMinimum();
    		getModel().setMinimum(minimum);
			firePropertyChange(strings[11], oldValue, minimum);
    }
    
    /**
     * 
     * @return the maximum value of the model
     */
    public Number getMaximum() {
        return (getModel().getMaximum());
    }
    /**
     * sets the maximum value of the range
     * @param maximum maximum value
     */
    public void setMaximum(T maximum) {
    
    		Number oldValue = getModel().getMaximum();
    		getModel().setMaximum(maximum);
			firePropertyChange(strings[10], oldValue, maximum);

    }
        
    public void setPaintLabels(boolean paintLabels) {
        boolean oldPaintLabels = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(strings[16], oldPaintLabels, this.paintLabels); 
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }
    
    public T getTickSpacing() {
        return tickSpacing;
    }

    public void setTickSpacing(T tickSpacing) {
        Number oldSpacing = this.tickSpacing;
        this.tickSpacing = tickSpacing;
        firePropertyChange(strings[4], oldSpacing,
                this.tickSpacing);
    }
    /**
	 * set the formatter that is used to display tick label.
	 * By default a formatter with at most one fraction digit is used.
	 * @param formatter formatter for the ticks
	 */
    public void setTickLabelFormatter(InternationalFormatter formatter) {
        InternationalFormatter oldtickLabelFormatter = tickLabelFormatter;
        this.tickLabelFormatter = formatter;
        firePropertyChange(strings[8], oldtickLabelFormatter,
                this.tickLabelFormatter);
    }

	/**
	 * Changes the color for the pointer
	 * 
	 * @param pointerColor the new pointer color
	 */
	public void setPointerColor(Color pointerColor) {
		java.awt.Color oldColor = this.pointerColor;
		this.pointerColor = pointerColor;
		firePropertyChange(strings[7], oldColor,
				this.pointerColor);
	}

    public java.awt.Color getPointerColor() {
        return pointerColor;
    }
    /**
	 * 
	 * @return whether or not major ticks should be painted
	 * @see #setPaintMajorTicks(boolean)
	 */
	public boolean isPaintMajorTicks() {
		return paintMajorTicks;
	}
/**
 * Controls whether Paint minor ticks
 * @param paintMinorTicks true if minor ticks should be painted
 */
    public void setPaintMinorTicks(boolean paintMinorTicks) {
        boolean oldTicks = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(strings[13], oldTicks,
                this.paintMinorTicks);
    }

    /**
	 * Controls whether paint the major ticks.
	 * 
	 * @param paintTicks
	 *            true if major tick marks should be painted.
	 * @see #isPaintMajorTicks()
	 */
	public void setPaintMajorTicks(boolean paintTicks) {
		boolean oldTicks = this.paintMajorTicks;
		this.paintMajorTicks = paintTicks;
		firePropertyChange(strings[0], oldTicks,
				this.paintMajorTicks);
	}

	/**
	 * Returns whether or not minor ticks are painted.
	 * 
	 * @return true if minor tick marks are painted; false
	 *         otherwise.
	 * @see SpeedometerUI
	 */
    public boolean isPaintMinorTicks() {
        return paintMinorTicks;
    }
	/**
	 * 
	 * @return number of major ticks used
	 */
    public int getMajorTickCount() {
        return majorTickCount;
    }
	/**
	 * 
	 * @return number of minor ticks used
	 */
    public int getMinorTickCount() {
		return minorTickCount;
	}

	public T getMinorTickSpacing() {
		return minorTickSpacing;
	}

	public void setMinorTickSpacing(T minorTickSpacing) {
		Number oldV = this.minorTickSpacing;
		this.minorTickSpacing = minorTickSpacing;
		firePropertyChange(strings[19], oldV,
				this.minorTickSpacing);
	}

	public void setText(String text) {
		String oldText = this.text;
		this.text = text;
		firePropertyChange(strings[20], oldText, this.text);
	}

	public String getText() {
		return text;
	}
   /**
    * 
    * @return whether the model value is displayed 
    */
	public boolean isValueDisplayed() {
		return valueDisplayed;
	}

    /**
     * controls the value display
     * @param valueDisplayed true if the model value should be displayed
     */
    public void setValueIsDisplayed(boolean valueDisplayed) {
       boolean oldValueDisplayed = this.valueDisplayed;
        this.valueDisplayed = valueDisplayed;
        firePropertyChange(strings[15], oldValueDisplayed, this.valueDisplayed);
    }
        
    
	/**
	 * Sets the formatter used to display the model value
	 * 
	 * @param valueFormatter the new value formatter
	 */
	public void setValueFormatter(InternationalFormatter valueFormatter) {
		InternationalFormatter oldFormatter = this.valueFormatter;
		this.valueFormatter = valueFormatter;
		firePropertyChange(strings[18], oldFormatter,
				this.valueFormatter);
	}

    /**
	 * Returns inclination angle that is used for minimum value.
	 * 
	 *  
	 * @return minimum angle in radians
	 */
    public double getMinAngle() {
        return minAngle;
    }

	/**
	 * 
	 * @param minAngle minimum angle in radians
	 * @see #getMinAngle()
	 */
    public void setMinAngle(double minAngle) {
        double oldAngle = this.minAngle;
        this.minAngle = minAngle;
        firePropertyChange(strings[5], oldAngle,
                this.minAngle);
    }

	public double getMaxAngle() {
		return maxAngle;
	}

    public void setMaxAngle(double maxAngle) {
        double oldMaxAngle = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange(strings[9], oldMaxAngle,
                this.maxAngle);
    }

	/**
	 * 
	 * @return font used by the current model value
	 */
    public Font getCurrentValueFont() {
        return currentValueFont;
    }

    public void setCurrentValueFont(Font currrentValueFont) {
        Font oldFont = this.currentValueFont;
        this.currentValueFont = currrentValueFont;
        firePropertyChange(strings[6], oldFont,
                this.currentValueFont);
    }

	public Font getTextFont() {
		return textFont;
	}

    public void setTextFont(Font font) {
        Font oldFont = this.textFont;
        this.textFont = font;
        firePropertyChange(strings[14],
                oldFont, this.textFont);
    }

    public boolean isOuterGlow() {
        return outerGlow;
    }

    public void setShowOuterGlow(boolean showOuterGlow) {
        boolean oldShowOuterGlow = this.outerGlow;
        this.outerGlow = showOuterGlow;
        firePropertyChange(strings[12], oldShowOuterGlow, this.outerGlow);
    }

    public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		int oldRadius = this.radius;
		this.radius = radius;
		firePropertyChange(strings[17], oldRadius,
				this.radius);
	}
}
