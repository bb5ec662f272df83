/*
 * Base for the app's activities: it injects annotated views, copies an optional map passed under
 * the __PARAM_MAP extra into _SuperMap, and turns a left-to-right swipe anywhere on the screen
 * into a back press.
 */
package com.zalrevio.clothes.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    public final Map<String, Object> _SuperMap = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the content view already set, which is why subclasses call setContentView before
        // super.onCreate.
        ViewUtils.inject(this);
        _SuperMap.clear();
        // With no extras the lookup throws and the exception is swallowed, leaving _SuperMap
        // empty.
        try {
            Object obj = this.getIntent().getExtras().get("__PARAM_MAP");
            if (obj instanceof HashMap || obj instanceof Map) {
                _SuperMap.putAll((HashMap) obj);
            }
        } catch (Exception e) {}
        setupGesture();
    }

    private void setupGesture() {

        gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event passes through the detector before reaching child views; when it reports a
        // fling the event is turned into ACTION_CANCEL so children drop the gesture that triggered
        // the back press.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    // 继承 SimpleOnGestureListener，重写onFling 方法，进行手势判断
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean flag = false;
            try {
                // Example: start (10, 100), end (200, 130) gives vertical drift 30, within 250,
                // and horizontal travel 190, over 120, so with |velocityX| above 200 it counts as
                // a back swipe; right-to-left travel never does.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }

                // 左向右滑动时返回
                if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    onBackPressed();
                    flag = true;
                }

            } catch (Exception e) {
            }

            return flag;

        }
    }
}
