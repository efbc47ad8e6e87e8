/*
 * Runs the per-name request loop for a TechLogScenario3 owner on a ScenarioThread. execute
 * delegates to runSetScenarios, and cleanup deletes the owner's scenario id and clears running,
 * which start28 checks before starting another task.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class SetScenariosTask extends ScenarioThread{
	final TechLogScenario3 owner;

	// Message text is stored XOR-encoded and decoded once when the class is loaded
	private static final String TEXT;

	static
	{
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			int key;
			switch (pos % 5)
			{
			case 0:
				key = 30;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 58;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		TEXT = new String(chars).intern();
	}

	SetScenariosTask(TechLogScenario3 owner)
	{
		this.owner=owner;
	}
	@Override
	protected Object execute() {
		return owner.runSetScenarios();
	}

	@Override
	protected void cleanup() {
		owner.logger.debug(TEXT);
		// runSetScenarios overwrites scenarioId on each loop pass, so this deletes the id from the
		// last request sent.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.running=false;
		
	}
	
}
