/*
 * Value holder for one licence file: its filename, serial and timer value, with a time-limit test
 * on the timer and equality on filename and serial.
 */
package com.nokia.em.elm.model.licence.fxfa;

public class LicenceFileDescriptor {
	
	private String filename;
	
	private String serial;
	
	private int timerValue;

	public LicenceFileDescriptor( String filename, String serial, int timerValue ) {
		super();
		this.filename = filename;
		this.serial = serial;
		this.timerValue = timerValue;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public int getTimerValue() {
		return timerValue;
	}

	public void setTimerValue(int timerValue) {
		this.timerValue = timerValue;
	}
	
	public boolean isTimeLimited() {
		// Any timer value below 0xFFFF, including a negative one, counts as time-limited; 0xFFFF
		// or more does not.
		return timerValue < 0xFFFF;
	}

	@Override
	public boolean equals(Object obj) {
		// The timer value takes no part in equality.
		if(obj instanceof LicenceFileDescriptor) {
			return((LicenceFileDescriptor)obj).filename.equals(filename ) &&
					((LicenceFileDescriptor)obj).serial.equals(serial );
		}
		return false;
	}	

}
