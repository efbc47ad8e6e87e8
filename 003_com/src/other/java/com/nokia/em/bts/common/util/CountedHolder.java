/*
 * Pairs a value of any type with an int tally that callers raise, lower, set or merge from another
 * holder. Merging is allowed only when both held values have exactly the same runtime class. The
 * tally has no bounds, so decrement can take it below zero.
 */
package com.nokia.em.bts.common.util;

public class CountedHolder<T>
{
    private T value;
    private int count;
    private static final String errorMessage = decode("");

    /**
     * Decodes an encoded text by XOR-ing each character with a rotating five-value key.
     */
    private static String decode(String text)
    {
        // Each char is XOR-ed with a key chosen by its position modulo 5, so running the same
        // method twice on a text gives back that text.
        final char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
            case 0 :
                key = 7;
                break;

            case 1 :
                key = 97;
                break;

            case 2 :
                key = 82;
                break;

            case 3 :
                key = 65;
                break;

            default :
                key = 121;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public CountedHolder()
    {
        value = null;
        count = 0;
    }

    public CountedHolder(T val)
    {
        value = val;
        count = 0;
    }

    /**
     * The given count is kept as is, with no check, so a negative starting tally is allowed.
     */
    public CountedHolder(T val, int cnt)
    {
        value = val;
        count = cnt;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }

    public int getCount()
    {
        return count;
    }

    public void increment()
    {
        count++;
    }

    public void decrement()
    {
        count--;
    }

    public void addCountOf(CountedHolder<T> other) throws IllegalArgumentException
    {
        try
        {
            // Compares exact runtime classes, so a subclass value is rejected. A null value on
            // either side throws NullPointerException before the count changes.
            if(other.getValue().getClass().equals(value.getClass()))
            {
                count += other.getCount();
            }
            else
            {
                throw new IllegalArgumentException(errorMessage);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
