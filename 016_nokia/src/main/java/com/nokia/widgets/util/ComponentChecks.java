package com.nokia.widgets.util;

import javax.swing.JComponent;

/**
 * Checks on a component and its client properties, under the names the look and feel uses
 * (the checks of {@link ComponentUtil} and {@link ComponentUtils}).
 */
public final class ComponentChecks extends ComponentUtil {

    /** Client property that takes a component out of the look and feel's focus handling. */
    public static final String EXCLUDED = "ComponentChecks.excluded";

    /**
     * Not instantiable; the class only holds static checks.
     */
    private ComponentChecks() {
    }

    /** True when the component's {@link #EXCLUDED} client property is Boolean.TRUE. */
    public static boolean isExcluded(JComponent c) {
        // Only Boolean.TRUE counts; any other value, or none, leaves the component in the focus
        // handling.
        return Boolean.TRUE.equals(c.getClientProperty(EXCLUDED));
    }

    /** The small size variant (or the condensed theme). */
    public static boolean isSmallVariant(java.awt.Component c) {
        return isSmall(c);
    }

    /** Editing is forbidden in a read-only component. */
    public static boolean isEditingForbidden(JComponent c) {
        return isReadOnly(c);
    }

    /** The component is pressed (its client property ClientProperties.COMPONENT_PRESSED). */
    public static boolean isPressed(JComponent c) {
        // COMPONENT_PRESSED belongs to com.nokia.widgets.ClientProperties, not to this package's
        // class of the same name.
        return ClientPropertyUtil.booleanValue(c, com.nokia.widgets.ClientProperties.COMPONENT_PRESSED);
    }

    /** The component is the editor of a combo box. */
    public static boolean isComboEditor(JComponent c) {
        // Only the direct parent is checked; a component nested deeper inside a combo box is not
        // matched.
        return c.getParent() instanceof javax.swing.JComboBox;
    }

    /** A decoration icon is set on the component (the look and feel's decoration icon property). */
    public static boolean hasDecorationIcon(JComponent c) {
        // Any non-null value counts.
        return c.getClientProperty("GraphicsUtil.decorationIcon") != null;
    }

    /** The component has a border of its own. */
    public static boolean isFramed(JComponent c) {
        // A border the look and feel installed counts as well.
        return c.getBorder() != null;
    }
}
