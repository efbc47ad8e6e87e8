/*
 * Tree node for one model object; it keeps the object so callers can get it back, and counts as
 * enabled whenever that object is non-null.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelObject;

    public class ModelObjectNode extends ModelNode {

        private ModelObject modelObject;

        public ModelObjectNode(ModelObject modelObject) {
            super(modelObject);
            this.modelObject = modelObject;
        }

        public ModelObject getModelObject() {
            return modelObject;
        }

        public boolean isEnabled() {
            return modelObject != null;
        }

    }
