package com.jw.android.spl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Downloads one image and shows it in its ImageView, unless the view has been handed to another
 * download in the meantime.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    private String url;
    /**
     * Held weakly so that a pending download does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageViewReference;

    public BitmapDownloaderTask(ImageView imageView) {
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Stored so that cancelPotentialDownload can spot a repeat request for the same address.
        // It stays null until the task starts running.
        url = params[0];
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A failed download yields null, and onPostExecute passes that on to the view.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        // Only the task still bound to the view through its drawable may set the image. A stale
        // task's result is dropped.
        if (imageView != null && getBitmapDownloaderTask(imageView) == this) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Cancels the download bound to the view when it is for another address. Returns false when
     * the same address is already being downloaded for this view.
     */
    public static boolean cancelPotentialDownload(String url, ImageView imageView) {
        BitmapDownloaderTask task = getBitmapDownloaderTask(imageView);
        if (task != null) {
            if (task.url != null && task.url.equals(url)) {
                return false;
            }
            task.cancel(true);
        }
        return true;
    }

    private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof DownloadedDrawable) {
            return ((DownloadedDrawable) drawable).getBitmapDownloaderTask();
        }
        return null;
    }
}
