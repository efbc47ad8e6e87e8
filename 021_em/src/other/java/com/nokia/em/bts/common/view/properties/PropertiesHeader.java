package com.nokia.em.bts.common.view.properties;

import com.jalsalor.widgets.PPanel;

/**
 * <code>PropertiesHeader</code> class is used to display the header information/title in properties.
 */
public class PropertiesHeader extends PPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Properties Header Class Constructor.
     */
    private PropertiesHeader()
    {
        // The constructor is private, so only this class can create instances.
        super();
    }

}
