/*
 * Runs the snapshot cancel loop for a controller on its own thread. It marks the controller's
 * thread-cancel status and installs a 20-second Swing timer on the controller whose ticks report
 * progress to the listener. It then calls cancelSnapshot repeatedly while the controller still
 * reports that status.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class BTSFaultDiagnosisLogController$10 extends Thread
{
	final SaverProgressListener listener;
	final BTSFaultDiagnosisLogController controller;

	/**
	 * Key passed to the listener on every timer tick, computed once when the class loads.
	 */
	private static final String taskKey = decode( "" );

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decode( String encoded )
	{
		// Each char is XORed with one of five keys chosen by its position modulo 5, so positions 0
		// and 5 both use 3, and the result is interned.
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	BTSFaultDiagnosisLogController$10( BTSFaultDiagnosisLogController controller, SaverProgressListener listener )
	{
		super();
		this.controller = controller;
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		// The static flag is read once here, so later changes to it do not affect when the loop
		// below stops.
		final int controlFlag = BTSFaultDiagnosisLogController.controlFlag;

		// Set before the loop, whose condition reads the controller's cancel status through
		// getThreadCancelStatus.
		controller.setThreadcancel(true);

		// A javax.swing.Timer repeats by default, so taskUpdated with value 5 and the controller's
		// localisation setting is sent every 20000 ms until the timer is stopped.
		BTSFaultDiagnosisLogController.setCancelTimer( controller, new Timer( 20000, new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				listener.taskUpdated( taskKey, 5, controller.isLocalisationRequired() );
			}
		} ) );
		
		BTSFaultDiagnosisLogController.getCancelTimer( controller ).start();
		
		while (controller.getThreadCancelStatus())
		{
			BTSFaultDiagnosisLogController.cancelSnapshot( controller, listener );

			// A nonzero flag ends the loop after one cancelSnapshot call, and a zero flag repeats
			// the call as long as the cancel status holds.
			if ( controlFlag != 0 )
				break;
		}
	}
	
}
