/*
 * A plain holder with no view references; ServiceAlertsAdapter looks up the children on every
 * bind.
 */
package com.cynenix.publictransport.screens.departuredetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ServiceAlertViewHolder(view: View) : RecyclerView.ViewHolder(view)
