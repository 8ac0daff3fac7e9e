package com.cynenix.kvv.injection;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cynenix.account.AccountManager;
import com.cynenix.account.CynenixAccountManager_Factory;
import com.cynenix.apprating.AppRating;
import com.cynenix.clearable.Clearable;
import com.cynenix.clock.Clock;
import com.cynenix.configuration.ConfigurationListener;
import com.cynenix.configuration.ConfigurationModule;
import com.cynenix.connectivity.ConnectivityManager;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.kvv.KvvApplication;
import com.cynenix.lifecycle.ApplicationLifecycleCallback;
import com.cynenix.localytics.integration.LocalyticsModule_ProvidePushMessageReceiverFactory;
import com.cynenix.localytics.integration.LocalyticsModule_ProvidePushTokenReceiverFactory;
import com.cynenix.mobility.config.DefaultLocationKeyValueWrapper;
import com.cynenix.mobility.config.DefaultLocationKeyValueWrapper_Factory;
import com.cynenix.mobility.config.DefaultLocationProvider;
import com.cynenix.mobility.config.FlavorDefaultLocation;
import com.cynenix.mobility.config.FlavorDefaultLocation_Factory;
import com.cynenix.mobility.injection.MobilityModule_ProvideConfigurationListenerFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideDefaultLocationProviderFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideDefaultMoshiFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideForceUpdateDialogFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideShortcutsFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideWhitelistedEventsFactory;
import com.cynenix.mobility.injection.MobilityViewModelFactory;
import com.cynenix.mobility.screens.account.AccountViewModel;
import com.cynenix.mobility.screens.account.AccountViewModel_Factory;
import com.cynenix.mobility.screens.account.MoBeDeepLinkFragment;
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationActivity;
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationFragment;
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationTextInputFragment;
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationViewModel;
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationViewModel_Factory;
import com.cynenix.mobility.screens.coupons.CouponsEnterActivity;
import com.cynenix.mobility.screens.coupons.CouponsListFragment;
import com.cynenix.mobility.screens.coupons.CouponsViewModel;
import com.cynenix.mobility.screens.coupons.CouponsViewModel_Factory;
import com.cynenix.mobility.screens.invoices.HelpActivity;
import com.cynenix.mobility.screens.invoices.InvoiceDetailActivity;
import com.cynenix.mobility.screens.invoices.InvoicesFragment;
import com.cynenix.mobility.screens.invoices.InvoicesViewModel;
import com.cynenix.mobility.screens.invoices.InvoicesViewModel_Factory;
import com.cynenix.mobility.screens.login.LoginActivity;
import com.cynenix.mobility.screens.login.consent.RegistrationConsentActivity;
import com.cynenix.mobility.screens.login.consent.RegistrationConsentPresenter;
import com.cynenix.mobility.screens.settings.consents.CynenixSettingsConsentCache_Factory;
import com.cynenix.mobility.screens.settings.consents.SettingsConsentCache;
import com.cynenix.mobility.screens.settings.consents.SettingsConsentPresenter;
import com.cynenix.mobility.screens.settings.consents.SettingsConsentPresenter_Factory;
import com.cynenix.mobility.screens.settings.consents.SettingsConsentsActivity;
import com.cynenix.mobility.screens.userconsent.UserConsentBottomSheetDialogFragment;
import com.cynenix.mobility.screens.userconsent.UserConsentViewModel;
import com.cynenix.mobility.screens.userconsent.UserConsentViewModel_Factory;
import com.cynenix.mobility.tools.WebViewFragment;
import com.cynenix.mobility.tracking.DebugTrackingActivity;
import com.cynenix.mobility.tracking.DebugTrackingLibrary;
import com.cynenix.mobility.tracking.DebugTrackingLibrary_Factory;
import com.cynenix.network.CynenixAccountAuthenticator;
import com.cynenix.network.CynenixAuthenticationService;
import com.cynenix.network.ForceUpdateDialog;
import com.cynenix.network.Version;
import com.cynenix.network.environment.CynenixEnvironmentManager_Factory;
import com.cynenix.network.environment.Environment;
import com.cynenix.network.environment.EnvironmentManager;
import com.cynenix.network.fcm.PushMessageReceiver;
import com.cynenix.network.fcm.PushTokenReceiver;
import com.cynenix.network.fcm.cache.FcmCache;
import com.cynenix.network.fcm.cache.FcmCache_Factory;
import com.cynenix.network.fcm.firebase.CynenixFirebaseMessagingService;
import com.cynenix.network.fcm.injection.PushModule_ProvideApplicationLifecycleCallbackFactory;
import com.cynenix.network.fcm.injection.PushModule_ProvidePushInstallationServiceFactory;
import com.cynenix.network.fcm.rest.FcmPushTokenUploader_Factory;
import com.cynenix.network.fcm.rest.PushInstallationService;
import com.cynenix.network.fcm.rest.PushTokenUploader;
import com.cynenix.network.injection.EnvironmentModule_ApplicationCacheFactory;
import com.cynenix.network.injection.EnvironmentModule_ClientFactory;
import com.cynenix.network.injection.EnvironmentModule_DefaultAppCacheSetFactory;
import com.cynenix.network.injection.EnvironmentModule_DefaultUserCacheSetFactory;
import com.cynenix.network.injection.EnvironmentModule_EnvironmentFactory;
import com.cynenix.network.injection.EnvironmentModule_EnvironmentManagerSetFactory;
import com.cynenix.network.injection.EnvironmentModule_ProvideApplicationLifecycleCallbackFactory;
import com.cynenix.network.injection.EnvironmentModule_ProvideAuthenticatorFactory;
import com.cynenix.network.injection.EnvironmentModule_ProvideDeviceIdFactory;
import com.cynenix.network.injection.EnvironmentModule_UserCacheFactory;
import com.cynenix.pay.PaySdk;
import com.cynenix.pay.PaymentServiceProvider;
import com.cynenix.pay.braintree.BraintreePaySdk;
import com.cynenix.pay.braintree.BraintreePaymentServiceProvider_Factory;
import com.cynenix.pay.braintree.injection.BraintreeModule_Companion_ProvideBrainTreePayApiServiceFactory;
import com.cynenix.pay.braintree.injection.BraintreeModule_Companion_ProvideBraintreePaySDKFactory;
import com.cynenix.pay.injection.PayModule_ProvidePaySDKFactory;
import com.cynenix.pay.injection.PayModule_ProvidePayServiceFactory;
import com.cynenix.pay.PayApiService;
import com.cynenix.pay.braintree.BraintreePayApiService;
import com.cynenix.shortcuts.Shortcuts;
import com.cynenix.tools.location.GpsStatusChanges;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;
import com.cynenix.permission.PermissionManager;
import com.cynenix.user.UserSdk;
import com.cynenix.user.cache.FavoritesCache;
import com.cynenix.user.cache.UserCache;
import com.cynenix.user.injection.UserModule_GetApiServiceFactory;
import com.cynenix.user.injection.UserModule_GetUserCoreFactory;
import com.cynenix.user.injection.UserModule_ProvideFavoritesCacheFactory;
import com.cynenix.user.injection.UserModule_ProvideUserCacheFactory;
import com.cynenix.user.injection.UserModule_ProviderFavoriteMapperFactory;
import com.cynenix.user.UserApiService;
import com.squareup.moshi.Moshi;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The app's component, in the style of Dagger's generated code. It builds the modules' factories,
 * holds the singletons (DoubleCheck.provider) and has one injector per Dagger-injected Activity,
 * Fragment and Service, which sets their @Inject members itself. The injectors reach the classes
 * through the application's DispatchingAndroidInjector, whose map every activity's injector
 * shares, so a fragment is injected in whichever activity shows it.
 *
 * <p>Each area of the app has its section: its providers (initialize...), its contributions to
 * the multibound sets and maps, its injector entries (put...Injectors) and its injectors. Adding
 * an area is adding its section and calling it from the constructor and from the collecting
 * methods below.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerMobilityApplicationComponent implements MobilityApplicationComponent {
  public final Application application;

  public final Version version;

  public DaggerMobilityApplicationComponent(Application application, Version version) {
    this.version = version;
    this.application = application;
    initializeAppShell();
    initializeNetwork();
    initializeUser();
    initializePay();
    initializeAppShellScreens();
  }

  public static MobilityApplicationComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(KvvApplication arg0) {
    injectKvvApplication(arg0);
  }

  // ---- collected across the areas ----

  /** Every injected Activity, Fragment and Service, by class. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    putAppShellInjectors(map);
    putNetworkInjectors(map);
    return Collections.unmodifiableMap(map);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /** Set<ApplicationLifecycleCallback>: every area's start-up work. */
  private Set<ApplicationLifecycleCallback> getSetOfApplicationLifecycleCallback() {
    return SetBuilder.<ApplicationLifecycleCallback>newSetBuilder(3)
        .add(provideMobilityTrackingApplicationLifecycleCallbackProvider.get())
        .add(provideNetworkApplicationLifecycleCallbackProvider.get())
        .add(providePushApplicationLifecycleCallbackProvider.get())
        .build();
  }

  /** The ViewModels that ViewModelProvider.Factory creates, by class. */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
    putAppShellViewModels(map);
    return Collections.unmodifiableMap(map);
  }

  /** The caches that a sign-out (or a remote cleanup of the user's data) clears. */
  private Set<Clearable> getSetOfUserCaches() {
    return SetBuilder.<Clearable>newSetBuilder(4)
        .addAll((Set<Clearable>) defaultUserCacheSetProvider.get())
        .add(provideKeyValueStoreUserProvider.get())
        .add(provideUserCacheProvider.get())
        .add(provideFavoritesCacheProvider.get())
        .build();
  }

  /** The caches that a remote cleanup of the app's data clears. */
  private Set<Clearable> getSetOfApplicationCaches() {
    return SetBuilder.<Clearable>newSetBuilder(1)
        .addAll((Set<Clearable>) EnvironmentModule_DefaultAppCacheSetFactory.InstanceHolder.INSTANCE.get())
        .build();
  }

  private static final class Factory implements MobilityApplicationComponent.Factory {
    @Override
    public MobilityApplicationComponent create(KvvApplication instance) {
      Preconditions.checkNotNull(instance);
      return new DaggerMobilityApplicationComponent(instance, KvvApplication.Companion.getVERSION());
    }
  }

  // ---- app shell (mobility, kvv) ----

  private Provider<Application> applicationProvider;

  private Provider<Version> versionProvider;

  private Provider<Scheduler> provideSchedulerIoProvider;

  private Provider<Scheduler> provideSchedulerMainProvider;

  private Provider<Scheduler> provideSchedulerComputationProvider;

  /** The app's key-value store; the unqualified KeyValueStore. */
  private Provider<KeyValueStore> provideKeyValueStoreApplicationProvider;

  /** The signed-in user's key-value store, cleared with the user's data. */
  private Provider<KeyValueStore> provideKeyValueStoreUserProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<Clock> provideClockProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<LocationManager> provideLocationManagerProvider;

  private Provider<PermissionManager> providePermissionManagerProvider;

  private Provider<PermissionUpdates> providePermissionUpdatesProvider;

  private Provider<GpsStatusChanges> provideStatusChangesProvider;

  private Provider<AppRating> provideAppRatingProvider;

  private Provider<Moshi> provideDefaultMoshiProvider;

  private Provider<ForceUpdateDialog> provideForceUpdateDialogProvider;

  private Provider<Shortcuts> provideShortcutsProvider;

  private Provider<DefaultLocationKeyValueWrapper> defaultLocationKeyValueWrapperProvider;

  private Provider<FlavorDefaultLocation> flavorDefaultLocationProvider;

  private Provider<DefaultLocationProvider> provideDefaultLocationProvider;

  private Provider<ConfigurationListener> provideConfigurationListenerProvider;

  private Provider<ConfigurationModule> provideConfigModuleProvider;

  private Provider<DebugTrackingLibrary> debugTrackingLibraryProvider;

  private Provider<SettingsConsentCache> cynenixSettingsConsentCacheProvider;

  private Provider<ApplicationLifecycleCallback>
      provideMobilityTrackingApplicationLifecycleCallbackProvider;

  private Provider<Set<String>> provideWhitelistedEventsProvider;

  private Provider<ViewModelProvider.Factory> mobilityViewModelFactoryProvider;

  private void initializeAppShell() {
    this.applicationProvider = InstanceFactory.create(application);
    this.versionProvider = InstanceFactory.create(version);
    this.provideSchedulerIoProvider = FlavorModule_ProvideSchedulerIoFactory.InstanceHolder.INSTANCE;
    this.provideSchedulerMainProvider = FlavorModule_ProvideSchedulerMainFactory.InstanceHolder.INSTANCE;
    this.provideSchedulerComputationProvider =
        FlavorModule_ProvideSchedulerComputationFactory.InstanceHolder.INSTANCE;
    this.provideKeyValueStoreApplicationProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideKeyValueStoreApplicationFactory(
                applicationProvider, provideSchedulerIoProvider));
    this.provideKeyValueStoreUserProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideKeyValueStoreUserFactory(
                applicationProvider, provideSchedulerIoProvider));
    this.provideSharedPreferencesProvider =
        new FlavorModule_ProvideSharedPreferencesFactory(applicationProvider);
    this.provideClockProvider =
        DoubleCheck.provider(new FlavorModule_ProvideClockFactory(provideSchedulerIoProvider));
    this.provideConnectivityManagerProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideConnectivityManagerFactory(
                applicationProvider, provideSchedulerIoProvider));
    this.provideLocationManagerProvider =
        DoubleCheck.provider(new FlavorModule_ProvideLocationManagerFactory(applicationProvider));
    this.providePermissionManagerProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvidePermissionManagerFactory(
                applicationProvider, provideKeyValueStoreApplicationProvider));
    this.providePermissionUpdatesProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvidePermissionUpdatesFactory(providePermissionManagerProvider));
    this.provideStatusChangesProvider =
        DoubleCheck.provider(new FlavorModule_ProvideStatusChangesFactory(applicationProvider));
    this.provideAppRatingProvider =
        (Provider) new FlavorModule_ProvideAppRatingFactory(provideKeyValueStoreApplicationProvider);
    this.provideDefaultMoshiProvider =
        DoubleCheck.provider(MobilityModule_ProvideDefaultMoshiFactory.InstanceHolder.INSTANCE);
    this.provideForceUpdateDialogProvider =
        MobilityModule_ProvideForceUpdateDialogFactory.InstanceHolder.INSTANCE;
    this.debugTrackingLibraryProvider =
        DoubleCheck.provider(DebugTrackingLibrary_Factory.InstanceHolder.INSTANCE);
    this.cynenixSettingsConsentCacheProvider =
        DoubleCheck.provider(
            new CynenixSettingsConsentCache_Factory(
                provideKeyValueStoreApplicationProvider, applicationProvider));
    this.provideMobilityTrackingApplicationLifecycleCallbackProvider =
        new MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory(
            applicationProvider);
    this.provideWhitelistedEventsProvider =
        MobilityModule_ProvideWhitelistedEventsFactory.InstanceHolder.INSTANCE;
    this.defaultLocationKeyValueWrapperProvider =
        new DefaultLocationKeyValueWrapper_Factory(provideKeyValueStoreApplicationProvider);
    this.flavorDefaultLocationProvider =
        DoubleCheck.provider(
            new FlavorDefaultLocation_Factory(
                defaultLocationKeyValueWrapperProvider,
                provideSchedulerIoProvider,
                provideSchedulerMainProvider));
    this.provideDefaultLocationProvider =
        DoubleCheck.provider(
            new MobilityModule_ProvideDefaultLocationProviderFactory(
                flavorDefaultLocationProvider, provideSchedulerIoProvider));
    this.mobilityViewModelFactoryProvider =
        new Provider<ViewModelProvider.Factory>() {
          @Override
          public ViewModelProvider.Factory get() {
            return new MobilityViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
          }
        };
  }

  /** The shell's bindings that need the network, user and pay providers. */
  private void initializeAppShellScreens() {
    this.provideShortcutsProvider =
        DoubleCheck.provider(
            new MobilityModule_ProvideShortcutsFactory(
                applicationProvider, getUserSdkProvider, provideSchedulerIoProvider));
    this.provideConfigurationListenerProvider =
        new MobilityModule_ProvideConfigurationListenerFactory(
            userCacheProvider,
            applicationCacheProvider,
            provideAccountManagerProvider,
            provideShortcutsProvider,
            provideDefaultLocationProvider);
    this.provideConfigModuleProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideConfigModuleFactory(
                provideDefaultMoshiProvider,
                provideConfigurationListenerProvider,
                provideKeyValueStoreApplicationProvider,
                environmentProvider,
                clientProvider));
  }

  private void putAppShellViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    map.put(AccountViewModel.class, new AccountViewModel_Factory(
        getUserSdkProvider, provideAccountManagerProvider, provideShortcutsProvider));
    map.put(MoBeLinkOrganisationViewModel.class, new MoBeLinkOrganisationViewModel_Factory(
        getUserSdkProvider, provideSchedulerIoProvider, provideSchedulerMainProvider));
    map.put(CouponsViewModel.class, new CouponsViewModel_Factory(providePaySdkProvider));
    map.put(InvoicesViewModel.class, new InvoicesViewModel_Factory(
        providePaySdkProvider, provideSchedulerIoProvider, provideSchedulerMainProvider));
    map.put(UserConsentViewModel.class, new UserConsentViewModel_Factory(
        getUserSdkProvider, provideSchedulerIoProvider));
  }

  private void putAppShellInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    map.put(DebugTrackingActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new DebugTrackingActivitySubcomponentFactory();
      }
    });
    map.put(LoginActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new LoginActivitySubcomponentFactory();
      }
    });
    map.put(RegistrationConsentActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new RegistrationConsentActivitySubcomponentFactory();
      }
    });
    map.put(SettingsConsentsActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SettingsConsentsActivitySubcomponentFactory();
      }
    });
    map.put(CouponsEnterActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new CouponsEnterActivitySubcomponentFactory();
      }
    });
    map.put(InvoiceDetailActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new InvoiceDetailActivitySubcomponentFactory();
      }
    });
    map.put(HelpActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new HelpActivitySubcomponentFactory();
      }
    });
    map.put(MoBeLinkOrganisationActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new MoBeLinkOrganisationActivitySubcomponentFactory();
      }
    });
    map.put(CouponsListFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new CouponsListFragmentSubcomponentFactory();
      }
    });
    map.put(InvoicesFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new InvoicesFragmentSubcomponentFactory();
      }
    });
    map.put(MoBeDeepLinkFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new MoBeDeepLinkFragmentSubcomponentFactory();
      }
    });
    map.put(MoBeLinkOrganisationFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new MoBeLinkOrganisationFragmentSubcomponentFactory();
      }
    });
    map.put(MoBeLinkOrganisationTextInputFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new MoBeLinkOrganisationTextInputFragmentSubcomponentFactory();
      }
    });
    map.put(WebViewFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new WebViewFragmentSubcomponentFactory();
      }
    });
    map.put(UserConsentBottomSheetDialogFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new UserConsentBottomSheetDialogFragmentSubcomponentFactory();
      }
    });
  }

  private KvvApplication injectKvvApplication(KvvApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, getDispatchingAndroidInjectorOfObject());
    instance.consentCache = cynenixSettingsConsentCacheProvider.get();
    instance.applicationLifecycleCallbacks = getSetOfApplicationLifecycleCallback();
    instance.debugTrackingLibrary = debugTrackingLibraryProvider.get();
    instance.whitelistedEvents = provideWhitelistedEventsProvider.get();
    return instance;
  }

  private final class DebugTrackingActivitySubcomponentFactory
      implements AndroidInjector.Factory<DebugTrackingActivity> {
    @Override
    public AndroidInjector<DebugTrackingActivity> create(DebugTrackingActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DebugTrackingActivitySubcomponentImpl(arg0);
    }
  }

  private final class DebugTrackingActivitySubcomponentImpl
      implements AndroidInjector<DebugTrackingActivity> {
    private DebugTrackingActivitySubcomponentImpl(DebugTrackingActivity arg0) {}

    @Override
    public void inject(DebugTrackingActivity arg0) {
      injectDebugTrackingActivity(arg0);
    }

    private DebugTrackingActivity injectDebugTrackingActivity(DebugTrackingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.debugTrackingLibrary = debugTrackingLibraryProvider.get();
      return instance;
    }
  }

  private final class LoginActivitySubcomponentFactory
      implements AndroidInjector.Factory<LoginActivity> {
    @Override
    public AndroidInjector<LoginActivity> create(LoginActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginActivitySubcomponentImpl(arg0);
    }
  }

  private final class LoginActivitySubcomponentImpl implements AndroidInjector<LoginActivity> {
    private LoginActivitySubcomponentImpl(LoginActivity arg0) {}

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity(arg0);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      instance.keyValueStore = provideKeyValueStoreApplicationProvider.get();
      instance.environment = environmentProvider.get();
      instance.forceUpdateDialog = provideForceUpdateDialogProvider.get();
      instance.clientVersion = version;
      instance.userSdk = getUserSdkProvider.get();
      instance.version = version;
      instance.mainScheduler = provideSchedulerMainProvider.get();
      instance.ioScheduler = provideSchedulerIoProvider.get();
      return instance;
    }
  }

  private final class RegistrationConsentActivitySubcomponentFactory
      implements AndroidInjector.Factory<RegistrationConsentActivity> {
    @Override
    public AndroidInjector<RegistrationConsentActivity> create(RegistrationConsentActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RegistrationConsentActivitySubcomponentImpl(arg0);
    }
  }

  private final class RegistrationConsentActivitySubcomponentImpl
      implements AndroidInjector<RegistrationConsentActivity> {
    private RegistrationConsentActivitySubcomponentImpl(RegistrationConsentActivity arg0) {}

    @Override
    public void inject(RegistrationConsentActivity arg0) {
      injectRegistrationConsentActivity(arg0);
    }

    private RegistrationConsentActivity injectRegistrationConsentActivity(
        RegistrationConsentActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.presenter = new RegistrationConsentPresenter();
      return instance;
    }
  }

  private final class SettingsConsentsActivitySubcomponentFactory
      implements AndroidInjector.Factory<SettingsConsentsActivity> {
    @Override
    public AndroidInjector<SettingsConsentsActivity> create(SettingsConsentsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SettingsConsentsActivitySubcomponentImpl(arg0);
    }
  }

  private final class SettingsConsentsActivitySubcomponentImpl
      implements AndroidInjector<SettingsConsentsActivity> {
    private SettingsConsentsActivitySubcomponentImpl(SettingsConsentsActivity arg0) {}

    @Override
    public void inject(SettingsConsentsActivity arg0) {
      injectSettingsConsentsActivity(arg0);
    }

    private SettingsConsentsActivity injectSettingsConsentsActivity(
        SettingsConsentsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.presenter =
          (SettingsConsentPresenter)
              new SettingsConsentPresenter_Factory(
                      getUserSdkProvider,
                      provideAccountManagerProvider,
                      cynenixSettingsConsentCacheProvider,
                      provideSchedulerIoProvider,
                      provideSchedulerMainProvider)
                  .get();
      return instance;
    }
  }

  private final class CouponsEnterActivitySubcomponentFactory
      implements AndroidInjector.Factory<CouponsEnterActivity> {
    @Override
    public AndroidInjector<CouponsEnterActivity> create(CouponsEnterActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new CouponsEnterActivitySubcomponentImpl(arg0);
    }
  }

  private final class CouponsEnterActivitySubcomponentImpl
      implements AndroidInjector<CouponsEnterActivity> {
    private CouponsEnterActivitySubcomponentImpl(CouponsEnterActivity arg0) {}

    @Override
    public void inject(CouponsEnterActivity arg0) {
      injectCouponsEnterActivity(arg0);
    }

    private CouponsEnterActivity injectCouponsEnterActivity(CouponsEnterActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.viewModelFactory = mobilityViewModelFactoryProvider.get();
      return instance;
    }
  }

  private final class InvoiceDetailActivitySubcomponentFactory
      implements AndroidInjector.Factory<InvoiceDetailActivity> {
    @Override
    public AndroidInjector<InvoiceDetailActivity> create(InvoiceDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new InvoiceDetailActivitySubcomponentImpl(arg0);
    }
  }

  private final class InvoiceDetailActivitySubcomponentImpl
      implements AndroidInjector<InvoiceDetailActivity> {
    private InvoiceDetailActivitySubcomponentImpl(InvoiceDetailActivity arg0) {}

    @Override
    public void inject(InvoiceDetailActivity arg0) {
      injectInvoiceDetailActivity(arg0);
    }

    private InvoiceDetailActivity injectInvoiceDetailActivity(InvoiceDetailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.viewModelFactory = mobilityViewModelFactoryProvider.get();
      return instance;
    }
  }

  private final class HelpActivitySubcomponentFactory
      implements AndroidInjector.Factory<HelpActivity> {
    @Override
    public AndroidInjector<HelpActivity> create(HelpActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new HelpActivitySubcomponentImpl(arg0);
    }
  }

  private final class HelpActivitySubcomponentImpl implements AndroidInjector<HelpActivity> {
    private HelpActivitySubcomponentImpl(HelpActivity arg0) {}

    @Override
    public void inject(HelpActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class MoBeLinkOrganisationActivitySubcomponentFactory
      implements AndroidInjector.Factory<MoBeLinkOrganisationActivity> {
    @Override
    public AndroidInjector<MoBeLinkOrganisationActivity> create(MoBeLinkOrganisationActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MoBeLinkOrganisationActivitySubcomponentImpl(arg0);
    }
  }

  private final class MoBeLinkOrganisationActivitySubcomponentImpl
      implements AndroidInjector<MoBeLinkOrganisationActivity> {
    private MoBeLinkOrganisationActivitySubcomponentImpl(MoBeLinkOrganisationActivity arg0) {}

    @Override
    public void inject(MoBeLinkOrganisationActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class CouponsListFragmentSubcomponentFactory
      implements AndroidInjector.Factory<CouponsListFragment> {
    @Override
    public AndroidInjector<CouponsListFragment> create(CouponsListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new CouponsListFragmentSubcomponentImpl(arg0);
    }
  }

  private final class CouponsListFragmentSubcomponentImpl
      implements AndroidInjector<CouponsListFragment> {
    private CouponsListFragmentSubcomponentImpl(CouponsListFragment arg0) {}

    @Override
    public void inject(CouponsListFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class InvoicesFragmentSubcomponentFactory
      implements AndroidInjector.Factory<InvoicesFragment> {
    @Override
    public AndroidInjector<InvoicesFragment> create(InvoicesFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new InvoicesFragmentSubcomponentImpl(arg0);
    }
  }

  private final class InvoicesFragmentSubcomponentImpl implements AndroidInjector<InvoicesFragment> {
    private InvoicesFragmentSubcomponentImpl(InvoicesFragment arg0) {}

    @Override
    public void inject(InvoicesFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class MoBeDeepLinkFragmentSubcomponentFactory
      implements AndroidInjector.Factory<MoBeDeepLinkFragment> {
    @Override
    public AndroidInjector<MoBeDeepLinkFragment> create(MoBeDeepLinkFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MoBeDeepLinkFragmentSubcomponentImpl(arg0);
    }
  }

  private final class MoBeDeepLinkFragmentSubcomponentImpl
      implements AndroidInjector<MoBeDeepLinkFragment> {
    private MoBeDeepLinkFragmentSubcomponentImpl(MoBeDeepLinkFragment arg0) {}

    @Override
    public void inject(MoBeDeepLinkFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class MoBeLinkOrganisationFragmentSubcomponentFactory
      implements AndroidInjector.Factory<MoBeLinkOrganisationFragment> {
    @Override
    public AndroidInjector<MoBeLinkOrganisationFragment> create(MoBeLinkOrganisationFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MoBeLinkOrganisationFragmentSubcomponentImpl(arg0);
    }
  }

  private final class MoBeLinkOrganisationFragmentSubcomponentImpl
      implements AndroidInjector<MoBeLinkOrganisationFragment> {
    private MoBeLinkOrganisationFragmentSubcomponentImpl(MoBeLinkOrganisationFragment arg0) {}

    @Override
    public void inject(MoBeLinkOrganisationFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.moBeLinkOrganisationViewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class MoBeLinkOrganisationTextInputFragmentSubcomponentFactory
      implements AndroidInjector.Factory<MoBeLinkOrganisationTextInputFragment> {
    @Override
    public AndroidInjector<MoBeLinkOrganisationTextInputFragment> create(
        MoBeLinkOrganisationTextInputFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MoBeLinkOrganisationTextInputFragmentSubcomponentImpl(arg0);
    }
  }

  private final class MoBeLinkOrganisationTextInputFragmentSubcomponentImpl
      implements AndroidInjector<MoBeLinkOrganisationTextInputFragment> {
    private MoBeLinkOrganisationTextInputFragmentSubcomponentImpl(
        MoBeLinkOrganisationTextInputFragment arg0) {}

    @Override
    public void inject(MoBeLinkOrganisationTextInputFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.moBeLinkOrganisationViewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class WebViewFragmentSubcomponentFactory
      implements AndroidInjector.Factory<WebViewFragment> {
    @Override
    public AndroidInjector<WebViewFragment> create(WebViewFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new WebViewFragmentSubcomponentImpl(arg0);
    }
  }

  private final class WebViewFragmentSubcomponentImpl implements AndroidInjector<WebViewFragment> {
    private WebViewFragmentSubcomponentImpl(WebViewFragment arg0) {}

    @Override
    public void inject(WebViewFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class UserConsentBottomSheetDialogFragmentSubcomponentFactory
      implements AndroidInjector.Factory<UserConsentBottomSheetDialogFragment> {
    @Override
    public AndroidInjector<UserConsentBottomSheetDialogFragment> create(
        UserConsentBottomSheetDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new UserConsentBottomSheetDialogFragmentSubcomponentImpl(arg0);
    }
  }

  private final class UserConsentBottomSheetDialogFragmentSubcomponentImpl
      implements AndroidInjector<UserConsentBottomSheetDialogFragment> {
    private UserConsentBottomSheetDialogFragmentSubcomponentImpl(
        UserConsentBottomSheetDialogFragment arg0) {}

    @Override
    public void inject(UserConsentBottomSheetDialogFragment arg0) {
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  // ---- infra: network, auth, push ----

  private Provider<EnvironmentManager> cynenixEnvironmentManagerProvider;

  private Provider<Environment> environmentProvider;

  private Provider<String> provideDeviceIdProvider;

  private Provider<OkHttpClient> clientProvider;

  private Provider<AccountManager> provideAccountManagerProvider;

  private Provider<CynenixAccountAuthenticator> provideAuthenticatorProvider;

  private Provider<Set<Clearable>> defaultUserCacheSetProvider;

  private Provider<Clearable> userCacheProvider;

  private Provider<Clearable> applicationCacheProvider;

  private Provider<ApplicationLifecycleCallback> provideNetworkApplicationLifecycleCallbackProvider;

  private Provider<PushInstallationService> providePushInstallationServiceProvider;

  private Provider<FcmCache> fcmCacheProvider;

  private Provider<PushTokenUploader> fcmPushTokenUploaderProvider;

  private Provider<ApplicationLifecycleCallback> providePushApplicationLifecycleCallbackProvider;

  private void initializeNetwork() {
    this.cynenixEnvironmentManagerProvider =
        DoubleCheck.provider(
            new CynenixEnvironmentManager_Factory(
                applicationProvider, provideKeyValueStoreApplicationProvider, versionProvider));
    this.environmentProvider = new EnvironmentModule_EnvironmentFactory(cynenixEnvironmentManagerProvider);
    this.provideDeviceIdProvider =
        DoubleCheck.provider(new EnvironmentModule_ProvideDeviceIdFactory(applicationProvider));
    this.clientProvider =
        DoubleCheck.provider(
            new EnvironmentModule_ClientFactory(
                versionProvider,
                environmentProvider,
                provideDeviceIdProvider,
                applicationProvider,
                provideForceUpdateDialogProvider));
    this.provideAccountManagerProvider =
        DoubleCheck.provider(new CynenixAccountManager_Factory(applicationProvider));
    this.provideAuthenticatorProvider =
        DoubleCheck.provider(
            new EnvironmentModule_ProvideAuthenticatorFactory(
                applicationProvider,
                environmentProvider,
                versionProvider,
                provideForceUpdateDialogProvider,
                provideAccountManagerProvider,
                provideClockProvider));
    this.defaultUserCacheSetProvider =
        new EnvironmentModule_DefaultUserCacheSetFactory(applicationProvider);
    this.userCacheProvider =
        new EnvironmentModule_UserCacheFactory(
            new Provider<Set<Clearable>>() {
              @Override
              public Set<Clearable> get() {
                return getSetOfUserCaches();
              }
            });
    this.applicationCacheProvider =
        new EnvironmentModule_ApplicationCacheFactory(
            new Provider<Set<Clearable>>() {
              @Override
              public Set<Clearable> get() {
                return getSetOfApplicationCaches();
              }
            });
    this.provideNetworkApplicationLifecycleCallbackProvider =
        new EnvironmentModule_ProvideApplicationLifecycleCallbackFactory(applicationProvider);
    this.providePushInstallationServiceProvider =
        DoubleCheck.provider(
            new PushModule_ProvidePushInstallationServiceFactory(environmentProvider, clientProvider));
    this.fcmCacheProvider = new FcmCache_Factory(provideKeyValueStoreApplicationProvider);
    this.fcmPushTokenUploaderProvider =
        DoubleCheck.provider(
            new FcmPushTokenUploader_Factory(
                providePushInstallationServiceProvider,
                provideSchedulerIoProvider,
                provideDeviceIdProvider,
                fcmCacheProvider,
                new Provider<Set<PushTokenReceiver>>() {
                  @Override
                  public Set<PushTokenReceiver> get() {
                    return getSetOfPushTokenReceiver();
                  }
                }));
    this.providePushApplicationLifecycleCallbackProvider =
        new PushModule_ProvideApplicationLifecycleCallbackFactory(fcmPushTokenUploaderProvider);
  }

  /** Set<EnvironmentManager>: the environments a debug build may switch between. */
  private Set<EnvironmentManager> getSetOfEnvironmentManager() {
    return Collections.singleton(
        (EnvironmentManager)
            new EnvironmentModule_EnvironmentManagerSetFactory(cynenixEnvironmentManagerProvider).get());
  }

  /** Set<PushTokenReceiver>: who hears of a new push token. */
  private Set<PushTokenReceiver> getSetOfPushTokenReceiver() {
    return Collections.singleton(
        (PushTokenReceiver) LocalyticsModule_ProvidePushTokenReceiverFactory.InstanceHolder.INSTANCE.get());
  }

  /** Set<PushMessageReceiver>: who hears of a push message. */
  private Set<PushMessageReceiver> getSetOfPushMessageReceiver() {
    return Collections.singleton(
        (PushMessageReceiver) LocalyticsModule_ProvidePushMessageReceiverFactory.InstanceHolder.INSTANCE.get());
  }

  private void putNetworkInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    map.put(CynenixAuthenticationService.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new CynenixAuthenticationServiceSubcomponentFactory();
      }
    });
    map.put(CynenixFirebaseMessagingService.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new CynenixFirebaseMessagingServiceSubcomponentFactory();
      }
    });
  }

  private final class CynenixAuthenticationServiceSubcomponentFactory
      implements AndroidInjector.Factory<CynenixAuthenticationService> {
    @Override
    public AndroidInjector<CynenixAuthenticationService> create(CynenixAuthenticationService arg0) {
      Preconditions.checkNotNull(arg0);
      return new CynenixAuthenticationServiceSubcomponentImpl(arg0);
    }
  }

  private final class CynenixAuthenticationServiceSubcomponentImpl
      implements AndroidInjector<CynenixAuthenticationService> {
    private CynenixAuthenticationServiceSubcomponentImpl(CynenixAuthenticationService arg0) {}

    @Override
    public void inject(CynenixAuthenticationService arg0) {
      arg0.userCache = userCacheProvider.get();
    }
  }

  private final class CynenixFirebaseMessagingServiceSubcomponentFactory
      implements AndroidInjector.Factory<CynenixFirebaseMessagingService> {
    @Override
    public AndroidInjector<CynenixFirebaseMessagingService> create(
        CynenixFirebaseMessagingService arg0) {
      Preconditions.checkNotNull(arg0);
      return new CynenixFirebaseMessagingServiceSubcomponentImpl(arg0);
    }
  }

  private final class CynenixFirebaseMessagingServiceSubcomponentImpl
      implements AndroidInjector<CynenixFirebaseMessagingService> {
    private CynenixFirebaseMessagingServiceSubcomponentImpl(CynenixFirebaseMessagingService arg0) {}

    @Override
    public void inject(CynenixFirebaseMessagingService arg0) {
      arg0.pushTokenUploader = fcmPushTokenUploaderProvider.get();
      arg0.receivers = getSetOfPushMessageReceiver();
    }
  }

  // ---- pay, user ----

  private Provider<UserApiService> getApiServiceProvider;

  private Provider<UserCache> provideUserCacheProvider;

  private Provider<FavoritesCache> provideFavoritesCacheProvider;

  private Provider<UserSdk> getUserSdkProvider;

  private Provider<PayApiService> providePayServiceProvider;

  private Provider<BraintreePayApiService> provideBrainTreePayApiServiceProvider;

  private Provider<BraintreePaySdk> provideBraintreePaySdkProvider;

  private Provider<PaymentServiceProvider> braintreePaymentServiceProvider;

  private Provider<PaySdk> providePaySdkProvider;

  private void initializeUser() {
    this.getApiServiceProvider =
        DoubleCheck.provider(
            new UserModule_GetApiServiceFactory(
                applicationProvider, clientProvider, provideAuthenticatorProvider, environmentProvider));
    this.provideUserCacheProvider =
        DoubleCheck.provider(new UserModule_ProvideUserCacheFactory(provideKeyValueStoreUserProvider));
    this.provideFavoritesCacheProvider =
        DoubleCheck.provider(
            new UserModule_ProvideFavoritesCacheFactory(
                applicationProvider,
                UserModule_ProviderFavoriteMapperFactory.InstanceHolder.INSTANCE,
                provideSchedulerIoProvider));
    this.getUserSdkProvider =
        DoubleCheck.provider(
            new UserModule_GetUserCoreFactory(
                applicationProvider,
                provideUserCacheProvider,
                getApiServiceProvider,
                provideFavoritesCacheProvider));
  }

  private void initializePay() {
    this.providePayServiceProvider =
        DoubleCheck.provider(
            new PayModule_ProvidePayServiceFactory(
                applicationProvider, provideAuthenticatorProvider, clientProvider, environmentProvider));
    this.provideBrainTreePayApiServiceProvider =
        DoubleCheck.provider(
            new BraintreeModule_Companion_ProvideBrainTreePayApiServiceFactory(
                applicationProvider, provideAuthenticatorProvider, clientProvider, environmentProvider));
    this.provideBraintreePaySdkProvider =
        DoubleCheck.provider(
            (Provider) new BraintreeModule_Companion_ProvideBraintreePaySDKFactory(
                provideBrainTreePayApiServiceProvider));
    this.braintreePaymentServiceProvider =
        DoubleCheck.provider(
            new BraintreePaymentServiceProvider_Factory(
                provideSchedulerIoProvider,
                provideSchedulerMainProvider,
                provideBraintreePaySdkProvider,
                versionProvider));
    this.providePaySdkProvider =
        DoubleCheck.provider(
            new PayModule_ProvidePaySDKFactory(
                provideConnectivityManagerProvider,
                providePayServiceProvider,
                braintreePaymentServiceProvider));
  }
}
