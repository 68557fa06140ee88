/*
 * Task that scatters new traps over random room tiles. It draws 0 to 29 candidate points, drops
 * duplicates and tiles that already hold a trap, then creates a trap with a randomly chosen id on
 * each remaining tile and queues a notice.
 */
package Task;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Trap.TrapFactory;
import Trap.Trap;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class AddTraps extends Task {

	@Override
	public int task(GameMainSceneControl main) {
		Random rand = new Random(System.currentTimeMillis()+92831112);
		// nextInt(30) gives 0 to 29, so the candidate count can be zero.
		int num=rand.nextInt(30);
		
		ArrayList<Point> trapPoint=new ArrayList<Point>();
		ArrayList<Point> usedPoins=new ArrayList<Point>();
		for(int i=0;i<main.getTrapManager().getTrapNum();i++){
			Point p=new Point();
			p.x=main.getTrapManager().getTrap(i).mapX;
			p.y=main.getTrapManager().getTrap(i).mapY;
			usedPoins.add(p);
		}
		
		// Repeated tiles are skipped, so 5 draws that hit one tile twice yield 4 points.
		for(int i=0;i<num;i++){
			Point p=main.getMap().getRandomRoomPoint(System.currentTimeMillis()+i);
			int index=-1;
			for(int j=0;j<trapPoint.size();j++){
				if(trapPoint.get(j).x==p.x && trapPoint.get(j).y==p.y){
					index=j;
					break;
				}
			}
			
			if(index==-1){
				trapPoint.add(p);
			}
		}
		
		// The i-- after remove keeps the point that shifted into slot i from being skipped.
		for(int i=0;i<trapPoint.size();i++){
			for(int j=0;j<usedPoins.size();j++){
				if(trapPoint.get(i).x==usedPoins.get(j).x && trapPoint.get(i).y==usedPoins.get(j).y){
					trapPoint.remove(i);
					i--;
					break;
				}
			}
		}
		
		
		// Every collected point gets a trap; with no points nothing is placed.
		for(int i=0;i<trapPoint.size();i++){
			// i is mixed into the seed, so each trap in one pass gets its own seed.
			rand=new Random(System.currentTimeMillis()+i*i+i*132);
			
			
			int itemId=main.getTrapManager().getIds().get(rand.nextInt(main.getTrapManager().getIds().size()));
			Trap trap=TrapFactory.createTrap(main, itemId);
			trap.setCamera(main.getCamera());
			trap.setWorldPositionFromMapPosition(trapPoint.get(i).x, trapPoint.get(i).y);

			main.getTrapManager().add(trap);
		}
		// The notice is queued even when no trap was placed.
		Message msg=new Message(main,"ワナが増えた!",Message.MsgColor.WHITE);
		TaskManager.add(msg);
		return 1;
	}

}
