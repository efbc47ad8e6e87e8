/*
 * Helpers shared by the converters. sortEntities reorders a converter's wrappers in place:
 * parameter entries first, then structure entries, then whole-MO entries ordered deepest first.
 * filterNotExistEntities prunes the factory's shared changedEntities map, dropping every entry
 * whose class, structure or parameter is absent from the given tree. The root passed to
 * sortEntities is kept in a static field that the depth comparison reads, so sortMOs only works
 * inside sortEntities.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConvertTools {

    /**
     * Set by each sortEntities call and read by isFurther, so concurrent sorts against different
     * roots would interfere.
     */
    private static RAMLManagedObject myRootMO = null;

    private ConvertTools() {

    }

    /**
     * Sorts the entities to ensure parameters are converted firstly, then the structures and
     * finally the MOs.
     * @param changedEntities the entities need to be converted
     * @param rootMO the RAMLManagedObject root
     */
    public static void sortEntities(final List<EntityWrapper> changedEntities,
            final RAMLManagedObject rootMO) {
        // Must be stored before sortMOs runs, because isFurther looks MOs up through this root.
        myRootMO = rootMO;

        // Parameters shall be converted before other object types
        Iterator<EntityWrapper> iPara = changedEntities.iterator();
        List<EntityWrapper> paras = new ArrayList<EntityWrapper>();
        while (iPara.hasNext()) {
            EntityWrapper entity = iPara.next();
            // A non-empty parameter name puts the entry in the first group, whatever its structure
            // name is; the iterator's remove takes it out of the input list so later passes skip
            // it.
            if (!(entity.getEntity().getParameterName().isEmpty())) {
                paras.add(entity);
                iPara.remove();
            }
        }

        // Structures shall be converted before MOs
        Iterator<EntityWrapper> iStrucutre = changedEntities.iterator();
        List<EntityWrapper> structures = new ArrayList<EntityWrapper>();
        while (iStrucutre.hasNext()) {
            EntityWrapper entity = iStrucutre.next();
            // Only entries with no parameter name are left at this point, so this group holds pure
            // structure entries.
            if (!(entity.getEntity().getStructureName().isEmpty())) {
                structures.add(entity);
                iStrucutre.remove();
            }
        }

        // What remains has empty parameter and structure names, so these are whole-MO entries.
        sortMOs(changedEntities);

        List<EntityWrapper> resultEntities = new ArrayList<EntityWrapper>();
        resultEntities.addAll(paras);
        resultEntities.addAll(structures);
        resultEntities.addAll(changedEntities);

        // The list is refilled rather than replaced because the caller holds this same list
        // object.
        changedEntities.clear();
        changedEntities.addAll(resultEntities);
    }

    /**
     * Exchange sort that puts MOs whose distName has more path segments first. For each pair i < j
     * where j is deeper, the remove and add calls swap the two items. For example, [A,B,C] with
     * i=0 and j=2 becomes [B,C], then [C,B,C], then [C,B], then [C,B,A].
     */
    private static void sortMOs(final List<EntityWrapper> MOs) {
        EntityWrapper temp = null;
        if (MOs.size() >= 2) {
            for (int i = 0; i < MOs.size(); i++) {
                for (int j = i + 1; j < MOs.size(); j++) {
                    if (isFurther(MOs.get(j), MOs.get(i))) {
                        temp = MOs.get(i);
                        MOs.remove(i);
                        // After remove(i) the element that was at j sits at j-1. Inserting it at i
                        // shifts it back, leaving a duplicate at j, which the next two calls
                        // replace with temp.
                        MOs.add(i, MOs.get(j - 1));
                        MOs.remove(j);
                        MOs.add(j, temp);
                    }
                }
            }
        }
    }

    /**
     * Compares depth through the first MO found for each class, counting "/" segments. For
     * example, "A-1/B-2/C-3" has 3 and "A-1/B-2" has 2, so the first one is further. Equal depths
     * return false and are not swapped.
     */
    private static boolean isFurther(final EntityWrapper mo1, final EntityWrapper mo2) {
        String className1 = mo1.getEntity().getMOName();
        // The root must contain at least one MO of each compared class; get(0) on an empty result
        // throws.
        String distName1 = myRootMO.getMOByClass(className1).get(0).getDistName();
        String className2 = mo2.getEntity().getMOName();
        String distName2 = myRootMO.getMOByClass(className2).get(0).getDistName();

        int length1 = distName1.split("/").length;
        int length2 = distName2.split("/").length;

        return (length1 > length2) ? true : false;
    }

    /**
     * Keeps an entry only if at least one MO of its class satisfies it. With empty structure and
     * parameter names the MO alone is enough. A parameter alone needs that parameter on the MO. A
     * structure alone needs that list on the MO. Both names set need some item of the list to
     * carry the parameter.
     */
    public static void filterNotExistEntities(final RAMLManagedObject mo) {
        Iterator<Map.Entry<Integer, ChangedEntity>> i = ConverterFactory.changedEntities.entrySet().iterator();
        Map.Entry<Integer, ChangedEntity> entry = null;
        while (i.hasNext()) {
            entry = i.next();

            String moClass = entry.getValue().getMOName();
            String structureName = entry.getValue().getStructureName();
            String paraName = entry.getValue().getParameterName();

            // Lookup goes through the CM data of the given object rather than its own subtree.
            List<RAMLManagedObject> targetMOs = mo.getCMData().getMOsByClass(moClass);
            if (targetMOs.isEmpty()) {
                // Removal through the iterator is needed to avoid a
                // ConcurrentModificationException on the map.
                i.remove();
                continue;
            }

            boolean exist = false;
            for (RAMLManagedObject targetMO : targetMOs) {
                if (structureName.isEmpty() && paraName.isEmpty()) {
                    exist = true;
                } else if (structureName.isEmpty() && (!paraName.isEmpty())) {
                    exist = (targetMO.getParameter(paraName) != null);
                } else if ((!structureName.isEmpty()) && paraName.isEmpty()) {
                    exist = (targetMO.getList(structureName) != null);
                } else {
                    if (targetMO.getList(structureName) != null) {
                        // This branch casts the named list to RAMLItemList, so a structure given
                        // together with a parameter must be item-based.
                        for (RAMLItem item : ((RAMLItemList)targetMO.getList(structureName))
                                .getItems()) {
                            if (item.getParameter(paraName) != null) {
                                exist = true;
                            }
                        }
                    }
                }
                // The first matching MO settles it; the remaining MOs of the class are not
                // checked.
                if (exist) {
                    break;
                }
            }
            if (!exist) {
                i.remove();
            }
        }
    }
}
