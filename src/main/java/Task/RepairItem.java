/*
 * Two-phase task that lets the player pick an item whose uses are restored. The first call opens
 * the item window and hides the scroll view. Later calls poll the window's choice until an item is
 * picked or the window is closed. A picked item gains 1 use, or 1 to 15 uses for item types 2
 * through 9, capped at 100. A message then reports the gain and the scroll view is shown again.
 */
package Task;

import GameManager.TaskManager;

import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.view.View;
import android.widget.ScrollView;

import java.util.Random;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class RepairItem extends Task {
    /**
     * 0 opens the item window; 1 waits for a choice.
     */
    private int phase = 0;

    public int task(GameMainSceneControl gameMainSceneControl) {
        if (phase == 0) {
            gameMainSceneControl.getMenuWindowManager().getItemWindowManager().open(gameMainSceneControl);
            // View changes go through runOnUiThread because Android views may only be touched on
            // the UI thread.
            SceneControl.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ScrollView scroll=(ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView);
                    scroll.setVisibility(View.INVISIBLE);
                }
            });
            phase = 1;
        } else if (phase == 1) {
            int result = gameMainSceneControl.getMenuWindowManager().getItemWindowManager().getChosedItem(gameMainSceneControl);
            // -2 ends the task without repairing: the window is closed and the scroll view
            // restored. -1 falls through to return 0, so the choice is polled again on the next
            // call.
            if (result == -2) {
                gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();

                SceneControl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ScrollView scroll=(ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView);
                        scroll.setVerticalScrollBarEnabled(true);
                        scroll.setVisibility(View.VISIBLE);
                    }
                });

                return 1;
            } else if (result != -1) {
                Item pItem = gameMainSceneControl.getPlayersItemManager().getItem(result);
                Random r=new Random(System.currentTimeMillis());

                int n=1;
                if(pItem.getItemType()==2||pItem.getItemType()==3||pItem.getItemType()==4||pItem.getItemType()==5||pItem.getItemType()==6||pItem.getItemType()==7||pItem.getItemType()==8||pItem.getItemType()==9){
                    n=r.nextInt(15)+1;
                }

                // temp keeps the old count so the reported gain stays correct when the cap clips
                // it: 95 plus 10 becomes 100, and n becomes 5.
                int temp=pItem.getUsageCount();

                pItem.usageCount+=n;
                if(pItem.getUsageCount()>=100){
                    pItem.usageCount=100;
                    n=100-temp;
                }

                gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();

                gameMainSceneControl.getShortCutWindowManager().updateUsageCount();

                String str = pItem.getName() + "の使用可能回数が" + n + "増えた";
                Message msg = new Message(gameMainSceneControl, str, Message.MsgColor.WHITE);
                TaskManager.add(msg);

                SceneControl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ScrollView scroll=(ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView);
                        scroll.setVerticalScrollBarEnabled(true);
                        scroll.setVisibility(View.VISIBLE);
                    }
                });
                return 1;
            }
        }
        return 0;
    }

    public void delete() {
        super.delete();
    }

}
