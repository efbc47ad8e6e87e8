/*
 * Base for UI action rules that follow the BTS hardware model. The constructor subscribes the rule
 * to model lifecycle events. hwModelCreated runs the onModelCreated hook and then adds the rule as
 * a hardware change listener, and hwModelDestroyed detaches the rule from its model and disables
 * it. A subclass must call setModel before registerChanges, because registerChanges throws when no
 * model is set. The unit, state and property callbacks are empty, so a subclass overrides only the
 * ones it needs.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.UnitListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rule that manages registering and un-registering on hw model change events.
 */
public abstract class AbstractHWModelRule<T extends Flags> extends UiActionRule implements UnitListener, HwModelListener, PropertyChangeListener {

	/**
	 * The model the property listeners are attached to; null before setModel and after
	 * hwModelDestroyed.
	 */
	private T model;
	
	/**
	 * Static, so it is shared by all rules; registerChanges writes it.
	 */
	public static boolean busy = false;
	
	private final static String illegalStateMessage;

	static {
		// the message is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		illegalStateMessage = new String(chars).intern();
	}
	
	/**
	 * Runs through the runtime service lookup, so constructing a rule needs BTSHwModelService to
	 * be available.
	 */
	public AbstractHWModelRule() {
		hwModelService().addHWModelListener(this);
	}

	/**
	 * Can be used by the rule to register to model changes.
	 * 
	 * @param propertyNames
	 *            attributes to listen to
	 */
	protected void registerChanges(String... propertyNames) {
		
		// Captured first so that the write below uses the value from entry.
		final boolean wasBusy = busy;
		
		if (model != null) {
			// A null array uses the addListener overload that takes no property name; an empty
			// array loops zero times and adds no listener.
			if (propertyNames == null) {
				model.addListener(this);
			} else {
				for (String propName : propertyNames) {
					model.addListener(this, propName);
				}
			}
			// While updating is set, busy becomes the inverse of its value on entry; otherwise it
			// stays as it is.
			if (ScfUpdateFlags.updating) {
				AbstractHWModelRule.busy = !wasBusy;
			}
		} else {
			throw new IllegalStateException(illegalStateMessage);
		}
	}

	protected static BTSHwModelService hwModelService() {
		return PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	public T getModel() {
		return model;
	}

	/**
	 * Only assigns the field; listeners already added to a previous model stay attached to that
	 * model.
	 */
	public void setModel(T model) {
		this.model = model;
	}

	@Override
	public void hwModelDestroyed() {
		// Listeners are removed only when a model is present; the rule is disabled in both cases.
		if (model != null) {
			model.removeListener(this);
			model = null;
		}
		setEnabled(false);
	}

	@Override
	public void unitAdded(HwUnit unit) {
	}

	@Override
	public void unitLost(HwUnit unit) {
	}

	@Override
	public void unitRemoved(HwUnit unit) {
	}

	@Override
	public void hwStateChanged(ValidationResult validationResult) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	protected void onModelCreated() {
	}

	@Override
	public final void hwModelCreated() {

		// The hook runs first, so a subclass sets up its model before the rule becomes a hardware
		// change listener; because the method is final, subclasses cannot change this order.
		onModelCreated();

		hwModelService().addHWChangeListener(this);
	}
}
