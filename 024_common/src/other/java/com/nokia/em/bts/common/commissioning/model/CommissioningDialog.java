/*
 * A dialog controller that can also display a message for a given view state.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.util.ViewState;

public interface CommissioningDialog extends DialogController {
    void showMessage(ViewState state);
}
