/*
 * Runs a FileOperationScenario's operation on a background thread and afterwards, in done(),
 * deletes that scenario's id and clears its started flag so start() accepts a new run.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask extends BackgroundTask
{
    private static final String MESSAGE = decode("");
	
	CleanupTask(FileOperationScenario fos)
	{
		this.fos = fos;
	}

	/**
	 * Decodes an XOR-encoded string literal.
	 */
	private static String decode(String text)
	{
	    char[] chars = text.toCharArray();
	    for (int i = 0; i < chars.length; i++)
	    {
	        int key;
	        // Key choice repeats every five positions (58, 51, 85, 71, 18), so position 6 uses 51.
	        switch (i % 5)
	        {
	            case 0:
	                key = 58;
	                break;
	            case 1:
	                key = 51;
	                break;
	            case 2:
	                key = 85;
	                break;
	            case 3:
	                key = 71;
	                break;
	            default:
	                key = 18;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object doInBackground()
	{
		// The scenario's runOperation result becomes this task's result.
		return this.fos.runOperation();
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void done()
    {
        fos.logger.debug(MESSAGE);
        
        // Uses the id stored by runOperation; clearing started only after the delete keeps start()
        // rejecting new runs until cleanup is done.
        fos.connection.deleteScenario(this.fos.scenarioId);
        this.fos.started = false;
    }

	final FileOperationScenario fos;
}
