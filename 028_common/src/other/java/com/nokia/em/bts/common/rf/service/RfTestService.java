/*
 * Declares a test contract that exposes the list of RfTestItem entries and registers or removes
 * RfTestListener callbacks.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RfTestListener;

import java.util.List;

import com.nokia.em.bts.common.rf.view.test.RfTestItem;

/**
 * RF test service.
 *
 */
public interface RfTestService {

	List<RfTestItem> getTestItems();

	void addListener(RfTestListener listener);

	void removeListener(RfTestListener listener);

}
