package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.telrodor.schl.activity.LoginScreen;
import kr.telrodor.schl.activity.MainActivity;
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

    /** Fills LoginScreen (opened by the intent) with the branch at spinner position and taps Login. */
    public static LoginScreen tryLogin(Intent intent, int branch, String studentId, String password) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
        ((Spinner) login.findViewById(R.id.spn_school)).setSelection(branch);
        ((EditText) login.findViewById(R.id.et_student_id)).setText(studentId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as a user would and opens the MainActivity that the login starts. */
    public static MainActivity login(Intent intent, int branch, String studentId, String password) {
        LoginScreen login = tryLogin(intent, branch, studentId, password);
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    public static final int GREATER_KAILASH = 0, VIKAS_PURI = 6;

    public static MainActivity loginFirstStudent() {
        return login(new Intent(), GREATER_KAILASH, "NF1001", "rose12");
    }

    /** Swipes MainActivity's pager to the page and returns that page's view. */
    public static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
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
