/*
 * Provides sixteen string constants and one mutable flag at class level. Each constant is built
 * once during class initialization by its own static block, which copies a literal into a char
 * array, XORs each character in place with one of five key characters chosen by its index, and
 * interns the result into the final field. The blocks run in source order, share no variables, and
 * finish before any other class can read a field. Code uses the class only through its static
 * members.
 */
package com.nokia.em.poseidon.plugin;

/**
 * Abstract, so no code, not even code inside this file, can write new Constants().
 */
public abstract class Constants {
    /**
     * Each textN field is final with no initializer, so the compiler requires exactly one
     * assignment per field in a static block. Removing or duplicating any of the assignments below
     * is a compile error.
     */
    public static final String text1;
    public static final String text2;
    public static final String text3;
    public static final String text4;
    public static final String text5;
    public static final String text6;
    public static final String text7;
    public static final String text8;
    public static final String text9;
    public static final String text10;
    public static final String text11;
    public static final String text12;
    public static final String text13;
    public static final String text14;
    public static final String text15;
    public static final String text16;
    /**
     * Unlike the textN fields, enabled is unencoded and writable, and it starts false. Because it
     * is not volatile, a write from one thread is only guaranteed visible to another thread
     * through some other synchronization.
     */
    public static boolean enabled = false;

    // each constant is stored XOR-encoded with a five character key
    static {
        // toCharArray returns a new array, so XORing buff in place leaves the literal and the
        // string pool untouched.
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            // The key cycles every five characters. Indices 0, 5 and 10 use 'Z', indices 1, 6 and
            // 11 use 'U', and index 7 gives 7 % 5 = 2, so it uses 'n'.
            switch (i % 5) {
                case 0:
                    // XOR undoes itself: 'A' (0x41) ^ 'Z' (0x5A) = 0x1B, and 0x1B ^ 0x5A = 0x41,
                    // so one pass with the same key both encodes and decodes. The cast is needed
                    // because ^ on two chars yields an int.
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                // Since i is never negative, i % 5 is always 0 to 4, so default handles exactly
                // remainder 4, the '-' key.
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // new String copies buff, and intern returns the pooled instance, so text1 is == to any
        // equal literal or interned string elsewhere.
        text1 = new String(buff).intern();
    }

    static {
        // The index restarts at 0 in every block, so the key phase is per constant. The first
        // character of each constant always meets 'Z', whatever the lengths of the others.
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // text2 is assigned only after its loop has processed every character, so the field never
        // exposes a half-converted value.
        text2 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        text3 = new String(buff).intern();
    }

    static {
        // buff is local to each block, so the blocks share no state. Each constant depends only on
        // its own literal and the fixed key, and moving a block changes only when its field is
        // set.
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    // Index 8 reaches this case because 8 % 5 = 3, which applies '5' (0x35). Index
                    // 13 lands here too.
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        text4 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // After intern, text5 and any other constant with equal content refer to the same String
        // object.
        text5 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // Indices stay within 0 to buff.length - 1. The cast drops only upper int bits that an XOR
        // of two chars never sets, so these steps cannot throw or lose data.
        text6 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // The JVM runs all static blocks under its class-initialization lock, so a thread that
        // reads text7 first waits for every block, including later ones, to complete.
        text7 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // XOR acts on each UTF-16 unit separately. A character outside the Basic Multilingual
        // Plane is therefore transformed as two units, at two consecutive key positions.
        text8 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // For constants longer than five characters the key wraps. A 12-character constant uses
        // 'Z' at indices 0, 5 and 10, and ends with 'U' at index 11.
        text9 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        text10 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // Every block repeats the same five key characters. Changing one here alters only text11,
        // because no other block reads this code.
        text11 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        text12 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        text13 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // All five key characters are below 0x80, so each XOR changes only the low seven bits of a
        // character.
        text14 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        text15 = new String(buff).intern();
    }

    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:
                    buff[i] = (char) (buff[i] ^ 'Z');
                    break;
                case 1:
                    buff[i] = (char) (buff[i] ^ 'U');
                    break;
                case 2:
                    buff[i] = (char) (buff[i] ^ 'n');
                    break;
                case 3:
                    buff[i] = (char) (buff[i] ^ '5');
                    break;
                default:
                    buff[i] = (char) (buff[i] ^ '-');
                    break;
            }
        }
        // text16 is the last field set. Once this block ends, class initialization completes.
        text16 = new String(buff).intern();
    }

    /**
     * Being private, this constructor cannot be called by a subclass declared outside Constants,
     * so such a subclass does not compile.
     */
    private Constants() {

    }
}
