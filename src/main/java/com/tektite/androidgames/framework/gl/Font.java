package com.tektite.androidgames.framework.gl;

/**
 * Glyphs for ASCII 32 to 126, laid out from (offsetX, offsetY) in rows of glyphsPerRow cells.
 */
public class Font {
    public final Texture texture;
    public final int glyphWidth;
    public final int glyphHeight;
    /**
     * 95 glyphs: ASCII 32, the space, to 126.
     */
    public final TextureRegion[] glyphs = new TextureRegion[95];

    public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
        this.texture = texture;
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;
        for (int i = 0; i < glyphs.length; i++) {
            // E.g. 16 per row: glyph 17, the character '1', sits in row 1, column 1.
            int x = offsetX + (i % glyphsPerRow) * glyphWidth;
            int y = offsetY + (i / glyphsPerRow) * glyphHeight;
            glyphs[i] = new TextureRegion(texture, x, y, glyphWidth, glyphHeight);
        }
    }

    public void drawText(SpriteBatcher batcher, String text, float x, float y) {
        drawText(batcher, text, x, y, 1);
    }

    /** Draws each glyph centred on (x, y), then steps x by the scaled glyph width. */
    public void drawText(SpriteBatcher batcher, String text, float x, float y, float scale) {
        for (int i = 0; i < text.length(); i++) {
            // Characters outside 32 to 126 are skipped and leave no gap.
            int index = text.charAt(i) - ' ';
            if (index < 0 || index >= glyphs.length)
                continue;
            batcher.drawSprite(x, y, glyphWidth * scale, glyphHeight * scale, glyphs[index]);
            x += glyphWidth * scale;
        }
    }
}
