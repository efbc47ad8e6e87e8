package com.nokia.em.sitemgr.services.commission;
/**
 * How CommissionSession.commission applies the configuration to its targets.
 */
public enum ApplyMode { MANUAL, PLANNED, TEMPLATE, RECONFIGURATION }
