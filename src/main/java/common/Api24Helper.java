package common;

import android.text.Html;
import android.text.Spanned;

/**
 * Html parsing with the API 24 flags.
 */
public abstract class Api24Helper {
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
