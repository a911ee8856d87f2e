/*
 * Inflates the launcher layout and wires its one button to an explicit intent that starts
 * SaverActivity, using this activity as the context.
 */
package com.lanvefen.me.savemybatterypower;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The home screen and launcher activity: its one button opens the Saver screen.
 */
public class MainActivity extends AppCompatActivity {

    private Button mButtonSaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before findViewById, which searches only the inflated layout; called
        // earlier, it would give null and setting the listener would throw.
        setContentView(R.layout.activity_main);

        mButtonSaver = findViewById(R.id.btn_saver);

        mButtonSaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent saverIntent = new Intent(MainActivity.this, SaverActivity.class);
                startActivity(saverIntent);
            }
        });
    }
}
