package com.nokia.em.poseidon.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.VirtualWaitCommand;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Waits a fixed number of seconds through a virtual wait command and shows the remaining time, in
 * a localized unit, as the progress text.
 */
public class WaitOperation extends ModelOperationImpl {

	/**
	 * Static textual descriptions for different time units.
	 */
	private static String theSecondText, theSecondsText, 
				theMinuteText, theMinutesText,
				theHourText, theHoursText;

	/**
	 * Time to wait in seconds.
	 */
	private int myWaitTime;

	/**
	 * Operation description text. Contains a {0} placeholder for the time text.
	 */
	private String myOperDesc;
	
	/**
	 * Previous operation description.
	 * Set on constructor and updates.
	 */
	private String myPreviousOperDesc;
	

	/**
	 * Constructor.
	 * 
	 * @param theWaitTime Wait time in seconds.
	 * @param operDesc Operation description that may contain formatting symbols.
	 */
	public WaitOperation(ModelGroupImpl modelGroup, int theWaitTime, String operDesc) {
		
		super(modelGroup, null, OPER_TYPE_NOT_DEFINED);
		myOperDesc = operDesc;
		myWaitTime = theWaitTime;

		// The unit texts are static but reloaded by every constructor, so all instances share the
		// texts from the latest construction.
		theSecondText = getLocalizedString("WaitOperation.Second_Text");
		theSecondsText = getLocalizedString("WaitOperation.Seconds_Text");
		
		theMinuteText = getLocalizedString("WaitOperation.Minute_Text");
		theMinutesText = getLocalizedString("WaitOperation.Minutes_Text");
		
		theHourText = getLocalizedString("WaitOperation.Hour_Text");
		theHoursText = getLocalizedString("WaitOperation.Hours_Text");
		
		myCommOper = new Operation();
		myCommOper.setCommand(new VirtualWaitCommand(theWaitTime));
		
		// The initial text is stored so that progressUpdated only fires when the rounded remaining
		// time changes.
		myPreviousOperDesc = buildOperDescription(theWaitTime);
		
		getProgress().setOperation(myPreviousOperDesc);
	}
	
	
	/**
	 * Inherited.
	 */
	public void progressUpdated(final Object progress, Operation oper) {
		// The progress work is posted to the Swing event thread, so myPreviousOperDesc and the
		// progress object are only touched there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Progress object is assumed to be integer containing remaining
				// wait time in seconds...
				String operDesc = buildOperDescription(((Integer)progress).intValue());

				// Remaining time is rounded up to whole minutes or hours, so many second-level
				// updates give the same text; only real changes are forwarded.
				if (!myPreviousOperDesc.equals(operDesc)) {
					myPreviousOperDesc = operDesc;
					getProgress().setOperation(operDesc);
					fireOperationUpdated();
				}
			}
		});
	}

	
	/**
	 * Inherited.
	 */
	public void stateChanged(int state, Operation oper) {

		// Only STATE_SENDING is reacted to; other states are ignored.
		if (state == Operation.STATE_SENDING) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					myLogger.debug("Wait operation started: " + String.valueOf(myWaitTime) + " seconds");
					fireOperationUpdated();
				}
			});
		}
	}

	
	/**
	 * Creates operation description.
	 * The {0} of the operation description is replaced with the remaining
	 * time and its localized unit, for instance "5 seconds".
	 * 
	 * @param remainingTime Remaining wait time in seconds.
	 */
	private String buildOperDescription(int remainingTime) {
		
		String desc;
		String timeInfo;
		String timeUnitInfo;
		
		// Wait time is under a minute, use seconds as time unit.
		if (remainingTime < 60) {
			
			// Zero and negative values take the plural text; only exactly 1 uses the singular.
			if (remainingTime != 1) {
				timeInfo = theSecondsText; // seconds
			}
			else {
				timeInfo = theSecondText; // second
			}
		}
		
		// Wait time is under an hour: use minutes as time unit.
		else if (remainingTime < 3600) {
			
			// Partial units round up, so 61 seconds shows as 2 minutes and 3601 seconds as 2
			// hours, never understating the wait.
			if (remainingTime % 60 != 0) {
				remainingTime = remainingTime / 60 + 1;
			}
			else {
				remainingTime = remainingTime / 60;
			}
			
			if (remainingTime != 1) {
				timeInfo = theMinutesText; // minutes
			}
			else {
				timeInfo = theMinuteText; // minute
			}
		}
		
		// Wait time is over an hour: use hours as time unit.
		else {
			
			if (remainingTime % 3600 != 0) {
				remainingTime = remainingTime / 3600 + 1;
			}
			else {
				remainingTime = remainingTime / 3600;
			}
			
			if (remainingTime != 1) {
				timeInfo = theHoursText; // hours
			}
			else {
				timeInfo = theHourText; // hour
			}
		}
		
		timeUnitInfo = String.valueOf(remainingTime) + ' ' + timeInfo;

		// myOperDesc is a MessageFormat pattern, so a literal apostrophe in it must be doubled or
		// it quotes out the {0}.
		desc = MessageFormat.format(myOperDesc, timeUnitInfo);
		// A leading space is always added to the text.
		desc = ' ' + desc;
		
		return desc;
	}
}
