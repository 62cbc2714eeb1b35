// Stands in for picture.render.SvgDrawable (an SVG rendering library that no registry serves): a Drawable
// that plays back a rendered SVG picture scaled to its bounds.
package picture.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SvgDrawable extends Drawable {
    private final Picture picture;

    public SvgDrawable(Picture picture) {
        this.picture = picture;
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return picture.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPicture(picture, getBounds());
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
