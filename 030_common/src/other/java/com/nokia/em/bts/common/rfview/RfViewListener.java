package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;

/**
 * RF listener, to listener using RF view
 * 
 */
public interface RfViewListener
{

	/**
	 * on view started
	 * @param v the started view
	 */
	void onViewStarted(final RfView v);

	/**
	 * on view message update
	 * @param v the updated view
	 * @param m the updated message
	 */
	void onViewMessage(final RfView v, final RfTest.Message m);

	/**
	 * on view failure
	 * @param v the failed view
	 * @param s the failure
	 */
	void onViewFailed(final RfView v, final String s);

	/**
	 * on view state changed
	 * @param v the updated view
	 * @param s the updated state
	 */
	void onViewStateChanged(final RfView v, final RfTest.State s);

	/**
	 * on view progress
	 * @param v the updated view
	 * @param p the updated progress
	 */
	void onViewProgress(final RfView v, final RfTest.Progress p);

	/**
	 * on view stopped
	 * @param v the stopped view
	 */
	void onViewStopped(final RfView v);

	/**
	 * on view paused
	 * @param v the paused view
	 */
	void onViewPaused(final RfView v);

	/**
	 * on view resumed
	 * @param v the resumed view
	 */
	void onViewResumed(final RfView v);

}
