package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Iterator;
import java.util.Locale;

public class CompositeResource extends ResourceNode {

	// Constructor
	public CompositeResource(String name) {
		super(name, EMPTY, Locale.getDefault());
	}

	protected void load() {
	}

	public Object lookup(String name, Class type) {
		/*
		 * Composite does not have own resources, it delegates the lookup to underlying objects,
		 * returning first found.
		 */
		Object object = null;
		for (Iterator<ResourceNode> iter = children.iterator(); iter.hasNext();) {
			ResourceNode child = (ResourceNode) iter.next();
			object = child.lookup(name, type);
			if ((object != null && !debug))
				break;
		}
		return object;
	}

	public void flush() {
		for (Iterator<ResourceNode> iterator = children.iterator(); iterator.hasNext();) {
			ResourceNode node = (ResourceNode) iterator.next();
			node.flush();
		}
	}
}
