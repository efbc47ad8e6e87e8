package com.nokia.em.poseidon.trs.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Progress of a group operation, as the progress dialogs show it.
 */
public class ModelGroupOperationImplTest {

    private static ModelOperationImpl child(int max, int current) {
        // An empty anonymous subclass. Only its progress is used.
        ModelOperationImpl child = new ModelOperationImpl(null, null, 0) { };
        child.getProgress().setMax(max);
        child.getProgress().setCurrent(current);
        return child;
    }

    @Test
    public void progressIsTheWorkDoneByThePendingChildren() {
        ModelGroupOperationImpl group = new ModelGroupOperationImpl(null, null,
                Arrays.asList(child(10, 0), child(30, 20))) { };

        // The max is the sum of the children's maxima, 10 + 30 = 40, and the current value is 0 +
        // 20 = 20.
        assertEquals(40, group.getProgress().getMax());
        assertEquals(20, group.getCurrentProgress());
    }
}
