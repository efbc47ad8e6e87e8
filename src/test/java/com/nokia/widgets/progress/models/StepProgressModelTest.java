package com.nokia.widgets.progress.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The order, the advance and the completion rules of the steps of a step progress. */
public class StepProgressModelTest {

    private static List<String> ids(List<StepProgressTask> tasks) {
        List<String> ids = new ArrayList<String>();
        for (StepProgressTask t : tasks) {
            ids.add(t.getID());
        }
        return ids;
    }

    /**
     * Tree: a with children a1 and a2, where a1 has a1x, then b; a child is added under its
     * parent's ID.
     */
    private static StepProgressModel model() {
        StepProgressModel m = new StepProgressModel();
        m.addStep(new StepProgressTask("a", "A"));
        m.addStep(new StepProgressTask("b", "B"));
        m.addStep(new StepProgressTask("a1", "A1"), "a");
        m.addStep(new StepProgressTask("a2", "A2"), "a");
        m.addStep(new StepProgressTask("a1x", "A1x"), "a1");
        return m;
    }

    @Test
    public void childStepsFollowTheirParentsEarlierChildren() {
        StepProgressModel m = model();
        // Depth-first order: a child comes after its parent and after the whole subtrees of its
        // earlier siblings, so a1x precedes a2.
        assertEquals("[a, a1, a1x, a2, b]", ids(m.getAllSteps()).toString());
        // An unknown parent ID drops the step rather than adding it at the top level.
        m.addStep(new StepProgressTask("zz", "Z"), "missing");
        assertNull(m.getStep("zz"));
    }

    @Test
    public void moveNextRunsTheStepsInOrderThenCompletes() {
        StepProgressModel m = new StepProgressModel();
        m.addStep(new StepProgressTask("a", "A"));
        m.addStep(new StepProgressTask("b", "B"));
        // The first moveNext starts step a and the progress; later calls end the current step, and
        // the flag says whether it succeeded.
        m.moveNext(true);
        assertEquals(ProgressModel.STATE_RUNNING, m.getProgressState());
        assertEquals(StepProgressTask.Status.STARTED, m.getStep("a").getStatus());
        m.moveNext(false);
        assertEquals(StepProgressTask.Status.FAILED, m.getStep("a").getStatus());
        assertEquals(StepProgressTask.Status.STARTED, m.getStep("b").getStatus());
        m.moveNext(true);
        assertEquals(StepProgressTask.Status.COMPLETED, m.getStep("b").getStatus());
        // After the last step there is no current step and the progress is completed.
        assertNull(m.getCurrentStep());
        assertEquals(ProgressModel.STATE_COMPLETED, m.getProgressState());
    }

    @Test
    public void aParentCompletesOnlyWhenAllItsChildrenAreDone() {
        StepProgressModel m = model();
        // A stopped parent stays STOPPED until all of its children are ready.
        m.stopStep("a", true);
        m.stopStep("a1", true);
        assertEquals(StepProgressTask.Status.STOPPED, m.getStep("a").getStatus());
        m.stopStep("a1x", true);
        // a1's family is ready: a1 and its stopped child are completed, a still waits for a2
        assertEquals(StepProgressTask.Status.COMPLETED, m.getStep("a1").getStatus());
        assertEquals(StepProgressTask.Status.COMPLETED, m.getStep("a1x").getStatus());
        assertEquals(StepProgressTask.Status.STOPPED, m.getStep("a").getStatus());
        m.stopStep("a2", true);
        assertEquals(StepProgressTask.Status.COMPLETED, m.getStep("a").getStatus());
        assertEquals(StepProgressTask.Status.COMPLETED, m.getStep("a2").getStatus());
        // A step without children counts as ready.
        assertTrue(m.areChildrenTasksReady("b"));
    }

    @Test
    public void afterCancelTheStepsNoLongerMove() {
        StepProgressModel m = model();
        m.moveNext(true);
        m.cancelProgress();
        assertTrue(m.isCanceled());
        // Step b, not yet run, is cancelled, and later moveNext calls change nothing: the index
        // stays 0.
        assertEquals(StepProgressTask.Status.CANCELLED, m.getStep("b").getStatus());
        m.moveNext(true);
        assertEquals(0, m.getCurrentStepIndex());
    }

    @Test
    public void collapsingHidesTheChildrenButNotTheStep() {
        StepProgressModel m = model();
        // Collapsing a hides its whole subtree, a1x included; expanding shows all five again.
        m.collapseStep("a");
        assertEquals("[a, b]", ids(m.getVisibleSteps()).toString());
        m.expandStep("a");
        assertEquals(5, m.getVisibleSteps().size());
    }
}
