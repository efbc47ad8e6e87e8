/*
 * A base for menu-action rules tied to one HwModel. The rule registers with BTSHwModelService on
 * construction. When the model is created, hwModelCreated calls the subclass's initialize and then
 * adds the rule as a change listener. When the model is destroyed, the property listener is
 * removed, the model is cleared and the action is disabled. Subclasses call setHwModel before
 * registerProperties and override the empty listener callbacks they need.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.ModelContext;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.CounterMenuAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractHWModelRule<T extends HwModel> extends
		CounterMenuAction implements HwModelListener, ModelContext,
		PropertyChangeListener, Observer {
	
	private T hwModel;
	private static final String errorMessage;
	/**
	 * A static shared by every rule. It is read as a flag in registerProperties and in subclass
	 * initialize methods, and is incremented by AbstractBTSOperationalStateRule.
	 */
	public static int counter;

	public AbstractHWModelRule() {
		// Registering here lets hwModelCreated and hwModelDestroyed reach every instance,
		// including ones built before a model exists.
		getHwModelService().addHWModelListener(this);
	}

	protected void registerProperties(final String... properties) {
		int flag = counter;
		if (hwModel == null) {
			throw new IllegalStateException(errorMessage);
		}

		// A null array registers the rule for all properties. With counter at zero this returns at
		// once.
		if (properties==null) {
			hwModel.addPropertyChangeListener(this);
			if (flag == 0) {
				return;
			}
		}

		// With counter at zero, each named property is registered separately and the method
		// returns. With counter nonzero, the loop stops after the first property and an
		// IllegalStateException follows.
		for (String property : properties) {
			hwModel
					.addPropertyChangeListener(this,
							new String[] { property });
			if (flag != 0) {
				break;
			}
		}
		if (flag == 0) {
			return;
		}
		throw new IllegalStateException(errorMessage);
	}

	protected static BTSHwModelService getHwModelService() {
		return (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	public T getHwModel() {
		return this.hwModel;
	}

	public void setHwModel(T model) {
		this.hwModel = model;
	}

	@Override
	public void hwModelDestroyed() {
		// The null guard lets this run more than once, or before any model was set, without error.
		// The action is disabled either way.
		if (hwModel != null) {
			hwModel.removePropertyChangeListener(this);
			hwModel = null;
		}
		setActionEnabled(false);
	}

	protected void initialize() {
	}

	@Override
	public final void hwModelCreated() {
		// initialize runs first, so subclasses can set the model and register properties before
		// change notifications are attached.
		initialize();
		((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
				.addHWChangeListener(this);
	}

	@Override
	public void onModelChanged(HwModel model) {
	}

	@Override
	public void onModelRefreshed(HwModel model) {
	}

	@Override
	public void onModelRemoved(HwModel model) {
	}

	@Override
	public void onValidationResult(ValidationResult validationResult) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}

	@Override
	public void update(Observable observable, Object object) {
	}
	
	// decodes the obfuscated string constant
	static {
		char[] arrayOfChar = "".toCharArray();
		// Characters are XORed with keys chosen by index mod 5; indices 1 and 2 share 0x3F. The
		// result is interned into errorMessage.
		for (int j = 0; j < arrayOfChar.length; j++) {
			char c = arrayOfChar[j];
			switch (j % 5)
			{
			case 0:
				arrayOfChar[j] = (char)(c ^ 0x10);
				break;
			case 1:
				arrayOfChar[j] = (char)(c ^ 0x3F);
				break;
			case 2:
				arrayOfChar[j] = (char)(c ^ 0x3F);
				break;
			case 3:
				arrayOfChar[j] = (char)(c ^ 0x37);
				break;
			default:
				arrayOfChar[j] = (char)(c ^ 0x30);
				break;
			}
		}
		errorMessage = new String(arrayOfChar).intern();
	}
}
