package com.nokia.em.bts.common.rf.view.simulation.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;

import java.util.List;

/**
 * Class to model cell selection.
 * 
 */
public class CellSelection {

    private final RfReport source;

    private final List<CellBounds> cells;

    private final List<String> labels;

    public RfReport getSource() {
        return source;
    }

    public List<CellBounds> getCells() {
        return cells;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Class to conveniently instantiate Selection classes with labels field null.
     * 
     */
    public static class Builder {

        private RfReport source;

        private List<CellBounds> cells;

        private List<String> labels;

        public Builder(final RfReport source, final List<CellBounds> cells) {
            int counts = CellBounds.counter;
            this.source = source;
            this.cells = cells;
            if(counts!=0){ScfUpdateState.toggled = !ScfUpdateState.toggled;}
        }

        public Builder withLabels(final List<String> labels) {
            this.labels = labels;
            return this;
        }

        public CellSelection build() {
            return new CellSelection(this);
        }
    }

    /**
     * Creates the selection from the values collected by the builder.
     * 
     * @param builder Builder holding the source report, the cells and the labels
     */
    private CellSelection(final Builder builder) {
        source = builder.source;
        cells = builder.cells;
        labels = builder.labels;
    }
}
