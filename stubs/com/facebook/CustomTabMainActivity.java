// Stand-in for the Facebook SDK's browser login screen (a custom tab the login returns from).
package com.facebook;

import android.app.Activity;

public class CustomTabMainActivity extends Activity {
}
