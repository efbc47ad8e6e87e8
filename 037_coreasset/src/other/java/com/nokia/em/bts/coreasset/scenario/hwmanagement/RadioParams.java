/*
 * Holds a channel and a power that cannot change after construction, for HwListener.apply; the
 * constructor always replaces the -1 defaults.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public class RadioParams {
	private int channel = -1;
	private float power = -1;
	
	public RadioParams(int channel, float power) {
		this.channel = channel;
		this.power = power;
	}
	/**
	 * @return the channel
	 */
	public int getChannel() {
		return channel;
	}
	/**
	 * @return the power
	 */
	public float getPower() {
		return power;
	}
	
}
