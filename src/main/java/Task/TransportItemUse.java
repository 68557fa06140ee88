/*
 * Lets the player choose an owned item to hand to an ItemTransport task. The first call opens the
 * item window and hides the scroll view, and later calls poll getTransportItem until a choice or a
 * cancel arrives. Each outcome closes the window, shows the scroll view again on the UI thread and
 * ends the task.
 */
package Task;

import GameManager.TaskManager;

import Item.Item;
import Item.TransportItem;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.view.View;
import android.widget.ScrollView;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class TransportItemUse extends Task {

    private int phase = 0;
    private TransportItem item;

    /**
     * The item must be set before a cancel reaches task, because the cancel path changes this
     * item's usageCount.
     */
    public void setItem(TransportItem transportItem){
        item = transportItem;
    }

    @Override
    public int task(final GameMainSceneControl gameMainSceneControl) {
        if(phase == 0){
            gameMainSceneControl.getMenuWindowManager().getItemWindowManager().open(gameMainSceneControl);
            SceneControl.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.INVISIBLE);
                }
            });
            phase=1;
        }else if(phase==1){
            int result = gameMainSceneControl.getMenuWindowManager().getItemWindowManager().getTransportItem(gameMainSceneControl);
            // -2 is a cancel and adds 1 to the transport item's usageCount; -1 means no choice yet
            // and falls through to return 0.
            if(result==-2){
                item.usageCount += 1;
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
                // The chosen item goes to a new ItemTransport task queued on TaskManager instead
                // of being handled here.
                ItemTransport itemTransport = new ItemTransport();
                itemTransport.setItem(pItem);
                TaskManager.add(itemTransport);
                gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();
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
}
