/*
 * Mirrors the step framework's progress into a Swing step tree. onStepsChanged copies each
 * ProgressStep2 tree into the StepTreeModel and records a string id for every node. Later
 * callbacks look up that id to update the node's text and mark it cancelled, started or finished.
 * setStep stores the runner and registers this object as the controller's handler, which is what
 * makes the cancel methods usable. A failed step stops the controller, and a finished step also
 * queues a StepRefreshTask on the event thread.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailure;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepRunner;
import com.nokia.widgets.progress.ProgressContext;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.StepNode;
import com.nokia.widgets.progress.models.StepTreeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class StepProgressListener extends ProgressHandler implements StepListener
{
    // Stored XOR-encoded and decoded when the class is loaded.
    private static final String ROOT_STEP_NAME = decode("");

    protected StepRunner step;

    protected ProgressContext progressContext;

    protected ProgressController progressModel;

    protected StepTreeModel stepModel;

    /**
     * Counter for tree ids; it is pre-incremented, so the first node gets "10001".
     */
    protected int nextId = 10000;

    /**
     * Maps each step node to its tree id. A node never passed through onStepsChanged has no entry
     * and yields a null id.
     */
    protected Map<ProgressStep2, String> stepIds;

    public StepProgressListener(ProgressContext pc)
    {
        this.progressContext = pc;
        this.progressModel = pc.getController();
        stepIds = new HashMap<ProgressStep2, String>();
        stepModel = (StepTreeModel) progressModel.getModel();
    }

    /**
     * XORs each character with a key chosen by its index modulo 5 and interns the result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StepRunner getStep()
    {
        return step;
    }

    /**
     * Must be called before isStepCancellable or cancelStep, which use step without a null check.
     */
    public void setStep(StepRunner step)
    {
        this.step = step;
        progressModel.setHandler(this);
    }

    @Override
    public void onStepsChanged(List<ProgressStep2> nodes)
    {
        // A null list is ignored, and no nodes are added.
        if (nodes != null) {
            List<String> rootIds = new ArrayList<String>();

            for (ProgressStep2 node : nodes) {
                // Marker-named nodes are renamed to their description before being added, so the
                // tree shows the description; their ids are collected for expansion.
                if (ROOT_STEP_NAME.equals(node.getName())) {
                    node.setName(node.getDescription());
                    addStepNode(node, null);
                    rootIds.add(stepIds.get(node));
                } else {
                    addStepNode(node, null);
                }
            }

            // Root nodes are expanded only when there are at least two of them.
            if (rootIds.size() > 1) {
                for (String stepId : rootIds) {
                    stepModel.expandNode(stepId);
                }
            }
        }
    }

    private void addStepNode(ProgressStep2 node, StepNode parent)
    {
        // The StepNode id and the map entry both use the same nextId value, because children are
        // added only after the put. For example, a root gets 10001, its first child gets 10002,
        // and the next root gets the id after its whole subtree.
        String parentId = String.valueOf(++nextId);

        StepNode model = new StepNode( parentId, node.getName(), parent);

        stepModel.addNode(model);

        stepIds.put(node, String.valueOf(nextId));

        List<ProgressStep2> children = node.getChildren();

        // getChildren must not return null; an empty list ends the recursion.
        if (children.size() > 0) {
            for (ProgressStep2 child : children) {
                addStepNode(child, model);
            }
        }
    }

    public void updateStep(ProgressStep step)
    {
        String id = stepIds.get(step.getNode());

        stepModel.setNodeText(id, step.getNode().getName());
    }

    @Override
    public void onStepChanged(ProgressStep step)
    {
        final ProgressStep2.StepState state = step.getNode().getState();

        String id = stepIds.get(step.getNode());

        stepModel.setNodeText(id, step.getNode().getName());

        // CANCELLED and STARTED have their own marks; every other state marks the node finished,
        // with success true only for COMPLETED.
        switch (state) {
            case CANCELLED:
                stepModel.markCancelled(id);
                break;
            case STARTED:
                stepModel.markStarted(id);
                break;
            default:
                stepModel.markFinished(id, ProgressStep2.StepState.COMPLETED.equals( step.getNode().getState()));
        }
    }

    @Override
    public void onStepFinished(ProgressStep step)
    {
        onStepChanged(step);

        // invokeLater runs the refresh on the Swing event thread after pending events.
        SwingUtilities.invokeLater(new StepRefreshTask(this));
    }

    @Override
    public void onStepFailed(StepFailure exception)
    {
        // The failure is cast to ProgressStep, so it must also be a step; the node is updated
        // before the controller is stopped.
        onStepChanged((ProgressStep) exception);

        progressModel.stop();
    }

    public boolean isStepCancellable()
    {
        return step.isCancellable();
    }

    public boolean isRetryable()
    {
        // Retry is never offered for these steps.
        return false;
    }

    public void cancelStep()
    {
        step.cancel();
    }
}
