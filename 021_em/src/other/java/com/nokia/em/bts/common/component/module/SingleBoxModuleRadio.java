/*
 * A ModuleRadio whose updateUI always installs SingleBoxModuleRadioUI and which always asks for
 * the small icon.
 */
package com.nokia.em.bts.common.component.module;

public class SingleBoxModuleRadio extends ModuleRadio
{

    @Override
    public void setVisible(boolean aFlag)
    {
        super.setVisible(aFlag);
    }

    @Override
    public void updateUI()
    {
        setUI(SingleBoxModuleRadioUI.createUI(this));
    }

    @Override
    protected boolean showSmallIcon()
    {
        return true;
    }

}
