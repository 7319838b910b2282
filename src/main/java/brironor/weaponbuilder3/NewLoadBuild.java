package brironor.weaponbuilder3;

import android.support.v4.app.FragmentActivity;

// The screen that button2 ("Load Build") opens.
public class NewLoadBuild extends FragmentActivity {
}
