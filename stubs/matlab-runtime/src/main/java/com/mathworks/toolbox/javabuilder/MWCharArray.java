/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWCharArray
 * of the MATLAB Compiler Runtime's javabuilder.jar): a MATLAB char array, made from a Java String,
 * char or char[] by the default conversion. */
package com.mathworks.toolbox.javabuilder;

/**
 * This class is package-private and final here, so callers cannot construct it or subclass it. In
 * javabuilder, MWCharArray is a public class with public constructors.
 */
final class MWCharArray extends MWArray {

    /** Elements in column-major order. */
    private final char[] fData;

    MWCharArray(int rows, int cols, char[] data) {
        super(rows, cols);
        fData = data;
    }

    @Override
    public Object get(int index) {
        return Character.valueOf(fData[checkIndex(index)]);
    }

    @Override
    Object toArray() {
        checkLive();
        char[][] array = new char[fDims[0]][fDims[1]];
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
        char[][] rows = (char[][]) toArray();
        for (int r = 0; r < rows.length; r++) {
            if (r > 0) {
                text.append('\n');
            }
            text.append(rows[r]);
        }
        return text.toString();
    }
}
