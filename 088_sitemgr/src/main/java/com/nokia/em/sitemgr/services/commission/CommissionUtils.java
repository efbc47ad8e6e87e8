package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.CommissionState.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the commissioning: filtering elements by state and status, naming and filtering the
 * SCF files, checking results.
 */
public final class CommissionUtils {

    /** Extension of an SCF of one element. */
    private static final String SINGLE_EXTENSION = "xml";

    /** Extension of the archive that holds the SCFs of several elements. */
    private static final String BUNDLE_EXTENSION = "zip";

    private CommissionUtils() {
    }

    /**
     * @return the elements that are in the given parameter state
     */
    public static List<CommissionableElement> filterByState(List<CommissionableElement> elements,
            ElementState state) {
        // A null list gives an empty list. The state must not be null, as it is the receiver of
        // equals; an element whose state is null never matches.
        List<CommissionableElement> result = new ArrayList<CommissionableElement>();
        if (elements != null) {
            for (CommissionableElement element : elements) {
                if (state.equals(element.getState())) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * @return the elements that have the given commission status
     */
    public static List<CommissionableElement> filterByStatus(List<CommissionableElement> elements,
            CommissionStatus status) {
        // Same rules as filterByState: a null list gives an empty list, the status must be
        // non-null, and an element with a null status never matches.
        List<CommissionableElement> result = new ArrayList<CommissionableElement>();
        if (elements != null) {
            for (CommissionableElement element : elements) {
                if (status.equals(element.getStatus())) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * Builds the default name of the saved SCF: the edited site's name, or else the names of the
     * elements, with the extension of a single SCF or, for several elements, of the archive.
     */
    public static String createFileName(List<CommissionableElement> elements, String siteName) {
        StringBuilder name = new StringBuilder();
        // A site name of only blanks counts as absent. For example, with no site name and elements
        // BTS and TRS the result is "BTS_TRS.zip". With site " S1 " and one element it is
        // "S1.xml".
        if (siteName != null && siteName.trim().length() > 0) {
            name.append(siteName.trim());
        } else if (elements != null) {
            for (CommissionableElement element : elements) {
                if (name.length() > 0) {
                    name.append('_');
                }
                name.append(element.getName());
            }
        }
        // The extension depends only on the element count, even when the site name gave the base.
        // With no elements and no site the result is ".xml" alone.
        boolean bundle = elements != null && elements.size() > 1;
        name.append('.').append(bundle ? BUNDLE_EXTENSION : SINGLE_EXTENSION);
        return name.toString();
    }

    /**
     * @return a file filter that accepts the files with the given extension
     */
    public static PFileFilter getExtensionFilter(String extension) {
        return new PFileFilter(extension);
    }

    /**
     * @return true when the check result tells that the file cannot be used
     */
    public static boolean isInvalid(CheckResult result) {
        // A null result is not treated as invalid; any state other than VALID is.
        return result != null && !EntryState.VALID.equals(result.getState());
    }
}
