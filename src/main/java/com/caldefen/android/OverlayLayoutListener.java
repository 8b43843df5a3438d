package com.caldefen.android;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.caldefen.android.secure.overlay.OverlayService;

/**
 * Watches the protected activity's layout: while the soft keyboard is up and a field takes text, the
 * overlay views are taken off so typing works; otherwise they are put back.
 */
public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final OverlayService service;

    public OverlayLayoutListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        Activity activity = OverlayService.getActivity(service);
        if (activity == null) {
            return;
        }
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = OverlayService.getScreenHeight(service, activity);
        boolean keyboardShown = screenHeight - visible.bottom > screenHeight * 0.15;
        if (keyboardShown && OverlayService.isAcceptingText(service)) {
            OverlayService.detachViews(service);
        } else {
            OverlayService.attachViews(service);
        }
    }
}
