/*
 * The view that PErrorHandler drives, given the localized error description to display.
 */
package com.nokia.em.poseidon.gui.error;

import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.hmvc.View;

public interface PErrorView extends View {
    void showError(PErrorDescription err);
}
