/*
 * Base for action rules that track a hardware model object. The constructor registers the rule
 * with the hardware model service. Each time a model is created, hwModelCreated runs the subclass
 * initialize hook, where subclasses call setModel and then subscribe, and then registers the rule
 * for hardware change events. When the model is destroyed, the change listener is removed, the
 * model reference is cleared and the rule is disabled until the next creation.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnitListener;
import com.nokia.em.bts.common.util.validation.ValidationState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Abstract HW model rule 
 */
public abstract class AbstractHWModelRule<T extends HwModel> extends ActionRule implements HwUnitListener, HwModelListener, PropertyChangeListener {
	/**
	 * Static flag shared by every rule instance and by the state rule subclasses, which read and
	 * may change it.
	 */
	public static boolean busy=false;
	/**
	 * Bound model. It is null until a subclass sets it in initialize, and it becomes null again
	 * after hwModelDestroyed.
	 */
	private T model;
	/**
	 * Text for the IllegalStateException that subscribe throws; the static block builds it.
	 */
	private static final String messages;

	public AbstractHWModelRule() {
		// Registering in the constructor hands this object to the service before any subclass
		// constructor has run.
		getHwModelService().addHWModelListener(this);
	}

	/**
	 * Must be called after setModel, otherwise it throws. A null array registers one listener for
	 * all changes on the model. Otherwise, each name gets its own property listener.
	 */
	protected void subscribe(String... propertyNames) {
		boolean f=busy;
		if (model == null) {
			throw new IllegalStateException(messages);
		}
		if (propertyNames == null){
			model.addChangeListener(this);
			if(!f){
				return;
			}
		}
		for (String name : propertyNames){
			model.addPropertyListener(this, new String[]{name});
			if(f)
				break;
		}
		if(f){
			throw new IllegalStateException(messages);
		}
	}

	/**
	 * The service is looked up again on every call, so static callers always reach the currently
	 * registered instance.
	 */
	protected static BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	public T getModel() {
		return model;
	}

	public void setModel(T model) {
		this.model = model;
	}

	@Override
	public void hwModelDestroyed() {
		// Listeners are removed only when a model is bound. The rule is disabled in either case,
		// so a destroy without a model still disables it.
		if (model != null) {
			// unregister listeners
			model.removeChangeListener(this);
			model = null;
		}
		setEnabled(false);
	}

	protected void initialize() {
	}

	/**
	 * Final, so subclasses customize only through initialize. Running initialize before adding the
	 * change listener means the model is bound before hardware change events are delivered.
	 */
	@Override
	public final void hwModelCreated() {
		// resubscribe listeners
		initialize();

		getHwModelService().addHWChangeListener(this);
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
	public void hwStateChanged(ValidationState oldState) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}

	
	/**
	 * Builds the message by XOR-ing each character with a key chosen by its index modulo 5, then
	 * interning it.
	 */
	static
	{
		String str="";
		int len=str.length();
		char buf[]=str.toCharArray();
		int off=0;
		for(;;){
			if(len!=0 && len>off)
			{
				buf[off]=(char) (buf[off]^((off%5)!=0? off%5!=1? off%5!=2?off%5!=3? 23:69:21:79:2));
				++off;
			}else
			{
				messages=new String(buf).intern();
				break;
			}
		}
	}
}
