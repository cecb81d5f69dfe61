package com.dravatro.aktivocore.utils

import com.dravatro.aktivocore.data.models.motionsensors.MotionSensorData

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Groups raw three-axis sensor samples by minute and turns each minute into [MotionSensorData]
 * features: per-axis mean and spread, vector length statistics and the spectrum of the length.
 */
class MotionSensorUtils private constructor() {

    /**
     * One sample of a three-axis sensor; [timestamp] is epoch milliseconds.
     */
    class VectorUnit(val x: Float, val y: Float, val z: Float, val timestamp: Long)

    /**
     * Features of the samples, or null when they are fewer than two or span no time, since no rate
     * or spectrum can be had from them. The spectrum uses the first [highestPowerof2] samples.
     */
    fun processData(vectors: List<VectorUnit>): MotionSensorData? {
        val n = vectors.size
        if (n < 2) return null
        val spanMillis = vectors.last().timestamp - vectors.first().timestamp
        if (spanMillis <= 0) return null
        val samplingRate = (n - 1) * 1000.0 / spanMillis

        val magnitudes = DoubleArray(n) { i ->
            val v = vectors[i]
            sqrt((v.x * v.x + v.y * v.y + v.z * v.z).toDouble())
        }
        val meanX = vectors.sumOf { it.x.toDouble() } / n
        val meanY = vectors.sumOf { it.y.toDouble() } / n
        val meanZ = vectors.sumOf { it.z.toDouble() } / n
        val magnitudeMean = magnitudes.average()

        // Spectrum of the magnitude with its mean removed; bin k is k * rate / size Hz.
        val size = highestPowerof2(n)
        val re = DoubleArray(size) { magnitudes[it] - magnitudeMean }
        val im = DoubleArray(size)
        fft(re, im)
        val power = DoubleArray(size / 2) { k -> re[k + 1] * re[k + 1] + im[k + 1] * im[k + 1] }
        var dominantBin = 0
        for (k in power.indices) if (power[k] > power[dominantBin]) dominantBin = k
        val totalPower = power.sum()
        var entropy = 0.0
        if (totalPower > 0) {
            for (p in power) if (p > 0) entropy -= p / totalPower * ln(p / totalPower)
        }
        val maxEntropy = ln(power.size.toDouble())

        return MotionSensorData(
            n, samplingRate, meanX, meanY, meanZ,
            std(vectors.map { it.x.toDouble() }, meanX),
            std(vectors.map { it.y.toDouble() }, meanY),
            std(vectors.map { it.z.toDouble() }, meanZ),
            magnitudeMean, std(magnitudes.asList(), magnitudeMean), magnitudes.max(),
            (dominantBin + 1) * samplingRate / size,
            if (maxEntropy > 0) entropy / maxEntropy else 0.0
        )
    }

    private fun std(values: List<Double>, mean: Double): Double =
        sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)

    /**
     * In-place iterative radix-2 FFT; the arrays' length must be a power of 2.
     */
    private fun fft(re: DoubleArray, im: DoubleArray) {
        val n = re.size
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
                im[i] = im[j].also { im[j] = im[i] }
            }
        }
        var len = 2
        while (len <= n) {
            val angle = -2 * PI / len
            for (start in 0 until n step len) {
                for (k in 0 until len / 2) {
                    val wr = cos(angle * k)
                    val wi = sin(angle * k)
                    val a = start + k
                    val b = a + len / 2
                    val tr = re[b] * wr - im[b] * wi
                    val ti = re[b] * wi + im[b] * wr
                    re[b] = re[a] - tr
                    im[b] = im[a] - ti
                    re[a] += tr
                    im[a] += ti
                }
            }
            len = len shl 1
        }
    }

    companion object {
        private const val MINUTE_MILLIS = 60_000L
        private val instance = MotionSensorUtils()

        @JvmStatic
        fun getInstance() = instance

        /**
         * Splits the samples, in their order, into runs that fall in the same clock minute, e.g.
         * 10:15:59.9 and 10:16:00.1 go to two buckets. An empty list gives no buckets.
         */
        @JvmStatic
        fun bucketVectorsByTime(vectors: List<VectorUnit>): List<List<VectorUnit>> {
            val buckets = mutableListOf<MutableList<VectorUnit>>()
            var bucketMinute = Long.MIN_VALUE
            for (vector in vectors) {
                val minute = Math.floorDiv(vector.timestamp, MINUTE_MILLIS)
                if (buckets.isEmpty() || minute != bucketMinute) {
                    buckets.add(mutableListOf())
                    bucketMinute = minute
                }
                buckets.last().add(vector)
            }
            return buckets
        }

        /**
         * The largest power of 2 not above [n] (5 gives 4, 8 gives 8); 0 for n below 1.
         */
        @JvmStatic
        fun highestPowerof2(n: Int): Int = if (n < 1) 0 else Integer.highestOneBit(n)
    }
}
