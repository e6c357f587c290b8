/*
 * Holds the Camelot logger that the other classes write their messages to.
 */
package com.elvitro;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's shared constants. */
public final class Camelot {

    public static final Logger LOG = LoggerFactory.getLogger("Camelot");

    private Camelot() {}
}
