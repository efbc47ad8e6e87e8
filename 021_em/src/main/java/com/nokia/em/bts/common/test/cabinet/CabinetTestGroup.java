package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.test.cabinet.CabinetTestDescription.CabinetTestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Holds cabinet group.
 *
 */
public class CabinetTestGroup
{
	/**
	 * A list of <code>CabinetTestGroup</code>
	 */
	private List<CabinetTestGroup> mySubGroupList = new ArrayList<CabinetTestGroup>();

	/**
	 * A list of <code>CabinetTestDescription</code>
	 */
	private List<CabinetTestDescription> myTestList = new ArrayList<CabinetTestDescription>();
	private String myTitleText;
	private String myValueText;


	/**
	 * Constructor. Note that it is possible to send in <code>null</code> values for the
	 * <code>subGroups</code> and <code>tests</code>, in that case those lists will be
	 * empty, but valid.
	 *
	 * @param subGroups the sub lists of groups
	 * @param tests the test descriptions
	 * @param titleText the text describing the group
	 * @param valueText the value for the group if any set
	 */
	public CabinetTestGroup(List<CabinetTestDescription> tests, List<CabinetTestGroup> subGroups,
		String titleText, String valueText)
	{

		// The contents of the given lists are copied into this group's own lists, so later adds or
		// removes on the caller's lists do not reach this group. A null list leaves the group's
		// list empty.
		if (subGroups != null)
		{
			this.mySubGroupList.addAll(subGroups);
		}

		if (tests != null)
		{
			this.myTestList.addAll(tests);
		}

		this.myTitleText = titleText;
		this.myValueText = valueText;
	}


	/**
	 * Constructor. The value text of this group is set to <code>null</code>.
	 *
	 * @see {@link #CabinetTestGroup(List, List, String, String)}
	 *
	 * @param subGroups the sub lists of groups
	 * @param tests the test descriptions
	 * @param titleText the text describing the group
	 */
	public CabinetTestGroup(List<CabinetTestDescription> tests, List<CabinetTestGroup> subGroups,
		String titleText)
	{
		this (tests, subGroups, titleText, null);
	}


	/**
	 * Constructor. Will automatically create an empty subgroups list for this grop
	 *
	 * @see {@link #CabinetTestGroup(List, List, String, String)}
	 *
	 * @param tests the test descriptions
	 * @param titleText the text describing the group
	 * @param valueText the value for the group if any set
	 */
	public CabinetTestGroup(List<CabinetTestDescription> tests, String titleText,
		String valueText)
	{
		this (tests, null, titleText, valueText);
	}


	/**
	 * Constructor. The valueText is set to <code>null</code> (we consider this as "no value")
	 * and an empty subgroups list is created for this group.
	 *
	 * @see {@link #CabinetTestGroup(List, List, String, String)}
	 *
	 * @param tests the test descriptions
	 * @param titleText the text describing the group
	 */
	public CabinetTestGroup(List<CabinetTestDescription> tests, String titleText)
	{
		this (tests, null, titleText, null);
	}


	/**
	 * Constructor. Will automatically create an empty testlists and subgroupslists for this
	 * group.
	 *
	 * @see {@link #CabinetTestGroup(List, List, String, String)}
	 *
	 * @param titleText the text describing the group
	 * @param valueText value for the group if any set
	 */
	public CabinetTestGroup(String titleText, String valueText)
	{
		this (null, null, titleText, valueText);
	}


	/**
	 * Constructor. Will automatically create an empty testlists and subgroupslists for this
	 * group.
	 *
	 * @see {@link #CabinetTestGroup(List, List, String, String)}
	 *
	 * @param titleText the text describing the group
	 */
	public CabinetTestGroup(String titleText)
	{
		this (null, null, titleText, null);
	}


	/**
	 * Add a sub group
	 *
	 * @param subGroup the new subgroup
	 */
	public void addSubGroup(CabinetTestGroup subGroup)
	{
		// Duplicates are allowed. removeSubGroup removes only the first element that List.remove
		// finds equal.
		this.mySubGroupList.add(subGroup);
	}


	/**
	 * Removes a sub group
	 *
	 * @param subGroup the subgroup to remove
	 *
	 * @return <code>true</code> if the group was removed, <code>false</code> otherwise
	 */
	public boolean removeSubGroup(CabinetTestGroup subGroup)
	{
		return this.mySubGroupList.remove(subGroup);
	}


	/**
	 * Add a test
	 *
	 * @param test the new test
	 */
	public void addTest(CabinetTestDescription test)
	{
		this.myTestList.add(test);
	}


	/**
	 * Removes a test
	 *
	 * @param test the test to remove
	 */
	public void removeTest(CabinetTestDescription test)
	{
		this.myTestList.remove(test);
	}


	/**
	 * Gets the subgroups
	 *
	 * @return the subgroups
	 */
	public List<CabinetTestGroup> getSubGroupList()
	{
		// This returns the live list. Changes made through it affect the counts and getSubGroup.
		return mySubGroupList;
	}


	/**
	 * Sets the subgroups
	 *
	 * @param subGroupList the new subgroups
	 */
	public void setSubGroupList(List<CabinetTestGroup> subGroupList)
	{
		// The given list is stored as is, without a copy. Every count and getSubGroup iterates it,
		// so it must not be null.
		this.mySubGroupList = subGroupList;
	}


	/**
	 * Gets the test list
	 *
	 * @return the testlist
	 */
	public List<CabinetTestDescription> getTestList()
	{
		return myTestList;
	}


	/**
	 * Sets the test list
	 *
	 * @param testList the new test list
	 */
	public void setTestList(List<CabinetTestDescription> testList)
	{
		// The given list is stored as is, without a copy. The counts iterate it, so it must not be
		// null.
		this.myTestList = testList;
	}

    /**
	 * Returns the total number of failed items in this group.
	 *
	 * @return the total number of failures
	 */
	public int getFailed()
	{
		int failed = 0;

		// Counting recurses through the subgroups. A group that contains itself, directly or
		// through a descendant, would recurse without end.
		for (CabinetTestGroup subGroup : this.mySubGroupList)
		{
			// add the failed items of the subgroups
			failed += subGroup.getFailed();
		}

		for (CabinetTestDescription test : this.myTestList)
		{
			if (test.getStatus() == CabinetTestStatus.FAIL)
			{
				failed++;
			}
		}

		return failed;
	}


	/**
	 * Returns the total number of Passed items in this group.
	 *
	 * @return the total number of passes
	 */
	public int getPassed()
	{
		int passed = 0;

		for (CabinetTestGroup subGroup : this.mySubGroupList)
		{
			// add the passed items of the subgroups
			passed += subGroup.getPassed();
		}

		for (CabinetTestDescription test : this.myTestList)
		{
			if (test.getStatus() == CabinetTestStatus.PASS)
			{
				passed++;
			}
		}

		return passed;
	}


	/**
	 * Returns the total number of Untested items in this group.
	 *
	 * @return the total number of untested
	 */
	public int getUntested()
	{
		int untested = 0;

		for (CabinetTestGroup subGroup : this.mySubGroupList)
		{
			// add the untested items of the subgroups
			untested += subGroup.getUntested();
		}

		for (CabinetTestDescription test : this.myTestList)
		{
			// UNKNOWN is counted as untested. A test with a null status counts in getTotal but in
			// none of failed, passed or untested. For example, 2 FAIL, 1 PASS and 1 UNKNOWN give
			// 2, 1, 1 and a total of 4.
			if (test.getStatus() == CabinetTestStatus.UNTESTED ||
				test.getStatus() == CabinetTestStatus.UNKNOWN)
			{
				untested++;
			}
		}

		return untested;
	}


	/**
	 * @return valueText
	 */
	public String getValueText()
	{
		return this.myValueText;
	}


	/**
	 * @param valueText the new valueText
	 */
	public void setValueText(String valueText)
	{
		this.myValueText = valueText;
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
	 * Retrieves the specified sub group of this parent corresponding to the <code>titleText</code>
	 *
	 * @param titleText the title text
	 * @param valueText the value text
	 *
	 * @return the subgroup, or <code>null</code> if the subgroup does not exist
	 */
	public CabinetTestGroup getSubGroup(String titleText, String valueText)
	{
		for (CabinetTestGroup currentGroup : this.mySubGroupList)
		{
			String currTitleText = currentGroup.getTitleText();

            String currValueText = currentGroup.getValueText();
			// titleText must not be null. Value texts match when both are null or both are equal,
			// so ("A", null) does not find the group ("A", "x"). The first match in list order is
			// returned.
			if (titleText.equals(currTitleText) &&
			    (valueText == null ? currValueText == null : currValueText != null && valueText.equals(currValueText)))
			{
				return currentGroup;
			}
		}

		return null;
	}


	/**
	 * Returns the total number of items in this group.
	 *
	 * @return the total number of items
	 */
	public int getTotal()
	{
		int total = 0;

		for (CabinetTestGroup subGroup : this.mySubGroupList)
		{
			// add the items of the subgroups
			total += subGroup.getTotal();
		}

		// Every test is counted whatever its status. The group nodes themselves are not counted.
		return total + this.myTestList.size();
	}
}
