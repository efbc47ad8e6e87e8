package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/**
 * The base of the commissioning page panels: a panel working for its controller (the commissioning
 * session, or a button page controller), with the configuration it shows and the button and action
 * a page offers. It also holds the two shared switches the pages read; both are zero unless set.
 */
public abstract class Flags extends JPanel {

    /**
     * Shared by every page through static access and zero until some code assigns it.
     */
    public static int value;

    public static int flag1;

    /**
     * How a page action is shown: on the page's button or in a dialog.
     */
    public enum PageActionMode {
        FOR_BUTTON, FOR_DIALOG
    }

    /**
     * PageAction casts this to ButtonPageController. A page that has actions therefore needs such
     * a controller, or the action fails with a ClassCastException.
     */
    private final Object controller;

    /**
     * The page's localized texts.
     */
    protected final ResourceBundle resources;

    /**
     * The configuration the page shows, null when there is none.
     */
    protected Configuration configuration;

    /**
     * The page's button, created by {@link #createButton()}.
     */
    protected PToolButton button;

    protected Flags(Object controller) {
        this.controller = controller;
        // Looked up by the concrete subclass, so each page reads its own bundle.
        resources = I18n.getI18n().getBundle(getClass());
    }

    public Object getController() {
        return controller;
    }

    /**
     * Adds the page's button with the page action and follows the page being shown and hidden:
     * shown, the page refreshes; removed, it drops its configuration.
     */
    protected void initComponents() {
        // Runs the subclass's overrides. Any subclass fields they use must be set before
        // initComponents() is called.
        button = createButton();
        if (button != null) {
            PageAction action = createAction(PageActionMode.FOR_BUTTON);
            if (action != null) {
                button.setAction(action);
            }
            add(button);
        }
        // The "ancestor" property changes when the panel is added to or removed from a container.
        addPropertyChangeListener("ancestor", new PropertyChangeHandler(this));
    }

    /**
     * Drops the configuration the page shows.
     */
    public void clearConfiguration() {
        // Refreshing right away brings the button in line with the dropped configuration.
        configuration = null;
        refresh();
    }

    /**
     * Shows the page's current state again.
     */
    public void refresh() {
        if (button != null) {
            // The button follows the panel's enabled state.
            button.setEnabled(isEnabled());
        }
        revalidate();
        repaint();
    }

    /**
     * Loads the page's data again.
     */
    public abstract void reloadData();

    /**
     * @return the page's button, or null when the page has none.
     */
    protected abstract PToolButton createButton();

    /**
     * @return the action of the page for the given mode, or null when the page has none.
     */
    protected abstract PageAction createAction(PageActionMode mode);

    /**
     * A button of a page: named, with its localized text and tool tip.
     */
    protected class PageButton extends PToolButton {

        public PageButton(String name, String textKey, String toolTipKey) {
            // The texts come from the enclosing page's bundle.
            super(resources.getString(textKey));
            setName(name);
            setToolTipText(resources.getString(toolTipKey));
        }
    }

    /**
     * An action of a page: asks the page's controller to perform its command.
     */
    protected class PageAction extends AbstractAction {

        private final PageActionMode mode;

        private final String command;

        public PageAction(PageActionMode mode, String command, String textKey) {
            super(resources.getString(textKey));
            this.mode = mode;
            this.command = command;
        }

        public PageActionMode getMode() {
            return mode;
        }

        public String getCommand() {
            return command;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ((ButtonPageController) getController()).perform(command);
        }
    }
}
