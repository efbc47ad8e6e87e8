package com.nokia.em.sitemgr.gui.commission.pages;

import com.jalsalor.widgets.labels.StyledLabel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.awt.BorderLayout;

/**
 * Makes the first page of a commissioning wizard and the views of the pages that have none.
 */
public final class CommissionNavigator {

    /** Prefix of the resource keys of the introduction texts; the commissioning kind follows. */
    private static final String TITLE_KEY = "Introduction.Title.";

    private static final String DESCRIPTION_KEY = "Introduction.Description.";

    private CommissionNavigator() {
    }

    /**
     * Creates the introduction page of a commissioning of the given kind.
     */
    public static IntroductionPage createPage(CommissionMode siteType, CommissionSession context) {
        ResourceBundle messages = I18n.getI18n().getBundle(CommissionNavigator.class);
        // The key is the prefix followed by the mode's constant name, so a mode named X is read
        // from Introduction.Title.X and Introduction.Description.X. Every mode needs both keys.
        return new IntroductionPage(messages.getString(TITLE_KEY + siteType.name()),
                messages.getString(DESCRIPTION_KEY + siteType.name()), context);
    }

    /**
     * Gives the page a view that shows its name and description.
     */
    public static void createView(PWizardPageController page, CommissionSession context) {
        // The 12 is the vertical gap in pixels between the heading and the body text.
        JPanelViewBase view = new JPanelViewBase(page, new BorderLayout(0, 12)) {
        };
        view.add(StyledLabel.createHeading(page.getName()), BorderLayout.NORTH);
        view.add(StyledLabel.createBody(page.getDescription()), BorderLayout.CENTER);
        page.setView(view);
    }
}
