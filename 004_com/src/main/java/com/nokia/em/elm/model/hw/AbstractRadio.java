/*
 * Extends a hardware unit with radio state: transmit and receive flags, a transmit-power flag,
 * rx/tx levels, hop number, far-end flexbus number and a far-end flag. Both constructors give
 * these fields the same starting values. getCopy, setValuesFrom and isModified each handle all
 * eight radio fields. A new field therefore has to be added to all three, or copies, updates and
 * change detection will miss it. compare relies on isModified, so it also depends on that list
 * being complete.
 */
package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class AbstractRadio extends ElmUnitImpl implements Radio {
    /**
	 * Radio is transmitting (true)
	 */
	private boolean transmitting;

	/**
	 * Transmitted power from this radio
	 */	
	private boolean txPower;

	/**
	 * Radio is receiving (true)
	 */
	private boolean receiving;

	/**
	 * Received power of this radio
	 */	
	private int rxLevel;

	/**
	 * Transmitted power from this radio
	 */	
	private int txLevel;

	/**
	 * HopNumber of this radio
	 */	
	private int hopNumber;

	/**
	 * FarEndFlexbusNumber of this radio
	 */	
	private int farEndFlexbusNumber;

	/**
	 * FarEndUnit of this radio
	 */	
	private boolean farEndUnit;
    	/**
	 * Constructor
	 */
	public AbstractRadio() {
		super();
		transmitting = false;
		txPower = false;
		receiving = false;
		// Levels start at Integer.MIN_VALUE and the hop and flexbus numbers start at -1.
		// farEndUnit is not assigned here, so it keeps the Java default of false.
		rxLevel = Integer.MIN_VALUE;
		txLevel = Integer.MIN_VALUE;		
		hopNumber = -1;
		farEndFlexbusNumber = -1;
	}

	/**
	 * Constructor
	 * @param sdn SDN
	 * @param id Human readable ID
	 * @param actualType The actual unit type
	 * @param key The model key
	 * @param elementGroup Reference to HW Model
	 */
	public AbstractRadio(String sdn, String id, int actualType, 
			Object key, ModelGroupImpl elementGroup) {
		// These defaults must stay identical to those in the no-argument constructor, because
		// isModified compares every field.
		super(sdn, id, actualType, key, elementGroup);
		transmitting = false;
		txPower = false;
		receiving = false;
		rxLevel = Integer.MIN_VALUE;
		txLevel = Integer.MIN_VALUE;
		hopNumber = -1;
		farEndFlexbusNumber = -1;
	}

	public final boolean getTxPower() {
		return txPower;
	}

	public final int getRxLevel() {
		return rxLevel;
	}

	public final int getTxLevel() {
		return txLevel;
	}

	public final boolean isTransmitting() {
		return transmitting;
	}

	public final boolean isReceiving() {
		return receiving;
	}

	public final void setReceiving(boolean receiving) {
		this.receiving = receiving;
	}

	public final void setRxLevel(int rxLevel) {
		this.rxLevel = rxLevel;
	}

	public final void setTxLevel(int txLevel) {
		this.txLevel = txLevel;
	}

	public final void setTransmitting(boolean transmitting) {
		this.transmitting = transmitting;
	}

	public final void setTxPower(boolean txPower) {
		this.txPower = txPower;
	}

    @Override
    public boolean compare(ModelObject other) {
        // Two radios count as equal only if the superclass comparison passes and isModified finds
        // no difference. For example, equal units with hop numbers 3 and 4 return false.
        return super.compare(other) && !isModified(other);
    }	
    @Override
    public ModelObject getCopy() {
        // The cast assumes the superclass copy is created as the same concrete radio type. After
        // that, each radio field is set explicitly from this instance.
        AbstractRadio copy = (AbstractRadio) super.getCopy();  
        copy.setTransmitting(isTransmitting());
        copy.setTxPower(getTxPower());
        copy.setReceiving(isReceiving());
        copy.setRxLevel(getRxLevel());
        copy.setTxLevel(getTxLevel());
        copy.setFarEndFlexbusNumber(getFarEndFlexbusNumber());
        copy.setFarEndUnit(isFarEndUnit());
        copy.setHopNumber(getHopNumber());
        return copy;
    }
    /**
     * Check for modified based on transmitting, receiving, far end and txPower flags,
     * rx/tx levels, far end flexbus number and hop number.
     */
    @Override
    public boolean isModified(ModelObject obj)
    {
        // The superclass result is the starting point, and each radio field is ORed in, so once
        // any difference is found the result stays true. If obj is not an AbstractRadio, only the
        // superclass check counts. For example, rxLevel -60 against -62 gives true.
        boolean result = super.isModified(obj);
        if (obj instanceof AbstractRadio) {
            AbstractRadio objRadio = (AbstractRadio) obj;
            result = (result || isTransmitting() != objRadio.isTransmitting());
            result = (result || isReceiving() != objRadio.isReceiving());
            result = (result || isFarEndUnit() != objRadio.isFarEndUnit());
            result = (result || getTxPower() != objRadio.getTxPower());
            result = (result || getRxLevel() != objRadio.getRxLevel());
            result = (result || getTxLevel() != objRadio.getTxLevel());
            result = (result ||  getFarEndFlexbusNumber() != objRadio.getFarEndFlexbusNumber());
            result = (result || getHopNumber() != objRadio.getHopNumber());
        }
        return result;
    }
    
    
    /**
     * Sets all the values based from the sourceModel
     * @param sourceModel ModelObjectImpl
     */
    public void setValuesFrom(ModelObjectImpl sourceModel)
    {
    	// If the source is not an AbstractRadio, nothing is copied at all, not even the superclass
    	// values.
    	if (sourceModel instanceof AbstractRadio){
    		super.setValuesFrom(sourceModel);
    		AbstractRadio aRadio = (AbstractRadio) sourceModel;
	    	transmitting = aRadio.isTransmitting();
	    	txPower = aRadio.getTxPower();
	    	receiving = aRadio.isReceiving();
	    	rxLevel = aRadio.getRxLevel();
	    	txLevel = aRadio.getTxLevel();
	    	farEndFlexbusNumber = aRadio.getFarEndFlexbusNumber();
	    	hopNumber = aRadio.getHopNumber();
	    	farEndUnit = aRadio.isFarEndUnit();
	    }
    }

	public final boolean isFarEndUnit() {
		return farEndUnit;
	}

	public final void setFarEndUnit(boolean farEndUnit) {
		this.farEndUnit = farEndUnit;
	}

	public final int getHopNumber() {
		return hopNumber;
	}

	public final void setHopNumber(int hopNumber) {
		this.hopNumber = hopNumber;
	}

	public final int getFarEndFlexbusNumber() {
		return farEndFlexbusNumber;
	}

	public final void setFarEndFlexbusNumber(int farEndFlexbusNumber) {
		this.farEndFlexbusNumber = farEndFlexbusNumber;
	}

	@Override
	public String toString() {
	    // The radio fields are printed first in multi-line style, and the superclass output is
	    // nested under the "super" entry.
	    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).
	        append("rxLevel", rxLevel).
	        append("farEndUnit", farEndUnit).
	        append("farEndFlexbusNumber", farEndFlexbusNumber).
	        append("txPower", txPower).
	        append("receiving", receiving).
	        append("txLevel", txLevel).
	        append("hopNumber", hopNumber).
	        append("transmitting", transmitting).
	        append("super", super.toString()).
	        toString();
	}	
}
