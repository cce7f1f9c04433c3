package com.netease.neliveplayer.misc;

/**
 * One definition listed in a stream's index (.idx): its type (NEDefinitionData.DefinitionType's
 * value) and its address.
 */
public final class PlayInfo {
    /**
     * Fixed at construction; an instance never changes.
     */
    private final int definitionType;
    private final String url;

    public PlayInfo(int definitionType, String url) {
        this.definitionType = definitionType;
        this.url = url;
    }

    public int getDefinitionType() {
        return definitionType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // For logs, e.g. "definitionType=1 url=...".
        return "definitionType=" + definitionType + " url=" + url;
    }
}
