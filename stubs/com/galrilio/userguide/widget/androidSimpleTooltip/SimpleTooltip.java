// Stand-in for Android Simple Tooltip (a tooltip library the SDK vendored here; no registry serves it): a
// popup window holding the given content layout beside the anchor view.
package com.galrilio.userguide.widget.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class SimpleTooltip {
    private final Builder builder;
    private final PopupWindow popup;
    private final View content;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        content = LayoutInflater.from(builder.context).inflate(builder.contentLayout, null);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch && !builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        if (builder.dismissOnInsideTouch) content.setOnClickListener(v -> dismiss());
    }

    public <T extends View> T findViewById(int id) {
        return content.findViewById(id);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        View anchor = builder.anchorView;
        anchor.post(() -> {
            if (builder.gravity == Gravity.TOP) popup.showAsDropDown(anchor, 0, -anchor.getHeight() - (int) builder.arrowHeight);
            else popup.showAsDropDown(anchor, 0, (int) builder.arrowHeight);
        });
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private float arrowHeight;
        private boolean dismissOnOutsideTouch = true, dismissOnInsideTouch = true, modal, focusable;
        private int contentLayout;

        public Builder(Context context) { this.context = context; }

        public Builder anchorView(View view) { anchorView = view; return this; }

        public Builder gravity(int gravity) { this.gravity = gravity; return this; }

        public Builder arrowHeight(float height) { arrowHeight = height; return this; }

        public Builder dismissOnOutsideTouch(boolean dismiss) { dismissOnOutsideTouch = dismiss; return this; }

        public Builder dismissOnInsideTouch(boolean dismiss) { dismissOnInsideTouch = dismiss; return this; }

        public Builder modal(boolean modal) { this.modal = modal; return this; }

        public Builder contentView(int layout) { contentLayout = layout; return this; }

        public Builder focusable(boolean focusable) { this.focusable = focusable; return this; }

        public SimpleTooltip build() {
            if (anchorView == null) throw new IllegalArgumentException("anchorView is required");
            return new SimpleTooltip(this);
        }
    }
}
