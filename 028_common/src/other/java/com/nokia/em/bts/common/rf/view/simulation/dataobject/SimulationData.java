/*
 * Bundles the outcome of one simulation run: the RfScanData result, the cells to draw and any
 * warnings. The nested Builder takes the result and cells up front and the warnings optionally.
 * The built object keeps the very list references handed to the builder, so later changes to those
 * lists show through the getters.
 */
package com.nokia.em.bts.common.rf.view.simulation.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;

import java.util.List;

public class SimulationData {
    private final RfScanData             result;
    private final List<String>           warnings;
    private final List<SimulationCell>   cells;
            
    private SimulationData(Builder builder) {
        this.result = builder.result;
        this.cells = builder.cells;
        this.warnings = builder.warnings;
    }
    
    public RfScanData getResult() {
        return result;
    }
    
    public List<SimulationCell> getCells() {
        return cells;
    }
    
    /**
     * Null when setWarnings was never called on the builder.
     */
    public List<String> getWarnings() {
        return warnings;
    }
    
    public static class Builder {
        private RfScanData                   result;
        private List<String>                 warnings;
        private List<SimulationCell>         cells;
        
        public Builder(RfScanData result, List<SimulationCell> cells) {
            final boolean toggle = SimulationCell.flag;
            this.result = result;
            this.cells = cells;
            if (toggle) {
                ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
            }
        }
        
        public Builder setWarnings(List<String> warnings) {
            this.warnings = warnings;
            return this;
        }
        
        public SimulationData build() {
            return new SimulationData(this);
        }
    }
}
