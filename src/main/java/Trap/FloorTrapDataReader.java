/*
 * Reads the raw resource floortrap as comma-separated Shift_JIS text. It finds the first line
 * whose first field equals the requested id and stores every field of that line, the id included,
 * as strings in the public list data. The parameter id shadows the field of the same name, which
 * read never sets.
 */
package Trap;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class FloorTrapDataReader {
    // データを保持するためのlist文字列として
    public ArrayList<String> data = new ArrayList<String>();

    // 呼び出すデータのid
    public int id = 0;

    // 読み込み
    public void read(int id) {

        try {
            // ResouseInputStreamの取得
            InputStream is = SceneControl.getActivity().getResources()
                    .openRawResource(R.raw.floortrap);


            // 受け取ったデータ変換
            InputStreamReader ir = new InputStreamReader(is, "SJIS");
            BufferedReader br = new BufferedReader(ir);

            // The list is cleared before any line is parsed, so a failure anywhere below leaves
            // data empty.
            data.clear();

            try {
                String dataStr;

                // If no line matches, dataStr is null after this loop, and building the tokenizer
                // from it throws; the inner catch then logs the failure and data stays empty.
                while ((dataStr = br.readLine()) != null) { // dataStrを一行ごとに切り出していき、nullになったら終わり

                    StringTokenizer token = new StringTokenizer(dataStr, ",");
                    // Every line scanned must start with an integer field, and a non-numeric first
                    // field throws and ends the read with nothing stored.
                    int fId = Integer.parseInt(token.nextToken());
                    if(fId == id){
                        break;
                    }
                }

                // トークン（文字列を分割したもの）作る
                StringTokenizer token = new StringTokenizer(dataStr, ",");


                /** dataに読み込み */
                while (token.hasMoreTokens()) { // 次トークンまで読み込んで
                    // 値をdataに追加
                    data.add(token.nextToken());
                }

            } catch (Exception e) {
                Log.d("", "読み込みに失敗しました");
            } finally {
                // ストリームを止める
                br.close();
            }
        } catch (Exception e) {
            Log.d("", "みっかかかりますよ");
        }
    }
}
