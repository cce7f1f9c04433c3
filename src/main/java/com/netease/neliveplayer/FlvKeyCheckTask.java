/*
 * Checks a caller-supplied FLV decryption key against the player's current URL on a background
 * thread, then gives the numeric result to the listener on the UI thread. The background step
 * returns its code as a string, and onPostExecute parses it back to an int. Each run replaces the
 * player's proxyBuffer with a fresh helper.
 */
package com.netease.neliveplayer;

import android.os.AsyncTask;

import com.netease.neliveplayer.proxy.decryption.DecryptionKeyHelper;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.log.Logger;

class FlvKeyCheckTask extends AsyncTask {
    private final NEMediaPlayerImpl player;
    private final byte[] keyBytes;
    private final NELivePlayer.OnDecryptionListener listener;

    FlvKeyCheckTask(NEMediaPlayerImpl player, byte[] keyBytes, NELivePlayer.OnDecryptionListener listener) {
        this.player = player;
        this.keyBytes = keyBytes;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        player.proxyBuffer = new DecryptionKeyHelper(); // 初始化DecryptionKeyHelper实例
        if (player.proxyBuffer != null) {
            int result = DecryptionKeyHelper.checkKey(player.currentUrl, keyBytes); // 检查密钥有效性
            Logger.debug("NEMediaPlayer", "checkFlvDecryptionKey result = " + result);
            // Codes 7 and 8 both reach the listener as 3, so the listener sees fewer distinct
            // outcomes than checkKey can return.
            if (result == 7 || result == 8) {
                result = 3;
            }
            return String.valueOf(result);
        } else {
            return "6";
        }

    }

    @Override
    protected final void onPostExecute(Object object) {
        // Every code, including failures, goes to the listener before the prepare decision is
        // made.
        int value = Integer.parseInt((String) object);
        listener.onDecryption(value);
        if (value == 1) {
            // 密钥验证成功，继续prepare开始播放
            player.prepareAsync();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] objects) {
        Logger.debug("NEMediaPlayer", "progress: " + ((Integer[]) objects)[0]);
    }
}
