package com.netease.lbsservices.teacher;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric, not the app's: Fresco keeps fetched images in native memory, whose
 * library can't load here. Its pipeline takes Fresco's own Java buffer memory instead.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {

    @Implementation
    protected int getMemoryChunkType() {
        // This is answered for every config, whatever the app's builder set.
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
