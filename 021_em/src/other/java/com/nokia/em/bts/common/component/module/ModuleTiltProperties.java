/*
 * Builds the display text for a tilt unit's properties panel: a key/value table, an error-code
 * summary and a text listing which radios, antenna numbers and local cells the unit serves.
 * generatePropertyKeyValuePairs looks the unit up through the hardware model service and fills
 * localized keys from the resource bundle. It then fills values through helper methods whose
 * results depend on each other in a fixed order: the mounting angle string is written first and
 * then read back for the absolute angle. Error codes arrive as comma-separated hex tokens and
 * become resource keys through a static code-to-key map. All members are static, and the bundle,
 * map, key texts and service are resolved once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ModuleTiltProperties {
	/**
	 * Row indices into the table built by generatePropertyKeyValuePairs; each is also the
	 * element's position when one column is extracted with getColumnValues.
	 */
	public static final int ROW_PROCO = 0;    // Product code
	public static final int ROW_SERNU = 1;    // Serial number
	public static final int ROW_MANUF = 2;    // Manufacturer

	public static final int ROW_SWVER = 3;    // Software version number
	public static final int ROW_3GPPR = 4;    // 3GPP specification release id
	
	public static final int ROW_ANTLI = 5;    // Antenna line id
	public static final int ROW_MOUNT = 6;	   // Mounting angle
	public static final int ROW_ANGLE = 7;    // Current angle
	public static final int ROW_ABSAN = 8;    // Absolute angle 
	public static final int ROW_RANGE = 9;    // Angle min...max
	public static final int ROW_USEDF = 10;   // Used for (local or remote)
	public static final int ROW_DETFR = 11;   // Detected from
	public static final int ROW_STATE = 12;	  // Current working state
	public static final int ROW_ERROR = 13;	  // Error code
	public static final int ROW_WORKS = 14;   // Is unit operational 
	public static final int ROW_SWSTA = 15;   // SW state
	public static final int ROW_COMMD = 16;   // commissioned

	/**
	 * Row count of that table; it has to stay one more than the largest ROW_ index, or the highest
	 * row would fall outside the array.
	 */
	public static final int NUM_KEYS  = 17;
	
	/**
	 * Second-dimension indices of each row: the localized label and its display value.
	 */
	public static final int COL_KEY = 0;
	public static final int COL_VAL = 1;
	
	/**
	 * Numeric codes as parsed from the hex tokens of an error-code string, e.g. token "0x0B"
	 * parses to I_ERR_CODE_EXECUTION. getErrorTexts stops at I_ERR_CODE_NONE and drops
	 * I_ERR_CODE_EXECUTION unless it is the last token.
	 */
	public static final int I_ERR_CODE_NONE = 0x00;
	public static final int I_ERR_CODE_MOTOR_JAM = 0x02;
	public static final int I_ERR_CODE_ACTUATOR_JAM = 0x03;
	public static final int I_ERR_CODE_BUSY = 0x05;
	public static final int I_ERR_CODE_CHECKSUM = 0x06;
	public static final int I_ERR_CODE_DATA_ERROR = 0x08;
	public static final int I_ERR_CODE_EXECUTION = 0x0B;
	public static final int I_ERR_CODE_NOT_CALIBRATED = 0x0E;
	public static final int I_ERR_CODE_NOT_CONFIGURED = 0x0F;
	public static final int I_ERR_CODE_PARAM_RANGE = 0x13;
	public static final int I_ERR_CODE_POS_LOST = 0x14;
	public static final int I_ERR_CODE_SW_MISSING = 0x21;		
	public static final int I_ERR_CODE_INVALID_DATA = 0x22;		
	public static final int I_ERR_CODE_ACTUATOR_INT = 0x27;		
	
	/**
	 * S_MISSING is shown for absent or "Unknown" text values such as product code or serial
	 * number, while the localized S_VAL_UNDEFINED is used for angles, ranges and connection rows.
	 */
	public static final String S_EMPTY = "";
	public static final String S_MISSING = "-";
	/**
	 * Placed between headers by getErrorCodesLine, never after the last one.
	 */
	private static final String S_ERR_CODE_SEPARATOR = ", ";
	
	public static final String S_KEY_PROCO;		
	public static final String S_KEY_SERNU;
	public static final String S_KEY_MANUF;
	public static final String S_VAL_UNDEFINED;
	public static final String S_KEY_ABSANG;
	public static final String S_KEY_ABSBEA;
	public static final String S_KEY_OFFRES; 		
	
	private static final ResourceBundle theRB;
	/**
	 * Maps a parsed error code to the fragment placed between "RetProperties.Error" and "Hdr_Text"
	 * or "Msg_Text" to form a resource key.
	 */
	private static final HashMap<Integer, String> hashErrorSources;
	/**
	 * Set once in the static block; getTiltById asks it for the cabinet model on every lookup.
	 */
	private static BTSHwModelService hwModelService;
	
	// Formats angles with one decimal.
	public static final DecimalFormat myFormatter = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

	static {
		// Resolved first because the key strings further down in this block read from it.
		theRB = I18n.getI18n().getBundle(ModuleTiltProperties.class);		
		
		// Several codes share one fragment, so they show the same header and message text.
		hashErrorSources = new HashMap<Integer, String>(14);
		hashErrorSources.put(Integer.valueOf(1), "Hw");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_MOTOR_JAM), "MotorJam");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_ACTUATOR_JAM), "ActuatorJam");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_BUSY), "Busy");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_CHECKSUM), "Checksum");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_DATA_ERROR), "DataError");
		hashErrorSources.put(Integer.valueOf(10), "Hw");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_EXECUTION), "Execution");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_NOT_CALIBRATED), "NotCalibrated");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_NOT_CONFIGURED), "NotConfigured");
		hashErrorSources.put(Integer.valueOf(17), "Hw");
		hashErrorSources.put(Integer.valueOf(18), "Hw");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_PARAM_RANGE), "ParamRange");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_POS_LOST), "PositionLost");
		hashErrorSources.put(Integer.valueOf(21), "Hw");
		hashErrorSources.put(Integer.valueOf(23), "Hw");
		hashErrorSources.put(Integer.valueOf(25), "UnknownProcPar");
		hashErrorSources.put(Integer.valueOf(29), "UnknownProcPar");
		hashErrorSources.put(Integer.valueOf(30), "UnknownProcPar");		
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_SW_MISSING), "MissingSw");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_INVALID_DATA), "IncorrectData");
		hashErrorSources.put(Integer.valueOf(36), "IncorrectMessage");
		hashErrorSources.put(Integer.valueOf(37), "IncorrectMessage");
		hashErrorSources.put(Integer.valueOf(38), "IncorrectMessage");
		hashErrorSources.put(Integer.valueOf(I_ERR_CODE_ACTUATOR_INT), "ActuatorInterference");

		// Shared labels are looked up once at class load and kept as final strings.
		S_KEY_PROCO = theRB.getString("ProductCode_Text");
		S_KEY_SERNU = theRB.getString("SerialNumber_Text");
		S_KEY_MANUF = theRB.getString("RetProperties.Manufacturer_Text");
		S_VAL_UNDEFINED = theRB.getString("RetProperties.Undefined_Text");
		S_KEY_ABSANG = theRB.getString("RetProperties.AbsAngle_Text");
		S_KEY_ABSBEA = theRB.getString("RasProperties.AbsBearing_Text");
		S_KEY_OFFRES = theRB.getString("RasProperties.OffsetResol_Text");
		
		hwModelService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);	

	}

  // Angle formatter with one decimal.
  public static  DecimalFormat getAngleFormatter(){
  	// The US symbols make the decimal separator a period, which generateAbsAngleValue relies on
  	// when it parses the formatted mounting angle back into a BigDecimal.
  	return myFormatter;
  }


	public static boolean isAbsoluteRowShown() {
		// Reads a flag from the base bundle and compares it case-insensitively with "true"; when
		// it is true, the angle and range values leave out their parenthesized absolute part.
		return "true".equals(I18n.getI18n().getBaseBundle().getString("RetProperties.AbsoluteRowShown").toLowerCase());		
	}
	
	public static final String createLineDevicesText(int siteID) {
		// An id that does not name a tilt unit yields the localized n/a text.
		return createLineDevicesText(getTiltById(siteID));
	}

	public static final boolean isErrorCodeSet(int code, String sErrorCodes) {
		// A null string or the literal "Unknown" means no codes are known, so no code counts as
		// set.
		if ((sErrorCodes == null) || sErrorCodes.equals("Unknown"))
			return false;
		
		boolean isSet = false;
		
		// Tokens are split on commas only; the part after the first 'x' (either case) is parsed as
		// hex, so "0x13" gives 19 and matches I_ERR_CODE_PARAM_RANGE, while a token without 'x' is
		// parsed whole. The loop stops at the first match.
		StringTokenizer tokenizer = new StringTokenizer(sErrorCodes, ",");
		while (!isSet && tokenizer.hasMoreTokens()) {					
			String sToken = S_EMPTY;
			try {
				sToken = tokenizer.nextToken();					
				int pos = sToken.toLowerCase().indexOf("x");    			
				isSet = (Integer.parseInt(sToken.substring(pos+1), 16) == code); 
			}
			catch(NumberFormatException e) {
				String msg = "isErrorCodeSet() : couldn't parse error code _" + sToken + "_";
				Logger.getLogger(ModuleTiltProperties.class).error(msg);
				continue;
			}
		}		
		
		return isSet;
	}
		
	public static final String[][] generatePropertyKeyValuePairs(int siteId) {
		// Null when the id does not name a tilt unit.
		TiltModel tilt = getTiltById(siteId);
				
		String[][] sColumns = new String[NUM_KEYS][2];
		
		// Keys that do not depend on the unit are filled before the null check, so even a missing
		// unit yields labelled rows.
		sColumns[ROW_PROCO][COL_KEY] = S_KEY_PROCO;
		sColumns[ROW_SERNU][COL_KEY] = S_KEY_SERNU;
		sColumns[ROW_MANUF][COL_KEY] = S_KEY_MANUF;
		sColumns[ROW_WORKS][COL_KEY] = theRB.getString("State_Text");
		sColumns[ROW_SWSTA][COL_KEY] = theRB.getString("RetProperties.SWState_Text");
		sColumns[ROW_COMMD][COL_KEY] = theRB.getString("Commissioning_State_Text");
		
		sColumns[ROW_SWVER][COL_KEY] = theRB.getString("RetProperties.SwVersion_Text");		
		sColumns[ROW_ANTLI][COL_KEY] = theRB.getString("RetProperties.AntennaLine_Text");
		sColumns[ROW_STATE][COL_KEY] = theRB.getString("RetProperties.State_Text");
		sColumns[ROW_ERROR][COL_KEY] = theRB.getString("RetProperties.ErrorCode_Text");
		sColumns[ROW_USEDF][COL_KEY] = theRB.getString("RetProperties.UsedFor_Text");		
		sColumns[ROW_DETFR][COL_KEY] = theRB.getString("RetProperties.DetectedFrom_Text");

		// With no unit every value is null, and the mounting, angle, absolute, range and 3GPP rows
		// also have null keys.
		if (tilt == null) {
			return sColumns;
		}
		else {
			// unit type 2 uses the RAS texts
			if (tilt.getUnitType() != 2) {
				// Whichever label set is chosen, the four rows keep the same indices.
				sColumns[ROW_MOUNT][COL_KEY] = theRB.getString("RetProperties.MountAngle_Text");
				sColumns[ROW_ANGLE][COL_KEY] = theRB.getString("RetProperties.Angle_Text");		
				sColumns[ROW_ABSAN][COL_KEY] = theRB.getString("RetProperties.AbsAngle_Text");
				sColumns[ROW_RANGE][COL_KEY] = theRB.getString("RetProperties.AngleRange_Text");
			}
			else {
				sColumns[ROW_MOUNT][COL_KEY] = theRB.getString("RasProperties.AntBearing_Text");
				sColumns[ROW_ANGLE][COL_KEY] = theRB.getString("RasProperties.Offset_Text");		
				sColumns[ROW_ABSAN][COL_KEY] = theRB.getString("RasProperties.AbsBearing_Text");
				sColumns[ROW_RANGE][COL_KEY] = theRB.getString("RasProperties.OffsetRange_Text");										
			}

			for (int i = 0; i < NUM_KEYS; i++)
				sColumns[i][COL_VAL] = S_MISSING;

			sColumns[ROW_PROCO][COL_VAL] = generatePossiblyMissingValue(tilt.getProductCode());
			sColumns[ROW_SERNU][COL_VAL] = generatePossiblyMissingValue(tilt.getSerialNumber());
			sColumns[ROW_MANUF][COL_VAL] = generatePossiblyMissingValue(tilt.getManufacturer());
			sColumns[ROW_WORKS][COL_VAL] = tilt.getWorkingStateText();
			sColumns[ROW_SWSTA][COL_VAL] = tilt.getSWStateText();
			// Builds either "RetProperties.Yes_Text" or "RetProperties.No_Text".
			sColumns[ROW_COMMD][COL_VAL] = theRB.getString("RetProperties." + (tilt.isCommissioned() ? "Yes" : "No") + "_Text");			
			
			sColumns[ROW_SWVER][COL_VAL] = generatePossiblyMissingValue(tilt.getSWVersion());		
			sColumns[ROW_3GPPR][COL_KEY] = theRB.getString("AntDeviceAdditionData.3GPPReleaseID");
            sColumns[ROW_3GPPR][COL_VAL] = generatePossiblyMissingValue(tilt.get3GPPReleaseID());
			// Passes the id back through getTiltById, so the antenna-line text comes from a fresh
			// lookup of the same unit.
			sColumns[ROW_ANTLI][COL_VAL] = createLineDevicesText(tilt.getId());
			
			// Mounting angle needs rounding.
			BigDecimal mountAngle = generateMountingAngleValue(tilt, sColumns[ROW_MOUNT]);

			// Has to run after generateMountingAngleValue, which has just written the formatted
			// mounting angle, or an empty string, into the value column read here.
			sColumns[ROW_ABSAN][COL_VAL] = generateAbsAngleValue(tilt, sColumns[ROW_MOUNT][COL_VAL]);			
			// Both get the mounting angle as returned, which is zero when it was missing or
			// undefined, so no absolute part is appended in that case.
			sColumns[ROW_ANGLE][COL_VAL] = generateAngleValue(tilt, mountAngle);
			sColumns[ROW_RANGE][COL_VAL] = generateAngleRange(tilt, mountAngle); // min...max ( Absolute min ... max  )

			sColumns[ROW_STATE][COL_VAL] = tilt.getTiltingState();
			// Joins the localized header of each reported code, e.g. "0x02,0x06" becomes the
			// motor-jam and checksum headers separated by ", ".
			sColumns[ROW_ERROR][COL_VAL] = getErrorCodesLine(tilt.getTiltErrorCode());		
			
			String sALD = tilt.getALDConnection();
			// Maps the connection kind to this BTS, other BTS or both; any other string shows as
			// undefined, the same as null.
			if (sALD != null) {
				sColumns[ROW_USEDF][COL_VAL] = 
					sALD.equals("Internal") ? theRB.getString("RetProperties.ThisBts_Text") :
					sALD.equals("External") ? theRB.getString("RetProperties.OtherBts_Text") : 
					sALD.equals("Shared") ? theRB.getString("RetProperties.BothBts_Text") : S_VAL_UNDEFINED;
			}
			else
				sColumns[ROW_USEDF][COL_VAL] = S_VAL_UNDEFINED;
			
			AntennaModel iface = tilt.getScannedAntennaInterface();
			// The scanned interface's toString is shown, or undefined when none was scanned.
			sColumns[ROW_DETFR][COL_VAL] = (iface == null) ? S_VAL_UNDEFINED : iface.toString();
		}

		return sColumns;
	}

	public static String[] getPropertyKeys(String[][] array) {
		return getColumnValues(COL_KEY, array);
	}
	
	public static String[] getPropertyValues(String[][] array) {
		return getColumnValues(COL_VAL, array);
	}
						
	public static String[] getColumnValues(int colIndex, String[][] array) {
		// colIndex is checked only against the first row's length, which is two for every table
		// from generatePropertyKeyValuePairs; bad input returns null rather than an empty array.
		if ((array == null) || (colIndex < 0) || (colIndex >= array[0].length)) {
			String msg = "getColumnValues() : null array or invalid column.";
			Logger.getLogger(ModuleTiltProperties.class).error(msg);
			return null; 
		}
		
		String[] sValues = new String[array.length];
		for (int i = 0; i < array.length; i++)
			sValues[i] = array[i][colIndex];

		return sValues;		
	}

	// Returns the tilt unit with the given id, or null.
	public static TiltModel getTiltById(int id) {
		// Gets the cabinet model from the shared service and the unit with this id from it; a unit
		// that is not a TiltModel, null included since instanceof is false for null, is logged and
		// turned into null below.
		CabinetModel cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);		
		UnitModel unitModel = cabinetModel.getUnitModel(id);
		
		// Check that is really Tilt unit...
		if (!(unitModel instanceof TiltModel )){
			String msg = "No TILT model found for unit id _" + id + "_";
			Logger.getLogger(ModuleTiltProperties.class).error(msg);				
			unitModel = null;
		}
		return (TiltModel)unitModel;
	}

	public static final List<String> getErrorHeaders(String sErrorCodes) {
		// No equipment name is passed, so headers are formatted without an argument value.
		return getErrorTexts(sErrorCodes, "Hdr_Text", null);
	}

	public static final List<String> getErrorMessages(String sErrorCodes) {
		return getErrorMessages(sErrorCodes, null);
	}
	
	public static final List<String> getErrorMessages(String sErrorCodes, String equipmentName) {
		return getErrorTexts(sErrorCodes, "Msg_Text", equipmentName);
	}

	private static final List<String> getErrorTexts(String sErrorCodes, String sKind, String equipmentName) {
		// Returned even for null or "Unknown" input, so callers always receive a list.
		ArrayList<String> list = new ArrayList<String>(1);
		if ((sErrorCodes == null) || sErrorCodes.equals("Unknown"))
			return list;

		StringTokenizer tokenizer = new StringTokenizer(sErrorCodes, ",");
		while (tokenizer.hasMoreTokens()) {
			String sToken = S_EMPTY;
			try {
				sToken = tokenizer.nextToken();

				// Throws NumberFormatException for a malformed token; the handler below logs it
				// and moves on to the next token.
				int lErrorCode = getErrorCodeAsInteger(sToken);

				// Tokens after a zero code are never read, but texts collected before it are kept.
				if (lErrorCode == I_ERR_CODE_NONE)
					return list; // error code 0x0 is last, "no error".

				// execution error is reported only when no other codes follow
				if ((lErrorCode == I_ERR_CODE_EXECUTION) && tokenizer.hasMoreTokens())
					continue;

				// The key is prefix, map fragment and kind, e.g. code 0x02 with "Msg_Text" gives
				// "RetProperties.ErrorMotorJamMsg_Text"; the text is then formatted with
				// equipmentName as argument {0}.
				String sKey = "RetProperties.Error" + hashErrorSources.get(Integer.valueOf(lErrorCode)) + sKind;
				list.add(MessageFormat.format(theRB.getString(sKey), equipmentName));
			}
			catch(NumberFormatException e) {
				String msg = "getErrorTexts() : couldn't parse error code _" + sToken + "_";
				Logger.getLogger(ModuleTiltProperties.class).error(msg);
				continue;
			}
		}
		
		return list;
	}

	public static int getErrorCodeAsInteger(String sKey) {
	    // Takes the text after the first 'x' or 'X' and parses it in base 16, e.g. "0X1f" gives
	    // 31; with no 'x' the whole string is parsed, and spaces in the parsed part make it throw
	    // NumberFormatException.
	    int pos = sKey.toLowerCase().indexOf("x");
	    return Integer.parseInt(sKey.substring(pos + 1), 16);
	}

	public static String getErrorCodesLine(String sErrorCodes) {
		// Null or "Unknown" input gives an empty list and therefore an empty line; a single header
		// gets no separator.
		List<String> list = getErrorHeaders(sErrorCodes);		
		String sCodeLine = S_EMPTY;	
		int nCount = list.size();
		for (int i = 0; i < nCount; i++) {		
			sCodeLine += list.get(i);
			if ((nCount > 1) && (i < (nCount - 1)))
				sCodeLine += S_ERR_CODE_SEPARATOR;
		}
		return sCodeLine;
	}	

	public static String createLineDevicesText(TiltModel model) {
		// A null model, e.g. from an id that is not a tilt unit, gives the localized n/a text.
		if (model == null)
			return theRB.getString("RetProperties.NA_Text");

		StringBuffer devices = new StringBuffer();

		// Uncommissioned units show only the scanned antenna interface; commissioned ones show the
		// external BTS and sector ids, the scanned interface, or the local grouping of radios and
		// antennas.
		if (model.isCommissioned()) {
			// An external unit with a non-blank BTS id or sector id shows both, with "-" for
			// whichever is blank, e.g. "<BaseStationID> 12 / <SectorID> -".
			if (model.isExternal() && ((model.getBTSID() != null && model.getBTSID().trim().length() != 0) || 
					(model.getSectorID() != null && model.getSectorID().trim().length() != 0))) {
				devices.append(theRB.getString("AntDeviceAdditionData.BaseStationID") + " ");
				devices.append((model.getBTSID() != null && model.getBTSID().trim().length() != 0) ?
						model.getBTSID() : S_MISSING);
				devices.append(" / " + theRB.getString("AntDeviceAdditionData.SectorID") + " ");
				devices.append((model.getSectorID() != null && model.getSectorID().trim().length() != 0) ?
						model.getSectorID() : S_MISSING);
			} else if (model.isExternal()) {
				devices.append(getScannedAntenna(model));
			} else {
				List<AntennaModel> antennas = model.getCommissionedAntennas();
				List<RFModel> rfs = model.getCommissionedRadios();

				// Without commissioned antennas or commissioned radios there is nothing to pair,
				// so n/a is shown.
				if ((antennas.size() == 0) || (rfs.size() == 0))
					devices.append(theRB.getString("RetProperties.NA_Text"));
				else {	
					// Sorting fixes the output order: radios and antenna numbers appear in the
					// models' natural order.
					Collections.sort(antennas);
					Collections.sort(rfs);

					// Antennas already listed under a radio are skipped in every later pass, so
					// each antenna number appears at most once in the text.
					List<AntennaModel> selectedAntennas = new ArrayList<AntennaModel>();
					StringBuffer linesText = new StringBuffer();
					for (int i = 0; i < rfs.size(); i++) {
						// One buffer is reused for every radio and is cleared at the start of each
						// pass.
						linesText.delete(0, linesText.length());
						RFModel currRF = rfs.get(i);
						linesText.append(currRF.getName());
						linesText.append(" ANT ");
						boolean hasAntennaNumbers = false;
						Set<CellModel> firstCellsSet = null;
						for (AntennaModel currAnt : antennas) {
							if (selectedAntennas.contains(currAnt)) continue;
							// The reference cell set comes from the first antenna not yet listed,
							// whichever radio owns it; only antennas of the current radio linked
							// to exactly that set are listed in this pass.
							if (firstCellsSet == null) firstCellsSet = currAnt.getLinkedCells(); //  let's compare other cells with the first

							if (currAnt.getOwner().equals(currRF)) {
								if (currAnt.getLinkedCells().equals(firstCellsSet)) {
									linesText.append(hasAntennaNumbers? "," : "");
									linesText.append(currAnt.getNumber());
									hasAntennaNumbers = true; // those ANT indicies that shares the same set of cells
									selectedAntennas.add(currAnt);
								} else {
									// An owned antenna with a different cell set queues this radio
									// again right after the current index, so the next pass
									// compares it against the next unlisted antenna's cells; the
									// insert also grows rfs and with it the loop bound.
									rfs.add(i+1, currRF); //  let's add this rf later... again...
								}
							}
						}

						// A line is kept only when some antenna matched and addCells found cell
						// ids; lines are joined with " ; ", e.g. "<RF name> ANT 1,2 / <LocalCell>
						// 3,5 ; ...".
						if (hasAntennaNumbers) {
							linesText.append(" / ");
							if (addCells(firstCellsSet, linesText)) {
								if (devices.length() != 0)
									devices.append(" ; ");
								devices.append(linesText);
							}
						}
					}

					// Every pass can add nothing, e.g. when no antenna has linked cells, and then
					// n/a is shown.
					if (devices.length() == 0)
						devices.append(theRB.getString("RetProperties.NA_Text"));
				}
			}
		} else {
			devices.append(getScannedAntenna(model));						
		}
		
		return devices.toString();
	}

	private static String getScannedAntenna(TiltModel model) {
		final AntennaModel iface = model.getScannedAntennaInterface();
		return iface == null ? theRB.getString("RetProperties.NA_Text") : iface.toString();
	}

	/**
	 * firstCells is non-null here because the caller only calls this after listing an antenna,
	 * which sets it. Ids are sorted ascending and appended as "<LocalCell> 3,5,7"; an empty set
	 * returns false so the caller drops the line.
	 */
	private static boolean addCells(Set<CellModel> firstCells, StringBuffer linesText) {
		boolean hasCellIDs = false;
		List<Integer> cellNumbers = new ArrayList<Integer>();
		for (CellModel currCell: firstCells) {
			cellNumbers.add(currCell.getCellId());
		}

		Collections.sort(cellNumbers);

		for (Integer currCellID : cellNumbers) {
			linesText.append(hasCellIDs? "," : theRB.getString("RetProperties.LocalCell_Text") + " ");
			hasCellIDs = true;
			linesText.append(currCellID);
		}
		return hasCellIDs;
	}

	private static String generatePossiblyMissingValue(String sValue) {
		// "Unknown" from the model is treated the same as null.
		if ((sValue == null) || sValue.equals("Unknown"))
			return S_MISSING;
		
		return sValue;
	}
				
	private static String generateAngleValue(TiltModel tilt, BigDecimal roundedMountAngle) {
		StringBuffer sbValue = new StringBuffer();
		BigDecimal angle = tilt.getTiltAngle();						
		boolean isRet = (tilt.getUnitType() != 2);
		// The unit type decides which SiteConf value marks an undefined angle; the comparison uses
		// float values, so the BigDecimal's scale plays no part.
		float inalidVal = isRet ? SiteConf.TILT_ANGLE_UNDEFINED : SiteConf.RAS_ANGLE_UNDEFINED;
		if ((angle == null) || 
			(angle != null) && (angle.floatValue() == inalidVal)) { 					

			sbValue.append(S_VAL_UNDEFINED);
		}
		else {
			if (isRet) {
				sbValue.append(angle);
			}
			else {
				sbValue.append(angle);
			}
			// Adds the absolute angle in parentheses only when the mounting angle is nonzero and
			// the absolute row flag is off, e.g. angle 4.0 with mounting 2.5 gives "4.0 (
			// <Absolute> 6.5 )". The mounting angle is formatted first so the sum uses the same
			// one-decimal text as the table.
			if (roundedMountAngle.floatValue() != 0 && !isAbsoluteRowShown()) {
				sbValue.append(" ( ").append(theRB.getString("RetProperties.Absolute_Text")).append(" ");
				sbValue.append(generateAbsAngleValue(tilt, myFormatter.format(roundedMountAngle))).append(" )");
			}
		}
		
		return sbValue.toString();
	}

	// Writes the formatted mounting angle into mountingAngle[1] and returns it (0 when missing or undefined).
	public static BigDecimal generateMountingAngleValue(TiltModel tilt, String[] mountingAngle){
		// The model value is replaced by zero when null or equal to the undefined marker and is
		// otherwise returned as is, while the string written to mountingAngle[1] is rounded to one
		// decimal, e.g. 2.46 is returned unchanged but shown as "2.5".
		BigDecimal roundedMountingAngle = tilt.getMechanicalAngle();

		if (roundedMountingAngle == null) {
			String angletype = tilt.getUnitType() != 2 ? "MechanicalTiltAngle" :
				"AntennaBearing";
			final String msg = "Empty/invalid value in _" + angletype + "_";
			Logger.getLogger(ModuleTiltProperties.class).error(msg);								
			// An empty string rather than "-", because generateAbsAngleValue treats exactly the
			// empty string as an unknown mounting angle.
			mountingAngle[1] = S_EMPTY;
			roundedMountingAngle = new BigDecimal(0);
		}
		else {
			boolean isRet = (tilt.getUnitType() != 2);
			float inalidVal = isRet ? SiteConf.TILT_ANGLE_UNDEFINED : SiteConf.RAS_ANGLE_UNDEFINED;
			// An undefined mounting angle becomes zero and is shown as "0.0", whereas a null one
			// is shown empty.
			if (roundedMountingAngle.floatValue() == inalidVal)
				roundedMountingAngle = new BigDecimal(0);
			mountingAngle[1] = myFormatter.format(roundedMountingAngle);
		}

		return roundedMountingAngle;
	}

	// Absolute angle is the current angle plus the mounting angle; RAS bearings wrap into 0...360.
	public static String generateAbsAngleValue(TiltModel tilt, String mountingAngleValue) {
		BigDecimal angle = tilt.getTiltAngle();		
		// Empty means no mounting angle; one-decimal text parses exactly at scale 1, so setScale
		// needs no rounding, whereas text with more decimals would make setScale throw
		// ArithmeticException.
		BigDecimal mountingAngle = mountingAngleValue.equals(S_EMPTY) ? null : new BigDecimal(mountingAngleValue).setScale(1);
		BigDecimal absAngle = mountingAngle;

		boolean isRet = (tilt.getUnitType() != 2);
		float inalidVal = isRet ? SiteConf.TILT_ANGLE_UNDEFINED : SiteConf.RAS_ANGLE_UNDEFINED;
		// A null or undefined current angle leaves the mounting angle as the result; a valid angle
		// with no mounting angle is used on its own.
		if ((angle != null) && (angle.floatValue() != inalidVal)) {						
			absAngle = (mountingAngle != null) ? angle.add(mountingAngle) : angle;
		}

		// For unit type 2 the sum is wrapped into 0 inclusive to 360 exclusive, e.g. 30.0 plus
		// 350.0 gives 20.0 and -10.0 gives 350.0; other unit types are not wrapped.
		if (absAngle != null && !isRet) {
			BigDecimal fullTurn = new BigDecimal(360).setScale(1);
			BigDecimal zeroTurn = new BigDecimal(0).setScale(1);
			while (absAngle.compareTo(zeroTurn) < 0) absAngle = absAngle.add(fullTurn);
			while (absAngle.compareTo(fullTurn) >= 0) absAngle = absAngle.subtract(fullTurn);
		}
		// With both angles missing the result is an empty string.
		return  absAngle == null ? S_EMPTY : myFormatter.format(absAngle);
	}

	private static String generateAngleRange(TiltModel tilt, BigDecimal roundedMountAngle) {
		StringBuffer sbValue = new StringBuffer();
		BigDecimal	minAngle = tilt.getMinAngle();
		BigDecimal	maxAngle = tilt.getMaxAngle();
		boolean bError = false;
		// Either bound being null or equal to the unit type's undefined marker makes the whole
		// range undefined.
		if ((minAngle == null) || (maxAngle == null) || 
			(minAngle != null) && (maxAngle != null) &&
			((minAngle.floatValue() == (tilt.getUnitType() != 2 ? 
				SiteConf.TILT_ANGLE_UNDEFINED : SiteConf.RAS_ANGLE_UNDEFINED)) || 
			(maxAngle.floatValue() == (tilt.getUnitType() != 2 ?
				SiteConf.TILT_ANGLE_UNDEFINED : SiteConf.RAS_ANGLE_UNDEFINED)))) {
			bError = true;
		}
		
		if (bError) 
			sbValue.append(S_VAL_UNDEFINED);
		else {
			// Bounds are appended as the model holds them and the absolute part is formatted to
			// one decimal, e.g. -2.0 ... 10.0 with mounting 2.5 gives "-2.0 ... 10.0 ( <Absolute>
			// 0.5 ... 12.5 )"; unlike generateAbsAngleValue, these sums are not wrapped for unit
			// type 2.
			sbValue.append(minAngle).append(" ... ").append(maxAngle);
			if (roundedMountAngle.floatValue() != 0 && !isAbsoluteRowShown()) {
				sbValue.append(" ( ").append(theRB.getString("RetProperties.Absolute_Text")).append(" ");
				sbValue.append(myFormatter.format(minAngle.add(roundedMountAngle))).append(" ... ");
				sbValue.append(myFormatter.format(maxAngle.add(roundedMountAngle))).append(" )");
			}
		}
		
		return sbValue.toString();
	}
	// **********************************************************************

	// **********************************************************************
	// Construction
	// **********************************************************************
	private ModuleTiltProperties() {
	}
	// **********************************************************************
	
} // ModuleTiltProperties
