package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory for creating a commission session. In Poseidon, commission session is managed
 * as a stateful service
 */
public class CommissionSessionFactory implements Service {

    protected CommissionSession session;

    private Map<Integer, Object> statefulProperties = new HashMap<Integer, Object>();

    /**
     * Creates a commission context for the given mode
     */
    public CommissionSession createCommissionSession(CommissionMode commissionMode) {
        session = new CommissionManager(commissionMode);
        return session;
    }

    /**
     * Creates a commission context with given arguments
     */
    public CommissionSession createCommissionSession(CommissionMode commissionMode, ScfSender scfSender, 
    		List<Commissionable> providers, List<GroupFactory> groupFactories) {
        session = new CommissionManager(commissionMode, scfSender, providers, groupFactories);
        return session;   	
    }
    
    public CommissionSession getCurrentSession() {
        return session;
    }

    public Object getStatefulProperty(int key) {
        return statefulProperties.get(key);
    }

    public void setStatefulProperty(int key, Object value) {
        statefulProperties.put(key, value);
    }

    /**
     * {@inheritDoc}
     */
    public void start() {
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
    }
}
