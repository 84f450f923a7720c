/*
 * Supplies one page per song in MainActivity.playlist, each a layout_child view whose background
 * is that song's embedded cover art. The bundled fallback cover is used when the file has no art
 * or cannot be read. The page count is read live from the shared playlist, so it follows whatever
 * that list holds when the pager asks.
 */
package com.example.bhavesh.musicplayer.pager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.bhavesh.musicplayer.MainActivity;
import com.mpmusicplayeroxy.dsv.R;

public class AlbumArtPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return MainActivity.playlist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is inflated fresh; pages are not recycled.
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);
        view.setId(R.id.item_id);
        BitmapDrawable d = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(MainActivity.getPathFromUri(MainActivity.appContext, MainActivity.playlist.get(position).getUri()));
            byte[] coverBytes = mediaMetadataRetriever.getEmbeddedPicture();
            // A song without embedded art gives null coverBytes, so reading its length throws and
            // the catch uses the fallback cover.
            Bitmap songImage = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
            d = new BitmapDrawable(MainActivity.appContext.getResources(), songImage);
        } catch (Exception e) {
            Bitmap songImage = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
            d = new BitmapDrawable(MainActivity.appContext.getResources(), songImage);
        } finally {
            try {
                // Releasing in finally frees the retriever on both the success path and the
                // fallback path.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        view.setBackground(d);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough,
        // and destroyItem can cast the key back to the view.
        return view == o;
    }

}
