package com.nokia.widgets.util;

import javax.swing.JComponent;

/**
 * Checks on the client properties of a component.
 */
public final class ComponentChecks {

    /** Client property that takes a component out of the look and feel's focus handling. */
    public static final String EXCLUDED = "ComponentChecks.excluded";

    private ComponentChecks() {
    }

    /** True when the component's {@link #EXCLUDED} client property is Boolean.TRUE. */
    public static boolean isExcluded(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(EXCLUDED));
    }
}
