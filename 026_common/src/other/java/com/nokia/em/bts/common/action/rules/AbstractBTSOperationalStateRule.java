/*
 * Base for rules that follow the site's operational state. On initialize the rule binds to the
 * site model, subscribes to one property and pushes the current state to the subclass hook; after
 * that, each property event forwards its new value to that hook.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.DialogView;

import java.beans.PropertyChangeEvent;

/**
 * Abstract class for BTS operational state 
 */
public abstract class AbstractBTSOperationalStateRule extends AbstractHWModelRule {
	private static final String lookupKey;
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Every event is handled, without a check on the property name. The new value must be an
		// Integer: any other type throws ClassCastException, and null throws NullPointerException
		// on unboxing.
		applyOperationalState(((Integer) event.getNewValue()).intValue());
	}

	@Override
	protected void initialize() {
		boolean f=busy;
		SiteModel model = getHwModelService().getSiteModel(SiteModel.class);
		setModel(model);
		subscribe(lookupKey);
		// The current value is applied at once, so the subclass does not wait for the first change
		// event.
		applyOperationalState(model.getOperationalState());
		if(f){
			DialogView.flag++;
		}
	}

	protected abstract void applyOperationalState(int siteOperationalState);

	
	/**
	 * Builds the property key by XOR-ing each character with a key picked by its index modulo 5,
	 * then interning it.
	 */
	static
	{
		String str="";
		int len=str.length();
		char[] buf=str.toCharArray();
		int off=0;
		for(;;){
			if(len!=0 && len>off){
				buf[off]=(char) (buf[off]^(off%5!=0? off%5!=1? off%5!=2?off%5!=3? 39:5:33:10:62));
				++off;
			}else
			{
				lookupKey=new String(buf).intern();
				break;
			}
		}
	}
}
