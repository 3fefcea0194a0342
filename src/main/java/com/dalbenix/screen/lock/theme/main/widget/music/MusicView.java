/*
 * Builds a floating music widget entirely in code. It has a draggable round bubble and a
 * full-screen control panel with previous, play/pause and next buttons, a lyric line and a seek
 * bar, all driven by one MusicController. init creates the controller first because initPlayState
 * and bindViews read it. bubbleLayout (what is drawn) and touchLayer (inside dragContainer) share
 * one LayoutParams object, and handleTouch moves them together. It snaps the pair to the nearer
 * screen edge on release and toggles the panel on a tap. The panel's visibility decides whether
 * button clicks, touches and the Back key are handled.
 */
package com.dalbenix.screen.lock.theme.main.widget.music;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.FontProvider;
import com.dalbenix.screen.lock.theme.main.widget.music.control.MusicController;
import com.dalbenix.screen.lock.core.util.DrawUtils;

public class MusicView extends FrameLayout implements
        View.OnClickListener {


    /**
     * These scale animations grow from, or shrink to, the view's top-left corner over 500 ms.
     * Their end state is not kept.
     */
    private Animation scaleInAnim = null;
    private Animation scaleOutAnim = null;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;

    private ImageView iconView = null;
    ImageView playButton = null;
    private ImageView prevButton = null;
    private ImageView nextButton = null;
    TextView lyricView = null;
    private FrameLayout musicPanel = null;


    private FrameLayout.LayoutParams bubbleParams; // 气泡layout
    FrameLayout bubbleLayout; // 气泡
    FrameLayout touchLayer; // 触摸层

    LinearLayout controlPanel; // 音乐控制面板
    ImageView minIcon; // tiny logo background

    /**
     * 最外层的layout, 主要是将touch点透传下去
     */
    private DragContainer dragContainer;



    /**
     * Handler() binds to the constructing thread's looper, so the view must be built on a looper
     * thread such as the UI thread. scheduleHide posts there.
     */
    Handler handler = new Handler();
    SeekBarView seekBarView;

    //记录拖动时和start时的坐标
    float downX = 0f;
    float downY = 0f;
    /**
     * These hold the bubble centre after ACTION_DOWN clamps it so the whole bubble stays on
     * screen.
     */
    float posX = 0;
    float posY = 0;

    //记录拖动时和start时距离root边框的位置
    //当滑动时，计算滑动的距离，矫正起始位置
    int startLeftMargin = 0;
    int startTopMargin = 0;
    /**
     * These hold the largest absolute offset from the down point during one gesture. The tap test
     * on release reads them, and they are reset only on UP or CANCEL.
     */
    int dragDistanceX = 0;// 中途发生的偏移量
    int dragDistanceY = 0;

    MusicController musicController;

    public MusicView(Context context) {
        super(context);
        init();
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        musicController = new MusicController(getContext());
        initAnimations();
        initLayout();
        initPlayState();

        musicController.bindViews(playButton,lyricView);
    }

    private void initLayout() {
        // The static scale is shared with every SeekBarView and maps a 1080-pixel-wide design to
        // the screen. On a 720-pixel screen the scale is about 0.667, so the 174-unit bubble
        // becomes 116 px.
        SeekBarView.scale = DrawUtils.screenWidth / 1080.0f;
        // dragContainer is added first, so bubbleLayout and controlPanel draw above it.
        dragContainer = new DragContainer(getContext(), this);
        addView(dragContainer, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        bubbleParams = new FrameLayout.LayoutParams((int) (174 * SeekBarView.scale), (int) (174 * SeekBarView.scale),
                Gravity.TOP | Gravity.LEFT);

        touchLayer = new FrameLayout(getContext());
        touchLayer.setOnTouchListener(new BubbleTouchListener(this));
        // touchLayer has the same size and position as the bubble, but it lives inside
        // dragContainer.
        dragContainer.addView(touchLayer, bubbleParams);
        dragContainer.setTouchLayer(touchLayer);

        bubbleLayout = new FrameLayout(getContext());
        // The params object is shared, so this status-bar offset also applies to touchLayer.
        bubbleParams.topMargin = DrawUtils.statusBarHeight;
        addView(bubbleLayout, bubbleParams);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        minIcon = new ImageView(getContext());
        minIcon.setBackgroundResource(MainResources.DrawableIds.new_music_min_bg);
        bubbleLayout.addView(minIcon, iconParams);

        // 确定在拖动点的位置
        FrameLayout.LayoutParams bubbleIconParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        iconView = new ImageView(getContext());
        iconView.setBackgroundResource(MainResources.DrawableIds.new_music_icon);
        bubbleLayout.addView(iconView, bubbleIconParams);

        // 控制面版
        LinearLayout.LayoutParams controlPanelParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        controlPanel = new LinearLayout(getContext());
        controlPanel.setOrientation(LinearLayout.VERTICAL);
        controlPanel.setGravity(Gravity.CENTER);
        addView(controlPanel, controlPanelParams);

        // The panel sits on top of everything but starts GONE. A tap on the bubble reveals it.
        controlPanel.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // It is inflated without a parent, so the layout_ attributes on the XML root are not
        // applied.
        musicPanel = (FrameLayout) inflater.inflate(
                MainResources.LayoutRes.widget_music_view, null);

        controlPanel.addView(musicPanel);

        lyricView = (TextView) musicPanel.findViewById(MainResources.IdRes.lrc);
        lyricView.setTypeface(FontProvider.getRegularTypeface(getContext()));
        prevButton = (ImageView) musicPanel.findViewById(MainResources.IdRes.pre);
        nextButton = (ImageView) musicPanel.findViewById(MainResources.IdRes.next);
        playButton = (ImageView) musicPanel.findViewById(MainResources.IdRes.play);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);


        LinearLayout.LayoutParams seekBoxParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This is a gap of 144 design units between the music panel and the seek bar.
        seekBoxParam.topMargin = (int) (144 * SeekBarView.scale);

        LinearLayout seekBox = new LinearLayout(getContext());
        controlPanel.addView(seekBox, seekBoxParam);

        FrameLayout.LayoutParams playBarParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        seekBarView = new SeekBarView(getContext());
        seekBox.addView(seekBarView, playBarParams);
    }

    /**
     * 初始化播放界面显示
     */
    private void initPlayState() {
        // The initial icon and text reflect the controller's play state when the view is built.
        if (musicController.isPlaying()) {
            lyricView
                    .setText(MainResources.StringRes.music_play);
            playButton
                    .setImageResource(MainResources.DrawableIds.new_music_pause);
        } else {
            lyricView
                    .setText(MainResources.StringRes.music_notstart);
            playButton
                    .setImageResource(MainResources.DrawableIds.new_music_play);
        }
    }

    public void onResume() {
        // The hide task is posted after 1 second, and the seek bar's updates are restarted.
        scheduleHide();
        if (seekBarView != null) {
            seekBarView.startUpdates();
        }
    }
    public void cancelHide(){
        // This drops every pending post of hideTask, including those from repeated onResume calls.
        if(handler!=null)
            handler.removeCallbacks(hideTask);
    }

    public void onStop() {
        if (seekBarView != null) {
            seekBarView.stopUpdates();
        }
    }

    /**
     * The event uses raw screen coordinates, so the margins are absolute positions within this
     * full-screen view.
     */
    void handleTouch(MotionEvent event) {
        if (bubbleParams == null) {
            bubbleParams = new FrameLayout.LayoutParams((int) (174 * SeekBarView.scale),
                    (int) (174 * SeekBarView.scale), Gravity.TOP | Gravity.LEFT);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();


                posX = event.getRawX();
                // With a 1080-pixel screen and a 174-pixel bubble, a touch at x=30 clamps to 87
                // and gives a left margin of 0. A touch at x=1060 clamps to 993 and gives 906.
                if (posX < bubbleLayout.getWidth() / 2) {
                    posX = bubbleLayout.getWidth() / 2;
                }
                if (posX > DrawUtils.getScreenWidth() - bubbleLayout.getWidth()
                        / 2) {
                    posX = DrawUtils.getScreenWidth()
                            - bubbleLayout.getWidth() / 2;
                }
                posY = event.getRawY();
                if (posY < bubbleLayout.getHeight() / 2) {
                    posY = bubbleLayout.getHeight() / 2;
                }
                if (posY > DrawUtils.getScreenHeight() - bubbleLayout.getHeight()
                        / 2) {
                    posY = DrawUtils.getScreenHeight()
                            - bubbleLayout.getHeight() / 2;
                }

                bubbleParams.leftMargin = (int) (posX - bubbleLayout.getWidth() / 2);
                bubbleParams.topMargin = (int) (posY - bubbleLayout.getHeight() / 2);
                bubbleLayout.setLayoutParams(bubbleParams);
                touchLayer.setLayoutParams(bubbleParams);


                // The bubble has just jumped under the finger, so later MOVE offsets are added to
                // this new position.
                this.startLeftMargin = bubbleParams.leftMargin;
                this.startTopMargin = bubbleParams.topMargin;

                break;
            case MotionEvent.ACTION_MOVE:

                // Example: down at x=500, then moves to 560 and back to 505. dragDistanceX stays
                // at 60, so releasing there is not a tap.
                int deltaX = (int) (event.getRawX() - downX);
                if (Math.abs(deltaX) > dragDistanceX) {
                    dragDistanceX = Math.abs(deltaX);
                }
                int deltaY = (int) (event.getRawY() - downY);
                if (Math.abs(deltaY) > dragDistanceY) {
                    dragDistanceY = Math.abs(deltaY);
                }
                bubbleParams.leftMargin = deltaX
                        + startLeftMargin;

                bubbleParams.topMargin = deltaY
                        + startTopMargin;
                // Allowed range: left margin from 0 to screenWidth minus bubble width; top margin
                // from statusBarHeight to screenHeight minus bubble height.
                if (bubbleParams.leftMargin < 0) {
                    bubbleParams.leftMargin = 0;
                }

                if (bubbleParams.leftMargin > DrawUtils.getScreenWidth()
                        - bubbleLayout.getWidth()) {
                    bubbleParams.leftMargin = DrawUtils.getScreenWidth()
                            - bubbleLayout.getWidth();
                }

                if (bubbleParams.topMargin < DrawUtils.statusBarHeight) {
                    bubbleParams.topMargin = DrawUtils.statusBarHeight;
                }
                if (bubbleParams.topMargin > DrawUtils.getScreenHeight()
                        - bubbleLayout.getHeight()) {
                    bubbleParams.topMargin = DrawUtils.getScreenHeight()
                            - bubbleLayout.getHeight();
                }

                bubbleLayout.setLayoutParams(bubbleParams);
                touchLayer.setLayoutParams(bubbleParams);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only the horizontal position snaps, to whichever edge is on the finger's side of
                // the screen's midline. The top margin from the drag is kept.
                if (event.getRawX() < DrawUtils.getScreenWidth() / 2) {
                    bubbleParams.leftMargin = 0;
                } else {
                    bubbleParams.leftMargin = DrawUtils.getScreenWidth()
                            - bubbleLayout.getWidth();
                }
                bubbleLayout.setLayoutParams(bubbleParams);
                touchLayer.setLayoutParams(bubbleParams);

                // 点击时，有小抖动，认为是点击
                if ((dragDistanceX < 20 * SeekBarView.scale)
                        && (dragDistanceY < 20 * SeekBarView.scale)) {

                    // tiny logo消失时，控制面板出现
                    if (controlPanel.getVisibility() == View.VISIBLE) {
                        // The seek bar listener is switched off before the panel goes GONE, and
                        // the bubble icon fades back in.
                        seekBarView.setSeekBarListener(false);
                        controlPanel.setAnimation(fadeOutAnim);
                        fadeOutAnim.startNow();
                        minIcon.setAnimation(fadeInAnim);
                        fadeInAnim.startNow();
                        controlPanel.setVisibility(View.GONE);

                    } else {
                        // VISIBLE is set before the fade starts, so the panel animates in while
                        // the bubble icon fades out.
                        seekBarView.setSeekBarListener(true);
                        controlPanel.setVisibility(View.VISIBLE);
                        controlPanel.setAnimation(fadeInAnim);
                        fadeInAnim.startNow();
                        minIcon.setAnimation(fadeOutAnim);
                        fadeOutAnim.startNow();
                    }
                }
                // The gesture is over, so the next one's tap test starts from zero.
                dragDistanceX =0;
                dragDistanceY =0;

                break;
        }
    }

    public boolean isPanelVisible() {
        return controlPanel.getVisibility() == View.VISIBLE;
    }

    private void initAnimations() {
        scaleInAnim = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleInAnim.setDuration(500);
        scaleInAnim.setFillAfter(false);

        scaleOutAnim = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleOutAnim.setDuration(500);
        scaleOutAnim.setFillAfter(false);

        // fillAfter keeps the end alpha, so a faded-out minIcon stays transparent until the next
        // fade-in.
        fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setDuration(1000);
        fadeInAnim.setFillAfter(true);

        fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(500);
        fadeOutAnim.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int viewId = v.getId();
            if (viewId == MainResources.IdRes.pre
                    || viewId == MainResources.IdRes.next
                    || viewId == MainResources.IdRes.play) {
                // Button clicks act only while the panel is visible.
                if (isPanelVisible()) {
                    handleControlClick(v.getId());
                }
            }
        }
    }

    /**
     * 控制面板显示时消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPanelVisible()) {
            return true;
        }
        return false;
    }

    private void handleControlClick(int id) {
        if (id == MainResources.IdRes.pre) {
            // 上一首
            musicController.previous();
        } else if (id == MainResources.IdRes.next) {
            musicController.next();
        } else if (id == MainResources.IdRes.play) {

            // Only the play button refreshes the icon and text here. Previous and next calls go
            // straight to the controller.
            musicController.togglePlay();
            refreshPlayState();
        }
    }


    private void refreshPlayState() {
        if (musicController.isPlaying()) {

            //没有歌词时显示播放
            if (musicController.lyricSource == null || musicController.lyricSource.isEmpty()) {
                lyricView
                        .setText(MainResources.StringRes.music_play);

            }
            // 让textview等待被跑马灯
            lyricView.requestFocus();
            playButton
                    .setImageResource(MainResources.DrawableIds.new_music_pause);
        } else {

            //没有歌词时显示暂停状态
            if (musicController.lyricSource == null || musicController.lyricSource.isEmpty()) {
                lyricView
                        .setText(MainResources.StringRes.music_pause);
            }
            playButton
                    .setImageResource(MainResources.DrawableIds.new_music_play);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every Back press-down is consumed, whether or not the panel is visible. Back release and
        // all other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (controlPanel.getVisibility() == View.VISIBLE) {

                // The synthesized down and up happen at one point, the icon's centre. handleTouch
                // treats a zero-movement pair like that as a tap, which hides a visible panel.
                Rect iconRect = new Rect();
                iconView.getGlobalVisibleRect(iconRect);
                long downTime = SystemClock.uptimeMillis();
                MotionEvent motionEvent = MotionEvent.obtain(downTime,
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                        iconRect.centerX(), iconRect.centerY(), 0);

                dragContainer.dispatchTouchEvent(motionEvent);

                motionEvent = MotionEvent.obtain(downTime,
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        iconRect.centerX(), iconRect.centerY(), 0);
                dragContainer.dispatchTouchEvent(motionEvent);

            }

            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    Runnable hideTask = new HideTask(this);

    final void scheduleHide() {
        // Each call posts another copy after 1000 ms. cancelHide removes all of them.
        handler.postDelayed(hideTask, 1000);
    }
}
