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

/**
 * Holds id bookkeeping in static state shared across all callers, so it belongs to one
 * configuration at a time; generateAllUsedLOGLINKids resets and rebuilds it for a cabinet.
 */
public class LOGLINKTools
{
    // record current all the used LOGLINK instance ID.
    private final static Set<Integer> myUsedLOGLINKInstanceIDs = new HashSet<>();
    // record current new loglink instance id and passdev instance id map.
    private final static Map<Integer, Integer> myUsedPASSDEVInstanceIDMap = new HashMap<>();
    // record current all the used PASSDEV instance ID.
    private final static Set<Integer> myUsedPASSDEVInstanceIDs = new HashSet<>();
    // record PASSDEV id with original passdev bean map.
    private final static Map<Integer, PASSDEVBean> myOriginalPASSDEVBeanInstanceIDMap = new HashMap<>();
    
    private static void clearAllUsedLOGLINKInstanceIDs()
    {
        myUsedLOGLINKInstanceIDs.clear();
    }

    /**
     * It generates and returns new/unique id for LOGLINK
     */
    public static int getNewInstanceIdForLOGLINK()
    {
        return MOBeanIdsHelp.generateNewId(myUsedLOGLINKInstanceIDs);
    }
    /**
     * Also frees the PASSDEV id mapped to this LOGLINK id, so the two sets stay consistent when a
     * link is dropped.
     */
    public static void removeInstanceIdForLOGLINKid(int id)
    {
        myUsedLOGLINKInstanceIDs.remove(id);
        removePASSDEVInstanceIdForLOGLINKId(id);
    }
  
    private static void clearAllUsedPASSDEVInstanceIDs()
    {
        myUsedPASSDEVInstanceIDs.clear();
        myUsedPASSDEVInstanceIDMap.clear();
        myOriginalPASSDEVBeanInstanceIDMap.clear();
    }
    
    /**
     * It generates and returns new/unique id for PASSDEV
     */
    public static int getNewInstanceIdForPASSDEV()
    {
        return MOBeanIdsHelp.generateNewId(myUsedPASSDEVInstanceIDs);
    }

    /**
     * method of remove the passdev instance id mapped to the loglink id.
     * @param loglinkID
     */
    private static void removePASSDEVInstanceIdForLOGLINKId(int loglinkID)
    {
        // When the LOGLINK has no PASSDEV mapping this is null, and removing null from the set
        // does nothing.
        Integer passdevInstanceID = myUsedPASSDEVInstanceIDMap.get(loglinkID);
        myUsedPASSDEVInstanceIDs.remove(passdevInstanceID);
        myUsedPASSDEVInstanceIDMap.remove(loglinkID);
    }
    /**
     * save the passdev instance ID for the loglink ID.
     * @param lOGLINKID
     * @param passevid
     */
    public static void addPASSDEVInstanceID(int lOGLINKID, int passevid)
    {
            // Records the id as used and binds it to the LOGLINK, so removing that LOGLINK later
            // also frees this PASSDEV id.
            myUsedPASSDEVInstanceIDs.add(passevid);
            myUsedPASSDEVInstanceIDMap.put(lOGLINKID, passevid);
    }
    /**
     * method of remove the passdev instance id from myUsedPASSDEVInstanceIDs.
     * @param passdevInstanceID
     */
    public static void removeBTSSetingsPASSDEVInstanceId(int passdevInstanceID)
    {
        // Frees only the id; any LOGLINK mapping to it stays in the map.
        myUsedPASSDEVInstanceIDs.remove(passdevInstanceID);
    }
    
    public static PASSDEVBean getOriginalPASSDEVBeanByID(Integer pASSDEVID)
    {
        return myOriginalPASSDEVBeanInstanceIDMap.get(pASSDEVID);
    }
    /**
     * method of generate the all the used loglink ID and passdev ID.
     * @param cabinet
     */
    public static void generateAllUsedLOGLINKids(AbstractCabinetModel cabinet)
    {
        // Both clears must run before the scans, otherwise ids from an earlier cabinet would stay
        // marked as used.
        clearAllUsedLOGLINKInstanceIDs();
        clearAllUsedPASSDEVInstanceIDs();
        // Unit LOGLINKs and antenna ALS PASSDEV LOGLINKs feed the same id sets, so both scans are
        // needed before new ids are generated.
        generateUsedLOGLIKids(cabinet.getUnitModels());
        generateUsedALSPASSDEVLOGLIKids(cabinet);
    }
    /**
     * method of generate the PASSDEV ID is using in the given configuration.
     * @param scfBean
     */
    public static void generateUsedPASSDEVids(MRBTSBean scfBean)
    {
        // Adds ids only and never clears, so call it after generateAllUsedLOGLINKids or it is
        // wiped; non-numeric ids are skipped.
        List<PASSDEVBean> passdevBeans = scfBean.getAPEQMBean().getPASSDEVBeans();
        passdevBeans.stream().filter( passdev -> TextUtils.isInteger(passdev.getId()) )
                .forEach( passdev -> myUsedPASSDEVInstanceIDs.add(Integer.valueOf(passdev.getId())) );
    }
    /**
     * method of generate the LOGLINK ID is using in the given units.
     * @param deviceModels
     */
    public static void generateUsedLOGLIKids(List<UnitModel> deviceModels)
    {
        generateUsedALDLOGLIKidsWithBeans(deviceModels, UnitModel::getLOGLINKBeans);
    }
    /**
     * method of generate the ALS PASSDEV LOGLINK ID is using in current site.
     * @param cabinet
     */
    public static void generateUsedALSPASSDEVLOGLIKids(AbstractCabinetModel cabinet)
    {
        generateUsedALDLOGLIKidsWithBeans(cabinet.getAntennas(), AntennaModel::getALSPASSDEVLoglinkBeans);
    }
    
    private static <T> void generateUsedALDLOGLIKidsWithBeans(List<T> hwModels, Function<T, List<LOGLINKBean>> func)
    {
        hwModels.forEach(hwModel ->
        {
            func.apply(hwModel).forEach( loglinkBean -> 
            {
                String loglinkId = loglinkBean.getId();
                // Only non-negative numeric ids are recorded; text or negative ids are ignored.
                if (TextUtils.isInteger(loglinkId) && Integer.valueOf(loglinkId)>-1)
                {
                    myUsedLOGLINKInstanceIDs.add(Integer.valueOf(loglinkId));
                    String passdevDistName = null;
                    passdevDistName = loglinkBean.getEndpointDNContains("PASSDEV");
                    if (passdevDistName != null)
                    {
                        // The PASSDEV id is the text after the last '-' of the DN, e.g. a DN
                        // ending in "PASSDEV-7" gives 7; a non-numeric tail throws
                        // NumberFormatException.
                        Integer passdevID = Integer.valueOf(passdevDistName.substring(passdevDistName.lastIndexOf('-') + 1));
                        myUsedPASSDEVInstanceIDs.add(passdevID);
                        // A later LOGLINK with the same id overwrites the earlier PASSDEV mapping.
                        myUsedPASSDEVInstanceIDMap.put(Integer.valueOf(loglinkId), passdevID);
                        setOriginalPASSDEVBeanMapByPASSDEVName(loglinkBean, passdevDistName);
                    }
                }
            });
        });
    }
    /**
     * set the mapping of original PASSDEV ID with the pass dev bean instance.
     * @param loglinkBean
     * @param passdevDistName
     */
    private static void setOriginalPASSDEVBeanMapByPASSDEVName(LOGLINKBean loglinkBean, String passdevDistName)
    {
        // The bean is only found when the LOGLINK has a root object; otherwise no original is
        // recorded for this id.
        MRBTSBean mrBean = (MRBTSBean) loglinkBean.getRootManagedObject();
        if (mrBean != null)
        {
            PASSDEVBean pASSDEVBeanOriginal = (PASSDEVBean) mrBean.getChildByDistName(passdevDistName);
            if (pASSDEVBeanOriginal != null)
            {
                // Uses the same last '-' split as the caller, so this key matches the id put in
                // the used set.
                Integer passdevID = Integer.valueOf(passdevDistName.substring(passdevDistName.lastIndexOf('-') + 1));
                myOriginalPASSDEVBeanInstanceIDMap.put(passdevID, pASSDEVBeanOriginal);
            }
        }
    }
}
