/*
 * A perspective camera placed at position and looking toward lookAt, with y up. setMatrices loads
 * the projection and then the view into GL each time it is called.
 */
package com.tektite.androidgames.framework.gl;

import android.opengl.GLU;

import com.tektite.androidgames.framework.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class LookAtCamera {
    public final Vector3 position = new Vector3();
    private final Vector3 up = new Vector3(0, 1, 0);
    /**
     * getLookAt returns this vector itself, so callers aim the camera by changing it in place, as
     * they move it through position.
     */
    private final Vector3 lookAt = new Vector3(0, 0, -1);
    private final float fieldOfView;
    private final float aspectRatio;
    private final float near;
    private final float far;

    public LookAtCamera(float fieldOfView, float aspectRatio, float near, float far) {
        this.fieldOfView = fieldOfView;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getLookAt() {
        return lookAt;
    }

    /**
     * This leaves GL in modelview mode with the view already loaded, so model transforms applied
     * afterwards build on the camera.
     */
    public void setMatrices(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, position.x, position.y, position.z, lookAt.x, lookAt.y, lookAt.z,
                up.x, up.y, up.z);
    }
}
