package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Localizer object for Swing JDialog.
 */
public class JDialogLocalizer implements IObjectLocalizer {
    /**
     * Set text from resouce bundle to dialog title if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JDialog dialog = (JDialog)component;
        // The title and icon keys are both built from the dialog name, the same prefix scheme the
        // other localizers use.
        String titlekey = dialog.getName() + SwingLocalizer.BUNDLESUFFIX_TITLE;
        String title = bundle.getString(titlekey);
        boolean titleNotFound = false;
        ImageIcon icon;

        // A missing title comes back as its key, so equality with the key means no translation was
        // found.
        if (title.equals(titlekey)) {
            titleNotFound = true;
        }

        if (!titleNotFound) {
            dialog.setTitle(title);
        }

        ImageIcon notFoundIcon = (ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class);

        // Get dialog icon
        icon = bundle.getImageIcon(dialog.getName() + SwingLocalizer.BUNDLESUFFIX_ICON);
        if (!icon.equals(notFoundIcon)) {
           // The icon is set on the dialog itself, and also on the owner when the owner is a
           // Frame.
           dialog.setIconImage(icon.getImage());
           if (dialog.getOwner() instanceof Frame) {
               Frame frame = (Frame)dialog.getOwner();
               frame.setIconImage(icon.getImage());
           }
        }
    }
}
