/*
 * Click callback; action icons pass their drawable id, closing passes 0.
 */
package user.common.view.window;

public interface FloatingWindowClickListener {
    public void onClick(int viewId);
}
