/*
 * Builds a long looping road out of tiles of different types, then scrolls it each frame and
 * gathers the places where scenery should be drawn. The constructor calls the add methods to
 * append tiles in a fixed order, and only the first tile gets a starting z position. Each update
 * call moves the active tile, places the next five tiles behind it, and then runs
 * preRenderAnalysis. preRenderAnalysis refills the scenery lists with vectors taken from a shared
 * pool. The vectors in those lists are only valid until the next preRenderAnalysis call, because
 * freeAll returns them to the pool first.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tile ring, the active index into it, and the per-frame scenery position lists.
 */
public class RoadTileHandler {
	
	/**
	 * One road segment: its centre position, type code, an optional accessory code, and its length
	 * along z.
	 */
	public class RoadTile {
		Vector3 pos;
		int type;	//0: bridge, 1: desert, 2: palm, 3: city, 4: tunnel, 5: grass
		int accesory;
		float length;
	}
	
	//types
	public static final int BRIDGE = 0;
	public static final int DESERT = 1;
	public static final int PALM = 2;
	public static final int CITY = 3;
	public static final int TUNNEL = 4;
	public static final int GRASS = 5;
	
	//accessories
	public static final int ARCH = 1;
	public static final int ARCH2 = 2;
	public static final int ROCK_WALL = 3;
	
	
	public static final int ROAD_X = 10;
	public static final int ROAD_Z = 10;
	static final float BRIDGE_LEN = 10f;
	/**
	 * CITY_LEN and DESERT_LEN work out to 20.1 units, and PALM_LEN, TUNNEL_LEN and GRASS_LEN to
	 * 10.
	 */
	static final float CITY_LEN = ROAD_Z * 2.01f;
	static final float DESERT_LEN = ROAD_Z * 2.01f;
	static final float PALM_LEN = ROAD_Z * 1;
	static final float TUNNEL_LEN = ROAD_Z * 1;
	static final float GRASS_LEN = ROAD_Z * 1;
	
	
	List<RoadTile> road;
	
	/**
	 * Index of the tile that update moves directly; every other placed tile is positioned relative
	 * to it.
	 */
	int activeTileIndex;
	
	List<Vector3> bridgeOverhead = new ArrayList<Vector3>();
	List<Vector3> tunnelOverhead = new ArrayList<Vector3>();
	List<Vector3> crags = new ArrayList<Vector3>();
	List<Vector3> houses = new ArrayList<Vector3>();
	List<Vector3> palms = new ArrayList<Vector3>();
	List<Vector3> leafyTrees = new ArrayList<Vector3>();
	List<Vector3> vineWall = new ArrayList<Vector3>();
	List<Vector3> transition = new ArrayList<Vector3>();
	List<Vector3> rockWall = new ArrayList<Vector3>();
	final Vector3 palm1 = new Vector3(-4f, 0f, -2.5f);
	final Vector3 palm2 = new Vector3(4f, 0f, 0f);
	final Vector3 palm3 = new Vector3(-4f, 0f, 2.5f);
	final Vector3 tree1 = new Vector3(3.5f, 0, 0f);
	final Vector3 tree2 = new Vector3(-3.5f, 0, 0f);
	final Vector3 house1 = new Vector3(4f, 0f, 0f);
	final Vector3 house2 = new Vector3(-4f, 0f, 0f);
	
	//pool
	private final int ROAD_TILE_LEN = 41;
	Pool<Vector3> vectorPool;
	
	
	
	
	public RoadTileHandler(float zpos) {
		
		Pool.PoolObjectFactory<Vector3> vectorFactory = new Pool.PoolObjectFactory<Vector3>(){
			public Vector3 createObject(){
				return new Vector3();
			}
		};
		// Shared source of the scenery vectors handed out by preRenderAnalysis and returned in
		// freeAll.
		vectorPool = new Pool<Vector3>(vectorFactory, 50);
		
		road = new ArrayList<RoadTile>();
		
		// The calls below add 290 tiles in total, for example 10 palm, 10 desert and 10 bridge
		// tiles first. Their order decides the order the tile types appear in.
		addPalm(ROAD_X);
		addDesert(ROAD_X);
		addBridge(ROAD_X);
		addCity(ROAD_X);
		addTunnel(ROAD_X);
		addPalm(ROAD_Z * 4);
		addBridge(ROAD_Z * 2);
		addCity(ROAD_Z * 8);
		addBridge(ROAD_Z * 2);
		addPalm(ROAD_Z * 2);
		addTunnel(ROAD_X * 3);
		addDesert(ROAD_X * 3);
		
		// Only tile 0 is placed here; the others stay at the origin until update or reset places
		// them.
		road.get(0).pos.set(0, 0, zpos);
	}
	
	public void update(float deltaTime, float speed) {
		

		RoadTile first = road.get(activeTileIndex);	
		// The z position of the active tile goes down by speed times deltaTime each frame. Once z
		// passes the tile's own length, the next tile becomes active and gets the same step.
		first.pos.sub(0, 0, speed * deltaTime);
		if (first.pos.z > first.length){
			activeTileIndex = getNextIndex(activeTileIndex);
			first = road.get(activeTileIndex);
			first.pos.sub(0, 0, speed * deltaTime);
		} 
		
		int tempTileIndex = getNextIndex(activeTileIndex);

		RoadTile previous = first, rt;
		float offset = 0f;
		for (int i = 1; i <= 5; i++) {
			rt = road.get(tempTileIndex);
			// Tile centres are spaced by half of each neighbour's length. For example, a 10-unit
			// palm tile followed by a 20.1-unit desert tile puts the desert centre 15.05 units
			// beyond the palm centre.
			offset += rt.length/2f + previous.length/2f;
			rt.pos.set(first.pos).sub(0, 0, offset);
			tempTileIndex = getNextIndex(tempTileIndex);
			previous = rt;
		}
		
		
		
		
		// Runs after all positions are set, so the scenery points match this frame's layout.
		preRenderAnalysis();
		
		
	}
	
	public int getNextIndex(int x) {
		// Wraps around so the road loops; with 290 tiles, index 289 is followed by 0.
		return (x + 1) % road.size();
	}
	
	public void reset() {

		activeTileIndex = 0;
		RoadTile first = road.get(activeTileIndex);	
		first.pos.set(0,0,0);
		int tempTileIndex = getNextIndex(activeTileIndex);

		RoadTile rt;
		for (int i = 1; i <= 5; i++) {
			rt = road.get(tempTileIndex);
			// reset spaces the five following tiles a fixed ROAD_Z (10 units) apart, whatever
			// their real lengths; the next update respaces them by length.
			rt.pos.set(first.pos).sub(0, 0, i * ROAD_Z);
			tempTileIndex = getNextIndex(tempTileIndex);
		}
		
	}
	
	public void addBridge(int num) {
		RoadTile rt;
		for (int i = 0; i < num; i++) {
			rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = BRIDGE;
			// The first tile gets ARCH and the last gets ARCH2. With num == 1, the single tile
			// gets only ARCH because i == 0 is checked first.
			if (i == 0)
				rt.accesory = ARCH;
			else if (i == num - 1)
				rt.accesory = ARCH2;
			else
				rt.accesory = 0;
			rt.length = BRIDGE_LEN;
			road.add(rt);
		}
	}
	
	public void addTunnel(int num) {
		RoadTile rt;
		for (int i = 0; i < num; i++) {
			rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = TUNNEL;
			if (i == 0)
				rt.accesory = ARCH;
			else if (i == num - 1)
				rt.accesory = ARCH2;
			else
				rt.accesory = 0;
			rt.length = TUNNEL_LEN;
			road.add(rt);
		}
	}
	public void addDesert(int num) {
		RoadTile rt;
		for (int i = 0; i < num; i++) {
			rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = DESERT;
			rt.accesory = 0;
			rt.length = DESERT_LEN;
			
			// Only the final desert tile of each run carries the rock wall, and with num == 1 that
			// is the only tile.
			if (i == num - 1)
				rt.accesory = ROCK_WALL;
			
			road.add(rt);
		}
	}
	public void addPalm(int num) {
		RoadTile rt;
		for (int i = 0; i < num; i++) {
			rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = PALM;
			rt.accesory = 0;
			rt.length = PALM_LEN;
			road.add(rt);
		}
	}
	public void addCity(int num) {
		RoadTile rt;
		for (int i = 0; i < num; i++) {
			rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = CITY;
			rt.accesory = 0;
			rt.length = CITY_LEN;
			road.add(rt);
		}	
	}
	
	private void freeAll() {
		int i;
		// Each list is walked backwards, so remove(i) never shifts an entry that is still to be
		// visited.
		for (i = crags.size() - 1; i >= 0; i--) {
			vectorPool.free(crags.get(i));
			crags.remove(i);
		}
		for (i = houses.size() - 1; i >= 0; i--) {
			vectorPool.free(houses.get(i));
			houses.remove(i);
		}
		for (i = palms.size() - 1; i >= 0; i--) {
			vectorPool.free(palms.get(i));
			palms.remove(i);
		}
		for (i = leafyTrees.size() - 1; i >= 0; i--) {
			vectorPool.free(leafyTrees.get(i));
			leafyTrees.remove(i);
		}
		for (i = bridgeOverhead.size() - 1; i >= 0; i--) {
			vectorPool.free(bridgeOverhead.get(i));
			bridgeOverhead.remove(i);
		}
		for (i = vineWall.size() - 1; i >= 0; i--) {
			vectorPool.free(vineWall.get(i));
			vineWall.remove(i);
		}
		for (i = tunnelOverhead.size() - 1; i >= 0; i--) {
			vectorPool.free(tunnelOverhead.get(i));
			tunnelOverhead.remove(i);
		}
		for (i = transition.size() - 1; i >= 0; i--) {
			vectorPool.free(transition.get(i));
			transition.remove(i);
		}
		for (i = rockWall.size() - 1; i >= 0; i--) {
			vectorPool.free(rockWall.get(i));
			rockWall.remove(i);
		}
	}
	
	public void preRenderAnalysis() {
		freeAll();
		
		// Walks four tiles, from active + 3 back down to the active tile, and adds at most three
		// pooled vectors per tile.
		int tempIndex = getLastIndex(activeTileIndex);
		RoadTile rt;
		RoadTile last = road.get(tempIndex);
		for (int i = 0; i <= 3; i++) {
			rt = road.get(tempIndex);
			switch (rt.type) {
			case DESERT:
				crags.add(vectorPool.newObject().set(rt.pos));
				if (rt.accesory == ROCK_WALL)
					rockWall.add(vectorPool.newObject().set(rt.pos).add(0, 0, -10.05f));
				break;
			case BRIDGE:
				if (rt.accesory == ARCH)
					bridgeOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, 4));
				else if (rt.accesory == ARCH2)
					bridgeOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, -4));
				break;
			case TUNNEL:
				if (rt.accesory == ARCH)
					tunnelOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, 5.1f));
				else if (rt.accesory == ARCH2)
					tunnelOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, -4));
				break;
			case CITY:
				houses.add(vectorPool.newObject().set(rt.pos));
				break;
			case PALM:
				palms.add(vectorPool.newObject().set(rt.pos));
				vineWall.add(vectorPool.newObject().set(rt.pos));
				break;
			case GRASS:
				leafyTrees.add(vectorPool.newObject().set(rt.pos));
				break;
			}
			tempIndex = getPrevious(tempIndex);
			// A transition point marks a change of type, placed half a tile length below this
			// tile's centre. The first visited tile is compared with itself, so it never adds one.
			if (last.type != rt.type) {
				transition.add(vectorPool.newObject().set(rt.pos).sub(0, 0, rt.length/2f));
			}
			last = rt;
		}	
	}
	private int getPrevious(int current) {
		// Steps backwards, wrapping from index 0 to the last tile.
		return (current - 1 >= 0) ? current - 1:(road.size() - 1);
	}
	
	private int getLastIndex(int active) {
		return (active + 3) % road.size();
		
	}
	
}
