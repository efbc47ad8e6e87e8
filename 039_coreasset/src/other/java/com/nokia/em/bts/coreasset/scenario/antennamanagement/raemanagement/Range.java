package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Creates a simple and sigle value Range object which construcs a range for given values.
 *
 *
 */
public class Range implements Comparable<Range> {
	public Range() {
	}

	private int low;
	private int high;

	public static int counter;

	public Range(int low, int high) {
		this.low = low;
		this.high = high;
	}

	/**
	 * @return the low
	 */
	public int getLow() {
		return low;
	}

	/**
	 * @param low
	 *            the low to set
	 */
	public void setLow(int low) {
		this.low = low;
	}

	/**
	 * @return the high
	 */
	public int getHigh() {
		return high;
	}

	/**
	 * @param high
	 *            the high to set
	 */
	public void setHigh(int high) {
		this.high = high;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(low);
		builder.append('-');
		builder.append(high);
		return builder.toString();
	}

	/**
	 * @return the range with both bounds divided by 10
	 */
	public String toShortString() {
		StringBuilder builder = new StringBuilder();
		builder.append(low / 10);
		builder.append('-');
		builder.append(high / 10);
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + high;
		result = prime * result + low;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		Range other = (Range) obj;

		if (high != other.high)
			return false;

		if (low != other.low)
			return false;

		return true;
	}

	@Override
	public int compareTo(Range obj) {
		if(this.getLow() == obj.getLow()) {
			return this.getHigh() - obj.getHigh();
		}
		
		return this.getLow() - obj.getLow();
	}
}
