/*
 * A button that can show its own tooltip while disabled: getToolTipText returns the disabled text
 * only when the button is disabled and that text is non-empty, and otherwise returns the normal
 * tooltip.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.widgets.buttons.ButtonWidget;

public class DisabledTooltipButton extends ButtonWidget {
    
    private String disabledToolTipText = "";
    
    @Override
    public String getToolTipText() {
        if (isEnabled()) {
            return super.getToolTipText();
        } else {
            return disabledToolTipText.isEmpty() ? super.getToolTipText() : disabledToolTipText;
        }
    }
    
    public void setDisabledToolTipText(String disabledToolTipText) {
        this.disabledToolTipText = disabledToolTipText;
    }
    
    public String getDisabledToolTipText() {
        return disabledToolTipText;
    }

}
