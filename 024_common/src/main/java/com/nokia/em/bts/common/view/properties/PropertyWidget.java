/*
 * A panel subclass that no other class can create, because its only constructor is private.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.widgets.PPanel;

public final class PropertyWidget extends PPanel {
    

    private static final long serialVersionUID = 1L;

	private PropertyWidget() {
		super();
	}
    
}
