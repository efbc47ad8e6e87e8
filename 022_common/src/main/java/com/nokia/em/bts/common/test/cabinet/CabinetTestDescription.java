package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.icons.CommonIcons;

import javax.swing.Icon;

/**
 * Pairs a test title with a status and turns the status into localized text and an icon. The
 * bundle is looked up for this class, so the text keys must exist in its bundle.
 */
public class CabinetTestDescription {

    // I18n
    private ResourceBundle myRB;

    // CabinetTest status
    public enum CabinetTestStatus {
        FAIL,
        PASS,
        UNKNOWN,
        UNTESTED
    }

    // Status of a testing
    private CabinetTestStatus myStatus;

    // Description of a cabinet test
    private String myTitleText;

    /**
     * Constructor for a CabinetTest.
     *
     * @param Text
     * @param Status
     */
    public CabinetTestDescription(String Text, CabinetTestStatus Status) {

        myRB = I18n.getI18n().getBundle(this.getClass());
        myStatus = Status;
        myTitleText = Text;

    }

    /**
     * Constructor for a CabinetTest.
     *
     * @param Text
     */
    public CabinetTestDescription(String Text) {

        // A new test starts as UNKNOWN, which shows as the waiting text rather than as untested.
        this(Text, CabinetTestStatus.UNKNOWN);

    }

    /**
     * Get a CabinetTest status.
     *
     * @return CabinetTestStatus
     */
    public CabinetTestStatus getStatus() {

        return myStatus;
    }

    /**
     * Set a CabinetTest status.
     *
     * @param Status
     */
    public void setStatus(CabinetTestStatus Status) {

        myStatus = Status;
    }

    /**
     * Get a CabinetTest description.
     *
     * @return String
     */
    public String getTitleText() {

        return myTitleText;
    }

    /**
     * Get a CabinetTest status text.
     *
     * @return String
     */
    public String getStatusText() {

        String statusText = null;
        // Throws NullPointerException if the status was set to null, because a switch on a null
        // enum is not allowed.
        switch (myStatus) {
            case FAIL:
                statusText = myRB.getString("CabinetTestDescription.Fail_Text");
                break;
            case PASS:
                statusText = myRB.getString("CabinetTestDescription.Pass_Text");
                break;
            case UNTESTED:
                statusText = myRB.getString("CabinetTestDescription.Untested_Text");
                break;
            case UNKNOWN:
                // UNKNOWN maps to the waiting text, and getStatusByText maps that text back to
                // UNKNOWN, so the two methods round-trip.
                statusText = myRB.getString("CabinetTestDescription.Waiting_Text");
                ;
                break;
            default:
        }

        return statusText;
    }

    /**
     * Get a CabinetTest status by text.
     *
     * @return CabinetTestStatus
     */
    public CabinetTestStatus getStatusByText(String strStatusText) {

        CabinetTestStatus status = CabinetTestStatus.UNKNOWN;

        // Matching is exact and against the current locale's text. Unmatched text falls back to
        // UNKNOWN, and a null argument throws.
        if (strStatusText.equals(myRB.getString("CabinetTestDescription.Fail_Text"))) {
            status = CabinetTestStatus.FAIL;
        } else if (strStatusText.equals(myRB.getString("CabinetTestDescription.Pass_Text"))) {
            status = CabinetTestStatus.PASS;
        } else if (strStatusText.equals(myRB.getString("CabinetTestDescription.Untested_Text"))) {
            status = CabinetTestStatus.UNTESTED;
        } else if (strStatusText.equals(myRB.getString("CabinetTestDescription.Waiting_Text"))) {
            status = CabinetTestStatus.UNKNOWN;
        }

        return status;
    }

    /**
     * Get a CabinetTest status icon.
     *
     * @return Icon
     */
    public Icon getStatusIcon() {
        // Only FAIL has an icon; every other status returns null, so callers must accept a null
        // icon.
        if (myStatus
            == CabinetTestStatus.FAIL) {
            return CommonIcons.getWarningIcon();
        } else {
            return null;
        }
    }

}
