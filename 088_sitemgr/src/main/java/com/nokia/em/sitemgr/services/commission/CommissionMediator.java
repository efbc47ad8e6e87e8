package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.util.List;

/**
 * The part of an application that takes part in one commissioning session for one
 * commissionable element: it is offered the configuration file (SCF), saves the element's
 * configuration for sending, and gives the parameters of the commissioning report.
 * A {@link Commissionable} creates it for a session.
 */
public interface CommissionMediator {

    /**
     * @return the element this mediator commissions
     */
    public CommissionableElement getElement();

    /**
     * Offers the configuration file the user selected; the mediator reads its part of it.
     *
     * @param scf the configuration file, or null
     */
    public void offerSCF(File scf);

    /**
     * Saves the element's configuration as it is to be sent to the site.
     *
     * @return the configuration
     * @throws CommissionException if the configuration cannot be saved
     */
    public RAMLEntry saveSCF() throws CommissionException;

    /**
     * Saves the part of the element's configuration that differs from the configuration in the
     * site (the delta) for sending. A mediator that keeps no delta gives its whole configuration.
     *
     * @return the configuration delta
     * @throws CommissionException if the configuration cannot be saved
     */
    public default RAMLEntry saveDeltaSCF() throws CommissionException {
        return saveSCF();
    }

    /**
     * @return the configuration to send to the site
     */
    public RAMLEntry getSCFForSending();

    /**
     * @return the class name of the root managed object of the element's configuration
     */
    public String getSCFRootMOClassName();

    /**
     * @param level which parameters are asked for
     * @return the element's parameters of that level, as report nodes
     */
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel level);
}
