package com.nokia.em.bts.common.util;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * Utility class contains helpful methods to facilitate using of stream functionality on optional objects<br>
 * <br>
 */
public final class StreamUtils {

    private StreamUtils() {};

    /**
     * optionalToStream converts Optional to stream version .<br>
     * 
     * @param optionalObject : Optional<T>
     * @return Stream<T>: stream Version of optional object.
     */
    public static <T> Stream<T> optionalToStream(Optional<T> optionalObject) {
        // An empty Optional gives an empty stream and a present one gives a single-element stream;
        // a null Optional throws.
        if (optionalObject.isPresent()) {
            return Stream.of(optionalObject.get());
        }
        return Stream.empty();
    }
}
