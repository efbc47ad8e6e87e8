/*
 * A block controller whose applyState queries the module's block service for blockId instead of
 * setting ongoing flags, passing an asynchronous proxy of itself as the receiver of the results.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.BuildFlags;
import com.nokia.em.bts.common.core.CoreUtils;

import org.apache.log4j.Logger;

public class RefreshingBlockController extends BlockController
{
	/**
	 * Set only for the duration of refresh. It is cleared as soon as query returns, not when the
	 * proxied callbacks arrive.
	 */
	private boolean refreshing = false;
	
	public RefreshingBlockController(){
		super();
	}
	
	public RefreshingBlockController(BuildFlags module, int mode)
	{
		super(module, mode);
	}
	
	/**
	 * Sets the fields after the no-arg super constructor, so blockId is known before any refresh.
	 */
	public RefreshingBlockController(BuildFlags module, int mode, int id)
	{
		super();
		this.blockId = id;
		this.mode = mode;
		this.module = module;
		
		logger = Logger.getLogger(getClass());
	}
	
	@Override
	public void applyState()
	{
		refresh();
	}
	
	public void refresh()
	{
		refreshing = true;
		enableActions();
		
		module.getBlockService().query(CoreUtils.createAsyncProxy(this), blockId);
		
		refreshing = false;
	}
	
	@Override
	public void executionFinished()
	{
		switch (mode)
		{
			// Mode 62 releases the unblock. With inhibit nonzero it also runs the base handling,
			// which for mode 62 only logs a warning.
			case 62:
				releaseUnblock();

				if (inhibit != 0){
					break;
				}
				return;

			default:
				break;
		}
		
		super.executionFinished();
	}
	
	public boolean isRefreshing()
	{
		return refreshing;
	}
	
}
