package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Class implements the TTI trace ID with the masking field
 *
 */
public class LogCollectionTtiTraceID {
    
    /** reference for bundle */
   private final ResourceBundle myRB = I18n.getI18n().getBundle(LogCollectionTtiTraceID.class);

    /** NA String **/
    private static final String NA = "N/A";

    /** Rake traceID String **/
    private static final String RAKE = "Rake";

    /** default masking value of the Rake traceID **/
    private static final String RAKE_DEFAULT_VALUE = "0xC7E007C0";

    /**
     * is this trace id modified in capture IP gui (this means it is selected to
     * capture)
     */
    private boolean isModified;

    /** trace ID */
    private String myTraceID;

    /** masking value */
    private String myMasking;

    /** is masking enabled */
    private boolean myIsMaskingEnabled;

    private String myInfoDescription;

    /**
     * Constructor
     * 
     * @param isChecked
     * @param id
     */
    public LogCollectionTtiTraceID(final Boolean isChecked, final String id) {
        myTraceID = id;
        // Only the exact id "Rake" supports masking; every other id keeps "N/A" as its masking.
        myIsMaskingEnabled = RAKE.equals(myTraceID);
        // Called after the masking flag is set, because setModified resets the masking according
        // to that flag.
        setModified(isChecked);
        myInfoDescription = RAKE.equals(id)
                ? myRB.getString("BTS_LogCollection.Constant.Text.Rake.Message_Text")
                : "";
    }

    /**
     * Set isModified
     * 
     * @param isModified
     */
    public void setModified(final boolean isModified) {
        this.isModified = isModified;
        // Any change to the selection discards a masking that was typed in, replacing it with the
        // default or with empty.
        updateMaskingToDefault();
    }

    /**
     * if masking is enabled and isModified, showing the default masking
     */
    private void updateMaskingToDefault() {
        if (isMaskingEnabled()) {
            // A Rake id shows the default mask while selected and an empty mask when unselected.
            myMasking = isModified ? RAKE_DEFAULT_VALUE : "";
        } else {
            myMasking = NA;
        }
    }

    /**
     * Get trace ID
     * 
     * @return String trace ID
     */
    public String getTraceID() {
        return myTraceID;
    }

    /**
     * Get Masking
     * 
     * @return String masking
     */
    public String getMasking() {
        return myMasking;
    }

    /**
     * Get actual Masking for check
     * 
     * @return String Masking
     */
    public String getActualMaskingValue() {
        // The "N/A" placeholder counts as having no mask, so it turns into an empty string.
        return NA.equals(myMasking) ? "" : myMasking;
    }

    /**
     * Get isSelected
     * 
     * @return boolean isSelected
     */
    public boolean isSelected() {
        return isModified;
    }

    /**
     * Set Masking
     * 
     * @param masking
     */
    public void setMasking(final String masking) {
        if (isMaskingEnabled()) {
            // Ignored for ids without masking; for a Rake id a null mask is stored as "N/A".
            myMasking = masking == null ? NA : masking;
        }
    }

    /**
     * is masking enabled
     * 
     * @return if masking is enabled
     */
    public boolean isMaskingEnabled() {
        return myIsMaskingEnabled;
    }

    /**
     * get the tip message for the id.
     * @return tip message
     */
    public String getInfoDescription() {
        return myInfoDescription;
    }
}
