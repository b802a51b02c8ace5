/*
 * Robolectric tests of the accessibility helpers and of small platform wrappers. The first two
 * drive the authors screen's AccessibilityDelegateHost through node providers, checking row nodes,
 * clicks and focus. The rest check a clickable span, touch-exploration handling of a root view,
 * back-callback registration, and ImageDecoder settings, each on a bare activity or decoder.
 */
package app.access;

import static android.view.accessibility.AccessibilityNodeInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.view.accessibility.*;
import android.widget.*;
import androidx.activity.o_2;
import com.quotesmessages.autobiographyofayogi.*;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import accessibility.AccessibilityDelegateHost;
import app.quotes.QuoteListFragment;
import holders.*;

@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    /**
     * Resets the database, opens the authors screen through its nav button and idles the main
     * looper so the fragment transaction commits.
     */
    static QuoteListFragment authors() throws Exception {
        TestSupport.resetDatabase();
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.nav_authors).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (QuoteListFragment) a.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void rowNodeHasTextAndClickOpensQuoteButNotAnAuthorRow() throws Exception {
        QuoteListFragment f = authors();
        // adapter.authorCallback is expected to be the screen's AccessibilityDelegateHost.
        ViewNodeProvider p = new ViewNodeProvider((AccessibilityDelegateHost) f.adapter.authorCallback);
        String text = f.quotes.get(2).text;
        TextView quote = f.h().findViewById(R.id.text_quote);
        // Row 2 must not already be the shown quote, or the click below would prove nothing.
        assertNotEquals(text, quote.getText().toString());
        assertEquals(text, p.createAccessibilityNodeInfo(2).getText().toString());
        // Clicking row 2, a quote, puts its text in the quote view.
        assertTrue(p.performAction(2, ACTION_CLICK, null));
        assertEquals(text, quote.getText().toString());
        assertEquals("1", f.quotes.get(0).authorFlag);
        // Row 0 is an author header, so the click is refused and the shown quote stays row 2's.
        assertFalse(p.performAction(0, ACTION_CLICK, null));
        assertEquals(text, quote.getText().toString());
    }

    @Test
    public void focusFoundAndClearedAndIdPastRowsNull() throws Exception {
        QuoteListFragment f = authors();
        ExtraDataNodeProvider p = new ExtraDataNodeProvider((AccessibilityDelegateHost) f.adapter.authorCallback);
        // Row 3 taking focus is what findFocus then returns; clearing it leaves findFocus null
        // through the -1 bounds check.
        assertTrue(p.performAction(3, ACTION_ACCESSIBILITY_FOCUS, null));
        assertEquals(f.quotes.get(3).text, p.findFocus(FOCUS_ACCESSIBILITY).getText().toString());
        assertTrue(p.performAction(3, ACTION_CLEAR_ACCESSIBILITY_FOCUS, null));
        assertNull(p.findFocus(FOCUS_ACCESSIBILITY));
        // A position equal to the row count is one past the last row.
        assertNull(p.createAccessibilityNodeInfo(f.quotes.size()));
    }

    @Test
    public void spanClickPerformsActionWithSpanId() {
        AccessibilityNodeInfo info = obtain();
        // The span is expected to perform its action on the held node, with its id under
        // ACCESSIBILITY_CLICKABLE_SPAN_ID in the arguments.
        new AccessibleClickableSpan(7, new AccessibilityNodeHolder(info), ACTION_CLICK).onClick(null);
        android.util.Pair<Integer, Bundle> done = shadowOf(info).getPerformedActionsWithArgs().get(0);
        assertEquals(ACTION_CLICK, (int) done.first);
        assertEquals(7, done.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void touchExplorationSetsRootImportanceForNonEditableField() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ViewHolderState s = new ViewHolderState();
        s.autoCompleteView = new AutoCompleteTextView(a);
        s.rootView = new FrameLayout(a);
        TouchDelegateHolder h = new TouchDelegateHolder();
        h.state = s;
        AccessibilityManager m = a.getSystemService(AccessibilityManager.class);
        m.addTouchExplorationStateChangeListener(new TouchExplorationListener(h));
        shadowOf(m).setTouchExplorationEnabled(true);
        // Importance values are 0 auto, 1 yes and 2 no; with an editable field, turning
        // exploration on leaves the root at auto.
        assertEquals(0, s.rootView.getImportantForAccessibility());
        // Input type 0 is TYPE_NULL, which QuoteCache.isEditable reads as not editable.
        s.autoCompleteView.setInputType(0);
        shadowOf(m).setTouchExplorationEnabled(false);
        // With a non-editable field, exploration off makes the root important and on makes it not
        // important.
        assertEquals(1, s.rootView.getImportantForAccessibility());
        shadowOf(m).setTouchExplorationEnabled(true);
        assertEquals(2, s.rootView.getImportantForAccessibility());
        // Removal with a fresh listener over the same holder is expected to find the registered
        // one.
        assertTrue(m.removeTouchExplorationStateChangeListener(new TouchExplorationListener(h)));
    }

    @Test
    public void backCallbackAtOverlayPriorityRunsOnBack() {
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = {false};
        o_2 cb = new o_2(() -> ran[0] = true);
        BackCallbackUtils.registerBackCallback(a.getOnBackInvokedDispatcher(), cb);
        ViewRootImpl root = a.getWindow().getDecorView().getViewRootImpl();
        // 1000000 is the overlay priority, and exactly this callback is expected under it.
        assertEquals(List.of(cb), root.getOnBackInvokedDispatcher().mOnBackInvokedCallbacks.get(1000000));
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // asBackCallback is expected to hand back unchanged a callback it is given.
        assertSame(cb, BackCallbackUtils.asBackCallback(cb));
    }

    @Test
    public void decoderSettingsReachDecoderAndNonSourceRejected() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int[] seen = new int[3];
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), (d, info, src) -> {
            ImageDecoderUtils.checkSource(src);
            ImageDecoderUtils.useHardwareAllocator(d);
            seen[0] = d.getAllocator();
            ImageDecoderUtils.useSoftwareAllocator(d);
            seen[1] = d.getAllocator();
            ImageDecoderUtils.useLowRamMemoryPolicy(d);
            seen[2] = d.getMemorySizePolicy();
        });
        assertArrayEquals(new int[]{ImageDecoder.ALLOCATOR_HARDWARE, ImageDecoder.ALLOCATOR_SOFTWARE,
                ImageDecoder.MEMORY_POLICY_LOW_RAM}, seen);
        // Anything that is not a decoder source, here the byte stream, is expected to fail with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> ImageDecoderUtils.checkSource(png));
    }
}
