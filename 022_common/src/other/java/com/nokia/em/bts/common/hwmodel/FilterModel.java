package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains common attributes of all different kind of EAC filters.
 */
public abstract class FilterModel extends EACUnitModel {
	/**
	 * If this filter is not standalone, this reference points to the RF unit.
	 */
	private UnitModel myFilterOwner = null;
	/**
	 * The maximum transmit carrier spacing.<br>
	 * Value is not validated!
	 */
	private int myMaxCarrierSpacing;
	/**
	 * List of filtered antenna numbers.
	 */
	private List<Integer> myFilteredAntennas;
	
	private int[] myAlarmTresholdRange = new int[] { 0, 0 };
	private int myAlarmTresholdStep;
	private int myAlarmTresholdDefault;
	
	/**
	 * Constructs the EAC instance.
	 * 
	 * @param unit
	 *            unit containing the data of the EAC.
	 */
	public FilterModel( final Unit unit ) {
		super( unit );
	}
	
	public FilterModel( final Unit unit, final long timeStamp ) {
		super( unit, timeStamp );
	}
	
	@Override
	protected void init( final BTSConfigObject caUnit ) {
		super.init( caUnit );
		
		// The list is rebuilt on each init, so antennas found by readAntennaUsage are not added
		// twice. Readings from readCustomAttributes do not rebuild it.
		myFilteredAntennas = new ArrayList<Integer>( 4 );
		readCarrierSpacings();
		readAntennaUsage();
		parseAlarmTresholdRange();
	}

	/**
	 * Gets the maximum carrier spacing set for the filter.
	 * Value is not validated, it is expected the filter will reject the value if it is invalid.
	 * 
	 * @return the maximum carrier spacing set for the filter.
	 */
	public int getMaxFilterSpacing() {
		return myMaxCarrierSpacing;
	}

	/**
	 * Sets the RF owner of this filter if the filter is not standalone.
	 * 
	 * @param owner
	 *            the RF unit owning this filter.
	 */
	public void setOwner( final UnitModel owner ) {
		myFilterOwner = owner;
	}

	/**
	 * Gets the owner of the filter if it is not standalone.
	 * 
	 * @return the RF owning the filter.
	 */
	public UnitModel getOwner() {
		return myFilterOwner;
	}

	/**
	 * Returns the list of antennas that filter is switching.
	 * 
	 * @return the list of antennas switched.
	 */
	public List<Integer> getAntennaNumbers() {
		// If no antenna interface attribute was found, the filter uses an antenna pair taken from
		// the unit number. For example, unit 3 gives antennas 5 and 6. This default is stored, so
		// it is computed only once.
		if ( myFilteredAntennas.size() == 0 ) {
			int i = myUnit.getNumber() * 2;
			myFilteredAntennas.add( i - 1 );
			myFilteredAntennas.add( i );
		}
		return myFilteredAntennas;
	}

	/**
	 * Reads the custom attributes to determine antennas connected to the EAC
	 * filter.
	 */
	private void readAntennaUsage() {
		// Antenna interfaces 1 to 4 are checked. An antenna counts as filtered when its attribute
		// exists, whatever its value.
		for ( int i = 1; i <= 4; i++ ) {
			if ( myUnit.getCustomAttributeValue( HWConstants.ANTENNA_INTERFACE
					+ i ) != null )
				myFilteredAntennas.add( i );
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.hwmodel.UnitModel#readCustomAttributes()
	 */
	@Override
	public void readCustomAttributes() throws CustomAttributeException {
		super.readCustomAttributes();
		readCarrierSpacings();
		parseAlarmTresholdRange();
	}
	
	/**
	 * Reads antenna carrier spacing values from CA.
	 */
	private void readCarrierSpacings() {
		try {
			float spacingValue = Float.parseFloat( myUnit
					.getCustomAttributeValue( "Filter.Max.Tx.Carrier.Spacing" ) );
			// A parse failure, including a missing attribute, is caught below and leaves the
			// spacing at 0.
			myMaxCarrierSpacing = (int) ( spacingValue * HWConstants.CARRIER_SPACING_DIVISOR );
			
			myLogger.trace( createLogString( getInstanceName(), " max carrier spacing is: ", String
					.valueOf( myMaxCarrierSpacing ) ) );
			
		} catch ( Exception ex ) {
			myMaxCarrierSpacing = 0;
			myLogger.error( createLogString( "Failed to get max carrier spacing for the unit: ",
					getInstanceName(), " from siteconf." ) );
		}
	}
	
	private void parseAlarmTresholdRange() {
		final String currentAlarmValue = myUnit
				.getCustomAttributeValue( "Antenna.Line.Current.Alarm" );
		// The expected format is "min;max;step;default", for example "100;500;10;200" gives range
		// {100,500}, step 10 and default 200. Any other number of fields keeps the earlier values.
		final String[] values = ( currentAlarmValue == null ) || "Coreasset_Unknown"
				.equals( currentAlarmValue ) ? null : currentAlarmValue.split( ";" );
		
		if ( ( values != null ) && ( values.length == 4 ) ) {
			// A value that is not a number throws NumberFormatException here, and this method does
			// not catch it.
			myAlarmTresholdRange = new int[] { Integer.parseInt( values[0] ),
					Integer.parseInt( values[1] ) };
			myAlarmTresholdStep = Integer.parseInt( values[2] );
			myAlarmTresholdDefault = Integer.parseInt( values[3] );
		} else {
			myLogger.debug( "Antenna.Line.Current.Alarm value missing or not proper in filter: "
					+ getInstanceName() );
		}
	}
	
	/**
	 * Returns the range for antenna line current treshold.
	 * 
	 * @return treshold limit range.
	 */
	public int[] getAlarmTresholdRange() {
		return myAlarmTresholdRange;
	}
	
	/**
	 * Returns the step value for antenna line treshold current.
	 * 
	 * @return current step.
	 */
	public int getAlarmTresholdStep() {
		return myAlarmTresholdStep;
	}
	
	/**
	 * Returns the default treshold value for antenna line current.
	 * 
	 * @return default treshold value.
	 */
	public int getAlarmTresholdDefault() {
		return myAlarmTresholdDefault;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// After destroy the list is empty, so a later getAntennaNumbers call would fill it again
		// with the default pair.
		myFilteredAntennas.clear();
	}
}
