/*
 * Animates a thrown sprite from a start map cell to a goal map cell, one step per call.
 * setPosition fixes both cells and a unit direction, and setSprite builds the sprite. task then
 * attaches the sprite, slides it 40 world units per call and detaches it on arrival, returning 1
 * only then. Both setters must run before the first task call.
 */
package Task;

import GameObject.GameObject;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import android.graphics.Point;
import android.util.Log;

import org.andengine.opengl.texture.region.ITextureRegion;

public class Throw extends Task {

    private int vec = 5;
    private int phase = 0;
    private int smX,smY; //開始マップ位置
    private int gmX,gmY; //終着マップ位置

    private float gwX,gwY;

    private Point vector;
    private GameObject gameObject;
    private AndEngineSprite sprite;

    public void setPosition(int sx,int sy, int gx,int gy){
        smX=sx; smY=sy;
        gmX=gx; gmY=gy;

        // getVector favours X: any horizontal difference yields (±1,0), and Y is used only when
        // both cells share a column. (5,5) to (7,5) gives (1,0), and equal cells give (0,0).
        vector = getVector(gmX-smX,gmY-smY);

    }

    public void setSprite(ITextureRegion itr){
        sprite = new AndEngineSprite(SceneControl.getActivity());
        sprite.makeSprite(itr);
    }

    public void rotation(int v){
        sprite.getSprite().setRotationCenter(40,40);
        Log.d("", " Rotate  "+ sprite.getSprite().getRotationCenterX() + " , "+sprite.getSprite().getRotationCenterY());
        if(v==2){sprite.getSprite().setFlippedVertical(true);}
        if(v==4){sprite.getSprite().setRotation(270);}
        if(v==6){sprite.getSprite().setRotation(90);}
    }

    private Point getVector(int dx,int dy){
        if(dx<0){return new Point(-1,0);}
        else if(dx>0){return new Point(1,0);}
        else{
            if(dy<0){return new Point(0,-1);}
            else if(dy>0){return new Point(0,1);}
            else if(dx==0&&dy==0){return new Point(0,0);}
        }
        return new Point(0,0);

    }

    public int task(GameMainSceneControl gameMainSceneControl){
        int status = 0;
        switch (phase){
            case 0:
                gameObject= new GameObject();
                gameObject.setCamera(gameMainSceneControl.getCamera());
                gameObject.setWorldPositionFromMapPosition(gmX,gmY);
                // The goal's world position is read by placing gameObject there first; the object
                // is then moved back to the start cell.
                gwX = gameObject.getWorldX(); gwY = gameObject.getWorldY();
                gameObject.setWorldPositionFromMapPosition(smX,smY);
                sprite.setPosition(gameObject.getDeviceX(),gameObject.getDeviceY(),StaticValue.MAP_CHIP_WIDTH,StaticValue.MAP_CHIP_HEIGHT);
                gameMainSceneControl.getScene().attachChild(sprite.getSprite());
                phase=1;
                break;

            case 1:
                gameObject.worldX += vector.x*40;
                gameObject.worldY += vector.y*40;
                sprite.setPosition(gameObject.getDeviceX(),gameObject.getDeviceY(),StaticValue.MAP_CHIP_WIDTH,StaticValue.MAP_CHIP_HEIGHT);
                // Arrival needs an exact match, so the world distance from start to goal must be a
                // multiple of 40 along the vector; with a (0,0) vector the first call already
                // matches.
                if(gwX==gameObject.worldX&&gwY==gameObject.worldY){
                    phase=2;
                }
                break;

            case 2:
                gameMainSceneControl.getScene().detachChild(sprite.getSprite());
                status = 1;
                break;
        }
        return status;
    }

    public void delete(){
        super.delete();
    }
}
