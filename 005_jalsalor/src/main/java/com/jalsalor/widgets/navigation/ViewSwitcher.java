package com.jalsalor.widgets.navigation;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shows one of several views in its panel; the action created for a view (a navigation panel
 * button, for example) brings that view to the front.
 */
public class ViewSwitcher {

    private final CardLayout layout = new CardLayout();
    private final JPanel panel = new JPanel(layout);
    private int viewCount;

    /** The panel that shows the current view. */
    public JComponent getPanel() {
        return panel;
    }

    /**
     * Adds the view to the panel and returns an action, named with the label, that shows it.
     * The first view added is the one shown first.
     */
    public Action createActionFor(final Component view, String label) {
        // The counter gives each view its own card name, so two views with the same label do not
        // clash.
        final String card = "view" + viewCount++;
        panel.add(view, card);
        return new AbstractAction(label) {
            public void actionPerformed(ActionEvent e) {
                // The label becomes the action's name; the card name alone selects the view.
                layout.show(panel, card);
            }
        };
    }
}
