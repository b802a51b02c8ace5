/*
 * Static helpers that set the allocator and memory policy on an ImageDecoder; these setters only
 * take effect when called from ImageDecoder's header-decoded callback.
 */
package app.access;

import android.graphics.ImageDecoder;

public abstract class ImageDecoderUtils {
    /**
     * Only a cast check: an argument that is not an ImageDecoder.Source throws ClassCastException,
     * and nothing else happens.
     */
    public static void checkSource(Object ob) {
        ImageDecoder.Source src = (ImageDecoder.Source) ob;
    }

    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void useHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void useLowRamMemoryPolicy (ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
}
