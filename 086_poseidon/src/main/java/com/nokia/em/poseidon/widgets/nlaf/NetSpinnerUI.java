package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.NetSpinnerButton;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;
import javax.swing.text.JTextComponent;

/**
 * The spinner UI of the Net look and feel: its arrow buttons are
 * {@link NetSpinnerButton}s, which paint themselves as focused while the
 * spinner's text field has the focus.
 */
public class NetSpinnerUI extends BasicSpinnerUI {

    /**
     * A new UI is made for each spinner.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetSpinnerUI();
    }

    @Override
    protected Component createNextButton() {
        Component button = new NetSpinnerButton(SwingConstants.NORTH);
        // Each button gets its own name, so it can be told apart from the other arrow button.
        button.setName("Spinner.nextButton");
        // Installs the listeners that step the spinner's value when the button is pressed.
        installNextButtonListeners(button);
        return button;
    }

    @Override
    protected Component createPreviousButton() {
        Component button = new NetSpinnerButton(SwingConstants.SOUTH);
        button.setName("Spinner.previousButton");
        installPreviousButtonListeners(button);
        return button;
    }

    /**
     * The text field of the spinner's editor, null when the editor has none.
     */
    public JTextComponent getEditorTextComponent() {
        JComponent editor = spinner.getEditor();
        // An editor that is not a DefaultEditor yields null.
        return editor instanceof JSpinner.DefaultEditor ? ((JSpinner.DefaultEditor) editor).getTextField() : null;
    }
}
