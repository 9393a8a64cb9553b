/*
 * Builds one Vertices3 of triangles from an OBJ asset. Positions, texture coordinates and normals
 * go into lists in the order their lines appear. Each face corner then looks up one entry from
 * each list by index and is copied out as a flat vertex of eight floats. The result has no index
 * buffer, so each triangle carries three vertices of its own.
 */
package com.tektite.androidgames.framework.gl;

import com.tektite.androidgames.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Wavefront OBJ asset of v, vt, vn and triangular "f v/vt/vn" lines into non-indexed
 * vertices of position, texture coordinates (v flipped, as images are uploaded top row first) and
 * normal. Other lines are skipped.
 */
public class ObjLoader {
    public static Vertices3 load(GLGame game, String file) {
        List<float[]> positions = new ArrayList<float[]>();
        List<float[]> uvs = new ArrayList<float[]>();
        List<float[]> normals = new ArrayList<float[]>();
        List<float[]> out = new ArrayList<float[]>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(game.getAssets().open(file)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first keeps leading blanks from producing an empty first token; an
                // empty line gives a single empty token that matches no case.
                String[] parts = line.trim().split("\\s+");
                switch (parts[0]) {
                    case "v":
                        positions.add(floats(parts, 3));
                        break;
                    case "vt":
                        uvs.add(floats(parts, 2));
                        break;
                    case "vn":
                        normals.add(floats(parts, 3));
                        break;
                    case "f":
                        // Faces are read as triangles, corners 1 to 3, and each corner must carry
                        // all three v/vt/vn indices.
                        for (int i = 1; i <= 3; i++) {
                            String[] index = parts[i].split("/");
                            // OBJ indices start at 1, hence the minus one; a face can only refer
                            // to elements on lines above it.
                            float[] p = positions.get(Integer.parseInt(index[0]) - 1);
                            float[] t = uvs.get(Integer.parseInt(index[1]) - 1);
                            float[] n = normals.get(Integer.parseInt(index[2]) - 1);
                            // A vt of (0.25, 0.8) is stored as u 0.25, v 0.2.
                            out.add(new float[] { p[0], p[1], p[2], t[0], 1 - t[1], n[0], n[1], n[2] });
                        }
                        break;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load model '" + file + "'", e);
        }
        // Packs the vertices at eight floats each, matching a Vertices3 with texture coordinates
        // and normals but no colour.
        float[] data = new float[out.size() * 8];
        for (int i = 0; i < out.size(); i++)
            System.arraycopy(out.get(i), 0, data, i * 8, 8);
        // Zero max indices means no index buffer, so drawing uses glDrawArrays.
        Vertices3 model = new Vertices3(game.getGLGraphics(), out.size(), 0, false, true, true);
        model.setVertices(data, 0, data.length);
        return model;
    }

    private static float[] floats(String[] parts, int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++)
            values[i] = Float.parseFloat(parts[i + 1]);
        return values;
    }
}
