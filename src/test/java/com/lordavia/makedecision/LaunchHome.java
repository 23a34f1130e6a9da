/*
 * Runs the launcher's start-up path once and prints the home screen's visible text and the stored
 * events, without asserting anything. It idles the looper in 100 ms steps until the splash starts
 * its next activity, so it waits as long as the splash takes instead of a fixed time.
 */
package com.lordavia.makedecision;

import android.app.Application;
import android.content.Intent;

import com.lordavia.makedecision.component.MainActivity;
import com.lordavia.makedecision.component.SplashActivity;
import com.lordavia.makedecision.db.DecisionRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the launcher does and prints what the home screen shows.
 * Not part of the test run: mvn -q test -Dtest=LaunchHome -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHome {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next;
        // Polls every 100 ms; the loop has no upper bound on how long it waits.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // texts() joins every visible text with a bar, so the output reads like what a user would
        // see on home.
        System.out.println("Home screen: " + AppTestBase.texts(main.findViewById(R.id.activity_main)));
        System.out.println("Events: " + DecisionRepository.getInstance().getItems());
    }
}
