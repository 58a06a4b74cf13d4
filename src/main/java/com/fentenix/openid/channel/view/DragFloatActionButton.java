/*
 * Round floating account button that lives in its own window: a touch either drags that window or,
 * if it never moved past the touch slop, acts as a click that opens the account centre or the
 * login screen. Its position lives in the WindowManager.LayoutParams held by ChannelManager, which
 * onTouchEvent edits in place and pushes to the window manager.
 */
package com.fentenix.openid.channel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.LoginResultCallback;

/**
 * 悬浮账号按钮: 圆形按钮, 点击打开用户中心或登录, 拖动移动其悬浮窗。横竖屏下行为相同。
 */
public class DragFloatActionButton extends TextView {
    private final LoginResultCallback loginResultCallback;
    private final WindowManager windowManager;
    /**
     * Only stored and returned here.
     */
    private int originWidth;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    public DragFloatActionButton(Context context, boolean isPort, LoginResultCallback loginResultCallback) {
        super(context);
        this.loginResultCallback = loginResultCallback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x15, 0x65, 0xC0));
        setBackground(circle);
        setText("账号");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth(150);
        setMinHeight(150);
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    /**
     * 从窗口移除
     */
    public void release() {
        // The button must currently be attached to this window manager.
        windowManager.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = ChannelManager.getInstance().getFloatLayoutParams();
        // Measured from the last ACTION_DOWN; for the down event itself the value is not used.
        int dx = (int) (event.getRawX() - downX);
        int dy = (int) (event.getRawY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts once |dx|+|dy| passes the touch slop and then stays on until the
                // next down; e.g. down at (10,10) and move to (110,60) gives dx 100 and dy 50, so
                // the window moves 100 right and 50 down from where it started.
                if (dragging || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    params.x = startX + dx;
                    params.y = startY + dy;
                    windowManager.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up with no drag counts as a click.
                if (!dragging) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        ChannelManager.getInstance().openSettingCenterOrLogin(getContext(), true, loginResultCallback);
        return true;
    }
}
