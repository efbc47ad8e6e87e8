/*
 * Swing model event that links an MVC model to the factory that created it through createAdapter.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingModelEvent;

class FactoryViewAdapter extends SwingModelEvent {

	final AbstractBTSFactory factory; 
	
	FactoryViewAdapter(AbstractBTSFactory factory, MvcModel model) {
		super(model);
		this.factory = factory;
	}
}
