/*
 * Requests a list of tech log file categories from a BTS and reports the outcome to a
 * CategoryHandler. execute sets the running flag and starts a CleanupTask, whose runScenario calls
 * back into runScenario here. That method opens a scenario id on the connection, sends a
 * CategoriesRequest, waits up to 60 seconds for a reply, and turns the reply type into a success,
 * partial-failure or failure callback. The connection, logger, scenarioId and running fields are
 * shared with CleanupTask, whose cleanup deletes the scenario and clears running so execute can be
 * called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CategoriesRequest;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class CategoryUpdateScenario implements Scenario {
	
	/**
	 * Encoded text constants, decoded once at class load
	 */
	private static final String[] STRINGS;

	
	/**
	 * Package-private so CleanupTask.cleanup can delete the scenario on it.
	 */
	BtsConnection connection;
	private CategoryHandler handler;
	/**
	 * Categories requested from the BTS
	 */
	private List<Category> categories;

	/**
	 * The destination stays BTS, set by its field initializer, unless the four-argument
	 * constructor or setDestination changes it.
	 */
	public CategoryUpdateScenario(final BtsConnection connection, final CategoryHandler handler, final List<Category> categories) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.handler = handler;
		this.categories = categories;
	}
	public CategoryUpdateScenario(final BtsConnection connection, final CategoryHandler handler, final List<Category> categories, Destination dest) {
		this(connection, handler, categories);
		this.destination = dest;
	}
	/**
	 * Set by execute and cleared only by CleanupTask.cleanup, so a second execute before cleanup
	 * runs throws.
	 */
	boolean running = false;

	/**
	 * Assigned in the constructor and also used by CleanupTask.
	 */
	Logger logger;
	
	private Destination destination = Destination.BTS;

	@Override
	public void execute() {
		logger.trace(CategoryUpdateScenario.STRINGS[10]);
		if (running) {
			logger.debug(CategoryUpdateScenario.STRINGS[11]);
			throw new IllegalStateException(CategoryUpdateScenario.STRINGS[9]);
		}
		// Set before the task starts, so a repeated execute during the run sees the flag.
		running = true;
		new CleanupTask(this).start();
	}
	/**
	 * ID of the current scenario
	 */
	int scenarioId;

	/**
	 * Returns true on every path, so callers learn the outcome only through the handler callbacks.
	 */
	protected Object runScenario() {
		logger.debug(CategoryUpdateScenario.STRINGS[4]);

		// Fails with code 85 before a scenario is created, so scenarioId keeps its previous value
		// (0 on a first run) when cleanup deletes it.
		if (CoreAssetState.isBusy()) {
			logger.debug(CategoryUpdateScenario.STRINGS[6]);
			handler.getCategoriesFailed(85);
			return true;
		}
		// The id pairs the request with its reply in receiveFromBTS.
		scenarioId = connection.createScenario();

		// send request to the BTS
		connection.sendToBTS(new CategoriesRequest(scenarioId, categories, destination));

		// wait for the response
		Message response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof TechLogFilesMessage) {
			final TechLogFilesMessage message = (TechLogFilesMessage) response;
			final List<Category> allCategories = message.getTechLogFiles();
			// Keeps reply categories whose name occurs within the joined names of the requested
			// categories.
			final List<Category> relevantChunks = allCategories.stream().filter(cat -> joinCategoryNames().contains(cat.getName())).collect(Collectors.toList());
			// A reply with no matching category fails with code 28.
			if (relevantChunks.isEmpty()) {
				logger.debug(CategoryUpdateScenario.STRINGS[2]);
				handler.setCategoriesFailed(28);
				return true;
			}
			// The first match with STRINGS[8] reports failure, and the first with STRINGS[1] or
			// STRINGS[3] reports a partial result; if none match, the method returns without
			// calling the handler.
			for (final Category cat : relevantChunks) {
				if (CategoryUpdateScenario.STRINGS[8].equalsIgnoreCase(cat.getName())) {
					this.reportFailedResult(message, allCategories);
					return true;
				} else if (CategoryUpdateScenario.STRINGS[1].equalsIgnoreCase(cat.getName()) || CategoryUpdateScenario.STRINGS[3].equalsIgnoreCase(cat.getName())) {
					this.reportPartialResult(message, allCategories);
					return true;
				}
			}
			return true;
		} else if (response instanceof ErrorResponse) {
			logger.debug(CategoryUpdateScenario.STRINGS[5]);
			// The BTS error code is passed through unchanged.
			handler.setCategoriesFailed(((ErrorResponse) response).getErrorCode());
			return true;
		} else if (response instanceof ErrorMessage) {
			logger.debug(CategoryUpdateScenario.STRINGS[7]);
			handler.setCategoriesFailed(68);
			return true;
		} else {
			logger.debug(CategoryUpdateScenario.STRINGS[0]);
			handler.setCategoriesFailed(28);
			return true;
		}
	}
	
	/**
	 * Appends names in list order with nothing between them, so requested categories "A" and "B"
	 * give "AB".
	 */
	private String joinCategoryNames() {
		String names = "";
		for (Category c : categories) {
			names += c.getName() + "";
		}
		return names;
	}
	/**
	 * hasNonDefaultValue chooses partial failure over success; either way the handler gets the
	 * whole reply list, not just the matched categories.
	 */
	private void reportPartialResult(TechLogFilesMessage message, List<Category> allCategories) {
		if (message.hasNonDefaultValue()) {
			handler.setCategoriesPartialFailed(allCategories);
			logger.error(CategoryUpdateScenario.STRINGS[12]);
		} else {
			logger.debug(CategoryUpdateScenario.STRINGS[13]);
			handler.setCategoriesSuccessful(allCategories);
		}
	}
	/**
	 * Same choice as reportPartialResult, but the non-default case is reported as a full failure.
	 */
	private void reportFailedResult(TechLogFilesMessage message, List<Category> allCategories) {
		if (message.hasNonDefaultValue()) {
			handler.setCategoriesFailed(allCategories);
			logger.error(CategoryUpdateScenario.STRINGS[16]);
		} else {
			logger.debug(CategoryUpdateScenario.STRINGS[15]);
			handler.setCategoriesSuccessful(allCategories);
		}
	}
	@Override
	public boolean isCancellable() {
		logger.debug(CategoryUpdateScenario.STRINGS[14]);
		return true;
	}
	public Destination getDestination() {
		return destination;
	}
	public void setDestination(Destination d) {
		this.destination = d;
	}
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[17];
		// Decodes each entry into the slot with the same index.
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with a mask picked by its position modulo 5 from 17, 68, 44, 108 and 31, so
	 * index 7 uses 7 % 5 = 2 and mask 44; the result is interned.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 44;
					break;
				case 3:
					mask = 108;
					break;
				default:
					mask = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
