package com.lordavia.makedecision;

import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of MyApp (a "Test" prefix on the manifest's application class).
 * One JVM runs every test, while a device starts each app in a fresh process: the app's
 * process-wide singletons are cleared first, so each test starts like a new process.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        clear(AppSettings.class, "instance");
        clear(DecisionRepository.class, "instance");
        clear(ToastUtils.class, "toast");
        clear(EventBus.class, "defaultInstance");
        super.onCreate();
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
