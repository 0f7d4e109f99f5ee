/*
 * Drives the app's start under Robolectric, both for other tests and for a launch that prints what
 * the screen shows. start touches the content provider and brings MainActivity to resumed.
 * startLoaded adds runUntilLoaded, which polls through runUntil until the install view model stops
 * loading and ContentRepository has its tokenizer. Tests share these steps, so start must come
 * before any of the run methods.
 */
package obdalor.jpshadowing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tokenizer.ContentRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric, its host here, as Android would: Robolectric creates App from
 * the manifest, the content providers that Android starts before the app are touched, then
 * MainActivity starts and the main looper runs the first-run install and extraction to their end.
 * Prints the texts that the screen then shows. Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * The host's part of a start: providers, then MainActivity up to resumed.
     */
    public static ActivityController<MainActivity> start() {
        // Acquiring a client for this authority makes the resolver create its provider now; the
        // client is closed at once because only the creation is wanted.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("obdalor.jpshadowingjou.com.squareup.picasso").close();
        // setup runs create, start, postCreate, resume and visible in order, so the activity is
        // resumed but its first-run work may still be queued.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Starts the app and runs the first-run install and extraction until the loading screen is
     * gone and the tokenizer is built.
     */
    public static MainActivity startLoaded() throws InterruptedException {
        // get returns the instance the controller already resumed, the same one runUntilLoaded
        // then watches.
        MainActivity activity = start().get();
        runUntilLoaded(activity);
        return activity;
    }

    public static void runUntilLoaded(MainActivity activity) throws InterruptedException {
        // A null loading value, before the view model has set one, doesn't count as done; the
        // tokenizer must also exist.
        runUntil(() -> Boolean.FALSE.equals(activity.installViewModel.loading.getValue())
                && ContentRepository.instance.tokenizer != null);
    }

    /**
     * Runs the main looper, with background threads going on, until the condition holds.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds, that is 60 s of looper time and about 30 s of real sleep; if the
        // condition never holds the loop just ends, and callers find out from their own asserts.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only moves the looper's clock and runs main-thread tasks, so the real sleep
            // gives background threads time to progress.
            Thread.sleep(50);
        }
        // A final 300 ms runs whatever the last background result posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Depth first, two more spaces per level; a view that isn't VISIBLE is skipped with all its
     * children, INVISIBLE ones included.
     */
    public static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = startLoaded();
        System.out.println("=== " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView(), "");
    }
}
