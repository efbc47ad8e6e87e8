/*
 * Reports one cell's MIMO power events: each added or removed Power is passed with the owning cell
 * to CellModel.a and logged through the logger returned by CellModel.a(cell). When power is added,
 * CellModel.a(cell, power) runs before the log line. When power is removed, the log line comes
 * first and CellModel.a(cell, null) follows. The log text comes from a three-entry string table
 * that is built once, when the class is initialised.
 */
package com.nokia.em.bts.common.hwmodel;

/**
 * Power consumer which keeps track of one cell's MIMO power consumption
 */
class CellModel$MimoPwConsumer
    implements PowerConsumer
{
    /**
     * Set once by the constructor and shared by both callbacks, so every event goes to the same
     * cell.
     */
    final CellModel cell;

    private CellModel$MimoPwConsumer(CellModel owner)
    {
        cell = owner;
    }

    @Override
    public void powerConsumed(Power power)
    {
        // If this call throws, nothing is logged, because the debug line comes after it.
        CellModel.a(cell, power);
        // Power and its group are both dereferenced here, so neither may be null.
        CellModel.a(cell).debug(strings[2] + power.getMilliWatts() + strings[1] + power.getGroup().getAntennaModel());
    }

    @Override
    public void powerRemoved(Power power)
    {
        CellModel.a(cell).debug(strings[0] + power.getMilliWatts() + strings[1] + power.getGroup().getAntennaModel());
        // Runs after logging, so the message still reads the removed power's values.
        CellModel.a(cell, null);
    }

    /**
     * The CellModel$1 argument is ignored; it only selects this package-level constructor over the
     * private one.
     */
    CellModel$MimoPwConsumer(CellModel owner, CellModel$1 ignored)
    {
        this(owner);
    }

    /**
     * Slot 1 sits between the milliwatt value and the antenna model in both messages, slot 2 opens
     * the added message and slot 0 opens the removed one.
     */
    private static final String strings[];

    // decodes the string table used by this class
    static 
    {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true)
        {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        // Each character's key depends on its position modulo 5, so the five keys
                        // repeat; position 7 gives 7 % 5 = 2 and key 123.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 28;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 5;
                                break;
                            default:
                                key = 109;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos)
                {
                    String value = new String(buffer).intern();
                    // With state starting at -1, the default case fills slot 0, then case 0 fills
                    // slot 1, then case 1 fills slot 2.
                    switch (state)
                    {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            // The table is assigned only after all three slots are filled.
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
