package com.dalrevex.sdk.ucenter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UnionCircleView extends ImageView {

    public UnionCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgContent(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
