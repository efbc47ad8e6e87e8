package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The part of an application that takes part in one commissioning session for one
 * commissionable element: it is offered the configuration file (SCF), saves the element's
 * configuration for sending, and gives the parameters of the commissioning report.
 * A {@link Commissionable} creates it for a session. It is the site commissioner of its element
 * in the commission session (the session's job): each member of {@link SiteCommissioner} is
 * answered by the mediator's member of the same purpose.
 */
public interface CommissionMediator extends SiteCommissioner {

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
        // A mediator that overrides only saveSCF sends its full configuration as the delta.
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

    /**
     * Checks the configuration file for the element (a null file: the element's own content).
     *
     * @param scf the configuration file, or null
     * @return the result of the check
     */
    public CheckResult validateScf(File scf);

    /**
     * @param propertyId code of a property of the commissioning (CommissionCodes)
     * @return its value, or null
     */
    public Object getProperty(int propertyId);

    /**
     * @return the settings of the element that the commissioning offers besides its pages
     */
    public List<NavigableItem> getAdditionalSettings();

    /**
     * Ends the mediator's part in the session.
     */
    public void deactivate();

    /** The element this mediator commissions is the site. */
    public default CommissionableElement getSite() {
        // For a mediator, the site is its own element.
        return getElement();
    }

    /** The configuration file of the site is offered to the mediator. */
    public default void setConfigFile(File file) {
        offerSCF(file);
    }

    /** The file is checked by the mediator. */
    public default CheckResult loadConfig(File scfFile) throws CommissionException {
        return validateScf(scfFile);
    }

    /** The file is checked by the mediator. */
    public default CheckResult loadConfigChecked(File file, boolean enableParentReuse) throws CommissionException {
        // Checked the same way as loadConfig.
        return loadConfig(file);
    }

    /** The file of the configuration that the mediator saves for sending. */
    public default RAMLFile buildRaml(boolean isRemote) throws java.io.IOException, CommissionException {
        // Saves the configuration anew on each call; the result is null when no RAML file holds
        // the saved entry.
        return fileOf(saveSCF());
    }

    /** The file of the configuration that the mediator saves. */
    public default RAMLFile buildExportRaml() throws java.io.IOException, CommissionException {
        // Export and import both build the same file as buildRaml(false).
        return buildRaml(false);
    }

    /** The file of the configuration that the mediator saves. */
    public default RAMLFile buildImportRaml() throws java.io.IOException, CommissionException {
        return buildRaml(false);
    }

    /** The file of the configuration that the mediator last saved for sending. */
    public default RAMLFile buildCurrentRaml() {
        // Nothing is saved here; only the entry last saved for sending is used.
        return fileOf(getSCFForSending());
    }

    /** The mediator's part in the session ends. */
    public default void reset() {
        // Resetting ends the mediator's part through deactivate.
        deactivate();
    }

    /** The mediator's property of that code. */
    public default Object getAttribute(int elementId) {
        return getProperty(elementId);
    }

    /** The mediator's additional settings. */
    public default List<NavigableItem> getItems() {
        return getAdditionalSettings();
    }

    /** The mediator's commissioning report parameters that the filter accepts (all without a filter). */
    public default List<PAbstractNode> getTreeNodes(NodeFilter filter) {
        // Each call gives a new list, always taken from the COMMISSIONING_REPORT_DATA level.
        List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
        List<PAbstractNode> parameters = getCommissioningParameters(ParameterLevel.COMMISSIONING_REPORT_DATA);
        // Null parameters give an empty list; the order of the accepted nodes is kept.
        if (parameters != null) {
            for (PAbstractNode node : parameters) {
                if (filter == null || filter.accept(node)) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /** The name of the site. */
    public default String getDescription() {
        // Needs getElement to return an element, or this throws.
        return getElement().getName();
    }

    /** The RAML file that holds the entry, or null. */
    static RAMLFile fileOf(RAMLEntry entry) {
        // Only the first of the files is given; an empty result gives null.
        List<RAMLFile> files = RAMLUtils.getRAMLFiles(Collections.singletonList(entry));
        return files.isEmpty() ? null : files.get(0);
    }
}
