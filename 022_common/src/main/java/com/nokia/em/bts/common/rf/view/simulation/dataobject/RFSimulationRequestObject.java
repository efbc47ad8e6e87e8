/*
 * Immutable holder for one simulation request: the antenna, the list of cells and an optional list
 * of intermodulation entries. The Builder takes the antenna and the cells in its constructor, and
 * the intermodulation list through a chained call.
 */
package com.nokia.em.bts.common.rf.view.simulation.dataobject;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;

import java.util.List;

/**
 * The data object for simulation request
 * 
 * 
 */
public class RFSimulationRequestObject
{
    private final RFAntenna myAntenna;

    private final List<RFSimulationCellRequestData> myCells;

    private final List<String> myIntermodulationList;

    public RFAntenna getAntenna()
    {
        return myAntenna;
    }

    public List<RFSimulationCellRequestData> getCells()
    {
        return myCells;
    }

    public List<String> getIntermodulationList()
    {
        return myIntermodulationList;
    }

    public static class Builder
    {
        private RFAntenna builderAntenna;

        private List<RFSimulationCellRequestData> builderCells;

        private List<String> builderIntermodulationList;

        /**
         * Both lists are stored by reference, not copied, so later changes the caller makes to
         * them show through the built object's getters.
         */
        public Builder(RFAntenna antenna, List<RFSimulationCellRequestData> txCells)
        {
            builderAntenna = antenna;
            builderCells = txCells;
        }

        public Builder intermodulation(final List<String> intermodulation)
        {
            this.builderIntermodulationList = intermodulation;
            return this;
        }

        public RFSimulationRequestObject build()
        {
            return new RFSimulationRequestObject(this);
        }
    }

    private RFSimulationRequestObject(Builder builder)
    {
        myAntenna = builder.builderAntenna;
        myCells = builder.builderCells;
        // Stays null if intermodulation was never called on the builder.
        myIntermodulationList = builder.builderIntermodulationList;
    }
}
