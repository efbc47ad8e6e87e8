package com.nokia.em.sitemgr.services.commission;
/**
 * The kind of site a session commissions, as getSiteType gives it.
 */
public enum CommissionMode { COMMISSIONING, RECONFIGURATION, SCF_CREATION, MANUAL, TEMPLATE, AUTOSEARCH }
