/*
 * Holds a stat modifier made of flat attack and defence points plus multiplying rates, and picks
 * an icon path to match. setExtraId derives the points from an encoded id and folds in any offsets
 * given earlier through setAlpha, so setAlpha has to come first for them to count. makeIcon reads
 * the final points and rates to choose fileName. setExtraId resets fileName to the neutral icon,
 * so makeIcon must run after it for the icon to match the values.
 */
package Condition;

import Scenes.GameMainSceneControl;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Buff extends Condition{
    /**
     * Flat bonuses start at 0 and rates at 1f, which makeIcon treats as no change.
     */
    private int atkPoint = 0;
    private int defPoint = 0;
    private int atkAlpha = 0;
    private int defAlpha = 0;
    private float atkRate = 1f;
    private float defRate = 1f;
    public String fileName;

    public Buff(Scene scene)
    {
        super(scene);
    }
    @Override
    public void init(GameMainSceneControl gameMainSceneControl,ITextureRegion textureRegion)
    {
        super.init(gameMainSceneControl,textureRegion);
        // This overwrites the turn that Condition.init lengthened by a random 0 to 19, so a buff
        // always starts at exactly 30 turns.
        turn = 30;
        setId(20);
        fileName = "Condition/icon-3_1a_202.png";
    }
    public void makeIcon()
    {
        fileName = "Condition/icon-3_1a_202.png";
        // Later checks win, so a defence change outranks an attack change, and a rise outranks a
        // drop on the same stat. Example: atkPoint 10 with defRate 0.5 ends on skill_049.
        if(atkPoint < 0||atkRate<1f)
            fileName = "Condition/skill_048.png";
        if(atkPoint > 0||atkRate>1f)
            fileName = "Condition/skill_044.png";
        if(defPoint < 0||defRate<1f)
            fileName = "Condition/skill_049.png";
        if(defPoint > 0||defRate>1f)
            fileName = "Condition/skill_045.png";
    }
    private void makePoints()
    {
        // The last two digits pick a base pair. A remainder with no case keeps whatever points
        // were already stored, and the bonus below is then added on top of them.
        switch(extraId%100)
        {
            case 0:
                atkPoint = 10;
                defPoint = 0;
                break;
            case 1:
                atkPoint = 30;
                defPoint = 0;
                break;
            case 2:
                atkPoint = 0;
                defPoint = 10;
                break;
            case 3:
                atkPoint = 0;
                defPoint = 30;
                break;
            case 4:
                atkPoint = 10;
                defPoint = 10;
                break;
            case 5:
                atkPoint = 20;
                defPoint = 20;
                break;
            case 6:
                atkPoint = 30;
                defPoint = 0;
                break;
            case 7:
                atkPoint = 0;
                defPoint = 30;
                break;
            case 8:
                atkPoint = 15;
                defPoint = 15;
                break;
            case 9:
                atkPoint = 0;
                defPoint = 50;
                break;
            case 10:
                atkPoint = 5;
                defPoint = 5;
                break;
            case 11:
                atkPoint = 50;
                defPoint = 0;
                break;
            case 12:
                atkPoint = 10;
                defPoint = 10;
                break;
            case 13:
                atkPoint = 20;
                defPoint = 0;
                break;
            case 14:
                atkPoint = 0;
                defPoint = 20;
                break;
            case 15:
                atkPoint = 20;
                defPoint = 20;
                break;
            case 16:
                atkPoint = 5;
                defPoint = 5;
                break;
            case 17:
                atkPoint = 20;
                defPoint = 0;
                break;
            case 18:
                atkPoint = 20;
                defPoint = 0;
                break;
            case 19:
                atkPoint = 20;
                defPoint = 0;
                break;
            case 20:
                atkPoint = 15;
                defPoint = 5;
                break;
            case 21:
                atkPoint = 0;
                defPoint = 20;
                break;
            case 22:
                atkPoint = 5;
                defPoint = 15;
                break;
        }
        // The hundreds part, divided by 3 with integer division, is added to both stats along with
        // the offsets. Example: extraId 905 gives case 5, which is 20/20, plus 9/3 = 3, so 23/23
        // with zero offsets.
        atkPoint += (extraId/100)/3+atkAlpha;
        defPoint += (extraId/100)/3+defAlpha;
    }
    @Override
    public void setExtraId(int id)
    {
        // The id is stored first because makePoints reads extraId.
        super.setExtraId(id);
        makePoints();
        fileName = "Condition/icon-3_1a_202.png";
    }
    /**
     * Only makePoints reads these offsets, so they take effect at the next setExtraId.
     */
    public void setAlpha(int atkAlpha,int defAlpha)
    {
        this.atkAlpha = atkAlpha;
        this.defAlpha = defAlpha;
    }
    public void setAtkPoint(int atkPoint)
    {
        this.atkPoint = atkPoint;
    }
    public void setDefPoint(int defPoint)
    {
        this.defPoint = defPoint;
    }
    public void setAtkRate(float atkRate)
    {
        this.atkRate = atkRate;
    }
    public void setDefRate(float defRate)
    {
        this.defRate = defRate;
    }
    public int getAtkPoint()
    {
        return atkPoint;
    }
    public int getDefPoint()
    {
        return defPoint;
    }
    public float getAtkRate()
    {
        return atkRate;
    }
    public float getDefRate()
    {
        return defRate;
    }
    @Override
    public void update(GameMainSceneControl gameMainSceneControl)
    {
        super.update(gameMainSceneControl);
    }
}
