/*
 * Draggable floating button added directly to the WindowManager that docks to the left or right
 * edge, dims after idle time and opens a menu of account, fan page, feedback and account-switch
 * actions. onTouch moves the window during a drag and snaps it to the nearer edge on release; the
 * click that follows toggles the menu unless a drag happened. Timer tasks post hideWhat and
 * warnWhat to FloatViewHandler, which dims the button and swaps in the edge icon. The constructor
 * adds the window already hidden, so show() must be called to display it, and destroy() removes it
 * and stops the timer.
 */
package com.syrelia.sdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.init.ServerUrls;
import com.syrelia.sdk.utils.ConfigUtil;
import com.syrelia.sdk.utils.Preferences;
import com.syrelia.sdk.view.FloatDialog;
import com.syrelia.sdk.view.MSActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    Context context;
    WindowManager windowManager;
    /**
     * Window position and opacity; because gravity is LEFT|TOP, x and y are screen pixels from the
     * top-left corner, and each change only takes effect after updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;
    private FrameLayout floatContainer;
    ImageView logoImage;
    LinearLayout menuLayout;
    private TextView accountView;
    private TextView feedbackView;
    private TextView fanPageView;
    private TextView changeView;
    /**
     * Touch-down point inside the view, kept as the grab offset while dragging and reset to 0 on
     * release.
     */
    private float downX;
    private float downY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by a move past the 3px threshold and cleared on each ACTION_DOWN; MenuToggleListener
     * reads it so the click ending a drag does not toggle the menu.
     */
    boolean dragging;
    /**
     * One timer thread shared by the auto-hide and warn tasks; destroy() cancels and nulls it.
     */
    private Timer timer;
    /**
     * The currently scheduled auto-hide task, or null, kept so it can be cancelled before a new
     * one is scheduled.
     */
    private TimerTask hideTask;
    /**
     * True while docked to the right edge; it chooses the edge icon, the gravity and the margins
     * in updateDockLayout.
     */
    boolean atRight;

    private FloatDialog tipView;
    /**
     * Message codes handled by FloatViewHandler: hideWhat applies the dimmed docked look, warnWhat
     * clears showWarn.
     */
    final int hideWhat = 100;
    final int warnWhat = 101;
    /**
     * Starts true so that only the first show() restores full opacity, starts auto-hide and
     * schedules WarnTimerTask; show() clears it.
     */
    boolean showWarn = true;
    /**
     * Set by scheduleAutoHide; the handler dims the button only while it is true and clears it, so
     * later repeats of the periodic task do nothing until the next schedule.
     */
    boolean autoHidePending;
    /**
     * Toast text shown when the URL for a menu item is empty.
     */
    private String warnNotice = "";

    final Handler handler;

    public FloatView(Context context) {
        super(context);
        // Must exist before initWindow runs, because initWindow calls hide(), which sends a
        // message through this handler.
        handler = new FloatViewHandler(this);
        initWindow(context);

        warnNotice = ConfigUtil.getString(context, "warn_notice");
    }

    /**
     * Reads the screen size, builds the window parameters, inflates the content and adds this view
     * as its own window, then creates the timer and hides the view.
     */
    private void initWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        layoutParams = new WindowManager.LayoutParams();
        // A standalone window type is used when the SDK is not limited to one activity (from API 26
        // only the overlay type is allowed for apps); otherwise an application-level window is used.
        if (!SdkConfig.singleActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // FLAG_NOT_FOCUSABLE keeps key input and focus with the app underneath the button.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Overwrites the height from the metrics with the display's getHeight; the start position
        // is the left edge at half that height, e.g. a height of 1920 gives x 0 and y 960.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 2;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        View view = createContentView(context);
        addView(view);
        // The content must be added to this view before the window is attached, so it has
        // something to lay out.
        windowManager.addView(this, layoutParams);

        timer = new Timer();
        // The view starts hidden; show() makes it appear.
        hide();

        tipView = FloatDialog.get(context);
    }

    /**
     * Refreshes the screen size after a rotation; when docked right, x is moved to the new width
     * so the button stays on the right edge, otherwise x and y are kept as they were.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int startX = layoutParams.x;
        int startY = layoutParams.y;
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            if (atRight) {
                layoutParams.x = screenWidth;
                layoutParams.y = startY;
            } else {
                layoutParams.x = startX;
                layoutParams.y = startY;
            }
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            if (atRight) {
                layoutParams.x = screenWidth;
                layoutParams.y = startY;
            } else {
                layoutParams.x = startX;
                layoutParams.y = startY;
            }
            break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Inflates mf_widget_float_view by name through ResUtil, wires each menu item to its listener,
     * and puts the touch handler and the menu toggle on the root.
     */
    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutId(context, "mf_widget_float_view"), null);
        floatContainer = (FrameLayout) view.findViewById(ResUtil.getIdId(context, "mf_float_view"));
        logoImage = (ImageView) view.findViewById(ResUtil.getIdId(context, "mf_float_view_icon_imageView"));
        // In test mode the bz_logo icon replaces the layout's default icon.
        if(ServerUrls.testMode){
            logoImage.setImageResource(ResUtil.getDrawableId(context, "bz_logo"));
        }

        menuLayout = (LinearLayout) view.findViewById(ResUtil.getIdId(context, "ll_menu"));

        accountView = (TextView) view.findViewById(ResUtil.getIdId(context, "tv_account"));
        accountView.setOnClickListener(new AccountClickListener(this));

        fanPageView = (TextView) view.findViewById(ResUtil.getIdId(context, "tv_fs"));
        fanPageView.setOnClickListener(new FanPageClickListener(this));

        feedbackView = (TextView) view.findViewById(ResUtil.getIdId(context, "tv_feedback"));
        feedbackView.setOnClickListener(new FeedbackClickListener(this));

        changeView = (TextView) view.findViewById(ResUtil.getIdId(context, "tv_change"));
        changeView.setOnClickListener(new ChangeAccountClickListener(this));

        // onTouch always returns false, so the root's click listener still receives the click
        // after ACTION_UP.
        view.setOnTouchListener(this);
        view.setOnClickListener(new MenuToggleListener(this));

        // Measuring with UNSPECIFIED specs gives the content its natural size before the window
        // first lays it out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        return view;
    }

    /**
     * Every touch cancels a pending auto-hide. Down records the grab point and restores full
     * opacity; a move past 3px drags the window; up or cancel snaps it to an edge and schedules
     * auto-hide again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cancelAutoHide();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Snaps to the nearer half: with screenWidth 1080 the split is 540, so x 600 docks
            // right at x 1080 and x 300 docks left at x 0.
            if (layoutParams.x >= screenWidth / 2) {
                layoutParams.x = screenWidth;
                atRight = true;
            } else if (layoutParams.x < screenWidth / 2) {
                atRight = false;
                layoutParams.x = 0;
            }
            if(!ServerUrls.testMode){
                logoImage.setImageResource(ResUtil.getDrawableId(context, "mf_logo"));
            }else{
                logoImage.setImageResource(ResUtil.getDrawableId(context, "bz_logo"));
            }
            // The dock layout is rebuilt for the chosen side before the new position is sent to
            // the window.
            updateDockLayout(atRight);
            scheduleAutoHide();
            windowManager.updateViewLayout(this, layoutParams);
            downX = 0;
            downY = 0;
            break;
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();

            if(!ServerUrls.testMode){
                logoImage.setImageResource(ResUtil.getDrawableId(context, "mf_logo"));
            }else{
                logoImage.setImageResource(ResUtil.getDrawableId(context, "bz_logo"));
            }

            // Undoes the 0.7 alpha set by the handler once the button is idle.
            layoutParams.alpha = 1f;
            windowManager.updateViewLayout(this, layoutParams);
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            float y = event.getY();
            // A move counts as a drag when either axis moves more than 3px, so a purely
            // horizontal or vertical move drags too.
            if (Math.abs(downX - x) > 3 || Math.abs(downY - y) > 3) {
                dragging = true;
                // The window follows the pointer minus the grab offset, e.g. raw (500, 800) with
                // down (20, 30) puts it at (480, 770).
                layoutParams.x = (int) (rawX - downX);
                layoutParams.y = (int) (rawY - downY);
                windowManager.updateViewLayout(this, layoutParams);
                menuLayout.setVisibility(GONE);
                return false;
            }
            break;
        }
        return false;
    }

    /**
     * Cancels and forgets the scheduled hide task; does nothing when none is set, and leaves
     * autoHidePending unchanged.
     */
    private void cancelAutoHide() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * A failure to remove the window, for example when it is no longer attached, is logged rather
     * than thrown.
     */
    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts hideWhat before cancelling the task, so if an auto-hide was pending the handler still
     * applies the dimmed docked look when it runs.
     */
    public void hide() {
        setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = hideWhat;
        handler.sendMessage(msg);
        cancelAutoHide();
    }

    /**
     * Acts only when the view is not visible. Only the first call (showWarn true) restores the
     * icon and full opacity, starts auto-hide and schedules WarnTimerTask for 3 seconds later;
     * later calls just make the view visible.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if(showWarn) {
                if(!ServerUrls.testMode){
                    logoImage.setImageResource(ResUtil.getDrawableId(context, "mf_logo"));
                }else{
                    logoImage.setImageResource(ResUtil.getDrawableId(context, "bz_logo"));
                }

                layoutParams.alpha = 1f;
                windowManager.updateViewLayout(this, layoutParams);
                scheduleAutoHide();
                showWarn = false;
                timer.schedule(new WarnTimerTask(this), 3* 1000);
            }
        }
    }

    /**
     * Mirrors the layout for the docked side: the logo and the container take the edge's gravity,
     * a 52dp margin goes on the logo's side (right of the change item when docked right, left of
     * the account item when docked left), and the other margins are 4dp. On a density of 3.0, 4dp
     * is 12px and 52dp is 156px.
     */
    void updateDockLayout(boolean atRight) {
        if (atRight) {
            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            logoParams.gravity = Gravity.RIGHT;
            logoImage.setLayoutParams(logoParams);

            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
            containerParams.gravity = Gravity.RIGHT;
            floatContainer.setLayoutParams(containerParams);

            int sideGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources()
                            .getDisplayMetrics());

            int logoGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                    context.getResources()
                            .getDisplayMetrics());

            LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) accountView.getLayoutParams();
            accountParams.rightMargin = sideGap;
            accountParams.leftMargin = sideGap;
            accountView.setLayoutParams(accountParams);


            LinearLayout.LayoutParams changeParams = (LinearLayout.LayoutParams) changeView.getLayoutParams();
            changeParams.rightMargin = logoGap;
            changeParams.leftMargin = sideGap;
            changeView.setLayoutParams(changeParams);
        } else {
            // Only the left branch clears the logo's margins.
            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.LEFT;
            logoImage.setLayoutParams(logoParams);

            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
            containerParams.gravity = Gravity.LEFT;
            floatContainer.setLayoutParams(containerParams);

            int sideGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources()
                            .getDisplayMetrics());
            int logoGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                    context.getResources()
                            .getDisplayMetrics());

            LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) accountView.getLayoutParams();
            accountParams.rightMargin = sideGap;
            accountParams.leftMargin = logoGap;
            accountView.setLayoutParams(accountParams);


            LinearLayout.LayoutParams changeParams = (LinearLayout.LayoutParams) changeView.getLayoutParams();
            changeParams.rightMargin = sideGap;
            changeParams.leftMargin = sideGap;
            changeView.setLayoutParams(changeParams);
        }
    }

    /**
     * Replaces any pending hide task with a new one that first runs after 6 seconds and then every
     * 3 seconds; each run posts hideWhat, but only the first one dims the button because the
     * handler clears autoHidePending.
     */
    private void scheduleAutoHide() {
        autoHidePending = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {

            }
        }
        hideTask = new AutoHideTask(this);
        if (autoHidePending) {
            timer.schedule(hideTask, 6 * 1000, 3 * 1000);
        }
    }

    /**
     * When a user center URL is configured, opens it in MSActivity with the stored token,
     * device_type 0 and the app id as query parameters, then hides the button; otherwise it shows
     * warnNotice.
     */
    final void openAccountPage() {
        if (!ServerUrls.userCenter.equals("")) {
            String token = Preferences.getInstance(context).getString("token");
            Intent intent = new Intent(getContext(), MSActivity.class);
            intent.putExtra("V", 102);
            intent.putExtra("R", ServerUrls.userCenter+
                    "?token=" + token + "&device_type=0&app_id=" +
                    MSSdk.mfContext.appId);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

            hide();
        } else {
            Toast.makeText(MSSdk.mContext, warnNotice, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the configured fan page in MSActivity and hides the button, or shows warnNotice when
     * no URL is set.
     */
    final void openFanPage() {
        if (!ServerUrls.facebookPage.equals("")) {
            Intent intent = new Intent(getContext(), MSActivity.class);
            intent.putExtra("V", 102);
            intent.putExtra("R", ServerUrls.facebookPage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

            hide();
        } else {
            Toast.makeText(MSSdk.mContext, warnNotice, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs out through the SDK with this view's context, then starts a new login with the SDK's
     * stored context.
     */
    final void switchAccount() {
        MSSdk.getInstance().Logout(context);
        MSSdk.getInstance().Login(MSSdk.mContext);
    }

    /**
     * Opens the customer service URL with the app id, the stored token and device_type 0, then
     * hides the button; shows warnNotice when no URL is configured.
     */
    final void openFeedbackPage() {
        if (!ServerUrls.customerService.equals("")) {
            String token = Preferences.getInstance(context).getString("token");
            Intent intent = new Intent(getContext(), MSActivity.class);
            intent.putExtra("V", 102);
            intent.putExtra("R", ServerUrls.customerService+"?app_id="+ MSSdk.mfContext.appId +"&token=" +
                    token + "&device_type=0");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

            hide();
        } else {
            Toast.makeText(MSSdk.mContext, warnNotice, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tears down in order: hide, remove the window, drop the pending task, then cancel and null
     * the shared timer so its thread ends.
     */
    public void destroy() {
        hide();
        removeFromWindow();
        cancelAutoHide();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            handler.removeMessages(1);
        } catch (Exception e) {

        }
	}
}
