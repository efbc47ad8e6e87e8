/*
 * When focus is lost, and only if the view reports itself editable, copies the input field's text
 * into the selected row's results entry.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TestModelsView$4 extends FocusAdapter
{

	final TestModelsView view;

	TestModelsView$4(TestModelsView testmodelsview)
	{
		super();
		view = testmodelsview;
	}

	@Override
	public void focusLost(FocusEvent focusevent)
	{
		if (!TestModelsView.isEditableOf(view))
			return;
		else
		{
			TestModelsView.resultsOf(view)[TestModelsView.selectedRowOf(view)] = TestModelsView
					.inputFieldOf(view).getText();
			return;
		}
	}

}
