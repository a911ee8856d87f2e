/*
 * Drives SaverActivity under Robolectric against shadowed system services. Each test seeds a
 * setting (location mode, Bluetooth, Wi-Fi or screen brightness), opens the activity, and checks
 * card colours, icon resource ids, logged analytics events and the intents it starts. Icons are
 * compared by the resource id their drawable came from, colours by their HSV parts, and analytics
 * by the last line logged under the FirebaseAnalytics tag. Because Robolectric gives each test a
 * fresh application, every test sets the state it needs before opening the activity.
 */
package com.lanvefen.me.savemybatterypower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SaverActivityTest {

    /**
     * These handles are fetched again in setUp for every test, because each test runs against a
     * new application.
     */
    private ContentResolver mResolver;
    private WifiManager mWifiManager;
    private BluetoothAdapter mBluetoothAdapter;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        mResolver = context.getContentResolver();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Each call builds a new activity through the full lifecycle up to visible; a second call, as
     * in the location test, reads the settings anew.
     */
    private SaverActivity open() {
        return Robolectric.buildActivity(SaverActivity.class).setup().get();
    }

    /**
     * This is the default colour of the card's background ColorStateList; Color.LTGRAY there marks
     * a card whose feature is off.
     */
    private static int cardColor(SaverActivity activity, int id) {
        return ((CardView) activity.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * This gives the resource id the button's drawable was created from, so icons compare as
     * R.drawable ids rather than as bitmaps.
     */
    private static int icon(SaverActivity activity, int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The last line logged under the FirebaseAnalytics tag: the event name, then key=value pairs.
     * Tests match it with contains because Bundle key order is not fixed.
     */
    private static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return events.get(events.size() - 1).msg;
    }

    @Test
    public void opensWithColouredScreenAndLoadedBanner() {
        SaverActivity activity = open();

        assertFalse(activity.getSupportActionBar().isShowing());
        // The hue is random, so only saturation 0.9 and brightness 0.8 are checked; the 0.01
        // tolerance covers rounding through 8-bit channels.
        float[] statusBar = StaticDrawableTest.hsv(activity.getWindow().getStatusBarColor());
        assertEquals(0.9f, statusBar[1], 0.01f);
        assertEquals(0.8f, statusBar[2], 0.01f);
        assertEquals(0.9f, StaticDrawableTest.hsv(cardColor(activity, R.id.cv_brightness))[1], 0.01f);
        int root = ((ColorDrawable) activity.findViewById(R.id.rl_root).getBackground()).getColor();
        // The root colour has a random hue, so only an upper bound on its brightness is checked.
        assertTrue(StaticDrawableTest.hsv(root)[2] <= 0.5f);
        // This checks only that the banner font is not the default one, not which font was set.
        assertNotEquals(Typeface.DEFAULT,
                ((TextView) activity.findViewById(R.id.tv_saver_banner)).getTypeface());
        // AdView in this build shows the text Ad only once loadAd runs, so this passes only if the
        // activity loaded a request.
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void locationCardShowsStateAndOpensLocationSettings() {
        // The mode is written before open(), because the card state is read when the activity
        // starts.
        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        SaverActivity activity = open();
        assertEquals(Color.LTGRAY, cardColor(activity, R.id.cv_location));
        assertEquals(R.drawable.ic_location_off_white_48dp, icon(activity, R.id.ib_location));

        activity.findViewById(R.id.ib_location).performClick();

        assertTrue(lastEvent().contains("content_type=Location"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        // The NEW_TASK bit is tested with a mask, since other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // This activity is not resumed again, so a second one is opened to check that high
        // accuracy mode shows the on icon.
        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertEquals(R.drawable.ic_location_on_white_48dp, icon(open(), R.id.ib_location));
    }

    @Test
    public void bluetoothCardTurnsAdapterOffOrAsksToEnable() {
        // The shadow adapter turns on at once, so the activity opens showing the on icon.
        mBluetoothAdapter.enable();
        SaverActivity activity = open();
        assertEquals(R.drawable.ic_bluetooth_white_48dp, icon(activity, R.id.ib_bluetooth));

        activity.findViewById(R.id.ib_bluetooth).performClick();

        assertTrue(lastEvent().contains("content_type=Bluetooth"));
        assertFalse(mBluetoothAdapter.isEnabled());
        assertEquals(Color.LTGRAY, cardColor(activity, R.id.cv_bluetooth));
        assertEquals(R.drawable.ic_bluetooth_disabled_white_48dp, icon(activity, R.id.ib_bluetooth));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the adapter now off, a click must not turn it on directly; it must ask the user
        // through ACTION_REQUEST_ENABLE.
        activity.findViewById(R.id.ib_bluetooth).performClick();

        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothCardWithoutAdapterOnlyLogsTheEvent() {
        // With support off, getDefaultAdapter gives null, so the click must log its event and
        // start nothing, without throwing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SaverActivity activity = open();

        activity.findViewById(R.id.ib_bluetooth).performClick();

        assertTrue(lastEvent().contains("content_type=Bluetooth"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wifiCardTogglesWifi() {
        mWifiManager.setWifiEnabled(true);
        SaverActivity activity = open();

        activity.findViewById(R.id.ib_wifi).performClick();

        assertTrue(lastEvent().contains("content_type=Wifi"));
        assertFalse(mWifiManager.isWifiEnabled());
        assertEquals(Color.LTGRAY, cardColor(activity, R.id.cv_wifi));
        assertEquals(R.drawable.ic_signal_wifi_off_white_48dp, icon(activity, R.id.ib_wifi));

        // Unlike Bluetooth, Wi-Fi is switched both ways by the activity itself; once it is back
        // on, the card must leave LTGRAY, although its new colour is random.
        activity.findViewById(R.id.ib_wifi).performClick();

        assertTrue(mWifiManager.isWifiEnabled());
        assertNotEquals(Color.LTGRAY, cardColor(activity, R.id.cv_wifi));
        assertEquals(R.drawable.ic_network_wifi_white_48dp, icon(activity, R.id.ib_wifi));
    }

    @Test
    public void brightnessBarReadsAndWritesClampedSetting() throws Exception {
        // The bar's progress mirrors SCREEN_BRIGHTNESS one to one on its 0-255 scale: 100 stored
        // shows as 100.
        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        SaverActivity activity = open();
        SeekBar seekBar = activity.findViewById(R.id.sb_brightness);
        assertEquals(100, seekBar.getProgress());

        // setProgress calls the change listener with fromUser false, so the setting is written
        // even for changes not made by touch.
        seekBar.setProgress(200);
        assertEquals(200, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));

        // Out-of-range values are clamped: -5 stores 0 and 300 stores 255.
        activity.setScreenBrightness(-5);
        assertEquals(0, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));
        activity.setScreenBrightness(300);
        assertEquals(255, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));

        // Once app ops deny WRITE_SETTINGS, the next write is skipped without throwing, so the
        // value stays at 255 from the step before. Starting a touch then opens
        // ACTION_MANAGE_WRITE_SETTINGS to ask for the permission.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        seekBar.setProgress(50);
        assertEquals(255, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void homeButtonOpensMainActivity() {
        SaverActivity activity = open();

        // The home button must start MainActivity by its explicit class name.
        activity.findViewById(R.id.btn_home).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumeShowsSettingsChangedMeanwhile() {
        mWifiManager.setWifiEnabled(true);
        mBluetoothAdapter.enable();
        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // pause() leaves the activity created but not resumed, so the changes below happen while
        // it is in the background.
        ActivityController<SaverActivity> controller =
                Robolectric.buildActivity(SaverActivity.class).setup().pause();

        mWifiManager.setWifiEnabled(false);
        mBluetoothAdapter.disable();
        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 42);
        // Only resume() runs before the checks, so the activity must read Wi-Fi, Bluetooth,
        // location and brightness again when it resumes, not just when it is created.
        SaverActivity activity = controller.resume().get();

        assertEquals(R.drawable.ic_signal_wifi_off_white_48dp, icon(activity, R.id.ib_wifi));
        assertEquals(R.drawable.ic_bluetooth_disabled_white_48dp, icon(activity, R.id.ib_bluetooth));
        assertEquals(R.drawable.ic_location_off_white_48dp, icon(activity, R.id.ib_location));
        assertEquals(42, ((SeekBar) activity.findViewById(R.id.sb_brightness)).getProgress());
    }

    @Test
    public void landscapeRequestsPortrait() {
        ActivityController<SaverActivity> controller = Robolectric.buildActivity(SaverActivity.class).setup();
        // The current configuration is copied and only its orientation is changed, so every other
        // field stays as Robolectric set it.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        controller.configurationChange(landscape);

        // The activity must answer a landscape configuration by requesting portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }
}
