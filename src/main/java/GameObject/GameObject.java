/*
 * Base for placed objects. It keeps a map cell, a world position in pixels and a camera. The
 * device position is the world position minus the camera offset, recomputed on each call.
 */
package GameObject;

import StaticValue.StaticValue;

public class GameObject
{
	private String tag="";
	public float worldX,worldY;
	private float deviceX,deviceY;
	public int mapX,mapY;
	protected Camera camera;
	
	public void setTag(String str){
		tag=str;
	}
	
	public String getTag(){
		return tag;
	}
	
	public void setWorldPosition(float wx,float wy){
		worldX=wx;
		worldY=wy;
	}
	
	/**
	 * setCamera must be called first, or the camera access throws NullPointerException.
	 */
	public float getDeviceX(){
		deviceX=worldX-camera.x;
		return deviceX;
	}
	
	public float getDeviceY(){
		deviceY=worldY-camera.y;
		return deviceY;
	}
	
	public float getWorldX(){
		return worldX;
	}
	public float getWorldY(){
		return worldY;
	}

	/**
	 * Cell (3,2) becomes world (3×MAP_CHIP_WIDTH, 2×MAP_CHIP_HEIGHT); setWorldPosition alone
	 * leaves mapX and mapY unchanged.
	 */
	public void setWorldPositionFromMapPosition(int mX,int mY){
		mapX=mX;
		mapY=mY;
		worldX=mapX*StaticValue.MAP_CHIP_WIDTH;
		worldY=mapY*StaticValue.MAP_CHIP_HEIGHT;
	}
	
	public void setCamera(Camera camera){
		this.camera=camera;
	}
	
	public void delete(){}
}
