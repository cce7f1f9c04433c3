/*
 * Callbacks for entering and leaving a room.
 */
package user.common.delivery;

public interface EnterCallBack {
    void onEnterRoom();

    void onExitRoom();
}
