package com.nokia.em.poseidon.util.progressoperation;

/**
 * The progress indicator of a {@link ProgressOperation}: shown when the wrapped call takes too
 * long, hidden when it ends.
 */
public interface ProgressOperationUI {

    /** Shows the indicator. */
    void showProgress();

    /** Hides the indicator; called also when it was never shown. */
    void hideProgress();
}
