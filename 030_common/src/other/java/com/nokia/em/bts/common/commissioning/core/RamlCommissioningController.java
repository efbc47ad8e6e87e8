/*
 * Site commissioning controller that also holds a RAML commissionable document through plain
 * accessors, and exposes the inherited commission execution and operation list publicly.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionOperation;
import com.nokia.em.sitemgr.services.commission.CommissionStream;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.SiteCommissioningController;

import java.util.List;

/**
 * Commissioning controller that carries an additional Raml document.
 */
public class RamlCommissioningController extends SiteCommissioningController {

    /**
     * Null until setRamlDocument is called; the constructor does not set it.
     */
    protected RamlCommissionable ramlDocument;

    /**
     * Creates a new commissioning controller with the given commission type.
     *
     * @param type the commission type
     */
    public RamlCommissioningController(final CommissionType type) {
        super(type);
    }

    /**
     * Public entry that passes the hooks, mode and stream unchanged to the inherited
     * executeCommission.
     */
    public void runCommission(final List<CommissionItem> hooks, final CommissionMode mode, final CommissionStream stream) {
        executeCommission(hooks, mode, stream);
    }

    public RamlCommissionable getRamlDocument() {
        return ramlDocument;
    }

    public void setRamlDocument(final RamlCommissionable ramlDocument) {
        this.ramlDocument = ramlDocument;
    }

	@Override
	public List<CommissionOperation> getOperations() {
		// Returns the inherited list itself, so callers see and can change the live operations.
		return operations;
	}

}
