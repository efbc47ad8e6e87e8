package com.nokia.em.poseidon.frameworks.model;

import static org.junit.Assert.assertEquals;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The older models' notification: a controller set on a model and a parent model both hear the
 * model's updates, registered through the framework's Model interface.
 */
public class AbstractModelTest {

    @Test
    public void controllersAndParentModelsHearTheUpdates() {
        final List<Model> heard = new ArrayList<Model>();
        BaseController controller = new BaseController() {
            @Override
            public void modelUpdated(Model source) {
                heard.add(source);
            }
        };
        AbstractModel parent = new AbstractModel();
        AbstractModel child = new AbstractModel();
        controller.setModel(parent);
        parent.addChild(child);
        // Setting the model and adding the child may already notify, so only the update below is
        // counted.
        heard.clear();

        // The child's update reaches the controller through the parent, and the source stays the
        // child.
        child.modelUpdated(child);
        assertEquals(1, heard.size());
        assertEquals(child, heard.get(0));

        // After removal the parent no longer passes on the child's updates.
        parent.removeChild(child);
        heard.clear();
        child.modelUpdated(child);
        assertEquals(0, heard.size());
    }
}
