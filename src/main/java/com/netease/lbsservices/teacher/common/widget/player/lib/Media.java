/*
 * Describes one playable item: its URIs plus a stored start position and play flag.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.net.Uri;

/**
 * 播放媒体对象
 *
 */
public class Media {

    private long position;
    private boolean play;
    private Uri[] uri;
    private int index;

    public Media(Uri... uri) {
        this.uri = uri;
    }

    public boolean play() {
        return play;
    }

    public long position() {
        return position;
    }

    public Uri uri() {
        // index keeps its default of 0, so this returns the first URI; a Media built with no URIs
        // makes this and toString throw ArrayIndexOutOfBoundsException.
        return uri[index];
    }

    public void allowPlay(boolean play) {
        this.play = play;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return uri[index].toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash stay identity-based, so two Media with the same URIs are not equal.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
