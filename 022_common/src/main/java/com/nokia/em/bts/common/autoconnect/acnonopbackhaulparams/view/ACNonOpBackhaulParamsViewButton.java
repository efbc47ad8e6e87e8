package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.widgets.buttons.PButton;

/**
 * Button that can show a separate tool tip while it is disabled, with these methods getToolTipText and
 * setDisabledToolTipText.
 */
public class ACNonOpBackhaulParamsViewButton extends PButton
{
    private String myDisabledToolTipText="";

    @Override
    public String getToolTipText()
    {
        // The custom text applies only while disabled; when enabled the normal tool tip is always
        // used.
        if(isEnabled())
        {
            return super.getToolTipText();
        }
        else
        {
            // An empty disabled text falls back to the normal tool tip, so calling
            // setDisabledToolTipText("") turns the separate disabled text off.
            return myDisabledToolTipText.isEmpty() ? super.getToolTipText() : myDisabledToolTipText;
        }

    }

    public void setDisabledToolTipText(String text)
    {
        myDisabledToolTipText=text;
    }

    public String getDisabledToolTipText()
    {
        return myDisabledToolTipText;
    }
}
