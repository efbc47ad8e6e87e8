/*
 * A tree node for step-by-step progress reporting that holds an operation name, an owner, an
 * integer ID, a State and a display level. addChildTask links parent and child both ways. Equality
 * and hashing depend only on the ID, so the two-argument constructor draws its ID from the
 * object's identity hash.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

import java.util.ArrayList;
import java.util.List;

public class PStepProgressTask {

    private String                   myOperationName      = "";
    private String                   myOwner              = "";
    /**
     * getChildTasks hands out this list itself, so callers that add to it directly skip the parent
     * link that addChildTask sets.
     */
    private List<PStepProgressTask> myChildTasks = new ArrayList<PStepProgressTask>();
    private PStepProgressTask  myParentTask;
    /**
     * Nothing derives this from the tree depth; it stays 0 until setNodeLevel is called, and
     * toString prints it.
     */
    private int                         myNodeLevel     = 0;
    private int                         myID               = 0;

    private State                      myState              = State.NOT_RUNNING;

    public static final String MAIN_TASK = "Main Task";

    public enum State {
        NOT_RUNNING, STARTED, FAILED, COMPLETED, TIMEOUT, CANCELLED, FAILED_CONTINUE, FAILED_DISK_FULL
    };

    public PStepProgressTask( String operationName, String owner, int ID ) {
        myOperationName = operationName;
        myOwner = owner;
        myID = ID;
    }

    public PStepProgressTask( String operationName, String owner ) {
        myOperationName = operationName;
        myOwner = owner;
        // myID is still 0 here, so hashCode falls back to Object's identity hash, and that value
        // becomes the ID. From then on hashCode returns the same number through myID.
        myID = hashCode();
    }

    /**
     * The child's parent is set before it is appended. Nothing checks for repeats or an earlier
     * parent.
     */
    public void addChildTask( PStepProgressTask childTask ) {
        childTask.setParentTask( this );
        myChildTasks.add( childTask );
    }

    public List<PStepProgressTask> getChildTasks() {
        return myChildTasks;
    }

    public void setParentTask( PStepProgressTask task ) {
        myParentTask = task;
    }

    public PStepProgressTask getParentTask() {
        return myParentTask;
    }

    public String getOperationName() {
        return myOperationName;
    }

    public void setOperationName( String operationName ) {
        myOperationName = operationName;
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

    public void setState( State state ) {
        myState = state;
    }

    public int getNodeLevel() {
        return myNodeLevel;
    }

    public void setNodeLevel( int nodeLevel ) {
        myNodeLevel = nodeLevel;
    }

    /**
     * Tasks of different runtime classes, such as a subclass and this class, are never equal even
     * with the same ID.
     */
    public boolean equals( Object task ) {
        if ( this == task )
            return true;
        else if ( ( task == null ) || ( task.getClass() != this.getClass() ) ) return false;
        // object must be PStepProgressTask at this point
        PStepProgressTask progressTask = ( PStepProgressTask ) task;
        if ( progressTask.getID() == myID ) return true;
        else
            return false;
    }

    public int hashCode() {
        if ( myID == 0 ) return super.hashCode();
        else
            return myID;
    }

    public String toString() {
        StringBuilder myStringBuilder = new StringBuilder();
        myStringBuilder.append( "id is " ).append( myID ).append( " operation name is " ).append( myOperationName ).append(
                " Node level is " ).append( myNodeLevel ).append( "\n" );
        return myStringBuilder.toString();
    }
}
