/*
 * Serves a resource to ExoPlayer from memory after StreamingController has fetched all of it. open
 * starts an asynchronous load and reports an unknown length. The controller's success or failure
 * callback stores the bytes or the error and releases a one-shot latch. read blocks on that latch
 * and then copies from the stored bytes while advancing a cursor. open must run before read,
 * because read dereferences the latch that open creates.
 */
package com.belbenex.zennozo.media_player

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.zennozo.tb_rest_module.foundation.StreamingController
import java.io.IOException
import java.util.concurrent.CountDownLatch

class MusicPlayerHLSDataSource() : DataSource {

    private val mStreamingController: StreamingController =  StreamingController()
    private var mKeyfileBytes: ByteArray? = null
    private var mKeyfileError: Boolean = false
    private var mDataSpec: DataSpec? = null
    private var mBytesRead: Int = 0
    private var mCountDownLatch: CountDownLatch? = null


    init {

        // The delegate is registered once at construction, and both the success and failure
        // callbacks end in finishedLoadingData.
        mStreamingController.setDelegate(
            { bytes: ByteArray ->
                Log.e("STREAM CTRL ", "DID LOAD BYTES" + bytes)
                finishedLoadingData(bytes, false)
            },
            {
                Log.e("STREAM CTRL", "FAILED TO LOAD")
                finishedLoadingData(null, true)
            }
        )
    }


    override fun addTransferListener(transferListener: TransferListener) {
        Log.i(TAG, "addTransferListener")
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        Log.i(TAG, "open, size:  " + dataSpec.length + " dataspec: " + dataSpec)
        mDataSpec = dataSpec
        mKeyfileError = false

        // Each open gets a fresh latch, so read waits for this load rather than an earlier one.
        mCountDownLatch = CountDownLatch(1)
        Log.e("HLS DATA SOURCE", "URI " + dataSpec.uri)

        mStreamingController?.let { it.loadResource(dataSpec.uri.toString()) }

        // -1 tells ExoPlayer the length is unknown, so it keeps reading until read returns -1.
        return -1
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        Log.i(TAG, "read, offset:  " + offset + " readLength: " + readLength)
        // The buffer may hold key bytes from an earlier read, so only its size is logged
        Log.i(TAG, "buffer size: " + buffer.size)
        try {
            // Blocks the loading thread until a callback fires, and an interrupt is rethrown as an
            // IOException.
            mCountDownLatch!!.await()
        } catch (e: InterruptedException) {
            throw IOException(e)
        }

        if (mKeyfileError) {
            throw IOException("Error in Keyfile Request")
        } else {
            // With 16 loaded bytes and a readLength of 4096, the first call copies 16 bytes and
            // returns 16. The next call computes a length of 0 and returns -1.
            val length = Math.min(readLength, mKeyfileBytes!!.size - mBytesRead)
            Log.i(TAG, "read, length:  " + length)
            System.arraycopy(mKeyfileBytes!!, mBytesRead, buffer, offset, length)
            // The end is decided before the cursor advances, so the final chunk still reports its
            // byte count.
            val result = if (mBytesRead >= mKeyfileBytes!!.size) -1 else length
            mBytesRead += length
            return result
        }
    }

    override fun getUri(): Uri? {
        return if (mDataSpec != null) {
            mDataSpec!!.uri
        } else null
    }

    @Throws(IOException::class)
    override fun close() {
        mDataSpec = null
        // Clears the URI and detaches the delegate, but the loaded bytes stay until the next load
        // replaces them.
        mStreamingController?.let { it.resetDelegate() }
    }

    private fun finishedLoadingData(result: ByteArray?, error: Boolean) {

        Log.e("MUSIC", "FINISHED LOADING BYTES " + result + " error " + error)
        // These fields are written before countDown, so a reader that returns from await sees
        // them.
        mKeyfileBytes = result
        mBytesRead = 0
        mKeyfileError = error
        mCountDownLatch!!.countDown()
    }

    companion object {

        internal val TAG = "MPlayerHLSDataSource";
    }

}
