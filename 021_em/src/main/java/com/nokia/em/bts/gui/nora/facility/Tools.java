package com.nokia.em.bts.gui.nora.facility;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.component.UnitTransmissionOperational;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Const;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *
 *  Collection of static tool methods for EM UI.
 */
public class Tools {

	public static final int INCLUDE_ALL_ATTRIBUTES = 100;
	
	private static final String[] unitTypes = new String[] {
		"WEA", "WAF", "WPA",
		"WTR", "WIC", "WSM", 
		"WSP", "WAM", "WPS", 
		"WFA", "WSC", "BATA", 
		"PDU", "CCUA", "WHX",
		"WIB", "WMP","WMC", 
		"MHA", "BTU", "WCI", 
		"WTR", "WOU","WFD"
	};
	
	private static Logger theLogger = Logger.getLogger(Tools.class);
	private static GeneralFactory factory = null;

	/**
	 * Constructor of the tools.
	 * @param factory local reference to the general factory.
	 */
	public Tools(GeneralFactory factory) {
		Tools.factory = factory;
	}

	/**
	 * Sets the column widths according to the real table data.
	 * @param table
	 */
	public static void setColumnWidthsByTableData(JTable table) {

		int columnCount = table.getColumnCount();

		for (int i = 0; i < columnCount; i++) {

			// The extra last slot holds the header text, so a column is never narrower than its
			// name. Every cell must hold a String, or the cast throws ClassCastException.
			int rowCount = table.getRowCount();
			String[] rowValues = new String[rowCount+1];
			for (int j = 0; j < rowCount; j++) {
				rowValues[j] = (String)table.getValueAt(j,i);
			}
			rowValues[rowCount] = table.getColumnName(i);

			int max = getWidestTextInArray(table.getFont(), rowValues);

			// Only the minimum width is raised, so the user can still widen the column.
			table.getColumnModel().getColumn(i).setMinWidth(max);
		}
	}

	/**
	 * Gets the max number of wsp's in one cell group depending on
	 * cabinet type (codes as returned by getCabinetType()).
	 * @return number of wsp's in cellgroup
	 */
	public static final int getMaxWspsInCellGroup() {

		// Codes come from getCabinetType(). Codes 1 and 8, and -1 on failure or an unmatched
		// product code, fall through to 18.
		switch (getCabinetType()) {
			case 2:
				return 2;
			case 3:
				return 5;
			case 4:
			case 5:
			case 6:
			case 7:
				return 12;
			case 9:
				return 3;
			case 10:
				return 3;
			case 11:
				return 2;

		}
		return 18;
	}

	/**
	 * Gets the location for center of the screen.
	 * @param cFrame frame of the calling component.
	 * @return location of the point in the center
	 */
	public static final Point getCenterLocation(Component cFrame) {

		int screenWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();

		int frameWidth = (int)cFrame.getSize().getWidth();
		int frameHeight = (int)cFrame.getSize().getHeight();

		// For a frame larger than the screen the result is negative, e.g. screen 1024 and frame
		// 1200 give 512 - 600 = -88.
		int centerX = screenWidth/2 - frameWidth/2;
        int centerY = screenHeight/2 - frameHeight/2;

		return new Point(centerX, centerY);
	}

	/**
	 * Get the width of the widest text in an array
	 * @param str
	 * @return width of the widest string
	 */
	public static final int getWidestTextInArray(Font font, String[] str) {

		// index is never read here. A null array throws, and an empty array returns 0.
		int max = 0, index = 0;

		// The throwaway AWT Button only supplies FontMetrics for the font, and a new one is made
		// on every call.
		Button button = new Button();
		FontMetrics fm = button.getFontMetrics(font);

		for (int i = 0; i < str.length; i++) {
			int size = SwingUtilities.computeStringWidth(fm,str[i]);
			if (size > max) {
				max = size;
			}
		}
		return max;
	}

	public static final int getStringWidth(Font font, String str) {
		int size = 0;

		Button button = new Button();
		FontMetrics fm = button.getFontMetrics(font);

		size = SwingUtilities.computeStringWidth(fm,str);

		return size;
	}
	
	/**
	 * Get an index of the widest text in an array
	 * @param str
	 * @return index
	 */
	public static final int getIndexOfWidestTextInArray(Font font, String[] str) {

		int max = 0, index = 0;

		Button button = new Button();
		FontMetrics fm = button.getFontMetrics(font);

		// The test is strict, so on a tie the earliest index wins. All-empty strings, or an empty
		// array, give index 0.
		for (int i = 0; i < str.length; i++) {
			int size = SwingUtilities.computeStringWidth(fm,str[i]);
			if (size > max) {
				max = size;
				index = i;
			}
		}
		return index;
	}

	/**
	 * Verifies if string is an integer number.
	 * @param str
	 */
	public static final boolean isInteger(String str) {
		try {
			// Long.parseLong is used, so values beyond the int range still count as integers even
			// though parseInt in this class would reject them.
			Long.parseLong(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Verifies if string is an float number.
	 * @param str
	 */
	public static final boolean isFloat(String str) {

		try {
			Float.parseFloat(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Get a double number from a string. Besides plain integers the form
	 * [-]BASEpEXP[-SUB] is accepted, which gives (BASE^EXP - SUB), negated
	 * when the string starts with '-'. Otherwise returns the given default.
	 * @param str
	 * @param dbl
	 * @return double
	 */
	public static final double getDoubleFromString(String str,double dbl){
        double _intPower = 0.0;
        double _dblTemp = dbl;
        double _dblTempBase = 0.0;
        int _intMinusIndex = 0;
        int _intIndex = 0;
        double _intExponent = 0.0;
        boolean _blnNegative = false;
		try {
			// A plain int takes this path. Anything else, including a decimal, goes to the
			// BASEpEXP parsing below. A null str throws NullPointerException from the catch block.
			_dblTemp = Integer.parseInt(str);
			 
		} catch (NumberFormatException e) {
			_dblTempBase = 0.0;
			_intMinusIndex = str.indexOf('-');
			if (_intMinusIndex == 0) {
				_blnNegative = true;
				// Only a leading '-' means negation. The index is searched again because later '-'
				// characters separate the subtrahend.
				str  = str.substring(1);					
				_intMinusIndex = str.indexOf('-');
						
			}	
			_intIndex = str.indexOf("p");                  
            // A 'p' that is missing, or at position 0 (no base), returns the default.
            if ( _intIndex < 1 ){                  
            	return dbl;                  
			}
        	try{								
           		_dblTemp = Integer.parseInt(str.substring(0,_intIndex));
           		_dblTempBase = _dblTemp; 
           		if ( _intMinusIndex != -1 ){								
           			// A '-' placed before the 'p' makes substring throw
           			// StringIndexOutOfBoundsException, which is not caught here.
           			_intExponent = Integer.parseInt(str.substring(_intIndex + 1,_intMinusIndex));
         			_intPower = Integer.parseInt(str.substring(_intMinusIndex + 1));
				}
				else{
					_intExponent = Integer.parseInt(str.substring(_intIndex + 1));
				}                  
           		
           	}
            catch(NumberFormatException f){	
           		return dbl;                  
			}
			// Worked example: "-2p8-1" gives -(2^8 - 1) = -255, and "10p3" gives 1000.
			_dblTemp = (_blnNegative?-1:1)*(Math.pow(_dblTempBase,_intExponent) - _intPower);	 						
		}
		return _dblTemp;
	}
	
	/**
	 * parse int value from a string, default return 0
	 * @param str
	 * @return int
	 */
	public static final int parseInt(String str) {

		int tmp = 0;
		try {
			tmp = Integer.parseInt(str);
		} catch (NumberFormatException e) {}
		return tmp;
	}

	/**
	 * parse float value from a string, default return 0
	 * @param str
	 * @return float
	 */
	public static final float parseFloat(String str) {

		float tmp = 0.0f;
		try {
			tmp = Float.parseFloat(str);
		} catch (NumberFormatException e) {}
		return tmp;
	}

	/**
	 * parse Long value from a string, default return 0
	 * @param str
	 * @return long
	 */
	public static final long parseLong(String str) {

		long tmp = 0;
		try {
			tmp = Long.parseLong(str);
		} catch (NumberFormatException e) {}
		return tmp;
	}

	/**
	 * Return the GeneralFactory object.
	 * @return GeneralFactory object.
	 */
	public static GeneralFactory getFactory() {
		return factory;
	}

	public static final int getCabinetType() {

		int cabinetType = -1;
		String strCabinetCode = null;

		try {
			String strProductCode =
			factory.getSiteOperational().getModelObject().getCabinet().getProductCode();

        	// The dot suffix is the cabinet version. Only the part before it is matched against
        	// the code lists.
        	if (strProductCode.indexOf(".") >= 0) { // keep the full code to get the cabinet version
        		strCabinetCode = strProductCode;
        		strProductCode = strProductCode.substring(0, strProductCode.indexOf("."));
        	}

            // simple filtering of different Flexi variants
            if("468189A,469378A,469379A".indexOf(strProductCode)>-1) {
                cabinetType = 1;
            }
            else if("468714A".indexOf(strProductCode)>-1) {
                cabinetType = 2;
            }
            else if("468888A".indexOf(strProductCode)>-1) {
                cabinetType = 3;
            }
            else if("468758A".indexOf(strProductCode)>-1) {
                cabinetType = 4;
            }
            else if("469221A".indexOf(strProductCode)>-1) {
                cabinetType = 5;
            }
            else if("469220A".indexOf(strProductCode)>-1) {
                cabinetType = 6;
            }
            else if("469883A".indexOf(strProductCode)>-1) {
                cabinetType = 8;
            }
            else if("469772A".indexOf(strProductCode)>-1) {
                cabinetType = 7;
            }
			else if("469931A".indexOf(strProductCode)>-1) {
	           	// The full code is non-null here only when the product code had a dot. Without
	           	// one, the cabinet is treated as type 9.
	           	if(strCabinetCode != null && strCabinetCode.substring(strCabinetCode.indexOf(".")+1,strCabinetCode.length()).equals("101")){ 
         	    	cabinetType = 11;
          			
           		}
         	    else{  
        			cabinetType = 9;
			    
            	}	
        	}

			else if("470325A".indexOf(strProductCode)>-1) {
				cabinetType = 10;
			}
		} catch (Exception e) {
	       	theLogger.error("Failed to get cabinet type: ",e);
		}
        return cabinetType;
	}

	/**
	 * Replaces indexed string values in basic message string.
	 * @param message message string where replacing string literals must
	 *                be defined as MessageFormat style like following: {1}
	 * @param repString repacing string
	 * @return String replaced new message
	 */
	public static final String replaceString(String message, String repString) {
		// The single string fills {1}.
		return replaceString(message, new String[] { repString });
	}

	/**
	 * Replaces indexed string values in basic message string.
	 * @param message message string where replacing string literals must
	 *                be defined as MessageFormat style like following: {1}
	 * @param repString List of strings that will replace index params in
	 *                  message string. Index parameter know the position
	 *                  of repacing string element on the list.
	 * @return String replaced new message
	 */
	public static final String replaceString(String message, List repString) {
		return replaceString(message, repString.toArray());
	}

	/**
	 * Replaces indexed string values in basic message string.
	 * @param message message string where replacing string literals must
	 *                be defined as MessageFormat style like following: {1}
	 * @param repString Array of strings that will replace index params in
	 *                  message string. Index parameter know the position
	 *                  of repacing string element on the list.
	 * @return String replaced new message
	 */
	public static final String replaceString(String message, Object[] repString) {

		// MessageFormat index 0 is left null, so a {0} in the message prints as "null". A null
		// repString array throws.
		String[] newStings = new String[repString.length+1]; // index 0 stays empty, replacements start at {1}
		System.arraycopy(repString, 0, newStings, 1, repString.length);

		return MessageFormat.format(message, newStings);
	}

	/**
	 * Returns information whether WMP is supported by the cabinet type
	 * or not.
	 * @return information if the WMP is supported by the cabinet type
	 */
	public static boolean isWmpSupported() {
		boolean _wmpSupported = false;

		int cabinetType = getCabinetType();
		// The same cabinet codes, 2, 3, 9, 10 and 11, turn WMP on and WIC and WOC off. The three
		// methods must be kept in step.
		if (cabinetType == 2 ||
				cabinetType == 3 ||cabinetType == 9 ||
				 cabinetType == 10 ||cabinetType == 11) {
			_wmpSupported = true;
		}

		return _wmpSupported;
	}


    /**
     * Returns information whether WIC is supported by the cabinet type
     * or not.
     * @return information if the WIC is supported by the cabinet type
     */
    public static boolean isWicSupported() {
        boolean _wicSupported = true;

        int cabinetType = getCabinetType();
        if (cabinetType == 2 ||
                cabinetType == 3 ||
                cabinetType == 9 ||
                 cabinetType == 10 ||
                 cabinetType == 11) {
            _wicSupported = false;
        }

        return _wicSupported;
    }

    /**
     * Returns information whether WOC-A is supported by the cabinet type
     * or not.
     * @return information if the WOC is supported by the cabinet type
     */
    public static boolean isWocSupported() {
        boolean _wocSupported = true;

        int cabinetType = getCabinetType();
        if (cabinetType == 2 ||
                cabinetType == 3 ||cabinetType == 9 ||
                 cabinetType == 10 ||cabinetType == 11) {
            _wocSupported = false;
        }

        return _wocSupported;
    }
	
	/**
	 * Replaces line feed characters with Const.LF.
	 * @param str original string
	 * @return replaced string
	 */
	public static final String replaceLineSeparators(String str) {

		StringBuffer sBuff = new StringBuffer();
		char[] cLine = str.toCharArray();
		if (cLine != null) {
			for (int i = 0; i < cLine.length; i++) {
				// Only LF (char 10) is replaced. CR characters pass through unchanged.
				if (cLine[i] == (char)10) {
					sBuff.append(Const.LF);
				} else {
					sBuff.append(cLine[i]);
				}
			}
		}
		return sBuff.toString();
	}

	/**
	 * Write given exception and part of the stackrace to log file.
	 * @param obj object where error occurs.
	 * @param ex exception.
	 */
	public static final void writeLog(Object obj, Throwable ex) {

		// Get exception details to own string writer/buffer
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		// Read the first stacktrace lines
		String errString = sw.toString();
		int index = 0;
		// This keeps at most the first 8 line separators' worth of the trace. The index only moves
		// forward, so a trace with fewer lines stops at its last separator.
		for (int i = 0; i < 8; i++) {
			int newIndex = errString.indexOf(System.getProperty("line.separator"), index+1);
			index = (newIndex > index) ? newIndex : index;
		}
		// Write error to log file
		String subString = errString.substring(0, index);
		theLogger.error(subString);
	}

	/**
	 * Validates mac address is Ok or not.
	 * @param macAddress mac address that is checked.
	 * @return information if the mac address is correct or not.
	 */
	public static final boolean validateMacAddress(String macAddress) {

		// Split given mac address
		StringTokenizer tokenizer = new StringTokenizer(macAddress, " ");
		// Check if there are 6 numbers. Also filter full of zeros
		if (tokenizer.countTokens() != 6 ||
				macAddress.equals("00 00 00 00 00 00")) {
			return false;
		}

		// Check if all numbers are allowed values
		while (tokenizer.hasMoreTokens()) {
			String tempStr = tokenizer.nextToken();
			int macNumber = tempStr.length();
			// Check lenght
			if (macNumber < 1 || macNumber > 2) {
				return false;
			}
			// Check values
			if (!isAllowedMacPart(tempStr)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates i mac address part is Ok or not.
	 * @param macStr mac address part that is checked.
	 * @return information if the mac address is correct or not.
	 */
	public static final boolean isAllowedMacPart(String macStr) {

		try {
			// parseInt accepts a sign, so "-1" parses. The range check then rejects it. A 1-2
			// character part can only be 0 to FF otherwise.
			int intValue =  Integer.parseInt(macStr, 16);
			if (intValue < 0 || intValue > 255) {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}


	/**
	 * Creates icon instance that copies icon size from given original icon but
	 * icon is drawn empty.
	 * @param originalIcon icon where empty instance will be made
	 * @return new empty icon
	 */
	public static final Icon createEmptyIconCopy(final Icon originalIcon) {

		// Size is read from the original on each call, so the copy follows the original if its
		// size ever changes.
		return new Icon() {
			public final int getIconWidth() {
				return originalIcon.getIconWidth();
			}
			public final int getIconHeight() {
				return originalIcon.getIconHeight();
			}
			public final void paintIcon(Component c, Graphics g, int x, int y) { }
		};
	}

	/**
 	 * Creates new PLabel and sets title property for it.
 	 * @param titleKey Title key in the resource bundle
 	 * @return Created title Label
 	 */
	public static final PLabel createTitleLabel(String titleKey) {

		PLabel title = new PLabel(I18n.getI18n()
		    .getBundle(Tools.class).getString(titleKey)
		);
		// The second call sets the label type again. Only the effect of the last call is kept if
		// setLabelType replaces the value.
		title.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		title.setLabelType(ClientProperties.LABEL_TITLE);

		return title;
	}


	/**
	 * Passes the given event to StaticInfo.
	 * @param eventStr
	 **/
	public static final void sendEvent(String eventStr) {
		 // The true flag marks eventStr as finished text, while the ByKey variants pass false for
		 // a key.
		 StaticInfo.addEvent(eventStr, null, true);
	}


	/**
	 * Passes the given event key to StaticInfo.
	 * @param eventKey
	 **/
	public static final void sendEventByKey(String eventKey) {
		 StaticInfo.addEvent(eventKey, null, false);
	}

	/**
	 * Passes the given event with extra info to StaticInfo.
	 * @param eventStr
	 * @param extraInfo
	 **/
	public static final void sendEventWithInfo(String eventStr, EventExtraInfo extraInfo) {
		 StaticInfo.addEvent(eventStr, extraInfo, true);
	}


	/**
	 * Passes the given event key with extra info to StaticInfo.
	 * @param eventKey
	 * @param extraInfo
	 **/
	public static final void sendEventByKeyWithInfo(String eventKey, EventExtraInfo extraInfo) {
		 StaticInfo.addEvent(eventKey, extraInfo, false);
	}


	/**
	 * Parse Unit type from a string
	 * @param str
	 * @return String
	 **/
	public static final String parseUnitType(String str) {

	    String strUnitType = "";
		int j = 0;
		// Array order decides the result. The first type found anywhere in str wins, e.g. "WSP"
		// wins over "WAM" in "WAMWSP".
		for (int i = 0; i < unitTypes.length; i++) {
		    j = str.indexOf(unitTypes[i]);
		    if (j >= 0){
		    	strUnitType = unitTypes[i];

		    	// if there is a unit variant letter (like 'A' or 'B'), add it to the unit type
		    	String [] _str = str.split(unitTypes[i]);
		    	// An empty fragment after the type would make charAt(0) throw. This happens for a
		    	// string like "WSPxWSP", where split yields an empty middle part.
		    	if (_str.length >= 2) {
					if (_str[1] != null) {
						char _ch = _str[1].charAt(0);
						strUnitType += (Character.isLetter(_ch) ? String.valueOf(_ch) : "");
					}
		    	}
		        break;
		    }
		}

		return strUnitType;
	}


	/**
	 * @return Returns the unitTypes.
	 */
	public static String[] getUnittypes() {
		return unitTypes;
	}
	
	/**
	 * Returns os axc unit, if available.
	 * @return the reference to the AXCOperational. null if no AXC is available
	 */
	public static UnitTransmissionOperational getAXCOperational() {
		UnitTransmissionOperational ret = null;

		Vector units =
			PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteOperational().getOperationalCabinet().getUnits();

		int max = units.size();
		for (int i = 0; i < max; i++) {
			// Every unit must be an AbstractButton, or the cast throws. The first unit whose text
			// is exactly "AXC" wins.
			if (((AbstractButton)units.get(i)).getText().equals("AXC")) {
				ret = (UnitTransmissionOperational)units.get(i);
				break;
			}
		}

		return ret;
	}





    /**
     *
     * Help Broker implementation for Facilities.
     */
    public static class MyHelpBroker extends DefaultHelpBroker {

        private boolean blnIcon = false;

        public MyHelpBroker() {
            super();
        }

        public MyHelpBroker(ImageIcon imageIcon) {
            super();
            setImageIcon(imageIcon);
        }

        public void setImageIcon(ImageIcon imageIcon) {
            // The icon argument is not used here. Only the presentation is initialised, and
            // blnIcon stays false.
            initPresentation();
        }

        public boolean hasIcon() {
            return blnIcon;
        }

        public void setDisplayed(boolean b, ImageIcon imageIcon) {
            if(!blnIcon) {
                // Because blnIcon is never set, the presentation is reinitialised before every
                // display.
                setImageIcon(imageIcon);
            }
            super.setDisplayed(b);
        }

    } // End MyHelpBroker
}
