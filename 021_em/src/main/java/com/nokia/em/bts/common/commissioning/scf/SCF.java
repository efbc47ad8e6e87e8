package com.nokia.em.bts.common.commissioning.scf;

import com.nokia.em.sitemgr.services.commission.CheckResult;

/**
 * Generic SCF interface which will be implemented by any SCF type.
 */
public interface SCF {
	
	/**
	 * RAML and XML are the only SCF kinds an implementation can report.
	 */
	enum SCFType { 
		RAML,
		XML
	};
	
	/**
	 * Returns the type of SCF.
	 * @see SCFType
	 */
	public SCFType getType();
	
	
	/**
	 * Validate SCF.
	 * 
	 * @param scfEntry
	 */
	public void validate(CheckResult scfEntry);
	
	
	/**
	 * Returns SCF root object version (RAML schema version or IDL version if XML).
	 */
	public String getRootObjectVersion();
	
	
	/**
	 * clears the scf
	 */
	public void clear();
	
}
