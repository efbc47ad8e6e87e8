/*
 * Abstract model object holding one interface's settings (in-use flag, type, bit error ratio mode,
 * rdiOnEber flag, loop configuration, loop timeout and loop start time), plus the unit that owns
 * it and its position there. Each public setter calls checkIsModifiable and then the matching Impl
 * setter, which only writes the field. getCopy, setValuesFrom, isModified and compare clone from,
 * or check against, another model object, and each accepts only InterfaceImpl instances. Instances
 * sort by rack, then unit, then position. toString prints labelled fields taken from the static
 * strings table.
 */
package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.Date;

public abstract class InterfaceImpl extends ModelObjectImpl implements Interface, Comparable<InterfaceImpl> {

	private boolean inUse;
	private int type;
	private int bitErrorRatioMode;
	private boolean rdiOnEber;
	private int loopConfig;
	private int loopTimeout;
	private Date loopStartTime;

	/**
	 * Owning unit. This back link is returned by both getUnit and getParent, is read by compareTo,
	 * and is set to null by destroyImpl.
	 */
	private UnitImpl unit;
	private int position;

/// Construction

	public InterfaceImpl() {
		super();
	}

	public InterfaceImpl(Object primaryKey, ModelGroupImpl containingGroup) {
		super(primaryKey, containingGroup);
	}

/// Model object data management

	public void setLoopStartTimeImpl(Date loopStartTime) {
		this.loopStartTime = loopStartTime;
	}

	public void setUnitImpl(UnitImpl unit) {
		this.unit = unit;
	}

	public void setPositionImpl(int position) {
		this.position = position;
	}

	public void setInUseImpl(boolean inUse) {
		this.inUse = inUse;
	}

	public void setTypeImpl(int type) {
		this.type = type;
	}

	public void setBitErrorRatioModeImpl(int bitErrorRatioMode) {
		this.bitErrorRatioMode = bitErrorRatioMode;
	}

	public void setRdiOnEberImpl(boolean rdiOnEber) {
		this.rdiOnEber = rdiOnEber;
	}

	public void setLoopConfigImpl(int loopConfig) {
		this.loopConfig = loopConfig;
	}

	public void setLoopTimeoutImpl(int loopTimeout) {
		this.loopTimeout = loopTimeout;
	}

/// Model object data management

	public boolean isInUse() {
		return this.inUse;
	}

	public void setInUse(boolean inUse) {
		// The modifiability check runs before the write, so the field changes only after the check
		// has returned.
		this.checkIsModifiable();
		this.setInUseImpl(inUse);
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.checkIsModifiable();
		this.setTypeImpl(type);
	}

	public int getBitErrorRatioMode() {
		return this.bitErrorRatioMode;
	}

	public void setBitErrorRatioMode(int bitErrorRatioMode) {
		this.checkIsModifiable();
		this.setBitErrorRatioModeImpl(bitErrorRatioMode);
	}

	public boolean isRdiOnEber() {
		return this.rdiOnEber;
	}

	public void setRdiOnEber(boolean rdiOnEber) {
		this.checkIsModifiable();
		this.setRdiOnEberImpl(rdiOnEber);
	}

	public int getLoopConfig() {
		return this.loopConfig;
	}

	public void setLoopConfig(int loopConfig) {
		this.checkIsModifiable();
		this.setLoopConfigImpl(loopConfig);
	}

	public void setLoopTimeout(int loopTimeout) {
		this.checkIsModifiable();
		this.setLoopTimeoutImpl(loopTimeout);
	}

	public Date getLoopStartTime() {
		return this.loopStartTime;
	}

/// Model object data retrieval

	public Unit getUnit() {
		return this.unit;
	}

/// Model object data retrieval

	public int getPosition() {
		return this.position;
	}

	public int getLoopTimeout() {
		return this.loopTimeout;
	}

/// Model object data retrieval

	public Object getParent() {
		// The parent of an interface is its unit, so this returns the same object as getUnit.
		return this.unit;
	}

// Copying

	public void setValuesFrom(ModelObjectImpl source) {

		// Only another InterfaceImpl is accepted. Any other model object raises
		// IllegalArgumentException, with its class name appended to a stored message.
		if (source instanceof InterfaceImpl) {
			this.copyFrom((InterfaceImpl) source);

		} else {

			{ throw new IllegalArgumentException(strings[9] + source.getClass().getName()); }
		}
	}

	public ModelObject getCopy() {
		// The cast relies on super.getCopy returning an InterfaceImpl. The fields declared here
		// are then assigned directly, so the copy refers to the same unit and the same Date object
		// as this one.
		InterfaceImpl copy = (InterfaceImpl) super.getCopy();

		copy.inUse = this.inUse;
		copy.type = this.type;
		copy.bitErrorRatioMode = this.bitErrorRatioMode;
		copy.rdiOnEber = this.rdiOnEber;
		copy.loopConfig = this.loopConfig;
		copy.loopTimeout = this.loopTimeout;
		copy.loopStartTime = this.loopStartTime;

		copy.unit = this.unit;
		copy.position = this.position;
		copy.loopTimeout = this.loopTimeout;
		return copy;
	}

// Data comparison and retrieval

	public boolean isModified(ModelObject other) {
		boolean result = false;

		// A null other counts as unmodified and returns false. Any class other than InterfaceImpl
		// throws.
		if (null != other) {

			if (other instanceof InterfaceImpl) {
				result = this.differsFrom((InterfaceImpl) other);

			} else {

				{ throw new IllegalArgumentException(strings[8] + other.getClass().getName()); }
			}
		}
		return result;
	}

	public boolean compare(ModelObject other) {
		boolean result = false;

		// As in isModified, a null other yields false without any comparison, and any other class
		// is rejected.
		if (null != other) {

			if (other instanceof InterfaceImpl) {
				result = this.isSameAs((InterfaceImpl) other);

			} else {

				{ throw new IllegalArgumentException(strings[10] + other.getClass().getName()); }
			}
		}
		return result;
	}

// Destroying back links

	public void destroyImpl() {
		super.destroyImpl();
		// The unit back link is cleared only after the superclass teardown has run.
		this.unit = null;
	}

// Sorting support

	public final int compareTo(InterfaceImpl other) {
		// A null other compares as equal and returns 0. Otherwise racks decide first, then units,
		// and only interfaces on the same unit are ordered by position. For example, positions 3
		// and 5 give 3 - 5 = -2, so this interface sorts first.
		int result = 0;

		if (null != other) {
			result = ((RackImpl) this.getUnit().getRack()).compareTo((RackImpl) other.getUnit().getRack());

			if (result == 0) {
				result = ((UnitImpl) this.getUnit()).compareTo((UnitImpl) other.getUnit());

				if (result == 0) {
					result = this.getPosition() - other.getPosition();
				}
			}
		}
		return result;
	}

// String conversion

	public String toString() {
		// Each field is written as a label from strings, then its value, then a newline. A blank
		// line then separates this text from the superclass text.
		StringBuffer sbDstBuffer = new StringBuffer();

	j1:	{
			sbDstBuffer.append(strings[5]);
			sbDstBuffer.append(this.inUse);
		}
		sbDstBuffer.append('\n');

	j3:	{
			sbDstBuffer.append(strings[7]);
			sbDstBuffer.append(this.type);
		}
		sbDstBuffer.append('\n');

	j5:	{
			sbDstBuffer.append(strings[3]);
			sbDstBuffer.append(this.bitErrorRatioMode);
		}
		sbDstBuffer.append('\n');

	j7:	{
			sbDstBuffer.append(strings[2]);
			sbDstBuffer.append(this.rdiOnEber);
		}
		sbDstBuffer.append('\n');

	j9:	{
			sbDstBuffer.append(strings[1]);
			sbDstBuffer.append(this.loopConfig);
		}
		sbDstBuffer.append('\n');

	jB:	{
			sbDstBuffer.append(strings[0]);
			sbDstBuffer.append(this.loopTimeout);
		}
		sbDstBuffer.append('\n');

	jD:	{
			sbDstBuffer.append(strings[6]);
			sbDstBuffer.append(this.loopStartTime);
		}
		sbDstBuffer.append('\n');

	jF:	{
			sbDstBuffer.append(strings[4]);
			sbDstBuffer.append(this.position);
		}
		sbDstBuffer.append('\n');
		sbDstBuffer.append('\n');
		sbDstBuffer.append(super.toString());

		return sbDstBuffer.toString();
	}

// Data copying

	private void copyFrom(InterfaceImpl instance) {
		// Settings are read through the source's getters. The unit link and loopStartTime of this
		// object keep their current values.
		this.inUse = instance.isInUse();
		this.type = instance.getType();
		this.bitErrorRatioMode = instance.getBitErrorRatioMode();
		this.rdiOnEber = instance.isRdiOnEber();
		this.loopConfig = instance.getLoopConfig();
		this.position = instance.getPosition();
		this.loopTimeout = instance.getLoopTimeout();
	}

// Data comparison

	private boolean differsFrom(InterfaceImpl other) {
		// The result starts as true and becomes false only when all six compared values match. At
		// the first mismatch, the remaining nested checks are never reached.
		boolean result = true;

		if (this.getType() == other.getType()) {

			if (this.isInUse() == other.isInUse()) {

				if (this.getBitErrorRatioMode() == other.getBitErrorRatioMode()) {

					if (this.isRdiOnEber() == other.isRdiOnEber()) {

						if (this.getLoopConfig() == other.getLoopConfig()) {

							if (this.getLoopTimeout() == other.getLoopTimeout()) {
								result = false;
							}
						}
					}
				}
			}
		}
		return result;
	}

	private boolean isSameAs(InterfaceImpl other) {
		boolean result = true;

	// The do-while(false) body runs once, and each break leaves at the first mismatch with result
	// false. The final check compares loop start times in a null-safe way.
	j1:	do {

			if (this.getType() != other.getType()) {
				result = false;
				break;
			}
			if (this.isInUse() != other.isInUse()) {
				result = false;
				break;
			}
			if (this.getBitErrorRatioMode() != other.getBitErrorRatioMode()) {
				result = false;
				break;
			}
			if (this.isRdiOnEber() != other.isRdiOnEber()) {
				result = false;
				break;
			}
			if (this.getLoopConfig() != other.getLoopConfig()) {
				result = false;
				break;
			}
			if (this.getLoopTimeout() != other.getLoopTimeout()) {
				result = false;
				break;
			}
			if (this.getPosition() != other.getPosition()) {
				result = false;
				break;
			}
			if (!this.isLoopStartTimeEqual(other.getLoopStartTime())) {
				result = false;
				break;
			}
		} while (false);

		return result;
	}

	/**
	 * Two null dates count as equal, and a null date never equals a non-null one. When this date
	 * is set, Date.equals decides: it returns false for a null argument and otherwise compares
	 * millisecond values.
	 */
	private boolean isLoopStartTimeEqual(Date otherDate) {
		boolean result = true;

		if (null == this.getLoopStartTime()) {

			if (null != otherDate) {
				result = false;
			}

		} else {

			if (!this.getLoopStartTime().equals(otherDate)) {
				result = false;
			}
		}
		return result;
	}

// Static string retrieval

	private final static String[] strings;

	// XOR-encoded texts, decoded once when the class is loaded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		for (int idx = 0; idx < encoded.length; idx++) {
			char[] buf = encoded[idx].toCharArray();

			for (int i = 0; i < buf.length; i++) {
				int key;
				switch (i % 5) {
				case 0: key = 97; break;
				case 1: key = 57; break;
				case 2: key = 118; break;
				case 3: key = 101; break;
				default: key = 98; break;
				}
				buf[i] ^= key;
			}
			// Each decoded entry is interned and stored at the same index, which the exception
			// messages and toString labels above rely on.
			strings[idx] = new String(buf).intern();
		}
	}
}
