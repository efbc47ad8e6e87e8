package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** Supplies fixed in-memory content for matching external entities. **/
class DummyEntityResolver implements EntityResolver {

       /**
        * Returns the bytes of strings[2] as the entity content when the system ID contains
        * strings[1] or strings[0], and null otherwise. The publicId is ignored, and systemId must
        * be non-null because indexOf is called on it. getBytes() uses the platform default
        * charset, so the bytes served can differ between platforms.
        */
       @Override
       public InputSource resolveEntity(
                    String publicId, String systemId)
                {
                    if (systemId.indexOf(strings[1]) > -1 ||
                            systemId.indexOf(strings[0]) > -1) {
                    // Serve the replacement content
                        // from a byte array input stream.
                        return new InputSource(
                            new ByteArrayInputStream(strings[2].getBytes()));
                    }
                    else {
                    // Otherwise, return null.
                        // When you return null, the parser uses the
                        // system ID and opens a regular connection.
                        return null;
                    }
                }

        /**
         * Filled once by the static initializer. Indexes 0 and 1 hold the substrings matched
         * against the system ID, and index 2 holds the content served for a match.
         */
        private static final String[] strings;

        static {
            // Fills the slots in order 0, 1, 2. The first pass (step -1) takes the default branch
            // and writes index 0, step 0 writes index 1, and step 1 writes index 2 and publishes
            // the array to strings.
            String[] decoded = new String[3];
            String[] target = decoded;
            int arrayIndex = 0;
            String input = "";
            int step = -1;
            decode: while (true) {
                int current = step;
                char[] chars = input.toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char[] chars1 = chars;
                int needsDecode;
                if (length <= 1) {
                    needsDecode = 0;
                } else {
                    needsDecode = 1;
                }
                while (true) {
                    if (needsDecode == 0) {
                        char[] chars2 = chars1;
                        int from = pos;
                        while (true) {
                            char c = chars2[from];
                            int mask;
                            // The XOR key cycles with period 5 over the character position. For
                            // example, position 7 gives 7 % 5 = 2 and mask 69, and position 10
                            // wraps back to mask 72.
                            switch (pos % 5) {
                                case 0:
                                    mask = 72;
                                    break;
                                case 1:
                                    mask = 61;
                                    break;
                                case 2:
                                    mask = 69;
                                    break;
                                case 3:
                                    mask = 112;
                                    break;
                                default:
                                    mask = 66;
                                    break;
                            }
                            // Flips the bits of one char in place. Applying the same mask a second
                            // time would restore the previous value.
                            chars2[from] = (char) (c ^ mask);
                            pos++;
                            // end still equals the array length here, so for a non-empty array
                            // this inner loop handles exactly one character each time it is
                            // entered.
                            if ((end = end) != 0) {
                                break;
                            }
                            chars2 = chars1;
                            from = end;
                        }
                        needsDecode = 1;
                        continue;
                    }
                    // Once pos reaches the array length, every character has been XORed and the
                    // array becomes the result. Otherwise needsDecode is reset to 0 so the next
                    // character is processed.
                    if ((end = end) <= pos) {
                        // Interning makes the result share the canonical String instance for its
                        // contents.
                        String result = new String(chars1).intern();
                        int next = end;
                        switch (current) {
                            case 0:
                                target[arrayIndex] = result;
                                target = decoded;
                                arrayIndex = 2;
                                input = "";
                                step = 1;
                                continue decode;
                            case 1:
                                target[arrayIndex] = result;
                                strings = decoded;
                                break decode;
                            default:
                                target[arrayIndex] = result;
                                target = decoded;
                                arrayIndex = 1;
                                input = "";
                                step = 0;
                                continue decode;
                        }
                    }
                    needsDecode = 0;
                }
            }
        }

        /**
         * The loader that created this resolver; resolveEntity does not read it.
         */
        final XmlLoader outer;

        DummyEntityResolver(XmlLoader loader) {
            super();
            outer = loader;
        }
}
