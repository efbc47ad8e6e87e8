package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.bts.common.setrnd.exception.SetRNDLineFormatException;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomain;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.model.SetRNDValidity;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;
import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Utils class.
 */
public final class SetRNDUtils {
			
	/**
	 * Private constructor for utility-class.
	 */
	private SetRNDUtils() {
	}
	/**
	 * Remove 0x prefix.
	 * @param value - the new value String
	 * @return hex no-0x String
	 */
	private static String remove0x(String value) {
		// Drops the first two characters whatever they are, so callers must first check for the
		// "0x" prefix.
		return value.substring(2);
	}
	
	/**
	 * Is Valid Hexadecimal Value
	 * @param   non0xString
	 * @return  true if non0xString is a String that contains only hexadecimal characters
	 */
	private static boolean isValidHexaDecimalValue(String non0xString) {
		// An empty string fails here because of the "+", so a bare "0x" is not treated as hex.
		return non0xString.matches("[0-9A-Fa-f]+");
	}
	
	/**
	 * Is Hexadecimal
	 * @param decValue - decimal value
	 * @return true if decValue is a String containing the string "0x" 
	 *         followed by a String that contains only hexadecimal
	 *         characters
	 */
	private static boolean isHexaDecimal(String decValue) {
		// Lowercasing lets "0X1F" pass, but the caller still strips from its own untrimmed copy.
		String str = decValue.trim().toLowerCase();
		return str.startsWith("0x") && isValidHexaDecimalValue(remove0x(str));
	}	
	
	/////////////////////
	// Parsing Methods //
	/////////////////////
	
	
	/**
	 * Convert the String value to a long.
	 * @param str - the String value to be parsed to long.
	 * @return the value parsed to long.
	 * @throws SetRNDLineFormatException if String is not a valid long
	 */
	public static long parseStringToLong(String str) {
		long longNum = 0;
		String strValue = str.trim();
		try{
			// Only plain decimal text is accepted; hex such as "0x10" throws the line format
			// exception.
			longNum = Long.parseLong(strValue);
		} catch (NumberFormatException e) {
			throw new SetRNDLineFormatException("(Value) must be a valid LONG.");
		}
		return longNum;
	}
	
	
	/**
	 * Convert the value to an int.
	 * @param str - the String value to be parsed to int.
	 * @return the value parsed to int.
	 */
	public static int parseStringToInt(String str) {
		int intNum = 0;
		String strValue = str.trim();
		// Values that are neither integer nor hex fall through and yield 0 instead of an error.
		if (TextUtils.isInteger(strValue) && strValue.indexOf(".") == -1) {
			intNum = Integer.parseInt(strValue);
		} else if (isHexaDecimal(strValue) && strValue.indexOf(".") == -1) {
			String no0xString = remove0x(strValue);
			// Integer.parseInt with radix 16 throws for values above 0x7FFFFFFF, such as
			// "0x80000000".
			intNum = Integer.parseInt(no0xString, 16);
		}
		return intNum;
	}
		
	
	/////////////////
	// HEX Methods //
	/////////////////

	/**
	 * Create a hex key for file from the domain-param.
	 */
	public static String createHexKeyForFile(SetRNDDomainParam dp) {
		// File keys pad the domain to 4 hex digits, e.g. domain 0xB0, param 0x1A gives
		// "0x00B0001A".
		return createHexKey(dp, 4);
	}
	
	/**
	 * Create a hex key from the domain-param.
	 * @return the hexKey
	 */
	public static String createHexKey(SetRNDDomainParam dp) {
		// Display keys pad the domain to 2 digits, e.g. domain 0xB0, param 0x1A gives "0xB0001A".
		return createHexKey(dp, 2);
	}

	
	/**
	 * Create a hex key from the domain-param.
	 * @return the hexKey
	 */
	private static String createHexKey(SetRNDDomainParam dp, int domainPadding) {
		// Negative ints give 8 hex digits, which padding never shortens, so the key grows longer.
		String no0xHexDomain = Integer.toHexString(dp.getDomain());
		String no0xHexParam = Integer.toHexString(dp.getParam());
		
		String hexDomain = padZeroes(no0xHexDomain, domainPadding).toUpperCase();
		String hexParam = padZeroes(no0xHexParam, 4).toUpperCase();
		
		return "0x" + hexDomain + hexParam;
	}
		
	/**
	 * Pad numericString with sufficient zeroes to the given number of digits.
	 * @param numericString - Numeric String to pad with zeroes.
	 * @param numDigits - number of digits
	 * @return String padded sufficiently with zeroes.
	 */
	private static String padZeroes(String numericString, int numDigits) {
		// Longer input is kept whole, e.g. "12345" padded to 4 stays "12345".
		int neededZeroes = numDigits - numericString.length();
		StringBuilder sb = new StringBuilder();
		while(neededZeroes > 0) {
			sb.append('0');
			neededZeroes--;
		}
		sb.append(numericString);
		return sb.toString();
	}
	
	
	///////////////////
	// Range Methods //
	///////////////////
	
	/**
	 * Check if domain is valid and in valid range.
	 * @param rawTableDomain - raw Table Domain.
	 * @return true if domain is valid and in valid range.
	 */
	public static boolean isDomainValidAndInRange(String rawTableDomain) {
		if (rawTableDomain  == null) {
			return false;
		}
		String tableDomain = rawTableDomain.trim();
		// Use hex or numeric domain
		if (isHexaDecimal(tableDomain)) {
			String hexValue = remove0x(tableDomain);
			// BigInteger.intValue keeps the low 32 bits, so over-long hex wraps before the range
			// check.
			int intValue = new BigInteger(hexValue, 16).intValue();
			return SetRNDDomainParam.isDomainInRange(intValue);
		} else if (TextUtils.isInteger(tableDomain) && tableDomain.indexOf(".") == -1) {
			int intValue = Integer.parseInt(tableDomain);
			return SetRNDDomainParam.isDomainInRange(intValue);
		}
		return false;
	}
	
	/**
	 * Check if value is valid and in valid range.
	 * @param rawTableValue - raw Table Value.
	 * @return true if value is valid and in valid range.
	 */
	public static boolean isValueValidAndInRange(String rawTableValue) {
		if (rawTableValue  == null) {
			return false;
		}
		String tableValue = rawTableValue.trim();
		if (TextUtils.isInteger(tableValue)) {
			// Accepts 0..0xFFFFFFFF, the unsigned 32-bit range, which is why a long is used.
			long longValue = Long.parseLong(tableValue);
			return longValue >= 0 && longValue <= 0xFFFFFFFFl;
		} 
		return false;
	}
	
	/**
	 * Check if param is valid and in valid range.
	 * @param rawTableParam - raw Table Param.
	 * @return true if param is valid and in valid range.
	 */
	public static boolean isParamValidAndInRange(String rawTableParam) {
		if (rawTableParam  == null) {
			return false;
		}
		String tableParam = rawTableParam.trim();
		// Use hex or numeric param
		if (isHexaDecimal(tableParam)) {
			String hexValue = remove0x(tableParam);
			int intValue = new BigInteger(hexValue, 16).intValue();
			return SetRNDDomainParam.isParamInRange(intValue);
		} else if (TextUtils.isInteger(tableParam) && tableParam.indexOf(".") == -1 ) {
			int intValue = Integer.parseInt(tableParam);
			return SetRNDDomainParam.isParamInRange(intValue);
		} 
		return false;
	}
	
	
	////////////////////////
	// Conversion Methods //
	////////////////////////
	
	/**
	 * Convert the TableModel data to DomainParamValueValidity 
	 * @return list of SetRNDDomainParamValueValidity
	 */
	public static List<SetRNDDomainParamValueValidity> convertTableModelToDPVV(SetRNDTableModel tableModel) {
		
		List<SetRNDDomainParamValueValidity> dpvvList = new ArrayList<SetRNDDomainParamValueValidity>();

		int rowCount = tableModel.getRowCount();
		
		for (int i = 0; i < rowCount; i++)
		{
			// Columns 1 to 4 hold domain, param, value and validity; rows with a blank domain are
			// skipped.
			String strDomain = (String) tableModel.getValueAt(i, 1);
			String strParam = (String) tableModel.getValueAt(i, 2);
			String strValue = (String) tableModel.getValueAt(i, 3);
			String strValidty = (String) tableModel.getValueAt(i, 4);

			if (strDomain.trim().length() > 0)
			{
				int domain = parseStringToInt(strDomain);
				int param = parseStringToInt(strParam);
				// Throws SetRNDLineFormatException for a non-numeric value, which aborts the whole
				// conversion.
				long value = parseStringToLong(strValue);
				SetRNDValidity validity = SetRNDValidity.valueOfType(strValidty);

				dpvvList.add(new SetRNDDomainParamValueValidity(domain, 
																param, 
																value, 
																validity));
			}
		}

		return dpvvList;
	}
	
	
	/**
	 * Convert the TableModel data to DomainParamWrapper
	 * @return  list of SetRNDDomainParamWrapper
	 */
	public static List<SetRNDDomainParamWrapper> convertTableModelToDPWrapper(SetRNDTableModel tableModel) {
		List<SetRNDDomainParamWrapper> dpwList =  new ArrayList<SetRNDDomainParamWrapper>();
		
		int rowCount = tableModel.getRowCount();
		
		for (int i = 0; i < rowCount; i++)
		{
			String strDomain = (String) tableModel.getValueAt(i, 1);
			String strParam = (String) tableModel.getValueAt(i, 2);

			// A row with a param becomes a domain-param entry, a row with only a domain becomes a
			// domain entry, and a fully blank row is dropped.
			if (strParam.trim().length() > 0)
			{
				int domain = SetRNDUtils.parseStringToInt(strDomain);
				int param = SetRNDUtils.parseStringToInt(strParam);

				dpwList.add(new SetRNDDomainParamWrapper(new SetRNDDomainParam(domain, param)));
			}
			else if (strDomain.trim().length() > 0)
			{
				int domain = SetRNDUtils.parseStringToInt(strDomain);

				dpwList.add(new SetRNDDomainParamWrapper(new SetRNDDomain(domain)));
			}
		}
		
		return dpwList;
	}
	
	
	/**
	 * Convert the TableModel data to DomainParam 
	 * @return list of SetRNDDomainParam
	 */
	public static List<SetRNDDomainParam> convertTableModelToDP(SetRNDTableModel tableModel) {
		
		List<SetRNDDomainParam> dpList = new ArrayList<SetRNDDomainParam>();

		int rowCount = tableModel.getRowCount();
		
		for (int i = 0; i < rowCount; i++)
		{
			String strDomain = (String) tableModel.getValueAt(i, 1);
			String strParam = (String) tableModel.getValueAt(i, 2);

			if (strDomain.trim().length() > 0)
			{
				int domain = parseStringToInt(strDomain);
				int param = parseStringToInt(strParam);

				dpList.add(new SetRNDDomainParam(domain, 
												 param));
			}
		}

		return dpList;
	}
	
	
	/**
	 * Generates a hex keylist string from a list of SetRNDDomainParam's
	 * @param dpList - list to generate string from
	 * @return hex keylist string i.e."0x00B01A, 0x00B157, 0x00E05C"
	 */
	public static String generateHexKeyList(List<SetRNDDomainParam> dpList)
	{
		StringBuilder invalidDPs = new StringBuilder();
		for (SetRNDDomainParam dp : dpList) {
			String hexKey = SetRNDUtils.createHexKey(dp);
			invalidDPs.append(", ");
			invalidDPs.append(hexKey);
		}
		
		// An empty list makes substring(2) throw on the empty builder.
		return invalidDPs.toString().substring(2); // remove first ", "
	}
	
	
	/**
	 * Generates a hex keylist string from a list of SetRNDDomainParamWrapper objects
	 * @param dpwList - list to generate string from
	 * @return hex keylist string i.e."0xB0, 0x00B157, 0x00E05C"
	 */
	public static String generateDPWHexKeyList(List<SetRNDDomainParamWrapper> dpwList)
	{
		StringBuilder invalidDPs = new StringBuilder();
		for (SetRNDDomainParamWrapper dpw : dpwList) {
			// Domain-only entries give short keys such as "0xB0", mixed with full domain-param
			// keys.
			String hexKey = "";
			if (dpw.hasParam()) {
				hexKey = SetRNDUtils.createHexKey(new SetRNDDomainParam(dpw.getDomain(), dpw.getParam()));
			} else {
				hexKey = SetRNDUtils.createDomainHexKey(new SetRNDDomain(dpw.getDomain()));
			}
			invalidDPs.append(", ");
			invalidDPs.append(hexKey);
		}
		
		return invalidDPs.toString().substring(2); // remove first ", "
	}
	
	
	/**
	 * Create a hex key from the domain.
	 * @return the hexDomainKey
	 */
	public static String createDomainHexKey(SetRNDDomain d) {
		return createDomainHexKey(d, 2);
	}

	
	/**
	 * Create a hex key from the domain.
	 * @param domainPadding - number of digits the domainId is padded to with leading zeros
	 * @return the hexDomainKey
	 */
	private static String createDomainHexKey(SetRNDDomain d, int domainPadding) {
		
		String no0xHexDomain = Integer.toHexString(d.getDomain());
		
		String hexDomain = padZeroes(no0xHexDomain, domainPadding).toUpperCase();
		
		return "0x" + hexDomain;
	}
		
	
	
	/**
	 * Generates a hex keylist string from a list of domain values.
	 * @param dList - list to generate string from
	 * @return hex keylist string i.e."0xB1, 0xE0"
	 */
	public static String generateDomainHexKeyList(List<Integer> dList)
	{
		StringBuilder invalidDPs = new StringBuilder();
		for (Integer i : dList) {
			String hexKey = SetRNDUtils.createDomainHexKey(new SetRNDDomain(i.intValue()));
			invalidDPs.append(", ");
			invalidDPs.append(hexKey);
		}
		
		// Throws StringIndexOutOfBoundsException for an empty list, like the other list builders.
		return invalidDPs.toString().substring(2); // remove first ", "
	}
	
	
	
	/**
	 * Convert the given SetRNDValidity object to String.
	 * @param validity - validity
	 * @return the converted String.
	 */
	public static String convertValidityToString(SetRNDValidity validity) {
		if (validity  == null) {
			return "";
		}
		
		// A null validity and any constant other than DYNAMIC or PERSISTENT both give an empty
		// string.
		switch(validity)
		{
		case DYNAMIC:
			return SetRNDConstants.VALIDITY_DYNAMIC;
		case PERSISTENT:
			return SetRNDConstants.VALIDITY_PERSISTENT;
		default:
			return "";
		}
	}
	
	/**
	 * Convert the given String object to Validity.
	 * @param rawValidity - raw validity String.
	 * @return the converted SetRNDValidity object.
	 */
	public static SetRNDValidity parseStringToValidity(String rawValidity) {
		if (SetRNDConstants.VALIDITY_DYNAMIC.equals(rawValidity)) {
			return SetRNDValidity.DYNAMIC;
		} else if (SetRNDConstants.VALIDITY_PERSISTENT.equals(rawValidity)) {
			return SetRNDValidity.PERSISTENT;
		} else {
			// Any unknown text, including null, maps to BLANK instead of failing.
			return SetRNDValidity.BLANK;
		}
	}
}
