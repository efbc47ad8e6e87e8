/*
 * Enables the save button while the input field holds text; with an empty field it stays enabled
 * only if some row other than the selected one already has a non-empty result.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TestModelsView$3 extends KeyAdapter
{

	final TestModelsView view;

	TestModelsView$3(TestModelsView testmodelsview)
	{
		super();
		view = testmodelsview;
	}

	@Override
	public final void keyReleased(KeyEvent keyevent)
	{
		int i = 0;
		if (TestModelsView.inputFieldOf(view).getText().length() > 0)
		{
			TestModelsView.saveButtonOf(view).setEnabled(true);
		} else
		{
			// Enable saving if any other row already has a result
			for (; i < TestModelsView.rowCountOf(view); i++)
				if (TestModelsView.resultsOf(view)[i].length() > 0
						&& i != TestModelsView.selectedRowOf(view))
				{
					TestModelsView.saveButtonOf(view).setEnabled(true);
					return;
				}

			// The field is empty and no other row has a result, so there is nothing to save.
			TestModelsView.saveButtonOf(view).setEnabled(false);
		}
	}

}
