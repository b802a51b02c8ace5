package assetdb;

/**
 * Holds the log tag used while copying asset databases.
 */
public abstract class AssetUtils {
    public static final String TAG = "AssetUtils";
}
