/*
 * Draws a floating bar on the activity's decor view: a blue S9 ball that toggles a hidden
 * user-center label, and two red dots for messages and coupons that stay hidden until setWSIMTips
 * or setCpTips turns them on. Tapping the label collapses the menu and then calls the listener, so
 * setOnToolBarUserCenterListener has to run before that tap. show attaches the bar at the start
 * edge, centered vertically, and recycle detaches it. Views carry text tags that tests look up.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating tool bar over the game: a ball that opens its menu (the user center), with red
 * dots for unread messages and unclaimed coupons.
 */
public class ToolBar {
    public interface OnToolBarUserCenterListener {
        void onUserCenter();
    }

    private final Activity activity;
    private final LinearLayout root;
    private final TextView menu;
    private final View msgDot;
    private final View cpDot;
    /**
     * Null until setOnToolBarUserCenterListener is called.
     */
    private OnToolBarUserCenterListener listener;

    public ToolBar(Activity activity, int type) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setTag("toolbar");
        root.setGravity(Gravity.CENTER_VERTICAL);
        TextView ball = label("S9", Color.rgb(33, 150, 243));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the hidden label takes no space in the row.
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        menu = label("用户中心", Color.rgb(55, 71, 79));
        menu.setVisibility(View.GONE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing first leaves the menu hidden by the time the user center opens.
                collapse();
                listener.onUserCenter();
            }
        });
        msgDot = dot("msg_dot");
        cpDot = dot("coupon_dot");
        // Row order: ball, message dot, coupon dot, then the menu label.
        root.addView(ball);
        root.addView(msgDot);
        root.addView(cpDot);
        root.addView(menu);
    }

    private TextView label(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTag(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private View dot(String tag) {
        View dot = new View(activity);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        dot.setBackground(red);
        dot.setTag(tag);
        dot.setVisibility(View.GONE);
        // 20 by 20 raw pixels, not dp, so the dot looks smaller on denser screens.
        dot.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
        return dot;
    }

    public void setOnToolBarUserCenterListener(OnToolBarUserCenterListener listener) {
        this.listener = listener;
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(root, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void collapse() {
        menu.setVisibility(View.GONE);
    }

    public void setWSIMTips(boolean show) {
        msgDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCpTips(boolean show) {
        cpDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void recycle() {
        ViewGroup parent = (ViewGroup) root.getParent();
        // The null check makes recycle do nothing before show or on a second call.
        if (parent != null) {
            parent.removeView(root);
        }
    }
}
