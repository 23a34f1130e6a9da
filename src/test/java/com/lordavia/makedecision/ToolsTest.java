package com.lordavia.makedecision;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTestBase {
    private static final List<String> LUNCH = Arrays.asList("Noodles", "Rice", "Dumplings", "Salad");
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private int lunch;

    /** The device has an accelerometer; the app starts with lunch checked, past first use. */
    @Before
    public void startOnLunch() {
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
        SoundPool sound = ReflectionHelpers.getField(top(), "soundPool");
        shadowOf(sound).notifyResourceLoaded(R.raw.rotate, true);
        drawFrames(dice, () -> shownResult() != null);
        return close(shownResult());
    }

    private static String close(String result) {
        tap(dialog().findViewById(R.id.btn_dialog_ok));
        return result;
    }

    private View card(int position) {
        return ((RecyclerView) find(R.id.recy_card)).getChildAt(position);
    }

    private static String cardText(View card) {
        return ((TextView) card.findViewById(R.id.tv_carditem_decision)).getText().toString();
    }

    private static void assertRecord(String event, String choice, String tool, DecisionRecord record) {
        assertEquals(event, record.getEvent());
        assertEquals(choice, record.getChoose());
        assertEquals(tool, record.getChooseType());
    }

    @Test
    public void wheelSpinsToAnOptionThenSavesAndShowsIt() {
        tap(R.id.btn_turntable_to_decision);
        String result = spin();

        assertTrue(result, LUNCH.contains(result));
        assertRecord("What to eat for lunch?", result, "Wheel", newestRecord());
    }

    @Test
    public void diceRollOnRestartAndOnAShakeWithALegendOfTheSums() {
        tap(R.id.btn_dice_to_decision);
        tap(R.id.iv_quest);
        assertEquals("Sum 1|Noodles|Sum 2|Rice|Sum 3|Dumplings|Sum 4|Salad|",
                texts(dialog().findViewById(R.id.recy_dialog_list)));
        dialog().dismiss();

        String restarted = roll(() -> find(R.id.btn_restart).performClick());
        assertTrue(restarted, LUNCH.contains(restarted));
        assertRecord("What to eat for lunch?", restarted, "Dice", newestRecord());

        String shaken = roll(() -> shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 0f, 9.8f}).build()));
        assertTrue(shaken, LUNCH.contains(shaken));
        assertEquals(2, db().getRecords().size());
    }

    @Test
    public void cardsShowTheTappedOptionAndSaveTheFirstTapOfEachDeal() {
        tap(R.id.btn_card_to_decision);
        tap(card(2));
        String first = cardText(card(2));
        assertTrue(first, LUNCH.contains(first));
        assertRecord("What to eat for lunch?", first, "Cards", newestRecord());
        assertEquals(0f, card(2).findViewById(R.id.main_fl_card_front).getAlpha(), 0f);

        tap(card(0));
        assertEquals(1, db().getRecords().size());

        tap(R.id.btn_restart);
        tap(card(1));
        assertEquals(2, db().getRecords().size());
        assertEquals(cardText(card(1)), newestRecord().getChoose());
    }

    @Test
    public void cheatLandsEachToolOnTheFavouredOption() {
        db().updateDetailsSpecial(lunch, optionId(lunch, "Dumplings"), 1);

        tap(R.id.btn_turntable_to_decision);
        tap(R.id.iv_cheat);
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
            assertEquals(cardText(card(i)), "Dumplings".equals(cardText(card(i))) ? R.drawable.card_cheat : R.drawable.card1, face);
        }
    }

    @Test
    public void changeEventRefusesAnEventWithFewerThanTwoOptionsAndSwitchesOtherwise() {
        DecisionItem empty = new DecisionItem();
        empty.setContent("Nothing yet?");
        db().addItem(empty);
        int[] tools = {R.id.btn_turntable_to_decision, R.id.btn_dice_to_decision, R.id.btn_card_to_decision};
        int[] titles = {R.id.tv_common_title02, R.id.tv_common_title02, R.id.tv_common_title03};

        for (int i = 0; i < tools.length; i++) {
            tap(tools[i]);
            tap(R.id.btn_change_event);
            tap(row((RecyclerView) dialog().findViewById(R.id.recy_dialog_list), "Nothing yet?"));
            assertEquals(main.getString(R.string.current_event_item_below2), ShadowToast.getTextOfLatestToast());
            assertEquals("What to eat for lunch?", text(titles[i]));

            tap(R.id.btn_change_event);
            tap(row((RecyclerView) dialog().findViewById(R.id.recy_dialog_list), "Who pays?"));
            assertEquals("Who pays?", text(titles[i]));
            String result = i == 0 ? spin() : i == 1 ? roll(() -> find(R.id.btn_restart).performClick())
                    : cardText(card(0));
            assertTrue(result, Arrays.asList("Me", "You").contains(result));
            back();
        }
    }
}
