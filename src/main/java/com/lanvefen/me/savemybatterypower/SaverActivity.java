/*
 * Shows Bluetooth, Wi-Fi, location and screen brightness and lets the user change them, logging
 * each toggle tap as an analytics select-content event. onCreate binds the views, colours the
 * cards, reads each setting into its button through paired on/off setters, and wires the
 * listeners. onResume repeats those reads, so changes made on system screens show up when the user
 * comes back. Location is changed only on the system settings screen. Bluetooth is turned off
 * directly, but turning it on goes through the system request. Wi-Fi is switched both ways through
 * WifiManager. The brightness seekbar writes the system brightness only once the write-settings
 * grant exists.
 */
package com.lanvefen.me.savemybatterypower;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SaverActivity extends AppCompatActivity {

    /**
     * Used only in the onResume log line.
     */
    private String mActivityName = "Saver Screen";

    private GradientDrawableManager mGradientDrawableManager;

    private float mBatteryTemperature = 0f;
    private String mPowerSource = "";

    private RelativeLayout mRootRelativeLayout;

    private CardView cv_bluetooth, cv_wifi, cv_location, cv_brightness;
    private ImageButton ib_bluetooth, ib_wifi, ib_location;

    private ProgressBar pb_temperature;
    private SeekBar sb_brightness;

    private TextView tv_saver_banner;

    private Context mContext;
    private Activity mActivity;

    private Typeface mTypefaceChewy;
    /**
     * Picked once per activity instance; a deeper shade of it colours the status bar below.
     */
    private int mThemeColor = StaticDrawable.getRandomHSVColorBySaturation(0.9f);

    private Point mSize = new Point();

    private BluetoothAdapter mBluetoothAdapter;
    private WifiManager mWifiManager;

    private Button mButtonHome;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, which is why this
        // comes before setContentView; the bar is then hidden right after.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saver);

        // getSupportActionBar can return null, so the NullPointerException is caught and printed
        // and the screen still opens.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        mContext = getApplicationContext();
        mActivity = this;

        // One Bundle is shared by all three toggle listeners; each tap overwrites the same three
        // keys before logging.
        mBundle = new Bundle();

        // Initialize the ads SDK and get the AdView from the Layout
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        // Create Ad Request
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load Ads into Banner Ad
        mAdView.loadAd(adRequest);

        mGradientDrawableManager = new GradientDrawableManager(mContext, mSize);

        mSize.x = ScreenManager.getScreenWidthInPixels(mContext);
        mSize.y = ScreenManager.getScreenHeightInPixels(mContext);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        ScreenManager.changeStatusBarColor(mActivity, StaticDrawable.getDeepColorBySaturation
                (mThemeColor, 0.8f));

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        mRootRelativeLayout = findViewById(R.id.rl_root);

        cv_bluetooth = findViewById(R.id.cv_bluetooth);
        cv_wifi = findViewById(R.id.cv_wifi);
        cv_location = findViewById(R.id.cv_location);
        cv_brightness = findViewById(R.id.cv_brightness);

        ib_location = findViewById(R.id.ib_location);
        ib_wifi = findViewById(R.id.ib_wifi);
        ib_bluetooth = findViewById(R.id.ib_bluetooth);

        sb_brightness = findViewById(R.id.sb_brightness);

        mButtonHome = findViewById(R.id.btn_home);

        tv_saver_banner = findViewById(R.id.tv_saver_banner);

        // These starting colours are replaced by the toggle setters below: light grey when a
        // feature is off, a fresh random colour when it is on.
        cv_bluetooth.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        cv_wifi.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        cv_location.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        cv_brightness.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));

        mRootRelativeLayout.setBackgroundColor(StaticDrawable.getRandomDarkerHSVColor());

        mTypefaceChewy = Typeface.createFromAsset(mContext.getAssets(), "fonts/Chewy.ttf");

        tv_saver_banner.setTypeface(mTypefaceChewy);

        // Checking location status change it accordingly.
        if (isLocationEnabled()) {
            setLocationImageButtonOn();
        } else {
            setLocationImageButtonOff();
        }

        ib_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Saver");
                mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SaverTask");
                mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Location");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                // The system location settings screen is opened instead; the button here is
                // repainted by onResume when the user returns.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Checking Bluetooth status change it accordingly
        if (mBluetoothAdapter != null) {
            if (isBluetoothOn()) {
                setBluetoothImageButtonOn();
            } else {
                setBluetoothImageButtonOff();
            }
        }

        ib_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Saver");
                mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SaverTask");
                mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Bluetooth");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                // Device has no Bluetooth support
                if (mBluetoothAdapter == null) {
                    return;
                }

                // Turning off disables the adapter and shows the off state at once; turning on
                // only launches the system enable request, so the button changes only when
                // onResume reads the state again.
                if (isBluetoothOn()) {
                    mBluetoothAdapter.disable();
                    setBluetoothImageButtonOff();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);
                }
            }
        });


        // Checking Wifi status change it accordingly
        if (isWifiOn()) {
            setWifiToggleOn();
        } else {
            setWifiToggleOff();
        }

        ib_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Saver");
                mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SaverTask");
                mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Wifi");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                // The button is repainted from the requested state right away rather than waiting
                // for the radio to report the change.
                if (isWifiOn()) {
                    mWifiManager.setWifiEnabled(false);
                    setWifiToggleOff();
                } else {
                    mWifiManager.setWifiEnabled(true);
                    setWifiToggleOn();
                }
            }
        });

        // Setting screen brightness value to seekbar progress
        sb_brightness.setProgress(getScreenBrightness());
        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the setProgress call in onResume also writes the value
                // it just read, whenever that value differs from the current progress.
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // From Android 6 on the user grants writing system settings on its own screen.
                if (!canWriteSettings()) {
                    // The "package:" URI opens this app's own entry on the grant screen.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity with a new intent on each tap; this activity is not
                // finished.
                Intent homeIntent = new Intent(mActivity, MainActivity.class);
                startActivity(homeIntent);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape is switched back to portrait; this callback runs only for configuration
        // changes the manifest declares as handled by the activity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Force the screen back to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Method to check Location status and returns boolean
     */
    protected boolean isLocationEnabled() {
        // Stays false unless one of the two checks below finds location on.
        boolean locationStatus = false;

        // From KitKat on, LOCATION_MODE_OFF is the off mode; a missing setting also defaults to
        // it and counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                locationStatus = true;
            }

        } else {
            // Before KitKat the setting is a comma-separated list of allowed providers; null or
            // empty means no provider is allowed, so location counts as off.
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                locationStatus = true;
            }
        }
        return locationStatus;
    }

    /**
     * Method to set Location imagebutton view
     * to ON state
     */
    protected void setLocationImageButtonOn() {
        ib_location.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.ic_location_on_white_48dp));
        // A new random colour is drawn on every call, so an enabled card changes colour each time
        // onResume runs.
        cv_location.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
    }

    /**
     * Method to set Location imagebutton view
     * to OFF state
     */
    protected void setLocationImageButtonOff() {
        ib_location.setImageDrawable(ContextCompat.getDrawable(mActivity,
                R.drawable.ic_location_off_white_48dp));
        cv_location.setCardBackgroundColor(Color.LTGRAY);
    }

    /**
     * Method to check Bluetooth status on or off
     */
    protected boolean isBluetoothOn() {
        // Callers have to check mBluetoothAdapter for null first; both call sites in this class
        // do.
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Method to set Bluetooth imagebutton view
     * to ON state
     */
    protected void setBluetoothImageButtonOn() {
        ib_bluetooth.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_bluetooth_white_48dp));

        cv_bluetooth.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
    }

    /**
     * Method to set Bluetooth imagebutton view
     * to OFF state
     */
    protected void setBluetoothImageButtonOff() {
        ib_bluetooth.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_bluetooth_disabled_white_48dp));

        cv_bluetooth.setCardBackgroundColor(Color.LTGRAY);
    }

    /**
     * Reports whether the Wi-Fi radio is enabled; this drives both the shown image and which way a
     * tap toggles.
     */
    protected boolean isWifiOn() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Method to set WiFi imagebutton view
     * to ON state
     */
    protected void setWifiToggleOn() {
        ib_wifi.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.ic_network_wifi_white_48dp));

        cv_wifi.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
    }

    /**
     * Method to set WiFi imagebutton view
     * to OFF state
     */
    protected void setWifiToggleOff() {
        ib_wifi.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.ic_signal_wifi_off_white_48dp));
        cv_wifi.setCardBackgroundColor(Color.LTGRAY);
    }

    /**
     * Method to setting screen brightness according
     * to the given progress value
     * @param brightness brightness value, clamped to 0..255
     */
    public void setScreenBrightness(int brightness){
        // Clamps to the 0..255 range written below: -5 becomes 0, 300 becomes 255, 128 is kept.
        if(brightness < 0) {
            brightness = 0;
        } else if(brightness > 255) {
            brightness = 255;
        }
        // Without the grant the write would throw, so the setting is left as it is.
        if (!canWriteSettings()) {
            return;
        }
        // This writes the device-wide system setting, not just this window's brightness.
        Settings.System.putInt(mActivity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Whether system settings such as the brightness may be written; before Android 6 the
     * manifest permission is enough.
     */
    protected boolean canWriteSettings() {
        // Short-circuits below Android 6, so Settings.System.canWrite, which exists only from that
        // version, is called only where it is available.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
    }

    /**
     * Method to get current screen brightness
     * set by system settings
     * @return int(brightness value)
     */
    protected int getScreenBrightness() {
        // If the setting is missing, the exception is printed and 0 is returned, which puts the
        // seekbar at its start.
        int brightnessValue = 0;
        try {
            brightnessValue = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightnessValue;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("TAG", "Setting screen name: " + mActivityName);

        // Checking Wifi status and change it accordingly
        if (isWifiOn()) {
            setWifiToggleOn();
        } else {
            setWifiToggleOff();
        }

        // Checking Location status and change it accordingly
        if (isLocationEnabled()) {
            setLocationImageButtonOn();
        } else {
            setLocationImageButtonOff();
        }

        // Checking bluetooth status and change it accordingly
        if (mBluetoothAdapter != null) {
            if (isBluetoothOn()) {
                setBluetoothImageButtonOn();
            } else {
                setBluetoothImageButtonOff();
            }
        }

        // Setting SeekBar progress according to screen brightness
        sb_brightness.setProgress(getScreenBrightness());
    }
}
