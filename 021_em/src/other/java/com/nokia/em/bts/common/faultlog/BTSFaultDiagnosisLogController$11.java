/*
 * Saves a named snapshot at a given level on its own thread. It installs a 20-second Swing timer
 * on the controller whose ticks report progress to the listener, starts it, then calls
 * saveSnapshot with the stored name and level while the controller's save status stays true.
 * Unlike the cancel thread, it does not set that status itself, and the condition is checked
 * before the first call, so no save happens unless the status is already true when the thread
 * runs.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class BTSFaultDiagnosisLogController$11 extends Thread
{
	final SaverProgressListener listener;
	final String snapshotName;
	final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel;
	final BTSFaultDiagnosisLogController controller;

	/**
	 * Key sent to the listener with every timer tick.
	 */
	private static final String taskKey = decode( "" );

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decode( String encoded )
	{
		// XOR keys cycle by position modulo 5 as 65, 3, 73, 7, 91, then 65 again at position 5.
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 65;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	BTSFaultDiagnosisLogController$11( BTSFaultDiagnosisLogController controller,
			SaverProgressListener listener,
			String snapshotName,
			PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel )
	{
		super();
		this.controller = controller;
		this.listener = listener;
		this.snapshotName = snapshotName;
		this.snapshotLevel = snapshotLevel;
	}
	
	@Override
	public void run()
	{
		// Read once, so the loop's exit test uses this copy of the static flag for the whole run.
		final int controlFlag = BTSFaultDiagnosisLogController.controlFlag;

		// The timer repeats every 20000 ms, each tick calling taskUpdated with value 5 and the
		// controller's localisation setting.
		BTSFaultDiagnosisLogController.setSaveTimer( controller, new Timer( 20000, new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{			
				listener.taskUpdated( taskKey, 5, controller.isLocalisationRequired() );
			}
		} ) );

		BTSFaultDiagnosisLogController.getSaveTimer( controller ).start();
		
		while ( true == controller.getThreadSaveStatus() )
		{
			BTSFaultDiagnosisLogController.saveSnapshot( controller, snapshotName, snapshotLevel, listener );
			
			// A nonzero flag means one save and then exit, and a zero flag repeats the save while
			// the save status stays true.
			if ( controlFlag != 0 )
				break;
		}	
	}
	
}
