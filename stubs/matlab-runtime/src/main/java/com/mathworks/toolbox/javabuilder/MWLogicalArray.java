/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWLogicalArray
 * of the MATLAB Compiler Runtime's javabuilder.jar): a MATLAB logical array, made from a Java
 * Boolean or boolean[] by the default conversion. */
package com.mathworks.toolbox.javabuilder;

/**
 * This class is package-private and final here, so callers cannot construct it or subclass it. In
 * javabuilder, MWLogicalArray is a public class with public constructors.
 */
final class MWLogicalArray extends MWArray {

    /** Elements in column-major order. */
    private final boolean[] fData;

    MWLogicalArray(int rows, int cols, boolean[] data) {
        super(rows, cols);
        fData = data;
    }

    @Override
    public Object get(int index) {
        return Boolean.valueOf(fData[checkIndex(index)]);
    }

    @Override
    Object toArray() {
        checkLive();
        boolean[][] array = new boolean[fDims[0]][fDims[1]];
        for (int r = 0; r < fDims[0]; r++) {
            for (int c = 0; c < fDims[1]; c++) {
                array[r][c] = fData[c * fDims[0] + r];
            }
        }
        return array;
    }

    @Override
    String text() {
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < fDims[0]; r++) {
            if (r > 0) {
                text.append('\n');
            }
            for (int c = 0; c < fDims[1]; c++) {
                if (c > 0) {
                    text.append(' ');
                }
                text.append(fData[c * fDims[0] + r] ? '1' : '0');
            }
        }
        return text.toString();
    }
}
