/*
 * Holds one named numeric sample as a mutable name/value pair; the constructor sets both values
 * through the setters.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public class Sample {

	private String name;
	private double value;
	
	public Sample(String name, double value) {
		setName(name);
		setValue(value);
	}

	public void setName(final String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setValue(final double value) {
		this.value = value;
	}
	
	public double getValue() {
		return value;
	}
	
}
