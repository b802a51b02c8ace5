/*
 * Built on the framework Fragment rather than AndroidX's own class, so hosting and fragment
 * management are the platform's.
 */
package androidx.fragment.app;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import activity.HostActivity;

/**
 * Stand-in for the AndroidX Fragment under its shortened name: a framework Fragment whose
 * lifecycle calls are handed on to the short-named members that the app's fragments override.
 */
public class o_2 extends Fragment {

    /** onCreate. */
    public void x(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated. */
    public void I(View view) {
    }

    /** onCreateOptionsMenu. */
    public void y(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected. */
    public void D(MenuItem item) {
    }

    /** onRequestPermissionsResult. */
    public void E(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** setHasOptionsMenu. */
    public void Q(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** getActivity. */
    public HostActivity h() {
        return (HostActivity) getActivity();
    }

    /** getContext. */
    public Context j() {
        return getContext();
    }

    /** getResources. */
    public Resources n() {
        return getResources();
    }

    /** getString. */
    public String o(int resId) {
        return getString(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return z(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        I(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        y(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        D(item);
        // Reports every item as handled, where a Fragment that does not override this returns
        // false.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        E(requestCode, permissions, grantResults);
    }
}
