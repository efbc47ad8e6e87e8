/*
 * Base for rules that follow the site's autoconnection state. When the hardware model is created,
 * initialize binds the rule to the site model, subscribes to one property name and immediately
 * passes the current state to the subclass hook. Later property events whose name matches the
 * second entry of the lookup table lead to a fresh read of the state and another call to the hook.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.DialogView;

import java.beans.PropertyChangeEvent;

/**
 * Abstract class for BTS autoconnection state
 */
public abstract class AbstractBTSAutoconnectionStateRule extends AbstractHWModelRule {
	/**
	 * Two property names built once by the static block. Entry 0 is used for subscribing and entry
	 * 1 for matching incoming events.
	 */
	private static final String[] lookupStrings;

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The event's own value is ignored: on a matching name, the state is reread from the site
		// model and passed to the subclass hook.
		if (lookupStrings[1].equals(event.getPropertyName())) {
			applyAutoconnectionState(getHwModelService().getSiteModel(
					SiteModel.class).getAutoconnectionState());
		}
	}

	@Override
	protected void initialize() {
		boolean f=busy;
		SiteModel model = getHwModelService().getSiteModel(SiteModel.class);
		setModel(model);
		subscribe(lookupStrings[0]);
		// The current state is applied at once, so the subclass is up to date before any change
		// event arrives.
		applyAutoconnectionState(model.getAutoconnectionState());
		if(DialogView.flag!=0)
		{
			busy=!f;
		}
	}

	protected abstract void applyAutoconnectionState(String siteAutoconnectionState);

	
	/**
	 * Builds each entry by XOR-ing every character with a key chosen by its position modulo 5,
	 * then interning the result.
	 */
	static
	{
		String S[]=new String[2];
		String str[]={"", ""};
		for(int bi=0;bi<2;bi++){
			char[] buf=str[bi].toCharArray();
			int len=buf.length;
			int off=0;
			for(;;){
				if(len!=0 && len>off){
					buf[off]=(char) (buf[off]^(off%5!=0? off%5!=1? off%5!=2?off%5!=3? 119:10:80:109:103));
					++off;
				}else
				{
					S[bi]=new String(buf).intern();
					break;
				}
			}
		}
		lookupStrings = S;
	}
}
