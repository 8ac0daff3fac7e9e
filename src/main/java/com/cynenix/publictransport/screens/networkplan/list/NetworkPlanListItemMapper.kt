/*
 * Converts a plan response into list rows and sets each row's download state from a cached
 * download record and the system DownloadManager. For each plan it derives a file name from the
 * etag and key, then looks up the cached record by key. It queries DownloadManager only when the
 * cached etag still matches. The cache read and the cursor query both block, so apply waits on at
 * most one of each per plan.
 */
package com.cynenix.publictransport.screens.networkplan.list

import android.app.Application
import android.app.DownloadManager

import com.cynenix.publictransport.R
import com.cynenix.publictransport.formatToLocalDateTime
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanResponse

import io.reactivex.functions.Function

import java.math.BigInteger
import java.security.MessageDigest

import kotlin.text.Charsets

class NetworkPlanListItemMapper(
    private val loader: NetworkPlansLoader
) : Function<NetworkPlanResponse, List<NetworkPlanListAdapterModel>> {

    override fun apply(
        response: NetworkPlanResponse
    ): List<NetworkPlanListAdapterModel> {
        return response.plans.map { networkPlan ->
            val fileName = getFilename(
                etag = networkPlan.etag,
                key = networkPlan.key
            )

            // A null record falls through to the NotDownloaded default at the end.
            val state: NetworkPlanListItemState = loader.viewModel
                .networkPlanCache.getNetworkPlanDownload(
                    networkPlan.key
                )
                .blockingGet()
                ?.let { entity ->
                    if (entity.downloadId == -1L) {
                        // A stored downloadId of -1 goes straight to NotDownloaded without
                        // querying DownloadManager.
                        return@let NetworkPlanListItemState.NotDownloaded
                    }

                    when {
                        // An unchanged etag means the record still fits this plan, so the live
                        // DownloadManager status decides the state.
                        entity.etag == networkPlan.etag -> {
                            val query = DownloadManager.Query()
                                .setFilterById(
                                    entity.downloadId
                                )

                            // The use block closes the cursor. An empty cursor gives null, which
                            // maps to NotDownloaded, while pending, running or paused statuses all
                            // become Downloading.
                            when (
                                val status: Int? = loader.viewModel
                                    .downloadManager.query(query).use { cursor ->
                                        if (cursor.moveToFirst()) {
                                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                        } else {
                                            null
                                        }
                                    }
                            ) {
                                DownloadManager.STATUS_SUCCESSFUL -> NetworkPlanListItemState.Downloaded
                                DownloadManager.STATUS_FAILED -> NetworkPlanListItemState.NotDownloaded
                                null -> NetworkPlanListItemState.NotDownloaded
                                else -> NetworkPlanListItemState.Downloading
                            }
                        }
                        else -> {
                            // A changed etag marks the row Stale, carrying the file name stored
                            // with the old record rather than the newly derived one.
                            NetworkPlanListItemState.Stale(entity.fileName)
                        }
                    }
                } ?: NetworkPlanListItemState.NotDownloaded

            // The description is the localized validity template filled with validFrom formatted
            // as dd.MM.yyyy, followed by the size in parentheses.
            NetworkPlanListAdapterModel(
                key = networkPlan.key,
                thumbnailUrl = networkPlan.thumbnailUrl,
                assetUrl = networkPlan.assetUrl,
                title = networkPlan.title,
                description = loader.viewModel.getApplication<Application>().getString(
                    R.string.publictransport_networkplan_validity
                ).format(
                    networkPlan.validFrom.formatToLocalDateTime(
                        "dd.MM.yyyy"
                    )
                ) + " (${networkPlan.size})",
                eTag = networkPlan.etag,
                fileName = fileName,
                state = state
            )
        }
    }

    // MD5 hex of etag + key, zero-padded to 32 characters
    private fun getFilename(etag: String, key: String): String {
        // Signum 1 makes the digest positive, and toString(16) drops leading zeros, which is why
        // the padding is needed. For example, a digest starting with byte 0x0a gives 31 hex
        // characters, padded back to 32. A new etag yields a new name.
        val md = MessageDigest.getInstance("MD5")
        return BigInteger(1, md.digest((etag + key).toByteArray(Charsets.UTF_8)))
            .toString(16)
            .padStart(32, '0') + ".pdf"
    }
}
