/*
 * Draws one frame of the racing world with OpenGL ES 1.0 fixed-function calls. render first places
 * the look-at camera and turns on linear fog, depth testing and texturing. It then draws opaque
 * scenery, coins, traffic, the player's vehicle and power-ups, and after that enables blending for
 * the translucent layers: road transitions, shadows, blinkers, palms and bridge trusses. Each
 * helper binds a mesh and texture from Assets, then for every position pushes the model-view
 * matrix, translates (sometimes also rotating and scaling), draws triangles and pops, so no
 * transform carries over to the next object. Road-based helpers walk tiles from the handler's
 * active index through getNextIndex.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.gl.LookAtCamera;
import com.tektite.androidgames.framework.gl.SpriteBatcher;
import com.tektite.androidgames.framework.gl.Texture;
import com.tektite.androidgames.framework.gl.TextureRegion;
import com.tektite.androidgames.framework.gl.Vertices3;
import com.tektite.androidgames.framework.impl.GLGraphics;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class WorldRenderer {
	/**
	 * Supplies the GL10 context for every draw call and the screen size used for the camera's
	 * aspect ratio.
	 */
	GLGraphics glGraphics;
	/**
	 * render loads this camera's matrices every frame; while the world is STARTING its pose is
	 * overwritten from the start animation.
	 */
	public LookAtCamera camera;

	/**
	 * One sprite batcher, created with a capacity argument of 10, is reused for every flat sprite:
	 * transitions, afterburner, shadows, blinkers and explosions.
	 */
	SpriteBatcher batcher;
	float invaderAngle = 0;

	public WorldRenderer(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;

		// 67-degree field of view, aspect from width over height (800x480 gives about 1.67), near
		// plane 0.1 and far plane 30. Linear fog ends at 25, so geometry fades fully into fog
		// colour before it reaches the far clip.
		camera = new LookAtCamera(67, glGraphics.getWidth()
				/ (float) glGraphics.getHeight(), 0.1f, 30);

		// Default pose: 6 units up and 3.5 units toward +z, looking down and ahead to z = -2.5, so
		// the road runs away from the viewer toward -z.
		camera.getPosition().set(0, 6, 3.5f);

		camera.getLookAt().set(0, 0, -2.5f);

		batcher = new SpriteBatcher(glGraphics, 10);

		// Only the fog parameters are set here; fog itself and its mode are switched on in render
		// each frame.
		init();
	}

	public void init() {
		GL10 gl = glGraphics.getGL();
		// In GL_LINEAR mode, which render selects, the density value has no effect; fog ramps from
		// none at distance 18 to full at 25.
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
		gl.glFogf(GL10.GL_FOG_DENSITY, 0.1f);
		gl.glFogf(GL10.GL_FOG_START, 18);
		gl.glFogf(GL10.GL_FOG_END, 25);
		gl.glFogfv(GL10.GL_FOG_COLOR, new float[] { 0.3f, 0.3f, 0.36f, 1 }, 0);
	}

	/**
	 * Copies the start animation's camera position and look-at target into the camera; called once
	 * per frame while the world is STARTING.
	 */
	public void animStartCam(StartingAnim startAnim) {
		camera.position.set(startAnim.camPos);
		camera.getLookAt().set(startAnim.camLook);
	}

	public void render(World world, float deltaTime) {
		GL10 gl = glGraphics.getGL();
		// While the world is STARTING, the camera copies the start animation's pose every frame.
		// In any other state it keeps whatever position and look-at it last had.
		if (world.state == World.STARTING) {
			animStartCam(world.startAnim);
		}
		// Projection and model-view must be loaded before any draw, because every helper pushes
		// and pops relative to this camera matrix.
		camera.setMatrices(gl);
		gl.glEnable(GL10.GL_FOG);
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Depth testing is on, so the opaque passes may run in any order. They come before
		// blending is enabled so translucent layers have opaque geometry to blend over.
		renderRoad(gl, world.road);
		renderHouse(gl, world.road.houses);
		renderBarrier2(gl, world.road);
		renderCrags(gl, world.road.crags);
		renderVineWall(gl, world.road.vineWall);
		renderCoins(gl, world.coinHandler.coins);
		renderTraffic(gl, world.traffic.cars);
		renderTunnelOverhead(gl, world.road.tunnelOverhead);
		renderRockWall(gl, world.road.rockWall);

		// renderShip may enable and disable blending internally, but every branch leaves blending
		// off again before the translucent pass below.
		renderShip(gl, world.user);
		renderPowerUps(gl, world.powers);
		
		// translucent objects are drawn last
		gl.glEnable(GL10.GL_BLEND);
		// No glBlendFunc is set here, so the translucent passes use whatever blend function was
		// last set, for example the SRC_ALPHA setup in renderShip.
		renderTransitions(gl, world.road.transition);
		renderShadows(gl, world.traffic.cars, world.user);
		renderBlinker(gl, world.traffic.blinkers);
		renderPalms(gl, world.road.palms);
		renderBridgeOverhead(gl, world.road.bridgeOverhead);
		
		// Blend, texturing and depth test are turned off on exit; fog stays enabled.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	private void renderRoad(GL10 gl, RoadTileHandler roadTiles) {
		// Draws four consecutive tiles (i runs 3 down to 0) from the active tile onward. Mesh and
		// texture are rebound only when the type changes, so GRASS, GRASS, CITY, CITY costs two
		// binds instead of four.
		int tempIndex = roadTiles.activeTileIndex;
		//start with initial model/texture
		int lastType = roadTiles.road.get(tempIndex).type;
		Vertices3 currentObj = getRoadObj(lastType);
		currentObj.bind();
		// bindRoadTex only returns the texture; the bind happens on the next line. A tile type
		// outside the six known ones yields null here and in getRoadObj, and the following bind
		// call would throw a NullPointerException.
		Texture currentTex = bindRoadTex(lastType);
		currentTex.bind();
		for (int i = 3; i >= 0; i--) {
			Vector3 tilePos = roadTiles.road.get(tempIndex).pos;
			//if change, new model/texture
			if (roadTiles.road.get(tempIndex).type != lastType) {
				// The previous mesh is unbound before the next is bound, so only one vertex set is
				// active at a time.
				currentObj.unbind();
				currentObj = getRoadObj(roadTiles.road.get(tempIndex).type);
				currentObj.bind();
				bindRoadTex(roadTiles.road.get(tempIndex).type).bind();
				// lastType is updated only on a change, so a run of same-type tiles keeps the
				// bound mesh and texture.
				lastType = roadTiles.road.get(tempIndex).type;
			}
			gl.glPushMatrix();
			gl.glTranslatef(tilePos.x, tilePos.y, tilePos.z);
			currentObj.draw(GL10.GL_TRIANGLES, 0, currentObj.getNumVertices());
			gl.glPopMatrix();
			// getNextIndex is called after every tile, including the last, but that last index is
			// not used.
			tempIndex = roadTiles.getNextIndex(tempIndex);
		}
		// Only the mesh is unbound; the last road texture stays bound until the next helper binds
		// its own.
		currentObj.unbind();
	}

	/**
	 * BRIDGE, PALM and GRASS tiles share the same mesh and differ only by the texture chosen in
	 * bindRoadTex.
	 */
	private Vertices3 getRoadObj(int type) {
		Vertices3 model;
		switch (type) {
		case RoadTileHandler.BRIDGE:
			model = Assets.road1Model;
			break;
		case RoadTileHandler.DESERT:
			model = Assets.mtnModel;
			break;
		case RoadTileHandler.PALM:
			model = Assets.road1Model;
			break;
		case RoadTileHandler.CITY:
			model = Assets.cityModel;
			break;
		case RoadTileHandler.TUNNEL:
			model = Assets.tunnelModel;
			break;
		case RoadTileHandler.GRASS:
			model = Assets.road1Model;
			break;
		// Unknown types return null; the caller does not check for it.
		default:
			model = null;
		}
		return model;
}

	/**
	 * Despite its name this only selects the texture for a tile type; the caller must call bind on
	 * the result.
	 */
	private Texture bindRoadTex(int type) {
		Texture texture;
		switch (type) {
		case RoadTileHandler.BRIDGE:
			texture = Assets.bridgeTexture;
			break;
		case RoadTileHandler.DESERT:
			texture = Assets.mtnTex;
			break;
		case RoadTileHandler.PALM:
			texture = Assets.palmValleyTex;
			break;
		case RoadTileHandler.CITY:
			texture = Assets.cityTex;
			break;
		case RoadTileHandler.TUNNEL:
			texture = Assets.tunnelTex;
			break;
		case RoadTileHandler.GRASS:
			texture = Assets.street1;
			break;
		default:
			texture = null;
		}
		return texture;
	}

	/**
	 * Each transition is a flat 4 by 2 sprite from the HUD texture, lifted 0.03 above the road so
	 * it does not z-fight with the road surface. The 90-degree turn about x lays the sprite, which
	 * the batcher builds in the xy plane, flat on the ground.
	 */
	private void renderTransitions(GL10 gl, List<Vector3> transitions) {
		if (transitions.size() > 0) {
			for (Vector3 v : transitions) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y + 0.03f, v.z);
				gl.glRotatef(90, 1, 0, 0);
				// A batch is opened and closed per sprite because its placement comes from the
				// pushed model-view matrix, and the sprite must be flushed before that matrix is
				// popped.
				batcher.beginBatch(Assets.hudTex);
				batcher.drawSprite(0, 0, 4f, 2f, Assets.transition);
				batcher.endBatch();
				gl.glPopMatrix();
			}
		}
	}

	private void renderBarrier2(GL10 gl, RoadTileHandler roadTiles) {
		Assets.barrier2Texture.bind();
		Assets.barrier2Model.bind();
		// Checks five tiles (i runs 4 down to 0), one more than renderRoad draws, and puts four
		// barriers only on BRIDGE tiles.
		int tempIndex = roadTiles.activeTileIndex;
		for (int i = 4; i >= 0; i--) {
			if (roadTiles.road.get(tempIndex).type == RoadTileHandler.BRIDGE) {
				Vector3 tilePos = roadTiles.road.get(tempIndex).pos;
				gl.glPushMatrix();
				// Four barriers sit at the corners of a bridge tile, offset 2.5 in x and z. The
				// left pair is turned 180 degrees so both sides face the road.
				gl.glTranslatef(tilePos.x - 2.5f, tilePos.y, tilePos.z - 2.5f);
				// Scale 0.625 is applied after translation, so it shrinks the barrier mesh about
				// its own origin without moving its corner position.
				gl.glScalef(0.625f, 0.625f, 0.625f);
				gl.glRotatef(180, 0, 1, 0);
				Assets.barrier2Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.barrier2Model.getNumVertices());
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(tilePos.x + 2.5f, tilePos.y, tilePos.z - 2.5f);
				gl.glScalef(0.625f, 0.625f, 0.625f);
				Assets.barrier2Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.barrier2Model.getNumVertices());
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(tilePos.x - 2.5f, tilePos.y, tilePos.z + 2.5f);
				gl.glScalef(0.625f, 0.625f, 0.625f);
				gl.glRotatef(180, 0, 1, 0);
				Assets.barrier2Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.barrier2Model.getNumVertices());
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(tilePos.x + 2.5f, tilePos.y, tilePos.z + 2.5f);
				gl.glScalef(0.625f, 0.625f, 0.625f);
				Assets.barrier2Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.barrier2Model.getNumVertices());
				gl.glPopMatrix();
			}
			tempIndex = roadTiles.getNextIndex(tempIndex);
		}
		Assets.barrier2Model.unbind();
}
	
	/**
	 * Puts a pair of barriers, scaled to half size, 4 units either side of each PALM tile's
	 * centre, over five tiles from the active index.
	 */
	private void renderBarrier(GL10 gl, RoadTileHandler roadTiles) {
		Assets.barrierTexture.bind();
		Assets.barrierModel.bind();
		int tempIndex = roadTiles.activeTileIndex;
		for (int i = 0; i < 5; i++) {
			if (roadTiles.road.get(tempIndex).type == RoadTileHandler.PALM) {
				Vector3 tilePos = roadTiles.road.get(tempIndex).pos;
				gl.glPushMatrix();
				gl.glTranslatef(tilePos.x - 4f, tilePos.y, tilePos.z);
				gl.glScalef(0.5f, 0.5f, 0.5f);
				Assets.barrierModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.barrierModel.getNumVertices());
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(tilePos.x + 4f, tilePos.y, tilePos.z);
				gl.glScalef(0.5f, 0.5f, 0.5f);
				Assets.barrierModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.barrierModel.getNumVertices());
				gl.glPopMatrix();
			}
			tempIndex = roadTiles.getNextIndex(tempIndex);
		}
		Assets.barrierModel.unbind();
	}


	/**
	 * Truss sections are drawn at each given position unscaled, inside the blended pass that
	 * render opens.
	 */
	private void renderBridgeOverhead(GL10 gl, List<Vector3> bridge) {
		if (bridge.size() > 0) {
			Assets.trussTex.bind();
			Assets.trussModel.bind();
			for (Vector3 v : bridge) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.trussModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.trussModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.trussModel.unbind();
		}
	}

	/**
	 * Rock walls share cliffTex with renderCrags but use a different mesh.
	 */
	private void renderRockWall(GL10 gl, List<Vector3> walls) {
		if (walls.size() > 0) {
			Assets.cliffTex.bind();
			Assets.rockWallModel.bind();
			for (Vector3 v : walls) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.rockWallModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.rockWallModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.rockWallModel.unbind();
		}
	}

	/**
	 * An empty list skips the texture and mesh binds entirely, as in the other list-based helpers
	 * here.
	 */
	private void renderTunnelOverhead(GL10 gl, List<Vector3> tunnel) {
		if (tunnel.size() > 0) {
			Assets.tunnelArchTex.bind();
			Assets.tunnelArchModel.bind();
			for (Vector3 v : tunnel) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.tunnelArchModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.tunnelArchModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.tunnelArchModel.unbind();
		}
	}

	private void renderCrags(GL10 gl, List<Vector3> crags) {
		if (crags.size() > 0) {
			Assets.cliffTex.bind();
			Assets.cliffModel.bind();
			for (Vector3 v : crags) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.cliffModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.cliffModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.cliffModel.unbind();
		}
	}
	
	@SuppressWarnings("unused")
	private void renderFerns(GL10 gl, List<Vector3> crags) {
		if (crags.size() > 0) {
			Assets.palmTex.bind();
			Assets.mtnFernModel.bind();
			for (Vector3 v : crags) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.mtnFernModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.mtnFernModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.mtnFernModel.unbind();
		}
	}

	/**
	 * Two passes over the same positions: building1 then building2 are drawn at identical
	 * translations, so each position shows both meshes together, and each texture is bound only
	 * once.
	 */
	private void renderHouse(GL10 gl, List<Vector3> houses) {
		if (houses.size() > 0) {
			Assets.building1Tex.bind();
			Assets.building1Model.bind();
			for (Vector3 v : houses) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.building1Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.building1Model.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.building1Model.unbind();

			Assets.building2Tex.bind();
			Assets.building2Model.bind();
			for (Vector3 v : houses) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, v.y, v.z);
				Assets.building2Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.building2Model.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.building2Model.unbind();
		}
	}

	/**
	 * Each palm position yields two trees: one at x - 4, z - 3.33, turned 180 degrees, and one at
	 * x + 4, z + 3.33, both at 0.65 scale. They are drawn while render has blending enabled.
	 */
	private void renderPalms(GL10 gl, List<Vector3> palms) {
		if (palms.size() > 0) {
			Assets.palmTiltedModel.bind();

			Assets.palmTex.bind();
			for (Vector3 v : palms) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x - 4f, v.y, v.z - 3.33f);
				gl.glScalef(0.65f, 0.65f, 0.65f);
				gl.glRotatef(180, 0, 1, 0);
				Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.palmTiltedModel.getNumVertices());
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(v.x + 4f, v.y, v.z + 3.33f);
				gl.glScalef(0.65f, 0.65f, 0.65f);
				Assets.palmTiltedModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.palmTiltedModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.palmTiltedModel.unbind();
		}
	}

	/**
	 * The player's yaw is spin plus a lean of 30 degrees times velocity.x / SHIP_VELOCITY; at half
	 * of SHIP_VELOCITY sideways the model turns 15 degrees beyond its spin.
	 */
	private void renderShip(GL10 gl, User user) {
		if (user.isTruck) {
			Assets.bigRigModel.bind();
			Assets.bigRigTexture.bind();
			gl.glPushMatrix();
			gl.glTranslatef(user.position.x, user.position.y, user.position.z);
			gl.glRotatef(user.spin + (user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
			// In truck mode the size comes from truckMeter.scale instead of a fixed factor.
			gl.glScalef(user.truckMeter.scale, user.truckMeter.scale,
					user.truckMeter.scale);
			Assets.bigRigModel.draw(GL10.GL_TRIANGLES, 0,
					Assets.bigRigModel.getNumVertices());
			gl.glPopMatrix();

			if (user.speedBlur.blurs.size() > 0 
				&& user.state == User.DRIVING) {

				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				// With the default modulate texture mode, a colour alpha of 0.2 makes each blur
				// copy 20 percent opaque.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
				for (SpeedBlur.Blur b : user.speedBlur.blurs) {
					gl.glPushMatrix();
					// Blur copies keep the player's current x but take height and depth from each
					// blur entry, so they trail along the road behind the vehicle.
					gl.glTranslatef(user.position.x, b.pos.y, b.pos.z);
					gl.glRotatef(user.spin + (user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
					// Only the x axis is stretched by the blur's scale; y and z stay at 0.7.
					gl.glScalef(0.7f * b.scale, 0.7f, 0.7f);
					Assets.bigRigModel.draw(GL10.GL_TRIANGLES, 0,
							Assets.bigRigModel.getNumVertices());
					gl.glPopMatrix();
				}
				// glColor persists as GL state, so it is reset to opaque white here or every later
				// draw would inherit the 0.2 alpha.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				gl.glDisable(GL10.GL_BLEND);
			}
			Assets.bigRigModel.unbind();
		} else {
			// The afterburner is a 0.3 by 0.8 animated sprite laid flat at 0.07 height. It gets
			// only the velocity lean, not the player's spin.
			if (user.boostAnim && user.state == User.DRIVING) {
				gl.glEnable(GL10.GL_BLEND);
				gl.glPushMatrix();
				gl.glTranslatef(user.afterBurnerPos.x, 0.07f, user.afterBurnerPos.z);
				gl.glRotatef((user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
				gl.glRotatef(-90, 1, 0, 0);
				batcher.beginBatch(Assets.afterBurnTex);
				batcher.drawSprite(0, 0, 0.3f, 0.8f, Assets.afterBurnAnim
						.getKeyFrame(user.stateTime, 0));
				batcher.endBatch();
				gl.glPopMatrix();
				gl.glDisable(GL10.GL_BLEND);
			}

			if (user.isGhost && user.state == User.DRIVING) {
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				// A ghost player is drawn at 45 percent opacity using the same alpha-modulate
				// approach as the blur copies.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.45f);
			}
			Assets.userTex.bind();
			Assets.userModel.bind();
			gl.glPushMatrix();
			gl.glTranslatef(user.position.x, user.position.y, user.position.z);
			gl.glRotatef(user.spin + (user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
			gl.glScalef(0.5f, 0.5f, 0.5f);
			Assets.userModel.draw(GL10.GL_TRIANGLES, 0,
					Assets.userModel.getNumVertices());
			gl.glPopMatrix();
			// Blend is switched off whenever isGhost is set, even if it was not enabled because
			// the user was not DRIVING.
			if (user.isGhost) {
				gl.glDisable(GL10.GL_BLEND);
			}

			if (user.speedBlur.blurs.size() > 0 
				&& user.state == User.DRIVING) {

				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
				for (SpeedBlur.Blur b : user.speedBlur.blurs) {
					gl.glPushMatrix();
					gl.glTranslatef(user.position.x, b.pos.y, b.pos.z);
					gl.glRotatef(user.spin + (user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
					// Player blur copies stretch x by the blur's scale around the normal 0.5 model
					// size.
					gl.glScalef(b.scale * 0.5f, 0.5f, 0.5f);
					Assets.userModel.draw(GL10.GL_TRIANGLES, 0,
							Assets.userModel.getNumVertices());
					gl.glPopMatrix();
				}
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				gl.glDisable(GL10.GL_BLEND);
			} else {
				if (user.state == User.DRIVING){
							// With no blur drawn, this reset clears the ghost alpha so later draws
							// are opaque. When not DRIVING the ghost alpha was never set, so no
							// reset is needed.
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				}
			}
			Assets.userModel.unbind();
		}
	}

	@SuppressWarnings("unused")
	private void renderUserExtras(GL10 gl, User user) {
		if (user.boostAnim && user.state == User.DRIVING) {
			gl.glPushMatrix();
			gl.glTranslatef(user.afterBurnerPos.x, 0.07f, user.afterBurnerPos.z);
			gl.glRotatef((user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
			gl.glRotatef(-90, 1, 0, 0);
			batcher.beginBatch(Assets.afterBurnTex);
			batcher.drawSprite(0, 0, 0.3f, 1.2f, Assets.afterBurnAnim
					.getKeyFrame(user.stateTime, 0));
			batcher.endBatch();
			gl.glPopMatrix();
		}
	}

	/**
	 * Each car type gets its own pass so its texture and model are bound once. The seven
	 * TrafficHandler types are drawn, and a car of any other type is not drawn.
	 */
	private void renderTraffic(GL10 gl, List<Car> cars) {
		Assets.miniCooperTexture.bind();
		Assets.miniCooperModel.bind();
		for (Car car : cars) {
			// Traffic yaw applies the velocity lean first, then the car's own spin, both about y.
			if (car.type == TrafficHandler.MINI_COOP) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30,
						0, 1, 0);
				gl.glRotatef(car.spin, 0, 1, 0);
				gl.glScalef(0.5f, 0.5f, 0.5f);
				Assets.miniCooperModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.miniCooperModel.getNumVertices());
				gl.glPopMatrix();
			}
		}
		// Each of the seven passes scans the whole car list, so the cost grows as seven times the
		// number of cars.
		Assets.miniCooperModel.unbind();

		Assets.vanTexture.bind();
		Assets.vanModel.bind();
		for (Car car : cars) {
			if (car.type == TrafficHandler.VAN) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30,
						0, 1, 0);
				gl.glRotatef(car.spin, 0, 1, 0);
				gl.glScalef(0.6f, 0.6f, 0.6f);
				Assets.vanModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.vanModel.getNumVertices());
				gl.glPopMatrix();
			}
		}
		Assets.vanModel.unbind();

		Assets.pickupTexture.bind();
		Assets.pickupModel.bind();
		for (Car car : cars) {
			if (car.type == TrafficHandler.PICKUP) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30,
						0, 1, 0);
				gl.glRotatef(car.spin, 0, 1, 0);
				gl.glScalef(0.6f, 0.6f, 0.6f);
				Assets.pickupModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.pickupModel.getNumVertices());
				gl.glPopMatrix();
			}
		}
		Assets.pickupModel.unbind();

		Assets.truckTexture.bind();
		Assets.truckModel.bind();
		for (Car car : cars) {
			if (car.type == TrafficHandler.BOX_CAR) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				// Scaling before spin here gives the same result as the other passes, because a
				// uniform scale commutes with a rotation about y.
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
				gl.glScalef(0.5f, 0.5f, 0.5f);
				gl.glRotatef(car.spin, 0, 1, 0);
				Assets.truckModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.truckModel.getNumVertices());
				gl.glPopMatrix();
			}
		}
		Assets.truckModel.unbind();
		
		Assets.car2Texture.bind();
		Assets.car2Model.bind();
		for (Car car : cars) {
			if (car.type == TrafficHandler.CAR_2) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
				gl.glRotatef(car.spin, 0, 1, 0);
				gl.glScalef(0.5f, 0.5f, 0.5f);
				Assets.car2Model.draw(GL10.GL_TRIANGLES, 0,
						Assets.car2Model.getNumVertices());
				gl.glPopMatrix();
			}
		}
		Assets.car2Model.unbind();
		
		Assets.wagonTexture.bind();
		Assets.wagonModel.bind();
		for (Car car : cars) {
			// JEEP cars use the wagon mesh and texture.
			if (car.type == TrafficHandler.JEEP) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
				gl.glRotatef(car.spin, 0, 1, 0);
				gl.glScalef(0.5f, 0.5f, 0.5f);
				Assets.wagonModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.wagonModel.getNumVertices());
				gl.glPopMatrix();
			}
		}
		Assets.wagonModel.unbind();
		
		Assets.bigRigTexture.bind();
		Assets.bigRigModel.bind();
		for (Car car : cars) {
			// BIG_RIG traffic reuses the player's truck mesh at a fixed 0.75 scale.
			if (car.type == TrafficHandler.BIG_RIG) {
				gl.glPushMatrix();
				gl.glTranslatef(car.position.x, car.position.y, car.position.z);
				gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30, 0, 1, 0);
				gl.glRotatef(car.spin, 0, 1, 0);
				gl.glScalef(0.75f, 0.75f, 0.75f);
				Assets.bigRigModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.bigRigModel.getNumVertices());
				gl.glPopMatrix();
			}
		}
		Assets.bigRigModel.unbind();

	}

	/**
	 * Every shadow is a flat sprite sized from the body's bounds plus margins; bounds of 1 by 2
	 * give a 1.5 by 3 shadow. The rotation about z, applied after laying the sprite flat, turns it
	 * with the velocity lean but ignores spin.
	 */
	private void renderShadows(GL10 gl, List<Car> cars, User user) {
		for (Car car : cars) {
			gl.glPushMatrix();
			gl.glTranslatef(car.position.x, car.position.y + 0.055f, car.position.z);
			gl.glRotatef(-90, 1, 0, 0);
			gl.glRotatef((car.velocity.x / User.SHIP_VELOCITY) * 30, 0, 0, 1);
			batcher.beginBatch(Assets.shadowTexture);
			batcher.drawSprite(0, 0, car.bounds.width + 0.5f,
					car.bounds.height + 1f, Assets.genShadow);
			batcher.endBatch();
			gl.glPopMatrix();
		}
		gl.glPushMatrix();
		// The player's shadow is lifted to 0.065, above the cars' 0.055, so it draws over a car
		// shadow it overlaps instead of z-fighting with it.
		gl.glTranslatef(user.position.x, user.position.y + 0.065f, user.position.z);
		gl.glRotatef(-90, 1, 0, 0);
		gl.glRotatef((user.velocity.x / User.SHIP_VELOCITY) * 30, 0, 0, 1);
		batcher.beginBatch(Assets.shadowTexture);
		batcher.drawSprite(0, 0, user.bounds.width + 0.5f,
				user.bounds.height + 1f, Assets.genShadow);
		batcher.endBatch();
		gl.glPopMatrix();
	}

	private void renderPowerUps(GL10 gl, PowerUpHandler powerUps) {
		
		// Each of the three power-up kinds is drawn at a fixed height of 0.5, ignoring the stored
		// y, and is skipped when its list is empty.
		if(powerUps.trans.size() > 0){
			Assets.transModel.bind();
			Assets.transTexture.bind();
			for (Vector3 v : powerUps.trans) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, 0.5f, v.z);
				Assets.transModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.transModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.transModel.unbind();
		}
		if(powerUps.speed.size() > 0){
			Assets.speedModel.bind();
			Assets.speedTexture.bind();
			for (Vector3 v : powerUps.speed) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, 0.5f, v.z);
				Assets.speedModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.speedModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.speedModel.unbind();
		}
		if(powerUps.invis.size() > 0){ 
			Assets.invisModel.bind();
			Assets.invisTexture.bind();
			for (Vector3 v : powerUps.invis) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x, 0.5f, v.z);
				Assets.invisModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.invisModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.invisModel.unbind();
		}
	}

	/**
	 * There is no empty-list check, so the coin mesh and texture are bound even when no coins are
	 * present.
	 */
	private void renderCoins(GL10 gl, List<Coin> coins) {
		Assets.coinModel.bind();
		Assets.coinTex.bind();
		for (Coin c : coins) {
			gl.glPushMatrix();
			gl.glTranslatef(c.position.x, c.position.y, c.position.z);
			// Each coin turns about y by its own rot value and is drawn at 0.7 scale.
			gl.glRotatef(c.rot, 0, 1, 0);
			gl.glScalef(0.7f, 0.7f, 0.7f);
			Assets.coinModel.draw(GL10.GL_TRIANGLES, 0,
					Assets.coinModel.getNumVertices());
			gl.glPopMatrix();
		}
		Assets.coinModel.unbind();
	}

	@SuppressWarnings("unused")
	private void renderExplosion(GL10 gl, Vector3 position, float stateTime) {
		TextureRegion frame = Assets.explosionAnim.getKeyFrame(stateTime, 1);
		gl.glEnable(GL10.GL_BLEND);
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		batcher.beginBatch(Assets.explosionTexture);
		batcher.drawSprite(0, 0, 2, 2, frame);
		batcher.endBatch();
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_BLEND);
	}

	/**
	 * Each position gets two wall sections 4 units either side, squashed to 0.6 height. The left
	 * one is turned 180 degrees so both face the road.
	 */
	private void renderVineWall(GL10 gl, List<Vector3> vineWall) {
		if (vineWall.size() > 0) {
			Assets.vineWallModel.bind();
			Assets.vineWallTex.bind();
			for (Vector3 v : vineWall) {
				gl.glPushMatrix();
				gl.glTranslatef(v.x + 4f, v.y, v.z);
				gl.glScalef(1, 0.6f, 1);
				Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.vineWallModel.getNumVertices());
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(v.x - 4f, v.y, v.z);
				gl.glRotatef(180, 0, 1, 0);
				gl.glScalef(1, 0.6f, 1);
				Assets.vineWallModel.draw(GL10.GL_TRIANGLES, 0,
						Assets.vineWallModel.getNumVertices());
				gl.glPopMatrix();
			}
			Assets.vineWallModel.unbind();
		}
	}

	/**
	 * Blinkers are upright 1 by 1 HUD sprites facing along z. The batch is ended before the pop,
	 * so each sprite is flushed under its own translation.
	 */
	private void renderBlinker(GL10 gl, List<Vector3> blinkers) {
		for (Vector3 v : blinkers) {
			batcher.beginBatch(Assets.hudTex);
			gl.glPushMatrix();
			gl.glTranslatef(v.x, v.y, v.z);
			batcher.drawSprite(0, 0, 1f, 1f, Assets.blinker);
			batcher.endBatch();
			gl.glPopMatrix();
		}
	}
}
