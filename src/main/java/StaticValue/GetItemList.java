/*
 * Records the IDs of items obtained so far, in insertion order and without duplicates, in one
 * static list shared by the whole program.
 */
package StaticValue;

import java.util.ArrayList;

public class GetItemList {

	/** 取得したアイテムのID */
	private static ArrayList<Integer> itemIds = new ArrayList<>();

	/**
	 * 新規でアイテムを取得した場合にセットしてもらう。
	 * 既に取得済みの場合追加しない
	 */
	public static void add(int itemId){

		if(!isGet(itemId)){
			itemIds.add(itemId);
		}
	}

	/**
	 * 取得済みかどうか確認する。
	 * はい の場合 true
	 */
	public static boolean isGet(int itemId){

		for(int i = 0 ; i < itemIds.size() ; i++){
			// The Integer is unboxed for this comparison, so it compares values, not references.
			if(itemIds.get(i) == itemId){
				return true;
			}
		}

		return false;
	}

	/**
	 * 取得済みのアイテムIDを取得する。
	 */
	public static int getId(int idx){
		return itemIds.get(idx);
	}

	/**
	 * 取得したアイテム数を取得する
	 */
	public static int getSize(){

		return itemIds.size();

	}
}
