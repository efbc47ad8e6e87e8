/*
 * Serializable result of an RFDTP run, holding PIM distance and strength series plus their maxima
 * in final fields. Instances are made only through Builder. Its constructor takes the two required
 * lists, the two chained setters optionally add the maxima lists, and build passes all four
 * references into the private constructor.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Output data container for RFDTP view
 * 
 */
public final class RFDTPOutputData implements Serializable {

	private final List<Double> myDistanceOfPIMtoAntennaPort;

	private final List<Double> myStrengthOfPIM;

	private final List<Double> myDistanceOfPIMtoAntennaPortMaximas;

	private final List<Double> myStrengthOfPIMMaximas;

	/**
	 * The lists are shared with the builder and its callers, not copied, so later changes to them
	 * show through the getters.
	 */
	private RFDTPOutputData(Builder builder) {
		myDistanceOfPIMtoAntennaPort = builder.builderDistanceOfPIMtoAntennaPort;
		myStrengthOfPIM = builder.builderStrengthOfPIM;
		myDistanceOfPIMtoAntennaPortMaximas = builder.builderDistanceOfPIMtoAntennaPortMaximas;
		myStrengthOfPIMMaximas = builder.builderStrengthOfPIMMaximas;
	}

	public List<Double> getDistanceOfPIMtoAntennaPort() {
		return myDistanceOfPIMtoAntennaPort;
	}

	public List<Double> getStrengthOfPIM() {
		return myStrengthOfPIM;
	}

	public List<Double> getDistanceOfPIMtoAntennaPortMaximas() {
		return myDistanceOfPIMtoAntennaPortMaximas;
	}

	public List<Double> getStrengthOfPIMMaximas() {
		return myStrengthOfPIMMaximas;
	}


	public static class Builder {
		
		private final List<Double> builderStrengthOfPIM;
		private final List<Double> builderDistanceOfPIMtoAntennaPort;

		/**
		 * Maxima default to an immutable empty list, so their getters return null only if null is
		 * passed to a setter.
		 */
		private List<Double> builderStrengthOfPIMMaximas = Collections.emptyList();

		private List<Double> builderDistanceOfPIMtoAntennaPortMaximas = Collections.emptyList();

		/**
		 * Note the argument order: strength first, then distance.
		 */
		public Builder(List<Double> aStrengthOfPIM, List<Double> aDistanceOfPIMToAntennaPort) {
			builderStrengthOfPIM = aStrengthOfPIM;
			builderDistanceOfPIMtoAntennaPort = aDistanceOfPIMToAntennaPort;
		}

		public Builder strengthOfPIMMaximas(List<Double> aStrengthOfPIMMaximas) {
			builderStrengthOfPIMMaximas = aStrengthOfPIMMaximas;
			return this;
		}

		public Builder distanceOfPIMtoAntennaPortMaximas(List<Double> aDistnace) {
			builderDistanceOfPIMtoAntennaPortMaximas = aDistnace;
			return this;
		}

		public RFDTPOutputData build() {
			return new RFDTPOutputData(this);
		}
	}
}
