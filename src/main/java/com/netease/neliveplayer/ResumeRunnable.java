/*
 * Switches the player to its next CDN only if it is still unprepared, GSLB is enabled and cdnCount
 * is positive.
 */
package com.netease.neliveplayer;

class ResumeRunnable implements Runnable {
    private final NEMediaPlayerImpl player;

    ResumeRunnable(NEMediaPlayerImpl player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (!player.prepared && player.gslbEnabled && player.cdnCount > 0) {
            player.switchToNextCdn();
        }
    }
}
