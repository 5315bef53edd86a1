package com.melneza.nbplayer.tv.utils.glideutils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.melneza.nbplayer.R;

import glidemodule.GlideOptionsModule;

import glidetarget.TaggedTarget;

public final class MyGilde extends GlideOptionsModule {

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        glideBuilder.setLogLevel(6);
        TaggedTarget.setTagId(R.id.GlideTag);
    }
}
