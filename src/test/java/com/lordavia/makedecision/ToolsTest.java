/*
 * Drives the wheel, dice and card tools through the app's screens and checks that each result is a
 * lunch option and is saved as a record naming the event, the option and the tool. Every test
 * starts from the same state: an accelerometer is registered, the app is started, and lunch is the
 * checked event. A test then opens a tool by tapping its button. The spin and roll helpers draw
 * the tool's view, start it, keep drawing until a result dialog shows, and close that dialog.
 * Favoured options and cheat flags are written to the repository or settings before the test taps
 * into a tool.
 */
package com.lordavia.makedecision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTestBase {
    /**
     * The lunch options, in the order the dice legend pairs them with sums 1 to 4.
     */
    private static final List<String> LUNCH = Arrays.asList("Noodles", "Rice", "Dumplings", "Salad");
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Id of the lunch event, looked up by its text once the app has started.
     */
    private int lunch;

    /** The device has an accelerometer; the app starts with lunch checked, past first use. */
    @Before
    public void startOnLunch() {
        // Registered before the app starts, so the accelerometer is already present when the app
        // asks the sensor manager for it.
        shadowOf(sensors()).addSensor(accelerometer);
        startApp();
        lunch = eventId("What to eat for lunch?");
        AppSettings.getInstance().setFirstEdit(false);
        AppSettings.getInstance().setCheckedItemId(lunch);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Taps Go on the drawn wheel, draws it until the result shows, closes the result. */
    private String spin() {
        View wheel = find(R.id.rotatePan);
        drawFrames(wheel, () -> true);
        tap(R.id.go);
        drawFrames(wheel, () -> shownResult() != null);
        return close(shownResult());
    }

    /** Starts a roll, reports the sound loaded, draws the dice until the result shows. */
    private String roll(Runnable start) {
        View dice = find(R.id.diceview);
        drawFrames(dice, () -> true);
        start.run();
        idle();
        // Robolectric's shadow SoundPool does not finish loads by itself. The rotate sound's load
        // is reported by hand on the pool held in the top activity's soundPool field.
        SoundPool sound = ReflectionHelpers.getField(top(), "soundPool");
        shadowOf(sound).notifyResourceLoaded(R.raw.rotate, true);
        drawFrames(dice, () -> shownResult() != null);
        return close(shownResult());
    }

    /**
     * Taps the dialog's OK button and returns the result unchanged, so spin and roll can close the
     * result and hand it back in one call.
     */
    private static String close(String result) {
        tap(dialog().findViewById(R.id.btn_dialog_ok));
        return result;
    }

    /**
     * The position is an index into the RecyclerView's current children, not an adapter position.
     */
    private View card(int position) {
        return ((RecyclerView) find(R.id.recy_card)).getChildAt(position);
    }

    private static String cardText(View card) {
        return ((TextView) card.findViewById(R.id.tv_carditem_decision)).getText().toString();
    }

    private static void assertRecord(String event, String choice, String tool, DecisionRecord record) {
        assertEquals(event, record.getEvent());
        assertEquals(choice, record.getChoose());
        // The chooseType field holds the tool's name: "Wheel", "Dice" or "Cards".
        assertEquals(tool, record.getChooseType());
    }

    @Test
    public void wheelSpinsToAnOptionThenSavesAndShowsIt() {
        tap(R.id.btn_turntable_to_decision);
        String result = spin();

        assertTrue(result, LUNCH.contains(result));
        assertRecord("What to eat for lunch?", result, "Wheel", newestRecord());
    }

    private static int rotation(View wheel) {
        // Reads the wheel's private rotation field as whole degrees.
        return ReflectionHelpers.getField(wheel, "rotation");
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Down time and event time are both set to the given time, and the meta state is 0. The
        // event is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the wheel's frame for 2 s, in each frame where the wheel asks for it, as the screen does. */
    private static void redrawWhenAsked(View wheel) {
        View frame = (View) wheel.getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888));
        // 125 frames of 16 ms come to 2000 ms. The parent frame is drawn only in frames where the
        // wheel is dirty, which means it has invalidated itself since the last draw.
        for (int i = 0; i < 125; i++) {
            if (wheel.isDirty()) {
                frame.draw(canvas);
            }
            idleFor(16);
        }
    }

    @Test
    public void wheelTurnsTheWayItIsDraggedAndFlung() {
        tap(R.id.btn_turntable_to_decision);
        View wheel = find(R.id.rotatePan);
        drawFrames(wheel, () -> true);
        int start = rotation(wheel);

        // Down the right of the centre, near it: clockwise, 10° for each 40 px.
        float x = wheel.getWidth() / 2f + 6;
        float y = wheel.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        touch(wheel, time, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, time + 20, MotionEvent.ACTION_MOVE, x, y + 40);
        touch(wheel, time + 40, MotionEvent.ACTION_MOVE, x, y + 80);
        redrawWhenAsked(wheel);
        int dragged = rotation(wheel);
        // Two moves of 40 px give 20°. floorMod keeps the difference in 0 to 359 when the angle
        // wraps: a start of 350 and a dragged value of 10 give 20.
        assertEquals(20, Math.floorMod(dragged - start, 360));

        // The finger lifts 10 ms after the last move and 20 px further down. The fling must keep
        // turning the same way and stop short of half a turn.
        touch(wheel, time + 50, MotionEvent.ACTION_UP, x, y + 100);
        redrawWhenAsked(wheel);
        int flung = Math.floorMod(rotation(wheel) - dragged, 360);
        assertTrue(String.valueOf(flung), flung > 0 && flung < 180);
    }

    @Test
    public void diceRollOnRestartAndOnAShakeWithALegendOfTheSums() {
        tap(R.id.btn_dice_to_decision);
        tap(R.id.iv_quest);
        // The legend gives one "Sum n" row followed by its option for each lunch option, in order.
        assertEquals("Sum 1|Noodles|Sum 2|Rice|Sum 3|Dumplings|Sum 4|Salad|",
                texts(dialog().findViewById(R.id.recy_dialog_list)));
        dialog().dismiss();

        String restarted = roll(() -> find(R.id.btn_restart).performClick());
        assertTrue(restarted, LUNCH.contains(restarted));
        assertRecord("What to eat for lunch?", restarted, "Dice", newestRecord());
        View dice = find(R.id.diceview);
        drawFrames(dice, () -> true);
        dice.requestLayout();
        idle();

        // A reading of 20 on x, with gravity on z, goes to the accelerometer's listeners as the
        // shake.
        String shaken = roll(() -> shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 0f, 9.8f}).build()));
        assertTrue(shaken, LUNCH.contains(shaken));
        // Two records: one from the restart roll and one from the shake.
        assertEquals(2, db().getRecords().size());
    }

    @Test
    public void cardsShowTheTappedOptionAndSaveTheFirstTapOfEachDeal() {
        tap(R.id.btn_card_to_decision);
        tap(card(2));
        String first = cardText(card(2));
        assertTrue(first, LUNCH.contains(first));
        assertRecord("What to eat for lunch?", first, "Cards", newestRecord());
        // After the tap, the tapped card's front has alpha 0, so its option text shows.
        assertEquals(0f, card(2).findViewById(R.id.main_fl_card_front).getAlpha(), 0f);

        // Card 0 is flipped with performClick, and 100 ms of clock time pass before card 1 is
        // tapped. Card 0's front still ends at alpha 0, but the record count stays at 1, because
        // only the first tap of a deal is saved.
        card(0).performClick();
        idleFor(100);
        tap(card(1));
        assertEquals(0f, card(0).findViewById(R.id.main_fl_card_front).getAlpha(), 0f);
        assertEquals(1, db().getRecords().size());

        // A restart deals again, so the next tap saves a second record whose choice is that card's
        // text.
        tap(R.id.btn_restart);
        tap(card(1));
        assertEquals(2, db().getRecords().size());
        assertEquals(cardText(card(1)), newestRecord().getChoose());
    }

    @Test
    public void cheatLandsEachToolOnTheFavouredOption() {
        // Marks Dumplings as the favoured option of the lunch event.
        db().updateDetailsSpecial(lunch, optionId(lunch, "Dumplings"), 1);

        tap(R.id.btn_turntable_to_decision);
        tap(R.id.iv_cheat);
        // Three spins in a row must all land on Dumplings.
        for (int i = 0; i < 3; i++) {
            assertEquals("Dumplings", spin());
        }
        back();

        tap(R.id.btn_dice_to_decision);
        tap(R.id.iv_cheat);
        assertEquals("Dumplings", roll(() -> find(R.id.btn_restart).performClick()));
        back();

        tap(R.id.btn_card_to_decision);
        tap(R.id.iv_cheat);
        for (int i = 0; i < LUNCH.size(); i++) {
            View front = card(i).findViewById(R.id.main_fl_card_front);
            int face = shadowOf(front.getBackground()).getCreatedFromResId();
            // Only the Dumplings card's front has the card_cheat background; every other card has
            // card1. The card's text serves as the failure message.
            assertEquals(cardText(card(i)), "Dumplings".equals(cardText(card(i))) ? R.drawable.card_cheat : R.drawable.card1, face);
        }
    }

    private void changeEvent(String event) {
        tap(R.id.btn_change_event);
        tap(row((RecyclerView) dialog().findViewById(R.id.recy_dialog_list), event));
    }

    @Test
    public void cheatPicksAtRandomAfterChangingToAnEventWithNoFavouredOption() {
        // Salad is favoured on lunch and both cheat flags are on. "Who pays?" has no favoured
        // option, so switching to it must bring back random results.
        db().updateDetailsSpecial(lunch, optionId(lunch, "Salad"), 1);
        AppSettings.getInstance().setCheatRoller(true);
        AppSettings.getInstance().setCheatDice(true);

        tap(R.id.btn_turntable_to_decision);
        changeEvent("Who pays?");
        Set<String> spun = new HashSet<>();
        // Spins up to 20 times and stops early once both options have come up.
        for (int i = 0; i < 20 && spun.size() < 2; i++) {
            spun.add(spin());
        }
        assertEquals(new HashSet<>(Arrays.asList("Me", "You")), spun);
        back();

        tap(R.id.btn_dice_to_decision);
        changeEvent("Who pays?");
        String rolled = roll(() -> find(R.id.btn_restart).performClick());
        assertTrue(rolled, Arrays.asList("Me", "You").contains(rolled));
    }

    @Test
    public void changeEventRefusesAnEventWithFewerThanTwoOptionsAndSwitchesOtherwise() {
        // An event with no options, added so it shows up in the change-event list.
        DecisionItem empty = new DecisionItem();
        empty.setContent("Nothing yet?");
        db().addItem(empty);
        int[] tools = {R.id.btn_turntable_to_decision, R.id.btn_dice_to_decision, R.id.btn_card_to_decision};
        // The wheel and dice screens show the event in tv_common_title02, and the card screen
        // shows it in tv_common_title03.
        int[] titles = {R.id.tv_common_title02, R.id.tv_common_title02, R.id.tv_common_title03};

        for (int i = 0; i < tools.length; i++) {
            tap(tools[i]);
            changeEvent("Nothing yet?");
            // The refusal shows a toast, and the title keeps the lunch event.
            assertEquals(main.getString(R.string.current_event_item_below2), ShadowToast.getTextOfLatestToast());
            assertEquals("What to eat for lunch?", text(titles[i]));

            changeEvent("Who pays?");
            assertEquals("Who pays?", text(titles[i]));
            // Tool 0 is spun and tool 1 is rolled. On the card screen, the first card's text is
            // read without a tap.
            String result = i == 0 ? spin() : i == 1 ? roll(() -> find(R.id.btn_restart).performClick())
                    : cardText(card(0));
            assertTrue(result, Arrays.asList("Me", "You").contains(result));
            back();
        }
    }
}
