/*
 * Lists the stored app entries by name and value, and lets the user edit an entry's ParamValue in
 * a dialog. The whole list is saved back to the same shared-preferences JSON that MainActivity
 * reads. loadData parses the array into paramList and binds it to the list view. onItemClick edits
 * a map held in paramList, serializes the list, commits it and calls loadData again. The
 * preferences file name and the "appurls" key must match those in MainActivity, or edits would not
 * reach the grid.
 */
package com.th.waterApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends Activity implements AdapterView.OnItemClickListener {
    ListView mylistView=null;
    /**
     * Holds the entries in stored order. The adapter and onItemClick both index into it, and each
     * loadData replaces it.
     */
    List<HashMap<String, Object>> paramList;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mylistView = findViewById(R.id.listView1);
        // With nothing stored, loadData sets no adapter, so no rows exist and no clicks arrive.
        // The defaults appear only after MainActivity's first getMenus has saved them.
        mylistView.setOnItemClickListener(this);
        loadData();
    }

    private void loadData(){
        SharedPreferences sharedPref = getSharedPreferences(
                "com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
        String appurls = sharedPref.getString("appurls", "");
        JsonParser jp = new JsonParser();
        Gson gs = new Gson();
        paramList = new ArrayList<HashMap<String, Object>>();
        // With no stored list, paramList stays empty and the view keeps no adapter.
        if (appurls != null && appurls != "") {
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            JsonArray jsonArray = jp.parse(appurls).getAsJsonArray();
            for (JsonElement item : jsonArray) {
                HashMap<String, Object> map1 = gs.fromJson(item, type);
                paramList.add(map1);
            }

            SimpleAdapter adapter = new SimpleAdapter(this,
                    paramList,
                    R.layout.activity_setting,
                    new String[]{"ParamName", "ParamValue"},
                    new int[]{R.id.basekey, R.id.basevalue});

            mylistView.setAdapter(adapter);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes paramList, which loadData fills in stored order.
        HashMap<String, Object> p = paramList.get(position);
        String label = p.get("ParamName").toString();
        String value = p.get("ParamValue").toString();
        SharedPreferences sharedPref = getSharedPreferences(
                "com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
        Gson gs = new Gson();
        final EditText editText = new EditText(this);
        editText.setText(value);
        builder = new AlertDialog.Builder(this)
                .setTitle(label)
                .setView(editText)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String v = editText.getText().toString();
                                // Only ParamValue changes. The other keys, including ParamImage as
                                // a Double, are written back as they were read.
                                p.put("ParamValue", v);
                                String json = gs.toJson(paramList);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("appurls", json);
                                editor.commit();
                                // Reloading builds a new paramList and adapter from storage, so
                                // the positions of later clicks refer to freshly read data.
                                loadData();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }
}
