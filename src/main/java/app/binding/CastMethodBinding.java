/*
 * Holds typed references to the views of the dialog_cast_method layout: a LinearLayout root with a
 * BGABanner and an ITextView. Both inflate overloads create the layout from resources and then
 * hand the view tree to bind. bind looks up each child by ID and either builds the holder or
 * throws if either child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class CastMethodBinding {
    public final BGABanner banner;
    public final ITextView tipsText;
    public final LinearLayout root;

    public CastMethodBinding(LinearLayout root, BGABanner banner, ITextView tipsText) {
        this.root = root;
        this.banner = banner;
        this.tipsText = tipsText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CastMethodBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CastMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed to the inflater as false, so parent only supplies layout
        // parameters. The attaching happens once, via addView below, so parent must be non-null
        // whenever attachToParent is true.
        View view = inflater.inflate(R.layout.dialog_cast_method, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CastMethodBinding bind(View view) {
        int id;
        id = R.id.castMethod_banner;
        BGABanner banner = (BGABanner) ViewFinder.findChildViewById(view, id);
        if (banner != null) {
            id = R.id.castMethod_tv_tips;
            ITextView tipsText = (ITextView) ViewFinder.findChildViewById(view, id);
            if (tipsText != null) {
                // The root itself is cast to LinearLayout, so a layout with another top element
                // type fails here with a ClassCastException.
                return new CastMethodBinding((LinearLayout) view, banner, tipsText);
            }
        }
        // id holds the first required view that was not found
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
