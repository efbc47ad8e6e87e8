package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

public abstract class AbstractAutoConfReport implements FaultLogService {
	protected Logger logger;
	protected FaultLogEvents events;
	protected FaultCounter counter;
	protected FaultLogBundle bundle;
	protected List<FaultLogHandler> handlers = new ArrayList<>();
	protected Supplier<BTSHwModelService> hwModelService;
	
	/** Value stored for categories without a usable value. */
	protected static final long NOT_SET = -1;
	
	protected static final long UNSET = -1;
	
	/** Raw value that is treated as not set when filtering. */
	protected static final long UINT32_MAX = 0xFFFFFFFFL;

	protected List<Integer> categoryIds = new ArrayList<>();
	
	private static final String errorMessage = "";
	
	public AbstractAutoConfReport() {
		logger = Logger.getLogger(getClass());
	}

	@Override
	public void addHandler(FaultLogHandler handler) {
		handlers.add(handler);
	}

	@Override
	public void removeHandler(FaultLogHandler handler) {
		handlers.remove(handler);
	}
	
	@Override
	public List<TechLogFile> getLogCategories() {
		return bundle.getTechLogFiles();
	}

	@Override
	public Map<Long, Long> getDataLogLevels() {
		return events.getLogLevels();
	}

	@Override
	public Map<Long, Long> getFaultTriggers() {
		return counter.getCounterMap();
	}
	
	/**
	 * Returns a new map with one entry for each category id.
	 * Missing ids and values equal to {@link #UINT32_MAX} get {@link #NOT_SET}.
	 * @param values original values, may be null
	 * @return filtered values, or {@link #defaultValues()} if values is null
	 */
	protected Map<Long, Long> filterValues(Map<Long, Long> values) {
		if (null == values) {
			return defaultValues();
		}
		Map<Long, Long> result = new TreeMap<>();
		for (int i = 0; i < categoryIds.size(); i++) {
			Long categoryId = categoryIds.get(i).longValue();
			if (values.containsKey(categoryId)) {
				if (values.get(categoryId) != UINT32_MAX) {
					result.put(categoryId, values.get(categoryId));
				} else {
					result.put(categoryId, NOT_SET);
				}
			} else {
				result.put(categoryId, NOT_SET);
			}
		}
		return result;
	}

	/**
	 * Creates a map with {@link #NOT_SET} for all categoryIds.
	 * @return new Map, see {@link #NOT_SET}
	 */
	protected Map<Long, Long> defaultValues() {
		Map<Long, Long> result = new TreeMap<>();
		for (int i = 0; i < categoryIds.size(); i++) {
			result.put((long) categoryIds.get(i), NOT_SET);
		}
		return result;
	}
	
	@Override
	public FaultLogEvents getEvents() {
		return events;
	}

	@Override
	public FaultCounter getCounter() {
		return counter;
	}

	@Override
	public boolean refreshCounter() {
		long siteId = readSiteId();
		boolean active = (siteId != NOT_SET);
		if (null != counter && (counter.isActive() != active || counter.getPrimaryId() != siteId)) {
			counter.setPrimaryId(siteId);
			counter.setActive(active);
			return true;
		}
		return false;
	}

	protected Long readSiteId() {
		long siteId = NOT_SET;
		BTSHwModelService hwModelService = this.hwModelService.get();
		SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
		String value = siteModel.getSiteId();
		if (null != value) {
			try {
				siteId = Long.parseLong(value);
			} catch (NumberFormatException e) {
				logger.error(errorMessage);
			}
		}
		return siteId;
	}
	

}
