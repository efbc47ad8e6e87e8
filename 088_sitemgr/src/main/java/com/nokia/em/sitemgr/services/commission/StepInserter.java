package com.nokia.em.sitemgr.services.commission;

import java.util.List;
import java.util.ListIterator;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;

/**
 * Step inserter keeps the steps ordered by their step type.
 * 
 * 
 */
public class StepInserter
		extends
		PWizardModel
{
	public static boolean enabled = false;

	/**
	 * Inserts the new step after the last step whose type does not come after
	 * the type of the new step.
	 * 
	 * @param newStep New step to be inserted.
	 */
	public void insertStep(final CommissionStep newStep)
	{
		boolean loop = true;
		CommissionStep.StepType newStepType = newStep.getType();
		int position = 0;
		final List<PWizardGroup> wizardlist = getGroups();
		final ListIterator<PWizardGroup> iterator = wizardlist.listIterator(wizardlist.size());

		while (iterator.hasPrevious() && loop)
		{
			final PWizardGroup compareStep = iterator.previous();
			if (compareStep instanceof CommissionStep)
			{
				if (((CommissionStep) compareStep).getType().ordinal() <= newStepType.ordinal())
				{
					loop = false;
					position = wizardlist.indexOf(compareStep) + 1;
				}
			}
		}

		addGroup(newStep, position);
	}
}
