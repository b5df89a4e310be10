/*
 * Saves a remote image to the gallery. The URL becomes an OkHttp request, the shared client
 * downloads it on its own threads, and the body is streamed into a DCIM file that
 * FileUtils.insertImage then registers. Failures at every stage are only logged, and nothing
 * reaches the caller. saveImage returns before the download has begun.
 */
package app.share

import android.app.Activity
import android.net.Uri
import android.util.Log
import app.util.FileUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Downloads images and puts them into the gallery
 */
class ImageSaver private constructor() {

    companion object {
        private const val TAG = "ImageSaver"

        /**
         * One client serves every save, so its connection pool and threads are shared.
         * SYNCHRONIZED makes concurrent first calls build it only once.
         */
        private val client: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OkHttpClient()
        }

        /**
         * Download the image off the main thread, save it under DCIM and add it to the gallery
         */
        fun saveImage(activity: Activity, url: String) {
            val request = try {
                // OkHttp rejects a string that is not a valid http or https URL with
                // IllegalArgumentException, which ends the save before any network use.
                Request.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "not an image url: $url", e)
                return
            }

            // enqueue runs the download and the callback on OkHttp's own threads
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "download failed: $url", e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response and its body on every way out, including the early
                    // return for a code outside 200 to 299.
                    response.use {
                        if (!it.isSuccessful) {
                            Log.e(TAG, "download failed: $url (HTTP ${it.code})")
                            return
                        }
                        // An exception thrown here would end the app, so it is logged instead
                        try {
                            val file = FileUtils.getDcimFile(fileNameOf(url))
                            // The body is copied straight into the file instead of being held in
                            // memory. use closes the output stream, and response.use closes the
                            // input.
                            file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                            FileUtils.insertImage(activity, file.absolutePath)
                        } catch (e: Exception) {
                            Log.e(TAG, "saving failed: $url", e)
                        }
                    }
                }
            })
        }

        /**
         * The url's file name when it is an image's, else a new one by time
         */
        private fun fileNameOf(url: String): String {
            val segment = Uri.parse(url).lastPathSegment
            return if (segment != null && FileUtils.isImageUrl(segment)) {
                segment
            } else {
                "IMG_${System.currentTimeMillis()}.jpg"
            }
        }
    }
}
