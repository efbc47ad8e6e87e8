package com.nokia.em.bts.common.powercontrol;

/**
 * Internal Runnable class to process rest of the task
 * in EDT.
 * */
class RefreshTask implements Runnable
{
    final PowerLineSystemModule pwrLineSysMod;
    final String selectedPos;
    final int waitTime;
    final PowerControlAction pca;

    /**
     * Constructor of the Class
     * @param powControlAction the PowerControlAction Object
     * @param pwrLineSysModule the PowerLineSystemModule Object
     * @param selPos the Selected position
     * @param idx the index
     * */
    RefreshTask(PowerControlAction powControlAction, PowerLineSystemModule pwrLineSysModule, String selPos , int idx)
    {
        this.pca = powControlAction;
        this.pwrLineSysMod = pwrLineSysModule;
        this.selectedPos = selPos;
        this.waitTime = idx;
    }

    /** run method is overriden to refresh the power control handler power line module
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        pca.handler.refresh(pwrLineSysMod,selectedPos, waitTime);
    }
}
