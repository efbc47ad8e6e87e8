/*
 * Restricts the writing of property files and the deletion of units to products whose normal BTS
 * properties entry lists a target software release. When that target is empty, writing falls back
 * to the base model's behaviour. deleteRFMProperties looks up each unit's product by the unit's
 * used-in version and checks that the unit is present in an installed plugin entry. Each matching
 * product is queued once through executeDelete, and then all queued products are written and a
 * delete success or failure is signalled. The calling service sets the target release through
 * setTargetSwReleaseVersion before a run.
 */
package com.nokia.em.bts.common.rfmcommandline;

import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.BTSPropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ProductEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.UnitEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RFMPropertiesUpdateCommandLineModel extends RFMPropertiesUpdateModel{
	/**
	 * An empty value means no release filter: writeProductsToFiles then delegates to the base
	 * class, and executeDelete treats every product as matching.
	 */
	protected String myTargetSwReleaseVersion="";

	/*
	 * write new radio modules files to target bts installation directory
	 * @see com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesUpdateModel#writeProductsToFiles(java.util.List)
	 */
	protected boolean writeProductsToFiles(List<ProductEntry> modifiedProducts){
		if(myTargetSwReleaseVersion==null||myTargetSwReleaseVersion.isEmpty()){
			return super.writeProductsToFiles(modifiedProducts);
		}else{
			// Cleared first so that the list names only the products written by this call.
			myLatestSuccessMergedProducts.clear();
			boolean isWriteSuccess = true;
			List<String> releases;
			for(ProductEntry product:modifiedProducts){
				releases = product.getNormalBTSPropertiesEntry().getSWReleases();
				// A product whose normal entry does not list the target is skipped rather than
				// treated as a failure; for example, target "R2" with releases ["R1"] is passed
				// over.
				if(!releases.contains(myTargetSwReleaseVersion)){
					continue;
				}
				if (!product.writeToFile()) {
					myLogger.info("Update RFM file via command line, write file failed: "+product.getProductName());
					isWriteSuccess = false;
					// Stops at the first failed write, so later products are not written, while
					// earlier successes stay on disk and in myLatestSuccessMergedProducts.
					break;
				}else {
					myLogger.info("Update RFM file via command line, write file success: "+product.getProductName());
					myLatestSuccessMergedProducts.add(product.getProductName());
				}
			}
			return isWriteSuccess;
		}

	}
	/**
	 * Applies one unit removal to its product: the product's current properties are reloaded from
	 * its work path, the unit's product code is removed, and the product is added to the shared
	 * modifiedProducts list unless it is already there.
	 */
	protected void executeDelete(List<ProductEntry> modifiedProducts,
			UnitEntry unitEntry, ProductEntry productEntry) {
		List<String> releases = productEntry.getNormalBTSPropertiesEntry().getSWReleases();
		if(myTargetSwReleaseVersion.isEmpty()
				|| (!myTargetSwReleaseVersion.isEmpty()&&releases.contains(myTargetSwReleaseVersion))){
			List<String> removedHWResource = new ArrayList<String>();
			removedHWResource.add(unitEntry.getProdCode());
			File workPath = productEntry.getWorkPath();
			// Reloading from the file given by getCurrentBTSPropertiesFile makes the removal work
			// on the stored properties instead of any entry left from an earlier step.
			productEntry.setCurrentBTSPropertiesEntry(loadNormalBTSProperties(workPath, RFMPropertiesUpdateUtil.getCurrentBTSPropertiesFile(workPath)));
			productEntry.removeUnits(removedHWResource);
			if(!modifiedProducts.contains(productEntry)){
				modifiedProducts.add(productEntry);
			}
		}
	}

	/*
	 * delete specific radio module files from target bts sm installation directory
	 * @see com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesUpdateModel#deleteRFMProperties(java.util.List)
	 */
	public void deleteRFMProperties(List<UnitEntry> removeUnits){
		List<ProductEntry> modifiedProducts = new ArrayList<ProductEntry>();
		for(UnitEntry unitEntry:removeUnits){
			String usedInBTSSMVersion = unitEntry.getUsedInBTSSMVersions();
			// Products are keyed by the unit's used-in version string; a missing key yields null,
			// which isUnityExist reports as not existing.
			ProductEntry productEntry =myProductEntries.get(usedInBTSSMVersion);
			if(isUnityExist(unitEntry,productEntry)){
				executeDelete(modifiedProducts, unitEntry, productEntry);
			}else{
				notifyBpfPropertiesDeleteFailed();
				return;
			}
		}
		if(writeProductsToFiles(modifiedProducts)){
			notifyBpfPropertiesDeleteSuccess();
		}else{
			notifyBpfPropertiesDeleteFailed();
		}
	}

	/**
	 * Returns true when any installed plugin entry of the product holds a unit with the same
	 * product code; a null product or null unit lists contribute false.
	 */
	private boolean isUnityExist(UnitEntry unitEntry, ProductEntry productEntry) {
		boolean exist= false;
		if(productEntry!=null){
			List<BTSPropertiesEntry> pluginEntries = productEntry.getInstalledPluginBTSPropertiesEntries();
			for(BTSPropertiesEntry pluginEntry: pluginEntries){
				List<UnitEntry> existUnities = pluginEntry.getUnits();
				if(existUnities!=null){
					for(UnitEntry unity:existUnities){
						if(unity.getProdCode().equals(unitEntry.getProdCode())){
							exist = true;
							break;
						}
					}
				}
			}
		}
		return exist;
	}

	/**
	 * The plug-in file being removed has just been parsed into myNewPluginBTSPropertiesEntries, so
	 * its radio units identify which units to delete from the installed products.
	 */
	public void deleteRFMPropertiesByFileName(){
		List<UnitEntry> unitsNeedToRemoved = new ArrayList<UnitEntry>();
		for(BTSPropertiesEntry targetEntry:myNewPluginBTSPropertiesEntries){
			unitsNeedToRemoved.addAll(targetEntry.getRadioUnits());
		}
		deleteRFMProperties(unitsNeedToRemoved);
	}

	public String getTargetSwReleaseVersion() {
		return myTargetSwReleaseVersion;
	}

	public void setTargetSwReleaseVersion(String targetSwReleaseVersion) {
		this.myTargetSwReleaseVersion = targetSwReleaseVersion;
	}
}
