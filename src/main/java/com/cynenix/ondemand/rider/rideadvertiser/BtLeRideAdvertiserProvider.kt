/*
 * Broadcasts a ride UUID over Bluetooth LE as non-connectable manufacturer data, and only while
 * Bluetooth is on. advertise() stores the UUID, applies it at once through onChanged with the
 * adapter's current state, and registers a state-change receiver whose broadcasts call onChanged
 * again. As a result, switching Bluetooth on restarts advertising and switching it off stops it.
 * Passing null stops advertising and unregisters the receiver. Every start and stop uses the one
 * callback held by advertiser, which is how a stop call matches the running advertisement.
 */
package com.cynenix.ondemand.rider.rideadvertiser

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import java.nio.ByteBuffer
import java.util.UUID

import timber.log.Timber

class BtLeRideAdvertiserProvider(private val context: Context) {

    private val advertiser = Advertiser()

    /**
     * The lambda reads advertisedUuid when the broadcast arrives, so it always applies the latest
     * UUID rather than the one current at registration.
     */
    private val bleStateBroadcastReceiver = BleStateBroadcastReceiver { state ->
        Timber.tag("BleRideAdvertiser").i("Bluetooth state changed to $state.")
        onChanged(advertisedUuid, state)
    }

    private var advertisedUuid: String? = null

    fun advertise(rideUuid: String?) {
        // Repeating the same UUID, including null after null, changes nothing and registers or
        // unregisters nothing.
        if (rideUuid == advertisedUuid) return

        Timber.tag("BleRideAdvertiser").i("Advertising UUID changed to $rideUuid.")
        advertisedUuid = rideUuid

        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A device without a Bluetooth adapter gives a null state, which takes the stop branch.
        onChanged(rideUuid, adapter?.state)

        if (rideUuid != null) {
            context.registerReceiver(
                bleStateBroadcastReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            )
            Timber.tag("BleRideAdvertiser").i("State broadcast receiver registered.")
        } else {
            context.unregisterReceiver(bleStateBroadcastReceiver)
            Timber.tag("BleRideAdvertiser").i("State broadcast receiver unregistered.")
        }
    }

    @SuppressLint("NewApi")
    fun onChanged(rideUuid: String?, state: Int?) {
        // Any other state, such as STATE_TURNING_ON or STATE_OFF, stops advertising, and so does a
        // null UUID.
        if (rideUuid != null && state == BluetoothAdapter.STATE_ON) {
            Timber.tag("BleRideAdvertiser").i("Init advertising $rideUuid.")

            // UUID.fromString throws IllegalArgumentException for text not in UUID form.
            val uuid = UUID.fromString(rideUuid)

            // Stop advertise
            BluetoothAdapter.getDefaultAdapter()?.bluetoothLeAdvertiser?.stopAdvertising(advertiser.callback)

            // The stop just before clears any advertisement started with the same callback, so a
            // new UUID or a repeated STATE_ON starts fresh data instead of being refused as
            // already started.
            BluetoothAdapter.getDefaultAdapter()?.bluetoothLeAdvertiser?.let { bluetoothLeAdvertiser ->

                // Advertising settings
                val settings: AdvertiseSettings = AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(false)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build()

                // Advertising wrapped byte buffer
                val wrappedBuffer = ByteBuffer.wrap(ByteArray(23))
                wrappedBuffer.put(2.toByte()) // des. 2 is BEACON
                wrappedBuffer.put(21.toByte()) // the BEACON length, 21 (0x15) bytes
                // ByteBuffer writes big-endian by default, so the 16 UUID bytes follow the text
                // order, e.g. "12345678-..." begins 0x12 0x34; with 1+1+16+2+2+1 bytes, the
                // 23-byte array is filled exactly.
                wrappedBuffer.putLong(uuid.mostSignificantBits) // ID
                wrappedBuffer.putLong(uuid.leastSignificantBits) // ID
                wrappedBuffer.put(0.toByte()) // Major
                wrappedBuffer.put(0.toByte()) // Major
                wrappedBuffer.put(0.toByte()) // Minor
                wrappedBuffer.put(0.toByte()) // Minor
                wrappedBuffer.put(advertiser.measuredPower) // (-56 is measured power)

                // Advertising data
                val data = AdvertiseData.Builder()
                    .addManufacturerData(advertiser.manufacturerId, wrappedBuffer.array())
                    .setIncludeDeviceName(false)
                    .setIncludeTxPowerLevel(false)
                    .build()

                // Start advertise
                bluetoothLeAdvertiser.startAdvertising(settings, data, advertiser.callback)
            }
        } else {
            Timber.tag("BleRideAdvertiser").i("Stopping advertising.")
            BluetoothAdapter.getDefaultAdapter()?.bluetoothLeAdvertiser?.stopAdvertising(advertiser.callback)
        }
    }

    class Advertiser {
        val manufacturerId = 76
        val measuredPower = (-56).toByte()

        val callback = object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
                Timber.tag("BleRideAdvertiser").i("Advertising successful.")
            }

            // Failure is only logged; no retry happens until the next onChanged call.
            override fun onStartFailure(errorCode: Int) {
                Timber.tag("BleRideAdvertiser").e("Advertising failed $errorCode.")
            }
        }
    }

    class BleStateBroadcastReceiver(
        private val cb: (state: Int) -> Unit
    ) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            if (extras != null) {
                // getInt returns 0 when the extra is missing, which is not STATE_ON, so onChanged
                // stops advertising.
                val state: Int =
                    extras.getInt(BluetoothAdapter.EXTRA_STATE)

                cb(state)
            }
        }
    }
}
