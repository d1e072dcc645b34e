/*
 * Robolectric run that starts the manifest's launcher activity with location granted and a
 * simulated GPS fix, lets the main looper drain, then draws the window into target/ecran.png.
 * Nothing is asserted; the output is the printed image path.
 */
package android.exemple.janaza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// Démarre l'application comme le lanceur et écrit une image de l'écran (pas lancé par "mvn test")
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {
    @Test
    public void demarre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent lanceur = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity found for MAIN/LAUNCHER gets its class set on the intent, matching what a
        // launcher sends.
        ActivityInfo info = app.getPackageManager().resolveActivity(lanceur, 0).activityInfo;
        lanceur.setClassName(info.packageName, info.name);

        // Permissions and the fix at 48.85, 2.35 are in place before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(48.85);
        position.setLongitude(2.35);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(position);

        // setup() runs create, start, resume and the first layout. The idle then runs work posted
        // to the main looper.
        Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), lanceur).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View ecran = a.getWindow().getDecorView();
        // The width and height come from that layout, and the NATIVE graphics mode makes draw()
        // produce real pixels.
        Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
        ecran.draw(new Canvas(image));
        File png = new File("target/ecran.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Écran : " + png.getAbsolutePath());
    }
}
