package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.awt.Frame;
import java.util.List;

/**
 * View of a reconfiguration: tells the user which elements could not take part, over the
 * application frame.
 */
public class ReconfigurationView extends JPanelViewBase {

    /** Resource keys of the texts. */
    private static final String TITLE_KEY = "ReconfigurationView.Title";

    private static final String UNAVAILABLE_KEY = "ReconfigurationView.ParamsUnavailable";

    private final Frame frame;

    private final ResourceBundle messages;

    public ReconfigurationView(Controller controller, Frame frame) {
        super(controller);
        this.frame = frame;
        // Looked up by getClass(), so a subclass reads its own bundle.
        this.messages = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Tells that the parameters of the elements are not available.
     */
    public void showUnavailableElements(List<CommissionableElement> elements) {
        PStaticDialogs.showWarningDialog(frame, messages.getString(TITLE_KEY),
                messages.getString(UNAVAILABLE_KEY), names(elements), null);
    }

    /**
     * Tells that the configuration files of the elements could not be read.
     */
    public void showFileReadFailures(List<CommissionableElement> elements, String message) {
        // Unlike showUnavailableElements(), the text is the caller's message, not a bundle text.
        PStaticDialogs.showWarningDialog(frame, messages.getString(TITLE_KEY), message, names(elements), null);
    }

    private static String names(List<CommissionableElement> elements) {
        // The names are joined by newlines: elements named A and B give "A\nB". An empty list
        // gives empty text.
        StringBuilder text = new StringBuilder();
        for (CommissionableElement element : elements) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(element.getName());
        }
        return text.toString();
    }
}
