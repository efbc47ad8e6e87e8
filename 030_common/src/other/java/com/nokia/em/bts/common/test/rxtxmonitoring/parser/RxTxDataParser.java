/*
 * Fills link and entity objects from key/value pairs taken from monitoring data. The constructor
 * loads three lookup maps from a KeyRegistry, and these route each key to a metric, counter or
 * aggregate kind. Name keys and the line-code-violation key are handled separately. A link's
 * violation count is added to the count stored on the row in rows that has the same combined name,
 * so setRows must supply earlier rows before applyMeasurement can accumulate. Aggregate readings
 * are stamped with the timestamp field, which resetTimestamp refreshes.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RxTxDataParser {
	
	/**
	 * Log message fragments and the name separator, read by index; index 0 joins the two entity
	 * names.
	 */
	private static final String[] strings = new String[]{
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	/**
	 * These empty defaults are replaced by the registry maps in the constructor.
	 */
	private Map<String, Metric> metrics = new HashMap<String, Metric>();
	private Map<String, Counter> counters = new HashMap<String, Counter>();
	private Map<String, Aggregate> aggregates = new HashMap<String, Aggregate>();
	/**
	 * Rows searched by sumViolations; empty until setRows supplies them.
	 */
	private List<Link> rows = new ArrayList<Link>();
	/**
	 * Shared peak time for every aggregate measurement created until resetTimestamp is called
	 * again.
	 */
	Date timestamp;
	private Logger log = Logger.getLogger(this.getClass()); 
	
	// Stored strings are XOR-encoded with a repeating five-character key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public RxTxDataParser() {
		
		KeyRegistry keys = new KeyRegistry();
		try {
			metrics = keys.getLinkKeys();
			counters = keys.getSfpKeys();
			aggregates = keys.getTransceiverPowerKeys();
			resetTimestamp();
		} catch (NumberFormatException nfe) {
			throw nfe;
		}
	}
	
    public void resetTimestamp() {
		timestamp = new Date();
	}
	
	public void setRows(List<Link> rows) {
		this.rows = rows;
	}
	
	/**
	 * Branches are checked in order, so the name keys and the violation key win over any same key
	 * in metrics; unknown keys are logged and not thrown.
	 */
	public void applyMeasurement(LinkImpl link, String key, String value) {
		if (ParamNames.keyB.equals(key)) {
			EntityImpl firstEntity = new EntityImpl();
			try {
				firstEntity.setName(value);
				link.setFirstEntity(firstEntity);
				// Rebuilds the link name after each entity is set, so the name reflects whichever
				// entities exist so far.
				combineNames(link);
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else if (ParamNames.keyC.equals(key)) {
			EntityImpl secondEntity = new EntityImpl();
			try {
				secondEntity.setName(value);
				link.setSecondEntity(secondEntity);
				combineNames(link);
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else if (ParamNames.lineCodeViolations.equals(key)) {
			int noViolations = 0;
			try {
				 noViolations = Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				log.error(strings[2]);
			}
			// Example: the matching stored row holds 3 and value is "2", so "5" is stored.
			int sum = sumViolations(link) + noViolations; 
			try {
				link.putFirstProperty(Metric.LINE_CODE_VIOLATIONS, String.valueOf(sum));
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else if (metrics.containsKey(key)) {
			try {
				link.putFirstProperty(metrics.get(key), value);
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else {
			log.error(strings[1] + key);
		}
	}
	
	/**
	 * Returns 0 when the link has no name or no row matches; the first matching row wins. A match
	 * without the violation property parses "" and throws NumberFormatException.
	 */
	public int sumViolations(LinkImpl link) {
		int violations = 0;
		try {
			if (link.getName() != null && !link.getName().isEmpty()) {
				for (Link row : rows) {
					if (link.getName().equals(row.getName())) {
						violations = Integer.parseInt(row.getFirstProperty(Metric.LINE_CODE_VIOLATIONS).orElse(""));
						break;
					}
				}
			} else {
				log.error(strings[4]);
			}
		} catch (NumberFormatException nfe) {
			throw nfe;
		}
		return violations;
	}
	
	/**
	 * A missing entity contributes an empty string; for example, only first entity "A" gives "A"
	 * followed by the separator.
	 */
	private void combineNames(LinkImpl link) {
		String name = "";
		String nameB = "";
		String nameC = "";
		if (link.getFirstEntity()!=null) {
			nameB = link.getFirstEntity().getName();
		}
		if (link.getSecondEntity()!=null) {
			nameC = link.getSecondEntity().getName();
		}
		name = nameB + strings[0] + nameC;
		link.setName(name);
	}

	/**
	 * The name key should come before aggregate keys, because a measurement takes the entity name
	 * only if one is already set.
	 */
	public void applyReading(EntityImpl entity, String key, String value) {
		if (ParamNames.keyI.equals(key)) {
			try {
				entity.setName(value);
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else if (counters.containsKey(key)) {
			try {
				entity.putPrimaryValue(counters.get(key), value);
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else if (aggregates.containsKey(key)) {
			// Each aggregate key adds a new measurement rather than updating an existing one.
			MeasurementImpl m = new MeasurementImpl();
			try {
				if (entity.getName()!=null 
						&& !entity.getName().isEmpty()) {
					m.setName(entity.getName());
				}
				m.setKind(aggregates.get(key));
				m.setPeakValue(value);
				m.setPeakTime(timestamp);
				entity.addMeasurement(m);
			} catch (NumberFormatException nfe) {
				throw nfe;
			}
		} else {
			log.error(strings[3] + key);
		}
	}
}
