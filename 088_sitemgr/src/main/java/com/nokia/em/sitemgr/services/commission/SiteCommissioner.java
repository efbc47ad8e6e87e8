package com.nokia.em.sitemgr.services.commission;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

/**
 * Site commissioner interface.
 * 
 * 
 */
public interface SiteCommissioner
{
	/**
	 * Returns target site.
	 * 
	 * @return CommissionableElement
	 */
	public CommissionableElement getSite();

	/**
	 * Filter steps from the given site elements.
	 * 
	 * @param siteElements
	 *            List of SiteCommissionables.
	 * @return List of Filtered Steps.
	 */
	public List<CommissionStep> filterSteps(final List<CommissionableElement> siteElements);

	/**
	 * List of items to navigate.
	 * 
	 * @return List of items.
	 */
	public List<NavigableItem> getItems();

	/**
	 * setConfigFile.
	 * 
	 * @param file
	 *            File
	 */
	public void setConfigFile(File file);

	/**
	 * loadConfig.
	 * 
	 * @param scfFile
	 *            File
	 * @return CheckResult
	 * @throws CommissionException
	 *             CommissionException
	 */
	public CheckResult loadConfig(File scfFile)
			throws CommissionException;

	/**
	 * Loads and checks the configuration file.
	 * 
	 * @param file
	 *            Configuration file of the site.
	 * @param enableParentReuse
	 *            If true then other parent sites's can be reused with single site.
	 * @return General check result w/ error message.
	 * @throws CommissionException
	 *             CommissionException
	 */
	public CheckResult loadConfigChecked(File file, boolean enableParentReuse)
			throws CommissionException;

	/**
	 * buildRaml.
	 * 
	 * @param isRemote
	 *            boolean
	 * @return RAMLFile
	 * @throws IOException
	 *             IOException
	 * @throws CommissionException
	 *             CommissionException
	 */
	public RAMLFile buildRaml(boolean isRemote)
			throws IOException, CommissionException;

	/**
	 * builds export raml file
	 * 
	 * @return control raml file
	 * @throws IOException
	 * @throws CommissionException
	 */
	public RAMLFile buildExportRaml()
			throws IOException, CommissionException;

	/**
	 * builds import raml file
	 * 
	 * @return control raml file
	 * @throws IOException
	 * @throws CommissionException
	 */
	public RAMLFile buildImportRaml()
			throws IOException, CommissionException;

	/**
	 * returns latest raml file that has been build for this siteCommissioner
	 * 
	 * @return raml file
	 */
	public RAMLFile buildCurrentRaml();

	/**
	 * Reinitializes this commissioner.
	 */
	public void reset();

	/**
	 * Returns element that was requested by id.
	 * 
	 * @param elementId
	 *            Id of requested element.
	 * @return Requested Object.
	 */
	public Object getAttribute(int elementId);

	/**
	 * Get filtered list of nodes.
	 * 
	 * @param filter
	 *            NodeFilter
	 * @return List<PAbstractNode>
	 */
	public List<PAbstractNode> getTreeNodes(NodeFilter filter);

	/**
	 * Return description of configuration.
	 * 
	 * @return description of configuration.
	 */
	public String getDescription();
}
