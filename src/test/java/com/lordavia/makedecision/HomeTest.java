/*
 * Checks where the home page's three tool buttons and its top icons lead, depending on the
 * first-edit flag, the checked event id and the stored decision type in AppSettings. Each test
 * calls startApp before writing these settings, so the values it sets are the ones the home page
 * reads on the next tap.
 */
package com.lordavia.makedecision;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lordavia.makedecision.utils.AppSettings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeTest extends AppTestBase {

    /**
     * Tool pages show the event title in one of two views. The first one found on the top page is
     * read, or null if the page has neither.
     */
    private String toolTitle() {
        int[] titles = {R.id.tv_common_title02, R.id.tv_common_title03};
        for (int id : titles) {
            TextView title = find(id);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void firstUseOfAToolGoesThroughTheEventListToThatTool() {
        startApp();
        // On first use a tool button leads to the event list, and checking an event and saving
        // then opens the tool that was tapped.
        tap(R.id.btn_dice_to_decision);
        assertEquals("EditFragment", pageName());

        RecyclerView events = find(R.id.recy_edit_list);
        tap(row(events, "Who pays?").findViewById(R.id.item_list_cb));
        tap(R.id.btn_save);

        assertEquals("DiceFragment", pageName());
        assertEquals("Who pays?", toolTitle());
    }

    @Test
    public void eachToolButtonOpensItsToolOnTheCheckedEvent() {
        startApp();
        // Clearing the first-edit flag skips the list, so each button opens its tool straight on
        // the checked event, and back returns home each time.
        AppSettings.getInstance().setFirstEdit(false);
        AppSettings.getInstance().setCheckedItemId(eventId("What to do this weekend?"));
        int[] buttons = {R.id.btn_turntable_to_decision, R.id.btn_dice_to_decision, R.id.btn_card_to_decision};
        String[] tools = {"TurntableFragment", "DiceFragment", "CardFragment"};

        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            assertEquals(tools[i], pageName());
            assertEquals("What to do this weekend?", toolTitle());
            back();
            assertEquals("HomeFragment", pageName());
        }
    }

    @Test
    public void toolButtonsFallBackToTheFirstEventItsDetailsOrTheList() {
        startApp();
        AppSettings.getInstance().setFirstEdit(false);

        // With no event checked, the card tool falls back to the first event. A checked event left
        // with one option sends the user to its details page, and with no events at all the tool
        // button opens the list.
        tap(R.id.btn_card_to_decision);
        assertEquals("CardFragment", pageName());
        assertEquals("What to eat for lunch?", toolTitle());
        back();

        int whoPays = eventId("Who pays?");
        db().deleteDetails(optionId(whoPays, "You"));
        AppSettings.getInstance().setCheckedItemId(whoPays);
        tap(R.id.btn_turntable_to_decision);
        assertEquals("DetailsFragment", pageName());
        assertEquals("Who pays?", text(R.id.tv_common_title01));
        back();

        for (String event : new String[]{"What to eat for lunch?", "What to do this weekend?", "Who pays?"}) {
            db().deleteItem(eventId(event));
        }
        AppSettings.getInstance().setCheckedItemId(-1);
        tap(R.id.btn_dice_to_decision);
        assertEquals("EditFragment", pageName());
    }

    @Test
    public void iconsOpenTheListForTheStoredToolTheHistoryAndTheMorePage() {
        startApp();
        // With decision type 2 stored, saving from the list opened by the list icon leads to the
        // card tool.
        AppSettings.getInstance().setDecisionType(2);
        tap(R.id.iv_home_list);
        assertEquals("EditFragment", pageName());
        tap(row((RecyclerView) find(R.id.recy_edit_list), "Who pays?").findViewById(R.id.item_list_cb));
        tap(R.id.btn_save);
        assertEquals("CardFragment", pageName());
        back();

        tap(R.id.iv_home_record);
        assertEquals("RecordFragment", pageName());
        back();

        tap(R.id.iv_setting);
        assertEquals("GetMoreFragment", pageName());
    }
}
