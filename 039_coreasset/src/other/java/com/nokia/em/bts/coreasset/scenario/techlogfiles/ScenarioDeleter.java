/*
 * Runs a TechLogFileScenario2's work as a BackgroundTask: execute hands off to the owner, and
 * cleanup removes the owner's scenario from its connection and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioDeleter extends BackgroundTask {
    final TechLogFileScenario2 owner;
	ScenarioDeleter( TechLogFileScenario2 owner )
	{
	    this.owner = owner;
	}

	/**
	 * Returns whatever the owner's execute returns, which is true on every path of that method.
	 */
	protected Object execute() 
	{
		return this.owner.execute();
	}

	@Override
	protected void cleanup() 
	{
	    this.owner.log.debug( strings );
	    // Deletes the scenario whose id the owner's execute last stored from createScenario.
	    this.owner.connection.deleteScenario( this.owner.scenarioId );
	    // Clearing the flag lets the owner's start run again instead of throwing
	    // IllegalStateException.
	    this.owner.running = false;
	}

    // XOR-decodes an obfuscated literal with a rolling five-value key
    private static String decode( String aValue )
    {
        char[] chars = aValue.toCharArray();
        for ( int index = 0; index < chars.length; index++ )
        {
            int key;
            switch ( index % 5 )
            {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[ index ] = (char)( chars[ index ] ^ key );
        }
        return new String( chars ).intern();
    }

	private static final String strings = decode( "" );
}
