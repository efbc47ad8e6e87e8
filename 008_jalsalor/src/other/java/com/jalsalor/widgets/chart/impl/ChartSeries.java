package com.jalsalor.widgets.chart.impl;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.SeriesRenderer;
import com.jalsalor.widgets.util.ColorPalette;

/**
 * The series class is the data object that is passed to the
 * ChartPanel by the client with the complete set of data and configuration
 */
public class ChartSeries {

	public static final int MODE_NORMAL = 0, MODE_ALTERNATE = 1;

	/** The default series colour, used if not supplied */
	private static final Color DEFAULT_COLOR = ColorPalette.getDefaultColor();

	/** Chart series model object passed to the chart renderer delegate */
	private com.jalsalor.widgets.chart.data.SeriesModel model;

	/** indicates if the series is enabled */
	private boolean enabled,

	/** indicates if the series is visible */
	visible;

	/** Series name */
	private String name,

	/** Series chart legend label */
	label;

	/** Series fill and line color */
	private Color fillColor, lineColor,

	/** Serie defined highlight color */
	highlightColor;

	/** Series value, either a single value or an array with one value per item */
	private Object value,

	/** Series tooltip */
	tooltip;

	/** Axial alignment of the series */
	private Axis axis;

	/** Series ordinal index */
	private int index;

	/** Series renderer delegate */
	protected SeriesRenderer renderer;

	/**
	 * Icon of the series, may be null
	 */
	protected Icon icon;

	/**
	 * If set, a map allowing Icons to be associated with Series data values
	 */
	protected Map<Object, Icon> icons;

	/**
	 * Helper method to "zip" together two list Objects, i.e. combine
	 * their value arrays into a single multidimensional array
	 *
	 * @param keys the key value list
	 * @param values the associated value list
	 * @return the new array
	 */
	public static Object[][] zipLists ( List keys, List values ) {

		return zipArrays( keys.toArray ( ), values.toArray ( ) );
	}

	/**
	 * Helper method to "zip" together two array Objects, i.e. combine
	 * their value arrays into a single multidimensional array
	 *
	 * @param keys the key value array
	 * @param values the associated value array
	 * @return object[][] the new array
	 */
	public static Object[][] zipArrays ( Object[] keys, Object[] values ) {


		if ( keys.length != values.length ) {
			throw new IllegalArgumentException( MESSAGES[1] );
		}

		Object[][] slots = new Object[keys.length][2];

		for ( int i = 0; i < keys.length; i++ ) {
			slots [ i ][0] = keys [ i ];
			slots [ i  ][1] = values [ i ];
		}

		return slots;
	}

	/**
	 * Constructor that allows the series configuration to be defined,
	 * and data to be added to the series
	 *
	 * @param data the series value pairs, 2 dimensional array
	 * @param enabled indicates if the series is enabled
	 * @param axis indicates the axial alignment of the series
	 * @param fill the value bar fill color
	 * @param name the name of the series
	 * @param value the value at a specific category
	 * @param highlight the value cell highlight color
	 * @param tooltip the tooltip value at a specific index
	 */
	public ChartSeries ( Object[][] data,
												boolean enabled,
												Axis axis,
												Color fill,
												String name,
												Object value,
												Color highlight,
												Object tooltip) {

		this(data, enabled, axis, fill, fill, name, value, highlight, tooltip);
	}

	/**
	 * Constructor that allows the series configuration to be defined,
	 * and data to be added to the series
	 *
	 * @param data the series value pairs, 2 dimensional array
	 * @param enabled indicates if the series is enabled
	 * @param axis indicates the axial alignment of the series
	 * @param fill the value bar fill color
	 * @param line the value bar line color
	 * @param name the name of the series
	 * @param value the value at a specific category
	 * @param highlight the value cell highlight color
	 * @param tooltip the tooltip value at a specific index
	 */
	public ChartSeries ( Object[][] data,
												boolean enabled,
												Axis axis,
												Color fill,
												Color line,
												String name,
												Object value,
												Color highlight,
												Object tooltip) {

		this.setAxis( axis );
		this.fillColor = fill;
		this.lineColor = line;
		this.enabled = enabled;
		this.name = name;
		this.setValue ( value );
		this.highlightColor = highlight;
		this.tooltip = tooltip;
		this.visible = true;

		this.setData( data );
	}

	/**
	 * Constructor that allows the series label to be set and
	 * data to be added to the series
	 *
	 * @param data the series value pairs, 2 dimensional array
	 * @param enabled indicates if the series is enabled
	 * @param axis indicates the axial alignment of the series
	 * @param fill the value bar fill color
	 * @param line the value bar line color
	 * @param name the name of the series
	 * @param value the value at a specific category
	 * @param highlight the value cell highlight color
	 * @param series the chart legend series label
	 * @param tooltip the tooltip value at a specific index
	 */
	public ChartSeries ( Object[][] data,
												boolean enabled,
												Axis axis,
												Color fill,
												Color line,
												String name,
												Object value,
												Color highlight,
												String series,
												Object tooltip) {

		this ( data, enabled, axis, fill, line, name, value, highlight, tooltip );

		this.label = series;
	}

	/**
	 * Constructor that allows the series label to be set and
	 * data to be added to the series
	 *
	 * @param data the series value pairs, 2 dimensional array
	 * @param enabled indicates if the series is enabled
	 * @param axis indicates the axial alignment of the series
	 * @param fill the value bar fill color
	 * @param name the name of the series
	 * @param value the value at a specific category
	 * @param highlight the value cell highlight color
	 * @param series the chart legend series label
	 * @param tooltip the tooltip value at a specific index
	 */
	public ChartSeries ( Object[][] data,
												boolean enabled,
												Axis axis,
												Color fill,
												String name,
												Object value,
												Color highlight,
												String series,
												Object tooltip) {

		this ( data, enabled, axis, fill, name, value, highlight, tooltip );

		this.label = series;
	}

	/**
	 * Constructor that allows the attributes to be copied from a
	 * passed series model
	 *
	 * @param _model the chart data containing the series
	 * @param enabled indicates if the series is enabled
	 * @param axis the axial alignment of the series
	 */
	public ChartSeries ( com.jalsalor.widgets.chart.data.SeriesModel _model, boolean enabled, Axis axis ) {

		this.setAxis( axis );
		model = _model;

		Color fill = model.getFillColor() != null ? model.getFillColor() : DEFAULT_COLOR;

		this.fillColor = fill;
		this.setLineColor( model.getLineColor() != null ? model.getLineColor() : this.getFillColor().brighter() );
		this.enabled = enabled;

		model.setEnabled( enabled );

		this.name = model.getName();
		this.setValue( model.getValue() );
		this.highlightColor = model.getHighlightColor();

		this.label = model.getLabel();

		this.tooltip = model.getTooltip();
		this.visible = true;
		this.setIndex( model.getIndex() );
		this.setRenderer( model.getRenderer() );

		model.setColors( fillColor, lineColor);

		this.icon = model.getIcon();
		this.icons = model.getIcons();
	}

	/**
	 * Method to return the series name
	 * @return String Series Name
	 */
	public String getName(){
		return name;
	}

	/**
	 * Method to determine if the series is enabled
	 * @return boolean indicates if the series is enabled
	 */
	public boolean isEnabled ( ) {
		return enabled;
	}

	/**
	 * Method to set the enabled attribute of the series
	 * @param enabled indicates if the series is enabled
	 */
	public void setEnabled ( boolean enabled ) {

		if ( model != null ) { model.setEnabled( enabled ); }

		this.enabled = enabled;
	}

	/**
	 * Method to access the axial alignment of the series
	 * @return the series axial alignment
	 */
	public Axis getAxis ( ) {

		return axis;
	}

	/**
	 * Method to set the axial alignment of the series
	 * @param axis the series axial alignment
	 */
	public void setAxis ( Axis axis) {

		if ( model instanceof com.jalsalor.widgets.chart.data.AxisSeriesModel ) {
			((com.jalsalor.widgets.chart.data.AxisSeriesModel) model).setAxis( axis );
		}

		this.axis = axis;
	}

	/**
	 * Method to get the main fill color of the series
	 * @return Color the fill color
	 */
	public Color getFillColor ( ) {
		return fillColor;
	}

	/**
	 * Method to set the main fill color of the series
	 * @param color the fill color to set
	 */
	public void setFillColor ( Color color ) {

		if ( model != null ) { model.setFillColor( color ); }

		this.fillColor  = color;
	}

	/**
	 * Method to get the line color of the series
	 * @return Color the line color
	 */
	public Color getLineColor ( ) {
		return lineColor;
	}

	/**
	 * Method to set the line color of the series
	 * @param color the line color to set
	 */
	public void setLineColor ( Color color ) {

		if ( model != null ) { model.setLineColor( color ); }

		this.lineColor  = color;
	}

	/**
	 * Method to determine if the value cell value is a number
	 * @return true if the value is a Number
	 */
	public boolean hasNumericValue ( ) {

		return value instanceof Number;
	}

	/**
	 * Method to get the value cell value
	 * @return the value cell value
	 */
	public Object getValue ( ) {
		return value;
	}

	/**
	 * Method to set the value cell value
	 * @param value the value to set
	 */
	public void setValue ( Object value ) {

		if ( value instanceof Object[] && model != null && ((Object[]) value).length != model.getItemCount( ) ) {
			throw new IllegalArgumentException( MESSAGES[0] );
		}

		if ( model != null ) { model.setValue( value ); }
		this.value = value;
	}

	/**
	 * Method to get the value bar highlight color
	 * @return Color the highlight color
	 */
	public Color getHighlightColor ( ) {
		return highlightColor;
	}

	/**
	 * Method to set the value bar highlight color
	 * @param color the highlight color to set
	 */
	public void setHighlightColor ( Color color ) {

		if ( model != null ) { model.setHighlightColor( color ); }
		this.highlightColor = color;
	}

	/**
	 * Method to access the series keys and values stored within the model
	 * @return Object[][], one row per key, holding the key and its value
	 *
	 */
	public Object[][] toArrays ( ) {

		return zipLists(model.getKeys ( ), model.getValues ( ));
	}

	/**
	 * Method to set the data coordinates of the series, null arguments are valid
	 *
	 * @param data defining the value pairs, first Object key, second value
	 */
	public void setData ( Object[][] data ) {


		if ( model == null ) {
			model = new com.jalsalor.widgets.chart.data.SeriesModel ( name );
		}

		model.setColors( fillColor, lineColor );
		model.setHighlightColor( highlightColor );
		model.setLabel( label );
		model.setValue( value );
		model.setTooltip( tooltip );
		model.setIndex( index );
		model.setEnabled( enabled );
		model.setRenderer( renderer );
		model.setIcon( icon );
		model.setIcons( icons );

		if ( data != null ) {
			for ( int i = 0; i < data.length; i++ ) {

				model.addItem ( new com.jalsalor.widgets.chart.data.DataItem( data [ i ] [ 0 ], data [ i ] [ 1 ] ) );
			}
		}
	}

	/**
	 * Method to get the current visibility of the series within the
	 * series
	 * @return visibility indicator
	 */
	public boolean isVisible ( ) {
		return visible;
	}

	/**
	 * Method to set the current visibility of the series within the
	 * series
	 * @param visible the visibility indicator
	 */
	public void setVisible ( boolean visible ) {

		this.visible = visible;
	}

	/**
	 * Method to set the series chart legend label
	 * @param label series chart legend label
	 */
	public void setLabel ( String label ) {

		if ( model != null )  {
			model.setLabel( label );
		}
		this.label = label;
	}

	/**
	 * Method to access the series chart legend label
	 * @return the series chart legend label
	 */
	public String getLabel ( ) {
		return label;
	}

	/**
	 * Method to set the series tooltip label
	 * @param tooltip the series tooltip label
	 */
	public void setTooltip ( Object tooltip ) {

		if ( model != null )  {
			model.setTooltip( tooltip );
		}

		this.tooltip = tooltip;
	}

	/**
	 * Method to access the series tooltip label
	 * @return the series tooltip label
	 */
	public Object getTooltip ( ) {
		return tooltip;
	}

	/**
	 * Method to determine if the value presented by the series
	 * falls below a provided threshold value
	 * @return boolean indicator of value within threshold
	 */
	public boolean isBelow ( Object value, int idx, PlotPanel formatter ) {

		if ( this.value == null ) {
			return false;
		}

		Object val = this.value instanceof Object[] ? ((Object[]) this.value) [ idx ] : this.value;

		if ( val instanceof Number ) {

			return ((Number) val).doubleValue() - ((Number) value).doubleValue() < 0;

		}

		else if ( val instanceof Date ) {

			return ((Date) val).getTime() - ((Date) value).getTime() < 0;
		}

		else {
			return formatter.positionOf( value, enabled ) < formatter.positionOf( val, enabled );
		}
	}

	/**
	 * Method to return the series ordinal integer index
	 * @return int layer index
	 */
	public int getIndex ( ) {
		return index;
	}

	/**
	 * Method to set the series ordinal integer index
	 * @param index indicates the series layer position
	 */
	public void setIndex ( int index ) {

		if ( model != null )  {
			model.setIndex( index );
		}

		this.index = index;
	}

	/**
	 * Method to set the delegate renderer for the specific series
	 * @param renderer the renderer to use for series rendering
	 */
	public void setRenderer ( SeriesRenderer renderer ) {

		if ( model != null )  {
			model.setRenderer( renderer );
		}

		this.renderer = renderer;
	}

	/**
	 * Method to access the delegate renderer for the specific series
	 * @return the renderer used for series rendering
	 */
	public SeriesRenderer getRenderer ( ) {
		return renderer;
	}

	/**
	 * Method to access the internal data model for the specific series
	 * @return the chart series data model
	 */
	public com.jalsalor.widgets.chart.data.SeriesModel getModel ( ) {
		return model;
	}

	/**
	 * Returns a graphic image that displays within the chart to markup the series.
	 * @return Icon
	 */
	public Icon getIcon ( ) {
		return icon;
	}

	/**
	 * Method to set the graphical image associated with the series.
	 * @param icon Icon that marks the series
	 */
	public void setIcon ( Icon icon ) {

		if ( model != null ) {
			model.setIcon( icon );
		}

		this.icon = icon;
	}

	/**
	 * Returns a map of objects and their associated images that display as icons within the chart
	 * graph to mark the series
	 * @return Map Containing the set of Objects and their associated images for the series
	 */
	public Map<Object, Icon> getIcons ( ) {

		return icons;
	}

	/**
	 * Method to set the objects and their associated images for a specific series.
	 * @param icons Map containing the set of Objects and their associated Icons
	 */
	public void setIcons ( Map<Object, Icon> icons ) {

		if ( model != null ) {
			model.setIcons( icons );
		}

		this.icons = icons;
	}

	/** Messages of the argument validation errors */
	private static final String[] MESSAGES;
	static {
		String[] messages = new String[2];
		messages[0] = decode( "" );
		messages[1] = decode( "" );
		MESSAGES = messages;
	}

	/**
	 * Decodes an encoded string constant
	 * @param encoded the encoded characters
	 * @return the decoded, interned string
	 */
	private static String decode ( String encoded ) {

		char[] chars = encoded.toCharArray ( );
		int pos = 0;

		do {
			int key;
			switch ( pos % 5 ) {
			case 0: key = 19; break;
			case 1: key = 118; break;
			case 2: key = 31; break;
			case 3: key = 52; break;
			default: key = 27; break;
			}
			chars [ pos ] = (char) ( chars [ pos ] ^ key );
			pos++;
		} while ( pos < chars.length );

		return new String ( chars ).intern ( );
	}
}
