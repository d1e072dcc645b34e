/*
 * Drives the app's screens under Robolectric, starting from the launch intent, and checks each
 * feature by what shows on screen: views found by their text, the latest dialog or toast, intents
 * the activities start, and log entries. Before each test, depart empties the "Janaza_info" node,
 * grants both location permissions and simulates a position at 48.85,2.35; after it, fin destroys
 * every activity opened through ouvre and resets the night mode. Prayers are written straight to
 * the database by priere, dated relative to now, and cles reads the stored keys back. Each helper
 * that acts idles the main looper afterwards, so queued callbacks and database events have run
 * before the next assertion. Map content is read from the map fragment's view: the tests find
 * markers by their title text, and camera returns the text holding " zoom ".
 */
package android.exemple.janaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Chaque fonction de l'application, depuis son lanceur, lue sur l'écran
@RunWith(RobolectricTestRunner.class)
public class JanazaTest {
    /**
     * Application shared by every activity built here; permissions and installed packages are
     * changed on it through its shadow.
     */
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    /**
     * Positions, provider states and location listeners are all simulated and inspected through
     * the shadow of this manager.
     */
    private final LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    /**
     * Root node of the prayer records; each record is a child under a push key.
     */
    private final DatabaseReference janaza = FirebaseDatabase.getInstance().getReference("Janaza_info");

    @Before
    public void depart() {
        // Emptying the node keeps prayers from an earlier test out of this test's markers and
        // counts, such as the 3 keys expected in
        // carteMontreLesPrieresAVenirEtSupprimeLesAnciennes.
        janaza.removeValue();
        idle();
        // Tests that need the permission request or its refusal deny fine location again after
        // this.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // This default position is why a fresh map's camera reads "48.85,2.35 zoom 12.0".
        position(48.85, 2.35);
    }

    /**
     * Static, so it outlives each test instance; tests that close an activity early remove it here
     * by index, in the order ouvre opened them.
     */
    static final List<ActivityController<?>> ouverts = new ArrayList<>();

    @After
    public void fin() {
        // Going through pause, stop and destroy runs each activity's teardown, so nothing from one
        // test stays registered into the next.
        for (ActivityController<?> c : ouverts) c.pause().stop().destroy();
        ouverts.clear();
        // The default night mode is process-wide, so the mode set in modeNuitDonneSonStyleALaCarte
        // would otherwise carry over to later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static <T extends Activity> T ouvre(Class<T> classe, Intent i) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is fully on screen when returned.
        ActivityController<T> c = Robolectric.buildActivity(classe, i).setup();
        ouverts.add(c);
        // Work posted during startup runs here, before the caller reads the screen.
        idle();
        return c.get();
    }

    /**
     * Runs the main looper's tasks that are due now, without moving the clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    void position(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The time stamp matters: FusedLocationProviderClient.getLastLocation keeps whichever of
        // the GPS and network fixes is newer by getTime.
        l.setTime(System.currentTimeMillis());
        // Sets the GPS provider's last known location and delivers it to any registered listener.
        shadowOf(lm).simulateLocation(l);
    }

    // Une prière enregistrée par les appels de la bdd, dans "minutes" minutes
    String priere(String titre, int minutes, String numero, String convoi) {
        // A negative count dates the prayer in the past; for example, -31 gives a prayer 31
        // minutes ago.
        Date d = new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes));
        LocationUser u = new LocationUser();
        // push only creates a child with a new key; that key is also stored in the record as
        // locationUserKey and returned so tests can reach the child.
        DatabaseReference ref = janaza.push();
        u.locationUserKey = ref.getKey();
        u.locationUserTitre = titre;
        u.locationUserAdresse = "2 rue de la Paix";
        // Date and time are stored as separate strings formatted from the same instant, so at
        // 23:30 a prayer 60 minutes ahead gets the next day's date and 00:30.
        u.locationUserDate = new SimpleDateFormat("dd/MM/yyyy").format(d);
        u.locationUserTime = new SimpleDateFormat("HH:mm").format(d);
        u.locationUserSexes = "Homme";
        u.locationUserConvoi = convoi;
        u.locationUserNumero = numero;
        u.locationUserDescription = "";
        // These coordinates come back later as the marker camera "48.8,2.3" and the navigation
        // target.
        u.locationUserLatitude = "48.8";
        u.locationUserLongitude = "2.3";
        u.postalCodeTxt = "75002";
        u.localitydb = "Paris";
        ref.setValue(u);
        return u.locationUserKey;
    }

    List<String> cles() {
        List<String> cles = new ArrayList<>();
        // The keys are filled in by the listener only when idle() below runs it, so the returned
        // list is empty if the read hasn't been delivered by then.
        janaza.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { for (DataSnapshot c : s.getChildren()) cles.add(c.getKey()); }
            // A cancelled read leaves the list empty, which looks the same as an empty database.
            @Override public void onCancelled(DatabaseError e) { }
        });
        idle();
        return cles;
    }

    // La carte ouverte comme par le lanceur (ou par l'intent donné)
    layout_map_priere carte(Intent intent) {
        return ouvre(layout_map_priere.class, intent);
    }

    /**
     * Uses the same launch intent the launcher uses; lanceurDemandeLaPermission checks that it
     * targets layout_map_priere.
     */
    layout_map_priere carte() { return carte(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())); }

    // L'écran que l'activité vient d'ouvrir
    static <T extends Activity> T ouvert(Activity a, Class<T> attendu) {
        // Each call takes the next intent off the queue of recorded starts; with none queued, i is
        // null and the next line fails with a NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(attendu.getName(), i.getComponent().getClassName());
        // Robolectric only records the start, so the target activity is built here from that
        // intent.
        return ouvre(attendu, i);
    }

    static List<View> vues(View racine, String texte) {
        ArrayList<View> v = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so
        // "Salat Janaza de Ali" finds both a marker and its info window.
        racine.findViewsWithText(v, texte, View.FIND_VIEWS_WITH_TEXT);
        return v;
    }

    static View vue(View racine, String texte) {
        List<View> v = vues(racine, texte);
        // Fails with the searched text in the message instead of an index error.
        assertFalse("pas de vue " + texte, v.isEmpty());
        return v.get(0);
    }

    static View carteVue(layout_map_priere a) { return a.supportMapFragment.getView(); }

    // Le texte de la caméra de la carte
    static String camera(layout_map_priere a) {
        List<View> v = vues(carteVue(a), " zoom ");
        // Gives "" when the map view holds no camera text, which
        // sansPositionConnueDemandeUneMiseAJour uses to check the camera was never placed.
        return v.isEmpty() ? "" : ((TextView) v.get(0)).getText().toString();
    }

    static void bouton(AlertDialog d, int quel) { d.getButton(quel).performClick(); idle(); }

    static void clic(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static String texte(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static AlertDialog dialogue(String message) {
        // The most recently shown dialog; the cast fails if it is not an androidx AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    static final String GPS = "Votre GPS semble être désactivé. Voulez-vous l'activer ?";

    layout_map_priere clicMarqueur(String titre) {
        layout_map_priere a = carte();
        // The first view carrying the title stands for the marker; clicking it then idling runs
        // the marker-click handling.
        vue(carteVue(a), "Salat Janaza de " + titre).performClick();
        idle();
        return a;
    }

    @Test
    public void lanceurDemandeLaPermission() {
        Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(layout_map_priere.class.getName(), lanceur.getComponent().getClassName());
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        layout_map_priere a = carte(lanceur);
        // The activity asked for location with request code 100 because fine location was denied.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionAccordeeChargeLaCarteRefuseeOffreLesReglages() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        layout_map_priere a = carte();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; one refusal is enough to bring up the
        // GPS dialog.
        a.onRequestPermissionsResult(100, perms, new int[]{0, -1});
        dialogue(GPS);
        // Granted in the shadow as well, in case the activity checks the permission again instead
        // of only reading the results array.
        shadowOf(app).grantPermissions(perms);
        a.onRequestPermissionsResult(100, perms, new int[]{0, 0});
        idle();
        assertEquals("48.85,2.35 zoom 12.0", camera(a));
    }

    @Test
    public void carteMontreLesPrieresAVenirEtSupprimeLesAnciennes() {
        priere("Ahmed", 60, "", "Sans convoi");
        // Omar, 31 minutes past, is neither shown nor kept, while Ali, 20 minutes past, stays on
        // the map.
        String ancienne = priere("Omar", -31, "", "Sans convoi");
        priere("Ali", -20, "", "Sans convoi");
        String illisible = priere("Bilal", 60, "", "Sans convoi");
        // A dash-separated date doesn't match dd/MM/yyyy, so Bilal is hidden but, unlike Omar, not
        // deleted.
        janaza.child(illisible).child("locationUserDate").setValue("18-12-2026");
        layout_map_priere a = carte();
        View carte = carteVue(a);
        assertEquals("48.85,2.35 zoom 12.0", camera(a));
        assertEquals(View.VISIBLE, vue(carte, "Ma position").getVisibility());
        // 0xFF242F3E is the background that night mode gives the map, checked in
        // modeNuitDonneSonStyleALaCarte.
        assertTrue(carte.getBackground() instanceof ColorDrawable && ((ColorDrawable) carte.getBackground()).getColor() != 0xFF242F3E);
        assertEquals(1, vues(carte, "Salat Janaza de Ahmed").size());
        assertEquals(1, vues(carte, "Salat Janaza de Ali").size());
        assertTrue(vues(carte, "Salat Janaza de Omar").isEmpty());
        assertTrue(vues(carte, "Salat Janaza de Bilal").isEmpty());
        assertFalse(cles().contains(ancienne));
        // Four prayers written minus Omar leaves 3: Ahmed, Ali and Bilal.
        assertEquals(3, cles().size());
        // une prière retirée de la bdd quitte la carte
        janaza.child(cles().get(0)).removeValue();
        idle();
        assertTrue(vues(carte, "Salat Janaza de Ahmed").isEmpty());
        assertEquals(1, vues(carte, "Salat Janaza de Ali").size());
    }

    @Test
    public void sansPositionConnueDemandeUneMiseAJour() {
        // With no GPS fix and no network fix, the last location comes back null.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        layout_map_priere a = carte();
        assertEquals("Veuillez réappuyer", ShadowToast.getTextOfLatestToast());
        // In place of a position, the screen registers for location updates.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertTrue(camera(a).isEmpty() && texte(a, R.id.adresse_texte).isEmpty());
    }

    @Test
    public void localisationCoupeeOuvreLesReglages() {
        // With the GPS provider off, the GPS dialog appears as soon as the map opens.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        layout_map_priere a = carte();
        bouton(dialogue(GPS), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void boutonDeSuiviRecentreOuDemandeLeGps() {
        layout_map_priere a = carte();
        // With only the default provider states, this click brings up the GPS dialog; once the
        // network provider is enabled, the same button recentres the camera on the newest fix.
        clic(a, R.id.back_to_camera_tracking_mode);
        bouton(dialogue(GPS), AlertDialog.BUTTON_NEGATIVE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        position(45.76, 4.83);
        clic(a, R.id.back_to_camera_tracking_mode);
        assertEquals("45.76,4.83 zoom 12.0", camera(a));
        // une seule écoute de la bdd par carte, retirée à la fermeture
        ShadowLog.clear();
        priere("Ahmed", 60, "", "Sans convoi");
        idle();
        // Exactly one "salut toi" entry for one write shows one database listener for the one open
        // map.
        assertEquals(1, ShadowLog.getLogsForTag("salut toi").size());
        // Index 0 is the map opened at the start of this test.
        ouverts.remove(0).pause().stop().destroy();
        ShadowLog.clear();
        priere("Ali", 60, "", "Sans convoi");
        idle();
        assertTrue(ShadowLog.getLogsForTag("salut toi").isEmpty());
    }

    @Test
    public void clicSurUnMarqueurRemplitLesPanneaux() {
        priere("Ahmed", 60, "0601020304", "Avec convoi");
        layout_map_priere a = clicMarqueur("Ahmed");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_scroll).getVisibility());
        assertEquals("2 rue de la Paix", texte(a, R.id.adresse_texte));
        // The separator follows the sex value even when nothing comes after it.
        assertEquals("Homme • ", texte(a, R.id.sexe_texte));
        assertEquals("Salat Janaza de Ahmed", texte(a, R.id.titre_more));
        assertEquals("Avec convoi", texte(a, R.id.convoi_texte_more));
        assertEquals(View.VISIBLE, a.findViewById(R.id.numero_texte).getVisibility());
        // The note for women shows for "Avec convoi" and "Convoi pas certain" but not for "Sans
        // convoi".
        assertEquals(View.VISIBLE, a.findViewById(R.id.convoi_texte_femme).getVisibility());
        // Hidden for this record, whose description is empty.
        assertEquals(View.GONE, a.findViewById(R.id.info_texte_more).getVisibility());
        // l'info-bulle de CustomInfoWindowAdapter, caméra sur le marqueur
        assertEquals(2, vues(carteVue(a), "Salat Janaza de Ahmed").size());
        // The camera moves to the marker at 48.8,2.3 and keeps zoom 12.
        assertEquals("48.8,2.3 zoom 12.0", camera(a));
    }

    @Test
    public void numeroVideCacheEtNoteDesFemmesSelonLeConvoi() {
        priere("Ahmed", 60, "", "Convoi pas certain");
        String ali = priere("Ali", 90, "0601", "Sans convoi");
        layout_map_priere a = clicMarqueur("Ahmed");
        // An empty number hides the number view; Ali's "0601" shows it again below.
        assertEquals(View.GONE, a.findViewById(R.id.numero_texte).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.convoi_texte_femme).getVisibility());
        vue(carteVue(a), "Salat Janaza de Ali").performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.numero_texte).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.convoi_texte_femme).getVisibility());
        // un changement de la bdd ne ramène pas les panneaux au marqueur touché avant
        janaza.child(ali).removeValue();
        idle();
        // After the database change the panels still show Ali, the last marker touched, rather
        // than Ahmed, the one touched first.
        assertEquals("Salat Janaza de Ali", texte(a, R.id.titre_more));
    }

    @Test
    public void panneauxSOuvrentEtSeFerment() {
        priere("Ahmed", 60, "", "Sans convoi");
        layout_map_priere a = clicMarqueur("Ahmed");
        View resume = a.findViewById(R.id.layout_scroll), details = a.findViewById(R.id.layout_more_block);
        // A marker click shows only the summary panel; the details panel stays invisible until
        // "more".
        assertEquals(View.INVISIBLE, details.getVisibility());
        clic(a, R.id.more);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.INVISIBLE, resume.getVisibility());
        clic(a, R.id.close_button_more);
        assertEquals(View.INVISIBLE, details.getVisibility());
        vue(carteVue(a), "Salat Janaza de Ahmed").performClick();
        idle();
        clic(a, R.id.close_button);
        assertEquals(View.INVISIBLE, resume.getVisibility());
        vue(carteVue(a), "Salat Janaza de Ahmed").performClick();
        idle();
        clic(a, R.id.more);
        // A touch on the map closes both panels, whichever was open.
        carteVue(a).performClick();
        assertEquals(View.INVISIBLE, resume.getVisibility());
        assertEquals(View.INVISIBLE, details.getVisibility());
    }

    @Test
    public void itineraireLanceLaNavigation() {
        priere("Ahmed", 60, "", "Sans convoi");
        layout_map_priere a = clicMarqueur("Ahmed");
        // Both the summary and the details panel open the same navigation intent.
        for (int id : new int[]{R.id.itinerary, R.id.itinerary_more}) {
            clic(a, id);
            Intent i = shadowOf(a).getNextStartedActivity();
            // The target comes from the record's latitude and longitude, and the intent is bound
            // to the Maps package.
            assertEquals("google.navigation:q=48.8,2.3", i.getDataString());
            assertEquals("com.google.android.apps.maps", i.getPackage());
        }
    }

    @Test
    public void numeroAppelleEtPartageEnvoieLaPriere() {
        priere("Ahmed", 60, "0601020304", "Avec convoi");
        layout_map_priere a = clicMarqueur("Ahmed");
        clic(a, R.id.numero_texte);
        Intent appel = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, appel.getAction());
        // The dial URI keeps a space after "tel:".
        assertEquals("tel: 0601020304", appel.getDataString());
        clic(a, R.id.share_more);
        String texte = shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text puts postal code and locality, a blank line, then the title; the number
        // is followed by the convoy choice.
        assertTrue(texte.contains("75002 Paris\n\nSalat Janaza de Ahmed"));
        assertTrue(texte.contains("0601020304\nAvec convoi"));
    }

    // Ouvre le menu et touche la ligne de l'élément, comme un utilisateur
    static void menu(layout_map_priere a, String element) {
        clic(a, R.id.menu_button);
        DrawerLayout tiroir = a.findViewById(R.id.drawer_layout);
        // 50 steps of 20 ms give one second of looper time, with computeScroll driving the
        // drawer's animation at each step; without it the drawer stays half open.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            tiroir.computeScroll();
        }
        assertTrue(tiroir.isDrawerOpen(android.view.Gravity.START));
        ((View) vue(a.findViewById(R.id.nav_view), element).getParent()).performClick();
        idle();
    }

    @Test
    public void menuOuvreLExplicationEtPartage() {
        layout_map_priere a = carte();
        menu(a, "Explication");
        // The menu entry starts layout_explication_priere, whose text must not be empty.
        assertFalse(texte(ouvert(a, layout_explication_priere.class), R.id.explication_texte).isEmpty());
        menu(a, "Partager");
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Téléchargez l'application Janaza"));
    }

    @Test
    public void noterSansPlayStoreAfficheProbleme() {
        menu(carte(), "Noter");
        // With no package named com.android.vending installed, rating only shows the "problem"
        // toast.
        assertEquals("problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noterAvecPlayStoreLanceLAvis() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        menu(carte(), "Noter");
        // Once that package is installed, rating shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void retourDemandeConfirmation() {
        layout_map_priere a = carte();
        a.onBackPressed();
        bouton(dialogue("Voulez-vous vraiment quitter l'application ?"), AlertDialog.BUTTON_NEGATIVE);
        // The negative button only closes the dialog; the positive one finishes the activity.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        bouton(dialogue("Voulez-vous vraiment quitter l'application ?"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void listeDesPrieresRouvreLaCarteCentreeDessus() {
        priere("Ahmed", 60, "", "Sans convoi");
        priere("Ali", 90, "", "Sans convoi");
        layout_map_priere a = carte();
        clic(a, R.id.button_prière);
        layout_show_priere liste = ouvert(a, layout_show_priere.class);
        ListView l = liste.findViewById(R.id.liste_priere);
        assertEquals(2, l.getCount());
        // Position 1 is Ali, the later of the two prayers; each item's text starts with the title,
        // then a line break.
        assertTrue(l.getItemAtPosition(1).toString().startsWith("Salat Janaza de Ali\n"));
        assertEquals(View.GONE, liste.findViewById(R.id.aucune_priere).getVisibility());
        shadowOf(l).performItemClick(1);
        // Opened from the list, the map is centred on the chosen prayer at zoom 14 instead of the
        // usual 12.
        assertEquals("48.8,2.3 zoom 14.0", camera(ouvert(liste, layout_map_priere.class)));
        // la liste fermée n'écoute plus la bdd
        ouverts.remove(1).pause().stop().destroy();
        priere("Bilal", 60, "", "Sans convoi");
        idle();
        // The count stays 2 after Bilal is written, so the closed list's adapter received nothing.
        assertEquals(2, l.getAdapter().getCount());
    }

    @Test
    public void ajoutDUnePriereLaMetSurLaCarte() {
        layout_map_priere a = carte();
        clic(a, R.id.add_priere);
        layout_add_priere ajout = ouvert(a, layout_add_priere.class);
        Address adresse = new Address(Locale.FRANCE);
        adresse.setLatitude(48.8);
        adresse.setLongitude(2.3);
        // The shadow geocoder is given this address as the result of its lookups.
        shadowOf(ajout.geocoder).setFromLocation(List.of(adresse));
        ((EditText) ajout.findViewById(R.id.titre_edit)).setText("Ahmed");
        ((EditText) ajout.findViewById(R.id.adresse_edit)).setText("2 rue de la Paix");
        ((EditText) ajout.findViewById(R.id.date_edit)).setText("01/01/2099");
        clic(ajout, R.id.ajouter_button);
        // Without a time, the add button writes nothing to the database.
        assertTrue(cles().isEmpty());
        ((EditText) ajout.findViewById(R.id.heure_edit)).setText("14:30");
        clic(ajout, R.id.ajouter_button);
        // With the time filled in, the form closes, and a newly opened map shows the new marker.
        assertTrue(ajout.isFinishing());
        assertFalse(vues(carteVue(carte()), "Salat Janaza de Ahmed").isEmpty());
    }

    @Test
    public void modeNuitDonneSonStyleALaCarte() {
        layout_map_priere a = carte();
        menu(a, "Paramètres");
        layout_parametre_priere parametres = ouvert(a, layout_parametre_priere.class);
        clic(parametres, R.id.switch_nuit);
        // A map opened after the night switch gets the 0xFF242F3E background.
        assertEquals(0xFF242F3E, ((ColorDrawable) carteVue(carte()).getBackground()).getColor());
    }
}
