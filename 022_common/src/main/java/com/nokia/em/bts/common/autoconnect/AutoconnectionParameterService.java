/*
 * Fetches the autoconnection TRS parameters through a scenario and keeps the last result for later
 * reads. requestFetchAutoconnTrsParamsParams starts the scenario with this object as its listener.
 * The scenario then calls back one of the two listener methods. Each callback stores a bean and
 * calls notify on this object's monitor, so a thread waiting on this object wakes and can read
 * getAutoconnectionParametersBean. The start and stop lifecycle methods do no work beyond logging.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetAutoconnTrsParamsListener;
import com.nokia.em.poseidon.plugin.service.Service;

import org.apache.log4j.Logger;

public class AutoconnectionParameterService implements Service,  GetAutoconnTrsParamsListener {
    
    private Logger myLogger = Logger.getLogger(AutoconnectionParameterService.class);
    private Scenario myScenario; 
    private AutoconnectionParametersBean myAutoconnectionParametersBean;
    
    public AutoconnectionParameterService() {
        
    }
    
    /**
     * Replaces any earlier scenario reference on each call; the result arrives later through
     * autoconnTrsParamsGetSuccess or autoconnTrsParamsGetFailed.
     */
    public void requestFetchAutoconnTrsParamsParams() {  
        myScenario = ManagerBundle.getScenarioManager().getGetAutoconnTrsParamsScenario(this);
        myLogger.debug("Fetch Autoconnection TRS parameters in AutoconnectionParameterService...");
        myScenario.execute();
    }

    /**
     * implemented services methods - START
     */
    public void start() {
        myLogger.debug("Start AutoconnectionParameterService...");
    }

    public void stop() {
        
    }
    /**
     * implemented services methods - END
     */
    
    /**
     * GetAutoconnTrsParamsListener methods - START
     */    
    public void autoconnTrsParamsGetFailed(int failedReason) {
        myLogger.debug("Get autoconnection parameters failed in AutoconnectionParameterService...");
        // A failure stores an empty new bean rather than null, so a woken reader gets a non-null
        // object.
        myAutoconnectionParametersBean = new AutoconnectionParametersBean();
        synchronized(this) {
          // notify wakes only one thread waiting on this object's monitor.
          this.notify();
        }
        
    }
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
        myLogger.debug("Get autoconnection parameters successful in AutoconnectionParameterService...");
        myAutoconnectionParametersBean = params;
        synchronized(this) {
          this.notify();
        }
    }
    /**
     * GetAutoconnTrsParamsListener methods - END
     */
    
    /**
     * 
     * @return AutoconnectionParametersBean
     */
    public AutoconnectionParametersBean getAutoconnectionParametersBean() {
      // Returns null before any callback has arrived.
      return myAutoconnectionParametersBean;
    }
}
