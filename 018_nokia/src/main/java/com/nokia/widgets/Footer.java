package com.nokia.widgets;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

/**
 * The footer row a scroll pane shows under its view (the client property
 * ClientProperties.FOOTER_COMPONENT of the scroll pane): a panel of the button area type.
 */
public class Footer extends PPanel {

    public Footer() {
        // The layout is leading-aligned with 6 px horizontal and 3 px vertical gaps.
        this(new FlowLayout(FlowLayout.LEADING, 6, 3));
    }

    public Footer(LayoutManager layout) {
        super(layout);
        setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    }
}
