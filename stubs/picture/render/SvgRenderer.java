// Stands in for picture.render.SvgRenderer (an SVG rendering library that no registry serves). Parsing and
// drawing are handed on to AndroidSVG (com.caverock:androidsvg); this class only sizes the output.
package picture.render;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SvgRenderer {
    private static final String TAG = "SvgRenderer";
    /** Fit the width of the output size, keeping the aspect ratio. */
    public static final int MODE_FIT_WIDTH = 0;
    /** Fit inside the output size, keeping the aspect ratio. */
    public static final int MODE_FIT_INSIDE = 1;

    private static int logLevel;

    private final SVG svg;
    private int width;
    private int height;
    private int mode = MODE_FIT_WIDTH;

    /** 0 logs nothing; above 0, each render logs its sizes. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private SvgRenderer(SVG svg) {
        this.svg = svg;
    }

    public static SvgRenderer load(Context context, File file) throws PictureException {
        try (InputStream in = new FileInputStream(file)) {
            return new SvgRenderer(SVG.getFromInputStream(in));
        } catch (IOException | SVGParseException e) {
            throw new PictureException("cannot read svg " + file, e);
        }
    }

    /** The output size the picture is scaled to, see setMode. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Result getPicture() throws PictureException {
        RectF box = svg.getDocumentViewBox();
        float docWidth = svg.getDocumentWidth() > 0 ? svg.getDocumentWidth() : (box != null ? box.width() : -1);
        float docHeight = svg.getDocumentHeight() > 0 ? svg.getDocumentHeight() : (box != null ? box.height() : -1);
        if (docWidth <= 0 || docHeight <= 0) {
            throw new PictureException("svg has neither a size nor a viewBox");
        }
        float scale = width > 0 ? width / docWidth : 1f;
        if (mode == MODE_FIT_INSIDE && height > 0) {
            scale = Math.min(scale, height / docHeight);
        }
        int outWidth = Math.max(1, Math.round(docWidth * scale));
        int outHeight = Math.max(1, Math.round(docHeight * scale));
        if (box == null) {
            // AndroidSVG scales only through a viewBox.
            svg.setDocumentViewBox(0, 0, docWidth, docHeight);
        }
        svg.setDocumentWidth(outWidth);
        svg.setDocumentHeight(outHeight);
        Picture picture = svg.renderToPicture(outWidth, outHeight);
        if (logLevel > 0) {
            Log.d(TAG, "rendered " + docWidth + "x" + docHeight + " to " + outWidth + "x" + outHeight);
        }
        return new Result(new SvgDrawable(picture));
    }

    /** A rendered picture. */
    public static class Result {
        private final SvgDrawable drawable;

        Result(SvgDrawable drawable) {
            this.drawable = drawable;
        }

        public SvgDrawable getDrawable() {
            return drawable;
        }
    }
}
