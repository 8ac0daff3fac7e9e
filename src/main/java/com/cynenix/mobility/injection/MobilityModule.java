/*
 * Static builder methods that assemble the mobility feature's objects: configuration listener,
 * deeplink routing, default location, navigation item sets, JSON setup, shortcuts, tracking and
 * the remote category HTTP service. The MobilityModule_ factory classes each call one of these
 * from their get(), so the arguments come from providers wired elsewhere. Every method creates new
 * objects on each call and keeps no state between calls; the only shared members are the two
 * feature-flag constants.
 */
package com.cynenix.mobility.injection;

import android.app.Application;

import com.cynenix.R;
import com.cynenix.account.AccountManager;
import com.cynenix.clearable.Clearable;
import com.cynenix.configuration.ConfigurationListener;
import com.cynenix.deeplink.DeeplinkHandler;
import com.cynenix.deeplink.DeeplinkModule;
import com.cynenix.featureflags.FeatureFlag;
import com.cynenix.io.adapter.HexColorAdapter;
import com.cynenix.lifecycle.ApplicationLifecycleCallback;
import com.cynenix.mobility.config.DefaultLocation;
import com.cynenix.mobility.config.DefaultLocationProvider;
import com.cynenix.mobility.config.FlavorDefaultLocation;
import com.cynenix.mobility.config.CynenixConfigurationListener;
import com.cynenix.mobility.config.service.MspCategoryTypeAdapter;
import com.cynenix.mobility.config.service.RemoteCategoriesApiService;
import com.cynenix.mobility.feature.shortcuts.AndroidShortcuts;
import com.cynenix.mobility.screens.account.AccountFragment;
import com.cynenix.mobility.screens.book.BookingsFragment;
import com.cynenix.mobility.screens.forceupdate.CynenixForceUpdateDialog;
import com.cynenix.mobility.screens.main.MainFragment;
import com.cynenix.mobility.screens.main.bottomnavigation.BottomMenuItem;
import com.cynenix.mobility.screens.main.bottomnavigation.SimpleBottomMenuItem;
import com.cynenix.mobility.tracking.MobilityTrackingApplicationLifecycleCallback;
import com.cynenix.msp.AccountNavigationItem;
import com.cynenix.network.ForceUpdateDialog;
import com.cynenix.network.Version;
import com.cynenix.network.environment.Environment;
import com.cynenix.search.suggestions.CurrentLocationSuggestion;
import com.cynenix.shortcuts.Shortcuts;
import com.cynenix.user.UserSdk;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import io.reactivex.Scheduler;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public abstract class MobilityModule {
  /**
   * Both flags are public constants pairing a string key with the Boolean value type; being static
   * final, one instance of each is shared app-wide.
   */
  public static final FeatureFlag<Boolean> FEATURE_FLAG_MSP_SELECTOR_LABELS =
      new FeatureFlag<>("showMspSelectorLabels", Boolean.class);
  public static final FeatureFlag<Boolean> FEATURE_FLAG_REMOTE_CATEGORIES =
      new FeatureFlag<>("fetchCategoriesFromRemoteConfiguration", Boolean.class);

  /**
   * userCache and appCache share the Clearable type, so swapping them at a call site compiles but
   * hands each cache to the other's constructor slot.
   */
  public static ConfigurationListener provideConfigurationListener(
      Clearable userCache,
      Clearable appCache,
      AccountManager accountManager,
      Shortcuts shortcuts,
      DefaultLocationProvider defaultLocationProvider) {
    return new CynenixConfigurationListener(
        userCache, appCache, accountManager, shortcuts, defaultLocationProvider);
  }

  /**
   * The label is resolved through the Application's resources at call time, so it follows the
   * locale active when this runs.
   */
  public static CurrentLocationSuggestion provideCurrentLocationSuggestion(Application application) {
    final String label =
        application.getString(R.string.search_suggestion_show_label_current_location);
    return new CurrentLocationSuggestion(label);
  }

  public static DeeplinkModule provideDeeplinkModule(
      Map<String, DeeplinkHandler> deeplinkHandlers, Version version) {
    // The scheme comes from the Version, not from the handler map; the map is passed as it is,
    // keyed by String.
    return new DeeplinkModule(version.deeplinkScheme(), deeplinkHandlers);
  }

  public static DefaultLocationProvider provideDefaultLocationProvider(
      FlavorDefaultLocation flavorDefaultLocation, Scheduler io) {
    // Returned as the DefaultLocationProvider interface; io is handed to DefaultLocation
    // unchanged.
    return new DefaultLocation(flavorDefaultLocation, io);
  }

  /**
   * The main screen's tabs: the planner's map, the bookings and the account.
   */
  public static Set<BottomMenuItem> provideBottomMenuItems(Application application) {
    // LinkedHashSet keeps insertion order, so iterating gives planner, bookings, account, matching
    // the second constructor argument 0, 1, 2; a HashSet would lose that order.
    Set<BottomMenuItem> items = new LinkedHashSet<>();
    items.add(new SimpleBottomMenuItem(R.id.mobility_nav_planner, 0,
        application.getString(R.string.mobility_nav_planner_title), R.drawable.mobility_ic_nav_planner,
        MainFragment.class, "Planner tab"));
    items.add(new SimpleBottomMenuItem(R.id.mobility_nav_bookings, 1,
        application.getString(R.string.mobility_nav_bookings_title), R.drawable.mobility_ic_nav_bookings,
        BookingsFragment.class, "Bookings tab"));
    items.add(new SimpleBottomMenuItem(R.id.mobility_nav_account, 2,
        application.getString(R.string.mobility_nav_account_title), R.drawable.mobility_ic_nav_account,
        AccountFragment.class, "Account tab"));
    return items;
  }

  /**
   * The account tab's entries of the app shell, in the order they show within their visibility:
   * those with an icon above the divider, the others below it.
   */
  public static Set<AccountNavigationItem> provideAccountNavigationItems(Application application) {
    // Entries are inserted grouped by visibility, ALWAYS first, so the set's iteration order is
    // not the order of the third argument: iteration yields 600, 700, 800, 900, 100, 200, 300,
    // 400, 1000. The first argument is a drawable id, or 0 for the two legal entries and logout.
    Set<AccountNavigationItem> items = new LinkedHashSet<>();
    items.add(new AccountNavigationItem(R.drawable.mobility_ic_account_settings,
        application.getString(R.string.mobility_account_settings_label), 600,
        AccountNavigationItem.Visibility.ALWAYS, SettingsNavigationItem.INSTANCE));
    // HelpNavigationItem and LegalImprintNavigationItem are constructed with the Application,
    // while the other targets come from shared INSTANCE fields.
    items.add(new AccountNavigationItem(R.drawable.mobility_ic_account_help,
        application.getString(R.string.mainmenu_help_open_label), 700,
        AccountNavigationItem.Visibility.ALWAYS, new HelpNavigationItem(application)));
    items.add(new AccountNavigationItem(0,
        application.getString(R.string.mobility_account_legal_information_label), 800,
        AccountNavigationItem.Visibility.ALWAYS, LegalInformationNavigationItem.INSTANCE));
    items.add(new AccountNavigationItem(0,
        application.getString(R.string.legal_imprint_show_title), 900,
        AccountNavigationItem.Visibility.ALWAYS, new LegalImprintNavigationItem(application)));
    // LOGGED_IN entries start here; with logout, five of the nine entries carry this visibility.
    items.add(new AccountNavigationItem(R.drawable.mobility_ic_account_profile,
        application.getString(R.string.mobility_account_profile_data_label), 100,
        AccountNavigationItem.Visibility.LOGGED_IN, ProfileDataNavigationItem.INSTANCE));
    items.add(new AccountNavigationItem(R.drawable.mobility_ic_account_payment,
        application.getString(R.string.mobility_account_payment_data_label), 200,
        AccountNavigationItem.Visibility.LOGGED_IN, PaymentDataNavigationItem.INSTANCE));
    items.add(new AccountNavigationItem(R.drawable.mobility_ic_account_coupons,
        application.getString(R.string.mobility_account_coupons_label), 300,
        AccountNavigationItem.Visibility.LOGGED_IN, CouponsNavigationItem.INSTANCE));
    items.add(new AccountNavigationItem(R.drawable.mobility_ic_account_invoices,
        application.getString(R.string.mobility_account_invoices_label), 400,
        AccountNavigationItem.Visibility.LOGGED_IN, InvoicesNavigationItem.INSTANCE));
    items.add(new AccountNavigationItem(0,
        application.getString(R.string.mainmenu_logout_open_label), 1000,
        AccountNavigationItem.Visibility.LOGGED_IN, LogoutNavigationItem.INSTANCE));
    return items;
  }

  public static Moshi provideDefaultMoshi() {
    // Moshi consults adapters in the order they are added, so HexColorAdapter and
    // MspCategoryTypeAdapter are tried before the reflective KotlinJsonAdapterFactory; moving the
    // factory first would let it claim types those adapters would otherwise handle.
    Moshi.Builder builder = new Moshi.Builder();
    builder.add(HexColorAdapter.INSTANCE);
    builder.add(MspCategoryTypeAdapter.INSTANCE);
    builder.add(new KotlinJsonAdapterFactory());
    return builder.build();
  }

  public static ForceUpdateDialog provideForceUpdateDialog() {
    return new CynenixForceUpdateDialog();
  }

  public static ApplicationLifecycleCallback provideMobilityTrackingApplicationLifecycleCallback(
      Application application) {
    return new MobilityTrackingApplicationLifecycleCallback(application);
  }

  public static Shortcuts provideShortcuts(
      Application application, UserSdk userSdk, Scheduler io) {
    return new AndroidShortcuts(application, userSdk, io);
  }

  public static Set<String> provideWhitelistedEvents() {
    // A HashSet: the ten names carry no order, lookups go by exact string equality, and a repeated
    // add would be dropped. A new mutable set is built per call.
    HashSet<String> whiteList = new HashSet<>();
    whiteList.add("Consent tracking library");
    whiteList.add("Places search start");
    whiteList.add("Places search select");
    whiteList.add("Places search exit");
    whiteList.add("Places search pindrop");
    whiteList.add("Collection of statistical parameters opted out");
    whiteList.add("Mobile attribution opted out");
    whiteList.add("Assistant opted out");
    whiteList.add("Service notifications opted out");
    whiteList.add("Status updates opted out");
    return whiteList;
  }

  public static RemoteCategoriesApiService providerRemoteCategoriesService(
      Application application, Moshi moshi, Environment environment, OkHttpClient okHttpClient) {

    // newBuilder derives a client that keeps the injected client's settings and shares its
    // connection pool and dispatcher, adding a disk cache of 1024 * 1024 = 1,048,576 bytes under
    // the app cache directory; the injected client itself is left unchanged.
    okHttpClient =
        okHttpClient
            .newBuilder()
            .cache(
                new Cache(
                    new File(application.getCacheDir(), "http_cache_category_config"), 1024 * 1024))
            .build();

    // Retrofit resolves each endpoint path against environment.endpoint and rejects a base URL
    // whose path lacks a trailing slash; the Moshi converter parses bodies with the given
    // instance, and the RxJava 2 call adapter lets the interface return RxJava types.
    return new Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(environment.endpoint)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(RemoteCategoriesApiService.class);
  }
}
