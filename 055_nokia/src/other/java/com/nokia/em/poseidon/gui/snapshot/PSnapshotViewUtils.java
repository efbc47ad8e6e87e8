package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.text.MessageFormat;

/**
 * Utility class for snapshot views
 */
public final class PSnapshotViewUtils {

    private PSnapshotViewUtils() {
    }

    /**
     * Creates a localized file filter with given file type (extension)
     * 
     * @param fileType
     *            snapshot file type (extension)
     * @return PFileFilter for given file type
     */
    public static PFileFilter createFileFilter(String fileType) {
        // concat properly capitalized name, e.g. XML or Otc
        String finalFileType;
        // An empty fileType would throw here, because substring(0, 1) needs at least one
        // character.
        if ("xml".equalsIgnoreCase(fileType)) {
            // XML is an acronym, so it is upper-cased; other types are just capitalized
            finalFileType = fileType.toUpperCase();
        } else {
            String lovercase = fileType.toLowerCase();
            // Everything after the first letter is lowercased; for example "OTC" becomes "Otc".
            finalFileType = new StringBuilder(String.valueOf(lovercase.substring(0, 1).toUpperCase())).append(lovercase.substring(1)).toString();
        }

        // The second argument is always lowercase, for example "xml" or "otc", while the filter
        // itself gets fileType unchanged.
        Object[] param = { finalFileType, fileType.toLowerCase() };
        String description = MessageFormat.format(I18n.getI18n().getBaseBundle()
                .getString("PSnapshotViewUtils_File_Description"), param);

        return new PFileFilter(fileType, description);
    }

}
