package com.nokia.em.bts.trs.comm;

/**
 * A command that is run locally by the VirtualStack.
 */

	public interface VirtualCommand 
	{
		/**
		 * Runs the business logic related to the command. May send progress notifications and that logic 
		 * is defined at the implementation level
		 * @return Output from the entire run
		 */
		public Object run(StackProgressListener stackProgressListener);

		/**
		 * Cancels the current operation.
		 * 
		 * @return Cancel from this or not
		 */
		public boolean cancel();
		
		/**
		 * @return Faults etc from the implementation.
		 */
		public Throwable getError();
	}
