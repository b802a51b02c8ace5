/*
 * Static helpers for the quote screens. They schedule the daily reminder from a stored "HH:MM"
 * preference, step through or randomize the numbered background drawable, and copy or share a
 * quote as text. They also capture the quote layout as a bitmap to share or save, and pick text
 * sizes from measured width. Several methods branch on ModeResolver.ordinal of a mode index, so
 * the same call does different work in each mode. State lives in static fields and preferences,
 * and the methods that read appContext need it assigned before they run.
 */
package app.quotes2;

import alarm.AlarmScheduler;

import fonts.FontLoader;

import mode.ModeResolver;

import com.quotesmessages.autobiographyofayogi.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import data.QuoteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Static helpers for the quote screens: backgrounds, copying and sharing quotes, saving images and text sizing.
 */

public abstract class QuoteUtils {

    /**
     * Rows added below trimmedBitmapHeight when the share path crops the captured bitmap.
     */
    public static final Integer trimOffset = 150;
    public static int selectedMode;
    /**
     * Read by applyQuoteFont, getLabelForMode, getMessage and the save branch of saveOrShareImage,
     * which throw a NullPointerException if it has not been assigned before they use it.
     */
    public static Context appContext;

    public static final ArrayList<Integer> items = new ArrayList<>();
    /**
     * Returned by getCurrentQuoteText, which turns null into an empty string.
     */
    public static String currentText;
    /**
     * showAdView does nothing while this is null.
     */
    public static AdView adView;
    /**
     * Reads the reminder time and hands a Calendar for its next occurrence to AlarmScheduler. A
     * stored value without a colon, or with non-numeric parts, throws before anything is
     * scheduled.
     */
    public static void scheduleDailyAlarm(Activity activity)
    {
        Log.d("AutobiographyofaYogiQuotesNotification","QMSG - AlarmActivateNotification");

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

        String reminderHHMM = sharedPrefs.getString("pref_notifications_time", "10:00");

        String[] parts = reminderHHMM.split(":");

        Log.d("AutobiographyofaYogiQuotesNotification","QMSG - AlarmActivateNotification Fired " + PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_notifications_time", "10:00"));

        int hour = Integer.parseInt(parts[0].trim());
        int minute = Integer.parseInt(parts[1].trim());




        // Only hour and minute are replaced, so seconds and milliseconds keep the values of the
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // A time already past today moves to tomorrow: at 11:30 with "10:00" stored, the alarm is
        // set for 10:00 the next day.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        Log.d("AutobiographyofaYogiQuotesNotification","QMSG" + ": AlarmActivateNotification");
        new AlarmScheduler(activity, calendar).run();
    }

    /**
     * Picks the next background name and stores it, then applies the stored name to the layout. In
     * ordinal 1 names step in order, in ordinal 2 one is chosen at random, and ordinal 4 keeps the
     * stored one.
     */
    public static void cycleBackground(int currentModeIndex, Context context, RelativeLayout relativeLayoutBackgroundLayer) {
        SharedPreferences sharedPref;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);


        String selectedBgFilename = sharedPref.getString(context.getString(R.string.pref_selected_bg_file_name), "appbg1");
        Integer lastBgID = Integer.parseInt("14");


        switch (ModeResolver.ordinal(currentModeIndex)) {
            case 1:
                // The digits of the name are its number, so "appbg7" gives 7 and becomes "appbg8",
                // while "appbg14" wraps to "appbg1".
                Integer currentBgID = Integer.parseInt(selectedBgFilename.replaceAll("\\D+", ""));
                if (currentBgID != lastBgID) {
                    currentBgID += 1;
                } else {
                    currentBgID = 1;
                }
                selectedBgFilename = "appbg" + currentBgID;

                SharedPreferences.Editor selectedBgFileNameEditor = sharedPref.edit();
                selectedBgFileNameEditor.putString(context.getString(R.string.pref_selected_bg_file_name), selectedBgFilename);

                // commit writes synchronously, so the read in the second switch below sees the new
                // name.
                selectedBgFileNameEditor.commit();

                break;
            case 2:
                Random randomGeneratorBg = new Random(); //construct a new Random number generator

                // nextInt(14) gives 0 to 13, so after the +1 the name is appbg1 through appbg14.
                Integer randomNumberBg = randomGeneratorBg.nextInt(lastBgID);
                randomNumberBg += 1; //adjust because nextInt starts from 0

                selectedBgFilename = "appbg" + randomNumberBg;
                SharedPreferences.Editor selectedBgFileNameEditor3 = sharedPref.edit();
                selectedBgFileNameEditor3.putString(context.getString(R.string.pref_selected_bg_file_name), selectedBgFilename);
                selectedBgFileNameEditor3.commit();
                break;
            case 4:
                Integer.parseInt(selectedBgFilename.replaceAll("\\D+", ""));
                break;
        }

        switch (ModeResolver.ordinal(currentModeIndex)) {
            case 1:
            case 2:
            case 4:
                Resources res = context.getResources();

                // getIdentifier returns 0 when no drawable has that name, which clears the
                // background the same way the default branch does.
                relativeLayoutBackgroundLayer.setBackgroundResource(
                        res.getIdentifier(
                                sharedPref.getString(context.getString(R.string.pref_selected_bg_file_name), "appbg1"),
                                "drawable", context.getPackageName()));
                break;
            default:
                relativeLayoutBackgroundLayer.setBackgroundResource(0);
                break;
        }
    }

    public static void copyQuote(Context context, String text, String textTitle) {
        Log.d("AutobiographyofaYogiQuotesNotification","CopyQuote");

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("text Quote", text + System.getProperty("line.separator") + " ~ " + textTitle);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Captures the container's drawing cache with the navigation header hidden. For ordinal 2 it
     * writes a PNG to the cache and opens a share chooser; for ordinal 0 it writes a timestamped
     * JPEG into a DCIM subfolder. Other ordinals only hide and restore the header.
     */
    public static void saveOrShareImage(LinearLayout navDrawerHeaderLinearLayout, RelativeLayout quoteLayoutDisplayContainer, Context context, int currentModeIndexInt, Integer trimmedBitmapHeight) {
        FileOutputStream fos = null;
        // Hidden so the header is left out of the captured bitmap; it is made visible again at the
        // end, after either branch finishes.
        navDrawerHeaderLinearLayout.setVisibility(View.GONE);

        // create bitmap screen capture
        quoteLayoutDisplayContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = quoteLayoutDisplayContainer.getDrawingCache();

        File saveFile;
        File resultStream;

        switch (ModeResolver.ordinal(currentModeIndexInt)) {

            case 2:
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Boolean includeAppLink =sharedPrefs.getBoolean("pref_share_app_link", false);

                try {
                    // write the (optionally trimmed) image to the cache for sharing
                    File imagesDir = new File(context.getCacheDir(), "images");

                    imagesDir.mkdirs();
                    // The same cache path is used on every share, so each share overwrites the
                    // previous image.
                    fos = new FileOutputStream(imagesDir + "/image.png");

                    boolean trimImage = sharedPrefs.getBoolean("pref_trim_image_height", false);

                    Integer height = bitmap.getHeight();
                    if (trimImage) {
                        // A trimmedBitmapHeight of 0 keeps the full height. Otherwise the crop
                        // keeps the top trimmedBitmapHeight + 150 rows, so 600 keeps 750, and
                        // never more than the bitmap's height.
                        if (trimmedBitmapHeight == 0) {
                            height = bitmap.getHeight();
                        } else {
                            height = Math.min(trimmedBitmapHeight + trimOffset, bitmap.getHeight());
                        }
                    }

                    // Crops from the top-left corner across the full width; without trimming,
                    // height equals the bitmap height and the copy is the whole capture.
                    Bitmap bitmapTrimmed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
                    bitmapTrimmed.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();

                }

                saveFile = new File( context.getCacheDir() , "images");

                resultStream= new File(saveFile, "image.png");

                Uri screenshotUri;

                // getUriForFile throws IllegalArgumentException unless a FileProvider is declared
                // with this authority and its paths cover the cache's images folder.
                screenshotUri = FileProvider.getUriForFile(context, "com.quotesmessages.autobiographyofayogi.fileprovider", resultStream);


                if (screenshotUri != null)
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);

                    // Temp permission for receiving app to read this file
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The MIME type is resolved through the provider from the .png extension.
                    intent.setDataAndType(screenshotUri, context.getContentResolver().getType(screenshotUri));

                    intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

                    // The promotional text is added alongside the image only when the share-link
                    // preference is on.
                    if (includeAppLink) {

                        String subject = "Check out these quotes from Autobiography of a Yogi Quotes! Get the app: https://play.google.com/store/apps/details?id=com.quotesmessages.autobiographyofayogi";
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, subject);

                    }

                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.addonShareImageChooserLabel)));
                }

                break;
            case 0:
                saveFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // The folder name comes from the static appContext rather than from the context
                // argument.
                File appQuotesDirectory = new File(saveFile, appContext.getString(R.string.app_quoteimage));
                // When the folder is missing and cannot be created, only an error toast is shown
                // and nothing is written.
                if (!appQuotesDirectory.exists() && !appQuotesDirectory.mkdirs()) {
                    Toast.makeText(context, R.string.error_saving, Toast.LENGTH_SHORT).show();

                } else {
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String imageName = "AutobiographyOfaYogiQuotesImg" + timeStamp + ".jpg";
                    String file_path = appQuotesDirectory.getAbsolutePath() + "/" + imageName;
                    File newfile = new File(file_path);
                    try {

                        fos = new FileOutputStream(newfile);
                        // JPEG at quality 75, unlike the lossless PNG written on the share path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        Toast.makeText(context, R.string.message_saved_in_filesystem, Toast.LENGTH_LONG).show();
                        fos.flush();
                        fos.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.error_saving, Toast.LENGTH_SHORT).show();
                        // This break leaves the switch and skips the media scan, but the header is
                        // still restored below.
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(newfile));
                    context.sendBroadcast(scanIntent);

                }

                break;
        }

        navDrawerHeaderLinearLayout.setVisibility(View.VISIBLE);
    }

 /**
  * Captures the container without the header and inserts it as a JPEG into the shared Pictures
  * collection through MediaStore. The parameter appContext hides the static field of the same
  * name.
  */
 public static void saveImageToGallery(RelativeLayout contentContainer, LinearLayout navDrawerHeaderLinearLayout, Context appContext)
    {
        navDrawerHeaderLinearLayout.setVisibility(View.GONE);

        contentContainer.setDrawingCacheEnabled(true);
        // A copy is taken because the cached bitmap belongs to the view and may be released once
        // the cache is disabled on the next line.
        Bitmap bm = Bitmap.createBitmap(contentContainer.getDrawingCache());
        contentContainer.setDrawingCacheEnabled(false);

        //================================================
        // CREATE IMAGE CONTENT

        String IMAGENAME= "qm_quote_image_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME,IMAGENAME);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // IS_PENDING keeps the entry hidden from other apps until it is cleared after writing.
            values.put(MediaStore.MediaColumns.IS_PENDING, true);
        }
        else {
            String imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File image = new File(imageDir, IMAGENAME);

            // Before Q, the absolute file path is given in DATA instead of a relative path.
            values.put(MediaStore.MediaColumns.DATA, image.getAbsolutePath());
        }

        Uri uri = appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null Uri from insert means nothing is written and no toast appears, but the header is
        // still restored.
        if (uri != null) {
            try {

                OutputStream outputStream = appContext.getContentResolver().openOutputStream(uri);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                if ( outputStream != null) {
                    outputStream.close();
                }

                // Clearing IS_PENDING publishes the finished image.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, false);
                    appContext.getContentResolver().update(uri, values, null, null);
                }

                Toast.makeText(appContext, R.string.imageSaved, Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        navDrawerHeaderLinearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Every branch sets the same signpainter font, so the result does not depend on the ordinal;
     * the font loads through the static appContext.
     */
    public static void applyQuoteFont(TextView textView) {
        Typeface typeFace;
        switch (ModeResolver.ordinal(1)) {

            case 0:
                typeFace = FontLoader.getFont(appContext, R.font.signpainter);
                textView.setTypeface(typeFace);
                break;
            case 1:
            case 2:
            default:
                typeFace = FontLoader.getFont(appContext, R.font.signpainter);
                textView.setTypeface(typeFace);
                break;
        }
    }

    /**
     * Sends the quote as plain text through a chooser. The subject is the app name and the title,
     * and the body is the quote followed by " ~ " and the title on a new line, the same text
     * copyQuote puts on the clipboard.
     */
    public static void shareQuote(Context context, String text, String textTitle) {
                    Intent shareIntentText = new Intent();
                    shareIntentText.setAction(Intent.ACTION_SEND);
                    shareIntentText.setType("text/plain");

                    String sharingQuotesSubject = text + System.getProperty("line.separator") + " ~ " + textTitle;
                    shareIntentText.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " : " + textTitle);

                    shareIntentText.putExtra(Intent.EXTRA_TEXT, sharingQuotesSubject);

                    context.startActivity(Intent.createChooser(shareIntentText, context.getString(R.string.addonShareQuoteChooserLabel)));

    }

    /**
     * Measures the text with the resizer view's paint and sets the quote view's size from that
     * width. The wider the text, the smaller the size, from 33 sp down to 24 sp.
     */
    public static void autoSizeText(CharSequence s, TextView mQuoteTextView, TextView quoteTextViewResizer) {
        String strongStr = new StringBuilder(s.length()).append(s).toString();

        Rect bounds = new Rect();

        // The bounds depend on the resizer's own text size and typeface, so the same text can
        // measure differently if that view changes.
        Paint textPaint = quoteTextViewResizer.getPaint();
        textPaint.getTextBounds(strongStr, 0, strongStr.length(), bounds);
        int bWidth = bounds.width();


        //finetuning - be more adaptive based on lengths
        int dpNew = 24;
        // Widths are in pixels for one unwrapped line. For example, 7000 falls in the 6000 to 7999
        // band and gives 29 sp, while 16000 gives the floor of 24 sp.
        if (bWidth >= 15000) {
            dpNew = 24;

            mQuoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dpNew);
            return;
        } else if (bWidth >= 10000 && bWidth < 15000) {
            dpNew = 26;
        } else if (bWidth >= 8000 && bWidth < 10000) {
            dpNew = 27;
        } else if (bWidth >= 6000 && bWidth < 8000) {
            dpNew = 29;
        } else if (bWidth >= 4000 && bWidth < 6000) {
            dpNew = 31;
        } else if (bWidth > 0 && bWidth < 4000) {
            dpNew = 33;
        } else {
            // empty text: keep the current size
            return;
        }
        mQuoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dpNew);

    }

    /**
     * Converts the current pixel size back to sp and grows it by 2, resetting to 22 once it is
     * above 30: 28 becomes 30, 30 becomes 32, and 32 becomes 22.
     */
    public static void adjustTextSizeSmall(TextView tv, Context context) {

        float dp = 16;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        dp = tv.getTextSize() / scaledDensity;

        if (dp > 30) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp + 2);
        }
    }

    /**
     * Same stepping as adjustTextSizeSmall, but with a ceiling of 32 and a reset to 26: 32 becomes
     * 34, and 34 becomes 26.
     */
    public static void adjustTextSizeLarge(TextView tv, Context context) {

        float dp = 16;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        dp = tv.getTextSize() / scaledDensity;

        if (dp > 32) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp + 2);
        }
    }

    /**
     * Returns 0 for shapes wider than 0.9 of their height and the width otherwise: 1080 by 1920
     * gives 0.5625 and returns 1080, while 1000 by 1000 returns 0. A zero height makes the ratio
     * infinite, which returns 0. If width is also 0 the ratio is NaN, which compares false and
     * returns the width. Null arguments throw on unboxing.
     */
    public static Integer scaleRatioOrZero(Integer bitmapWidth, Integer bitmapHeight) {
        float ratio = (float) bitmapWidth / bitmapHeight;
        if (ratio > 0.9) {
            return 0;
        }
        return bitmapWidth;
    }

    /**
     * Returns the current quote text, or an empty string if none is set.
     */
    public static String getCurrentQuoteText()
    {
        return currentText != null ? currentText : "";
    }

    /**
     * Built from the running package name, so it follows the installed application id.
     */
    public static String getPlayStoreUrl(Context context)
    {
        return "https://play.google.com/store/apps/details?id="
                + context.getPackageName();
    }

    /**
     * Ordinals 0 and 1 map to the all-quotes and favorites titles; any other ordinal gets an empty
     * label.
     */
    public static String getLabelForMode(int modeIndex)
    {
        switch (ModeResolver.ordinal(modeIndex))
        {
            case 0:
                return appContext.getString(R.string.title_activity_allquotes);
            case 1:
                return appContext.getString(R.string.title_activity_favorites);
            default:
                return "";
        }
    }

    public static void showAdView()
    {
        if (adView != null)
        {
            adView.setVisibility(View.VISIBLE);
        }
    }
    public static String getMessage(int messageId)
    {
        // 1 is the search's "no quotes found" message; other ids have none.
        return messageId == 1 ? appContext.getString(R.string.no_quotes_found) : "";
    }

    /**
     * Shows the author as the title and the quote as the message; the OK button has no listener,
     * so it only dismisses the dialog.
     */
    public static void showQuoteInfo(Context context, String quote, String author)
    {
        new AlertDialog.Builder(context).setTitle(author).setMessage(quote)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAuthorInfo(Context context, String quote, String author)
    {
        // The author's summary comes from the authors table; an unknown author shows an empty one.
        String summary = QuoteDatabase.getInstance(context.getApplicationContext()).summary(author);
        new AlertDialog.Builder(context).setTitle(author).setMessage(summary)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
