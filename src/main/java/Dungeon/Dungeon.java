/*
 * Builds a random grid dungeon as an int map of cell codes. make() runs the whole pipeline in
 * order: it cuts the map into rectangular spaces separated by BOUND lines, puts one walled room in
 * each leaf space, digs TRAIL corridors from each room to the lines around its space, and turns
 * the lines that are left into corridors. It then walls in the corridors, marks room cells that
 * touch a corridor as ENTRANCE, and pads the map with three empty cells on every side. The shared
 * state is mapData, its size fields and the list of leaf spaces, and each step depends on what the
 * steps before it wrote. After make(), wallPatternAnalyze() must run before getMapChipNo() can
 * look up tile numbers.
 */
package Dungeon;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class Dungeon {
    /**
     * Width and height are not fixed: mapDataCreate adds 6 to each, and every loop over the map
     * reads these fields, so they must always match mapData's dimensions.
     */
    private int MAP_WIDTH;
    private int MAP_HEIGHT;
    private int MIN_ROOM_WIDTH;
    private int MIN_ROOM_HEIGHT;
    /**
     * Indexed [y][x], so row first; each cell holds one of the codes declared below.
     */
    private int[][] mapData;
    private int[][] mapDataTemp;
    /**
     * Seeded once in the constructor and shared by split, makeRoom and makeTrail, so one seed
     * fixes the whole layout.
     */
    Random random;

    /**
     * Stays null until wallPatternAnalyze runs.
     */
    private WallPattern[][] wallPatterns;

    /**
     * NONE is 0, the default value of a Java int, so a freshly allocated array already reads as
     * empty.
     */
    public static final int NONE=0;
    public static final int BOUND=1;
    public static final int ROOM=2;
    public static final int WALL=3;
    public static final int TRAIL=4;
    public static final int ENTRANCE=5;

    /**
     * A rectangle of the map left over after splitting; its fields default to 0, so a new space
     * starts at the top-left corner until it is filled in.
     */
    private class TNSSpace{
        Room room;
        int top=0;
        int left=0;
        int height=0;
        int width=0;

    }
    /**
     * Leaves are added depth-first, with the left or upper half of each split coming before the
     * right or lower half.
     */
    ArrayList<TNSSpace> spaceArrayList = new ArrayList<TNSSpace>();
    /**
     * The room's rectangle inside its space, including the outer ring of WALL cells.
     */
    private class Room{
        int top;
        int left;
        int height;
        int width;

    }
    ArrayList<Room> roomArrayList=new ArrayList<Room>();

    /**
     * In getWallPattern's numbering, the digits 2, 4, 6 and 8 stand for the neighbour below, left,
     * right and above.
     */
    public enum WallPattern{
        W478,
        W8,
        W896,
        W6,
        W632,
        W2,
        W214,
        W4,
        W47896,
        W46,
        W63214,
        W21478,
        W28,
        W89632,
        W12346789,
        W_none,//パターンに合致しないもの。マップチップ番号は-1になる。
    }

    public Dungeon(int MAP_WIDTH,int MAP_HEIGHT,int MIN_ROOM_WIDTH,int MIN_ROOM_HEIGHT){
        this.MAP_WIDTH=MAP_WIDTH;
        this.MAP_HEIGHT=MAP_HEIGHT;
        this.MIN_ROOM_WIDTH=MIN_ROOM_WIDTH;
        this.MIN_ROOM_HEIGHT=MIN_ROOM_HEIGHT;

        mapData=new int[MAP_HEIGHT][MAP_WIDTH];

        //Randomの種を決める
        long seed=System.currentTimeMillis();
        // Seeding from the clock makes each run produce a different dungeon.
        random=new Random(seed);
    }

    public void init(){
        // すべてNoneにする
        for(int y=0;y<MAP_HEIGHT;y++){
            for(int x=0;x<MAP_WIDTH;x++){
                mapData[y][x]=NONE;
            }
        }
    }

    /**
     * Picks x from left+MIN up to left+width-MIN-1, so both halves are at least MIN wide. Example:
     * left 0, width 20, MIN 4 gives nextInt(12), so x is 4 to 15 and the halves are 4 and 15 wide
     * up to 15 and 4.
     */
    public void splitX(TNSSpace sorceRoom,TNSSpace lhsRoom,TNSSpace rhsRoom){
        //分割可能かどうか判定
        if(sorceRoom.width > MIN_ROOM_WIDTH*2) {
            //縦分割のx座標を決める
            int x = sorceRoom.left + random.nextInt(sorceRoom.width - MIN_ROOM_WIDTH * 2) + MIN_ROOM_WIDTH;
            //縦壁を作る
            for(int y=sorceRoom.top;y<sorceRoom.top+sorceRoom.height;y++){
                // The boundary column belongs to neither half, which is why rhs starts at x+1.
                mapData[y][x]=BOUND;
            }
            //2つの部屋に分割してデータを作る
            lhsRoom.left=sorceRoom.left;
            lhsRoom.top=sorceRoom.top;
            lhsRoom.width=x-sorceRoom.left;
            lhsRoom.height=sorceRoom.height;
            rhsRoom.left=x+1;
            rhsRoom.top=sorceRoom.top;
            rhsRoom.width=sorceRoom.left+sorceRoom.width-(x+1);
            rhsRoom.height=sorceRoom.height;
        }
    }

    /**
     * Mirrors splitX on the y axis: y runs from top+MIN to top+height-MIN-1, and the boundary row
     * is excluded from both halves.
     */
    public void splitY(TNSSpace sorceRoom,TNSSpace uhsRoom,TNSSpace bhsRoom){
        //分割可能かどうか判定
        if(sorceRoom.height > MIN_ROOM_HEIGHT*2) {
            //横分割のy座標を決める
            int y = sorceRoom.top + random.nextInt(sorceRoom.height - MIN_ROOM_HEIGHT * 2) + MIN_ROOM_HEIGHT;
            //横壁を作る
            for(int x=sorceRoom.left;x<sorceRoom.left+sorceRoom.width;x++){
                mapData[y][x]=BOUND;
            }
            //2つの部屋に分割してデータを作る
            uhsRoom.left=sorceRoom.left;
            uhsRoom.top=sorceRoom.top;
            uhsRoom.width=sorceRoom.width;
            uhsRoom.height=y-sorceRoom.top;
            bhsRoom.left=sorceRoom.left;
            bhsRoom.top=y+1;
            bhsRoom.width=sorceRoom.width;
            bhsRoom.height=sorceRoom.top+sorceRoom.height-(y+1);
        }
    }

    /**
     * The axis is chosen before the size check, so a space stops splitting when the chosen axis is
     * too small, even if the other axis could still be cut. Example: with MIN 4, a 20x6 space
     * splits only on the rounds where the coin picks x.
     */
    public void split(TNSSpace sorceRoom){
        //縦分割(x座標を決める)か横分割(y座標を決める)をランダムに決める
        //分割したら,さらにこのメソッドを2つの部屋に再帰的に実行する
        //小さい部屋を見つけ,はじめてスプリットされない場所に行き着いたとき再帰呼び出しを終わる

        TNSSpace lhsSpace= new TNSSpace();
        TNSSpace rhsSpace=new TNSSpace();
        int bSplit=0;

        if(random.nextBoolean()){
            // 縦に分割できる場合、分割
            if(sorceRoom.width > MIN_ROOM_WIDTH*2){
                splitX(sorceRoom,lhsSpace,rhsSpace);
                bSplit=1;
            }
        }else{
            // 横に分割できる場合、分割
            if(sorceRoom.height > MIN_ROOM_HEIGHT*2){
                splitY(sorceRoom,lhsSpace,rhsSpace);
                bSplit=1;
            }
        }

        // 左右の部屋、同じルーチンで分割する！
        if(bSplit == 1){
            // Recursion runs depth-first, so the whole left or upper subtree is finished before
            // the other half is touched.
            this.split(lhsSpace);
            this.split(rhsSpace);
        }else{
            // もう分割できない場合、スペースを保存しておく
            spaceArrayList.add(sorceRoom);
            // Logs the running count of leaf spaces under an empty tag.
            Log.d("","ROOM"+spaceArrayList.size());
        }
    }

    /**
     * Each leaf gets a room between MIN and the full space size on each axis, placed at a random
     * offset that keeps it inside the space. Example: space width 10, MIN 4 gives a room width of
     * 4 to 10; a width of 6 gives a left of space.left plus 0 to 4.
     */
    public void makeRoom(){
        for(int i=0;i<spaceArrayList.size();i++){
            //ランダムにRoomを作る
            spaceArrayList.get(i).room=new Room();
            spaceArrayList.get(i).room.width=random.nextInt(spaceArrayList.get(i).width-MIN_ROOM_WIDTH+1)+MIN_ROOM_WIDTH;
            spaceArrayList.get(i).room.height=random.nextInt(spaceArrayList.get(i).height-MIN_ROOM_HEIGHT+1)+MIN_ROOM_HEIGHT;
            spaceArrayList.get(i).room.left=random.nextInt(spaceArrayList.get(i).width-spaceArrayList.get(i).room.width+1)+spaceArrayList.get(i).left;
            spaceArrayList.get(i).room.top=random.nextInt(spaceArrayList.get(i).height-spaceArrayList.get(i).room.height+1)+spaceArrayList.get(i).top;

            // Only the outer ring becomes WALL, so a 5x4 room has a floor of 3x2 ROOM cells.
            for(int y=spaceArrayList.get(i).room.top;y<spaceArrayList.get(i).room.top+spaceArrayList.get(i).room.height;y++){
                for(int x=spaceArrayList.get(i).room.left;x<spaceArrayList.get(i).room.left+spaceArrayList.get(i).room.width;x++){
                    if(y==spaceArrayList.get(i).room.top||y==spaceArrayList.get(i).room.top+spaceArrayList.get(i).room.height-1///上下の壁リング
                            ||x==spaceArrayList.get(i).room.left||x==spaceArrayList.get(i).room.left+spaceArrayList.get(i).room.width-1){///左右の壁リング
                        mapData[y][x]=WALL;
                    }else{
                        mapData[y][x]=ROOM;
                    }
                }
            }
        }
    }

    /**
     * Must run after makeRoom. For each side of a space that does not lie on the map edge, it digs
     * a straight corridor from a random point in the room's wall out to the boundary line on that
     * side.
     */
    public void makeTrail(){
        for(int i=0;i<spaceArrayList.size();i++){
            //ランダムにTrailを作る
            //左トレイル
            if(spaceArrayList.get(i).left>0){
                // Picks a row strictly inside the wall ring, top+1 to top+height-2; nextInt needs
                // room height at least 3.
                int y=spaceArrayList.get(i).room.top+(random.nextInt(spaceArrayList.get(i).room.height-2)+1);///上下の壁リングに当たらないようにする可能性のある１プラス
                // Starts on the room's wall cell, cutting through it, and ends at space.left-1,
                // the boundary column that splitX placed just left of this space.
                for(int x=spaceArrayList.get(i).room.left;x>=spaceArrayList.get(i).left-1;x--){///左の境界線まで届くようマイナス１
                    mapData[y][x]=TRAIL;
                }
            }
            //右トレイル
            if(spaceArrayList.get(i).left+spaceArrayList.get(i).width<MAP_WIDTH){
                // left+width is the boundary column just right of the space, because splitX set
                // the left half's width to x-left.
                for(int x=spaceArrayList.get(i).room.left+spaceArrayList.get(i).room.width-1,y=spaceArrayList.get(i).room.top+(random.nextInt(spaceArrayList.get(i).room.height-2)+1);///上下の壁リングに当たらないようにする（可能性のある１プラス）
                              x<=spaceArrayList.get(i).left+spaceArrayList.get(i).width;x++){///右の境界線まで行く
                    mapData[y][x]=TRAIL;
                }
            }
            //上トレイル
            if(spaceArrayList.get(i).top>0){
                int x=spaceArrayList.get(i).room.left+(random.nextInt(spaceArrayList.get(i).room.width-2)+1);
                for(int y=spaceArrayList.get(i).room.top;y>=spaceArrayList.get(i).top-1;y--){
                    mapData[y][x]=TRAIL;
                }
            }
            //下トレイル
            if(spaceArrayList.get(i).top+spaceArrayList.get(i).height<MAP_HEIGHT){
                // Ends at top+height, the boundary row that splitY placed just below this space.
                for(int y=spaceArrayList.get(i).room.top+spaceArrayList.get(i).room.height-1,x=spaceArrayList.get(i).room.left+(random.nextInt(spaceArrayList.get(i).room.width-2)+1);
                              y<=spaceArrayList.get(i).top+spaceArrayList.get(i).height;y++){///下の境界線まで行く
                    mapData[y][x]=TRAIL;
                }
            }

        }
    }

    /**
     * Must run after makeTrail. Boundary lines that touch the map edge are cleared from the edge
     * inward until the first non-BOUND cell, usually where a corridor reached the line. The
     * remaining boundary segments link corridor ends, so they become corridors.
     */
    public void deleteTrail(){
        //マップの外周からつながっているBOUNDのみ削除する
        //横方向
        for(int x=0;x<MAP_WIDTH;x++){
            if(mapData[0][x]==BOUND){
                // Stops at the first cell that is not BOUND, so the part of the line beyond a
                // corridor junction is kept.
                for(int y=0;mapData[y][x]==BOUND;y++){
                    mapData[y][x]=NONE;
                }
            }
            if(mapData[MAP_HEIGHT-1][x]==BOUND){
                for(int y=MAP_HEIGHT-1;mapData[y][x]==BOUND;y--){
                    mapData[y][x]=NONE;
                }
            }
        }

        //縦方向
        for(int y=0;y<MAP_HEIGHT;y++){
            if(mapData[y][0]==BOUND){
                for(int x=0;mapData[y][x]==BOUND;x++){
                    mapData[y][x]=NONE;
                }
            }
            if(mapData[y][MAP_WIDTH-1]==BOUND){
                for(int x=MAP_WIDTH-1;mapData[y][x]==BOUND;x--){
                    mapData[y][x]=NONE;
                }
            }
        }

        //すべてのBOUNDを、TRAILにする
        for(int y=0;y<MAP_HEIGHT;y++){
            for(int x=0;x<MAP_WIDTH;x++){
                if(mapData[y][x]==BOUND){
                    mapData[y][x]=TRAIL;
                }
            }
        }

    }

    /**
     * A ROOM cell becomes ENTRANCE if any of its four orthogonal neighbours is TRAIL; diagonal
     * contact does not count, and ENTRANCE cells do not spread further.
     */
    public void makeEntrance(){
        int[] dx={0,-1,1,0};
        int[] dy={1,0,0,-1};
        int sx,sy;

        for(int y=0;y<MAP_HEIGHT;y++) {
            for (int x = 0; x < MAP_WIDTH; x++) {
                if(mapData[y][x]==ROOM){
                    for(int i=0;i<4;i++){
                        sx=x+dx[i];
                        sy=y+dy[i];
                        // Neighbours outside the map are skipped.
                        if(0<=sx&&sx<=MAP_WIDTH-1&&0<=sy&&sy<=MAP_HEIGHT-1){
                            if(getMapData(sx,sy)==TRAIL){
                                mapData[y][x]=ENTRANCE;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks all eight neighbours, diagonals included, so corridor bends are closed off too. Only
     * NONE cells change, so room walls and floors are left untouched.
     */
    public void makeWall(){
        // 	Trailを見たとき、回りにNoneがはいっていたらそこをWALLに変える
        int[] dx={-1,0,1,-1,1,-1,0,1};
        int[] dy={1,1,1,0,0,-1,-1,-1};
        int sx,sy;

        for(int y=0;y<MAP_HEIGHT;y++) {
            for (int x = 0; x < MAP_WIDTH; x++) {
                if(getMapData(x,y)==TRAIL){
                    for(int i=0;i<8;i++){
                        sx=x+dx[i];
                        sy=y+dy[i];
                        if(0<=sx&&sx<=MAP_WIDTH-1&&0<=sy&&sy<=MAP_HEIGHT-1){
                            if(getMapData(sx,sy)==NONE){
                                mapData[sy][sx]=WALL;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Example: a 40x30 map becomes 46x36, and the cell at (0,0) moves to (3,3). Rooms and spaces
     * in spaceArrayList keep their coordinates from before the padding.
     */
    public void mapDataCreate(){
        //マップデータの周囲を3マスずつNoneで拡張する
        //src
        mapDataTemp=new int[MAP_HEIGHT][MAP_WIDTH];
        for(int y=0;y<MAP_HEIGHT;y++) {
            for (int x = 0; x < MAP_WIDTH; x++) {
                mapDataTemp[y][x]=mapData[y][x];
            }
        }

        //dst
        MAP_WIDTH=MAP_WIDTH+6;
        MAP_HEIGHT=MAP_HEIGHT+6;
        mapData=new int[MAP_HEIGHT][MAP_WIDTH];
        for(int y=0;y<MAP_HEIGHT;y++) {
            for (int x = 0; x < MAP_WIDTH; x++) {
                mapData[y][x]=NONE;
            }
        }

        for(int y=0;y<MAP_HEIGHT-6;y++) {
            for (int x = 0; x < MAP_WIDTH-6; x++) {
                mapData[y+3][x+3]=mapDataTemp[y][x];
            }
        }
    }

    /**
     * The order matters: corridors need rooms, boundary clean-up needs corridors, walls and
     * entrances need the final TRAIL cells, and padding must come last so the steps before it use
     * unshifted coordinates.
     */
    public void make(){

        init();

        //Space(領域)を再帰的に分割する
        TNSSpace TNSSpace=new TNSSpace();
        TNSSpace.width=MAP_WIDTH;
        TNSSpace.height=MAP_HEIGHT;
        split(TNSSpace);
        makeRoom();
        makeTrail();
        deleteTrail();
        makeWall();
        makeEntrance();
        mapDataCreate();
    }

    /**
     * Run after make so the pattern grid matches the padded size. Only WALL cells are classified,
     * from their eight neighbours listed in dx,dy order.
     */
    public void wallPatternAnalyze(){
        wallPatterns=new WallPattern[MAP_HEIGHT][MAP_WIDTH];

        for(int y=0;y<MAP_HEIGHT;y++){
            for(int x=0;x<MAP_WIDTH;x++){
                // initial
                wallPatterns[y][x]=WallPattern.W_none;

                // wallでなければスキップ
                if(mapData[y][x]==WALL){
                    int[] dx={-1,0,1,-1,1,-1,0,1};
                    int[] dy={1,1,1,0,0,-1,-1,-1};

                    int sx,sy;
                    ArrayList<Integer> integers=new ArrayList<Integer>();
                    for(int i=0;i<8;i++){
                        sx=x+dx[i];
                        sy=y+dy[i];
                        if(0<=sx&&sx<=MAP_WIDTH-1&&0<=sy&&sy<=MAP_HEIGHT-1){
                            integers.add(getMapData(sx,sy));
                        }else{
                            integers.add(NONE);
                        }
                    }

                    //TODO　wallPatternsxyが調べたいところ
                    //TODO　integersが回りの8マスのデータ。添え字の順はdx,dyの順

                    //TODO 壁でないところはW_noneのまま
                    //TODO WallPatternsにマップチップナンバーを対応させることで、WallPatternで決めたところの画像で表示する
                    wallPatterns[y][x]=getWallPattern(integers);

                }
            }
        }
    }

    public WallPattern getWallPattern(ArrayList<Integer> integers){
        // 周囲のどこにwallがあるかで決まる

        ArrayList<Integer> wallList=new ArrayList<Integer>();

        for(int i=0;i<integers.size();i++){
            // Only the orthogonal neighbours are checked: index 1=down, 3=left, 4=right, 6=up.
            // Storing i+1 below index 4 and i+2 from it turns these into the numbers 2, 4, 6 and 8
            // used in the enum names.
            if(i==1||i==3||i==4||i==6){
                if(integers.get(i)==WALL){
                    // Applying i<4?i+1:i+2 to all eight indices would give 1,2,3,4,6,7,8,9, a
                    // keypad layout with 5 as the cell itself, 8 above and 2 below.
                    wallList.add(i<4?i+1:i+2);
                }

            }
        }

        // Only a wall with exactly one orthogonal wall neighbour gets a pattern. Example: a wall
        // only to the right gives [6] and W21478; none, or two or more such walls, give W_none.
        if(wallList.size()==1){
            //TODO ほんとうにこれでいいかー？

            if(wallList.get(0)==2){
                return WallPattern.W47896;
            }
            if(wallList.get(0)==4){
                return WallPattern.W89632;
            }
            if(wallList.get(0)==6){
                return WallPattern.W21478;
            }
            if(wallList.get(0)==8){
                return WallPattern.W63214;
            }
        }

        if(wallList.size()==2){

        }


        return WallPattern.W_none;
    }

    /**
     * Needs wallPatternAnalyze to have filled wallPatterns first. Example: W21478 maps to 35, and
     * any non-wall cell maps to -1.
     */
    public int getMapChipNo(int x, int y){
        WallPattern wallPattern=wallPatterns[y][x];

        //TODO アップデートが必要な部分なのでとりあえず放置。_noneのときは-1を返す
        int no=-1;
        switch(wallPattern){
            case W_none:
                break;
            case W478:
                no=0;
                break;
            case W8:
                no=1;
                break;
            case W896:
                no=2;
                break;
            case W6:
                no=10;
                break;
            case W632:
                no=18;
                break;
            case W2:
                no=17;
                break;
            case W214:
                no=16;
                break;
            case W4:
                no=8;
                break;
            case W47896:
                no=22;
                break;
            case W46:
                no=30;
                break;
            case W63214:
                no=38;
                break;
            case W21478:
                no=35;
                break;
            case W28:
                no=36;
                break;
            case W89632:
                no=37;
                break;
            case W12346789:
                no=15;
                break;
        }

        return no;
    }




    public void setMapData(int[][] mapData){
        // Nothing here updates MAP_WIDTH or MAP_HEIGHT, so the given array must have the same
        // dimensions, since every loop reads those fields.
        this.mapData=mapData;
    }

    public int[][] getMapData(){
        // Returns the field itself, so changes made by the caller show up in this map.
        return mapData;
    }

    /**
     * Takes x before y but reads mapData[y][x]; coordinates outside the array throw
     * ArrayIndexOutOfBoundsException.
     */
    public int getMapData(int x,int y){
        return mapData[y][x];
    }

    public boolean canWalk(int x,int y) {
        // 部屋・Trail・入り口のみwalk
        return getMapData(x, y) == ROOM || getMapData(x, y) == TRAIL || getMapData(x, y) == ENTRANCE;
    }

    // 部屋・Trail上からランダムに位置を決めて返す
    public Point getRandomPosition(long seed){
        // Unlike canWalk, ENTRANCE cells are not candidates. The same seed on the same map returns
        // the same point, and an empty candidate list makes nextInt throw
        // IllegalArgumentException.
        ArrayList<Point> arrayList=new ArrayList<Point>();
        for(int y=0;y<MAP_HEIGHT;y++){
            for(int x=0;x<MAP_WIDTH;x++){
                if(getMapData(x,y) == ROOM || getMapData(x,y) == TRAIL){
                    Point p=new Point(x,y);
                    arrayList.add(p);
                }
            }
        }

        //Randomの種を決める
        Random r=new Random(seed);
        int n=r.nextInt(arrayList.size());
        return arrayList.get(n);
    }

    // 部屋の上からランダムに位置を決めて返す
    public Point getRandomRoomPosition(long seed){
        // Same scan as getRandomPosition, but only ROOM floor cells are candidates, so corridors
        // and entrances are never chosen.
        ArrayList<Point> arrayList=new ArrayList<Point>();
        for(int y=0;y<MAP_HEIGHT;y++){
            for(int x=0;x<MAP_WIDTH;x++){
                if(getMapData(x,y) == ROOM){
                    Point p=new Point(x,y);
                    arrayList.add(p);
                }
            }
        }

        //Randomの種を決める
        Random r=new Random(seed);
        int n=r.nextInt(arrayList.size());
        return arrayList.get(n);
    }
}
