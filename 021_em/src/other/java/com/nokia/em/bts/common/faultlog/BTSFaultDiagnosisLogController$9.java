/*
 * When the user closes the balloon, restores focus and selection on the myTrigInfo table on the
 * Swing event thread, using the index given at construction.
 */
package com.nokia.em.bts.common.faultlog;

import com.jalsalor.widgets.balloon.BalloonListener;

import javax.swing.SwingUtilities;

class BTSFaultDiagnosisLogController$9 implements BalloonListener
{
	private int currentIndex;
	final int initialIndex;
	final BTSFaultDiagnosisLogController controller;

	BTSFaultDiagnosisLogController$9(BTSFaultDiagnosisLogController controller, int index)
	{
		super();
		this.controller = controller;
		initialIndex = index;
		currentIndex = initialIndex;
	}

	public void userClosedBalloon()
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				// With the flag at zero, an index of -1 returns early and leaves focus and
				// selection as they are, and any other index focuses myTrigInfo first.
				final int index = currentIndex;
				final int controlFlag = BTSFaultDiagnosisLogController.controlFlag;

				if ( controlFlag == 0 )
				{
					if ( index == -1 )
					{
						return;
					}
					
					BTSFaultDiagnosisLogController.getView( controller ).myTrigInfo.requestFocusInWindow();
				}
				
				// Selects rows 0 through currentIndex inclusive, so index 3 gives rows 0 to 3, and
				// this runs whenever the flag is nonzero or the index is not -1.
				BTSFaultDiagnosisLogController.getView( controller ).myTrigInfo.getSelectionModel().setSelectionInterval( 0, currentIndex );
			}
		} );
	}
	
}
