/*
 * Plays raw sound resources through one MediaPlayer, loading each asynchronously and ignoring a
 * request for the sound already playing. doPlay resets the player, binds the resource's file
 * descriptor and starts playback once preparation completes. close releases the player and nulls
 * it, after which doPlay and reset do nothing.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.media.MediaPlayer

import java.io.IOException

class SoundPlayer constructor(private var mContext: Context, private val isEnable: Boolean = true) {
    private var mMediaPlayer: MediaPlayer? = MediaPlayer()
    private var playingSoundId: Int = 0

    fun doPlay(soundID: Int) {
        if (!isEnable || soundID == -1) {
            return
        }

        mMediaPlayer?.let {
            if (it.isPlaying && playingSoundId == soundID) {
                return
            }
            it.reset()
            try {
                val afd = mContext.resources.openRawResourceFd(soundID)
                it.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
                afd.close()
                // start goes through mMediaPlayer, so if close runs before preparation finishes,
                // the callback does nothing.
                it.setOnPreparedListener { mMediaPlayer?.start() }

                it.prepareAsync()
                playingSoundId = soundID
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    fun reset() {
        mMediaPlayer?.reset()
    }

    fun close() {
        mMediaPlayer?.let {
            it.reset()
            it.release()
        }
        mMediaPlayer = null
    }
}
