package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.commissioning.scf.raml.NoteBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for storing 2G information for writing to BTS
 */
public class LTE2GSharedWriteNoteUtil {
    /*
     * Note attributes names that need to be written to the BTS
     */
    public static final String DEFAULT_VALUE    = "0";
    public static final String SMOD_2G_NAME = "2G_SMOD";
    public static final String RMOD_2G_NAME = "2G_RMOD";
    public static final String ANTL_2G_NAME = "2G_ANTL";
    public static final String LNA_2G_NAME  = "2G_MHA";
    public static final String RET_2G_NAME  = "2G_RET";

    private static final int MIN_SMOD_2G_VALUE = 1;
    private static final int MAX_SMOD_2G_VALUE = 3;
    private static final int MIN_RMOD_2G_VALUE = 1;
    private static final int MAX_RMOD_2G_VALUE = 36;
    private static final int MIN_ANTL_2G_VALUE = 1;
    private static final int MAX_ANTL_2G_VALUE = 216;
    private static final int MIN_MHA_2G_VALUE = 1;
    private static final int MAX_MHA_2G_VALUE = 255;
    private static final int MIN_RET_2G_VALUE = 1;
    private static final int MAX_RET_2G_VALUE = 255;

    
    /*
     * SMOD needs no map (only 1 value needed)
     */

    /*
     * The list of used Ids
     */
    private Set<Integer> myUsed2GRmodIdSet = new HashSet<>();

    /**
     * Maps hold DN to 2G value as strings read from NOTE objects; the used-id sets hold ids handed
     * out in this session.
     */
    private Map<String, String> myRmodDN2GRmodValueMap =  new HashMap<>();
    private Set<Integer> myUsed2GAntlIdSet = new HashSet<>();
    private Map<String, String> myAntlDN2GAntlValueMap =  new HashMap<>();
    private Set<Integer> myUsed2GMhaIdSet = new HashSet<>();
    private Map<String, String> myLnaDN2GMhaValueMap =  new HashMap<>();
    private Set<Integer> myUsed2GRetIdSet = new HashSet<>();
    private Map<String, String> myRetDN2GRetValueMap =  new HashMap<>();
 
    /**
     * Eagerly created singleton; the used-id sets and DN maps are shared by every caller, and
     * nothing here synchronizes access.
     */
    private static LTE2GSharedWriteNoteUtil myInstance  = new LTE2GSharedWriteNoteUtil();

    private LTE2GSharedWriteNoteUtil() {
    }

    /**
     * Returns the singleton instance of {@link LTE2GSharedWriteNoteUtil}.
     * @return the singleton instance of {@link LTE2GSharedWriteNoteUtil}
     */
    public static LTE2GSharedWriteNoteUtil getInstance() {
        return myInstance;
    }

    /**
     * Refills the DN -> 2G value maps from the NOTE objects of the current SCF.
     */
    public void init() {
        // Only the DN maps are cleared here; the used-id sets survive init and must be reset
        // through the clearUsed2G methods.
        clearAllNotesDataMaps();

        SCFReceiver rec = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

        // With no SCF loaded the maps stay empty, so every id is then picked from the DN suffix or
        // the first free number.
        if (rec.getSCFEntry() != null) {
            List<RAMLManagedObject> noteMOList = rec.getSCFEntry().getRootObject().getMOByClass("NOTE");
            for (RAMLManagedObject noteMO : noteMOList) {
                NoteBean note = new NoteBean(noteMO, DEFAULT_VALUE);
                String distName = note.getDescribedObjDN();
                // A NOTE that lacks an attribute leaves that map untouched; a later NOTE for the
                // same DN overwrites the earlier value.
                if (note.getAttribValue(RMOD_2G_NAME) != null) {
                    myRmodDN2GRmodValueMap.put(distName, note.getAttribValue(RMOD_2G_NAME));
                }
                if (note.getAttribValue(ANTL_2G_NAME) != null) {
                    myAntlDN2GAntlValueMap.put(distName, note.getAttribValue(ANTL_2G_NAME));
                }
                if (note.getAttribValue(LNA_2G_NAME) != null) {
                    myLnaDN2GMhaValueMap.put(distName, note.getAttribValue(LNA_2G_NAME));
                }
                if (note.getAttribValue(RET_2G_NAME) != null) {
                    myRetDN2GRetValueMap.put(distName, note.getAttribValue(RET_2G_NAME));
                }
            }
        }
    }    

    /**
     * Clear maps on initialization
     */
    private void clearAllNotesDataMaps() {
        myRmodDN2GRmodValueMap.clear();
        myAntlDN2GAntlValueMap.clear();
        myLnaDN2GMhaValueMap.clear();
        myRetDN2GRetValueMap.clear();
    }    

    /**
     * Empties the list of used rmod ids
     */
    public void clearUsed2GRmodIdSet() {
        myUsed2GRmodIdSet.clear();
    }

    /**
     * Empties the list of used ant ids
     */
    public void clearUsed2GAntlIdSet() {
        myUsed2GAntlIdSet.clear();
    }

    /**
     * Empties the list of used mha ids
     */
    public void clearUsed2GMhaIdSet() {
        myUsed2GMhaIdSet.clear();
    }

    /**
     * Empties the list of used ret ids
     */
    public void clearUsed2GRetIdSet() {
        myUsed2GRetIdSet.clear();
    }

    /**
     * Get first available id to elect
     * @param used2GIdSet - set of used ids
     * @param aUsed2GIdsInOnlineMode - set of used ids in online mode case 
     * @return the first available ID to elect
     */
    private int getFirstAvailableId(Set<Integer> used2GIdSet, Collection<String> aUsed2GIdsInOnlineMode) {
        // Search starts at 1 and has no upper bound, so with 1 to 36 all taken an RMOD gets 37,
        // outside its own range.
        int i = 1;

        while ((used2GIdSet.contains(i)) || (aUsed2GIdsInOnlineMode.contains(String.valueOf(i)))) {
            i++;
        }

        // Marks the id as taken so the next call in this session skips it.
        used2GIdSet.add(i);
        return i;
    }
    
    /**
     * Generates new free id for SMOD
     * 
     * @param aListOfNonODus - list of SMODs whose ids are already taken
     * @return the first free id, or DEFAULT_VALUE if none is free
     */
    public String generateSMODValue(List<SMODBean> aListOfNonODus) {
        // Tries 1, 2, 3 in order; with ids "1" and "3" taken, "2" is returned. All three taken
        // gives DEFAULT_VALUE "0".
        for (int i = MIN_SMOD_2G_VALUE; i <= MAX_SMOD_2G_VALUE; i++) {
            String idToCheck = Integer.toString(i);
            // Compares as strings, so an id stored as "01" does not block 1.
            boolean isMatch = aListOfNonODus.stream().anyMatch((dus) -> dus.getId().equals(idToCheck));
            if (!isMatch) {
                return idToCheck;
            }
        }
        return DEFAULT_VALUE;
    }

    /**
     * Generates new free id for RMOD 2G
     * In online commissioning, reuses the value already stored for the radio DN
     * Otherwise uses the radio id if it is free and in range, else the first available id
     * @param aRadioDN the radio DN 
     * @param isOnlineCommissioning
     * 
     * @return String the id
     * 
     */
    public String generate2GRMODValue(String aRadioDN, boolean isOnlineCommissioning) {
        // Id is the number after the last '-' in the DN; for "MRBTS-1/RMOD-5" this is 5.
        // Unparsable DNs give -1, which fails the range check.
        int id = retrieveIdFromDistName(aRadioDN);
        // Online mode returns the stored value without adding it to the used set; such values
        // still block reuse through the map lookups below.
        if (isOnlineCommissioning && myRmodDN2GRmodValueMap.containsKey(aRadioDN)) {
            return myRmodDN2GRmodValueMap.get(aRadioDN);
        } else if (myUsed2GRmodIdSet.contains(id) || !isRmodIdInRange(id)
                || myRmodDN2GRmodValueMap.values().contains(String.valueOf(id))) {
            return String.valueOf(getFirstAvailableId(myUsed2GRmodIdSet, myRmodDN2GRmodValueMap.values()));
        } else {
            myUsed2GRmodIdSet.add(id);
            return String.valueOf(id);
        }
    }

    /**
     * Generates new free id for ANTL 2G
     * In online commissioning, reuses the value already stored for the ant DN
     * Otherwise uses the ant id if it is free and in range, else the first available id
     * @param aAntDN the ant DN 
     * @param isOnlineCommissioning
     * 
     * @return String the id
     * 
     */
    public String generate2GANTLValue(String aAntDN, boolean isOnlineCommissioning) {
        int id = retrieveIdFromDistName(aAntDN);
        if (isOnlineCommissioning && myAntlDN2GAntlValueMap.containsKey(aAntDN)) {
            return myAntlDN2GAntlValueMap.get(aAntDN);
        } else if (myUsed2GAntlIdSet.contains(id) || !isAntlIdInRange(id)
                || myAntlDN2GAntlValueMap.values().contains(String.valueOf(id))) {
            return String.valueOf(getFirstAvailableId(myUsed2GAntlIdSet, myAntlDN2GAntlValueMap.values()));
        } else {
            myUsed2GAntlIdSet.add(id);
            return String.valueOf(id);
        }
    }

    /**
     * Generates new free id for MHA 2G
     * In online commissioning, reuses the value already stored for the mha DN
     * Otherwise uses the mha id if it is free and in range, else the first available id
     * @param aMhaDN the mha DN
     * @param isOnlineCommissioning
     *  
     * @return String the id
     * 
     */
    public String generate2GMHAValue(String aMhaDN, boolean isOnlineCommissioning) {
        int id = retrieveIdFromDistName(aMhaDN);
        if (isOnlineCommissioning && myLnaDN2GMhaValueMap.containsKey(aMhaDN)) {
            return myLnaDN2GMhaValueMap.get(aMhaDN);
        } else if (myUsed2GMhaIdSet.contains(id) || !isLnaIdInRange(id)
                || myLnaDN2GMhaValueMap.values().contains(String.valueOf(id))) {
            return String.valueOf(getFirstAvailableId(myUsed2GMhaIdSet, myLnaDN2GMhaValueMap.values()));
        } else {
            myUsed2GMhaIdSet.add(id);
            return String.valueOf(id);
        }
    }

    /**
     * Generates new free id for RET 2G
     * In online commissioning, reuses the value already stored for the ret DN
     * Otherwise uses the ret id if it is free and in range, else the first available id
     * @param aRetDN the ret DN 
     * @param isOnlineCommissioning
     * 
     * @return String the id
     * 
     */
    public String generate2GRETValue(String aRetDN, boolean isOnlineCommissioning) {
        int id = retrieveIdFromDistName(aRetDN);
        if (isOnlineCommissioning && myRetDN2GRetValueMap.containsKey(aRetDN)) {
            return myRetDN2GRetValueMap.get(aRetDN);
        } else if (myUsed2GRetIdSet.contains(id) || !isLnaIdInRange(id)
                || myRetDN2GRetValueMap.values().contains(String.valueOf(id))) {
            return String.valueOf(getFirstAvailableId(myUsed2GRetIdSet, myRetDN2GRetValueMap.values()));
        } else {
            myUsed2GRetIdSet.add(id);
            return String.valueOf(id);
        }
    }

    /**
     * Extract the id of the MO from the DN
     * 
     * @param aDNString DN to be retrieved
     * @return the id, or Const.I_UNKNOWN if it cannot be parsed
     */
    private int retrieveIdFromDistName(String aDNString) {
        try {
            // Any failure, a null DN included, falls back to Const.I_UNKNOWN.
            return Integer.parseInt(aDNString.substring(aDNString.lastIndexOf("-") + 1));
        }
        catch (Exception e) {
            return Const.I_UNKNOWN;
        }
    }

    public boolean isSmodIdInRange(int id) {
        return isValueInRange(id, MIN_SMOD_2G_VALUE, MAX_SMOD_2G_VALUE);
    }
    
    public boolean isRmodIdInRange(int id) {
        return isValueInRange(id, MIN_RMOD_2G_VALUE, MAX_RMOD_2G_VALUE);
    }

    public boolean isAntlIdInRange(int id) {
        return isValueInRange(id, MIN_ANTL_2G_VALUE, MAX_ANTL_2G_VALUE);
    }

    public boolean isLnaIdInRange(int id) {
        return isValueInRange(id, MIN_MHA_2G_VALUE, MAX_MHA_2G_VALUE);
    }

    public boolean isRetIdInRange(int id) {
        return isValueInRange(id, MIN_RET_2G_VALUE, MAX_RET_2G_VALUE);
    }
    
    /**
     * Both bounds are inclusive: for RMOD, 1 and 36 pass while 0 and 37 fail.
     */
    private boolean isValueInRange(int id, int min, int max) {
        if ((id < min) || (id > max)) {
            return false;
        }
        return true;
    }

}
