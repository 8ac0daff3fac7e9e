/*
 * Builds the app's whole object graph. The constructor fills dozens of Provider fields section by
 * section, most of them wrapped in DoubleCheck so one instance is shared. The collecting methods
 * assemble the multibound maps and sets anew on each call by asking every section's put methods.
 * Activities, fragments and services reach the graph through a DispatchingAndroidInjector rebuilt
 * from the class-to-factory map, and each injector copies values from the shared providers into
 * its target's fields. The initialize methods must run in the constructor's order, since each
 * reads fields that earlier ones assign; anything needing a later field goes through an anonymous
 * Provider that reads it only on get().
 */
package com.cynenix.kvv.injection;

import com.google.firebase.FirebaseApp;
import com.facebook.FacebookSdk;
import com.cynenix.deeplink.DeeplinkHandler;
import com.cynenix.deeplink.DeeplinkModule;
import com.cynenix.featureflags.FeatureFlagHandler;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule_ProvideConnectionMasterDeeplinkHandlerFactory;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule_ProvideDirectPurchaseTripDeeplinkHandlerFactory;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule_ProvideMobeDeeplinkHandlerFactory;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule_ProvidePinResetDeeplinkHandlerFactory;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule_ProvidePlacesSearchTripDeeplinkHandlerFactory;
import com.cynenix.integration.deeplink.FlavorDeeplinkModule_ProvidePrivacyDeeplinkHandlerFactory;
import com.cynenix.mobility.Flavor;
import com.cynenix.mobility.MobilityNavigator;
import com.cynenix.mobility.config.MspCategoryFactory;
import com.cynenix.mobility.config.MspCategoryFactory_Factory;
import com.cynenix.mobility.config.MspConfigToSelfIntegrationMapper;
import com.cynenix.mobility.config.MspConfigToSelfIntegrationMapper_Factory;
import com.cynenix.mobility.config.service.MspCategoryConfigurationRepo;
import com.cynenix.mobility.config.service.MspCategoryConfigurationRepo_Factory;
import com.cynenix.mobility.config.service.RemoteCategoriesApiService;
import com.cynenix.mobility.injection.MobilityModule_ProvideCurrentLocationSuggestionFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideDeeplinkModuleFactory;
import com.cynenix.mobility.injection.MobilityModule_ProviderRemoteCategoriesServiceFactory;
import com.cynenix.mobility.screens.book.BookingsFragment;
import com.cynenix.mobility.screens.book.BookingsViewModel;
import com.cynenix.mobility.screens.book.BookingsViewModel_Factory;
import com.cynenix.mobility.screens.connection.ConnectionMasterFragment;
import com.cynenix.mobility.screens.connection.ConnectionMasterPresenter;
import com.cynenix.mobility.screens.main.MainFragment;
import com.cynenix.mobility.screens.main.bottomnavigation.BottomMenuItem;
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity;
import com.cynenix.mobility.screens.map.CynenixMapFragment;
import com.cynenix.mobility.screens.map.MainViewModel;
import com.cynenix.mobility.screens.map.MainViewModel_Factory;
import com.cynenix.mobility.screens.pindrop.PinDropMapFragment;
import com.cynenix.mobility.screens.pindrop.PinDropMapPresenter;
import com.cynenix.mobility.screens.settings.SettingsFragment;
import com.cynenix.mobility.screens.settings.SettingsPresenter;
import com.cynenix.mobility.tools.DeeplinkCoordinator;
import com.cynenix.mobility.tools.DeeplinkCoordinator_Factory;
import com.cynenix.mobility.tools.PinResetHandler;
import com.cynenix.mobility.tools.PinResetHandler_Factory;
import com.cynenix.msp.Navigator;
import com.cynenix.msp.book.BookSdk;
import com.cynenix.msp.injection.InternalBookModule_ProvideBookSdkFactory;
import com.cynenix.search.SearchSdk;
import com.cynenix.search.SuggestionSearchable;
import com.cynenix.search.injection.SearchModule_ProvideSuggestionStorageFactory;
import com.cynenix.search.injection.SearchModule_SearchSdkFactory;
import com.cynenix.search.persistence.SearchFilterStorage;
import com.cynenix.search.suggestions.SuggestionStorage;
import com.cynenix.search.persistence.sharedprefs.CynenixSearchFiltersStorage_Factory;
import com.cynenix.search.suggestions.CurrentLocationSuggestion;
import com.cynenix.searchui.SearchFragment;
import com.cynenix.searchui.SearchPresenter;
import com.cynenix.searchui.SearchPresenter_Factory;
import dagger.internal.MapBuilder;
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
import com.cynenix.kvv.KvvFlavor_Factory;
import com.cynenix.publictransport.cache.AgencyCache;
import com.cynenix.publictransport.cache.CynenixAgencyCache_Factory;
import com.cynenix.publictransport.screens.agency.AgencyListBottomSheetDialogFragment;
import com.cynenix.publictransport.screens.agency.AgencyListViewModel;
import com.cynenix.publictransport.screens.agency.AgencyListViewModel_Factory;
import com.cynenix.publictransport.screens.agency.DirectPurchaseFragment;
import com.cynenix.publictransport.screens.agency.DirectPurchasePresenter;
import com.cynenix.publictransport.screens.agency.DirectPurchasePresenter_Factory;
import com.cynenix.publictransport.DrawableDelegate;
import com.cynenix.publictransport.GenericPublictransportMspSdk;
import com.cynenix.publictransport.GenericPublictransportMspSdk_Factory;
import com.cynenix.publictransport.PublicTransportErrorHandler;
import com.cynenix.publictransport.PublicTransportErrorHandler_Factory;
import com.cynenix.publictransport.PublicTransportMapSearchable;
import com.cynenix.publictransport.PublicTransportMapSearchable_Factory;
import com.cynenix.publictransport.PublicTransportSdk;
import com.cynenix.publictransport.PublicTransportService;
import com.cynenix.publictransport.PublictransportConfiguration;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_CreatePublicTransportServiceFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_CreateTicketBookingApiFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideIconDelegate$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvidePublicTransportSdk$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory;
import com.cynenix.publictransport.lifecycle.PublicTransportActivityLifeCycle_Factory;
import com.cynenix.publictransport.lifecycle.UserConsentAppInitCallback_Factory;
import com.cynenix.publictransport.screens.networkplan.cache.CynenixNetworkPlanCache_Factory;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorInteractor_Factory;
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsContainerFragment;
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsFragment;
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsViewModel;
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsViewModel_Factory;
import com.cynenix.publictransport.screens.networkplan.list.NetworkPlanListFragment;
import com.cynenix.publictransport.screens.networkplan.list.NetworkPlanListViewModel;
import com.cynenix.publictransport.screens.networkplan.list.NetworkPlanListViewModel_Factory;
import com.cynenix.publictransport.screens.root.PublicTransportRootFragment;
import com.cynenix.publictransport.screens.trip.connections.ConnectionsFragment;
import com.cynenix.publictransport.screens.trip.connections.ConnectionsPresenter;
import com.ixtatia.datetimepicker.formatters.DepartureArrivalTimeFormatter;
import com.cynenix.publictransport.screens.ticket.detail.HtmlTicketDetailFragment;
import com.cynenix.publictransport.screens.ticket.detail.HtmlTicketDetailPresenter;
import com.cynenix.publictransport.screens.trip.detail.TripDetailContainerFragment;
import com.cynenix.publictransport.screens.trip.detail.TripDetailFragment;
import com.cynenix.publictransport.screens.trip.detail.TripDetailPresenter;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideQrCodeGenerator$publictransport_releaseFactory;
import com.cynenix.publictransport.screens.networkplan.detail.NetworkPlanDetailActivity;
import com.cynenix.publictransport.screens.networkplan.detail.NetworkPlanDetailViewModel;
import com.cynenix.publictransport.screens.networkplan.detail.NetworkPlanDetailViewModel_Factory;
import com.cynenix.publictransport.screens.ticket.detail.QrCodeGenerator;
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailActivity;
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailFragment;
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailPresenter_Factory;
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailViewModel;
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailViewModel_Factory;
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivityOld;
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivity;
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionFragmentOld;
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionPresenterOld_Factory;
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionViewModel;
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionViewModel_Factory;
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingDialogFragment;
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingViewModel;
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingViewModel_Factory;
import com.cynenix.publictransport.screens.ticket.detail.ExternalTicketDetailFragment;
import com.cynenix.publictransport.screens.ticket.detail.ExternalTicketDetailPresenter;
import com.cynenix.publictransport.screens.ticket.renderer.DefaultExternalTicketRendererApi;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_CreateVendingMachineServiceFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideVendingMachine$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideUserCacheSet$publictransport_releaseFactory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideApplicationCacheSet$publictransport_releaseFactory;
import com.cynenix.publictransport.lifecycle.DirectPurchaseShortcutCallback;
import com.cynenix.publictransport.reactnative.bridge.nativemodule.cache.PublicTransportReactNativeKeyValueStore;
import com.cynenix.publictransport.reactnative.bridge.nativemodule.cache.ReactNativeVendingMachineKeyValueStore_Factory;
import com.cynenix.publictransport.vendingmachine.VendingMachine;
import com.cynenix.publictransport.vendingmachine.cache.VendingMachineStateCache;
import com.cynenix.publictransport.vendingmachine.cache.VendingMachineStateStore_Factory;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorFragment;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorOptionsFragment;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorOptionsViewModel;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorOptionsViewModel_Factory;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel;
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel_Factory;
import com.cynenix.publictransport.screens.stationmonitor.parkandride.ParkAndRideFragment;
import com.cynenix.publictransport.screens.trip.connections.TripSearchInteractor_Factory;
import com.google.firebase.database.DatabaseReference;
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
import com.cynenix.mobility.injection.MobilityModule;
import com.cynenix.mobility.screens.account.AccountFragment;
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
import com.cynenix.mobility.screens.legal.LegalFragment;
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
import com.cynenix.msp.AccountNavigationItem;
import com.cynenix.msp.LegalItemProvider;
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
import com.cynenix.pay.fingerprint.FingerprintStorage;
import com.cynenix.pay.injection.PayModule_ProvideFingerprintStorageFactory;
import com.cynenix.pay.screens.create.PayPalLoadingActivity;
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity;
import com.cynenix.pay.screens.list.PaymentAddressActivity;
import com.cynenix.pay.screens.list.PaymentAddressFragment;
import com.cynenix.pay.screens.list.PaymentDataDetailFragment;
import com.cynenix.pay.screens.list.PaymentDataFragment;
import com.cynenix.pay.screens.list.PaymentDataListFragment;
import com.cynenix.pay.screens.list.PaymentDataViewModel;
import com.cynenix.pay.screens.list.PaymentDataViewModel_Factory;
import com.cynenix.pay.screens.list.PaymentProfileListActivity;
import com.cynenix.pay.screens.pin.FingerprintDialogFragment;
import com.cynenix.pay.screens.pin.FingerprintDialogPresenter_Factory;
import com.cynenix.pay.screens.pin.RequestPinFragment;
import com.cynenix.pay.screens.pin.RequestPinPresenter;
import com.cynenix.pay.screens.pin.RequestPinPresenter_Factory;
import com.cynenix.user.UserProfileActivity;
import com.cynenix.user.screens.UserProfileFragment;
import com.cynenix.user.screens.UserProfilePresenter_Factory;
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory;
import com.squareup.moshi.Moshi;

// msp providers
import com.cynenix.firebase.msp.interactor.GeofireInteractor;
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider;
import com.cynenix.firebase.msp.model.PointConfiguration;
import com.cynenix.msp.book.Bookable;
import com.cynenix.msp.book.cache.BookCache;
import com.cynenix.msp.injection.InternalBookModule_ProvideBookCacheFactory;
import com.cynenix.msp.injection.InternalBookModule_ProvideMoshiFactory;
import com.cynenix.msp.injection.MspFirebaseConfiguration;
import com.cynenix.msp.injection.MspModule_Companion_ProvidePointsDetailApiInterface$msp_releaseFactory;
import com.cynenix.msp.points.interactor.PointsDetailInteractor;
import com.cynenix.msp.points.interactor.PointsDetailService;
import com.cynenix.msp.points.interactor.RealPointsDetailInteractor_Factory;
import com.cynenix.msp.screens.prerequisites.PinActivity;
import com.cynenix.msp.self.SelfIntegrationMapSearchable;
import com.cynenix.msp.self.SelfIntegrationProvider;
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration;
import com.cynenix.msp.self.integration.injection.SelfIntegrationModule_Companion_ProvideFirebaseDatabaseFactory;
import com.cynenix.msp.self.integration.injection.SelfIntegrationModule_Companion_ProviderSelfIntegrationProvider$self_integration_releaseFactory;
import com.cynenix.msp.self.integration.screen.root.SelfIntegrationRootFragment;
import com.cynenix.msp.self.integration.screen.station.SelfIntegrationStationFragment;
import com.cynenix.msp.self.integration.screen.vehicle.SelfIntegrationVehicleFragment;
import com.cynenix.msp.self.integration.ui.deeplink.SelfIntegrationDeeplinkHandler;
import com.cynenix.nextbike2.CynenixNextbikeSdk;
import com.cynenix.nextbike2.CynenixNextbikeSdk_Factory;
import com.cynenix.nextbike2.MapDrawableDelegate_Factory;
import com.cynenix.nextbike2.NextbikeMapSearcheable;
import com.cynenix.nextbike2.NextbikeMapSearcheable_Factory;
import com.cynenix.nextbike2.NextbikeTripSearcheable;
import com.cynenix.nextbike2.NextbikeTripSearcheable_Factory;
import com.cynenix.nextbike2.TripMapDrawableDelegate_Factory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideNextbikeFirebaseDatabase$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideNextbikeService$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideNextbikeStationsInteractor$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideNextbikeVehiclesInteractor$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideOperatingAreasProvider$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideOperationAreasReference$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvidePointConfigurationFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideStationsReference$nextbike_releaseFactory;
import com.cynenix.nextbike2.injection.NextbikeModule_Companion_ProvideVehiclesReference$nextbike_releaseFactory;
import com.cynenix.nextbike2.io.NextbikeReservationErrorResponseHandler_Factory;
import com.cynenix.nextbike2.io.NextbikeService;
import com.cynenix.nextbike2.io.booking.NextbikeBookingInteractor_Factory;
import com.cynenix.nextbike2.screen.details.NextbikeDetailFragment;
import com.cynenix.nextbike2.screen.details.NextbikeDetailPresenter;
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity;
import com.cynenix.nextbike2.screen.rider.RiderViewModel;
import com.cynenix.nextbike2.screen.rider.RiderViewModel_Factory;
import com.cynenix.nextbike2.screen.root.NextbikeRootFragment;
import com.cynenix.nextbike2.screen.search.NextbikeTripSearchFragment;
import com.cynenix.nextbike2.screen.station.NextbikeStationFragment;
import com.cynenix.nextbike2.screen.station.dropoff.NextbikeStationReturnActivity;
import com.cynenix.nextbike2.screen.station.dropoff.StationReturnAdapter;
import com.cynenix.nextbike2.screen.station.dropoff.StationReturnPresenter;
import com.cynenix.scootersharing.Configuration;
import com.cynenix.scootersharing.ScooterSharingMapSearchable;
import com.cynenix.scootersharing.ScooterSharingTripSearcheable;
import com.cynenix.scootersharing.injection.ScooterSharingModule_Companion_ProvideBookingInteractor$scooter_sharing_releaseFactory;
import com.cynenix.scootersharing.injection.ScooterSharingModule_Companion_ProvideInterface$scooter_sharing_releaseFactory;
import com.cynenix.scootersharing.injection.ScooterSharingModule_Companion_ProvideScooterSharingStorage$scooter_sharing_releaseFactory;
import com.cynenix.scootersharing.io.ErrorResponseHandler_Factory;
import com.cynenix.scootersharing.io.ScooterSharingService;
import com.cynenix.scootersharing.io.persistance.ScooterSharingStorage;
import com.cynenix.scootersharing.screen.detail.BookingPresenter;
import com.cynenix.scootersharing.screen.detail.VehicleFragment;
import com.cynenix.scootersharing.screen.rider.RiderActivity;
import com.cynenix.scootersharing.screen.rider.RiderPresenter;
import com.cynenix.scootersharing.screen.root.RootFragment;
import com.cynenix.scootersharing.screen.safety.SafetyInstructionActivity;
import com.cynenix.scootersharing.screen.safety.SafetyInstructionViewModel;
import com.cynenix.scootersharing.screen.safety.SafetyInstructionViewModel_Factory;
import com.cynenix.scootersharing.screen.search.TripSearchFragment;
import com.cynenix.search.SearchService;
import com.cynenix.search.injection.SearchModule_CreateServiceFactory;
import com.cynenix.search.injection.SearchModule_ProvideDefaultSetFactory;
import com.cynenix.search.Serializer;
import com.cynenix.search.model.Point;
import com.cynenix.search.map.MapSearchable;
import com.cynenix.search.trip.TripSearchable;
import com.cynenix.self.integration.stadtmobil.injection.StadtMobilModule_Companion_ProvideMapSearcheableFactory;
import com.cynenix.self.integration.stadtmobil.injection.StadtMobilModule_Companion_ProvideStadtMobilConfiguration$self_integration_stadtmobil_releaseFactory;
import com.cynenix.self.integration.stadtmobil.injection.StadtMobilModule_StadtMobilSelfIntegration_Factory;
import com.cynenix.tier.injection.TierModule;
import com.cynenix.tier.injection.TierModule_Companion_ProvideFirebaseDatabase;
import com.cynenix.tier.injection.TierModule_Companion_ProvideMapDrawableDelegate;
import com.cynenix.tier.injection.TierModule_Companion_ProvideMapSearcheable$tier_releaseFactory;
import com.cynenix.tier.injection.TierModule_Companion_ProvideOperatingAreasProvider$tier_releaseFactory;
import com.cynenix.tier.injection.TierModule_Companion_ProvideOperationAreasReference$tier_releaseFactory;
import com.cynenix.tier.injection.TierModule_Companion_ProvidePointConfigurationFactory;
import com.cynenix.tier.injection.TierModule_Companion_ProvideTripSearcheable$tier_releaseFactory;
import com.cynenix.tier.injection.TierModule_Companion_ProvideVehiclesInteractor$tier_releaseFactory;
import com.cynenix.tier.injection.TierModule_Companion_ProvideVehiclesReference$tier_releaseFactory;
import com.cynenix.tier.injection.TierModule_CynenixTierSdk_Factory;
import com.cynenix.voi.injection.VoiModule;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideFirebaseDatabase$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideMapDrawableDelegate$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideMapSearcheable$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideOperatingAreasProvider$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideOperationAreasReference$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvidePointConfigurationFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideVehiclesInteractor$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_Companion_ProvideVehiclesReference$voi_releaseFactory;
import com.cynenix.voi.injection.VoiModule_CynenixVoiSdk_Factory;
import com.cynenix.walk.CynenixWalkMspSdk;
import com.cynenix.walk.CynenixWalkMspSdk_Factory;
import com.cynenix.walk.WalkMapDrawableDelegate;
import com.cynenix.walk.WalkMapDrawableDelegate_Factory;
import com.cynenix.walk.injection.WalkModule_Companion_CreateWalkServiceFactory;
import com.cynenix.walk.network.WalkService;
import com.cynenix.walk.screens.NoWalkRouteEmptyStateFragment;
import com.cynenix.walk.screens.NoWalkRouteEmptyStateViewModel;
import com.cynenix.walk.screens.NoWalkRouteEmptyStateViewModel_Factory;
import com.google.firebase.database.FirebaseDatabase;

// on-demand
import com.cynenix.ondemand.rider.SimpleTermsAndConditions;
import com.cynenix.ondemand.rider.TermsAndConditions;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideAreasRest$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideAreasService$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideGeoRestFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideInformationRest$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideInformationService$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideRiderService$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideTripsRest$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.injection.OnDemandRiderModule_Companion_ProvideVehiclesOverviewService$ondemand_rider_releaseFactory;
import com.cynenix.ondemand.rider.network.OnDemandMapSearchable;
import com.cynenix.ondemand.rider.network.OnDemandRiderSdk;
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable;
import com.cynenix.ondemand.rider.network.pushnotifications.OnDemandPushReceiver;
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment;
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentFragment;
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentProvider;
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentViewModel;
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentViewModel_Factory;
import com.cynenix.ondemand.rider.screens.checkout.OnDemandCheckoutFragment;
import com.cynenix.ondemand.rider.screens.checkout.QuestionViewModel;
import com.cynenix.ondemand.rider.screens.checkout.QuestionViewModel_Factory;
import com.cynenix.ondemand.rider.screens.main.OnDemandBottomNavigationFragment;
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivity;
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivityViewModel;
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivityViewModel_Factory;
import com.cynenix.ondemand.rider.screens.main.OnDemandMainFragment;
import com.cynenix.ondemand.rider.screens.map.OnDemandMapFragment;
import com.cynenix.ondemand.rider.screens.map.OnDemandMapViewModel;
import com.cynenix.ondemand.rider.screens.map.OnDemandMapViewModel_Factory;
import com.cynenix.ondemand.rider.screens.trips.OnDemandTripDetailsFragment;
import com.cynenix.ondemand.rider.screens.trips.OnDemandTripsFragment;
import com.cynenix.ondemand.rider.service.areas.AreasRest;
import com.cynenix.ondemand.rider.service.areas.AreasService;
import com.cynenix.ondemand.rider.service.information.InformationRest;
import com.cynenix.ondemand.rider.service.information.InformationService;
import com.cynenix.ondemand.rider.service.mqtt.MqttService;
import com.cynenix.ondemand.rider.service.places.PlacesRest;
import com.cynenix.ondemand.rider.service.trips.RiderService;
import com.cynenix.ondemand.rider.service.trips.TripsRest;
import com.cynenix.ondemand.rider.service.vehicles.VehiclesOverviewService;
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration;
import com.cynenix.msp.questions.PromotionalOptIn;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
  // Kept directly, besides applicationProvider, for the objects this class builds with new, such
  // as MobilityNavigator, the renderers, the push receiver and the string lookups of the
  // collecting methods.
  public final Application application;

  // Passed as is to several injectors and presenters and wrapped once in versionProvider.
  // LoginActivity receives this same instance twice, as clientVersion and as version.
  public final Version version;

  // Both fields are assigned before any initialize step runs, so every section may read
  // application and version. The steps themselves depend on one another: a field read before its
  // step has run is still null. For example, initializeUser passes clientProvider and
  // provideAuthenticatorProvider, which initializeNetwork sets. Likewise initializeMainScreen
  // passes the configuration module from initializeAppShellScreens and the search service from
  // initializeMsp.
  public DaggerMobilityApplicationComponent(Application application, Version version) {
    this.version = version;
    this.application = application;
    // Runs first, because the schedulers, key-value stores, clock and permission providers it sets
    // are read by every later step.
    initializeAppShell();
    // Needs the application key-value store, the force-update dialog and the clock from the shell.
    // It sets the environment, HTTP client, account manager and authenticator that the user, pay,
    // search and service factories take. It also initialises Firebase and the Facebook SDK.
    initializeNetwork();
    // Reads clientProvider, provideAuthenticatorProvider and environmentProvider, so it must
    // follow initializeNetwork.
    initializeUser();
    // Also reads the network providers; its connectivity manager comes from the shell.
    initializePay();
    // Comes after user and pay because the shortcuts need getUserSdkProvider, and the
    // configuration listener needs the two cache Clearables and the account manager from the
    // network step.
    initializeAppShellScreens();
    // Sets the search service, points detail interactor, book cache and self-integration providers
    // that initializeMainScreen passes on, so it must run before that step.
    initializeMsp();
    // From inside, this step also runs initializePublicTransport, initializeDirectPurchase and
    // initializeTicketPurchase, in that order.
    initializeMainScreen();
    // Reads createSearchServiceProvider from initializeMsp. The maps it needs are gathered through
    // wrappers, so the on-demand entries assigned next are in place by the time anything calls
    // get().
    initializeSearch();
    // Comes last because no earlier step calls get() on its fields during construction. The
    // push-message set and the bookable, map and trip maps read them only when they are collected.
    initializeOnDemand();
  }

  // Entry point: the application calls factory().create(itself), and the Factory supplies the
  // version as well.
  public static MobilityApplicationComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(KvvApplication arg0) {
    // Fills the KvvApplication's own fields; see injectKvvApplication.
    injectKvvApplication(arg0);
  }

  // ---- collected across the areas ----

  /** Every injected Activity, Fragment and Service, by class. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // Built afresh on each call, so every injector that calls
    // getDispatchingAndroidInjectorOfObject gets a new map with new Provider wrappers, and each
    // wrapper builds a subcomponent factory only when asked. A LinkedHashMap put on a class
    // already present replaces the value but keeps its place, so a class listed by two sections
    // ends up with the later section's factory. The result is unmodifiable.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    putAppShellInjectors(map);
    putNetworkInjectors(map);
    putPayUserInjectors(map);
    putMspInjectors(map);
    putMainScreenInjectors(map);
    putPublicTransportInjectors(map);
    putOnDemandInjectors(map);
    return Collections.unmodifiableMap(map);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // Each call yields a new DispatchingAndroidInjector over a freshly collected class map and an
    // empty string-keyed map. The lookup goes by the instance's class. When asked to inject an
    // instance whose class has no entry, Dagger's DispatchingAndroidInjector throws
    // IllegalArgumentException, so a new injectable screen needs its put line in one of the
    // sections.
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /** Set<ApplicationLifecycleCallback>: every area's start-up work. */
  private Set<ApplicationLifecycleCallback> getSetOfApplicationLifecycleCallback() {
    // Collects four callbacks on each call. Three come from unscoped factories and the fourth is
    // made here with new, so every call yields fresh callback objects. KvvApplication and
    // BottomNavigationActivity both call this, so each holds its own instances. Building
    // DirectPurchaseShortcutCallback calls get() on the shortcuts, agency cache and deeplink
    // module singletons, creating any not made yet. The 4 only sizes the builder, and the built
    // set keeps one of any equal elements.
    return SetBuilder.<ApplicationLifecycleCallback>newSetBuilder(4)
        .add(provideMobilityTrackingApplicationLifecycleCallbackProvider.get())
        .add(provideNetworkApplicationLifecycleCallbackProvider.get())
        .add(providePushApplicationLifecycleCallbackProvider.get())
        .add(new DirectPurchaseShortcutCallback(provideShortcutsProvider.get(), agencyCacheProvider.get(),
            provideDeeplinkModuleProvider.get(), applicationProvider.get(), provideSchedulerIoProvider.get(),
            provideSchedulerMainProvider.get()))
        .build();
  }

  /** The ViewModels that ViewModelProvider.Factory creates, by class. */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    // Called by every mobilityViewModelFactoryProvider.get(), so each MobilityViewModelFactory
    // holds its own map. The map holds factories, not view models: a view model is built only when
    // a ViewModelProvider asks the factory for its class. If two sections put the same class, the
    // later section's factory is the one kept.
    Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
    putAppShellViewModels(map);
    putPayUserViewModels(map);
    putMspViewModels(map);
    putMainScreenViewModels(map);
    putPublicTransportViewModels(map);
    putOnDemandViewModels(map);
    return Collections.unmodifiableMap(map);
  }

  /** Map<String, MapSearchable>: the categories of the Planner map, by provider id. */
  private Map<String, MapSearchable> getMapOfStringAndMapSearchable() {
    // Iteration follows insertion: the public transport id, then stadtmobil, nextbike, tier and
    // voi, then ondemand. Collecting the map calls get() on each contributor, so the first call
    // creates every one of these SDK singletons. Its readers, MspCategoryFactory and the search
    // filter storage, reach it through wrappers that call this method on their own get().
    Map<String, MapSearchable> map = new LinkedHashMap<>();
    putPublicTransportMapSearchables(map);
    putMspMapSearchables(map);
    putOnDemandMapSearchables(map);
    return Collections.unmodifiableMap(map);
  }

  /** Map<String, TripSearchable>: the tabs of the trip comparison, by provider id. */
  private Map<String, TripSearchable> getMapOfStringAndTripSearchable() {
    // Order: public transport, nextbike, tier, walk, ondemand; voi and stadtmobil have no trip
    // tab. MainViewModel and the filter storage read it through wrappers.
    // ConnectionMasterPresenter gets a copy collected at the moment its fragment is injected.
    Map<String, TripSearchable> map = new LinkedHashMap<>();
    putPublicTransportTripSearchables(map);
    putMspTripSearchables(map);
    putOnDemandTripSearchables(map);
    return Collections.unmodifiableMap(map);
  }

  /** Map<String, Bookable>: the providers whose bookings the bookings list shows, by provider id. */
  private Map<String, Bookable> getMapOfStringAndBookable() {
    // Order: public transport, nextbike, tier, voi, ondemand. Besides the bookings list, this map
    // reaches the book cache and its Moshi, the BookSdk, the pin-reset deep link handler and the
    // station monitor, trip detail container and connections screens. The public transport entry
    // reads genericPublictransportMspSdkProvider, which initializeMainScreen assigns after
    // initializeMsp. So the bookable wrapper in initializeMsp must not be read during
    // construction.
    Map<String, Bookable> map = new LinkedHashMap<>();
    putPublicTransportBookables(map);
    putMspBookables(map);
    putOnDemandBookables(map);
    return Collections.unmodifiableMap(map);
  }

  /** Map<String, SuggestionSearchable>: the providers whose places the search suggests, by provider id. */
  private Map<String, SuggestionSearchable> getMapOfStringAndSuggestionSearchable() {
    Map<String, SuggestionSearchable> map = new LinkedHashMap<>();
    // Only the public transport SDK contributes, so suggestions have one source. Both the
    // SearchSdk and the filter storage read this map through the single wrapper made in
    // initializeSearch.
    putPublicTransportSuggestionSearchables(map);
    return Collections.unmodifiableMap(map);
  }

  /** Set<BottomMenuItem>: the main screen's tabs, in the order they show. */
  private Set<BottomMenuItem> getSetOfBottomMenuItem() {
    // A LinkedHashSet keeps the module's order and drops an item equal to one already added. The
    // copy is wrapped unmodifiable and rebuilt on each injection of BottomNavigationActivity.
    Set<BottomMenuItem> items = new LinkedHashSet<>();
    items.addAll(MobilityModule.provideBottomMenuItems(application));
    return Collections.unmodifiableSet(items);
  }

  /** Set<AccountNavigationItem>: the account tab's entries, in the order they show. */
  private Set<AccountNavigationItem> getSetOfAccountNavigationItem() {
    // Collected per AccountFragment injection: first the module's entries, then one network-plan
    // entry made here. That entry's title comes from the string resource at call time and its item
    // from the public transport SDK companion. If it equalled an earlier entry, the LinkedHashSet
    // would drop it.
    Set<AccountNavigationItem> items = new LinkedHashSet<>();
    items.addAll(MobilityModule.provideAccountNavigationItems(application));
    items.add(new AccountNavigationItem(0,
        application.getString(com.cynenix.R.string.publictransport_networkplan_title), 500,
        AccountNavigationItem.Visibility.ALWAYS,
        PublicTransportSdk.Companion.getNetworkPlanAccountNavigationItem()));
    return Collections.unmodifiableSet(items);
  }

  /** Set<LegalItemProvider>: the legal documents of the legal screen. */
  private Set<LegalItemProvider> getSetOfLegalItemProvider() {
    // The flavour factory returns a HashSet of three new SimpleLegalItemProviders, with no defined
    // order, and the Agb item from the public transport config factory is added to it. Each
    // LegalFragment gets a new set of new items. The 2 only sizes the builder.
    return SetBuilder.<LegalItemProvider>newSetBuilder(2)
        .addAll((Set<LegalItemProvider>) new FlavorModule_ProvideLegalItemSetFactory(applicationProvider).get())
        .add((LegalItemProvider)
            new PublictransportConfigModule_Companion_KvvAgbItem$kvv_2_19_0B310641_releaseFactory(
                    applicationProvider)
                .get())
        .build();
  }

  /** The caches that a sign-out (or a remote cleanup of the user's data) clears. */
  private Set<Clearable> getSetOfUserCaches() {
    // What the user-cache Clearable clears: the default user set, the React Native vending store's
    // set, and the user key-value store, user cache and favourites cache themselves. Because the
    // user key-value store is itself in the set, everything kept there goes with it. That includes
    // the vending machine state, RequestPinPresenter's fingerprint choice and what PinResetHandler
    // reads. The set is gathered whenever the wrapper in initializeNetwork asks, and the 5 is only
    // a size estimate.
    return SetBuilder.<Clearable>newSetBuilder(5)
        .addAll((Set<Clearable>) defaultUserCacheSetProvider.get())
        .addAll((Set<Clearable>)
            new PublicTransportModule_Companion_ProvideUserCacheSet$publictransport_releaseFactory(
                    publicTransportReactNativeKeyValueStoreProvider)
                .get())
        .add(provideKeyValueStoreUserProvider.get())
        .add(provideUserCacheProvider.get())
        .add(provideFavoritesCacheProvider.get())
        .build();
  }

  /** Set<Serializer<Point, ? extends Point>>: the search's converters of providers' points. */
  private Set<Serializer<Point, ? extends Point>> getSetOfPointSerializers() {
    // The search module's default converters plus one from the public transport config factory.
    // initializeMsp hands this method to the search service factory as a method reference, so the
    // set is collected when that factory reads it, not when initializeMsp runs.
    return SetBuilder.<Serializer<Point, ? extends Point>>newSetBuilder(1)
        .addAll((Set<Serializer<Point, ? extends Point>>) SearchModule_ProvideDefaultSetFactory.InstanceHolder.INSTANCE.get())
        .add((Serializer<Point, ? extends Point>)
            new PublictransportConfigModule_Companion_Converters$kvv_2_19_0B310641_releaseFactory().get())
        .build();
  }

  /** The caches that a remote cleanup of the app's data clears. */
  private Set<Clearable> getSetOfApplicationCaches() {
    // Only the default application set and the agency cache's set. The application key-value store
    // is not added by name here, so values its users keep are cleared by this Clearable only if
    // the default set covers them.
    return SetBuilder.<Clearable>newSetBuilder(2)
        .addAll((Set<Clearable>) EnvironmentModule_DefaultAppCacheSetFactory.InstanceHolder.INSTANCE.get())
        .addAll((Set<Clearable>)
            new PublicTransportModule_Companion_ProvideApplicationCacheSet$publictransport_releaseFactory(
                    agencyCacheProvider)
                .get())
        .build();
  }

  // Supplies the application both as the Application and, through
  // KvvApplication.Companion.getVERSION(), as the version.
  private static final class Factory implements MobilityApplicationComponent.Factory {
    @Override
    public MobilityApplicationComponent create(KvvApplication instance) {
      // A null application throws NullPointerException here, before any provider is built.
      Preconditions.checkNotNull(instance);
      return new DaggerMobilityApplicationComponent(instance, KvvApplication.Companion.getVERSION());
    }
  }

  // ---- app shell (mobility, kvv) ----

  private Provider<Application> applicationProvider;

  // InstanceFactory over the constructor's version, for factories that take a Provider<Version>;
  // every get() returns that same object.
  private Provider<Version> versionProvider;

  // The three schedulers come from static factory instances and are not wrapped in DoubleCheck.
  // Each get() asks the flavour module again, and whether that returns the same scheduler is up to
  // the module.
  private Provider<Scheduler> provideSchedulerIoProvider;

  private Provider<Scheduler> provideSchedulerMainProvider;

  private Provider<Scheduler> provideSchedulerComputationProvider;

  /** The app's key-value store; the unqualified KeyValueStore. */
  private Provider<KeyValueStore> provideKeyValueStoreApplicationProvider;

  /** The signed-in user's key-value store, cleared with the user's data. */
  private Provider<KeyValueStore> provideKeyValueStoreUserProvider;

  // Not memoized, but its only reader is the memoized scooter sharing storage, so in practice it
  // is asked once.
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  // One clock serves the whole graph: the authenticator, the Nextbike and scooter vehicle
  // renderers, the Nextbike, TIER and VOI SDKs and SearchPresenter all receive it.
  private Provider<Clock> provideClockProvider;

  // Shared by PaySdk, MainViewModel and the old ticket option presenter, so they see the same
  // connectivity state.
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  // One fused location manager serves the map searchables, the station monitor, the category
  // mapper, SearchPresenter and the old ticket option presenter.
  private Provider<LocationManager> provideLocationManagerProvider;

  // Built on the application key-value store rather than the user store, and getSetOfUserCaches
  // does not list the application store.
  private Provider<PermissionManager> providePermissionManagerProvider;

  // Wraps the single permission manager; the map searchables, presenters and view models all
  // observe this one instance.
  private Provider<PermissionUpdates> providePermissionUpdatesProvider;

  // Memoized. PinDropMapPresenter's lazy and OnDemandMapViewModel's factory both receive it
  // through a raw Provider cast.
  private Provider<GpsStatusChanges> provideStatusChangesProvider;

  // A raw-cast factory over the application store, not memoized, so the Nextbike station-return
  // and scooter rider activities each get the result of a new factory call.
  private Provider<AppRating> provideAppRatingProvider;

  // Default Moshi, shared by the remote categories service, the category repo, the network plan
  // caches and HtmlTicketDetailPresenter. The configuration module and ticket option screens use
  // the separate ticket options Moshi.
  private Provider<Moshi> provideDefaultMoshiProvider;

  // Not memoized. The HTTP client and authenticator singletons each take one when they are first
  // built, while LoginActivity and BottomNavigationActivity get theirs per injection.
  private Provider<ForceUpdateDialog> provideForceUpdateDialogProvider;

  // Assigned in initializeAppShellScreens rather than initializeAppShell, because its factory
  // takes getUserSdkProvider.
  private Provider<Shortcuts> provideShortcutsProvider;

  // Unscoped, but its only reader is the memoized flavorDefaultLocationProvider, so one wrapper is
  // ever made.
  private Provider<DefaultLocationKeyValueWrapper> defaultLocationKeyValueWrapperProvider;

  private Provider<FlavorDefaultLocation> flavorDefaultLocationProvider;

  // Memoized. The map and pin-drop fragments and the configuration listener all receive this
  // instance.
  private Provider<DefaultLocationProvider> provideDefaultLocationProvider;

  // Not memoized, but its only reader is the memoized configuration module, so one listener is
  // built, when the module is first needed.
  private Provider<ConfigurationListener> provideConfigurationListenerProvider;

  // One configuration module instance is read by the feature flags, the main and bookings view
  // models, BottomNavigationActivity, SettingsPresenter and the ticket presenters.
  private Provider<ConfigurationModule> provideConfigModuleProvider;

  // KvvApplication and DebugTrackingActivity share this one library instance.
  private Provider<DebugTrackingLibrary> debugTrackingLibraryProvider;

  // Memoized on the application store and shared by KvvApplication and SettingsConsentPresenter,
  // so both see the same consent values.
  private Provider<SettingsConsentCache> cynenixSettingsConsentCacheProvider;

  // Unscoped, so every getSetOfApplicationLifecycleCallback call gets a new tracking callback.
  private Provider<ApplicationLifecycleCallback>
      provideMobilityTrackingApplicationLifecycleCallbackProvider;

  // Static factory instance, read once per KvvApplication injection.
  private Provider<Set<String>> provideWhitelistedEventsProvider;

  // Each get() builds a new MobilityViewModelFactory over a freshly collected view model map, so
  // two screens never share a factory object.
  private Provider<ViewModelProvider.Factory> mobilityViewModelFactoryProvider;

  // Holds only the bindings that need nothing from other sections. Anything needing the network,
  // user or pay providers waits for initializeAppShellScreens.
  private void initializeAppShell() {
    // InstanceFactory returns the same Application on every get(). The constructor has already
    // stored it, so it is set by now.
    this.applicationProvider = InstanceFactory.create(application);
    this.versionProvider = InstanceFactory.create(version);
    this.provideSchedulerIoProvider = FlavorModule_ProvideSchedulerIoFactory.InstanceHolder.INSTANCE;
    this.provideSchedulerMainProvider = FlavorModule_ProvideSchedulerMainFactory.InstanceHolder.INSTANCE;
    this.provideSchedulerComputationProvider =
        FlavorModule_ProvideSchedulerComputationFactory.InstanceHolder.INSTANCE;
    // Memoized so that one store named key_value_application is opened. The permission manager,
    // consent cache, default location, app rating, FcmCache, environment manager, configuration
    // module and network plan caches all share it.
    this.provideKeyValueStoreApplicationProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideKeyValueStoreApplicationFactory(
                applicationProvider, provideSchedulerIoProvider));
    // A second, separate store named key_value_user, which getSetOfUserCaches lists so it is
    // cleared with the user's data.
    this.provideKeyValueStoreUserProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideKeyValueStoreUserFactory(
                applicationProvider, provideSchedulerIoProvider));
    // Plain factory, no DoubleCheck; see the field.
    this.provideSharedPreferencesProvider =
        new FlavorModule_ProvideSharedPreferencesFactory(applicationProvider);
    // Memoized, so one clock, built with the IO scheduler, serves every reader.
    this.provideClockProvider =
        DoubleCheck.provider(new FlavorModule_ProvideClockFactory(provideSchedulerIoProvider));
    // Memoized socket probe built from the application's resources and the IO scheduler.
    this.provideConnectivityManagerProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideConnectivityManagerFactory(
                applicationProvider, provideSchedulerIoProvider));
    this.provideLocationManagerProvider =
        DoubleCheck.provider(new FlavorModule_ProvideLocationManagerFactory(applicationProvider));
    // Keeps its data in the application store, not the user store.
    this.providePermissionManagerProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvidePermissionManagerFactory(
                applicationProvider, provideKeyValueStoreApplicationProvider));
    // Depends only on the memoized manager, so the one PermissionUpdates wraps the one manager.
    this.providePermissionUpdatesProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvidePermissionUpdatesFactory(providePermissionManagerProvider));
    this.provideStatusChangesProvider =
        DoubleCheck.provider(new FlavorModule_ProvideStatusChangesFactory(applicationProvider));
    // The raw cast lets the factory be stored as Provider<AppRating>. A result of another type
    // would only fail with ClassCastException where it is used.
    this.provideAppRatingProvider =
        (Provider) new FlavorModule_ProvideAppRatingFactory(provideKeyValueStoreApplicationProvider);
    // Memoized default Moshi from the mobility module's static factory instance.
    this.provideDefaultMoshiProvider =
        DoubleCheck.provider(MobilityModule_ProvideDefaultMoshiFactory.InstanceHolder.INSTANCE);
    // Static factory instance, not memoized.
    this.provideForceUpdateDialogProvider =
        MobilityModule_ProvideForceUpdateDialogFactory.InstanceHolder.INSTANCE;
    // Memoized so KvvApplication and DebugTrackingActivity receive the same library.
    this.debugTrackingLibraryProvider =
        DoubleCheck.provider(DebugTrackingLibrary_Factory.InstanceHolder.INSTANCE);
    // Memoized so KvvApplication and the settings consent presenter share one cache over the
    // application store.
    this.cynenixSettingsConsentCacheProvider =
        DoubleCheck.provider(
            new CynenixSettingsConsentCache_Factory(
                provideKeyValueStoreApplicationProvider, applicationProvider));
    // The factory is unscoped; see the field.
    this.provideMobilityTrackingApplicationLifecycleCallbackProvider =
        new MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory(
            applicationProvider);
    this.provideWhitelistedEventsProvider =
        MobilityModule_ProvideWhitelistedEventsFactory.InstanceHolder.INSTANCE;
    // The wrapper over the application store that FlavorDefaultLocation receives.
    this.defaultLocationKeyValueWrapperProvider =
        new DefaultLocationKeyValueWrapper_Factory(provideKeyValueStoreApplicationProvider);
    // Memoized. The IO and main schedulers it takes are fetched when it is first built.
    this.flavorDefaultLocationProvider =
        DoubleCheck.provider(
            new FlavorDefaultLocation_Factory(
                defaultLocationKeyValueWrapperProvider,
                provideSchedulerIoProvider,
                provideSchedulerMainProvider));
    // Wraps the flavour default location with the IO scheduler; the configuration listener
    // receives this same instance.
    this.provideDefaultLocationProvider =
        DoubleCheck.provider(
            new MobilityModule_ProvideDefaultLocationProviderFactory(
                flavorDefaultLocationProvider, provideSchedulerIoProvider));
    // An anonymous Provider rather than a stored value, so the view model map is collected only
    // when a screen asks for the factory. By then the constructor has set every field the map
    // reads.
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
    // Memoized. The account view model, configuration listener, DirectPurchaseShortcutCallback,
    // agency list view model and SearchFragment share it.
    this.provideShortcutsProvider =
        DoubleCheck.provider(
            new MobilityModule_ProvideShortcutsFactory(
                applicationProvider, getUserSdkProvider, provideSchedulerIoProvider));
    // Not memoized. It receives the two cache Clearables, each gathering its set only when asked,
    // plus the account manager, shortcuts and default location.
    this.provideConfigurationListenerProvider =
        new MobilityModule_ProvideConfigurationListenerFactory(
            userCacheProvider,
            applicationCacheProvider,
            provideAccountManagerProvider,
            provideShortcutsProvider,
            provideDefaultLocationProvider);
    // The Moshi passed first is the raw-cast ticket options Moshi, not
    // provideDefaultMoshiProvider. The module reads the environment and client when it is first
    // built and DoubleCheck keeps it, so a later environment switch does not reach this instance.
    this.provideConfigModuleProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideConfigModuleFactory(
                (Provider) PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory.InstanceHolder.INSTANCE,
                provideConfigurationListenerProvider,
                provideKeyValueStoreApplicationProvider,
                environmentProvider,
                clientProvider));
  }

  private void putAppShellViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // Only factories go in. AccountViewModel and the others are created when a screen's
    // ViewModelProvider asks, with their dependencies resolved from these providers at that time.
    map.put(AccountViewModel.class, new AccountViewModel_Factory(
        getUserSdkProvider, provideAccountManagerProvider, provideShortcutsProvider));
    map.put(MoBeLinkOrganisationViewModel.class, new MoBeLinkOrganisationViewModel_Factory(
        getUserSdkProvider, provideSchedulerIoProvider, provideSchedulerMainProvider));
    // CouponsViewModel takes only the pay SDK.
    map.put(CouponsViewModel.class, new CouponsViewModel_Factory(providePaySdkProvider));
    // InvoicesViewModel takes the pay SDK and both schedulers.
    map.put(InvoicesViewModel.class, new InvoicesViewModel_Factory(
        providePaySdkProvider, provideSchedulerIoProvider, provideSchedulerMainProvider));
    // UserConsentViewModel takes the user SDK and the IO scheduler.
    map.put(UserConsentViewModel.class, new UserConsentViewModel_Factory(
        getUserSdkProvider, provideSchedulerIoProvider));
  }

  // Each value is a Provider whose get() builds a new, stateless subcomponent factory.
  // DispatchingAndroidInjector calls it only when an instance of that class is injected.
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
    map.put(AccountFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new AccountFragmentSubcomponentFactory();
      }
    });
    map.put(LegalFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new LegalFragmentSubcomponentFactory();
      }
    });
    map.put(UserConsentBottomSheetDialogFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new UserConsentBottomSheetDialogFragmentSubcomponentFactory();
      }
    });
  }

  // Runs once, from inject(KvvApplication). Besides the Android injector, it sets the consent
  // cache and debug library singletons and the whitelisted events. It also sets the lifecycle
  // callbacks, whose collection already builds the shortcuts, agency cache and deeplink module.
  private KvvApplication injectKvvApplication(KvvApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, getDispatchingAndroidInjectorOfObject());
    instance.consentCache = cynenixSettingsConsentCacheProvider.get();
    instance.applicationLifecycleCallbacks = getSetOfApplicationLifecycleCallback();
    instance.debugTrackingLibrary = debugTrackingLibraryProvider.get();
    instance.whitelistedEvents = provideWhitelistedEventsProvider.get();
    return instance;
  }

  // Rejects a null activity with NullPointerException, then returns an injector that ignores it
  // and fills whatever instance is passed to inject. Every factory and injector pair below follows
  // this same pattern.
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

    /**
     * Gives the activity the shared Android injector, so its fragments can be injected, and the
     * same DebugTrackingLibrary that KvvApplication holds.
     */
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

    /**
     * Unlike most activities here, it is given no Android injector, so only the eight fields below
     * are filled. The version goes in twice, as clientVersion and version.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      instance.keyValueStore = provideKeyValueStoreApplicationProvider.get();
      // Fetched per injection from the unscoped environment provider, so it reflects the
      // environment manager's answer at that moment.
      instance.environment = environmentProvider.get();
      instance.forceUpdateDialog = provideForceUpdateDialogProvider.get();
      instance.clientVersion = version;
      instance.userSdk = getUserSdkProvider.get();
      instance.version = version;
      // Both schedulers come from the flavour module's static factories.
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
      // Gives the activity the shared Android injector.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A plain new presenter with no dependencies, one per injection.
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
      // Built through its factory on each injection, so every SettingsConsentsActivity gets a new
      // presenter over the shared user SDK, account manager and consent cache.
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
      // Only the view model factory; CouponsViewModel inside it comes from the pay SDK singleton.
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
      // As for CouponsEnterActivity, the injector plus a new view model factory.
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
      // Only the Android injector, for the fragments it hosts.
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
      // Only the Android injector. Its fragments get the view model factory themselves, each a
      // separate object.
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
      // The fragment's own Android injector plus a new view model factory.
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
      // The view model factory through which the fragment reads InvoicesViewModel.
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
      // Injector and a new view model factory, as for the other MoBe fragments.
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
      // The field has its own name on this fragment, but it holds the same kind of new
      // MobilityViewModelFactory.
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
      // Filled like MoBeLinkOrganisationFragment, so both fragments can ask for
      // MoBeLinkOrganisationViewModel.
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
      // Only the Android injector.
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class AccountFragmentSubcomponentFactory
      implements AndroidInjector.Factory<AccountFragment> {
    @Override
    public AndroidInjector<AccountFragment> create(AccountFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new AccountFragmentSubcomponentImpl(arg0);
    }
  }

  private final class AccountFragmentSubcomponentImpl implements AndroidInjector<AccountFragment> {
    private AccountFragmentSubcomponentImpl(AccountFragment arg0) {}

    @Override
    public void inject(AccountFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // The account entries are collected anew per injection, including the network-plan entry
      // built from the current string resource.
      arg0.accountNavigationItem = getSetOfAccountNavigationItem();
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // The raw constructor version, not versionProvider.
      arg0.version = version;
    }
  }

  private final class LegalFragmentSubcomponentFactory
      implements AndroidInjector.Factory<LegalFragment> {
    @Override
    public AndroidInjector<LegalFragment> create(LegalFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new LegalFragmentSubcomponentImpl(arg0);
    }
  }

  private final class LegalFragmentSubcomponentImpl implements AndroidInjector<LegalFragment> {
    private LegalFragmentSubcomponentImpl(LegalFragment arg0) {}

    @Override
    public void inject(LegalFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new legal item set per injection: the three flavour items plus the Agb item.
      arg0.legalProviders = getSetOfLegalItemProvider();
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
      // Gets no Android injector, only the view model factory through which it reads
      // UserConsentViewModel.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  // ---- public transport: the SDK that the flavour wraps ----

  private Provider<PublicTransportErrorHandler> publicTransportErrorHandlerProvider;

  // A memoized service shared by the station monitor interactor, the trip search interactor and
  // the public transport SDK.
  private Provider<PublicTransportService> createPublicTransportServiceProvider;

  // A memoized database built from the application, the version and the MSP Firebase configuration
  // that initializeMsp assigns.
  private Provider<FirebaseDatabase> providePublictransportFirebaseDatabaseProvider;

  // Memoized root reference under which the stops and park-and-ride references are taken.
  private Provider<DatabaseReference> providePublictransportRootReferenceProvider;

  // Each of these two interactors reads its own reference under the root reference.
  private Provider<GeofireInteractor> providePublictransportStationInteractorProvider;

  private Provider<GeofireInteractor> providePublictransportParkAndRideInteractorProvider;

  // Memoized. The station monitor, departure details, network plan list, ticket option and direct
  // purchase code share this SDK.
  private Provider<PublicTransportSdk> providePublicTransportSdkProvider;

  // Memoized flavour public transport config, shared by the ticket screens, the map searchable and
  // the generic SDK.
  private Provider<PublictransportConfiguration> providePtConfigProvider;

  private Provider<DrawableDelegate> providePublictransportIconDelegateProvider;

  // A single map searchable shared by the generic SDK, the station monitor view model and the root
  // and park-and-ride fragments.
  private Provider<PublicTransportMapSearchable> publicTransportMapSearchableProvider;

  // One instance serves as the public transport entry of the map, trip, bookable and suggestion
  // maps. It is also the direct purchase presenter's SDK, the SDK inside every KvvFlavor, and the
  // SDK ConnectionsPresenter uses.
  private Provider<GenericPublictransportMspSdk> genericPublictransportMspSdkProvider;

  // Assigned in initializeDirectPurchase, but read by getSetOfApplicationCaches and the lifecycle
  // callbacks, which only run after construction.
  private Provider<AgencyCache> agencyCacheProvider;

  // Unscoped, so each DirectPurchaseFragment gets a new presenter.
  private Provider<DirectPurchasePresenter> directPurchasePresenterProvider;

  // Typed as Provider<ViewModel> so that putMainScreenViewModels can put it straight into the view
  // model map.
  private Provider<ViewModel> agencyListViewModelProvider;

  // Memoized at neither level: every old ticket option presenter gets a new vending machine over a
  // new vending machine service.
  private Provider<VendingMachine> provideVendingMachineProvider;

  // A state cache over the user key-value store, so clearing that store with the user's data takes
  // the saved state with it.
  private Provider<VendingMachineStateCache> vendingMachineStateCacheProvider;

  // Memoized React Native store, also over the user store; its own cache set goes into
  // getSetOfUserCaches.
  private Provider<PublicTransportReactNativeKeyValueStore> publicTransportReactNativeKeyValueStoreProvider;

  // Not memoized. Each get() returns a new DefaultExternalTicketRendererApi, so the ticket
  // processing dialog, the ticket option screens and the external ticket fragment each hold their
  // own.
  private Provider<DefaultExternalTicketRendererApi> defaultExternalTicketRendererApiProvider;

  /** The ticket purchase: the legacy vending machine, its saved state, React Native's store. */
  private void initializeTicketPurchase() {
    // Reads publicTransportErrorHandlerProvider, which initializePublicTransport assigns, so
    // initializeMainScreen calls this method after that one.
    this.provideVendingMachineProvider =
        (Provider) new PublicTransportModule_Companion_ProvideVendingMachine$publictransport_releaseFactory(
            provideSchedulerComputationProvider,
            provideSchedulerIoProvider,
            (Provider) new PublicTransportModule_Companion_CreateVendingMachineServiceFactory(
                applicationProvider,
                clientProvider,
                environmentProvider,
                provideAuthenticatorProvider,
                publicTransportErrorHandlerProvider),
            provideAccountManagerProvider);
    // Unscoped store factory, raw-cast to the cache type.
    this.vendingMachineStateCacheProvider =
        (Provider) new VendingMachineStateStore_Factory(provideKeyValueStoreUserProvider);
    // Memoized so the ticket option activity and the user-cache set see the same store.
    this.publicTransportReactNativeKeyValueStoreProvider =
        DoubleCheck.provider(
            (Provider) new ReactNativeVendingMachineKeyValueStore_Factory(provideKeyValueStoreUserProvider));
    // Hand-written Provider that makes the renderer with new; see the field.
    this.defaultExternalTicketRendererApiProvider =
        new Provider<DefaultExternalTicketRendererApi>() {
          @Override
          public DefaultExternalTicketRendererApi get() {
            return new DefaultExternalTicketRendererApi();
          }
        };
  }

  // Called from initializeMainScreen rather than the constructor, once the feature flag provider
  // it hands to the generic SDK has been assigned. It also needs the MSP, pay and network
  // providers assigned by earlier steps.
  private void initializePublicTransport() {
    // An unscoped error handler, handed alike to the public transport, ticket booking and vending
    // machine service factories.
    this.publicTransportErrorHandlerProvider =
        (Provider) new PublicTransportErrorHandler_Factory(applicationProvider);
    // One public transport service for the whole graph; the client, environment and authenticator
    // it uses are fixed at its first build.
    this.createPublicTransportServiceProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_CreatePublicTransportServiceFactory(
                applicationProvider,
                clientProvider,
                environmentProvider,
                provideAuthenticatorProvider,
                publicTransportErrorHandlerProvider));
    // Uses provideMspFirebaseConfigurationProvider from initializeMsp, so this method must run
    // after that step.
    this.providePublictransportFirebaseDatabaseProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory(
                applicationProvider, versionProvider, provideMspFirebaseConfigurationProvider));
    // Built from the public transport provider id and the database above.
    this.providePublictransportRootReferenceProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory(
                (Provider)
                    PublictransportConfigModule_Companion_ProvidePublictransportProviderId$kvv_2_19_0B310641_releaseFactory
                        .InstanceHolder.INSTANCE,
                providePublictransportFirebaseDatabaseProvider));
    // The stops reference factory is unscoped, but the interactor over it is memoized, so only one
    // reference is taken.
    this.providePublictransportStationInteractorProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory(
                (Provider) new PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory(
                    providePublictransportRootReferenceProvider)));
    // Same pattern for park-and-ride: one memoized interactor over one reference.
    this.providePublictransportParkAndRideInteractorProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory(
                (Provider) new PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory(
                    providePublictransportRootReferenceProvider)));
    // Memoized. It takes the book cache from initializeMsp, its own network plan cache, a ticket
    // booking API built like the service above, and the pay SDK. The network plan view models each
    // get a separate cache factory over the same application store and default Moshi.
    this.providePublicTransportSdkProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_ProvidePublicTransportSdk$publictransport_releaseFactory(
                provideBookCacheProvider,
                createPublicTransportServiceProvider,
                (Provider) new CynenixNetworkPlanCache_Factory(
                    provideKeyValueStoreApplicationProvider, provideDefaultMoshiProvider),
                provideKeyValueStoreApplicationProvider,
                (Provider) new PublicTransportModule_Companion_CreateTicketBookingApiFactory(
                    applicationProvider,
                    clientProvider,
                    environmentProvider,
                    provideAuthenticatorProvider,
                    publicTransportErrorHandlerProvider),
                providePaySdkProvider));
    // Combines both interactors and the SDK into the flavour config.
    this.providePtConfigProvider =
        DoubleCheck.provider(
            (Provider) new PublictransportConfigModule_Companion_ProvidePtConfig$kvv_2_19_0B310641_releaseFactory(
                providePublictransportStationInteractorProvider,
                providePublictransportParkAndRideInteractorProvider,
                providePublicTransportSdkProvider));
    // A memoized icon delegate shared by the map searchable, the generic SDK and the trip detail
    // and connections fragments.
    this.providePublictransportIconDelegateProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportModule_Companion_ProvideIconDelegate$publictransport_releaseFactory(
                applicationProvider));
    // The station monitor interactor inside is unscoped, but it is created only once, when this
    // memoized searchable is first built.
    this.publicTransportMapSearchableProvider =
        DoubleCheck.provider(
            (Provider) new PublicTransportMapSearchable_Factory(
                providePublictransportIconDelegateProvider,
                (Provider) new StationMonitorInteractor_Factory(
                    provideSchedulerIoProvider,
                    provideSchedulerComputationProvider,
                    providePermissionUpdatesProvider,
                    createPublicTransportServiceProvider,
                    provideLocationManagerProvider),
                providePtConfigProvider,
                createSearchServiceProvider,
                providePermissionUpdatesProvider,
                provideLocationManagerProvider,
                provideSchedulerIoProvider,
                provideSchedulerMainProvider,
                provideSchedulerComputationProvider,
                applicationProvider));
    // Takes provideFeatureFlagModuleProvider, which is assigned on the first line of
    // initializeMainScreen before this method runs. The activity lifecycle factory inside wraps
    // the user consent app-init callback.
    this.genericPublictransportMspSdkProvider =
        DoubleCheck.provider(
            (Provider) new GenericPublictransportMspSdk_Factory(
                applicationProvider,
                providePublictransportIconDelegateProvider,
                (Provider) new TripSearchInteractor_Factory(
                    provideSchedulerIoProvider, createPublicTransportServiceProvider),
                providePtConfigProvider,
                publicTransportMapSearchableProvider,
                provideFeatureFlagModuleProvider,
                new PublicTransportActivityLifeCycle_Factory(
                    (Provider) new UserConsentAppInitCallback_Factory(
                        getUserSdkProvider,
                        provideAccountManagerProvider,
                        provideSchedulerIoProvider,
                        provideSchedulerMainProvider))));
  }

  /** The flavour's direct purchase screen: the agency the ticket is for, and the agency list. */
  private void initializeDirectPurchase() {
    // A memoized agency cache shared by the application cache set, the shortcut lifecycle
    // callback, the direct purchase presenter and the network plan list and agency list view
    // models.
    this.agencyCacheProvider =
        DoubleCheck.provider((Provider) new CynenixAgencyCache_Factory(applicationProvider));
    // Receives the generic SDK through a raw cast of its provider.
    this.directPurchasePresenterProvider =
        new DirectPurchasePresenter_Factory(
            provideSchedulerMainProvider,
            provideSchedulerIoProvider,
            providePublicTransportSdkProvider,
            agencyCacheProvider,
            (Provider) genericPublictransportMspSdkProvider);
    // Raw-cast so it fits the ViewModel-typed field; it also gets shortcuts, the deeplink module
    // and the application.
    this.agencyListViewModelProvider =
        (Provider) new AgencyListViewModel_Factory(
            provideSchedulerMainProvider,
            provideSchedulerIoProvider,
            agencyCacheProvider,
            provideShortcutsProvider,
            provideDeeplinkModuleProvider,
            applicationProvider);
  }

  private final class DirectPurchaseFragmentSubcomponentFactory
      implements AndroidInjector.Factory<DirectPurchaseFragment> {
    @Override
    public AndroidInjector<DirectPurchaseFragment> create(DirectPurchaseFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new DirectPurchaseFragmentSubcomponentImpl(arg0);
    }
  }

  private final class DirectPurchaseFragmentSubcomponentImpl
      implements AndroidInjector<DirectPurchaseFragment> {
    private DirectPurchaseFragmentSubcomponentImpl(DirectPurchaseFragment arg0) {}

    @Override
    public void inject(DirectPurchaseFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection, over the shared SDKs and agency cache.
      arg0.presenter = directPurchasePresenterProvider.get();
    }
  }

  private final class AgencyListBottomSheetDialogFragmentSubcomponentFactory
      implements AndroidInjector.Factory<AgencyListBottomSheetDialogFragment> {
    @Override
    public AndroidInjector<AgencyListBottomSheetDialogFragment> create(
        AgencyListBottomSheetDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new AgencyListBottomSheetDialogFragmentSubcomponentImpl(arg0);
    }
  }

  private final class AgencyListBottomSheetDialogFragmentSubcomponentImpl
      implements AndroidInjector<AgencyListBottomSheetDialogFragment> {
    private AgencyListBottomSheetDialogFragmentSubcomponentImpl(
        AgencyListBottomSheetDialogFragment arg0) {}

    @Override
    public void inject(AgencyListBottomSheetDialogFragment arg0) {
      // Only the view model factory, through which the sheet reads AgencyListViewModel.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  // ---- public transport: the SDK's places in the app and its screens ----

  /** The public transport provider id (PublictransportConfigModule: "kvv"). */
  private String getPublictransportProviderId() {
    // Reads the provider id from the config module's static factory on every call. The raw result
    // is cast to String, so a value of another type would fail here with ClassCastException.
    return (String)
        PublictransportConfigModule_Companion_ProvidePublictransportProviderId$kvv_2_19_0B310641_releaseFactory
            .InstanceHolder.INSTANCE.get();
  }

  /** Public transport's category of the Planner map. */
  private void putPublicTransportMapSearchables(Map<String, MapSearchable> map) {
    // The same generic SDK singleton goes under the same id in all four of these maps.
    map.put(getPublictransportProviderId(), genericPublictransportMspSdkProvider.get());
  }

  /** Public transport's tab of the trip comparison. */
  private void putPublicTransportTripSearchables(Map<String, TripSearchable> map) {
    map.put(getPublictransportProviderId(), genericPublictransportMspSdkProvider.get());
  }

  /** Public transport's tickets in the bookings list. */
  private void putPublicTransportBookables(Map<String, Bookable> map) {
    map.put(getPublictransportProviderId(), genericPublictransportMspSdkProvider.get());
  }

  /** Public transport's stops in the search suggestions. */
  private void putPublicTransportSuggestionSearchables(Map<String, SuggestionSearchable> map) {
    map.put(getPublictransportProviderId(), genericPublictransportMspSdkProvider.get());
  }

  private void putPublicTransportViewModels(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // StationMonitorViewModel shares the SDK and map searchable singletons with the fragments.
    map.put(StationMonitorViewModel.class, (Provider) new StationMonitorViewModel_Factory(
        providePublicTransportSdkProvider, publicTransportMapSearchableProvider,
        provideSchedulerMainProvider, provideSchedulerIoProvider));
    map.put(StationMonitorOptionsViewModel.class, (Provider) new StationMonitorOptionsViewModel_Factory(
        provideLocationManagerProvider, providePermissionUpdatesProvider,
        provideSchedulerComputationProvider));
    map.put(DepartureDetailsViewModel.class, (Provider) new DepartureDetailsViewModel_Factory(
        providePublicTransportSdkProvider, provideSchedulerMainProvider, provideSchedulerIoProvider,
        provideSchedulerComputationProvider));
    // Each network plan view model gets a new CynenixNetworkPlanCache factory, and the SDK holds a
    // third. All three are built over the same application store and default Moshi.
    map.put(NetworkPlanListViewModel.class, (Provider) new NetworkPlanListViewModel_Factory(
        providePublicTransportSdkProvider, provideSchedulerMainProvider, provideSchedulerIoProvider,
        provideSchedulerComputationProvider,
        (Provider) new CynenixNetworkPlanCache_Factory(
            provideKeyValueStoreApplicationProvider, provideDefaultMoshiProvider),
        agencyCacheProvider, applicationProvider));
    map.put(NetworkPlanDetailViewModel.class, (Provider) new NetworkPlanDetailViewModel_Factory(
        (Provider) new CynenixNetworkPlanCache_Factory(
            provideKeyValueStoreApplicationProvider, provideDefaultMoshiProvider)));
    map.put(TicketDetailViewModel.class, (Provider) new TicketDetailViewModel_Factory(
        getUserSdkProvider, provideSchedulerIoProvider));
    // TicketProcessingViewModel needs no dependencies and uses its factory's static instance.
    map.put(TicketProcessingViewModel.class,
        (Provider) TicketProcessingViewModel_Factory.InstanceHolder.INSTANCE);
    // Takes the widest set of dependencies in this map, including versionProvider, the user cache
    // and the flavour public transport config.
    map.put(TicketOptionViewModel.class, (Provider) new TicketOptionViewModel_Factory(
        provideSchedulerIoProvider, provideSchedulerMainProvider, providePublicTransportSdkProvider,
        providePaySdkProvider, provideAccountManagerProvider, getUserSdkProvider, providePtConfigProvider,
        provideUserCacheProvider, provideKeyValueStoreApplicationProvider, applicationProvider,
        versionProvider));
  }

  // DirectPurchaseFragment and AgencyListBottomSheetDialogFragment belong to this SDK, but
  // putMainScreenInjectors registers them instead.
  private void putPublicTransportInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    map.put(PublicTransportRootFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PublicTransportRootFragmentSubcomponentFactory();
      }
    });
    map.put(StationMonitorFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new StationMonitorFragmentSubcomponentFactory();
      }
    });
    map.put(StationMonitorOptionsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new StationMonitorOptionsFragmentSubcomponentFactory();
      }
    });
    map.put(ParkAndRideFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new ParkAndRideFragmentSubcomponentFactory();
      }
    });
    map.put(DepartureDetailsContainerFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new DepartureDetailsContainerFragmentSubcomponentFactory();
      }
    });
    map.put(DepartureDetailsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new DepartureDetailsFragmentSubcomponentFactory();
      }
    });
    map.put(NetworkPlanListFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NetworkPlanListFragmentSubcomponentFactory();
      }
    });
    map.put(NetworkPlanDetailActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NetworkPlanDetailActivitySubcomponentFactory();
      }
    });
    map.put(TicketDetailActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TicketDetailActivitySubcomponentFactory();
      }
    });
    map.put(TicketOptionActivityOld.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TicketOptionActivityOldSubcomponentFactory();
      }
    });
    map.put(TicketDetailFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TicketDetailFragmentSubcomponentFactory();
      }
    });
    map.put(ConnectionsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new ConnectionsFragmentSubcomponentFactory();
      }
    });
    map.put(TripDetailContainerFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TripDetailContainerFragmentSubcomponentFactory();
      }
    });
    map.put(TripDetailFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TripDetailFragmentSubcomponentFactory();
      }
    });
    map.put(HtmlTicketDetailFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new HtmlTicketDetailFragmentSubcomponentFactory();
      }
    });
    map.put(TicketOptionFragmentOld.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TicketOptionFragmentOldSubcomponentFactory();
      }
    });
    map.put(TicketProcessingDialogFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TicketProcessingDialogFragmentSubcomponentFactory();
      }
    });
    map.put(TicketOptionActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TicketOptionActivitySubcomponentFactory();
      }
    });
    map.put(ExternalTicketDetailFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new ExternalTicketDetailFragmentSubcomponentFactory();
      }
    });
  }

  private final class PublicTransportRootFragmentSubcomponentFactory implements AndroidInjector.Factory<PublicTransportRootFragment> {
    @Override
    public AndroidInjector<PublicTransportRootFragment> create(PublicTransportRootFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PublicTransportRootFragmentSubcomponentImpl(arg0);
    }
  }

  private final class PublicTransportRootFragmentSubcomponentImpl implements AndroidInjector<PublicTransportRootFragment> {
    private PublicTransportRootFragmentSubcomponentImpl(PublicTransportRootFragment arg0) {}

    @Override
    public void inject(PublicTransportRootFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Gets both schedulers and the shared map searchable, the same three values as
      // ParkAndRideFragment.
      arg0.ioScheduler = provideSchedulerIoProvider.get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
      arg0.publicTransportMapSearchable = publicTransportMapSearchableProvider.get();
    }
  }

  private final class StationMonitorFragmentSubcomponentFactory implements AndroidInjector.Factory<StationMonitorFragment> {
    @Override
    public AndroidInjector<StationMonitorFragment> create(StationMonitorFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new StationMonitorFragmentSubcomponentImpl(arg0);
    }
  }

  private final class StationMonitorFragmentSubcomponentImpl implements AndroidInjector<StationMonitorFragment> {
    private StationMonitorFragmentSubcomponentImpl(StationMonitorFragment arg0) {}

    @Override
    public void inject(StationMonitorFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new view model factory and the memoized permission manager.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.permissionManager = providePermissionManagerProvider.get();
      arg0.computationScheduler = provideSchedulerComputationProvider.get();
      // The full bookable map, collected per injection, so opening this screen builds any bookable
      // SDK singleton not yet made.
      arg0.mspSdks = getMapOfStringAndBookable();
    }
  }

  private final class StationMonitorOptionsFragmentSubcomponentFactory implements AndroidInjector.Factory<StationMonitorOptionsFragment> {
    @Override
    public AndroidInjector<StationMonitorOptionsFragment> create(StationMonitorOptionsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new StationMonitorOptionsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class StationMonitorOptionsFragmentSubcomponentImpl implements AndroidInjector<StationMonitorOptionsFragment> {
    private StationMonitorOptionsFragmentSubcomponentImpl(StationMonitorOptionsFragment arg0) {}

    @Override
    public void inject(StationMonitorOptionsFragment arg0) {
      // Gets no Android injector, only the view model factory and the memoized deeplink module.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.deeplinkModule = provideDeeplinkModuleProvider.get();
    }
  }

  private final class ParkAndRideFragmentSubcomponentFactory implements AndroidInjector.Factory<ParkAndRideFragment> {
    @Override
    public AndroidInjector<ParkAndRideFragment> create(ParkAndRideFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ParkAndRideFragmentSubcomponentImpl(arg0);
    }
  }

  private final class ParkAndRideFragmentSubcomponentImpl implements AndroidInjector<ParkAndRideFragment> {
    private ParkAndRideFragmentSubcomponentImpl(ParkAndRideFragment arg0) {}

    @Override
    public void inject(ParkAndRideFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.ioScheduler = provideSchedulerIoProvider.get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
      arg0.publicTransportMapSearchable = publicTransportMapSearchableProvider.get();
    }
  }

  private final class DepartureDetailsContainerFragmentSubcomponentFactory implements AndroidInjector.Factory<DepartureDetailsContainerFragment> {
    @Override
    public AndroidInjector<DepartureDetailsContainerFragment> create(DepartureDetailsContainerFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new DepartureDetailsContainerFragmentSubcomponentImpl(arg0);
    }
  }

  private final class DepartureDetailsContainerFragmentSubcomponentImpl implements AndroidInjector<DepartureDetailsContainerFragment> {
    private DepartureDetailsContainerFragmentSubcomponentImpl(DepartureDetailsContainerFragment arg0) {}

    @Override
    public void inject(DepartureDetailsContainerFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // The container also gets the permission manager; the inner DepartureDetailsFragment gets
      // only the view model factory.
      arg0.permissionManager = providePermissionManagerProvider.get();
    }
  }

  private final class DepartureDetailsFragmentSubcomponentFactory implements AndroidInjector.Factory<DepartureDetailsFragment> {
    @Override
    public AndroidInjector<DepartureDetailsFragment> create(DepartureDetailsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new DepartureDetailsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class DepartureDetailsFragmentSubcomponentImpl implements AndroidInjector<DepartureDetailsFragment> {
    private DepartureDetailsFragmentSubcomponentImpl(DepartureDetailsFragment arg0) {}

    @Override
    public void inject(DepartureDetailsFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Reads DepartureDetailsViewModel through this factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class NetworkPlanListFragmentSubcomponentFactory implements AndroidInjector.Factory<NetworkPlanListFragment> {
    @Override
    public AndroidInjector<NetworkPlanListFragment> create(NetworkPlanListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NetworkPlanListFragmentSubcomponentImpl(arg0);
    }
  }

  private final class NetworkPlanListFragmentSubcomponentImpl implements AndroidInjector<NetworkPlanListFragment> {
    private NetworkPlanListFragmentSubcomponentImpl(NetworkPlanListFragment arg0) {}

    @Override
    public void inject(NetworkPlanListFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Reads NetworkPlanListViewModel through this factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class NetworkPlanDetailActivitySubcomponentFactory implements AndroidInjector.Factory<NetworkPlanDetailActivity> {
    @Override
    public AndroidInjector<NetworkPlanDetailActivity> create(NetworkPlanDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new NetworkPlanDetailActivitySubcomponentImpl(arg0);
    }
  }

  private final class NetworkPlanDetailActivitySubcomponentImpl implements AndroidInjector<NetworkPlanDetailActivity> {
    private NetworkPlanDetailActivitySubcomponentImpl(NetworkPlanDetailActivity arg0) {}

    @Override
    public void inject(NetworkPlanDetailActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Reads NetworkPlanDetailViewModel through the factory and also gets both schedulers.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.ioScheduler = provideSchedulerIoProvider.get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
    }
  }

  private final class TicketDetailActivitySubcomponentFactory implements AndroidInjector.Factory<TicketDetailActivity> {
    @Override
    public AndroidInjector<TicketDetailActivity> create(TicketDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new TicketDetailActivitySubcomponentImpl(arg0);
    }
  }

  private final class TicketDetailActivitySubcomponentImpl implements AndroidInjector<TicketDetailActivity> {
    private TicketDetailActivitySubcomponentImpl(TicketDetailActivity arg0) {}

    @Override
    public void inject(TicketDetailActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Reads TicketDetailViewModel through this factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class TicketOptionActivityOldSubcomponentFactory implements AndroidInjector.Factory<TicketOptionActivityOld> {
    @Override
    public AndroidInjector<TicketOptionActivityOld> create(TicketOptionActivityOld arg0) {
      Preconditions.checkNotNull(arg0);
      return new TicketOptionActivityOldSubcomponentImpl(arg0);
    }
  }

  private final class TicketOptionActivityOldSubcomponentImpl implements AndroidInjector<TicketOptionActivityOld> {
    private TicketOptionActivityOldSubcomponentImpl(TicketOptionActivityOld arg0) {}

    @Override
    public void inject(TicketOptionActivityOld arg0) {
      // Only the Android injector; the old flow's fragment gets the presenter.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class TicketDetailFragmentSubcomponentFactory implements AndroidInjector.Factory<TicketDetailFragment> {
    @Override
    public AndroidInjector<TicketDetailFragment> create(TicketDetailFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TicketDetailFragmentSubcomponentImpl(arg0);
    }
  }

  private final class TicketDetailFragmentSubcomponentImpl implements AndroidInjector<TicketDetailFragment> {
    private TicketDetailFragmentSubcomponentImpl(TicketDetailFragment arg0) {}

    @Override
    public void inject(TicketDetailFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection from an unscoped factory, over the configuration module and
      // public transport config singletons.
      arg0.presenter = new TicketDetailPresenter_Factory(
              provideSchedulerMainProvider, provideSchedulerIoProvider, provideConfigModuleProvider,
              providePtConfigProvider)
          .get();
      // A QR generator from an unscoped factory, one per fragment.
      arg0.qrCodeGenerator = (QrCodeGenerator)
          new PublicTransportModule_Companion_ProvideQrCodeGenerator$publictransport_releaseFactory(
                  applicationProvider)
              .get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
    }
  }

  private final class TripDetailContainerFragmentSubcomponentFactory implements AndroidInjector.Factory<TripDetailContainerFragment> {
    @Override
    public AndroidInjector<TripDetailContainerFragment> create(TripDetailContainerFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TripDetailContainerFragmentSubcomponentImpl(arg0);
    }
  }

  private final class TripDetailContainerFragmentSubcomponentImpl implements AndroidInjector<TripDetailContainerFragment> {
    private TripDetailContainerFragmentSubcomponentImpl(TripDetailContainerFragment arg0) {}

    @Override
    public void inject(TripDetailContainerFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // The application and the bookable map collected at injection time.
      arg0.application = applicationProvider.get();
      arg0.mspSdks = getMapOfStringAndBookable();
    }
  }

  private final class TripDetailFragmentSubcomponentFactory implements AndroidInjector.Factory<TripDetailFragment> {
    @Override
    public AndroidInjector<TripDetailFragment> create(TripDetailFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TripDetailFragmentSubcomponentImpl(arg0);
    }
  }

  private final class TripDetailFragmentSubcomponentImpl implements AndroidInjector<TripDetailFragment> {
    private TripDetailFragmentSubcomponentImpl(TripDetailFragment arg0) {}

    @Override
    public void inject(TripDetailFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per fragment, with the main and computation schedulers.
      arg0.presenter = new TripDetailPresenter(
          provideSchedulerMainProvider.get(), provideSchedulerComputationProvider.get());
      // The shared icon delegate and pay SDK.
      arg0.drawableDelegate = providePublictransportIconDelegateProvider.get();
      arg0.paySdk = providePaySdkProvider.get();
    }
  }

  private final class HtmlTicketDetailFragmentSubcomponentFactory implements AndroidInjector.Factory<HtmlTicketDetailFragment> {
    @Override
    public AndroidInjector<HtmlTicketDetailFragment> create(HtmlTicketDetailFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new HtmlTicketDetailFragmentSubcomponentImpl(arg0);
    }
  }

  private final class HtmlTicketDetailFragmentSubcomponentImpl implements AndroidInjector<HtmlTicketDetailFragment> {
    private HtmlTicketDetailFragmentSubcomponentImpl(HtmlTicketDetailFragment arg0) {}

    @Override
    public void inject(HtmlTicketDetailFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per fragment. It takes the default Moshi, not the ticket options Moshi.
      arg0.presenter = new HtmlTicketDetailPresenter(
          provideSchedulerMainProvider.get(), provideSchedulerIoProvider.get(),
          provideDefaultMoshiProvider.get(), provideConfigModuleProvider.get(),
          providePtConfigProvider.get());
    }
  }

  private final class ConnectionsFragmentSubcomponentFactory implements AndroidInjector.Factory<ConnectionsFragment> {
    @Override
    public AndroidInjector<ConnectionsFragment> create(ConnectionsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ConnectionsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class ConnectionsFragmentSubcomponentImpl implements AndroidInjector<ConnectionsFragment> {
    private ConnectionsFragmentSubcomponentImpl(ConnectionsFragment arg0) {}

    @Override
    public void inject(ConnectionsFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter over the generic public transport SDK singleton.
      arg0.presenter = new ConnectionsPresenter(
          provideSchedulerMainProvider.get(), provideSchedulerIoProvider.get(),
          genericPublictransportMspSdkProvider.get());
      // A plain new formatter per fragment.
      arg0.searchTimeFormatter = new DepartureArrivalTimeFormatter();
      arg0.paySdk = providePaySdkProvider.get();
      // The bookable map collected at injection time, beside the shared icon delegate.
      arg0.mspSdks = getMapOfStringAndBookable();
      arg0.drawableDelegate = providePublictransportIconDelegateProvider.get();
    }
  }

  private final class TicketOptionFragmentOldSubcomponentFactory implements AndroidInjector.Factory<TicketOptionFragmentOld> {
    @Override
    public AndroidInjector<TicketOptionFragmentOld> create(TicketOptionFragmentOld arg0) {
      Preconditions.checkNotNull(arg0);
      return new TicketOptionFragmentOldSubcomponentImpl(arg0);
    }
  }

  private final class TicketOptionFragmentOldSubcomponentImpl implements AndroidInjector<TicketOptionFragmentOld> {
    private TicketOptionFragmentOldSubcomponentImpl(TicketOptionFragmentOld arg0) {}

    @Override
    public void inject(TicketOptionFragmentOld arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection from a factory with twenty providers, in the order the
      // factory declares them. The promotional opt-in map arrives through a wrapper and is always
      // empty, and the Moshi is the raw-cast ticket options instance.
      arg0.presenter = new TicketOptionPresenterOld_Factory(
              getUserSdkProvider, provideUserCacheProvider, provideAccountManagerProvider,
              provideConfigModuleProvider, provideVendingMachineProvider,
              providePublicTransportSdkProvider, provideConnectivityManagerProvider,
              vendingMachineStateCacheProvider, providePaySdkProvider, providePermissionManagerProvider,
              providePermissionUpdatesProvider, provideLocationManagerProvider, providePtConfigProvider,
              provideKeyValueStoreApplicationProvider,
              new Provider<Map<String, PromotionalOptIn>>() {
                @Override
                public Map<String, PromotionalOptIn> get() {
                  return getMapOfStringAndPromotionalOptIn();
                }
              },
              (Provider) PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory.InstanceHolder.INSTANCE,
              provideSchedulerIoProvider, provideSchedulerMainProvider,
              provideSchedulerComputationProvider, versionProvider)
          .get();
      // The fragment also holds a new view model factory, a new external ticket renderer and the
      // account manager.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.externalTicketRendererApi = defaultExternalTicketRendererApiProvider.get();
      arg0.accountManager = provideAccountManagerProvider.get();
    }
  }

  private final class TicketProcessingDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<TicketProcessingDialogFragment> {
    @Override
    public AndroidInjector<TicketProcessingDialogFragment> create(TicketProcessingDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TicketProcessingDialogFragmentSubcomponentImpl(arg0);
    }
  }

  private final class TicketProcessingDialogFragmentSubcomponentImpl implements AndroidInjector<TicketProcessingDialogFragment> {
    private TicketProcessingDialogFragmentSubcomponentImpl(TicketProcessingDialogFragment arg0) {}

    @Override
    public void inject(TicketProcessingDialogFragment arg0) {
      // Gets no Android injector. Besides the factory, it takes the public transport config and a
      // new external ticket renderer.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.ptConfig = providePtConfigProvider.get();
      arg0.externalTicketRendererApi = defaultExternalTicketRendererApiProvider.get();
    }
  }

  private final class TicketOptionActivitySubcomponentFactory implements AndroidInjector.Factory<TicketOptionActivity> {
    @Override
    public AndroidInjector<TicketOptionActivity> create(TicketOptionActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new TicketOptionActivitySubcomponentImpl(arg0);
    }
  }

  private final class TicketOptionActivitySubcomponentImpl implements AndroidInjector<TicketOptionActivity> {
    private TicketOptionActivitySubcomponentImpl(TicketOptionActivity arg0) {}

    @Override
    public void inject(TicketOptionActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // The ticket options Moshi from its static factory instance, cast from the raw result.
      arg0.moshi = (Moshi)
          PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory.InstanceHolder.INSTANCE.get();
      arg0.version = versionProvider.get();
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.permissionManager = providePermissionManagerProvider.get();
      arg0.accountManager = provideAccountManagerProvider.get();
      arg0.userSdk = getUserSdkProvider.get();
      // The shared HTTP client and authenticator, and below the environment as of this injection.
      arg0.okHttpClient = clientProvider.get();
      arg0.accountAuthenticator = provideAuthenticatorProvider.get();
      // The store handed over is the React Native store over the user data, not the application
      // store.
      arg0.keyValueStore = publicTransportReactNativeKeyValueStoreProvider.get();
      arg0.environment = environmentProvider.get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
      arg0.ioScheduler = provideSchedulerIoProvider.get();
      // Always the empty promotional opt-in map.
      arg0.promotionalOptInMap = getMapOfStringAndPromotionalOptIn();
      arg0.externalTicketRendererApi = defaultExternalTicketRendererApiProvider.get();
    }
  }

  private final class ExternalTicketDetailFragmentSubcomponentFactory implements AndroidInjector.Factory<ExternalTicketDetailFragment> {
    @Override
    public AndroidInjector<ExternalTicketDetailFragment> create(ExternalTicketDetailFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ExternalTicketDetailFragmentSubcomponentImpl(arg0);
    }
  }

  private final class ExternalTicketDetailFragmentSubcomponentImpl implements AndroidInjector<ExternalTicketDetailFragment> {
    private ExternalTicketDetailFragmentSubcomponentImpl(ExternalTicketDetailFragment arg0) {}

    @Override
    public void inject(ExternalTicketDetailFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A plain new presenter and a new renderer per fragment.
      arg0.presenter = new ExternalTicketDetailPresenter();
      arg0.externalTicketRendererApi = defaultExternalTicketRendererApiProvider.get();
    }
  }

  // ---- app shell: the main screen and its tabs ----

  /** The flavour (KvvFlavor), which wraps the public transport SDK. */
  private Provider<Flavor> flavorProvider;

  // An unscoped coordinator over flavorProvider. Every deep link handler except pin_reset receives
  // this provider.
  private Provider<DeeplinkCoordinator> deeplinkCoordinatorProvider;

  // An unscoped handler over the user key-value store.
  private Provider<PinResetHandler> pinResetHandlerProvider;

  // Memoized; its handler map arrives through a wrapper, collected only when the module asks.
  private Provider<DeeplinkModule> provideDeeplinkModuleProvider;

  // An anonymous provider that builds a new MobilityNavigator, over the memoized deeplink module,
  // on every get().
  private Provider<Navigator> mobilityNavigatorProvider;

  // A memoized feature flag handler over the configuration module, shared by the generic SDK, the
  // category repo and ConnectionMasterFragment.
  private Provider<FeatureFlagHandler> provideFeatureFlagModuleProvider;

  // Memoized service that fetches remote categories over the environment and client.
  private Provider<RemoteCategoriesApiService> providerRemoteCategoriesServiceProvider;

  private Provider<MspCategoryConfigurationRepo> mspCategoryConfigurationRepoProvider;

  private Provider<MspConfigToSelfIntegrationMapper> mspConfigToSelfIntegrationMapperProvider;

  // Unscoped, so each MainViewModel gets a new category factory, repo and mapper.
  private Provider<MspCategoryFactory> mspCategoryFactoryProvider;

  // The unscoped MainViewModel factory, which putMainScreenViewModels puts into the view model
  // map.
  private Provider<ViewModel> mainViewModelProvider;

  // Memoized BookSdk, read by the bookings view model.
  private Provider<BookSdk> provideBookSdkProvider;

  private Provider<ViewModel> bookingsViewModelProvider;

  // Memoized search SDK for SearchPresenter.
  private Provider<SearchSdk> searchSdkProvider;

  private Provider<SuggestionStorage> provideSuggestionStorageProvider;

  // Memoized filter storage that reaches every map, trip and suggestion provider through wrappers.
  private Provider<SearchFilterStorage> cynenixSearchFiltersStorageProvider;

  // A raw-cast, unscoped current-location suggestion.
  private Provider<CurrentLocationSuggestion> provideCurrentLocationSuggestionProvider;

  // Order inside matters. The feature flags come first, because initializePublicTransport passes
  // them on. Public transport follows, since the flavor and direct purchase need its generic SDK.
  // Direct purchase and ticket purchase come last because they read the SDKs, the deeplink module
  // and the error handler assigned above.
  private void initializeMainScreen() {
    // Built over provideConfigModuleProvider, which initializeAppShellScreens has already
    // assigned.
    this.provideFeatureFlagModuleProvider =
        DoubleCheck.provider(
            (Provider) new FeatureFlagsModule_ProvideFeatureFlagModuleFactory(provideConfigModuleProvider));
    // See initializePublicTransport; everything below that uses the public transport SDKs relies
    // on this call.
    initializePublicTransport();
    // Unscoped: KvvFlavor_Factory builds a new KvvFlavor on every get(), each wrapping the single
    // generic public transport SDK.
    this.flavorProvider = (Provider) new KvvFlavor_Factory(genericPublictransportMspSdkProvider);
    // Unscoped coordinator; see the field.
    this.deeplinkCoordinatorProvider = new DeeplinkCoordinator_Factory(flavorProvider);
    // the fingerprint choice that a PIN reset turns off is the one RequestPinPresenter keeps (user store)
    this.pinResetHandlerProvider = new PinResetHandler_Factory(provideKeyValueStoreUserProvider);
    // Memoized. The handler map goes in as a wrapper, so the deep link handlers are built when the
    // module first reads it, not during construction.
    this.provideDeeplinkModuleProvider =
        DoubleCheck.provider(
            new MobilityModule_ProvideDeeplinkModuleFactory(
                new Provider<Map<String, DeeplinkHandler>>() {
                  @Override
                  public Map<String, DeeplinkHandler> get() {
                    return getMapOfStringAndDeeplinkHandler();
                  }
                },
                versionProvider));
    // Not memoized: CynenixMapFragment and the on-demand active booking and bottom sheet fragments
    // each get their own navigator over the shared deeplink module.
    this.mobilityNavigatorProvider =
        new Provider<Navigator>() {
          @Override
          public Navigator get() {
            return new MobilityNavigator(application, provideDeeplinkModuleProvider.get());
          }
        };
    // Memoized categories service, built over the default Moshi, the environment and the client.
    this.providerRemoteCategoriesServiceProvider =
        DoubleCheck.provider(
            new MobilityModule_ProviderRemoteCategoriesServiceFactory(
                applicationProvider, provideDefaultMoshiProvider, environmentProvider, clientProvider));
    // Unscoped, as its factory builds it: each main screen gets a repo that reads the remote
    // categories flag anew, which the first one, built before the configuration answers, lacks.
    this.mspCategoryConfigurationRepoProvider =
            new MspCategoryConfigurationRepo_Factory(
                providerRemoteCategoriesServiceProvider,
                provideDefaultMoshiProvider,
                provideKeyValueStoreApplicationProvider,
                provideSchedulerIoProvider,
                provideSchedulerMainProvider,
                provideFeatureFlagModuleProvider);
    // Unscoped mapper, so each MspCategoryFactory gets its own.
    this.mspConfigToSelfIntegrationMapperProvider =
        new MspConfigToSelfIntegrationMapper_Factory(
            applicationProvider,
            realPointsDetailInteractorProvider,
            provideSelfIntegrationFirebaseDatabaseProvider,
            providePermissionUpdatesProvider,
            provideLocationManagerProvider,
            createSearchServiceProvider,
            providerSelfIntegrationProvider,
            provideSchedulerIoProvider,
            provideSchedulerMainProvider,
            provideSchedulerComputationProvider);
    // The provider-id map goes in as a wrapper and is collected whenever the category factory
    // reads it. The flavour's fixed category list comes from a static factory instance.
    this.mspCategoryFactoryProvider =
        new MspCategoryFactory_Factory(
            new Provider<Map<String, MapSearchable>>() {
              @Override
              public Map<String, MapSearchable> get() {
                return getMapOfStringAndMapSearchable();
              }
            },
            mspCategoryConfigurationRepoProvider,
            mspConfigToSelfIntegrationMapperProvider,
            (Provider) FlavorModule_ProvideMspCategoryListFactory.InstanceHolder.INSTANCE,
            provideSchedulerIoProvider,
            provideSchedulerMainProvider);
    // Each MainViewModel gets a wrapper for the trip map, not a map, so the trip tabs are
    // collected when it reads them.
    this.mainViewModelProvider =
        new MainViewModel_Factory(
            providePermissionManagerProvider,
            providePermissionUpdatesProvider,
            new Provider<Map<String, TripSearchable>>() {
              @Override
              public Map<String, TripSearchable> get() {
                return getMapOfStringAndTripSearchable();
              }
            },
            provideConnectivityManagerProvider,
            provideConfigModuleProvider,
            mspCategoryFactoryProvider,
            provideSchedulerIoProvider,
            provideSchedulerMainProvider);
    // Memoized BookSdk; like the book cache, it takes the bookable map through a wrapper.
    this.provideBookSdkProvider =
        DoubleCheck.provider(
            (Provider)
                new InternalBookModule_ProvideBookSdkFactory(
                    applicationProvider,
                    clientProvider,
                    environmentProvider,
                    provideAuthenticatorProvider,
                    provideBookCacheProvider,
                    new Provider<Map<String, Bookable>>() {
                      @Override
                      public Map<String, Bookable> get() {
                        return getMapOfStringAndBookable();
                      }
                    },
                    provideBookMoshiProvider));
    // Unscoped bookings view model factory over the BookSdk, configuration module and account
    // manager.
    this.bookingsViewModelProvider =
        new BookingsViewModel_Factory(
            provideBookSdkProvider,
            provideConfigModuleProvider,
            provideAccountManagerProvider,
            provideSchedulerIoProvider,
            provideSchedulerMainProvider);
    // Reads the SDKs set by initializePublicTransport and the shortcuts and deeplink providers, so
    // it comes after them.
    initializeDirectPurchase();
    // Reads the error handler from initializePublicTransport.
    initializeTicketPurchase();
  }

  private void initializeSearch() {
    // One wrapper serves both the search SDK and the filter storage, so both draw on the same
    // suggestion sources.
    Provider<Map<String, SuggestionSearchable>> suggestionSearchablesProvider =
        new Provider<Map<String, SuggestionSearchable>>() {
          @Override
          public Map<String, SuggestionSearchable> get() {
            return getMapOfStringAndSuggestionSearchable();
          }
        };
    // Memoized search SDK over the search service from initializeMsp.
    this.searchSdkProvider =
        DoubleCheck.provider(
            (Provider) new SearchModule_SearchSdkFactory(
                createSearchServiceProvider, suggestionSearchablesProvider));
    // Memoized suggestion storage, built with the application and the IO scheduler.
    this.provideSuggestionStorageProvider =
        DoubleCheck.provider(
            (Provider) new SearchModule_ProvideSuggestionStorageFactory(
                applicationProvider, provideSchedulerIoProvider));
    // Memoized filter storage. Each of its three maps is collected when it reads it, and the first
    // map read builds every map searchable SDK.
    this.cynenixSearchFiltersStorageProvider =
        DoubleCheck.provider(
            (Provider) new CynenixSearchFiltersStorage_Factory(
                provideKeyValueStoreApplicationProvider,
                new Provider<Map<String, MapSearchable>>() {
                  @Override
                  public Map<String, MapSearchable> get() {
                    return getMapOfStringAndMapSearchable();
                  }
                },
                new Provider<Map<String, TripSearchable>>() {
                  @Override
                  public Map<String, TripSearchable> get() {
                    return getMapOfStringAndTripSearchable();
                  }
                },
                suggestionSearchablesProvider));
    // Raw-cast and unscoped; each SearchPresenter gets its own suggestion.
    this.provideCurrentLocationSuggestionProvider =
        (Provider) new MobilityModule_ProvideCurrentLocationSuggestionFactory(applicationProvider);
  }

  /** Map<String, DeeplinkHandler>: the deep links that other screens hand on, by host. */
  private Map<String, DeeplinkHandler> getMapOfStringAndDeeplinkHandler() {
    // Each call makes a new FlavorDeeplinkModule and six new handlers, and the map's keys are
    // exactly these six hosts. Five handlers are built over the deeplink coordinator provider;
    // pin_reset instead gets the bookable map wrapper and the PinResetHandler provider.
    FlavorDeeplinkModule module = new FlavorDeeplinkModule();
    return MapBuilder.<String, DeeplinkHandler>newMapBuilder(6)
        .put("connection_master",
            new FlavorDeeplinkModule_ProvideConnectionMasterDeeplinkHandlerFactory(
                    module, deeplinkCoordinatorProvider)
                .get())
        .put("places_search",
            new FlavorDeeplinkModule_ProvidePlacesSearchTripDeeplinkHandlerFactory(
                    module, deeplinkCoordinatorProvider)
                .get())
        .put("direct_purchase",
            new FlavorDeeplinkModule_ProvideDirectPurchaseTripDeeplinkHandlerFactory(
                    module, deeplinkCoordinatorProvider)
                .get())
        .put("mobe",
            new FlavorDeeplinkModule_ProvideMobeDeeplinkHandlerFactory(module, deeplinkCoordinatorProvider)
                .get())
        .put("privacy",
            new FlavorDeeplinkModule_ProvidePrivacyDeeplinkHandlerFactory(
                    module, deeplinkCoordinatorProvider)
                .get())
        .put("pin_reset",
            new FlavorDeeplinkModule_ProvidePinResetDeeplinkHandlerFactory(
                    module,
                    new Provider<Map<String, Bookable>>() {
                      @Override
                      public Map<String, Bookable> get() {
                        return getMapOfStringAndBookable();
                      }
                    },
                    pinResetHandlerProvider)
                .get())
        .build();
  }

  private void putMainScreenViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // The three providers are the fields that initializeMainScreen and initializeDirectPurchase
    // set, reused rather than recreated per collection.
    map.put(MainViewModel.class, mainViewModelProvider);
    map.put(BookingsViewModel.class, bookingsViewModelProvider);
    map.put(AgencyListViewModel.class, agencyListViewModelProvider);
  }

  private void putMainScreenInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    // Also registers the direct purchase fragment and the agency list sheet from the public
    // transport section.
    map.put(DirectPurchaseFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new DirectPurchaseFragmentSubcomponentFactory();
      }
    });
    map.put(AgencyListBottomSheetDialogFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new AgencyListBottomSheetDialogFragmentSubcomponentFactory();
      }
    });
    map.put(BottomNavigationActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new BottomNavigationActivitySubcomponentFactory();
      }
    });
    map.put(MainFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new MainFragmentSubcomponentFactory();
      }
    });
    map.put(CynenixMapFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new CynenixMapFragmentSubcomponentFactory();
      }
    });
    map.put(BookingsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new BookingsFragmentSubcomponentFactory();
      }
    });
    map.put(ConnectionMasterFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new ConnectionMasterFragmentSubcomponentFactory();
      }
    });
    map.put(PinDropMapFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PinDropMapFragmentSubcomponentFactory();
      }
    });
    map.put(SettingsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SettingsFragmentSubcomponentFactory();
      }
    });
    map.put(SearchFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SearchFragmentSubcomponentFactory();
      }
    });
  }

  private final class BottomNavigationActivitySubcomponentFactory
      implements AndroidInjector.Factory<BottomNavigationActivity> {
    @Override
    public AndroidInjector<BottomNavigationActivity> create(BottomNavigationActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new BottomNavigationActivitySubcomponentImpl(arg0);
    }
  }

  private final class BottomNavigationActivitySubcomponentImpl
      implements AndroidInjector<BottomNavigationActivity> {
    private BottomNavigationActivitySubcomponentImpl(BottomNavigationActivity arg0) {}

    @Override
    public void inject(BottomNavigationActivity arg0) {
      injectBottomNavigationActivity(arg0);
    }

    /**
     * Collects the bottom menu items and the lifecycle callbacks again, so this activity holds
     * callback instances separate from KvvApplication's. It also gets a new KvvFlavor and the
     * configuration module singleton.
     */
    private BottomNavigationActivity injectBottomNavigationActivity(BottomNavigationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.items = getSetOfBottomMenuItem();
      instance.viewModelFactory = mobilityViewModelFactoryProvider.get();
      instance.applicationLifecycleCallbacks = getSetOfApplicationLifecycleCallback();
      instance.keyValueStore = provideKeyValueStoreApplicationProvider.get();
      instance.userSdk = getUserSdkProvider.get();
      instance.accountManager = provideAccountManagerProvider.get();
      instance.flavor = flavorProvider.get();
      instance.forceUpdateDialog = provideForceUpdateDialogProvider.get();
      instance.configModule = provideConfigModuleProvider.get();
      instance.ioScheduler = provideSchedulerIoProvider.get();
      // The memoized deeplink module, the same one the fragments receive.
      instance.deeplinkModule = provideDeeplinkModuleProvider.get();
      return instance;
    }
  }

  private final class MainFragmentSubcomponentFactory
      implements AndroidInjector.Factory<MainFragment> {
    @Override
    public AndroidInjector<MainFragment> create(MainFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainFragmentSubcomponentImpl(arg0);
    }
  }

  private final class MainFragmentSubcomponentImpl implements AndroidInjector<MainFragment> {
    private MainFragmentSubcomponentImpl(MainFragment arg0) {}

    @Override
    public void inject(MainFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Only the view model factory beside the injector.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class CynenixMapFragmentSubcomponentFactory
      implements AndroidInjector.Factory<CynenixMapFragment> {
    @Override
    public AndroidInjector<CynenixMapFragment> create(CynenixMapFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new CynenixMapFragmentSubcomponentImpl(arg0);
    }
  }

  private final class CynenixMapFragmentSubcomponentImpl
      implements AndroidInjector<CynenixMapFragment> {
    private CynenixMapFragmentSubcomponentImpl(CynenixMapFragment arg0) {}

    @Override
    public void inject(CynenixMapFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new navigator per injection, over the shared deeplink module.
      arg0.navigator = mobilityNavigatorProvider.get();
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // The memoized default location provider that the configuration listener also holds.
      arg0.defaultLocationProvider = provideDefaultLocationProvider.get();
    }
  }

  private final class BookingsFragmentSubcomponentFactory
      implements AndroidInjector.Factory<BookingsFragment> {
    @Override
    public AndroidInjector<BookingsFragment> create(BookingsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BookingsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class BookingsFragmentSubcomponentImpl implements AndroidInjector<BookingsFragment> {
    private BookingsFragmentSubcomponentImpl(BookingsFragment arg0) {}

    @Override
    public void inject(BookingsFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // Another new KvvFlavor, separate from the activity's.
      arg0.flavor = flavorProvider.get();
      arg0.accountManager = provideAccountManagerProvider.get();
      arg0.ioScheduler = provideSchedulerIoProvider.get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
    }
  }

  private final class ConnectionMasterFragmentSubcomponentFactory
      implements AndroidInjector.Factory<ConnectionMasterFragment> {
    @Override
    public AndroidInjector<ConnectionMasterFragment> create(ConnectionMasterFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ConnectionMasterFragmentSubcomponentImpl(arg0);
    }
  }

  private final class ConnectionMasterFragmentSubcomponentImpl
      implements AndroidInjector<ConnectionMasterFragment> {
    private ConnectionMasterFragmentSubcomponentImpl(ConnectionMasterFragment arg0) {}

    @Override
    public void inject(ConnectionMasterFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter with the trip map collected now. Unlike MainViewModel, which holds a
      // wrapper, it keeps this one copy.
      arg0.presenter =
          new ConnectionMasterPresenter(
              getMapOfStringAndTripSearchable(),
              provideSchedulerIoProvider.get(),
              provideSchedulerMainProvider.get());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // The memoized feature flag handler.
      arg0.featureFlagHandler = provideFeatureFlagModuleProvider.get();
    }
  }

  private final class PinDropMapFragmentSubcomponentFactory
      implements AndroidInjector.Factory<PinDropMapFragment> {
    @Override
    public AndroidInjector<PinDropMapFragment> create(PinDropMapFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PinDropMapFragmentSubcomponentImpl(arg0);
    }
  }

  private final class PinDropMapFragmentSubcomponentImpl
      implements AndroidInjector<PinDropMapFragment> {
    private PinDropMapFragmentSubcomponentImpl(PinDropMapFragment arg0) {}

    @Override
    public void inject(PinDropMapFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Each lazy is a DoubleCheck.lazy, so the presenter resolves each dependency on first use
      // and then keeps it. For the flavor, this means the presenter's KvvFlavor is a new one,
      // separate from the one set on the fragment below, because flavorProvider is unscoped. The
      // raw cast lets the GPS status provider fill the presenter's lazy parameter.
      arg0.presenter =
          new PinDropMapPresenter(
              DoubleCheck.lazy(flavorProvider),
              provideSchedulerMainProvider.get(),
              provideSchedulerIoProvider.get(),
              provideSchedulerComputationProvider.get(),
              DoubleCheck.lazy(createSearchServiceProvider),
              DoubleCheck.lazy(providePermissionUpdatesProvider),
              DoubleCheck.lazy((Provider) provideStatusChangesProvider));
      arg0.permissionManager = providePermissionManagerProvider.get();
      arg0.mainScheduler = provideSchedulerMainProvider.get();
      // The memoized default location provider, the same one the map fragment receives.
      arg0.defaultLocationProvider = provideDefaultLocationProvider.get();
      arg0.flavor = flavorProvider.get();
    }
  }

  private final class SettingsFragmentSubcomponentFactory
      implements AndroidInjector.Factory<SettingsFragment> {
    @Override
    public AndroidInjector<SettingsFragment> create(SettingsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SettingsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class SettingsFragmentSubcomponentImpl implements AndroidInjector<SettingsFragment> {
    private SettingsFragmentSubcomponentImpl(SettingsFragment arg0) {}

    @Override
    public void inject(SettingsFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection. It gets the one-element environment manager set, the raw
      // version, the configuration module, the environment manager itself, the pay SDK and the
      // account manager.
      arg0.presenter =
          new SettingsPresenter(
              provideSchedulerMainProvider.get(),
              provideSchedulerIoProvider.get(),
              getSetOfEnvironmentManager(),
              version,
              provideConfigModuleProvider.get(),
              cynenixEnvironmentManagerProvider.get(),
              providePaySdkProvider.get(),
              provideAccountManagerProvider.get());
    }
  }

  private final class SearchFragmentSubcomponentFactory
      implements AndroidInjector.Factory<SearchFragment> {
    @Override
    public AndroidInjector<SearchFragment> create(SearchFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SearchFragmentSubcomponentImpl(arg0);
    }
  }

  private final class SearchFragmentSubcomponentImpl implements AndroidInjector<SearchFragment> {
    private SearchFragmentSubcomponentImpl(SearchFragment arg0) {}

    @Override
    public void inject(SearchFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection from a factory with fourteen providers, passed in the order
      // the factory declares.
      arg0.presenter =
          (SearchPresenter)
              new SearchPresenter_Factory(
                      searchSdkProvider,
                      getUserSdkProvider,
                      provideCurrentLocationSuggestionProvider,
                      provideLocationManagerProvider,
                      providePermissionManagerProvider,
                      provideAccountManagerProvider,
                      cynenixSearchFiltersStorageProvider,
                      providePermissionUpdatesProvider,
                      provideSuggestionStorageProvider,
                      provideClockProvider,
                      provideSchedulerIoProvider,
                      provideSchedulerMainProvider,
                      provideSchedulerComputationProvider,
                      applicationProvider)
                  .get();
      // The memoized deeplink module and shortcuts.
      arg0.deeplinkModule = provideDeeplinkModuleProvider.get();
      arg0.shortcuts = provideShortcutsProvider.get();
    }
  }

  // ---- infra: network, auth, push ----

  private Provider<EnvironmentManager> cynenixEnvironmentManagerProvider;

  // Not memoized: every get() asks the manager. Singletons built with an environment, such as the
  // HTTP client, keep the value they received first.
  private Provider<Environment> environmentProvider;

  // A memoized device id, shared by the HTTP client and the push token uploader.
  private Provider<String> provideDeviceIdProvider;

  // One OkHttpClient for every REST service in the graph, built at first use with the version,
  // environment, device id and force-update dialog.
  private Provider<OkHttpClient> clientProvider;

  // Memoized account manager over the application.
  private Provider<AccountManager> provideAccountManagerProvider;

  // A memoized authenticator for every authenticated service; it holds the clock and a
  // force-update dialog.
  private Provider<CynenixAccountAuthenticator> provideAuthenticatorProvider;

  // The unscoped default user cache set, read each time getSetOfUserCaches runs.
  private Provider<Set<Clearable>> defaultUserCacheSetProvider;

  // An unscoped Clearable over the user-cache set. Each get() builds a new one whose set is
  // collected when needed.
  private Provider<Clearable> userCacheProvider;

  // Unscoped Clearable over the application-cache set, built the same way.
  private Provider<Clearable> applicationCacheProvider;

  // Unscoped, so each lifecycle-callback collection gets a new network callback.
  private Provider<ApplicationLifecycleCallback> provideNetworkApplicationLifecycleCallbackProvider;

  private Provider<PushInstallationService> providePushInstallationServiceProvider;

  // An unscoped FcmCache over the application store.
  private Provider<FcmCache> fcmCacheProvider;

  // Memoized uploader; the push lifecycle callback and the messaging service use this same
  // instance.
  private Provider<PushTokenUploader> fcmPushTokenUploaderProvider;

  private Provider<ApplicationLifecycleCallback> providePushApplicationLifecycleCallbackProvider;

  // Runs after the shell, whose application store, force-update dialog and clock it reads. Its
  // caches and push receivers are collected through wrappers because the user, public transport
  // and on-demand providers they need are assigned later.
  private void initializeNetwork() {
    this.cynenixEnvironmentManagerProvider =
        DoubleCheck.provider(
            new CynenixEnvironmentManager_Factory(
                applicationProvider, provideKeyValueStoreApplicationProvider, versionProvider));
    // Environment lookups go through the memoized manager.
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
    // Memoized account manager.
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
    // The wrapper defers getSetOfUserCaches, which reads provideUserCacheProvider and the React
    // Native store that later steps assign.
    this.userCacheProvider =
        new EnvironmentModule_UserCacheFactory(
            new Provider<Set<Clearable>>() {
              @Override
              public Set<Clearable> get() {
                return getSetOfUserCaches();
              }
            });
    // Likewise defers getSetOfApplicationCaches, which needs the agency cache from
    // initializeDirectPurchase.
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
    // Memoized push installation service over the environment and client.
    this.providePushInstallationServiceProvider =
        DoubleCheck.provider(
            new PushModule_ProvidePushInstallationServiceFactory(environmentProvider, clientProvider));
    this.fcmCacheProvider = new FcmCache_Factory(provideKeyValueStoreApplicationProvider);
    // The receiver set arrives through a wrapper and is collected when the uploader asks.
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
    // Unscoped; each lifecycle-callback collection gets a new push callback over the one uploader.
    this.providePushApplicationLifecycleCallbackProvider =
        new PushModule_ProvideApplicationLifecycleCallbackFactory(fcmPushTokenUploaderProvider);
    // The push callback reads the default FirebaseApp, which FirebaseInitProvider creates from the
    // project's options (values/firebase_app.xml) before the app starts. Where no content
    // provider runs first (the Robolectric host), it is created here from the same options; where
    // it already exists, initializeApp returns it.
    FirebaseApp.initializeApp(application);
    // Likewise the Facebook SDK, which FacebookInitProvider sets up from the manifest's app id
    // (full initialisation stays off until LoginActivity turns it on)
    FacebookSdk.sdkInitialize(application);
  }

  /** Set<EnvironmentManager>: the environments a debug build may switch between. */
  private Set<EnvironmentManager> getSetOfEnvironmentManager() {
    // A one-element set holding the factory's result for the memoized manager; a new set per
    // SettingsPresenter.
    return Collections.singleton(
        (EnvironmentManager)
            new EnvironmentModule_EnvironmentManagerSetFactory(cynenixEnvironmentManagerProvider).get());
  }

  /** Set<PushTokenReceiver>: who hears of a new push token. */
  private Set<PushTokenReceiver> getSetOfPushTokenReceiver() {
    // One receiver, from the Localytics module's static factory.
    return Collections.singleton(
        (PushTokenReceiver) LocalyticsModule_ProvidePushTokenReceiverFactory.InstanceHolder.INSTANCE.get());
  }

  /** Set<PushMessageReceiver>: who hears of a push message. */
  private Set<PushMessageReceiver> getSetOfPushMessageReceiver() {
    // The Localytics receiver and the memoized on-demand receiver, which is the same object the
    // active booking fragment gets as its push publisher. Read per messaging-service injection,
    // after initializeOnDemand has run.
    return SetBuilder.<PushMessageReceiver>newSetBuilder(2)
        .add((PushMessageReceiver) LocalyticsModule_ProvidePushMessageReceiverFactory.InstanceHolder.INSTANCE.get())
        .add(provideOnDemandPushReceiverProvider.get())
        .build();
  }

  // These two entries are services; neither gets an Android injector below.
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
      // A new user-cache Clearable per injection.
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
      // The memoized uploader, and the receiver set collected at injection time.
      arg0.pushTokenUploader = fcmPushTokenUploaderProvider.get();
      arg0.receivers = getSetOfPushMessageReceiver();
    }
  }

  // ---- pay, user ----

  private Provider<UserApiService> getApiServiceProvider;

  // A memoized user cache over the user key-value store; getSetOfUserCaches also lists the cache
  // itself.
  private Provider<UserCache> provideUserCacheProvider;

  // Memoized favourites cache, built with the favourite mapper's static instance.
  private Provider<FavoritesCache> provideFavoritesCacheProvider;

  // A memoized user SDK, shared by every screen and presenter that needs the user.
  private Provider<UserSdk> getUserSdkProvider;

  private Provider<PayApiService> providePayServiceProvider;

  // Memoized Braintree API service over the authenticator, client and environment.
  private Provider<BraintreePayApiService> provideBrainTreePayApiServiceProvider;

  private Provider<BraintreePaySdk> provideBraintreePaySdkProvider;

  // Memoized. PaySdk uses it, and PaymentDataListFragment also receives it directly.
  private Provider<PaymentServiceProvider> braintreePaymentServiceProvider;

  // A memoized pay SDK over connectivity, the pay service and the Braintree payment service
  // provider.
  private Provider<PaySdk> providePaySdkProvider;

  // A memoized fingerprint storage shared by the PIN and fingerprint dialog presenters.
  private Provider<FingerprintStorage> provideFingerprintStorageProvider;

  // Needs the client, authenticator and environment from initializeNetwork.
  private void initializeUser() {
    this.getApiServiceProvider =
        DoubleCheck.provider(
            new UserModule_GetApiServiceFactory(
                applicationProvider, clientProvider, provideAuthenticatorProvider, environmentProvider));
    // Backed by the user store, so it is cleared with the user's data.
    this.provideUserCacheProvider =
        DoubleCheck.provider(new UserModule_ProvideUserCacheFactory(provideKeyValueStoreUserProvider));
    this.provideFavoritesCacheProvider =
        DoubleCheck.provider(
            new UserModule_ProvideFavoritesCacheFactory(
                applicationProvider,
                UserModule_ProviderFavoriteMapperFactory.InstanceHolder.INSTANCE,
                provideSchedulerIoProvider));
    // Combines the user cache, API service and favourites cache.
    this.getUserSdkProvider =
        DoubleCheck.provider(
            new UserModule_GetUserCoreFactory(
                applicationProvider,
                provideUserCacheProvider,
                getApiServiceProvider,
                provideFavoritesCacheProvider));
  }

  // Needs the network providers and the shell's connectivity manager.
  private void initializePay() {
    this.providePayServiceProvider =
        DoubleCheck.provider(
            new PayModule_ProvidePayServiceFactory(
                applicationProvider, provideAuthenticatorProvider, clientProvider, environmentProvider));
    this.provideBrainTreePayApiServiceProvider =
        DoubleCheck.provider(
            new BraintreeModule_Companion_ProvideBrainTreePayApiServiceFactory(
                applicationProvider, provideAuthenticatorProvider, clientProvider, environmentProvider));
    // A raw cast over the Braintree API service singleton.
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
    // The pay SDK takes connectivity, the pay service and Braintree, all memoized.
    this.providePaySdkProvider =
        DoubleCheck.provider(
            new PayModule_ProvidePaySDKFactory(
                provideConnectivityManagerProvider,
                providePayServiceProvider,
                braintreePaymentServiceProvider));
    // Memoized fingerprint storage over the application.
    this.provideFingerprintStorageProvider =
        DoubleCheck.provider(new PayModule_ProvideFingerprintStorageFactory(applicationProvider));
  }

  // ---- pay, user: screens ----

  private void putPayUserViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // Built when a payment screen asks its factory, with the pay SDK and both schedulers.
    map.put(PaymentDataViewModel.class, new PaymentDataViewModel_Factory(
        providePaySdkProvider, provideSchedulerIoProvider, provideSchedulerMainProvider));
  }

  private void putPayUserInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    // Activities and fragments of the pay and user screens, all served by the same dispatching
    // injector.
    map.put(PaymentProfileListActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentProfileListActivitySubcomponentFactory();
      }
    });
    map.put(PaymentAddressActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentAddressActivitySubcomponentFactory();
      }
    });
    map.put(PaymentCreateProfileActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentCreateProfileActivitySubcomponentFactory();
      }
    });
    map.put(PayPalLoadingActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PayPalLoadingActivitySubcomponentFactory();
      }
    });
    map.put(UserProfileActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new UserProfileActivitySubcomponentFactory();
      }
    });
    map.put(PaymentDataFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentDataFragmentSubcomponentFactory();
      }
    });
    map.put(PaymentDataListFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentDataListFragmentSubcomponentFactory();
      }
    });
    map.put(PaymentDataDetailFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentDataDetailFragmentSubcomponentFactory();
      }
    });
    map.put(PaymentAddressFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PaymentAddressFragmentSubcomponentFactory();
      }
    });
    map.put(RequestPinFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new RequestPinFragmentSubcomponentFactory();
      }
    });
    map.put(FingerprintDialogFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new FingerprintDialogFragmentSubcomponentFactory();
      }
    });
    map.put(UserProfileFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new UserProfileFragmentSubcomponentFactory();
      }
    });
  }

  private final class PaymentProfileListActivitySubcomponentFactory
      implements AndroidInjector.Factory<PaymentProfileListActivity> {
    @Override
    public AndroidInjector<PaymentProfileListActivity> create(PaymentProfileListActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentProfileListActivitySubcomponentImpl(arg0);
    }
  }

  private final class PaymentProfileListActivitySubcomponentImpl implements AndroidInjector<PaymentProfileListActivity> {
    private PaymentProfileListActivitySubcomponentImpl(PaymentProfileListActivity arg0) {}

    @Override
    public void inject(PaymentProfileListActivity arg0) {
      // Only the Android injector, for the payment fragments it hosts.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class PaymentAddressActivitySubcomponentFactory
      implements AndroidInjector.Factory<PaymentAddressActivity> {
    @Override
    public AndroidInjector<PaymentAddressActivity> create(PaymentAddressActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentAddressActivitySubcomponentImpl(arg0);
    }
  }

  private final class PaymentAddressActivitySubcomponentImpl implements AndroidInjector<PaymentAddressActivity> {
    private PaymentAddressActivitySubcomponentImpl(PaymentAddressActivity arg0) {}

    @Override
    public void inject(PaymentAddressActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class PaymentCreateProfileActivitySubcomponentFactory
      implements AndroidInjector.Factory<PaymentCreateProfileActivity> {
    @Override
    public AndroidInjector<PaymentCreateProfileActivity> create(PaymentCreateProfileActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentCreateProfileActivitySubcomponentImpl(arg0);
    }
  }

  private final class PaymentCreateProfileActivitySubcomponentImpl implements AndroidInjector<PaymentCreateProfileActivity> {
    private PaymentCreateProfileActivitySubcomponentImpl(PaymentCreateProfileActivity arg0) {}

    @Override
    public void inject(PaymentCreateProfileActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Injector plus a new view model factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class PayPalLoadingActivitySubcomponentFactory
      implements AndroidInjector.Factory<PayPalLoadingActivity> {
    @Override
    public AndroidInjector<PayPalLoadingActivity> create(PayPalLoadingActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PayPalLoadingActivitySubcomponentImpl(arg0);
    }
  }

  private final class PayPalLoadingActivitySubcomponentImpl implements AndroidInjector<PayPalLoadingActivity> {
    private PayPalLoadingActivitySubcomponentImpl(PayPalLoadingActivity arg0) {}

    @Override
    public void inject(PayPalLoadingActivity arg0) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Gets the pay SDK directly as well as the view model factory.
      arg0.paySdk = providePaySdkProvider.get();
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class UserProfileActivitySubcomponentFactory
      implements AndroidInjector.Factory<UserProfileActivity> {
    @Override
    public AndroidInjector<UserProfileActivity> create(UserProfileActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UserProfileActivitySubcomponentImpl(arg0);
    }
  }

  private final class UserProfileActivitySubcomponentImpl implements AndroidInjector<UserProfileActivity> {
    private UserProfileActivitySubcomponentImpl(UserProfileActivity arg0) {}

    @Override
    public void inject(UserProfileActivity arg0) {
      // Only the Android injector; UserProfileFragment gets the presenter.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  private final class PaymentDataFragmentSubcomponentFactory
      implements AndroidInjector.Factory<PaymentDataFragment> {
    @Override
    public AndroidInjector<PaymentDataFragment> create(PaymentDataFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentDataFragmentSubcomponentImpl(arg0);
    }
  }

  private final class PaymentDataFragmentSubcomponentImpl implements AndroidInjector<PaymentDataFragment> {
    private PaymentDataFragmentSubcomponentImpl(PaymentDataFragment arg0) {}

    @Override
    public void inject(PaymentDataFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Injector plus a new view model factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class PaymentDataListFragmentSubcomponentFactory
      implements AndroidInjector.Factory<PaymentDataListFragment> {
    @Override
    public AndroidInjector<PaymentDataListFragment> create(PaymentDataListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentDataListFragmentSubcomponentImpl(arg0);
    }
  }

  private final class PaymentDataListFragmentSubcomponentImpl implements AndroidInjector<PaymentDataListFragment> {
    private PaymentDataListFragmentSubcomponentImpl(PaymentDataListFragment arg0) {}

    @Override
    public void inject(PaymentDataListFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // The memoized Braintree payment service provider, the same one inside PaySdk.
      arg0.paymentServiceProvider = braintreePaymentServiceProvider.get();
    }
  }

  private final class PaymentDataDetailFragmentSubcomponentFactory
      implements AndroidInjector.Factory<PaymentDataDetailFragment> {
    @Override
    public AndroidInjector<PaymentDataDetailFragment> create(PaymentDataDetailFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentDataDetailFragmentSubcomponentImpl(arg0);
    }
  }

  private final class PaymentDataDetailFragmentSubcomponentImpl implements AndroidInjector<PaymentDataDetailFragment> {
    private PaymentDataDetailFragmentSubcomponentImpl(PaymentDataDetailFragment arg0) {}

    @Override
    public void inject(PaymentDataDetailFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Injector plus a new view model factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class PaymentAddressFragmentSubcomponentFactory
      implements AndroidInjector.Factory<PaymentAddressFragment> {
    @Override
    public AndroidInjector<PaymentAddressFragment> create(PaymentAddressFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentAddressFragmentSubcomponentImpl(arg0);
    }
  }

  private final class PaymentAddressFragmentSubcomponentImpl implements AndroidInjector<PaymentAddressFragment> {
    private PaymentAddressFragmentSubcomponentImpl(PaymentAddressFragment arg0) {}

    @Override
    public void inject(PaymentAddressFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Injector plus a new view model factory.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class RequestPinFragmentSubcomponentFactory
      implements AndroidInjector.Factory<RequestPinFragment> {
    @Override
    public AndroidInjector<RequestPinFragment> create(RequestPinFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new RequestPinFragmentSubcomponentImpl(arg0);
    }
  }

  private final class RequestPinFragmentSubcomponentImpl implements AndroidInjector<RequestPinFragment> {
    private RequestPinFragmentSubcomponentImpl(RequestPinFragment arg0) {}

    @Override
    public void inject(RequestPinFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // the fingerprint choice belongs to the signed-in user
      arg0.presenter = (RequestPinPresenter) new RequestPinPresenter_Factory(
          provideFingerprintStorageProvider, provideKeyValueStoreUserProvider, providePaySdkProvider,
          versionProvider, provideSchedulerIoProvider, provideSchedulerMainProvider).get();
    }
  }

  private final class FingerprintDialogFragmentSubcomponentFactory
      implements AndroidInjector.Factory<FingerprintDialogFragment> {
    @Override
    public AndroidInjector<FingerprintDialogFragment> create(FingerprintDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new FingerprintDialogFragmentSubcomponentImpl(arg0);
    }
  }

  private final class FingerprintDialogFragmentSubcomponentImpl implements AndroidInjector<FingerprintDialogFragment> {
    private FingerprintDialogFragmentSubcomponentImpl(FingerprintDialogFragment arg0) {}

    @Override
    public void inject(FingerprintDialogFragment arg0) {
      // Uses the dialog-fragment version of the Android injector setter, the one
      // DaggerDialogFragment_MembersInjector provides.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection over the shared fingerprint storage.
      arg0.presenter = new FingerprintDialogPresenter_Factory(
          provideFingerprintStorageProvider, provideSchedulerMainProvider).get();
    }
  }

  private final class UserProfileFragmentSubcomponentFactory
      implements AndroidInjector.Factory<UserProfileFragment> {
    @Override
    public AndroidInjector<UserProfileFragment> create(UserProfileFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new UserProfileFragmentSubcomponentImpl(arg0);
    }
  }

  private final class UserProfileFragmentSubcomponentImpl implements AndroidInjector<UserProfileFragment> {
    private UserProfileFragmentSubcomponentImpl(UserProfileFragment arg0) {}

    @Override
    public void inject(UserProfileFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection over the user SDK, account manager and both schedulers.
      arg0.presenter = new UserProfilePresenter_Factory(
          getUserSdkProvider, provideAccountManagerProvider, provideSchedulerIoProvider,
          provideSchedulerMainProvider).get();
    }
  }

  // ---- msp providers (nextbike, scooter sharing, self integration, walk) ----

  private Provider<MspFirebaseConfiguration> provideMspFirebaseConfigurationProvider;

  // A memoized search service shared by the map searchables, the category mapper, the search SDK
  // and the pin-drop presenter.
  private Provider<SearchService> createSearchServiceProvider;

  // Memoized points detail service over the authenticator, environment and client.
  private Provider<PointsDetailService> providePointsDetailServiceProvider;

  // A memoized interactor shared by the Nextbike, TIER, VOI and stadtmobil map searchables and the
  // category mapper.
  private Provider<PointsDetailInteractor> realPointsDetailInteractorProvider;

  // Moshi for the book module, built from the bookable map.
  private Provider<Moshi> provideBookMoshiProvider;

  // A memoized book cache, read by the public transport SDK, the BookSdk, the Nextbike presenters
  // and the safety instruction view model.
  private Provider<BookCache> provideBookCacheProvider;

  private Provider<WalkService> createWalkServiceProvider;

  // Memoized walk drawable delegate over the application.
  private Provider<WalkMapDrawableDelegate> walkMapDrawableDelegateProvider;

  /** The walk tab of the trip comparison; also its empty state's WalkTripResponseProvider. */
  private Provider<CynenixWalkMspSdk> cynenixWalkMspSdkProvider;

  private Provider<NextbikeService> provideNextbikeServiceProvider;

  // Fully qualified because Nextbike and scooter sharing each have a BookingInteractor.
  private Provider<com.cynenix.nextbike2.io.booking.BookingInteractor> nextbikeBookingInteractorProvider;

  private Provider<FirebaseDatabase> provideNextbikeFirebaseDatabaseProvider;

  private Provider<GeofireInteractor> provideNextbikeVehiclesInteractorProvider;

  private Provider<GeofireInteractor> provideNextbikeStationsInteractorProvider;

  // One operating area provider serves both Nextbike drawable delegates.
  private Provider<OperatingAreaProvider> provideNextbikeOperatingAreasProvider;

  private Provider<NextbikeMapSearcheable> nextbikeMapSearcheableProvider;

  /** The Nextbike tab of the trip comparison; also its NextbikeTripResponseProvider. */
  private Provider<NextbikeTripSearcheable> nextbikeTripSearcheableProvider;

  // A memoized Nextbike SDK, placed under "nextbike" in the bookable, map and trip maps.
  private Provider<CynenixNextbikeSdk> cynenixNextbikeSdkProvider;

  // Memoized: the Nextbike fragments and activities share one vehicle renderer and one station
  // renderer.
  private Provider<com.cynenix.nextbike2.ui.RealVehicleRenderer> nextbikeVehicleRendererProvider;

  private Provider<com.cynenix.nextbike2.ui.RealStationRenderer> nextbikeStationRendererProvider;

  private Provider<ScooterSharingService> provideScooterSharingServiceProvider;

  private Provider<com.cynenix.scootersharing.io.interactor.BookingInteractor> scooterSharingBookingInteractorProvider;

  private Provider<ScooterSharingStorage> provideScooterSharingStorageProvider;

  // Memoized scooter vehicle renderer shared by the scooter vehicle, trip search and rider
  // screens.
  private Provider<com.cynenix.scootersharing.renderer.RealVehicleRenderer> scooterSharingVehicleRendererProvider;

  private Provider<FirebaseDatabase> provideTierFirebaseDatabaseProvider;

  private Provider<ScooterSharingMapSearchable> provideTierMapSearcheableProvider;

  private Provider<ScooterSharingTripSearcheable> provideTierTripSearcheableProvider;

  private Provider<FirebaseDatabase> provideVoiFirebaseDatabaseProvider;

  private Provider<ScooterSharingMapSearchable> provideVoiMapSearcheableProvider;

  // Typed as Bookable. putMspMapSearchables and putMspTripSearchables cast it, so an instance
  // lacking either interface would throw ClassCastException when those maps are collected.
  private Provider<Bookable> cynenixTierSdkProvider;

  // Also typed as Bookable; only putMspMapSearchables casts it.
  private Provider<Bookable> cynenixVoiSdkProvider;

  private Provider<SelfIntegrationProvider> providerSelfIntegrationProvider;

  private Provider<FirebaseDatabase> provideSelfIntegrationFirebaseDatabaseProvider;

  // Unscoped, so the stadtmobil map searchable and the stadtmobil self-integration each receive a
  // configuration of their own.
  private Provider<SelfIntegrationConfiguration> provideStadtMobilConfigurationProvider;

  private Provider<SelfIntegrationMapSearchable> provideStadtMobilMapSearcheableProvider;

  private Provider<MapSearchable> stadtMobilSelfIntegrationProvider;

  private Provider<com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer>
      selfIntegrationVehicleRendererProvider;

  private Provider<SelfIntegrationDeeplinkHandler> selfIntegrationDeeplinkHandlerProvider;

  // Runs after the shell and network, whose schedulers, permission and location providers, client,
  // environment and authenticator it passes on. Nothing here may call get() on a bookable or map
  // wrapper, because the public transport SDK they include is assigned only in
  // initializeMainScreen.
  private void initializeMsp() {
    // A raw-cast static factory instance, so each get() builds a new configuration from the same
    // constants.
    this.provideMspFirebaseConfigurationProvider =
        (Provider) FlavorModule_ProvideMspFirebaseConfigurationFactory.InstanceHolder.INSTANCE;
    // The serializer set goes in as a method reference on this component, so
    // getSetOfPointSerializers runs when the factory asks for it rather than now.
    this.createSearchServiceProvider =
        DoubleCheck.provider(
            new SearchModule_CreateServiceFactory(
                clientProvider,
                environmentProvider,
                (Provider<Set<Serializer<Point, ? extends Point>>>) this::getSetOfPointSerializers));
    this.providePointsDetailServiceProvider =
        DoubleCheck.provider(
            new MspModule_Companion_ProvidePointsDetailApiInterface$msp_releaseFactory(
                applicationProvider,
                provideAuthenticatorProvider,
                environmentProvider,
                clientProvider,
                provideSchedulerIoProvider));
    // Memoized over the memoized points detail service.
    this.realPointsDetailInteractorProvider =
        DoubleCheck.provider(
            new RealPointsDetailInteractor_Factory(
                provideSchedulerIoProvider, providePointsDetailServiceProvider));
    // One wrapper shared by the book Moshi and the book cache. Each get() collects the whole
    // bookable map, building every bookable SDK singleton.
    Provider<Map<String, Bookable>> bookablesProvider =
        new Provider<Map<String, Bookable>>() {
          @Override
          public Map<String, Bookable> get() {
            return getMapOfStringAndBookable();
          }
        };
    // Memoized Moshi built over the bookable wrapper.
    this.provideBookMoshiProvider =
        DoubleCheck.provider(new InternalBookModule_ProvideMoshiFactory(bookablesProvider));
    // Memoized book cache built over the same wrapper and Moshi.
    this.provideBookCacheProvider =
        DoubleCheck.provider(
            new InternalBookModule_ProvideBookCacheFactory(
                applicationProvider, bookablesProvider, provideBookMoshiProvider));

    // walk
    this.createWalkServiceProvider =
        DoubleCheck.provider(
            new WalkModule_Companion_CreateWalkServiceFactory(
                applicationProvider, clientProvider, environmentProvider, provideAuthenticatorProvider));
    // Memoized walk drawable delegate, raw-cast to its field type.
    this.walkMapDrawableDelegateProvider =
        DoubleCheck.provider((Provider) new WalkMapDrawableDelegate_Factory(applicationProvider));
    // A memoized walk SDK, used as the "walk" trip tab and as the empty-state view model's trip
    // response provider.
    this.cynenixWalkMspSdkProvider =
        DoubleCheck.provider(
            (Provider) new CynenixWalkMspSdk_Factory(
                applicationProvider,
                createWalkServiceProvider,
                walkMapDrawableDelegateProvider,
                provideSchedulerMainProvider,
                provideSchedulerIoProvider));

    // Nextbike
    this.provideNextbikeServiceProvider =
        DoubleCheck.provider(
            new NextbikeModule_Companion_ProvideNextbikeService$nextbike_releaseFactory(
                applicationProvider,
                provideAuthenticatorProvider,
                environmentProvider,
                clientProvider,
                new NextbikeReservationErrorResponseHandler_Factory(applicationProvider),
                provideSchedulerIoProvider));
    // A memoized booking interactor shared by the Nextbike trip searchable, RiderViewModel and the
    // detail and station-return presenters.
    this.nextbikeBookingInteractorProvider =
        DoubleCheck.provider(
            (Provider) new NextbikeBookingInteractor_Factory(
                provideNextbikeServiceProvider, applicationProvider));
    // Memoized Nextbike database built from the same MSP Firebase configuration as the others.
    this.provideNextbikeFirebaseDatabaseProvider =
        DoubleCheck.provider(
            new NextbikeModule_Companion_ProvideNextbikeFirebaseDatabase$nextbike_releaseFactory(
                applicationProvider, environmentProvider, provideMspFirebaseConfigurationProvider));
    // A local point configuration from a static factory instance; both interactors below take it.
    Provider<PointConfiguration> nextbikePointConfigurationProvider =
        NextbikeModule_Companion_ProvidePointConfigurationFactory.InstanceHolder.INSTANCE;
    // The vehicles reference factory is unscoped, but it is read once, when this memoized
    // interactor is built.
    this.provideNextbikeVehiclesInteractorProvider =
        DoubleCheck.provider(
            (Provider) new NextbikeModule_Companion_ProvideNextbikeVehiclesInteractor$nextbike_releaseFactory(
                (Provider) new NextbikeModule_Companion_ProvideVehiclesReference$nextbike_releaseFactory(
                    provideNextbikeFirebaseDatabaseProvider),
                nextbikePointConfigurationProvider));
    // Stations interactor, built the same way over the stations reference.
    this.provideNextbikeStationsInteractorProvider =
        DoubleCheck.provider(
            new NextbikeModule_Companion_ProvideNextbikeStationsInteractor$nextbike_releaseFactory(
                (Provider) new NextbikeModule_Companion_ProvideStationsReference$nextbike_releaseFactory(
                    provideNextbikeFirebaseDatabaseProvider),
                nextbikePointConfigurationProvider));
    // Memoized, so both Nextbike drawable delegates share one operating area provider.
    this.provideNextbikeOperatingAreasProvider =
        DoubleCheck.provider(
            (Provider) new NextbikeModule_Companion_ProvideOperatingAreasProvider$nextbike_releaseFactory(
                applicationProvider,
                (Provider) new NextbikeModule_Companion_ProvideOperationAreasReference$nextbike_releaseFactory(
                    provideNextbikeFirebaseDatabaseProvider)));
    // The map drawable delegate inside is unscoped, but like everything passed here it is resolved
    // when this memoized searchable is first built.
    this.nextbikeMapSearcheableProvider =
        DoubleCheck.provider(
            new NextbikeMapSearcheable_Factory(
                applicationProvider,
                provideNextbikeVehiclesInteractorProvider,
                provideNextbikeStationsInteractorProvider,
                new MapDrawableDelegate_Factory(
                    applicationProvider, provideNextbikeOperatingAreasProvider, provideSchedulerMainProvider),
                realPointsDetailInteractorProvider,
                createSearchServiceProvider,
                providePermissionUpdatesProvider,
                provideLocationManagerProvider,
                provideSchedulerMainProvider,
                provideSchedulerIoProvider,
                provideSchedulerComputationProvider));
    // Memoized Nextbike trip searchable over the shared booking interactor.
    this.nextbikeTripSearcheableProvider =
        DoubleCheck.provider(
            new NextbikeTripSearcheable_Factory(
                applicationProvider,
                nextbikeBookingInteractorProvider,
                new TripMapDrawableDelegate_Factory(
                    applicationProvider, provideSchedulerMainProvider, provideNextbikeOperatingAreasProvider),
                provideSchedulerMainProvider));
    // A memoized SDK combining the trip and map searchables with the clock.
    this.cynenixNextbikeSdkProvider =
        DoubleCheck.provider(
            new CynenixNextbikeSdk_Factory(
                applicationProvider,
                nextbikeTripSearcheableProvider,
                nextbikeMapSearcheableProvider,
                provideClockProvider));
    // A hand-written Provider that builds the renderer with new over the stored application;
    // DoubleCheck keeps the first one.
    this.nextbikeVehicleRendererProvider =
        DoubleCheck.provider(
            new Provider<com.cynenix.nextbike2.ui.RealVehicleRenderer>() {
              @Override
              public com.cynenix.nextbike2.ui.RealVehicleRenderer get() {
                return new com.cynenix.nextbike2.ui.RealVehicleRenderer(application, provideClockProvider.get());
              }
            });
    // Same pattern for the Nextbike station renderer, which needs no clock.
    this.nextbikeStationRendererProvider =
        DoubleCheck.provider(
            new Provider<com.cynenix.nextbike2.ui.RealStationRenderer>() {
              @Override
              public com.cynenix.nextbike2.ui.RealStationRenderer get() {
                return new com.cynenix.nextbike2.ui.RealStationRenderer(application);
              }
            });

    // scooter sharing: TIER, VOI
    this.provideScooterSharingServiceProvider =
        DoubleCheck.provider(
            (Provider) new ScooterSharingModule_Companion_ProvideInterface$scooter_sharing_releaseFactory(
                applicationProvider,
                provideAuthenticatorProvider,
                environmentProvider,
                clientProvider,
                (Provider) new ErrorResponseHandler_Factory(applicationProvider),
                provideSchedulerIoProvider));
    // Memoized scooter booking interactor shared by TIER's trip searchable, the scooter presenters
    // and the safety instruction view model.
    this.scooterSharingBookingInteractorProvider =
        DoubleCheck.provider(
            (Provider) new ScooterSharingModule_Companion_ProvideBookingInteractor$scooter_sharing_releaseFactory(
                provideScooterSharingServiceProvider, applicationProvider));
    // Memoized scooter storage over the shared preferences.
    this.provideScooterSharingStorageProvider =
        DoubleCheck.provider(
            (Provider) new ScooterSharingModule_Companion_ProvideScooterSharingStorage$scooter_sharing_releaseFactory(
                provideSharedPreferencesProvider));
    // Memoized renderer built with new over the stored application and the clock.
    this.scooterSharingVehicleRendererProvider =
        DoubleCheck.provider(
            new Provider<com.cynenix.scootersharing.renderer.RealVehicleRenderer>() {
              @Override
              public com.cynenix.scootersharing.renderer.RealVehicleRenderer get() {
                return new com.cynenix.scootersharing.renderer.RealVehicleRenderer(
                    application, provideClockProvider.get());
              }
            });
    // Memoized TIER database from the same MSP Firebase configuration.
    this.provideTierFirebaseDatabaseProvider =
        DoubleCheck.provider(
            new TierModule_Companion_ProvideFirebaseDatabase(
                applicationProvider, environmentProvider, provideMspFirebaseConfigurationProvider));
    // Local: this memoized operating area provider is kept only inside TIER's map drawable
    // delegate.
    Provider<OperatingAreaProvider> tierOperatingAreasProvider =
        DoubleCheck.provider(
            (Provider) new TierModule_Companion_ProvideOperatingAreasProvider$tier_releaseFactory(
                applicationProvider,
                (Provider) new TierModule_Companion_ProvideOperationAreasReference$tier_releaseFactory(
                    provideTierFirebaseDatabaseProvider)));
    // The vehicles interactor is memoized in place, so TIER's map searchable keeps one interactor
    // over its vehicles reference.
    this.provideTierMapSearcheableProvider =
        DoubleCheck.provider(
            (Provider) new TierModule_Companion_ProvideMapSearcheable$tier_releaseFactory(
                applicationProvider,
                realPointsDetailInteractorProvider,
                DoubleCheck.provider(
                    (Provider) new TierModule_Companion_ProvideVehiclesInteractor$tier_releaseFactory(
                        (Provider) new TierModule_Companion_ProvideVehiclesReference$tier_releaseFactory(
                            provideTierFirebaseDatabaseProvider),
                        (Provider) TierModule_Companion_ProvidePointConfigurationFactory.InstanceHolder.INSTANCE)),
                new TierModule_Companion_ProvideMapDrawableDelegate(
                    applicationProvider, tierOperatingAreasProvider, provideSchedulerMainProvider),
                providePermissionUpdatesProvider,
                provideLocationManagerProvider,
                createSearchServiceProvider,
                provideSchedulerMainProvider,
                provideSchedulerIoProvider,
                provideSchedulerComputationProvider));
    // TIER's trip searchable, over the shared scooter booking interactor and TIER's database.
    this.provideTierTripSearcheableProvider =
        DoubleCheck.provider(
            (Provider) new TierModule_Companion_ProvideTripSearcheable$tier_releaseFactory(
                applicationProvider,
                scooterSharingBookingInteractorProvider,
                provideTierFirebaseDatabaseProvider,
                provideSchedulerMainProvider));
    // Memoized VOI database from the same MSP Firebase configuration.
    this.provideVoiFirebaseDatabaseProvider =
        DoubleCheck.provider(
            (Provider) new VoiModule_Companion_ProvideFirebaseDatabase$voi_releaseFactory(
                applicationProvider, environmentProvider, provideMspFirebaseConfigurationProvider));
    // Built like TIER's map searchable, but the operating area provider is memoized in place
    // inside the drawable delegate.
    this.provideVoiMapSearcheableProvider =
        DoubleCheck.provider(
            (Provider) new VoiModule_Companion_ProvideMapSearcheable$voi_releaseFactory(
                applicationProvider,
                realPointsDetailInteractorProvider,
                DoubleCheck.provider(
                    (Provider) new VoiModule_Companion_ProvideVehiclesInteractor$voi_releaseFactory(
                        new VoiModule_Companion_ProvideVehiclesReference$voi_releaseFactory(
                            provideVoiFirebaseDatabaseProvider),
                        (Provider) VoiModule_Companion_ProvidePointConfigurationFactory.InstanceHolder.INSTANCE)),
                (Provider) new VoiModule_Companion_ProvideMapDrawableDelegate$voi_releaseFactory(
                    applicationProvider,
                    DoubleCheck.provider(
                        (Provider) new VoiModule_Companion_ProvideOperatingAreasProvider$voi_releaseFactory(
                            applicationProvider,
                            new VoiModule_Companion_ProvideOperationAreasReference$voi_releaseFactory(
                                provideVoiFirebaseDatabaseProvider))),
                    provideSchedulerMainProvider),
                providePermissionUpdatesProvider,
                provideLocationManagerProvider,
                createSearchServiceProvider,
                provideSchedulerMainProvider,
                provideSchedulerIoProvider,
                provideSchedulerComputationProvider));
    // Shared by the TIER and VOI SDKs; each get() collects both scooter map searchables.
    Provider<Map<String, ScooterSharingMapSearchable>> scooterSharingMapSearchablesProvider =
        new Provider<Map<String, ScooterSharingMapSearchable>>() {
          @Override
          public Map<String, ScooterSharingMapSearchable> get() {
            return getMapOfStringAndScooterSharingMapSearchable();
          }
        };
    // The TIER SDK receives both the scooter map and trip maps through wrappers.
    this.cynenixTierSdkProvider =
        DoubleCheck.provider(
            (Provider) new TierModule_CynenixTierSdk_Factory(
                applicationProvider,
                scooterSharingMapSearchablesProvider,
                new Provider<Map<String, ScooterSharingTripSearcheable>>() {
                  @Override
                  public Map<String, ScooterSharingTripSearcheable> get() {
                    return getMapOfStringAndScooterSharingTripSearcheable();
                  }
                },
                provideClockProvider));
    // The VOI SDK takes only the scooter map map and the clock.
    this.cynenixVoiSdkProvider =
        DoubleCheck.provider(
            (Provider) new VoiModule_CynenixVoiSdk_Factory(
                applicationProvider, scooterSharingMapSearchablesProvider, provideClockProvider));

    // self-integrated providers: stadtmobil
    this.providerSelfIntegrationProvider =
        DoubleCheck.provider(
            (Provider) SelfIntegrationModule_Companion_ProviderSelfIntegrationProvider$self_integration_releaseFactory
                .InstanceHolder.INSTANCE);
    // Memoized self-integration database from the same MSP Firebase configuration.
    this.provideSelfIntegrationFirebaseDatabaseProvider =
        DoubleCheck.provider(
            new SelfIntegrationModule_Companion_ProvideFirebaseDatabaseFactory(
                applicationProvider, environmentProvider, provideMspFirebaseConfigurationProvider));
    // Unscoped; see the field.
    this.provideStadtMobilConfigurationProvider =
        (Provider) new StadtMobilModule_Companion_ProvideStadtMobilConfiguration$self_integration_stadtmobil_releaseFactory(
            applicationProvider);
    // Memoized stadtmobil map searchable with the shared points interactor, search service and
    // self-integration provider.
    this.provideStadtMobilMapSearcheableProvider =
        DoubleCheck.provider(
            (Provider) new StadtMobilModule_Companion_ProvideMapSearcheableFactory(
                applicationProvider,
                provideStadtMobilConfigurationProvider,
                realPointsDetailInteractorProvider,
                provideSelfIntegrationFirebaseDatabaseProvider,
                providePermissionUpdatesProvider,
                provideLocationManagerProvider,
                createSearchServiceProvider,
                provideSchedulerMainProvider,
                provideSchedulerIoProvider,
                provideSchedulerComputationProvider,
                providerSelfIntegrationProvider));
    // The stadtmobil entry of the map searchable map; memoized.
    this.stadtMobilSelfIntegrationProvider =
        DoubleCheck.provider(
            (Provider) new StadtMobilModule_StadtMobilSelfIntegration_Factory(
                applicationProvider,
                provideStadtMobilMapSearcheableProvider,
                provideStadtMobilConfigurationProvider));
    // Memoized renderer shared by the self-integration vehicle and station fragments.
    this.selfIntegrationVehicleRendererProvider =
        DoubleCheck.provider(
            new Provider<com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer>() {
              @Override
              public com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer get() {
                return new com.cynenix.msp.self.integration.ui.renderer.RealVehicleRenderer(application);
              }
            });
    // Memoized handler shared by the same two fragments.
    this.selfIntegrationDeeplinkHandlerProvider =
        DoubleCheck.provider(
            new Provider<SelfIntegrationDeeplinkHandler>() {
              @Override
              public SelfIntegrationDeeplinkHandler get() {
                return new SelfIntegrationDeeplinkHandler(application);
              }
            });
  }

  /** The providers that take part in the bookings list, by provider id. */
  private void putMspBookables(Map<String, Bookable> map) {
    // Order nextbike, tier, voi; stadtmobil and walk contribute no bookable.
    map.put("nextbike", cynenixNextbikeSdkProvider.get());
    map.put("tier", cynenixTierSdkProvider.get());
    map.put("voi", cynenixVoiSdkProvider.get());
  }

  /** The scooter providers' map searchables, by provider id. */
  private Map<String, ScooterSharingMapSearchable> getMapOfStringAndScooterSharingMapSearchable() {
    // A new unmodifiable map per call over the two memoized searchables; each scooter screen gets
    // its own copy.
    Map<String, ScooterSharingMapSearchable> map = new LinkedHashMap<>();
    map.put("tier", provideTierMapSearcheableProvider.get());
    map.put("voi", provideVoiMapSearcheableProvider.get());
    return Collections.unmodifiableMap(map);
  }

  /** The scooter providers' trip searchables (TIER only), by provider id. */
  private Map<String, ScooterSharingTripSearcheable> getMapOfStringAndScooterSharingTripSearcheable() {
    // An immutable one-entry map, so a lookup of "voi" returns null.
    return Collections.singletonMap("tier", provideTierTripSearcheableProvider.get());
  }

  /** The scooter providers' configurations, by provider id. */
  private Map<String, Configuration> getMapOfStringAndScooterSharingConfiguration() {
    // The two configurations come from static fields of TierModule and VoiModule, read on each
    // call.
    Map<String, Configuration> map = new LinkedHashMap<>();
    map.put("tier", TierModule.tierConfig);
    map.put("voi", VoiModule.configuration);
    return Collections.unmodifiableMap(map);
  }

  /** The providers' categories on the Planner map, by provider id. */
  private void putMspMapSearchables(Map<String, MapSearchable> map) {
    // stadtmobil comes first among these; the TIER and VOI SDKs are cast from Bookable.
    map.put("stadtmobil", stadtMobilSelfIntegrationProvider.get());
    map.put("nextbike", cynenixNextbikeSdkProvider.get());
    map.put("tier", (MapSearchable) cynenixTierSdkProvider.get());
    map.put("voi", (MapSearchable) cynenixVoiSdkProvider.get());
  }

  /** The providers' tabs of the trip comparison, by provider id. */
  private void putMspTripSearchables(Map<String, TripSearchable> map) {
    // walk appears only in the trip map, and voi has no trip tab.
    map.put("nextbike", cynenixNextbikeSdkProvider.get());
    map.put("tier", (TripSearchable) cynenixTierSdkProvider.get());
    map.put("walk", cynenixWalkMspSdkProvider.get());
  }

  private void putMspViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // NoWalkRouteEmptyStateViewModel gets the walk SDK as its trip response provider through a raw
    // cast.
    map.put(NoWalkRouteEmptyStateViewModel.class, (Provider) new NoWalkRouteEmptyStateViewModel_Factory(
        provideSchedulerMainProvider, provideSchedulerIoProvider, (Provider) cynenixWalkMspSdkProvider));
    map.put(RiderViewModel.class, (Provider) new RiderViewModel_Factory(
        nextbikeBookingInteractorProvider, provideSchedulerMainProvider, provideSchedulerIoProvider));
    // SafetyInstructionViewModel gets the scooter configuration map through a wrapper, collected
    // when the view model is built.
    map.put(SafetyInstructionViewModel.class, (Provider) new SafetyInstructionViewModel_Factory(
        new Provider<Map<String, Configuration>>() {
          @Override
          public Map<String, Configuration> get() {
            return getMapOfStringAndScooterSharingConfiguration();
          }
        },
        provideScooterSharingStorageProvider,
        scooterSharingBookingInteractorProvider,
        provideBookCacheProvider,
        provideSchedulerMainProvider,
        provideSchedulerIoProvider));
  }

  private void putMspInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    // Screens of the Nextbike, scooter sharing, self-integration and walk providers, plus the
    // shared PIN activity.
    map.put(PinActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new PinActivitySubcomponentFactory();
      }
    });
    map.put(NoWalkRouteEmptyStateFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NoWalkRouteEmptyStateFragmentSubcomponentFactory();
      }
    });
    map.put(NextbikeRootFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NextbikeRootFragmentSubcomponentFactory();
      }
    });
    map.put(NextbikeDetailFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NextbikeDetailFragmentSubcomponentFactory();
      }
    });
    map.put(NextbikeStationFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NextbikeStationFragmentSubcomponentFactory();
      }
    });
    map.put(NextbikeTripSearchFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NextbikeTripSearchFragmentSubcomponentFactory();
      }
    });
    map.put(NextbikeRiderActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NextbikeRiderActivitySubcomponentFactory();
      }
    });
    map.put(NextbikeStationReturnActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new NextbikeStationReturnActivitySubcomponentFactory();
      }
    });
    map.put(RootFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new RootFragmentSubcomponentFactory();
      }
    });
    map.put(VehicleFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new VehicleFragmentSubcomponentFactory();
      }
    });
    map.put(TripSearchFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new TripSearchFragmentSubcomponentFactory();
      }
    });
    map.put(SafetyInstructionActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SafetyInstructionActivitySubcomponentFactory();
      }
    });
    map.put(RiderActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new RiderActivitySubcomponentFactory();
      }
    });
    map.put(SelfIntegrationRootFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SelfIntegrationRootFragmentSubcomponentFactory();
      }
    });
    map.put(SelfIntegrationVehicleFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SelfIntegrationVehicleFragmentSubcomponentFactory();
      }
    });
    map.put(SelfIntegrationStationFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new SelfIntegrationStationFragmentSubcomponentFactory();
      }
    });
  }

  private NextbikeDetailPresenter newNextbikeDetailPresenter() {
    // Builds a new presenter per call over the memoized Nextbike booking interactor and book
    // cache. The account manager, user SDK and pay SDK are DoubleCheck.lazy, so the presenter
    // resolves each on first use and then keeps it. Both the Nextbike detail and trip search
    // fragments use it.
    return new NextbikeDetailPresenter(
        nextbikeBookingInteractorProvider.get(),
        provideBookCacheProvider.get(),
        DoubleCheck.lazy(provideAccountManagerProvider),
        DoubleCheck.lazy(getUserSdkProvider),
        DoubleCheck.lazy(providePaySdkProvider),
        provideSchedulerMainProvider.get(),
        provideSchedulerIoProvider.get(),
        provideSchedulerComputationProvider.get(),
        version);
  }

  private BookingPresenter newBookingPresenter() {
    // The scooter counterpart: the same lazies, schedulers and version over the scooter booking
    // interactor, without a book cache; VehicleFragment and TripSearchFragment use it.
    return new BookingPresenter(
        scooterSharingBookingInteractorProvider.get(),
        DoubleCheck.lazy(provideAccountManagerProvider),
        DoubleCheck.lazy(getUserSdkProvider),
        DoubleCheck.lazy(providePaySdkProvider),
        provideSchedulerMainProvider.get(),
        provideSchedulerIoProvider.get(),
        provideSchedulerComputationProvider.get(),
        version);
  }

  private final class PinActivitySubcomponentFactory implements AndroidInjector.Factory<PinActivity> {
    @Override
    public AndroidInjector<PinActivity> create(PinActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PinActivitySubcomponentImpl(arg0);
    }
  }

  private final class PinActivitySubcomponentImpl implements AndroidInjector<PinActivity> {
    private PinActivitySubcomponentImpl(PinActivity arg0) {}

    @Override
    public void inject(PinActivity arg0) {
      injectPinActivity(arg0);
    }

    private PinActivity injectPinActivity(PinActivity instance) {
      // Only the Android injector.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class NoWalkRouteEmptyStateFragmentSubcomponentFactory implements AndroidInjector.Factory<NoWalkRouteEmptyStateFragment> {
    @Override
    public AndroidInjector<NoWalkRouteEmptyStateFragment> create(NoWalkRouteEmptyStateFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NoWalkRouteEmptyStateFragmentSubcomponentImpl(arg0);
    }
  }

  private final class NoWalkRouteEmptyStateFragmentSubcomponentImpl implements AndroidInjector<NoWalkRouteEmptyStateFragment> {
    private NoWalkRouteEmptyStateFragmentSubcomponentImpl(NoWalkRouteEmptyStateFragment arg0) {}

    @Override
    public void inject(NoWalkRouteEmptyStateFragment arg0) {
      injectNoWalkRouteEmptyStateFragment(arg0);
    }

    private NoWalkRouteEmptyStateFragment injectNoWalkRouteEmptyStateFragment(NoWalkRouteEmptyStateFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // Reads NoWalkRouteEmptyStateViewModel through this factory.
      instance.viewModelFactory = mobilityViewModelFactoryProvider.get();
      return instance;
    }
  }

  private final class NextbikeRootFragmentSubcomponentFactory implements AndroidInjector.Factory<NextbikeRootFragment> {
    @Override
    public AndroidInjector<NextbikeRootFragment> create(NextbikeRootFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NextbikeRootFragmentSubcomponentImpl(arg0);
    }
  }

  private final class NextbikeRootFragmentSubcomponentImpl implements AndroidInjector<NextbikeRootFragment> {
    private NextbikeRootFragmentSubcomponentImpl(NextbikeRootFragment arg0) {}

    @Override
    public void inject(NextbikeRootFragment arg0) {
      injectNextbikeRootFragment(arg0);
    }

    private NextbikeRootFragment injectNextbikeRootFragment(NextbikeRootFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // The memoized Nextbike map searchable.
      instance.nextbikeMapSearcheable = nextbikeMapSearcheableProvider.get();
      return instance;
    }
  }

  private final class NextbikeDetailFragmentSubcomponentFactory implements AndroidInjector.Factory<NextbikeDetailFragment> {
    @Override
    public AndroidInjector<NextbikeDetailFragment> create(NextbikeDetailFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NextbikeDetailFragmentSubcomponentImpl(arg0);
    }
  }

  private final class NextbikeDetailFragmentSubcomponentImpl implements AndroidInjector<NextbikeDetailFragment> {
    private NextbikeDetailFragmentSubcomponentImpl(NextbikeDetailFragment arg0) {}

    @Override
    public void inject(NextbikeDetailFragment arg0) {
      injectNextbikeDetailFragment(arg0);
    }

    private NextbikeDetailFragment injectNextbikeDetailFragment(NextbikeDetailFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A new presenter per injection, plus the shared vehicle renderer.
      instance.presenter = newNextbikeDetailPresenter();
      instance.accountManager = provideAccountManagerProvider.get();
      instance.renderer = nextbikeVehicleRendererProvider.get();
      return instance;
    }
  }

  private final class NextbikeStationFragmentSubcomponentFactory implements AndroidInjector.Factory<NextbikeStationFragment> {
    @Override
    public AndroidInjector<NextbikeStationFragment> create(NextbikeStationFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NextbikeStationFragmentSubcomponentImpl(arg0);
    }
  }

  private final class NextbikeStationFragmentSubcomponentImpl implements AndroidInjector<NextbikeStationFragment> {
    private NextbikeStationFragmentSubcomponentImpl(NextbikeStationFragment arg0) {}

    @Override
    public void inject(NextbikeStationFragment arg0) {
      injectNextbikeStationFragment(arg0);
    }

    private NextbikeStationFragment injectNextbikeStationFragment(NextbikeStationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A new adapter per injection over the shared station and vehicle renderers.
      instance.stationAdapter = new com.cynenix.nextbike2.screen.station.StationAdapter(
          nextbikeStationRendererProvider.get(), nextbikeVehicleRendererProvider.get(), application);
      instance.vehicleRenderer = nextbikeVehicleRendererProvider.get();
      return instance;
    }
  }

  private final class NextbikeTripSearchFragmentSubcomponentFactory implements AndroidInjector.Factory<NextbikeTripSearchFragment> {
    @Override
    public AndroidInjector<NextbikeTripSearchFragment> create(NextbikeTripSearchFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NextbikeTripSearchFragmentSubcomponentImpl(arg0);
    }
  }

  private final class NextbikeTripSearchFragmentSubcomponentImpl implements AndroidInjector<NextbikeTripSearchFragment> {
    private NextbikeTripSearchFragmentSubcomponentImpl(NextbikeTripSearchFragment arg0) {}

    @Override
    public void inject(NextbikeTripSearchFragment arg0) {
      injectNextbikeTripSearchFragment(arg0);
    }

    private NextbikeTripSearchFragment injectNextbikeTripSearchFragment(NextbikeTripSearchFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // Reuses the Nextbike detail presenter; the trip response provider is the memoized trip
      // searchable.
      instance.presenter = newNextbikeDetailPresenter();
      instance.renderer = nextbikeVehicleRendererProvider.get();
      instance.nextbikeTripResponseProvider = nextbikeTripSearcheableProvider.get();
      instance.accountManager = provideAccountManagerProvider.get();
      return instance;
    }
  }

  private final class NextbikeRiderActivitySubcomponentFactory implements AndroidInjector.Factory<NextbikeRiderActivity> {
    @Override
    public AndroidInjector<NextbikeRiderActivity> create(NextbikeRiderActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new NextbikeRiderActivitySubcomponentImpl(arg0);
    }
  }

  private final class NextbikeRiderActivitySubcomponentImpl implements AndroidInjector<NextbikeRiderActivity> {
    private NextbikeRiderActivitySubcomponentImpl(NextbikeRiderActivity arg0) {}

    @Override
    public void inject(NextbikeRiderActivity arg0) {
      injectNextbikeRiderActivity(arg0);
    }

    private NextbikeRiderActivity injectNextbikeRiderActivity(NextbikeRiderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // The shared vehicle renderer and a new view model factory.
      instance.renderer = nextbikeVehicleRendererProvider.get();
      instance.viewModelFactory = mobilityViewModelFactoryProvider.get();
      return instance;
    }
  }

  private final class NextbikeStationReturnActivitySubcomponentFactory implements AndroidInjector.Factory<NextbikeStationReturnActivity> {
    @Override
    public AndroidInjector<NextbikeStationReturnActivity> create(NextbikeStationReturnActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new NextbikeStationReturnActivitySubcomponentImpl(arg0);
    }
  }

  private final class NextbikeStationReturnActivitySubcomponentImpl implements AndroidInjector<NextbikeStationReturnActivity> {
    private NextbikeStationReturnActivitySubcomponentImpl(NextbikeStationReturnActivity arg0) {}

    @Override
    public void inject(NextbikeStationReturnActivity arg0) {
      injectNextbikeStationReturnActivity(arg0);
    }

    private NextbikeStationReturnActivity injectNextbikeStationReturnActivity(NextbikeStationReturnActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // The activity itself is passed as the presenter's view and to the adapter, so both hold a
      // reference to it; permission updates are lazy.
      instance.presenter = new StationReturnPresenter(
          nextbikeBookingInteractorProvider.get(),
          instance,
          provideSchedulerIoProvider.get(),
          provideSchedulerComputationProvider.get(),
          provideSchedulerMainProvider.get(),
          DoubleCheck.lazy(providePermissionUpdatesProvider));
      instance.adapter = new StationReturnAdapter(nextbikeStationRendererProvider.get(), instance);
      // The unscoped app rating, fetched per injection.
      instance.appRating = provideAppRatingProvider.get();
      return instance;
    }
  }

  private final class RootFragmentSubcomponentFactory implements AndroidInjector.Factory<RootFragment> {
    @Override
    public AndroidInjector<RootFragment> create(RootFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new RootFragmentSubcomponentImpl(arg0);
    }
  }

  private final class RootFragmentSubcomponentImpl implements AndroidInjector<RootFragment> {
    private RootFragmentSubcomponentImpl(RootFragment arg0) {}

    @Override
    public void inject(RootFragment arg0) {
      injectRootFragment(arg0);
    }

    private RootFragment injectRootFragment(RootFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A fresh copy of the scooter map searchables per injection.
      instance.mapSearchable = getMapOfStringAndScooterSharingMapSearchable();
      return instance;
    }
  }

  private final class VehicleFragmentSubcomponentFactory implements AndroidInjector.Factory<VehicleFragment> {
    @Override
    public AndroidInjector<VehicleFragment> create(VehicleFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new VehicleFragmentSubcomponentImpl(arg0);
    }
  }

  private final class VehicleFragmentSubcomponentImpl implements AndroidInjector<VehicleFragment> {
    private VehicleFragmentSubcomponentImpl(VehicleFragment arg0) {}

    @Override
    public void inject(VehicleFragment arg0) {
      injectVehicleFragment(arg0);
    }

    private VehicleFragment injectVehicleFragment(VehicleFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A new booking presenter and copies of the configuration and map searchable maps, plus the
      // shared renderer.
      instance.presenter = newBookingPresenter();
      instance.accountManager = provideAccountManagerProvider.get();
      instance.config = getMapOfStringAndScooterSharingConfiguration();
      instance.mapSearchable = getMapOfStringAndScooterSharingMapSearchable();
      instance.renderer = scooterSharingVehicleRendererProvider.get();
      return instance;
    }
  }

  private final class TripSearchFragmentSubcomponentFactory implements AndroidInjector.Factory<TripSearchFragment> {
    @Override
    public AndroidInjector<TripSearchFragment> create(TripSearchFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TripSearchFragmentSubcomponentImpl(arg0);
    }
  }

  private final class TripSearchFragmentSubcomponentImpl implements AndroidInjector<TripSearchFragment> {
    private TripSearchFragmentSubcomponentImpl(TripSearchFragment arg0) {}

    @Override
    public void inject(TripSearchFragment arg0) {
      injectTripSearchFragment(arg0);
    }

    private TripSearchFragment injectTripSearchFragment(TripSearchFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A new booking presenter; the trip map holds only "tier".
      instance.presenter = newBookingPresenter();
      instance.renderer = scooterSharingVehicleRendererProvider.get();
      instance.tripSearchable = getMapOfStringAndScooterSharingTripSearcheable();
      instance.configuration = getMapOfStringAndScooterSharingConfiguration();
      instance.accountManager = provideAccountManagerProvider.get();
      return instance;
    }
  }

  private final class SafetyInstructionActivitySubcomponentFactory implements AndroidInjector.Factory<SafetyInstructionActivity> {
    @Override
    public AndroidInjector<SafetyInstructionActivity> create(SafetyInstructionActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SafetyInstructionActivitySubcomponentImpl(arg0);
    }
  }

  private final class SafetyInstructionActivitySubcomponentImpl implements AndroidInjector<SafetyInstructionActivity> {
    private SafetyInstructionActivitySubcomponentImpl(SafetyInstructionActivity arg0) {}

    @Override
    public void inject(SafetyInstructionActivity arg0) {
      injectSafetyInstructionActivity(arg0);
    }

    private SafetyInstructionActivity injectSafetyInstructionActivity(SafetyInstructionActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // Reads SafetyInstructionViewModel through this factory.
      instance.viewModelFactory = mobilityViewModelFactoryProvider.get();
      return instance;
    }
  }

  private final class RiderActivitySubcomponentFactory implements AndroidInjector.Factory<RiderActivity> {
    @Override
    public AndroidInjector<RiderActivity> create(RiderActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RiderActivitySubcomponentImpl(arg0);
    }
  }

  private final class RiderActivitySubcomponentImpl implements AndroidInjector<RiderActivity> {
    private RiderActivitySubcomponentImpl(RiderActivity arg0) {}

    @Override
    public void inject(RiderActivity arg0) {
      injectRiderActivity(arg0);
    }

    private RiderActivity injectRiderActivity(RiderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A new rider presenter per injection over the scooter booking interactor and three
      // schedulers.
      instance.presenter = new RiderPresenter(
          scooterSharingBookingInteractorProvider.get(),
          provideSchedulerMainProvider.get(),
          provideSchedulerIoProvider.get(),
          provideSchedulerComputationProvider.get());
      instance.appRating = provideAppRatingProvider.get();
      instance.configurations = getMapOfStringAndScooterSharingConfiguration();
      instance.vehicleRenderer = scooterSharingVehicleRendererProvider.get();
      return instance;
    }
  }

  private final class SelfIntegrationRootFragmentSubcomponentFactory implements AndroidInjector.Factory<SelfIntegrationRootFragment> {
    @Override
    public AndroidInjector<SelfIntegrationRootFragment> create(SelfIntegrationRootFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelfIntegrationRootFragmentSubcomponentImpl(arg0);
    }
  }

  private final class SelfIntegrationRootFragmentSubcomponentImpl implements AndroidInjector<SelfIntegrationRootFragment> {
    private SelfIntegrationRootFragmentSubcomponentImpl(SelfIntegrationRootFragment arg0) {}

    @Override
    public void inject(SelfIntegrationRootFragment arg0) {
      injectSelfIntegrationRootFragment(arg0);
    }

    private SelfIntegrationRootFragment injectSelfIntegrationRootFragment(SelfIntegrationRootFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // The memoized self-integration provider.
      instance.selfIntegrationProvider = providerSelfIntegrationProvider.get();
      return instance;
    }
  }

  private final class SelfIntegrationVehicleFragmentSubcomponentFactory implements AndroidInjector.Factory<SelfIntegrationVehicleFragment> {
    @Override
    public AndroidInjector<SelfIntegrationVehicleFragment> create(SelfIntegrationVehicleFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelfIntegrationVehicleFragmentSubcomponentImpl(arg0);
    }
  }

  private final class SelfIntegrationVehicleFragmentSubcomponentImpl implements AndroidInjector<SelfIntegrationVehicleFragment> {
    private SelfIntegrationVehicleFragmentSubcomponentImpl(SelfIntegrationVehicleFragment arg0) {}

    @Override
    public void inject(SelfIntegrationVehicleFragment arg0) {
      injectSelfIntegrationVehicleFragment(arg0);
    }

    private SelfIntegrationVehicleFragment injectSelfIntegrationVehicleFragment(SelfIntegrationVehicleFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // The shared vehicle renderer and deep link handler.
      instance.renderer = selfIntegrationVehicleRendererProvider.get();
      instance.deepLinkHandler = selfIntegrationDeeplinkHandlerProvider.get();
      return instance;
    }
  }

  private final class SelfIntegrationStationFragmentSubcomponentFactory implements AndroidInjector.Factory<SelfIntegrationStationFragment> {
    @Override
    public AndroidInjector<SelfIntegrationStationFragment> create(SelfIntegrationStationFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelfIntegrationStationFragmentSubcomponentImpl(arg0);
    }
  }

  private final class SelfIntegrationStationFragmentSubcomponentImpl implements AndroidInjector<SelfIntegrationStationFragment> {
    private SelfIntegrationStationFragmentSubcomponentImpl(SelfIntegrationStationFragment arg0) {}

    @Override
    public void inject(SelfIntegrationStationFragment arg0) {
      injectSelfIntegrationStationFragment(arg0);
    }

    private SelfIntegrationStationFragment injectSelfIntegrationStationFragment(SelfIntegrationStationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // The station renderer is built with new per injection, unlike the memoized vehicle renderer
      // beside it.
      instance.stationAdapter = new com.cynenix.msp.self.integration.screen.station.StationAdapter(
          new com.cynenix.msp.self.integration.ui.renderer.RealStationRenderer(application),
          selfIntegrationVehicleRendererProvider.get(),
          application);
      instance.vehicleRenderer = selfIntegrationVehicleRendererProvider.get();
      instance.deepLinkHandler = selfIntegrationDeeplinkHandlerProvider.get();
      return instance;
    }
  }

  // ---- on-demand (shuttle rides) ----

  private Provider<TripsRest> provideTripsRestProvider;

  // A memoized rider service over the account manager and the trips REST client.
  private Provider<RiderService> provideRiderServiceProvider;

  // Places REST client; the on-demand SDK receives it as its places client.
  private Provider<PlacesRest> provideGeoRestProvider;

  private Provider<AreasRest> provideAreasRestProvider;

  /** One poller of the service areas for the map, the pin and the trip map. */
  private Provider<AreasService> provideAreasServiceProvider;

  // Memoized information REST client, used only by the information service.
  private Provider<InformationRest> provideInformationRestProvider;

  // Memoized information service shared by the trips fragment's lazy and the bottom sheet view
  // model.
  private Provider<InformationService> provideInformationServiceProvider;

  // Memoized vehicles overview service for the on-demand map searchable.
  private Provider<VehiclesOverviewService> provideVehiclesOverviewServiceProvider;

  // Static factory instance, not memoized, so each get() builds a new PassengerConfiguration.
  private Provider<PassengerConfiguration> providePassengerSelectorConfigProvider;

  // Memoized; shared by the on-demand SDK, the main activity view model and the trips and bottom
  // sheet fragments.
  private Provider<OnDemandTripSearchable> provideOnDemandTripSearchableProvider;

  // Memoized map searchable, used only inside the on-demand SDK.
  private Provider<OnDemandMapSearchable> provideOnDemandMapSearcheableProvider;

  /** The shuttle in the bookings list, the Planner map and the trip comparison. */
  private Provider<OnDemandRiderSdk> provideOnDemandSdkProvider;

  // Not memoized: each bottom sheet fragment gets a new content provider with a new list.
  private Provider<OnDemandBottomSheetContentProvider> bindBottomSheetContentProvider;

  // Not memoized: each checkout fragment gets a new SimpleTermsAndConditions over the checkout
  // string resource.
  private Provider<TermsAndConditions> provideTermsAndConditionsProvider;

  /** Hears the shuttle's pushes; also the active ride's OnDemandPushMessagesPublisher. */
  private Provider<OnDemandPushReceiver> provideOnDemandPushReceiverProvider;

  // Runs last. It needs only the network, shell and account providers, and other sections read its
  // fields only at get() time.
  private void initializeOnDemand() {
    // Memoized trips REST client, shared by the rider service, the trip searchable and
    // MqttService.
    this.provideTripsRestProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideTripsRest$ondemand_rider_releaseFactory(
                applicationProvider, environmentProvider, clientProvider, provideAuthenticatorProvider));
    // Memoized over the account manager and trips REST client.
    this.provideRiderServiceProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideRiderService$ondemand_rider_releaseFactory(
                applicationProvider, provideAccountManagerProvider, provideTripsRestProvider));
    this.provideGeoRestProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideGeoRestFactory(
                applicationProvider, environmentProvider, clientProvider));
    this.provideAreasRestProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideAreasRest$ondemand_rider_releaseFactory(
                applicationProvider, environmentProvider, clientProvider));
    // The map searchable, the SDK and OnDemandMapViewModel all receive this instance.
    this.provideAreasServiceProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideAreasService$ondemand_rider_releaseFactory(
                provideAreasRestProvider));
    this.provideInformationRestProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideInformationRest$ondemand_rider_releaseFactory(
                applicationProvider, environmentProvider, clientProvider));
    this.provideInformationServiceProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideInformationService$ondemand_rider_releaseFactory(
                provideInformationRestProvider));
    this.provideVehiclesOverviewServiceProvider =
        DoubleCheck.provider(
            new OnDemandRiderModule_Companion_ProvideVehiclesOverviewService$ondemand_rider_releaseFactory(
                applicationProvider, versionProvider));
    // Raw-cast static factory instance, not memoized.
    this.providePassengerSelectorConfigProvider =
        (Provider) FlavorModule_ProvidePassengerSelectorConfigFactory.InstanceHolder.INSTANCE;
    // Built with the passenger configuration at its first get(). The trips and bottom sheet
    // fragments later get configurations of their own.
    this.provideOnDemandTripSearchableProvider =
        DoubleCheck.provider(
            (Provider) new FlavorModule_ProvideOnDemandTripSearchableFactory(
                applicationProvider, provideTripsRestProvider, providePassengerSelectorConfigProvider));
    // Memoized over the vehicles and areas services.
    this.provideOnDemandMapSearcheableProvider =
        DoubleCheck.provider(
            (Provider) new FlavorModule_ProvideOnDemandMapSearcheableFactory(
                applicationProvider, provideVehiclesOverviewServiceProvider, provideAreasServiceProvider));
    // A memoized SDK over the areas service, the trip and map searchables and the places client,
    // in that order.
    this.provideOnDemandSdkProvider =
        DoubleCheck.provider(
            (Provider) new FlavorModule_ProvideOnDemandSDKFactory(
                applicationProvider,
                provideAreasServiceProvider,
                provideOnDemandTripSearchableProvider,
                provideOnDemandMapSearcheableProvider,
                provideGeoRestProvider));
    // The factory's name speaks of lifecycle callbacks, but its get() returns the bottom sheet
    // content provider.
    this.bindBottomSheetContentProvider =
        (Provider) new FlavorModule_BindApplicationLifecycleCallbackFactory();
    this.provideTermsAndConditionsProvider =
        new Provider<TermsAndConditions>() {
          @Override
          public TermsAndConditions get() {
            return new SimpleTermsAndConditions(
                com.cynenix.ondemand.rider.R.string.ondemand_rider_checkout_terms_and_conditions);
          }
        };
    // Memoized, so the messaging service's receiver set and the active booking fragment hold the
    // same receiver.
    this.provideOnDemandPushReceiverProvider =
        DoubleCheck.provider(
            new Provider<OnDemandPushReceiver>() {
              @Override
              public OnDemandPushReceiver get() {
                return new OnDemandPushReceiver(application, version);
              }
            });
  }

  /** The shuttle in the bookings list. */
  private void putOnDemandBookables(Map<String, Bookable> map) {
    // The same SDK singleton goes under "ondemand" in the bookable, map and trip maps.
    map.put("ondemand", provideOnDemandSdkProvider.get());
  }

  /** The shuttle's category of the Planner map. */
  private void putOnDemandMapSearchables(Map<String, MapSearchable> map) {
    map.put("ondemand", provideOnDemandSdkProvider.get());
  }

  /** The shuttle's tab of the trip comparison. */
  private void putOnDemandTripSearchables(Map<String, TripSearchable> map) {
    map.put("ondemand", provideOnDemandSdkProvider.get());
  }

  /** The shuttle's SDK: its category of the Planner map, tab of the trip comparison, bookings. */
  public OnDemandRiderSdk getOnDemandRiderSdk() {
    // A public accessor to the memoized SDK; the first call, from here or from a map, builds it.
    return provideOnDemandSdkProvider.get();
  }

  /**
   * Map<String, PromotionalOptIn>: the promotional opt-in questions by provider id; no provider
   * contributes one.
   */
  private Map<String, PromotionalOptIn> getMapOfStringAndPromotionalOptIn() {
    // An empty immutable map, so a put on it throws UnsupportedOperationException.
    return Collections.<String, PromotionalOptIn>emptyMap();
  }

  private void putOnDemandViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // OnDemandMainActivityViewModel takes the pay SDK, account manager, rider service and trip
    // searchable.
    map.put(OnDemandMainActivityViewModel.class, (Provider) new OnDemandMainActivityViewModel_Factory(
        applicationProvider, providePaySdkProvider, provideAccountManagerProvider,
        provideRiderServiceProvider, provideOnDemandTripSearchableProvider,
        provideSchedulerIoProvider, provideSchedulerMainProvider, versionProvider));
    // The raw cast lets the GPS status provider fill the view model factory's parameter.
    map.put(OnDemandMapViewModel.class, (Provider) new OnDemandMapViewModel_Factory(
        provideAreasServiceProvider, providePermissionUpdatesProvider, (Provider) provideStatusChangesProvider));
    // QuestionViewModel gets the always-empty promotional opt-in map through a wrapper.
    map.put(QuestionViewModel.class, (Provider) new QuestionViewModel_Factory(
        provideUserCacheProvider,
        provideOnDemandSdkProvider,
        getUserSdkProvider,
        new Provider<Map<String, PromotionalOptIn>>() {
          @Override
          public Map<String, PromotionalOptIn> get() {
            return getMapOfStringAndPromotionalOptIn();
          }
        },
        provideSchedulerIoProvider,
        provideSchedulerMainProvider));
    // Takes the information service and the on-demand SDK.
    map.put(OnDemandBottomSheetContentViewModel.class, (Provider) new OnDemandBottomSheetContentViewModel_Factory(
        provideInformationServiceProvider, provideOnDemandSdkProvider));
  }

  private void putOnDemandInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    // Each entry builds its subcomponent factory on demand, like the other sections.
    map.put(OnDemandMainActivity.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandMainActivitySubcomponentFactory();
      }
    });
    // Two classes share the OnDemandMainFragment factory. Its create takes an
    // OnDemandMainFragment, so both classes must be that type or a subclass, or the cast inside
    // the injector throws ClassCastException.
    map.put(OnDemandMainActivity.OnDemandMainActivityFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandMainFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandBottomNavigationFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandMainFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandMapFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandMapFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandTripsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandTripsFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandTripDetailsFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandTripDetailsFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandActiveBookingFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandActiveBookingFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandCheckoutFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandCheckoutFragmentSubcomponentFactory();
      }
    });
    map.put(OnDemandBottomSheetContentFragment.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new OnDemandBottomSheetContentFragmentSubcomponentFactory();
      }
    });
    map.put(MqttService.class, new Provider<AndroidInjector.Factory<?>>() {
      @Override
      public AndroidInjector.Factory<?> get() {
        return new MqttServiceSubcomponentFactory();
      }
    });
  }

  private final class OnDemandMainActivitySubcomponentFactory implements AndroidInjector.Factory<OnDemandMainActivity> {
    @Override
    public AndroidInjector<OnDemandMainActivity> create(OnDemandMainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandMainActivitySubcomponentImpl(arg0);
    }
  }

  private final class OnDemandMainActivitySubcomponentImpl implements AndroidInjector<OnDemandMainActivity> {
    private OnDemandMainActivitySubcomponentImpl(OnDemandMainActivity arg0) {}

    @Override
    public void inject(OnDemandMainActivity arg0) {
      // Only the Android injector, for the fragments it hosts.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
    }
  }

  /** Both hosts of the trip screen: the activity's fragment and the one pushed in the bottom navigation. */
  private final class OnDemandMainFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandMainFragment> {
    @Override
    public AndroidInjector<OnDemandMainFragment> create(OnDemandMainFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandMainFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandMainFragmentSubcomponentImpl implements AndroidInjector<OnDemandMainFragment> {
    private OnDemandMainFragmentSubcomponentImpl(OnDemandMainFragment arg0) {}

    @Override
    public void inject(OnDemandMainFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Only the view model factory beside the injector.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class OnDemandMapFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandMapFragment> {
    @Override
    public AndroidInjector<OnDemandMapFragment> create(OnDemandMapFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandMapFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandMapFragmentSubcomponentImpl implements AndroidInjector<OnDemandMapFragment> {
    private OnDemandMapFragmentSubcomponentImpl(OnDemandMapFragment arg0) {}

    @Override
    public void inject(OnDemandMapFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // The shared permission manager and updates, plus a new view model factory.
      arg0.permissionManager = providePermissionManagerProvider.get();
      arg0.permissionUpdates = providePermissionUpdatesProvider.get();
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class OnDemandTripsFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandTripsFragment> {
    @Override
    public AndroidInjector<OnDemandTripsFragment> create(OnDemandTripsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandTripsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandTripsFragmentSubcomponentImpl implements AndroidInjector<OnDemandTripsFragment> {
    private OnDemandTripsFragmentSubcomponentImpl(OnDemandTripsFragment arg0) {}

    @Override
    public void inject(OnDemandTripsFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // The memoized trip searchable and a new passenger configuration.
      arg0.onDemandTripSearchable = provideOnDemandTripSearchableProvider.get();
      arg0.defaultPassengerConfig = providePassengerSelectorConfigProvider.get();
      // A DoubleCheck.lazy, resolved on first use and kept by the fragment.
      arg0.informationService = DoubleCheck.lazy(provideInformationServiceProvider);
    }
  }

  private final class OnDemandTripDetailsFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandTripDetailsFragment> {
    @Override
    public AndroidInjector<OnDemandTripDetailsFragment> create(OnDemandTripDetailsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandTripDetailsFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandTripDetailsFragmentSubcomponentImpl implements AndroidInjector<OnDemandTripDetailsFragment> {
    private OnDemandTripDetailsFragmentSubcomponentImpl(OnDemandTripDetailsFragment arg0) {}

    @Override
    public void inject(OnDemandTripDetailsFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // Only the view model factory beside the injector.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class OnDemandActiveBookingFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandActiveBookingFragment> {
    @Override
    public AndroidInjector<OnDemandActiveBookingFragment> create(OnDemandActiveBookingFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandActiveBookingFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandActiveBookingFragmentSubcomponentImpl implements AndroidInjector<OnDemandActiveBookingFragment> {
    private OnDemandActiveBookingFragmentSubcomponentImpl(OnDemandActiveBookingFragment arg0) {}

    @Override
    public void inject(OnDemandActiveBookingFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      // The memoized OnDemandPushReceiver, the very instance that the messaging service also gets
      // in its receiver set.
      arg0.pushMessagesPublisher = provideOnDemandPushReceiverProvider.get();
      // the Bluetooth flag is the device's, not the signed-in user's
      arg0.keyValueStore = provideKeyValueStoreApplicationProvider.get();
      // The memoized SDK and a new navigator.
      arg0.onDemandRiderSdk = provideOnDemandSdkProvider.get();
      arg0.navigator = mobilityNavigatorProvider.get();
    }
  }

  private final class OnDemandCheckoutFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandCheckoutFragment> {
    @Override
    public AndroidInjector<OnDemandCheckoutFragment> create(OnDemandCheckoutFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandCheckoutFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandCheckoutFragmentSubcomponentImpl implements AndroidInjector<OnDemandCheckoutFragment> {
    private OnDemandCheckoutFragmentSubcomponentImpl(OnDemandCheckoutFragment arg0) {}

    @Override
    public void inject(OnDemandCheckoutFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new terms object per injection, plus the shared account manager and user SDK.
      arg0.completeTnC = provideTermsAndConditionsProvider.get();
      arg0.accountManager = provideAccountManagerProvider.get();
      arg0.userSdk = getUserSdkProvider.get();
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
    }
  }

  private final class OnDemandBottomSheetContentFragmentSubcomponentFactory implements AndroidInjector.Factory<OnDemandBottomSheetContentFragment> {
    @Override
    public AndroidInjector<OnDemandBottomSheetContentFragment> create(OnDemandBottomSheetContentFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OnDemandBottomSheetContentFragmentSubcomponentImpl(arg0);
    }
  }

  private final class OnDemandBottomSheetContentFragmentSubcomponentImpl implements AndroidInjector<OnDemandBottomSheetContentFragment> {
    private OnDemandBottomSheetContentFragmentSubcomponentImpl(OnDemandBottomSheetContentFragment arg0) {}

    @Override
    public void inject(OnDemandBottomSheetContentFragment arg0) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          arg0, getDispatchingAndroidInjectorOfObject());
      // A new navigator, the memoized trip searchable, a new bottom sheet content provider and a
      // new passenger configuration.
      arg0.viewModelFactory = mobilityViewModelFactoryProvider.get();
      arg0.navigationProvider = mobilityNavigatorProvider.get();
      arg0.onDemandTripSearchable = provideOnDemandTripSearchableProvider.get();
      arg0.onDemandBottomSheetContentProvider = bindBottomSheetContentProvider.get();
      arg0.defaultPassengerConfig = providePassengerSelectorConfigProvider.get();
    }
  }

  private final class MqttServiceSubcomponentFactory implements AndroidInjector.Factory<MqttService> {
    @Override
    public AndroidInjector<MqttService> create(MqttService arg0) {
      Preconditions.checkNotNull(arg0);
      return new MqttServiceSubcomponentImpl(arg0);
    }
  }

  private final class MqttServiceSubcomponentImpl implements AndroidInjector<MqttService> {
    private MqttServiceSubcomponentImpl(MqttService arg0) {}

    @Override
    public void inject(MqttService arg0) {
      // Gets no Android injector, only the trips REST client, the environment as of this injection
      // and the account manager.
      arg0.rest = provideTripsRestProvider.get();
      arg0.environment = environmentProvider.get();
      arg0.cynenixAccountManager = provideAccountManagerProvider.get();
    }
  }
}
