/*
 * Shows a grid of app entries, whose labels and targets come from a JSON array kept in shared
 * preferences under "appurls", and opens the chosen entry in a web container activity. getMenus
 * reads that array. When nothing is stored, it builds ten default entries and saves them, so the
 * settings screen and later calls see the same list. Both the grid and the click handler call
 * getMenus. A click takes the entry at the grid position and starts IonicActivity for type cordova
 * or H5PlusWebAppActivity for type h5plus, passing ParamValue as the url extra. The options menu
 * opens SettingActivity, where stored values can be edited.
 */
package com.th.waterApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
    /**
     * These three values are read only when the default entries are built, where they go into the
     * xcyhApp query string. Once the defaults have been saved, a changed value no longer reaches
     * the stored list.
     */
    String id="123456";//存储用户id
    String loginName="admin";//存储登录名如：admin,
    String userName="张三";//存储用户名：张三

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens settings; which item was selected is not checked.
        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Returns maps with the keys ParamKey, Type, ParamName, ParamValue and ParamImage. Entries
     * read from storage come back as Gson parsed them into Object values, so numbers such as
     * ParamImage arrive as Double.
     */
    private ArrayList<HashMap<String, Object>> getMenus() {
        ArrayList<HashMap<String, Object>> paramList= new ArrayList<HashMap<String, Object>>();
        Gson gs = new Gson();
        JsonParser jp = new JsonParser();
        SharedPreferences sharedPref = getSharedPreferences(
                "com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);
        String appurls = sharedPref.getString("appurls", "");
        // With no stored list, the else branch builds the defaults and saves them.
        if (appurls != null && appurls != "") {
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // The stored text must be a JSON array. Each element becomes its own map in stored
            // order, and the grid positions and click lookups rely on that order.
            JsonArray jsonArray = jp.parse(appurls).getAsJsonArray();
            for (JsonElement item : jsonArray) {
                HashMap<String, Object> map1 = gs.fromJson(item, type);
                String p = map1.get("ParamName").toString();
                paramList.add(map1);
            }
        } else {
            // Default entries: cordova ones point at bundled asset pages, and h5plus ones at app
            // paths handed to H5PlusWebAppActivity.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ParamKey", "wsjgApp");
            map.put("Type", "cordova");
            map.put("ParamName", "污水监管");
            map.put("ParamValue", "file:///android_asset/wsjg/index.html");
            map.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map);
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("ParamKey", "cxgsApp");
            map1.put("Type", "cordova");
            map1.put("ParamName", "城乡供水");
            map1.put("ParamValue", "file:///android_asset/cxgs/index.html");
            map1.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map1);
            HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("ParamKey", "mqbhApp");
            map2.put("Type", "cordova");
            map2.put("ParamName", "名泉保护");
            map2.put("ParamValue", "file:///android_asset/mqbh/index.html");
            map2.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map2);
            HashMap<String, Object> map3 = new HashMap<String, Object>();
            map3.put("ParamKey", "xcyhApp");
            map3.put("Type", "cordova");
            map3.put("ParamName", "巡查养护");
            // The user fields are concatenated into the query, giving
            // ...index.html?id=123456&loginName=admin&userName=张三 with the current values.
            map3.put("ParamValue", "file:///android_asset/xcyh/index.html?id="+id+"&loginName="+loginName+"&userName="+userName);
            map3.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map3);
            HashMap<String, Object> map4 = new HashMap<String, Object>();
            map4.put("ParamKey", "gcglApp");
            map4.put("Type", "cordova");
            map4.put("ParamName", "工程管理");
            map4.put("ParamValue", "file:///android_asset/gcgl/index.html");
            map4.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map4);
            HashMap<String, Object> map5 = new HashMap<String, Object>();
            map5.put("ParamKey", "dxgxApp");
            map5.put("Type", "cordova");
            map5.put("ParamName", "管线查询");
            map5.put("ParamValue", "file:///android_asset/gwcx/psQueryApp/v-android-zh_CN-/psQueryApp/index.w");
            map5.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map5);
            HashMap<String, Object> map6 = new HashMap<String, Object>();
            map6.put("ParamKey", "gwjcApp");
            map6.put("Type", "cordova");
            map6.put("ParamName", "管网监测");
            map6.put("ParamValue", "file:///android_asset/gwjc/gwjcApp/v-android-zh_CN-/gwjcApp/index.w");
            map6.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map6);
            HashMap<String, Object> map7 = new HashMap<String, Object>();
            map7.put("ParamKey", "jnwsp");
            map7.put("Type", "h5plus");
            map7.put("ParamName", "饮用水水源地");
            map7.put("ParamValue", "/apps/jnwsp");
            map7.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map7);
            HashMap<String, Object> map8 = new HashMap<String, Object>();
            map8.put("ParamKey", "jnfx");
            map8.put("Type", "h5plus");
            map8.put("ParamName", "防汛抗旱");
            map8.put("ParamValue", "/apps/jnfx");
            map8.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map8);
            HashMap<String, Object> map9 = new HashMap<String, Object>();
            map9.put("ParamKey", "wsp");
            map9.put("Type", "h5plus");
            map9.put("ParamName", "河长公众版");
            map9.put("ParamValue", "/apps/wsp");
            map9.put("ParamImage", R.drawable.ic_launcher);
            paramList.add(map9);
            // Saving the defaults makes the next call take the stored branch. ParamImage is
            // written as a JSON number, so it reads back as a Double.
            String json = gs.toJson(paramList);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("appurls", json);
            // commit writes synchronously, so the list is stored before the grid is built from it.
            editor.commit();
        }
        return paramList;
    }

    private void init() {
        GridView gridview = findViewById(R.id.GridView);
        ArrayList<HashMap<String, Object>> menuList = getMenus();
        // Resets the icon on every entry, because stored entries carry a Double, and SimpleAdapter
        // binds an image from a resource id only when the value is an Integer.
        for (HashMap<String, Object> item : menuList) {
            item.put("ParamImage", R.drawable.ic_launcher);
        }
        // The from and to arrays pair by index: ParamImage fills ItemImage and ParamName fills
        // ItemText.
        SimpleAdapter adapter = new SimpleAdapter(this,
                menuList,//数据来源
                R.layout.item,//item的XML实现

                //动态数组与ImageItem对应的子项
                new String[]{"ParamImage", "ParamName"},

                //item.xml文件里面的ImageView和TextView ID
                new int[]{R.id.ItemImage, R.id.ItemText});
        //添加并且显示
        gridview.setAdapter(adapter);
        //添加消息处理
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //在本例中position=id
                // Reloads from storage so values edited in settings take effect without rebuilding
                // the grid. The position still matches because both lists come from the same
                // stored array in the same order.
                ArrayList<HashMap<String, Object>> arr = getMenus();
                HashMap<String, Object> item = arr.get(position);
                // toString throws if a stored entry lacks ParamValue, ParamName or Type, so every
                // entry saved in settings must keep all three.
                String val = item.get("ParamValue").toString();
                String key = item.get("ParamName").toString();
                String type = item.get("Type").toString();

                Log.i("MainActivity", val);
                // A Type other than cordova or h5plus matches neither branch, so the click only
                // logs the value.
                if (type.equals("cordova")){
                    Intent intent = new Intent(MainActivity.this,IonicActivity.class);
                    intent.putExtra("url", val);
                    startActivity(intent);
                }
                if (type.equals("h5plus")){
                    Intent intent=new Intent(MainActivity.this,H5PlusWebAppActivity.class);
                    Log.e("------>",val);
                    intent.putExtra("url", val);
                    startActivity(intent);

                }
            }
        });

    }
}
