package com.nokia.em.bts.common.autoconnect;

import com.jalsalor.widgets.buttons.PButton;

/**
 * Button whose tool tip text is set to the configured disabled tool tip text
 * whenever its enabled state is changed.
 */
public class AutoConnectionParametersViewButton extends PButton {
    /**
     * Shown as the tool tip on every enabled-state change, even when enabled, so it should be set
     * before the first setEnabled call.
     */
    private String myDisabledToolTipText;

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        super.setToolTipText(myDisabledToolTipText);
    }

    public void setDisabledToolTipText(String text) {
        myDisabledToolTipText = text;
    }
}
