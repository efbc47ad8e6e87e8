/*
 * Holds one RF carrier record with final fields that can only be made through the nested Builder.
 * Callers create a Builder with an identifier and optionally a channel, chain setters for the
 * other values, and call build, which copies every builder field into the carrier. Fields that are
 * never set keep Java defaults (0, 0.0 or null).
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.rf.utils.RfUtils;

public final class RfCarrier {
    private final int carrierId;
    private final String name;
    private final int channel;
    private final int bandwidth;
    private final double power;
    private final int antenna;
    private final double gain;
    /**
     * Boxed, but the builder keeps level as a primitive double, so a built carrier's level is
     * never null and defaults to 0.0.
     */
    private final Double level;
    private final double offset;
    private final int cellIndex;
    private final double threshold;

    public int getCarrierId() {
        return this.carrierId;
    }

    public String getName() {
        return this.name;
    }

    public int getChannel() {
        return this.channel;
    }

    public int getBandwidth() {
        return this.bandwidth;
    }

    /**
     * Derived on every call from channel and bandwidth through RfUtils.channelLabel; nothing is
     * cached.
     */
    public String getLabel() {
        return RfUtils.channelLabel(this.channel, this.bandwidth);
    }

    public double getPower() {
        return this.power;
    }

	public int getAntenna() {
		return this.antenna;
	}

	public double getGain() {
		return this.gain;
	}

	public Double getLevel() {
        return this.level;
    }

    public double getOffset() {
        return this.offset;
    }

    public int getCellIndex() {
        return this.cellIndex;
    }

    public double getThreshold() {
        return this.threshold;
    }

	/**
	 * Returns only the carrier identifier, so two carriers with the same id but different data
	 * print alike.
	 */
	@Override
    public String toString() {
    	return String.valueOf(this.carrierId);
    }

    /**
     * Collects values for one RfCarrier; each setter returns the same builder for chaining, and
     * calling a setter again overwrites the value, so the last call wins.
     */
    public static class Builder {
    	private int carrierId;
    	private String name;
    	private int channel;
    	private double power;
    	private double gain;
    	private int antenna;
    	private double threshold;
    	private double level;
        private int bandwidth;
        private double offset;
        private int cellIndex;

    	/**
    	 * Leaves channel at 0; use the two-argument form when the channel matters.
    	 */
    	public Builder(int carrierId) {
    		this.carrierId = carrierId;
    	}

    	public Builder(int carrierId, int channel) {
    		this.carrierId = carrierId;
    		this.channel = channel;
    	}

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder bandwidth(int bandwidth) {
            this.bandwidth = bandwidth;
            return this;
        }

        public Builder power(double power) {
            this.power = power;
            return this;
        }

        public Builder gain(double gain) {
            this.gain = gain;
            return this;
        }

        public Builder antenna(int antenna) {
            this.antenna = antenna;
            return this;
        }

        public Builder offset(double offset) {
            this.offset = offset;
            return this;
        }

        public Builder threshold(double threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder cellIndex(int cellIndex) {
            this.cellIndex = cellIndex;
            return this;
        }

        /**
         * Unboxes the argument into the primitive field, so passing null throws
         * NullPointerException here rather than at build.
         */
        public Builder level(Double level) {
            this.level = level;
            return this;
        }

        /**
         * Each call makes a new carrier from the current values, so one builder can produce
         * several carriers that differ only in fields changed between calls.
         */
        public RfCarrier build() {
			return new RfCarrier(this);
        }
    }

	private RfCarrier(Builder builder) {
		this.carrierId = builder.carrierId;
		this.name = builder.name;
		this.channel = builder.channel;
		this.level = builder.level;
		this.bandwidth = builder.bandwidth;
		this.power = builder.power;
		this.gain = builder.gain;
		this.antenna = builder.antenna;
		this.offset = builder.offset;
		this.cellIndex = builder.cellIndex;
		this.threshold = builder.threshold;
	}

}
