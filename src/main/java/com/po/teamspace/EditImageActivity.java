/*
 * Loads one image off the main thread, then shows it in a custom view that scales it to fit and
 * records finger strokes. Touch points are mapped back through the inverse of the fit matrix into
 * bitmap pixels, and each finished stroke is painted onto an editable copy of the image. The Save
 * button only works once that copy exists, and hands over the same bitmap object the view keeps
 * drawing into.
 */
package com.po.teamspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.po.teamspace.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Lets the user mark up an attachment image with a finger. "urlStr" is a file path when
 * "IslocalData" is true, else a server URL. Save hands the marked-up bitmap to EditBpmActivity
 * through its static bitmap field and returns RESULT_OK; EditBpmActivity then saves and uploads it.
 */
public class EditImageActivity extends BaseActivity {
    /**
     * Its mBitmap stays null until the load succeeds, which is what Save checks.
     */
    DrawView mDrawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_edit_image);
        setActionBarWithoutImage(getString(R.string.edit_image_title));
        mDrawView = new DrawView(this);
        ((FrameLayout) findViewById(R.id.edit_image_holder)).addView(mDrawView);
        findViewById(R.id.edit_image_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before the image arrives, or after a failed load, shows an error and
                // keeps the screen open.
                if (mDrawView.mBitmap == null) {
                    showToast(R.string.error_fetching_result, EditImageActivity.this);
                    return;
                }
                // A stroke still in progress is not in this bitmap, since strokes are painted in
                // only when the finger lifts.
                EditBpmActivity.bitmap = mDrawView.mBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
        // Hidden in onPostExecute whether or not the load worked.
        showProgress();
        // A missing "IslocalData" extra counts as a server image.
        new LoadImageTask(getIntent().getBooleanExtra("IslocalData", false)).execute(getIntent().getStringExtra("urlStr"));
    }

    /**
     * Reads the file or downloads the URL off the main thread. A failure gives null.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        boolean isLocal;

        LoadImageTask(boolean isLocal) {
            this.isLocal = isLocal;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            if (isLocal) {
                // A local path is read with getBitmap, without the network code below.
                return getBitmap(urls[0]);
            }
            try {
                // The stored value goes through Utils.getImageUrl before the connection opens; any
                // exception on the way ends in null and the error toast.
                HttpURLConnection connection = (HttpURLConnection) new URL(Utils.getImageUrl(urls[0])).openConnection();
                InputStream in = connection.getInputStream();
                // decodeStream also returns null when the data is not an image, which takes the
                // same error path.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the view can be touched here.
            hideProgress();
            if (bitmap == null) {
                showToast(R.string.error_fetching_result, EditImageActivity.this);
            } else {
                mDrawView.setBitmap(bitmap);
            }
        }
    }

    /**
     * Shows the bitmap fitted to the view and draws finger strokes into a mutable copy of it, in
     * the bitmap's own pixels, so the saved image keeps its size.
     */
    private class DrawView extends View {
        /**
         * Editable copy of the loaded image, which Save hands out; null until setBitmap.
         */
        Bitmap mBitmap;
        /**
         * Draws finished strokes straight into mBitmap.
         */
        Canvas mCanvas;
        /**
         * The stroke being drawn, in bitmap coordinates.
         */
        Path mPath = new Path();
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * mMatrix maps bitmap pixels to view pixels; mInverse maps touches back.
         */
        Matrix mMatrix = new Matrix();
        Matrix mInverse = new Matrix();

        DrawView(Context context) {
            super(context);
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setBitmap(Bitmap bitmap) {
            // A Canvas needs a mutable bitmap, and a decoded one may not be, so a mutable
            // ARGB_8888 copy is made.
            mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            mCanvas = new Canvas(mBitmap);
            // fit returns early if the view is not laid out yet; onSizeChanged runs it again once
            // a size is known.
            fit();
            invalidate();
        }

        private void fit() {
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // A 2160x1440 bitmap in a 1080x1440 view gives scale min(0.5, 1) = 0.5, so it is drawn
            // 1080x720 and moved down by (1440 - 720) / 2 = 360.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
            mMatrix.invert(mInverse);
            // About 6 screen pixels wide whatever the bitmap's scale.
            mPaint.setStrokeWidth(6 / scale);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null) {
                return;
            }
            canvas.save();
            // After concat, the bitmap and the path draw in bitmap coordinates.
            canvas.concat(mMatrix);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            // The unfinished stroke is drawn over the image with the same paint, so it looks as it
            // will once committed.
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBitmap == null) {
                // Returning false before an image is shown lets touches pass to other views.
                return false;
            }
            float[] point = {event.getX(), event.getY()};
            // With the fit above, a touch at (540, 720) maps to ((540 - 0) / 0.5, (720 - 360) /
            // 0.5) = (1080, 720) in the bitmap.
            mInverse.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new stroke; earlier strokes are already in the
                    // bitmap.
                    mPath.reset();
                    mPath.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(point[0], point[1]);
                    // The finished stroke goes into the bitmap itself.
                    mCanvas.drawPath(mPath, mPaint);
                    mPath.reset();
                    break;
            }
            invalidate();
            return true;
        }
    }
}
