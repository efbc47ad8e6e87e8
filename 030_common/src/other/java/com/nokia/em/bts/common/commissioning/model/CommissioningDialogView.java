package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.DialogView;
import com.nokia.em.bts.common.util.StatusMessage;

public interface CommissioningDialogView extends DialogView {

    /**
     * Displays a message to user.
     * 
     * @param message Message.
     */
    void showMessage(final StatusMessage message);
}
