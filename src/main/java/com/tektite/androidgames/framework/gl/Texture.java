/*
 * Decodes an image asset into a Bitmap, uploads it to a new GL texture name and sets linear
 * filtering. With mipmapping it also uploads every smaller level, each half the size of the one
 * before, down to 1 by 1. width and height are kept so that TextureRegion can turn pixel
 * rectangles into texture coordinates. Every GL call goes through glGraphics.getGL(), so loading,
 * binding and disposing must run while the GL context is current.
 */
package com.tektite.androidgames.framework.gl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.tektite.androidgames.framework.impl.GLGame;
import com.tektite.androidgames.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A PNG asset uploaded as a GL texture, with every mip level when mipmapped. reload() uploads it
 * again into a new GL context.
 */
public class Texture {
    private final GLGraphics glGraphics;
    private final AssetManager assets;
    private final String fileName;
    private final boolean mipmapped;
    private int textureId;
    public int width;
    public int height;

    public Texture(GLGame game, String fileName) {
        this(game, fileName, false);
    }

    public Texture(GLGame game, String fileName, boolean mipmapped) {
        this.glGraphics = game.getGLGraphics();
        this.assets = game.getAssets();
        this.fileName = fileName;
        this.mipmapped = mipmapped;
        load();
    }

    private void load() {
        GL10 gl = glGraphics.getGL();
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        // reload() also comes here, so each load takes a fresh texture name and textureId changes.
        textureId = ids[0];

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        if (mipmapped) {
            int level = 1;
            int w = width, h = height;
            Bitmap previous = bitmap;
            // Each level is scaled from the previous level, not the original. A 256 by 64 image
            // gives 128x32, 64x16, 32x8, 16x4, 8x2, 4x1, 2x1 and 1x1; a side stays at 1 once it
            // gets there.
            while (w > 1 || h > 1) {
                w = Math.max(1, w / 2);
                h = Math.max(1, h / 2);
                Bitmap next = Bitmap.createScaledBitmap(previous, w, h, true);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level++, next, 0);
                // Intermediate bitmaps are recycled once the next level exists; the original is
                // kept for its own recycle at the end.
                if (previous != bitmap)
                    previous.recycle();
                previous = next;
            }
            if (previous != bitmap)
                previous.recycle();
        }
        // With mipmaps, minification picks the nearest mip level and filters linearly within it.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                mipmapped ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Unbinding leaves texture unit 0 with no texture, so later texture calls cannot change
        // this one by chance.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    public void reload() {
        load();
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        gl.glDeleteTextures(1, new int[] { textureId }, 0);
    }
}
