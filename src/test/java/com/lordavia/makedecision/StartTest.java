/*
 * Covers start-up: the bundled events on first run, keeping the user's data on a later start, back
 * and other keys between pages and home, the permission request under a non-domestic channel, and
 * the timing of both splash screens. The timing tests idle the looper by fixed amounts just before
 * and just after the expected moment. With a failed ad that moment is 1 s, and with ads off it is
 * 2 s, so each pair of asserts brackets the delay.
 */
package com.lordavia.makedecision;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.lordavia.core.channel.ChannelManager;
import com.lordavia.makedecision.component.MainActivity;
import com.lordavia.makedecision.component.SplashActivity;
import com.lordavia.makedecision.component.SplashResumeActivity;
import com.lordavia.makedecision.utils.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsHomeOverTheBundledEvents() {
        startApp();

        assertEquals("HomeFragment", pageName());
        assertEquals("[What to eat for lunch?, What to do this weekend?, Who pays?]", db().getItems().toString());
        assertEquals(Arrays.asList("Noodles", "Rice", "Dumplings", "Salad"), options(eventId("What to eat for lunch?")));
        // The first start also clears the first-run flag, so the seed is applied only once.
        assertFalse(AppSettings.getInstance().isFirstRun());
    }

    @Test
    public void laterStartsKeepTheUsersEvents() {
        startApp();
        // After one event is deleted, a second start does not put it back.
        db().deleteItem(eventId("Who pays?"));

        startApp();

        assertEquals("[What to eat for lunch?, What to do this weekend?]", db().getItems().toString());
    }

    @Test
    public void backInAPageReturnsHomeAndBackAtHomeLeaves() {
        startApp();
        tap(R.id.iv_home_record);
        assertEquals("RecordFragment", pageName());

        // The first back pops the record page. The second, at home, finishes the activity.
        back();
        assertEquals("HomeFragment", pageName());
        assertFalse(main.isFinishing());

        back();
        assertTrue(main.isFinishing());
    }

    /**
     * Stands for any key other than back, which must leave the page in place.
     */
    private void volumeUp() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
    }

    @Test
    public void otherKeysInAPageLeaveTheBackStackAlone() {
        startApp();
        tap(R.id.iv_home_list);
        volumeUp();
        assertEquals("EditFragment", pageName());

        // Back from details returns to the list rather than home, so the stack holds the list
        // under details.
        tap(row((RecyclerView) find(R.id.recy_edit_list), "Who pays?"));
        back();
        assertEquals("EditFragment", pageName());
        volumeUp();
        assertEquals("EditFragment", pageName());
    }

    @Test
    public void nonDomesticChannelAsksForPermissionsAndGoesOnWithoutThem() {
        // The channel is set before the splash is built, because the permission request is read
        // right after setup.
        ChannelManager.init("google_play", "admob");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Denying both permissions opens an AlertDialog, and its negative button lets start-up go
        // on to MainActivity.
        splash.onRequestPermissionsResult(1024, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settingsDialog = (AlertDialog) dialog();
        tap(settingsDialog.getButton(AlertDialog.BUTTON_NEGATIVE));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returnSplashClosesOneSecondAfterItsAdFails() {
        // Started with an empty intent, the return splash is still open at 900 ms and finished by
        // 1100 ms, having started nothing.
        SplashResumeActivity splash = Robolectric.buildActivity(SplashResumeActivity.class, new Intent()).setup().get();
        idleFor(900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withAdsOffBothSplashesWaitTwoSeconds() {
        // With ads off, neither splash has acted by 1900 ms. By 2100 ms the launch splash has
        // started MainActivity and the return splash has finished.
        ChannelManager.init("xiao_mi_free", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        SplashResumeActivity returnSplash = Robolectric.buildActivity(SplashResumeActivity.class, new Intent()).setup().get();
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(returnSplash.isFinishing());

        idleFor(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(returnSplash.isFinishing());
    }
}
