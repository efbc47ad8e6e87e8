/*
 * Decodes one fixed 25-byte equipment record into a position path, FE number, state bits and type
 * name, and turns it into a GenericUnit. initFields fills the fields that the getters and getUnit
 * read, so it must run before them. getUnit copies the number, trimmed type, software version and
 * the installed and present flags.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.model.hw.GenericUnit;

public class Q1EqStruct extends Q1BeanAdapter implements Q1Bean {

    /**
     * Record layout: bytes 0..7 hold the position path, byte 8 the FE number, byte 9 the state,
     * and bytes 10..24 a 15-byte type name.
     */
    private static final int STRUCT_SIZE = 25;
    private static final int FE_TYPE_SIZE = 15;

    /**
     * Unit state masks
     */
    private static final int INSTALLED_BIT = 0x01;
    private static final int PRESENT_BIT = 0x02;
    private static final int TYPE_BIT = 0x04;


    /**
     * struct's fields
     */
    private int[] positions = new int[8];
    private int myFeNr;
    private int myState;
    private String myFeType;
    private String mySwVersion = "temp";


    @Override
    protected void initFields(byte[] rawData) {

        // The position path ends at the first zero byte and the array shrinks to the entries
        // before it, e.g. bytes 3,1,0 give {3,1}. With no zero byte, all eight unsigned entries
        // are kept.
        for (int i = 0; i < positions.length; i++) {
            if (rawData[i] == 0) {
                int[] truncated = new int[i];

                System.arraycopy(positions, 0, truncated, 0, i);
                positions = truncated;
                break;
            }
            positions[i] = 0xFF & rawData[i];
        }

        myFeNr = 0xFF & rawData[8];
        myState = 0xFF & rawData[9];

        byte[] feTypeBa = new byte[FE_TYPE_SIZE];
        int j = 0;
        for (int i = 10; i < STRUCT_SIZE; i++) {
            feTypeBa[j] = rawData[i];
            j++;
        }
        // The type name is decoded with the platform default charset and keeps any padding, which
        // getUnit trims.
        myFeType = new String(feTypeBa);
    }

    @Override
    public boolean isKCommandSupported() {
        return true;
    }

    public Integer getFeNumber() {
        return new Integer(myFeNr);
    }

    public int[] getPosition() {
        return positions;
    }

    public boolean isTypeOk() {
        // State bits combine; e.g. a state of 0x05 is installed and type ok but not present.
        return (myState & TYPE_BIT) != 0;
    }

    public boolean isInstalled() {
        return (myState & INSTALLED_BIT) != 0;
    }

    public boolean isPresent() {
        return (myState & PRESENT_BIT) != 0;
    }

    /**
     * creates and returns Unit, assembled from FE fields
     *
     * @return assembled unit
     */
    public GenericUnit getUnit() {
        GenericUnit unit = new GenericUnit();
        StringBuffer pos = new StringBuffer();
        pos.append("/");
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] != 0) {
                pos.append(positions[i]);
                pos.append("/");
            }
        }
        unit.setUnitNumber(myFeNr);
        unit.setUnitType(myFeType.trim());
        unit.setSwVersion(mySwVersion.trim());
        unit.setInstalled(isInstalled());
        unit.setPresent(isPresent());

        return unit;
    }

    @Override
    protected int getStructSize() {
        return STRUCT_SIZE;
    }

}
