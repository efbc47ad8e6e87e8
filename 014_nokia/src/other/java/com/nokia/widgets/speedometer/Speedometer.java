package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 *  Implements a Speedometer (a.k.a gauge).
 *  <p>
 *  Usage:
 *  <br>
 *  <code>
 *  final Speedometer speedo = new Speedometer(int, int, int);
 *  speedo.setModel(new SpeedometerRangeModel(0d, 1d, 100d));
 *  speedo.setTextFont(new Font("PT Sans", Font.PLAIN, 24));
 *  speedo.setCurrentValueFont(new Font("Ubuntu", Font.PLAIN, 36));
 *  speedo.setText("MB/s");
 *   					
 *  final JFrame frm = new JFrame("Speedometer");
 *  frm.getContentPane().add(speedo);
 *  frm.pack();
 *  frm.setVisible(true);
 *  frm.setSize(250, 250);
 *  </code>
 *  </p>
 */
public class Speedometer<T extends Number> extends JComponent {
    //--------------------------------------------------------------------------
    /**
     * Whether the tick labels are painted.
     */
    private boolean paintLabels = true;

    /**
     * The numeric model of the Speedometer
     */
    private NumberRangeModel<T> model = null;

    /**
     * Th MAJOR tick spacing; set with {@link Speedometer#setTickSpacing( Number )} only!
     */
    private T tickSpacing;

    /**
     * The radius of the Speedometer in pixels
     */
    private int radius = 160;

    /**
     * The color of the Speedometer pointer
     */
    private Color pointerColor = Color.RED;

    /**
     * The major ticks of the Speedometer
     */
    private boolean paintMajorTicks = true;

    /**
     * How many major ticks should be painted
     */
    private int majorTickCount = 20;

    /**
     * Whether to paint the minor tick points (for the minor tick spacing).
     */
    private boolean paintMinorTicks = true;

    /**
     * The minor tick spacing; set with {@link Speedometer#setMinorTickSpacing( Number )} only!
     */
    private T minorTickSpacing;

    /**
     * How many minor ticks should be painted
     */
    private int minorTickCount = 10;

    /**
     * The text to draw in the Speedometer
     */
    private String text = "";

    /**
     * Should current value to be displayed
     */
    private boolean valueDisplayed = true;

    /**
     * A formatter to format the value
     */
    private InternationalFormatter valueFormatter = createFormatter(1, 1);

    /**
     * A formatter to format the tick labels
     */
    private InternationalFormatter tickLabelFormatter = createFormatter(1, 0);

   /**
     * The margin for the second ("inner") circle.
     */
    private int innerMargin = 20;

    /**
     * The minimum angle of the Speedometer [Default: ( - 6 PI / 5 )]
     */
    private double minAngle = -3.7699111843077517;

    /**
     * The maximum angle of the Speedometer [Default: ( PI / 5 )]
     */
    private double maxAngle = 0.6283185307179586;

    /**
     * Should outer glow be painted
     */
    private boolean showOuterGlow = true;

    /**
     * The font of the current value
     */
    private Font currentValueFont = UIManager.getFont( resourceKeys[ 0 ] ).deriveFont( Font.BOLD, 38f );

    /**
     * The font of the "text" (i.e. like km/h)
     */
    private Font textFont = UIManager.getFont( resourceKeys[ 1 ] ).deriveFont( Font.BOLD, 17f );

    //--------------------------------------------------------------------------
    /**
     * Constructs a new instance of the Speedometer.
     * @param min Minimum value of the Speedometer's model
     * @param max Maximum value of the Speedometer's model
     */
    public Speedometer( T min, T max ) {
        this( new SpeedometerRangeModel<T>( min, min, max ) );
    }

    //--------------------------------------------------------------------------
    /**
     * Constructs a new instance of the Speedometer.
     * @param value The value ob the Speedometer
     * @param min Minimum value of the Speedometer's model
     * @param max Maximum value of the Speedometer's model
     */
    public Speedometer( T min, T value, T max ) {
        this( new SpeedometerRangeModel<T>( min, value, max ) );
    }

    //--------------------------------------------------------------------------
    /**
     * Constructs a new instance of the Speedometer.
     * @param model The Speedometer's model
     */
    public Speedometer( NumberRangeModel<T> model ) {
        super();

        updateUI();

        setForeground( Color.WHITE );
        setBackground( Color.BLACK );
        setBorder( BorderFactory.createEmptyBorder( 24, 24, 24, 24 ) );
        setFont( UIManager.getFont(resourceKeys[2] ).deriveFont( Font.BOLD ).deriveFont( 18f ));

        this.model = model;

        if ( model.getValue() instanceof Integer ) {
            valueFormatter = createIntegerFormatter();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Constructs a new instance of the Speedometer.
     */
    @SuppressWarnings( "unchecked" )
    public Speedometer() {
        this( new SpeedometerRangeModel( 0d, 0d, 100d ) );
    }

    //--------------------------------------------------------------------------
    /*
    * @see javax.swing.JComponent#updateUI()
    */
    @Override
    public void updateUI() {
        setUI( new SpeedometerUI<T>() );
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the {@link SpeedometerUI UI} for this Speedometer.
     * @return
     */
    public SpeedometerUI getSpeedometerUI() {
        return ( SpeedometerUI<T> )ui;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets whether outer glow should be painted or not.
     * @param showOuterGlow
     */
    public void setShowOuterGlow( boolean showOuterGlow ) {
        final boolean oldShowShowOuterGlow = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange( resourceKeys[ 4 ], oldShowShowOuterGlow, this.showOuterGlow );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets whether outer glow will be painted or not.
     * @return
     */
    public boolean isShowOuterGlow() {
        return this.showOuterGlow;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the radius of the Speedometer.
     * @param radius
     */
    public void setRadius( int radius ) {
        final int oldRadius = this.radius;
        this.radius = radius;

        firePropertyChange( resourceKeys[ 10 ], oldRadius, this.radius );
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the radius of the Speedometer in pixels
     * @return
     */
    public int getRadius() {
        return this.radius;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns true if the Speedometer labels are to be painted
     * @return
     */
    public boolean isPaintLabels() {
        return paintLabels;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the model of the Speedometer
     * @return
     */
    public NumberRangeModel<T> getModel() {
        return model;
    }

    //--------------------------------------------------------------------------
    /**
     * Formats a value using the {@link com.nokia.widgets.speedometer.Speedometer#setValueFormatter( InternationalFormatter ) set value formatter }
     * (or toString() if no such formatter is set).
     * @param value
     * @return
     */
    public String formatValue( double value ) {
        if ( valueFormatter == null ) { return String.valueOf( value ); }

        try {
            return valueFormatter.valueToString( value );
        } catch ( ParseException e ) {
            return String.valueOf( value );
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Formats a tick label using the {@link com.nokia.widgets.speedometer.Speedometer#setTickLabelFormatter( InternationalFormatter ) set tick formatter}.
     * If no such formatter exist, {@link com.nokia.widgets.speedometer.Speedometer#formatValue( double ) formatValue( value) }
     * is called.
     * @param value
     * @return
     */
    public String formatTickLabel( double value ) {
        if ( tickLabelFormatter == null ) { return formatValue( value ); }

        try {
            return tickLabelFormatter.valueToString( value );
        } catch ( ParseException e ) {
            return String.valueOf( value );
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the model of the Speedometer
     * @param model
     */
    public void setModel( NumberRangeModel<T> model ) {
        final NumberRangeModel<T> oldModel = this.model;

        this.model = model;
        firePropertyChange( resourceKeys[ 12 ], oldModel, this.model );
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the value of the Speedometer, i.e. the currently selected value
     * @return
     */
    @SuppressWarnings( "unchecked" )
    public T getValue() {
        return ( T )getModel().getValue();
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the value of the Speedometer
     * @param v
     */
    @SuppressWarnings( "unchecked" )
    public void setValue( T v ) {
        NumberRangeModel<T> m = getModel();
        T oldValue = ( T )m.getValue();
        if ( v.equals( oldValue ) ) { return; }

        m.setValue( v );

        if ( accessibleContext != null ) {
            accessibleContext.firePropertyChange( resourceKeys[ 16 ],
                    oldValue,
                    m.getValue() );
        }

        firePropertyChange( resourceKeys[ 15 ], oldValue, v );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the latest model minimum.
     * @return
     */
    @SuppressWarnings( "unchecked" )
    public Number getMinimum() {
        return ( T )getModel().getMinimum();
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the model minimum.
     * @param min
     */
    @SuppressWarnings( "unchecked" )
    public void setMinimum( T min ) {
        final T oldMin = getModel().getMinimum();
        getModel().setMinimum( min );
        firePropertyChange( resourceKeys[ 24 ], oldMin, min );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the latest model maximum.
     * @return
     */
    @SuppressWarnings( "unchecked" )
    public Number getMaximum() {
        return ( T )getModel().getMaximum();
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the model maximum.
     * @param max
     */
    @SuppressWarnings( "unchecked" )
    public void setMaximum( T max ) {
        final T oldMax = ( T )getModel().getMaximum();
        getModel().setMaximum( max );
        firePropertyChange( resourceKeys[ 11 ], oldMax, max );
    }

    //--------------------------------------------------------------------------
    /**
     * Sets paint labels on ticks.
     * @param paintLabels If true, paint labels on major ticks.
     */
    public void setPaintLabels( boolean paintLabels ) {
        final boolean oldValue = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange( resourceKeys[ 22 ], oldValue, this.paintLabels );
    }

    //--------------------------------------------------------------------------
    /**
     * Get the major tick spacing
     * @return
     */
    public T getTickSpacing() {
        return tickSpacing;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the major tick spacing.
     *
     * @param tickSpacing
     */
    public void setTickSpacing( T tickSpacing ) {
        final Number oldTickSpacing = this.tickSpacing;
        this.tickSpacing = tickSpacing;
        firePropertyChange( resourceKeys[ 14 ], oldTickSpacing, this.tickSpacing );
    }

    //--------------------------------------------------------------------------
    /**
     * Sets an international formatter to format the tick labels.
     * @param fmtr
     */
    public void setTickLabelFormatter( InternationalFormatter fmtr ) {
        final InternationalFormatter old = this.tickLabelFormatter;
        this.tickLabelFormatter = fmtr;
        firePropertyChange( resourceKeys[ 20 ], old, this.tickLabelFormatter );
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color to use to paint the Speedometer pointer.
     * @param color
     * @see Speedometer#getPointerColor()
     */
    public void setPointerColor( Color color ) {
        final Color oldColor = this.pointerColor;
        this.pointerColor = color;
        firePropertyChange( resourceKeys[ 5 ], oldColor, this.pointerColor );
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color used to paint the Speedometer pointer.
     * @return
     * @see Speedometer#setPointerColor( Color )
     */
    public Color getPointerColor() {
        return this.pointerColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns true if major ticks should be painted.
     * @return
     */
    public boolean isPaintMajorTicks() {
        return paintMajorTicks;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets paint ticks for the minor tick spacing.
     * @param paintTicks If true, then paint ticks at minor tick intervals.
     */
    public void setPaintMinorTicks( boolean paintTicks ) {
        final boolean oldValue = this.paintMinorTicks;
        this.paintMinorTicks = paintTicks;
        firePropertyChange( resourceKeys[ 9 ], oldValue, this.paintMinorTicks );
    }

    //--------------------------------------------------------------------------
    /**
     * Sets paint ticks for the major tick spacing.
     * @param paintTicks If true, then paint ticks at major tick intervals
     */
    public void setPaintMajorTicks( boolean paintTicks ) {
        final boolean oldValue = this.paintMajorTicks;
        this.paintMajorTicks = paintTicks;
        firePropertyChange( resourceKeys[ 19 ], oldValue, this.paintMajorTicks );
    }

    //--------------------------------------------------------------------------
    /**
     * Returns paint ticks state for the minor tick spacing.
     * @return boolean
     */
    public boolean isPaintMinorTicks() {
        return paintMinorTicks;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns how many minor ticks will be painted on the Speedometer
     * @return
     */
    public int getMinorTickCount() {
        return minorTickCount;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns how many major ticks will be painted on the Speedometer.
     * @return
     */
    public int getMajorTickCount() {
        return majorTickCount;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the minor tick spacing.
     * @return
     */
    public T getMinorTickSpacing() {
        return minorTickSpacing;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the minor tick spacing.
     * @param n
     */
    public void setMinorTickSpacing( T n ) {
        final Number old = minorTickSpacing;
        this.minorTickSpacing = n;
        firePropertyChange( resourceKeys[ 6 ], old, this.minorTickSpacing );
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the text to be painted in the Speedometer.
     * @param text
     * @see Speedometer#getText()
     */
    public void setText( String text ) {
        final String oldText = this.text;
        this.text = text;
        firePropertyChange( resourceKeys[ 21 ], oldText, this.text );
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the text associated with the Speedometer
     * @return
     * @see Speedometer#setText( String )
     */
    public String getText() {
        return this.text;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns wether the value will be displayed inside the Speedometer
     * @return
     */
    public boolean isValueDisplayed() {
        return valueDisplayed;
    }

    //--------------------------------------------------------------------------
    /**
     * This method defines whether the current value will be displayed inside the
     * Speedometer.
     * @param valueDisplayed
     * @see Speedometer#setCurrentValueFont( Font )
     */
    public void setValueIsDisplayed( boolean valueDisplayed ) {
        final boolean oldValue = this.valueDisplayed;
        this.valueDisplayed = valueDisplayed;
        firePropertyChange( resourceKeys[ 18 ], oldValue, this.valueDisplayed );
    }

    //--------------------------------------------------------------------------
    /**
     * This method sets the formatter for the current value
     * @param valueFormatter
     */
    public void setValueFormatter( InternationalFormatter valueFormatter ) {
        final InternationalFormatter oldValueFormatter = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange( resourceKeys[ 23 ], oldValueFormatter, this.valueFormatter );
    }

    //--------------------------------------------------------------------------
    /**
     * This method returns the inner circle's margin.
     * @return the margin
     * @see Speedometer#setInnerMargin(int)
     */
    public int getInnerMargin() {
        return innerMargin;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the margin of the second ( "inner" ) circle inside
     * the Speedometer circle (i.e. Speedometer outer circle).
     * @param innerMargin The margin to set
     * @see Speedometer#getInnerMargin()
     */
    public void setInnerMargin( int innerMargin ) {
        final int oldInnerMargin = this.innerMargin;
        this.innerMargin = innerMargin;
        firePropertyChange( resourceKeys[ 7 ], oldInnerMargin, this.innerMargin );
    }

    //--------------------------------------------------------------------------
    /**
     * Internally constructs a formatter (to be used) for formatting values / tick labels.
     * @param fractionDigits Maximum fraction digits
     * @param maxFractionDigits Minimum fraction digits
     * @return
     * @see Speedometer#setTickLabelFormatter( InternationalFormatter )
     * @see Speedometer#setValueFormatter( InternationalFormatter )
     */
    static private NumberFormatter createFormatter( int fractionDigits,
                                                    int maxFractionDigits ) {
        final NumberFormat f = NumberFormat.getInstance();
        f.setMinimumFractionDigits( maxFractionDigits );
        f.setMaximumFractionDigits( fractionDigits );
        f.setGroupingUsed( false );

        return new NumberFormatter( f );
    }

    //--------------------------------------------------------------------------
    /**
     * Internally constructs an integer based formatter (to be used) for formatting values / tick labels.
     * @return
     * @see Speedometer#createFormatter( int, int )
     */
    static private NumberFormatter createIntegerFormatter() {
        return createFormatter( 0, 0 );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the Speedometer minimum angle.
     * @return
     */
    public double getMinAngle() {
        return minAngle;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the Speedometer minimum angle.
     * @param minAngle
     */
    public void setMinAngle( double minAngle ) {
        final double oldValue = this.minAngle;
        this.minAngle = minAngle;
        firePropertyChange( resourceKeys[ 3 ], oldValue, this.minAngle );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the Speedometer maximum angle.
     * @return
     */
    public double getMaxAngle() {
        return maxAngle;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the Speedometer maximum angle.
     * @param maxAngle
     */
    public void setMaxAngle( double maxAngle ) {
        final double oldValue = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange( resourceKeys[ 8 ], oldValue, this.maxAngle );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the font currently used for the "real value".
     * @return
     */
    public Font getCurrentValueFont() {
        return currentValueFont;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the font to be used for the "real value".
     * @param currentValueFont
     */
    public void setCurrentValueFont( Font currentValueFont ) {
        final Font oldValue = this.currentValueFont;
        this.currentValueFont = currentValueFont;
        firePropertyChange( resourceKeys[ 13 ], oldValue, this.currentValueFont );
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the font to be used for the "text" (i.e. km/h).
     * @return
     */
    public Font getTextFont() {
        return textFont;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the font to be used for the "text" (i.e. km/h).
     * @param textFont
     */
    public void setTextFont( Font textFont ) {
        final Font oldValue = this.textFont;
        this.textFont = textFont;
        firePropertyChange( resourceKeys[ 17 ], oldValue, this.textFont );
    }

    private static final String[] resourceKeys;

    // The property and UI resource keys are stored XOR-masked and unmasked here.
    static
    {
        String[] encoded = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", ""
        };
        String[] decoded = new String[ encoded.length ];
        for ( int i = 0; i < encoded.length; i++ )
        {
            char[] chars = encoded[ i ].toCharArray();
            for ( int j = 0; j < chars.length; j++ )
            {
                int mask;
                switch ( j % 5 )
                {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[ j ] = ( char )( chars[ j ] ^ mask );
            }
            decoded[ i ] = new String( chars ).intern();
        }
        resourceKeys = decoded;
    }
}
