package com.nokia.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Chart Interface
 *
 */
public interface Chart {

	/**
	 * Clears chart.
	 */
	public void clear();
	
	/**
	 * Returns the chart view
	 */
	public JPanel getView();
	
	/**
	 * Returns the current image. Null if no image.
	 */
	public Image getImage();
	
	/**
	 * Returns all available properties
	 */
	public Map<String, ?> getProperties();
	
	/**
	 * Sets chart property
	 */
	public void setProperty(String id, Object property);
	
	/**
	 * Returns chart property
	 */
	public Object getProperty(String id);
	
	/**
	 * Updates the axes accordingly
	 */
	public void setAxis(Axis axis);
	
	/**
	 * Sets the title of the chart
	 */
	public void setTitle(Object title);


	/**
	 * Gets the axis of the chart according to the type. 
	 */
	public Axis getAxis(int type);
	
	/**
	 * Exports this figure to PNG image
	 */
	public void exportToPNG(String filename);
	
	/**
	 * Sets the chart to be repainted automatically according to every 
	 * property change of the chart
	 */
	public void setAutomaticRepaintEnabled(boolean isEnabled);
	
	/**
	 * Saves chart data to file.
	 */
	public void saveDataToFile(String filePath);

	/**
	 * Saves chart data to file using the edit box for setting the path
	 */
	public void saveDataToFile();

	
	/**
	 * Copies the chart data to clipboard.
	 */
	public void copyDataToClipboard();

}
