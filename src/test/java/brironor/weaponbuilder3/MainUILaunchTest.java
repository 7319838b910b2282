/*
 * Resolves the app's launcher activity from the package manager's launch intent and builds it
 * through Robolectric. It then draws the decor view into a bitmap saved as a PNG and checks the
 * main screen: its class, both buttons, the linked credit text, the image loader and the database
 * file. NATIVE graphics mode lets the drawing produce real pixels. The picture is written before
 * the assertions, so it exists even when one of them fails.
 */
package brironor.weaponbuilder3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The app's start: launches the manifest's launcher activity and saves a picture of it to target/mainUI.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainUILaunchTest {
    @Test
    public void launchShowsMainScreen() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("brironor.weaponbuilder3");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has a laid-out size for the bitmap.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/mainUI.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(mainUI.class, launcher);
        assertTrue(activity.findViewById(R.id.button1).isShown());
        assertTrue(activity.findViewById(R.id.button2).isShown());
        TextView credit = activity.findViewById(R.id.TextView1);
        assertTrue(credit.isShown());
        // links[0] requires the credit text to carry at least one URLSpan.
        URLSpan[] links = ((Spanned) credit.getText()).getSpans(0, credit.length(), URLSpan.class);
        assertEquals("http://gallery.pixelsmith.example", links[0].getURL());
        assertTrue(credit.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(ImageLoader.getInstance().isInited());
        // The file exists once a database under DATABASE_NAME has been opened, as
        // NewDBhelper.open() does.
        assertTrue(activity.getDatabasePath(NewDBhelper.DATABASE_NAME).exists());
    }
}
