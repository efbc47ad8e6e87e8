package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.filechooser.FileFilter;

/**
 * Utility class for allowing the user to select the file to save the tree structure data.
 *
 */
public class PTreeViewFileSelector {

    private static final String SETTINGS_KEY_SAVING_FILE = "TreeInfoFile";

    // Utility attributes
    private static FileFilter myFileFilter;
    private static String myDefaultFileName;
    private static String myDefaultFileExt;
    private static String myChooserTitle;

    /**
     * Method that displays the dialog for user to choose save file.
     *
     * @param parent
     *            The parent component for the file chooser.
     * @param siteName
     *            Site name.
     * @param digivilveName
     *            Digivile name.
     * @return File selected by the user.
     */
    public static File getSelectedFile(Component parent, String siteName,
            String digivilveName) {

        // Settings are applied to the model before the dialog is shown, since setVisible blocks
        // until the user picks a file.
        SaveChooserController controller = SaveChooserFactory
                .createFileChooserController(parent);
        // Set some attributes on Model
        SaveChooserModel model = controller.getModel();

        // Spaces are stripped so the suggested name has none, e.g. "North Site" becomes
        // "NorthSite".
        model.setDefaultFileName(createFileName(removeSpaces(siteName), removeSpaces(digivilveName)));
        model.setSettingsKey(SETTINGS_KEY_SAVING_FILE);
        model.setSettings(PSettings.getInstance());
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        // ensure title for display
        model.setDialogTitle(myChooserTitle + " " + siteName);

        // Look up resource strings and set filter for text only
        ResourceBundle bundle = I18n.getI18n().getBundle(
                PTreeViewFileSelector.class);
        // Both format arguments fill placeholders in the localized description with the extension.
        Object[] args = new Object[] { "txt", "txt" };
        String message = MessageFormat
                .format(bundle.getString("SaveFileChooser.File_Description"),
                        args);
        model.setFileFilter(new PFileFilter("txt", message));

        // Display the dialog
        controller.setVisible(true);
        // Return the chosen file
        return controller.selectFile();
    }

    /**
     * Set the file filter.
     *
     * @param filter
     *            File filter.
     */
    public static void setFileFilter(FileFilter filter) {
        myFileFilter = filter;
    }

    /**
     * Set default file name.
     *
     * @param fileName
     *            Filename.
     */
    public static void setDefaultFileName(String fileName) {
        myDefaultFileName = fileName;
    }

    /**
     * Set the default file extension.
     *
     * @param ext
     *            File extension.
     */
    public static void setDefaultFileExt(String ext) {
        myDefaultFileExt = ext;
    }

    /**
     * Set the title for the file chooser.
     *
     * @param title
     *            File chooser title.
     */
    public static void setFileChooserTitle(String title) {
        myChooserTitle = title;
    }

    /**
     * Helper method for file naming.
     *
     * @param siteName
     *            Name of the site.
     * @return Site name with no spaces.
     */
    private static String removeSpaces(String siteName) {

        // Null passes through so createFileName can skip that part.
        if (siteName == null) {
            return siteName;
        }
        // Only spaces are removed; tabs and other whitespace inside the name stay.
        return siteName.trim().replace(" ", "");
    }

    /**
     * Helper method for building the default file name.
     *
     * @param siteName
     *            Name of the site.
     * @param digiVileName
     *            Name of the digivile.
     * @return The file name ready for display in the save dialog.
     */
    private static String createFileName(String siteName, String digiVileName) {

        String fileName = null;

        // An explicitly set default name wins over the site/date pattern.
        if (myDefaultFileName != null) {
            if (myDefaultFileExt == null) {
                fileName = myDefaultFileName;
            } else {
                fileName = myDefaultFileName + "." + myDefaultFileExt;
            }
            return fileName;
        }

        // Built name example: site "A", element "B", extension "txt" gives "A_B_20240131.txt"
        // style output with today's date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        StringBuffer ret = new StringBuffer();
        // A null part is omitted entirely, including its underscore.
        if (siteName != null) {
            ret.append(siteName + "_");
        }
        if (digiVileName != null) {
            ret.append(digiVileName + "_");
        }
        ret.append(dateFormat.format(new Date()));

        if (myDefaultFileExt != null)
            ret.append("." + myDefaultFileExt);
        return ret.toString();
    }

}
