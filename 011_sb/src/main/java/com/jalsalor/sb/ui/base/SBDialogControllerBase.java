package com.jalsalor.sb.ui.base;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Base class of the site browser's dialog controllers.
 */
public class SBDialogControllerBase extends ControllerBase
{
    public SBDialogControllerBase()
    {
        // Adds nothing to ControllerBase, but gives the site browser's dialog controllers one
        // common type.
        super();
    }
}
