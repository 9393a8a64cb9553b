/*
 * Keeps a circular list of road tiles for the menu's scrolling scene and works out where scenery
 * goes on the six tiles in view. update slides the active tile by -speed per second along z, moves
 * on to the next tile once the active one has passed its own length, lays the following five tiles
 * end to end behind it, then calls preRenderAnalysis. That method rebuilds the decoration lists
 * from pooled vectors on every call, so the lists read by the renderer hold positions for the
 * current frame only. The constructor starts the road with 20 palm tiles, and the add methods
 * append further tiles.
 */
package com.talritec.turboracing;

import com.tektite.androidgames.framework.Pool;
import com.tektite.androidgames.framework.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class MenuRoadTileHandler{
	
	public static final int BRIDGE = 0;
	public static final int DESERT = 1;
	public static final int PALM = 2;
	public static final int CITY = 3;
	public static final int TUNNEL = 4;
	public static final int GRASS = 5;
	
	public static final int ARCH = 1;
	public static final int ARCH2 = 2;
	
	public static final int ROAD_X = 10;
	public static final int ROAD_Z = 10;
	
	
	
	/**
	 * pos is treated as the tile's centre and length as its extent along z; accesory is 0, ARCH or
	 * ARCH2.
	 */
	public class RoadTile
	{
		int type;
		int accesory;
		Vector3 pos;
		float length;
	}
	
	
	List<Vector3> bridgeOverhead = new ArrayList<Vector3>();
	List<Vector3> tunnelOverhead = new ArrayList<Vector3>();
	List<Vector3> crags = new ArrayList<Vector3>();
	List<Vector3> houses = new ArrayList<Vector3>();
	List<Vector3> palms = new ArrayList<Vector3>();
	List<Vector3> leafyTrees = new ArrayList<Vector3>();
	List<Vector3> vineWall = new ArrayList<Vector3>();
	List<Vector3> transition = new ArrayList<Vector3>();
	
	RoadTile[] roadTiles;
	private final int ROAD_TILE_LEN = 41;
	
	/**
	 * Index into road of the nearest tile; the others are reached by wrapping forward.
	 */
	int activeTileIndex;
	
	Pool<Vector3> vectorPool;
	
	static final float BRIDGE_LEN = 10;
	static final float TUNNEL_LEN = 10;
	static final float DESERT_LEN = 10;
	static final float PALM_LEN = 10;
	static final float CITY_LEN = 20.1f;
	static final float GRASS_LEN = 10;
	
	List<RoadTile> road;
	
	public MenuRoadTileHandler()
	{
		Pool.PoolObjectFactory<Vector3> vectorFactory = new Pool.PoolObjectFactory<Vector3>(){
			@Override
			public Vector3 createObject() {
				return new Vector3();
			}
		};
		vectorPool = new Pool<Vector3>(vectorFactory, 50);
		
		road = new ArrayList<RoadTile>();
		
		addPalm(20);
	}
	
	public void update(float deltaTime, float speed)
	{
		int i, tempTileIndex;
		
		RoadTile first = road.get(activeTileIndex);
		// A negative speed increases z: speed -3 at deltaTime 0.1 moves the tile 0.3 toward the
		// camera.
		first.pos.sub(0,0, speed*deltaTime);
		
		// The next tile was placed directly behind this one on the last call, so it takes over
		// without a jump, and it is given this call's step as well.
		if(first.pos.z > first.length)
		{
			activeTileIndex = getNextIndex(activeTileIndex);
			first = road.get(activeTileIndex);
			first.pos.sub(0,0, speed*deltaTime);
		}
		
		// lay the following tiles end to end behind the active one
		tempTileIndex = getNextIndex(activeTileIndex);
		RoadTile previous = first;
		RoadTile rt2;
		float z = 0;
		// With fewer than six tiles the walk wraps onto tiles already placed, including the active
		// one.
		for(i = 1; i<= 5; i++)
		{
			rt2 = road.get(tempTileIndex);
			// Each gap is half of each neighbour's length, so tiles meet edge to edge. With the
			// active PALM at z 3 and a CITY next, the CITY goes to 3 - (10.05 + 5) = -12.05, and a
			// PALM after that to -12.05 - 15.05 = -27.1.
			z += rt2.length/2 + previous.length/2;
			rt2.pos.set(first.pos).sub(0, 0, z);
			tempTileIndex = getNextIndex(tempTileIndex);
			previous = rt2;
		}
		
		preRenderAnalysis();
	}
	
	public int getNextIndex(int currentIndex)
	{
		// Wraps to 0 after the last tile, so the road must not be empty.
		return (currentIndex + 1) % road.size();
	}
	
	/**
	 * Spaces tiles by the fixed ROAD_Z of 10 rather than by their lengths; the next update
	 * respaces them.
	 */
	public void reset()
	{
		int i, tempTileIndex;
		
		activeTileIndex = 0;
		RoadTile first = road.get(activeTileIndex);
		first.pos.set(0,0, 0);
		
		tempTileIndex = getNextIndex(activeTileIndex);
		for(i =1; i<= 5; i++)
		{	
			
			RoadTile rt2 = road.get(tempTileIndex);
			rt2.pos.set(first.pos).sub(0,0, i*ROAD_Z);
			tempTileIndex = getNextIndex(tempTileIndex);
		}
		
	}
	
	public void addBridge(int num)
	{
		for(int i = 0; i < num; i++)
		{
			RoadTile rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = BRIDGE;
			// With num 1 the single tile gets only ARCH, because the first test wins.
			if(i == 0)
			{
				rt.accesory = ARCH;
			}
			else if(i == num - 1)
			{
				rt.accesory = ARCH2;
			}
			else rt.accesory = 0;
			rt.length = BRIDGE_LEN;
			road.add(rt);
		}
	}
	
	
	public void addTunnel(int num)
	{
		for(int i = 0; i < num; i++)
		{
			RoadTile rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = TUNNEL;
			if(i == 0)
			{
				rt.accesory = ARCH;
			}
			else if(i == num - 1)
			{
				rt.accesory = ARCH2;
			}
			else rt.accesory = 0;
			rt.length = TUNNEL_LEN;
			road.add(rt);
		}
	}

	
	public void addDesert(int num) {
		for(int i = 0; i < num; i++)
		{
			RoadTile rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = DESERT;
			rt.accesory = 0;
			rt.length = DESERT_LEN;
			road.add(rt);
		}
	}
	
	public void addPalm(int num) {
		for(int i = 0; i < num; i++)
		{
			RoadTile rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = PALM;
			rt.accesory = 0;
			rt.length = PALM_LEN;
			road.add(rt);
		}
	}
	
	public void addCity(int num) {
		for(int i = 0; i < num; i++)
		{
			RoadTile rt = new RoadTile();
			rt.pos = new Vector3();
			rt.type = CITY;
			rt.accesory = 0;
			rt.length = CITY_LEN;
			road.add(rt);
		}
	}
	
	
	private void freeAll()
	{
		int i;
		
		//Freeing items
		
		for(i = crags.size() - 1; i >= 0; i--)
		{
			vectorPool.free(crags.get(i));
			crags.remove(i);
		}
		
		for(i = houses.size() - 1; i >= 0; i--)
		{
			vectorPool.free(houses.get(i));
			houses.remove(i);
		}
		
		for(i = palms.size() - 1; i >= 0; i--)
		{
			vectorPool.free(palms.get(i));
			palms.remove(i);
		}
		
		for(i = leafyTrees.size() - 1; i >= 0; i--)
		{
			vectorPool.free(leafyTrees.get(i));
			leafyTrees.remove(i);
		}
		
		for(i = bridgeOverhead.size() - 1; i >= 0; i--)
		{
			vectorPool.free(bridgeOverhead.get(i));
			bridgeOverhead.remove(i);
		}
		
		for(i = vineWall.size() - 1; i >= 0; i--)
		{
			vectorPool.free(vineWall.get(i));
			vineWall.remove(i);
		}
		
		for(i = tunnelOverhead.size() - 1; i >= 0; i--)
		{
			vectorPool.free(tunnelOverhead.get(i));
			tunnelOverhead.remove(i);
		}	
		
		for(i = transition.size() - 1; i >= 0; i--)
		{
			vectorPool.free(transition.get(i));
			transition.remove(i);
		}
	}
	
	public void preRenderAnalysis()
	{

		freeAll();
		
		int i, tempIndex;
		
		RoadTile rt, last;
		
		// Adding 5 and wrapping gives the farthest tile in view; the loop walks back from it to
		// the active tile, six tiles in all.
		tempIndex = getLastIndex(activeTileIndex);
		last = road.get(tempIndex);
		for(i = 0; i <= 5; i++)
		{
			rt = road.get(tempIndex);
			
			switch(rt.type){
			case BRIDGE:
				if(rt.accesory == ARCH)
				{
					 // Bridge arches sit 4 units from the centre of the first and last bridge
					 // tiles.
					 bridgeOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, 4));
				}
				else if(rt.accesory == ARCH2)
				{
					 bridgeOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, -4));
				}
				break;
			case TUNNEL:
				if(rt.accesory == ARCH)
				{
					 tunnelOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, 5.1f));
				}
				else if(rt.accesory == ARCH2)
				{
					 tunnelOverhead.add(vectorPool.newObject().set(rt.pos).add(0, 0, -4));
				}
				break;
			case CITY:
				houses.add(vectorPool.newObject().set(rt.pos));
				break;
			case PALM:
				palms.add(vectorPool.newObject().set(rt.pos));
				// A palm tile yields both a palm pair and a vine wall pair at its centre.
				vineWall.add(vectorPool.newObject().set(rt.pos));
				break;
			case GRASS:
				leafyTrees.add(vectorPool.newObject().set(rt.pos));
				break;
			case DESERT:
				crags.add(vectorPool.newObject().set(rt.pos));
				break;		
			}
			
			tempIndex = getPrevious(tempIndex);
			// On a type change, marks the far edge of the nearer tile, its centre minus half its
			// length. The first tile visited is compared with itself, so it never adds a mark.
			if(last.type != rt.type)
			{
				transition.add(vectorPool.newObject().set(rt.pos).sub(0, 0, rt.length/2));
			}
			last = rt;
		}
		
	}
	
	private int getPrevious(int current)
	{
		// Wraps index 0 to the last tile.
		return (current-1 >= 0) ? current- 1 : road.size() -1;
	}
	
	private int getLastIndex(int active)
	{
	
		return  (active + 5)% road.size();
	}
	
}
