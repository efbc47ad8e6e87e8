package com.nokia.em.sitemgr.services.commission;

/**
 * RightAwayStep, a step with RIGHT_AWAY timing
 */
public class RightAwayStep extends CommissionMessage {

	public RightAwayStep(int code, String name, String title) {
		super(CommissionMessage.Timing.RIGHT_AWAY, code, name, title);
	}
}
