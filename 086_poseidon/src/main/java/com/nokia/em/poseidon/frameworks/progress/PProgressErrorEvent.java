/*
 * Extends the progress event with a settable error message and Swing icon; both start null and are
 * only stored and returned, never checked.
 */
package com.nokia.em.poseidon.frameworks.progress;

import javax.swing.Icon;

public class PProgressErrorEvent extends PProgressEvent {

    protected String myErrorMessage;

    protected Icon myErrorIcon;

    public void setErrorMessage(final String theErrorMessage) {
        this.myErrorMessage = theErrorMessage;
    }

    public String getErrorMessage() {
        return myErrorMessage;
    }

    public void setErrorIcon(final Icon theErrorIcon) {
        this.myErrorIcon = theErrorIcon;
    }

    public Icon getErrorIcon() {
        return myErrorIcon;
    }
}
