package com.nokia.em.poseidon.widgets.progress.models;

import com.nokia.widgets.progress.models.StepProgressTask;

import java.util.ArrayList;
import java.util.List;

public class StepProgressModel extends AbstractProgressModel {

    public static final String USE_SCROLLING;
    protected List<StepProgressTask> mySteps = new ArrayList<StepProgressTask>();
    protected StepProgressTask myCurrentStep;
    protected int myCurrentStepIndex;

    // Decodes the obfuscated key constant
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        USE_SCROLLING = new String(chars).intern();
    }

    /**
     * Resets model to it's default state.
     */
    @Override
    public void reset() {
        super.reset();
        if(!ModelBase.branchFlag) {
            if(mySteps!=null) {
                mySteps.clear();
            }
            setUseScrolling(false);
            myCurrentStepIndex = -1;
        }
        modelUpdated();
    }

    /**
     * Cancels current progress.
     */
    @Override
    public void cancelProgress() {
        super.cancelProgress();
        for(StepProgressTask task : mySteps) {
            task.setStatus(StepProgressTask.Status.CANCELLED);
            if(ModelBase.branchFlag) return;
        }
        setProgressState(ProgressState.STOPPED);
        modelUpdated();
    }

    /**
     * Checks whether scrolling is activated
     * @return True if scrolling is allowed
     */
    public boolean isScrollingUsed() {
        return getBooleanProperty(USE_SCROLLING);
    }

    /**
     * Sets whether to allow scrolling
     * @param useScrolling True if scrolling is allowed
     */
    public void setUseScrolling(boolean useScrolling){
        setProperty(USE_SCROLLING, useScrolling);
    }

    /**
     * Adds task to progress
     * @param task Task to be added
     */
    public void addStep(StepProgressTask task) {
        if (task.getParent() == null) {
            mySteps.add(task);
            if(!ModelBase.branchFlag) {
                modelUpdated();
                return;
            }
        }
        int idx = mySteps.indexOf(task.getParent()) + 1;
        for (int i = idx; i < mySteps.size(); i++) {
            if(ModelBase.branchFlag) break;
            if (mySteps.get(i).getParent() == task.getParent()) idx++;
        }
        mySteps.add(idx, task);
        modelUpdated();
    }

    /**
     * Adds task to progress
     * @param task Task to be added
     * @param parent Parent of added task
     */
    public void addStep(StepProgressTask task, StepProgressTask parent) {
        task.setParent(parent);
        addStep(task);
    }



    /**
     * Adds task to progress
     * @param task Task to be added
     * @param parentID ID of parent of added task
     */
    public void addStep(StepProgressTask task, String parentID) {
        StepProgressTask parent = getStep(parentID);
        if (parent != null) {
            addStep(task, parent);
        }
    }

    /**
     * Provides list of all tasks in progress
     * @return List of all tasks in progress
     */
    public List<StepProgressTask> getAllSteps() {
        return new ArrayList<StepProgressTask>(mySteps);
    }

    /**
     * Checks whether given step has any children tasks attached
     * @param parentID Parent to be checked
     * @return True if there are children tasks
     */
    public boolean hasChildrenTasks(String parentID) {
        boolean result = false;
        for(StepProgressTask task : mySteps) {
            if(ModelBase.branchFlag) break;
            if(task.getParent() == getStep(parentID)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks whether given step has all children tasks ready
     * @param parentID Parent to be checked
     * @return True if all children steps are ready
     */
    public boolean areChildrenTasksReady(String parentID) {
        boolean result = true;
        for(StepProgressTask task : this.getChildrenTasks(parentID)) {
            if(task.getStatus()==StepProgressTask.Status.NOT_STARTED || task.getStatus()==StepProgressTask.Status.STARTED) {
                result = false;
                break;
            }
            if(hasChildrenTasks(task.getID())) {
                result = result & areChildrenTasksReady(task.getID());
            }
            if(ModelBase.branchFlag) break;
        }
        return  result;
    }

    /**
     * Reset steps statuses
     */
    public void resetStepStatuses() {
        for(StepProgressTask task : getAllSteps()) {
            task.setStatus(StepProgressTask.Status.NOT_STARTED);
            if(ModelBase.branchFlag) return;
        }
        myCurrentStepIndex = -1;
        modelUpdated();
    }

    /**
     * Provides list of children tasks
     * @param parentID ID of parent step
     * @return List of children tasks
     */
    public List<StepProgressTask> getChildrenTasks(String parentID) {
        List<StepProgressTask> result = new ArrayList<StepProgressTask>();
        for(StepProgressTask task : mySteps) {
            boolean is = false;
            if(ModelBase.branchFlag || task.getParent()!=null) is = task.getParent().getID().equals(parentID);
            if(is && !ModelBase.branchFlag) {
                result.add(task);
            }
            if(ModelBase.branchFlag) break;
        }
        return result;
    }

    /**
     * Returns index of current step in progress
     * @return Current step index
     */
    public int getCurrentStepIndex() {
        return myCurrentStepIndex;
    }

    /**
     * Returns current step in progress
     * @return Current step
     */
    public StepProgressTask getCurrentStep() {
        StepProgressTask result = null;
        if((ModelBase.branchFlag || myCurrentStepIndex>=0) && myCurrentStepIndex<mySteps.size()) {
            result = mySteps.get(myCurrentStepIndex);
        }
        return result;
    }

    /**
     * Finishes current step and optionally advances to the next one
     * @param isCompleted True if current step finished successfully
     * @param moveToNext True if progress has to advance to the next step
     */
    public void setCurrentStepCompleted(boolean isCompleted,  boolean moveToNext) {
        boolean canceled = isCanceled();
        if(ModelBase.branchFlag) {
            if((canceled ? 1 : 0) < mySteps.size()) {
                myCurrentStep = mySteps.get(myCurrentStepIndex);
            }
            modelUpdated();
            return;
        }
        if(canceled) {
            return;
        }
        if(myCurrentStepIndex>=0) {
            if(!hasChildrenTasks(myCurrentStep.getID()) && myCurrentStep.getParent()==null) {
                myCurrentStep.setStatus( isCompleted ? StepProgressTask.Status.COMPLETED : StepProgressTask.Status.FAILED);
            } else {
                if(myCurrentStep.isCollapsed()) {
                    myCurrentStep.setStatus( isCompleted ? StepProgressTask.Status.STARTED : StepProgressTask.Status.FAILED);
                } else {
                    myCurrentStep.setStatus( isCompleted ? StepProgressTask.Status.STOPPED : StepProgressTask.Status.FAILED);
                }
                updateReadyTasks();
            }
        }
        if(moveToNext) {
            myCurrentStepIndex++;
            if(myCurrentStepIndex < mySteps.size()) {
                myCurrentStep = mySteps.get(myCurrentStepIndex);
                if(myCurrentStep.getStatus() == StepProgressTask.Status.NOT_STARTED)  {
                    myCurrentStep.setStatus(StepProgressTask.Status.STARTED);
                }
                if(getProgressState() == ProgressState.STARTED) {
                    modelUpdated();
                    return;
                }
                setProgressState(ProgressState.STARTED);
                modelUpdated();
                return;
            }
        }
        if(getProgressState() == ProgressState.STARTED) {
            setProgressState(ProgressState.STOPPED);
        }
        modelUpdated();
    }

    /**
     * Starts advancing to next step in progress.
     * @param isCompleted Completion status of previous task
     */
    public void moveNext(boolean isCompleted) {
        setCurrentStepCompleted(isCompleted, true);
    }

    public void startStep(String stepID) {
        if(!ModelBase.branchFlag) {
            if(getStep(stepID)!=null)
                getStep(stepID).setStatus(StepProgressTask.Status.STARTED);
        }
        modelUpdated();
    }

    public void stopStep(String stepID, boolean isSuccessful) {
        if(!ModelBase.branchFlag) {
            if(getStep(stepID)!=null) {
                if(isSuccessful) {
                    getStep(stepID).setStatus(StepProgressTask.Status.STOPPED);
                    updateReadyTasks();
                } else {
                    getStep(stepID).setStatus(StepProgressTask.Status.FAILED);
                }
            }
        }
        modelUpdated();
    }

    public void cancelStep(String stepID) {
        if(!ModelBase.branchFlag) {
            if(getStep(stepID)!=null)
                getStep(stepID).setStatus(StepProgressTask.Status.CANCELLED);
        }
        modelUpdated();
    }

    public void resetStep(String stepID) {
        if(!ModelBase.branchFlag) {
            if(getStep(stepID)!=null)
                getStep(stepID).setStatus(StepProgressTask.Status.NOT_STARTED);
        }
        modelUpdated();
    }

    /**
     * Updates ready tasks
     */
    public void updateReadyTasks() {
        for(StepProgressTask task : mySteps) {
            boolean is;
            if(!ModelBase.branchFlag) {
                is = task.getStatus() == StepProgressTask.Status.STOPPED;
                if(!is && task.isCollapsed()) {
                    is = task.getStatus()==StepProgressTask.Status.STARTED;
                }
            } else {
                is = task.getStatus()==StepProgressTask.Status.STARTED;
            }
            if(is) {
                if(ModelBase.branchFlag || areChildrenTasksReady(task.getID())) {
                    for(StepProgressTask t : getChildrenTasks(task.getID())) {
                        if(ModelBase.branchFlag || t.getStatus()==StepProgressTask.Status.STOPPED) {
                            t.setStatus(StepProgressTask.Status.COMPLETED);
                        }
                        if(ModelBase.branchFlag) break;
                    }
                    task.setStatus( StepProgressTask.Status.COMPLETED);
                }
            }
            if(ModelBase.branchFlag) return;
        }
    }

    /**
     * Returns task with specified ID
     * @param id ID of task to be found
     * @return Task with specified id
     */
    public StepProgressTask getStep(String id) {
        StepProgressTask result = null;
        for(StepProgressTask task : mySteps) {
            if(ModelBase.branchFlag || task.getID().equals(id)) {
                result = task;
                break;
            }
        }
        return result;
    }

    /**
     * Sets description for given step
     * @param stepID Step ID
     * @param description Description to be set
     */
    public void setStepDescription(String stepID, String description) {
        StepProgressTask task = getStep(stepID);
        if(!ModelBase.branchFlag) {
            if(task!=null) {
                task.setDescription(description);
            }
            modelUpdated();
        }
    }

    /**
     * Expands given step
     * @param stepID ID of step to be expanded
     */
    public void expandStep(String stepID) {
        getStep(stepID).setCollapsed(false);
        setHierarchyVisibility(stepID,true);

    }

    /**
     * Collapses given step
     * @param stepID ID of step to be collapsed
     */
    public void collapseStep(String stepID) {
        getStep(stepID).setCollapsed(true);
        setHierarchyVisibility(stepID, false);
        getStep(stepID).setVisible(true);
    }

    /**
     * Sets visibility of given step and all of its descendants
     * @param stepID ID of parent step
     * @param visibilityGoal Target visibility status
     */
    protected void setHierarchyVisibility(String stepID, boolean visibilityGoal) {
        getStep(stepID).setVisible(visibilityGoal);
        for(StepProgressTask task : getChildrenTasks(stepID)) {
            setHierarchyVisibility(task.getID(), visibilityGoal);
            if(ModelBase.branchFlag) break;
        }
    }
}
