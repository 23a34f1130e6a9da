/*
 * Shows a set of dice, one die for every six options (rounded up), and animates a roll.
 * setDiceData supplies the options and must run first, because measuring and drawing both depend
 * on the die count it sets. startAnimation starts a background thread that asks for a redraw every
 * 100 ms. Each onDraw counts a frame and shows tumbling images; after 15 frames it stops the
 * thread and draws the final faces. Those faces sum to specifiedPosition + diceCount, or, with no
 * position set, to a random sum below items.length + diceCount. That sum is passed to
 * DiceEndListener.
 */
package com.lordavia.makedecision.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.util.DisplayUtils;

import java.util.Random;

public class DiceView extends View {
    //每一面的图片
    int[] diceFaces = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4,
            R.drawable.dice5, R.drawable.dice6};
    //旋转过程中的图片
    int[] actionFaces = {R.drawable.dice_action1, R.drawable.dice_action2, R.drawable.dice_action3, R.drawable.dice_action4};
    /**
     * Index into actionFaces plus one; onDraw steps it 1, 2, 3, 4 and back to 1 while the dice
     * tumble.
     */
    private int actionFrame;
    /**
     * Draws since the roll began; at 15 the roll is marked finished, and the draw that shows the
     * final faces resets it to 0.
     */
    private int frameCount;
    //骰子的个数
    private int diceCount;
    /**
     * One face value from 1 to 6 per die, refilled by rollDice for the final draw.
     */
    int[] results;
    private DiceEndListener endListener;
    private Random random;
    private Context context;
    private Bitmap diceBitmap;
    /**
     * Loop condition of RedrawThread; onDraw clears it after 15 frames, which lets the thread's
     * loop end.
     */
    public boolean spinning = true;
    //第一次开始
    boolean rolling = true;
    //结束
    boolean finished = false;
    /**
     * The options being decided between; only its length is read, to size the die count and to cap
     * the random sum.
     */
    int[] items;
    /**
     * Counts startAnimation calls since the last finished roll; only the first starts a
     * RedrawThread, so repeated taps during a roll add no second thread. onDraw sets it back to 0.
     */
    private int startCount;
    /**
     * Result to force: -1 means random, and any other value makes the dice sum to it plus
     * diceCount.
     */
    private int specifiedPosition = -1;
    /**
     * Sum of the final faces, passed to DiceEndListener.
     */
    int total;

    public DiceView(Context context) {
        super(context);

    }

    public DiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        this.context = context;
        // Loaded so that the first measure pass has a face size to work from.
        diceBitmap = loadBitmap(diceFaces[0]);

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view draws no more, so the redraw thread is stopped here instead.
        spinning = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw may have recycled and cleared diceBitmap, and both sizes below read it.
        if (diceBitmap == null) {
            diceBitmap = loadBitmap(diceFaces[0]);
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int heightMeasureSpec) {
        //得到模式
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        //得到尺寸
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int result = specSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY://这个表示子控件需要确定的大小,他的值表示精确的大小
                result = specSize;
                break;
            default://AT_MOST 或 UNSPECIFIED
                //两个骰子时候
                if (diceCount < 3) {
                    // With fewer than three dice they all fit in one row, so the height is one
                    // face.
                    result = diceBitmap.getHeight();
                } else {
                    // Three or more dice use two rows with a 20 dp gap; in both cases the result
                    // is capped at the size the parent allows.
                    result = diceBitmap.getHeight() * 2 + DisplayUtils.dp2px(getContext(), 20.0F);
                }
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    /**
     * 设置骰子的数量
     */
    public void setDiceData(int[] faces, int position) {
        items = faces;
        specifiedPosition = position;
        diceBitmap = loadBitmap(diceFaces[0]);
        //开始滚动
        rolling = true;
        // Rounds up: 6 options give 1 die, 7 or 12 give 2, and 13 give 3.
        diceCount = items.length % 6 == 0 ? items.length / 6 : items.length / 6 + 1;
        // The measured size depends on diceCount, so layout is redone.
        requestLayout();
    }

    //第二次设置位置
    public void setSpecifiedPosition(int position) {
        // Lets the caller change the forced result after setDiceData, as long as the roll has not
        // finished yet.
        specifiedPosition = position;
    }


    /**
     * 骰子滚动结束的监听
     */
    public void setDiceViewEndListener(DiceEndListener listener) {
        this.endListener = listener;
    }

    private int measureWidth(int widthMeasureSpec) {
        //得到模式
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        //得到尺寸
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int result = specSize;
        switch (specMode){
            case MeasureSpec.EXACTLY://这个表示子控件需要确定的大小,他的值表示精确的大小
                result = specSize;
                break;
            default://AT_MOST 或 UNSPECIFIED
                Log.e("DiceView", "measuredWidth: " );
                //一个骰子的时候
                if (diceCount == 1) {
                    // One die is one face wide.
                    result = diceBitmap.getWidth();
                } else {
                    // More than one die takes two columns with a 20 dp gap between them.
                    result = diceBitmap.getWidth() * 2 + DisplayUtils.dp2px(getContext(), 20.0F);
                }
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        frameCount++;
        // About 15 redraws 100 ms apart make a roll last roughly 1.5 s. Resetting startCount lets
        // the next startAnimation start a new thread, because clearing spinning ends this one.
        if (frameCount >= 15) {
            startCount = 0;
            spinning = false;
            finished = true;
        }
       Log.e("DiceView", "onDraw: countNum" + frameCount);

        //如果图像还在,则回收
        if (diceBitmap != null) {
            // Frees the face decoded by the previous draw before new ones are decoded.
            diceBitmap.recycle();
            diceBitmap = null;
        }

        //刚进入界面的时候
        if (rolling && items != null) {
            // rolling stays true from setDiceData until startAnimation, so before any roll the
            // dice show random faces on every redraw.
            diceCount = items.length % 6 == 0 ? items.length / 6 : items.length / 6 + 1;
            for (int i = 0; i < diceCount; i++) {
                //获取随机值
                diceBitmap = loadBitmap(diceFaces[random.nextInt(diceFaces.length)]);
                //画骰子
                drawDice(canvas, i, diceBitmap);
            }
        } else if (finished) {
            Log.e("DiceView", "onDraw: last");
            // The final faces are drawn once frameCount is past 15; resetting it to 0 starts the
            // next roll's count fresh.
            if (frameCount > 15) {
                //画最后一定是摇出来的
                setLastDice(specifiedPosition, canvas);
                frameCount = 0;
            }
        } else {
            // Every die shows the same tumbling frame; actionFrame is advanced before use, so when
            // it is 1, index 0 is read.
            actionFrame++;
            for (int i = 0; i < diceCount; i++) {
                diceBitmap = loadBitmap(actionFaces[actionFrame - 1]);
                drawDice(canvas, i, diceBitmap);
            }
            // When actionFrame reaches 4 it wraps to 0, so the next draw shows frame 1 again.
            if (actionFrame + 1 == 5) {
                actionFrame = 0;
            }

        }
    }


    private void setLastDice(int position, Canvas canvas) {
        // -1 means no forced result, so a random sum is drawn.
        if (position != -1) {
            drawFixedDice(position, canvas);
        } else {
            drawRandomDice(canvas);
        }
        // endListener is called with no null check, so it must be set before a roll finishes.
        Log.e("DiceView", "setLastDice: randomNumber" + total);
        //滚动完毕
        endListener.onDiceEnd(total);
    }

    /**
     * 设置骰子随机
     */
    private void drawRandomDice(Canvas canvas) {
        // rollDice rerolls until the sum is below items.length + diceCount, so total − diceCount
        // lies between 0 and items.length − 1; for example, 7 options and 2 dice allow sums from 2
        // to 8.
        results = new int[diceCount];
        rollDice();
        total = 0;
        for (int i = 0; i < diceCount; i++) {
            total += results[i];
        }

        for (int i = 0; i < diceCount; i++) {
            diceBitmap = loadBitmap(diceFaces[results[i] - 1]);
            drawDice(canvas, i, diceBitmap);
        }
    }


    /**
     * 设置骰子固定的位置
     */
    private void drawFixedDice(int position, Canvas canvas) {
        // total is set before rollDice because rollDice rerolls until the faces add up to it;
        // position 3 with 2 dice needs a sum of 5, such as 1 + 4.
        total = position + diceCount;
        results = new int[diceCount];
        rollDice();
        for (int i = 0; i < diceCount; i++) {
            diceBitmap = loadBitmap(diceFaces[results[i] - 1]);
            drawDice(canvas, i, diceBitmap);
        }

    }

    private void rollDice() {
        int tempTotal = 0;
        for (int i = 0; i < diceCount; i++) {
            // Each face is from 1 to 6, matching diceFaces indices 0 to 5 after the minus one used
            // by callers.
            results[i] = random.nextInt(6) + 1;
            tempTotal += results[i];
        }

        // Each retry is a recursive call, one per reroll, until the sum fits: equal to total when
        // a position is forced, otherwise below items.length + diceCount.
        if (specifiedPosition != -1) {
            if (tempTotal != total)
                rollDice();
        } else {
            if (tempTotal >= items.length + diceCount)
                rollDice();
        }

    }

    private void drawDice(Canvas canvas, int i, Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //偶数时候
        if (diceCount % 2 == 0) {
            // Even counts sit in two columns: die i goes to column i % 2 and row i / 2, each step
            // being one face plus 20 dp; die 3 lands at column 1, row 1.
            float left = bitmap.getWidth() * (i % 2) + DisplayUtils.dp2px(getContext(), 20.0F) * (i % 2);
            float top = bitmap.getHeight() * (i / 2) + DisplayUtils.dp2px(getContext(), 20.0F) * (i / 2);
            canvas.drawBitmap(bitmap, left, top, paint);
        } else {
            //骰子个数为一个和居中时候
            if (diceCount == 1 || i % 3 == 2) {
                // A lone die, or die 2 of three, is centred horizontally in its row; with three
                // dice this puts the third die under the first two.
                float left = getWidth() / 2 - bitmap.getWidth() / 2;
                float top = bitmap.getHeight() * (i / 2) + DisplayUtils.dp2px(getContext(), 20.0F) * (i / 2);
                canvas.drawBitmap(bitmap, left, top, paint);
            } else {
                float left = bitmap.getWidth() * (i % 2) + DisplayUtils.dp2px(getContext(), 20.0F) * (i % 2);
                float top = bitmap.getHeight() * (i / 2) + DisplayUtils.dp2px(getContext(), 20.0F) * (i / 2);
                canvas.drawBitmap(bitmap, left, top, paint);
            }

        }
    }

    /**
     * Decodes a fresh Bitmap on each call; onDraw recycles the one held in diceBitmap.
     */
    public Bitmap loadBitmap(int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    /**
     * 骰子结束接口
     */
    public interface DiceEndListener {
        void onDiceEnd(int randomNumber);
    }

    /**
     * Switches onDraw from random faces to the tumbling frames and clears the finished state.
     */
    public void startAnimation() {
        startCount++;
        rolling = false;
        finished = false;
        spinning = true;
        //开启动画
        if (startCount == 1) {
            // Only the first call since the last finished roll starts a thread; later calls during
            // the roll just reset the flags.
            redrawThread = new RedrawThread();
            redrawThread.start();
        }
    }

     RedrawThread redrawThread;

    public class RedrawThread extends Thread {
        public RedrawThread() {
            super();
        }

        @Override
        public void run() {
            while (spinning) {
                try {
                    // Redraws about ten times a second until spinning turns false; postInvalidate
                    // is used because this loop runs off the UI thread.
                    Thread.sleep(100);
                    postInvalidate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
