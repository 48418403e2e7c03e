package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.telrodor.schl.utilities.ConsURL;
import servicestub.ServiceStub;

/** Starts the service stand-in, points the app at it, and waits on the app's background work. */
public class Portal {

    public static ServiceStub start() throws IOException {
        ServiceStub stub = ServiceStub.start();
        ConsURL.BASE_URL = stub.root() + "LoginService/";
        for (String code : new String[]{"GS", "FB", "GN", "GR", "SF", "VS", "VP"}) {
            try {
                ConsURL.class.getField(code + "_URL").set(null, stub.root()
                        + "api_customer//userwise_list.php?username=" + code + "_USERNAME&password=" + code + "_PASSWORD");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return stub;
    }

    /** Runs the main looper, moving its clock on, until the condition holds (AsyncTasks, Picasso). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Every text the view shows, in layout order, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
