/*
 * Shows FloatingWindow and inspects the views it adds through Robolectric's shadow WindowManager.
 * The first test builds a window with a title, one action icon and a content view. It then checks
 * the height, title, content parent, header icons and closing. The second test checks the height
 * of a full-screen window. Both read the window back as the single view the WindowManager holds.
 */
package user.common.view.window;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import user.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    /**
     * The window shows over half the screen with its title, content and header icons; an icon
     * hands its drawable to its listener, and the close icon takes the window away and tells the
     * close listener.
     */
    @Test
    public void showsItsPartsAndClosesFromItsCloseIcon() {
        Application app = RuntimeEnvironment.getApplication();
        TextView content = new TextView(app);
        // Both slots start at -1. clicks[0] receives the id given to the action listener and
        // clicks[1] the id given to the close listener, so a listener that never fires leaves -1.
        final int[] clicks = {-1, -1};
        FloatingWindow window = new FloatingWindow.Builder(app).setTitle("Layout")
                .addAction(new FloatingWindowAction(R.drawable.pandora_close, id -> clicks[0] = id))
                .setContent(content).setCloseListener(id -> clicks[1] = id).create();
        window.show();

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(1, views.size());
        ViewGroup self = (ViewGroup) views.get(0);
        // The default screen type is half the display height, using integer division. For example,
        // an 801 px high display gives 400.
        assertEquals(wm.getDefaultDisplay().getHeight() / 2, self.getLayoutParams().height);
        assertEquals("Layout", ((TextView) self.findViewById(R.id.window_title)).getText().toString());
        // The content view is placed directly in the window's root view, not nested deeper.
        assertSame(self, content.getParent());

        ViewGroup header = self.findViewById(R.id.window_header);
        // With one action added, the action sits at index 1 and the close icon last at index 2.
        // The child at index 0 is not clicked here.
        assertEquals(3, header.getChildCount());
        header.getChildAt(1).performClick();
        // The action listener receives the icon's drawable resource id.
        assertEquals(R.drawable.pandora_close, clicks[0]);
        header.getChildAt(2).performClick();
        // The close listener receives 0. In the same click the window is removed, leaving the
        // WindowManager with no views.
        assertEquals(0, clicks[1]);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
    }

    /** A window built for full screen fills the screen's height rather than wrapping its content. */
    @Test
    public void aFullScreenWindowFillsTheScreenHeight() {
        Application app = RuntimeEnvironment.getApplication();
        // setScreenType(false) selects the full-screen height, MATCH_PARENT, instead of half the
        // display.
        FloatingWindow window = new FloatingWindow.Builder(app).setTitle("Layout").setScreenType(false).create();
        window.show();

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(1, views.size());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, views.get(0).getLayoutParams().height);
        // Hides the window so it is not left added to the WindowManager.
        window.hide();
    }
}
