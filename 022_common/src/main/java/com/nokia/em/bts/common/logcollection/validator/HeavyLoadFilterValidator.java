package com.nokia.em.bts.common.logcollection.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Performs the format validation of the given Heavy Load Filter String.
 * Consists of pair of Message Range and Heavy Load Filter Value.
 * 
 */
public class HeavyLoadFilterValidator {
	/**
	 * A pair is a word, an equal sign and a decimal number; for example " 0x1A = 500 " gives group
	 * 1 "0x1A" and group 2 "500".
	 */
	private static final String SYNTAX_VALUE_REG_EX = "\\s*(\\w+)\\s*=\\s*(\\d+)\\s*";

	private static final Pattern theSyntaxPattern = Pattern.compile(SYNTAX_VALUE_REG_EX);
	/**
	 * Shares the range and hex patterns with MessageRangeValidator, so the message range string is
	 * parsed here the same way it is validated there.
	 */
	private static final Pattern theMessageRangePattern = MessageRangeValidator.getMessageRangePattern();
	private static final Pattern theHexPattern = MessageRangeValidator.getHexadecimalPattern();

	private static final int HEAVY_LOAD_MIN_VALUE = 1;
	private static final int HEAVY_LOAD_MAX_VALUE = 1000;

	private static final int MAXIMUM_NUMBER_OF_VALUE_PAIR = 8;
	private static final long MAX_HEX_VALUE = 0xFFFF;

	/**
	 * Holds the matcher of the last pair checked by isValidSyntax; parseValues reads its groups,
	 * so the two calls must stay in that order.
	 */
	private Matcher myRangeMatcher;
	private String myMessageValue;
	private String myHeavyLoadFilterValue;
	/**
	 * Both lists are rebuilt from the message range on every public call, so one instance keeps no
	 * state between calls.
	 */
	private List<long[]> myMessageRangeValueList = new ArrayList<long[]>();
	private List<Long> myIndividualMessageValueList = new ArrayList<Long>();
	
	/**
	 * Performs the format validation of the individual MessageId and Heavy Load filter value pair.  
	 * 
	 * @param theHeavyLoadFilterValue - the String to be validated
 	 * @return false if the format is invalid else true
	 */
	public boolean isValidFormat(String messageRange, String theHeavyLoadFilterValue) {
		if (theHeavyLoadFilterValue == null || messageRange == null) {
			return false;
		}
		// An empty filter string counts as valid without looking at the message range.
		if (theHeavyLoadFilterValue.length() <= 0) {
			return true;
		}	
		constructMessageRange(messageRange);
		return isMessageIdAndValuePairValid(theHeavyLoadFilterValue);	
	}

	/**
	 * HeavyLoad filter Id and value shall be within the Constructed Message Range or
	 * Given Message Range is Valid(Upto Message Range Validator).
	 * @param theHeavyLoadFilterId
	 * @return false if a message id lies outside the constructed message range else true
	 */
	public boolean isValidRange(String messageRange, String theHeavyLoadFilterId) {
		if (theHeavyLoadFilterId == null || messageRange == null) {
			return false;
		}
		if (theHeavyLoadFilterId.length() <= 0) {
			return true;
		}	
		constructMessageRange(messageRange);
		return isMessageIdWithinTheRange(theHeavyLoadFilterId);
	}

	/*
	 * Constructs the Message Range by iterating the String which contains ranges of HexMessageID
	 * values and individual HexMessageID values separated by semi-colons.
	 */	
	private void constructMessageRange(String theMessageIdRange) {
		// Clearing first keeps ranges from an earlier call from widening the allowed ids.
		myMessageRangeValueList.clear();
		myIndividualMessageValueList.clear();

		StringTokenizer tokenizer = new StringTokenizer(theMessageIdRange,";");
		while(tokenizer.hasMoreTokens()) {
			String range = tokenizer.nextToken();
			Matcher matcher = theMessageRangePattern.matcher(range);
			// Tokens that do not match the range syntax are skipped here rather than failing the
			// check.
			if (matcher.matches()) {
				try {
					String lowerRange = matcher.group(1);
					String upperRange = matcher.group(3);

					// Without an upper value the token is a single id; it is added without the hex
					// pattern check, and a value that cannot be converted is dropped by the catch
					// below.
					if (upperRange == null) {
						addSingleValueToList(lowerRange);
					} else {
						// Only ranges with both ends in 0x hex form are added, so "10-20" is
						// ignored.
						if (theHexPattern.matcher(lowerRange).matches() && theHexPattern.matcher(upperRange).matches()) {
							addRangeValueToList(lowerRange, upperRange);
						}
					}
				} catch (Exception ex) {
					// skip values that cannot be converted
				}					
			}			
		}
	}

	/*
	 * Adds the Individual Message Value to the Individual Message Value list.
	 */
	private void addSingleValueToList(String individualIdValue){
		Long singleMessageId = MessageRangeValidator.convertToLong(individualIdValue);
		myIndividualMessageValueList.add(singleMessageId);		
	}	

	/*
	 * Adds the Message Range values to the Message Range Value list if the lower value does not
	 * exceed the upper value and the upper value does not exceed MAX_HEX_VALUE, else skips them.
	 */
	private void addRangeValueToList(String lowerRange, String upperRange){
		long[] rangeValue = new long[2];
		rangeValue[0] = MessageRangeValidator.convertToLong(lowerRange);
		rangeValue[1] = MessageRangeValidator.convertToLong(upperRange);

		// A reversed range such as 0x20-0x10 is dropped and allows no id.
		if (rangeValue[0] > rangeValue[1]) {
			return;
		}
		// Ranges ending above 0xFFFF are dropped; for example 0x10-0x10000 adds nothing.
		if (rangeValue[1] > MAX_HEX_VALUE) {
			return;
		}		
		myMessageRangeValueList.add(rangeValue);
	}

	/*
	 * Checks the validation of the given Paired value of MessageId and HeavyLoadFilter 
	 * by iterating the sequence of pair.
	 */
	private boolean isMessageIdAndValuePairValid(String theHeavyLoadFilterValue) {

		StringTokenizer tokenizer =  new StringTokenizer(theHeavyLoadFilterValue,";");
		// A string of only semicolons, such as ";;", gives no tokens and is invalid.
		if (tokenizer.countTokens() == 0) {
			return false;
		}
		int count = 0;
		while (tokenizer.hasMoreTokens()) {
			String range = tokenizer.nextToken();
			if (!(isValidSyntax(range))) {
				return false;
			}
			parseValues();
			if (!(isValidHeavyLoadFilterValue())) {
				return false;
			}
			count++;
		}		
		// More than 8 pairs is invalid, but only after every pair has passed its own checks.
		return (count > MAXIMUM_NUMBER_OF_VALUE_PAIR) ? false : true;
	}

	/*
	 * Checks the format validation of the paired values of MessageId and HeavyLoadFilter value:
	 * a word, an equal sign and a decimal number, with optional spaces around each part.
	 */
	private boolean isValidSyntax(String range) {
		myRangeMatcher = theSyntaxPattern.matcher(range);
		return myRangeMatcher.matches();
	}

	/*
	 * Segregate the HeavyLoad and MessageId values based of their index from the Syntax pattern.
	 * MessageId at the index 1, HeavyLoadFilterValue at the index 2 equal sign and zero or more before and after.
	 */
	private void parseValues() {
		myMessageValue = myRangeMatcher.group(1);
		myHeavyLoadFilterValue = myRangeMatcher.group(2);
	}

	/*
	 * Checks the validation of the given Heavy Load Filter Value. Ranges from 1 to 1000. Any
	 * other given value is considered as invalid and a conversion is not valid, it is treated as invalid.
	 */
	private boolean isValidHeavyLoadFilterValue() {
		// The message id must be in 0x hex form; its range is not checked here but in
		// isValidRange.
		if (theHexPattern.matcher(myMessageValue).matches()) {
			try {
				// A number too large for an int, such as "99999999999", throws and is treated as
				// invalid.
				int filterValue = Integer.valueOf(myHeavyLoadFilterValue);	
				return isValidHeavyLoadFilterValue(filterValue);
			} catch (NumberFormatException ex) {
				return false;
			}
		}
		return false;
	}

	/*
	 * Determines the Message Range Value is valid when the given value is
	 *  
	 * 1)  When Constructed message range as well as the Individual Message Value list are empty.
	 * 2)  Value is present in the individual message value list, the range value is accepted.
	 * 3)  Value is greater than or equal to lower range and lesser than or equal to upper range of constructed range value.
	 * 	   the Given Value is accepted as valid.
	 * 4) 	else Invalid.
	 * 
	 */
	private boolean isValidMessageRangeValue(long givenRangeValue) {
		
		// With no usable ranges at all, every hex id is accepted; this also happens when every
		// range token was skipped.
		if ( myMessageRangeValueList.isEmpty() && myIndividualMessageValueList.isEmpty()) {
			return true;
		} 
		// The long is boxed to Long so contains compares by value against the stored ids.
		if ( myIndividualMessageValueList.contains( givenRangeValue)) {
			return true;
		}
		for (long[] rangeValue : myMessageRangeValueList) {
			if (givenRangeValue >= rangeValue[0] && givenRangeValue <= rangeValue[1]) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Determines the given, parsed Heavy Load filter Value is Valid.
	 */
	private boolean isValidHeavyLoadFilterValue(int filterValue) {
        // Accepts 1 to 1000 inclusive; 0 and 1001 are invalid.
        return (filterValue < HEAVY_LOAD_MIN_VALUE || filterValue > HEAVY_LOAD_MAX_VALUE) ? false : true;
	}
	
	/*
	 * Checks the Message Range of the given Paired value of MessageId and HeavyLoadFilter 
	 * by iterating the sequence of pair.
	 */
	private boolean isMessageIdWithinTheRange(String theHeavyLoadFilterId) {

		StringTokenizer tokenizer = new StringTokenizer(theHeavyLoadFilterId, ";");
		if (tokenizer.countTokens() == 0) {
			return false;
		}
		while (tokenizer.hasMoreTokens()) {
			String range = tokenizer.nextToken();
			// A pair with bad syntax is passed over as within range; its format is left to
			// isValidFormat.
			if (!(isValidSyntax(range))) {
				return true;
			}
			parseValues();
			if (!(isValidMessageRange())) {
				return false;
			}
		}		
		return true;
	}

	/*
	 * Checks the validation of the given Message Range Value from HeavyLoadFilter sequence.
	 * The message id must be hexadecimal and lie within the constructed message range.
	 */
	private boolean isValidMessageRange() {

		if (theHexPattern.matcher(myMessageValue).matches()) {
			try {
				// Ids that overflow a long throw NumberFormatException and are reported out of
				// range.
				long theMessageIdValue = MessageRangeValidator.convertToLong(myMessageValue);
				return isValidMessageRangeValue(theMessageIdValue);
			} catch (NumberFormatException ex) {
				return false;
			}
		}
		return false;			
	}
}
