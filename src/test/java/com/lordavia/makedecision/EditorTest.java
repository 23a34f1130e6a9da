/*
 * Drives the event list, the details page and the separate text-input screen with taps and dialog
 * answers, then checks the stored events, the options, the checked ids in AppSettings and the
 * latest toast. Each test starts from startApp, so the counts of 3 and the option lists compare
 * against the bundled events. Rows are found by their visible text, so after a rename the row has
 * to be looked up under its new text.
 */
package com.lordavia.makedecision;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lordavia.makedecision.component.InputTextActivity;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.NavigationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditorTest extends AppTestBase {

    /** A view of the row that shows the given text, in the page's list. */
    private View inRow(String row, int id) {
        // row throws an AssertionError when no visible row shows the text, so a missing row fails
        // the test here instead of giving null.
        return row((RecyclerView) find(R.id.recy_edit_list), row).findViewById(id);
    }

    /**
     * Reaches the details page the way a user would: the list icon on home, then a tap on the
     * event's row body.
     */
    private void openDetails(String event) {
        startApp();
        tap(R.id.iv_home_list);
        tap(row((RecyclerView) find(R.id.recy_edit_list), event));
        assertEquals("DetailsFragment", pageName());
    }

    private void assertToast(int text) {
        assertEquals(main.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the field of the latest dialog, so edit and rename dialogs can be checked for their
     * prefilled text.
     */
    private static String dialogInput() {
        return ((EditText) dialog().findViewById(R.id.et_dialog_input)).getText().toString();
    }

    @Test
    public void eventListAddsChecksDeletesAndOpensEvents() {
        startApp();
        tap(R.id.iv_home_list);
        tap(R.id.iv_list_add);
        answer("Where to travel?");
        int travel = eventId("Where to travel?");
        assertNotEquals(-1, travel);

        // Ticking the box both stores the event id in AppSettings and marks the box selected.
        // Deleting that event has to reset the stored id to -1 as well as remove the row.
        tap(inRow("Where to travel?", R.id.item_list_cb));
        assertEquals(travel, AppSettings.getInstance().getCheckedItemId());
        assertTrue(inRow("Where to travel?", R.id.item_list_cb).isSelected());
        tap(R.id.btn_del);
        tap(dialog().findViewById(R.id.btn_dialog_ok));
        assertEquals(-1, eventId("Where to travel?"));
        assertEquals(-1, AppSettings.getInstance().getCheckedItemId());
        assertFalse(texts(page()).contains("Where to travel?"));

        // A tap on the row body, not its checkbox, opens the details page for that event.
        tap(row((RecyclerView) find(R.id.recy_edit_list), "Who pays?"));
        assertEquals("DetailsFragment", pageName());
        assertEquals("Who pays?", text(R.id.tv_common_title01));
    }

    @Test
    public void eventListAddsNoEmptyEventAndNeedsACheckedOneToDeleteOrSave() {
        startApp();
        tap(R.id.iv_home_list);
        tap(R.id.iv_list_add);
        // An empty answer adds nothing, so the count stays at the three bundled events.
        answer("");
        assertEquals(3, db().getItems().size());

        tap(R.id.btn_del);
        assertToast(R.string.please_select_event);
        // The latest dialog is still the add dialog, which OK already dismissed. isShowing being
        // false therefore shows that delete opened no confirmation.
        assertFalse(dialog().isShowing());
        tap(R.id.btn_save);
        assertToast(R.string.please_select_event);
        assertEquals("EditFragment", pageName());
        assertEquals(3, db().getItems().size());
    }

    @Test
    public void detailsPageRenamesAddsEditsFavoursAndDeletesOptions() {
        openDetails("What to eat for lunch?");
        int lunch = eventId("What to eat for lunch?");

        // The rename dialog comes prefilled with the current title, and OK updates both the stored
        // content and the page title.
        tap(R.id.modify);
        assertEquals("What to eat for lunch?", dialogInput());
        answer("Lunch?");
        assertEquals("Lunch?", db().getItemContent(lunch));
        assertEquals("Lunch?", text(R.id.tv_common_title01));

        tap(R.id.iv_item_add);
        answer("Pizza");
        // Tapping an option's row opens an edit dialog prefilled with its text. The edit keeps the
        // option in place, so Fried rice stays second while Pizza, added last, ends the list.
        tap(row((RecyclerView) find(R.id.recy_edit_list), "Rice"));
        assertEquals("Rice", dialogInput());
        answer("Fried rice");
        assertEquals(Arrays.asList("Noodles", "Fried rice", "Dumplings", "Salad", "Pizza"), options(lunch));

        // The favour toast names the option, and getSpecial is read only after leaving the page.
        // get(0) is Noodles, the first option.
        tap(inRow("Noodles", R.id.img_liked));
        assertEquals("With cheat on, Noodles is picked", ShadowToast.getTextOfLatestToast());
        assertTrue(inRow("Noodles", R.id.img_liked).isSelected());
        tap(inRow("Salad", R.id.item_details_cb));
        tap(R.id.btn_del);
        assertEquals(Arrays.asList("Noodles", "Fried rice", "Dumplings", "Pizza"), options(lunch));

        back();
        assertEquals(1, db().getDetails(lunch).get(0).getSpecial());
    }

    @Test
    public void detailsPageRefusesDuplicatesAndNeedsACheckedOptionAndTwoOptionsToSave() {
        openDetails("Who pays?");
        int whoPays = eventId("Who pays?");

        tap(R.id.iv_item_add);
        // Me already exists, so the answer is refused with a toast and the list is unchanged.
        answer("Me");
        assertToast(R.string.details_has_exist);
        assertEquals(Arrays.asList("Me", "You"), options(whoPays));
        tap(R.id.btn_del);
        assertToast(R.string.please_select_event);

        // Two taps toggle the favour off again, which also clears the checked details id to -1.
        tap(inRow("Me", R.id.img_liked));
        tap(inRow("Me", R.id.img_liked));
        assertFalse(inRow("Me", R.id.img_liked).isSelected());
        assertEquals(-1, AppSettings.getInstance().getCheckedDetailsId());

        // Deleting You leaves a single option, and save then toasts and stays on the page. After
        // Both is added there are two options, save opens the wheel, and Me, no longer favoured,
        // has special 0.
        tap(inRow("You", R.id.item_details_cb));
        tap(R.id.btn_del);
        tap(R.id.btn_save);
        assertToast(R.string.current_event_item_below2);
        assertEquals("DetailsFragment", pageName());

        tap(R.id.iv_item_add);
        answer("Both");
        tap(R.id.btn_save);
        assertEquals("TurntableFragment", pageName());
        assertEquals(Arrays.asList("Me", "Both"), options(whoPays));
        assertEquals(0, db().getDetails(whoPays).get(0).getSpecial());
    }

    @Test
    public void detailsPageFavoursAndDeletesAnOptionJustAdded() {
        // Favour and delete also work on options added during this visit. After save, Both, third
        // in the list, carries special 1.
        openDetails("Who pays?");
        int whoPays = eventId("Who pays?");

        tap(R.id.iv_item_add);
        answer("Both");
        tap(inRow("Both", R.id.img_liked));
        tap(R.id.iv_item_add);
        answer("Nobody");
        tap(inRow("Nobody", R.id.item_details_cb));
        tap(R.id.btn_del);
        assertEquals(Arrays.asList("Me", "You", "Both"), options(whoPays));

        tap(R.id.btn_save);
        assertEquals("TurntableFragment", pageName());
        assertEquals(1, db().getDetails(whoPays).get(2).getSpecial());
    }

    /**
     * Builds a fresh InputTextActivity from the intent on each call, types the text and taps
     * confirm. The returned activity shows whether confirm finished it.
     */
    private static InputTextActivity input(Intent intent, String text) {
        InputTextActivity input = Robolectric.buildActivity(InputTextActivity.class, intent).setup().get();
        ((EditText) input.findViewById(R.id.et_text)).setText(text);
        tap(input.findViewById(R.id.confirm));
        return input;
    }

    /**
     * The mode travels as the text of a string resource under addtion_data, and show_data carries
     * the text to show.
     */
    private Intent inputIntent(int mode, String shown) {
        return new Intent(main, InputTextActivity.class)
                .putExtra("addtion_data", main.getString(mode)).putExtra("show_data", shown);
    }

    @Test
    public void inputScreenRenamesFromTheModifyIntentAndAddsAndEdits() {
        openDetails("Who pays?");
        int whoPays = eventId("Who pays?");
        // Once bindModify has been called, tapping modify starts an activity. Its intent is then
        // replayed into a real InputTextActivity.
        NavigationUtils.bindModify(main, whoPays, "Who pays?");
        tap(R.id.modify);
        Intent rename = shadowOf(main).getNextStartedActivity();
        InputTextActivity renamed = input(rename, "Who pays tonight?");
        assertTrue(renamed.isFinishing());
        assertEquals("Who pays tonight?", db().getItemContent(whoPays));
        assertEquals("Who pays tonight?", text(R.id.tv_common_title01));

        // An empty entry still finishes the screen but adds no event, so there are still three.
        assertTrue(input(inputIntent(R.string.input_text_list, ""), "").isFinishing());
        assertEquals(3, db().getItems().size());
        input(inputIntent(R.string.input_text_list, ""), "Movie night?");
        assertNotEquals(-1, eventId("Movie night?"));

        Intent addOption = inputIntent(R.string.input_text_item, "").putExtra("addtion_itemid", whoPays);
        // A duplicate option keeps the screen open and toasts. Both is then added, and the edit
        // intent carrying addtion_detailsid replaces You in its place.
        assertFalse(input(addOption, "Me").isFinishing());
        assertToast(R.string.details_has_exist);
        input(addOption, "Both");
        Intent editOption = inputIntent(R.string.modify_item, "You").putExtra("addtion_itemid", whoPays)
                .putExtra("addtion_detailsid", optionId(whoPays, "You"));
        input(editOption, "Them");
        assertEquals(Arrays.asList("Me", "Them", "Both"), options(whoPays));
    }
}
