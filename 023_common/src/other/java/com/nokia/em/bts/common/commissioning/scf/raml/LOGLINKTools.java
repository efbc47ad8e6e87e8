/*
 * Keeps static registries of LOGLINK and PASSDEV instance ids already in use, shared across the
 * whole process, and hands out new ids through MOBeanIdsHelp. generateAllUsedLOGLINKids wipes
 * every registry and refills it from a cabinet, using the LOGLINK beans of each unit and the
 * ALS/PASSDEV link beans of each antenna. For each link that ends at a PASSDEV, the PASSDEV id is
 * recorded and bound to the link id, and the PASSDEV bean found in the tree is remembered as the
 * original. Removing a LOGLINK id also releases the PASSDEV id bound to it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class LOGLINKTools {
	private static final Set<Integer>          myUsedLOGLINKInstanceIDs		 = new HashSet<Integer>();
	/**
	 * Maps a LOGLINK id to the PASSDEV id it ends at; removeInstanceIdForLOGLINKid uses it to free
	 * both together.
	 */
	private static final Map<Integer, Integer>          myUsedPASSDEVInstanceIDMap		 = new HashMap<Integer, Integer>();
	private static final Set<Integer>          myUsedPASSDEVInstanceIDs		 = new HashSet<Integer>();
	/**
	 * PASSDEV beans as found in the tree during the last rebuild, keyed by PASSDEV id; only the
	 * rebuild clears it.
	 */
	private static final Map<Integer, PASSDEVBean>          myOriginalPASSDEVBeanInstanceIDMap		 = new HashMap<Integer, PASSDEVBean>();
	
	 private static void clearAllUsedLOGLINKInstanceIDs() {
		 myUsedLOGLINKInstanceIDs.clear();
	 }


	public static int getNewInstanceIdForLOGLINK() {
		return MOBeanIdsHelp.generateNewId(myUsedLOGLINKInstanceIDs);
	}
	
	public static void removeInstanceIdForLOGLINKid(int id) {
		myUsedLOGLINKInstanceIDs.remove(id);
		removePASSDEVInstanceIdForLOGLINKId(id);
	}
	
	private static void clearAllUsedPASSDEVInstanceIDs() {
		myUsedPASSDEVInstanceIDs.clear();
		myUsedPASSDEVInstanceIDMap.clear();
		myOriginalPASSDEVBeanInstanceIDMap.clear();
	}


	public static int getNewInstanceIdForPASSDEV() {
		return MOBeanIdsHelp.generateNewId(myUsedPASSDEVInstanceIDs);
	}
	

	/**
	 * Removes the PASSDEV instance id bound to the given LOGLINK id
	 * @param loglinkID
	 */
	private static void removePASSDEVInstanceIdForLOGLINKId(int loglinkID) {
		// With no binding the lookup gives null and both removals do nothing.
		Integer passdevInstanceID = myUsedPASSDEVInstanceIDMap.get(loglinkID);
		myUsedPASSDEVInstanceIDs.remove(passdevInstanceID);
		myUsedPASSDEVInstanceIDMap.remove(loglinkID);
	}
	

	public static void addPASSDEVInstanceID(int lOGLINKID, int passevid) {
		myUsedPASSDEVInstanceIDs.add(passevid);
		myUsedPASSDEVInstanceIDMap.put(lOGLINKID, passevid);
		
	}

	public static void removeBTSSetingsPASSDEVInstanceId(int passdevInstanceID) {
		// Only the id set changes; any LOGLINK binding to this PASSDEV id stays in the map.
		myUsedPASSDEVInstanceIDs.remove(passdevInstanceID);
		
	}

	public static PASSDEVBean getOriginalPASSDEVBeanByID(Integer pASSDEVID) {
		return myOriginalPASSDEVBeanInstanceIDMap.get(pASSDEVID);
	}

	/**
	 * Generate all the used LOGLINK and PASSDEV instance Ids of the cabinet
	 * @param cabinet
	 */
	public static void generateAllUsedLOGLINKids(AbstractCabinetModel cabinet) {
		// All registries are cleared before refilling, so ids from an earlier cabinet do not
		// survive.
		clearAllUsedLOGLINKInstanceIDs();
		clearAllUsedPASSDEVInstanceIDs();
		
		generateUsedLOGLIKids(cabinet.getUnitModels());
		generateUsedALSPASSDEVLOGLIKids(cabinet);
	}
	
	/**
	 * Generate the used LOGLINKIDs for all the units
	 * @param deviceModels
	 */
	public static void generateUsedLOGLIKids(List<UnitModel> deviceModels) {
		generateUsedALDLOGLIKidsWithBeans(deviceModels, UnitModel::getLOGLINKBeans);
	}
	
	/**
	 * Generate the used LOGLINKIDs for the ALS and PASSDEV bindings
	 */
	public static void generateUsedALSPASSDEVLOGLIKids(AbstractCabinetModel cabinet) {
		generateUsedALDLOGLIKidsWithBeans(cabinet.getAntennas(), AntennaModel::getALSPASSDEVLoglinkBeans);
	}
	
	private static <T> void generateUsedALDLOGLIKidsWithBeans(List<T> hwModels, Function<T, List<LOGLINKBean>> func) {
		hwModels.forEach(
				hwModel -> {
					func.apply(hwModel).stream().forEach(
							loglinkBean -> {
								String loglinkId = loglinkBean.getId();
								// Only ids accepted by TextUtils.isInteger and at least 0 are
								// recorded; other links are ignored along with their PASSDEV end.
								if (TextUtils.isInteger(loglinkId) && Integer.valueOf(loglinkId) > -1) {
									myUsedLOGLINKInstanceIDs.add(Integer.valueOf(loglinkId));
									String passdevDistName = null;
									passdevDistName = loglinkBean.getEndpointDNContains("PASSDEV");
	
									if (passdevDistName != null) {
										// The PASSDEV id is the text after the last '-' of the
										// endpoint DN, so a DN ending in PASSDEV-4 gives 4.
										Integer passdevID = Integer.valueOf(passdevDistName.substring(passdevDistName.lastIndexOf('-') + 1));
										myUsedPASSDEVInstanceIDs.add(passdevID);
										myUsedPASSDEVInstanceIDMap.put(Integer.valueOf(loglinkId), passdevID);
										setOriginalPASSDEVBeanMapByPASSDEVName(loglinkBean , passdevDistName);
									}
								}
							}
						);
				}
			);

	}

	private static void setOriginalPASSDEVBeanMapByPASSDEVName(LOGLINKBean loglinkBean, String passdevDistName) {
		MRBTSBean mrBean = ((MRBTSBean) loglinkBean.getRootManagedObject());
		// Stops silently when the link has no root or the DN names no bean, leaving no original
		// recorded for that id.
		if(mrBean == null){
			return ;
		}
		PASSDEVBean pASSDEVBeanOriginal = (PASSDEVBean) mrBean.getChildByDistName(passdevDistName);
		if(pASSDEVBeanOriginal == null){
			return ;
		}
		Integer passdevID = Integer.valueOf(passdevDistName.substring(passdevDistName.lastIndexOf('-') + 1));
		myOriginalPASSDEVBeanInstanceIDMap.put(passdevID, pASSDEVBeanOriginal);
		
	}
	
	

}
