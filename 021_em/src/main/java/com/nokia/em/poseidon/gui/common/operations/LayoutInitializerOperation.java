package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.jalsalor.laf.NetLookAndFeel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This class sets the uniform layout constraints used by Mig layout.
 */
public class LayoutInitializerOperation implements Operation, PropertyChangeListener {
	
	/**
	 * Registers this instance with the look and feel so a later font size change re-runs the
	 * layout setup. If the look-and-feel class is absent, only an error is logged and no listener
	 * is added.
	 */
	public LayoutInitializerOperation() {
		try {
			// Ensure that NetLookAndFeel is in the classpath
			Class.forName("com.jalsalor.laf.NetLookAndFeel");
			
			// Listen for font size changes
			NetLookAndFeel.addPropertyChangeListener(this);
		} catch (ClassNotFoundException  e) {
			Logger.getLogger(getClass()).error("LAF is probably not in the classpath");
		}
	}
	
	/**
	 * Reads the current scale factor and pushes it into the MigLayout defaults. When MigLayout
	 * cannot be loaded it logs and returns normally, so callers never get an OperationException
	 * for that case.
	 */
	public void invoke() throws OperationException {
		try {
			// Ensure that Mig-layout is in the classpath
			Class.forName("net.miginfocom.layout.PlatformDefaults");
			
			MigLayoutInitializer.initLayout();
		} catch (ClassNotFoundException e) {
			// Operation is aborted if MigLayout is not in the classpath
			Logger.getLogger(getClass()).error("MigLayout is probably not in the classpath");
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Only font size increments change the scale factor, so other look-and-feel property
		// changes are ignored.
		if("fontSizeIncrement".equals(evt.getPropertyName())) {
			try {
				invoke();
			} catch (OperationException e) {
				Logger.getLogger(getClass()).error(e);
			}
		}
	}
}
