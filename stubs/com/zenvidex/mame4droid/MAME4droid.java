// Stand-in for the MAME emulator engine, which is not part of this project: an Activity that
// shows the ROM path it was started with.
package com.zenvidex.mame4droid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MAME4droid extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView romPath = new TextView(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                romPath.append(String.valueOf(extras.get(key)));
            }
        }
        setContentView(romPath);
    }
}
