/*
 * Declares a panel subclass whose constructor is private, so only this class itself could create
 * an instance.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.widgets.PPanel;

/**
 * Implement properties header.
 * 
 */
public final class PropertiesHeader extends PPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor.
     * 
     */
    private PropertiesHeader()
    {
        super();
    }
}
