package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class HelpView extends JPanelViewBase {

    /**
     * Resolved through the class loader, so the path has no leading slash.
     */
    protected static final String HELP_HTML = "com/nokia/em/poseidon/demos/referenceapp/help.html";

    /**
     * Constructor
     *
     * @param controller {@link Controller}
     */
    public HelpView(Controller controller) {
        super(controller);

        buildUI();
    }

    /**
     * builds ui
     */
    private void buildUI() {
        setLayout(new BorderLayout());
        setBackground(new Color(255, 175, 000));

        JEditorPane ep = new JEditorPane("text/html", getHelpDoc());
        ep.setEditable(false);
        // Non-opaque editor and viewport let the orange panel background show through.
        ep.setOpaque(false);

        JScrollPane sp = new JScrollPane(ep);
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.setViewportBorder(BorderFactory.createEmptyBorder(5, 25, 5, 25));
        sp.setOpaque(false);
        sp.getViewport().setOpaque(false);
        add(sp, BorderLayout.CENTER);
    }

    /**
     * Returns help doc for the UI
     *
     * @return help doc
     */
    protected String getHelpDoc() {
        InputStream is = getClass().getClassLoader().getResourceAsStream(HELP_HTML);
        if (is != null) {
            try {
                // The stream is read to its end, so the page is complete whatever available()
                // reports. Decoded with the platform default charset.
                return new String(is.readAllBytes());
            } catch (IOException e) {
                Logger.getLogger(getClass()).error("Failed reading the help doc for UI", e);
            }
        }

        // An empty document is shown when the resource is missing or reading fails, so the view
        // still builds.
        return "";
    }

}
