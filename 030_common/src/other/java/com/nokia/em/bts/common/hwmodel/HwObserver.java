package com.nokia.em.bts.common.hwmodel;

/**
 * Listener for hw model changes
 *
 */
public interface HwObserver extends Validator {
	void onAttached(BaseModel model);
	void onDetached(BaseModel model);
	void onChanged(BaseModel model);
}
