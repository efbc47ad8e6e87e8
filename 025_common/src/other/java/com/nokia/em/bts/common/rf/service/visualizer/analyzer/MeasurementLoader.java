package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ChannelMeasurement;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DesensitizationEntry;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.em.bts.rfview.desensitization.PIMDesensitization;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.widgets.chart.data.ChartDataPoint;
import com.nokia.widgets.util.MathUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The measurement loader loads measurements from the file system and build
 * {@link DesensitizationEntry entries}.
 * 
 */
public class MeasurementLoader
{

	private List<DesensitizationEntry> measurements = new ArrayList<>();

	private static final String textConstantA;

	private static final String textConstantB;

	private static final String[] stringTable;

	static
	{
		textConstantB = decode( "" );
		textConstantA = decode( "" );
		stringTable = new String[] { decode( "" ), decode( "" ),
				decode( "" ), decode( "" ), decode( "" ), decode( "" ),
				decode( "" ), decode( "" ), decode( "" ), decode( "" ),
				decode( "" ), decode( "" ), decode( "" ), decode( "" ),
				decode( "" ), decode( "" ), decode( "" ), decode( "" ),
				decode( "" ), decode( "" ), decode( "" ) };
	}

	/**
	 * Reverses the XOR encoding of the string constants.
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
					key = 82;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 26;
					break;
			}
			chars[ i ] = (char) ( chars[ i ] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Instantiates a <code>MeasurementLoader</code> and loads measurements from
	 * the specified directory.
	 * 
	 * @param path
	 *            the base path of the measurements
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws AnalysisException
	 *             If any processing error occurs during desensitization.
	 */
	public MeasurementLoader( Path path ) throws IOException, AnalysisException
	{
		if ( !path.toString().toLowerCase().endsWith( stringTable[10] ) )
		{
			throw new IllegalArgumentException(
					stringTable[11] );
		}

		Object[] args = buildDesensitizationArgs( path );

		try
		{
			PIMDesensitization poseidonDesensitization = new PIMDesensitization();
			Object[] ob = poseidonDesensitization.desensitize( 3, args );
			MWNumericArray errorcode = (MWNumericArray) ob[2];
			try
			{
				if ( errorcode.getInt() > 0 )
				{
					Logger.getLogger( getClass() ).error(
							stringTable[9] + errorcode.getInt() );
					errorcode.dispose();
					throw new AnalysisException( path.toFile() );
				}
			}
			catch ( Exception e )
			{
				throw e;
			}
			errorcode.dispose();
			MWNumericArray resultNumericArr = (MWNumericArray) ob[1];
			int nCh1 = (Integer) resultNumericArr.get( 1 );
			MWStructArray Test_result_desen = (MWStructArray) ob[0];

			for ( int i = 1; i <= nCh1; i++ )
			{

				DesensitizationEntry measurement = buildMeasurement(
						Test_result_desen, i );
				measurements.add( measurement );
			}

			Test_result_desen.dispose();
			resultNumericArr.dispose();
			poseidonDesensitization.dispose();

		}
		catch ( Exception e )
		{
			Logger.getLogger( getClass() ).error( e );
			throw new AnalysisException( path.toFile() );
		}

	}

	/**
	 * Builds theMATLAB activation arguments
	 * 
	 * @param path
	 *            the base path of the measurements
	 * @return Object[] the activation arguments
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws AnalysisException
	 *             If any processing error occurs during desensitization.
	 */
	private static Object[] buildDesensitizationArgs( Path path )
			throws IOException, AnalysisException
	{
		File[] isNewFormat = FileUtils.listFiles( path.toFile(), stringTable[18] );

		if ( isNewFormat.length > 1 )
		{
			File tempFile = findFirstFile( isNewFormat, stringTable[14] );
			if ( tempFile == null )
			{
				throw new AnalysisException( path.toFile(),
						stringTable[19] );
			}
			String matchedPrefix = tempFile.getName().substring(
					0,
					tempFile.getName().lastIndexOf( stringTable[17] ) + 2 );
			int firstGroupSize = filterFiles( isNewFormat, stringTable[12] ).size();
			List<File> secondGroup = filterFiles( isNewFormat, stringTable[15] );
			int secondGroupSize = secondGroup.size();
			tempFile = secondGroup.get( 0 );
			String secondGroupPrefix = tempFile.getName().substring(
					0,
					tempFile.getName().lastIndexOf( stringTable[20] ) + 2 );

			Object[] args = { isNewFormat[0].getParent(),
					secondGroupPrefix,
					matchedPrefix,
					stringTable[16],
					"",
					firstGroupSize, secondGroupSize, 1, 0 };
			return args;
		}
		else
		{
			File[] fallbackFiles = FileUtils.listFiles( path.toFile(), stringTable[13] );
			if ( fallbackFiles.length == 0 )
			{
				throw new AnalysisException( path.toFile() );
			}
			Object[] args = { fallbackFiles[0].getParentFile().getCanonicalPath(),
					"", "", "",
					2, 7 };
			return args;
		}
	}

	/**
	 * Builds a {@link DesensitizationEntry measurement} from the result
	 * structure.
	 * 
	 * @param resultStructArray
	 *            the result structure
	 * @param count
	 *            the current index
	 * @return a measurement
	 */
	private static DesensitizationEntry buildMeasurement(
			MWStructArray resultStructArray, int count )
	{

		double poseidonTargetFreq = ((double[][]) resultStructArray.get(
				stringTable[5], count ))[0][0];

		Object[][][] resultStructOfStruct = (Object[][][]) resultStructArray.get(
				stringTable[8], count );
		double carrierStartFreq = ((double[][]) resultStructOfStruct[12][0][0])[0][0]
				/ 1E06;
		double carrierEndFreq = ((double[][]) resultStructOfStruct[14][0][0])[0][0]
				/ 1E06;

		double floorFreq = readDouble(
				resultStructArray,
				count,
				stringTable[0] );
		double poseidonFilterBandwidth = readDouble(
				resultStructArray,
				count,
				stringTable[7] );
		double poseidonFilterCenterFreq = readDouble(
				resultStructArray,
				count,
				stringTable[4] );
		double[][] noiseLevel = (double[][]) resultStructArray.get(
				stringTable[3], count );

		List<ChartDataPoint> wave = new ArrayList<>();
		double xpoint = 0.0;
		/*
		 * Levels within 0.002 of the last added point are skipped; the x
		 * coordinate advances either way.
		 */
		double bout = 1.0 / noiseLevel.length
				* 1.0;
		double lastPointPower = -1.0;
		ChartDataPoint maxPoint = null;
		for ( int i = 0; i < noiseLevel.length; i++ )
		{
			double point = Math.abs( noiseLevel[i][0] );
			if ( !MathUtils.nearlyEqual( lastPointPower, point, 0.002 ) )
			{
				lastPointPower = point;
				ChartDataPoint itm = new ChartDataPoint( xpoint, point );
				wave.add( itm );
				xpoint = xpoint + bout;
				try
				{
					if ( maxPoint == null || itm.getValue() > maxPoint.getValue() )
					{
						maxPoint = itm;
					}
				}
				catch ( IllegalArgumentException e )
				{
					throw e;
				}
			}
			else
			{
				xpoint = xpoint + bout;
			}
		}

		double noiseFloor = ((double[][]) resultStructArray.get(
				stringTable[6], count ))[0][0];
		double desensitizationThreshold = ((double[][]) resultStructArray.get(
				stringTable[2], count ))[0][0];
		Object[][] tempField = (Object[][]) resultStructArray.get(
				stringTable[1], count );
		char[][] charArr = (char[][]) tempField[0][0];
		String fileName = new String( charArr[0] );

		ChannelMeasurement cd = new ChannelMeasurement( fileName.toString(),
				carrierStartFreq, carrierEndFreq, poseidonTargetFreq,
				poseidonFilterBandwidth, poseidonFilterCenterFreq, floorFreq );

		DesensitizationEntry entry = new DesensitizationEntry( cd, wave,
				maxPoint, noiseFloor, desensitizationThreshold );
		return entry;
	}

	/**
	 * Reads a double from the result structure.
	 * 
	 * @param resultStructArray
	 *            the result structure
	 * @param count
	 *            the current index
	 * @param field
	 *            the field name
	 * @return the value of the given field
	 */
	private static double readDouble( MWStructArray resultStructArray,
			int count, String field )
	{

		return (((double[][]) resultStructArray.get( field, count ))[0][0]);
	}

	/**
	 * Selects the files whose lower-case name contains the given text.
	 * 
	 * @param isNewFormat
	 *            input files
	 * @param namePart
	 *            text the file name has to contain
	 * @return the matching files
	 */
	private static List<File> filterFiles( File[] isNewFormat, String namePart )
	{

		List<File> filteredFiles = new ArrayList<>();
		for ( File s : isNewFormat )
		{
			try
			{
				if ( s.getName().toLowerCase().contains( namePart ) )
					filteredFiles.add( s );
			}
			catch ( IllegalArgumentException e )
			{
				throw e;
			}
		}
		return filteredFiles;
	}

	/**
	 * Finds the first file whose lower-case name contains the given text. If
	 * more than one are present, only the first one is returned.
	 * 
	 * @param isNewFormat
	 *            input files
	 * @param namePart
	 *            text the file name has to contain
	 * @return the first matching file, or <code>null</code> if there is none
	 */
	private static File findFirstFile( File[] isNewFormat, String namePart )
	{

		List<File> filteredFiles = filterFiles( isNewFormat, namePart );
		try
		{
			return filteredFiles.size() > 0 ? filteredFiles.get( 0 ) : null;
		}
		catch ( IllegalArgumentException e )
		{
			throw e;
		}
	}

	/**
	 * Returns the list of {@link DesensitizationEntry entries}.
	 * 
	 * @return the list of measurements
	 */
	public List<DesensitizationEntry> getMeasurements()
	{
		Collections.sort( measurements, new MeasurementComparator() );
		return Collections.unmodifiableList( measurements );
	}

}
