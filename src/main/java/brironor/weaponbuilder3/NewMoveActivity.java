package brironor.weaponbuilder3;

import android.support.v4.app.FragmentActivity;

// The screen that button1 ("New Build") opens.
public class NewMoveActivity extends FragmentActivity {
}
