package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Utility class to handle transforming latitude and longitude values.
 */
public final class AngleFormat {
    /**
     * Constructor. Private to force use of class's static interface.
     */
    private AngleFormat() {
        super();
    }

    /**
     * Formatting constants.
     */
    public static final String formatLabel;
    public static final String formatFooter;
    public static final String formatHeader;
    public static final String blankFormat = "";
    public static final String blankPattern = "";
    public static final String blankSeparator = "";

    /**
     * Values appended by hemisphereOffset.
     */
    public static final int zeroInt = 0;
    public static final int quarterTurn = 90;
    public static final int halfTurn = 180;
    public static final int oneInt = 1;
    public static final int zeroIndex = 0;

    public static final int maxMinute = 59;
    public static final int unitStep = 1;
    public static final int twoInt = 2;
    public static final double zeroDouble = 0.0;
    public static final double maxFraction = 59.99;
    public static final double tinyStep = 0.01;
    public static final String blankInfo = "";
    public static final String blankNote = "";
    public static final String blankHint = "";
    public static final String blankTitle = "";
    public static final String blankMessage = "";

    /**
     * Factor between the stored integer values and degrees.
     */
    public static final BigDecimal unitDivisor;

    /**
     * Scale used for the divisions in toSeconds, derived from unitDivisor.
     */
    public static final int divisionScale;

    /**
     * Big decimal factor 60 (minutes).
     */
    public static final BigDecimal minutesFactor;

    /**
     * Big decimal factor 3600 (seconds).
     */
    public static final BigDecimal secondsFactor;

    public static final String formatCaption;

    /**
     * Indices into decodedStrings.
     */
    public static final int flagOne = 1;
    public static final int flagTwo = 2;

    private static final String[] decodedStrings;

    /**
     * Decrypts a string encrypted using a fixed 5-byte XOR key.
     * 
     * @param value the encoded string value to be decrypted; must not be null
     * @return the decrypted string value
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        final int key[] = {'A', 'G', 'X', '-', 'C'};
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }

    static {
        formatHeader = decode("");

        formatLabel = decode("");

        formatCaption = decode("");

        formatFooter = decode("");

        String[] strings = new String[6];

        strings[zeroIndex] = decode("");

        strings[flagOne] = decode("");

        strings[flagTwo] = decode("");

        strings[3] = decode("");

        strings[4] = decode("");

        strings[5] = decode("");

        decodedStrings = strings;

        unitDivisor = new BigDecimal(decodedStrings[5]);
        divisionScale = unitDivisor.precision() - unitDivisor.scale() - 1;

        minutesFactor = new BigDecimal(60);

        secondsFactor = new BigDecimal(3600);
    }
    

    /**
     * Builds the hemisphere formatting string from the offsets of both
     * field identifiers for the given hemisphere.
     * 
     * @param hemisphere An orientation string value applied to either 
     *        the latitude or longitude field
     * 
     * @return The hemisphere formatting string
     */
    public static String formatHemisphere(String hemisphere) {
        final StringBuilder sb = new StringBuilder();
        sb.append(blankSeparator);
        sb.append(hemisphereOffset(decodedStrings[flagTwo], hemisphere));
        sb.append(decodedStrings[4]);
        sb.append(hemisphereOffset(decodedStrings[flagOne], hemisphere));
        sb.append(blankSeparator);
        return sb.toString();
    }

    /**
     * Builds the offset part for one field identifier: 0 for the first
     * identifier, 0, 90 or 180 for the second one depending on the
     * hemisphere, followed by zero minutes and seconds.
     * 
     * @param lonLat Field identifier.
     * @param hemisphere Hemisphere value.
     * @return The formatted string.
     */
    private static String hemisphereOffset(String lonLat, 
            String hemisphere) {
        final StringBuilder hexString = new StringBuilder();
        boolean skipEast = OptionParser.debugMode;
        boolean firstField = decodedStrings[flagTwo].equals(lonLat);
        if (firstField) {
            hexString.append(zeroInt);
        }
        if ((!firstField || skipEast)
                && decodedStrings[flagOne].equals(lonLat)) {
            int offset = zeroInt;
            boolean firstHemisphere = decodedStrings[zeroIndex].equals(hemisphere);
            if (firstHemisphere) {
                offset = quarterTurn;
            }
            if ((!firstHemisphere || skipEast)
                    && decodedStrings[3].equals(hemisphere)) {
                offset = halfTurn;
            }
            hexString.append(offset);
        }

        hexString.append(blankSeparator);
        hexString.append(zeroInt);
        hexString.append(blankSeparator);
        hexString.append(zeroInt);
        hexString.append(blankSeparator);

        return hexString.toString();
    }

    /**
     * Splits a scaled degree value into degrees, minutes and seconds.
     * 
     * @param degrees Scaled degree value.
     * @param dmsOut Receives the whole degrees, the whole minutes and the
     *        seconds truncated to two decimal places.
     */
    public static void splitDegrees(String degrees, DmsParts dmsOut) {
        BigDecimal deg = new BigDecimal(degrees);
        deg = deg.divide(unitDivisor);

        BigDecimal tempDegrees = deg.abs();
        final BigInteger hours = tempDegrees.toBigInteger();
        dmsOut.setHours(hours.toString());

        tempDegrees = tempDegrees.subtract(new BigDecimal(hours));

        tempDegrees = tempDegrees.multiply(minutesFactor);
        final BigInteger minutes = tempDegrees.toBigInteger();
        dmsOut.setMinutes(minutes.toString());

        tempDegrees = tempDegrees.subtract(new BigDecimal(minutes));
        tempDegrees = tempDegrees.multiply(minutesFactor);
        final String seconds = tempDegrees.
                setScale(2, RoundingMode.DOWN).toString();
        dmsOut.setSeconds(seconds);
    }

    /**
     * Converts degrees, minutes and seconds to a scaled integer value:
     * degrees + minutes / 60 + seconds / 3600, multiplied by unitDivisor.
     * Values that are not numeric count as zero.
     * 
     * @param deg    Degrees value.
     * @param min    Minutes value.
     * @param sec    Seconds value.
     * @param negate Set the degree negative ie a negative longitude.
     * 
     * @return       A String of the truncated integer part of the result.
     */
    public static String toSeconds(String deg, 
            String min, String sec, boolean negate) {
        BigDecimal degrees = BigDecimal.ZERO;
        BigDecimal minutes = BigDecimal.ZERO;
        BigDecimal seconds = BigDecimal.ZERO;

        if (TextUtils.isNumeric(deg)) {
            degrees = new BigDecimal(deg);
        }

        if (TextUtils.isNumeric(min)) {
            minutes = new BigDecimal(min);
        }

        if (TextUtils.isNumeric(sec)) {
            seconds = new BigDecimal(sec);
        }

        BigDecimal finalValue = seconds.divide(new BigDecimal(3600), 
                divisionScale, RoundingMode.CEILING);
        finalValue = finalValue.add(minutes.divide(new BigDecimal(60), 
                divisionScale, RoundingMode.CEILING));

        finalValue = finalValue.add(degrees);
        finalValue = finalValue.multiply(unitDivisor);

        if (negate) {
            finalValue = finalValue.negate();
        }

        return finalValue.toBigInteger().toString();
    }
    
    /**
     * Returns the numeric value of a RamlElement as a string.
     * No semantic testing is performed on the field content.
     * 
     * @param el RamlElement representing latitude or longitude value
     * @return The numeric value as string, or an empty string if the element
     *         is null or its value is not numeric
     */
    public static String formatValue(RamlElement el) {
    	String val = "";
    	if (el != null && TextUtils.isNumeric(el.getValue())) {
			val = String.valueOf(el.getNumericValue());
		}
    	return val;
    }
}
