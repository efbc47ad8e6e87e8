package com.nokia.em.bts.coreasset.configuration;

/**
 * Class that represents three bytes (unsigned integers).
 */
public class ByteTriplet implements Cloneable {

    public ByteTriplet() {
        this(-1, -1, -1);
    }

    /**
     * @param f The value of the first byte
     * @param s The value of the second byte
     * @param t The value of the third byte
     */
    public ByteTriplet(int f, int s, int t) {
        first = f;
        second = s;
        third = t;
    }

    /**
     * @param f The value to set. Must be between MIN_VALUE and MAX_VALUE
     */
    public void setFirst(int f) {
        if (f >= MIN_VALUE && f <= MAX_VALUE) {
            first = f;
        }
    }

    /**
     * @param s The value to set. Must be between MIN_VALUE and MAX_VALUE
     */
    public void setSecond(int s) {
        if (s >= MIN_VALUE && s <= MAX_VALUE) {
            second = s;
        }
    }

    /**
     * @param t The value to set. Must be between MIN_VALUE and MAX_VALUE
     */
    public void setThird(int t) {
        if (t >= MIN_VALUE && t <= MAX_VALUE) {
            third = t;
        }
    }

    public final int getFirst() {
        return first;
    }

    public final int getThird() {
        return third;
    }

    public final int getSecond() {
        return second;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return null;
        }
    }

    public boolean sameAs(ByteTriplet bt) {
        if (bt.getFirst() == this.getFirst() && bt.getSecond() == this.getSecond() && bt.getThird() == this.getThird()) {
            return true;
        } else {
            return false;
        }

    }

    private int first = 0;
    private int second = 0;
    private int third = 0;
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 255;


    public String toString() {
        return new StringBuilder().append(first == 0 ? "-" : Integer.toString(first)).append(SEPARATORS[1]).append(second == 0 ? "-" : Integer.toString(second)).append(SEPARATORS[0]).append(third == 0 ? "-"
                : Integer.toString(third)).toString();
    }

    private static final String[] SEPARATORS = { "", "" };

}
