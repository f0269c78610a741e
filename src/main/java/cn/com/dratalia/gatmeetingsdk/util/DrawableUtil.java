/*
 * Snapshots a view's drawing cache into a Drawable, either of the whole view or of a top-left
 * region of a parent sized like a child.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableUtil {

    public static Drawable getCacheDrawableFromView(View view)
    {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        // The bitmap is copied before the cache is disabled, since disabling it discards the
        // cached bitmap. A null cache is passed on as a BitmapDrawable with no bitmap.
        if(null != bitmap)
        {
            // 把一个View转换成图片
            bitmap = Bitmap.createBitmap(bitmap);
            // 此方法会占大量内存
            view.setDrawingCacheEnabled(false);
        }
        return new BitmapDrawable(null, bitmap);
    }

    public static Drawable getCacheDrawableFromView(View parent,View child)
    {
        parent.setDrawingCacheEnabled(true);
        parent.buildDrawingCache(true);
        Bitmap bitmap = parent.getDrawingCache();
        // The crop starts at (0,0) and takes the child's size. For example, a 300x200 child in a
        // 1080x1920 parent cache yields the parent's top-left 300x200. Bitmap.createBitmap throws
        // if the child is larger than the cache or has zero size.
        if(null != bitmap)
        {
            // 把一个View转换成图片
            bitmap = Bitmap.createBitmap(bitmap,0,0,child.getWidth(),child.getHeight());
            // 此方法会占大量内存
            parent.setDrawingCacheEnabled(false);
        }
        return new BitmapDrawable(null, bitmap);
    }
}
