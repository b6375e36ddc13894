/*
 * Exposes native actions to web pages through the JSBridge library. Each method passes the call's
 * data to the hosting WordWebActivity, so the cast fails with a ClassCastException if getContext()
 * is any other object. upload chooses the image source from the request; the other methods forward
 * to the activity directly.
 */
package com.quarino.jarod.tlin.jsmoudle;

import android.widget.Toast;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.quarino.jarod.tlin.ui.activity.WordWebActivity;

public class NativeModule extends JsStaticModule {

    @JSBridgeMethod
    public void upload(JBMap data){
        JBArray sourceType = data.getJBArray("sourceType");
        // Examples: a missing or empty sourceType opens the chooser, ["camera"] takes a photo,
        // ["camera","album"] in either order opens the chooser, and ["album","album"] shows an
        // error toast. Three or more entries do nothing.
        if(sourceType == null || sourceType.size() == 0){
            ((WordWebActivity)getContext()).chooseImage(data);
        }else if(sourceType.size() == 1){
            if(sourceType.get(0).equals("album")){
                ((WordWebActivity)getContext()).pickFromGallery(data);
            }else if(sourceType.get(0).equals("camera")){
                ((WordWebActivity)getContext()).takePhoto(data);
            }else{
                Toast.makeText(getContext(),"来源参数错误",Toast.LENGTH_SHORT).show();
            }
        }else if(sourceType.size() == 2){
            if((sourceType.get(0).equals("album") && sourceType.get(1).equals("camera")) || (sourceType.get(0).equals("camera") && sourceType.get(1).equals("album"))){
                ((WordWebActivity)getContext()).chooseImage(data);
            }else{
                Toast.makeText(getContext(),"来源参数错误",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JSBridgeMethod
    public void getLocation(JBMap data){
        ((WordWebActivity)getContext()).getLocation(data);
    }


    @JSBridgeMethod
    public void startRecord(JBMap data){
        ((WordWebActivity)getContext()).recorder(data);
    }

    @JSBridgeMethod
    public void back(JBMap data){
        ((WordWebActivity)getContext()).back(data);
    }

    @JSBridgeMethod
    public void previewFile(JBMap data){
        ((WordWebActivity)getContext()).previewFile(data.getString("url"),data.getString("name"));
    }

    @JSBridgeMethod
    public void setTitle(JBMap data){
        ((WordWebActivity)getContext()).setTitle(data.getString("title"));
    }

    @JSBridgeMethod
    public void closeWindow(){
        ((WordWebActivity)getContext()).finish();
    }

}
