package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * An adapter class for the test listener.
 * 
 */
public class TestAdapter implements TestListener
{

    /** {@inheritDoc} */
    public void testCompleted(File testReportFile)
    {
    }

    /** {@inheritDoc} */
    public void testAborted(int intSuccessCode)
    {
    }

    /** {@inheritDoc} */
    public void reportProgress(int intProgress)
    {
    }

    /** {@inheritDoc} */
    public void testFailed(int intReason)
    {
    }

    /** {@inheritDoc} */
    public void testAborted(int intCellId, int intSuccessCode)
    {
    }

    /** {@inheritDoc} */
    public void testCompleted(String strCdmaTestSuccess)
    {
    }

    /** {@inheritDoc} */
    public void testExecuting(boolean blnStatus)
    {
    }

    /** {@inheritDoc} */
    public void testModelStarted(String strTestModel, int intCellId, int intSuccessCode)
    {
    }

    /** {@inheritDoc} */
    public void testStarted()
    {
    }
}
