/*
 * Dialog, owned by the runtime UI frame, that collects lines of text in a scrollable area;
 * ServiceController appends to it.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ServiceView extends JDialogViewBase {

    protected JTextArea myArea;

    /**
     * Constructor
     *
     * @param controller
     *            {@link Controller}
     */
    public ServiceView(Controller controller) {
        // The title is looked up with ServiceView.class, not getClass(), because instance methods
        // cannot be called before super completes.
        super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), I18n.getI18n()
                .getBundle(ServiceView.class).getString("Demoview.title"));
        myArea = new JTextArea();
        this.add(new JScrollPane(myArea));
        setSize(300, 200);
        restoreSettings();
    }

    /**
     * Adds text & appends
     *
     * @param text text to add
     */
    public void addText(String text) {
        // Each call adds exactly one line; a null text appends the word "null" through string
        // concatenation.
        myArea.append(text + "\n");
    }

}
