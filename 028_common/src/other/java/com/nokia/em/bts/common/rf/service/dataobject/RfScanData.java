/*
 * Holds scanned site data in final references: carrier lists, site descriptors, site configuration
 * properties, a string property map and optional name, power and level lists, all set through the
 * nested Builder. The public static count is shared program-wide state:
 * RfScanDataFactory.createFull increments it, and both factories read it to switch how antennas,
 * cell indexes and unit descriptions are produced. Getters hand back the stored lists and a live
 * map view without copying, so callers, the builder and the object share them.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RfScanData {
    private final List<RfCarrier> primaryCells;
    private final List<RfCarrier> tertiaryCells;
    private final List<RfCarrier> secondaryCells;
    private final String siteName;
    private final String siteId;
    private final String siteCode;
    private final String siteType;
    private final String siteStatus;
    private final String siteRegion;
    private final String siteOwner;
    private final String siteNote;

    private final List<RfSiteConfProperty> siteConfProperties; 	

	private final Map<String, String> properties;

    private final List<String> names;
    private List<Double> powers;
    private List<Double> levels;

    /**
     * Starts at 0; in the shown code only RfScanDataFactory.createFull increments it, and nothing
     * resets it.
     */
    public static int count = 0;
    
    /**
     * With the one-list builder this is the same list object as getPrimaryCells; with the two-list
     * builder it is null.
     */
    public List<RfCarrier> getSecondaryCells() {
        return this.secondaryCells;
    }

    public List<RfCarrier> getPrimaryCells() {
        return this.primaryCells;
    }

    /**
     * Null unless the two-list builder was used.
     */
    public List<RfCarrier> getTertiaryCells() {
		return tertiaryCells;
	}

	/**
	 * Uses the site name alone, so the result is null when no site name was set.
	 */
	@Override
    public String toString() {
        return getSiteName();
    }

    public String getSiteName() {
        return this.siteName;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public String getSiteCode() {
		return siteCode;
	}

    public String getSiteType() {
		return siteType;
	}

	public String getSiteStatus() {
		return siteStatus;
	}

    public String getSiteRegion() {
		return siteRegion;
	}

	public String getSiteOwner() {
		return siteOwner;
	}

	public String getSiteNote() {
		return siteNote;
	}

	public List<RfSiteConfProperty> getSiteConfProperties() {
		return siteConfProperties;
	}

	/**
	 * Returns the map's live entry view, so changes made through it, or later putProperty calls on
	 * the builder that made this object, show up here.
	 */
	public Set<Map.Entry<String, String>> getPropertyEntries() {
		return this.properties.entrySet();
	}
	
	/**
	 * An absent key yields an empty string, but a key stored with a null value still returns null.
	 */
	public String getProperty(String key) {
		return this.properties.getOrDefault(key, "");
	}

	public List<String> getNames() {
        return this.names;
    }

    /**
     * Null unless the builder's powers setter was called; the same holds for levels.
     */
    public List<Double> getPowers() {
        return this.powers;
    }

    public List<Double> getLevels() {
        return this.levels;
    }

    /**
     * Copies references only; lists and the property map stay shared with the builder.
     */
    private RfScanData(Builder builder) {
        this.primaryCells = builder.primaryCells;
        this.tertiaryCells = builder.tertiaryCells;
        this.siteName = builder.siteName;
        this.siteId = builder.siteId;
        this.siteCode = builder.siteCode;
        this.secondaryCells = builder.secondaryCells;
        this.siteType = builder.siteType;
        this.siteStatus = builder.siteStatus;
        this.siteRegion = builder.siteRegion;
        this.siteOwner = builder.siteOwner;
        this.siteNote = builder.siteNote;
        this.siteConfProperties = builder.siteConfProperties;
        this.properties = builder.properties;
        this.names = builder.names;
        this.powers = builder.powers;
        this.levels = builder.levels;
    }

    public static class Builder {
        /**
         * Created once per builder; every object built from this builder keeps this same map.
         */
        private final Map<String, String> properties;
        private List<RfCarrier> primaryCells;
		private List<RfCarrier> tertiaryCells;
        private List<RfCarrier> secondaryCells;
        private String siteName;
        private String siteId;
        private String siteCode;
        private String siteType;
        private String siteStatus;
		private String siteRegion;
		private String siteOwner;
		private String siteNote;

		private List<RfSiteConfProperty> siteConfProperties;

        private List<String> names;
        private List<Double> powers;
        private List<Double> levels;

		/**
		 * Stores the single list as both primary and secondary cells, leaving tertiary null.
		 */
		public Builder(List<RfCarrier> cells) {
	        this.properties = new HashMap<String, String>();
			this.secondaryCells = cells;
			this.primaryCells = cells;
		}

        /**
         * Leaves secondary cells null.
         */
        public Builder(List<RfCarrier> primary, List<RfCarrier> tertiary) {
	        this.properties = new HashMap<String, String>();
			this.primaryCells = primary;
			this.tertiaryCells = tertiary;
		}

        public Builder siteName(String siteName) {
            this.siteName = siteName;
            return this;
        }

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder siteCode(String siteCode) {
            this.siteCode = siteCode;
            return this;
        }

        public Builder siteType(String siteType) {
            this.siteType = siteType;
            return this;
        }

        public Builder siteStatus(String siteStatus) {
            this.siteStatus = siteStatus;
            return this;
        }

        public Builder siteRegion(String siteRegion) {
            this.siteRegion = siteRegion;
            return this;
        }

        public Builder siteOwner(String siteOwner) {
            this.siteOwner = siteOwner;
            return this;
        }

        public Builder siteNote(String siteNote) {
            this.siteNote = siteNote;
            return this;
        }

        public Builder siteConfProperties(List<RfSiteConfProperty> siteConfProperties) {
            this.siteConfProperties = siteConfProperties;
            return this;
        }

        /**
         * A repeated label overwrites the earlier value, as HashMap.put does.
         */
        public Builder putProperty(String label, String value) {
        	this.properties.put(label, value);
            return this;
        }

        public Builder names(List<String> names) {
            this.names = names;
            return this;
        }

        public Builder powers(List<Double> powers) {
            this.powers = powers;
            return this;
        }

        public Builder levels(List<Double> levels) {
            this.levels = levels;
            return this;
        }

        /**
         * Can be called more than once; every result shares this builder's property map.
         */
        public RfScanData build() {
			return new RfScanData(this);
        }
    }

}
