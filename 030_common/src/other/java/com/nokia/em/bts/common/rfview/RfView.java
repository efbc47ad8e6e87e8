package com.nokia.em.bts.common.rfview;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.progress.ProgressSource;

import java.io.File;

/**
 * RF view for showing RF sniffing and PIM Desensitization task and to do postprocessing
 * 
 */
public interface RfView
    extends
    ProgressSource
{

	/**
	 * Return the view file.
	 * @return the file implementing the view
	 */
	File getFile();

	/**
	 * Return the title of the view.
	 * @return the title of the view
	 */
	String getTitle();

	/**
	 * Set view file.
	 * @param f the view file to implement the view
	 */
	void setFile(final File f);

	/**
	 * Is the view completed.
	 * @return true, view is completed, false otherwise
	 */
	boolean isComplete();

	/**
	 * Return the view file.
	 * @throws MWException in case of an error during file generation
	 * @return the view file
	 */
	File getOrCreateFile() throws MWException;

	/**
	 * Set the output file
	 * @param f the output file of the view task
	 */
	void setOutputFile(final File f);

	/**
	 * Return the chart data corresponding to the view implementation.
	 * @return the implementation chart data
	 */
	ChartData getChartData();

	/**
	 * Set the chart data corresponding to the view implementation.
	 * @param chartData the implementation chart data
	 */
	void setChartData(final ChartData chartData);

	/**
	 * Add a new RfViewListener.
	 * @param l the listener to add on the view
	 */
	void addListener(final RfViewListener l);

	/**
	 * Remove a RfViewListener.
	 * @param l the listener to remove on the view
	 */
	void removeListener(final RfViewListener l);

}
