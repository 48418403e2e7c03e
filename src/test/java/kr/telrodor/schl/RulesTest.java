package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kr.telrodor.schl.activity.FeeDetailsActivity;
import kr.telrodor.schl.activity.LoginScreen;
import kr.telrodor.schl.activity.MainActivity;
import kr.telrodor.schl.activity.NotificationActivity;
import kr.telrodor.schl.database.DatabaseHandler;
import kr.telrodor.schl.pojo.LoginPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import servicestub.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private ServiceStub stub;

    @Before
    public void startStub() throws Exception {
        stub = Portal.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    private static LoginPojo account(String studentId, String schoolCode) {
        return new LoginPojo("2019-04-01", "V A", "Aarav", "Mehta", "", "M", "12", "2026-27", studentId,
                schoolCode, "rose12", "DL1PC1234", "http://127.0.0.1/tracker");
    }

    @Test
    public void databaseKeepsOneAccountPerSchoolCodeReadsColumnsInOrderAndSurvivesRemoveAll() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addAccount(account("NF1001", "GS"), "GS");
        db.addAccount(account("NF1002", "GS"), "GS");
        db.addAccount(account("NF2002", "VP"), "VP");
        List<LoginPojo> accounts = db.getAllAccounts();
        assertEquals(2, accounts.size());
        LoginPojo first = accounts.get(0);
        assertEquals("NF1001|2019-04-01|V A|Aarav|Mehta||M|12|2026-27|GS|rose12|DL1PC1234|http://127.0.0.1/tracker",
                String.join("|", first.getStudent_id(), first.getAdmission_date(), first.getClass_id(), first.getFirst_name(),
                        first.getLast_name(), first.getMid_name(), first.getSt_gender(), first.getRoll_number(), first.getSess_id(),
                        first.getSchool_spn_code(), first.getPassword(), first.getVehicleNO(), first.getTransportURL()));

        db.removeAll();
        assertEquals(0, db.getAllAccounts().size());
        db.addAccount(account("NF1002", "GS"), "GS");
        assertEquals("NF1002", db.getAllAccounts().get(0).getStudent_id());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServicesError() {
        LoginScreen noId = Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, " ", "rose12");
        assertEquals("Please enter student id", ShadowToast.getTextOfLatestToast());
        LoginScreen noPassword = Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, "NF1001", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        LoginScreen wrong = Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, "NF1001", "lily34");
        Portal.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        LoginScreen otherBranch = Portal.tryLogin(new Intent(), Portal.VIKAS_PURI, "NF1001", "rose12");
        Portal.waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Student id not found in this school", ShadowToast.getTextOfLatestToast());

        for (Activity screen : new Activity[]{noId, noPassword, wrong, otherBranch}) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        assertEquals("0", CommonMethods.getPrefsData(wrong, "student_id", "0"));
    }

    @Test
    public void offlineLoginAndNotificationsSayNoNetworkAndSendNothing() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String net = app.getString(R.string.net);

        Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, "NF1001", "rose12");
        assertEquals(net, ShadowToast.getTextOfLatestToast());
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(net, ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertNull(((RecyclerView) notes.findViewById(R.id.rv_notification)).getAdapter());
    }

    @Test
    public void profileDialogRefusesEmptyAndShortNumbers() {
        MainActivity main = Portal.loginFirstStudent();
        for (int page = 1; page <= 4; page++) {
            Portal.page(main, page);
        }
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4")
                .getView().findViewById(R.id.img_dlg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.fth_cont);
        number.setText("");
        dialog.findViewById(R.id.lyes).performClick();
        assertEquals("Please enter contact number", ShadowToast.getTextOfLatestToast());
        number.setText("981001111");
        dialog.findViewById(R.id.lyes).performClick();
        assertEquals("Please enter min 10 digits ", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** A school service that answers every request with the reply given. */
    private static HttpServer serviceAnswering(String reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConsURL.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    private static RecyclerView feeBills() {
        int toasts = ShadowToast.shownToastCount();
        FeeDetailsActivity fee = Robolectric.buildActivity(FeeDetailsActivity.class).setup().get();
        RecyclerView bills = fee.findViewById(R.id.rvPFBill);
        Portal.waitFor(() -> bills.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        return bills;
    }

    @Test
    public void onlySuccessTrueFillsTheListAndOtherRepliesShowTheError() throws Exception {
        Portal.loginFirstStudent();
        CommonMethods.setPrefsData(RuntimeEnvironment.getApplication(), "Session_id", "2025-26");
        assertNull(feeBills().getAdapter());
        assertEquals("No record found for this student", ShadowToast.getTextOfLatestToast());

        HttpServer server = serviceAnswering("{\"QuatersListResult\":{\"Msg\":{\"ErrorMsg\":\"Try later\"},"
                + "\"QualtersList\":[{\"Flag\":\"Due\",\"Text\":\"Quarter 1\",\"Value\":\"100\"}]}}");
        try {
            assertNull(feeBills().getAdapter());
            assertEquals("Try later", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}
