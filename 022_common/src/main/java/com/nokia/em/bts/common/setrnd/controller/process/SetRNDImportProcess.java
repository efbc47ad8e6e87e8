/*
 * Reads a parameter file on a separate thread and turns it into a list of
 * domain/parameter/value/validity entries. Each data line has the form key=value. A key starting
 * with 0x is hex and packs the domain above the low 16 bits; any other key is a decimal parameter
 * with domain 0. A comment line "#text" sets the validity for the next data line only. One
 * malformed line discards the whole file. The result goes to the listener as success when entries
 * were found and as failure otherwise, unless terminate was called first.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.exception.SetRNDLineFormatException;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDHexDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDValidity;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Process of Import
 */
public class SetRNDImportProcess extends Thread {

	/**
	 * Set from another thread by terminate and polled between lines and after parsing; once set,
	 * no listener callback is made.
	 */
	private boolean isTerminated;
	private SetRNDImportResultListener myListener;
	private File myFile;

	public SetRNDImportProcess(SetRNDImportResultListener listener) {
		myListener = listener;
	}

	/**
	 * A Thread can be started only once, so every import needs a new instance; calling execute
	 * twice throws IllegalThreadStateException.
	 */
	public void execute(File file) {
		myFile = file;
		start();
	}

	@Override
	public void run() {

		// Runs on the worker thread, so the listener callbacks below also run there.
		List<SetRNDDomainParamValueValidity> results = processImportFile(myFile);

		if (isTerminated) {
			return;
		}

		// An empty result covers an unreadable file, a file with only blank or comment lines, and
		// any malformed line; all of these are reported as one failure.
		if (!results.isEmpty()) {
			myListener.endImportSuccess(results);
		} else {
			myListener.endImportFail();
		}

	}

	private List<SetRNDDomainParamValueValidity> processImportFile(File file) {
		List<String> rawFileString = readFile(file);
		return getDPVVList(rawFileString);
	}

	private List<SetRNDDomainParamValueValidity> getDPVVList(List<String> rawFileString) {
		List<SetRNDDomainParamValueValidity> dpvvList = new ArrayList<SetRNDDomainParamValueValidity>();
		// Pending validity for the next data line, BLANK until a comment sets it.
		SetRNDValidity validity = SetRNDValidity.BLANK;
		for (String str : rawFileString) {
			if (isTerminated) {
				return new ArrayList<SetRNDDomainParamValueValidity>();
			}

			if (isEmptyLine(str)) {
				continue;
			} else if (isCommentLine(str)) {
				// A comment whose text parses to BLANK leaves the pending validity unchanged; for
				// example "#note" followed by a recognised validity comment keeps the recognised
				// one.
				SetRNDValidity tempValidity = SetRNDUtils.parseStringToValidity(str.substring(1));
				if (tempValidity != SetRNDValidity.BLANK) {
					validity = tempValidity;
				}
				continue;
			} else {
				try {
					SetRNDDomainParamValueValidity dpvv = generateDPVV(str, validity);
					dpvvList.add(dpvv);
					// Validity applies to one data line only, so it is reset after each entry.
					validity = SetRNDValidity.BLANK;
				} catch (Exception e) {
					// Any exception from a single line, including from value parsing, discards all
					// entries read so far.
					return new ArrayList<SetRNDDomainParamValueValidity>();
				}
			}
		}
		return dpvvList;
	}

	/**
	 * On a read error the stack trace is printed and the lines read up to that point are returned;
	 * a missing file gives an empty list.
	 */
	private List<String> readFile(File file) {
		List<String> list = new ArrayList<String>();

		BufferedReader reader = null;

		try {
			FileReader fileReader = new FileReader(file);
			reader = new BufferedReader(fileReader);
			String input;

			while ((input = reader.readLine()) != null) {
				list.add(input);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on both paths, so the reader is closed even after an exception.
			closerReader(reader);
		}

		return list;
	}

	private void closerReader(BufferedReader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isEmptyLine(String rawFileStringInput) {
		// Lines containing only whitespace count as empty.
		return rawFileStringInput.trim().isEmpty();
	}

	private boolean isCommentLine(String rawFileStringInput) {
		// Leading whitespace is ignored when detecting the comment marker.
		return rawFileStringInput.trim().startsWith("#");
	}

	/**
	 * Only sets the flag; the thread stops at its next check rather than at once.
	 */
	public void terminate() {
		isTerminated = true;
	}

	private SetRNDDomainParamValueValidity generateDPVV(String line, SetRNDValidity validity)
			throws IllegalArgumentException {

		// The appended space keeps a trailing empty value as a second token, because split drops
		// trailing empty strings: "5=" becomes "5= ", giving ["5", " "], and fails the non-empty
		// value check instead of the equal-sign check.
		String[] tokens = (line + " ").split("=");

		// For example "a=b=c" gives three tokens and "abc " gives one; both are rejected.
		if (tokens.length != 2) {
			throw new SetRNDLineFormatException("There must be exactly 1 equal sign.");
		}
		String strDomainParam = tokens[0].trim();
		String strValue = tokens[1].trim();

		if (strDomainParam.length() == 0) {
			throw new SetRNDLineFormatException("(Domain+Param) key must be non-empty.");
		}
		if (strValue.length() == 0) {
			throw new SetRNDLineFormatException("(Value) must be non-empty.");
		}

		return generateDPVVFromDomainParamValueValidity(strDomainParam, strValue, validity);
	}

	private SetRNDDomainParamValueValidity generateDPVVFromDomainParamValueValidity(String strDomainParam, String strValue,
			SetRNDValidity validity) {
		// The value is parsed before the key is inspected, so a bad value fails even when the key
		// is valid.
		long longValue = SetRNDUtils.parseStringToLong(strValue);
		// The 0x prefix is matched case-insensitively, so 0X1 is also treated as hex.
		if (strDomainParam.toLowerCase().startsWith("0x")) {
			return generateDPVVFromHexDomainParamValueAndValidity(strDomainParam, longValue, validity);
		} else {
			return generateDPVVFromDomainParamValueAndValidity(strDomainParam, longValue, validity);
		}
	}

	private SetRNDDomainParamValueValidity generateDPVVFromDomainParamValueAndValidity(String strDomainParam, long longValue,
			SetRNDValidity validity) {

		try {
			// Decimal keys carry only a parameter number; their domain is always 0.
			int intDomain = 0;
			int intParam = Integer.parseInt(strDomainParam);
			return new SetRNDDomainParamValueValidity(intDomain, intParam, longValue, validity);

		} catch (NumberFormatException e) {
			throw new SetRNDLineFormatException("(Param) key must be a valid INT if not starting with 0x.");
		}
	}

	private SetRNDHexDomainParamValueValidity generateDPVVFromHexDomainParamValueAndValidity(String strDomainParam,
			long longValue, SetRNDValidity validity) {

		// Strips the two prefix characters; the rest must be hex digits.
		String hexDomainParam = strDomainParam.substring(2);

		try {
			BigInteger bigIntDomainParam = new BigInteger(hexDomainParam, 16);
			// 16*16*16*16 is 65536, so the upper bits give the domain and the low 16 bits the
			// parameter: 0x00010002 is 65538, giving domain 1 and parameter 2.
			int intDomain = bigIntDomainParam.intValue() / (16 * 16 * 16 * 16);
			int intParam = bigIntDomainParam.intValue() % (16 * 16 * 16 * 16);
			return new SetRNDHexDomainParamValueValidity(intDomain, intParam, longValue, validity);

		} catch (NumberFormatException e) {
			throw new SetRNDLineFormatException("(Domain+Param) key must be a valid HEX number if starting with 0x.");
		}
	}
}
