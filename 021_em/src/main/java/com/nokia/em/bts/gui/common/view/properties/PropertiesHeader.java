/*
 * A panel for the properties header that adds nothing to PPanel itself.
 */
package com.nokia.em.bts.gui.common.view.properties;

import com.nokia.widgets.PPanel;

public class PropertiesHeader extends PPanel
{
    private static final long serialVersionUID = 1L;

    public PropertiesHeader()
    {
        super();
    }
}
