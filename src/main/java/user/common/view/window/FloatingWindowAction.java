/*
 * Pairs a header icon's drawable resource id with the listener FloatingWindow calls, passing that
 * id, when the icon is tapped.
 */
package user.common.view.window;

public class FloatingWindowAction {

	private int resId;
	private FloatingWindowClickListener clickListener;

	public FloatingWindowAction(int drawableResId, FloatingWindowClickListener listener) {
		resId = drawableResId;
		clickListener = listener;
	}

	public int getResId() {
		return resId;
	}

	public FloatingWindowClickListener getClickListener() {
		return clickListener;
	}

}
