/*
 * Button that reapplies one stored tooltip each time setEnabled is called.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.widgets.buttons.StyledButton;

public class TooltipButton extends StyledButton {

    private String disabledToolTipText;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Applied for true and false alike; null until set.
        super.setToolTipText(disabledToolTipText);
    }

    public void setDisabledToolTipText(String disabledToolTipText) {
        this.disabledToolTipText = disabledToolTipText;
    }

}
