package com.nokia.widgets.chart;

import com.nokia.widgets.chart.impl.AxisModel;
import com.nokia.widgets.util.SystemUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Factory Class for creating axes.
 * Creates the axis and takes care of it's formatting issues.
 *
 */
public final class AxisFactory {

	private static final int DEFAULT_VALUE_LABEL_INTERVAL = 1;
	
	private static final int DEFAULT_VALUE_LABEL_COUNT = 11;
	
	/**
	 * Public for use outside this class; nothing in this class reads it.
	 */
	public static final double EXTRA_PERCENTAGE = 10;
	
	/**
	 * Limit on the number of grid lines in scaleMaxValues(). In setDoubleNumberFormatter() it is
	 * also the threshold for adding an extra fraction digit.
	 */
	private static final int DEFAULT_MAX_VALUE_LABLES = 20;
	
	private static final int MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS = 5;

	
	private AxisFactory() { }
	
	
	/**
	 * Step bases handed to the new calculator; axis steps are meant to be 1, 2 or 5 times a power
	 * of ten.
	 */
	private static final Set<Integer> myPreferredAxisDivisors = new HashSet<Integer>(
			Arrays.asList(1,2,5));
	
	private static final AxisPropertiesCalculator myAxisPropertiesCalculator =
			new DefaultAxisPropertiesCalculator(myPreferredAxisDivisors,DEFAULT_VALUE_LABEL_COUNT);
	
	/**
	 * Static and shared by every caller, so toggling it changes how all later axes are computed.
	 */
	private static boolean myIsNewAxisComputationUsed = false;
	/**
	 * Manages the axis creation and format.
	 * @param type	The axis type: LEFT_VERTICAL / RIGHT_VERTICAL / HORIZONTAL
	 * @param label The text label of the axis
	 * @param data	The values in the axis
	 * @return	The created axis
	 */
	public static Axis createAxis(int type, String label, List<?> data)
	{
		AxisModel axis = initializeAxisModel(type, label);
		axis.setValues(data);
		// Category axes draw one grid line per value, so an empty list gives a count of 0.
		axis.setValueLineCount(data.size());
		
		return axis;
	}
	
	/**
	 * Same as the createAxis() method for double values.
	 */
	public static Axis createDoubleAxis(int type, String label,  List data)
	{	
		if (! checkIsValidDoubleData(data)){
			throw new IllegalArgumentException("The data has to contain only Double or Float objects.");
		}
		
		AxisModel axis = initializeAxisModel(type, label);
		
		// Sorts the caller's list in place. Everything below relies on index 0 being the minimum
		// and the last index being the maximum. An empty list skips the marker check.
		Collections.sort(data);
		if (!data.isEmpty()){
		double max = Double.parseDouble(data.get(data.size()-1).toString());
		// A trailing VALUE_NOT_SHOWN marker is dropped before the range is computed so it cannot
		// stretch the axis. Only one such element is removed.
		if (SystemUtils.isEqual(max, ChartConstants.VALUE_NOT_SHOWN)){
			data.remove(data.size() -1);
		}
		}
		if (myIsNewAxisComputationUsed){
		setAxisComputedProperties(axis, data);
		}
		else{
		setAxisMaxValues(axis, data);
		}
		 
		setDoubleNumberFormatter(axis);
		
		return axis;
	}
	
	/**
	 * Same as the createAxis() method for long values.
	 */
	public static Axis createLongAxis(int type, String label,  List data)
	{
		AxisModel axis = initializeAxisModel(type, label);
		Collections.sort(data);
		
		// Only vertical long axes get a numeric range. A horizontal long axis keeps the sorted
		// values as categories.
		if (type == AxisType.LEFT_VERTICAL || type == AxisType.RIGHT_VERTICAL){
			if (myIsNewAxisComputationUsed){
			setAxisComputedProperties(axis, data);
			}
			else{
			setAxisMaxValues(axis, data);
			}
		} else {
			axis.setValues(data);
		}

		return axis;
	}
	private static void setAxisComputedProperties(AxisModel axis, List data) {
		AxisComputedProperties computedAxisProp =  myAxisPropertiesCalculator.computeProperties(data);
		axis.setMaxValue(computedAxisProp.getMaxValue());
		axis.setMinValue(computedAxisProp.getMinValue());
		axis.setValueLineCount(computedAxisProp.getGridLinesCount());
	}


	private static AxisModel initializeAxisModel(int type, String label) {
		AxisModel axis = new AxisModel();
		axis.setType(type);
		axis.setLabel(label);
		axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
		return axis;
	}
	
	/**
	 * Same as the createAxis() method for date values.
	 */
	public static Axis createDateAxis(int type, String label, List<?> data)
	{
		Axis axis = AxisFactory.createAxis(type, label, data);
		axis.setDataFormatter(new DateFormatter());
		
		return axis;	
	}
	
	/**
	 * calculate the axis max value and the line count according to the actual max value of the data.
	 * in case when the data is empty - the axis max value is 0.1 and 2 lines should be drawn in the chart.
	 */
	private static void setAxisMaxValues(AxisModel axis, List<?> data) {
		if (data.size() == 0){
			axis.setMaxValue(0.1);
			axis.setMinValue(0.0);
			axis.setValueLineCount(2);
			return;
		}
		
		// Three cases: all values non-negative scales from 0 up, all values non-positive scales
		// from 0 down, and mixed signs scale both ends. In the mixed case the method returns early
		// and skips the default line count below.
		if (Double.parseDouble(data.get(0).toString()) >= 0 ){
			axis.setMaxValue(AxisFactory.calculateAxisMaxValue(axis, true, new BigDecimal(data.get(data.size()-1).toString()).abs()).doubleValue());
			axis.setMinValue(0.0);
		}
		else if (Double.parseDouble(data.get(data.size()-1).toString()) <= 0 ){
			axis.setMaxValue(0.0);
			axis.setMinValue(-AxisFactory.calculateAxisMaxValue(axis, true, new BigDecimal(data.get(0).toString()).abs()).doubleValue());
		}
		else{		
			//The data has both negative and positive values, so both ends of the axis are scaled together.
			BigDecimal max = AxisFactory.calculateAxisMaxValue(axis, false, new BigDecimal(data.get(data.size()-1).toString()).abs());
			
			BigDecimal min = AxisFactory.calculateAxisMaxValue(axis, false, new BigDecimal(data.get(0).toString()).abs());
			scaleMaxValues(axis, min, max);			
			return;
		}
		
		//set default
		if (axis.getValueLineCount() == 0){		
			axis.setValueLineCount(DEFAULT_VALUE_LABEL_COUNT);			
		}
			
	}
	
	/**
	 * Finds the max value for scaling the axis values.
	 */
	private static void scaleMaxValues(AxisModel axis,
			BigDecimal minD, BigDecimal maxD) {
		
		BigDecimal min = minD;
		BigDecimal max = maxD;
		int scaleMax = getScale(max);
		int scaleMin = getScale(min);
		
		// Rounds the smaller end up to a multiple of the larger end's power of ten, so both ends
		// share one grid step. For example, min 23 and max 340 give scales 1 and 2, so min becomes
		// 100.
		if (scaleMax < scaleMin){
			max = max.scaleByPowerOfTen(-scaleMin).setScale(0, RoundingMode.UP).scaleByPowerOfTen(scaleMin);
		}
		else{
			min = min.scaleByPowerOfTen(-scaleMax).setScale(0, RoundingMode.UP).scaleByPowerOfTen(scaleMax);
		}
		
		BigDecimal sum = min.add(max);
		
		BigDecimal lineCount = sum.scaleByPowerOfTen(scaleMax > scaleMin ? -scaleMax : -scaleMin);
		int i=1;
		BigDecimal maxValueLines = new BigDecimal(DEFAULT_MAX_VALUE_LABLES);
		// While there would be more than 20 lines, both ends are coarsened by a further power of
		// ten. For example, 100+900=1000 at scale 2 gives 10 lines, so the loop does not run.
		while (lineCount.compareTo(maxValueLines) == 1){

			max = max.scaleByPowerOfTen(-i).setScale(0, RoundingMode.UP).scaleByPowerOfTen(i);
			min = min.scaleByPowerOfTen(-i).setScale(0, RoundingMode.UP).scaleByPowerOfTen(i);
			sum = min.add(max);
			
			lineCount =  sum.scaleByPowerOfTen(-i).setScale(0, RoundingMode.UP);
			i++;
		}
		
		
		axis.setMaxValue(max.doubleValue());
		axis.setMinValue(-min.doubleValue());		
		// N steps need N+1 lines, counting both ends.
		axis.setValueLineCount(lineCount.add(BigDecimal.ONE).intValue());
	}

	/**
	 * Sets the number formatter that fits to the axis:
	 * output with 1 digit after the decimal point in case of values above 1,
	 * output with a decimal pattern or in scientific notation in case of small values.
	 * @param axis
	 */
	public static void setDoubleNumberFormatter(AxisModel axis) {
		NumberFormat format = null;
		
		// The larger of the two magnitudes decides the format. It requires both min and max to
		// already be set as Double values.
		double maxValue = Math.max((Double)axis.getMaxValue(), Math.abs((Double)axis.getMinValue()));
		
		// NaN takes this branch because getMantissa() and getPowerOfTen() throw on NaN.
		if (maxValue > 1 || Double.isNaN(maxValue)) {
			format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(1);
			
			if (maxValue < DEFAULT_MAX_VALUE_LABLES){
				format.setMinimumFractionDigits(1);
			}
		} else {
			double mantissa = getMantissa(maxValue);
			int power = getPowerOfTen(maxValue);

			// plain decimal pattern unless the value is too small, then scientific notation
			if (Math.abs(power) < MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS) {
				StringBuffer s = new StringBuffer();
				s.append("0.0");
				for (int ix = 0; ix < Math.abs(power); ix++)
					s.append("0");
				if (mantissa * 10 < DEFAULT_MAX_VALUE_LABLES)
					s.append("0");
				if (axis.getValueLineCount() > DEFAULT_MAX_VALUE_LABLES)
					s.append("0");
				format = new DecimalFormat(s.toString());
			} else {
				// Used when the value is 1e-5 or smaller, or when it is exactly 0, whose power
				// parses as 0 only if non-zero. In every case getMantissa() has already
				// initialized this format.
				format = DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
			}
		}

		axis.setDataFormatter(new NumberFormatter(format));
	}
	
	/**
	 * Switches between the new and the old axis computation algorithm.
	 * @param isActivated
	 */
	public static void setActivateNewAxisComputation(boolean isActivated){
		myIsNewAxisComputationUsed = isActivated;
	}
	/**
	 * Checks whether all the data values are of Double or Float type.
	 */
	private static boolean checkIsValidDoubleData(List<?> data) {
		for (int i=0; i < data.size(); i++){
			if (! (  data.get(i) instanceof Double ||
					data.get(i) instanceof Float)){
				return false;
			}
		}
		return true;
	}
	
	// Some predefined static DecimalFormats for convenience.
	private static NumberFormat DEFAULT_SCIENTIFIC_NOTATION_FORMAT;

	private static double getMantissa(double value) {
		if (Double.valueOf(value).isNaN())
			throw new IllegalArgumentException(
					"Can't get mantissa for value 'Double.NaN'");

		initScientificFormatterIfNeeded();

		// The '.' decimal separator is fixed in the symbols so that Double.valueOf() can parse the
		// mantissa in any locale. For example, 0.05 formats as "5.0E-2", giving mantissa 5.0.
		final String str = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);
		final int eIndex = str.indexOf("E");
		return Double.valueOf(str.substring(0, eIndex));
	}

	private static int getPowerOfTen(double value) {
		if (Double.valueOf(value).isNaN())
			throw new IllegalArgumentException(
					"Can't get mantissa for value 'Double.NaN'");

		initScientificFormatterIfNeeded();

		final String str = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);
		final int eIndex = str.indexOf("E");
		return Integer.valueOf(str.substring(eIndex + 1));
	}

	private static void initScientificFormatterIfNeeded() {
		if (DEFAULT_SCIENTIFIC_NOTATION_FORMAT == null) {
			final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			DEFAULT_SCIENTIFIC_NOTATION_FORMAT = new DecimalFormat("0.0#E0", dfs);
		}
	}
	
	



    /**
		 * Finds the maximum value for the axis, taking into account both positive and negative
		 * values. Also calculates the number of value line counts in the axis.
		 */
		public static BigDecimal calculateAxisMaxValue(Axis axis, boolean incrementInSmallSteps, 
				BigDecimal maxValue){
			// Values at or below 1 are scaled by their leading zero decimals; larger values are
			// scaled by their magnitude.
			return (maxValue.compareTo(BigDecimal.ONE) <= 0 ? findMaxForSmallValue(axis, incrementInSmallSteps, maxValue) : 
				findMaxForBigValue(axis, incrementInSmallSteps, maxValue));
		}
		
		private static BigDecimal findMaxForBigValue(Axis axis, boolean incrementInSmallSteps,
				BigDecimal maxValue){

			BigDecimal scaled;
			
			if (incrementInSmallSteps){
				BigDecimal smallIncrement = scaleBigValueToFindDivisor(axis, maxValue);
				if (smallIncrement != null){
					return smallIncrement;
				}
			}
			
			scaled = maxValue;
			int scale = getScale(scaled);
			scale = (scale<0 ? 0 : scale);
			scaled = scaled.movePointLeft(scale);
		
			// Numbers starting with '1' keep two significant digits so the result does not jump by
			// a whole leading digit. For example, 123 at scale 1 gives 12.3+1=13.3, rounded down
			// to 13, which yields 130.
			int roundPrecision = maxValue.compareTo(new BigDecimal(10))>=0 && maxValue.toString().startsWith("1")? 2 : 1;
			
			scaled = scaled.add(new BigDecimal(1));

			scaled = scaled.round(new MathContext(roundPrecision,RoundingMode.DOWN));
			return scaled.movePointRight(scale);

		}
		
		private static BigDecimal findMaxForSmallValue(
				Axis axis, boolean incrementInSmallSteps, BigDecimal value){

			BigDecimal scaled = value;
			if (incrementInSmallSteps){
				BigDecimal smallIncrement = scaleSmallValueToFindDivisor(axis, value);
				if (smallIncrement != null){
					return smallIncrement;
				}
			}
				
			scaled = scaled.round(new MathContext(4));
			int decimals = getZeroDecimalCount(scaled);

			scaled = scaled.movePointRight(decimals-1);

			// Adding 1.01 and rounding down leaves headroom above the value. For example, 0.034
			// becomes 3.4 after the shift, then 4.41, which rounds down to 4.
			scaled = scaled.add(BigDecimal.valueOf(1.01));

			int roundPrecision = scaled.compareTo(new BigDecimal(10))>=0 && scaled.toPlainString().startsWith("1")? 2 : 1;
			scaled = scaled.round(new MathContext(roundPrecision,RoundingMode.DOWN));
			//In case it is near zero just don't shift the point
			if (!scaled.equals(value.round(new MathContext(1,RoundingMode.HALF_UP)))){
				scaled = scaled.movePointLeft(decimals-1);
			}
			
			return scaled;
		}
		
		private static BigDecimal scaleBigValueToFindDivisor(Axis axis,
				BigDecimal maxValue) {
			BigDecimal scaled;
			scaled = maxValue;
			int scale = getScale(scaled);
			scaled = scaled.movePointLeft(scale-1);
			scaled = scaled.round(new MathContext(2,RoundingMode.HALF_UP));
			return increaseMaxInLoopToFindDivisor(axis, maxValue, scaled, scale);
		}

		private static BigDecimal scaleSmallValueToFindDivisor(
				Axis axis, BigDecimal value) {
			BigDecimal scaled;
			scaled = value;
			scaled = scaled.round(new MathContext(4));

			int decimals = getZeroDecimalCount(scaled);

			scaled = scaled.movePointRight(decimals);
			
			scaled = scaled.round(new MathContext(2, RoundingMode.HALF_UP));
			BigDecimal max = increaseMaxInLoopToFindDivisor(axis, value.movePointRight(decimals), scaled, 1);
			
			return (max != null ? max.movePointLeft(decimals) : null);
		}

		private static BigDecimal increaseMaxInLoopToFindDivisor(Axis axis,
				BigDecimal maxValue, BigDecimal scaled, int scale) {
			BigDecimal tempValue = scaled;
			// Tries up to nine successive candidates. Each one must split evenly into at most 11
			// parts by a divisor from 10 down to 1, and must not be below the original value. If
			// none qualifies, null is returned and the plain rounding is used instead.
			for (int add=0; add < 9; add++){
				for (int i=10; i > 0; i--){
					if (tempValue.doubleValue() % i == 0 && 
							tempValue.doubleValue()/i <= DEFAULT_VALUE_LABEL_COUNT && 
							tempValue.doubleValue() >= maxValue.movePointLeft(scale-1).doubleValue()){
						// A single step (value == divisor) is shown as 10 ticks instead of 1.
						int tics = (int)tempValue.doubleValue()/i == 1 ? 10:(int)tempValue.doubleValue()/i;
						axis.setValueLineCount(tics + 1);
						tempValue = tempValue.movePointRight(scale-1);
						return tempValue;
					}
				}
				tempValue = tempValue.add(BigDecimal.ONE);
			}
			return null;
		}

	
		private static int getScale(BigDecimal scalableValue){			
			
			if (scalableValue.compareTo(new BigDecimal(10))<0){
				return 0;
			}
			String value = new Long(scalableValue.longValue()).toString();
			
			// The power of ten used for scaling is one lower for numbers starting with '1'. For
			// example, 150 gives 1 and 250 gives 2, so leading-1 values keep two digits.
			return (value.startsWith("1") ? value.length()-2 : value.length()-1);
		}

		private static int getZeroDecimalCount(BigDecimal scaled) {
			String value = scaled.toPlainString();
			for (int i=0; i< value.length(); i++){
				if (value.charAt(i) != '0' && value.charAt(i) != '.'){
					// Returns the index of the first significant character. For example, "0.034"
					// gives 3, and because the '.' is counted this is one more than the number of
					// zeros after the point.
					return i;
				}
			}
			return 0;		
		}
		
}
