package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.RNCSetting;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.LCELBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is responsible for holding the data applicable for local cell configuration and bbu settings for (RNC Data Page).
 * Data modification is performed by the pages. The controller is responsible for writing the new data to RAML.
 * <p>
 * The class stores all local cell configuration and bbu settings.
 * A list of all local cell configuration(in the parent model) is monitored by this model for changes. Whenever a cell is
 * defined (or undefined) in the parent model, an observer is triggered which generates the corresponding configuration
 * in this model.
 * 
 */
public class LocalCellSettingsModel extends CommissioningPageModel implements Observer
{

	private boolean myISDInUse = false; // flag holding whether intelligent shutdown is in use

	private String  myStrAlarmID = "";
	
	protected boolean        myIntelligentInUse;
	
	protected String         myInitialMainsPowerAlarmId;
	
	protected int            myInitialPSAlarmCount;
	
	private String  myStrLineCount = "0";
	
	private int     myPSMAlarmCount = 0;
	
	private boolean myOtherBBUInUse = false;

	// set once the BBU data differ from the initial values
	private boolean isBBUChanged = false; 
	
	private String strMAISelection = "";

	private List<RNCSetting> mySettingsList = new ArrayList<RNCSetting>();

	//Local Cell parameters' s Max,Min,Step,defalut value
	private static double myMinCellRange;

	private static double myMaxCellRange;

	private static double myCellRangeStep;

	private static double myDefaultCellRange;

	private static int myMinSDTimeout;

	private static int myMaxSDTimeout;

	private static int myDefaultSDTimeout;

	private static double myMinRachCapacity;
	
	private static double myMaxRachCapacity;
	
	private static double myDefaultRachCapacity;
	
	private static double myMinSDStep;
	
	private static double myMaxSDStep;
	
	private static double myDefaultSDStep;
	
	private static String[] myExpTimeArray;
	
	private static double myDefaultExpTime;
	
	private static String[] mySDWindowArray;
	
	private static double myDefaultSDWindow;
	
	private static double myMinEACId;
	
	private static double myMaxEACId;
	
	private static final int SD_STEP_GRADUAL_NOT_USE = 1;
	
	private static final int SD_WIN_GRADUAL_NOT_USE = 0;

	/**
	 * Master ctor. (Sole ctor.) Saves a reference to the parent model (MCDM).
	 * 
	 * @param parent
	 *           the parent model
	 * @param initializer 
	 *           the RAML metadata initializer
	 */
	public LocalCellSettingsModel( CommissioningModel parent, RAMLMetadataInitializer initializer )
	{
		super( parent, initializer );
	}

	/**
	 * Initializes the object based on the information found in the specified DOM document.
	 * <p>
	 * The method only initializes the values for the Local cells which are already defined in the parent model. If the local cell does not exist in the XML but is
	 * Defined in the UI, then it is initialized with default values.
	 * 
	 * @param doc
	 *           the SC.xml document
	 */
	@Override
	public void init( Document doc )
	{
		clear();
		setRncType( doc );
		myISDInUse = XmlTools.getNodeValue( doc, "Site", "Intelligent.Shutdown.In.Use" ).equals("1");

		String strCount = XmlTools.getAttributeValue( doc, "External.Alarm.Input.Signals", "Mains.Power.Alarm.Id", "NumberOfLines" );

		// When the line count attribute is missing, it is created in the document with the value
		// "3". The model itself keeps its previous value, which starts as "0", so the document and
		// the model can disagree until the next init. The created element assumes that
		// External.Alarm.Input.Signals exists; otherwise, item(0) returns null and the appendChild
		// call throws.
		if ( strCount.length() == 0 )
		{
			Attr newAttr = doc.createAttribute( "NumberOfLines" );
			newAttr.setNodeValue( "3" ); // set default
			Element elm = (Element) doc.getElementsByTagName( "Mains.Power.Alarm.Id" ).item( 0 );
			if ( elm == null )
			{
				elm = doc.createElement( "Mains.Power.Alarm.Id" );
				doc.getElementsByTagName( "External.Alarm.Input.Signals" ).item( 0 ).appendChild( elm );
			}
			elm.setAttributeNode( newAttr );
			myLogger.debug( "Created attribute tag for line count." );
		}
		else
		{
			myStrLineCount = strCount;
		}

		String alarmId = XmlTools.getNodeValue( doc, "External.Alarm.Input.Signals", "Mains.Power.Alarm.Id" );

		// An empty alarm ID keeps the previous value instead of overwriting it with an empty
		// string.
		myStrAlarmID = alarmId.length() > 0 ? alarmId : myStrAlarmID;
		
		String val = XmlTools.getNodeValue( doc, "BTS.Manager.Specific.Parameters", "PSM.Alarms" );
		if ( !val.equals( "" ) )
		{
			myPSMAlarmCount = Tools.parseInt( val );
		}

		// This must run after the alarm ID, intelligent shutdown flag and PSM alarm count are
		// read, because setHasObservableChanged compares against these snapshots.
		updateInitialInformation();
		
		Iterator<CellConfiguration> it = getLocalCells().iterator();
		while ( it.hasNext() )
		{
			RNCSetting setting = new RNCSetting( it.next().getCellId() );
			
			// Setting the default values as the element of the local cell parameters are empty
			if( isEmptyFieldsInXml( doc, setting.getCellIdString() ) || RNCSetting.getRncType().equals( "NSN" ))
			{}
			else
			{
				Node node = XmlTools.getNodeByAttribute( doc, "LCR.Sub-System", "WCEL", "LCR.Id", setting.getCellIdString() );
				String cellRange = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Cell.Range" );
				String rachCapacity = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "RACH.Capacity" );
				String expTime = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Expiration.Time" );
				String shutdownStep = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Shutdown.Step.Amount" );
				String shutdownWindow = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Shutdown.Window" );
				
				initParamters( setting, cellRange, rachCapacity, expTime, shutdownStep, shutdownWindow );
			}
			// The shutdown timeout is read independently of the RNC type, but only while
			// intelligent shutdown is in use.
			if ( myISDInUse )
			{
				Node node = XmlTools.getNodeByAttribute( doc, "LCR.Sub-System", "WCEL", "LCR.Id", setting.getCellIdString() );
				String timeout = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Intelligent.Shutdown.Timeout" );
				initSDTimeout( setting, timeout );
			}
			
			// The settings list was cleared at the start of init, so addRNCSetting only merges
			// duplicates when the same cell ID appears twice in the defined cells.
			addRNCSetting( setting );
		}
		// The observer is registered on every call to init. Observable ignores an observer that is
		// already registered, so repeated calls do not cause duplicate notifications.
		getParentModel().getLCRModel().addObserver( this );		
	}

	/**
	 * Initializes the object with the specified BTSSC bean.
	 * <p>
	 * Use this method if a BTSSC (RAML) bean is available.
	 * <p>
	 * The method only initializes the values for the Local cells which are already defined in the parent model. If the local cell does not exist in the XML but is
	 * Defined in the UI, then it is initialized with default values.
	 * 
	 * @param bts
	 *           the BTSSCBean object
	 */
	@Override
	public void init( BTSSCBean bts )
	{
		clear();
		Iterator<LCELBean> lcelIt = ( (List<LCELBean>) bts.getChilds( "LCEL" ) ).iterator();
		String rnctype = bts.getRNCType();

		// A missing RNC type is treated as NSN.
		if ( rnctype == null )
		{
			rnctype = "NSN";
		}

		RNCSetting.setRncType( rnctype );
		myISDInUse = bts.getIntelligentShutdownInUse();
		
		if ( bts.getNumberOfLines() != null )
		{
			myStrLineCount = bts.getNumberOfLines();
		}

		// The PSM alarm count is read before updateInitialInformation in this variant, so the
		// snapshot reflects the bean's count, as in the XML variant.
		myPSMAlarmCount = Tools.parseInt( bts.getPSMAlarms() );

		// This assumes the bean never returns a null alarm ID, because length() would throw on
		// null.
		String alarmId = bts.getMainsPowerAlarmId();

		myStrAlarmID = alarmId.length() > 0 ? alarmId : myStrAlarmID;
		
		updateInitialInformation();

		while ( lcelIt.hasNext() )
		{
			LCELBean lcel = lcelIt.next();
			RNCSetting setting = new RNCSetting( lcel.getId() );
	
			if ( !RNCSetting.getRncType().equals( "NSN" ) )
			{
				String cellRange = lcel.getCellRange();
				String rachCapacity = lcel.getRACHCapacity();
				String expTime = lcel.getExpirationTime();
				String shutdownStep = lcel.getShutdownStep();
				String shutdownWindow = lcel.getShutdownWindow();
				initParamters( setting, cellRange, rachCapacity, expTime, shutdownStep, shutdownWindow );
			}
			
			if ( myISDInUse )
			{
				String timeout = lcel.getIntSDTimeout() == null ? "" : String.valueOf( lcel.getIntSDTimeout() / 60 );
				initSDTimeout( setting, timeout );
			}
			addRNCSetting( setting );
		}
		
		getParentModel().getLCRModel().addObserver( this );

	}

	/**
	 * Returns a list with the Local Cell data store in the parent model (MCDM).
	 * 
	 * @return a list with the Local Cell data store in the parent model (MCDM)
	 */
	public List<CellConfiguration> getLocalCells()
	{
		return getParentModel().getLCRModel().getDefinedLocalCells();
	}

	/**
	 * Returns a list with the RNC settings of each defined local cell.
	 * 
	 * @return a list with the RNC settings of each defined local cell
	 */
	public List<RNCSetting> getRNCSettings()
	{
		return mySettingsList;
	}

	/**
	 * Set the RNC settings of each defined local cell.
	 * 
	 * @param settings 
	 *            list with the RNC settings for each defined local cell
	 */
	public void setRNCSettings( List settings )
	{
		mySettingsList = settings;
	}

	/**
	 * Returns the RNC settings for the cell with the specified ID.
	 * 
	 * @param cellId
	 *           the ID of the cell whose settings are to be retrieved
	 * @return the RNC settings for the cell with the specified ID, or null if no such setting is defined
	 */
	public RNCSetting getSettingById( int cellId )
	{
		Iterator<RNCSetting> it = mySettingsList.iterator();

		while ( it.hasNext() )
		{
			RNCSetting setting = it.next();

			if ( setting.getCellId() == cellId ) return setting;
		}
		return null;
	}

	/**
	 * Returns the RNC settings for the cell with the specified ID.
	 * 
	 * @param cellId
	 *           the ID of the cell whose settings are to be retrieved
	 * @return the RNC settings for the cell with the specified ID, or null if no such setting is defined
	 */
	public RNCSetting getSettingById( String cellId )
	{
		Iterator<RNCSetting> it = mySettingsList.iterator();

		while ( it.hasNext() )
		{
			RNCSetting setting = it.next();

			if ( setting.getCellIdString().equalsIgnoreCase( cellId ) ) return setting;
		}
		return null;
	}

	/**
	 * Removes the RNC settings for the cell with the specified ID.
	 * 
	 * @param cellId
	 *           the ID of the cell whose settings are to be removed
	 * @return the RNC settings for the cell with the specified ID, or null if no such setting is defined
	 */
	public RNCSetting removeSettingById( int cellId )
	{
		for ( int i = 0; i < mySettingsList.size(); i++ )
		{
			RNCSetting setting = mySettingsList.get( i );

			if ( setting.getCellId() == cellId )
			{
				mySettingsList.remove( i );
				return setting;
			}
		}
		return null;
	}

	/**
	 * Removes the RNC settings for the cell with the specified ID.
	 * 
	 * @param cellId
	 *           the ID of the cell whose settings are to be removed
	 * @return the RNC settings for the cell with the specified ID, or null if no such setting is defined
	 */
	public RNCSetting removeSettingById( String cellId )
	{
		for ( int i = 0; i < mySettingsList.size(); i++ )
		{
			RNCSetting setting = mySettingsList.get( i );

			if ( setting.getCellIdString().equalsIgnoreCase( cellId ) )
			{
				mySettingsList.remove( i );
				return setting;
			}
		}
		return null;
	}

	/**
	 * Returns the count of power supply alarms.
	 * 
	 * @return the count of power supply alarms
	 */
	public int getPSMAlarmCount()
	{
		return myPSMAlarmCount;
	}

	/**
	 * Sets the count of power supply alarms.
	 * 
	 * @param pSMAlarmCount
	 *           the count of power supply alarms
	 */
	public void setPSMAlarmCount( int pSMAlarmCount )
	{
		myPSMAlarmCount = pSMAlarmCount;
	}

	public final void setIntelligentSDInUse( boolean inUse )
	{
		myISDInUse = inUse ;
	}
		
	public final boolean isIntelligentInUse()
	{
		return myISDInUse;
	}

	public final void setAlarmId( String id )
	{
		myStrAlarmID = id;
	}
	
	public void updateInitialInformation()
	{
		myInitialMainsPowerAlarmId = myStrAlarmID;
		myInitialPSAlarmCount      = myPSMAlarmCount;
		myIntelligentInUse         = myISDInUse;
	}
	
	public String getInitialMainsPowerAlarmId( )
	{
		return myInitialMainsPowerAlarmId;
	}
	
	public final String getAlarmID()
	{
		return myStrAlarmID;
	}

	public final void setLineCount( String lineCount )
	{
		myStrLineCount = lineCount;
	}

	public final String getLineCount()
	{
		return myStrLineCount;
	}

	public boolean isBBUTypeOther()
	{
		return myOtherBBUInUse;
	}

	public void setOtherBBU( boolean newState )
	{
		myOtherBBUInUse = newState;
	}

	public String getMAISelection()
	{
		return strMAISelection;
	}

	public void setMAISelection( String strMAISelection )
	{
		this.strMAISelection = strMAISelection;
	}

	public static double getMinCellRange()
	{
		return myMinCellRange;
	}

	public static void setMinCellRange( double minCellRange )
	{
		myMinCellRange = minCellRange;
	}

	public static double getMaxCellRange()
	{
		return myMaxCellRange;
	}

	public static void setMaxCellRange( double maxCellRange )
	{
		myMaxCellRange = maxCellRange;
	}

	public static double getCellRangeStep()
	{
		return myCellRangeStep;
	}

	public static void setCellRangeStep( double cellRangeStep )
	{
		myCellRangeStep = cellRangeStep;
	}

	public static double getDefaultCellRange()
	{
		return myDefaultCellRange;
	}
	
	public static void setDefaultCellRange( double value )
	{
		myDefaultCellRange = value;
	}

	public static int getMinSDTimeout()
	{
		return myMinSDTimeout;
	}

	public static void setMinSDTimeout( int minSDTimeout )
	{
		myMinSDTimeout = minSDTimeout;
	}

	public static int getMaxSDTimeout()
	{
		return myMaxSDTimeout;
	}

	public static void setMaxSDTimeout( int maxSDTimeout )
	{
		myMaxSDTimeout = maxSDTimeout;
	}

	public static int getDefaultSDTimeout()
	{
		return myDefaultSDTimeout;
	}

	public static void setDefaultSDTimeout( int value )
	{
		myDefaultSDTimeout = value;
	}

	/**
	 * The changed flag for observers is set or cleared by comparing the current values with the
	 * snapshot taken in updateInitialInformation. isBBUChanged is only ever set to true here and
	 * is never reset.
	 */
	public void setHasObservableChanged()
	{
		if ( myStrAlarmID.equals( myInitialMainsPowerAlarmId ) && 
				( myIntelligentInUse == myISDInUse)               && 
				( myInitialPSAlarmCount == myPSMAlarmCount ) )
		{
			clearChanged();
		}
		else
		{
			setChanged();
			isBBUChanged = true;
		}
	}

	public boolean isBBUChanged()
	{
		return isBBUChanged;
	}


	public double getMinRachCapacity()
	{
		return myMinRachCapacity;
	}

	public static void setMinRachCapacity( double minRachCapacity )
	{
		myMinRachCapacity = minRachCapacity;
	}

	public double getMaxRachCapacity()
	{
		return myMaxRachCapacity;
	}

	public static void setMaxRachCapacity( double maxRachCapacity )
	{
		myMaxRachCapacity = maxRachCapacity;
	}
	
	public double getDefaultRachCapacity()
	{
		return myDefaultRachCapacity;
	}
	
	public static void setDefaultRachCapacity( double value )
	{
		myDefaultRachCapacity = value;
	}

	
	public static double getMinSDStep()
	{
		return myMinSDStep;
	}

	public static void setMinSDStep( double minSDStep )
	{
		myMinSDStep = minSDStep;
	}

	public static double getMaxSDStep()
	{
		return myMaxSDStep;
	}

	public static void setMaxSDStep( double maxSDStep )
	{
		myMaxSDStep = maxSDStep;
	}

	public static double getDefaultSDStep()
	{
		return myDefaultSDStep;
	}
	
	public static void setDefaultSDStep( double value )
	{
		myDefaultSDStep = value;
	}
	
	public static String[] getExpTimeArray()
	{
		return myExpTimeArray;
	}
	
	public static void setExpTimeArray( String[] expTimeArray )
	{
		myExpTimeArray = expTimeArray;
	}
	
	public static double getDefaultExpTime()
	{
		return myDefaultExpTime;
	}
	
	public static void setDefaultExpTime( String value )
	{
		myDefaultExpTime = Double.parseDouble( value );
	}
		
	public static String[] getSDWindowArray()
	{
		return mySDWindowArray;
	}
	
	public static void setSDWindowArray( String[] SDWindowArray )
	{
		mySDWindowArray = SDWindowArray;
	}
	
	public static double getDefaultSDWindow()
	{
		return myDefaultSDWindow;
	}
	
	public static void setDefaultSDWindow( String value )
	{
		myDefaultSDWindow = Double.parseDouble( value );
	}

	public static double getMinEACId()
	{
		return myMinEACId;
	}
	
	public static void setMinEACId( double minEACId )
	{
		myMinEACId = minEACId;
	}
	
	public static double getMaxEACId()
	{
		return myMaxEACId;
	}
	
	public static void setMaxEACId( double maxEACId )
	{
		myMaxEACId = maxEACId; 
	}
	
	/**
	 * Writes the data stored in this object into the specified RAML bean.
	 * <p>
	 * Use this method to write all the data in this object into a RAML bean.
	 */
	@Override
	public void writeToRAML( BTSSCBean bts )
	{
		// The alarm ID and line count are written only while intelligent shutdown is in use, so
		// any values held while it is off are not written.
		bts.setIntelligentShutdownInUse( myISDInUse );
		if ( myISDInUse )
		{
			bts.setMainsPowerAlarmId( getAlarmID() );
			// An empty line count is written as 0. Any other non-numeric text throws
			// NumberFormatException.
			bts.setNumberOfLines( getLineCount().equals( "" ) ? 0 : Integer.parseInt( getLineCount() ) );
		}

		bts.setRNCType( RNCSetting.getRncType() );
		bts.setPSMAlarms( getPSMAlarmCount() );

		// LCEL children are matched to settings by position, not by cell ID, so this relies on the
		// settings list having the same order and at least as many entries as the LCEL children.
		// With more LCEL children than settings, get(ii) throws IndexOutOfBoundsException. With an
		// empty settings list, no LCEL child is touched.
		List<LCELBean> lcelChilds = (List<LCELBean>) bts.getChilds( "LCEL" );
		for ( int ii = 0; ii < lcelChilds.size(); ii++ )
		{
			LCELBean lcel = lcelChilds.get( ii );
			RNCSetting setting;
			if ( getRNCSettings().size() > 0 )
			{
				setting = getRNCSettings().get( ii );
				if ( !RNCSetting.getRncType().equals( "NSN" ) )
				{
					lcel.setCellRange( setting.getCellRangeString() );
					lcel.setExpirationTime( setting.getExpirationTimeString() );
					lcel.setRACHCapacity( setting.getRACHCapacityString() );
					// Without gradual shutdown, a step amount of 1 and a window of 0 are written,
					// which matches SD_STEP_GRADUAL_NOT_USE and SD_WIN_GRADUAL_NOT_USE. A stored
					// window of 0 makes initParamters read gradual shutdown back as off.
					lcel.setShutdownStep( setting.isGradualShutdown() ? setting.getShutdownStepsString() : "1" );
					lcel.setShutdownWindow( setting.isGradualShutdown() ? setting.getShutdownWindowString() : "0" );
				}
				else
				{
					// For the NSN RNC type, the per-cell values are ignored and the defaults are
					// written, truncated to whole numbers, for example a default of 35.0 is
					// written as "35".
					lcel.setCellRange( String.valueOf( Double.valueOf( getDefaultCellRange() ).intValue() ) );
					lcel.setExpirationTime( String.valueOf( Double.valueOf( getDefaultExpTime() ).intValue() ) );
					lcel.setRACHCapacity( String.valueOf( Double.valueOf( getDefaultRachCapacity() ).intValue() ) );
				}
				// The model keeps the timeout in minutes, while the bean takes seconds, for
				// example a stored value of 5 is written as 300.
				lcel.setIntSDTimeout( String.valueOf( Tools.parseInt( setting.getShutdownTimeoutString() ) * 60 ) );
			}
		}
	}

	/*
	 * expects an int value as index and indicates whether the data is valid in this data model
	 */
	public boolean isValid( int index )
	{
		boolean result = false;
		RNCSetting setting = mySettingsList.get( index );

		boolean isValidRange = isValidIntValue( setting.getCellRangeString(), Double.valueOf( myMinCellRange ).intValue(), (int) myMaxCellRange,
				(int) myCellRangeStep );
		boolean isValidGradualSD = isValidIntValue( setting.getShutdownStepsString(), (int) myMinSDStep, (int) myMaxSDStep );
		boolean isValidWindowSD = isValidIntValue( setting.getShutdownWindowString(), 5, 45, 5 );
		boolean isValidTimeoutSD = isValidIntValue( setting.getShutdownTimeoutString(), myMinSDTimeout, myMaxSDTimeout );

		if ( RNCSetting.getRncType().equals( "NSN" ) )
		{
			if ( isIntelligentInUse() )
				result = isValidTimeoutSD;
			else
				result = true;
		}
		else
		{
			if ( isIntelligentInUse() )
			{
				if ( setting.isGradualShutdown() )
					result = isValidRange&&isValidGradualSD&&isValidWindowSD&&isValidTimeoutSD;
				else
					result = isValidRange&&isValidTimeoutSD;
			}
			else
			{
				if ( setting.isGradualShutdown() )
					result = isValidRange&&isValidGradualSD&&isValidWindowSD;
				else
					result = isValidRange;
			}
		}
		return result;
	}

	/**
	 * Checks whether the specified string value is an Integer value between minimum and maximum boundary values.
	 * 
	 * @param strValue
	 *           the string value.
	 * @param minValue
	 *           the minimum value for the boundary.
	 * @param maxValue
	 *           the maximum value for the boundary.
	 * @return true if the specified string is convertible to a integer value else false.
	 */
	public boolean isValidIntValue( String strValue, int minValue, int maxValue )
	{
		boolean isValid = false;
		// This compares references, not contents, so an empty string that is not the interned
		// literal reaches parseInt and fails there as a NumberFormatException. The result is still
		// false.
		if ( strValue != null && strValue != "" )
		{
			int value = -1;
			try
			{
				value = Integer.parseInt( strValue );
			}
			catch ( NumberFormatException e )
			{
				return false;
			}
			isValid = value >= minValue && value <= maxValue ? true : false;
		}
		return isValid;
	}

	/**
	 * Checks whether the specified string value is an Integer value between minimum and maximum boundary values.
	 * 
	 * @param strValue
	 *           the string value.
	 * @param minValue
	 *           the minimum value for the boundary.
	 * @param maxValue
	 *           the maximum value for the boundary.
	 * @return true if the specified string is convertible to a integer value else false.
	 */
	public boolean isValidIntValue( String strValue, int minValue, int maxValue, int step )
	{
		boolean isValid = isValidIntValue( strValue, minValue, maxValue );
		// The step check is a plain modulo on the value, not relative to minValue, for example
		// with a minimum of 5, a maximum of 45 and a step of 5, the value 20 passes and 22 fails.
		// A step of 0 would throw ArithmeticException.
		if ( isValid && Integer.parseInt( strValue ) % step != 0 )
		{
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Adds a local cell setting to this data model. The setting is added to the list of settings.
	 * <p>
	 * If a setting already exists for the same cell id, the old setting is copied into the new one.
	 * It can be used to add Local Cell settings adding a new Local Cell in the parent model.
	 * 
	 * @param setting
	 *           the setting to add.
	 */
	private void addRNCSetting( RNCSetting setting )
	{
		// When a setting for the same cell ID already exists, the old one is removed and its
		// values are copied into the new one, so the list holds at most one setting per cell ID.
		if ( getSettingById( setting.getCellId() ) != null )
		{
			setting.copySettings( removeSettingById( setting.getCellId() ) );
		}
		mySettingsList.add( setting );
	}

	/**
	 * Clears the settings..
	 */
	private void clear()
	{
		mySettingsList.clear();
	}

	/**
	 * Reads the RNC type from the document and stores it in RNCSetting.
	 * 
	 * @param doc
	 * the SC.xml document
	 */
	private void setRncType( Document doc )
	{
		String typeRNC = XmlTools.getNodeValue( XmlTools.getNode( doc, "Site", "Non.LCR.Sub-Systems" ), "RNC.Type" );

		RNCSetting.setRncType( typeRNC );
	}
	
	/**
	 * Checks if the fields of cell's attribute is empty or not.
	 * 
	 * @param doc
	 * the SC.xml document
	 */
	private boolean isEmptyFieldsInXml( Document doc, String cellIdStr )
	{
		Node node = XmlTools.getNodeByAttribute( doc, "LCR.Sub-System", "WCEL", "LCR.Id", cellIdStr );
		
		//Cell Range
		String cellRange = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Cell.Range" );
		if( !cellRange.equals( "" ) )
		{
			return false;
		}
		
		//RACH Capacity
		String rachCapacity = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "RACH.Capacity" );
		if( !rachCapacity.equals( "" ) )
		{
			return false;
		}
		
		//Expiration Time
		String expTime = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Expiration.Time" );
		if( !expTime.equals( "" ) )
		{
			return false;
		}

		//Shutdown Steps
		String shutdownStep = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Shutdown.Step.Amount" );
		if( !shutdownStep.equals( "" ) )
		{
			return false;
		}

		//Shutdown Window
		String shutdownWindow = XmlTools.getNodeValue( node, "Local.Cell.Parameters", "Shutdown.Window" );
		if( !shutdownWindow.equals( "" ) )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * initialize local cell parameters' values
	 * 
	 * @param RNCSetting,cellRange,rachCapacity,expTime,shutdownStep,shutdownWindow
	 */
	private void initParamters( RNCSetting setting, String strCellRange, String strRachCapacity, String strExpTime, String strShutdownStep, String strShutdownWindow )
	{
		//Cell Range
		if ( !isValidIntValue( strCellRange, (int) myMinCellRange, (int) myMaxCellRange, (int) myCellRangeStep ) )
		{
			setting.setCellRange( (int) myDefaultCellRange);
		}
		else
		{
			setting.setCellRange( strCellRange );
		}
		
		//RACH.Capacity
		if ( !isValidIntValue( strRachCapacity, (int) myMinRachCapacity, (int) myMaxRachCapacity ) )
		{
			setting.setRACHCapacity( (int) myDefaultRachCapacity );
		}
		else
		{
			setting.setRACHCapacity( strRachCapacity );
		}
		
		//Expiration Time
		int i = 0;
		for( i = 0; i < myExpTimeArray.length; i++ )
		{
			if( strExpTime.equals( myExpTimeArray[i] ) ) break;
		}
		if ( i == myExpTimeArray.length )
		{
			setting.setExpirationTime( (int) myDefaultExpTime );
		}
		else
		{
			setting.setExpirationTime( strExpTime );
		}
		
		//Shutdown Steps
		if ( !isValidIntValue( strShutdownStep, (int) myMinSDStep, (int) myMaxSDStep ) )
		{
			setting.setShutdownSteps( (int) myDefaultSDStep );
		}
		else
		{
			setting.setShutdownSteps( strShutdownStep );
		}
		
		//Shutdown Windows
		if ( !strShutdownWindow.equals( "0" ) )
		{
			if ( !isValidIntValue( strShutdownWindow, 5, 45, 5 ) )
			{
				setting.setShutdownWindow( (int) myDefaultSDWindow );
			}
			else
			{
				setting.setShutdownWindow( strShutdownWindow );
			}
			setting.setGradualShutdown( true );
		}
		else
		{
			setting.setGradualShutdown( false );
		}
		
	}

	private void initSDTimeout( RNCSetting setting, String strTimeout )
	{
		if ( !isValidIntValue( strTimeout, myMinSDTimeout, myMaxSDTimeout ) )
		{
			setting.setShutdownTimeout( myDefaultSDTimeout );
		}
		else
		{
			setting.setShutdownTimeout( strTimeout );
		}
	}
	
	/**
	 * Called whenever a new local cell is defined or deleted in the parent model.
	 * <p>
	 * Synchronizes this object with the local cells in the parent model.
	 */
	@Override
	public void update( Observable lcrModel, Object arg1 )
	{
		List<RNCSetting> newSettings = new ArrayList<RNCSetting>( mySettingsList.size() ); // new list of settings
		List<CellConfiguration> cells = getLocalCells(); // currently defined cells

		// add settings for the newly added cells to the list of local cells in the data model
		for ( CellConfiguration cell : cells )
		{
			// A cell ID that is not a decimal integer throws NumberFormatException here and leaves
			// the settings list unchanged, because the list is only replaced after the loop.
			int cellId = Integer.parseInt( cell.getCellId() );
			boolean found = false;

			for ( int settingIndex = 0; settingIndex < mySettingsList.size(); settingIndex ++ )
			{
				RNCSetting setting = mySettingsList.get( settingIndex );
				if ( setting.getCellId() == cellId )
				{
					newSettings.add( setting ); // setting for existing cell found. 
					found = true;
					break;
				}
			}
			if ( !found ) // no setting for the cell found. add a new setting initialized with the default values
			{
				newSettings.add( new RNCSetting( cellId ) );
			}
		}

		// The list is refilled in place rather than replaced, so any caller holding the list
		// returned by getRNCSettings sees the new contents.
		mySettingsList.clear();
		mySettingsList.addAll( newSettings );
	}

	@Override
	public List<PAbstractNode> getReportNode( ParameterLevel level )
	{
		PTitleNode mainNode = new PTitleNode( getString( "LCSReportMainTitle_Text" ), true, 1, null );
		PTableLeafNode ptab = new PTableLeafNode( true, false );
		mainNode.addChild( ptab );
		
		String myISD_Text = getString( "LCSReportISDNo_Text" );
		
		if ( this.isIntelligentInUse() )
			myISD_Text = getString( "LCSReportISDYes_Text" );
		
		// The NSN type is shown in the report under a display name, while other types are shown as
		// stored.
		ptab.addRow( createReportChildNode( getString( "LCSReoprtRNCType_Text" ), RNCSetting.getRncType().equalsIgnoreCase( "NSN" ) ? "Acme Radio Systems" : RNCSetting.getRncType()) );
		ptab.addRow( createReportChildNode( getString( "LCSReportISD_Text" ), myISD_Text) );
		if ( this.isIntelligentInUse()  )
		{
			ptab.addRow( createReportChildNode( getString( "LCSReportMAI_Text" ), strMAISelection ) );
			if ( this.isBBUTypeOther() )
				ptab.addRow( createReportChildNode( getString( "LCSReportMPAI_Text" ), getAlarmID() ) );
			else
				ptab.addRow( createReportChildNode( getString( "LCSReportMPAIs_Text" ), "19,20,21" ) );
		}
		
		if ( this.isIntelligentInUse() || RNCSetting.getRncType().equals( "Other" ))
		{
			String gradualSDYes = "";
			String gradualSDNo = "";
			RNCSetting rncsetting = null ;
			String gradualSD = "";
			for (Iterator<CellConfiguration> it = this.getLocalCells().iterator(); it.hasNext();)
			{
				CellConfiguration config = it.next();
				String cellId = config.getCellId();
				// This assumes that every defined cell has a setting. A cell without one makes
				// rncsetting null and throws.
				rncsetting = getSettingById( cellId );
				if ( rncsetting.isGradualShutdown() )
				{
					// Each text is looked up once and then reused for later cells.
					gradualSD = gradualSDYes;
					if (gradualSD.equals(""))
					{
						gradualSDYes = getString( "LCSReportGradualSDInUse_Text" );
					}
					
					gradualSD = gradualSDYes ;
				}
				else
				{
					gradualSD = gradualSDNo;
					if (gradualSD.equals(""))
						gradualSDNo = getString( "LCSReportGradualSDNotInUse_Text" );
					gradualSD = gradualSDNo ;
				}
				PTitleNode localCellNode = new PTitleNode( getString( "LCSReportLocalCell_Text" ) + " " + cellId, true, 1, null );
				mainNode.addChild( localCellNode );
				PTableLeafNode data = new PTableLeafNode( true, false );
				localCellNode.addChild( data );
				if ( RNCSetting.getRncType().equals( "Other" ) )
				{
					data.addRow( createReportChildNode( getString( "LCSReportCellRange_Text" ), rncsetting.getCellRange() ) );
					data.addRow( createReportChildNode( getString( "LCSReportRachCapacity_Text" ), rncsetting.getRACHCapacity() ) );
					data.addRow( createReportChildNode( getString( "LCSReportExpiration_Text" ), rncsetting.getExpirationTime() ) );
					data.addRow( createReportChildNode( getString( "LCSReportGradualSD_Text" ),  gradualSD));
					// Without gradual shutdown, the report shows the same fixed step amount of 1
					// and window of 0 that writeToRAML writes.
					data.addRow( createReportChildNode( getString( "LCSReportSDSteps_Text" ),  rncsetting.isGradualShutdown() ? rncsetting.getShutdownSteps() : 1) );
					data.addRow( createReportChildNode( getString( "LCSReportSDWin_Text" ), rncsetting.isGradualShutdown() ? rncsetting.getShutdownWindow() : 0));
				}
				data.addRow( createReportChildNode( getString( "LCSReportSDTimeout_Text" ), rncsetting.getShutdownTimeout() ));//minutes
			}
		}
		
		List<PAbstractNode> resultList = new ArrayList<PAbstractNode>();
		resultList.add( mainNode );
		return resultList;
	} 

	 
}
