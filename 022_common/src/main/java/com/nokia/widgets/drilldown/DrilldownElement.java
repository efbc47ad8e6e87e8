package com.nokia.widgets.drilldown;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An element of a {@link Drilldown}: a panel shown in the drilldown's grid, with a details pane
 * that the drilldown shows below the element's row when the element is drilled down.
 */
public abstract class DrilldownElement extends JPanel {

    /**
     * The element is a Serializable JPanel, so this fixes the stream version id.
     */
    private static final long serialVersionUID = 1L;

    /** Client property under which the drilldown puts its highlighted text. */
    public static final String HIGHLIGHT_TEXT = "Drilldown.highlightText";

    private JComponent myDetailsPane;

    /**
     * @return the details pane, created on first use by {@link #createDetailsPane()}
     */
    public JComponent getDetailsPane() {
        // Only a non-null pane is cached; while createDetailsPane returns null, it is called again
        // on every call.
        if (myDetailsPane == null) {
            myDetailsPane = createDetailsPane();
        }
        return myDetailsPane;
    }

    /**
     * @return true if the element has a details pane to show
     */
    public boolean hasDetailsPane() {
        // This may create the details pane as a side effect of the check.
        return getDetailsPane() != null;
    }

    /**
     * Creates the pane shown when the element is drilled down; null if it has none.
     */
    protected abstract JComponent createDetailsPane();
}
