/*
 * Holds one shared java.util.logging Logger, created when the class loads.
 */
package app.buffer.io;

import java.util.logging.Logger;

public abstract class Logs {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
