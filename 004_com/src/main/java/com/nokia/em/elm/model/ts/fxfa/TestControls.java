package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * TestControls container. This is a model object type that contains only the test time
 * configuration.
 * 
 * 
 */
public class TestControls extends ModelObjectImpl {

    /**
     * testing time configuration item.
     */
    protected CfgInt myTestingTime = new CfgInt();

    /**
     * @return the myTestingTime
     */
    public CfgInt getTestingTime() {
        return myTestingTime;
    }

    /**
     * Constructor
     */
    public TestControls() {
        // Set the parent value to TestControls object
        myTestingTime.setParent(this);
    }

    /**
     * @param testingTime
     *            the testing time to set
     */
    public void setTestingTime(CfgInt testingTime) {
        this.myTestingTime = testingTime;
        // The parent link is what lets updateModelObject in the model group find this container
        // from the item.
        this.myTestingTime.setParent(this);
    }

    /**
     * @return children of this modelobj.
     */
    public Collection<CfgItem> getChildren() {
        List<CfgItem> children = new ArrayList<CfgItem>(0);
        // There is always exactly one child, the testing time.
        children.add(myTestingTime);
        return children;
    }

    /**
     * Returns the complete copy of this object.
     */
    public ModelObject getCopy() {
        TestControls copy = (TestControls)super.getCopy();
        return copy;
    }

    /**
     * Returns the complete deep copy of this object.
     */
    public ModelObject getDeepCopy() {
        TestControls copy = (TestControls)super.getDeepCopy();
        // The deep copy gets its own testing time, but its parent still points to this object, not
        // the copy.
        copy.myTestingTime = (CfgInt)myTestingTime.getDeepCopy();
        return copy;
    }

    public boolean compare(ModelObject modelObject) {
        if (modelObject instanceof TestControls) {
            return ((TestControls)modelObject).getTestingTime().compare(myTestingTime);
        }
        return false;
    }

    @Override
    public boolean isModified(ModelObject modelObject) {
        if (modelObject instanceof TestControls) {
            return ((TestControls)modelObject).getTestingTime().isModified(myTestingTime);
        }
        // Anything other than a TestControls counts as modified; for a TestControls only the
        // testing time is checked.
        return true;
    }
}
