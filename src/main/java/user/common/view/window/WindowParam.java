/*
 * Mutable settings the Builder fills and FloatingWindow reads once while binding; defaults are
 * half-screen and a non-zero background.
 */
package user.common.view.window;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class WindowParam {
    // 默认窗口半屏
    public boolean isHalfScreen = true;
    // 默认半透明黑色背景
    public int background = 0x88000000;
    public String title;
    public View content;
    public FloatingWindowClickListener closeListener;
    public List<FloatingWindowAction> mWindowActions = new ArrayList<>();
}
