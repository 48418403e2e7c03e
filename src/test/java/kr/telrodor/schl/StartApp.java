package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kr.telrodor.schl.activity.Splash;
import servicestub.ServiceStub;

/**
 * The app's start here (README): the service stand-in on 127.0.0.1, then Splash under
 * Robolectric; prints the screen Splash opens and what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServiceStub stub = Portal.start();
        System.out.println("Service stand-in at " + stub.root());
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Splash shows:\n" + Portal.texts(splash.getWindow().getDecorView()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Portal.waitFor(() -> true);
        System.out.println("It shows:\n" + Portal.texts(screen.getWindow().getDecorView()));
        stub.stop();
    }
}
