/*
 * Supplies default wiring for auto-configuration reports: five fixed category ids, a lazy lookup
 * of the hardware model service, and add and remove callbacks that pass connection listeners to
 * ConnectionListenerRegistry. FileAutoConfReport takes its hardware model supplier from here
 * through getHwModelService.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class AutoConfReport {
	/**
	 * Unmodifiable, so a caller that tries to add or remove ids in the list from getCategoryIds
	 * gets UnsupportedOperationException.
	 */
	private List<Integer> categoryIds = Collections.unmodifiableList(Arrays.asList(0x170, 0x171, 0x172, 0x173, 0x174));
	/**
	 * Looks the service up in PoseidonRuntime on every get(), so readSiteId sees the service
	 * registered at call time; a service of another type fails the cast with ClassCastException.
	 */
	private Supplier<BTSHwModelService> hwModelService = () -> 
		(BTSHwModelService) (PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
	private Consumer<ConnectionListener2> addListenerCallback = AutoConfReport::addListener;
	private Consumer<ConnectionListener2> removeListenerCallback = AutoConfReport::removeListener;

	public static void addListener(ConnectionListener2 listener) {
		ConnectionListenerRegistry.addListener(listener);
	}
	
	public static void removeListener(ConnectionListener2 listener) {
		ConnectionListenerRegistry.removeListener(listener);
	}

	protected Consumer<ConnectionListener2> getAddListener() {
		return addListenerCallback;
	}
	
	protected Consumer<ConnectionListener2> getRemoveListener() {
		return removeListenerCallback;
	}

	protected Supplier<BTSHwModelService> getHwModelService() {
		return hwModelService;
	}
	
	protected List<Integer> getCategoryIds() {
		return categoryIds;
	}
	
}
