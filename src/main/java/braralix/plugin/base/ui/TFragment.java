package braralix.plugin.base.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base fragment of the plugin's screens: finds views in its own layout.
 */
public class TFragment extends Fragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // Call only while the view exists: getView() is null before onCreateView returns and after
        // onDestroyView.
        return (T) getView().findViewById(resId);
    }
}
