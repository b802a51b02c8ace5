package activity;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity: the framework Activity, whose own FragmentManager hosts
 * the app's fragments.
 */
public class HostActivity extends Activity {
}
