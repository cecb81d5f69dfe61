package com.dravatro.aktivocore.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat

import com.dravatro.aktivocore.controllers.ExtraSensoryDataController
import com.dravatro.aktivocore.data.local.AktivoCoreDatabase
import com.dravatro.aktivocore.data.local.entity.ExtraSensoryDataEntity
import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.receivers.BatteryStatusReceiver
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities
import com.dravatro.aktivocore.utils.DiscreteDataUtils
import com.dravatro.aktivocore.utils.MotionSensorUtils.VectorUnit

import com.google.gson.GsonBuilder

import java.util.Date

/**
 * Records accelerometer and gyroscope samples, with the device state of each minute, while it
 * runs (the sleep zone, see MonitorWorker). Every minute it turns the finished minutes into
 * records through ExtraSensoryDataController and stores them as extra_sensory_data rows, which the
 * next fitness sync sends. Started as a foreground service by RestartServiceReceiver (extra
 * "isForeground"), stopped by AlarmUtils.unregisterSensorService.
 */
class ExtraSensoryService : Service(), SensorEventListener {

    private lateinit var sensorThread: HandlerThread
    private lateinit var handler: Handler
    private lateinit var sensorManager: SensorManager
    private val batteryStatusReceiver = BatteryStatusReceiver()

    // Touched only on sensorThread: the sensor callbacks and the minute task run there.
    private val accelerometerList = mutableListOf<VectorUnit>()
    private val gyroscopeList = mutableListOf<VectorUnit>()
    private val discreteDataMap = HashMap<Long, DiscreteData>()

    // NaN and infinite features are kept; ExtraSensoryDataController reads them back the same way.
    private val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    private val minuteTask = object : Runnable {
        override fun run() {
            storeMinutesBefore(startOfMinute(System.currentTimeMillis()))
            handler.postDelayed(this, MINUTE_MILLIS)
        }
    }

    override fun onCreate() {
        super.onCreate()
        IS_EXTRA_SENSORY_SERVICE_RUNNING = true
        sensorThread = HandlerThread(TAG).also { it.start() }
        handler = Handler(sensorThread.looper)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)) {
            val sensor = sensorManager.getDefaultSensor(type)
            if (sensor == null) Log.w(TAG, "no sensor of type $type")
            else sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, handler)
        }
        handler.postDelayed(minuteTask, MINUTE_MILLIS)
        // Logs the battery's state and each change of it while the samples are taken.
        registerReceiver(batteryStatusReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getBooleanExtra("isForeground", false) == true) {
            val notification = buildNotification()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
        }
        // The restart alarm brings the service back, so the system need not.
        return START_NOT_STICKY
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Event times count from boot; shift them to epoch milliseconds.
        val timestamp = System.currentTimeMillis() -
                (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1_000_000
        val vector = VectorUnit(event.values[0], event.values[1], event.values[2], timestamp)
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> accelerometerList.add(vector)
            Sensor.TYPE_GYROSCOPE -> gyroscopeList.add(vector)
        }
        // The device state is read once per minute, with that minute's first sample.
        discreteDataMap.getOrPut(startOfMinute(timestamp)) { DiscreteDataUtils.getDiscreteData(this) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager.unregisterListener(this)
        unregisterReceiver(batteryStatusReceiver)
        handler.removeCallbacks(minuteTask)
        // The unfinished minute is stored too, before the thread ends.
        handler.post { storeMinutesBefore(Long.MAX_VALUE) }
        sensorThread.quitSafely()
        IS_EXTRA_SENSORY_SERVICE_RUNNING = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Takes the samples older than [end] out of the buffers and stores one row per minute that has
     * accelerometer features.
     */
    private fun storeMinutesBefore(end: Long) {
        val accelerometer = takeBefore(accelerometerList, end)
        val gyroscope = takeBefore(gyroscopeList, end)
        val discrete = HashMap(discreteDataMap.filterKeys { it < end })
        discreteDataMap.keys.removeAll(discrete.keys)
        if (accelerometer.isEmpty()) return
        try {
            val dao = AktivoCoreDatabase.getDatabase(this).extraSensoryDataDao()
            for (record in ExtraSensoryDataController(this).getDataPoints(accelerometer, gyroscope, discrete)) {
                dao.insert(
                    ExtraSensoryDataEntity(
                        record.timestamp,
                        gson.toJson(record.accelerometerData),
                        record.gyroscopeData?.let { gson.toJson(it) },
                        record.discreteData?.let { gson.toJson(it) },
                        record.accelerometerData.sampleCount
                    )
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "error while storing sensor data", e)
        }
    }

    private fun takeBefore(buffer: MutableList<VectorUnit>, end: Long): List<VectorUnit> {
        val taken = buffer.filter { it.timestamp < end }
        buffer.removeAll { it.timestamp < end }
        return taken
    }

    private fun startOfMinute(millis: Long) = DateTimeUtilities.getStartOfMinute(Date(millis)).time

    /**
     * The sleep notification the host app set (AktivoManager.setSleepNotification...), in its channel.
     */
    private fun buildNotification(): Notification {
        val settings = LocalRepository(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(settings.notificationChannelId, settings.notificationChannelName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(this, settings.notificationChannelId)
            .setSmallIcon(settings.notificationForSmallIcon)
            .setContentTitle(settings.notificationTitle)
            .setContentText(settings.notificationDescription)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val TAG = "ExtraSensoryService"
        private const val NOTIFICATION_ID = 40200
        private const val MINUTE_MILLIS = 60_000L

        /**
         * True between the service's creation and its end, for status logs.
         */
        @JvmField
        var IS_EXTRA_SENSORY_SERVICE_RUNNING = false
    }
}
