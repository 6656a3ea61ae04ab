/*
 * Stand-in for OpenGL ES 1.x, which Robolectric lacks: no GL thread ever calls the month view's
 * renderer there. This object is a GL10/GL11/GL11Ext that records what the app's own renderer
 * does: the textures it makes (the bitmaps that GLUtils.texImage2D uploads, kept by
 * ShadowGLUtils), the bound texture, crop rectangle and colour, and each glDrawTexfOES. It drives
 * CalendarRenderer on a thread of its own the way the GL thread does (onSurfaceCreated,
 * onSurfaceChanged with the view's size, then onDrawFrame), and composes the last frame's draws
 * into a bitmap, so the month page can be seen.
 */
package com.privelio.standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import static org.robolectric.Shadows.shadowOf;

public final class GLStandIn implements InvocationHandler {
    private static final int GL_TEXTURE_CROP_RECT_OES = 0x8B9D;

    /** The stand-in in use; ShadowGLUtils hands it the uploaded bitmaps. */
    public static GLStandIn current;

    /** One glDrawTexfOES: the texture, its crop (u, v, w, h), the colour and the window rectangle (y up). */
    public static final class Draw {
        public final int texture;
        public final float[] crop;
        public final float[] color;
        public final float x, y, w, h;

        Draw(int texture, float[] crop, float[] color, float x, float y, float w, float h) {
            this.texture = texture;
            this.crop = crop;
            this.color = color;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
            new Class<?>[] {GL10.class, GL11.class, GL11Ext.class}, this);
    private final Map<Integer, Bitmap> textures = new HashMap<>();
    private final Map<Integer, float[]> crops = new HashMap<>();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread stand-in"));
    private final GLSurfaceView.Renderer renderer;
    private int nextTexture = 1;
    private int bound;
    private float[] color = {1, 1, 1, 1};
    private List<Draw> drawing = new ArrayList<>();
    private List<Draw> frame = new ArrayList<>();
    public final int width, height;

    private GLStandIn(GLSurfaceView.Renderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    /** Creates the surface of the given renderer with the given size, as the GL thread does, and draws the first frames. */
    public static GLStandIn start(GLSurfaceView.Renderer renderer, int width, int height) {
        GLStandIn stand = new GLStandIn(renderer, width, height);
        current = stand;
        stand.onGlThread(() -> {
            renderer.onSurfaceCreated(stand.gl, null);
            renderer.onSurfaceChanged(stand.gl, width, height);
        });
        stand.frames(30);
        return stand;
    }

    /** Draws n frames on the GL thread, letting the main looper run after each. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            synchronized (this) {
                drawing = new ArrayList<>();
            }
            onGlThread(() -> renderer.onDrawFrame(gl));
            synchronized (this) {
                if (!drawing.isEmpty()) {
                    frame = drawing;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void onGlThread(Runnable work) {
        try {
            glThread.submit(work).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The draws of the last frame that drew anything. */
    public synchronized List<Draw> draws() {
        return new ArrayList<>(frame);
    }

    /** The bitmap last uploaded to a texture. */
    public synchronized Bitmap texture(int id) {
        return textures.get(id);
    }

    synchronized void upload(Bitmap bitmap) {
        textures.put(bound, bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    /** Composes the last frame: each draw's crop of its texture, tinted by its colour, at its place. */
    public Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(0xFF000000);
        for (Draw d : draws()) {
            Bitmap texture = texture(d.texture);
            if (texture == null || d.crop == null) {
                continue;
            }
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(Math.min(1, d.color[0]), Math.min(1, d.color[1]), Math.min(1, d.color[2]), Math.min(1, d.color[3]));
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(tint));
            float u = d.crop[0], v = d.crop[1], cw = d.crop[2], ch = d.crop[3];
            Rect src = new Rect((int) u, (int) Math.min(v, v + ch), (int) (u + cw), (int) Math.max(v, v + ch));
            RectF dst = new RectF(d.x, height - d.y - d.h, d.x + d.w, height - d.y);
            canvas.save();
            if (ch > 0) {
                canvas.scale(1, -1, dst.centerX(), dst.centerY());
            }
            canvas.drawBitmap(texture, src, dst, paint);
            canvas.restore();
        }
        return picture;
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures":
                int[] ids = (int[]) args[1];
                for (int i = 0; i < (int) args[0]; i++) {
                    ids[(int) args[2] + i] = nextTexture++;
                }
                return null;
            case "glBindTexture":
                bound = (int) args[1];
                return null;
            // Only the crop rectangle is kept. Other texture parameters, such as min and mag
            // filters, are dropped, so picture() always scales with bitmap filtering, whatever
            // filtering the app chose.
            case "glTexParameterfv":
                if ((int) args[1] == GL_TEXTURE_CROP_RECT_OES) {
                    float[] values = (float[]) args[2];
                    int offset = (int) args[3];
                    crops.put(bound, new float[] {values[offset], values[offset + 1], values[offset + 2], values[offset + 3]});
                }
                return null;
            case "glColor4f":
                color = new float[] {(float) args[0], (float) args[1], (float) args[2], (float) args[3]};
                return null;
            case "glDrawTexfOES":
                // The z argument (args[2]) is dropped, where real GL uses it for depth. The draw
                // takes the crop and colour current at this call, and goes into the list of the
                // frame in progress rather than onto a surface.
                drawing.add(new Draw(bound, crops.get(bound), color, (float) args[0], (float) args[1], (float) args[3], (float) args[4]));
                return null;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "GLStandIn";
            // Every other GL call does nothing here and returns false, 0 or null, unlike real
            // OpenGL ES. This covers glClear, glEnable, glBlendFunc, glTexEnv and
            // glDeleteTextures. So the composed picture shows no clear colour and no blend modes
            // but plain alpha blending. Deleted texture names keep their bitmaps, and glGetError
            // always reports no error.
            default:
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return Boolean.FALSE;
                }
                if (type == int.class) {
                    return Integer.valueOf(0);
                }
                return type == float.class ? Float.valueOf(0) : null;
        }
    }
}
