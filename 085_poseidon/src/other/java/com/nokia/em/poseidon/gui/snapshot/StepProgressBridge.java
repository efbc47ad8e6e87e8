/*
 * Mirrors step-based progress onto a progress widget. updateSteps turns a list of steps into nodes
 * of the widget's tree model, and the handlers then copy each step's status onto its node. stepIds
 * links each step to its node id, so the handlers only find nodes for steps that were added
 * earlier. setStep registers this object as the monitor's handler and must be called before
 * isCancellable or cancelStep, which use the stored controller. Both finishing handlers close the
 * monitor; handleStepDone does it later on the Swing event thread.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressObserver;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.frameworks.progress.step.StepController;
import com.nokia.em.poseidon.frameworks.progress.step.StepProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class StepProgressBridge extends com.jalsalor.widgets.progress.ProgressHandler implements ProgressObserver
{
    
    protected StepController step;
    protected com.jalsalor.widgets.progress.ProgressWidget progressWidget;
    protected com.jalsalor.widgets.progress.ProgressMonitor progress;
    protected com.jalsalor.widgets.progress.models.ProgressTreeModel model;
    protected Map<ProgressStep2, String> stepIds;
    /**
     * Ids are pre-incremented, so the first node gets "10001".
     */
    protected int nextId = 10000;
    private static final String rootTypeName;

    public StepProgressBridge(com.jalsalor.widgets.progress.ProgressWidget p) {
        progressWidget = p;
        progress = p.getProgress();
        stepIds = new HashMap<ProgressStep2, String>();
        // A model that is not a ProgressTreeModel throws ClassCastException at construction.
        model = (com.jalsalor.widgets.progress.models.ProgressTreeModel) (Object)
                progress.getModel();
    }

    public StepController getStep() {
        return step;
    }

    /**
     * Change progress step and register this Bridge for changes.
     * 
     * @param s
     *            StepController
     */
    public void setStep(StepController s)
    {
        step = s;
        progress.setHandler(this);
    }
    
    @Override
    public void updateSteps(List<ProgressStep2> list)
    {
        // The counter is read once, and it changes how root steps are treated for the whole list.
        int count = SnapshotChooser.instanceCount;
        if(list != null) 
        {
        	List<String> roots = new ArrayList<String>();
            for(Iterator<ProgressStep2> iterator = list.iterator(); iterator.hasNext(); )
            {
            	ProgressStep2 step = (ProgressStep2) iterator.next();
                // A root step is renamed to its display name and added, and its id is kept for
                // expansion. With a nonzero count, the loop goes on to the general call below, so
                // the root is added again under a new id, and that id replaces the one in stepIds.
                if(rootTypeName.equals(step.getName()))
                {
                    step.setName(step.getDisplayName());
                    addStepRecursive(step, null);
                    roots.add(stepIds.get(step));
                    if (count == 0)
                        continue;
                }
                addStepRecursive(step, null);
            }

            // Roots are expanded only when there are two or more of them.
            if(roots.size() > 1)
            {
                for(Iterator<String> iterator1 = roots.iterator(); iterator1.hasNext(); )
                {
                    String id = (String)iterator1.next();
                    model.expand(id);
                }

            }
        }
    }

    private void addStepRecursive(ProgressStep2 progressstep, com.jalsalor.widgets.progress.models.ProgressNode parentNode) {
		// id and the value stored in stepIds are the same number, since nextId is not changed
		// between them.
		String id = String.valueOf(++this.nextId);
		com.jalsalor.widgets.progress.models.ProgressNode node = new com.jalsalor.widgets.progress.models.ProgressNode(id, progressstep.getName(),
				parentNode);
		this.model.addNode(node);
		this.stepIds.put(progressstep, String.valueOf(this.nextId));
		// Depth-first: each parent node is added to the model before its children, and it is
		// passed down so the tree matches the step hierarchy.
		List children = progressstep.getChildren();
		if (children.size() > 0) {
			for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
				this.addStepRecursive((ProgressStep2) iterator.next(), node);
			}
		}
	}

    public void handleStepAdded(ProgressStep progressStep) {
        // For a step that was never added, the lookup gives null and that null id is passed to
        // setText.
        String parentid = (String)stepIds.get(progressStep.getStep());
        model.setText(parentid, progressStep.getStep().getName());
    }

    @Override
    public void handleStepUpdate(ProgressStep progressStep) {
        int count = SnapshotChooser.instanceCount;
        // STARTED marks the node started and returns when the count is 0; otherwise it falls
        // through to cancel and finish as well. CANCELLED marks the node cancelled and, with a
        // nonzero count, finished with false. Any other status marks it finished, with true only
        // for COMPLETED.
        ProgressStep2.StepStatus status = progressStep.getStep().getStatus();
        String id = (String)stepIds.get(progressStep.getStep());
        model.setText(id, progressStep.getStep().getName());
        switch (status)
        {
        case STARTED: 
            model.markStarted(id);
            if (count == 0)
                return;
            break;

        case CANCELLED:
            break;

        default:
            model.markFinished(id, ProgressStep2.StepStatus.COMPLETED.equals(progressStep.getStep().getStatus()));
            return;
        }
        model.markCancelled(id);
        if (count == 0)
            return;
        model.markFinished(id, ProgressStep2.StepStatus.COMPLETED.equals(progressStep.getStep().getStatus()));
    }

    @Override
    public void handleStepDone(ProgressStep s) {
        handleStepUpdate(s);
        // The update runs on the calling thread, while finish is queued to run later on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable(){
			@Override
            public void run()
            {                            
                progress.finish();

            }
        });
    }

    @Override
    public void handleStepFinished(StepProgress s) {
        // A StepProgress that is not a ProgressStep throws ClassCastException; here finish runs at
        // once on the current thread.
        handleStepUpdate((ProgressStep) s);
        progress.finish();
    }

    public boolean canClose() {
        // Always false, whatever the state of the step.
        return false;
    }

    public boolean isCancellable() {
        return step.isCancellable();
    }

    public void cancelStep() {
        step.cancel();
    }

    // Decodes the obfuscated root type name
    static 
    {
        // Each character is XORed with a key picked by its index modulo 5; updateSteps compares
        // step names against the interned result.
        char chars[] = "".toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            char ch = chars[i];
            switch(i % 5)
            {
            case 0:
                ch = (char)(ch ^ 91);
                break;

            case 1:
                ch = (char)(ch ^ 85);
                break;

            case 2:
                ch = (char)(ch ^ 112);
                break;

            case 3:
                ch = (char)(ch ^ 68);
                break;

            default:
                ch = (char)(ch ^ 51);
                break;
            }
            chars[i] = ch;
        }
        rootTypeName = (new String(chars)).intern();
    }
}
