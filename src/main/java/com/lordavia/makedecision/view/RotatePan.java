/*
 * Draws a wheel of labelled sectors, turned by the rotation field, and lets the user turn it by
 * dragging or flinging, or spins it in code to a chosen or random sector. Each onDraw paints the
 * wedges, writes the labels along arcs and records an angle for every sector in sectorAngles.
 * findNearestSector later compares those angles with 270°, the top of the circle in canvas angles,
 * to find the label there. startRotate turns that nearest index and the wanted one into a turn
 * angle, animates rotation with a ValueAnimator and reports the landing sector through
 * AnimationEndListener. Drags go through a GestureDetector and flings through a Scroller, both
 * feeding setRotate; touches are swallowed while a spin runs.
 */
package com.lordavia.makedecision.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.util.TextSizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RotatePan extends View {
    //分区数
    private int sectorCount = 0;
    //转盘的文字描述信
    private String[] labels;
    //扇形区域的Paint
    private Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Second and third wedge colours, used alongside sectorPaint by onDraw's colour cycle.
     */
    private Paint altSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint accentSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //文字的Paint
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //半径
    private int radius = 0;
    //扇区角度
    private int sweepAngle;


    //手势专用
    private GestureDetectorCompat gestureDetector;
    /**
     * Carries fling motion: its y value is used as the rotation in degrees.
     */
    private ScrollerCompat scroller;

    //扇区角度的一半
    private int halfSweep;
    /**
     * Set by computeSector so that onDraw computes the sector geometry only once, unless setLabels
     * recomputes it.
     */
    private boolean initialized;
    private AnimationEndListener animationEndListener;
    private RotateTouchListener touchListener;

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetectorCompat(context, new RotateGestureListener());
        scroller = ScrollerCompat.create(context);

        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.luckpan);
        // The pannum attribute of luckpan, defaulting to 1 sector. The value must be positive,
        // because computeSector divides by it.
        sectorCount = ta.getInteger(R.styleable.luckpan_pannum, 1);
        sectorPaint.setColor(Color.rgb(254, 220, 124));
        altSectorPaint.setColor(Color.rgb(254, 200, 53));
        accentSectorPaint.setColor(Color.rgb(255, 234, 173));

        textPaint.setColor(Color.WHITE);
        //设置字体大小
        textPaint.setTextSize(TextSizeUtil.sp2px(context, 16.0F));
        //设置可点击的
        setClickable(true);
        ta.recycle();
    }

    /**
     * sectorAngles[i] holds the angle onDraw records for sector i, which findNearestSector and
     * getTargetAngle compare with 270°; distances is scratch space for findNearestSector.
     */
    List<Integer> sectorAngles;
    List<Integer> distances;

    /**
     * Pre-fills both lists with sectorCount zeros so that onDraw and findNearestSector can set
     * entries by index; set on a shorter list would throw.
     */
    private void initLists() {
        sectorAngles = new ArrayList<>();
        distances = new ArrayList<>();
        for (int i = 0; i < sectorCount; i++) {
            sectorAngles.add(0);
            distances.add(0);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        //实际内容宽高
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        //取宽高两个中较小的
        int finalSize = contentWidth > contentHeight ? contentHeight : contentWidth;
        if (!initialized)
            computeSector();
        radius = finalSize / 2;
        // The wheel is the largest square that fits inside the padding, centred in it; wedges
        // start half a sweep before rotation, so the first wedge is centred on rotation.
        RectF centerCircle = new RectF(paddingLeft + (contentWidth - finalSize) / 2,
                paddingTop + (contentHeight - finalSize) / 2,
                paddingLeft + (contentWidth + finalSize) / 2,
                paddingTop + (contentHeight + finalSize) / 2);
        //绘制一般扇区
        int start = rotation - halfSweep;
        // Integer sweep angles can leave degrees over: 7 sectors get 51° each, with 3° left
        // because 7 × 51 = 357.
        int remainder = 360 % sectorCount;
        //整除情况下
        if (remainder == 0) {
            //分奇偶顺序画
            //偶数时候
            if (sectorCount % 2 == 0) {
                // Even counts alternate two colours, which also differ across the seam between the
                // last and first wedge.
                for (int i = 0; i < sectorCount; i++) {
                    if (i % 2 == 0) {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, sectorPaint);
                    } else {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, altSectorPaint);
                    }
                    start += sweepAngle;
                }
            }

            //奇数 分别为三种颜色
            else {
                // Odd counts cycle three colours in the order sectorPaint, accentSectorPaint,
                // altSectorPaint; with 5 wedges that gives sector, accent, alt, sector, accent, so
                // the last and first wedges still differ.
                for (int i = 0; i < sectorCount; i++) {
                    int index = i % 3;
                    if (index == 0) {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, sectorPaint);
                    } else if (index == 2) {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, altSectorPaint);
                    } else {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, accentSectorPaint);
                    }
                    start += sweepAngle;
                }
            }

            //绘制文字并记录各扇区角度
            for (int i = 0; i < sectorCount; i++) {
                // Each label's path starts half a sweep after rotation and the text is centred
                // along it, so label i sits at rotation + sweepAngle, the same angle recorded in
                // sectorAngles[i]. rotation itself advances one sweep per label, so this loop
                // leaves it 360° higher than before the draw.
                drawTextOnArc(rotation + halfSweep, labels[i], radius * 2, textPaint, canvas, centerCircle);
                sectorAngles.set(i, rotation + sweepAngle);
                rotation += sweepAngle;
            }


        }
        //不能整除的分别为个颜色，第一个和最后一个，用多余区分
        else {
            for (int i = 0; i < sectorCount; i++) {
                // The last wedge also takes the leftover degrees so that the wheel closes; with 7
                // sectors it spans 54°.
                if (i == sectorCount - 1) {
                    // When the count is a multiple of three, such as 21, the sector before the
                    // last already uses accentSectorPaint, so the last sector takes altSectorPaint.
                    // With 7 sectors, accent differs from sector 5's alt and sector 0's sectorPaint.
                    if (i % 3 == 2) {
                        canvas.drawArc(centerCircle, start, sweepAngle + remainder, true, altSectorPaint);
                    } else {
                        canvas.drawArc(centerCircle, start, sweepAngle + remainder, true, accentSectorPaint);
                    }
                } else {
                    int index = i % 3;
                    if (index == 0) {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, sectorPaint);
                    } else if (index == 2) {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, altSectorPaint);
                    } else {
                        canvas.drawArc(centerCircle, start, sweepAngle, true, accentSectorPaint);
                    }
                }
                start += sweepAngle;
            }

            for (int i = 0; i < sectorCount; i++) {
                if (i == sectorCount - 1) {
                    // The last label is moved on by half the leftover degrees, and rotation
                    // advances by sweepAngle + remainder, so this loop also adds exactly 360°.
                    drawTextOnArc(rotation + halfSweep + remainder / 2 - sweepAngle, labels[i], radius * 2, textPaint, canvas, centerCircle);
                    sectorAngles.set(i, rotation + sweepAngle + remainder / 2 + remainder + 3);
                    rotation += sweepAngle + remainder;
                } else {
                    drawTextOnArc(rotation + halfSweep - sweepAngle, labels[i], radius * 2, textPaint, canvas, centerCircle);
                    // Here the path starts at rotation − halfSweep, so label i is centred on its
                    // own wedge, while the recorded angle is one sweep further on, where label i +
                    // 1 sits; findNearestSector's one-step shift for uneven counts relies on this.
                    sectorAngles.set(i, rotation + sweepAngle);
                    rotation += sweepAngle;
                }
            }

        }
    }

    private void computeSector() {
        // Uses integer division: 8 sectors give 45° sweeps and 22° halves. rotation starts at one
        // sweep. It also sizes the angle lists, so it must run before onDraw reads them, and a
        // sectorCount of zero would throw here.
        rotation = 360 / sectorCount;
        sweepAngle = 360 / sectorCount;
        halfSweep = sweepAngle / 2;
        initialized = true;
        remainder = 360 % sectorCount;
        initLists();
    }

    private void drawTextOnArc(float startAngle, String text, int diameter, Paint textPainter, Canvas canvas, RectF oval) {
        Path p = new Path();
        p.addArc(oval, startAngle, sweepAngle);
        float textWidth = textPainter.measureText(text);

        // Labels wider than six pixels per degree of sweep are shortened; with 45° sweeps the
        // limit is 270 px.
        if (textWidth > sweepAngle * 6) {
            text = ellipsize(textPainter, text);
            textWidth = textPainter.measureText(text);
        }
        textCount++;
        // The horizontal offset is half of one sector's arc length minus half the text width,
        // which centres the text on the path; the vertical offset, a quarter of the radius, moves
        // it off the path line.
        canvas.drawTextOnPath(text, p,
                ((float) ((Math.PI * diameter) / sectorCount / 2) - textWidth / 2),
                diameter / 2 / 4, textPainter);
    }

    int textCount;

    /**
     * labels needs at least sectorCount entries, because onDraw reads labels[i] for every sector.
     */
    public void setLabels(int sectorCount, String... labels) {
        this.labels = labels;
        this.sectorCount = sectorCount;
        computeSector();
        invalidate();
    }

    int spinCount;
    int remainder;

    /**
     * A negative aimPosition picks a random sector. The spin ends at (rotation + targetAngle) %
     * 360 after spinCount whole turns.
     */
    public void startRotate(int aimPosition) {
        Log.e("RotatePan", "startRotate: pos" + aimPosition);
        // A fling still under way stops here, so only the spin sets rotation.
        scroller.abortAnimation();
        //目标角度
        int targetAngle;
        if (aimPosition < 0) {
            targetAngle = getTargetAngle(new Random().nextInt(sectorCount));
        } else {
            targetAngle = getTargetAngle(aimPosition);
        }

        // The duration is 500 ms per whole turn, and targetAngle / 360 is 0 for targets under
        // 360°, so 8 turns take 4000 ms.
        chooseSpinCount(targetAngle);
        //动画的执行时间
        long duration = (targetAngle / 360 + spinCount) * 500L;
        //要执行的角度
        int endAngle = targetAngle + spinCount * 360 + rotation;
        //设置属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(rotation, endAngle);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        animating = true;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                rotation = value % 360;
                //更新界面
                ViewCompat.postInvalidateOnAnimation(RotatePan.this);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The result comes from sectorAngles, which only onDraw updates, and is not
                // reported once setDestroyStatus(true) has been called.
                animating = false;
                if (animationEndListener != null && !destroyed)
                    animationEndListener.onRotateEnd(findNearestSector(getFlag()));
            }
        });
        valueAnimator.start();
    }

    boolean destroyed;

    /**
     * Returns 1 when 360 is not a multiple of sectorCount; findNearestSector and getTargetAngle
     * then apply their uneven-sector rules.
     */
    private int getFlag() {
        //总区域和圆周角不能整除的情况（旋转最终落在两个区域中间）
        if (360 % sectorCount == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 计算目标点落在所选区的某个角度
     *
     * @param position 所选位置
     */
    private int getTargetAngle(int position) {
        int nearestSector = findNearestSector(getFlag());
        int targetAngle = 0;

        if (position == -1) {
            nearestSector = labels.length / 2;
        } else {
            // For uneven counts, every case adds one more sweep than the matching even case below.
            if (getFlag() == 1) {
                if (position == 0) {
                    targetAngle = nearestSector * sweepAngle + sweepAngle;

                } else if (position == sectorCount) {
                    if (nearestSector != position) {
                        targetAngle = (nearestSector + 1) * sweepAngle + sweepAngle;
                    }

                } else {
                    if (nearestSector < position) {
                        targetAngle = (nearestSector + sectorCount - position) * sweepAngle + sweepAngle;
                    } else if (nearestSector >= position) {
                        targetAngle = (nearestSector - position) * sweepAngle + sweepAngle;
                    }
                }
            } else {
                if (position == 0) {
                    targetAngle = nearestSector * sweepAngle;
                } else if (position == sectorCount) {
                    if (nearestSector != position) {
                        targetAngle = (nearestSector + 1) * sweepAngle;
                    }
                } else {
                    // Each step of index difference between the nearest sector and position is one
                    // sweep, wrapped into range: with 8 sectors, nearest 2 and position 5, the
                    // turn is (2 + 8 − 5) × 45 = 225°.
                    if (nearestSector < position) {
                        targetAngle = (nearestSector + sectorCount - position) * sweepAngle;
                    } else if (nearestSector >= position) {
                        targetAngle = (nearestSector - position) * sweepAngle;
                    }
                }

            }
        }

//		目标点选定的指针可能会超出指定range的区域，也可能不会，随机

        int leftOffset = getLeftOffset(nearestSector);
        // leftOffset is zero or negative and rightDistance positive; together they give how far
        // the nearest sector's recorded angle lets the landing point shift either way.
        int rightDistance = getRightDistance(nearestSector);
        int offsetAngle;
        // With -1, a random offset is picked within the wider side.
        if (position == -1) {
            Random random = new Random();
            if (rightDistance > Math.abs(leftOffset))
                offsetAngle = random.nextInt(rightDistance);
            else
                offsetAngle = -random.nextInt(Math.abs(leftOffset));
        } else {
            // A chosen position moves by half the room on the wider side: with 45° sweeps,
            // halfSweep 22 and a recorded angle of 280°, the right room is 13 and the left −32, so
            // the offset is −16.
            if (rightDistance > Math.abs(leftOffset))
                offsetAngle = rightDistance / 2;
            else
                offsetAngle = -Math.abs(leftOffset) / 2;
        }
        return targetAngle + offsetAngle;
    }

    /**
     * 为了控制速度
     */
    private void chooseSpinCount(int targetAngle) {
        // spinCount is from 4 to 15; calls repeat until the duration lies between 3.5 and 6 s, so
        // for targets under 360° only 7 to 12 turns are kept.
        spinCount = (int) (Math.random() * 12 + 4);
        long time = (targetAngle / 360 + spinCount) * 500L;
        if (time < 3500L || time > 6000L) {
            chooseSpinCount(targetAngle);
        }
    }

    /**
     * 指针距离相邻 右边sector 的距离
     *
     * @param nearestSector 最近扇区的下标
     */
    private int getRightDistance(int nearestSector) {
        // targetOffset is how far the recorded angle lies past 270°; a recorded 280° with 45°
        // sweeps gives 10, and so a right room of 45 − (10 + 22) = 13.
        int targetOffset = sectorAngles.get(nearestSector) % 360 - 270;
        if (targetOffset >= 0)
            return sweepAngle - (targetOffset + halfSweep);
        else
            return (Math.abs(targetOffset) + halfSweep);
    }

    /**
     * 指针距离相邻 左边sector 的距离
     *
     * @param nearestSector 最近扇区的下标
     */
    private int getLeftOffset(int nearestSector) {
        int targetOffset = sectorAngles.get(nearestSector) % 360 - 270;
        if (targetOffset >= 0)
            return -(targetOffset + halfSweep);
        else
            return -(sweepAngle - (Math.abs(targetOffset) + halfSweep));
    }

    /**
     * Picks the index whose recorded angle is closest to 269°, because the distance is angle − 270
     * + 1; ties go to the later index because of <=. For uneven counts, zoneType 1 then steps one
     * index on, wrapping the last back to 0, since there the recorded angle of sector i is where
     * label i + 1 sits.
     */
    private int findNearestSector(int zoneType) {
        int nearest = 0;
        // 处理角度
        for (int i = 0; i < sectorAngles.size(); i++) {
            // 最终图形各个扇形旋转角度
            int angle = sectorAngles.get(i) % 360;
            // 与270°位置的距离
            distances.set(i, Math.abs(angle - 270 + 1));
        }

        int minDistance = distances.get(0);
        int index = 0;
        for (int i = 1; i < distances.size(); i++) {
            if (distances.get(i) <= minDistance) {
                minDistance = distances.get(i);
                index = i;
            }
        }

        // 落在两个区域中间的情况下
        if (zoneType == 1) {
            // 0 这个比较特殊，距离它最近的两个中取相邻的一个
            if (index == 0)
                nearest = 1;
            else if (index == sectorCount - 1)
                nearest = 0;
            else
                nearest = index + 1;

        } else {
            nearest = index;
        }

        return nearest;
    }


    /**
     * 截短，不要让字过多
     *
     * @param paint the text paint
     * @param text  the text
     * @return the text after ellipsize
     */
    String truncated;

    /**
     * Trims one character per recursive call until the text fits. Every level writes the shared
     * truncated field, so all levels return the shortest kept prefix plus "...". truncated is set
     * only while trimming, so callers pass only text that is too wide, as drawTextOnArc does.
     */
    private String ellipsize(Paint paint, String text) {
        float textWidth = paint.measureText(text);
        int len = text.length();

        if (textWidth > sweepAngle * 6) {
            truncated = text.substring(0, --len);
            ellipsize(paint, truncated);
        }
        return truncated.concat("...");
    }

    public void setDestroyStatus(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public interface AnimationEndListener {
        void onRotateEnd(int selectedPosition);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void setRotatePanTouchListener(RotateTouchListener touchListener) {
        this.touchListener = touchListener;
    }


    boolean animating;

    /**
     * While a spin animation runs, every event is consumed and ignored; once the detector handles
     * a gesture, the parent is asked not to intercept it, so a scrolling container cannot take
     * over the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //正在旋转中不接受点击事件
        if (animating)
            return true;

        // 非正在旋转 手势监听事件是否处理
        if (gestureDetector.onTouchEvent(event)) {
            // 通知父类，当前控件已经处理事件，父控件不要处理
            getParent().requestDisallowInterceptTouchEvent(true);

            return true;
        }

        // The detector returns false for a press because onDown does, so presses reach this call;
        // the view is made clickable in the constructor, so this returns true and the rest of the
        // gesture keeps coming to this view.
        return super.onTouchEvent(event);
    }

    private int rotation = 0;

    /**
     * Brings any int into 0 to 359, negatives included: −30 becomes 330 and 400 becomes 40. A
     * redraw is then scheduled.
     */
    public void setRotate(int rotate) {
        rotate = rotate % 360;
        rotate = rotate + 360;

        rotate = rotate % 360;

        rotation = rotate;

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 根据触摸和滑动的角速度计算需要旋转的角度
     *
     * @param velocityX x方向速度，正值表示指向右
     * @param velocityY y方向速度，正值表示指向下
     * @param x         触点相对于圆心的x
     * @param y         触点相对于圆心的y
     * @return >0 : 顺时针旋转 <0 : 逆时针旋转
     */
    private float computeAngularVelocity(float velocityX, float velocityY, float x, float y) {
        /*
            求在切线方向的速度
            =    velocity 在 速度切线方向 上的投影长度
            =    |velocity| * cos(velocity和切线的夹角)
            =    | |velocity| * |tangentLine| * cos(velocity和切线的夹角) | / |tangentLine|
            =    | velocity . tangentLine | / |tangentLine|

            velocity . tangentLine
            =    (velocityX, velocityY) . (-y, x)
            =    velocityX * (-y) + velocityY * x
            =    -velocityX * y + velocityY * x
         */
        float tangentialVelocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY)
                * Math.signum(-velocityX * y + velocityY * x);

        // The magnitude is the full speed and only the sign comes from the tangential projection;
        // a purely radial motion gives sign 0 and so 0.
        return tangentialVelocity;
    }

    @Override
    public void computeScroll() {
        // While a fling runs, the scroller's current y becomes the rotation; setRotate schedules
        // the next frame, which calls this again until the fling stops.
        if (scroller.computeScrollOffset()) {
            setRotate(scroller.getCurrY());
        }
        super.computeScroll();
    }


    /**
     * 手势监听
     */
    private class RotateGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // get the center of the RotatePan
            float centerX = getWidth() * 0.5f;
            float centerY = getHeight() * 0.5f;

            // calculate angular velocity
            float velocity = computeAngularVelocity(distanceX, distanceY, e2.getX() - centerX, e2.getY() - centerY);
            // GestureDetector reports distance as previous minus current position, so subtracting
            // it turns the wheel with the finger; the int cast comes before the division by 4.
            // Dragging 8 px downward to the right of centre gives −8, which raises rotation by 2°.
            setRotate(rotation - (int) velocity / 4);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // get the center of the RotatePan
            float centerX = getWidth() * 0.5f;
            float centerY = getHeight() * 0.5f;

            // calculate angular velocity
            float velocity = computeAngularVelocity(velocityX, velocityY, e2.getX() - centerX, e2.getY() - centerY);

            // 滚动中断
            scroller.abortAnimation();
            //计算惯性滚动的距离
            scroller.fling(0, rotation, 0, (int) velocity / 4, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            // A running fling is aborted and replaced. y carries rotation with no bounds, x stays
            // 0, and computeScroll applies each step of the redraws this asks for.
            ViewCompat.postInvalidateOnAnimation(RotatePan.this);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are left unhandled.
            return false;
        }

    }

    public interface RotateTouchListener {

    }
}
