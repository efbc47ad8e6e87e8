/*
 * Runs a TechLogScenario as a BackgroundTask. execute hands the work to the scenario. onStop tears
 * the run down by deleting the scenario from the connection and clearing the running flag. It
 * reads the scenario's package-private fields directly, so scenarioId is whatever execute last
 * assigned, or zero if createScenario was never reached.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class Runner extends BackgroundTask
{
    private final static String LOG_TEXT;
    final TechLogScenario scenario;

    // log text, stored XOR-encoded
    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 87;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 70;
                break;
            case 3:
                key = 28;
                break;
            default:
                key = 124;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        LOG_TEXT = new String(chars).intern();
    }

    Runner(TechLogScenario scenario)
    {
        super();
        this.scenario = scenario;
    }

    protected Object execute()
    {
        return scenario.execute();
    }

    @Override
    protected void onStop()
    {
        scenario.log.debug(LOG_TEXT);
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Clearing the flag lets start() launch a new Runner afterwards; until then start()
        // throws.
        scenario.running = false;
    }
}
