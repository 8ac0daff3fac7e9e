/*
 * Keeps the list screen's state in one LiveData and drives it from two flows. loadNetworkPlans
 * picks an agency, fetches its plans on the IO scheduler, and maps them to rows through a
 * NetworkPlansLoader. It then posts Loading, the list or EmptyState on the main scheduler.
 * downloadNetworkPlan enqueues a DownloadManager request, stores the download in the plan cache
 * and marks the matching row as Downloading. Between onStart and onStop, a broadcast receiver
 * feeds finished download ids into a relay whose subscription handles them. The lifecycle methods
 * run only once this object is added as an observer to a lifecycle.
 */
package com.cynenix.publictransport.screens.networkplan.list

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.cynenix.publictransport.PublicTransportSdk
import com.cynenix.publictransport.cache.AgencyCache
import com.cynenix.publictransport.screens.networkplan.cache.NetworkPlanCache
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanDownloadCacheModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.io.File

/**
 * The network plans of the preferred agency (or, without one, of the first agency) with the
 * download state of each: plans are downloaded with the download manager into the app's files,
 * and a finished download marks its plan as downloaded while the screen is started.
 */
class NetworkPlanListViewModel(
    private val publicTransportSdk: PublicTransportSdk,
    private val mainScheduler: Scheduler,
    val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    val networkPlanCache: NetworkPlanCache,
    private val agencyCache: AgencyCache,
    application: Application
) : AndroidViewModel(application), LifecycleObserver {

    val networkPlanViewStateLiveData: MutableLiveData<NetworkPlanListViewState> = NetworkPlanViewStateLiveDataInitializer()

    val downloadManager: DownloadManager =
        application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Holds the load and download subscriptions; it is cleared only in onCleared, so these outlive
     * stop and start.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay emits only to current subscribers, so ids that arrive while no subscription
     * exists are dropped.
     */
    private val completedDownloads = PublishRelay.create<Long>()
    private var completedDownloadsDisposable: Disposable? = null

    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing id arrives as -1 and still goes through the relay.
            completedDownloads.accept(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L))
        }
    }

    /**
     * This is read anew on each use and can be null when external storage is not available.
     */
    private val downloadDirectory: File?
        get() = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        loadNetworkPlans()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The receiver is registered on the application context, so each onStart needs its
        // matching unregister in onStop.
        getApplication<Application>().registerReceiver(
            downloadCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // Each finished id may map to zero or one result, which is handled on the main thread. An
        // error ends this subscription until the next onStart.
        completedDownloadsDisposable = completedDownloads
            .flatMapMaybe(DownloadCompletedMapper(this))
            .observeOn(mainScheduler)
            .subscribe(DownloadCompletedConsumer(this), ConsumerAdapter(DownloadErrorLogger))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        getApplication<Application>().unregisterReceiver(downloadCompleteReceiver)
        completedDownloadsDisposable?.dispose()
    }

    /** Shows Loading, then the plans with their download state, or the empty state. */
    fun loadNetworkPlans() {
        // Loading is set synchronously, before the agency lookup starts.
        networkPlanViewStateLiveData.value = NetworkPlanListViewState.Loading
        val loader = NetworkPlansLoader(this)
        // The first agency is used only when no preferred agency is cached. first() throws on an
        // empty agency list, and that error reaches the error branch.
        agencyCache.getPreferredAgency()
            .switchIfEmpty(publicTransportSdk.getAgencies().map { it.first() })
            .flatMap { agency -> publicTransportSdk.getNetworkPlans(agency.id) }
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .map(NetworkPlanListItemMapper(loader))
            .flatMap(CleanUpStaleDownloadsFallback(loader))
            .observeOn(mainScheduler)
            .subscribe({ list ->
                networkPlanViewStateLiveData.value =
                    if (list.isEmpty()) NetworkPlanListViewState.EmptyState
                    else NetworkPlanListViewState.ShowNetworkPlanList(list)
            }, { error ->
                Timber.e(error)
                // Any failure, from the agency lookup to the mapping, shows the empty state rather
                // than an error.
                networkPlanViewStateLiveData.value = NetworkPlanListViewState.EmptyState
            })
            .addTo(disposables)
    }

    /**
     * Downloads the plan's PDF into the app's download folder and remembers the download, so the
     * plan shows as downloading until the download manager reports it finished.
     */
    fun downloadNetworkPlan(model: NetworkPlanListAdapterModel) {
        val application = getApplication<Application>()
        val request = DownloadManager.Request(Uri.parse(model.assetUrl))
            .setTitle(model.title)
            .setDestinationInExternalFilesDir(application, Environment.DIRECTORY_DOWNLOADS, model.fileName)
        // If enqueue throws, nothing is cached and the row keeps its state.
        val downloadId = try {
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            Timber.e(e)
            networkPlanViewStateLiveData.value = NetworkPlanListViewState.DownloadNetworkPlanFailed
            return
        }
        val localUri = Uri.fromFile(File(downloadDirectory, model.fileName)).toString()
        // The cache entry ties the plan's key and eTag to the download id and the file's URI.
        networkPlanCache.putNetworkPlanDownloadCache(
            model.key,
            NetworkPlanDownloadCacheModel(model.key, model.eTag, model.fileName, downloadId, localUri)
        )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                // If the list is no longer shown, for example during a reload, the cache write
                // stands but no row changes.
                val current = networkPlanViewStateLiveData.value as? NetworkPlanListViewState.ShowNetworkPlanList
                    ?: return@subscribe
                // Only the row whose key matches becomes Downloading and receives the download id.
                // A new view state object is posted so observers see the change.
                networkPlanViewStateLiveData.value = NetworkPlanListViewState.ShowNetworkPlanList(
                    current.list?.map { item ->
                        if (item.key != model.key) item
                        else item.copy(state = NetworkPlanListItemState.Downloading).also { it.downloadId = downloadId }
                    }
                )
            }, { error ->
                Timber.e(error)
                // A failed cache write reports the same failure as a failed enqueue, although the
                // download is already queued.
                networkPlanViewStateLiveData.value = NetworkPlanListViewState.DownloadNetworkPlanFailed
            })
            .addTo(disposables)
    }

    /** Deletes the files of plans that a newer version replaces. */
    fun cleanUpStaleDownloads(list: List<NetworkPlanListAdapterModel>) {
        // Only Stale rows with a non-blank staleFileName lose a file, and delete() simply returns
        // false if the file is already gone.
        list.mapNotNull { (it.state as? NetworkPlanListItemState.Stale)?.staleFileName }
            .filter { it.isNotBlank() }
            .forEach { File(downloadDirectory, it).delete() }
    }

    override fun onCleared() {
        disposables.clear()
        // The relay subscription is not part of disposables, so it is disposed separately here.
        completedDownloadsDisposable?.dispose()
    }
}
