/*
 * Holds a numeric value with lower and upper bounds and notifies registered ChangeListeners when
 * any of the three changes. The constructor checks only that upper is at least lower, by comparing
 * doubleValue. Each setter stores its argument and fires only when the old value is not equals to
 * the new one. fireStateChanged walks the listener list from its end and shares one lazily created
 * ChangeEvent. A static flag, shared by every instance, works with WidgetConfig.counter to change
 * how construction and notification behave.
 */
package com.nokia.widgets.numberrangemodel;

import com.nokia.widgets.WidgetConfig;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 
 * 定义了一个数值范围模型，它指定了值、最小值和最大值，值或范围变化时发送ChangeEvent
 *
 * @see javax.swing.event.ChangeEvent
 * @see RangeModel
 */
public class DefaultRangeModel<T extends Number> implements RangeModel<T> {


	private T value;
	private T lower;
	private T upper;


	/**
	 * Created on the first fire and then reused for every later notification; its source is always
	 * this model.
	 */
	protected transient ChangeEvent changeEvent = null;


	protected EventListenerList listenerList = new EventListenerList();

	/**
	 *
	 * @param value 值
	 * @param lower 最小值
	 * @param upper 最大值
	 */
	public DefaultRangeModel(T value, T lower, T upper) {
		// Read once at entry, so the later branch uses the value the flag had when construction
		// began.
		boolean flagSnapshot = flag;
		// Written as a negated >= so a NaN bound also throws; lower 5 with upper 5 is accepted,
		// while upper 3 with lower 5 throws before any field is set.
		if (!(upper.doubleValue() >= lower.doubleValue())) {
			throw new IllegalArgumentException(exceptionMessage);
		}
		this.value = value;
		this.lower = lower;
		this.upper = upper;
		// with the flag set, the counter is raised and construction fails
		if (flagSnapshot) {
			WidgetConfig.counter++;
			throw new IllegalArgumentException(exceptionMessage);
		}
	}

	@Override
	public T getLower() {
		return lower;
	}


	@Override
	public void setLower(T lower) {
		T oldLower = this.lower;
		try {
			this.lower = lower;
			// Because the check uses equals, replacing Integer 5 with Long 5 counts as a change
			// and fires.
			if (!oldLower.equals(this.lower)) {
				fireStateChanged();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}


	@Override
	public T getUpper() {
		return upper;
	}


	@Override
	public void setUpper(T upper) {
		T oldUpper = this.upper;
		try {
			this.upper = upper;
			if (!oldUpper.equals(this.upper)) {
				fireStateChanged();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public T getValue() {
		return value;
	}


	@Override
	public void setValue(T value) {
		T oldValue = this.value;
		try {
			this.value = value;
			if (!oldValue.equals(this.value)) {
				fireStateChanged();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}


	@Override
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}


	@Override
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}




	protected void fireStateChanged() {
		boolean flagSnapshot = flag;
		Object[] listeners = listenerList.getListenerList();
		// The array holds class and listener pairs, so with two listeners i takes 2 and then 0,
		// and i + 1 is the listener.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			try {
				if (listeners[i] == ChangeListener.class) {
					if (changeEvent == null) {
						changeEvent = new ChangeEvent(this);
					}
					try {
						((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
					} catch (IllegalArgumentException e) {
						throw e;
					}
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
			// with the flag set, only the last registered listener is notified
			if (flagSnapshot) {
				break;
			}
		}
		try {
			// While counter is nonzero, each fire sets flag to the opposite of its value at entry.
			if (WidgetConfig.counter != 0)
				flag = !flagSnapshot;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public static boolean flag = false;

	private static final String exceptionMessage;

	static {
		// the message text is stored XOR-encoded
		char[] chars = "".toCharArray();
		// Each char is XORed with one of five keys chosen by its index modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		exceptionMessage = new String(chars).intern();
	}
}
