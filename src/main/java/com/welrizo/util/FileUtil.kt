/*
 * Copies a file into a donor_pdf folder under the public Downloads directory and returns the Uri
 * written to, or null. On Android Q and up it inserts a MediaStore Downloads row with a relative
 * path. Below Q it creates the folder and gets a FileProvider Uri for the target file. Either way
 * the bytes are then streamed through the content resolver.
 */
package com.welrizo.util

import android.content.Context
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object FileUtil {

    @JvmStatic
    @Throws(IOException::class)
    fun copyFileToDownloads(context: Context, downloadedFile: File): Uri? {
        val downloadsDir: File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val resolver = context.contentResolver
        var uri: Uri? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, downloadedFile.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "")
            values.put(MediaStore.MediaColumns.SIZE, "")
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/donor_pdf/"
            )
            // insert returns null when no row can be created; then nothing is copied and null is
            // returned.
            uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

        } else {
            val pdfDir = File(downloadsDir, "/donor_pdf/")
            if (!pdfDir.exists()) {
                pdfDir.mkdirs()
            }
            // The authority must match a provider declared by the app, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(
                context, "com.welrizo.donor.fileProvider", File(pdfDir, downloadedFile.name)
            )
        }
        if (uri != null) {
            // use closes the output stream when the block ends, including when a read or write
            // throws.
            resolver.openOutputStream(uri).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                val input =
                    BufferedInputStream(FileInputStream(downloadedFile.absoluteFile))
                // read holds the count from each call, and only that many bytes are written; -1
                // marks the end of the file.
                while (input.read(buffer, 0, buffer.size).also { read = it } != -1) {
                    output?.write(buffer, 0, read)
                }
                output?.flush()
                input.close()
            }
        }
        return uri
    }
}
