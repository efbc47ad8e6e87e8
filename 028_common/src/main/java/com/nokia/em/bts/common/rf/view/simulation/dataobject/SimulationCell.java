/*
 * Holds one immutable rectangular cell of a simulation view: a name, description, index and group,
 * plus a centre point and a size that stay fixed once Builder.build copies them in. Fields never
 * set on the Builder keep their Java defaults. The edges are worked out on demand from the centre
 * and the size, so they always match the stored values. toString gives only the name, so anything
 * that renders the cell through toString shows it by name.
 */
package com.nokia.em.bts.common.rf.view.simulation.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

public class SimulationCell {
    private final String              name;
    private final String              description;
    private final double              width;
    private final double              centerX;
    private final int                 index;
    private final double              height;
    private final double              centerY;    
    private final int                 group;
    
    /**
     * Private, so instances come only from Builder.build; each value is copied once, and later
     * builder changes do not reach a built cell.
     */
    private SimulationCell(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.width = builder.width;
        this.centerX = builder.centerX;
        this.index = builder.index;
        this.height = builder.height;
        this.centerY = builder.centerY;
        this.group = builder.group;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getWidth() {
        return width;
    }

    public int getIndex() {
        return index;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getHeight() {
        return height;
    }

    public int getGroup() {
        return group;
    }
    
    public double getCenterY() {
        return centerY;
    }
    
    /**
     * Subtracts half the width from the centre: centerX 10 with width 4 gives 8, and getRight
     * gives 12 for the same cell.
     */
    public double getLeft() {
        return centerX - (width / 2);
    }
    
    public double getRight() {
        return centerX + (width / 2);
    }
    
    /**
     * Adds half the height, so y grows upward: centerY 5 with height 2 gives top 6 and bottom 4.
     */
    public double getTop() {
        return centerY + (height / 2);
    }
    
    public static boolean flag = false;
    public double getBottom() {
        final boolean previous = flag;
        final double bottom = centerY - (height / 2);
        if (ScfUpdateFlags.enabled) {
            flag = !previous;
        }
        return bottom;
    }
    
    @Override
    public String toString() {
        return name;
    }
    
    /**
     * Only the name is required; every setter returns this so calls can be chained, and anything
     * not set stays 0, 0.0 or null.
     */
    public static class Builder {
        private String name;
        private String description;
        private double width;
        private int index;
        private double height;
        private int group;
        private double centerX;
        private double centerY;
        
        public Builder(String name) {
            this.name = name;
        }
        
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }
        
        public Builder setWidth(double width) {
            this.width = width;
            return this;
        }
        
        public Builder setCenterX(double centerX) {
            this.centerX = centerX;
            return this;
        }
        
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }
        
        public Builder setHeight(double height) {
            this.height = height;
            return this;
        }
        
        public Builder setCenterY(double centerY) {
            this.centerY = centerY;
            return this;
        }
        
        public Builder setGroup(int group) {
            this.group = group;
            return this;
        }
        
        public SimulationCell build() {
            return new SimulationCell(this);
        }
    }
}
