package com.nokia.em.poseidon.util;

/**
 * Represents the degrees,minutes,seconds
 * format used as text by latitude and longitude attributes 
 **/
public class Dms {

	private String degrees;
	private String minutes;
	private String seconds;

	private String sign;

	private boolean negative = false;

	private boolean minutesAllowed = true;
	private boolean secondsAllowed = true;
	private boolean signAllowed = true;


	public String getDegrees() {
		return degrees;
	}


	public void setDegrees(final String degrees) {
		this.degrees = degrees;
	}


	public String getMinutes() {
		return minutes;
	}


	public void setMinutes(final String minutes) {
		this.minutes = minutes;
	}


	public String getSeconds() {
		return seconds;
	}


	public void setSeconds(final String seconds) {
		this.seconds = seconds;
	}


	public String getSign() {
		return sign;
	}


	public void setSign(final String sign) {
		this.sign = sign;
		if (!TextUtils.isNullOrBlank(sign)) {
			if (Integer.parseInt(sign) < 0) {
				setNegative(true);
			}
		}
	}


	public String[] toArray() {
		return new String[] {degrees, minutes, seconds};
	}


	public boolean isNegative() {
		return negative;
	}


	public void setNegative(final boolean negative) {
		this.negative = negative;
	}


	/**
	 * @return true if minutes values are allowed
	 */
	private boolean isMinutesAllowed() {
		return minutesAllowed;
	}


	public void setMinutesAllowed(final boolean minutesAllowed) {
		this.minutesAllowed = minutesAllowed;
	}


	/**
	 * @return true if seconds values are allowed
	 */
	private boolean isSecondsAllowed() {
		return secondsAllowed;
	}


	public void setSecondsAllowed(final boolean secondsAllowed) {
		this.secondsAllowed = secondsAllowed;
	}


	/**
	 * @return true if sign values (positive/negative) are allowed
	 */
	private boolean isSignAllowed() {
		return signAllowed;
	}


	public void setSignAllowed(final boolean signAllowed) {
		this.signAllowed = signAllowed;
	}


	/**
	 * @return true if any of degrees, minutes or seconds is set while
	 * at least one of minutes, seconds or sign is not allowed
	 */
	public boolean hasAnyValue() {
		return (isValueSet(degrees)
				|| isValueSet(minutes)
				|| isValueSet(seconds));
	}


	private boolean isValueSet(final String value) {
		return (!isMinutesAllowed() || !isSecondsAllowed() || !isSignAllowed())
				&& value != null && !value.isEmpty();
	}

}
