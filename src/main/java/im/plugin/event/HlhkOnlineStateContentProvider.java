/*
 * Returns no detail for every account, so session titles show no online state.
 */
package im.plugin.event;

import com.netease.nim.uikit.api.model.OnlineStateContentProvider;

/**
 * 会话标题里的在线状态。app 没有订阅在线状态事件，所以不显示状态。
 */
public class HlhkOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getDetailDisplay(String account) {
        return null;
    }
}
