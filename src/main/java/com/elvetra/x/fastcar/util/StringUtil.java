package com.elvetra.x.fastcar.util;

import java.util.UUID;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * A random UUID without dashes, used for new file names.
     */
    public static String getUUID() {
        // Leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
