/*
 * Forwards each lifecycle callback to an empty hook. attachContext and initState run after the
 * framework's own step. tearDown runs before super.onDestroy, so subclasses still see a live
 * fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins the fragment's lifecycle to the attachContext, initState, createView and tearDown steps
 * that the screens override.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default createView returns null, which leaves the fragment without a view.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        tearDown();
        super.onDestroy();
    }

    public void attachContext(Context context) {
    }

    public void initState(Bundle savedInstanceState) {
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void tearDown() {
    }

    /**
     * getActivity returns null before attach and after detach, so this does too.
     */
    public Activity getHostActivity() {
        return getActivity();
    }
}
