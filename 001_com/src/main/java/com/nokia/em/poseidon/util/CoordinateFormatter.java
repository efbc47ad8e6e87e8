package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Class to hold Coordinate format logic 
 */
public final class CoordinateFormatter {
	public static final String COORDINATE_TAG;

	public static final String EMPTY_STRING = "";

	private static final String EMPTY_VALUE = "";

	public static final String FORMAT_TAG;

	public static final int ZERO_DEGREES = 0;
	public static final int MAX_LATITUDE = 90;
	public static final int MAX_LONGITUDE = 180;
	public static final int ONE_INT = 1;
	public static final int ZERO_MINUTES = 0;
	public static final int MAX_MINUTES = 59;
	public static final int ONE_INDEX = 1;
	public static final int TWO_INDEX = 2;
	public static final double ZERO_SECONDS = 0.0;
	public static final double MAX_SECONDS = 59.99;
	public static final double SECONDS_STEP = 0.01;

	public static final String EMPTY_SEPARATOR = "";

	private static final String LABEL_TAG;

    public static final String POSITION_TAG;

	public static final String AXIS_TAG;

	private static final String PATTERN_TAG;

	private static final String TEXT_TAG;

	public static final String EMPTY_TEXT = "";

	public static final String EMPTY_LABEL = "";

	private static final String EMPTY_DELIMITER = "";

	public static final String EMPTY_MARKER = "";

	public static final BigDecimal SCALE_FACTOR;

	public static final int ONE_VALUE = 1;
	public static final int TWO_VALUE = 2;
	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";
	public static final String EMPTY_INFIX = "";

	public static final int PRECISION_DIGITS;

	public static final BigDecimal SIXTY;

	 public static final BigDecimal SECONDS_PER_HOUR;

	private static final int ZERO_INDEX = 0;

	private static final String[] decodedStrings;

	/**
	 * Private default constructor
	 */
	private CoordinateFormatter () {
		super();
	}
	/**
	 * Formats a coordinate by joining the texts built for two hemisphere types.
	 * @param  coordinateType the coordinate type
	 * @return string representation of the formatted coordinate
	 */
	public static String formatCoordinate(final String coordinateType) {
		StringBuilder formattedCoordinate = new StringBuilder();
		formattedCoordinate.append(EMPTY_STRING);
		formattedCoordinate.append(buildHemisphereTag(decodedStrings[6], coordinateType));
		formattedCoordinate.append(decodedStrings[4]);
		formattedCoordinate.append(buildHemisphereTag(decodedStrings[5], coordinateType));
		formattedCoordinate.append(EMPTY_VALUE);
		return formattedCoordinate.toString();
	}

	/**
	 * Builds the degrees, minutes and seconds text for a hemisphere type.
	 * @param  hemisphereType the hemisphere type
	 * @param  coordinateType the coordinate type
	 * @return string representation of the degrees, minutes and seconds
	 */
	private static String buildHemisphereTag(final String hemisphereType, final String coordinateType) {
		int flag = PSettings.flag;
		StringBuilder formattedCoordinate = new StringBuilder();
		degreesBlock: {
			if (decodedStrings[0].equals(hemisphereType)) {
				formattedCoordinate.append(ZERO_DEGREES);
				if (flag == 0) {
					break degreesBlock;
				}
			}
			if (decodedStrings[2].equals(hemisphereType)) {
				int value = ZERO_DEGREES;
				valueBlock: {
					if (decodedStrings[1].equals(coordinateType)) {
						value = MAX_LATITUDE;
						if (flag == 0) {
							break valueBlock;
						}
					}
					if (decodedStrings[3].equals(coordinateType)) {
						value = MAX_LONGITUDE;
					}
				}
				formattedCoordinate.append(value);
			}
		}
		formattedCoordinate.append(EMPTY_DELIMITER);
		formattedCoordinate.append(ZERO_MINUTES);
		formattedCoordinate.append(EMPTY_MARKER);
		formattedCoordinate.append(ZERO_MINUTES);
		formattedCoordinate.append(EMPTY_SEPARATOR);
		return formattedCoordinate.toString();
	}

	/**
	 * Converts a scaled integer coordinate value to
	 * degrees/minutes/seconds values.
	 *
	 * @param value to be converted to dms format
	 * @param dms instance to store values
	 */
	public static void fillDms(final String value, final Dms dms) {
		// work on the absolute value; the sign is not part of the dms values
		BigDecimal scaledDecimal = new BigDecimal(value).divide(SCALE_FACTOR).abs();
		BigInteger degrees = scaledDecimal.toBigInteger();
		dms.setDegrees(degrees.toString());
		// 60*.05 = 3.0 minutes.  So get the fraction amount and multiply by 60 to get minutes
		BigDecimal minuteDecimal = scaledDecimal.subtract(new BigDecimal(degrees))
				.multiply(SIXTY);
		BigInteger minutes = minuteDecimal.toBigInteger();
		dms.setMinutes(minutes.toString());
		// 60*.03 = 1.8 seconds.  So get the fraction amount and multiply by 60 to get seconds
		BigDecimal seconds = minuteDecimal.subtract(new BigDecimal(minutes))
				.multiply(SIXTY).setScale(2, RoundingMode.DOWN);
		dms.setSeconds(seconds.toString());
	}

	/**
	 * This method converts degrees/minutes/seconds values to a scaled
	 * integer representation
	 *
	 * @param degrees to be converted
	 * @param minutes to be converted
	 * @param seconds to be converted
	 * @param negative to be set
	 * @return corresponding scaled integer value for dms input values
	 */
	public static String toScaledValue(final String degrees, final String minutes,
	                                 final String seconds, final boolean negative) {
		BigDecimal scaledDegrees = BigDecimal.ZERO;
		BigDecimal scaledMinutes = BigDecimal.ZERO;
		BigDecimal scaledSeconds = BigDecimal.ZERO;
		// allow null or empty values to be set;
		// treat them as zero to allow a valid result
		if (!TextUtils.isNullOrBlank(degrees)) {
			scaledDegrees = new BigDecimal(degrees);
		}
		if (!TextUtils.isNullOrBlank(minutes)) {
			scaledMinutes = new BigDecimal(minutes);
		}
		if (!TextUtils.isNullOrBlank(seconds)) {
			scaledSeconds = new BigDecimal(seconds);
		}
		// divide with PRECISION_DIGITS decimal places, rounding up
		scaledSeconds = scaledSeconds.divide(SECONDS_PER_HOUR, PRECISION_DIGITS, RoundingMode.CEILING);
		scaledMinutes = scaledMinutes.divide(SIXTY, PRECISION_DIGITS, RoundingMode.CEILING);

		BigDecimal scaledDecimal = scaledDegrees.add(scaledMinutes).add(scaledSeconds);
		scaledDecimal = scaledDecimal.multiply(SCALE_FACTOR);
		if (negative) {
			scaledDecimal = scaledDecimal.negate();
		}

		return scaledDecimal.toBigInteger().toString();
	}

	/**
	 * @param  coordinateAttribute coordinate attribute to format
	 * @return string representation of the attribute value
	 */
	public static String formatValue(final RAMLParameter coordinateAttribute) {
		if (coordinateAttribute != null && !TextUtils.isNullOrBlank(coordinateAttribute.getValue())) {
			return String.valueOf(coordinateAttribute.getValue());
		}
		return EMPTY_TEXT;
	}

	/**
	 * Decodes an obfuscated constant by XOR-ing each character with a rotating key.
	 * @param encoded the encoded text
	 * @return the decoded, interned text
	 */
	private static String decodeString(final String encoded) {
		char[] valueArray = encoded.toCharArray();
		for (int i = 0; i < valueArray.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 51;
					break;
			}
			valueArray[i] = (char) (valueArray[i] ^ key);
		}
		return new String(valueArray).intern();
	}


	static {
		PATTERN_TAG = decodeString("");
		LABEL_TAG = decodeString("");
		AXIS_TAG = decodeString("");
		COORDINATE_TAG = decodeString("");
		POSITION_TAG = decodeString("");
		FORMAT_TAG = decodeString("");
		TEXT_TAG = decodeString("");
		String[] unwindedObject = new String[8];
		int index = 0;
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		decodedStrings = unwindedObject;
		SCALE_FACTOR = new BigDecimal(decodedStrings[7]);
		PRECISION_DIGITS = SCALE_FACTOR.precision() - SCALE_FACTOR.scale() - ONE_VALUE;
		SIXTY = new BigDecimal(60);
		SECONDS_PER_HOUR = new BigDecimal(3600);
	}
}
