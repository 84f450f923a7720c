package com.example.bhavesh.musicplayer;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Reads the title, artist and album tags of an audio file. The constructor throws when the path
 * is null or the file cannot be read.
 */
public class TagReader {
    private String title;
    private String artist;
    private String album;

    public TagReader(String path) {
        if (path == null || !new File(path).canRead()) {
            throw new IllegalArgumentException("Cannot read " + path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }
}
