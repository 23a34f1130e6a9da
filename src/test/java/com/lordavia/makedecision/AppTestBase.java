package com.lordavia.makedecision;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavia.makedecision.component.MainActivity;
import com.lordavia.makedecision.component.SplashActivity;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionRecord;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: starts the app as the launcher does, runs the main looper,
 * runs AsyncTask work in turn, draws frames where the page animates in onDraw, and finds what a
 * user sees and taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity main;

    /**
     * Frames come as the clock moves, as on a device; otherwise Robolectric runs an animation to its
     * end in one idle, and the splash's endless shimmer would take two seconds off every wait.
     */
    @Before
    public void runLikeADevice() {
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts SplashActivity from the launcher intent and follows it to MainActivity. */
    protected MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opened nothing", next);
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Runs the main looper through 400 ms of frames. */
    protected static void idle() {
        idleFor(400);
    }

    protected static void idleFor(long millis) {
        for (long frame = 0; frame < millis; frame += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - frame)));
        }
    }

    /** Draws the view once a frame, as the screen would, until done (20 s at most). */
    protected static void drawFrames(View view, BooleanSupplier done) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        int frame = 0;
        do {
            idleFor(16);
            view.draw(canvas);
        } while (!done.getAsBoolean() && ++frame < 1250);
    }

    protected Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The view of the page on top of MainActivity's back stack. */
    protected View page() {
        return top().getView();
    }

    protected String pageName() {
        return top().getClass().getSimpleName();
    }

    protected <V extends View> V find(int id) {
        return page().findViewById(id);
    }

    /** The text of a view on the top page. */
    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected void tap(int id) {
        tap(find(id));
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the open dialog's field and taps OK. */
    protected static void answer(String text) {
        ((EditText) dialog().findViewById(R.id.et_dialog_input)).setText(text);
        tap(dialog().findViewById(R.id.btn_dialog_ok));
    }

    /** The text of the result dialog, or null while none shows. */
    protected static String shownResult() {
        Dialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView result = dialog.findViewById(R.id.tv_dialog_result);
        return result.getVisibility() == View.VISIBLE ? result.getText().toString() : null;
    }

    /** The row of a list that shows the given text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text + "|")) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Every text shown under a view, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static DecisionRepository db() {
        return DecisionRepository.getInstance();
    }

    protected static int eventId(String content) {
        for (DecisionItem item : db().getItems()) {
            if (item.getContent().equals(content)) {
                return item.getId();
            }
        }
        return -1;
    }

    protected static List<String> options(int itemId) {
        List<String> names = new ArrayList<>();
        for (DecisionDetails details : db().getDetails(itemId)) {
            names.add(details.getContent());
        }
        return names;
    }

    protected static int optionId(int itemId, String content) {
        for (DecisionDetails details : db().getDetails(itemId)) {
            if (details.getContent().equals(content)) {
                return details.getDetailsId();
            }
        }
        return -1;
    }

    protected static DecisionRecord newestRecord() {
        return db().getRecords().get(0);
    }
}
