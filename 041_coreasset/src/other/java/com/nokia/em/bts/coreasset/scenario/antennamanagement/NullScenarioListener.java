package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Null listener. All methods are empty. It is possible to extend this class and override only some notification
 * methods.
 */
public class NullScenarioListener implements ScenarioListener
{
    public static boolean guardFlag;

    @Override
    public void onStart()
    {
    }

    @Override
    public void onProgress(int progressPercent)
    {
    }

    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onStatus(int resultCode)
    {
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onWarning(int resultCode)
    {
    }
}
