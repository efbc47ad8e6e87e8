package com.nokia.em.bts.common.view.properties;

import com.jalsalor.widgets.BasePanel;

public final class PropertyWidget extends BasePanel {
    

    private static final long serialVersionUID = 1L;

	private PropertyWidget() {
		super();
	}
    
}
