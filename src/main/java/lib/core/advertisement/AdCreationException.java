/*
 * Checked exception signalling that an ad view could not be built from its key.
 */
package lib.core.advertisement;

public class AdCreationException extends Exception {
    public AdCreationException(String reason) {
        super(reason);
    }
}
