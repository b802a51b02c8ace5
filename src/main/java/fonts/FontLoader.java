package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a typeface from a font resource.
 */
public abstract class FontLoader {
    public static Typeface getFont(Context context, int fontId) {
        return context.getResources().getFont(fontId);
    }
}
