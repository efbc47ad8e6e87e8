package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelGroup;

    public class ModelGroupNode extends ModelNode {

        private ModelGroup group;

        public ModelGroupNode(ModelGroup group) {
            super(group);
            this.group = group;
        }

        /**
         * Enabled when the group is available.
         * 
         * @return <code>true</code> if the group exists and is available.
         */
        public boolean isEnabled() {
            boolean hideMethod = ModelNode.suppressed;
            if (hideMethod == false) {
                if (group==null) {
                    return false;
                }
            }
            return group.isAvailable();
        }

    }
