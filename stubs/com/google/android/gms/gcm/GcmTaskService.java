/*
 * Stand-in for Play services GCM's task service (com.google.android.gms:play-services-gcm, not
 * served here): the base class of a service that GcmNetworkManager runs tasks in.
 */
package com.google.android.gms.gcm;

import android.app.Service;

public abstract class GcmTaskService extends Service {
}
