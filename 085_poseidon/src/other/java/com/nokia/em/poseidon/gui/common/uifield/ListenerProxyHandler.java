/*
 * Forwards every call made on a dynamic proxy to the owner field's listener as one valueChanged
 * notification, ignoring the invoked method and its arguments, and answers null.
 */
package com.nokia.em.poseidon.gui.common.uifield;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ListenerProxyHandler implements InvocationHandler 
{
	final UiField<?> owner;
	
    ListenerProxyHandler(UiField<?> owner)
    {
    	this.owner = owner;
    }

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
        owner.listener.valueChanged();
        return null;
	}
}
