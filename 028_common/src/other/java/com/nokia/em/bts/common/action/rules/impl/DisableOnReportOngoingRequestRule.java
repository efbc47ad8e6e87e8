package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoConfReportListener;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportDefaultService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.util.Optional;

/**
 * This class will disable Action while Autoconf report request is ongoing.
 *
 */
  public class DisableOnReportOngoingRequestRule extends ActionRule implements AutoConfReportListener {

	    public DisableOnReportOngoingRequestRule() {
	    	final AutoconfigurationReportDefaultService s = 
	    			(AutoconfigurationReportDefaultService)PoseidonRuntime.getInstance().getService(AutoconfigurationReportDefaultService.class);
	        if(s != null){
	            s.addListener(this);
	        }
	    }
     
	    @Override
	    public void onReportStep() {
	        //Action must not be disabled, only on start/finish reports
	    }

		@Override
		public void onReportUpdate() {
	        //Action must not be disabled, only on start/finish reports
		}

	    @Override
	    public void onReportSync() {
	    }

	    @Override
	    public void onReportFinished() {
	        setAvailable(false);
	    }

	    @Override
	    public void onReportPause() {
	        //Action must not be disabled, only on start/finish reports
	    }

	    @Override
	    public void onReportResume() {
	        //Action must not be disabled, only on start/finish reports
	    }

	    @Override
	    public void onReportAbort() {
	    }

	    @Override
	    public void onReportStarted(final Optional<String> timestamp) {
	        setAvailable(true);
	    }
}
