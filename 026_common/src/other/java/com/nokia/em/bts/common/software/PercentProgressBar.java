package com.nokia.em.bts.common.software;

import com.jalsalor.widgets.ProgressBar;

/**
 * This progress bar takes a <code>String</code> which is displayed at 100%
 * completion (if not <code>null</code>) and uses it in stead of displaying the
 * value as a percentage.
 * 
 */
public class PercentProgressBar extends ProgressBar {

	private int value = getValue();
	private static final int MIN_PERCENT = 0;
	private static final int MAX_PERCENT = 100;
	
	private String completeText;
	
	
	/**
	 * Constructor.
	 * 
	 * @param completeText
	 *            the text to set at 100% completion
	 */
	public PercentProgressBar(String completeText) {
		super(MIN_PERCENT, MAX_PERCENT);
		this.completeText = completeText;
		setStringPainted(true);
	}
	
	@Override
	public void setMinimum(int min) {
		// prevent usage
	}
	
	@Override
	public void setMaximum(int max) {
		// prevent usage
	}
	
	@Override
	public void setValue(int n) {
		value = clampPercent(n);
		setIndeterminate(false);
		if (isEnabled()) {
			super.setValue(value);
		}
		updateText();
	}
	
	private int clampPercent(int percent) {
		return (percent < MIN_PERCENT) ? MIN_PERCENT : (percent > MAX_PERCENT) ? MAX_PERCENT : percent; 
	}

	private void updateText() {
		setString(value == MAX_PERCENT && completeText != null ? completeText : value + "%");
	}
	
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (b) {
			setValue(value);
		} else {
			super.setValue(MIN_PERCENT);
		}
	}
	
	/**
	 * Indicates whether this progress bar has achieved full progress.
	 * 
	 * @return <code>true</code> for completion, <code>false</code> otherwise
	 */
	public boolean isComplete() {
		return value >= MAX_PERCENT;
	}
	
	@Override
	public void setIndeterminate(boolean newValue) {
		super.setIndeterminate(newValue);
		if (newValue) {
			setString("");
		}
	}
	
}
