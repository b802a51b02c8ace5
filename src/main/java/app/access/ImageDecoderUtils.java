package app.access;

import android.graphics.ImageDecoder;

public abstract class ImageDecoderUtils {
    /**
     * Only the cast has an effect: a non-Source argument throws ClassCastException.
     */
    public static void checkSource(Object ob) {
        ImageDecoder.Source src = (ImageDecoder.Source) ob;
    }

    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        // Value 1 is ImageDecoder.ALLOCATOR_SOFTWARE.
        imageDecoder.setAllocator(1);
    }

    public static void useHardwareAllocator(ImageDecoder imageDecoder) {
        // Value 3 is ALLOCATOR_HARDWARE.
        imageDecoder.setAllocator(3);
    }

    public static void useLowRamMemoryPolicy (ImageDecoder imageDecoder) {
        // Value 0 is MEMORY_POLICY_LOW_RAM.
        imageDecoder.setMemorySizePolicy(0);
    }
}
