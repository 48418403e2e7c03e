package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kr.telrodor.schl.activity.AboutUs;
import kr.telrodor.schl.activity.ContactUs;
import kr.telrodor.schl.activity.LoginScreen;
import kr.telrodor.schl.activity.MainActivity;
import kr.telrodor.schl.activity.MapDirections;
import kr.telrodor.schl.activity.MenuOption;
import kr.telrodor.schl.activity.School;
import kr.telrodor.schl.activity.SocialMedia;
import kr.telrodor.schl.activity.Splash;
import kr.telrodor.schl.utilities.CommonMethods;

@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    private static Intent splashOpens() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensMenuWithoutStoredIdAndMainActivityWithOne() {
        assertEquals(MenuOption.class.getName(), splashOpens().getComponent().getClassName());
        CommonMethods.setPrefsData(Robolectric.buildActivity(Splash.class).get().getApplicationContext(), "student_id", "NF1001");
        assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void menuTilesOpenTheirScreensAndChannelIsCreated() {
        MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
        assertNotNull(menu.getSystemService(NotificationManager.class).getNotificationChannel("MyNot"));
        int[] tiles = {R.id.ll_aboutus, R.id.ll_maps, R.id.ll_media, R.id.ll_schools, R.id.ll_contactus, R.id.ll_sch_connect};
        Class<?>[] screens = {AboutUs.class, MapDirections.class, SocialMedia.class, School.class, ContactUs.class, LoginScreen.class};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuAsksForStorageThenToastsGrantOrOpensSettingsOnDenial() {
        MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
        String[] asked = shadowOf(menu).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(menu).clearNextStartedActivities();

        menu.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        menu.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:kr.telrodor.schl", settings.getDataString());
    }

    @Test
    public void aboutUsShowsTheGroupsText() {
        Activity about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertTrue(Portal.texts(about.getWindow().getDecorView()).contains("Northfield group runs day schools"));
    }

    /** Taps the row at position and returns the intent it started. */
    private static Intent tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lst_school);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mapDirectionsListsBranchesAndOpensDirections() {
        Activity maps = Robolectric.buildActivity(MapDirections.class).setup().get();
        ListView list = maps.findViewById(R.id.lst_school);
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(Portal.texts(list.getAdapter().getView(3, null, list)).contains("Faridabad"));
        Intent intent = tapRow(maps, 3);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo", intent.getData().getScheme());
        assertTrue(intent.getData().getQuery().contains("Faridabad, Haryana"));
    }

    @Test
    public void socialMediaListsPagesAndOpensThem() {
        Activity social = Robolectric.buildActivity(SocialMedia.class).setup().get();
        ListView list = social.findViewById(R.id.lst_school);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("YouTube\n", Portal.texts(list.getAdapter().getView(2, null, list)));
        Intent intent = tapRow(social, 2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://youtube.example/northfieldschools", intent.getDataString());
    }

    @Test
    public void schoolListsTheSchoolsAndOpensTheirSites() {
        Activity school = Robolectric.buildActivity(School.class).setup().get();
        assertEquals(12, ((ListView) school.findViewById(R.id.lst_school)).getAdapter().getCount());
        assertEquals("http://oakridge.example/", tapRow(school, 9).getDataString());
    }

    @Test
    public void contactUsShowsEveryBranchContact() {
        Activity contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        LinearLayout cards = contact.findViewById(R.id.ll_contacts);
        assertEquals(8, cards.getChildCount());
        assertEquals("Faridabad, Haryana 121001\n+91 98100 00004\n0129 400 0004\nfaridabad@schools.example\nClasses I to XII\n",
                Portal.texts(cards.getChildAt(3)));
    }
}
