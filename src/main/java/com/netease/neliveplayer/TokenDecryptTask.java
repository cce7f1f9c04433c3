/*
 * Turns a transfer token into a decryption key on a background thread, checks that key against the
 * player's current URL, and gives a numeric code to the listener on the UI thread. prepareAsync is
 * called only for code 1. The token goes into a fresh helper and its fields are parsed. The key is
 * then generated from the three extra strings and stored on the player before it is checked.
 */
package com.netease.neliveplayer;

import android.os.AsyncTask;

import com.netease.neliveplayer.proxy.decryption.DecryptionKeyHelper;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.log.Logger;

class TokenDecryptTask extends AsyncTask {
    private final NEMediaPlayerImpl player;
    private final String token;
    private final String extra1;
    private final String extra2;
    private final String extra3;
    private final NELivePlayer.OnDecryptionListener listener;

    TokenDecryptTask(NEMediaPlayerImpl player, String token, String extra1, String extra2, String extra3,
                     NELivePlayer.OnDecryptionListener listener) {
        this.player = player;
        this.token = token;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // Stays at -1 unless all six fields parse, in which case it becomes 0; a negative value
        // selects the "4" return below.
        int parseResult = -1;
        player.proxyBuffer = new DecryptionKeyHelper(); // 初始化DecryptionKeyHelper实例
        if (player.proxyBuffer != null) {
            // 依次解析token中的各字段，全部存在才视为有效
            DecryptionKeyHelper helper = player.proxyBuffer;
            helper.token = token;
            helper.time = helper.parseValue("time=");
            if (helper.time != null) {
                helper.nonce = helper.parseValue("nonce=");
                if (helper.nonce != null) {
                    helper.algo = helper.parseValue("algo=");
                    if (helper.algo != null) {
                        helper.checksum = helper.parseValue("checksum=");
                        if (helper.checksum != null) {
                            helper.tag = helper.parseValue("tag=");
                            if (helper.tag != null) {
                                helper.expire = helper.parseValue("expire=");
                                if (helper.expire != null) {
                                    parseResult = 0;
                                }
                            }
                        }
                    }
                }
            }
            if (parseResult < 0) {
                Logger.error("NEMediaPlayer", "the input transferToken is invalid, please check and try again!");
                // A token that lacks any of time, nonce, algo, checksum, tag or expire is reported
                // as code 4, and no key generation is attempted.
                return "4";
            }

            player.decryptionKey = player.proxyBuffer.generateKey(extra1, extra2, extra3); // 通过token获取解密key
            // If generateKey set the rejected flag, code 5 is returned even when a key was
            // produced.
            if (player.proxyBuffer.rejected) {
                return "5";
            }

            if (player.decryptionKey != null) {
                int result = player.proxyBuffer.checkKey(player.currentUrl, player.decryptionKey); // 检查密钥有效性
                Logger.info("NEMediaPlayer", "init encryption result = " + result);
                // As in the FLV key check, codes 7 and 8 are reported as 3.
                if (result == 7 || result == 8) {
                    result = 3;
                }

                return String.valueOf(result);
            } else if (player.proxyBuffer.errorCode == 727) {
                return "4";
            } else {
                Logger.error("NEMediaPlayer", "key is null, please check the input parameters!");
            }
        }
        return "6";
    }

    @Override
    protected final void onPostExecute(Object object) {
        int value = Integer.parseInt((String) object);
        listener.onDecryption(value);
        if (value == 1) {
            // 密钥验证成功，继续prepare开始播放
            player.prepareAsync();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] objects) {
        Logger.error("NEMediaPlayer", "progress: " + ((Integer[]) objects)[0]);
    }
}
