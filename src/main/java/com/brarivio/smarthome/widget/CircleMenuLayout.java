/*
 * Arranges a ring of twelve scene buttons around a centre point near the right edge, plus an
 * optional centre child that collapses and expands the ring. setMenuItemIconsAndTexts stores the
 * scene list, derives the rotation limit mMaxAngle and binds the item views. onMeasure fixes the
 * size, radius and centre. onLayout places each item at mStartAngle, stepping back by a fixed
 * angle for each item. dispatchTouchEvent turns the ring by changing mStartAngle while a finger
 * drags outside the inner zone, and on release it posts an AutoBackRunnable that eases mStartAngle
 * back to -90 or mMaxAngle; it also times taps so that item clicks are reported only for short
 * presses.
 */
package com.brarivio.smarthome.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.SceneEntity;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Menu布局
 */
public class CircleMenuLayout extends ViewGroup {
    private static final int FLINGABLE_VALUE = 400;
    private static final int NOCLICK_VALUE = 3;
    /**
     * 该容器内child item的默认尺寸
     */
    private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1 / 5f;
    /**
     * 菜单的中心child的默认尺寸
     */
    private static final float RADIO_DEFAULT_CENTERITEM_DIMENSION = 1 / 2f;
    private static final float RADIO_PADDING = 0.15f;
    /**
     * 该容器的内边距
     */
    private int mPadding = 0;
    /**
     * 布局时的开始角度
     */
    private float mMinAngle = -90;
    /**
     * 记录上一次的x，y坐标
     */
    private float mLastX;
    private float mLastY;
    /**
     * 自动滚动的Runnable
     */
    private AutoFlingRunnable mFlingRunnable;
    /**
     * 布局时的当前起始角度
     */
    private float mStartAngle = mMinAngle;
    /**
     * Time of the last accepted centre click. It is kept on the layout rather than in the click
     * listener because onLayout installs a fresh listener on every pass, and clicks within 400 ms
     * of it are ignored.
     */
    public long lastClickTime;
    /**
     * 菜单的个数
     */
    private int mMenuItemCount;
    /**
     * setMenuItemIconsAndTexts uses itemcount + 2, that is 12, both as the number of ring item
     * views and as the divisor of 360 when deriving mMaxAngle.
     */
    private static final int itemcount = 10;
    /**
     * 检测按下到抬起时旋转的角度
     */
    private float mTmpAngle;
    /**
     * 检测按下到抬起时使用的时间
     */
    private long mDownTime;
    /**
     * 判断是否正在自动滚动
     */
    private boolean isFling;
    /**
     * 确定maxAngle
     **/
    private float mMaxAngle;
    /**
     * Millisecond timestamps of the latest down and up recorded by dispatchTouchEvent; an item
     * click counts only when they are less than 150 ms apart.
     */
    private long dowmTime;
    private long upTime;

    /**
     * itemClick receives the tapped item's background view and its zero-based slot index, which is
     * also the index into the scene list.
     */
    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
        this.mOnMenuItemClickListener = mOnMenuItemClickListener;
    }

    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * 布局的整体半径
     */
    private int mRadius = 0;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 无视padding
        setPadding(0, 0, 0, 0);
    }

    /**
     * 添加菜单项并绑定数据
     */
    private void addMenuItems() {
        // Views are inflated only while cViews is empty, so later calls rebind the same twelve
        // slots instead of adding more children; attachToRoot is false because addView attaches
        // each one explicitly.
        LayoutInflater mInflater = LayoutInflater.from(getContext());

        /**
         * 根据用户设置的参数，初始化view
         */
        if (cViews.size() == 0)
            for (int i = 0; i < mMenuItemCount; i++) {
                View view = mInflater.inflate(R.layout.circle_menu_item, this, false);
                addView(view);
                cViews.add(view);
            }
        // Binds slot i to scene i. With more than twelve scenes the extra ones are not shown, and
        // with fewer the remaining slots are cleared.
        for (int i = 0; i < mMenuItemCount; i++) {
            // Copies of i for the anonymous listeners: the click listener reports j as the
            // position, and the touch listener indexes the scene list with finalI.
            final int j = i;

            View view = cViews.get(i);
            ImageView iv = (ImageView) view
                    .findViewById(R.id.id_circle_menu_item_image);
            final TextView tv = (TextView) view
                    .findViewById(R.id.id_circle_menu_item_text);
            final LinearLayout llBg = (LinearLayout) view.findViewById(R.id.ll_circle_menu_item_bg);

            // Slots beyond the scene list are hidden and get no image, text or listeners.
            if (iv != null && i < sceneEntities.size()) {
                llBg.setVisibility(VISIBLE);
                // A scene's animations supply its images, with index 0 for the normal look and
                // index 1 for the pressed look, so a non-empty list needs at least two entries;
                // scenes without animations use the weekup_off and weekup_on drawables.
                if ((sceneEntities.get(i).getAnimations().size() != 0)) {
                    Picasso.with(getContext()).load(sceneEntities.get(i).getAnimations().get(0).getImgUrl()).into(iv);

                } else {
                    Picasso.with(getContext()).load(R.drawable.weekup_off).into(iv);
                }

                final int finalI = i;
                // Shows the pressed look on down and restores the normal look on up. Returning
                // false leaves the event unhandled here, so the click listener below still
                // receives the tap.
                llBg.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                tv.setTextColor(getResources().getColor(R.color.orange));
                                llBg.setBackground(getResources().getDrawable(R.drawable.circle_pressed));
                                if ((sceneEntities.get(finalI).getAnimations().size() != 0))
                                    Picasso.with(getContext()).load(sceneEntities.get(finalI).getAnimations().get(1).getImgUrl()).into(iv);
                                else
                                    Picasso.with(getContext()).load(R.drawable.weekup_on).into(iv);

                                break;
                            // This branch falls through into default, which only breaks.
                            case MotionEvent.ACTION_UP:

                                tv.setTextColor(Color.WHITE);
                                llBg.setBackground(getResources().getDrawable(R.drawable.circle_common));
                                if ((sceneEntities.get(finalI).getAnimations().size() != 0))
                                    Picasso.with(getContext()).load(sceneEntities.get(finalI).getAnimations().get(0).getImgUrl()).into(iv);
                                else
                                    Picasso.with(getContext()).load(R.drawable.weekup_off).into(iv);

                            default:

                                break;

                        }
                        return false;
                    }
                });

                llBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A drag that rotates the ring and ends on an item lasts longer than 150
                        // ms, so it is not reported as a click. Both times are set in
                        // dispatchTouchEvent before the event reaches this child.
                        if (mOnMenuItemClickListener != null && (upTime - dowmTime) < 150)

                            mOnMenuItemClickListener.itemClick(v, j);
                    }
                });

                tv.setVisibility(VISIBLE);
                tv.setText(sceneEntities.get(i).getName());
            } else if (iv != null) {
                llBg.setVisibility(INVISIBLE);
                llBg.setOnTouchListener(null);
                llBg.setOnClickListener(null);
                // Cancelling the request stops an earlier load that is still running from filling
                // the image after it has been cleared.
                Picasso.with(getContext()).cancelRequest(iv);
                iv.setImageDrawable(null);
                tv.setVisibility(INVISIBLE);
                tv.setText("");
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size worked out by super.onMeasure is replaced by the setMeasuredDimension call
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /**
         * 根据传入的参数，分别获取测量模式和测量值
         */
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        /***
         * 如果宽或者高的测量模式非精确值
         */
        if (widthMode != MeasureSpec.EXACTLY
                || heightMode != MeasureSpec.EXACTLY) {
            // 主要设置为背景图的高度
            resWidth = getSuggestedMinimumWidth();
            // 如果未设置背景图片，则设置为屏幕宽高的默认值
            resWidth = resWidth == 0 ? getDefaultWidth() : resWidth;

            resHeight = getSuggestedMinimumHeight();
            // 如果未设置背景图片，则设置为屏幕宽高的默认值
            resHeight = resHeight == 0 ? getDefaultWidth() : resHeight;
        } else {
            // 如果都设置为精确值，则直接取小值；
            resWidth = resHeight = Math.min(width, height);
        }

        // Example: with exact specs of 1080 x 1920, both sides become 1080. With a non-exact spec
        // and no background, the shorter side of the screen is used for both.
        setMeasuredDimension(resWidth, resHeight);


        // 获得半径
        mRadius = Math.min(getMeasuredWidth(), getMeasuredHeight());

        // The ring centre lies 0.6 of the radius down and 0.125 of it in from the right edge,
        // which is (945, 648) for a 1080 px square. Items sit 540 px from it, so part of the ring
        // lies outside the view.
        centerHeight = (int) (mRadius * 0.6f);
        centerWidteh = (int) (resWidth - mRadius * 0.125f);

        // menu item数量
        final int count = getChildCount();
        // menu item尺寸
        int childSize = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        // menu item测量模式
        int childMode = MeasureSpec.EXACTLY;

        // 迭代测量
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // 计算menu item的尺寸；以及和设置好的模式，去对item进行测量
            int makeMeasureSpec = -1;

            // Children are measured exactly: the centre child at radius/2 and every other child at
            // radius/5, which gives 540 and 216 px for a radius of 1080.
            if (child.getId() == R.id.id_circle_menu_item_center) {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int) (mRadius * RADIO_DEFAULT_CENTERITEM_DIMENSION),
                        childMode);
            } else {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize,
                        childMode);
            }
            child.measure(makeMeasureSpec, makeMeasureSpec);
        }
    }

    /**
     * 获得默认该layout的尺寸
     */
    private int getDefaultWidth() {
        // Returns the shorter side of the default display in pixels, so the fallback square fits
        // in either orientation.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutRadius = mRadius;
        // Laying out the child views

        final int childCount = getChildCount();

        int cl = 0, ct = 0, cr = 0, cb = 0;

        // Each item is laid out in a square of radius/4 (0.2 * 5 / 4), which is larger than the
        // radius/5 it was measured at: 270 against 216 px for a radius of 1080.
        int cWidth = (int) (layoutRadius * RADIO_DEFAULT_CHILD_DIMENSION * 5 / 4);

        // 菜单item之间的角度间隔 菜单格子数 减一
        float angleDelay = 360;
        // The centre child is included in getChildCount, so the step is 360 divided by the number
        // of ring items: twelve items plus a centre child give 360 / 12 = 30°.
        if (getChildCount() > 1)
            angleDelay = 360 / (getChildCount() - 1);


        // 遍历去设置menuitem的位置
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getId() == R.id.id_circle_menu_item_center)
                continue;
            if (child.getVisibility() == GONE) {
                continue;
            }

            // mStartAngle itself advances as items are placed, and taking it modulo 360 at each
            // step keeps it within one turn. Twelve 30° steps add up to 360°, so after the loop it
            // is congruent to its starting value and the next layout draws the same positions.
            mStartAngle %= 360;

            // 计算，中心点到menu item中心的距离
            float tmp = layoutRadius / 2f;

            // tmp cosa 即menu item中心的x坐标
            cl = centerWidteh + (int) Math.round(tmp * Math.cos(Math.toRadians(mStartAngle))
                    - 1 / 2f * cWidth);
            // tmp sina 即menu item的y坐标
            ct = centerHeight + (int) Math.round(tmp * Math.sin(Math.toRadians(mStartAngle))
                    - 1 / 2f * cWidth);

            // Example: for a radius of 1080, centre (945, 648) and angle -90 (the top, since y
            // grows downward), the item centre is (945, 108) and its 270 px box starts at left
            // 810, top -27.
            cr = cl + cWidth;
            cb = ct + cWidth;

            child.layout(cl, ct, cr, cb);
            // 累加角度

            mStartAngle -= angleDelay;

        }
        // 角度过小时回绕一圈
        if (mStartAngle < -150)
            mStartAngle += 360;

        // The top-left corner an item of size cWidth would have if it were centred on the ring
        // centre; the close animation moves items there and the open animation starts from there.
        int x = centerWidteh - cWidth / 2;
        int y = centerHeight - cWidth / 2;
        final View cView = findViewById(R.id.id_circle_menu_item_center);
        if (cView != null) {
            // A new listener replaces the old one on every layout pass. State that has to outlast
            // a pass (lastClickTime, xs, ys, isClose) lives on the layout.
            cView.setOnClickListener(new OnClickListener() {
                ArrayList<ObjectAnimator> animators = new ArrayList<>();
                long currentTime;

                @Override
                public void onClick(View v) {
                    Log.e("info", "OnClicked" + isOnBacking);
                    currentTime = Calendar.getInstance().getTimeInMillis();
                    // Ignores clicks that come within 400 ms of the last accepted one, and clicks
                    // made while a snap-back is running.
                    if (currentTime - lastClickTime < 400 || isOnBacking) {
                        return;
                    } else {
                        lastClickTime = currentTime;
                        animators.clear();

                        // Uses the childCount captured in this layout pass, and the child index i
                        // is the key into xs and ys.
                        for (int i = 0; i < childCount; i++) {
                            View child = getChildAt(i);
                            if (child.getId() == R.id.id_circle_menu_item_center) {
                                continue;
                            }
                            // isClose true means the ring is collapsed, so items grow and fade in
                            // from the centre to the positions saved when it closed. An open has
                            // to follow a close, because only the close branch fills xs and ys.
                            if (isClose) {
                                Log.e("info", "doOpen");

                                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", x, xs.get(i));
                                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", y, ys.get(i));
                                PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0f, 0.2f, 1f);
                                PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                                PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                                final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(child, pvhX, pvhY, pvhA, pvhSY, pvhSX);
                                objectAnimator.setInterpolator(new DecelerateInterpolator());

                                animators.add(objectAnimator);

                            } else {
                                Log.e("info", "doClose");
                                //保存当前位置
                                xs.put(i, child.getX());
                                ys.put(i, child.getY());
                                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", xs.get(i), x);
                                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", ys.get(i), y);
                                PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f, 0f);
                                PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                                PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                                final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(child, pvhX, pvhY, pvhA, pvhSY, pvhSX);
                                animators.add(objectAnimator);

                            }
                        }
                        // All items animate together for 300 ms. isClose flips after they start,
                        // so the next accepted click runs the reverse animation.
                        for (ObjectAnimator obj : animators) {

                            obj.setDuration(300);
                            obj.start();
                            Log.d("animators", animators.size() + "");
                        }
                        if (isClose) {
                            isClose = false;
                        } else {
                            isClose = true;
                        }
                    }
                }
            });



            // The centre child is laid out as a radius/2 square on the ring centre, which matches
            // the size it was measured at.
            int ciWidth = (int) (layoutRadius * RADIO_DEFAULT_CENTERITEM_DIMENSION);
            int ciLeft = centerWidteh - (ciWidth / 2);
            int ciTop = centerHeight - (ciWidth / 2);

            cView.layout(centerWidteh - (ciWidth / 2), centerHeight - (ciWidth / 2), centerWidteh + (ciWidth * 1 / 2),
                    centerHeight + (ciWidth / 2));
        }
        // Lets children draw outside this view's bounds, which the ring needs because its centre
        // lies near the right edge and its items extend past it.
        setClipChildren(false);

    }

    /**
     * Set by setMenuItemIconsAndTexts before any slot is bound; the touch listeners read it when
     * an event arrives.
     */
    private ArrayList<SceneEntity> sceneEntities;

    /**
     * Must be given a non-null list. mMaxAngle lets the ring turn forward 30° for each scene
     * beyond five, using int arithmetic: 8 scenes give -90 + 3 * 360 / 12 = 0. With five or fewer
     * it stays at -90, so any other angle snaps back to -90 on release.
     */
    public void setMenuItemIconsAndTexts(ArrayList<SceneEntity> sceneEntities) {
        this.sceneEntities = sceneEntities;
        if (sceneEntities.size() > 4) {
            mMaxAngle = mMinAngle + (sceneEntities.size() - 5) * 360 / (itemcount + 2);
        } else {
            mMaxAngle = mMinAngle;
        }
        mMenuItemCount = itemcount + 2;

        addMenuItems();
    }

    private int mFlingableValue = FLINGABLE_VALUE;
    /**
     * The inflated ring item views in slot order, filled once by addMenuItems.
     */
    private ArrayList<View> cViews = new ArrayList<>();
    /**
     * Positions of each ring item keyed by child index; saved when the ring closes and read when
     * it opens.
     */
    SparseArray<Float> xs = new SparseArray<>();
    SparseArray<Float> ys = new SparseArray<>();
    /**
     * false while the ring is expanded; the centre click toggles it after starting its animations.
     */
    private boolean isClose = false;

    private boolean rotateFlag = false;
    private boolean isBig = false;
    int resWidth = 0;
    int resHeight = 0;

    /**
     * Ring centre in view coordinates. onMeasure sets it, and it is used by layout, the centre
     * animations and the angle calculations.
     */
    int centerHeight = 0;
    int centerWidteh = 0;


    /**
     * Events reach this method before any child, so rotation and tap timing work even when the
     * finger is on an item.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mDownTime = System.currentTimeMillis();
                if (isFling) {
                    // 让自动滚动的线程停下
                    removeCallbacks(mFlingRunnable);
                    isFling = false;
                    return true;
                }
                // 回弹中按下时停止回弹，抬起时按新的角度重新回弹
                removeCallbacks(mBackRunnable);
                mBackRunnable = null;
                isOnBacking = false;
                dowmTime = Calendar.getInstance().getTimeInMillis();
                break;
            // Only moves farther than 0.4 * mRadius from the centre turn the ring. This also keeps
            // getAngle away from the centre, where the distance would be zero, and mLastX/mLastY
            // are updated only for such moves.
            case MotionEvent.ACTION_MOVE:
                // 手指移动时，记录滚动的角度
                if (Math.pow((x - centerWidteh), 2) + Math.pow((y - centerHeight), 2) > Math
                        .pow(mRadius * 0.4f, 2)) {


                    float start = getAngle(mLastX, mLastY);
                    float end = getAngle(x, y);


                    Log.e("TAG", "start = " + start + " , end =" + end + " , mStartAngle" + mStartAngle);
                    Log.e("move", mStartAngle + "");
                    // Adds the angle change between the previous and the current touch to
                    // mStartAngle; requestLayout then makes onLayout place the ring at the new
                    // angle.
                    mTmpAngle += (start - end);
                    mStartAngle += (start - end);
                    requestLayout();

                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 抬起时，超出范围则回弹
                upTime = Calendar.getInstance().getTimeInMillis();

                Log.e("start", mStartAngle + "  start");
                // Brings mStartAngle into [-270, 90]; for example, 160 becomes -200.
                while (mStartAngle > 90 || mStartAngle < -270) {
                    if (mStartAngle < -270) mStartAngle += 360;
                    else if (mStartAngle > 90) mStartAngle -= 360;
                }

                // Below -90 the ring has turned back past its start and eases forward to -90.
                if (mStartAngle < -90) {
                    Log.e("info", "to 90    " + (-90f - mStartAngle));
                    if (mBackRunnable == null) {
                        float to90 = -90 - mStartAngle;
                        if (to90 < 0) to90 += 360;
                        // The constant deceleration is chosen to cover the distance in about 80
                        // steps (d = a * 80² / 2). A 40° gap gives a = -0.0125 and a first step of
                        // 1°. A down stops a running snap-back, so each release starts a new one.
                        float a = to90 / 80 / 80 * 2 * -1;
                        mBackRunnable = new AutoBackRunnable(a, -80 * a);

                    }
                    // isOnBacking blocks the centre click until the runnable reaches its target
                    // and clears the flag.
                    post(mBackRunnable);
                    isOnBacking = true;
                    mTmpAngle = 0;
                    break;

                } else if (mStartAngle > mMaxAngle) {
                    // Above mMaxAngle the ring has turned too far forward and eases back. toMax is
                    // negative, so a is positive and the first step of -80a lowers mStartAngle.
                    Log.e("info", "to max    " + (mMaxAngle - mStartAngle));
                    if (mBackRunnable == null) {
                        float toMax = mMaxAngle - mStartAngle;
                        if (toMax > 0) toMax -= 360;
                        float a = toMax / 80 / 80 * 2 * -1;
                        mBackRunnable = new AutoBackRunnable(a, -80 * a);
                    }
                    post(mBackRunnable);
                    isOnBacking = true;
                    mTmpAngle = mMaxAngle - mMinAngle;
                    break;

                }


                break;


        }

        // Passing the event to super keeps normal dispatch, so the item touch and click listeners
        // still run.
        return super.dispatchTouchEvent(event);
    }

    /**
     * True from a release that starts a snap-back until AutoBackRunnable lands; a new down clears
     * it.
     */
    boolean isOnBacking = false;

    /**
     * Consuming every event, including a down on empty space, makes this view the target for the
     * rest of the gesture, so its moves and up still pass through dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费触摸事件
        return true;
    }

    /**
     * Works out the angle from the vertical offset alone, using asin(dy / distance), so the result
     * lies in [-90, 90]: a point directly below the centre gives 90 and a point level with it
     * gives 0.
     */
    private float getAngle(float xTouch, float yTouch) {


        double x = xTouch - (centerWidteh);
        double y = yTouch - (centerHeight);

        return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);

    }


    private class AutoFlingRunnable implements Runnable {

        private float angelPerSecond;

        public AutoFlingRunnable(float velocity) {
            this.angelPerSecond = velocity;
        }

        public void run() {
            if ((mStartAngle == mMaxAngle && mStartAngle == mMinAngle)) {
                isFling = true;

                mStartAngle += (angelPerSecond / 100);
                angelPerSecond /= 1.0666f;
                if (mStartAngle < 0) {
                    mStartAngle += 360;
                }
                if (mStartAngle < mMinAngle) mStartAngle = mMinAngle;
                else if (mStartAngle > mMaxAngle) mStartAngle = mMaxAngle;
                postDelayed(this, 30);
                requestLayout();
            } else {
                isFling = false;
            }

        }
    }

    /**
     * The snap-back in progress, or null. dispatchTouchEvent clears it on down, and the runnable
     * clears it when it lands.
     */
    private AutoBackRunnable mBackRunnable;

    /**
     * Each step, reposted every 5 ms, adds speed to mStartAngle and then changes speed by -5 *
     * acceleration. Negative acceleration means mStartAngle is rising toward -90, and positive
     * acceleration means it is falling toward mMaxAngle; acceleration is never zero because a
     * snap-back starts only from strictly outside the range.
     */
    private class AutoBackRunnable implements Runnable {
        private float acceleration;
        private float speed;

        public AutoBackRunnable(float a, float s) {
            acceleration = a;
            speed = s;
        }

        @Override
        public void run() {
            mStartAngle += speed;
            speed -= (5 * acceleration);

            Log.e("info", mStartAngle + "  speed" + speed + "   a" + acceleration + "   mMaxAngle" + (mMaxAngle + speed) + "  -90 - speed " + (-90 - speed));

            synchronized (this) {
                // When mMaxAngle equals mMinAngle (five scenes or fewer), it stops once
                // mStartAngle is within one step (|speed|) of the target, snaps there, lays out
                // again and clears mBackRunnable and isOnBacking; otherwise it reposts itself.
                if (mMaxAngle == mMinAngle) {
                    if (acceleration < 0) {
                        if ((mMaxAngle - speed) < mStartAngle && (mMaxAngle + speed) > mStartAngle) {
                            mStartAngle = mMinAngle;
                            requestLayout();
                            mBackRunnable = null;
                            isOnBacking = false;
                        } else {
                            requestLayout();
                            postDelayed(this, 5);
                        }
                    } else if (acceleration > 0) {
                        if ((mStartAngle + speed) < mMaxAngle && (mStartAngle - speed) > mMaxAngle) {
                            mStartAngle = mMaxAngle;
                            requestLayout();
                            isOnBacking = false;
                            mBackRunnable = null;
                        } else {
                            requestLayout();
                            postDelayed(this, 5);
                        }
                    }
                } else {
                    // With a wider range, it keeps stepping while mStartAngle is above mMaxAngle -
                    // speed or below -90 - speed, that is, outside the allowed range shifted by
                    // one step. Once inside, it snaps to mMaxAngle when falling or to mMinAngle
                    // when rising.
                    if (mStartAngle > (mMaxAngle - speed) || mStartAngle < (-90 - speed)) {
                        requestLayout();
                        postDelayed(this, 5);
                    } else if (acceleration > 0) {
                        mStartAngle = mMaxAngle;
                        requestLayout();
                        isOnBacking = false;
                        mBackRunnable = null;
                    } else if (acceleration < 0) {
                        mStartAngle = mMinAngle;
                        requestLayout();
                        mBackRunnable = null;
                        isOnBacking = false;

                    }

                }
            }


        }


    }

}
