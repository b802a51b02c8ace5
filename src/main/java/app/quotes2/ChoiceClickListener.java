/*
 * Handles a dialog button click whose effect is picked by the mode given at construction. Mode 0
 * writes a launch_count of 0 to the preferences, and any other mode sets dont_show_again to true.
 * Both then dismiss the dialog. A null editor skips the preference write, but the dialog must not
 * be null.
 */
package app.quotes2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final int mode;

    public ChoiceClickListener(SharedPreferences.Editor editor, Dialog dialog, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the reset branch; every other value, negatives included, falls to
        // default.
        switch (this.mode) {
            case 0:
                // Reset the launch count
                if (this.editor != null) {
                    this.editor.putLong("launch_count", 0);
                    this.editor.apply();
                }
                this.dialog.dismiss();
                break;
            default:
                if (this.editor != null) {
                    this.editor.putBoolean("dont_show_again", true);
                    this.editor.apply();
                }
                this.dialog.dismiss();
                break;
        }
    }
}
