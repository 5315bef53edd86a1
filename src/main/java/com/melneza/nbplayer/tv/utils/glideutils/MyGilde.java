/*
 * Glide application module that sets Glide's log level to 6 (Log.ERROR) and makes view targets
 * store their requests under the R.id.GlideTag tag id.
 */
package com.melneza.nbplayer.tv.utils.glideutils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.melneza.nbplayer.R;

public final class MyGilde extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        glideBuilder.setLogLevel(6);
        ViewTarget.setTagId(R.id.GlideTag);
    }
}
