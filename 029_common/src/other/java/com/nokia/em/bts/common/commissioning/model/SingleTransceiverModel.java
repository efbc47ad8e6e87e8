package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;

/**
 * 
 * The logical TRX.
 * 
 *
 */
public class SingleTransceiverModel extends ModelItem {
	
	/**
	 * Initializes TRX.
	 */
	public SingleTransceiverModel() {
		this.setSelected(true);
	}
		
	/**
	 * Returns the current item of the parent model.
	 * 
	 * @return primary hardware
	 */
	@Override public AntennaEntry getPrimaryHardware() {
		if (parent == null) 
			return null;
		return parent.getCurrentItem();		
	}

	/**
	 * Returns the second item of the parent model.
	 * 
	 * @return secondary hardware
	 */
	@Override public AntennaEntry getSecondaryHardware() {
		if (parent == null) 
			return null;
		return parent.getItemAt(1);		
	}

	/**
	 * Returns description string for CommissionLogEntry.
	 * @return description string for CommissionLogEntry
	 */
	@Override public String getDescription() {
		int index;
		
		index = -1;
		if (parent != null) index = parent.getIndex();
		return strings[0] + ((index > -1)?String.valueOf(index):""); //$NON-NLS-1$
	}
	
	/**
	 * Gets model item sort key.
	 * @return model item sort key
	 */
	@Override public String getSortKey() {	
		AntennaEntry hardware;
		String sk;
		int index;
		
		hardware = getPrimaryHardware();
		sk = ""; //$NON-NLS-1$
		
		if (hardware != null)
			sk = hardware.getUnitType().getSortKey(""); //$NON-NLS-1$
		index = -1;
		if (parent != null) index = parent.getIndex();
		return strings[1] + sk + ((index > -1)?String.valueOf(index):""); //$NON-NLS-1$
	}
	
	/**
	 * Stores the hardware as first item and as hardware of the parent model.
	 *
	 * @param hardware hardware to store
	 */
	@Override public void setSecondaryHardware(AntennaEntry hardware) {
		parent.insertItem(hardware, 0);
		parent.setHardware(hardware);
		parent.refreshIndex();
	}

	/**
	 * Stores the hardware as second item of the parent model.
	 *
	 * @param hardware hardware to store
	 */
	@Override public void setPrimaryHardware(AntennaEntry hardware) {
			parent.insertItem(hardware, 1);
			parent.refreshIndex();
	}
	
	/**
	 * Validates site.
	 * @return site validation result with number of errors and warnings
	 */
	@Override public ValidationResult getSite() {
		int errors = 0, warnings = 0;
		
		if (isSelected()) {
			if (parent != null) {
				return parent.validate();
			} 
			errors ++;
			if (BaseModel.flowGuard) { return parent.validate(); }
			
			
		}
		return new ValidationResult(errors, warnings);
	}
	
		
		
	private static final String[] strings;
	static {
	    String[] s=new String[2];
	    s[0] = decode(""); //$NON-NLS-1$
	    s[1] = decode(""); //$NON-NLS-1$
	 strings=s;
	}

	// The string table is stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    int i = 0;
	    do {
	        int key;
	        switch (i%5)
	        {
	        case 0:   key=37; break;
	        case 1:   key=127; break;
	        case 2:   key=26; break;
	        case 3:   key=106; break;
	        default:  key=30; break;
	        }
	        chars[i]=(char)(chars[i]^key);
	        i++;
	    } while (i < chars.length);
	    return new String(chars).intern();
	}
}
