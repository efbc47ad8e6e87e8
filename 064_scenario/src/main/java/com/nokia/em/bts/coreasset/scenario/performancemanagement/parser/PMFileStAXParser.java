package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Parser that is able to parse PM XML data file (with .xml extension)
 * Provides counter data events to a listener for the counters found in the xml file
 * @see PMFileParserListener
 */
public class PMFileStAXParser 
{
	/**
	 * SimpleDateFormat is not thread-safe, and its time zone is reset for each PMSetup. One parser
	 * instance must not be used by several threads at once.
	 */
	private final SimpleDateFormat 	DATA_DATE_FORMAT	= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	private PMFileParserListener	myListener;
	private Map<String, TimeZone>	myTimeZoneMap		= new HashMap<String, TimeZone>(); 

	public PMFileStAXParser(PMFileParserListener listener)
	{
		myListener = listener;
	}
	
	/**
	 * Parses the file. Sends counter data, bts name, cell name, start time and counter name to the listener
	 * @param xmlFile - XML file that contains performance data
	 * @throws Exception The general exception thrown when the parsing of the file failed
	 */
	public void parse(File xmlFile) throws Exception
	{
		doParsing(xmlFile);
	}

	/**
	 * The method that parses the file. 
	 * Provides counter data, bts name, cell name, start time and counter name to the listener.
	 * @param xmlFile - XML file that contains performance data
	 */
	private void doParsing(File xmlFile) throws Exception 
	{
		// This is true between the start and end of an NE-WBTS* element. Every element started
		// inside it is reported as a counter.
		boolean				isSucceedingStartElementCounter = false;
		Date 				startDateObject 				= null;
		String 				startTime 						= "";
		String 				btsName 						= "";
		String 				cellName 						= "";
		String 				counterName 					= "";
		String 				counterValue 					= "";
		
		// The whole file is streamed from a file URL built from its absolute path.
		URL		url				= new URL("file:///" + xmlFile.getAbsolutePath());
		InputStream in			= url.openStream();
		try
		{
			XMLInputFactory factory	= XMLInputFactory.newInstance();
			// External entities are not resolved while reading the file.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader	= factory.createXMLStreamReader(in); 
			
			while(reader.hasNext())
			{
				switch(reader.next())
				{
					case XMLStreamConstants.START_ELEMENT:
						if("PMSetup".equals(reader.getLocalName()))
						{
							startTime = reader.getAttributeValue(null, "startTime");
							startDateObject = calculateStartTime(startTime);
						}
						else if("baseId".equals(reader.getLocalName()) && btsName.length() == 0)
						{
							btsName = reader.getElementText();
						}
						else if("localMoid".equals(reader.getLocalName()))
						{
							// Each localMoid replaces the cell name. Counters are reported with
							// the most recent one.
							cellName = reader.getElementText();
						}
						else if(reader.getLocalName().startsWith("NE-WBTS"))
						{
							isSucceedingStartElementCounter = true;
						}
						else if(isSucceedingStartElementCounter)
						{
							counterName = reader.getLocalName();
							counterValue = reader.getElementText();
							myListener.counterData(startDateObject, btsName, cellName, counterName, counterValue);
						}
						break;
					case XMLStreamConstants.END_ELEMENT:
						if(reader.getLocalName().startsWith("NE-WBTS"))
						{
							isSucceedingStartElementCounter = false;
						}
						break;
					default:
						break;
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	private Date calculateStartTime(String startTime) throws ParseException 
	{
		TimeZone timeZoneFromPMFile = getTimeZoneFromPMFile(startTime);
		// If the start time has no offset suffix, it is read as GMT. parse(String) stops at the
		// end of the pattern, so a trailing offset is not part of the parsed text.
		DATA_DATE_FORMAT.setTimeZone(timeZoneFromPMFile != null ? timeZoneFromPMFile : TimeZone.getTimeZone("GMT"));
		Date tempStartDateObject = DATA_DATE_FORMAT.parse(startTime);
		Calendar tempCalendarObject = Calendar.getInstance();
		tempCalendarObject.setLenient(true);
		tempCalendarObject.setTime(tempStartDateObject);
		return tempCalendarObject.getTime();
	}

	private TimeZone getTimeZoneFromPMFile(String startTime) 
	{
	    // Zones are cached by the full start time string, so each distinct time with an offset
	    // adds one entry.
	    TimeZone timeZone = myTimeZoneMap.get(startTime);
	    if(timeZone != null)
	    	return timeZone;
	    // For example, a suffix "+03:00:00" gives groups "+03" and "00", which produce zone
	    // "GMT+0300".
	    String regEx = "([+-]\\d+):(\\d+):\\d+$";
	    Matcher matcher = Pattern.compile(regEx).matcher(startTime);
	    if (matcher.find())
	    {
	    	timeZone = TimeZone.getTimeZone("GMT" +  matcher.group(1) + matcher.group(2)); 
	    	myTimeZoneMap.put(startTime, timeZone);
	    	return timeZone;
	    }
	    else
	    {
	    	return null;
	    }
	}
}
