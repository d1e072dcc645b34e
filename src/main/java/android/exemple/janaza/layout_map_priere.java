/*
 * Main map screen: it shows upcoming funeral prayers as map markers and a two-level panel of
 * details for the one the user taps. At start it checks the two location permissions, then
 * getCurrentLocation fetches the last known position, loads the map, centres the camera and
 * subscribes to the "Janaza_info" database node. Each change of that node rebuilds the markers:
 * prayers dated later than now minus 30 minutes are drawn, and older ones are deleted from the
 * node. A marker tap looks up its prayer key in allMarkersMap, reads the matching entry once and
 * fills the short bar (layout_scroll) and the details block (layout_more_block), which buttons and
 * map taps open or collapse. The side drawer leads to settings, explanations, sharing the app and
 * the in-app review flow.
 */
package android.exemple.janaza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.exemple.janaza.services.CustomInfoWindowAdapter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the drawer's item listener itself, so the NavigationView wired in onCreate calls
 * onNavigationItemSelected below.
 */
public class layout_map_priere extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Asked for the last known position in getCurrentLocation, and for a single fresh fix when
     * that position is null.
     */
    FusedLocationProviderClient client; //variable permetant la géolocalisation
    SupportMapFragment supportMapFragment; //variable contenant la google map
    /**
     * Created only when the rate item is chosen in the drawer; launchReviewFlow then reuses it.
     */
    private ReviewManager manager;
    private DrawerLayout drawer; //Variable permettant de créé le drawer
    Button more; // Bouton qui déroule la loguette avec les détails
    /**
     * The plain fields fill the short bar and the "_more" fields fill the details block, each with
     * the same data; convoi_texte_femme is looked up only inside the marker-click callback, not in
     * onCreate.
     */
    TextView adresse_txt,adresse_txt_more, numero, heure_txt,heure_txt_more,date_txt, date_txt_more, sexe_txt, sexe_txt_more, titre_txt, description_txt_more,convoi_txt_more,convoi_texte_femme,info_txt_more;
    /**
     * Set by the marker-click lookup and read later by the share button, so sharing uses the
     * prayer that was tapped last.
     */
    LocationUser selectedLocationUser; // ce qu'il y a dans la loguette des détails
    /**
     * Emptied and refilled on every database change together with googleMap.clear(), so it holds
     * only the markers on screen now; a tap maps its marker back to the prayer's database key.
     */
    Map<Marker,String> allMarkersMap = new HashMap<Marker, String>(); //associe chaque marker à la clé de sa prière dans la bdd
    ImageButton close_button, close_button_more, share_more;
    Button button_priere;
    /**
     * Holds a view found inside the map fragment's own hierarchy by numeric id, then hidden.
     */
    View locationButton;
    /**
     * Kept so the listener can be detached in onDestroy and swapped out when the map is loaded
     * again, which avoids stacking several listeners on the same node.
     */
    ValueEventListener priereListener; // écoute des prières de la carte, retirée à la fermeture

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_layout_map_priere);


        //Cette ligne permet de garder les données de la bdd hors ligne
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("Janaza_info");
        // The marker listener and the click lookup in getCurrentLocation read this same node, so
        // both can use the locally synced copy.
        myRef.keepSynced(true);

        adresse_txt=(TextView) findViewById(R.id.adresse_texte);
        numero=(TextView) findViewById(R.id.numero_texte);
        titre_txt=(TextView) findViewById(R.id.titre_more);
        date_txt=(TextView) findViewById(R.id.date_texte);
        heure_txt=(TextView) findViewById(R.id.heure_texte);
        sexe_txt=(TextView) findViewById(R.id.sexe_texte);
        adresse_txt_more=(TextView) findViewById(R.id.adresse_texte_more);
        date_txt_more=(TextView) findViewById(R.id.date_texte_more);
        heure_txt_more=(TextView) findViewById(R.id.heure_texte_more);
        sexe_txt_more=(TextView) findViewById(R.id.sexe_texte_more);
        description_txt_more=(TextView) findViewById(R.id.description_texte_more);
        info_txt_more=(TextView) findViewById(R.id.info_texte_more);
        convoi_txt_more=(TextView) findViewById(R.id.convoi_texte_more);
        share_more=(ImageButton) findViewById(R.id.share_more);
        close_button = (ImageButton) findViewById(R.id.close_button);
        //Bouton qui permet de fermer la loguette des détails
        close_button_more = (ImageButton) findViewById(R.id.close_button_more);
        // The map itself is obtained later through getMapAsync in getCurrentLocation; here only
        // the fragment is kept.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        client = LocationServices.getFusedLocationProviderClient(this);


        ImageButton menu = (ImageButton) findViewById(R.id.menu_button); //bouton qui ouvre la loguette pour choisir les paramètres
        // lignes de code pour lier le Drawer des paramètres au layout actuel
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing this routes drawer taps to onNavigationItemSelected, which closes the drawer
        // after every item.
        navigationView.setNavigationItemSelectedListener(this);

        //bouton qui ouvre le layout en rapport avec la prière mortuaire
        button_priere =(Button) findViewById(R.id.button_prière);
        // Opens the prayer list screen with a top-to-bottom slide; overridePendingTransition must
        // follow startActivity for the animation to apply.
        button_priere.setOnClickListener(view -> {
            Intent intent3 = new Intent(this, layout_show_priere.class);
            startActivity(intent3);
            overridePendingTransition( R.anim.slide_in_top, R.anim.slide_out_up );
        });

        //Bloc qui contient tous les détails sur les prières mortuaires (infos sur le défunt, convoi...)
        LinearLayout bloc_more = (LinearLayout) findViewById(R.id.layout_more_block);
        // The details block starts hidden; only the "more" button reveals it, while a marker tap
        // or a map tap collapses it again.
        bloc_more.setVisibility(View.INVISIBLE);

        //Bouton qui dévoile le bloc des détails quand on appuie dessus
        more = (Button) findViewById(R.id.more);
        // Swaps the short bar for the details block: the bar is collapsed if it is showing, then
        // the block is given its content height and slid up.
        more.setOnClickListener(view -> {
            LinearLayout barre = (LinearLayout) findViewById(R.id.layout_scroll);

            ViewGroup.LayoutParams params=barre.getLayoutParams();
            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_down);

            // Only a visible bar is animated away, so pressing "more" twice does not replay the
            // slide-down; its height is set to 0 on the existing params object.
            if(barre.getVisibility() == View.VISIBLE){
                params.height=0;
                barre.startAnimation(slide_down);
                barre.setVisibility(View.INVISIBLE);
            }

            LinearLayout bloc_details = (LinearLayout) findViewById(R.id.layout_more_block);
            ViewGroup.LayoutParams params2 = bloc_details.getLayoutParams();

            // The block may have been collapsed to height 0 by a close or map tap, so WRAP_CONTENT
            // is restored before it is shown, or it would stay invisible at zero height.
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bloc_details.setLayoutParams(params2);

            Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_up);

            // Only an invisible block is slid up, so repeated presses do not restart the
            // animation.
            if(bloc_details.getVisibility() == View.INVISIBLE){
                bloc_details.startAnimation(slide_up);
                bloc_details.setVisibility(View.VISIBLE);
            }
        });



        //Bouton pour fermer la loguette ou s'affiche les infos sur la prière mortuaire
        close_button = (ImageButton) findViewById(R.id.close_button);
        // Hides the short bar and sets its height to 0 so it no longer takes up space; no
        // animation is played here.
        close_button.setOnClickListener(view -> {
            LinearLayout barre = (LinearLayout) findViewById(R.id.layout_scroll);

            ViewGroup.LayoutParams params=barre.getLayoutParams();
            barre.setVisibility(View.INVISIBLE);
            params.height=0;
            barre.setLayoutParams(params);
        });


        //Bouton pour fermer le bloc des détails sur la prière mortuaire
        close_button_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the details block (invisible plus height 0) and plays the slide-down,
                // then hides the women's convoy note that the marker lookup may have shown.
                LinearLayout bloc_details = (LinearLayout) findViewById(R.id.layout_more_block);
                ViewGroup.LayoutParams params=bloc_details.getLayoutParams();
                bloc_details.setVisibility(View.INVISIBLE);
                params.height=0;
                bloc_details.setLayoutParams(params);

                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                bloc_details.startAnimation(slide_down);

                // convoi_texte_femme is assigned only in the marker-click lookup, so this line
                // relies on a marker having been tapped first.
                convoi_texte_femme.setVisibility(View.GONE);
            }
        });

        //Sélectionne l'accueil dans le menu au premier lancement
        if (savedInstanceState == null) {
            // Done only on a fresh start; when the activity is rebuilt from saved state this call
            // is skipped.
            navigationView.setCheckedItem(R.id.nav_home);

        }
        // The drawer opens from the start edge, matching the closeDrawer call in
        // onNavigationItemSelected.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { drawer.openDrawer(GravityCompat.START); }
        });

        //Ouvre le layout "add_priere" pour ajouter une prière mortuaire
        ImageButton ajout_priere = findViewById(R.id.add_priere);
        // Opens the form for adding a prayer; this screen stays underneath.
        ajout_priere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(layout_map_priere.this, layout_add_priere.class);
                startActivity(intent);
            }
        });

        //Lance le numéro de téléphone si infos sur prière mortuaire au clic dessus
        numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number shown is whatever the last marker lookup wrote into the view; this
                // view is hidden when that value is empty.
                String number = numero.getText().toString();
                Intent call = new Intent();

                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                call.setAction(Intent.ACTION_DIAL);
                // The URI is "tel: " followed by the number, for example "tel: 0612" for the text
                // "0612".
                call.setData(Uri.parse("tel: "+number));
                startActivity(call);
            }
        });


        // Asks the platform resources for the status bar height by name; getIdentifier returns 0
        // when no such dimension exists.
        int id = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int status_bar_height = 0;
        // When the lookup fails the height stays 0, so the top bar gets only the extra 20 px
        // margin; a 63 px status bar gives a top margin of 83 px.
        if (id > 0) {
            status_bar_height = this.getResources().getDimensionPixelSize(id);
        }
        // Pushes the top bar below the status bar, since the margin is changed on the existing
        // layout params.
        LinearLayout layout_bar = findViewById(R.id.layout_bar);
        ((ViewGroup.MarginLayoutParams) layout_bar.getLayoutParams()).topMargin = status_bar_height + 20;

        // The short bar also starts hidden; a marker tap is what first shows it.
        LinearLayout bar = (LinearLayout) findViewById(R.id.layout_scroll);
        bar.setVisibility(View.INVISIBLE);


        //Lignes de code qui permettent la demande de géolocalisation de l'utilisateur
        if(ActivityCompat.checkSelfPermission(layout_map_priere.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(layout_map_priere.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            //Si les deux sont autorisés
            getCurrentLocation();
        } else {
            //Si les deux ne sont pas autorisés
            ActivityCompat.requestPermissions(layout_map_priere.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 100);
        }
        // Called whatever the permission result is, so the track button is wired even before
        // location access is granted.
        trackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the marker listener from the same node it was added to, so database changes
        // stop reaching a map that is gone.
        if (priereListener != null) FirebaseDatabase.getInstance().getReference("Janaza_info").removeEventListener(priereListener);
    }

    //Petite boite de dialogue pour confirmer si l'on veut quitter l'application
    @Override
    public void onBackPressed() {
        // Not cancelable by tapping outside; only "Oui" (finish) or "Non" (dismiss) closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Voulez-vous vraiment quitter l'application ?")
                .setCancelable(false)
                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Calls finish on the activity itself, because this is inside the
                        // anonymous dialog listener.
                        layout_map_priere.super.finish();
                    }
                })
                .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Looks up views by numeric id inside the map fragment's hierarchy and hides the one found
     * with id 2; the first assignment is replaced straight away by the second.
     */
    private void geoButton()
    {
        // Needs supportMapFragment.getView() to be non-null when this runs, since it is
        // dereferenced directly.
        locationButton = ((View) supportMapFragment.getView().findViewById(Integer.parseInt("1")).getParent());
        locationButton = supportMapFragment.getView().findViewById(Integer.parseInt("2"));
        locationButton.setVisibility(View.GONE);
    }

    private void trackButton() {
        // Used by the click handler to check the location providers at the moment of each tap, not
        // when the button is wired.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        ImageButton trackBtn = this.findViewById(R.id.back_to_camera_tracking_mode);
        geoButton();

        // Recentres the map on a tap: both GPS and network must be enabled here, which is stricter
        // than getCurrentLocation, where one of the two is enough.
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //si le GPS et le réseau sont activés, on affiche la position, sinon on affiche alert dialog
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    getCurrentLocation();
                else
                    {
                        // Reached when at least one provider is off, and offers to open the
                        // location settings.
                        buildAlertMessageNoGps();
                    }


            }
        });

    }

    //si l'utilisateur autorise la géoloc, on affiche sa position actuelle
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] premissions, @NonNull int[] grantResults) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
        // requested permissions were granted; one denial gives -1 or -2 and leads to the dialog.
        if (requestCode == 100 && grantResults.length > 0 && (grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED)){
            getCurrentLocation();
        } else{

            // Any other outcome, including a different request code, shows a dialog that can open
            // the system location settings.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
            final String message = "Votre GPS semble être désactivé. Voulez-vous l'activer ?";

            // Same dialog as buildAlertMessageNoGps, but with English button labels.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {

                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                    launchGPSOptions();
                                }

                                private void launchGPSOptions() {
                                    Intent intent = new Intent(action);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @SuppressLint("MissingPermission") //Lignes de code qui permettent d'avoir la position actuelle de l'utilisateur si GPS OK
    private void getCurrentLocation()
    {


        // The providers are checked again on every call, because this runs at start, after the
        // permission answer and from the track button.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        //si ni le GPS ni le réseau ne sont activés, on affiche alert dialog
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            // Only when both providers are off; if either is on, execution goes on to the last
            // known location.
            buildAlertMessageNoGps();
        }




        //Sinon la Google map s'affiche si GPS OK
        else
        {
            // getLastLocation may deliver null when no recent fix is cached, and that case is
            // handled in the else branch further down.
            com.google.android.gms.tasks.Task<Location> task = client.getLastLocation();
            // Passing the activity ties the listener to its lifecycle, so it is not called after
            // the activity stops.
            task.addOnSuccessListener(layout_map_priere.this, new OnSuccessListener<Location>() {

                @Override
                public void onSuccess(Location location) {
                    // Everything about the map, including the database listener and click
                    // handlers, is set up only when a location is available.
                    if (location != null) {
                        // This callback runs each time getCurrentLocation succeeds, so the styles,
                        // camera and listeners are set up again on every track-button tap.
                        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(@NonNull GoogleMap googleMap) {
                                // When the string resource "mode" is exactly "day" the default map
                                // style is kept; any other value applies the JSON style from
                                // resources.
                                if ((getResources().getString(R.string.mode).matches("day"))) {
                                }
                                else {googleMap.setMapStyle(new MapStyleOptions(getResources()
                                        .getString(R.string.style_json)));

                                }

                                // Marker info windows are drawn by CustomInfoWindowAdapter instead
                                // of the default bubble.
                                googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(layout_map_priere.this));


                                //Si des coordonnées sont passées dans l'extra "key", la caméra se centre dessus,
                                //sinon elle se centre sur la position actuelle de l'utilisateur
                                Intent intent = getIntent();
                                // getExtras() is null when the launching intent carried no extras
                                // at all, which selects the user-position branch below.
                                Bundle extras = intent.getExtras();
                                if (extras != null) {
                                    if (extras.containsKey("key")) {
                                        double latitude=0;
                                        double longitude=0;

                                        // Obtenir les coordonnées à partir des intentExtras
                                        String key = intent.getExtras().getString("key");
                                        // The extra is expected as "latitude,longitude", so
                                        // "10.5,20.25" gives latitude 10.5 and longitude 20.25;
                                        // the camera then zooms to level 14.
                                        String latLong[] = key.split(",");
                                        latitude= Double.parseDouble(latLong[0]);
                                        longitude=Double.parseDouble(latLong[1]);
                                        System.out.println(latitude);
                                        System.out.println(longitude);

                                        // Zoom 14 is closer than the 12 used for the user's own
                                        // position, since it targets one prayer.
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 14));

                                    }
                                    // Removing the extra makes a later map load use another
                                    // branch; if the intent had extras but no "key", neither the
                                    // camera move nor setMyLocationEnabled runs.
                                    intent.removeExtra("key");
                                }
                                else{
                                    // Centres on the fetched last known position at zoom 12.
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                            location.getLatitude(), location.getLongitude()
                                    ), 12));

                                    // The blue position layer is turned on only in this branch,
                                    // not when a prayer's coordinates were given.
                                    googleMap.setMyLocationEnabled(true);

                                }
                                // Without either location permission the method stops here, so no
                                // markers, database listener or click handlers are set up.
                                if (ActivityCompat.checkSelfPermission(layout_map_priere.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(layout_map_priere.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;

                                }

                                // Same numeric-id lookup as geoButton, repeated because the map
                                // may have rebuilt its views since onCreate.
                                locationButton = ((View) supportMapFragment.getView().findViewById(Integer.parseInt("1")).getParent());
                                locationButton = supportMapFragment.getView().findViewById(Integer.parseInt("2"));
                                locationButton.setVisibility(View.GONE);


                                // Takes the layout params of the view with id 4 under the parent
                                // of view id 1, so the rules below move that view inside its
                                // RelativeLayout.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((View) supportMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("4")).getLayoutParams();
                                // position en bas
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                                // Clearing the top, left and right rules first stops them from
                                // conflicting with the bottom alignment.
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                // Leaves 30 px from the right and bottom edges.
                                layoutParams.setMargins(0, 0, 30, 30);

                                // Hides the compass and the toolbar that appears after a marker
                                // tap.
                                googleMap.getUiSettings().setCompassEnabled(false);
                                googleMap.getUiSettings().setMapToolbarEnabled(false);

                                // Same node as in onCreate; databaseReference is also captured by
                                // the click lookup and by the deletions below.
                                FirebaseDatabase database =FirebaseDatabase.getInstance();
                                DatabaseReference databaseReference = database.getReference("Janaza_info");

                                // This listener replaces the one of an earlier map load and runs once
                                // with the current data and again after every later change under
                                // "Janaza_info", until the activity is destroyed.
                                if (priereListener != null) databaseReference.removeEventListener(priereListener);
                                // addValueEventListener returns the listener it registered, which
                                // is how priereListener can detach it later.
                                priereListener = databaseReference.addValueEventListener(new ValueEventListener() {
                                    @SuppressLint("PotentialBehaviorOverride")
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // les marqueurs sont refaits à chaque changement
                                        googleMap.clear();
                                        // Both are cleared together so no entry in allMarkersMap
                                        // points to a marker that was just removed.
                                        allMarkersMap.clear();
                                        // Each child of "Janaza_info" is one prayer, converted to
                                        // LocationUser.
                                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                            LocationUser user = postSnapshot.getValue(LocationUser.class);
                                            // Turns the stored time "14:30" into "14/30" so date
                                            // plus time fits the "dd/MM/yyyy HH/mm" pattern below.
                                            String dateDB = user.locationUserDate +" "+ user.locationUserTime.replace(":","/");
                                            Date dateMarker = null;
                                            Calendar cal = Calendar.getInstance();

                                            try {
                                                // A new formatter is built per prayer; it parses in
                                                // the device's time zone.
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH/mm");
                                                dateMarker = sdf.parse(dateDB);
                                                Log.i("salut toi",dateMarker.toString());
                                            } catch (ParseException ex) {
                                                ex.printStackTrace();
                                                // An entry whose date or time fails to parse gets no
                                                // marker and is not deleted either.
                                                continue; // date illisible : pas de marqueur
                                            }
                                            // cal starts at the current time, so this is now minus
                                            // 30 minutes; with now at 14:00 the cutoff is 13:30.
                                            cal.add(Calendar.MINUTE, -30); // -30 min
                                            Date dateMoins30=cal.getTime();
                                            Log.i("salut toi_deux", dateMoins30.toString());
                                            // la prière est affichée si elle date de moins de 30 min, sinon elle est supprimée de la bdd

                                            if (dateMarker.compareTo(dateMoins30)>0){
                                                // Coordinates are stored as strings and parsed here;
                                                // with a 13:30 cutoff, a prayer at 13:45 or later is
                                                // drawn.
                                                double longitude = Double.parseDouble(user.locationUserLongitude);
                                                double latitude = Double.parseDouble(user.locationUserLatitude);
                                                LatLng ressource = new LatLng(latitude, longitude);
                                                // Every marker is red and tagged "Janaza_info"; its
                                                // title reuses the same "Salat Janaza de" text as
                                                // the details title.
                                                Marker marker = googleMap.addMarker(new MarkerOptions().position(ressource));
                                                marker.setTag("Janaza_info");
                                                marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                                                marker.setTitle("Salat Janaza de "+user.locationUserTitre);
                                                // The marker object becomes the key, so a later tap
                                                // can find the prayer without searching by position.
                                                allMarkersMap.put(marker,user.locationUserKey);
                                            }else{
                                                String key = user.locationUserKey;
                                                // A prayer at 13:20 against a 13:30 cutoff is
                                                // deleted; the deletion changes the node, so this
                                                // listener runs again with the smaller data set.
                                                databaseReference.child(key).removeValue();
                                            }



                                        }
                                    }
                                    @Override
                                    public void onCancelled(DatabaseError error) {

                                    }
                                });

                                // Each click looks up the prayer key for that marker and fills
                                // both panels once from the matching database entry.
                                googleMap.setOnMarkerClickListener(marker -> {
                                    // The key comes from the marker map built by the listener
                                    // above; it is captured for the asynchronous read below.
                                    String prayerKey = allMarkersMap.get(marker);
                                    // Reads the whole node once and searches it for the key,
                                    // rather than reading the child directly.
                                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // Only the child whose locationUserKey matches fills
                                            // the panels; if none matches, the views keep their
                                            // previous content.
                                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                                LocationUser user = postSnapshot.getValue(LocationUser.class);

                                                if (user.locationUserKey.equals(prayerKey)) {
                                                    // Saved in the field so the share button, which runs
                                                    // later, sees the same prayer.
                                                    selectedLocationUser=user;
                                                    String latitude = selectedLocationUser.locationUserLatitude;
                                                    String longitude = selectedLocationUser.locationUserLongitude;

                                                    //Ecoute si le bouton itinéraire est clické dans le layout principal pour lancer google maps
                                                    Button loc_map = (Button) findViewById(R.id.itinerary);
                                                    // The two directions buttons are rebound on every
                                                    // tap so they capture this prayer's latitude and
                                                    // longitude strings.
                                                    loc_map.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The navigation URI carries "latitude,longitude" as
                                                            // the destination, and the package is set so only
                                                            // that maps app is asked to handle it.
                                                            Uri gmmIntentUri = Uri.parse("google.navigation:q="+latitude+","+longitude);
                                                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                                            mapIntent.setPackage("com.google.android.apps.maps");
                                                            startActivity(mapIntent);
                                                        }
                                                    });

                                                    Button loc_map_more = (Button) findViewById(R.id.itinerary_more);
                                                    // Same intent as the short bar's button, for the
                                                    // details block.
                                                    loc_map_more.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Uri gmmIntentUri = Uri.parse("google.navigation:q="+latitude+","+longitude);
                                                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                                            mapIntent.setPackage("com.google.android.apps.maps");
                                                            startActivity(mapIntent);
                                                        }
                                                    });

                                                    //Texte qui s'affiche si l'on clique sur un marker sur la map
                                                    //Le .setText va chercher le texte enregistrer dans la bdd pour le placer quelque part dans un Textview
                                                    adresse_txt.setText(selectedLocationUser.locationUserAdresse);
                                                    heure_txt.setText(selectedLocationUser.locationUserTime);
                                                    date_txt.setText(selectedLocationUser.locationUserDate);
                                                    // The " • " suffix separates the sex from the next
                                                    // item in the row.
                                                    sexe_txt.setText(selectedLocationUser.locationUserSexes+" • ");

                                                    adresse_txt_more.setText(selectedLocationUser.locationUserAdresse);
                                                    titre_txt.setText("Salat Janaza de "+selectedLocationUser.locationUserTitre);
                                                    heure_txt_more.setText(selectedLocationUser.locationUserTime);
                                                    date_txt_more.setText(selectedLocationUser.locationUserDate);
                                                    sexe_txt_more.setText(selectedLocationUser.locationUserSexes+" • ");
                                                    // The details block always shows this fixed
                                                    // condolence text, whatever the prayer.
                                                    description_txt_more.setText("Qu'Allah lui accorde son pardon et lui fasse misėricorde.\n" +
                                                            "Inna lillah wa inna ilayhi raaji'uun \n" +
                                                            "Courage à la famille et à ses proches");
                                                    info_txt_more.setText(selectedLocationUser.locationUserDescription);


                                                    // The convoy text is shown as stored, and its exact
                                                    // value also decides the women's note below.
                                                    convoi_txt_more.setText(selectedLocationUser.locationUserConvoi); // sa dépend de la bdd

                                                    numero.setText(selectedLocationUser.locationUserNumero); //sa dépend de la bdd

                                                    // Looked up here, so this field stays null until the
                                                    // first prayer has been read.
                                                    convoi_texte_femme = (TextView) findViewById(R.id.convoi_texte_femme);

                                                    // endroit ou on cache le numéro si y a pas de numéro données
                                                    if (numero.getText().toString().isEmpty()) {
                                                        // An empty number hides the view, so the dial
                                                        // handler on numero cannot be reached without a
                                                        // number.
                                                        numero.setVisibility(View.GONE);
                                                    } else {

                                                        numero.setVisibility(View.VISIBLE);
                                                    }

                                                    // Cache le texte rendant formel le convoi pour les femme

                                                    if(selectedLocationUser.locationUserConvoi.matches("Avec convoi") || selectedLocationUser.locationUserConvoi.matches("Convoi pas certain")){
                                                        // matches() compares the whole string, and these
                                                        // values contain no regex symbols, so only the exact
                                                        // texts "Avec convoi" or "Convoi pas certain" show
                                                        // the note.
                                                        convoi_texte_femme.setVisibility(View.VISIBLE);}
                                                    else {convoi_texte_femme.setVisibility(View.GONE);}

                                                    // endroit ou on cache la description si y a pas de description
                                                    if (info_txt_more.getText().toString().isEmpty()) {
                                                        // An empty description removes the extra-info view
                                                        // from the layout entirely.
                                                        info_txt_more.setVisibility(View.GONE);
                                                    } else {

                                                        info_txt_more.setVisibility(View.VISIBLE);
                                                    }



                                                    // Rebound on every tap; the handler reads
                                                    // selectedLocationUser only when pressed, so it
                                                    // shares the prayer tapped last.
                                                    share_more.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            // The visible number text is only checked for
                                                            // emptiness; the shared value comes from the stored
                                                            // field.
                                                            String partage = numero.getText().toString();

                                                            // s'il n'y a pas de numéro, on l'indique dans le texte partagé
                                                            if (partage.isEmpty()) {
                                                                // Without a number, the shared text says so instead
                                                                // of leaving a blank line.
                                                                partage="Pas de numéro";
                                                            } else { partage=selectedLocationUser.locationUserNumero;
                                                            }



                                                            // Builds one plain-text message from postal code,
                                                            // locality, title, date, time, address, description,
                                                            // number and convoy, and hands it to the system
                                                            // share chooser.
                                                            Intent sendIntent = new Intent();
                                                            sendIntent.setAction(Intent.ACTION_SEND);
                                                            // The escaped pairs are surrogate pairs that encode
                                                            // emoji characters.
                                                            sendIntent.putExtra(Intent.EXTRA_TEXT, ",السلام عليكم و رحمة الله و بركاته#\n"+ selectedLocationUser.postalCodeTxt+" "+
                                                                    selectedLocationUser.localitydb+"\n\nSalat Janaza de "+selectedLocationUser.locationUserTitre+"\n"
                                                                    +"Le "+selectedLocationUser.locationUserDate+" à "+selectedLocationUser.locationUserTime+"\n"
                                                                    +" \uD83C\uDFE2 "+selectedLocationUser.locationUserAdresse+" إن شاء الله"+"\n"
                                                                    +selectedLocationUser.locationUserDescription+"\n\n\uD83E\uDD32\uD83C\uDFFD Qu'Allah lui accorde son pardon et lui fasse misėricorde.\n" +
                                                                    "Inna lillah wa inna ilayhi raaji'uun \n" +
                                                                    "Courage à la famille et à ses proches"+"\n\uD83D\uDCDE "+partage+"\n"+selectedLocationUser.locationUserConvoi+"\n\nEnvoyé depuis l'application Janaza"+"\nhttps://play.google.com/store/apps/details?id=com.cdm.janaza&hl=fr&gl=FR");
                                                            sendIntent.setType("text/plain");

                                                            // No chooser is created explicitly; the system
                                                            // resolves ACTION_SEND with type text/plain.
                                                            startActivity(sendIntent);

                                                        }


                                                    });



                                                }



                                            }



                                        }
                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }


                                    });



                                    //lignes de code pour la loguette et animations d'ouverture et de fermeture
                                    LinearLayout barre = (LinearLayout) findViewById(R.id.layout_scroll);

                                    // These panel changes run right after the read is started,
                                    // before its data arrives, so the bar may show the previous
                                    // prayer for a moment.
                                    ViewGroup.LayoutParams params=barre.getLayoutParams();
                                    params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                                    barre.setLayoutParams(params);

                                    Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                                            R.anim.slide_up);

                                    // Only a hidden bar slides up, so tapping another marker while
                                    // it is open just refreshes its texts.
                                    if(barre.getVisibility() == View.INVISIBLE){
                                        barre.startAnimation(slide_up);
                                        barre.setVisibility(View.VISIBLE);
                                    }

                                    // Any open details block is collapsed on a marker tap, so a
                                    // new prayer always starts at the short bar.
                                    LinearLayout bloc_more = (LinearLayout) findViewById(R.id.layout_more_block);
                                    ViewGroup.LayoutParams params2 = bloc_more.getLayoutParams();
                                    // Invisible plus height 0 makes the block take no space until
                                    // "more" gives it WRAP_CONTENT again.
                                    bloc_more.setVisibility(View.INVISIBLE);
                                    params2.height = 0;
                                    bloc_more.setLayoutParams(params2);

                                    Animation slidedown = AnimationUtils.loadAnimation(getApplicationContext(),
                                            R.anim.slide_down);
                                    // The slide-down plays on a view already set invisible, so it
                                    // can be cut short.
                                    bloc_more.startAnimation(slidedown);


                                    // Returning false lets the map also run its default marker
                                    // behaviour, which centres the camera and opens the info
                                    // window.
                                    return false;


                                });



                                // A tap on empty map closes both panels.
                                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                                    @Override
                                    public void onMapClick(LatLng latLng) {

                                        LinearLayout barre = (LinearLayout) findViewById(R.id.layout_scroll);

                                        ViewGroup.LayoutParams params=barre.getLayoutParams();
                                        // The bar simply disappears, without an animation.
                                        barre.setVisibility(View.INVISIBLE);
                                        params.height=0;
                                        barre.setLayoutParams(params);

                                        LinearLayout bloc_details = (LinearLayout) findViewById(R.id.layout_more_block);
                                        ViewGroup.LayoutParams params_details=bloc_details.getLayoutParams();
                                        // The block is collapsed the same way as the close button
                                        // does, with the slide-down.
                                        bloc_details.setVisibility(View.INVISIBLE);
                                        params_details.height=0;
                                        bloc_details.setLayoutParams(params_details);

                                        Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                                                R.anim.slide_down);
                                        bloc_details.startAnimation(slide_down);

                                    }
                                });
                            }
                        });
                    }
                    else{
                        // With no cached position the map is not loaded on this call; the user is
                        // asked to press again so getLastLocation can be retried.
                        Toast.makeText(layout_map_priere.this,"Veuillez réappuyer",Toast.LENGTH_SHORT).show();
                        // One high-accuracy fix (setNumUpdates(1)), with a 10000 ms interval and
                        // at least 1000 ms between updates.
                        LocationRequest locationRequest = new LocationRequest()
                                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                .setInterval(10000)
                                .setFastestInterval(1000)
                                .setNumUpdates(1);

                        // The callback ignores the result, so the map does not load until
                        // getCurrentLocation is called again.
                        LocationCallback locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                            }
                        };
                        // Looper.myLooper() is the main looper here, since the success listener
                        // runs on the activity's thread.
                        client.requestLocationUpdates(locationRequest,locationCallback,Looper.myLooper());
                    }
                }
            });
        }

    }

    //Boite de dialogue proposant d'ouvrir les paramètres pour allumer le GPS
    private void buildAlertMessageNoGps() {
        // Same dialog as in onRequestPermissionsResult, with French button labels; "Oui" opens the
        // system location settings.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Votre GPS semble être désactivé. Voulez-vous l'activer ?";

        // Not cancelable from outside, so the user must choose "Oui" or "Non".
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Oui",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                launchGPSOptions();
                            }

                            private void launchGPSOptions() {
                                Intent intent = new Intent(action);
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("Non",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    //Item du menu pour choisir quoi afficher lorsqu'on le clique
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item not listed falls through, and the drawer is still closed.
        switch (item.getItemId()) {
            case R.id.nav_setting:
                Intent setting = new Intent(layout_map_priere.this, layout_parametre_priere.class);
                startActivity(setting);
                break;
            case R.id.nav_explication:
                Intent explication = new Intent(layout_map_priere.this, layout_explication_priere.class);
                startActivity(explication);
                break;
            case R.id.nav_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Téléchargez l'application Janaza pour référencer et géolocaliser les futures prières mortuaires.\n" +
                        "https://play.google.com/store/apps/details?id=com.cdm.janaza");
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
                break;
            case R.id.nav_rate:
                // Built on demand each time the rate item is chosen, and kept in the field for the
                // launch below.
                manager = ReviewManagerFactory.create(this);
                // The flow has two steps: request a ReviewInfo, then launch the review UI with it.
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    // The success listener of the launch is empty, so nothing happens after the
                    // review screen closes.
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnSuccessListener(task2 -> {
                        });
                    } else {
                        // A failed request only shows a short toast.
                        Toast.makeText(this, "problem", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

        }

        // Closed after every item, including unknown ones; returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }
}
