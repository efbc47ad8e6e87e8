/*
 * Placeholder panel with an orange background (RGB 255, 175, 0) that shows one centred label,
 * looked up in this class's bundle under ReferenceApplication.DemoView.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.SwingConstants;

public class SimpleView extends JPanelViewBase {

    /**
     * Constructor
     * 
     * @param controller {@link Controller}
     */
    public SimpleView(Controller controller) {
        super(controller);

        setLayout(new BorderLayout());
        // 000 is an octal literal, so the blue component is zero.
        setBackground(new Color(255, 175, 000));

        add(
            new PLabel(I18n.getI18n().getBundle(getClass()).getString("ReferenceApplication.DemoView"),
                SwingConstants.CENTER), BorderLayout.CENTER);
    }

}
