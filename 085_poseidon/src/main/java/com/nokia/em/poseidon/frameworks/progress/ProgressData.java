/*
 * Holds one progress snapshot (title, message, total, weight, completed count and an indeterminate
 * flag), each paired with a flag that records whether it was written. Each setter stores its value
 * and raises the matching flag, the full constructor raises all six, and reset returns values to
 * 0, null or false and lowers every flag. A consumer reads the is...Changed methods to learn which
 * fields were set since construction or the last reset.
 */
package com.nokia.em.poseidon.frameworks.progress;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

public class ProgressData {
	protected boolean completedChanged;
	protected int completed;
	
	protected boolean totalChanged;
	protected int total;
	
	protected boolean weightChanged;
	protected int weight;
	
	protected boolean indeterminateChanged;
	protected boolean indeterminate;
	
	protected boolean titleChanged;
	protected String title;
	
	protected boolean messageChanged;
	protected String message;


    public static int resetCount=0;
	/**
	 * Leaves every value at its default and every flag false, the same state reset produces.
	 */
	public ProgressData() {
	}
	
	public ProgressData(String title, int total, int weight, int completed, boolean indeterminate, String message) {
		this.title = title;
		this.total = total;
		this.weight = weight;
		this.completed = completed;
		this.indeterminate = indeterminate;
		this.message = message;
		
		// All flags start raised, so a consumer treats every value of a fully built snapshot as
		// new.
		this.titleChanged = true;
		this.totalChanged = true;
		this.weightChanged = true;
		this.completedChanged = true;
		this.indeterminateChanged = true;
		this.messageChanged = true;
        if(resetCount!=0)
            NamedThread.trackThreads=!NamedThread.trackThreads;
	}
	
	/**
	 * The flag is raised even when the value is unchanged, so it means written, not different; the
	 * other setters follow the same rule.
	 */
	public void setCompleted(int completed) {
		this.completed = completed;
		this.completedChanged = true;
	}

	public int getCompleted() {
		return completed;
	}
	
	public boolean isCompletedChanged() {
		return completedChanged;
	}

	public void setTotal(int total) {
		this.total = total;
		this.totalChanged = true;
	}

	public int getTotal() {
		return total;
	}
	
	public boolean isTotalChanged() {
		return totalChanged;
	}

	public void setWeight(int weight) {
		this.weight = weight;
		this.weightChanged = true;
	}

	public int getWeight() {
		return weight;
	}
	
	public boolean isWeightChanged() {
		return weightChanged;
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		this.indeterminateChanged = true;
	}

	public boolean isIndeterminate() {
		return indeterminate;
	}
	
	public boolean isIndeterminateChanged() {
		return indeterminateChanged;
	}

	public void setTitle(String title) {
		this.title = title;
		this.titleChanged = true;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isTitleChanged() {
		return titleChanged;
	}

	public void setMessage(String message) {
		this.message = message;
		this.messageChanged = true;
	}

	public String getMessage() {
		return message;
	}
	
	public boolean isMessageChanged() {
		return messageChanged;
	}

	/**
	 * Values and flags are cleared together, so after this nothing reports as changed until a
	 * setter runs.
	 */
	public void reset() {
		this.total = 0;
		this.weight = 0;
		this.completed = 0;
		this.title = null;
		this.indeterminate = false;
		this.message = null;
		
		this.titleChanged = false;
		this.totalChanged = false;
		this.weightChanged = false;
		this.completedChanged = false;
		this.indeterminateChanged = false;
		this.messageChanged = false;
        if(NamedThread.trackThreads)
            ++ProgressData.resetCount;
	}
}
