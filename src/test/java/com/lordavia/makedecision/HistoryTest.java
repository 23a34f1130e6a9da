/*
 * Checks the history page against records written straight into the repository, the clear-all flow
 * and its empty state, and the rows of the more page under two channels. Records get chosen
 * timestamps, so the order on screen can be checked against their times. Screen text is compared
 * through texts(), which joins every visible TextView with a bar.
 */
package com.lordavia.makedecision;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordavia.core.channel.ChannelManager;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.utils.DateFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTestBase {

    /**
     * Writes a record directly without going through a tool page, so the test controls its time
     * and every field.
     */
    private static void record(long time, String event, String choice, String tool) {
        DecisionRecord record = new DecisionRecord();
        record.setTime(time);
        record.setEvent(event);
        record.setChoose(choice);
        record.setChooseType(tool);
        db().addRecord(record);
    }

    private RecyclerView history() {
        return find(R.id.recy_record);
    }

    @Test
    public void historyListsResultsNewestFirstAndDeletesOne() {
        startApp();
        // Records are inserted out of time order (two days ago, now, one day ago). The expected
        // newest-first listing therefore shows that the page follows the time, not the insertion
        // order.
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        record(now - 2 * day, "Who pays?", "Me", "Dice");
        record(now, "What to eat for lunch?", "Rice", "Wheel");
        record(now - day, "What to do this weekend?", "Hiking", "Cards");
        tap(R.id.iv_home_record);

        assertEquals(DateFormatter.format(now) + "|What to eat for lunch?|Rice|Wheel|Delete|"
                + DateFormatter.format(now - day) + "|What to do this weekend?|Hiking|Cards|Delete|"
                + DateFormatter.format(now - 2 * day) + "|Who pays?|Me|Dice|Delete|", texts(history()));

        // Deleting the middle row leaves two records. get(1) being Me shows that the remaining
        // records still run newest first.
        tap(row(history(), "Hiking").findViewById(R.id.ll_delete_item));
        assertFalse(texts(history()).contains("Hiking"));
        assertEquals(2, db().getRecords().size());
        assertEquals("Me", db().getRecords().get(1).getChoose());
    }

    @Test
    public void clearAllAsksThenEmptiesTheHistory() {
        startApp();
        record(System.currentTimeMillis(), "Who pays?", "You", "Cards");
        // Holds the page's AsyncTask work instead of running it, so clear-all is tapped before the
        // records have loaded. No dialog appears until the held work runs and the looper idles.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tap(R.id.iv_home_record);
        tap(R.id.ll_delete);
        assertNull(dialog());
        loads.forEach(Runnable::run);
        idle();

        // Cancel keeps the record. OK clears everything, after which the hint shows and the list
        // becomes INVISIBLE rather than GONE.
        tap(R.id.ll_delete);
        tap(dialog().findViewById(R.id.btn_dialog_cancel));
        assertEquals(1, db().getRecords().size());
        tap(R.id.ll_delete);
        tap(dialog().findViewById(R.id.btn_dialog_ok));

        assertEquals(0, db().getRecords().size());
        assertEquals(View.VISIBLE, find(R.id.ll_hint).getVisibility());
        assertEquals(View.INVISIBLE, history().getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheHintWhichOpensTheEventList() {
        startApp();
        tap(R.id.iv_home_record);
        assertEquals(View.VISIBLE, find(R.id.ll_hint).getVisibility());

        // With nothing to clear, clear-all opens no dialog, and the hint leads to the event list.
        tap(R.id.ll_delete);
        assertEquals(null, dialog());
        tap(R.id.ll_hint);
        assertEquals("EditFragment", pageName());
    }

    /**
     * Returns the intent started by the row's tap, or null if the tap started none.
     */
    private Intent tapFor(int row) {
        tap(row);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void morePageRowsFollowTheChannelAndOpenTheStore() {
        startApp();
        tap(R.id.iv_setting);
        assertEquals(View.VISIBLE, find(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.layout2).getVisibility());

        // With the default channel, the first two rows open store pages. The rate row opens the
        // app's own store entry with ACTION_VIEW.
        assertEquals("market://details?id=com.example.makedecision.pro", tapFor(R.id.layout).getDataString());
        assertEquals("market://search?q=M.T%20Player", tapFor(R.id.layout2).getDataString());
        Intent rate = tapFor(R.id.layout3);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lordavia.makedecision", rate.getDataString());
        tap(R.id.back);
        assertEquals("HomeFragment", pageName());

        // Changing the channel takes effect the next time the page opens: rows one and two become
        // GONE while the rate row stays shown.
        ChannelManager.init("xiao_mi_free", "");
        tap(R.id.iv_setting);
        assertEquals(View.GONE, find(R.id.layout).getVisibility());
        assertEquals(View.GONE, find(R.id.layout2).getVisibility());
        assertTrue(find(R.id.layout3).isShown());
    }
}
