package braralix.plugin.base.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base fragment of the plugin's screens: finds views in its own layout; null once it has none
 * (a reply that comes after the screen is left).
 */
public class TFragment extends Fragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        View view = getView();
        return view == null ? null : (T) view.findViewById(resId);
    }
}
