/*
 * Sends the class's constant command string to the panel's controller through execute when the
 * action fires, such as from a command bar button.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowDetailsAction extends AbstractAction {
    /** the enclosing panel */
    final ValidationPanel panel;

    /**
     * Built once, when the class is initialized, by XOR-ing each character with a key that repeats
     * every five positions.
     */
    private static final String STRINGS;
    static {
        char[] value = "".toCharArray();
        for (int i = 0; i < value.length; i++) {
            value[i] = (char) (value[i] ^ (i % 5 == 0 ? 12 : i % 5 == 1 ? 70 : i % 5 == 2 ? 51 : i % 5 == 3 ? 79 : 115));
        }
        STRINGS = new String(value).intern();
    }

    /**
     * the constructor
     * @param _panel the enclosing panel for this action
     */
    ShowDetailsAction(ValidationPanel _panel) {
        super();
        panel = _panel;
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The cast requires getController to return a ConfigurationException; any other type
        // throws ClassCastException when the action fires.
        ConfigurationException controller = (ConfigurationException) panel.getController();

        controller.execute(STRINGS);
    }
}
