// Plain stand-in for the Facebook SDK's ShareButton, written for this project: a Button showing a
// word ("Share" unless the layout gives one) that keeps the content it is given; pressing it
// shares nothing.
package com.facebook.share.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {
    private ShareLinkContent shareContent;

    public ShareButton(Context context) {
        super(context);
        setText("Share");
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Share");
        }
    }

    public void setShareContent(ShareLinkContent shareContent) {
        this.shareContent = shareContent;
    }

    public ShareLinkContent getShareContent() {
        return shareContent;
    }
}
