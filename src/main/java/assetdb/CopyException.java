package assetdb;

/**
 * Thrown when an asset database is missing or cannot be copied into the data directory.
 */
public class CopyException extends RuntimeException {

    public CopyException(String message) {
        super(message);
    }
}
