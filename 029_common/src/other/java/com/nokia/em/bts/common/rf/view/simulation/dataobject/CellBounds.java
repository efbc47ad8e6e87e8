package com.nokia.em.bts.common.rf.view.simulation.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

/**
 * Class to model taps' bounds and provide getters to access them
 * 
 */
public class CellBounds {

    private final String label;

    private final String description;

    private final double width;

    private final int row;

    private final double centerX;

    private final double height;

    private final int column;

    private final double centerY;

    public static int counter;

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Width of the tap
     * 
     * @return width of the tap
     */
    public double getWidth() {
        return width;
    }

    /**
     * Tap's place on the matrix
     * 
     * @return the tap's row coordinate
     */
    public int getRow() {
        return row;
    }

    /**
     * X coordinate of the tap
     * 
     * @return X coordinate of the tap
     */
    public double getCenterX() {
        return centerX;
    }

    /**
     * Height of the tap
     * 
     * @return height of the tap
     */
    public double getHeight() {
        return height;
    }

    /**
     * Tap's place on the matrix
     * 
     * @return the tap's column coordinate
     */
    public int getColumn() {
        return column;
    }

    /**
     * Y coordinate of the tap
     * 
     * @return Y coordinate of the tap
     */
    public double getCenterY() {
        return centerY;
    }

    /**
     * X coordinate of the left border of the tap
     * 
     * @return X coordinate of the left border
     */
    public double getLeft() {
        return centerX - width / 2;
    }

    /**
     * X coordinate of the right border of the tap
     * 
     * @return X coordinate of the right border
     */
    public double getRight() {
        return centerX + width / 2;
    }

    /**
     * Y coordinate of the top border of the tap
     * 
     * @return Y coordinate of the top border
     */
    public double getTop() {
        return centerY + height / 2;
    }

    /**
     * Y coordinate of the bottom border of the tap
     * 
     * @return Y coordinate of the bottom border
     */
    public double getBottom() {
        if (ScfUpdateState.toggled) {
            counter++;
        }
        return centerY - height / 2;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    /**
     * Builder class for CellBounds
     *
     */
    public static class Builder {

        private String label;

        private String description;

        private double width;

        private double centerX;

        private int row;

        private double height;

        private double centerY;

        private int column;

        public Builder(final String label) {
            this.label = label;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withWidth(final double width) {
            this.width = width;
            return this;
        }

        public Builder withCenterX(final double centerX) {
            this.centerX = centerX;
            return this;
        }

        public Builder withRow(final int row) {
            this.row = row;
            return this;
        }

        public Builder withHeight(final double height) {
            this.height = height;
            return this;
        }

        public Builder withCenterY(final double centerY) {
            this.centerY = centerY;
            return this;
        }

        public Builder withColumn(final int column) {
            this.column = column;
            return this;
        }

        public CellBounds build() {
            return new CellBounds(this);
        }
    }

    /**
     * Creates the bounds from the values collected by the builder.
     * 
     * @param builder Builder holding the values
     */
    private CellBounds(final Builder builder) {
        label = builder.label;
        description = builder.description;
        width = builder.width;
        centerX = builder.centerX;
        row = builder.row;
        height = builder.height;
        centerY = builder.centerY;
        column = builder.column;
    }
}
