/*
 * A node in a tree of step tasks. Each task keeps its operation name, owner, state, depth level
 * and children, and addChildTask links parent and child in both directions. Tasks compare equal by
 * numeric ID, which is either a given bit mask or the identity hash taken at construction.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

import java.util.ArrayList;
import java.util.List;

public class PStepProgressTask {

    public enum State {

        NOT_RUNNING, STARTED, FAILED, COMPLETED, TIMEOUT, CANCELLED, FAILED_CONTINUE
    }
    private String myOperationName;
    private String myOwner;
    private PStepProgressTask myParentTask;
    private List<PStepProgressTask> myChildTasks = new ArrayList<PStepProgressTask>();
    private int myNodeLevel = 0;
    private int myID = 0;
    private State myState = State.NOT_RUNNING;
    // name of the main task
    public static final String MAIN_TASK = "Main Task";

    /**
     * The bit mask becomes the ID used by equals and hashCode, so two tasks built with the same
     * mask are equal.
     */
    public PStepProgressTask(String id, String owner, int bitMask) {
        myOperationName = id;
        myOwner = owner;
        myID = bitMask;
    }

    public PStepProgressTask(String id, String owner) {
        myOperationName = id;
        myOwner = owner;
        // At this point hashCode still sees an ID of 0 and falls back to the identity hash, so the
        // ID becomes that value.
        myID = hashCode();
    }

    /**
     * The child's parent link is set before it joins the list; its node level is not changed here.
     */
    public void addChildTask(PStepProgressTask child) {
        child.setParentTask(this);
        myChildTasks.add(child);
    }

    public List<PStepProgressTask> getChildTasks() {
        return myChildTasks;
    }

    public void setParentTask(PStepProgressTask parent) {
        myParentTask = parent;
    }

    public PStepProgressTask getParentTask() {
        return myParentTask;
    }

    public String getOperationName() {
        return myOperationName;
    }

    public void setOperationName(String operationName) {
        this.myOperationName = operationName;
    }

    public String getOwner() {
        return myOwner;
    }

    public int getID() {
        return myID;
    }

    public State getState() {
        return myState;
    }

    public void setState(State myState) {
        this.myState = myState;
    }
    
    public int getNodeLevel(){
        return myNodeLevel;
    }
    
    public void setNodeLevel(int level){
        this.myNodeLevel = level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }
        // Only the ID is compared; name, owner and state play no part.
        return (((PStepProgressTask) o).getID() == this.myID);
    }

    @Override
    public int hashCode() {
        if (myID == 0) {
            return super.hashCode();
        }
        else return myID;
    }

    @Override
    public String toString() {
        return "id is " + myID + " operation name is " + myOperationName + " Node level is "+ myNodeLevel +"\n";
    }
}
