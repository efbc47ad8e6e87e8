package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.Icon;

/**
 *
 * Holds Cabinet Test status and descriptive text
 *
 */
public class CabinetTestDescription
{
	/**
	 * The status of the test
	 */
	private CabinetTestStatus myStatus;

	/**
	 * The descriptive text
	 */
	private String myTitleText;

	/**
	 * The bundle
	 */
	private ResourceBundle myRB;

    private String myFailReason = "";



	/**
	 * Constructor.
	 *
	 * @param titleText the text describing the test
	 *
	 * @param status the status of the test
	 *
	 */
	public CabinetTestDescription(String titleText, CabinetTestStatus status)
	{
		// The bundle is looked up once per instance. Status texts are read from it at each call,
		// so they follow the bundle's language.
		this.myRB = I18n.getI18n().getBundle(this.getClass());

		this.myStatus = status;
		this.myTitleText = titleText;
	}


	/**
	 * Constructor. Status set to <code>CabinetTestStatus.UNKNOWN</code> by default.
	 *
	 * @param titleText the text describing the test
	 *
	 * @see {@link #CabinetTestDescription(String, CabinetTestStatus)}
	 *
	 */
	public CabinetTestDescription(String titleText)
	{
		this(titleText, CabinetTestStatus.UNKNOWN);
	}


	/**
	 * @return status
	 */
	public CabinetTestStatus getStatus()
	{
		return this.myStatus;
	}


	/**
	 * @param status the new status
	 */
	public void setStatus(CabinetTestStatus status)
	{
		this.myStatus = status;
	}


	/**
	 * @return titleText
	 */
	public String getTitleText()
	{
		return this.myTitleText;
	}


	/**
	 * @param titleText the new titleText
	 */
	public void setTitleText(String titleText)
	{
		this.myTitleText = titleText;
	}


	/**
	 * Returns a language specific status text.
	 *
	 * @return the status text
	 */
	public String getStatusText()
	{
		String statusText = null;

		// A null status throws NullPointerException here. All four constants are handled, so a
		// null result can only come from a constant added without a case.
		switch (this.myStatus)
		{
			case FAIL:
				statusText = this.myRB.getString("CabinetTestDescription.Fail_Text");

				break;

			case PASS:
				statusText = this.myRB.getString("CabinetTestDescription.Pass_Text");

				break;

			case UNTESTED:
				statusText = this.myRB.getString("CabinetTestDescription.Untested_Text");

				break;

			case UNKNOWN:
				// UNKNOWN is shown to the user with the "Waiting" text.
				statusText = this.myRB.getString("CabinetTestDescription.Waiting_Text");

				break;
		}

		return statusText;
	}


	/**
	 * Get the corresponding <code>CabinetTestStatus</code> for the text, if the text does not
	 * represent any status, then <code>CabinetTestStatus.UNKNOWN</code> is returned.
	 *
	 * @param text the text, i.e. result from {@link #getStatusText()}
	 *
	 * @return the corresponding <code>CabinetTestStatus</code>
	 */
	public CabinetTestStatus getStatusByText(String text)
	{
		// This reverses getStatusText. Text matching none of the four resource strings yields
		// UNKNOWN. The text must not be null. If two keys translate to the same string, the
		// earlier check wins, in the order FAIL, PASS, UNTESTED.
		CabinetTestStatus status = CabinetTestStatus.UNKNOWN;

		if (text.equals(this.myRB.getString("CabinetTestDescription.Fail_Text")))
		{
			status = CabinetTestStatus.FAIL;
		}
		else if (text.equals(this.myRB.getString("CabinetTestDescription.Pass_Text")))
		{
			status = CabinetTestStatus.PASS;
		}
		else if (text.equals(this.myRB.getString("CabinetTestDescription.Untested_Text")))
		{
			status = CabinetTestStatus.UNTESTED;
		}
		else if (text.equals(this.myRB.getString("CabinetTestDescription.Waiting_Text")))
		{
			status = CabinetTestStatus.UNKNOWN;
		}

		return status;
	}


	/**
	 * Returns the icon that will be shown in the table.
	 *
	 * @return the <code>ImageIcon</code> or <code>null</code> if no icon exists
	 */
	public Icon getStatusIcon()
	{
		// Only FAIL has an icon. Every other status returns null.
		if (this.myStatus == CabinetTestStatus.FAIL)
		{

			return this.myRB.getImageIcon("ReducedCompatibeMode_Icon");
		}
		return null;
	}

	/**
	 * Types of possible statuses
	 */
	public enum CabinetTestStatus
	{
		FAIL,
		PASS,
		UNKNOWN, //UNKNOWN is valid state but replaced with WAITING
		UNTESTED;
	}
}
