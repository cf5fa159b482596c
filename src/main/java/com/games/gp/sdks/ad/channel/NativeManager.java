/*
 * Keeps one native-ad container layered over the current activity's content, along with a view and
 * a show flag for each ad location, all stored with Redis.setKey and read back with Redis.getKey.
 * The container is built lazily: a transparent RelativeLayout is placed in a root RelativeLayout,
 * and that root is added once as extra content to the activity returned by AdSDKApi.GetContext.
 * Hide and resume requests go through a main-thread Handler, so the visibility change runs on the
 * UI thread whoever calls. fixNativeView scales and offsets a view that has been laid out, so that
 * it matches a target height.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;

public class NativeManager {
    /**
     * Redis keys for the visible ad container and for the root view that holds it.
     */
    private static final String NATIVE_CONTAINER = "native_container";
    private static final String CUSTOM_VIEW_CONTAINER = "custom_native_view_container";

    private static final int MSG_HIDE_NATIVE = 1;
    private static final int MSG_RESUME_NATIVE = 2;

    private static Handler mHandler = null;

    /**
     * If nothing is stored under NATIVE_CONTAINER, a transparent container is built,
     * attached and stored for reuse.
     */
    public static ViewGroup getNativeContainer() {
        ViewGroup container = (ViewGroup) Redis.getKey(NATIVE_CONTAINER);
        if (container == null) {
            Logger.i("getNativeContainer is null");
            container = createView();
            container.setBackgroundColor(Color.TRANSPARENT);
            Redis.setKey(NATIVE_CONTAINER, container);
        }
        return container;
    }

    /**
     * Prefix for per-location keys: location "home" gives "_native_view_home" for the view and
     * "_native_status_home" for the flag.
     */
    private static String getNativeViewKey(String adlocation) {
        return "_native_" + adlocation;
    }

    public static View getNativeView(String adlocation) {
        String key = getNativeViewKey("view_" + adlocation);
        return (View) Redis.getKey(key);
    }

    public static void setNativeView(String adlocation, View v) {
        String key = getNativeViewKey("view_" + adlocation);
        Redis.setKey(key, v);
    }

    public static void setNativeStatus(String adlocation, boolean value) {
        String key = getNativeViewKey("status_" + adlocation);
        Redis.setKey(key, value);
    }

    /**
     * A missing flag reads as false; a stored value must be a Boolean, or the cast throws.
     */
    public static boolean getNativeStatus(String adlocation) {
        String key = getNativeViewKey("status_" + adlocation);
        Object result = Redis.getKey(key);
        if (result == null) {
            return false;
        } else {
            return (boolean) result;
        }
    }

    /**
     * True only when the container exists, is VISIBLE and holds at least one VISIBLE child; unlike
     * getNativeContainer, this never creates the container.
     */
    public static boolean isNativeShown() {
        ViewGroup customView = (ViewGroup) Redis.getKey(NATIVE_CONTAINER);
        if (customView == null || customView.getVisibility() != View.VISIBLE)
            return false;
        for (int i =0; i < customView.getChildCount(); i++) {
            View v = customView.getChildAt(i);
            if (v != null && v.getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    /**
     * Needs AdSDKApi.GetContext to return a live activity; the new container fills the root view
     * it is added to.
     */
    private static ViewGroup createView() {
        Activity act = AdSDKApi.GetContext();
        ViewGroup parent = getRootView();
        RelativeLayout container = new RelativeLayout(act);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        parent.addView(container);
        return container;
    }

    private static ViewGroup getRootView() {
        ViewGroup container = (ViewGroup) Redis.getKey(CUSTOM_VIEW_CONTAINER);
        if (container == null) {
            container = createRootView();
            Redis.setKey(CUSTOM_VIEW_CONTAINER, container);
        }
        return container;
    }

    private static ViewGroup createRootView() {
        Activity act = AdSDKApi.GetContext();
        RelativeLayout container = new RelativeLayout(act);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView layers the root on top of the existing content instead of replacing it.
        act.addContentView(container, params);
        return container;
    }

    /**
     * Acts only once v has been measured (height > 0). The scale is the target height over the
     * current height and is applied on both axes; for example, h 300 on a 600-high view gives 0.5.
     */
    public static void fixNativeView(View v, int ox, int oy, int w, int h) {
        if (v.getHeight() > 0) {
            //如果原图片的大小过大或过小，需要缩放
            float realWidth = v.getWidth();
            float realHeight = v.getHeight();

            Logger.e("realWidth>>>>>" + realWidth);
            Logger.e("realHeight>>>>>" + realHeight);

            float scale = h / realHeight;
            Logger.e("scaleY>>>>>" + scale);

            // Scaling pivots at the view centre, so half the lost width is subtracted to keep the
            // left edge at ox. With width 400, scale 0.5 and ox 100, the translation becomes 100 -
            // 0.5*400/2 = 0. Otherwise the view is centred by a layout rule, which requires a
            // RelativeLayout parent.
            if (ox > 0) {
                v.setTranslationX(ox);
                v.setScaleX(scale);
                v.setTranslationX(v.getTranslationX() - (1 - scale) * realWidth / 2);
            } else {
                v.setScaleX(scale);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                v.setLayoutParams(param);
                v.forceLayout();
            }
            // The Y axis works the same way, but upward: oy is negated and half the lost height is
            // added back. With height 600, scale 0.5 and oy 50, the translation becomes -50 + 150
            // = 100.
            if (oy > 0) {
                v.setTranslationY(-oy);
                v.setScaleY(scale);
                v.setTranslationY(v.getTranslationY() + (1 - scale) * realHeight / 2);
            } else {
                v.setScaleY(scale);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                v.setLayoutParams(param);
                v.forceLayout();
            }
        }
    }

    /**
     * Posts a message instead of acting directly, so the change runs on the main thread.
     */
    public static void HideNative() {
        getHandler().sendEmptyMessage(MSG_HIDE_NATIVE);
    }

    public static void ResumeNative() {
        Logger.i("isFirstshow =" + AdSDKApi.isFirstshow);
        // Skipped while AdSDKApi.isFirstshow is true.
        if (!AdSDKApi.isFirstshow) {
            getHandler().sendEmptyMessage(MSG_RESUME_NATIVE);
        }
    }

    private static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_HIDE_NATIVE:
                            Logger.e("HideNative>>>>>" + msg.arg1);
                            ViewGroup container = getNativeContainer();
                            if (container != null) {
                                container.setVisibility(View.GONE);
                            } else {
                                return;
                            }
                            break;
                        case MSG_RESUME_NATIVE:
                            Logger.e("ResumeNative>>>>>" + msg.arg1);
                            ViewGroup container1 = getNativeContainer();
                            if (container1 != null) {
                                container1.setVisibility(View.VISIBLE);
                            } else {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
        return mHandler;
    }
}
