package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.TextFormattingUtils;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Tool for getting GPS status information from BTS sites.
 * Status information is collected from the GPS (FYG) unit in the cabinet. The collected information includes
 * configuration and status parameters that are embedded into Custom Attributes in the Site and Unit objects.
 * Configured GPS alarm numbers are collected from all sites.
 * Output of this tool is a GPS alarm table and a GPS status table.
 */
public class GetGPSStatus extends CheckAlarmsImpl {
	private static final String UNDETECTED = "Not found";
	
	private static final String CURRENT = "Current";

	private static final String GPS_UNIT_TYPE = "FYG";

	
	private static final String GPS_ALARM_FILE = "conf/GPS_Alarms.txt";
	
	
	private Map<String, GPSStatusResult>  myResults;
	
	/** Short result. */
	private String myShortResult = "";
	
	/**
	 * Constructor.
	 * @param outdir Output directory for the tool reports.
	 */
	public GetGPSStatus(String outdir) {
		super(outdir);
		myResults = new HashMap<String, GPSStatusResult>();
	}
	
	/**
	 * Returns name of this tool.
	 * @return name of this tool.
	 */
	public String getName() {
		return "Get GPS Status";
	}
	
	/**
	 * Returns version information of this tool.
	 * @return version string.
	 */
	public String getVersion() {
		return "2.2";
	}
	
	/**
	 * Returns prefix of the tool report file name.
	 * @return prefix string.
	 */
	public String getFilePrefix() {
		return "GetGPSStatus";
	}

	/**
	 * Returns results of the tool execution as text.
	 * @return results as text.
	 */
	public String getResults() {
		List<String[]> gpsAlarmSummary = new ArrayList<String[]>();
		ToolSummaryTable gpsInfoTable = new ToolSummaryTable("Site", "Status", "Name", "Product code", 
						"Serial number", "Cable length", "ANT line delay", "LNA power", "Working state", "PPS output", "Self-survey", "Latitude", "Longitude", "Altitude");
		// Rows follow HashMap iteration order, so site order in both tables is not stable between
		// runs.
		for (GPSStatusResult result : myResults.values()) {
			List<Alarm> gpsAlarms = getGPSAlarms(result);
			// A site with any configured GPS alarm goes only into the alarm table; a GPS status
			// row is built only for alarm-free sites.
			if (gpsAlarms.isEmpty()) {
				gpsInfoTable.addRow(formatGPSInfo(result));
			} else {
				gpsAlarmSummary.addAll(formatResult(result, gpsAlarms));				
			}
		}
		StringBuilder sb = new StringBuilder();			
		if (!gpsAlarmSummary.isEmpty()) {
			int alarmcount = gpsAlarmSummary.size();
			// The short result counts alarm rows, not sites, because each alarm is one row of the
			// summary.
			myShortResult = alarmcount + TextFormattingUtils.getPlural(" alarm", alarmcount);			
			sb.append("GPS Alarms");
			sb.append(LF);
			sb.append(LF);
			String[] columnNames = {"Site", "Status", "Alarm", "Detail", "Severity", "Time", "Description"};
			sb.append(formatSummaryTable(gpsAlarmSummary, columnNames));
			sb.append(LF);
			sb.append(LF);
		}				
		// Runs after the alarm block, so if any site reached the status table the short result is
		// overwritten with "Status fetched" even when alarms were found.
		if (gpsInfoTable.getRowCount() > 0) {
			myShortResult = "Status fetched";
			sb.append("GPS Statuses");
			sb.append(LF);
			sb.append(LF);
			sb.append(gpsInfoTable.toString());
		}		
		return sb.toString();
	}

	/**
	 * Builds a row of the GPS information table.
	 * 
	 * @param result
	 *            GPSStatusResult
	 * @return list of entries, which are added to table
	 */
	private List<String> formatGPSInfo(GPSStatusResult result) {
		List<String> gpsInfo = new ArrayList<String>();
		gpsInfo.add(result.getAddress());
		gpsInfo.add(result.getOperationalState());
		Site siteModel = result.getSite();
		if (siteModel != null 
				&& siteModel.getCabinet() != null && siteModel.getCabinet().getUnits() != null) {
			for (Unit unit : siteModel.getCabinet().getUnits()) {
				if (GPS_UNIT_TYPE.equalsIgnoreCase(unit.getUnitType())) {
					// Only the first FYG unit in the cabinet is reported; the GPSModel values fill
					// the remaining twelve columns after site and status.
					gpsInfo.addAll(new GPSModel(unit).getValues());
					return gpsInfo;
				} 
			}
		}
		// Without a GPS unit the row has just three cells instead of the fourteen header columns.
		gpsInfo.add(UNDETECTED);
		return gpsInfo;
	}

	/**
	 * search the gps alarms from the GPSStatusResult.
	 * 
	 * @param result
	 *            GPSStatusResult
	 * @return list of gps alarms
	 */
	private List<Alarm> getGPSAlarms(GPSStatusResult result) {
		List<String> gpsAlarmFile =  new ArrayList<String>(); 
		gpsAlarmFile.add(GPS_ALARM_FILE);
		// The alarm file is read again for every call, and this method runs once per site in
		// updateResults and again per site in getResults.
		List<String> alarmsToBeChecked = getSearchedAlarmList(gpsAlarmFile);
		
		List<Alarm> gpsAlarms = new ArrayList<Alarm>();
		List<Alarm> alarmList = result.getAlarmList();
		if (alarmList != null) {
			for (Alarm alarm: alarmList ) {
				// An alarm matches when either its alarm number or its detail number, as a decimal
				// string, appears in the configured list.
				if (alarmsToBeChecked.contains(String.valueOf(alarm.getAlarmNumber())) || alarmsToBeChecked.contains(String.valueOf(alarm.getAlarmDetailNbr()))) {
					gpsAlarms.add(alarm);
				}
			}
			return gpsAlarms;
		}
			return gpsAlarms;
	}

	/**
	 * generate summary of GPS alarms.
	 * 
	 * @param result
	 * GPSStatusResult
	 * @param gpsAlarms
	 * list of GPS alarms.
	 * @return list of lines, which are added into table.
	 */
	private List<String[]> formatResult(GPSStatusResult result, List<Alarm> gpsAlarms) {
		List<String[]> alarmSummaries = new ArrayList<String[]>();
		boolean firstRow = true;
		for (Alarm alarm : gpsAlarms) {
			String[] resultInTable = new String[7];
			// Site address and state are filled only on a site's first alarm row, so later rows of
			// the same site show blank cells under those columns.
			if (firstRow) {
				resultInTable[0] = result.getAddress();			
				resultInTable[1] = result.getOperationalState();						
			} 
			// The alarm number is shown in hexadecimal while it is matched in decimal; for example
			// 7100 is listed as "1bbc".
			resultInTable[2] = Long.toHexString(alarm.getAlarmNumber());
			resultInTable[3] = String.valueOf(alarm.getAlarmDetailNbr());
			resultInTable[4] = convertSeverity(alarm.getSeverity());
			resultInTable[5] = convertTimeStamp(alarm.getObservationTime());
			resultInTable[6] = alarm.getAlarmDetail();
			alarmSummaries.add(resultInTable);
			firstRow = false;
		}		
		return alarmSummaries ;
	}

	/**
	 * Returns short result of the tool execution.
	 * @return short result as string.
	 */
	public String getShortResult() {
		return myShortResult;
	}

	/**
	 * Creates new tool for individual site execution.
	 * @return new tool.
	 */
	protected ToolBase getNewSingleTool() {
		return new GPSStatusChecker();
	}
	
	/**
	 * Updates tool and site specific data to the results.
	 * @param result Operation results of the site tool.
	 */
	protected void updateResults(OperationResult result) {
		GPSStatusResult gpsResult = (GPSStatusResult)result;
		// Results are keyed by address, so a second result for the same address replaces the
		// first.
		myResults.put(result.getAddress(), gpsResult);
		
		int gpsAlarmCount = getGPSAlarms(gpsResult).size();
		
		// Exit codes: 59 when GPS alarms are found, 60 when no site model was obtained, 61 when
		// the site has no FYG unit; otherwise the code is left unchanged.
		if (gpsAlarmCount == 0) {		
			if (gpsResult.getSite() == null) {
				Console.error("Failed to get GPS status from " + result.getAddress());
				result.setExitCode(60);
			} else {
				Console.info("Successfully got GPS status from " + result.getAddress());
				if (!containsGPSInfo(gpsResult)) {
					result.setExitCode(61);
				}				
			}
		} else {
			Console.info("Successfully got " + gpsAlarmCount + " GPS alarms from " + result.getAddress());
			result.setExitCode(59);					
		}
	}
	
	/**
	 * Uses the same lookup as formatGPSInfo, so exit code 61 matches the rows that show "Not
	 * found".
	 */
	private boolean containsGPSInfo(GPSStatusResult result) {
    Site site = result.getSite();
    if (site != null 
        && site.getCabinet() != null && site.getCabinet().getUnits() != null) {
      for (Unit unit : site.getCabinet().getUnits()) {
        if (GPS_UNIT_TYPE.equalsIgnoreCase(unit.getUnitType())) {
          return true;
        } 
      }
    }
    return false;
  }
	
	/**
	 * Utility class for getting GPS model values.
	 */
	private class GPSModel {

    private static final String VALUE_NOT_USED = "notUsed";

		// Custom attribute name literals for FYG
	    private static final String ATTR_ACT_GPS_OUTPUT_LNA_POWER_SUPPLY = "ActGpsOutputLNAPowerSupply";
	    private static final String ATTR_GPS_TOTAL_ANTENNA_LINE_DELAY = "gpsTotalAntennaLineDelay"; // SITE level !!!
	    private static final String ATTR_GPS_CABLE_LENGTH = "gpsCableLength"; // SITE level !!!
	    private static final String ATTR_GPS_ALTITUDE= "GpsAltitude";		
		private static final String ATTR_GPS_LONGITUDE = "GpsLongitude"; 
		private static final String ATTR_GPS_LATITUDE = "GpsLatitude";
		private static final String ATTR_NAME_FOR_EM = "Name.For.EM";
	    private static final String ATTR_GPS_SELF_SURVEY_PROGRESS = "GpsSelfSurveyProgress";
	    private static final String ATTR_CLOCK_PPS = "ClockPPS";
	    private static final String GPS_PPS = "GPS/PPS";
		
		private Unit myUnit;
		
		/**
		 * Constructor.
		 * @param caUnit Unit having the GPS attribute values.
		 */
		public GPSModel(Unit caUnit) { 
			myUnit = caUnit;
		}

		/**
		 * Returns all GPS status parameters from the unit.
		 * @return list of GPS parameters.
		 */
		public List<String> getValues() {
			// The order here has to match the header columns from "Name" through "Altitude" in
			// getResults.
			List<String> gpsValues = new ArrayList<String>();
			gpsValues.add(getGPSName());
			gpsValues.add(getGPSProductCode());
			gpsValues.add(getGPSSerialNumber());
			gpsValues.add(getCableLength());
			gpsValues.add(getLineDelay());
			gpsValues.add(getLNAPowerSupply());
			gpsValues.add(getGPSWorkingState());
			gpsValues.add(getGPSOutputStatus());		
			gpsValues.add(getGPSSelfSurvey());
			gpsValues.add(getGPSLatitude());
			gpsValues.add(getGPSLongitude());		
			gpsValues.add(getGPSAltitude());
			
			return gpsValues;
		}

		/**
		 * return LNA POWER SUPPLY.
		 * 
		 * @return LNA POWER SUPPLY value
		 */
		private String getLNAPowerSupply() {
			String gpsLnaPowerSupplyEnabled = myUnit.getCustomAttributeValue(ATTR_ACT_GPS_OUTPUT_LNA_POWER_SUPPLY);
			if (gpsLnaPowerSupplyEnabled != null && !gpsLnaPowerSupplyEnabled.isEmpty()) {
				
				// Any non-empty value other than "enabled", in any letter case, is shown as
				// "Disabled".
				return gpsLnaPowerSupplyEnabled.equalsIgnoreCase("enabled") ? "Enabled" : "Disabled";
			} 
			return "-";
		}

		
		/**
		 * return line delay value.
		 * @return line delay value
		 */
		  
		private String getLineDelay() {
			String text = "-";		
			// Line delay, cable length and PPS clock are read from the site, not the unit, so the
			// unit must belong to a site.
			String gpsAntennaLineDelay = myUnit.getSite().getCustomAttributeValue(ATTR_GPS_TOTAL_ANTENNA_LINE_DELAY);
			// A delay of "0" counts as not set and shows "-".
			if (gpsAntennaLineDelay == null || "0".equals(gpsAntennaLineDelay.trim()) 
					|| VALUE_NOT_USED.equals(gpsAntennaLineDelay.trim())|| gpsAntennaLineDelay.equals("Coreasset_Unknown")) {
				return text;
			}							
			return gpsAntennaLineDelay + " ns";
		}
		
		/**
		 * Returns cable length value.
		 * @return cable length value
		 */
		private String getCableLength() {
			String text = "-";
			String cableLength = myUnit.getSite().getCustomAttributeValue(ATTR_GPS_CABLE_LENGTH);
			if (cableLength == null || VALUE_NOT_USED.equals(cableLength.trim()) || cableLength.equals("Coreasset_Unknown")) {
				return text;
			}
			return cableLength; 
		}
		
		/**
		 * Returns altitude value.
		 * @return altitude value
		 */
		private String getGPSAltitude() {
			String altitude = myUnit.getCustomAttributeValue(ATTR_GPS_ALTITUDE);
			if (altitude == null || altitude.equals("Coreasset_Unknown")) {
				// A missing altitude returns null rather than "-", so the table cell gets a null
				// value.
				return null;						
			}			
			try {
		        BigDecimal bd = new BigDecimal(altitude);
		        // Rounded to one decimal place; for example "123.456" becomes "123.5" and "10"
		        // becomes "10.0".
		        return bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
		        
			} catch (Exception e) {				
				Logger.getLogger(getClass()).debug("Failed to read GPS altitude", e);
				return "Coreasset_Unknown";
			}
		}
		
		/**
		 * Returns longitude value.
		 * @return longitude value
		 */
		private String getGPSLongitude() {
			String text = "Updating";		
			String longitude = myUnit.getCustomAttributeValue(ATTR_GPS_LONGITUDE);
			if (longitude == null || longitude.equals("Coreasset_Unknown")) {
				return text;
			}				 
			// A minus sign anywhere in the value selects west; every minus is removed before
			// conversion.
			boolean isMinusFound = longitude.indexOf("-") > -1 ;
			String endMark = isMinusFound ? "W" : "E";
			if (isMinusFound) {
				longitude = longitude.replace("-", "");				
			} 
			return convertLocation(longitude, endMark);
		}
		
		/**
		 * Returns latitude value.
		 * @return latitude value
		 */
		private String getGPSLatitude() {
			String text = "Updating";		
			String latitude = myUnit.getCustomAttributeValue(ATTR_GPS_LATITUDE);
			if (latitude == null || latitude.equals("Coreasset_Unknown")) {
				return text;
			}				 
			boolean isMinusFound = latitude.indexOf("-") > -1 ;
			String endMark = isMinusFound ? "S" : "N";
			if (isMinusFound) {
				latitude = latitude.replace("-", "");				
			} 
			return convertLocation(latitude, endMark);
		}
		
		/**
		 * Returns GPS self survey progress value.
		 * @return survey process value
		 */
		private String getGPSSelfSurvey() {
			String gpsSelfSurveyProgressText = "";
			String progress = myUnit.getCustomAttributeValue(ATTR_GPS_SELF_SURVEY_PROGRESS);
			// Non-integer or missing progress, and -1, both leave the cell empty; 100 or more
			// counts as completed.
			if (TextUtils.isInteger(progress)) {
				int progressValue = Integer.parseInt(myUnit.getCustomAttributeValue(ATTR_GPS_SELF_SURVEY_PROGRESS));
				if (progressValue != -1) {
					if (progressValue < 100) {
						gpsSelfSurveyProgressText =  "In progress " + progressValue + " %";
					} else {
						gpsSelfSurveyProgressText = "Completed";
					}
				}
			}
			return gpsSelfSurveyProgressText;
		}
		
		/**
		 * Returns GPS PPS status value.
		 * @return PPS status value
		 */
		private String getGPSOutputStatus() {
			String currentClock = myUnit.getSite().getCustomAttributeValue(ATTR_CLOCK_PPS);
			String outputStatusText = "-";
			if (currentClock != null && (currentClock.equals(GPS_PPS) || currentClock.equals(CURRENT))) {
				outputStatusText = "Generated";
			} 			
			return outputStatusText;
		}
		
		/**
		 * Returns GPS serial number value.
		 * @return serial number value
		 */
		private String getGPSSerialNumber() {
			return myUnit.getSerialNro();
		}

		/**
		 * Returns GPS product code value.
		 * @return product code value
		 */
		private String getGPSProductCode(){
			return myUnit.getProductCode();		
		}
		
		/**
		 * Returns GPS name.
		 * @return name value
		 */
		  private String getGPSName(){
			  return myUnit.getCustomAttributeValue(ATTR_NAME_FOR_EM);				
		  }		
		
		/**
		  * Returns unit working state.
		  * @return unit working state as text.
		  */
		  public String getGPSWorkingState() {
			  String value = "";
			  // Any state other than 52, 53, 54 or 58 is shown as "Unknown".
			  switch (myUnit.getState()) {
			  case 52 :
				  value = "Working";
			  	  break;
			  case 53 :
				  value = "Degraded";
			  	  break;
			  case 54 :
				  value = "Faulty";
			  	  break;
			  case 58:
				  value = "Resetting";
			  	  break;
			  default :
				  value = "Unknown";
			  	  break;
			  }
			  return value;
		  }

		/**
		 * Returns list of parameters as a string.
		 * @return parameters as text.
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			Iterator<String> iter = myUnit.getCustomAttributeKeys();
			while (iter.hasNext()) {
				String key = iter.next();
				sb.append(key + ": " + myUnit.getCustomAttributeValue(key));
				sb.append(LF);
			}
			return sb.toString();
		}
	}
	
	/**
	 * converts location 
	 * 
	 * @param decimalValue
	 * location as decimal value.
	 * @param endMask
	 * endmask (N, S, W and E)
	 * @return location
	 */	
	private String convertLocation(String decimalValue, String endMask) {
		try {
			double value = Double.parseDouble(decimalValue);
			// The fraction of a degree is turned into whole seconds and then split; for example
			// 24.9384 gives a fraction of 0.9384, which is 3378 seconds, so 56 minutes and 18
			// seconds, shown as 24° 56' 18" E.
			double reminder = value - Math.floor(value);
			// get dms : degree
			int deg =  (int) Math.floor(value);
			// minute
			int min = (int) Math.floor(3600 * reminder) / 60 % 60;
			// second
			int sec = (int) Math.floor(3600 * reminder) % 60;
			return String.format("%s%s %s' %s\" %s",
					deg,
					Character.valueOf('°'),
					min,
					sec,
					endMask);
		} catch (Exception ex) { 
			Console.error("Error in converting GPS location value", ex);
			return "";
		}
	}	
}
