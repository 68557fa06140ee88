/*
 * Lets the player pick an owned item to strengthen. The first call opens the item window and hides
 * the scroll view, and later calls poll for the choice until the player cancels or picks an item.
 * A picked item has all its properties revealed and a random bonus added. Either outcome closes
 * the window, shows the scroll view again and ends the task.
 */
package Task;

import GameManager.TaskManager;

import Item.ItemProperty;
import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.view.View;
import android.widget.ScrollView;

import java.util.Random;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class StrengthUp extends Task {

    private ItemProperty prop = null;
    private int phase = 0;

    public void setProp(ItemProperty p){
        prop = p;
    }

    @Override
    public int task(final GameMainSceneControl gameMainSceneControl) {
        if(phase == 0){
            gameMainSceneControl.getMenuWindowManager().getItemWindowManager().open(gameMainSceneControl);
            // Android views may only be changed on the UI thread, so the scroll view's visibility
            // change is posted there instead of being set from the game loop.
            SceneControl.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.INVISIBLE);
                }
            });
            phase=1;
        }else if(phase==1){
            int result = gameMainSceneControl.getMenuWindowManager().getItemWindowManager().getChosedItem(gameMainSceneControl);
            // -2 means the choice was cancelled and -1 means nothing is chosen yet, so the task
            // returns 0 and polls again; any other value is an index into the player's items.
            if(result==-2){
                gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();
                SceneControl.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ScrollView scrollView =((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView));
                        scrollView.setVerticalScrollBarEnabled(true);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                });
                return 1;
            }else if(result != -1){
                Item pItem = gameMainSceneControl.getPlayersItemManager().getItem(result);
                for(int idx=0;idx<pItem.getPropSize();idx++){
                    pItem.getItemProp(idx).reveal = true;
                }
                Random r = new Random(System.currentTimeMillis());
                // The bonus n is 0 to 29 inclusive, and the message reports the item's name
                // together with that n.
                int n = r.nextInt(30);
                pItem.addStrength(n);
                gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();
                String str = pItem.getName() + "が"+n+"強化された" ;
                Message msg = new Message(gameMainSceneControl, str, Message.MsgColor.WHITE);
                TaskManager.add(msg);
                SceneControl.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ScrollView scrollView =((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView));
                        scrollView.setVerticalScrollBarEnabled(true);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                });
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void delete() {
        super.delete();
    }
}
