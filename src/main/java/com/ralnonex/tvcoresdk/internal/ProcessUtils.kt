package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap

import com.ralnonex.tvcoresdk.external.TVProcessInfo

import java.io.File

import kotlin.math.ceil

object ProcessUtils {
    private val groupKeys = arrayOf("groups")

    fun getProcessInfo(fullMode: Boolean): TVProcessInfo {
        val processId = android.os.Process.myPid()
        val status = readProcessStatus(processId, fullMode)
        // If ps fails, the list is empty rather than an error. Each output line is split on
        // whitespace, and the header row is kept as the first entry.
        val processes = try {
            buildList {
                val process = ProcessBuilder("ps", "-A").start()
                process.inputStream
                    .bufferedReader()
                    .useLines { lines ->
                        lines.forEach {
                            add(
                                it.trim()
                                    .split("\\s+".toRegex())
                                    .toTypedArray()
                            )
                        }
                    }
                process.waitFor()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
        return TVProcessInfo(processId, processes, status)
    }

    private fun readProcessStatus(processId: Int, fullMode: Boolean): Map<String, String> =
        buildMap {
            // This read sits outside any try, so an unreadable status file makes getProcessInfo
            // throw.
            File("/proc/$processId/status")
                .readLines()
                .forEach {
                    // Lines look like "Name:\tvalue". Text after a second colon is dropped, and
                    // lines without a colon are skipped.
                    val split = it.split(":")
                    var key = split[0].trim()
                    // Full mode keeps every line; otherwise only the groupKeys lines are kept.
                    if (!fullMode && key.lowercase() !in groupKeys) {
                        return@forEach
                    }
                    val value = split.getOrNull(1)?.trim() ?: return@forEach
                    // Duplicate keys get a growing numeric suffix
                    var i: Int? = null
                    while (key in this@buildMap) {
                        i = (i ?: 0) + 1
                        key = "$key$i"
                    }
                    this@buildMap[key] = value
                }
        }

    /**
     * Produces NV21 layout: a full-resolution Y plane followed by interleaved V,U pairs at quarter
     * resolution. The input bitmap is recycled, so callers must not use it afterwards.
     */
    fun bitmapToYuv420sp(inputWidth: Int, inputHeight: Int, scaled: Bitmap): ByteArray {
        val argb = IntArray(inputWidth * inputHeight) // buffer for image pixels
        scaled.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight) // gets image pixels
        // Size for width 5 and height 3 is 15 + 2*2*3 = 27 bytes.
        var yuv = ByteArray(
            inputWidth * inputHeight +
                    2 * ceil(inputHeight/2.0).toInt() *  // rounded up to a whole number
                    ceil(inputWidth/2.0).toInt()) // size of all YUV data for pixels
        var y: Int
        var u: Int
        var v: Int
        var yIndex = 0
        var uvIndex = inputWidth * inputHeight // current position for placing UV value

        var R: Int
        var G: Int
        var B: Int
        var index = 0
        for (j in 0 until inputHeight) { // number of rows (length)
            for (i in 0 until inputWidth) { // number of columns (width)
                // Extracts ARGB values to R, G, B elements from argb
                R = argb[index] and 0xff0000 shr 16
                G = argb[index] and 0xff00 shr 8
                B = argb[index] and 0xff shr 0

                // Well known RGB to YUV algorithm
                y = (66 * R + 129 * G + 25 * B + 128 shr 8) + 16
                u = (-38 * R - 74 * G + 112 * B + 128 shr 8) + 128
                v = (112 * R - 94 * G - 18 * B + 128 shr 8) + 128

                // Ensures y and v values stay in 0 and 255 range
                y = if (y < 0) 0 else if (y > 255) 255 else y
                v = if (v < 0) 0 else if (v > 255) 255 else v

                // Save the YUV value to the yuv byte
                yuv[yIndex++] = y.toByte()

                // u and v are chrominance variables.
                // They are subsampled: one V/U pair is stored only on even rows at even positions
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[uvIndex++] = v.toByte()
                    u = if (u < 0) 0 else if (u > 255) 255 else u
                    yuv[uvIndex++] = u.toByte()
                }
                index++
            }
        }
        scaled.recycle()
        return yuv
    }
}
