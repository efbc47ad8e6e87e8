package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

public class ChartSegment {
	
	/** Plot drawing primary color of the segment */
	private Color primaryColor, 
	  
	/** Plot drawing secondary color of the segment */
	shadeColor,
	
	/** Plot drawing default primary color of the segment */
	defaultPrimaryColor,
	
	/** Plot drawing default secondary color of the segment */
	defaultShadeColor,
	
	/** Plot drawing overlay color of the segment */
	overlayColor;
	
			
	/** Plot drawing label for the segment */  
	private String label;
	
	/** Plot segment amount represented by the segment */  
	private double amount, 
		
		/** Plot segment value presented by the segment */  
		value;
	
	/** Plot drawing segment shape presented by the segment */  
	private Polygon shape;
	
	private int pixelY, pixelX;

	/** Pattern used to format the amount */
	private static final String NUMBER_FORMAT;
	static {
		char[] chars = "".toCharArray ( );
		int pos = 0;

		do {
			int key;
			switch ( pos % 5 ) {
			case 0: key = 68; break;
			case 1: key = 5; break;
			case 2: key = 69; break;
			case 3: key = 61; break;
			default: key = 101; break;
			}
			chars [ pos ] = (char) ( chars [ pos ] ^ key );
			pos++;
		} while ( pos < chars.length );

		NUMBER_FORMAT = new String ( chars ).intern ( );
	}

	/**
	 * Creates a plot segment using the specified value and category name.
	 * 
	 * @param value the value.
	 * @param category the category name.
	 */
	public ChartSegment(
		double value,
		String category,
		Color primaryColor,
		Color shadeColor
	) {

		this.value = value;
		this.label = category;
		
		this.pixelY = -1;
		this.pixelX = -1;
		
		this.overlayColor = new Color(0,0,0,0);
		this.primaryColor = primaryColor == null ? randomColor() : primaryColor;
		this.defaultPrimaryColor = this.primaryColor;
		
		this.shadeColor = shadeColor == null ? GraphicsUtil.deriveShade( primaryColor, 0.85 ) : shadeColor;
		this.defaultShadeColor = this.shadeColor;
	}

	/**
	 * Returns the segment value.
	 * 
	 * @return The value.
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Returns the primary segment primary color
	 * 
	 * @return The Color.
	 */
	public Color getPrimaryColor() {
		return primaryColor;
	}

	/**
	 * Returns the segment shading color
	 * 
	 * @return The Color.
	 */
	public Color getShadeColor() {
		return shadeColor;
	}

	/**
	 * Returns the segment drawing color
	 * 
	 * @return The overlay color.
	 */
	public Color getOverlayColor() {
		return overlayColor;
	}
	
	/**
	 * Returns the segment shape
	 * 
	 * @return The Polygon.
	 */
	public Polygon getShape() {
		return shape;
	}

	/**
	 * Sets the segment shape
	 * 
	 * @param shape The shape.
	 */
	public void setShape( Polygon shape ) {
		this.shape = shape;
	}

	/**
	 * Returns true if the point supplied is contained within the segment shape
	 * @param coord Point containing the coordinates
	 * @return boolean indicating result
	 */
	public boolean containsPoint( Point coord ) {
		return shape.contains( coord ) ? true : false;
	}
	
	/**
	 * highlights a segment permitting for example tooltips to display
	 * a chart value correctly
	 */
	public void highlight() {
		primaryColor = GraphicsUtil.deriveHighlight( primaryColor, 0.85);
		shadeColor = GraphicsUtil.deriveHighlight( shadeColor, 0.85);
		overlayColor = LafColors.getHighlightOverlay ( );
	}
	
	/**
	 * Resets a segments drawing colors back to their original values
	 */
	public void reset() {
		this.primaryColor = defaultPrimaryColor;
		this.shadeColor = defaultShadeColor;
		this.overlayColor = new Color(0,0,0,0);
	}
	
	public void setPixelX( int pixelX ) {
		this.pixelX = pixelX;
	}
	
	public void setPixelY( int pixelY ) {
		this.pixelY = pixelY;
	}
	
	public int getPixelX() {
		return pixelX;
	}

	public int getPixelY() {
		return pixelY;
	}

	/**
	 * Returns the label that represents this segment
	 */
	public String getLabel() {
		return label;
	}
	
	public String getFormattedValue() {
		return new DecimalFormat( NUMBER_FORMAT ).format(amount);
	}
	
	public double getAmount() {
		return amount;
	}
	
	/**
	 * Returns a random color for a segment
	 */
	public Color randomColor() {
	  Random rand = new Random( System.currentTimeMillis( ) + label.hashCode ( ) );
	  return new Color(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
	}

	public void setAmount( double amount ) {
		this.amount = amount;
		
	}
}
