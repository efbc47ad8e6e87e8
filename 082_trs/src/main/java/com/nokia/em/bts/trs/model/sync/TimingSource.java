package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * This interface represents the TimingSource MO
 *
 */
public interface TimingSource extends ModelObject 
{
	/**
	 * Synchronization Status Message quality types
	 */
	public final static int SSM_QUALITY_UNKNOWN = 0x00;		// Quality level is unknown
	/**
	 * These quality codes are the values passed to getSsmValueText, where each maps to its own
	 * text.
	 */
	public final static int SSM_QUALITY_PRC = 0x01;			// Primary Reference Clock - G.811
	public final static int SSM_QUALITY_SSU_A = 0x02;		// G.812, Transit 
	public final static int SSM_QUALITY_SSU_B = 0x03;		// G.812, Local 
	public final static int SSM_QUALITY_EEC2 = 0x04;		// Option I,  SDH Equipment Clock - G.813
	public final static int SSM_QUALITY_EEC1 = 0x05;		// Option II, SDH Equipment Clock - G.813
	public final static int SSM_QUALITY_DO_NOT_USE = 0x06;	// Do not use for synchronization
	public final static int SSM_QUALITY_PRS = 0x07;			// Primary Reference Source - an alternative to PRC 
	public final static int SSM_QUALITY_SMC = 0x08;			// Synchronization Messaging Channel (G.781)
	public final static int SSM_QUALITY_ST2 = 0x09;			// G.810, Stratum clock, Type 2
	public final static int SSM_QUALITY_ST3E = 0x0A;		// G.810, Stratum clock, Type 3E
	public final static int SSM_QUALITY_PROV = 0x0B;		// Provided by the management
	
	/**
	 * Synchronization Status Message optional types
	 */
	public final static int SSM_G811_PRIMARY = 0x01;		// ITU-T G.811 
	public final static int SSM_G812_TRANSIT = 0x02;		// ITU-T G.812 Transit
	public final static int SSM_G812_LOCAL = 0x03;			// ITU-T G.812 Local
	public final static int SSM_G813 = 0x04;				// ITU-T G.813
	
	/**
	 * Clock protocol types
	 */
	public final static int CLOCKPROTOCOL_PDH = 0x01;			// PDH protocol
	public final static int CLOCKPROTOCOL_SDH = 0x02;			// SDH protocol
	public final static int CLOCKPROTOCOL_SYNCETHERNET = 0x03;	// SyncEthernet protocol
	public final static int CLOCKPROTOCOL_TOP = 0x04;			// Top protocol
	
	/**
	 * Not referenced by the implementation here.
	 */
	public final static int DEFAULT_MSG_TIMEOUT = 5;
	
	/**
	 * Get SSM threshold.
	 * Minimum quality level of incoming SSM messages to be considered in ESMC.
	 * 
	 * @return SSM threshold
	 */
	public int getSsmThreshold();
	
	/**
	 * Set SSM threshold.
	 * Minimum quality level of incoming SSM messages to be considered in ESMC.
	 * 
	 * @param aSsmThreshold ssm threshold
	 */
	public void setSsmThreshold( int aSsmThreshold );
	
	/**
	 * Get SSM value
	 * 
	 * @return ssm value
	 */
	public int getSsmValue();

	/**
	 * Get priority
	 * Priorities range from 1..N, where lower number means the higher priority.
	 * 
	 * @return priority
	 */
	public int getPriority(); 

	/**
	 * Set priority.
	 * Priorities range from 1..N, where lower number means the higher priority.
	 * 
	 * @param aPriority priority
	 */
	public void setPriority( int aPriority );

	/**
	 * Get active status of timing source.
	 * 
	 * @return true, if timing source is active, false otherwise
	 */
	public boolean isActive();

	/**
	 * Check whether interface is operational or not.
	 * 
	 * @return true, if interface is operational, false otherwise
	 */
	public boolean isOperational();
}
