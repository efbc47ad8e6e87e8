/*
 * Holds three int values with range-checked setters, value comparison through matches, and a
 * display form from toString. The constructors store values without checks, so the no-argument one
 * leaves all three at -1. setFirst, setSecond and setThird accept only 0 to 255 and otherwise keep
 * the old value. The two separators used by toString come from a static array filled once at class
 * load.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A triplet of values, each of which can be set in the range 0 to 255.
 */
public class Triplet
    implements Cloneable {
    /**
     * Starts every value at -1, which is outside the range the setters accept.
     */
    public Triplet() {
        this( -1, -1, -1);
    }

    public Triplet(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }

    public final int getThird() {
        return third;
    }

    /**
     * Out-of-range input is ignored without error: setFirst(256) or setFirst(-1) leaves first
     * unchanged.
     */
    public void setFirst(int f) {
        if (f >= 0 && f <= 255) {
            first = f;
        }
    }

    public void setSecond(int s) {
        if (s >= 0 && s <= 255) {
            this.second = s;
        }
    }

    public void setThird(int t) {
        if (t >= 0 && t <= 255) {
            this.third = t;
        }
    }

    @Override
    public Object clone() {
        try {
            // Triplet implements Cloneable and holds only ints, so the shallow copy from
            // Object.clone shares nothing mutable with this instance.
            return (Triplet) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * If another triplet's values match these then return true
     * @param j the triplet to compare to
     * @return true if the values match
     */
    public boolean matches(Triplet j) {
        // Compares all three values; a null argument throws NullPointerException.
        if (j.getFirst() == getFirst() && j.getSecond() == getSecond() &&
            j.getThird() == getThird()) {
            return true;
        }
        return false;
    }

    /**
     * Map the triplet as a plain string.
     */
    @Override
    public String toString() {
        // Only 0 prints as a dash, while -1 prints as "-1". For example, (5, 0, 7) gives 5,
        // strings[0], a dash, strings[1], then 7.
        String ret = ( (first == 0) ? "-" : Integer.toString(first)) +
                     strings[0] +
                     ( (second == 0) ? "-" : Integer.toString(second)) +
                     strings[1] +
                     ( (third == 0) ? "-" : Integer.toString(third));
        return ret;
    }

    /**
     * These zero initializers are always replaced, since both constructors assign all three
     * fields.
     */
    private int first = 0;

    private int second = 0;

    private int third = 0;
    private static final String[] strings;
    

    static {
        String[] saString = new String[2];
        String[] tmpString = saString;
        int i = 0;
        String caption = "";
        int step = -1;
        // The loop runs twice. Step -1 takes the default branch, fills strings[0], moves to index
        // 1 and continues. Step 0 then fills strings[1] and breaks out.
        while (true) {
            char[] tmpchar = caption.toCharArray();
            for (int j = 0, length = tmpchar.length; j < length; j++) {
                tmpchar[j] = (char) (tmpchar[j] ^
                                     "+Hn7>".charAt(j %
                                     5));
            }
            String tmpString1 = (new String(tmpchar)).intern();
            switch (step) {
            case 0:
                tmpString[i] = tmpString1;
                break;
            default:
                tmpString[i] = tmpString1;
                tmpString = saString;
                i++;
                caption = "";
                step++;
                continue;
            }
            break;
        }
        strings = saString;
    }
}
