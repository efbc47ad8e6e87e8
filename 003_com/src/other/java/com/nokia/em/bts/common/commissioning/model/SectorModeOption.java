/*
 * Wraps a port usage that says which of two ports a sector uses, converting between it and
 * translated display texts. The text constructor matches a selected string against three labels
 * and falls back to no ports used. toString maps the usage back to one of three other labels.
 * Label keys are built in a static block, which runs before any instance exists.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.PortUsage;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class SectorModeOption {
	
	private PortUsage mode = null;
	private MessageBundle texts=TranslatorFactory.getInstance().getBundle(getClass());
	
	public SectorModeOption(PortUsage.UsageType usage) {
		mode = PortUsage.create(PortUsage.valueOf(usage));
	}
	
	public SectorModeOption(String selectedValue) {
		
		// Matched in order: labels 1 means both ports, labels 2 first port only, labels 0 second
		// port only; an unmatched string leaves mode null for the fallback below.
		if(selectedValue.equals(texts.getString(labels[1]))) {
				mode = PortUsage.of(true, true);
		} else if(selectedValue.equals(texts.getString(labels[2]))) {
			mode = PortUsage.of(true, false);
	    } else if(selectedValue.equals(texts.getString(labels[0]))) {
			mode = PortUsage.of(false, true);
		}     
		if(mode == null) {
			mode = PortUsage.of(false, false);
		}	
	}
	
	public String toString() {
	    // A single space is returned when neither port is used. Example: first port used and
	    // second not gives the text for labels 5.
	    String result = " ";
	    
	    if(mode.isFirstPortUsed() && mode.isSecondPortUsed()) {
	    	result = texts.getString(labels[4]);
	    } else if (mode.isFirstPortUsed()) {
	    	result = texts.getString(labels[5]);
	    } else if (mode.isSecondPortUsed()) {
	    	result = texts.getString(labels[3]);
	    }
				
		return(result);
	}
	
	private final static String[] labels;
	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 107;
					break;
				}
				chars[i] ^= key;
			}
			labels[index] = new String(chars).intern();
		}
	}
	
	public PortUsage getMode() {
		return mode;
	}

	public void setMode(PortUsage mode) {
		this.mode = mode;
	}
	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((texts == null) ? 0 : texts.hashCode());
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		return result;
	}
	
	/**
	 * Equality compares only the keys of the two port usages; the message bundle is not compared.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SectorModeOption other = (SectorModeOption) obj;
		if (mode == null) {
			if (other.mode != null)
				return false;
		} else if (!mode.getKey().equals(other.mode.getKey()))
			return false;
		return true;
	}
	
}
