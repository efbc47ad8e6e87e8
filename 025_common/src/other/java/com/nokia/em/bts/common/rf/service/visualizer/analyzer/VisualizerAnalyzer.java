package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.AnalysisCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.DataCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ChannelData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.TraceData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.WaveformData;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.em.bts.rfview.RFViewUtils;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * Reads the measurements from file and provides an object representing the
 * extracted information.
 * 
 */
public class VisualizerAnalyzer
{

	private Logger logger;

	private Path path;

	private TraceData result;

	private static final String errorPrefix;

	static
	{
		errorPrefix = decode( "" );
	}

	/**
	 * Reverses the XOR encoding of the string constant.
	 * 
	 * @param encoded
	 *            the encoded text
	 * @return the decoded text
	 */
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 69;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 117;
					break;
			}
			chars[ i ] = (char) ( chars[ i ] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Instantiates a new analyzer that extracts information from the input
	 * path.
	 * 
	 * @param path
	 *            the measurement path
	 * @param rfViewUtils
	 *            the RF view utilities
	 */
	public VisualizerAnalyzer( Path path, RFViewUtils rfViewUtils )
			throws AnalysisException
	{
		this.path = path;
		logger = Logger.getLogger( getClass() );
		analyze( rfViewUtils );
	}

	/**
	 * Returns the result of the measurement analysis.
	 * 
	 * @return the result of the spectrum measurement analysis
	 */
	public TraceData getResult()
	{
		return result;
	}

	/**
	 * Analyzes the input measurements and fills the result object from the
	 * waveform and the channel data.
	 * 
	 * @param rfViewUtils
	 *            the RF view utilities
	 */
	public void analyze( RFViewUtils rfViewUtils ) throws AnalysisException
	{
		File resultPath = path.toFile();

		DataCalculator dataCalculator = new DataCalculator( resultPath,
				rfViewUtils );
		AnalysisCalculator analysisCalculator = null;
		try
		{
			analysisCalculator = new AnalysisCalculator( resultPath,
					rfViewUtils );
		}
		catch ( AnalysisException e )
		{
			logger.error( errorPrefix + path, e );
			result = new TraceData();
			throw e;
		}
		WaveformData waveformData = dataCalculator.getWaveform();

		Number minimumOnLevelAxis = waveformData.getMinValue();
		Number maximumOnLevelAxis = waveformData.getMaxValue();
		if( !FeatureFlags.isEnabled() )
		{
  		minimumOnLevelAxis = Math.max(
  						(float) ( analysisCalculator.getMaxValue() ),
  						minimumOnLevelAxis.floatValue() );
  		maximumOnLevelAxis = Math.min(
  						(float) ( analysisCalculator.getMinValue() ),
  						maximumOnLevelAxis.floatValue() );
		}

		ChannelData channelData = dataCalculator.getChannelData();

		TraceData data = channelData == null
				? new TraceData()
				: new TraceData( waveformData, channelData,
						analysisCalculator, minimumOnLevelAxis,
						maximumOnLevelAxis );
		result = data;
	}

}
