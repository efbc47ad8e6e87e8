package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ESTModuleTestResultNotif;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a singleton it holds the self test results
 * 
 */
public final class SelfTest
{

	private SelfTest()
	{
		// The level starts as an empty String rather than null, which is what getTestLevel
		// documents.
		myTestLevel = "";
		myStep = SelfTestListener.SelfTestStep.NOT_STARTED;
	}

	public static synchronized SelfTest getInstance()
	{

		// Lazy creation is safe here because the whole getInstance method is synchronized.
		if (mySelfTestInstance == null)
		{
			mySelfTestInstance = new SelfTest();
		}

		return mySelfTestInstance;
	}

	/**
	 * A new level is set. Don't set the testlevel before
	 * the previous results have been read out.
	 * When a new level is set the old results are cleared.
	 * 
	 * @param testLevel
	 *            New test level that is tested.
	 */
	public void setTestLevel(String testLevel)
	{
		// This clears the module results, the overall result and the level together, so stale
		// results never sit under a new level. Step and elapsed time are left as they were.
		myModuleTestResult.clear();
		myOverallTestResult = null;
		myTestLevel = testLevel;
	}

	/**
	 * Adds a module test result to the end of the list
	 * 
	 * @param moduleTestResult
	 *            Module that is added to the results.
	 */
	public void addModuleTestResult(ESTModuleTestResultNotif moduleTestResult)
	{
		myModuleTestResult.add(moduleTestResult);
	}

	/**
	 * sets the result of the overall test
	 * 
	 * @param overallTestResult
	 *            Overall test
	 */
	public void addOverallTestResult(TestCompletedNotif overallTestResult)
	{
		myOverallTestResult = overallTestResult;
	}

	/**
	 * Sets the step where the test is now in.
	 * 
	 * @param step
	 *            new step.
	 * 
	 */

	public void setStep(SelfTestListener.SelfTestStep step)
	{
		myStep = step;
	}

	/**
	 * Sets the elapsed time of the test.
	 * 
	 * @param elapsedTime
	 *            elapsed time.
	 */
	public void setElapsedTime(int elapsedTime)
	{
		myElapsedTime = elapsedTime;
	}

	/**
	 * Get the current set test level.
	 * Before any level has been set
	 * this method will return an empty String
	 * 
	 * @return The test level tested
	 */
	public String getTestLevel()
	{
		return myTestLevel;
	}

	/**
	 * The list holding the moduletest results
	 * 
	 * @return the list of moduletest results
	 */
	public List<ESTModuleTestResultNotif> getModuleTestResult()
	{
		return myModuleTestResult;
	}

	/**
	 * @return The overall Test result from the most recent test.
	 */
	public TestCompletedNotif getOverallTestResult()
	{
		return myOverallTestResult;
	}

	/**
	 * @return The step in which the processes currently are.
	 */
	public SelfTestListener.SelfTestStep getStep()
	{
		return myStep;
	}

	/**
	 * @return The elapsed time this test has been running
	 */
	public int getElapsedTime()
	{
		return myElapsedTime;
	}

	private static SelfTest mySelfTestInstance = null;

	// variables to store the test results

	private String myTestLevel;

	private List<ESTModuleTestResultNotif> myModuleTestResult = 
		new ArrayList<ESTModuleTestResultNotif>(10);

	private TestCompletedNotif myOverallTestResult;

	private SelfTestListener.SelfTestStep myStep;

	private int myElapsedTime;

}
