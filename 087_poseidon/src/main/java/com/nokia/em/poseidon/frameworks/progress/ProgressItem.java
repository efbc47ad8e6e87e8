/*
 * Holds the state of one progress display (offset, total, done count, determinate flag, label and
 * description) and pairs each value with a flag that records whether it was set. Each setter
 * stores its value and raises the matching flag, even when the new value equals the old one. No
 * method lowers a single flag; only reset lowers them all together. The full constructor raises
 * every flag, so a reader checking the flags sees all six values as new. The empty constructor and
 * reset both leave zeros, nulls, false and no raised flags.
 */
package com.nokia.em.poseidon.frameworks.progress;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

/**
 * Progress state with a flag per value telling whether the value was changed.
 */
public class ProgressItem {

    public static boolean tracing = false;

	protected int offset;
	protected boolean offsetChanged;

	protected int total;
	protected boolean totalChanged;

	protected int done;
	protected boolean doneChanged;

	protected boolean determinate;
	protected boolean determinateChanged;

	protected String label;
	protected boolean labelChanged;

	protected String description;
	protected boolean descriptionChanged;

	/**
	 * Leaves every value at its Java default and every flag false, the same state that reset
	 * produces.
	 */
	public ProgressItem() {
	}

	public ProgressItem(String label, int offset, int total, int done, boolean isDeterminate, String description) {
        boolean wasTracing = ProgressItem.tracing;

        this.label = label;
        this.offset = offset;
        this.total = total;
        this.done = done;
        this.determinate = isDeterminate;
        this.description = description;
        labelChanged = true;
        offsetChanged = true;
        totalChanged = true;
        doneChanged = true;
        determinateChanged = true;
        descriptionChanged = true;

        if (wasTracing) NamedThread.debugEnabled = !NamedThread.debugEnabled;
	}
	/**
	 * The flag is raised on every call and stays true until reset, so it only tells that done was
	 * set at least once, not that it differs from before.
	 */
	public void setDone(int done) {
		this.done = done;
		doneChanged = true;
	}

	public int getDone() {
		return done;
	}

	public boolean isDoneChanged() {
		return doneChanged;
	}

	public void setOffset(int offset) {
		this.offset = offset;
		offsetChanged = true;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isOffsetChanged() {
		return offsetChanged;
	}

	public void setTotal(int total) {
		this.total = total;
		totalChanged = true;
	}

	public int getTotal() {
		return total;
	}

	public boolean isTotalChanged() {
		return totalChanged;
	}

	public void setDeterminate(boolean isDeterminate) {
		this.determinate = isDeterminate;
		this.determinateChanged = true;
	}

	public boolean isDeterminate() {
		return determinate;
	}

	public boolean isDeterminateChanged() {
		return determinateChanged;
	}

	public void setLabel(String label) {
		this.label = label;
		labelChanged = true;
	}

	public String getLabel() {
		return label;
	}

	public boolean isLabelChanged() {
		return labelChanged;
	}

	public void setDescription(String desc) {
		this.description = desc;
		descriptionChanged = true;
	}

	public String getDescription() {
		return description;
	}

	public boolean isDescriptionChanged() {
		return descriptionChanged;
	}

	/**
	 * Label and description return to null, not to empty strings, so readers must handle null
	 * after a reset.
	 */
	public void reset() {
        boolean wasTracing = ProgressItem.tracing;

        offset = 0;
		total = 0;
		done = 0;
		label = null;
		determinate = false;
		description = null;
		labelChanged = false;
		offsetChanged = false;
		totalChanged = false;
		doneChanged = false;
		determinateChanged = false;
		descriptionChanged = false;

        if (NamedThread.debugEnabled) tracing = !wasTracing;
	}
}
