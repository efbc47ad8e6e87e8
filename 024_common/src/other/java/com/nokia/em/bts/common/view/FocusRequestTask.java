/*
 * Runnable that, when run, casts its stored ModelEvent to JPanel and asks it to request focus in
 * its window; a non-JPanel value makes run throw ClassCastException.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;

import javax.swing.JPanel;

class FocusRequestTask implements Runnable {
FocusRequestTask(CommissioningView commissioningview,
		 ModelEvent commissioningViewPanel)
	{
		super();
		outer=commissioningview;
		commissioningView=commissioningViewPanel;
	}
    @Override
    public void run() {
    	((JPanel)commissioningView).requestFocusInWindow();
    }
final ModelEvent commissioningView;
final CommissioningView outer;
}
