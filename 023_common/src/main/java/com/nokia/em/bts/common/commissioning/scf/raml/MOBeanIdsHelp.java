package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;

/**
 * Keeps the sets of instance ids that the beans hand out to their child objects (ALD, LOGLINK,
 * PASSDEV, NOTE, RETU requests). An id below 0 means "no id".
 */
public final class MOBeanIdsHelp {

    private MOBeanIdsHelp() {
    }

    /**
     * Adds the ids of the models to the used set; models without an id (below 0) are skipped.
     */
    public static <T> void addUsedInstanceId(List<T> models, ToIntFunction<T> getIdFunc, Set<Integer> usedIds) {
        for (T model : models) {
            int id = getIdFunc.applyAsInt(model);
            // Only ids below 0 count as "no id", so 0 is kept as a used id.
            if (id > -1) {
                usedIds.add(id);
            }
        }
    }

    /**
     * Returns the preferred id when there is one (0 or more), otherwise a new one. The returned
     * id is in the used set afterwards. Whether a child with this id already exists is checked by
     * the caller.
     */
    public static int generateId(int preferredId, Set<Integer> usedIds) {
        // The preferred id is returned even when it is already in the set; adding it again leaves
        // the set unchanged.
        if (preferredId > -1) {
            usedIds.add(preferredId);
            return preferredId;
        }
        return generateNewId(usedIds);
    }

    /**
     * Returns the lowest positive id that is not in the used set, and adds it to the set.
     * Example: used {1,2,4} gives 3.
     */
    public static int generateNewId(Set<Integer> usedIds) {
        // The search starts at 1, so 0 is never generated, though a preferred 0 can be in the set.
        int id = 1;
        while (usedIds.contains(id)) {
            id++;
        }
        usedIds.add(id);
        return id;
    }

    /**
     * Releases the ids of the obsolete beans from the used set, unless another child of the parent
     * of the same class still has that id. Non-numeric ids are ignored.
     */
    public static void clearUsedInstaces(List<? extends ManagedObjectBean> obsoleteBeans, ManagedObjectBean parent,
            Set<Integer> usedIds) {
        for (ManagedObjectBean bean : obsoleteBeans) {
            String id = bean.getId();
            // Only all-digit ids are released, so "-1" or "a1" are skipped. "007" releases 7. An
            // all-digit id beyond the int range makes Integer.valueOf throw NumberFormatException.
            if (id == null || !id.matches("\\d+")) {
                continue;
            }
            boolean stillUsed = false;
            for (ManagedObjectBean child : parent.getChildManagedObjects()) {
                // The != check compares identity, so the obsolete bean does not count even while
                // it is still a child of the parent.
                if (child != bean && id.equals(child.getId()) && child.getClassName().equals(bean.getClassName())) {
                    stillUsed = true;
                    break;
                }
            }
            if (!stillUsed) {
                usedIds.remove(Integer.valueOf(id));
            }
        }
    }
}
