/*
 * Carries an account's name, key, password and detail as ServiceAccountInfo; each is set once in
 * the constructor, whose parameter order is name, key, password, detail. When
 * ScfUpdateState.updateCount is nonzero, construction increments ServiceEvent.eventCount by one,
 * and ServiceAccountCallback and ServiceRequestProcessor later read that count.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountInfo;

public class ServiceAccount implements ServiceAccountInfo {

    private String name;
    private String key;
    private String password;
    private String detail;

    public ServiceAccount(String serviceName, String serviceKey, String password, String serviceDetail) {

        int localEventCount = ServiceEvent.eventCount;

        this.name = serviceName;
        this.password = password;
        this.key = serviceKey;
        this.detail = serviceDetail;

        if (ScfUpdateState.updateCount != 0) {

            ServiceEvent.eventCount = ++localEventCount;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getDetail() {
        return detail;
    }
}
