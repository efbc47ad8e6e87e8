package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.Container;

import javax.swing.ImageIcon;

/**
 * Base class for Wizard panels
 *
 */
public class WizardPanel extends JPanelViewBase {
    /**
     * Base panel for wizard steps. Strings, mnemonics and icons come from the bundle of
     * WizardPanel, not from the subclass.
     */
    protected WizardView myParentView;

    private String myTitle;

    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(WizardPanel.class);

    /**
     * The localizer is looked up once, on the first localise call, and reused after that.
     */
    private boolean localizerInitialised = false;

    private Localizer myLocalizer;

    /**
     * Creates a new wizard panel.
     */
    public WizardPanel(Controller controller, WizardView parent) {
        super(controller);

        myParentView = parent;

    }

    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return myTitle;
    }

    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        myTitle = title;
    }

    /**
     * Get the resourcebundle string value
     *
     * @param strKey
     */
    protected String getString(String strKey) {
        return myResourceBundle.getString(strKey);

    }

    /**
     * localise components
     *
     * @param container
     */
    protected void localise(Container container) {
        if (!localizerInitialised) {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myResourceBundle);

            localizerInitialised = true;

        }
        // Localises every component under the container, using the bundle of this class.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));

    }

    /**
     * Get character mnemonic for a text item key
     *
     * @param strKey
     */
    protected int getMnemonic(String strKey) {
        return myResourceBundle.getMnemonic(strKey);

    }

    /**
     * Utility method to get an image
     *
     * @param strResource Name of the image
     * @return the image or null if not found
     */
    protected ImageIcon getImageIcon(String strResource) {
        return myResourceBundle.getImageIcon(strResource);
    }

    /**
     * Adding a child view does nothing here.
     */
    public void add(View v, Object constraints) {
    }

}
